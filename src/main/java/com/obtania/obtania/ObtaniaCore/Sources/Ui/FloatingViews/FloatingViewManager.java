/*
 * Keeps the floating views of a screen (dialogs, nudges and pop-ups) inside one RelativeLayout
 * with id floating_view_container, creating that container on first use. Each dialog gets an id
 * and is held in a static SparseArray of weak references keyed by that id. addView inflates a
 * dialog into the container, and removeDialog takes it out of both the container and the map. Back
 * presses go to the registered dialogs from the highest id down, and the first dialog that
 * consumes one ends the search. The app-deprecated and terms dialogs use fixed reserved ids, so a
 * check can find a copy that is already showing.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews;

import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.DisplayItems.ObtaniaViewerDialogFragment;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.DeepLinker;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The FloatingViewManager's goal is to make making the creation, adding, removing, maintaining
 * and organizing the view hierarchy of floating views as painless as possible. It does that
 * by creating a single container for all FloatingViews to inhabit. This is done so each
 * activity only has to worry about one container for all FloatingViews.
 */
public class FloatingViewManager {
	/**
	 * Marks a dialog with no id yet; setDialogId assigns ids only to dialogs still holding this
	 * value.
	 */
	public static final int ID_UNASSIGNED = -1;
	/**
	 * Fixed negative ids sort below every generated id in the SparseArray, so these dialogs are
	 * offered Back only after every dialog with a generated id.
	 */
	public static final int ID_APP_DEPRECATED = -100;
	private static final int TOS_DIALOG = -101;
	/**
	 * The last generated id; it starts at 0, so the first generated id is 1.
	 */
	private static int nextDialogId;
	/**
	 * Holds weak references, so this static map by itself does not keep a dialog reachable.
	 * Entries leave through removeDialog or isAppDeprecationDialogAlreadyShowing.
	 */
	private static SparseArray<WeakReference<BaseDialog>> baseDialogWeakReferenceList = new SparseArray<>();
	/**
	 * The counter skips these ids, so a generated id never collides with a fixed one.
	 */
	private static HashSet<Integer> reservedDialogIds = new HashSet<>();

	static {
		reservedDialogIds.add(ID_UNASSIGNED);
		reservedDialogIds.add(ID_APP_DEPRECATED);
		reservedDialogIds.add(TOS_DIALOG);
	}

	private static void setDialogId(BaseDialog dialog) {
		// A preset id, such as a fixed one from setId, is kept. A dialog that is added again also
		// keeps its earlier id.
		if(dialog.id != ID_UNASSIGNED) {
			return;
		}

		// Advances past reserved values, e.g. from 0 to 1 on the first call.
		do {
			nextDialogId++;
		} while(reservedDialogIds.contains(nextDialogId));
		dialog.id = nextDialogId;
	}

	static View addView(ObtaniaBaseActivity obtaniaBaseActivity, View view) {
		// The activity's root view is the first child of android.R.id.content, and the container
		// is found or created under it.
		return addView((ViewGroup)((ViewGroup)obtaniaBaseActivity.findViewById(android.R.id.content)).getChildAt(0), view);
	}

	private static View addView(ViewGroup viewGroup, View view) {
		getFloatingViewContainer(viewGroup).addView(view);
		return view;
	}

	/**
	 * Decides which existing floating views addViewToRoot removes before it adds a new one. The
	 * ordinal is stored as a view tag, so reordering these constants changes how stored tags are
	 * read back.
	 */
	public enum ClobberGroup {
		Default,
		None,
		All,
		MqttPopUps,
		Nudges,
		QBoard;
		public static ClobberGroup getByOrdinal(int ordinal) {
			// Out-of-range ordinals map to Default; e.g. an ordinal of 9 reads as Default.
			if(ordinal >= 0 && ordinal < ClobberGroup.values().length) {
				return ClobberGroup.values()[ordinal];
			} else {
				return ClobberGroup.Default;
			}
		}
	}

