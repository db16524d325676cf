/*
 * Resizes the profile avatar between a small and a full size according to an offset, and moves it
 * upward as it grows. The sizes are converted from dp to pixels once, when the object is
 * constructed.
 */
package com.obtania.obtania.quiddcore.sources.ui.displayitems

import android.view.View
import android.widget.RelativeLayout

import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.quiddcore.sources.ui.ProfileStandard

//For use in ObtaniaViewDialogFragment
class ObtaniaViewDialogFragmentProfileStandard(parent: View) : ProfileStandard(parent) {
    private val fullAvatarSize = 64f.dpToPxInt()
    private val smallAvatarSize = 30f.dpToPxInt()
    private val avatarSizeDelta = fullAvatarSize - smallAvatarSize
    private val fullLevelSize = 20f.dpToPxInt()
    private val smallLevelSize = 14f.dpToPxInt()
    private val levelSizeDelta = fullLevelSize - smallLevelSize
    private val maxMarginTop = 42f.dpToPxInt()

    private fun setRelativeLayoutParams(view: View, dimension: Int, marginTop: Int) {
        // If the view's params are not RelativeLayout params, the method returns and leaves the
        // view unchanged. Otherwise it reassigns the edited params so the view lays itself out
        // again.
        view.layoutParams = (view.layoutParams as? RelativeLayout.LayoutParams ?: return).apply {
            width = dimension
            height = dimension
            topMargin = marginTop
        }
    }

    /**
     * Interpolates linearly. An offset of 0 gives a 30dp avatar with no top margin, and 1 gives
     * 64dp with a -42dp top margin. The offset is not clamped.
     */
    fun updateAvatarSize(offset: Float) {
        val negativeTop = -(maxMarginTop * offset).toInt()

        setRelativeLayoutParams(userAvatarImageView, smallAvatarSize + (avatarSizeDelta * offset).toInt(), negativeTop)
    }
}
