package com.meltalia.news.feed;

/**
 * Told when the picture in a ZoomableImageView is tapped once.
 */
public interface OnImageTouchedListener {
    void onImageTouched();
}
