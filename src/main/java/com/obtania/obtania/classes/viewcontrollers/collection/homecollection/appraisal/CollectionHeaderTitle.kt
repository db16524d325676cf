/*
 * Wraps a header title's string resource id; equality and hashing follow that id.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.appraisal

import androidx.annotation.StringRes

data class CollectionHeaderTitle(@StringRes val titleResId: Int)
