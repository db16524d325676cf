/*
 * Declares a getter and setter pair for each of the four RewardedVideoConfig fields, all primitive
 * ints, so none of them can be null.
 */
package io.realm;

public interface com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxyInterface {
    public int realmGet$identifier();
    public void realmSet$identifier(int value);
    public int realmGet$coinsReceivedPerVideo();
    public void realmSet$coinsReceivedPerVideo(int value);
    public int realmGet$countRemaining();
    public void realmSet$countRemaining(int value);
    public int realmGet$countTotal();
    public void realmSet$countTotal(int value);
}
