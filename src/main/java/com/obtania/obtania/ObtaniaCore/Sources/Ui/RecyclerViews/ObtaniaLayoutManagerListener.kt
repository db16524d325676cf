/*
 * Hooks called before and after a layout manager detaches a child view.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews

import android.support.v7.widget.RecyclerView

interface ObtaniaLayoutManagerListener
{
	fun onPreDetachView(vh: RecyclerView.ViewHolder, i: Int)
	fun onPostDetachView(vh: RecyclerView.ViewHolder, i: Int)
}
