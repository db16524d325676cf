/*
 * Stores server models in a Realm database and repairs the links between them after each write:
 * channels to their sets, sets to their obtanias, obtanias to their set, and prints to their
 * obtania. Each single-item fix method first copies its model in with copyToRealmOrUpdate. It then
 * looks up related stored objects by identifier fields and sets the links. Every write method
 * takes a startTransaction flag. When it is false, the caller must already hold an open write
 * transaction; the list variants rely on this by passing false, so a whole batch commits at once.
 * The find methods return the first stored match by id, or null.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import com.obtania.obtania.Classes.Models.ViewModels.Channel;
import com.obtania.obtania.Classes.Models.ViewModels.Obtania;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaPrint;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaSet;
import com.obtania.obtania.Classes.Models.ViewModels.ShowcaseBody;
import com.obtania.obtania.Classes.Models.ViewModels.User;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

/**
 * All methods are static and take the Realm to use, so the caller decides which instance and which
 * transaction the work runs in.
 */
public class RealmUtils {
    public static User findUser(Realm realm, int userId) {
        return realm.where(User.class).equalTo("identifier", userId).findFirst();
    }

    public static Channel findChannel(Realm realm, int channelId) {
        return realm.where(Channel.class)
                .equalTo("identifier", channelId)
                .findFirst();
    }

    public static ObtaniaSet findObtaniaSet(Realm realm, int obtaniaSetIdentifier) {
        return realm.where(ObtaniaSet.class)
                .equalTo("identifier", obtaniaSetIdentifier)
                .findFirst();
    }

    public static Obtania findObtania(Realm realm, int obtaniaId) {
        return realm.where(Obtania.class)
                .equalTo("identifier", obtaniaId)
                .findFirst();
    }
    /**
     * Looks up a print owned by the local user; the owner id comes from AppPrefs.getLocalUserId().
     */
    public static ObtaniaPrint findObtaniaPrintForObtania(Realm realm, int obtaniaId, int printNumber) {
        return findObtaniaPrintForObtania(realm, obtaniaId, printNumber, AppPrefs.getLocalUserId());
    }


    /**
     * A print is matched on obtania, print number and owner together; the first match is returned,
     * or null when none exists.
     */
    public static ObtaniaPrint findObtaniaPrintForObtania(Realm realm, int obtaniaId, int printNumber, int userId) {
            return realm.where(ObtaniaPrint.class)
                    .equalTo("obtaniaId", obtaniaId)
                    .equalTo("printNumber", printNumber)
                    .equalTo("userId", userId)
                    .findFirst();
    }


    public static ShowcaseBody findShowcaseBody(Realm realm, int showcaseId) {
        return realm.where(ShowcaseBody.class)
                .equalTo("identifier", showcaseId)
                .findFirst();
    }

    /**
     * Opens at most one transaction for the whole list. The list itself must not be null, while
     * null elements are skipped by fixChannel.
     */
    public static void fixChannels(Realm realm, List<Channel> channels, boolean startTransaction) {
        if(startTransaction) {
            realm.beginTransaction();
        }

        for(Channel channel : channels) {
            fixChannel(realm, channel, false);
        }

        if(startTransaction) {
            realm.commitTransaction();
        }
    }

    /**
     * Stores the channel and points every stored ObtaniaSet with a matching channelId at the managed
     * copy.
     */
    public static void fixChannel(Realm realm, Channel channel, boolean startTransaction) {
        if(channel == null) {
            return;
        }

        if (startTransaction) {
            realm.beginTransaction();
        }

        // Reassigned to the managed copy, so the identifier query and the set links below refer to
        // the stored channel rather than the caller's instance.
        channel = realm.copyToRealmOrUpdate(channel);

        // Sets stored earlier than their channel are found through channelId, so channels and sets
        // can arrive in either order.
        RealmResults<ObtaniaSet> obtaniaSets = realm.where(ObtaniaSet.class)
                .equalTo("channelId", channel.realmGet$identifier())
                .findAll();

        if(obtaniaSets != null && obtaniaSets.size() > 0) {
            for(ObtaniaSet obtaniaSet : obtaniaSets) {
                obtaniaSet.realmSet$channel(channel);
                realm.copyToRealmOrUpdate(obtaniaSet);
            }
        }

        if (startTransaction) {
            realm.commitTransaction();
        }
    }

