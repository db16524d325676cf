package com.leanplum.uieditor.internal;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.leanplum.uieditor.internal.util.ClassUtil;

class ViewPagerUtil {

  /**
   * We assume that the view is a view returned from
   * {com.android.support.v4.view.ViewPager}'s {@code instantiateItem} method (possibly wrapped
   * in a marker ViewGroup or some such). This means that {view.getLayoutParams()} will be
   * {ViewPager.LayoutParams} and there will be an integer field called `position` on that
   * LayoutParams object. If that field exists and it matches the position we're looking for,
   * we have the view we want.
   */
  public static View getViewAtPosition(ViewPager viewPager, int position) {
    // Returns null when there is no adapter or it has no items, so callers must handle a missing
    // view even for a valid position.
    PagerAdapter adapter = viewPager.getAdapter();
    if (adapter == null || adapter.getCount() == 0) {
      return null;
    }

    if (viewPager.getChildCount() == 0) {
      return null;
    }

    int childCount = viewPager.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View subview = viewPager.getChildAt(i);
      ViewPager.LayoutParams lp = (ViewPager.LayoutParams) subview.getLayoutParams();

      // Decor views such as tab strips are not pages and carry no meaningful position, so they are
      // skipped.
      if (lp.isDecor) {
        continue;
      }

      // A null field ends the whole search rather than skipping this child, since the remaining
      // children will not carry it either.
      Integer itsPosition = ClassUtil.getIntegerField(lp, "position");
      if (itsPosition == null) {
        return null;
      }

      if (itsPosition == position) {
        return subview;
      }
    }
    return null;
  }
}
