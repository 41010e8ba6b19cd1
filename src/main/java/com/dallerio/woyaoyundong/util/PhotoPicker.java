/*
 * Shows a two-item list dialog. Depending on the choice, it starts PhotoPickHelper's camera intent
 * or gallery intent, each with its own request code, so onActivityResult can tell which source the
 * picture came from.
 */
package com.dallerio.woyaoyundong.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selbemex.library.util.photo.PhotoOptions;
import com.selbemex.library.util.photo.PhotoPickHelper;

/**
 * 选择头像来源（拍照或相册）；结果回到 activity 的 onActivityResult，由 PhotoPickHelper 处理
 */
public class PhotoPicker {

    public static void open(View view, final Activity activity, PhotoOptions options) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped item: 0 is the first entry, and any
                        // other value takes the gallery branch.
                        if (which == 0) {
                            // activity is declared final so this anonymous listener can capture
                            // it.
                            activity.startActivityForResult(PhotoPickHelper.cameraIntent(activity), PhotoPickHelper.REQUEST_CAMERA);
                        } else {
                            activity.startActivityForResult(PhotoPickHelper.galleryIntent(), PhotoPickHelper.REQUEST_GALLERY);
                        }
                    }
                })
                .show();
    }
}
