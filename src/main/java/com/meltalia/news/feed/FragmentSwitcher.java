/*
 * Callback a host implements to switch to the fragment named by a string.
 */
package com.meltalia.news.feed;

public interface FragmentSwitcher {
    void showFragment(String fragment);
}
