/*
 * Channel is a record that is filled from compact JSON keys by Gson, stored as a Realm object
 * keyed by its identifier, and passed between Android components as a Parcelable. Identity and
 * change detection are split: equals and hashCode look only at the identifier, while
 * hasTheSameData compares a longer list of displayed fields. The hex color strings are parsed
 * lazily into private Integer caches, and those caches also travel through the parcel. The parcel
 * constructor must read values in exactly the order writeToParcel writes them. Two nested
 * comparators order lists by title or by follow state, user order and title.
 */
package com.obtania.obtania.models.realm;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.core.utils.CoreColorUtils;
import com.obtania.obtania.core.utils.EqualityUtils;
import com.obtania.obtania.interfaces.DiffUtilComparable;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Comparator;

public class Channel extends RealmObject implements DiffUtilComparable<Channel>, Parcelable {

    /**
     * Not annotated, so it is not filled from a JSON key; both constructors start it at zero and
     * the parcel carries its value.
     */
    public long feedPostsMod;

    /**
     * Content check that goes beyond equals: it returns true only when the identifier and every
     * listed text, image, count, score, rank and flag match. Fields left out, such as
     * countSetsCompleted, the color strings, imageName21/22/31, properties and publisher, can
     * differ without making this return false. The collection value is compared after rounding, so
     * 10.2 and 10.4 both give 10 and count as equal.
     */
    public boolean hasTheSameData(Channel channel) {
        return identifier == channel.identifier
                && EqualityUtils.stringsAreEqual(title, channel.title)
                && EqualityUtils.stringsAreEqual(shortTitle, channel.shortTitle)
                && EqualityUtils.stringsAreEqual(text, channel.text)
                && EqualityUtils.stringsAreEqual(welcomeText, channel.welcomeText)
                && EqualityUtils.stringsAreEqual(imageName11, channel.imageName11)
                && EqualityUtils.stringsAreEqual(imageNameThumbnail, channel.imageNameThumbnail)
                && EqualityUtils.stringsAreEqual(imageNameHeader, channel.imageNameHeader)
                && EqualityUtils.stringsAreEqual(imageNameSplashTall, channel.imageNameSplashTall)
                && EqualityUtils.stringsAreEqual(imageNameSplashShort, channel.imageNameSplashShort)
                && EqualityUtils.stringsAreEqual(imageNameWelcome, channel.imageNameWelcome)
                && countFollowers == channel.countFollowers
                && countAllSets == channel.countAllSets
                && countQuidds == channel.countQuidds
                && countAwardsOwnedByUserInChannel == channel.countAwardsOwnedByUserInChannel
                && countShinysOwnedByUserInChannel == channel.countShinysOwnedByUserInChannel
                && countTotalShiniesInChannel == channel.countTotalShiniesInChannel
                && channelRank ==  channel.channelRank
                && channelScore == channel.channelScore
                && countPendingPlacement == channel.countPendingPlacement
                && countQuiddsOwned == channel.countQuiddsOwned
                && isUserFollowing == channel.isUserFollowing
                && ageRating == channel.ageRating
                && userSortOrder == channel.userSortOrder
                && getCollectionValue() == channel.getCollectionValue()
                && countAlbumSets == channel.countAlbumSets;
    }

