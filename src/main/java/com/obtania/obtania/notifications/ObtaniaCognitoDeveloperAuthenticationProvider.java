/*
 * Supplies Cognito developer-authenticated identity data from values that the app's own sign-in
 * stores in AppPrefs. getIdentityId and refresh read the identity id and token from prefs. A
 * synchronous sign-in, using the stored email and password or the stored access token, fills them
 * in when the id is missing or when networkRefresh is called.
 */
package com.obtania.obtania.notifications;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.data.SignupResults;
import com.obtania.obtania.network.NetworkHelper;

import retrofit2.Response;

public class ObtaniaCognitoDeveloperAuthenticationProvider extends AWSAbstractCognitoDeveloperIdentityProvider
{
    public ObtaniaCognitoDeveloperAuthenticationProvider(String accountId, String identityPoolId, Regions region)
    {
        super(accountId, identityPoolId, region);
    }

    /**
     * Performs the same sign-in and storage as the SNS manager's version but returns no result. A
     * failed call leaves prefs as they were, so later reads see the old or missing values.
     */
    private void callSignInEmail(String email, String password)
    {
        Response<ObtaniaResponse<SignupResults>> callback = NetworkHelper.SignInSync(email, password);
        if (callback != null && callback.body() != null)
        {
            SignupResults signupResults = callback.body().results;

            AppPrefs prefs = AppPrefs.getInstance();
            prefs.storeJwt(signupResults.jwt);
            prefs.storeDeveloperCognitoToken(signupResults.developerCognitoToken);
            prefs.storeDeveloperCognitoIdentityId(signupResults.serverId);
            prefs.storeLocalUsername(signupResults.profileResults.username);
            prefs.storeLocalUserId(signupResults.profileResults.identifier);
        }
    }

    private void callSignInFacebook(String facebookToken)
    {
        Response<ObtaniaResponse<SignupResults>> callback = NetworkHelper.SignInFacebookSync(facebookToken);
        if (callback != null && callback.body() != null)
        {
            SignupResults signupResults = callback.body().results;

            AppPrefs prefs = AppPrefs.getInstance();
            prefs.storeJwt(signupResults.jwt);
            prefs.storeDeveloperCognitoToken(signupResults.developerCognitoToken);
            prefs.storeDeveloperCognitoIdentityId(signupResults.serverId);
            prefs.storeLocalUsername(signupResults.profileResults.username);
            prefs.storeLocalUserId(signupResults.profileResults.identifier);
        }
    }

    private void makingSignInApiRequest()
    {
        AppPrefs appPrefs = AppPrefs.getInstance();
        // login type 1 is Facebook
        if (appPrefs.retrieveLoginType() != 1)
        {
            callSignInEmail(appPrefs.retrieveEmail(), appPrefs.retrievePassword());
        }
        else
        {
            callSignInFacebook(appPrefs.retrieveLoginAccessToken());
        }
    }

    @Override
    public String getIdentityId()
    {
        // The cached identity id is used when present. Only a null value triggers a sign-in and a
        // second read, which can still be null if the sign-in failed.
        identityId = AppPrefs.getInstance().retrieveDeveloperCognitoIdentityId();//Load the identityId from the cache

        if (identityId == null)
        {
            makingSignInApiRequest();

            identityId = AppPrefs.getInstance().retrieveDeveloperCognitoIdentityId();//Load the identityId from the cache
        }

        return identityId;
    }

    /**
     * Signs in before refreshing, so refresh picks up a newly issued token rather than the cached
     * one.
     */
    public void networkRefresh()
    {
        makingSignInApiRequest();
        refresh();
    }

    /**
     * Makes no network call. It clears the current token, hands the identity id and token stored
     * in prefs to update, and returns that token.
     */
    @Override
    public String refresh()
    {
        setToken(null);

        String identityId = AppPrefs.getInstance().retrieveDeveloperCognitoIdentityId();//Load the identityId from the cache
        String token = AppPrefs.getInstance().retrieveDeveloperCognitoToken();
        update(identityId, token);
        return token;
    }

    @Override
    public String getProviderName()
    {
        // This must match the key used in the logins map built by ObtaniaAmazonSNSManager.
        return "login.myquidd";
    }

    /**
     * Pool id that ObtaniaAmazonSNSManager passes to this provider's constructor.
     */
    public static String getCognitoIdentityPoolId()
    {
        return "YOUR_COGNITO_IDENTITY_POOL_ID";
    }
}
