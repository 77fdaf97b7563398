/*
 * Stand-in for com.easemob.chat.FileMessageBody of the EaseMob (环信) chat SDK 2.x, because that SDK is a vendor jar
 * that no package registry serves.
 */
package com.easemob.chat;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A body that carries a file: the local copy, and the copy on the (local) chat server once sent
 * (remoteUrl, with the secret needed to download it).
 */
public abstract class FileMessageBody extends MessageBody {
    String localUrl;
    String remoteUrl;
    String secret;
    String fileName;

    FileMessageBody() {
    }

    FileMessageBody(File file) {
        localUrl = file.getAbsolutePath();
        fileName = file.getName();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    /** Where the sent file lies on the (local) chat server; null until it is uploaded. */
    public String getRemoteUrl() {
        return remoteUrl;
    }

    /** The secret to send as the "share-secret" header when downloading the remote copy. */
    public String getSecret() {
        return secret;
    }

    @Override
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("localUrl", localUrl).put("remoteUrl", remoteUrl)
                .put("secret", secret).put("fileName", fileName);
    }

    static <B extends FileMessageBody> B read(B body, JSONObject json) {
        body.localUrl = json.optString("localUrl", null);
        body.remoteUrl = json.optString("remoteUrl", null);
        body.secret = json.optString("secret", null);
        body.fileName = json.optString("fileName", null);
        return body;
    }
}
