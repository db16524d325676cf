/*
 * Declares one realmGet$ and one realmSet$ accessor for each persisted Channel field. All getters
 * come first and all setters follow, and both blocks list the fields in the same alphabetical
 * order. The declared types decide what each value can hold: the primitive int, long, double and
 * boolean fields can never carry null, while the String fields and the boxed Long can. Two members
 * hold related objects rather than plain values: a list of Property objects and a single
 * Publisher.
 */
package io.realm;

import com.obtania.obtania.models.realm.Property;
import com.obtania.obtania.models.realm.Publisher;

public interface com_obtania_obtania_models_realm_ChannelRealmProxyInterface {
    /**
     * Each getter here has a setter further down taking exactly the type it returns, so changing a
     * field's type means changing both declarations together.
     */
    public int realmGet$ageRating();
    public int realmGet$channelRank();
    public double realmGet$channelScore();
    public long realmGet$collectionValueDelta();
    public long realmGet$collectionValueUpdatedTimestamp();
    public double realmGet$collectionValueValue();
    public String realmGet$colorHexBackground();
    public String realmGet$colorHexHighlight();
    public String realmGet$colorHexText();
    public int realmGet$countAlbumSets();
    public int realmGet$countAllSets();
    public int realmGet$countAwardsOwnedByUserInChannel();
    public int realmGet$countFollowers();
    public int realmGet$countPendingPlacement();
    public int realmGet$countQuidds();
    public int realmGet$countQuiddsOwned();
    public int realmGet$countSetsCompleted();
    public int realmGet$countShinysOwnedByUserInChannel();
    public int realmGet$countTotalShiniesInChannel();
    public boolean realmGet$doesChannelHaveAwards();
    public boolean realmGet$doesChannelHaveShinies();
    public long realmGet$feedPostsMod();
    public int realmGet$identifier();
    public String realmGet$imageName11();
    public String realmGet$imageName21();
    public String realmGet$imageName22();
    public String realmGet$imageName31();
    public String realmGet$imageNameHeader();
    public String realmGet$imageNameSplashShort();
    public String realmGet$imageNameSplashTall();
    public String realmGet$imageNameThumbnail();
    public String realmGet$imageNameWelcome();
    public boolean realmGet$isUserFollowing();
    /**
     * The only collection-valued member: it returns a RealmList of Property objects, and its
     * setter takes a whole RealmList instead of single elements.
     */
    public RealmList<Property> realmGet$properties();
    /**
     * A single reference to another model object, unlike the scalar columns around it.
     */
    public Publisher realmGet$publisher();
    public String realmGet$restrictedLocales();
    public String realmGet$shortTitle();
    public String realmGet$text();
    /**
     * The boxed Long is the only numeric field that can be null, so callers unboxing it into a
     * primitive long must check for null first or they get a NullPointerException.
     */
    public Long realmGet$timestampPublished();
    public String realmGet$title();
    public String realmGet$twitterHashtag();
    public int realmGet$userSortOrder();
    public String realmGet$welcomeText();
    /**
     * The setters mirror the getters above one for one, with the same names and parameter types
     * matching the getters' return types.
     */
    public void realmSet$ageRating(int value);
    public void realmSet$channelRank(int value);
    public void realmSet$channelScore(double value);
    public void realmSet$collectionValueDelta(long value);
    public void realmSet$collectionValueUpdatedTimestamp(long value);
    public void realmSet$collectionValueValue(double value);
    public void realmSet$colorHexBackground(String value);
    public void realmSet$colorHexHighlight(String value);
    public void realmSet$colorHexText(String value);
    public void realmSet$countAlbumSets(int value);
    public void realmSet$countAllSets(int value);
    public void realmSet$countAwardsOwnedByUserInChannel(int value);
    public void realmSet$countFollowers(int value);
    public void realmSet$countPendingPlacement(int value);
    public void realmSet$countQuidds(int value);
    public void realmSet$countQuiddsOwned(int value);
    public void realmSet$countSetsCompleted(int value);
    public void realmSet$countShinysOwnedByUserInChannel(int value);
    public void realmSet$countTotalShiniesInChannel(int value);
    public void realmSet$doesChannelHaveAwards(boolean value);
    public void realmSet$doesChannelHaveShinies(boolean value);
    public void realmSet$feedPostsMod(long value);
    public void realmSet$identifier(int value);
    public void realmSet$imageName11(String value);
    public void realmSet$imageName21(String value);
    public void realmSet$imageName22(String value);
    public void realmSet$imageName31(String value);
    public void realmSet$imageNameHeader(String value);
    public void realmSet$imageNameSplashShort(String value);
    public void realmSet$imageNameSplashTall(String value);
    public void realmSet$imageNameThumbnail(String value);
    public void realmSet$imageNameWelcome(String value);
    public void realmSet$isUserFollowing(boolean value);
    /**
     * Takes the whole list at once, matching the RealmList the getter returns.
     */
    public void realmSet$properties(RealmList<Property> value);
    public void realmSet$publisher(Publisher value);
    public void realmSet$restrictedLocales(String value);
    public void realmSet$shortTitle(String value);
    public void realmSet$text(String value);
    /**
     * Accepts null, because the parameter is the boxed Long type.
     */
    public void realmSet$timestampPublished(Long value);
    public void realmSet$title(String value);
    public void realmSet$twitterHashtag(String value);
    public void realmSet$userSortOrder(int value);
    public void realmSet$welcomeText(String value);
}
