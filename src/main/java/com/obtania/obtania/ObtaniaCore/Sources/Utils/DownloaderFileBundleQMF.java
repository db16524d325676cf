/*
 * Downloads a zipped model bundle into the app's models directory when no non-empty copy is there,
 * then unpacks it on a background AsyncTask and parses either a DAE or an OBJ model from it.
 * checkModelDownloaded stores the view, the handler and the box-opening options in fields. The
 * background task and the runnables it posts read those fields later. It also cancels any running
 * task before starting new work. Parsed meshes, errors and out-of-memory conditions reach the view
 * only through runnables posted to the supplied Handler, and the taskCancelled flag lets a
 * cancelled run skip the final view setup.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.obtania.obtania.Networking.UrlHelper;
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
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;

/********************
 @name			DownloaderFileBundleQMF
 @description	Task to download and process FileBundleQMF.
 ********************/
public class DownloaderFileBundleQMF
{
	private static final String TAG_FRAMEWORK_3D = "Framework3D";

	private Context context;
	/**
	 * Set on each request to the requested name plus ".zip"; it stays empty until
	 * checkModelDownloaded runs.
	 */
	private String zipFileName = "";

	private MeshWavefrontLoader wavefrontLoader;

	/**
	 * Root for bundles, given to DownloadFile and to each FileBundleQMF; it is the same models
	 * directory the constructor creates.
	 */
	private final File filesDirectoryModels;
    private ObtaniaGLSurfaceView obtaniaGLView;

	/**
	 * Current bundle-processing task, replaced by each loadQmfFromZip call and cleared by
	 * cancelInstanceAsyncTask only when it was running.
	 */
	private AsyncTask<Void, Void, Void> asyncTask;
    private DownloadFile downloadFile;
    /**
     * Set when a running task is cancelled and reset to false by the posted setup runnable or by
     * onCancelled; while it is true, the runnable skips handing the mesh to the view.
     */
    private boolean taskCancelled = false;
    private Handler handler;
    private boolean showBoxOpening = false;
	/**
	 * Decoded on the background thread when showBoxOpening is set and given to the view in the
	 * posted setup runnable; left unchanged when showBoxOpening is false, and null after a failed
	 * fetch.
	 */
	private Bitmap boxOpeningBitmap = null;
	private String boxOpeningURL = null;

    public DownloaderFileBundleQMF(Context context)
    {
        this.context = context;

        // Create directory
        File dir = context.getFilesDir();
        // Creates models/dae/android one level at a time because mkdir does not create parents;
        // results are not checked, so directories that already exist are fine.
        File dirModel = new File(dir, "models");
        dirModel.mkdir();
        File dirDae = new File(dirModel, "dae");
        dirDae.mkdir();
        File dirAndroid = new File(dirDae, "android");
        dirAndroid.mkdir();

        // Loaders
        wavefrontLoader = new MeshWavefrontLoader();
        filesDirectoryModels = new File(dir, "models");

        downloadFile = new DownloadFile(filesDirectoryModels);
    }

    /**
     * Cancels the processing task only when its status is RUNNING and marks taskCancelled so the
     * pending setup is skipped; DownloadFile is asked to cancel its own download in every case.
     */
    public void cancelInstanceAsyncTask()
    {
        if (asyncTask!=null && asyncTask.getStatus().equals(AsyncTask.Status.RUNNING))
        {
            asyncTask.cancel(true);
            asyncTask = null;
            taskCancelled = true;
        }
        downloadFile.cancelAsyncTask();
    }

