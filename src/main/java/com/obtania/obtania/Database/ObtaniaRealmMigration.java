/*
 * Upgrades an existing Realm database file's schema, one version at a time, to the layout the
 * current models expect. Realm calls migrate with the version stored in the file. Each block
 * guarded by oldVersion < N applies one version's changes, so a file at version 5 runs every block
 * from 6 upward, in source order. Later blocks rely on earlier ones: a class must be created
 * before another class links to it, and before a later step edits it. Type changes go through a
 * temporary field that is filled row by row, after which the old field is removed and the
 * temporary one renamed. The only instance state is nextFakeUserId, which is used while existing
 * Coins rows get their primary keys.
 */
package com.obtania.obtania.Database;

import com.obtania.obtania.Classes.Models.ViewModels.AdminInfo;
import com.obtania.obtania.Classes.Models.ViewModels.BasicPost;
import com.obtania.obtania.Classes.Models.ViewModels.Channel;
import com.obtania.obtania.Classes.Models.ViewModels.Coins;
import com.obtania.obtania.Classes.Models.ViewModels.Comment;
import com.obtania.obtania.Classes.Models.ViewModels.Message;
import com.obtania.obtania.Classes.Models.ViewModels.MostValuablePrint;
import com.obtania.obtania.Classes.Models.ViewModels.ProductLine;
import com.obtania.obtania.Classes.Models.ViewModels.Obtania;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaOdds;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaSet;
import com.obtania.obtania.Classes.Models.ViewModels.ShelfieRecentObtania;
import com.obtania.obtania.Classes.Models.ViewModels.ShowcaseBody;
import com.obtania.obtania.Classes.Models.ViewModels.Trade;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Classes.Models.ViewModels.UserAccount;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLogItem;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

/**
 * Most blocks assume their changes are not yet in the file and add, remove or rename without
 * checking. Only the steps at versions 19 and 26 look at the current schema first.
 */
public class ObtaniaRealmMigration implements RealmMigration {

    /**
     * Counter used by the version 3 transform. Each Coins row takes the current value and then the
     * counter moves down, so three existing rows get -1, -2 and -3. The counter lives on the
     * instance, so a second migrate call on the same object continues from the last value instead
     * of starting again at -1.
     */
    int nextFakeUserId = -1;

