// Stand-in for Realm Java (io.realm.Realm), whose native library can't load on this JVM: an in-memory
// database holding the model objects themselves, per class, keyed by their @PrimaryKey field.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess { void onSuccess(); }

        interface OnError { void onError(Throwable error); }
    }

    // ---- the store: one per configuration name, shared by every thread's instance ----

    /** Something with change listeners, told after each commit. */
    interface Observed { void afterCommit(); }

    static final class Store {
        final Map<Class<?>, List<Object>> tables = new HashMap<>();
        final ReentrantLock writeLock = new ReentrantLock();
        final List<Observed> observed = new CopyOnWriteArrayList<>();
        volatile long version;
        long schemaVersion = -1;
        /** Instances open on any thread. */
        final java.util.concurrent.atomic.AtomicInteger open = new java.util.concurrent.atomic.AtomicInteger();
    }

    private static final Map<String, Store> STORES = new ConcurrentHashMap<>();
    /** Managed object (by identity) to the instance that holds it; deleted ones stay, marked invalid. */
    static final Map<Object, Realm> MANAGED = Collections.synchronizedMap(new IdentityHashMap<>());
    static final Set<Object> DELETED = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));
    private static final ThreadLocal<Map<String, Realm>> INSTANCES = ThreadLocal.withInitial(HashMap::new);
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Realm async transactions");
        thread.setDaemon(true);
        return thread;
    });
    private static RealmConfiguration defaultConfiguration;
    private static Context applicationContext;

    final RealmConfiguration configuration;
    final Store store;
    private int references = 1;
    private boolean closed;
    private boolean inTransaction;
    private Map<Class<?>, List<Object>> rollback;
    private final List<Listener<RealmChangeListener<Realm>>> listeners = new CopyOnWriteArrayList<>();
    private final Observed observer = () -> {
        for (Listener<RealmChangeListener<Realm>> l : listeners) l.post(() -> l.listener.onChange(this));
    };

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        // Only the context is kept: unlike Realm.init, no default configuration is set, so
        // getDefaultInstance throws until setDefaultConfiguration is called.
        if (applicationContext == null) applicationContext = context.getApplicationContext();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Map<String, Realm> open = INSTANCES.get();
        // A cached instance is returned by path alone, where Realm throws IllegalArgumentException
        // if a different configuration is used for a path already open.
        Realm realm = open.get(configuration.getPath());
        if (realm != null) {
            realm.references++;
            return realm;
        }
        // An existing store keeps its first schema version even when this configuration names
        // another, and no migration runs, where Realm would migrate or throw
        // RealmMigrationNeededException.
        Store store = STORES.computeIfAbsent(configuration.getPath(), k -> new Store());
        synchronized (store) {
            // A new store starts at the configured schema version, so no migration is ever due.
            if (store.schemaVersion < 0) store.schemaVersion = configuration.getSchemaVersion();
        }
        realm = new Realm(configuration, store);
        store.open.incrementAndGet();
        open.put(configuration.getPath(), realm);
        return realm;
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        Store store = STORES.get(configuration.getPath());
        if (store != null && store.open.get() > 0) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm.");
        }
        return STORES.remove(configuration.getPath()) != null;
    }

    /** Nothing to compact in memory; false while an instance is open, as Realm answers then. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        Store store = STORES.get(configuration.getPath());
        return store == null || store.open.get() == 0;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public long getVersion() {
        return store.schemaVersion;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (closed || --references > 0) return;
        if (inTransaction) cancelTransaction();
        closed = true;
        store.open.decrementAndGet();
        store.observed.remove(observer);
        INSTANCES.get().remove(configuration.getPath(), this);
    }

    /** The store is always current. */
    public void refresh() {
        checkOpen();
    }

    public boolean isEmpty() {
        checkOpen();
        synchronized (store) {
            for (List<Object> table : store.tables.values()) if (!table.isEmpty()) return false;
        }
        return true;
    }

    void checkOpen() {
        // Only closure is checked, never the thread, unlike Realm, which also throws
        // IllegalStateException when an instance is used or closed from a thread other than the
        // one that opened it.
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    private void checkInTransaction() {
        checkOpen();
        if (!store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- transactions ----

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction.");
        store.writeLock.lock();
        inTransaction = true;
        synchronized (store) {
            // Table membership is restored on cancel; field changes made in place are kept.
            rollback = new HashMap<>();
            for (Map.Entry<Class<?>, List<Object>> e : store.tables.entrySet()) {
                rollback.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
    }

    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        // Unmanaged objects linked by setting a stored object's fields are only copied in here, at
        // commit, so queries in the same transaction miss them; Realm copies them in as the field
        // is set.
        adoptLinks();
        inTransaction = false;
        rollback = null;
        store.version++;
        store.writeLock.unlock();
        for (Observed o : store.observed) o.afterCommit();
    }

    public void cancelTransaction() {
        checkOpen();
        if (!inTransaction) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        synchronized (store) {
            Set<Object> kept = Collections.newSetFromMap(new IdentityHashMap<>());
            for (List<Object> table : rollback.values()) kept.addAll(table);
            for (List<Object> table : store.tables.values()) {
                for (Object object : table) if (!kept.contains(object)) DELETED.add(object);
            }
            store.tables.clear();
            store.tables.putAll(rollback);
            store.version++;
        }
        inTransaction = false;
        rollback = null;
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (inTransaction) cancelTransaction();
            // An Error such as AssertionError comes out wrapped in a RuntimeException, where Realm
            // rethrows it unchanged.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        if (inTransaction) commitTransaction();
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        return executeTransactionAsync(transaction, null, onError);
    }

    /** Runs on a background thread; the callbacks come back on this thread's looper. */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction,
                                                  final Transaction.OnSuccess onSuccess,
                                                  final Transaction.OnError onError) {
        checkOpen();
        // With no looper on the calling thread the callbacks run on the background thread, where
        // Realm throws IllegalStateException when callbacks are asked for from a thread with no
        // looper.
        final Listener<Object> caller = new Listener<>(null);
        final RealmConfiguration config = configuration;
        final Future<?> future = ASYNC.submit(() -> {
            Throwable failure = null;
            Realm background = getInstance(config);
            try {
                background.executeTransaction(transaction);
            } catch (Throwable e) {
                failure = e;
            } finally {
                background.close();
            }
            final Throwable error = failure;
            if (error == null && onSuccess != null) caller.post(onSuccess::onSuccess);
            if (error != null && onError != null) caller.post(() -> onError.onError(error));
        });
        return new RealmAsyncTask() {
            public void cancel() { future.cancel(false); }

            public boolean isCancelled() { return future.isCancelled(); }
        };
    }

    // ---- writes ----

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkInTransaction();
        // A class with a primary key is accepted here and the key is left as its constructor sets
        // it, where Realm throws RealmException and asks for createObject(Class, Object).
        E object = newInstance(clazz);
        add(object);
        return object;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field key = primaryKey(clazz);
        if (key == null) throw new IllegalStateException(clazz.getSimpleName() + " has no primary key defined");
        // Duplicates throw IllegalArgumentException here and in copyIn, where Realm throws
        // RealmPrimaryKeyConstraintException, so code that catches that type won't see these.
        if (find(clazz, key, primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        E object = newInstance(clazz);
        set(key, object, convert(primaryKeyValue, key.getType()));
        add(object);
        return object;
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        return copyIn(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        checkInTransaction();
        List<E> copies = new ArrayList<>();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) copies.add(copyIn(object, false, done));
        return copies;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        requirePrimaryKey(object);
        return copyIn(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkInTransaction();
        List<E> copies = new ArrayList<>();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            requirePrimaryKey(object);
            copies.add(copyIn(object, true, done));
        }
        return copies;
    }

    public void insert(RealmModel object) {
        copyToRealm(object);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        copyToRealm(objects);
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        copyToRealmOrUpdate(objects);
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        // The instance is not checked for being open, where Realm throws IllegalStateException for
        // copyFromRealm on a closed instance.
        return copyOut(object, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) copies.add(copyOut(object, done));
        return copies;
    }

    /** JSON keys are the model's field names; absent keys keep their stored values. */
    public <E extends RealmModel> E createOrUpdateObjectFromJson(Class<E> clazz, JSONObject json) {
        checkInTransaction();
        // A class with no primary key is accepted and each call adds a new object, where Realm
        // throws IllegalArgumentException because it can't update such a class.
        return fromJson(clazz, json);
    }

    public <E extends RealmModel> E createOrUpdateObjectFromJson(Class<E> clazz, String json) {
        try {
            return createOrUpdateObjectFromJson(clazz, new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not create JSON object from string", e);
        }
    }

    public <E extends RealmModel> void createOrUpdateAllFromJson(Class<E> clazz, JSONArray json) {
        checkInTransaction();
        for (int i = 0; i < json.length(); i++) fromJson(clazz, json.optJSONObject(i));
    }

    public <E extends RealmModel> void createOrUpdateAllFromJson(Class<E> clazz, String json) {
        try {
            createOrUpdateAllFromJson(clazz, new JSONArray(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not create JSON array from string", e);
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        remove(new ArrayList<>(table(clazz)));
    }

    public void deleteAll() {
        checkInTransaction();
        List<Object> all = new ArrayList<>();
        synchronized (store) {
            for (List<Object> table : store.tables.values()) all.addAll(table);
        }
        remove(all);
    }

    // ---- reads and listeners ----

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz, null);
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        checkOpen();
        // A null listener is accepted here, where Realm throws IllegalArgumentException.
        listeners.add(new Listener<>(listener));
        if (!store.observed.contains(observer)) store.observed.add(observer);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        listeners.removeIf(l -> l.listener == listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    // ---- the stand-in's own workings, used by the other io.realm classes ----

    /** A listener and the looper of the thread that added it, where it is called. */
    static final class Listener<L> {
        final L listener;
        private final Handler handler;

        Listener(L listener) {
            this.listener = listener;
            Looper looper = Looper.myLooper();
            this.handler = looper == null ? null : new Handler(looper);
        }

        void post(Runnable runnable) {
            // Without a looper the listener runs at once on the committing thread; Realm instead
            // throws IllegalStateException when a listener is added on a thread with no looper.
            if (handler == null) runnable.run();
            else handler.post(runnable);
        }
    }

    /** The instance of this thread on the same store, if one is open; else this one. */
    Realm onThisThread() {
        Realm realm = INSTANCES.get().get(configuration.getPath());
        return realm != null && realm.store == store ? realm : this;
    }

    List<Object> table(Class<?> clazz) {
        synchronized (store) {
            List<Object> table = store.tables.get(clazz);
            return table == null ? Collections.emptyList() : new ArrayList<>(table);
        }
    }

    /** While a write is open anywhere, results are worked out again on each read. */
    long readVersion() {
        return store.writeLock.isLocked() ? -1 : store.version;
    }

    private void add(Object object) {
        synchronized (store) {
            store.tables.computeIfAbsent(object.getClass(), k -> new ArrayList<>()).add(object);
            store.version++;
        }
        MANAGED.put(object, this);
    }

    /** Removes objects, and every link and list entry that points at them. */
    void remove(Collection<?> objects) {
        if (!store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        if (objects.isEmpty()) return;
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        gone.addAll(objects);
        synchronized (store) {
            for (List<Object> table : store.tables.values()) table.removeIf(gone::contains);
            for (List<Object> table : store.tables.values()) {
                for (Object owner : table) {
                    for (Field f : fields(owner.getClass())) {
                        Object value = get(f, owner);
                        if (value instanceof RealmList) ((RealmList<?>) value).removeIf(gone::contains);
                        else if (value != null && gone.contains(value)) set(f, owner, null);
                    }
                }
            }
            store.version++;
        }
        DELETED.addAll(gone);
    }

    Object find(Class<?> clazz, Field key, Object value) {
        Object wanted = convert(value, key.getType());
        synchronized (store) {
            List<Object> table = store.tables.get(clazz);
            if (table == null) return null;
            for (Object object : table) {
                if (java.util.Objects.equals(get(key, object), wanted)) return object;
            }
        }
        return null;
    }

    private RealmList<Object> managedList(Field f) {
        RealmList<Object> list = new RealmList<>();
        list.type = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
        list.realm = this;
        return list;
    }

    /** An object put into a stored list or link is stored too (updated when it has a primary key). */
    <E> E manage(E object) {
        return copyIn(object, primaryKey(object.getClass()) != null, new IdentityHashMap<>());
    }

    /** Stores what the app linked to stored objects by setting their fields directly. */
    private void adoptLinks() {
        List<Object> all = new ArrayList<>();
        synchronized (store) {
            for (List<Object> table : store.tables.values()) all.addAll(table);
        }
        for (Object owner : all) {
            for (Field f : links(owner.getClass())) {
                Object value = get(f, owner);
                if (value instanceof RealmModel && !MANAGED.containsKey(value)) {
                    set(f, owner, manage(value));
                } else if (value instanceof RealmList && ((RealmList<?>) value).realm == null) {
                    RealmList<Object> list = managedList(f);
                    list.addAll((RealmList<?>) value);
                    set(f, owner, list);
                }
            }
        }
    }

    private static final Map<Class<?>, List<Field>> LINKS = new ConcurrentHashMap<>();

    private static List<Field> links(Class<?> clazz) {
        return LINKS.computeIfAbsent(clazz, c -> {
            List<Field> links = new ArrayList<>();
            for (Field f : fields(c)) {
                if (RealmModel.class.isAssignableFrom(f.getType()) || f.getType() == RealmList.class) links.add(f);
            }
            return links;
        });
    }

    private void requirePrimaryKey(Object object) {
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
    }

    @SuppressWarnings("unchecked")
    private <E> E copyIn(E source, boolean update, IdentityHashMap<Object, Object> done) {
        if (source == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        if (MANAGED.get(source) != null && MANAGED.get(source).store == store) return source;
        Object copied = done.get(source);
        if (copied != null) return (E) copied;
        Class<?> clazz = source.getClass();
        Field key = primaryKey(clazz);
        Object existing = key == null ? null : find(clazz, key, get(key, source));
        if (existing != null && !update) {
            throw new IllegalArgumentException("Primary key value already exists: " + get(key, source));
        }
        Object target = existing != null ? existing : newInstance(clazz);
        done.put(source, target);
        for (Field f : fields(clazz)) {
            Object value = get(f, source);
            if (value instanceof RealmModel) {
                value = copyIn(value, update, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = managedList(f);
                for (Object e : (RealmList<?>) value) list.add(e instanceof RealmModel ? copyIn(e, update, done) : e);
                value = list;
            }
            set(f, target, value);
        }
        if (existing == null) add(target);
        else synchronized (store) { store.version++; }
        return (E) target;
    }

    @SuppressWarnings("unchecked")
    static <E> E copyOut(E source, IdentityHashMap<Object, Object> done) {
        if (source == null) throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        if (!MANAGED.containsKey(source)) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        if (DELETED.contains(source)) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        Object copied = done.get(source);
        if (copied != null) return (E) copied;
        Object target = newInstance(source.getClass());
        done.put(source, target);
        for (Field f : fields(source.getClass())) {
            Object value = get(f, source);
            if (value instanceof RealmModel) {
                value = copyOut(value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object e : (RealmList<?>) value) list.add(e instanceof RealmModel ? copyOut(e, done) : e);
                value = list;
            }
            set(f, target, value);
        }
        return (E) target;
    }

    @SuppressWarnings("unchecked")
    private <E> E fromJson(Class<E> clazz, JSONObject json) {
        if (json == null) return null;
        Field key = primaryKey(clazz);
        // A JSON object without the key field becomes a new object, where Realm throws
        // IllegalArgumentException because the key is missing.
        Object existing = key == null || !json.has(key.getName()) ? null : find(clazz, key, json.opt(key.getName()));
        Object target = existing != null ? existing : newInstance(clazz);
        for (Field f : fields(clazz)) {
            if (!json.has(f.getName())) continue;
            Object value = json.opt(f.getName());
            if (value == JSONObject.NULL) {
                value = null;
            } else if (RealmModel.class.isAssignableFrom(f.getType())) {
                value = fromJson(f.getType(), (JSONObject) value);
            } else if (f.getType() == RealmList.class) {
                JSONArray array = (JSONArray) value;
                RealmList<Object> list = managedList(f);
                for (int i = 0; i < array.length(); i++) {
                    Object e = array.opt(i);
                    list.add(RealmModel.class.isAssignableFrom(list.type) ? fromJson(list.type, (JSONObject) e) : convert(e, list.type));
                }
                value = list;
            } else {
                value = convert(value, f.getType());
            }
            set(f, target, value);
        }
        if (existing == null) add(target);
        else synchronized (store) { store.version++; }
        return (E) target;
    }

    // ---- reflection over the models' fields ----

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> KEYS = new ConcurrentHashMap<>();

    /** The persisted fields: every instance field up to RealmObject, less transient and @Ignore ones. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                    if (f.isAnnotationPresent(io.realm.annotations.Ignore.class)) continue;
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            return fields;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) if (f.getName().equals(name)) return f;
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        Object key = KEYS.computeIfAbsent(clazz, c -> {
            for (Field f : fields(c)) if (f.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) return f;
            return Boolean.FALSE;
        });
        return key instanceof Field ? (Field) key : null;
    }

    static Object get(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field f, Object object, Object value) {
        try {
            // A null for a primitive field is dropped and the old value stays, so a JSON null for
            // an int is ignored, where Realm throws IllegalArgumentException.
            if (value == null && f.getType().isPrimitive()) return;
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an instance of " + clazz.getName(), e);
        }
    }

    /** Brings a JSON or query value to a field's type. */
    static Object convert(Object value, Class<?> type) {
        if (value == null || type.isInstance(value)) return value;
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == short.class || type == Short.class) return n.shortValue();
            if (type == byte.class || type == Byte.class) return n.byteValue();
            if (type == Date.class) return new Date(n.longValue());
        }
        if (type == boolean.class && value instanceof Boolean) return value;
        if (type == char.class && value instanceof Character) return value;
        if (value instanceof String && type != String.class) {
            String s = (String) value;
            // Every non-digit is stripped and the rest is read as milliseconds, so a minus sign is
            // lost, and an ISO 8601 text, which Realm parses as a date, gives a wrong time or a
            // NumberFormatException.
            if (type == Date.class) return s.replaceAll("\\D", "").isEmpty() ? null : new Date(Long.parseLong(s.replaceAll("\\D", "")));
            if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(s);
            if (type == int.class || type == Integer.class) return Integer.parseInt(s);
            if (type == long.class || type == Long.class) return Long.parseLong(s);
            if (type == double.class || type == Double.class) return Double.parseDouble(s);
            if (type == float.class || type == Float.class) return Float.parseFloat(s);
        }
        return value;
    }

    /** A shallow fingerprint of an object's values, to tell whether it changed since the last look. */
    static int fingerprint(Object object) {
        int hash = 1;
        for (Field f : fields(object.getClass())) hash = 31 * hash + hash(get(f, object));
        return hash;
    }

    /** Links count by identity, lists by their elements. */
    static int hash(Object value) {
        if (value instanceof RealmModel) return System.identityHashCode(value);
        if (!(value instanceof RealmList)) return java.util.Objects.hashCode(value);
        int h = 7;
        for (Object e : (RealmList<?>) value) h = 31 * h + hash(e);
        return h;
    }
}