	/**
	 * This method is used to add views such as a mqtt popup that should be shown on top of dialogs.
	 *
	 * Views added with this method will be added to the floating_view_container ViewGroup, which
	 * the Dialog views are also added to.
	 */
	public static View addViewToRoot(ViewGroup rootViewGroup, @LayoutRes int layoutId, ClobberGroup clobberGroup) {
		int childCount = rootViewGroup.getChildCount();

		RelativeLayout floatingViewContainer = null;
		// Only direct children of the root are searched, whereas findFloatingViewContainer
		// searches the whole subtree.
		for(int childIndex = 0; childIndex < childCount; childIndex++) {
			View view = rootViewGroup.getChildAt(childIndex);
			if(view.getId() == R.id.floating_view_container) {
				floatingViewContainer = (RelativeLayout)view;
				int floatingViewCount = floatingViewContainer.getChildCount();
				// None keeps everything and All empties the container. Any other group removes
				// views tagged with that same group, plus views with no integer tag, such as
				// dialogs added through addView.
				if(floatingViewCount > 0 && clobberGroup != ClobberGroup.None) {
					if(clobberGroup == ClobberGroup.All) {
						floatingViewContainer.removeAllViews();
					} else {
						// Walks backwards, so removing a child does not shift the indexes still to
						// be visited.
						for(int floatingViewIndex = floatingViewCount - 1; floatingViewIndex >= 0; floatingViewIndex--) {
							View floatingView = floatingViewContainer.getChildAt(floatingViewIndex);
							Object tag = floatingView.getTag(R.id.key_value_store_view_clobber_group);
							if(tag != null && tag instanceof Integer) {
								if(ClobberGroup.getByOrdinal((int)tag) == clobberGroup) {
									floatingViewContainer.removeViewAt(floatingViewIndex);
								}
							} else {
								floatingViewContainer.removeViewAt(floatingViewIndex);
							}
						}
					}
				}
				break;
			}
		}

		if(floatingViewContainer == null) {
			// This branch appends the new container to the root without wrapping the existing
			// content, unlike getFloatingViewContainer.
			floatingViewContainer = (RelativeLayout)LayoutInflater.from(rootViewGroup.getContext()).inflate(R.layout.view_relative_layout_floating_view_container, rootViewGroup, false);
			rootViewGroup.addView(floatingViewContainer);
		}

		View view = LayoutInflater.from(floatingViewContainer.getContext()).inflate(layoutId, floatingViewContainer, false);
		// The ordinal tag lets later calls tell which group this view belongs to.
		view.setTag(R.id.key_value_store_view_clobber_group, clobberGroup.ordinal());
		floatingViewContainer.addView(view);

		return view;
	}

	public static void removeView(ObtaniaBaseActivity obtaniaBaseActivity, View view) {
		removeView((ViewGroup)((ViewGroup)obtaniaBaseActivity.findViewById(android.R.id.content)).getChildAt(0), view);
	}

	private static void removeView(ViewGroup viewGroup, View view) {
		getFloatingViewContainer(viewGroup).removeView(view);
	}

	/**
	 * Removes the given view from the root view group.
	 *
	 * View object passed in via `view` parameter will be removed from the floating_view_container in
	 * the rootViewGroup.
	 */
	public static void removeViewFromRoot(ViewGroup rootViewGroup, View view) {
		// Does nothing when no direct child of the root is the container.
		int childCount = rootViewGroup.getChildCount();

		for(int childIndex = 0; childIndex < childCount; childIndex++) {
			View child = rootViewGroup.getChildAt(childIndex);
			if(child.getId() == R.id.floating_view_container) {
				((RelativeLayout)child).removeView(view);
				break;
			}
		}
	}


