package com.pribelio.usereasyhin.hx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.bbmm.share.R;
import com.easemob.chat.EMMessage;

/**
 * The long-press menu of a feedback chat message (extras "position" and "type", the EMMessage.Type ordinal).
 * Text offers copy and delete, other messages delete only. The result is 1 (copy) or 2 (delete) with the
 * "position" back in the data; a tap outside cancels.
 */
public class HXContextMenuActivity extends Activity {
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;

    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hx_context_menu);
        position = getIntent().getIntExtra("position", -1);
        int type = getIntent().getIntExtra("type", -1);
        View copy = findViewById(R.id.hx_menu_copy);
        copy.setVisibility(type == EMMessage.Type.TXT.ordinal() ? View.VISIBLE : View.GONE);
        copy.setOnClickListener(v -> finishWith(RESULT_CODE_COPY));
        findViewById(R.id.hx_menu_delete).setOnClickListener(v -> finishWith(RESULT_CODE_DELETE));
    }

    private void finishWith(int resultCode) {
        setResult(resultCode, new Intent().putExtra("position", position));
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
