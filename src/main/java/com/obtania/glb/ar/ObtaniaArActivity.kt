/*
 * Checks the launch intent and the device, then hosts an ArFragment and loads the model
 * asynchronously. The load callback and the tap listener share one piece of state,
 * modelRenderable: the callback fills it, and the listener reads it on every tap. Placement
 * therefore starts working only once the load has completed. startMe is the way in; it puts the
 * URL into the intent extra that onCreate reads back.
 */
package com.obtania.glb.ar

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.google.ar.core.ArCoreApk
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.ux.ArFragment
import com.google.ar.sceneform.ux.TransformableNode
import com.obtania.glb.R

/**
 * Places a GLB model, given by its URL, on a surface the camera finds: each tap on a detected
 * plane anchors one copy there, which the user can then move, turn and scale. Devices without AR
 * support get the matching message and the screen closes.
 */
class ObtaniaArActivity : AppCompatActivity() {

    private lateinit var arFragment: ArFragment
    /**
     * Null until the model load succeeds. It stays null if the load fails, so taps then never
     * place anything.
     */
    private var modelRenderable: ModelRenderable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val glbUrl = intent?.getStringExtra(EXTRA_GLB_URL)
        // A missing or blank URL ends the screen before any AR check or layout work is done.
        if (glbUrl.isNullOrBlank()) {
            Log.e(TAG, "No model url given")
            finish()
            return
        }

        // The check comes before the layout, so an unsupported device never starts a session.
        val unavailableMessageResId = getArUnavailableMessage()
        if (unavailableMessageResId != null) {
            Toast.makeText(this, unavailableMessageResId, Toast.LENGTH_LONG).show()
            finish()
            return
        }

        setContentView(R.layout.ar_activity)
        // The fragment is restored by the fragment manager after a configuration change, so it is
        // only added the first time.
        arFragment = supportFragmentManager.findFragmentById(R.id.arFragment) as? ArFragment
            ?: ArFragment().also { fragment ->
                supportFragmentManager.beginTransaction()
                    .replace(R.id.arFragment, fragment)
                    .commitNow()
            }

        // The URL is parsed as a Uri and loaded as a glTF/GLB asset through Filament. build()
        // returns a future, so onCreate carries on without waiting for the model.
        ModelRenderable.builder()
            .setSource(this, Uri.parse(glbUrl))
            .setIsFilamentGltf(true)
            .build()
            .thenAccept { renderable -> modelRenderable = renderable }
            .exceptionally { throwable ->
                Log.e(TAG, "Unable to load the model", throwable)
                // The toast is posted with runOnUiThread so it is shown on the main thread,
                // whichever thread the failure is reported on.
                runOnUiThread {
                    Toast.makeText(this, R.string.sceneform_failed_to_create_ar_session, Toast.LENGTH_LONG).show()
                }
                // Returning null completes the chained future normally, so the load error is
                // logged and shown but not rethrown.
                null
            }

        arFragment.setOnTapArPlaneListener { hitResult, _, _ ->
            // Taps before the model has loaded place nothing.
            val renderable = modelRenderable ?: return@setOnTapArPlaneListener
            // Every tap creates a new anchor at the hit point, so earlier copies stay where they
            // were placed.
            val anchorNode = AnchorNode(hitResult.createAnchor())
            anchorNode.setParent(arFragment.arSceneView.scene)

            TransformableNode(arFragment.transformationSystem).apply {
                setParent(anchorNode)
                setRenderable(renderable)
                // Selecting the new copy makes it the target of the move, turn and scale gestures.
                select()
            }
        }
    }

    /**
     * Null when AR can run here; otherwise the message saying why not. Sceneform needs Android N
     * and OpenGL ES 3.0, and ARCore must be installed and recent enough.
     */
    @StringRes
    private fun getArUnavailableMessage(): Int? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return R.string.sceneform_unavailable_sdk_too_old
        }
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A version string of "3.0" or "3.2" passes the check, and "2.0" fails it. A missing or
        // unparsable value becomes 0.0 and also fails.
        val openGlVersion = activityManager?.deviceConfigurationInfo?.glEsVersion?.toDoubleOrNull() ?: 0.0
        if (openGlVersion < MIN_OPENGL_VERSION) {
            return R.string.sceneform_unavailable_device_not_compatible
        }
        // Any availability not listed here, including the unknown states, is reported as an
        // incompatible device.
        return when (ArCoreApk.getInstance().checkAvailability(this)) {
            ArCoreApk.Availability.SUPPORTED_INSTALLED -> null
            ArCoreApk.Availability.SUPPORTED_APK_TOO_OLD -> R.string.sceneform_unavailable_apk_too_old
            ArCoreApk.Availability.SUPPORTED_NOT_INSTALLED -> R.string.sceneform_unavailable_arcore_not_installed
            else -> R.string.sceneform_unavailable_device_not_compatible
        }
    }

    companion object {
        private const val TAG = "ObtaniaArActivity"
        private const val EXTRA_GLB_URL = "GLB_URL"
        private const val MIN_OPENGL_VERSION = 3.0

        /**
         * Starts the screen with the URL stored under EXTRA_GLB_URL, the key onCreate reads.
         */
        fun startMe(context: Context, glbUrl: String) {
            context.startActivity(
                Intent(context, ObtaniaArActivity::class.java).apply {
                    putExtra(EXTRA_GLB_URL, glbUrl)
                }
            )
        }
    }
}
