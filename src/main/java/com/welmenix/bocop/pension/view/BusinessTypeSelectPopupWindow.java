/*
 * Shows a full-screen popup with four choices. Tapping the dismiss area closes it. Tapping one of
 * the four rows sends that row's index (0 to 3) and its fixed title to the registered listener. If
 * no listener is set, row taps do nothing.
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welmenix.bocop.pension.R;

public class BusinessTypeSelectPopupWindow extends PopupWindow{
	public static final int ANIMATION_TIME = 5000;
	OnItemClickListener mItemClickListener;
	public BusinessTypeSelectPopupWindow(Context context) {
		// The inflated layout fills the screen in both directions, and its root must be a
		// LinearLayout for the cast below.
		super(View.inflate(context, R.layout.pop_business_type_select, null), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout ll_container = (LinearLayout) getContentView();
		
		ll_container.findViewById(R.id.view_dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ll_container.findViewById(R.id.ll_all).setOnClickListener(listener);
		ll_container.findViewById(R.id.ll_take_out).setOnClickListener(listener);
		ll_container.findViewById(R.id.ll_save).setOnClickListener(listener);
		ll_container.findViewById(R.id.ll_invest_record).setOnClickListener(listener);
		
		// Colour value 0 is fully transparent, so only the inflated layout is visible.
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.Income_Type_Select_PopupWindow);
	}
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mItemClickListener!=null){
				int index;
				// Any id other than the first three rows maps to index 3, the last entry.
				if(v.getId() == R.id.ll_all) index = 0;
				else if(v.getId() == R.id.ll_take_out) index = 1;
				else if(v.getId() == R.id.ll_save) index = 2;
				else index = 3;
				mItemClickListener.onItemClick(index, getTitle(index));
			}
		}
	};
	public interface OnItemClickListener{
		public void onItemClick(int index,String title);
	}
	public void setOnItemClickListener(OnItemClickListener l){
		this.mItemClickListener = l;
	}
	public static final String getTitle(int index){
		// Index 0, 1 and 2 each get their own title, and every other value falls through to the
		// last title. For example, both 3 and 7 return the same string.
		return index == 0? "明细":(index == 1? "卖出":(index == 2?"买入":"自动买入协议"));
	}
}
