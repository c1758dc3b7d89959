package com.melneto.zhixuebao.api;

import com.melneto.zhixuebao.interf.DialogControl;

import org.json.JSONObject;

/**
 * BaseJsonResponseHandler 收到成功应答(含 "success")时回调. 默认实现关闭发起请求的 Activity 的进度对话框,
 * 子类调用 super.onSuccess(response) 即可关闭.
 */
public class HandlerCallbackSuccess {

    /** 由 BaseJsonResponseHandler 设置 */
    DialogControl dialogControl;

    public void onSuccess(JSONObject response) {
        if (dialogControl != null) {
            dialogControl.hideProgressDialog();
        }
    }
}