	public static void addDialog(Context context, BaseDialog dialog) {
		// A non-activity context falls back to the most recently resumed activity. If there is
		// none, the dialog is neither shown nor registered.
		if(context instanceof ObtaniaBaseActivity) {
			addDialog((ObtaniaBaseActivity)context, dialog);
		} else {
			ObtaniaBaseActivity obtaniaBaseActivity = ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity();
			if(obtaniaBaseActivity != null){
				addDialog(obtaniaBaseActivity, dialog);
			}
		}
	}

	public static void addDialog(ObtaniaBaseActivity obtaniaBaseActivity, BaseDialog dialog) {
		addView(obtaniaBaseActivity, dialog);
	}

	private static void addView(ObtaniaBaseActivity obtaniaBaseActivity, BaseDialog dialog) {
		if(obtaniaBaseActivity == null) {
			return;
		}
		addView((ViewGroup)((ViewGroup)obtaniaBaseActivity.findViewById(android.R.id.content)).getChildAt(0), dialog);
	}

	public static void addDialog(ObtaniaBaseFragment obtaniaBaseFragment, BaseDialog dialog) {
		addView(obtaniaBaseFragment, dialog);
	}

	private static void addView(ObtaniaBaseFragment obtaniaBaseFragment, BaseDialog dialog) {
		// A null or detached fragment drops the dialog without registering it.
		if(obtaniaBaseFragment == null || obtaniaBaseFragment.isDetached()) {
			return;
		}

		FragmentManager fragmentManager = obtaniaBaseFragment.getFragmentManager();
		if(fragmentManager != null) {
			// Works on a copy of the fragment list and searches from the last entry, so the last
			// viewer dialog fragment found hosts the dialog instead of the calling fragment.
			List<Fragment> fragmentList = new ArrayList<>(fragmentManager.getFragments());

			for(int i = fragmentList.size() - 1; i >= 0; i--) {
				Fragment fragment = fragmentList.get(i);
				if(fragment instanceof ObtaniaViewerDialogFragment) {
					ObtaniaViewerDialogFragment obtaniaViewerDialogFragment = (ObtaniaViewerDialogFragment)fragment;
					addView(obtaniaViewerDialogFragment.getRootViewGroup(), dialog);
					return;
				}
			}
		}

		// With no viewer dialog fragment, the dialog goes into the calling fragment's own root.
		addView(obtaniaBaseFragment.getRootViewGroup(), dialog);
	}

	public static void addDialog(RelativeLayoutBottomSheetFragment relativeLayoutBottomSheetFragment, BaseDialog dialog) {
		addView(relativeLayoutBottomSheetFragment, dialog);
	}

	private static void addView(RelativeLayoutBottomSheetFragment relativeLayoutBottomSheetFragment, BaseDialog dialog) {
		if(relativeLayoutBottomSheetFragment == null || relativeLayoutBottomSheetFragment.isDetached()) {
			return;
		}

		addView(relativeLayoutBottomSheetFragment.getRootViewGroup(), dialog);
	}

	private static void addView(ViewGroup viewGroup, BaseDialog dialog) {
		// Registration comes before inflation. The id is assigned and the weak reference stored,
		// then onInflateView builds the view with the container as parent for its layout params.
		// Registering an id already in the map replaces the earlier entry.
		setDialogId(dialog);
		baseDialogWeakReferenceList.put(dialog.id, new WeakReference<>(dialog));
		RelativeLayout floatingViewContainerLayout = getFloatingViewContainer(viewGroup);
		// The new view is appended last, so it draws above the content and the earlier floating
		// views.
		floatingViewContainerLayout.addView(dialog.onInflateView(floatingViewContainerLayout.getContext(), floatingViewContainerLayout));
	}


