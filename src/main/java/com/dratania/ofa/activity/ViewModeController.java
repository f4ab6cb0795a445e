package com.dratania.ofa.activity;

import android.view.View;

/**
 * 视图模式控制器接口
 */
public interface ViewModeController {

    /**
     * 默认视图（与系统View.VISIBLE同值）
     */
    public static final int FLAG_DEFAULT = 0x00000000;

    /**
     * Mode flags set the high bit, so none equals FLAG_DEFAULT or View.VISIBLE, INVISIBLE or GONE.
     */
    public static final int FLAG_LOADING = 0x80000001;

    public static final int FLAG_CONTENT = 0x80000002;

    public static final int FLAG_FAILED = 0x80000003;

    public static final int FLAG_EMPTY = 0x80000004;

    /**
     * ViewModeManager presets no bucket for this flag; one is created when views are first pushed
     * for it.
     */
    public static final int FLAG_NETWORK_ERROR = 0x80000005;


    /**
     * 压入显示状态为View.VISIBLE的视图
     *
     * @param flag  归属模式
     * @param views 视图数组
     */
    public ViewModeController pushVisibleView(int flag, View... views);

    /**
     * 压入显示状态为View.INVISIBLE的视图
     *
     * @param flag  归属模式
     * @param views 视图数组
     */
    public ViewModeController pushInvisibleView(int flag, View... views);

    /**
     * 压入显示状态为View.GONE的视图
     *
     * @param flag  归属模式
     * @param views 视图数组
     */
    public ViewModeController pushGoneView(int flag, View... views);

    /**
     * 视图模式切换
     *
     * @param flag 目标模式
     */
    public void changeModeByFlag(int flag);

    /**
     * 视图模式切换
     *
     * @param flag 目标模式
     */
    public void changeModeByFlag(int flag, Object extra);

    /**
     * 返回当前视图模式标记
     */
    public int getCurrentFlag();
}
