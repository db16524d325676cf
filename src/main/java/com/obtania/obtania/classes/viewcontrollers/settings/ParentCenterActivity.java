/*
 * Opens either the parent center or a parent gate, depending on an age check against 17. The
 * static StartMe overloads build and start the intent. onCreate registers a toolbar component
 * under key 100 with an empty title, and onAttachFragment looks up that same key to show the
 * attached fragment's screen title, so both methods must keep using one key.
 */
package com.obtania.obtania.Classes.ViewControllers.Settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.Coppa.ObtaniaCoppaManager;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent.ToolbarComponent;
import com.obtania.obtania.R;

/**
 * This activity handles Parent Center
 * <p>
 * If the user isn't old enough, they will be required to prove they are a parent
 * before the Parent Center is shown.
 * <p>
 * Otherwise the Center will simply just be shown.
 */

public class ParentCenterActivity extends ObtaniaBaseActivity
{
  public static void StartMe(Context context)
  {
    StartMe(context, null);
  }

  /**
   * A null flags argument leaves the intent's flags untouched; otherwise the given bits are added
   * before the base class's startMe runs.
   */
  public static void StartMe(Context context, @Nullable Integer flags)
  {
    Intent intent = new Intent(context, ParentCenterActivity.class);
    if (flags != null) intent.addFlags(flags);
    startMe(context, intent);
  }

  @Override
  protected Fragment getFragmentForActivity()
  {
    // The choice is made again on each call, and the age threshold comes from the instance field
    // MINIMUM_PARENT_CENTER_AGE declared at the end of the class.
    return ObtaniaCoppaManager.IsUserOldEnough(MINIMUM_PARENT_CENTER_AGE) ? ParentCenterFragment.newInstance() : ParentGateFragment.newInstance();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Toolbar toolbar = findViewById(R.id.toolbar);
    ToolbarComponent toolbarComponent = new ToolbarComponent(this, ObtaniaApplication.getResourceColor(R.color.colorPrimary));
    components.put(100, toolbarComponent);
    toolbarComponent.setToolbar(toolbar);
    toolbarComponent.setTitle("");
  }

  @Override
  public void onAttachFragment(Fragment fragment)
  {
    super.onAttachFragment(fragment);
    if (fragment instanceof ObtaniaBaseFragment)
    {
      ToolbarComponent toolbarComponent = (ToolbarComponent) findComponent(100);
      // findComponent returns null if the fragment attaches before onCreate has registered the
      // component under key 100, and in that case the title is left unchanged.
      if (toolbarComponent != null) toolbarComponent.setTitle(((ObtaniaBaseFragment) fragment).getScreenTitle());
    }
  }

  @Override
  protected int getLayoutForActivity()
  {
    return R.layout.activity_blank;
  }

  public final int MINIMUM_PARENT_CENTER_AGE = 17;
}
