/*
 * Base activity that runs a fixed order of template hooks in onCreate, finishes itself when a
 * matching finish broadcast arrives, and ties view-mode switching to a loading dialog. onCreate
 * registers the receiver, wires the ViewModeManager listener and builds the dialog before any hook
 * runs. Mode calls are passed to the manager, whose callback shows the dialog only for
 * FLAG_LOADING. setContentView with a title flag wraps content through TitlebarLayoutBuilder, and
 * getTitlebarView later finds that bar by id.
 */
package com.dratania.ofa.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dratania.ofa.application.BocopApplication;
import com.dratania.ofa.ui.LoadingDialog;
import com.dratania.ofa.ui.TitlebarView;

public abstract class BocopActivity extends FragmentActivity implements ActivityTemplate,
        ViewModeManager.ModeChangeListener, ViewModeController {
    private ViewModeManager mModeManager = new ViewModeManager();
    private Dialog mLoadingDialog;// 加载对话框
    private static final String FINISH_ACTION = "finish_activity";

    /**
     * 标题栏布局层级，使用RelativeLayout
     */
    public static final int FLAG_TITLE_RELATIVELAYOUT = 0x01;
    /**
     * 标题栏布局层级，使用LinearLayout
     */
    public static final int FLAG_TITLE_LINEARLAYOUT = 0x03;

    /**
     * TitleBar
     */
    private View mTitleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(mFinishReceiver, getFinishIntentFilter(), RECEIVER_NOT_EXPORTED);
        // Set before the hooks run, so a changeModeByFlag call in loadData already reaches
        // onModeChange.
        mModeManager.setModeListener(this);
        // Built before the hooks so that switching to FLAG_LOADING in loadData has a dialog to
        // show.
        mLoadingDialog = obtainLoaingDialog();
        invokeTempletMothod(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so each created instance removes its own
        // receiver.
        unregisterReceiver(mFinishReceiver);
        mLoadingDialog.dismiss();
    }


    /**
     * A field initializer, so the receiver exists before onCreate registers it.
     */
    protected BroadcastReceiver mFinishReceiver = new FinishReceiver(this);

    private IntentFilter getFinishIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // The package name is added as a category; an intent whose categories include any other
        // value won't match this filter.
        intentFilter.addCategory(getPackageName());
        intentFilter.addAction(FINISH_ACTION);
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        return intentFilter;
    }


    /**
     * 执行模板方法
     *
     * @param savedInstanceState
     */
    private void invokeTempletMothod(Bundle savedInstanceState) {
        getIntentData(savedInstanceState, getIntent());
        getDataFromBefore();
        setLayout();
        init();
        setEventListener();
        loadData();
        setData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The hooks with bodies here are empty, so a subclass overrides only the ones it needs.
     */
    @Override
    public void getIntentData(Bundle savedInstanceState, Intent intent) {
        // default implementation ignored
    }

    /**
     * 页面组件点击事件监听注册
     */
    @Override
    public void setEventListener() {
        // default implementation ignored
    }

    /**
     * 从上个页面获取数据，此方法已弃用。
     */
    @Deprecated
    @Override
    public void getDataFromBefore() {
        // default implementation ignored
    }

    /**
     * 获取当前页面的上下文,供内部类使用
     *
     * @return
     */
    public BocopActivity getContext() {
        return this;
    }


    /**
     * 设置数据
     */
    @Override
    public void setData() {
        // default implementation ignored
    }

    @Override
    public void loadData() {
        /** default implementation ignored */
    }

    /*
     * View模式设置
     */
    @Override
    public ViewModeController pushVisibleView(int flag, View... views) {
        // The mode methods return the activity rather than the manager, so chained push calls stay
        // on the activity.
        mModeManager.pushVisibleView(flag, views);
        return this;
    }

    @Override
    public ViewModeController pushInvisibleView(int flag, View... views) {
        mModeManager.pushInvisibleView(flag, views);
        return this;
    }

    @Override
    public ViewModeController pushGoneView(int flag, View... views) {
        mModeManager.pushGoneView(flag, views);
        return this;
    }

    /**
     * 视图模式切换
     *
     * @param flag
     */
    @Override
    public void changeModeByFlag(int flag) {
        mModeManager.changeModeByFlag(flag);
    }


    @Override
    public void changeModeByFlag(int flag, Object extra) {
        mModeManager.changeModeByFlag(flag, extra);
    }


    @Override
    public int getCurrentFlag() {
        return mModeManager.getCurrentFlag();
    }

    @Override
    public void onModeChange(int oldFlag, int flag, Object extra) {
        // Only FLAG_LOADING shows the dialog; any other flag, such as FLAG_CONTENT after a load or
        // an unregistered value, dismisses it.
        if (flag == FLAG_LOADING) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
    }

    /**
     * 显示短暂时长的<i>(Toast.LENGTH_SHORT)</i>的toast信息
     */
    public void showShortToast(final String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param resourceId 资源id--->String
     */
    public void showShortToast(final int resourceId) {
        showShortToast(getString(resourceId));
    }

    /**
     * 显示较长时间的<i>(Toast.LENGTH_LONG)</i>的toast信息
     *
     * @param msg
     */
    public void showLongToast(final String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * @param resourceId 资源id--->String
     */
    public void showLongToast(final int resourceId) {
        showLongToast(getString(resourceId));
    }

    /**
     * 显示toast信息
     */
    public void showToast(final String msg, final int duration) {

        Toast.makeText(BocopActivity.this, msg, duration).show();
    }

    /**
     * @param resourceId 资源id--->String
     */
    public void showToast(final int resourceId, final int duration) {
        Toast.makeText(this, getString(resourceId), duration).show();
    }

    /**
     * 获取Application全局变量{@link BocopApplication} <br/>
     * 类型转换异常，请规范使用
     *
     * @exception IllegalStateException
     */
    public BocopApplication getBocopApplication() {
        // getApplication returns the Application declared for the app; if that class is not a
        // BocopApplication, the cast failure becomes an IllegalStateException.
        try {
            return ((BocopApplication) getApplication());
        } catch (ClassCastException e) {
            throw new IllegalStateException("Please use BocopApplication !!");
        }
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingDialog() {
        mLoadingDialog.show();
    }

    /**
     * 关闭加载对话框
     */
    public void dismissLoadingDialog() {
        mLoadingDialog.dismiss();
    }

    public Dialog getLoadingDialog() {
        return mLoadingDialog;
    }

    @Override
    public final WindowManager getWindowManager() {
        // Final, so subclasses cannot replace this lookup; each call fetches the service from
        // getSystemService again.
        return (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    public final InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }


    public final ActivityManager getActivityManager() {
        return (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInputFromInputMethod(IBinder token) {
        getInputMethodManager().hideSoftInputFromInputMethod(token, 0);
    }

    public View getTitlebarView() {
        // The lookup is cached only once it finds a view; a null result, as before setContentView,
        // is retried on the next call.
        if (mTitleBarView == null) {
            mTitleBarView = findViewById(TitlebarLayoutBuilder.TITLEBAR_ID);
        }
        return mTitleBarView;
    }

    public void setContentView(View view, int titleLayoutFlag) {
        View titleBarView;
        TitlebarLayoutBuilder builder = new TitlebarLayoutBuilder(this);
        // Both title flags have bit 0x01 set: 0x03 & 0x01 = 1, so either one gets a title bar,
        // while a flag of 0 or 0x02 passes a null title bar to the builder.
        if ((titleLayoutFlag & FLAG_TITLE_RELATIVELAYOUT) != 0) {
            titleBarView = obtainTitlebarView();
        } else {
            titleBarView = null;
        }
        view = builder.build(view, titleBarView, titleLayoutFlag);
        setContentView(view);
    }

    public void setContentView(int layout, int titleLayoutFlag) {
        // Inflating with no parent leaves the root view's layout params unset; the builder decides
        // how the view is placed.
        View contentView = getLayoutInflater().inflate(layout,
                null, false);
        setContentView(contentView, titleLayoutFlag);
    }

    /**
     * 子页面实现此方法，提供非common方式的TitleBarView
     */
    protected View obtainTitlebarView() {
        // Called on each setContentView whose flag has bit 0x01 set, so an override should return
        // a new view each time.
        return new TitlebarView(this);
    }

    /**
     * 子页面实现此方法，提供非common方式的LoadingDialog
     */
    protected Dialog obtainLoaingDialog() {
        // Called in onCreate before any template hook, so an override cannot depend on fields set
        // in getIntentData or init.
        return new LoadingDialog(this);
    }
}
