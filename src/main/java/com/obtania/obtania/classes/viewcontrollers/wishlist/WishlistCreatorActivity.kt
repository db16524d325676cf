/*
 * Hosts the wishlist creator screen. Both launch helpers pack the same three extras (obtania id,
 * the wishlist object and the wish id) into an intent: startMe starts the screen directly, while
 * startMeWithLauncher goes through an ActivityResultLauncher so the caller can receive a result.
 * onCreate requires those extras and hands the whole bundle to WishlistCreatorFragment, installing
 * it only on first creation.
 */
package com.obtania.obtania.classes.viewcontrollers.wishlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootActivity
import com.obtania.obtania.models.realm.Wishlist

class WishlistCreatorActivity : ObtaniaRootActivity() {

    companion object {
        /**
         * wishlistId defaults to wishlist?.id, so passing only a wishlist also fills WISH_ID; with
         * neither given, that extra is null.
         */
        fun startMe(
                context: Context,
                obtaniaId: Int,
                wishlist: Wishlist? = null,
                wishlistId: Long? = wishlist?.id
        ) {
            val intent = Intent(context, WishlistCreatorActivity::class.java)
            intent.putExtra("OBTANIA_ID", obtaniaId)
            intent.putExtra("WIHSLIST", wishlist)
            intent.putExtra("WISH_ID", wishlistId)
            context.startActivity(intent)
        }

        /**
         * Builds the same extras as startMe; the result returns to whoever registered the
         * launcher.
         */
        fun startMeWithLauncher(
                context: Context,
                activityLauncher: ActivityResultLauncher<Intent> ,
                obtaniaId: Int,
                wishlist: Wishlist? = null,
                wishlistId: Long? = wishlist?.id
        ) {
            val intent = Intent(context, WishlistCreatorActivity::class.java)
            intent.putExtra("OBTANIA_ID", obtaniaId)
            intent.putExtra("WIHSLIST", wishlist)
            intent.putExtra("WISH_ID", wishlistId)
            activityLauncher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starting the screen without extras fails here, because the fragment is built from this
        // bundle.
        val extras = intent?.extras ?: throw IllegalStateException("Please give me an intent")
        val fragmentManager = supportFragmentManager

        if (savedInstanceState == null) fragmentManager.beginTransaction().apply {
            // The four animations are enter, exit, pop enter and pop exit, in that order.
            setCustomAnimations(
                    android.R.anim.fade_in,
                    R.anim.slide_out_full_to_left,
                    R.anim.slide_in_full_from_left,
                    android.R.anim.fade_out
            )
            // replace rather than add, so the container never holds a second creator fragment;
            // a recreated activity keeps its restored one.
            replace(
                    R.id.fragment_container,
                    WishlistCreatorFragment.newInstance(extras),
                    "WishlistCreatorFragment"
            )
            commit()
        }
    }
}
