/*
 * Listener whose only action, when the animation it is attached to ends, is to call
 * DialogQueue.unblockQueue().
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets

import android.animation.Animator

import com.obtania.obtania.quiddcore.DialogQueue
import com.obtania.obtania.quiddcore.OnAnimationEndListener

internal class AnimateProgressEndListener : OnAnimationEndListener() {

    override fun onAnimationEnd(animation: Animator) = DialogQueue.unblockQueue()

}
