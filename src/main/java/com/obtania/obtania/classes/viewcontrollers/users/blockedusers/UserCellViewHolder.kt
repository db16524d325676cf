/*
 * Holds one blocked-user row. It inflates item_cell_blocked_user into the parent and hands every
 * bound User to a ProfileStandard built once over the row view.
 */
package com.obtania.obtania.classes.viewcontrollers.users.blockedusers

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.quiddcore.sources.ui.ProfileStandard

class UserCellViewHolder(parent: ViewGroup): RecyclerView.ViewHolder(R.layout.item_cell_blocked_user.inflate(parent))
{
   private val profileStandard = ProfileStandard(itemView)

   fun onBind(user: User)
   {
      profileStandard.updateUser(user)
   }
}
