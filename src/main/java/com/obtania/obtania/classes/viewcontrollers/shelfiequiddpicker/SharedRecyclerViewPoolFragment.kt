package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import androidx.recyclerview.widget.RecyclerView

/**
 * Implemented by fragments that expose a shared [RecyclerView.RecycledViewPool].
 */
interface SharedRecyclerViewPoolFragment {
    /**
     * Sharing one pool lets view holders be reused across pager pages instead of inflated for each
     * list.
     */
    val pool: RecyclerView.RecycledViewPool
}
