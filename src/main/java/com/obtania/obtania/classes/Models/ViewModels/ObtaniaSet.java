/*
 * A Realm-stored, Gson-mapped record for one set: its text, images, counts, difficulty, ranking, a
 * link to a Channel and a list of Obtania items kept in the quidds field. The static store methods
 * open or reuse a write transaction on the default realm. Before copyToRealmOrUpdate writes a
 * batch, they link each set to one looked-up channel and swap in the list already stored for that
 * identifier. The color getters parse the hex strings on first use and cache the results in
 * Integer fields, which the hex setters clear. equals, hasTheSameData and getDiffCallback drive
 * DiffUtil list updates, and the nested comparators give the sort orders.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import android.graphics.Color;
import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.DiffUtilComparable;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_obtania_obtania_Classes_Models_ViewModels_ObtaniaSetRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class ObtaniaSet extends RealmObject implements DiffUtilComparable<ObtaniaSet>,
        com_obtania_obtania_Classes_Models_ViewModels_ObtaniaSetRealmProxyInterface {

    /**
     * Uses the transactional path, so the default realm is opened, written in its own transaction,
     * committed and closed.
     */
    public static void storeObtaniaSet(ObtaniaSet obtaniaSet, int channelId) {
        storeObtaniaSet(obtaniaSet, channelId, true);
    }
    /**
     * With useTransaction false, the caller must already hold an open write transaction on the
     * realm that getDefaultRealm returns, because copyToRealmOrUpdate needs one. In that case this
     * method neither commits nor closes the realm.
     */
    public static void storeObtaniaSet(ObtaniaSet obtaniaSet, int channelId, boolean useTransaction) {
        Realm realm = ObtaniaApplication.getDefaultRealm();
        if (useTransaction) {
            realm.beginTransaction();
        }
        storeObtaniaSet(realm, obtaniaSet, channelId);
        if (useTransaction) {
            realm.commitTransaction();
            realm.close();
        }
    }

    /**
     * Wraps the set in a one-element list, so single and batch stores share the same channel
     * lookup and item carry-over. A null set returns before the realm is touched.
     */
    public static void storeObtaniaSet(Realm realm, ObtaniaSet obtaniaSet, int channelId) {
        if (obtaniaSet == null) {
            return;
        }

        ArrayList<ObtaniaSet> arrayList = new ArrayList<>(1);
        arrayList.add(obtaniaSet);

        storeObtaniaSetList(realm, arrayList, channelId);
    }
    /**
     * Begins, commits and closes its own transaction around the batch store. Realm throws if
     * beginTransaction is called while that realm is already in a transaction, so callers that are
     * already writing must use the overload that takes a realm.
     */
    public static void storeObtaniaSetList(ArrayList<ObtaniaSet> obtaniaSets, int channelId) {
        Realm realm = ObtaniaApplication.getDefaultRealm();
        realm.beginTransaction();
        storeObtaniaSetList(realm, obtaniaSets, channelId);
        realm.commitTransaction();
        realm.close();
    }
    /**
     * A null or empty list returns without touching the realm. The channel is looked up once for
     * the whole batch, so every set is linked to the same channel even when their channelId fields
     * differ. For example, with channelId -1 and a first set whose channelId is 7, all sets get
     * channel 7 if it exists.
     */
    public static void storeObtaniaSetList(Realm realm, ArrayList<ObtaniaSet> obtaniaSets, int channelId) {
        if (obtaniaSets == null || obtaniaSets.size() == 0) {
            return;
        }

        // A negative channel id means the channel of the first set is used
        if (channelId < 0) {
            channelId = obtaniaSets.get(0).realmGet$channelId();
        }

        // findFirst gives null when no Channel has this identifier, and then each set keeps
        // whatever channel reference it already had.
        Channel channel = realm
                .where(Channel.class)
                .equalTo("identifier", Integer.valueOf(channelId))
                .findFirst();

        for (ObtaniaSet obtaniaSet : obtaniaSets) {

            if (channel != null) {
                obtaniaSet.realmSet$channel(channel);
            }

            // Keep the quidds already stored for this set
            ObtaniaSet qs = realm
                    .where(ObtaniaSet.class)
                    .equalTo("identifier", obtaniaSet.realmGet$identifier())
                    .findFirst();
            // When a stored row exists, the incoming list is cleared and refilled from the stored
            // one through addObtania. As a result, items sent with the update that are not already
            // stored do not survive, and countQuidds may be raised to the stored list's size.
            if (qs != null) {
                obtaniaSet.clearQuidds();
                for (Obtania qd : qs.getQuidds()) {
                    obtaniaSet.addObtania(qd);
                }
            }
        }

        // Every set must be prepared before this call. The incoming objects replace stored rows
        // with the same identifier. Without the obtania carry-over above, an update arriving without
        // quidds would overwrite the stored list with an empty one. copyToRealmOrUpdate needs an
        // open write transaction on this realm.
        realm.copyToRealmOrUpdate(obtaniaSets);
    }

    /**
     * Primary key. copyToRealmOrUpdate matches rows on it, hashCode returns it, and the DiffUtil
     * callback treats two sets as the same item when it matches.
     */
    @PrimaryKey
    @SerializedName("id")
    public int identifier;

    @SerializedName("t")
    public String title;

    @SerializedName("txt")
    public String text;

    @SerializedName("id-ch")
    public int channelId;

    @SerializedName("img-t")
    public String imageNameThumbnail;

    @SerializedName("img-h")
    public String imageNameHeader;

    @SerializedName("ts-p")
    public long timestampPublished;

    /**
     * Total item count for the set. addObtania raises it when the list grows past it but never
     * lowers it.
     */
    @SerializedName("cq")
    public int countQuidds;

    /**
     * The number of items the user owns. Together with countQuidds it decides the finished,
     * in-progress or not-started bucket in ComparatorAlmostFinished, and clearUserInfo resets it
     * to 0.
     */
    @SerializedName("cqo")
    public int countQuiddsOwned;

    @SerializedName("e")
    public int edition;

    /**
     * Raw ordinal read back through getProductType, so values outside the enum's range yield the
     * fallback instead of an exception.
     */
    @SerializedName("k-prod")
    private int productTypeOrdinal;

    @SerializedName("st")
    private int statusOrdinal;

    /**
     * The three hex strings are parsed only by the color getters. Writing them through the
     * realmSet$ accessors bypasses the cache reset that the public setters perform.
     */
    @SerializedName("color-bg")
    private String colorHexBackground;
    @SerializedName("color-hl")
    private String colorHexHighlight;
    @SerializedName("color-txt")
    private String colorHexText;

    /**
     * ComparatorPositionInChannel sorts on this value, highest first.
     */
    @SerializedName("n")
    public int positionInChannel;

    @SerializedName("id-pln")
    public int productLineId;

    @SerializedName("ar")
    public int ageRating;

    @SerializedName("ts-rel")
    public Date bundleReleaseDate;
    @SerializedName("ts-ps")
    public Date bundlePresaleDate;


    /**
     * Stored 1-based: 1 maps to the first DifficultyLevel constant, and 0 means none.
     */
    @SerializedName("l")
    public int difficultyLevel;
    @SerializedName("df")
    public float difficultyValue;

    @SerializedName("val")
    public float value;

    /**
     * This field and the two rank fields hold per-user progress, which clearUserInfo zeroes.
     */
    @SerializedName("ts-comp")
    public long timestampCompleted;
    @SerializedName("r-comp")
    public int rankCompleted;
    @SerializedName("r-val")
    public int rankValue;

    /**
     * Link filled in by storeObtaniaSetList from channelId. createCopy shares this reference
     * instead of copying the channel.
     */
    @SerializedName("ch")
    public Channel channel;

    /**
     * May be null until addObtania, addAllQuidds, clearQuidds or createCopy creates it, so readers
     * of getQuidds must handle null.
     */
    private RealmList<Obtania> quidds;


    @SerializedName("pln")
    public ProductLine productLine;

    /**
     * Cached parsed colors, where null means not yet computed. The hex setters reset them, and
     * getDimTextColor derives its value from txtColor.
     */
    private Integer bgColor;
    private Integer highlightColor;
    private Integer txtColor;
    private Integer dimTxtColor;

    /**
     * Builds a new unmanaged set by copying fields through the accessors, so it works whether this
     * instance is managed or not. The copy always gets its own RealmList, so adding to it never
     * changes this set's list, and withoutQuidds leaves that list empty. The color caches start
     * null in the copy and are parsed again on first use.
     */
    public ObtaniaSet createCopy(boolean withoutQuidds) {
        ObtaniaSet obtaniaSet = new ObtaniaSet();
        obtaniaSet.realmSet$identifier(this.realmGet$identifier());
        obtaniaSet.realmSet$title(this.realmGet$title());
        obtaniaSet.realmSet$text(this.realmGet$text());
        obtaniaSet.realmSet$channelId(this.realmGet$channelId());
        obtaniaSet.realmSet$imageNameThumbnail(this.realmGet$imageNameThumbnail());
        obtaniaSet.realmSet$imageNameHeader(this.realmGet$imageNameHeader());
        obtaniaSet.realmSet$timestampPublished(this.realmGet$timestampPublished());
        obtaniaSet.realmSet$countQuidds(this.realmGet$countQuidds());
        obtaniaSet.realmSet$countQuiddsOwned(this.realmGet$countQuiddsOwned());
        obtaniaSet.realmSet$edition(this.realmGet$edition());
        obtaniaSet.realmSet$productTypeOrdinal(this.realmGet$productTypeOrdinal());
        obtaniaSet.realmSet$statusOrdinal(this.realmGet$statusOrdinal());

        obtaniaSet.realmSet$colorHexBackground(this.realmGet$colorHexBackground());
        obtaniaSet.realmSet$colorHexHighlight(this.realmGet$colorHexHighlight());
        obtaniaSet.realmSet$colorHexText(this.realmGet$colorHexText());

        obtaniaSet.realmSet$positionInChannel(this.realmGet$positionInChannel());

        obtaniaSet.realmSet$channel(this.realmGet$channel());

        obtaniaSet.realmSet$difficultyLevel(this.realmGet$difficultyLevel());
        obtaniaSet.realmSet$difficultyValue(this.realmGet$difficultyValue());
        obtaniaSet.realmSet$value(this.realmGet$value());
        obtaniaSet.realmSet$timestampCompleted(this.realmGet$timestampCompleted());
        obtaniaSet.realmSet$rankCompleted(this.realmGet$rankCompleted());
        obtaniaSet.realmSet$rankValue(this.realmGet$rankValue());

        obtaniaSet.realmSet$ageRating(this.realmGet$ageRating());

        obtaniaSet.realmSet$bundleReleaseDate(this.realmGet$bundleReleaseDate());
        obtaniaSet.realmSet$bundlePresaleDate(this.realmGet$bundlePresaleDate());

        obtaniaSet.realmSet$quidds(new RealmList<Obtania>());
        // Copies the item references into the new list, not the items themselves.
        if (!withoutQuidds && realmGet$quidds() != null) {
            obtaniaSet.realmGet$quidds().addAll(realmGet$quidds());
        }

        return obtaniaSet;
    }

    /**
     * Clears the color caches so the first call to each color getter parses the stored hex string.
     */
    public ObtaniaSet() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        bgColor = null;
        highlightColor = null;
        txtColor = null;
        dimTxtColor = null;
    }

    /**
     * Replaces the list reference without adjusting countQuidds, unlike addObtania.
     */
    public void setQuidds(RealmList<Obtania> quidds) {
        this.realmSet$quidds(quidds);
    }

    public Channel getChannel() {
        return this.realmGet$channel();
    }

    /**
     * Rejects a obtania whose identifier is already in the list, so duplicates are never added.
     * countQuidds is only ever raised to match the list size, never lowered. For example, with
     * countQuidds 5 and a sixth obtania added, it becomes 6. With countQuidds 10 and 3 quidds in the
     * list, it stays 10.
     */
    public boolean addObtania(Obtania obtania) {
        if (this.realmGet$quidds() == null) {
            this.realmSet$quidds(new RealmList<Obtania>());
        }

        // Duplicates are matched on identifier alone, so an item with the same identifier but
        // newer data is rejected and the stored copy stays. Each check scans the whole list, so
        // adding n items one by one costs about n²/2 comparisons.
        for (Obtania qd : this.getQuidds()) {
            if (qd.realmGet$identifier() == obtania.realmGet$identifier()) {
                return false;
            }
        }
        this.realmGet$quidds().add(obtania);

        if (this.realmGet$countQuidds() < this.realmGet$quidds().size()) {
            this.realmSet$countQuidds(this.realmGet$quidds().size());
        }

        return true;
    }
    /**
     * The list is created before the empty check, so after this call getQuidds() is non-null even
     * when the input is null or empty. Duplicates are skipped one by one through addObtania.
     */
    public void addAllQuidds(List<Obtania> quidds) {

        if (this.realmGet$quidds() == null) {
            this.realmSet$quidds(new RealmList<Obtania>());
        }

        if (quidds == null || quidds.size() == 0) {
            return;
        }

        boolean error = false;
        for (Obtania obtania : quidds) {
            if (addObtania(obtania)) {
                error = false;
            } else if (!error) {
                error = true;
            }
        }

    }
    /**
     * Leaves a non-null, empty list in place and does not touch countQuidds. storeObtaniaSetList
     * calls it before refilling the list from the stored row.
     */
    void clearQuidds() {
        if (this.realmGet$quidds() == null) {
            this.realmSet$quidds(new RealmList<Obtania>());
        } else {
            this.realmGet$quidds().clear();
        }
    }
    public RealmList<Obtania> getQuidds() {
        return realmGet$quidds();
    }


    /**
     * Derived only from identifier, which equals also compares, so equal sets always hash alike.
     * Sets that share an id but differ in data collide without being equal.
     */
    @Override
    public int hashCode() {
        return realmGet$identifier();
    }

    /**
     * Compares every scalar field plus the parsed colors and date timestamps. The channel, product
     * line and obtania list are not compared. Colors are compared as parsed values, so two different
     * hex strings that resolve to the same color, or both fail to parse, count as equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ObtaniaSet)) return false;

        ObtaniaSet obtaniaSet = (ObtaniaSet)object;
        // Comparing the colors calls their getters, so equals parses and caches the colors of both
        // objects as a side effect.
        return (realmGet$identifier()               == obtaniaSet.realmGet$identifier()
                && TextUtils.equals(realmGet$title(), obtaniaSet.realmGet$title())
                && TextUtils.equals(realmGet$text(), obtaniaSet.realmGet$text())
                && realmGet$channelId()                == obtaniaSet.realmGet$channelId()
                && TextUtils.equals(realmGet$imageNameThumbnail(), obtaniaSet.realmGet$imageNameThumbnail())
                && TextUtils.equals(realmGet$imageNameHeader(), obtaniaSet.realmGet$imageNameHeader())
                && realmGet$timestampPublished()       == obtaniaSet.realmGet$timestampPublished()
                && realmGet$countQuidds()             == obtaniaSet.realmGet$countQuidds()
                && realmGet$countQuiddsOwned()             == obtaniaSet.realmGet$countQuiddsOwned()
                && realmGet$edition()             == obtaniaSet.realmGet$edition()
                && realmGet$productTypeOrdinal()       == obtaniaSet.realmGet$productTypeOrdinal()
                && realmGet$statusOrdinal()         == obtaniaSet.realmGet$statusOrdinal()
                && realmGet$positionInChannel()   == obtaniaSet.realmGet$positionInChannel()
                && realmGet$difficultyLevel()    == obtaniaSet.realmGet$difficultyLevel()
                && realmGet$difficultyValue()       == obtaniaSet.realmGet$difficultyValue()
                && realmGet$timestampCompleted()       == obtaniaSet.realmGet$timestampCompleted()
                && realmGet$rankCompleted()            == obtaniaSet.realmGet$rankCompleted()
                && realmGet$rankValue()             == obtaniaSet.realmGet$rankValue()
                && realmGet$value()                 == obtaniaSet.realmGet$value()
                && realmGet$ageRating()             == obtaniaSet.realmGet$ageRating()
                && realmGet$productLineId()           == obtaniaSet.realmGet$productLineId()

                && getBundleReleaseTimeStamp() == obtaniaSet.getBundleReleaseTimeStamp()
                && getBundlePreSaleTimeStamp() == obtaniaSet.getBundlePreSaleTimeStamp()
                && getBackgroundColor() == obtaniaSet.getBackgroundColor()
                && getHighlightColor() == obtaniaSet.getHighlightColor()
                && getTextColor() == obtaniaSet.getTextColor()
                && getDimTextColor() == obtaniaSet.getDimTextColor()
        );
    }

    /**
     * Content check for DiffUtilComparable, identical to equals.
     */
    @Override
    public boolean hasTheSameData(ObtaniaSet object) {
        return equals(object);
    }

    /**
     * Built on every first parse of a non-empty hex string, including when parsing succeeds,
     * because it is an argument to parseColor.
     */
    private String colorParsingErrorMessage(String colorHexFallback) {
        return "Unable to parse hex " + colorHexFallback + " for ObtaniaSet ID: "
                + this.realmGet$identifier() + " Title: " + this.realmGet$title();
    }

    /**
     * A null date maps to 0, so in equals a missing date matches a date at the epoch.
     */
    public long getBundleReleaseTimeStamp() { return (realmGet$bundleReleaseDate() == null) ? 0l : realmGet$bundleReleaseDate().getTime(); };
    public long getBundlePreSaleTimeStamp() { return (realmGet$bundlePresaleDate() == null) ? 0l : realmGet$bundlePresaleDate().getTime(); };

    /**
     * A null or empty hex string gives black without calling parseColor. Otherwise parseColor
     * receives the hex string, black as its second argument and the error message, and the result
     * is cached until setColorHexBackground.
     */
    public int getBackgroundColor() {
        if (bgColor == null) {
            if (TextUtils.isEmpty(realmGet$colorHexBackground())) {
                bgColor = Color.BLACK;
            } else {
                bgColor = ObtaniaUtils.parseColor(realmGet$colorHexBackground(), Color.BLACK, colorParsingErrorMessage(realmGet$colorHexBackground()));
            }
        }
        return bgColor;
    }
    /**
     * An empty hex string gives black, but the value handed to parseColor for a non-empty string
     * is white, so a missing highlight and an unparsable one can come out differently.
     */
    public int getHighlightColor() {
        if (highlightColor == null) {
            if (TextUtils.isEmpty(realmGet$colorHexHighlight())) {
                highlightColor = Color.BLACK;
            } else {
                highlightColor = ObtaniaUtils.parseColor(realmGet$colorHexHighlight(), Color.WHITE, colorParsingErrorMessage(realmGet$colorHexHighlight()));
            }
        }
        return highlightColor;
    }
    /**
     * An empty hex string gives black, while gray is what parseColor receives for a non-empty one.
     * The result is cached until setColorHexText clears it along with the dim color.
     */
    public int getTextColor() {
        if (txtColor == null) {
            if (TextUtils.isEmpty(realmGet$colorHexText())) {
                txtColor = Color.BLACK;
            } else {
                txtColor = ObtaniaUtils.parseColor(realmGet$colorHexText(), Color.GRAY, colorParsingErrorMessage(realmGet$colorHexText()));
            }
        }
        return txtColor;
    }
    /**
     * Calls getTextColor first when txtColor is not cached, because the RGB parts come from it.
     * Alpha 192 out of 255 is about 75 percent opacity; for example, text hex #0000c0 gives
     * argb(192, 0, 0, 192).
     */
    public int getDimTextColor() {
        if (dimTxtColor == null) {
            if (txtColor == null) {
                getTextColor();
            }
            // Text color with reduced alpha
            dimTxtColor = Color.argb(192, Color.red(txtColor), Color.green(txtColor), Color.blue(txtColor));
        }
        return dimTxtColor;
    }

    public String getColorHexBackground() {
        return realmGet$colorHexBackground();
    }
    public String getColorHexHighlight() {
        return realmGet$colorHexHighlight();
    }
    public String getColorHexText() {
        return realmGet$colorHexText();
    }

    /**
     * Each hex setter drops the matching cache, so the next getter call parses the new value.
     */
    public void setColorHexBackground(String colorHex) {
        realmSet$colorHexBackground(colorHex);
        bgColor = null;
    }
    public void setColorHexHighlight(String colorHex) {
        realmSet$colorHexHighlight(colorHex);
        highlightColor = null;
    }
    /**
     * The dim color is cleared as well, because it is derived from the text color.
     */
    public void setColorHexText(String colorHex) {
        realmSet$colorHexText(colorHex);
        txtColor = null;
        dimTxtColor = null;
    }


    /**
     * The enum is stored by ordinal, so reordering ObtaniaProductType changes the meaning of stored
     * data. An out-of-range ordinal maps to the fallback value instead of throwing.
     */
    public Enums.ObtaniaProductType getProductType() {
        if (realmGet$productTypeOrdinal() >= 0 && realmGet$productTypeOrdinal() < Enums.ObtaniaProductType.values().length) {
            return Enums.ObtaniaProductType.values()[realmGet$productTypeOrdinal()];
        }
        return Enums.ObtaniaProductType.fallback();
    }
    /**
     * Stores the ordinal, so a null type throws a NullPointerException at type.ordinal().
     */
    public void setProductType(Enums.ObtaniaProductType type) {
        realmSet$productTypeOrdinal(type.ordinal());
    }


    /**
     * The same range check as getProductType: any ordinal below 0 or at least the enum's length
     * returns ObtaniaSetStatus.fallback().
     */
    public Enums.ObtaniaSetStatus getStatus() {
        if (realmGet$statusOrdinal() >= 0 && realmGet$statusOrdinal() < Enums.ObtaniaSetStatus.values().length) {
            return Enums.ObtaniaSetStatus.values()[realmGet$statusOrdinal()];
        }
        return Enums.ObtaniaSetStatus.fallback();
    }
    public void setStatus(Enums.ObtaniaSetStatus status) {
        realmSet$statusOrdinal(status.ordinal());
    }


    /**
     * Package-private test helper. Random is seeded with the current millisecond, so two calls
     * within the same millisecond produce the same identifier, while title and text come from
     * random UUIDs. All other fields keep their defaults of 0 or null, and the colors go through
     * the public setters, so their caches are clear.
     */
    static ObtaniaSet generateRandomObtaniaSet() {
        Random rand = new Random(System.currentTimeMillis());
        ObtaniaSet qs = new ObtaniaSet();
        qs.realmSet$identifier(rand.nextInt());
        qs.realmSet$title(UUID.randomUUID().toString());
        qs.realmSet$text(UUID.randomUUID().toString());

        qs.setColorHexBackground("#c00000");
        qs.setColorHexHighlight("#00c000");
        qs.setColorHexText("#0000c0");

        return qs;
    }

    /**
     * For example, a stored 1 returns values()[0], while 0, negatives or anything above the enum's
     * length return the fallback.
     */
    public Enums.DifficultyLevel getDifficultyLevel() {
        // Difficulty levels are stored 1-based
        if (realmGet$difficultyLevel() > 0 && realmGet$difficultyLevel() <= Enums.DifficultyLevel.values().length) {
            return Enums.DifficultyLevel.values()[realmGet$difficultyLevel() - 1];
        }
        return Enums.DifficultyLevel.fallback();
    }
    public float getDifficultyValue() { return realmGet$difficultyValue(); }

    public long getTimestampCompleted() { return realmGet$timestampCompleted(); }
    public int getRankCompleted() { return realmGet$rankCompleted(); }
    public int getRankValue() { return realmGet$rankValue(); }

    public float getValue() { return realmGet$value(); }

    /**
     * Zeroes only the per-user progress fields; countQuidds, the item list and the color caches
     * stay as they are. For a managed object, Realm requires an open write transaction for these
     * writes.
     */
    public void clearUserInfo() {
        realmSet$countQuiddsOwned(0);
        realmSet$timestampCompleted(0);
        realmSet$rankCompleted(0);
        realmSet$rankValue(0);
        realmSet$value(0);
    }




    /**
     * Maps the raw 1-based level to a label directly, without consulting Enums.DifficultyLevel.
     * Level 0, negative levels and anything above 6 all give "Almost Impossible".
     */
    public String getDifficultyLevelString() {
        switch (realmGet$difficultyLevel()) {
            case 1:
                return "Beginner";
            case 2:
                return "Very Easy";
            case 3:
                return "Easy";
            case 4:
                return "Medium";
            case 5:
                return "Difficult";
            case 6:
                return "Very Difficult";
            default:
                return "Almost Impossible";
        }
    }

    /**
     * The channel and obtania list are detached only for the duration of serialization and then
     * restored. For a managed object, these setters need a write transaction, which is why one is
     * opened here even though nothing is meant to change.
     */
    public String toJson() {
        Realm realm = ObtaniaApplication.getDefaultRealm();
        realm.beginTransaction();
        try {
            // Channel and quidds are left out of the serialized form
            Channel channel = realmGet$channel();
            realmSet$channel(null);
            RealmList<Obtania> quidds = realmGet$quidds();
            realmSet$quidds(null);
            String jsonStr = GsonUtils.GetDefaultGson().toJson(this, this.getClass());
            realmSet$channel(channel);
            realmSet$quidds(quidds);
            // The commit comes only after the channel and item list have been restored, so a
            // managed row keeps both.
            realm.commitTransaction();
            return jsonStr;
        } finally {
            // Reached with an open transaction only if serialization or a setter threw. Cancelling
            // then rolls back the temporary null assignments on a managed object.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }
    /**
     * Gson builds a new unmanaged set. Its color caches are empty, and the channel and item list
     * hold only what the JSON carried.
     */
    public static ObtaniaSet fromJson(String json) {
        return fromJson(json, GsonUtils.GetDefaultGson());
    }
    public static ObtaniaSet fromJson(String json, Gson gson) {
        return gson.fromJson(json, ObtaniaSet.class);
    }
    public static ObtaniaSet fromJsonObject(JsonObject jsonObj, Gson gson) {
        return gson.fromJson(jsonObj, ObtaniaSet.class);
    }


    /**
     * Items count as the same when their identifiers match, and their contents count as equal
     * through equals. Both lists are read by position while DiffUtil runs, so they must not be
     * changed until the diff has been calculated.
     */
    public static DiffUtil.Callback getDiffCallback(final AbstractList<ObtaniaSet> oldList, final AbstractList<ObtaniaSet> newList) {

        return new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                ObtaniaSet oldItem = oldList.get(oldItemPosition);
                ObtaniaSet newItem = newList.get(newItemPosition);
                return oldItem.realmGet$identifier() == newItem.realmGet$identifier();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                ObtaniaSet oldItem = oldList.get(oldItemPosition);
                ObtaniaSet newItem = newList.get(newItemPosition);

                return (oldItem.equals(newItem));
            }
        };
    }

    /**
     * Each realmGet$ and realmSet$ below reads or writes the field directly. Realm's proxy
     * subclasses override them for managed objects, which is why the rest of the class goes
     * through these accessors instead of the fields.
     */
    @Override
    public int realmGet$ageRating() {
        return ageRating;
    }

    @Override
    public Date realmGet$bundlePresaleDate() {
        return bundlePresaleDate;
    }

    @Override
    public Date realmGet$bundleReleaseDate() {
        return bundleReleaseDate;
    }

    @Override
    public Channel realmGet$channel() {
        return channel;
    }

    @Override
    public int realmGet$channelId() {
        return channelId;
    }

    @Override
    public String realmGet$colorHexBackground() {
        return colorHexBackground;
    }

    @Override
    public String realmGet$colorHexHighlight() {
        return colorHexHighlight;
    }

    @Override
    public String realmGet$colorHexText() {
        return colorHexText;
    }

    @Override
    public int realmGet$countQuidds() {
        return countQuidds;
    }

    @Override
    public int realmGet$countQuiddsOwned() {
        return countQuiddsOwned;
    }

    @Override
    public int realmGet$difficultyLevel() {
        return difficultyLevel;
    }

    @Override
    public float realmGet$difficultyValue() {
        return difficultyValue;
    }

    @Override
    public int realmGet$edition() {
        return edition;
    }

    @Override
    public int realmGet$identifier() {
        return identifier;
    }

    @Override
    public String realmGet$imageNameHeader() {
        return imageNameHeader;
    }

    @Override
    public String realmGet$imageNameThumbnail() {
        return imageNameThumbnail;
    }

    @Override
    public int realmGet$positionInChannel() {
        return positionInChannel;
    }

    @Override
    public ProductLine realmGet$productLine() {
        return productLine;
    }

    @Override
    public int realmGet$productLineId() {
        return productLineId;
    }

    @Override
    public int realmGet$productTypeOrdinal() {
        return productTypeOrdinal;
    }

    @Override
    public RealmList realmGet$quidds() {
        return quidds;
    }

    @Override
    public int realmGet$rankCompleted() {
        return rankCompleted;
    }

    @Override
    public int realmGet$rankValue() {
        return rankValue;
    }

    @Override
    public int realmGet$statusOrdinal() {
        return statusOrdinal;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public long realmGet$timestampCompleted() {
        return timestampCompleted;
    }

    @Override
    public long realmGet$timestampPublished() {
        return timestampPublished;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public float realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$ageRating(int ageRating) {
        this.ageRating = ageRating;
    }

    @Override
    public void realmSet$bundlePresaleDate(Date bundlePresaleDate) {
        this.bundlePresaleDate = bundlePresaleDate;
    }

    @Override
    public void realmSet$bundleReleaseDate(Date bundleReleaseDate) {
        this.bundleReleaseDate = bundleReleaseDate;
    }

    @Override
    public void realmSet$channel(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void realmSet$channelId(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public void realmSet$colorHexBackground(String colorHexBackground) {
        this.colorHexBackground = colorHexBackground;
    }

    @Override
    public void realmSet$colorHexHighlight(String colorHexHighlight) {
        this.colorHexHighlight = colorHexHighlight;
    }

    @Override
    public void realmSet$colorHexText(String colorHexText) {
        this.colorHexText = colorHexText;
    }

    @Override
    public void realmSet$countQuidds(int countQuidds) {
        this.countQuidds = countQuidds;
    }

    @Override
    public void realmSet$countQuiddsOwned(int countQuiddsOwned) {
        this.countQuiddsOwned = countQuiddsOwned;
    }

    @Override
    public void realmSet$difficultyLevel(int difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    @Override
    public void realmSet$difficultyValue(float difficultyValue) {
        this.difficultyValue = difficultyValue;
    }

    @Override
    public void realmSet$edition(int edition) {
        this.edition = edition;
    }

    @Override
    public void realmSet$identifier(int identifier) {
        this.identifier = identifier;
    }

    @Override
    public void realmSet$imageNameHeader(String imageNameHeader) {
        this.imageNameHeader = imageNameHeader;
    }

    @Override
    public void realmSet$imageNameThumbnail(String imageNameThumbnail) {
        this.imageNameThumbnail = imageNameThumbnail;
    }

    @Override
    public void realmSet$positionInChannel(int positionInChannel) {
        this.positionInChannel = positionInChannel;
    }

    @Override
    public void realmSet$productLine(ProductLine productLine) {
        this.productLine = productLine;
    }

    @Override
    public void realmSet$productLineId(int productLineId) {
        this.productLineId = productLineId;
    }

    @Override
    public void realmSet$productTypeOrdinal(int productTypeOrdinal) {
        this.productTypeOrdinal = productTypeOrdinal;
    }

    @Override
    public void realmSet$quidds(RealmList quidds) {
        this.quidds = quidds;
    }

    @Override
    public void realmSet$rankCompleted(int rankCompleted) {
        this.rankCompleted = rankCompleted;
    }

    @Override
    public void realmSet$rankValue(int rankValue) {
        this.rankValue = rankValue;
    }

    @Override
    public void realmSet$statusOrdinal(int statusOrdinal) {
        this.statusOrdinal = statusOrdinal;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }

    @Override
    public void realmSet$timestampCompleted(long timestampCompleted) {
        this.timestampCompleted = timestampCompleted;
    }

    @Override
    public void realmSet$timestampPublished(long timestampPublished) {
        this.timestampPublished = timestampPublished;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$value(float value) {
        this.value = value;
    }


    /**
     * Case-insensitive by lowercasing both titles in the default locale. A null title throws a
     * NullPointerException.
     */
    public static class ComparatorSetTitle implements Comparator<ObtaniaSet> {
        @Override
        public int compare(ObtaniaSet lhs, ObtaniaSet rhs) {
            return lhs.realmGet$title().toLowerCase().compareTo(rhs.realmGet$title().toLowerCase());
        }
    }

    /**
     * Buckets each set as FINISHED when nothing remains (owned equals count, including an empty
     * set with count 0), IN_PROGRESS when at least one item is owned, and NOT_STARTED otherwise.
     * Buckets sort in the order in progress, not started, finished. An owned count above the total
     * gives a negative remainder, which lands in IN_PROGRESS.
     */
    public static class ComparatorAlmostFinished implements Comparator<ObtaniaSet> {

        final int IN_PROGRESS = 0;
        final int NOT_STARTED = 1;
        final int FINISHED = 2;

        @Override
        public int compare(ObtaniaSet qs1, ObtaniaSet qs2) {
            int one;
            int two;

            int comparison;

            Integer one2rem = qs1.realmGet$countQuidds() - qs1.realmGet$countQuiddsOwned();
            Integer two2rem = qs2.realmGet$countQuidds() - qs2.realmGet$countQuiddsOwned();


            // For example, a count of 10 with 8 owned leaves 2, which is below 10, so the set is
            // in progress; a count of 10 with 0 owned leaves 10 and is not started.
            if (one2rem == 0) {
                one = FINISHED;
            } else if (one2rem < qs1.realmGet$countQuidds()) {
                one = IN_PROGRESS;
            } else {
                one = NOT_STARTED;
            }

            if (two2rem == 0) {
                two = FINISHED;
            } else if (two2rem < qs2.realmGet$countQuidds()) {
                two = IN_PROGRESS;
            } else {
                two = NOT_STARTED;
            }

            comparison = Integer.compare(one, two);
            if (comparison != 0) return comparison;

            // The buckets are known to be equal here, so switching on the first set's bucket
            // covers both.
            switch (one) {
                case IN_PROGRESS:
                    // Fewer remaining items come first. For example, a set with 2 left sorts
                    // before one with 4 left, and on a tie the larger set comes first.
                    comparison = one2rem.compareTo(two2rem);
                    if (comparison != 0) return comparison;


                    comparison = Integer.valueOf(qs2.realmGet$countQuidds()).compareTo(Integer.valueOf(qs1.realmGet$countQuidds()));
                    if (comparison != 0) return comparison;

                    break;

                case NOT_STARTED:
                    // Not-started sets are ordered with the smallest set first.
                    comparison = Integer.valueOf(qs1.realmGet$countQuidds()).compareTo(Integer.valueOf(qs2.realmGet$countQuidds()));
                    if (comparison != 0) return comparison;

                    break;

                case FINISHED:
                default:
                    // Finished sets are ordered with the largest set first. Ties in every bucket
                    // fall through to the newest publish timestamp first.
                    comparison = Integer.valueOf(qs2.realmGet$countQuidds()).compareTo(Integer.valueOf(qs1.realmGet$countQuidds()));
                    if (comparison != 0) return comparison;
            }

            return Long.valueOf(qs2.realmGet$timestampPublished()).compareTo(Long.valueOf(qs1.realmGet$timestampPublished()));
        }
    }

    /**
     * Higher rankCompleted first, so sets with a cleared rank of 0 fall behind any positive rank.
     * Ties are ordered by title, case-sensitively.
     */
    public static class ComparatorFinishedRank implements Comparator<ObtaniaSet> {
        @Override
        public int compare(ObtaniaSet lhs, ObtaniaSet rhs) {
            int rankComparison = Integer.valueOf(rhs.realmGet$rankCompleted()).compareTo(lhs.realmGet$rankCompleted());
            if (rankComparison != 0) return rankComparison;

            return lhs.realmGet$title().compareTo(rhs.realmGet$title());
        }
    }

    /**
     * The same scheme as ComparatorFinishedRank, applied to rankValue.
     */
    public static class ComparatorValueRank implements Comparator<ObtaniaSet> {
        @Override
        public int compare(ObtaniaSet lhs, ObtaniaSet rhs) {
            int rankComparison = Integer.valueOf(rhs.realmGet$rankValue()).compareTo(lhs.realmGet$rankValue());
            if (rankComparison != 0) return rankComparison;

            return lhs.realmGet$title().compareTo(rhs.realmGet$title());
        }
    }

    /**
     * Lowest difficultyValue first. Float.compareTo puts NaN after every number and treats -0.0 as
     * below 0.0, and ties are broken by title.
     */
    public static class ComparatorEasiest implements Comparator<ObtaniaSet> {
        @Override
        public int compare(ObtaniaSet lhs, ObtaniaSet rhs) {
            int diffComparison = Float.valueOf(lhs.realmGet$difficultyValue()).compareTo(rhs.realmGet$difficultyValue());
            if (diffComparison != 0) return diffComparison;

            return lhs.realmGet$title().compareTo(rhs.realmGet$title());
        }
    }

    /**
     * Newest publish timestamp first. ComparatorPublishDateDescending produces the same order.
     */
    public static class ComparatorNewest implements Comparator<ObtaniaSet> {
        @Override
        public int compare(ObtaniaSet lhs, ObtaniaSet rhs) {
            return Long.valueOf(rhs.realmGet$timestampPublished()).compareTo(Long.valueOf(lhs.realmGet$timestampPublished()));
        }
    }

    public static class ComparatorPublishDateDescending implements Comparator<ObtaniaSet> {
        @Override
        public int compare(ObtaniaSet lhs, ObtaniaSet rhs) {
            return Long.valueOf(rhs.realmGet$timestampPublished()).compareTo(Long.valueOf(lhs.realmGet$timestampPublished()));
        }
    }

    /**
     * Highest positionInChannel first; for example, position 5 sorts before position 2.
     */
    public static class ComparatorPositionInChannel implements Comparator<ObtaniaSet> {
        @Override
        public int compare(ObtaniaSet lhs, ObtaniaSet rhs) {
            return Integer.valueOf(rhs.realmGet$positionInChannel()).compareTo(Integer.valueOf(lhs.realmGet$positionInChannel()));
        }
    }



}
