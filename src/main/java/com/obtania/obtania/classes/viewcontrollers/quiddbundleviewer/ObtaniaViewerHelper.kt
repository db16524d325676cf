/*
 * Opens the right viewer for obtanias and prints based on product type. Figure items go to a 3D
 * viewer, either an activity or a figure collection dialog, and every other type goes to a 2D
 * dialog fragment. Only the first item of a list decides that type. The collection methods pack
 * identifiers into an ObtaniaViewerData subclass, choosing the set or single variant from isSet,
 * and the print overload sends obtanias with a GLB object to ObtaniaGlbActivity instead.
 * startBundlePurchaseViewer also turns an optional SparseIntArray of print quantities into
 * PrintCounts, hands it to PrintCounts.updatePrintCounts and passes its identifier on.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import android.content.Context
import android.util.SparseIntArray

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.glb.Obtania3DModelViewerActivity
import com.obtania.obtania.classes.viewcontrollers.glb.ObtaniaGlbActivity
import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.models.realm.PrintCount
import com.obtania.obtania.models.realm.PrintCounts
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaPrint

import io.realm.RealmList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This is a place where we centralize the initiation of any Obtania viewing i.e Figures, Classic, Set etc
 */
object ObtaniaViewerHelper {

    fun startBundlePurchaseViewer(
        userId: Int,
        prints: List<ObtaniaPrint>,
        hasShiny: Boolean = false,
        bundle: ObtaniaBundle,
        array: SparseIntArray? = null
    ) {
        // When this returns null, the ?. chain skips the launch and no viewer opens.
        val currentVisibleActivity = ApplicationActivityHolder.getMostRecentlyResumedActivity()

        // The coroutine runs on Dispatchers.Default inside the activity's lifecycleScope, so it is
        // cancelled if that lifecycle is destroyed first.
        currentVisibleActivity?.lifecycleScope?.launch(Dispatchers.Default) {
            val printCounts = array?.toPrintCounts()
            // updatePrintCounts finishes before either viewer starts, and the identifier is null
            // when no array was given.
            val printCountId = if (printCounts != null) {
                PrintCounts.updatePrintCounts(printCounts)
                printCounts.identifier
            } else {
                null
            }
            // An empty prints list gives false here, so it still opens the 2D viewer, with an
            // empty list.
            val isFigure = prints.firstOrNull()?.productType == ObtaniaProductType.Figure
            if (isFigure) {
                Obtania3DModelViewerActivity.startPurchaseBundleViewerInstance(
                    currentVisibleActivity,
                    userId,
                    bundle.obtaniaSetIdentifier,
                    prints,
                    printCountId,
                    hasShiny
                )
            } else {
                Obtania2DViewerDialogFragment.startPurchaseBundleViewerInstance(
                    userId,
                    bundle.obtaniaSetIdentifier,
                    prints,
                    printCountId,
                    hasShiny
                )
            }
        }
    }

    /**
     * The default manager is read at call time from the most recently resumed base activity and
     * can be null; it is passed on as-is.
     */
    fun startCollectionObtaniaViewerInstance(
        userId: Int,
        quidds: List<Obtania>,
        index: Int = 0,
        manager: FragmentManager? = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()?.fragmentManager,
        isSelectable: Boolean = false,
        isSet: Boolean = false
    ) {
        // An empty list opens nothing. The set id and product type come from the first obtania only.
        val obtania = quidds.firstOrNull()
        if (obtania != null) {
            // Both branches collect the identifiers in list order; only the subclass differs, and
            // the viewers use it to tell set views from single views.
            val data = if (isSet) {
                val setId = quidds.first().obtaniaSetIdentifier
                val obtaniaIds = quidds.map { it.identifier }.toIntArray()
                ObtaniaViewerData.ObtaniaSetViewer(userId, setId, obtaniaIds)
            } else {
                val setId = quidds.first().obtaniaSetIdentifier
                val obtaniaIds = quidds.map { it.identifier }.toIntArray()
                ObtaniaViewerData.ObtaniaViewer(userId, setId, obtaniaIds)
            }
            val isFigure = obtania.productType == ObtaniaProductType.Figure
            if (isFigure) {
                ObtaniaFigureCollectionViewerDialogFragment.startMe(
                    data,
                    index,
                    manager,
                    isSelectable
                )
            } else {
                Obtania2DCollectionViewerDialogFragment.startMe(
                    data,
                    index,
                    manager,
                    isSelectable
                )
            }
        }
    }

