/*
 * Keeps tab settings (colour, listener, titles, selection, visibility) so they can be replayed
 * onto an ObtaniaTabView whenever one is attached; setters store state and also update the view
 * when one is present.
 */
package com.obtania.obtania.quiddcore.sources.quiddappcomponent;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTabView;

import java.util.ArrayList;

public class TabViewComponent extends ObtaniaAppComponent {
    private ObtaniaTabView tabView;
    private int backgroundColor = Color.BLACK;
    private ObtaniaTabView.ObtaniaTabListener listener;
    private ArrayList<String> tabs = new ArrayList<>();
    private int selected;
    private boolean showTabView = false;

    /**
     * A new list replaces the old one, and any attached view loses its tabs.
     */
    public void clearTabs(){
        tabs = new ArrayList<>();
        if(tabView != null){
            tabView.removeAllTabs();
        }
    }

    /**
     * The activity argument is not used.
     */
    public TabViewComponent(AppCompatActivity activity) {
    }

    /**
     * A null view just detaches; otherwise stored state is replayed, with old tabs removed before
     * the stored titles are added and selection set last.
     */
    public void setTabView(ObtaniaTabView tabView) {
        this.tabView = tabView;
        if(tabView == null) return;
        tabView.setBackgroundColor(backgroundColor);
        tabView.setListener(listener);
        tabView.removeAllTabs();
        tabView.addTabs(tabs);
        tabView.setVisibility(showTabView ? View.VISIBLE : View.GONE);
        tabView.setTabSelected(selected);
    }

    /**
     * Visibility is stored even with no view, so a later setTabView applies it; hidden means GONE.
     */
    public void setVisible(boolean visible){
        this.showTabView = visible;
        if(tabView == null)return;
        tabView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