    /**
     * Records the callbacks, cancels earlier work, then processes the bundle from disk or
     * downloads it first. For example, file "x" looks for models/x.zip, and a zero-length x.zip
     * counts as missing.
     */
    public void checkModelDownloaded(String file, final ObtaniaGLSurfaceView obtaniaGLView, final Handler handler, final boolean showBoxOpening, String boxOpeningURL) throws DownloadException
    {
        zipFileName = file + ".zip";
        this.obtaniaGLView = obtaniaGLView;
        this.handler = handler;
        this.showBoxOpening = showBoxOpening;
        this.boxOpeningURL = boxOpeningURL;
        // Runs after the fields are replaced, so a late onCancelled of the old task calls
        // setupLastSetupCalled on the new view.
        this.cancelInstanceAsyncTask();

        // Check if FileBundleQMF already exists
        final File fileBundleQMF = new File(filesDirectoryModels, zipFileName);
        // A zero-length file fails this check and is deleted and downloaded again below.
        if (fileBundleQMF.exists() && fileBundleQMF.length()>0)
        {
            // Already downloaded, then continue with the task
            ObtaniaLog.log(TAG_FRAMEWORK_3D, "File already downloaded: "+file);
            loadQmfFromZip(fileBundleQMF);
        }
        else
        {
            // Remove empty file
            if ( fileBundleQMF.exists() )
            {
                fileBundleQMF.delete();
            }

            // Download the .zip file
            try
            {
                String downloadURL = UrlHelper.GetImageUrl(UrlHelper.ImageCategory.Obtania, zipFileName);
                ObtaniaLog.logWithoutCrashlytics(Log.INFO, TAG_FRAMEWORK_3D, "Downloading QMF File...");
                URL url = new URL(downloadURL);
                // The multi-argument URI constructor quotes illegal characters in the path and
                // query, such as spaces in the file name, so the rebuilt URL can be requested.
                URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                URL newUrl = uri.toURL();
                // On success the downloaded file is processed exactly like one already on disk; on
                // failure the view is told the download failed.
                downloadFile.download(newUrl, zipFileName, new DownloadFile.Listener() {
					@Override
					public void onDownloadError(Exception ex) {
						// Failed download
						ObtaniaLog.log(Log.ERROR, TAG_FRAMEWORK_3D, "Failed to process QMF file. " + file + ".zip MSG:" + ex.getMessage());
						obtaniaGLView.setupDownloadFailed();
					}

					@Override
					public void onDownloadComplete(File file) {
						ObtaniaLog.logWithoutCrashlytics(Log.INFO, TAG_FRAMEWORK_3D, "Downloading Complete.");
						loadQmfFromZip(file);
					}
				});
            }
            catch (Exception e)
            {
                ObtaniaLog.log(Log.ERROR, TAG_FRAMEWORK_3D, "Failed to process QMF file. " + zipFileName + " MSG:" + e.getMessage());
                // Errors building the URL or starting the download are logged and rethrown
                // unchecked, not as the declared DownloadException.
                throw new RuntimeException("Failed to process QMF file. " + e.getMessage());
            }
        }
    }

