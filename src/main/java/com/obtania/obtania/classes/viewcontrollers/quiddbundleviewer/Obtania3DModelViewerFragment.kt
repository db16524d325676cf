/*
 * Shows one or more owned prints as a 3D model, using either a QMF renderer on a GL surface or a
 * GLB renderer on a texture view, and lets the user step between the prints. Print ids and flags
 * come from the fragment arguments and are passed to ObtaniaFigureDialogViewModel, whose LiveData
 * then drive the UI: the current print fills the text fields, the model data picks the renderer,
 * the swipe flags show the arrow buttons, and the flourish data plays a GIF and sound. Both
 * renderer helpers are created in onCreateView, and the pause, resume and destroy callbacks are
 * forwarded to the GLB helper. On destroy, the fragment also notifies a set-details host and may
 * show the wishlist dialog.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.obtania.glb.ar.ObtaniaArActivity
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootFragment
import com.obtania.obtania.classes.viewcontrollers.glb.ObtaniaGlbViewerHelper
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsActivity
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.MultiplePrintViewerBottomDialogFragment
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.MultiplePrintViewerViewModel
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.databinding.ObtaniaViewerDialogFragmentBinding
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaLargeChipComponent
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.SoundUtils
import com.obtania.obtania.ui.extensions.animateAlphaVisibility
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.ui.extensions.visibleIf
import kotlinx.coroutines.delay

class Obtania3DModelViewerFragment : ObtaniaRootFragment(), BundlePurchaseSharedLogic {
	companion object {
		/**
		 * The extras must hold a PRINTS_IDS long array, or onCreateView throws
		 * IllegalStateException.
		 */
		fun newInstance(extras: Bundle): Fragment {
			return Obtania3DModelViewerFragment().apply {
				arguments = extras
			}
		}

		/**
		 * The companion's init block runs once, when the class is first initialized, so
		 * ObtaniaGlbViewerHelper.init() runs before any instance builds its own helper, and is not
		 * run again for later fragments.
		 */
		init {
			ObtaniaGlbViewerHelper.init()
		}
	}

	/**
	 * These lateinit fields are assigned only in onCreateView. They are also used by onPause,
	 * onResume and onDestroy, so those callbacks rely on the view having been created first.
	 */
	private lateinit var binding: ObtaniaViewerDialogFragmentBinding
	private lateinit var largeChipComponent: ObtaniaLargeChipComponent
	private lateinit var obtaniaGlbViewerHelper: ObtaniaGlbViewerHelper
	private lateinit var obtaniaQmfViewerHelper: ObtaniaQmfViewerHelper

	/**
	 * Both view models are obtained with viewModels(), so they belong to this fragment and keep
	 * their state across configuration changes.
	 */
	private val obtaniaFigureDialogViewModel: ObtaniaFigureDialogViewModel by viewModels()
	private val multiplePrintViewModel: MultiplePrintViewerViewModel by viewModels()
	/**
	 * Holds the latest value from getHasCompletedWish. It is read only in onDestroy, to decide
	 * whether the wishlist dialog is shown.
	 */
	private var showWishDialog: Boolean = false

	/**
	 * A shiny print uses the shiny title and shows the shimmer container. Otherwise it uses the
	 * base obtania title and hides the shimmer, so a reused view never keeps the previous print's
	 * shimmer.
	 */
	private fun bindPrint(print: ObtaniaPrint) {
		if (print.isShiny()) {
			binding.obtaniaTitleTextview.text = print.shiny.title
			binding.printsShimmerViewContainer.visible()
		} else {
			binding.obtaniaTitleTextview.text = print.obtania.title
			binding.printsShimmerViewContainer.gone()
		}
		largeChipComponent.bind(print)
		binding.obtaniaEditionTextview.text = R.string.ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL.asString(
			requireContext(),
			print.edition.asOrdinalString(), print.printNumber.asCommaString(), print.countOfPrintsInEdition.asCommaString()
		)
		// A shiny's own owned count takes priority. The base obtania's count is used only when there
		// is no shiny or its count is null.
		binding.obtaniaCountTextview.text = R.string.You_own_x_amount.asString(
			requireContext(),
			print.shiny?.countPrintsOwned?.asCommaString() ?: print.obtania.countPrintsOwned.asCommaString()
		)
	}

	/**
	 * The loading group is hidden first in every case. Each branch then shows only its own
	 * renderer's views and releases the other renderer's resources, so switching between QMF and
	 * GLB prints never keeps both models loaded.
	 */
	private fun load3DModelIntoUI(model: Obtania3DModel?) {
		binding.loadingGroup.gone()

		when (model) {
			is Obtania3DModel.QmfModel -> {
				binding.textureView.visibility = View.GONE
				binding.obtaniaGlsurfaceview.visibility = View.VISIBLE
				binding.obtaniaGlpreview.visibility = View.VISIBLE
				binding.arButton.visibility = View.GONE

				obtaniaGlbViewerHelper.releaseResource()

				obtaniaQmfViewerHelper.loadQmfIntoGlView(model.qmfData)
			}
			is Obtania3DModel.GlbModel -> {
				binding.textureView.visibility = View.VISIBLE
				binding.obtaniaGlsurfaceview.visibility = View.GONE
				binding.obtaniaGlpreview.visibility = View.GONE
				// The AR button is shown only on Android N (API 24) and later, matching the same
				// check in the AR click handler.
				binding.arButton.visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) View.VISIBLE else View.GONE
				binding.obtaniaGlsurfaceview.releaseModelResources()

				val byteBuffer = model.byteBuffer
				// A GLB model without bytes shows the generic error text and returns before
				// loadGlb. The texture view stays visible here, unlike the null-model branch.
				if (byteBuffer == null) {
					binding.loadingTextview.visibility = View.VISIBLE
					binding.loadingTextview.text = R.string.ERROR_SUBCODE_UNDEFINED_IGNORE.asString(requireContext())
					return
				}

				obtaniaGlbViewerHelper.loadGlb(byteBuffer)
			}
			// No model at all hides every renderer view and the AR button, leaving only the error
			// text.
			null -> {
				binding.textureView.visibility = View.GONE
				binding.obtaniaGlsurfaceview.visibility = View.GONE
				binding.obtaniaGlpreview.visibility = View.GONE
				binding.arButton.visibility = View.GONE
				binding.loadingTextview.visibility = View.VISIBLE
				binding.loadingTextview.text = R.string.ERROR_SUBCODE_UNDEFINED_IGNORE.asString(requireContext())
			}
		}
	}

	/**
	 * A null flourish does nothing. Both listener methods return false, so Glide still delivers
	 * the image or error to the view itself, and the listener only adds logging or playback.
	 */
	private fun playFlourish(flourishData: FlourishRepo.FlourishData?) {
		flourishData?.run {
			ObtaniaGlideUtils.loadLocalImage(binding.flourishImageView, drawableResId, object : RequestListener<Drawable> {
				override fun onLoadFailed(
					e: GlideException?,
					model: Any?,
					target: Target<Drawable>,
					isFirstResource: Boolean
				): Boolean {
					ObtaniaLog.log("PrintStatus Array at id -> ${this@Obtania3DModelViewerFragment.id} did not load successfully")
					return false
				}

				override fun onResourceReady(
					resource: Drawable,
					model: Any,
					target: Target<Drawable>?,
					dataSource: DataSource,
					isFirstResource: Boolean
				): Boolean {
					// launchWhenResumed holds the block until the fragment is resumed. A GIF is
					// set to loop once and started, then after 150 ms the sound plays. The sound
					// plays even when the resource is not a GIF.
					lifecycleScope.launchWhenResumed {
						if(resource is GifDrawable) {
							resource.run {
								this.setLoopCount(1)
								this.start()
							}
						}
						delay(150)
						SoundUtils.play(soundFile)
					}
					return false
				}
			})
		}
	}

	/**
	 * Missing arguments or a missing PRINTS_IDS array throw IllegalStateException.
	 * PURCHASED_SET_ID and COUNTS_BEFORE_PURCHASE_ID fall back to 0 through getInt.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		ObtaniaLog.log("ObtaniaFigureViewer", "onCreate")
		binding = ObtaniaViewerDialogFragmentBinding.inflate(inflater, container, false)
		largeChipComponent = ObtaniaLargeChipComponent(binding.root)
		val bundle = arguments ?: throw IllegalStateException("Prints should be present here.")
		val obtaniaPrintIds = bundle.getLongArray("PRINTS_IDS") ?: throw IllegalStateException("Prints should be present here.")
		val hasShiny = bundle.getBoolean("HAS_SHINY", false)
		val userId = arguments?.getInt("OBTANIA_USER_OWNER_ID") ?: throw IllegalStateException("User is must not be null")
		val purchasedSetId = bundle.getInt("PURCHASED_SET_ID")
		val printCountsBeforePurchaseId = bundle.getInt("COUNTS_BEFORE_PURCHASE_ID")

		// The renderer views and both arrow buttons start hidden. The model-data and swipe
		// observers reveal them once the view model has values.
		binding.obtaniaGlpreview.visibility = View.GONE
		binding.obtaniaGlsurfaceview.visibility = View.GONE
		binding.recyclerView.visibility = View.GONE

		binding.firstActionButton.visibility = View.GONE
		binding.thirdActionButton.visibility = View.GONE

		// Both helpers are created before the observers are registered, because load3DModelIntoUI
		// may run as soon as getModelData emits.
		obtaniaQmfViewerHelper = ObtaniaQmfViewerHelper(activity, requireContext(),
			binding.obtaniaGlsurfaceview, binding.obtaniaGlpreview, binding.obtaniaInfoTextView)

		obtaniaGlbViewerHelper = ObtaniaGlbViewerHelper(requireContext())
		obtaniaGlbViewerHelper.initEngine(binding.textureView)

		// The view model gets the ids and flags before any observer is attached, so the first
		// values it emits already reflect them.
		obtaniaFigureDialogViewModel.loadObtaniaPrints(obtaniaPrintIds)
		obtaniaFigureDialogViewModel.setHasShiny(hasShiny)
		obtaniaFigureDialogViewModel.setSetId(purchasedSetId)
		obtaniaFigureDialogViewModel.setPrintCountsBeforePurchase(printCountsBeforePurchaseId)
		// Every observer uses viewLifecycleOwner, so updates stop once the view is destroyed and
		// are not duplicated when the view is recreated.
		obtaniaFigureDialogViewModel.isLoading.observe(viewLifecycleOwner) {
			binding.loadingGroup.visibleIf(it)
		}
		obtaniaFigureDialogViewModel.getModelData().observe(viewLifecycleOwner) { load3DModelIntoUI(it) }
		// Prints without a obtania are skipped, because bindPrint reads obtania fields.
		obtaniaFigureDialogViewModel.getCurrentPrint().observe(viewLifecycleOwner) { print ->
			if(print != null && print.obtania != null) {
				bindPrint(print)
			}
		}
		obtaniaFigureDialogViewModel.getCanSwipeLeft().observe(viewLifecycleOwner) {
			binding.firstActionButton.animateAlphaVisibility(it, true)
		}
		obtaniaFigureDialogViewModel.getCanSwipeRight().observe(viewLifecycleOwner) {
			binding.thirdActionButton.animateAlphaVisibility(it, true)
		}
		obtaniaFigureDialogViewModel.getPrintsContainsShiny().observe(viewLifecycleOwner) {
			binding.shimmerViewNewButton.visibleIf(it)
		}
		obtaniaFigureDialogViewModel.getFlourishToPlay().observe(viewLifecycleOwner) {
			playFlourish(it)
		}
		obtaniaFigureDialogViewModel.getHasCompletedWish().observe(viewLifecycleOwner) {
			showWishDialog = it
		}

		// contentIfNotHandled is null when there is nothing to act on, so only a print picked in
		// the multiple-print dialog moves the view model's position.
		multiplePrintViewModel.requestedPrint.observe(viewLifecycleOwner) { event: Event<ObtaniaPrint> ->
			event.contentIfNotHandled?.run {
				obtaniaFigureDialogViewModel.updatePosition(this)
			}
		}

		binding.firstActionButton.setOnClickListener {
			obtaniaFigureDialogViewModel.loadPreviousPrint()
		}
		binding.secondActionButton.setOnClickListener {
			it.isEnabled = false
			// The dialog receives the same id array this fragment was started with.
			MultiplePrintViewerBottomDialogFragment.startWithObtaniaPrints(obtaniaPrintIds)
				.show(childFragmentManager, "MultiplePrintViewerBottomDialogFragment")
			// Re-enable shortly after to block double taps
			it.postDelayed({ it.isEnabled = true}, 250)
		}
		binding.thirdActionButton.setOnClickListener {
			obtaniaFigureDialogViewModel.loadNextPrint()
		}

		binding.closeButton.setOnClickListener {
			// Closing finishes the whole host activity rather than just removing this fragment.
			requireActivity().finish()
		}
		binding.arButton.setOnClickListener {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// A null glbUrl makes the AR button do nothing.
				obtaniaFigureDialogViewModel.glbUrl?.let {
					ObtaniaArActivity.startMe(requireContext(), it)
				}
			}
		}

		return binding.root
	}

	/**
	 * The GLB engine and the GL surface's resources are released here, after super.onDestroy. The
	 * safe cast means only an ObtaniaSetDetailsActivity host is notified, and the wishlist dialog
	 * is shown only if the last wish value was true.
	 */
	override fun onDestroy() {
		ObtaniaLog.log("ObtaniaFigureViewer", "onDestroy")
		super.onDestroy()
		obtaniaGlbViewerHelper.onDestroy()
		binding.obtaniaGlsurfaceview.releaseAllResources()
		(activity as? ObtaniaSetDetailsActivity)?.onFinishedShowBundleBuyScreen()
		if(showWishDialog) {
			showWishlistDialog()
		}
	}

	/**
	 * Pause and resume are forwarded to the GLB helper so that its rendering follows the
	 * fragment's lifecycle.
	 */
	override fun onPause() {
		ObtaniaLog.log("ObtaniaFigureViewer", "onPause")
		super.onPause()
		obtaniaGlbViewerHelper.onPause()
	}

	override fun onResume() {
		super.onResume()
		obtaniaGlbViewerHelper.onResume()
	}
}
