/*
 * Implemented by the page that picks a photo; the page launches the intents and receives the
 * resulting Uri.
 */
package com.selbemex.library.util.photo;

import android.content.Intent;
import android.net.Uri;

/**
 * PhotoPickHelper 的回调，由发起选图的页面实现
 */
public interface PhotoPickCallback {

    void startActivityForResult(Intent intent, int requestCode);

    void onFailure(String message);

    void onOriginalResult(Uri originalFileUri);

    /**
     * Called instead of onOriginalResult when enableCompress is set.
     */
    void onThumbnailResult(Uri thumbnailFileUri);

    PhotoOptions getOptions();
}
