/*
 * Backs the BurnData model with a row in a Realm table. The proxy subclass overrides each field
 * accessor, so reads and writes go straight to the row's columns, found through the keys held in
 * BurnDataColumnInfo. A proxy takes its realm, row, column info and default-value settings from
 * the thread-local BaseRealm.objectContext, so the static factories set that context, call the
 * package constructor, and clear it again. copyOrUpdate either updates a row already found by the
 * int primary key identifier or copies the object into a new row, and both paths share a cache so
 * each source object maps to one managed object. createOrUpdateUsingJsonObject does the same from
 * JSON, and createDetachedCopy goes the other way, to a plain BurnData.
 */
package io.realm;

import com.obtania.obtania.models.realm.BurnData;

import io.realm.exceptions.RealmException;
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

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class com_obtania_obtania_models_realm_BurnDataRealmProxy extends com.obtania.obtania.models.realm.BurnData
    implements RealmObjectProxy {

  /**
   * Holds one column key per persisted field; super(5) sizes it for the five properties declared
   * in createExpectedObjectSchemaInfo.
   */
  static final class BurnDataColumnInfo extends ColumnInfo {
    long identifierColKey;
    long burnSelectionTypeOrdinalColKey;
    long printIdsColKey;
    long obtaniaIdColKey;
    long setIdColKey;

    /**
     * Resolves each key by name from the live schema, so these names must match the ones declared
     * in createExpectedObjectSchemaInfo.
     */
    BurnDataColumnInfo(OsSchemaInfo schemaInfo) {
      super(5);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("BurnData");
      this.identifierColKey = addColumnDetails("identifier", "identifier", objectSchemaInfo);
      this.burnSelectionTypeOrdinalColKey = addColumnDetails("burnSelectionTypeOrdinal", "burnSelectionTypeOrdinal", objectSchemaInfo);
      this.printIdsColKey = addColumnDetails("printIds", "printIds", objectSchemaInfo);
      this.obtaniaIdColKey = addColumnDetails("obtaniaId", "obtaniaId", objectSchemaInfo);
      this.setIdColKey = addColumnDetails("setId", "setId", objectSchemaInfo);
    }

    /**
     * Overwrites every key in dst with the one in src; both arguments must be BurnDataColumnInfo,
     * or the casts throw ClassCastException.
     */
    @Override
    protected final void copy(ColumnInfo src, ColumnInfo dst) {
      final BurnDataColumnInfo src1 = (BurnDataColumnInfo) src;
      final BurnDataColumnInfo dst1 = (BurnDataColumnInfo) dst;
      dst1.identifierColKey = src1.identifierColKey;
      dst1.burnSelectionTypeOrdinalColKey = src1.burnSelectionTypeOrdinalColKey;
      dst1.printIdsColKey = src1.printIdsColKey;
      dst1.obtaniaIdColKey = src1.obtaniaIdColKey;
      dst1.setIdColKey = src1.setIdColKey;
    }
  }

  /**
   * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * columnInfo and proxyState stay null until realm$injectObjectContext fills them, and every
   * accessor dereferences both.
   */
  private BurnDataColumnInfo columnInfo;
  private ProxyState<BurnData> proxyState;
  /**
   * Caches the printIds wrapper after its first read, so later reads return the same RealmList
   * instance.
   */
  private RealmList<Long> printIdsRealmList;

  /**
   * proxyState must already be set here, or this line throws NullPointerException; once
   * construction is finished, the setters stop taking their under-construction path.
   */
  com_obtania_obtania_models_realm_BurnDataRealmProxy() {
    proxyState.setConstructionFinished();
  }

  /**
   * The null check makes this a one-time step per proxy. It copies the realm, row, column info,
   * accept-default flag and exclude list out of the thread-local context, so a caller must set
   * that context before construction and clear it afterwards.
   */
  @Override
  public void realm$injectObjectContext() {
    if (this.proxyState != null) {
      return;
    }

    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (BurnDataColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<BurnData>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$identifier() {
    // The column stores a long; the cast narrows it to int, keeping only the low 32 bits.
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.identifierColKey);
  }

  /**
   * Even during construction the value is ignored here; the key reaches the row through
   * createObjectInternal or through the OsObjectBuilder in copy.
   */
  @Override
  public void realmSet$identifier(int value) {
    // The primary key is only set while the object is being created.
    if (!proxyState.isUnderConstruction()) {
      proxyState.getRealm$realm().checkIfValid();
      throw new RealmException("Primary key field 'identifier' cannot be changed after object was created.");
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$burnSelectionTypeOrdinal() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.burnSelectionTypeOrdinalColKey);
  }

  /**
   * During construction, the write happens only when default values are accepted, and it goes
   * through the table with true as the last argument. After construction, validity is checked and
   * the value is written through the row.
   */
  @Override
  public void realmSet$burnSelectionTypeOrdinal(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.burnSelectionTypeOrdinalColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.burnSelectionTypeOrdinalColKey, value);
  }

  /**
   * Wraps the native INTEGER_LIST column on the first call, so later edits through the returned
   * list reach the row directly.
   */
  @Override
  public RealmList<Long> realmGet$printIds() {
    proxyState.getRealm$realm().checkIfValid();
    if (printIdsRealmList != null) {
      return printIdsRealmList;
    } else {
      OsList osList = proxyState.getRow$realm().getValueList(columnInfo.printIdsColKey, RealmFieldType.INTEGER_LIST);
      printIdsRealmList = new RealmList<Long>(Long.class, osList, proxyState.getRealm$realm());
      return printIdsRealmList;
    }
  }

  /**
   * Replaces the stored list: it clears the native list, then appends each element, so null leaves
   * the list empty rather than unchanged. A null element throws partway through and keeps the
   * elements added before it. During construction the write is skipped when defaults are off or
   * when printIds is excluded, which createOrUpdateUsingJsonObject arranges when its JSON has
   * printIds.
   */
  @Override
  public void realmSet$printIds(RealmList<Long> value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      //noinspection unchecked
      if (proxyState.getExcludeFields$realm().contains("printIds")) {
        return;
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getValueList(columnInfo.printIdsColKey, RealmFieldType.INTEGER_LIST);
    osList.removeAll();
    if (value == null) {
      return;
    }
    for (Long linkedObject : value) {
      if (linkedObject == null) {
        throw new IllegalArgumentException("Storing 'null' into printIds' is not allowed by the schema.");
      }
      osList.addLong(linkedObject);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Integer realmGet$obtaniaId() {
    // A null column yields null; otherwise the long is narrowed to int.
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNull(columnInfo.obtaniaIdColKey)) {
      return null;
    }
    return (int) proxyState.getRow$realm().getLong(columnInfo.obtaniaIdColKey);
  }

  /**
   * Same split as burnSelectionTypeOrdinal, except that null becomes setNull because this column
   * is optional.
   */
  @Override
  public void realmSet$obtaniaId(Integer value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.obtaniaIdColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setLong(columnInfo.obtaniaIdColKey, row.getObjectKey(), value, true);
      }
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.obtaniaIdColKey);
    } else {
      proxyState.getRow$realm().setLong(columnInfo.obtaniaIdColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Integer realmGet$setId() {
    // Mirrors realmGet$obtaniaId on the setId column.
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNull(columnInfo.setIdColKey)) {
      return null;
    }
    return (int) proxyState.getRow$realm().getLong(columnInfo.setIdColKey);
  }

  /**
   * Mirrors realmSet$obtaniaId on the setId column.
   */
  @Override
  public void realmSet$setId(Integer value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.setIdColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setLong(columnInfo.setIdColKey, row.getObjectKey(), value, true);
      }
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.setIdColKey);
    } else {
      proxyState.getRow$realm().setLong(columnInfo.setIdColKey, value);
    }
  }

  /**
   * The builder is sized for exactly the five properties added below.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "BurnData", false, 5, 0);
    // Flags: primary key, indexed, required
    builder.addPersistedProperty("", "identifier", RealmFieldType.INTEGER, true, false, true);
    builder.addPersistedProperty("", "burnSelectionTypeOrdinal", RealmFieldType.INTEGER, false, false, true);
    // The true flag makes each list element required, which is why realmSet$printIds rejects null
    // elements.
    builder.addPersistedValueListProperty("", "printIds", RealmFieldType.INTEGER_LIST, true);
    // obtaniaId and setId are optional, so they may hold null.
    builder.addPersistedProperty("", "obtaniaId", RealmFieldType.INTEGER, false, false, false);
    builder.addPersistedProperty("", "setId", RealmFieldType.INTEGER, false, false, false);
    return builder.build();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  public static BurnDataColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new BurnDataColumnInfo(schemaInfo);
  }

  /**
   * When update is true, finds an existing row by the JSON identifier and wraps it; otherwise, or
   * on no match, it creates a row keyed by identifier and throws if that key is missing. Then only
   * the fields present in the JSON are written. Example: {"identifier":7,"setId":null} with update
   * true and row 7 present changes only setId, to null.
   */
  public static BurnData createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // Sized for one entry, since printIds is the only field that can be excluded.
    final List<String> excludeFields = new ArrayList<String>(1);
    com_obtania_obtania_models_realm_BurnDataRealmProxy obj = null;
    if (update) {
      Table table = realm.getTable(BurnData.class);
      long pkColumnKey = ((BurnDataColumnInfo) realm.getSchema().getColumnInfo(BurnData.class)).identifierColKey;
      long rowIndex = Table.NO_MATCH;
      // isNull is also true for a missing key, so an absent identifier leaves NO_MATCH, and the
      // create path below then throws.
      if (!json.isNull("identifier")) {
        rowIndex = table.findFirstLong(pkColumnKey, json.getLong("identifier"));
      }
      if (rowIndex != Table.NO_MATCH) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(BurnData.class), false, Collections.emptyList());
          obj = new io.realm.com_obtania_obtania_models_realm_BurnDataRealmProxy();
        } finally {
          // Clearing in finally keeps this row from leaking into the next proxy built on this
          // thread.
          objectContext.clear();
        }
      }
    }
    if (obj == null) {
      // Excludes printIds from defaults, since the JSON value is written at the ProxyUtils call
      // below.
      if (json.has("printIds")) {
        excludeFields.add("printIds");
      }
      if (json.has("identifier")) {
        if (json.isNull("identifier")) {
          obj = (io.realm.com_obtania_obtania_models_realm_BurnDataRealmProxy) realm.createObjectInternal(BurnData.class, null, true, excludeFields);
        } else {
          obj = (io.realm.com_obtania_obtania_models_realm_BurnDataRealmProxy) realm.createObjectInternal(BurnData.class, json.getInt("identifier"), true, excludeFields);
        }
      } else {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'identifier'.");
      }
    }
    if (json.has("burnSelectionTypeOrdinal")) {
      if (json.isNull("burnSelectionTypeOrdinal")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'burnSelectionTypeOrdinal' to null.");
      } else {
        obj.realmSet$burnSelectionTypeOrdinal((int) json.getInt("burnSelectionTypeOrdinal"));
      }
    }
    // Passes the update flag on, so printIds is handled for both new and existing rows.
    ProxyUtils.setRealmListWithJsonObject(realm, obj.realmGet$printIds(), json, "printIds", update);
    if (json.has("obtaniaId")) {
      if (json.isNull("obtaniaId")) {
        obj.realmSet$obtaniaId(null);
      } else {
        obj.realmSet$obtaniaId((int) json.getInt("obtaniaId"));
      }
    }
    if (json.has("setId")) {
      if (json.isNull("setId")) {
        obj.realmSet$setId(null);
      } else {
        obj.realmSet$setId((int) json.getInt("setId"));
      }
    }
    return obj;
  }

  /**
   * Returns the input itself if it is already managed by a realm at the same path, and throws for
   * objects owned by another thread. Next it checks the cache. With update requested, a row found
   * by identifier is wrapped, cached and overwritten by update; a miss falls back to copy.
   */
  public static BurnData copyOrUpdate(Realm realm, BurnDataColumnInfo columnInfo,
      BurnData object, boolean update, Map<RealmModel,RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
      final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
      if (otherRealm.threadId != realm.threadId) {
        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
      }
      if (otherRealm.getPath().equals(realm.getPath())) {
        return object;
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The cache makes repeated occurrences of one source object resolve to a single managed
    // object.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (BurnData) cachedRealmObject;
    }

    BurnData realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.getTable(BurnData.class);
      long pkColumnKey = columnInfo.identifierColKey;
      long rowIndex = table.findFirstLong(pkColumnKey, object.realmGet$identifier());
      if (rowIndex == Table.NO_MATCH) {
        canUpdate = false;
      } else {
        try {
          objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.emptyList());
          realmObject = new io.realm.com_obtania_obtania_models_realm_BurnDataRealmProxy();
          // Cached before update runs, so any later lookup of the same source gets this proxy.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.clear();
        }
      }
    }

    return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Passes all five fields, identifier included, to OsObjectBuilder and creates the row in one
   * step; the wrapping proxy is then cached under the source object.
   */
  public static BurnData copy(Realm realm, BurnDataColumnInfo columnInfo,
      BurnData newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (BurnData) cachedRealmObject;
    }

    OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(BurnData.class), flags);

    // Add all non-"object reference" fields
    builder.addInteger(columnInfo.identifierColKey, newObject.realmGet$identifier());
    builder.addInteger(columnInfo.burnSelectionTypeOrdinalColKey, newObject.realmGet$burnSelectionTypeOrdinal());
    builder.addLongList(columnInfo.printIdsColKey, newObject.realmGet$printIds());
    builder.addInteger(columnInfo.obtaniaIdColKey, newObject.realmGet$obtaniaId());
    builder.addInteger(columnInfo.setIdColKey, newObject.realmGet$setId());

    Row row = builder.createNewObject();
    io.realm.com_obtania_obtania_models_realm_BurnDataRealmProxy realmObjectCopy = newProxyInstance(realm, row);
    cache.put(newObject, realmObjectCopy);

    return realmObjectCopy;
  }

  /**
   * The context is set with no exclusions, read by the proxy during construction, and cleared
   * right after.
   */
  static com_obtania_obtania_models_realm_BurnDataRealmProxy newProxyInstance(BaseRealm realm,
      Row row) {
    // Default values are not applied to proxies created from an existing row.
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(BurnData.class), false, Collections.emptyList());
    io.realm.com_obtania_obtania_models_realm_BurnDataRealmProxy obj = new io.realm.com_obtania_obtania_models_realm_BurnDataRealmProxy();
    objectContext.clear();
    return obj;
  }

  /**
   * Returns null past maxDepth or for null input. The cache keeps each plain copy with the
   * smallest depth seen: a later visit at that depth or deeper reuses the copy, and a shallower
   * one refills it. Example: seen at depth 2, then at depth 1, the same BurnData is rewritten and
   * minDepth becomes 1.
   */
  public static BurnData createDetachedCopy(BurnData realmObject, int currentDepth,
      int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    BurnData unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new BurnData();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        //noinspection unchecked
        return (BurnData) cachedObject.object;
      }
      unmanagedObject = (BurnData) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
    unmanagedObject.realmSet$identifier(realmObject.realmGet$identifier());
    unmanagedObject.realmSet$burnSelectionTypeOrdinal(realmObject.realmGet$burnSelectionTypeOrdinal());

    // Deep copy of printIds
    unmanagedObject.realmSet$printIds(new RealmList<Long>());
    unmanagedObject.realmGet$printIds().addAll(realmObject.realmGet$printIds());

    unmanagedObject.realmSet$obtaniaId(realmObject.realmGet$obtaniaId());
    unmanagedObject.realmSet$setId(realmObject.realmGet$setId());

    return unmanagedObject;
  }

  /**
   * Overwrites all five columns of the existing row, rewriting identifier with the value it was
   * found by, and returns the proxy that copyOrUpdate already built.
   */
  static BurnData update(Realm realm, BurnDataColumnInfo columnInfo, BurnData realmObject,
      BurnData newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    Table table = realm.getTable(BurnData.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // Add all non-"object reference" fields
    builder.addInteger(columnInfo.identifierColKey, newObject.realmGet$identifier());
    builder.addInteger(columnInfo.burnSelectionTypeOrdinalColKey, newObject.realmGet$burnSelectionTypeOrdinal());
    builder.addLongList(columnInfo.printIdsColKey, newObject.realmGet$printIds());
    builder.addInteger(columnInfo.obtaniaIdColKey, newObject.realmGet$obtaniaId());
    builder.addInteger(columnInfo.setIdColKey, newObject.realmGet$setId());

    builder.updateExistingTopLevelObject();
    return realmObject;
  }

  /**
   * An invalid proxy gives a fixed text; otherwise printIds shows only its size, e.g. BurnData =
   * proxy[{identifier:7},{burnSelectionTypeOrdinal:0},{printIds:RealmList<Long>[2]},{obtaniaId:null},{setId:3}].
   */
  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("BurnData = proxy[");
    stringBuilder.append("{identifier:");
    stringBuilder.append(realmGet$identifier());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{burnSelectionTypeOrdinal:");
    stringBuilder.append(realmGet$burnSelectionTypeOrdinal());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{printIds:");
    stringBuilder.append("RealmList<Long>[").append(realmGet$printIds().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{obtaniaId:");
    stringBuilder.append(realmGet$obtaniaId() != null ? realmGet$obtaniaId() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{setId:");
    stringBuilder.append(realmGet$setId() != null ? realmGet$setId() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Uses the realm path, table name and object key, never field values, so proxies that equals
   * accepts hash alike; the long key is folded to int by xoring its two halves.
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

  /**
   * Two proxies are equal only when both point at the same row and table of the same realm file,
   * with matching frozen state and version; field values are never compared.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    com_obtania_obtania_models_realm_BurnDataRealmProxy aBurnData = (com_obtania_obtania_models_realm_BurnDataRealmProxy)o;

    final BaseRealm otherRealm = ((com_obtania_obtania_models_realm_BurnDataRealmProxy)o).proxyState.getRealm$realm();
    final BaseRealm realm = proxyState.getRealm$realm();
    String path1 = realm.getPath();
    String path2 = otherRealm.getPath();
    if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
    if (realm.isFrozen() != otherRealm.isFrozen()) return false;
    // Proxies of one row read at different realm versions compare as unequal.
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
      return false;
    }

    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aBurnData.proxyState.getRow$realm().getTable().getName();

    if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

    if (proxyState.getRow$realm().getObjectKey() != aBurnData.proxyState.getRow$realm().getObjectKey()) {
      return false;
    }

    return true;
  }
}
