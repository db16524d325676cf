package io.realm;

/**
 * Declares a getter and setter for each of the five Coins fields. CoinsRealmProxy casts model
 * objects to this type to read and write their values when copying, updating and making detached
 * copies.
 */
public interface com_obtania_obtania_models_realm_CoinsRealmProxyInterface {
    public int realmGet$userId();
    public void realmSet$userId(int value);
    public long realmGet$millisecondsRemainingUntilObdaDor();
    public void realmSet$millisecondsRemainingUntilObdaDor(long value);
    public int realmGet$obdaDorAmount();
    public void realmSet$obdaDorAmount(int value);
    public int realmGet$obdaDorAmountNow();
    public void realmSet$obdaDorAmountNow(int value);
    public long realmGet$coins();
    public void realmSet$coins(long value);
}
