/*
 * Stand-in for the EaseMob (Huanxin) chat SDK 2.x class com.easemob.chat.EMMessage:
 * one chat message with its sender, receiver, body, time, direction and read/ack flags.
 * Messages live in memory only (see EMChatManager).
 */
package com.easemob.chat;

import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type {
        TXT
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private static final AtomicLong idSeq = new AtomicLong();

    /** SEND for a message this device's user wrote, RECEIVE for one delivered to them. */
    public Direct direct;

    private final Type type;
    private String msgId;
    private String from;
    private String to;
    private MessageBody body;
    private long msgTime;
    private boolean unread;
    private boolean acked;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    /**
     * A new outgoing message from the user logged in to the chat. Its receiver is set with
     * setReceipt, its content with addBody.
     */
    public static EMMessage createSendMessage(Type type) {
        EMMessage msg = new EMMessage(type, Direct.SEND);
        msg.msgId = System.currentTimeMillis() + "-" + idSeq.incrementAndGet();
        msg.from = EMChatManager.getInstance().getCurrentUser();
        msg.msgTime = System.currentTimeMillis();
        msg.unread = false;
        return msg;
    }

    /** The copy of a sent message that lands in the receiver's conversation, unread. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE);
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.body = body;
        copy.msgTime = msgTime;
        copy.unread = true;
        return copy;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public void setReceipt(String username) {
        this.to = username;
    }

    public Type getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public MessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    /** True once a read receipt was sent (received message) or came back (sent message). */
    public boolean isAcked() {
        return acked;
    }

    void setAcked(boolean acked) {
        this.acked = acked;
    }
}
