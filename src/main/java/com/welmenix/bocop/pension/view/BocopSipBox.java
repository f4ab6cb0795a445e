/*
 * Configures a secure-keyboard password box with a full keyboard, black text and a 6 to 15
 * character length, and keeps the keyboard hidden at start. An internal delegator is installed on
 * the base class. It scrolls an optional container so the box stays above the keyboard, resets the
 * scroll on hide, and hides the keyboard on the done key. It then forwards each event to any
 * delegator the caller set.
 */
package com.welmenix.bocop.pension.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cfca.mobile.sip.CFCASipDelegator;
import cfca.mobile.sip.SipBox;

import com.dratania.ofa.util.Utils;

public class BocopSipBox extends SipBox {

	public BocopSipBox(Activity activity) {
		super(activity);
		init();
	}

	public BocopSipBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setKeyBoardType(COMPLETE_KEYBOARD);
		// 显示输入文字颜色
		setTextColor(getResources().getColor(android.R.color.black));

		// 条件填默认值6	
		setPasswordMinLength(6);
		setPasswordMaxLength(15);

		setRandomKey_S("[a-zA-Z0-9]");
		setOutputValueType(2);

		setPasswordRegularExpression("qGKJv93Rp0OOI53QbOVZpv==");
		// 初始化隐藏sip 输入键盘
		hideSecurityKeyBoard();
		// Calls the base setter directly because the override below only stores the caller's
		// delegator for forwarding.
		super.setSipDelegator(mCFCASipDelegator);
	}

	View mContainerView;

	public void setContainerView(View containerView) {
		mContainerView = containerView;
	}
	
	CFCASipDelegator mSipDelegator;
	@Override
	public void setSipDelegator(CFCASipDelegator delegator) {
		mSipDelegator=delegator;
	}

	private CFCASipDelegator mCFCASipDelegator = new CFCASipDelegator() {
		@Override
		public void beforeKeyboardShow(SipBox sipBox, int keyBoardHeight) {
			if (mContainerView != null) {
				int[] xy = new int[2];
				sipBox.getLocationOnScreen(xy);
				int y = xy[1];
				// Example: screen height 1920, box top 1200 and box height 100 leave 620 px below
				// the box, so an 800 px keyboard scrolls the container by 180.
				int visibleHeight = Utils.getHeightPixels(getContext()) - y - sipBox.getHeight();
				if (visibleHeight < keyBoardHeight) {
					mContainerView.scrollTo(0, keyBoardHeight - visibleHeight);
				}
			}
			if (mSipDelegator!=null) {
				mSipDelegator.beforeKeyboardShow(sipBox, keyBoardHeight);
			}
		}

		@Override
		public void afterKeyboardHidden(SipBox sipBox, int keyBoardHeight) {
			if (mContainerView != null) {
				mContainerView.scrollTo(0, 0);
			}
			if (mSipDelegator!=null) {
				mSipDelegator.afterKeyboardHidden(sipBox, keyBoardHeight);
			}
		}

		@Override
		public void afterClickDown(SipBox sipBox) {
			sipBox.hideSecurityKeyBoard();
			if (mSipDelegator!=null) {
				mSipDelegator.afterClickDown(sipBox);
			}
		}
	};

}
