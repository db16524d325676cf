/*
 * Runs an input method that shows the local user's prints in a paged four-column grid, filtered by
 * selectable channels, and inserts a tapped print's image into the focused editor as rich content.
 * A tap picks an image format the editor accepts. It reuses a file of that name in the cache
 * directory, or loads the image with Glide, and a request listener hands the result to a
 * background task that writes or converts it. The task's callback then commits a content URI to
 * the editor. The tap lock flag is shared by the tap handler, the load callbacks and onStartInput.
 * The lifecycle dispatcher is fed before each super call so the LiveData observers follow the
 * service's lifecycle.
 */
package com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard

import android.app.AppOpsManager
import android.content.ClipDescription
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.inputmethodservice.InputMethodService
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.gifencoder.AnimatedGifEncoder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.databinding.ObtaniaKeyboardBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils.ObtaniaGlideLoadingCallback
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.visible

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * Doubles as a LifecycleOwner so LiveData from the view model can be observed with the service
 * itself as owner.
 */
class ObtaniaKeyboard : InputMethodService(), LifecycleOwner {

    /**
     * Receives the service callbacks through its pre-super hooks in onCreate, onStartInput and
     * onDestroy, and exposes the resulting Lifecycle through getLifecycle.
     */
    private val serviceLifecycleDispatcher = ServiceLifecycleDispatcher(this)

    override fun getLifecycle(): Lifecycle {
        return serviceLifecycleDispatcher.lifecycle
    }

    /**
     * Read once when the service object is constructed; the value -1 makes both onCreateInputView
     * and onStartInputView stop after showing or skipping the user-not-found message.
     */
    private val localUserId = AppPrefs.getLocalUserId()
    private lateinit var binding: ObtaniaKeyboardBinding
    private lateinit var viewModel: ObtaniaKeyboardViewModel
    /**
     * Ignores further taps while one image is being prepared; cleared on a cache hit, on load
     * failure or success, and whenever new input starts.
     */
    internal var isObtaniaTappingLocked = false
    private lateinit var obtaniaKeyboardChannelsAdapter: ObtaniaKeyboardChannelsAdapter
    private lateinit var obtaniaKeyboardPagedListAdapter: ObtaniaKeyboardPagedListAdapter
    private lateinit var gridLayoutManager: GridLayoutManager

    companion object {
        /**
         * Uses the sticker-specific rule for packages whose name starts with the checked prefix,
         * and the general extension rule otherwise; a null package name takes the general rule.
         */
        fun getImageFileTypeForPackage(fileName: String, packageName: String?): ObtaniaGlideUtils.ImageFileType {
            return if (packageName?.startsWith("com.whatsapp") == true) getImageFileTypeForWhatsApp(fileName) else ObtaniaGlideUtils.getImageFileType(fileName)
        }

        /**
         * Only a case-insensitive .webp ending counts, so "A.WEBP" gives WHATSAPP_WEBP while
         * "a.png" or a null name gives OTHER.
         */
        fun getImageFileTypeForWhatsApp(fileName: String?): ObtaniaGlideUtils.ImageFileType {
            val isWebp = fileName?.lowercase()?.endsWith(".webp") == true
            return if (isWebp) ObtaniaGlideUtils.ImageFileType.WHATSAPP_WEBP else ObtaniaGlideUtils.ImageFileType.OTHER
        }

        /**
         * Resolves the editor's package to its visible label and returns an empty string on a null
         * info, an empty package, a missing package manager or any lookup exception; the caller
         * substitutes a generic phrase for the empty case.
         */
        private fun getAppName(info: EditorInfo?): String {
            if (info == null) return ""

            val packageName = info.packageName
            if (TextUtils.isEmpty(packageName)) return ""

            val context = ObtaniaApplication.getStaticContext()
            val packageManager = context.packageManager ?: return ""

            return try {
                val applicationInfo = packageManager.getApplicationInfo(packageName, 0) ?: return ""

                packageManager.getApplicationLabel(applicationInfo)?.toString() ?: ""
            } catch (ignored: Exception) {
                ""
            }
        }
    }

    override fun onCreate() {
        Log.d("ObtaniaKeyboard", "onCreate")
        // The dispatcher hook runs before super so lifecycle observers see the create event in the
        // same order the service does.
        serviceLifecycleDispatcher.onServicePreSuperOnCreate()
        super.onCreate()
    }

