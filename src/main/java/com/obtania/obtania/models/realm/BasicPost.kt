/*
 * Holds one feed post as a Realm object that Gson fills from short JSON keys, and works out from
 * its stored fields what kind of post it is and how it should be shown. Every public getter and
 * setter goes through the realmGet$/realmSet$ methods at the end of the class, which read and
 * write the backing fields, except the userJsonData pair, which touches its field directly.
 * getObtaniaPostType is where classification starts: isUserPost, isListing, isChannelPost and the
 * urlTitle checks all build on it, and getShelfieQuidds and getShowcaseData use it to decide
 * whether to parse the data string. Equality compares content, while hashCode rests only on the
 * identifier.
 */
package com.obtania.obtania.models.realm

import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.utils.EqualityUtils
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.data.ShelfieObtania
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.com_obtania_obtania_models_realm_BasicPostRealmProxyInterface
import io.realm.annotations.PrimaryKey

open class BasicPost: RealmObject(), com_obtania_obtania_models_realm_BasicPostRealmProxyInterface {

    /**
     * Primary key in Realm, and the only field that hashCode uses.
     */
    @SerializedName("id")
    @PrimaryKey
    @JvmField var identifier = 0
    @SerializedName("id-ch")
    @JvmField var channelId = 0
    @SerializedName("id-u")
    @JvmField var userId = 0
    /**
     * Raw type code. Read it through getObtaniaPostType, because a non-null listing takes
     * precedence over it.
     */
    @SerializedName("k")
    private var postType = 0
    @SerializedName("t")
    @JvmField var title: String?
    @SerializedName("txt")
    @JvmField var text: String?
    @SerializedName("img-t")
    private var imageNameThumbnail: String?
    @SerializedName("img-h")
    @JvmField var imageNameHeader: String?
    @SerializedName("ts")
    @JvmField var timestamp: Long = 0
    @SerializedName("ts-p")
    @JvmField var publishDate: Long = 0
    @SerializedName("ts-m")
    private var modifiedDate: Long = 0
    @SerializedName("url")
    @JvmField var url: String?
    @SerializedName("urlt")
    @JvmField var urlTitle: String?
    @SerializedName("cc")
    @JvmField var countComments = 0
    @SerializedName("h")
    @JvmField var hide = false
    @SerializedName("uli")
    @JvmField var liked = false
    @SerializedName("cli")
    @JvmField var countLikes = 0
    /**
     * Raw user JSON kept apart from the user object. Its getter and setter bypass the realm
     * accessors.
     */
    @SerializedName("u")
    @JvmField var userJsonData: JsonObject? = null
    @JvmField var user: User? = null
    @SerializedName("par")
    @JvmField var channel: Channel? = null
    @SerializedName("li")
    @JvmField var listing: Listing? = null
    /**
     * JSON string whose meaning depends on the post kind: user shelfie posts parse it into
     * ShelfieData, and other non-listing posts parse it into ShowcaseData.
     */
    @SerializedName("data")
    private var data: String? = null

    @SerializedName("com")
    private var comments: RealmList<Comment>? = null

    /**
     * The deletion and unpublish timestamps are read only by shouldBeHidden, where any value above
     * zero hides the post.
     */
    @SerializedName("ts-del")
    private var deletionDate: Long = 0

    @SerializedName("ts-up")
    private var unpublishDate: Long = 0

    /**
     * Starts every String field except data at an empty string instead of null. JSON parsing or
     * the realm setters can still store null, so equals and the urlTitle checks go through
     * null-tolerant TextUtils and equals calls.
     */
    init {
        this.title = ""
        this.text = ""
        this.imageNameThumbnail = ""
        this.imageNameHeader = ""
        this.url = ""
        this.urlTitle = ""
    }

