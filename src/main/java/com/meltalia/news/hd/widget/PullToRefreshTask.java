/*
 * Background task that lowers a list's header or footer padding toward minus its height in
 * 15-pixel steps. The mode passed to execute picks the view and the distance. Modes 1 and 2 step
 * the header or footer from its current padding. Modes 3 and 4 step by the full height and then
 * reset the refresh or load state to normal. The worker thread only sleeps and publishes progress;
 * the padding changes run in onProgressUpdate on the UI thread, which reads the progressState
 * field the worker set.
 */
package com.meltalia.news.hd.widget;

import android.os.AsyncTask;

class PullToRefreshTask extends AsyncTask {
    final PullToRefreshAndLoadMoreListView view;
    private int progressState;
    private int targetSize;
    private int stepCount;
    private int currentPadding;

    PullToRefreshTask(PullToRefreshAndLoadMoreListView view) {
        this.view = view;
    }

    protected Void runScrollSteps(Integer... integers) {
        Integer call = integers[0];
        try {
            progressState = call;
            switch (progressState) {
                case 1:
                    if (view.refreshState == RefreshState.LV_LOADING) {
                        targetSize = view.headerView.getPaddingTop();
                    } else {
                        // The distance down to -headerHeight, e.g. padding 30 and height 60 give
                        // 90; while loading, only the current padding is stepped.
                        targetSize = view.headerView.getPaddingTop() + Math.abs(view.headerHeight);
                    }
                    break;
                case 2:
                    if (view.loadState == LoadState.LV_LOADING) {
                        targetSize = view.footerView.getPaddingBottom();
                    } else {
                        targetSize = view.footerView.getPaddingBottom() + Math.abs(view.footerHeight);
                    }
                    break;
                case 3:
                    // Mode 3 waits 100 ms before stepping.
                    Thread.sleep(100L);
                    targetSize = Math.abs(view.headerHeight);
                    break;
                case 4:
                    Thread.sleep(0L);
                    targetSize = Math.abs(view.footerHeight);
                    break;
                default:
                    break;
            }
            // Rounds up: 100 pixels needs 7 steps because 6 × 15 is only 90; a target of 0 gives
            // no steps.
            if (targetSize % 15 == 0) {
                stepCount = (targetSize / 15);
            } else {
                stepCount = (targetSize / 15 + 1);
            }
            for (int i = 0; i < stepCount; i++) {
                if ((progressState == 3) || (progressState == 4)) {
                    Thread.sleep(48L);
                } else {
                    Thread.sleep(8L);
                }
                publishProgress(new Integer[]{15});
            }
            // The step value 15 matches neither 3 nor 4, so only this last value resets state, and
            // it comes after all steps.
            if (progressState == 3) {
                publishProgress(new Integer[]{3});
            } else if (progressState == 4) {
                publishProgress(new Integer[]{4});
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void updateProgress(Integer... integers) {
        Integer call = integers[0];
        super.onProgressUpdate(integers);
        switch (progressState) {
            case 1:
                // Padding never goes below minus the height, so the last short step lands exactly
                // there: -50 with height 60 gives max(-65, -60) = -60.
                currentPadding = Math.max(view.headerView.getPaddingTop() - 15, view.headerHeight * -1);
                view.headerView.setPadding(0, currentPadding, 0, 0);
                break;
            case 2:
                currentPadding = Math.max(view.footerView.getPaddingBottom() - 15, view.footerHeight * -1);
                view.footerView.setPadding(0, 0, 0, currentPadding);
                break;
            case 3:
                currentPadding = Math.max(view.headerView.getPaddingTop() - 15, view.headerHeight * -1);
                view.headerView.setPadding(0, currentPadding, 0, 0);
                break;
            case 4:
                currentPadding = Math.max(view.footerView.getPaddingBottom() - 15, view.footerHeight * -1);
                view.footerView.setPadding(0, 0, 0, currentPadding);
                break;
            default:
                break;
        }
        switch (call) {
            case 3:
                // Default touch handling is re-enabled together with the state reset.
                view.defaultTouchEnabled = true;
                view.setRefreshState(RefreshState.LV_NORMAL);
                break;
            case 4:
                view.defaultTouchEnabled = true;
                view.setLoadState(LoadState.LV_NORMAL);
                break;
            default:
                break;
        }
    }

    /**
     * execute(int) on this raw task hands in an Object[], so the mode is taken from its first
     * element.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return runScrollSteps((Integer) params[0]);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }
}
