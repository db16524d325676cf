/*
 * Feeds a RecyclerView with the rows of a bundle's detail screen: a purchase header, section
 * headers and subheaders, a featured set row, other set odds rows and per-obtania odds rows, whose
 * order and view types come from BundleDetailsSortedList. setBundle and setColors store the bundle
 * and palette in fields that onBindViewHolder reads, and both end with a full
 * notifyDataSetChanged. Odds rows whose Realm object is not loaded start a lookup that checks
 * Realm and, when asked, the network, checking Realm again once the response is committed. A found
 * object is posted back into the sorted list with a Realm change listener, so later changes re-add
 * its row. Attaching to the RecyclerView installs spacing and ties the countdown timer manager to
 * it; detaching releases the timer and removes the Realm change listeners from the bundle's
 * objects.
 */
package com.obtania.obtania.classes.viewcontrollers.shop;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsActivity;
import com.obtania.obtania.classes.viewcontrollers.shop.viewholders.BundleDetailsViewHolder;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.core.utils.CoreColorUtils;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.ext.ObtaniaSetDataExtKt;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaBundle;
import com.obtania.obtania.models.realm.ObtaniaOdds;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.models.realm.ObtaniaSetOdds;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.badcallbacks.ObtaniaBundlePurchaseResultApiCallback;
import com.obtania.obtania.network.callbacks.ObtaniaApiCallback;
import com.obtania.obtania.network.callbacks.ObtaniaSetApiCallback;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ActiveBoostComponent;
import com.obtania.obtania.quiddcore.sources.ui.ThumbnailImageView;
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.DefaultBundlePurchaseButtonListener;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.SpaceItemDecoration;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils;
import com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer.ObtaniaCountDownTimerManager;
import com.obtania.obtania.ui.extensions.ViewExtensionsKt;
import com.obtania.obtania.ui.extensions.enums.ObtaniaProductTypeExtKt;

import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Implements DeselectItemsInterface by forwarding to the visible rows, and
 * UpdateObtaniaBundleInterface so a purchase result can push a new bundle through setBundle.
 */
public class BundleDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DeselectItemsInterface, ObtaniaBundlePurchaseResultApiCallback.UpdateObtaniaBundleInterface {

    /**
     * Held weakly so the adapter does not keep the fragment alive; get() can return null once the
     * fragment is gone, and that null is passed on to the header view holder.
     */
    @NonNull
    private final WeakReference<BundleDetailsFragment> bundleDetailsFragmentWeakReference;

    /**
     * Source of the item count, the view types and the odds items; created in the constructor
     * through the overridable getBundleDetailsSortedList factory.
     */
    private BundleDetailsSortedList bundleDetailsSortedList;
    /**
     * Bundle read by every row; null until setBundle. Rows of type 10 and 40 read it directly
     * rather than taking an item from the sorted list.
     */
    private ObtaniaBundle obtaniaBundle = null;

    /**
     * Null until onAttachedToRecyclerView; deselectAll and updateObtaniaBundleViewHolder do
     * nothing while it is null or its referent is cleared.
     */
    private WeakReference<RecyclerView> recyclerViewWeakReference;

    /**
     * Palette set by setColors; each value stays 0 until then and is read both when view holders
     * are created and when they are bound.
     */
    private int dimTextColor;
    private int highlightColor;
    private int backgroundColor;
    private int textColor;

    /**
     * Pending purchase update: while the flag is set, setBundle caps the incoming bundle's
     * countRemaining at updatedBundleCount, copies updatedBundleStatus, then clears the flag.
     */
    private boolean bundleUpdateReceivedBeforeBundleWasSet;
    private int updatedBundleCount;
    private Enums.BundleStatus updatedBundleStatus;
    /**
     * May wrap null, since the constructor accepts a null component; it is handed to the header
     * row when that row is created.
     */
    private final WeakReference<ActiveBoostComponent> activeRewardComponentWeakReference;
    /**
     * Tied to the RecyclerView in onAttachedToRecyclerView and released in
     * onDetachedFromRecyclerView.
     */
    private ObtaniaCountDownTimerManager countDownTimerManager = new ObtaniaCountDownTimerManager();


    // Protected for the older onboarding free bundle adapter, which extends it.
    protected BundleDetailsAdapter(@NonNull BundleDetailsFragment bundleDetailsFragment,
                         @Nullable ActiveBoostComponent activeBoostComponent) {
        // The factory runs inside the constructor, before any subclass field initialisers, so an
        // override must not depend on the subclass's own fields.
        this.bundleDetailsSortedList = getBundleDetailsSortedList();
        this.bundleDetailsFragmentWeakReference = new WeakReference<>(bundleDetailsFragment);
        this.activeRewardComponentWeakReference = new WeakReference<>(activeBoostComponent);
    }

