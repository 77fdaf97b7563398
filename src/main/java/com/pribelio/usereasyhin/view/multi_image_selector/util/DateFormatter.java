/*
 * Turns epoch-millisecond times into text with SimpleDateFormat under Locale.CHINA. formatDate
 * fixes a year-month-day pattern, and formatFileTime applies it to a file's modification time.
 */
package com.pribelio.usereasyhin.view.multi_image_selector.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    public static String formatTime(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(new Date(time));
    }

    public static String formatDate(long time) {
        return formatTime(time, "yyyy-MM-dd");
    }

    public static String formatFileTime(String filePath) {
        File file = new File(filePath);
        // A path that does not exist gets the fixed epoch-day string instead of a formatted time.
        return file.exists() ? formatDate(file.lastModified()) : "1970-01-01";
    }
}
