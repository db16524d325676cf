/*
 * Applies a title and one background colour to an activity's support action bar and its Toolbar,
 * choosing white or black text and menu tint from how dark that colour is. The activity is held
 * weakly, so each refresh first checks that it is still alive. setToolbar installs the toolbar as
 * the action bar and styles it right away. setTitle redraws only after a refresh has already run,
 * so a title set earlier is just stored and picked up by the first setToolbar.
 */
package com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;

import java.lang.ref.WeakReference;

public class ToolbarComponent extends ObtaniaAppComponent {

    private String title;
    private final WeakReference<ObtaniaBaseActivity> obtaniaBaseActivityWeakReference;
    /**
     * Stays false until setTitle is first called, so the action bar hides its title text until
     * then.
     */
    private boolean showTitleEnabled = false;
    /**
     * Set by the private refresh even when no action bar was found; from then on setTitle redraws
     * at once.
     */
    private boolean updateUiHasBeenCalled = false;
    private final int backgroundColor;
    private Toolbar toolbar;

    public ToolbarComponent(ObtaniaBaseActivity activity, int backgroundColor) {
        this.obtaniaBaseActivityWeakReference = new WeakReference<>(activity);
        this.backgroundColor = backgroundColor;
    }

    public void setTitle(String title) {
        this.title = title;
        this.showTitleEnabled = true;

        if (updateUiHasBeenCalled)
            updateUi();
    }

    /**
     * A null toolbar is ignored and any earlier toolbar is kept. The new toolbar is stored before
     * the activity check, so a later updateUi can still use it.
     */
    public void setToolbar(Toolbar toolbar) {

        if (toolbar == null)
            return;

        this.toolbar = toolbar;

        ObtaniaBaseActivity obtaniaBaseActivity = obtaniaBaseActivityWeakReference.get();
        if (obtaniaBaseActivity == null)
            return;

        // Must run before the refresh, because the refresh reads the action bar back from the
        // activity.
        obtaniaBaseActivity.setSupportActionBar(toolbar);

        updateUi(obtaniaBaseActivity);
    }

    public void updateUi() {

        if (this.toolbar == null)
            return;

        ObtaniaBaseActivity obtaniaBaseActivity = obtaniaBaseActivityWeakReference.get();
        if (obtaniaBaseActivity == null)
            return;

        updateUi(obtaniaBaseActivity);
    }

    /**
     * When there is no action bar the styling is skipped, but the component is still marked as
     * refreshed.
     */
    private void updateUi(ObtaniaBaseActivity obtaniaBaseActivity) {

        ActionBar actionBar = obtaniaBaseActivity.getSupportActionBar();

        if (toolbar != null && actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(backgroundColor));
            actionBar.setDisplayShowTitleEnabled(showTitleEnabled);
            actionBar.setTitle(title);

            // White on dark backgrounds and black otherwise; the same colour goes to the title,
            // the subtitle and every menu title and icon.
            int colorToUse = ObtaniaViewUtils.isColorDark(backgroundColor) ? Color.WHITE : Color.BLACK;

            toolbar.setTitle(title);
            toolbar.setTitleTextColor(colorToUse);
            toolbar.setSubtitleTextColor(colorToUse);

            updateToolbarChildColor(colorToUse, toolbar);
        }

        updateUiHasBeenCalled = true;
    }

    private void updateToolbarChildColor(int color, Toolbar toolbar) {
        Menu menu = toolbar.getMenu();
        if (menu == null)
            return;

        for (int i = 0; i < menu.size(); i++) {

            MenuItem menuItem = menu.getItem(i);
            Drawable menuItemIcon = menuItem.getIcon();

            // Each non-empty title is rewrapped in a colour span over its whole length; null or
            // empty titles are left as they are.
            if (menuItem.getTitle() != null && menuItem.getTitle().length() > 0) {
                String title = menuItem.getTitle().toString();
                SpannableString spannableString = new SpannableString(title);
                spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), 0);

                menuItem.setTitle(spannableString);
            }

            if (menuItemIcon != null) {
                // Wrapping yields a drawable that DrawableCompat can tint on older platforms too;
                // the wrapped drawable is set back on the item so the tint shows.
                menuItemIcon = DrawableCompat.wrap(menuItemIcon);
                DrawableCompat.setTint(menuItemIcon, color);
                menuItem.setIcon(menuItemIcon);
            }
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
