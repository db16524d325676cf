/*
 * Hosts a TradePostSearchListFragment whose search target comes from two intent extras, a mode and
 * an id, which the companion starters write. The same extras pick the toolbar color from the
 * matching Realm object, and onCreate applies that color to the app bar. Typing in the search
 * field is debounced on the main looper, then passed to the current fragment as a filter string.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.annotation.ColorInt
import com.google.android.material.appbar.AppBarLayout
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.utils.RealmUtils
import com.obtania.obtania.ui.extensions.backgroundColor
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.R

class TradePostSearchListActivity : FragmentDrivenActivity(), TextWatcher {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Reads the field text when it runs, not when it is posted, so the filter gets the latest
     * text. If the current fragment is not a TradePostSearchListFragment, nothing happens.
     */
    private val updateSearchFilterRunnable: Runnable = Runnable {
        (currentFragment as? TradePostSearchListFragment)?.updateSearchFilter(searchEditText.text?.toString())
    }
    private lateinit var searchEditText: EditText

    override fun getStartupMode() = 5
    override fun getLayoutForActivity() = R.layout.activity_search

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        searchEditText = findViewById(R.id.search_edittext)
        searchEditText.addTextChangedListener(this)
        // toolbarColor resolves through getToolbarColor below, which opens and closes the default
        // Realm on each call.
        findViewById<AppBarLayout>(R.id.appBarLayout).setBackgroundColor(toolbarColor)
    }

    override fun getFragmentNewInstance(): ObtaniaBaseFragment {
        // A missing mode defaults to 3 (obtania search) and a missing id to 0.
        val searchMode = intent.getIntExtra("MODE_KEY", 3)
        val modeId  = intent.getIntExtra("ID_KEY", 0)
        return TradePostSearchListFragment.newInstance(searchMode, modeId)
    }

    override fun getToolbarColor(): Int {
        val searchMode = intent.getIntExtra("MODE_KEY", 3)
        val modeId  = intent.getIntExtra("ID_KEY", 0)

        @ColorInt
        var color = super.getToolbarColor()
        // The base color stays when the mode is not 1, 2 or 3, or when no object has the given id.
        // For example, mode 2 with an id that finds no set returns super.getToolbarColor().
        val defaultRealm = RealmManager.getDefaultRealm()
        // Search modes: 1 = channel, 2 = obtania set, 3 = obtania
        when (searchMode) {
            1 -> {
                RealmUtils.findChannel(defaultRealm, modeId)?.let { channel -> color = channel.backgroundColor }
            }
            2 -> {
                RealmUtils.findObtaniaSet(defaultRealm, modeId)?.let { obtaniaSet -> color = obtaniaSet.backgroundColor }
            }
            3 -> {
                RealmUtils.findObtania(defaultRealm, modeId)?.let { obtania -> color = obtania.backgroundColor }
            }
        }
        defaultRealm.close()
        return color
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        isRefreshing = true
        // Each change cancels the pending update and schedules a new one 500 ms later. Typing
        // "abc" quickly therefore fires one update 500 ms after the "c". isRefreshing is set on
        // every change, before the delayed update runs.
        mainHandler.removeCallbacks(updateSearchFilterRunnable)
        mainHandler.postDelayed(updateSearchFilterRunnable, 500)
    }
    override fun afterTextChanged(p0: Editable?) {}
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    companion object {
        fun startChannelSearch(context: Context, channelId: Int) {
            startMe(context, 1, channelId)
        }
        fun startObtaniaSetSearch(context: Context, obtaniaSetId: Int) {
            startMe(context, 2, obtaniaSetId)
        }
        fun startObtaniaSearch(context: Context, obtaniaId: Int) {
            startMe(context, 3, obtaniaId)
        }

        /**
         * Each public starter comes through here with its fixed mode (1 channel, 2 obtania set, 3
         * obtania). The keys written here must match those read by getFragmentNewInstance and
         * getToolbarColor.
         */
        private fun startMe(context: Context, mode: Int, modeId: Int) {
            val intent = Intent(context, TradePostSearchListActivity::class.java).apply {
                putExtra("MODE_KEY", mode)
                putExtra("ID_KEY", modeId)
            }
            ObtaniaBaseActivity.startMe(context, intent)
        }
    }
}
