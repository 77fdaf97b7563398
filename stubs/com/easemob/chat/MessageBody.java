/*
 * Stand-in for com.easemob.chat.MessageBody of the EaseMob (环信) chat SDK 2.x, because that SDK is a vendor jar that
 * no package registry serves.
 */
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

/** The content of a message. The stand-in keeps bodies as JSON in its local database. */
public abstract class MessageBody {

    abstract JSONObject toJson() throws JSONException;

    static MessageBody fromJson(EMMessage.Type type, JSONObject json) {
        switch (type) {
            case TXT:
                return new TextMessageBody(json.optString("text", ""));
            case IMAGE:
                return FileMessageBody.read(new ImageMessageBody(), json);
            case VOICE:
                VoiceMessageBody voice = FileMessageBody.read(new VoiceMessageBody(), json);
                voice.length = json.optInt("length");
                return voice;
            default:
                return null;
        }
    }
}
