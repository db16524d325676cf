/*
 * Binds CashStatistics objects to rows of a Realm table. The subclass overrides each realmGet$ and
 * realmSet$ accessor so that reads and writes go straight to a native Row, found through the
 * column keys held in the nested CashStatisticsColumnInfo. The static methods move data in and out
 * of that table: copyOrUpdate routes to copy, which inserts a new row, or to update, which
 * overwrites the row with the same identifier primary key; createOrUpdateUsingJsonObject does the
 * same from a JSONObject; createDetachedCopy reads a managed row back into a plain CashStatistics.
 * Each proxy built here is made by setting the thread's BaseRealm.objectContext, calling the
 * constructor, then clearing the context, because realm$injectObjectContext takes its realm, row
 * and flags from that context.
 */
package io.realm;

import com.obtania.obtania.models.realm.CashStatistics;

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
 * Managed form of CashStatistics: an instance holds no field values of its own, only a ProxyState
 * pointing at one row, so every accessor call reads or writes the database.
 */
public class com_obtania_obtania_models_realm_CashStatisticsRealmProxy extends CashStatistics
    implements RealmObjectProxy {

  /**
   * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo, so
   * all callers see the same 23-property description of the CashStatistics table.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Column keys for this proxy's table; assigned only in realm$injectObjectContext and used by
   * every accessor to address a column of the row.
   */
  private CashStatisticsColumnInfo columnInfo;
  /**
   * Holds the realm, row, default-value flag and excluded fields for this object; it stays null
   * until realm$injectObjectContext runs, and every accessor dereferences it.
   */
  private ProxyState<CashStatistics> proxyState;

  /**
   * The body dereferences proxyState, which is assigned only in realm$injectObjectContext from the
   * thread's object context, so a caller must set BaseRealm.objectContext before calling new and
   * clear it afterwards, as newProxyInstance and copyOrUpdate do. Marking construction finished
   * switches the setters from their construction branch to normal row writes.
   */
  com_obtania_obtania_models_realm_CashStatisticsRealmProxy() {
    proxyState.setConstructionFinished();
  }

  /**
   * Inserts a new row holding all of newObject's values and returns a proxy for it. The cache maps
   * each source object to the proxy already made for it during the current operation, so a source
   * reached twice yields one row, not two.
   */
  public static CashStatistics copy(Realm realm, CashStatisticsColumnInfo columnInfo,
      CashStatistics newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    // A hit means this same source object was copied earlier in this operation; returning the
    // earlier proxy avoids a second insert under the same primary key.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (CashStatistics) cachedRealmObject;
    }

    Table table = realm.getTable(CashStatistics.class);
    // The builder gathers every column value first and writes the whole row in one step at
    // createNewObject, so no half-filled row is visible between the add calls.
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
    // identifier is the primary key column in the schema, so the new row is keyed by this value.
    builder.addInteger(columnInfo.identifierColKey, newObject.realmGet$identifier());
    builder.addDouble(columnInfo.userCashBalanceColKey, newObject.realmGet$userCashBalance());
    builder.addDouble(columnInfo.balanceAllMarketsColKey, newObject.realmGet$balanceAllMarkets());
    builder.addDouble(columnInfo.balanceDepositsColKey, newObject.realmGet$balanceDeposits());
    builder.addDouble(columnInfo.balancePrimaryMarketColKey, newObject.realmGet$balancePrimaryMarket());
    builder.addDouble(columnInfo.balanceSalesProceedsColKey, newObject.realmGet$balanceSalesProceeds());
    builder.addDouble(columnInfo.balanceAvailablePrimaryMarketColKey, newObject.realmGet$balanceAvailablePrimaryMarket());
    builder.addDouble(columnInfo.balanceAvailableAftermarketColKey, newObject.realmGet$balanceAvailableAftermarket());
    builder.addDouble(columnInfo.balanceAvailableForWithdrawalColKey, newObject.realmGet$balanceAvailableForWithdrawal());
    builder.addDouble(columnInfo.balanceDepositedAvailableForWithdrawalColKey, newObject.realmGet$balanceDepositedAvailableForWithdrawal());
    builder.addDouble(columnInfo.balanceWithdrawalPendingColKey, newObject.realmGet$balanceWithdrawalPending());
    builder.addDouble(columnInfo.totalDepositedCashColKey, newObject.realmGet$totalDepositedCash());
    // Whole-number properties go through addInteger and fractional ones through addDouble,
    // matching the INTEGER and DOUBLE column types declared in createExpectedObjectSchemaInfo.
    builder.addInteger(columnInfo.depositsCountColKey, newObject.realmGet$depositsCount());
    builder.addDouble(columnInfo.totalListingEarningsColKey, newObject.realmGet$totalListingEarnings());
    builder.addInteger(columnInfo.listingsCountColKey, newObject.realmGet$listingsCount());
    builder.addInteger(columnInfo.totalCountOfPurchasesColKey, newObject.realmGet$totalCountOfPurchases());
    builder.addInteger(columnInfo.countTotalLedgersColKey, newObject.realmGet$countTotalLedgers());
    builder.addDouble(columnInfo.totalCashAvailableForWithdrawalColKey, newObject.realmGet$totalCashAvailableForWithdrawal());
    // withdrawalMinimum is read as a long, while depositsCount and the other count fields are
    // ints; addInteger accepts both.
    builder.addInteger(columnInfo.withdrawalMinimumColKey, newObject.realmGet$withdrawalMinimum());
    builder.addInteger(columnInfo.depositFeeColKey, newObject.realmGet$depositFee());
    builder.addInteger(columnInfo.timestampMinToProceedWithWithdrawalColKey, newObject.realmGet$timestampMinToProceedWithWithdrawal());
    builder.addInteger(columnInfo.timestampMinimumAgeWithdrawalColKey, newObject.realmGet$timestampMinimumAgeWithdrawal());
    builder.addInteger(columnInfo.ageMinToDepositColKey, newObject.realmGet$ageMinToDeposit());

    // createNewObject performs the insert and returns the new row, which newProxyInstance wraps in
    // a proxy bound to this realm.
    com_obtania_obtania_models_realm_CashStatisticsRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
    // Recording the result before returning lets later lookups for the same source in this
    // operation find it.
    cache.put(newObject, realmObjectCopy);

    return realmObjectCopy;
  }

  /**
   * Chooses between returning the object as it is, overwriting an existing row and inserting a new
   * one. With update true and a row already stored under the object's identifier, that row is
   * overwritten; in every other case a new row is inserted through copy.
   */
  public static CashStatistics copyOrUpdate(Realm realm, CashStatisticsColumnInfo columnInfo,
      CashStatistics object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    // Frozen objects skip this block, so even a frozen object from this same realm falls through
    // and has its values copied into a live row.
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy objectProxy = (RealmObjectProxy) object;
      if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
        BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
        // A managed object may only be used on the thread of its own realm, so a proxy from
        // another thread is refused before any of its values are read.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a realm at the same path is already stored there, so it is
        // returned as it is and nothing is written.
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // Same purpose as the cache check in copy: one source object gives one result per operation.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (CashStatistics) cachedRealmObject;
    }

    com_obtania_obtania_models_realm_CashStatisticsRealmProxy realmObject = null;
    // Starts from the caller's wish to update and is turned off when no row with this primary key
    // exists, which sends the object to copy instead.
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.getTable(CashStatistics.class);
      long pkColumnKey = columnInfo.identifierColKey;
      // Looks up the primary key. For example, if identifier is 42 and a row with 42 is stored,
      // its index is returned and that row is overwritten; if none is stored, NO_MATCH makes
      // canUpdate false and copy inserts a new row.
      long rowIndex = table.findFirstLong(pkColumnKey, object.realmGet$identifier());
      if (rowIndex == Table.NO_MATCH) {
        canUpdate = false;
      } else {
        try {
          // The proxy created on the next line takes its realm, row and column info from this
          // thread-local context during construction, so the context must hold the found row
          // first.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.emptyList());
          realmObject = new com_obtania_obtania_models_realm_CashStatisticsRealmProxy();
          // Cached before update runs so that a later reference to the same source in this
          // operation resolves to this same proxy.
          cache.put(object, realmObject);
        } finally {
          // Clearing in finally stops a stale row from staying in the thread's context and being
          // picked up by an unrelated proxy if construction throws.
          objectContext.clear();
        }
      }
    }

    // Both branches return a proxy for a row in this realm: update hands back the existing-row
    // proxy built above, and copy returns a newly inserted one.
    return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm,
        columnInfo, object, update, cache, flags);
  }

  /**
   * Resolves this class's column keys against the given schema; the resulting object is what copy,
   * update and the accessors use to reach columns.
   */
  public static CashStatisticsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new CashStatisticsColumnInfo(schemaInfo);
  }

  /**
   * Builds a plain, unmanaged CashStatistics holding the row's current values. The depth arguments
   * bound how deep a copy goes; an object met deeper than maxDepth, or a null object, comes back
   * as null.
   */
  public static CashStatistics createDetachedCopy(CashStatistics realmObject, int currentDepth,
      int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    // For example, with maxDepth 0 a call at currentDepth 0 is copied, while one at currentDepth 1
    // returns null.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    // The cache remembers, for each managed object, the unmanaged copy already made and the
    // smallest depth at which it was reached.
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    CashStatistics unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new CashStatistics();
      // A new entry records the depth at which this object was first reached, for the reuse test
      // below.
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (CashStatistics) cachedObject.object;
      }
      unmanagedObject = (CashStatistics) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
    // Each of the 23 persisted values is read from the row and stored in the unmanaged object;
    // they are primitives, so later changes to the row do not show in the returned copy.
    unmanagedObject.realmSet$identifier(realmObject.realmGet$identifier());
    unmanagedObject.realmSet$userCashBalance(realmObject.realmGet$userCashBalance());
    unmanagedObject.realmSet$balanceAllMarkets(realmObject.realmGet$balanceAllMarkets());
    unmanagedObject.realmSet$balanceDeposits(realmObject.realmGet$balanceDeposits());
    unmanagedObject.realmSet$balancePrimaryMarket(realmObject.realmGet$balancePrimaryMarket());
    unmanagedObject.realmSet$balanceSalesProceeds(realmObject.realmGet$balanceSalesProceeds());
    unmanagedObject.realmSet$balanceAvailablePrimaryMarket(realmObject.realmGet$balanceAvailablePrimaryMarket());
    unmanagedObject.realmSet$balanceAvailableAftermarket(realmObject.realmGet$balanceAvailableAftermarket());
    unmanagedObject.realmSet$balanceAvailableForWithdrawal(realmObject.realmGet$balanceAvailableForWithdrawal());
    unmanagedObject.realmSet$balanceDepositedAvailableForWithdrawal(realmObject.realmGet$balanceDepositedAvailableForWithdrawal());
    unmanagedObject.realmSet$balanceWithdrawalPending(realmObject.realmGet$balanceWithdrawalPending());
    unmanagedObject.realmSet$totalDepositedCash(realmObject.realmGet$totalDepositedCash());
    unmanagedObject.realmSet$depositsCount(realmObject.realmGet$depositsCount());
    unmanagedObject.realmSet$totalListingEarnings(realmObject.realmGet$totalListingEarnings());
    unmanagedObject.realmSet$listingsCount(realmObject.realmGet$listingsCount());
    unmanagedObject.realmSet$totalCountOfPurchases(realmObject.realmGet$totalCountOfPurchases());
    unmanagedObject.realmSet$countTotalLedgers(realmObject.realmGet$countTotalLedgers());
    unmanagedObject.realmSet$totalCashAvailableForWithdrawal(realmObject.realmGet$totalCashAvailableForWithdrawal());
    unmanagedObject.realmSet$withdrawalMinimum(realmObject.realmGet$withdrawalMinimum());
    unmanagedObject.realmSet$depositFee(realmObject.realmGet$depositFee());
    unmanagedObject.realmSet$timestampMinToProceedWithWithdrawal(realmObject.realmGet$timestampMinToProceedWithWithdrawal());
    unmanagedObject.realmSet$timestampMinimumAgeWithdrawal(realmObject.realmGet$timestampMinimumAgeWithdrawal());
    unmanagedObject.realmSet$ageMinToDeposit(realmObject.realmGet$ageMinToDeposit());

    return unmanagedObject;
  }

  /**
   * Describes the table this proxy expects: a class named CashStatistics with 23 persisted
   * properties and no computed ones. The name, types and flags here must match the model class and
   * the column names looked up in CashStatisticsColumnInfo.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // 23 is the number of addPersistedProperty calls below, and 0 the number of computed
    // properties.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "CashStatistics", false, 23, 0);
    // identifier is the only property declared as primary key, which is why copyOrUpdate and
    // createOrUpdateUsingJsonObject look rows up by it and realmSet$identifier refuses changes.
    builder.addPersistedProperty("", "identifier", RealmFieldType.INTEGER, true, false, true);
    // Every property is declared required, so the columns hold no null; this is why the JSON
    // import throws on a null value instead of storing it.
    builder.addPersistedProperty("", "userCashBalance", RealmFieldType.DOUBLE, false, false, true);
    builder.addPersistedProperty("", "balanceAllMarkets", RealmFieldType.DOUBLE, false, false, true);
    builder.addPersistedProperty("", "balanceDeposits", RealmFieldType.DOUBLE, false, false, true);
    builder.addPersistedProperty("", "balancePrimaryMarket", RealmFieldType.DOUBLE, false, false, true);
    builder.addPersistedProperty("", "balanceSalesProceeds", RealmFieldType.DOUBLE, false, false, true);
    builder.addPersistedProperty("", "balanceAvailablePrimaryMarket", RealmFieldType.DOUBLE, false, false, true);
    builder.addPersistedProperty("", "balanceAvailableAftermarket", RealmFieldType.DOUBLE, false, false, true);
    builder.addPersistedProperty("", "balanceAvailableForWithdrawal", RealmFieldType.DOUBLE, false, false, true);
    builder.addPersistedProperty("", "balanceDepositedAvailableForWithdrawal", RealmFieldType.DOUBLE, false, false, true);
    builder.addPersistedProperty("", "balanceWithdrawalPending", RealmFieldType.DOUBLE, false, false, true);
    builder.addPersistedProperty("", "totalDepositedCash", RealmFieldType.DOUBLE, false, false, true);
    builder.addPersistedProperty("", "depositsCount", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "totalListingEarnings", RealmFieldType.DOUBLE, false, false, true);
    builder.addPersistedProperty("", "listingsCount", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "totalCountOfPurchases", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "countTotalLedgers", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "totalCashAvailableForWithdrawal", RealmFieldType.DOUBLE, false, false, true);
    builder.addPersistedProperty("", "withdrawalMinimum", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "depositFee", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "timestampMinToProceedWithWithdrawal", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "timestampMinimumAgeWithdrawal", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "ageMinToDeposit", RealmFieldType.INTEGER, false, false, true);
    return builder.build();
  }

  /**
   * Returns the schema built once at class load; each call gives back the same instance.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Creates or updates one CashStatistics row from a JSON object. With update true and a stored
   * row whose identifier matches the JSON identifier, that row is reused; otherwise a new object
   * is created under the JSON identifier. Afterwards only the keys present in the JSON are
   * written, so absent keys keep the row's existing or default values, and a key present with a
   * JSON null throws IllegalArgumentException.
   */
  public static CashStatistics createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // An empty exclusion list means the created object's context ignores no fields.
    final List<String> excludeFields = Collections.<String> emptyList();
    com_obtania_obtania_models_realm_CashStatisticsRealmProxy obj = null;
    // Without update no lookup is made and the method always creates a new object.
    if (update) {
      Table table = realm.getTable(CashStatistics.class);
      CashStatisticsColumnInfo columnInfo = (CashStatisticsColumnInfo) realm.getSchema().getColumnInfo(CashStatistics.class);
      long pkColumnKey = columnInfo.identifierColKey;
      long rowIndex = Table.NO_MATCH;
      // org.json's isNull is true both for a missing key and for an explicit null, so either case
      // skips the lookup and leaves rowIndex at NO_MATCH.
      if (!json.isNull("identifier")) {
        rowIndex = table.findFirstLong(pkColumnKey, json.getLong("identifier"));
      }
      if (rowIndex != Table.NO_MATCH) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          // As in copyOrUpdate, the found row is placed in the thread's context so the proxy
          // constructed next binds to it; finally clears it even if construction fails.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(CashStatistics.class), false, Collections.emptyList());
          obj = new io.realm.com_obtania_obtania_models_realm_CashStatisticsRealmProxy();
        } finally {
          objectContext.clear();
        }
      }
    }
    // Reached when update was false, no identifier was given, or no stored row matched; a new
    // object is then created.
    if (obj == null) {
      if (json.has("identifier")) {
        // A key present with a JSON null passes null as the primary key value to
        // createObjectInternal.
        if (json.isNull("identifier")) {
          obj = (io.realm.com_obtania_obtania_models_realm_CashStatisticsRealmProxy) realm.createObjectInternal(CashStatistics.class, null, true, excludeFields);
        } else {
          // The identifier is read as an int here, since the property's getter and setter use int.
          obj = (io.realm.com_obtania_obtania_models_realm_CashStatisticsRealmProxy) realm.createObjectInternal(CashStatistics.class, json.getInt("identifier"), true, excludeFields);
        }
      } else {
        // A new object cannot be created without its primary key, so a JSON object that lacks the
        // key entirely is refused before anything is written.
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'identifier'.");
      }
    }
    // Each property below follows the same three-way rule: an absent key leaves the value
    // untouched, a JSON null throws because the column is required, and any other value is
    // converted with org.json's getter and written through the proxy setter.
    if (json.has("userCashBalance")) {
      if (json.isNull("userCashBalance")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'userCashBalance' to null.");
      } else {
        obj.realmSet$userCashBalance((double) json.getDouble("userCashBalance"));
      }
    }
    if (json.has("balanceAllMarkets")) {
      if (json.isNull("balanceAllMarkets")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'balanceAllMarkets' to null.");
      } else {
        obj.realmSet$balanceAllMarkets((double) json.getDouble("balanceAllMarkets"));
      }
    }
    if (json.has("balanceDeposits")) {
      if (json.isNull("balanceDeposits")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'balanceDeposits' to null.");
      } else {
        obj.realmSet$balanceDeposits((double) json.getDouble("balanceDeposits"));
      }
    }
    if (json.has("balancePrimaryMarket")) {
      if (json.isNull("balancePrimaryMarket")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'balancePrimaryMarket' to null.");
      } else {
        obj.realmSet$balancePrimaryMarket((double) json.getDouble("balancePrimaryMarket"));
      }
    }
    if (json.has("balanceSalesProceeds")) {
      if (json.isNull("balanceSalesProceeds")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'balanceSalesProceeds' to null.");
      } else {
        obj.realmSet$balanceSalesProceeds((double) json.getDouble("balanceSalesProceeds"));
      }
    }
    if (json.has("balanceAvailablePrimaryMarket")) {
      if (json.isNull("balanceAvailablePrimaryMarket")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'balanceAvailablePrimaryMarket' to null.");
      } else {
        obj.realmSet$balanceAvailablePrimaryMarket((double) json.getDouble("balanceAvailablePrimaryMarket"));
      }
    }
    if (json.has("balanceAvailableAftermarket")) {
      if (json.isNull("balanceAvailableAftermarket")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'balanceAvailableAftermarket' to null.");
      } else {
        obj.realmSet$balanceAvailableAftermarket((double) json.getDouble("balanceAvailableAftermarket"));
      }
    }
    if (json.has("balanceAvailableForWithdrawal")) {
      if (json.isNull("balanceAvailableForWithdrawal")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'balanceAvailableForWithdrawal' to null.");
      } else {
        obj.realmSet$balanceAvailableForWithdrawal((double) json.getDouble("balanceAvailableForWithdrawal"));
      }
    }
    if (json.has("balanceDepositedAvailableForWithdrawal")) {
      if (json.isNull("balanceDepositedAvailableForWithdrawal")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'balanceDepositedAvailableForWithdrawal' to null.");
      } else {
        obj.realmSet$balanceDepositedAvailableForWithdrawal((double) json.getDouble("balanceDepositedAvailableForWithdrawal"));
      }
    }
    if (json.has("balanceWithdrawalPending")) {
      if (json.isNull("balanceWithdrawalPending")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'balanceWithdrawalPending' to null.");
      } else {
        obj.realmSet$balanceWithdrawalPending((double) json.getDouble("balanceWithdrawalPending"));
      }
    }
    if (json.has("totalDepositedCash")) {
      if (json.isNull("totalDepositedCash")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'totalDepositedCash' to null.");
      } else {
        obj.realmSet$totalDepositedCash((double) json.getDouble("totalDepositedCash"));
      }
    }
    // Integer properties use getInt, so a JSON value such as 3.0 is converted to 3 by org.json
    // before it is stored.
    if (json.has("depositsCount")) {
      if (json.isNull("depositsCount")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'depositsCount' to null.");
      } else {
        obj.realmSet$depositsCount((int) json.getInt("depositsCount"));
      }
    }
    if (json.has("totalListingEarnings")) {
      if (json.isNull("totalListingEarnings")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'totalListingEarnings' to null.");
      } else {
        obj.realmSet$totalListingEarnings((double) json.getDouble("totalListingEarnings"));
      }
    }
    if (json.has("listingsCount")) {
      if (json.isNull("listingsCount")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'listingsCount' to null.");
      } else {
        obj.realmSet$listingsCount((int) json.getInt("listingsCount"));
      }
    }
    if (json.has("totalCountOfPurchases")) {
      if (json.isNull("totalCountOfPurchases")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'totalCountOfPurchases' to null.");
      } else {
        obj.realmSet$totalCountOfPurchases((int) json.getInt("totalCountOfPurchases"));
      }
    }
    if (json.has("countTotalLedgers")) {
      if (json.isNull("countTotalLedgers")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'countTotalLedgers' to null.");
      } else {
        obj.realmSet$countTotalLedgers((int) json.getInt("countTotalLedgers"));
      }
    }
    if (json.has("totalCashAvailableForWithdrawal")) {
      if (json.isNull("totalCashAvailableForWithdrawal")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'totalCashAvailableForWithdrawal' to null.");
      } else {
        obj.realmSet$totalCashAvailableForWithdrawal((double) json.getDouble("totalCashAvailableForWithdrawal"));
      }
    }
    // withdrawalMinimum, the two timestamp fields and ageMinToDeposit are read with getLong,
    // matching their long setters; the other whole-number fields use getInt.
    if (json.has("withdrawalMinimum")) {
      if (json.isNull("withdrawalMinimum")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'withdrawalMinimum' to null.");
      } else {
        obj.realmSet$withdrawalMinimum((long) json.getLong("withdrawalMinimum"));
      }
    }
    if (json.has("depositFee")) {
      if (json.isNull("depositFee")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'depositFee' to null.");
      } else {
        obj.realmSet$depositFee((int) json.getInt("depositFee"));
      }
    }
    if (json.has("timestampMinToProceedWithWithdrawal")) {
      if (json.isNull("timestampMinToProceedWithWithdrawal")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'timestampMinToProceedWithWithdrawal' to null.");
      } else {
        obj.realmSet$timestampMinToProceedWithWithdrawal((long) json.getLong("timestampMinToProceedWithWithdrawal"));
      }
    }
    if (json.has("timestampMinimumAgeWithdrawal")) {
      if (json.isNull("timestampMinimumAgeWithdrawal")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'timestampMinimumAgeWithdrawal' to null.");
      } else {
        obj.realmSet$timestampMinimumAgeWithdrawal((long) json.getLong("timestampMinimumAgeWithdrawal"));
      }
    }
    if (json.has("ageMinToDeposit")) {
      if (json.isNull("ageMinToDeposit")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'ageMinToDeposit' to null.");
      } else {
        obj.realmSet$ageMinToDeposit((long) json.getLong("ageMinToDeposit"));
      }
    }
    // The identifier key is never written in this method's field section; it is fixed either by
    // the matched row or by createObjectInternal.
    return obj;
  }

  /**
   * Wraps an existing row in a new proxy. The context is set so the constructor can bind the proxy
   * to the realm and row, with default values refused so that construction does not overwrite
   * stored values, and it is cleared afterwards so the next proxy made on this thread does not
   * inherit it.
   */
  @SuppressWarnings("cast")
  static com_obtania_obtania_models_realm_CashStatisticsRealmProxy newProxyInstance(BaseRealm realm,
      Row row) {
    // Ignore default values
    BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(CashStatistics.class), false, Collections.emptyList());
    com_obtania_obtania_models_realm_CashStatisticsRealmProxy obj = new com_obtania_obtania_models_realm_CashStatisticsRealmProxy();
    objectContext.clear();
    return obj;
  }

  /**
   * Overwrites every column of the row behind realmObject with the values of newObject and returns
   * realmObject. copyOrUpdate calls it only after finding a row whose identifier equals
   * newObject's, so the primary key written here is the one already stored.
   */
  static CashStatistics update(Realm realm, CashStatisticsColumnInfo columnInfo,
      CashStatistics realmObject, CashStatistics newObject, Map<RealmModel, RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    Table table = realm.getTable(CashStatistics.class);
    // Values are collected in the builder and applied together at updateExistingTopLevelObject;
    // the flags passed by the caller go to the builder unchanged.
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
    // The primary key is included so the builder can address the existing row; its value matches
    // the stored key.
    builder.addInteger(columnInfo.identifierColKey, newObject.realmGet$identifier());
    builder.addDouble(columnInfo.userCashBalanceColKey, newObject.realmGet$userCashBalance());
    builder.addDouble(columnInfo.balanceAllMarketsColKey, newObject.realmGet$balanceAllMarkets());
    builder.addDouble(columnInfo.balanceDepositsColKey, newObject.realmGet$balanceDeposits());
    builder.addDouble(columnInfo.balancePrimaryMarketColKey, newObject.realmGet$balancePrimaryMarket());
    builder.addDouble(columnInfo.balanceSalesProceedsColKey, newObject.realmGet$balanceSalesProceeds());
    builder.addDouble(columnInfo.balanceAvailablePrimaryMarketColKey, newObject.realmGet$balanceAvailablePrimaryMarket());
    builder.addDouble(columnInfo.balanceAvailableAftermarketColKey, newObject.realmGet$balanceAvailableAftermarket());
    builder.addDouble(columnInfo.balanceAvailableForWithdrawalColKey, newObject.realmGet$balanceAvailableForWithdrawal());
    builder.addDouble(columnInfo.balanceDepositedAvailableForWithdrawalColKey, newObject.realmGet$balanceDepositedAvailableForWithdrawal());
    builder.addDouble(columnInfo.balanceWithdrawalPendingColKey, newObject.realmGet$balanceWithdrawalPending());
    builder.addDouble(columnInfo.totalDepositedCashColKey, newObject.realmGet$totalDepositedCash());
    builder.addInteger(columnInfo.depositsCountColKey, newObject.realmGet$depositsCount());
    builder.addDouble(columnInfo.totalListingEarningsColKey, newObject.realmGet$totalListingEarnings());
    builder.addInteger(columnInfo.listingsCountColKey, newObject.realmGet$listingsCount());
    builder.addInteger(columnInfo.totalCountOfPurchasesColKey, newObject.realmGet$totalCountOfPurchases());
    builder.addInteger(columnInfo.countTotalLedgersColKey, newObject.realmGet$countTotalLedgers());
    builder.addDouble(columnInfo.totalCashAvailableForWithdrawalColKey, newObject.realmGet$totalCashAvailableForWithdrawal());
    builder.addInteger(columnInfo.withdrawalMinimumColKey, newObject.realmGet$withdrawalMinimum());
    builder.addInteger(columnInfo.depositFeeColKey, newObject.realmGet$depositFee());
    builder.addInteger(columnInfo.timestampMinToProceedWithWithdrawalColKey, newObject.realmGet$timestampMinToProceedWithWithdrawal());
    builder.addInteger(columnInfo.timestampMinimumAgeWithdrawalColKey, newObject.realmGet$timestampMinimumAgeWithdrawal());
    builder.addInteger(columnInfo.ageMinToDepositColKey, newObject.realmGet$ageMinToDeposit());

    // Applies the collected values to the row that has this primary key instead of inserting a new
    // one.
    builder.updateExistingTopLevelObject();
    // The proxy passed in is returned; it already points at the updated row, so it reads the new
    // values.
    return realmObject;
  }

  @Override
  public String toString() {
    // A deleted object or one whose realm is closed cannot be read, so a fixed text is returned
    // instead of calling the getters, which check validity.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("CashStatistics = proxy[");
    stringBuilder.append("{identifier:");
    stringBuilder.append(realmGet$identifier());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{userCashBalance:");
    stringBuilder.append(realmGet$userCashBalance());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{balanceAllMarkets:");
    stringBuilder.append(realmGet$balanceAllMarkets());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{balanceDeposits:");
    stringBuilder.append(realmGet$balanceDeposits());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{balancePrimaryMarket:");
    stringBuilder.append(realmGet$balancePrimaryMarket());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{balanceSalesProceeds:");
    stringBuilder.append(realmGet$balanceSalesProceeds());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{balanceAvailablePrimaryMarket:");
    stringBuilder.append(realmGet$balanceAvailablePrimaryMarket());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{balanceAvailableAftermarket:");
    stringBuilder.append(realmGet$balanceAvailableAftermarket());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{balanceAvailableForWithdrawal:");
    stringBuilder.append(realmGet$balanceAvailableForWithdrawal());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{balanceDepositedAvailableForWithdrawal:");
    stringBuilder.append(realmGet$balanceDepositedAvailableForWithdrawal());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{balanceWithdrawalPending:");
    stringBuilder.append(realmGet$balanceWithdrawalPending());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{totalDepositedCash:");
    stringBuilder.append(realmGet$totalDepositedCash());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{depositsCount:");
    stringBuilder.append(realmGet$depositsCount());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{totalListingEarnings:");
    stringBuilder.append(realmGet$totalListingEarnings());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{listingsCount:");
    stringBuilder.append(realmGet$listingsCount());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{totalCountOfPurchases:");
    stringBuilder.append(realmGet$totalCountOfPurchases());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{countTotalLedgers:");
    stringBuilder.append(realmGet$countTotalLedgers());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{totalCashAvailableForWithdrawal:");
    stringBuilder.append(realmGet$totalCashAvailableForWithdrawal());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{withdrawalMinimum:");
    stringBuilder.append(realmGet$withdrawalMinimum());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{depositFee:");
    stringBuilder.append(realmGet$depositFee());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{timestampMinToProceedWithWithdrawal:");
    stringBuilder.append(realmGet$timestampMinToProceedWithWithdrawal());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{timestampMinimumAgeWithdrawal:");
    stringBuilder.append(realmGet$timestampMinimumAgeWithdrawal());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{ageMinToDeposit:");
    stringBuilder.append(realmGet$ageMinToDeposit());
    stringBuilder.append("}");
    // Entries are separated by commas, with none after the final entry, before the closing
    // bracket.
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  @Override
  public int hashCode() {
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = proxyState.getRow$realm().getTable().getName();
    long rowIndex = proxyState.getRow$realm().getObjectKey();

    // Combined with the usual 31 multiplier starting from 17; a null path or table name adds 0.
    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit key into 32 bits. For example, a key of 2^32 + 1 gives (2^32 + 1) ^ 1 =
    // 2^32, which casts to int 0, so the upper half of the key still affects the result.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // getClass instead of instanceof means an unmanaged CashStatistics never equals a proxy, even
    // if all its values match.
    if (o == null || getClass() != o.getClass()) return false;
    com_obtania_obtania_models_realm_CashStatisticsRealmProxy aCashStatistics = (com_obtania_obtania_models_realm_CashStatisticsRealmProxy)o;

    BaseRealm realm = proxyState.getRealm$realm();
    BaseRealm otherRealm = aCashStatistics.proxyState.getRealm$realm();
    String path = realm.getPath();
    String otherPath = otherRealm.getPath();
    // Null-aware comparison: two null paths count as equal, and one null path against a non-null
    // one does not.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    // A frozen object and a live object for the same row are treated as different objects.
    if (realm.isFrozen() != otherRealm.isFrozen()) return false;
    // Snapshots at different versions of the realm may hold different values for the same row, so
    // they do not compare equal.
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
      return false;
    }

    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aCashStatistics.proxyState.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Object keys are compared last, after checks showing both proxies belong to the same table of
    // the same realm at the same version.
    if (proxyState.getRow$realm().getObjectKey() != aCashStatistics.proxyState.getRow$realm().getObjectKey()) return false;

    return true;
  }

  @Override
  public void realm$injectObjectContext() {
    // Returns at once if the state is already set, so a second call never rebinds the proxy to
    // another row.
    if (this.proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The cast assumes the context was set with this class's column info, as every call site here
    // passes the column info for CashStatistics.
    columnInfo = (CashStatisticsColumnInfo) objectContext.getColumnInfo();

    proxyState = new ProxyState<CashStatistics>(this);
    proxyState.setRealm$realm(objectContext.getRealm());
    proxyState.setRow$realm(objectContext.getRow());
    // This flag decides whether setter calls made while the object is still under construction
    // reach the row or are dropped.
    proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(objectContext.getExcludeFields());
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$identifier() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.identifierColKey);
  }

  @Override
  public void realmSet$identifier(int value) {
    // During construction the call is ignored, so assigning the identifier in the model's own
    // construction does not fail.
    if (proxyState.isUnderConstruction()) {
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    // After construction any change throws, and the validity check runs first, so a closed realm
    // reports that problem instead.
    throw new RealmException("Primary key field 'identifier' cannot be changed after object was created.");
  }

  @Override
  @SuppressWarnings("cast")
  public double realmGet$userCashBalance() {
    proxyState.getRealm$realm().checkIfValid();
    return (double) proxyState.getRow$realm().getDouble(columnInfo.userCashBalanceColKey);
  }

  @Override
  public void realmSet$userCashBalance(double value) {
    if (proxyState.isUnderConstruction()) {
      // While still under construction, a value is dropped unless the context asked to accept
      // default values, so assignments made during construction do not replace values already
      // stored in the row.
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      // This write goes through the table by object key, and the trailing true marks it as a
      // default value instead of a normal assignment.
      row.getTable().setDouble(columnInfo.userCashBalanceColKey, row.getObjectKey(), value, true);
    } else {
      // Normal assignments after construction check the realm first, so a write to a closed or
      // deleted object fails before the row is touched.
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setDouble(columnInfo.userCashBalanceColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public double realmGet$balanceAllMarkets() {
    // Same read pattern as userCashBalance: validity check, then a direct read of this column from
    // the row.
    proxyState.getRealm$realm().checkIfValid();
    return (double) proxyState.getRow$realm().getDouble(columnInfo.balanceAllMarketsColKey);
  }

  @Override
  public void realmSet$balanceAllMarkets(double value) {
    // Same two-branch write as realmSet$userCashBalance; only the column key differs.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setDouble(columnInfo.balanceAllMarketsColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setDouble(columnInfo.balanceAllMarketsColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public double realmGet$balanceDeposits() {
    // Reads the balanceDeposits column of this row; the value is a double, as declared in the
    // schema.
    proxyState.getRealm$realm().checkIfValid();
    return (double) proxyState.getRow$realm().getDouble(columnInfo.balanceDepositsColKey);
  }

  @Override
  public void realmSet$balanceDeposits(double value) {
    // Construction-time writes obey the accept-default flag; later writes check validity and write
    // the row directly.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setDouble(columnInfo.balanceDepositsColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setDouble(columnInfo.balanceDepositsColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public double realmGet$balancePrimaryMarket() {
    // Reads the balancePrimaryMarket column through its column key, which CashStatisticsColumnInfo
    // resolved by name.
    proxyState.getRealm$realm().checkIfValid();
    return (double) proxyState.getRow$realm().getDouble(columnInfo.balancePrimaryMarketColKey);
  }

  @Override
  public void realmSet$balancePrimaryMarket(double value) {
    // Same write rule as the other double setters for the balancePrimaryMarket column.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setDouble(columnInfo.balancePrimaryMarketColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setDouble(columnInfo.balancePrimaryMarketColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public double realmGet$balanceSalesProceeds() {
    // Direct row read of balanceSalesProceeds after the validity check.
    proxyState.getRealm$realm().checkIfValid();
    return (double) proxyState.getRow$realm().getDouble(columnInfo.balanceSalesProceedsColKey);
  }

  @Override
  public void realmSet$balanceSalesProceeds(double value) {
    // Writes balanceSalesProceeds; dropped during construction unless default values are accepted.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setDouble(columnInfo.balanceSalesProceedsColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setDouble(columnInfo.balanceSalesProceedsColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public double realmGet$balanceAvailablePrimaryMarket() {
    // Direct row read of balanceAvailablePrimaryMarket after the validity check.
    proxyState.getRealm$realm().checkIfValid();
    return (double) proxyState.getRow$realm().getDouble(columnInfo.balanceAvailablePrimaryMarketColKey);
  }

  @Override
  public void realmSet$balanceAvailablePrimaryMarket(double value) {
    // Writes balanceAvailablePrimaryMarket under the same construction and validity rules.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setDouble(columnInfo.balanceAvailablePrimaryMarketColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setDouble(columnInfo.balanceAvailablePrimaryMarketColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public double realmGet$balanceAvailableAftermarket() {
    // Direct row read of balanceAvailableAftermarket after the validity check.
    proxyState.getRealm$realm().checkIfValid();
    return (double) proxyState.getRow$realm().getDouble(columnInfo.balanceAvailableAftermarketColKey);
  }

  @Override
  public void realmSet$balanceAvailableAftermarket(double value) {
    // Writes balanceAvailableAftermarket under the same construction and validity rules.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setDouble(columnInfo.balanceAvailableAftermarketColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setDouble(columnInfo.balanceAvailableAftermarketColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public double realmGet$balanceAvailableForWithdrawal() {
    // Direct row read of balanceAvailableForWithdrawal after the validity check.
    proxyState.getRealm$realm().checkIfValid();
    return (double) proxyState.getRow$realm().getDouble(columnInfo.balanceAvailableForWithdrawalColKey);
  }

  @Override
  public void realmSet$balanceAvailableForWithdrawal(double value) {
    // Writes balanceAvailableForWithdrawal under the same construction and validity rules.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setDouble(columnInfo.balanceAvailableForWithdrawalColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setDouble(columnInfo.balanceAvailableForWithdrawalColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public double realmGet$balanceDepositedAvailableForWithdrawal() {
    // Direct row read of balanceDepositedAvailableForWithdrawal after the validity check.
    proxyState.getRealm$realm().checkIfValid();
    return (double) proxyState.getRow$realm().getDouble(columnInfo.balanceDepositedAvailableForWithdrawalColKey);
  }

  @Override
  public void realmSet$balanceDepositedAvailableForWithdrawal(double value) {
    // Writes balanceDepositedAvailableForWithdrawal under the same construction and validity
    // rules.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setDouble(columnInfo.balanceDepositedAvailableForWithdrawalColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setDouble(columnInfo.balanceDepositedAvailableForWithdrawalColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public double realmGet$balanceWithdrawalPending() {
    // Direct row read of balanceWithdrawalPending after the validity check.
    proxyState.getRealm$realm().checkIfValid();
    return (double) proxyState.getRow$realm().getDouble(columnInfo.balanceWithdrawalPendingColKey);
  }

  @Override
  public void realmSet$balanceWithdrawalPending(double value) {
    // Writes balanceWithdrawalPending under the same construction and validity rules.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setDouble(columnInfo.balanceWithdrawalPendingColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setDouble(columnInfo.balanceWithdrawalPendingColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public double realmGet$totalDepositedCash() {
    // Direct row read of totalDepositedCash after the validity check.
    proxyState.getRealm$realm().checkIfValid();
    return (double) proxyState.getRow$realm().getDouble(columnInfo.totalDepositedCashColKey);
  }

  @Override
  public void realmSet$totalDepositedCash(double value) {
    // Writes totalDepositedCash under the same construction and validity rules.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setDouble(columnInfo.totalDepositedCashColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setDouble(columnInfo.totalDepositedCashColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$depositsCount() {
    // Integer columns are read as long and cast to int; the cast keeps only the low 32 bits, so a
    // stored 2147483648 would read back as -2147483648.
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.depositsCountColKey);
  }

  @Override
  public void realmSet$depositsCount(int value) {
    // An int value widens to long when stored, so every int is kept exactly.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.depositsCountColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.depositsCountColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public double realmGet$totalListingEarnings() {
    // Direct row read of totalListingEarnings after the validity check.
    proxyState.getRealm$realm().checkIfValid();
    return (double) proxyState.getRow$realm().getDouble(columnInfo.totalListingEarningsColKey);
  }

  @Override
  public void realmSet$totalListingEarnings(double value) {
    // Writes totalListingEarnings under the same construction and validity rules.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setDouble(columnInfo.totalListingEarningsColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setDouble(columnInfo.totalListingEarningsColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$listingsCount() {
    // listingsCount is stored as a long column and narrowed to int on read, like depositsCount.
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.listingsCountColKey);
  }

  @Override
  public void realmSet$listingsCount(int value) {
    // Writes listingsCount as a long; construction-time writes follow the accept-default flag.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.listingsCountColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.listingsCountColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$totalCountOfPurchases() {
    // totalCountOfPurchases is stored as a long column and narrowed to int on read.
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.totalCountOfPurchasesColKey);
  }

  @Override
  public void realmSet$totalCountOfPurchases(int value) {
    // Writes totalCountOfPurchases under the same construction and validity rules.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.totalCountOfPurchasesColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.totalCountOfPurchasesColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$countTotalLedgers() {
    // countTotalLedgers is stored as a long column and narrowed to int on read.
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.countTotalLedgersColKey);
  }

  @Override
  public void realmSet$countTotalLedgers(int value) {
    // Writes countTotalLedgers under the same construction and validity rules.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.countTotalLedgersColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.countTotalLedgersColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public double realmGet$totalCashAvailableForWithdrawal() {
    // Direct row read of totalCashAvailableForWithdrawal after the validity check.
    proxyState.getRealm$realm().checkIfValid();
    return (double) proxyState.getRow$realm().getDouble(columnInfo.totalCashAvailableForWithdrawalColKey);
  }

  @Override
  public void realmSet$totalCashAvailableForWithdrawal(double value) {
    // Writes totalCashAvailableForWithdrawal under the same construction and validity rules.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setDouble(columnInfo.totalCashAvailableForWithdrawalColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setDouble(columnInfo.totalCashAvailableForWithdrawalColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$withdrawalMinimum() {
    // Long properties read the column without narrowing, so the full 64-bit range round-trips.
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.withdrawalMinimumColKey);
  }

  @Override
  public void realmSet$withdrawalMinimum(long value) {
    // Writes withdrawalMinimum as a long with the same construction and validity rules.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.withdrawalMinimumColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.withdrawalMinimumColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$depositFee() {
    // depositFee is an int property over a long column, narrowed on read.
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.depositFeeColKey);
  }

  @Override
  public void realmSet$depositFee(int value) {
    // Writes depositFee, widened to long, under the same construction and validity rules.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.depositFeeColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.depositFeeColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$timestampMinToProceedWithWithdrawal() {
    // Reads the full long value of timestampMinToProceedWithWithdrawal.
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.timestampMinToProceedWithWithdrawalColKey);
  }

  @Override
  public void realmSet$timestampMinToProceedWithWithdrawal(long value) {
    // Writes timestampMinToProceedWithWithdrawal under the same construction and validity rules.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.timestampMinToProceedWithWithdrawalColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.timestampMinToProceedWithWithdrawalColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$timestampMinimumAgeWithdrawal() {
    // Reads the full long value of timestampMinimumAgeWithdrawal.
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.timestampMinimumAgeWithdrawalColKey);
  }

  @Override
  public void realmSet$timestampMinimumAgeWithdrawal(long value) {
    // Writes timestampMinimumAgeWithdrawal under the same construction and validity rules.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.timestampMinimumAgeWithdrawalColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.timestampMinimumAgeWithdrawalColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$ageMinToDeposit() {
    // Reads the full long value of ageMinToDeposit.
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.ageMinToDepositColKey);
  }

  @Override
  public void realmSet$ageMinToDeposit(long value) {
    // Writes ageMinToDeposit under the same construction and validity rules.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.ageMinToDepositColKey, row.getObjectKey(), value, true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.ageMinToDepositColKey, value);
    }
  }

  /**
   * Holds the native column key of each persisted property, one field per column, looked up by
   * property name in the CashStatistics table schema. Every static helper and accessor in the
   * proxy addresses columns only through these keys.
   */
  static final class CashStatisticsColumnInfo extends ColumnInfo {
    /**
     * Each key is valid only for the schema it was resolved from; copy below transfers a full set
     * of keys from one instance to another.
     */
    long identifierColKey;
    long userCashBalanceColKey;
    long balanceAllMarketsColKey;
    long balanceDepositsColKey;
    long balancePrimaryMarketColKey;
    long balanceSalesProceedsColKey;
    long balanceAvailablePrimaryMarketColKey;
    long balanceAvailableAftermarketColKey;
    long balanceAvailableForWithdrawalColKey;
    long balanceDepositedAvailableForWithdrawalColKey;
    long balanceWithdrawalPendingColKey;
    long totalDepositedCashColKey;
    long depositsCountColKey;
    long totalListingEarningsColKey;
    long listingsCountColKey;
    long totalCountOfPurchasesColKey;
    long countTotalLedgersColKey;
    long totalCashAvailableForWithdrawalColKey;
    long withdrawalMinimumColKey;
    long depositFeeColKey;
    long timestampMinToProceedWithWithdrawalColKey;
    long timestampMinimumAgeWithdrawalColKey;
    long ageMinToDepositColKey;

    /**
     * Resolves every key from the object schema named CashStatistics, which must contain each of
     * the 23 property names used here.
     */
    CashStatisticsColumnInfo(OsSchemaInfo schemaInfo) {
      // 23 is the number of columns registered below, one per persisted property.
      super(23);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("CashStatistics");
      // The same name is passed twice, once as the Java field name and once as the name stored in
      // the schema, since the two do not differ for any property of this class.
      this.identifierColKey = addColumnDetails("identifier", "identifier", objectSchemaInfo);
      this.userCashBalanceColKey = addColumnDetails("userCashBalance", "userCashBalance", objectSchemaInfo);
      this.balanceAllMarketsColKey = addColumnDetails("balanceAllMarkets", "balanceAllMarkets", objectSchemaInfo);
      this.balanceDepositsColKey = addColumnDetails("balanceDeposits", "balanceDeposits", objectSchemaInfo);
      this.balancePrimaryMarketColKey = addColumnDetails("balancePrimaryMarket", "balancePrimaryMarket", objectSchemaInfo);
      this.balanceSalesProceedsColKey = addColumnDetails("balanceSalesProceeds", "balanceSalesProceeds", objectSchemaInfo);
      this.balanceAvailablePrimaryMarketColKey = addColumnDetails("balanceAvailablePrimaryMarket", "balanceAvailablePrimaryMarket", objectSchemaInfo);
      this.balanceAvailableAftermarketColKey = addColumnDetails("balanceAvailableAftermarket", "balanceAvailableAftermarket", objectSchemaInfo);
      this.balanceAvailableForWithdrawalColKey = addColumnDetails("balanceAvailableForWithdrawal", "balanceAvailableForWithdrawal", objectSchemaInfo);
      this.balanceDepositedAvailableForWithdrawalColKey = addColumnDetails("balanceDepositedAvailableForWithdrawal", "balanceDepositedAvailableForWithdrawal", objectSchemaInfo);
      this.balanceWithdrawalPendingColKey = addColumnDetails("balanceWithdrawalPending", "balanceWithdrawalPending", objectSchemaInfo);
      this.totalDepositedCashColKey = addColumnDetails("totalDepositedCash", "totalDepositedCash", objectSchemaInfo);
      this.depositsCountColKey = addColumnDetails("depositsCount", "depositsCount", objectSchemaInfo);
      this.totalListingEarningsColKey = addColumnDetails("totalListingEarnings", "totalListingEarnings", objectSchemaInfo);
      this.listingsCountColKey = addColumnDetails("listingsCount", "listingsCount", objectSchemaInfo);
      this.totalCountOfPurchasesColKey = addColumnDetails("totalCountOfPurchases", "totalCountOfPurchases", objectSchemaInfo);
      this.countTotalLedgersColKey = addColumnDetails("countTotalLedgers", "countTotalLedgers", objectSchemaInfo);
      this.totalCashAvailableForWithdrawalColKey = addColumnDetails("totalCashAvailableForWithdrawal", "totalCashAvailableForWithdrawal", objectSchemaInfo);
      this.withdrawalMinimumColKey = addColumnDetails("withdrawalMinimum", "withdrawalMinimum", objectSchemaInfo);
      this.depositFeeColKey = addColumnDetails("depositFee", "depositFee", objectSchemaInfo);
      this.timestampMinToProceedWithWithdrawalColKey = addColumnDetails("timestampMinToProceedWithWithdrawal", "timestampMinToProceedWithWithdrawal", objectSchemaInfo);
      this.timestampMinimumAgeWithdrawalColKey = addColumnDetails("timestampMinimumAgeWithdrawal", "timestampMinimumAgeWithdrawal", objectSchemaInfo);
      this.ageMinToDepositColKey = addColumnDetails("ageMinToDeposit", "ageMinToDeposit", objectSchemaInfo);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final CashStatisticsColumnInfo src = (CashStatisticsColumnInfo) rawSrc;
      final CashStatisticsColumnInfo dst = (CashStatisticsColumnInfo) rawDst;
      dst.identifierColKey = src.identifierColKey;
      dst.userCashBalanceColKey = src.userCashBalanceColKey;
      dst.balanceAllMarketsColKey = src.balanceAllMarketsColKey;
      dst.balanceDepositsColKey = src.balanceDepositsColKey;
      dst.balancePrimaryMarketColKey = src.balancePrimaryMarketColKey;
      dst.balanceSalesProceedsColKey = src.balanceSalesProceedsColKey;
      dst.balanceAvailablePrimaryMarketColKey = src.balanceAvailablePrimaryMarketColKey;
      dst.balanceAvailableAftermarketColKey = src.balanceAvailableAftermarketColKey;
      dst.balanceAvailableForWithdrawalColKey = src.balanceAvailableForWithdrawalColKey;
      dst.balanceDepositedAvailableForWithdrawalColKey = src.balanceDepositedAvailableForWithdrawalColKey;
      dst.balanceWithdrawalPendingColKey = src.balanceWithdrawalPendingColKey;
      dst.totalDepositedCashColKey = src.totalDepositedCashColKey;
      dst.depositsCountColKey = src.depositsCountColKey;
      dst.totalListingEarningsColKey = src.totalListingEarningsColKey;
      dst.listingsCountColKey = src.listingsCountColKey;
      dst.totalCountOfPurchasesColKey = src.totalCountOfPurchasesColKey;
      dst.countTotalLedgersColKey = src.countTotalLedgersColKey;
      dst.totalCashAvailableForWithdrawalColKey = src.totalCashAvailableForWithdrawalColKey;
      dst.withdrawalMinimumColKey = src.withdrawalMinimumColKey;
      dst.depositFeeColKey = src.depositFeeColKey;
      dst.timestampMinToProceedWithWithdrawalColKey = src.timestampMinToProceedWithWithdrawalColKey;
      dst.timestampMinimumAgeWithdrawalColKey = src.timestampMinimumAgeWithdrawalColKey;
      dst.ageMinToDepositColKey = src.ageMinToDepositColKey;
    }
  }
}
