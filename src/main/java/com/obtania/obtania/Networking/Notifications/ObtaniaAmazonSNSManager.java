/*
 * Registers this device for push notifications through Amazon SNS and manages its topic
 * subscriptions. Initialization runs on a background pool thread. It reads the Firebase token,
 * builds Cognito credentials (signing in through the app's API when needed), creates or repairs
 * the SNS platform endpoint and reports the device to the app's server, and only then publishes
 * the singleton. A failed attempt sleeps with a doubling wait and schedules a fresh one, using
 * static counters that allow five retries per process. Topic requests made before the singleton
 * exists are kept as pending lists in AppPrefs and replayed after a successful init. Each
 * subscribe or unsubscribe then runs on an AsyncTask and moves the topic out of, or back into,
 * those lists.
 */
package com.obtania.obtania.Networking.Notifications;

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
import com.google.firebase.iid.FirebaseInstanceId;
import com.obtania.obtania.Networking.ApiCallbacks.BaseApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.CustomBodies.DeviceRegistrationBody;
import com.obtania.obtania.Networking.Responses.DeviceRegistrationResponse;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.Results.SignupResults;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;
import com.obtania.obtania.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

public class ObtaniaAmazonSNSManager {
    private static final String TAG = ObtaniaAmazonSNSManager.class.getSimpleName();

    // Build environment this app was compiled for
    private static final String BUILD_ENVIRONMENT = "Prod";

    /**
     * Assigned only at the end of internalInitialize, after the endpoint exists and registration
     * has been sent, so a non-null value means the client and endpoint ARN are ready; hasInited
     * tests exactly this.
     */
    private static ObtaniaAmazonSNSManager instance;
    /**
     * Read from a string resource when the class is loaded, so the application's resources must be
     * reachable before this class is first touched.
     */
    public static final String OBTANIA_ALL_ANDROID_TOPIC = ObtaniaApplication.getResourceString(R.string.amazonSns_androidAllTopicArn);

    /**
     * Stays null until internalInitialize builds it from the refreshed credentials;
     * subscribeTopicWithTopicArn falls back to the pending lists while it is null.
     */
    private AmazonSNSClient client;
    private String firebaseDeviceToken;
    private String awsEndpointArn;
    private CognitoCachingCredentialsProvider credentialsProvider;

    private ObtaniaAmazonSNSManager() {
        client = null;
        firebaseDeviceToken = null;
        awsEndpointArn = null;
        credentialsProvider = null;
    }

    /**
     * Synchronized on the class so that concurrent callers do not both launch a task once the
     * in-progress flag is set. The flag itself is raised by the background task in onInitStarted,
     * not here, so calls made before that task starts can still schedule another one.
     */
    public synchronized static void init() {
        if (instance != null) {
            return;
        }
        // The flag stays true across retries because retryInit does not clear it. Later callers
        // therefore wait on the running attempt rather than stacking new ones.
        if (isInitInProgress()) {
            return;
        }
        startInit();
    }