    /**
     * Same batching as fixChannels: one optional transaction around all sets, with each set fixed
     * with its own transaction turned off.
     */
    public static void fixObtaniaSets(Realm realm, List<ObtaniaSet> obtaniaSets, boolean startTransaction) {
        if(startTransaction) {
            realm.beginTransaction();
        }

        for (ObtaniaSet obtaniaSet : obtaniaSets) {
            fixObtaniaSet(realm, obtaniaSet, false);
        }

        if(startTransaction) {
            realm.commitTransaction();
        }
    }

    public static void fixObtaniaSet(Realm realm, ObtaniaSet obtaniaSet, boolean startTransaction) {
        if (obtaniaSet == null) {
            return;
        }

        if (startTransaction) {
            realm.beginTransaction();
        }

        // The incoming channel is kept aside and the link is cleared before copying, so
        // copyToRealmOrUpdate writes only the set and not its embedded channel. This also clears
        // the channel on the caller's object.
        Channel channel = obtaniaSet.realmGet$channel();
        obtaniaSet.realmSet$channel(null);
        obtaniaSet = realm.copyToRealmOrUpdate(obtaniaSet);
        // A channel already stored under the set's channelId takes priority over the one that came
        // with the set.
        obtaniaSet.realmSet$channel(realm.where(Channel.class)
                .equalTo("identifier", obtaniaSet.realmGet$channelId())
                .findFirst());

        // Fall back to the set's own channel when none is stored yet
        if (obtaniaSet.realmGet$channel() == null && channel != null) {
            channel = realm.copyToRealmOrUpdate(channel);
            obtaniaSet.realmSet$channel(channel);
        }

        // Quidds are matched by obtaniaSetIdentifier, so quidds stored before their set get linked
        // here.
        RealmResults<Obtania> quidds = realm.where(Obtania.class)
                .equalTo("obtaniaSetIdentifier", obtaniaSet.realmGet$identifier())
                .findAll();

        if(quidds != null && quidds.size() > 0) {
            for(Obtania obtania : quidds) {
                // The set gets the obtania through addObtania, the obtania gets the set through
                // updateObtaniaSet, and the obtania is written back.
                obtaniaSet.addObtania(obtania);
                obtania.updateObtaniaSet(obtaniaSet);
                realm.copyToRealmOrUpdate(obtania);
            }
        }

        // Written last so the obtania links added in the loop are saved with the set.
        realm.copyToRealmOrUpdate(obtaniaSet);

        if (startTransaction) {
            realm.commitTransaction();
        }
    }

    /**
     * Batch variant; Java picks this overload or the single-item one by the argument type, a List
     * or a single Obtania.
     */
    public static void fixObtania(Realm realm, List<Obtania> quidds, boolean startTransaction) {
        if(startTransaction) {
            realm.beginTransaction();
        }

        for(Obtania obtania : quidds) {
            fixObtania(realm, obtania, false);
        }

        if(startTransaction) {
            realm.commitTransaction();
        }
    }

    /**
     * Stores the obtania and links it both ways with its set when that set is already stored.
     */
    public static void fixObtania(Realm realm, Obtania obtania, boolean startTransaction) {
        if(obtania == null) {
            return;
        }

        if (startTransaction) {
            realm.beginTransaction();
        }

        // Stored first, so the obtania is saved even when its set is absent and the linking step
        // is skipped.
        obtania = realm.copyToRealmOrUpdate(obtania);
        ObtaniaSet obtaniaSet = realm.where(ObtaniaSet.class)
                .equalTo("identifier", obtania.realmGet$obtaniaSetIdentifier())
                .findFirst();

        // With no stored set, the obtania stays saved but unlinked; the transaction is still
        // committed if this call opened it.
        if (obtaniaSet == null) {
            if (startTransaction) {
                realm.commitTransaction();
            }
            return;
        }



        // Links both ways, then writes both objects back.
        obtaniaSet.addObtania(obtania);
        obtania.updateObtaniaSet(obtaniaSet);
        realm.copyToRealmOrUpdate(obtaniaSet);
        realm.copyToRealmOrUpdate(obtania);

        if (startTransaction) {
            realm.commitTransaction();
        }
    }

