/*
 * Maps the ObtaniaSet model onto one table row. Each realmGet$ and realmSet$ override reads or
 * writes a single column through the row held in proxyState, using column keys resolved by the
 * nested ObtaniaSetColumnInfo. A proxy is bound to its row only through the thread's object
 * context: each creation path fills it just before the constructor runs and clears it afterwards,
 * and realm$injectObjectContext consumes it. The static methods move data in and out: JSON import,
 * copying an unmanaged object into the Realm, updating the row that already holds the same
 * identifier, and making an unmanaged detached copy. Links to Channel, ProductLine and the Obtania
 * list are handed to those types' own proxy helpers, with a shared cache so an object reached
 * twice is only handled once.
 */
package io.realm;

import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.ProductLine;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaSet;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ObtaniaSet so a managed object can stand wherever the model type is expected. Every
 * overridden accessor goes to the row instead of the inherited field, and the RealmObjectProxy
 * interface exposes the proxy state that the static helpers and other proxies use to read this
 * row's object key.
 */
@SuppressWarnings("all")
public class com_obtania_obtania_models_realm_ObtaniaSetRealmProxy extends ObtaniaSet
    implements RealmObjectProxy {

  /**
   * Holds the column keys for every persisted ObtaniaSet property, which the accessors use to read
   * and write the row. The instance is resolved once against the open schema. The 40 fields here
   * must stay in step with the 40 addColumnDetails calls below and with the property count passed
   * to super.
   */
  static final class ObtaniaSetColumnInfo extends ColumnInfo {
    /**
     * Key of the primary-key column. copyOrUpdate and the JSON import search this column with
     * findFirstLong to choose between updating an existing row and creating a new one.
     */
    long identifierColKey;
    long titleColKey;
    long textColKey;
    long channelIdColKey;
    long imageNameThumbnailColKey;
    long imageNameHeaderColKey;
    long timestampPublishedColKey;
    long countQuiddsColKey;
    long countQuiddsOwnedColKey;
    long editionColKey;
    long productTypeOrdinalColKey;
    long setTypeColKey;
    long statusOrdinalColKey;
    long colorHexBackgroundColKey;
    long colorHexHighlightColKey;
    long colorHexTextColKey;
    long positionInChannelColKey;
    long channelColKey;
    long difficultyLevelColKey;
    long difficultyValueColKey;
    long timestampCompletedColKey;
    long rankCompletedColKey;
    long rankValueColKey;
    long valueColKey;
    long ageRatingColKey;
    long restrictedSetColKey;
    long productLineIdColKey;
    long productLineColKey;
    long bundleReleaseDateColKey;
    long bundlePresaleDateColKey;
    long isRestrictedForAftermarketColKey;
    long aftermarketRestrictionExpirationTimestampColKey;
    long estimatedValueColKey;
    long countPendingPlacementColKey;
    long isInUserAlbumColKey;
    long isCashRestrictedForAftermarketColKey;
    long aftermarketRestrictionExpirationTimestampCashColKey;
    long isMintableColKey;
    long releaseStatusOrdinalColKey;
    /**
     * Key of the list-of-links column. realmGet$quidds opens it as an OsList, and realmSet$quidds
     * rewrites its entries in place or clears and refills it.
     */
    long quiddsColKey;

    ObtaniaSetColumnInfo(OsSchemaInfo schemaInfo) {
      // The 40 sizes the info for the addColumnDetails calls that follow. The same count is passed
      // to the schema builder, so adding or removing a property means changing the field list,
      // this constructor, copy and the builder together.
      super(40);
      // Each key is looked up by the internal class name "ObtaniaSet", so it has to match the name
      // used in createExpectedObjectSchemaInfo.
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ObtaniaSet");
      // The first argument is the Java field name and the second the stored property name. They
      // are identical for every property here, so each stored column carries its field's own name.
      this.identifierColKey = addColumnDetails("identifier", "identifier", objectSchemaInfo);
      this.titleColKey = addColumnDetails("title", "title", objectSchemaInfo);
      this.textColKey = addColumnDetails("text", "text", objectSchemaInfo);
      this.channelIdColKey = addColumnDetails("channelId", "channelId", objectSchemaInfo);
      this.imageNameThumbnailColKey = addColumnDetails("imageNameThumbnail", "imageNameThumbnail", objectSchemaInfo);
      this.imageNameHeaderColKey = addColumnDetails("imageNameHeader", "imageNameHeader", objectSchemaInfo);
      this.timestampPublishedColKey = addColumnDetails("timestampPublished", "timestampPublished", objectSchemaInfo);
      this.countQuiddsColKey = addColumnDetails("countQuidds", "countQuidds", objectSchemaInfo);
      this.countQuiddsOwnedColKey = addColumnDetails("countQuiddsOwned", "countQuiddsOwned", objectSchemaInfo);
      this.editionColKey = addColumnDetails("edition", "edition", objectSchemaInfo);
      this.productTypeOrdinalColKey = addColumnDetails("productTypeOrdinal", "productTypeOrdinal", objectSchemaInfo);
      this.setTypeColKey = addColumnDetails("setType", "setType", objectSchemaInfo);
      this.statusOrdinalColKey = addColumnDetails("statusOrdinal", "statusOrdinal", objectSchemaInfo);
      this.colorHexBackgroundColKey = addColumnDetails("colorHexBackground", "colorHexBackground", objectSchemaInfo);
      this.colorHexHighlightColKey = addColumnDetails("colorHexHighlight", "colorHexHighlight", objectSchemaInfo);
      this.colorHexTextColKey = addColumnDetails("colorHexText", "colorHexText", objectSchemaInfo);
      this.positionInChannelColKey = addColumnDetails("positionInChannel", "positionInChannel", objectSchemaInfo);
      this.channelColKey = addColumnDetails("channel", "channel", objectSchemaInfo);
      this.difficultyLevelColKey = addColumnDetails("difficultyLevel", "difficultyLevel", objectSchemaInfo);
      this.difficultyValueColKey = addColumnDetails("difficultyValue", "difficultyValue", objectSchemaInfo);
      this.timestampCompletedColKey = addColumnDetails("timestampCompleted", "timestampCompleted", objectSchemaInfo);
      this.rankCompletedColKey = addColumnDetails("rankCompleted", "rankCompleted", objectSchemaInfo);
      this.rankValueColKey = addColumnDetails("rankValue", "rankValue", objectSchemaInfo);
      this.valueColKey = addColumnDetails("value", "value", objectSchemaInfo);
      this.ageRatingColKey = addColumnDetails("ageRating", "ageRating", objectSchemaInfo);
      this.restrictedSetColKey = addColumnDetails("restrictedSet", "restrictedSet", objectSchemaInfo);
      this.productLineIdColKey = addColumnDetails("productLineId", "productLineId", objectSchemaInfo);
      this.productLineColKey = addColumnDetails("productLine", "productLine", objectSchemaInfo);
      this.bundleReleaseDateColKey = addColumnDetails("bundleReleaseDate", "bundleReleaseDate", objectSchemaInfo);
      this.bundlePresaleDateColKey = addColumnDetails("bundlePresaleDate", "bundlePresaleDate", objectSchemaInfo);
      this.isRestrictedForAftermarketColKey = addColumnDetails("isRestrictedForAftermarket", "isRestrictedForAftermarket", objectSchemaInfo);
      this.aftermarketRestrictionExpirationTimestampColKey = addColumnDetails("aftermarketRestrictionExpirationTimestamp", "aftermarketRestrictionExpirationTimestamp", objectSchemaInfo);
      this.estimatedValueColKey = addColumnDetails("estimatedValue", "estimatedValue", objectSchemaInfo);
      this.countPendingPlacementColKey = addColumnDetails("countPendingPlacement", "countPendingPlacement", objectSchemaInfo);
      this.isInUserAlbumColKey = addColumnDetails("isInUserAlbum", "isInUserAlbum", objectSchemaInfo);
      this.isCashRestrictedForAftermarketColKey = addColumnDetails("isCashRestrictedForAftermarket", "isCashRestrictedForAftermarket", objectSchemaInfo);
      this.aftermarketRestrictionExpirationTimestampCashColKey = addColumnDetails("aftermarketRestrictionExpirationTimestampCash", "aftermarketRestrictionExpirationTimestampCash", objectSchemaInfo);
      this.isMintableColKey = addColumnDetails("isMintable", "isMintable", objectSchemaInfo);
      this.releaseStatusOrdinalColKey = addColumnDetails("releaseStatusOrdinal", "releaseStatusOrdinal", objectSchemaInfo);
      this.quiddsColKey = addColumnDetails("quidds", "quidds", objectSchemaInfo);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      // Both arguments are always ObtaniaSetColumnInfo, because this info is only ever paired with
      // the ObtaniaSet table.
      final ObtaniaSetColumnInfo src = (ObtaniaSetColumnInfo) rawSrc;
      final ObtaniaSetColumnInfo dst = (ObtaniaSetColumnInfo) rawDst;
      // Every one of the 40 keys is copied field by field. A key added to the class but not listed
      // here would keep its previous value in dst after the copy.
      dst.identifierColKey = src.identifierColKey;
      dst.titleColKey = src.titleColKey;
      dst.textColKey = src.textColKey;
      dst.channelIdColKey = src.channelIdColKey;
      dst.imageNameThumbnailColKey = src.imageNameThumbnailColKey;
      dst.imageNameHeaderColKey = src.imageNameHeaderColKey;
      dst.timestampPublishedColKey = src.timestampPublishedColKey;
      dst.countQuiddsColKey = src.countQuiddsColKey;
      dst.countQuiddsOwnedColKey = src.countQuiddsOwnedColKey;
      dst.editionColKey = src.editionColKey;
      dst.productTypeOrdinalColKey = src.productTypeOrdinalColKey;
      dst.setTypeColKey = src.setTypeColKey;
      dst.statusOrdinalColKey = src.statusOrdinalColKey;
      dst.colorHexBackgroundColKey = src.colorHexBackgroundColKey;
      dst.colorHexHighlightColKey = src.colorHexHighlightColKey;
      dst.colorHexTextColKey = src.colorHexTextColKey;
      dst.positionInChannelColKey = src.positionInChannelColKey;
      dst.channelColKey = src.channelColKey;
      dst.difficultyLevelColKey = src.difficultyLevelColKey;
      dst.difficultyValueColKey = src.difficultyValueColKey;
      dst.timestampCompletedColKey = src.timestampCompletedColKey;
      dst.rankCompletedColKey = src.rankCompletedColKey;
      dst.rankValueColKey = src.rankValueColKey;
      dst.valueColKey = src.valueColKey;
      dst.ageRatingColKey = src.ageRatingColKey;
      dst.restrictedSetColKey = src.restrictedSetColKey;
      dst.productLineIdColKey = src.productLineIdColKey;
      dst.productLineColKey = src.productLineColKey;
      dst.bundleReleaseDateColKey = src.bundleReleaseDateColKey;
      dst.bundlePresaleDateColKey = src.bundlePresaleDateColKey;
      dst.isRestrictedForAftermarketColKey = src.isRestrictedForAftermarketColKey;
      dst.aftermarketRestrictionExpirationTimestampColKey = src.aftermarketRestrictionExpirationTimestampColKey;
      dst.estimatedValueColKey = src.estimatedValueColKey;
      dst.countPendingPlacementColKey = src.countPendingPlacementColKey;
      dst.isInUserAlbumColKey = src.isInUserAlbumColKey;
      dst.isCashRestrictedForAftermarketColKey = src.isCashRestrictedForAftermarketColKey;
      dst.aftermarketRestrictionExpirationTimestampCashColKey = src.aftermarketRestrictionExpirationTimestampCashColKey;
      dst.isMintableColKey = src.isMintableColKey;
      dst.releaseStatusOrdinalColKey = src.releaseStatusOrdinalColKey;
      dst.quiddsColKey = src.quiddsColKey;
    }
  }

  /**
   * Built once when the class loads; getExpectedObjectSchemaInfo hands out this single instance
   * instead of describing the 40 properties again on each call.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Assigned in realm$injectObjectContext from the thread's object context and not reassigned
   * afterwards; every accessor takes its column keys from here.
   */
  private ObtaniaSetColumnInfo columnInfo;
  /**
   * Null until realm$injectObjectContext runs. It carries the Realm, the row, the default-value
   * flag and the excluded link names that the accessors consult.
   */
  private ProxyState<ObtaniaSet> proxyState;
  /**
   * Lazily created wrapper around the quidds OsList, kept so repeated realmGet$quidds calls return
   * the same RealmList. It stays current across realmSet$quidds because that method edits the same
   * underlying list column rather than replacing the wrapper.
   */
  private RealmList<Obtania> quiddsRealmList;

  com_obtania_obtania_models_realm_ObtaniaSetRealmProxy() {
    // proxyState has no field initializer and is assigned only in realm$injectObjectContext, so
    // that method must already have run against a filled object context before this body reads it.
    // Marking construction finished switches every setter from its construction-time branch to the
    // normal managed branch.
    proxyState.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    // Returning early keeps the first binding, so a second injection on the same instance cannot
    // move it to another row or another Realm.
    if (this.proxyState != null) {
      return;
    }
    // The context is a per-thread slot. newProxyInstance, copyOrUpdate and the JSON import fill it
    // with objectContext.set just before calling the constructor and empty it with clear
    // afterwards, so it only ever describes the object currently being built.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (ObtaniaSetColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<ObtaniaSet>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    // Copied from the context so each setter's construction-time branch can decide whether writes
    // made during construction reach the row.
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    // The excluded field names let the link setters skip channel, productLine and quidds during
    // construction; the JSON import fills this list for link keys it will set itself after
    // importing the nested objects.
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$identifier() {
    // Every getter starts with checkIfValid, so a Realm that can no longer be used fails here
    // before the row is read.
    proxyState.getRealm$realm().checkIfValid();
    // Integer columns are stored as 64-bit values; the cast keeps the low 32 bits, which loses
    // nothing for values that were written through the int setter.
    return (int) proxyState.getRow$realm().getLong(columnInfo.identifierColKey);
  }

  @Override
  public void realmSet$identifier(int value) {
    // During construction the call is dropped, because the row was already created carrying its
    // key value and construction-time assignments must not replace it.
    if (proxyState.isUnderConstruction()) {
      return;
    } else {
      // Validity is checked before throwing, so a Realm that can no longer be used reports that
      // problem instead of the primary-key error.
      proxyState.getRealm$realm().checkIfValid();
      // Primary key fields can only be set before object is added to the Realm.
      throw new RealmException("Primary key field 'identifier' cannot be changed after object was created.");
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$title() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.titleColKey);
  }

  @Override
  public void realmSet$title(String value) {
    // Two write paths: during construction the value goes through the Table with a final true flag
    // that marks it as a default value, while afterwards it goes straight through the Row once the
    // Realm is checked. Every nullable String, Date, Double, Integer and Boolean setter below has
    // this same shape.
    if (proxyState.isUnderConstruction()) {
      // When defaults are not accepted, construction-time writes are dropped and the row keeps
      // what it was created with.
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      // A null title clears the column with setNull instead of passing null to setString; the
      // schema marks title as not required, so null is a valid stored value.
      if (value == null) {
        row.getTable().setNull(columnInfo.titleColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setString(columnInfo.titleColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.titleColKey);
        return;
      }
      // Only non-null strings reach setString, because the null case has already returned above.
      proxyState.getRow$realm().setString(columnInfo.titleColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$text() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.textColKey);
  }

  @Override
  public void realmSet$text(String value) {
    // Same two-branch write as title; text is also an optional string, so null clears the column
    // in both branches.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.textColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setString(columnInfo.textColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.textColKey);
        return;
      }
      proxyState.getRow$realm().setString(columnInfo.textColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$channelId() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.channelIdColKey);
  }

  @Override
  public void realmSet$channelId(int value) {
    // Required integer columns have no null branch. The int is widened to long for setLong and
    // narrowed back in the getter, so any int value round-trips unchanged.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.channelIdColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.channelIdColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$imageNameThumbnail() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.imageNameThumbnailColKey);
  }

  @Override
  public void realmSet$imageNameThumbnail(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.imageNameThumbnailColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setString(columnInfo.imageNameThumbnailColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.imageNameThumbnailColKey);
        return;
      }
      proxyState.getRow$realm().setString(columnInfo.imageNameThumbnailColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$imageNameHeader() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.imageNameHeaderColKey);
  }

  @Override
  public void realmSet$imageNameHeader(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.imageNameHeaderColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setString(columnInfo.imageNameHeaderColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.imageNameHeaderColKey);
        return;
      }
      proxyState.getRow$realm().setString(columnInfo.imageNameHeaderColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$timestampPublished() {
    proxyState.getRealm$realm().checkIfValid();
    // Stored and returned as a full long, so unlike the int-typed columns nothing is narrowed on
    // the way out.
    return (long) proxyState.getRow$realm().getLong(columnInfo.timestampPublishedColKey);
  }

  @Override
  public void realmSet$timestampPublished(long value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.timestampPublishedColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.timestampPublishedColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$countQuidds() {
    proxyState.getRealm$realm().checkIfValid();
    // Same narrowing read as identifier: the stored long becomes an int for the model's accessor.
    return (int) proxyState.getRow$realm().getLong(columnInfo.countQuiddsColKey);
  }

  @Override
  public void realmSet$countQuidds(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.countQuiddsColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.countQuiddsColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$countQuiddsOwned() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.countQuiddsOwnedColKey);
  }

  @Override
  public void realmSet$countQuiddsOwned(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.countQuiddsOwnedColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.countQuiddsOwnedColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$edition() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.editionColKey);
  }

  @Override
  public void realmSet$edition(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.editionColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.editionColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$productTypeOrdinal() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.productTypeOrdinalColKey);
  }

  @Override
  public void realmSet$productTypeOrdinal(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.productTypeOrdinalColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.productTypeOrdinalColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$setType() {
    proxyState.getRealm$realm().checkIfValid();
    // setType, productTypeOrdinal and statusOrdinal are plain required integers; whatever int was
    // stored comes back, with no check on its range here.
    return (int) proxyState.getRow$realm().getLong(columnInfo.setTypeColKey);
  }

  @Override
  public void realmSet$setType(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.setTypeColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.setTypeColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$statusOrdinal() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.statusOrdinalColKey);
  }

  @Override
  public void realmSet$statusOrdinal(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.statusOrdinalColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.statusOrdinalColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$colorHexBackground() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.colorHexBackgroundColKey);
  }

  @Override
  public void realmSet$colorHexBackground(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.colorHexBackgroundColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setString(columnInfo.colorHexBackgroundColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.colorHexBackgroundColKey);
        return;
      }
      proxyState.getRow$realm().setString(columnInfo.colorHexBackgroundColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$colorHexHighlight() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.colorHexHighlightColKey);
  }

  @Override
  public void realmSet$colorHexHighlight(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.colorHexHighlightColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setString(columnInfo.colorHexHighlightColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.colorHexHighlightColKey);
        return;
      }
      proxyState.getRow$realm().setString(columnInfo.colorHexHighlightColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$colorHexText() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.colorHexTextColKey);
  }

  @Override
  public void realmSet$colorHexText(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.colorHexTextColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setString(columnInfo.colorHexTextColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.colorHexTextColKey);
        return;
      }
      proxyState.getRow$realm().setString(columnInfo.colorHexTextColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$positionInChannel() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.positionInChannelColKey);
  }

  @Override
  public void realmSet$positionInChannel(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.positionInChannelColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.positionInChannelColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Channel realmGet$channel() {
    proxyState.getRealm$realm().checkIfValid();
    // An unset link is detected before getLink, so a missing channel reads back as null and no
    // object lookup is attempted.
    if (proxyState.getRow$realm().isNullLink(columnInfo.channelColKey)) {
      return null;
    }
    // Each call builds a fresh Channel proxy for the stored object key with an empty exclusion
    // list. Nothing is cached here, unlike quidds, so two reads give two proxy instances for the
    // same row.
    return (Channel) proxyState.getRealm$realm().get(Channel.class, proxyState.getRow$realm().getLink(columnInfo.channelColKey), false, Collections.<String>emptyList());
  }

  @Override
  public void realmSet$channel(Channel value) {
    // The cast to Realm is needed because copyToRealmOrUpdate, used below for unmanaged values, is
    // called on that type.
    Realm realm = (Realm) proxyState.getRealm$realm();
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      // When the JSON import finds a channel key it puts channel on the exclusion list, so any
      // assignment during construction is skipped and the import links the nested object itself
      // afterwards.
      if (proxyState.getExcludeFields$realm().contains("channel")) {
        return;
      }
      // An unmanaged Channel is first copied or upserted into this Realm, because the link column
      // can only store the object key of a managed row.
      if (value != null && !RealmObject.isManaged(value)) {
        value = realm.copyToRealmOrUpdate(value);
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.nullifyLink(columnInfo.channelColKey);
      } else {
        // checkValidObject runs before the object key is read from the value's proxy state, so a
        // value it rejects never reaches setLink.
        proxyState.checkValidObject(value);
        row.getTable().setLink(columnInfo.channelColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
      }
      return;
    }

    // After construction, null clears the link with nullifyLink; the Channel row it pointed to is
    // left in its table.
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().nullifyLink(columnInfo.channelColKey);
      return;
    }
    proxyState.checkValidObject(value);
    // Unlike the construction branch, an unmanaged value is not copied here; whatever passes
    // checkValidObject is linked by the object key of its row.
    proxyState.getRow$realm().setLink(columnInfo.channelColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$difficultyLevel() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.difficultyLevelColKey);
  }

  @Override
  public void realmSet$difficultyLevel(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.difficultyLevelColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.difficultyLevelColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public float realmGet$difficultyValue() {
    proxyState.getRealm$realm().checkIfValid();
    // Float columns hold 32-bit values; the JSON import narrows its double to float before calling
    // the setter, so only float precision is kept.
    return (float) proxyState.getRow$realm().getFloat(columnInfo.difficultyValueColKey);
  }

  @Override
  public void realmSet$difficultyValue(float value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      // difficultyValue is required, so there is no null branch and the float is written as given.
      row.getTable().setFloat(columnInfo.difficultyValueColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setFloat(columnInfo.difficultyValueColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$timestampCompleted() {
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.timestampCompletedColKey);
  }

  @Override
  public void realmSet$timestampCompleted(long value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.timestampCompletedColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.timestampCompletedColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$rankCompleted() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.rankCompletedColKey);
  }

  @Override
  public void realmSet$rankCompleted(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.rankCompletedColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.rankCompletedColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$rankValue() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.rankValueColKey);
  }

  @Override
  public void realmSet$rankValue(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.rankValueColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.rankValueColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public float realmGet$value() {
    proxyState.getRealm$realm().checkIfValid();
    // Same float read as difficultyValue; value is a required FLOAT column and always has a
    // number.
    return (float) proxyState.getRow$realm().getFloat(columnInfo.valueColKey);
  }

  @Override
  public void realmSet$value(float value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setFloat(columnInfo.valueColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setFloat(columnInfo.valueColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$ageRating() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.ageRatingColKey);
  }

  @Override
  public void realmSet$ageRating(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.ageRatingColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.ageRatingColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public boolean realmGet$restrictedSet() {
    proxyState.getRealm$realm().checkIfValid();
    // restrictedSet is a required boolean column, so getBoolean is called without any null check.
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.restrictedSetColKey);
  }

  @Override
  public void realmSet$restrictedSet(boolean value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.restrictedSetColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setBoolean(columnInfo.restrictedSetColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$productLineId() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.productLineIdColKey);
  }

  @Override
  public void realmSet$productLineId(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.productLineIdColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.productLineIdColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public ProductLine realmGet$productLine() {
    proxyState.getRealm$realm().checkIfValid();
    // Same link pattern as channel: null when the link is unset, otherwise a new ProductLine proxy
    // built from the stored object key.
    if (proxyState.getRow$realm().isNullLink(columnInfo.productLineColKey)) {
      return null;
    }
    return (ProductLine) proxyState.getRealm$realm().get(ProductLine.class, proxyState.getRow$realm().getLink(columnInfo.productLineColKey), false, Collections.<String>emptyList());
  }

  @Override
  public void realmSet$productLine(ProductLine value) {
    Realm realm = (Realm) proxyState.getRealm$realm();
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      // The JSON import adds productLine to the exclusion list whenever that key is present,
      // deferring the link until the nested object has been imported.
      if (proxyState.getExcludeFields$realm().contains("productLine")) {
        return;
      }
      // An unmanaged ProductLine is copied or upserted first so that a managed row exists whose
      // object key can be stored in the link.
      if (value != null && !RealmObject.isManaged(value)) {
        value = realm.copyToRealmOrUpdate(value);
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.nullifyLink(columnInfo.productLineColKey);
      } else {
        proxyState.checkValidObject(value);
        row.getTable().setLink(columnInfo.productLineColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
      }
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().nullifyLink(columnInfo.productLineColKey);
      return;
    }
    proxyState.checkValidObject(value);
    proxyState.getRow$realm().setLink(columnInfo.productLineColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
  }

  @Override
  @SuppressWarnings("cast")
  public Date realmGet$bundleReleaseDate() {
    proxyState.getRealm$realm().checkIfValid();
    // bundleReleaseDate is an optional DATE column, so the null check comes first and a cleared
    // date reads back as null rather than a Date.
    if (proxyState.getRow$realm().isNull(columnInfo.bundleReleaseDateColKey)) {
      return null;
    }
    return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.bundleReleaseDateColKey);
  }

  @Override
  public void realmSet$bundleReleaseDate(Date value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.bundleReleaseDateColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setDate(columnInfo.bundleReleaseDateColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.bundleReleaseDateColKey);
        return;
      }
      proxyState.getRow$realm().setDate(columnInfo.bundleReleaseDateColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Date realmGet$bundlePresaleDate() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNull(columnInfo.bundlePresaleDateColKey)) {
      return null;
    }
    // Same optional-date read as bundleReleaseDate: null when cleared, otherwise the stored Date.
    return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.bundlePresaleDateColKey);
  }

  @Override
  public void realmSet$bundlePresaleDate(Date value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.bundlePresaleDateColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setDate(columnInfo.bundlePresaleDateColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.bundlePresaleDateColKey);
        return;
      }
      proxyState.getRow$realm().setDate(columnInfo.bundlePresaleDateColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public boolean realmGet$isRestrictedForAftermarket() {
    proxyState.getRealm$realm().checkIfValid();
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isRestrictedForAftermarketColKey);
  }

  @Override
  public void realmSet$isRestrictedForAftermarket(boolean value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.isRestrictedForAftermarketColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setBoolean(columnInfo.isRestrictedForAftermarketColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$aftermarketRestrictionExpirationTimestamp() {
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.aftermarketRestrictionExpirationTimestampColKey);
  }

  @Override
  public void realmSet$aftermarketRestrictionExpirationTimestamp(long value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.aftermarketRestrictionExpirationTimestampColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.aftermarketRestrictionExpirationTimestampColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Double realmGet$estimatedValue() {
    proxyState.getRealm$realm().checkIfValid();
    // estimatedValue is an optional DOUBLE; returning a boxed Double lets a stored null be told
    // apart from 0.0.
    if (proxyState.getRow$realm().isNull(columnInfo.estimatedValueColKey)) {
      return null;
    }
    return (java.lang.Double) proxyState.getRow$realm().getDouble(columnInfo.estimatedValueColKey);
  }

  @Override
  public void realmSet$estimatedValue(Double value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.estimatedValueColKey, row.getObjectKey(), true);
        return;
      }
      // The Double is unboxed for setDouble here; the null case has already returned, so unboxing
      // never sees null.
      row.getTable().setDouble(columnInfo.estimatedValueColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.estimatedValueColKey);
        return;
      }
      proxyState.getRow$realm().setDouble(columnInfo.estimatedValueColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Integer realmGet$countPendingPlacement() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNull(columnInfo.countPendingPlacementColKey)) {
      return null;
    }
    // The stored 64-bit integer is narrowed to int and then autoboxed into the Integer return
    // value, for example a stored 7 returns Integer 7.
    return (int) proxyState.getRow$realm().getLong(columnInfo.countPendingPlacementColKey);
  }

  @Override
  public void realmSet$countPendingPlacement(Integer value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.countPendingPlacementColKey, row.getObjectKey(), true);
        return;
      }
      // intValue unboxes the Integer after the null case has returned; a value of 7 is written as
      // the long 7.
      row.getTable().setLong(columnInfo.countPendingPlacementColKey, row.getObjectKey(), value.intValue(), true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.countPendingPlacementColKey);
        return;
      }
      proxyState.getRow$realm().setLong(columnInfo.countPendingPlacementColKey, value.intValue());
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Boolean realmGet$isInUserAlbum() {
    proxyState.getRealm$realm().checkIfValid();
    // isInUserAlbum is the one optional boolean, so unlike restrictedSet, isMintable and the two
    // aftermarket flags it has a null branch in both getter and setter.
    if (proxyState.getRow$realm().isNull(columnInfo.isInUserAlbumColKey)) {
      return null;
    }
    return (java.lang.Boolean) proxyState.getRow$realm().getBoolean(columnInfo.isInUserAlbumColKey);
  }

  @Override
  public void realmSet$isInUserAlbum(Boolean value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.isInUserAlbumColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setBoolean(columnInfo.isInUserAlbumColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.isInUserAlbumColKey);
        return;
      }
      proxyState.getRow$realm().setBoolean(columnInfo.isInUserAlbumColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public boolean realmGet$isCashRestrictedForAftermarket() {
    proxyState.getRealm$realm().checkIfValid();
    // Required boolean: no null branch, the stored value is returned directly.
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isCashRestrictedForAftermarketColKey);
  }

  @Override
  public void realmSet$isCashRestrictedForAftermarket(boolean value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.isCashRestrictedForAftermarketColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setBoolean(columnInfo.isCashRestrictedForAftermarketColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$aftermarketRestrictionExpirationTimestampCash() {
    proxyState.getRealm$realm().checkIfValid();
    // Stored and returned as a full long like the other timestamp columns, with no narrowing.
    return (long) proxyState.getRow$realm().getLong(columnInfo.aftermarketRestrictionExpirationTimestampCashColKey);
  }

  @Override
  public void realmSet$aftermarketRestrictionExpirationTimestampCash(long value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.aftermarketRestrictionExpirationTimestampCashColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.aftermarketRestrictionExpirationTimestampCashColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public boolean realmGet$isMintable() {
    proxyState.getRealm$realm().checkIfValid();
    // isMintable is required, so getBoolean is read directly without a null check.
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isMintableColKey);
  }

  @Override
  public void realmSet$isMintable(boolean value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.isMintableColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setBoolean(columnInfo.isMintableColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$releaseStatusOrdinal() {
    proxyState.getRealm$realm().checkIfValid();
    // Same narrowing read as the other ordinal-named integer columns.
    return (int) proxyState.getRow$realm().getLong(columnInfo.releaseStatusOrdinalColKey);
  }

  @Override
  public void realmSet$releaseStatusOrdinal(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.releaseStatusOrdinalColKey, row.getObjectKey(), value, true);
      return;
    } else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.releaseStatusOrdinalColKey, value);
      return;
    }
  }

  @Override
  @SuppressWarnings("cast")
  public RealmList<Obtania> realmGet$quidds() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (quiddsRealmList != null) {
      return quiddsRealmList;
    } else {
      // The OsList is a live view of the list column, so the cached RealmList keeps showing later
      // adds, removes and rewrites made through any path.
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.quiddsColKey);
      // Obtania.class tells the wrapper which model type each element is, and the current Realm
      // supplies the context for reading those elements.
      quiddsRealmList = new RealmList<Obtania>(Obtania.class, osList, proxyState.getRealm$realm());
      return quiddsRealmList;
    }
  }

  @Override
  public void realmSet$quidds(RealmList<Obtania> value) {
    // Unlike the other setters, this construction branch does not return after preparing the
    // value; it falls through so the list column is written by the same code a normal call uses.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("quidds")) {
        return;
      }
      // Copy unmanaged items of an unmanaged list into the Realm first
      if (value != null && !value.isManaged()) {
        // A new list is built instead of editing the caller's list: already managed items and null
        // entries are kept as they are, while unmanaged items are replaced by their copy or upsert
        // in this Realm.
        Realm realm  = (Realm) proxyState.getRealm$realm();
        RealmList<Obtania> original = value;
        value = new RealmList<Obtania>();
        for (Obtania item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.copyToRealmOrUpdate(item));
          }
        }
      }
    }

    // The Realm is checked on both paths, since construction-time calls also reach this point.
    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.quiddsColKey);
    // For lists of equal lengths, each element is set directly
    if (value != null && value.size() == osList.size()) {
      // Example: a stored list of 3 and a new list of 3 overwrite positions 0, 1 and 2 in place; a
      // new list of 2 takes the other branch, which clears all 3 entries and appends 2.
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        RealmModel linkedObject = value.get(i);
        // Each element must pass checkValidObject before the object key of its row is stored at
        // that index.
        proxyState.checkValidObject(linkedObject);
        osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    } else {
      // removeAll drops only the links; the Obtania rows stay in their table. A null value returns
      // right after, leaving the list empty rather than unset.
      osList.removeAll();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        RealmModel linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        // Elements are appended in the order of value, so the stored list keeps the caller's
        // order.
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    }
  }

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // The builder is sized for 40 persisted and 0 computed properties, and the class name here
    // must be the one ObtaniaSetColumnInfo looks up.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "ObtaniaSet", false, 40, 0);
    // Flags: primary key, indexed, required
    builder.addPersistedProperty("", "identifier", RealmFieldType.INTEGER, true, false, true);
    // String columns pass false as the last flag, so they accept null; the primitive-backed
    // columns such as channelId pass true and are required.
    builder.addPersistedProperty("", "title", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "text", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "channelId", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "imageNameThumbnail", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "imageNameHeader", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "timestampPublished", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "countQuidds", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "countQuiddsOwned", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "edition", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "productTypeOrdinal", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "setType", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "statusOrdinal", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "colorHexBackground", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "colorHexHighlight", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "colorHexText", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "positionInChannel", RealmFieldType.INTEGER, false, false, true);
    // Link properties take no primary-key, index or required flags; they name the target class,
    // and a single OBJECT link can hold null.
    builder.addPersistedLinkProperty("", "channel", RealmFieldType.OBJECT, "Channel");
    builder.addPersistedProperty("", "difficultyLevel", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "difficultyValue", RealmFieldType.FLOAT, false, false, true);
    builder.addPersistedProperty("", "timestampCompleted", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "rankCompleted", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "rankValue", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "value", RealmFieldType.FLOAT, false, false, true);
    builder.addPersistedProperty("", "ageRating", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "restrictedSet", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedProperty("", "productLineId", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedLinkProperty("", "productLine", RealmFieldType.OBJECT, "ProductLine");
    builder.addPersistedProperty("", "bundleReleaseDate", RealmFieldType.DATE, false, false, false);
    builder.addPersistedProperty("", "bundlePresaleDate", RealmFieldType.DATE, false, false, false);
    builder.addPersistedProperty("", "isRestrictedForAftermarket", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedProperty("", "aftermarketRestrictionExpirationTimestamp", RealmFieldType.INTEGER, false, false, true);
    // estimatedValue, countPendingPlacement and isInUserAlbum back boxed fields, which is why they
    // are the non-string, non-date columns marked not required.
    builder.addPersistedProperty("", "estimatedValue", RealmFieldType.DOUBLE, false, false, false);
    builder.addPersistedProperty("", "countPendingPlacement", RealmFieldType.INTEGER, false, false, false);
    builder.addPersistedProperty("", "isInUserAlbum", RealmFieldType.BOOLEAN, false, false, false);
    builder.addPersistedProperty("", "isCashRestrictedForAftermarket", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedProperty("", "aftermarketRestrictionExpirationTimestampCash", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "isMintable", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedProperty("", "releaseStatusOrdinal", RealmFieldType.INTEGER, false, false, true);
    // A list of links to Obtania. The list itself is never null in storage; an unset list reads back
    // as empty.
    builder.addPersistedLinkProperty("", "quidds", RealmFieldType.LIST, "Obtania");
    // Called once, to fill expectedObjectSchemaInfo when the class loads.
    return builder.build();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    // Returns the instance built at class load, never a fresh one.
    return expectedObjectSchemaInfo;
  }

  public static ObtaniaSetColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    // Each call resolves a new set of column keys against the given schema; accessors only use the
    // instance passed to them through the object context.
    return new ObtaniaSetColumnInfo(schemaInfo);
  }

  /**
   * Builds or updates a ObtaniaSet from JSON. Only keys present in the object are written, so absent
   * keys keep existing values on update or defaults on create. Nested channel, productLine and
   * quidds objects are imported recursively with the same update flag.
   */
  @SuppressWarnings("cast")
  public static ObtaniaSet createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // Capacity 3 matches the three link properties that may be excluded: channel, productLine and
    // quidds.
    final List<String> excludeFields = new ArrayList<String>(3);
    com_obtania_obtania_models_realm_ObtaniaSetRealmProxy obj = null;
    if (update) {
      Table table = realm.getTable(ObtaniaSet.class);
      ObtaniaSetColumnInfo columnInfo = (ObtaniaSetColumnInfo) realm.getSchema().getColumnInfo(ObtaniaSet.class);
      long pkColumnKey = columnInfo.identifierColKey;
      // NO_MATCH stays in place when identifier is null or absent, so no row is matched and the
      // creation path below runs.
      long objKey = Table.NO_MATCH;
      if (!json.isNull("identifier")) {
        // Example: with update true and the JSON identifier 12, the key column is searched for 12;
        // a hit binds the proxy to that row and every later key in the JSON overwrites its column.
        objKey = table.findFirstLong(pkColumnKey, json.getLong("identifier"));
      }
      if (objKey != Table.NO_MATCH) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          // The context is filled only long enough to build the proxy, and the finally block
          // clears it even if construction throws, so it cannot carry over to a later construction
          // on this thread.
          objectContext.set(realm, table.getUncheckedRow(objKey), realm.getSchema().getColumnInfo(ObtaniaSet.class), false, Collections.<String> emptyList());
          obj = new io.realm.com_obtania_obtania_models_realm_ObtaniaSetRealmProxy();
        } finally {
          objectContext.clear();
        }
      }
    }
    // Reached when update is false or no row matched. Link keys present in the JSON are excluded
    // so construction leaves those links alone until the nested objects are imported below.
    if (obj == null) {
      if (json.has("channel")) {
        excludeFields.add("channel");
      }
      if (json.has("productLine")) {
        excludeFields.add("productLine");
      }
      if (json.has("quidds")) {
        excludeFields.add("quidds");
      }
      if (json.has("identifier")) {
        if (json.isNull("identifier")) {
          // A JSON null key is passed to createObjectInternal as a null primary key; whether that
          // is accepted is decided there.
          obj = (io.realm.com_obtania_obtania_models_realm_ObtaniaSetRealmProxy) realm.createObjectInternal(ObtaniaSet.class, null, true, excludeFields);
        } else {
          obj = (io.realm.com_obtania_obtania_models_realm_ObtaniaSetRealmProxy) realm.createObjectInternal(ObtaniaSet.class, json.getInt("identifier"), true, excludeFields);
        }
      } else {
        // A missing identifier key always ends here: org.json's isNull is true for an absent key,
        // so the update lookup finds nothing and obj is still null.
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'identifier'.");
      }
    }
    // Only keys present in the JSON are written, so absent keys keep the existing value on update
    // and the creation value otherwise; an explicit null clears a nullable column.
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
    if (json.has("channelId")) {
      if (json.isNull("channelId")) {
        // channelId is required, so an explicit JSON null raises an exception instead of storing
        // 0; the object has already been created or bound by this point.
        throw new IllegalArgumentException("Trying to set non-nullable field 'channelId' to null.");
      } else {
        // getInt truncates a fractional JSON number, so 3.9 is stored as 3.
        obj.realmSet$channelId((int) json.getInt("channelId"));
      }
    }
    if (json.has("imageNameThumbnail")) {
      if (json.isNull("imageNameThumbnail")) {
        obj.realmSet$imageNameThumbnail(null);
      } else {
        obj.realmSet$imageNameThumbnail((String) json.getString("imageNameThumbnail"));
      }
    }
    if (json.has("imageNameHeader")) {
      if (json.isNull("imageNameHeader")) {
        obj.realmSet$imageNameHeader(null);
      } else {
        obj.realmSet$imageNameHeader((String) json.getString("imageNameHeader"));
      }
    }
    if (json.has("timestampPublished")) {
      if (json.isNull("timestampPublished")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'timestampPublished' to null.");
      } else {
        obj.realmSet$timestampPublished((long) json.getLong("timestampPublished"));
      }
    }
    if (json.has("countQuidds")) {
      if (json.isNull("countQuidds")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'countQuidds' to null.");
      } else {
        obj.realmSet$countQuidds((int) json.getInt("countQuidds"));
      }
    }
    if (json.has("countQuiddsOwned")) {
      if (json.isNull("countQuiddsOwned")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'countQuiddsOwned' to null.");
      } else {
        obj.realmSet$countQuiddsOwned((int) json.getInt("countQuiddsOwned"));
      }
    }
    if (json.has("edition")) {
      if (json.isNull("edition")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'edition' to null.");
      } else {
        obj.realmSet$edition((int) json.getInt("edition"));
      }
    }
    if (json.has("productTypeOrdinal")) {
      if (json.isNull("productTypeOrdinal")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'productTypeOrdinal' to null.");
      } else {
        obj.realmSet$productTypeOrdinal((int) json.getInt("productTypeOrdinal"));
      }
    }
    if (json.has("setType")) {
      if (json.isNull("setType")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'setType' to null.");
      } else {
        obj.realmSet$setType((int) json.getInt("setType"));
      }
    }
    if (json.has("statusOrdinal")) {
      if (json.isNull("statusOrdinal")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'statusOrdinal' to null.");
      } else {
        obj.realmSet$statusOrdinal((int) json.getInt("statusOrdinal"));
      }
    }
    if (json.has("colorHexBackground")) {
      if (json.isNull("colorHexBackground")) {
        obj.realmSet$colorHexBackground(null);
      } else {
        obj.realmSet$colorHexBackground((String) json.getString("colorHexBackground"));
      }
    }
    if (json.has("colorHexHighlight")) {
      if (json.isNull("colorHexHighlight")) {
        obj.realmSet$colorHexHighlight(null);
      } else {
        obj.realmSet$colorHexHighlight((String) json.getString("colorHexHighlight"));
      }
    }
    if (json.has("colorHexText")) {
      if (json.isNull("colorHexText")) {
        obj.realmSet$colorHexText(null);
      } else {
        obj.realmSet$colorHexText((String) json.getString("colorHexText"));
      }
    }
    if (json.has("positionInChannel")) {
      if (json.isNull("positionInChannel")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'positionInChannel' to null.");
      } else {
        obj.realmSet$positionInChannel((int) json.getInt("positionInChannel"));
      }
    }
    if (json.has("channel")) {
      if (json.isNull("channel")) {
        obj.realmSet$channel(null);
      } else {
        // The nested channel is imported or upserted with the same update flag first; the setter
        // then runs outside construction, so it links the managed result by its object key.
        Channel channelObj = com_obtania_obtania_models_realm_ChannelRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("channel"), update);
        obj.realmSet$channel(channelObj);
      }
    }
    if (json.has("difficultyLevel")) {
      if (json.isNull("difficultyLevel")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'difficultyLevel' to null.");
      } else {
        obj.realmSet$difficultyLevel((int) json.getInt("difficultyLevel"));
      }
    }
    if (json.has("difficultyValue")) {
      if (json.isNull("difficultyValue")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'difficultyValue' to null.");
      } else {
        // The JSON number is read as a double and narrowed to float, so a value like 0.1 is stored
        // as the nearest float.
        obj.realmSet$difficultyValue((float) json.getDouble("difficultyValue"));
      }
    }
    if (json.has("timestampCompleted")) {
      if (json.isNull("timestampCompleted")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'timestampCompleted' to null.");
      } else {
        obj.realmSet$timestampCompleted((long) json.getLong("timestampCompleted"));
      }
    }
    if (json.has("rankCompleted")) {
      if (json.isNull("rankCompleted")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'rankCompleted' to null.");
      } else {
        obj.realmSet$rankCompleted((int) json.getInt("rankCompleted"));
      }
    }
    if (json.has("rankValue")) {
      if (json.isNull("rankValue")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'rankValue' to null.");
      } else {
        obj.realmSet$rankValue((int) json.getInt("rankValue"));
      }
    }
    if (json.has("value")) {
      if (json.isNull("value")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'value' to null.");
      } else {
        obj.realmSet$value((float) json.getDouble("value"));
      }
    }
    if (json.has("ageRating")) {
      if (json.isNull("ageRating")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'ageRating' to null.");
      } else {
        obj.realmSet$ageRating((int) json.getInt("ageRating"));
      }
    }
    if (json.has("restrictedSet")) {
      if (json.isNull("restrictedSet")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'restrictedSet' to null.");
      } else {
        obj.realmSet$restrictedSet((boolean) json.getBoolean("restrictedSet"));
      }
    }
    if (json.has("productLineId")) {
      if (json.isNull("productLineId")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'productLineId' to null.");
      } else {
        obj.realmSet$productLineId((int) json.getInt("productLineId"));
      }
    }
    if (json.has("productLine")) {
      if (json.isNull("productLine")) {
        obj.realmSet$productLine(null);
      } else {
        // The nested product line is imported with the same update flag, then linked through the
        // managed setter.
        ProductLine productLineObj = com_obtania_obtania_models_realm_ProductLineRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("productLine"), update);
        obj.realmSet$productLine(productLineObj);
      }
    }
    if (json.has("bundleReleaseDate")) {
      if (json.isNull("bundleReleaseDate")) {
        obj.realmSet$bundleReleaseDate(null);
      } else {
        // A date may arrive as a string, parsed by JsonUtils.stringToDate, or as a number read as
        // milliseconds since the epoch, so 1500 becomes a Date 1500 ms after the epoch.
        Object timestamp = json.get("bundleReleaseDate");
        if (timestamp instanceof String) {
          obj.realmSet$bundleReleaseDate(JsonUtils.stringToDate((String) timestamp));
        } else {
          obj.realmSet$bundleReleaseDate(new Date(json.getLong("bundleReleaseDate")));
        }
      }
    }
    if (json.has("bundlePresaleDate")) {
      if (json.isNull("bundlePresaleDate")) {
        obj.realmSet$bundlePresaleDate(null);
      } else {
        // Same string-or-number date handling as bundleReleaseDate.
        Object timestamp = json.get("bundlePresaleDate");
        if (timestamp instanceof String) {
          obj.realmSet$bundlePresaleDate(JsonUtils.stringToDate((String) timestamp));
        } else {
          obj.realmSet$bundlePresaleDate(new Date(json.getLong("bundlePresaleDate")));
        }
      }
    }
    if (json.has("isRestrictedForAftermarket")) {
      if (json.isNull("isRestrictedForAftermarket")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'isRestrictedForAftermarket' to null.");
      } else {
        obj.realmSet$isRestrictedForAftermarket((boolean) json.getBoolean("isRestrictedForAftermarket"));
      }
    }
    if (json.has("aftermarketRestrictionExpirationTimestamp")) {
      if (json.isNull("aftermarketRestrictionExpirationTimestamp")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'aftermarketRestrictionExpirationTimestamp' to null.");
      } else {
        obj.realmSet$aftermarketRestrictionExpirationTimestamp((long) json.getLong("aftermarketRestrictionExpirationTimestamp"));
      }
    }
    if (json.has("estimatedValue")) {
      if (json.isNull("estimatedValue")) {
        obj.realmSet$estimatedValue(null);
      } else {
        // getDouble's result is autoboxed into the Double the setter takes; an explicit null
        // instead clears the column.
        obj.realmSet$estimatedValue((double) json.getDouble("estimatedValue"));
      }
    }
    if (json.has("countPendingPlacement")) {
      if (json.isNull("countPendingPlacement")) {
        obj.realmSet$countPendingPlacement(null);
      } else {
        // The int from getInt is autoboxed to Integer; an explicit null clears the column instead.
        obj.realmSet$countPendingPlacement((int) json.getInt("countPendingPlacement"));
      }
    }
    if (json.has("isInUserAlbum")) {
      if (json.isNull("isInUserAlbum")) {
        obj.realmSet$isInUserAlbum(null);
      } else {
        // getBoolean's result is autoboxed to Boolean for the optional setter.
        obj.realmSet$isInUserAlbum((boolean) json.getBoolean("isInUserAlbum"));
      }
    }
    if (json.has("isCashRestrictedForAftermarket")) {
      if (json.isNull("isCashRestrictedForAftermarket")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'isCashRestrictedForAftermarket' to null.");
      } else {
        obj.realmSet$isCashRestrictedForAftermarket((boolean) json.getBoolean("isCashRestrictedForAftermarket"));
      }
    }
    if (json.has("aftermarketRestrictionExpirationTimestampCash")) {
      if (json.isNull("aftermarketRestrictionExpirationTimestampCash")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'aftermarketRestrictionExpirationTimestampCash' to null.");
      } else {
        obj.realmSet$aftermarketRestrictionExpirationTimestampCash((long) json.getLong("aftermarketRestrictionExpirationTimestampCash"));
      }
    }
    if (json.has("isMintable")) {
      if (json.isNull("isMintable")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'isMintable' to null.");
      } else {
        obj.realmSet$isMintable((boolean) json.getBoolean("isMintable"));
      }
    }
    if (json.has("releaseStatusOrdinal")) {
      if (json.isNull("releaseStatusOrdinal")) {
        // releaseStatusOrdinal is required, so a JSON null is rejected like the other required
        // integers.
        throw new IllegalArgumentException("Trying to set non-nullable field 'releaseStatusOrdinal' to null.");
      } else {
        obj.realmSet$releaseStatusOrdinal((int) json.getInt("releaseStatusOrdinal"));
      }
    }
    if (json.has("quidds")) {
      if (json.isNull("quidds")) {
        // A JSON null for quidds goes through the list setter, which empties the list column.
        obj.realmSet$quidds(null);
      } else {
        // The current list is cleared first, so the JSON array replaces the contents instead of
        // appending; an empty array leaves the list empty.
        obj.realmGet$quidds().clear();
        JSONArray array = json.getJSONArray("quidds");
        for (int i = 0; i < array.length(); i++) {
          // Each element is imported or upserted with the same update flag and appended in array
          // order; realmGet$quidds returns the cached RealmList, so the loop reuses one wrapper.
          Obtania item = com_obtania_obtania_models_realm_ObtaniaRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          obj.realmGet$quidds().add(item);
        }
      }
    }
    // With update and a matching row this is the proxy bound to the existing row; otherwise it is
    // the newly created object.
    return obj;
  }

  static com_obtania_obtania_models_realm_ObtaniaSetRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    // Binds a proxy to an existing row: the context is filled, the constructor consumes it through
    // realm$injectObjectContext, and it is cleared for the next object on this thread.
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(ObtaniaSet.class), false, Collections.<String>emptyList());
    com_obtania_obtania_models_realm_ObtaniaSetRealmProxy obj = new com_obtania_obtania_models_realm_ObtaniaSetRealmProxy();
    objectContext.clear();
    return obj;
  }

  public static ObtaniaSet copyOrUpdate(Realm realm, ObtaniaSetColumnInfo columnInfo, ObtaniaSet object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // Only live managed proxies can take the early exits; frozen objects and unmanaged objects
    // fall through and are copied.
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy objectProxy = (RealmObjectProxy) object;
      if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
        BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
        // An object managed by a Realm on another thread is refused before any caching or copying.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other" + " threads cannot be copied into this Realm instance.");
        }
        // A live object already managed by a Realm at the same path is returned unchanged; an
        // object from a Realm at another path falls through and is copied.
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The cache maps source objects to their managed counterparts for the whole operation, so an
    // object reached twice through links is written only once.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (ObtaniaSet) cachedRealmObject;
    }

    ObtaniaSet realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.getTable(ObtaniaSet.class);
      long pkColumnKey = columnInfo.identifierColKey;
      // The lookup uses the source's identifier. Example: update true and identifier 42 with no
      // row holding 42 sets canUpdate false, so copy runs, still passing update true so linked
      // objects are upserted.
      long rowIndex = table.findFirstLong(pkColumnKey, object.realmGet$identifier());
      if (rowIndex == Table.NO_MATCH) {
        canUpdate = false;
      } else {
        try {
          objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
          realmObject = new io.realm.com_obtania_obtania_models_realm_ObtaniaSetRealmProxy();
          // Caching the bound proxy before update runs lets a link back to this object resolve to
          // the existing row instead of recursing.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.clear();
        }
      }
    }

    // update receives the proxy bound to the matching row and overwrites it; copy receives only
    // the source object and creates a new row.
    return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
  }

  public static ObtaniaSet copy(Realm realm, ObtaniaSetColumnInfo columnInfo, ObtaniaSet newObject,
      boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // A source object already written during this operation returns its existing copy, which is
    // how cyclic links stop.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (ObtaniaSet) cachedRealmObject;
    }

    Table table = realm.getTable(ObtaniaSet.class);
    // The builder gathers the column values and creates the row in one createNewObject call, so
    // the new row starts with every non-link column set; flags carry the caller's ImportFlag
    // options.
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // Add all non-"object reference" fields
    builder.addInteger(columnInfo.identifierColKey, newObject.realmGet$identifier());
    builder.addString(columnInfo.titleColKey, newObject.realmGet$title());
    builder.addString(columnInfo.textColKey, newObject.realmGet$text());
    builder.addInteger(columnInfo.channelIdColKey, newObject.realmGet$channelId());
    builder.addString(columnInfo.imageNameThumbnailColKey, newObject.realmGet$imageNameThumbnail());
    builder.addString(columnInfo.imageNameHeaderColKey, newObject.realmGet$imageNameHeader());
    builder.addInteger(columnInfo.timestampPublishedColKey, newObject.realmGet$timestampPublished());
    builder.addInteger(columnInfo.countQuiddsColKey, newObject.realmGet$countQuidds());
    builder.addInteger(columnInfo.countQuiddsOwnedColKey, newObject.realmGet$countQuiddsOwned());
    builder.addInteger(columnInfo.editionColKey, newObject.realmGet$edition());
    builder.addInteger(columnInfo.productTypeOrdinalColKey, newObject.realmGet$productTypeOrdinal());
    builder.addInteger(columnInfo.setTypeColKey, newObject.realmGet$setType());
    builder.addInteger(columnInfo.statusOrdinalColKey, newObject.realmGet$statusOrdinal());
    builder.addString(columnInfo.colorHexBackgroundColKey, newObject.realmGet$colorHexBackground());
    builder.addString(columnInfo.colorHexHighlightColKey, newObject.realmGet$colorHexHighlight());
    builder.addString(columnInfo.colorHexTextColKey, newObject.realmGet$colorHexText());
    builder.addInteger(columnInfo.positionInChannelColKey, newObject.realmGet$positionInChannel());
    builder.addInteger(columnInfo.difficultyLevelColKey, newObject.realmGet$difficultyLevel());
    builder.addFloat(columnInfo.difficultyValueColKey, newObject.realmGet$difficultyValue());
    builder.addInteger(columnInfo.timestampCompletedColKey, newObject.realmGet$timestampCompleted());
    builder.addInteger(columnInfo.rankCompletedColKey, newObject.realmGet$rankCompleted());
    builder.addInteger(columnInfo.rankValueColKey, newObject.realmGet$rankValue());
    builder.addFloat(columnInfo.valueColKey, newObject.realmGet$value());
    builder.addInteger(columnInfo.ageRatingColKey, newObject.realmGet$ageRating());
    builder.addBoolean(columnInfo.restrictedSetColKey, newObject.realmGet$restrictedSet());
    builder.addInteger(columnInfo.productLineIdColKey, newObject.realmGet$productLineId());
    builder.addDate(columnInfo.bundleReleaseDateColKey, newObject.realmGet$bundleReleaseDate());
    builder.addDate(columnInfo.bundlePresaleDateColKey, newObject.realmGet$bundlePresaleDate());
    builder.addBoolean(columnInfo.isRestrictedForAftermarketColKey, newObject.realmGet$isRestrictedForAftermarket());
    builder.addInteger(columnInfo.aftermarketRestrictionExpirationTimestampColKey, newObject.realmGet$aftermarketRestrictionExpirationTimestamp());
    builder.addDouble(columnInfo.estimatedValueColKey, newObject.realmGet$estimatedValue());
    builder.addInteger(columnInfo.countPendingPlacementColKey, newObject.realmGet$countPendingPlacement());
    builder.addBoolean(columnInfo.isInUserAlbumColKey, newObject.realmGet$isInUserAlbum());
    builder.addBoolean(columnInfo.isCashRestrictedForAftermarketColKey, newObject.realmGet$isCashRestrictedForAftermarket());
    builder.addInteger(columnInfo.aftermarketRestrictionExpirationTimestampCashColKey, newObject.realmGet$aftermarketRestrictionExpirationTimestampCash());
    builder.addBoolean(columnInfo.isMintableColKey, newObject.realmGet$isMintable());
    builder.addInteger(columnInfo.releaseStatusOrdinalColKey, newObject.realmGet$releaseStatusOrdinal());

    // Create the underlying object and cache it before setting any object/objectlist references
    com_obtania_obtania_models_realm_ObtaniaSetRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
    // Caching before following links makes a cycle such as a Obtania that points back to this set
    // reuse this row.
    cache.put(newObject, realmObjectCopy);

    // Finally add any object references
    Channel channelObj = newObject.realmGet$channel();
    // Links are set through the new proxy's setters after the row exists, since a link stores this
    // row's target by object key; a null source link clears it.
    if (channelObj == null) {
      realmObjectCopy.realmSet$channel(null);
    } else {
      // A channel already handled in this operation is linked directly; otherwise it is copied or
      // upserted with the same update flag and the shared cache.
      Channel cachechannel = (Channel) cache.get(channelObj);
      if (cachechannel != null) {
        realmObjectCopy.realmSet$channel(cachechannel);
      } else {
        realmObjectCopy.realmSet$channel(com_obtania_obtania_models_realm_ChannelRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ChannelRealmProxy.ChannelColumnInfo) realm.getSchema().getColumnInfo(Channel.class), channelObj, update, cache, flags));
      }
    }

    ProductLine productLineObj = newObject.realmGet$productLine();
    if (productLineObj == null) {
      realmObjectCopy.realmSet$productLine(null);
    } else {
      // Same cache-first handling as channel, applied to productLine.
      ProductLine cacheproductLine = (ProductLine) cache.get(productLineObj);
      if (cacheproductLine != null) {
        realmObjectCopy.realmSet$productLine(cacheproductLine);
      } else {
        realmObjectCopy.realmSet$productLine(com_obtania_obtania_models_realm_ProductLineRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ProductLineRealmProxy.ProductLineColumnInfo) realm.getSchema().getColumnInfo(ProductLine.class), productLineObj, update, cache, flags));
      }
    }

    RealmList<Obtania> quiddsList = newObject.realmGet$quidds();
    if (quiddsList != null) {
      RealmList<Obtania> quiddsRealmList = realmObjectCopy.realmGet$quidds();
      // The new row's list is cleared before appending and the source order is kept; a null source
      // list leaves the list column as it was created.
      quiddsRealmList.clear();
      for (int i = 0; i < quiddsList.size(); i++) {
        Obtania quiddsItem = quiddsList.get(i);
        // Elements already handled in this operation come from the cache, so an Obtania listed
        // twice maps to one managed row.
        Obtania cachequidds = (Obtania) cache.get(quiddsItem);
        if (cachequidds != null) {
          quiddsRealmList.add(cachequidds);
        } else {
          quiddsRealmList.add(com_obtania_obtania_models_realm_ObtaniaRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaRealmProxy.ObtaniaColumnInfo) realm.getSchema().getColumnInfo(Obtania.class), quiddsItem, update, cache, flags));
        }
      }
    }

    return realmObjectCopy;
  }

  public static ObtaniaSet createDetachedCopy(ObtaniaSet realmObject, int currentDepth, int maxDepth,
      Map<RealmModel, CacheData<RealmModel>> cache) {
    // Depth counts links followed from the starting object; past maxDepth, or for a null link, the
    // result is null so the detached graph stops there.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    ObtaniaSet unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new ObtaniaSet();
      // The copy is cached before its fields are filled, so a link that leads back to this object
      // finds it in the cache and stops.
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        // Example: an object first copied at depth 2 and met again at depth 3 is returned as is;
        // met again at depth 1, it is refilled below because one more level of its links now fits
        // under maxDepth.
        return (ObtaniaSet) cachedObject.object;
      }
      unmanagedObject = (ObtaniaSet) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
    ObtaniaSet unmanagedCopy = unmanagedObject;
    ObtaniaSet realmSource = realmObject;
    // Scalar values are read from the managed source and passed to the unmanaged object's setters
    // in schema order.
    unmanagedCopy.realmSet$identifier(realmSource.realmGet$identifier());
    unmanagedCopy.realmSet$title(realmSource.realmGet$title());
    unmanagedCopy.realmSet$text(realmSource.realmGet$text());
    unmanagedCopy.realmSet$channelId(realmSource.realmGet$channelId());
    unmanagedCopy.realmSet$imageNameThumbnail(realmSource.realmGet$imageNameThumbnail());
    unmanagedCopy.realmSet$imageNameHeader(realmSource.realmGet$imageNameHeader());
    unmanagedCopy.realmSet$timestampPublished(realmSource.realmGet$timestampPublished());
    unmanagedCopy.realmSet$countQuidds(realmSource.realmGet$countQuidds());
    unmanagedCopy.realmSet$countQuiddsOwned(realmSource.realmGet$countQuiddsOwned());
    unmanagedCopy.realmSet$edition(realmSource.realmGet$edition());
    unmanagedCopy.realmSet$productTypeOrdinal(realmSource.realmGet$productTypeOrdinal());
    unmanagedCopy.realmSet$setType(realmSource.realmGet$setType());
    unmanagedCopy.realmSet$statusOrdinal(realmSource.realmGet$statusOrdinal());
    unmanagedCopy.realmSet$colorHexBackground(realmSource.realmGet$colorHexBackground());
    unmanagedCopy.realmSet$colorHexHighlight(realmSource.realmGet$colorHexHighlight());
    unmanagedCopy.realmSet$colorHexText(realmSource.realmGet$colorHexText());
    unmanagedCopy.realmSet$positionInChannel(realmSource.realmGet$positionInChannel());

    // Deep copy of channel
    unmanagedCopy.realmSet$channel(com_obtania_obtania_models_realm_ChannelRealmProxy.createDetachedCopy(realmSource.realmGet$channel(), currentDepth + 1, maxDepth, cache));
    unmanagedCopy.realmSet$difficultyLevel(realmSource.realmGet$difficultyLevel());
    unmanagedCopy.realmSet$difficultyValue(realmSource.realmGet$difficultyValue());
    unmanagedCopy.realmSet$timestampCompleted(realmSource.realmGet$timestampCompleted());
    unmanagedCopy.realmSet$rankCompleted(realmSource.realmGet$rankCompleted());
    unmanagedCopy.realmSet$rankValue(realmSource.realmGet$rankValue());
    unmanagedCopy.realmSet$value(realmSource.realmGet$value());
    unmanagedCopy.realmSet$ageRating(realmSource.realmGet$ageRating());
    unmanagedCopy.realmSet$restrictedSet(realmSource.realmGet$restrictedSet());
    unmanagedCopy.realmSet$productLineId(realmSource.realmGet$productLineId());

    // Deep copy of productLine
    unmanagedCopy.realmSet$productLine(com_obtania_obtania_models_realm_ProductLineRealmProxy.createDetachedCopy(realmSource.realmGet$productLine(), currentDepth + 1, maxDepth, cache));
    unmanagedCopy.realmSet$bundleReleaseDate(realmSource.realmGet$bundleReleaseDate());
    unmanagedCopy.realmSet$bundlePresaleDate(realmSource.realmGet$bundlePresaleDate());
    unmanagedCopy.realmSet$isRestrictedForAftermarket(realmSource.realmGet$isRestrictedForAftermarket());
    unmanagedCopy.realmSet$aftermarketRestrictionExpirationTimestamp(realmSource.realmGet$aftermarketRestrictionExpirationTimestamp());
    unmanagedCopy.realmSet$estimatedValue(realmSource.realmGet$estimatedValue());
    unmanagedCopy.realmSet$countPendingPlacement(realmSource.realmGet$countPendingPlacement());
    unmanagedCopy.realmSet$isInUserAlbum(realmSource.realmGet$isInUserAlbum());
    unmanagedCopy.realmSet$isCashRestrictedForAftermarket(realmSource.realmGet$isCashRestrictedForAftermarket());
    unmanagedCopy.realmSet$aftermarketRestrictionExpirationTimestampCash(realmSource.realmGet$aftermarketRestrictionExpirationTimestampCash());
    unmanagedCopy.realmSet$isMintable(realmSource.realmGet$isMintable());
    unmanagedCopy.realmSet$releaseStatusOrdinal(realmSource.realmGet$releaseStatusOrdinal());

    // Deep copy of quidds
    if (currentDepth == maxDepth) {
      // At the depth limit the list is set to null rather than to an empty list, so callers see
      // null for quidds on the deepest copies.
      unmanagedCopy.realmSet$quidds(null);
    } else {
      RealmList<Obtania> managedquiddsList = realmSource.realmGet$quidds();
      RealmList<Obtania> unmanagedquiddsList = new RealmList<Obtania>();
      // The empty list is attached first and then filled, so elements land in the list the copy
      // already holds.
      unmanagedCopy.realmSet$quidds(unmanagedquiddsList);
      int nextDepth = currentDepth + 1;
      int size = managedquiddsList.size();
      for (int i = 0; i < size; i++) {
        // Each element is detached at nextDepth with the shared cache, so an Obtania listed twice
        // maps to one unmanaged instance.
        Obtania item = com_obtania_obtania_models_realm_ObtaniaRealmProxy.createDetachedCopy(managedquiddsList.get(i), nextDepth, maxDepth, cache);
        unmanagedquiddsList.add(item);
      }
    }

    return unmanagedObject;
  }

  /**
   * Overwrites every column of the row already matched by identifier with the source object's
   * values, links and list included; nothing of the old row survives except what the source
   * repeats.
   */
  static ObtaniaSet update(Realm realm, ObtaniaSetColumnInfo columnInfo, ObtaniaSet realmObject,
      ObtaniaSet newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    ObtaniaSet realmObjectSource = newObject;
    Table table = realm.getTable(ObtaniaSet.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // Add all non-"object reference" fields
    builder.addInteger(columnInfo.identifierColKey, realmObjectSource.realmGet$identifier());
    builder.addString(columnInfo.titleColKey, realmObjectSource.realmGet$title());
    builder.addString(columnInfo.textColKey, realmObjectSource.realmGet$text());
    builder.addInteger(columnInfo.channelIdColKey, realmObjectSource.realmGet$channelId());
    builder.addString(columnInfo.imageNameThumbnailColKey, realmObjectSource.realmGet$imageNameThumbnail());
    builder.addString(columnInfo.imageNameHeaderColKey, realmObjectSource.realmGet$imageNameHeader());
    builder.addInteger(columnInfo.timestampPublishedColKey, realmObjectSource.realmGet$timestampPublished());
    builder.addInteger(columnInfo.countQuiddsColKey, realmObjectSource.realmGet$countQuidds());
    builder.addInteger(columnInfo.countQuiddsOwnedColKey, realmObjectSource.realmGet$countQuiddsOwned());
    builder.addInteger(columnInfo.editionColKey, realmObjectSource.realmGet$edition());
    builder.addInteger(columnInfo.productTypeOrdinalColKey, realmObjectSource.realmGet$productTypeOrdinal());
    builder.addInteger(columnInfo.setTypeColKey, realmObjectSource.realmGet$setType());
    builder.addInteger(columnInfo.statusOrdinalColKey, realmObjectSource.realmGet$statusOrdinal());
    builder.addString(columnInfo.colorHexBackgroundColKey, realmObjectSource.realmGet$colorHexBackground());
    builder.addString(columnInfo.colorHexHighlightColKey, realmObjectSource.realmGet$colorHexHighlight());
    builder.addString(columnInfo.colorHexTextColKey, realmObjectSource.realmGet$colorHexText());
    builder.addInteger(columnInfo.positionInChannelColKey, realmObjectSource.realmGet$positionInChannel());
    Channel channelObj = realmObjectSource.realmGet$channel();
    if (channelObj == null) {
      // Unlike copy, links are added to the builder, so they are written in the same call as the
      // scalar columns; a null source link is stored as an empty link.
      builder.addNull(columnInfo.channelColKey);
    } else {
      Channel cachechannel = (Channel) cache.get(channelObj);
      if (cachechannel != null) {
        builder.addObject(columnInfo.channelColKey, cachechannel);
      } else {
        // Nested objects are always upserted here, with true instead of the caller's flag, since
        // this path only runs when updating.
        builder.addObject(columnInfo.channelColKey, com_obtania_obtania_models_realm_ChannelRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ChannelRealmProxy.ChannelColumnInfo) realm.getSchema().getColumnInfo(Channel.class), channelObj, true, cache, flags));
      }
    }
    builder.addInteger(columnInfo.difficultyLevelColKey, realmObjectSource.realmGet$difficultyLevel());
    builder.addFloat(columnInfo.difficultyValueColKey, realmObjectSource.realmGet$difficultyValue());
    builder.addInteger(columnInfo.timestampCompletedColKey, realmObjectSource.realmGet$timestampCompleted());
    builder.addInteger(columnInfo.rankCompletedColKey, realmObjectSource.realmGet$rankCompleted());
    builder.addInteger(columnInfo.rankValueColKey, realmObjectSource.realmGet$rankValue());
    builder.addFloat(columnInfo.valueColKey, realmObjectSource.realmGet$value());
    builder.addInteger(columnInfo.ageRatingColKey, realmObjectSource.realmGet$ageRating());
    builder.addBoolean(columnInfo.restrictedSetColKey, realmObjectSource.realmGet$restrictedSet());
    builder.addInteger(columnInfo.productLineIdColKey, realmObjectSource.realmGet$productLineId());
    ProductLine productLineObj = realmObjectSource.realmGet$productLine();
    if (productLineObj == null) {
      builder.addNull(columnInfo.productLineColKey);
    } else {
      ProductLine cacheproductLine = (ProductLine) cache.get(productLineObj);
      if (cacheproductLine != null) {
        builder.addObject(columnInfo.productLineColKey, cacheproductLine);
      } else {
        // Same forced upsert as channel, for productLine.
        builder.addObject(columnInfo.productLineColKey, com_obtania_obtania_models_realm_ProductLineRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ProductLineRealmProxy.ProductLineColumnInfo) realm.getSchema().getColumnInfo(ProductLine.class), productLineObj, true, cache, flags));
      }
    }
    builder.addDate(columnInfo.bundleReleaseDateColKey, realmObjectSource.realmGet$bundleReleaseDate());
    builder.addDate(columnInfo.bundlePresaleDateColKey, realmObjectSource.realmGet$bundlePresaleDate());
    builder.addBoolean(columnInfo.isRestrictedForAftermarketColKey, realmObjectSource.realmGet$isRestrictedForAftermarket());
    builder.addInteger(columnInfo.aftermarketRestrictionExpirationTimestampColKey, realmObjectSource.realmGet$aftermarketRestrictionExpirationTimestamp());
    builder.addDouble(columnInfo.estimatedValueColKey, realmObjectSource.realmGet$estimatedValue());
    builder.addInteger(columnInfo.countPendingPlacementColKey, realmObjectSource.realmGet$countPendingPlacement());
    builder.addBoolean(columnInfo.isInUserAlbumColKey, realmObjectSource.realmGet$isInUserAlbum());
    builder.addBoolean(columnInfo.isCashRestrictedForAftermarketColKey, realmObjectSource.realmGet$isCashRestrictedForAftermarket());
    builder.addInteger(columnInfo.aftermarketRestrictionExpirationTimestampCashColKey, realmObjectSource.realmGet$aftermarketRestrictionExpirationTimestampCash());
    builder.addBoolean(columnInfo.isMintableColKey, realmObjectSource.realmGet$isMintable());
    builder.addInteger(columnInfo.releaseStatusOrdinalColKey, realmObjectSource.realmGet$releaseStatusOrdinal());

    RealmList<Obtania> quiddsList = realmObjectSource.realmGet$quidds();
    // The source list is rebuilt as a list of managed elements, each taken from the cache or
    // copied or upserted, and handed to the builder whole.
    if (quiddsList != null) {
      RealmList<Obtania> quiddsRealmList = new RealmList<Obtania>();
      for (int i = 0; i < quiddsList.size(); i++) {
        Obtania quiddsItem = quiddsList.get(i);
        Obtania cachequidds = (Obtania) cache.get(quiddsItem);
        if (cachequidds != null) {
          quiddsRealmList.add(cachequidds);
        } else {
          quiddsRealmList.add(com_obtania_obtania_models_realm_ObtaniaRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaRealmProxy.ObtaniaColumnInfo) realm.getSchema().getColumnInfo(Obtania.class), quiddsItem, true, cache, flags));
        }
      }
      builder.addObjectList(columnInfo.quiddsColKey, quiddsRealmList);
    } else {
      // A null source list writes an empty list, so the stored list is emptied rather than left as
      // it was.
      builder.addObjectList(columnInfo.quiddsColKey, new RealmList<Obtania>());
    }

    // All values gathered above are written in this single call; until it runs the row keeps its
    // old contents.
    builder.updateExistingTopLevelObject();
    // Returns the proxy copyOrUpdate bound to the row, which now reads the new values.
    return realmObject;
  }

  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    // An object that is no longer valid prints as Invalid object instead of reading any column.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    // The output starts like ObtaniaSet = proxy[{identifier:5},{title:null},... with each property
    // in braces and separated by commas.
    StringBuilder stringBuilder = new StringBuilder("ObtaniaSet = proxy[");
    stringBuilder.append("{identifier:");
    stringBuilder.append(realmGet$identifier());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{title:");
    stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{text:");
    stringBuilder.append(realmGet$text() != null ? realmGet$text() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{channelId:");
    stringBuilder.append(realmGet$channelId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{imageNameThumbnail:");
    stringBuilder.append(realmGet$imageNameThumbnail() != null ? realmGet$imageNameThumbnail() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{imageNameHeader:");
    stringBuilder.append(realmGet$imageNameHeader() != null ? realmGet$imageNameHeader() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{timestampPublished:");
    stringBuilder.append(realmGet$timestampPublished());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{countQuidds:");
    stringBuilder.append(realmGet$countQuidds());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{countQuiddsOwned:");
    stringBuilder.append(realmGet$countQuiddsOwned());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{edition:");
    stringBuilder.append(realmGet$edition());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{productTypeOrdinal:");
    stringBuilder.append(realmGet$productTypeOrdinal());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{setType:");
    stringBuilder.append(realmGet$setType());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{statusOrdinal:");
    stringBuilder.append(realmGet$statusOrdinal());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{colorHexBackground:");
    stringBuilder.append(realmGet$colorHexBackground() != null ? realmGet$colorHexBackground() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{colorHexHighlight:");
    stringBuilder.append(realmGet$colorHexHighlight() != null ? realmGet$colorHexHighlight() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{colorHexText:");
    stringBuilder.append(realmGet$colorHexText() != null ? realmGet$colorHexText() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{positionInChannel:");
    stringBuilder.append(realmGet$positionInChannel());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{channel:");
    // Links print only the target class name or null, so a cycle through channel cannot recurse.
    stringBuilder.append(realmGet$channel() != null ? "Channel" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{difficultyLevel:");
    stringBuilder.append(realmGet$difficultyLevel());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{difficultyValue:");
    stringBuilder.append(realmGet$difficultyValue());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{timestampCompleted:");
    stringBuilder.append(realmGet$timestampCompleted());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{rankCompleted:");
    stringBuilder.append(realmGet$rankCompleted());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{rankValue:");
    stringBuilder.append(realmGet$rankValue());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{value:");
    stringBuilder.append(realmGet$value());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{ageRating:");
    stringBuilder.append(realmGet$ageRating());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{restrictedSet:");
    stringBuilder.append(realmGet$restrictedSet());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{productLineId:");
    stringBuilder.append(realmGet$productLineId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{productLine:");
    // productLine prints the same way as channel: its class name when set, null otherwise.
    stringBuilder.append(realmGet$productLine() != null ? "ProductLine" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{bundleReleaseDate:");
    stringBuilder.append(realmGet$bundleReleaseDate() != null ? realmGet$bundleReleaseDate() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{bundlePresaleDate:");
    stringBuilder.append(realmGet$bundlePresaleDate() != null ? realmGet$bundlePresaleDate() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isRestrictedForAftermarket:");
    stringBuilder.append(realmGet$isRestrictedForAftermarket());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{aftermarketRestrictionExpirationTimestamp:");
    stringBuilder.append(realmGet$aftermarketRestrictionExpirationTimestamp());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{estimatedValue:");
    stringBuilder.append(realmGet$estimatedValue() != null ? realmGet$estimatedValue() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{countPendingPlacement:");
    stringBuilder.append(realmGet$countPendingPlacement() != null ? realmGet$countPendingPlacement() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isInUserAlbum:");
    stringBuilder.append(realmGet$isInUserAlbum() != null ? realmGet$isInUserAlbum() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isCashRestrictedForAftermarket:");
    stringBuilder.append(realmGet$isCashRestrictedForAftermarket());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{aftermarketRestrictionExpirationTimestampCash:");
    stringBuilder.append(realmGet$aftermarketRestrictionExpirationTimestampCash());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isMintable:");
    stringBuilder.append(realmGet$isMintable());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{releaseStatusOrdinal:");
    stringBuilder.append(realmGet$releaseStatusOrdinal());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{quidds:");
    // The list prints as its type and size, such as RealmList<Obtania>[3], not its elements.
    stringBuilder.append("RealmList<Obtania>[").append(realmGet$quidds().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    // Other proxies' setters and the copy helpers read this row's object key through the returned
    // state.
    return proxyState;
  }
}
