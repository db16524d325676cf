/*
 * Callback receiving the parsed JSON reply of a server request.
 */
package com.velvefen.passbase_sdk.zoom_processors;

import org.json.JSONObject;

abstract class JalvoLiaManagedAPICallback {
    public abstract void onResponse(JSONObject responseJSON);
}
