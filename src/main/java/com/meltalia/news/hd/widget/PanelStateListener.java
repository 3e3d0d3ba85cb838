/*
 * Callback interface that receives the panel when it opens or closes.
 */
package com.meltalia.news.hd.widget;

public interface PanelStateListener {
    void onPanelOpened(Panel panel);

    void onPanelClosed(Panel panel);
}
