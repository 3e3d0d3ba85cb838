package com.meltalia.news.hd.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Scatters hot words over its area, one row band per word at a random x. Words are queued by
 * addKeyword and appear on show, while the words shown before fade out.
 */
public class KeywordsView extends FrameLayout {

    private static final int[] COLORS = {
        Color.rgb(58, 123, 213), Color.rgb(217, 83, 79), Color.rgb(46, 125, 50), Color.rgb(90, 90, 90)
    };

    private final List<String> keywords = new ArrayList<String>();
    private final Random random = new Random();
    private long duration = 1000L;
    private View.OnClickListener wordClickListener;

    public KeywordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addKeyword(String keyword) {
        keywords.add(keyword);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The listener goes to every word, not to this view, so a click always comes from a TextView.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        wordClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(listener);
        }
    }

    /**
     * Returns false when no word was queued.
     */
    public boolean show() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View old = getChildAt(i);
            if (old.getVisibility() == View.GONE) {
                removeViewAt(i);
            } else {
                Animation leave = new AlphaAnimation(1.0f, 0.0f);
                leave.setDuration(duration);
                leave.setFillAfter(true);
                leave.setAnimationListener(new KeywordsAnimationListener(this, (TextView) old));
                old.startAnimation(leave);
            }
        }
        int count = keywords.size();
        for (int i = 0; i < count; i++) {
            TextView word = new TextView(getContext());
            word.setText(keywords.get(i));
            word.setTextSize(16 + random.nextInt(10));
            word.setTextColor(COLORS[i % COLORS.length]);
            word.setPadding(8, 4, 8, 4);
            word.setOnClickListener(wordClickListener);
            word.setTag(new float[] { random.nextFloat(), (i + random.nextFloat() * 0.5f) / count });
            addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            Animation enter = new AlphaAnimation(0.0f, 1.0f);
            enter.setDuration(duration);
            word.startAnimation(enter);
        }
        keywords.clear();
        return count > 0;
    }

    /**
     * Each word keeps its spot as fractions of the free width and height.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View word = getChildAt(i);
            float[] spot = (float[]) word.getTag();
            int x = (int) (spot[0] * Math.max(0, right - left - word.getMeasuredWidth()));
            int y = (int) (spot[1] * Math.max(0, bottom - top - word.getMeasuredHeight()));
            word.layout(x, y, x + word.getMeasuredWidth(), y + word.getMeasuredHeight());
        }
    }
}
