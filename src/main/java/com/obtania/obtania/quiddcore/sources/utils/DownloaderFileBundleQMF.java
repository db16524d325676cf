/*
 * Fetches a packed model archive into the app's private "models" directory, or reuses a non-empty
 * copy already there, then unpacks it on a background AsyncTask and parses it as either an OBJ
 * mesh with its MTL materials or an animated DAE model. checkModelDownloaded is the entry point:
 * it stores the view, handler and box-opening options that later callbacks read, cancels earlier
 * work, and then either loads the cached zip or starts FileDownloader, whose completion callback
 * calls loadQmfFromZip. Parse results and load failures are posted through the handler to the
 * ObtaniaGLSurfaceView. cancelInstanceAsyncTask and the posted result runnable share the
 * taskCancelled flag.
 */
package com.obtania.obtania.quiddcore.sources.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.obtania.obtania.R;
import com.obtania.obtania.core.log.ObtaniaLog;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.core.ui.ObtaniaToast;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.framework3D.Material;
import com.obtania.obtania.framework3D.ObtaniaGLSurfaceView;
import com.obtania.obtania.framework3D.Vertex3D;
import com.obtania.obtania.framework3D.animation.AnimatedModel;
import com.obtania.obtania.framework3D.animation.loaders.AnimatedModelDataLoader;
import com.obtania.obtania.framework3D.loaders.MeshData;
import com.obtania.obtania.framework3D.loaders.collada.debug.OutputHandler;
import com.obtania.obtania.framework3D.loaders.collada.models.ModelDataDae;
import com.obtania.obtania.framework3D.loaders.collada.models.loader.DaeLoader;
import com.obtania.obtania.framework3D.loaders.wavefront.MaterialWavefrontLoader;
import com.obtania.obtania.framework3D.loaders.wavefront.MeshWavefrontLoader;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;

//#################################################################################################
public class DownloaderFileBundleQMF {
    //=============================================================================================
    private Context context;

    /**
     * Created once in the constructor and reused for every OBJ load this instance performs.
     */
    private MeshWavefrontLoader wavefrontLoader;

    private FileDownloader fileDownloader;
    /**
     * The zip is downloaded into this directory, and FileBundleQMF is given the same directory to
     * work in.
     */
    private final File filesDirectoryModels;

    /**
     * Holds the latest processing task so cancelInstanceAsyncTask can stop it; each call to
     * loadQmfFromZip replaces it.
     */
    private AsyncTask<Void, Void, Void> asyncTask;
    private String zipFileName = "";
    /**
     * This view and the handler below are assigned in checkModelDownloaded, which must run before
     * any load, because the background code and posted runnables dereference both.
     */
    private ObtaniaGLSurfaceView obtaniaGLView;
    private Handler handler;

    /**
     * Set when a running task is cancelled, so that the next posted result skips view setup once.
     */
    private boolean taskCancelled = false;
    /**
     * When true, the background task fetches the image at boxOpeningURL before parsing the mesh.
     */
    private boolean showBoxOpening = false;
    //---------------------------------------------------------------------------------------------
    private String boxOpeningURL = null;
    /**
     * Result of loadBoxImage, which is null when that fetch fails.
     */
    private Bitmap boxOpeningBitmap = null;
    //#############################################################################################
    //=============================================================================================
    public DownloaderFileBundleQMF(Context context) {
        this.context = context;

        // mkdir creates only one level, so models, models/dae and models/dae/android are made
        // parent first. Its result is ignored because an existing directory is fine.
        File filesDirectoryDefault = context.getFilesDir();

        File filesDirectoryModels = new File(filesDirectoryDefault, "models");
        //noinspection ResultOfMethodCallIgnored
        filesDirectoryModels.mkdir();

        File filesDirectoryModels_DAE = new File(filesDirectoryModels, "dae");
        //noinspection ResultOfMethodCallIgnored
        filesDirectoryModels_DAE.mkdir();

        File filesDirectoryModels_DAE_Android = new File(filesDirectoryModels_DAE, "android");
        //noinspection ResultOfMethodCallIgnored
        filesDirectoryModels_DAE_Android.mkdir();

        wavefrontLoader = new MeshWavefrontLoader();

        // Rebuilds the same models path that the directories above were created under, and hands
        // it to the downloader as its target directory.
        this.filesDirectoryModels = new File(filesDirectoryDefault, "models");
        fileDownloader = new FileDownloader(this.filesDirectoryModels);
    }