    /**
     * All work happens on AsyncTask's shared pool so that blocking network calls (token, sign-in,
     * Cognito refresh, SNS) never run on the caller's thread.
     */
    private static void startInit() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                onInitStarted();
                try {
                    // internalInitialize either returns the new instance or throws, so in practice
                    // retries come through the catch below, which also receives the SDK's
                    // AmazonClientException family since those are runtime exceptions.
                    if (internalInitialize() != null) {
                        // Init success
                        onInitFinished();
                        // Pending topics can only be replayed now, because
                        // subscribePushNotificationToTopic dereferences the instance that
                        // internalInitialize has just published.
                        handlePendingTopics();
                    } else {
                        // Init fail, but maybe we can recover by Retry some time later
                        retryInit();
                    }
                } catch (RuntimeException e) {
                    // Init fail, but maybe we can recover by Retry some time later
                    retryInit();
                }
            }
        });
    }

    /**
     * Static and never reset, so the five retries are shared by every init attempt in the process;
     * once they are spent, a later failed init logs and stops at once.
     */
    private static int initRetryRemains = 5;
    private static int currentWaitedTime = 50;
    /**
     * Runs on the failing pool thread and blocks it while sleeping, then queues a brand-new task.
     * With a starting value of 50 the sleeps are 100, 200, 400, 800 and 1600 ms. After the fifth
     * retry currentWaitedTime holds 1600, which is the figure the final log reports.
     */
    private static void retryInit() {
        if (initRetryRemains > 0) {
            --initRetryRemains;
            try {
                Thread.sleep(2*currentWaitedTime); // Double amount of waiting as retry
                currentWaitedTime *= 2;
                startInit();
            } catch (InterruptedException e) {
                ObtaniaLog.log(TAG, "Failed to initialize push notification from AmazonSNS");
                onInitFinished();
            }
        } else {
            ObtaniaLog.log(TAG, "Failed to initialize push notification from AmazonSNS after total " + currentWaitedTime + " milliSeconds of waiting time.");
            onInitFinished();
        }
    }

    /**
     * Written only under the class lock. It is true from the moment a task starts until success or
     * final failure, including the sleeps between retries.
     */
    private static boolean initInProgress = false;
    private synchronized static void onInitStarted() {
        ObtaniaLog.log(TAG, "Initialization Started.");
        initInProgress = true;
    }

    private synchronized static void onInitFinished() {
        ObtaniaLog.log(TAG, "Initialization Finished.");
        initInProgress = false;
    }

    private static boolean isInitInProgress() {
        return initInProgress;
    }

    // Throws a RuntimeException when the Firebase token or the credentials can't be obtained, so that the caller retries
    private static ObtaniaAmazonSNSManager internalInitialize() {
        // The manager is built in a local variable and assigned to instance only after every step
        // succeeds, so callers never observe a half-configured object.
        ObtaniaAmazonSNSManager obtaniaAmazonSNSManager = new ObtaniaAmazonSNSManager();
        if (!obtaniaAmazonSNSManager.retrieveDeviceToken()) {
            ObtaniaLog.log(TAG, "Failed to retrieve Firebase Device Token.");
            throw new RuntimeException("Failed to retrieve Firebase Device Token.");
        }
        if (!obtaniaAmazonSNSManager.initCredentialProvider()) {
            ObtaniaLog.log(TAG, "Failed to initialize Amazon SNS Manager with Credential Provider.");
            throw new RuntimeException("Failed to initialize Amazon SNS Manager with Credential Provider.");
        }
        obtaniaAmazonSNSManager.client = new AmazonSNSClient(obtaniaAmazonSNSManager.credentialsProvider);
        // With a budget of 3, fetchAndUpdateAwsEndpointArn tries with 3, 2, 1, 0 and -1, which is
        // five attempts, before rethrowing the service exception into startInit's retry path.
        obtaniaAmazonSNSManager.fetchAndUpdateAwsEndpointArn(3);
        // Runs after the endpoint step because the registration body carries awsEndpointArn.
        obtaniaAmazonSNSManager.registerDeviceToServer();

        instance = obtaniaAmazonSNSManager;
        return instance;
    }

    /*
    * Initialize the Cognito credential provider.
    * Signs in first when no developer Cognito identity/token is stored.
    * If the refresh is not authorized, signs in again and retries.
    * */
    private boolean initCredentialProvider() {
        // Sign-in happens up front only when either stored value is empty. A successful sign-in
        // writes both values into AppPrefs before the authentication provider is built.
        String developerCognitoIdentityId = AppPrefs.getInstance().retrieveDeveloperCognitoIdentityId();
        String developerCognitoToken = AppPrefs.getInstance().retrieveDeveloperCognitoToken();
        if (TextUtils.isEmpty(developerCognitoIdentityId) || TextUtils.isEmpty(developerCognitoToken)) {
            boolean result = signIn();
            if (!result) {
                ObtaniaLog.log(TAG, "Sign-in failed while attempting to initialize credential provider.");
                return false;
            }
        }

        ObtaniaCognitoDeveloperAuthenticationProvider developerAuthenticationProvider = new ObtaniaCognitoDeveloperAuthenticationProvider("YOUR_AWS_ACCOUNT_ID", ObtaniaCognitoDeveloperAuthenticationProvider.getCognitoIdentityPoolId(), Regions.US_EAST_1);
        credentialsProvider = new CognitoCachingCredentialsProvider(ObtaniaApplication.getStaticContext(), developerAuthenticationProvider, Regions.US_EAST_1);
        HashMap<String, String> logins = new HashMap<>();
        // The login map is keyed by the developer provider's name and holds the locally stored
        // username, which a successful sign-in has just refreshed.
        logins.put(developerAuthenticationProvider.getProviderName(), AppPrefs.getInstance().retrieveLocalUsername());
        credentialsProvider.setLogins(logins);
        try {
            credentialsProvider.refresh();
            ObtaniaLog.log(TAG, "Credential provider successfully refreshed.");
            return true;
        } catch (NotAuthorizedException e) {
            ObtaniaLog.log(TAG, "NotAuthorizedException - Signing in again.");
            // A successful sign-in recurses into a full rebuild with the new stored token. This
            // repeats for as long as refresh keeps being refused and sign-in keeps succeeding.
            if (signIn()) {
                ObtaniaLog.log(TAG, "Sign-in was successful.  Re-initializing credential provider.");
                return initCredentialProvider();
            } else {
                ObtaniaLog.log(TAG, "Sign-in failed while attempting to refresh credential provider.");
                return false;
            }
        } catch (AmazonClientException e) {
            ObtaniaLog.log(e.toString());
            return false;
        }
    }

    private boolean signIn() {
        AppPrefs appPrefs = AppPrefs.getInstance();
        // Login type 1 is Facebook
        if (appPrefs.retrieveLoginType() == 1) {
            return callSignInFacebook(appPrefs.retrieveLoginAccessToken());
        } else {
            return callSignInEmail(appPrefs.retrieveEmail(), appPrefs.retrievePassword());
        }
    }

    /**
     * Makes a blocking call, so it must stay off the main thread. It counts as success whenever a
     * response with a body arrives, and then stores the JWT, Cognito token, identity id (taken
     * from serverId), username and user id that initCredentialProvider and registerDeviceToServer
     * read back.
     */
    private boolean callSignInEmail(String email, String password) {
        Response<ObtaniaResponse<SignupResults>> response = ApiRequest.SignInSync(email, password);
        if (response != null && response.body() != null) {
            SignupResults results = response.body().results;
            AppPrefs appPrefs = AppPrefs.getInstance();
            appPrefs.storeJwt(results.jwt);
            appPrefs.storeDeveloperCognitoToken(results.developerCognitoToken);
            appPrefs.storeDeveloperCognitoIdentityId(results.serverId);
            appPrefs.storeLocalUsername(results.profileResults.username);
            appPrefs.storeLocalUserId(results.profileResults.identifier);
            return true;
        }
        return false;
    }

    /**
     * Mirrors callSignInEmail but authenticates with the stored Facebook access token, and stores
     * the same five values on success.
     */
    private boolean callSignInFacebook(String fbAccessToken) {
        Response<ObtaniaResponse<SignupResults>> response = ApiRequest.SignInFacebookSync(fbAccessToken);
        if (response != null && response.body() != null) {
            SignupResults results = response.body().results;
            AppPrefs appPrefs = AppPrefs.getInstance();
            appPrefs.storeJwt(results.jwt);
            appPrefs.storeDeveloperCognitoToken(results.developerCognitoToken);
            appPrefs.storeDeveloperCognitoIdentityId(results.serverId);
            appPrefs.storeLocalUsername(results.profileResults.username);
            appPrefs.storeLocalUserId(results.profileResults.identifier);
            return true;
        }
        return false;
    }

    /*
    * Invalid Firebase Token needs to be checked
    *   1. Use most recent firebase token
    *   2. Use an existing endpoint that has most recent token
    * Disabled endpoint needs to be enabled
    *
    * Parameters:
    * maxRetryTimes:  Max times to retry for validate local endpoint arn with firebase token.
    *
    * If AWS Endpoint is not created, create in AWS Server, getting EndpointArn back and store in local SharedPrefs
    * If AWS Endpoint existed, check for EndpointArn, check if firebaseToken matches
    * */
    private String fetchAndUpdateAwsEndpointArn(int maxRetryTimes) throws AmazonServiceException {
        // A negative budget is only logged here. The attempt still runs, and the budget is checked
        // again in the catch block to decide whether to rethrow.
        if (maxRetryTimes < 0) {
            ObtaniaLog.log(getClass().getSimpleName(), "Exceed maximum of retries.");
        }

        awsEndpointArn = retrieveLocalEndpointArn();
        // A missing local ARN means this device never stored an endpoint, so one is created before
        // its attributes are checked.
        boolean createEndpoint = (awsEndpointArn == null);
        boolean updateNeeded = false;
        try {
            if (createEndpoint) {
                awsEndpointArn = createEndpoint();
                // Clearing the flag keeps the newly created endpoint from being created a second
                // time; its attributes are still validated below.
                createEndpoint = false;
            }

            ObtaniaLog.log(TAG, "Retrieving platform endpoint data...");
            try {
                GetEndpointAttributesRequest geaRequest = new GetEndpointAttributesRequest().withEndpointArn(awsEndpointArn);
                GetEndpointAttributesResult geaResult = client.getEndpointAttributes(geaRequest);
                // The endpoint needs an update when SNS holds a different token than the current
                // Firebase one, for example after Firebase rotated the token.
                updateNeeded = ((String) geaResult.getAttributes().get("Token")).equals(firebaseDeviceToken) ? false : true;
                if (!updateNeeded) {
                    // Checked only when the tokens match. An endpoint SNS has marked disabled,
                    // with "Enabled" not equal to "true" in any case, must be switched back on to
                    // receive pushes.
                    updateNeeded = ((String) geaResult.getAttributes().get("Enabled")).equalsIgnoreCase("true") ? false : true;
                }
                createEndpoint = false;
            } catch (NotFoundException nfe) {
                createEndpoint = true;
            }

            if (createEndpoint) {
                awsEndpointArn = createEndpoint();
            }
            if (updateNeeded) {
                System.out.println("Updating platform endpoint " + awsEndpointArn);
                HashMap<String, String> attribs = new HashMap<>();
                attribs.put("Token", firebaseDeviceToken);
                attribs.put("Enabled", "true");
                // A single call both replaces the token and re-enables the endpoint, covering
                // either reason for the update.
                SetEndpointAttributesRequest saeRequest = new SetEndpointAttributesRequest().withEndpointArn(awsEndpointArn).withAttributes(attribs);
                client.setEndpointAttributes(saeRequest);
            }

        } catch (AmazonServiceException ase) {
            try {
                Thread.sleep(1000); // Sleep a bit before retry to give some time
            } catch (InterruptedException e) {
                // An interrupt ends the retry chain with a RuntimeException, which startInit
                // treats like any other failed init.
                throw new RuntimeException("Failed to validate local AWS Enpoint ARN from server");
            }
            if (maxRetryTimes < 0) {
                throw ase;
            } else {
                // Each retry re-reads the stored ARN, so an ARN saved by a creation in the failed
                // attempt is reused instead of created again.
                return fetchAndUpdateAwsEndpointArn(maxRetryTimes - 1);
            }
        }

        return awsEndpointArn;
    }

    /**
     * The ARN is stored in AppPrefs whether it was created or recovered, so the next init finds it
     * via retrieveLocalEndpointArn.
     */
    private String createEndpoint() {
        String awsEndpointArn = null;
        try {
            ObtaniaLog.log(getClass().getSimpleName(), "Creating platform endpoint with token " + firebaseDeviceToken);
            CreatePlatformEndpointRequest createReq = new CreatePlatformEndpointRequest().withPlatformApplicationArn(retrieveApplicationPlatformArn()).withToken(firebaseDeviceToken);
            CreatePlatformEndpointResult createResult = client.createPlatformEndpoint(createReq);
            awsEndpointArn = createResult.getEndpointArn();
        } catch (InvalidParameterException ipe) {
            String message = ipe.getErrorMessage();
            System.out.println("Exception message: " + message);
            // SNS rejects a create for a token it already has and names the existing endpoint in
            // the message. For a message containing "Endpoint arn:aws:sns:x already exists with
            // the same token", group 1 is "arn:aws:sns:x", because the capture stops at the first
            // space.
            Pattern p = Pattern.compile(".*Endpoint (arn:aws:sns[^ ]+) already exists with the same token.*");
            Matcher m = p.matcher(message);
            if (m.matches()) {

                awsEndpointArn = m.group(1);
            } else {
                // Any other invalid-parameter error propagates to fetchAndUpdateAwsEndpointArn's
                // retry handling.
                throw ipe;
            }
        }
        storeEndpointArn(awsEndpointArn);
        return awsEndpointArn;
    }

    /**
     * Reports the endpoint ARN, Firebase token, local user id and device model to the app's
     * server. The outcome is only logged by the callback, so a failed registration does not stop
     * initialization.
     */
    private void registerDeviceToServer() {
        com.obtania.obtania.Networking.ApiCallbacks.BaseApiCallback<ObtaniaResponse<DeviceRegistrationResponse>> callback = new BaseApiCallback<ObtaniaResponse<DeviceRegistrationResponse>>() {
            @Override
            public void onSuccessResult(ObtaniaResponse<DeviceRegistrationResponse> response) {
                ObtaniaLog.log(getClass().getSimpleName(), "Push Notifications - Successful device registration.");
                if (response != null) {
                    ObtaniaLog.log(toString(), "Response: " + response.results.message);
                }
            }

            @Override
            public void onFailResult() {
                ObtaniaLog.log(getClass().getSimpleName(), "Push Notifications - Failed to register device!");
                super.onFailResult();
            }
        };

        DeviceRegistrationBody body =
                new DeviceRegistrationBody(awsEndpointArn,
                        firebaseDeviceToken,
                        AppPrefs.getInstance().retrieveLocalUserId(),
                        Build.MODEL);
        ApiRequest.RegisterDevice(body, callback);
    }



    public static void subscribeTopicsByDefault() {
        ArrayList<String> arns = new ArrayList<>();
        // "alldevices" is the same name subscribeTopicWithTopicArn substitutes for an empty topic
        // id. Both entries are later prefixed with the environment's topic ARN prefix.
        arns.add("alldevices");
        arns.add(OBTANIA_ALL_ANDROID_TOPIC);

        for (String arn : arns) {
            prepareSubscribeToTopic(arn, true);
        }
    }

    /**
     * Before init completes, the request is queued in AppPrefs and init() is kicked off;
     * handlePendingTopics replays the queue once the instance exists.
     */
    public static void prepareSubscribeToTopic(String topic, boolean subscribe) {
        if (hasInited()) {
            subscribePushNotificationToTopic(topic, subscribe);
        } else {
            ObtaniaLog.log(ObtaniaAmazonSNSManager.class.getSimpleName(), "ObtaniaAmazonSNSManager not initialized!");
            putTopicToPendings(topic, subscribe);
            init();
        }
    }

    /**
     * The topic is removed from the opposite pending list before being added to this one, so the
     * most recent request for a topic is the one replayed.
     */
    private static void putTopicToPendings(String topic, boolean subscribe) {
        AppPrefs appPrefs = AppPrefs.getInstance();
        if (subscribe) {
            appPrefs.getPendingUnSubscribeNotifications().remove(topic);
            appPrefs.addToPendingSubscribeNotifications(topic);
        } else {
            appPrefs.getPendingSubscribeNotifications().remove(topic);
            appPrefs.addToPendingUnSubscribeNotifications(topic);
        }
    }

    private static void handlePendingTopics() {
        ArrayList<String> pendingSubscribeTopics = AppPrefs.getInstance().getPendingSubscribeNotifications();
        AppPrefs appPrefs = AppPrefs.getInstance();
        // Delayed topics are merged into the subscribe batch only once more than a minute has
        // passed since the user joined. The stored delayed list is then cleared so they are not
        // merged twice.
        if (shouldHandleDelayedSubscription()) {
            Log.d("pushlog", "should handle delayed user subscription");
            pendingSubscribeTopics.addAll(appPrefs.getDelaySubscribeNotifications());
            appPrefs.removeAllDelayedSubscribeNotifications();
        }

        // Each replay is queued separately, and a successful one removes its topic from the
        // pending lists.
        for (String topic : pendingSubscribeTopics) {
            subscribePushNotificationToTopic(topic, true);
        }

        ArrayList<String> pendingUnsubscribeTopics = AppPrefs.getInstance().getPendingUnSubscribeNotifications();
        for (String topic : pendingUnsubscribeTopics) {
            subscribePushNotificationToTopic(topic, false);
        }
    }

    /**
     * True within one minute of the stored join date. For a user who joined 30000 ms ago, 30000 <
     * 60000 gives true.
     */
    public static boolean shouldDelayChannelSubscription() {
        long threshold = 60000;
        long currentTime = System.currentTimeMillis();
        return (currentTime - AppPrefs.getInstance().retrieveLocalUserJoinDate() < threshold);
    }

    private static boolean shouldHandleDelayedSubscription() {
        AppPrefs appPrefs = AppPrefs.getInstance();
        long joinDate = appPrefs.retrieveLocalUserJoinDate();
        long currentTime = System.currentTimeMillis();
        long delay = 60000;

        // This is strictly after the minute. At exactly 60000 ms since joining, both this method
        // and shouldDelayChannelSubscription return false.
        if (currentTime > (joinDate + delay)) {
            return (appPrefs.getDelaySubscribeNotifications().size() > 0);
        }
        return false;
    }

    private static void subscribePushNotificationToTopic(final String topicId, final boolean subscribe) {
        // AsyncTask.execute queues onto AsyncTask's default serial executor, so requests run one
        // at a time in submission order. It assumes instance is already set, which is why it is
        // reached only after hasInited or from handlePendingTopics.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                instance.subscribeTopicWithTopicArn(topicId, subscribe);
            }
        });


    }

    private void subscribeTopicWithTopicArn(String topicId, boolean subscribe) {
        AppPrefs appPrefs = AppPrefs.getInstance();
        // The full topic ARN is the environment prefix plus the topic id. In Prod, topic "news"
        // becomes the prefix ending in "obtania_" followed by "news".
        StringBuilder topicArn = new StringBuilder(instance.retrieveTopicArnPrefix());

        if (TextUtils.isEmpty(topicId)) {
            topicId = "alldevices";
        }
        topicArn.append(topicId);

        // Without a client the request is re-queued in the pending lists rather than dropped.
        if (client == null) {
            if (subscribe) {
                appPrefs.addToPendingSubscribeNotifications(topicId);
                appPrefs.removeFromPendingUnSubscribeNotifications(topicId);
            } else {
                appPrefs.removeFromPendingSubscribeNotifications(topicId);
                appPrefs.addToPendingUnSubscribeNotifications(topicId);
            }
            return;
        }
        // Subscribe to a topic
        try {
            if (subscribe) {
                ObtaniaLog.log(getClass().getSimpleName(), "EndpointArn: " + awsEndpointArn + " subscribing topic: " + topicArn);
                SubscribeRequest subscribeRequest = new SubscribeRequest().withEndpoint(awsEndpointArn).withProtocol("application").withTopicArn(topicArn.toString());
                SubscribeResult subscriptionResult = client.subscribe(subscribeRequest);

                //store subscription arn
                appPrefs.setPushNotificationSubscriptionForTopic(topicId, subscriptionResult.getSubscriptionArn());
                appPrefs.removeFromPendingSubscribeNotifications(topicId);
                appPrefs.removeFromPendingUnSubscribeNotifications(topicId);
            } else {
                String subArn = appPrefs.getPushNotificationSubscriptionForTopic(topicId);
                // Pending entries are cleared before checking for a stored subscription, so
                // unsubscribing from a topic never subscribed here simply drops the request.
                appPrefs.removeFromPendingSubscribeNotifications(topicId);
                appPrefs.removeFromPendingUnSubscribeNotifications(topicId);

                if (TextUtils.isEmpty(subArn)) {
                    return;
                }

                ObtaniaLog.log(getClass().getSimpleName(), "EndpointArn: " + awsEndpointArn + " unSubscribing topic: " + topicArn);
                UnsubscribeRequest unsubscribeRequest = new UnsubscribeRequest(subArn);
                client.unsubscribe(unsubscribeRequest);
                //remove subscription arn
                appPrefs.setPushNotificationSubscriptionForTopic(topicId, null);
            }
        } catch (AmazonClientException e) {
            // On any SDK failure the topic goes back into the pending list matching the request,
            // so it is retried the next time pending topics are replayed.
            if (subscribe) {
                appPrefs.addToPendingSubscribeNotifications(topicId);
            } else {
                appPrefs.addToPendingUnSubscribeNotifications(topicId);
            }
            ObtaniaLog.log(getClass().getSimpleName(), topicId);
            ObtaniaLog.log(getClass().getSimpleName(), e.getMessage());
            e.printStackTrace();
        }
    }

    private String retrieveTopicArnPrefix() {
        StringBuilder topicArnPrefix = new StringBuilder("arn:aws:sns:us-east-1:");
        topicArnPrefix.append("YOUR_AWS_ACCOUNT_ID");
        topicArnPrefix.append(":");
        // BUILD_ENVIRONMENT is the constant "Prod", so the "obtania_" branch is taken; any
        // unrecognized value falls back to the dev prefix.
        switch (BUILD_ENVIRONMENT) {
            case "Prod":
                topicArnPrefix.append("obtania_");
                break;
            case "Dev":
                topicArnPrefix.append("obtania-dev_");
                break;
            case "Staging":
                topicArnPrefix.append("obtania-staging_");
                break;
            case "Qa":
                topicArnPrefix.append("obtania-qa_");
                break;
            default:
                topicArnPrefix.append("obtania-dev_");
                break;
        }
        return topicArnPrefix.toString();
    }

    /**
     * Selects the SNS platform application for the build environment. createEndpoint uses the
     * result when registering this device's token.
     */
    private String retrieveApplicationPlatformArn() {
        switch (BUILD_ENVIRONMENT) {
            case "Prod":
                return "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:app/GCM/obtania-android";
            case "Dev":
                return "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:app/GCM/obtania-android-dev";
            case "Staging":
                return "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:app/GCM/obtania-android-staging";
            case "Qa":
                return "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:app/GCM/obtania-android-qa";
            default:
                return "";
        }
    }

    private String retrieveLocalEndpointArn() {
        return AppPrefs.getInstance().retrieveAmazonSnsEndpointArn();
    }

    private boolean retrieveDeviceToken() {
        // getToken returns null until Firebase has produced a token. That makes init fail and
        // retry later.
        firebaseDeviceToken = FirebaseInstanceId.getInstance().getToken();
        ObtaniaLog.log(getClass().getSimpleName(), "Firebase device token: " + firebaseDeviceToken);

        return null != firebaseDeviceToken;
    }

    private void storeEndpointArn(String endpointArn) {
        AppPrefs.getInstance().storeAmazonSnsEndpointArn(endpointArn);
    }

    /**
     * Synchronized on the class like init, so the check sees the instance published by the
     * background initializer.
     */
    private static synchronized boolean hasInited() {
        return null != instance;
    }
}
