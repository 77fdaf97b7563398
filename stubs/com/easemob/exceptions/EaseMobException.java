/*
 * Stand-in for com.easemob.exceptions.EaseMobException of the EaseMob (环信) chat SDK 2.x, because that SDK is a
 * vendor jar that no package registry serves.
 */
package com.easemob.exceptions;

/** A failed chat call, with the SDK's error code (e.g. -1015 user already exists). */
public class EaseMobException extends Exception {
    private final int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public EaseMobException(String message) {
        this(-1, message);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
