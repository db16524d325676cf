/*
 * Declares a realmGet$ and realmSet$ pair for each field of an ObtaniaSet record. The fields cover
 * numbers, strings and dates, single links to a Channel and a ProductLine, and a list of Obtania
 * objects. A field is read only through its getter and written only through the setter that shares
 * its name. The interface holds no state and sets no order of calls.
 */
package io.realm;

import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.ProductLine;
import com.obtania.obtania.models.realm.Obtania;

import java.util.Date;

/**
 * Each setter takes exactly the type its getter returns, so an implementation stores and returns
 * the same type without any conversion.
 */
public interface com_obtania_obtania_models_realm_ObtaniaSetRealmProxyInterface {
    /**
     * The identifier is a primitive int, so it can never be null. The same holds for every int,
     * long, float and boolean field declared here.
     */
    public int realmGet$identifier();
    public void realmSet$identifier(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public float realmGet$value();
    public void realmSet$value(float value);
    public int realmGet$edition();
    public void realmSet$edition(int value);
    public boolean realmGet$restrictedSet();
    public void realmSet$restrictedSet(boolean value);
    public int realmGet$channelId();
    public void realmSet$channelId(int value);
    public int realmGet$productLineId();
    public void realmSet$productLineId(int value);
    public int realmGet$setType();
    public void realmSet$setType(int value);
    /**
     * Channel and ProductLine are links to other model objects, not copied values, and as
     * reference types they can be null.
     */
    public Channel realmGet$channel();
    public void realmSet$channel(Channel value);
    public ProductLine realmGet$productLine();
    public void realmSet$productLine(ProductLine value);
    public int realmGet$positionInChannel();
    public void realmSet$positionInChannel(int value);
    /**
     * A list of linked Obtania objects. The setter takes a RealmList, not a plain java.util.List.
     */
    public RealmList<Obtania> realmGet$quidds();
    public void realmSet$quidds(RealmList<Obtania> value);
    public int realmGet$countQuidds();
    public void realmSet$countQuidds(int value);
    public int realmGet$countQuiddsOwned();
    public void realmSet$countQuiddsOwned(int value);
    public int realmGet$rankCompleted();
    public void realmSet$rankCompleted(int value);
    public long realmGet$timestampCompleted();
    public void realmSet$timestampCompleted(long value);
    public long realmGet$timestampPublished();
    public void realmSet$timestampPublished(long value);
    /**
     * Double, Boolean and Integer are boxed types, so unlike the primitive fields around them they
     * can hold null as well as a value.
     */
    public Double realmGet$estimatedValue();
    public void realmSet$estimatedValue(Double value);
    public Boolean realmGet$isInUserAlbum();
    public void realmSet$isInUserAlbum(Boolean value);
    public int realmGet$statusOrdinal();
    public void realmSet$statusOrdinal(int value);
    public int realmGet$productTypeOrdinal();
    public void realmSet$productTypeOrdinal(int value);
    public float realmGet$difficultyValue();
    public void realmSet$difficultyValue(float value);
    public Integer realmGet$countPendingPlacement();
    public void realmSet$countPendingPlacement(Integer value);
    public int realmGet$releaseStatusOrdinal();
    public void realmSet$releaseStatusOrdinal(int value);
    public long realmGet$aftermarketRestrictionExpirationTimestamp();
    public void realmSet$aftermarketRestrictionExpirationTimestamp(long value);
    public long realmGet$aftermarketRestrictionExpirationTimestampCash();
    public void realmSet$aftermarketRestrictionExpirationTimestampCash(long value);
    public boolean realmGet$isCashRestrictedForAftermarket();
    public void realmSet$isCashRestrictedForAftermarket(boolean value);
    public boolean realmGet$isRestrictedForAftermarket();
    public void realmSet$isRestrictedForAftermarket(boolean value);
    /**
     * Both dates are java.util.Date objects, which are mutable and can be null, unlike the long
     * timestamp fields above.
     */
    public Date realmGet$bundleReleaseDate();
    public void realmSet$bundleReleaseDate(Date value);
    public Date realmGet$bundlePresaleDate();
    public void realmSet$bundlePresaleDate(Date value);
    public boolean realmGet$isMintable();
    public void realmSet$isMintable(boolean value);
    public int realmGet$rankValue();
    public void realmSet$rankValue(int value);
    public int realmGet$ageRating();
    public void realmSet$ageRating(int value);
    public String realmGet$imageNameHeader();
    public void realmSet$imageNameHeader(String value);
    public String realmGet$imageNameThumbnail();
    public void realmSet$imageNameThumbnail(String value);
    public String realmGet$colorHexText();
    public void realmSet$colorHexText(String value);
    public String realmGet$colorHexBackground();
    public void realmSet$colorHexBackground(String value);
    public String realmGet$colorHexHighlight();
    public void realmSet$colorHexHighlight(String value);
    public int realmGet$difficultyLevel();
    public void realmSet$difficultyLevel(int value);
}
