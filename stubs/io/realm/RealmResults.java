// Stand-in for Realm Java's io.realm.RealmResults: a live query result. It runs its query again when the
// store has changed, and after each commit tells its listeners which rows were deleted, inserted or changed.
package io.realm;

import java.util.ArrayList;
import java.util.AbstractList;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E>, Realm.Observed {

    private final Realm realm;
    private final Class<E> clazz;
    private final Supplier<List<E>> query;
    private List<E> rows;
    private long version = -1;
    boolean loaded = true;
    private final List<Realm.Listener<Object>> listeners = new CopyOnWriteArrayList<>();
    /** The rows and their values as the listeners last saw them. */
    private List<E> seen;
    private int[] seenValues;

    RealmResults(Realm realm, Class<E> clazz, Supplier<List<E>> query) {
        this.realm = realm;
        this.clazz = clazz;
        this.query = query;
    }

    private List<E> rows() {
        long now = realm.readVersion();
        if (rows == null || now == -1 || now != version) {
            rows = query.get();
            version = now;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates over the rows as they are now, so deletes on the way don't disturb it. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public Realm getRealm() {
        return realm;
    }

    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean load() {
        loaded = true;
        return true;
    }

    @Override
    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, clazz, this::rows);
    }

    @Override
    public RealmResults<E> sort(String fieldName) {
        return where().sort(fieldName).findAll();
    }

    @Override
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().sort(fieldName, sortOrder).findAll();
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        return where().sort(fieldNames, sortOrders).findAll();
    }

    @Override
    public E first() {
        if (rows().isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return rows().get(0);
    }

    public E first(E defaultValue) {
        return rows().isEmpty() ? defaultValue : rows().get(0);
    }

    @Override
    public E last() {
        if (rows().isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return rows().get(rows().size() - 1);
    }

    public E last(E defaultValue) {
        return rows().isEmpty() ? defaultValue : rows().get(rows().size() - 1);
    }

    @Override
    public boolean deleteAllFromRealm() {
        List<E> all = new ArrayList<>(rows());
        realm.remove(all);
        return !all.isEmpty();
    }

    @Override
    public void deleteFromRealm(int location) {
        realm.remove(Collections.singletonList(rows().get(location)));
    }

    public Number sum(String fieldName) {
        boolean integral = true;
        long longSum = 0;
        double doubleSum = 0;
        for (E row : rows()) {
            Object v = RealmQuery.values(row, fieldName).get(0);
            if (!(v instanceof Number)) continue;
            integral &= !(v instanceof Double || v instanceof Float);
            longSum += ((Number) v).longValue();
            doubleSum += ((Number) v).doubleValue();
        }
        // With no rows or no numeric values this stub returns a Long 0, even for a floating-point
        // field, while the library takes Long or Double from the field's declared type.
        return integral ? (Number) longSum : (Number) doubleSum;
    }

    public Number max(String fieldName) {
        return extreme(fieldName, 1);
    }

    public Number min(String fieldName) {
        return extreme(fieldName, -1);
    }

    public double average(String fieldName) {
        int count = 0;
        double sum = 0;
        for (E row : rows()) {
            Object v = RealmQuery.values(row, fieldName).get(0);
            if (v instanceof Number) {
                sum += ((Number) v).doubleValue();
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    private Number extreme(String fieldName, int sign) {
        Object best = null;
        for (E row : rows()) {
            Object v = RealmQuery.values(row, fieldName).get(0);
            if (v != null && (best == null || sign * RealmQuery.compare(v, best) > 0)) best = v;
        }
        return best instanceof Date ? (Number) ((Date) best).getTime() : (Number) best;
    }

    // ---- listeners ----

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listen(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listen(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // This stub ignores a null listener, while the library throws IllegalArgumentException for
        // one.
        listeners.removeIf(l -> l.listener == listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listeners.removeIf(l -> l.listener == listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    private void listen(Object listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        // Only an open Realm is checked here; the library also throws IllegalStateException when
        // the calling thread has no Looper.
        realm.checkOpen();
        if (seen == null) remember(rows());
        listeners.add(new Realm.Listener<>(listener));
        // By identity: as a list, these results equal any other results with the same rows (two empty ones, say).
        if (realm.store.observed.stream().noneMatch(o -> o == this)) realm.store.observed.add(this);
    }

    private void remember(List<E> now) {
        seen = new ArrayList<>(now);
        seenValues = new int[now.size()];
        for (int i = 0; i < now.size(); i++) seenValues[i] = Realm.fingerprint(now.get(i));
    }

    /** The first callback of findAllAsync. */
    void loaded() {
        loaded = true;
        remember(rows());
        OrderedCollectionChangeSet initial = new OrderedCollectionChangeSet(
                OrderedCollectionChangeSet.State.INITIAL, new int[0], new int[0], new int[0]);
        for (Realm.Listener<Object> l : listeners) call(l, initial);
    }

    @Override
    public void afterCommit() {
        if (realm.isClosed()) realm.store.observed.removeIf(o -> o == this);
        if (listeners.isEmpty() || seen == null || realm.isClosed()) return;
        List<E> now = query.get();
        Map<Object, Integer> before = new IdentityHashMap<>();
        for (int i = 0; i < seen.size(); i++) before.put(seen.get(i), i);
        Map<Object, Integer> after = new IdentityHashMap<>();
        for (int i = 0; i < now.size(); i++) after.put(now.get(i), i);
        List<Integer> deletions = new ArrayList<>();
        for (int i = 0; i < seen.size(); i++) if (!after.containsKey(seen.get(i))) deletions.add(i);
        List<Integer> insertions = new ArrayList<>();
        List<Integer> changes = new ArrayList<>();
        for (int i = 0; i < now.size(); i++) {
            Integer old = before.get(now.get(i));
            if (old == null) insertions.add(i);
            else if (seenValues[old] != Realm.fingerprint(now.get(i))) changes.add(i);
        }
        boolean moved = false;
        // A pure reorder makes an UPDATE change set whose three arrays are all empty, while the
        // library reports moved rows as deletions plus insertions.
        for (int i = 0; i < now.size() && deletions.isEmpty() && insertions.isEmpty(); i++) moved |= now.get(i) != seen.get(i);
        if (deletions.isEmpty() && insertions.isEmpty() && changes.isEmpty() && !moved) return;
        remember(now);
        OrderedCollectionChangeSet changeSet = new OrderedCollectionChangeSet(OrderedCollectionChangeSet.State.UPDATE,
                ints(deletions), ints(insertions), ints(changes));
        for (Realm.Listener<Object> l : listeners) l.post(() -> call(l, changeSet));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void call(Realm.Listener<Object> l, OrderedCollectionChangeSet changeSet) {
        if (!listeners.contains(l) || realm.isClosed()) return;
        if (l.listener instanceof RealmChangeListener) ((RealmChangeListener) l.listener).onChange(this);
        else ((OrderedRealmCollectionChangeListener) l.listener).onChange(this, changeSet);
    }

    private static int[] ints(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) array[i] = list.get(i);
        return array;
    }
}
