/*
 * Forwards each row click from an AdapterView to ArticleListFragment.onArticleItemClick, passing
 * the parent, row view, position and id through unchanged.
 */
package com.pribelio.usereasyhin.fragment;

import android.view.View;
import android.widget.AdapterView;

final class ArticleListItemClickListener implements AdapterView.OnItemClickListener {

    private final ArticleListFragment fragment;

    /**
     * The constructor is private, so create() is the only way to build one; it keeps a single
     * fragment reference for its whole lifetime.
     */
    private ArticleListItemClickListener(ArticleListFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(ArticleListFragment fragment) {
        return new ArticleListItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onArticleItemClick(parent, view, position, id);
    }
}
