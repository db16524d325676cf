/*
 * Bottom sheet opened from a print row in a trade. newInstance packs the user, trade and print ids
 * into the fragment arguments. onCreateView reads them back, loads the trade from the default
 * Realm and finds the print among that user's prints. Removing a print calls the server first;
 * only on success is the print deleted from the local list inside a Realm transaction and a
 * message published on the remote user's trade topic.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades.Trading;


import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.models.realm.managers.RealmManager;
import android.os.Bundle;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtania.obtania.models.realm.ObtaniaPrint;
import com.obtania.obtania.models.realm.Trade;
import com.obtania.obtania.network.badcallbacks.TradeApiCallbackWhichExpectsSuccessOrFailureOnly;
import com.obtania.networking.ApiRequest;
import com.obtania.obtania.network.MqttManager;
import com.obtania.networking.mqtt.Topic;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragmentBuilder;
import com.obtania.obtania.R;

import io.realm.Realm;
import io.realm.RealmList;

import java.lang.ref.WeakReference;

/**
 * Bottom sheet with actions for one print in a trade: open its obtania in the viewer or remove the
 * print from the trade.
 */
public class TradeSheetDialogFragment extends BottomSheetDialogFragment
{
    private TextView openObtaniaTextView;
    private TextView removeObtaniaTextView;
    private Trade trade;
    private RealmList<ObtaniaPrint> obtaniaPrints;
    private ObtaniaPrint obtaniaPrint;
    private int userId;
    /**
     * Set by the adapter after newInstance. It is held weakly, so the sheet does not keep the
     * adapter alive.
     */
    WeakReference<TradeObtaniaCellAdapter> tradeObtaniaCellAdapterWeakReference;

    /**
     * The argument keys written here must match the ones read in onCreateView.
     */
    public static TradeSheetDialogFragment newInstance(int userId, int tradeId, long obtaniaPrintId)
    {
        TradeSheetDialogFragment tradeSheetDialogFragment = new TradeSheetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_USER_ID", userId);
        bundle.putInt("KEY_TRADE_ID", tradeId);
        bundle.putLong("KEY_QUIDDPRINT_ID", obtaniaPrintId);
        tradeSheetDialogFragment.setArguments(bundle);
        return tradeSheetDialogFragment;
    }

    public void setTradeObtaniaCellAdapter(TradeObtaniaCellAdapter tradeObtaniaCellAdapter)
    {
        this.tradeObtaniaCellAdapterWeakReference = new WeakReference<>(tradeObtaniaCellAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(getLayoutForFragment(), container, false);
        openObtaniaTextView = (TextView) view.findViewById(R.id.trade_item_bottom_dialog_open_obtania_text_view);
        removeObtaniaTextView = (TextView) view.findViewById(R.id.trade_item_bottom_dialog_remove_text_view);

        Bundle passedInBundle = getArguments();
        userId = passedInBundle.getInt("KEY_USER_ID");
        Realm realm = RealmManager.getDefaultRealm();
        // If the trade or print id is missing from the arguments, it falls back to 0.
        int tradeId = passedInBundle.getInt("KEY_TRADE_ID", 0);
        // The trade is looked up by its identifier field in the default Realm.
        trade = realm.where(Trade.class).equalTo("identifier", tradeId).findFirst();
        long obtaniaPrintId = passedInBundle.getLong("KEY_QUIDDPRINT_ID", 0);
        // This is the trade's own list for the user, so the remove handler can delete from it
        // directly.
        obtaniaPrints = trade.getPrintsBelongingToUser(userId);
        // Null when this user's side holds no print with that id.
        obtaniaPrint = findObtaniaPrintInSelectedObtaniaPrints(obtaniaPrintId, obtaniaPrints);
        return view;
    }

    private ObtaniaPrint findObtaniaPrintInSelectedObtaniaPrints(long obtaniaPrintId, RealmList<ObtaniaPrint> obtaniaPrintRealmList)
    {
        // A null or empty list gives null without scanning; otherwise the first print whose
        // identifier matches is returned.
        if (obtaniaPrintRealmList == null || obtaniaPrintRealmList.size() == 0)
            return null;

        for (ObtaniaPrint obtaniaPrintItem : obtaniaPrintRealmList)
            if (obtaniaPrintItem.realmGet$identifier() == obtaniaPrintId)
                return obtaniaPrintItem;

        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        openObtaniaTextView.setText(obtaniaPrint.getObtania().getTitle());
        openObtaniaTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The sheet is dismissed before the viewer opens.
                dismiss();
                new ObtaniaViewerDialogFragmentBuilder().setDisplayItems(obtaniaPrint.getObtania()).setUserId(userId).setShowUnownedQuidds().show();
            }
        });
        removeObtaniaTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The server is asked first; the local list changes only in its success callback.
                NetworkHelper.RemoveObtaniaPrintFromTrade(trade.getTradeId(), obtaniaPrint.realmGet$identifier(), new TradeApiCallbackWhichExpectsSuccessOrFailureOnly()
                {
                    @Override
                    public void onSuccessResult(ObtaniaResponse<Trade> response)
                    {
                        super.onSuccessResult(response);
                        Realm realm = RealmManager.getDefaultRealm();
                        realm.beginTransaction();
                        // Removing from the Realm list must happen inside the transaction, between
                        // beginTransaction and commitTransaction.
                        obtaniaPrints.remove(obtaniaPrint);
                        realm.commitTransaction();
                        realm.close();

                        // notify the other trade participant that the trade changed
                        MqttManager.getMQTTManagerInstance().publish(Topic.INSTANCE.UserTrade(trade.getRemoteUser().identifier, trade.getTradeId()), "");
                    }
                });
                // The sheet closes right away, without waiting for the server's reply.
                dismiss();
            }
        });
    }

    /**
     * Layout inflated by onCreateView. A subclass may return another layout, but it must contain
     * both text view ids looked up there.
     */
    protected int getLayoutForFragment()
    {
        return R.layout.fragment_dialog_trade_item_options;
    }
}