    /**
     * Batch variant with the same single optional transaction around all prints.
     */
    public static void fixObtaniaPrints(Realm realm, List<ObtaniaPrint> obtaniaPrints, boolean startTransaction) {
        if(startTransaction) {
            realm.beginTransaction();
        }

        for(ObtaniaPrint obtaniaPrint : obtaniaPrints) {
            fixObtaniaPrint(realm, obtaniaPrint, false);
        }

        if(startTransaction) {
            realm.commitTransaction();
        }
    }

    /**
     * Stores the print and links it to its obtania when that obtania is already stored.
     */
    public static void fixObtaniaPrint(Realm realm, ObtaniaPrint obtaniaPrint, boolean startTransaction) {
        if(obtaniaPrint == null) {
            return;
        }

        if (startTransaction) {
            realm.beginTransaction();
        }

        // From here on the managed copy is used, so the obtania link is set on the stored print.
        obtaniaPrint = realm.copyToRealmOrUpdate(obtaniaPrint);
        Obtania obtania = realm.where(Obtania.class)
                .equalTo("identifier", obtaniaPrint.getObtaniaId())
                .findFirst();

        // As in fixObtania, a missing obtania leaves the print saved and unlinked, and an opened
        // transaction is still committed.
        if (obtania == null) {
            if (startTransaction) {
                realm.commitTransaction();
            }
            return;
        }

        obtaniaPrint.realmSet$obtania(obtania);
        realm.copyToRealmOrUpdate(obtaniaPrint);

        if (startTransaction) {
            realm.commitTransaction();
        }
    }

    /**
     * Always opens and commits its own transaction, so it must not be called while a write
     * transaction is already open on this Realm.
     */
    public static void saveOrUpdateUser(Realm realm, User user) {
       saveOrUpdateUser(realm, user, true);
    }

    public static void saveOrUpdateUser(Realm realm, User user, boolean startTransaction) {
        // A null user or realm is ignored before any transaction is opened.
        if(user == null || realm == null) {
            return;
        }

        if(startTransaction) {
            realm.beginTransaction();
        }

        // The local user's record is written as received. Any other user is merged field by field
        // into the stored record, so stored fields not copied below keep their values. These
        // setters run on a managed object, which needs the open transaction.
        boolean isLoggedInUser = user.realmGet$identifier() == AppPrefs.getLocalUserId();

        if (!isLoggedInUser) {
            User tempUser = RealmUtils.findUser(realm, user.realmGet$identifier());

            if(tempUser == null) {
                // With no stored record, a new User holding only the identifier is filled from the
                // incoming fields.
                tempUser = new User(user.realmGet$identifier());
            }

            tempUser.realmSet$username(user.realmGet$username());
            tempUser.realmSet$isBlocked(user.realmGet$isBlocked());
            tempUser.realmSet$countFriends(user.realmGet$countFriends());
            tempUser.realmSet$countPrints(user.realmGet$countPrints());
            tempUser.realmSet$countSetsCompleted(user.realmGet$countSetsCompleted());
            tempUser.realmSet$countTrades(user.realmGet$countTrades());
            tempUser.realmSet$isModerator(user.realmGet$isModerator());
            tempUser.realmSet$isReported(user.realmGet$isReported());
            tempUser.realmSet$joinDateTimestamp(user.realmGet$joinDateTimestamp());
            tempUser.realmSet$blurb(user.realmGet$blurb());
            tempUser.setImageNameProfile(user.getImageNameProfile());
            tempUser.setFriendRequestStatus(user.getFriendRequestStatus());
            user = tempUser;
        }

        realm.copyToRealmOrUpdate(user);

        if(startTransaction) {
            realm.commitTransaction();
        }
    }
}
