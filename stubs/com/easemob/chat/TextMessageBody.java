/*
 * Stand-in for com.easemob.chat.TextMessageBody of the EaseMob (环信) chat SDK 2.x, because that SDK is a vendor jar
 * that no package registry serves.
 */
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessageBody extends MessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("text", message);
    }
}
