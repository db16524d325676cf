package com.obtania.obtania.classes.viewcontrollers.shop

import androidx.annotation.StringRes
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaOdds
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.ObtaniaSetOdds
import com.obtania.obtania.models.realm.ObtaniaThemeColors

/**
 * Each subclass is one row type of the bundle details list, and every variant carries
 * ObtaniaThemeColors so each row can be styled on its own. A `when` over this sealed class must
 * cover every variant.
 */
sealed class BundleDetailsUI {
    data class BundleRow(val themeColors: ObtaniaThemeColors, val obtaniaBundle: ObtaniaBundle): BundleDetailsUI()
    data class HeaderRow(val themeColors: ObtaniaThemeColors, @param:StringRes val titleResId: Int): BundleDetailsUI()
    data class FeatureSeparator(val themeColors: ObtaniaThemeColors): BundleDetailsUI()
    data class FeatureSetHeader(val themeColors: ObtaniaThemeColors, @param:StringRes val descriptionTextResId: Int, @param:StringRes val titleTextResId: Int): BundleDetailsUI()
    data class OddHeader(val themeColors: ObtaniaThemeColors, @param:StringRes val descriptionTextResId: Int): BundleDetailsUI()
    data class OtherSetHeader(val themeColors: ObtaniaThemeColors, @param:StringRes val descriptionTextResId: Int, @param:StringRes val titleTextResId: Int): BundleDetailsUI()

    /**
     * Because `set` is private, it is not readable from outside this class, yet it still counts in
     * the generated equals, hashCode and copy.
     */
    data class FeatureSetOdds(val themeColors: ObtaniaThemeColors, val bundle: ObtaniaBundle, private val set: ObtaniaSet): BundleDetailsUI()
    data class OtherSetOdds(val themeColors: ObtaniaThemeColors, val obtaniaSetOdds: ObtaniaSetOdds): BundleDetailsUI()
    data class FeatureObtaniaOdds(val themeColors: ObtaniaThemeColors, val bundle: ObtaniaBundle, val obtaniaOdds: ObtaniaOdds): BundleDetailsUI()
}
