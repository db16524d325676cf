/*
 * Declares the realmGet$/realmSet$ accessor pair for every persisted field of a listing, through
 * which Realm reads and writes its stored values. The fields mix primitive ids, counts and int
 * codes with Strings for names and image references, a Date, a nullable Long and a double price.
 */
package io.realm;

import java.util.Date;

public interface com_obtania_obtania_models_realm_ListingRealmProxyInterface {
    public long realmGet$identifier();

    public void realmSet$identifier(long value);

    /**
     * Date is an object type, so unlike the primitive fields this getter can return null when no
     * expiration date is stored.
     */
    public Date realmGet$expirationDate();

    public void realmSet$expirationDate(Date value);

    public int realmGet$productType();

    public void realmSet$productType(int value);

    public long realmGet$printNumber();

    public void realmSet$printNumber(long value);

    public long realmGet$printTotal();

    public void realmSet$printTotal(long value);

    public int realmGet$obtaniaId();

    public void realmSet$obtaniaId(int value);

    public long realmGet$obtaniaPrintId();

    public void realmSet$obtaniaPrintId(long value);

    public String realmGet$obtaniaName();

    public void realmSet$obtaniaName(String value);

    public int realmGet$obtaniaSetId();

    public void realmSet$obtaniaSetId(int value);

    public String realmGet$obtaniaImageThumbnail();

    public void realmSet$obtaniaImageThumbnail(String value);

    public String realmGet$obtaniaImageLarge();

    public void realmSet$obtaniaImageLarge(String value);

    public int realmGet$setType();

    public void realmSet$setType(int value);

    public int realmGet$shinyId();

    public void realmSet$shinyId(int value);

    /**
     * This is a boxed Long rather than a long, so a listing with no sale time can hold null here,
     * while each other numeric field is a primitive and always has a value.
     */
    public Long realmGet$timestampSold();

    public void realmSet$timestampSold(Long value);

    /**
     * The cash price is a floating-point double, while the coins field below is a whole-number
     * long.
     */
    public double realmGet$cashPrice();

    public void realmSet$cashPrice(double value);

    public long realmGet$coins();

    public void realmSet$coins(long value);

    public int realmGet$status();

    public void realmSet$status(int value);

    public boolean realmGet$needObtaniaItem();

    public void realmSet$needObtaniaItem(boolean value);

    public long realmGet$postDuration();

    public void realmSet$postDuration(long value);

    public int realmGet$edition();

    public void realmSet$edition(int value);

    public String realmGet$fandomName();

    public void realmSet$fandomName(String value);

    public boolean realmGet$isInWishlist();

    public void realmSet$isInWishlist(boolean value);

    public boolean realmGet$isMintable();

    public void realmSet$isMintable(boolean value);

}
