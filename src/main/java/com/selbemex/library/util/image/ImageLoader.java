/*
 * Loads a drawable resource into an ImageView with Glide, whose request follows the given
 * context's lifecycle.
 */
package com.selbemex.library.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class ImageLoader {

    public static void loadResource(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }
}
