/*
 * Builds one Cognito caching credentials provider per process, backed by a developer-authenticated
 * identity provider and logged in with the locally stored username. The constructor refreshes
 * credentials eagerly; if that refresh is rejected as not authorized, it asks the identity
 * provider for a network refresh and tries once more. A second rejection propagates out of
 * getInstance, after which the package's other classes read the provider through the accessor.
 */
package com.obtania.obtania.quiddcore.sources.utils.quiddamazon;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.model.NotAuthorizedException;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.notifications.ObtaniaCognitoDeveloperAuthenticationProvider;

import java.util.HashMap;

class ObtaniaAmazonCredentialsManager {
    private static ObtaniaAmazonCredentialsManager instance;
    private CognitoCachingCredentialsProvider credentialsProvider = null;

    private ObtaniaAmazonCredentialsManager() throws NotAuthorizedException {
        ObtaniaCognitoDeveloperAuthenticationProvider provider = new ObtaniaCognitoDeveloperAuthenticationProvider(
                "YOUR_AWS_ACCOUNT_ID",
                ObtaniaCognitoDeveloperAuthenticationProvider.getCognitoIdentityPoolId(),
                Regions.US_EAST_1
        );

        credentialsProvider = new CognitoCachingCredentialsProvider(
                ObtaniaApplication.getStaticContext(),
                provider,
                Regions.US_EAST_1
        );

        HashMap<String, String> logins = new HashMap<String, String>();
        // The logins map pairs the identity provider's name with the local username.
        logins.put(provider.getProviderName(), AppPrefs.getInstance().retrieveLocalUsername());
        credentialsProvider.setLogins(logins);

        try {
            credentialsProvider.refresh();
        } catch (NotAuthorizedException e) {
            // If this retry also throws, construction fails and instance stays null, so the next
            // getInstance call starts again from scratch.
            provider.networkRefresh();
            credentialsProvider.refresh();
        }
    }

    public static ObtaniaAmazonCredentialsManager getInstance() throws NotAuthorizedException {
        if (instance == null) {
            instance = new ObtaniaAmazonCredentialsManager();
        }

        return instance;
    }

    /**
     * Package-private, so only classes in this package can obtain the provider.
     */
    CognitoCachingCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }
}
