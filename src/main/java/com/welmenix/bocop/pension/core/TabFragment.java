/*
 * Base for tabs hosted by HomeActivity. The host forwards back presses and show/hide events here,
 * and this class keeps loading dialogs and toasts from appearing for any tab that is not the
 * host's current fragment. The hook methods default to doing nothing.
 */
package com.welmenix.bocop.pension.core;

import android.content.Intent;
import android.view.KeyEvent;

import com.welmenix.bocop.pension.activity.HomeActivity;

/**
 * tab fragment
 * 
 */
public abstract class TabFragment extends BaseFragment {

    protected static final String TAG = TabFragment.class.getSimpleName();

    /**
     * 返回事件处理，如果返回true表示back事件已经在fragment内部处理，HomeActivity不需要处理
     * 如果返回false表示back事件没有在fragment内部处理，HomeActivity需要处理
     * 
     * @param keyCode
     * @param event
     * @return true: back事件fragmnet内部处理，HomeActivity不需处理；false:back未处理，否则处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default leaves the back press to HomeActivity.
        return false;
    }

    /**
     * 显示fragment
     * 
     * @param intent
     */
    public void onShow(Intent intent) {

    }

    /**
     * 隐藏fragment
     * 
     * @param intent
     */
    public void onHide(Intent intent) {

    }

    /**
     * 获取活动的HomeActivity
     * 
     * @return
     */
    public HomeActivity getHomeActivity() {
        // Returns null when the fragment is detached or hosted by another activity; the methods
        // below then skip the dialog or toast.
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            return (HomeActivity) getActivity();
        }
        return null;
    }

    @Override
    public void showLoadingDialog() {
        // Only the visible tab shows the dialog; a hidden tab's request is dropped, not queued.
        if (getHomeActivity() != null)
            if (getHomeActivity().getCurrentFragment() == this) {
                super.showLoadingDialog();
            }
    }

    
    @Override
    public void showToast(String toastMsg, int duration) {
        if (getHomeActivity() != null)
            if (getHomeActivity().getCurrentFragment() == this) {
                super.showToast(toastMsg, duration);
            }
    }
}
