/*
 * Supplies default values for every property a display item exposes to the viewer UI: -1 for
 * identifiers, empty strings for text, image and file names, 1 for counts, position and edition, a
 * fallback product type, and fixed opaque colors. Subclasses override only the getters they can
 * back with data, and the rest keep these defaults. getMostValuablePrint is the only getter here
 * that returns null, so callers must check it.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.DisplayItems;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.MostValuablePrint;

public class BaseDisplayItem
{
    public int getIdentifier()
    {
        return -1;
    }
    public String getImageNameFront()
    {
        return "";
    }
    public String getImageNameBack()
    {
        return "";
    }
    public String getImageNameThumbnail()
    {
        return "";
    }
    public String getTitle()
    {
        return "";
    }
    public String getText()
    {
        return "";
    }

    public int getPositionInSet()
    {
        return 1;
    }




    /**
     * Colors are packed ARGB ints, and the leading FF is full opacity.
     */
    public int getTextColor()
    {
        return 0xFF888888;
    }




    public int getDimTextColor()
    {
        return 0xFF444444;
    }




    public int getBackgroundColor()
    {
        return 0xFF000000;
    }




    public int getHighlightColor()
    {
        return 0xFFFFFFFF;
    }



    public int getCountPrintsOwned() {
        return 1;
    }



    public Enums.ObtaniaProductType getProductType() {
        return Enums.ObtaniaProductType.fallback();
    }





    public MostValuablePrint getMostValuablePrint()
    {
        return null;
    }





    public int getCountOfPrintsInCurrentEdition()
    {
        return 1;
    }




    public String getDescription()
    {
        return "";
    }




    public int getObtaniaSetId()
    {
        return -1;
    }




    public String getObtaniaSetTitle()
    {
        return "";
    }




    public String getQmfFileName() {
        return "";
    }




    public int getEdition() {
        return 1;
    }
}
