/*
 * Pairs a shelfie's post data with its slot configuration so both can pass through a Parcel.
 * writeToParcel writes the post data, then the slot count, then each slot. createFromParcel reads
 * them back in that exact order, so the two methods must change together.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfie

import android.os.Parcel
import android.os.Parcelable
import com.obtania.obtania.models.data.ShelfiePostData
import com.obtania.obtania.models.data.ShelfieSlot

class ShelfieSaveStateData(
	private val postData: ShelfiePostData,
	private val configuration: List<ShelfieSlot>,
) : Parcelable {

	fun getConfiguration(): List<ShelfieSlot> = configuration

	fun getPostData(): ShelfiePostData = postData

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeParcelable(postData, flags)
		parcel.writeInt(configuration.size)
		configuration.forEach {
			parcel.writeParcelable(it, flags)
		}
	}

	override fun describeContents() = 0

	companion object CREATOR : Parcelable.Creator<ShelfieSaveStateData> {
		/**
		 * The suppression covers the cast of the nullable-element list to List<ShelfieSlot> below.
		 */
		@Suppress("UNCHECKED_CAST")
		override fun createFromParcel(parcel: Parcel): ShelfieSaveStateData {
			// This class's class loader is used so the app's Parcelable types resolve. The !!
			// throws if no post data was written.
			val postData: ShelfiePostData = parcel.readParcelable(ShelfieSaveStateData::class.java.classLoader)!!
			val configSize = parcel.readInt()
			// Sized from the count written before the slots, so no resizing happens while reading.
			val configuration = ArrayList<ShelfieSlot?>(configSize)
			for (i in 0 until configSize) {
				configuration.add(parcel.readParcelable(ShelfieSaveStateData::class.java.classLoader))
			}
			return ShelfieSaveStateData(postData, configuration as List<ShelfieSlot>)
		}

		override fun newArray(size: Int): Array<ShelfieSaveStateData?> {
			return arrayOfNulls(size)
		}
	}
}
