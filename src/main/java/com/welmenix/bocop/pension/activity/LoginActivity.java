/*
 * Runs a username and password sign-in screen. Input is checked locally and then sent, together
 * with the secure password box, to an OAuth authorization. A successful authorization either
 * points an unverified user to a browser page, or fetches the user profile, stores it and moves on
 * to the gesture-password setup or the home screen. The flags read in getDataFromBefore decide how
 * Back and finish behave and whether the cover page is closed. Registration returns through
 * onActivityResult and reuses userHandler, so both paths end in onGetUserInfo, with mUsername as
 * the shared key for the stored profile.
 */
package com.welmenix.bocop.pension.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.app.IApplication;
import com.welmenix.bocop.pension.bean.user.UserInfoCriteria;
import com.welmenix.bocop.pension.bean.user.UserInfoResponse;
import com.welmenix.bocop.pension.common.Constants;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.core.oauth.AccessTokenKeeper;
import com.welmenix.bocop.pension.core.oauth.OAuthService;
import com.welmenix.bocop.pension.core.oauth.OauthResponseListener;
import com.welmenix.bocop.pension.core.oauth.StringUtil;
import com.welmenix.bocop.pension.core.oauth.bean.OAuthResponseInfo;
import com.welmenix.bocop.pension.engine.UserLocalData;
import com.welmenix.bocop.pension.net.UserNet;
import com.welmenix.bocop.pension.view.BindCardMessageDialog;
import com.welmenix.bocop.pension.view.BocopSipBox;
import com.welmenix.bocop.pension.view.RealnameMessageDialog;
import com.welmenix.bocop.pension.view.UI;
import com.welmenix.bocop.pension.view.UnderlineTextView;
import com.dratania.ofa.browser.BrowserLauncher;
import com.dratania.ofa.ui.TextWatcherAdapter;

import org.apache.http.Header;

public class LoginActivity extends BaseActivity {

    /**
     * Extra keys read by getDataFromBefore; a missing extra leaves its flag false.
     */
    public static final String EXTRA_KEY_TO_HOME_ACTIVITY = "TO_HOME_ACTIVITY";
    public static final String EXTRA_KEY_FROM_HTTP_HANDLER = "FROM_HTTP_HANDLER";
    public static final String EXTRA_KEY_FROM_COVER_PAGE = "FROM_COVER_PAGE";

    /**
     * RESULT_CODE_OK (100) is what onActivityResult expects back from registration and what
     * onGetUserInfo returns to this activity's caller.
     */
    public static final int REQUEST_CODE_REGISTER = 0x00 + 1;
    public static final int REQUEST_CODE_UPDATEPWD = 0x00 + 3;
    public static final int RESULT_CODE_OK = 0x00 + 100;
    public static final int RESULT_CODE_NOT_OK = 0x00 + 2;

    EditText et_username;
    BocopSipBox sbox_password;
    Button btn_submit;

    private boolean toHomeActivity;
    private boolean fromHttpHandler;
    private boolean fromCoverPage;
    /**
     * Read from a literal key rather than a constant; when true, Back also calls goBack.
     */
    private boolean isForgetPassword;
    private UnderlineTextView btn_register;

    private UnderlineTextView btn_update_password;

    /**
     * Filled, trimmed, by checkedLoginData, then replaced by the authorized or registered user id
     * before the profile is saved under it.
     */
    String mUsername;
    String mPassword;
    /**
     * Counts authorization errors while this activity lives and is never reset, so once it reaches
     * 5 every later error keeps the recovery link shown.
     */
    int mErrorRepeat;

    TextView tv_error;

