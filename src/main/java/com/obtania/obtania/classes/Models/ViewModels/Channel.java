/*
 * Holds one channel as both a Realm-persisted record and a Gson-parsed value, with JSON short keys
 * mapped onto readable fields. Display colors are stored as hex strings and turned into color ints
 * only on first request, then kept in fields that Realm ignores. Equality and hashing use only the
 * identifier, while hasTheSameData compares the displayed content, so list diffing can tell "same
 * item" apart from "same content". The copy constructor, updateProperties and createSimpleClone
 * each copy a different subset of fields. Two comparators order channels for display.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.DiffUtilComparable;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaStringUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.util.Comparator;

public class Channel extends RealmObject implements DiffUtilComparable<Channel> {
    @SerializedName("id")
    public int identifier;

    @SerializedName("n")
    public int userSortOrder;
    @SerializedName("uf")
    public boolean isUserFollowing;

    @SerializedName("t")
    public String title;

    @SerializedName("sht")
    public String shortTitle;

    @SerializedName("twt")
    public String twitterHashtag;

    @SerializedName("txt")
    public String text;

    @SerializedName("img-t")
    public String imageNameThumbnail;

    @SerializedName("img-h")
    public String imageNameHeader;

    @SerializedName("cs")
    public int countAllSets;

    @SerializedName("cq")
    public int countQuidds;

    @SerializedName("color-hl")
    String colorHexHighlight;

    /**
     * Has no SerializedName, so Gson reads it from a JSON key equal to the field name. Every
     * constructor starts it at 0.
     */
    public long feedPostsMod;

    @SerializedName("txt-wel")
    public String welcomeText;

    // Lazily parsed colors, not persisted
    @Ignore
    private Integer highlightColor;

    @Ignore
    private Integer txtColor;

    @Ignore
    private Integer dimTxtColor;

    @Ignore
    private Integer bgColor;

    @SerializedName("color-bg")
    String colorHexBackground;

    @SerializedName("color-txt")
    String colorHexText;

    @SerializedName("img-11")
    private String imageName11;

    @SerializedName("img-wel")
    public String imageNameWelcome;

    @SerializedName("img-21")
    private String imageName21;

    @SerializedName("img-22")
    private String imageName22;

    @SerializedName("img-31")
    private String imageName31;

    @SerializedName("img-s")
    public String imageNameSplashTall;

    @SerializedName("img-s-s")
    public String imageNameSplashShort;

    @SerializedName("cqo")
    public int countQuiddsOwned;

    @SerializedName("ar")
    public int ageRating;

    @SerializedName("pu")
    public Publisher publisher;

    @SerializedName("cf")
    public int countFollowers;

    @SerializedName("prop")
    public RealmList<Property> properties;

    /**
     * Compares the resolved color ints through the getters rather than the hex strings. Two hex
     * spellings of the same color therefore count as equal, and calling this parses and caches
     * colors on both objects. feedPostsMod, publisher, properties, twitterHashtag and the 2x1, 2x2
     * and 3x1 image names are not compared.
     */
    @Override
    public boolean hasTheSameData(Channel other) {
        return identifier == other.identifier &&
                ObtaniaStringUtils.stringsAreEqual(title, other.title) &&
                ObtaniaStringUtils.stringsAreEqual(shortTitle, other.shortTitle) &&
                ObtaniaStringUtils.stringsAreEqual(text, other.text) &&
                ObtaniaStringUtils.stringsAreEqual(welcomeText, other.welcomeText) &&
                ObtaniaStringUtils.stringsAreEqual(imageName11, other.imageName11) &&
                ObtaniaStringUtils.stringsAreEqual(imageNameThumbnail, other.imageNameThumbnail) &&
                ObtaniaStringUtils.stringsAreEqual(imageNameHeader, other.imageNameHeader) &&
                ObtaniaStringUtils.stringsAreEqual(imageNameSplashTall, other.imageNameSplashTall) &&
                ObtaniaStringUtils.stringsAreEqual(imageNameSplashShort, other.imageNameSplashShort) &&
                ObtaniaStringUtils.stringsAreEqual(imageNameWelcome, other.imageNameWelcome) &&
                countFollowers == other.countFollowers &&
                countAllSets == other.countAllSets &&
                countQuidds == other.countQuidds &&
                getBackgroundColor() == other.getBackgroundColor() &&
                getHighlightColor() == other.getHighlightColor() &&
                getTextColor() == other.getTextColor() &&
                countQuiddsOwned == other.countQuiddsOwned &&
                isUserFollowing == other.isUserFollowing &&
                ageRating == other.ageRating &&
                userSortOrder == other.userSortOrder;
    }

    /**
     * Identity is the identifier alone, so two channels with the same id but different titles are
     * equal.
     */
    public boolean equals(Object o) {
        return o != null && o instanceof Channel && identifier == ((Channel) o).identifier;
    }

    public int hashCode() {
        // Matches equals by depending only on identifier. Mixing in the class hash keeps the
        // values apart from plain integer hashes of the same id.
        return Channel.class.hashCode() * 31 + identifier;
    }

    public Channel() {
        feedPostsMod = 0;
        bgColor = null;
        highlightColor = null;
        txtColor = null;
        dimTxtColor = null;
    }

    /**
     * Copies text, image, count, color-hex and ordering fields, but not properties or the 2x1,
     * 2x2, 3x1 and 1x1 image names. The cached colors start null, so they are parsed again from
     * the copied hex strings.
     */
    Channel(Channel fromChannel){
        this.feedPostsMod = 0;
        bgColor = null;
        highlightColor = null;
        txtColor = null;
        dimTxtColor = null;

        this.identifier = fromChannel.identifier;
        this.title = fromChannel.title;
        this.shortTitle = fromChannel.shortTitle;
        this.text = fromChannel.text;
        this.welcomeText = fromChannel.welcomeText;

        this.imageNameThumbnail = fromChannel.imageNameThumbnail;
        this.imageNameHeader = fromChannel.imageNameHeader;
        this.imageNameSplashTall = fromChannel.imageNameSplashTall;
        this.imageNameSplashShort = fromChannel.imageNameSplashShort;
        this.imageNameWelcome = fromChannel.imageNameWelcome;


        this.countFollowers = fromChannel.countFollowers;
        this.countAllSets = fromChannel.countAllSets;
        this.countQuidds = fromChannel.countQuidds;

        this.colorHexBackground = fromChannel.colorHexBackground;
        this.colorHexHighlight = fromChannel.colorHexHighlight;
        this.colorHexText = fromChannel.colorHexText;

        this.countQuiddsOwned = fromChannel.countQuiddsOwned;
        this.isUserFollowing = fromChannel.isUserFollowing;
        this.feedPostsMod = fromChannel.feedPostsMod;
        this.userSortOrder = fromChannel.userSortOrder;
        // A null publisher is left null; otherwise the copy gets the result of the publisher's
        // getClone.
        if (fromChannel.publisher != null){
            this.publisher = fromChannel.publisher.getClone();
        }
    }

    /**
     * Does nothing when the ids differ, so data from another channel never overwrites this one.
     * Publisher, properties and the cached color ints are left untouched.
     */
    public void updateProperties(Channel fromChannel){
        if(this.identifier != fromChannel.identifier){
            return;
        }
        this.title = fromChannel.title;
        this.shortTitle = fromChannel.shortTitle;
        this.text = fromChannel.text;
        this.welcomeText = fromChannel.welcomeText;

        this.imageNameThumbnail = fromChannel.imageNameThumbnail;
        this.imageNameHeader = fromChannel.imageNameHeader;
        this.imageNameSplashTall = fromChannel.imageNameSplashTall;
        this.imageNameSplashShort = fromChannel.imageNameSplashShort;
        this.imageNameWelcome = fromChannel.imageNameWelcome;


        this.countFollowers = fromChannel.countFollowers;
        this.countAllSets = fromChannel.countAllSets;
        this.countQuidds = fromChannel.countQuidds;

        this.colorHexBackground = fromChannel.colorHexBackground;
        this.colorHexHighlight = fromChannel.colorHexHighlight;
        this.colorHexText = fromChannel.colorHexText;

        this.countQuiddsOwned = fromChannel.countQuiddsOwned;
        this.isUserFollowing = fromChannel.isUserFollowing;
        this.feedPostsMod = fromChannel.feedPostsMod;
        this.userSortOrder = fromChannel.userSortOrder;

    }

    /**
     * A null hex gives black without parsing. Otherwise the parsed value is used, with black
     * passed as the fallback and a message naming this channel for failures. Either way the result
     * is cached in bgColor, so later calls skip parsing.
     */
    public int getBackgroundColor() {

        if (bgColor == null) {
            if(colorHexBackground==null) bgColor = Color.BLACK;
            else
                bgColor = ObtaniaUtils.parseColor(colorHexBackground, Color.BLACK, colorParsingErrorMessage(colorHexBackground));
        }
        return bgColor;
    }

    /**
     * For example, hex "zz" on channel 7 titled "News" gives "Unable to parse hex zz for Channel
     * ID: 7 Title: News".
     */
    private String colorParsingErrorMessage(String hexToParse) {
        return "Unable to parse hex " + hexToParse + " for Channel ID: " + identifier + " Title: " + title;
    }

    public int getHighlightColor() {
        if (highlightColor == null)
        {
            // A missing highlight hex gives black, but an unparseable one passes white as the
            // fallback.
            if(colorHexHighlight ==null) highlightColor = Color.BLACK;
            else
                highlightColor = ObtaniaUtils.parseColor(colorHexHighlight, Color.WHITE, colorParsingErrorMessage(colorHexHighlight));
        }
        return highlightColor;
    }

    public int getTextColor() {
        if (txtColor == null)
        {
            // A missing text hex gives black, while a parse failure passes gray as the fallback.
            if(colorHexText ==null) txtColor = Color.BLACK;
            else
                txtColor = ObtaniaUtils.parseColor(colorHexText, Color.GRAY, colorParsingErrorMessage(colorHexText));
        }
            return txtColor;
    }

    public int getDimTextColor() {
        if (dimTxtColor == null) {
            // txtColor is unboxed in the next line, so the text color must be resolved first to
            // avoid a null.
            if (txtColor == null) getTextColor();
            // Keeps the RGB of the text color and sets alpha to 192 of 255, about 75% opacity. For
            // text color 0xFF336699 this gives 0xC0336699.
            dimTxtColor = Color.argb(192, Color.red(txtColor), Color.green(txtColor), Color.blue(txtColor));
        }
        return dimTxtColor;
    }

    public String getPublisherLogoIfn(){
        if (publisher == null){
            return "";
        }
        // A light background (relative luminance above 0.65) gets the dark logo, and a darker one
        // gets the light logo. White (luminance 1.0) picks imageNameLogoDark; black (0.0) picks
        // imageNameLogoLight. A missing publisher yields an empty string rather than null.
        return ColorUtils.calculateLuminance(getBackgroundColor()) > 0.65 ? publisher.imageNameLogoDark : publisher.imageNameLogoLight;
    }

    public String getJoinedPropertyNames(){
        // Joins each property's title with ", ", for example "A, B, C" for three properties.
        return ObtaniaStringUtils.joinFieldValuesWithSeparator(properties, ", ", new Property.TitleFieldGetter());
    }

    public static class ComparatorOrderByName implements Comparator<Channel> {

        public int compare(Channel a, Channel b) {
            // Case-insensitive, so "apple" sorts before "Banana". Both titles must be non-null.
            return a.title.compareToIgnoreCase(b.title);
        }

    }
    public static class ComparatorFavoriteThenTitle implements Comparator<Channel> {

        public int compare(Channel a, Channel b) {
            // The arguments are swapped (b before a), so followed channels (true) sort ahead of
            // unfollowed ones.
            int result = Boolean.valueOf(b.isUserFollowing).compareTo(a.isUserFollowing);
            // Among channels with the same follow state, a lower userSortOrder comes first. Title
            // breaks any remaining tie. For example, followed/2/"X" sorts before followed/5/"A",
            // which sorts before unfollowed/0/"A".
            if(result == 0) result = Integer.valueOf(a.userSortOrder).compareTo(b.userSortOrder);
            if(result == 0) result = a.title.compareToIgnoreCase(b.title);
            return result;
        }
    }

    private String getImageNameNxM(String s){
        // A null or empty size-specific name falls back to the thumbnail, so the sized getters
        // return the thumbnail name when their own image is absent.
        if (TextUtils.isEmpty(s)){
            return imageNameThumbnail;
        }
        return s;
    }

    public String getImageName1x1() {
        return getImageNameNxM(imageName11);
    }

    public String getImageName2x1() {
        return getImageNameNxM(imageName21);
    }

    public String getImageName2x2() {
        return getImageNameNxM(imageName22);
    }

    public String getImageName3x1() {
        return getImageNameNxM(imageName31);
    }

    /**
     * Copies only id, titles, thumbnail and header names, and the three color hex strings. Counts,
     * follow state, texts and publisher keep their defaults, and the cached colors are parsed
     * again on first use.
     */
    public Channel createSimpleClone(){
        Channel c = new Channel();
        c.identifier = this.identifier;
        c.title = this.title;
        c.shortTitle = this.shortTitle;
        c.imageNameThumbnail = this.imageNameThumbnail;
        c.imageNameHeader = this.imageNameHeader;
        c.colorHexBackground = this.colorHexBackground;
        c.colorHexHighlight = this.colorHexHighlight;
        c.colorHexText = this.colorHexText;
        return c;
    }

    public static Channel fromJsonObject(JsonObject jsonObject, Gson gson) {
        // Fields are filled by their SerializedName keys.
        return gson.fromJson(jsonObject, Channel.class);
    }
}