    /**
     * Runs on the background thread from doInBackground after the bundle is unpacked. For OBJ, the
     * MTL file is parsed first so the material map and the bundle's bitmapTextures can be applied
     * to the mesh. DAE is parsed into ModelDataDae and then turned into an AnimatedModel. At most
     * one of meshData and animatedModel is set; if the type matches neither case, both stay null
     * and the posted runnable reports a failed load.
     */
    private void loadObtaniaMesh(final FileBundleQMF fileBundleQMF) {
        ObtaniaLog.logWithoutCrashlytics("Loading MeshData InBackground...");

        FileInputStream fileInputStream = null;
        MeshData meshData = null;
        AnimatedModel animatedModel = null;

        try {
            try {
                switch (fileBundleQMF.getFileType()) {
                    case OBJ:
                        FileInputStream fileInputStreamMaterial = new FileInputStream(fileBundleQMF.getFileObjMTL());
                        HashMap<String, Material> materialHashMap = new MaterialWavefrontLoader().loadFromMTL(fileInputStreamMaterial);

                        fileInputStream = new FileInputStream(fileBundleQMF.getFileModelData());
                        meshData = wavefrontLoader.loadFromObj(fileInputStream, materialHashMap, fileBundleQMF.bitmapTextures);
                        break;
                    case DAE:
                        DaeLoader daeLoader = new DaeLoader();
                        fileInputStream = new FileInputStream(fileBundleQMF.getFileModelData());
                        ModelDataDae modelDataDae = daeLoader.loadModel(fileInputStream);
                        AnimatedModelDataLoader animatedModelDataLoader = new AnimatedModelDataLoader();
                        animatedModel = animatedModelDataLoader.loadAnimatedModel(modelDataDae);
                        break;
                }

                // meshData and animatedModel are reassigned above, so the anonymous Runnable needs
                // these final copies to capture them.
                final MeshData meshDataTmp = meshData;
                final AnimatedModel animatedModelTmp = animatedModel;

                // View setup is posted so that it runs on the handler's thread instead of this
                // background thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (meshDataTmp != null || animatedModelTmp != null) {
                            // The extracted files are removed only after parsing produced a model;
                            // the failure branch below leaves them in place.
                            fileBundleQMF.deleteAllFilesCreated();

                            Vertex3D defaultSpecularColor = new Vertex3D(1f, 1f, 2.2f);
                            try {
                                // A cancelled task only clears its flag instead of setting up the view
                                if (taskCancelled) {
                                    taskCancelled = false;
                                } else if (meshDataTmp != null) {
                                    obtaniaGLView.setup(meshDataTmp, null, new Vertex3D(0f, 1f, 1f), false, defaultSpecularColor);
                                } else if (animatedModelTmp != null) {
                                    obtaniaGLView.setup(animatedModelTmp.getMeshData(), animatedModelTmp, new Vertex3D(0f, 1f, 1f), false, defaultSpecularColor);
                                }
                            } catch (OutOfMemoryError error) {
                                System.gc();
                                ObtaniaLog.log(Log.ERROR, "Framework3D OOM", error.getMessage());
                                error.printStackTrace();

                                obtaniaGLView.setupOOMError();
                            } catch (Exception exception) {
                                System.gc();
                                ObtaniaLog.log(Log.ERROR, "DwnldFileBndlQmf", exception.getMessage());
                                exception.printStackTrace();

                                obtaniaGLView.setupUnknowError();
                            }
                        } else {
                            ObtaniaLog.log(Log.ERROR, "Framework3D UNKNOW MODEL TYPE ", null);

                            obtaniaGLView.setupModelLoadFailed();
                        }
                    }
                });
            } catch (OutOfMemoryError error) {

                // Out of memory while parsing is handled here, and the view is told through the
                // handler.
                System.gc();
                ObtaniaLog.log(Log.ERROR, "Framework3D OOM", error.getMessage());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        obtaniaGLView.setupOOMError();
                    }
                });
            } catch (Exception exception) {
                // This exception reaches the generic catch in doInBackground, where it is logged
                // and the view is told the load failed.
                throw new RuntimeException("Failed to load obj file. " + exception.getMessage());
            }
        } finally {
            // If no stream was opened, for example when opening the file failed, close() on null
            // throws, and the catch only logs it.
            try {
                fileInputStream.close();
            } catch (Exception exception) {
                ObtaniaLog.logWithoutCrashlytics(Log.ERROR, "DwnldFileBndlQmf", "Failed to close stream.\n" + exception.getMessage());
            }
        }
    }

    private void loadQmfFromZip(final File file) {
        // Creates a new task on each call, and checkModelDownloaded cancels any running one first.
        // Processing order matters: process unpacks the zip, the optional box image is fetched,
        // and then loadObtaniaMesh reads the extracted files.
        asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                FileBundleQMF fileBundleQMF = new FileBundleQMF(filesDirectoryModels);
                try {
                    // The zip is unpacked with the password stored in AppPrefs.
                    fileBundleQMF.process(file, AppPrefs.getInstance().retrieveQmfPassword());
                    if (showBoxOpening) {
                        // The HTTP fetch happens here because Android forbids network access on
                        // the main thread.
                        boxOpeningBitmap = loadBoxImage(boxOpeningURL);
                    }
                    loadObtaniaMesh(fileBundleQMF);
                } catch (FileBundleQMFException exception) {
                    ObtaniaLog.logWithoutCrashlytics(Log.ERROR, "DwnldFileBndlQmf", "Failed to load model.\n" + exception.getMessage());
                    exception.printStackTrace();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ObtaniaToast.show(R.string.failed_to_load_model);
                            obtaniaGLView.setupModelLoadFailed();
                        }
                    });
                } catch (OutOfMemoryError error) {
                    System.gc();
                    ObtaniaLog.log(Log.ERROR, "OOM", error.getMessage());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            obtaniaGLView.setupOOMError();
                        }
                    });
                } catch (Exception exception) {
                    // Catches the RuntimeException rethrown by loadObtaniaMesh and anything else
                    // from processing.
                    ObtaniaLog.logWithoutCrashlytics(Log.ERROR, "DwnldFileBndlQmf", "Failed load mesh.\n" + exception.getMessage());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            obtaniaGLView.setupModelLoadFailed();
                        }
                    });
                }

                return null;
            }

            @Override
            protected void onCancelled(Void aVoid) {
                // Clearing the flag once the cancelled task ends keeps it from suppressing a later
                // load's result.
                Log.w("DwnldFileBndlQmf", "Processing QMF file CANCELLED.");
                taskCancelled = false;
            }

            @Override
            protected void onCancelled() {
                Log.w("DwnldFileBndlQmf", "Processing QMF file CANCELLED.");
                taskCancelled = false;
            }

            @Override
            public void onPostExecute(Void v) {
                // Android calls onPostExecute only for tasks that were not cancelled.
                ObtaniaLog.logWithoutCrashlytics(getClass().getSimpleName(), "QMF File processing complete.");
            }
        };

        asyncTask.execute();
    }

    //=============================================================================================
    private Bitmap loadBoxImage(String boxImageUrl) {
        // Any exception, such as a malformed URL or a failed connection, is logged and turns into
        // a null return.
        try {
            OutputHandler.logDebug("loading box image :" + boxImageUrl);
            //create the new connection
            URL imageUrl = new URL(boxImageUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) imageUrl
                    .openConnection();

            //set up some things on the connection
            urlConnection.setDoInput(true);

            //and connect!
            urlConnection.connect();

            // decodeStream returns null for data it cannot decode; getByteCount on the next line
            // then throws, and the catch returns null.
            Bitmap bitmap = BitmapFactory.decodeStream(urlConnection.getInputStream());
            OutputHandler.logDebug("box image size:" + bitmap.getByteCount());
            return bitmap;
        } catch (Exception e) {
            OutputHandler.logError("loadBoxImage error:" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    //---------------------------------------------------------------------------------------------
    public void checkModelDownloaded(final String modelName, ObtaniaGLSurfaceView obtaniaGLView, Handler handler, boolean showBoxOpening, String boxOpeningUrl) throws DownloadException {
        // A modelName of "chair" gives "chair.zip", which is both the local file name and the name
        // passed to UrlHelper to build the remote path.
        this.zipFileName = modelName + ".zip";
        this.obtaniaGLView = obtaniaGLView;
        this.handler = handler;
        this.showBoxOpening = showBoxOpening;
        this.boxOpeningURL = boxOpeningUrl;

        // Cancelling first stops a previous model's task or download from delivering its result
        // after this request.
        cancelInstanceAsyncTask();

        File fileModelZip = new File(filesDirectoryModels, zipFileName);

        // Only a non-empty file counts as cached; a zero-length leftover is deleted below and
        // downloaded again.
        if ((fileModelZip.exists()) && (fileModelZip.length() > 0)) {
            ObtaniaLog.log("DwnldFileBndlQmf", "File already downloaded: " + modelName);
            loadQmfFromZip(fileModelZip);
        } else {
            if (fileModelZip.exists()) {
                //noinspection ResultOfMethodCallIgnored
                fileModelZip.delete();
            }
            try {
                String modelPath = UrlHelper.GetImageUrl(UrlHelper.ImageCategory.Obtania, zipFileName);

                ObtaniaLog.logWithoutCrashlytics(Log.INFO, "DwnldFileBndlQmf", "Downloading QMF File...");

                URL urlOriginal = new URL(modelPath);
                // The multi-argument URI constructor quotes characters that are illegal in a URI,
                // such as spaces in the path or query, so the URL is encoded before the request.
                final URL urlToDownload = new URI(urlOriginal.getProtocol(), urlOriginal.getUserInfo(), urlOriginal.getHost(), urlOriginal.getPort(), urlOriginal.getPath(), urlOriginal.getQuery(), urlOriginal.getRef()).toURL();

                // The download runs asynchronously and this method returns right away; processing
                // starts only from onDownloadComplete.
                fileDownloader.download(urlToDownload, zipFileName, new FileDownloader.FileDownloadListener() {
                    @Override
                    public void onDownloadComplete(File file) {
                        ObtaniaLog.logWithoutCrashlytics(Log.INFO, "DwnldFileBndlQmf", "Downloading Complete.");
                        loadQmfFromZip(file);
                    }

                    @Override
                    public void onError(Exception error) {
                        error.printStackTrace();
                        ObtaniaLog.log(Log.ERROR, "DwnldFileBndlQmf", "Failed to process QMF file. " + modelName + ".zip" + " MSG:" + error.getMessage());

                        // Unlike the load failures, this call goes to the view directly rather
                        // than through the handler.
                        obtaniaGLView.setupDownloadFailed();
                    }
                });
            } catch (Exception exception) {
                exception.printStackTrace();
                ObtaniaLog.log(Log.ERROR, "DwnldFileBndlQmf", "Failed to process QMF file. " + zipFileName + " MSG:" + exception.getMessage());

                // Errors building the URL or starting the download reach the caller as a
                // RuntimeException.
                throw new RuntimeException("Failed to process QMF file. " + exception.getMessage());
            }
        }
    }

    public void  cancelInstanceAsyncTask() {
        // Only a RUNNING task is cancelled; a PENDING or FINISHED task is left as it is.
        // cancel(true) also interrupts the background thread.
        if (asyncTask != null && asyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            asyncTask.cancel(true);
            asyncTask = null;

            // The flag makes the next result posted to the handler skip setting up the view once,
            // then clear itself; it is also cleared when the cancelled task ends.
            taskCancelled = true;
        }

        // The downloader's own task is cancelled on every call, whether or not a processing task
        // was running.
        fileDownloader.cancelAsyncTask();
    }
}
