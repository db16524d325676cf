/*
 * Binds the Coins model to a Realm database row. Each getter and setter reads or writes one column
 * through the row held in proxyState, using column keys resolved once in CoinsColumnInfo. The
 * static helpers describe the expected schema: five required integer columns, with userId as the
 * primary key. They also build objects from JSON, copy unmanaged objects into a Realm, and make
 * detached unmanaged copies. Every path that constructs a proxy first fills the thread-local
 * BaseRealm.objectContext and clears it afterwards, because realm$injectObjectContext takes the
 * row and column info from there. Equality and hashing go by Realm path, table name and object
 * key.
 */
package io.realm;

import com.obtania.obtania.models.realm.Coins;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class com_obtania_obtania_models_realm_CoinsRealmProxy extends com.obtania.obtania.models.realm.Coins
    implements RealmObjectProxy {

    /**
     * Holds the column key of each of the five Coins properties, resolved by name from the live
     * schema, so the accessors never look a column up by name on each call.
     */
    static final class CoinsColumnInfo extends ColumnInfo {
        long userIdColKey;
        long millisecondsRemainingUntilObdaDorColKey;
        long obdaDorAmountColKey;
        long obdaDorAmountNowColKey;
        long coinsColKey;

        CoinsColumnInfo(OsSchemaInfo schemaInfo) {
            // The 5 must match the number of addColumnDetails calls below.
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Coins");
            this.userIdColKey = this.addColumnDetails("userId", "userId", objectSchemaInfo);
            this.millisecondsRemainingUntilObdaDorColKey = this.addColumnDetails("millisecondsRemainingUntilObdaDor", "millisecondsRemainingUntilObdaDor", objectSchemaInfo);
            this.obdaDorAmountColKey = this.addColumnDetails("obdaDorAmount", "obdaDorAmount", objectSchemaInfo);
            this.obdaDorAmountNowColKey = this.addColumnDetails("obdaDorAmountNow", "obdaDorAmountNow", objectSchemaInfo);
            this.coinsColKey = this.addColumnDetails("coins", "coins", objectSchemaInfo);
        }

        /**
         * Copies every key between two instances of this class; the casts throw ClassCastException
         * for any other ColumnInfo subclass. A new column has to be added here as well as in the
         * constructor.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final CoinsColumnInfo src = (CoinsColumnInfo) rawSrc;
            final CoinsColumnInfo dst = (CoinsColumnInfo) rawDst;
            dst.userIdColKey = src.userIdColKey;
            dst.millisecondsRemainingUntilObdaDorColKey = src.millisecondsRemainingUntilObdaDorColKey;
            dst.obdaDorAmountColKey = src.obdaDorAmountColKey;
            dst.obdaDorAmountNowColKey = src.obdaDorAmountNowColKey;
            dst.coinsColKey = src.coinsColKey;
        }
    }

    /**
     * Built once, when the class is initialised, and handed out unchanged by
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext fills them from the thread-local
     * context.
     */
    private CoinsColumnInfo columnInfo;
    private ProxyState<Coins> proxyState;

    com_obtania_obtania_models_realm_CoinsRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * On the first call, takes realm, row, column info, the default-value flag and the excluded
     * fields from the thread-local context; every later call returns early, so a proxy stays bound
     * to its first row. The context must already be set, or these reads get nothing useful.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (CoinsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Coins>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$userId() {
        // Throws if the Realm is closed or used from the wrong thread before any column is
        // touched; every accessor below does the same.
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a long, and the cast keeps only its low 32 bits, so a stored
        // 4294967297 would read back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.userIdColKey);
    }

    /**
     * userId is the primary key. While the object is under construction the call is ignored,
     * because the key was already passed when the row was created. After construction, any call
     * throws RealmException, even one passing the current value.
     */
    @Override
    public void realmSet$userId(int value) {
        if (proxyState.isUnderConstruction()) {
            // Primary keys are not allowed to be changed after object creation.
            return;
        } else {
            proxyState.getRealm$realm().checkIfValid();
            // Primary key cannot be changed if it has already been set
            throw new RealmException("Primary key field 'userId' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$millisecondsRemainingUntilObdaDor() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.millisecondsRemainingUntilObdaDorColKey);
    }

    /**
     * During construction the value is written only when acceptDefaultValue is set. It goes
     * through the table by object key, and the trailing true marks the write as a default. Outside
     * construction it is written straight to the bound row after the validity check. The three
     * setters below follow the same pattern.
     */
    @Override
    public void realmSet$millisecondsRemainingUntilObdaDor(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setLong(columnInfo.millisecondsRemainingUntilObdaDorColKey, row$realm.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.millisecondsRemainingUntilObdaDorColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$obdaDorAmount() {
        proxyState.getRealm$realm().checkIfValid();
        // Narrowed to int in the same way as userId.
        return (int) proxyState.getRow$realm().getLong(columnInfo.obdaDorAmountColKey);
    }

    @Override
    public void realmSet$obdaDorAmount(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setLong(columnInfo.obdaDorAmountColKey, row$realm.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.obdaDorAmountColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$obdaDorAmountNow() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.obdaDorAmountNowColKey);
    }

    @Override
    public void realmSet$obdaDorAmountNow(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setLong(columnInfo.obdaDorAmountNowColKey, row$realm.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.obdaDorAmountNowColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$coins() {
        proxyState.getRealm$realm().checkIfValid();
        // coins is read as a full long, so nothing is narrowed.
        return (long) proxyState.getRow$realm().getLong(columnInfo.coinsColKey);
    }

    @Override
    public void realmSet$coins(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setLong(columnInfo.coinsColKey, row$realm.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.coinsColKey, value);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The arguments are an empty internal name, the class name, false for not embedded, 5
        // persisted properties and 0 computed ones.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Coins", false, 5, 0);
        // The three flags are primary key, indexed and required: only userId is the key, and all
        // five columns are required, so none of them accepts null.
        builder.addPersistedProperty("", "userId", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty("", "millisecondsRemainingUntilObdaDor", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "obdaDorAmount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "obdaDorAmountNow", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "coins", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static CoinsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CoinsColumnInfo(schemaInfo);
    }

    /**
     * Uses org.json's JSONObject. With update true, it looks for an existing row whose userId
     * equals the JSON value and binds a proxy to it. If no row is found, or update is false, it
     * creates a new object keyed by userId, and a JSON with no userId key throws
     * IllegalArgumentException. The other four fields are set only when present; a field present
     * but null throws, and absent fields keep their values. Example: {"userId":7,"coins":50} with
     * update true, where row 7 exists, changes only coins, to 50.
     */
    public static Coins createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        com_obtania_obtania_models_realm_CoinsRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(Coins.class);
            long pkColumnKey = ((CoinsColumnInfo) realm.getSchema().getColumnInfo(Coins.class)).userIdColKey;
            long rowIndex = Table.NO_MATCH;
            // isNull is also true when the key is absent, so a missing userId leaves rowIndex at
            // NO_MATCH and reaches the exception below.
            if (!json.isNull("userId")) {
                rowIndex = table.findFirstLong(pkColumnKey, json.getLong("userId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Publishes the found row for the constructor with acceptDefaultValue false;
                    // the finally clears the context even if construction throws, so it can't leak
                    // into a later proxy.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Coins.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_obtania_obtania_models_realm_CoinsRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            if (!json.has("userId")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'userId'.");
            }
            if (json.isNull("userId")) {
                // An explicit JSON null passes a null key to createObjectInternal; the true
                // argument lets defaults be written during construction.
                obj = (io.realm.com_obtania_obtania_models_realm_CoinsRealmProxy) realm.createObjectInternal(Coins.class, null, true, Collections.<String>emptyList());
            } else {
                obj = (io.realm.com_obtania_obtania_models_realm_CoinsRealmProxy) realm.createObjectInternal(Coins.class, json.getInt("userId"), true, Collections.<String>emptyList());
            }
        }

        if (json.has("millisecondsRemainingUntilObdaDor")) {
            if (json.isNull("millisecondsRemainingUntilObdaDor")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'millisecondsRemainingUntilObdaDor' to null.");
            } else {
                obj.realmSet$millisecondsRemainingUntilObdaDor((long) json.getLong("millisecondsRemainingUntilObdaDor"));
            }
        }
        if (json.has("obdaDorAmount")) {
            if (json.isNull("obdaDorAmount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'obdaDorAmount' to null.");
            } else {
                // getInt accepts numbers and numeric strings and throws JSONException for anything
                // else.
                obj.realmSet$obdaDorAmount((int) json.getInt("obdaDorAmount"));
            }
        }
        if (json.has("obdaDorAmountNow")) {
            if (json.isNull("obdaDorAmountNow")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'obdaDorAmountNow' to null.");
            } else {
                obj.realmSet$obdaDorAmountNow((int) json.getInt("obdaDorAmountNow"));
            }
        }
        if (json.has("coins")) {
            if (json.isNull("coins")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'coins' to null.");
            } else {
                obj.realmSet$coins((long) json.getLong("coins"));
            }
        }
        return obj;
    }

    /**
     * Wraps an existing row in a new proxy by publishing realm, row and column info through the
     * thread-local context for the constructor to pick up, then clearing it.
     */
    static com_obtania_obtania_models_realm_CoinsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Coins.class), false, Collections.<String>emptyList());
        io.realm.com_obtania_obtania_models_realm_CoinsRealmProxy obj = new io.realm.com_obtania_obtania_models_realm_CoinsRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * An object that is not frozen and is already managed by a Realm at the same path is returned
     * as is. A managed object from another thread's Realm throws. The cache maps each source
     * object to its managed counterpart, so the same source is never copied twice. With update
     * true, a row with the source's userId is looked up: if found, it is bound, cached and
     * overwritten by update; if not, the path falls back to copy.
     */
    public static Coins copyOrUpdate(Realm realm, CoinsColumnInfo columnInfo, Coins object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and are always copied into the Realm.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Coins) cachedRealmObject;
        }

        Coins realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Coins.class);
            long pkColumnKey = columnInfo.userIdColKey;
            long rowIndex = table.findFirstLong(pkColumnKey, ((com_obtania_obtania_models_realm_CoinsRealmProxyInterface) object).realmGet$userId());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_obtania_obtania_models_realm_CoinsRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // canUpdate stays true only when update was requested and a matching row was found.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Gathers all five values in one OsObjectBuilder and creates the row in a single step. The new
     * proxy is cached under the source object, so a repeated call with the same source returns
     * this copy.
     */
    public static Coins copy(Realm realm, CoinsColumnInfo columnInfo, Coins newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Coins) cachedRealmObject;
        }

        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(Coins.class), flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.userIdColKey, ((com_obtania_obtania_models_realm_CoinsRealmProxyInterface) newObject).realmGet$userId());
        builder.addInteger(columnInfo.millisecondsRemainingUntilObdaDorColKey, ((com_obtania_obtania_models_realm_CoinsRealmProxyInterface) newObject).realmGet$millisecondsRemainingUntilObdaDor());
        builder.addInteger(columnInfo.obdaDorAmountColKey, ((com_obtania_obtania_models_realm_CoinsRealmProxyInterface) newObject).realmGet$obdaDorAmount());
        builder.addInteger(columnInfo.obdaDorAmountNowColKey, ((com_obtania_obtania_models_realm_CoinsRealmProxyInterface) newObject).realmGet$obdaDorAmountNow());
        builder.addInteger(columnInfo.coinsColKey, ((com_obtania_obtania_models_realm_CoinsRealmProxyInterface) newObject).realmGet$coins());

        // Create the underlying object and cache it
        com_obtania_obtania_models_realm_CoinsRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Returns null past maxDepth or for a null input. The cache keeps each unmanaged copy together
     * with the smallest depth at which it was reached. A revisit at the same or a greater depth
     * reuses the copy unchanged. A shallower revisit refills the copy and lowers minDepth.
     * Example: reached first at depth 2 and then at depth 1, the copy is refilled and minDepth
     * becomes 1.
     */
    public static Coins createDetachedCopy(Coins realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Coins unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Coins();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached copy unless this object is now reached at a smaller depth
            if (currentDepth >= cachedObject.minDepth) {
                return (Coins) cachedObject.object;
            }
            unmanagedObject = (Coins) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_obtania_obtania_models_realm_CoinsRealmProxyInterface unmanagedCopy = (com_obtania_obtania_models_realm_CoinsRealmProxyInterface) unmanagedObject;
        com_obtania_obtania_models_realm_CoinsRealmProxyInterface realmSource = (com_obtania_obtania_models_realm_CoinsRealmProxyInterface) realmObject;
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // The target is an unmanaged Coins, so setting userId here is a plain field write, not the
        // primary-key guard above.
        unmanagedCopy.realmSet$userId(realmSource.realmGet$userId());
        unmanagedCopy.realmSet$millisecondsRemainingUntilObdaDor(realmSource.realmGet$millisecondsRemainingUntilObdaDor());
        unmanagedCopy.realmSet$obdaDorAmount(realmSource.realmGet$obdaDorAmount());
        unmanagedCopy.realmSet$obdaDorAmountNow(realmSource.realmGet$obdaDorAmountNow());
        unmanagedCopy.realmSet$coins(realmSource.realmGet$coins());

        return unmanagedObject;
    }

    /**
     * Overwrites every column of the row bound to realmObject with newObject's values. That
     * includes userId, which already equals the key used to find the row. It returns the same
     * managed instance it was given.
     */
    static Coins update(Realm realm, CoinsColumnInfo columnInfo, Coins realmObject, Coins newObject, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(Coins.class), flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.userIdColKey, ((com_obtania_obtania_models_realm_CoinsRealmProxyInterface) newObject).realmGet$userId());
        builder.addInteger(columnInfo.millisecondsRemainingUntilObdaDorColKey, ((com_obtania_obtania_models_realm_CoinsRealmProxyInterface) newObject).realmGet$millisecondsRemainingUntilObdaDor());
        builder.addInteger(columnInfo.obdaDorAmountColKey, ((com_obtania_obtania_models_realm_CoinsRealmProxyInterface) newObject).realmGet$obdaDorAmount());
        builder.addInteger(columnInfo.obdaDorAmountNowColKey, ((com_obtania_obtania_models_realm_CoinsRealmProxyInterface) newObject).realmGet$obdaDorAmountNow());
        builder.addInteger(columnInfo.coinsColKey, ((com_obtania_obtania_models_realm_CoinsRealmProxyInterface) newObject).realmGet$coins());

        // Writes the collected values into the existing row instead of creating a new one.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted object, or one whose Realm is closed, prints as "Invalid object" instead of
        // reading its columns.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output: Coins =
        // proxy[{userId:7},{millisecondsRemainingUntilObdaDor:0},{obdaDorAmount:3},{obdaDorAmountNow:1},{coins:50}].
        StringBuilder stringBuilder = new StringBuilder("Coins = proxy[");
        stringBuilder.append("{userId:");
        stringBuilder.append(realmGet$userId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{millisecondsRemainingUntilObdaDor:");
        stringBuilder.append(realmGet$millisecondsRemainingUntilObdaDor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{obdaDorAmount:");
        stringBuilder.append(realmGet$obdaDorAmount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{obdaDorAmountNow:");
        stringBuilder.append(realmGet$obdaDorAmountNow());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coins:");
        stringBuilder.append(realmGet$coins());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Mixes Realm path, table name and object key with the usual 17 and 31 scheme, and folds the
     * long key into an int by XOR of its high and low halves. equals also compares frozen state
     * and version, which this ignores; that only makes equal objects rarer, so they still share a
     * hash.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_obtania_obtania_models_realm_CoinsRealmProxy aCoins = (com_obtania_obtania_models_realm_CoinsRealmProxy)o;

        final BaseRealm realm = proxyState.getRealm$realm();
        final BaseRealm otherRealm = aCoins.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path == null ? otherPath != null : !path.equals(otherPath)) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Because versions are compared, the same row seen from two different Realm versions is
        // not equal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aCoins.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.getRow$realm().getObjectKey() != aCoins.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
