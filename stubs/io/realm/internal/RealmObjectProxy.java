// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy, the interface of the generated proxies.
// The stand-in stores the model objects themselves, so no object implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    /**
     * This stub lacks the library's realmGet$proxyState() accessor.
     */
    void realm$injectObjectContext();
}
