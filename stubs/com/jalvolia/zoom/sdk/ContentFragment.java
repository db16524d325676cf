// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// The retry screen's tips: a framed slideshow of the retry images with a title, a subtitle, an action line and a
// footer, colored by the customization (the retry screen animates their colors).
package com.jalvolia.zoom.sdk;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ContentFragment extends Fragment {
    SlideshowView slideshow;
    TextView titleText;
    TextView subtitleText;
    TextView actionText;
    TextView footerText;
    TextView footerSubtext;
    ImageView foregroundImage;
    GradientDrawable backgroundDrawable;
    View backgroundView;
    View frameView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        backgroundView = layout;
        titleText = text(context, Fonts.headerFont);
        subtitleText = text(context, Fonts.subtextFont);
        FrameLayout frame = new FrameLayout(context);
        frameView = frame;
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setCornerRadius(DimensionUtils.dpToPx(ColorStyler.getRetryScreenImageCornerRadius()));
        backgroundDrawable.setStroke(ColorStyler.getBorderWidth(), ColorStyler.getRetryScreenImageBorderColor(context));
        frame.setBackground(backgroundDrawable);
        slideshow = new SlideshowView(context, null);
        foregroundImage = new ImageView(context);
        frame.addView(slideshow);
        frame.addView(foregroundImage);
        actionText = text(context, Fonts.buttonFont);
        footerText = text(context, Fonts.subtextFont);
        footerSubtext = text(context, Fonts.subtextFont);
        layout.addView(titleText);
        layout.addView(subtitleText);
        layout.addView(frame);
        layout.addView(actionText);
        layout.addView(footerText);
        layout.addView(footerSubtext);
        return layout;
    }

    private static TextView text(Context context, android.graphics.Typeface typeface) {
        TextView view = new TextView(context);
        view.setTypeface(typeface);
        view.setGravity(Gravity.CENTER);
        ColorStyler.applyForegroundColor(view);
        return view;
    }
}
