/*
 * Launches a screen that hosts one sort-and-filter list fragment. StartMe copies the caller's
 * extras onto an intent and hands it to the base activity's launcher. getFragmentNewInstance
 * supplies the fragment that the base class shows, and swapDirections copies that fragment's
 * current screen title into the toolbar.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaAppComponent;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent;

/**
 * Hosts a ObtaniaListSortAndFilterFragment and refreshes the toolbar title when the viewed users are
 * swapped.
 */
public class ObtaniaListSortAndFilterActivity extends FragmentDrivenActivity implements UserSwappableActivityInterface
{
	public ObtaniaListSortAndFilterActivity()
	{
	}



	/**
	 * Every extra in the given bundle reaches the fragment through the intent, so callers put all
	 * screen arguments in it.
	 */
	public static void StartMe(@NonNull Context context, @NonNull Bundle extras)
	{
		Intent intent = new Intent(context, ObtaniaListSortAndFilterActivity.class);
		intent.putExtras(extras);
		ObtaniaBaseActivity.startMe(context, intent);
	}

	/**
	 * The base class hosts whatever this returns, so a new fragment is created on each call.
	 */
	@Override
	protected ObtaniaBaseRefreshFragment getFragmentNewInstance()
	{
		return new ObtaniaListSortAndFilterFragment();
	}

	@Override
	public void swapDirections()
	{
		//Refresh the toolbar title from the fragment
		ObtaniaAppComponent component = components.get(AppComponentId.Toolbar);
		// A screen built without a toolbar component has no entry here, so the swap leaves the
		// title as it was instead of failing.
		if (component != null)
		{
			((ToolbarComponent)component).setTitle(fragment.getScreenTitle());
		}
	}
}
