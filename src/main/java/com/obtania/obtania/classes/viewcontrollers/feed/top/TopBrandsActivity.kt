/*
 * Hosts a single TopBrandsFragment in a fragment container, and is opened from anywhere through
 * the companion's newInstance.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootActivity
import com.obtania.obtania.databinding.ActivityFragmentHostBinding

class TopBrandsActivity : ObtaniaRootActivity() {
    private lateinit var binding:ActivityFragmentHostBinding
    companion object{
        fun newInstance(context: Context){
            // The intent carries no extras, so the hosted fragment gets no arguments from here.
            context.startActivity(Intent(context,TopBrandsActivity::class.java))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding goes into the field as well as the local, so the views stay reachable after
        // onCreate.
        val binding = ActivityFragmentHostBinding.inflate(layoutInflater).also { this.binding = it }
        setContentView(binding.root)
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            // The four animations are, in order, enter, exit, pop-enter and pop-exit, and they
            // apply to this transaction only.
            setCustomAnimations(
                android.R.anim.fade_in,
                R.anim.slide_out_full_to_left,
                R.anim.slide_in_full_from_left,
                android.R.anim.fade_out
            )
            // Only a first start adds the fragment; after a configuration change the manager
            // restores the one it had.
            replace(R.id.fragment_container,TopBrandsFragment(),"TopBrandsFrag")
            commit()
        }
    }
}
