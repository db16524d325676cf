/*
 * Holds one row of the profile shelfie grid. getInstance inflates the row's layout against the
 * parent without attaching it, and the holder keeps no view references or binding logic.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class ProfileShelfieGridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun getInstance(parent: ViewGroup?): ProfileShelfieGridViewHolder {
            val view = LayoutInflater.from(parent?.context).inflate(2131427649, parent, false)
            return ProfileShelfieGridViewHolder(view)
        }
    }
}
