/*
 * Dialog that lists cards through a DialogCardSelectAdapter. Tapping a row marks it focused in the
 * adapter and notifies the registered listener at once. The dialog then closes 300 ms later. The
 * other public methods pass straight through to the adapter, which holds the card list and focus
 * state.
 */
package com.welmenix.bocop.pension.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.adapter.DialogCardSelectAdapter;
import com.welmenix.bocop.pension.bean.card.CardInfo;
import com.welmenix.bocop.pension.common.GlobaleParms;

import java.util.List;

public class CardSelectDialog extends Dialog{

	private ListView lv;
	Handler handler = new Handler();
	DialogCardSelectAdapter adapter;
	AdapterView.OnItemClickListener mOnItemClickListener;
	public CardSelectDialog(Context context) {
		super(context,R.style.dialog);
		setContentView(View.inflate(context, R.layout.dialog_card_select, null));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, final long id) {
				//等0.3s，点击效果
				adapter.setFocusedIndex(position);
				// The dismissal is posted, not run directly, so the outer listener below is called
				// first, while the dialog is still showing.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismiss();
					}
				}, 300);
				// The view argument is passed as null, so listeners must read the card by position
				// rather than from the view.
				if(mOnItemClickListener!=null)mOnItemClickListener.onItemClick(parent, null, position, id);
			}
		});
		// The item-click handler reads this field only when a row is clicked, so creating the
		// adapter after registering the handler still works.
		adapter = new DialogCardSelectAdapter(context);
		lv.setAdapter(adapter);
		// The title bar colour comes from the global current fund's style, so that fund must be
		// set before this dialog is constructed.
		findViewById(R.id.rl_title).setBackgroundResource(GlobaleParms.currentFund.style.title_bg_res);
		getWindow().setWindowAnimations(R.style.Animation_Alpha);
	}
	public void setCardInfos(List<CardInfo> cardInfos){
		adapter.setCardInfos(cardInfos);
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener l){
		mOnItemClickListener = l;
	}
	public void removeFocusedToTop(){
		adapter.removeFocusedToTop();
	}
	public CardInfo getItem(int i){
		return adapter.getItem(i);
	}
	public List<CardInfo> getCardInfos() {
		return adapter.getCardInfos();
	}
	
}
