/*
 * Hosts the follow screen. It inflates the view binding, makes the toolbar's navigation icon
 * finish the activity and its add-friend item open InviteFriendFragment, and then places a
 * FollowTabbedFragment for the intent's user id into the fragment container. The page button
 * container is exposed as the RadioGroupActivity radio group. The companion helper launches the
 * activity rather than returning an instance.
 */
package com.obtania.obtania.classes.viewcontrollers.users.follow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootActivity
import com.obtania.obtania.classes.viewcontrollers.users.friends.InviteFriendFragment
import com.obtania.obtania.databinding.FollowersTabbedActivityBinding

internal class FollowActivity:
    ObtaniaRootActivity(),
    RadioGroupActivity
{
    // Assigned in onCreate, so calling getRadioGroup before then throws for an uninitialized
    // lateinit property.
    private lateinit var binding: FollowersTabbedActivityBinding

    override fun getRadioGroup(): RadioGroup = binding.pageButtonContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FollowersTabbedActivityBinding.inflate(layoutInflater).also { binding ->
            binding.materialToolbar.apply {
                setNavigationOnClickListener {
                    finish()
                }

                // Only menu_add_friend is consumed with true; any other item returns false.
                setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.menu_add_friend -> {
                            InviteFriendFragment.StartMe(this@FollowActivity, InviteFriendFragment.getLaunchBundle())
                            return@setOnMenuItemClickListener true
                        }
                    }
                    false
                }
            }
        }

        setContentView(binding.root)

        val containerViewResId = R.id.fragment_container
        // A missing extra yields -1, which is passed to the fragment as is.
        val userId = intent.getIntExtra("USER_ID", -1)
        supportFragmentManager.beginTransaction().also {
            // The animations must be set before replace for this transaction to use them.
            it.setCustomAnimations(
                android.R.anim.fade_in,
                R.anim.slide_out_full_to_left,
                R.anim.slide_in_full_from_left,
                android.R.anim.fade_out
            )
            it.replace(containerViewResId, FollowTabbedFragment.newInstance(userId), "FollowTabFrag")
            it.commit()
        }
    }

    companion object {
        /**
         * Starts the activity and returns nothing; the "USER_ID" key must match the one read in
         * onCreate.
         */
        fun newInstance(context: Context, userId: Int) {
            val intent = Intent(context, FollowActivity::class.java)
            intent.putExtra("USER_ID", userId)
            context.startActivity(intent)
        }
    }

}
