/*
 * One tab of a pager: it holds a title, a factory for the tab's fragment and an optional radio
 * button. The fragment is created by the factory on the first getFragment call and cached after
 * that. A click on the radio button reports the tab's position to a selection listener, which is
 * held only weakly.
 */
package com.obtania.obtania.quiddcore.sources.ui.viewpager;

import android.widget.RadioButton;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;

import java.lang.ref.WeakReference;

@SuppressWarnings({"EmptyMethod", "unused", "MismatchedQueryAndUpdateOfCollection"})
public class Page<T extends ObtaniaBaseFragment> {

    public boolean showCoins = false;
    // Set by setRadioButton, for pagers whose tabs are radio buttons (the older trade screen).
    public RadioButton radioButton;

    private final PageInterface<T> pageInterface;
    private final String title;
    private T refreshableFragment = null;
    // The weak reference lets the page outlive its selection listener without keeping it in
    // memory. Clicks made after the listener has been collected do nothing.
    private final WeakReference<RadioButtonInterface> radioButtonInterfaceWeakReference;

    public Page(String title, PageInterface<T> pageInterface, RadioButtonInterface radioButtonInterface) {
        this(title, pageInterface, radioButtonInterface, false);
    }


    public Page(String title, PageInterface<T> pageInterface, RadioButtonInterface radioButtonInterface, boolean showCoins) {
        this.title = title;
        this.pageInterface = pageInterface;
        this.radioButtonInterfaceWeakReference = new WeakReference<>(radioButtonInterface);
        this.showCoins = showCoins;
    }

    // The factory runs at most once per Page, so later calls return the same fragment instance.
    public T getFragment() {
        if (refreshableFragment == null) {
            refreshableFragment = pageInterface.getNewFragment();
        }

        return refreshableFragment;
    }

    public String getTitle() {
        return title;
    }

    // The position is captured by the click lambda, so it must match this page's index in the
    // pager.
    public void setRadioButton(RadioButton radioButton, int position) {
        this.radioButton = radioButton;
        this.radioButton.setText(title);
        this.radioButton.setOnClickListener(view -> {
            RadioButtonInterface radioButtonInterface = radioButtonInterfaceWeakReference.get();
            if (radioButtonInterface != null) {
                radioButtonInterface.onPageSelected(position);
            }
        });
    }

    public interface RadioButtonInterface {
        void onPageSelected(int position);
    }

    public interface PageInterface<T> {
        T getNewFragment();
    }
}
