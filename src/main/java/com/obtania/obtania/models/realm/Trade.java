/*
 * Stores in Realm a trade between two users, A and B, each with an accepted flag and a list of the
 * prints they offer, plus a status kept as an ordinal of Enums.TradeStatus. buildLocalTrade
 * creates an Active trade with the local user as B. updateTrade then applies incoming trade
 * messages (accept, unaccept, add or remove a print, end) only while the status is Active, and
 * sets Executed once both flags are true. Most accessors decide local versus remote by comparing
 * the linked user A's identifier with the local user id from AppPrefs. sanitizeAllTradeStatuses
 * rewrites every stored status in one transaction.
 */
package com.obtania.obtania.models.realm;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.R;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.gson.utils.GsonUtils;
import com.obtania.obtania.models.realm.managers.RealmManager;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.net.URLDecoder;

public class Trade extends RealmObject {
    /**
     * Primary key: copyToRealmOrUpdate in buildLocalTrade and sanitizeAllTradeStatuses replaces a
     * stored trade with the same id, and equals compares only this field.
     */
    @PrimaryKey
    @SerializedName("id") public int                   identifier;
    /**
     * The raw ids decide which side a message or print belongs to in updateTrade and
     * getPrintsBelongingToUser, while isLocalUserA reads the linked userA's identifier instead.
     */
    @SerializedName("id-ua")                  int      userIdA;
    @SerializedName("id-ub")                  int      userIdB;
    @SerializedName("ua")                     User     userA;
    @SerializedName("ub")                     User     userB;
    @SerializedName("ts-e")                   long     endedDate;
    /**
     * The value -1 means no expiration is set, and sanitizeTradeStatus skips expiry for it;
     * readers divide it by 1000 before comparing it with System.currentTimeMillis().
     */
    @SerializedName("ts-x")                   long     expirationDate;
    @SerializedName("ts")                     long     timestamp;
    @SerializedName("uaa")                    boolean  userAcceptedA;
    @SerializedName("uba")                    boolean  userAcceptedB;
    /**
     * Kept as an ordinal: getTradeStatus maps it back through Enums.TradeStatus.getByOrdinal and
     * setStatus writes status.ordinal(), so reordering the enum changes what stored trades mean.
     */
    @SerializedName("st")                     int      tradeStatusOrdinal;
    @SerializedName("cht")                    Chat     chat;
    @SerializedName("p-ua")                   RealmList<ObtaniaPrint> printsBelongingToUserA;
    @SerializedName("p-ub")                   RealmList<ObtaniaPrint> printsBelongingToUserB;

    public Trade() { }

    /**
     * The remote sender becomes user A and the local user is always B. Both User rows are looked
     * up in the same realm; a missing row leaves the link null, which getUserA and getUserB cover.
     * copyToRealmOrUpdate needs the caller to hold a write transaction, and callers should use the
     * managed copy it returns.
     */
    public static Trade buildLocalTrade(Realm realm, int tradeId, int userIdA, Message message) {
        Trade trade = new Trade();
        trade.identifier = tradeId;
        trade.userIdA = userIdA;
        trade.userIdB = AppPrefs.getLocalUserId();
        trade.userA = realm.where(User.class).equalTo("identifier", trade.userIdA).findFirst();
        trade.userB = realm.where(User.class).equalTo("identifier", trade.userIdB).findFirst();
        trade.expirationDate = -1L;
        trade.timestamp = message.getTimestamp();
        trade.printsBelongingToUserA = new RealmList<>();
        trade.printsBelongingToUserB = new RealmList<>();
        trade.setStatus(Enums.TradeStatus.Active);
        return realm.copyToRealmOrUpdate(trade);
    }

    @Override
    public boolean equals(Object obj) {
        // True only for a Trade with the same identifier; null and other types give false.
        return !(obj == null || !(obj instanceof Trade)) && (((Trade) obj).identifier == identifier);
    }

    public Chat getChat() {
        return chat;
    }

    public User getLocalUser() {
        // When userA's id is not the local id, B is taken as local without checking B.
        return (isLocalUserA())
                ? getUserA()
                : getUserB();
    }

    public int getOtherUserId(final int userId) {
        // Returns userIdB when userId is A, otherwise userIdA, so an id on neither side yields A's
        // id.
        return (getUserIdA() == userId)
                ? userIdB
                : getUserIdA();
    }

    public RealmList<ObtaniaPrint> getPrintsBeingTradedToLocalUser() {
        // Returns the other side's prints, since these move to the local user; a null list becomes
        // a new unmanaged empty list that is not saved back.
        RealmList<ObtaniaPrint> prints = isLocalUserA()
                ? printsBelongingToUserB
                : printsBelongingToUserA;
        return prints == null ? new RealmList<>() : prints;
    }

