/*
 * Supplies the single-list layout to the refresh base class and keeps a handle on the list it
 * contains for subclasses.
 */
package com.obtania.obtania.classes.viewcontrollers;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;

/**
 * A refresh fragment whose layout is one list; subclasses set its adapter and layout manager in
 * onViewCreated, after this class has found it.
 */
public abstract class ObtaniaBaseRecyclerviewFragment extends ObtaniaBaseRefreshFragment {
    protected RecyclerView recyclerView;

    @Override
    protected int getLayoutForFragment() {
        return R.layout.fragment_base_recyclerview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // recyclerView stays null until this runs, so subclasses must call super before using it.
        recyclerView = view.findViewById(R.id.recyclerview);
    }
}