	/**
	 * Returns the existing container, or builds one so that later floating views stack over the
	 * content.
	 */
	private static RelativeLayout getFloatingViewContainer(ViewGroup rootViewGroup) {
		RelativeLayout floatingViewContainerLayout = findFloatingViewContainer(rootViewGroup);

		if(floatingViewContainerLayout == null) {
			floatingViewContainerLayout = (RelativeLayout)LayoutInflater.from(rootViewGroup.getContext()).inflate(R.layout.view_relative_layout_floating_view_container, rootViewGroup, false);

			// For a FrameLayout root, its first child moves into the container, and the container
			// is then added back to the root by the else branch below.
			if(rootViewGroup instanceof FrameLayout) {
				View frameLayoutFirstChild = rootViewGroup.getChildAt(0);
				rootViewGroup.removeView(frameLayoutFirstChild);
				floatingViewContainerLayout.addView(frameLayoutFirstChild);
			}

			// A LinearLayout would place the container after its children rather than over them.
			// So the root itself is taken out of its parent and wrapped by the container.
			if(rootViewGroup instanceof LinearLayout){
				ViewGroup parent = (ViewGroup)rootViewGroup.getParent();
				parent.removeView(rootViewGroup);
				floatingViewContainerLayout.addView(rootViewGroup);
				parent.addView(floatingViewContainerLayout);
			} else {
				// Other roots get the container as their last child, which draws it above their
				// earlier children.
				rootViewGroup.addView(floatingViewContainerLayout);
			}
		}

		return floatingViewContainerLayout;
	}

	private static RelativeLayout findFloatingViewContainer(ViewGroup rootViewGroup) {
		View container = rootViewGroup.findViewById(R.id.floating_view_container);
		// This also covers a root that the LinearLayout case has already wrapped, where the
		// container is the root's parent rather than a descendant.
		if(container == null && rootViewGroup.getParent() instanceof View && ((View)rootViewGroup.getParent()).getId() == R.id.floating_view_container) {
			container = (View)rootViewGroup.getParent();
		}
		return (RelativeLayout)container;
	}

	public static void removeDialog(BaseDialog dialog) {
		// A dialog that was never inflated only loses its map entry. Removing a dialog twice does
		// nothing more, because its parent is null the second time and a missing key is ignored.
		if(dialog.floatingViewRoot != null) {
			RelativeLayout parent = (RelativeLayout)dialog.floatingViewRoot.getParent();
			if(parent != null) {
				parent.removeView(dialog.floatingViewRoot);
			}
		}

		baseDialogWeakReferenceList.remove(dialog.id);
	}

	public static View addNudge(final ObtaniaBaseActivity obtaniaBaseActivity, String titleText) {
		// Passing a null subtitle hides the subtitle view.
		return addNudge(obtaniaBaseActivity, titleText, null);
	}

	public static View addNudge(final ObtaniaBaseActivity obtaniaBaseActivity, String titleText, String subtitleText) {
		ViewGroup viewGroup = (ViewGroup)((ViewGroup)obtaniaBaseActivity.findViewById(android.R.id.content)).getChildAt(0);
		return addNudge(viewGroup, titleText, subtitleText);
	}

	public static View addNudge(final ObtaniaBaseFragment obtaniaBaseFragment, String titleText) {
		return addNudge(obtaniaBaseFragment, titleText, null);
	}

	public static View addNudge(final ObtaniaBaseFragment obtaniaBaseFragment, String titleText, String subtitleText) {
		ViewGroup rootView = (ViewGroup)obtaniaBaseFragment.getRootViewGroup();
		return addNudge(rootView, titleText, subtitleText);
	}

	public static View addNudge(final ObtaniaViewerDialogFragment obtaniaViewerDialogFragment, String titleText) {
		return addNudge(obtaniaViewerDialogFragment, titleText, null);
	}

	public static View addNudge(final ObtaniaViewerDialogFragment obtaniaViewerDialogFragment, String titleText, String subtitleText) {
		ViewGroup rootView = (ViewGroup)obtaniaViewerDialogFragment.getRootViewGroup();
		return addNudge(rootView, titleText, subtitleText);
	}

