/*
 * Upgrades an on-device Realm database from the schema version it was written with to the current
 * one. Realm calls migrate with the stored version. Each `if (oldVersion < N)` block makes the
 * change that brings the schema to version N. A database at version k therefore runs every block
 * whose N is greater than k, top to bottom, and later blocks rely on classes and fields made by
 * earlier ones. Most blocks add, remove or rename fields, or create classes, on the shared
 * RealmSchema; a few use transform to rewrite stored rows. The final step passes the same versions
 * on to ObtaniaRealmMigration2.
 */
package com.obtania.obtania.models.realm.migration

import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.models.realm.AdminInfo
import com.obtania.obtania.models.realm.AlbumChannelCache
import com.obtania.obtania.models.realm.AppConfig
import com.obtania.obtania.models.realm.Badge
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.CashStatistics
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.Coins
import com.obtania.obtania.models.realm.Comment
import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.models.realm.Listing
import com.obtania.obtania.models.realm.Message
import com.obtania.obtania.models.realm.MostValuablePrint
import com.obtania.obtania.models.realm.PrintCount
import com.obtania.obtania.models.realm.PrintCounts
import com.obtania.obtania.models.realm.ProductLine
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaLogItem
import com.obtania.obtania.models.realm.ObtaniaOdds
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.Rank
import com.obtania.obtania.models.realm.RewardedVideoConfig
import com.obtania.obtania.models.realm.ShelfieRecentObtania
import com.obtania.obtania.models.realm.Shiny
import com.obtania.obtania.models.realm.ShowcaseBody
import com.obtania.obtania.models.realm.Trade
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.UserAccount
import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration
import java.util.Date

/**
 * Holds no state, so the only inputs to a migration are the DynamicRealm and the two version
 * numbers. Any two instances behave the same, which is what equals and hashCode below express.
 */
class ObtaniaRealmMigration : RealmMigration {

    companion object {}

