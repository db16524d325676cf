package com.obtania.obtania.ObtaniaCore.Sources.Ui.DisplayItems;

import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaPrint;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaStringUtils;

/**
 * Display item for one owned print; Obtania-level values come from the print's parent Obtania.
 */
public class ObtaniaPrintDisplayItem extends ObtaniaDisplayItem
{
    private ObtaniaPrint obtaniaPrint;
    public ObtaniaPrintDisplayItem(ObtaniaPrint print) {
        // The print must have its Obtania set, or every inherited getter fails.
        super(print.realmGet$obtania());
        this.obtaniaPrint = print;
    }

    public ObtaniaPrint getObtaniaPrint()
    {
        return obtaniaPrint;
    }

    @Override
    public String getDescription() {
        // Edition as an ordinal followed by the formatted print number.
        return ObtaniaStringUtils.ordinalString(obtaniaPrint.realmGet$edition()) + " " + obtaniaPrint.getPrettyPrintNumber();
    }
}
