/*
 * Opens a screen that hosts the channel statistics fragment. The companion's newInstance packs the
 * channel id, title, image URL, selected period and cash statistics into intent extras and starts
 * the activity. On a first start, onCreate reads those extras back and passes them to
 * ChannelStatisticsFragment through a fragment transaction. The companion's keys are the only link
 * between writer and reader, so both sides must keep using the same constants.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.channel

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootActivity
import com.obtania.obtania.databinding.ActivityFragmentHostBinding
import com.obtania.obtania.models.realm.ChannelCashStatistics

class ChannelStatisticsActivity : ObtaniaRootActivity() {


    companion object {
        private const val CHANNEL_ID_KEY = "CHANNEL_ID"
        private const val CHANNEL_TITLE_KEY = "CHANNEL_TITLE"
        private const val CHANNEL_IMAGE_KEY = "CHANNEL_IMAGE"
        private const val SELECTED_PERIOD_KEY = "selected_period"
        private const val CASH_STATISTICS_KEY = "CASH_STATS"

        fun newInstance(
            context: Context,
            channelId: Int,
            channelTitle: String,
            channelImageUrl: String,
            period: CashStatisticsSalesPeriod,
            channelCashStatistics: ChannelCashStatistics
        ) {
            val intent = Intent(context, ChannelStatisticsActivity::class.java)
            intent.putExtra(CHANNEL_ID_KEY, channelId)
            intent.putExtra(CHANNEL_TITLE_KEY, channelTitle)
            intent.putExtra(CASH_STATISTICS_KEY, channelCashStatistics)
            // Kotlin enums are Serializable, which is what lets onCreate read the period back with
            // getSerializableExtra and a cast.
            intent.putExtra(SELECTED_PERIOD_KEY, period)
            intent.putExtra(CHANNEL_IMAGE_KEY, channelImageUrl)

            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityFragmentHostBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentHostBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only a first start builds the fragment from the intent extras; after recreation the
        // manager restores the one it had.
        if (savedInstanceState != null) return
        val ft = supportFragmentManager.beginTransaction()
        // The four resources apply in order to enter, exit, pop-enter and pop-exit, so the last
        // two only play when this transaction is popped from the back stack.
        ft.setCustomAnimations(
            android.R.anim.fade_in,
            R.anim.slide_out_full_to_left,
            R.anim.slide_in_full_from_left,
            android.R.anim.fade_out
        )

        // A missing channel id becomes -1 and missing strings become empty, but a missing period
        // fails the cast and missing statistics throw, ending onCreate.
        val statisticsFragment = ChannelStatisticsFragment.newInstance(
            channelId = intent.getIntExtra(CHANNEL_ID_KEY, -1),
            channelTitle = intent.getStringExtra(CHANNEL_TITLE_KEY) ?: "",
            channelImageUrl = intent.getStringExtra(CHANNEL_IMAGE_KEY) ?: "",
            period = intent.getSerializableExtra(
                SELECTED_PERIOD_KEY
            ) as CashStatisticsSalesPeriod,
            channelCashStatistics = intent.getParcelableExtra(CASH_STATISTICS_KEY)
                ?: throw IllegalStateException("please")
        )
        // Replace removes whatever fragment already sits in the container, and the tag lets later
        // code find this one with findFragmentByTag.
        ft.replace(
            R.id.fragment_container,
            statisticsFragment,
            "ChnnlStatsFrag"
        )
        // Commit is asynchronous, so the fragment is attached on a later pass of the main thread,
        // not before onCreate returns.
        ft.commit()
    }
}
