/*
 * Describes one obtania's odds inside a bundle, parsed from JSON, with extra fields that are
 * filled in after parsing. Equality depends only on identifier. isZero treats odds below 0.001
 * percent as zero. The comparator orders entries by the loaded obtania's position in its set.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.Classes.Models.Enums;

import java.util.Comparator;

/**
 * Odds of a single obtania within a bundle, given as a percentage.
 */
public class ObtaniaOdds
{
    @SerializedName("id")
    public int      identifier;
    @SerializedName("o")
    public double   odds;
    @SerializedName("g")
    public boolean  isGuaranteed;
    @SerializedName("id-q")
    public int      obtaniaId;
    @SerializedName("id-b")
    public int      bundleId;
    public String   obtaniaTitle;
    public Enums.ObtaniaProductType obtaniaProductType;
    public Obtania obtania;
    public int obtaniaPositionInSet;
    public boolean attemptedFetchObtania;

    @Override public boolean equals(Object obj)
    {
        return obj != null && obj instanceof ObtaniaOdds && ((ObtaniaOdds) obj).identifier == identifier;
    }

    public boolean isZero()
    {
        // Uses a tolerance, not an exact comparison, so tiny floating values such as 0.0004 still
        // count as zero.
        return Math.abs(odds) < 1e-3;
    }

    /**
     * Entries without a loaded obtania sort last. If both lack a obtania, they compare as equal.
     */
    public static class ComparatorPositionInSetAscending implements Comparator<ObtaniaOdds>
    {
        @Override
        public int compare(ObtaniaOdds q1, ObtaniaOdds q2)
        {
            if (q1.obtania == null)
            {
                return q2.obtania == null ? 0 : 1;
            }
            else if (q2.obtania == null)
            {
                return -1;
            }
            // Both obtanias are loaded here, so their set positions decide the order, from lowest
            // to highest.
            return Integer.valueOf(q1.obtania.realmGet$positionInSet()).compareTo(q2.obtania.realmGet$positionInSet());
        }
    }
}
