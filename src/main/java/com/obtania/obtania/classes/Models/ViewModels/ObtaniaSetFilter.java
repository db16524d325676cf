/*
 * Builds selectable filter entries for obtania sets from either a product line or a product type,
 * using one private constructor for the shared fields. Product-line entries carry the line's own
 * id, order, title and image name, with an image resource id of 0. Product-type entries use the
 * enum ordinal as both the id and the sort order, with an empty image name and a drawable resource
 * id. isSelected is mutable state for the caller to toggle.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.realm.ProductLine;
import com.obtania.obtania.ui.extensions.enums.ObtaniaProductTypeExtKt;

import java.util.Comparator;

/**
 * Filter entry for obtania sets, either a product line or a product type. Filters sort by type, then
 * by sortOrder.
 */
public class ObtaniaSetFilter
{
    public static final int PRODUCT_LINE = 0;

    public static class ObtaniaSetFilterComparator implements Comparator<ObtaniaSetFilter>
    {
        @Override public int compare(ObtaniaSetFilter q1, ObtaniaSetFilter q2)
        {
            // With PRODUCT_LINE at 0 and PRODUCT_TYPE at 1, all product-line filters come before
            // all product-type filters. Integer.compare avoids the overflow that subtracting the
            // values could cause.
            int result = Integer.compare(q1.filterType, q2.filterType);
            if (result == 0)
            {
                result = Integer.compare(q1.sortOrder, q2.sortOrder);
            }
            return result;
        }
    }

    public static final int PRODUCT_TYPE   = 1;
    public boolean isSelected;
    public int filterType;
    public int filterId;
    private int sortOrder;
    public String  title;
    public String imageName;
    public int imageResId;

    private ObtaniaSetFilter(int filterType, int filterId, int sortOrder, String title, String imageName, int imageResId)
    {
        this.filterType = filterType;
        this.filterId = filterId;
        this.sortOrder = sortOrder;
        this.title = title;
        this.imageName = imageName;
        this.imageResId = imageResId;
    }
    public ObtaniaSetFilter(ProductLine productLine)
    {
        this(PRODUCT_LINE, productLine.identifier, productLine.sortOrder, productLine.title, productLine.imageName, 0);
    }
    public ObtaniaSetFilter(Enums.ObtaniaProductType productType)
    {
        // Because the ordinal serves as both filterId and sortOrder, reordering the enum changes
        // the filter order and the filter ids.
        this(PRODUCT_TYPE, productType.ordinal(), productType.ordinal(), ObtaniaProductTypeExtKt.getCapitalizedName(productType, 2), "", ObtaniaProductTypeExtKt.getObtaniaSetFilterImageResId(productType));
    }
}
