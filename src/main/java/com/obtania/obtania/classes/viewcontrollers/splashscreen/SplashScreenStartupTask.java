/*
 * Restores a signed-in session from stored preferences on a background thread. It first checks
 * that saved credentials exist for the stored login type. If a JWT and user id are saved, it
 * refreshes the user profile; if that fails, the JWT is cleared and it signs in again by email or
 * by access token. Each network call is registered under a SplashScreen key, and
 * waitUntilApiIsFinished blocks until its callback removes that key. apiSuccessful is read after
 * each wait and becomes the result of onInitialLoad.
 */
package com.obtania.obtania.Classes.ViewControllers.SplashScreen;

import android.text.TextUtils;

import com.obtania.obtania.Networking.ApiCallbacks.LocalUserProfileResultsApiCallback;
import com.obtania.obtania.Networking.ApiCallbacks.SignInApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.Results.LocalUserProfileResults;
import com.obtania.obtania.Networking.Results.SignupResults;
import com.obtania.obtania.ObtaniaCore.Sources.AsyncTasks.BaseStartupAsyncTask;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;

abstract class SplashScreenStartupTask extends BaseStartupAsyncTask {

    // Login type value used for Facebook sign-in
    private static final int LOGIN_TYPE_FACEBOOK = 1;

    public SplashScreenStartupTask() {
        super();
    }

    @Override
    public boolean onInitialLoad(){
        return refreshJWT();
    }

    private boolean refreshJWT() {
        publishProgress("Retrieving permissions");

        AppPrefs appPrefs = AppPrefs.getInstance();
        String userEmail = appPrefs.retrieveLocalUsername();
        String email = appPrefs.retrieveEmail();
        String password = appPrefs.retrievePassword();
        String jwt = appPrefs.retrieveJwt();
        String loginAccessToken = appPrefs.retrieveLoginAccessToken();
        int loginType = appPrefs.retrieveLoginType();
        int userId = appPrefs.retrieveLocalUserId();

        // For example, a non-Facebook login type with a saved username but an empty email returns
        // false before any request. The Facebook type needs only the access token.
        if ((loginType != LOGIN_TYPE_FACEBOOK && (TextUtils.isEmpty(userEmail) || TextUtils.isEmpty(email)))
                || (loginType == LOGIN_TYPE_FACEBOOK && TextUtils.isEmpty(loginAccessToken)))
            return false;

        // A userId of -1 means no saved id, so the profile refresh is skipped and a sign-in
        // follows.
        if (!TextUtils.isEmpty(jwt) && userId != -1) {
            apiSuccessful = true;
            skipRefreshingProfile = false;
            publishProgress("Refreshing User Data");
            // The key is added before the request is sent, so the callback's removal always
            // follows the addition.
            addApiKeyToWait(SplashScreen.GET_USER);
            ApiRequest.GetLocalUserProfile(userId, new LocalUserProfileResultsApiCallback(null) {
                @Override
                public void fixAndCommitResults(ObtaniaResponse<LocalUserProfileResults> result) {
                    super.fixAndCommitResults(result);
                    removeApiKeyToWait(SplashScreen.GET_USER);
                }

                @Override
                public void onErrorResult(ObtaniaResponse errorResponse) {
                    super.onErrorResult(errorResponse);
                    // Error removals carry the server code and message; a transport failure passes
                    // -1.
                    removeApiKeyToWait(SplashScreen.GET_USER, errorResponse.error.code, errorResponse.error.message);
                }

                @Override
                public void onFailResult() {
                    super.onFailResult();
                    removeApiKeyToWait(SplashScreen.GET_USER, -1);
                }
            });

            waitUntilApiIsFinished();

            if (apiSuccessful) {
                skipRefreshingProfile = true;
                return apiSuccessful;
            }

            // A failed profile refresh discards the saved JWT, then falls through to a full
            // sign-in.
            appPrefs.storeJwt(null);
        }

        publishProgress("Auto Logging In");
        addApiKeyToWait(SplashScreen.AUTO_LOG_IN);
        // Reset to true before sign-in so a failed profile call does not decide the result.
        apiSuccessful = true;

        // Any login type other than the Facebook one, whatever its value, uses email and password.
        if (loginType != LOGIN_TYPE_FACEBOOK)
            emailSignIn(email, password);
        else
            facebookSignIn(loginAccessToken);

        // Blocks the worker thread until a sign-in callback removes AUTO_LOG_IN.
        waitUntilApiIsFinished();

        return apiSuccessful;
    }

    private void emailSignIn(String email, String password) {
        ApiRequest.SignIn(email, password, new SignInApiCallback(email, password) {
            @Override
            public void onSuccessResult(ObtaniaResponse<SignupResults> response) {
                super.onSuccessResult(response);
                removeApiKeyToWait(SplashScreen.AUTO_LOG_IN);
            }

            @Override
            public void onErrorResult(ObtaniaResponse errorResponse) {
                super.onErrorResult(errorResponse);
                removeApiKeyToWait(SplashScreen.AUTO_LOG_IN, errorResponse.error.code, errorResponse.error.message);
            }

            @Override
            public void onFailResult() {
                super.onFailResult();
                removeApiKeyToWait(SplashScreen.AUTO_LOG_IN, -1);
            }
        });
    }

    private void facebookSignIn(String accessToken) {
        ApiRequest.SignInFacebook(accessToken, new SignInApiCallback(accessToken) {
            @Override
            public void onSuccessResult(ObtaniaResponse<SignupResults> response) {
                super.onSuccessResult(response);
                removeApiKeyToWait(SplashScreen.AUTO_LOG_IN);
            }

            @Override
            public void onErrorResult(ObtaniaResponse errorResponse) {
                super.onErrorResult(errorResponse);
                removeApiKeyToWait(SplashScreen.AUTO_LOG_IN, errorResponse.error.code, errorResponse.error.message);
            }

            @Override
            public void onFailResult() {
                super.onFailResult();
                removeApiKeyToWait(SplashScreen.AUTO_LOG_IN, -1);
            }
        });
    }

    /**
     * Keys naming the two awaited calls. They must stay distinct so removing one does not release
     * the wait on the other.
     */
    class SplashScreen {
        public static final int GET_USER = 0;
        public static final int AUTO_LOG_IN = 1;
    }
}
