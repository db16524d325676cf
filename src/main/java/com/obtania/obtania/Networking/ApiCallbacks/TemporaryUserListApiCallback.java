/*
 * Sorts a fetched list of users alphabetically in place once the request succeeds, without storing
 * them. The listener is still notified through the base class when the call finishes.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;

import java.util.ArrayList;
import java.util.Collections;

public class TemporaryUserListApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<User>>> {

    public TemporaryUserListApiCallback(RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface) {
        super(refreshFragmentApiCallbackInterface);
    }

    public TemporaryUserListApiCallback(RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface, int apiCallId) {
        super(refreshFragmentApiCallbackInterface, apiCallId);
    }

    @Override
    public void fixAndCommitResults(ObtaniaResponse<ArrayList<User>> obtaniaResponse) {
        super.fixAndCommitResults(obtaniaResponse);

        // Sorts the response's own list, so the caller sees the new order; an empty list is left
        // as it is.
        Collections.sort(obtaniaResponse.results, new User.ComparatorAlphabetical());
    }
}
