/*
 * Downloads a URL with an HTTP GET into a file in the given directory on an AsyncTask, then
 * reports the file or the failure to a Listener. The task reference is static, so starting a
 * download from any instance cancels whatever task was stored before. A cancelled task skips the
 * Listener and instead closes its stream and deletes its partial file. Only the Listener callbacks
 * run on the main thread, so the Listener must not assume it is called from the background thread.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFile
{
    public interface Listener{

        public void onDownloadComplete(File downloadedFile);
        public void onDownloadError(Exception exception);
    }

    /**
     * Static, so it is shared by every DownloadFile instance, not held per downloader.
     */
    private static AsyncTask<Void, Void, Void> asyncTask;
    private File directory = null;
    private File file = null;

    public DownloadFile(File directory){
        this.directory = directory;
    }

    public void cancelAsyncTask(){
        // Only a running task is cancelled and cleared; a task that is pending or already finished
        // stays referenced.
        if(asyncTask != null && asyncTask.getStatus().equals(AsyncTask.Status.RUNNING)){
            asyncTask.cancel(true);
            asyncTask=null;
        }
    }

    public void download(final URL url, final String filename, final Listener listener){
        // cancel(true) interrupts the old worker; that task's onCancelled then deletes its own
        // file.
        if( asyncTask != null  && !asyncTask.isCancelled() ){
            asyncTask.cancel(true);
        }

        asyncTask = new AsyncTask<Void, Void, Void>() {

            Exception exception = null;
            FileOutputStream fileOutput = null;
            // Kept per task so cleanup deletes this task's file even if a newer task has already
            // replaced the shared file field.
            File taskFile = null;
            @Override
            protected Void doInBackground(Void... params) {
                Log.i("Framework3D", "Downloading file InBackground...");
                try {

                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.connect();
                    //Create a new and empty file
                    taskFile = new File(directory, filename);
                    // onPostExecute hands this instance field to the Listener.
                    file = taskFile;

                    // download the file
                    fileOutput = new FileOutputStream( taskFile );
                    InputStream inputStream = httpURLConnection.getInputStream();

                    //this is the total size of the file
                    int totalSize = httpURLConnection.getContentLength();
                    //create a buffer...
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;

                    // isCancelled is checked before each read of up to 1024 bytes, so cancelling
                    // stops writing within one chunk; read returns -1 at end of stream, which ends
                    // the loop.
                    while ( !isCancelled() && (bufferLength = inputStream.read(buffer)) > 0 )
                    {
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                }
                catch (Exception e){
                    // Any failure, including an HTTP error status that makes getInputStream throw,
                    // is stored here and passed to onDownloadError later.
                    exception = e;
                }
                finally {

                    // Flush and close are wrapped separately so that a failed flush, or a stream
                    // that was never opened, still lets close be tried.
                    try {
                        fileOutput.flush();
                    }catch (Exception e){

                    }
                    try {
                        fileOutput.close();
                    }catch (Exception e){

                    }

                }

                return null;
            }

            @Override
            public void onPostExecute(Void result){
                // Without a Listener the download runs with no report of success or failure.
                if(listener == null ){
                    return;
                }
                if(exception == null){
                    listener.onDownloadComplete(file);
                }
                else {
                    listener.onDownloadError(exception);
                }
            }

            @Override
            protected void onCancelled(Void aVoid) {
                super.onCancelled(aVoid);
                Log.i("Framework3D", "DownloadFile task CANCELLED.");
                closeDeleteOutput();
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                Log.i("Framework3D", "DownloadFile task CANCELLED.");
                closeDeleteOutput();
            }

            // The same cleanup runs from both onCancelled overloads; its exceptions are swallowed,
            // so calling it twice does no harm.
            private void closeDeleteOutput(){
                try {
                    fileOutput.flush();
                    taskFile.delete();
                }catch (Exception e){

                }

                try {
                    fileOutput.close();
                }catch (Exception e){

                }
            }

        }.execute();

    }

}