    /**
     * Resolves the obtania for an odds row. A Realm hit is posted into the sorted list with a
     * change listener. With getFromNetwork false the lookup is marked attempted and stops;
     * otherwise the details are requested and the callback re-enters with false. Trace: on the
     * first bind nothing is found locally, so a request goes out. Its committed response lets the
     * second pass find the obtania and mark the attempt. A failed request also marks the attempt,
     * so later binds return early and the row keeps its loading text.
     */
    private void fetchObtaniaForObtaniaOdds(final ObtaniaOdds odds, boolean getFromNetwork) {
        if (odds == null) {
            return;
        }

        // Stops retrying once a lookup has already been attempted and still produced no obtania, so
        // rebinding a row does not start a new network request each time.
        if (odds.obtania == null && odds.attemptedFetchObtania) {
            return;
        }

        // The query runs on the default Realm on the calling thread; findFirst returns null when
        // no obtania with that identifier is stored.
        Realm realm = RealmManager.getDefaultRealm();
        final Obtania obtania = realm.where(Obtania.class).equalTo("identifier", odds.obtaniaId).findFirst();

        if (obtania != null) {
            // Posting defers the change to a later message on this thread's looper, so the sorted
            // list is not modified while RecyclerView is still binding the row that asked for it.
            new Handler().post(() -> {
                if (bundleDetailsSortedList != null) {
                    odds.obtania = obtania;
                    bundleDetailsSortedList.add(odds);
                    addChangeListener(odds);
                }
            });
        }

        if (!getFromNetwork) {
            odds.attemptedFetchObtania = true;
            return;
        }

        // The overridden callbacks call super first, so the response is committed before the Realm
        // lookup is repeated.
        NetworkHelper.GetObtaniaDetails(odds.obtaniaId, new ObtaniaApiCallback(null) {
            @Override
            public void fixAndCommitResults(ObtaniaResponse<Obtania> obtaniaResponse) {
                super.fixAndCommitResults(obtaniaResponse);
                // Re-runs the local Realm lookup with getFromNetwork false, so the obtania committed
                // by the response is picked up and no second request is made.
                BundleDetailsAdapter.this.fetchObtaniaForObtaniaOdds(odds, false);
            }

            @Override
            public void onFailResult() {
                super.onFailResult();
                // Marking the attempt after a failure stops later binds of this row from sending
                // the request again.
                odds.attemptedFetchObtania = true;
            }
        });
    }

    /**
     * Same flow as the obtania lookup, for a set odds row keyed by the odds id, except that a
     * Realm hit returns at once without marking the attempt or making a request.
     */
    private void fetchObtaniaSetForObtaniaSetOdds(final ObtaniaSetOdds odds, boolean getFromNetwork) {
        if (odds == null) {
            return;
        }

        if (odds.getObtaniaSet() == null && odds.getAttemptedFetchObtaniaSet()) {
            return;
        }

        Realm realm = RealmManager.getDefaultRealm();
        final ObtaniaSet obtaniaSet = realm.where(ObtaniaSet.class).equalTo("identifier", odds.getId()).findFirst();

        if (obtaniaSet != null) {
            new Handler().post(() -> {
                if (bundleDetailsSortedList != null) {
                    odds.setObtaniaSet(obtaniaSet);
                    bundleDetailsSortedList.add(odds);
                    addChangeListener(odds);
                }
            });
            return;
        }

        if (!getFromNetwork) {
            odds.setAttemptedFetchObtaniaSet(true);
            return;
        }

        NetworkHelper.GetObtaniaSetDetails(odds.getId(), new ObtaniaSetApiCallback() {
            @Override
            public void fixAndCommitResults(ObtaniaResponse<ObtaniaSet> obtaniaResponse) {
                super.fixAndCommitResults(obtaniaResponse);
                // Repeats the Realm lookup without the network flag, so the committed set is
                // either found and posted or the attempt is marked.
                BundleDetailsAdapter.this.fetchObtaniaSetForObtaniaSetOdds(odds, false);
            }

            @Override
            public void onFailResult() {
                super.onFailResult();
                odds.setAttemptedFetchObtaniaSet(true);
            }
        });
    }

    /**
     * Rebinds each header view holder that updateItems reports with the adapter's current bundle,
     * reusing the shop interface its purchase button already holds.
     */
    private void updateObtaniaBundleViewHolder() {
        RecyclerView recyclerView = recyclerViewWeakReference == null ? null : recyclerViewWeakReference.get();

        if (recyclerView != null) {
            ViewExtensionsKt.updateItems(recyclerView, (adapter, list) -> {
                for (RecyclerView.ViewHolder viewHolder : list) {
                    if (viewHolder instanceof BundleDetailsViewHolder) {
                        BundleDetailsViewHolder bundleDetailsViewHolder = (BundleDetailsViewHolder) viewHolder;
                        bundleDetailsViewHolder.onBind(
                                ((BundleDetailsAdapter) adapter).obtaniaBundle,
                                bundleDetailsViewHolder.getBuyBundlePurchaseButton().getObtaniaBundleShopInterface()
                        );
                    }
                }
            });
        }
    }

