/*
 * Displays one album slot in a RecyclerView, either an obtania or a shiny, and switches its views
 * between an owned state and a missing-number placeholder. The constructor sets the placeholder's
 * aspect ratio once and routes clicks and long presses to whichever item the last onBind call
 * stored in boundItem. The two onBind overloads each write boundItem first and then fill the
 * shared binding, so a recycled holder shows only what the latest call set. onPlacedInAlbum plays
 * a two-stage flip that rebinds the card while it is hidden, then reports completion through
 * onDonePlacing.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.animation.Animator
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.databinding.AlbumObtaniaItemBinding
import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.models.ext.getThumbnailAspectRation
import com.obtania.obtania.models.realm.ObtaniaThemeColors
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaSmallChipComponent
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.loadObtaniaThumbnailImage
import com.obtania.obtania.ui.extensions.loadShinyImageThumbnail
import com.obtania.obtania.ui.extensions.visible

class AlbumObtaniaItemViewHolder (
    private val binding: AlbumObtaniaItemBinding,
    productType: ObtaniaProductType,
    theme: ObtaniaThemeColors,
    onTouch: (item: AlbumUI) -> Unit,
    onLongPress: (item: AlbumUI) -> Unit,
    private val onDonePlacing: () -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    // Reference to bound item
    private var boundItem: AlbumUI? = null

    // Album Obtania Chip
    private val obtaniaSmallChipComponent = ObtaniaSmallChipComponent(binding.root)

    init {
        // ConstraintSet edits nothing directly: clone copies the layout's current constraints,
        // setDimensionRatio changes the copy, and applyTo writes it back, so leaving out applyTo
        // would leave the placeholder's ratio unchanged.
        val newAspectRatio = productType.getThumbnailAspectRation()
        ConstraintSet().let {
            it.clone(binding.constraintLayout)
            it.setDimensionRatio(R.id.missing_obtania_number, newAspectRatio)
            it.applyTo(binding.constraintLayout)
        }

        itemView.setOnClickListener {
            // boundItem is null before the first bind or after binding a null item, and the click
            // is then ignored.
            val item = boundItem ?: return@setOnClickListener
            onTouch(item)
        }

        itemView.setOnLongClickListener {
            // Returning true consumes the long press even when nothing is bound, so no click is
            // dispatched after it.
            val item = boundItem ?: return@setOnLongClickListener true
            onLongPress(item)
            true
        }
    }

    /**
     * Flip the card out, rebind it with the placed Obtania and flip it back in
     */
    fun onPlacedInAlbum(item: AlbumUI.AlbumObtania) {
        // Stage one waits 500 ms, then turns the card to 180 degrees and fades it out over 500 ms.
        // Its end action rebinds the new item while the card is invisible, then turns another 180
        // degrees, ending at 360, and fades back in before calling onDonePlacing.
        binding.root.animate()
            .rotationY(180f)
            .alpha(0f)
            .withEndAction {
                onBind(item)
                binding.root
                    .animate()
                    .rotationYBy(180f)
                    .alpha(1f)
                    .withEndAction { onDonePlacing() }
            }
            .setStartDelay(500)
            .setDuration(500)
            .setListener(object : Animator.AnimatorListener {
                // If the flip is cancelled, the card is still rebound and its rotation and alpha
                // are reset, so it is not left edge-on or transparent; onDonePlacing is not called
                // on this path.
                override fun onAnimationCancel(animation: Animator) {
                    onBind(item)
                    binding.root.rotationY = 0f
                    binding.root.alpha = 1f
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }
            })
            .start()
    }

    /**
     * Bind an AlbumObtania
     */
    fun onBind(item: AlbumUI.AlbumObtania?) {
        // boundItem is assigned before the null check, so a null item clears the click target but
        // leaves the views as they were.
        boundItem = item
        val obtania = item?.obtania ?: return

        val mostValuablePrint = obtania.mostValuablePrint
        if (mostValuablePrint != null)
            binding.editionTextView.text = ResourceManager.getResourceString(R.string.ordinal_pipe_hashtag_print_number,
                mostValuablePrint.edition.asOrdinalString(),
                mostValuablePrint.printNumber.asCommaString())

        // A shiny on the most valuable print takes precedence over the base obtania for the title
        // and thumbnail.
        mostValuablePrint?.shiny?.let {
            binding.titleTextView.text = it.title
            binding.imageView.loadShinyImageThumbnail(it, false)
        } ?: run {
            binding.titleTextView.text = obtania.title
            binding.imageView.loadObtaniaThumbnailImage(obtania, false)
        }
        // Alpha is reset because the shiny overload may have dimmed this recycled view to 0.25.
        binding.imageView.alpha = 1f

        // Count Prints
        if (obtania.countPrintsOwned > 1) {
            binding.countPrintsChip.text = R.string.x_N.asString(obtania.countPrintsOwned)
            binding.countPrintsChip.visible()
        }
        else binding.countPrintsChip.invisible()

        // && binds tighter than ||, so the placeholder shows when the item is pending placement on
        // tab 0, or when no prints are owned. For example, a pending item on tab 1 with 3 prints
        // takes the owned branch. This branch also hides the count chip that may have been shown
        // just above.
        if (obtania.isPendingPlacement && item.tabPosition == 0 || obtania.countPrintsOwned <= 0) {
            binding.titleTextView.maxLines = 1
            obtaniaSmallChipComponent.hideAll()
            binding.obtaniaGroup.invisible()
            binding.countPrintsChip.invisible()

            binding.missingObtaniaNumber.visible()
            binding.missingObtaniaNumber.text = obtania.positionInSet.toString()
        } else {
            binding.titleTextView.maxLines = 2
            binding.obtaniaGroup.visible()
            binding.editionTextView.visible()
            binding.missingObtaniaNumber.invisible()
            obtaniaSmallChipComponent.bind(obtania, obtania.mostValuableObtaniaPrint)
        }
    }

    /**
     * Bind a Shiny
     */
    fun onBind(item: AlbumUI.AlbumShiny?) {
        boundItem = item
        val shiny = item?.shiny ?: return
        // A shiny without a print returns here after boundItem is set, so its views are not
        // updated.
        val print = shiny.print ?: return

        // Display Shiny Chip
        obtaniaSmallChipComponent.bind(shiny)
        binding.obtaniaGroup.visible()
        binding.missingObtaniaNumber.invisible()
        binding.titleTextView.text = shiny.title
        binding.imageView.loadShinyImageThumbnail(shiny)

        // A null count is treated as 0, and an unowned shiny is shown dimmed to 0.25 with no
        // edition text.
        if ((shiny.countPrintsOwned ?: 0) > 0) {
            binding.editionTextView.visible()
            binding.editionTextView.text = ResourceManager.getResourceString(R.string.ordinal_pipe_hashtag_print_number,
                print.edition.asOrdinalString(),
                print.printNumber.asCommaString())
            binding.imageView.alpha = 1f
        } else {
            binding.editionTextView.invisible()
            binding.imageView.alpha = 0.25f
        }

        // Count Prints
        if ((shiny.countPrintsOwned ?: 0) > 1) {
            binding.countPrintsChip.text = R.string.x_N.asString(shiny.countPrintsOwned!!)
            binding.countPrintsChip.visible()
        }
        else binding.countPrintsChip.invisible()
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            productType: ObtaniaProductType,
            theme: ObtaniaThemeColors,
            onTouch: (item: AlbumUI) -> Unit,
            onLongPress: (item: AlbumUI) -> Unit,
            onDonePlacing: () -> Unit,
        ): AlbumObtaniaItemViewHolder {
            // The binding is inflated with attachToRoot false because the RecyclerView attaches
            // the item view itself.
            val binding = AlbumObtaniaItemBinding.inflate(parent.layoutInflater, parent, false)
            return AlbumObtaniaItemViewHolder(binding, productType, theme, onTouch, onLongPress, onDonePlacing)
        }
    }

}
