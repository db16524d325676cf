package com.obtania.obtania.ObtaniaCore.Sources.Ui.ViewPager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;

import java.util.ArrayList;

/**
 * An adapter hold all ViewPager pages.
 */
public class ScreenSlidePagerAdapter<T extends ObtaniaBaseFragment> extends FragmentStatePagerAdapter {
    public ArrayList<Page<T>> pages;

    /**
     * Default constructor with the FragmentManager needed to show and update the fragments and the pages to be displayed in the adapter.
     *
     * @param fm    fragment manager
     * @param pages pages to be added in the adapter
     */
    public ScreenSlidePagerAdapter(FragmentManager fm, ArrayList<Page<T>> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public T getItem(int position) {
        // Returns the page's cached fragment rather than a new one, so the pager gets the same
        // instance each time it asks.
        return pages.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
     */
    public Page<T> getPage(int position) {
        return pages.get(position);
    }
}
