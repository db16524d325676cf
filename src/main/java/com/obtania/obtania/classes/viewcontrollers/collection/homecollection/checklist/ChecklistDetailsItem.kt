/*
 * Defines the checklist detail rows that sit under an optional header: a divider, a single
 * obtania, an obtania taken from a set by position, and a direct-purchase bundle. Each row gives
 * the ChecklistDetailsUI base its layout, a Long id and a nest level. Each row hides itself when
 * its header is collapsed or hidden. The private constructor means only the nested data classes
 * can subclass it.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import com.obtania.obtania.R
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaSet

/**
 * Adds an optional header to the base row contract, and visibility follows from that header.
 */
abstract class ChecklistDetailsItem private constructor() : ChecklistDetailsUI() {
    abstract val header: ChecklistDetailsHeader?
    override val isVisible: Boolean
        get() {
            // Copied to a local because the open abstract property cannot be smart-cast after the
            // null check.
            val theHeader = header
            // With no header the row always shows. Otherwise the header must be both expanded and
            // itself visible.
            return theHeader == null || (theHeader.isExpanded && theHeader.isVisible)
        }

    data class ChecklistDivider(val textResId: Int, override val nestLevel: Int, override val header: ChecklistDetailsHeader?) : ChecklistDetailsItem() {
        override val layoutResId = R.layout.checklist_rule_divider
        /**
         * The id comes straight from the text resource id.
         */
        override val id = textResId.toLong()

    }

    data class ChecklistObtaniaItem(
            val obtania: Obtania,
            override val header: ChecklistDetailsHeader?,
            override val nestLevel: Int
    ) : ChecklistDetailsItem() {
        override val layoutResId = R.layout.checklist_obtania_item
        override val id: Long = obtania.identifier.toLong()
    }

    data class ChecklistSetObtaniaItem(val obtaniaSet: ObtaniaSet, val position: Int, override val header: ChecklistDetailsHeader?, override val nestLevel: Int) : ChecklistDetailsItem() {
        override val layoutResId = R.layout.checklist_obtania_set_obtania
        // Falls back to -1 when the set has no obtania list
        override val id: Long = getObtania()?.identifier?.toLong() ?: -1L

        fun getObtania(): Obtania? {
            // A null obtania list gives null. Otherwise, position must be a valid index into that
            // list.
            return obtaniaSet.quidds?.get(position)
        }

        /**
         * Compares the obtania currently at this position in each set, plus position, header, nest
         * level and id. The set objects themselves are never compared.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other?.javaClass != javaClass) return false

            other as ChecklistSetObtaniaItem

            // The obtania is looked up again from the set at this position, not taken from a stored
            // reference.
            if (getObtania() != other.getObtania()) return false
            if (position != other.position) return false
            if (header != other.header) return false
            if (nestLevel != other.nestLevel) return false
            if (id != other.id) return false

            return true
        }

        override fun hashCode(): Int {
            // Hashes the same fields that equals compares, plus layoutResId, which is fixed for
            // this class, so equal items hash alike.
            var result = getObtania()?.hashCode() ?: 0
            result = 31 * result + position
            result = 31 * result + (header?.hashCode() ?: 0)
            result = 31 * result + nestLevel
            result = 31 * result + layoutResId
            result = 31 * result + id.hashCode()
            return result
        }
    }

    /**
     * Because isChecked is part of data equality, toggling it makes the old and new items unequal
     * even though the id stays the bundle identifier.
     */
    data class ChecklistDirectPurchaseItem(val bundle: ObtaniaBundle, val isChecked: Boolean, override val header: ChecklistDetailsHeader?, override val nestLevel: Int) : ChecklistDetailsItem() {
        override val layoutResId = R.layout.checklist_direct_purchase_item
        override val id: Long = bundle.identifier
    }
}
