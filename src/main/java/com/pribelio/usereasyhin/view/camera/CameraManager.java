package com.pribelio.usereasyhin.view.camera;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The one back camera of the app (android.hardware.Camera): open, portrait preview on a surface,
 * still capture, stop and release. Opening may take a while, so callers do it off the UI thread.
 */
public final class CameraManager {

    private static final String TAG = "CameraManager";
    private static final CameraManager INSTANCE = new CameraManager();

    /**
     * Told once the camera is open and a preview surface can be given to
     * {@link #startPreview(SurfaceHolder, float)}.
     */
    public interface CameraCallback {
        void onSurfaceReady();
    }

    private Camera camera;
    private boolean previewing;
    private SurfaceHolder pendingHolder;
    private float pendingRatio;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            synchronized (CameraManager.this) {
                if (holder == pendingHolder) {
                    pendingHolder = null;
                    holder.removeCallback(this);
                    startPreviewOn(holder, pendingRatio);
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            stopPreview();
        }
    };

    private CameraManager() {
    }

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the back camera unless it is open already, then calls callback.onSurfaceReady().
     *
     * @throws RuntimeException when the camera can't be opened (in use, no permission, none)
     */
    public void open(CameraCallback callback) {
        synchronized (this) {
            if (camera == null) {
                camera = Camera.open();
                if (camera == null) {
                    throw new RuntimeException("No back camera");
                }
            }
        }
        if (callback != null) {
            callback.onSurfaceReady();
        }
    }

    /**
     * Shows the preview on holder's surface, choosing the preview and picture sizes whose shape is
     * nearest aspectRatio (long side over short side). Waits for the surface if it isn't there
     * yet; does nothing while the camera is closed.
     */
    public synchronized void startPreview(SurfaceHolder holder, float aspectRatio) {
        if (camera == null || holder == null) {
            return;
        }
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            pendingHolder = holder;
            pendingRatio = aspectRatio;
            holder.addCallback(surfaceCallback);
            return;
        }
        startPreviewOn(holder, aspectRatio);
    }

    private void startPreviewOn(SurfaceHolder holder, float aspectRatio) {
        if (camera == null) {
            return;
        }
        try {
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size previewSize = closestSize(parameters.getSupportedPreviewSizes(), aspectRatio);
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            Camera.Size pictureSize = closestSize(parameters.getSupportedPictureSizes(), aspectRatio);
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            // The sensor is landscape; the screens using it are portrait.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "preview failed", e);
        }
    }

    /**
     * Among sizes, the one whose long/short ratio is nearest ratio; the largest of equally near
     * ones.
     */
    private static Camera.Size closestSize(List<Camera.Size> sizes, float ratio) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float sizeRatio = Math.max(size.width, size.height) / (float) Math.min(size.width, size.height);
            float diff = Math.abs(sizeRatio - ratio);
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = Math.min(diff, bestDiff);
            }
        }
        return best;
    }

    /**
     * Takes a still picture; the JPEG bytes go to callback. Does nothing unless previewing.
     */
    public synchronized void takePicture(Camera.PictureCallback callback) {
        if (camera != null && previewing) {
            previewing = false;
            camera.takePicture(null, null, callback);
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
        }
        previewing = false;
    }

    /**
     * Stops the preview and gives the camera back to the system.
     */
    public synchronized void release() {
        stopPreview();
        if (pendingHolder != null) {
            pendingHolder.removeCallback(surfaceCallback);
            pendingHolder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
