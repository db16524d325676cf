/*
 * Maps the Trade model onto one row of a Realm table: every realmGet$/realmSet$ pair reads or
 * writes a single column through the row held in proxyState, using column keys cached in
 * TradeColumnInfo. A proxy only gets its realm, row and column info from the thread-local
 * BaseRealm.objectContext, so the static factories set that context, construct the proxy, then
 * clear it. createOrUpdateUsingJsonObject, copyOrUpdate, copy and update write JSON or unmanaged
 * objects into the Realm, recursing into the User, Chat and ObtaniaPrint proxies for links.
 * createDetachedCopy goes the other way, building unmanaged copies down to a maximum depth, and an
 * identity cache map in each of these walks stops shared or cyclic objects being copied twice.
 */
package io.realm;

import com.obtania.obtania.models.realm.Chat;
import com.obtania.obtania.models.realm.ObtaniaPrint;
import com.obtania.obtania.models.realm.Trade;
import com.obtania.obtania.models.realm.User;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of a Trade row; setters have two paths, one used while the object is still being
 * constructed (defaults and exclusions apply) and one used afterwards that writes straight to the
 * row after checking the Realm is usable.
 */
public class com_obtania_obtania_models_realm_TradeRealmProxy extends Trade
  implements RealmObjectProxy 
{

  /**
   * Exposes the per-object state so other proxies can reach this object's realm and row, for
   * example to read its object key when linking to it.
   */
  @SuppressWarnings("all")
  public ProxyState<?> realmGet$proxyState()
  {
    return proxyState;
  }

  /**
   * Holds the table's column keys, looked up once by property name from the schema so accessors
   * can address columns by key instead of by name.
   */
  static final class TradeColumnInfo extends ColumnInfo
  {
    /**
     * Every key field below is filled in the constructor and consulted by the matching accessor; a
     * wrong key would make that accessor read or write another column.
     */
    long identifierColKey;
    long userAColKey;
    long userBColKey;
    long userIdAColKey;
    long userIdBColKey;
    long userAcceptedAColKey;
    long userAcceptedBColKey;
    long tradeStatusOrdinalColKey;
    long expirationDateColKey;
    long endedDateColKey;
    long timestampColKey;
    long chatColKey;
    long printsBelongingToUserAColKey;
    long printsBelongingToUserBColKey;
    
    /**
     * Resolves the 14 keys from the "Trade" object schema; each name passed must match a property
     * added in createExpectedObjectSchemaInfo or the lookup has nothing to find.
     */
    TradeColumnInfo(OsSchemaInfo schemaInfo)
    {
      // The count passed up is the number of columns registered below, 14.
      super(14);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Trade");
      identifierColKey = addColumnDetails("identifier", "identifier", objectSchemaInfo);
      userAColKey = addColumnDetails("userA", "userA", objectSchemaInfo);
      userBColKey = addColumnDetails("userB", "userB", objectSchemaInfo);
      userIdAColKey = addColumnDetails("userIdA", "userIdA", objectSchemaInfo);
      userIdBColKey = addColumnDetails("userIdB", "userIdB", objectSchemaInfo);
      userAcceptedAColKey = addColumnDetails("userAcceptedA", "userAcceptedA", objectSchemaInfo);
      userAcceptedBColKey = addColumnDetails("userAcceptedB", "userAcceptedB", objectSchemaInfo);
      tradeStatusOrdinalColKey = addColumnDetails("tradeStatusOrdinal", "tradeStatusOrdinal", objectSchemaInfo);
      expirationDateColKey = addColumnDetails("expirationDate", "expirationDate", objectSchemaInfo);
      endedDateColKey = addColumnDetails("endedDate", "endedDate", objectSchemaInfo);
      timestampColKey = addColumnDetails("timestamp", "timestamp", objectSchemaInfo);
      chatColKey = addColumnDetails("chat", "chat", objectSchemaInfo);
      printsBelongingToUserAColKey = addColumnDetails("printsBelongingToUserA", "printsBelongingToUserA", objectSchemaInfo);
      printsBelongingToUserBColKey = addColumnDetails("printsBelongingToUserB", "printsBelongingToUserB", objectSchemaInfo);
    }
  
    /**
     * Transfers every key from one instance to another so an existing holder can be refreshed in
     * place; both arguments must really be TradeColumnInfo or the casts throw ClassCastException.
     */
    @Override
    protected final void copy(ColumnInfo src, ColumnInfo dst)
    {
      final TradeColumnInfo srcInfo = (TradeColumnInfo) src;
      final TradeColumnInfo dstInfo = (TradeColumnInfo) dst;
      
      dstInfo.identifierColKey = srcInfo.identifierColKey;
      dstInfo.userAColKey = srcInfo.userAColKey;
      dstInfo.userBColKey = srcInfo.userBColKey;
      dstInfo.userIdAColKey = srcInfo.userIdAColKey;
      dstInfo.userIdBColKey = srcInfo.userIdBColKey;
      dstInfo.userAcceptedAColKey = srcInfo.userAcceptedAColKey;
      dstInfo.userAcceptedBColKey = srcInfo.userAcceptedBColKey;
      dstInfo.tradeStatusOrdinalColKey = srcInfo.tradeStatusOrdinalColKey;
      dstInfo.expirationDateColKey = srcInfo.expirationDateColKey;
      dstInfo.endedDateColKey = srcInfo.endedDateColKey;
      dstInfo.timestampColKey = srcInfo.timestampColKey;
      dstInfo.chatColKey = srcInfo.chatColKey;
      dstInfo.printsBelongingToUserAColKey = srcInfo.printsBelongingToUserAColKey;
      dstInfo.printsBelongingToUserBColKey = srcInfo.printsBelongingToUserBColKey;
    }
  }

  /**
   * Built once when the class loads and then shared by all callers of getExpectedObjectSchemaInfo.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Column keys and proxy state are both filled by realm$injectObjectContext; every accessor
   * assumes they are set.
   */
  private TradeColumnInfo columnInfo;
  private ProxyState<Trade> proxyState;
  /**
   * Lazily created list wrappers, so repeated reads of a list property return the same RealmList
   * object.
   */
  private RealmList<ObtaniaPrint> printsBelongingToUserARealmList;
  private RealmList<ObtaniaPrint> printsBelongingToUserBRealmList;

  /**
   * Marks construction as finished so later setter calls skip the under-construction branch and
   * write directly to the row.
   */
  com_obtania_obtania_models_realm_TradeRealmProxy()
  {
    proxyState.setConstructionFinished();
  }
  
  /**
   * Copies the realm, row, column info, default-value flag and excluded fields from the
   * thread-local context into this proxy; the caller must have set that context before
   * constructing the proxy.
   */
  @Override
  public void realm$injectObjectContext()
  {
    // A proxy already wired keeps its state, so a second call cannot rebind it to another row.
    if (this.proxyState != null)
    {
      return;
    }
    
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (TradeColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<Trade>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  /**
   * The column stores a 64-bit integer and the cast keeps only the low 32 bits; a stored
   * 4294967301 (2^32 + 5) would come back as 5.
   */
  public int realmGet$identifier()
  {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.identifierColKey);
  }

  /**
   * The primary key can only be given when the row is created, so this setter exists for
   * construction only.
   */
  public void realmSet$identifier(int value)
  {
    // During construction the field initializer's value is dropped, since the key was already
    // fixed when the row was made.
    if (proxyState.isUnderConstruction())
    {
      // default value of the primary key field must not be used here.
      return;
    }
  
    proxyState.getRealm$realm().checkIfValid();
    // Any call after construction fails, even when the value equals the current key.
    throw new RealmException("Primary key field 'identifier' cannot be changed after object was created.");
  }

  /**
   * Returns null for an empty link; otherwise asks the Realm for a User proxy on the linked object
   * key, so each call builds a fresh proxy object for that row.
   */
  public User realmGet$userA()
  {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNullLink(columnInfo.userAColKey))
    {
      return null;
    }
    return proxyState.getRealm$realm().get(User.class, proxyState.getRow$realm().getLink(columnInfo.userAColKey), false, Collections.<String> emptyList());
  }

  /**
   * Links this trade to a User; a null value clears the link.
   */
  public void realmSet$userA(User value)
  {
    Realm realm = (Realm) proxyState.getRealm$realm();
    if (proxyState.isUnderConstruction())
    {
      // Skipped when the context says default values are not accepted, so field-initializer values
      // never reach the row.
      if (!proxyState.getAcceptDefaultValue$realm())
      {
        return;
      }
      // Skipped for fields the caller will set itself, as createOrUpdateUsingJsonObject does for
      // links present in the JSON, which avoids writing a default link that is at once
      // overwritten.
      if (proxyState.getExcludeFields$realm().contains("userA"))
      {
        return;
      }
      // An unmanaged User is first copied into this Realm, because a link can only point at a
      // stored row.
      if (value != null)
      {
        final boolean valueIsAttached = RealmObject.isManaged(value);
        if (!valueIsAttached)
        {
          value = realm.copyToRealmOrUpdate(value);
        }
      }

      // The link is written through the table by object key, passing true as the last argument,
      // unlike the direct row write used after construction.
      final Row row = proxyState.getRow$realm();
      if (value == null)
      {
        row.nullifyLink(this.columnInfo.userAColKey);
      }
      else
      {
        proxyState.checkValidObject(value);
        row.getTable().setLink(this.columnInfo.userAColKey, row.getObjectKey(),
                        ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
      }

      return;

    }

    // After construction the value must already be a valid managed object of this Realm;
    // checkValidObject is asked to reject anything else before its object key is read.
    proxyState.getRealm$realm().checkIfValid();
    if (value == null)
    {
      proxyState.getRow$realm().nullifyLink(columnInfo.userAColKey);
    }
    else
    {
      proxyState.checkValidObject(value);
      proxyState.getRow$realm().setLink(columnInfo.userAColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }
  }

  /**
   * Same lookup as realmGet$userA but on the userB column.
   */
  public User realmGet$userB()
  {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNullLink(columnInfo.userBColKey))
    {
      return null;
    }
    return proxyState.getRealm$realm().get(User.class, proxyState.getRow$realm().getLink(columnInfo.userBColKey), false, Collections.<String> emptyList());
  }

  /**
   * Mirrors realmSet$userA for the userB column, including the default-value and excluded-field
   * checks and the copy of unmanaged values.
   */
  public void realmSet$userB(User value)
  {
    Realm realm = (Realm) proxyState.getRealm$realm();
    if (proxyState.isUnderConstruction())
    {
      if (!proxyState.getAcceptDefaultValue$realm())
      {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("userB"))
      {
        return;
      }
      if (value != null)
      {
        final boolean valueIsAttached = RealmObject.isManaged(value);
        if (!valueIsAttached)
        {
          value = realm.copyToRealmOrUpdate(value);
        }
      }

      final Row row = proxyState.getRow$realm();
      if (value == null)
      {
        row.nullifyLink(this.columnInfo.userBColKey);
      }
      else
      {
        proxyState.checkValidObject(value);
        row.getTable().setLink(this.columnInfo.userBColKey, row.getObjectKey(),
                        ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
      }

      return;

    }

    proxyState.getRealm$realm().checkIfValid();
    if (value == null)
    {
      proxyState.getRow$realm().nullifyLink(columnInfo.userBColKey);
    }
    else
    {
      proxyState.checkValidObject(value);
      proxyState.getRow$realm().setLink(columnInfo.userBColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }
  }

  /**
   * Like every int getter here, truncates the stored long to int.
   */
  public int realmGet$userIdA()
  {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.userIdAColKey);
  }

  /**
   * Scalar setters share one pattern: during construction, write only when defaults are accepted;
   * afterwards check validity and write through the row.
   */
  public void realmSet$userIdA(int value)
  {
    if (proxyState.isUnderConstruction())
    {
      if (!proxyState.getAcceptDefaultValue$realm())
      {
        return;
      }

      final Row row = proxyState.getRow$realm();
      // Unlike the link setters, scalar setters do not consult the excluded-field list.
      row.getTable().setLong(columnInfo.userIdAColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.userIdAColKey, value);
  }

  public int realmGet$userIdB()
  {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.userIdBColKey);
  }

  public void realmSet$userIdB(int value)
  {
    if (proxyState.isUnderConstruction())
    {
      if (!proxyState.getAcceptDefaultValue$realm())
      {
        return;
      }

      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.userIdBColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.userIdBColKey, value);
  }

  /**
   * The boolean column is read directly; the cast is a no-op.
   */
  public boolean realmGet$userAcceptedA()
  {
    proxyState.getRealm$realm().checkIfValid();
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.userAcceptedAColKey);
  }

  public void realmSet$userAcceptedA(boolean value)
  {
    if (proxyState.isUnderConstruction())
    {
      if (!proxyState.getAcceptDefaultValue$realm())
      {
        return;
      }

      final Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.userAcceptedAColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setBoolean(columnInfo.userAcceptedAColKey, value);
  }

  public boolean realmGet$userAcceptedB()
  {
    proxyState.getRealm$realm().checkIfValid();
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.userAcceptedBColKey);
  }

  public void realmSet$userAcceptedB(boolean value)
  {
    if (proxyState.isUnderConstruction())
    {
      if (!proxyState.getAcceptDefaultValue$realm())
      {
        return;
      }

      final Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.userAcceptedBColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setBoolean(columnInfo.userAcceptedBColKey, value);
  }

  /**
   * Returns the raw stored ordinal as an int; no mapping to any enum is done here.
   */
  public int realmGet$tradeStatusOrdinal()
  {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.tradeStatusOrdinalColKey);
  }

  public void realmSet$tradeStatusOrdinal(int value)
  {
    if (proxyState.isUnderConstruction())
    {
      if (!proxyState.getAcceptDefaultValue$realm())
      {
        return;
      }

      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.tradeStatusOrdinalColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.tradeStatusOrdinalColKey, value);
  }

  /**
   * Long properties such as this one keep the full 64 bits, with no truncation.
   */
  public long realmGet$expirationDate()
  {
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.expirationDateColKey);
  }

  public void realmSet$expirationDate(long value)
  {
    if (proxyState.isUnderConstruction())
    {
      if (!proxyState.getAcceptDefaultValue$realm())
      {
        return;
      }

      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.expirationDateColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.expirationDateColKey, value);
  }

  public long realmGet$endedDate()
  {
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.endedDateColKey);
  }

  public void realmSet$endedDate(long value)
  {
    if (proxyState.isUnderConstruction())
    {
      if (!proxyState.getAcceptDefaultValue$realm())
      {
        return;
      }

      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.endedDateColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.endedDateColKey, value);
  }

  /**
   * Returns the stored long unchanged; no unit conversion happens here.
   */
  public long realmGet$timestamp()
  {
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.timestampColKey);
  }

  public void realmSet$timestamp(long value)
  {
    if (proxyState.isUnderConstruction())
    {
      if (!proxyState.getAcceptDefaultValue$realm())
      {
        return;
      }

      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.timestampColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.timestampColKey, value);
  }

  /**
   * Follows the chat link, returning null when unset and otherwise a new Chat proxy for the linked
   * row.
   */
  public Chat realmGet$chat()
  {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNullLink(columnInfo.chatColKey))
    {
      return null;
    }
    return proxyState.getRealm$realm().get(Chat.class, proxyState.getRow$realm().getLink(columnInfo.chatColKey), false, Collections.<String> emptyList());
  }

  /**
   * Same rules as the user link setters: defaults and exclusions apply during construction, and
   * unmanaged chats are copied into the Realm first.
   */
  public void realmSet$chat(Chat value)
  {
    Realm realm = (Realm) proxyState.getRealm$realm();
    if (proxyState.isUnderConstruction())
    {
      if (!proxyState.getAcceptDefaultValue$realm())
      {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("chat"))
      {
        return;
      }
      if (value != null)
      {
        final boolean valueIsAttached = RealmObject.isManaged(value);
        if (!valueIsAttached)
        {
          value = realm.copyToRealmOrUpdate(value);
        }
      }

      final Row row = proxyState.getRow$realm();
      if (value == null)
      {
        row.nullifyLink(this.columnInfo.chatColKey);
      }
      else
      {
        proxyState.checkValidObject(value);
        row.getTable().setLink(this.columnInfo.chatColKey, row.getObjectKey(),
                        ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
      }

      return;

    }

    proxyState.getRealm$realm().checkIfValid();
    if (value == null)
    {
      proxyState.getRow$realm().nullifyLink(columnInfo.chatColKey);
    }
    else
    {
      proxyState.checkValidObject(value);
      proxyState.getRow$realm().setLink(columnInfo.chatColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }
  }

  /**
   * Returns a live RealmList backed by the stored list, so changes made through it are written to
   * the row.
   */
  public RealmList<ObtaniaPrint> realmGet$printsBelongingToUserA()
  {
    // Validity is checked even when the cached wrapper is returned.
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (printsBelongingToUserARealmList != null)
    {
      return printsBelongingToUserARealmList;
    }
    else
    {
      // Built on first use and stored in printsBelongingToUserARealmList, so later calls share one
      // wrapper.
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.printsBelongingToUserAColKey);
      printsBelongingToUserARealmList = new RealmList<ObtaniaPrint>(ObtaniaPrint.class, osList, proxyState.getRealm$realm());
      return printsBelongingToUserARealmList;
    }
  }

  /**
   * Replaces the contents of the stored list with the given items in order; null leaves the stored
   * list empty.
   */
  public void realmSet$printsBelongingToUserA(RealmList<ObtaniaPrint> value)
  {
    // Unlike the single-link setters, the under-construction branch does not return after
    // preparing the value; it falls through to the normal write below.
    if (proxyState.isUnderConstruction())
    {
      if (!proxyState.getAcceptDefaultValue$realm())
      {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("printsBelongingToUserA"))
      {
        return;
      }
      // An unmanaged list is rebuilt so that every unmanaged item is first copied into this Realm;
      // a managed list is used as it is.
      if (value != null && !value.isManaged())
      {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<ObtaniaPrint> original = value;
        value = new RealmList<ObtaniaPrint>();
        for (ObtaniaPrint item : original)
        {
          // Null entries and items already managed are kept as they are; only unmanaged items go
          // through copyToRealmOrUpdate.
          if (item == null || RealmObject.isManaged(item))
          {
            value.add(item);
          } else
          {
            value.add(realm.copyToRealmOrUpdate(item));
          }
        }
      }
    }

    // The stored list is fetched fresh here rather than through the cached RealmList wrapper.
    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.printsBelongingToUserAColKey);

    // With equal sizes each slot is overwritten in place; for example 3 stored and 3 new items
    // give 3 setRow calls and no removals.
    if (value != null && value.size() == osList.size())
    {
      // For lists of equal lengths, set each element directly.
      int objects = value.size();
      for (int i = 0; i < objects; i++)
      {
        ObtaniaPrint linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    }
    else
    {
      // Otherwise the list is emptied and refilled, so 3 stored and 2 new items end with exactly
      // the 2 new ones.
      osList.removeAll();
      if (value == null)
      {
        // A null value stops here, after the list has been emptied.
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++)
      {
        ObtaniaPrint linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    }
  }

  /**
   * Same cached-wrapper behaviour as realmGet$printsBelongingToUserA, for the second list column.
   */
  public RealmList<ObtaniaPrint> realmGet$printsBelongingToUserB()
  {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (printsBelongingToUserBRealmList != null)
    {
      return printsBelongingToUserBRealmList;
    }
    else
    {
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.printsBelongingToUserBColKey);
      printsBelongingToUserBRealmList = new RealmList<ObtaniaPrint>(ObtaniaPrint.class, osList, proxyState.getRealm$realm());
      return printsBelongingToUserBRealmList;
    }
  }

  /**
   * Mirrors realmSet$printsBelongingToUserA for the second list, including the equal-size
   * overwrite and the clear-and-refill path.
   */
  public void realmSet$printsBelongingToUserB(RealmList<ObtaniaPrint> value)
  {
    if (proxyState.isUnderConstruction())
    {
      if (!proxyState.getAcceptDefaultValue$realm())
      {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("printsBelongingToUserB"))
      {
        return;
      }
      if (value != null && !value.isManaged())
      {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<ObtaniaPrint> original = value;
        value = new RealmList<ObtaniaPrint>();
        for (ObtaniaPrint item : original)
        {
          if (item == null || RealmObject.isManaged(item))
          {
            value.add(item);
          } else
          {
            value.add(realm.copyToRealmOrUpdate(item));
          }
        }
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.printsBelongingToUserBColKey);

    if (value != null && value.size() == osList.size())
    {
      // For lists of equal lengths, set each element directly.
      int objects = value.size();
      for (int i = 0; i < objects; i++)
      {
        ObtaniaPrint linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    }
    else
    {
      osList.removeAll();
      if (value == null)
      {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++)
      {
        ObtaniaPrint linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    }
  }

  /**
   * Describes the schema this class expects for "Trade": scalar columns plus two User links, one
   * Chat link and two ObtaniaPrint lists.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo()
  {
    // The 14 passed here equals the number of properties added below.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Trade", false, 14, 0);
    // identifier is the only property whose first flag is true, matching its role as the key that
    // realmSet$identifier protects and findFirstLong searches.
    builder.addPersistedProperty("", "identifier", RealmFieldType.INTEGER, true, false, true);
    builder.addPersistedLinkProperty("", "userA", RealmFieldType.OBJECT, "User");
    builder.addPersistedLinkProperty("", "userB", RealmFieldType.OBJECT, "User");
    builder.addPersistedProperty("", "userIdA", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "userIdB", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "userAcceptedA", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedProperty("", "userAcceptedB", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedProperty("", "tradeStatusOrdinal", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "expirationDate", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "endedDate", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "timestamp", RealmFieldType.INTEGER, false, false, true);
    // To-one links are OBJECT properties and the two print collections are LIST properties, each
    // naming the target class.
    builder.addPersistedLinkProperty("", "chat", RealmFieldType.OBJECT, "Chat");
    builder.addPersistedLinkProperty("", "printsBelongingToUserA", RealmFieldType.LIST, "ObtaniaPrint");
    builder.addPersistedLinkProperty("", "printsBelongingToUserB", RealmFieldType.LIST, "ObtaniaPrint");
    return builder.build();
  }

  /**
   * Returns the shared schema built at class load, not a new copy.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo()
  {
    return expectedObjectSchemaInfo;
  }

  /**
   * Each call resolves the column keys anew from the given schema.
   */
  public static TradeColumnInfo createColumnInfo(OsSchemaInfo schemaInfo)
  {
    return new TradeColumnInfo(schemaInfo);
  }

  /**
   * Creates or updates a Trade from JSON and returns the managed proxy; only keys present in the
   * JSON are applied, so with update true an existing row keeps columns the JSON omits.
   */
  public static Trade createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
    // Capacity 5 matches the five link and list keys that can be added below.
    final List<String> excludeFields = new ArrayList<String>(5);
    com_obtania_obtania_models_realm_TradeRealmProxy obj = null;
    // With update requested, an existing row whose identifier matches is reused instead of
    // creating a new one.
    if (update) {
      Table table = realm.getTable(Trade.class);
      long pkColumnKey = ((TradeColumnInfo) realm.getSchema().getColumnInfo(Trade.class)).identifierColKey;
      // -1 is what findFirstLong returns when no row matches, and it also stands for "not looked
      // up" when identifier is null or absent.
      long objKey = -1L;
      if (!json.isNull("identifier")) {
        objKey = table.findFirstLong(pkColumnKey, json.getLong("identifier"));
      }
      // For a found row the proxy is built inside a set-then-clear of the thread context; the
      // finally block clears it even if construction throws.
      if (objKey != -1L) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          // The false argument means default values are not accepted, so field initializers cannot
          // overwrite the existing row during construction.
          objectContext.set(realm, table.getUncheckedRow(objKey), realm.getSchema().getColumnInfo(Trade.class), false, Collections.<String> emptyList());
          obj = new com_obtania_obtania_models_realm_TradeRealmProxy();
        } finally {
          objectContext.clear();
        }
      }
    }
    // Reached when update is false or no row matched; a new row is created.
    if (obj == null) {
      if (json.has("userA")) {
        excludeFields.add("userA");
      }
      if (json.has("userB")) {
        excludeFields.add("userB");
      }
      if (json.has("chat")) {
        excludeFields.add("chat");
      }
      if (json.has("printsBelongingToUserA")) {
        excludeFields.add("printsBelongingToUserA");
      }
      if (json.has("printsBelongingToUserB")) {
        excludeFields.add("printsBelongingToUserB");
      }
      // A missing identifier key fails here; with update true a missing key also skips the lookup,
      // because org.json's isNull reports true for absent keys.
      if (!json.has("identifier")) {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'identifier'.");
      }
      // A JSON null identifier creates the row with a null primary key value.
      if (json.isNull("identifier")) {
        obj = (com_obtania_obtania_models_realm_TradeRealmProxy) realm.createObjectInternal(Trade.class, null, true, excludeFields);
      } else {
        obj = (com_obtania_obtania_models_realm_TradeRealmProxy) realm.createObjectInternal(Trade.class, json.getInt("identifier"), true, excludeFields);
      }
    }

    // Links and scalars are then set on the proxy, which has finished construction, so every
    // setter writes directly to the row.
    if (json.has("userA")) {
      if (json.isNull("userA")) {
        obj.realmSet$userA(null);
      } else {
        obj.realmSet$userA(com_obtania_obtania_models_realm_UserRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("userA"), update));
      }
    }
    if (json.has("userB")) {
      if (json.isNull("userB")) {
        obj.realmSet$userB(null);
      } else {
        obj.realmSet$userB(com_obtania_obtania_models_realm_UserRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("userB"), update));
      }
    }
    // Non-nullable columns reject an explicit JSON null rather than storing zero or false.
    if (json.has("userIdA")) {
      if (json.isNull("userIdA")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'userIdA' to null.");
      }
      obj.realmSet$userIdA(json.getInt("userIdA"));
    }
    if (json.has("userIdB")) {
      if (json.isNull("userIdB")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'userIdB' to null.");
      }
      obj.realmSet$userIdB(json.getInt("userIdB"));
    }
    if (json.has("userAcceptedA")) {
      if (json.isNull("userAcceptedA")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'userAcceptedA' to null.");
      }
      obj.realmSet$userAcceptedA(json.getBoolean("userAcceptedA"));
    }
    if (json.has("userAcceptedB")) {
      if (json.isNull("userAcceptedB")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'userAcceptedB' to null.");
      }
      obj.realmSet$userAcceptedB(json.getBoolean("userAcceptedB"));
    }
    if (json.has("tradeStatusOrdinal")) {
      if (json.isNull("tradeStatusOrdinal")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'tradeStatusOrdinal' to null.");
      }
      obj.realmSet$tradeStatusOrdinal(json.getInt("tradeStatusOrdinal"));
    }
    if (json.has("expirationDate")) {
      if (json.isNull("expirationDate")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'expirationDate' to null.");
      }
      obj.realmSet$expirationDate(json.getLong("expirationDate"));
    }
    if (json.has("endedDate")) {
      if (json.isNull("endedDate")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'endedDate' to null.");
      }
      obj.realmSet$endedDate(json.getLong("endedDate"));
    }
    if (json.has("timestamp")) {
      if (json.isNull("timestamp")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'timestamp' to null.");
      }
      obj.realmSet$timestamp(json.getLong("timestamp"));
    }
    if (json.has("chat")) {
      if (json.isNull("chat")) {
        obj.realmSet$chat(null);
      } else {
        obj.realmSet$chat(com_obtania_obtania_models_realm_ChatRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("chat"), update));
      }
    }
    // Lists are rebuilt from the JSON array; an explicit null empties the stored list through the
    // setter.
    if (json.has("printsBelongingToUserA")) {
      if (json.isNull("printsBelongingToUserA")) {
        obj.realmSet$printsBelongingToUserA(null);
      } else {
        // Clearing first means the stored list ends up exactly as the array; for example [p1, p2]
        // replaces whatever was stored with those two prints, each created or updated through its
        // own proxy.
        obj.realmGet$printsBelongingToUserA().clear();
        JSONArray array = json.getJSONArray("printsBelongingToUserA");
        for (int i = 0; i < array.length(); i++) {
          ObtaniaPrint item = com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          obj.realmGet$printsBelongingToUserA().add(item);
        }
      }
    }
    if (json.has("printsBelongingToUserB")) {
      if (json.isNull("printsBelongingToUserB")) {
        obj.realmSet$printsBelongingToUserB(null);
      } else {
        obj.realmGet$printsBelongingToUserB().clear();
        JSONArray array = json.getJSONArray("printsBelongingToUserB");
        for (int i = 0; i < array.length(); i++) {
          ObtaniaPrint item = com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          obj.realmGet$printsBelongingToUserB().add(item);
        }
      }
    }
    // Returns the proxy, which is attached to the stored row.
    return obj;
  }

  /**
   * Wraps an existing row in a proxy by setting the thread-local context for the constructor and
   * clearing it afterwards.
   */
  static com_obtania_obtania_models_realm_TradeRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // Default values are disabled so construction does not overwrite what the row already holds.
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(Trade.class), false, Collections.<String> emptyList());
    com_obtania_obtania_models_realm_TradeRealmProxy obj = new com_obtania_obtania_models_realm_TradeRealmProxy();
    // Clearing keeps a later construction on this thread from reusing this row.
    objectContext.clear();
    return obj;
  }

  /**
   * Entry point for putting an object into the Realm: returns it unchanged when it already belongs
   * to this Realm file, reuses any copy made earlier in the same walk, and otherwise updates the
   * row with the same identifier or makes a new one.
   */
  public static Trade copyOrUpdate(Realm realm, TradeColumnInfo columnInfo, Trade object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // Frozen objects skip this check and are always copied.
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy objectProxy = (RealmObjectProxy) object;
      if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
        // A proxy from a Realm instance on another thread cannot be copied and throws
        // IllegalArgumentException.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same file means the object is already stored here, so it is returned as it is.
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The cache maps source objects to managed results, so an object reached twice in one graph,
    // for example a User who is both userA and a print's owner, is copied once.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (Trade) cachedRealmObject;
    }

    com_obtania_obtania_models_realm_TradeRealmProxy realmObject = null;
    boolean canUpdate = update;
    // canUpdate becomes false when no row has this identifier, sending the object to copy instead
    // of update.
    if (canUpdate) {
      Table table = realm.getTable(Trade.class);
      long objKey = table.findFirstLong(columnInfo.identifierColKey, object.realmGet$identifier());
      if (objKey == -1L) {
        canUpdate = false;
      } else {
        try {
          // The proxy for the matched row is cached before update runs, so references back to this
          // Trade from linked objects resolve to it.
          objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.<String> emptyList());
          realmObject = new com_obtania_obtania_models_realm_TradeRealmProxy();
          cache.put(object, realmObject);
        } finally {
          objectContext.clear();
        }
      }
    }

    // update writes the values into the matched row; copy inserts a new row.
    return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Inserts a new row from an unmanaged Trade, then fills its links and lists, copying linked
   * objects as needed.
   */
  public static Trade copy(Realm realm, TradeColumnInfo columnInfo, Trade newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // An object already copied during this walk is returned rather than inserted a second time.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (Trade) cachedRealmObject;
    }

    Table table = realm.getTable(Trade.class);
    // The builder collects scalar values first, so the row is created with its primary key and
    // scalar columns in one step.
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    builder.addInteger(columnInfo.identifierColKey, newObject.realmGet$identifier());
    builder.addInteger(columnInfo.userIdAColKey, newObject.realmGet$userIdA());
    builder.addInteger(columnInfo.userIdBColKey, newObject.realmGet$userIdB());
    builder.addBoolean(columnInfo.userAcceptedAColKey, newObject.realmGet$userAcceptedA());
    builder.addBoolean(columnInfo.userAcceptedBColKey, newObject.realmGet$userAcceptedB());
    builder.addInteger(columnInfo.tradeStatusOrdinalColKey, newObject.realmGet$tradeStatusOrdinal());
    builder.addInteger(columnInfo.expirationDateColKey, newObject.realmGet$expirationDate());
    builder.addInteger(columnInfo.endedDateColKey, newObject.realmGet$endedDate());
    builder.addInteger(columnInfo.timestampColKey, newObject.realmGet$timestamp());

    // The proxy wraps the new row, and construction finishes at once, so the link and list setters
    // below take their direct-write path.
    com_obtania_obtania_models_realm_TradeRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
    // Cached before following links, so a cycle leading back to this Trade finds managedCopy
    // instead of recursing without end.
    cache.put(newObject, managedCopy);

    // Each link is null, a cached managed copy, or recursively copied or updated with the same
    // update flag.
    User userAObj = newObject.realmGet$userA();
    if (userAObj == null) {
      managedCopy.realmSet$userA(null);
    } else {
      // The cache lookup is by the source User object, so two links to the same unmanaged User end
      // up pointing at one stored row.
      User cacheuserA = (User) cache.get(userAObj);
      if (cacheuserA != null) {
        managedCopy.realmSet$userA(cacheuserA);
      } else {
        managedCopy.realmSet$userA(com_obtania_obtania_models_realm_UserRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_UserRealmProxy.UserColumnInfo) realm.getSchema().getColumnInfo(User.class), userAObj, update, cache, flags));
      }
    }

    User userBObj = newObject.realmGet$userB();
    if (userBObj == null) {
      managedCopy.realmSet$userB(null);
    } else {
      User cacheuserB = (User) cache.get(userBObj);
      if (cacheuserB != null) {
        managedCopy.realmSet$userB(cacheuserB);
      } else {
        managedCopy.realmSet$userB(com_obtania_obtania_models_realm_UserRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_UserRealmProxy.UserColumnInfo) realm.getSchema().getColumnInfo(User.class), userBObj, update, cache, flags));
      }
    }

    Chat chatObj = newObject.realmGet$chat();
    if (chatObj == null) {
      managedCopy.realmSet$chat(null);
    } else {
      Chat cachechat = (Chat) cache.get(chatObj);
      if (cachechat != null) {
        managedCopy.realmSet$chat(cachechat);
      } else {
        managedCopy.realmSet$chat(com_obtania_obtania_models_realm_ChatRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ChatRealmProxy.ChatColumnInfo) realm.getSchema().getColumnInfo(Chat.class), chatObj, update, cache, flags));
      }
    }

    // A null source list leaves the new row's list untouched; otherwise it is cleared and refilled
    // in source order.
    RealmList<ObtaniaPrint> printsBelongingToUserAList = newObject.realmGet$printsBelongingToUserA();
    if (printsBelongingToUserAList != null) {
      RealmList<ObtaniaPrint> printsBelongingToUserARealmList = managedCopy.realmGet$printsBelongingToUserA();
      // The list of a newly created row should already be empty; clearing makes the refill start
      // from nothing in every case.
      printsBelongingToUserARealmList.clear();
      for (int i = 0; i < printsBelongingToUserAList.size(); i++) {
        ObtaniaPrint printsBelongingToUserAItem = printsBelongingToUserAList.get(i);
        ObtaniaPrint cacheprintsBelongingToUserA = (ObtaniaPrint) cache.get(printsBelongingToUserAItem);
        if (cacheprintsBelongingToUserA != null) {
          printsBelongingToUserARealmList.add(cacheprintsBelongingToUserA);
        } else {
          printsBelongingToUserARealmList.add(com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.ObtaniaPrintColumnInfo) realm.getSchema().getColumnInfo(ObtaniaPrint.class), printsBelongingToUserAItem, update, cache, flags));
        }
      }
    }

    RealmList<ObtaniaPrint> printsBelongingToUserBList = newObject.realmGet$printsBelongingToUserB();
    if (printsBelongingToUserBList != null) {
      RealmList<ObtaniaPrint> printsBelongingToUserBRealmList = managedCopy.realmGet$printsBelongingToUserB();
      printsBelongingToUserBRealmList.clear();
      for (int i = 0; i < printsBelongingToUserBList.size(); i++) {
        ObtaniaPrint printsBelongingToUserBItem = printsBelongingToUserBList.get(i);
        ObtaniaPrint cacheprintsBelongingToUserB = (ObtaniaPrint) cache.get(printsBelongingToUserBItem);
        if (cacheprintsBelongingToUserB != null) {
          printsBelongingToUserBRealmList.add(cacheprintsBelongingToUserB);
        } else {
          printsBelongingToUserBRealmList.add(com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.ObtaniaPrintColumnInfo) realm.getSchema().getColumnInfo(ObtaniaPrint.class), printsBelongingToUserBItem, update, cache, flags));
        }
      }
    }

    return managedCopy;
  }

  /**
   * Builds an unmanaged Trade from a managed one, following links only down to maxDepth; the cache
   * keeps one unmanaged object per source so shared and cyclic references stay shared.
   */
  public static Trade createDetachedCopy(Trade realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache)
  {
    // Past the depth limit, or for a null link, null is returned; this is how to-one links at
    // maxDepth become null, since they are asked for at currentDepth + 1.
    if (currentDepth > maxDepth || realmObject == null)
    {
      return null;
    }
    // Cache entries record the smallest depth at which the source was reached, which decides
    // whether the copy must be refilled.
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    Trade unmanagedObject;
    if (cachedObject == null)
    {
      unmanagedObject = new Trade();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    }
    else
    {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth)
      {
        // A copy made at the same or a shallower depth already holds at least as much of the
        // graph, so it is reused as it is.
        return (Trade) cachedObject.object;
      }
      // Reached earlier at a greater depth, so the same object is refilled now with more levels;
      // for example with maxDepth 2, a Trade first reached at depth 2 had null lists, and reaching
      // it at depth 1 fills them.
      unmanagedObject = (Trade) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    // Every field is written on the same unmanaged instance stored in the cache, so other
    // references to it see the refilled values.
    Trade unmanagedCopy = unmanagedObject;
    Trade realmSource = realmObject;
    Realm realm = (Realm) ((RealmObjectProxy) realmSource).realmGet$proxyState().getRealm$realm();
    // Setting the key on an unmanaged Trade is allowed; the primary-key restriction applies only
    // to proxies.
    unmanagedCopy.realmSet$identifier(realmSource.realmGet$identifier());

    // Deep copy of userA
    unmanagedCopy.realmSet$userA(com_obtania_obtania_models_realm_UserRealmProxy.createDetachedCopy(realmSource.realmGet$userA(), currentDepth + 1, maxDepth, cache));

    // Deep copy of userB
    unmanagedCopy.realmSet$userB(com_obtania_obtania_models_realm_UserRealmProxy.createDetachedCopy(realmSource.realmGet$userB(), currentDepth + 1, maxDepth, cache));
    unmanagedCopy.realmSet$userIdA(realmSource.realmGet$userIdA());
    unmanagedCopy.realmSet$userIdB(realmSource.realmGet$userIdB());
    unmanagedCopy.realmSet$userAcceptedA(realmSource.realmGet$userAcceptedA());
    unmanagedCopy.realmSet$userAcceptedB(realmSource.realmGet$userAcceptedB());
    unmanagedCopy.realmSet$tradeStatusOrdinal(realmSource.realmGet$tradeStatusOrdinal());
    unmanagedCopy.realmSet$expirationDate(realmSource.realmGet$expirationDate());
    unmanagedCopy.realmSet$endedDate(realmSource.realmGet$endedDate());
    unmanagedCopy.realmSet$timestamp(realmSource.realmGet$timestamp());

    // Deep copy of chat
    unmanagedCopy.realmSet$chat(com_obtania_obtania_models_realm_ChatRealmProxy.createDetachedCopy(realmSource.realmGet$chat(), currentDepth + 1, maxDepth, cache));
    // At the deepest allowed level lists become null instead of empty, so callers can tell "not
    // loaded" from "no prints"; with maxDepth 0 only scalar fields are copied.
    if (currentDepth == maxDepth)
    {
      unmanagedCopy.realmSet$printsBelongingToUserA(null);
    }
    else
    {
      // Each element is detached at the next depth and may itself come back null when that depth
      // exceeds maxDepth.
      RealmList<ObtaniaPrint> managedlistValue = realmSource.realmGet$printsBelongingToUserA();
      RealmList<ObtaniaPrint> unmanagedlistValue = new RealmList<ObtaniaPrint>();
      unmanagedCopy.realmSet$printsBelongingToUserA(unmanagedlistValue);
      int nextDepth = currentDepth + 1;
      int size = managedlistValue.size();
      for (int i = 0; i < size; i++)
      {
        ObtaniaPrint item = com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.createDetachedCopy(managedlistValue.get(i), nextDepth, maxDepth, cache);
        unmanagedlistValue.add(item);
      }
    }
    // Same depth rule for the second list.
    if (currentDepth == maxDepth)
    {
      unmanagedCopy.realmSet$printsBelongingToUserB(null);
    }
    else
    {
      RealmList<ObtaniaPrint> managedlistValue = realmSource.realmGet$printsBelongingToUserB();
      RealmList<ObtaniaPrint> unmanagedlistValue = new RealmList<ObtaniaPrint>();
      unmanagedCopy.realmSet$printsBelongingToUserB(unmanagedlistValue);
      int nextDepth = currentDepth + 1;
      int size = managedlistValue.size();
      for (int i = 0; i < size; i++)
      {
        ObtaniaPrint item = com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.createDetachedCopy(managedlistValue.get(i), nextDepth, maxDepth, cache);
        unmanagedlistValue.add(item);
      }
    }
    // unmanagedObject and unmanagedCopy refer to the same instance.
    return unmanagedObject;
  }

  /**
   * Overwrites the existing row that realmObject wraps with every value of newObject; links and
   * list items are copied or updated with update forced to true.
   */
  static Trade update(Realm realm, TradeColumnInfo columnInfo, Trade realmObject, Trade newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    Table table = realm.getTable(Trade.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
    // The identifier is written as well, so the builder addresses the same row copyOrUpdate
    // matched.
    builder.addInteger(columnInfo.identifierColKey, newObject.realmGet$identifier());

    // A null link in the source clears the stored link; a non-null one is taken from the cache or
    // copied or updated.
    User userAObj = newObject.realmGet$userA();
    if (userAObj == null) {
      builder.addNull(columnInfo.userAColKey);
    } else {
      User cacheuserA = (User) cache.get(userAObj);
      if (cacheuserA != null) {
        builder.addObject(columnInfo.userAColKey, cacheuserA);
      } else {
        builder.addObject(columnInfo.userAColKey, com_obtania_obtania_models_realm_UserRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_UserRealmProxy.UserColumnInfo) realm.getSchema().getColumnInfo(User.class), userAObj, true, cache, flags));
      }
    }

    User userBObj = newObject.realmGet$userB();
    if (userBObj == null) {
      builder.addNull(columnInfo.userBColKey);
    } else {
      User cacheuserB = (User) cache.get(userBObj);
      if (cacheuserB != null) {
        builder.addObject(columnInfo.userBColKey, cacheuserB);
      } else {
        builder.addObject(columnInfo.userBColKey, com_obtania_obtania_models_realm_UserRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_UserRealmProxy.UserColumnInfo) realm.getSchema().getColumnInfo(User.class), userBObj, true, cache, flags));
      }
    }
    // Scalar columns are always written, so zero or false in the source overwrite stored values.
    builder.addInteger(columnInfo.userIdAColKey, newObject.realmGet$userIdA());
    builder.addInteger(columnInfo.userIdBColKey, newObject.realmGet$userIdB());
    builder.addBoolean(columnInfo.userAcceptedAColKey, newObject.realmGet$userAcceptedA());
    builder.addBoolean(columnInfo.userAcceptedBColKey, newObject.realmGet$userAcceptedB());
    builder.addInteger(columnInfo.tradeStatusOrdinalColKey, newObject.realmGet$tradeStatusOrdinal());
    builder.addInteger(columnInfo.expirationDateColKey, newObject.realmGet$expirationDate());
    builder.addInteger(columnInfo.endedDateColKey, newObject.realmGet$endedDate());
    builder.addInteger(columnInfo.timestampColKey, newObject.realmGet$timestamp());

    Chat chatObj = newObject.realmGet$chat();
    if (chatObj == null) {
      builder.addNull(columnInfo.chatColKey);
    } else {
      Chat cachechat = (Chat) cache.get(chatObj);
      if (cachechat != null) {
        builder.addObject(columnInfo.chatColKey, cachechat);
      } else {
        builder.addObject(columnInfo.chatColKey, com_obtania_obtania_models_realm_ChatRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ChatRealmProxy.ChatColumnInfo) realm.getSchema().getColumnInfo(Chat.class), chatObj, true, cache, flags));
      }
    }

    // Each list is rebuilt as a list of managed objects; a null source list is written as an empty
    // list, so the stored list ends up empty.
    RealmList<ObtaniaPrint> printsBelongingToUserAList = newObject.realmGet$printsBelongingToUserA();
    if (printsBelongingToUserAList != null) {
      RealmList<ObtaniaPrint> printsBelongingToUserAManagedCopy = new RealmList<ObtaniaPrint>();
      for (int i = 0; i < printsBelongingToUserAList.size(); i++) {
        ObtaniaPrint printsBelongingToUserAItem = printsBelongingToUserAList.get(i);
        ObtaniaPrint cacheprintsBelongingToUserA = (ObtaniaPrint) cache.get(printsBelongingToUserAItem);
        if (cacheprintsBelongingToUserA != null) {
          printsBelongingToUserAManagedCopy.add(cacheprintsBelongingToUserA);
        } else {
          printsBelongingToUserAManagedCopy.add(com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.ObtaniaPrintColumnInfo) realm.getSchema().getColumnInfo(ObtaniaPrint.class), printsBelongingToUserAItem, true, cache, flags));
        }
      }
      builder.addObjectList(columnInfo.printsBelongingToUserAColKey, printsBelongingToUserAManagedCopy);
    } else {
      builder.addObjectList(columnInfo.printsBelongingToUserAColKey, new RealmList<ObtaniaPrint>());
    }

    RealmList<ObtaniaPrint> printsBelongingToUserBList = newObject.realmGet$printsBelongingToUserB();
    if (printsBelongingToUserBList != null) {
      RealmList<ObtaniaPrint> printsBelongingToUserBManagedCopy = new RealmList<ObtaniaPrint>();
      for (int i = 0; i < printsBelongingToUserBList.size(); i++) {
        ObtaniaPrint printsBelongingToUserBItem = printsBelongingToUserBList.get(i);
        ObtaniaPrint cacheprintsBelongingToUserB = (ObtaniaPrint) cache.get(printsBelongingToUserBItem);
        if (cacheprintsBelongingToUserB != null) {
          printsBelongingToUserBManagedCopy.add(cacheprintsBelongingToUserB);
        } else {
          printsBelongingToUserBManagedCopy.add(com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.ObtaniaPrintColumnInfo) realm.getSchema().getColumnInfo(ObtaniaPrint.class), printsBelongingToUserBItem, true, cache, flags));
        }
      }
      builder.addObjectList(columnInfo.printsBelongingToUserBColKey, printsBelongingToUserBManagedCopy);
    } else {
      builder.addObjectList(columnInfo.printsBelongingToUserBColKey, new RealmList<ObtaniaPrint>());
    }

    // All collected values are applied at once to the existing row rather than inserting a new
    // one.
    builder.updateExistingTopLevelObject();
    // Returns the proxy created in copyOrUpdate, which now reflects the new values.
    return realmObject;
  }

  /**
   * Describes the object on one line, for example "Trade =
   * proxy[{identifier:7},{userA:User},...,{printsBelongingToUserB:RealmList<ObtaniaPrint>[2]}]".
   */
  @Override
  @SuppressWarnings("ArrayToString")
  public String toString()
  {
    // A deleted object or one from a closed Realm prints as "Invalid object" instead of throwing
    // from the getters.
    if (!RealmObject.isValid(this))
    {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("Trade = proxy[");
    stringBuilder.append("{identifier:");
    stringBuilder.append(realmGet$identifier());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{userA:");
    // Linked objects are shown only by type name or "null", so printing never recurses into users
    // or chats.
    stringBuilder.append(realmGet$userA() != null ? "User" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{userB:");
    stringBuilder.append(realmGet$userB() != null ? "User" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{userIdA:");
    stringBuilder.append(realmGet$userIdA());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{userIdB:");
    stringBuilder.append(realmGet$userIdB());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{userAcceptedA:");
    stringBuilder.append(realmGet$userAcceptedA());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{userAcceptedB:");
    stringBuilder.append(realmGet$userAcceptedB());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{tradeStatusOrdinal:");
    stringBuilder.append(realmGet$tradeStatusOrdinal());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{expirationDate:");
    stringBuilder.append(realmGet$expirationDate());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{endedDate:");
    stringBuilder.append(realmGet$endedDate());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{timestamp:");
    stringBuilder.append(realmGet$timestamp());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{chat:");
    stringBuilder.append(realmGet$chat() != null ? "Chat" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{printsBelongingToUserA:");
    // Lists show only their size, which for a managed list means reading its stored length.
    stringBuilder.append("RealmList<ObtaniaPrint>[").append(realmGet$printsBelongingToUserA().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{printsBelongingToUserB:");
    stringBuilder.append("RealmList<ObtaniaPrint>[").append(realmGet$printsBelongingToUserB().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * The hash depends on the Realm file path, the table name and the row's object key, so two
   * proxies for the same row of the same file hash alike.
   */
  @Override
  public int hashCode()
  {
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = proxyState.getRow$realm().getTable().getName();
    // The object key is a 64-bit value that identifies the row inside its table.
    long rowIndex = proxyState.getRow$realm().getObjectKey();

    // Standard 17/31 combination; a null path or table name contributes 0.
    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit key into 32 bits by XOR of its two halves; key 5 contributes 5, and key
    // 2^32 + 5 contributes 5 ^ 1 = 4.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

}
