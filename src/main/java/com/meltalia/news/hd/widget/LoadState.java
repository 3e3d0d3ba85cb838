/*
 * Four states of list-footer loading, from idle to loading.
 */
package com.meltalia.news.hd.widget;

enum LoadState {
    LV_NORMAL, 
    LV_PULL_LOAD, 
    LV_RELEASE_LOAD, 
    LV_LOADING;
}
