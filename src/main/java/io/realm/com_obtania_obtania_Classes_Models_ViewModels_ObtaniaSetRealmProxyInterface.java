/*
 * Lists a getter and setter pair for each persisted field of ObtaniaSet, which Realm's managed
 * proxy backs with the stored row. Times appear in two forms: Date for the bundle dates and long
 * for the timestamps. Two links sit beside int ids of their own.
 */
package io.realm;

import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.ProductLine;
import java.util.Date;

/**
 * Accessors for the persisted fields of ObtaniaSet, written from the realmGet$/realmSet$ methods the model
 * itself defines (the generated interface is not in the tree).
 */
public interface com_obtania_obtania_Classes_Models_ViewModels_ObtaniaSetRealmProxyInterface {
    public int realmGet$ageRating();
    public void realmSet$ageRating(int value);
    /**
     * Date is a reference type, so either bundle date may be null.
     */
    public Date realmGet$bundlePresaleDate();
    public void realmSet$bundlePresaleDate(Date value);
    public Date realmGet$bundleReleaseDate();
    public void realmSet$bundleReleaseDate(Date value);
    /**
     * The Channel link and channelId are stored apart, and nothing here keeps them in step.
     */
    public Channel realmGet$channel();
    public void realmSet$channel(Channel value);
    public int realmGet$channelId();
    public void realmSet$channelId(int value);
    public String realmGet$colorHexBackground();
    public void realmSet$colorHexBackground(String value);
    public String realmGet$colorHexHighlight();
    public void realmSet$colorHexHighlight(String value);
    public String realmGet$colorHexText();
    public void realmSet$colorHexText(String value);
    public int realmGet$countQuidds();
    public void realmSet$countQuidds(int value);
    public int realmGet$countQuiddsOwned();
    public void realmSet$countQuiddsOwned(int value);
    public int realmGet$difficultyLevel();
    public void realmSet$difficultyLevel(int value);
    /**
     * This float sits beside the int difficultyLevel, and the two are separate fields.
     */
    public float realmGet$difficultyValue();
    public void realmSet$difficultyValue(float value);
    public int realmGet$edition();
    public void realmSet$edition(int value);
    public int realmGet$identifier();
    public void realmSet$identifier(int value);
    public String realmGet$imageNameHeader();
    public void realmSet$imageNameHeader(String value);
    public String realmGet$imageNameThumbnail();
    public void realmSet$imageNameThumbnail(String value);
    public int realmGet$positionInChannel();
    public void realmSet$positionInChannel(int value);
    /**
     * This follows the same pairing as channel: the ProductLine link sits beside its own int
     * productLineId.
     */
    public ProductLine realmGet$productLine();
    public void realmSet$productLine(ProductLine value);
    public int realmGet$productLineId();
    public void realmSet$productLineId(int value);
    public int realmGet$productTypeOrdinal();
    public void realmSet$productTypeOrdinal(int value);
    /**
     * This is a raw RealmList with no element type, so callers cast what they read and get
     * unchecked warnings when they pass a list in.
     */
    public RealmList realmGet$quidds();
    public void realmSet$quidds(RealmList value);
    public int realmGet$rankCompleted();
    public void realmSet$rankCompleted(int value);
    public int realmGet$rankValue();
    public void realmSet$rankValue(int value);
    public int realmGet$statusOrdinal();
    public void realmSet$statusOrdinal(int value);
    public String realmGet$text();
    public void realmSet$text(String value);
    /**
     * The timestamps are held as long, not as Date like the bundle dates above.
     */
    public long realmGet$timestampCompleted();
    public void realmSet$timestampCompleted(long value);
    public long realmGet$timestampPublished();
    public void realmSet$timestampPublished(long value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public float realmGet$value();
    public void realmSet$value(float value);
}
