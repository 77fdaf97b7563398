/*
 * Stand-in for com.easemob.chat.VoiceMessageBody of the EaseMob (环信) chat SDK 2.x, because that SDK is a vendor jar
 * that no package registry serves.
 */
package com.easemob.chat;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMessageBody extends FileMessageBody {
    int length;

    VoiceMessageBody() {
    }

    /** @param length the recording's length in seconds */
    public VoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        this.length = length;
    }

    /** The recording's length in seconds. */
    public int getLength() {
        return length;
    }

    @Override
    JSONObject toJson() throws JSONException {
        return super.toJson().put("length", length);
    }
}
