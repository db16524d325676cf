/*
 * Shows a channel's free bundles in a grid, colored with that channel's colors. The channel id
 * comes from the fragment arguments. The channel is looked up in the default Realm, and if it is
 * missing it is fetched over the API and looked up again. Only once a channel lookup has settled
 * does updateUi run: it applies the colors, builds the adapter over a shared list, then requests
 * the free bundles. It attaches the adapter only after the results are added to that list.
 */
package com.obtania.obtania.Classes.ViewControllers.Quidds.FreeBundles;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.obtania.obtania.Classes.Models.ViewModels.Channel;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaBundle;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.Networking.ApiCallbacks.ChannelDetailsWithUserIdApiCallback;
import com.obtania.obtania.Networking.ApiCallbacks.ObtaniaBundleListApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.Responses.CountResponse;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.GridRecyclerView.GridRecyclerView;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.R;

import io.realm.Realm;

import java.util.ArrayList;

public class FreeBundlesFragment extends ObtaniaBaseFragment {
    GridRecyclerView gridRecyclerView;
    FreeBundlesAdapter freeBundlesAdapter;
    ArrayList<ObtaniaBundle> bundles;
    Channel channel;
    /**
     * -1 marks that no channel id has been read yet; onViewCreated also uses it as the default
     * when the argument is absent.
     */
    int channelId = -1;

    public static FreeBundlesFragment newInstance(int channelId) {
        FreeBundlesFragment fragment = new FreeBundlesFragment();
        Bundle arguments = new Bundle();
        // onViewCreated reads back the same key, so the two strings must stay equal.
        arguments.putInt("KEY_CHANNEL_ID", channelId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridRecyclerView = view.findViewById(R.id.grid_recycler_view);

        bundles = new ArrayList<>();
        channelId = getArguments().getInt("KEY_CHANNEL_ID", -1);
        // A null result means the channel is not stored locally yet, which triggers the network
        // fetch below.
        channel = Realm.getDefaultInstance().where(Channel.class).equalTo("identifier", channelId).findFirst();
        if (channel == null) {
            ApiRequest.GetChannelDetailsWithUserId(AppPrefs.getInstance().retrieveLocalUserId(), channelId, new ChannelDetailsWithUserIdApiCallback() {
                @Override
                public void onSuccessResult(ObtaniaResponse<Channel> obtaniaResponse) {
                    super.onSuccessResult(obtaniaResponse);
                    // The view may be gone by the time the reply arrives; updateUi calls getView()
                    // directly and needs it to be present.
                    if (getView() == null) {
                        return;
                    }
                    // The channel is read from Realm again rather than from the response, after
                    // the base callback has handled the reply.
                    channel = Realm.getDefaultInstance().where(Channel.class).equalTo("identifier", channelId).findFirst();
                    updateUi();
                }
            });
        } else {
            updateUi();
        }
    }

    private void updateUi() {
        // If the channel is still null, the colors already held by the base fragment are used.
        if (channel != null) {
            this.backgroundColor = channel.getBackgroundColor();
            this.highlightColor = channel.getHighlightColor();
            this.textColor = channel.getTextColor();
        }
        getView().setBackgroundColor(backgroundColor);


        // The adapter and this callback share the same bundles list, so adding results fills the
        // adapter's data.
        freeBundlesAdapter = new FreeBundlesAdapter(bundles, textColor, highlightColor, backgroundColor, this);
        ApiRequest.GetFreeBundlesForChannelId(channelId, new ObtaniaBundleListApiCallback(null) {
            @Override
            public void onSuccessResult(CountResponse<ArrayList<ObtaniaBundle>> obtaniaResponse) {
                bundles.addAll(obtaniaResponse.results);
                // The adapter is attached after the items are added, so it reads the full list on
                // first layout and needs no change notification.
                gridRecyclerView.setAdapter(freeBundlesAdapter);
            }
        });
    }

    @Override
    protected int getLayoutForFragment() {
        // The layout must contain grid_recycler_view, which onViewCreated looks up.
        return R.layout.fragment_recycler_view_base_with_filter;
    }
}
