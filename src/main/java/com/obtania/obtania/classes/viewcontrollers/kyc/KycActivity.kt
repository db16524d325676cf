/*
 * Hosts the KYC steps in fragment_container and shows KYCNameFragment as the first screen.
 */
package com.obtania.obtania.classes.viewcontrollers.kyc

import android.os.Bundle
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootActivity
import com.obtania.obtania.databinding.ActivityFragmentHostBinding

class KycActivity : ObtaniaRootActivity() {
    companion object

    // region "Views"
    private lateinit var binding: ActivityFragmentHostBinding
    // endregion

    // region "Lifecycle"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFragmentHostBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This runs only on first creation, because after recreation the fragment manager restores
        // its fragments itself, and a second replace would rebuild the step. The first step is not
        // added to the back stack.
        if (savedInstanceState == null) supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, R.anim.slide_out_full_to_left, R.anim.slide_in_full_from_left, android.R.anim.fade_out)
            .replace(R.id.fragment_container, KYCNameFragment(), "KYCNameFrag")
            .commit()
    }
    // endregion
}
