/*
 * Holds one serialized trade post, with its author and obtania ids, visibility and report flags,
 * its message text, creation and modification times, and the nested obtania and user objects.
 * Equality compares the scalar fields and message but not the nested objects, and the hash uses
 * only identifier.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a trade post; w marks a post looking for a obtania rather than offering one.
 */
public class TradePost
{
    @SerializedName("id") public int identifier;
    @SerializedName("id-q") public int obtaniaId;
    @SerializedName("id-u") public int userId;

    @SerializedName("h") public boolean isHidden;
    @SerializedName("w") public boolean isLookingFor;
    @SerializedName("rep") public boolean isReported;

    @SerializedName("txt") public String message;

    @SerializedName("ts") public long timestampCreation;
    @SerializedName("ts-m") public long timestampModified;

    @SerializedName("q") public Obtania obtania;
    @SerializedName("u") public User user;

    public TradePost() { }

    @Override
    public int hashCode()
    {
        // Uses only identifier, which equals also requires to match, so equal posts always share a
        // hash.
        return TradePost.class.hashCode() + identifier;
    }
    @Override
    public boolean equals(Object obj)
    {
        // Also returns false for null, since instanceof fails on null.
        if(!(obj instanceof TradePost)) return false;

        TradePost other = (TradePost)obj;

        // The nested obtania and user objects are not compared; TextUtils.equals treats two null
        // messages as equal.
        return  other.identifier == identifier &&
                other.isHidden == isHidden &&
                other.isLookingFor == isLookingFor &&
                other.isReported == isReported &&
                other.userId == userId &&
                other.obtaniaId == obtaniaId &&
                other.timestampCreation == timestampCreation &&
                other.timestampModified == timestampModified &&
                TextUtils.equals(other.message, message);
    }

    public User getUser()
    {
        // A fresh User is returned when none was deserialized, and it is not stored on the post.
        return this.user == null ? new User() : this.user;
    }
}