    /**
     * Identity rests on the primary key alone, so two copies of a channel with different counts
     * are still equal.
     */
    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof Channel && identifier == ((Channel) object).identifier;
    }

    @Override
    public int hashCode() {
        // Depends only on the identifier, matching equals; the class hash is mixed in as a
        // per-class constant.
        return Channel.class.hashCode() * 31 + identifier;
    }

    /**
     * Gson maps the short keys given in the SerializedName annotations onto the fields below.
     */
    public static Channel fromJsonObject(JsonObject json, Gson gson) {
        return gson.fromJson(json, Channel.class);
    }

    /**
     * Realm primary key and the only field used by equals and hashCode.
     */
    @SerializedName("id")
    @PrimaryKey
    public int identifier;

    @SerializedName("t")
    public String title;

    @SerializedName("sht")
    public String shortTitle;

    @SerializedName("txt")
    public String text;

    @SerializedName("txt-wel")
    public String welcomeText;

    @SerializedName("cawo")
    public int countAwardsOwnedByUserInChannel;

    @SerializedName("csho")
    public int countShinysOwnedByUserInChannel;

    @SerializedName("cshto")
    public int countTotalShiniesInChannel;

    @SerializedName("cf")
    public int countFollowers;

    @SerializedName("uf")
    public boolean isUserFollowing;

    @SerializedName("cq")
    public int countQuidds;

    @SerializedName("cqo")
    public int countQuiddsOwned;

    @SerializedName("css")
    public int countAllSets;

    @SerializedName("csc")
    public int countSetsCompleted;

    @SerializedName("cas")
    public int countAlbumSets;

    @SerializedName("r")
    public int channelRank;

    @SerializedName("val")
    public double channelScore;

    @SerializedName("cpp")
    public int countPendingPlacement;

    @SerializedName("hsh")
    public boolean doesChannelHaveShinies;

    @SerializedName("haw")
    public boolean doesChannelHaveAwards;

    @SerializedName("color-bg")
    public String colorHexBackground;

    @SerializedName("color-hl")
    public String colorHexHighlight;

    @SerializedName("color-txt")
    public String colorHexText;

    /**
     * The image name fields with digit suffixes are private; only imageName11 is exposed, through
     * getImageName1x1, which falls back to the thumbnail.
     */
    @SerializedName("img-11")
    private String imageName11;

    @SerializedName("img-21")
    private String imageName21;

    @SerializedName("img-22")
    private String imageName22;

    @SerializedName("img-31")
    private String imageName31;

    @SerializedName("img-t")
    public String imageNameThumbnail;

    @SerializedName("img-h")
    public String imageNameHeader;

    @SerializedName("img-s")
    public String imageNameSplashTall;

    @SerializedName("img-s-s")
    public String imageNameSplashShort;

    @SerializedName("img-wel")
    public String imageNameWelcome;

    @SerializedName("prop")
    public RealmList<Property> properties;

    @SerializedName("pu")
    public Publisher publisher;

    @SerializedName("ar")
    public int ageRating;

    @SerializedName("n")
    public int userSortOrder;

    @SerializedName("twt")
    public String twitterHashtag;

    @SerializedName("rl")
    public String restrictedLocales;

    /**
     * Boxed so that a missing publish time stays null. The parcel uses writeValue and readValue so
     * that null survives the round trip.
     */
    @SerializedName("ts-p")
    public Long timestampPublished;

    @SerializedName("cv-ts")
    public long collectionValueUpdatedTimestamp;

    /**
     * The raw value is private; callers read it rounded through getCollectionValue.
     */
    @SerializedName("cv")
    private double collectionValueValue;

    @SerializedName("cv-d")
    public long collectionValueDelta;

    /**
     * Adds 0.5 and casts, which rounds halves up for positive values: 12.5 gives 13 and 12.4 gives
     * 12. The cast truncates toward zero, so -2.7 gives -2.
     */
    public long getCollectionValue() {
        return (long) (collectionValueValue + 0.5);
    }

    /**
     * Lazy caches for the parsed color ints. Null means not yet computed. They are not cleared
     * when the hex fields change afterwards.
     */
    private Integer bgColor = null;
    private Integer highlightColor = null;
    private Integer txtColor = null;
    private Integer dimTxtColor = null;

    @SerializedName("stats")
    public ChannelCashStatistics channelCashStatistics = null;

    public Channel() {
        feedPostsMod = 0L;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either of them yields
     * imageNameThumbnail instead.
     */
    private String getImageNameNxM(String imgName) {
        return TextUtils.isEmpty(imgName) ? imageNameThumbnail : imgName;
    }

    public String colorParsingErrorMessage(String colorHex) {
        return "Unable to parse hex " + colorHex + " for Channel ID: " + identifier + " Title: " + title;
    }

    public int getBackgroundColor() {
        // Parses once and then serves the cache. A missing hex gives black, and black is also the
        // fallback passed to the parser along with the error text.
        if (bgColor == null) {
            if (colorHexBackground == null) {
                bgColor = Color.BLACK;
            } else {
                bgColor = CoreColorUtils.parseColor(colorHexBackground, Color.BLACK, colorParsingErrorMessage(colorHexBackground));
            }
        }

        return bgColor;
    }

    public int getHighlightColor() {
        if (highlightColor == null) {
            // A missing highlight hex gives black, while an unparseable one is handed Color.WHITE
            // as the parser fallback.
            if (colorHexHighlight == null) {
                highlightColor = Color.BLACK;
            } else {
                highlightColor = CoreColorUtils.parseColor(colorHexHighlight, Color.WHITE, colorParsingErrorMessage(colorHexHighlight));
            }
        }

        return highlightColor;
    }

    public int getTextColor() {
        if (txtColor == null) {
            // A missing text hex gives black, while an unparseable one is handed Color.GRAY as the
            // parser fallback.
            if (colorHexText == null) {
                txtColor = Color.BLACK;
            } else {
                txtColor = CoreColorUtils.parseColor(colorHexText, Color.GRAY, colorParsingErrorMessage(colorHexText));
            }
        }

        return txtColor;
    }

    public int getDimTextColor() {
        if (dimTxtColor == null) {
            // Fills txtColor first, because the argb call below unboxes it and would throw on
            // null.
            if (txtColor == null) {
                getTextColor();
            }

            // Keeps the text color's red, green and blue and sets alpha to 192 of 255. For
            // example, 0xFF808080 becomes 0xC0808080.
            dimTxtColor = Color.argb(192, Color.red(txtColor), Color.green(txtColor), Color.blue(txtColor));
        }

        return dimTxtColor;
    }

    /**
     * Builds a fresh Channel with only identity, titles, two image names and the color hex
     * strings. Counts, lists and the color caches keep their defaults, so the clone parses its
     * colors again on first use.
     */
    public Channel createSimpleClone() {
        final Channel clone = new Channel();

        clone.identifier = identifier;
        clone.title =  title;
        clone.shortTitle = shortTitle;
        clone.imageNameThumbnail = imageNameThumbnail;
        clone.imageNameHeader = imageNameHeader;
        clone.colorHexBackground = colorHexBackground;
        clone.colorHexHighlight = colorHexHighlight;
        clone.colorHexText = colorHexText;

        return clone;
    }

    public String getImageName1x1() {
        return getImageNameNxM(imageName11);
    }

    /**
     * Used by Android to rebuild Channels from a Parcel through the protected constructor.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    /**
     * The write order is a contract with the Channel(Parcel) constructor; adding, removing or
     * reordering one call here needs the same change there. Booleans are written as one byte each,
     * and nullable boxed values go through writeValue.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(identifier);
        parcel.writeString(title);
        parcel.writeString(shortTitle);
        parcel.writeString(text);
        parcel.writeString(welcomeText);
        parcel.writeString(imageName11);
        parcel.writeString(imageName21);
        parcel.writeString(imageName22);
        parcel.writeString(imageName31);
        parcel.writeString(imageNameThumbnail);
        parcel.writeString(imageNameHeader);
        parcel.writeString(imageNameSplashTall);
        parcel.writeString(imageNameSplashShort);
        parcel.writeString(imageNameWelcome);
        parcel.writeInt(countFollowers);
        parcel.writeInt(countAllSets);
        parcel.writeInt(countAlbumSets);
        parcel.writeInt(countSetsCompleted);
        parcel.writeInt(countQuidds);
        parcel.writeString(colorHexBackground);
        parcel.writeString(colorHexHighlight);
        parcel.writeString(colorHexText);
        parcel.writeInt(countQuiddsOwned);
        parcel.writeByte(isUserFollowing ? (byte) 1 : (byte) 0);
        parcel.writeList(properties);
        parcel.writeParcelable(publisher, i);
        parcel.writeInt(ageRating);
        parcel.writeInt(userSortOrder);
        parcel.writeString(twitterHashtag);
        parcel.writeString(restrictedLocales);
        parcel.writeLong(collectionValueDelta);
        parcel.writeDouble(collectionValueValue);
        parcel.writeLong(collectionValueUpdatedTimestamp);
        parcel.writeInt(countAwardsOwnedByUserInChannel);
        parcel.writeInt(countShinysOwnedByUserInChannel);
        parcel.writeInt(countTotalShiniesInChannel);
        parcel.writeInt(channelRank);
        parcel.writeDouble(channelScore);
        parcel.writeInt(countPendingPlacement);
        parcel.writeByte(doesChannelHaveShinies ? (byte) 1 : (byte) 0);
        parcel.writeByte(doesChannelHaveAwards ? (byte) 1 : (byte) 0);
        parcel.writeValue(timestampPublished);
        // The cached colors are written too, so a rebuilt channel does not need to parse its hex
        // strings again.
        parcel.writeLong(feedPostsMod);
        parcel.writeValue(bgColor);
        parcel.writeValue(highlightColor);
        parcel.writeValue(txtColor);
        parcel.writeValue(dimTxtColor);
        parcel.writeParcelable(channelCashStatistics, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected Channel(Parcel in) {
        // Set first and then replaced by the value read from the parcel further down.
        feedPostsMod = 0L;
        identifier = in.readInt();
        title = in.readString();
        shortTitle = in.readString();
        text = in.readString();
        welcomeText = in.readString();
        imageName11 = in.readString();
        imageName21 = in.readString();
        imageName22 = in.readString();
        imageName31 = in.readString();
        imageNameThumbnail = in.readString();
        imageNameHeader = in.readString();
        imageNameSplashTall = in.readString();
        imageNameSplashShort = in.readString();
        imageNameWelcome = in.readString();
        countFollowers = in.readInt();
        countAllSets = in.readInt();
        countAlbumSets = in.readInt();
        countSetsCompleted = in.readInt();
        countQuidds = in.readInt();
        colorHexBackground = in.readString();
        colorHexHighlight = in.readString();
        colorHexText = in.readString();
        countQuiddsOwned = in.readInt();
        isUserFollowing = in.readByte() != 0;
        // readList needs a list to fill, so an empty RealmList is created before reading into it.
        properties = new RealmList<>();
        in.readList(properties, Property.class.getClassLoader());
        publisher = in.readParcelable(Publisher.class.getClassLoader());
        ageRating = in.readInt();
        userSortOrder = in.readInt();
        twitterHashtag = in.readString();
        restrictedLocales = in.readString();
        collectionValueDelta = in.readLong();
        collectionValueValue = in.readDouble();
        collectionValueUpdatedTimestamp = in.readLong();
        countAwardsOwnedByUserInChannel = in.readInt();
        countShinysOwnedByUserInChannel = in.readInt();
        countTotalShiniesInChannel = in.readInt();
        channelRank = in.readInt();
        channelScore = in.readDouble();
        countPendingPlacement = in.readInt();
        doesChannelHaveShinies = in.readByte() != 0;
        doesChannelHaveAwards = in.readByte() != 0;
        // readValue returns Object, so each boxed field is cast back. A null that was written
        // comes back as null.
        timestampPublished = (Long) in.readValue(Long.class.getClassLoader());
        feedPostsMod = in.readLong();
        bgColor = (Integer) in.readValue(Integer.class.getClassLoader());
        highlightColor = (Integer) in.readValue(Integer.class.getClassLoader());
        txtColor = (Integer) in.readValue(Integer.class.getClassLoader());
        dimTxtColor = (Integer) in.readValue(Integer.class.getClassLoader());
        channelCashStatistics = in.readParcelable(ChannelCashStatistics.class.getClassLoader());
    }

    public static class ComparatorOrderByName implements Comparator<Channel> {

        @Override
        public int compare(Channel o1, Channel o2) {
            // Case-insensitive order by title; both titles must be non-null, because o1.title is
            // dereferenced and compareToIgnoreCase rejects a null argument.
            return o1.title.compareToIgnoreCase(o2.title);
        }
    }

    public static class ComparatorFavoriteThenTitle implements Comparator<Channel> {

        @Override
        public int compare(Channel ch1, Channel ch2) {
            // The arguments are swapped so that followed channels (true) sort before unfollowed
            // ones; for example, following versus not following gives a negative result.
            int res = Boolean.compare(ch2.isUserFollowing, ch1.isUserFollowing);

            if (res == 0) {
                res = Integer.compare(ch1.userSortOrder, ch2.userSortOrder); // lowest is ordered first
                if (res == 0) {
                    // Final tie-break when follow state and userSortOrder are equal. Titles must
                    // be non-null here as well.
                    res = ch1.title.compareToIgnoreCase(ch2.title);
                }
            }

            return res;
        }
    }
}
