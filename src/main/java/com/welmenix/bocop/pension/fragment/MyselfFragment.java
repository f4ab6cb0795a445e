/*
 * Runs the "my pension" tab. It builds its layout with a linear title bar, then connects five rows
 * to other screens. onResume shows or hides the red dot from the stored notice flag every time the
 * fragment resumes. onShow fills in today's date, the refresh time, the customer name from cached
 * user info and the user ID from the token keeper. The settings screen is started for a result, so
 * a logout result sends the app back to the cover page through the home activity.
 */
package com.welmenix.bocop.pension.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.activity.MessageActivity;
import com.welmenix.bocop.pension.activity.MineSetGesturePwdActivity;
import com.welmenix.bocop.pension.activity.MyCardActivity;
import com.welmenix.bocop.pension.activity.PensionBalanceActivity;
import com.welmenix.bocop.pension.activity.SettingActivity;
import com.welmenix.bocop.pension.bean.user.UserInfoResponse;
import com.welmenix.bocop.pension.core.TabFragment;
import com.welmenix.bocop.pension.core.oauth.AccessTokenKeeper;
import com.welmenix.bocop.pension.engine.UserLocalData;
import com.welmenix.bocop.pension.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的养老fragment
 */
public class MyselfFragment extends TabFragment implements View.OnClickListener{

	/**
	 * Matched in onActivityResult. A result with any other request code goes through the switch
	 * and nothing happens.
	 */
	private static final int REQUEST_CODE_SETTING = 1;
	
	/**
	 * Red dot for new notices. Only onResume sets its visibility.
	 */
	private ImageView image_hasnew;
	private TextView tv_truth_name,tv_user_name;//姓名，用户ID
	private TextView tv_today,tv_sq;//当前时间，刷新时间

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return obtainContentView(R.layout.fragment_tab_myself, container, FLAG_TITLE_LINEARLAYOUT);
	}
	
	@Override
	public void init() {
		tv_truth_name = (TextView) findViewById(R.id.tv_truth_name);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_today = (TextView) findViewById(R.id.tv_today);
		tv_sq = (TextView) findViewById(R.id.tv_sq);
		image_hasnew = (ImageView) findViewById(R.id.image_hasnew);


		// All five rows share this fragment's onClick, which switches on the view id.
		findViewById(R.id.rl_pension).setOnClickListener(this);
		findViewById(R.id.rl_card).setOnClickListener(this);
		findViewById(R.id.rl_message).setOnClickListener(this);
		findViewById(R.id.rl_gesture).setOnClickListener(this);
		findViewById(R.id.rl_setting).setOnClickListener(this);
		
		// Removes the title bar's left button and sets the tab title.
		getTitlebarView().hideLeftButton().setTitleRes(R.string.my_pension);
	}

	@Override
	public void onResume() {
		super.onResume();
		//根据通知状态，显示隐藏是否有红点
		if(UserLocalData.getNoticeStatus()){
			image_hasnew.setVisibility(View.VISIBLE);
		}else{
			// GONE, not INVISIBLE, so the dot takes up no layout space while hidden.
			image_hasnew.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_pension://我的养老金
			startActivity(new Intent(getActivity(),PensionBalanceActivity.class));
			break;
		case R.id.rl_card://我的银行卡
			startActivity(new Intent(getActivity(),MyCardActivity.class));
			break;
		case R.id.rl_message://消息中心
			startActivity(new Intent(getActivity(),MessageActivity.class));
			break;
		case R.id.rl_gesture://手势密码
			startActivity(new Intent(getActivity(),MineSetGesturePwdActivity.class));//设置手势密码界面
			break;
		case R.id.rl_setting://系统设置
			Intent intent = new Intent(getActivity ( ),SettingActivity.class);
			// Started for a result, not with startActivity, so a logout from settings can be seen
			// in onActivityResult.
			startActivityForResult(intent, REQUEST_CODE_SETTING);
			break;
		}
	}
   // 当前系统时间
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onShow (Intent intent ) {
		
		// Makes a new formatter on each call with the device's default locale and time zone: a
		// four-digit year, then a two-digit month and day, joined by hyphens.
		tv_today.setText (new SimpleDateFormat( "yyyy-MM-dd").format (new Date()) );
	    //界面最下面，刷新时间
	    tv_sq.setText (DateUtils.getCurrentTime ());
	    
		UserInfoResponse info = UserLocalData.getUserInfo();
		// If there is no cached info or the name is empty, the text is left alone and keeps the
		// layout default or an earlier value.
		if(info != null && !TextUtils.isEmpty(info.getCusname())){
			tv_truth_name.setText(info.getCusname());
		}	
		String userid = AccessTokenKeeper.getUserid();
		// Same rule as the name: an empty or missing user ID leaves the view unchanged.
		if(!TextUtils.isEmpty (userid )){
			tv_user_name.setText(userid);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    // Call the base class first so it still sees every result before this fragment reacts.
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    switch ( requestCode )
	    {
	        case REQUEST_CODE_SETTING:
	        {
	            // 从设置页面返回且结果码为1时，重新启动引导界面
	            if ( resultCode == SettingActivity.RESULT_CODE_LOGOUT )
	            {
	                // Any other result code from settings, such as a plain back press, leaves the
	                // user on this tab.
	                getHomeActivity().startCoverPageActivity ( );
	            }
	            break;
	        }
	    }
	}
}
