/*
 * Completes sign-in by saving the server's session tokens, identity and login credentials to app
 * preferences. It then stores the local profile, starts crash reporting and subscribes to the
 * default MQTT topics. The constructor decides the login type: email plus token gives type 2, and
 * token alone gives type 1.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Networking.MQTT.MqttManager;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.Results.SignupResults;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;

public class SignInApiCallback extends BaseApiCallback<ObtaniaResponse<SignupResults>> {

    private final String token;
    private final String email;
    private final int loginType;
    /**
     * Recorded when the callback is built, which is when the request starts, and passed along with
     * the profile.
     */
    private final long apiCallTimestamp;

    public SignInApiCallback(String email, String token) {
        this.email = email;
        this.token = token;
        this.loginType = 2; // manual
        this.apiCallTimestamp = System.currentTimeMillis();
    }

    public SignInApiCallback(String token) {
        // No email is kept for this login type, and the stored email is not touched on success.
        this.email = "";
        this.token = token;
        this.loginType = 1;
        this.apiCallTimestamp = System.currentTimeMillis();
    }

    @Override
    public void onSuccessResult(ObtaniaResponse<SignupResults> obtaniaResponse) {
        AppPrefs ref = AppPrefs.getInstance();

        ref.storeJwt(obtaniaResponse.results.jwt);
        ref.storeDeveloperCognitoToken(obtaniaResponse.results.developerCognitoToken);
        ref.storeDeveloperCognitoIdentityId(obtaniaResponse.results.serverId);

        ref.storeLocalUsername(obtaniaResponse.results.profileResults.username);
        ref.storeLocalUserId(obtaniaResponse.results.profileResults.identifier);

        // For type 2 the token goes into the password slot and the access token is cleared; type 1
        // does the reverse. Each branch blanks the other's credential, so only one is kept.
        if (loginType == 2) {
            ref.storeLoginType(2);
            ref.storePassword(token);
            ref.storeEmail(obtaniaResponse.results.profileResults.email);
            ref.storeLoginAccessToken("");
        } else if (loginType == 1) {
            ref.storeLoginType(1);
            ref.storePassword("");
            ref.storeLoginAccessToken(token);
        }

        LocalUserProfileResultsApiCallback.storeProfileResults(obtaniaResponse.results.profileResults, apiCallTimestamp);
        // Comes after the local user id and profile are stored.
        ObtaniaApplication.initCrashlytics();
        MqttManager.subscribeMqttDefaultTopics(true);
    }

    @Override
    public void onErrorResult(ObtaniaResponse obtaniaResponse) {
        super.onErrorResult(obtaniaResponse);

        // For this error code only, the error message is stored as the registered username; the
        // parent's handling runs first.
        if (obtaniaResponse.error.code == -2021) {
            AppPrefs.getInstance().storeRegisteredToUsername(obtaniaResponse.error.message);
        }
    }
}
