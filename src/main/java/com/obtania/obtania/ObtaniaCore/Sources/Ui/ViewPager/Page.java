/*
 * Pairs a ViewPager tab title with a lazily created fragment and the RadioButton that selects it.
 * The fragment comes from PageInterface on the first getFragment call and is cached for later
 * calls. setRadioButton sets the button's label and makes its clicks report the page position to a
 * RadioButtonInterface.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.ViewPager;

import android.widget.RadioButton;

import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;

import java.lang.ref.WeakReference;

/**
 * Page for the ViewPager, holds the title, page interface, radio button and the fragment.
 */
public class Page<T extends ObtaniaBaseFragment> {
    public RadioButton radioButton;
    public boolean showCoins = false;
    /**
     * Stays null until getFragment first runs, then holds the one instance handed out on every
     * later call.
     */
    private T refreshableFragment = null;
    private final String title;
    private final PageInterface<T> pageInterface;
    /**
     * Held weakly, so a click after the listener has been collected does nothing instead of
     * keeping the listener alive.
     */
    private final WeakReference<RadioButtonInterface> radioButtonInterfaceWeakReference;

    public Page(String title, PageInterface<T> pageInterface, RadioButtonInterface radioButtonInterface, boolean showCoins) {
        this.title = title;
        this.pageInterface = pageInterface;
        radioButtonInterfaceWeakReference = new WeakReference<>(radioButtonInterface);
        this.showCoins = showCoins;
    }

    public Page(String title, PageInterface<T> pageInterface, RadioButtonInterface radioButtonInterface) {
        this(title, pageInterface, radioButtonInterface, false);
    }

    /**
     * Gets the page fragment and create it if it does not exist yet.
     * @return fragment to be displayed in the viewpager
     */
    public T getFragment() {
        // Only the first call asks the factory; later calls return the cached fragment even if the
        // factory would produce a new one.
        if (refreshableFragment == null) {
            refreshableFragment = pageInterface.getNewFragment();
        }
        return refreshableFragment;
    }

    public void setRadioButton(RadioButton radioButton, int position) {
        this.radioButton = radioButton;
        this.radioButton.setText(title);
        // The position is captured when the button is bound, so it must match the page's index in
        // the pager.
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
