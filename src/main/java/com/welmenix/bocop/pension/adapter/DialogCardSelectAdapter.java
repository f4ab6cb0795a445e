/*
 * Backs the card list inside a selection dialog. Each row shows the card tail number, an optional
 * balance and a check mark on the focused row. The focus starts at 0, and setFocusedIndex and
 * setCardInfos refresh the list. removeFocusedToTop reorders the stored list without a refresh,
 * leaving that to the caller.
 */
package com.welmenix.bocop.pension.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.card.CardInfo;

import java.util.List;

public class DialogCardSelectAdapter extends BaseAdapter {
	private Context mContext;
	private List<CardInfo> mCardInfos;
	private int mFocusedIndex = 0;

	public DialogCardSelectAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mCardInfos != null ? mCardInfos.size() : 0;
	}

	@Override
	public CardInfo getItem(int position) {
		return mCardInfos != null ? mCardInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_dialog_select_card, null);
			vh = new ViewHolder();
			vh.tv_card = (TextView) convertView.findViewById(R.id.tv_card);
			vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			vh.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
			vh.ll_container = convertView.findViewById(R.id.ll_container);
			convertView.setTag(vh);
		}
		vh = (ViewHolder) convertView.getTag();
		CardInfo info = mCardInfos.get(position);
		vh.tv_card.setText("借记卡(尾号" + info.getCardnoAfterbody() + ")");
		// The balance row is hidden when the balance is null or empty. It is shown again when a
		// recycled row gets a card with a balance.
		if(!TextUtils.isEmpty(info.getBalance())){
			vh.tv_money.setText(info.getFormatBalance());
			vh.ll_container.setVisibility(View.VISIBLE);
		}else{
			vh.ll_container.setVisibility(View.GONE);
		}
		vh.iv_selected.setVisibility(position == mFocusedIndex ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	public int getFocusedIndex() {
		return mFocusedIndex;
	}

	public void setFocusedIndex(int index) {
		// The same index returns early, so no redundant refresh happens.
		if (index == mFocusedIndex) { return; }
		mFocusedIndex = index;
		notifyDataSetChanged();
	}

	public void setCardInfos(List<CardInfo> list) {
		mCardInfos = list;
		notifyDataSetChanged();
	}


	/**
	 * Moves the focused card to index 0 of the stored list without a refresh; the focus follows it.
	 * Throws if the focused index is outside the list.
	 */
	public void removeFocusedToTop(){
		if(mCardInfos != null){
			// For example, cards [A, B, C] with focus 2 become [C, A, B] with focus 0: remove
			// returns C, which is then inserted at the front.
			mCardInfos.add(0, mCardInfos.remove(mFocusedIndex));
			mFocusedIndex = 0;
		}
	}

	public List<CardInfo> getCardInfos() {
		return mCardInfos;
	}

	private static class ViewHolder {
		TextView tv_card;
		TextView tv_money;
		ImageView iv_selected;
		View ll_container;
	}

}
