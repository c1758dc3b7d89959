/*
 * Wraps a loopj JSON handler around a DialogControl and a HandlerCallbackSuccess. A reply object
 * with a "success" key goes to the callback. Any other reply object, and any network or HTTP
 * failure, hides the progress dialog and shows a long toast.
 */
package com.melneto.zhixuebao.api;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.interf.DialogControl;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应答中有 "success" 时交给 HandlerCallbackSuccess; 否则关闭进度对话框并提示应答中的 "message".
 * 网络或 HTTP 错误时关闭进度对话框并提示网络错误.
 */
public class BaseJsonResponseHandler extends JsonHttpResponseHandler {

    private final DialogControl dialogControl;
    private final HandlerCallbackSuccess callback;

    public BaseJsonResponseHandler(DialogControl dialogControl, HandlerCallbackSuccess callback) {
        this.dialogControl = dialogControl;
        this.callback = callback;
        // Gives the callback the same dialog control, so its default onSuccess can hide the dialog
        // that this request opened.
        callback.dialogControl = dialogControl;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Only the presence of the key is checked, not its value, so a reply of "success": false
        // also reaches the callback.
        if (response.has("success")) {
            callback.onSuccess(response);
        } else {
            dialogControl.hideProgressDialog();
            // optString returns an empty string when "message" is absent, and the toast is then
            // blank.
            AppContext.showToast(response.optString("message"));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        showFailure(statusCode);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        showFailure(statusCode);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        showFailure(statusCode);
    }

    /**
     * All three failure overloads end here, whatever shape the error body had, so every failure
     * gets the same dialog and toast handling.
     */
    private void showFailure(int statusCode) {
        dialogControl.hideProgressDialog();
        // statusCode 为 0 表示没有收到应答
        AppContext.showToast(statusCode == 0 ? R.string.message_network_error : R.string.error_http_failure);
    }
}
