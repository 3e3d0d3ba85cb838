package com.meltalia.news.feed.adapter;

import android.os.Parcelable;
import android.support.v4.view.ae;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * Shows a fixed list of page views, one per position.
 */
public class BannerPagerAdapter extends ae {

    private LinkedList pages;

    public BannerPagerAdapter(LinkedList pages) {
        super();
        this.pages = pages;
    }

    @Override
    public void a(ViewGroup container) {
        super.a(container);
    }

    @Override
    public int b() {
        return pages.size();
    }

    /**
     * 作用：对各个页面进行初始化数据
     */
    @Override
    public Object a(ViewGroup container, int position) {
        // Each page view must be added only once, because a view cannot have two parents. The view
        // itself is returned as the page key.
        container.addView((View) pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean a(View view, Object object) {
        // Keys are the views themselves, so identity comparison is enough.
        return view == object;
    }

    /**
     * 作用：销毁对应的view
     */
    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) pages.get(position));
    }

    @Override
    public int a(Object object) {
        return super.a(object);
    }

    @Override
    public void a(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable a() {
        // No state is saved, and the restore method above does nothing.
        return null;
    }

    @Override
    public void b(ViewGroup container) {
        super.b(container);
    }

}
