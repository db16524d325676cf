/*
 * Runs the splash screen's startup work: it clears cached content from the local Realm and
 * compacts it, makes sure the local user has a CashStatistics row, stores a value decoded from a
 * constant, and fetches the app config, rewarded video config, channel list, active boost, user
 * profile and sign-in state. Network calls made with callbacks are turned into suspend functions
 * with suspendCoroutine. Each refresh returns a Boolean or a nullable result so the caller can
 * decide what to do next. Several methods post progress text into the caller's MutableLiveData
 * with postValue, because they run on background dispatchers.
 */
package com.obtania.obtania.classes.viewcontrollers.splashscreen

import android.util.Base64
import androidx.lifecycle.MutableLiveData
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.AuthenticationRepository
import com.obtania.obtania.classes.components.repositories.ChannelRepository
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.components.repositories.getCashStatisticsFromRealm
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.data.LocalUserProfileResults
import com.obtania.obtania.models.realm.AppConfig
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.CashStatistics
import com.obtania.obtania.models.realm.Comment
import com.obtania.obtania.models.realm.Listing
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.RewardedVideoConfig
import com.obtania.obtania.models.realm.RoadmapItem
import com.obtania.obtania.models.realm.Shiny
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.ActiveBoostCallback
import com.obtania.obtania.network.callbacks.BaseApiCallback
import com.obtania.obtania.ui.extensions.updateConfig
import io.realm.Realm
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Response

class SplashScreenRepository {
    // region Repositories
    private val authRepo = AuthenticationRepository()
    /**
     * Created once per repository instance and reused by every call: authRepo serves login,
     * userRepository serves refreshUserProfile and channelRepository serves refreshListOfChannels.
     */
    private val userRepository = UserRepository()
    private val channelRepository = ChannelRepository()
    // endregion Repositories

    /**
     * Deletes cached realm data other than the local user, then compacts the realm.
     */
    suspend fun trimRealm() {
        // Opening the Realm, running the transaction and closing it all happen inside one
        // getRealm() context, because a Realm instance must be used and closed on the thread that
        // opened it.
        withContext(Dispatchers.IO) {
            withContext(ObtaniaDispatchers.getRealm()) {
                // use closes the instance before compactRealm runs, and it returns the
                // configuration it captured. compactRealm does nothing while any instance of that
                // file is still open, and its Boolean result is ignored here.
                val config = RealmManager.getDefaultRealm().use { realm ->
                    realm.executeTransaction {
                        // The local user id is read inside the transaction. Every User row whose
                        // identifier differs is deleted, so only the local user's row is kept.
                        val userId = AppPrefs.getLocalUserId()
                        it.where(User::class.java).notEqualTo("identifier", userId).findAll().deleteAllFromRealm()
                        // The content classes that follow are cleared completely, with no filter
                        // by owner.
                        it.delete(Obtania::class.java)
                        it.delete(ObtaniaSet::class.java)
                        it.delete(ObtaniaPrint::class.java)
                        it.delete(Shiny::class.java)
                        it.delete(Comment::class.java)
                        it.delete(BasicPost::class.java)
                        it.delete(Listing::class.java)
                    }
                    realm.configuration
                }
                Realm.compactRealm(config)
            }
        }
    }

