/*
 * Shows an article page in the base class's WebView, and for a real article id adds a bottom bar
 * with praise and share buttons. The praise state starts from a string set of praised ids kept in
 * shared preferences. Taps only flip a local flag. onDestroy compares that flag with the starting
 * state, saves the set and sends a PraiseEssayRequest only when the two differ. Sharing uses the
 * base class's shareData when present and falls back to this article's fields. Choosing a share
 * channel reports it with a ShareKnowledgeRequest.
 */
package com.pribelio.usereasyhin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.common.protocol.PraiseEssayRequest;
import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.ShareKnowledgeRequest;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.usereasyhin.popup.SharePopup;

import java.util.Set;

public class ArticleDetailsWebActivity extends BaseWebViewActivity implements SharePopup.OnShareActionListener {
    /**
     * These keys serve both as Intent extra names and as saved-state keys, so onCreate reads
     * either source with the same key.
     */
    private static final String KEY_ARTICLE_URL = "keyEncyclopediaArticleUrl";
    private static final String KEY_ARTICLE_TITLE = "keyEncyclopediaArticleTitle";
    private static final String KEY_ARTICLE_SUMMARY = "keyEncyclopediaArticleSummary";
    private static final String KEY_ARTICLE_ID = "keyEncyclopediaArticleId";
    private static final String KEY_ARTICLE_SUMMARY_IMG_URL = "keyEncyclopediaArticleSummaryImgUrl";
    /**
     * Shared-preferences key of the set of praised article ids, stored as decimal strings and
     * compared that way in isPraised.
     */
    private static final String KEY_PRAISE_LIST = "praise_list";
    private String articleUrl;
    private String articleTitle;
    private String articleSummary;
    private int articleId;
    private String articleSummaryImgUrl;

    private TextView praiseView;

    /**
     * initiallyPraised is the stored state when the page opened and praised is the on-screen
     * state. Tapping twice leaves them equal, so onDestroy saves and sends nothing.
     */
    private boolean initiallyPraised = false;
    private boolean praised = false;
    private Set<String> praiseList;

    /**
     * Passes id -1 with a null summary and image, which makes onCreate skip the praise and share
     * bar.
     */
    public static void start(Context context, String url, String title) {
        start(context, url, title, -1, null, null);
    }

    public static void start(Context context, String url, String title, int id, String summary, String imageUrl) {
        Intent intent = new Intent(context, ArticleDetailsWebActivity.class);
        intent.putExtra(KEY_ARTICLE_URL, url);
        intent.putExtra(KEY_ARTICLE_TITLE, title);
        intent.putExtra(KEY_ARTICLE_ID, id);
        intent.putExtra(KEY_ARTICLE_SUMMARY, summary);
        intent.putExtra(KEY_ARTICLE_SUMMARY_IMG_URL, imageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // On first launch the values come from the Intent; after recreation they come from the
        // Bundle written in onSaveInstanceState. A missing id becomes -1 in both cases.
        if (savedInstanceState == null) {
            this.articleUrl = intent.getStringExtra(KEY_ARTICLE_URL);
            this.articleTitle = intent.getStringExtra(KEY_ARTICLE_TITLE);
            this.articleSummary = intent.getStringExtra(KEY_ARTICLE_SUMMARY);
            this.articleSummaryImgUrl = intent.getStringExtra(KEY_ARTICLE_SUMMARY_IMG_URL);
            this.articleId = intent.getIntExtra(KEY_ARTICLE_ID, -1);
        } else {
            this.articleUrl = savedInstanceState.getString(KEY_ARTICLE_URL);
            this.articleTitle = savedInstanceState.getString(KEY_ARTICLE_TITLE);
            this.articleSummary = savedInstanceState.getString(KEY_ARTICLE_SUMMARY);
            this.articleSummaryImgUrl = savedInstanceState.getString(KEY_ARTICLE_SUMMARY_IMG_URL);
            this.articleId = savedInstanceState.getInt(KEY_ARTICLE_ID, -1);
        }
        setContentView(R.layout.activity_article_details_web);
        // For id -1 or -2 the bottom bar stays hidden and praiseView stays null, so the praise
        // logic is never reached. Id -2 also shows the empty view.
        if (articleId == -1 || articleId == -2) {
            if (articleId == -2) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_share).setOnClickListener(this);
            praiseView = (TextView) findViewById(R.id.tv_praise);
            praiseView.setOnClickListener(this);
            // isPraised loads praiseList here; onDestroy later adds to or removes from that same
            // set.
            initiallyPraised = isPraised();
            praised = initiallyPraised;
            updatePraiseView(initiallyPraised);
        }
        // webView can only be looked up after setContentView, and it must be set before loadUrl
        // uses it.
        webView = (WebView) findViewById(R.id.webview);
        // 加载页面
        loadUrl(articleUrl);
    }

