/*
 * Stand-in for the EaseMob (Huanxin) chat SDK 2.x interface com.easemob.EMCallBack:
 * the callback that the SDK's asynchronous calls (login, logout, sendMessage) report to.
 */
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
