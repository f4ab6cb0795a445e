/*
 * Fills a share dialog with one labelled icon per UmShareInfo, placing the icon above its title in
 * a single TextView. The list comes only from the constructor. The item click listener is stored
 * through its setter for outside use.
 */
package com.welmenix.bocop.pension.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.UmShareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享界面的dialog适配器
 */
public class ShareAdapter extends BaseAdapter {
	private Context mContext;

	/**
	 * The empty default list is always replaced by the constructor argument, so passing null makes
	 * getCount throw.
	 */
	private List<UmShareInfo> uInfos = new ArrayList<UmShareInfo>();


	protected onItemTextViewClickListener listener;

	public ShareAdapter(Context mContext, List<UmShareInfo> uInfos) {
		super();
		this.mContext = mContext;		
		this.uInfos = uInfos;
	}

	@Override
	public int getCount() {
		return uInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return uInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_share_dialog,
					null);
			// 优化viewholder
			vh = new ViewHolder();
			vh.tvShare = (TextView) convertView.findViewById(R.id.tv_share);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// 填内容
		UmShareInfo uInfo = uInfos.get(position);
		vh.tvShare.setText(uInfo.title);
		// The drawable goes into the top slot of the TextView, with 0 for the other three sides so
		// they stay empty.
		vh.tvShare.setCompoundDrawablesWithIntrinsicBounds(0, uInfo.resId, 0, 0);
		
		return convertView;
	}
	
	private class ViewHolder {
		private TextView tvShare;
	}

	
	public void setonItemTextViewClickListener(onItemTextViewClickListener l){
		listener=l;
	}
	/**
	 * Callback for a click on an item's text, which receives the row's position in the adapter.
	 */
	public interface onItemTextViewClickListener{
		void onItemTextViewClick(int position);
	}
}
