/*
 * Stand-in for the EaseMob (Huanxin) chat SDK 2.x class com.easemob.chat.EMChatManager:
 * an in-process chat service. It stands in for the chat sign-in server, so login accepts any
 * non-empty user name. Conversations are kept in memory for the whole process, per user and
 * peer, so a message one user sends shows in the peer's conversation once the peer logs in on
 * this device. Callbacks run on the calling thread.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    /** Error code given to onError when the chat call cannot be done. */
    private static final int ERROR_INVALID = 1;

    private static final EMChatManager instance = new EMChatManager();

    /** owner's user name → (peer's user name → conversation) */
    private final Map<String, Map<String, EMConversation>> conversations =
            new HashMap<String, Map<String, EMConversation>>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.length() == 0) {
            callback.onError(ERROR_INVALID, "username is empty");
            return;
        }
        synchronized (this) {
            currentUser = username;
        }
        callback.onSuccess();
    }

    public void logout(EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        callback.onSuccess();
    }

    /** The chat user name logged in on this device, or null. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** Makes sure the logged-in user's conversation store exists. */
    public synchronized void loadAllConversations() {
        if (currentUser != null) {
            conversationsOf(currentUser);
        }
    }

    /**
     * The logged-in user's conversation with the peer {@code username}. Without a logged-in
     * user it is an empty conversation that is not kept.
     */
    public synchronized EMConversation getConversation(String username) {
        if (currentUser == null) {
            return new EMConversation();
        }
        return conversationOf(currentUser, username);
    }

    /**
     * Sends a message from the logged-in user: it is kept in the sender's conversation with the
     * receiver and delivered, unread, into the receiver's conversation with the sender.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        synchronized (this) {
            if (currentUser == null || !currentUser.equals(message.getFrom())) {
                callback.onError(ERROR_INVALID, "not logged in as the sender");
                return;
            }
            if (message.getTo() == null || message.getTo().length() == 0) {
                callback.onError(ERROR_INVALID, "no receiver");
                return;
            }
            conversationOf(message.getFrom(), message.getTo()).addMessage(message);
            conversationOf(message.getTo(), message.getFrom()).addMessage(message.receivedCopy());
        }
        callback.onSuccess();
    }

    /**
     * Sends the read receipt for a received message: the logged-in user's copy and the sender's
     * copy (in the sender's conversation with the logged-in user) are marked acked.
     */
    public synchronized void ackMessageRead(String to, String msgId) throws EaseMobException {
        if (currentUser == null) {
            throw new EaseMobException("not logged in");
        }
        EMMessage own = conversationOf(currentUser, to).getMessage(msgId);
        if (own == null) {
            throw new EaseMobException("no such message: " + msgId);
        }
        own.setAcked(true);
        EMMessage senders = conversationOf(to, currentUser).getMessage(msgId);
        if (senders != null) {
            senders.setAcked(true);
        }
    }

    private Map<String, EMConversation> conversationsOf(String owner) {
        Map<String, EMConversation> map = conversations.get(owner);
        if (map == null) {
            map = new HashMap<String, EMConversation>();
            conversations.put(owner, map);
        }
        return map;
    }

    private EMConversation conversationOf(String owner, String peer) {
        Map<String, EMConversation> map = conversationsOf(owner);
        EMConversation conversation = map.get(peer);
        if (conversation == null) {
            conversation = new EMConversation();
            map.put(peer, conversation);
        }
        return conversation;
    }
}
