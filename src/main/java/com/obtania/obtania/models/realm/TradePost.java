/*
 * Describes one trade-board post, read and written by Gson under short keys: its text, the ids of
 * its owner, the post and the related obtania, the looking-for, hidden and reported flags, and
 * creation and modification times.
 */
package com.obtania.obtania.models.realm;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Plain Gson model, not stored in Realm. The user and obtania fields take no part in equality.
 */
public class TradePost {
    @SerializedName("txt")     public String  message;
    @SerializedName("id-q")    public int     obtaniaId;
    @SerializedName("id")      public int     identifier;
    @SerializedName("id-u")    public int     userId;
    @SerializedName("u")                      public User  user;
    @SerializedName("q")                      public Obtania obtania;
    @SerializedName("w")       public boolean isLookingFor;
    @SerializedName("h")       public boolean isHidden;
    @SerializedName("rep")     public boolean isReported;
    @SerializedName("ts")      public long    timestampCreation;
    @SerializedName("ts-m")    public long    timestampModified;

    public TradePost() { }

    @Override
    public boolean equals(Object obj) {
        // A null obj fails instanceof, so it returns false.
        if (!(obj instanceof TradePost)) {
            return false;
        }
        final TradePost tmpTradePost = (TradePost) obj;
        // Compares every scalar field, and compares message through TextUtils.equals, which treats
        // two null messages as equal.
        return  tmpTradePost.identifier  == this.identifier &&
                tmpTradePost.isHidden    == this.isHidden &&
                tmpTradePost.isLookingFor== this.isLookingFor &&
                tmpTradePost.isReported  == this.isReported &&
                tmpTradePost.userId      == this.userId &&
                tmpTradePost.obtaniaId     == this.obtaniaId &&
                tmpTradePost.timestampCreation == this.timestampCreation &&
                tmpTradePost.timestampModified == this.timestampModified &&
                TextUtils.equals(tmpTradePost.message, this.message);
    }

    @Override
    public int hashCode() {
        // Uses only the class hash plus identifier, so posts that are equal (same identifier)
        // always share a hash, and posts that differ only in flags or text still collide.
        return TradePost.class.hashCode() + identifier;
    }
}
