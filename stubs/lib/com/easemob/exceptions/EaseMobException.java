/*
 * Stand-in for the EaseMob (Huanxin) chat SDK 2.x class com.easemob.exceptions.EaseMobException:
 * the checked exception the SDK's synchronous calls throw.
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
