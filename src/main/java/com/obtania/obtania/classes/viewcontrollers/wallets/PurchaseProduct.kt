/*
 * Wraps the item the user is about to pay for, either a bundle or a single in-app product, so that
 * it can be passed between screens as a Parcelable. Each subclass writes only its wrapped model.
 * Its CREATOR reads that model back with the subclass's class loader, and the !! throws if the
 * result is null. The base class writes a single int marker; its creator reads that int, discards
 * it and returns a plain PurchaseProduct that wraps nothing.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.os.Parcel
import android.os.Parcelable

import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.models.realm.ObtaniaBundle

open class PurchaseProduct: Parcelable {
    data class Bundle(val bundle: ObtaniaBundle) : PurchaseProduct() {
        override fun writeToParcel(out: android.os.Parcel, flags: Int) {
            out.writeParcelable(bundle, flags)
        }

        /**
         * Declared as a companion named CREATOR so that Android's parcel machinery can find the
         * creator on the Bundle class itself.
         */
        companion object CREATOR : Parcelable.Creator<PurchaseProduct.Bundle> {
            override fun createFromParcel(parcel: android.os.Parcel): PurchaseProduct.Bundle {
                return PurchaseProduct.Bundle(
                    parcel.readParcelable<com.obtania.obtania.models.realm.ObtaniaBundle>(
                        PurchaseProduct.Bundle::class.java.getClassLoader()
                    )!!
                )
            }

            override fun newArray(size: Int): Array<PurchaseProduct.Bundle?> {
                return arrayOfNulls(size)
            }
        }

    }

    data class Product(val inAppProduct: InAppProduct) : PurchaseProduct() {
        override fun writeToParcel(out: android.os.Parcel, flags: Int) {
            out.writeParcelable(inAppProduct, flags)
        }

        /**
         * Mirrors the Bundle creator, reading an InAppProduct instead of an ObtaniaBundle.
         */
        companion object CREATOR : Parcelable.Creator<PurchaseProduct.Product> {
            override fun createFromParcel(parcel: android.os.Parcel): PurchaseProduct.Product {
                return PurchaseProduct.Product(
                    parcel.readParcelable<com.obtania.obtania.models.realm.InAppProduct>(
                        PurchaseProduct.Product::class.java.getClassLoader()
                    )!!
                )
            }

            override fun newArray(size: Int): Array<PurchaseProduct.Product?> {
                return arrayOfNulls(size)
            }
        }

    }


    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        out.writeInt(1)
    }

    /**
     * Returns 0, meaning no file descriptors or other special contents are declared.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PurchaseProduct> {
        override fun createFromParcel(parcel: android.os.Parcel): PurchaseProduct {
            parcel.readInt()
            return PurchaseProduct()
        }

        override fun newArray(size: Int): Array<PurchaseProduct?> {
            return arrayOfNulls(size)
        }
    }
}
