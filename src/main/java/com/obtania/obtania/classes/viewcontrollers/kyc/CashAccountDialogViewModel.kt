/*
 * Backs a cash-account dialog by exposing the local user with their age as LiveData, refreshing
 * the local profile when created, and running identity verification through a PassbaseSDK
 * instance. onActivateCashAccount sets up or reuses the SDK for the calling screen's lifecycle
 * scope and then starts verification. The SDK listener posts the returned identity key through the
 * repository and shows either a pending-approval or an error dialog on that screen. The SDK
 * instance and its scope are shared state tied to the last screen that initialised them.
 */
package com.obtania.obtania.classes.viewcontrollers.kyc

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velvefen.passbase_sdk.PassbaseSDK
import com.velvefen.passbase_sdk.PassbaseSDKListener
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.components.repositories.getUserFromRealmAsync
import com.obtania.obtania.classes.components.viewmodels.RealmViewModel
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.ext.toLiveData
import kotlinx.coroutines.launch

class CashAccountDialogViewModel: RealmViewModel() {

    private var passbaseComponent: PassbaseSDK? = null

    private var passbaseScope: LifecycleCoroutineScope? = null

    private val userRepo = UserRepository()

    /**
     * Read once at construction, so every lookup and the key post use this id even if the stored
     * preference changes later.
     */
    private val userId = AppPrefs.getLocalUserId()

    private val realmUserLiveData = realm.getUserFromRealmAsync(userId).toLiveData()

    // Reloads the user together with their age whenever the realm user changes
    val userLiveData: LiveData<UserAndAge> = realmUserLiveData.switchMap {
        liveData {
            // The non-null assertion throws if the realm holds no user for this id, so nothing is
            // emitted for that change.
            val user = userRepo.getUserFromRealm(userId)!!
            val age = userRepo.getUserAge(userId)
            emit(UserAndAge(user, age.toInt()))
        }
    }


    init {
        // Runs once per ViewModel and is cancelled if the ViewModel is cleared before the profile
        // load finishes.
        viewModelScope.launch {
            userRepo.getLocalUserProfile()
        }
    }


    private fun onFinishKyc(identityKey: String) {
        // Launched in viewModelScope, so the post continues after the screen closes but is
        // cancelled with the ViewModel.
        viewModelScope.launch {
            userRepo.postKycIdentityKey(identityKey, userId)
        }
    }

    fun initPassbaseSdk(lifecycleScope: LifecycleCoroutineScope, context: Context) {
        // Guard keeps a second call from the same screen from building another SDK instance and
        // replacing the registered callback; a recreated screen gets a fresh instance.
        if (passbaseComponent != null && passbaseScope === lifecycleScope) {
            return
        }
        passbaseScope = lifecycleScope
        passbaseComponent = PassbaseSDK(context).apply {
            initialize(R.string.passbase_api_key.asString(context))
            callback(object: PassbaseSDKListener{
                override fun onFinish(identityAccessKey: String) {
                    // The identity key is posted as the SDK hands it over.
                    onFinishKyc(identityAccessKey)
                    // The dialog waits until the screen that passed this scope is resumed, because
                    // it is built with that screen's context.
                    lifecycleScope.launchWhenResumed {
                        MaterialAlertDialogBuilder(context)
                            .setTitle(R.string.kyc_pending_approval_title)
                            .setMessage(R.string.kyc_pending_approval_message)
                            .setPositiveButton(context.getString(R.string.OK)) { dialog, _ ->
                                dialog.dismiss()
                            }
                            .show()
                    }
                }

                override fun onError(errorCode: String) {
                    // A user cancellation ends silently; every other code is shown to the user in
                    // an error dialog.
                    if(errorCode == "CANCELLED_BY_USER") {
                        return
                    }
                    val errorMessage = R.string.an_error_has_occurred_error_code_arg.asString(
                        context,
                        errorCode
                    )
                    lifecycleScope.launchWhenResumed {
                        MaterialAlertDialogBuilder(context)
                            .setTitle(R.string.Uh_ohExclamation)
                            .setMessage(errorMessage)
                            .setPositiveButton(context.getString(R.string.OK)) { dialog, _ ->
                                dialog.dismiss()
                            }.show()
                    }
                }

                // Nothing is done when verification starts.
                override fun onStart() {

                }
            })
        }
    }

    fun onActivateCashAccount(lifecycleScope: LifecycleCoroutineScope, context: Context) {
        // initPassbaseSdk keeps this screen's instance or builds one for a new or recreated
        // screen, so the non-null assertion holds here.
        initPassbaseSdk(lifecycleScope, context)
        passbaseComponent!!.startVerification()
    }
}
