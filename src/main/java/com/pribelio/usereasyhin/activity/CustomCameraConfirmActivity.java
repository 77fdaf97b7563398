/*
 * Shows the captured shot rotated by 90 degrees and lets the user keep or drop it. The photo is
 * read from the file path in the data extra. Confirming writes the rotated bitmap to the filePath
 * extra and finishes with RESULT_OK; cancelling finishes without setting a result, so the caller
 * receives RESULT_CANCELED.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bbmm.share.R;
import com.pribelio.common.utils.FileUtil;

public class CustomCameraConfirmActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_camera_confirm);
        ImageView imageView = (ImageView) findViewById(R.id.iv);
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("data"));
        bitmap = rotateBitmap(bitmap, 90);
        imageView.setImageBitmap(bitmap);
        findViewById(R.id.btn_camera_cancel).setOnClickListener(CustomCameraConfirmClickListener.create(this));
        findViewById(R.id.btn_camera_confirm).setOnClickListener(CustomCameraConfirmBitmapListener.create(this, bitmap));
    }

    final void onCancel(View v) {
        finish();
    }

    void onConfirm(Bitmap bitmap, View v) {
        FileUtil.saveBitmap(bitmap, getIntent().getStringExtra("filePath"));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Returns a copy turned by rotate degrees; at 90, a 1920x1080 bitmap becomes 1080x1920. A null
     * input, as when decoding failed, gives null, and an OutOfMemoryError falls back to the
     * unrotated input.
     */
    private Bitmap rotateBitmap(Bitmap input, int rotate) {
        if (input == null) return null;
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            int width = input.getWidth();
            int height = input.getHeight();
            Bitmap result = Bitmap.createBitmap(input, 0, 0, width, height, matrix, false);
            return result;
        } catch (OutOfMemoryError ex) {
            return input;
        }
    }

    /**
     * Static forwarder to onConfirm(bitmap, v).
     */
    static void access$2100(CustomCameraConfirmActivity activity, Bitmap bitmap, View v) {
        activity.onConfirm(bitmap, v);
    }

}
