/*
 * Holds one ranked entry parsed by Gson: a score value, completion time and rank, and the identity
 * of the profile with its block flag, image name, username and level. equals compares every field
 * except level. hashCode uses only identifier, so equal ranks always share a hash.
 */
package com.obtania.obtania.models.realm;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Rank
{
    @SerializedName("val") public float  value;
    @SerializedName("ts-comp") public long   completionTimestamp;
    @SerializedName("r") public int          completionRank;
    /**
     * Stays 0 when the JSON has no id key, and level stays -1 when its key is missing.
     */
    @SerializedName("id") public int identifier = 0;
    @SerializedName("bl") public boolean     isBlocked = false;
    @SerializedName("img") public String     imageNameProfile = "";
    @SerializedName("username") public String username = "";
    @SerializedName("l") public int          level = -1;

    @Override
    public boolean equals(Object obj)
    {
        if ((obj instanceof Rank) == false)
            return false;

        Rank objRank = (Rank) obj;
        // TextUtils.equals treats two null strings as equal. The float value is compared with ==,
        // so a NaN value never matches, not even itself.
        return (identifier == objRank.identifier
                && isBlocked == objRank.isBlocked
                && TextUtils.equals(imageNameProfile, objRank.imageNameProfile)
                && TextUtils.equals(username, objRank.username)
                && completionRank == objRank.completionRank
                && completionTimestamp == objRank.completionTimestamp
                && value == objRank.value);
    }

    @Override
    public int hashCode()
    {
        // Based on identifier alone, which equals also requires to match, so equal objects always
        // produce equal hashes.
        return Rank.class.hashCode() * 31 + identifier;
    }
}
