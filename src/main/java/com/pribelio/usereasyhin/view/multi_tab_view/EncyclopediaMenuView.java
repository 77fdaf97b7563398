/*
 * Builds a two-pane category menu with a banner area: a left list of periods, a two-column grid of
 * cases, an auto-advancing banner pager with indicator dots, and a row of icon shortcuts.
 * setMenuData must run first, because it selects the first period and creates both adapters that
 * later taps, setSelectorMenu and getView all rely on. Selecting a period redraws the highlight,
 * rebuilds the grid through buildCaseList, scrolls it to the top and usually notifies the
 * listener; selecting a case only notifies. setBanner rebuilds the pager adapter, dots and icons
 * and gives the page count to BannerHandler, which moves the pager forward every 3000 ms by
 * reposting itself.
 */
package com.pribelio.usereasyhin.view.multi_tab_view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.common.utils.UiUtils;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.activity.ArticleDetailsWebActivity;
import com.pribelio.usereasyhin.adapter.BannerPageAdapter;
import com.pribelio.usereasyhin.adapter.BaseListAdapter;
import com.pribelio.usereasyhin.entity.EncyclopediaBanner;
import com.pribelio.usereasyhin.entity.EncyclopediaBannerEntity;
import com.pribelio.usereasyhin.entity.EncyclopediaPeriodEntity;
import com.pribelio.usereasyhin.entity.EncyclopediaPeriodSymbolsCaseEntity;
import com.pribelio.usereasyhin.entity.EncyclopediaPeriodSymbolsEntity;
import com.pribelio.usereasyhin.entity.PeriodIconEntity;
import com.pribelio.usereasyhin.utils.CollectionUtil;
import com.pribelio.usereasyhin.utils.EventTracker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 医学百科主界面菜单
 */
