/*
 * Adapts an Obtania model to the BaseDisplayItem getters, forwarding almost every call to the
 * model's realmGet$ accessors or to its color, count and product-type helpers; getDescription is
 * the only getter left at the base default. The model is passed once to the constructor and never
 * replaced, and getObtania exposes it to callers that need more than the display values.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.DisplayItems;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.MostValuablePrint;
import com.obtania.obtania.Classes.Models.ViewModels.Obtania;

/**
 * Display item backed by a Obtania model; every value is read from the model on each call, so it
 * reflects later model changes.
 */
public class ObtaniaDisplayItem extends BaseDisplayItem
{
    /**
     * Must be non-null, because no getter checks it.
     */
    final Obtania obtania;
    public ObtaniaDisplayItem(Obtania obtania) {
        this.obtania = obtania;
    }
    public int getIdentifier()
    {
        return obtania.realmGet$identifier();
    }
    public String getTitle() {
        return obtania.realmGet$title();
    }
    public String getText() {
        return obtania.realmGet$text();
    }
    public int getTextColor() {
        return obtania.getTextColor();
    }
    public int getDimTextColor() {
        return obtania.getDimTextColor();
    }
    public int getBackgroundColor() {
        return obtania.getBackgroundColor();
    }
    public int getHighlightColor() {
        return obtania.getHighlightColor();
    }
    public int getPositionInSet() {
        return obtania.realmGet$positionInSet();
    }
    public int getCountPrintsOwned() {
        return obtania.realmGet$countPrintsOwned();
    }
    public MostValuablePrint getMostValuablePrint() { return obtania.realmGet$mostValuablePrint(); }
    public int getCountOfPrintsInCurrentEdition() {
        // With a most valuable print, the count is that print's base count from the model; without
        // one, it is the model's own current-edition count.
        if (obtania.getMostValuablePrint() == null)
        {
            return obtania.getCountOfPrintsInCurrentEdition();
        }
        else
        {
            return obtania.getMostValuablePrintBaseCount();
        }
    }
    public String getObtaniaSetTitle()
    {
        // A missing set yields an empty title, matching the base default.
        if (obtania.realmGet$obtaniaSet() == null)
        {
            return "";
        }
        else
        {
            return obtania.realmGet$obtaniaSet().realmGet$title();
        }
    }

    @Override
    public String getImageNameThumbnail()
    {
        return obtania.realmGet$imageNameThumbnail();
    }
    @Override
    public String getImageNameFront()
    {
        return obtania.realmGet$imageNameFront();
    }
    @Override
    public String getImageNameBack()
    {
        return obtania.realmGet$imageNameBack();
    }

    @Override
    public String getQmfFileName() {
        //dae files are loaded from the android-specific folder
        if (obtania.realmGet$qmfFileName().startsWith("dae/"))
        {
            return "dae/android/" + obtania.realmGet$qmfFileName().substring(4);
        }
        return obtania.realmGet$qmfFileName();
    }

    @Override
    public Enums.ObtaniaProductType getProductType() {
        return obtania.getProductType();
    }

    @Override public int getObtaniaSetId() {
        return obtania.realmGet$obtaniaSetIdentifier();
    }

    public Obtania getObtania()
    {
        return obtania;
    }

    @Override
    public int getEdition() {
        // The edition comes from the model's current edition, not from any single print.
        return obtania.realmGet$currentEdition();
    }
}
