/*
 * Displays a header row followed by one row per print, each labeled with its ordinal edition and
 * print number in the section's color. When built for a user, every print row also gets a +/-
 * button showing whether that print is in the user's selection for a trade. Tapping the row asks
 * the server to add or remove the print; on success the Realm-backed selection is updated and an
 * empty MQTT message is published on the remote user's trade topic. With no trade loaded, a tap
 * instead starts a trade with the dialog's user and then dismisses the dialog. setDialogFragment
 * must be called before taps that reach the dialog, because the reference is read without a null
 * check.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.networking.mqtt.Topic;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.coppa.ObtaniaCoppaManager;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.RestrictionDialogType;
import com.obtania.obtania.models.realm.ObtaniaPrint;
import com.obtania.obtania.models.realm.Trade;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.network.MqttManager;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.badcallbacks.TradeApiCallbackWhichExpectsSuccessOrFailureOnly;
import com.obtania.obtania.network.badcallbacks.TradeApiCallbackWhichExpectsTradeResults;
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragment;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.Section;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils;

import io.realm.Realm;
import io.realm.RealmList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class ObtaniaPrintSection extends Section<ArrayList<ObtaniaPrint>> {
    private int textColor = Color.WHITE;
    /**
     * True only when a user id was given; it gates both the button's visibility and the click
     * handling.
     */
    private boolean showButton = false;
    private Drawable unselectedDrawable;
    private Drawable selectedDrawable;
    /**
     * Held weakly so the section does not keep the dialog alive, which is why every use calls
     * get() and checks for null.
     */
    private WeakReference<ObtaniaViewerDialogFragment> dialogFragmentWeakReference;
    /**
     * The user's selected prints for the trade; membership here, tested with equals, decides each
     * row's button state.
     */
    private RealmList<ObtaniaPrint> obtaniaPrints;
    /**
     * Stays null without a user or with trade identifier -1; a null trade switches taps to
     * starting a new trade.
     */
    private Trade trade;
    private int userId;

    /**
     * Passes -1 for both ids, giving a header and list with no buttons.
     */
    public ObtaniaPrintSection(int textColor, String headerTitle) {
        this(textColor, headerTitle, -1, -1);
    }

    public void setDialogFragment(ObtaniaViewerDialogFragment dialogFragment) {
        this.dialogFragmentWeakReference = new WeakReference<>(dialogFragment);
    }

    /**
     * A tradeIdentifier of -1 gives an empty, unmanaged selection list; otherwise the trade is
     * looked up by identifier in the default Realm and the user's prints are taken from it.
     */
    public ObtaniaPrintSection(int textColor, String headerTitle, int userId, int tradeIdentifier) {
        super();
        this.items = new ArrayList<>();
        this.textColor = textColor;
        this.headerTitle = headerTitle;
        // With no user, the drawables, userId and obtaniaPrints stay unset. That is fine only
        // because showButton stays false, so binding never reaches them.
        if (userId == -1) {
            return;
        }

        showButton = true;
        unselectedDrawable = ResourceManager.getResourceDrawable(R.drawable.obtania_button_bordered);
        // MULTIPLY tints the drawable by textColor, so its white areas take the section color.
        unselectedDrawable.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.MULTIPLY));

        selectedDrawable = ResourceManager.getResourceDrawable(R.drawable.obtania_button_filled);
        selectedDrawable.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.MULTIPLY));

        this.userId = userId;
        if (tradeIdentifier == -1) {
            this.obtaniaPrints = new RealmList<>();
        } else {
            Realm defaultRealm = RealmManager.getDefaultRealm();
            trade = defaultRealm.where(Trade.class).equalTo("identifier", tradeIdentifier).findFirst();
            this.obtaniaPrints = trade.getPrintsBelongingToUser(userId);
            // Sorting reorders the list in place, and a managed Realm list can only be changed
            // inside a write transaction.
            defaultRealm.beginTransaction();
            Collections.sort(this.obtaniaPrints, new ObtaniaPrint.ComparatorDefault());
            defaultRealm.commitTransaction();
        }
    }

    /**
     * Linear scan per bound row; returns the matching element from the selection, or null when the
     * print is not selected or the selection is empty.
     */
    private ObtaniaPrint findObtaniaPrintInSelectedObtaniaPrints(ObtaniaPrint obtaniaPrint) {
        for(ObtaniaPrint qp: obtaniaPrints) {
            if (qp.equals(obtaniaPrint)) {
                return qp;
            }
        }

        return null;
    }

    @Override
    public void replaceItems(ArrayList<ObtaniaPrint> items) {
        this.items = items;
    }

    /**
     * Selected shows the filled drawable with "-" and light text, unselected shows the bordered
     * drawable with "+" in the section color. Both drawables are shared by every row.
     */
    private void setButtonState(TextView button, boolean selected) {
        if (selected) {
            button.setBackground(selectedDrawable);
            button.setText("-");
            button.setTextColor(ResourceManager.getResourceColor(R.color.lightTextColor));
        } else {
            button.setBackground(unselectedDrawable);
            button.setText("+");
            button.setTextColor(textColor);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; for example 3 prints give 4 rows, with positions 1 to 3
        // showing items 0 to 2.
        return items.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != 0) {
            final ObtaniaPrintViewHolder obtaniaPrintViewHolder = (ObtaniaPrintViewHolder) holder;
            // Subtracts 1 to skip the header at position 0.
            final ObtaniaPrint obtaniaPrint = items.get(position - 1);
            obtaniaPrintViewHolder.positionTextView.setTextColor(textColor);
            String text = ObtaniaStringUtils.ordinalString(obtaniaPrint.realmGet$edition()) + " " + obtaniaPrint.getPrettyPrintNumber();
            obtaniaPrintViewHolder.positionTextView.setText(text);

            if (showButton) {
                obtaniaPrintViewHolder.actionTextViewButton.setVisibility(View.VISIBLE);
                ObtaniaPrint selectedObtaniaPrint = findObtaniaPrintInSelectedObtaniaPrints(obtaniaPrint);
                setButtonState(obtaniaPrintViewHolder.actionTextViewButton, selectedObtaniaPrint != null);

                ObtaniaPrintViewHolder finalObtaniaPrintViewHolder = obtaniaPrintViewHolder;
                // The listener is on the whole row, so a tap anywhere on it toggles the print.
                finalObtaniaPrintViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a trade there is no selection to change, so the tap starts a
                        // trade with the dialog's user instead.
                        if (trade == null) {
                            ObtaniaViewerDialogFragment dialogFragment = dialogFragmentWeakReference.get();
                            if (dialogFragment != null) {
                                NetworkHelper.TradeWithUser(dialogFragment.getUserIdToTradeWith(), new TradeApiCallbackWhichExpectsTradeResults() {
                                    @Override
                                    public void onSuccessResult(@NonNull ObtaniaResponse<Trade> response) {
                                        super.onSuccessResult(response);
                                        setButtonState(obtaniaPrintViewHolder.actionTextViewButton, true);

                                        // Waits 100 ms so the selected state is visible before
                                        // dismissing, and reads the weak reference again because
                                        // the dialog may be gone by then.
                                        finalObtaniaPrintViewHolder.itemView.postDelayed(() -> {
                                            ObtaniaViewerDialogFragment dialogFragment1 = dialogFragmentWeakReference.get();
                                            if (dialogFragment1 != null) {
                                                dialogFragment1.dismiss();
                                            }
                                        }, 100);
                                    }
                                });
                            }

                            return;
                        }

                        ObtaniaPrint existingSelectedQP = findObtaniaPrintInSelectedObtaniaPrints(obtaniaPrint);
                        if (existingSelectedQP == null) {
                            // The age-rating check applies only to prints owned by another user. A
                            // restricted print hides the current dialog, shows the restriction
                            // dialog and sends no request.
                            if (obtaniaPrint.realmGet$userId() != AppPrefs.getInstance().retrieveLocalUserId() && ObtaniaCoppaManager.IsAgeRatingRestricted(obtaniaPrint.realmGet$obtania().ageRating)) {
                                ObtaniaBaseActivity currentActivity = ObtaniaCoppaManager.currentActivity;
                                if (currentActivity != null) {
                                    currentActivity.hideDialogFragment();
                                }

                                ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.AddObtaniaPrintToTrade);
                                return;
                            }

                            NetworkHelper.AddObtaniaPrintToTrade(trade.identifier, obtaniaPrint.realmGet$identifier(), new TradeApiCallbackWhichExpectsSuccessOrFailureOnly() {
                                @Override
                                public void onErrorResult(@NonNull ObtaniaResponse response) {
                                    super.onErrorResult(response);
                                    // Undoes the optimistic selection made below and dismisses the
                                    // dialog.
                                    setButtonState(obtaniaPrintViewHolder.actionTextViewButton, false);
                                    if (dialogFragmentWeakReference.get() != null) {
                                        dialogFragmentWeakReference.get().dismiss();
                                    }
                                }

                                @Override
                                public void onSuccessResult(@NonNull ObtaniaResponse<Trade> response) {
                                    super.onSuccessResult(response);
                                    Realm defaultRealm = RealmManager.getDefaultRealm();
                                    defaultRealm.beginTransaction();
                                    // obtaniaPrints may be a managed Realm list, so the change is
                                    // made inside a transaction.
                                    obtaniaPrints.add(obtaniaPrint);
                                    defaultRealm.commitTransaction();
                                    defaultRealm.close();

                                    // Notifies the trade's remote user on its trade topic with an
                                    // empty payload.
                                    MqttManager.getMQTTManagerInstance().publish(Topic.INSTANCE.UserTrade(trade.getRemoteUser().identifier, trade.identifier), "");
                                }
                            });
                        } else {
                            // The print is already selected, so this tap removes it.
                            NetworkHelper.RemoveObtaniaPrintFromTrade(trade.identifier, obtaniaPrint.realmGet$identifier(), new TradeApiCallbackWhichExpectsSuccessOrFailureOnly() {
                                @Override
                                public void onSuccessResult(@NonNull ObtaniaResponse<Trade> response) {
                                    super.onSuccessResult(response);
                                    Realm defaultRealm = RealmManager.getDefaultRealm();
                                    defaultRealm.beginTransaction();
                                    obtaniaPrints.remove(obtaniaPrint);
                                    defaultRealm.commitTransaction();
                                    defaultRealm.close();

                                    MqttManager.getMQTTManagerInstance().publish(Topic.INSTANCE.UserTrade(trade.getRemoteUser().identifier, trade.identifier), "");
                                }
                            });
                        }

                        // Runs before either request answers, flipping the button at once:
                        // selected after an add, unselected after a remove.
                        setButtonState(obtaniaPrintViewHolder.actionTextViewButton, existingSelectedQP == null);
                    }
                });
            } else {
                obtaniaPrintViewHolder.actionTextViewButton.setVisibility(View.GONE);
            }

            // Remembers which print this holder currently shows.
            obtaniaPrintViewHolder.currentItem = obtaniaPrint;
        } else {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.titleTextView.setTextColor(textColor);
            headerViewHolder.titleTextView.setText(headerTitle);
            headerViewHolder.underlineView.setBackgroundColor(textColor);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates a print row and type 0 an underlined title.
        if (viewType != 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quiddprint, parent, false);
            return new ObtaniaPrintViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_underlined_title, parent, false);
        return new HeaderViewHolder(view);
    }

    // 0 is the header row, 1 a print row
    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? 0 : 1;
    }

    @Override
    public int getSpanSizeAtPosition(int position) {
        // The same span is returned for every position, header and print rows alike.
        return Integer.MAX_VALUE;
    }

    /**
     * Holds the label and the action button for one print row.
     */
    private static class ObtaniaPrintViewHolder extends RecyclerView.ViewHolder {
        public ObtaniaPrint currentItem;
        TextView positionTextView;
        TextView actionTextViewButton;

        ObtaniaPrintViewHolder(View itemView) {
            super(itemView);
            positionTextView = itemView.findViewById(R.id.position_textview);
            actionTextViewButton = itemView.findViewById(R.id.action_textviewbutton);
            // The button starts hidden; binding shows it only when showButton is true.
            actionTextViewButton.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the title text and the underline view, both colored with the section color.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTextView;
        View underlineView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.title_textview);
            underlineView = itemView.findViewById(R.id.line_view);
        }
    }
}
