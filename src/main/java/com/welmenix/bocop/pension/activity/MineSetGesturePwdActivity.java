/*
 * Screen that turns the gesture lock on or off and sets or changes the gesture pattern. When a
 * pattern is already saved, the user first redraws it: onCompare checks it, onCheck records the
 * first new drawing and onComplete compares the two new drawings. A match saves the pattern
 * through UserLocalData, sets the IApplication flags, opens HomeActivity and closes this screen.
 * The listeners share status, defaultPassword and gridLists, which the GridAdapter shows as a
 * nine-cell preview of the last drawing. The toggle's on/off value is kept under the key "state"
 * in the "slipswitch" preferences, and init and setData rely on sp and defaultPassword loaded in
 * setLayout.
 */
package com.welmenix.bocop.pension.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.adapter.GridAdapter;
import com.welmenix.bocop.pension.app.IApplication;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.engine.UserLocalData;
import com.welmenix.bocop.pension.utils.StringUtil;
import com.welmenix.bocop.pension.view.LocusPassWordView;
import com.welmenix.bocop.pension.view.SlideToggle;
import com.dratania.ofa.log.LogUtil;

public class MineSetGesturePwdActivity extends BaseActivity {
    /** 手势设置Activity布局文件中的控件 **/

    private SlideToggle slipSwitch; // 开关切换按钮控件

    LinearLayout passwordLinearLayout; // password布局（包含GridView）

    GridView gridView; // GridView控件

    TextView showTextView; // 界面顶部状态信息的Text控件

    private RelativeLayout rl_title;

    LocusPassWordView lpwv; // 手势图案View

    /** Preferences */
    SharedPreferences sp; // 保存开关状态信息的Preferences

    /** 当前Activity */
    Activity mActivity;

    /** 手势数组 **/
    String[] gridLists = { "0", "0", "0", "0", "0", "0", "0", "0", "0" };

    /** 判断手势设置状态 */
    public static boolean stateFlag = true;

    /** 为true时，开启手势会清空默认的手势图案 */
    public static boolean isForgetPassword = false;

    /** 手势适配器 **/
    GridAdapter adapter;

    /** 设置新手势图案状态值 **/
    int status = 0;

    /** 默认的手势图案 */
    String defaultPassword = "";

    /** 设置的手势图案 */
    String resultPassword = "";

    /**
     * Holds the password-status flag read in onResume; when it is set, the screen hides the
     * pattern area, switches the toggle off and reloads the saved pattern.
     */
    private boolean cleared = false;

    @Override
    public void setLayout() {
        setContentView(R.layout.set_new_locus_password_activity);
        // The same preferences file also holds the "errorTime" counter, which is reset when a new
        // pattern is saved.
        sp = getSharedPreferences("slipswitch", Context.MODE_PRIVATE);
        mActivity = this;
        defaultPassword = UserLocalData.getPassword(mActivity);
        // Clearing the status here means onResume reacts only to a status that was set after this
        // screen was created.
        UserLocalData.resetPasswordStatus(mActivity);
    }

    @Override
    public void init() {
        /** 实例化手势设置各控件 */
        slipSwitch = (SlideToggle) findViewById(R.id.toggle);
        // 开启|关闭 ImageButton的背景图和滑块图
        slipSwitch.setImageResIDs(R.drawable.open_toggle_bg,
                R.drawable.clost_toggle_bg, R.drawable.del_btn);
        passwordLinearLayout = (LinearLayout) findViewById(R.id.passowordLinearLayout);
        gridView = (GridView) findViewById(R.id.showGridView);
        showTextView = (TextView) findViewById(R.id.showTextView);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        // 读取保存的开关状态
        stateFlag = sp.getBoolean("state", false);
        // 输出stateFlag变量
        LogUtil.info("Logger", "读取flag的值 " + stateFlag);
        // LocusPassWordView自定义控件实例化
        lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
        // Status 1 means there is no old pattern to verify, so entry starts with the new pattern;
        // status 0 means the saved pattern must be redrawn first. onCompare uses this value to
        // pick its too-short message.
        if (StringUtil.isNullOrEmpty(defaultPassword)) {
            rl_title.setVisibility(View.GONE);
            showTextView.setText(R.string.setpasswords);
            status = 1;
        } else {
            rl_title.setVisibility(View.VISIBLE);
            showTextView.setText(R.string.setpasswordss);
            status = 0;
        }

        // 各种监听器
        setListener();
    }

