/*
 * Shows a single button row that opens the invite-friend screen. The adapter holds its
 * HomeFragment only weakly and looks up the host activity at click time, not when the row is
 * bound.
 */
package com.obtania.obtania.classes.viewcontrollers.users.friends.friendslist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.classes.viewcontrollers.home.HomeFragment
import com.obtania.obtania.classes.viewcontrollers.users.friends.InviteFriendFragment
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.Quiddapter
import java.lang.ref.WeakReference

class ButtonQuiddapter(homeFragment: HomeFragment) : Quiddapter<Int>() {

    private val homeFragmentWeakReference = WeakReference(homeFragment)

    /**
     * Clicks do nothing once the fragment has been collected or has no activity. A holder of any
     * other type is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as? ButtonViewHolder
        h?.let {
            it.button?.setOnClickListener {
                homeFragmentWeakReference.get()?.let { f ->
                    f.lifecycleActivity?.let { a ->
                        InviteFriendFragment.StartMe(a, InviteFriendFragment.getLaunchBundle())
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ButtonViewHolder(parent)
    }

    override fun getItemCount(): Int {
        // Always exactly one row, whatever the Quiddapter's items hold, and its view type is fixed
        // at 1.
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return 1
    }
}
