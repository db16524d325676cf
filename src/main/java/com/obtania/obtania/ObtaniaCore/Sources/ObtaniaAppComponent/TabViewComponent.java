/*
 * Keeps tab bar settings (background color, listener, tab titles, visibility and selected index)
 * so they can be applied in full whenever an ObtaniaTabView is attached with setTabView.
 * setVisible and clearTabs update both the stored values and the attached view, if any. The
 * activity is held only through a WeakReference.
 */
package com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTabView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TabViewComponent extends ObtaniaAppComponent {
  private final WeakReference<AppCompatActivity> appCompatActivityWeakReference;
  private ObtaniaTabView tabView;
  private int backgroundColor;
  private ArrayList<String> tabs;
  private ObtaniaTabView.ObtaniaTabListener listener;
  private boolean showTabView;
  private int selected;

  public TabViewComponent(AppCompatActivity activity) {
    appCompatActivityWeakReference = new WeakReference<>(activity);
    backgroundColor = Color.BLACK;
    tabs = new ArrayList<>();
    showTabView = false;
  }

  /**
   * Attaching reapplies every stored setting and replaces any tabs the view had; passing null
   * detaches the view and changes nothing else.
   */
  public void setTabView(ObtaniaTabView tabView) {

    this.tabView = tabView;

    if (tabView == null) {
      return;
    }

    tabView.setBackgroundColor(this.backgroundColor);
    tabView.setListener(this.listener);
    tabView.removeAllTabs();
    tabView.addTabs(tabs);
    tabView.setVisibility(showTabView ? View.VISIBLE : View.GONE);
    tabView.setTabSelected(selected);
  }

  public void setVisible(boolean isShowTabView) {

    this.showTabView = isShowTabView;
    if (tabView == null) {
      return;
    }

    tabView.setVisibility(this.showTabView ? View.VISIBLE : View.GONE);
  }

  public void clearTabs() {
    // A fresh list is created instead of clearing the old one, so a later setTabView adds no tabs.
    tabs = new ArrayList<>();
    if (tabView != null) {
      tabView.removeAllTabs();
    }
  }
}
