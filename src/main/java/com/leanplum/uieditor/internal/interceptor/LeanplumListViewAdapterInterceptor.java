package com.leanplum.uieditor.internal.interceptor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.leanplum.LeanplumActivityHelper;
import com.leanplum.uieditor.internal.LeanplumCellManager;
import com.leanplum.uieditor.internal.LeanplumEditorModel;
import com.leanplum.uieditor.internal.LeanplumInterfaceEditor;
import com.leanplum.uieditor.internal.LeanplumViewManager;
import com.leanplum.uieditor.internal.util.Log;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A wrapper class for ListView Adapters, which track whenever the views are
 * returned by a ListView, and mutate them accordingly.
 */
class LeanplumListViewAdapterInterceptor implements ListAdapter {

  final Activity activity;
  final AbsListView listView;
  private final ListAdapter originalAdapter;

  /**
   * Constructor to take in ListView item to wrap.
   *
   * @param activity Current activity.
   * @param listView ListView to wrap adapters of.
   * @param originalAdapter ListAdapter to wrap.
   */
  public LeanplumListViewAdapterInterceptor(Activity activity,
      AbsListView listView, ListAdapter originalAdapter) {
    this.activity = activity;
    this.listView = listView;
    this.originalAdapter = originalAdapter;
  }

  // From ListAdapter interface
  @Override
  public boolean areAllItemsEnabled() {
    return (originalAdapter != null
        ? originalAdapter.areAllItemsEnabled()
        : false);
  }

  // From ListAdapter interface
  @Override
  public boolean isEnabled(int position) {
    return (originalAdapter != null ? originalAdapter.isEnabled(position) : false);
  }

  // From ListAdapter interface
  @Override
  public void registerDataSetObserver(DataSetObserver observer) {
    if (originalAdapter != null) {
      originalAdapter.registerDataSetObserver(observer);
    }
  }

  // From ListAdapter interface
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @Override
  public void unregisterDataSetObserver(DataSetObserver observer) {
    if (originalAdapter != null) {
      originalAdapter.unregisterDataSetObserver(observer);
    }
    // Only act while the wrapped activity is the current one.
    Activity currentActivity = LeanplumActivityHelper.getCurrentActivity();
    // Reswizzling only happens while the activity this wrapper was built for is still the current
    // one.
    if (currentActivity == null || !currentActivity.equals(activity)) {
      return;
    }
    Log.d("LeanplumAdapter just got unregistered from the listView!");
    try {
      // Reswizzle after a short delay.
      Timer timer = new Timer();
      // Runs 100 ms after unregistration, off the UI thread, giving the list view time to receive
      // its replacement adapter before it is inspected.
      timer.schedule(new TimerTask() {
        @Override
        public void run() {
          // Needs to be done on the UI thread.
          Runnable reswizzleRunable = new Runnable() {
            @Override
            public void run() {
              try {
                ListAdapter adapter = listView.getAdapter();
                // Only reswizzle if there is an adapter.
                if (adapter != null) {
                  // Only swizzle the adapter if it has not been swizzled.
                  if (!adapter.getClass().toString().contains("$ByteBuddy$")) {
                    // Reswizzle the adapter.
                    Log.d("Reswizzling newly assigned adapter!");
                    LeanplumListenerSwizzler.swizzleListAdapter(activity, listView);
                  }
                }
              } catch (Throwable t) {
                Log.e(t);
              }
            }
          };
          // The timer thread cannot touch views, so the reswizzle work is posted to the main
          // looper.
          new Handler(Looper.getMainLooper()).post(reswizzleRunable);
        }
      }, 100);
    } catch (Throwable t) {
      Log.e(t);
    }
  }

  // From ListAdapter interface
  @Override
  public int getCount() {
    return (originalAdapter != null ? originalAdapter.getCount() : 0);
  }

  // From ListAdapter interface
  @Override
  public Object getItem(int position) {
    return (originalAdapter != null ? originalAdapter.getItem(position) : null);
  }

  // From ListAdapter interface
  @Override
  public long getItemId(int position) {
    return (originalAdapter != null ? originalAdapter.getItemId(position) : 0);
  }

  // From ListAdapter interface
  @Override
  public boolean hasStableIds() {
    return (originalAdapter != null ? originalAdapter.hasStableIds() : false);
  }

  // From ListAdapter interface
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (originalAdapter == null) {
      return null;
    }
    try {
      // The flag is set before any view mutation, but an exception thrown by the wrapped adapter's
      // getView skips the reset below and leaves it set.
      LeanplumViewManager.setIsUpdateInProgress(true);
      // This section is for when a cell has been updated in the editor.
      // We need to change the original views, to make sure that the
      // edited views don't break Adapter functionality.
      if (convertView != null && LeanplumEditorModel.getListViewCellManager() != null
          && activity != null) {
        LeanplumEditorModel.getListViewCellManager();
        // Check if the view needs to be modified.
        String className = activity.getClass().getName();
        // Recycled cells may still hold edits applied for their previous position, so the stored
        // reverse rules are popped and applied to restore the view before the wrapped adapter
        // rebinds it.
        List<Map<String, Object>> subViewPropertiesList =
            LeanplumCellManager.popCellReverseRules(className, convertView);
        if (subViewPropertiesList != null && subViewPropertiesList.size() > 0) {
          LeanplumViewManager.applyListViewRulesInCell(convertView, position, true,
              subViewPropertiesList);
        }
      }
    } catch (Throwable t) {
      Log.e(t);
    }
    View view = originalAdapter.getView(position, convertView, parent);
    if (view != null) {
      // Current editor rules are applied after the wrapped adapter binds the cell, so they
      // override its values.
      LeanplumViewManager.applyListViewRulesInCell(view, position, false);
    }

    LeanplumViewManager.setIsUpdateInProgress(false);
    // Each getView call requests another editor update after 1000 ms.
    LeanplumInterfaceEditor.sendUpdateDelayed(1000);

    return view;
  }

  // From ListAdapter interface
  @Override
  public int getItemViewType(int position) {
    return (originalAdapter != null ? originalAdapter.getItemViewType(position) : 0);
  }

  // From ListAdapter interface
  @Override
  public int getViewTypeCount() {
    // With no wrapped adapter this still reports one view type, because ListView requires a view
    // type count of at least one.
    return (originalAdapter != null ? originalAdapter.getViewTypeCount() : 1);
  }

  // From ListAdapter interface
  @Override
  public boolean isEmpty() {
    // With no wrapped adapter this reports not empty, even though getCount returns 0.
    return (originalAdapter != null ? originalAdapter.isEmpty() : false);
  }
}