    public RealmList<ObtaniaPrint> getPrintsBeingTradedToRemoteUser() {
        // Returns the local side's own prints, which go to the remote user, with the same
        // empty-list fallback.
        RealmList<ObtaniaPrint> prints = isLocalUserA()
                ? printsBelongingToUserA
                : printsBelongingToUserB;
        return prints == null ? new RealmList<>() : prints;
    }

    /**
     * B is checked after A, so if both ids match, B's list is returned; an id matching neither
     * side gets an empty list.
     */
    public RealmList<ObtaniaPrint> getPrintsBelongingToUser(final int userId) {
        RealmList<ObtaniaPrint> prints = null;

        if (userId == getUserIdA())
        {
            prints = printsBelongingToUserA;
        }

        if (userId == userIdB)
        {
            prints = printsBelongingToUserB;
        }

        return (prints == null) ? new RealmList<>() : prints;
    }

    public User getRemoteUser() {
        return isLocalUserA()
                ? getUserB()
                : getUserA();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTradeId() {
        return identifier;
    }

    public Enums.TradeStatus getTradeStatus() {
        return Enums.TradeStatus.getByOrdinal(tradeStatusOrdinal);
    }

    public void setStatus(Enums.TradeStatus status) {
        this.tradeStatusOrdinal = status.ordinal();
    }

    public User getUserA() {
        // A missing link yields a new unsaved User instead of null, so callers can read fields
        // without a null check.
        return (userA == null)
                ? new User()
                : userA;
    }

    public User getUserB() {
        return (userB == null)
                ? new User()
                : userB;
    }

    public int getUserIdA() {
        return userIdA;
    }

    // The accessors below are the older trade screens' (EditTrade, its sheet and cell adapter).

    public int getUserIdB() {
        return userIdB;
    }

    public long getExpirationDateInMilliseconds() {
        // Divides the stored value by 1000; isExpired and sanitizeTradeStatus compare the result
        // with System.currentTimeMillis().
        return expirationDate / 1000;
    }

    public boolean wasEnded() {
        // Only the two ended-by-a-side statuses count; Expired and Executed do not.
        return getTradeStatus() == Enums.TradeStatus.UserAEnded
                || getTradeStatus() == Enums.TradeStatus.UserBEnded;
    }

    public boolean wasSuccessful() {
        return getTradeStatus() == Enums.TradeStatus.Executed;
    }

    /**
     * An explicit Expired status wins. Otherwise there is no -1 check: with expirationDate -1,
     * integer division gives -1/1000 = 0, which is below any current time, so the method returns
     * true.
     */
    public boolean isExpired() {
        if (getTradeStatus() == Enums.TradeStatus.Expired) {
            return true;
        }
        return getExpirationDateInMilliseconds() < System.currentTimeMillis();
    }

    /**
     * The name of the side that ended the trade; the local user shows as the fixed label the main
     * screens use for them (R.string.you; the older model read a resource number of another build).
     */
    public String getUserEndedName() {
        // Only UserAEnded and UserBEnded name a side; every other status returns the literal
        // UNKNOWN.
        switch (getTradeStatus()) {
            case UserAEnded:
                return userIdA == AppPrefs.getInstance().retrieveLocalUserId()
                        ? ResourceManager.getResourceString(R.string.you) : getUserA().name;
            case UserBEnded:
                return userIdB == AppPrefs.getInstance().retrieveLocalUserId()
                        ? ResourceManager.getResourceString(R.string.you) : getUserB().name;
            default:
                return "UNKNOWN";
        }
    }

    public boolean getLocalUserAccepted() {
        // Both flags follow isLocalUserA, so they swap together with getLocalUser and
        // getRemoteUser.
        return isLocalUserA() ? userAcceptedA : userAcceptedB;
    }

    public boolean getRemoteUserAccepted() {
        return isLocalUserA() ? userAcceptedB : userAcceptedA;
    }

    public static void sanitizeAllTradeStatuses() {
        // Loads every Trade from the default realm and changes statuses on the managed objects
        // inside one transaction. now is read once, so every trade is judged against the same
        // instant.
        Realm realm = RealmManager.getDefaultRealm();
        RealmResults<Trade> trades = realm.where(Trade.class).findAll();

        realm.beginTransaction();
        final long now = System.currentTimeMillis();
        for (Trade t : trades) {
            sanitizeTradeStatus(t, now);
        }
        realm.copyToRealmOrUpdate(trades);
        realm.commitTransaction();
    }

    /**
     * Executed trades are never changed. Mutual acceptance is checked before expiry, so an
     * accepted trade past its date still becomes Executed; this also applies to ended or expired
     * trades. Unknown always becomes Expired. Active becomes Expired only when an expiration is
     * set (not -1) and its divided value is at or before now.
     */
    private static void sanitizeTradeStatus(Trade trade, long now) {
        Enums.TradeStatus status = trade.getTradeStatus();
        if (status != Enums.TradeStatus.Executed) {
            if (trade.getLocalUserAccepted() && trade.getRemoteUserAccepted()) {
                trade.setStatus(Enums.TradeStatus.Executed);
            } else if (status == Enums.TradeStatus.Unknown
                    || (status == Enums.TradeStatus.Active && trade.expirationDate != -1 && trade.getExpirationDateInMilliseconds() <= now)) {
                trade.setStatus(Enums.TradeStatus.Expired);
            }
        }
    }

    private boolean isLocalUserA() {
        // Compares against the linked userA, not userIdA; with no link, the fallback User from
        // getUserA is compared.
        return AppPrefs.getInstance().retrieveLocalUserId() == getUserA().identifier;
    }

    public void updateTrade(Realm realm, int userId, int messageTypeId, Message message) {
        // Every message is ignored unless the trade is Active. Fields change in place, so for a
        // managed trade the caller must hold a write transaction.
        if (getTradeStatus() != Enums.TradeStatus.Active) {
            return;
        }

        switch (Enums.MessageType.getTypeForId(messageTypeId)) {
            case TradeAccepted: {
                // A sender on neither side changes no flag, but the Executed check below still
                // runs.
                if (getUserIdA() == userId) { // if User A is accepting
                    userAcceptedA = true;
                } else { // if User B is accepting
                    if (userIdB == userId) {
                        userAcceptedB = true;
                    }
                }
                if (userAcceptedA && userAcceptedB) {
                    setStatus(Enums.TradeStatus.Executed);
                }
            }
            break;

            case TradeAddedMySide:
            case TradeAddedTheirSide: {
                // The attachment is a URL-encoded JSON print; a parse result of null skips the
                // message.
                String obtaniaPrintJsonString = URLDecoder.decode(message.attachment);
                ObtaniaPrint obtaniaPrint = GsonUtils.fromJson(obtaniaPrintJsonString, ObtaniaPrint.class);

                if (obtaniaPrint != null) {
                    // Reuse the print already stored in Realm, otherwise copy it into Realm
                    ObtaniaPrint realmObject = realm.where(ObtaniaPrint.class)
                            .equalTo("identifier", obtaniaPrint.identifier)
                            .findFirst();

                    if (realmObject == null) {
                        realmObject = realm.copyToRealmOrUpdate(obtaniaPrint);
                    }

                    // The print's own userId, not the sender, picks the list. A print owned by
                    // neither user is still copied into Realm but joins no list. Adding does not
                    // check for duplicates, so a repeated message adds the print again.
                    if (getUserIdA() == realmObject.userId) {
                        if (printsBelongingToUserA == null) {
                            printsBelongingToUserA = new RealmList<>();
                        }
                        printsBelongingToUserA.add(realmObject);
                    } else if (userIdB == realmObject.userId) {
                        if (printsBelongingToUserB == null) {
                            printsBelongingToUserB = new RealmList<>();
                        }
                        printsBelongingToUserB.add(realmObject);
                    }
                }
            }
            break;

            case TradeRemovedMySide:
            case TradeRemovedTheirSide: {
                // The attachment holds the print id under "id" and its owner under "id-u"; the
                // owner, not the sender, selects the list.
                JsonObject obj = GsonUtils.fromJson(URLDecoder.decode(message.attachment), JsonObject.class);
                int printId = obj.get("id").getAsInt();
                int userNumber = obj.get("id-u").getAsInt();

                if (getUserIdA() == userNumber) {
                    if (printsBelongingToUserA == null) {
                        printsBelongingToUserA = new RealmList<>();
                    }
                    // Walks backwards so removing index i leaves unvisited indexes in place, and
                    // every copy of printId is removed.
                    for (int i = printsBelongingToUserA.size() - 1; i >= 0; i--) {
                        if (printsBelongingToUserA.get(i).identifier == printId) {
                            printsBelongingToUserA.remove(i);
                        }
                    }
                } else if (userIdB == userNumber) {
                    if (printsBelongingToUserB == null) {
                        printsBelongingToUserB = new RealmList<>();
                    }
                    for (int i = printsBelongingToUserB.size() - 1; i >= 0; i--) {
                        if (printsBelongingToUserB.get(i).identifier == printId) {
                            printsBelongingToUserB.remove(i);
                        }
                    }
                }
            }
            break;

            case TradeUnaccepted:
                // Withdrawing only clears a flag; the status stays Active.
                if (getUserIdA() == userId) { // if User A withdraws, reset the accepted flag
                    userAcceptedA = false;
                } else if (userIdB == userId) { // if User B withdraws, reset the accepted flag
                    userAcceptedB = false;
                }
                break;

            case TradeEnded:
                if (getUserIdA() == userId) { // if User A is ending trade
                    setStatus(Enums.TradeStatus.UserAEnded);
                } else if (userIdB == userId) { // if User B is ending trade
                    setStatus(Enums.TradeStatus.UserBEnded);
                }
                // endedDate is set from the message even when the sender matches neither side and
                // the status stays Active.
                endedDate = message.getTimestamp();
                break;
        }
    }
}
