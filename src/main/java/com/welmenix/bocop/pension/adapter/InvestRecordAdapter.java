/*
 * Lists investment plan records on top of LoadMoreAdapter, which asks this class for its row count
 * and row views through getChildCount and getChildView. setData only swaps the list, so the caller
 * has to trigger a redraw. bindData turns the record's transaction code into an icon and a label,
 * then shows the card tail and the minimum amount.
 */
package com.welmenix.bocop.pension.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.autodeal.InvestItem;
import com.welmenix.bocop.pension.utils.DateUtils;
import com.welmenix.bocop.pension.utils.MyTextUtils;
import com.welmenix.bocop.pension.view.LoadMoreAdapter;

import java.util.List;

public class InvestRecordAdapter extends LoadMoreAdapter {
	private Context context;
	private List<InvestItem> mList;

	public InvestRecordAdapter(Context context) {
		// Passes 10 to the LoadMoreAdapter constructor.
		super(context, 10);
		this.context = context;

	}


	@Override
	public int getChildCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public InvestItem getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getChildView(int position, View convertView, ViewGroup parent) {
		// Only a recycled RelativeLayout is reused. Any other view is replaced by a fresh
		// inflation, so the later getTag cast only runs on views that carry a ViewHolder.
		if (convertView == null || !(convertView instanceof RelativeLayout)) {
			convertView = View.inflate(context, R.layout.item_invest_record, null);
			ViewHolder holder = new ViewHolder();

			holder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_status);
			holder.tvCardEnd = (TextView) convertView.findViewById(R.id.tv_card_end);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvMinAlmount = (TextView) convertView.findViewById(R.id.tv_min_amount);
			// 设置convertView的tag为viewholder对象
			convertView.setTag(holder);
		}
		ViewHolder VH = (ViewHolder) convertView.getTag();

		bindData(VH,position);
		return convertView;
	}

	static class ViewHolder {
		ImageView ivStatus;
		TextView tvCardEnd;
		TextView tvStatus;
		TextView tvDate;
		TextView tvTime;
		TextView tvMinAlmount;

	}
	
	public void setData(List<InvestItem> data) {
		mList = data;
		
	}
	
	private void bindData(ViewHolder vh, int position) {
		// This reads mList directly, so setData must have been called before any row is drawn.
		InvestItem item=mList.get(position);
		if(vh == null||item==null){
			return;
		}
		String tranType=item.getTranType();
		String tranDate=item.getTranDate();
		// Codes "01", "02" and "03" each set their own icon, label and formatted date, and each
		// needs both tranType and tranDate to be non-empty. Any other code, or an empty field,
		// leaves those three views as they were, so a recycled row keeps the values from its
		// previous record.
		if(!TextUtils.isEmpty(tranType)&&!TextUtils.isEmpty(tranDate)&&tranType.equals("01")){
			vh.ivStatus.setBackgroundResource(R.drawable.invest_new);
			vh.tvStatus.setText("新建日期");
			vh.tvDate.setText(DateUtils.formatDate(tranDate));
		}else if(!TextUtils.isEmpty(tranType)&&!TextUtils.isEmpty(tranDate)&&tranType.equals("02")){
			vh.ivStatus.setBackgroundResource(R.drawable.invest_modify);
			vh.tvStatus.setText("修改日期");
			vh.tvDate.setText(DateUtils.formatDate(tranDate));
		}else if(!TextUtils.isEmpty(tranType)&&!TextUtils.isEmpty(tranDate)&&tranType.equals("03")){
			vh.ivStatus.setBackgroundResource(R.drawable.invest_cancel);
			vh.tvStatus.setText("取消日期 ");
			vh.tvDate.setText(DateUtils.formatDate(tranDate));
		}
		item.getPayRound();
		item.getAssignDay();
		// Shows a fixed prefix followed by the tail of the card number produced by
		// MyTextUtils.getCardAfterBody.
		vh.tvCardEnd.setText("尾号  "+MyTextUtils.getCardAfterBody(item.getCardNo()));
		vh.tvMinAlmount.setText(item.getMinAmount());
	}
}