    /**
     * Compares the numeric, boolean and text fields one by one, with TextUtils.equals treating two
     * nulls as equal, and compares the related user and channel through EqualityUtils. Data,
     * comments, listing, userJsonData and the deletion and unpublish dates take no part, so two
     * posts that differ only in those fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }

        // An argument that is not a BasicPost yields false instead of a cast exception.
        val post: BasicPost = other as? BasicPost ?: return false

        return (this.`realmGet$identifier`() == post.`realmGet$identifier`()
                && this.`realmGet$channelId`() == post.`realmGet$channelId`()
                && this.`realmGet$userId`() == post.`realmGet$userId`()
                && this.`realmGet$postType`() == post.`realmGet$postType`()
                && TextUtils.equals(this.`realmGet$title`(), post.`realmGet$title`())
                && TextUtils.equals(this.`realmGet$text`(), post.`realmGet$text`())
                && TextUtils.equals(this.`realmGet$imageNameThumbnail`(), post.`realmGet$imageNameThumbnail`())
                && TextUtils.equals(this.`realmGet$imageNameHeader`(), post.`realmGet$imageNameHeader`())
                && this.`realmGet$timestamp`() == post.`realmGet$timestamp`()
                && this.`realmGet$publishDate`() == post.`realmGet$publishDate`()
                && this.`realmGet$modifiedDate`() == post.`realmGet$modifiedDate`()
                && TextUtils.equals(this.`realmGet$url`(), post.`realmGet$url`())
                && TextUtils.equals(this.`realmGet$urlTitle`(), post.`realmGet$urlTitle`())
                && this.`realmGet$countComments`() == post.`realmGet$countComments`()
                && this.`realmGet$hide`() == post.`realmGet$hide`()
                && this.`realmGet$liked`() == post.`realmGet$liked`()
                && this.`realmGet$countLikes`() == post.`realmGet$countLikes`()
                && EqualityUtils.hasSameData(this.`realmGet$user`(), post.`realmGet$user`())
                && EqualityUtils.hasSameData(this.`realmGet$channel`(), post.`realmGet$channel`()))
    }

    fun getChannel(): Channel? {
        return `realmGet$channel`()
    }

    fun getChannelId(): Int {
        return `realmGet$channelId`()
    }

    fun getComments(): RealmList<Comment>? {
        return `realmGet$comments`()
    }

    fun getCountComments(): Int {
        return `realmGet$countComments`()
    }

    fun getCountLikes(): Int {
        return `realmGet$countLikes`()
    }

    fun getData(): String? {
        return `realmGet$data`()
    }

    fun getHide(): Boolean {
        return `realmGet$hide`()
    }

    fun getIdentifier(): Int {
        return `realmGet$identifier`()
    }

    fun getImageNameHeader(): String? {
        return `realmGet$imageNameHeader`()
    }

    fun getLiked(): Boolean {
        return `realmGet$liked`()
    }

    fun getListing(): Listing? {
        return `realmGet$listing`()
    }

    fun getModifiedDate(): Long {
        return `realmGet$modifiedDate`()
    }

    fun getPostType(): Int {
        return `realmGet$postType`()
    }

    fun getPublishDate(): Long {
        return `realmGet$publishDate`()
    }

    /**
     * The JvmName renames the property getter so it does not clash on the JVM with the
     * getObtaniaPostType function of the same signature. Both return the same value.
     */
    val obtaniaPostType: Enums.ObtaniaPostType? @JvmName("obtaniaPostTypeValue") get() = getObtaniaPostType()
    /**
     * A set listing takes precedence over the stored code: a post whose postType names a plain
     * user post but whose listing is non-null reports LISTING. Otherwise the code is mapped
     * through Enums.ObtaniaPostType.getPostType, whose result is nullable.
     */
    fun getObtaniaPostType(): Enums.ObtaniaPostType? {
        return if (`realmGet$listing`() != null)
            Enums.ObtaniaPostType.LISTING
        else Enums.ObtaniaPostType.getPostType(`realmGet$postType`())
    }

