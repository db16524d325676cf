/*
 * Feeds a RecyclerView with the blocked users passed to setData and shows a single empty-state row
 * when the list is empty. Each user row binds through UserCellViewHolder, and a tap opens that
 * user's remote profile from the list fragment's activity.
 */
package com.obtania.obtania.classes.viewcontrollers.users.blockedusers

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileFragment
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.ObtaniaEmptyViewViewHolder
import java.lang.ref.WeakReference

class BlockedUserAdapter(blockedUserListFragment: BlockedUserListFragment): RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
   /**
    * This is read once when the adapter is created and is used to ignore taps on the local user's
    * own row.
    */
   private val localUserId = AppPrefs.getInstance().retrieveLocalUserId()
   private val items = ArrayList<User>()
   /**
    * The reference is weak, so the adapter does not keep the fragment alive. If the fragment is
    * gone or has no activity, taps do nothing.
    */
   private val blockedUserListFragmentWeakReference = WeakReference(blockedUserListFragment)

   override fun getItemCount(): Int
   {
      // An empty list still reports one row so the empty view appears. For example, 0 users give a
      // count of 1 and 3 users give 3.
      return if (items.size == 0) 1 else items.size
   }

   override fun getItemViewType(position: Int): Int
   {
      // The position is ignored, so every row is either the empty view or a user cell.
      return if (items.size == 0) EmptyView else UserCellView
   }

   override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
   {
      if (holder is ObtaniaEmptyViewViewHolder)
      {
         holder.setTitleTextSize(16f)
         holder.onBind(R.string.No_blocked_usersPeriod, R.string.Blocked_users_cannot_send_you_chats, 0, null)
      }
      else if (holder is UserCellViewHolder)
      {
         val user = items[position]
         holder.onBind(user)
         holder.itemView.setOnClickListener {
            if (user.identifier == localUserId) return@setOnClickListener

            blockedUserListFragmentWeakReference.get()?.lifecycleActivity?.also { packageContext -> RemoteUserProfileFragment.StartMe(packageContext, RemoteUserProfileFragment.getLaunchBundle(user.identifier)) }
         }
      }
   }

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
   {
      return if (viewType == EmptyView) ObtaniaEmptyViewViewHolder.newInstance(parent) else UserCellViewHolder(parent)
   }

   fun setData(data: List<User>?)
   {
      items.clear()
      // A null list is treated as empty, which brings back the empty-state row.
      if (data != null) items.addAll(data)
      notifyDataSetChanged()
   }

   companion object
   {
      private const val UserCellView = 1
      private const val EmptyView = 0
   }
}
