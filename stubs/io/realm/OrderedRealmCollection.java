// Stand-in for Realm Java's io.realm.OrderedRealmCollection: what RealmResults and RealmList share.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
    E first();

    E last();

    RealmResults<E> sort(String fieldName);

    RealmResults<E> sort(String fieldName, Sort sortOrder);

    void deleteFromRealm(int location);

    boolean deleteAllFromRealm();

    RealmQuery<E> where();

    boolean isLoaded();

    boolean load();

    boolean isValid();

    boolean isManaged();
}
