/*
 * Shows the balances of two funds, with JS in slot A (index 0) and ZY in slot B (index 1), and a
 * header line for the selected fund. Both open and close act only while the view is selectable.
 * They show or hide the drop-down container, flip the arrow image, fire the show or dismiss
 * listener, and update the open flag. The check marks shown on open follow selectIdx, which
 * setFundBalance sets when asked to change the selection.
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.utils.MoneyUtils;

/**
 * 基金余额
 * 
 */
public class FundBalanceView extends LinearLayout{

	protected View rl_fund_a,rl_fund_b;
	private TextView tv_fund_a,tv_fund_b,tv_balance;
	private ImageView iv_arrow,iv_fund_a,iv_fund_b;
	private View ll_container;
	protected boolean open;
	private boolean mSelectable;
	protected OnSelectChangeListener mListener;
	private OnDismissListener mDismissListener;
	private OnShowListener mShowListener;
	protected String mFundBalanceA,mFundBalanceB;
	protected static final int DELAY_TIME = 300;
	private int selectIdx;
	public FundBalanceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_fund_balance, this);
		ll_container = findViewById(R.id.ll_container);
		rl_fund_a = findViewById(R.id.rl_fund_a);
		rl_fund_b = findViewById(R.id.rl_fund_b);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_fund_a = (TextView) findViewById(R.id.tv_fund_a);
		tv_fund_b = (TextView) findViewById(R.id.tv_fund_b);
		iv_arrow = ((ImageView) findViewById(R.id.iv_arrow));
		iv_fund_a = ((ImageView) findViewById(R.id.iv_fund_a));
		iv_fund_b = ((ImageView) findViewById(R.id.iv_fund_b));
		// At start the arrow is hidden and the header row cannot be clicked.
		iv_arrow.setVisibility(View.GONE);
		findViewById(R.id.rl_select).setClickable(false);
	}
	
	/**
	 * 打开
	 */
	protected void open() {
		// When the view is not selectable, nothing changes, including the open flag, and no
		// listener fires.
		if (mSelectable) {
			ll_container.setVisibility(View.VISIBLE);
			// A selectIdx of 0 marks fund A. Any other value marks fund B.
			if (selectIdx == 0) {
				iv_fund_a.setVisibility(View.VISIBLE);
				iv_fund_b.setVisibility(View.INVISIBLE);
			} else {
				iv_fund_a.setVisibility(View.INVISIBLE);
				iv_fund_b.setVisibility(View.VISIBLE);
			}
			iv_arrow.setImageResource(R.drawable.arrow_top);
			if (mShowListener != null) {
				mShowListener.onShow();
			}
			open = true;
		}
	}
	/**
	 * 关闭
	 */
	protected void close() {
		if (mSelectable) {
			ll_container.setVisibility(View.GONE);
			iv_arrow.setImageResource(R.drawable.arrow_bottom);
			if (mDismissListener != null) {
				mDismissListener.onDismiss();
			}
			open = false;
		}
	}
	
	public void setFundBalance(String balance,Fund fund,boolean changeSelect) {
		// A null or empty balance is shown and stored as "0.00".
		if(TextUtils.isEmpty(balance))
			balance = "0.00";
		// Only when changeSelect is true are the header and selection updated, and fund must then
		// be non-null. For example, ("", Fund.ZY, true) sets the header to ZY's name with the
		// formatted 0.00, shows B's check mark and sets selectIdx to 1. A fund other than JS or ZY
		// changes the header but leaves the selection as it was.
		if(changeSelect){
			tv_balance.setText(fund.name + " (" + MoneyUtils.formatMoney(balance) + ")");
		
			if(fund==Fund.JS){
				iv_fund_a.setVisibility(View.VISIBLE);
				iv_fund_b.setVisibility(View.INVISIBLE);
				selectIdx = 0;
			}else if(fund==Fund.ZY){
				iv_fund_a.setVisibility(View.INVISIBLE);
				iv_fund_b.setVisibility(View.VISIBLE);
				selectIdx = 1;
			}
		}
		// The slot row and its stored balance update whatever changeSelect is. The stored value is
		// the raw string, while the row shows the formatted amount.
		if(fund==Fund.JS){
			mFundBalanceA = balance;
			tv_fund_a.setText(fund.name + " (" + MoneyUtils.formatMoney(balance) + ")");
		}else if (fund == Fund.ZY) {
			mFundBalanceB = balance;
			tv_fund_b.setText(fund.name + " ("  + MoneyUtils.formatMoney(balance) + ")");
		}
	}
	/**
	 * 切换基金按钮监听
	 */
	public interface OnSelectChangeListener{
		public void onChange(int index,String title,Fund fund);
	}
	/**
	 * 关闭监听
	 *
	 */
	public interface OnDismissListener{
		public void onDismiss();
	}
	/**
	 * 开启监听
	 *
	 */
	public interface OnShowListener{
		public void onShow();
	}
	public void setOnSelectChangeListener(OnSelectChangeListener listener){
		this.mListener = listener;
	}
	public void setOnDismissListener(OnDismissListener listener){
		this.mDismissListener = listener;
	}
	
	public void setOnShowListener(OnShowListener listener){
		this.mShowListener = listener;
	}
	public void setSelectable(boolean selectable){
		mSelectable = selectable;
		// Turning selection off hides the container but does not reset the open flag or the arrow
		// image. Because close requires selectability, it cannot be used afterwards to reset them.
		if(!mSelectable){
			ll_container.setVisibility(View.GONE);
		}
	}
	
}
