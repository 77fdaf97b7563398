/*
 * Stand-in for com.easemob.util.PathUtil of the EaseMob (环信) chat SDK 2.x, because that SDK is a vendor jar that no
 * package registry serves. Only the members the app calls are here.
 */
package com.easemob.util;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

import java.io.File;

/** The chat's file folders, one set per user under the app's files folder. */
public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    /** The folder for the current user's chat images (made if missing). */
    public File getImagePath() {
        String user = EMChatManager.getInstance().getCurrentUser();
        File dir = new File(EMChat.getInstance().getAppContext().getFilesDir(),
                "easemob/" + (user == null ? "" : user) + "/image");
        dir.mkdirs();
        return dir;
    }
}
