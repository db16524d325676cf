/*
 * Full-screen host for ShowcasePlaygroundEditorFragment inside a single fragment container. It
 * tints the system bars with a color passed by the caller, and it ends with either a cancelled
 * result or an OK result that carries the showcase id and a share flag.
 */
package com.obtania.obtania.Classes.ViewControllers.ShowcasePlayground;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.graphics.ColorUtils;
import android.view.View;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.R;

/**
 * Hosts the showcase editor, returns the showcase id and
 * whether it should be shared as the activity result
 */
public class ShowcasePlaygroundEditorActivity extends ObtaniaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a KEY_COLOR extra, the bars fall back to green.
        int color = getIntent().getIntExtra("KEY_COLOR", Color.GREEN);
        // Set statusBar and navigationBar color to the passed color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
            getWindow().setNavigationBarColor(color);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // For example, white has luminance 1.0, which is above 0.65, so the status bar
                // icons are drawn dark. Black has 0, so the flags are set to 0, which also clears
                // any other system UI flags.
                boolean isLightColor = ColorUtils.calculateLuminance(color) > 0.65;
                getWindow().getDecorView().setSystemUiVisibility(isLightColor ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
            }
        }
    }

    /**
     * Returns an empty intent with RESULT_CANCELED, so the caller receives no showcase id.
     */
    public void sendCancel() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    public void sendResult(int showcaseId, boolean shouldShare) {
        // Return the showcase id and whether it should be shared
        Intent intent = new Intent();
        intent.putExtra("KEY_SHOWCASE_ID", showcaseId);
        intent.putExtra("KEY_SHARE", shouldShare);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected Fragment getFragmentForActivity() {
        return new ShowcasePlaygroundEditorFragment();
    }

    @Override
    protected int getLayoutForActivity() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected int getStartupMode() {
        return 4;
    }
}
