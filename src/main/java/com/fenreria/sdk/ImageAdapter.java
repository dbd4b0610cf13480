/*
 * Decodes a file into image type T at a target size and displays it in an ImageView.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

interface ImageAdapter<T> {
    T decode(Context appContext, File file, int width, int height);
    void display(ImageView view, T object);
}
