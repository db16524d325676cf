// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// The centre of the guidance screens: a header and a message, placed above and below the oval on the ready screen.
package com.jalvolia.zoom.sdk;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FeedbackCenterContentFragment extends Fragment {
    enum ScreenType {
        GENERIC, READY_OVAL
    }

    TextView titleText;
    TextView subtitleText;

    static FeedbackCenterContentFragment newInstance(String header, String message, ScreenType screenType) {
        FeedbackCenterContentFragment fragment = new FeedbackCenterContentFragment();
        Bundle args = new Bundle();
        args.putString("header", header);
        args.putString("message", message);
        args.putString("screenType", screenType.name());
        fragment.setArguments(args);
        return fragment;
    }

    static FeedbackCenterContentFragment newInstanceWithOvalBounds(String header, String message, ScreenType screenType, float ovalTop, float ovalBottom) {
        FeedbackCenterContentFragment fragment = newInstance(header, message, screenType);
        fragment.getArguments().putFloat("ovalTop", ovalTop);
        fragment.getArguments().putFloat("ovalBottom", ovalBottom);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        titleText = new TextView(inflater.getContext());
        titleText.setText(args.getString("header", ""));
        titleText.setTypeface(Fonts.headerFont);
        ColorStyler.applyForegroundColor(titleText);
        subtitleText = new TextView(inflater.getContext());
        subtitleText.setText(args.getString("message", ""));
        subtitleText.setTypeface(Fonts.subtextFont);
        ColorStyler.applyForegroundColor(subtitleText);
        layout.addView(titleText);
        if (args.containsKey("ovalTop") && args.containsKey("ovalBottom")) {
            View spacer = new View(inflater.getContext());
            layout.addView(spacer, new LinearLayout.LayoutParams(1, Math.round(args.getFloat("ovalBottom") - args.getFloat("ovalTop"))));
        }
        layout.addView(subtitleText);
        return layout;
    }
}
