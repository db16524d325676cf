/*
 * Realm-stored product line, keyed by identifier, that Gson fills from short JSON keys and Android
 * carries as a Parcelable. The Parcel constructor reads identifier, title, sortOrder and imageName
 * in the same order writeToParcel writes them. Each field is reached through its
 * realmGet$/realmSet$ accessor, so a proxy subclass can override access.
 */
package com.obtania.obtania.models.realm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_obtania_obtania_models_realm_ProductLineRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.PrimaryKey;

public class ProductLine extends RealmObject implements Parcelable,
        com_obtania_obtania_models_realm_ProductLineRealmProxyInterface {

    /**
     * Primary key, and the only field equals looks at.
     */
    @SerializedName("id")
    @PrimaryKey
    public int identifier;
    @SerializedName("t")
    public String title;
    @SerializedName("n")
    public int sortOrder;
    @SerializedName("img")
    public String imageName;


    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        // The check uses instanceof rather than comparing classes, so a proxy subclass and a plain
        // object with the same identifier compare equal; title, sortOrder and imageName are
        // ignored.
        if (!(o instanceof ProductLine)) return false;

        ProductLine p = (ProductLine) o;

        return p.realmGet$identifier() == realmGet$identifier();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor exactly. Swapping the two int writes or the
        // two String writes would silently swap those values on the reading side.
        dest.writeInt(this.realmGet$identifier());
        dest.writeString(this.realmGet$title());
        dest.writeInt(this.realmGet$sortOrder());
        dest.writeString(this.realmGet$imageName());
    }

    /**
     * No field gets a default here, so title and imageName stay null and the ints stay 0 until
     * Gson, Realm or a caller sets them.
     */
    public ProductLine() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    protected ProductLine(Parcel in) {
        // Context injection happens before any accessor call, as in the no-argument constructor.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$identifier(in.readInt());
        this.realmSet$title(in.readString());
        this.realmSet$sortOrder(in.readInt());
        this.realmSet$imageName(in.readString());
    }

    public static final Parcelable.Creator<ProductLine> CREATOR = new Parcelable.Creator<ProductLine>() {
        @Override
        public ProductLine createFromParcel(Parcel source) {
            return new ProductLine(source);
        }

        @Override
        public ProductLine[] newArray(int size) {
            return new ProductLine[size];
        }
    };

    @Override
    public int realmGet$identifier() {
        return identifier;
    }

    @Override
    public void realmSet$identifier(int identifier) {
        this.identifier = identifier;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public int realmGet$sortOrder() {
        return sortOrder;
    }

    @Override
    public void realmSet$sortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public String realmGet$imageName() {
        return imageName;
    }

    @Override
    public void realmSet$imageName(String imageName) {
        this.imageName = imageName;
    }
}
