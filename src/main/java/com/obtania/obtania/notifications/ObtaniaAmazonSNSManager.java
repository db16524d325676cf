/*
 * Registers this device for Amazon SNS push notifications and manages its topic subscriptions.
 * init starts one background initialization that fetches the Firebase device token, gets Cognito
 * credentials through the app's own sign-in, makes sure an SNS platform endpoint matches the
 * token, reports that endpoint to the app server, and only then publishes the singleton instance.
 * Topic requests made before that point wait as pending lists in AppPrefs and are replayed once
 * the instance exists. Failed SNS calls put topics back on those lists. Failed initializations are
 * retried with a doubling delay, up to five times over the life of the process.
 */
package com.obtania.obtania.notifications;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.model.NotAuthorizedException;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.GetEndpointAttributesResult;
import com.amazonaws.services.sns.model.InvalidParameterException;
import com.amazonaws.services.sns.model.NotFoundException;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.amazonaws.services.sns.model.UnsubscribeRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obtania.networking.responses.DeviceRegistrationResponse;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.log.ObtaniaLog;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.data.DeviceRegistrationBody;
import com.obtania.obtania.models.data.SignupResults;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.BaseApiCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

public class ObtaniaAmazonSNSManager
{
    /**
     * Account id used both for the Cognito developer provider and for building topic ARNs in
     * retrieveTopicArnPrefix.
     */
    private static final String AWS_ACCOUNT_ID = "YOUR_AWS_ACCOUNT_ID";
    private static final String TOPIC_ARN_PREFIX = "obtania_";
    /**
     * Platform application ARN under which createEndpoint registers the device token; read only
     * through retrieveApplicationPlatformArn.
     */
    private static final String APPLICATION_PLATFORM_ARN_OBTANIA_ANDROID = "YOUR_SNS_PLATFORM_APPLICATION_ARN";

    /**
     * Resolved from string resources once, when the class is loaded; subscribeTopicsByDefault
     * subscribes to it alongside the alldevices topic.
     */
    public static final String OBTANIA_ALL_ANDROID_TOPIC = ResourceManager.getResourceString(com.obtania.obtania.R.string.SNS_Topic_obtania_all_android);

    /**
     * Pause before each retry of fetchAndUpdateAwsEndpointArn after an SNS service error.
     */
    private static final int delayRetryTimeInMilliSeconds = 1000;
    /**
     * Passed as tryRemains to fetchAndUpdateAwsEndpointArn. Retries continue down to -1, so a
     * value of 3 allows five attempts in all (3, 2, 1, 0, -1) before the error is rethrown.
     */
    private static final int totalRetryCount = 3;
    /**
     * One minute, measured from the stored join date, during which channel subscriptions are held
     * back as delayed subscriptions.
     */
    private static final long userLastSeenChannelThreshold = 60 * 1000L;
    /**
     * Number of times retryInit may restart a failed initialization.
     */
    private static final int ALLOWED_RETRY_COUNT_INIT = 5;

    /**
     * Set only at the end of internalInitialize. A non-null value means the client, the endpoint
     * ARN and the device registration call are all in place, and hasInited and the subscribe paths
     * rely on this.
     */
    private static ObtaniaAmazonSNSManager instance = null;
    /**
     * Set by onInitStarted and cleared by onInitFinished. While it is true, further init calls
     * return at once, and it stays true through every retry.
     */
    private static boolean initInProgress = false;
    /**
     * Only retryInit changes this counter and currentWaitedTime, and nothing in this class resets
     * them. Retries are therefore counted over the whole process, not per init call.
     */
    private static int INIT_RETRY_REMAIN = ALLOWED_RETRY_COUNT_INIT;
    private static int currentWaitedTime = 50; // 50 ms is the inital wait time before each retry, it will exponentially increase.

    /**
     * Created in internalInitialize only after the credentials refresh. subscribeTopicWithTopicArn
     * re-queues topics while it is null.
     */
    private AmazonSNSClient client = null;
    /**
     * Firebase registration token. startInit sets it right after construction and before
     * internalInitialize. It is used to create, check and update the SNS endpoint, and it is sent
     * in the device registration.
     */
    private String firebaseDeviceToken = null;

