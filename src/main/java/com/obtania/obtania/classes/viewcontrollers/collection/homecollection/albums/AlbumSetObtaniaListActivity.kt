/*
 * Hosts AlbumSetObtaniaListFragment for one album set. startMe copies the set's fields into intent
 * extras and launches this activity from a fragment, so that fragment receives the result.
 * onCreate passes the whole extras bundle to the fragment and throws if there is no intent or no
 * extras.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obtania.obtania.R
import com.obtania.obtania.models.ext.getProductType
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.ObtaniaThemeColors

class AlbumSetObtaniaListActivity : ObtaniaThemeableActivity() {
    companion object {
        fun startMe(context: Context, fragment: Fragment, obtaniaSet: ObtaniaSet) {
            val intent = Intent(context, AlbumSetObtaniaListActivity::class.java)
            intent.putExtra("OBTANIA_SET_ID", obtaniaSet.identifier)
            intent.putExtra("SET_EDITION_COUNT", obtaniaSet.edition)
            // Stores the enum's ordinal, so the reader must map the int back to the product type
            // enum.
            intent.putExtra("PRODUCT_TYPE", obtaniaSet.getProductType().ordinal)
            intent.putExtra("SET_TYPE", obtaniaSet.setType)
            intent.putExtra("IS_MINTABLE", obtaniaSet.isMintable)
            intent.putExtra("THEME", ObtaniaThemeColors.from(obtaniaSet))
            // Launching through the fragment sends the result to that fragment's onActivityResult
            // with request code 888.
            fragment.startActivityForResult(intent, 888)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent?.let { intent ->
            intent.extras?.let { extras ->
                supportFragmentManager.beginTransaction().apply {
                    setCustomAnimations(
                        android.R.anim.fade_in,//enter
                        R.anim.slide_out_full_to_left,//exit
                        R.anim.slide_in_full_from_left,//popEnter
                        android.R.anim.fade_out//popExit
                    )
                    // The tag "AlbumDetailsFrag" lets the fragment be found later with
                    // findFragmentByTag.
                    replace(R.id.fragment_container, AlbumSetObtaniaListFragment.newInstance(extras), "AlbumDetailsFrag")
                    commit()
                }
                // Returning here skips the throw below, which runs only when the intent or its
                // extras are null.
                return
            }
        }
        throw IllegalStateException("Please give me an intent")

    }

}
