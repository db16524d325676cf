/*
 * Supplies Amazon Cognito with a developer-authenticated identity whose identity id and token are
 * read from AppPrefs. When no id is stored, or when networkRefresh is called, it signs in to the
 * app's API with either the stored email and password or the stored Facebook access token. That
 * sign-in writes the new JWT, Cognito token, identity id and user details back to AppPrefs.
 * refresh then passes the stored identity id and token to the base provider. AppPrefs is the
 * shared state here, so sign-in must finish writing before refresh or getIdentityId read from it.
 */
package com.obtania.obtania.Networking.Notifications;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.Results.SignupResults;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;

import retrofit2.Response;

/**
 * Authentication provider for use with the Amazon Cognito
 * service.
 */
public class ObtaniaCognitoDeveloperAuthenticationProvider extends AWSAbstractCognitoDeveloperIdentityProvider {


    public static boolean isApiCallDone = false;
    /**
     * Constructor.
     *
     * @param accountId      the AWS account ID
     * @param identityPoolId the Cognito identity pool ID
     * @param region         the region of the identity pool
     */
    public ObtaniaCognitoDeveloperAuthenticationProvider(String accountId, String identityPoolId, Regions region) {
        super(accountId, identityPoolId, region);
    }

    @Override
    public String getProviderName() {
        // Sent to Cognito as the developer provider name, so it has to match the name set for this
        // provider on the identity pool.
        return "login.myquidd";
    }

    // Return the developer provided identity, signing in first if none is stored.
    @Override
    public String getIdentityId() {
        AppPrefs prefs = AppPrefs.getInstance();
        // Assigns the inherited identityId field, so the base provider also sees the value read
        // from prefs.
        identityId = prefs.retrieveDeveloperCognitoIdentityId();
        // With no stored id, it signs in and waits for the result. If that sign-in gets no
        // response body, nothing is stored and null is returned.
        if(identityId == null) {
            makingSignInApiRequest();
            identityId = prefs.retrieveDeveloperCognitoIdentityId();
        }
        return identityId;
    }

    @Override
    public String refresh() {
        // Clears the provider's current token first. No network call happens here, so the values
        // are only as recent as the last sign-in.
        setToken(null);
        AppPrefs prefs = AppPrefs.getInstance();
        String identityId = prefs.retrieveDeveloperCognitoIdentityId();
        String developerCognitoToken = prefs.retrieveDeveloperCognitoToken();
        // pass the stored identity id and token to the provider
        update(identityId, developerCognitoToken);
        return developerCognitoToken;
    }

    /**
     * Signs in again through the API, then refreshes from the stored credentials.
     */
    public void networkRefresh() {
        // Sign-in must finish first, because refresh only reads what the sign-in wrote to
        // AppPrefs.
        makingSignInApiRequest();
        refresh();
    }


    public static String getCognitoIdentityPoolId() {
        // The selector is the constant "Prod", so only the first case is ever taken and the Prod
        // pool id is always returned.
        switch("Prod") {
            case "Prod":
                return "<PROD_IDENTITY_POOL_ID>";
            case "Qa":
                return "<QA_IDENTITY_POOL_ID>";
            case "Dev":
                return "<DEV_IDENTITY_POOL_ID>";
            case "Staging":
                return "<STAGING_IDENTITY_POOL_ID>";
            default:
                return "";
        }
    }
    private void makingSignInApiRequest() {
        AppPrefs pref = AppPrefs.getInstance();
        // Every login type other than 1 takes the email and password path.
        int loginType = pref.retrieveLoginType();

        // login type 1 is a Facebook login
        if (loginType != 1) {
            String email = pref.retrieveEmail();
            String password = pref.retrievePassword();
            callSignInEmail(email, password);
        } else {
            String fbAccessToken = pref.retrieveLoginAccessToken();
            callSignInFacebook(fbAccessToken);
        }
    }

    private void callSignInEmail(String email, String password) {
        // The call returns the finished response, so the calling thread waits for the network.
        Response<ObtaniaResponse<SignupResults>> response = ApiRequest.SignInSync(email, password);

        // A missing response or body leaves every stored value as it was.
        if(response == null || response.body() == null)
            return;

        SignupResults signinResponse = response.body().results;
        // store the returned credentials and user info
        AppPrefs appPrefs = AppPrefs.getInstance();
        appPrefs.storeJwt(signinResponse.jwt);
        appPrefs.storeDeveloperCognitoToken(signinResponse.developerCognitoToken);
        // The server id is what getIdentityId and refresh later read as the Cognito identity id.
        appPrefs.storeDeveloperCognitoIdentityId(signinResponse.serverId);
        appPrefs.storeLocalUsername(signinResponse.profileResults.username);
        appPrefs.storeLocalUserId(signinResponse.profileResults.identifier);

    }

    private void callSignInFacebook(String fbAccessToken) {
        // call sign in with fb
        Response<ObtaniaResponse<SignupResults>> response = ApiRequest.SignInFacebookSync(fbAccessToken);

        // Same rules as the email path: with no response or body nothing is written; otherwise the
        // same five values are stored.
        if(response == null || response.body() == null)
            return;

        SignupResults signinResponse = response.body().results;
        // store the returned credentials and user info
        AppPrefs appPrefs = AppPrefs.getInstance();
        appPrefs.storeJwt(signinResponse.jwt);
        appPrefs.storeDeveloperCognitoToken(signinResponse.developerCognitoToken);
        appPrefs.storeDeveloperCognitoIdentityId(signinResponse.serverId);
        appPrefs.storeLocalUsername(signinResponse.profileResults.username);
        appPrefs.storeLocalUserId(signinResponse.profileResults.identifier);


    }
}
