/*
 * Gson adapter that builds a UserAccount from one flat JSON object; write outputs nothing. read
 * offers each key first to this class's handleJsonElementName, then to a CoinsTypeAdapter handler
 * working on the account's coins, and skips the value if neither takes it. Keys set fields on the
 * account and on its nested user, coins and admin info objects, which are fetched and not created
 * here, so a new UserAccount must already hold them. The nested "admin" object is read by
 * handleAdminInfo.
 */
package com.obtania.obtania.gson.converters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.FriendRequestStatus;
import com.obtania.obtania.models.realm.UserAccount;

import java.io.IOException;

public class UserAccountTypeAdapter extends TypeAdapter<UserAccount> {

    @Override
    public void write(JsonWriter out, UserAccount value) throws IOException {
        // Writing is not supported.
    }

    /**
     * Reads the nested admin object into the account's admin info, skipping unknown keys;
     * beginObject throws if the value is not a JSON object, such as null.
     */
    private void handleAdminInfo(JsonReader in, UserAccount account) throws IOException {
        in.beginObject();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "id":
                    account.realmGet$adminInfo().setAdminId(in.nextInt());
                    break;
                case "id-u":
                    account.realmGet$adminInfo().setUserId(in.nextInt());
                    break;
                case "k":
                    account.realmGet$adminInfo().setAdminType(in.nextInt());
                    break;
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
    }

    @Override
    public UserAccount read(JsonReader in) throws IOException {
        UserAccount account = new UserAccount();
        // The coins adapter keeps no state, so one fresh instance per read only serves to reach
        // its key handler.
        CoinsTypeAdapter coinsAdapter = new CoinsTypeAdapter();
        in.beginObject();
        while (in.hasNext()) {
            String jsonElementName = in.nextName();
            if (!handleJsonElementName(jsonElementName, in, account)) {
                // Account keys are tried first, so "id" is taken by the account handler and never
                // reaches the coins handler's "id" case.
                if (!coinsAdapter.handleJsonElementName(jsonElementName, in, account.realmGet$coins())) {
                    in.skipValue();
                }
            }
        }
        in.endObject();
        return account;
    }

    boolean handleJsonElementName(String jsonElementName, JsonReader in, UserAccount account) throws IOException {
        switch (jsonElementName) {
            case "id-fb":
                account.realmSet$facebookId(in.nextString());
                return true;
            case "frs":
                // The integer is an enum ordinal and is turned into a FriendRequestStatus by
                // getByOrdinal.
                account.realmGet$user().setFriendRequestStatus(Enums.FriendRequestStatus.getByOrdinal(in.nextInt()));
                return true;
            case "verified":
                account.realmSet$isVerified(in.nextBoolean());
                return true;
            case "cb":
                account.realmSet$countBlockedUsers(in.nextInt());
                return true;
            case "ts-f":
                // Divided by 1000 with integer division, e.g. 1500 becomes 1; "ts" and "bday"
                // below are scaled the same way.
                account.realmGet$user().becameFriendsTimestamp = in.nextLong()/1000;
                return true;
            case "img":
                account.realmGet$user().setImageNameProfile(in.nextString());
                return true;
            case "cfr":
                account.realmGet$user().countFriends = in.nextInt();
                return true;
            case "ctc":
                account.realmGet$user().countTrades = in.nextInt();
                return true;
            case "cq":
                account.realmGet$user().countQuidds = in.nextInt();
                return true;
            case "cp":
                account.realmGet$user().countPrints = in.nextInt();
                return true;
            case "csc":
                account.realmGet$user().countSetsCompleted = in.nextInt();
                return true;
            case "cfol":
                account.realmGet$user().countChannelsFollowing = in.nextInt();
                return true;
            case "rep":
                account.realmGet$user().isReported = in.nextBoolean();
                return true;
            case "admin":
                handleAdminInfo(in, account);
                return true;
            case "bl":
                account.realmGet$user().isBlocked = in.nextBoolean();
                return true;
            case "ts":
                account.realmGet$user().joinDateTimestamp = in.nextLong()/1000;
                return true;
            case "blurb":
                account.realmGet$user().blurb = in.nextString();
                return true;
            case "bday":
                account.realmSet$birthday(in.nextLong()/1000);
                return true;
            case "email":
                account.realmSet$email(in.nextString());
                return true;
            case "username":
                account.realmGet$user().username = in.nextString();
                return true;
            case "id":
                account.realmSet$identifier(in.nextInt());
                // The account identifier is copied to the user and the coins here, because the
                // coins handler never sees "id" in this adapter.
                account.realmGet$user().identifier = account.realmGet$identifier();
                account.realmGet$coins().userId = account.realmGet$identifier();
                return true;
            case "name":
                account.realmGet$user().name = in.nextString();
                return true;
            case "mod":
                account.realmGet$user().isModerator = in.nextBoolean();
                return true;
            // Returning false lets read offer the key to the coins handler before skipping it.
            default:
                return false;
        }
    }
}
