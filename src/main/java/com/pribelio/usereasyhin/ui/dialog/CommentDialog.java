/*
 * Dialog showing a reply as an avatar image and text, built on BaseDialog with its own layout. The
 * constructor sets the layout before looking up the two views, so setAvatar and setReplyContent
 * work any time after construction. The confirm button gets a handler only when setConfirmListener
 * installs the caller's.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.ImageLoaderUtils;

public class CommentDialog extends BaseDialog {

    private TextView contentView;
    private ImageView avatarView;

    public CommentDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_comment);

        configureWindow();
    }

    private void configureWindow() {
        avatarView = (ImageView) findViewById(R.id.img_doctor_avatar);
        contentView = (TextView) findViewById(R.id.tv_rsp_content);
    }

    public void setAvatar(String avatarUrl) {
        ImageLoaderUtils.loaderAvatar(avatarUrl, avatarView, R.mipmap.thanks_doc_loading);
    }

    public void setReplyContent(String content) {
        contentView.setText(content);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        findViewById(R.id.btn_confirm).setOnClickListener(listener);
    }
}