    /**
     * Returns nothing and changes the schema in place through the DynamicRealm. In this class
     * oldVersion selects the blocks and newVersion is only passed on. For example, oldVersion 92
     * skips every block up to `< 92` and runs only the `< 93` and `< 94` blocks before handing
     * off. Blocks are not independent: with oldVersion 0, Coins is created in the first block and
     * fetched by name two blocks later.
     */
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {

        // All blocks work on this one RealmSchema. A class made with create in one block can
        // therefore be fetched with get in a later block of the same pass.
        val schema = realm.schema

        //<editor-fold desc="Migrations">
        if (oldVersion < 1) {
            // Realm's create returns a non-null class schema, so this chain needs no safe calls.
            // The primitive field types make all three fields non-null. The class is returned so
            // User can link to it on the next line.
            val coinsSchema = schema.create(Coins::class.java.simpleName).addField("obdaDorTimestamp", Long::class.javaPrimitiveType).addField("obdaDorAmount", Int::class.javaPrimitiveType).addField("coins", Long::class.javaPrimitiveType)
            // get returns null when a class is not in the schema. The safe call then skips the
            // link, and the block carries on without error. Existing User rows start with no Coins
            // object linked.
            schema.get(User::class.java.simpleName)?.addRealmObjectField("coins", coinsSchema)
        }
        if (oldVersion < 2) {
            // The primitive long type makes this field non-null. Rows already stored get Realm's
            // default of 0.
            schema.get(Channel::class.java.simpleName)?.addField("feedPostsMod", Long::class.javaPrimitiveType)
        }
        if (oldVersion < 3) {

            // Existing Coins rows get unique negative placeholder ids so "userId" can become the primary key
            var nextFakeUserId = -1
            // Every stored row would get 0 from the new primitive field, and addPrimaryKey needs
            // distinct values, so transform numbers the rows first. The post-decrement hands out
            // -1, then -2, then -3 to three rows, in the order transform visits them. The order of
            // the chain matters: the values must be distinct before the index and the primary key
            // are added.
            schema.get(Coins::class.java.simpleName)?.addField("userId", Int::class.javaPrimitiveType)?.transform { dynamicObject -> dynamicObject.set("userId", nextFakeUserId--) }?.addIndex("userId")?.addPrimaryKey("userId")
        }
        if (oldVersion < 4) {
            // Both ordinals are primitive ints, so existing sets read 0 until they are written
            // again.
            schema.get(ObtaniaSet::class.java.simpleName)?.addField("productTypeOrdinal", Int::class.javaPrimitiveType)?.addField("statusOrdinal", Int::class.javaPrimitiveType)
        }
        if (oldVersion < 5) {
            // This adds to Obtania the same productTypeOrdinal field that ObtaniaSet got in the
            // previous block.
            schema.get(Obtania::class.java.simpleName)?.addField("productTypeOrdinal", Int::class.javaPrimitiveType)
        }
        if (oldVersion < 6) {
            // identifier is made the primary key while the field is created. The class is new and
            // has no rows, so no uniqueness check can fail here.
            val mostValuablePrintSchema = schema.create(MostValuablePrint::class.java.simpleName).addField("identifier", Int::class.javaPrimitiveType, FieldAttribute.PRIMARY_KEY).addField("userId", Int::class.javaPrimitiveType).addField("obtaniaId", Int::class.javaPrimitiveType).addField("printNumber", Int::class.javaPrimitiveType).addField("edition", Int::class.javaPrimitiveType).addField("value", Int::class.javaPrimitiveType)
            // The new link is nullable, so existing Obtania rows start without a
            // mostValuablePrint.
            schema.get(Obtania::class.java.simpleName)?.addRealmObjectField("mostValuablePrint", mostValuablePrintSchema)
        }
        if (oldVersion < 7) {
            // Changes value from int to float without losing data. A temporary float field is
            // added, and each row's int is copied into it (12 becomes 12.0f). Then the old field
            // is removed and the temporary one takes its name. The copy must come before
            // removeField, and the rename must come after it, or the name would still be taken.
            schema.get(MostValuablePrint::class.java.simpleName)?.addField("tempValue", Float::class.javaPrimitiveType)?.transform { dynamicObject -> dynamicObject.setFloat("tempValue", dynamicObject.getInt("value").toFloat()) }?.removeField("value")?.renameField("tempValue", "value")
        }
        if (oldVersion < 8) {
            // Puts a leading "#" on any of the three color strings that lack one, so "FF0000"
            // becomes "#FF0000". Values that already start with "#" are left alone, so running the
            // pass again changes nothing.
            schema.get(ObtaniaSet::class.java.simpleName)?.transform { dynamicRealmObject ->
                var colorHexText = dynamicRealmObject.getString("colorHexText")
                if (!colorHexText.startsWith("#")) {
                    ObtaniaLog.log("ObtaniaSet", "Fixing bad colorHexText: " + colorHexText)
                    colorHexText = "#$colorHexText"
                    // Only strings that were changed are written back; the others are left
                    // untouched.
                    dynamicRealmObject.setString("colorHexText", colorHexText)
                }
                var colorHexBackground = dynamicRealmObject.getString("colorHexBackground")
                if (!colorHexBackground.startsWith("#")) {
                    ObtaniaLog.log("ObtaniaSet", "Fixing bad colorHexBackground: " + colorHexBackground)
                    colorHexBackground = "#$colorHexBackground"
                    dynamicRealmObject.setString("colorHexBackground", colorHexBackground)
                }
                var colorHexHighlight = dynamicRealmObject.getString("colorHexHighlight")
                if (!colorHexHighlight.startsWith("#")) {
                    ObtaniaLog.log("ObtaniaSet", "Fixing bad colorHexHighlight: " + colorHexHighlight)
                    colorHexHighlight = "#$colorHexHighlight"
                    dynamicRealmObject.setString("colorHexHighlight", colorHexHighlight)
                }
            }
            // This repeats the ObtaniaSet pass for Channel, field for field.
            schema.get(Channel::class.java.simpleName)?.transform { dynamicRealmObject ->
                var colorHexText = dynamicRealmObject.getString("colorHexText")
                if (!colorHexText.startsWith("#")) {
                    // The log tag names Channel, so each message shows which class's row was
                    // changed.
                    ObtaniaLog.log("Channel", "Fixing bad colorHexText: " + colorHexText)
                    colorHexText = "#$colorHexText"
                    dynamicRealmObject.setString("colorHexText", colorHexText)
                }
                var colorHexBackground = dynamicRealmObject.getString("colorHexBackground")
                if (!colorHexBackground.startsWith("#")) {
                    ObtaniaLog.log("Channel", "Fixing bad colorHexBackground: " + colorHexBackground)
                    colorHexBackground = "#$colorHexBackground"
                    dynamicRealmObject.setString("colorHexBackground", colorHexBackground)
                }
                var colorHexHighlight = dynamicRealmObject.getString("colorHexHighlight")
                if (!colorHexHighlight.startsWith("#")) {
                    ObtaniaLog.log("Channel", "Fixing bad colorHexHighlight: " + colorHexHighlight)
                    colorHexHighlight = "#$colorHexHighlight"
                    dynamicRealmObject.setString("colorHexHighlight", colorHexHighlight)
                }
            }
        }
        if (oldVersion < 9) {
            // Kotlin's Long::class.java resolves to the primitive long. The field is non-null, and
            // existing users read 0.
            schema.get(User::class.java.simpleName)?.addField("becameFriendsTimestamp", Long::class.java)
        }

        if (oldVersion < 10) {
            // Existing trades start with ordinal 0.
            schema.get(Trade::class.java.simpleName)?.addField("tradeStatusOrdinal", Int::class.javaPrimitiveType)
        }
        if (oldVersion < 11) {
            ObtaniaLog.log("Adding field to User - int friendRequestStatusOrdinal")
            // Like the other primitive ints added in these blocks, this reads 0 on rows that
            // already exist.
            schema.get(User::class.java.simpleName)?.addField("friendRequestStatusOrdinal", Int::class.javaPrimitiveType)
        }
        if (oldVersion < 12) {
            ObtaniaLog.log("Adding field to User - boolean isVerified")
            schema.get(User::class.java.simpleName)?.addField("isVerified", Boolean::class.javaPrimitiveType)
        }
        if (oldVersion < 13) {
            ObtaniaLog.log("Adding field to ObtaniaSet - int difficultyLevel")
            // Existing sets start at level 0.
            schema.get(ObtaniaSet::class.java.simpleName)?.addField("difficultyLevel", Int::class.javaPrimitiveType)
        }
        if (oldVersion < 14) {
            ObtaniaLog.log("Adding field to ObtaniaSet - float difficultyValue")
            // Each of the five additions looks up ObtaniaSet again with its own get call. A
            // database without that class skips all five without error.
            schema.get(ObtaniaSet::class.java.simpleName)?.addField("difficultyValue", Float::class.javaPrimitiveType)
            ObtaniaLog.log("Adding field to ObtaniaSet - long timestampCompleted")
            schema.get(ObtaniaSet::class.java.simpleName)?.addField("timestampCompleted", Long::class.javaPrimitiveType)
            ObtaniaLog.log("Adding field to ObtaniaSet - int rankCompleted")
            schema.get(ObtaniaSet::class.java.simpleName)?.addField("rankCompleted", Int::class.javaPrimitiveType)
            ObtaniaLog.log("Adding field to ObtaniaSet - int rankValue")
            schema.get(ObtaniaSet::class.java.simpleName)?.addField("rankValue", Int::class.javaPrimitiveType)
            ObtaniaLog.log("Adding field to ObtaniaSet - float value")
            schema.get(ObtaniaSet::class.java.simpleName)?.addField("value", Float::class.javaPrimitiveType)
        }
        if (oldVersion < 15) {
            ObtaniaLog.log("Adding field to User - string facebookId")
            // String fields added this way are nullable, so existing users have a null facebookId.
            schema.get(User::class.java.simpleName)?.addField("facebookId", String::class.java)
        }
        if (oldVersion < 16) {
            ObtaniaLog.log("Switching field from UserAccount - int -> String facebookId")
            // Changes facebookId from int to String by the same add, copy, remove and rename order
            // as the version 7 step. A stored 12345 becomes "12345"; appending the empty string
            // leaves the text as it is. The chain goes on to the next line, where the old field is
            // dropped and the temporary one renamed.
            schema.get(UserAccount::class.java.simpleName)?.addField("tempFacebookId", String::class.java)?.transform { dynamicRealmObject -> dynamicRealmObject.setString("tempFacebookId", dynamicRealmObject.getInt("facebookId").toString() + "") }
                    ?.removeField("facebookId")?.renameField("tempFacebookId", "facebookId")
        }
        if (oldVersion < 17) {
            ObtaniaLog.log("Adding field to Message - String username (serialized to un)")
            // Existing messages get a null username.
            schema.get(Message::class.java.simpleName)?.addField("username", String::class.java)
        }
        if (oldVersion < 18) {
            ObtaniaLog.log("Adding field to User - long joinDateTimestamp (serialized to ts)")
            // Existing users read 0 here, while blurb on the next additions starts as null.
            schema.get(User::class.java.simpleName)?.addField("joinDateTimestamp", Long::class.javaPrimitiveType)
            ObtaniaLog.log("Adding field to User - String blurb (serialized to blurb)")
            schema.get(User::class.java.simpleName)?.addField("blurb", String::class.java)
        }
        if (oldVersion < 19) {
            // The contains check lets this step run even if ObtaniaOdds is already gone, which
            // avoids an exception from remove.
            if (schema.contains(ObtaniaOdds::class.java.simpleName)) {
                ObtaniaLog.log("Removing Class ObtaniaOdds")
                schema.remove(ObtaniaOdds::class.java.simpleName)
            }
        }
        if (oldVersion < 20) {
            // Renaming keeps the stored lists and changes only the names they are read under. The
            // lists once under printsUserB are now printsBelongingToUserA, and the reverse. The
            // new names clash with neither old name, so the two renames can run in either order.
            schema.get(Trade::class.java.simpleName)?.renameField("printsUserB", "printsBelongingToUserA")?.renameField("printsUserA", "printsBelongingToUserB")
        }
        if (oldVersion < 21) {
            ObtaniaLog.log("Removing fields from User:\ncountBlockedUsers\nisVerified\nfacebookId\ncoins")

            // Removing coins drops the User-to-Coins link, but the Coins class and its rows stay
            // and are linked from UserAccount below. userSchema is the trimmed User schema, or
            // null if User is missing.
            val userSchema = schema.get(User::class.java.simpleName)?.removeField("countBlockedUsers")?.removeField("isVerified")?.removeField("facebookId")?.removeField("coins")
            ObtaniaLog.log("Removing UserAccount class")
            // Dropping the class discards all stored UserAccount rows. The class is rebuilt empty
            // on the next line, with a new field set that replaces the facebookId changed in step
            // 16.
            schema.remove(UserAccount::class.java.simpleName)
            ObtaniaLog.log("Recreating UserAccount class")
            // Several of the fields just removed from User, such as facebookId, countBlockedUsers
            // and isVerified, are defined again here on UserAccount, keyed by identifier.
            val userAccountSchema = schema.create(UserAccount::class.java.simpleName).addField("identifier", Int::class.javaPrimitiveType, FieldAttribute.PRIMARY_KEY).addField("email", String::class.java).addField("facebookId", String::class.java).addField("countBlockedUsers", Int::class.javaPrimitiveType).addField("isVerified", Boolean::class.javaPrimitiveType).addField("birthday", Long::class.javaPrimitiveType)

            // The user link is added only if User was found above. Otherwise UserAccount is kept
            // without it.
            if (userSchema != null) {
                userAccountSchema.addRealmObjectField("user", userSchema)
            }
            // let runs only when Coins exists, so the coins link is skipped on a schema without
            // that class.
            schema.get(Coins::class.java.simpleName)?.let {
                userAccountSchema.addRealmObjectField("coins", it)
            }

            ObtaniaLog.log("Adding field to Channel: int ageRating")
            // Channel, Obtania and ObtaniaSet each get an ageRating that starts at 0 for existing
            // rows.
            schema.get(Channel::class.java.simpleName)?.addField("ageRating", Int::class.javaPrimitiveType)
            ObtaniaLog.log("Adding field to Obtania: int ageRating")
            schema.get(Obtania::class.java.simpleName)?.addField("ageRating", Int::class.javaPrimitiveType)
            ObtaniaLog.log("Adding field to ObtaniaSet: int ageRating")
            schema.get(ObtaniaSet::class.java.simpleName)?.addField("ageRating", Int::class.javaPrimitiveType)
        }
        if (oldVersion < 22) {
            ObtaniaLog.log("Adding field to Trade: long timestamp")
            // Existing trades read a timestamp of 0.
            schema.get(Trade::class.java.simpleName)?.addField("timestamp", Long::class.javaPrimitiveType)
        }
        if (oldVersion < 23) {
            ObtaniaLog.log("Creating Table: ProductLine")
            // ProductLine is created first so that the ObtaniaSet block below can fetch it by name
            // and link to it.
            schema.create(ProductLine::class.java.simpleName).addField("identifier", Int::class.javaPrimitiveType, FieldAttribute.PRIMARY_KEY).addField("title", String::class.java).addField("sortOrder", Int::class.javaPrimitiveType).addField("imageName", String::class.java)
            ObtaniaLog.log("Adding field to ObtaniaSet: int productLineId")
            ObtaniaLog.log("Adding field to ObtaniaSet: ProductLine productLine")
            // productLineId is added whenever ObtaniaSet exists. The productLine link also needs
            // the ProductLine lookup to succeed, and it links to the class created just above.
            // addField returns the same class schema, so the nested lets act like one chain.
            schema.get(ObtaniaSet::class.java.simpleName)?.let {
                it.addField("productLineId", Int::class.javaPrimitiveType)?.let { obtaniaSetSchema ->
                    schema.get(ProductLine::class.java.simpleName)?.let { productLineSchema ->
                        obtaniaSetSchema.addRealmObjectField("productLine", productLineSchema)
                    }
                }
            }
        }
        if (oldVersion < 24) {
            ObtaniaLog.log("Adding field to Comment: String attachment")
            ObtaniaLog.log("Adding field to Comment: int commentType")
            // attachment is a nullable String and commentType a primitive int, added one after the
            // other on Comment.
            schema.get(Comment::class.java.simpleName)?.let { commentSchema ->
                commentSchema.addField("attachment", String::class.java)?.let {
                    it.addField("commentType", Int::class.javaPrimitiveType)
                }
            }
        }
        // No block tests `< 25`, so a database at version 24 goes straight from the step above to
        // this one. Each hasField check adds a field only when it is missing. Without them, adding
        // a field that already exists would make Realm reject the call and stop the migration.
        if (oldVersion < 26) {
            schema.get(Channel::class.java.simpleName)?.let {

                if (!it.hasField("imageName11")) {
                    ObtaniaLog.log("Adding field to Channel - String imageName11")
                    it.addField("imageName11", String::class.java)
                }
                if (!it.hasField("imageName21")) {
                    ObtaniaLog.log("Adding field to Channel - String imageName21")
                    it.addField("imageName21", String::class.java)
                }
                if (!it.hasField("imageName22")) {
                    ObtaniaLog.log("Adding field to Channel - String imageName22")
                    it.addField("imageName22", String::class.java)
                }
                if (!it.hasField("imageName31")) {
                    ObtaniaLog.log("Adding field to Channel - String imageName31")
                    it.addField("imageName31", String::class.java)
                }
            }
        }
        if (oldVersion < 27) {
            ObtaniaLog.log("Adding field to Channel: int userSortOrder")
            // Existing channels start with userSortOrder 0.
            schema.get(Channel::class.java.simpleName)?.let { channelSchema ->
                channelSchema.addField("userSortOrder", Int::class.javaPrimitiveType)
            }
        }
        if (oldVersion < 28) {
            ObtaniaLog.log("Adding field to BasicPost: int channelId")
            ObtaniaLog.log("Adding field to BasicPost: int userId")
            ObtaniaLog.log("Adding field to BasicPost: int postType")
            ObtaniaLog.log("Adding field to BasicPost: int countLikes")
            ObtaniaLog.log("Adding field to BasicPost: boolean liked")
            ObtaniaLog.log("Adding field to BasicPost: boolean hide")
            ObtaniaLog.log("Adding field to BasicPost: User user")
            // Adds six primitive fields in turn, then links BasicPost to User. The link is added
            // only when User can be fetched. Each nested let receives the schema returned by the
            // previous addField.
            schema.get(BasicPost::class.java.simpleName)?.let { basicPostSchema ->
                basicPostSchema.addField("channelId", Int::class.javaPrimitiveType)?.let { basicPostSchema1 ->
                    basicPostSchema1.addField("userId", Int::class.javaPrimitiveType)?.let { basicPostSchema2 ->
                        basicPostSchema2.addField("postType", Int::class.javaPrimitiveType)?.let { basicPostSchema3 ->
                            basicPostSchema3.addField("countLikes", Int::class.javaPrimitiveType)?.let { basicPostSchema4 ->
                                basicPostSchema4.addField("liked", Boolean::class.javaPrimitiveType)?.let { basicPostSchema5 ->
                                    basicPostSchema5.addField("hide", Boolean::class.javaPrimitiveType)?.let { basicPostSchema6 ->
                                        schema.get(User::class.java.simpleName)?.let {
                                            basicPostSchema6.addRealmObjectField("user", it)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (oldVersion < 29) {
            ObtaniaLog.log("Adding field to BasicPost: String data")
            // data is a nullable String, so existing posts hold null.
            schema.get(BasicPost::class.java.simpleName)?.addField("data", String::class.java)
        }
        if (oldVersion < 30) {
            ObtaniaLog.log("Adding field to BasicPost: long timestamp")
            ObtaniaLog.log("Adding field to BasicPost: long unpublishDate")
            // Both timestamps are primitive longs, so existing posts read 0 for timestamp and
            // unpublishDate.
            schema.get(BasicPost::class.java.simpleName)?.let { basicPostSchema ->
                basicPostSchema.addField("timestamp", Long::class.javaPrimitiveType)?.let { basicPostSchema1 ->
                    basicPostSchema1.addField("unpublishDate", Long::class.javaPrimitiveType)
                }
            }
        }
        if (oldVersion < 31) {
            ObtaniaLog.log("Adding field to Obtania: boolean usableInShowcase")
            // Boolean::class.java is Kotlin's primitive boolean, so usableInShowcase is non-null
            // and reads false on existing rows.
            schema.get(Obtania::class.java.simpleName)?.addField("usableInShowcase", Boolean::class.java)
        }
        if (oldVersion < 32) {
            ObtaniaLog.log("Adding ShowcaseBody to realm")
            // The class is built field by field, and identifier becomes the primary key only at
            // the end of the chain. The class has no rows yet, so that key cannot meet duplicates.
            // The chain goes on to the next line.
            schema.create(ShowcaseBody::class.java.simpleName)
                    .addField("identifier", Int::class.javaPrimitiveType).addField("attachment", Boolean::class.javaPrimitiveType).addField("showcaseDataJson", String::class.java).addField("isHidden", Boolean::class.javaPrimitiveType).addField("userId", Int::class.javaPrimitiveType).addField("image", String::class.java).addField("productTypeOrdinal", Int::class.javaPrimitiveType).addField("isReported", Boolean::class.javaPrimitiveType).addField("title", String::class.java).addField("timestampCreation", Long::class.java).addField("timestampModified", Long::class.java).addField("timestampDeleted", Long::class.java).addPrimaryKey("identifier")
        }
        if (oldVersion < 33) {
            ObtaniaLog.log("Adding Channel's Twitter Hashtag to realm")
            // Existing channels have a null twitterHashtag.
            schema.get(Channel::class.java.simpleName)?.addField("twitterHashtag", String::class.java)
        }
        if (oldVersion < 34) {
            ObtaniaLog.log("Renaming Coins.obdaDorTimestamp to Coins.millisecondsRemainingUntilObdaDor")
            // Only the name changes; each stored value stays as it was under obdaDorTimestamp.
            schema.get(Coins::class.java.simpleName)?.renameField("obdaDorTimestamp", "millisecondsRemainingUntilObdaDor")
        }
        if (oldVersion < 35) {
            ObtaniaLog.log("Converting UserAccount.birthday from long to Long.")
            // birthday was added as a primitive long in step 21. After this call it also accepts
            // null, and the stored values are kept.
            schema.get(UserAccount::class.java.simpleName)?.setNullable("birthday", true)
        }
        if (oldVersion < 36) {
            ObtaniaLog.log("Adding field to Coins: int obdaDorAmountNow")
            // Int::class.java is the primitive int, so obdaDorAmountNow is non-null and starts at
            // 0.
            schema.get(Coins::class.java.simpleName)?.addField("obdaDorAmountNow", Int::class.java)
        }
        if (oldVersion < 37) {
            ObtaniaLog.log("Adding field to ObtaniaSet: Date bundleReleaseDate, Date bundlePresaleDate")
            // Date fields are nullable, so both dates are null on existing sets. The presale date
            // is added only after the release date, through the returned schema.
            schema.get(ObtaniaSet::class.java.simpleName)?.let { obtaniaSetSchema ->
                obtaniaSetSchema.addField("bundleReleaseDate", Date::class.java)?.let { obtaniaSetSchema1 ->
                    obtaniaSetSchema1.addField("bundlePresaleDate", Date::class.java)
                }
            }
        }
        if (oldVersion < 38) {
            ObtaniaLog.log("Adding ShelfieRecentObtania to realm")
            // identifier is added as a plain primitive int and then made the primary key. title
            // and thumbnailIfn are added as Strings and then marked required, so they no longer
            // accept null. The class is empty when these rules are set.
            val shelfieRecentObtaniaSchema = schema.create(ShelfieRecentObtania::class.java.simpleName).addField("identifier", Int::class.java).addField("lastUsed", Long::class.java).addField("title", String::class.java).setRequired("title", true).addField("thumbnailIfn", String::class.java).setRequired("thumbnailIfn", true).addPrimaryKey("identifier")
            // The class is returned above so it can link to Obtania when that class exists.
            schema.get(Obtania::class.java.simpleName)?.let {
                shelfieRecentObtaniaSchema.addRealmObjectField("obtania", it)
            }
        }
        if (oldVersion < 39) {
            ObtaniaLog.log("Adding the AdminInfo table to the DB")
            // AdminInfo is keyed by userId, so it can hold one row per user id.
            schema.create(AdminInfo::class.java.simpleName)
                    .addField("userId", Int::class.javaPrimitiveType, FieldAttribute.PRIMARY_KEY)
                    .addField("adminId", Int::class.javaPrimitiveType)
                    .addField("adminType", Int::class.javaPrimitiveType)

            ObtaniaLog.log("Adding the adminInfo field to UserAccount")
            // Both classes must be found before UserAccount gets the adminInfo link.
            schema.get(UserAccount::class.java.simpleName)?.let { userAccountSchema ->
                schema.get(AdminInfo::class.java.simpleName)?.let { adminInfoSchema ->
                    userAccountSchema.addRealmObjectField("adminInfo", adminInfoSchema)
                }
            }
        }
        if (oldVersion < 40) {
            ObtaniaLog.log("Adding ObtaniaLogItem to realm")
            // The primary key and the required marks are applied after all fields exist. The class
            // is new and empty, so neither rule can meet a conflicting row.
            schema.create(ObtaniaLogItem::class.java.simpleName).addField("identifier", Long::class.java).addField("priority", Int::class.javaPrimitiveType).addField("tag", String::class.java).addField("message", String::class.java).addField("timestamp", Long::class.java).addPrimaryKey("identifier").setRequired("tag", true).setRequired("message", true)
        }
        if (oldVersion < 41) {
            ObtaniaLog.log("Adding deletionDate to BasicPost")
            // Long::class.java is primitive here, so deletionDate is non-null and reads 0.
            schema.get(BasicPost::class.java.simpleName)?.addField("deletionDate", Long::class.java)
        }
        if (oldVersion < 42) {
            ObtaniaLog.log("Adding imageNameCover to User")
            // Existing users have a null imageNameCover.
            schema.get(User::class.java.simpleName)?.addField("imageNameCover", String::class.java)
        }
        if (oldVersion < 43) {
            ObtaniaLog.log("Adding Following/Follower/Posts count to User")
            // The three counters are added in turn, and each starts at 0 for users already stored.
            schema.get(User::class.java.simpleName)?.let { userSchema ->
                userSchema.addField("countUserFollowers", Int::class.javaPrimitiveType)?.let { userSchema1 ->
                    userSchema1.addField("countUserFollowing", Int::class.javaPrimitiveType)?.let { userSchema2 ->
                        userSchema2.addField("countPostCreated", Int::class.javaPrimitiveType)
                    }
                }
            }
        }
        if (oldVersion < 44) {
            ObtaniaLog.log("Converting BasicPost required fields.")
            // Marks six String fields already on BasicPost as required, one after another through
            // the returned schema. After this they no longer accept null.
            schema.get(BasicPost::class.java.simpleName)?.let { basicPostSchema ->
                basicPostSchema.setRequired("title", true)?.let { basicPostSchema1 ->
                    basicPostSchema1.setRequired("text", true)?.let { basicPostSchema2 ->
                        basicPostSchema2.setRequired("imageNameThumbnail", true)?.let { basicPostSchema3 ->
                            basicPostSchema3.setRequired("imageNameHeader", true)?.let { basicPostSchema4 ->
                                basicPostSchema4.setRequired("url", true)?.let { basicPostSchema5 ->
                                    basicPostSchema5.setRequired("urlTitle", true)
                                }
                            }
                        }
                    }
                }
            }
        }
        if (oldVersion < 45) {
            ObtaniaLog.log("Adding the remaining required following information to User")
            // Two primitive booleans and two primitive longs are added. Existing users read false
            // and 0 until they are next written.
            schema.get(User::class.java.simpleName)?.let { userSchema ->
                userSchema.addField("isFollowingLocalUser", Boolean::class.javaPrimitiveType)?.let { userSchema1 ->
                    userSchema1.addField("isLocalUserFollowing", Boolean::class.javaPrimitiveType)?.let { userSchema2 ->
                        userSchema2.addField("timestampLocalUserFollowed", Long::class.javaPrimitiveType)?.let { userSchema3 ->
                            userSchema3.addField("timestampUserFollowedLocalUser", Long::class.javaPrimitiveType)
                        }
                    }
                }
            }
        }
        if (oldVersion < 46) {
            ObtaniaLog.log("Adding the 'isBlockingLocalUser' field to User")
            // Existing users read false for isBlockingLocalUser.
            schema.get(User::class.java.simpleName)?.let { userSchema ->
                userSchema.addField("isBlockingLocalUser", Boolean::class.javaPrimitiveType)
            }
        }
        if (oldVersion < 47) {
            ObtaniaLog.log("Adding the 'listing' field to BasicPost")
            // Listing is keyed by identifier, and its Long, Int and Boolean fields resolve to
            // primitives. Only obtaniaName and expirationDate can be null. BasicPost links to it
            // just below, and the link starts as null on existing posts.
            val listingSchema = schema.create(Listing::class.java.simpleName).addField("identifier", Long::class.java, FieldAttribute.PRIMARY_KEY).addField("coins", Long::class.java).addField("obtaniaId", Int::class.java).addField("obtaniaSetId", Int::class.java).addField("obtaniaPrintId", Long::class.java).addField("obtaniaName", String::class.java).addField("printNumber", Long::class.java).addField("printTotal", Long::class.java).addField("edition", Long::class.java).addField("productType", Int::class.java).addField("status", Int::class.java).addField("expirationDate", Date::class.java).addField("postDuration", Long::class.java)
            schema.get(BasicPost::class.java.simpleName)?.let { basicPostSchema ->
                basicPostSchema.addRealmObjectField("listing", listingSchema)
            }
        }
        if (oldVersion < 48) {
            ObtaniaLog.log("Adding the 'countListingsCreated', 'countCoinsTaxedFromListings', 'countCoinsEarnedFromListings', & 'countCoinsGeneratedFromListings' fields to User")
            // All four counters are primitive longs and start at 0.
            schema.get(User::class.java.simpleName)?.let { userSchema ->
                userSchema.addField("countListingsCreated", Long::class.javaPrimitiveType)?.let { userSchema1 ->
                    userSchema1.addField("countCoinsTaxedFromListings", Long::class.javaPrimitiveType)?.let { userSchema2 ->
                        userSchema2.addField("countCoinsEarnedFromListings", Long::class.javaPrimitiveType)?.let { userSchema3 ->
                            userSchema3.addField("countCoinsGeneratedFromListings", Long::class.javaPrimitiveType)
                        }
                    }
                }
            }
        }
        if (oldVersion < 49) {
            ObtaniaLog.log("Adding fandomName field to Listing")
            // fandomName goes on the Listing class created in step 47.
            schema.get(Listing::class.java.simpleName)?.let { listingSchema ->
                listingSchema.addField("fandomName", String::class.java)
            }

            ObtaniaLog.log("Adding the 'restrictedSet' field to ObtaniaSet")
            // restrictedSet reads false on existing sets.
            schema.get(ObtaniaSet::class.java.simpleName)?.let { obtaniaSetSchema ->
                obtaniaSetSchema.addField("restrictedSet", Boolean::class.javaPrimitiveType)
            }
        }
        if (oldVersion < 50) {
            ObtaniaLog.log("Adding field to Listing: Boolean needObtaniaItem")
            // needObtaniaItem reads false on existing listings.
            schema.get(Listing::class.java.simpleName)?.let { listingSchema ->
                listingSchema.addField("needObtaniaItem", Boolean::class.javaPrimitiveType)
            }
        }
        if (oldVersion < 51) {
            // Badge is created with identifier as the primary key. title is required and cannot be
            // null, and notificationCount is a primitive int.
            schema.create(Badge::class.java.simpleName).addField("identifier", Int::class.javaPrimitiveType, FieldAttribute.PRIMARY_KEY).addField("title", String::class.java, FieldAttribute.REQUIRED).addField("notificationCount", Int::class.javaPrimitiveType, FieldAttribute.REQUIRED)
        }
        if (oldVersion < 52) {
            ObtaniaLog.log("Adding countSetsComplete and Collection Value Stats to Channel")
            // Three counters and a double are added in turn. All are primitives, so existing
            // channels read 0 and 0.0.
            schema.get(Channel::class.java.simpleName)?.let { channelSchema ->
                channelSchema.addField("countSetsCompleted", Int::class.javaPrimitiveType)?.let { channelSchema1 ->
                    channelSchema1.addField("collectionValueDelta", Long::class.javaPrimitiveType)?.let { channelSchema2 ->
                        channelSchema2.addField("collectionValueValue", Double::class.javaPrimitiveType)?.let { channelSchema3 ->
                            channelSchema3.addField("collectionValueUpdatedTimestamp", Long::class.javaPrimitiveType)
                        }
                    }
                }
            }
        }
        if (oldVersion < 53) {
            ObtaniaLog.log("Adding level to the User")
            // level first reads 0 here; the next block overwrites it.
            schema.get(User::class.java.simpleName)?.let { userSchema ->
                userSchema.addField("level", Int::class.javaPrimitiveType)
            }
        }
        if (oldVersion < 54) {
            ObtaniaLog.log("Adding level to Rank")
            // Rank gets a level of its own, separate from the one on User.
            schema.get(Rank::class.java.simpleName)?.let { rankSchema ->
                rankSchema.addField("level", Int::class.javaPrimitiveType)
            }
            ObtaniaLog.log("Setting all User levels to -1 so we will not show them as New")
            // Sets every stored user's level to -1, not the default 0. A database at version 52
            // runs both blocks, so level is added as 0 and then set to -1. A database already at
            // 53 has its stored levels overwritten with -1 as well.
            schema.get(User::class.java.simpleName)?.let { userSchema ->
                userSchema.transform { obj ->
                    obj.setInt("level", -1)
                }
            }
        }
        if (oldVersion < 55) {
            ObtaniaLog.log("Adding type to obtania set")
            // setType reads 0 on existing sets.
            schema.get(ObtaniaSet::class.java.simpleName)?.let { obtaniaSetSchema ->
                obtaniaSetSchema.addField("setType", Int::class.javaPrimitiveType)
            }
        }

        if (oldVersion < 56) {
            ObtaniaLog.log("Adding restrictedLocales to Channel")
            // restrictedLocales is a nullable String.
            schema.get(Channel::class.java.simpleName)?.let { channelSchema ->
                channelSchema.addField("restrictedLocales", String::class.java)
            }
        }

        if (oldVersion < 57) {
            ObtaniaLog.log("Adding expirationTimestamp to InAppProduct")
            // expirationTimestamp reads 0 on existing products.
            schema.get(InAppProduct::class.java.simpleName)?.let { inAppProductSchema ->
                inAppProductSchema.addField("expirationTimestamp", Long::class.javaPrimitiveType)
            }
        }

        if (oldVersion < 58) {
            ObtaniaLog.log("Adding isRestrictedForAftermarket and aftermarketRestrictionExpirationTimestamp to Obtania")
            // Obtania gets both aftermarket fields, and ObtaniaSet gets the same pair below. Each
            // class is looked up on its own, so one missing class does not skip the other.
            schema.get(Obtania::class.java.simpleName)?.let { obtaniaSchema ->
                obtaniaSchema.addField("isRestrictedForAftermarket", Boolean::class.javaPrimitiveType)?.let { obtaniaSchema1 ->
                    obtaniaSchema1.addField("aftermarketRestrictionExpirationTimestamp", Long::class.javaPrimitiveType)
                }
            }
            ObtaniaLog.log("Adding isRestrictedForAftermarket and aftermarketRestrictionExpirationTimestamp to ObtaniaSet")
            schema.get(ObtaniaSet::class.java.simpleName)?.let { obtaniaSetSchema ->
                obtaniaSetSchema.addField("isRestrictedForAftermarket", Boolean::class.javaPrimitiveType)?.let { obtaniaSetSchema1 ->
                    obtaniaSetSchema1.addField("aftermarketRestrictionExpirationTimestamp", Long::class.javaPrimitiveType)
                }
            }
        }

        if (oldVersion < 59) {
            ObtaniaLog.log("Adding listingCapCoinThreshold, listingCapOverTimestamp and listingCapUnderTimestamp to UserAccount")
            // javaObjectType gives the boxed Long, so these three fields are nullable and start as
            // null. Step 88 removes them again, so a database older than 59 adds them and drops
            // them in the same pass.
            schema.get(UserAccount::class.java.simpleName)?.let { userAccountSchema ->
                userAccountSchema.addField("listingCapCoinThreshold", Long::class.javaObjectType)?.let { userAccountSchema1 ->
                    userAccountSchema1.addField("listingCapOverTimestamp", Long::class.javaObjectType)?.let { userAccountSchema2 ->
                        userAccountSchema2.addField("listingCapUnderTimestamp", Long::class.javaObjectType)
                    }
                }
            }
        }

        if (oldVersion < 60) {
            ObtaniaLog.log("Adding isSpecialProductOffer to InAppProduct")
            // isSpecialProductOffer reads false on existing products.
            schema.get(InAppProduct::class.java.simpleName)?.let { inAppProductSchema ->
                inAppProductSchema.addField("isSpecialProductOffer", Boolean::class.javaPrimitiveType)
            }
        }

        if (oldVersion < 61) {
            ObtaniaLog.log("Adding AppConfig class")

            // The two addRealmListField calls hold lists of Strings rather than links.
            // isSuggestedRowHidden is a primitive boolean. identifier is the primary key.
            schema.create(AppConfig::class.java.simpleName)
                    .addField("identifier", Int::class.javaPrimitiveType, FieldAttribute.PRIMARY_KEY)
                    .addRealmListField("trendingSearchTerms", String::class.java)
                    .addRealmListField("listingPopularChannelIds", String::class.java)
                    .addField("isSuggestedRowHidden", Boolean::class.java)
        }

        if (oldVersion < 62) {
            ObtaniaLog.log("Adding RewardedVideoConfig class")

            // Int::class.java makes both fields primitive ints, with identifier as the primary
            // key.
            schema.create(RewardedVideoConfig::class.java.simpleName)
                    .addField("identifier", Int::class.java, FieldAttribute.PRIMARY_KEY)
                    .addField("coinsReceivedPerVideo", Int::class.java)
        }
        if (oldVersion < 63) {
            ObtaniaLog.log("Adding RewardedVideoConfig class")

            // Adds two counters to the class created in the step above. For a database older than
            // 62, that class was created earlier in this same pass.
            schema.get(RewardedVideoConfig::class.java.simpleName)?.let { rewardedVideoConfigSchema ->
                rewardedVideoConfigSchema.addField("countRemaining", Int::class.java)?.let { rewardedVideoConfigSchema1 ->
                    rewardedVideoConfigSchema1.addField("countTotal", Int::class.java)
                }
            }
        }

        if(oldVersion < 64){
            ObtaniaLog.log("Adding Shinies class")

            // shinyId is added to Listing before Shiny exists. It is a plain int, not a link.
            schema.get(Listing::class.java.simpleName)?.let { listingSchema ->
                listingSchema.addField("shinyId", Int::class.java)
            }

            // Shiny is created before the links to it from ObtaniaPrint and Obtania. obtaniaPrintSchema
            // stays null if ObtaniaPrint is missing.
            val shinySchema = schema.create(Shiny::class.java.simpleName)
                .addField("identifier", Int::class.java, FieldAttribute.PRIMARY_KEY)
                .addField("timestamp", Long::class.java)
                .addField("timestampModified", Long::class.java)
                .addField("obtaniaId", Int::class.java)
                .addField("title", String::class.java, FieldAttribute.REQUIRED)
                .addField("txt", String::class.java, FieldAttribute.REQUIRED)
                .addField("imageNameThumbnail", String::class.java, FieldAttribute.REQUIRED)
                .addField("imageLarge", String::class.java, FieldAttribute.REQUIRED)
                .addField("imageNameBack", String::class.java, FieldAttribute.REQUIRED)
                .addField("qmf", String::class.java, FieldAttribute.REQUIRED)
                .addField("statusOrdinal", Int::class.java)

            // addRealmObjectField returns the same class schema, so obtaniaPrintSchema refers to
            // ObtaniaPrint with its new shiny link, or is null.
            val obtaniaPrintSchema = schema.get(ObtaniaPrint::class.java.simpleName)?.addRealmObjectField("shiny", shinySchema)

            // Obtania gets a list of Shiny links and a list of ObtaniaPrint links, in that order.
            val obtaniaSchema = schema.get(Obtania::class.java.simpleName)
            // listOfMostValuablePrints holds ObtaniaPrint objects, not MostValuablePrint objects.
            obtaniaSchema?.addRealmListField("allPossibleShinies", shinySchema)?.addRealmListField("listOfMostValuablePrints", obtaniaPrintSchema)
        }

        if (oldVersion < 65) {
            // The Shiny class created in the step above is fetched here.
            val shinySchema = schema.get(Shiny::class.java.simpleName)

            // For a database older than 64, Shiny was created earlier in this same pass, so the
            // lookup above finds it.
            schema.get(MostValuablePrint::class.java.simpleName)?.addRealmObjectField("shiny", shinySchema)
        }

        if (oldVersion < 66) {
            // PrintCount has no primary key. Its rows are reached through the printCounts list of
            // PrintCounts. REQUIRED makes both ints non-null.
            val printCountSchema = schema.create(PrintCount::class.java.simpleName)
                    .addField("obtaniaId", Int::class.java, FieldAttribute.REQUIRED)
                    .addField("count", Int::class.java, FieldAttribute.REQUIRED)

            // PrintCounts is keyed by identifier, and its list holds PrintCount objects.
            schema.create(PrintCounts::class.java.simpleName)
                    .addField("identifier", Int::class.java, FieldAttribute.PRIMARY_KEY)
                    .addRealmListField("printCounts", printCountSchema)
        }

        if (oldVersion < 67) {
            // Inside run, addField and addRealmObjectField act on the Shiny schema, while the
            // schema.get calls look up the other classes. The two links are added only if those
            // classes are found. Together with step 64, ObtaniaPrint and Shiny then link to each
            // other.
            schema.get(Shiny::class.java.simpleName)?.run {
                // javaObjectType makes countPrintsOwned a nullable Long that starts as null.
                addField("countPrintsOwned", Long::class.javaObjectType)
                schema.get(Obtania::class.java.simpleName)?.let {
                    addRealmObjectField("obtania", it)
                }
                schema.get(ObtaniaPrint::class.java.simpleName)?.let {
                    addRealmObjectField("print", it)
                }
            }
        }

        if (oldVersion < 68) {
            // Inside run, `this` is the Channel schema. It receives two int fields and then serves
            // as the element type of both AlbumChannelCache lists. AlbumChannelCache is created
            // only when Channel exists.
            schema.get(Channel::class.java.simpleName)?.run {
                addField("countAwardsOwnedByUserInChannel", Int::class.java)
                addField("countShinysOwnedByUserInChannel", Int::class.java)

                // Both lists hold Channel objects, and the cache is keyed by identifier.
                schema.create(AlbumChannelCache::class.java.simpleName)
                        .addField("identifier", Int::class.java, FieldAttribute.PRIMARY_KEY)
                        .addRealmListField("favoriteChannels", this)
                        .addRealmListField("alsoCollectingChannels", this)
            }
        }

        if (oldVersion < 69) {
            schema.get(Channel::class.java.simpleName)?.run {
                // channelRank is a primitive int and channelScore a primitive double, so they read
                // 0 and 0.0.
                addField("channelRank", Int::class.java)
                addField("channelScore", Double::class.java)
            }
        }

        if (oldVersion < 70) {
            // countTotalShiniesInChannel reads 0 on existing channels.
            schema.get(Channel::class.java.simpleName)?.addField("countTotalShiniesInChannel", Int::class.java)
        }

        if (oldVersion < 71) {
            // javaObjectType makes estimatedValue a nullable Double that starts as null.
            schema.get(ObtaniaSet::class.java.simpleName)?.addField("estimatedValue", Double::class.javaObjectType)

        }

        if (oldVersion < 72) {
            // The same field name is added with different rules in two classes. On Channel it is a
            // primitive int that reads 0; on ObtaniaSet, through javaObjectType, it is a nullable
            // Integer that starts as null.
            schema.get(Channel::class.java.simpleName)?.addField("countPendingPlacement", Int::class.java)
            schema.get(ObtaniaSet::class.java.simpleName)?.addField("countPendingPlacement", Int::class.javaObjectType)
            // isPendingPlacement is a primitive boolean that reads false.
            schema.get(Obtania::class.java.simpleName)?.addField("isPendingPlacement", Boolean::class.java)
        }

        if (oldVersion < 73) {
            // doesChannelHaveShinies reads false on existing channels.
            schema.get(Channel::class.java.simpleName)?.addField("doesChannelHaveShinies", Boolean::class.java)
        }

        if (oldVersion < 74) {
            // doesChannelHaveAwards reads false on existing channels.
            schema.get(Channel::class.java.simpleName)?.addField("doesChannelHaveAwards", Boolean::class.java)
        }

        if (oldVersion < 75) {
            // countTotalPrints reads 0 on existing Obtania rows.
            schema.get(Obtania::class.java.simpleName)?.addField("countTotalPrints", Long::class.java)
        }
        // No block tests `< 76`, so a database at version 75 comes straight to this step.
        // isInUserAlbum is a nullable Boolean.
        if (oldVersion < 77) {
            schema.get(ObtaniaSet::class.java.simpleName)?.addField("isInUserAlbum", Boolean::class.javaObjectType)
        }
        if (oldVersion < 78) {
            // countAlbumSets reads 0 on existing channels.
            schema.get(Channel::class.java.simpleName)?.addField("countAlbumSets", Int::class.java)
        }
        if (oldVersion < 79) {
            // collectionValue is a primitive double that reads 0.0.
            schema.get(ObtaniaPrint::class.java.simpleName)?.addField("collectionValue", Double::class.java)
        }
        if (oldVersion < 80) {
            // kycState reads 0 on existing users.
            schema.get(User::class.java.simpleName)?.addField("kycState", Int::class.java)
        }
        if (oldVersion < 81) {
            ObtaniaLog.log("Adding cash statistics class")
            // CashStatistics is keyed by identifier. Its fields are primitive doubles and ints, so
            // none of them can be null.
            schema.create(CashStatistics::class.java.simpleName)
                    .addField("identifier", Int::class.java, FieldAttribute.PRIMARY_KEY)
                    .addField("userCashBalance", Double::class.java)
                    .addField("totalDepositedCash", Double::class.java)
                    .addField("depositsCount", Int::class.java)
                    .addField("totalListingEarnings", Double::class.java)
                    .addField("listingsCount", Int::class.java)
                    .addField("totalCountOfPurchases", Int::class.java)
                    .addField("totalCashAvailableForWithdrawal", Double::class.java)
        }
        if (oldVersion < 82) {
            // cashPrice reads 0.0 on existing listings.
            schema.get(Listing::class.java.simpleName)?.addField("cashPrice", Double::class.java)
        }

        if (oldVersion < 83) {
            ObtaniaLog.log("Adding isCashRestrictedForAftermarket and aftermarketRestrictionExpirationTimestampCash to Obtania")
            // Same shape as step 58, with the cash variants of the aftermarket fields added
            // separately to Obtania and then to ObtaniaSet.
            schema.get(Obtania::class.java.simpleName)?.let { obtaniaSchema ->
                obtaniaSchema.addField("isCashRestrictedForAftermarket", Boolean::class.javaPrimitiveType)?.let { obtaniaSchema1 ->
                    obtaniaSchema1.addField("aftermarketRestrictionExpirationTimestampCash", Long::class.javaPrimitiveType)
                }
            }
            ObtaniaLog.log("Adding isCashRestrictedForAftermarket and aftermarketRestrictionExpirationTimestampCash to ObtaniaSet")
            schema.get(ObtaniaSet::class.java.simpleName)?.let { obtaniaSetSchema ->
                obtaniaSetSchema.addField("isCashRestrictedForAftermarket", Boolean::class.javaPrimitiveType)?.let { obtaniaSetSchema1 ->
                    obtaniaSetSchema1.addField("aftermarketRestrictionExpirationTimestampCash", Long::class.javaPrimitiveType)
                }
            }
        }

        if (oldVersion < 84) {
            ObtaniaLog.log("Adding new cash stats fields")
            // countTotalLedgers and withdrawalMinimum are added in turn, both as primitives.
            schema.get(CashStatistics::class.java.simpleName)?.let { cashStatisticsSchema ->
                cashStatisticsSchema.addField("countTotalLedgers", Int::class.java)?.let { cashStatisticsSchema1 ->
                    cashStatisticsSchema1.addField("withdrawalMinimum", Long::class.java)
                }
            }
        }
        if (oldVersion < 85) {
            ObtaniaLog.log("Adding new cash stats fields")
            // setType on Listing reads 0 for existing listings.
            schema.get(Listing::class.java.simpleName)?.addField("setType", Int::class.java)
        }
        if (oldVersion < 86) {
            ObtaniaLog.log("Adding new cash stats fields")
            // Both image names are nullable Strings.
            schema.get(Listing::class.java.simpleName)?.run {
                addField("obtaniaImageThumbnail", String::class.java)
                addField("obtaniaImageLarge", String::class.java)
            }
        }
        if (oldVersion < 87) {
            ObtaniaLog.log("Adding timestamp sold to listings")
            schema.get(Listing::class.java.simpleName)?.run {
                // javaObjectType makes timestampSold a nullable Long that starts as null.
                addField("timestampSold", Long::class.javaObjectType)
            }
        }

        if (oldVersion < 88) {
            ObtaniaLog.log("Removing listing cap fields")
            // Removes the three fields added in step 59, and with them any values stored there.
            schema.get(UserAccount::class.java.simpleName)?.run {
                removeField("listingCapCoinThreshold")
                removeField("listingCapOverTimestamp")
                removeField("listingCapUnderTimestamp")
            }
        }

        if (oldVersion < 89) {
            ObtaniaLog.log("Adding mints")
            // Obtania and ObtaniaSet each get isMintable as a primitive boolean that reads false.
            schema.get(Obtania::class.java.simpleName)?.run {
                addField("isMintable", Boolean::class.java)
            }
            schema.get(ObtaniaSet::class.java.simpleName)?.run {
                addField("isMintable", Boolean::class.java)
            }
        }

        if (oldVersion < 90) {
            ObtaniaLog.log("Adding mints to listing")
            // Listing gets the same isMintable flag.
            schema.get(Listing::class.java.simpleName)?.run {
                addField("isMintable", Boolean::class.java)
            }
        }
        if (oldVersion < 91) {
            ObtaniaLog.log("Adding count to user profile")
            // countCoinListings is a primitive long that reads 0.
            schema.get(User::class.java.simpleName)?.run {
                addField("countCoinListings", Long::class.java)
            }
        }
        if (oldVersion < 92) {
            ObtaniaLog.log("Adding release status to set")
            // releaseStatusOrdinal reads 0 on existing sets.
            schema.get(ObtaniaSet::class.java.simpleName)?.run {
                addField("releaseStatusOrdinal", Int::class.java)
            }
        }
        if (oldVersion < 93) {
            ObtaniaLog.log("Adding wish to post listing")
            // isInWishlist is a primitive boolean on Listing and reads false.
            schema.get(Listing::class.java.simpleName)?.run {
                addField("isInWishlist", Boolean::class.java)
            }
        }
        if (oldVersion < 94) {
            ObtaniaLog.log("Adding wish to post listing")
            // On ObtaniaPrint the flag is named isInWishList and is a nullable Boolean that starts
            // as null, unlike the Listing field above.
            schema.get(ObtaniaPrint::class.java.simpleName)?.run {
                addField("isInWishList", Boolean::class.javaObjectType)
            }
        }
        // Steps after 94 continue in ObtaniaRealmMigration2, which gets the same versions. It has to
        // run last, so the steps here are finished before it starts.
        ObtaniaRealmMigration2.migrate(realm, oldVersion, newVersion)
        //</editor-fold>
    }

    /**
     * Every instance returns the same hash, which keeps it consistent with equals below, where any
     * two instances are equal.
     */
    override fun hashCode(): Int {
        return 37
    }

    /**
     * Equality rests on type alone, because the class holds no state that could differ between
     * instances.
     */
    override fun equals(other: Any?): Boolean {
        return other is ObtaniaRealmMigration
    }

}
