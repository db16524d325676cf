/*
 * Streams a URL into a named file inside a given folder on a background AsyncTask and reports
 * success or the caught exception to an optional listener. The task is kept in a static field, so
 * starting a download cancels any earlier task still held there, whichever instance started it.
 * Bytes are copied in 1024-byte chunks until the stream ends or the task is cancelled. A cancelled
 * task deletes its partial file, and AsyncTask then skips onPostExecute, so the listener is not
 * notified.
 */
package com.obtania.obtania.quiddcore.sources.utils;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    /**
     * Classes that implement this interface will be notified when a download has completed or failed.
     */
    public interface FileDownloadListener {
        void onDownloadComplete(File file);

        void onError(Exception e);
    }

    /**
     * Static, so it is shared by every FileDownloader, and only one task is tracked at a time.
     */
    private static AsyncTask<Void, Void, Void> asyncTask;

    /**
     * Set on the background thread and read in onPostExecute once the task finishes.
     */
    private File file = null;
    private File parentFolder;

    FileDownloader(File parentFolder) {
        this.parentFolder = parentFolder;
    }

    /**
     * Acts only on a RUNNING task; a pending or finished task is neither cancelled nor cleared
     * here.
     */
    public void cancelAsyncTask() {
        if (asyncTask != null && asyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            asyncTask.cancel(true);
            asyncTask = null;
        }
    }

    public void download(@NonNull final URL parsedUrl, @NonNull final String fileName, @Nullable final FileDownloadListener fileDownloadListener) {
        if(asyncTask != null && !asyncTask.isCancelled()) {
            asyncTask.cancel(true);
        }

        asyncTask = new AsyncTask<Void, Void, Void>() {
            // Records the first failure; onPostExecute calls onError when it is set and
            // onDownloadComplete otherwise.
            Exception exception = null;

            private FileOutputStream fileOutput = null;
            private File taskFile = null;

            // Each step has its own try, so a failed flush or delete, or a stream that was never
            // opened, still lets close be attempted.
            private void closeDeleteOutput() {
                try {
                    fileOutput.flush();
                    taskFile.delete();
                } catch (Exception before) {
                }

                try {
                    fileOutput.close();
                } catch (Exception after) {
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                Log.i("ObtaniaFileDwnldr","Downloading file InBackground...");

                try
                {
                    //Set up the url connection and prepare for download.
                    HttpURLConnection urlConnection = (HttpURLConnection) parsedUrl.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.connect();

                    // The file is opened only after connect succeeds, so a connection failure
                    // leaves no file behind.
                    taskFile = new File(parentFolder, fileName);
                    file = taskFile;
                    fileOutput = new FileOutputStream(taskFile);
                    InputStream inputStream = urlConnection.getInputStream();
                    urlConnection.getContentLength();

                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    int bufferLength;

                    //Write the bytes from the stream to the file.
                    while (!isCancelled() && (bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                }
                catch(Exception e) {
                    exception = e;
                }
                finally {
                    // Runs on every path, so the stream is closed after both success and failure;
                    // errors are ignored, including a stream that was never opened.
                    try {
                        fileOutput.flush();
                    } catch (Exception e) {}
                    try {
                        fileOutput.close();
                    } catch (Exception e) {}
                }

                return null;
            }

            @Override
            protected void onCancelled(Void aVoid) {
                super.onCancelled(aVoid);
                Log.i("ObtaniaFileDwnldr","DownloadFile task CANCELLED.");
                closeDeleteOutput();
            }

            @Override
            public void onPostExecute(Void result)
            {
                if(fileDownloadListener != null)
                {
                    if(exception == null)
                    {
                        fileDownloadListener.onDownloadComplete(file);
                    }
                    else
                    {
                        fileDownloadListener.onError(exception);
                    }
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                Log.i("ObtaniaFileDwnldr","DownloadFile task CANCELLED.");
                closeDeleteOutput();
            }
        };

        asyncTask.execute();
    }
}
