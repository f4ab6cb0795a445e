package com.dratania.ofa.fragment;

/**
 * 模版模式1-4映射
 * 1.初始化界面
 * 2.设置事件监听
 * 3.加载数据(内部发送请求的地方)
 * 4.填充数据(成功后如何处理)
 *
 */
public interface FragmentTemplate {

	/**
	 * BocopFragment calls these once, in this order, from onActivityCreated.
	 */
	void init();

	void setEventListener();

	void loadData();

	void setData();

}
