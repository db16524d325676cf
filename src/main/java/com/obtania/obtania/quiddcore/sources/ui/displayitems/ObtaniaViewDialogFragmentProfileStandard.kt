package com.obtania.obtania.quiddcore.sources.ui.displayitems

import android.view.View
import android.widget.RelativeLayout

import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.quiddcore.sources.ui.ProfileStandard

//For use in ObtaniaViewDialogFragment
class ObtaniaViewDialogFragmentProfileStandard(parent: View) : ProfileStandard(parent) {
    /**
     * Avatar and level sizes are converted from dp once, at construction.
     */
    private val fullAvatarSize = dpToPxInt(64f)
    private val smallAvatarSize = dpToPxInt(30f)
    private val avatarSizeDelta = fullAvatarSize - smallAvatarSize
    private val fullLevelSize = dpToPxInt(20f)
    private val smallLevelSize = dpToPxInt(14f)
    private val levelSizeDelta = fullLevelSize - smallLevelSize
    private val maxMarginTop = dpToPxInt(42f)

    /**
     * Only views whose params are RelativeLayout params are resized; any other view keeps its
     * params unchanged.
     */
    private fun setRelativeLayoutParams(view: View, dimension: Int, marginTop: Int) {
        view.layoutParams = (view.layoutParams as? RelativeLayout.LayoutParams)?.apply {
            width = dimension
            height = dimension
            topMargin = marginTop
        }
    }

    /**
     * Offset 0 gives the small avatar with no margin and offset 1 the full 64dp avatar pulled up
     * by 42dp; intermediate values interpolate linearly, e.g. 0.5 gives 47dp with a -21dp margin.
     */
    fun updateAvatarSize(offset: Float) {
        val negativeTop = -(maxMarginTop * offset).toInt()

        setRelativeLayoutParams(userAvatarImageView, smallAvatarSize + (avatarSizeDelta * offset).toInt(), negativeTop)
    }
}