    /**
     * Returns an empty list unless this is a shelfie post, and also when data does not parse into
     * a obtania list.
     */
    val shelfieQuidds: ArrayList<ShelfieObtania> @JvmName("shelfieQuiddsValue") get() = getShelfieQuidds()
    /**
     * For user shelfie posts it parses data and returns the parsed list itself, after changing
     * each entry's thumbnail name in place. Callers therefore receive the trimmed names, not the
     * stored ones.
     */
    fun getShelfieQuidds(): ArrayList<ShelfieObtania> {
        if (!isUserShelfiesPost()) return ArrayList()

        val data = GsonUtils.fromJson(`realmGet$data`(), ShelfieData::class.java)
        val obtaniaList = data?.obtaniaList

        if (obtaniaList != null) {
            for (currentObtania: ShelfieObtania? in obtaniaList) {
                // Null entries and entries without a thumbnail stay in the list unchanged.
                if (currentObtania == null || currentObtania.imageNameThumbnail == null) continue

                // Keep only the part of the thumbnail name after "quidds" and the following separator
                val indexOfQuiddsString: Int =
                    currentObtania.imageNameThumbnail!!.indexOf("quidds", ignoreCase = false)
                // The offset of 7 skips the six letters of quidds plus one separator. For
                // abc/quidds/x.png the index is 4 and the name becomes x.png. Names that do not
                // contain quidds keep their full value.
                if (indexOfQuiddsString != -1) currentObtania.imageNameThumbnail =
                    currentObtania.imageNameThumbnail!!
                        .substring(indexOfQuiddsString + 7)
            }

            return obtaniaList
        }


        return ArrayList()
    }

    /**
     * Returns null for null or blank data and for listing posts whatever their data. Every other
     * post, including ones that are not showcase posts, gets whatever GsonUtils makes of the
     * string.
     */
    fun getShowcaseData(): ShowcaseData? {
        val isDataEmpty = `realmGet$data`().isNullOrBlank()
        return if (isDataEmpty || getObtaniaPostType() == Enums.ObtaniaPostType.LISTING)
            null
        else GsonUtils.fromJson(`realmGet$data`(), ShowcaseData::class.java)
    }

    fun getText(): String? {
        return `realmGet$text`()
    }

    fun getTimestamp(): Long {
        return `realmGet$timestamp`()
    }

    fun getTitle(): String? {
        return `realmGet$title`()
    }

    fun getUrl(): String? {
        return `realmGet$url`()
    }

    fun getUrlTitle(): String? {
        return `realmGet$urlTitle`()
    }

    fun getUser(): User? {
        return `realmGet$user`()
    }

    fun getUserId(): Int {
        return `realmGet$userId`()
    }

    fun getUserJsonData(): JsonObject? {
        return userJsonData
    }

    /**
     * Adds the identifier to a fixed class hash, so posts that are equal under equals always share
     * a hash. For example, identifier 5 gives 5 plus the class hash.
     */
    override fun hashCode(): Int {
        return `realmGet$identifier`() + BasicPost::class.java.hashCode()
    }

    fun isChannelPost(): Boolean {
        return getObtaniaPostType() == Enums.ObtaniaPostType.CHANNEL
    }

    /**
     * isUserPost already holds for LISTING, so this is true exactly when getObtaniaPostType
     * returns LISTING.
     */
    fun isListing(): Boolean {
        return isUserPost() && getObtaniaPostType() == Enums.ObtaniaPostType.LISTING
    }

    /**
     * Compares against the local user id read from AppPrefs at call time, so the answer follows
     * any change to that stored id.
     */
    fun isLocalUsersPost(): Boolean {
        return `realmGet$userId`() == AppPrefs.getLocalUserId()
    }

    fun isMyListing(): Boolean {
        return isListing() && `realmGet$userId`() == AppPrefs.getLocalUserId()
    }

    /**
     * Listing posts count as user posts, which lets the urlTitle checks below match listings as
     * well.
     */
    fun isUserPost(): Boolean {
        return getObtaniaPostType() == Enums.ObtaniaPostType.USER || getObtaniaPostType() == Enums.ObtaniaPostType.LISTING
    }

