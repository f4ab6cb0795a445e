/*
 * Hosts four tab fragments under a bottom tab bar and switches between them by hiding and showing
 * them inside one container. init sends a logged-out user to LoginActivity for a result, and the
 * tab bar and fragments are set up only when that result returns, or at once when already logged
 * in. The notice flag kept in UserLocalData drives a status mark on the tab bar in both init and
 * onResume. The back key goes first to the current fragment; otherwise two presses within two
 * seconds exit the app.
 */
package com.welmenix.bocop.pension.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.app.IApplication;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.core.TabFragment;
import com.welmenix.bocop.pension.core.oauth.AccessTokenKeeper;
import com.welmenix.bocop.pension.engine.UserLocalData;
import com.welmenix.bocop.pension.fragment.MyselfFragment;
import com.welmenix.bocop.pension.fragment.PensionFragment;
import com.welmenix.bocop.pension.fragment.ProductFragment;
import com.welmenix.bocop.pension.fragment.QueryFragment;
import com.welmenix.bocop.pension.view.TabbarView;

/**
 * 首页容器Activity
 */
public class HomeActivity extends BaseActivity implements TabbarView.OnCheckedChangeListener {
    /** 退出时间间隔，用于判断双击事件 */
    private static final int EXIT_APP_INTERVAL = 2 * 1000;

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows the toast.
     */
    private long mExitTime;

    /**
     * 这个是底下的tabbar
     */
    private TabbarView tabbarView;

    /**
     * 添加各个Fragment
     */
    private TabFragment[] mFragments = { new PensionFragment(), new QueryFragment(), new ProductFragment(), new MyselfFragment() };

    /**
     * 当前活动的Fragment
     */
    private int currentTab;

	private boolean isExistNew = false;


    @Override
    public void setLayout() {
        setContentView(R.layout.activity_home);
    }

    @Override
    public void init() {
        if (!AccessTokenKeeper.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
        } else {
            beforeLogin();
        }
		isExistNew = UserLocalData.getNoticeStatus();
		// 未登录时tabbar尚未初始化
		if (tabbarView != null) {
			tabbarView.setStatus(isExistNew);
		}
    }

    /**
     * 添加Fragment到容器中
     */
    private void addFragments() {
        // Adds every fragment in its own transaction, in reverse order, hiding all but index 0, so
        // the first tab is the only one visible.
        for (int i = mFragments.length - 1; i >= 0; i--) {
            TabFragment fragment = mFragments[i];

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.add(R.id.fl_content, fragment);
            if (i != 0) {
                beginTransaction.hide(fragment);
            }
            beginTransaction.commit();
        }
    }
    
    
    @Override
    protected void onResume() {
    	super.onResume();
		boolean needShowRead  = UserLocalData.getNoticeStatus();
		// tabbarView is null until beforeLogin has run, which is why the status update is guarded
		// here.
		if (tabbarView != null) {
			tabbarView.setStatus(needShowRead);
		}
    }

    /**
     * 导航按钮切换的钩子函数
     */
    @Override
    public void onCheckedChanged(int checkedId) {
        switchTab(checkedId, true, null);
    }

    /**
     * 切换主页中的Fragment
     */
    public void switchTab(int checkedId) {
        switchTab(checkedId, false, null);
    }


    /**
     * 切换主页中的Fragment，同时传递数据
     */
    public void switchTab(int checkedId, Intent intent) {
        switchTab(checkedId, false, intent);
    }

    /**
     * 切换主页中的Fragment
     */
    private void switchTab(int checkedId, boolean fromTabbar, Intent intent) {
        // A change coming from the tab bar is already shown there; a programmatic switch must move
        // the tab bar's checked item itself.
        if (!fromTabbar) {
            tabbarView.setCheckedItem(checkedId);
        }
        before = 0;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // Hide and show go in one commit. onHide reaches the old fragment and onShow reaches the
        // new one with the same intent, because currentTab changes between the two calls.
        beginTransaction.hide(mFragments[currentTab]);
        beginTransaction.show(mFragments[checkedId]);
        beginTransaction.commit();
        mFragments[currentTab].onHide(intent);
        currentTab = checkedId;
        mFragments[currentTab].onShow(intent);
    }

    public TabFragment getCurrentFragment() {
        return mFragments[currentTab];
    }

    public int getCurrentTabIndex() {
        return this.currentTab;
    }

    /**
     * 登录之前的处理逻辑
     */
	private void beforeLogin() {
		//获取主页的UI控件
		tabbarView = (TabbarView) findViewById(R.id.tabbar_view);
		tabbarView.setOnCheckedChangeListener(this);
		addFragments();
		//设置默认的Fragment
		switchTab(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A true result from the fragment means it consumed the key, so the back-press handling
		// below is skipped.
		boolean flag = mFragments[currentTab].onKeyDown(keyCode, event);
		if (!flag) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				// For example, a press at 10,000 ms shows the toast. A second press at 11,500 ms
				// exits, while one at 12,500 ms shows the toast again and resets the timer.
				if (System.currentTimeMillis() - mExitTime > EXIT_APP_INTERVAL) {
					mExitTime = System.currentTimeMillis();
					showLongToast(R.string.press_exit_app);
				} else {
					finish();
					IApplication.getInstance().exitApp();
				}
				flag = true;
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for the login request, whatever its result code, sets up the tab bar and
		// fragments.
		if (requestCode == REQUEST_CODE_LOGIN) {
			beforeLogin();
		}
	}

	/**
	 * Opens the cover page and closes this screen through commonFinish.
	 */
	public void startCoverPageActivity() {
		Intent hIntent = new Intent(this, CoverPageActivity.class);
		startActivity(hIntent);
		finish();
	}

	@Override
	public void finish() {
		commonFinish();
	}

}
