package com.pribelio.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoticons in chat text. Emoticon n (1..100, the asset qq/n.png that EmotionGridAdapter shows)
 * is written in the text as emotion_strs[n - 1], e.g. "[em_3]".
 */
public class EmotionUtil {

    public static final String[] emotion_strs = new String[100];

    static {
        for (int i = 0; i < emotion_strs.length; i++) {
            emotion_strs[i] = "[em_" + (i + 1) + "]";
        }
    }

    private static final Pattern EMOTION = Pattern.compile("\\[em_(\\d{1,3})\\]");

    /**
     * Start and end of the last emoticon in the text, {0, 0} when there is none.
     */
    public static int[] matchString(String text) {
        int[] position = new int[2];
        Matcher matcher = EMOTION.matcher(text);
        while (matcher.find()) {
            if (isEmotion(matcher)) {
                position[0] = matcher.start();
                position[1] = matcher.end();
            }
        }
        return position;
    }

    /**
     * The text with each emoticon shown as its image; null gives an empty text.
     */
    public static Spannable transferToSpannable(Context context, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = EMOTION.matcher(spannable);
        while (matcher.find()) {
            if (!isEmotion(matcher)) {
                continue;
            }
            try (InputStream in = context.getAssets().open("qq/" + matcher.group(1) + ".png")) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    spannable.setSpan(new ImageSpan(context, bitmap), matcher.start(), matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return spannable;
    }

    private static boolean isEmotion(Matcher matcher) {
        int index = Integer.parseInt(matcher.group(1));
        return index >= 1 && index <= emotion_strs.length;
    }
}