    /**
     * Endpoint ARN kept in memory for subscriptions and device registration;
     * fetchAndUpdateAwsEndpointArn keeps it in step with the ARN stored in prefs.
     */
    private String awsEndpointArn = null;
    private CognitoCachingCredentialsProvider credentialsProvider = null;

    /**
     * Instances are built only by startInit, which fills in the token before calling
     * internalInitialize.
     */
    private ObtaniaAmazonSNSManager()
    {

    }

    /**
     * Signs in synchronously with the stored email and password. When the response has a body, it
     * caches the JWT, the Cognito developer token, the server id as the Cognito identity id, and
     * the profile's username and user id in AppPrefs. It returns false on a null response or null
     * body and leaves prefs unchanged.
     */
    private boolean callSignInEmail(String email, String password)
    {
        Response<ObtaniaResponse<SignupResults>> response = NetworkHelper.SignInSync(email, password);
        if (response != null && response.body() != null)
        {
            SignupResults signupResults = response.body().results;

            AppPrefs prefs = AppPrefs.getInstance();
            prefs.storeJwt(signupResults.jwt);
            prefs.storeDeveloperCognitoToken(signupResults.developerCognitoToken);
            prefs.storeDeveloperCognitoIdentityId(signupResults.serverId);
            prefs.storeLocalUsername(signupResults.profileResults.username);
            prefs.storeLocalUserId(signupResults.profileResults.identifier);
            return true;
        }

        return false;
    }

    /**
     * Same as callSignInEmail, but signs in with the stored access token and stores the same five
     * values on success.
     */
    private boolean callSignInFacebook(String facebookToken)
    {
        Response<ObtaniaResponse<SignupResults>> response = NetworkHelper.SignInFacebookSync(facebookToken);
        if (response != null && response.body() != null)
        {
            SignupResults signupResults = response.body().results;

            AppPrefs prefs = AppPrefs.getInstance();
            prefs.storeJwt(signupResults.jwt);
            prefs.storeDeveloperCognitoToken(signupResults.developerCognitoToken);
            prefs.storeDeveloperCognitoIdentityId(signupResults.serverId);
            prefs.storeLocalUsername(signupResults.profileResults.username);
            prefs.storeLocalUserId(signupResults.profileResults.identifier);
            return true;
        }

        return false;
    }

    /**
     * Registers the current Firebase token with the platform application and saves the resulting
     * endpoint ARN to prefs. Later runs and retries then reuse that ARN instead of creating
     * another endpoint.
     */
    private String createEndpoint()
    {
        String endpointArn = null;
        try
        {
            ObtaniaLog.log(getClass().getSimpleName(), "Creating platform endpoint with token " + this.firebaseDeviceToken);
            CreatePlatformEndpointRequest cpeReq =
                    new CreatePlatformEndpointRequest().withPlatformApplicationArn(retrieveApplicationPlatformArn()).withToken(this.firebaseDeviceToken);
            CreatePlatformEndpointResult cpeRes = client.createPlatformEndpoint(cpeReq);
            endpointArn = cpeRes.getEndpointArn();
        }
        catch (InvalidParameterException ipe)
        {
            // When the error text says an endpoint already exists with the same token, group 1
            // captures its ARN (the text after "Endpoint " up to the next space). That ARN is then
            // stored and returned as if it had just been created.
            String message = ipe.getErrorMessage();
            ObtaniaLog.log("Exception message: " + message);
            Pattern p = Pattern.compile(".*Endpoint (arn:aws:sns[^ ]+) already exists " + "with the same token.*");
            Matcher m = p.matcher(message);
            if (m.matches())
            {
                // The platform endpoint already exists for this token.
                // Obtain the ARN of the existing endpoint for this token.
                endpointArn = m.group(1);
            }
            else
            {
                // Any other invalid parameter is rethrown.
                throw ipe;
            }
        }

        storeEndpointArn(endpointArn);
        return endpointArn;
    }

