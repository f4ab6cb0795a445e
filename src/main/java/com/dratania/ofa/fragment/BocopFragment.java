/*
 * Base fragment that combines three pieces: a ViewModeManager that switches groups of views by an
 * integer flag, a loading dialog that follows the FLAG_LOADING mode, and a fixed four-step setup
 * that runs once the host activity exists. onActivityCreated registers the fragment as the
 * manager's listener and builds the dialog. It then calls init, setEventListener, loadData and
 * setData in that order. Subclasses build their view with obtainContentView, which keeps the root
 * and the optional titlebar so that findViewById and getTitlebarView can reach them later.
 */
package com.dratania.ofa.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dratania.ofa.activity.BocopActivity;
import com.dratania.ofa.activity.ContentViewBuilder;
import com.dratania.ofa.activity.ViewModeController;
import com.dratania.ofa.activity.ViewModeManager;
import com.dratania.ofa.application.BocopApplication;
import com.dratania.ofa.ui.LoadingDialog;
import com.dratania.ofa.ui.TitlebarView;

/**
 * 所有fragment的基类
 * 重写了常用的如showToast()等方法
 * 实现了模版模式1->4
 * 实现了ViewModeController，支持多种显示模式
 * 
 */
public abstract class BocopFragment extends Fragment implements ViewModeManager.ModeChangeListener,ViewModeController,FragmentTemplate{
	
	/**
	 * Flags are tested as bits: obtainContentView adds a titlebar when bit 1 is set, so both
	 * constants (1 and 3, binary 11) request one and 0 does not.
	 */
	public final static int FLAG_TITLE_RELATIVELAYOUT=1;
	public final static int FLAG_TITLE_LINEARLAYOUT=3;
	
	/**
	 * Holds the registered view groups and the current mode; the push methods delegate to it and
	 * return this so registrations can be chained.
	 */
	private ViewModeManager mModeManager=new ViewModeManager();
	
	/**
	 * Null until onActivityCreated runs, so showLoadingDialog and dismissLoadingDialog depend on
	 * that lifecycle step having happened.
	 */
	private Dialog mLoadingDialog;
	
	private View mRootView;
	
	private View mTitlebarView;
	
	public BocopApplication getBocopApplication(){
		try{
			// A host application of any other type surfaces as IllegalStateException instead of
			// ClassCastException.
			return (BocopApplication) getActivity().getApplication();
		}catch(ClassCastException e){
			throw new IllegalStateException("Please use BocopApplication !!");
		}
	}

	@Override
	public ViewModeController pushVisibleView(int flag,View... views) {
		mModeManager.pushVisibleView(flag, views);
		return this;
	}

	@Override
	public ViewModeController pushInvisibleView(int flag,View... views) {
		mModeManager.pushInvisibleView(flag, views);
		return this;
	}

	@Override
	public ViewModeController pushGoneView(int flag,View... views) {
		mModeManager.pushGoneView(flag, views);
		return this;
	}

	@Override
	public void changeModeByFlag(int flag) {
		mModeManager.changeModeByFlag(flag);
	}

	@Override
	public void changeModeByFlag(int flag, Object obj) {
		mModeManager.changeModeByFlag(flag, obj);
	}

	@Override
	public int getCurrentFlag() {
		return mModeManager.getCurrentFlag();
	}

	@Override
	public void onModeChange(int lastFlag, int currentFlag,
			Object obj) {
		// Called by mModeManager once onActivityCreated has registered this listener; entering
		// FLAG_LOADING shows the dialog and any other flag dismisses it, so leaving loading mode
		// hides it automatically.
		if(currentFlag==FLAG_LOADING){
			showLoadingDialog();
		}else{
			dismissLoadingDialog();
		}
	}
	
	public void showShortToast(String msg) {
		showToast(msg, Toast.LENGTH_SHORT);
	}

	public void showShortToast(int resId) {
		showShortToast(getActivity().getString(resId));
	}

	public void showLongToast(String msg) {
		showToast(msg, Toast.LENGTH_LONG);
	}
	public void showLongToast(int resId) {
		showLongToast(getActivity().getString(resId));
	}

	public void showToast(String msg, int duration) {
		Toast.makeText(getActivity(), msg, duration).show();
	}
	public void showToast(int resId, int duration) {
		Toast.makeText(getActivity(), resId, duration).show();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listener and dialog are set before the template steps, so a mode change made inside init
		// or loadData already drives the dialog.
		mModeManager.setModeListener(this);
		mLoadingDialog=obtainLoaingDialog();
		invokeTempletMothod();
	}
	
	/**
	 * init has no default here, so each concrete subclass must supply it; the other three steps
	 * are empty hooks.
	 */
	private void invokeTempletMothod(){
		init();
		setEventListener();
		loadData();
		setData();
	}
	@Override
	public void setEventListener(){
		
	}
	@Override
	public void setData(){
		
	}
	@Override
	public void loadData(){
		
	}
	
	public BocopActivity getBocopActivity(){
		BocopActivity bocopActivity = null;
		try{
			// Returns null rather than throwing when the host is not a BocopActivity, so callers
			// must check the result.
			bocopActivity = (BocopActivity) getActivity();
		}catch(ClassCastException e){
		}
		return bocopActivity;
	}
	
	public void showLoadingDialog(){
		mLoadingDialog.show();
	}
	
	public void dismissLoadingDialog(){
		mLoadingDialog.dismiss();
	}
	
	public Dialog getLoadingDialog(){
		return mLoadingDialog;
	}
	
	public View obtainContentView(int layoutResID,ViewGroup root){
		return obtainContentView(layoutResID, root,0);
	}
	
	public View obtainContentView(int layoutResID,ViewGroup root,int flag){
		// Example: flag 3 gives 3 & 1 = 1, so obtainTitlebarView builds a bar; flag 0 gives none,
		// and the builder receives the flag unchanged.
		View titlebar = (flag & FLAG_TITLE_RELATIVELAYOUT) != 0 ? obtainTitlebarView() : null;
		mRootView = new ContentViewBuilder(getActivity()).createContentView(layoutResID, titlebar, flag);
        // Looks the bar up by ContentViewBuilder.TITLEBAR_ID, so mTitlebarView stays null when no
        // bar was added, which is what makes getTitlebarView throw.
        mTitlebarView = (TitlebarView) mRootView.findViewById(ContentViewBuilder.TITLEBAR_ID);
        return mRootView;
	}
	/**
	 * 获取自定义的titleBar
	 */
	protected View obtainTitlebarView() {
		return new TitlebarView(getActivity());
	}
	public View getTitlebarView(){
		if(mTitlebarView==null){
			throw new IllegalStateException("please use obtainContentView(int layoutId, ViewGroup container,int flag) method to create a with titlebar contentview!");
		}
		return mTitlebarView;
	}
	/**
	 * Searches only the view kept by obtainContentView; a fragment that built its view another way
	 * gets IllegalStateException.
	 */
	public View findViewById(int id){
		if(mRootView==null){
			throw new IllegalStateException("please use obtainContentView method to create contentview!");
		}
		return mRootView.findViewById(id);
	}
	public Class<? extends View> getTitleBarClass() {
		return TitlebarView.class;
	}
	/**
	 * 获取Loading对话框
	 * 若要自定义对话框，则子类复写这个方法
	 */
	public Dialog obtainLoaingDialog() {
		// Called from onActivityCreated; the dialog an override returns is the one that loading
		// mode shows and dismisses.
		return new LoadingDialog(getActivity());
	}
	

}
