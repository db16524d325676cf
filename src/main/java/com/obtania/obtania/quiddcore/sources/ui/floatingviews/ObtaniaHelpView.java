/*
 * A floating help banner that slides down from above the top edge of an activity's window and
 * slides back up when closed. The constructor inflates the banner, fills in the subtitle and
 * message, and wires up a "learn more" link and a close button. show adds the view through
 * FloatingViewManager and starts the entrance animation once layout has measured it. hide animates
 * it out and removes it when the animation ends. The isShowing flag links the two: show sets it
 * before adding the view, and hide clears it only after removal. The activity is held weakly, and
 * each callback returns early if it has been collected.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.tips.StandaloneTipsActivity;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.quiddcore.OnAnimationEndListener;
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;

import java.lang.ref.WeakReference;

public class ObtaniaHelpView
{
	
	/**
	 * A weak reference, so the banner does not keep the activity alive. Each later use checks
	 * get() for null.
	 */
	private final WeakReference<ObtaniaBaseActivity> obtaniaBaseActivityWeakReference;
	private final RelativeLayout obtaniaHelpView;
	/**
	 * Read once at construction. When the root does not fit system windows, the banner rests at
	 * status-bar height instead of at y 0.
	 */
	private final boolean fitsSystemWindows;
	private final Type type;
	private boolean isShowing = false;
	
	public ObtaniaHelpView(@NonNull ObtaniaBaseActivity obtaniaBaseActivity, @NonNull String subtitle, @NonNull String message, Type type)
	{
		obtaniaBaseActivityWeakReference = new WeakReference<>(obtaniaBaseActivity);
		fitsSystemWindows = obtaniaBaseActivity.rootViewGroup.getFitsSystemWindows();
		
		obtaniaHelpView = (RelativeLayout)LayoutInflater.from(obtaniaBaseActivity).inflate(R.layout.floating_view_obtania_help, null, false);
		
		TextView subtitleTextView = obtaniaHelpView.findViewById(R.id.subtitle_textview);
		subtitleTextView.setText(subtitle);
		
		TextView messageTextView = obtaniaHelpView.findViewById(R.id.message_textview);
		messageTextView.setText(message);
		
		TextView learnMoreTextView = obtaniaHelpView.findViewById(R.id.learn_more_textview);
		// Tints the link's background with mediumTextColor.
		ObtaniaViewUtils.modifyBackground(learnMoreTextView, new ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(ResourceManager.getResourceColor(R.color.mediumTextColor)));
		learnMoreTextView.setOnClickListener(view ->
		{
			
			ObtaniaBaseActivity activity = obtaniaBaseActivityWeakReference.get();
			
			if (activity == null)
			{
				return;
			}
			
			// Any activity other than HomeActivity opens the standalone tips screen. HomeActivity
			// instead routes the "tip_list" deep link.
			if (!(activity instanceof HomeActivity))
			{
				StandaloneTipsActivity.Companion.StartMe(activity);
				return;
			}
			
			DeepLinker.INSTANCE.handleUrl(activity, "tip_list");
			
		});
		
		// An empty click listener makes the banner clickable, so taps on it are consumed rather
		// than passed to the views beneath.
		obtaniaHelpView.setOnClickListener(view -> { });
		
		View actionImageView = obtaniaHelpView.findViewById(R.id.action_imageview);
		actionImageView.setOnClickListener(v -> hide());
		this.type = type;
	}
	
	/**
	 * Each call appends one more icon-and-text row and makes the row container visible. The
	 * container is hidden until the first call.
	 */
	public void addTextViewRow(@DrawableRes int drawableLeft, @StringRes int textRes)
	{
		
		LinearLayout linearLayout = obtaniaHelpView.findViewById(R.id.linearlayout);
		linearLayout.setVisibility(View.VISIBLE);
		
		TextView textView = (TextView)LayoutInflater.from(obtaniaBaseActivityWeakReference.get()).inflate(R.layout.floating_view_obtania_help_textview_row, linearLayout, false);
		textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, 0, 0);
		textView.setText(textRes);
		
		linearLayout.addView(textView);
		
	}
	
	public void hide()
	{
		// Does nothing if the banner is not showing.
		if (!isShowing)
		{
			return;
		}
		
		// For example, with fitsSystemWindows false and a 63px status bar, the banner animates
		// from y 63 to minus its measured height over 300 ms.
		int statusBarHeight = !fitsSystemWindows ? ObtaniaViewUtils.getStatusBarHeight() : 0;
		
		ObjectAnimator animator = new ObjectAnimator();
		
		animator = ObjectAnimator.ofFloat(obtaniaHelpView, "y", statusBarHeight, -obtaniaHelpView.getMeasuredHeight());
		animator.setDuration(300);
		animator.addListener(new OnAnimationEndListener()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				
				ObtaniaBaseActivity obtaniaBaseActivity = obtaniaBaseActivityWeakReference.get();
				
				if (obtaniaBaseActivity == null)
				{
					return;
				}
				
				FloatingViewManager.removeView(obtaniaBaseActivity, obtaniaHelpView);
				// Cleared only after the view is removed, so show stays blocked during the exit
				// animation.
				isShowing = false;
			}
		});
		animator.start();
	}
	
	public void show()
	{
		
		if (isShowing)
		{
			return;
		}
		
		ObtaniaBaseActivity obtaniaBaseActivity = obtaniaBaseActivityWeakReference.get();
		
		if (obtaniaBaseActivity == null)
		{
			return;
		}
		
		// Set before the view is added, so a second show during the entrance animation returns
		// early.
		isShowing = true;
		
		FloatingViewManager.addView(obtaniaBaseActivity, obtaniaHelpView);
		
		// Waits for a layout pass so getMeasuredHeight is real. The banner then starts exactly one
		// height above the top.
		ObtaniaViewUtils.createGlobalLayoutListener(obtaniaHelpView, (View layoutInflatedView) ->
		{
			
			int statusBarHeight = !fitsSystemWindows ? ObtaniaViewUtils.getStatusBarHeight() : 0;
			ObjectAnimator animator = new ObjectAnimator();
			
			animator = ObjectAnimator.ofFloat(obtaniaHelpView, "y", -obtaniaHelpView.getMeasuredHeight(), statusBarHeight);
			animator.setDuration(1000);
			// Tension 1 makes the banner pass its resting y slightly and settle back over 1000 ms.
			animator.setInterpolator(new OvershootInterpolator(1));
			animator.start();
			
		});
		
		if (this.type != null)
		{
			// Sends the type's analytics name, such as "trade_offer" for TradeOffer. No event is
			// sent when type is null.
			AnalyticsLibraryManager.INSTANCE.trackObtaniaHelpViewDisplayed(type.getName());
		}
	}
	
	/**
	 * Each constant carries the string name used when the display event is tracked.
	 */
	public enum Type
	{
		Channel("channel"),
		ObtaniaSet("set"),
		PacksAndPouches("packs_pouches"),
		TradeOffer("trade_offer"),
		TradeList("trade_list");
		
		final String name;
		
		Type(String name) {this.name = name;}
		
		public String getName()
		{
			return name;
		}
	}
}
