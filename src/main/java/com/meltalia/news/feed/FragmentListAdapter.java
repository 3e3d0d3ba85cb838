/*
 * Pager adapter that serves fragments from a list in the order they were added, mapping each
 * position straight to a list index and reporting the list size as the count.
 */
package com.meltalia.news.feed;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends android.support.v4.app.FragmentPagerAdapter {
    // 采用public模式，在实例化FragmentListAdapter后可直接向其中添加Item
    public final List fragments = new ArrayList();

    private Context context;

    public FragmentListAdapter(android.support.v4.app.FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    // 返回指定位置的 Fragment
    @Override
    public Fragment getItem(int position) {
        // position must be below getCount(), or the list throws IndexOutOfBoundsException.
        return (Fragment) this.fragments.get(position);
    }

    public void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
        // Tells the pager the count changed, so fragments added through this method appear; adding
        // directly to the public list skips this call.
        this.notifyDataSetChanged();
    }

    // 返回 Fragment 数量
    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
