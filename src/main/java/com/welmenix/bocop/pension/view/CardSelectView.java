/*
 * Row that shows a card's tail number and balance, and opens a CardSelectDialog so the user can
 * pick another card. The row only responds once a non-empty card list has been set and the view is
 * enabled. Picking a card updates the row and notifies the listener. When the dialog closes, the
 * focused card is moved to the top of its list.
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.card.CardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡选择View
 * 
 */
public class CardSelectView extends LinearLayout{

	private TextView tv_card;
	private TextView tv_money;
	private View rl_select_card;
	private View iv_arrow;
	CardInfo mCardInfo;
	CardSelectDialog mCardDialog;
	boolean mEnabled = true;
	private List<CardInfo> mCardInfos;
	OnCardSelectListener mOnCardSelectListener;
	
	public CardSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_card_select,this);
		rl_select_card = findViewById(R.id.rl_select_card);
		iv_arrow = findViewById(R.id.iv_arrow);
		tv_card = (TextView) findViewById(R.id.tv_card);
		tv_money = (TextView) findViewById(R.id.tv_money);
		mCardDialog = new CardSelectDialog(context);
		mCardDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The card is read from the dialog's adapter by position, so it matches the order
				// the dialog currently shows.
				mCardInfo = mCardDialog.getItem(position);
				setCurrentCardInfo(mCardInfo);
				if(mOnCardSelectListener!=null)mOnCardSelectListener.onSelectCard(mCardInfo);
			}
		});
		mCardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mCardDialog.removeFocusedToTop();	//选中项移到最前，再次点击时仍为选中态
			}
		});
		rl_select_card.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mEnabled)mCardDialog.show();
			}
		});
		// The row stays unclickable until setCardInfos supplies at least one card.
		rl_select_card.setClickable(false);
	}
	/**
	 * 选择卡
	 * @param outCardInfos
	 */
	public void setCardInfos(List<CardInfo> outCardInfos) {
		// A null or empty list is ignored, so the card already displayed and the clickable state
		// stay as they were.
		if(outCardInfos==null||outCardInfos.size()==0)return;
		mCardInfos = outCardInfos;
		rl_select_card.setClickable(true);
		iv_arrow.setVisibility(View.VISIBLE);
		mCardDialog.setCardInfos(outCardInfos);
		// The first card in the list becomes the displayed default.
		setCurrentCardInfo(outCardInfos.get(0));
		// The current enabled flag is reapplied, so the background and arrow reflect the list that
		// has just been loaded. If the view is disabled, this undoes the clickable and arrow
		// changes made above.
		setEnabled(mEnabled);
	}
	/**
	 * 设置默认显示卡
	 * @param info
	 */
	public void setCardInfo(final CardInfo info) {
		// A single card is wrapped in a one-element list and goes through the same path as a full
		// list. A null card is ignored.
		if(info!=null)setCardInfos(new ArrayList<CardInfo>(){
			private static final long serialVersionUID = 1L;
		{
			add(info);
		}});
	}
	public interface OnCardSelectListener{
		void onSelectCard(CardInfo cardInfo);
	}
	public void setOnCardSelectListener(OnCardSelectListener onCardSelectListener) {
		this.mOnCardSelectListener = onCardSelectListener;
	}
	public void setCurrentCardInfo(CardInfo cardInfo) {
		// The card must be non-null, because both getters are called on it directly.
		setCardnoAfterbody(cardInfo.getCardnoAfterbody());
		setFormatBalance(cardInfo.getFormatBalance());
	}
	private void setCardnoAfterbody(String cardnoAfterbody) {
		tv_card.setText("尾号" + cardnoAfterbody);
	}
	private void setFormatBalance(String formatBalance) {
		// The balance is rendered as HTML: a grey label, then the amount in red followed by the
		// currency unit.
		tv_money.setText(Html.fromHtml("<span><font size='16' color='#A6A6A6'>余额&nbsp;&nbsp;</font>" + " <font size='16' color='#D04629'>"
		+ formatBalance + "元</font></span>"));
	}
	@Override
	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
		this.setClickable(!enabled);
		// The row opens the dialog only when the view is enabled and at least one card is loaded.
		// In every other case it gets a white background and a hidden arrow; INVISIBLE keeps the
		// arrow's space in the layout.
		if(enabled && mCardInfos!=null && mCardInfos.size()>0){
			rl_select_card.setClickable(true);
			rl_select_card.setBackgroundResource(R.color.item_card_select_selector);
			iv_arrow.setVisibility(View.VISIBLE);
		}else{
			rl_select_card.setBackgroundResource(R.color.white);
			iv_arrow.setVisibility(View.INVISIBLE);
			rl_select_card.setClickable(false);
		}
	}
	
}
