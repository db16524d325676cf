/*
 * Maps a Publisher model onto rows of a Realm table named "Publisher": the proxy subclass
 * overrides every realmGet$/realmSet$ accessor so reads and writes go to native columns instead of
 * Java fields. Column keys are looked up from the schema into PublisherColumnInfo and reach each
 * proxy through the thread-local BaseRealm.objectContext, which callers set just before
 * constructing a proxy and clear afterwards. Static helpers bring data in from JSON
 * (createOrUpdateUsingJsonObject) or from a plain Publisher (copyOrUpdate, which picks update or
 * copy by primary-key lookup), and createDetachedCopy turns a managed object back into a plain
 * one. Setters act differently while a proxy is still under construction than after its
 * constructor finishes.
 */
package io.realm;

import com.obtania.obtania.models.realm.Publisher;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of one Publisher row; every accessor needs columnInfo and proxyState, which stay
 * null until realm$injectObjectContext has copied them from the thread's object context.
 */
@SuppressWarnings("all")
public class com_obtania_obtania_models_realm_PublisherRealmProxy extends Publisher
    implements RealmObjectProxy {

  /**
   * Holds the native column key of each of the nine persisted properties, found by name in the
   * "Publisher" object schema; super(9) sizes the base class for exactly those nine columns.
   */
  static final class PublisherColumnInfo extends ColumnInfo {
    long identifierColKey;
    long titleColKey;
    long textColKey;
    long imageNameLogoLightColKey;
    long imageNameLogoDarkColKey;
    long colorBackgroundHexColKey;
    long colorTextHexColKey;
    long colorBackgroundColKey;
    long colorTextColKey;

    PublisherColumnInfo(OsSchemaInfo schemaInfo) {
      super(9);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Publisher");
      this.identifierColKey = addColumnDetails("identifier", "identifier", objectSchemaInfo);
      this.titleColKey = addColumnDetails("title", "title", objectSchemaInfo);
      this.textColKey = addColumnDetails("text", "text", objectSchemaInfo);
      this.imageNameLogoLightColKey = addColumnDetails("imageNameLogoLight", "imageNameLogoLight", objectSchemaInfo);
      this.imageNameLogoDarkColKey = addColumnDetails("imageNameLogoDark", "imageNameLogoDark", objectSchemaInfo);
      this.colorBackgroundHexColKey = addColumnDetails("colorBackgroundHex", "colorBackgroundHex", objectSchemaInfo);
      this.colorTextHexColKey = addColumnDetails("colorTextHex", "colorTextHex", objectSchemaInfo);
      this.colorBackgroundColKey = addColumnDetails("colorBackground", "colorBackground", objectSchemaInfo);
      this.colorTextColKey = addColumnDetails("colorText", "colorText", objectSchemaInfo);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final PublisherColumnInfo src = (PublisherColumnInfo) rawSrc;
      final PublisherColumnInfo dst = (PublisherColumnInfo) rawDst;
      dst.identifierColKey = src.identifierColKey;
      dst.titleColKey = src.titleColKey;
      dst.textColKey = src.textColKey;
      dst.imageNameLogoLightColKey = src.imageNameLogoLightColKey;
      dst.imageNameLogoDarkColKey = src.imageNameLogoDarkColKey;
      dst.colorBackgroundHexColKey = src.colorBackgroundHexColKey;
      dst.colorTextHexColKey = src.colorTextHexColKey;
      dst.colorBackgroundColKey = src.colorBackgroundColKey;
      dst.colorTextColKey = src.colorTextColKey;
    }
  }

  private PublisherColumnInfo columnInfo;
  private ProxyState<Publisher> proxyState;

  /**
   * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * The body dereferences proxyState, so the context must already have been injected when it runs;
   * marking construction finished switches every setter from its construction branch to its normal
   * branch.
   */
  com_obtania_obtania_models_realm_PublisherRealmProxy() {
    proxyState.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    // Makes injection idempotent: a second call keeps the row binding from the first instead of
    // rebinding to whatever the context now holds.
    if (this.proxyState != null) {
      return;
    }

    // Reads whatever the current thread last put into the context, so the caller must have called
    // objectContext.set with the target row and column info beforehand.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (PublisherColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<Publisher>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  @Override
  public int realmGet$identifier() {
    proxyState.getRealm$realm().checkIfValid();
    // The column stores a 64-bit integer and the cast keeps only its low 32 bits; a stored
    // 4294967301 (2^32 + 5) would read back as 5.
    return (int) proxyState.getRow$realm().getLong(columnInfo.identifierColKey);
  }

  @Override
  public void realmSet$identifier(int value) {
    // During construction the call is ignored, so the row keeps the key it was created with;
    // afterwards any call, even with the current value, throws once the validity check passes.
    if (proxyState.isUnderConstruction()) {
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    throw new RealmException("Primary key field 'identifier' cannot be changed after object was created.");
  }

  @Override
  public String realmGet$title() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.titleColKey);
  }

  @Override
  public void realmSet$title(String value) {
    // While the proxy is being built, a value is written only if the context allowed default
    // values; newProxyInstance and the lookups in this class pass false, so there the value is
    // dropped and the row keeps what it already holds.
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.titleColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.titleColKey, row.getObjectKey(), value, true);
      }
      return;
    }
    // Outside construction the realm must still be valid; a null goes to setNull, which the schema
    // permits because the string columns are not marked required.
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.titleColKey);
    } else {
      proxyState.getRow$realm().setString(columnInfo.titleColKey, value);
    }
  }

  @Override
  public String realmGet$text() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.textColKey);
  }

  @Override
  public void realmSet$text(String value) {
    // Same two-phase pattern as the title setter, applied to the text column.
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.textColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.textColKey, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.textColKey);
    } else {
      proxyState.getRow$realm().setString(columnInfo.textColKey, value);
    }
  }

  @Override
  public String realmGet$imageNameLogoLight() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.imageNameLogoLightColKey);
  }

  @Override
  public void realmSet$imageNameLogoLight(String value) {
    // Same two-phase pattern as the title setter, applied to the light logo name column.
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.imageNameLogoLightColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.imageNameLogoLightColKey, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.imageNameLogoLightColKey);
    } else {
      proxyState.getRow$realm().setString(columnInfo.imageNameLogoLightColKey, value);
    }
  }

  @Override
  public String realmGet$imageNameLogoDark() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.imageNameLogoDarkColKey);
  }

  @Override
  public void realmSet$imageNameLogoDark(String value) {
    // Same two-phase pattern as the title setter, applied to the dark logo name column.
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.imageNameLogoDarkColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.imageNameLogoDarkColKey, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.imageNameLogoDarkColKey);
    } else {
      proxyState.getRow$realm().setString(columnInfo.imageNameLogoDarkColKey, value);
    }
  }

  @Override
  public String realmGet$colorBackgroundHex() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.colorBackgroundHexColKey);
  }

  @Override
  public void realmSet$colorBackgroundHex(String value) {
    // Same two-phase pattern as the title setter, applied to the background hex string column.
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.colorBackgroundHexColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.colorBackgroundHexColKey, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.colorBackgroundHexColKey);
    } else {
      proxyState.getRow$realm().setString(columnInfo.colorBackgroundHexColKey, value);
    }
  }

  @Override
  public String realmGet$colorTextHex() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.colorTextHexColKey);
  }

  @Override
  public void realmSet$colorTextHex(String value) {
    // Same two-phase pattern as the title setter, applied to the text hex string column.
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.colorTextHexColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.colorTextHexColKey, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.colorTextHexColKey);
    } else {
      proxyState.getRow$realm().setString(columnInfo.colorTextHexColKey, value);
    }
  }

  @Override
  public int realmGet$colorBackground() {
    proxyState.getRealm$realm().checkIfValid();
    // Narrowed from the stored long just as the identifier is, so only the low 32 bits come back.
    return (int) proxyState.getRow$realm().getLong(columnInfo.colorBackgroundColKey);
  }

  @Override
  public void realmSet$colorBackground(int value) {
    // An int cannot be null, so unlike the string setters there is no setNull branch; the value
    // widens to long when stored.
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.colorBackgroundColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.colorBackgroundColKey, value);
  }

  @Override
  public int realmGet$colorText() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.colorTextColKey);
  }

  @Override
  public void realmSet$colorText(int value) {
    // Same two-phase int pattern as the background color setter, applied to the text color column.
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.colorTextColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.colorTextColKey, value);
  }

  @SuppressWarnings("cast")
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // The capacities 9 and 0 must match the nine addPersistedProperty calls below; the last flag
    // of each call is true only for the three int columns, which is why the JSON importer refuses
    // null for the two color integers.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Publisher", false, 9, 0);
    builder.addPersistedProperty("", "identifier", RealmFieldType.INTEGER, true, false, true);
    builder.addPersistedProperty("", "title", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "text", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "imageNameLogoLight", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "imageNameLogoDark", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "colorBackgroundHex", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "colorTextHex", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "colorBackground", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "colorText", RealmFieldType.INTEGER, false, false, true);
    return builder.build();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Builds fresh keys for the given schema rather than reusing an earlier instance, since keys
   * belong to one schema.
   */
  public static PublisherColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new PublisherColumnInfo(schemaInfo);
  }

  @SuppressWarnings("cast")
  public static Publisher createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
      throws JSONException {
    // An empty list means no field is excluded when a new object is created.
    final List<String> excludeFields = Collections.<String> emptyList();
    com_obtania_obtania_models_realm_PublisherRealmProxy obj = null;
    // With update set, an existing row is searched by primary key; org.json's isNull is true both
    // for a missing key and for an explicit null, so either case skips the lookup and leaves
    // rowIndex as NO_MATCH.
    if (update) {
      Table table = realm.getTable(Publisher.class);
      PublisherColumnInfo columnInfo = (PublisherColumnInfo) realm.getSchema().getColumnInfo(Publisher.class);
      long pkColumnKey = columnInfo.identifierColKey;
      long rowIndex = Table.NO_MATCH;
      if (!json.isNull("identifier")) {
        rowIndex = table.findFirstLong(pkColumnKey, json.getLong("identifier"));
      }
      if (rowIndex != Table.NO_MATCH) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          // Default values are refused, and the finally block clears the context even if
          // construction throws, so a later proxy on this thread cannot pick up this row.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Publisher.class), false, Collections.<String> emptyList());
          obj = new io.realm.com_obtania_obtania_models_realm_PublisherRealmProxy();
        } finally {
          objectContext.clear();
        }
      }
    }
    if (obj == null) {
      // A missing identifier is rejected outright, while an explicit null is passed on to
      // createObjectInternal as a null primary key.
      if (json.has("identifier")) {
        if (json.isNull("identifier")) {
          obj = (io.realm.com_obtania_obtania_models_realm_PublisherRealmProxy) realm.createObjectInternal(Publisher.class, null, true, excludeFields);
        } else {
          obj = (io.realm.com_obtania_obtania_models_realm_PublisherRealmProxy) realm.createObjectInternal(Publisher.class, json.getInt("identifier"), true, excludeFields);
        }
      } else {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'identifier'.");
      }
    }
    // Each optional key follows the same rule: absent leaves the column as it is, explicit null
    // clears it, and any other value is written. For example {"identifier":7,"title":null} on an
    // existing row 7 clears title and leaves text untouched.
    if (json.has("title")) {
      if (json.isNull("title")) {
        obj.realmSet$title(null);
      } else {
        obj.realmSet$title((String) json.getString("title"));
      }
    }
    if (json.has("text")) {
      if (json.isNull("text")) {
        obj.realmSet$text(null);
      } else {
        obj.realmSet$text((String) json.getString("text"));
      }
    }
    if (json.has("imageNameLogoLight")) {
      if (json.isNull("imageNameLogoLight")) {
        obj.realmSet$imageNameLogoLight(null);
      } else {
        obj.realmSet$imageNameLogoLight((String) json.getString("imageNameLogoLight"));
      }
    }
    if (json.has("imageNameLogoDark")) {
      if (json.isNull("imageNameLogoDark")) {
        obj.realmSet$imageNameLogoDark(null);
      } else {
        obj.realmSet$imageNameLogoDark((String) json.getString("imageNameLogoDark"));
      }
    }
    if (json.has("colorBackgroundHex")) {
      if (json.isNull("colorBackgroundHex")) {
        obj.realmSet$colorBackgroundHex(null);
      } else {
        obj.realmSet$colorBackgroundHex((String) json.getString("colorBackgroundHex"));
      }
    }
    if (json.has("colorTextHex")) {
      if (json.isNull("colorTextHex")) {
        obj.realmSet$colorTextHex(null);
      } else {
        obj.realmSet$colorTextHex((String) json.getString("colorTextHex"));
      }
    }
    // The int columns are required, so a JSON null throws; by then the string columns above have
    // already been written to the row.
    if (json.has("colorBackground")) {
      if (json.isNull("colorBackground")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'colorBackground' to null.");
      } else {
        obj.realmSet$colorBackground((int) json.getInt("colorBackground"));
      }
    }
    if (json.has("colorText")) {
      if (json.isNull("colorText")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'colorText' to null.");
      } else {
        obj.realmSet$colorText((int) json.getInt("colorText"));
      }
    }
    return obj;
  }

  /**
   * Copies a Publisher into this Realm, or returns it unchanged if it is already a live,
   * non-frozen proxy of a Realm at the same path; a live proxy from another thread's Realm is
   * rejected first, and frozen proxies always go on to be copied.
   */
  public static Publisher copyOrUpdate(Realm realm, PublisherColumnInfo columnInfo, Publisher object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The cache maps each source object to its managed result, so an object reached twice in one
    // import yields one row and one proxy.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (Publisher) cachedRealmObject;
    }
    Publisher result = null;
    boolean canUpdate = update;
    // A primary-key hit binds a new proxy to the existing row and caches it before update
    // overwrites its columns; a miss clears canUpdate so the object is inserted by copy instead.
    if (canUpdate) {
      Table table = realm.getTable(Publisher.class);
      long pkColumnKey = columnInfo.identifierColKey;
      long rowIndex = table.findFirstLong(pkColumnKey, object.realmGet$identifier());
      if (rowIndex == Table.NO_MATCH) {
        canUpdate = false;
      } else {
        try {
          objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
          result = new com_obtania_obtania_models_realm_PublisherRealmProxy();
          cache.put(object, (RealmObjectProxy) result);
        } finally {
          objectContext.clear();
        }
      }
    }
    return canUpdate ? update(realm, columnInfo, result, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Inserts a new row built from every getter of newObject, unless the cache already holds a
   * result for it; builder.createNewObject creates the row and newProxyInstance binds a proxy to
   * it.
   */
  public static Publisher copy(Realm realm, PublisherColumnInfo columnInfo, Publisher newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (Publisher) cachedRealmObject;
    }

    OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(Publisher.class), flags);
    builder.addInteger(columnInfo.identifierColKey, newObject.realmGet$identifier());
    builder.addString(columnInfo.titleColKey, newObject.realmGet$title());
    builder.addString(columnInfo.textColKey, newObject.realmGet$text());
    builder.addString(columnInfo.imageNameLogoLightColKey, newObject.realmGet$imageNameLogoLight());
    builder.addString(columnInfo.imageNameLogoDarkColKey, newObject.realmGet$imageNameLogoDark());
    builder.addString(columnInfo.colorBackgroundHexColKey, newObject.realmGet$colorBackgroundHex());
    builder.addString(columnInfo.colorTextHexColKey, newObject.realmGet$colorTextHex());
    builder.addInteger(columnInfo.colorBackgroundColKey, newObject.realmGet$colorBackground());
    builder.addInteger(columnInfo.colorTextColKey, newObject.realmGet$colorText());

    com_obtania_obtania_models_realm_PublisherRealmProxy realmObj = newProxyInstance(realm, builder.createNewObject());
    cache.put(newObject, realmObj);
    return realmObj;
  }

  /**
   * Returns null past maxDepth or for a null input. An object first copied at depth 2 and met
   * again at depth 1 has its fields copied again into the same plain object and minDepth lowered
   * to 1, while a meeting at depth 2 or deeper just returns the cached copy.
   */
  public static Publisher createDetachedCopy(Publisher realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    Publisher standaloneObject;
    if (cachedObject == null) {
      standaloneObject = new Publisher();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
    } else {
      if (currentDepth >= cachedObject.minDepth) {
        return (Publisher)cachedObject.object;
      }
      standaloneObject = (Publisher) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
    // The copy is a plain Publisher, so these setters act on ordinary Java state rather than on
    // the row.
    standaloneObject.realmSet$identifier(realmObject.realmGet$identifier());
    standaloneObject.realmSet$title(realmObject.realmGet$title());
    standaloneObject.realmSet$text(realmObject.realmGet$text());
    standaloneObject.realmSet$imageNameLogoLight(realmObject.realmGet$imageNameLogoLight());
    standaloneObject.realmSet$imageNameLogoDark(realmObject.realmGet$imageNameLogoDark());
    standaloneObject.realmSet$colorBackgroundHex(realmObject.realmGet$colorBackgroundHex());
    standaloneObject.realmSet$colorTextHex(realmObject.realmGet$colorTextHex());
    standaloneObject.realmSet$colorBackground(realmObject.realmGet$colorBackground());
    standaloneObject.realmSet$colorText(realmObject.realmGet$colorText());

    return standaloneObject;
  }

  /**
   * Binds a proxy to an existing row by setting the thread's context, running the constructor,
   * which picks the context up, and clearing it again straight after.
   */
  static com_obtania_obtania_models_realm_PublisherRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
    BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(Publisher.class), false, Collections.<String> emptyList());
    com_obtania_obtania_models_realm_PublisherRealmProxy obj = new com_obtania_obtania_models_realm_PublisherRealmProxy();
    objectContext.clear();
    return obj;
  }

  /**
   * Rewrites all nine columns of the row whose primary key matches newObject, including the
   * unchanged key, so a null string in newObject clears that column; realmObject already points at
   * that row and is returned as is.
   */
  static Publisher update(Realm realm, PublisherColumnInfo columnInfo, Publisher realmObject, Publisher newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(Publisher.class), flags);
    builder.addInteger(columnInfo.identifierColKey, newObject.realmGet$identifier());
    builder.addString(columnInfo.titleColKey, newObject.realmGet$title());
    builder.addString(columnInfo.textColKey, newObject.realmGet$text());
    builder.addString(columnInfo.imageNameLogoLightColKey, newObject.realmGet$imageNameLogoLight());
    builder.addString(columnInfo.imageNameLogoDarkColKey, newObject.realmGet$imageNameLogoDark());
    builder.addString(columnInfo.colorBackgroundHexColKey, newObject.realmGet$colorBackgroundHex());
    builder.addString(columnInfo.colorTextHexColKey, newObject.realmGet$colorTextHex());
    builder.addInteger(columnInfo.colorBackgroundColKey, newObject.realmGet$colorBackground());
    builder.addInteger(columnInfo.colorTextColKey, newObject.realmGet$colorText());

    builder.updateExistingTopLevelObject();
    return realmObject;
  }

  @Override
  public String toString() {
    // A deleted or closed object prints a fixed message instead of reading columns, which would
    // fail the validity checks in the getters.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("Publisher = proxy[");
    stringBuilder.append("{identifier:");
    stringBuilder.append(realmGet$identifier());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{title:");
    // Null strings are printed as the word null, giving output such as Publisher =
    // proxy[{identifier:3},{title:null},...].
    stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{text:");
    stringBuilder.append(realmGet$text() != null ? realmGet$text() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{imageNameLogoLight:");
    stringBuilder.append(realmGet$imageNameLogoLight() != null ? realmGet$imageNameLogoLight() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{imageNameLogoDark:");
    stringBuilder.append(realmGet$imageNameLogoDark() != null ? realmGet$imageNameLogoDark() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{colorBackgroundHex:");
    stringBuilder.append(realmGet$colorBackgroundHex() != null ? realmGet$colorBackgroundHex() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{colorTextHex:");
    stringBuilder.append(realmGet$colorTextHex() != null ? realmGet$colorTextHex() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{colorBackground:");
    stringBuilder.append(realmGet$colorBackground());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{colorText:");
    stringBuilder.append(realmGet$colorText());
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
    // Combines the Realm file path, table name and object key with the usual 17/31 scheme, so two
    // proxies of the same row in the same file hash the same.
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = proxyState.getRow$realm().getTable().getName();
    long rowIndex = proxyState.getRow$realm().getObjectKey();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit key into 32 bits by XOR of its high and low halves; key 0x100000002 gives
    // 0x100000002 ^ 0x1 = 0x100000003, which the cast turns into 3.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }
}