    /**
     * Makes sure an SNS endpoint exists for this device, carries the current token and has Enabled
     * set to true, and returns its ARN. It starts from the ARN saved in prefs and creates an
     * endpoint when none is stored or the stored one is not found. It rewrites Token and Enabled
     * when either differs. On any AmazonServiceException it sleeps one second and starts over with
     * tryRemains lowered by one, rethrowing once a failure happens at a negative count.
     */
    private String fetchAndUpdateAwsEndpointArn(int tryRemains) throws AmazonServiceException
    {
        if (tryRemains < 0)
        {
            ObtaniaLog.log(getClass().getSimpleName(), "Exceed maximum of retries.");
        }
        String endpointArn = retrieveLocalEndpointArn();
        // Mirrors the stored ARN into the field first, so awsEndpointArn is set even when nothing
        // needs creating.
        awsEndpointArn = endpointArn;

        boolean updateNeeded = false;
        boolean createNeeded = null == endpointArn;

        try
        {
            if (createNeeded)
            {
                endpointArn = createEndpoint();
                awsEndpointArn = endpointArn;
                createNeeded = false;
            }

            ObtaniaLog.log(ObtaniaAmazonSNSManager.class.getSimpleName(), "Retrieving platform endpoint data...");

            // Look up the platform endpoint and make sure the data in it is current, even if it was just created.
            try
            {
                GetEndpointAttributesRequest geaReq = new GetEndpointAttributesRequest().withEndpointArn(endpointArn);

                GetEndpointAttributesResult geaRes = client.getEndpointAttributes(geaReq);
                // An update is needed when the endpoint's stored token is not the current Firebase
                // token, for example after the token rotated, or when its Enabled attribute is
                // anything other than "true" in any letter case.
                updateNeeded = !geaRes.getAttributes().get("Token").equals(firebaseDeviceToken)
                        || !geaRes.getAttributes().get("Enabled").equalsIgnoreCase("true");

            }
            catch (NotFoundException nfe)
            {
                // We had a stored ARN, but the platform endpoint associated with it
                // disappeared. Recreate it.
                createNeeded = true;
            }

            // At this point the flag can only be true from the not-found case, because the first
            // creation above reset it to false.
            if (createNeeded)
            {
                endpointArn = createEndpoint();
                awsEndpointArn = endpointArn;
            }

            if (updateNeeded)
            {
                // The platform endpoint is out of sync with the current data;
                // update the token and enable it.
                ObtaniaLog.log("Updating platform endpoint " + endpointArn);
                Map<String, String> attribs = new HashMap<>();
                attribs.put("Token", firebaseDeviceToken);
                attribs.put("Enabled", "true");
                SetEndpointAttributesRequest saeReq =
                        new SetEndpointAttributesRequest().withEndpointArn(endpointArn).withAttributes(attribs);
                client.setEndpointAttributes(saeReq);
            }
        }
        catch (AmazonServiceException ase)
        {
            try
            {
                // Each failed attempt waits one second first. A call started with totalRetryCount
                // can therefore sleep about five seconds in total before the error is rethrown.
                Thread.sleep(delayRetryTimeInMilliSeconds);
            }
            catch (InterruptedException i)
            {
                throw new RuntimeException("Failed to validate local AWS Enpoint ARN from server");
            }

            if (tryRemains < 0)
            {
                throw ase;
            }
            else
            {
                // The retry starts from the top and re-reads the ARN from prefs. An endpoint
                // created before the failure was already stored there, so it is checked rather
                // than created again.
                return fetchAndUpdateAwsEndpointArn(tryRemains - 1);
            }
        }

        return awsEndpointArn;
    }

