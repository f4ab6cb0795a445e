/*
 * Backs a list of dated income rows that can show one of three values, chosen by mType. Types 0
 * and 1 read from the rate list and type 2 reads from the total-income list, so the list in use
 * must match the current type. setIncomeRateList and setTotalIncomeList store the new list,
 * recompute that list's maximum values and then refresh the view. getView reuses rows through a
 * ViewHolder tag, and bindData then fills the date and the value of each row.
 */
package com.welmenix.bocop.pension.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.income.IncomeRateInfo;
import com.welmenix.bocop.pension.bean.income.TotalIncomeInfo;
import com.welmenix.bocop.pension.utils.DateUtils;
import com.welmenix.bocop.pension.utils.MyTextUtils;

import java.util.List;

public class IncomeAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<IncomeRateInfo> mIncomeRateList;
	private List<TotalIncomeInfo> mTotalIncomeList;
	// 0: yield rate, 1: fund income, 2: total dividend
	private int mType;
	
	public IncomeAdapter(Context context,int type){
		mContext = context;
		mType = type;
	}

	@Override
	public int getCount() {
		// Type 2 counts the total-income list and every other type counts the rate list. A list
		// that has not been set counts as zero rows, so the view stays empty until the matching
		// setter runs.
		if(mType == 2){
			return mTotalIncomeList == null ? 0 : mTotalIncomeList.size();
		}else{
			return mIncomeRateList == null ? 0 : mIncomeRateList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if(mType == 2){
			return mTotalIncomeList == null ? null : mTotalIncomeList.get(position);
		}else{
			return mIncomeRateList == null ? null : mIncomeRateList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView == null){
			// A new row is inflated only when there is no view to recycle, and its two TextViews
			// are cached in the tag so later calls skip findViewById.
			convertView = View.inflate(mContext, R.layout.item_income, null);
			vh = new ViewHolder();
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			vh.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		bindData(vh,position);
		return convertView;
	}
	
	private void bindData(ViewHolder vh, int position) {
		setTime(vh,position);
		setValue(vh,position);
	}
	
	private void setTime(ViewHolder vh, int position) {
		// The date field is chosen by the item's runtime class, so it follows whichever list
		// getItem is reading from for the current type.
		Object obj = getItem(position);
		if(obj instanceof IncomeRateInfo){
			IncomeRateInfo incomeRateInfo = (IncomeRateInfo) obj;
			vh.tv_date.setText(DateUtils.formatDate(incomeRateInfo.getCurrentDate()));
		}else if(obj instanceof TotalIncomeInfo){
			TotalIncomeInfo totalIncomeInfo = (TotalIncomeInfo) obj;
			vh.tv_date.setText(DateUtils.formatDate(totalIncomeInfo.getDivdate()));
		}
	}
	
	private void setValue(ViewHolder vh, int position) {
		// Types 0 and 1 both cast the item to IncomeRateInfo but show different fields: the yield
		// gets a "%" suffix and the fund income gets the yuan string resource appended.
		if(mType == 0){
			IncomeRateInfo incomeRateInfo = (IncomeRateInfo) getItem(position);
			vh.tv_value.setText(incomeRateInfo.getFormatYield()+"%");
		}else if(mType == 1){
			IncomeRateInfo incomeRateInfo = (IncomeRateInfo) getItem(position);
			vh.tv_value.setText(incomeRateInfo.getFormatFundIncome()+mContext.getString(R.string.yuan));
		}else if(mType == 2){
			TotalIncomeInfo totalIncomeInfo =  (TotalIncomeInfo) getItem(position);
			vh.tv_value.setText(totalIncomeInfo.getFormatDividend()+mContext.getString(R.string.yuan));
		}
	}
	
	private static class ViewHolder{
		TextView tv_date;
		TextView tv_value;
	}
	
	public void setType(int type){
		// Values outside 0..2 are ignored and the previous type is kept. The new type is only
		// stored here, so rows change the next time the adapter redraws.
		if(type >= 0 && type <= 2){
			mType = type;
		}
	}

	public void setIncomeRateList(List<IncomeRateInfo> data) {
		mIncomeRateList = data;
		// The maxima are recomputed before notifyDataSetChanged so they already match the new list
		// when rows redraw. A null list throws in the loop inside calcMaxIncomeRate.
		calcMaxIncomeRate();
		notifyDataSetChanged();
	}
	
	/**
	 * These hold the highest parsed yield and fund income in the current rate list. They are
	 * protected so other code can read them.
	 */
	protected double max_seven;
	protected double max_tt;
	/**
	 * 计算最大收益率
	 */
	private void calcMaxIncomeRate() {
		// Both running maxima start at 0, so zero or negative values leave the result at 0. For
		// example, yields "3.1" and "4.2" give max_seven 4.2.
		double temp_max_tt = 0;
		double temp_max_seven = 0;
		for(IncomeRateInfo info : mIncomeRateList){
			double seven = MyTextUtils.parseDouble(info.getYield());
			double ten = MyTextUtils.parseDouble(info.getFundIncome());
			if(seven > temp_max_seven){
				temp_max_seven = seven;
			}
			if(ten > temp_max_tt){
				temp_max_tt = ten;
			}
		}
		max_seven = temp_max_seven;
		max_tt = temp_max_tt;
	}


	public void setTotalIncomeList(List<TotalIncomeInfo> data) {
		mTotalIncomeList = data;
		calcMaxTotalIncome();
		notifyDataSetChanged();
	}

	/**
	 * This holds the highest parsed dividend in the current total-income list.
	 */
	protected double max_total;

	/**
	 * 计算最大总收益
	 */
	private void calcMaxTotalIncome() {
		// The running maximum starts at 0 as in calcMaxIncomeRate. For example, dividends "5" and
		// "12.5" give max_total 12.5.
		double temp_max_total = 0;
		for(TotalIncomeInfo info : mTotalIncomeList){
			double total = MyTextUtils.parseDouble(info.getDividend());
			if(total > temp_max_total){
				temp_max_total = total;
			}
		}
		max_total = temp_max_total;
	}
}