    /**
     * 初始化监听器
     */
    public void setListener() {
        /**
         * 设置开启|关闭按钮状态改变的监听事件
         */
        slipSwitch.setOnSwitchStateListener(onSwitchListener);
        /** 用于验证原手势密码 **/
        lpwv.setOnCompareListener(lpwvOnCompareListener);
        /** 用于记录第一次输入的新手势 **/
        lpwv.setOnCheckListener(lpwvOnCheckListener);
        lpwv.setOnCompleteListener(lpwvOnCompleteListener);
    }

    @Override
    public void setData() {
        // 判断是否已有默认的手势图案
        if ("".equals(defaultPassword)) {
            // With no saved pattern, the verification stage is skipped and the view goes straight
            // to the first entry of a new pattern.
            lpwv.setFirst(false);
            lpwv.setSecond(true);
        } else {
            lpwv.setFirst(true);
        }

        // The adapter is given gridLists itself; later code changes its entries in place and calls
        // notifyDataSetChanged to redraw the preview.
        adapter = new GridAdapter(mActivity, gridLists);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cleared = UserLocalData.getPasswordStatus(mActivity);
        LogUtil.print("onResume-----");
        if (cleared) {
            passwordLinearLayout.setVisibility(View.GONE);
            slipSwitch.setSwitchState(false);
            defaultPassword = UserLocalData.getPassword(mActivity);
            UserLocalData.resetPasswordStatus(mActivity);
        }
    }

    /**
     * 重置gridList的值为全0
     */
    final void refreshPassStr() {
        // Nine entries, one for each node index 0 to 8 that can appear in a pattern string.
        for (int i = 0; i < 9; i++) {
            gridLists[i] = "0";
        }
    }

    /*********************************************** 各种监听器定义 **********************************************/

    /**
     * 切换开启|关闭手势的状态按钮的监听事件
     */
    private SlideToggle.OnSwitchStateListener onSwitchListener = new SlideToggle.OnSwitchStateListener() {
        @Override
        public void onSwitch(boolean on) {
            // Each listener clears this flag first; only a successful onComplete sets it back to
            // true after saving.
            IApplication.isSavePassword = false;
            SharedPreferences.Editor editor = sp.edit();
            if (on) // 开启手势设置状态
            {
                // 显示密码布局，并将Preferences中保存的状态信息设为true
                passwordLinearLayout.setVisibility(View.VISIBLE);
                editor.putBoolean("state", true);

                // 调用LocusPassWordView自定义控件的各种方法，实例化设置手势界面相关参数
                refreshPassStr();
                // When this flag is set, turning the toggle on drops the saved pattern, so the
                // user sets a new one without redrawing the old one.
                if (isForgetPassword) {
                    defaultPassword = "";
                }
                if ("".equals(defaultPassword)) {
                    lpwv.setFirst(false);
                    lpwv.setSecond(true);
                    showTextView.setTextColor(Color.WHITE);
                    showTextView.setText(R.string.setpassword);
                } else {
                    lpwv.setFirst(true);
                    showTextView.setTextColor(Color.WHITE);
                    showTextView.setText(R.string.setDefaultPassword);
                }

                // 刷新界面，更新手势图案控件
                adapter.notifyDataSetChanged();
                // Redraws the preview, which refreshPassStr has just cleared to all zeros.
                gridView.invalidate();
            } else // 关闭手势设置状态
            {
                // 隐藏密码布局
                passwordLinearLayout.setVisibility(View.INVISIBLE);
                // INVISIBLE keeps the area's space in the layout, whereas onResume uses GONE.
                editor.putBoolean("state", false);
            }
            // 将切换开启|关闭手势的状态信息更新到Preferences中
            editor.commit();
        }
    };

