/*
 * Builds one Cognito caching credentials provider backed by the app's developer-authenticated
 * identity provider. It logs in with the locally stored username and fetches credentials inside
 * the constructor. If the constructor throws, getInstance stores no instance, so the next call
 * tries again from scratch.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaAmazon;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.model.NotAuthorizedException;
import com.obtania.obtania.Networking.Notifications.ObtaniaCognitoDeveloperAuthenticationProvider;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Credentials manager for accessing amazon resources
 */

class ObtaniaAmazonCredentialsManager {
    // Singleton instance
    private static ObtaniaAmazonCredentialsManager instance;

    /**
     * Singleton function
     *
     * @return credential manager singleton instance
     */
    public static ObtaniaAmazonCredentialsManager getInstance() throws NotAuthorizedException {
        if (instance == null) {
            instance = new ObtaniaAmazonCredentialsManager();
        }
        return instance;
    }

    private CognitoCachingCredentialsProvider credentialsProvider = null;

    private ObtaniaAmazonCredentialsManager() throws NotAuthorizedException {
        ObtaniaCognitoDeveloperAuthenticationProvider developerAuthenticationProvider
                = new ObtaniaCognitoDeveloperAuthenticationProvider("YOUR_AWS_ACCOUNT_ID",
                ObtaniaCognitoDeveloperAuthenticationProvider.getCognitoIdentityPoolId(), Regions.US_EAST_1);
        // The caching provider and the developer provider are both pinned to the same US_EAST_1
        // region.
        credentialsProvider = new CognitoCachingCredentialsProvider(ObtaniaApplication.getStaticContext(),
                developerAuthenticationProvider, Regions.US_EAST_1);
        // Adding our developer provider
        Map<String, String> logins = new HashMap<>();
        // The logins map is keyed by the developer provider's name, with the local username as its
        // value.
        logins.put(developerAuthenticationProvider.getProviderName(), AppPrefs.getInstance().retrieveLocalUsername());
        credentialsProvider.setLogins(logins);

        try {
            // Credentials are fetched at construction time rather than on first use, so
            // authorization problems surface here.
            credentialsProvider.refresh();
        } catch (NotAuthorizedException e) {
            // If the first refresh fails, refresh the token over the network and retry
            developerAuthenticationProvider.networkRefresh();
            // The retry is not caught, so a second NotAuthorizedException propagates out of the
            // constructor and out of getInstance.
            credentialsProvider.refresh();
        }
    }

    /**
     * @return credentials provider instance
     */
    CognitoCachingCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }
}
