/*
 * Stand-in for the EaseMob (Huanxin) chat SDK 2.x class com.easemob.chat.EMGroupManager.
 * This in-process chat has one-to-one conversations only and no group chats, so loading the
 * groups finds none.
 */
package com.easemob.chat;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void loadAllGroups() {
        // no groups exist in the in-process chat
    }
}