    /**
     * Figure, sticker, shelfie and showcase user posts are told apart only by urlTitle, which is
     * compared without regard to case.
     */
    fun isUserObtaniaFigurePost(): Boolean {
        return isUserPost() && "quiddfigure".equals(`realmGet$urlTitle`(), ignoreCase = true)
    }

    fun isUserObtaniaStickerPost(): Boolean {
        return isUserPost() && "quiddsticker".equals(`realmGet$urlTitle`(), ignoreCase = true)
    }

    val isUserShelfiesPost: Boolean @JvmName("isUserShelfiesPostValue") get() = isUserShelfiesPost()
    /**
     * A user post with a null or empty urlTitle counts as a shelfie post, as does one whose
     * urlTitle is shelfie in any letter case.
     */
    fun isUserShelfiesPost(): Boolean {
        return isUserPost() && (TextUtils.isEmpty(`realmGet$urlTitle`()) || "shelfie".equals(
            `realmGet$urlTitle`(),
            ignoreCase = true
        ))
    }

    fun isUserShowcasePost(): Boolean {
        return isUserPost() && "showcase".equals(`realmGet$urlTitle`(), ignoreCase = true)
    }

    fun setChannel(channel: Channel?) {
        `realmSet$channel`(channel)
    }

    fun setChannelId(channelId: Int) {
        `realmSet$channelId`(channelId)
    }

    fun setCountComments(countComments: Int) {
        `realmSet$countComments`(countComments)
    }

    fun setCountLikes(countLikes: Int) {
        `realmSet$countLikes`(countLikes)
    }

    fun setData(data: String?) {
        `realmSet$data`(data)
    }

    fun setHide(hide: Boolean) {
        `realmSet$hide`(hide)
    }

    fun setIdentifier(identifier: Int) {
        `realmSet$identifier`(identifier)
    }

    fun setImageNameHeader(imageNameHeader: String) {
        `realmSet$imageNameHeader`(imageNameHeader)
    }

    fun setLiked(liked: Boolean) {
        `realmSet$liked`(liked)
    }

    fun setListing(listing: Listing?) {
        `realmSet$listing`(listing)
    }

    fun setModifiedDate(modifiedDate: Long) {
        `realmSet$modifiedDate`(modifiedDate)
    }

    fun setPostType(postType: Int) {
        `realmSet$postType`(postType)
    }

    fun setPublishDate(publishDate: Long) {
        `realmSet$publishDate`(publishDate)
    }

    fun setText(text: String) {
        `realmSet$text`(text)
    }

    fun setTimestamp(timestamp: Long) {
        `realmSet$timestamp`(timestamp)
    }

    fun setTitle(title: String) {
        `realmSet$title`(title)
    }

    fun setUrl(url: String) {
        `realmSet$url`(url)
    }

    fun setUrlTitle(urlTitle: String) {
        `realmSet$urlTitle`(urlTitle)
    }

    fun setUser(user: User?) {
        `realmSet$user`(user)
    }

    fun setUserId(userId: Int) {
        `realmSet$userId`(userId)
    }

    fun setUserJsonData(userJsonData: JsonObject?) {
        this.userJsonData = userJsonData
    }

    /**
     * True when the hide flag is set or when either the unpublish or the deletion timestamp is
     * above zero. A post with hide false but deletionDate 1 is still hidden.
     */
    fun shouldBeHidden(): Boolean {
        return `realmGet$hide`() || `realmGet$unpublishDate`() > 0 || `realmGet$deletionDate`() > 0
    }

    override fun toString(): String {
        return "Identifier: " + `realmGet$identifier`() + "\nTitle: " + `realmGet$title`() + "\nText: " + `realmGet$text`()
    }

    /**
     * The overrides below implement the Realm proxy interface by reading and writing the backing
     * fields directly. All the public accessors above except the userJsonData pair delegate to
     * them.
     */
    override fun `realmGet$channel`(): Channel? {
        return channel
    }

    override fun `realmGet$channelId`(): Int {
        return channelId
    }

