package io.realm;

/**
 * Accessors for the persisted fields of Coins, written from the realmGet$/realmSet$ methods the model
 * itself defines (the generated interface is not in the tree).
 */
public interface com_obtania_obtania_Classes_Models_ViewModels_CoinsRealmProxyInterface {
    public int realmGet$obdaDorAmount();
    public void realmSet$obdaDorAmount(int value);
    public int realmGet$obdaDorAmountNow();
    public void realmSet$obdaDorAmountNow(int value);
    public long realmGet$coins();
    public void realmSet$coins(long value);
    public long realmGet$millisecondsRemainingUntilObdaDor();
    public void realmSet$millisecondsRemainingUntilObdaDor(long value);
    public int realmGet$userId();
    public void realmSet$userId(int value);
}
