/*
 * Shows a paged list of knowledge articles for one classify entity, with the entity's period tags
 * as a row of radio buttons in the list header. newInstance packs the entity into the arguments.
 * initViews builds the header, adapter and listeners, then starts loading page 1 of the first tag,
 * or tag "0" when there are no tags. loadKnowledge sends a request whose listeners are bound to
 * this fragment: parseKnowledgeResponse handles a response body and onLoadError handles a failure.
 * Both read the shared pageIndex to tell a first page from a load-more page. Checking a tag resets
 * pageIndex to 1 and reloads, and footerShown keeps the empty-view footer attached at most once.
 */
package com.pribelio.usereasyhin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.bbmm.share.R;
import com.pribelio.common.annotation.Argument;
import com.pribelio.common.utils.DensityUtil;
import com.pribelio.usereasyhin.activity.ArticleDetailsWebActivity;
import com.pribelio.usereasyhin.adapter.KnowledgeAdapter;
import com.pribelio.usereasyhin.entity.ClassifyEntity;
import com.pribelio.usereasyhin.entity.Knowledge;
import com.pribelio.usereasyhin.entity.PeriodTag;
import com.pribelio.usereasyhin.utils.JsonRequest;
import com.pribelio.usereasyhin.utils.StringUtil;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.view.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ArticleListFragment extends VolleyFragment {

    public static Fragment newInstance(ClassifyEntity classifyEntity) {

        Bundle args = new Bundle();
        args.putParcelable("classifyEntity", classifyEntity);
        return createFragment(ArticleListFragment.class, args);
    }

    @Override
    protected boolean isArgsEnabled() {

        return true;
    }

    @Argument(key = "classifyEntity")
    ClassifyEntity classifyEntity;
    // views
    private PullToRefreshListView pullToRefreshList;
    private KnowledgeAdapter adapter;
    private FlowLayout headerFlowLayout;
    private ListView listView;
    private View emptyView;
    /**
     * One-based page number shared by every request and response path. 1 means a fresh first page;
     * anything above 1 is handled as a load-more page and is stepped back by one when that page
     * fails.
     */
    int pageIndex = 1;
    /**
     * True while emptyView is attached as a list footer. addFooterView and removeFooterView run
     * only when this flag changes, so the footer is never added twice or removed when absent.
     */
    private boolean footerShown = false;
    /**
     * Index into both the tag list and headerFlowLayout's children, which buildPeriodTags adds in
     * the same order.
     */
    int selectedTagIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and the first load is started only when detachContentView() returns
        // null; otherwise super.onCreateView works with the content already held.
        if (detachContentView() == null) {
            View contentView = inflater.inflate(R.layout.fragment_article_list, container, false);
            initContentLayout(contentView);
            initViews(contentView);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    private void initViews(View root){
        headerFlowLayout = (FlowLayout) View.inflate(getActivity(), R.layout.view_header_flow_layout, null);
        emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        pullToRefreshList = (PullToRefreshListView) root.findViewById(R.id.view_pull_to_refresh);
        adapter = new KnowledgeAdapter(getActivity(), null);
        listView = pullToRefreshList.getListView();
        // The tag header is added before setAdapter, which older ListView versions require. It
        // takes list position 0, which shifts every article by one position.
        listView.addHeaderView(headerFlowLayout);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(ArticleListItemClickListener.create(this));
        pullToRefreshList.setOnPullToRefreshListener(new ArticleListRefreshListener(this));
        // Without a classify entity nothing is loaded and no loading state is shown.
        if (classifyEntity != null) {
            List<PeriodTag> tags = classifyEntity.getPeriod_tag_list();
            showLoading();
            if (tags != null && tags.size() > 0) {
                buildPeriodTags();
                // 加载第一个tag文章列表
                loadKnowledge(classifyEntity.getPeriod_id(), tags.get(0).getTag_id());
            } else {
                // With no tags, the header row stays empty and "0" is sent as the tag id.
                loadKnowledge(classifyEntity.getPeriod_id(), "0");
            }
        }
        headerFlowLayout.setPadding(0, m.framework.utils.R.dipToPx(getActivity(), 10),0,0);
    }

    void onArticleItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include the header at 0, so a click at position 3 reads adapter item 2.
        Knowledge knowledge = adapter.getItem(position -1);
        // Nothing opens if the fragment is detached or the item is missing. An id that
        // StringUtil.parseIntOrDefault cannot read is passed on as -1.
        if (getActivity()!=null && knowledge != null) {
            ArticleDetailsWebActivity.start(getActivity(),
                    knowledge.getKnowledge_url(),
                    knowledge.getKnowledge_title(),
                    StringUtil.parseIntOrDefault(knowledge.getKnowledge_id(), -1),
                    knowledge.getKnowledge_summary(),
                    knowledge.getKnowledge_summary_pic_url());
        }

    }

    /**
     * Builds the query from the period id, the tag id (sent as classify_id) and the current
     * pageIndex, so callers must set pageIndex before calling. The request is queued through
     * addRequest.
     */
    void loadKnowledge(String periodId, String tagId){
        String url = "http://api.clinic.example/p/app_client/encyclopedia/get_classify_knowledge?period_id=" + periodId +
                "&classify_id=" + tagId +"&page_index=" +pageIndex;
        JsonRequest request = new JsonRequest(0, url,
                ArticleListResponseListener.create(this), ArticleListIntCallback.create(this));

        addRequest(request);

    }

    void parseKnowledgeResponse(String responseStr) {
        try {
            // Any parse problem here or below, such as a missing result or knowledges_list key,
            // falls through to the catch block.
            JSONObject result = new JSONObject(responseStr).getJSONObject("result");
            // optInt gives 0 when err_code is absent, which takes the normal list branch.
            int errCode = result.optInt("err_code");
            // err_code 1005 on page 1 clears the list and shows the empty footer. On a later page
            // it only ends load-more and keeps the loaded items.
            if (errCode == 1005) {
                if (pageIndex == 1) {
                    pullToRefreshList.refresh();
                    pullToRefreshList.setLoadMoreEnable(false);
                    pullToRefreshList.setLoadMoreFooterViewVisibility(View.GONE);
                    showNoNetwork();
                    adapter.clearItems(true);
                } else {
                    pullToRefreshList.stopLoadMore();
                    pullToRefreshList.setLoadMoreEnable(false);
                    showEmpty();
                }

            } else {

                List<Knowledge> list = parseList(result.getString("knowledges_list"), Knowledge.class);
                if (list != null) {
                    // First page: refresh() ends the pull state, and the adapter's items are
                    // replaced rather than appended.
                    if (pageIndex == 1) {
                        pullToRefreshList.refresh();
                        // An empty first page turns off load-more and adds the empty footer
                        // through showNoNetwork.
                        if (list.isEmpty()) {
                            pullToRefreshList.setLoadMoreEnable(false);
                            pullToRefreshList.setLoadMoreFooterViewVisibility(View.GONE);
                            showNoNetwork();
                        } else  {
                            // A first page of 10 or more items enables loading more. A shorter
                            // page turns loading more off and hides its footer.
                            if (list.size()>= 10) {
                                pullToRefreshList.setLoadMoreEnable(true);
                                pullToRefreshList.setLoadMoreFooterViewVisibility(View.VISIBLE);
                            } else {
                                pullToRefreshList.setLoadMoreEnable(false);
                                pullToRefreshList.setLoadMoreFooterViewVisibility(View.GONE);
                            }
                            // Items follow, so showEmpty removes any empty footer left from an
                            // earlier empty result.
                            showEmpty();

                        }
                        adapter.replaceItems(list, true);
                    } else {
                        // Later page: stopLoadMore ends the load-more state. Items are appended,
                        // and an empty page ends paging for this tag.
                        pullToRefreshList.stopLoadMore();
                        if (list.isEmpty()) {
                            pullToRefreshList.setLoadMoreEnable(false);
                            showEmpty();
                        } else  {
                            adapter.addItems(list, true);
                            showEmpty();
                        }
                    }
                }
            }

        } catch (Exception e) {
            // On a failed load-more page, pageIndex is rolled back (for example 3 goes back to 2)
            // and further loading is disabled. A failed first page only ends the refresh.
            e.printStackTrace();
            if (pageIndex >1) {
                pageIndex --;
                pullToRefreshList.stopLoadMore();
                pullToRefreshList.setLoadMoreEnable(false);
            } else {
                pullToRefreshList.refresh();
            }
            showEmpty();
        }

    }

    /**
     * A load-more failure rolls pageIndex back in the same way as parseKnowledgeResponse does. A
     * first-page failure ends the refresh and shows a toast.
     */
    void onLoadError(int errorType) {
        if (pageIndex >1) {
            pageIndex --;
            pullToRefreshList.stopLoadMore();
            pullToRefreshList.setLoadMoreEnable(false);
            showEmpty();
        } else {
            pullToRefreshList.refresh();
            ToastUtil.showShortResource(R.string.network_exception);
            // Only errorType 1000 with an empty list shows the reload view. Otherwise any items
            // already loaded stay visible.
            if (errorType == 1000 && adapter.getCount() == 0) {
                showErrorView();
            } else {
                showEmpty();
            }

        }
    }

    /**
     * The selected tag's id, "0" when the classify has no tags (as on the first load).
     */
    String selectedTagId() {
        List<PeriodTag> tags = classifyEntity.getPeriod_tag_list();
        return tags != null && !tags.isEmpty() ? tags.get(selectedTagIndex).getTag_id() : "0";
    }

    @Override
    public void onReloadClick(View vieew) {
        // Restarts from page 1 of the selected tag, the same id that selectedTagId returns.
        super.onReloadClick(vieew);
        pageIndex = 1;
        List<PeriodTag> tags = classifyEntity.getPeriod_tag_list();
        // 无tag时与首次加载一致，使用"0"
        String tagId = tags != null && !tags.isEmpty() ? tags.get(selectedTagIndex).getTag_id() : "0";
        loadKnowledge(classifyEntity.getPeriod_id(), tagId);
    }

    @Override
    public void showNoNetwork() {
        // Uses the base class's empty state, not its no-network state. It then adds emptyView as a
        // non-selectable list footer, so the tag header stays in the list above it.
        super.showEmpty();
        if (!footerShown) {
            listView.addFooterView(emptyView, null, false);
            emptyView.setVisibility(View.VISIBLE);
            footerShown = true;
        }
    }

    @Override
    public void showEmpty() {
        // The footer is removed only when footerShown says it is attached, which keeps the flag
        // and the list in step.
        super.showEmpty();
        if (footerShown) {
            pullToRefreshList.getListView().removeFooterView(emptyView);
            footerShown = false;
        }
    }

    /**
     * The load-failed state of the base class (with its reload button), without the empty footer.
     */
    public void showErrorView() {
        super.showNoNetwork();
        if (footerShown) {
            pullToRefreshList.getListView().removeFooterView(emptyView);
            footerShown = false;
        }
    }

    private void buildPeriodTags() {

        // Assumes a non-null, non-empty tag list, which initViews checks before calling. Selection
        // restarts at the first tag, matching the first load.
        selectedTagIndex = 0;
        List<PeriodTag> tags = classifyEntity.getPeriod_tag_list();
        int size = tags.size();
        // One LayoutParams object is shared by every button, so the height written through
        // getLayoutParams() in the loop goes to that same object.
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(DensityUtil.dip2px(15), 0,0, DensityUtil.dip2px(10));
        // Clearing first keeps a rebuild from duplicating buttons and keeps each child index equal
        // to its tag index.
        headerFlowLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            final PeriodTag tag = tags.get(i);
            RadioButton btn = (RadioButton) View.inflate(getActivity(), R.layout.item_flow_layout_text, null);
            btn.setLayoutParams(lp);
            btn.setText(tag.getTag_name());
            if (i == 0) {
                btn.setChecked(true);
            } else {
                btn.setChecked(false);
            }

            // The listener carries i, which onPeriodTagChecked later uses to find and uncheck this
            // button.
            btn.setOnCheckedChangeListener(ArticleTagCheckedListener.create(this, tag, i));
            btn.getLayoutParams().height = m.framework.utils.R.dipToPx(getActivity(), 25);
            headerFlowLayout.addView(btn);
        }
    }

    void onPeriodTagChecked(PeriodTag tag, int index, CompoundButton btn, boolean isChecked) {
        // The buttons sit in a FlowLayout rather than a RadioGroup, so the previous button is
        // unchecked by hand. Its own listener then fires with isChecked false and is ignored.
        // Example: with tag 0 selected, checking tag 2 unchecks child 0, resets pageIndex to 1,
        // loads tag 2 and sets selectedTagIndex to 2.
        if (isChecked) {
            if (selectedTagIndex != -1) {
                ((RadioButton)headerFlowLayout.getChildAt(selectedTagIndex)).setChecked(false);
                pageIndex = 1;
                showLoading();
                loadKnowledge(classifyEntity.getPeriod_id(), tag.getTag_id());
            }

            selectedTagIndex = index;
        }
    }

    /**
     * Converts each element of a JSON array string into a clazz object with Gson. An empty array
     * gives an empty list, and input that is not an array throws, which parseKnowledgeResponse
     * catches.
     */
    public static <T> List<T> parseList(String str, Class<T> clazz) throws Exception {
        List<T> list = new ArrayList<T>();
        JsonElement je = new JsonParser().parse(str);
        for (JsonElement ele : je.getAsJsonArray()) {
            list.add(new Gson().fromJson(ele, clazz));
        }
        return list;
    }

    /**
     * Static forwarders that give the listener classes access to this fragment's package-private
     * handlers. Each one only passes its arguments through.
     */
    static void access$2500(ArticleListFragment fragment, String periodId, String tagId) {
        fragment.loadKnowledge(periodId, tagId);
    }

    static void access$3200(ArticleListFragment fragment, AdapterView parent, View view, int position, long id) {
        fragment.onArticleItemClick(parent, view, position, id);
    }

    static void access$3300(ArticleListFragment fragment, PeriodTag tag, int index, CompoundButton btn, boolean isChecked) {
        fragment.onPeriodTagChecked(tag, index, btn, isChecked);
    }

    static void access$3400(ArticleListFragment fragment, String responseStr) {
        fragment.parseKnowledgeResponse(responseStr);
    }

    static void access$3500(ArticleListFragment fragment, int errorType) {
        fragment.onLoadError(errorType);
    }

}
