/*
 * Stand-in for the EaseMob (Huanxin) chat SDK 2.x class com.easemob.chat.MessageBody:
 * the base type of a message's content.
 */
package com.easemob.chat;

public abstract class MessageBody {
}
