/*
 * Provides the sealed base for checklist detail rows. Each row supplies a layout resource, a Long
 * id and a nest level. From the nest level the base derives text sizes and start and end margins,
 * so deeper rows render smaller and more indented. Subtypes are the main header, a placeholder
 * singleton and the rows in ChecklistDetailsItem. Callers narrow a row with getConvertedData
 * before binding it.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.dpToPx
import com.obtania.obtania.models.data.ChecklistItem

sealed class ChecklistDetailsUI {
    abstract val layoutResId: Int
    abstract val id: Long
    abstract val nestLevel: Int
    open val marginStartStep: Float = 12f
    private val imageSizeStep = 10f
    open val marginEndStep: Float = 4f
    open val textStep: Float = 2f
    open val isVisible: Boolean
        get() = true

    /**
     * Shrinks by textStep per level: at nest level 2 it is 12 - 2*2 = 8.
     */
    val suggestedSubTextSize: Float
        get() = 12f - textStep * nestLevel

    /**
     * At nest level 2 it is 14 - 2*2 = 10. It reaches zero at level 7.
     */
    val suggestedTextSize: Float
        get() = 14f - textStep * nestLevel

    // Indents the view by one margin step per nest level
    open fun nestToLayout(context: Context, view: View) {
        // For nest level 2 this is 24dp start and 8dp end, converted to pixels and truncated to
        // Int.
        val marginStart = (marginStartStep * nestLevel).dpToPx(context).toInt()
        val marginEnd = (marginEndStep * nestLevel).dpToPx(context).toInt()
        // The view must already carry MarginLayoutParams, otherwise this cast throws.
        view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            this.marginStart = marginStart
            this.marginEnd = marginEnd
        }
    }

    /**
     * Unchecked because of type erasure: a wrong T does not fail here but where the caller uses
     * the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : ChecklistDetailsUI> getConvertedData() : T {
        return this as T
    }

    data class ChecklistDetailsMainHeader(
            val title: String?,
            val subTitle: String?,
            val releaseText: String?,
            val descriptionText: String?,
            val checklistStatusText1: String?,
            val timestampExpired: Long?,
            val presentTextViewBackgroundResource: Int?,
            val presentTextViewBackgroundTint: Int?,
            val progressBarProgress: Int,
            val checklistHeaderTextSpecs: ChecklistHeaderTextSpecs?,
            val isRecollectChecklist: Boolean,
            val checklistItem: ChecklistItem,
            override val nestLevel: Int
    ) : ChecklistDetailsUI() {
        override val layoutResId = R.layout.checklist_details_item_header
        override val id: Long = checklistItem.id.toLong()

        /**
         * Equality covers only the release text, status text, text specs, expiry timestamp,
         * present-view background resource and tint, and progress. Title, subtitle, description,
         * recollect flag, checklist item and nest level are not compared.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other?.javaClass != javaClass) return false

            other as ChecklistDetailsMainHeader

            if (releaseText != other.releaseText) return false
            if (checklistStatusText1 != other.checklistStatusText1) return false
            if (checklistHeaderTextSpecs != other.checklistHeaderTextSpecs) return false
            if (timestampExpired != other.timestampExpired) return false
            if (presentTextViewBackgroundResource != other.presentTextViewBackgroundResource) return false
            if (presentTextViewBackgroundTint != other.presentTextViewBackgroundTint) return false
            if (progressBarProgress != other.progressBarProgress) return false

            return true
        }

        /**
         * Uses exactly the fields compared in equals, so equal headers hash alike.
         */
        override fun hashCode(): Int {
            var result = releaseText?.hashCode() ?: 0
            result = 31 * result + (checklistStatusText1?.hashCode() ?: 0)
            result = 31 * result + (timestampExpired?.hashCode() ?: 0)
            result = 31 * result + (presentTextViewBackgroundResource ?: 0)
            result = 31 * result + (presentTextViewBackgroundTint ?: 0)
            result = 31 * result + progressBarProgress
            result = 31 * result + (checklistHeaderTextSpecs?.hashCode() ?: 0)
            return result
        }

    }

    /**
     * A single shared placeholder row at nest level 0, so it gets no indentation and full text
     * sizes.
     */
    object ChecklistItemPlaceholder : ChecklistDetailsUI() {
        override val layoutResId = R.layout.checklist_item_placeholder
        /**
         * Uses the singleton's own hash code, which stays the same for the life of the process.
         */
        override val id: Long = hashCode().toLong()
        override val nestLevel = 0
    }
}
