/*
 * Uploads user image files to S3 through the AWS transfer utility, using credentials from the
 * package's Cognito credentials manager. Each public upload method queues uploadUserImageSync on
 * AsyncTask's executor. That method lazily builds the client and transfer utility, derives the
 * object key from the bucket key, user id and file name, starts the transfer and attaches the
 * caller's listener. UploadListener turns transfer state, progress and error callbacks into
 * overridable hooks, and calls onFinished after each completion, cancellation, failure or error it
 * receives.
 */
package com.obtania.obtania.quiddcore.sources.utils.quiddamazon;

import android.os.AsyncTask;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.core.url.UrlHelper;

import java.io.File;

/**
 * Upload files to AmazonS3
 */
public class ObtaniaAmazonS3Manager {
    private static ObtaniaAmazonS3Manager instance;
    private AmazonS3Client client;
    private TransferUtility transferUtility;

    public static ObtaniaAmazonS3Manager getInstance() {
        if (instance == null) {
            instance = new ObtaniaAmazonS3Manager();
        }
        return instance;
    }

    /**
     * Set up the S3 client and transfer utility on first use
     */
    private void init() {
        // If an earlier init threw before both fields were set, this check lets the next upload
        // retry the whole setup.
        if (client == null || transferUtility == null) {
            CognitoCachingCredentialsProvider credentials = ObtaniaAmazonCredentialsManager.getInstance().getCredentialsProvider();
            client = new AmazonS3Client(credentials);
            // When the system property obtania.aws is set, its value replaces the client's default
            // endpoint.
            if (System.getProperty("obtania.aws") != null) client.setEndpoint(System.getProperty("obtania.aws"));
            // Since SDK 2.11 an upload waits for the network until this handler exists (TransferService makes it otherwise).
            TransferNetworkLossHandler.getInstance(ObtaniaApplication.getStaticContext());
            transferUtility = TransferUtility.builder()
                    .s3Client(client)
                    .context(ObtaniaApplication.getStaticContext()).build();
        }
    }

    /**
     * Upload a file via AmazonS3
     * <p>
     * The listener is notified of progress and of the result.
     *
     * @param bucketKey the key to the bucket to upload to
     * @param file      the file to upload
     */
    public void uploadUserImageSync(final BucketKey bucketKey,
                                    final File file,
                                    final UploadListener listener) {
        // Any exception from setup, including a credentials NotAuthorizedException, goes to
        // onCanceled and skips the upload; onFinished is not called on this path.
        try {
            init();
        } catch (Exception nae) {
            nae.printStackTrace();
            if (listener != null) {
                listener.onCanceled(nae);
            }
            return;
        }
        String absoluteFilePath = file.getAbsolutePath();
        // Keeps the text after the last slash, so "/cache/pic.jpg" gives "pic.jpg"; with no slash,
        // lastIndexOf returns -1 and the whole path is kept.
        String filename = absoluteFilePath.substring(absoluteFilePath.lastIndexOf("/") + 1);

        String directory = bucketKey.getBucketUrl(filename);
        // For Profile, user id 42 and pic.jpg, directory is "42/p/pic.jpg", and the image
        // category's folder is prefixed to it.
        String path = UrlHelper.ImageCategory.User.getFolder() + directory;
        TransferObserver observer = transferUtility.upload(
                "prod.assets.example",
                path,
                file);

        // The listener stores the key without the folder prefix, and onComplete later receives it;
        // a null listener is skipped.
        UploadListener.setFilename(listener, directory);
        observer.setTransferListener(listener);
    }

    /**
     * A listener that sends a callback for every unit of data uploaded.
     */
    public static class UploadListener implements TransferListener {
        private String filename;

        @Override
        public void onStateChanged(final int id, final TransferState state) {
            // Other states, such as in-progress ones, are ignored here.
            switch (state) {
                case COMPLETED:
                    onComplete(filename);
                    onFinished(null);
                    break;
                case CANCELED:
                case FAILED:
                    // These states carry no exception, so null is passed; error details arrive
                    // through onError instead.
                    onCanceled(null);
                    onFinished(null);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProgressChanged(final int id, final long bytesCurrent, final long bytesTotal) {
            // 512 of 2048 bytes gives 25.0; with a total of zero, float division yields NaN or
            // Infinity.
            onProgressUpdated(((float) bytesCurrent / bytesTotal) * 100f, bytesCurrent, bytesTotal);
        }

        @Override
        public void onError(final int id, final Exception ex) {
            onCanceled(ex);
            onFinished(ex);
        }

        /**
         * The hooks default to doing nothing; because this one and onProgressUpdated are
         * package-private, only subclasses in this package can override them.
         */
        void onFinished(final Exception e) {

        }

        void onProgressUpdated(float currentProgress, long bytesCurrent, long bytesTotal) {

        }

        public void onCanceled(final Exception e) {

        }

        public void onComplete(final String filename) {

        }

        static void setFilename(final UploadListener listener, String filename) {
            if (listener != null) {
                listener.filename = filename;
            }
        }
    }

    /**
     * Upload this file to the profile bucket
     */
    public void uploadUserProfileImage(File saveFile, UploadListener listener) {
        // Delegates using the Profile bucket key.
        uploadUserProfileImage(BucketKey.Profile, saveFile, listener);
    }

    /**
     * Upload this file to the shelfie background bucket
     */
    public void uploadUserShelfieBackground(File saveFile, UploadListener listener) {
        // Delegates using the ShowcaseBackground bucket key.
        uploadUserShelfieBackground(BucketKey.ShowcaseBackground, saveFile, listener);
    }

    public void uploadUserProfileImage(BucketKey bucketKey, File saveFile, UploadListener listener) {
        // The upload runs off the calling thread, and this method returns at once.
        AsyncTask.execute(() -> uploadUserImageSync(bucketKey, saveFile, listener));
    }

    public void uploadUserShelfieBackground(BucketKey bucketKey, File saveFile, UploadListener listener) {
        AsyncTask.execute(() -> uploadUserImageSync(bucketKey, saveFile, listener));
    }

    /**
     * Buckets that user images can be uploaded to
     */
    public enum BucketKey {
        Profile("p"),
        Showcase("s"),
        ShowcaseBackground("b"),
        UserPost("share");

        private String bucketname = "";

        BucketKey(final String newBucketName) {
            bucketname = newBucketName;
        }

        /**
         * Builds "userId/bucketname/filename", where bucketname is the short segment given to each
         * constant.
         */
        public String getBucketUrl(String filename) {
            return AppPrefs.getLocalUserId() + "/" + bucketname + "/" + filename;
        }


    }
}
