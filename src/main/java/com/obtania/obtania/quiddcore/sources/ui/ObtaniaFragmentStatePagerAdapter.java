/*
 * A FragmentStatePagerAdapter that, in each instantiateItem, also begins a replace transaction for
 * the pager's container. The transaction is tagged with the container id and position.
 */
package com.obtania.obtania.quiddcore.sources.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public abstract class ObtaniaFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;

    public ObtaniaFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        // Example: container id 5 and position 2 give the tag "VIEWPAGER:5::2".
        String tag = "VIEWPAGER:" + container.getId() + "::" + position;
        fragmentManager.beginTransaction().replace(container.getId(), fragment, tag);

        return fragment;
    }
}
