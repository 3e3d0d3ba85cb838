/*
 * Stand-in for the social share SDK's listener, which cannot be had here. It declares the three
 * reports the app's ShareListener answers; SocialShare beside it makes them.
 */
package com.baidu.frontia.api;

public interface FrontiaSocialShareListener {
    void onCancel();

    void onFailure(int errCode, String errMessage);

    void onSuccess();
}
