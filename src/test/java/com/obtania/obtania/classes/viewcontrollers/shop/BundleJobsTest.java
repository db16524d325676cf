package com.obtania.obtania.classes.viewcontrollers.shop;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.JobTest;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Bundle details: opened by id, the bundle and its set loaded into the screen's rows. */
public class BundleJobsTest extends JobTest {
    static final String BUNDLE = "{\"id\":900,\"id-s\":70,\"t\":\"Moon Pack\",\"txt\":\"Three moons\",\"img-l\":\"l\",\"img-t\":\"t\","
            + "\"k-prod\":\"2\",\"bv\":\"pack\",\"st\":\"1\",\"c\":100,\"cd\":3,\"ct\":50,\"cr\":40,\"mpu\":0,\"ts-p\":1600000000000,\"id-prod\":-1}";

    @Test
    public void opensBundleDetails() throws Exception {
        SignedIn.user(1001, null);
        backend.put("GET", "/bundles/900", "{\"results\":" + BUNDLE + "}");
        backend.put("GET", "/sets/70", "{\"results\":{\"id\":70,\"t\":\"Moon Set\",\"id-ch\":5,\"ar\":0}}");

        BundleDetailsActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), 900L, false);
        BundleDetailsActivity screen = SignedIn.launchStarted(BundleDetailsActivity.class);
        waitFor(() -> SignedIn.called("GET", "/bundles/900"));
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }
}
