/*
 * Owns one hardware camera for a capture screen. It puts an AspectRatioSurfaceView into the host
 * layout, opens and configures the camera once that surface exists, and routes NV21 preview frames
 * either to the session activity (legacy ID-scan mode) or to a frame processor passed to start().
 * A process-wide preview size is picked once by opening the camera and trying ratio thresholds
 * from widest down, then cached in a static field that later controllers reuse. surfaceCreated
 * posts the setup to a Handler; releaseCamera, reached from surfaceDestroyed and release, marks
 * the controller released and drops pending posts, so setup cannot reopen the camera unless
 * onError clears the flag after a server-died error. Touch focus, flash and still capture act on
 * the open camera, and failures are reported and passed to the host through onCameraError.
 */
package com.jalvolia.zoom.sdk;

import android.widget.RelativeLayout;
import android.content.pm.PackageManager;
import android.content.Context;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the camera's autofocus, error and preview-frame callbacks and the surface callbacks
 * itself, so this one object is registered with both the camera and its preview surface.
 */
final class CameraController extends ActivityUtils implements Camera.AutoFocusCallback, Camera.ErrorCallback, Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * Set by releaseCamera; while true, configureAndStartPreview returns without touching the
     * camera. Only onError clears it, right before reopening.
     */
    private boolean released;
    private Camera camera;
    private AspectRatioSurfaceView cameraPreview;
    /**
     * Set by markPreviewReady after the posted setup succeeds; takePicture does nothing until
     * then.
     */
    private boolean previewReady;
    /**
     * Camera orientation plus display rotation, 0..359; passed with each frame to the frame
     * processor.
     */
    private int displayDegrees;
    private SurfaceHolder surfaceHolder;
    /**
     * Runs the setup posted from surfaceCreated; releaseCamera clears and nulls it, and
     * surfaceCreated makes a new one when it finds null.
     */
    private Handler handler;
    /**
     * Shared by every instance; methods advance them by fixed steps, keep them in 0..127 with %
     * 128, and several branches depend on their parity.
     */
    private static int counter = 1, sequence;
    /**
     * Mixed into each character decodeString produces, multiplied by that character's index.
     */
    private static long decodeKey = 2995620979672894670L;
    /**
     * Source characters for decodeString, read from index start onward.
     */
    private static char[] encodedChars = {};
    /**
     * Weak so the controller does not keep the host activity alive; each use checks get() for
     * null.
     */
    private WeakReference<CameraHost> activityRef;
    // The session's frame processor, set by start().
    private WeakReference<PhoenixHandler> phoenixRef = new WeakReference<>(null);
    // ID-scan (legacy) capture: whole frames go to the session activity, pictures are taken at the preview's ratio.
    static boolean legacyMode = false;
    /**
     * Legacy size selection keeps only preview sizes whose width/height equals this exactly, so
     * 1280x960 qualifies and 1280x720 does not.
     */
    static float targetAspectRatio = 4f / 3f;
    /**
     * Set by selectPreviewSize to the largest supported preview size's width and height, joined by
     * a one-character decoded string.
     */
    static String largestPreviewSize = "";
    /**
     * Static cache shared by every controller; filled on the first getPreviewSize call using
     * whatever legacyMode is at that moment.
     */
    private static ColorStyler previewSize;
    /**
     * Set only by legacy-mode setup; getPictureSize falls back to the preview size while this is
     * null.
     */
    private static ZoomSize pictureSize;
    /**
     * Preview ratio as displayed, computed in configureAndStartPreview; legacy mode uses it to
     * match a picture size.
     */
    float previewRatio;


    /**
     * Only wires the preview surface's callbacks; the camera itself is opened later, from
     * surfaceCreated.
     */
    CameraController(Activity activity) {
        this.released = false;
        this.camera = null;
        this.previewReady = false;
        this.activityRef = new WeakReference<>((CameraHost) activity);
        this.handler = new Handler();
        this.cameraPreview = new AspectRatioSurfaceView(activity);
        this.cameraPreview.getHolder().addCallback(this);
    }

    // Opens the camera once to pick a preview size, largest sizes first.
    public static synchronized ColorStyler selectPreviewSize() throws Exception {
        // Thresholds tried in this order outside legacy mode; the first threshold that any size
        // reaches ends the search.
        float[] minRatios = {1.7F, 1.6F, 1.5F, 1.4F, 1.3F};
        List<Camera.Size> matchingSizes = new ArrayList<>();
        // A temporary camera, released at the end, opened only to read the supported sizes; it is
        // the one openCamera picks for the current mode.
        Camera previewCamera = openCamera(new Camera.CameraInfo());
        List<Camera.Size> supportedPreviewSizes = previewCamera.getParameters().getSupportedPreviewSizes();
        // Sorts by area, largest first, so the first size kept later is the largest; 1920x1080
        // (2073600) comes before 1280x720 (921600).
        Collections.sort(supportedPreviewSizes, new Comparator() {
            @Override
            public final int compare(Object lhs, Object rhs) {
                Camera.Size lhs2 = (Camera.Size) lhs;
                Camera.Size rhs2 = (Camera.Size) rhs;
                return (rhs2.width * rhs2.height) - (lhs2.width * lhs2.height);
            }
        });
        // Records the largest supported size before any filtering, in either mode.
        largestPreviewSize = supportedPreviewSizes.get(0).width + decodeString(167, '\0', 1).intern()
                + supportedPreviewSizes.get(0).height;
        if (legacyMode) {
            Iterator<Camera.Size> iterator = supportedPreviewSizes.iterator();
            int i = counter + 109;
            sequence = i % 128;
            int i1 = i % 2;
            // Collects every size matching the target ratio, in descending area order.
            while (iterator.hasNext()) {
                Camera.Size size = iterator.next();
                if ((float) size.width / size.height == targetAspectRatio) {
                    int i2 = sequence + 27;
                    counter = i2 % 128;
                    int i3 = i2 % 2;
                    matchingSizes.add(size);
                }
            }
        } else {
            int index = 0;
            search:
            while (index < 5) {
                float minRatio = minRatios[index];
                Iterator<Camera.Size> iterator = supportedPreviewSizes.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        // Try the next lower ratio only when nothing matched yet
                        if (matchingSizes.size() <= 0) {
                            index++;
                            break;
                        }
                        break search;
                    }
                    Camera.Size size = iterator.next();
                    float width = size.width;
                    float height = size.height;
                    float ratio = width / height;
                    // Sizes narrower than the threshold are skipped; 1280x720 has ratio 1.78 and
                    // passes 1.7.
                    if (ratio < minRatio) {
                        continue;
                    }
                    int i1 = sequence + 109;
                    int i2 = i1 % 128;
                    counter = i2;
                    if ((i1 % 2 == 0 ? !(height + width > 1.9F) : !(ratio > 1.9F)) && !(width < 640.0F)) {
                        int i3 = i2 + 79;
                        sequence = i3 % 128;
                        if (i3 % 2 != 0) {
                            throw new NullPointerException();
                        }
                        // Widths above 1920 are left out even when wide enough, as are widths
                        // under 640, checked above.
                        if (!(width > 1920.0F)) {
                            i2 += 53;
                            sequence = i2 % 128;
                            int i4 = i2 % 2;
                            matchingSizes.add(size);
                        }
                    }
                }
            }
        }
        previewCamera.stopPreview();
        previewCamera.release();
        // The first kept size is the largest allowed one. If nothing matched, get(0) throws and
        // getPreviewSize falls back to 640x480.
        return new ColorStyler(matchingSizes.get(0).width, matchingSizes.get(0).height);
    }


    // SurfaceHolder.Callback implementation
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        int i = counter + 105;
        sequence = i % 128;
        if (i % 2 == 0) {
            // configureAndStartPreview later hands this holder to setPreviewDisplay.
            this.surfaceHolder = holder;
            if (this.handler == null) {
                this.handler = new Handler();
                int i1 = sequence + 47;
                counter = i1 % 128;
                int i2 = i1 % 2;
            }
            // Setup is posted rather than run inline, so it runs on the handler's thread after
            // this callback returns; releaseCamera removes it if the surface goes away first.
            this.handler.post(() -> {
                try {
                    startPreview(this);
                    // Reached only when setup did not throw, so takePicture is enabled only for a
                    // camera that started.
                    markPreviewReady(this);
                } catch (Exception e) {
                    // A setup failure is reported to both error sinks and forwarded to the host as
                    // its message.
                    ErrorReporter.reportThrowable(e);
                    DimensionUtils.reportError(e.getMessage());
                    notifyCameraError(this, e.getMessage());
                }
            });
            return;
        }
        this.surfaceHolder = holder;
        throw new NullPointerException();
    }

    /**
     * Enables takePicture; nothing in this class resets the flag.
     */
    static boolean markPreviewReady(CameraController controller) {
        int i = counter;
        int i1 = i + 125;
        sequence = i1 % 128;
        int i2 = i1 % 2;
        controller.previewReady = true;
        int i3 = i + 111;
        sequence = i3 % 128;
        if (i3 % 2 == 0) {
            return true;
        }
        int i4 = 0 / 0;
        return true;
    }

    /**
     * Static entry used by the posted task; exceptions from setup propagate to the caller.
     */
    static void startPreview(CameraController controller) throws Exception {
        int i = sequence + 75;
        counter = i % 128;
        int i1 = i % 2;
        controller.configureAndStartPreview();
        int i2 = sequence + 73;
        counter = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Does nothing once the host activity has been collected.
     */
    static void notifyCameraError(CameraController controller, String message) {
        int i = counter + 95;
        sequence = i % 128;
        int i1 = i % 2;
        CameraHost activity = controller.activityRef.get();
        if (activity != null) {
            activity.onCameraError(message);
        }
        int i2 = counter + 83;
        sequence = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Releases the camera when the surface goes; the released flag then keeps any later setup from
     * reopening it.
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        int i = counter + 95;
        sequence = i % 128;
        boolean z = i % 2 != 0;
        releaseCamera();
        if (z) {
            int i2 = 16 / 0;
        }
    }

    /**
     * The surface view that create() adds to the container.
     */
    public final View getPreviewView() {
        int i = sequence + 61;
        counter = i % 128;
        if (i % 2 != 0) {
            return this.cameraPreview;
        }
        throw new NullPointerException();
    }

    /**
     * Expects touch coordinates relative to cameraView, whose width and height scale them.
     */
    final void focusOnTouch(MotionEvent event, ViewGroup cameraView) {
        int i = sequence + 65;
        counter = i % 128;
        int i1 = i % 2;
        Camera camera2 = this.camera;
        if (camera2 != null) {
            Camera.Parameters parameters = camera2.getParameters();
            // Maps the touch from 0..width to the camera's -1000..1000 area space: x=540 on a
            // 1080-wide view gives 0, which adjustOffset turns into a left edge of -150, so the
            // area spans -150..150.
            int left = adjustOffset(Float.valueOf(event.getX() / cameraView.getWidth() * 2000.0f - 1000.0f).intValue());
            int top = adjustOffset(Float.valueOf(event.getY() / cameraView.getHeight() * 2000.0f - 1000.0f).intValue());
            Rect autofocusRect = new Rect(left, top, left + 300, top + 300);

            if (parameters.getSupportedFocusModes().contains(decodeString(52, '\u6350', 18).intern())) {
                parameters.setFocusMode(decodeString(52, '\u6350', 18).intern());
            }
            parameters.setFocusMode(decodeString(70, '\ubffd', 4).intern());
            List<Camera.Area> focusAreas = new ArrayList<>();
            // Weight 800 within the camera's 1..1000 range; this is the only area set.
            focusAreas.add(new Camera.Area(autofocusRect, 800));
            parameters.setFocusAreas(focusAreas);
            this.camera.setParameters(parameters);
            // Uses the empty callback field, so focus results are ignored.
            this.camera.autoFocus(this.autoFocusCallback);
            int i2 = counter + 95;
            sequence = i2 % 128;
            int i3 = i2 % 2;
        }
    }

    /**
     * Returns the largest picture size whose width/height equals f exactly, or the largest size
     * overall when none does. The supported list is sorted in place.
     */
    private static Camera.Size chooseClosestPictureSize(Camera.Parameters parameters, float f) {
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        Collections.sort(supportedPictureSizes, new Comparator() {
            @Override
            public final int compare(Object lhs, Object rhs) {
                Camera.Size lhs2 = (Camera.Size) lhs;
                Camera.Size rhs2 = (Camera.Size) rhs;
                return (rhs2.width * rhs2.height) - (lhs2.width * lhs2.height);
            }
        });
        for (Camera.Size size : supportedPictureSizes) {
            int i = counter + 85;
            sequence = i % 128;
            int i1 = i % 2;
            // Exact float equality: a size matches only when its ratio computes to the same float
            // as f.
            if (((float) size.width) / ((float) size.height) != f) {
                continue;
            }
            int i2 = sequence + 83;
            counter = i2 % 128;
            if (i2 % 2 == 0) {
                int i3 = 13 / 0;
            }
            return size;
        }
        return supportedPictureSizes.get(0);
    }


    /**
     * Synchronized with configureAndStartPreview, so a release cannot interleave with setup on the
     * same controller.
     */
    synchronized private void releaseCamera() {
        int i = sequence + 63;
        counter = i % 128;
        int i1 = i % 2;
        // Set first, so setup that runs afterwards leaves the camera closed.
        this.released = true;
        if (this.camera != null) {
            Camera camera2 = this.camera;
            try {
                try {
                    // Focus is cancelled and the preview callback cleared before release, so the
                    // camera stops calling back into this object.
                    camera2.cancelAutoFocus();
                    camera2.stopPreview();
                    camera2.setPreviewCallback(null);
                    camera2.release();
                } catch (Exception e) {
                    decodeString(0, '\ua7ae', 7).intern();
                    decodeString(20, '\0', 24).intern();
                    // A failure during shutdown is only reported; the finally block still drops
                    // the reference.
                    DimensionUtils.reportError(e.getMessage());
                }
            } finally {
                decodeString(0, '\ua7ae', 7).intern();
                decodeString(7, '\u8516', 13).intern();
                // Dropping the reference in finally means a later setup opens a fresh camera even
                // if shutdown failed.
                this.camera = null;
            }
        }
        if (this.handler != null) {
            int i2 = counter + 69;
            sequence = i2 % 128;
            int i3 = i2 % 2;
            // Removes pending posts, including a setup task from surfaceCreated that has not run
            // yet.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        int i4 = counter + 107;
        sequence = i4 % 128;
        if (i4 % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Does nothing once released, when the host is gone, or when a camera is already open, so
     * repeated calls open at most one camera.
     */
    synchronized private void configureAndStartPreview() throws Exception {
        CameraHost activity = this.activityRef.get();
        if (!this.released) {
            if (activity != null) {
                if (this.camera == null) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    this.camera = openCamera(cameraInfo);
                    this.camera.setErrorCallback(this);
                    // Display rotation 0..3 becomes 0, 90, 180 or 270 degrees.
                    int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                    int i;
                    if (rotation == 1) {
                        i = 90;
                    } else if (rotation == 2) {
                        i = 180;
                    } else if (rotation == 3) {
                        i = 270;
                    } else {
                        i = 0;
                    }
                    // Example: camera orientation 270 with rotation 0 gives 270 here, and the
                    // display orientation below becomes (360 - 270) % 360 = 90.
                    this.displayDegrees = (cameraInfo.orientation + i) % 360;
                    // This mirror-compensating form suits a front camera; legacy mode uses the
                    // plain difference instead, so orientation 90 with rotation 0 gives 90.
                    int i2 = (360 - this.displayDegrees) % 360;
                    if (legacyMode) {
                        i2 = ((cameraInfo.orientation - i) + 360) % 360;
                    }
                    this.camera.setDisplayOrientation(i2);
                    Camera.Parameters parameters = this.camera.getParameters();
                    ColorStyler previewSize = getPreviewSize();
                    // For a 90 or 270 display orientation the ratio is width/height, 1280x720
                    // giving 1.78; otherwise it is height/width, 0.5625.
                    if (i2 != 90 && i2 != 270) {
                        previewRatio = ((float) previewSize.secondValue) / ((float) previewSize.firstValue);
                    } else {
                        previewRatio = ((float) previewSize.firstValue) / ((float) previewSize.secondValue);
                    }
                    // Only legacy mode picks and records a picture size; otherwise getPictureSize
                    // reports the preview size.
                    if (legacyMode) {
                        Camera.Size pictureSize = chooseClosestPictureSize(parameters, previewRatio);
                        parameters.setPictureSize(pictureSize.width, pictureSize.height);
                        CameraController.pictureSize = new ZoomSize(pictureSize.width, pictureSize.height);
                    }
                    parameters.setPreviewSize(previewSize.firstValue, previewSize.secondValue);
                    // NV21 is the byte layout that onPreviewFrame hands on to the frame consumers.
                    parameters.setPreviewFormat(ImageFormat.NV21);
                    parameters.setAutoExposureLock(false);
                    parameters.setAutoWhiteBalanceLock(false);
                    this.camera.setParameters(parameters);
                    // Uses the holder stored by surfaceCreated, so this must run after that
                    // callback.
                    this.camera.setPreviewDisplay(this.surfaceHolder);
                    this.camera.setPreviewCallback(this);
                    this.camera.startPreview();
                    this.camera.autoFocus(this);
                    // Height is passed first and width second.
                    this.cameraPreview.setAspectRatio(previewSize.secondValue, previewSize.firstValue);
                    decodeString(0, '\ua7ae', 7).intern();
                    decodeString(107, '\u6fd7', 38).intern();
                    decodeString(145, '\0', 1).intern();
                    // Focus mode is chosen after the preview has started. Legacy mode tries its
                    // preferred mode first, then three named modes are tried in order, and the
                    // first one supported is applied and ends setup; if none is supported, the
                    // parameters stay as already applied.
                    List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                    if (legacyMode) {
                        int i3 = sequence + 109;
                        counter = i3 % 128;
                        if (i3 % 2 == 0
                                ? supportedFocusModes.contains(decodeString(103, '\u6350', 106).intern())
                                : supportedFocusModes.contains(decodeString(52, '\u6350', 18).intern())) {
                            int i4 = counter + 83;
                            sequence = i4 % 128;
                            parameters.setFocusMode(i4 % 2 != 0 ? decodeString(52, '\u6350', 114).intern()
                                    : decodeString(52, '\u6350', 18).intern());
                            this.camera.setParameters(parameters);
                            return;
                        }
                    }
                    if (supportedFocusModes.contains(decodeString(146, '\0', 16).intern())) {
                        int i4 = counter + 81;
                        sequence = i4 % 128;
                        int i5 = i4 % 2;
                        parameters.setFocusMode(decodeString(146, '\0', 16).intern());
                        this.camera.setParameters(parameters);
                        return;
                    }
                    if (supportedFocusModes.contains(decodeString(70, '\ubffd', 4).intern())) {
                        parameters.setFocusMode(decodeString(70, '\ubffd', 4).intern());
                        this.camera.setParameters(parameters);
                        return;
                    }
                    if (supportedFocusModes.contains(decodeString(162, '\0', 5).intern())) {
                        parameters.setFocusMode(decodeString(162, '\0', 5).intern());
                        this.camera.setParameters(parameters);
                        int i4 = counter + 73;
                        sequence = i4 % 128;
                        int i5 = i4 % 2;
                    }
                }
                return;
            }
        }
    }

    // Keeps the 300-wide focus area inside the camera's -1000..1000 range
    private static int adjustOffset(int i) {
        // Returns the left or top edge of a 300-unit area centred on i: 200 gives 50 (area
        // 50..350), and -950 is clamped to -1000 (area -1000..-700).
        int offset;
        if (Math.abs(i) + 150 > 1000) {
            int i2 = sequence;
            int i3 = i2 + 1;
            counter = i3 % 128;
            int i4 = i3 % 2;
            if (i <= 0) {
                offset = -1000;
            } else {
                i2 += 3;
                counter = i2 % 128;
                offset = i2 % 2 == 0 ? 13516 : 700;
            }
        } else {
            offset = i - 150;
        }
        return offset;
    }

    /**
     * Builds a string of last characters, each computed from encodedChars[start + index], the
     * index times decodeKey, and second; callers intern the result and use it as camera mode names
     * or messages.
     */
    private static String decodeString(int start, char second, int last) {
        char[] out;
        int i = counter + 99;
        sequence = i % 128;
        int index;
        if (i % 2 != 0) {
            out = new char[last];
            index = 1;
        } else {
            out = new char[last];
            index = 0;
        }

        while (index < last) {
            int i2 = sequence + 121;
            counter = i2 % 128;
            if (i2 % 2 == 0) {
                out[index] = (char) ((encodedChars[start >> index] & (index % decodeKey)) - second);
                index += 62;
                continue;
            }
            out[index] = (char) ((encodedChars[start + index] ^ (((long) index) * decodeKey)) ^ second);
            index++;
        }
        return new String(out);
    }

    /**
     * Size and format changes are ignored; the preview size is fixed during setup.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        int i = counter + 25;
        sequence = i % 128;
        int i2 = i % 2;
    }

    /**
     * Called from start(); it only advances the shared counters.
     */
    protected final void onResume() {
        int i = counter + 41;
        sequence = i % 128;
        int i2 = i % 2;
    }

    protected final void onPause() {
        int i = counter + 117;
        sequence = i % 128;
        int i2 = i % 2;
    }

    /**
     * Width over height of the cached preview size, so 1280x720 gives 1.78; if no size is cached
     * yet, the call opens the camera to select one.
     */
    static float getAspectRatio() {
        int i = sequence + 69;
        counter = i % 128;
        float ratio;
        if (i % 2 == 0) {
            ColorStyler previewSize = getPreviewSize();
            ratio = (float) previewSize.firstValue + previewSize.secondValue;
        } else {
            ColorStyler previewSize = getPreviewSize();
            ratio = (float) previewSize.firstValue / previewSize.secondValue;
        }
        return ratio;
    }

    /**
     * Error 100 is Camera.CAMERA_ERROR_SERVER_DIED, for which the camera is rebuilt; any other
     * code is reported and the host gets a fixed message.
     */
    @Override
    public final void onError(int error, Camera camera2) {
        decodeString(0, '\ua7ae', 7).intern();
        decodeString(168, '\u27ce', 28).intern();

        if (error == 100) {
            int i = counter + 87;
            sequence = i % 128;
            int i1 = i % 2;
            try {
                if (i1 != 0) {
                    releaseCamera();
                    this.released = false;
                    configureAndStartPreview();
                    decodeString(1, '\ua7ae', 14).intern();
                    decodeString(1255, '\uaba7', 113).intern();
                    return;
                }
                releaseCamera();
                // releaseCamera sets released, so the flag must be cleared before
                // configureAndStartPreview or the reopen would do nothing.
                this.released = false;
                configureAndStartPreview();
                decodeString(0, '\ua7ae', 7).intern();
                decodeString(196, '\uaba7', 20).intern();
                return;
            } catch (Exception e2) {
                // If the reopen fails, the host is told the exception's message.
                ErrorReporter.reportThrowable(e2);
                String message = e2.getMessage();
                CameraHost activity = this.activityRef.get();
                if (activity != null) {
                    activity.onCameraError(message);
                    int i2 = counter + 33;
                    sequence = i2 % 128;
                    int i3 = i2 % 2;
                }
                return;
            }
        }
        try {
            // Thrown and caught at once, so the report carries a stack trace along with the error
            // code.
            throw new RuntimeException(decodeString(216, '\u18d1', 21).intern() + error);
        } catch (Exception e4) {
            ErrorReporter.reportThrowable(e4);
            String errorMessage = decodeString(237, '\u7a17', 20).intern();
            CameraHost activity3 = this.activityRef.get();
            if (activity3 != null) {
                activity3.onCameraError(errorMessage);
                int i4 = counter + 97;
                sequence = i4 % 128;
                int i5 = i4 % 2;
            }
        }
    }

    private static Camera openCamera(Camera.CameraInfo cameraInfo) throws Exception {
        // Fills cameraInfo and opens a camera. Outside legacy mode it asks for camera 1, falls
        // back to camera 0 if that query throws, and requires the chosen camera to face front
        // (facing 1), else throws SdkException2. Legacy mode queries camera 0 and opens camera 1
        // only if that query throws; facing is not checked there.
        int i = 0;
        if (legacyMode) {
            try {
                Camera.getCameraInfo(0, cameraInfo);
            } catch (RuntimeException e) {
                i = 1;
            }
            return Camera.open(i);
        }

        try {
            Camera.getCameraInfo(1, cameraInfo);
            int i1 = counter + 85;
            sequence = i1 % 128;
            int i2 = i1 % 2;
            i = 1;
        } catch (RuntimeException e2) {
            Camera.getCameraInfo(0, cameraInfo);
        }

        if (cameraInfo.facing != 1) {
            throw new SdkException2(decodeString(74, '\u9e9f', 33).intern());
        }
        Camera openedCamera = Camera.open(i);
        int i3 = counter + 99;
        sequence = i3 % 128;
        int i4 = i3 % 2;

        return openedCamera;
    }


    /**
     * Runs for each preview frame. In legacy mode, with a live host and an unreleased camera, the
     * whole frame and its dimensions go to the session activity and nothing else happens;
     * otherwise the frame goes to the frame processor if it is still alive and ready.
     */
    @Override
    public final void onPreviewFrame(byte[] bArr, Camera camera2) {
        PhoenixHandler phoenixHandler = phoenixRef.get();
        // The host is cast to the session activity type, so this path needs that kind of host.
        ZoomSessionActivityImpl sessionActivity = (ZoomSessionActivity) this.activityRef.get();
        if (sessionActivity != null && legacyMode) {
            int i = counter + 61;
            sequence = i % 128;
            if (i % 2 != 0) {
                boolean z = this.released;
                int i2 = 57 / 0;
                if (!z) {
                    sessionActivity.addPreviewFrame(bArr, camera2.getParameters().getPreviewSize().width, camera2.getParameters().getPreviewSize().height);
                    return;
                }
            } else if (!this.released) {
                sessionActivity.addPreviewFrame(bArr, camera2.getParameters().getPreviewSize().width, camera2.getParameters().getPreviewSize().height);
                return;
            }
        }
        if (phoenixHandler != null) {
            int i2 = sequence + 37;
            counter = i2 % 128;
            int i3 = i2 % 2;
            if (phoenixHandler.canAcceptFrame()) {
                int i4 = counter + 123;
                sequence = i4 % 128;
                int i5 = i4 % 2;
                ColorStyler previewSize = getPreviewSize();
                // Dimensions come from the cached preview size and are sent with displayDegrees;
                // frames that arrive while the processor cannot accept one are dropped.
                phoenixHandler.submitFrame(bArr, previewSize.firstValue, previewSize.secondValue, this.displayDegrees, Boolean.FALSE);
                int i6 = counter + 123;
                sequence = i6 % 128;
                int i7 = i6 % 2;
            }
        }
    }

    /**
     * Acts only in legacy mode with an open camera; it registers this object as the preview
     * callback again before restarting.
     */
    final void restartPreview() {
        int i = sequence;
        int i1 = i + 5;
        counter = i1 % 128;
        if (i1 % 2 != 0) {
            Camera camera2 = this.camera;
            if (camera2 != null) {
                i += 53;
                counter = i % 128;
                if (i % 2 == 0) {
                    boolean legacy = legacyMode;
                    int i2 = 79 / 0;
                    if (!legacy) {
                        return;
                    }
                } else if (!legacyMode) {
                    return;
                }
                camera2.stopPreview();
                this.camera.setPreviewCallback(this);
                this.camera.startPreview();
            }
            return;
        }
        throw new NullPointerException();
    }

    /**
     * Autofocus results from setup are ignored.
     */
    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        int i = sequence + 77;
        counter = i % 128;
        int i2 = i % 2;
    }

    /**
     * Takes a JPEG through pictureCallback with no shutter or raw callbacks; does nothing before
     * the preview is ready or once the camera has been released.
     */
    final void takePicture(Camera.PictureCallback pictureCallback) {
        int i = counter + 95;
        int i1 = i % 128;
        sequence = i1;
        int i2 = i % 2;
        if (this.previewReady) {
            i1 += 31;
            int i3 = i1 % 128;
            counter = i3;
            if (i1 % 2 == 0) {
                throw new NullPointerException();
            }
            Camera camera2 = this.camera;
            if (camera2 != null) {
                i3 += 81;
                sequence = i3 % 128;
                int i4 = i3 % 2;
                camera2.takePicture(null, null, pictureCallback);
            }
        }
        int i5 = sequence + 69;
        counter = i5 % 128;
        int i6 = i5 % 2;
    }

    /**
     * Clears the frame processor first so frames stop reaching it, then shuts the camera down.
     */
    public final void release() {
        int i = sequence + 49;
        counter = i % 128;
        int i2 = i % 2;
        this.phoenixRef.clear();
        releaseCamera();
        int i3 = counter + 5;
        sequence = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Needs an open camera. The preview is stopped around the parameter change and restarted
     * afterwards; if the camera lists no flash modes, the parameters are applied again unchanged,
     * and a mode is set only when it is listed as supported.
     */
    final void setFlashEnabled(boolean enabled) {
        this.camera.stopPreview();
        Camera.Parameters flashParams = this.camera.getParameters();
        boolean skipFlash = true;
        List<String> list = flashParams.getSupportedFlashModes();
        if (list != null) {
            int i = counter + 123;
            sequence = i % 128;
            if (i % 2 != 0) {
                list.size();
                throw new NullPointerException();
            }

            boolean noFlashModes = list.size() <= 0;
            if (!noFlashModes) {
                if (enabled) {
                    skipFlash = false;
                }
                if (!skipFlash) {
                    boolean supportsOn = list.contains(decodeString(44, '\0', 5).intern());
                    if (supportsOn) {
                        flashParams.setFlashMode(decodeString(44, '\0', 5).intern());
                    }

                } else {
                    boolean supportsOff = list.contains(decodeString(49, '\0', 3).intern());
                    if (supportsOff) {
                        flashParams.setFlashMode(decodeString(49, '\0', 3).intern());
                        int i2 = sequence + 61;
                        counter = i2 % 128;
                        int i3 = i2 % 2;
                    }

                }
            }
        }

        this.camera.setParameters(flashParams);
        this.camera.startPreview();
        int i4 = counter + 119;
        sequence = i4 % 128;
        int i5 = i4 % 2;
    }



    /**
     * Passed by focusOnTouch; it discards focus results.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public final void onAutoFocus(boolean success, Camera camera1) {
        }
    };


    // Picks the preview size once (opening the camera), before the first session.
    static synchronized void init(Context context) {
        // The context is not used.
        getPreviewSize();
    }

    /**
     * Lazily fills the shared cache; synchronized so concurrent first callers trigger only one
     * selection. Any selection failure, including no matching size, yields 640x480.
     */
    static synchronized ColorStyler getPreviewSize() {
        if (previewSize == null) {
            try {
                previewSize = selectPreviewSize();
            } catch (Exception e) {
                DimensionUtils.reportError(e.getMessage());
                previewSize = new ColorStyler(640, 480);
            }
        }
        return previewSize;
    }

    // The size pictures are taken at; the preview's until an ID-scan picture size is chosen.
    static synchronized ZoomSize getPictureSize() {
        // The cached size is returned as is, while the fallback builds a new object on each call.
        if (pictureSize != null) return pictureSize;
        ColorStyler size = getPreviewSize();
        return new ZoomSize(size.firstValue, size.secondValue);
    }

    /**
     * The activity is not used; this is the same as getAspectRatio.
     */
    static float getPreviewAspectRatio(Activity activity) {
        return getAspectRatio();
    }

    /**
     * False for a null activity, for a device without the camera feature, or when no cameras are
     * reported.
     */
    static boolean hasCamera(Activity activity) {
        return activity != null && activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                && Camera.getNumberOfCameras() > 0;
    }

    // A controller whose preview fills the container; legacy for the ID scan.
    static CameraController create(RelativeLayout container, Activity activity, boolean legacy) {
        // legacyMode is static, so this also switches every other controller and any later size
        // selection; a preview size that is already cached is not selected again.
        legacyMode = legacy;
        CameraController controller = new CameraController(activity);
        container.addView(controller.getPreviewView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return controller;
    }

    /**
     * Held weakly, so the caller must keep the processor referenced for frames to keep reaching
     * it.
     */
    final void start(PhoenixHandler phoenixHandler) {
        this.phoenixRef = new WeakReference<>(phoenixHandler);
        onResume();
    }

    /**
     * Unlike the posted setup, failures here go only to the host, and previewReady is not set.
     */
    final void startPreview() {
        try {
            startPreview(this);
        } catch (Exception e) {
            notifyCameraError(this, e.getMessage());
        }
    }

    /**
     * Same as setFlashEnabled.
     */
    final void setTorch(boolean enabled) {
        setFlashEnabled(enabled);
    }

    /**
     * Touch coordinates must be relative to container.
     */
    final void focusAt(MotionEvent event, RelativeLayout container) {
        focusOnTouch(event, container);
    }
}
