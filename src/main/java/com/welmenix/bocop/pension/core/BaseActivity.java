/*
 * Base screen that adds slide transitions to starts and finishes, registers each resumed screen by
 * class name, and enforces gesture-password checks. Focus loss and onStop call locked(), which
 * stamps the shared static before time. Focus gain and onResume call isLocked(), which compares
 * the current time with that stamp. When the same class comes back after more than five minutes
 * away and a gesture password is stored, the unlock screen opens. A logged-in user with no gesture
 * set is sent to the set-gesture screen.
 */
package com.welmenix.bocop.pension.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.activity.CoverPageActivity;
import com.welmenix.bocop.pension.activity.MineGesturePwdActivity;
import com.welmenix.bocop.pension.activity.MineSetGesturePwdActivity;
import com.welmenix.bocop.pension.app.IApplication;
import com.welmenix.bocop.pension.engine.UserLocalData;
import com.welmenix.bocop.pension.utils.StringUtil;
import com.welmenix.bocop.pension.view.UI;
import com.dratania.ofa.activity.BocopActivity;
import com.dratania.ofa.ui.TitlebarView;

import java.util.HashMap;

public abstract class BaseActivity extends BocopActivity {
	
	public static final int		REQUEST_CODE_DEFAULT		= 100;
	public static final int		REQUEST_CODE_LOGIN		    = 101;
	
	public static final String	ISFROMBACKGROUND			= "isFromBackground";
	

	/**
	 * 安全工具的剩余金额标记
	 */
	public static final String SECURITY_CARD_LMTAMT_KEY = "SECURITY_CARD_LMTAMT";
	
	 /**
	  * Holds one instance per class name. onResume overwrites the entry, and onDestroy removes it
	  * only while it still points at this instance. The response handler reads it to finish the
	  * open screens.
	  */
	 public final static HashMap<String, Activity> activitys = new HashMap<String, Activity>();

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// The forward transition applies to every start, including the redirects started by
		// isLocked and isOutTime.
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	public void startActivityNoAnim(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	public void startActivityForResultNoAnim(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void finish() {
		super.finish();
		// Back transition; commonFinish closes without it.
		overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}

	public void commonFinish() {
		super.finish();
	}

	@Override
	public Dialog obtainLoaingDialog() {
		return UI.obtainLoadingDialog(this);
	}

	@Override
	public TitlebarView getTitlebarView() {
		return (TitlebarView) super.getTitlebarView();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			isLocked();
		}else{
			locked();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isLocked();
		
		activitys.put(getClass().getName(), this);
		
	}
	
	/**
	 * Compared with differences of System.currentTimeMillis(), so 300000.0 is five minutes.
	 */
	private static final double	BACKGROUNDTIME = 300000.0;
	/**
	 * lastClass and before are static, so the stamp taken when one screen leaves is seen by the
	 * next screen to resume; before == 0 means no pending stamp.
	 */
	private static String		lastClass	   = "";

	public static long 		before           = 0;
	private long 		after           = 0;
	
	private void isLocked(){
		
		
		if (IApplication.isLogin) {
		    if(!UserLocalData.isSetted()){
		        if(!(this instanceof MineSetGesturePwdActivity)){
		            Intent intent = new Intent(this, MineSetGesturePwdActivity.class);
		            startActivity(intent);
		        }
		        
		    }

		}
		
		after = System.currentTimeMillis();
		
		String currentClass = getClass().toString();
		
		if(currentClass.equals(lastClass)){
			
			// A negative difference, such as after a clock change, also counts as a timeout.
			// Example: before 1000 and after 400000 give 399000, which is over 300000, so
			// isOutTime runs.
			if(0 > after - before || ( after - before > BACKGROUNDTIME && before != 0)){
				if(!(this instanceof CoverPageActivity || this instanceof MineGesturePwdActivity)){
					
					isOutTime();
				}
			}
		}
		

		// The unlock screen leaves lastClass and the stamp alone, so the screen under it still
		// matches the remembered class when it returns.
		if (!(this instanceof MineGesturePwdActivity)) {
			
			lastClass = currentClass;
			before = 0;
			after = 0;
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		locked();
	}
	
	private void locked(){
		// Outside the two gesture screens, both branches stamp before with the current time; the
		// first also clears IApplication.isLocked.
		if (!(this instanceof MineGesturePwdActivity) && !(this instanceof MineSetGesturePwdActivity) ) {
			if(IApplication.isLocked == true){
				before = System.currentTimeMillis();
				IApplication.isLocked = false;
				
			}else{
				if (!IApplication.isLocked) {
					before = System.currentTimeMillis();
				}
			}
			
		}else if((this instanceof MineGesturePwdActivity)||(this instanceof MineSetGesturePwdActivity)&&!IApplication.isLocked){
			// A non-zero stamp of 1 makes a later comparison for the remembered class exceed the
			// limit.
			before = 1;
		}else{
			if (!IApplication.isLocked) {
				before = System.currentTimeMillis();
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activitys.get(getClass().getName()) == this) {
			activitys.remove(getClass().getName());
		}

		// Destroying an ordinary screen starts the timer; destroying a gesture screen clears it.
		if (!(this instanceof MineGesturePwdActivity)&&!(this instanceof MineSetGesturePwdActivity)) {
			before = System.currentTimeMillis();
			after = 0;
		}else{
			before = 0;
		}
		after = 0;
	}
	
	
	
	private void isOutTime(){

		// Without a stored gesture password, a timeout opens nothing.
		if (!StringUtil.isNullOrEmpty(UserLocalData.getPassword(getApplicationContext()))) {
			Intent intent = new Intent(this, MineGesturePwdActivity.class);
			intent.putExtra(ISFROMBACKGROUND, true);
			startActivity(intent);
		}
	}



	
}
