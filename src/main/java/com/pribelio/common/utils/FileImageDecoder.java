package com.pribelio.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class FileImageDecoder extends com.nostra13.universalimageloader.core.a.a {
    public FileImageDecoder(boolean writeLogs) {
        super(writeLogs);
    }


    @Override
    public Bitmap decode(com.nostra13.universalimageloader.core.a.c imageDecodingInfo) throws IOException {
        Bitmap decodedBitmap;
        com.nostra13.universalimageloader.core.a.a.b sizeAndRotation;

        InputStream imageStream = getImageStream(imageDecodingInfo);
        try {
            sizeAndRotation = defineImageSizeAndRotation(imageStream, imageDecodingInfo);
            imageStream = resetStream(imageStream, imageDecodingInfo);
            // The size pass reads from the stream, so the stream is reset before the real decode.
            // The same options are reused by the fallback below.
            BitmapFactory.Options decodingOptions = prepareDecodingOptions(sizeAndRotation.a, imageDecodingInfo);
            decodedBitmap =
                    BitmapFactory.decodeStream(imageStream, null, decodingOptions);
            if (decodedBitmap == null) {
                decodedBitmap =
                        BitmapFactory.decodeFile(imageDecodingInfo.b().replace("file://",""), decodingOptions);
            }
        } finally {
            // The stream is closed even when decoding throws.
            com.nostra13.universalimageloader.b.b.a((Closeable) imageStream);
        }

        // An image that cannot be decoded is logged and returned as null, not thrown, so callers
        // must check for null.
        if (decodedBitmap == null) {
            com.nostra13.universalimageloader.b.c.d("Image can't be decoded [%s]", imageDecodingInfo.a());
        } else {
            decodedBitmap = considerExactScaleAndOrientatiton(decodedBitmap, imageDecodingInfo, sizeAndRotation.b.a,
                    sizeAndRotation.b.b);
        }

        return decodedBitmap;
    }
}
