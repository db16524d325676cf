/*
 * Runs the onboarding and login flow as a state machine: screens observe `state`, and each user
 * input (sign-up choice, birthday, email and password, terms choice, Firebase token, username) is
 * written to its own LiveData. All six inputs are sources of the `_state` mediator, so any change
 * calls routeToFinalDestination. That method dispatches on the current state to a handler, which
 * may call WelcomeScreenRepository and then posts the next state. Posting a state does not route
 * by itself; that state's handler runs on the next input change, and only while the mediator has
 * an active observer. Network work runs in viewModelScope inside withLoadingScreen, which brackets
 * it with isLoading true and false, while reset clears every input and returns to the slider
 * state.
 */
package com.obtania.obtania.classes.viewcontrollers.welcome

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.firebase.ui.auth.AuthMethodPickerLayout
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.google.firebase.auth.FirebaseAuth
import com.obtania.networking.ApiErrorCodes
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.parse
import com.obtania.obtania.classes.viewcontrollers.welcome.welcomescreensliders.WelcomeScreenSlidersHelper
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.managers.branch.BranchManager
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.FirebaseSignInResponse
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.TosDialog
import io.branch.referral.Branch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WelcomeScreenViewModel : ViewModel() {

    val welcomeScreenSliderHelper = WelcomeScreenSlidersHelper(viewModelScope)
    internal val welcomeScreenRepository = WelcomeScreenRepository()

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    internal var tosState = MutableLiveData<TosDialog.TOSState>()
    internal val isFirebaseSignIn = MutableLiveData<Boolean>()
    internal val birthday = MutableLiveData<Long>()
    private val userState = MutableLiveData<UserState>()
    private val firebaseToken = MutableLiveData<FirebaseSignInResponse?>()
    internal val username = MutableLiveData<String?>()
    /**
     * Every input that can advance the flow; init and reset register each one with `_state`, and
     * reset nulls all of them, so an input added elsewhere takes part only if it is listed here.
     */
    private val mutableDataList = listOf<MutableLiveData<*>>(birthday, userState, firebaseToken, tosState, username, isFirebaseSignIn)

    /**
     * Holds one of the companion constants; routeToFinalDestination reads it, and posting to it
     * does not call the router because it is not its own source.
     */
    internal val _state = MediatorLiveData<Int>()
    val state: LiveData<Int> = _state

    /**
     * Ignores the delivered value: only the current state decides the next step, so every source
     * can share this one observer.
     */
    private val observer = Observer<Any?> { routeToFinalDestination() }
    val showCredentialsDialog = MutableLiveData<Event<Unit>>()
    /**
     * -1 means no inviter; initBranch sets it from a referral link, signUp receives it, and
     * handleFirebaseResult turns -1 into null in FirebaseSignInResponse.
     */
    var inviterId: Int = -1
        private set

    /**
     * Starts on the slider screen; with no isFirebaseSignIn yet, the first routing stops in
     * onWelcomeSlidersState.
     */
    init {
        _state.value = WELCOME_SLIDER_STATE
        mutableDataList.forEach {
            _state.addSource(it, observer)
        }

        inviterId = -1
    }

    /**
     * Runs once a birthday arrives on the age screen: the Firebase path goes to the username
     * screen, and the email path goes to slider step 2, whose next input opens the terms dialog.
     */
    private fun onBirthdayState() {
        if (isFirebaseSignIn.value == true) {
            _state.postValue(CHOOSE_USERNAME_STATE)
        } else {
            _state.postValue(WELCOME_SLIDER_STEP2_STATE)
        }
    }

    /**
     * Runs after a username input arrives. On the Firebase path, consent, birthday and permissions
     * are sent here because onTOSDialogState skipped them. The birthday steps run only when
     * birthday is set, which it is not if onFirebaseSignUpState skipped the age screen. A null
     * repository result ends the block with the state unchanged.
     */
    private fun onChooseUsernameState() {
        viewModelScope.launch(Dispatchers.IO) {
            withLoadingScreen {
                if (isFirebaseSignIn.value == true) {
                    // Throws if no terms choice was stored; the finally in withLoadingScreen still
                    // clears isLoading.
                    val tos = tosState.value ?: throw IllegalStateException("TOS state should not be empty")

                    // The third argument is true on the Firebase path and false on the email path
                    // in onTOSDialogState. A null result from the repository stops the flow before
                    // the username is registered.
                    welcomeScreenRepository.updateConsent(tos.acceptedEmail, tos.isEuResident, true)
                            ?: return@withLoadingScreen

                    val birthday = birthday.value
                    if (birthday != null) {
                        welcomeScreenRepository.updateBirthday(birthday) ?: return@withLoadingScreen
                        welcomeScreenRepository.fetchUserPermissions() ?: return@withLoadingScreen
                    }
                }

                registerUsersUsername(username.value)
            }
        }
    }

    /**
     * Runs when firebaseToken changes in FIREBASE_SIGNUP_STATE. A null token or a failed login
     * returns to the slider. Otherwise a birthday of null or 0 goes to the age screen, then an
     * empty username or one starting with guest_ (any case) goes to the username screen, and
     * anything else succeeds. Example: birthday 0 with username guest_x goes to the age screen,
     * and onBirthdayState later sends it to the username screen.
     */
    private fun onFirebaseSignUpState() {
        val token = firebaseToken.value

        if (token == null) {
            ObtaniaLog.log(TAG, "Token is null or empty")
            _state.postValue(WELCOME_SLIDER_STATE)
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                withLoadingScreen {
                    val results = welcomeScreenRepository.firebaseLogin(token)
                    ObtaniaLog.log(TAG, "Firebase results is $results")
                    if (results == null) {
                        _state.postValue(WELCOME_SLIDER_STATE)
                    } else if (results.profileResults.birthday == null ||
                            results.profileResults.birthday == 0L
                    ) {
                        _state.postValue(WELCOME_AGE_STATE)
                    } else if (results.profileResults?.username.isNullOrEmpty() ||
                            results.profileResults.username.startsWith("guest_", true)
                    ) {
                        _state.postValue(CHOOSE_USERNAME_STATE)
                    } else {
                        _state.postValue(SUCCESS_STATE)
                    }
                }
            }
        }
    }

    /**
     * Only records the path; routing from the slider state then sends true to the terms dialog and
     * false (the default) to the age screen.
     */
    fun onSignUpClicked(isFacebook: Boolean = false) {
        ObtaniaLog.log(TAG, "onSignUpClicked: isFacebook:$isFacebook")

        isFirebaseSignIn.postValue(isFacebook)
    }

    /**
     * On the Firebase path all server work waits for sign-in. On the email path the account is
     * created with inviterId, then consent, birthday and permissions follow in that order; each
     * null result stops there, leaving TOS_DIALOG_STATE. After that, the COPPA check decides
     * whether the user may set a username.
     */
    private fun onTOSDialogState() {
        if (isFirebaseSignIn.value == true) {
            _state.postValue(FIREBASE_SIGNUP_STATE)
        } else {
            viewModelScope.launch {
                // Throws before the loading bracket if updateUserInfo was never called.
                val userState = userState.value
                        ?: throw IllegalStateException("UserState should not be null here")
                withLoadingScreen {
                    welcomeScreenRepository.signUp(userState.email, userState.password, inviterId)
                            ?: return@withLoadingScreen

                    val tosState = tosState.value ?: return@withLoadingScreen

                    val birthday = birthday.value ?: return@withLoadingScreen
                    welcomeScreenRepository.updateConsent(tosState.acceptedEmail, tosState.isEuResident, false)
                            ?: return@withLoadingScreen

                    welcomeScreenRepository.updateBirthday(birthday) ?: return@withLoadingScreen

                    welcomeScreenRepository.fetchUserPermissions() ?: return@withLoadingScreen

                    if (ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.BlurbAndUserName)) {
                        _state.postValue(CHOOSE_USERNAME_STATE)
                    } else {
                        _state.postValue(SUCCESS_STATE)
                    }
                }
            }

        }
    }

    /**
     * Null means no sign-up choice yet, so inputs cleared or re-added by reset leave the flow on
     * the slider.
     */
    private fun onWelcomeSlidersState() {
        val isFirebaseSignIn = isFirebaseSignIn.value ?: return
        if (isFirebaseSignIn) {
            _state.postValue(TOS_DIALOG_STATE)
        } else {
            _state.postValue(WELCOME_AGE_STATE)
        }
    }

    /**
     * A null or empty name counts as skipped and finishes onboarding; a failed update leaves
     * CHOOSE_USERNAME_STATE, so the next username input retries. The analytics flag records
     * whether a name was given.
     */
    internal suspend fun registerUsersUsername(username: String?) {
        if (username.isNullOrEmpty()) {
            AnalyticsLibraryManager.trackOnboardingButtonTapped_SetUsername_Next(false)
            _state.postValue(SUCCESS_STATE)
        } else {
            AnalyticsLibraryManager.trackOnboardingButtonTapped_SetUsername_Next(true)
            val success = welcomeScreenRepository.updateUsername(username)
            if (success) {
                _state.postValue(SUCCESS_STATE)
            }
        }
    }

    /**
     * Uses setValue, so it must run on the main thread, and the slider state is in place before
     * any source fires again.
     */
    private fun reset() {
        ObtaniaLog.log(TAG, "Resetting")

        _state.value = WELCOME_SLIDER_STATE

        // Detaching first keeps the null writes below from routing through a half-cleared set of
        // inputs.
        mutableDataList.forEach {
            _state.removeSource(it)
        }

        mutableDataList.forEach {
            @Suppress("UNCHECKED_CAST")
            (it as MutableLiveData<Any?>).value = null
        }

        // Re-adding may redeliver the nulls; they reach onWelcomeSlidersState and return there
        // because isFirebaseSignIn is null.
        mutableDataList.forEach {
            _state.addSource(it, observer)
        }
    }

    /**
     * Called on every input change and dispatches on the current state, not on which input
     * changed. SUCCESS and WELCOME_LOGIN only log, and unknown values do nothing.
     */
    private fun routeToFinalDestination() {
        val state = state.value ?: return
        ObtaniaLog.log(TAG, "state: $state")
        when (state) {
            SUCCESS_STATE, WELCOME_LOGIN_STATE ->
                ObtaniaLog.log("Invalid screen state. This happens when usernamefragment presses next twice quickly $state")
            WELCOME_AGE_STATE -> onBirthdayState()
            TOS_DIALOG_STATE -> onTOSDialogState()
            // Slider step 2 needs no work, so the next input moves straight to the terms dialog.
            WELCOME_SLIDER_STEP2_STATE -> _state.postValue(TOS_DIALOG_STATE)
            FIREBASE_SIGNUP_STATE -> onFirebaseSignUpState()
            CHOOSE_USERNAME_STATE -> onChooseUsernameState()
            WELCOME_SLIDER_STATE -> onWelcomeSlidersState()
            else -> {
                // No-op
            }
        }
    }

    /**
     * postValue in both places lets this run on IO; finally clears the flag on an early
     * return@withLoadingScreen or an exception.
     */
    private suspend fun withLoadingScreen(block: suspend () -> Unit) {
        try {
            _isLoading.postValue(true)
            block()
        } finally {
            _isLoading.postValue(false)
        }
    }

    /**
     * Login for an existing account, outside the sign-up state machine; a null email or password
     * returns with no feedback. Success posts SUCCESS_STATE, an invalid-credentials code in the
     * parsed body raises a one-shot dialog event, and a null response or any other failure shows a
     * toast.
     */
    fun emailLoginFlow(email: String?, password: String?) {
        ObtaniaLog.log(TAG, "emailLoginFlow: email:$email")
        val email1 = email ?: return
        val password1 = password ?: return

        viewModelScope.launch(Dispatchers.IO) {
            withLoadingScreen {
                val response = welcomeScreenRepository.emailSignIn(email1, password1)
                if (response == null) {
                    ObtaniaToast.show(R.string.ERROR_SUBCODE_UNDEFINED_IGNORE)
                } else {
                    when {
                        response.isSuccessful -> _state.postValue(SUCCESS_STATE)
                        response.parse()?.error?.code == ApiErrorCodes.ERROR_SUBCODE_CREDENTIALS_INVALID.code -> {
                            showCredentialsDialog.postValue(Event(Unit))
                        }
                        else -> ObtaniaToast.show(R.string.sign_in_to_proceed)
                    }
                }
            }
        }
    }

    /**
     * Posting the token, null included, routes only when the current state is
     * FIREBASE_SIGNUP_STATE; there a null token returns to the slider.
     */
    fun firebaseLoginFlow(response: FirebaseSignInResponse?) {
        ObtaniaLog.log(TAG, "facebookLoginFlow: accessToken:$response")
        firebaseToken.postValue(response)
    }

    /**
     * On RESULT_OK the ID token is force-refreshed, and a response is built only if the task
     * succeeded, the token is non-null and the IdP response exists; otherwise null is passed on. A
     * non-OK result with no response is a cancel and also passes null. One with an error response
     * shows the localized message and passes nothing, so the flow stays put.
     */
    fun handleFirebaseResult(resultCode: Int, intent: Intent?) {
        val response = IdpResponse.fromResultIntent(intent)

        // Successfully signed in
        if (resultCode == Activity.RESULT_OK) {
            // No signed-in user ends here without routing.
            val firebaseUser = FirebaseAuth.getInstance().currentUser ?: return
            firebaseUser.getIdToken(true)?.addOnCompleteListener { task ->
                if (task.isSuccessful && task.result?.token != null && response != null) {
                    val fiResponse = FirebaseSignInResponse(response.idpToken, response.isNewUser, response.providerType, task.result?.token as String, if (inviterId == -1) null else inviterId)
                    ObtaniaLog.log(TAG, "Firebase login has reported success")
                    firebaseLoginFlow(fiResponse)
                } else if (task.isSuccessful) {
                    ObtaniaLog.log(TAG, "Firebase token task succeeded but the token is empty")
                    firebaseLoginFlow(null)
                } else {
                    ObtaniaLog.log(TAG, "Firebase token task failed message: ${task.exception}")
                    firebaseLoginFlow(null)
                }
            }
        } else {
            if (response == null) {
                ObtaniaLog.log(TAG, "Firebase login canceled")
                firebaseLoginFlow(null)
            } else {
                val errorCode: Int? = response.error?.errorCode
                val message = response.error?.localizedMessage?.apply {
                    ObtaniaToast.show(this)
                }

                ObtaniaLog.log(TAG, "Firebase sign in failed errorCode: $errorCode, message: $message")
                // Sign in failed; a null response means the user canceled the
                // sign-in flow using the back button.
            }
        }
    }

    /**
     * Reads the inviter from the referral's u parameter, defaulting to -1; a non-numeric value
     * throws in toInt and resets inviterId to -1, while an error or null params leave it
     * unchanged.
     */
    fun initBranch(data: Uri?, activity: Activity) {
        BranchManager.getDefaultBranch().initSession(Branch.BranchReferralInitListener { referringParams, error ->
            if (error == null && referringParams != null) {
                try {
                    val invitedBy = referringParams.optString("u", "-1").toInt()
                    if (invitedBy != -1) {
                        ObtaniaLog.log(TAG, "Got invited by: $invitedBy ($invitedBy)")
                        inviterId = invitedBy
                    }
                } catch (e: Exception) {
                    inviterId = -1
                }
            }
        }, data, activity)
    }

    fun onCoppaClosed() {
        ObtaniaLog.log(TAG, "onCoppaClosed")
        reset()
    }

    /**
     * Phone and Google are always offered, and Facebook only when the helper's flag is true. The
     * layout maps each provider to its button in R.layout.firebase_sign_in, and the result returns
     * to the activity's onActivityResult under request code 1337.
     */
    fun onFirebaseLoginPressed(activity: Activity) {
        val customLayout = AuthMethodPickerLayout.Builder(R.layout.firebase_sign_in)
                .setPhoneButtonId(R.id.phone_sign_in)
                .setGoogleButtonId(R.id.google_sign_in)
                .setTosAndPrivacyPolicyId(R.id.tos_policy)
                .setFacebookButtonId(R.id.facebook_sign_in)
                .build()

        val providers = if (welcomeScreenSliderHelper.isFacebookLoginEnabled.value == true) {
            arrayListOf(AuthUI.IdpConfig.PhoneBuilder().build(), AuthUI.IdpConfig.GoogleBuilder().build(), AuthUI.IdpConfig.FacebookBuilder().build())
        } else {
            arrayListOf(AuthUI.IdpConfig.PhoneBuilder().build(), AuthUI.IdpConfig.GoogleBuilder().build())
        }

        activity.startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .setAuthMethodPickerLayout(customLayout)
                        .setTheme(R.style.Theme_Obtania)
                        .setTosAndPrivacyPolicyUrls(
                                R.string.obtania_link_term_of_service.asString(),
                                R.string.obtania_link_privacy_policy.asString())
                        .build(),
                1337)
    }

    /**
     * WELCOME_LOGIN_STATE routes nowhere, so later inputs leave it unchanged until reset.
     */
    fun onLoginClicked() {
        ObtaniaLog.log(TAG, "onLoginClicked")
        _state.postValue(WELCOME_LOGIN_STATE)
    }

    fun onLoginClosed() {
        ObtaniaLog.log(TAG, "onLoginClosed")
        reset()
    }

    fun onSignupClosed() {
        ObtaniaLog.log(TAG, "onSignupClosed")
        reset()
    }

    /**
     * The Firebase path restarts from the slider; the email path steps back to slider step 2,
     * which reopens the terms dialog on the next input.
     */
    fun onTOSDialogDismissed() {
        ObtaniaLog.log(TAG, "onTOSDialogDismissed")
        if (isFirebaseSignIn.value == true) {
            reset()
        } else {
            _state.postValue(WELCOME_SLIDER_STEP2_STATE)
        }
    }

    /**
     * Each setter from here only stores an input; the mediator routes from whatever state is
     * current when the change is delivered.
     */
    fun updateBirthday(birthday: Long) {
        ObtaniaLog.log(TAG, "updateBirthday: $birthday")
        this.birthday.postValue(birthday)
    }

    fun updateTosState(it: TosDialog.TOSState) {
        ObtaniaLog.log(TAG, "updateTosState: $it")
        tosState.postValue(it)
    }

    fun updateUserInfo(email: String, password: String) {
        ObtaniaLog.log(TAG, "updateUserInfo: email:$email")
        userState.postValue(UserState(email, password))
    }

    fun updateUsername(username: String) {
        ObtaniaLog.log(TAG, "updateUsername: $username")
        this.username.postValue(username)
    }

    /**
     * The values are identifiers, not an order; the flow moves between them only through the
     * handlers above.
     */
    companion object {
        private const val TAG = "WelcomeScreenVM"
        // Screen states of the onboarding flow
        const val SUCCESS_STATE = 0
        const val WELCOME_AGE_STATE = 1
        const val WELCOME_LOGIN_STATE = 2
        const val TOS_DIALOG_STATE = 3
        const val WELCOME_SLIDER_STEP2_STATE = 4
        const val FIREBASE_SIGNUP_STATE = 5
        const val CHOOSE_USERNAME_STATE = 6
        const val WELCOME_SLIDER_STATE = 7
    }
}