    /**
     * Replays what was queued while the manager was not ready. It first handles every pending
     * subscription, plus any delayed subscriptions whose one-minute hold has passed, which are
     * then cleared from prefs. It then handles every pending unsubscription. Each topic goes to
     * subscribePushNotificationToTopic, which clears it or re-queues it in the background. It
     * requires instance to be set, as startInit ensures before calling it.
     */
    private static void handlePendingTopics()
    {
        List<String> topics = AppPrefs.getInstance().getPendingSubscribeNotifications();
        AppPrefs prefs = AppPrefs.getInstance();

        // check if a delayed subscription has passed checks to be added to the first subscribe field
        if (shouldHandleDelayedSubscription())
        {
            Log.d("devlog", "should handle delayed user subscription");
            List<String> delayedSubscriptions = prefs.getDelaySubscribeNotifications();
            topics.addAll(delayedSubscriptions);
            prefs.removeAllDelayedSubscribeNotifications();
        }
        for (String topic : topics)
        {
            subscribePushNotificationToTopic(topic, true);
        }

        for (String topic : AppPrefs.getInstance().getPendingUnSubscribeNotifications())
        {
            subscribePushNotificationToTopic(topic, false);
        }
    }

    /**
     * True once internalInitialize has published the instance. An initialization that is still
     * running or retrying counts as not initialized.
     */
    private static synchronized boolean hasInited()
    {
        return instance == null ? false : true;
    }

    /**
     * Starts at most one initialization at a time. It returns if an instance exists or an
     * initialization is under way, and otherwise marks initialization as started before handing
     * the work to a background thread. Because it holds the class lock, two callers cannot both
     * pass these checks before the flag is set.
     */
    public static synchronized void init()
    {
        if (hasInited())
        {
            return;
        }

        if (isInitInProgress())
        {
            return;
        }

        onInitStarted();
        startInit();
    }

    /**
     * Builds Cognito credentials from the developer identity id and token in AppPrefs, signing in
     * first when either is empty. The logins map pairs the provider's name with the stored
     * username, and refresh() exchanges them for AWS credentials. On NotAuthorizedException it
     * signs in again for a fresh token and rebuilds the provider by calling itself. Any other
     * client error, or a failed sign-in, returns false.
     */
    private boolean initCredentialProvider()
    {
        String developerIdentityId = AppPrefs.getInstance().retrieveDeveloperCognitoIdentityId();
        String developerToken = AppPrefs.getInstance().retrieveDeveloperCognitoToken();

        if ((TextUtils.isEmpty(developerIdentityId) || TextUtils.isEmpty(developerToken)) && !signIn())
        {
            ObtaniaLog.log(ObtaniaAmazonSNSManager.class.getSimpleName(), "Sign-in failed while attempting to initialize credential provider.");
            return false;
        }

        // The same region is given to the developer provider and the caching provider, and the
        // topic ARNs built in retrieveTopicArnPrefix also name us-east-1.
        Regions region = Regions.US_EAST_1;
        ObtaniaCognitoDeveloperAuthenticationProvider provider = new ObtaniaCognitoDeveloperAuthenticationProvider(
                AWS_ACCOUNT_ID,
                ObtaniaCognitoDeveloperAuthenticationProvider.getCognitoIdentityPoolId(), region);
        credentialsProvider = new CognitoCachingCredentialsProvider(ObtaniaApplication.getStaticContext(), provider, region);

        Map<String, String> loginsMap = new HashMap<>();
        loginsMap.put(provider.getProviderName(), AppPrefs.getInstance().retrieveLocalUsername());
        credentialsProvider.setLogins(loginsMap);

        try
        {
            credentialsProvider.refresh();
            ObtaniaLog.log(ObtaniaAmazonSNSManager.class.getSimpleName(), "Credential provider successfully refreshed.");
            return true;
        }
        catch (NotAuthorizedException nae)
        {
            ObtaniaLog.log(ObtaniaAmazonSNSManager.class.getSimpleName(), "NotAuthorizedException - Signing in again.");
            if (signIn())
            {
                ObtaniaLog.log(ObtaniaAmazonSNSManager.class.getSimpleName(), "Sign-in was successful.  Re-initializing credential provider.");
                return initCredentialProvider();
            }
            ObtaniaLog.log(ObtaniaAmazonSNSManager.class.getSimpleName(), "Sign-in failed while attempting to refresh credential provider.");
        }
        catch (AmazonClientException ace)
        {
            ObtaniaLog.log(ace.toString());
        }

        return false;
    }