    override fun `realmGet$comments`(): RealmList<Comment>? {
        return comments
    }

    override fun `realmGet$countComments`(): Int {
        return countComments
    }

    override fun `realmGet$countLikes`(): Int {
        return countLikes
    }

    override fun `realmGet$data`(): String?{
        return data
    }

    override fun `realmGet$deletionDate`(): Long {
        return deletionDate
    }

    override fun `realmGet$hide`(): Boolean {
        return hide
    }

    override fun `realmGet$identifier`(): Int {
        return identifier
    }

    override fun `realmGet$imageNameHeader`(): String? {
        return imageNameHeader
    }

    override fun `realmGet$imageNameThumbnail`(): String? {
        return imageNameThumbnail
    }

    override fun `realmGet$liked`(): Boolean {
        return liked
    }

    override fun `realmGet$listing`(): Listing?{
        return listing
    }

    override fun `realmGet$modifiedDate`(): Long {
        return modifiedDate
    }

    override fun `realmGet$postType`(): Int {
        return postType
    }

    override fun `realmGet$publishDate`(): Long {
        return publishDate
    }

    override fun `realmGet$text`(): String? {
        return text
    }

    override fun `realmGet$timestamp`(): Long {
        return timestamp
    }

    override fun `realmGet$title`(): String? {
        return title
    }

    override fun `realmGet$unpublishDate`(): Long {
        return unpublishDate
    }

    override fun `realmGet$url`(): String? {
        return url
    }

    override fun `realmGet$urlTitle`(): String? {
        return urlTitle
    }

    override fun `realmGet$user`(): User?{
        return user
    }

    override fun `realmGet$userId`(): Int {
        return userId
    }

    override fun `realmSet$channel`(channel: Channel?){
        this.channel = channel
    }

    override fun `realmSet$channelId`(channelId: Int){
        this.channelId = channelId
    }

    override fun `realmSet$comments`(comments: RealmList<Comment>?){
        this.comments = comments
    }

    override fun `realmSet$countComments`(countComments: Int){
        this.countComments = countComments
    }

    override fun `realmSet$countLikes`(countLikes: Int){
        this.countLikes = countLikes
    }

    override fun `realmSet$data`(data: String?){
        this.data = data
    }

    override fun `realmSet$deletionDate`(deletionDate: Long){
        this.deletionDate = deletionDate
    }

    override fun `realmSet$hide`(hide: Boolean){
        this.hide = hide
    }

    override fun `realmSet$identifier`(identifier: Int){
        this.identifier = identifier
    }

    override fun `realmSet$imageNameHeader`(imageNameHeader: String?){
        this.imageNameHeader = imageNameHeader
    }

    override fun `realmSet$imageNameThumbnail`(imageNameThumbnail: String?){
        this.imageNameThumbnail = imageNameThumbnail
    }

    override fun `realmSet$liked`(liked: Boolean){
        this.liked = liked
    }

    override fun `realmSet$listing`(listing: Listing?){
        this.listing = listing
    }

    override fun `realmSet$modifiedDate`(modifiedDate: Long){
        this.modifiedDate = modifiedDate
    }

    override fun `realmSet$postType`(postType: Int){
        this.postType = postType
    }

    override fun `realmSet$publishDate`(publishDate: Long){
        this.publishDate = publishDate
    }

    override fun `realmSet$text`(text: String?){
        this.text = text
    }

    override fun `realmSet$timestamp`(timestamp: Long){
        this.timestamp = timestamp
    }

    override fun `realmSet$title`(title: String?){
        this.title = title
    }

    override fun `realmSet$unpublishDate`(unpublishDate: Long){
        this.unpublishDate = unpublishDate
    }

    override fun `realmSet$url`(url: String?){
        this.url = url
    }

    override fun `realmSet$urlTitle`(urlTitle: String?){
        this.urlTitle = urlTitle
    }

    override fun `realmSet$user`(user: User?){
        this.user = user
    }

    override fun `realmSet$userId`(userId: Int){
        this.userId = userId
    }
}
