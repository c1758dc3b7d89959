/*
 * Lets a caller show a progress dialog with no message, a given string or a string resource id,
 * and hide it again.
 */
package com.melneto.zhixuebao.interf;

import android.app.ProgressDialog;

/**
 *
 * 控制Activity中的对话框
 *
 * Activity实现这个接口，那么Activity就能控制对话框
 */
public interface DialogControl {

    public ProgressDialog showProgressDialog();

    public ProgressDialog showProgressDialog(String msg);

    public ProgressDialog showProgressDialog(int resid);

    public void hideProgressDialog();
}
