/*
 * Holds one tip parsed by Gson, with its text, title, link, sort order and timestamps. The
 * comparator orders tips by sortOrder and then by modification time.
 */
package com.obtania.obtania.models.realm;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class Tip
{
    @SerializedName("id") public int    identifier;
    @SerializedName("n") public   int    sortOrder;
    @SerializedName("txt") public String text;
    @SerializedName("url") public String url;
    @SerializedName("t") public   String title;
    @SerializedName("ts") public long   timestampCreate;
    @SerializedName("ts-m") public long timestampModify;

    public static class ComparatorTipsBySortOrderAndTimeStamp implements Comparator<Tip>
    {
        @Override
        public int compare(Tip lh, Tip  rh)
        {
            // Tips with the same sortOrder fall back to timestampModify in ascending order, so the
            // tip modified earlier comes first. Otherwise the lower sortOrder comes first, for
            // example 1 before 2.
            if (lh.sortOrder == rh.sortOrder)
            {
                return Long.compare(lh.timestampModify, rh.timestampModify);
            }

            return Integer.compare(lh.sortOrder, rh.sortOrder);
        }
    }

}
