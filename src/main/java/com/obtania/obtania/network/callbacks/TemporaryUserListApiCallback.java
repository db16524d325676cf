/*
 * Receives a counted user list, stores nothing, and sorts the users in place with User's
 * alphabetical comparator, so later readers of the response see them in order. Completion goes to
 * the parent's weakly held listener.
 */
package com.obtania.obtania.network.callbacks;

import com.obtania.networking.responses.CountResponse;
import com.obtania.obtania.models.realm.User;

import java.util.Collections;
import java.util.List;

public class TemporaryUserListApiCallback extends RefreshFragmentApiCallback<CountResponse<List<User>>> {
    public TemporaryUserListApiCallback(RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface) {
        super(refreshFragmentApiCallbackInterface);
    }

    public TemporaryUserListApiCallback(RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface, int apiCallId) {
        super(refreshFragmentApiCallbackInterface, apiCallId);
    }

    @Override
    public void fixAndCommitResults(CountResponse<List<User>> data) {
        // The parent hook does nothing, so only the sort has any effect.
        super.fixAndCommitResults(data);
        Collections.sort(data.results, new User.ComparatorAlphabetical());
    }
}
