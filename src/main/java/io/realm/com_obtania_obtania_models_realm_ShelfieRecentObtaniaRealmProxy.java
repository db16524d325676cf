/*
 * Maps a ShelfieRecentObtania object onto a Realm table row with five columns: an int primary key
 * named identifier, a long lastUsed, two required strings and a nullable link to an Obtania row.
 * The nested column info class looks up the column keys once from the schema, and each accessor
 * checks that the Realm is still valid before reading or writing the row through those keys. A
 * proxy is never bound to its row directly: the caller fills the thread-local object context with
 * the Realm, row and column info, runs the constructor, then clears the context. The static
 * helpers build rows from JSON or from unmanaged objects, creating or updating by primary key, and
 * make detached copies up to a depth. Their identity caches make shared or cyclic links be copied
 * only once.
 */
package io.realm;

import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ShelfieRecentObtania;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy that backs a ShelfieRecentObtania with a row in the Realm table; every accessor reads or
 * writes that row rather than the Java fields.
 */
@SuppressWarnings("all")
public class com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxy extends ShelfieRecentObtania
    implements RealmObjectProxy, com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxyInterface {

    /**
     * Holds one column key for each of the five properties, each found by name in the
     * "ShelfieRecentObtania" object schema.
     */
    static final class ShelfieRecentObtaniaColumnInfo extends ColumnInfo {
        long identifierColKey;
        long lastUsedColKey;
        long titleColKey;
        long thumbnailIfnColKey;
        long obtaniaColKey;

        ShelfieRecentObtaniaColumnInfo(OsSchemaInfo schemaInfo) {
            // The 5 matches the five addColumnDetails calls below and the five persisted
            // properties declared in createExpectedObjectSchemaInfo.
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ShelfieRecentObtania");
            this.identifierColKey = addColumnDetails("identifier", "identifier", objectSchemaInfo);
            this.lastUsedColKey = addColumnDetails("lastUsed", "lastUsed", objectSchemaInfo);
            this.titleColKey = addColumnDetails("title", "title", objectSchemaInfo);
            this.thumbnailIfnColKey = addColumnDetails("thumbnailIfn", "thumbnailIfn", objectSchemaInfo);
            this.obtaniaColKey = addColumnDetails("obtania", "obtania", objectSchemaInfo);
        }

        /**
         * Overwrites every key in dst with the one from src; both casts throw ClassCastException
         * if another ColumnInfo subclass is passed.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ShelfieRecentObtaniaColumnInfo src = (ShelfieRecentObtaniaColumnInfo) rawSrc;
            final ShelfieRecentObtaniaColumnInfo dst = (ShelfieRecentObtaniaColumnInfo) rawDst;
            dst.identifierColKey = src.identifierColKey;
            dst.lastUsedColKey = src.lastUsedColKey;
            dst.titleColKey = src.titleColKey;
            dst.thumbnailIfnColKey = src.thumbnailIfnColKey;
            dst.obtaniaColKey = src.obtaniaColKey;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands out this same instance
     * every time.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields are assigned only in realm$injectObjectContext and stay null until it runs.
     */
    private ShelfieRecentObtaniaColumnInfo columnInfo;
    private ProxyState<ShelfieRecentObtania> proxyState;

    /**
     * proxyState must already be set by realm$injectObjectContext when this body runs; otherwise
     * this line throws NullPointerException.
     */
    com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the Realm, row, column info, default-value flag and excluded fields that
     * the caller placed in the thread-local context just before construction.
     */
    @Override
    public void realm$injectObjectContext() {
        // A second call returns here, so the first row binding is kept.
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ShelfieRecentObtaniaColumnInfo) context.getColumnInfo();

        this.proxyState = new ProxyState<ShelfieRecentObtania>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * The column holds a long and is narrowed to int; this class only ever writes int values to
     * it, from json.getInt or Integer.valueOf of an int.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$identifier() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.identifierColKey);
    }

    /**
     * While construction is under way the value is ignored, because the key was already given when
     * the row was created.
     */
    @Override
    public void realmSet$identifier(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field
            return;
        }

        // The primary key can't change once the row exists.
        proxyState.getRealm$realm().checkIfValid();
        // Once construction is finished this line is always reached, even when value equals the
        // current key.
        throw new RealmException("Primary key field 'identifier' cannot be changed after object was created.");
    }

    @Override
    public long realmGet$lastUsed() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.lastUsedColKey);
    }

    /**
     * During construction the value is written only when the context accepted default values;
     * afterwards it is written straight to the row.
     */
    @Override
    public void realmSet$lastUsed(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Writes through the table by object key and passes true as the last flag, as every
            // construction-time write in this class does.
            row.getTable().setLong(columnInfo.lastUsedColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.lastUsedColKey, value);
    }

    @Override
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.titleColKey);
    }

    /**
     * Null is rejected on both paths, but when defaults are not accepted during construction the
     * method returns before the check, so null passes without an error there.
     */
    @Override
    public void realmSet$title(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
            }
            row.getTable().setString(columnInfo.titleColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.titleColKey, value);
    }

    @Override
    public String realmGet$thumbnailIfn() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.thumbnailIfnColKey);
    }

    /**
     * Follows the same rules as realmSet$title: required column, null rejected on both paths, and
     * the write is skipped during construction when defaults are not accepted.
     */
    @Override
    public void realmSet$thumbnailIfn(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'thumbnailIfn' to null.");
            }
            row.getTable().setString(columnInfo.thumbnailIfnColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'thumbnailIfn' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.thumbnailIfnColKey, value);
    }

    @Override
    public Obtania realmGet$obtania() {
        proxyState.getRealm$realm().checkIfValid();
        // A null link maps to null instead of a Obtania proxy.
        if (proxyState.getRow$realm().isNullLink(columnInfo.obtaniaColKey)) {
            return null;
        }
        // The linked Obtania is fetched as a proxy with default values turned off and no excluded
        // fields.
        return proxyState.getRealm$realm().get(Obtania.class, proxyState.getRow$realm().getLink(columnInfo.obtaniaColKey), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$obtania(Obtania value) {
        // The cast requires a Realm instance, since copyToRealmOrUpdate below is called on it.
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Fields listed as excluded are skipped during construction so the caller can set them
            // afterwards, as createOrUpdateUsingJsonObject does for obtania.
            if (proxyState.getExcludeFields$realm().contains("obtania")) {
                return;
            }
            // An unmanaged Obtania is first stored or merged by primary key, because a link can only
            // point at a row.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealmOrUpdate(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.obtaniaColKey);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.obtaniaColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        // On this managed path an unmanaged value is not copied in first; it goes to
        // checkValidObject as it is.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.obtaniaColKey);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.obtaniaColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Declares five persisted properties and no computed ones, so the schema matches the five
     * column keys above.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "ShelfieRecentObtania", false, 5, 0);
        // The three flags after the type mark primary key, indexed and required: identifier is the
        // only primary key, and all four plain columns are required.
        builder.addPersistedProperty("", "identifier", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty("", "lastUsed", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "title", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "thumbnailIfn", RealmFieldType.STRING, false, false, true);
        // Link to the Obtania table; the link is nullable, unlike the plain fields.
        builder.addPersistedLinkProperty("", "obtania", RealmFieldType.OBJECT, "Obtania");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ShelfieRecentObtaniaColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new ShelfieRecentObtaniaColumnInfo(osSchemaInfo);
    }

    /**
     * Reuses the row whose identifier matches when update is true and that row exists; otherwise
     * it creates a row with the JSON key. It then sets only the fields present in the JSON. For
     * example, {"identifier":7,"title":"a"} with update true and row 7 present rewrites title
     * alone and leaves lastUsed as it was.
     */
    @SuppressWarnings("cast")
    public static ShelfieRecentObtania createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
            boolean update) throws JSONException {
        // Capacity 1 because obtania is the only field that can be excluded.
        List<String> excludeFields = new ArrayList<String>(1);
        com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(ShelfieRecentObtania.class);
            ShelfieRecentObtaniaColumnInfo columnInfo = (ShelfieRecentObtaniaColumnInfo) realm.getSchema().getColumnInfo(ShelfieRecentObtania.class);
            long pkColumnKey = columnInfo.identifierColKey;
            long rowIndex = Table.NO_MATCH;
            // org.json isNull is also true when the key is absent, so a missing identifier leaves
            // rowIndex at NO_MATCH and later reaches the throw below.
            if (!json.isNull("identifier")) {
                // The lookup reads the key as a long, while creation below reads it with getInt.
                rowIndex = table.findFirstLong(pkColumnKey, json.getLong("identifier"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Binds the existing row with defaults turned off; clearing in finally keeps
                    // the thread-local context from holding this row if the constructor throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ShelfieRecentObtania.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // obtania is excluded from the new row and set after the other fields.
            if (json.has("obtania")) {
                excludeFields.add("obtania");
            }
            if (json.has("identifier")) {
                if (json.isNull("identifier")) {
                    // A JSON null key is passed on as a null primary key.
                    obj = (io.realm.com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxy) realm.createObjectInternal(ShelfieRecentObtania.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxy) realm.createObjectInternal(ShelfieRecentObtania.class, json.getInt("identifier"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'identifier'.");
            }
        }
        if (json.has("lastUsed")) {
            if (json.isNull("lastUsed")) {
                // A JSON null for lastUsed is rejected here because its setter takes a primitive
                // long; null title and thumbnailIfn values are passed on, and their setters throw.
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastUsed' to null.");
            } else {
                ((com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxyInterface) obj).realmSet$lastUsed((long) json.getLong("lastUsed"));
            }
        }
        if (json.has("title")) {
            if (json.isNull("title")) {
                ((com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxyInterface) obj).realmSet$title(null);
            } else {
                ((com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxyInterface) obj).realmSet$title((String) json.getString("title"));
            }
        }
        if (json.has("thumbnailIfn")) {
            if (json.isNull("thumbnailIfn")) {
                ((com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxyInterface) obj).realmSet$thumbnailIfn(null);
            } else {
                ((com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxyInterface) obj).realmSet$thumbnailIfn((String) json.getString("thumbnailIfn"));
            }
        }
        if (json.has("obtania")) {
            if (json.isNull("obtania")) {
                ((com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxyInterface) obj).realmSet$obtania(null);
            } else {
                // The nested object is created or updated recursively with the same update flag.
                // Construction has finished by now, so realmSet$obtania takes its managed path.
                Obtania obtaniaObj = com_obtania_obtania_models_realm_ObtaniaRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("obtania"), update);
                ((com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxyInterface) obj).realmSet$obtania(obtaniaObj);
            }
        }
        return obj;
    }

    /**
     * Fills the thread-local context for the given row, constructs the proxy that picks it up,
     * then clears the context.
     */
    static com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ShelfieRecentObtania.class), false, Collections.<String>emptyList());
        io.realm.com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxy obj = new io.realm.com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns object unchanged when it is an unfrozen proxy already in a Realm at this path on
     * this thread, and throws when it belongs to another thread. Otherwise it updates the row with
     * the same identifier if update is true and such a row exists, or copies object into a new
     * row.
     */
    public static ShelfieRecentObtania copyOrUpdate(Realm realm, ShelfieRecentObtaniaColumnInfo columnInfo, ShelfieRecentObtania object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache is checked only after the early return, so proxies already in this Realm never
        // pass through it.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ShelfieRecentObtania) cachedRealmObject;
        }

        ShelfieRecentObtania realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(ShelfieRecentObtania.class);
            long pkColumnKey = columnInfo.identifierColKey;
            // The int key is widened to long for the lookup; with update true and key 3 absent,
            // canUpdate becomes false and copy still receives update true for nested objects.
            long rowIndex = table.findFirstLong(pkColumnKey, object.realmGet$identifier());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxy();
                    // Cached before update runs, so a nested object that links back to this one
                    // finds this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from newObject's values and returns its proxy, or returns the proxy
     * already cached for newObject.
     */
    public static ShelfieRecentObtania copy(Realm realm, ShelfieRecentObtaniaColumnInfo columnInfo, ShelfieRecentObtania newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ShelfieRecentObtania) cachedRealmObject;
        }

        Table table = realm.getTable(ShelfieRecentObtania.class);
        // The import flags go to the builder, which applies them when it writes the row.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Plain fields first; the link is set once the row exists
        builder.addInteger(columnInfo.identifierColKey, Integer.valueOf(newObject.realmGet$identifier()));
        builder.addInteger(columnInfo.lastUsedColKey, Long.valueOf(newObject.realmGet$lastUsed()));
        builder.addString(columnInfo.titleColKey, newObject.realmGet$title());
        builder.addString(columnInfo.thumbnailIfnColKey, newObject.realmGet$thumbnailIfn());

        // createNewObject inserts the row with the four plain values, and newProxyInstance binds a
        // proxy to it.
        com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Cached before the link is copied so a Obtania that refers back here finds this copy
        // instead of recursing.
        cache.put(newObject, realmObjectCopy);

        Obtania obtaniaObj = newObject.realmGet$obtania();
        if (obtaniaObj == null) {
            realmObjectCopy.realmSet$obtania(null);
        } else {
            // A linked Obtania already copied during this call is reused rather than copied again.
            Obtania cachequidd = (Obtania) cache.get(obtaniaObj);
            if (cachequidd != null) {
                realmObjectCopy.realmSet$obtania(cachequidd);
            } else {
                // The nested Obtania is copied or updated with the caller's update flag.
                realmObjectCopy.realmSet$obtania(com_obtania_obtania_models_realm_ObtaniaRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaRealmProxy.ObtaniaColumnInfo) realm.getSchema().getColumnInfo(Obtania.class), obtaniaObj, update, cache, flags));
            }
        }
        return realmObjectCopy;
    }

    /**
     * Returns an unmanaged copy whose nested links are copied to at most maxDepth levels. With
     * maxDepth 0, this object's plain fields are copied and depth 1 is passed on for obtania.
     */
    public static ShelfieRecentObtania createDetachedCopy(ShelfieRecentObtania realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ShelfieRecentObtania unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ShelfieRecentObtania();
            // The cache records the depth at which each source was first copied, so a source
            // reached again deeper returns the same copy.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (ShelfieRecentObtania)cachedObject.object;
            }
            unmanagedObject = (ShelfieRecentObtania)cachedObject.object;
            // Found again at a shallower depth, the same copy is refilled and its recorded depth
            // lowered, so its links get more levels.
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxyInterface unmanagedCopy = (com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxyInterface) unmanagedObject;
        com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxyInterface realmSource = (com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$identifier(realmSource.realmGet$identifier());
        unmanagedCopy.realmSet$lastUsed(realmSource.realmGet$lastUsed());
        unmanagedCopy.realmSet$title(realmSource.realmGet$title());
        unmanagedCopy.realmSet$thumbnailIfn(realmSource.realmGet$thumbnailIfn());

        // Deep copy of obtania
        unmanagedCopy.realmSet$obtania(com_obtania_obtania_models_realm_ObtaniaRealmProxy.createDetachedCopy(realmSource.realmGet$obtania(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * Rewrites every column of the row that has newObject's identifier, so a null link in
     * newObject clears the stored link. It returns the existing proxy.
     */
    static ShelfieRecentObtania update(Realm realm, ShelfieRecentObtaniaColumnInfo columnInfo, ShelfieRecentObtania realmObject, ShelfieRecentObtania newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(ShelfieRecentObtania.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.identifierColKey, Integer.valueOf(newObject.realmGet$identifier()));
        builder.addInteger(columnInfo.lastUsedColKey, Long.valueOf(newObject.realmGet$lastUsed()));
        builder.addString(columnInfo.titleColKey, newObject.realmGet$title());
        builder.addString(columnInfo.thumbnailIfnColKey, newObject.realmGet$thumbnailIfn());

        Obtania obtaniaObj = newObject.realmGet$obtania();
        if (obtaniaObj == null) {
            // The builder writes all columns, so a null link must be written explicitly to replace
            // any stored link.
            builder.addNull(columnInfo.obtaniaColKey);
        } else {
            Obtania cachequidd = (Obtania) cache.get(obtaniaObj);
            if (cachequidd != null) {
                builder.addObject(columnInfo.obtaniaColKey, cachequidd);
            } else {
                // Nested Obtania is always updated by primary key here, whatever flag the caller
                // first passed.
                builder.addObject(columnInfo.obtaniaColKey, com_obtania_obtania_models_realm_ObtaniaRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaRealmProxy.ObtaniaColumnInfo) realm.getSchema().getColumnInfo(Obtania.class), obtaniaObj, true, cache, flags));
            }
        }

        // Writes the collected values into the existing row that has the same primary key.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Lists each field; the link is shown only as "Obtania" or "null", so cyclic links cannot make
     * it recurse.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted or closed object returns here before any accessor runs.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ShelfieRecentObtania = proxy[");
        stringBuilder.append("{identifier:");
        stringBuilder.append(realmGet$identifier());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastUsed:");
        stringBuilder.append(realmGet$lastUsed());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thumbnailIfn:");
        stringBuilder.append(realmGet$thumbnailIfn());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{obtania:");
        stringBuilder.append(realmGet$obtania() != null ? "Obtania" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns null until realm$injectObjectContext has run.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

}
