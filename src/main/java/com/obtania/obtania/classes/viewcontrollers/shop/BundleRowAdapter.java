/*
 * Feeds a RecyclerView of shop bundle rows from a bundle list the adapter holds itself, and
 * records each holder it creates weakly so it can later deselect buy buttons or push a refreshed
 * bundle into the rows. Binding a row loads its thumbnail, hides the countdown text and runs
 * bindBuyButton. That wires the buy button and, for bundles that are unpublished, have no status
 * or are Available, calls back through a HolderBinder into the holder's updateCountdown.
 * updateCountdown then shows a countdown to publication, a countdown to expiration, a
 * remaining-count line, or nothing. Colors are fixed at construction and passed to each holder as
 * it is created.
 */
package com.obtania.obtania.classes.viewcontrollers.shop;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.core.utils.CoreColorUtils;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.realm.ObtaniaBundle;
import com.obtania.obtania.network.badcallbacks.ObtaniaBundlePurchaseResultApiCallback;
import com.obtania.obtania.quiddcore.OnAnimationEndListener;
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView;
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.BundlePurchaseButton;
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.ObtaniaBundleShopInterface;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils;
import com.obtania.obtania.quiddcore.sources.utils.countdowntimer.CountDownTimerClient;
import com.obtania.obtania.quiddcore.sources.utils.countdowntimer.CountDownTimerGroup;
import com.obtania.obtania.ui.extensions.enums.ObtaniaProductTypeExtKt;

import countdown.CountDownOnTriggerSingleton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Rows come from items rather than the ListAdapter's submitted list, because getItemCount and
 * onBindViewHolder both read items.
 */
