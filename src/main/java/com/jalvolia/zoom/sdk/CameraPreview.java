/*
 * Shows a Camera2 preview in a TextureView and passes every captured frame, through a
 * YuvFrameProcessor, to a PhoenixHandler. Construction starts a background HandlerThread and opens
 * the camera either at once or when the texture's surface becomes available. openCamera picks a
 * camera and sizes via selectCamera and setUpCameraOutputs, then the device StateCallback builds a
 * session targeting both the preview surface and the processor's input surface and starts a
 * repeating request. A one-permit semaphore is held from openCamera until a device callback, and
 * closeCamera waits on it. The static helpers chooseOptimalSize, getAspectRatio and isLegacyDevice
 * repeat camera selection without an instance.
 */
package com.jalvolia.zoom.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.renderscript.Allocation;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@TargetApi(21)
class CameraPreview extends ActivityUtils {
	/**
	 * Set to true by the static block; onOpened only raises AssertionError on a null
	 * SurfaceTexture when this is false.
	 */
	private static boolean useSurfaceTexture;
	/**
	 * Seed and table read by decodeString, both assigned by decode() from the static block.
	 */
	private static long xorSeed;
	private static char[] keyTable;

	/**
	 * One permit: openCamera takes it before CameraManager.openCamera, and it is handed back by
	 * the first device callback (onOpened, onDisconnected or onError) or by openCamera itself when
	 * that call throws; closeCamera holds it while closing.
	 */
	private final Semaphore cameraOpenCloseLock;

	/**
	 * Weak so the preview does not keep the activity alive; the constructor requires the activity
	 * to implement CameraHost.
	 */
	private WeakReference<CameraHost> activityRef;
	// The session's frame processor, set by addImageListener().
	private WeakReference<PhoenixHandler> handlerRef = new WeakReference<PhoenixHandler>(null);
	private AspectRatioTextureView textureView;
	/**
	 * Set in onConfigured and cleared by closeCamera; startPreview and restartPreview do nothing
	 * while it is null.
	 */
	CameraCaptureSession captureSession;
	CaptureRequest.Builder previewRequestBuilder;
	CameraDevice cameraDevice;
	private Handler backgroundHandler;
	private HandlerThread backgroundThread;
	private CameraCharacteristics cameraCharacteristics;
	/**
	 * Read from SENSOR_ORIENTATION in setUpCameraOutputs and sent with every frame to the handler.
	 */
	private int sensorOrientation;
	private static final SparseIntArray ORIENTATIONS;

	static {
		// Runs first in the static block so decodeString has its seed and table before any call.
		decode();
		useSurfaceTexture = true;
		ORIENTATIONS = new SparseIntArray();
		// Maps the Surface rotation constants 0 to 3 to degrees: 0→90, 1→0, 2→270, 3→180.
		ORIENTATIONS.append(0, 90);
		ORIENTATIONS.append(1, 0);
		ORIENTATIONS.append(2, 270);
		ORIENTATIONS.append(3, 180);
	}

	private String cameraId;
	/**
	 * Created by createImageReader during setUpCameraOutputs and set back to null by release2.
	 */
	private YuvFrameProcessor imageReader;
	/**
	 * Set once by addImageListener, so the frame listener is attached whether the processor exists
	 * before or after that call.
	 */
	private boolean isStarted;
	/**
	 * Once release2 has run, openCamera returns without opening anything.
	 */
	private boolean isReleased;

	private final YuvFrameProcessor.Code imageListener;
	private final CameraDevice.StateCallback stateCallback;
	private final TextureView.SurfaceTextureListener surfaceTextureListener;

