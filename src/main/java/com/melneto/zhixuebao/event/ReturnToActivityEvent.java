/*
 * Pairs an activity string with an untyped Object payload; the constructor sets both and the
 * getters read them.
 */
package com.melneto.zhixuebao.event;

/**
 * 返回到原Activity的事件
 */
public class ReturnToActivityEvent {
    String activity;
    Object data;

    public String getActivity() {
        return activity;
    }

    public Object getData() {
        return data;
    }

    public ReturnToActivityEvent(String activity, Object data){
        this.activity = activity;
        this.data = data;
    }
}
