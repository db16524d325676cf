package com.obtania.obtania.quiddcore.sources.ui.viewpager;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;

import java.lang.ref.WeakReference;

/**
 * A titled tab that creates its fragment lazily through PageInterface and keeps it afterwards.
 */
@SuppressWarnings({"EmptyMethod", "unused", "MismatchedQueryAndUpdateOfCollection"})
public class Page<T extends ObtaniaBaseFragment> {

    public boolean showCoins = false;

    private final PageInterface<T> pageInterface;
    private final String title;
    private T refreshableFragment = null;
    private final WeakReference<RadioButtonInterface> radioButtonInterfaceWeakReference;

    public Page(String title, PageInterface<T> pageInterface, RadioButtonInterface radioButtonInterface) {
        this(title, pageInterface, radioButtonInterface, false);
    }


    public Page(String title, PageInterface<T> pageInterface, RadioButtonInterface radioButtonInterface, boolean showCoins) {
        this.title = title;
        this.pageInterface = pageInterface;
        // Held weakly so a page does not keep the radio button owner alive.
        this.radioButtonInterfaceWeakReference = new WeakReference<>(radioButtonInterface);
        this.showCoins = showCoins;
    }

    // The first call creates the fragment; later calls return the same instance.
    public T getFragment() {
        if (refreshableFragment == null) {
            refreshableFragment = pageInterface.getNewFragment();
        }

        return refreshableFragment;
    }

    public String getTitle() {
        return title;
    }

    public interface RadioButtonInterface {
    }

    public interface PageInterface<T> {
        T getNewFragment();
    }
}
