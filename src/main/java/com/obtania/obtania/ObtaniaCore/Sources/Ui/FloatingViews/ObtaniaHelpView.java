/*
 * Builds a help panel that slides down from the top of the activity as a floating view and slides
 * back up when closed. The constructor inflates the panel, fills in title and description, and
 * wires three click handlers: the got-it button opens tips, the close button calls hide, and the
 * panel itself swallows taps. show adds the view through FloatingViewManager, waits for layout so
 * the measured height is known, then animates y from above the screen to the resting offset; hide
 * runs the reverse and removes the view when the animation ends. isShowing keeps repeated show or
 * hide calls from stacking.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtania.obtania.Classes.ViewControllers.Home.HomeActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.Tips.StandaloneTipsActivity;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.OnAnimationEndListener;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.DeepLinker;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;

public class ObtaniaHelpView {
	/**
	 * Each constant carries the string that getName returns; show passes the Type to analytics.
	 */
	public enum Type {
		Channel("channel"),
		ObtaniaSet("set"),
		PacksAndPouches("packs_pouches"),
		TradeOffer("trade_offer"),
		TradeList("trade_list");


		final String name;
		Type(String name) {
			this.name = name;
		}

		public String getName() { return name; }
	}

	/**
	 * Held weakly; show, hide and the got-it listener return early once it has been cleared.
	 */
	private final WeakReference<ObtaniaBaseActivity> obtaniaBaseActivityWeakReference;
	private final RelativeLayout obtaniaHelpView;
	private final Type type;
	/**
	 * Read once from the activity root: when the root fits system windows the panel rests at y 0,
	 * otherwise just below the status bar.
	 */
	private final boolean fitsSystemWindows;
	/**
	 * Set true in show and back to false only after the hide animation has removed the view, so
	 * show stays blocked until the panel has fully left.
	 */
	private boolean isShowing = false;

	@SuppressLint("ClickableViewAccessibility")
	public ObtaniaHelpView(ObtaniaBaseActivity obtaniaBaseActivity, String title, String description, Type type) {
		obtaniaBaseActivityWeakReference = new WeakReference<>(obtaniaBaseActivity);
		fitsSystemWindows = obtaniaBaseActivity.getRootViewGroup().getFitsSystemWindows();
		obtaniaHelpView = (RelativeLayout)LayoutInflater.from(obtaniaBaseActivity).inflate(R.layout.view_help, null, false);

		{ //build up data in view
			((TextView) obtaniaHelpView.findViewById(R.id.helpTitleTextView)).setText(title);
			((TextView) obtaniaHelpView.findViewById(R.id.messageTextView)).setText(description);
			TextView gotItButton = (TextView) obtaniaHelpView.findViewById(R.id.gotItTextView);
			ObtaniaViewUtils.modifyBackground(gotItButton, new ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(ObtaniaApplication.getResourceColor(R.color.another_round_blue_6)));
			gotItButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ObtaniaBaseActivity obtaniaBaseActivity = obtaniaBaseActivityWeakReference.get();
					if (obtaniaBaseActivity == null) {
						return;
					}
					// HomeActivity opens the tip list through the "tip_list" deep link; any other
					// activity starts StandaloneTipsActivity instead.
					if (!(obtaniaBaseActivity instanceof HomeActivity)) {
						StandaloneTipsActivity.Companion.StartMe(obtaniaBaseActivity);
					} else {
						DeepLinker.handleUrl(obtaniaBaseActivity, "tip_list");
					}
				}
			});
		}
		// An empty click listener makes the panel consume taps so they don't reach views beneath
		// it.
		obtaniaHelpView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//no op
			}
		});
		obtaniaHelpView.findViewById(R.id.closeImageButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ObtaniaHelpView.this.hide();
			}
		});
		this.type = type;
	}
	public void show() {
		if ( isShowing ) {
			return;
		}
		ObtaniaBaseActivity obtaniaBaseActivity = obtaniaBaseActivityWeakReference.get();
		if (obtaniaBaseActivity == null) {
			return;
		}
		isShowing = true;
		// The view is added before the layout listener so it can be measured; the animation only
		// starts once layout gives it a real height.
		FloatingViewManager.addView(obtaniaBaseActivity, obtaniaHelpView);
		ObtaniaViewUtils.createGlobalLayoutListener(obtaniaHelpView, new ObtaniaViewUtils.OnViewReadyCallback() {
			@Override
			public void run(View view) {
				int statusBarHeight = fitsSystemWindows ? 0 : ObtaniaViewUtils.getStatusBarHeight();
				ObjectAnimator globalNotificationOutAnimation = new ObjectAnimator();
				// Starts one full panel height above the top, e.g. y -400 for a 400px panel, and
				// ends at statusBarHeight, using overshoot tension 1 over 1000 ms.
				ObjectAnimator backgroundInAnimator = ObjectAnimator.ofFloat(obtaniaHelpView, "y", -obtaniaHelpView.getMeasuredHeight(), statusBarHeight);
				backgroundInAnimator.setDuration(1000);
				backgroundInAnimator.setInterpolator(new OvershootInterpolator(1));
				backgroundInAnimator.start();
			}
		});
		// A null type skips the analytics event.
		if (type != null) {
			AnalyticsLibraryManager.INSTANCE.trackObtaniaHelpViewDisplayed(type);
		}
	}

	public void hide() {
		if ( !isShowing ) {
			return;
		}

		// Recomputed on each hide; the slide-out goes from the resting y to minus the measured
		// height in 300 ms.
		int statusBarHeight = fitsSystemWindows ? 0 : ObtaniaViewUtils.getStatusBarHeight();
		final ObjectAnimator globalNotificationOutAnimation = new ObjectAnimator();
		{
			ObjectAnimator backgroundInAnimator = ObjectAnimator.ofFloat(obtaniaHelpView, "y", statusBarHeight, -obtaniaHelpView.getMeasuredHeight());
			backgroundInAnimator.setDuration(300);
			backgroundInAnimator.addListener(new OnAnimationEndListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					ObtaniaBaseActivity obtaniaBaseActivity = obtaniaBaseActivityWeakReference.get();
					if (obtaniaBaseActivity == null) {
						return;
					}
					// isShowing is cleared only after removal, so a show during the slide-out
					// returns early.
					FloatingViewManager.removeView(obtaniaBaseActivity, obtaniaHelpView);
					isShowing = false;
				}
			});
			backgroundInAnimator.start();
		}
	}

	public void addTextViewRow(@DrawableRes int drawableId, @StringRes int stringResId) {
		// The row container becomes visible with the first added row; rows are appended in call
		// order.
		LinearLayout mainLinearLayout = obtaniaHelpView.findViewById(R.id.mainLinearLayout);
		mainLinearLayout.setVisibility(View.VISIBLE);

		TextView textViewRow = (TextView) LayoutInflater.from(obtaniaBaseActivityWeakReference.get()).inflate(R.layout.view_obtania_help_row, mainLinearLayout, false);
		// The drawable goes on the left side only; the zeros leave the other three sides empty.
		textViewRow.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
		textViewRow.setText(stringResId);
		mainLinearLayout.addView(textViewRow);
	}
}
