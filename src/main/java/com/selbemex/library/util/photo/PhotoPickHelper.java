/*
 * Builds the intents that take a photo or pick one from the gallery, and turns their results into
 * one file URI handed to a PhotoPickCallback. cameraIntent stores its target file in the static
 * cameraFile, and onActivityResult reads it back when the camera returns. A gallery pick is first
 * copied into the cache so every later step works on a local file. When cropping is on,
 * onActivityResult starts the crop app and returns, and the REQUEST_CROP result comes back into
 * the same method with cropFile as the picked photo.
 */
package com.selbemex.library.util.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.selbemex.library.core.ui.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 处理拍照/相册/裁剪的返回结果。
 * Files live in the app cache and are shared with the camera and crop apps through the
 * FileProvider with authority packageName + ".fileprovider".
 */
public class PhotoPickHelper {

    /**
     * Request codes the caller must pass to startActivityForResult and hand back unchanged;
     * onActivityResult ignores any other code.
     */
    public static final int REQUEST_CAMERA = 0x3101;
    public static final int REQUEST_GALLERY = 0x3102;
    public static final int REQUEST_CROP = 0x3103;

    /**
     * Upper bound in pixels for the longer side of a compressed image; compress reaches it by
     * halving the sample size.
     */
    private static final int MAX_THUMBNAIL_SIDE = 1280;

    /**
     * Shared by all callers: a second cameraIntent call before the first result arrives replaces
     * it, and release clears it.
     */
    private static File cameraFile;
    /**
     * Set just before the crop intent starts and read when REQUEST_CROP returns; it is set back to
     * null when no crop app exists.
     */
    private static File cropFile;

    /**
     * The intent to start with REQUEST_CAMERA; the photo is written to a new cache file.
     */
    public static Intent cameraIntent(Context context) {
        // The file is created before the intent so the same object can be read back in
        // onActivityResult; the camera app writes its content.
        cameraFile = newCacheFile("camera");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(context, cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * The intent to start with REQUEST_GALLERY.
     */
    public static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * Results of other requests, and cancelled ones, are ignored. A picked photo is cropped first
     * when the options ask for it (or delivered as is when no crop app exists), then delivered once:
     * compressed to onThumbnailResult, or else to onOriginalResult.
     */
    public static void onActivityResult(PhotoPickCallback callback, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY && requestCode != REQUEST_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Context context = BaseApplication.appContext;
        PhotoOptions options = callback.getOptions();
        try {
            File picked;
            if (requestCode == REQUEST_CAMERA) {
                picked = cameraFile;
            } else if (requestCode == REQUEST_GALLERY) {
                // Copying gives the gallery photo a cache file that the FileProvider can share
                // with the crop app; a null data intent throws here, and the catch below reports
                // it through onFailure.
                picked = copyToCache(context, data.getData());
            } else {
                picked = cropFile;
            }
            // A camera result after release, or a capture that wrote nothing, has no file and ends
            // in onFailure.
            if (picked == null || !picked.exists()) {
                callback.onFailure("no photo");
                return;
            }
            // The crop result itself is never cropped again, which ends the loop through
            // REQUEST_CROP.
            if (requestCode != REQUEST_CROP && options != null && options.enableCrop) {
                cropFile = newCacheFile("crop");
                // Asks for a square 1:1 crop written to cropFile through a FileProvider URI with
                // read and write grants.
                Intent crop = new Intent("com.android.camera.action.CROP");
                crop.setDataAndType(shareUri(context, picked), "image/*");
                crop.putExtra("crop", "true");
                crop.putExtra("aspectX", 1);
                crop.putExtra("aspectY", 1);
                crop.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(context, cropFile));
                crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    // On success the flow pauses here; the crop result continues in a later call
                    // with cropFile.
                    callback.startActivityForResult(crop, REQUEST_CROP);
                    return;
                } catch (ActivityNotFoundException e) {
                    // With no crop app the photo goes on uncropped to delivery below.
                    cropFile = null;
                }
            }
            // Exactly one result callback runs per handled result: a thumbnail when compression is
            // on, otherwise the original file.
            if (options != null && options.enableCompress) {
                callback.onThumbnailResult(Uri.fromFile(compress(picked)));
            } else {
                callback.onOriginalResult(Uri.fromFile(picked));
            }
        } catch (Exception e) {
            // Copy, decode or write failures all end here; the message may be null.
            callback.onFailure(e.getMessage());
        }
    }

    /**
     * Only forgets the two files; they stay in the cache. A camera or crop result arriving after
     * this reports no photo.
     */
    public static void release() {
        cameraFile = null;
        cropFile = null;
    }

    private static File newCacheFile(String prefix) {
        // mkdirs has no effect when the folder already exists; the millisecond timestamp separates
        // file names.
        File dir = new File(BaseApplication.appContext.getCacheDir(), "photo");
        dir.mkdirs();
        return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
    }

    private static Uri shareUri(Context context, File file) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths the
        // provider declares.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static File copyToCache(Context context, Uri uri) throws IOException {
        File file = newCacheFile("gallery");
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /**
     * Scales down by powers of two until the longer side is at most MAX_THUMBNAIL_SIDE and saves
     * as JPEG.
     */
    private static File compress(File source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // First pass reads only width and height, without allocating pixels.
        BitmapFactory.decodeFile(source.getPath(), bounds);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        // Example: a 4000x3000 photo gives 4000, then 2000, then 1000 against 1280, so
        // inSampleSize ends at 4 and decodes to about 1000x750. Unreadable bounds are -1, so the
        // loop does not run.
        while (Math.max(bounds.outWidth, bounds.outHeight) / decode.inSampleSize > MAX_THUMBNAIL_SIDE) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), decode);
        // decodeFile returns null for a file that is not a decodable image; the IOException ends
        // in onFailure.
        if (bitmap == null) {
            throw new IOException("unreadable image");
        }
        File file = newCacheFile("thumb");
        OutputStream out = new FileOutputStream(file);
        try {
            // JPEG at quality 80; the bitmap is recycled after writing because only the file is
            // returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return file;
    }
}
