/*
 * Lists the getter and setter pairs matching the BurnData proxy: int identifier and ordinal, a
 * Long list printIds, and two Integer ids that may be null.
 */
package io.realm;

public interface com_obtania_obtania_models_realm_BurnDataRealmProxyInterface {

  public int realmGet$identifier();
  public void realmSet$identifier(int value);
  public int realmGet$burnSelectionTypeOrdinal();
  public void realmSet$burnSelectionTypeOrdinal(int value);
  public RealmList<Long> realmGet$printIds();
  public void realmSet$printIds(RealmList<Long> value);
  public Integer realmGet$obtaniaId();
  public void realmSet$obtaniaId(Integer value);
  public Integer realmGet$setId();
  public void realmSet$setId(Integer value);
}
