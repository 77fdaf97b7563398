/*
 * Builds a timestamped JPEG File path for a new picture without creating the file on disk. The
 * path goes in the public Pictures directory when external storage is mounted, and in the app's
 * cache directory otherwise.
 */
package com.pribelio.usereasyhin.view.multi_image_selector.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageFileHelper {

    public static File createImageFile(Context context) {
        File imageFile;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The stamp has one-second resolution, so two calls within the same second produce the
            // same file name.
            String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            imageFile = new File(dir, "multi_image_" + time + ".jpg");
        } else {
            File dir = context.getCacheDir();
            String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            imageFile = new File(dir, "multi_image_" + time + ".jpg");
        }
        return imageFile;
    }
}
