/*
 * Sends a praise (command 340) or an un-praise (command 341) for a knowledge article, chosen once
 * in the constructor. onPacket writes a fixed user id with the essay id and the article type. The
 * reply's "ret" and "ret_msg" are copied into RegisterRequest's CommonResult.
 */
package com.pribelio.common.protocol;

import android.content.Context;

public class PraiseEssayRequest extends Request<RegisterRequest.CommonResult> {
	
	private int essayId;
	/**
	 * Stays 0 unless set; the only named value is KNOWLEDGE_ARTICLE_TYPE_ORIGINAL_ARTICLE, which
	 * is 1.
	 */
	private int knowledgeArticleType;
	public static final int KNOWLEDGE_ARTICLE_TYPE_ORIGINAL_ARTICLE = 1;
	public void setKnowledgeArticleType(int knowledgeArticleType) {
		this.knowledgeArticleType = knowledgeArticleType;
	}

	public PraiseEssayRequest(Context context, boolean isPraise) {
		super(context);
		if (isPraise) {
			setCmdId(340);
		} else {
			setCmdId(341);
		}
	}

	@Override
	public int onPacket(PacketBuff buff) {
		buff.putString("user_id", "demo_tourist");
		buff.putInt("knowledge_id", essayId);
		buff.putInt("knowledge_article_type", knowledgeArticleType);
		return 0;
	}

	@Override
	public RegisterRequest.CommonResult parserResponse(PacketBuff buff) throws ErrorResponse,
			InvalidProtocolBufferException {
		RegisterRequest.CommonResult response = new RegisterRequest.CommonResult();
        response.setRet(buff.getInt("ret"));
        response.setMsg(buff.getString("ret_msg"));
		return response;
	}

	public void setEssayId(int s) {
		this.essayId = s;
	}

}