public class BundleRowAdapter extends ListAdapter<ObtaniaBundle, RecyclerView.ViewHolder>
        implements DeselectItemsInterface,
        ObtaniaBundlePurchaseResultApiCallback.UpdateObtaniaBundleInterface {

    /**
     * The shop's bundles; the caller's list instance is kept (setItems), so rows follow changes
     * the caller makes to it.
     */
    private ArrayList<ObtaniaBundle> items = new ArrayList<>();
    private int textColor;
    /**
     * Set only by the public constructor; protected-constructor subclasses keep 0 unless they
     * assign it.
     */
    private int dimTextColor;
    private int highlightColor;
    private int backgroundColor;
    /**
     * Holders created by this adapter, held weakly, so deselectAll and updateBundle reach the rows
     * on screen.
     */
    private final Set<ObtaniaBundleBaseViewHolder> holders = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * The shop page showing the rows, handed to each row's buy button; held weakly so the rows do
     * not keep the page alive.
     */
    private WeakReference<ObtaniaBundleShopInterface> shopFragmentWeakReference = new WeakReference<>(null);

    /**
     * Passes no diff callback; this adapter reports its changes itself through notify calls.
     */
    protected BundleRowAdapter() {
        super((DiffUtil.ItemCallback<ObtaniaBundle>) null);
    }

    /**
     * Shop rows in the page's colors; the dim text is the text color at half alpha.
     */
    public BundleRowAdapter(@ColorInt int textColor, @ColorInt int highlightColor, @ColorInt int backgroundColor) {
        this();
        this.textColor = textColor;
        this.highlightColor = highlightColor;
        this.backgroundColor = backgroundColor;
        // Alpha 128 of 255 is about half opacity, e.g. opaque black 0xFF000000 becomes 0x80000000.
        this.dimTextColor = ColorUtils.setAlphaComponent(textColor, 128);
    }

    /**
     * Redraws every row because the new list may differ anywhere; addItems later appends to this
     * same list instance.
     */
    public void setItems(@NonNull ArrayList<ObtaniaBundle> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of bundles after the rows shown.
     */
    public void addItems(@NonNull List<ObtaniaBundle> newItems) {
        // The start is read before addAll so the inserted range begins at the old end, e.g. 10
        // rows plus 5 new gives positions 10 to 14.
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    /**
     * The shop page the rows belong to; rows created after this hand it to their buy buttons.
     */
    public void setShopFragment(@Nullable ObtaniaBundleShopInterface shopFragment) {
        // Holders already created keep the page they were given in their own weak reference.
        shopFragmentWeakReference = new WeakReference<>(shopFragment);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.obtania_bundle_row, parent, false);
        // An anonymous subclass is needed because the holder class is abstract; it receives the
        // page as referenced right now, which may be null.
        ObtaniaBundleBaseViewHolder holder = new ObtaniaBundleBaseViewHolder(view, textColor, dimTextColor, highlightColor, backgroundColor, shopFragmentWeakReference.get()) { };
        // The set holds holders weakly, so holders no longer referenced elsewhere can drop out of
        // it.
        holders.add(holder);
        return holder;
    }

    /**
     * Binds with no timer group; the two-argument bind takes the image ratio from the bundle's
     * product type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ObtaniaBundleBaseViewHolder) holder).bind(items.get(position), null);
    }

    /**
     * Clears the selected state of every row's buy button.
     */
    @Override
    public void deselectAll() {
        // Works on the created holders, not on the list, so no rebind is needed to clear the
        // selection.
        for (ObtaniaBundleBaseViewHolder holder : holders) {
            holder.bundlePurchaseButton.deselect();
        }
    }

    /**
     * Binds every row again, e.g. after the page resumes so countdowns and statuses are current.
     */
    public void rebindViewHolders() {
        notifyDataSetChanged();
    }

    /**
     * Puts a refreshed bundle in place of the one with the same identifier and lets the rows that
     * show it update their count and buy button.
     */
    @Override
    public void updateBundle(ObtaniaBundle updatedBundle) {
        // A null update is ignored.
        if (updatedBundle == null) {
            return;
        }
        // Every entry with the matching identifier is replaced, so duplicate entries all receive
        // the new object.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).identifier == updatedBundle.identifier) {
                items.set(i, updatedBundle);
            }
        }
        // Each holder that has been bound at least once is offered the bundle; the holder's
        // updateBundle skips rows showing a different identifier.
        for (ObtaniaBundleBaseViewHolder holder : holders) {
            if (holder.currentItem != null) {
                holder.updateBundle(updatedBundle);
            }
        }
    }

    /**
     * Binds the button to the bundle first, then decides whether the row gets a countdown. Any
     * status other than the two cases below starts no countdown. countDownBinder may be null, as
     * from the holder's updateBundle, and then no countdown is started.
     */
    static void bindBuyButton(@NonNull ObtaniaBundle obtaniaBundle,
                              @NonNull BundlePurchaseButton buyButton,
                              @NonNull Drawable buyButtonBackgroundDrawable,
                              @Nullable ObtaniaBundleShopInterface obtaniaBundleShopInterface,
                              @Nullable CountDownBinder countDownBinder) {
        buyButton.bindObtaniaBundle(obtaniaBundle, null, buyButtonBackgroundDrawable, obtaniaBundleShopInterface);

        // Unpublished or status-less bundles return here, so the Available branch never resets
        // their background.
        if(obtaniaBundle.getPublishedTimeStamp() > System.currentTimeMillis() || obtaniaBundle.status == null) {
            if(countDownBinder != null) {
                countDownBinder.bind();
            }
            return;
        }

        // Available bundles get the layout's original background back as their unselected
        // background.
        if(obtaniaBundle.status == Enums.BundleStatus.Available) {
            buyButton.setUnselectedBackgroundDrawable(buyButtonBackgroundDrawable);

            if(countDownBinder != null) {
                countDownBinder.bind();
            }
        }
    }

    /**
     * Holds one row's views and the bundle it shows; currentItem stays null until the first bind,
     * which is why the adapter checks it before calling updateBundle.
     */
    public abstract static class ObtaniaBundleBaseViewHolder extends RecyclerView.ViewHolder {
        public SelfSizingImageView thumbnailImageView;
        public BundlePurchaseButton bundlePurchaseButton;
        public ObtaniaBundle currentItem;
        TextView countDownTextView;

        Drawable buyButtonBackgroundDrawable;

        /**
         * Created on the first countdown and reused on later binds, when it is pointed at this
         * row's view and the new end time.
         */
        CountDownTimerClient countDownTimerClient;
        protected int textColor;
        int dimTextColor;
        protected int highlightColor;
        private final WeakReference<ObtaniaBundleShopInterface> obtaniaBundleShopInterfaceWeakReference;

        public ObtaniaBundleBaseViewHolder(@NonNull View view,
                                         @ColorInt int textColor,
                                         @ColorInt int dimTextColor,
                                         @ColorInt int highlightTextColor,
                                         @ColorInt int accentColor,
                                         @Nullable ObtaniaBundleShopInterface obtaniaBundleShopInterface) {
            super(view);

            obtaniaBundleShopInterfaceWeakReference = new WeakReference<>(obtaniaBundleShopInterface);
            thumbnailImageView = view.findViewById(R.id.bundle_cover_imageview);
            bundlePurchaseButton = view.findViewById(R.id.buy_bundlepurchasebutton);
            // The layout's own background is kept so bindBuyButton can restore it for Available
            // bundles.
            buyButtonBackgroundDrawable = bundlePurchaseButton.getBackground();
            countDownTextView = view.findViewById(R.id.count_down_textview);
            // Must come after countDownTextView is found, since updateTextColors sets its color.
            updateTextColors(textColor, dimTextColor, highlightTextColor, accentColor);
        }

        /**
         * currentItem is set first because getBundleImageFilename reads it for the thumbnail.
         */
        public void bind(@NonNull ObtaniaBundle obtaniaBundle, CountDownTimerGroup group, float bundleRatio) {
            currentItem = obtaniaBundle;

            itemView.getContext();
            if(thumbnailImageView != null) {
                thumbnailImageView.setRatio(bundleRatio);
                ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(thumbnailImageView,
                        UrlHelper.ImageCategory.Bundle,
                        getBundleImageFilename(),
                        ImageSizesUtils.GetDefaultObtaniaThumbnailWidth());
            }

            // Hidden before every bind so a reused holder does not keep another bundle's text;
            // only the countdown path can show it again.
            countDownTextView.setVisibility(View.GONE);
            bindBuyButton(obtaniaBundle,
                    bundlePurchaseButton,
                    buyButtonBackgroundDrawable,
                    obtaniaBundleShopInterfaceWeakReference.get(),
                    new HolderBinder(this, group));
        }

        public void bind(@NonNull ObtaniaBundle obtaniaBundle, CountDownTimerGroup group) {
            bind(obtaniaBundle, group, ObtaniaProductTypeExtKt.getDefaultRatioOfHeightToWidth(obtaniaBundle.getProductType()));
        }

        public String getBundleImageFilename() {
            return currentItem.imageNameThumbnail;
        }

        // Shows the time until publication, the time until expiration, or the remaining bundle count.
        private void updateCountdown(CountDownTimerGroup group) {
            // elapseTime is the milliseconds still to wait, e.g. publication at 1,000,000 with now
            // 940,000 gives 60,000; with a null status and a past publication time it is zero or
            // negative.
            if (currentItem.getPublishedTimeStamp() > System.currentTimeMillis() || currentItem.status == null) {
                long elapseTime = currentItem.getPublishedTimeStamp() - System.currentTimeMillis();

                if(countDownTimerClient == null) {
                    // A reused client is pointed at this row's view and new end time, since a
                    // recycled holder may be showing a different bundle.
                    countDownTimerClient = new CountDownTimerClient(countDownTextView, currentItem.getPublishedTimeStamp());
                } else {
                    countDownTimerClient.updateViewReference(countDownTextView);
                    countDownTimerClient.setExpirationTime(currentItem.getPublishedTimeStamp());
                }

                BundleCountdownViewFormatter viewFormatter = new BundleCountdownViewFormatter(countDownTimerClient);
                countDownTimerClient.setCountDownViewFormatter(viewFormatter);
                countDownTimerClient.addTrigger(0, CountDownOnTriggerSingleton.INSTANCE);
                countDownTextView.setVisibility(View.VISIBLE);
                viewFormatter.format(countDownTextView, elapseTime);
                return;
            }

            // Like the publish branch, this passes an absolute time to the client and formats the
            // first frame with the elapse time.
            if (currentItem.expirationDate != null && !currentItem.isExpired()) {
              if(countDownTimerClient == null) {
                countDownTimerClient = new CountDownTimerClient(countDownTextView, currentItem.expirationDate.getTime());
              } else {
                countDownTimerClient.updateViewReference(countDownTextView);
                countDownTimerClient.setExpirationTime(currentItem.expirationDate.getTime());
              }

              BundleCountdownViewFormatter viewFormatter = new BundleCountdownViewFormatter(countDownTimerClient);
              countDownTimerClient.setCountDownViewFormatter(viewFormatter);
              countDownTimerClient.addTrigger(0, CountDownOnTriggerSingleton.INSTANCE);
              countDownTextView.setVisibility(View.VISIBLE);
              viewFormatter.format(countDownTextView, currentItem.expirationDate.getElapseTime());
            } else if (currentItem.countTotalBundles > 0 && !currentItem.isExpired()) {
                if(countDownTimerClient != null) {
                    countDownTimerClient.clearTriggers();
                    countDownTimerClient.updateViewReference(null);
                }

                String count = ObtaniaApplication.integerNumberFormat.format(currentItem.countRemaining);
                String countTotal = ObtaniaApplication.integerNumberFormat.format(currentItem.countTotalBundles);

                countDownTextView.setText(ResourceManager.getResourceString(R.string.obtania_bundle_status_x_of_y_left, count, countTotal));
                countDownTextView.setVisibility(View.VISIBLE);
            } else {
                if(countDownTimerClient != null) {
                    countDownTimerClient.clearTriggers();
                    countDownTimerClient.updateViewReference(null);
                }

                countDownTextView.setText(null);
                countDownTextView.setVisibility(View.GONE);
            }
        }

        /**
         * The countdown text uses alpha 153 of 255, about 60 percent opacity, of the text color.
         */
        public void updateTextColors(@ColorInt int textColor, @ColorInt int dimTextColor, @ColorInt int highlightColor, @ColorInt int accentColor) {
            this.dimTextColor = dimTextColor;
            this.textColor = textColor;
            this.highlightColor = highlightColor;

            bundlePurchaseButton.setColors(highlightColor, accentColor, textColor);
            countDownTextView.setTextColor(CoreColorUtils.setColorAlpha(153, textColor));

        }

        /**
         * Acts only when the incoming bundle has the identifier shown. The count line is redrawn,
         * with a 100 ms pop from half scale, only if the current bundle has a total, is not
         * expired and is published. Then currentItem is replaced and the button rebound with no
         * countdown binder.
         */
        public void updateBundle(@NonNull ObtaniaBundle obtaniaBundle) {
            if (currentItem.identifier == obtaniaBundle.identifier) {
                if(currentItem.countTotalBundles > 0
                        && !currentItem.isExpired()
                        && currentItem.getPublishedTimeStamp() <= System.currentTimeMillis()) {
                    if(countDownTimerClient != null) {
                        countDownTimerClient.clearTriggers();
                        countDownTimerClient.updateViewReference(null);
                    }
                    String count = ObtaniaApplication.integerNumberFormat.format(obtaniaBundle.countRemaining);
                    String countTotal = ObtaniaApplication.integerNumberFormat.format(obtaniaBundle.countTotalBundles);

                    countDownTextView.setText(ResourceManager.getResourceString(R.string.obtania_bundle_status_x_of_y_left, count, countTotal));
                    countDownTextView.setVisibility(View.VISIBLE);
                    // Cancels a running pop so a quick second update restarts from half scale.
                    countDownTextView.animate().cancel();
                    countDownTextView.setScaleX(.5f);
                    countDownTextView.setScaleY(.5f);
                    countDownTextView.animate()
                            .setInterpolator(new DecelerateInterpolator(1))
                            .scaleX(1)
                            .scaleY(1)
                            .setDuration(100)
                            .setListener(new OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    countDownTextView.animate().cancel();
                                }
                            }).start();
                }

                currentItem = obtaniaBundle;
                bindBuyButton(obtaniaBundle,
                        bundlePurchaseButton,
                        buyButtonBackgroundDrawable,
                        obtaniaBundleShopInterfaceWeakReference.get(),
                        null);
            }
        }

        /**
         * Static entry point that lets HolderBinder, a separate class, reach the private
         * updateCountdown.
         */
        public static void runCountdownBind(ObtaniaBundleBaseViewHolder obtaniaBundleBaseViewHolder, CountDownTimerGroup countDownTimerGroup) {
            obtaniaBundleBaseViewHolder.updateCountdown(countDownTimerGroup);
        }
    }

    /**
     * A deferred countdown start that bindBuyButton runs only for bundles that need one.
     */
    interface CountDownBinder {
        void bind();
    }
}
