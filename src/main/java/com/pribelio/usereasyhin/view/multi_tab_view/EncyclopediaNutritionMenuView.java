/*
 * Builds a two-pane nutrition menu: a left list of periods, a right grid of nutrition points
 * grouped under headers, a recipe grid of three cells per row, and a banner pager with dot
 * indicators, period icons and a timed auto-advance. setMenuData must run first, because it fills
 * periodList and selectedPeriod, which the menu adapter and the click paths read. Clicks on a
 * period row or a point cell come back to onClick, which updates the selection, rebuilds the grid
 * items with buildSubMenuItems, resizes the grid and reports to the OnMenuChangeListener.
 * setBannerData replaces the banner pages and icons and restarts the AutoScrollHandler, which
 * moves the pager every 3000 ms while more than one page exists.
 */
package com.pribelio.usereasyhin.view.multi_tab_view;

import android.content.Context;
import android.os.Bundle;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.common.utils.UiUtils;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.activity.ArticleDetailsWebActivity;
import com.pribelio.usereasyhin.adapter.BannerPageAdapter;
import com.pribelio.usereasyhin.adapter.BaseListAdapter;
import com.pribelio.usereasyhin.entity.EncyclopediaBannerEntity;
import com.pribelio.usereasyhin.entity.EncyclopediaNutritionBanner;
import com.pribelio.usereasyhin.entity.EncyclopediaNutritionPeriodEntity;
import com.pribelio.usereasyhin.entity.EncyclopediaNutritionRecipe;
import com.pribelio.usereasyhin.entity.EncyclopediaNutritionRecipeEntity;
import com.pribelio.usereasyhin.entity.EncyclopediaPeriodNutritionMainPointsEntity;
import com.pribelio.usereasyhin.entity.EncyclopediaPeriodNutritionMainPointsListEntity;
import com.pribelio.usereasyhin.entity.PeriodIconEntity;
import com.pribelio.usereasyhin.utils.EventTracker;
import com.pribelio.usereasyhin.utils.CollectionUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The view is its own click listener for both menu levels, so onClick tells a period row from a
 * point cell by view id and reads the selection from the view's tag.
 */
