// Stand-in for Realm Java's io.realm.RealmObject: a stored model object is the object itself; this
// class answers whether it is stored, deletes it and tells its listeners when a commit changed it.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RealmObject implements RealmModel {

    public final boolean isValid() {
        return isValid(this);
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return object != null && !Realm.DELETED.contains(object);
    }

    public final boolean isManaged() {
        return isManaged(this);
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return Realm.MANAGED.containsKey(object);
    }

    public final boolean isLoaded() {
        return isLoaded(this);
    }

    public static <E extends RealmModel> boolean isLoaded(E object) {
        return !PENDING.contains(object);
    }

    public final boolean load() {
        return load(this);
    }

    public static <E extends RealmModel> boolean load(E object) {
        PENDING.remove(object);
        return true;
    }

    public final Realm getRealm() {
        return getRealm(this);
    }

    public static Realm getRealm(RealmModel model) {
        Realm realm = Realm.MANAGED.get(model);
        if (realm == null) throw new IllegalStateException("This object is not managed by Realm.");
        return realm.onThisThread();
    }

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        Realm realm = Realm.MANAGED.get(object);
        if (realm == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        if (!isValid(object)) throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        realm.remove(Collections.singletonList(object));
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(RealmObjectChangeListener<E> listener) {
        addChangeListener((E) this, listener);
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        addChangeListener((E) this, listener);
    }

    public static <E extends RealmModel> void addChangeListener(E object, RealmObjectChangeListener<E> listener) {
        observer(object).add(listener);
    }

    public static <E extends RealmModel> void addChangeListener(E object, RealmChangeListener<E> listener) {
        observer(object).add(listener);
    }

    public final void removeChangeListener(RealmObjectChangeListener listener) {
        removeChangeListener(this, listener);
    }

    public final void removeChangeListener(RealmChangeListener listener) {
        removeChangeListener(this, listener);
    }

    /**
     * In both overloads, an unmanaged object or a null listener is passed over silently, unlike
     * Realm Java, which throws IllegalArgumentException.
     */
    public static <E extends RealmModel> void removeChangeListener(E object, RealmObjectChangeListener<E> listener) {
        Observer o = OBSERVERS.get(object);
        if (o != null) o.listeners.removeIf(l -> l.listener == listener);
    }

    public static <E extends RealmModel> void removeChangeListener(E object, RealmChangeListener<E> listener) {
        Observer o = OBSERVERS.get(object);
        if (o != null) o.listeners.removeIf(l -> l.listener == listener);
    }

    public final void removeAllChangeListeners() {
        removeAllChangeListeners(this);
    }

    /**
     * An unmanaged object is passed over silently, unlike Realm Java, which throws
     * IllegalArgumentException.
     */
    public static <E extends RealmModel> void removeAllChangeListeners(E object) {
        Observer o = OBSERVERS.get(object);
        if (o != null) o.listeners.clear();
    }

    // ---- the stand-in's own workings ----

    /** Objects from findFirstAsync whose first callback has not run yet. */
    static final Set<Object> PENDING = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));
    private static final Map<Object, Observer> OBSERVERS = Collections.synchronizedMap(new IdentityHashMap<>());

    private static Observer observer(Object object) {
        Realm realm = Realm.MANAGED.get(object);
        if (realm == null) throw new IllegalArgumentException("Cannot add listener from this unmanaged RealmObject (created outside of Realm)");
        synchronized (OBSERVERS) {
            Observer o = OBSERVERS.get(object);
            if (o == null) {
                o = new Observer(object);
                OBSERVERS.put(object, o);
                realm.store.observed.add(o);
            }
            return o;
        }
    }

    /** Called on the looper of the thread that asked, once an asynchronous find has run. */
    static void loaded(Object object) {
        PENDING.remove(object);
        Observer o = OBSERVERS.get(object);
        if (o != null) for (Realm.Listener<Object> l : o.listeners) o.call(l, null);
    }

    private static final class Observer implements Realm.Observed {
        final Object object;
        final List<Realm.Listener<Object>> listeners = new CopyOnWriteArrayList<>();
        int[] values;
        boolean deleted;

        Observer(Object object) {
            this.object = object;
            this.values = values();
        }

        void add(Object listener) {
            if (listener == null) throw new IllegalArgumentException("Listener should not be null");
            listeners.add(new Realm.Listener<>(listener));
        }

        private int[] values() {
            List<Field> fields = Realm.fields(object.getClass());
            int[] hashes = new int[fields.size()];
            for (int i = 0; i < hashes.length; i++) hashes[i] = Realm.hash(Realm.get(fields.get(i), object));
            return hashes;
        }

        @Override
        public void afterCommit() {
            if (listeners.isEmpty() || deleted) return;
            final List<String> changed = new ArrayList<>();
            final boolean gone = Realm.DELETED.contains(object);
            if (gone) {
                deleted = true;
            } else {
                int[] now = values();
                List<Field> fields = Realm.fields(object.getClass());
                for (int i = 0; i < now.length; i++) if (now[i] != values[i]) changed.add(fields.get(i).getName());
                values = now;
                if (changed.isEmpty()) return;
            }
            ObjectChangeSet changes = new ObjectChangeSet() {
                public boolean isDeleted() { return gone; }

                public String[] getChangedFields() { return changed.toArray(new String[0]); }

                public boolean isFieldChanged(String fieldName) { return changed.contains(fieldName); }
            };
            for (Realm.Listener<Object> l : listeners) l.post(() -> call(l, changes));
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void call(Realm.Listener<Object> l, ObjectChangeSet changes) {
            if (!listeners.contains(l)) return;
            if (l.listener instanceof RealmChangeListener) ((RealmChangeListener) l.listener).onChange(object);
            else ((RealmObjectChangeListener) l.listener).onChange((RealmModel) object, changes);
        }
    }
}