public class EncyclopediaMenuView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView leftList;
    private GridView rightGrid;

    /**
     * Period list set by setMenuData; positions from left-list clicks index straight into it.
     */
    private List<EncyclopediaPeriodEntity> periods;

    //左侧菜单
    private PeriodAdapter menuAdapter;
    //右侧病症名称
    private CaseAdapter symbolsAdapter;

    /**
     * Current period. PeriodAdapter compares each row against it to draw the highlight, so it must
     * be non-null before the left list binds, which setMenuData guarantees.
     */
    private EncyclopediaPeriodEntity selectedPeriod;
    /**
     * Last tapped case; it is passed to the listener and used only when the grid is refreshed.
     */
    private EncyclopediaPeriodSymbolsCaseEntity selectedCase;

    private OnMenuChangeListener menuChangeListener;

    public EncyclopediaMenuView(Context context) {
        this(context, null);
    }

    public EncyclopediaMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EncyclopediaMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this view, caches the children, and sets the grid to two gap-free
     * columns so that buildCaseList's even-length groups line up in rows.
     */
    private void initViews() {
        View.inflate(getContext(), R.layout.view_encyclopedia_menu, this);
        leftList = (ListView) findViewById(R.id.list_left);
        rightGrid = (GridView) findViewById(R.id.gridview_right);

        rightGrid.setHorizontalSpacing(0);
        rightGrid.setPadding(0, 0, 0, 0);
        rightGrid.setNumColumns(2);

        bannerPager = (ViewPager) findViewById(R.id.bannerPager);
        pointLayout = (LinearLayout) findViewById(R.id.pointLayout);
        iconLayout = (LinearLayout) findViewById(R.id.iconLayout);
        bannerLayout = findViewById(R.id.layout_banner);
        // The banner height keeps a 560:160 ratio to metaVersionA minus 95dp. For example, if
        // metaVersionA is 1080 and 95dp is 285 px, the width is 795 and the height is 795 * 160 /
        // 560 = 227 after integer division.
        int width = UserPribeLioApp.metaVersionA - m.framework.utils.R.dipToPx(getContext(), 95);
        bannerLayout.getLayoutParams().height = width * 160 / 560;

        bannerPager.addOnPageChangeListener(new EncyclopediaMenuPageListener(this));
        // BannerHandler holds the pager only through a weak reference, so pending messages do not
        // keep the pager reachable.
        bannerHandler = new BannerHandler(bannerPager);
    }

    /**
     * A null or empty periods list returns early and keeps the previous state. The grid first
     * shows cases exactly as passed in; only later period switches rebuild it through
     * buildCaseList.
     */
    public void setMenuData(List<EncyclopediaPeriodEntity> periods, List<EncyclopediaPeriodSymbolsCaseEntity> cases) {
        if (periods == null || periods.isEmpty()) {
            return;
        }
        this.periods = periods;
        this.selectedPeriod = this.periods.get(0);
        menuAdapter = new PeriodAdapter(getContext(), this.periods);
        leftList.setAdapter(menuAdapter);
        symbolsAdapter = new CaseAdapter(getContext(), cases);
        rightGrid.setAdapter(symbolsAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.list_left) {
            selectedPeriod = periods.get(position);
            menuAdapter.notifyDataSetChanged();
            symbolsAdapter.replaceItems(buildCaseList(selectedPeriod.getPeriodCaseList()), true);
            rightGrid.smoothScrollToPosition(0);
        } else {
            selectedCase = (EncyclopediaPeriodSymbolsCaseEntity) parent.getTag();
            symbolsAdapter.notifyDataSetChanged();
            notifyCaseSelected(selectedPeriod, selectedCase);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_menu) {
            selectedPeriod = (EncyclopediaPeriodEntity) view.getTag();
            menuAdapter.notifyDataSetChanged();
            // The grid content comes from the newly selected period's symbol groups, flattened
            // into header and case cells.
            symbolsAdapter.replaceItems(buildCaseList(selectedPeriod.getPeriodCaseList()), true);
            rightGrid.smoothScrollToPosition(0);
            notifyMenuSelected(selectedPeriod);
        } else {
            selectedCase = (EncyclopediaPeriodSymbolsCaseEntity) view.getTag();
            symbolsAdapter.notifyDataSetChanged();
            notifyCaseSelected(selectedPeriod, selectedCase);
        }
    }

    /**
     * Selects the period whose id equals periodUrl, scrolls the left list to it, rebuilds the grid
     * and notifies. No match changes nothing. The loop does not stop at a match, so duplicate ids
     * leave the last match selected and notify once for each match.
     */
    public void setSelectorMenu(String periodUrl) {
        if ((periods == null) || (periods.isEmpty()) || (TextUtils.isEmpty(periodUrl))) {
            return;
        }

        // index always equals i; it is the row position passed to setSelection.
        int index = 0;

        for(int i = 0, size = periods.size(); i < size; ++i) {
            EncyclopediaPeriodEntity entity = periods.get(i);
            if(entity.getPeriodId().equals(periodUrl)) {
                selectedPeriod = entity;
                menuAdapter.notifyDataSetChanged();
                leftList.setSelection(index);
                symbolsAdapter.replaceItems(buildCaseList(selectedPeriod.getPeriodCaseList()), true);
                rightGrid.smoothScrollToPosition(0);
                notifyMenuSelected(selectedPeriod);
            }
            ++index;
        }
    }

    public EncyclopediaPeriodEntity getSelectorMenu() {
        return selectedPeriod;
    }

    /**
     * Called from onClick's period branch and from setSelectorMenu; onItemClick does not call it.
     */
    private void notifyMenuSelected(EncyclopediaPeriodEntity period) {
        /** 切换菜单的时候置为 0**/
        bannerIndex = 0;
        if (menuChangeListener != null) {
            menuChangeListener.onMenuSelected(period);
        }
    }

    private void notifyCaseSelected(EncyclopediaPeriodEntity period, EncyclopediaPeriodSymbolsCaseEntity caseEntity) {
        if (menuChangeListener != null) {
            menuChangeListener.onCaseSelected(period, caseEntity);
        }
    }

    public void setOnMenuChangeListener(OnMenuChangeListener menuChangeListener) {
        this.menuChangeListener = menuChangeListener;
    }

    /**
     * Flattens symbol groups into a two-column grid sequence. Each group adds a header row of two
     * title cells (the group name with its id, then an empty placeholder with id "0"), then its
     * cases, then one blank non-title filler when the case count is odd. As a result every group
     * has an even length and starts on a new row. For example, a group with 3 cases yields 2 + 3 +
     * 1 = 6 cells in three rows. A null or empty list gives an empty result.
     */
    public List<EncyclopediaPeriodSymbolsCaseEntity> buildCaseList(List<EncyclopediaPeriodSymbolsEntity> list) {
        List<EncyclopediaPeriodSymbolsCaseEntity> result = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(list)) {
            for (EncyclopediaPeriodSymbolsEntity entity : list) {
                EncyclopediaPeriodSymbolsCaseEntity tempEntity = new EncyclopediaPeriodSymbolsCaseEntity();
                tempEntity.setCaseId(entity.getSymbolsTypeId());
                tempEntity.setCaseName(entity.getSymbolsTypeName());
                tempEntity.setIsBaseTitle(true);
                result.add(tempEntity);

                tempEntity = new EncyclopediaPeriodSymbolsCaseEntity();
                // CaseAdapter checks id "0" to hide the header line on this placeholder cell.
                tempEntity.setCaseId("0");
                tempEntity.setCaseName("");
                tempEntity.setIsBaseTitle(true);
                result.add(tempEntity);

                // index counts this group's cases only to test whether the count is odd.
                int index = 0;
                for (EncyclopediaPeriodSymbolsCaseEntity caseEntity : entity.getSymbolsCaseList()) {
                    ++index;
                    result.add(caseEntity);
                }
                if (index % 2 == 1) {
                    // This filler has isBaseTitle false, so it renders as an empty content cell
                    // that completes the last row.
                    tempEntity = new EncyclopediaPeriodSymbolsCaseEntity();
                    tempEntity.setCaseId("0");
                    tempEntity.setCaseName("");
                    tempEntity.setIsBaseTitle(false);
                    result.add(tempEntity);
                }
            }
        }
        return result;
    }

    /**
     * Indicator dots, one per banner page, rebuilt by setBanner.
     */
    LinearLayout pointLayout;

    private View bannerLayout;
    private ViewPager bannerPager;
    private BannerHandler bannerHandler;

    /**
     * Reset to 0 whenever the menu changes or new banners are set.
     */
    int bannerIndex;

    private LinearLayout iconLayout;

    /**
     * Replaces all banner-area content. Auto-advance is stopped and the page count is zeroed
     * first, so no pending advance from the old banners runs against the new adapter.
     */
    public void setBanner(FragmentManager fm, EncyclopediaBanner banner) {
        BannerPageAdapter adapter;
        stopBannerScroll();
        bannerHandler.setPageCount(0);
        // A null banner hides both the banner and the icon row, and shifts the grid up by 25dp.
        if (banner == null) {
            adapter = new BannerPageAdapter(fm, null);
            bannerLayout.setVisibility(GONE);
            iconLayout.setVisibility(GONE);
            setLayoutMargin(-25);
        } else {
            List<EncyclopediaBannerEntity> banners = banner.getPeriod_pic_list();
            adapter = new BannerPageAdapter(fm, banners);
            // A non-null banner with no pictures hides only the picture area; icons are still
            // handled below.
            if (CollectionUtil.isEmpty(banners)) {
                bannerLayout.setVisibility(GONE);
            } else {
                bannerLayout.setVisibility(VISIBLE);
                int count = banners.size();
                //重置point
                pointLayout.removeAllViews();
                // Dots appear only for two or more pages, and the first dot gets the selected
                // drawable to match page 0.
                if (count > 1) {
                    for (int i = 0; i < count; i++) {
                        CircleImageView pointView = new CircleImageView(getContext());
                        if (i == 0) {
                            pointView.setImageResource(R.drawable.user_bg);
                        } else {
                            pointView.setImageResource(R.drawable.user_bg_white);
                        }
                        // Each dot is a 5dp square with a 5dp left margin.
                        int size = m.framework.utils.R.dipToPx(getContext(), 5);
                        LayoutParams params = new LayoutParams(size, size);
                        params.leftMargin = size;
                        pointLayout.addView(pointView, params);
                    }
                }

                bannerIndex = 0;
                stopBannerScroll();
                // Auto-advance starts only for two or more pages; the first move happens after
                // 3000 ms.
                if (count > 1) {
                    bannerHandler.setPageCount(count);
                    bannerHandler.sendEmptyMessageDelayed(0, 3000);
                }
            }
            List<PeriodIconEntity> icons = banner.getPeriod_icon_list();
            if (CollectionUtil.isEmpty(icons)) {
                iconLayout.setVisibility(GONE);
            } else {
                iconLayout.setVisibility(VISIBLE);
            }
            // The grid is pulled up by 25dp only when pictures and icons are both empty; otherwise
            // it keeps no offset.
            if (CollectionUtil.isEmpty(banners) && CollectionUtil.isEmpty(icons)) {
                setLayoutMargin(-25);
            } else {
                setLayoutMargin(0);
            }
            //重置icon
            iconLayout.removeAllViews();
            if (CollectionUtil.isNotEmpty(icons)) {
                // Each icon becomes an equal-weight cell in the row. The tip badge loads only when
                // tipsOn is 1 and tipsIcon is non-null.
                for (int i = 0, size = icons.size(); i < size; i++) {
                    PeriodIconEntity entity = icons.get(i);
                    LayoutParams iconParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    iconParams.weight = 1;
                    View item = View.inflate(getContext(), R.layout.item_period_icon, null);
                    ImageView iconImg = (ImageView) item.findViewById(R.id.icon);
                    TextView text = (TextView) item.findViewById(R.id.text);
                    ImageView tip = (ImageView) item.findViewById(R.id.tip);
                    ImageLoaderUtils.loaderAvatar(entity.getIcon_url(), iconImg, R.drawable.img_airticle_list);
                    if (entity.getTipsOn() == 1 && entity.getTipsIcon() != null) {
                        ImageLoaderUtils.loaderImage(entity.getTipsIcon(), tip, R.drawable.icon_bubble_default);
                    }
                    text.setText(entity.getIcon_title());
                    // The lambda captures this iteration's entity, so each cell opens its own
                    // link.
                    item.setOnClickListener(v -> onIconClick(entity, v));
                    iconLayout.addView(item, iconParams);
                }
            }
        }
        // The adapter is set last in every branch, including the null branch, whose empty adapter
        // clears the old pages.
        bannerPager.setAdapter(adapter);
    }

    /**
     * Ignores rapid repeat taps through UiUtils.isFastClick, records a tracking event, then opens
     * the icon's link and title in ArticleDetailsWebActivity with a share text built from the
     * title.
     */
    void onIconClick(PeriodIconEntity icon, View v) {
        if (UiUtils.isFastClick()) {
            return;
        }
        EventTracker.getInstance().trackEvent(EncyclopediaMenuView.class.getSimpleName(), "disease");
        ArticleDetailsWebActivity.start(getContext(), icon.getIcon_link(), icon.getIcon_title(),
                -2, buildShareText(icon.getIcon_title()), icon.getIcon_share());
    }

    /**
     * Wraps the title in '#' marks and appends a fixed suffix; for example, title X gives "#X#"
     * followed by that suffix.
     */
    private String buildShareText(String title) {
        StringBuilder builder = new StringBuilder();
        builder.append("#").append(title).append("#怎么办？示例应用认证名医为你解答");
        return builder.toString();
    }

    /**
     * The handler posts only what 0, so removing those messages stops auto-advance. The null check
     * allows calls before initViews has created the handler.
     */
    public void stopBannerScroll() {
        if (bannerHandler != null) {
            bannerHandler.removeMessages(0);
        }
    }

    /**
     * Restarts auto-advance only if setBanner recorded more than one page. Each call posts one
     * more self-reposting message, so calling it while a message is pending starts a second chain.
     */
    public void startBannerScroll() {
        if (bannerHandler == null) {
            return;
        }
        if (bannerHandler.getPageCount() > 1) {
            bannerHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * Each message moves the pager one page forward, wraps from the last page back to 0, and
     * reposts itself after 3000 ms. Once the weakly held pager is gone, nothing is reposted and
     * the chain ends.
     */
    static class BannerHandler extends Handler {

        private int pageCount;
        WeakReference<ViewPager> pagerRef;

        BannerHandler(ViewPager pager) {
            pagerRef = new WeakReference<>(pager);
        }

        public void setPageCount(int count) {
            pageCount = count;
        }

        public int getPageCount() {
            return pageCount;
        }

        @Override
        public void handleMessage(Message msg) {
            ViewPager pager = pagerRef.get();
            if (pager != null) {
                int index = pager.getCurrentItem();
                // With pageCount 3, the pages go 0, 1, 2, 0 and then repeat.
                if (index == pageCount - 1) {
                    pager.setCurrentItem(0);
                } else {
                    pager.setCurrentItem(index + 1);
                }
                sendEmptyMessageDelayed(0, 3000);
            }
        }
    }

    /**
     * onMenuSelected fires from period taps routed through onClick and from setSelectorMenu;
     * onCaseSelected fires on case taps along with the current period.
     */
    public interface OnMenuChangeListener {
        void onMenuSelected(EncyclopediaPeriodEntity period);

        void onCaseSelected(EncyclopediaPeriodEntity period, EncyclopediaPeriodSymbolsCaseEntity caseEntity);
    }

    /**
     * Left-list rows. Highlighting compares each row's periodId with selectedPeriod, so calling
     * notifyDataSetChanged after selectedPeriod changes moves the highlight.
     */
    private class PeriodAdapter extends BaseListAdapter<EncyclopediaPeriodEntity> {

        public PeriodAdapter(Context context, List<EncyclopediaPeriodEntity> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(EncyclopediaMenuView.this.getContext(), R.layout.item_menu, null);
                holder = new MenuViewHolder();
                holder.title = (CheckedTextView) convertView.findViewById(R.id.check);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            } else {
                holder = (MenuViewHolder) convertView.getTag();
            }
            EncyclopediaPeriodEntity entity = getItem(position);
            // The tag and click listener are set again on every bind, because a recycled row may
            // now show a different period.
            View layout = convertView.findViewById(R.id.layout_menu);
            layout.setTag(entity);
            layout.setOnClickListener(EncyclopediaMenuView.this);
            holder.title.setText(entity.getPeriodName());
            // Selected rows get the red background, white checked text and the selected icon; the
            // others get the gray style and the unselected icon.
            if (selectedPeriod.getPeriodId().equals(entity.getPeriodId())) {
                convertView.setBackgroundResource(R.drawable.tap_bg_red);
                holder.title.setTextColor(leftList.getResources().getColor(R.color.white));
                holder.title.setChecked(true);
                ImageLoaderUtils.loaderImage(entity.getPeriodSelectIconUrl(), holder.icon, R.mipmap.ic_default_department);
            } else {
                convertView.setBackgroundResource(R.drawable.tap_bg_gray);
                holder.title.setTextColor(leftList.getResources().getColor(R.color.eh_dark_gray));
                holder.title.setChecked(false);
                ImageLoaderUtils.loaderImage(entity.getPeriodUnselectIconUrl(), holder.icon, R.mipmap.ic_default_department);
            }
            return convertView;
        }
    }

    /**
     * Grid cells: entries with isBaseTitle render as headers (type 1) and the rest as content
     * (type 2). Each bind inflates a fresh view for its type instead of reusing convertView.
     */
    private class CaseAdapter extends BaseListAdapter<EncyclopediaPeriodSymbolsCaseEntity> {

        public CaseAdapter(Context context, List<EncyclopediaPeriodSymbolsCaseEntity> list) {
            super(context, list);
        }

        @Override
        public int getItemViewType(int position) {
            return ((EncyclopediaPeriodSymbolsCaseEntity) getItem(position)).isBaseTitle() ? 1 : 2;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EncyclopediaPeriodSymbolsCaseEntity entity = getItem(position);
            if (entity == null) return convertView;
            switch (getItemViewType(position)) {
                case 1://header
                    convertView = View.inflate(EncyclopediaMenuView.this.getContext(), R.layout.item_encyclopedia_child_menu_header, null);
                    TextView header = (TextView) convertView.findViewById(R.id.header_text);
                    View line = convertView.findViewById(R.id.header_line);
                    // The id "0" placeholder from buildCaseList hides the header line; real group
                    // titles show it.
                    if (entity.getCaseId().equals("0")) {
                        line.setVisibility(GONE);
                    } else {
                        line.setVisibility(VISIBLE);
                    }
                    header.setText(entity.getCaseName());
                    break;
                case 2://content
                    convertView = View.inflate(EncyclopediaMenuView.this.getContext(), R.layout.item_encyclopedia_child_menu, null);
                    TextView text = (TextView) convertView.findViewById(R.id.text);
                    View divider = convertView.findViewById(R.id.line);
                    text.setText(entity.getCaseName());
                    // A case with a URL makes the whole cell clickable, and otherwise only the
                    // text is clickable; both routes reach onClick's case branch through the tag.
                    if (!TextUtils.isEmpty(entity.getCaseUrl())) {
                        convertView.setTag(entity);
                        convertView.setOnClickListener(EncyclopediaMenuView.this);
                    } else {
                        text.setTag(entity);
                        text.setOnClickListener(EncyclopediaMenuView.this);
                    }
                    // buildCaseList gives every group an even length, so odd positions are always
                    // in the right column; only left-column cells show the divider.
                    if (position % 2 == 1) {
                        divider.setVisibility(GONE);
                    } else {
                        divider.setVisibility(VISIBLE);
                    }
                    break;
            }

            return convertView;
        }
    }

    /**
     * Sets the grid's top margin to dps converted with dipToPx; the value -25 shifts the grid
     * upward.
     */
    private void setLayoutMargin(int dps) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rightGrid.getLayoutParams();
        layoutParams.topMargin = m.framework.utils.R.dipToPx(getContext(), dps);
    }

    /**
     * Caches the row children so PeriodAdapter can rebind recycled rows without looking them up
     * again.
     */
    private static class MenuViewHolder {
        ImageView icon;
        CheckedTextView title;
    }
}
