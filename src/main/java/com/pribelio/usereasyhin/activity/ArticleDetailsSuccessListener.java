/*
 * Stateless success callback shared through one static instance. It casts each response to
 * RegisterRequest.CommonResult and passes it with the tag to
 * ArticleDetailsWebActivity.logPraiseResult, so a response of another type throws
 * ClassCastException.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;

final class ArticleDetailsSuccessListener implements Request.SuccessResponseListener {

    private static final ArticleDetailsSuccessListener INSTANCE = new ArticleDetailsSuccessListener();

    private ArticleDetailsSuccessListener() {
    }

    public static Request.SuccessResponseListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onSuccess(int tag, Object response) {
        ArticleDetailsWebActivity.logPraiseResult(tag, (RegisterRequest.CommonResult) response);
    }
}
