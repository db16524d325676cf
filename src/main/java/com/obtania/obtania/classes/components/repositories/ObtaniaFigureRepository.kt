package com.obtania.obtania.classes.components.repositories

import android.content.Context
import android.util.Log
import com.obtania.obtania.core.extensions.isNotEmpty
import com.obtania.obtania.core.extensions.toByteArray
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.framework3D.animation.AnimatedModel
import com.obtania.obtania.framework3D.animation.loaders.AnimatedModelDataLoader
import com.obtania.obtania.framework3D.loaders.MeshData
import com.obtania.obtania.framework3D.loaders.collada.models.loader.DaeLoader
import com.obtania.obtania.framework3D.loaders.wavefront.MaterialWavefrontLoader
import com.obtania.obtania.framework3D.loaders.wavefront.MeshWavefrontLoader
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.quiddcore.sources.utils.FileBundleQMF
import com.obtania.obtania.quiddcore.sources.utils.FileBundleQMFException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.ResponseBody
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException

class ObtaniaFigureRepository (private val context: Context) {

    private val filesDir = context.filesDir
    private val modelsDir = File(filesDir, "models")
    private val daeDir = File(modelsDir, "dae")
    private val androidDaeDir = File(daeDir, "android")
    private val password = AppPrefs.getInstance(context).retrieveQmfPassword()
    private val fileMutex = Mutex()

    init {
        modelsDir.mkdir()
        daeDir.mkdir()
        androidDaeDir.mkdir()
    }

    companion object {
        // Maximum size of the cache
        private const val sizeOfCache = 260000000L //260 MB
    }

    /**
     * Downloads the model file, first from the unsized url and then from the sized url.
     * Returns null if after all the attempts there is no file
     */
    private suspend fun downloadModelFile(zipFileName : String) = withContext(Dispatchers.IO) {
        yield() //Throws an Kotlinx Coroutine Cancellation Exception if Coroutine has been canceled
        val imageResponse = UrlHelper.GetUrlImages(UrlHelper.ImageCategory.Obtania, zipFileName)
        // The unsized url is tried first. The sized url is only tried if that download or write
        // fails.
        if (downloadFileAndSaveFile(imageResponse.imagesUnsizedUrl, zipFileName)) {
            return@withContext File(modelsDir, zipFileName)
        }
        else if (downloadFileAndSaveFile(imageResponse.imagerSizedUrl, zipFileName)) {
            return@withContext File(modelsDir, zipFileName)
        }
        return@withContext null
    }

    /**
     * From the cached files check if file exists. If it does not exist then it will return null.
     * */
    private suspend fun getLocalModelFile(zipFileName: String) = withContext(Dispatchers.IO) {
        val file = File(modelsDir, zipFileName)
        // A file that fails this check is deleted and null is returned, so the caller downloads it
        // again instead of loading a leftover.
        if(file.isNotEmpty()) {
            return@withContext file
        } else {
            file.delete()
            return@withContext null
        }
    }

    private fun getQmfFileName(fileName: String): String {
        return if (!fileName.endsWith(".zip")) fileName + ".zip" else fileName
    }

    private suspend fun loadQmfFile(qmfFile: File, fileBundleQMF: FileBundleQMF) = withContext(Dispatchers.IO) {
        try {
            // Extracts the bundle into modelsDir using the stored QMF password.
            fileBundleQMF.process(qmfFile, password)
            return@withContext true
        } catch (e: FileBundleQMFException) {
            ObtaniaLog.log("ObtaniaFigureRepo", "Failed to load qmf " + e)
        } catch (e: OutOfMemoryError) {
            // Asks for a collection after the memory failure before reporting failure. The caller
            // then gets false instead of a crash.
            System.gc()
            ObtaniaLog.log("ObtaniaFigureRepo", "OOM loading qmf " + e)
        } catch (e: Exception) {
            ObtaniaLog.log("Failed to load qmf mesh $e")
        }
        return@withContext false
    }