    /**
     * Looks up the local user's CashStatistics. Only when none is found does it write a new row
     * keyed by the user id, with the other constructor defaults. If a row already exists, nothing
     * is written.
     */
    suspend fun ensureCashStatisticsExists() {
        withContext(ObtaniaDispatchers.getRealm()) {
            val userId = AppPrefs.getLocalUserId()
            RealmManager.getDefaultRealm().use { realm ->
                val stats = realm.getCashStatisticsFromRealm(userId)
                if (stats == null) {
                    realm.executeTransaction {
                        it.copyToRealmOrUpdate(
                            CashStatistics(
                                identifier = userId
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Base64-decodes the companion constant QMF with DEFAULT flags, reads the bytes as UTF-8 and
     * stores the text through storeQmfPassword. This runs synchronously on the caller's thread.
     */
    fun saveQMF() {
        AppPrefs.getInstance().storeQmfPassword(String(Base64.decode(QMF, Base64.DEFAULT), Charsets.UTF_8))
    }

    /**
     * Suspends until GetAppConfig reports back. A non-null result is saved with
     * AppConfig.updateConfig and the method returns true. An HTTP error, a network failure or a
     * null results field returns false and leaves the stored config unchanged.
     */
    suspend fun refreshAppConfig(data: MutableLiveData<String>): Boolean {
        return withContext(Dispatchers.IO) {
            // Each of the three overrides resumes the continuation exactly once. Resuming twice
            // throws, and if no callback fires the coroutine stays suspended.
            val config = suspendCoroutine<AppConfig?> {
                NetworkHelper.GetAppConfig(
                    object : BaseApiCallback<ObtaniaResponse<AppConfig>>() {
                        override fun onErrorAlwaysCalled(response: Response<ObtaniaResponse<AppConfig>>) {
                            super.onErrorAlwaysCalled(response)
                            // Error events are tracked with the screen name, the HTTP code and
                            // message, and an endpoint label. The onFailure branch passes a null
                            // code and the exception message instead.
                            AnalyticsLibraryManager.trackBrokenAPI("splash_screen", null, null, response.code(), response.message(), "appConfigurations")
                            it.resume(null)
                        }

                        override fun onFailure(call: Call<ObtaniaResponse<AppConfig>>, throwable: Throwable) {
                            super.onFailure(call, throwable)
                            throwable.printStackTrace()
                            AnalyticsLibraryManager.trackBrokenAPI("splash_screen", null, null, null, throwable.message, "appConfigurations")
                            it.resume(null)
                        }

                        // Unlike refreshActiveBoost's callback, this success override does not
                        // call super before resuming.
                        override fun onSuccessResult(response: ObtaniaResponse<AppConfig>) {
                            it.resume(response.results)
                        }
                    }
                )
            }

            return@withContext withContext(Dispatchers.IO) {
                return@withContext if (config != null) {
                    AppConfig.updateConfig(config)
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Same flow as refreshAppConfig, for RewardedVideoConfig and tracked under the
     * "/videos/config" label. A null result returns false and stores nothing.
     */
    suspend fun refreshVideoConfig(data: MutableLiveData<String>): Boolean {
        return withContext(Dispatchers.IO) {
            val config = suspendCoroutine<RewardedVideoConfig?> {
                NetworkHelper.GetRewardedVideoConfig(
                    object : BaseApiCallback<ObtaniaResponse<RewardedVideoConfig>>() {
                        override fun onErrorAlwaysCalled(response: Response<ObtaniaResponse<RewardedVideoConfig>>) {
                            super.onErrorAlwaysCalled(response)
                            AnalyticsLibraryManager.trackBrokenAPI("splash_screen", null, null, response.code(), response.message(), "/videos/config")
                            it.resume(null)
                        }

                        override fun onFailure(call: Call<ObtaniaResponse<RewardedVideoConfig>>, throwable: Throwable) {
                            super.onFailure(call, throwable)
                            throwable.printStackTrace()
                            AnalyticsLibraryManager.trackBrokenAPI("splash_screen", null, null, null, throwable.message, "/videos/config")
                            it.resume(null)
                        }

                        override fun onSuccessResult(response: ObtaniaResponse<RewardedVideoConfig>) {
                            it.resume(response.results)
                        }
                    }
                )
            }

            return@withContext withContext(Dispatchers.IO) {
                return@withContext if (config != null) {
                    RewardedVideoConfig.updateConfig(config)
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Download the initial list of channels to populate the channel view.
     */
    suspend fun refreshListOfChannels(data: MutableLiveData<String>): Boolean {
        return withContext(Dispatchers.IO) {
            // Posts 0 of 100 before the request and 100 of 100 after it, with no values in
            // between. postValue delivers only the latest value pending on the main thread, so the
            // 0 step may never be shown.
            data.postValue(ResourceManager.getResourceString(R.string.Refreshing_User_Data_progress_of_number_in_paren, 0, 100))
            // Only whether the result is null decides success; its contents are not read here.
            val response = channelRepository.getAllChannelsFromNetwork()
            if (response != null) {
                data.postValue(ResourceManager.getResourceString(R.string.Refreshing_User_Data_progress_of_number_in_paren, 100, 100))
            } else {
                data.postValue(ResourceManager.getResourceString(R.string.Refreshing_User_Data_Failed))
                return@withContext false
            }

            return@withContext true
        }
    }

    suspend fun refreshActiveBoost(data: MutableLiveData<String>): Boolean {
        return withContext(Dispatchers.IO) {
            // This is the only progress message for this step; no completion text is posted.
            data.postValue(ResourceManager.getResourceString(R.string.Checking_Active_Reward))

            // The value the continuation resumes with is the method's result: true on success,
            // false on an HTTP error or failure. Unlike the config methods, this method stores
            // nothing itself.
            return@withContext suspendCoroutine {
                NetworkHelper.GetActiveBoost(
                    object : ActiveBoostCallback() {
                        override fun onErrorAlwaysCalled(response: Response<ObtaniaResponse<RoadmapItem>>) {
                            super.onErrorAlwaysCalled(response)
                            AnalyticsLibraryManager.trackBrokenAPI("splash_screen", null, null, response.code(), response.message(), "rewards/active")
                            it.resume(false)
                        }

                        override fun onFailure(call: Call<ObtaniaResponse<RoadmapItem>>, throwable: Throwable) {
                            super.onFailure(call, throwable)
                            throwable.printStackTrace()
                            AnalyticsLibraryManager.trackBrokenAPI("splash_screen", null, null, null, throwable.message, "rewards/active")
                            it.resume(false)
                        }

                        // super runs first, so ActiveBoostCallback's own success handling finishes
                        // before the coroutine resumes with true.
                        override fun onSuccessResult(response: ObtaniaResponse<RoadmapItem>) {
                            super.onSuccessResult(response)
                            it.resume(true)
                        }
                    }
                )
            }
        }
    }

    /**
     * Refresh the local users profile so that we have the latest information
     */
    suspend fun refreshUserProfile(data: MutableLiveData<String>): LocalUserProfileResults? {
        // Posts progress, then returns getLocalUserProfile's result unchanged, so a null from it
        // reaches the caller as null.
        return withContext(Dispatchers.IO) {
            data.postValue(ResourceManager.getResourceString(R.string.Refreshing_User_Profile))
            userRepository.getLocalUserProfile()
        }
    }

    /**
     * Signs in automatically; returns whether a user was signed in.
     */
    suspend fun login(data: MutableLiveData<String>): Boolean {
        // No withContext wraps this method, so signIn runs in the caller's coroutine context.
        // postValue can be called from any thread.
        data.postValue(ResourceManager.getResourceString(R.string.Auto_Logging_In))
        val user = authRepo.signIn()
        return user != null
    }

    companion object {
        /**
         * Base64 text that only saveQMF reads; it is decoded at call time, not when the class
         * loads.
         */
        private const val QMF: String = "fFwvfDMxMTB8XHw="
    }
}
