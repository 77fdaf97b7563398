/*
 * Decodes an image for Universal Image Loader, with a fallback for streams that BitmapFactory
 * fails to decode. decode reads size and EXIF rotation from the stream, resets it, builds decoding
 * options for the target size, then decodes. If that yields null, it decodes the same URI as a
 * file path with the same options. The stream is closed in every case, and a decoded bitmap is
 * then scaled and rotated by the base decoder's helper.
 */
package com.pribelio.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class FileImageDecoder extends com.nostra13.universalimageloader.core.decode.BaseImageDecoder {
    public FileImageDecoder(boolean writeLogs) {
        super(writeLogs);
    }


    @Override
    public Bitmap decode(com.nostra13.universalimageloader.core.decode.ImageDecodingInfo imageDecodingInfo) throws IOException {
        Bitmap decodedBitmap;
        com.nostra13.universalimageloader.core.decode.BaseImageDecoder.ImageFileInfo sizeAndRotation;

        InputStream imageStream = getImageStream(imageDecodingInfo);
        try {
            sizeAndRotation = defineImageSizeAndRotation(imageStream, imageDecodingInfo);
            imageStream = resetStream(imageStream, imageDecodingInfo);
            BitmapFactory.Options decodingOptions = prepareDecodingOptions(sizeAndRotation.imageSize, imageDecodingInfo);
            decodedBitmap =
                    BitmapFactory.decodeStream(imageStream, null, decodingOptions);
            if (decodedBitmap == null) {
                decodedBitmap =
                        BitmapFactory.decodeFile(imageDecodingInfo.getImageUri().replace("file://",""), decodingOptions);
            }
        } finally {
            com.nostra13.universalimageloader.utils.IoUtils.closeSilently((Closeable) imageStream);
        }

        if (decodedBitmap == null) {
            com.nostra13.universalimageloader.utils.L.e("Image can't be decoded [%s]", imageDecodingInfo.getImageKey());
        } else {
            decodedBitmap = considerExactScaleAndOrientatiton(decodedBitmap, imageDecodingInfo, sizeAndRotation.exif.rotation,
                    sizeAndRotation.exif.flipHorizontal);
        }

        return decodedBitmap;
    }
}