    private suspend fun loadObtaniaMesh(fileBundleQMF: FileBundleQMF) = withContext(Dispatchers.IO) {
        ObtaniaLog.logWithoutCrashlytics("Loading MeshData InBackground...")
        try {
            var meshData: MeshData? = null
            var animatedModel: AnimatedModel? = null

            // Only OBJ and DAE produce data. Other types return QmfData with both fields null, not
            // null.
            when (fileBundleQMF.fileType) {
                FileBundleQMF.FILE_TYPES.OBJ -> {
                    // OBJ needs the MTL materials loaded first, because the mesh loader looks up
                    // materials and textures from them.
                    FileInputStream(fileBundleQMF.fileObjMTL).use { materialInputStream ->
                        val materials = MaterialWavefrontLoader().loadFromMTL(materialInputStream)
                        meshData =
                            FileInputStream(fileBundleQMF.fileModelData).use { qmbInputStream ->
                                MeshWavefrontLoader().loadFromObj(
                                    qmbInputStream,
                                    materials,
                                    fileBundleQMF.bitmapTextures
                                )
                            }
                    }
                }

                FileBundleQMF.FILE_TYPES.DAE -> {
                    val daeLoader = DaeLoader()
                    FileInputStream(fileBundleQMF.fileModelData).use { dataInputStream ->
                        val collada = daeLoader.loadModel(dataInputStream)
                        animatedModel = AnimatedModelDataLoader().loadAnimatedModel(collada)
                    }
                }

                else -> {}
            }

            return@withContext QmfData(meshData, animatedModel)
        } catch (oomError: OutOfMemoryError) {
            ObtaniaLog.log(Log.ERROR, "ObtaniaFigureRepo", oomError.message)
            oomError.printStackTrace()
        } catch (error: Throwable) {
            ObtaniaLog.log(Log.ERROR, "ObtaniaFigureRepo", error.message)
            error.printStackTrace()
        }
        return@withContext null
    }

    private suspend fun trimCacheIfNeeded() = withContext(Dispatchers.IO) {
        val currentSize = getTotalSizeOfFileCache()
        // If current cache size is greater than our desired cache size then delete the size of files we need.
        if (currentSize > sizeOfCache) {
            ObtaniaLog.log("ObtaniaFigureRepo", "Trimming cache")
            // Approximate the size of each of our figurine model qmf files to reduce to half.
            val numOfFilesToReduce : Long = (currentSize / 2) / 26000000 //Average file size around 26 MB
            if(numOfFilesToReduce > 0L ){
                deleteLastCreatedFilesFromCache(numOfFilesToReduce)
            } else {
                ObtaniaLog.logCrashlyticsException(IllegalStateException("Programmer can't math"))
            }
        }
    }

    /**
     * Deletes up to the given number of the least recently modified files from the models folder.
     * */
    private suspend fun deleteLastCreatedFilesFromCache(numOfDeletion: Long) = withContext(Dispatchers.IO) {
        val files: Array<File>? = modelsDir.walkTopDown().filter { it.isFile }.toList().toTypedArray()
        if (files != null) {
            //If there is more than one file then sort them from oldest modified to newest modified.
            if (files.size > 1) {
                // Oldest-modified files come first, so they are the ones deleted.
                files.sortBy {
                    it.lastModified()
                }
            }
            // Deletes the first numOfDeletion entries. If there are fewer files than that, all of
            // them are deleted.
            for (index in files.indices) {
                if (index < numOfDeletion) {
                    files[index].delete()
                } else {
                    break
                }
            }
        }
    }