	private static View addNudge(ViewGroup viewGroup, String titleText, String subtitleText) {
		final RelativeLayout floatingViewContainerLayout = getFloatingViewContainer(viewGroup);
		View nudgeView = LayoutInflater.from(floatingViewContainerLayout.getContext()).inflate(R.layout.view_nudge, floatingViewContainerLayout, false);
		// Swallows taps, so they do not reach the views under the nudge.
		nudgeView.setOnClickListener(v -> {
			//do nothing, just consume the click
		});

		TextView titleTextView = (TextView)nudgeView.findViewById(R.id.nudge_title_text_view);
		titleTextView.setText(titleText);

		TextView subtitleTextView = (TextView)nudgeView.findViewById(R.id.nudge_subtitle_text_view);
		subtitleTextView.setText(subtitleText);
		// A null subtitle collapses the view; an empty string still leaves it visible.
		subtitleTextView.setVisibility(subtitleText == null ? View.GONE : View.VISIBLE);

		// The dismiss listener holds the root only weakly; if the root has been collected, the tap
		// does nothing.
		WeakReference<ViewGroup> viewGroupWeakReference = new WeakReference<>(viewGroup);
		nudgeView.findViewById(R.id.nudge_dismiss_button).setOnClickListener(v -> {
			ViewGroup vg = viewGroupWeakReference.get();
			if(vg == null) {
				return;
			}
			// Removes the dismiss button's parent, so the button must be a direct child of the
			// nudge's root view.
			View nudge = (View)v.getParent();
			FloatingViewManager.removeView(vg, nudge);
		});
		// This goes through getFloatingViewContainer again, which returns the container found or
		// made above.
		return addView(viewGroup, nudgeView);
	}

	public static boolean isBackConsumedByFloatingViews(ObtaniaBaseActivity obtaniaBaseActivity) {
		ViewGroup viewGroup = (ViewGroup)((ViewGroup)obtaniaBaseActivity.findViewById(android.R.id.content)).getChildAt(0);
		return isBackConsumedByFloatingViews(viewGroup);
	}

	public static boolean isBackConsumedByFloatingViews(ObtaniaBaseFragment obtaniaBaseFragment) {
		// A fragment that is not added or has no activity never consumes Back.
		return obtaniaBaseFragment.isAdded() && obtaniaBaseFragment.getActivity() != null && isBackConsumedByFloatingViews(obtaniaBaseFragment.getRootViewGroup());
	}

	public static boolean isBackConsumedByFloatingViews(ObtaniaViewerDialogFragment obtaniaViewerDialogFragment) {
		return obtaniaViewerDialogFragment.isAdded() && obtaniaViewerDialogFragment.getActivity() != null && isBackConsumedByFloatingViews(obtaniaViewerDialogFragment.getRootViewGroup());
	}

	public static boolean isBackConsumedByFloatingViews(RelativeLayoutBottomSheetFragment relativeLayoutBottomSheetFragment) {
		return isBackConsumedByFloatingViews(relativeLayoutBottomSheetFragment.getRootViewGroup());
	}

	private static boolean isBackConsumedByFloatingViews(ViewGroup viewGroup) {
		// The root only decides whether to search at all, by whether it has a container. The
		// dialogs asked come from the global map, not just from this root.
		RelativeLayout floatingViewContainerLayout = findFloatingViewContainer(viewGroup);
		if(floatingViewContainerLayout == null) {
			return false;
		}

		// The highest id is asked first, which is the newest generated dialog. With BaseDialog's
		// default onBackPressed, the first live dialog dismisses itself and consumes the press.
		for(int i = baseDialogWeakReferenceList.size() - 1; i >= 0; i--) {
			WeakReference<BaseDialog> baseDialogWeakReference = baseDialogWeakReferenceList.valueAt(i);
			BaseDialog baseDialog = baseDialogWeakReference.get();

			// Entries whose dialog has been collected are skipped but left in the map.
			if(baseDialog != null) {
				boolean consumed = baseDialog.onBackPressed();
				if(consumed) {
					return true;
				}
			}
		}

		return false;
	}

