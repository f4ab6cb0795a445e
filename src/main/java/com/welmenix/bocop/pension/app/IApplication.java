/*
 * Sets up app-wide state when the process starts, and clears login state on logout. onCreate first
 * runs the base class's setup. It then configures the shared titlebar, creates the
 * external-storage folders, stores itself as the singleton, and caches the sizes of one dip, one
 * sp and the screen in static fields before running Initializer. These statics are read across the
 * app and hold their defaults until onCreate runs. clearData resets login flags and local user
 * data at once. userLogout sends a logout request, and the handler clears tokens and cached fund
 * data when the request finishes.
 */
package com.welmenix.bocop.pension.app;

import android.os.Environment;
import android.util.DisplayMetrics;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.activity.MineSetGesturePwdActivity;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.core.oauth.AccessTokenKeeper;
import com.welmenix.bocop.pension.core.oauth.OAuthService;
import com.welmenix.bocop.pension.engine.UserLocalData;
import com.dratania.ofa.application.BocopApplication;
import com.dratania.ofa.core.init.Initializer;
import com.dratania.ofa.log.LogUtil;
import com.dratania.ofa.ui.TitlebarView;
import com.dratania.ofa.utils.DisplayUtil;

import org.apache.http.Header;

import java.io.File;

public class IApplication extends BocopApplication {

    /**
     * 已否保存密码
     */
    public static boolean isSavePassword = false;
    public static boolean isLogin = false;
    public static boolean isLocked = true;

    public static int displayWidth, displayHeight;

    /**
     * Pixel sizes of 1 dip and 1 sp. The int cast truncates, so a converted value of 1.5 is stored
     * as 1.
     */
    public static int ONE_DIP;
    public static int ONE_SP;
    /**
     * The base folder is the external storage root + "/" + the package name, and download_apk_dir
     * is its download_app subfolder.
     */
    public static File sdcard_base, download_apk_dir;
    /**
     * Assigned in onCreate; getInstance returns null before then.
     */
    private static IApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        configTitlebarView();
        mkdirIfDirNotExists();
        instance = this;
        ONE_DIP = (int) DisplayUtil.dip2px(this, 1.0F);
        ONE_SP = (int) DisplayUtil.sp2px(this, 1.0F);
        LogUtil.setDebug(false);
        Initializer.init();
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        displayWidth = dm.widthPixels;
        displayHeight = dm.heightPixels;
    }

    /**
     * 清空用户信息
     */
    public static void clearData() {
        // Only in-memory flags and UserLocalData's user id and cookie are cleared here, plus the
        // gesture-password screen's static flag. Tokens and fund data are cleared only by the
        // logout handler.
        MineSetGesturePwdActivity.isForgetPassword = true;
        // 已否保存密码
        isSavePassword = false;
        isLogin = false;

        UserLocalData.clearUserIdAndCookie();
    }

    private void mkdirIfDirNotExists() {
        sdcard_base = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName());
        download_apk_dir = new File(sdcard_base, "/download_app");

        File[] files = {sdcard_base, download_apk_dir};
        for (File file : files) {
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
        }
    }

    public void configTitlebarView() {
        TitlebarView.TitlebarConfig conf = new TitlebarView.TitlebarConfig();
        conf.setLayoutId(R.layout.view_titlebar);
        conf.setRootViewId(R.id.title_content);
        conf.setLeftButtonId(R.id.titlebar_btn_left);
        conf.setRightButtonId(R.id.titlebar_btn_right);
        conf.setTitleId(R.id.titlebar_title_text);
        conf.setStyleId((int) DisplayUtil.dip2px(this, 50.0F));
        TitlebarView.setConfig(conf);
    }

    public static IApplication getInstance() {
        return instance;
    }

    /**
     * Only onFinish has a body, so the token, Fund, GlobaleParms and local data cleanup runs no
     * matter which result callback fired.
     */
    private BocopHttpResponseHandler<ResponseError> logoutHandler = new BocopHttpResponseHandler<ResponseError>(ResponseError.class) {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String resStr, ResponseError response) {

        }

        @Override
        public void onError(int statusCode, Header[] headers, String resStr, ResponseError response) {

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String errorMsg, Throwable error) {

        }

        @Override
        public void onFinish() {
            AccessTokenKeeper.clear();
            Fund.clear();
            GlobaleParms.clear();
            UserLocalData.cleardata();
        }
    };

    /**
     * Cleanup happens later in logoutHandler.onFinish, not before this method returns.
     */
    public void userLogout() {
        OAuthService.logout(this, logoutHandler);
    }

}
