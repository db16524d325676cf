/*
 * Hosts the comment list for one article and tints the system bars to match it. StartMe puts the
 * article id and a color into the launching intent. onCreate reads the color back to paint the
 * status and navigation bars, and getFragmentForActivity hands the id to a new
 * CommentListFragment. onAttachFragment keeps a reference to that fragment once it is attached.
 */
package com.obtania.obtania.classes.viewcontrollers.comments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.ColorInt;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.Window;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.core.utils.CoreColorUtils;

public class CommentListActivity extends ObtaniaBaseActivity
{
  /**
   * The extra keys must match the ones read in onCreate and getFragmentForActivity. The built
   * intent is then passed to the base class's startMe.
   */
  public static void StartMe(Context context, int articleId, @ColorInt int color)
  {
    Intent intent = new Intent(context, CommentListActivity.class);
    intent.putExtra("KEY_ID", articleId);
    intent.putExtra("KEY_COLOR", color);
    startMe(context, intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Falls back to black when the activity was started without the color extra.
    int color = getIntent().getIntExtra("KEY_COLOR", Color.BLACK);

    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
    {
      Window window = getWindow();

      // finally change the color
      window.setStatusBarColor(color);
      window.setNavigationBarColor(color);

      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      {
        // update the status bar icon color
        View decorView = window.getDecorView();
        // A dark color clears the flags so the status bar icons stay light. A light color asks for
        // dark status bar icons so they stay readable.
        decorView.setSystemUiVisibility(CoreColorUtils.isColorDark(color) ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
          // On O and later this call replaces the value set just above. The ternary binds around
          // both flags, so a dark color still yields 0, and a light color also darkens the
          // navigation bar icons.
          decorView.setSystemUiVisibility(CoreColorUtils.isColorDark(color) ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
      }
    }
  }

  @Override
  protected int getStartupMode()
  {
    return 4;
  }

  CommentListFragment fragment;

  @Override
  public void onAttachFragment(Fragment fragment)
  {
    super.onAttachFragment(fragment);
    if (fragment instanceof CommentListFragment)
    {
      this.fragment = (CommentListFragment)fragment;
    }
  }

  @Override
  protected Fragment getFragmentForActivity()
  {
    // Passes the id StartMe stored; 0 if absent.
    int articleId = getIntent().getIntExtra("KEY_ID", 0);
    return CommentListFragment.Companion.newInstance(articleId);
  }
}
