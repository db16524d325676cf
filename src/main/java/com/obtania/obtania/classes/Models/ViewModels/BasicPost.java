/*
 * Stores a post as a Realm object that Gson can also fill from JSON using short keys. Every method
 * reads and writes fields through the realmGet$ and realmSet$ accessors, so a Realm proxy subclass
 * that overrides them sees the same calls. A post's kind is found in two steps: postType maps to
 * an enum value compared with CHANNEL or USER, and for user posts urlTitle, compared without case,
 * picks a subtype such as showcase or shelfie. equals compares most fields, hashCode only the
 * identifier, and shouldBeHidden combines the hide flag with the unpublish and deletion
 * timestamps.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_obtania_obtania_Classes_Models_ViewModels_BasicPostRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class BasicPost extends RealmObject
        implements com_obtania_obtania_Classes_Models_ViewModels_BasicPostRealmProxyInterface {
    /**
     * The only field hashCode uses; posts equal under equals always share it.
     */
    @SerializedName("id")
    public int identifier;

    @SerializedName("id-ch")
    public int channelId;

    @SerializedName("id-u")
    public int userId;

    @SerializedName("u")
    public User user;

    /**
     * Raw number turned into Enums.ObtaniaPostType by getObtaniaPostType; every channel and user
     * check below goes through that mapping.
     */
    @SerializedName("k")
    public int postType;

    @SerializedName("t")
    public String title;

    /**
     * JSON text parsed on demand by getShowcaseData; null or empty means there is no showcase
     * data.
     */
    @SerializedName("data")
    public String data;

    @SerializedName("txt")
    public String text;

    @SerializedName("img-t")
    public String imageNameThumbnail;

    @SerializedName("img-h")
    public String imageNameHeader;

    @SerializedName("ts")
    public long timestamp;

    @SerializedName("ts-p")
    public long publishDate;

    @SerializedName("ts-m")
    public long modifiedDate;

    /**
     * Any value above zero makes shouldBeHidden return true, and deletionDate below does the same.
     */
    @SerializedName("ts-up")
    public long unpublishDate;

    @SerializedName("ts-del")
    public long deletionDate;

    @SerializedName("url")
    public String url;

    /**
     * Tags the subtype of a user post; matched without case against fixed words such as "showcase"
     * and "shelfie", and a null or empty value marks a shelfies post.
     */
    @SerializedName("urlt")
    public String urlTitle;

    @SerializedName("cc")
    public int countComments;

    @SerializedName("cli")
    public int countLikes;

    @SerializedName("com")
    public RealmList<Comment> comments;

    @SerializedName("par")
    public Channel channel;

    /**
     * One of three inputs to shouldBeHidden, with the unpublish and deletion timestamps.
     */
    @SerializedName("h")
    public boolean hide;

    @SerializedName("uli")
    public boolean liked;

    public BasicPost() {
        // When the instance is a Realm proxy subclass, its object context is injected first, so
        // the accessors work from construction on.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Channel getChannel() {
        return realmGet$channel();
    }

    // Copy constructor
    public BasicPost(BasicPost model) {
        // Same proxy setup as the no-arg constructor, done before any realmSet$ call on this
        // instance.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Primitive and String values are copied across; a null model throws NullPointerException
        // at this first read.
        this.realmSet$identifier(model.realmGet$identifier());
        this.realmSet$channelId(model.realmGet$channelId());
        this.realmSet$userId(model.realmGet$userId());
        // The user here and the channel further down are assigned by reference, so the copy and
        // the source point at the same objects.
        this.realmSet$user(model.realmGet$user());
        this.realmSet$postType(model.realmGet$postType());
        this.realmSet$title(model.realmGet$title());
        this.realmSet$text(model.realmGet$text());
        this.realmSet$imageNameThumbnail(model.realmGet$imageNameThumbnail());
        this.realmSet$imageNameHeader(model.realmGet$imageNameHeader());
        this.realmSet$publishDate(model.realmGet$publishDate());
        this.realmSet$modifiedDate(model.realmGet$modifiedDate());
        this.realmSet$url(model.realmGet$url());
        this.realmSet$urlTitle(model.realmGet$urlTitle());
        this.realmSet$countComments(model.realmGet$countComments());
        // The copy gets a new list holding the same Comment elements, so adding to it does not
        // change the source's list. A null source list leaves the copy's list empty.
        this.realmSet$comments(new RealmList<>());
        if (model.realmGet$comments() != null) {
            //noinspection ConstantConditions
            this.realmGet$comments().addAll(model.realmGet$comments());
        }
        this.realmSet$channel(model.realmGet$channel());
        this.realmSet$hide(model.realmGet$hide());
    }


    /*-------------------------------------------------------------------------------------------------------------------*/
    /*------------------------------------------------ ON-GET METHODS -----------------------------------------------------*/
    /*-------------------------------------------------------------------------------------------------------------------*/
    public ShowcaseData getShowcaseData() {

        // Returns null for a null or empty string instead of handing it to the JSON parser.
        if (TextUtils.isEmpty(realmGet$data())) {
            return null;
        }

        // Parses the stored JSON on every call; changes to the returned ShowcaseData are not
        // written back to data.
        return GsonUtils.fromJson(realmGet$data(), ShowcaseData.class);
    }

    /**
     * Adds the identifier to a class constant, so posts equal under equals, which requires
     * matching identifiers, share a hash; for example, identifier 7 gives 7 plus
     * BasicPost.class.hashCode(), with int overflow wrapping.
     */
    @Override
    public int hashCode() {
        return realmGet$identifier() + BasicPost.class.hashCode();
    }

    /**
     * Three labelled lines; a null title or text prints as "null".
     */
    @Override
    public String toString() {
        return "Identifier: " + realmGet$identifier() + "\n" +
                "Title: " + realmGet$title() + "\n" +
                "Text: " + realmGet$text();
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not a BasicPost, including null, is unequal.
        if (!(obj instanceof BasicPost)) {
            return false;
        }

        BasicPost basicPost = (BasicPost) obj;
        // Primitive fields are compared with ==, strings with TextUtils.equals, which tolerates
        // nulls, and user and channel through ObtaniaUtils.hasSameData; data, comments and the
        // unpublish and deletion dates play no part.
        return realmGet$identifier() == basicPost.realmGet$identifier() &&
                realmGet$channelId() == basicPost.realmGet$channelId() &&
                realmGet$userId() == basicPost.realmGet$userId() &&
                realmGet$postType() == basicPost.realmGet$postType() &&
                TextUtils.equals(realmGet$title(), basicPost.realmGet$title()) &&
                TextUtils.equals(realmGet$text(), basicPost.realmGet$text()) &&
                TextUtils.equals(realmGet$imageNameThumbnail(), basicPost.realmGet$imageNameThumbnail()) &&
                TextUtils.equals(realmGet$imageNameHeader(), basicPost.realmGet$imageNameHeader()) &&
                realmGet$timestamp() == basicPost.realmGet$timestamp() &&
                realmGet$publishDate() == basicPost.realmGet$publishDate() &&
                realmGet$modifiedDate() == basicPost.realmGet$modifiedDate() &&
                TextUtils.equals(realmGet$url(), basicPost.realmGet$url()) &&
                TextUtils.equals(realmGet$urlTitle(), basicPost.realmGet$urlTitle()) &&
                realmGet$countComments() == basicPost.realmGet$countComments() &&
                realmGet$hide() == basicPost.realmGet$hide() &&
                realmGet$liked() == basicPost.realmGet$liked() &&
                realmGet$countLikes() == basicPost.realmGet$countLikes() &&
                ObtaniaUtils.hasSameData(realmGet$user(), basicPost.realmGet$user()) &&
                ObtaniaUtils.hasSameData(realmGet$channel(), basicPost.realmGet$channel());
    }

    public boolean shouldBeHidden() {
        // Example: hide false, unpublishDate 0, deletionDate 1 gives true; the post stays visible
        // only when hide is false and both dates are zero or negative.
        return realmGet$hide() || realmGet$unpublishDate() > 0 || realmGet$deletionDate() > 0;
    }

    public Enums.ObtaniaPostType getObtaniaPostType() {
        // The int-to-enum mapping is delegated to Enums, and its result is what isChannelPost and
        // isUserPost compare with.
        return Enums.ObtaniaPostType.getPostType(realmGet$postType());
    }

    public boolean isChannelPost() {
        return getObtaniaPostType() == Enums.ObtaniaPostType.CHANNEL;
    }

    public boolean isUserPost() {
        return getObtaniaPostType() == Enums.ObtaniaPostType.USER;
    }

    public boolean isUserShowcasePost() {
        // The literal is the receiver of equalsIgnoreCase, so a null urlTitle yields false without
        // throwing, while "Showcase" and "SHOWCASE" both match.
        return isUserPost() && "showcase".equalsIgnoreCase(realmGet$urlTitle());
    }

    public boolean isUserShelfie() {
        // Distinct from isUserShelfiesPost below: this one needs the word "shelfie", that one
        // needs urlTitle to be null or empty.
        return isUserPost() && "shelfie".equalsIgnoreCase(realmGet$urlTitle());
    }

    public boolean isUserObtaniaSetPost() {
        return isUserPost() && "quiddset".equalsIgnoreCase(realmGet$urlTitle());
    }

    public boolean isUserObtaniaCardPost() {
        return isUserPost() && "quiddcard".equalsIgnoreCase(realmGet$urlTitle());
    }

    public boolean isUserObtaniaFigurePost() {
        return isUserPost() && "quiddfigure".equalsIgnoreCase(realmGet$urlTitle());
    }

    public boolean isUserObtaniaStickerPost() {
        return isUserPost() && "quiddsticker".equalsIgnoreCase(realmGet$urlTitle());
    }

    public boolean isUserShelfiesPost() {
        // TextUtils.isEmpty treats null and "" alike, so a user post with no subtype tag lands
        // here and matches none of the word checks above.
        return isUserPost() && TextUtils.isEmpty(realmGet$urlTitle());
    }

    // region [GETTERS]
    public int realmGet$identifier() {
        // Each realmGet$ accessor returns its field directly; a Realm proxy overrides them to read
        // from the database, which is why the rest of the class calls these instead of the fields.
        return identifier;
    }

    public int realmGet$channelId() {
        return channelId;
    }

    public int realmGet$userId() {
        return userId;
    }

    public User realmGet$user() {
        return user;
    }

    public int realmGet$postType() {
        return postType;
    }

    public String realmGet$title() {
        return title;
    }

    public String realmGet$data() {
        return data;
    }

    public String realmGet$text() {
        return text;
    }

    public String realmGet$imageNameThumbnail() {
        return imageNameThumbnail;
    }

    public String realmGet$imageNameHeader() {
        return imageNameHeader;
    }

    public long realmGet$timestamp() {
        return timestamp;
    }

    public long realmGet$publishDate() {
        return publishDate;
    }

    public long realmGet$modifiedDate() {
        return modifiedDate;
    }

    public long realmGet$unpublishDate() {
        return unpublishDate;
    }

    public long realmGet$deletionDate() {
        return deletionDate;
    }

    public String realmGet$url() {
        return url;
    }

    public String realmGet$urlTitle() {
        return urlTitle;
    }

    public int realmGet$countComments() {
        return countComments;
    }

    public int realmGet$countLikes() {
        return countLikes;
    }

    public RealmList realmGet$comments() {
        return comments;
    }

    public Channel realmGet$channel() {
        return channel;
    }

    public boolean realmGet$liked() {
        return liked;
    }

    public boolean realmGet$hide() {
        return hide;
    }


    // region [SETTERS]
    public void realmSet$identifier(int identifier) {
        // Each realmSet$ accessor writes its field directly; on a Realm proxy the override writes
        // to the database, so the constructors go through these setters.
        this.identifier = identifier;
    }

    public void realmSet$channelId(int channelId) {
        this.channelId = channelId;
    }

    public void realmSet$userId(int userId) {
        this.userId = userId;
    }

    public void realmSet$user(User user) {
        this.user = user;
    }

    public void realmSet$postType(int postType) {
        this.postType = postType;
    }

    public void realmSet$title(String title) {
        this.title = title;
    }

    public void realmSet$data(String data) {
        this.data = data;
    }

    public void realmSet$text(String text) {
        this.text = text;
    }

    public void realmSet$imageNameThumbnail(String imageNameThumbnail) {
        this.imageNameThumbnail = imageNameThumbnail;
    }

    public void realmSet$imageNameHeader(String imageNameHeader) {
        this.imageNameHeader = imageNameHeader;
    }

    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void realmSet$publishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public void realmSet$modifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void realmSet$unpublishDate(long unpublishDate) {
        this.unpublishDate = unpublishDate;
    }

    public void realmSet$deletionDate(long deletionDate) {
        this.deletionDate = deletionDate;
    }

    public void realmSet$url(String url) {
        this.url = url;
    }

    public void realmSet$urlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public void realmSet$countComments(int countComments) {
        this.countComments = countComments;
    }

    public void realmSet$countLikes(int countLikes) {
        this.countLikes = countLikes;
    }

    /**
     * Takes a raw RealmList; the copy constructor passes a new empty list here before adding the
     * source's elements.
     */
    public void realmSet$comments(RealmList comments) {
        this.comments = comments;
    }

    public void realmSet$channel(Channel channel) {
        this.channel = channel;
    }

    public void realmSet$liked(boolean liked) {
        this.liked = liked;
    }

    public void realmSet$hide(boolean hide) {
        this.hide = hide;
    }
}
