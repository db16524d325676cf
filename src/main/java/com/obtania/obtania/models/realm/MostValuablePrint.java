/*
 * Realm-stored record of one print, keyed by identifier, that Gson fills from short JSON keys and
 * Android passes between components as a Parcelable. Every read and write goes through the
 * realmGet$/realmSet$ accessors, so a Realm proxy subclass that overrides them sees each access.
 * CREATOR rebuilds an object through the Parcel constructor, and that constructor must read values
 * in the order writeToParcel writes them. equals and hashCode compare field values, and
 * getPrettyPrintNumber needs an Obtania to supply the edition size.
 */
package com.obtania.obtania.models.realm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.core.ObtaniaApplication;

import io.realm.RealmObject;
import io.realm.com_obtania_obtania_models_realm_MostValuablePrintRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.PrimaryKey;

import java.util.Objects;

public class MostValuablePrint extends RealmObject implements Parcelable,
        com_obtania_obtania_models_realm_MostValuablePrintRealmProxyInterface {

    /**
     * Parcelable factory that Android uses to rebuild prints. createFromParcel delegates to the
     * protected Parcel constructor, and newArray returns an array of the requested size whose
     * elements are all null.
     */
    public static final Parcelable.Creator<MostValuablePrint> CREATOR = new Parcelable.Creator<MostValuablePrint>() {
        @Override
        public MostValuablePrint createFromParcel(Parcel source) {
            return new MostValuablePrint(source);
        }

        @Override
        public MostValuablePrint[] newArray(int size) {
            return new MostValuablePrint[size];
        }
    };
    /**
     * Gson maps JSON key "id" here, and Realm uses this value as the primary key, so two stored
     * prints cannot share it.
     */
    @SerializedName("id")
    @PrimaryKey
    public long identifier;
    @SerializedName("e")
    public int edition;
    @SerializedName("id-u")
    public int userId;
    @SerializedName("st")
    public int status;
    @SerializedName("shiny")
    public Shiny shiny;
    @SerializedName("n")
    public long printNumber;
    @SerializedName("val")
    public float value;
    @SerializedName("id-q")
    public int obtaniaId;

    @SuppressWarnings("unused")
    public MostValuablePrint() {
        // Only a Realm proxy instance gets its object context injected here; a plain instance made
        // with new skips this step and stays a standalone object.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Sets shiny through the accessor rather than the field, so an overriding setter in a
        // proxy also receives the null.
        realmSet$shiny(null);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: identifier, userId, obtaniaId,
     * printNumber, edition, status, value, shiny. Changing one side without the other shifts every
     * later read.
     */
    protected MostValuablePrint(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // This null is only a starting value. The last step replaces it with whatever Parcelable
        // was written, read back with Shiny's class loader.
        realmSet$shiny(null);
        realmSet$identifier(in.readLong());
        realmSet$userId(in.readInt());
        realmSet$obtaniaId(in.readInt());
        realmSet$printNumber(in.readLong());
        realmSet$edition(in.readInt());
        realmSet$status(in.readInt());
        realmSet$value(in.readFloat());
        realmSet$shiny(in.readParcelable(Shiny.class.getClassLoader()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because the check compares getClass, an object of a different runtime class never equals
        // this one, even a subclass with the same field values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MostValuablePrint that = (MostValuablePrint) o;
        // value is compared with Float.compare rather than ==, so two NaN values count as equal
        // and 0.0 differs from -0.0.
        return realmGet$identifier() == that.realmGet$identifier() && realmGet$userId() == that.realmGet$userId() && realmGet$obtaniaId() == that.realmGet$obtaniaId() && realmGet$printNumber() == that.realmGet$printNumber() && realmGet$edition() == that.realmGet$edition() && realmGet$status() == that.realmGet$status() && Float.compare(that.realmGet$value(), realmGet$value()) == 0 && Objects.equals(realmGet$shiny(), that.realmGet$shiny());
    }

    @Override
    public int hashCode() {
        // value is left out of the hash. Equal objects still agree on every hashed field, so the
        // equals and hashCode contract holds.
        return Objects.hash(realmGet$identifier(), realmGet$userId(), realmGet$obtaniaId(), realmGet$printNumber(), realmGet$edition(), realmGet$shiny(), realmGet$status());
    }

    public int getEdition() {
        return realmGet$edition();
    }

    /**
     * Formats as "#12 / 500" style text, for example print 12 of an edition holding 500 prints.
     * assocObtania must not be null, and the total comes from that Obtania, not from this print.
     */
    public String getPrettyPrintNumber(Obtania assocObtania) {
        // Both numbers pass through the shared integerNumberFormat, so the digits shown follow
        // that formatter's settings rather than plain toString.
        return "#" + ObtaniaApplication.integerNumberFormat.format(realmGet$printNumber()) + " / " + ObtaniaApplication.integerNumberFormat.format(assocObtania.getCountOfPrintsInEdition(realmGet$edition()));
    }

    public long getPrintNumber() {
        return realmGet$printNumber();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // shiny is written last with the caller's flags, nested as its own Parcelable after the
        // seven primitive values.
        dest.writeLong(realmGet$identifier());
        dest.writeInt(realmGet$userId());
        dest.writeInt(realmGet$obtaniaId());
        dest.writeLong(realmGet$printNumber());
        dest.writeInt(realmGet$edition());
        dest.writeInt(realmGet$status());
        dest.writeFloat(realmGet$value());
        dest.writeParcelable(realmGet$shiny(), flags);
    }

    /**
     * Plain field accessors required by the Realm proxy interface. The other methods call these
     * instead of the fields, so a generated proxy can override them.
     */
    @Override
    public long realmGet$identifier() {
        return identifier;
    }

    @Override
    public void realmSet$identifier(long identifier) {
        this.identifier = identifier;
    }

    @Override
    public int realmGet$edition() {
        return edition;
    }

    @Override
    public void realmSet$edition(int edition) {
        this.edition = edition;
    }

    @Override
    public int realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$userId(int userId) {
        this.userId = userId;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public Shiny realmGet$shiny() {
        return shiny;
    }

    @Override
    public void realmSet$shiny(Shiny shiny) {
        this.shiny = shiny;
    }

    @Override
    public long realmGet$printNumber() {
        return printNumber;
    }

    @Override
    public void realmSet$printNumber(long printNumber) {
        this.printNumber = printNumber;
    }

    @Override
    public float realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(float value) {
        this.value = value;
    }

    @Override
    public int realmGet$obtaniaId() {
        return obtaniaId;
    }

    @Override
    public void realmSet$obtaniaId(int obtaniaId) {
        this.obtaniaId = obtaniaId;
    }
}
