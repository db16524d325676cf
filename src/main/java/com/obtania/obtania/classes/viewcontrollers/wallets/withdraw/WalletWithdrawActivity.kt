/*
 * Hosts the wallet withdrawal flow in a single fragment container. On every creation it asks the
 * activity-scoped view model to load any pending withdrawal, and on first creation only it shows
 * WithdrawAmountFragment. Callers launch it through startMeForResult, which may attach a
 * withdrawal as an extra and waits for a result under request code 1338.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets.withdraw

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootActivity
import com.obtania.obtania.databinding.ActivityFragmentHostBinding
import com.obtania.obtania.models.realm.WalletWithdrawal

class WalletWithdrawActivity : ObtaniaRootActivity() {

    private val viewModel: WalletWithdrawActivityViewModel by viewModels()
    private lateinit var binding: ActivityFragmentHostBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFragmentHostBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.loadPendingWithdrawal(this)

        // After recreation the fragment manager restores the current fragment itself, so replacing
        // again would discard it and its state.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                android.R.anim.fade_in,
                R.anim.slide_out_full_to_left,
                R.anim.slide_in_full_from_left,
                android.R.anim.fade_out
            )
            replace(R.id.fragment_container, WithdrawAmountFragment(), "WithdrawAmtFrag")
            commit()
        }
    }

    companion object {
        fun startMeForResult(fragment: Fragment, withdrawal: WalletWithdrawal?) {
            val intent = Intent(fragment.context, WalletWithdrawActivity::class.java)
            // A null withdrawal adds no extra, so the activity starts without a wallet_key entry.
            withdrawal?.let {
                intent.putExtra("wallet_key", withdrawal)
            }

            // The result reaches the calling fragment's onActivityResult under request code 1338.
            fragment.startActivityForResult(intent, 1338)
        }
    }

}
