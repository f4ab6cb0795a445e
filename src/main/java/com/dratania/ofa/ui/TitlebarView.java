/*
 * Configurable title bar inflated from a layout described by one process-wide TitlebarConfig,
 * which setConfig must install before any TitlebarView is constructed. initView inflates that
 * layout into this RelativeLayout and locates the root, both buttons and the title by the
 * configured ids. When hosted by an Activity, it also makes both buttons finish that Activity. The
 * chainable setters then replace text, backgrounds and listeners. The ById helpers reach any other
 * view in the inflated tree and silently skip ids that are missing or of the wrong type.
 */
package com.dratania.ofa.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitlebarView extends RelativeLayout {
	private static final String TAG="TitlebarView";
	
	public TitlebarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public TitlebarView(Context context) {
		super(context);
		initView(context);
	}
	
	/**
	 * Static, so one configuration is shared by every title bar; each initView reads it again.
	 */
	private static TitlebarConfig config;
	
	private Button leftButton;
	private TextView titleView;
	private Button rightButton;
	/**
	 * Package-visible so the finish listeners can cast it to Activity.
	 */
	Context context;
	private View rootView;
	
	private void initView(Context context) {
		Log.d(TAG, "TitlebarView init");
		// A missing configuration fails here at construction, with a message pointing to the
		// Application setup.
		if(config==null){
			throw new IllegalArgumentException("请检查是否在Application里面配置TitlebarView，或者你的Application类有没有在AndroidManifest文件中配置?");
		}
		this.context=context;
		// The Integer ids are unboxed here and below, so a configured id left null throws
		// NullPointerException.
		inflate(context, config.getLayoutId(), this);
		rootView=findViewById(config.rootViewId);
		leftButton=(Button) rootView.findViewById(config.getLeftButtonId());
		rightButton=(Button) rootView.findViewById(config.getRightButtonId());
		titleView=(TextView) rootView.findViewById(config.getTitleId());
		
		// Default listeners are set only for Activity contexts; a later setLeftButton or
		// setRightButton call with a non-null listener replaces them.
		if(context instanceof Activity){
			leftButton.setOnClickListener(new LeftButtonFinishListener(this));
			rightButton.setOnClickListener(new RightButtonFinishListener(this));
		}
		Log.d(TAG, "TitlebarView init success");
	}
	
	public TitlebarView setTitle(String titleText){
		titleView.setText(titleText);
		return this;
	}
	
	public TitlebarView setTitleRes(int resource){
		titleView.setText(context.getString(resource));
		return this;
	}
	
	public  TitlebarView setLeftButton(String leftText,Integer leftBack,View.OnClickListener listener){
		// Null text keeps the current text, and a null listener keeps the current one, such as the
		// default finish listener.
		if(leftText != null){
			leftButton.setText(leftText);
		}
		if(leftBack != null){
			leftButton.setBackgroundResource(leftBack);
		}else{
			// A null background clears the drawable, so setLeftClickListener, which always passes
			// null, also removes any background.
			leftButton.setBackgroundDrawable(null);
		}
		if(listener != null){
			leftButton.setOnClickListener(listener);
		}
		return this;
	}
	
	public  TitlebarView setLeftButtonBackground(Integer leftBack,View.OnClickListener listener){
		return setLeftButton(null, leftBack, listener);
	}
	
	public TitlebarView setLeftClickListener(View.OnClickListener listener){
		return setLeftButton(null, null, listener);
	}
	
	public TitlebarView setRightClickListener(View.OnClickListener listener){
		return setRightButton(null, null, listener);
	}
	
	public TitlebarView setRightButtonBackground(int rightBack){
		return setRightButtonBackgroundWithListener(rightBack, null);
	}
	
	public  TitlebarView setRightButtonBackgroundWithListener(int rightBack,View.OnClickListener listener){
		return setRightButton(null, rightBack, listener);
	}
	
	public  TitlebarView setRightButton(String rightText,Integer rightBack,View.OnClickListener listener){
		// Supplying text or a background makes the button visible again, undoing hideRightButton;
		// clearing a value never hides the button.
		if(rightText != null ){
			rightButton.setText(rightText);
			rightButton.setVisibility(View.VISIBLE);
		}
		if(rightBack != null){
			rightButton.setBackgroundResource(rightBack);
			rightButton.setVisibility(View.VISIBLE);
		}else{
			// As on the left side, a null background removes the drawable, and
			// setRightClickListener always passes null.
			rightButton.setBackgroundDrawable(null);
		}
		if(listener != null){
			rightButton.setOnClickListener(listener);
		}
		return this;
	}
	
	public TitlebarView setRightButtonRes(int rightText,Integer rightBack,View.OnClickListener listener){
		// Resolves the string through getContext() and otherwise behaves exactly like
		// setRightButton.
		return setRightButton(getContext().getString(rightText), rightBack, listener);
	}
	
	public TitlebarView hideRightButton(){
		rightButton.setVisibility(GONE);
		return this;
	}
	
	public TitlebarView hideLeftButton(){
		leftButton.setVisibility(GONE);
		return this;
	}
	
	public TitlebarView setRootBackground(int bg){
		// -1 means clear the background; any other value is used as a drawable resource id.
		if(bg!=-1){
			rootView.setBackgroundResource(bg);
		}else{
			rootView.setBackgroundDrawable(null);
		}
		return this;
	}

	public Button getRightButton() {
		return rightButton;
	}

	public Button getLeftButton() {
		return leftButton;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public int getStyleId() {
		// Returns 0 when no configuration or no style id has been set.
		return config != null && config.getStyleId() != null ? config.getStyleId() : 0;
	}
	
	public void setTextById(int id,CharSequence text){
		// Searches the whole inflated tree, including views not exposed by getters; an unknown id
		// or a view that is not a TextView is ignored.
		View view=findViewById(id);
		if(view!=null && view instanceof TextView){
			((TextView)view).setText(text);
		}
	}
	
	public void setTextResById(int id,int textRes){
		setTextById(id, context.getString(textRes));
	}
	
	public void setVisibilityById(int id,int visibility){
		View view=findViewById(id);
		if(view!=null){
			view.setVisibility(visibility);
		}
	}
	public void setImageResourceById(int id,int imgRes){
		View view=findViewById(id);
		if(view!=null && view instanceof ImageView){
			((ImageView)view).setImageResource(imgRes);
		}
	}
	public void setImageBitmapById(int id,Bitmap bitmap){
		View view=findViewById(id);
		if(view!=null && view instanceof ImageView){
			((ImageView)view).setImageBitmap(bitmap);
		}
	}
	
	public void setTextColorById(int id,int textcolor){
		View view=findViewById(id);
		if(view!=null && view instanceof TextView){
			((TextView)view).setTextColor(textcolor);
		}
	}
	
	public void setClickListenerById(int id,View.OnClickListener listener){
		View view=findViewById(id);
		if(view!=null){
			view.setOnClickListener(listener);
		}
	}
	
	/**
	 * 静态方法，只能被设置一次
	 */
	public static void setConfig(TitlebarConfig titlebarConfig){
		// Only the first non-null configuration is kept; later calls are ignored without error,
		// and passing null on the first call throws.
		if(config==null){
			if(titlebarConfig==null){
				throw new IllegalArgumentException("The titlebarConfig con not bu null");
			}
			config=titlebarConfig;
		}
	}
	
	/**
	 * titlebar的配置类
	 * 用户new一个对象传入setConfig方法即可
	 * 定制属性：
	 * 1.布局layoutId
	 * 2.样式styleId
	 * 3.左右按钮以及标题的id属性 
	 *
	 */
	public static class TitlebarConfig{
		/**
		 * All ids are nullable Integers with no defaults; the layout, root, both button and title
		 * ids must be set before the first TitlebarView is built.
		 */
		private Integer layoutId;
		private Integer styleId;
		private Integer leftButtonId;
		private Integer rightButtonId;
		private Integer titleId;
		private Integer rootViewId;
		
		public Integer getLayoutId() {
			return layoutId;
		}
		public void setLayoutId(Integer layoutId) {
			this.layoutId = layoutId;
		}
		public Integer getStyleId() {
			return styleId;
		}
		public void setStyleId(Integer styleId) {
			this.styleId = styleId;
		}
		public Integer getLeftButtonId() {
			return leftButtonId;
		}
		public void setLeftButtonId(Integer leftButtonId) {
			this.leftButtonId = leftButtonId;
		}
		public Integer getRightButtonId() {
			return rightButtonId;
		}
		public void setRightButtonId(Integer rightButtonId) {
			this.rightButtonId = rightButtonId;
		}
		public Integer getTitleId() {
			return titleId;
		}
		public void setTitleId(Integer titleId) {
			this.titleId = titleId;
		}
		/**
		 * rootViewId has a setter only; TitlebarView reads the field directly, which its enclosing
		 * class is allowed to do.
		 */
		public void setRootViewId(int rootViewId) {
			this.rootViewId=rootViewId;
		}
		
		
	}

}
