/*
 * Backs the Obtania model with a row in a Realm table. Each realmGet$/realmSet$ accessor reads or
 * writes one column of that row, using the column keys held in ObtaniaColumnInfo. To-one and list
 * links resolve to other model classes through those classes' own proxies. A proxy works only
 * after realm$injectObjectContext has copied the Realm, row, default-value flag and excluded
 * fields from BaseRealm.objectContext; the construction paths here fill that context, call new,
 * then clear it. Data comes in through createOrUpdateUsingJsonObject from JSON and through
 * copyOrUpdate, which branches to copy or update and shares a cache map so objects linked in
 * cycles are written once. createDetachedCopy goes the other way, building unmanaged Obtania
 * objects down to a chosen depth.
 */
package io.realm;

import com.obtania.obtania.models.realm.MostValuablePrint;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaPrint;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.models.realm.Shiny;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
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
 * Every accessor of the model is overridden here to go through proxyState's row. A managed Obtania
 * therefore holds no field values of its own: each getter and setter reads or writes the stored
 * column directly.
 */
public class com_obtania_obtania_models_realm_ObtaniaRealmProxy extends Obtania
    implements RealmObjectProxy {

    /**
     * Built once when the class loads and returned by getExpectedObjectSchemaInfo. It describes
     * the 34 columns that the ObtaniaColumnInfo constructor later looks up by name, so both places
     * must list the same property names.
     */
    @SuppressWarnings("all")
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for the Obtania table, taken from the object context in
     * realm$injectObjectContext. Every accessor indexes the row with these keys, so this field has
     * to be set before any get or set.
     */
    private ObtaniaColumnInfo columnInfo;
    /**
     * Holds the Realm, the backing row, whether default values are accepted and which fields are
     * excluded. It stays null until realm$injectObjectContext runs. It reports isUnderConstruction
     * until the constructor calls setConstructionFinished, and the setters use that flag to tell
     * default-value writes from ordinary writes.
     */
    private ProxyState<Obtania> proxyState;
    /**
     * Filled by realmGet$allPossibleShinies on its first call and returned unchanged afterwards,
     * so repeated calls hand out the same RealmList wrapper over this row's list column.
     */
    private RealmList<Shiny> allPossibleShiniesRealmList;
    /**
     * Same lazy cache as the field above, used by realmGet$listOfMostValuablePrints for the
     * ObtaniaPrint list column.
     */
    private RealmList<ObtaniaPrint> listOfMostValuablePrintsRealmList;

    /**
     * Package-private: proxies are created only after BaseRealm.objectContext has been filled, as
     * newProxyInstance, copyOrUpdate and createOrUpdateUsingJsonObject do. proxyState must already
     * be non-null when the body runs, and realm$injectObjectContext is the method that assigns it
     * from that context.
     */
    com_obtania_obtania_models_realm_ObtaniaRealmProxy() {
        // Ends the construction phase. From here on, setters write through the row instead of
        // treating their values as defaults, and realmSet$identifier starts to throw.
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the pending object context into this proxy. A second call changes nothing because of
     * the early return, so the context seen at the first call is the one that sticks.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // Callers set this context right before constructing the proxy and clear it right after,
        // so the values read here belong to this construction only.
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ObtaniaColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Obtania>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Decides whether setter calls made during construction reach the row at all.
        // newProxyInstance and both context fills inside copyOrUpdate and the JSON import pass
        // false, so none of those paths writes defaults.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Names link and list fields whose defaults must not be written during construction. The
        // link and list setters check it by property name, so those strings have to match the
        // schema names.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int realmGet$identifier() {
        // The validity check runs before every read, so a read through an unusable Realm instance
        // fails with an exception before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        // The column is a 64-bit INTEGER and the cast keeps only the low 32 bits. For example, a
        // stored 4294967297 reads back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.identifierColKey);
    }

    /**
     * identifier is the primary key and is fixed once the object exists. The key value itself is
     * supplied when the row is created, by createObjectInternal or by OsObjectBuilder, not through
     * this setter.
     */
    public void realmSet$identifier(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field must not be used here.
            return;
        }
        // Validity is checked before the throw, so on an unusable Realm the caller gets the
        // validity error rather than the primary-key message.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'identifier' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public int realmGet$obtaniaSetIdentifier() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.obtaniaSetIdentifierColKey);
    }

    /**
     * This is the pattern every non-key scalar setter follows. During construction the value is a
     * model default: it is dropped when defaults are not accepted, and otherwise written through
     * the Table using the row's object key. After construction it is an ordinary write through the
     * row, preceded by the validity check.
     */
    public void realmSet$obtaniaSetIdentifier(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The trailing true marks this as a default-value write in the Table API, which keeps
            // it apart from the explicit writes made after construction.
            row.getTable().setLong(columnInfo.obtaniaSetIdentifierColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // The int widens to long without loss, so any int written here reads back unchanged
        // through the (int) cast in the getter.
        proxyState.getRow$realm().setLong(columnInfo.obtaniaSetIdentifierColKey, value);
    }

    /**
     * title is declared not required in the schema, so the stored value, and the String returned
     * here, can be null.
     */
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.titleColKey);
    }

    public void realmSet$title(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Nullable string columns take null through setNull, not setString. The
            // non-construction branch below makes the same split.
            if (value == null) {
                row.getTable().setNull(columnInfo.titleColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.titleColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Mirrors the construction branch: null clears the cell, and any other String is stored as
        // given.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.titleColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.titleColKey, value);
    }

    public String realmGet$text() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.textColKey);
    }

    public void realmSet$text(String value) {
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
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.textColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.textColKey, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$positionInSet() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.positionInSetColKey);
    }

    /**
     * Negative positions widen to negative longs for setLong and read back unchanged, since the
     * cast in the getter only drops bits above 32.
     */
    public void realmSet$positionInSet(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.positionInSetColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.positionInSetColKey, value);
    }

    public String realmGet$imageNameThumbnail() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.imageNameThumbnailColKey);
    }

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
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.imageNameThumbnailColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.imageNameThumbnailColKey, value);
    }

    /**
     * countPrintsRemaining is held in a Java long, so the full 64-bit column value comes back
     * without the narrowing that the int getters apply.
     */
    public long realmGet$countPrintsRemaining() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.countPrintsRemainingColKey);
    }

    public void realmSet$countPrintsRemaining(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.countPrintsRemainingColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.countPrintsRemainingColKey, value);
    }

    public long realmGet$countTotalPrints() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.countTotalPrintsColKey);
    }

    public void realmSet$countTotalPrints(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.countTotalPrintsColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.countTotalPrintsColKey, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$baseCountPrinted() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.baseCountPrintedColKey);
    }

    public void realmSet$baseCountPrinted(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.baseCountPrintedColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.baseCountPrintedColKey, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$currentEdition() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.currentEditionColKey);
    }

    public void realmSet$currentEdition(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.currentEditionColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.currentEditionColKey, value);
    }

    /**
     * editionMultiplier is boxed and not required, so a null cell returns null. isNull must be
     * checked first because getDouble yields a primitive that cannot express absence.
     */
    public Double realmGet$editionMultiplier() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.editionMultiplierColKey)) {
            return null;
        }
        return (double) proxyState.getRow$realm().getDouble(columnInfo.editionMultiplierColKey);
    }

    public void realmSet$editionMultiplier(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.editionMultiplierColKey, row.getObjectKey(), true);
                return;
            }
            // value is auto-unboxed for setDouble here, which is why the null case returns before
            // this line. Without that check, a null would throw NullPointerException.
            row.getTable().setDouble(columnInfo.editionMultiplierColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.editionMultiplierColKey);
            return;
        }
        proxyState.getRow$realm().setDouble(columnInfo.editionMultiplierColKey, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$productTypeOrdinal() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.productTypeOrdinalColKey);
    }

    public void realmSet$productTypeOrdinal(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.productTypeOrdinalColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.productTypeOrdinalColKey, value);
    }

    /**
     * Works like editionMultiplier but in single precision: the FLOAT column is null-checked
     * first, and the value is then boxed into a Float.
     */
    public Float realmGet$scaleFactor() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.scaleFactorColKey)) {
            return null;
        }
        return (float) proxyState.getRow$realm().getFloat(columnInfo.scaleFactorColKey);
    }

    public void realmSet$scaleFactor(Float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.scaleFactorColKey, row.getObjectKey(), true);
                return;
            }
            // Float unboxing happens on this line as well; the null branch above it keeps the line
            // from throwing.
            row.getTable().setFloat(columnInfo.scaleFactorColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.scaleFactorColKey);
            return;
        }
        proxyState.getRow$realm().setFloat(columnInfo.scaleFactorColKey, value);
    }

    public String realmGet$imageNameFront() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.imageNameFrontColKey);
    }

    public void realmSet$imageNameFront(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.imageNameFrontColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.imageNameFrontColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.imageNameFrontColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.imageNameFrontColKey, value);
    }

    public String realmGet$imageNameBack() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.imageNameBackColKey);
    }

    public void realmSet$imageNameBack(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.imageNameBackColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.imageNameBackColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.imageNameBackColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.imageNameBackColKey, value);
    }

    public Float realmGet$cornerRadius() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.cornerRadiusColKey)) {
            return null;
        }
        return (float) proxyState.getRow$realm().getFloat(columnInfo.cornerRadiusColKey);
    }

    public void realmSet$cornerRadius(Float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.cornerRadiusColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setFloat(columnInfo.cornerRadiusColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.cornerRadiusColKey);
            return;
        }
        proxyState.getRow$realm().setFloat(columnInfo.cornerRadiusColKey, value);
    }

    public String realmGet$qmfFileName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.qmfFileNameColKey);
    }

    public void realmSet$qmfFileName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.qmfFileNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.qmfFileNameColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.qmfFileNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.qmfFileNameColKey, value);
    }

    /**
     * Stored as a nullable String column like the other text fields, so the getter returns exactly
     * what was last set, null included.
     */
    public String realmGet$glbObject() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.glbObjectColKey);
    }

    public void realmSet$glbObject(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.glbObjectColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.glbObjectColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.glbObjectColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.glbObjectColKey, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$countPrintsOwned() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.countPrintsOwnedColKey);
    }

    public void realmSet$countPrintsOwned(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.countPrintsOwnedColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.countPrintsOwnedColKey, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$ownerId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.ownerIdColKey);
    }

    public void realmSet$ownerId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.ownerIdColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.ownerIdColKey, value);
    }

    /**
     * Resolves the to-one link. A null link returns null; otherwise the stored object key is
     * looked up in the MostValuablePrint table and wrapped in a proxy with defaults off and no
     * excluded fields.
     */
    public MostValuablePrint realmGet$mostValuablePrint() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.mostValuablePrintColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(MostValuablePrint.class, proxyState.getRow$realm().getLink(columnInfo.mostValuablePrintColKey), false, Collections.<String>emptyList());
    }

    /**
     * During construction, a default object from the model is stored only if defaults are accepted
     * and the field is not excluded. After construction, checkValidObject is called on the value
     * before its object key is written into the link.
     */
    public void realmSet$mostValuablePrint(MostValuablePrint value) {
        // The Realm is fetched up front because the construction branch passes unmanaged defaults
        // to copyToRealmOrUpdate.
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject puts this name on the exclude list when the JSON
            // carries the key. This stops a model default from being copied into the Realm only to
            // be replaced moments later by the JSON value.
            if (proxyState.getExcludeFields$realm().contains("mostValuablePrint")) {
                return;
            }
            // An unmanaged default object is first copied into the Realm, so that the link can
            // store a real row key.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealmOrUpdate(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.mostValuablePrintColKey);
                return;
            }
            proxyState.checkValidObject(value);
            // A link stores the target's object key. The cast to RealmObjectProxy holds because
            // value is managed by this point, either as passed in or as returned by
            // copyToRealmOrUpdate.
            row.getTable().setLink(columnInfo.mostValuablePrintColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // After construction, null clears the link through nullifyLink instead of writing a key.
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.mostValuablePrintColKey);
            return;
        }
        proxyState.checkValidObject(value);
        // Unlike the construction branch, an unmanaged value is not copied here. A plain unmanaged
        // object is not a RealmObjectProxy, so callers outside construction must pass an object
        // already managed by this Realm.
        proxyState.getRow$realm().setLink(columnInfo.mostValuablePrintColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Returns a live RealmList over the list column. The wrapper is built once from getModelList
     * and then cached, while the validity check still runs on every call, cached or not.
     */
    public RealmList<ObtaniaPrint> realmGet$listOfMostValuablePrints() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (listOfMostValuablePrintsRealmList != null) {
            return listOfMostValuablePrintsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.listOfMostValuablePrintsColKey);
            listOfMostValuablePrintsRealmList = new RealmList<ObtaniaPrint>(ObtaniaPrint.class, osList, proxyState.getRealm$realm());
            return listOfMostValuablePrintsRealmList;
        }
    }

    /**
     * Replaces the whole contents of the list. During construction, an unmanaged list is rebuilt
     * so that each unmanaged element is copied into the Realm first; nulls and already managed
     * elements are kept as they are. Unlike the scalar setters, the construction branch does not
     * return, so both phases share the write code below.
     */
    public void realmSet$listOfMostValuablePrints(RealmList<ObtaniaPrint> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("listOfMostValuablePrints")) {
                return;
            }
            // A managed list already refers to stored rows and is used as given; only an unmanaged
            // list needs its elements copied in.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ObtaniaPrint> original = value;
                value = new RealmList<ObtaniaPrint>();
                for (ObtaniaPrint item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        // This write path is shared by both phases. The list column is fetched fresh through
        // getModelList rather than through the cached wrapper.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.listOfMostValuablePrintsColKey);
        // For lists of equal lengths, set each element directly
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // removeAll runs before the null check, so passing null empties the list rather than
            // leaving it untouched. A stored 3 with a value of 2 ends as exactly those 2 rows,
            // appended in order.
            osList.removeAll();
            if (value == null) {
                return;
            }
            // Add all elements
            for (RealmModel linkedObject : value) {
                // Each element is checked and then added by its object key. An element that is not
                // a RealmObjectProxy would fail the cast, so every element has to be managed by
                // this point.
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * BOOLEAN columns are REQUIRED in the schema, so this reads a primitive and has no null case.
     */
    public boolean realmGet$showOwnPhysicalVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.showOwnPhysicalVersionColKey);
    }

    /**
     * Booleans follow the same two-phase pattern as the other scalar setters; there is no null
     * branch because the parameter is a primitive.
     */
    public void realmSet$showOwnPhysicalVersion(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.showOwnPhysicalVersionColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.showOwnPhysicalVersionColKey, value);
    }

    public boolean realmGet$ownPhysicalVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.ownPhysicalVersionColKey);
    }

    public void realmSet$ownPhysicalVersion(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.ownPhysicalVersionColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.ownPhysicalVersionColKey, value);
    }

    /**
     * Resolves the link the same way as realmGet$mostValuablePrint, but against the ObtaniaSet
     * table; a null link returns null.
     */
    public ObtaniaSet realmGet$obtaniaSet() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.obtaniaSetColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(ObtaniaSet.class, proxyState.getRow$realm().getLink(columnInfo.obtaniaSetColKey), false, Collections.<String>emptyList());
    }

    /**
     * Follows the same phases as realmSet$mostValuablePrint. Its exclude key is "obtaniaSet",
     * which createOrUpdateUsingJsonObject adds when the JSON has an obtaniaSet entry.
     */
    public void realmSet$obtaniaSet(ObtaniaSet value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("obtaniaSet")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealmOrUpdate(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.obtaniaSetColKey);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.obtaniaSetColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.obtaniaSetColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.obtaniaSetColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @SuppressWarnings("cast")
    public int realmGet$ageRating() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.ageRatingColKey);
    }

    public void realmSet$ageRating(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.ageRatingColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.ageRatingColKey, value);
    }

    public boolean realmGet$usableInShowcase() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.usableInShowcaseColKey);
    }

    public void realmSet$usableInShowcase(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.usableInShowcaseColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.usableInShowcaseColKey, value);
    }

    public boolean realmGet$isRestrictedForAftermarket() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isRestrictedForAftermarketColKey);
    }

    public void realmSet$isRestrictedForAftermarket(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isRestrictedForAftermarketColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isRestrictedForAftermarketColKey, value);
    }

    /**
     * Stored as a plain 64-bit INTEGER and returned without conversion, so callers read back
     * exactly the number they wrote.
     */
    public long realmGet$aftermarketRestrictionExpirationTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.aftermarketRestrictionExpirationTimestampColKey);
    }

    public void realmSet$aftermarketRestrictionExpirationTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.aftermarketRestrictionExpirationTimestampColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.aftermarketRestrictionExpirationTimestampColKey, value);
    }

    public boolean realmGet$isCashRestrictedForAftermarket() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isCashRestrictedForAftermarketColKey);
    }

    public void realmSet$isCashRestrictedForAftermarket(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isCashRestrictedForAftermarketColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isCashRestrictedForAftermarketColKey, value);
    }

    public long realmGet$aftermarketRestrictionExpirationTimestampCash() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.aftermarketRestrictionExpirationTimestampCashColKey);
    }

    public void realmSet$aftermarketRestrictionExpirationTimestampCash(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.aftermarketRestrictionExpirationTimestampCashColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.aftermarketRestrictionExpirationTimestampCashColKey, value);
    }

    /**
     * Uses the same lazy wrapper cache as the other list getter, holding Shiny elements in
     * allPossibleShiniesRealmList.
     */
    public RealmList<Shiny> realmGet$allPossibleShinies() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (allPossibleShiniesRealmList != null) {
            return allPossibleShiniesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.allPossibleShiniesColKey);
            allPossibleShiniesRealmList = new RealmList<Shiny>(Shiny.class, osList, proxyState.getRealm$realm());
            return allPossibleShiniesRealmList;
        }
    }

    /**
     * Mirrors realmSet$listOfMostValuablePrints for Shiny elements. Defaults are copied in during
     * construction unless excluded. The list is then overwritten in place when the lengths match,
     * and otherwise cleared and refilled.
     */
    public void realmSet$allPossibleShinies(RealmList<Shiny> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("allPossibleShinies")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Shiny> original = value;
                value = new RealmList<Shiny>();
                for (Shiny item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.allPossibleShiniesColKey);
        // For lists of equal lengths, set each element directly
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Here too, the list is cleared before the null check, so a null value leaves it
            // empty.
            osList.removeAll();
            if (value == null) {
                return;
            }
            // Add all elements
            for (RealmModel linkedObject : value) {
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    public boolean realmGet$isPendingPlacement() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isPendingPlacementColKey);
    }

    public void realmSet$isPendingPlacement(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isPendingPlacementColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isPendingPlacementColKey, value);
    }

    public boolean realmGet$isMintable() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isMintableColKey);
    }

    public void realmSet$isMintable(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isMintableColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isMintableColKey, value);
    }

    /**
     * Builds the schema that the table must match. Each scalar carries primary-key, indexed and
     * required flags: the Java primitives int, long and boolean are REQUIRED, while the boxed
     * Double and Float fields and the String fields are not. Links carry only their target class
     * name. The property names here must equal those used by ObtaniaColumnInfo and by the exclude
     * checks in the setters.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares 34 persisted properties and 0 computed ones. The count must match the
        // addPersisted calls below and the super(34) call in ObtaniaColumnInfo.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Obtania", false, 34, 0);
        // identifier is the only PRIMARY_KEY. copyOrUpdate and the JSON import both find existing
        // rows by searching this column with findFirstLong.
        builder.addPersistedProperty("", "identifier", RealmFieldType.INTEGER, Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "obtaniaSetIdentifier", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "title", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "text", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "positionInSet", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "imageNameThumbnail", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "countPrintsRemaining", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "countTotalPrints", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "baseCountPrinted", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "currentEdition", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "editionMultiplier", RealmFieldType.DOUBLE, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "productTypeOrdinal", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "scaleFactor", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "imageNameFront", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "imageNameBack", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "cornerRadius", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "qmfFileName", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "glbObject", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "countPrintsOwned", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "ownerId", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        // An OBJECT link points at one row of the named class and may be null; a LIST link holds
        // an ordered sequence of object keys.
        builder.addPersistedLinkProperty("", "mostValuablePrint", RealmFieldType.OBJECT, "MostValuablePrint");
        builder.addPersistedLinkProperty("", "listOfMostValuablePrints", RealmFieldType.LIST, "ObtaniaPrint");
        builder.addPersistedProperty("", "showOwnPhysicalVersion", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "ownPhysicalVersion", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedLinkProperty("", "obtaniaSet", RealmFieldType.OBJECT, "ObtaniaSet");
        builder.addPersistedProperty("", "ageRating", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "usableInShowcase", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "isRestrictedForAftermarket", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "aftermarketRestrictionExpirationTimestamp", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "isCashRestrictedForAftermarket", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "aftermarketRestrictionExpirationTimestampCash", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedLinkProperty("", "allPossibleShinies", RealmFieldType.LIST, "Shiny");
        builder.addPersistedProperty("", "isPendingPlacement", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "isMintable", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        return builder.build();
    }

    /**
     * Returns the schema built at class load, so every call returns the same instance.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates a fresh ObtaniaColumnInfo that looks up every column key by name in the given
     * schema.
     */
    public static ObtaniaColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ObtaniaColumnInfo(schemaInfo);
    }

    /**
     * Creates or updates one Obtania from JSON. With update true, an existing row with the same
     * identifier is reused and only the keys present in the JSON are written. Keys absent from the
     * JSON keep their stored values on an update, and keep the model defaults on a new object.
     */
    @SuppressWarnings("cast")
    public static Obtania createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Link fields named in the JSON are excluded from default-value writes while a new object
        // is constructed, because the code below sets them itself. The capacity of 4 matches the
        // four link fields.
        final List<String> excludeFields = new ArrayList<String>(4);
        if (json.has("mostValuablePrint")) {
            excludeFields.add("mostValuablePrint");
        }
        if (json.has("listOfMostValuablePrints")) {
            excludeFields.add("listOfMostValuablePrints");
        }
        if (json.has("obtaniaSet")) {
            excludeFields.add("obtaniaSet");
        }
        if (json.has("allPossibleShinies")) {
            excludeFields.add("allPossibleShinies");
        }
        com_obtania_obtania_models_realm_ObtaniaRealmProxy obj = null;
        // In update mode, an existing row with the same identifier is looked for first. With
        // update false the lookup is skipped and a new object is created below.
        if (update) {
            Table table = realm.getTable(Obtania.class);
            ObtaniaColumnInfo columnInfo = (ObtaniaColumnInfo) realm.getSchema().getColumnInfo(Obtania.class);
            long pkColumnKey = columnInfo.identifierColKey;
            long objKey = Table.NO_MATCH;
            // isNull is true both for a JSON null and for a missing key. A null or absent
            // identifier therefore leaves objKey at NO_MATCH and never matches an existing row.
            if (!json.isNull("identifier")) {
                objKey = table.findFirstLong(pkColumnKey, json.getLong("identifier"));
            }
            if (objKey != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Defaults are off and nothing is excluded, because the row already exists and
                    // construction must not write anything into it.
                    objectContext.set(realm, table.getUncheckedRow(objKey), realm.getSchema().getColumnInfo(Obtania.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_obtania_obtania_models_realm_ObtaniaRealmProxy();
                } finally {
                    // clear sits in finally, so a failure while constructing the proxy does not
                    // leave this row in the shared context for the next proxy built from it.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. The identifier key must be present here
        // even if its value is null.
        if (obj == null) {
            if (!json.has("identifier")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'identifier'.");
            }
            if (json.isNull("identifier")) {
                // A JSON null identifier is passed on as a null primary key value.
                obj = (io.realm.com_obtania_obtania_models_realm_ObtaniaRealmProxy) realm.createObjectInternal(Obtania.class, null, true, excludeFields);
            } else {
                // getInt coerces the JSON value to an int: 12 and "12" both give 12, and 12.9
                // gives 12.
                obj = (io.realm.com_obtania_obtania_models_realm_ObtaniaRealmProxy) realm.createObjectInternal(Obtania.class, json.getInt("identifier"), true, excludeFields);
            }
        }
        // From here on, each key is written only if it is present. For REQUIRED columns a JSON
        // null throws IllegalArgumentException. Fields handled before that point have already been
        // written to obj, so the result is partial unless the caller cancels its transaction.
        if (json.has("obtaniaSetIdentifier")) {
            if (json.isNull("obtaniaSetIdentifier")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'obtaniaSetIdentifier' to null.");
            } else {
                obj.realmSet$obtaniaSetIdentifier((int) json.getInt("obtaniaSetIdentifier"));
            }
        }
        // Nullable fields map a JSON null to a stored null instead of throwing.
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
        if (json.has("positionInSet")) {
            if (json.isNull("positionInSet")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'positionInSet' to null.");
            } else {
                obj.realmSet$positionInSet((int) json.getInt("positionInSet"));
            }
        }
        if (json.has("imageNameThumbnail")) {
            if (json.isNull("imageNameThumbnail")) {
                obj.realmSet$imageNameThumbnail(null);
            } else {
                obj.realmSet$imageNameThumbnail((String) json.getString("imageNameThumbnail"));
            }
        }
        if (json.has("countPrintsRemaining")) {
            if (json.isNull("countPrintsRemaining")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'countPrintsRemaining' to null.");
            } else {
                // getLong keeps the full 64-bit value for the long-backed counters. The int fields
                // above pass through getInt instead.
                obj.realmSet$countPrintsRemaining((long) json.getLong("countPrintsRemaining"));
            }
        }
        if (json.has("countTotalPrints")) {
            if (json.isNull("countTotalPrints")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'countTotalPrints' to null.");
            } else {
                obj.realmSet$countTotalPrints((long) json.getLong("countTotalPrints"));
            }
        }
        if (json.has("baseCountPrinted")) {
            if (json.isNull("baseCountPrinted")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'baseCountPrinted' to null.");
            } else {
                obj.realmSet$baseCountPrinted((int) json.getInt("baseCountPrinted"));
            }
        }
        if (json.has("currentEdition")) {
            if (json.isNull("currentEdition")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'currentEdition' to null.");
            } else {
                obj.realmSet$currentEdition((int) json.getInt("currentEdition"));
            }
        }
        if (json.has("editionMultiplier")) {
            if (json.isNull("editionMultiplier")) {
                obj.realmSet$editionMultiplier(null);
            } else {
                // getDouble accepts any JSON number, so an integer such as 2 is stored as 2.0.
                obj.realmSet$editionMultiplier((double) json.getDouble("editionMultiplier"));
            }
        }
        if (json.has("productTypeOrdinal")) {
            if (json.isNull("productTypeOrdinal")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'productTypeOrdinal' to null.");
            } else {
                obj.realmSet$productTypeOrdinal((int) json.getInt("productTypeOrdinal"));
            }
        }
        if (json.has("scaleFactor")) {
            if (json.isNull("scaleFactor")) {
                obj.realmSet$scaleFactor(null);
            } else {
                // The double is narrowed to float before it is stored. For example, 0.1 is kept as
                // the nearest float, about 0.100000001.
                obj.realmSet$scaleFactor((float) json.getDouble("scaleFactor"));
            }
        }
        if (json.has("imageNameFront")) {
            if (json.isNull("imageNameFront")) {
                obj.realmSet$imageNameFront(null);
            } else {
                obj.realmSet$imageNameFront((String) json.getString("imageNameFront"));
            }
        }
        if (json.has("imageNameBack")) {
            if (json.isNull("imageNameBack")) {
                obj.realmSet$imageNameBack(null);
            } else {
                obj.realmSet$imageNameBack((String) json.getString("imageNameBack"));
            }
        }
        if (json.has("cornerRadius")) {
            if (json.isNull("cornerRadius")) {
                obj.realmSet$cornerRadius(null);
            } else {
                obj.realmSet$cornerRadius((float) json.getDouble("cornerRadius"));
            }
        }
        if (json.has("qmfFileName")) {
            if (json.isNull("qmfFileName")) {
                obj.realmSet$qmfFileName(null);
            } else {
                obj.realmSet$qmfFileName((String) json.getString("qmfFileName"));
            }
        }
        if (json.has("glbObject")) {
            if (json.isNull("glbObject")) {
                obj.realmSet$glbObject(null);
            } else {
                obj.realmSet$glbObject((String) json.getString("glbObject"));
            }
        }
        if (json.has("countPrintsOwned")) {
            if (json.isNull("countPrintsOwned")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'countPrintsOwned' to null.");
            } else {
                obj.realmSet$countPrintsOwned((int) json.getInt("countPrintsOwned"));
            }
        }
        if (json.has("ownerId")) {
            if (json.isNull("ownerId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ownerId' to null.");
            } else {
                obj.realmSet$ownerId((int) json.getInt("ownerId"));
            }
        }
        if (json.has("mostValuablePrint")) {
            // A JSON null link clears the stored link.
            if (json.isNull("mostValuablePrint")) {
                obj.realmSet$mostValuablePrint(null);
            } else {
                // A nested object is created or updated through its own proxy with the same update
                // flag, then linked. On the new-object path this field was excluded from defaults
                // above, so no default object was stored before this point.
                MostValuablePrint mostValuablePrintObj = com_obtania_obtania_models_realm_MostValuablePrintRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("mostValuablePrint"), update);
                obj.realmSet$mostValuablePrint(mostValuablePrintObj);
            }
        }
        if (json.has("listOfMostValuablePrints")) {
            // A JSON null list goes through the setter, which empties the stored list.
            if (json.isNull("listOfMostValuablePrints")) {
                obj.realmSet$listOfMostValuablePrints(null);
            } else {
                // The existing list is cleared before appending. In update mode the JSON array
                // therefore replaces the stored list instead of extending it, and an empty array
                // leaves it empty.
                obj.realmGet$listOfMostValuablePrints().clear();
                JSONArray array = json.getJSONArray("listOfMostValuablePrints");
                for (int i = 0; i < array.length(); i++) {
                    // Each element goes through ObtaniaPrint's own JSON import with the same
                    // update flag, then is appended in array order.
                    ObtaniaPrint item = com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$listOfMostValuablePrints().add(item);
                }
            }
        }
        if (json.has("showOwnPhysicalVersion")) {
            if (json.isNull("showOwnPhysicalVersion")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'showOwnPhysicalVersion' to null.");
            } else {
                // getBoolean accepts JSON true and false, and also the strings "true" and "false"
                // in any letter case.
                obj.realmSet$showOwnPhysicalVersion((boolean) json.getBoolean("showOwnPhysicalVersion"));
            }
        }
        if (json.has("ownPhysicalVersion")) {
            if (json.isNull("ownPhysicalVersion")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ownPhysicalVersion' to null.");
            } else {
                obj.realmSet$ownPhysicalVersion((boolean) json.getBoolean("ownPhysicalVersion"));
            }
        }
        if (json.has("obtaniaSet")) {
            if (json.isNull("obtaniaSet")) {
                obj.realmSet$obtaniaSet(null);
            } else {
                ObtaniaSet obtaniaSetObj = com_obtania_obtania_models_realm_ObtaniaSetRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("obtaniaSet"), update);
                obj.realmSet$obtaniaSet(obtaniaSetObj);
            }
        }
        if (json.has("ageRating")) {
            if (json.isNull("ageRating")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ageRating' to null.");
            } else {
                obj.realmSet$ageRating((int) json.getInt("ageRating"));
            }
        }
        if (json.has("usableInShowcase")) {
            if (json.isNull("usableInShowcase")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'usableInShowcase' to null.");
            } else {
                obj.realmSet$usableInShowcase((boolean) json.getBoolean("usableInShowcase"));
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
        if (json.has("allPossibleShinies")) {
            if (json.isNull("allPossibleShinies")) {
                obj.realmSet$allPossibleShinies(null);
            } else {
                // Uses the same replace-not-extend handling as listOfMostValuablePrints, with
                // Shiny elements imported through their own proxy.
                obj.realmGet$allPossibleShinies().clear();
                JSONArray array = json.getJSONArray("allPossibleShinies");
                for (int i = 0; i < array.length(); i++) {
                    Shiny item = com_obtania_obtania_models_realm_ShinyRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$allPossibleShinies().add(item);
                }
            }
        }
        if (json.has("isPendingPlacement")) {
            if (json.isNull("isPendingPlacement")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isPendingPlacement' to null.");
            } else {
                obj.realmSet$isPendingPlacement((boolean) json.getBoolean("isPendingPlacement"));
            }
        }
        if (json.has("isMintable")) {
            if (json.isNull("isMintable")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isMintable' to null.");
            } else {
                obj.realmSet$isMintable((boolean) json.getBoolean("isMintable"));
            }
        }
        // obj is managed on every path: it is either the proxy bound to the matched row or the
        // object made by createObjectInternal.
        return obj;
    }

    /**
     * Wraps an existing row in a proxy. The context is filled, the constructor reads it through
     * realm$injectObjectContext, and it is cleared at once so a later construction does not pick
     * up this row.
     */
    static com_obtania_obtania_models_realm_ObtaniaRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Obtania.class), false, Collections.<String>emptyList());
        io.realm.com_obtania_obtania_models_realm_ObtaniaRealmProxy obj = new io.realm.com_obtania_obtania_models_realm_ObtaniaRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Puts an Obtania into this Realm. A live object already managed by a Realm at the same path
     * is returned as is, and one from another thread's Realm is refused. Otherwise, with update
     * true and a row whose identifier matches, that row is updated; in every other case a new row
     * is copied in.
     */
    public static Obtania copyOrUpdate(Realm realm, ObtaniaColumnInfo columnInfo, Obtania object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and go on to the cache check and to copy or update,
        // even when they come from the same file.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    // Managed objects are tied to the thread of their Realm instance, so an object
                    // from another thread's instance is refused here.
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same thread and same path means the object already lives in this Realm, so there
                // is nothing to copy.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps source objects to the proxies created for them during this import. A hit
        // means the object was already reached through another link, possibly in a cycle, and it
        // is returned without being written again.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Obtania) cachedRealmObject;
        }

        Obtania realmObject = null;
        // canUpdate starts as the caller's update flag and drops to false when no row matches,
        // which makes the return line choose copy over update.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Obtania.class);
            long pkColumnKey = columnInfo.identifierColKey;
            // The lookup uses the source object's identifier. With no match the call falls back to
            // copy, still passing update on so that nested objects can be updated.
            long objKey = table.findFirstLong(pkColumnKey, object.realmGet$identifier());
            if (objKey == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // The proxy for the matched row is built and cached before update runs, so a
                    // link back to this object found during update resolves to it from the cache.
                    objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_obtania_obtania_models_realm_ObtaniaRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from an object that is not yet in this Realm. Scalars go into a single
     * OsObjectBuilder, and links and lists are filled in afterwards through the new proxy's
     * setters.
     */
    public static Obtania copy(Realm realm, ObtaniaColumnInfo columnInfo, Obtania newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The cache is checked again here because copy can also be called directly, without going
        // through copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Obtania) cachedRealmObject;
        }

        Table table = realm.getTable(Obtania.class);
        // The builder gathers column values, the primary key among them, and createNewObject
        // writes them as one new row.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.identifierColKey, newObject.realmGet$identifier());
        builder.addInteger(columnInfo.obtaniaSetIdentifierColKey, newObject.realmGet$obtaniaSetIdentifier());
        builder.addString(columnInfo.titleColKey, newObject.realmGet$title());
        builder.addString(columnInfo.textColKey, newObject.realmGet$text());
        builder.addInteger(columnInfo.positionInSetColKey, newObject.realmGet$positionInSet());
        builder.addString(columnInfo.imageNameThumbnailColKey, newObject.realmGet$imageNameThumbnail());
        builder.addInteger(columnInfo.countPrintsRemainingColKey, newObject.realmGet$countPrintsRemaining());
        builder.addInteger(columnInfo.countTotalPrintsColKey, newObject.realmGet$countTotalPrints());
        builder.addInteger(columnInfo.baseCountPrintedColKey, newObject.realmGet$baseCountPrinted());
        builder.addInteger(columnInfo.currentEditionColKey, newObject.realmGet$currentEdition());
        builder.addDouble(columnInfo.editionMultiplierColKey, newObject.realmGet$editionMultiplier());
        builder.addInteger(columnInfo.productTypeOrdinalColKey, newObject.realmGet$productTypeOrdinal());
        builder.addFloat(columnInfo.scaleFactorColKey, newObject.realmGet$scaleFactor());
        builder.addString(columnInfo.imageNameFrontColKey, newObject.realmGet$imageNameFront());
        builder.addString(columnInfo.imageNameBackColKey, newObject.realmGet$imageNameBack());
        builder.addFloat(columnInfo.cornerRadiusColKey, newObject.realmGet$cornerRadius());
        builder.addString(columnInfo.qmfFileNameColKey, newObject.realmGet$qmfFileName());
        builder.addString(columnInfo.glbObjectColKey, newObject.realmGet$glbObject());
        builder.addInteger(columnInfo.countPrintsOwnedColKey, newObject.realmGet$countPrintsOwned());
        builder.addInteger(columnInfo.ownerIdColKey, newObject.realmGet$ownerId());
        builder.addBoolean(columnInfo.showOwnPhysicalVersionColKey, newObject.realmGet$showOwnPhysicalVersion());
        builder.addBoolean(columnInfo.ownPhysicalVersionColKey, newObject.realmGet$ownPhysicalVersion());
        builder.addInteger(columnInfo.ageRatingColKey, newObject.realmGet$ageRating());
        builder.addBoolean(columnInfo.usableInShowcaseColKey, newObject.realmGet$usableInShowcase());
        builder.addBoolean(columnInfo.isRestrictedForAftermarketColKey, newObject.realmGet$isRestrictedForAftermarket());
        builder.addInteger(columnInfo.aftermarketRestrictionExpirationTimestampColKey, newObject.realmGet$aftermarketRestrictionExpirationTimestamp());
        builder.addBoolean(columnInfo.isCashRestrictedForAftermarketColKey, newObject.realmGet$isCashRestrictedForAftermarket());
        builder.addInteger(columnInfo.aftermarketRestrictionExpirationTimestampCashColKey, newObject.realmGet$aftermarketRestrictionExpirationTimestampCash());
        builder.addBoolean(columnInfo.isPendingPlacementColKey, newObject.realmGet$isPendingPlacement());
        builder.addBoolean(columnInfo.isMintableColKey, newObject.realmGet$isMintable());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // newProxyInstance wraps the row with defaults off, so the setters below are ordinary
        // writes on a fully constructed object.
        com_obtania_obtania_models_realm_ObtaniaRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally set any object/objectlist references
        // We do this after creating the object so we can set circular references
        MostValuablePrint mostValuablePrintObj = newObject.realmGet$mostValuablePrint();
        // A null source link is written as null explicitly. A linked object is either reused from
        // the cache or copied in recursively with the same update flag and cache.
        if (mostValuablePrintObj == null) {
            realmObjectCopy.realmSet$mostValuablePrint(null);
        } else {
            MostValuablePrint cachemostValuablePrint = (MostValuablePrint) cache.get(mostValuablePrintObj);
            if (cachemostValuablePrint != null) {
                realmObjectCopy.realmSet$mostValuablePrint(cachemostValuablePrint);
            } else {
                realmObjectCopy.realmSet$mostValuablePrint(com_obtania_obtania_models_realm_MostValuablePrintRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_MostValuablePrintRealmProxy.MostValuablePrintColumnInfo) realm.getSchema().getColumnInfo(MostValuablePrint.class), mostValuablePrintObj, update, cache, flags));
            }
        }

        RealmList<ObtaniaPrint> listOfMostValuablePrintsList = newObject.realmGet$listOfMostValuablePrints();
        if (listOfMostValuablePrintsList != null) {
            // The target list is cleared and refilled in source order. A null source list skips
            // this block entirely.
            RealmList<ObtaniaPrint> listOfMostValuablePrintsRealmList = realmObjectCopy.realmGet$listOfMostValuablePrints();
            listOfMostValuablePrintsRealmList.clear();
            for (int i = 0; i < listOfMostValuablePrintsList.size(); i++) {
                ObtaniaPrint listOfMostValuablePrintsItem = listOfMostValuablePrintsList.get(i);
                ObtaniaPrint cachelistOfMostValuablePrints = (ObtaniaPrint) cache.get(listOfMostValuablePrintsItem);
                if (cachelistOfMostValuablePrints != null) {
                    listOfMostValuablePrintsRealmList.add(cachelistOfMostValuablePrints);
                } else {
                    listOfMostValuablePrintsRealmList.add(com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.ObtaniaPrintColumnInfo) realm.getSchema().getColumnInfo(ObtaniaPrint.class), listOfMostValuablePrintsItem, update, cache, flags));
                }
            }
        }

        // Same three-way handling as mostValuablePrint: a null link, a cached object, or a copy
        // made through ObtaniaSet's own copyOrUpdate.
        ObtaniaSet obtaniaSetObj = newObject.realmGet$obtaniaSet();
        if (obtaniaSetObj == null) {
            realmObjectCopy.realmSet$obtaniaSet(null);
        } else {
            ObtaniaSet cachequiddSet = (ObtaniaSet) cache.get(obtaniaSetObj);
            if (cachequiddSet != null) {
                realmObjectCopy.realmSet$obtaniaSet(cachequiddSet);
            } else {
                realmObjectCopy.realmSet$obtaniaSet(com_obtania_obtania_models_realm_ObtaniaSetRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaSetRealmProxy.ObtaniaSetColumnInfo) realm.getSchema().getColumnInfo(ObtaniaSet.class), obtaniaSetObj, update, cache, flags));
            }
        }

        RealmList<Shiny> allPossibleShiniesList = newObject.realmGet$allPossibleShinies();
        if (allPossibleShiniesList != null) {
            // Same clear-and-refill as the other list, with Shiny elements taken from the cache or
            // copied in.
            RealmList<Shiny> allPossibleShiniesRealmList = realmObjectCopy.realmGet$allPossibleShinies();
            allPossibleShiniesRealmList.clear();
            for (int i = 0; i < allPossibleShiniesList.size(); i++) {
                Shiny allPossibleShiniesItem = allPossibleShiniesList.get(i);
                Shiny cacheallPossibleShinies = (Shiny) cache.get(allPossibleShiniesItem);
                if (cacheallPossibleShinies != null) {
                    allPossibleShiniesRealmList.add(cacheallPossibleShinies);
                } else {
                    allPossibleShiniesRealmList.add(com_obtania_obtania_models_realm_ShinyRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ShinyRealmProxy.ShinyColumnInfo) realm.getSchema().getColumnInfo(Shiny.class), allPossibleShiniesItem, update, cache, flags));
                }
            }
        }

        // Returns the new managed proxy, which the cache also maps to newObject.
        return realmObjectCopy;
    }

    /**
     * Builds an unmanaged copy that can be read outside the Realm. cache maps each managed source
     * to its unmanaged copy and to the shallowest depth at which that copy was filled, so an
     * object reached by several paths yields a single copy.
     */
    public static Obtania createDetachedCopy(Obtania realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Depth starts at the caller's currentDepth. For example, with maxDepth 1 the Obtania is
        // copied at depth 0, its links at depth 1 are copied, and their links come back null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Obtania unmanagedObject;
        // On a first visit, a new unmanaged Obtania is recorded at this depth before its fields
        // are filled. A cycle that leads back here then finds it in the cache instead of recursing
        // without end.
        if (cachedObject == null) {
            unmanagedObject = new Obtania();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // The copy was already filled at this depth or a shallower one, so its links reach at
            // least as far, and it is reused unchanged. For example, a copy filled at depth 1 and
            // met again at depth 2 is returned as is.
            if (currentDepth >= cachedObject.minDepth) {
                return (Obtania) cachedObject.object;
            }
            // The object is met at a shallower depth than before, for example first at 2 and now
            // at 1. The same instance is refilled so its links reach one level further, and
            // minDepth records 1.
            unmanagedObject = (Obtania) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Obtania unmanagedCopy = unmanagedObject;
        Obtania realmSource = realmObject;
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // unmanagedCopy was made with new Obtania(), not as a proxy. Each value is read from the
        // managed source and set on that plain instance.
        unmanagedCopy.realmSet$identifier(realmSource.realmGet$identifier());
        unmanagedCopy.realmSet$obtaniaSetIdentifier(realmSource.realmGet$obtaniaSetIdentifier());
        unmanagedCopy.realmSet$title(realmSource.realmGet$title());
        unmanagedCopy.realmSet$text(realmSource.realmGet$text());
        unmanagedCopy.realmSet$positionInSet(realmSource.realmGet$positionInSet());
        unmanagedCopy.realmSet$imageNameThumbnail(realmSource.realmGet$imageNameThumbnail());
        unmanagedCopy.realmSet$countPrintsRemaining(realmSource.realmGet$countPrintsRemaining());
        unmanagedCopy.realmSet$countTotalPrints(realmSource.realmGet$countTotalPrints());
        unmanagedCopy.realmSet$baseCountPrinted(realmSource.realmGet$baseCountPrinted());
        unmanagedCopy.realmSet$currentEdition(realmSource.realmGet$currentEdition());
        unmanagedCopy.realmSet$editionMultiplier(realmSource.realmGet$editionMultiplier());
        unmanagedCopy.realmSet$productTypeOrdinal(realmSource.realmGet$productTypeOrdinal());
        unmanagedCopy.realmSet$scaleFactor(realmSource.realmGet$scaleFactor());
        unmanagedCopy.realmSet$imageNameFront(realmSource.realmGet$imageNameFront());
        unmanagedCopy.realmSet$imageNameBack(realmSource.realmGet$imageNameBack());
        unmanagedCopy.realmSet$cornerRadius(realmSource.realmGet$cornerRadius());
        unmanagedCopy.realmSet$qmfFileName(realmSource.realmGet$qmfFileName());
        unmanagedCopy.realmSet$glbObject(realmSource.realmGet$glbObject());
        unmanagedCopy.realmSet$countPrintsOwned(realmSource.realmGet$countPrintsOwned());
        unmanagedCopy.realmSet$ownerId(realmSource.realmGet$ownerId());

        // Deep copy of mostValuablePrint
        unmanagedCopy.realmSet$mostValuablePrint(com_obtania_obtania_models_realm_MostValuablePrintRealmProxy.createDetachedCopy(realmSource.realmGet$mostValuablePrint(), currentDepth + 1, maxDepth, cache));

        // Deep copy of listOfMostValuablePrints
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$listOfMostValuablePrints(null);
        } else {
            RealmList<ObtaniaPrint> managedlistOfMostValuablePrintsList = realmSource.realmGet$listOfMostValuablePrints();
            RealmList<ObtaniaPrint> unmanagedlistOfMostValuablePrintsList = new RealmList<ObtaniaPrint>();
            // The empty list is attached before it is filled; its items are then appended in
            // source order, each copied one level deeper.
            unmanagedCopy.realmSet$listOfMostValuablePrints(unmanagedlistOfMostValuablePrintsList);
            // nextDepth places this list's elements one level below the Obtania that holds them.
            int nextDepth = currentDepth + 1;
            int size = managedlistOfMostValuablePrintsList.size();
            for (int i = 0; i < size; i++) {
                ObtaniaPrint item = com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.createDetachedCopy(managedlistOfMostValuablePrintsList.get(i), nextDepth, maxDepth, cache);
                unmanagedlistOfMostValuablePrintsList.add(item);
            }
        }
        unmanagedCopy.realmSet$showOwnPhysicalVersion(realmSource.realmGet$showOwnPhysicalVersion());
        unmanagedCopy.realmSet$ownPhysicalVersion(realmSource.realmGet$ownPhysicalVersion());

        // Deep copy of obtaniaSet
        unmanagedCopy.realmSet$obtaniaSet(com_obtania_obtania_models_realm_ObtaniaSetRealmProxy.createDetachedCopy(realmSource.realmGet$obtaniaSet(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$ageRating(realmSource.realmGet$ageRating());
        unmanagedCopy.realmSet$usableInShowcase(realmSource.realmGet$usableInShowcase());
        unmanagedCopy.realmSet$isRestrictedForAftermarket(realmSource.realmGet$isRestrictedForAftermarket());
        unmanagedCopy.realmSet$aftermarketRestrictionExpirationTimestamp(realmSource.realmGet$aftermarketRestrictionExpirationTimestamp());
        unmanagedCopy.realmSet$isCashRestrictedForAftermarket(realmSource.realmGet$isCashRestrictedForAftermarket());
        unmanagedCopy.realmSet$aftermarketRestrictionExpirationTimestampCash(realmSource.realmGet$aftermarketRestrictionExpirationTimestampCash());

        // Deep copy of allPossibleShinies
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$allPossibleShinies(null);
        } else {
            RealmList<Shiny> managedallPossibleShiniesList = realmSource.realmGet$allPossibleShinies();
            RealmList<Shiny> unmanagedallPossibleShiniesList = new RealmList<Shiny>();
            unmanagedCopy.realmSet$allPossibleShinies(unmanagedallPossibleShiniesList);
            int nextDepth = currentDepth + 1;
            int size = managedallPossibleShiniesList.size();
            for (int i = 0; i < size; i++) {
                Shiny item = com_obtania_obtania_models_realm_ShinyRealmProxy.createDetachedCopy(managedallPossibleShiniesList.get(i), nextDepth, maxDepth, cache);
                unmanagedallPossibleShiniesList.add(item);
            }
        }
        unmanagedCopy.realmSet$isPendingPlacement(realmSource.realmGet$isPendingPlacement());
        unmanagedCopy.realmSet$isMintable(realmSource.realmGet$isMintable());
        // unmanagedObject and unmanagedCopy refer to the same instance, so either name returns the
        // filled copy.
        return unmanagedObject;
    }

    /**
     * Overwrites an existing row, found by copyOrUpdate, with every field of newObject. All
     * values, links and lists included, are collected into one OsObjectBuilder built on the table
     * alone. updateExistingTopLevelObject then applies them to the row that carries the identifier
     * value added first.
     */
    static Obtania update(Realm realm, ObtaniaColumnInfo columnInfo, Obtania realmObject, Obtania newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(Obtania.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.identifierColKey, newObject.realmGet$identifier());
        builder.addInteger(columnInfo.obtaniaSetIdentifierColKey, newObject.realmGet$obtaniaSetIdentifier());
        builder.addString(columnInfo.titleColKey, newObject.realmGet$title());
        builder.addString(columnInfo.textColKey, newObject.realmGet$text());
        builder.addInteger(columnInfo.positionInSetColKey, newObject.realmGet$positionInSet());
        builder.addString(columnInfo.imageNameThumbnailColKey, newObject.realmGet$imageNameThumbnail());
        builder.addInteger(columnInfo.countPrintsRemainingColKey, newObject.realmGet$countPrintsRemaining());
        builder.addInteger(columnInfo.countTotalPrintsColKey, newObject.realmGet$countTotalPrints());
        builder.addInteger(columnInfo.baseCountPrintedColKey, newObject.realmGet$baseCountPrinted());
        builder.addInteger(columnInfo.currentEditionColKey, newObject.realmGet$currentEdition());
        builder.addDouble(columnInfo.editionMultiplierColKey, newObject.realmGet$editionMultiplier());
        builder.addInteger(columnInfo.productTypeOrdinalColKey, newObject.realmGet$productTypeOrdinal());
        builder.addFloat(columnInfo.scaleFactorColKey, newObject.realmGet$scaleFactor());
        builder.addString(columnInfo.imageNameFrontColKey, newObject.realmGet$imageNameFront());
        builder.addString(columnInfo.imageNameBackColKey, newObject.realmGet$imageNameBack());
        builder.addFloat(columnInfo.cornerRadiusColKey, newObject.realmGet$cornerRadius());
        builder.addString(columnInfo.qmfFileNameColKey, newObject.realmGet$qmfFileName());
        builder.addString(columnInfo.glbObjectColKey, newObject.realmGet$glbObject());
        builder.addInteger(columnInfo.countPrintsOwnedColKey, newObject.realmGet$countPrintsOwned());
        builder.addInteger(columnInfo.ownerIdColKey, newObject.realmGet$ownerId());

        MostValuablePrint mostValuablePrintObj = newObject.realmGet$mostValuablePrint();
        if (mostValuablePrintObj == null) {
            // A null link is written as null, so an update clears any link that the source object
            // does not have.
            builder.addNull(columnInfo.mostValuablePrintColKey);
        } else {
            MostValuablePrint cachemostValuablePrint = (MostValuablePrint) cache.get(mostValuablePrintObj);
            if (cachemostValuablePrint != null) {
                builder.addObject(columnInfo.mostValuablePrintColKey, cachemostValuablePrint);
            } else {
                // Nested objects are passed update true regardless of the caller, since update is
                // reached only when the caller's flag was true and a row matched.
                builder.addObject(columnInfo.mostValuablePrintColKey, com_obtania_obtania_models_realm_MostValuablePrintRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_MostValuablePrintRealmProxy.MostValuablePrintColumnInfo) realm.getSchema().getColumnInfo(MostValuablePrint.class), mostValuablePrintObj, true, cache, flags));
            }
        }

        RealmList<ObtaniaPrint> listOfMostValuablePrintsList = newObject.realmGet$listOfMostValuablePrints();
        if (listOfMostValuablePrintsList != null) {
            RealmList<ObtaniaPrint> listOfMostValuablePrintsManagedCopy = new RealmList<ObtaniaPrint>();
            for (int i = 0; i < listOfMostValuablePrintsList.size(); i++) {
                ObtaniaPrint listOfMostValuablePrintsItem = listOfMostValuablePrintsList.get(i);
                ObtaniaPrint cachelistOfMostValuablePrints = (ObtaniaPrint) cache.get(listOfMostValuablePrintsItem);
                if (cachelistOfMostValuablePrints != null) {
                    listOfMostValuablePrintsManagedCopy.add(cachelistOfMostValuablePrints);
                } else {
                    listOfMostValuablePrintsManagedCopy.add(com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.ObtaniaPrintColumnInfo) realm.getSchema().getColumnInfo(ObtaniaPrint.class), listOfMostValuablePrintsItem, true, cache, flags));
                }
            }
            // The list built from managed copies replaces the stored list as a whole.
            builder.addObjectList(columnInfo.listOfMostValuablePrintsColKey, listOfMostValuablePrintsManagedCopy);
        } else {
            // A null source list is stored as an empty list, so updating with a null list clears
            // the stored one.
            builder.addObjectList(columnInfo.listOfMostValuablePrintsColKey, new RealmList<ObtaniaPrint>());
        }

        builder.addBoolean(columnInfo.showOwnPhysicalVersionColKey, newObject.realmGet$showOwnPhysicalVersion());
        builder.addBoolean(columnInfo.ownPhysicalVersionColKey, newObject.realmGet$ownPhysicalVersion());

        ObtaniaSet obtaniaSetObj = newObject.realmGet$obtaniaSet();
        if (obtaniaSetObj == null) {
            builder.addNull(columnInfo.obtaniaSetColKey);
        } else {
            ObtaniaSet cachequiddSet = (ObtaniaSet) cache.get(obtaniaSetObj);
            if (cachequiddSet != null) {
                builder.addObject(columnInfo.obtaniaSetColKey, cachequiddSet);
            } else {
                builder.addObject(columnInfo.obtaniaSetColKey, com_obtania_obtania_models_realm_ObtaniaSetRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaSetRealmProxy.ObtaniaSetColumnInfo) realm.getSchema().getColumnInfo(ObtaniaSet.class), obtaniaSetObj, true, cache, flags));
            }
        }
        builder.addInteger(columnInfo.ageRatingColKey, newObject.realmGet$ageRating());
        builder.addBoolean(columnInfo.usableInShowcaseColKey, newObject.realmGet$usableInShowcase());
        builder.addBoolean(columnInfo.isRestrictedForAftermarketColKey, newObject.realmGet$isRestrictedForAftermarket());
        builder.addInteger(columnInfo.aftermarketRestrictionExpirationTimestampColKey, newObject.realmGet$aftermarketRestrictionExpirationTimestamp());
        builder.addBoolean(columnInfo.isCashRestrictedForAftermarketColKey, newObject.realmGet$isCashRestrictedForAftermarket());
        builder.addInteger(columnInfo.aftermarketRestrictionExpirationTimestampCashColKey, newObject.realmGet$aftermarketRestrictionExpirationTimestampCash());

        RealmList<Shiny> allPossibleShiniesList = newObject.realmGet$allPossibleShinies();
        if (allPossibleShiniesList != null) {
            RealmList<Shiny> allPossibleShiniesManagedCopy = new RealmList<Shiny>();
            for (int i = 0; i < allPossibleShiniesList.size(); i++) {
                Shiny allPossibleShiniesItem = allPossibleShiniesList.get(i);
                Shiny cacheallPossibleShinies = (Shiny) cache.get(allPossibleShiniesItem);
                if (cacheallPossibleShinies != null) {
                    allPossibleShiniesManagedCopy.add(cacheallPossibleShinies);
                } else {
                    allPossibleShiniesManagedCopy.add(com_obtania_obtania_models_realm_ShinyRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ShinyRealmProxy.ShinyColumnInfo) realm.getSchema().getColumnInfo(Shiny.class), allPossibleShiniesItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.allPossibleShiniesColKey, allPossibleShiniesManagedCopy);
        } else {
            builder.addObjectList(columnInfo.allPossibleShiniesColKey, new RealmList<Shiny>());
        }

        builder.addBoolean(columnInfo.isPendingPlacementColKey, newObject.realmGet$isPendingPlacement());
        builder.addBoolean(columnInfo.isMintableColKey, newObject.realmGet$isMintable());
        // No value reaches this row before this call. An exception thrown above leaves the row
        // unchanged, though nested objects copied above may already be written.
        builder.updateExistingTopLevelObject();
        // Returns the proxy made in copyOrUpdate, which already points at the updated row.
        return realmObject;
    }

    /**
     * Produces a one-line summary such as Obtania =
     * proxy[{identifier:7},{obtaniaSetIdentifier:3},...]. Links are shown only as a class name or
     * null, and lists only by their size, so printing does not walk into linked objects.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An object that is no longer valid prints a fixed marker instead of letting the getters
        // below throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Obtania = proxy[");
        stringBuilder.append("{identifier:");
        stringBuilder.append(realmGet$identifier());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{obtaniaSetIdentifier:");
        stringBuilder.append(realmGet$obtaniaSetIdentifier());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        // Nullable values print as the word null.
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(realmGet$text() != null ? realmGet$text() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{positionInSet:");
        stringBuilder.append(realmGet$positionInSet());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageNameThumbnail:");
        stringBuilder.append(realmGet$imageNameThumbnail() != null ? realmGet$imageNameThumbnail() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{countPrintsRemaining:");
        stringBuilder.append(realmGet$countPrintsRemaining());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{countTotalPrints:");
        stringBuilder.append(realmGet$countTotalPrints());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{baseCountPrinted:");
        stringBuilder.append(realmGet$baseCountPrinted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currentEdition:");
        stringBuilder.append(realmGet$currentEdition());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{editionMultiplier:");
        stringBuilder.append(realmGet$editionMultiplier() != null ? realmGet$editionMultiplier() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productTypeOrdinal:");
        stringBuilder.append(realmGet$productTypeOrdinal());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{scaleFactor:");
        stringBuilder.append(realmGet$scaleFactor() != null ? realmGet$scaleFactor() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageNameFront:");
        stringBuilder.append(realmGet$imageNameFront() != null ? realmGet$imageNameFront() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageNameBack:");
        stringBuilder.append(realmGet$imageNameBack() != null ? realmGet$imageNameBack() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cornerRadius:");
        stringBuilder.append(realmGet$cornerRadius() != null ? realmGet$cornerRadius() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{qmfFileName:");
        stringBuilder.append(realmGet$qmfFileName() != null ? realmGet$qmfFileName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{glbObject:");
        stringBuilder.append(realmGet$glbObject() != null ? realmGet$glbObject() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{countPrintsOwned:");
        stringBuilder.append(realmGet$countPrintsOwned());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ownerId:");
        stringBuilder.append(realmGet$ownerId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mostValuablePrint:");
        stringBuilder.append(realmGet$mostValuablePrint() != null ? "MostValuablePrint" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{listOfMostValuablePrints:");
        // A list prints as its element type and size, for example RealmList<ObtaniaPrint>[2].
        stringBuilder.append("RealmList<ObtaniaPrint>[").append(realmGet$listOfMostValuablePrints().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{showOwnPhysicalVersion:");
        stringBuilder.append(realmGet$showOwnPhysicalVersion());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ownPhysicalVersion:");
        stringBuilder.append(realmGet$ownPhysicalVersion());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{obtaniaSet:");
        stringBuilder.append(realmGet$obtaniaSet() != null ? "ObtaniaSet" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ageRating:");
        stringBuilder.append(realmGet$ageRating());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{usableInShowcase:");
        stringBuilder.append(realmGet$usableInShowcase());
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
        stringBuilder.append("{isCashRestrictedForAftermarket:");
        stringBuilder.append(realmGet$isCashRestrictedForAftermarket());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{aftermarketRestrictionExpirationTimestampCash:");
        stringBuilder.append(realmGet$aftermarketRestrictionExpirationTimestampCash());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{allPossibleShinies:");
        stringBuilder.append("RealmList<Shiny>[").append(realmGet$allPossibleShinies().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isPendingPlacement:");
        stringBuilder.append(realmGet$isPendingPlacement());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isMintable:");
        stringBuilder.append(realmGet$isMintable());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the state so that other proxies can read this object's Realm and row, as the link
     * and list setters do with the values passed to them.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Holds the column key of every Obtania property, looked up by name in the schema. Accessors
     * read keys from here and never use fixed column positions.
     */
    static final class ObtaniaColumnInfo extends ColumnInfo {
        /**
         * Column key of the primary key, which copyOrUpdate and the JSON import search with
         * findFirstLong.
         */
        long identifierColKey;
        long obtaniaSetIdentifierColKey;
        long titleColKey;
        long textColKey;
        long positionInSetColKey;
        long imageNameThumbnailColKey;
        long countPrintsRemainingColKey;
        long countTotalPrintsColKey;
        long baseCountPrintedColKey;
        long currentEditionColKey;
        long editionMultiplierColKey;
        long productTypeOrdinalColKey;
        long scaleFactorColKey;
        long imageNameFrontColKey;
        long imageNameBackColKey;
        long cornerRadiusColKey;
        long qmfFileNameColKey;
        long glbObjectColKey;
        long countPrintsOwnedColKey;
        long ownerIdColKey;
        /**
         * Link column keys index the row the same way as scalar keys; the link or list is read
         * through them with getLink or getModelList.
         */
        long mostValuablePrintColKey;
        long listOfMostValuablePrintsColKey;
        long showOwnPhysicalVersionColKey;
        long ownPhysicalVersionColKey;
        long obtaniaSetColKey;
        long ageRatingColKey;
        long usableInShowcaseColKey;
        long isRestrictedForAftermarketColKey;
        long aftermarketRestrictionExpirationTimestampColKey;
        long isCashRestrictedForAftermarketColKey;
        long aftermarketRestrictionExpirationTimestampCashColKey;
        long allPossibleShiniesColKey;
        long isPendingPlacementColKey;
        long isMintableColKey;

        /**
         * Each addColumnDetails call registers a property under its Java name and its column name,
         * which are identical here, and returns the column key that is stored in the matching
         * field.
         */
        ObtaniaColumnInfo(OsSchemaInfo schemaInfo) {
            super(34);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Obtania");
            this.identifierColKey = addColumnDetails("identifier", "identifier", objectSchemaInfo);
            this.obtaniaSetIdentifierColKey = addColumnDetails("obtaniaSetIdentifier", "obtaniaSetIdentifier", objectSchemaInfo);
            this.titleColKey = addColumnDetails("title", "title", objectSchemaInfo);
            this.textColKey = addColumnDetails("text", "text", objectSchemaInfo);
            this.positionInSetColKey = addColumnDetails("positionInSet", "positionInSet", objectSchemaInfo);
            this.imageNameThumbnailColKey = addColumnDetails("imageNameThumbnail", "imageNameThumbnail", objectSchemaInfo);
            this.countPrintsRemainingColKey = addColumnDetails("countPrintsRemaining", "countPrintsRemaining", objectSchemaInfo);
            this.countTotalPrintsColKey = addColumnDetails("countTotalPrints", "countTotalPrints", objectSchemaInfo);
            this.baseCountPrintedColKey = addColumnDetails("baseCountPrinted", "baseCountPrinted", objectSchemaInfo);
            this.currentEditionColKey = addColumnDetails("currentEdition", "currentEdition", objectSchemaInfo);
            this.editionMultiplierColKey = addColumnDetails("editionMultiplier", "editionMultiplier", objectSchemaInfo);
            this.productTypeOrdinalColKey = addColumnDetails("productTypeOrdinal", "productTypeOrdinal", objectSchemaInfo);
            this.scaleFactorColKey = addColumnDetails("scaleFactor", "scaleFactor", objectSchemaInfo);
            this.imageNameFrontColKey = addColumnDetails("imageNameFront", "imageNameFront", objectSchemaInfo);
            this.imageNameBackColKey = addColumnDetails("imageNameBack", "imageNameBack", objectSchemaInfo);
            this.cornerRadiusColKey = addColumnDetails("cornerRadius", "cornerRadius", objectSchemaInfo);
            this.qmfFileNameColKey = addColumnDetails("qmfFileName", "qmfFileName", objectSchemaInfo);
            this.glbObjectColKey = addColumnDetails("glbObject", "glbObject", objectSchemaInfo);
            this.countPrintsOwnedColKey = addColumnDetails("countPrintsOwned", "countPrintsOwned", objectSchemaInfo);
            this.ownerIdColKey = addColumnDetails("ownerId", "ownerId", objectSchemaInfo);
            this.mostValuablePrintColKey = addColumnDetails("mostValuablePrint", "mostValuablePrint", objectSchemaInfo);
            this.listOfMostValuablePrintsColKey = addColumnDetails("listOfMostValuablePrints", "listOfMostValuablePrints", objectSchemaInfo);
            this.showOwnPhysicalVersionColKey = addColumnDetails("showOwnPhysicalVersion", "showOwnPhysicalVersion", objectSchemaInfo);
            this.ownPhysicalVersionColKey = addColumnDetails("ownPhysicalVersion", "ownPhysicalVersion", objectSchemaInfo);
            this.obtaniaSetColKey = addColumnDetails("obtaniaSet", "obtaniaSet", objectSchemaInfo);
            this.ageRatingColKey = addColumnDetails("ageRating", "ageRating", objectSchemaInfo);
            this.usableInShowcaseColKey = addColumnDetails("usableInShowcase", "usableInShowcase", objectSchemaInfo);
            this.isRestrictedForAftermarketColKey = addColumnDetails("isRestrictedForAftermarket", "isRestrictedForAftermarket", objectSchemaInfo);
            this.aftermarketRestrictionExpirationTimestampColKey = addColumnDetails("aftermarketRestrictionExpirationTimestamp", "aftermarketRestrictionExpirationTimestamp", objectSchemaInfo);
            this.isCashRestrictedForAftermarketColKey = addColumnDetails("isCashRestrictedForAftermarket", "isCashRestrictedForAftermarket", objectSchemaInfo);
            this.aftermarketRestrictionExpirationTimestampCashColKey = addColumnDetails("aftermarketRestrictionExpirationTimestampCash", "aftermarketRestrictionExpirationTimestampCash", objectSchemaInfo);
            this.allPossibleShiniesColKey = addColumnDetails("allPossibleShinies", "allPossibleShinies", objectSchemaInfo);
            this.isPendingPlacementColKey = addColumnDetails("isPendingPlacement", "isPendingPlacement", objectSchemaInfo);
            this.isMintableColKey = addColumnDetails("isMintable", "isMintable", objectSchemaInfo);
        }

        /**
         * Copies every key from src to dst. A field added to ObtaniaColumnInfo has to be copied
         * here as well, or dst keeps its old key.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ObtaniaColumnInfo src = (ObtaniaColumnInfo) rawSrc;
            final ObtaniaColumnInfo dst = (ObtaniaColumnInfo) rawDst;
            dst.identifierColKey = src.identifierColKey;
            dst.obtaniaSetIdentifierColKey = src.obtaniaSetIdentifierColKey;
            dst.titleColKey = src.titleColKey;
            dst.textColKey = src.textColKey;
            dst.positionInSetColKey = src.positionInSetColKey;
            dst.imageNameThumbnailColKey = src.imageNameThumbnailColKey;
            dst.countPrintsRemainingColKey = src.countPrintsRemainingColKey;
            dst.countTotalPrintsColKey = src.countTotalPrintsColKey;
            dst.baseCountPrintedColKey = src.baseCountPrintedColKey;
            dst.currentEditionColKey = src.currentEditionColKey;
            dst.editionMultiplierColKey = src.editionMultiplierColKey;
            dst.productTypeOrdinalColKey = src.productTypeOrdinalColKey;
            dst.scaleFactorColKey = src.scaleFactorColKey;
            dst.imageNameFrontColKey = src.imageNameFrontColKey;
            dst.imageNameBackColKey = src.imageNameBackColKey;
            dst.cornerRadiusColKey = src.cornerRadiusColKey;
            dst.qmfFileNameColKey = src.qmfFileNameColKey;
            dst.glbObjectColKey = src.glbObjectColKey;
            dst.countPrintsOwnedColKey = src.countPrintsOwnedColKey;
            dst.ownerIdColKey = src.ownerIdColKey;
            dst.mostValuablePrintColKey = src.mostValuablePrintColKey;
            dst.listOfMostValuablePrintsColKey = src.listOfMostValuablePrintsColKey;
            dst.showOwnPhysicalVersionColKey = src.showOwnPhysicalVersionColKey;
            dst.ownPhysicalVersionColKey = src.ownPhysicalVersionColKey;
            dst.obtaniaSetColKey = src.obtaniaSetColKey;
            dst.ageRatingColKey = src.ageRatingColKey;
            dst.usableInShowcaseColKey = src.usableInShowcaseColKey;
            dst.isRestrictedForAftermarketColKey = src.isRestrictedForAftermarketColKey;
            dst.aftermarketRestrictionExpirationTimestampColKey = src.aftermarketRestrictionExpirationTimestampColKey;
            dst.isCashRestrictedForAftermarketColKey = src.isCashRestrictedForAftermarketColKey;
            dst.aftermarketRestrictionExpirationTimestampCashColKey = src.aftermarketRestrictionExpirationTimestampCashColKey;
            dst.allPossibleShiniesColKey = src.allPossibleShiniesColKey;
            dst.isPendingPlacementColKey = src.isPendingPlacementColKey;
            dst.isMintableColKey = src.isMintableColKey;
        }
    }
}
