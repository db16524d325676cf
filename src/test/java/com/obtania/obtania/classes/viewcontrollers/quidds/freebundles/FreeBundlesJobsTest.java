package com.obtania.obtania.classes.viewcontrollers.quidds.freebundles;

import com.obtania.obtania.JobTest;
import com.obtania.obtania.SignedIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Free bundles of a channel: the screen loads the channel and its free bundles (channels/{id}/bundles/free). */
public class FreeBundlesJobsTest extends JobTest {
    @Test
    public void opensFreeBundlesOfAChannel() throws Exception {
        SignedIn.user(1001, null);
        backend.put("GET", "/users/1001/channels/5", "{\"results\":{\"id\":5,\"t\":\"Space Pals\",\"sht\":\"Pals\",\"ar\":0}}");
        backend.put("GET", "/channels/5/bundles/free", "{\"results\":[]}");

        FreeBundlesActivity.StartMe(RuntimeEnvironment.getApplication(), 5);
        SignedIn.launchStarted(FreeBundlesActivity.class);
        waitFor(() -> SignedIn.called("GET", "/users/1001/channels/5"));
        waitFor(() -> SignedIn.called("GET", "/channels/5/bundles/free"));
    }
}
