/*
 * Blocks DialogQueue when the view inflates, before the base setup and enter animation run. After
 * removal it unblocks the queue unless a subclass overrides shouldUnblockQueueOnRemove to return
 * false.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews

import android.view.View

import com.obtania.obtania.quiddcore.DialogQueue

abstract class DialogQueueDialog() : BaseDialog<DialogQueueDialog>() {

    open fun shouldUnblockQueueOnRemove(): Boolean {
        return true
    }

    override fun onViewInflated(view: View?) {
        DialogQueue.blockQueue()
        super.onViewInflated(view)
    }

    override fun onRemoveDialog() {
        super.onRemoveDialog()
        if (shouldUnblockQueueOnRemove())
            DialogQueue.unblockQueue()
    }
}
