/*
 * Four states of the pull-to-refresh header, from idle to loading.
 */
package com.meltalia.news.hd.widget;

enum RefreshState {
    LV_NORMAL, 
    LV_PULL_REFRESH, 
    LV_RELEASE_REFRESH, 
    LV_LOADING;
}
