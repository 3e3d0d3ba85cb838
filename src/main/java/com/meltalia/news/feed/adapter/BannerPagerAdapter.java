/*
 * Serves a list of prebuilt page views to a ViewPager. Each list element is both the view added to
 * the container and the key object handed back to the pager, so the identity test in
 * isViewFromObject pairs them. Pages are removed by position, and no pager state is saved or
 * restored.
 */
package com.meltalia.news.feed.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

public class BannerPagerAdapter extends PagerAdapter {

    private LinkedList pages;

    public BannerPagerAdapter(LinkedList pages) {
        super();
        this.pages = pages;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * 作用：对各个页面进行初始化数据
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The element must be a View or the cast throws; returning that same element makes it the
        // key for this page.
        container.addView((View) pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 作用：销毁对应的view
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) pages.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

}
