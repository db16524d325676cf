/*
 * Whenever a broadcast arrives, requests the user profile from the server and hands the result to
 * a LocalUserProfileResultsApiCallback built with a null argument.
 */
package com.obtania.obtania.Networking.Notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtania.obtania.Networking.ApiCallbacks.LocalUserProfileResultsApiCallback;
import com.obtania.obtania.Networking.ApiRequest;

public class ClaimCoinsRebootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        ApiRequest.FetchUser(new LocalUserProfileResultsApiCallback(null));
    }
}
