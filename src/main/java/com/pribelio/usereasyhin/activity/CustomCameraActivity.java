/*
 * Runs a full-screen camera that hands each shot to CustomCameraConfirmActivity and returns
 * RESULT_OK to its caller once the shot is confirmed. The caller's target path arrives as filePath
 * and is passed unchanged to the confirm screen, which writes the image. The CameraManager
 * singleton holds the device: onStart starts a worker thread with CustomCameraRunnable, and onStop
 * starts one with the shared CustomCameraReleaseRunnable. The preview begins when the surface
 * reports ready, and a failed open is reported to CustomCameraErrorHandler as message 0.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.usereasyhin.view.camera.CameraManager;
import com.pribelio.usereasyhin.view.camera.CameraSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CustomCameraActivity extends Activity implements CameraManager.CameraCallback {

    /**
     * path is where the confirmed image is to be written, and code comes back to the caller's
     * onActivityResult.
     */
    public static void startForResult(Activity activity, String path, int code) {
        Intent it = new Intent(activity, CustomCameraActivity.class);
        it.putExtra("filePath", path);
        activity.startActivityForResult(it, code);
    }

    private CameraSurfaceView surfaceView = null;
    private String filePath;
    /**
     * Display height over width, set in setupSurface; it stays -1 until then.
     */
    private float aspectRatio = -1;
    private ImageButton shutterButton;
    /**
     * Receives message 0 from openCamera when opening the camera throws.
     */
    private Handler handler = new CustomCameraErrorHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_camera);
        filePath = getIntent().getStringExtra("filePath");
        bindViews();
        setupSurface();
        shutterButton.setOnClickListener(CustomCameraClickListener.create(this));
    }

    /**
     * Shutter click; the shot reaches onPictureTaken through the picture callback.
     */
    final void takePicture(View v) {
        CameraManager.getInstance().takePicture(CustomCameraPictureCallback.create(this));
    }

    final void onPictureTaken(byte[] data, Camera camera) {
        // Null data is ignored. The shot goes to a cache file, as a full-size photo is too large
        // for an intent, and the preview stops while the confirm screen is shown.
        if (data != null) {
            Intent it = new Intent(this, CustomCameraConfirmActivity.class);
            File shot = new File(getCacheDir(), "camera_shot.jpg");
            try (FileOutputStream out = new FileOutputStream(shot)) {
                out.write(data);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            it.putExtra("data", shot.getAbsolutePath());
            it.putExtra("filePath", filePath);
            startActivityForResult(it, 0x1001);
            CameraManager.getInstance().stopPreview();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        new Thread(CustomCameraRunnable.create(this)).start();
    }

    /**
     * Any exception while opening is printed and reported to the handler as message 0 rather than
     * thrown.
     */
    final void openCamera() {
        try {
            CameraManager.getInstance().open(this);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Each stop starts a new thread with the shared CustomCameraReleaseRunnable, and the next
     * onStart opens the camera again on its own thread.
     */
    @Override
    protected void onStop() {
        super.onStop();
        (new Thread(CustomCameraReleaseRunnable.getInstance())).start();
    }

    static void stopCamera() {
        CameraManager.getInstance().stopPreview();
    }

    private void bindViews() {
        surfaceView = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);
        shutterButton = (ImageButton) findViewById(R.id.btn_shutter);
    }

    /**
     * Stretches the surface to the full display and keeps the height/width ratio for the preview;
     * a 1080x1920 portrait display gives 1920/1080, about 1.78.
     */
    private void setupSurface() {
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        aspectRatio = dm.heightPixels / (float) dm.widthPixels;
        surfaceView.setLayoutParams(lp);
    }

    /**
     * CameraCallback hook that starts the preview with the stored ratio; onActivityResult also
     * calls it to restart the preview after the confirm screen.
     */
    @Override
    public void onSurfaceReady() {
        SurfaceHolder holder = surfaceView.getSurfaceHolder();
        CameraManager.getInstance().startPreview(holder, aspectRatio);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("CustomCameraActivity.onActivityResult-->--" + requestCode + "--" + resultCode);
        // RESULT_OK for request 0x1001 ends this screen with RESULT_OK. A cancel or any other
        // result restarts the preview that onPictureTaken stopped.
        if (resultCode == RESULT_OK && requestCode == 0x1001) {
            setResult(RESULT_OK);
            finish();
        } else {
            onSurfaceReady();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraManager.getInstance().release();
    }

}