    @Override
    public void migrate(final DynamicRealm realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();

        // Coins is created first because User gets a link to it right after, and later steps add
        // fields to it and rename them.
        if (oldVersion < 1) {
            schema.create(Coins.class.getSimpleName())
                    .addField("obdaDorTimestamp", long.class)
                    .addField("obdaDorAmount", int.class)
                    .addField("coins", long.class)
            ;
            schema.get(User.class.getSimpleName()).
                    addRealmObjectField("coins", schema.get(Coins.class.getSimpleName()));
        }

        if (oldVersion < 2) {
            schema.get(Channel.class.getSimpleName()).
                    addField("feedPostsMod", long.class);
        }

        if (oldVersion < 3) {
            // Existing Coins rows get unique negative placeholder user ids so the primary key can be added.
            schema.get(Coins.class.getSimpleName()).
                    addField("userId", int.class).
                    transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            // The post-decrement stores the current counter and then lowers it, so
                            // no two rows share a value. The values must already be unique when
                            // addPrimaryKey runs at the end of the chain, which is why the
                            // transform comes before it.
                            obj.set("userId", nextFakeUserId--);
                        }
                    }).
                    addIndex("userId").
                    addPrimaryKey("userId");
        }

        // Existing rows get 0 for both ordinals, as with every int field added here without a
        // transform.
        if (oldVersion < 4) {
            schema.get(ObtaniaSet.class.getSimpleName()).
                    addField("productTypeOrdinal", int.class).
                    addField("statusOrdinal", int.class);
        }

        if (oldVersion < 5) {
            schema.get(Obtania.class.getSimpleName()).
                    addField("productTypeOrdinal", int.class);
        }

        if (oldVersion < 6) {
            schema.create(MostValuablePrint.class.getSimpleName())
                    .addField("identifier", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("userId", int.class)
                    .addField("obtaniaId", int.class)
                    .addField("printNumber", int.class)
                    .addField("edition", int.class)
                    .addField("value", int.class)
            ;
            schema.get(Obtania.class.getSimpleName()).
                    addRealmObjectField("mostValuablePrint", schema.get(MostValuablePrint.class.getSimpleName()));
        }

        // A field's type cannot be changed in place. The int value is copied into a float temp
        // field, the int field is dropped, and the temp field takes its name, so a stored value of
        // 12 becomes 12.0.
        if (oldVersion < 7) {
            schema.get(MostValuablePrint.class.getSimpleName())
                    .addField("tempValue", float.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            // Widens int to float through setFloat. This runs once per existing
                            // MostValuablePrint row, before the old field is removed.
                            obj.setFloat("tempValue", obj.getInt("value"));
                        }
                    })
                    .removeField("value")
                    .renameField("tempValue", "value");
        }

        // Normalizes stored color strings so each one starts with '#'. For example, "ABC123"
        // becomes "#ABC123", while "#ABC123" is left as it is, so no value is ever prefixed twice.
        if (oldVersion < 8) {
            schema.get(ObtaniaSet.class.getSimpleName()).
                    transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    String colorHexText = obj.getString("colorHexText");
                    // Only values that lack the prefix are rewritten and logged, with the class
                    // name as the tag.
                    if (!colorHexText.startsWith("#")) {
                        ObtaniaLog.log("ObtaniaSet","Fixing bad colorHexText: " + colorHexText);
                        obj.setString("colorHexText", "#" + colorHexText);
                    }

                    String colorHexBackground = obj.getString("colorHexBackground");
                    if (!colorHexBackground.startsWith("#")) {
                        ObtaniaLog.log("ObtaniaSet","Fixing bad colorHexBackground: " + colorHexBackground);
                        obj.setString("colorHexBackground", "#" + colorHexBackground);
                    }

                    String colorHexHighlight = obj.getString("colorHexHighlight");
                    if (!colorHexHighlight.startsWith("#")) {
                        ObtaniaLog.log("ObtaniaSet","Fixing bad colorHexHighlight: " + colorHexHighlight);
                        obj.setString("colorHexHighlight", "#" + colorHexHighlight);
                    }
                }
            });

            // The same three-field prefix fix, applied to Channel rows and logged under a Channel
            // tag.
            schema.get(Channel.class.getSimpleName()).
                    transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            String colorHexText = obj.getString("colorHexText");
                            if (!colorHexText.startsWith("#")) {
                                ObtaniaLog.log("Channel","Fixing bad colorHexText: " + colorHexText);
                                obj.setString("colorHexText", "#" + colorHexText);
                            }

                            String colorHexBackground = obj.getString("colorHexBackground");
                            if (!colorHexBackground.startsWith("#")) {
                                ObtaniaLog.log("Channel","Fixing bad colorHexBackground: " + colorHexBackground);
                                obj.setString("colorHexBackground", "#" + colorHexBackground);
                            }

                            String colorHexHighlight = obj.getString("colorHexHighlight");
                            if (!colorHexHighlight.startsWith("#")) {
                                ObtaniaLog.log("Channel","Fixing bad colorHexHighlight: " + colorHexHighlight);
                                obj.setString("colorHexHighlight", "#" + colorHexHighlight);
                            }
                        }
                    });
        }

        if (oldVersion < 9) {
            schema.get(User.class.getSimpleName()).
                    addField("becameFriendsTimestamp", long.class);
        }

        if (oldVersion < 10) {
            schema.get(Trade.class.getSimpleName()).
                    addField("tradeStatusOrdinal", int.class);
        }

        // From this version on, each step logs what it changes before it changes it.
        if (oldVersion < 11) {
            ObtaniaLog.log("Adding field to User - int friendRequestStatusOrdinal");
            schema.get(User.class.getSimpleName()).
                    addField("friendRequestStatusOrdinal", int.class);
        }

        if (oldVersion < 12) {
            ObtaniaLog.log("Adding field to User - boolean isVerified");
            schema.get(User.class.getSimpleName()).
                    addField("isVerified", boolean.class);
        }

        if (oldVersion < 13) {
            ObtaniaLog.log("Adding field to ObtaniaSet - int difficultyLevel");
            schema.get(ObtaniaSet.class.getSimpleName()).
                    addField("difficultyLevel", int.class);
        }

        // The repeated schema.get calls all return the same ObtaniaSet schema. The five new fields
        // take default values (0, 0.0 or 0L) in existing rows.
        if (oldVersion < 14) {
            ObtaniaLog.log("Adding field to ObtaniaSet - float difficultyValue");
            schema.get(ObtaniaSet.class.getSimpleName()).
                    addField("difficultyValue", float.class);

            ObtaniaLog.log("Adding field to ObtaniaSet - long timestampCompleted");
            schema.get(ObtaniaSet.class.getSimpleName()).
                    addField("timestampCompleted", long.class);

            ObtaniaLog.log("Adding field to ObtaniaSet - int rankCompleted");
            schema.get(ObtaniaSet.class.getSimpleName()).
                    addField("rankCompleted", int.class);

            ObtaniaLog.log("Adding field to ObtaniaSet - int rankValue");
            schema.get(ObtaniaSet.class.getSimpleName()).
                    addField("rankValue", int.class);

            ObtaniaLog.log("Adding field to ObtaniaSet - float value");
            schema.get(ObtaniaSet.class.getSimpleName()).
                    addField("value", float.class);
        }

        if (oldVersion < 15) {
            ObtaniaLog.log("Adding field to User - string facebookId");
            schema.get(User.class.getSimpleName()).
                    addField("facebookId", String.class);
        }

        if (oldVersion < 16) {
            // We switch the facebook id from an int to a string.
            ObtaniaLog.log("Switching field from UserAccount - int -> String facebookId");
            schema.get(UserAccount.class.getSimpleName()).
                    addField("tempFacebookId", String.class).
                    transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            // Turns each row's int id into its decimal text, so 1234567 becomes
                            // "1234567". A row holding 0 gets "0", not null.
                            obj.setString("tempFacebookId", Integer.toString(obj.getInt("facebookId")));
                        }
                    }).
                    removeField("facebookId").
                    renameField("tempFacebookId", "facebookId");
        }

        if (oldVersion < 17) {
            ObtaniaLog.log("Adding field to Message - String username (serialized to un)");
            schema.get(Message.class.getSimpleName()).
                    addField("username", String.class);
        }

        if (oldVersion < 18) {
            ObtaniaLog.log("Adding field to User - long joinDateTimestamp (serialized to ts)");
            schema.get(User.class.getSimpleName()).
                    addField("joinDateTimestamp", long.class);

            ObtaniaLog.log("Adding field to User - String blurb (serialized to blurb)");
            schema.get(User.class.getSimpleName()).
                    addField("blurb", String.class);
        }

        // Guarded with contains because ObtaniaOdds may not be present in every older file; removing
        // a missing class would fail.
        if (oldVersion < 19) {
            if (schema.contains(ObtaniaOdds.class.getSimpleName())) {
                ObtaniaLog.log("Removing Class ObtaniaOdds");
                schema.remove(ObtaniaOdds.class.getSimpleName());
            }
        }

        // The two renames move the data across: what was stored as printsUserB now sits under
        // printsBelongingToUserA, and printsUserA under printsBelongingToUserB. Both new names
        // differ from both old ones, so the first rename cannot clash with the second.
        if (oldVersion < 20) {
            schema.get(Trade.class.getSimpleName()).
                    renameField("printsUserB", "printsBelongingToUserA").
                    renameField("printsUserA", "printsBelongingToUserB");
        }

        // User loses these four fields. facebookId, countBlockedUsers and isVerified reappear as
        // plain fields, and coins as a link, on the recreated UserAccount below.
        if (oldVersion < 21) {
            ObtaniaLog.log("Removing fields from User:\ncountBlockedUsers\nisVerified\nfacebookId\ncoins");
            schema.get(User.class.getSimpleName()).
                    removeField("countBlockedUsers").
                    removeField("isVerified").
                    removeField("facebookId").
                    removeField("coins");

            ObtaniaLog.log("Removing UserAccount class");
            // Removing the class deletes every existing UserAccount row, including the facebookId
            // strings produced at version 16. The recreated class starts empty.
            schema.remove(UserAccount.class.getSimpleName());

            ObtaniaLog.log("Recreating UserAccount class");
            // Both links resolve against schemas that exist by this point: User was edited just
            // above, and Coins was created at version 1.
            schema.create(UserAccount.class.getSimpleName()).
                    addField("identifier", int.class, FieldAttribute.PRIMARY_KEY).
                    addField("email", String.class).
                    addField("facebookId", String.class).
                    addField("countBlockedUsers", int.class).
                    addField("isVerified", boolean.class).
                    addField("birthday", long.class).
                    addRealmObjectField("user", schema.get(User.class.getSimpleName())).
                    addRealmObjectField("coins", schema.get(Coins.class.getSimpleName()));

            ObtaniaLog.log("Adding field to Channel: int ageRating");
            schema.get(Channel.class.getSimpleName()).
                    addField("ageRating", int.class);

            ObtaniaLog.log("Adding field to Obtania: int ageRating");
            schema.get(Obtania.class.getSimpleName()).
                    addField("ageRating", int.class);

            ObtaniaLog.log("Adding field to ObtaniaSet: int ageRating");
            schema.get(ObtaniaSet.class.getSimpleName()).
                    addField("ageRating", int.class);
        }

        if (oldVersion < 22) {
            ObtaniaLog.log("Adding field to Trade: long timestamp");
            schema.get(Trade.class.getSimpleName()).
                    addField("timestamp", long.class);
        }

        // ProductLine is created before ObtaniaSet because ObtaniaSet's new link field needs its
        // schema.
        if (oldVersion < 23) {
            ObtaniaLog.log("Creating Table: ProductLine");
            schema.create(ProductLine.class.getSimpleName()).
                    addField("identifier", int.class, FieldAttribute.PRIMARY_KEY).
                    addField("title", String.class).
                    addField("sortOrder", int.class).
                    addField("imageName", String.class);

            ObtaniaLog.log("Adding field to ObtaniaSet: int productLineId");
            ObtaniaLog.log("Adding field to ObtaniaSet: ProductLine productLine");
            schema.get(ObtaniaSet.class.getSimpleName()).
                    addField("productLineId", int.class).
                    addRealmObjectField("productLine", schema.get(ProductLine.class.getSimpleName()));
        }

        if (oldVersion < 24) {
            ObtaniaLog.log("Adding field to Comment: String attachment");
            ObtaniaLog.log("Adding field to Comment: int commentType");
            schema.get(Comment.class.getSimpleName()).
                    addField("attachment", String.class).
                    addField("commentType", int.class);
        }

        // The hasField guards let this step run on files where some of these Channel image fields
        // are already present. Only the absent ones are added.
        if (oldVersion < 26) {
            RealmObjectSchema channel = schema.get(Channel.class.getSimpleName());
            if (!channel.hasField("imageName11")) {
                ObtaniaLog.log("Adding field to Channel - String imageName11");
                channel.addField("imageName11", String.class);
            }
            if (!channel.hasField("imageName21")) {
                ObtaniaLog.log("Adding field to Channel - String imageName21");
                channel.addField("imageName21", String.class);
            }
            if (!channel.hasField("imageName22")) {
                ObtaniaLog.log("Adding field to Channel - String imageName22");
                channel.addField("imageName22", String.class);
            }
            if (!channel.hasField("imageName31")) {
                ObtaniaLog.log("Adding field to Channel - String imageName31");
                channel.addField("imageName31", String.class);
            }
        }

        if (oldVersion < 27) {
            ObtaniaLog.log("Adding field to Channel: int userSortOrder");
            schema.get(Channel.class.getSimpleName()).
                    addField("userSortOrder", int.class);
        }

        // The link to User uses the User schema as reshaped at version 21. Existing posts get 0,
        // false or a null user for the new fields.
        if (oldVersion < 28) {
            ObtaniaLog.log("Adding field to BasicPost: int channelId");
            ObtaniaLog.log("Adding field to BasicPost: int userId");
            ObtaniaLog.log("Adding field to BasicPost: User user");
            ObtaniaLog.log("Adding field to BasicPost: int countLikes");
            ObtaniaLog.log("Adding field to BasicPost: int postType");
            ObtaniaLog.log("Adding field to BasicPost: boolean liked");
            ObtaniaLog.log("Adding field to BasicPost: boolean hide");
            schema.get(BasicPost.class.getSimpleName()).
                    addField("channelId", int.class).
                    addField("userId", int.class).
                    addField("postType", int.class).
                    addField("countLikes", int.class).
                    addField("liked", boolean.class).
                    addField("hide", boolean.class).
                    addRealmObjectField("user", schema.get(User.class.getSimpleName()));
        }

        if (oldVersion < 29) {
            ObtaniaLog.log("Adding field to BasicPost: String data");
            schema.get(BasicPost.class.getSimpleName()).
                    addField("data", String.class);
        }

        if (oldVersion < 30) {
            ObtaniaLog.log("Adding field to BasicPost: long timestamp");
            ObtaniaLog.log("Adding field to BasicPost: long unpublishDate");
            schema.get(BasicPost.class.getSimpleName()).
                    addField("timestamp", long.class).
                    addField("unpublishDate", long.class);
        }

        if (oldVersion < 31) {
            ObtaniaLog.log("Adding field to Obtania: boolean usableInShowcase");
            schema.get(Obtania.class.getSimpleName()).
                    addField("usableInShowcase", boolean.class);
        }

        // The primary key is added after all fields. The table is new and empty, so there are no
        // existing rows to check for duplicate identifiers.
        if (oldVersion < 32) {
            ObtaniaLog.log("Adding ShowcaseBody to realm");
            schema.create(ShowcaseBody.class.getSimpleName()).
                    addField("identifier", int.class).
                    addField("attachment", boolean.class).
                    addField("showcaseDataJson", String.class).
                    addField("isHidden", boolean.class).
                    addField("userId", int.class).
                    addField("image", String.class).
                    addField("productTypeOrdinal", int.class).
                    addField("isReported", boolean.class).
                    addField("title", String.class).
                    addField("timestampCreation", long.class).
                    addField("timestampModified", long.class).
                    addField("timestampDeleted", long.class).
                    addPrimaryKey("identifier");
        }

        if (oldVersion < 33) {
            ObtaniaLog.log("Adding Channel's Twitter Hashtag to realm");
            schema.get(Channel.class.getSimpleName()).
                    addField("twitterHashtag", String.class);
        }

        // Only the field name changes. Each row keeps the stored number as it was.
        if (oldVersion < 34) {
            ObtaniaLog.log("Renaming Coins.obdaDorTimestamp to Coins.millisecondsRemainingUntilObdaDor");
            schema.get(Coins.class.getSimpleName())
                    .renameField("obdaDorTimestamp", "millisecondsRemainingUntilObdaDor");
        }

        // Making birthday nullable lets the model hold it as a boxed Long. Existing values stay
        // set.
        if (oldVersion < 35) {
            ObtaniaLog.log("Converting UserAccount.birthday from long to Long.");
            schema.get(UserAccount.class.getSimpleName())
                    .setNullable("birthday", true);
        }

        // Integer.class adds a nullable field. setRequired then marks it non-null so that it
        // matches a primitive-style required field.
        if (oldVersion < 36) {
            ObtaniaLog.log("Adding field to Coins: int obdaDorAmountNow");
            schema.get(Coins.class.getSimpleName())
                    .addField("obdaDorAmountNow", Integer.class)
                    .setRequired("obdaDorAmountNow", true);
        }

        // Date fields are nullable, so existing sets end up with no release date and no presale
        // date.
        if (oldVersion < 37) {
            ObtaniaLog.log("Adding field to ObtaniaSet: Date bundleReleaseDate, Date bundlePresaleDate");
            schema.get(ObtaniaSet.class.getSimpleName())
                    .addField("bundleReleaseDate", Date.class)
                    .addField("bundlePresaleDate", Date.class);
        }

        // Obtania must exist before the link field is added. title and thumbnailIfn are required, so
        // existing rows get non-null defaults.
        if (oldVersion < 38) {
            ObtaniaLog.log("Adding ShelfieRecentObtania to realm");
            schema.create(ShelfieRecentObtania.class.getSimpleName())
                    .addField("identifier", int.class)
                    .addField("lastUsed", long.class)
                    .addField("title", String.class)
                    .setRequired("title", true)
                    .addField("thumbnailIfn", String.class)
                    .setRequired("thumbnailIfn", true)
                    .addRealmObjectField("obtania", schema.get(Obtania.class.getSimpleName()))
                    .addPrimaryKey("identifier");
        }
        // AdminInfo is created first because UserAccount's new adminInfo link needs its schema.
        // userId serves as AdminInfo's primary key.
        if (oldVersion < 39) {
            ObtaniaLog.log("Adding the AdminInfo table to the DB");
            schema.create(AdminInfo.class.getSimpleName())
                    .addField("userId", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("adminId", int.class)
                    .addField("adminType", int.class);
            ObtaniaLog.log("Adding the adminInfo field to UserAccount");
            schema.get(UserAccount.class.getSimpleName())
                    .addRealmObjectField("adminInfo", schema.get(AdminInfo.class.getSimpleName()));
        }
        // The new table starts empty, so adding the long identifier primary key at the end cannot
        // meet duplicates. tag and message are marked required, so they cannot hold null.
        if (oldVersion < 40) {
            ObtaniaLog.log("Adding ObtaniaLogItem to realm");
            schema.create(ObtaniaLogItem.class.getSimpleName())
                    .addField("identifier", long.class)
                    .addField("priority", int.class)
                    .addField("tag", String.class)
                    .addField("message", String.class)
                    .addField("timestamp", long.class)
                    .addPrimaryKey("identifier")
                    .setRequired("tag", true)
                    .setRequired("message", true);

        }
        // Existing posts get 0 as their deletionDate.
        if (oldVersion < 41) {
            ObtaniaLog.log("Adding deletionDate to BasicPost");
            schema.get(BasicPost.class.getSimpleName()).
                    addField("deletionDate", long.class);
        }
        // Existing users get a null imageNameCover, since String fields added here are nullable
        // unless marked required.
        if (oldVersion < 42) {
            ObtaniaLog.log("Adding imageNameCover to User");
            schema.get(User.class.getSimpleName()).
                    addField("imageNameCover", String.class);
        }
    }
}
