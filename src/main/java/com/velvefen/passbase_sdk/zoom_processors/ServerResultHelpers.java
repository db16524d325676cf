/*
 * Maps an enrollment reply from the server to the next UI step, reading meta.code and the data
 * fields isEnrolled, isLowQuality and livenessStatus. The log-only checks do not return, so one
 * reply can log several events before its step is chosen.
 */
package com.velvefen.passbase_sdk.zoom_processors;

import com.velvefen.passbase_sdk.data.APILog;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

class ServerResultHelpers {

    public static UXNextStep getEnrollmentNextStep(JSONObject responseJSON) {
        try {
            if (responseJSON.getJSONObject("meta").getInt("code") == HttpURLConnection.HTTP_BAD_REQUEST) {
                NetworkingHelpers.sendLog("zoom_liveness_failed", APILog.APILogType.WARNING, "");
            }

            // For a code-200 reply this reads data.livenessStatus first; if data or that key is
            // missing, getInt throws and the reply ends as Cancel.
            if (responseJSON.getJSONObject("meta").getInt("code") == HttpURLConnection.HTTP_OK && responseJSON.getJSONObject("data").getInt("livenessStatus") == 1) {
                NetworkingHelpers.sendLog("zoom_liveness_failed", APILog.APILogType.WARNING, "");
            }

            if (responseJSON.getJSONObject("meta").getInt("code") == HttpURLConnection.HTTP_OK && responseJSON.getJSONObject("data").getBoolean("isEnrolled") && responseJSON.getJSONObject("data").getBoolean("isLowQuality")) {
                NetworkingHelpers.sendLog("zoom_low_quality", APILog.APILogType.WARNING, "");
            }

            // Example: code 200, isEnrolled true and livenessStatus 0 returns Succeed, even when
            // isLowQuality is true and low quality was just logged.
            if (responseJSON.getJSONObject("meta").getInt("code") == HttpURLConnection.HTTP_OK && responseJSON.getJSONObject("data").getBoolean("isEnrolled") && responseJSON.getJSONObject("data").getInt("livenessStatus") == 0) {
                NetworkingHelpers.sendLog("zoom_result_success", APILog.APILogType.DEBUG, "");
                return UXNextStep.Succeed;
            }

            if (responseJSON.getJSONObject("meta").getInt("code") == HttpURLConnection.HTTP_OK && !responseJSON.getJSONObject("data").getBoolean("isEnrolled")) {
                NetworkingHelpers.sendLog("zoom_retry", APILog.APILogType.WARNING, responseJSON.toString());
                return UXNextStep.Retry;
            }
            // Any other reply, such as code 400 or enrolled with a nonzero livenessStatus, cancels
            // and logs the full JSON.
            NetworkingHelpers.sendLog("zoom_cancel", APILog.APILogType.DEBUG, responseJSON.toString());
            return UXNextStep.Cancel;
        } catch (JSONException e) {
            NetworkingHelpers.sendLog("zoom_cancel", APILog.APILogType.DEBUG, responseJSON.toString());
            return UXNextStep.Cancel;
        }
    }
}
