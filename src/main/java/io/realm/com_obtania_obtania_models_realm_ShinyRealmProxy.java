/*
 * Backs each managed Shiny with a row of the Realm table "Shiny": every realmGet$ and realmSet$
 * accessor reads or writes that row through column keys held in ShinyColumnInfo, after a validity
 * check on the owning Realm. Each construction in this class happens while the thread-local object
 * context holds a Realm, a row and column info, which realm$injectObjectContext copies into the
 * new proxy before the context is cleared. copyOrUpdate, copy and update store an unmanaged or
 * foreign Shiny in a Realm, sharing an identity cache so that linked ObtaniaPrint and Obtania
 * objects, and cycles back to this one, are stored once. createOrUpdateUsingJsonObject imports the
 * same fields from JSON, and createDetachedCopy goes the other way to a plain Shiny up to a depth
 * limit. The expected schema declares the fifteen properties that these methods address.
 */
package io.realm;

import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaPrint;
import com.obtania.obtania.models.realm.Shiny;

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
 * Overrides the Shiny accessors so that each one reads or writes the bound row rather than the
 * object's own state.
 */
public class com_obtania_obtania_models_realm_ShinyRealmProxy extends Shiny
    implements RealmObjectProxy {

    /**
     * Maps each of the fifteen Shiny properties to its column key in the current schema, so
     * accessors never look columns up by name. A property added to the model needs a field here, a
     * line in the constructor, a line in copy and a matching schema entry, or its accessor reads
     * the wrong column.
     */
    static final class ShinyColumnInfo extends ColumnInfo {
        long identifierColKey;
        long timestampColKey;
        long timestampModifiedColKey;
        long obtaniaIdColKey;
        long titleColKey;
        long txtColKey;
        long imageNameThumbnailColKey;
        long imageLargeColKey;
        long imageNameBackColKey;
        long qmfColKey;
        long glbObjectColKey;
        long statusOrdinalColKey;
        long countPrintsOwnedColKey;
        long printColKey;
        long obtaniaColKey;

        ShinyColumnInfo(OsSchemaInfo schemaInfo) {
            // The 15 passed to the superclass equals the number of addColumnDetails calls below
            // and the number of persisted properties added in createExpectedObjectSchemaInfo.
            super(15);
            // Keys are resolved against the schema of the table named "Shiny", the same name used
            // when the expected schema is built.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Shiny");
            // The Java field name and the stored column name are the same string for every
            // property, so no renaming takes place between model and table.
            this.identifierColKey = addColumnDetails("identifier", "identifier", objectSchemaInfo);
            this.timestampColKey = addColumnDetails("timestamp", "timestamp", objectSchemaInfo);
            this.timestampModifiedColKey = addColumnDetails("timestampModified", "timestampModified", objectSchemaInfo);
            this.obtaniaIdColKey = addColumnDetails("obtaniaId", "obtaniaId", objectSchemaInfo);
            this.titleColKey = addColumnDetails("title", "title", objectSchemaInfo);
            this.txtColKey = addColumnDetails("txt", "txt", objectSchemaInfo);
            this.imageNameThumbnailColKey = addColumnDetails("imageNameThumbnail", "imageNameThumbnail", objectSchemaInfo);
            this.imageLargeColKey = addColumnDetails("imageLarge", "imageLarge", objectSchemaInfo);
            this.imageNameBackColKey = addColumnDetails("imageNameBack", "imageNameBack", objectSchemaInfo);
            this.qmfColKey = addColumnDetails("qmf", "qmf", objectSchemaInfo);
            this.glbObjectColKey = addColumnDetails("glbObject", "glbObject", objectSchemaInfo);
            this.statusOrdinalColKey = addColumnDetails("statusOrdinal", "statusOrdinal", objectSchemaInfo);
            this.countPrintsOwnedColKey = addColumnDetails("countPrintsOwned", "countPrintsOwned", objectSchemaInfo);
            this.printColKey = addColumnDetails("print", "print", objectSchemaInfo);
            this.obtaniaColKey = addColumnDetails("obtania", "obtania", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ShinyColumnInfo src = (ShinyColumnInfo) rawSrc;
            final ShinyColumnInfo dst = (ShinyColumnInfo) rawDst;
            dst.identifierColKey = src.identifierColKey;
            dst.timestampColKey = src.timestampColKey;
            dst.timestampModifiedColKey = src.timestampModifiedColKey;
            dst.obtaniaIdColKey = src.obtaniaIdColKey;
            dst.titleColKey = src.titleColKey;
            dst.txtColKey = src.txtColKey;
            dst.imageNameThumbnailColKey = src.imageNameThumbnailColKey;
            dst.imageLargeColKey = src.imageLargeColKey;
            dst.imageNameBackColKey = src.imageNameBackColKey;
            dst.qmfColKey = src.qmfColKey;
            dst.glbObjectColKey = src.glbObjectColKey;
            dst.statusOrdinalColKey = src.statusOrdinalColKey;
            dst.countPrintsOwnedColKey = src.countPrintsOwnedColKey;
            dst.printColKey = src.printColKey;
            dst.obtaniaColKey = src.obtaniaColKey;
        }
    }

    /**
     * Built once when the class is initialised and returned unchanged by
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields are set only in realm$injectObjectContext, and every accessor dereferences them
     * without a null check.
     */
    private ShinyColumnInfo columnInfo;
    private ProxyState<Shiny> proxyState;

    /**
     * The body needs proxyState to be set already. Because the field has no initializer, a value
     * assigned through realm$injectObjectContext during superclass construction is kept, and each
     * construction in this class runs while the object context is filled. Setters branch on
     * isUnderConstruction to tell writes made during construction from later ones.
     */
    com_obtania_obtania_models_realm_ShinyRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast relies on the context holding Shiny column info, which every factory here
        // supplies through getColumnInfo(Shiny.class).
        this.columnInfo = (ShinyColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Shiny>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The default-value flag and the excluded field names matter only to setters that run
        // while the object is still under construction.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$identifier() {
        // Every getter calls checkIfValid on the owning Realm before it reads the row, so an
        // invalid Realm fails before any column is touched.
        proxyState.getRealm$realm().checkIfValid();
        // The row stores a 64-bit integer and the cast keeps only its low 32 bits, so a stored
        // 4294967297 would come back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.identifierColKey);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$timestamp() {
        proxyState.getRealm$realm().checkIfValid();
        // timestamp is returned as the full long, with no narrowing, unlike identifier, obtaniaId
        // and statusOrdinal.
        return (long) proxyState.getRow$realm().getLong(columnInfo.timestampColKey);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$timestampModified() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.timestampModifiedColKey);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$obtaniaId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.obtaniaIdColKey);
    }

    @Override
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        // Both title setter paths reject null and the schema marks the column required, so rows
        // written through them hold a string.
        return proxyState.getRow$realm().getString(columnInfo.titleColKey);
    }

    @Override
    public String realmGet$txt() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.txtColKey);
    }

    @Override
    public String realmGet$imageNameThumbnail() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.imageNameThumbnailColKey);
    }

    @Override
    public String realmGet$imageLarge() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.imageLargeColKey);
    }

    @Override
    public String realmGet$imageNameBack() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.imageNameBackColKey);
    }

    @Override
    public String realmGet$qmf() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.qmfColKey);
    }

    @Override
    public String realmGet$glbObject() {
        proxyState.getRealm$realm().checkIfValid();
        // glbObject is a nullable column and its setter accepts null, so callers must be ready for
        // null here.
        return proxyState.getRow$realm().getString(columnInfo.glbObjectColKey);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$statusOrdinal() {
        proxyState.getRealm$realm().checkIfValid();
        // Narrowed from long to int in the same way as identifier.
        return (int) proxyState.getRow$realm().getLong(columnInfo.statusOrdinalColKey);
    }

    @Override
    public Integer realmGet$countPrintsOwned() {
        proxyState.getRealm$realm().checkIfValid();
        // countPrintsOwned is the one nullable integer column, so the null test runs first and a
        // stored null reaches the caller as a null Integer rather than 0.
        if (proxyState.getRow$realm().isNull(columnInfo.countPrintsOwnedColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.countPrintsOwnedColKey);
    }

    @Override
    public ObtaniaPrint realmGet$print() {
        proxyState.getRealm$realm().checkIfValid();
        // A link column holds either no link or an object key in the ObtaniaPrint table; with no
        // link the getter returns null.
        if (proxyState.getRow$realm().isNullLink(columnInfo.printColKey)) {
            return null;
        }
        // The linked key is turned into a managed ObtaniaPrint by the owning Realm, with no
        // excluded fields.
        return proxyState.getRealm$realm().get(ObtaniaPrint.class, proxyState.getRow$realm().getLink(columnInfo.printColKey), false, Collections.<String> emptyList());
    }

    @Override
    public Obtania realmGet$obtania() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.obtaniaColKey)) {
            return null;
        }
        // Same pattern as print, with the key resolved against the Obtania table.
        return proxyState.getRealm$realm().get(Obtania.class, proxyState.getRow$realm().getLink(columnInfo.obtaniaColKey), false, Collections.<String> emptyList());
    }

    @Override
    public void realmSet$identifier(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Outside construction this setter always ends in a RealmException, even when the value
        // equals the stored key, so the key has to be chosen when the row is created.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'identifier' cannot be changed after object was created.");
    }

    @Override
    public void realmSet$timestamp(long value) {
        // During construction a write is kept only if the context accepted default values;
        // otherwise it is dropped and the row keeps what the creating call wrote.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Writes through the table by the row's object key rather than through the Row setter;
            // every construction-time write in this class passes true as the last argument.
            row.getTable().setLong(columnInfo.timestampColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // A managed write after the validity check goes straight to the row, so the caller has to
        // be inside a Realm write transaction.
        proxyState.getRow$realm().setLong(columnInfo.timestampColKey, value);
    }

    @Override
    public void realmSet$timestampModified(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.timestampModifiedColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.timestampModifiedColKey, value);
    }

    @Override
    public void realmSet$obtaniaId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.obtaniaIdColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.obtaniaIdColKey, value);
    }

    @Override
    public void realmSet$title(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The null check comes after the default-value test, so a null during construction is
            // silently dropped when defaults are not accepted but throws IllegalArgumentException
            // when they are.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
            }
            row.getTable().setString(columnInfo.titleColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // title is a required column, so null is rejected before any write; txt,
        // imageNameThumbnail, imageLarge, imageNameBack and qmf follow the same rule.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.titleColKey, value);
    }

    @Override
    public void realmSet$txt(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'txt' to null.");
            }
            row.getTable().setString(columnInfo.txtColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'txt' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.txtColKey, value);
    }

    @Override
    public void realmSet$imageNameThumbnail(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'imageNameThumbnail' to null.");
            }
            row.getTable().setString(columnInfo.imageNameThumbnailColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'imageNameThumbnail' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.imageNameThumbnailColKey, value);
    }

    @Override
    public void realmSet$imageLarge(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'imageLarge' to null.");
            }
            row.getTable().setString(columnInfo.imageLargeColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'imageLarge' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.imageLargeColKey, value);
    }

    @Override
    public void realmSet$imageNameBack(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'imageNameBack' to null.");
            }
            row.getTable().setString(columnInfo.imageNameBackColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'imageNameBack' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.imageNameBackColKey, value);
    }

    @Override
    public void realmSet$qmf(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'qmf' to null.");
            }
            row.getTable().setString(columnInfo.qmfColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'qmf' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.qmfColKey, value);
    }

    @Override
    public void realmSet$glbObject(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // glbObject is the one string column that accepts null: a null value clears the
                // column instead of throwing.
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

    @Override
    public void realmSet$statusOrdinal(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.statusOrdinalColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.statusOrdinalColKey, value);
    }

    @Override
    public void realmSet$countPrintsOwned(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // A null Integer clears the column; otherwise value.intValue() is widened to long
                // for storage, so any int round-trips unchanged through the getter.
                row.getTable().setNull(columnInfo.countPrintsOwnedColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setLong(columnInfo.countPrintsOwnedColKey, row.getObjectKey(), value.intValue(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.countPrintsOwnedColKey);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.countPrintsOwnedColKey, value.intValue());
    }

    @Override
    public void realmSet$print(ObtaniaPrint value) {
        // The cast expects the owning instance to be a Realm, because copyToRealmOrUpdate is
        // called on it below.
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Excluded fields are skipped. createOrUpdateUsingJsonObject puts "print" on that list
            // when the JSON carries it, so the link is set once, from the JSON, with no default
            // link written first.
            if (proxyState.getExcludeFields$realm().contains("print")) {
                return;
            }
            // An unmanaged default is stored through copyToRealmOrUpdate first, so the link points
            // at a real row; a value that is already managed is used as it is.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealmOrUpdate(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.printColKey);
                return;
            }
            proxyState.checkValidObject(value);
            // The link stores only the target's object key, taken from the row of the target's
            // proxy state.
            row.getTable().setLink(columnInfo.printColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        // After construction, null only clears the link; the ObtaniaPrint row it pointed to stays
        // in its table.
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.printColKey);
            return;
        }
        // No copy is made outside construction, so the value must already be a RealmObjectProxy
        // for the cast on the next line to succeed.
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.printColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @Override
    public void realmSet$obtania(Obtania value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // "obtania" is excluded in the same way when a JSON import carries that key.
            if (proxyState.getExcludeFields$realm().contains("obtania")) {
                return;
            }
            // As with print, an unmanaged default Obtania is stored first so that the link has a
            // row to point at.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealmOrUpdate(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.obtaniaColKey);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.obtaniaColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.obtaniaColKey);
            return;
        }
        // Same precondition as print: the value has to be a RealmObjectProxy already, since the
        // proxy cast below reads its row key.
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.obtaniaColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 15 equals the number of persisted properties added below, and the property set must
        // stay in step with ShinyColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Shiny", false, 15, 0);
        // identifier is the one property whose first flag is true, matching the setter that treats
        // it as the primary key. The last flag is false only for glbObject and countPrintsOwned,
        // the two plain columns whose setters accept null.
        builder.addPersistedProperty("", "identifier", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty("", "timestamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "timestampModified", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "obtaniaId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "title", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "txt", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "imageNameThumbnail", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "imageLarge", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "imageNameBack", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "qmf", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("", "glbObject", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "statusOrdinal", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "countPrintsOwned", RealmFieldType.INTEGER, false, false, false);
        // Both link properties name their target table; their setters allow null, and
        // createDetachedCopy follows both links.
        builder.addPersistedLinkProperty("", "print", RealmFieldType.OBJECT, "ObtaniaPrint");
        builder.addPersistedLinkProperty("", "obtania", RealmFieldType.OBJECT, "Obtania");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column keys against the given schema, building a new ShinyColumnInfo on each call.
     */
    public static ShinyColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ShinyColumnInfo(schemaInfo);
    }

    /**
     * With update true, a row whose identifier equals the JSON identifier is reused; otherwise a
     * new row is created. Only keys present in the JSON are written, so on update absent keys keep
     * their stored values: for example, {"identifier":7,"title":"A"} with row 7 present changes
     * only title.
     */
    @SuppressWarnings("cast")
    public static Shiny createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Collects link names that must not receive a default while a new object is created; it
        // stays empty when an existing row is reused.
        final List<String> excludeFields = new ArrayList<String>(2);
        com_obtania_obtania_models_realm_ShinyRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(Shiny.class);
            long pkColumnKey = ((ShinyColumnInfo) realm.getSchema().getColumnInfo(Shiny.class)).identifierColKey;
            long colKey = Table.NO_MATCH;
            // A JSON null identifier skips the lookup and leaves colKey at NO_MATCH, so the
            // creation branch below runs.
            if (!json.isNull("identifier")) {
                colKey = table.findFirstLong(pkColumnKey, json.getLong("identifier"));
            }
            if (colKey != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The proxy is built while the context points at the matched row, and the
                    // finally clears the context even if construction throws, so a later
                    // construction on this thread cannot pick up this row.
                    objectContext.set(realm, table.getUncheckedRow(colKey), realm.getSchema().getColumnInfo(Shiny.class), false, Collections.<String> emptyList());
                    obj = new com_obtania_obtania_models_realm_ShinyRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched; a JSON object with no identifier key is
        // rejected here rather than created.
        if (obj == null) {
            if (json.has("print")) {
                excludeFields.add("print");
            }
            if (json.has("obtania")) {
                excludeFields.add("obtania");
            }
            if (json.has("identifier")) {
                if (json.isNull("identifier")) {
                    // A JSON null identifier is passed to createObjectInternal as a null primary
                    // key.
                    obj = (com_obtania_obtania_models_realm_ShinyRealmProxy) realm.createObjectInternal(Shiny.class, null, true, excludeFields);
                } else {
                    obj = (com_obtania_obtania_models_realm_ShinyRealmProxy) realm.createObjectInternal(Shiny.class, json.getInt("identifier"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'identifier'.");
            }
        }
        // Non-nullable integer columns reject JSON null here with IllegalArgumentException before
        // any setter runs; keys absent from the JSON are skipped.
        if (json.has("timestamp")) {
            if (json.isNull("timestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timestamp' to null.");
            } else {
                obj.realmSet$timestamp((long) json.getLong("timestamp"));
            }
        }
        if (json.has("timestampModified")) {
            if (json.isNull("timestampModified")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timestampModified' to null.");
            } else {
                obj.realmSet$timestampModified((long) json.getLong("timestampModified"));
            }
        }
        if (json.has("obtaniaId")) {
            if (json.isNull("obtaniaId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'obtaniaId' to null.");
            } else {
                obj.realmSet$obtaniaId((int) json.getInt("obtaniaId"));
            }
        }
        // For required strings a JSON null is forwarded to the setter, which throws
        // IllegalArgumentException, so the result matches the integer columns although the check
        // lives in the setter.
        if (json.has("title")) {
            if (json.isNull("title")) {
                obj.realmSet$title(null);
            } else {
                obj.realmSet$title((String) json.getString("title"));
            }
        }
        if (json.has("txt")) {
            if (json.isNull("txt")) {
                obj.realmSet$txt(null);
            } else {
                obj.realmSet$txt((String) json.getString("txt"));
            }
        }
        if (json.has("imageNameThumbnail")) {
            if (json.isNull("imageNameThumbnail")) {
                obj.realmSet$imageNameThumbnail(null);
            } else {
                obj.realmSet$imageNameThumbnail((String) json.getString("imageNameThumbnail"));
            }
        }
        if (json.has("imageLarge")) {
            if (json.isNull("imageLarge")) {
                obj.realmSet$imageLarge(null);
            } else {
                obj.realmSet$imageLarge((String) json.getString("imageLarge"));
            }
        }
        if (json.has("imageNameBack")) {
            if (json.isNull("imageNameBack")) {
                obj.realmSet$imageNameBack(null);
            } else {
                obj.realmSet$imageNameBack((String) json.getString("imageNameBack"));
            }
        }
        if (json.has("qmf")) {
            if (json.isNull("qmf")) {
                obj.realmSet$qmf(null);
            } else {
                obj.realmSet$qmf((String) json.getString("qmf"));
            }
        }
        // JSON null is forwarded here too, but this setter clears the column instead of throwing.
        if (json.has("glbObject")) {
            if (json.isNull("glbObject")) {
                obj.realmSet$glbObject(null);
            } else {
                obj.realmSet$glbObject((String) json.getString("glbObject"));
            }
        }
        if (json.has("statusOrdinal")) {
            if (json.isNull("statusOrdinal")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'statusOrdinal' to null.");
            } else {
                obj.realmSet$statusOrdinal((int) json.getInt("statusOrdinal"));
            }
        }
        if (json.has("countPrintsOwned")) {
            if (json.isNull("countPrintsOwned")) {
                obj.realmSet$countPrintsOwned(null);
            } else {
                // The int from the JSON is boxed to Integer by the setter parameter, and the
                // setter stores it widened to long.
                obj.realmSet$countPrintsOwned((int) json.getInt("countPrintsOwned"));
            }
        }
        // A JSON null clears the print link; a nested object is imported through the ObtaniaPrint
        // proxy before it is linked.
        if (json.has("print")) {
            if (json.isNull("print")) {
                obj.realmSet$print(null);
            } else {
                // Nested objects are imported with the same update flag, so with update true an
                // existing ObtaniaPrint with the same key is modified rather than duplicated.
                ObtaniaPrint printObj = com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("print"), update);
                // On a newly created object "print" was excluded during creation, so this
                // assignment is the only one that sets the link.
                obj.realmSet$print(printObj);
            }
        }
        if (json.has("obtania")) {
            if (json.isNull("obtania")) {
                obj.realmSet$obtania(null);
            } else {
                // Imported in the same way as print, with the same update flag passed on to the
                // Obtania proxy.
                Obtania obtaniaObj = com_obtania_obtania_models_realm_ObtaniaRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("obtania"), update);
                obj.realmSet$obtania(obtaniaObj);
            }
        }
        // Returns the proxy bound to the reused or new row, with only the fields present in the
        // JSON changed.
        return obj;
    }

    /**
     * Wraps an existing row in a proxy by filling the thread-local context just for the
     * constructor call; copy uses it right after the builder creates a row.
     */
    static com_obtania_obtania_models_realm_ShinyRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Shiny.class), false, Collections.<String>emptyList());
        com_obtania_obtania_models_realm_ShinyRealmProxy obj = new com_obtania_obtania_models_realm_ShinyRealmProxy();
        // Clearing right after construction keeps the row and Realm from leaking into the next
        // proxy built on this thread.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed Shiny in realm that corresponds to object. A non-frozen proxy from another
     * thread is rejected; one from a Realm at the same path is returned unchanged; anything else
     * is stored either by updating the row with the same identifier or by copying into a new row.
     */
    public static Shiny copyOrUpdate(Realm realm, ShinyColumnInfo columnInfo, Shiny object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Unmanaged objects and frozen proxies skip these checks and are treated as data to be
        // copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // The path comparison, not instance identity, decides whether the object is already in
            // this Realm, so another instance open on the same file counts as the same Realm.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed counterparts for one copy operation, so a
        // graph that reaches the same object twice stores it once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Shiny) cachedRealmObject;
        }

        Shiny realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Shiny.class);
            long pkColumnKey = columnInfo.identifierColKey;
            // The lookup uses the source's identifier; a miss turns the call into a plain copy
            // even though update was requested.
            long colKey = table.findFirstLong(pkColumnKey, object.realmGet$identifier());
            if (colKey == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(colKey), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_obtania_obtania_models_realm_ShinyRealmProxy();
                    // Cached before update runs, so links in the graph that lead back to this
                    // object resolve to this proxy instead of recursing again.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // For example, with update true: identifier 7 already stored sends the call to update,
        // which rewrites row 7, while identifier 8 not stored sends it to copy, which creates a
        // new row.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from the values of newObject, then sets its two links, recursing through
     * the linked types' copyOrUpdate where a target has not been handled yet.
     */
    public static Shiny copy(Realm realm, ShinyColumnInfo columnInfo, Shiny newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Shiny) cachedRealmObject;
        }

        Table table = realm.getTable(Shiny.class);
        // The builder collects every plain column first so the row is created in one step with all
        // of its values.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The primary key goes into the builder with the other columns, so the row is created with
        // its key already set, before any proxy for it exists.
        builder.addInteger(columnInfo.identifierColKey, newObject.realmGet$identifier());
        builder.addInteger(columnInfo.timestampColKey, newObject.realmGet$timestamp());
        builder.addInteger(columnInfo.timestampModifiedColKey, newObject.realmGet$timestampModified());
        builder.addInteger(columnInfo.obtaniaIdColKey, newObject.realmGet$obtaniaId());
        builder.addString(columnInfo.titleColKey, newObject.realmGet$title());
        builder.addString(columnInfo.txtColKey, newObject.realmGet$txt());
        builder.addString(columnInfo.imageNameThumbnailColKey, newObject.realmGet$imageNameThumbnail());
        builder.addString(columnInfo.imageLargeColKey, newObject.realmGet$imageLarge());
        builder.addString(columnInfo.imageNameBackColKey, newObject.realmGet$imageNameBack());
        builder.addString(columnInfo.qmfColKey, newObject.realmGet$qmf());
        builder.addString(columnInfo.glbObjectColKey, newObject.realmGet$glbObject());
        builder.addInteger(columnInfo.statusOrdinalColKey, newObject.realmGet$statusOrdinal());
        // countPrintsOwned hands the builder a possibly null Integer, which is stored as null.
        builder.addInteger(columnInfo.countPrintsOwnedColKey, newObject.realmGet$countPrintsOwned());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // The proxy is made only after the row exists; because it is no longer under construction,
        // the link setters below take their managed branch and write straight to the row.
        com_obtania_obtania_models_realm_ShinyRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // A null source link sets a null link; a target already in the cache reuses its managed
        // copy; otherwise the target is copied or updated with the caller's update flag, and that
        // recursion can come back to this object through the cache.
        ObtaniaPrint printObj = newObject.realmGet$print();
        if (printObj == null) {
            realmObjectCopy.realmSet$print(null);
        } else {
            ObtaniaPrint cachepriint = (ObtaniaPrint) cache.get(printObj);
            if (cachepriint != null) {
                realmObjectCopy.realmSet$print(cachepriint);
            } else {
                realmObjectCopy.realmSet$print(com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.ObtaniaPrintColumnInfo) realm.getSchema().getColumnInfo(ObtaniaPrint.class), printObj, update, cache, flags));
            }
        }

        // The Obtania link is handled in the same three ways as print, using the same cache and
        // flags.
        Obtania obtaniaObj = newObject.realmGet$obtania();
        if (obtaniaObj == null) {
            realmObjectCopy.realmSet$obtania(null);
        } else {
            Obtania cachequidd = (Obtania) cache.get(obtaniaObj);
            if (cachequidd != null) {
                realmObjectCopy.realmSet$obtania(cachequidd);
            } else {
                realmObjectCopy.realmSet$obtania(com_obtania_obtania_models_realm_ObtaniaRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaRealmProxy.ObtaniaColumnInfo) realm.getSchema().getColumnInfo(Obtania.class), obtaniaObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * Produces an unmanaged Shiny holding this row's values. Links are followed one level deeper
     * each time, and the cache ties each managed object to its unmanaged copy and the smallest
     * depth at which it was copied.
     */
    public static Shiny createDetachedCopy(Shiny realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A depth beyond maxDepth cuts the graph: that link comes back null in the detached copy.
        // For example, with maxDepth 0 the print and obtania links are both null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Shiny unmanagedObject;
        // On a first visit the new copy is cached with the current depth before its fields are
        // filled, so a cycle back to this object returns the same unmanaged instance.
        if (cachedObject == null) {
            unmanagedObject = new Shiny();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // For example, with maxDepth 2, an object first copied at depth 2 had its links
                // cut at depth 3; met again at depth 1, 1 is below 2, so it is refilled and its
                // links are copied down to depth 2.
                return (Shiny)cachedObject.object;
            }
            unmanagedObject = (Shiny) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Each getter on the managed source runs its own validity check, so an invalid Realm fails
        // on the first field copied.
        unmanagedObject.realmSet$identifier(realmObject.realmGet$identifier());
        unmanagedObject.realmSet$timestamp(realmObject.realmGet$timestamp());
        unmanagedObject.realmSet$timestampModified(realmObject.realmGet$timestampModified());
        unmanagedObject.realmSet$obtaniaId(realmObject.realmGet$obtaniaId());
        unmanagedObject.realmSet$title(realmObject.realmGet$title());
        unmanagedObject.realmSet$txt(realmObject.realmGet$txt());
        unmanagedObject.realmSet$imageNameThumbnail(realmObject.realmGet$imageNameThumbnail());
        unmanagedObject.realmSet$imageLarge(realmObject.realmGet$imageLarge());
        unmanagedObject.realmSet$imageNameBack(realmObject.realmGet$imageNameBack());
        unmanagedObject.realmSet$qmf(realmObject.realmGet$qmf());
        unmanagedObject.realmSet$glbObject(realmObject.realmGet$glbObject());
        unmanagedObject.realmSet$statusOrdinal(realmObject.realmGet$statusOrdinal());
        // A null countPrintsOwned is carried over as null.
        unmanagedObject.realmSet$countPrintsOwned(realmObject.realmGet$countPrintsOwned());

        // Deep copy of print
        unmanagedObject.realmSet$print(com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.createDetachedCopy(realmObject.realmGet$print(), currentDepth + 1, maxDepth, cache));

        // Deep copy of obtania
        unmanagedObject.realmSet$obtania(com_obtania_obtania_models_realm_ObtaniaRealmProxy.createDetachedCopy(realmObject.realmGet$obtania(), currentDepth + 1, maxDepth, cache));

        // The same unmanaged instance is returned for every visit that hits the cache, so shared
        // and circular links survive in the detached graph.
        return unmanagedObject;
    }

    /**
     * Rewrites the row matched by identifier with every column of newObject, both links included,
     * and returns the proxy that is already bound to it. Unlike copy, nested targets always go
     * through copyOrUpdate with update true, whatever the caller asked for.
     */
    static Shiny update(Realm realm, ShinyColumnInfo columnInfo, Shiny realmObject, Shiny newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(Shiny.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The identifier added here equals the stored one, since copyOrUpdate found the row by it.
        builder.addInteger(columnInfo.identifierColKey, newObject.realmGet$identifier());
        builder.addInteger(columnInfo.timestampColKey, newObject.realmGet$timestamp());
        builder.addInteger(columnInfo.timestampModifiedColKey, newObject.realmGet$timestampModified());
        builder.addInteger(columnInfo.obtaniaIdColKey, newObject.realmGet$obtaniaId());
        builder.addString(columnInfo.titleColKey, newObject.realmGet$title());
        builder.addString(columnInfo.txtColKey, newObject.realmGet$txt());
        builder.addString(columnInfo.imageNameThumbnailColKey, newObject.realmGet$imageNameThumbnail());
        builder.addString(columnInfo.imageLargeColKey, newObject.realmGet$imageLarge());
        builder.addString(columnInfo.imageNameBackColKey, newObject.realmGet$imageNameBack());
        builder.addString(columnInfo.qmfColKey, newObject.realmGet$qmf());
        builder.addString(columnInfo.glbObjectColKey, newObject.realmGet$glbObject());
        builder.addInteger(columnInfo.statusOrdinalColKey, newObject.realmGet$statusOrdinal());
        builder.addInteger(columnInfo.countPrintsOwnedColKey, newObject.realmGet$countPrintsOwned());

        ObtaniaPrint printObj = newObject.realmGet$print();
        if (printObj == null) {
            // Every column is overwritten, never merged, so a null source link removes an existing
            // stored link.
            builder.addNull(columnInfo.printColKey);
        } else {
            ObtaniaPrint cachepriint = (ObtaniaPrint) cache.get(printObj);
            if (cachepriint != null) {
                builder.addObject(columnInfo.printColKey, cachepriint);
            } else {
                // Nested copies always pass true, so a linked ObtaniaPrint whose key already
                // exists is updated rather than duplicated.
                builder.addObject(columnInfo.printColKey, com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.ObtaniaPrintColumnInfo) realm.getSchema().getColumnInfo(ObtaniaPrint.class), printObj, true, cache, flags));
            }
        }

        Obtania obtaniaObj = newObject.realmGet$obtania();
        if (obtaniaObj == null) {
            builder.addNull(columnInfo.obtaniaColKey);
        } else {
            Obtania cachequidd = (Obtania) cache.get(obtaniaObj);
            if (cachequidd != null) {
                builder.addObject(columnInfo.obtaniaColKey, cachequidd);
            } else {
                // The Obtania link gets the same treatment, with update forced to true.
                builder.addObject(columnInfo.obtaniaColKey, com_obtania_obtania_models_realm_ObtaniaRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaRealmProxy.ObtaniaColumnInfo) realm.getSchema().getColumnInfo(Obtania.class), obtaniaObj, true, cache, flags));
            }
        }

        // No column of the row changes before this call; all values collected above are applied
        // together here.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An object that is no longer valid prints as "Invalid object" instead of throwing from
        // the getters below.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Shiny = proxy[");
        stringBuilder.append("{identifier:");
        stringBuilder.append(realmGet$identifier());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timestamp:");
        stringBuilder.append(realmGet$timestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timestampModified:");
        stringBuilder.append(realmGet$timestampModified());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{obtaniaId:");
        stringBuilder.append(realmGet$obtaniaId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{txt:");
        stringBuilder.append(realmGet$txt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageNameThumbnail:");
        stringBuilder.append(realmGet$imageNameThumbnail());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageLarge:");
        stringBuilder.append(realmGet$imageLarge());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageNameBack:");
        stringBuilder.append(realmGet$imageNameBack());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{qmf:");
        stringBuilder.append(realmGet$qmf());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{glbObject:");
        stringBuilder.append(realmGet$glbObject() != null ? realmGet$glbObject() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{statusOrdinal:");
        stringBuilder.append(realmGet$statusOrdinal());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{countPrintsOwned:");
        stringBuilder.append(realmGet$countPrintsOwned() != null ? realmGet$countPrintsOwned() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{print:");
        // Links print only the target type name or "null", so toString never walks into linked
        // objects and cannot loop on a cycle.
        stringBuilder.append(realmGet$print() != null ? "ObtaniaPrint" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{obtania:");
        stringBuilder.append(realmGet$obtania() != null ? "Obtania" : "null");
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
        // Hashes the Realm path, table name and object key, which equals also compares; the
        // version and frozen state that equals checks are left out, which still gives equal
        // objects equal hashes.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits: key 4294967301 gives 4294967301 ^ 1 = 4294967300,
        // whose int cast is 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes means an unmanaged Shiny never equals a proxy, even with the same
        // field values.
        if (o == null || getClass() != o.getClass()) return false;
        com_obtania_obtania_models_realm_ShinyRealmProxy aShiny = (com_obtania_obtania_models_realm_ShinyRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aShiny.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        // Two proxies on the same row differ if one is frozen and the other live, or if their
        // Realms are at different versions.
        if (proxyState.getRealm$realm().isFrozen() != aShiny.proxyState.getRealm$realm().isFrozen()) return false;
        if (!proxyState.getRealm$realm().sharedRealm.getVersionID().equals(aShiny.proxyState.getRealm$realm().sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aShiny.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Once path, state, version and table agree, the object key alone decides the match.
        if (proxyState.getRow$realm().getObjectKey() != aShiny.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