	public static void showAppDeprecatedDialog() {
		// Returns early, so a second call while a copy is showing does not stack another one.
		if(isAppDeprecationDialogAlreadyShowing()) {
			return;
		}

		WeakReference<ObtaniaBaseActivity> mostRecentlyResumedActivityWeakReference = ObtaniaApplication.getMostRecentlyResumedActivityWeakReference();

		if(mostRecentlyResumedActivityWeakReference == null) {
			return;
		}

		ObtaniaBaseActivity recentlyResumedActivity = mostRecentlyResumedActivityWeakReference.get();

		if(recentlyResumedActivity == null) {
			return;
		}

		ConfirmationDialog appDeprecatedDialog = new ConfirmationDialog(R.string.app_version_deprecated_dialog_header, R.string.app_version_deprecated_dialog_body);
		// With no decline button, accepting opens the store page. The dismiss callback, which
		// BaseDialog's back or outside-tap dismissal also runs, closes the activity. Both
		// callbacks fetch the activity again at call time, because the activity captured here may
		// be gone by then.
		appDeprecatedDialog
				.hideDeclineButton()
				.setAcceptText(R.string.app_version_deprecated_dialog_positive_button)
				.setOnAcceptCallback(() -> {
					WeakReference<ObtaniaBaseActivity> activityWeakReference = ObtaniaApplication.getMostRecentlyResumedActivityWeakReference();
					if(activityWeakReference == null) {
						return;
					}

					ObtaniaBaseActivity obtaniaBaseActivity = activityWeakReference.get();

					if(obtaniaBaseActivity == null) {
						return;
					}

					DeepLinker.OpenStorePage(obtaniaBaseActivity);
				})
				.setOnDismissCallback(() -> {
					WeakReference<ObtaniaBaseActivity> activityWeakReference = ObtaniaApplication.getMostRecentlyResumedActivityWeakReference();
					if(activityWeakReference == null) {
						return;
					}

					ObtaniaBaseActivity obtaniaBaseActivity = activityWeakReference.get();

					if(obtaniaBaseActivity == null) {
						return;
					}
					// finishAndRemoveTask needs API 21; older versions only finish the activity.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						obtaniaBaseActivity.finishAndRemoveTask();
					} else {
						obtaniaBaseActivity.finish();
					}
				})
				.setId(ID_APP_DEPRECATED);

		FloatingViewManager.addDialog(recentlyResumedActivity, appDeprecatedDialog);
	}

	public static boolean isAppDeprecationDialogAlreadyShowing() {
		// check to see if the App Deprecated dialog is already on screen. If so, return true.
		WeakReference<BaseDialog> weakReferenceDialog = FloatingViewManager.baseDialogWeakReferenceList.get(ID_APP_DEPRECATED);
		if(weakReferenceDialog != null) {
			BaseDialog dialog = weakReferenceDialog.get();
			// The dialog counts as showing only while it is alive, inflated and hosted by an
			// activity that is neither finishing nor destroyed.
			if(dialog != null && dialog instanceof ConfirmationDialog) {
				View floatingViewRoot = dialog.floatingViewRoot;
				if(floatingViewRoot != null) {
					Context context = floatingViewRoot.getContext();
					if(context != null) {
						ObtaniaBaseActivity obtaniaBaseActivity = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(context);
						if(obtaniaBaseActivity != null && !obtaniaBaseActivity.isFinishing() && !obtaniaBaseActivity.isDestroyed()) {
							return true;
						}
					}
				}
			}

			// A stale entry is dropped here, so the next showAppDeprecatedDialog call can show a
			// fresh dialog.
			FloatingViewManager.baseDialogWeakReferenceList.remove(ID_APP_DEPRECATED);
		}

		return false;
	}

	public static void addTosDialog(ObtaniaBaseActivity activity, TosDialog dialog) {
		// With a fixed id, adding a second TOS dialog replaces the first one's map entry.
		dialog.setId(TOS_DIALOG);
		FloatingViewManager.addDialog(activity, dialog);
	}
}
