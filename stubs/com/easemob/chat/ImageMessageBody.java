/*
 * Stand-in for com.easemob.chat.ImageMessageBody of the EaseMob (环信) chat SDK 2.x, because that SDK is a vendor jar
 * that no package registry serves.
 */
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {

    ImageMessageBody() {
    }

    public ImageMessageBody(File imageFile) {
        super(imageFile);
    }
}
