/*
 * A fragment pager adapter that takes its count, titles and fragments from a list of Page objects.
 * It also records the fragment the pager reports as primary.
 */
package com.obtania.obtania.quiddcore.sources.ui.viewpager;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;

import java.util.ArrayList;

public class ScreenSlidePagerAdapter<T extends ObtaniaBaseFragment> extends FragmentStatePagerAdapter {

    /**
     * The list is public and kept by reference, not copied, so changing it changes the count and
     * the items the adapter reports.
     */
    public ArrayList<Page<T>> pages;
    private ObtaniaBaseFragment currentFragment;

    public ScreenSlidePagerAdapter(FragmentManager fm, ArrayList<Page<T>> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    public Page<T> getPage(int position) {
        return pages.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPage(position).getTitle();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // The cast assumes every object given by the pager is an ObtaniaBaseFragment, as getItem
        // produces.
        currentFragment = (ObtaniaBaseFragment) object;
    }

    @Override public T getItem(int position) {
        // The fragment comes from the Page cache, so a fragment already created is returned again
        // rather than rebuilt.
        return pages.get(position).getFragment();
    }

}
