/*
 * Shows message rows on top of LoadMoreAdapter, which asks this class for its row count and row
 * views. Unread status is shown by the title colour. setData only replaces the list without
 * redrawing, and getChildView sets the colour before bindData fills in the title and the publish
 * time.
 */
package com.welmenix.bocop.pension.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.message.MessageInfo;
import com.welmenix.bocop.pension.utils.DateUtils;
import com.welmenix.bocop.pension.view.LoadMoreAdapter;

import java.util.List;

public class MessageAdapter extends LoadMoreAdapter {
	private Context mContext;
	private List<MessageInfo> mList;

	public MessageAdapter(Context context) {
		// Passes 20 to the LoadMoreAdapter constructor.
		super(context,20);
		mContext = context;
	}

	@Override
	public MessageInfo getItem(int position) {
		return mList == null ? null : mList.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getChildCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public View getChildView(int position, View convertView, ViewGroup parent) {
		// A recycled view that is not a RelativeLayout is inflated again, so the ViewHolder cast
		// below only runs on rows built here.
		if (convertView == null || !(convertView instanceof RelativeLayout)) {
			convertView = View.inflate(mContext, R.layout.item_message,
					null);
			ViewHolder holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_source = (TextView) convertView
					.findViewById(R.id.tv_source);
			// 设置convertView的tag为viewholder对象
			convertView.setTag(holder);
		}

		ViewHolder VH = (ViewHolder) convertView.getTag();
		// Status 0 draws the title in black and any other status draws it in gray. The colour is
		// set on every bind because recycled rows keep their old colour otherwise.
		if(mList.get(position).getStatus() == 0){
			VH.tv_title.setTextColor(mContext.getResources().getColor(R.color.black));
		}else{
			VH.tv_title.setTextColor(mContext.getResources().getColor(R.color.gray));
		}

		this.bindData(VH, position);

		return convertView;
	}
	
	private void bindData(ViewHolder vh, int position) {
		vh.tv_title.setText(mList.get(position).getName());
		// The published date is passed through DateUtils.getDateStr together with the Context.
		vh.tv_time.setText(DateUtils.getDateStr(mContext, mList.get(position).getPublishedDate()));
	}

	public void setData(List<MessageInfo> list) {
		mList = list;
	}

	static class ViewHolder {
		TextView tv_title;
		TextView tv_time;
		TextView tv_source;
	}
}
