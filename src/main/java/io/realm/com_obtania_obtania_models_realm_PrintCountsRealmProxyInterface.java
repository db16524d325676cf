/*
 * Declares getter and setter pairs for the integer identifier and the PrintCount list, matching
 * the realmGet$ and realmSet$ methods of the PrintCounts proxy.
 */
package io.realm;

import com.obtania.obtania.models.realm.PrintCount;

public interface com_obtania_obtania_models_realm_PrintCountsRealmProxyInterface {
    public int realmGet$identifier();
    public void realmSet$identifier(int value);
    public RealmList<PrintCount> realmGet$printCounts();
    public void realmSet$printCounts(RealmList<PrintCount> value);
}
