/*
 * Passes a null listener, so nobody is told of completion, and the default hook leaves successful
 * results unstored.
 */
package com.obtania.obtania.network.callbacks;

import com.obtania.networking.responses.UserChannelListAndObtaniaSetListResponse;

public class UserChannelListAndObtaniaSetListApiCallback extends RefreshFragmentApiCallback<UserChannelListAndObtaniaSetListResponse> {
    public UserChannelListAndObtaniaSetListApiCallback() {
        super(null);
    }
}
