package com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaKeyboard;

import com.obtania.obtania.Classes.Models.ViewModels.Obtania;

/**
 * Callback fired when a Obtania in the keyboard grid is tapped.
 */
public interface QBoardOnObtaniaTappedInterface {
    void onObtaniaTapped(Obtania obtania);
}
