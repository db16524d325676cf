/*
 * Wraps a RecyclerView adapter so that editor rules are applied around each cell binding while
 * creation and item counts pass through to the wrapped adapter. On each bind it raises the view
 * manager's update-in-progress flag, undoes any stored reverse rules on the reused cell, lets the
 * wrapped adapter bind, then applies the forward rules, clears the flag and schedules an editor
 * update. When the adapter is unregistered from the list, it waits briefly and then, on the main
 * thread, wraps whatever adapter the RecyclerView now holds, so a replacement adapter is also
 * intercepted.
 */
package com.leanplum.uieditor.internal.interceptor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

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

class LeanplumRecyclerViewAdapterInterceptor extends RecyclerView.Adapter {
    private final RecyclerView.Adapter originalAdapter;
    /**
     * Activity this adapter was wrapped for; compared with the current activity before
     * re-wrapping, and passed along when wrapping again.
     */
    final Activity activity;
    final RecyclerView recyclerView;

    LeanplumRecyclerViewAdapterInterceptor(Activity activity, Object recyclerView,
                                           RecyclerView.Adapter originalAdapter) {
        this.activity = activity;
        // The caller passes the list as Object, so anything that is not a RecyclerView fails here
        // with a ClassCastException.
        this.recyclerView = (RecyclerView) recyclerView;
        this.originalAdapter = originalAdapter;
    }

    // region RecyclerView.Adapter

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (originalAdapter != null) {
            return originalAdapter.onCreateViewHolder(parent, viewType);
        }
        // With no wrapped adapter there is nothing to inflate, so no holder is produced.
        return null;
    }

    @SuppressWarnings("unchecked") @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d("Leanplum", "Intercepted onBindViewHolder.");
        if (activity != null && originalAdapter != null) {
            try {
                // Raised before any rule is undone or applied and lowered only after the forward
                // rules are applied. Other view-manager code can therefore tell that the cell is
                // being changed by this binding.
                LeanplumViewManager.setIsUpdateInProgress(true);
                if (holder != null) {
                    Log.d("Cell being reused.");
                    // Reverse rules are only popped when a cell manager is configured.
                    if (LeanplumEditorModel.getListViewCellManager() != null) {
                        // A recycled holder still carries the rules applied for its previous
                        // position. Those rules are popped so they can be reversed before the new
                        // data is bound.
                        List<Map<String, Object>> cellReverseRules =
                            LeanplumCellManager.popCellReverseRules(
                                activity.getClass().getName(), holder.itemView);
                        if (cellReverseRules != null) {
                            LeanplumViewManager
                                .applyListViewRulesInCell(
                                    holder.itemView, position, true, cellReverseRules);
                        }
                    }
                }
            } catch (Throwable t) {
                Log.e(t);
            }

            // Runs even if undoing the old rules failed, so the app's own binding always happens
            // when both the activity and the wrapped adapter are present.
            originalAdapter.onBindViewHolder(holder, position);

            try {
                if (holder != null) {
                    // Forward rules are applied after the app's binding, so they override the
                    // freshly bound content for this position.
                    LeanplumViewManager.applyListViewRulesInCell(holder.itemView, position, false);
                }
                LeanplumViewManager.setIsUpdateInProgress(false);
                LeanplumInterfaceEditor.sendUpdateDelayed(1000);
            } catch (Throwable t) {
                Log.e(t);
            }
        } else {
            // Without an activity, rules cannot be matched, so binding is forwarded unchanged.
            if (originalAdapter != null) {
                originalAdapter.onBindViewHolder(holder, position);
            }
        }
    }

    @Override public int getItemCount() {
        if (originalAdapter != null) {
            return originalAdapter.getItemCount();
        }
        // With no wrapped adapter the list reports itself as empty.
        return 0;
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        if (originalAdapter != null) {
            originalAdapter.unregisterAdapterDataObserver(observer);
        }
        // Only reswizzle if the activity is the same.
        if (LeanplumActivityHelper.getCurrentActivity() != null && (activity == null
            || LeanplumActivityHelper.getCurrentActivity().equals(activity))) {
            Log.d("LeanplumAdapter just got unregistered from the listView!");
            try {
                // The check is deferred by 100 ms on a timer thread, so an adapter assigned right
                // after this unregister is the one found.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer runs off the main thread, so the RecyclerView is only read and
                        // re-wrapped after posting to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (recyclerView == null) {
                                        return;
                                    }
                                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                                    // Adapters whose class name contains "$ByteBuddy$" are
                                    // skipped, and so is an empty slot; any other adapter is
                                    // wrapped again for this activity.
                                    if (adapter != null && !adapter.getClass()
                                        .toString()
                                        .contains("$ByteBuddy$")) {
                                        Log.d("Reswizzling newly assigned adapter!");
                                        LeanplumListenerSwizzler.swizzleRecyclerViewAdapter(
                                            activity, recyclerView);
                                    }
                                } catch (Throwable t) {
                                    Log.e(t);
                                }
                            }
                        });
                    }
                }, 100);
            } catch (Throwable t) {
                Log.e(t);
            }
        }
    }

    // endregion
}