    /**
     * Runs the initialization steps in a fixed order: credentials, SNS client, endpoint ARN,
     * device registration, and finally publishing the instance. A credential failure throws
     * RuntimeException, and the endpoint step can throw AmazonServiceException, which is also
     * unchecked; startInit catches both and retries. Setting instance last keeps hasInited false
     * until the endpoint ARN is known, so earlier subscriptions are queued rather than sent
     * without an endpoint.
     */
    private static ObtaniaAmazonSNSManager internalInitialize(ObtaniaAmazonSNSManager amazonSnsManager)
    {

        if (amazonSnsManager.initCredentialProvider())
        {
            amazonSnsManager.client = new AmazonSNSClient(amazonSnsManager.credentialsProvider);
            // When the system property obtania.aws is set, the SNS client sends its requests to
            // that endpoint instead of the SDK's default one.
            if (System.getProperty("obtania.aws") != null) amazonSnsManager.client.setEndpoint(System.getProperty("obtania.aws"));
        }
        else
        {
            ObtaniaLog.log(ObtaniaAmazonSNSManager.class.getSimpleName(), "Failed to initialize Amazon SNS Manager with Credential Provider.");

            throw new RuntimeException("Failed to initialize Amazon SNS Manager with Credential Provider.");
        }

        amazonSnsManager.fetchAndUpdateAwsEndpointArn(totalRetryCount);

        // Uses the token and the awsEndpointArn settled by the previous step.
        amazonSnsManager.registerDeviceToServer();

        instance = amazonSnsManager;
        return instance;
    }

    /**
     * Read only from init, which already holds the class lock.
     */
    private static boolean isInitInProgress()
    {
        return initInProgress;
    }

    /**
     * Clears the in-progress flag after a success, or after retryInit gives up or is interrupted.
     * It does not publish an instance, so a later init call after a failure starts over.
     */
    private static synchronized void onInitFinished()
    {
        ObtaniaLog.log(ObtaniaAmazonSNSManager.class.getSimpleName(), "Initialization Finished.");
        initInProgress = false;
    }

    /**
     * Called by init and again at the start of each background attempt, so the flag also stays
     * true during retries.
     */
    private static synchronized void onInitStarted()
    {
        ObtaniaLog.log(ObtaniaAmazonSNSManager.class.getSimpleName(), "Initialization Started.");
        initInProgress = true;
    }

    /**
     * Entry point for topic changes from the rest of the app. When an instance exists, the request
     * runs at once on a background task. Otherwise it is recorded in prefs and init is called,
     * which starts an initialization or returns if one is already running. handlePendingTopics
     * replays the queue when initialization completes.
     */
    public static void prepareSubscribeToTopic(String topicName, boolean subscribe)
    {
        // Subscribe right away once initialized, otherwise queue the topic and start initialization
        if (hasInited())
        {
            subscribePushNotificationToTopic(topicName, subscribe);
        }
        else
        {
            ObtaniaLog.log(ObtaniaAmazonSNSManager.class.getSimpleName(), "ObtaniaAmazonSNSManager not initialized!");
            putTopicToPendings(topicName, subscribe);
            init();
        }
    }

    /**
     * Keeps only the latest request per topic by removing the topic from the opposite list. For
     * example, subscribing and then unsubscribing the same topic before initialization leaves it
     * only on the unsubscribe list.
     */
    private static void putTopicToPendings(String topicName, boolean subscribe)
    {
        AppPrefs prefs = AppPrefs.getInstance();

        if (subscribe)
        {
            prefs.removeFromPendingUnSubscribeNotifications(topicName);
            prefs.addToPendingSubscribeNotifications(topicName);
        }
        else
        {
            prefs.removeFromPendingSubscribeNotifications(topicName);
            prefs.addToPendingUnSubscribeNotifications(topicName);
        }
    }