    @Override
    public void getDataFromBefore() {
        toHomeActivity = getIntent().getBooleanExtra(EXTRA_KEY_TO_HOME_ACTIVITY, false);
        fromHttpHandler = getIntent().getBooleanExtra(EXTRA_KEY_FROM_HTTP_HANDLER, false);
        fromCoverPage = getIntent().getBooleanExtra(EXTRA_KEY_FROM_COVER_PAGE, false);
        isForgetPassword = getIntent().getBooleanExtra("isForgetPassword", false);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_login, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        et_username = (EditText) findViewById(R.id.et_username);
        sbox_password = (BocopSipBox) findViewById(R.id.sbox_password);
        tv_error = (TextView) findViewById(R.id.tv_error);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_register = (UnderlineTextView) findViewById(R.id.btn_register);
        btn_update_password = (UnderlineTextView) findViewById(R.id.btn_update_password);

        getTitlebarView().setTitleRes(R.string.login);

        et_username.addTextChangedListener(watcher);
        sbox_password.addTextChangedListener(watcher);

        // The watcher is already attached, so this setText runs afterTextChanged and the submit
        // button state stays in step with the prefilled name.
        String userid = AccessTokenKeeper.getUserid();
        if (!TextUtils.isEmpty(userid)) {
            et_username.setText(userid);
            et_username.requestFocus();
        }

        // Made non-cancelable so the user cannot close it while a request runs; only the request
        // callbacks dismiss it.
        getLoadingDialog().setCancelable(false);

        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://open.provider.example";
                BrowserLauncher.openUrl(getContext(), url);
            }
        });

        tv_error.setText(Html.fromHtml("<span>忘记密码可点击<u><font color='red'>" + "http://open.provider.example/m/user.php?act=login" + "</font></u>找回密码</span>"));

        // 点击空白处隐藏键盘
        findViewById(R.id.ll_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) LoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkedLoginData also stores the trimmed input in mUsername and mPassword, which
                // authorize reads next.
                if (checkedLoginData()) {
                    // OAuth授权体系
                    OAuthService service = new OAuthService();
                    service.authorize(LoginActivity.this, mUsername, mPassword, sbox_password, new OauthResponseListener() {

                        @Override
                        public void onException(Throwable error) {
                            setErrorText(getString(R.string.exception_default));
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onError(ResponseError error) {
                            setErrorText(error.getRtnmsg());
                            dismissLoadingDialog();
                            // Worked case: errors one to four hide tv_error; the fifth and every
                            // later one show it.
                            mErrorRepeat++;
                            if (mErrorRepeat >= 5) {
                                tv_error.setVisibility(View.VISIBLE);
                            } else {
                                tv_error.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onComplete(OAuthResponseInfo responseInfo) {
                            // The server's user id replaces the typed name; userHandler later
                            // saves the profile under this value.
                            mUsername = responseInfo.getUser_id();
                            String realname = responseInfo.getRealname();

                            if ("0".equals(realname)) { // 未实名认证

                                // Dismissed here because no profile query follows on this branch;
                                // on the other branch userHandler.onFinish dismisses it.
                                LoginActivity.this.dismissLoadingDialog();

                                RealnameMessageDialog dialog = new RealnameMessageDialog(LoginActivity.this);
                                dialog.setPositiveButton(new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String url = Constants.urlWebviewLogin;
                                        // URLs with this prefix are replaced by a fixed page
                                        // before the browser opens.
                                        if (url.startsWith("http://open.provider.example")) {
                                            url = "http://open.provider.example/m/user.php?act=login";
                                        }

                                        BrowserLauncher.openUrl(LoginActivity.this, url);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                // 查询用户信息
                                UserInfoCriteria param = new UserInfoCriteria(responseInfo.getUser_id());
                                // Shares userHandler with the registration path, so its success
                                // always leads to onGetUserInfo.
                                UserNet.queryUserInfo(getContext(), param, userHandler);
                            }

                        }

                        @Override
                        public void onCancel() {
                        }
                    });

                    // Shown after authorize is started; the exception, error and profile callbacks
                    // are what close it.
                    showLoadingDialog();
                }

            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindCardMessageDialog dialog = new BindCardMessageDialog(LoginActivity.this);
                // Only the positive button is set with an action; the result of the started screen
                // arrives in onActivityResult.
                dialog.setNegativeButton(null);
                dialog.setPositiveButton("注册", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(new Intent(getContext(), RegisterActivity.class), REQUEST_CODE_REGISTER);
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        btn_update_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getContext(), UpdatePasswdActivity.class), REQUEST_CODE_UPDATEPWD);
            }
        });
    }

    private TextWatcherAdapter watcher = new TextWatcherAdapter() {

        @Override
        public void afterTextChanged(Editable editable) {
            // True when either field is empty, so submit is enabled only when both hold text; for
            // example a name with an empty password leaves it disabled.
            boolean hasText = TextUtils.isEmpty(et_username.getText().toString()) || TextUtils.isEmpty(sbox_password.getText().toString());
            btn_submit.setEnabled(!hasText);
        }
    };

    BocopHttpResponseHandler<UserInfoResponse> userHandler = new BocopHttpResponseHandler<UserInfoResponse>(UserInfoResponse.class) {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UserInfoResponse response) {
            // The raw JSON is stored before onGetUserInfo, which then reads local data to choose
            // the next screen.
            UserLocalData.saveUserInfo(mUsername, rawJsonResponse);
            onGetUserInfo(response);
        }

        @Override
        public void onError(int statusCode, Header[] headers, String rawJsonData, ResponseError error) {
            // Both error paths only show a toast; onFinish still runs afterwards and closes the
            // loading dialog.
            setErrorText(error.getRtnmsg());
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String rawJsonResponse, Throwable error) {
            setErrorText(getString(R.string.exception_default));
        }

        @Override
        public void onFinish() {
            dismissLoadingDialog();
        }
    };

    public void setErrorText(String errorText) {
        showLongToast(errorText);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The HTTP-handler case is tested first, so when both flags are set Back opens the
        // launcher home screen and goBack is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK && fromHttpHandler) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivityNoAnim(i);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && isForgetPassword) {
            goBack();
        }

        // Every key event, Back included, still goes to the base class after the branches above.
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // Clears every activity and restarts the cover page; NEW_TASK is needed because the start
        // comes from the application context, not from an activity.
        if (isForgetPassword || fromCoverPage) {
            IApplication.getInstance().finishAllActivity();
            Intent intent = new Intent(IApplication.getInstance(), CoverPageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IApplication.getInstance().startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful registration triggers this; other results and the password-update
        // request are ignored.
        if (requestCode == REQUEST_CODE_REGISTER && resultCode == RESULT_CODE_OK) {
            showLoadingDialog();
            // The id comes from AccessTokenKeeper rather than from the input field, and becomes
            // the key for saving the fetched profile.
            mUsername = AccessTokenKeeper.getUserid();

            // 用户注册后填入账号
            et_username.setText(mUsername);
            // Puts the cursor after the filled-in name.
            et_username.setSelection(et_username.getText().length());

            // 调试需要
            UI.showDebugToast(LoginActivity.this, mUsername);
            // 用户注册后重新查询用户信息
            UserInfoCriteria param = new UserInfoCriteria(mUsername);
            UserNet.queryUserInfo(getContext(), param, userHandler);
        }
    }

    @Override
    public void finish() {
        // Only a launch from the cover page uses the plain platform finish; every other case goes
        // through commonFinish.
        if (fromCoverPage) {
            super.finish();
        } else {
            commonFinish();
        }
    }

    @Override
    public void finishActivity(int requestCode) {
        // Runs the same finish choice as finish after the base class closes the child started with
        // requestCode.
        super.finishActivity(requestCode);
        if (fromCoverPage) {
            super.finish();
        } else {
            commonFinish();
        }
    }

    /**
     * Checks run in order and the first failure sets the message; for example the name "ab" with
     * an empty password reports password_is_null, because emptiness is tested before length. Both
     * values must be at least 6 characters after trimming.
     */
    final boolean checkedLoginData() {
        mUsername = et_username.getText().toString().trim();
        mPassword = sbox_password.getText().toString().trim();

        String errorText = null;
        if (TextUtils.isEmpty(mUsername)) {
            errorText = getString(R.string.username_is_null);
        } else if (TextUtils.isEmpty(mPassword)) {
            errorText = getString(R.string.password_is_null);
        } else if (mUsername.length() < 6) {
            errorText = getString(R.string.input_right_username);
        } else if (mPassword.length() < 6) {
            errorText = getString(R.string.input_right_password);
        }

        boolean check = true;
        if (!TextUtils.isEmpty(errorText)) {
            setErrorText(errorText);
            check = false;
        }
        return check;
    }

    /**
     * Sets RESULT_CODE_OK before starting the next screen so that a caller waiting for a result
     * gets it.
     */
    final void onGetUserInfo(UserInfoResponse response) {
        setResult(RESULT_CODE_OK);
        // 跳转到主界面
        if (toHomeActivity && StringUtil.isNullOrEmpty(UserLocalData.getPassword(this))) {
            IApplication.isLogin = true;
            startActivity(new Intent(getContext(), MineSetGesturePwdActivity.class));
        } else {
            startActivity(new Intent(getContext(), HomeActivity.class));
        }
        // 关闭启动页
        if (CoverPageActivity.instance != null
                && ((fromCoverPage && !StringUtil.isNullOrEmpty(UserLocalData.getPassword(this))) || UserLocalData.isSetted())) {
            CoverPageActivity.instance.finish();
        }
        commonFinish();
    }
}
