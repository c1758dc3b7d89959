/*
 * Shows the action string of each broadcast this receiver gets as a toast through AppContext,
 * ignoring any extras.
 */
package com.melneto.zhixuebao.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melneto.zhixuebao.AppContext;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppContext.showToast(intent.getAction());
    }
}
