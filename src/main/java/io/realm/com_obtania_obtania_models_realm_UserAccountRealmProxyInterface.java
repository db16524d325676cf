/*
 * Declares the reader and writer pairs for a stored user account, which links to a User, a Coins
 * record and an AdminInfo record and holds email, birthday, a verification flag, a blocked-user
 * count and a facebookId.
 */
package io.realm;

import com.obtania.obtania.models.realm.AdminInfo;
import com.obtania.obtania.models.realm.Coins;
import com.obtania.obtania.models.realm.User;

public interface com_obtania_obtania_models_realm_UserAccountRealmProxyInterface {
    public int realmGet$identifier();
    public void realmSet$identifier(int value);
    public User realmGet$user();
    public void realmSet$user(User value);
    public String realmGet$email();
    public void realmSet$email(String value);
    /**
     * Birthday uses a boxed Long, unlike the primitive fields here, so it can be null when unset.
     */
    public Long realmGet$birthday();
    public void realmSet$birthday(Long value);
    public Coins realmGet$coins();
    public void realmSet$coins(Coins value);
    public boolean realmGet$isVerified();
    public void realmSet$isVerified(boolean value);
    public int realmGet$countBlockedUsers();
    public void realmSet$countBlockedUsers(int value);
    public AdminInfo realmGet$adminInfo();
    public void realmSet$adminInfo(AdminInfo value);
    public String realmGet$facebookId();
    public void realmSet$facebookId(String value);
}
