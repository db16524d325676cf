/*
 * Binds a PrintCounts model object to one row of a Realm table that has an integer primary key
 * "identifier" and a list of links to PrintCount rows. Each accessor reads or writes that row
 * through proxyState, which realm$injectObjectContext fills from a per-thread object context that
 * callers here set just before constructing a proxy and clear right after. Static helpers build
 * the expected schema and column keys, import from JSON, copy unmanaged objects in (copyOrUpdate
 * picks update or copy by primary-key lookup) and make detached copies down to a depth limit. Each
 * of the copy and detached-copy helpers shares an identity cache, so an object reached twice maps
 * to one result and link cycles stop. equals and hashCode identify an object by Realm path, table
 * name and object key.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Realm proxy class implementing {@link com.obtania.obtania.models.realm.PrintCounts},
 * backing a Realm object in the Realm.
 *
 * This proxy is used to redirect all calls from {@link com.obtania.obtania.models.realm.PrintCounts}
 * to the data stored in Realm directly.
 */
@SuppressWarnings("all")
public class com_obtania_obtania_models_realm_PrintCountsRealmProxy extends com.obtania.obtania.models.realm.PrintCounts
    implements RealmObjectProxy {

    /**
     * Holds the keys of the two persisted columns, looked up by name in the schema they were read
     * from.
     */
    static final class PrintCountsColumnInfo extends ColumnInfo {
        long identifierColKey;
        long printCountsColKey;

        /**
         * super(2) sizes the info for two columns; each addColumnDetails call maps the Java field
         * name to the stored column name and returns that column's key.
         */
        PrintCountsColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PrintCounts");
            this.identifierColKey = addColumnDetails("identifier", "identifier", objectSchemaInfo);
            this.printCountsColKey = addColumnDetails("printCounts", "printCounts", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments must be PrintCountsColumnInfo, or these casts throw
            // ClassCastException.
            final PrintCountsColumnInfo src = (PrintCountsColumnInfo) rawSrc;
            final PrintCountsColumnInfo dst = (PrintCountsColumnInfo) rawDst;
            dst.identifierColKey = src.identifierColKey;
            dst.printCountsColKey = src.printCountsColKey;
        }
    }

    /**
     * Built once when the class loads and returned as-is by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private PrintCountsColumnInfo columnInfo;
    private ProxyState<com.obtania.obtania.models.realm.PrintCounts> proxyState;
    /**
     * Cache for realmGet$printCounts, so repeated calls return the same RealmList over the same
     * native list.
     */
    private RealmList<com.obtania.obtania.models.realm.PrintCount> printCountsRealmList;

    /**
     * proxyState must already be set when this runs, through realm$injectObjectContext; otherwise
     * this call throws NullPointerException.
     */
    com_obtania_obtania_models_realm_PrintCountsRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returning early keeps a second call from rebinding a proxy that already has its row.
        if (this.proxyState != null) {
            return;
        }

        // The context holds whatever the caller set for this thread (realm, row, column info,
        // default flag, excluded fields), so it must be filled before this runs.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PrintCountsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.obtania.obtania.models.realm.PrintCounts>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$identifier() {
        proxyState.getRealm$realm().checkIfValid();
        // Stored as a 64-bit integer; the cast keeps only the low 32 bits.
        return (int) proxyState.getRow$realm().getLong(columnInfo.identifierColKey);
    }

    @Override
    public void realmSet$identifier(int value) {
        // While under construction the call is ignored because the key was fixed when the row was
        // created; after that, any call checks validity and then throws.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary keys are not supposed to be changed.
        proxyState.getRealm$realm().checkIfValid();
        throw new io.realm.exceptions.RealmException("Primary key field 'identifier' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<com.obtania.obtania.models.realm.PrintCount> realmGet$printCounts() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (printCountsRealmList != null) {
            // The list wraps the row's native link list, so the cached wrapper stays a live view
            // and needs no refresh.
            return printCountsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.printCountsColKey);
            printCountsRealmList = new RealmList<com.obtania.obtania.models.realm.PrintCount>(com.obtania.obtania.models.realm.PrintCount.class, osList, proxyState.getRealm$realm());
            return printCountsRealmList;
        }
    }

    @Override
    public void realmSet$printCounts(RealmList<com.obtania.obtania.models.realm.PrintCount> value) {
        // During construction the value is dropped when defaults are not accepted or when
        // printCounts is excluded, as createOrUpdateUsingJsonObject does when the JSON carries
        // that field and sets it afterwards.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("printCounts")) {
                return;
            }
            // An unmanaged list is rebuilt with each unmanaged item copied in by copyToRealm,
            // while null and managed items are kept; for example [managedA, unmanagedB] becomes
            // [managedA, copy of B].
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<com.obtania.obtania.models.realm.PrintCount> original = value;
                value = new RealmList<com.obtania.obtania.models.realm.PrintCount>();
                for (com.obtania.obtania.models.realm.PrintCount item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList modelList = proxyState.getRow$realm().getModelList(columnInfo.printCountsColKey);
        // With equal sizes each slot is overwritten in place, e.g. 3 links and 3 items give three
        // setRow calls; otherwise the list is emptied and refilled by addRow, and a null value
        // leaves it empty.
        if (value != null && value.size() == modelList.size()) {
            // For lists of equal lengths, set each element directly
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                com.obtania.obtania.models.realm.PrintCount linkedObject = value.get(i);
                // The item goes through checkValidObject before the cast below reads its row's
                // object key.
                proxyState.checkValidObject(linkedObject);
                modelList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            modelList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                com.obtania.obtania.models.realm.PrintCount linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                modelList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Arguments: no internal name, class "PrintCounts", not embedded, room for 2 persisted and
        // 0 computed properties.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "PrintCounts", false, 2, 0);
        // identifier is an integer primary key, not separately indexed, and required.
        builder.addPersistedProperty("", "identifier", RealmFieldType.INTEGER, true, false, true);
        // printCounts is a list of links to the PrintCount class.
        builder.addPersistedLinkProperty("", "printCounts", RealmFieldType.LIST, "PrintCount");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static PrintCountsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PrintCountsColumnInfo(schemaInfo);
    }

    /**
     * With update true an existing row with the JSON's identifier is reused; otherwise a new row
     * is created with that key, and printCounts is then replaced from the JSON. A missing
     * identifier throws IllegalArgumentException, and a JSON null identifier is passed on as a
     * null key.
     */
    public static com.obtania.obtania.models.realm.PrintCounts createOrUpdateUsingJsonObject(Realm realm,
                                                                                         JSONObject json,
                                                                                         boolean update) throws JSONException {
        // Capacity 1 since printCounts is the only field that can be excluded.
        final List<String> excludeFields = new ArrayList<String>(1);
        com_obtania_obtania_models_realm_PrintCountsRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(com.obtania.obtania.models.realm.PrintCounts.class);
            PrintCountsColumnInfo columnInfo = (PrintCountsColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.PrintCounts.class);
            long objKey = Table.NO_MATCH;
            // A JSON null identifier skips the lookup, so objKey stays NO_MATCH and a new object
            // is created below.
            if (!json.isNull("identifier")) {
                objKey = table.findFirstLong(columnInfo.identifierColKey, json.getLong("identifier"));
            }
            if (objKey != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context is set only around the constructor and cleared in finally, so an
                    // exception cannot leave it filled for the next proxy built on this thread.
                    objectContext.set(realm, table.getUncheckedRow(objKey), realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.PrintCounts.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_obtania_obtania_models_realm_PrintCountsRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Excluding printCounts keeps its default from being written at creation, since the
            // JSON value replaces it below.
            if (json.has("printCounts")) {
                excludeFields.add("printCounts");
            }
            if (json.has("identifier")) {
                if (json.isNull("identifier")) {
                    obj = (io.realm.com_obtania_obtania_models_realm_PrintCountsRealmProxy) realm.createObjectInternal(com.obtania.obtania.models.realm.PrintCounts.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_obtania_obtania_models_realm_PrintCountsRealmProxy) realm.createObjectInternal(com.obtania.obtania.models.realm.PrintCounts.class, json.getInt("identifier"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'identifier'.");
            }
        }
        // An absent key leaves the list as it is, an explicit null removes all links, and an array
        // clears the list and appends each element imported with the same update flag;
        // {"identifier":5,"printCounts":[{},{}]} yields row 5 with two links.
        if (json.has("printCounts")) {
            if (json.isNull("printCounts")) {
                obj.realmSet$printCounts(null);
            } else {
                obj.realmGet$printCounts().clear();
                JSONArray array = json.getJSONArray("printCounts");
                for (int i = 0; i < array.length(); i++) {
                    com.obtania.obtania.models.realm.PrintCount item = com_obtania_obtania_models_realm_PrintCountRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$printCounts().add(item);
                }
            }
        }
        return obj;
    }

    public static com.obtania.obtania.models.realm.PrintCounts copyOrUpdate(Realm realm, PrintCountsColumnInfo columnInfo, com.obtania.obtania.models.realm.PrintCounts object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A managed, unfrozen object on this thread and at this Realm's path is returned
        // unchanged; one from another thread throws; frozen objects and other paths go on to be
        // copied.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy existingRealmObjectProxy = (RealmObjectProxy) object;
            ProxyState<?> existingState = existingRealmObjectProxy.realmGet$proxyState();
            final BaseRealm otherRealm = existingState.getRealm$realm();
            if (otherRealm != null && !RealmObject.isFrozen(object)) {
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }

        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to results already made in this pass, so a repeated object
        // returns its first result.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (com.obtania.obtania.models.realm.PrintCounts) cachedRealmObject;
        }

        com.obtania.obtania.models.realm.PrintCounts realmObject = null;
        boolean canUpdate = update;
        // With update, the row is looked up by primary key: a hit wraps and caches that row and
        // goes to update, a miss sets canUpdate false so copy creates a new row.
        if (canUpdate) {
            Table table = realm.getTable(com.obtania.obtania.models.realm.PrintCounts.class);
            long pkColumnIndex = columnInfo.identifierColKey;
            long rowIndex = table.findFirstLong(pkColumnIndex, object.realmGet$identifier());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_obtania_obtania_models_realm_PrintCountsRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    public static com.obtania.obtania.models.realm.PrintCounts copy(Realm realm, PrintCountsColumnInfo columnInfo, com.obtania.obtania.models.realm.PrintCounts newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checked again because copy can also be called directly, not only through copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.obtania.obtania.models.realm.PrintCounts) cachedRealmObject;
        }

        Table table = realm.getTable(com.obtania.obtania.models.realm.PrintCounts.class);
        // The builder gets only the primary key; the link list is filled after the row exists.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.identifierColKey, newObject.realmGet$identifier());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        io.realm.com_obtania_obtania_models_realm_PrintCountsRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<com.obtania.obtania.models.realm.PrintCount> printCountsList = newObject.realmGet$printCounts();
        // A null source list leaves the new row's list empty; otherwise items are appended in
        // source order, reusing cached results and copying the rest with the caller's update flag.
        if (printCountsList != null) {
            RealmList<com.obtania.obtania.models.realm.PrintCount> printCountsRealmList = realmObjectCopy.realmGet$printCounts();
            printCountsRealmList.clear();
            for (int i = 0; i < printCountsList.size(); i++) {
                com.obtania.obtania.models.realm.PrintCount printCountsItem = printCountsList.get(i);
                com.obtania.obtania.models.realm.PrintCount cachePrintCounts = (com.obtania.obtania.models.realm.PrintCount) cache.get(printCountsItem);
                if (cachePrintCounts != null) {
                    printCountsRealmList.add(cachePrintCounts);
                } else {
                    printCountsRealmList.add(com_obtania_obtania_models_realm_PrintCountRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_PrintCountRealmProxy.PrintCountColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.PrintCount.class), printCountsItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Returns null past maxDepth or for null input. The cache keeps the shallowest depth each
     * object was seen at: a repeat at the same or a deeper depth is reused, a shallower one
     * refills it so its list reaches further; e.g. with maxDepth 2 an object first met at depth 2
     * (list null) and later at depth 1 is refilled with depth-2 children.
     */
    public static com.obtania.obtania.models.realm.PrintCounts createDetachedCopy(com.obtania.obtania.models.realm.PrintCounts realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.obtania.obtania.models.realm.PrintCounts unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.obtania.obtania.models.realm.PrintCounts();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.obtania.obtania.models.realm.PrintCounts) cachedObject.object;
            }
            unmanagedObject = (com.obtania.obtania.models.realm.PrintCounts) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$identifier(realmObject.realmGet$identifier());

        // Deep copy of printCounts
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$printCounts(null);
        } else {
            RealmList<com.obtania.obtania.models.realm.PrintCount> managedprintCountsList = realmObject.realmGet$printCounts();
            RealmList<com.obtania.obtania.models.realm.PrintCount> unmanagedprintCountsList = new RealmList<com.obtania.obtania.models.realm.PrintCount>();
            // The empty list is attached before the children are copied, so it is in place if a
            // child leads back to this object through the cache.
            unmanagedObject.realmSet$printCounts(unmanagedprintCountsList);
            int nextDepth = currentDepth + 1;
            int size = managedprintCountsList.size();
            for (int i = 0; i < size; i++) {
                // Each child is copied one level deeper through the PrintCount proxy, sharing the
                // same cache.
                com.obtania.obtania.models.realm.PrintCount item = com_obtania_obtania_models_realm_PrintCountRealmProxy.createDetachedCopy(managedprintCountsList.get(i), nextDepth, maxDepth, cache);
                unmanagedprintCountsList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Wraps the given row in a new proxy by filling the thread context for the constructor call
     * and clearing it after.
     */
    static com_obtania_obtania_models_realm_PrintCountsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.PrintCounts.class), false, Collections.<String>emptyList());
        io.realm.com_obtania_obtania_models_realm_PrintCountsRealmProxy obj = new io.realm.com_obtania_obtania_models_realm_PrintCountsRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Writes identifier and the whole printCounts list into the existing row, then returns the
     * same proxy, which now reads the new values.
     */
    static com.obtania.obtania.models.realm.PrintCounts update(Realm realm, PrintCountsColumnInfo columnInfo, com.obtania.obtania.models.realm.PrintCounts realmObject, com.obtania.obtania.models.realm.PrintCounts newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(com.obtania.obtania.models.realm.PrintCounts.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.identifierColKey, newObject.realmGet$identifier());

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<com.obtania.obtania.models.realm.PrintCount> printCountsList = newObject.realmGet$printCounts();
        if (printCountsList != null) {
            // Each item is resolved to a managed object from the cache or by copyOrUpdate with
            // update always true, whatever flag the caller used.
            RealmList<com.obtania.obtania.models.realm.PrintCount> printCountsManagedCopy = new RealmList<com.obtania.obtania.models.realm.PrintCount>();
            for (int i = 0; i < printCountsList.size(); i++) {
                com.obtania.obtania.models.realm.PrintCount printCountsItem = printCountsList.get(i);
                com.obtania.obtania.models.realm.PrintCount cachePrintCounts = (com.obtania.obtania.models.realm.PrintCount) cache.get(printCountsItem);
                if (cachePrintCounts != null) {
                    printCountsManagedCopy.add(cachePrintCounts);
                } else {
                    printCountsManagedCopy.add(com_obtania_obtania_models_realm_PrintCountRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_PrintCountRealmProxy.PrintCountColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.PrintCount.class), printCountsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.printCountsColKey, printCountsManagedCopy);
        } else {
            // A null source list is written as an empty list, so the stored links are cleared.
            builder.addObjectList(columnInfo.printCountsColKey, new RealmList<com.obtania.obtania.models.realm.PrintCount>());
        }

        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid or deleted object prints a fixed text instead of reading its row; a valid one
        // prints e.g. "PrintCounts =
        // proxy[{identifier:5},{printCounts:RealmList<PrintCount>[2]}]".
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PrintCounts = proxy[");
        stringBuilder.append("{identifier:");
        stringBuilder.append(realmGet$identifier());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{printCounts:");
        // Only the list size is printed, not its items.
        stringBuilder.append("RealmList<PrintCount>[").append(realmGet$printCounts().size()).append("]");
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
        // Mixes Realm path, table name and object key with the 17/31 scheme, folding the 64-bit
        // key by XOR of its halves; equals compares these three too, so equal proxies hash alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objectKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objectKey ^ (objectKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so only proxies of this same class can be equal.
        if (o == null || getClass() != o.getClass()) return false;

        com_obtania_obtania_models_realm_PrintCountsRealmProxy aPrintCounts = (com_obtania_obtania_models_realm_PrintCountsRealmProxy)o;

        BaseRealm otherRealm = aPrintCounts.proxyState.getRealm$realm();
        String otherRealmPath = otherRealm.getPath();
        String realmPath = proxyState.getRealm$realm().getPath();
        if (realmPath != null ? !realmPath.equals(otherRealmPath) : otherRealmPath != null) return false;
        // A frozen and a live object, or two snapshots at different versions, are unequal even
        // when they point at the same row.
        if (otherRealm.isFrozen() != this.proxyState.getRealm$realm().isFrozen()) return false;
        if (!otherRealm.sharedRealm.getVersionID().equals(this.proxyState.getRealm$realm().sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPrintCounts.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aPrintCounts.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
