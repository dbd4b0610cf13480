package com.fenreria.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * Decodes a cached image file into a bitmap, down-sampled by powers of two while it stays at
 * least the asked width and height, and shows it in an ImageView.
 */
class BitmapImageAdapter implements ImageAdapter<Bitmap> {
    @Override
    public Bitmap decode(Context appContext, File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // Bounds of zero or less mean the file did not read as an image, so nothing is decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles only while the next halving still covers the asked size: a 256x256 file asked at
        // 64x64 gives 4, so 64x64 and never smaller.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    @Override
    public void display(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }
}
