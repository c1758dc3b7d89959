package com.melneto.zhixuebao.interf;

/**
 * Activity、Fragment等视图的接口
 */
public interface ViewInterface {
	/**
	 * 初始化视图
	 */
	public void initView();
	/**
	 * 初始化数据
	 */
	public void initData();
}
