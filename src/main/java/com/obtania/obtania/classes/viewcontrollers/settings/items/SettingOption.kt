/*
 * Describes one settings row: its title, optional description, heart and check flags, a payload
 * item and the touch listener that receives it. Its equality is stricter than a data class would
 * give, and its hash uses only the title.
 */
package com.obtania.obtania.classes.viewcontrollers.settings.items

import com.obtania.obtania.classes.viewcontrollers.settings.SettingOptionTouchListener

import io.realm.RealmModel
import io.realm.kotlin.isManaged

class SettingOption<T>(
    val title: String,
    val description: String? = null,
    val showHeart: Boolean = false,
    val item: T? = null,
    val checkable: Boolean = false,
    var checked: Boolean = false,
    val enabled: Boolean = true,
    val touchListener: SettingOptionTouchListener<T>? = null
) {
    // Options holding a managed Realm object never compare equal
    override fun equals(other: Any?): Boolean {
        // True when the other object is an option whose item is a Realm object still attached to a
        // Realm.
        val detectedManagedRealmObject = (other is SettingOption<*>
                && other.item is RealmModel
                && (other.item as RealmModel).isManaged())
        val isManagedPrev = (item is RealmModel && (item as RealmModel).isManaged())

        // This returns false even when other is this same instance. Otherwise Any.equals applies,
        // which is reference identity, so separate options with identical fields are unequal.
        if (detectedManagedRealmObject || isManagedPrev)
            return false
        else
            return super.equals(other)
    }

    /**
     * Equal options are always the same instance and so share a title hash, which keeps hashCode
     * consistent with equals.
     */
    override fun hashCode(): Int {
        return title.hashCode()
    }

    override fun toString(): String {
        return "SettingOption(title=$title, description=$description, showHeart=$showHeart, item=$item, checkable=$checkable, checked=$checked, enabled=$enabled, touchListener=$touchListener)"
    }
}
