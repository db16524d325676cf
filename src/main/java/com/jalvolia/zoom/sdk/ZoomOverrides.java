/*
 * Builds a static JSON array of override entries once, when the class is initialized. Each entry
 * is an object holding a ZoomConfigKey type, a short override key, an override value string and
 * optional minimum and maximum bounds. The static block appends the entries in a fixed order, so
 * each entry's index in overrideConfigs follows its position in the block. Readers see only what
 * the block added before any exception.
 */
package com.jalvolia.zoom.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Table of configuration overrides, each with its type, override key, override value and
 * optional minimum and maximum values.
 */
final class ZoomOverrides {

    /**
     * Package-visible and reassignable. It starts empty and holds eleven entries once the static
     * block finishes without an exception.
     */
    static JSONArray overrideConfigs = new JSONArray();

    static {
        // An exception from any put ends the block early and is swallowed. The array then keeps
        // only the entries appended before it, and class initialization still succeeds.
        try {
            JSONObject cameraOverride = new JSONObject();
            cameraOverride.put("type", ZoomConfigKey.YOUR_ZOOM_IMAGE_OVERRIDE);
            cameraOverride.put("overrideKey", "ac_ryzi");
            cameraOverride.put("overrideValue", "cd0681bd-4522-4177-a3c7-1fa93e14734b");
            // In org.json, putting a null value removes the key instead of storing JSON null. This
            // entry therefore has no minValue or maxValue key at all, and a reader finds an absent
            // key rather than null.
            cameraOverride.put("minValue", null);
            cameraOverride.put("maxValue", null);
            overrideConfigs.put(cameraOverride);

            JSONObject cameraImageDownscaleOverride = new JSONObject();
            cameraImageDownscaleOverride.put("type", ZoomConfigKey.FRAME_SIZE);
            cameraImageDownscaleOverride.put("overrideKey", "ac_zfs");
            cameraImageDownscaleOverride.put("overrideValue", "740cbdcb-6247-4708-b245-befc912ea0db");
            // Float literals match put(String, double) by widening, so the stored bounds are the
            // double forms of the floats. For example, .35f becomes 0.3499999940395355 and .9f
            // becomes 0.8999999761581421, not 0.35 and 0.9.
            cameraImageDownscaleOverride.put("minValue", .35f);
            cameraImageDownscaleOverride.put("maxValue", .9f);
            overrideConfigs.put(cameraImageDownscaleOverride);

            JSONObject oblongFaceCameraImageDownscaleOverride = new JSONObject();
            oblongFaceCameraImageDownscaleOverride.put("type", ZoomConfigKey.FRAME_TOP_MARGIN);
            oblongFaceCameraImageDownscaleOverride.put("overrideKey", "ac_zf");
            oblongFaceCameraImageDownscaleOverride.put("overrideValue", "925044aa-7782-4873-b195-adaf29906119");
            // Integer bounds go through put(String, int) and stay whole numbers, so this range is
            // 5 to 30, unlike the fractional bounds above.
            oblongFaceCameraImageDownscaleOverride.put("minValue", 5);
            oblongFaceCameraImageDownscaleOverride.put("maxValue", 30);
            overrideConfigs.put(oblongFaceCameraImageDownscaleOverride);

            JSONObject cameraGainOverride = new JSONObject();
            cameraGainOverride.put("type", ZoomConfigKey.LOW_LIGHT_MODE);
            cameraGainOverride.put("overrideKey", "ac_llm");
            cameraGainOverride.put("overrideValue", "1eea0c81-c080-49ab-ac2a-36dd9f4ef56c");
            cameraGainOverride.put("minValue", null);
            cameraGainOverride.put("maxValue", null);
            // As with every entry here that has null bounds, the appended object holds only type,
            // overrideKey and overrideValue.
            overrideConfigs.put(cameraGainOverride);

            JSONObject animationSpeedOverride = new JSONObject();
            animationSpeedOverride.put("type", ZoomConfigKey.FEEDBACK_BAR_SIZE);
            animationSpeedOverride.put("overrideKey", "ac_fbs");
            animationSpeedOverride.put("overrideValue", "584cea0a-1f03-4867-8def-9383651f73a0");
            animationSpeedOverride.put("minValue", null);
            animationSpeedOverride.put("maxValue", null);
            overrideConfigs.put(animationSpeedOverride);

            JSONObject flashOverride = new JSONObject();
            flashOverride.put("type", ZoomConfigKey.FEEDBACK_BAR_TOP_MARGIN);
            flashOverride.put("overrideKey", "ac_fbtm");
            flashOverride.put("overrideValue", "2b6aa362-95d9-4329-af3e-c571bc03fb92");
            flashOverride.put("minValue", null);
            flashOverride.put("maxValue", null);
            overrideConfigs.put(flashOverride);

            JSONObject smileDurationOverride = new JSONObject();
            smileDurationOverride.put("type", ZoomConfigKey.GET_READY_TO_ZOOM);
            smileDurationOverride.put("overrideKey", "ac_grzs");
            smileDurationOverride.put("overrideValue", "221594c3-109e-4aa7-865d-9390106ba0a5");
            smileDurationOverride.put("minValue", null);
            smileDurationOverride.put("maxValue", null);
            overrideConfigs.put(smileDurationOverride);

            JSONObject lookAtCameraDurationOverride = new JSONObject();
            lookAtCameraDurationOverride.put("type", ZoomConfigKey.RETRY_SIDE_BY_SIDE);
            lookAtCameraDurationOverride.put("overrideKey", "ac_rsbs");
            lookAtCameraDurationOverride.put("overrideValue", "c8dc20ea-335b-4727-99e2-43fc3367d6df");
            lookAtCameraDurationOverride.put("minValue", null);
            lookAtCameraDurationOverride.put("maxValue", null);
            overrideConfigs.put(lookAtCameraDurationOverride);

            JSONObject fingerLocationSizeOverride = new JSONObject();
            fingerLocationSizeOverride.put("type", ZoomConfigKey.INTERFACE_ENTRY_TRANSITION_TIME);
            fingerLocationSizeOverride.put("overrideKey", "ac_zitt");
            fingerLocationSizeOverride.put("overrideValue", "42ec6b2f-1f25-43ae-9cb2-fb0359b423c2");
            // This range mixes a double lower bound, .1, with a float upper bound, 2f. The 2f
            // widens exactly to 2.0, so both bounds are stored as doubles from 0.1 to 2.0.
            fingerLocationSizeOverride.put("minValue", .1);
            fingerLocationSizeOverride.put("maxValue", 2f);
            overrideConfigs.put(fingerLocationSizeOverride);

            JSONObject fingerOffsetOverride = new JSONObject();
            fingerOffsetOverride.put("type", ZoomConfigKey.OPAQUE_BACKGROUNDS);
            fingerOffsetOverride.put("overrideKey", "ac_ob");
            fingerOffsetOverride.put("overrideValue", "14e8a25e-f5bb-48b5-87f5-0c9e569cf0e6");
            fingerOffsetOverride.put("minValue", null);
            fingerOffsetOverride.put("maxValue", null);
            overrideConfigs.put(fingerOffsetOverride);

            JSONObject nfcBorderRadiusOverride = new JSONObject();
            nfcBorderRadiusOverride.put("type", ZoomConfigKey.OPAQUE_OVAL_STROKE);
            nfcBorderRadiusOverride.put("overrideKey", "ac_oos");
            nfcBorderRadiusOverride.put("overrideValue", "2648289c-8d25-48e5-b6f2-887798e2b0fc");
            nfcBorderRadiusOverride.put("minValue", null);
            nfcBorderRadiusOverride.put("maxValue", null);
            // This is the last entry appended, at index 10, since indices start at 0 and follow
            // the order of the puts above.
            overrideConfigs.put(nfcBorderRadiusOverride);

        } catch (Exception ignored) {
        }
    }

}
