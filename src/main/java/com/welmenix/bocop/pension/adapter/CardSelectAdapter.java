/*
 * Backs a debit card picker list in which each row shows the card's tail number. A check mark
 * appears on the focused row. The focused index starts at 0, and setFocusedIndex refreshes the
 * list only when the index changes. setCardList swaps the list and refreshes.
 */
package com.welmenix.bocop.pension.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.card.CardInfo;

import java.util.List;

/**
 * ClassName: CardSelectAdapter <br/>
 * Description: 选择借记卡列表适配器 <br/>
 */
public class CardSelectAdapter extends BaseAdapter {

	private Context mContext;
	private List<CardInfo> mCardList;
	
	/**
	 * Index of the row showing the mark. It isn't checked against the list size, so a value
	 * outside the list marks no row.
	 */
	private int mFocusedIndex = 0;

	/**
	 * Creates a new instance of CardSelectAdapter.
	 *
	 * @param context
	 */
	public CardSelectAdapter(Context context) {
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return mCardList == null ? 0: mCardList.size();
	}

	@Override
	public CardInfo getItem(int position) {
		return mCardList == null ? null: mCardList.get(position);
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_select_card, null);
			holder = new ViewHolder();
			holder.tv_card = (TextView) convertView.findViewById(R.id.tv_card);
			holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		CardInfo card = getItem(position);
		holder.tv_card.setText("借记卡 尾号" + card.getCardnoAfterbody());
		// INVISIBLE rather than GONE keeps the mark's space in the row whether or not it shows.
		holder.iv_selected.setVisibility(position == mFocusedIndex ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
	
	public int getFocusedIndex(){
		return mFocusedIndex;
	}
	
	public void setFocusedIndex(int index){
		if(index == mFocusedIndex){
			return;
		}
		
		mFocusedIndex = index;
		notifyDataSetChanged();
	}
	
	public void setCardList(List<CardInfo> cardList){
		this.mCardList = cardList;
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the stored list itself, so changes to it affect this adapter.
	 */
	public List<CardInfo> getCardInfos(){
		return mCardList;
	}

	private static class ViewHolder{
		TextView tv_card;
		ImageView iv_selected;
		
	}
}
