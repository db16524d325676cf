/*
 * Base bottom sheet whose subclass supplies a layout with a RelativeLayout root; onCreateView
 * inflates it and keeps it in root for getRootViewGroup. The show overloads hand the fragment to
 * an ObtaniaBaseActivity, either directly or through a parent fragment's activity.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;

public abstract class RelativeLayoutBottomSheetFragment extends BottomSheetDialogFragment {

	@LayoutRes
	protected abstract int getLayoutForFragment();
	/**
	 * Null until onCreateView has run.
	 */
	protected RelativeLayout root;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The cast fails if the layout's root element is not a RelativeLayout.
		root = (RelativeLayout)inflater.inflate(getLayoutForFragment(), container, false);
		return root;
	}

	public RelativeLayout getRootViewGroup() {
		return root;
	}

	public void show(ObtaniaBaseActivity activity) {
		activity.showDialogFragment(this);
	}

	public void show(ObtaniaBaseFragment parentFragment) {
		// The parent fragment must be attached to a ObtaniaBaseActivity, otherwise the cast fails or
		// a null activity is passed.
		show((ObtaniaBaseActivity)parentFragment.getActivity());
	}


}
