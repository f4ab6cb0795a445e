/*
 * Backs a list of auto-deal records, binding each card's tail number, finished amount and minimum
 * amount into a recycled row. The list is kept by reference, so the remove and replace helpers
 * change the caller's list, and they refresh the view only when a change happened.
 */
package com.welmenix.bocop.pension.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.autodeal.AutoDealInfo;

import java.util.List;

public class AutoDealInfoAdapter extends BaseAdapter {
	private Context context;
	private List<AutoDealInfo> data;

	public AutoDealInfoAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so the list has no rows before setData.
		return data != null ? data.size() : 0;
	}

	@Override
	public AutoDealInfo getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<AutoDealInfo> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public void removeItem(AutoDealInfo info) {
		if (data != null && data.remove(info)) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes by index, unlike the object overload; the refresh is skipped when the removed slot
	 * held null.
	 */
	public void removeItem(int position) {
		if (data != null && data.remove(position) != null) {
			notifyDataSetChanged();
		}
	}

	public void replaceItem(int position, AutoDealInfo info) {
		if (data != null) {
			AutoDealInfo target = data.get(position);
			// A slot that holds null is left as it is; otherwise the new record takes the same
			// index, so the row keeps its place.
			if (target != null && data.remove(position) != null) {
				data.add(position, info);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is inflated once and its views are cached in the tag; later calls only rebind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_auto_deal, null);
			ViewHolder vh = new ViewHolder();
			vh.tv_after_body = (TextView) convertView.findViewById(R.id.tv_after_body);
			vh.tv_finish_amount = (TextView) convertView.findViewById(R.id.tv_finish_amount);
			vh.tv_min_amount = (TextView) convertView.findViewById(R.id.tv_min_amount);
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(vh);
		}
		bindData(position, (ViewHolder) convertView.getTag());
		return convertView;
	}

	private void bindData(int position, ViewHolder vh) {
		AutoDealInfo info = getItem(position);
		vh.tv_after_body.setText("尾号 " + info.getCardnoAfterbody());
		vh.tv_finish_amount.setText(info.getFinishMoney());
		vh.tv_min_amount.setText(info.getMinAmount());
	}

	static class ViewHolder {
		TextView tv_after_body;
		TextView tv_max_pay_amount;
		TextView tv_min_amount;
		TextView tv_date;
		TextView tv_finish_amount;
	}

}