    /**
     * setCompoundDrawables draws a drawable only within its bounds, so each icon gets setBounds
     * with its minimum size first.
     */
    private void updatePraiseView(boolean isPraised) {
        Drawable drawable;
        if (isPraised) {
            drawable = ContextCompat.getDrawable(this, R.drawable.icon_article_like_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praiseView.setTextColor(ContextCompat.getColor(this, R.color.eh_dark_gray));
            praiseView.setCompoundDrawables(null, drawable, null, null);
            praiseView.setText("已赞");
        } else {
            drawable = ContextCompat.getDrawable(this, R.drawable.icon_article_like);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praiseView.setTextColor(ContextCompat.getColor(this, R.color.eh_red));
            praiseView.setCompoundDrawables(null, drawable, null, null);
            praiseView.setText("赞");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the same five values that onCreate reads back when savedInstanceState is non-null.
        outState.putString(KEY_ARTICLE_URL, articleUrl);
        outState.putString(KEY_ARTICLE_TITLE, articleTitle);
        outState.putString(KEY_ARTICLE_SUMMARY, articleSummary);
        outState.putString(KEY_ARTICLE_SUMMARY_IMG_URL, articleSummaryImgUrl);
        outState.putInt(KEY_ARTICLE_ID, articleId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setupTitleBar(ImageView backButton, TextView titleText, Button rightButton, ImageView rightIcon) {
        super.setupTitleBar(backButton, titleText, rightButton, rightIcon);
        backButton.setVisibility(View.VISIBLE);
        titleText.setText("详情");
        rightIcon.setImageResource(R.drawable.icon_article_share);
    }

    @Override
    protected void handleClick(View v) {
        super.handleClick(v);
        switch (v.getId()) {
            case R.id.tv_praise:
                // Only the local flag and the view change here; nothing is stored or sent until
                // onDestroy.
                praised = !praised;
                updatePraiseView(praised);
                break;
            case R.id.tv_share:
                // shareData from the base class takes precedence. Otherwise the share is built
                // from the article's summary, title, image URL and page URL, passing this
                // activity, which implements the share listener.
                if (shareData != null) {
                    share(null, shareData);
                } else {
                    share(this, articleSummary, articleTitle, articleSummaryImgUrl, articleUrl);
                }
                break;
        }
    }

    @Override
    protected void onShareClick(View v) {
        super.onShareClick(v);
        // Same choice as the bottom share button, so the title-bar share icon behaves identically.
        if (shareData != null) {
            share(null, shareData);
        } else {
            share(this, articleSummary, articleTitle, articleSummaryImgUrl, articleUrl);
        }
    }


    @Override
    public void onShareChannelSelected(int type) {
        // Reports the chosen channel for the current articleId with a fixed user id string and
        // article type 1. No listener is registered, so the result is not read.
        ShareKnowledgeRequest request = new ShareKnowledgeRequest(this);
        request.setUserId("pribelio_tourist");
        request.setShareType(type);
        request.setKnowledgeId(articleId);
        request.setKnowledgeArticleType(1);
        request.submit();
    }

    @Override
    public void onShareSuccess() {

    }

    private boolean isPraised() {
        // Loads the set once, then matches entries against the id as a string; for example, id 42
        // matches the entry "42".
        if (praiseList == null) {
            praiseList = SharePreferenceUtil.getStringSet(this, KEY_PRAISE_LIST);
        }
        Object[] array = praiseList.toArray();
        for (Object anArray : array) {
            if (anArray.equals(String.valueOf(articleId))) {
                return true;
            }
        }
        return false;
    }

    private void submitPraise(boolean like) {
        PraiseEssayRequest request = new PraiseEssayRequest(this, like);
        request.setEssayId(articleId);
        LogUtils.d("mId-->" + articleId);
        request.setKnowledgeArticleType(1);
        // The registered listener only logs the response, so the outcome does not change any state
        // here.
        request.registerListener(1, ArticleDetailsWebActivity::logPraiseResult, null);
        request.submit();
    }

    static void logPraiseResult(int userId, RegisterRequest.CommonResult response) {
        LogUtils.d("response-->" + response);
        LogUtils.d(response.getMsg());
    }

    @Override
    protected void onRetryClick(View v) {
        // Clears the base class's state before the WebView reloads the current page.
        resetState();
        webView.reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped for id -1. When the flags differ, praiseList has been loaded, because the praise
        // view that flips them exists only after isPraised ran. The updated set is written back
        // before the request carries the final state.
        if (articleId != -1 && initiallyPraised != praised) {
            if (praised) {
                praiseList.add(String.valueOf(articleId));
            } else {
                praiseList.remove(String.valueOf(articleId));
            }
            SharePreferenceUtil.putStringSet(this, KEY_PRAISE_LIST, praiseList);
            submitPraise(praised);
        }
    }
}
