/*
 * Hosts the wallet screens in one activity and picks the first screen from the launching intent.
 * Each companion launcher stores the chosen wallet type's ordinal under "wallet_type", and the
 * deep-linked launcher also sets a boolean flag. onCreate reads these back and places either the
 * coin-to-cash conversion fragment or the wallet option fragment in the fragment container. The
 * option fragment gets the whole extras bundle and turns the ordinal back into a type.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootActivity
import com.obtania.obtania.classes.viewcontrollers.wallets.conversion.WalletCoinToCashConversionFragment

class WalletActivity : ObtaniaRootActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Launching with no extras throws, so a caller has to put at least the wallet type into
        // the intent.
        val b = intent?.extras ?: throw IllegalStateException("Please give me an intent")

        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(android.R.anim.fade_in, R.anim.slide_out_full_to_left, R.anim.slide_in_full_from_left, android.R.anim.fade_out)

            // When the flag is missing it reads as false, so only the deep-linked launcher opens
            // the conversion screen directly.
            if (intent.getBooleanExtra(DEEP_LINKED_EXTRA, false)) {
                replace(R.id.fragment_container, WalletCoinToCashConversionFragment.newInstance(), "WalletCoinToCash")
            } else {
                replace(R.id.fragment_container, WalletFragment.newInstance(b), "WalletFrag")
            }

            commit()
        }
    }

    companion object {
        private const val DEEP_LINKED_EXTRA = "deep_linked"

        enum class WalletType {
            Cash, Coin
        }

        fun startMe(context: Context, walletType: WalletType) {
            val intent = Intent(context, WalletActivity::class.java)
            // WalletFragment reads this value back by index into WalletType.values(), so
            // reordering Cash and Coin changes which title a stored int maps to.
            intent.putExtra("wallet_type", walletType.ordinal)
            context.startActivity(intent)
        }

        fun startMeDeepLinked(context: Context, walletType: WalletType) {
            val intent = Intent(context, WalletActivity::class.java)
            intent.putExtra("wallet_type", walletType.ordinal)
            intent.putExtra(DEEP_LINKED_EXTRA, true)

            context.startActivity(intent)
        }

        fun startMeForResult(
            activityLauncher: ActivityResultLauncher<Intent>,
            context: Context,
            walletType: WalletType
        ) {
            val intent = Intent(context, WalletActivity::class.java)
            intent.putExtra("wallet_type", walletType.ordinal)
            activityLauncher.launch(intent)
        }
    }
}
