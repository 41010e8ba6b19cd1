package com.selbemex.library.util.photo;

/**
 * 选图选项
 */
public class PhotoOptions {

    /**
     * Crop the picked photo before it is delivered.
     */
    public boolean enableCrop;

    /**
     * Deliver a compressed copy (onThumbnailResult) instead of the original.
     */
    public boolean enableCompress;

    /**
     * Which sources the picker offers; read by the picker that starts the request.
     */
    public int sourceFlags;
}
