/*
 * Supplies a NotificationsListFragment to the base activity, which shows it in the blank activity
 * layout, and styles the toolbar and system bars around it. onCreate finds the toolbar and its
 * title view and installs the toolbar as the support action bar. onAttachFragment then paints the
 * action bar, status bar and navigation bar with the primary color and sets the notifications
 * title, which relies on onCreate having already stored the toolbar.
 */
package com.obtania.obtania.Classes.ViewControllers.Settings;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.graphics.ColorUtils;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.R;

public class NotificationsListActivity extends ObtaniaBaseActivity
{
  Toolbar toolbar;
  TextView titleTextView;

  @Override
  protected Fragment getFragmentForActivity()
  {
    return NotificationsListFragment.Companion.newInstance();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    toolbar = findViewById(R.id.toolbar);
    titleTextView = toolbar.findViewById(R.id.toolbar_title);
    setSupportActionBar(toolbar);
  }

  @Override
  public void onAttachFragment(Fragment fragment)
  {
    super.onAttachFragment(fragment);
    // toolbar stays null until onCreate has passed its findViewById, so a fragment attached before
    // that point gets no styling.
    if (toolbar != null)
    {
      int resourceColor = getResources().getColor(R.color.colorPrimary);
      ActionBar actionBar = getSupportActionBar();
      actionBar.setBackgroundDrawable(new ColorDrawable(resourceColor));
      titleTextView.setText(getString(R.string.OptionTitle_Notifications));
      actionBar.setDisplayHomeAsUpEnabled(false);
      actionBar.setDisplayShowHomeEnabled(true);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(resourceColor);
        window.setNavigationBarColor(resourceColor);
        // Luminance runs from 0 to 1: a color at 0.8 sets the light-status-bar flag, while one at
        // 0.3 writes 0, which clears every system UI visibility flag on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
          // light status bar icons are used on bright colors
          window.getDecorView().setSystemUiVisibility(ColorUtils.calculateLuminance(resourceColor) > 0.65 ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        }
      }
    }
  }

  @Override
  protected int getLayoutForActivity()
  {
    return R.layout.activity_blank;
  }
}
