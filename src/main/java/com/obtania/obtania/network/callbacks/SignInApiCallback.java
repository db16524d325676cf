/*
 * Completes a sign-in by saving the returned tokens, the local user's name and id, and credentials
 * that depend on which constructor was used, then refreshes the login state. It then stores the
 * full profile on the main dispatcher and starts crash reporting and the default MQTT
 * subscriptions. Each constructor fixes loginType and records when the request was created.
 */
package com.obtania.obtania.network.callbacks;

import android.text.TextUtils;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.app.core.ApplicationStateHolder;
import com.obtania.obtania.classes.components.repositories.AuthenticationRepository;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.data.SignupResults;
import com.obtania.obtania.models.realm.FirebaseSignInResponse;
import com.obtania.obtania.network.MqttManager;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public class SignInApiCallback extends BaseApiCallback<ObtaniaResponse<SignupResults>> {
    private final String token;
    private final String email;
    /**
     * Taken at construction, so it marks when the call was made, not when the response arrived; it
     * is passed on along with the profile.
     */
    private final long apiCallTimestamp;
    private final FirebaseSignInResponse firebaseSignInResponse;
    private final int loginType;

    /**
     * Email and token sign-in; on success the token is kept as the password.
     */
    public SignInApiCallback(String email, String token) {
        this.email = email;
        this.token = token;
        this.loginType = 2;
        this.apiCallTimestamp = System.currentTimeMillis();
        this.firebaseSignInResponse = null;
    }
    /**
     * Token-only sign-in; email is left empty.
     */
    public SignInApiCallback(String token) {
        this.email = "";
        this.token = token;
        this.loginType = 1;
        this.apiCallTimestamp = System.currentTimeMillis();
        this.firebaseSignInResponse = null;
    }
    /**
     * Sign-in from a Firebase response; both strings are empty.
     */
    public SignInApiCallback(FirebaseSignInResponse firebaseSignInResponse) {
        this.email = "";
        this.token = "";
        this.firebaseSignInResponse = firebaseSignInResponse;
        this.loginType = 3;
        this.apiCallTimestamp = System.currentTimeMillis();
    }

    @Override
    public void onErrorResult(ObtaniaResponse object) {
        // The parent's error handling runs before the extra check below.
        super.onErrorResult(object);

        // for this error code the message is stored as the registered-to username
        if (object.error.getCode() == -2021) {
            AppPrefs.getInstance().storeRegisteredToUsername(object.error.getMessage());
        }
    }

    @Override
    public void onSuccessResult(ObtaniaResponse<SignupResults> data) {

        AppPrefs appPrefs = AppPrefs.getInstance();

        appPrefs.storeJwt(data.results.jwt);
        appPrefs.storeDeveloperCognitoToken(data.results.developerCognitoToken);
        appPrefs.storeDeveloperCognitoIdentityId(data.results.serverId);

        appPrefs.storeLocalUsername(data.results.profileResults.username);
        appPrefs.storeLocalUserId(data.results.profileResults.identifier);

        // Each type clears what the others set: type 2 empties the access token, type 1 empties
        // the password, and type 3 only records the type.
        if (loginType == 2) {
            appPrefs.storeLoginType(2);

            appPrefs.storePassword(token);

            // When the profile has no email, the username is stored in its place.
            if (TextUtils.isEmpty(data.results.profileResults.getEmail()))
                appPrefs.storeEmail(data.results.profileResults.username);
            else
                appPrefs.storeEmail(data.results.profileResults.getEmail());

            appPrefs.storeLoginAccessToken("");

        } else if (loginType == 1) {
            appPrefs.storeLoginType(1);
            appPrefs.storePassword("");
            appPrefs.storeLoginAccessToken(token);

        } else if (loginType == 3) {
            appPrefs.storeLoginType(3);
        }

        // Runs after every preference write above.
        ApplicationStateHolder.updateLoginUserInfo();

        // The profile is stored in a coroutine on the main dispatcher, so this method returns
        // before that write finishes, and crash reporting and MQTT start without waiting for it.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(),CoroutineStart.DEFAULT,(coroutineScope, continuation) ->
                AuthenticationRepository.storeProfileResults(
                        data.results.profileResults,
                        apiCallTimestamp,
                        continuation
                ));

        ObtaniaApplication.initCrashlytics();
        MqttManager.subscribeMqttDefaultTopics(true);
    }
}
