package com.dratania.ofa.init;

/**
 * 应用初始化：init(Context)把Context交给storage.AppInitializer
 */
public class AppInitializer extends com.dratania.ofa.storage.AppInitializer {
}