    /**
     * 用于验证原手势密码，并提示手势过短
     */
    private LocusPassWordView.OnCompareListener lpwvOnCompareListener = new LocusPassWordView.OnCompareListener() {
        @Override
        public void onCompare(String currentPassword) {
            IApplication.isSavePassword = false;
            LogUtil.debug("compare", "onCompare");
            // The view reports a gesture that is too short by passing the text of this string
            // resource in place of node indices, so the check compares text. Status 0 (verifying
            // the old pattern) and status 1 (entering a new one) get different messages.
            if (getResources().getString(R.string.setPasswordistooshortinputagain).equals(currentPassword)) {
                showTextView.setTextColor(Color.RED);
                if (status == 0) {
                    showTextView.setText(R.string.passwordistooshortinputagain);
                } else {
                    showTextView
                            .setText(R.string.setPasswordistooshortinputagain);
                }
            } else {
                // A drawn pattern arrives as comma-separated node indices. For example, "0,4,8"
                // splits into three parts and gridLists becomes 1,0,0,0,1,0,0,0,1. A string
                // without a comma leaves the preview and the prompt unchanged.
                if (currentPassword.contains(",")) {
                    refreshPassStr();
                    String[] array = currentPassword.split(",");
                    for (int i = 0; i < array.length; i++) {
                        // Each part must parse as an integer from 0 to 8; otherwise parseInt or
                        // the array index throws.
                        gridLists[Integer.parseInt(array[i])] = "1";

                    }

                    adapter.notifyDataSetChanged();
                    gridView.postInvalidate();
                    // On a match, defaultPassword takes the drawn string and the view moves to its
                    // second stage. The return skips nothing further, because the else branch only
                    // handles a mismatch.
                    if (lpwv.verifyPassword(currentPassword)) { //验证密码
                        status = 1;
                        defaultPassword = currentPassword;
                        showTextView.setTextColor(Color.WHITE);
                        showTextView.setText(R.string.setNewPasswordInput);
                        lpwv.setFirst(false);
                        lpwv.setSecond(true);
                        return;
                    } else {
                        showTextView.setTextColor(Color.RED);
                        showTextView
                                .setText(R.string.originalPasswordInputError);
                    }
                }
            }
        }
    };

    /**
     * 使用新的手势，输入核对
     */
    private LocusPassWordView.onCheckListener lpwvOnCheckListener = new LocusPassWordView.onCheckListener() {
        @Override
        public void onCheck(String currentPassword) {
            IApplication.isSavePassword = false;
            LogUtil.debug("check", "onCheck");

            // From here on, a too-short message in onCompare uses the new-pattern wording.
            status = 1;
            if (currentPassword.contains(",")) {
                refreshPassStr();
                String[] array = currentPassword.split(",");
                for (int i = 0; i < array.length; i++) {
                    gridLists[Integer.parseInt(array[i])] = "1";

                }
                gridView.postInvalidate();
                adapter.notifyDataSetChanged();

                showTextView.setTextColor(Color.WHITE);
                showTextView.setText(R.string.newSetPasswordInputAgain);
                lpwv.setFirst(false);
                // Third stage: the next drawing is the confirmation, which the view passes to
                // onComplete together with the first entry.
                lpwv.setSecond(false);
                lpwv.setThird(true);
            }
        }
    };

    /**
     * 根据前两次手势设置的情况来决定是否保存手势<br/>
     * Parameter 1：第一个参数为第一次设置的手势<br/>
     * Parameter 2：第二个参数为第二次设置的手势<br/>
     */
    private LocusPassWordView.OnCompleteListener lpwvOnCompleteListener = new LocusPassWordView.OnCompleteListener() {
        @Override
        public void onComplete(String password1, String password2) {
            LogUtil.debug("complete", "onComplete");
            // password1 is the first new drawing and password2 is the confirmation; they must
            // match as whole strings.
            if (password1.equals(password2)) {
                showTextView.setTextColor(Color.WHITE);
                resultPassword = password2;
                // 保存手势密码
                UserLocalData.resetPassWord(mActivity, resultPassword, false);
                IApplication.isLogin = true;
                IApplication.isLocked = true;
                IApplication.isSavePassword = true;
                // An exception from setSetted is only printed. The finally block still opens
                // HomeActivity, closes the cover page if it exists, resets errorTime and finishes
                // this screen.
                try {
                    UserLocalData.setSetted(true);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    startActivity(new Intent(mActivity, HomeActivity.class));
                    if (CoverPageActivity.instance != null) {
                        CoverPageActivity.instance.finish();
                    }
                    sp.edit().putInt("errorTime", 0).commit();
                    mActivity.finish();
                }
            } else {
                // 两次设置的手势不一致时，提示用户重新设置
                showTextView.setTextColor(Color.RED);
                showTextView.setText(R.string.newSetPasswordInputError);
                // Back to the second stage, so onCheck records the first new drawing again and the
                // two entries are compared afresh.
                lpwv.setFirst(false);
                lpwv.setSecond(true);
                lpwv.setThird(false);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here; other keys fall through to the superclass.
        boolean con = true;
        LogUtil.debug("onKeyDown", "state = "
                + sp.getBoolean("state", false));
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When no saved pattern was loaded or verified on this screen, the stored toggle state
            // is forced off so the lock is not left marked as enabled.
            if ("".equals(defaultPassword))
                sp.edit().putBoolean("state", false).commit();
            // The screen closes on back only when a pattern is already stored; otherwise back does
            // nothing and the user stays here until a pattern is set.
            if (!TextUtils.isEmpty(UserLocalData.getPassword(mActivity)))
                mActivity.finish();
        } else {
            con = super.onKeyDown(keyCode, event);
        }
        return con;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
