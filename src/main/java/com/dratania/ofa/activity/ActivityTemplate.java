package com.dratania.ofa.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * BocopActivity calls these from onCreate in this order: getIntentData, getDataFromBefore,
 * setLayout, init, setEventListener, loadData, setData.
 */
public interface ActivityTemplate {
    /**
     * 获取Intent中携带的数据
     *
     * @param savedInstanceState Activity
     * @param intent             Activity被启动时传递的意图
     */
    void getIntentData(Bundle savedInstanceState, Intent intent);

    /**
     * 从上个页面获取数据
     */
    @Deprecated
    void getDataFromBefore();

    /**
     * 页面初始化
     */
    void init();

    /**
     * 注册组件点击事件
     */
    void setEventListener();

    /**
     * 加载数据<br/>
     * <i>注意：如网络请求数据最好在该方法中完成,数据加载前站位视图应在布局（{@link #setLayout()}中）中定义,如果在 {@link #init()},
     * {@link #setEventListener()}中设置，会导致布局中视图原有的属性丢失。</i>
     * <br/>
     * 请在该方法中调用 {@link ViewModeController#changeModeByFlag(int)}或
     * {@link ViewModeController#changeModeByFlag(int, Object)} 来切换视图
     */
    void loadData();

    /**
     * 设置数据
     */
    void setData();

    /**
     * 设置页面布局
     */
    void setLayout();

}