    /**
     * Unzips and parses off the main thread, and maps each failure kind to its own view callback
     * on the handler. Bundle errors show a toast and call setupModelLoadFailed, out of memory
     * calls setupOOMError, and anything else calls setupModelLoadFailed.
     */
    private void loadQmfFromZip(final File fileBundleQMF) {
        asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                FileBundleQMF fileBundle = new FileBundleQMF(filesDirectoryModels);
                try {
                    // Process file ZIP
                    String pass = AppPrefs.getInstance().retrieveQmfPassword();
                    fileBundle.process(fileBundleQMF, pass);

					if (showBoxOpening)
					{
						// Fetched before the mesh is parsed, so the bitmap is already in the field
						// when the setup runnable posted by loadObtaniaMesh reads it.
						boxOpeningBitmap = loadBoxImage(boxOpeningURL);
					}

                    // Load mesh
                    loadObtaniaMesh(fileBundle);
                } catch (final FileBundleQMFException e) {
                    // Failed to process zip/qmf file
                    ObtaniaLog.logWithoutCrashlytics(Log.ERROR, TAG_FRAMEWORK_3D, "Failed to load model.\n" + e.getMessage());
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ObtaniaToast.show("Failed to load model please try again!!");
                            obtaniaGLView.setupModelLoadFailed();
                        }
                    });
                }
                catch (final OutOfMemoryError e)
                {
                    // Requests a collection after the failed allocation, before the error is
                    // reported on the handler's thread.
                    System.gc();
                    ObtaniaLog.log(Log.ERROR, "OOM", e.getMessage());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            obtaniaGLView.setupOOMError();
                        }
                    });
                }
                catch (Exception ex)
                {
                    // Other exceptions, including a RuntimeException from loadObtaniaMesh, are
                    // logged and reported to the view as a load failure.
                    ObtaniaLog.logWithoutCrashlytics(Log.ERROR, TAG_FRAMEWORK_3D, "Failed load mesh.\n" + ex.getMessage());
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
            public void onPostExecute(Void r)
            {
                ObtaniaLog.logWithoutCrashlytics(this.getClass().getSimpleName(), "QMF File processing complete.");
            }

            // AsyncTask calls this overload on cancellation. It does not call super, so the
            // no-argument version below is not reached through it. Both clear taskCancelled and
            // ask the view to restore its last setup.
            @Override
            protected void onCancelled(Void aVoid) {
                Log.w(TAG_FRAMEWORK_3D, "Processing QMF file CANCELLED.");
                taskCancelled = false;
                obtaniaGLView.setupLastSetupCalled();
            }

            @Override
            protected void onCancelled() {
                Log.w(TAG_FRAMEWORK_3D, "Processing QMF file CANCELLED.");
                taskCancelled = false;
                obtaniaGLView.setupLastSetupCalled();
            }
        }.execute();
    }

    /**
     * Parses the unpacked model by bundle file type. DAE goes through DaeLoader into an
     * AnimatedModel, while OBJ reads materials from the MTL file and then the mesh with the
     * bundle's textures. Other types leave both results null. The view update is posted to the
     * handler, and parse errors other than out-of-memory are rethrown as RuntimeException for
     * loadQmfFromZip's generic catch.
     */
    private void loadObtaniaMesh(final FileBundleQMF fileBundleQMF)
    {
        ObtaniaLog.logWithoutCrashlytics("Loading MeshData InBackground...");

        FileInputStream objStream = null;
        final MeshData meshObj;
        final AnimatedModel meshDae;
        try
        {
            switch (fileBundleQMF.getFileType())
            {
                case DAE:
                    // Load from Dae
                    DaeLoader daeLoader = new DaeLoader();
                    objStream = new FileInputStream(fileBundleQMF.getFileModelData());

                    ModelDataDae modelDataDae = daeLoader.loadModel(objStream);
                    meshDae = new AnimatedModelDataLoader().loadAnimatedModel(modelDataDae);
                    meshObj = null;
                    break;

                case OBJ:
                    // Load textureUnit and material
                    HashMap<String, Material> materialsObj;
                    materialsObj = MaterialWavefrontLoader.loadFromMTL(new FileInputStream(fileBundleQMF.getFileObjMTL()));

                    // Load from Obj
                    objStream = new FileInputStream(fileBundleQMF.getFileModelData());
                    meshObj = wavefrontLoader.loadFromObj(objStream, materialsObj, fileBundleQMF.bitmapTextures);
                    meshDae = null;
                    break;

                default:
                    meshObj = null;
                    meshDae = null;
            }

            // Result handling runs on the handler's thread; the results are final locals so the
            // runnable can capture them.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // Only reached for an unrecognised file type, since each known branch sets
                    // exactly one of the two results.
                    if (meshObj == null && meshDae == null)
                    {
                        ObtaniaLog.log(Log.ERROR, TAG_FRAMEWORK_3D + " UNKNOW MODEL TYPE ", null);
                        obtaniaGLView.setupModelLoadFailed();
                        return;
                    }

                    // The texture is copied to a local before deleteAllFilesCreated removes the
                    // extracted files.
                    final Bitmap bitmapTexture = fileBundleQMF.bitmapTexture;
                    // Delete files
                    fileBundleQMF.deleteAllFilesCreated();
                    Vertex3D cameraPositionDefaultRender = new Vertex3D(1f, 1f, 2.2f);

                    try
                    {
                        // A cancel made while the task was still running uses up the flag here, so
                        // the model from the cancelled run is not shown.
                        if (taskCancelled)
                        {
                            // Just reset the boolean
                            taskCancelled = false;
                        }
                        else
                        {
							obtaniaGLView.setBoxBitmapTexture(boxOpeningBitmap);
                            // OBJ results pass no animated model; DAE passes its mesh data
                            // together with the AnimatedModel.
                            if (meshObj != null)
							{
								obtaniaGLView.setup(meshObj, null, bitmapTexture, new Vertex3D(Float.valueOf(0f), Float.valueOf(1f), Float.valueOf(1f)), false, cameraPositionDefaultRender, showBoxOpening);
							}
							else if (meshDae != null)
							{
								obtaniaGLView.setup(meshDae.getMeshData(), meshDae, bitmapTexture, new Vertex3D(Float.valueOf(0f), Float.valueOf(1f), Float.valueOf(1f)), false, cameraPositionDefaultRender, showBoxOpening);
							}
                        }

                    }
                    catch (final OutOfMemoryError e)
                    {
                        System.gc();
                        ObtaniaLog.log(Log.ERROR, TAG_FRAMEWORK_3D + " OOM", e.getMessage());
                        e.printStackTrace();
                        obtaniaGLView.setupOOMError();
                    }
                    catch (Exception e)
                    {
                        System.gc();
                        ObtaniaLog.log(Log.ERROR, TAG_FRAMEWORK_3D, e.getMessage());
                        e.printStackTrace();
                        obtaniaGLView.setupUnknowError();
                    }
                }
            });
        }
        catch (OutOfMemoryError e)
        {
            System.gc();
            ObtaniaLog.log(Log.ERROR, TAG_FRAMEWORK_3D + " OOM", e.getMessage());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    obtaniaGLView.setupOOMError();
                }
            });
        }
        catch (Exception ex)
        {
            // Wraps parse failures so that loadQmfFromZip's generic catch reports a load failure.
            throw new RuntimeException("Failed to load obj file. "+ ex.getMessage());
        }
        finally {
            try {
                objStream.close();
            } catch (Exception e){
                ObtaniaLog.logWithoutCrashlytics(Log.ERROR, TAG_FRAMEWORK_3D, "Failed to close stream.\n" + e.getMessage());
            }
        }
    }

    /**
     * Fetches and decodes an image over HTTP on the calling background thread. Any failure returns
     * null, including a response that does not decode, because the null bitmap then throws at
     * getByteCount and is caught.
     */
    private Bitmap loadBoxImage(String urlString)
	{
		Bitmap bitmap = null;
		try
		{
			OutputHandler.logDebug("loading box image :" + urlString);
			URL url = new URL(urlString);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
			OutputHandler.logDebug("box image size:" + bitmap.getByteCount());
		}
		catch (Exception e)
		{
			OutputHandler.logError("loadBoxImage error:" + e.getMessage());
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
}
