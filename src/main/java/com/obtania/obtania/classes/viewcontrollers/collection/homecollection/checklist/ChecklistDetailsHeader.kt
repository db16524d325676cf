/*
 * Header rows for the checklist details list, linked to a parent header that controls whether they
 * show. A header with no parent is always visible, and any other header is visible only while its
 * parent is expanded; headers start expanded. The generic header compares its display fields for
 * equality and derives its id from a hash that leaves out count.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import com.obtania.obtania.R

sealed class ChecklistDetailsHeader : ChecklistDetailsUI() {
    /**
     * Null marks a top-level header.
     */
    abstract val parentHeader: ChecklistDetailsHeader?

    var isExpanded: Boolean = true

    override val isVisible: Boolean
        get() {
            // Checks only the direct parent's flag, not any ancestors above it.
            return parentHeader?.isExpanded ?: true
        }

    class ChecklistGenericHeader(
        val titleResId: Int,
        val imageResId: Int?,
        val count: Int,
        val countTotal: Int,
        override val nestLevel: Int,
        override val parentHeader: ChecklistDetailsHeader?,
        val imageFileName: String? = null,
        val title: String? = null
    ) : ChecklistDetailsHeader() {

        override val id: Long
            get() = hashCode().toLong()

        override val layoutResId: Int
            get() = R.layout.checklist_details_generic_header

        override fun toString(): String {
            return "ChecklistGenericHeader(titleResId=$titleResId, imageResId=$imageResId, count=$count, countTotal=$countTotal, nestLevel=$nestLevel, parentHeader=$parentHeader, imageFileName=$imageFileName, title=$title)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ChecklistGenericHeader

            // parentHeader and isExpanded are not compared, so matching headers under different
            // parents are equal.
            if (titleResId != other.titleResId) return false
            if (imageResId != other.imageResId) return false
            if (count != other.count) return false
            if (countTotal != other.countTotal) return false
            if (nestLevel != other.nestLevel) return false
            if (imageFileName != other.imageFileName) return false
            if (title != other.title) return false
            if (layoutResId != other.layoutResId) return false

            return true
        }

        // count is not part of the hash
        override fun hashCode(): Int {
            // Every hashed field is also compared in equals, so equal headers always get equal
            // hashes and ids.
            var result = titleResId
            result = 31 * result + (imageResId ?: 0)
            result = 31 * result + countTotal
            result = 31 * result + nestLevel
            result = 31 * result + (imageFileName?.hashCode() ?: 0)
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + layoutResId
            return result
        }

    }
}
