/*
 * Lists trading records in a load-more list, one row per record showing type, result, amount and
 * date-time. Rows alternate between white and a background color the caller sets. State and type
 * codes are mapped to labels, and unknown codes are shown raw. setData swaps in the record list,
 * and getLastInfo exposes its final record.
 */
package com.welmenix.bocop.pension.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.business.TradingDetailInfo;
import com.welmenix.bocop.pension.utils.DateUtils;
import com.welmenix.bocop.pension.utils.MyTextUtils;
import com.welmenix.bocop.pension.view.LoadMoreAdapter;

import java.util.List;

/**
 * 业务记录单adapter
 */
public class BusinessNotesAdapter extends LoadMoreAdapter {
	private Context mContext;
	private List<TradingDetailInfo> mList;
	private int colorValue; // 设置某一颜色中相间的颜色

	public BusinessNotesAdapter(Context context) {
		super(context, 20);
		mContext = context;
	}

	@Override
	public int getChildCount() {
		// A null list counts as zero rows for the base adapter.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public TradingDetailInfo getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getChildView(int position, View convertView, ViewGroup parent) {
		// Only a RelativeLayout is taken as a recycled row. Any other view, or none, is replaced
		// by a fresh inflate with a new ViewHolder tag.
		if (convertView == null || !(convertView instanceof RelativeLayout)) {
			convertView = View.inflate(mContext, R.layout.item_business_notes,
					null);
			ViewHolder vh = new ViewHolder();
			vh.rl_select_card = (RelativeLayout) convertView
					.findViewById(R.id.rl_select_card);
			vh.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			vh.tv_result = (TextView) convertView.findViewById(R.id.tv_result);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(vh);
		}
		bindData((ViewHolder) convertView.getTag(), position);
		return convertView;
	}

	private void bindData(ViewHolder vh, int position) {

		vh.rl_select_card.setBackgroundResource(R.color.white);
		// Even positions are white and odd positions take colorValue, which stays 0 until
		// setBgColor is called. For example, rows 0, 2 and 4 are white, and rows 1 and 3 use the
		// set color.
		if (position % 2 == 0) {
			vh.rl_select_card
					.setBackgroundColor(mContext.getResources().getColor(
							R.color.white));
		} else {
			vh.rl_select_card.setBackgroundColor(getBgColor());
		}
		TradingDetailInfo tradingDetailInfo = getItem(position);
		// States "1" to "5" each map to one string resource; any other state value is shown as it
		// is.
		if ("1".equals(tradingDetailInfo.getTranState())) {
			vh.tv_result.setText(mContext.getString(R.string.fund_trans_success));
		} else if ("2".equals(tradingDetailInfo.getTranState())) {
			vh.tv_result.setText(mContext.getString(R.string.fund_trans_apply_success));
		} else if ("3".equals(tradingDetailInfo.getTranState())) {
			vh.tv_result.setText(mContext.getString(R.string.fund_offtake_success));
		} else if ("4".equals(tradingDetailInfo.getTranState())) {
			vh.tv_result.setText(mContext.getString(R.string.fund_offtake_fail));
		} else if ("5".equals(tradingDetailInfo.getTranState())) {
			vh.tv_result.setText(mContext.getString(R.string.fund_trans_ing));
		} else {
			vh.tv_result.setText(tradingDetailInfo.getTranState());
		}

		// Types "1" (buy) and "4" (auto buy) show a "+" amount in orange. Types "2" (quick sale)
		// and "3" (normal sale) show a "-" amount in green. Other types show the raw type code and
		// the plain amount in black, so a reused row keeps nothing of its last record.
		if ("1".equals(tradingDetailInfo.getTranType()) || "4".equals(tradingDetailInfo.getTranType())) {
			if("1".equals(tradingDetailInfo.getTranType())){
				vh.tv_type.setText("买入");
			}else{
				vh.tv_type.setText("自动买入");
			}
			vh.tv_money.setTextColor(mContext.getResources().getColor(R.color.pension_oriange));
			vh.tv_money.setText("+" + MyTextUtils.addZero(tradingDetailInfo.getTranAmount(), 2));
		} else if ("2".equals(tradingDetailInfo.getTranType()) || "3".equals(tradingDetailInfo.getTranType())) {
			if("2".equals(tradingDetailInfo.getTranType())){
				vh.tv_type.setText("快速卖出");
			}else{
				vh.tv_type.setText("普通卖出");
			}
			vh.tv_money.setTextColor(mContext.getResources().getColor(R.color.pension_green));
			vh.tv_money.setText("-" + MyTextUtils.addZero(tradingDetailInfo.getTranAmount(), 2));
		} else {
			vh.tv_type.setText(tradingDetailInfo.getTranType());
			vh.tv_money.setTextColor(mContext.getResources().getColor(R.color.black));
			vh.tv_money.setText(MyTextUtils.addZero(tradingDetailInfo.getTranAmount(), 2));
		}

		// The date goes through DateUtils.formatDate and the time through formatTime, joined by
		// one space.
		vh.tv_time.setText(DateUtils.formatDate(tradingDetailInfo.getTranDate()) + " "
				+ formatTime(tradingDetailInfo.getTranTime()));
	}

	/**
	 * 将 132323 -> 13:23
	 * 
	 * @param time
	 * @return
	 */
	public static String formatTime(String time) {
		// Anything that isn't exactly six digits, null included, is returned unchanged. For six
		// digits, the last two are dropped first, then ':' goes in at index 2.
		if(time != null && time.matches("\\d{6}")) {
			StringBuilder sb = new StringBuilder(time);
			sb.delete(4, 6);
			sb.insert(2, ":");
			return sb.toString();
		}
		return time;
	}
	
	/**
	 * Only the reference is swapped and no refresh is triggered here, so a notify must follow for
	 * the rows to change.
	 */
	public void setData(List<TradingDetailInfo> list) {
		mList = list;
	}

	/**
	 * 最后一条
	 * 
	 * @return
	 */
	public TradingDetailInfo getLastInfo() {
		// Returns null for a null or empty list.
		return mList == null || mList.isEmpty() ? null : mList.get(mList.size() - 1);
	}

	private static class ViewHolder {
		RelativeLayout rl_select_card;
		TextView tv_type;
		TextView tv_result;
		TextView tv_time;
		TextView tv_money;
	}

	public int getBgColor() {
		return colorValue;
	}

	/**
	 * Takes a color value, not a resource id, since it goes straight to setBackgroundColor.
	 */
	public void setBgColor(int colorValue) {
		this.colorValue = colorValue;
	}
}
