/*
 * Presents a horizontally scrolling strip of text tabs built from a list of titles. The view holds
 * a single LinearLayout, and recreate rebuilds it from the titles after every add or clear, with
 * one ObtaniaTextView per title and a 1-pixel separator between neighbours. The selected tab gets
 * style 0 at full alpha and the others style 4 at 0.7. A click selects the tab and then notifies
 * the listener with its index and title. Touches keep the parent from intercepting between down
 * and up.
 */
package com.obtania.obtania.quiddcore.sources.ui;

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

import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;

import java.util.ArrayList;

/**
 * Basic tab view for our horizontal scroll views
 */
public class ObtaniaTabView extends HorizontalScrollView {

    /**
     * Index of the highlighted tab; 0 until changed, and reset to 0 by removeAllTabs.
     */
    private int selected = 0;
    private int padding;
    private ArrayList<String> tabs;
    private ObtaniaTabListener listener;
    private int textColor;
    private LinearLayout linearLayout;

    public ObtaniaTabView(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        // The raw value 17 is used only in the layout editor, where the dp conversion is skipped.
        padding = 17;

        if (!isInEditMode()) {
            padding = (int) ObtaniaViewUtils.convertDpToPx(10);
        }

        tabs = new ArrayList<>();

        // Sample titles so the editor preview shows a scrolling strip.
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

        textColor = Color.WHITE;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row gets twice the tab padding at each end.
        linearLayout.setPadding(padding * 2, 0, padding * 2, 0);
        linearLayout.setLayoutParams(params);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        recreate();
    }

    private void recreate() {
        // Uses the superclass methods because addView is overridden to throw, and the scroll view
        // must be emptied before its single child is added back.
        super.removeAllViews();
        linearLayout.removeAllViews();
        super.addView(linearLayout);

        if (tabs.size() > 0) {

            //generating the tabs
            for (int i = 0; i < tabs.size(); i++) {

                //generating the button
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                ObtaniaTextView button = new ObtaniaTextView(getContext());
                button.setLayoutParams(params);
                button.setPadding(padding, padding, padding, padding);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                // Built with the current selection, so a rebuild keeps the highlight.
                button.setTypeface(i == selected ? 0 : 4);
                button.setAlpha(i == selected ? 1 : 0.7f);
                button.setText(tabs.get(i));
                button.setTextColor(textColor);

                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Selection changes before the listener runs, so getTabSelected already
                        // returns the clicked index inside the callback.
                        setTabSelected(index);

                        if (listener != null) {
                            listener.onTabClicked(index, tabs.get(index));
                        }
                    }
                });

                linearLayout.addView(button);

                //generating a separator if this is not the last element
                if (i < tabs.size() - 1) {
                    LinearLayout.LayoutParams separator = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);

                    separator.topMargin = separator.bottomMargin = padding;

                    View line = new View(getContext());
                    line.setBackgroundColor(textColor);
                    line.setLayoutParams(separator);

                    linearLayout.addView(line);
                }
            }
        }

        invalidate();
        requestLayout();
    }

    /**
     * Returns the new tab's index, or -1 for a null or empty title; duplicate titles are added.
     * Each call rebuilds every tab view.
     */
    public int addTab(final String title) {
        if (TextUtils.isEmpty(title)) {
            return -1;
        }

        if (!tabs.add(title)) {
            return -1;
        }

        recreate();

        return tabs.size() - 1;
    }

    /**
     * Empty titles inside the list are skipped one by one by addTab, and the row is rebuilt once
     * per added tab.
     */
    public void addTabs(final ArrayList<String> tabs) {
        if (tabs == null || tabs.size() == 0) {
            return;
        }

        for (final String tab : tabs) {
            addTab(tab);
        }
    }

    @Override
    public void addView(View child) {
        // Children come only from the titles list through recreate.
        throw new RuntimeException("You can't add any child view to this view");
    }

    public int getTabSelected() {
        return selected;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true below, so this view consumes every touch while still passing it to
        // the scrolling logic.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Disallow ScrollView to intercept touch events.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                // Allow ScrollView to intercept touch events.
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // Handle HorizontalScrollView touch events.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Clears the titles, resets the selection to 0 and rebuilds an empty row.
     */
    public void removeAllTabs() {
        tabs.clear();
        selected = 0;

        recreate();
    }

    public void setListener(ObtaniaTabListener listener) {
        this.listener = listener;
    }

    public void setTabSelected(int position) {
        // Outside the accepted range the call is ignored.
        if (position > tabs.size() || position < 0) {
            return;
        }

        // A repeated position neither restyles nor notifies.
        if (selected == position) {
            return;
        }

        selected = position;

        // tabs and separators alternate, so tab n is child 2n
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            // Separators are plain Views and are skipped; position 2 matches child 4.
            if (linearLayout.getChildAt(i) instanceof ObtaniaTextView) {
                ObtaniaTextView textView = (ObtaniaTextView) linearLayout.getChildAt(i);
                textView.setTypeface(i == position * 2 ? 0 : 4);
                textView.setAlpha(i == position * 2 ? 1 : 0.7f);
            }
        }
    }

    /**
     * Recolours both tab text and separators; recreate reads textColor, so later tabs match.
     */
    public void setTextColor(int color) {
        textColor = color;

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (linearLayout.getChildAt(i) instanceof ObtaniaTextView) {
                ((ObtaniaTextView) linearLayout.getChildAt(i)).setTextColor(textColor);
            } else {
                linearLayout.getChildAt(i).setBackgroundColor(textColor);
            }
        }
    }

    public interface ObtaniaTabListener {
        void onTabClicked(int position, String label);
    }
}