public class EncyclopediaNutritionMenuView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView leftListView;
    private MenuAdapter leftMenuAdapter;

    private GridView rightGridView;
    private SubMenuAdapter subMenuAdapter;

    /**
     * Set only by setMenuData; every period-switch path indexes into it or searches it by id.
     */
    private List<EncyclopediaNutritionPeriodEntity> periodList;
    private OnMenuChangeListener menuChangeListener;
    /**
     * The period highlighted in the left menu. MenuAdapter compares it by period id, so it must be
     * non-null before the left list draws any row.
     */
    private EncyclopediaNutritionPeriodEntity selectedPeriod;
    /**
     * The point most recently clicked; it is passed to the listener along with the current period.
     */
    private EncyclopediaPeriodNutritionMainPointsListEntity selectedPoint;

    private ViewPager bannerPager;
    /**
     * Holds one dot per banner page; child index i stands for page i.
     */
    LinearLayout pointLayout;
    private LinearLayout iconLayout;
    private View bannerLayout;
    private AutoScrollHandler autoScrollHandler;
    private ScrollView scrollLayout;
    /**
     * Index of the filled dot. onPageSelected reads it as the old page, and notifyPeriodSelected
     * and setBannerData reset it to 0.
     */
    int bannerPosition;

    private LinearLayout recipeTitleLayout;
    private TextView recipeHeaderText;
    private LinearLayout recipeGuideLayout;

    public EncyclopediaNutritionMenuView(Context context) {
        this(context,null);
    }

    public EncyclopediaNutritionMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so inflation and view lookup happen once whichever
     * constructor is used.
     */
    public EncyclopediaNutritionMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        inflate(getContext(), R.layout.view_encyclopedia_nutrition_menu,this);
        leftListView = (ListView) findViewById(R.id.list_left);
        scrollLayout = (ScrollView) findViewById(R.id.layout_scroll);
        rightGridView = (GridView) findViewById(R.id.gridview_right);

        recipeTitleLayout = (LinearLayout) findViewById(R.id.layout_recipe_title);
        recipeGuideLayout = (LinearLayout) findViewById(R.id.layout_recipe_guide);
        recipeHeaderText = (TextView) findViewById(R.id.header_text);

        bannerPager = (ViewPager) findViewById(R.id.bannerPager);
        pointLayout = (LinearLayout) findViewById(R.id.pointLayout);
        iconLayout = (LinearLayout) findViewById(R.id.iconLayout);
        bannerLayout = findViewById(R.id.layout_banner);
        // Banner width is metaVersionA less the dipToPx result for 95, and the height keeps a
        // 160:560 ratio. Multiplying before dividing keeps integer precision: a width of 1000
        // gives 160000 / 560 = 285.
        int bannerW = UserPribeLioApp.metaVersionA - m.framework.utils.R.dipToPx(getContext(),95);
        int bannerH = 160 * bannerW/560;
        bannerLayout.getLayoutParams().height = bannerH;
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swaps the filled dot from the previous page to the new one. getChildAt returns
                // null for an index with no dot, as with a single-page banner that has no dots, so
                // the instanceof checks skip it.
                int oldPosition = bannerPosition;
                View viewOld = pointLayout.getChildAt(oldPosition);
                if (viewOld instanceof CircleImageView) {
                    ((CircleImageView) viewOld).setImageResource(R.drawable.user_bg_white);
                }

                int newPosition = position;
                View vieNew = pointLayout.getChildAt(newPosition);
                if (vieNew instanceof CircleImageView) {
                    ((CircleImageView) vieNew).setImageResource(R.drawable.user_bg);
                }
                bannerPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        autoScrollHandler = new AutoScrollHandler(bannerPager);
    }

    /**
     * Does nothing on a null or empty period list, so the adapters stay unset until real data
     * arrives. The first period becomes selected before MenuAdapter is built, because its getView
     * reads selectedPeriod.
     */
    public void setMenuData(List<EncyclopediaNutritionPeriodEntity> periodList, List<EncyclopediaPeriodNutritionMainPointsListEntity> pointList, EncyclopediaNutritionRecipe recipeGuide) {
        if(periodList == null || periodList.isEmpty()){
            return;
        }
        this.periodList = periodList;
        selectedPeriod = this.periodList.get(0);
        leftMenuAdapter = new MenuAdapter(getContext(), this.periodList);
        leftListView.setAdapter(leftMenuAdapter);
        // The point list is used as given here, while later period switches pass their points
        // through buildSubMenuItems.
        subMenuAdapter = new SubMenuAdapter(getContext(), pointList);
        rightGridView.setAdapter(subMenuAdapter);
        // The grid's height is fixed by hand from its items, so it must be recomputed after every
        // change to its adapter's item count.
        setGridViewHeight(rightGridView);
        setRecipeData(recipeGuide);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click in the left list selects the period at that index, and any other AdapterView is
        // treated as the point grid.
        if(parent.getId() == R.id.list_left){
            // 刷新左侧菜单项
            selectedPeriod = periodList.get(position);
            leftMenuAdapter.notifyDataSetChanged();
            //滚动到顶部
            scrollLayout.smoothScrollTo(0, 0);
            // Only the first main-points entry of the period is shown, so the period needs at
            // least one entry there.
            subMenuAdapter.replaceItems(buildSubMenuItems(selectedPeriod.getMainPoints().get(0).getMainList()), true);
            setRecipeData(selectedPeriod.getRecipeGuide());
        }else{
            // 刷新二级菜单项
            selectedPoint = (EncyclopediaPeriodNutritionMainPointsListEntity) parent.getTag();
            subMenuAdapter.notifyDataSetChanged();
            notifyPointSelected(selectedPeriod, selectedPoint);
        }
    }

    /**
     * Period rows carry a Bundle tag set in MenuAdapter.getView, and point cells carry their point
     * entity as the tag, so any view with an id other than layout_menu must be tagged with a
     * point.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.layout_menu){
            Bundle b = (Bundle) v.getTag();
            // 刷新左侧菜单项
            selectedPeriod = (EncyclopediaNutritionPeriodEntity) b.getSerializable("menu");
            // selectedPeriod is set before notifyDataSetChanged so the redraw moves the highlight
            // to the new row.
            leftMenuAdapter.notifyDataSetChanged();
            //滚动到顶部
            scrollLayout.smoothScrollTo(0, 0);
            subMenuAdapter.replaceItems(buildSubMenuItems(selectedPeriod.getMainPoints().get(0).getMainList()), true);
            setGridViewHeight(rightGridView);
            setRecipeData(selectedPeriod.getRecipeGuide());
            // Reports the row index stored in the Bundle and resets bannerPosition through
            // notifyPeriodSelected.
            notifyPeriodSelected(b.getInt("position"));
        }else{
            // 刷新二级菜单项
            selectedPoint = (EncyclopediaPeriodNutritionMainPointsListEntity) v.getTag();
            subMenuAdapter.notifyDataSetChanged();
            setGridViewHeight(rightGridView);
            notifyPointSelected(selectedPeriod, selectedPoint);
        }
    }

    /**
     * Selects the period whose id equals periodId and runs the same refresh as a row click, also
     * scrolling the list to that row. It returns early on missing data or an empty id, and does
     * nothing when no id matches.
     */
    public void setSelectorMenu(String periodId){
        if(periodList == null || periodList.isEmpty() || TextUtils.isEmpty(periodId)){
            return;
        }
        EncyclopediaNutritionPeriodEntity period;
        int len = periodList.size();
        // The loop keeps going after a match, so with unique ids only one period triggers the
        // refresh.
        for(int index = 0; index < len; index++){
            period = periodList.get(index);
            if(period.getPeriodId().equals(periodId)){
                selectedPeriod = period;
                leftMenuAdapter.notifyDataSetChanged();
                leftListView.setSelection(index);
                //滚动到顶部
                scrollLayout.smoothScrollTo(0, 0);
                subMenuAdapter.replaceItems(buildSubMenuItems(selectedPeriod.getMainPoints().get(0).getMainList()), true);
                setGridViewHeight(rightGridView);
                setRecipeData(selectedPeriod.getRecipeGuide());
                notifyPeriodSelected(index);
            }
        }
    }

    public EncyclopediaNutritionPeriodEntity getSelectorMenu(){
        return selectedPeriod;
    }

    private void notifyPeriodSelected(final int period){
        // Resetting to 0 makes dot tracking start from the first page, the same page that
        // setBannerData marks as filled.
        bannerPosition = 0;
        if(menuChangeListener != null){
            menuChangeListener.onPeriodSelected(period);
        }
    }

    private void notifyPointSelected(EncyclopediaNutritionPeriodEntity period, EncyclopediaPeriodNutritionMainPointsListEntity point){
        if(menuChangeListener != null){
            menuChangeListener.onPointSelected(period, point);
        }
    }

    /**
     * Sizes a grid to show all its items without scrolling. Each item view is built and measured
     * unconstrained, the heights are summed and the sum is divided by the column count. Example: 8
     * items of 40 px in 2 columns give 320 / 2 = 160 px. The grid's adapter must be a
     * SubMenuAdapter or the cast fails.
     */
    public static void setGridViewHeight(GridView gridView) {
        SubMenuAdapter listAdapter = (SubMenuAdapter) gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int columnCount = gridView.getNumColumns();
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        int modValue = totalHeight / columnCount;

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = modValue;
        gridView.setLayoutParams(params);
    }

    public void setOnMenuChangeListener(OnMenuChangeListener listener){
        this.menuChangeListener = listener;
    }

    /**
     * Caches a menu row's views in the row's tag so recycled rows skip findViewById.
     */
    private static class MenuViewHolder{
        ImageView icon;
        CheckedTextView checkedText;
    }

    /**
     * Draws each period row and highlights the one whose id matches selectedPeriod.
     */
    private class MenuAdapter extends BaseListAdapter<EncyclopediaNutritionPeriodEntity>{

        public MenuAdapter(Context context, List<EncyclopediaNutritionPeriodEntity> dataList) {
            super(context, dataList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuViewHolder holder = null;
            if(convertView == null){
                convertView = inflate(getContext(), R.layout.item_menu, null);
                holder = new MenuViewHolder();
                holder.checkedText = (CheckedTextView) convertView.findViewById(R.id.check);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            }else{
                holder = (MenuViewHolder) convertView.getTag();
            }

            EncyclopediaNutritionPeriodEntity period = (EncyclopediaNutritionPeriodEntity) getItem(position);
            View layoutMenu = convertView.findViewById(R.id.layout_menu);
            // The period and its index travel in the Bundle tag, which onClick reads back under
            // the keys "menu" and "position".
            Bundle b = new Bundle();
            b.putSerializable("menu",period);
            b.putInt("position", position);
            layoutMenu.setTag(b);
            layoutMenu.setOnClickListener(EncyclopediaNutritionMenuView.this);

            holder.checkedText.setText(period.getPeriodName());

            // Matching by period id, not by object identity, keeps the highlight correct even when
            // the selected period is a different object with the same id.
            if(selectedPeriod.getPeriodId().equals(period.getPeriodId())){
                convertView.setBackgroundResource(R.drawable.tap_bg_red);
                holder.checkedText.setTextColor(context.getResources().getColor(R.color.white));
                holder.checkedText.setChecked(true);
                ImageLoaderUtils.loaderImage(period.getPeriodSelectIconUrl(),holder.icon,R.mipmap.ic_default_department);
            }else{
                convertView.setBackgroundResource(R.drawable.tap_bg_gray);
                holder.checkedText.setTextColor(context.getResources().getColor(R.color.eh_dark_gray));
                holder.checkedText.setChecked(false);
                ImageLoaderUtils.loaderImage(period.getPeriodUnselectIconUrl(),holder.icon,R.mipmap.ic_default_department);

            }

            return convertView;
        }
    }

    /**
     * Draws the point grid from the flat list built by buildSubMenuItems: title entries become
     * header rows, and all others become point cells.
     */
    private class SubMenuAdapter extends BaseListAdapter<EncyclopediaPeriodNutritionMainPointsListEntity>{

        public SubMenuAdapter(Context context, List<EncyclopediaPeriodNutritionMainPointsListEntity> dataList) {
            super(context, dataList);
        }

        @Override
        public int getItemViewType(int position) {
            EncyclopediaPeriodNutritionMainPointsListEntity point = (EncyclopediaPeriodNutritionMainPointsListEntity) getItem(position);
            // Type 1 marks title entries, both real headers and the blank spacers, and type 2
            // marks points and blank padding cells.
            return point.isBaseTitle() ? 1 : 2;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call, so layout changes made for one entry type never
            // carry over to another.
            EncyclopediaPeriodNutritionMainPointsListEntity point = (EncyclopediaPeriodNutritionMainPointsListEntity) getItem(position);

            if(point != null){
                switch (getItemViewType(position)){
                    case 1:
                        convertView = inflate(getContext(), R.layout.item_encyclopedia_child_menu_header, null);
                        TextView header = (TextView) convertView.findViewById(R.id.header_text);
                        View line = convertView.findViewById(R.id.header_line);
                        // Spacer entries made by buildSubMenuItems carry the id "0", so they show
                        // no divider line.
                        if (point.getPointsId().equals("0")) {
                            line.setVisibility(GONE);
                        } else {
                            line.setVisibility(VISIBLE);
                        }
                        header.setText(point.getPointsName());
                        break;
                    case 2:
                        convertView = inflate(getContext(), R.layout.item_encyclopedia_child_menu, null);
                        TextView name = (TextView) convertView.findViewById(R.id.text);
                        View child_line = convertView.findViewById(R.id.line);


                        name.setText(point.getPointsName());

                        // A point with a URL makes the whole cell clickable, and otherwise only
                        // the name text is. Either way the tag is the point, which onClick's point
                        // branch reads.
                        if(!TextUtils.isEmpty(point.getPointsUrl())){
                            convertView.setTag(point);
                            convertView.setOnClickListener(EncyclopediaNutritionMenuView.this);
                        }else{
                            name.setTag(point);
                            name.setOnClickListener(EncyclopediaNutritionMenuView.this);
                        }
                        // Each group adds an even number of entries, so odd positions are always
                        // the second cell of a pair, and only the first cell of each pair keeps
                        // its line.
                        if(position % 2 == 1){
                            child_line.setVisibility(GONE);
                        }else{
                            child_line.setVisibility(VISIBLE);
                        }
                        break;
                }
            }
            return convertView;
        }
    }

    /**
     * Flattens the groups into one list. Each group adds a title entry from its symbols type id
     * and name, then a blank title spacer with id "0", then its points, then one blank non-title
     * entry if the point count is odd. Example: a group with 3 points yields 1 + 1 + 3 + 1 = 6
     * entries. A null or empty input gives an empty list.
     */
    public List<EncyclopediaPeriodNutritionMainPointsListEntity> buildSubMenuItems(List<EncyclopediaPeriodNutritionMainPointsEntity> mainPoints){
        List<EncyclopediaPeriodNutritionMainPointsListEntity> list = new ArrayList<>();
        if(CollectionUtil.isNotEmpty(mainPoints)){
            int childCount;
            for(EncyclopediaPeriodNutritionMainPointsEntity entity:mainPoints){
                EncyclopediaPeriodNutritionMainPointsListEntity header = new EncyclopediaPeriodNutritionMainPointsListEntity();
                header.setPointsId(entity.getSymbolsTypeId());
                header.setPointsName(entity.getMainPointsName());
                header.setIsBaseTitle(true);
                list.add(header);

                EncyclopediaPeriodNutritionMainPointsListEntity headGape = new EncyclopediaPeriodNutritionMainPointsListEntity();
                headGape.setPointsId("0");
                headGape.setPointsName("");
                headGape.setIsBaseTitle(true);
                list.add(headGape);

                childCount = 0;
                for(EncyclopediaPeriodNutritionMainPointsListEntity entity2:entity.getMainPointsList()){
                    childCount++;
                    list.add(entity2);
                }
                if(childCount % 2 == 1){//补空缺的项，使其对齐
                    EncyclopediaPeriodNutritionMainPointsListEntity p = new EncyclopediaPeriodNutritionMainPointsListEntity();
                    p.setPointsId("0");
                    p.setPointsName("");
                    p.setIsBaseTitle(false);
                    list.add(p);
                }
            }
        }
        return list;
    }

    /**
     * Fills the recipe area in rows of three. The section is hidden when the entity or its name is
     * null, or when its recipe list is null or empty. The header text is set before the list
     * check, so it can change even when the section stays hidden.
     */
    public void setRecipeData(EncyclopediaNutritionRecipe entity){
        if(entity == null || entity.getRecipeGuideName() == null){
            recipeTitleLayout.setVisibility(View.GONE);
            return;
        }
        recipeHeaderText.setText(entity.getRecipeGuideName());
        if(entity.getRecipeGuideList() == null || entity.getRecipeGuideList().size() <= 0){
            recipeTitleLayout.setVisibility(View.GONE);
            return;
        }
        recipeTitleLayout.setVisibility(View.VISIBLE);
        // A copy is padded, so the entity's own list keeps only the real recipes when the same
        // period is shown again.
        List<EncyclopediaNutritionRecipeEntity> recipeList = new ArrayList<>(entity.getRecipeGuideList());
        int itemSize = recipeList.size(); //项的个数
        // This is the ceiling of itemSize / 3: 7 items give 2 + 1 = 3 rows, and 6 items give 2
        // rows.
        int rowCount = itemSize/3 + (itemSize % 3 == 0 ? 0 : 1); // 行数
        // Pads the copy so that row * 3 + col never runs past its end. Example: 7 items gives 2
        // blanks, 9 entries in total. When the count is already a multiple of 3, 3 blanks are
        // added, but only the first rowCount * 3 entries are read.
        int fillCount = 3 - itemSize % 3; // 补齐的项数

        // 填补没有显示的布局
        for(int i = 0; i < fillCount; i++){
            EncyclopediaNutritionRecipeEntity entity1 = new EncyclopediaNutritionRecipeEntity();
            entity1.setRecipeName("");
            entity1.setRecipeImg("");
            entity1.setRecipeUrl("");
            recipeList.add(entity1);
        }

        // Old rows are cleared first so repeated calls do not stack recipe rows.
        recipeGuideLayout.removeAllViews();

        for(int row = 0; row < rowCount; row++){
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,0,0, m.framework.utils.R.dipToPx(getContext(),20));

            for(int col = 0; col < 3; col++){
                final EncyclopediaNutritionRecipeEntity data = recipeList.get(row * 3 + col);

                View view = View.inflate(getContext(), R.layout.item_recipe, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Weight 1 on every cell splits each row into three equal widths.
                params.weight = 1;

                ImageView icon = (ImageView) view.findViewById(R.id.recipe_icon);
                TextView name = (TextView) view.findViewById(R.id.recipe_name);
                name.setText(data.getRecipeName());
                ImageLoaderUtils.loaderAvatar(data.getRecipeImg(),icon,R.drawable.img_airticle_list);

                // Padding cells are made INVISIBLE, not GONE, so they still take their share of
                // width and the last row's real items line up with the rows above.
                if(3 * row + col >= itemSize){
                    view.setVisibility(View.INVISIBLE);
                }else{
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }

                layout.addView(view,params);
            }
            recipeGuideLayout.addView(layout,layoutParams);
        }
    }

    /**
     * Replaces banner pages, dots and period icons. Auto-scroll is stopped and its page count
     * zeroed first, so a pending message cannot advance the old pages and startAutoScroll cannot
     * resume until a banner with more than one page is set. The adapter is attached at the end on
     * every path, even with no banner.
     */
    public void setBannerData(FragmentManager fragmentManager, EncyclopediaNutritionBanner nutritionBanner) {
        List<EncyclopediaBannerEntity> list;
        List<PeriodIconEntity> iconEntities;
        BannerPageAdapter adapter;
        stopAutoScroll();
        autoScrollHandler.setPageCount(0);
        if(nutritionBanner == null){
            adapter = new BannerPageAdapter(fragmentManager,null);
            bannerLayout.setVisibility(View.GONE);
            iconLayout.setVisibility(View.GONE);
            // With no banner and no icons, the grid's top margin is set from -25 instead of 0.
            setLayoutMargin(-25);
        }else{
            list = nutritionBanner.getPeriodPicList();
            adapter = new BannerPageAdapter(fragmentManager,list);
            if (CollectionUtil.isEmpty(list)) {
                bannerLayout.setVisibility(View.GONE);
            } else{
                bannerLayout.setVisibility(View.VISIBLE);
                int size = list.size();
                pointLayout.removeAllViews();
                // Dots are drawn only for two or more pages; the first is filled to match page 0,
                // and each dot's left margin equals its size.
                if (size > 1) {
                    for (int index = 0; index < size; index++) {
                        CircleImageView iv_point = new CircleImageView(getContext());
                        if (index == 0) {
                            iv_point.setImageResource(R.drawable.user_bg);
                        } else {
                            iv_point.setImageResource(R.drawable.user_bg_white);
                        }
                        int imgSize = m.framework.utils.R.dipToPx(getContext(),5);
                        LinearLayout.LayoutParams lp_point = new LinearLayout.LayoutParams(
                                imgSize, imgSize);
                        lp_point.leftMargin = imgSize;
                        pointLayout.addView(iv_point, lp_point);
                    }
                }
                bannerPosition = 0;
                stopAutoScroll();
                // The first advance is scheduled 3000 ms out, and the handler keeps rescheduling
                // itself from then on.
                if (size > 1) {
                    autoScrollHandler.setPageCount(size);
                    autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
                }
            }

            iconEntities = nutritionBanner.getPeriodIconList();

            if(CollectionUtil.isEmpty(iconEntities)){
                iconLayout.setVisibility(View.GONE);
            }else{
                iconLayout.setVisibility(View.VISIBLE);
            }

            // The negative margin is used only when both the banner list and the icon list are
            // empty; one non-empty list gives 0.
            if(CollectionUtil.isEmpty(list) && CollectionUtil.isEmpty(iconEntities)){
                setLayoutMargin(-25);
            }else{
                setLayoutMargin(0);
            }

            iconLayout.removeAllViews();
            if(CollectionUtil.isNotEmpty(iconEntities)){
                int iconSize = iconEntities.size();
                for(int index = 0; index < iconSize; index++){
                    final PeriodIconEntity iconEntity = iconEntities.get(index);

                    // The values -1 and -2 here are the platform constants for MATCH_PARENT and
                    // WRAP_CONTENT, and weight 1 splits the row evenly among the icons.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                    lp.weight = 1;
                    View view = inflate(getContext(), R.layout.item_period_icon, null);
                    ImageView icon = (ImageView) view.findViewById(R.id.icon);
                    TextView text = (TextView) view.findViewById(R.id.text);
                    ImageLoaderUtils.loaderAvatar(iconEntity.getIcon_url(),icon,R.drawable.img_airticle_list);
                    text.setText(iconEntity.getIcon_title());
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onIconClicked(iconEntity, v);
                        }
                    });
                    iconLayout.addView(view, lp);
                }
            }
        }
        bannerPager.setAdapter(adapter);

    }

    /**
     * A fast repeat click is ignored. Otherwise the method logs an event and opens the icon's link
     * in ArticleDetailsWebActivity with its title, a share title built from the title, and the
     * icon's share value.
     */
    void onIconClicked(PeriodIconEntity iconEntity,View v) {
        if(UiUtils.isFastClick()){
            return;
        }
        EventTracker.getInstance().onEvent(EncyclopediaNutritionMenuView.class.getSimpleName(), "disease");
        ArticleDetailsWebActivity.start(getContext(),iconEntity.getIcon_link(),iconEntity.getIcon_title(),-2,
                buildShareTitle(iconEntity.getIcon_title()),iconEntity.getIcon_share());
    }

    /**
     * Wraps the name in "#" marks and adds a fixed suffix: a name X gives "#X#" followed by the
     * suffix.
     */
    private String buildShareTitle(String name){
        StringBuilder builder = new StringBuilder();
        builder.append("#").append(name).append("#怎么办？育儿助手认证名医为你解答");
        return builder.toString();
    }

    /**
     * Clears every queued advance (message what 0) and leaves the page count as it is, so
     * startAutoScroll can resume later.
     */
    public void stopAutoScroll() {
        if (autoScrollHandler != null) {
            autoScrollHandler.removeMessages(0);
        }
    }

    /**
     * Resumes only when the current banner has more than one page, and the first move comes 3000
     * ms later.
     */
    public void startAutoScroll() {
        if (autoScrollHandler != null) {
            if (autoScrollHandler.getPageCount() > 1) {
                autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    }

    /**
     * A static class with a weak reference, so queued messages hold neither this view nor the
     * pager. Once the pager is collected, handleMessage stops rescheduling and the loop ends.
     */
    static class AutoScrollHandler extends Handler {
        WeakReference<ViewPager> pagerRef;
        private int pageCount;

        AutoScrollHandler(ViewPager pager) {
            pagerRef = new WeakReference<>(pager);
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        @Override
        public void handleMessage(Message msg) {
            ViewPager pager = pagerRef.get();
            if (pager != null) {
                int position = pager.getCurrentItem();
                // Wraps from the last page back to 0. Example: with 3 pages the order is 0, 1, 2,
                // 0.
                if (position == pageCount - 1) {
                    position = 0;
                    pager.setCurrentItem(position);
                }else {
                    pager.setCurrentItem(++position);
                }
                sendEmptyMessageDelayed(0, 3000);
            }
        }
    }

    /**
     * Changes topMargin on the grid's current layout params, which must be MarginLayoutParams for
     * the cast. The offset mar (0 or -25) goes through dipToPx.
     */
    private void setLayoutMargin(int mar){
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)rightGridView.getLayoutParams();
        params.topMargin = m.framework.utils.R.dipToPx(getContext(),mar);
    }

    /**
     * onPeriodSelected receives the index into the period list. onPointSelected receives the
     * current period with the clicked point.
     */
    public interface OnMenuChangeListener{
        void onPeriodSelected(int position);
        void onPointSelected(EncyclopediaNutritionPeriodEntity period,EncyclopediaPeriodNutritionMainPointsListEntity point);
    }
}