    override fun onCreateInputView(): View {
        Log.d("ObtaniaKeyboard", "onCreateInputView")
        // Inflates with the app theme applied, because the service context does not carry it.
        val context = ContextThemeWrapper(this, R.style.ObtaniaTheme)
        val inflater = LayoutInflater.from(context)
        binding = ObtaniaKeyboardBinding.inflate(inflater, null, false)
        // The factory builds a new view model each time the input view is created, so the keyboard
        // holds no view model state across input views.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(ObtaniaKeyboardViewModel::class.java)

        binding.messageTextview.gone()

        binding.keyboardSwitcher.setOnClickListener {
            val imeService = getSystemService(INPUT_METHOD_SERVICE)

            if (imeService is InputMethodManager) {
                imeService.showInputMethodPicker()
            }
        }

        // Returning here leaves both adapters and the layout manager uninitialized, which is why
        // onStartInputView also stops early for this user id.
        if (localUserId == -1) {
            val text = getString(R.string.obtania_keyboard_user_not_found, getString(R.string.app_name))
            binding.messageTextview.visible()
            binding.messageTextview.text = text
            ObtaniaLog.log("ObtaniaKeyboard", "Obtania user id not found.")
            return binding.root
        }

        val greenColor = ContextCompat.getColor(context, R.color.greenColorBen)
        // Each change in the channel selection is forwarded to the view model, which re-queries
        // the prints for the local user.
        obtaniaKeyboardChannelsAdapter = ObtaniaKeyboardChannelsAdapter(greenColor) { selectedChannels: List<Int> ->
            viewModel.setSelectedChannels(localUserId, selectedChannels)
        }

        // The lock is set before any work so rapid repeated taps cannot start parallel loads of
        // the same image.
        obtaniaKeyboardPagedListAdapter = ObtaniaKeyboardPagedListAdapter { obtaniaPrint: ObtaniaPrint ->
            if (isObtaniaTappingLocked) return@ObtaniaKeyboardPagedListAdapter
            isObtaniaTappingLocked = true
            // Shiny prints use the shiny variant's thumbnail; the chosen name serves as the remote
            // image name and, when no conversion is needed, as the cache file name.
            val fullImageName = if (obtaniaPrint.isShiny) obtaniaPrint.shiny.imageNameThumbnail else obtaniaPrint.obtania.imageNameThumbnail

            val imageFileType = ObtaniaGlideUtils.getImageFileType(fullImageName)
            // If the editor accepts the image's own type, the cached file keeps the remote name
            // and no format conversion happens.
            if (supportedByEditor(imageFileType)) {
                fetchFileAndCommitContent(obtaniaPrint, fullImageName, fullImageName)
            } else {
                // Maps each MIME string the editor declares to a file type so the fallback below
                // can test them in a fixed preference order.
                val typeIndexMap = getTextEditorSupportedMimeTypes().map { ObtaniaGlideUtils.ImageFileType.getFileTypeWithMimeString(it) }
                // Preference is GIF, then WHATSAPP_WEBP, PNG, JPG and finally OTHER; for example
                // "abc.gif" in an editor declaring only image/png becomes "abc" plus the PNG
                // extension.
                val targetFileName = when {
                    typeIndexMap.contains(ObtaniaGlideUtils.ImageFileType.GIF) -> getTargetFileName(fullImageName, ObtaniaGlideUtils.ImageFileType.GIF)
                    typeIndexMap.contains(ObtaniaGlideUtils.ImageFileType.WHATSAPP_WEBP) -> getTargetFileName(fullImageName, ObtaniaGlideUtils.ImageFileType.WHATSAPP_WEBP)
                    typeIndexMap.contains(ObtaniaGlideUtils.ImageFileType.PNG) -> getTargetFileName(fullImageName, ObtaniaGlideUtils.ImageFileType.PNG)
                    typeIndexMap.contains(ObtaniaGlideUtils.ImageFileType.JPG) -> getTargetFileName(fullImageName, ObtaniaGlideUtils.ImageFileType.JPG)
                    else -> getTargetFileName(fullImageName, ObtaniaGlideUtils.ImageFileType.OTHER)
                }

                // The target name differs from the remote name here, so the request listener takes
                // the conversion path.
                fetchFileAndCommitContent(obtaniaPrint, targetFileName, fullImageName)
            }
        }

        // The grid has four columns; loading and empty rows span all four, and prints or any other
        // view type take one cell.
        gridLayoutManager = GridLayoutManager(this, 4).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (obtaniaKeyboardPagedListAdapter.getItemViewType(position)) {
                        ObtaniaKeyboardDataSource.ObtaniaPrintEnums.LOADING.ordinal -> 4
                        ObtaniaKeyboardDataSource.ObtaniaPrintEnums.EMPTY.ordinal -> 4
                        ObtaniaKeyboardDataSource.ObtaniaPrintEnums.PRINT.ordinal -> 1
                        else -> 1
                    }
                }
            }
        }

        binding.quiddsRecyclerView.layoutManager = gridLayoutManager
        binding.quiddsRecyclerView.adapter = obtaniaKeyboardPagedListAdapter
        binding.channelFiltersRecyclerview.adapter = obtaniaKeyboardChannelsAdapter

        // Observers are registered with the service as LifecycleOwner, so they deliver only while
        // the dispatched lifecycle is active.
        viewModel.setUser(localUserId)

        viewModel.keyboardPrints.observe(this) { pagedList -> obtaniaKeyboardPagedListAdapter.submitList(pagedList) }

        viewModel.channels.observe(this) { channelList -> obtaniaKeyboardChannelsAdapter.submitList(channelList) }

        return binding.root
    }

    /**
     * Keeps only the text before the first dot and appends the target extension, so "name.v2.gif"
     * with PNG becomes "name" plus the PNG extension.
     */
    private fun getTargetFileName(fullImageName: String, fileType: ObtaniaGlideUtils.ImageFileType): String {
        val noExtensionPieces = fullImageName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
        return noExtensionPieces[0] + fileType.extension
    }

    private fun fetchFileAndCommitContent(obtaniaPrint: ObtaniaPrint, targetFileName: String, fullImageName: String) {
        // A file with this name in the cache directory is treated as already prepared and
        // committed directly, without reloading from the network.
        val writeFile = File(baseContext.cacheDir, targetFileName)
        if (writeFile.exists()) {
            isObtaniaTappingLocked = false
            doCommitContent(obtaniaPrint, targetFileName, obtaniaPrint.identifier.toLong())
            return
        }

        // Loading and writing are asynchronous, so the lock is released and the commit made only
        // in the callback.
        loadIfnToLocalCache(fullImageName, targetFileName, object : ObtaniaGlideLoadingCallback {
            override fun onOnFail() {
                isObtaniaTappingLocked = false
            }

            override fun onSuccess() {
                isObtaniaTappingLocked = false
                doCommitContent(obtaniaPrint, targetFileName, obtaniaPrint.identifier.toLong())
            }
        })
    }


    /**
     * This only sends the request to fetch the image to ram.
     * The request listener then writes it in the local file.
     *
     *
     * We need this callback because the process is asynchronous.
     *
     *
     * You can provide a [targetFileName] which is different than the [fullImageName].
     * The loaded [Bitmap] is then converted into the format of [targetFileName].
     *
     * @param fullImageName the image to load; a gif is only loaded as a gif when it is written without conversion.
     */
    private fun loadIfnToLocalCache(fullImageName: String, targetFileName: String?, callback: ObtaniaGlideLoadingCallback) {
        // The load method is decided by the remote name's type, while the name written to disk is
        // the target name when one is given.
        val originalFileType = ObtaniaGlideUtils.getImageFileType(fullImageName)
        val finalFileName = targetFileName ?: fullImageName
        val writeFile = File(baseContext.cacheDir, finalFileName)

        ObtaniaLog.logWithoutCrashlytics("ObtaniaKeyboard", "Write into file name: $finalFileName")

        // GIFs request -1 as the width and other images the default thumbnail width; the final -1
        // argument is passed unchanged in both cases.
        val url = UrlHelper.GetImageUrlUnchecked(
            UrlHelper.ImageCategory.Obtania, fullImageName,
            if (originalFileType == ObtaniaGlideUtils.ImageFileType.GIF) -1 else ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(),
            -1
        )
        // Decoded images are scaled and center-cropped to 512 by 512 before they reach the
        // listener.
        val glideRequestOptions = RequestOptions().override(512, 512).centerCrop()

        if (originalFileType == ObtaniaGlideUtils.ImageFileType.GIF && fullImageName == targetFileName) { // conversion only works with still images, so a gif is only loaded as a gif when no conversion is needed.
            Glide.with(baseContext)
                .asGif()
                .load(url)
                .apply(glideRequestOptions)
                .listener(ObtaniaRequestListener(callback, writeFile, fullImageName, targetFileName))
                .preload()
        } else {
            // Still images, and GIFs that must be converted, are decoded to a Bitmap, so the
            // listener sees a Bitmap and picks a write or a conversion task.
            Glide.with(baseContext)
                .asBitmap()
                .load(url)
                .apply(glideRequestOptions)
                .listener(ObtaniaRequestListener(callback, writeFile, fullImageName, targetFileName))
                .preload()
        }
    }

    /**
     * Base for the file-writing tasks: subclasses write in doInBackground, and onPostExecute,
     * which AsyncTask runs on the main thread, reports success to the Glide loading callback.
     */
    abstract class ObtaniaKeyboardTask<S, V, T>(callback: ObtaniaGlideLoadingCallback?) : AsyncTask<S, V, T>() {

        private var callback: ObtaniaGlideLoadingCallback? = callback

        override fun onPostExecute(result: T?) {
            super.onPostExecute(result)
            callback?.onSuccess()
        }

        /**
         * Puts a .nomedia marker in the cache directory once, which by Android's media convention
         * keeps the cached stickers out of media scans.
         */
        fun writeNoMedia() {
            try {
                val context = ObtaniaApplication.getStaticContext()
                val noMedia = File(context.cacheDir, ".nomedia")
                if (!noMedia.exists()) {
                    val out = FileOutputStream(noMedia)
                    // Writes a single zero byte; only the file's presence matters to the marker
                    // convention.
                    out.write("0".toByte().toInt())
                    out.flush()
                    out.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Writes the decoded bitmap as PNG; the quality value of 100 has no effect because PNG is
     * lossless.
     */
    class WriteBitmapToFileTask(callback: ObtaniaGlideLoadingCallback, private val file: File, private val resource: Bitmap) : ObtaniaKeyboardTask<Void?, Void?, Void?>(callback) {
        override fun doInBackground(vararg voids: Void?): Void? {
            writeNoMedia()

            try {
                val out = FileOutputStream(file)
                resource.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
                out.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Writes the GIF's original encoded bytes rather than re-encoding frames, so the animation is
     * kept.
     */
    class WriteGifDrawableToFileTask(callback: ObtaniaGlideLoadingCallback, private val file: File, private val resource: GifDrawable) : ObtaniaKeyboardTask<Void?, Void?, Void?>(callback) {
        override fun doInBackground(vararg voids: Void?): Void? {
            writeNoMedia()

            try {
                val buffer = resource.buffer
                val out = FileOutputStream(file)
                val byteLen = buffer.capacity()
                val byteArray = ByteArray(byteLen)
                // Duplicating keeps the drawable's own buffer position untouched, and clear resets
                // the copy to position zero with its limit at capacity so all bytes are read; the
                // cast to Buffer keeps the clear call compatible across JDK versions.
                val bufferCopy = ((buffer.duplicate() as Buffer).clear() as ByteBuffer)
                bufferCopy.get(byteArray)
                out.write(byteArray, 0, byteLen)
                out.flush()
                out.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Re-encodes a decoded bitmap into the format named by the target file's extension; types not
     * listed in the when leave the file unwritten.
     */
    class ConvertImageTask(callback: ObtaniaGlideLoadingCallback, private val targetFileName: String?, private val file: File, private val resource: Bitmap) : ObtaniaKeyboardTask<Void?, Void?, Void?>(callback) {

        override fun doInBackground(vararg voids: Void?): Void? {
            writeNoMedia()
            val imageFileType = ObtaniaGlideUtils.getImageFileType(targetFileName)
            when (imageFileType) {
                ObtaniaGlideUtils.ImageFileType.WEBP -> {
                    val out = FileOutputStream(file)
                    resource.compress(Bitmap.CompressFormat.WEBP, 80, out)
                    out.close()
                }

                ObtaniaGlideUtils.ImageFileType.GIF -> {
                    // A still bitmap becomes a single-frame GIF through Glide's encoder, which
                    // writes straight to the file path.
                    val gifEncoder = AnimatedGifEncoder()
                    gifEncoder.start(file.absolutePath)
                    gifEncoder.addFrame(resource)
                    gifEncoder.finish()
                }

                ObtaniaGlideUtils.ImageFileType.PNG -> {
                    try {
                        val out = FileOutputStream(file)
                        resource.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                ObtaniaGlideUtils.ImageFileType.JPG -> {
                    try {
                        val out = FileOutputStream(file)
                        resource.compress(Bitmap.CompressFormat.JPEG, 100, out)
                        out.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                else -> { }
            }
            return null
        }
    }

    /**
     * Commits the cached file to the current editor as a content URI, with a MIME type derived
     * from the file name and the receiving package.
     */
    private fun doCommitContent(print: ObtaniaPrint, contentFileName: String, obtaniaPrintId: Long) {
        val editorInfo = getCurrentInputEditorInfo()
        // No commit happens when the editor's package cannot be validated.
        if (!validatePackageName(editorInfo)) return

        val contentUri = buildContentUri(contentFileName)
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // From API 25 the read permission is granted through the commitContent() flags.
            InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION
        } else {
            // Before API 25 read access must be granted explicitly to the editor's package, and a
            // failed grant is only logged before the commit still goes ahead.
            try {
                grantUriPermission(editorInfo.packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (e: Exception) {
                Log.e("ObtaniaKeyboard", "grantUriPermission failed packageName=" + editorInfo.packageName + " contentUri=" + contentUri, e)
            }

            0
        }

        // Extras travel with the commit as opts for the receiving editor.
        val mBundle = Bundle()
        mBundle.putLong("obtania_print_id", obtaniaPrintId)
        mBundle.putCharSequence("build_variant", "Prod")

        val imageFileType = getImageFileTypeForPackage(contentFileName, editorInfo.packageName)
        val description = ClipDescription("Obtania", arrayOf(imageFileType.typeString))
        val inputContentInfoCompat = InputContentInfoCompat(contentUri, description, null)
        val inputConnection = currentInputConnection

        // Analytics records the sticker only when the editor accepted the commit; a missing
        // connection and a rejection both end in the same log message.
        if (inputConnection != null && InputConnectionCompat.commitContent(inputConnection, editorInfo, inputContentInfoCompat, flag, mBundle)) {
            AnalyticsLibraryManager.trackStickerKeyboardStickerAdded(print.obtania, Enums.KeyboardType.ObtaniaKeyboard)
        } else ObtaniaLog.log("ObtaniaKeyboard", "Keyboard commitContent() failed. Application did not accept the commit.")
    }

    private fun buildContentUri(contentFileName: String): Uri {
        return Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(resources.getString(R.string.obtania_sticker_provider_authority)).path(contentFileName).build()
    }

    /**
     * Checks if the given package can be trusted or not.
     *
     * @param editorInfo [EditorInfo] to be checked
     * @return `true` if it is safe to use `editorInfo.packageName` for other API calls.
     */
    private fun validatePackageName(editorInfo: EditorInfo?): Boolean {
        // A missing editor info or package name fails the check.
        if (editorInfo == null) return false

        val packageName = editorInfo.packageName ?: return false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M on, the packageName is trusted as it is.
            return true
        }

        // Before M, the packageName is checked against the uid of the bound client.
        val inputBinding = currentInputBinding

        // Without a current binding there is no client uid to compare against, so validation
        // fails.
        if (inputBinding == null) {
            ObtaniaLog.log(ObtaniaKeyboard::class.java.simpleName, "inputBinding should not be null here. You are likely to be hitting b.android.com/225029")
            return false
        }

        val packageUid = inputBinding.uid
        var returnValue = false
        // On KitKat and later, AppOpsManager.checkPackage throws when the package does not belong
        // to the uid; before KitKat the package must appear in the uid's package list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val appOpsManager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            try {
                appOpsManager.checkPackage(packageUid, packageName)
                returnValue = true
            } catch (e: Exception) {
                returnValue = false
            }
        } else {
            val packages: Array<String> = packageManager.getPackagesForUid(packageUid) ?: emptyArray()

            for (p in packages) if (packageName == p) returnValue = true
        }

        return returnValue
    }

    /**
     * Packages with the checked prefix always report the single custom sticker type, whatever
     * their editor declares; otherwise the editor's declared content MIME types are used, or none
     * without editor info.
     */
    private fun getTextEditorSupportedMimeTypes(): Array<String> {
        if (getCurrentInputEditorInfo()?.packageName?.startsWith("com.whatsapp") == true) return arrayOf("image/webp.wasticker")
        val currentInputEditorInfo = getCurrentInputEditorInfo() ?: return arrayOf()
        return EditorInfoCompat.getContentMimeTypes(currentInputEditorInfo)
    }

    private fun supportedByEditor(imageFileType: ObtaniaGlideUtils.ImageFileType): Boolean {
        if (imageFileType == ObtaniaGlideUtils.ImageFileType.OTHER) return false
        getCurrentInputConnection() ?: return false
        val currentInputEditorInfo = getCurrentInputEditorInfo() ?: return false
        if (!validatePackageName(currentInputEditorInfo)) return false
        for (mime in getTextEditorSupportedMimeTypes()) if (ClipDescription.compareMimeTypes(imageFileType.typeString, mime)) return true
        return false
    }

    override fun onDestroy() {
        Log.d("ObtaniaKeyboard", "onDestroy")
        serviceLifecycleDispatcher.onServicePreSuperOnDestroy()
        super.onDestroy()
    }

    override fun onStartInput(attribute: EditorInfo, restarting: Boolean) {
        Log.d("ObtaniaKeyboard", "onStart")
        // Starting new input releases any tap lock left over from an unfinished load.
        serviceLifecycleDispatcher.onServicePreSuperOnStart()
        super.onStartInput(attribute, restarting)
        isObtaniaTappingLocked = false
    }

    override fun onStartInputView(info: EditorInfo, restarting: Boolean) {
        super.onStartInputView(info, restarting)
        // The open event is tracked before the user check, so it is recorded even when the
        // keyboard shows only the user-not-found message.
        AnalyticsLibraryManager.trackStickerKeyboardOpened(Enums.KeyboardType.ObtaniaKeyboard)
        if (localUserId == -1) return

        val supportedMimeTypes = getTextEditorSupportedMimeTypes()
        // An editor that declares no content MIME types gets a message naming its app, or a
        // generic phrase when the label lookup returned an empty string.
        if (supportedMimeTypes.isNotEmpty()) {
            binding.quiddsRecyclerView.visible()
            binding.messageTextview.gone()
        } else {
            binding.quiddsRecyclerView.invisible()
            binding.messageTextview.visible()
            binding.messageTextview.text = R.string.obtania_keyboard_editor_not_support_rich_content.asString(getAppName(info).let { if (TextUtils.isEmpty(it)) R.string.The_app_you_are_attempting_to_add_stickers_to.asString() else it })
        }
    }

    /**
     * Inner class that routes a Glide result to the matching write task; both handlers return
     * false so Glide continues its own handling of the preload.
     */
    inner class ObtaniaRequestListener<T> : RequestListener<T> {

        private var callback: ObtaniaGlideLoadingCallback? = null
        private var file: File? = null
        private var targetFileName: String? = null

        private var originalFileName = ""

        /**
         *
         * @param originalFileName  It must be the image or gif's filename.
         * @param targetFileName    If you are targetting a gif and don't want to override your gif image,
         * you can write to a different file name extension.
         */
        constructor(callback: ObtaniaGlideLoadingCallback, file: File, originalFileName: String, targetFileName: String?) {
            this.callback = callback
            this.file = file
            this.originalFileName = originalFileName
            this.targetFileName = targetFileName
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
            callback!!.onOnFail()
            e?.printStackTrace()
            return false
        }

        override fun onResourceReady(resource: T & Any, model: Any, target: Target<T>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            // A GifDrawable arrives only from the asGif path, where the names match, so its bytes
            // are copied as is. For a Bitmap, "a.gif" to "a.png" is converted, while "a.png" to
            // "a.png" is written as PNG.
            if (resource is GifDrawable) {
                WriteGifDrawableToFileTask(callback!!, file!!, resource).execute()
            } else if (resource is Bitmap) {
                if (originalFileName != targetFileName) {
                    ConvertImageTask(callback!!, targetFileName, file!!, resource).execute()
                } else WriteBitmapToFileTask(callback!!, file!!, resource).execute()
            }
            return false
        }
    }
}