    /**
     * Reports the endpoint ARN, the Firebase token, the stored local user id and the device model
     * to the app server. Failures are only logged, with the error toast turned off.
     */
    private void registerDeviceToServer()
    {
        BaseApiCallback<ObtaniaResponse<DeviceRegistrationResponse>> callback = new BaseApiCallback<ObtaniaResponse<DeviceRegistrationResponse>>()
        {
            @Override
            public void onFailResult()
            {
                ObtaniaLog.log(getClass().getSimpleName(), "Push Notifications - Failed to register device!");
                super.onFailResult();
            }

            @Override
            public void onSuccessResult(ObtaniaResponse<DeviceRegistrationResponse> responseBody)
            {
                ObtaniaLog.log(getClass().getSimpleName(), "Push Notifications - Successful device registration.");
                // A null body is tolerated and simply not logged.
                if (null != responseBody)
                {
                    ObtaniaLog.log(toString(), "Response: " + responseBody.results.message);
                }
            }
        };

        DeviceRegistrationBody registrationBody = new DeviceRegistrationBody(this.awsEndpointArn, this.firebaseDeviceToken,
                AppPrefs.getInstance().retrieveLocalUserId(), Build.MODEL);
        callback.setShowErrorToast(false);
        NetworkHelper.RegisterDevice(registrationBody, callback);
    }

    private String retrieveApplicationPlatformArn()
    {
        return APPLICATION_PLATFORM_ARN_OBTANIA_ANDROID;
    }

    // Retrieving the endpoint ARN from prefs.
    private String retrieveLocalEndpointArn()
    {
        return AppPrefs.getInstance().retrieveAmazonSnsEndpointArn();
    }

    private String retrieveTopicArnPrefix()
    {
        // Gives "arn:aws:sns:us-east-1:<account>:obtania_". The topic name is appended to this.
        StringBuilder buffer = new StringBuilder("arn:aws:sns:us-east-1:")
                .append(AWS_ACCOUNT_ID)
                .append(":").append(TOPIC_ARN_PREFIX);

        return buffer.toString();
    }

    /**
     * Retries a failed initialization after a doubling delay, sleeping on the thread that failed.
     * Starting from 5 retries and 50 ms, the waits are 100, 200, 400, 800 and 1600 ms. After that
     * the counter is 0, and the next failure ends initialization through onInitFinished, leaving
     * instance null. At that point the logged currentWaitedTime holds the last delay, 1600 ms.
     */
    private static void retryInit()
    {
        if (INIT_RETRY_REMAIN > 0)
        {
            --INIT_RETRY_REMAIN;

            try
            {
                Thread.sleep(currentWaitedTime * 2);
                currentWaitedTime *= 2;// exponentially increase the wait time.
                // startInit queues a new attempt on the thread pool and returns, so this thread
                // does not wait for the attempt.
                startInit();
            }
            catch (InterruptedException ie)
            {
                ObtaniaLog.log(ObtaniaAmazonSNSManager.class.getSimpleName(), "Failed to initialize push notification from AmazonSNS");
                onInitFinished();
            }
        }
        else
        {
            ObtaniaLog.log(ObtaniaAmazonSNSManager.class.getSimpleName(), "Failed to initialize push notification from AmazonSNS after total "
                    + currentWaitedTime + " milliSeconds of waiting time.");
            onInitFinished();
        }
    }

    /**
     * True while less than one minute has passed since the stored join date. A user who joined 30
     * 000 ms ago gets true, and one who joined 90 000 ms ago gets false.
     */
    public static boolean shouldDelayChannelSubscription()
    {
        long currentTime = System.currentTimeMillis();
        long userLastSeenTime = AppPrefs.getInstance().retrieveLocalUserJoinDate();
        if ((currentTime - userLastSeenTime) < userLastSeenChannelThreshold)
        {
            return true;
        }
        return false;
    }

