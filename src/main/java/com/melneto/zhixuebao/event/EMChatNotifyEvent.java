/*
 * Bundles a type string with an EMMessage in one object whose public fields callers may change
 * later.
 */
package com.melneto.zhixuebao.event;

import com.easemob.chat.EMMessage;

/**
 * 环信Event
 */
public class EMChatNotifyEvent {
    public String type; //事件类型
    public EMMessage data; //事件数据

    public EMChatNotifyEvent(String type, EMMessage data){
        this.type = type;
        this.data = data;
    }
}
