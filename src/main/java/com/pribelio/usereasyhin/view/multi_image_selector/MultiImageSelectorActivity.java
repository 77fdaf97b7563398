/*
 * Loads image paths on a background thread into a list that the grid adapter also receives, and
 * keeps the picked paths in selected, which the adapter gets as well. onItemChecked is where the
 * selection changes after start-up, and the commit button's text and enabled state are refreshed
 * after each change. In single mode the first check finishes the screen at once. Back finishes
 * with RESULT_CANCELED and no data; commit, or a single-mode pick, finishes with RESULT_OK and the
 * list.
 */
package com.pribelio.usereasyhin.view.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.view.multiple_choice_album.adapter.SelectedImageAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks pictures from the device's image store, newest first. Extras: "max_select_count" (how
 * many may be picked, 9 when absent), "select_count_mode" (0 picks one and returns at once, 1 picks
 * several) and "default_list" (paths picked already). The result carries the picked paths as the
 * string list "select_result".
 */
public class MultiImageSelectorActivity extends Activity implements SelectedImageAdapter.OnItemCheckedListener {

    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_SELECT_MODE = "select_count_mode";
    private static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    private static final String EXTRA_RESULT = "select_result";
    private static final int MODE_SINGLE = 0;
    private static final int MODE_MULTI = 1;

    /**
     * Changed only on the UI thread in the runnable posted by loadImages, followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private SelectedImageAdapter adapter;
    private TextView commitButton;
    private int maxCount;
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);

        Intent intent = getIntent();
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaults != null) {
            selected.addAll(defaults);
            // the question screen's add-photo placeholder is no picture
            selected.remove("camera_default");
        }

        GridView grid = (GridView) findViewById(R.id.image_selector_grid);
        adapter = new SelectedImageAdapter(this, images, selected);
        adapter.setOnItemCheckedListener(this);
        grid.setAdapter(adapter);

        findViewById(R.id.image_selector_back).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        commitButton = (TextView) findViewById(R.id.image_selector_commit);
        commitButton.setOnClickListener(v -> returnSelection());
        // Single mode hides commit because a check returns the pick straight away.
        commitButton.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        // Before any images load, this already counts the defaults; e.g. 2 defaults with a maximum
        // of 9 format the text with 2 and 9.
        updateCommitButton();

        // The query runs on a plain thread, not the UI thread; its result is handed back through
        // runOnUiThread.
        new Thread(this::loadImages).start();
    }

    /**
     * Reads the paths of the stored pictures whose files exist, newest first.
     */
    private void loadImages() {
        final ArrayList<String> found = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor, and the query may give a null cursor, which leaves
        // the list empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    // Entries whose file no longer exists are dropped.
                    if (path != null && new File(path).exists()) {
                        found.add(path);
                    }
                }
            }
        } catch (RuntimeException e) {
            // No access to the image store: the grid stays empty.
        }
        runOnUiThread(() -> {
            images.clear();
            images.addAll(found);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onItemChecked(CheckBox checkBox, int position, String url, boolean checked) {
        // Unchecking removes the path's first occurrence in the list.
        if (!checked) {
            selected.remove(url);
        } else if (mode == MODE_SINGLE) {
            selected.clear();
            selected.add(url);
            returnSelection();
            return;
        } else if (selected.size() >= maxCount) {
            checkBox.setChecked(false);
            Toast.makeText(this, getString(R.string.image_selector_max_count, maxCount), Toast.LENGTH_SHORT).show();
        } else if (!selected.contains(url)) {
            selected.add(url);
        }
        updateCommitButton();
    }

    private void updateCommitButton() {
        commitButton.setText(getString(R.string.image_selector_commit, selected.size(), maxCount));
        // Commit stays disabled while nothing is picked.
        commitButton.setEnabled(!selected.isEmpty());
    }

    private void returnSelection() {
        Intent data = new Intent();
        // The selected list itself goes into the result.
        data.putStringArrayListExtra(EXTRA_RESULT, selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
