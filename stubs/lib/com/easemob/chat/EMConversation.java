/*
 * Stand-in for the EaseMob (Huanxin) chat SDK 2.x class com.easemob.chat.EMConversation:
 * the one-to-one conversation of the logged-in user with one peer, held in memory.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    /**
     * The messages, oldest first. The list is a copy: callers may drop entries from it
     * without changing the conversation's history.
     */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    /** Adds a message unless one with the same id is already there. */
    synchronized void addMessage(EMMessage msg) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(msg.getMsgId())) {
                return;
            }
        }
        messages.add(msg);
    }

    synchronized EMMessage getMessage(String msgId) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(msgId)) {
                return m;
            }
        }
        return null;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) {
            m.setUnread(false);
        }
    }
}
