package com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard;

import com.obtania.obtania.models.realm.Obtania;

/**
 * Callback fired when a Obtania in the keyboard grid is tapped.
 */
public interface QBoardOnObtaniaTappedInterface {
    void onObtaniaTapped(Obtania obtania);
}
