package com.obtania.obtania.Classes.ViewControllers.Trades.Posts;


import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.os.Bundle;
import android.view.View;

import com.obtania.obtania.R;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.models.realm.TradePost;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback;
import com.obtania.networking.responses.CountResponse;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment;
import com.obtania.obtania.utils.RealmUtils;

import io.realm.Realm;

import java.util.HashMap;
import java.util.List;

public class ObtaniaSetTradePostListFragment extends BaseTradePostListFragment {
    /**
     * -1 means the argument is absent. With obtaniaId set, this list and its create actions target
     * one obtania; otherwise they target the whole set.
     */
    int obtaniaSetId = -1;
    int obtaniaId = -1;
    ObtaniaSet obtaniaSet;
    Obtania obtania;
    List<TradePost> allPost;

    public static ObtaniaSetTradePostListFragment newInstance(int obtaniaSetId, int obtaniaId) {
        ObtaniaSetTradePostListFragment rv = new ObtaniaSetTradePostListFragment();
        Bundle b = new Bundle();
        b.putInt("KEY_OBTANIA_SET_ID", obtaniaSetId);
        b.putInt("KEY_OBTANIA_ID", obtaniaId);
        rv.setArguments(b);
        return rv;
    }

    @Override
    protected void initializeDataFromArguments() {
        if(getArguments() != null) {
            obtaniaSetId = getArguments().getInt("KEY_OBTANIA_SET_ID", -1);
            obtaniaId = getArguments().getInt("KEY_OBTANIA_ID", -1);

            // obtaniaSet stays null without a set id, and the colour getters below would then throw
            // in onCreateView.
            if(obtaniaSetId != -1) {
                Realm realm = getRealm();
                obtaniaSet = RealmUtils.findObtaniaSet(realm, obtaniaSetId);
                if(obtaniaId != -1) {
                    obtania = RealmUtils.findObtania(realm, obtaniaId);
                }
            }
        }
    }

    private static final int TRADE_POSTS_PAGE_SIZE = 25;

    private void updateAdapter() {
        ((TradePostRowAdapter) tradePostRowAdapter).setData(allPost);
    }

    @Override
    public void onRefresh() {
        // A specific obtania takes precedence over the set when both ids are given.
        // The older static calls took no paging and their TradePostListApiCallback is in no
        // version of the tree: the service's calls get the first page, of the size the trade post
        // repository pages with (25), and the callback's base RefreshFragmentApiCallback.
        if(obtaniaId != -1) {
            NetworkHelper.getApiService().getObtaniaTradePosts(obtaniaId, 0, TRADE_POSTS_PAGE_SIZE).enqueue(new RefreshFragmentApiCallback<CountResponse<List<TradePost>>>(this) {
                @Override
                public void fixAndCommitResults(CountResponse<List<TradePost>> results) {
                    super.fixAndCommitResults(results);
                    // results.results replaces the whole list on each refresh; posts are not
                    // appended.
                    allPost = results.results;
                    updateAdapter();
                }
            });
        } else {
            NetworkHelper.getApiService().getObtaniaSetTradePosts(obtaniaSetId, 0, TRADE_POSTS_PAGE_SIZE).enqueue(new RefreshFragmentApiCallback<CountResponse<List<TradePost>>>(this) {
                @Override
                public void fixAndCommitResults(CountResponse<List<TradePost>> results) {
                    super.fixAndCommitResults(results);

                    allPost = results.results;

                    updateAdapter();
                }
            });
        }
    }

    @Override
    public int highlightColor() {
        return obtaniaSet.getHighlightColor();
    }

    @Override
    protected int textColor() {
        return obtaniaSet.getTextColor();
    }

    @Override
    protected int backgroundColor() {
        return obtaniaSet.getBackgroundColor();
    }

    @Override
    protected BaseBottomSheetDialogFragment addLookingForToBottomSheetDialog(BaseBottomSheetDialogFragment bs) {
        bs.addSimpleTextRow(getString(R.string.is_looking_to_get), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(obtaniaId != -1) {
                    CreateTradePostActivity.StartMe(getActivity(), obtaniaId, false);
                } else {
                    SelectObtaniaForTradePostActivity.StartMe(getActivity(), obtaniaSetId, false);
                }
            }
        });
        return bs;
    }

    @Override
    protected BaseBottomSheetDialogFragment addTradeAwayToBottomSheetDialog(BaseBottomSheetDialogFragment bs) {
        // "Trade away" is clickable only when the user owns at least one obtania in the set.
        // Otherwise it is shown greyed out with no listener.
        if(obtaniaSet.getCountQuiddsOwned() > 0) {
            bs.addSimpleTextRow(getString(R.string.trade_away), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (obtaniaId != -1) {
                        CreateTradePostActivity.StartMe(getActivity(), obtaniaId, true);
                    } else {
                        // This overload takes an extra flag; the select screen chooses the obtania
                        // before the create screen opens.
                        SelectObtaniaForTradePostActivity.StartMe(getActivity(), obtaniaSetId, false, true);
                    }
                }
            });
            return bs;
        } else {
            bs.addSimpleTextRow(getString(R.string.trade_away), ResourceManager.getResourceColor(R.color.grey_light), null);
            return bs;
        }
    }

    @Override
    public void onNavigateTo() {
        // No analytics event is sent when the set could not be loaded.
        if (obtaniaSet == null) {
            return;
        }

        HashMap<String, Object> screenParams = new HashMap<>();
        screenParams.put("id", obtaniaSet.getIdentifier());
        screenParams.put("name", obtaniaSet.getTitle());

        AnalyticsLibraryManager.INSTANCE.trackScreenViewed(AnalyticsLibraryManager.Screen.ObtaniaSet_TradePosts, screenParams);
    }

    @Override
    public boolean callNavigateToAfterOnCreate() {
        return false;
    }
}