    /**
     * Listens for changes to the bundle's featured set. On a change, the set reference is replaced
     * with the changed object and 40, the view type bound as the featured set row, is handed to
     * the sorted list's add. Does nothing while the bundle has no set.
     */
    protected void addChangeListener(final ObtaniaBundle obtaniaBundle) {
        if (obtaniaBundle.obtaniaSet == null) {
            return;
        }

        obtaniaBundle.obtaniaSet.addChangeListener(element -> {
            if (bundleDetailsSortedList != null) {
                obtaniaBundle.obtaniaSet = (ObtaniaSet) element;
                bundleDetailsSortedList.add(40);
            }
        });
    }

    /**
     * Forwards to each view holder among the RecyclerView's current child views that implements
     * DeselectItemsInterface; rows that are not laid out are not reached.
     */
    @Override
    public void deselectAll() {
        if (recyclerViewWeakReference == null) {
            return;
        }

        RecyclerView recyclerView = recyclerViewWeakReference.get();
        if (recyclerView == null) {
            return;
        }

        final int size = recyclerView.getChildCount();
        RecyclerView.ViewHolder viewHolder;
        for (int i = 0; i < size; i++) {
            viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));

            if (viewHolder instanceof DeselectItemsInterface) {
                DeselectItemsInterface deselectItemsInterface = (DeselectItemsInterface) viewHolder;
                deselectItemsInterface.deselectAll();
            }
        }
    }

    /**
     * Overridable factory used by the constructor; each call returns a new list bound to this
     * adapter.
     */
    protected BundleDetailsSortedList getBundleDetailsSortedList() {
        return new BundleDetailsSortedList(this);
    }

    @Override
    public int getItemCount() {
        // Count and view types both come from the sorted list, so they stay in step with its
        // contents.
        return bundleDetailsSortedList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return bundleDetailsSortedList.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Spacing is derived from bottom_list_padding: the decoration is built with three times
        // that size, view type 30 gets the size above and below, and types 40, 50 and 80 get it
        // below. For example, a padding of 16 px gives 48 px to the constructor.
        final int size = ObtaniaApplication.getStaticContext().getResources().getDimensionPixelSize(R.dimen.bottom_list_padding);
        final SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(size * 3);

        spaceItemDecoration.setViewTopSpacing(30, size);
        spaceItemDecoration.setViewBottomSpacing(30, size);

        spaceItemDecoration.setViewBottomSpacing(40, size);
        spaceItemDecoration.setViewBottomSpacing(50, size);
        spaceItemDecoration.setViewBottomSpacing(80, size);
        recyclerView.addItemDecoration(spaceItemDecoration);

        // Stored weakly so the adapter holds no strong reference to the RecyclerView after it is
        // gone.
        recyclerViewWeakReference = new WeakReference<>(recyclerView);

        // The timer manager is tied to this view here and released in onDetachedFromRecyclerView.
        countDownTimerManager.attachToView(recyclerView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The view type decides both which view holder class the casts below expect and which
        // fields are filled, so onCreateViewHolder must create the matching holder for each type.
        final int viewType = getItemViewType(position);

        ObtaniaOddsViewHolder obtaniaOddsViewHolder;
        SubHeaderViewHolder subHeaderViewHolder;
        ObtaniaSetOddsViewHolder obtaniaSetOddsViewHolder;
        ObtaniaSet obtaniaSet;
        ObtaniaSetOdds obtaniaSetOdds;
        ObtaniaOdds obtaniaOdds;
        BundleDetailsViewHolder bundleDetailsViewHolder;

        // View types are the ones reported by BundleDetailsSortedList
        switch (viewType) {
            case 10:
                // The purchase listener is replaced on every bind. The holder is then bound and
                // recoloured with the adapter's palette; the fragment passed in may be null.
                bundleDetailsViewHolder = (BundleDetailsViewHolder) viewHolder;
                bundleDetailsViewHolder.getBuyBundlePurchaseButton().setBundlePurchaseButtonListener(new DefaultBundlePurchaseButtonListener());
                bundleDetailsViewHolder.onBind(obtaniaBundle, bundleDetailsFragmentWeakReference.get());

                bundleDetailsViewHolder.setTextColor(textColor);
                bundleDetailsViewHolder.setDimTextColor(dimTextColor);
                bundleDetailsViewHolder.setHighLightColor(highlightColor);
                bundleDetailsViewHolder.setBackgroundColor(backgroundColor);
                break;
            // The separator row takes the highlight colour.
            case 70:
                ((FeatureSetSeparatorViewHolder) viewHolder).separatorView.setBackgroundColor(highlightColor);
                break;
            case 30:
            case 50:
                // Types 30 and 50 share one subheader. Type 30 shows the featured set title, and
                // type 50 hides it with INVISIBLE, so the row keeps its height.
                subHeaderViewHolder = (SubHeaderViewHolder) viewHolder;
                subHeaderViewHolder.updateColors(textColor);

                if (viewType == 30) {
                    subHeaderViewHolder.descriptionTextView.setText(ResourceManager.getResourceString(R.string.Set_Odds_underlined));
                    subHeaderViewHolder.titleTextView.setText(R.string.Featured_Set);
                    subHeaderViewHolder.titleTextView.setVisibility(View.VISIBLE);
                } else {
                    subHeaderViewHolder.descriptionTextView.setText(ResourceManager.getResourceString(R.string.Item_Odds_underlined));
                    subHeaderViewHolder.titleTextView.setVisibility(View.INVISIBLE);
                }
                break;

            // The header row is recoloured with the current text and background colours.
            case 20:
                ((HeaderViewHolder) viewHolder).updateColors(textColor, backgroundColor);
                break;
            // Subheader for other sets: a visible title plus the set odds text.
            case 80:
                subHeaderViewHolder = (SubHeaderViewHolder) viewHolder;
                subHeaderViewHolder.updateColors(textColor);
                subHeaderViewHolder.titleTextView.setVisibility(View.VISIBLE);
                subHeaderViewHolder.titleTextView.setText(R.string.Other_Sets);
                subHeaderViewHolder.descriptionTextView.setText(ResourceManager.getResourceString(R.string.Set_Odds_underlined));
                break;
            // Featured set row, filled from the bundle's own obtaniaSet rather than from a list
            // item. No lookup starts here, so the placeholder stays until setBundleObtaniaSet
            // supplies the set.
            case 40:
                obtaniaSetOddsViewHolder = (ObtaniaSetOddsViewHolder) viewHolder;
                // A click opens set details using the bundle's obtaniaSetIdentifier.
                obtaniaSetOddsViewHolder.itemView.setOnClickListener(v -> ObtaniaSetDetailsActivity.Companion.StartMe(v.getContext(), obtaniaBundle.obtaniaSetIdentifier));
                obtaniaSetOddsViewHolder.updateTextColor(textColor);

                obtaniaSet = obtaniaBundle.obtaniaSet;

                if (obtaniaSet != null) {
                    ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(
                            obtaniaSetOddsViewHolder.thumbnailImageView,
                            UrlHelper.ImageCategory.Set,
                            obtaniaSet.getImageNameThumbnail(),
                            ImageSizesUtils.GetDefaultObtaniaThumbnailWidth()
                    );
                    // Completion fraction; for example, 3 of 12 owned gives 0.25.
                    float percent = (float) obtaniaSet.getCountQuiddsOwned() / obtaniaSet.getCountQuidds();
                    obtaniaSetOddsViewHolder.thumbnailImageView.setPercentComplete(percent);
                    obtaniaSetOddsViewHolder.thumbnailImageView.setBorderColor(highlightColor);
                    obtaniaSetOddsViewHolder.titleTextView.setText(obtaniaSet.getTitle());

                    String obtaniaTypeText = ObtaniaProductTypeExtKt.getTitle(ObtaniaSetDataExtKt.getProductType(obtaniaSet), obtaniaSet.getCountQuidds());

                    String countText = obtaniaSetOddsViewHolder.itemView.getContext().getString(
                            R.string.count_quidds_owned,
                            obtaniaSet.getCountQuiddsOwned(), obtaniaSet.getCountQuidds(),
                            obtaniaTypeText
                    );

                    obtaniaSetOddsViewHolder.countTextView.setText(countText);

                    // The edition line shows only for a sold out bundle; otherwise it is set to
                    // GONE, so no text from a recycled row remains.
                    if (obtaniaBundle.status == Enums.BundleStatus.SoldOut) {
                        String editionString = ResourceManager.getResourceString(R.string.string_Edition_sold_out, ObtaniaStringUtils.ordinalString(obtaniaSet.getEdition()));
                        obtaniaSetOddsViewHolder.editionTextView.setVisibility(View.VISIBLE);
                        obtaniaSetOddsViewHolder.editionTextView.setText(editionString);
                    } else {
                        obtaniaSetOddsViewHolder.editionTextView.setVisibility(View.GONE);
                    }

                    // The thumbnail shows the set's position in the channel until at least one
                    // item is owned; otherwise -1 is passed.
                    obtaniaSetOddsViewHolder.thumbnailImageView.setMode(0);
                    if (obtaniaSet.getCountQuiddsOwned() == 0) {
                        obtaniaSetOddsViewHolder.thumbnailImageView.setNumber(obtaniaSet.getPositionInChannel());
                    } else {
                        obtaniaSetOddsViewHolder.thumbnailImageView.setNumber(-1);
                    }
                } else {
                    // Placeholder for a missing set; it resets each field that a recycled row
                    // might still carry.
                    obtaniaSetOddsViewHolder.titleTextView.setText("-----");
                    obtaniaSetOddsViewHolder.countTextView.setText(R.string.Loading);
                    obtaniaSetOddsViewHolder.editionTextView.setVisibility(View.GONE);
                    obtaniaSetOddsViewHolder.thumbnailImageView.setImageDrawable(null);
                    obtaniaSetOddsViewHolder.thumbnailImageView.setPercentComplete(0f);
                    obtaniaSetOddsViewHolder.thumbnailImageView.setBorderColor(Color.WHITE);
                    obtaniaSetOddsViewHolder.thumbnailImageView.setNumber(-1);
                }
                // The odds are formatted to two decimals in the default locale and a percent sign
                // is appended. For example, 12.5 becomes 12.50%, or 12,50% where the locale uses a
                // decimal comma.
                obtaniaSetOddsViewHolder.chanceTextView.setText(String.format(
                        "%s%%",
                        String.format(Locale.getDefault(), "%.2f", obtaniaBundle.getFeatureSetOdds())
                ));
                break;
            // Other set odds row, whose odds item is read from the sorted list at this position.
            case 90:
                obtaniaSetOddsViewHolder = (ObtaniaSetOddsViewHolder) viewHolder;
                obtaniaSetOdds = (ObtaniaSetOdds) bundleDetailsSortedList.get(position);
                obtaniaSet = obtaniaSetOdds.getObtaniaSet();

                obtaniaSetOddsViewHolder.updateTextColor(textColor);
                obtaniaSetOddsViewHolder.titleTextView.setText(obtaniaSetOdds.getTitle());
                // Double.toString is used with no rounding, so 2.5 shows as 2.5%.
                obtaniaSetOddsViewHolder.chanceTextView.setText(String.format(
                        "%s%%",
                        Double.toString(obtaniaSetOdds.getOdds())
                ));

                obtaniaSetOddsViewHolder.itemView.setOnClickListener(v -> ObtaniaSetDetailsActivity.Companion.StartMe(v.getContext(), obtaniaSetOdds.getId()));

                // With the set loaded, the row is filled like the featured set row. Without it,
                // the thumbnail is cleared and a Realm then network lookup starts, which posts the
                // row back into the list once the set is found.
                if (obtaniaSetOdds.getObtaniaSet() != null) {
                    ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(
                            obtaniaSetOddsViewHolder.thumbnailImageView,
                            UrlHelper.ImageCategory.Set,
                            obtaniaSet.getImageNameThumbnail(),
                            ImageSizesUtils.GetDefaultObtaniaThumbnailWidth()
                    );

                    float percent = (float) obtaniaSet.getCountQuiddsOwned() / obtaniaSet.getCountQuidds();
                    obtaniaSetOddsViewHolder.thumbnailImageView.setPercentComplete(percent);
                    obtaniaSetOddsViewHolder.thumbnailImageView.setBorderColor(highlightColor);

                    String type = ObtaniaProductTypeExtKt.getTitle(ObtaniaSetDataExtKt.getProductType(obtaniaSet), obtaniaSet.getCountQuidds());
                    String countText = obtaniaSetOddsViewHolder.itemView.getContext().getString(
                            R.string.count_quidds_owned,
                            obtaniaSet.getCountQuiddsOwned(), obtaniaSet.getCountQuidds(), type
                    );

                    obtaniaSetOddsViewHolder.countTextView.setText(countText);
                    obtaniaSetOddsViewHolder.thumbnailImageView.setMode(0);
                    if (obtaniaSet.getCountQuiddsOwned() == 0) {
                        obtaniaSetOddsViewHolder.thumbnailImageView.setNumber(obtaniaSet.getPositionInChannel());
                    } else {
                        obtaniaSetOddsViewHolder.thumbnailImageView.setNumber(-1);
                    }
                } else {
                    obtaniaSetOddsViewHolder.thumbnailImageView.setImageDrawable(null);
                    obtaniaSetOddsViewHolder.thumbnailImageView.setPercentComplete(0);
                    obtaniaSetOddsViewHolder.thumbnailImageView.setBorderColor(Color.WHITE);
                    fetchObtaniaSetForObtaniaSetOdds(obtaniaSetOdds, true);
                    obtaniaSetOddsViewHolder.thumbnailImageView.setNumber(-1);
                }
                break;
            default:
                // Every view type not listed above is treated as a obtania odds row, so new types
                // must be added to both switches.
                obtaniaOddsViewHolder = (ObtaniaOddsViewHolder) viewHolder;
                // The holder gets this adapter so it can start a lookup when the obtania is
                // missing.
                obtaniaOdds = (ObtaniaOdds) bundleDetailsSortedList.get(position);
                obtaniaOddsViewHolder.onBind(obtaniaBundle, obtaniaOdds, this);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            // The view is tagged with its type under tag_viewtype. The header holder is built with
            // the fragment and the boost component, either of which may be null, and with
            // description splitting, the total count and the detail-page link all turned off.
            case 10:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row_bundle_details, viewGroup, false);
                view.setTag(R.id.tag_viewtype, 10);
                BundleDetailsViewHolder bundleDetailsViewHolder = new BundleDetailsViewHolder(
                        view,
                        bundleDetailsFragmentWeakReference.get(),
                        activeRewardComponentWeakReference.get()
                );
                bundleDetailsViewHolder.setSeparateDescriptionFromExtraInfo(false);
                bundleDetailsViewHolder.setShowTotalAvailableInDescription(false);
                bundleDetailsViewHolder.setLinkToBundleDetailPage(false);
                return bundleDetailsViewHolder;
            case 20:
                // The odds header uses the day header layout, with the ODDS string and the current
                // colours.
                View obtaniaOddsSeparatorView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row_chat_message_day_header, viewGroup, false);
                return new HeaderViewHolder(
                        obtaniaOddsSeparatorView,
                        viewGroup.getContext().getResources().getString(R.string.ODDS),
                        textColor,
                        backgroundColor
                );
            // The three subheader types share one layout; their text is set at bind time.
            case 30:
            case 50:
            case 80:
                View subheaderView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row_bundle_detail_subheader, viewGroup, false);
                return new SubHeaderViewHolder(subheaderView, textColor);
            // Featured and other set odds rows share the set odds layout.
            case 90:
            case 40:
                View obtaniaSetOddsView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row_quiddset_odds, viewGroup, false);
                return new ObtaniaSetOddsViewHolder(obtaniaSetOddsView, textColor);
            case 70:
                View featureSetSeparatorView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row_feature_set_separater, viewGroup, false);
                return new FeatureSetSeparatorViewHolder(featureSetSeparatorView);
            // Any other type becomes an obtania odds row, which matches the default branch of
            // onBindViewHolder.
            default:
                View obtaniaOddsView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row_obtania_odds, viewGroup, false);
                return new ObtaniaOddsViewHolder(obtaniaOddsView, textColor);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The timer is released first. Then the Realm listeners are removed from the bundle's set,
        // from each odds row's obtania and from each set odds row's set. removeAllChangeListeners
        // drops every listener on those objects, not only the ones this adapter added. Nothing is
        // removed when no bundle was set.
        countDownTimerManager.detachFromView();
        super.onDetachedFromRecyclerView(recyclerView);

        if (obtaniaBundle == null) {
            return;
        }

        if (obtaniaBundle.obtaniaSet != null) {
            obtaniaBundle.obtaniaSet.removeAllChangeListeners();
        }

        if (obtaniaBundle.obtaniaOdds != null) {
            for (ObtaniaOdds tempObtaniaOdds : obtaniaBundle.obtaniaOdds) {
                if (tempObtaniaOdds.obtania != null) {
                    tempObtaniaOdds.obtania.removeAllChangeListeners();
                }
            }
        }

        if (obtaniaBundle.obtaniaSetOdds != null) {
            for (ObtaniaSetOdds tempObtaniaSetOdds : obtaniaBundle.obtaniaSetOdds) {
                if (tempObtaniaSetOdds.getObtaniaSet() != null) {
                    tempObtaniaSetOdds.getObtaniaSet().removeAllChangeListeners();
                }
            }
        }
    }

    /**
     * Stores the bundle, applies it to itself through updateFromBuyBundleCall, then applies any
     * pending update. Trace: a countRemaining of 10 with an updatedBundleCount of 7 becomes 7 and
     * takes updatedBundleStatus, while 5 against 7 is left alone. The sorted list is then rebuilt
     * from the bundle, the visible header is rebound and all rows are refreshed. A null bundle is
     * passed to the sorted list as it is and skips the header rebind.
     */
    public void setBundle(ObtaniaBundle obtaniaBundle) {
        boolean bundleIsNull = obtaniaBundle == null;
        this.obtaniaBundle = obtaniaBundle;

        if (!bundleIsNull) {
            this.obtaniaBundle.updateFromBuyBundleCall(obtaniaBundle);
        }

        if (bundleUpdateReceivedBeforeBundleWasSet) {
            if (this.obtaniaBundle.countRemaining > updatedBundleCount) {
                this.obtaniaBundle.countRemaining = updatedBundleCount;
                this.obtaniaBundle.status = updatedBundleStatus;
            }

            bundleUpdateReceivedBeforeBundleWasSet = false;
        }

        bundleDetailsSortedList.setBundle(this.obtaniaBundle);

        if (!bundleIsNull) {
            updateObtaniaBundleViewHolder();
        }

        notifyDataSetChanged();
    }

    /**
     * Requires a bundle already set through setBundle. Refreshes all rows, then registers the
     * featured set's change listener; a null set skips the listener.
     */
    public void setBundleObtaniaSet(ObtaniaSet obtaniaSet) {
        obtaniaBundle.obtaniaSet = obtaniaSet;
        notifyDataSetChanged();
        addChangeListener(obtaniaBundle);
    }

    /**
     * The parameter order differs from the field order, with the background first and the
     * highlight last. All rows are rebound so that bind-time colouring picks up the new palette.
     */
    public void setColors(int backgroundColor, int textColor, int dimTextColor, int highlightColor) {
        this.highlightColor = highlightColor;
        this.textColor = textColor;
        this.dimTextColor = dimTextColor;
        this.backgroundColor = backgroundColor;

        notifyDataSetChanged();
    }

    /**
     * Entry point for a purchase result; it goes through setBundle, so the pending update and the
     * header rebind are handled the same way.
     */
    @Override
    public void updateBundle(ObtaniaBundle obtaniaBundle) {
        setBundle(obtaniaBundle);
    }

    /**
     * Does nothing while the odds row has no obtania loaded.
     */
    protected void addChangeListener(final ObtaniaOdds obtaniaOdds) {
        if (obtaniaOdds.obtania == null) {
            return;
        }
        // A change to the obtania re-adds its odds row so the sorted list can refresh its owned
        // count.
        obtaniaOdds.obtania.addChangeListener(element -> {
            if (bundleDetailsSortedList != null) {
                obtaniaOdds.obtania = (Obtania) element;
                bundleDetailsSortedList.add(obtaniaOdds);
            }
        });
    }

    /**
     * Set odds counterpart: on a change to the set, the odds row takes the changed object and is
     * re-added to the sorted list.
     */
    protected void addChangeListener(ObtaniaSetOdds obtaniaSetOdds) {
        if (obtaniaSetOdds.getObtaniaSet() == null) {
            return;
        }

        obtaniaSetOdds.getObtaniaSet().addChangeListener(element -> {
            if (bundleDetailsSortedList != null) {
                obtaniaSetOdds.setObtaniaSet((ObtaniaSet) element);
                bundleDetailsSortedList.add(obtaniaSetOdds);
            }
        });
    }

    /**
     * Static entry point so the static view holder can start a obtania lookup through its adapter.
     */
    static void fetchObtaniaForOddsStatic(BundleDetailsAdapter adapter, ObtaniaOdds odds, boolean getFromNetwork) {
        // Delegates to the private lookup, so a call here follows the same attempted-flag rules.
        adapter.fetchObtaniaForObtaniaOdds(odds, getFromNetwork);
    }

    /**
     * Counterpart of fetchObtaniaForOddsStatic for set odds rows.
     */
    static void fetchObtaniaSetForOddsStatic(BundleDetailsAdapter adapter, ObtaniaSetOdds odds, boolean getFromNetwork) {
        adapter.fetchObtaniaSetForObtaniaSetOdds(odds, getFromNetwork);
    }

    /**
     * Row for one obtania's odds: the chance, the position and title, and either the owned count
     * or the Need text.
     */
    private static class ObtaniaOddsViewHolder extends RecyclerView.ViewHolder {
        TextView countTextView;
        TextView chanceTextView;
        public TextView titleTextView;

        /**
         * Colour captured when the holder was created and applied again on each bind.
         */
        int textColor;

        ObtaniaOddsViewHolder(@NonNull View itemView, int textColor) {
            super(itemView);

            countTextView = itemView.findViewById(R.id.count_textview);
            titleTextView = itemView.findViewById(R.id.title_textview);
            chanceTextView = itemView.findViewById(R.id.chance_textview);


            this.textColor = textColor;
            updateTextColors(textColor);
        }

        /**
         * Because && binds tighter than ||, the sold out test reads as the bundle being present
         * and sold out, or this odds being zero; a null bundle still falls through to isZero.
         */
        void onBind(ObtaniaBundle obtaniaBundle, ObtaniaOdds obtaniaOdds, BundleDetailsAdapter adapter) {
            // Sold out is shown when the whole bundle is sold out or this obtania's odds are zero.
            if (obtaniaBundle != null && obtaniaBundle.status == Enums.BundleStatus.SoldOut || obtaniaOdds.isZero()) {
                chanceTextView.setText(R.string.obtania_status_sold_out);
            } else {
                // Raw Double.toString of the odds; for example, 0.75 shows as 0.75%.
                chanceTextView.setText(String.format(
                        "%s%%",
                        Double.toString(obtaniaOdds.odds)
                ));
            }
            // Title is the obtania's position in the set followed by its title, for example "7.
            // Name".
            titleTextView.setText(String.format("%s. %s", ObtaniaApplication.integerNumberFormat.format(obtaniaOdds.obtaniaPositionInSet), obtaniaOdds.obtaniaTitle));

            updateTextColors(textColor);

            // A zero owned count shows the Need string; any other count shows in brackets, so 3
            // gives (3). A missing obtania shows the loading text and starts a Realm then network
            // lookup through the adapter.
            if (obtaniaOdds.obtania != null) {
                int countOwned = obtaniaOdds.obtania.getCountPrintsOwned();
                countTextView.setText(
                        countOwned == 0 ?
                                ResourceManager.getResourceString(R.string.Need) :
                                "(" + ObtaniaApplication.integerNumberFormat.format(countOwned) + ")"
                );
            } else {
                countTextView.setText(R.string.loading_indicator_text);
                fetchObtaniaForOddsStatic(adapter, obtaniaOdds, true);
            }
        }

        /**
         * The title and chance use the full colour; the count uses the same colour with its alpha
         * set to 153.
         */
        void updateTextColors(int textColor) {
            titleTextView.setTextColor(textColor);
            countTextView.setTextColor(CoreColorUtils.setColorAlpha(153, textColor));
            chanceTextView.setTextColor(textColor);
        }
    }

    /**
     * Row for one set's odds, used by both the featured set type and the other set type.
     */
    private static class ObtaniaSetOddsViewHolder extends RecyclerView.ViewHolder {
        ThumbnailImageView thumbnailImageView;
        public TextView titleTextView;
        TextView countTextView;
        TextView chanceTextView;
        TextView editionTextView;

        ObtaniaSetOddsViewHolder(@NonNull View itemView, int textColor) {
            super(itemView);

            thumbnailImageView = itemView.findViewById(R.id.thumbnail_imageview);
            titleTextView = itemView.findViewById(R.id.title_textview);
            countTextView = itemView.findViewById(R.id.count_textview);
            chanceTextView = itemView.findViewById(R.id.chance_textview);
            editionTextView = itemView.findViewById(R.id.edition_textview);

            updateTextColor(textColor);
        }

        /**
         * The count and edition are dimmed to alpha 153; the title, the chance and the thumbnail's
         * text use the full colour.
         */
        void updateTextColor(int textColor) {
            int dimTextColor = CoreColorUtils.setColorAlpha(153, textColor);
            titleTextView.setTextColor(textColor);
            countTextView.setTextColor(dimTextColor);
            editionTextView.setTextColor(dimTextColor);
            chanceTextView.setTextColor(textColor);
            thumbnailImageView.setTextColor(textColor);
        }
    }

    /**
     * Plain separator row; its colour is set at bind time.
     */
    public static class FeatureSetSeparatorViewHolder extends RecyclerView.ViewHolder {
        View separatorView;

        FeatureSetSeparatorViewHolder(@NonNull View itemView) {
            super(itemView);

            separatorView = itemView.findViewById(R.id.separator);
        }
    }

    /**
     * Shared by the featured set, item odds and other sets subheaders.
     */
    private static class SubHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTextView;
        public TextView descriptionTextView;

        SubHeaderViewHolder(@NonNull View itemView, int textColor) {
            super(itemView);

            titleTextView = itemView.findViewById(R.id.title_textview);
            descriptionTextView = itemView.findViewById(R.id.description_textview);

            // OR-ing in the underline flag keeps any paint flags the layout already set.
            descriptionTextView.setPaintFlags(descriptionTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            updateColors(textColor);
        }

        void updateColors(int textColor) {
            int dimTextColor = CoreColorUtils.setColorAlpha(153, textColor);
            titleTextView.setTextColor(textColor);
            descriptionTextView.setTextColor(dimTextColor);
        }
    }

    /**
     * Section header whose inflated root view is itself the title.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;

        HeaderViewHolder(@NonNull View headerTextView, String title, int textColor, int backgroundColor) {
            super(headerTextView);

            // The cast requires the root of the inflated layout to be a TextView.
            titleTextView = (TextView) headerTextView;
            titleTextView.setText(title);
            updateColors(textColor, backgroundColor);
        }

        void updateColors(int textColor, int backgroundColor) {
            titleTextView.setTextColor(textColor);
            // Draws an overlay with an alpha of 8, white on dark backgrounds and black on light
            // ones, so the header stands slightly apart from the list.
            if (CoreColorUtils.isColorDark(backgroundColor)) {
                itemView.setBackgroundColor(Color.argb(8, 255, 255, 255));
            } else {
                itemView.setBackgroundColor(Color.argb(8, 0, 0, 0));
            }
        }
    }
}
