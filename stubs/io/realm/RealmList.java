// Stand-in for Realm Java's io.realm.RealmList: a plain list; once its owner is stored, the objects put
// into it are stored too.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final List<E> items = new ArrayList<>();
    /** The Realm of the stored object that holds this list, or null while unmanaged. */
    Realm realm;
    Class<?> type;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) throw new IllegalArgumentException("The objects argument cannot be null");
        items.addAll(Arrays.asList(objects));
    }

    private E manage(E object) {
        return realm != null && object instanceof RealmModel ? realm.manage(object) : object;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int location, E object) {
        items.add(location, manage(object));
        modCount++;
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, manage(object));
    }

    @Override
    public E remove(int location) {
        modCount++;
        return items.remove(location);
    }

    @Override
    public void clear() {
        items.clear();
        modCount++;
    }

    public void move(int oldPos, int newPos) {
        items.add(newPos, items.remove(oldPos));
    }

    @Override
    public boolean isManaged() {
        return realm != null;
    }

    @Override
    public boolean isValid() {
        return realm == null || !realm.onThisThread().isClosed();
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public boolean load() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public RealmQuery<E> where() {
        if (realm == null) throw new UnsupportedOperationException("This method is only available in managed mode.");
        // Each query reads a fresh copy of this list's items through the supplier, whereas Realm
        // queries the stored list in the database.
        return new RealmQuery<>(realm.onThisThread(), (Class<E>) type, () -> new ArrayList<>(items));
    }

    @Override
    public RealmResults<E> sort(String fieldName) {
        return where().sort(fieldName).findAll();
    }

    @Override
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().sort(fieldName, sortOrder).findAll();
    }

    @Override
    public E first() {
        if (items.isEmpty()) throw new IndexOutOfBoundsException("The list is empty.");
        return items.get(0);
    }

    @Override
    public E last() {
        if (items.isEmpty()) throw new IndexOutOfBoundsException("The list is empty.");
        return items.get(items.size() - 1);
    }

    @Override
    public void deleteFromRealm(int location) {
        if (realm == null) throw new UnsupportedOperationException("This method is only available in managed mode.");
        realm.remove(Collections.singletonList(items.get(location)));
    }

    @Override
    public boolean deleteAllFromRealm() {
        if (realm == null) throw new UnsupportedOperationException("This method is only available in managed mode.");
        List<E> all = new ArrayList<>(items);
        realm.remove(all);
        items.clear();
        return !all.isEmpty();
    }
}
