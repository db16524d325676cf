/*
 * Holds a showcase layout parsed from and written back to JSON, with a version, a list of items
 * and a background map. The background holds at most one of the keys "url" and "color" when it is
 * set through the setters, because each setter removes the other key. The getters fall back to an
 * empty string and to white. getPrints gathers the distinct print ids referenced by the items.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowcaseData
{
    @SerializedName("bg")
    public HashMap<String,String> background;
    @SerializedName("v")
    public int                    version;
    @SerializedName("items")
    public ArrayList<ShowcaseItem> items;

    public void setBackgroundImage(String imageUrl)
    {
        // The map is created on demand, because JSON without "bg" leaves it null.
        if (background == null)
        {
            background = new HashMap<>();
        }
        background.remove("color");
        background.put("url", imageUrl);
    }
    public String getBackgroundImage()
    {
        if (!hasBackgroundImage())
        {
            return "";
        }
        return background.get("url");
    }

    public void setBackgroundColor(int backgroundColor)
    {
        if (background == null)
        {
            background = new HashMap<>();
        }
        background.remove("url");
        // The colour is stored as a hex string, and getBackgroundColor parses it back.
        background.put("color", ObtaniaUtils.hexColor(backgroundColor));
    }
    public int getBackgroundColor()
    {
        if (!hasBackgroundColor())
        {
            // With no stored colour, the getter returns white, even when an image is set.
            return Color.WHITE;
        }
        return ObtaniaUtils.parseColor(background.get("color"));
    }

    public boolean hasBackgroundImage()
    {
        return background != null && !TextUtils.isEmpty(background.get("url"));
    }

    public boolean hasBackgroundColor()
    {
        return background != null && !TextUtils.isEmpty(background.get("color"));
    }
    /**
     * Returns distinct print ids in the order they first appear. Items without obtaniaInfo are
     * skipped, and the result is never null.
     */
    public List<Integer> getPrints()
    {
        if (items == null || items.size() == 0)
        {
            return new ArrayList<>();
        }
        List<Integer> ids = new ArrayList<>();
        for (ShowcaseItem item : items)
        {
            // A duplicate is detected with a linear contains check. For example, print ids 7, 3, 7
            // give [7, 3].
            if (item.obtaniaInfo == null || ids.contains(item.obtaniaInfo.obtaniaPrintId))
            {
                continue;
            }
            ids.add(item.obtaniaInfo.obtaniaPrintId);
        }
        return ids;
    }

    public String toJson()
    {
        // Serializes every mapped field, including the background map and the items as they
        // currently stand.
        return GsonUtils.GetDefaultGson().toJson(this);
    }

}
