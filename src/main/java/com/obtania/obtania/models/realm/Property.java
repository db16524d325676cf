/*
 * Realm-stored property with an identifier, title, text and image name, filled by Gson from short
 * JSON keys and passed around as a Parcelable. It declares no primary key. Its fields are
 * package-private or protected, so code outside the package reaches them through the
 * realmGet$/realmSet$ accessors.
 */
package com.obtania.obtania.models.realm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_obtania_obtania_models_realm_PropertyRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Property extends RealmObject implements Parcelable,
        com_obtania_obtania_models_realm_PropertyRealmProxyInterface {

    @SerializedName("id")
    int identifier;
    @SerializedName("t")
    protected String title;
    @SerializedName("txt")
    String text;
    @SerializedName("img-t")
    String imageName;

    public Property() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // title starts as an empty string and identifier as 0 until Gson or a caller overwrites
        // them.
        realmSet$title("");
        realmSet$identifier(0);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        // Only the identifier decides equality. Two properties that both still hold the default
        // identifier 0 are equal, whatever their text.
        if (!(o instanceof Property)) {
            return false;
        }

        Property property1 = (Property) o;

        if (property1.realmGet$identifier() != realmGet$identifier()) {
            return false;
        }

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // title is written first and identifier second, and the Parcel constructor reads them back
        // in this same order.
        dest.writeString(this.realmGet$title());
        dest.writeInt(this.realmGet$identifier());
        dest.writeString(this.realmGet$text());
        dest.writeString(this.realmGet$imageName());
    }

    protected Property(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The parcel values overwrite these defaults straight away, so a null title written to the
        // parcel comes back as null rather than as the empty string.
        realmSet$title("");
        realmSet$identifier(0);
        this.realmSet$title(in.readString());
        this.realmSet$identifier(in.readInt());
        this.realmSet$text(in.readString());
        this.realmSet$imageName(in.readString());
    }

    public static final Parcelable.Creator<Property> CREATOR = new Parcelable.Creator<Property>() {
        @Override
        public Property createFromParcel(Parcel source) {
            return new Property(source);
        }

        @Override
        public Property[] newArray(int size) {
            return new Property[size];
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
    public String realmGet$text() {
        return text;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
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