    private suspend fun downloadFileAndSaveFile(fileUrl: String, fileName: String) = withContext(Dispatchers.IO) {
        try {
            // execute() blocks, which is why this runs on the IO dispatcher.
            val downloadResponse = NetworkHelper.getApiService().downloadFile(fileUrl).execute()
            // An HTTP error returns false without touching the cache or the disk.
            if (!downloadResponse.isSuccessful) return@withContext false
            yield() //Throws an Kotlinx Coroutine Cancellation Exception if Coroutine has been canceled

            //First clear any unneeded files if necessary
            trimCacheIfNeeded()

            // Write data to disk
            downloadResponse.body()?.let { responseBody ->
                return@withContext writeResponseToDisk(responseBody, fileName)
            }
            return@withContext false
        } catch (ioException: IOException) {
            ObtaniaLog.log("ObtaniaFigureRepo", "Failed to fetch file $ioException")
        }
        return@withContext false
    }

    private suspend fun writeResponseToDisk(body: ResponseBody, fileName: String) =
        withContext(Dispatchers.IO) {
            val file = File(modelsDir, fileName)
            val tempFile = File(modelsDir, "$fileName.part")
            try {
                val fileReader = ByteArray(4096)
                // This can be -1 when the server sends no length. It is only used in the progress
                // log.
                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0
                body.byteStream().use { inputStream ->
                    FileOutputStream(tempFile).use { outputStream ->
                        yield() //Throws an Kotlinx Coroutine Cancellation Exception if Coroutine has been canceled
                        while (true) {
                            // A return of -1 means end of stream. Any other count is written out
                            // exactly as read.
                            val read = inputStream.read(fileReader)
                            if (read == -1) {
                                break
                            }
                            outputStream.write(fileReader, 0, read)
                            fileSizeDownloaded += read.toLong()
                            Log.d("ObtaniaFigureRepo", "file download: $fileSizeDownloaded of $fileSize")
                            // Checks for cancellation after each 4 KB chunk, so a long download
                            // can be stopped partway.
                            yield() //Throws an Kotlinx Coroutine Cancellation Exception if Coroutine has been canceled
                        }
                        outputStream.flush()
                        // The finished data is moved to its cached name only after the stream
                        // reaches end of data and the output is flushed.
                        file.delete()
                        return@withContext tempFile.renameTo(file)
                    }
                }
            } catch (ioException: IOException) {
                // Remove the partially written file so it is not picked up as a cached model
                tempFile.delete()
            } catch (cancelationException: CancellationException) {
                // The partial file is deleted first; yield then rethrows, because the coroutine is
                // already cancelled, so cancellation still reaches the caller.
                tempFile.delete()
                // On the JVM, kotlinx cancellation is this same java.util.concurrent exception
                // type, so this branch catches coroutine cancellation.
                yield() //Throws an Kotlinx Coroutine Cancellation Exception if Coroutine has been canceled
            }
            return@withContext false
        }

    suspend fun fileToByteArray(file: File): ByteArray? = withContext(Dispatchers.IO) {
        try {
            FileInputStream(file).use { fileInputStream ->
                return@withContext fileInputStream.toByteArray()
            }
        } catch (ioException: IOException) {
            ObtaniaLog.log("ObtaniaFigureRepo", "IO $ioException")
        }
        return@withContext null
    }

    /**
     * Get the total size of our files currently in the model data folder
     */
    suspend fun getTotalSizeOfFileCache() = withContext(Dispatchers.IO) {
        var totalSize = 0L
        modelsDir.walkTopDown().filter { it.isFile }.forEach { file ->
            if (file.isNotEmpty()) {
                totalSize += file.length()
            }
        }
        ObtaniaLog.log("ObtaniaFigureRepo", "Models Dir currently has $totalSize bytes")
        return@withContext totalSize
    }