    /**
     * Delayed subscriptions are released only when the current time is past the join date plus 60
     * 000 ms and at least one delayed subscription is stored. For example, a join 90 000 ms ago
     * with two stored entries gives true.
     */
    private static boolean shouldHandleDelayedSubscription()
    {
        AppPrefs appPrefs = AppPrefs.getInstance();
        long userLastSeenTime = appPrefs.retrieveLocalUserJoinDate();

        // user joined long enough ago and has delayed subscriptions waiting
        if (System.currentTimeMillis() > (userLastSeenTime + userLastSeenChannelThreshold)
                && appPrefs.getDelaySubscribeNotifications().size() > 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Chooses the sign-in route from the stored login type. Type 1 signs in with the stored access
     * token, and every other value uses the stored email and password.
     */
    private boolean signIn()
    {
        AppPrefs appPrefs = AppPrefs.getInstance();
        boolean result;

        // login type 1 is Facebook
        if (appPrefs.retrieveLoginType() != 1)
        {
            result = callSignInEmail(appPrefs.retrieveEmail(), appPrefs.retrievePassword());
        }
        else
        {
            result = callSignInFacebook(appPrefs.retrieveLoginAccessToken());
        }

        return result;
    }

    /**
     * Runs one initialization attempt off the calling thread. It asks Firebase for the device
     * token, and when that completes, also on the thread pool, it builds a fresh manager and runs
     * internalInitialize. Success ends initialization and replays pending topics. A failed token
     * request, or any RuntimeException from initialization (including SNS and Cognito client
     * errors), goes to retryInit.
     */
    private static void startInit()
    {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() ->
        {
            ObtaniaAmazonSNSManager.onInitStarted();

            FirebaseMessaging.getInstance()
                    .getToken()
                    .addOnCompleteListener(AsyncTask.THREAD_POOL_EXECUTOR,
                            task ->
                            {
                                try
                                {
                                    if (task.isSuccessful())
                                    {
                                        ObtaniaAmazonSNSManager mgr = new ObtaniaAmazonSNSManager();
                                        mgr.firebaseDeviceToken = task.getResult();
                                        ObtaniaLog.log("ObtaniaAmznSNSMana", "Firebase device token: " + mgr.firebaseDeviceToken);

                                        if (internalInitialize(mgr) == null)
                                        {
                                            retryInit();
                                        }
                                        else
                                        {
                                            // The flag is cleared and instance is already set
                                            // before topics are replayed, so replayed
                                            // subscriptions run at once instead of being queued
                                            // again.
                                            onInitFinished();
                                            handlePendingTopics();
                                        }
                                    }
                                    else
                                    {
                                        ObtaniaLog.log(ObtaniaAmazonSNSManager.class.getSimpleName(), "Failed to retrieve Firebase Device Token.");
                                        // Thrown only to reach the shared catch below, which
                                        // retries the whole attempt.
                                        throw new RuntimeException("Failed to retrieve Firebase Device Token.");
                                    }
                                }
                                catch (RuntimeException ex)
                                {
                                    retryInit();
                                }
                            });
        });
    }

    private void storeEndpointArn(String endpointArn)
    {
        AppPrefs.getInstance().storeAmazonSnsEndpointArn(endpointArn);
    }

    /**
     * Runs the change on AsyncTask's serial executor, so topic changes are applied one at a time
     * in submission order. The instance is looked up when the task runs, and callers only submit
     * once it has been published.
     */
    private static void subscribePushNotificationToTopic(String topicName, boolean subscribe)
    {
        AsyncTask.execute(new Runnable()
        {
            @Override
            public void run()
            {
                subscribeManagerTopic(getInstance(), topicName, subscribe);
            }
        });
    }

    /**
     * Applies one topic change to SNS using the full topic ARN, the prefix followed by the name;
     * an empty name means the alldevices topic. A subscribe stores the returned subscription ARN
     * per topic, because unsubscribing needs it. An unsubscribe without a stored ARN just drops
     * the request. A null client or an SNS client error leaves the topic pending for a later
     * replay.
     */
    private void subscribeTopicWithTopicArn(String topicName, boolean subscribe)
    {
        AppPrefs prefs = AppPrefs.getInstance();
        StringBuilder builder = new StringBuilder(getInstance().retrieveTopicArnPrefix());

        if (TextUtils.isEmpty(topicName))
        {
            topicName = "alldevices";
        }

        builder.append(topicName);
        // Without a client nothing can be sent, so the request is queued the same way
        // putTopicToPendings would queue it.
        if (client == null)
        {
            if (subscribe)
            {
                prefs.addToPendingSubscribeNotifications(topicName);
                prefs.removeFromPendingUnSubscribeNotifications(topicName);
            }
            else
            {
                prefs.removeFromPendingSubscribeNotifications(topicName);
                prefs.addToPendingUnSubscribeNotifications(topicName);
            }
            return;
        }

        try
        {
            if (subscribe)
            {
                ObtaniaLog.log(getClass().getSimpleName(), "EndpointArn: " + this.awsEndpointArn + " subscribing topic: " + builder.toString());
                // The application protocol delivers the topic's messages to the platform endpoint
                // named as the subscription endpoint.
                SubscribeRequest srq = new SubscribeRequest().withEndpoint(this.awsEndpointArn).withProtocol("application")
                        .withTopicArn(builder.toString());
                SubscribeResult sr = client.subscribe(srq);
                prefs.setPushNotificationSubscriptionForTopic(topicName, sr.getSubscriptionArn());
                prefs.removeFromPendingSubscribeNotifications(topicName);
                prefs.removeFromPendingUnSubscribeNotifications(topicName);
            }
            else
            {
                String sn = prefs.getPushNotificationSubscriptionForTopic(topicName);
                // Pending entries are cleared before the stored subscription ARN is checked, so a
                // topic that was never subscribed is dropped rather than retried.
                prefs.removeFromPendingSubscribeNotifications(topicName);
                prefs.removeFromPendingUnSubscribeNotifications(topicName);

                if (TextUtils.isEmpty(sn))
                {
                    return;
                }
                ObtaniaLog.log(getClass().getSimpleName(), "EndpointArn: " + this.awsEndpointArn + " unSubscribing topic: " + builder.toString());
                UnsubscribeRequest usr = new UnsubscribeRequest(sn);
                client.unsubscribe(usr);
                // Clearing the stored ARN marks the topic as unsubscribed for later calls.
                prefs.setPushNotificationSubscriptionForTopic(topicName, null);
            }
        }
        catch (AmazonClientException ace)
        {
            // keep the topic pending so it is retried later
            if (subscribe)
            {
                prefs.addToPendingSubscribeNotifications(topicName);
            }
            else
            {
                prefs.addToPendingUnSubscribeNotifications(topicName);
            }
            ObtaniaLog.log(getClass().getSimpleName(), topicName);
            ObtaniaLog.log(getClass().getSimpleName(), ace.getMessage());
            ace.printStackTrace();
        }
    }

    /**
     * Requests the two default topics. If the manager is not yet initialized, the first call
     * queues its topic and starts init. The second only queues, because init then returns while
     * the first initialization is in progress.
     */
    public static void subscribeTopicsByDefault()
    {
        // call for default topics
        ArrayList<String> topicList = new ArrayList<>();
        topicList.add("alldevices");
        topicList.add(OBTANIA_ALL_ANDROID_TOPIC);

        for (String topic : topicList)
        {
            prepareSubscribeToTopic(topic, true);
        }
    }

    /**
     * Package-level hook that applies a topic change to the given manager;
     * subscribePushNotificationToTopic passes the published instance.
     */
    static void subscribeManagerTopic(ObtaniaAmazonSNSManager mgr, String topicName, boolean subscribe)
    {
        mgr.subscribeTopicWithTopicArn(topicName, subscribe);
    }

    /**
     * Returns null until internalInitialize has completed.
     */
    static ObtaniaAmazonSNSManager getInstance()
    {
        return instance;
    }

}
