/*
 * Stand-in for the EaseMob (Huanxin) chat SDK 2.x class com.easemob.chat.TextMessageBody:
 * the content of a text message.
 */
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
