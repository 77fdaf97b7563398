/*
 * Reports a share of a knowledge article under command 0x16E, sending the user id, article id,
 * share type and article type. The reply is not read: parserResponse returns true for whatever
 * packet it is handed.
 */
package com.pribelio.common.protocol;

import android.content.Context;

public class ShareKnowledgeRequest extends Request<Boolean> {
    private String mUserId;
    private int mShareKnowledgeId;
    private int mShareType;
    public static final int KNOWLEDGE_ARTICLE_TYPE_ORIGINAL_ARTICLE = 1;
    /**
     * Defaults to 0 and is always sent; KNOWLEDGE_ARTICLE_TYPE_ORIGINAL_ARTICLE (1) is the only
     * named value.
     */
    private int knowledgeArticleType;

    public void setKnowledgeArticleType(int knowledgeArticleType) {
        this.knowledgeArticleType = knowledgeArticleType;
    }

    public ShareKnowledgeRequest(Context context) {
        super(context);
        setCmdId(0x16E);
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.mShareKnowledgeId = knowledgeId;
    }

    public void setShareType(int shareType) {
        this.mShareType = shareType;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putString("user_id", mUserId);
        packet.putInt("knowledge_id", mShareKnowledgeId);
        packet.putInt("share_type", mShareType);
        packet.putInt("knowledge_article_type", knowledgeArticleType);
        return 0;
    }

    @Override
    public Boolean parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        // A true result only means a reply reached the parser; none of its fields are checked.
        return true;
    }
}
