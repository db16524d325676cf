/*
 * Shows the sort and filter choices as a bottom sheet that cannot be hidden and stays fully
 * expanded. The bound fragment supplies the header colour, user ids, perspective and options view
 * type. The adapter made in onViewCreated renders the rows and saves changes to AppPrefs under
 * that view type. After each change, updateResults asks the fragment to reset so its list reloads
 * with the saved options.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.trades.trading.UserObtaniaPrintCounts;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;
import com.obtania.obtania.ui.extensions.AppPrefsExtKt;

/**
 * Bottom sheet of sort and filter choices bound to one ObtaniaListSortAndFilterFragment;
 * setObtaniaListSortAndFilterFragment must be called before the view is created, since most getters
 * dereference that fragment.
 */
public class SortAndFilterDialog extends BottomSheetDialogFragment
{
	RelativeLayout root;
	RelativeLayout header;
	LinearRecyclerView recyclerView;

	/**
	 * Set through setObtaniaListSortAndFilterFragment; every fragment-backed getter below fails
	 * until it is set.
	 */
	ObtaniaListSortAndFilterFragment obtaniaListSortAndFilterFragment;

	public int getActionBarColor()
	{
		return obtaniaListSortAndFilterFragment.getActionBarColor();
	}

	/**
	 * Captured when the fragment is bound; it serves as the key under which the chosen options are
	 * stored and read back.
	 */
	Enums.CollectionSortAndFilterOptionsViewType viewType;

	Enums.CollectionSortAndFilterOptionsViewType getCollectionSortAndFilterOptionsViewType()
	{
		return viewType;
	}

	SortAndFilterDialogAdapter adapter;

    /**
     * Uses the remote user's id when the fragment has remote print counts, and otherwise falls
     * back to the viewed user's id.
     */
    int getRemoteUserId()
    {
    	UserObtaniaPrintCounts remote = obtaniaListSortAndFilterFragment.remoteUserObtaniaPrintCounts();

    	if (remote == null)
	    {
		    return getUserId();
	    }

    	return remote.userId;
    }
	int getUserId()
	{
		return obtaniaListSortAndFilterFragment.getUserId();
	}

	boolean isFromLocalUsersPerspective()
    {
        return obtaniaListSortAndFilterFragment.isFromLocalUsersPerspective();
    }

	@Override @NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		// The bottom sheet container is looked up once the dialog is shown; any other dialog type
		// or a missing container leaves the default behaviour unchanged.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				if (dialogInterface instanceof BottomSheetDialog == false)
				{
					return;
				}

				BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;

				FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

				if (bottomSheet == null)
				{
					return;
				}

				BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
				// The sheet cannot be swiped away, so Done is the way out.
				behavior.setHideable(false);

				behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
					@Override
					public void onStateChanged(@NonNull View view, int state) {

					}

					@Override
					public void onSlide(@NonNull View view, float v) {
						// Any drag snaps the sheet straight back to expanded, so it never rests
						// half-open or collapsed.
						behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
					}
				});
			}
		});


		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Kept so that onViewCreated can find the header and list inside it.
		root = (RelativeLayout)inflater.inflate(R.layout.dialog_fragment_sort_and_filter, container, false);
		return root;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		//Action Bar
		header = root.findViewById(R.id.header_section);
		header.setBackgroundColor(getActionBarColor());
		header.findViewById(R.id.done_button).setOnClickListener(view1 -> dismiss());
		// Reset order matters: empty options are stored first, then the fragment reloads from
		// them, then the adapter reads them back and redraws the visible rows to match.
		header.findViewById(R.id.reset_button).setOnClickListener(view12 -> {
			AppPrefsExtKt.storeCollectionSortAndFilterOptions(AppPrefs.getInstance(), viewType, SortAndFilterDialogAdapter.getEmptyCollectionSortAndFilterOptions());
			updateResults();
			adapter.loadCollectionSortAndFilterOptions();
		});

		recyclerView = root.findViewById(R.id.recyclerview);
		recyclerView.setNestedScrollingEnabled(true);

		// The adapter reads viewType and the header colour from this dialog in its constructor, so
		// the fragment must already be bound.
		adapter = new SortAndFilterDialogAdapter(this);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Returns this so that binding and show can be chained.
	 */
	public SortAndFilterDialog setObtaniaListSortAndFilterFragment(ObtaniaListSortAndFilterFragment obtaniaListSortAndFilterFragment) {
		this.obtaniaListSortAndFilterFragment = obtaniaListSortAndFilterFragment;
		this.viewType = obtaniaListSortAndFilterFragment.getCollectionSortAndFilterOptionsViewType();
		return this;
	}

	public void show(ObtaniaBaseActivity activity)
	{
		activity.showDialogFragment(this);
	}

	public void updateResults()
	{
		obtaniaListSortAndFilterFragment.reset();
	}
}
