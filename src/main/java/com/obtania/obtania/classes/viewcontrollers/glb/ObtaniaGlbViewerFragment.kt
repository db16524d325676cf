/*
 * Shows an Obtania item's 3D GLB model in a fragment, with its title, edition, owned count and a
 * large chip around it. The view model supplies the item, the print, the local user id, the GLB
 * URL and two LiveData streams. Each buffer emitted by loadResult goes to ObtaniaGlbViewerHelper,
 * which renders into the binding's texture view. The helper is created in onCreateView and its
 * engine is set up in onViewCreated. The fragment's resume, pause and destroy callbacks are
 * forwarded to it.
 */
package com.obtania.obtania.classes.viewcontrollers.glb

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.obtania.glb.ar.ObtaniaArActivity
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootFragment
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.databinding.ObtaniaViewerGlbDialogFragmentBinding
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaLargeChipComponent
import com.obtania.obtania.ui.extensions.getPrintEditionAndNumberForObtaniaBundleViewer
import com.obtania.obtania.ui.extensions.visibleIf
import java.nio.ByteBuffer

class ObtaniaGlbViewerFragment : ObtaniaRootFragment() {
    private lateinit var binding: ObtaniaViewerGlbDialogFragmentBinding
    private lateinit var obtaniaGlbViewerHelper: ObtaniaGlbViewerHelper
    private lateinit var largeChipComponent: ObtaniaLargeChipComponent
    private val viewModel by viewModels<ObtaniaGlbViewerViewModel>()

    private fun bindObtania(obtania: Obtania) {
        with(binding) {
            // A count below one means nothing is owned, so a preview hint is shown instead of
            // hiding the info text.
            if (obtania.countPrintsOwned < 1) {
                obtaniaInfoTextView.text = R.string.obtania_tap_preview.asString(requireContext())
                obtaniaInfoTextView.isVisible = true
            } else {
                obtaniaInfoTextView.isGone = true
            }
            closeButton.isVisible = true
            // The shimmer shows only when the most valuable print carries a shiny; a null print
            // also hides it.
            printsShimmerViewContainer.visibleIf(obtania.mostValuablePrint?.shiny != null)
            val mostValuablePrint = obtania.mostValuablePrint
            if (mostValuablePrint != null) {
                // Prefixes the set position, e.g. position 3 with title "Robot" gives "3. Robot";
                // the shiny title wins over the obtania title when present.
                obtaniaTitleTextview.text = String.format("%d. %s", obtania.positionInSet, mostValuablePrint.shiny?.title ?: obtania.title)
                obtaniaEditionTextview.text = mostValuablePrint.getPrintEditionAndNumberForObtaniaBundleViewer(obtania)
                obtaniaEditionTextview.isVisible = true
                // The owned count appears only when the print belongs to the local user and more
                // than one is owned; for example, a count of 1 hides it.
                if (viewModel.print.userId == viewModel.localUserId) {
                    if (obtania.countPrintsOwned > 1) {
                        obtaniaCountTextview.text = R.string.You_own_x_amount.asString(requireContext(), obtania.countPrintsOwned.asCommaString())
                        obtaniaCountTextview.isVisible = true
                    } else {
                        obtaniaCountTextview.isGone = true
                    }
                } else {
                    obtaniaCountTextview.isGone = true
                }
            } else {
                // With no print there is no shiny title, edition or count, so only the plain
                // numbered title remains.
                obtaniaTitleTextview.text = String.format("%d. %s", obtania.positionInSet, obtania.title)
                obtaniaEditionTextview.isGone = true
                obtaniaCountTextview.isGone = true
            }

            // The chip gets mostValuableObtaniaPrint, a different property from the
            // mostValuablePrint used above.
            largeChipComponent.bind(obtania, obtania.mostValuableObtaniaPrint)
        }
    }

    private fun loadByteBufferIntoScene(byteBuffer: ByteBuffer?) {
        // A null buffer means nothing can be rendered, so the loading text view is reused to show
        // an error string, and loadGlb is never called.
        if(byteBuffer == null) {
            with(binding) {
                loadingTextview.isVisible = true
                loadingTextview.text = R.string.ERROR_SUBCODE_UNDEFINED_IGNORE.asString(requireContext())
            }
            return
        }

        // launchWhenResumed holds the loadGlb call until the fragment is resumed and suspends it
        // while the fragment is not resumed.
        lifecycleScope.launchWhenResumed {
            obtaniaGlbViewerHelper.loadGlb(byteBuffer)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ObtaniaLog.log("ObtaniaGlbViewerFrag", "onCreate")
        // The binding is inflated with the fragment's own layoutInflater, not the inflater
        // parameter.
        binding = ObtaniaViewerGlbDialogFragmentBinding.inflate(layoutInflater, container, false)
        largeChipComponent = ObtaniaLargeChipComponent(binding.root)
        obtaniaGlbViewerHelper = ObtaniaGlbViewerHelper(requireContext())
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        obtaniaGlbViewerHelper.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        obtaniaGlbViewerHelper.onPause()
    }

    override fun onResume() {
        super.onResume()
        obtaniaGlbViewerHelper.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The engine is tied to the texture view before the observers below attach, so any buffer
        // delivered to loadGlb has a surface to render into.
        obtaniaGlbViewerHelper.initEngine(binding.textureView)
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding.firstActionButton.isGone = true
        binding.secondActionButton.isGone = true
        binding.thirdActionButton.isGone = true
        binding.closeButton.setOnClickListener {
            // Closing finishes the whole host activity, not just this fragment.
            requireActivity().finish()
        }
        binding.loadingTextview.text = R.string.Loading.asString(requireContext())

        // The AR button is shown only on API 24 (N) and above, and the click handler repeats the
        // same check.
        binding.arButton.isVisible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        binding.arButton.setOnClickListener {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ObtaniaArActivity.startMe(requireContext(), viewModel.glbUrl)
            }
        }

        // Every emission, including null, goes through loadByteBufferIntoScene, which picks
        // between showing an error and loading the model.
        viewModel.loadResult.observe(viewLifecycleOwner) { it ->
            loadByteBufferIntoScene(it)
        }

        // The loading text view is also where the null-buffer error appears, and this observer
        // toggles its visibility together with the progress bar.
        viewModel.isLoading.observe(viewLifecycleOwner) {
            binding.loadingTextview.isVisible = it
            binding.loadingProgressbar.isVisible = it
        }

        // The item is bound once from the view model's current value, not through an observer, so
        // later changes to it are not reflected here.
        bindObtania(viewModel.obtania)
    }

    companion object {
        fun newInstance(extras: Bundle): Fragment {
            return ObtaniaGlbViewerFragment().apply { arguments = extras }
        }

        // Runs once when the fragment class is loaded, before any viewer helper is created
        init {
            // This runs once, when the class initializes, before any ObtaniaGlbViewerHelper
            // instance is built in onCreateView.
            ObtaniaGlbViewerHelper.init()
        }
    }
}
