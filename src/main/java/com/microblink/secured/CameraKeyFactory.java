/*
 * Builds camera2 characteristics keys and capture-request keys for vendor-specific parameters, and
 * returns null whenever SamsungDevice.isSamsung() is false. A static initializer runs once at
 * class load. On API 23 or later it tries to bind createKey from a system framework jar through a
 * separate class loader. If that class or method is missing, or on lower API levels,
 * createKeyMethod stays null and every request goes to EmbeddedKeyMaker. Both public factories
 * wrap the Class in a TypeReference and hand off to private overloads, which pick the path and
 * turn any failure into a logged null.
 */
package com.microblink.secured;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;

import com.microblink.util.Log;

import dalvik.system.PathClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CameraKeyFactory {

    /**
     * Loader for the system jar, with this class's own loader as its parent; it stays null when
     * SamsungDevice.isSamsung() is false.
     */
    private static ClassLoader jarClassLoader;
    /**
     * Reflective createKey(int, Object[]) taken from the jar. Null selects the embedded fallback,
     * which is always the case below API 23 because the lookup is skipped there.
     */
    private static Method createKeyMethod;
    /**
     * Passed as the int first argument of every reflective createKey call.
     */
    private static int keyMakerVersion = 1;

    static {
        if (SamsungDevice.isSamsung()) {
            jarClassLoader = new PathClassLoader("/system/framework/scamera_sdk_util.jar", CameraKeyFactory.class.getClassLoader());
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    // Either lookup failure below leaves createKeyMethod null, so later calls use
                    // the embedded maker instead of failing.
                    Class<?> keyMakerClass = Class.forName("com.samsung.android.sdk.camera.impl.internal.KeyMaker", true, jarClassLoader);
                    createKeyMethod = keyMakerClass.getMethod("createKey", new Class<?>[]{Integer.TYPE, Object[].class});
                    Log.d(CameraKeyFactory.class, "Key Maker createKey Impl. from preloaded jar.");
                } catch (ClassNotFoundException ex) {
                    //Use embedded class
                    Log.d(CameraKeyFactory.class, "No Key Maker createKey Impl. Fallback to embedded one.");
                    createKeyMethod = null;
                } catch (NoSuchMethodException ex) {
                    //Use embedded class
                    Log.d(CameraKeyFactory.class, "No Key Maker createKey Impl. Fallback to embedded one.");
                    createKeyMethod = null;
                }
            }
        }
    }


    /**
     * Returns null on other devices or when key creation fails, so callers must check the result
     * before using it in a camera2 query.
     */
    public static <T> CameraCharacteristics.Key<T> createCameraKey(String name, Class<T> type) {
        return createCameraKey(name, TypeReference.of(type));
    }

    @TargetApi(21)
    private static <T> CameraCharacteristics.Key<T> createCameraKey(String name, TypeReference<T> type) {
        if (!SamsungDevice.isSamsung()) {
            return null;
        }
        // the last argument 0 requests a camera characteristics key
        if (createKeyMethod == null) {
            try {
                // Any exception from the embedded maker, including a failed cast of its result, is
                // caught and logged and yields null.
                return (CameraCharacteristics.Key<T>) EmbeddedKeyMaker.createKey(new Object[]{name, type.getType(), 0});
            } catch (Exception ex) {
                Log.e(CameraKeyFactory.class, ex, "Fail to create Camera Key.");
                return null;
            }
        } else {
            try {
                // The method is static, so the receiver is null. Because two arguments are given,
                // the Object[] reaches createKey whole as its second parameter instead of being
                // spread as varargs.
                return (CameraCharacteristics.Key<T>) createKeyMethod.invoke(null, keyMakerVersion, new Object[]{name, type.getType(), 0});
            } catch (IllegalArgumentException ex) {
                Log.e(CameraKeyFactory.class, ex, "Fail to create Camera Key.");
                return null;
            } catch (InvocationTargetException ex) {
                Log.e(CameraKeyFactory.class, ex, "Fail to create Camera Key.");
                return null;
            } catch (IllegalAccessException ex) {
                Log.e(CameraKeyFactory.class, ex, "Fail to create Camera Key.");
                return null;
            }
        }
    }

    /**
     * Same contract as createCameraKey: null on other devices or on failure, otherwise a key for
     * building capture requests.
     */
    public static <T> CaptureRequest.Key<T> createCaptureRequestKey(String name, Class<T> type) {
        return createCaptureRequestKey(name, TypeReference.of(type));
    }

    @TargetApi(21)
    private static <T> CaptureRequest.Key<T> createCaptureRequestKey(String name, TypeReference<T> type) {
        if (!SamsungDevice.isSamsung()) {
            return null;
        }
        // the last argument 1 requests a capture request key
        if (createKeyMethod == null) {
            try {
                return (CaptureRequest.Key<T>) EmbeddedKeyMaker.createKey(new Object[]{name, type.getType(), 1});
            } catch (Exception ex) {
                Log.e(CameraKeyFactory.class, ex, "Failed to create Camera Key");
                return null;
            }
        } else {
            try {
                // Identical to the camera-key call except for the final 1.
                return (CaptureRequest.Key<T>) createKeyMethod.invoke(null, keyMakerVersion, new Object[]{name, type.getType(), 1});
            } catch (IllegalArgumentException ex) {
                Log.e(CameraKeyFactory.class, ex, "Fail to create Camera Key.");
                return null;
            } catch (InvocationTargetException ex) {
                Log.e(CameraKeyFactory.class, ex, "Fail to create Camera Key.");
                return null;
            } catch (IllegalAccessException ex) {
                Log.e(CameraKeyFactory.class, ex, "Fail to create Camera Key.");
                return null;
            }
        }
    }
}
