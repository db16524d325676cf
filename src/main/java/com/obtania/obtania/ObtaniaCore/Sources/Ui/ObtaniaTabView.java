/*
 * Shows a horizontally scrolling row of text tabs separated by thin divider lines. The selected
 * tab uses typeface 0 at full alpha and the others typeface 4 at 70% alpha. The tabs list is the
 * source of truth: addTab, addTabs and removeAllTabs change it and recreate rebuilds the inner
 * LinearLayout from it, while setTabSelected and setTextColor restyle the existing children in
 * place. Tapping a tab selects it and calls the ObtaniaTabListener with its index and text, and
 * touches keep the parent from intercepting until the finger lifts.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;

import java.util.ArrayList;

public class ObtaniaTabView extends HorizontalScrollView {
    private ArrayList<String> tabs;
    private LinearLayout linearLayout;
    private int textColor;
    private int padding;
    /**
     * Index into tabs; it is reset to 0 only by removeAllTabs.
     */
    private int selected = 0;
    private ObtaniaTabListener listener;

    public interface ObtaniaTabListener {
        void onTabClicked(int position, String tag);
    }

    public ObtaniaTabView(Context context) {
        super(context);
        init();
    }

    public ObtaniaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObtaniaTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A fixed pixel value is used in the layout editor, where ObtaniaViewUtils is not used.
        padding = 17;
        if (!isInEditMode()) {
            padding = (int) ObtaniaViewUtils.convertDpToPx(10);
        }
        tabs = new ArrayList<>();

        // Sample tabs so the layout editor preview has content.
        if (isInEditMode()) {
            tabs.add("Obtania");
            tabs.add("Obtania1");
            tabs.add("Obtania2");
            tabs.add("Obtania3");
            tabs.add("Obtania4");
            tabs.add("Obtania5");
            tabs.add("Obtania6");
            tabs.add("Obtania7");
            tabs.add("Obtania8");
            tabs.add("Obtania9");
            tabs.add("Obtania10");
        }


        this.textColor = Color.WHITE;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row gets twice the tab padding on its left and right ends.
        linearLayout.setPadding(padding * 2, 0, padding * 2, 0);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        recreate();
    }

    private void recreate() {
        // super.addView skips this class's own addView, which throws for every caller.
        super.removeAllViews();
        linearLayout.removeAllViews();
        super.addView(linearLayout);

        if (tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                // A final copy is needed because the click listener captures the index.
                final int index = i;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                final ObtaniaTextView tv = new ObtaniaTextView(getContext());
                tv.setLayoutParams(layoutParams);
                tv.setPadding(padding, padding, padding, padding);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // Children alternate tab, divider, tab, so three tabs give five children, with
                // tabs at indices 0, 2 and 4.
                tv.setTypeface(i == selected ? 0 : 4);
                tv.setAlpha(i == selected ? 1 : 0.7f);
                tv.setText(tabs.get(index));
                tv.setTextColor(textColor);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setTabSelected does nothing if this tab is already selected, but the
                        // listener is still called on every tap.
                        setTabSelected(index);
                        if (listener != null) listener.onTabClicked(index, tabs.get(index));
                    }
                });
                linearLayout.addView(tv);

                // Dividers are 1 px wide, inset by the padding at top and bottom, and painted in
                // the text colour.
                if (i < (tabs.size() - 1)) {
                    LinearLayout.LayoutParams separationParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                    separationParams.topMargin = padding;
                    separationParams.bottomMargin = padding;
                    View separationTv = new View(getContext());
                    separationTv.setBackgroundColor(textColor);
                    separationTv.setLayoutParams(separationParams);
                    linearLayout.addView(separationTv);
                }
            }
        }
        invalidate();
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The action is not masked, so multi-touch pointer actions reach neither case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from taking the gesture so horizontal swipes scroll the tabs.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        super.onTouchEvent(ev);
        // Always consumes the event after the scroll view has handled it.
        return true;
    }

    public int getTabSelected() {
        return selected;
    }

    public void setTabSelected(int position) {
        // Out-of-range positions and the current selection are ignored, and the listener is not
        // called.
        if (position >= tabs.size() || position < 0 || selected == position)
            return;
        this.selected = position;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (linearLayout.getChildAt(i) instanceof ObtaniaTextView) {
                ObtaniaTextView tv = (ObtaniaTextView) linearLayout.getChildAt(i);
                // tabs are separated by divider views, so tab n sits at child index 2n
                tv.setTypeface(i == (position * 2) ? 0 : 4);
                tv.setAlpha(i == (position * 2) ? 1 : 0.7f);
            }
        }
    }

    /**
     * Returns -1 for null or empty text; duplicate text is accepted because ArrayList.add returns
     * true. Each call rebuilds every tab view and returns the new tab's index.
     */
    public int addTab(String tag) {
        if (TextUtils.isEmpty(tag)) return -1;
        if (!tabs.add(tag)) return -1;
        recreate();
        return (tabs.size() - 1);
    }

    /**
     * The parameter hides the field, and each addTab call rebuilds all tab views, so n tags cause
     * n rebuilds.
     */
    public void addTabs(ArrayList<String> tabs) {
        if (tabs == null || tabs.size() == 0) return;
        for (String tag : tabs) {
            addTab(tag);
        }
    }

    /**
     * Selection goes back to 0, so the first tab added afterwards shows as selected.
     */
    public void removeAllTabs() {
        tabs.clear();
        selected = 0;
        recreate();
    }

    public void setListener(ObtaniaTabListener listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        this.textColor = color;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (linearLayout.getChildAt(i) instanceof ObtaniaTextView) {
                ((ObtaniaTextView) linearLayout.getChildAt(i)).setTextColor(this.textColor);
            } else {
                // Any child that is not a ObtaniaTextView is a divider, which takes the text color
                // as its background.
                linearLayout.getChildAt(i).setBackgroundColor(this.textColor);
            }
        }
    }


    /**
     * Only this one-argument overload is blocked; the class adds its row through super.addView.
     */
    @Override
    public void addView(View child) {
        throw new RuntimeException("You can't add any child view to this view");
    }
}
