/*
 * Declares the accessor contract for a stored trade between two parties, A and B: each persisted
 * field has a realmGet$ reader and a realmSet$ writer taking the same type. Each side carries a
 * linked User, a separate int id, a RealmList of ObtaniaPrint items and an accepted flag, next to
 * shared timing, status and Chat fields.
 */
package io.realm;

import com.obtania.obtania.models.realm.Chat;
import com.obtania.obtania.models.realm.ObtaniaPrint;
import com.obtania.obtania.models.realm.User;

public interface com_obtania_obtania_models_realm_TradeRealmProxyInterface {
    public int realmGet$identifier();
    public void realmSet$identifier(int value);
    public User realmGet$userA();
    public void realmSet$userA(User value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    /**
     * The int id sits beside the userA link, so the two can hold values that disagree if they are
     * set separately.
     */
    public int realmGet$userIdA();
    public void realmSet$userIdA(int value);
    public RealmList<ObtaniaPrint> realmGet$printsBelongingToUserA();
    public void realmSet$printsBelongingToUserA(RealmList<ObtaniaPrint> value);
    public boolean realmGet$userAcceptedA();
    public void realmSet$userAcceptedA(boolean value);
    public User realmGet$userB();
    public void realmSet$userB(User value);
    public int realmGet$userIdB();
    public void realmSet$userIdB(int value);
    public RealmList<ObtaniaPrint> realmGet$printsBelongingToUserB();
    public void realmSet$printsBelongingToUserB(RealmList<ObtaniaPrint> value);
    public boolean realmGet$userAcceptedB();
    public void realmSet$userAcceptedB(boolean value);
    /**
     * Trade status is stored as a plain int ordinal rather than an object reference.
     */
    public int realmGet$tradeStatusOrdinal();
    public void realmSet$tradeStatusOrdinal(int value);
    public long realmGet$expirationDate();
    public void realmSet$expirationDate(long value);
    public long realmGet$endedDate();
    public void realmSet$endedDate(long value);
    public Chat realmGet$chat();
    public void realmSet$chat(Chat value);
}