    /**
     * A null print opens nothing. The Figure branch starts an activity from context and ignores
     * manager, while the 2D branch uses manager. A print without an obtania gets set id -1.
     */
    fun startListingPurchaseViewer(
        context: Context,
        print: ObtaniaPrint?,
        manager: FragmentManager? = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()?.fragmentManager
    ) {
        print?.let {
            val isFigure = it.productType == ObtaniaProductType.Figure
            if (isFigure) {
                Obtania3DModelViewerActivity.startPurchaseBundleViewerInstance(
                    context,
                    it.userId,
                    it.obtania?.obtaniaSetIdentifier ?: -1,
                    listOf(it),
                    hasShiny = it.isShiny
                )
            } else {
                Obtania2DViewerDialogFragment.startPurchaseBundleViewerInstance(
                    print.userId,
                    print.obtania?.obtaniaSetIdentifier ?: -1,
                    listOf(it),
                    hasShiny = it.isShiny,
                    manager = manager
                )
            }
        }
    }

    /**
     * Each key/value pair becomes one PrintCount in SparseIntArray's ascending key order; for
     * example {5→2, 9→1} yields PrintCount(5, 2) then PrintCount(9, 1), and an empty array yields
     * an empty list.
     */
    fun SparseIntArray.toPrintCounts(): PrintCounts {
        val sizeOfArray = size()
        val printCounts = RealmList<PrintCount>()
        for (position in 0 until sizeOfArray) {
            val printId = keyAt(position)
            val printQuantity = valueAt(position)
            printCounts.add(PrintCount(printId, printQuantity))
        }
        return PrintCounts(printCounts = printCounts)
    }


    fun startCollectionPrintViewerInstance(
        userId: Int,
        setId: Int,
        prints: List<ObtaniaPrint>,
        index: Int,
        manager: FragmentManager?,
        isSelectable: Boolean,
        isSet: Boolean,
    ) {
        // Returns before building any data when prints is empty; the first print's type also
        // decides the viewer for the whole list.
        val type = prints.firstOrNull()?.productType ?: return
        val data = if (isSet) {
            val printIds = prints.map { it.identifier }.toLongArray()
            ObtaniaViewerData.PrintSetViewer(userId, setId, printIds)
        } else {
            val printIds = prints.map { it.identifier }.toLongArray()
            ObtaniaViewerData.PrintViewer(userId, setId, printIds)
        }

        val isFigure = type == ObtaniaProductType.Figure
        if (isFigure) {
            ObtaniaFigureCollectionViewerDialogFragment.startMe(data, index, manager, isSelectable)
        } else {
            Obtania2DCollectionViewerDialogFragment.startMe(data, index, manager, isSelectable)
        }
    }

    /**
     * Opens a single print: a GLB object takes priority and ignores fragmentManager and
     * usePosition, and otherwise the print goes to the list overload above.
     */
    fun startCollectionPrintViewerInstance(
        context: Context,
        fragmentManager: FragmentManager,
        print: ObtaniaPrint,
        obtania: Obtania,
        usePosition: Boolean
    ) {
        if (obtania.glbObject != null) {
            ObtaniaGlbActivity.startMe(context, print, obtania)

        } else {
            // positionInSet is treated as 1-based, so the 3rd obtania in a set gives index 2. The
            // single print is shown as a set view and is not selectable.
            val position = if (usePosition) obtania.positionInSet - 1 else 0
            ObtaniaViewerHelper.startCollectionPrintViewerInstance(
                print.userId,
                obtania.obtaniaSetIdentifier,
                listOf(print),
                position,
                fragmentManager,
                false,
                true
            )
        }
    }
}
