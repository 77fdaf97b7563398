/*
 * Shows one chat image full-screen, choosing its source from the intent. An existing local file
 * under "uri" is shown from BitmapCache or loaded by ImageLoadTask at 640×960. Otherwise a
 * "remotepath" is downloaded into the chat image directory behind a progress dialog. With neither,
 * the default drawable is shown. Tapping the image goes to ShowBigImageCloseListener, and leaving
 * with back returns RESULT_OK only when imageChanged is set.
 */
package com.pribelio.usereasyhin.hx.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import com.bbmm.share.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.pribelio.usereasyhin.activity.BaseActivity;
import com.pribelio.usereasyhin.hx.imageload.ImageLoadTask;
import com.pribelio.usereasyhin.hx.util.BitmapCache;
import com.pribelio.usereasyhin.hx.widget.photoview.PhotoView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载显示大图
 * 
 */
public class ShowBigImageActivity extends BaseActivity {
    PhotoView photoView;
    String localPath;
    Bitmap cachedBitmap;
    boolean imageChanged;
    /**
     * Shown when no local file or remote path is given; the "default_image" extra can override it.
     */
    int defaultImageRes = R.mipmap.chat_pic_loading;
    ProgressDialog progressDialog;
    private ProgressBar progressBar;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_image);
        photoView = (PhotoView) findViewById(R.id.image);
        progressBar = (ProgressBar) findViewById(R.id.pb_load_local);
        defaultImageRes = getIntent().getIntExtra("default_image",defaultImageRes);
        Uri uri = getIntent().getParcelableExtra("uri");
        String remotePath = getIntent().getExtras().getString("remotepath");
        String secret = getIntent().getExtras().getString("secret");
        System.err.println("show big image uri:" + uri + " remotepath:" + remotePath);
        // A URI counts as local only if its path points to an existing file; otherwise the remote
        // path is tried.
        if (uri != null && new File(uri.getPath()).exists()) {
            System.err.println("showbigimage file exists. directly show it");
            DisplayMetrics metrics = new DisplayMetrics();
            (getWindowManager()).getDefaultDisplay().getMetrics(metrics);
            cachedBitmap = BitmapCache.getInstance().get(uri.getPath());
            if(cachedBitmap == null) {
                ImageLoadTask task = new ImageLoadTask(this,uri.getPath(),photoView,progressBar,640, 960);
                // From API 11 onward the task runs on the thread-pool executor, so it can run
                // alongside other AsyncTasks.
                if (Build.VERSION.SDK_INT > 10) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    task.execute();
                }
            } else {
                photoView.setImageBitmap(cachedBitmap);
            }
        } else if (remotePath != null) {
            System.err.println("download remote image");
            Map<String,String> headers = new HashMap<String,String>();
            // The "share-secret" header is sent only when a non-empty secret was passed in.
            if(!TextUtils.isEmpty(secret))
                headers.put("share-secret",secret);
            downloadRemoteImage(remotePath,headers);
        } else {
            photoView.setImageResource(defaultImageRes);
        }

        photoView.setOnClickListener(new ShowBigImageCloseListener(this));
        // Hides the base activity's header so the image fills the screen.
        headerLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps only the text after the last slash and places it in the chat image directory; for
     * example "chat/abc.jpg" becomes the image directory plus "/abc.jpg".
     */
    public String getLocalPath(String remotePath) {
      if (remotePath.contains("/")) {
          return com.easemob.util.PathUtil.getInstance().getImagePath().getAbsolutePath() + "/"
                  + remotePath.substring(remotePath.lastIndexOf("/") + 1);
      } else {
          return com.easemob.util.PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + remotePath;
      }
  }

    /**
     * The progress dialog is shown before the download starts, and localPath is stored in a field
     * so ImageDownloadCallback, which is given this activity, can read it.
     */
    private void downloadRemoteImage(String remotePath,Map<String,String> headers) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("下载图片: 0%");
        progressDialog.show();
      localPath = getLocalPath(remotePath);
      EMCallBack callback = new ImageDownloadCallback(this);
      EMChatManager.getInstance().downloadFile(
              remotePath, localPath,headers, callback);
  }

    @Override
    public void onBackPressed() {
        // RESULT_OK is returned only when imageChanged was set while the screen was open.
        if(imageChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }


}
