/*
 * Callback a host implements to open the detail panel for an item.
 */
package com.meltalia.news.feed;

public interface DetailPanelListener {
    void showDetailPanel(String type, String time, String lastId,
                                String channel);
}
