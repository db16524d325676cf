/*
 * Linear layout manager that reports extra layout space to RecyclerView: extraLayoutSpace when it
 * is positive, otherwise defaultExtraLayoutSpace.
 */
package com.obtania.obtania.classes.viewcontrollers.welcome.welcomescreensliders

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PreCachingLayoutManager protected constructor() : LinearLayoutManager(null) {

    private var defaultExtraLayoutSpace = 0

    private var extraLayoutSpace = 0

    /**
     * Zero or negative extraLayoutSpace falls back to the default.
     */
    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        return if (extraLayoutSpace > 0) extraLayoutSpace
        else defaultExtraLayoutSpace
    }

}
