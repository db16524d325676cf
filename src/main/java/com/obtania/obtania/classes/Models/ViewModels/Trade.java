/*
 * A Realm-persisted trade between two users, keyed by identifier, that records each side's offered
 * prints, both users' acceptance flags, a status ordinal and timestamps. updateTrade changes this
 * state as chat messages arrive, and the sanitize methods later move unfinished trades to Executed
 * or Expired. Most getters decide which stored side is the local user by comparing the AppPrefs
 * local user id with userA, so "local" and "remote" accessors swap sides accordingly. Getters
 * return fresh empty objects instead of null, and the nested DiffCallback and
 * ComparatorModifiedDate support list display and sorting.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.ListDiffCallback;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaTimeUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.net.URLDecoder;
import java.util.Comparator;

public class Trade extends RealmObject
{
    public Trade()
    {

    }
    
    /**
     * Equality depends only on identifier, so two copies of one trade with different status or
     * prints are equal; DiffCallback checks the other fields separately.
     */
    @Override
    public boolean equals(Object obj)
    {
        if(obj == null) return false;
        if(!(obj instanceof Trade)) return false;

        Trade other = (Trade)obj;

        return other.identifier == this.identifier;
    }

    public int getTradeId()
    {
        return identifier;
    }

    public Chat getChat()
    {
        return chat;
    }

    public int getUserIdA()
    {
        return this.userIdA;
    }

    public int getUserIdB()
    {
        return this.userIdB;
    }

    public User getUserA()
    {
        return this.userA == null ? new User() : this.userA;
    }

    public User getUserB()
    {
        return this.userB == null ? new User() : this.userB;
    }

    public Enums.TradeStatus getStatus()
    {
        // A stored ordinal outside the enum's range, such as -1 or one left over from a removed
        // constant, maps to TradeStatus.fallback() instead of throwing.
        if(tradeStatusOrdinal < 0 || tradeStatusOrdinal >= Enums.TradeStatus.values().length)
        {
            return Enums.TradeStatus.fallback();
        }
        else
        {
            return Enums.TradeStatus.values()[tradeStatusOrdinal];
        }
    }
    public String getLocalizedStatus()
    {
        switch (getStatus())
        {
            case Executed:
                // Fixed resource strings are shown for the final statuses; both ended states share
                // one string.
                return ObtaniaApplication.getResourceString(2131755233);
            case Expired:
                return ObtaniaApplication.getResourceString(2131755069);
            case UserAEnded:
            case UserBEnded:
                return ObtaniaApplication.getResourceString(2131755068);
            case Active:
                // For an active trade, the remaining time, expirationDate / 1000 minus the current
                // millis, is passed to sdfUTC_HHmmss.format as a millisecond value.
                return ObtaniaTimeUtils.sdfUTC_HHmmss.format((long)(expirationDate / 1000 - System.currentTimeMillis()));
            default:
                // Any other status, Unknown included, gets a generic resource string.
                return ObtaniaApplication.getResourceString(2131755331);
        }
    }

    public void setStatus(Enums.TradeStatus status) {
        // Only the enum ordinal is stored, so reordering TradeStatus constants changes the meaning
        // of statuses already saved.
        this.tradeStatusOrdinal = status.ordinal();
    }

    /**
     * Realm primary key; copyToRealmOrUpdate uses it to replace the stored row for the same trade.
     */
    @PrimaryKey
    @SerializedName("id")
    public int identifier;

    @SerializedName("st")
    int tradeStatusOrdinal;

    @SerializedName("ts-e")
    long endedDate;
    /**
     * The code treats this value divided by 1000 as milliseconds, and buildLocalTrade stores -1
     * when there is no known expiry.
     */
    @SerializedName("ts-x")
    long expirationDate;
    @SerializedName("ts")
    long timestamp;

    @SerializedName("id-ua")
    int userIdA;
    @SerializedName("id-ub")
    int userIdB;

    @SerializedName("ua")
    User userA;
    @SerializedName("ub")
    User userB;

    @SerializedName("uaa")
    boolean userAcceptedA;
    @SerializedName("uba")
    boolean userAcceptedB;

    @SerializedName("p-ua")
    RealmList<ObtaniaPrint> printsBelongingToUserA;
    @SerializedName("p-ub")
    RealmList<ObtaniaPrint> printsBelongingToUserB;

    @SerializedName("cht")
    Chat chat;

    public Enums.TradeStatus getTradeStatus()
    {
        // Reads the same ordinal as getStatus but through TradeStatus.getByOrdinal; the sanitize
        // and update logic uses this one.
        return Enums.TradeStatus.getByOrdinal(tradeStatusOrdinal);
    }

    public long getExpirationDateInMilliseconds()
    {
        // Integer division: a stored 5,000,000,000 gives 5,000,000 ms.
        return this.expirationDate / 1000;
    }

    public String getUserEndedName()
    {
        // When the local user ended the trade, a resource string is returned instead of their
        // name.
        switch (getStatus())
        {
            case UserAEnded:
                return this.userIdA == AppPrefs.getInstance().retrieveLocalUserId() ?
                        ObtaniaApplication.getResourceString(2131755138) : this.getUserA().name;
            case UserBEnded:
                return this.userIdB == AppPrefs.getInstance().retrieveLocalUserId() ?
                        ObtaniaApplication.getResourceString(2131755138) : this.getUserB().name;

            default:
                // Returned for every status other than the two ended states.
                return "UNKNOWN";
        }
    }

    public boolean wasEnded()
    {
        return this.getStatus() == Enums.TradeStatus.UserAEnded ||
               this.getStatus() == Enums.TradeStatus.UserBEnded;
    }

    public boolean wasSuccessful()
    {
        return this.getStatus() == Enums.TradeStatus.Executed;
    }

    public boolean isExpired()
    {
        if(this.getStatus() == Enums.TradeStatus.Expired)
        {
            return true;
        }

        // A trade counts as expired once its expiry in milliseconds is before the current time,
        // even when its status is still Active.
        return this.getExpirationDateInMilliseconds() >= System.currentTimeMillis() ? false : true;
    }

    private boolean isLocalUserA()
    {
        // Compares against the stored userA object's identifier, not userIdA; when userA is null
        // the fresh User from getUserA is compared instead.
        return (AppPrefs.getInstance().retrieveLocalUserId() == getUserA().identifier);
    }

    public boolean getLocalUserAccepted()
    {
        return isLocalUserA() ? userAcceptedA : userAcceptedB;
    }

    public boolean getRemoteUserAccepted()
    {
        return isLocalUserA() ? userAcceptedB : userAcceptedA;
    }

    public User getLocalUser()
    {
        return (isLocalUserA() ? getUserA() : getUserB());
    }

    public User getRemoteUser()
    {
        return (isLocalUserA() ? getUserB() : getUserA());
    }

    public RealmList<ObtaniaPrint> getPrintsBelongingToUserB()
    {
        // The empty list is new and not assigned to the field, so adding to it does not change the
        // trade.
        return this.printsBelongingToUserB == null ? new RealmList<>() : this.printsBelongingToUserB;
    }
    public RealmList<ObtaniaPrint> getPrintsBelongingToUserA()
    {
        return this.printsBelongingToUserA == null ? new RealmList<>() : this.printsBelongingToUserA;
    }
    public RealmList<ObtaniaPrint> getPrintsBeingTradedToLocalUser()
    {
        RealmList<ObtaniaPrint> toReturn = isLocalUserA() ? this.printsBelongingToUserB : this.printsBelongingToUserA;
        return toReturn == null ? new RealmList<>() : toReturn;
    }
    public RealmList<ObtaniaPrint> getPrintsBeingTradedToRemoteUser()
    {
        RealmList<ObtaniaPrint> toReturn = isLocalUserA() ? this.printsBelongingToUserA : this.printsBelongingToUserB;
        return toReturn == null ? new RealmList<>() : toReturn;
    }
    public RealmList<ObtaniaPrint> getPrintsBelongingToUser(int userId)
    {
        RealmList<ObtaniaPrint> toReturn = null;

        // If both ids match, B's list wins because it is checked second; an id that matches
        // neither side gives an empty list.
        if(userId == this.userIdA) toReturn = this.printsBelongingToUserA;
        if(userId == this.userIdB) toReturn = this.printsBelongingToUserB;

        return toReturn == null ? new RealmList<>() : toReturn;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public int getOtherUserId(int localUserId)
    {
        // An id that matches neither side returns userIdA.
        return this.userIdA == localUserId ? this.userIdB : this.userIdA;
    }

    public void updateTrade(Realm realm, int fromUserId, int messageTypeId, Message tradeMessage)
    {
        // Only active trades react to messages; once executed, expired or ended, later messages
        // are ignored.
        if(getTradeStatus() != Enums.TradeStatus.Active) return;

        switch (Enums.MessageType.getTypeForId(messageTypeId))
        {
            case TradeAddedMySide:
            case TradeAddedTheirSide:
                // The attachment is URL-decoded JSON describing the print being added.
                ObtaniaPrint addedPrint = GsonUtils.fromJson(URLDecoder.decode(tradeMessage.attachment), ObtaniaPrint.class);
                if(addedPrint != null)
                {
                    // Reuses the print already stored in this realm by identifier so the list
                    // links to one managed object; if it is missing it is copied in, which needs
                    // an open write transaction.
                    ObtaniaPrint piggy = realm.where(ObtaniaPrint.class).equalTo("identifier", addedPrint.identifier).findFirst();
                    if(piggy == null) piggy = realm.copyToRealmOrUpdate(addedPrint);
                    // The print is placed on a side by its own userId, not by which user sent the
                    // message; a print owned by neither user is not added.
                    if (this.userIdA == piggy.userId)
                    {
                        if (this.printsBelongingToUserA == null) this.printsBelongingToUserA = new RealmList<>();
                        this.printsBelongingToUserA.add(piggy);

                    } else if (this.userIdB == piggy.userId)
                    {
                        if (this.printsBelongingToUserB == null) this.printsBelongingToUserB = new RealmList<>();
                        this.printsBelongingToUserB.add(piggy);
                    }
                }
                break;
            case TradeRemovedMySide:
            case TradeRemovedTheirSide:
                // The removal attachment is URL-decoded JSON whose "id" is the print and "id-u" is
                // its owner.
                JsonObject obj = GsonUtils.fromJson(URLDecoder.decode(tradeMessage.attachment), JsonObject.class);
                int printId = obj.get("id").getAsInt();
                int userId = obj.get("id-u").getAsInt();
                if (this.userIdA == userId)
                {
                    if (this.printsBelongingToUserA == null) this.printsBelongingToUserA = new RealmList<>();
                    // The loop runs backwards so removing index i does not shift items not yet
                    // checked, and every duplicate of the print id is removed.
                    for (int i = this.printsBelongingToUserA.size() - 1; i >= 0; i--)
                    {
                        if (this.printsBelongingToUserA.get(i).identifier == printId)
                            this.printsBelongingToUserA.remove(i);
                    }
                }
                else if (this.userIdB == userId)
                {
                    if (this.printsBelongingToUserB == null) this.printsBelongingToUserB = new RealmList<>();
                    for (int i = this.printsBelongingToUserB.size() - 1; i >= 0; i--)
                    {
                        if (this.printsBelongingToUserB.get(i).identifier == printId)
                            this.printsBelongingToUserB.remove(i);
                    }
                }
                break;

            case TradeAccepted:
                // The sender's flag is set; a sender matching neither user changes no flag.
                if(this.userIdA == fromUserId)
                {
                    this.userAcceptedA = true;
                }
                else if(this.userIdB == fromUserId)
                {
                    this.userAcceptedB = true;
                }

                // Check whether we can set this trade as Executed
                if(this.userAcceptedA && this.userAcceptedB)
                {
                    this.setStatus(Enums.TradeStatus.Executed);
                }
                break;
            case TradeUnaccepted:
                // Clearing a flag leaves the status Active, since a trade is only executed while
                // both flags hold.
                if(this.userIdA == fromUserId)
                {
                    this.userAcceptedA = false;
                }
                else if(this.userIdB == fromUserId)
                {
                    this.userAcceptedB = false;
                }
                break;
            case TradeEnded:
                if(this.userIdA == fromUserId)
                {
                    this.setStatus(Enums.TradeStatus.UserAEnded);
                }
                else if(this.userIdB == fromUserId)
                {
                    this.setStatus(Enums.TradeStatus.UserBEnded);
                }

                // The end time is recorded even when the sender matches neither user and the
                // status stays Active.
                this.endedDate = tradeMessage.getTimestamp();
                break;

        }
    }

    /**
     * Creates an active trade with the referenced user as side A and the local user as side B,
     * linked to a chat built from the message, then stores it with copyToRealmOrUpdate, which
     * needs an open write transaction and returns the managed copy.
     */
    public static Trade buildLocalTrade(Realm realm, int tradeId, int referencedUserId, Message message)
    {
        Chat chat = Chat.buildLocalChat(realm, referencedUserId, message);

        Trade trade = new Trade();
        trade.identifier = tradeId;
        trade.userIdA = referencedUserId;
        trade.userIdB = AppPrefs.getLocalUserId();
        // Either user may be missing from the realm, leaving the field null; getUserA and getUserB
        // then return empty Users.
        trade.userA = realm.where(User.class).equalTo("identifier", trade.userIdA).findFirst();
        trade.userB = realm.where(User.class).equalTo("identifier", trade.userIdB).findFirst();
        // -1 marks no known expiry, which sanitizeTradeStatus skips when deciding expiry.
        trade.expirationDate = -1;
        trade.timestamp = message.getTimestamp();
        trade.chat = chat;

        trade.printsBelongingToUserA = new RealmList<>();
        trade.printsBelongingToUserB = new RealmList<>();

        trade.setStatus(Enums.TradeStatus.Active);

        return realm.copyToRealmOrUpdate(trade);
    }

    public static void sanitizeAllTradeStatuses()
    {
        Realm realm = ObtaniaApplication.getDefaultRealm();
        RealmResults<Trade> trades = realm.where(Trade.class).findAll();

        // All trades are checked in one transaction using a single now value, so every trade is
        // compared against the same moment.
        realm.beginTransaction();
        final long now = System.currentTimeMillis();
        for(Trade t : trades)
        {
            sanitizeTradeStatus(t, now);
        }
        realm.copyToRealmOrUpdate(trades);
        realm.commitTransaction();
    }

    public static void sanitizeTradeStatus(int tradeId)
    {
        Realm realm = ObtaniaApplication.getDefaultRealm();

        final Trade trade = realm.where(Trade.class).equalTo("identifier", tradeId).findFirst();

        // An unknown trade id does nothing and opens no transaction.
        if(trade == null) return;
        realm.beginTransaction();
        sanitizeTradeStatus(trade, System.currentTimeMillis());
        realm.copyToRealmOrUpdate(trade);
        realm.commitTransaction();
    }

    /**
     * Applies the status rules to one trade; it writes to the object, so the callers run it inside
     * a transaction.
     */
    private static void sanitizeTradeStatus(Trade trade, long now)
    {
        Enums.TradeStatus status = trade.getTradeStatus();

        // Check for trades without a final status
        if(status != Enums.TradeStatus.Executed)
        {
            // Any status other than Executed, ended ones included, becomes Executed when both
            // users have accepted.
            if(trade.getLocalUserAccepted() && trade.getRemoteUserAccepted())
            {
                // We are okay as executed
                trade.setStatus(Enums.TradeStatus.Executed);
            }
            else if(status == Enums.TradeStatus.Unknown || status == Enums.TradeStatus.Active)
            {
                status = trade.getTradeStatus();
                // Unknown always becomes Expired; Active becomes Expired only with a real expiry
                // that has passed, e.g. expirationDate 5,000,000,000 gives 5,000,000 ms, so it
                // expires when now is 6,000,000 ms.
                if((status == Enums.TradeStatus.Unknown) ||
                        ((status == Enums.TradeStatus.Active) && (trade.expirationDate != -1) && (trade.getExpirationDateInMilliseconds() <= now)))
                {
                    trade.setStatus(Enums.TradeStatus.Expired);
                }
            }
        }
    }

    /**
     * Lets a list diff match rows by trade id and redraw a row when any displayed field changes.
     */
    public static class DiffCallback extends ListDiffCallback<Trade>
    {
        @Override
        public boolean areItemsTheSame(Trade oldItem, Trade newItem) {
            return oldItem.identifier == newItem.identifier;
        }

        @Override
        public boolean areContentsTheSame(Trade oldItem, Trade newItem) {

            boolean chatEqual;
            // Null-aware chat comparison: two missing chats count as equal, and one missing chat
            // does not.
            if(oldItem.getChat() != null)
            {
                chatEqual = oldItem.getChat().equals(newItem.getChat());
            }
            else
            {
                chatEqual = newItem.getChat() == null;
            }

            // Only the number of prints on each side is compared, with a null list counting as 0,
            // so swapping one print for another of the same count does not count as a content
            // change.
            int oldCount = oldItem.printsBelongingToUserA == null ? 0 : oldItem.printsBelongingToUserA.size();
            int oldCountB = oldItem.printsBelongingToUserB == null ? 0 : oldItem.printsBelongingToUserB.size();
            int newCount = newItem.printsBelongingToUserA == null ? 0 : newItem.printsBelongingToUserA.size();
            int newCountB = newItem.printsBelongingToUserB == null ? 0 : newItem.printsBelongingToUserB.size();

            return oldItem.equals(newItem) &&
                    oldItem.expirationDate == newItem.expirationDate &&
                    oldItem.timestamp == newItem.timestamp &&
                    oldItem.tradeStatusOrdinal == newItem.tradeStatusOrdinal &&
                    oldItem.userAcceptedA == newItem.userAcceptedA &&
                    oldItem.userAcceptedB == newItem.userAcceptedB &&
                    oldCount == newCount &&
                    oldCountB == newCountB &&
                    chatEqual;
        }
    }

    public static class ComparatorModifiedDate implements Comparator<Trade>
    {
        public ComparatorModifiedDate()
        {

        }

        @Override
        public int compare(Trade o1, Trade o2) {
            // Sorts ascending by the chat's modifiedDate; both trades must have a non-null chat.
            return (Long.valueOf(o1.getChat().modifiedDate).compareTo(Long.valueOf(o2.getChat().modifiedDate)));
        }
    }
}
