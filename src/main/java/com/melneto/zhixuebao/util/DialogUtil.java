/*
 * Builds preconfigured Android dialogs for callers to finish and show. Each helper creates a fresh
 * AlertDialog.Builder or ProgressDialog on the given context, applies the title, items or message
 * and buttons, and returns it unshown, so callers can add more settings before calling show().
 */
package com.melneto.zhixuebao.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

/**
 * 对话框工具
 */
public class DialogUtil {

    public static AlertDialog.Builder getSingleChoiceDialog(Context context, String title, String[] items,
            int checkedItem, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // checkedItem is the index marked when the dialog opens; clicks go to onClickListener, and
        // a single-choice list does not close the dialog by itself, so the listener must dismiss
        // it if a choice should close it.
        builder.setSingleChoiceItems(items, checkedItem, onClickListener);
        return builder;
    }

    public static AlertDialog.Builder getSingleChoiceDialog(Context context, String title, ListAdapter adapter,
            int checkedItem, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // Same as the array form, except that the rows and their views come from the adapter.
        builder.setSingleChoiceItems(adapter, checkedItem, onClickListener);
        return builder;
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
            DialogInterface.OnClickListener onOkClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("确定", onOkClickListener);
        // A null listener still lets the negative button close the dialog, so 取消 only dismisses
        // it, with no callback.
        builder.setNegativeButton("取消", null);
        return builder;
    }

    /**
     * 未显示的进度对话框，由调用者设置样式后显示
     */
    public static ProgressDialog getProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }
}