    /**
     * The outer work runs on Default, and file and network work switches to IO inside the helpers.
     */
    suspend fun loadGlb(glbFileName: String?): ByteBuffer? = withContext(Dispatchers.Default) {
        ObtaniaLog.log("ObtaniaFigureRepo", "Loading glb $glbFileName")
        if (glbFileName == null) {
            return@withContext null
        }
        try {
            fileMutex.withLock {
                var glbFile = getLocalModelFile(glbFileName)
                if (glbFile == null) {
                    ObtaniaLog.log("ObtaniaFigureRepo", "Local Qmf is null downloading $glbFileName")
                    glbFile = downloadModelFile(glbFileName)
                }
                if (glbFile == null) {
                    ObtaniaLog.log("ObtaniaFigureRepo", "Glb has failed to download/load $glbFile")
                    return@withContext null
                }
                yield() //Throws an Kotlinx Coroutine Cancellation Exception if Coroutine has been canceled

                // ByteBuffer.wrap shares the array instead of copying it. If reading fails, the
                // method falls through to null.
                fileToByteArray(glbFile)?.let { return@withContext ByteBuffer.wrap(it) }
            }
        } catch (cancellationException: CancellationException) {
            // Cancellation is caught and logged here, so the caller gets null instead of an
            // exception.
            ObtaniaLog.log("ObtaniaFigureRepo", "Coroutine canceled")
        }
        return@withContext null
    }

    /**
     * Dae paths are redirected to the android folder before loading.
     */
    suspend fun loadQmf(qmfFileName: String?): QmfData? = withContext(Dispatchers.Default) {
        if (qmfFileName == null) {
            return@withContext null
        }

        //Check to see if the qmfFilename contains the folder path for the dae, if it does we want to swap to the android version
        val androidQmf = if (qmfFileName.startsWith("dae/")) { "dae/android/${qmfFileName.substring(4)}"} else { qmfFileName }
        // Only one figure is loaded at a time
        try {
            // The mutex serializes every figure and glb load, so two loads never write the same
            // file at once and a cache trim never deletes a file another load is still writing or
            // reading.
            fileMutex.withLock {
                ObtaniaLog.log("ObtaniaFigureRepo", "Loading qmf $androidQmf")
                val zipFileName = getQmfFileName(androidQmf)
                yield() //Throws an Kotlinx Coroutine Cancellation Exception if Coroutine has been canceled
                var qmfFile = getLocalModelFile(zipFileName)
                if (qmfFile == null) {
                    ObtaniaLog.log("ObtaniaFigureRepo", "Local Qmf is null downloading $androidQmf")
                    qmfFile = downloadModelFile(zipFileName)
                }

                if (qmfFile == null) {
                    ObtaniaLog.log("ObtaniaFigureRepo", "Qmf is null $androidQmf")
                    return@withContext null
                }
                yield() //Throws an Kotlinx Coroutine Cancellation Exception if Coroutine has been canceled
                val fileBundleQMF = FileBundleQMF(modelsDir)
                try {
                    if(!loadQmfFile(qmfFile, fileBundleQMF)) {
                        ObtaniaLog.log("ObtaniaFigureRepo", "Failed to load file bundle qmf $androidQmf")
                        return@withContext null
                    }
                    yield() //Throws an Kotlinx Coroutine Cancellation Exception if Coroutine has been canceled
                    val qmfData = loadObtaniaMesh(fileBundleQMF)
                    yield() //Throws an Kotlinx Coroutine Cancellation Exception if Coroutine has been canceled
                    if (qmfData == null) {
                        ObtaniaLog.log("ObtaniaFigureRepo", "qmfData is null $androidQmf")
                        return@withContext null
                    }

                    return@withContext qmfData
                } finally {
                    ObtaniaLog.log("ObtaniaFigureRepo", "Cleaning up")
                    // This runs on every exit from the try, including early null returns,
                    // exceptions and cancellation, so the files the bundle extracted are always
                    // removed and only the zip stays cached.
                    fileBundleQMF.deleteAllFilesCreated() // Ensures that we delete all the files that were created to load the model properly
                }
            }
        } catch (cancellationException: CancellationException) {
            // Cancellation is caught and logged here, so the caller gets null instead of an
            // exception.
            ObtaniaLog.log("ObtaniaFigureRepo", "Coroutine canceled")
        }
        return@withContext null
    }
}
