/*
 * Puts a multiple-choice question in front of the parent settings: four option rows, exactly one
 * of them marked correct, shuffled each time the view is created. Tapping the correct row swaps
 * this fragment for ParentCenterFragment in the same container. Any other tap shows the denied
 * dialog through ObtaniaCoppaManager. initPuzzle must fill options before the adapter is built,
 * and the private view holder calls back into the fragment for both outcomes.
 */
package com.obtania.obtania.classes.viewcontrollers.settings

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asDimensionInt
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.DividerDecoration
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import java.util.Random

class ParentGateFragment : ObtaniaBaseFragment() {
    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_parent_gate
    }

    private lateinit var options: ArrayList<Option>
    private lateinit var optionsRecyclerView: LinearRecyclerView

    override fun getActionBarColor(): Int {
        return arguments?.getInt("KEY_ACTION_BAR_COLOR_INT", R.color.barColorProfile.asColor()) ?: R.color.barColorProfile.asColor()
    }

    override fun getScreenTitle(): String {
        return ResourceManager.getResourceString(R.string.coppa_parent_gate_action_bar_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the adapter below reads options, which is lateinit and would throw if
        // unset.
        initPuzzle()
        optionsRecyclerView = view.findViewById(R.id.recyclerview)
        optionsRecyclerView.adapter = ParentGateOptionsAdapter(options, this)
        val dividerDecoration = DividerDecoration(optionsRecyclerView.context)
        // The adapter never overrides getItemViewType, so every row has type 0 and gets a divider,
        // with extra ones above the first row and below the last.
        dividerDecoration.addViewTypeApplicable(0)
        dividerDecoration.addExtraLeftMargin = false
        dividerDecoration.addDividerAtEnd = true
        dividerDecoration.addDividerAtStart = true
        optionsRecyclerView.addItemDecoration(dividerDecoration)
    }

    private fun initPuzzle() {
        // Only the second string is correct; where it appears on screen depends on the shuffle
        // below.
        val list = ArrayList<Option>(4)
        list.add(Option(false, getString(R.string.coppa_parent_gate_opt_one)))
        list.add(Option(true, getString(R.string.coppa_parent_gate_opt_two)))
        list.add(Option(false, getString(R.string.coppa_parent_gate_opt_three)))
        list.add(Option(false, getString(R.string.coppa_parent_gate_opt_four)))
        val since1970 = System.currentTimeMillis()
        // Seeded from the clock, so the order changes between openings.
        val rand = Random(since1970)
        options = ArrayList()
        // Takes a random remaining entry on each pass until the source list is empty. For example,
        // draws of 2, 0, 1, 0 give the order option three, one, four, two.
        while (list.size > 0) options.add(list.removeAt(rand.nextInt(list.size)))
    }

    /**
     * Binds the shuffled options in order and hands each holder the fragment, so taps can be
     * routed back.
     */
    private class ParentGateOptionsAdapter constructor(private var items: ArrayList<Option>, private val parentGateFragment: ParentGateFragment) : RecyclerView.Adapter<ParentGateOptionViewHolder>() {
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ParentGateOptionViewHolder, position: Int) {
            holder.setItem(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParentGateOptionViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_simple_bottom_sheet_row, parent, false)
            return ParentGateOptionViewHolder(view, parentGateFragment)
        }
    }

    private class ParentGateOptionViewHolder constructor(itemView: View, private val parentGateFragment: ParentGateFragment) : RecyclerView.ViewHolder(itemView) {
        private var currentItem: Option? = null
        private var textView: TextView

        fun setItem(item: Option) {
            currentItem = item
            textView.text = item.text
        }

        init {
            ObtaniaViewUtils.modifyGradientDrawableBackground(itemView) { drawable: GradientDrawable ->
                drawable.cornerRadii = floatArrayOf(5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f)
                drawable.colorFilter = PorterDuffColorFilter(ResourceManager.getResourceColor(R.color.barColorProfile), PorterDuff.Mode.MULTIPLY)
            }
            val padding = R.dimen.activity_vertical_margin.asDimensionInt()
            itemView.setPadding(padding, 0, padding, padding)
            textView = itemView.findViewById(R.id.message_textview)
            textView.setTextColor(ResourceManager.getResourceColor(R.color.lightTextColor))
            itemView.setOnClickListener {
                // A tap before any item is bound counts as a wrong answer.
                if (currentItem == null || !currentItem!!.isCorrect) {
                    parentGateFragment.denyAccess()
                } else parentGateFragment.gotoParentCenterPage()
            }
        }
    }

    private data class Option(val isCorrect: Boolean, val text: String)

    private fun gotoParentCenterPage() {
        /**
         * Skips the swap when the fragment is gone or its state is already saved, since committing
         * a transaction after state is saved throws an IllegalStateException.
         */
        if (isAdded && !isDetached && !isStateSaved && getActivity() != null &&
                !requireActivity().isDestroyed) {
            // Created without arguments, so the new fragment uses its default bar color.
            val fragment = ParentCenterFragment.newInstance()
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            // Sets enter and exit slides, plus pop slides that only apply to back-stack pops,
            // which this transaction does not add.
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_full_to_left, R.anim.slide_in_full_from_left, R.anim.slide_out_to_right)
                    .replace(R.id.fragment_container, fragment)
                    .commit()
        }
    }

    private fun denyAccess() {
        // Requires the host to be a ParentCenterActivity. With no activity attached, the non-null
        // assertion throws.
        ObtaniaCoppaManager.ShowParentGateDeniedDialog((getActivity() as ParentCenterActivity?)!!)
    }

    companion object {
        fun getLaunchBundle(@ColorInt actionBarColor: Int): Bundle {
            val fragmentArguments = Bundle()
            fragmentArguments.putInt("KEY_ACTION_BAR_COLOR_INT", actionBarColor)
            return fragmentArguments
        }

        fun newInstance(): ParentGateFragment {
            return ParentGateFragment()
        }
    }
}