	CameraPreview(final Activity activity) throws CameraException {
		cameraOpenCloseLock = new Semaphore(1);
		isStarted = false;
		isReleased = false;
		imageListener = new YuvFrameProcessor.Code() {
			@Override
			public final void onFrame(final byte[] data, final Size size) {
				// Frames are dropped when no handler is registered, it has been collected, or it
				// reports it cannot take another frame.
				final PhoenixHandler ph = handlerRef.get();
				if (ph == null || !ph.canAcceptFrame()) {
					return;
				}
				ph.submitFrame(data, size.getWidth(), size.getHeight(), sensorOrientation, true);
			}
		};
		stateCallback = new CameraDevice.StateCallback() {
			@Override
			public final void onOpened(final CameraDevice currentCameraDevice) {
				// The permit is released first so a closeCamera waiting on it can go ahead.
				cameraOpenCloseLock.release();
				cameraDevice = currentCameraDevice;
				// Without a frame processor the device stays open but no session is created.
				if (imageReader == null) {
					return;
				}
				final SurfaceTexture texture = textureView.getSurfaceTexture();
				if (useSurfaceTexture == false) {
					if (texture == null) {
						throw new AssertionError();
					}
				}
				try {
					ColorStyler optimalSize = ActivityUtils.getColorStyler();
					// The preview buffer takes the size from ActivityUtils.getColorStyler
					// (firstValue as width, secondValue as height), the same size
					// configureTransform and setUpCameraOutputs use.
					texture.setDefaultBufferSize(optimalSize.firstValue, optimalSize.secondValue);
					final Surface previewSurface = new Surface(texture);
					final Surface inputSurface = imageReader.getInputSurface();
					// Template 1 is CameraDevice.TEMPLATE_PREVIEW.
					previewRequestBuilder = cameraDevice.createCaptureRequest(1);
					previewRequestBuilder.addTarget(previewSurface);
					previewRequestBuilder.addTarget(inputSurface);
					previewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
					previewRequestBuilder.set(CaptureRequest.CONTROL_SCENE_MODE, 11);
					previewRequestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, false);
					previewRequestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
					previewRequestBuilder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE,
							CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF);
					// Both surfaces must be in the session's output list, because a request may
					// only target surfaces the session was configured with.
					cameraDevice.createCaptureSession(Arrays.asList(previewSurface, inputSurface),
							new CameraCaptureSession.StateCallback() {
								@Override
								public final void onConfigured(final CameraCaptureSession session) {
									// If the device was closed before configuration finished, the
									// new session is ignored.
									if (cameraDevice == null) {
										return;
									}
									captureSession = session;
									try {
										// AF and AE modes are set only when the chosen camera
										// lists them; supportsValue reads the characteristics
										// saved by setUpCameraOutputs.
										if (supportsValue(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES,
												CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)) {
											previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
										}
										if (supportsValue(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES,
												CaptureRequest.CONTROL_AE_MODE_ON)) {
											previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
										}
										final CaptureRequest previewRequest = previewRequestBuilder.build();
										// The repeating request keeps frames going to the preview
										// and the processor until it is replaced or the session
										// closes.
										captureSession.setRepeatingRequest(previewRequest, (CameraCaptureSession.CaptureCallback) null, (Handler) null);
									} catch (CameraAccessException e) {
										ErrorReporter.reportThrowable(e);
									}
								}

								@Override
								public final void onConfigureFailed(final CameraCaptureSession session) {
								}
							}, null);
				} catch (CameraAccessException e) {
					ErrorReporter.reportThrowable(e);
				}
			}

			@Override
			public final void onDisconnected(final CameraDevice cameraDevice) {
				// The parameter shadows the field, so the field is cleared through
				// CameraPreview.this, letting closeCamera and onConfigured see the device as gone.
				cameraOpenCloseLock.release();
				cameraDevice.close();
				CameraPreview.this.cameraDevice = null;
			}

