package com.melneto.zhixuebao.interf;

import android.view.View;

/**
 * Fragment接口，规定一个Fragment必须要有的一些接口
 */
public interface FragmentInterface {
    /**
     * 初始化数据
     */
    public void initData();
    /**
     * 初始化视图
     */
    public void initView(View view);
}
