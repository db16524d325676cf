/*
 * Hosts a single chat: the chat id and toolbar colour arrive as intent extras, are passed to
 * ChatFragment and the toolbar, and the chat id is parsed to find the other participant. That user
 * is then loaded through an application-scoped view model, and each loaded user refreshes the
 * toolbar's username region and becomes the target of its click. The companion's launchers either
 * take a remote user, find or create the matching Chat in Realm and derive its uuid, or take a
 * chat id and colour directly; both end by starting this activity.
 */
package com.obtania.obtania.classes.viewcontrollers.users.messages.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.viewmodels.UserProfileViewModel
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileFragment
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.ext.localUser
import com.obtania.obtania.models.realm.Chat
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.quiddcore.sources.getApplicationViewModel
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent
import com.obtania.obtania.quiddcore.sources.ui.OnActivityLoadedInterface
import com.obtania.obtania.quiddcore.sources.ui.ProfileStandard

class ChatActivity : ObtaniaBaseActivity()
{
    /**
     * Set in getFragmentForActivity; stays null until then, so the keyboard callbacks do nothing
     * before the fragment exists.
     */
    private var chatFragment: ChatFragment? = null
    /**
     * Filled only by the view model observer; the username click and getOtherUserIdFromChatId both
     * read it.
     */
    private var remoteUser: User? = null
    private var profileStandard: ProfileStandard? = null
    /**
     * Fetched through getApplicationViewModel and used with a safe call, so when it is null no
     * user is loaded and the toolbar keeps its default state.
     */
    private val remoteUserViewModel = getApplicationViewModel(UserProfileViewModel::class.java)

    override fun getLayoutForActivity(): Int = R.layout.activity_chat

    override fun getFragmentForActivity(): Fragment?
    {
        //Create chat fragment
        val chatFragment = ChatFragment.newInstance()
        // The colour default matches the one in onCreate, so the fragment and the toolbar agree
        // when the extra is absent.
        chatFragment.arguments = ChatFragment.getLaunchBundle(
            intent.getStringExtra(KEY_CHAT_ID),
            intent.getIntExtra(KEY_ACTIONBAR_COLOR, R.color.barColorProfile.asColor()))
        this.chatFragment = chatFragment

        //Return chat fragment for activity
        return chatFragment
    }

    /**
     * Fixed startup mode value handed to ObtaniaBaseActivity.
     */
    override fun getStartupMode(): Int = 4

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        //Create toolbar component
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val actionBarColorInt = intent.getIntExtra(KEY_ACTIONBAR_COLOR, R.color.barColorProfile.asColor())
        ToolbarComponent(this, actionBarColorInt).apply {
            components[AppComponentId.Toolbar] = this
        }.setToolbar(toolbar)

        //Setup
        toolbar.findViewById<RelativeLayout>(R.id.username_region).apply {

            //Setup click listener
            setOnClickListener {
                remoteUser?.run {
                    // Clicks before the remote user has loaded do nothing, because remoteUser is
                    // still null.
                    RemoteUserProfileFragment.StartMe(this@ChatActivity, RemoteUserProfileFragment.getLaunchBundle(this.identifier))
                }
            }

            //Create profile standard for username region
            profileStandard = ProfileStandard(this)
        }

        //START
        startupSetup()

        //User details ViewModel
        remoteUserViewModel?.run {
            intent.getStringExtra(KEY_CHAT_ID)?.run {
                // remoteUser is still null on the first call, so the id always comes from parsing
                // the chat id; with no chat id extra, no user is requested.
                remoteUserViewModel.updateUser(getOtherUserIdFromChatId(this))
            }
            remoteUserViewModel.userLiveData.observe(this@ChatActivity, Observer {
                // Null emissions are skipped, so a user shown earlier stays on screen.
                if(it != null) {
                    remoteUser = it
                    updateUserUi()
                }
            })
        }
    }

    private fun updateUserUi()
    {
        profileStandard?.updateUser(remoteUser)
    }

    override fun softKeyboardShown()
    {
        super.softKeyboardShown()
        chatFragment?.onKeyboardShow()
    }

    override fun softKeyboardHidden()
    {
        super.softKeyboardHidden()
        chatFragment?.onKeyboardHide()
    }

    /**
     * Example: with a local id of 5 and a chat uuid that parses to ids 5 and 9, the loop skips 5
     * and returns 9. If every parsed id equals the local id, or none are parsed, the
     * RuntimeException propagates out of onCreate.
     */
    private fun getOtherUserIdFromChatId(chatId: String): Int
    {
        //Check if remote user already retrieved
        remoteUser?.let {
            return it.identifier
        }

        //Get current user id
        val currentUserId = AppPrefs.getInstance().retrieveLocalUserId()

        //Get user ids by parsing the chat id and return the first one that is not the current user
        val userIds = Chat.userIdsFromChatUuid(chatId)
        for (userId in userIds) {
            if (userId == null || userId != currentUserId) {
                return userId
            }
        }

        //No other user in the chat id
        throw RuntimeException("Invalid chatId: $chatId")
    }

    companion object {

        /**
         * The uuid is built from a list with the local user id first and the remote id second. It
         * is then looked up in the default Realm, so reopening a chat with the same user finds the
         * stored Chat instead of making a new one.
         */
        fun StartMe(context: Context, remoteUser: User, actionBarColorInt: Int = R.color.barColorProfile.asColor())
        {
            //Create UUID
            val userIds = ArrayList<Int?>().apply {
                add(AppPrefs.getInstance().retrieveLocalUserId())
                add(remoteUser.identifier)
            }
            val chatUuid = Chat.chatUuidFromUserIds(userIds)

            //Create as realm instance
            val realm = RealmManager.getDefaultRealm()

            //Check if chat already exists
            var existingChat: Chat? = realm.where(Chat::class.java).equalTo("uuid", chatUuid).findFirst()

            //If no chat already exists, create one
            if (existingChat == null) {

                //Create user list
                val users = ArrayList<User>().apply {

                    //Get local user
                    AppPrefs.getInstance().localUser?.run {

                        //Add to list
                        add(this)
                    }

                    //Add remote user to list
                    add(remoteUser)
                }
                existingChat = Chat(users)

                //Save to realm
                realm.beginTransaction()
                // copyToRealmOrUpdate must run between beginTransaction and commitTransaction, or
                // Realm rejects the write.
                realm.copyToRealmOrUpdate(existingChat)
                realm.commitTransaction()
                realm.close()
            }

            //Startup activity with chat ID and color
            StartMe(context, chatUuid, actionBarColorInt)
        }

        //Local keys
        private const val KEY_CHAT_ID = "KEY_CHAT_ID"
        private const val KEY_ACTIONBAR_COLOR = "KEY_ACTIONBAR_COLOR"

        /**
         * The context is told the activity has loaded only if it implements
         * OnActivityLoadedInterface, and only after startMe has been called.
         */
        fun StartMe(context: Context, chatId: String, actionBarColorInt: Int)
        {
            //Create intent
            val intent = Intent(context, ChatActivity::class.java).apply {
                putExtra(KEY_CHAT_ID, chatId)
                putExtra(KEY_ACTIONBAR_COLOR, actionBarColorInt)
            }

            //Start activity
            ObtaniaBaseActivity.startMe(context, intent)

            //Check for on activity loaded
            if (context is OnActivityLoadedInterface) {
                (context as OnActivityLoadedInterface).onActivityLoaded()
            }
        }
    }
}
