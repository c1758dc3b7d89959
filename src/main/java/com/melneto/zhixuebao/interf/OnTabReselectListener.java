/*
 * Declares a single callback, onTabReselect, with no arguments and no return value.
 */
package com.melneto.zhixuebao.interf;

public interface OnTabReselectListener {
    public void onTabReselect();
}
