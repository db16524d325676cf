/*
 * Binds a RewardedVideoConfig object to one row of a Realm table with four integer columns, one of
 * them the identifier primary key. The nested column-info class looks up each column key by name
 * once per schema. Each proxy holds those keys and a ProxyState carrying its realm, row and
 * construction flags, and every getter and setter goes through them after checking that the realm
 * is still valid. Static helpers build the expected schema, create or update rows from JSON or
 * from an unmanaged object, and make detached unmanaged copies. Every place here that constructs a
 * proxy first sets the thread-local object context and clears it afterwards.
 */
package io.realm;

import com.obtania.obtania.models.realm.RewardedVideoConfig;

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

public class com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy extends com.obtania.obtania.models.realm.RewardedVideoConfig
    implements RealmObjectProxy {

    /**
     * Holds the column key of each of the four fields, found by name in the RewardedVideoConfig
     * object schema. The getters and setters pass these keys to the row.
     */
    static final class RewardedVideoConfigColumnInfo extends ColumnInfo {
        long identifierColKey;
        long coinsReceivedPerVideoColKey;
        long countRemainingColKey;
        long countTotalColKey;

        RewardedVideoConfigColumnInfo(OsSchemaInfo schemaInfo) {
            // 4 is the number of columns registered just below.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RewardedVideoConfig");
            // Both name arguments are the same string, so each field name and its column name
            // match.
            this.identifierColKey = addColumnDetails("identifier", "identifier", objectSchemaInfo);
            this.coinsReceivedPerVideoColKey = addColumnDetails("coinsReceivedPerVideo", "coinsReceivedPerVideo", objectSchemaInfo);
            this.countRemainingColKey = addColumnDetails("countRemaining", "countRemaining", objectSchemaInfo);
            this.countTotalColKey = addColumnDetails("countTotal", "countTotal", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RewardedVideoConfigColumnInfo src = (RewardedVideoConfigColumnInfo) rawSrc;
            final RewardedVideoConfigColumnInfo dst = (RewardedVideoConfigColumnInfo) rawDst;
            dst.identifierColKey = src.identifierColKey;
            dst.coinsReceivedPerVideoColKey = src.coinsReceivedPerVideoColKey;
            dst.countRemainingColKey = src.countRemainingColKey;
            dst.countTotalColKey = src.countTotalColKey;
        }
    }

    /**
     * Built once when the class loads, and returned unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private RewardedVideoConfigColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs, yet every accessor dereferences it.
     */
    private ProxyState<com.obtania.obtania.models.realm.RewardedVideoConfig> proxyState;

    /**
     * The constructor reads proxyState, so realm$injectObjectContext must already have filled it.
     * If it has not, this line throws NullPointerException.
     */
    com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns early once injected, so repeated calls keep the first realm, row and flags.
        if (this.proxyState != null) {
            return;
        }

        // Reads the realm, row, column info, default-value flag and excluded fields from the
        // thread-local context that the caller set, for example newProxyInstance.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RewardedVideoConfigColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.obtania.obtania.models.realm.RewardedVideoConfig>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int realmGet$identifier() {
        proxyState.getRealm$realm().checkIfValid();
        // The value is stored as a long and narrowed by the cast, so a stored value outside int
        // range would wrap.
        return (int) proxyState.getRow$realm().getLong(columnInfo.identifierColKey);
    }

    public void realmSet$identifier(int value) {
        // This branch is only taken while the proxy is being built. After that, every call reaches
        // the throw below.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary Key
        proxyState.getRealm$realm().checkIfValid();
        // Once the object is built, changing the key always fails, even when value equals the
        // current key, and the realm check runs first.
        throw new RealmException("Primary key field 'identifier' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public int realmGet$coinsReceivedPerVideo() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.coinsReceivedPerVideoColKey);
    }

    public void realmSet$coinsReceivedPerVideo(int value) {
        // While under construction, a write is dropped unless the context accepted default values.
        // An accepted write goes straight to the table by object key.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.coinsReceivedPerVideoColKey, row.getObjectKey(), value, true);
            return;
        }

        // After construction, each write checks the realm first, so writing through a closed realm
        // fails before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.coinsReceivedPerVideoColKey, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$countRemaining() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.countRemainingColKey);
    }

    /**
     * Follows the same construction rule as coinsReceivedPerVideo.
     */
    public void realmSet$countRemaining(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.countRemainingColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.countRemainingColKey, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$countTotal() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.countTotalColKey);
    }

    /**
     * Follows the same construction rule as coinsReceivedPerVideo.
     */
    public void realmSet$countTotal(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.countTotalColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.countTotalColKey, value);
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object, such as a deleted one, prints fixed text instead of reading its row,
        // which the getters could not do.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // With identifier 1, coins 5, remaining 2 and total 3, the output is: RewardedVideoConfig
        // = proxy[{identifier:1},{coinsReceivedPerVideo:5},{countRemaining:2},{countTotal:3}].
        StringBuilder stringBuilder = new StringBuilder("RewardedVideoConfig = proxy[");
        stringBuilder.append("{identifier:");
        stringBuilder.append(realmGet$identifier());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coinsReceivedPerVideo:");
        stringBuilder.append(realmGet$coinsReceivedPerVideo());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{countRemaining:");
        stringBuilder.append(realmGet$countRemaining());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{countTotal:");
        stringBuilder.append(realmGet$countTotal());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Hashes only the realm path, the table name and the object key, never the field values,
        // so the hash stays the same while fields change.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits by XORing its high and low halves. For key 5 this term
        // is 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two proxies are equal only when realm path, frozen state, realm version, table name and
        // object key all match. Field values are never compared.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy aRewardedVideoConfig = (com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy)o;

        BaseRealm otherRealm = aRewardedVideoConfig.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // Because of this version check, a frozen snapshot and a live proxy at another version
        // differ even when they point at the same row.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRewardedVideoConfig.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.getRow$realm().getObjectKey() != aRewardedVideoConfig.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * With update true, wraps the existing row whose key matches the JSON identifier. If update is
     * false or no row matches, creates a new row keyed by identifier, and throws
     * IllegalArgumentException when that key is missing.
     */
    public static com.obtania.obtania.models.realm.RewardedVideoConfig createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(com.obtania.obtania.models.realm.RewardedVideoConfig.class);
            RewardedVideoConfigColumnInfo columnInfo = (RewardedVideoConfigColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.RewardedVideoConfig.class);
            long pkColumnKey = columnInfo.identifierColKey;
            long rowIndex = Table.NO_MATCH;
            // A JSON null identifier skips the lookup, so rowIndex stays NO_MATCH and a new row is
            // created with null as its key.
            if (!json.isNull("identifier")) {
                rowIndex = table.findFirstLong(pkColumnKey, json.getLong("identifier"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.RewardedVideoConfig.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            if (json.has("identifier")) {
                if (json.isNull("identifier")) {
                    obj = (io.realm.com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy) realm.createObjectInternal(com.obtania.obtania.models.realm.RewardedVideoConfig.class, null, true, Collections.<String>emptyList());
                } else {
                    // The lookup above reads the key with getLong, while the new row gets its key
                    // from getInt.
                    obj = (io.realm.com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy) realm.createObjectInternal(com.obtania.obtania.models.realm.RewardedVideoConfig.class, json.getInt("identifier"), true, Collections.<String>emptyList());
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'identifier'.");
            }
        }
        // An absent field keeps the row's existing or default value. A field present as null
        // throws, because these columns are non-nullable.
        if (json.has("coinsReceivedPerVideo")) {
            if (json.isNull("coinsReceivedPerVideo")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'coinsReceivedPerVideo' to null.");
            } else {
                obj.realmSet$coinsReceivedPerVideo((int) json.getInt("coinsReceivedPerVideo"));
            }
        }
        if (json.has("countRemaining")) {
            if (json.isNull("countRemaining")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'countRemaining' to null.");
            } else {
                obj.realmSet$countRemaining((int) json.getInt("countRemaining"));
            }
        }
        if (json.has("countTotal")) {
            if (json.isNull("countTotal")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'countTotal' to null.");
            } else {
                obj.realmSet$countTotal((int) json.getInt("countTotal"));
            }
        }
        return obj;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 4 here matches the four properties added below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RewardedVideoConfig", false, 4, 0);
        // Only identifier is flagged as the primary key, and all four properties share the same
        // value in the last two flag arguments.
        builder.addPersistedProperty("", "identifier", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty("", "coinsReceivedPerVideo", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "countRemaining", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "countTotal", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static RewardedVideoConfigColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RewardedVideoConfigColumnInfo(schemaInfo);
    }

    /**
     * Returns null for null input or once currentDepth passes maxDepth. The cache maps each
     * managed object to its unmanaged copy and the shallowest depth it was copied at, so an object
     * reached again reuses one copy.
     */
    public static com.obtania.obtania.models.realm.RewardedVideoConfig createDetachedCopy(com.obtania.obtania.models.realm.RewardedVideoConfig realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.obtania.obtania.models.realm.RewardedVideoConfig unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.obtania.obtania.models.realm.RewardedVideoConfig();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Suppose an object was cached at depth 2. Reached again at depth 3, the cached copy
            // is returned as is. Reached at depth 1, its fields are refilled and minDepth is
            // lowered to 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.obtania.obtania.models.realm.RewardedVideoConfig)cachedObject.object;
            }
            unmanagedObject = (com.obtania.obtania.models.realm.RewardedVideoConfig) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm)((RealmObjectProxy)realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$identifier(realmObject.realmGet$identifier());
        unmanagedObject.realmSet$coinsReceivedPerVideo(realmObject.realmGet$coinsReceivedPerVideo());
        unmanagedObject.realmSet$countRemaining(realmObject.realmGet$countRemaining());
        unmanagedObject.realmSet$countTotal(realmObject.realmGet$countTotal());
        return unmanagedObject;
    }

    /**
     * Writes every field of newObject onto the existing row that copyOrUpdate found, including the
     * unchanged key. Returns the managed proxy, not newObject.
     */
    static com.obtania.obtania.models.realm.RewardedVideoConfig update(Realm realm, RewardedVideoConfigColumnInfo columnInfo, com.obtania.obtania.models.realm.RewardedVideoConfig realmObject, com.obtania.obtania.models.realm.RewardedVideoConfig newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(com.obtania.obtania.models.realm.RewardedVideoConfig.class), flags);
        builder.addInteger(columnInfo.identifierColKey, Integer.valueOf(newObject.realmGet$identifier()));
        builder.addInteger(columnInfo.coinsReceivedPerVideoColKey, Integer.valueOf(newObject.realmGet$coinsReceivedPerVideo()));
        builder.addInteger(columnInfo.countRemainingColKey, Integer.valueOf(newObject.realmGet$countRemaining()));
        builder.addInteger(columnInfo.countTotalColKey, Integer.valueOf(newObject.realmGet$countTotal()));
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Returns object itself when it is already a live managed object of a realm with the same
     * path. Throws when the object belongs to a realm on another thread.
     */
    public static com.obtania.obtania.models.realm.RewardedVideoConfig copyOrUpdate(Realm realm, RewardedVideoConfigColumnInfo columnInfo, com.obtania.obtania.models.realm.RewardedVideoConfig object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their results within one operation, so an object seen
        // twice returns its first result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.obtania.obtania.models.realm.RewardedVideoConfig) cachedRealmObject;
        }

        com.obtania.obtania.models.realm.RewardedVideoConfig realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.obtania.obtania.models.realm.RewardedVideoConfig.class);
            long pkColumnKey = columnInfo.identifierColKey;
            // Looks up the primary key. A match with update true is updated in place; otherwise
            // canUpdate becomes false and a new row is copied.
            long rowIndex = table.findFirstLong(pkColumnKey, object.realmGet$identifier());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Builds a new row holding all four values, including the primary key, wraps it in a proxy and
     * records it in the cache against newObject.
     */
    public static com.obtania.obtania.models.realm.RewardedVideoConfig copy(Realm realm, RewardedVideoConfigColumnInfo columnInfo, com.obtania.obtania.models.realm.RewardedVideoConfig newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.obtania.obtania.models.realm.RewardedVideoConfig) cachedRealmObject;
        }

        Table table = realm.getTable(com.obtania.obtania.models.realm.RewardedVideoConfig.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.identifierColKey, newObject.realmGet$identifier());
        builder.addInteger(columnInfo.coinsReceivedPerVideoColKey, newObject.realmGet$coinsReceivedPerVideo());
        builder.addInteger(columnInfo.countRemainingColKey, newObject.realmGet$countRemaining());
        builder.addInteger(columnInfo.countTotalColKey, newObject.realmGet$countTotal());

        // Create the underlying object and cache it.
        com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Sets the context so that the proxy built here picks up this row, with default values not
     * accepted, and clears the context once it is built.
     */
    static io.realm.com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Default values are ignored.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.RewardedVideoConfig.class), false, Collections.<String>emptyList());
        io.realm.com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy obj = new io.realm.com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy();
        objectContext.clear();
        return obj;
    }
}