			@Override
			public final void onError(final CameraDevice cameraDevice, final int error) {
				Log.e("ZoomSDK", "Camera2 device error: " + error);
				cameraOpenCloseLock.release();
				cameraDevice.close();
				CameraPreview.this.cameraDevice = null;
				// The error is also forwarded to the host if the activity is still alive.
				final CameraHost host = activityRef.get();
				if (host != null) {
					host.onCameraError("Camera2 device error: " + error);
				}
			}
		};
		surfaceTextureListener = new TextureView.SurfaceTextureListener() {
			@Override
			public final void onSurfaceTextureAvailable(final SurfaceTexture texture, final int width, final int height) {
				final CameraHost activity = activityRef.get();
				if (activity == null) {
					return;
				}
				try {
					// The camera is opened with the surface's own size, which configureTransform
					// uses for the view rectangle.
					openCamera(activity, width, height);
				} catch (Throwable t) {
					ErrorReporter.reportThrowable(t);
					// Any failure, including a missing permission or a lock timeout, is reported
					// and its message passed to the host.
					activity.onCameraError(t.getMessage());
				}
			}

			@Override
			public final boolean onSurfaceTextureDestroyed(final SurfaceTexture texture) {
				try {
					// Close failures are ignored; returning true lets the TextureView release the
					// SurfaceTexture itself.
					closeCamera();
				} catch (final Exception e) {
				}
				return true;
			}

			@Override
			public final void onSurfaceTextureSizeChanged(final SurfaceTexture texture, final int width, final int height) {
				configureTransform(width, height);
			}

			@Override
			public final void onSurfaceTextureUpdated(final SurfaceTexture texture) {
			}
		};
		// The cast throws ClassCastException unless the activity implements CameraHost.
		activityRef = new WeakReference<CameraHost>((CameraHost) activity);
		textureView = new AspectRatioTextureView(activity);
		backgroundThread = new HandlerThread(decodeString('\uc42b', 16, 373).intern());
		backgroundThread.start();
		// Handler for startPreview and restartPreview; it runs on the background thread's looper.
		backgroundHandler = new Handler(backgroundThread.getLooper());
		// When the surface already exists no availability callback will arrive, so the camera is
		// opened here; otherwise onSurfaceTextureAvailable opens it later.
		if (textureView.isAvailable()) {
			openCamera(activity, textureView.getWidth(), textureView.getHeight());
		} else {
			textureView.setSurfaceTextureListener(surfaceTextureListener);
		}
	}

	/**
	 * Result of selectCamera: the chosen id with its characteristics and output stream map.
	 */
	static final class CameraInfo {
		String cameraId;
		CameraCharacteristics characteristics;
		StreamConfigurationMap streamMap;
		boolean isLegacy;

		private CameraInfo() {
			isLegacy = false;
		}
	}

	/**
	 * Waits up to ten seconds for the permit and closes the session before the device. On timeout
	 * or interrupt it still closes, but then releases nothing, since it only returns a permit it
	 * actually took. Any close failure is rethrown as CameraException.
	 */
	private void closeCamera() throws CameraException {
		boolean semaphoreAcquired = false;
		try {
			semaphoreAcquired = this.cameraOpenCloseLock.tryAcquire(10L, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			ErrorReporter.reportThrowable(e);
		}
		try {
			try {
				if (captureSession != null) {
					captureSession.close();
					captureSession = null;
				}
				if (cameraDevice != null) {
					cameraDevice.close();
					cameraDevice = null;
				}
			} catch (Exception e) {
				throw new CameraException(decodeString('\u4961', 48, 325).intern(), e);
			}
		} finally {
			if (semaphoreAcquired) {
				this.cameraOpenCloseLock.release();
			}
		}
	}

	/**
	 * Runs on the background thread: unlocks auto-exposure and reissues the repeating request.
	 * Does nothing after release2 has cleared the handler or while no session exists; access
	 * errors are only printed.
	 */
	protected final void startPreview() {
		if (backgroundHandler == null) {
			return;
		}
		backgroundHandler.post(new Runnable() {
			@Override
			public final void run() {
				if (captureSession == null) {
					return;
				}
				previewRequestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
				final CaptureRequest previewRequest = previewRequestBuilder.build();
				try {
					captureSession.setRepeatingRequest(previewRequest, (CameraCaptureSession.CaptureCallback) null, (Handler) null);
				} catch (CameraAccessException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public final View getView() {
		return textureView;
	}

	/**
	 * The handler is always replaced, and imageListener reads handlerRef on every frame, so later
	 * calls just swap the target. The listener is attached only on the first call; if the
	 * processor does not exist yet, createImageReader attaches it because isStarted is already
	 * true.
	 */
	final void addImageListener(final PhoenixHandler phoenixHandler) {
		handlerRef = new WeakReference<PhoenixHandler>(phoenixHandler);
		if (isStarted) {
			return;
		}
		isStarted = true;
		if (imageReader != null) {
			imageReader.setListener(imageListener);
		}
	}

	/**
	 * Stops the background thread and waits for it, then closes the camera ignoring errors,
	 * detaches the frame listener and marks the preview released so later surface callbacks do not
	 * reopen it. If the join is interrupted, the thread and handler fields stay set.
	 */
	public final void release2() {
		if (backgroundThread != null) {
			backgroundThread.quitSafely();
			try {
				backgroundThread.join();
				backgroundThread = null;
				backgroundHandler.removeCallbacksAndMessages(null);
				backgroundHandler = null;
			} catch (InterruptedException e) {
				ErrorReporter.reportThrowable(e);
			}
		}
		try {
			closeCamera();
		} catch (final Exception e) {
		}
		if (imageReader != null) {
			imageReader.clearListener();
			imageReader = null;
		}
		isReleased = true;
	}

	/**
	 * Steps run in order: permission check, output setup, view transform, CameraManager lookup,
	 * permit within 2.5 seconds, then the open call. The permit stays held after a successful call
	 * until a device callback releases it.
	 */
	private void openCamera(final Activity activity, final int width, final int height) throws CameraException {
		if (isReleased) {
			return;
		}
		// checkSelfPermission returns 0 (PackageManager.PERMISSION_GRANTED) when the permission is
		// granted.
		if (ContextCompat.checkSelfPermission((Context) activity, decodeString('\u5874', 25, 154).intern()) != 0) {
			final String message = decodeString('\0', 25, 179).intern();
			throw new CameraException(message);
		}
		try {
			setUpCameraOutputs(activity);
		} catch (CameraAccessException e) {
			throw new CameraException(e.getMessage());
		}
		configureTransform(width, height);
		final CameraManager cameraManager = (CameraManager) activity.getSystemService(decodeString('\0', 6, 71).intern());
		if (cameraManager == null) {
			throw new CameraException(decodeString('\0', 33, 204).intern());
		}
		try {
			if (!cameraOpenCloseLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
				throw new CameraException(decodeString('\uc518', 40, 237).intern());
			}
		} catch (InterruptedException e2) {
			ErrorReporter.reportThrowable(e2);
			throw new CameraException(decodeString('\0', 48, 277).intern(), (Throwable) e2);
		}
		try {
			cameraManager.openCamera(cameraId, stateCallback, (Handler) null);
		} catch (Exception e) {
			// The open call failed, so no device callback will release the permit.
			cameraOpenCloseLock.release();
			throw new CameraException(e.getMessage());
		}
	}

	private void createImageReader(final Context context, final StreamConfigurationMap configMap) {
		// Sizes the camera can output to a RenderScript Allocation, sorted by ascending area.
		final Size[] previewSizes = configMap.getOutputSizes(Allocation.class);
		Arrays.sort(previewSizes, new Comparator() {
			@Override
			public final int compare(final Object o, final Object o2) {
				return Integer.compare(((Size) o).getHeight() * ((Size) o).getWidth(), ((Size) o2).getHeight() * ((Size) o2).getWidth());
			}
		});
		Size targetSize = new Size(640, 360);
		Size largestSize = null;
		final float targetAspect = (float) getColorStyler().firstValue / getColorStyler().secondValue;
		final int minPixels = targetSize.getWidth() * targetSize.getHeight();
		// With the 640x360 default, only areas from 230400 up to 921600 pixels are considered. For
		// example, with 640x480 and 1280x720 and a 1280x720 preview, 640x480 (ratio 1.333) is kept
		// first, then 1280x720 matches 1.7778 exactly and ends the loop. If nothing fits, 640x360
		// is used.
		final int maxPixels = minPixels << 2;
		// Sizes are sorted by ascending area; the first one with the preview's aspect ratio wins,
		// otherwise the largest fitting one is kept.
		for (final Size size : previewSizes) {
			int pixelCount = size.getHeight() * size.getWidth();
			if (pixelCount < minPixels || pixelCount > maxPixels) {
				continue;
			}
			float ratio = (float) size.getWidth() / size.getHeight();
			// Sizes wider than 3:1 are skipped.
			if (ratio > 3) {
				continue;
			}
			largestSize = size;
			// Exact float equality, so a ratio must equal the preview's width/height quotient bit
			// for bit.
			if (ratio == targetAspect) {
				break;
			}
		}
		if (largestSize != null) {
			targetSize = largestSize;
		}
		try {
			// If addImageListener already ran, the listener is attached here; any failure is
			// reported and rethrown.
			this.imageReader = new YuvFrameProcessor(context, targetSize);
			if (isStarted) {
				imageReader.setListener(imageListener);
			}
		} catch (final Throwable t) {
			ErrorReporter.reportThrowable(t);
			decodeString('\u7981', 11, 0).intern();
			decodeString('\u4af9', 30, 11).intern();
			DimensionUtils.reportError(t.getMessage());
			throw t;
		}
	}

	// Picks the first front-facing camera (or one without a facing value); on one device model
	// with a single camera, any camera is accepted.
	private static CameraInfo selectCamera(final Context context) throws CameraException {
		final CameraManager cameraManager = (CameraManager) context.getSystemService(decodeString('\0', 6, 71).intern());
		String[] cameraIdList;
		try {
			cameraIdList = cameraManager.getCameraIdList();
		} catch (CameraAccessException e) {
			throw new CameraException(e);
		}
		// When the device model matches and it has a single camera, the facing check is skipped.
		final boolean modelMatch = Build.MODEL.equals(decodeString('\0', 15, 77).intern());
		final boolean goodEnough = modelMatch && cameraIdList.length == 1;
		Throwable subException = null;
		for (final String id : cameraIdList) {
			try {
				CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
				Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
				// LENS_FACING 0 is LENS_FACING_FRONT; cameras without a stream configuration map
				// are passed over.
				if (facing == null || facing == 0 || goodEnough) {
					StreamConfigurationMap streamMap = (StreamConfigurationMap) characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
					if (streamMap != null) {
						int hardware = (int) characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
						CameraInfo cameraInfo = new CameraInfo();
						cameraInfo.cameraId = id;
						cameraInfo.characteristics = characteristics;
						cameraInfo.streamMap = streamMap;
						// Hardware level 2 is INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY.
						if (hardware == 2) {
							cameraInfo.isLegacy = true;
						}
						return cameraInfo;
					}
				}
			} catch (CameraAccessException e2) {
				// Access errors do not stop the search; only the last one is kept.
				subException = e2;
				decodeString('\0', 7, 92).intern();
				decodeString('\0', 7, 99).intern();
				decodeString('\u36b1', 24, 106).intern();
				e2.getMessage();
			}
		}
		// The error is thrown only if no camera matched; with no matching camera and no error,
		// null is returned.
		if (subException != null) {
			throw new CameraException(decodeString('\u55ce', 24, 130).intern(), subException);
		}
		return null;
	}

	/**
	 * Width over height of chooseOptimalSize, e.g. 1280x720 gives 1.7778.
	 */
	static float getAspectRatio(final Activity activity) throws CameraException {
		final ColorStyler chsenSize = chooseOptimalSize(activity);
		return (float) chsenSize.firstValue / chsenSize.secondValue;
	}

	/**
	 * Returns false when no camera qualifies, otherwise the chosen camera's legacy flag.
	 */
	static boolean isLegacyDevice(final Context context) throws CameraException {
		final CameraInfo chosen = selectCamera(context);
		if (chosen == null) {
			return false;
		}
		return chosen.isLegacy;
	}

	/**
	 * Fits the sensor buffer to the view for the current display rotation. The buffer rectangle is
	 * height by width because the buffer is turned relative to the view at 90 and 270. For those,
	 * the view maps onto the centred buffer, is scaled to cover, and is rotated by (rotation − 2)
	 * × 90, so ROTATION_90 gives −90 and ROTATION_270 gives 90. Example: a 1920x1080 view with a
	 * 1280x720 preview scales by max(1080/720, 1920/1280) = 1.5. At 180 the view is only turned
	 * over; at 0 the identity is applied.
	 */
	private void configureTransform(final int viewWidth, final int viewHeight) {
		final Activity activity = activityRef.get();
		final ColorStyler previewSize = ActivityUtils.getColorStyler();
		if (textureView == null) {
			return;
		}
		if (previewSize == null || activity == null) {
			return;
		}
		final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		final Matrix matrix = new Matrix();
		final RectF viewRect = new RectF(0.0f, 0.0f, (float) viewWidth, (float) viewHeight);
		final RectF bufferRect = new RectF(0.0f, 0.0f, (float) previewSize.secondValue, (float) previewSize.firstValue);
		final float xOffset = viewRect.centerX();
		final float yOffset = viewRect.centerY();
		if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
			bufferRect.offset(xOffset - bufferRect.centerX(), yOffset - bufferRect.centerY());
			matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
			final float scale = Math.max(viewHeight / (float) previewSize.secondValue, viewWidth / (float) previewSize.firstValue);
			matrix.postScale(scale, scale, xOffset, yOffset);
			matrix.postRotate((rotation - 2) * 90, xOffset, yOffset);
		} else if (Surface.ROTATION_180 == rotation) {
			matrix.postRotate(180.0f, xOffset, yOffset);
		}
		textureView.setTransform(matrix);
	}

	/**
	 * Posts to the background thread a task that unlocks auto-exposure and resends the repeating
	 * request; it is skipped when the handler or session is gone.
	 */
	protected final void restartPreview() {
		if (backgroundHandler != null) {
			backgroundHandler.post(new Runnable() {
				@Override
				public final void run() {
					if (captureSession == null) {
						return;
					}
					previewRequestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
					final CaptureRequest previewRequest = previewRequestBuilder.build();
					try {
						captureSession.setRepeatingRequest(previewRequest, (CameraCaptureSession.CaptureCallback) null, (Handler) null);
					} catch (CameraAccessException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Throws when no camera qualifies. Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; in
	 * portrait the view ratio is swapped, so 1280x720 gives 720:1280 and aspectRatio 1.7778, and
	 * in landscape 1280:720 and 0.5625. The processor is created before cameraId and the
	 * characteristics are saved, so a failure there leaves the earlier camera's values in place.
	 */
	private void setUpCameraOutputs(final Activity activity) throws CameraAccessException, CameraException {
		final CameraInfo cameraInfo = selectCamera(activity);
		if (cameraInfo == null) {
			final String message = decodeString('\0', 30, 41).intern();
			throw new CameraException(message);
		}
		final String cameraId = cameraInfo.cameraId;
		final CameraCharacteristics characteristics = cameraInfo.characteristics;
		final StreamConfigurationMap streamConfigurationMap = cameraInfo.streamMap;
		activity.getWindowManager().getDefaultDisplay().getRotation();
		sensorOrientation = (int) characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
		Point displaySize = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
		Point displaySize2 = new Point();
		activity.getWindowManager().getDefaultDisplay().getRealSize(displaySize2);
		final ColorStyler size = ActivityUtils.getColorStyler();

		final boolean inPortraitMode = activity.getResources().getConfiguration().orientation != 2;

		if (inPortraitMode) {
			textureView.setAspectRatio(size.secondValue, size.firstValue);
			ActivityUtils.aspectRatio = size.firstValue / (float) size.secondValue;
		} else {
			textureView.setAspectRatio(size.firstValue, size.secondValue);
			ActivityUtils.aspectRatio = size.secondValue / (float) size.firstValue;
		}
		createImageReader(activity, streamConfigurationMap);
		this.cameraId = cameraId;
		cameraCharacteristics = characteristics;
	}

	/**
	 * Returns false when the camera does not report the key at all.
	 */
	private boolean supportsValue(final CameraCharacteristics.Key<int[]> key, final int expected) {
		int[] get = cameraCharacteristics.get(key);
		if (get == null) {
			return false;
		}
		for (final int val : get) {
			if (val == expected) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each output char is c XOR the table entry at offset + i XOR i × xorSeed, narrowed to 16
	 * bits; reads length entries starting at offset.
	 */
	private static String decodeString(char c, int length, int offset) {
		char charArray[] = new char[length];
		int i = 0;
		while (i < length) {
			charArray[i] = (char) (c ^ (keyTable[offset + i] ^ (i * xorSeed)));
			i++;
		}
		return new String(charArray);
	}

	static void decode() {
		xorSeed = 5253285742122689912L;
		keyTable = new char[0];
	}

	final void handleTouch(final MotionEvent event, final ViewGroup parent) {
	}

	final void takePicture(final Camera.PictureCallback pictureCallback) {
	}

	final void setTorchEnabled(final boolean torchEnabled) {
	}

	/**
	 * Sorts the SurfaceTexture sizes by descending area and stores the largest as
	 * ActivityUtils.resolution. It then tries ratios 1.7 down to 1.3, keeping sizes no larger than
	 * 1920x1080, at least 640 wide, with a ratio between the target and 1.9, and that fit the
	 * display. The first pass with a match returns its largest size; the list is only reached
	 * empty, because any non-empty pass returns. Example on a 1080x2340 display with 4032x3024 and
	 * 1920x1080: 4032x3024 is too large, 1920x1080 (1.7778) fits on the 1.7 pass and is returned.
	 */
	public static ColorStyler chooseOptimalSize(final Context context) throws CameraException {
		final float[] options = {1.7f, 1.6f, 1.5f, 1.4f, 1.3f};
		final List<Size> suitable = new ArrayList<Size>();
		final CameraInfo chosen = selectCamera(context);
		if (chosen == null) {
			final String message = decodeString('\0', 30, 41).intern();
			throw new CameraException(message);
		}
		Size[] sizeList = chosen.streamMap.getOutputSizes(SurfaceTexture.class);
		// A camera with no SurfaceTexture sizes is rejected.
		if (sizeList.length == 0) {
			throw new CameraException(decodeString('\0', 33, 389).intern());
		}
		Arrays.sort(sizeList, new Comparator() {
			@Override
			public final int compare(final Object o, final Object o2) {
				return ((Size) o2).getWidth() * ((Size) o2).getHeight() - ((Size) o).getWidth() * ((Size) o).getHeight();
			}
		});
		// Width and height of the largest size, joined by a one-character string from
		// decodeString.
		ActivityUtils.resolution = sizeList[0].getWidth() + decodeString('\u3dca', 1, 422).intern() + sizeList[0].getHeight();
		Point displaySize = new Point();
		DimensionUtils.getWindowManager(context).getDefaultDisplay().getRealSize(displaySize);
		// Try the aspect ratios from widest to narrowest and stop at the first one with a fitting size.
		for (int i = 0; i < options.length; i++) {
			final float targetRatio = options[i];
			for (final Size jtem : sizeList) {
				final float jWidthf = (float) jtem.getWidth();
				final float jHeightf = (float) jtem.getHeight();
				if (jWidthf > 1920 || jHeightf > 1080) {
					continue;
				}
				final float ratio = jWidthf / jHeightf;
				if (ratio < targetRatio || ratio > 1.9f || jWidthf < 640) {
					continue;
				}
				// The camera width runs along the display's y axis.
				if (jWidthf > displaySize.y || jHeightf > displaySize.x) {
					continue;
				}
				suitable.add(jtem);
			}
			if (suitable.size() > 0) {
				return new ColorStyler(suitable.get(0).getWidth(), suitable.get(0).getHeight());
			}
		}
		// If no ratio pass finds a size, the largest output size is used, even beyond 1920x1080.
		return new ColorStyler(sizeList[0].getWidth(), sizeList[0].getHeight());
	}
}
