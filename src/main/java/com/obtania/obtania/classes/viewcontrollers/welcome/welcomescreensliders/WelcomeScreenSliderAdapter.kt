/*
 * Keeps the latest list of slide descriptions and hands the item at each position to a view
 * holder. Each submitState call replaces the whole list and redraws every row. Until the first
 * call, the adapter reports zero items.
 */
package com.obtania.obtania.classes.viewcontrollers.welcome.welcomescreensliders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class WelcomeScreenSliderAdapter : RecyclerView.Adapter<WelcomeScreenViewHolder>() {

    private var currentState: List<WelcomeScreenSliderData>? = null

    override fun getItemCount(): Int = currentState?.size ?: 0

    fun submitState(welcomeScreenState: List<WelcomeScreenSliderData>) {
        currentState = welcomeScreenState
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: WelcomeScreenViewHolder, position: Int) {
        // Skipped while no list has been submitted yet.
        currentState?.let { holder.onBind(it[position]) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): WelcomeScreenViewHolder = WelcomeScreenViewHolder.newInstance(parent)
}
