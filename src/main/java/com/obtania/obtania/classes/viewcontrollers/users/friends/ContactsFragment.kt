/*
 * Shows a searchable contacts list, either pushed onto the HomeActivity back stack or hosted by
 * ContactsActivity. getLaunchBundle packs the back-stack id, the action bar color and the channel
 * id, and StartMe picks the host. onViewCreated reads the channel id back, loads that Channel from
 * Realm and hands it to a ContactsAdapter bound to the recycler view. Each text change in the
 * search field passes the whole current text to the adapter's filter. Pull-to-refresh is off, and
 * onRefresh only clears the host's refreshing flag.
 */
package com.obtania.obtania.classes.viewcontrollers.users.friends

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView

class ContactsFragment : BackStackHomeFragment() {

    /**
     * Created in onViewCreated and null until then, so the search listener calls it null-safely.
     */
    var adapter: ContactsAdapter? = null
        private set
    override var recyclerView: LinearRecyclerView? = null
    var editText: EditText? = null
        private set
    override val pullToRefreshEnabled: Boolean
        get() = false

    override fun getActionBarColor(): Int {
        // A stored 0 means the color has not been read yet, so it is read once and cached. If the
        // caller's color is itself 0, it is read again on every call.
        if (mActionBarColor == 0) {
            mActionBarColor = if (arguments != null) {
                // Falls back to barColorProfile when the bundle lacks the key, for example when
                // getLaunchBundle did not build it.
                arguments!!.getInt("KEY_ACTION_BAR_COLOR", ResourceManager.getResourceColor(R.color.barColorProfile))
            } else {
                ResourceManager.getResourceColor(R.color.barColorProfile)
            }
        }
        return mActionBarColor
    }

    override fun getScreenTitle(): String {
        return ResourceManager.getResourceString(R.string.contacts_screen_title)
    }

    override fun highlightColor(): Int {
        return ResourceManager.getResourceColor(R.color.barColorExplore)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Set here so recyclerView is usable right after view creation. onViewCreated looks up the
        // same id again.
        recyclerView = view.findViewById(R.id.recyclerview)
        return view
    }

    override fun onRefresh() {
        // Once the fragment is detached, there is no host activity whose refreshing flag can be
        // cleared.
        if (!isAdded) {
            return
        }
        (lifecycleActivity as ObtaniaBaseRefreshActivity).isRefreshing = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The default is -1 when no channel id was passed. Any negative id skips the Realm lookup,
        // and the adapter gets a null channel.
        val channelId = arguments!!.getInt("Key_Channel_Id", -1)
        var channel: Channel? = null
        if (channelId >= 0) {
            // findFirst gives null when no Channel has that identifier, so the adapter can still
            // get null here.
            channel = realm!!.where(Channel::class.java).equalTo("identifier", channelId).findFirst()
        }
        adapter = ContactsAdapter(channel)
        recyclerView = view.findViewById(R.id.recyclerview)
        recyclerView!!.adapter = adapter
        editText = view.findViewById<EditText>(R.id.search_edittext).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Filters on the full field text, not just the changed span s. For example,
                    // typing "b" after "a" filters by "ab".
                    adapter?.filter(editText?.text.toString())
                }

                override fun afterTextChanged(s: Editable) {


                }
            })
        }

    }

    override fun scrollToTop() {
        // Skips scrolling before a layout manager is attached. linearSmoothScroller is inherited.
        if (recyclerView?.layoutManager != null) {
            recyclerView?.layoutManager?.startSmoothScroll(linearSmoothScroller)
        }
    }

    override fun getSwipeRefreshColorSchemeResources(): IntArray {
        return intArrayOf(R.color.barColorProfile)
    }

    override fun getSwipeRefreshColorSchemeColors(): IntArray? {
        return null
    }

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_contacts
    }

    companion object {

        fun StartMe(activity: Activity, launchBundle: Bundle) {
            // Inside HomeActivity the screen goes onto its back stack; the bundle carries
            // KEY_FRAGMENT_BACK_STACK_ID for that. Anywhere else a new ContactsActivity opens.
            if (activity is HomeActivity) {
                activity.pushFragmentToFragmentBackStack(launchBundle)
            } else {
                ContactsActivity.StartMe(activity, launchBundle)
            }
        }

        fun getLaunchBundle(channelId: Int, actionBarColor: Int): Bundle {
            val b = Bundle()
            // These keys must match the ones read in getActionBarColor and onViewCreated. A
            // negative channelId means no channel.
            b.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.Contacts.ordinal)
            b.putInt("KEY_ACTION_BAR_COLOR", actionBarColor)
            b.putInt("Key_Channel_Id", channelId)
            return b
        }

        fun newInstance(): ContactsFragment {
            return ContactsFragment()
        }
    }
}
