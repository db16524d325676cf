/*
 * Uploads image files to S3 under a per-user key. It builds the S3 client and transfer utility
 * lazily from the Cognito credentials on the first upload. The async entry point runs the
 * synchronous path on AsyncTask's shared executor. That path initializes, derives the object key
 * from the file name and BucketKey, starts the transfer and attaches the listener. UploadListener
 * turns transfer callbacks into simpler completion, cancel, progress and finish hooks for
 * subclasses to override.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaAmazon;

import android.os.AsyncTask;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;

import java.io.File;

/**
 * ObtaniaAmazonS3 manager singleton class
 * Keep references to every service created
 */
public class ObtaniaAmazonS3Manager {
    private AmazonS3Client client;
    private TransferUtility transferUtility;

    // Singleton instance
    private static ObtaniaAmazonS3Manager instance;

    /**
     * Singleton function
     *
     * @return S3 client manager singleton instance
     */
    public static ObtaniaAmazonS3Manager getInstance() {
        if (instance == null) {
            instance = new ObtaniaAmazonS3Manager();
        }
        return instance;
    }

    /**
     * If either the client or the utility is missing, both are rebuilt, so a failed earlier
     * attempt is retried on the next upload.
     */
    private void init() {
        // Only initialize once
        if (client==null || transferUtility==null) {
            // This can throw NotAuthorizedException while the credentials manager is being
            // created; uploadUserImageSync catches it.
            CognitoCachingCredentialsProvider credentialsProvider = ObtaniaAmazonCredentialsManager.getInstance().getCredentialsProvider();
            client = new AmazonS3Client(credentialsProvider);

            transferUtility = TransferUtility.builder()
                    .s3Client(client)
                    .context(ObtaniaApplication.getStaticContext())
                    .build();
        }
    }

    public void uploadUserImage(File file, UploadListener listener) {
        uploadUserImage(ObtaniaAmazonS3Manager.BucketKey.Profile, file, listener);
    }

    public void uploadUserImage(ObtaniaAmazonS3Manager.BucketKey bucketKey, File file, UploadListener listener) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                uploadUserImageSync(bucketKey, file, listener);
            }
        });
    }

    public void uploadUserImageSync(ObtaniaAmazonS3Manager.BucketKey bucketKey, File file, UploadListener listener) {
        // An init failure reaches the listener only through onCanceled with the exception.
        // onFinished is not called and no transfer starts.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onCanceled(e);
            }
            return;
        }

        String rawFilePath = file.getAbsolutePath();
        // Keeps only the file name, so "/data/x/img.jpg" becomes "img.jpg". A path with no slash
        // gives an index of -1 + 1 = 0 and is kept whole.
        rawFilePath = rawFilePath.substring(rawFilePath.lastIndexOf("/") + 1);
        // With the Profile key this yields "<userId>/p/img.jpg", and the object key becomes
        // "users/<userId>/p/img.jpg".
        rawFilePath = bucketKey.getBucketUrl(rawFilePath);

        TransferObserver observer = transferUtility.upload(
                // bucketname
                "uploads.example",
                // image path and name
                "users/" + rawFilePath,
                // image file
                file);
        // The stored filename omits the "users/" prefix. It is set before the listener is
        // attached, so onComplete receives it. With no listener the transfer still runs, but
        // nothing observes it.
        if (listener != null) {
            listener.filename = rawFilePath;
            observer.setTransferListener(listener);
        }
    }

    public static class UploadListener implements TransferListener {
        private String filename;
        @Override
        public void onStateChanged(int id, TransferState state) {
            // COMPLETED calls onComplete and then onFinished(null). FAILED and CANCELED call
            // onCanceled(null) and then onFinished(null). All other states are ignored.
            switch (state) {
                case COMPLETED:
                    onComplete(filename);
                    onFinished(null);
                    break;
                case FAILED:
                case CANCELED:
                    onCanceled(null);
                    onFinished(null);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProgressChanged(int id, long current, long total) {
            // Float division gives a percentage, for example 512 of 2048 gives 25.0. A total of 0
            // gives NaN or Infinity.
            onProgressUpdated((current / (float)total * 100f), current, total);
        }

        @Override
        public void onError(int id, Exception ex) {
            // Transfer errors reuse the cancel path, passing the exception to both hooks.
            onCanceled(ex);
            onFinished(ex);
        }

        public void onComplete(String filename) { }
        /**
         * This hook and onFinished are package-private, so only subclasses in this package can
         * override them.
         */
        void onProgressUpdated(float percent, long current, long total) { }
        public void onCanceled(Exception e) { }
        void onFinished(Exception e) { }
    }

    public enum BucketKey {
        Profile ("p"),
        Showcase ("s"),
        ShowcaseBackground ("b"),
        UserPost ("share");

        private String bucketname = "";

        BucketKey(String bucketname) {
            this.bucketname = bucketname;
        }

        public String getBucketUrl(String fileName) {
            // Joins the local user id, the key's short folder code and the file name with slashes.
            return AppPrefs.getLocalUserId() + "/" + bucketname + "/" + fileName;
        }
    }
}
