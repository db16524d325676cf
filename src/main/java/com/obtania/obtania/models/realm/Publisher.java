/*
 * Realm-stored publisher record, keyed by identifier. It holds a title, text, light and dark logo
 * image names, and background and text colours, both as hex strings and as ints. Gson fills the
 * annotated fields from short JSON keys, and Android passes the object as a Parcelable whose nine
 * values are written and read in one fixed order. equals and hashCode both depend on the
 * identifier alone, so sets and maps treat publishers with the same id as one.
 */
package com.obtania.obtania.models.realm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_obtania_obtania_models_realm_PublisherRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.PrimaryKey;

@SuppressWarnings("unused")
public class Publisher extends RealmObject implements Cloneable, Parcelable,
        com_obtania_obtania_models_realm_PublisherRealmProxyInterface {

    public Publisher() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Primary key, and the only value that equals and hashCode use.
     */
    @SerializedName("id")
    @PrimaryKey
    public int identifier;
    @SerializedName("t")
    public String title;
    @SerializedName("txt")
    public String text;
    @SerializedName("img-logo-l")
    public String imageNameLogoLight;
    @SerializedName("img-logo-d")
    public String imageNameLogoDark;
    /**
     * Hex colour strings as delivered in JSON. The int colour fields below are stored separately,
     * and nothing in this class converts one form into the other.
     */
    @SerializedName("color-bg")
    public String colorBackgroundHex;
    @SerializedName("color-txt")
    public String colorTextHex;
    int colorBackground;
    int colorText;

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof Publisher)) {
            return false;
        }

        Publisher p = (Publisher) o;

        // Publishers are equal when identifiers match, whatever their titles, logos or colours.
        // hashCode is derived from the identifier alone as well.
        if (p.realmGet$identifier() != realmGet$identifier()) {
            return false;
        }

        return true;
    }

    /**
     * Returning the identifier keeps hashCode consistent with equals. For example, two publishers
     * with identifier 7 but different titles get the same hash and compare equal.
     */
    @Override
    public int hashCode() {
        return realmGet$identifier();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes identifier, then six strings, then the two int colours; the Parcel constructor
        // reads exactly this sequence.
        dest.writeInt(this.realmGet$identifier());
        dest.writeString(this.realmGet$title());
        dest.writeString(this.realmGet$text());
        dest.writeString(this.realmGet$imageNameLogoLight());
        dest.writeString(this.realmGet$imageNameLogoDark());
        dest.writeString(this.realmGet$colorBackgroundHex());
        dest.writeString(this.realmGet$colorTextHex());
        dest.writeInt(this.realmGet$colorBackground());
        dest.writeInt(this.realmGet$colorText());
    }

    protected Publisher(Parcel in) {
        // Inject the context first, then read fields back in the order writeToParcel wrote them. A
        // mismatch would shift every later string into the wrong field.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$identifier(in.readInt());
        this.realmSet$title(in.readString());
        this.realmSet$text(in.readString());
        this.realmSet$imageNameLogoLight(in.readString());
        this.realmSet$imageNameLogoDark(in.readString());
        this.realmSet$colorBackgroundHex(in.readString());
        this.realmSet$colorTextHex(in.readString());
        this.realmSet$colorBackground(in.readInt());
        this.realmSet$colorText(in.readInt());
    }

    public static final Parcelable.Creator<Publisher> CREATOR = new Parcelable.Creator<Publisher>() {
        @Override
        public Publisher createFromParcel(Parcel source) {
            return new Publisher(source);
        }

        @Override
        public Publisher[] newArray(int size) {
            return new Publisher[size];
        }
    };

    /**
     * Plain accessors implementing the Realm proxy interface. Every method above goes through them
     * rather than the fields.
     */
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
    public String realmGet$imageNameLogoLight() {
        return imageNameLogoLight;
    }

    @Override
    public void realmSet$imageNameLogoLight(String imageNameLogoLight) {
        this.imageNameLogoLight = imageNameLogoLight;
    }

    @Override
    public String realmGet$imageNameLogoDark() {
        return imageNameLogoDark;
    }

    @Override
    public void realmSet$imageNameLogoDark(String imageNameLogoDark) {
        this.imageNameLogoDark = imageNameLogoDark;
    }

    @Override
    public String realmGet$colorBackgroundHex() {
        return colorBackgroundHex;
    }

    @Override
    public void realmSet$colorBackgroundHex(String colorBackgroundHex) {
        this.colorBackgroundHex = colorBackgroundHex;
    }

    @Override
    public String realmGet$colorTextHex() {
        return colorTextHex;
    }

    @Override
    public void realmSet$colorTextHex(String colorTextHex) {
        this.colorTextHex = colorTextHex;
    }

    @Override
    public int realmGet$colorBackground() {
        return colorBackground;
    }

    @Override
    public void realmSet$colorBackground(int colorBackground) {
        this.colorBackground = colorBackground;
    }

    @Override
    public int realmGet$colorText() {
        return colorText;
    }

    @Override
    public void realmSet$colorText(int colorText) {
        this.colorText = colorText;
    }
}
