/*
 * Shows the record history as a tab strip over a ViewPager whose pages come from
 * RecordListAdapter. Tab 0 carries a badge with ConsultHelper.getTotalCount() and tab 1 a badge
 * with ConversationHelper.getUnreadTotal(). Both badges are set once after creation and refreshed
 * when Integer or ConsultCache events arrive on the main thread.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.adapter.RecordListAdapter;
import com.pribelio.usereasyhin.database.ConsultHelper;
import com.pribelio.usereasyhin.database.ConversationHelper;
import com.pribelio.usereasyhin.event.ConsultCache;
import com.pribelio.usereasyhin.view.PagerTabScript;

/**
  History
 */
public class RecordListActivity extends BaseActivity {

    private RecordListAdapter adapter;
    private ViewPager pager;
    private PagerTabScript tabScript;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RecordListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record_list, true);
        initViews();
    }

    @Override
    protected void setupTitleBar(ImageView back, TextView title, Button btn, ImageView help) {
        super.setupTitleBar(back, title, btn, help);
        back.setVisibility(View.VISIBLE);
        title.setText(R.string.my_inquiry_record);
    }

    private void initViews() {
        adapter = new RecordListAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new RecordListPageChangeListener(this));
        tabScript = (PagerTabScript) findViewById(R.id.tab_script);
        tabScript.setShouldExpand(true);
        tabScript.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_small));
        tabScript.setTextColorResource(R.color.black_opacity_90);
        tabScript.setTabBackground(R.drawable.selector_menu_item);
        tabScript.setTextColor(getResources().getColor(R.color.eh_dark_gray));
        tabScript.setSelectedTextColor(getResources().getColor(R.color.eh_red));
        tabScript.setIndicatorColor(getResources().getColor(R.color.eh_red));
        // Binding the strip to the pager creates the tab views that updateUnreadBadge looks up, so
        // this must come before any badge update.
        tabScript.setViewPager(pager);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Badges are filled in here, after onCreate has bound the tab strip, so the tab views
        // already exist.
        super.onPostCreate(savedInstanceState);
        updateUnreadBadge(0,ConsultHelper.getTotalCount());
        updateUnreadBadge(1, ConversationHelper.getUnreadTotal());
    }

    /**
     * A count above 99 shows "..."; zero or a negative count hides the badge. Example: 5 shows
     * "5", 120 shows "...".
     */
    private void updateUnreadBadge(int position, int count) {
        View tab = tabScript.getTabView(position);
        TextView bage = (TextView) tab.findViewById(R.id.text_unread_count);
        if (count > 0) {
            if (count > 99) {
                bage.setText("...");
            } else {
                bage.setText(count + "");
            }
            bage.setVisibility(View.VISIBLE);
        } else {
            bage.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(Integer event) {
        // Event 4 refreshes the first tab's badge; events 17 and 11 refresh the second tab's;
        // other values are ignored.
        if (event == 4) {
            updateUnreadBadge(0, ConsultHelper.getTotalCount());
        } else if (event == 17 || event == 11) {
            updateUnreadBadge(1, ConversationHelper.getUnreadTotal());
        }

    }

    /**
     * Any ConsultCache event refreshes only the first tab's badge.
     */
    public void onEventMainThread(ConsultCache consultCache) {
        updateUnreadBadge(0, ConsultHelper.getTotalCount());
    }
}
