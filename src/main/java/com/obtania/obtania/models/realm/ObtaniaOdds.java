package com.obtania.obtania.models.realm;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.enums.Enums;

import java.util.Objects;

/**
 * Plain Gson object, not stored in Realm, giving one Obtania's odds within a bundle; the fields
 * without annotations are filled by client code.
 */
public class ObtaniaOdds {
    @SerializedName("id")
    public int identifier;
    @SerializedName("g")
    public boolean isGuaranteed;
    @SerializedName("id-b")
    public int bundleId;
    @SerializedName("id-q")
    public int obtaniaId;
    @SerializedName("o")
    public double odds;
    @SerializedName("q")
    public Obtania obtania;
    public int obtaniaPositionInSet;
    public String obtaniaTitle;
    public Enums.ObtaniaProductType obtaniaProductType;
    public boolean attemptedFetchObtania;

    /**
     * Treats odds below 0.001 in absolute value as zero, so 0.0004 counts as zero while 0.002 does
     * not.
     */
    public boolean isZero() {
        return Math.abs(odds) < .001;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ObtaniaOdds obtaniaOdds = (ObtaniaOdds) o;
        // Every field, including client-side ones such as attemptedFetchObtania, takes part in
        // equality, so setting that flag makes an object differ from an otherwise identical copy.
        return identifier == obtaniaOdds.identifier && isGuaranteed == obtaniaOdds.isGuaranteed && bundleId == obtaniaOdds.bundleId && obtaniaId == obtaniaOdds.obtaniaId && Double.compare(obtaniaOdds.odds, odds) == 0 && obtaniaPositionInSet == obtaniaOdds.obtaniaPositionInSet && attemptedFetchObtania == obtaniaOdds.attemptedFetchObtania && Objects.equals(obtania, obtaniaOdds.obtania) && Objects.equals(obtaniaTitle, obtaniaOdds.obtaniaTitle) && obtaniaProductType == obtaniaOdds.obtaniaProductType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(identifier, isGuaranteed, bundleId, obtaniaId, odds, obtania, obtaniaPositionInSet, obtaniaTitle, obtaniaProductType, attemptedFetchObtania);
    }
}
