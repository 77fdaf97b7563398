/*
 * Routes list item clicks to BabyInfoActivity.onBabyItemClick with all four arguments unchanged.
 * It holds only the activity reference and is built through createListener, because the
 * constructor is private.
 */
package com.pribelio.usereasyhin.activity;

import android.view.View;
import android.widget.AdapterView;

final class BabyInfoItemClickListener implements AdapterView.OnItemClickListener {

    private final BabyInfoActivity activity;

    private BabyInfoItemClickListener(BabyInfoActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener createListener(BabyInfoActivity activity) {
        return new BabyInfoItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.onBabyItemClick(parent, view, position, id);
    }
}
