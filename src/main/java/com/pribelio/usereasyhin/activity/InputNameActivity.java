/*
 * Edits a nickname and hands it back to the caller as an activity result. start passes the current
 * name only when it is non-empty. onCreate takes the name from saved state or the intent,
 * defaulting to an empty string, and puts it in the edit field. The title bar's submit button
 * returns the trimmed text under name with RESULT_OK, then goes back.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;

public class InputNameActivity extends BaseActivity {
    private EditText nameEdit;
    private String name;

    public static void start(Activity activity, String name, int requestCode) {
        Intent intent = new Intent(activity, InputNameActivity.class);
        // An empty or null name adds no extra, which onCreate treats as an empty name.
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra("name", name);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_name);
        Intent intent = getIntent();
        if (savedInstanceState == null) {
            if (intent != null && intent.hasExtra("name")) {
                name = getIntent().getStringExtra("name");
            }else {
                name = "";
            }
        } else {
            // Saved state takes priority over the intent on recreation, with an empty string as
            // the fallback.
            name = savedInstanceState.getString("name", "");
        }
        initNameEdit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the name the screen was opened with; the edited text is held only in nameEdit.
        outState.putString("name",name);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setupTitleBar(ImageView backBtn, TextView title, Button submitBtn, ImageView submitIcon) {
        super.setupTitleBar(backBtn, title, submitBtn, submitIcon);
        backBtn.setVisibility(View.VISIBLE);
        title.setText("昵称修改");
        submitBtn.setText(R.string.submit);
        submitBtn.setTextColor(getResources().getColor(R.color.mime_text_color));
        submitBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onTitleRightClick(View v)  {
        Intent intent = new Intent();
        // The text is trimmed, so a blank entry comes back as an empty string.
        intent.putExtra("name",nameEdit.getText().toString().trim());
        setResult(RESULT_OK,intent);
        onBackPressed();
    }

    private void initNameEdit() {
        // The layout must give the field the id android.R.id.edit.
        nameEdit = (EditText) findViewById(android.R.id.edit);
        nameEdit.setText(name);
        nameEdit.requestFocus();

    }
}
