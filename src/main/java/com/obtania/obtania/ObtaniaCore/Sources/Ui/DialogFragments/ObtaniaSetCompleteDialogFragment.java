/*
 * Shows a full-screen dialog for a completed set, found by id in Realm. It colors the background,
 * banner and share button from the set's colors, fills the description with the set title, the
 * channel name and two ordinal ranks, and loads thumbnails for the set and for each of its items.
 * The id can arrive before or after the view exists, because both setObtaniaSetId and onCreateView
 * call initialSetup. initialSetup does nothing until there is a positive id and an inflated root,
 * so whichever call comes second fills the view. The id is saved across recreation. Cancelling
 * asks the weakly held pager adapter to show its final screen, and dismissing sends an analytics
 * event.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.DialogFragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtania.obtania.Classes.Models.ViewModels.Channel;
import com.obtania.obtania.Classes.Models.ViewModels.Obtania;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaSet;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.Share.BitmapShare;
import com.obtania.obtania.Networking.UrlHelper;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.DisplayItems.ObtaniaScreenSlidePageAdapter;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaBannerView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTextView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ShareViews.ObtaniaSetProgressView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ThumbnailImageView;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ImageSizesUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlide;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaStringUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.RealmUtils;
import com.obtania.obtania.R;

import io.realm.Realm;

import java.lang.ref.WeakReference;

public class ObtaniaSetCompleteDialogFragment extends DialogFragment
{
    private View root;
    private ImageView obtaniaSetThumbnailImageView;
    private ObtaniaTextView shareButton;
    private ObtaniaTextView descriptionTextView;
    private ObtaniaBannerView bannerView;
    private ObtaniaSetProgressView obtaniaSetProgressView;

    private WeakReference<ObtaniaScreenSlidePageAdapter> obtaniaScreenSlidePagerAdapterWeakReference;
    /**
     * -1 means no set has been given yet; initialSetup and the analytics lookup in onDismiss both
     * do nothing useful until the id is positive.
     */
    private int obtaniaSetId = -1;

    public static ObtaniaSetCompleteDialogFragment newInstance(){
        return new ObtaniaSetCompleteDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Fullscreen);
        // Restores the id after recreation; if no id was saved, the default of -1 is kept.
        if(savedInstanceState != null) obtaniaSetId = savedInstanceState.getInt("obtaniaSetId", obtaniaSetId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("obtaniaSetId", obtaniaSetId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog result = super.onCreateDialog(savedInstanceState);
        // The translucent-bar flags exist only from API 21 on; with them the dialog's background
        // is drawn behind the status and navigation bars.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if(result.getWindow() != null) {
                result.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                result.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                result.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
        return result;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.dialog_obtania_set_complete, container, false);
        obtaniaSetThumbnailImageView = root.findViewById(R.id.thumbnail_image_view);
        shareButton = root.findViewById(R.id.share_button);
        descriptionTextView = root.findViewById(R.id.description_text_view);
        bannerView = root.findViewById(R.id.banner_view);
        obtaniaSetProgressView = root.findViewById(R.id.obtania_set_progress_view);

        initialSetup();

        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The reference is null if setObtaniaScreenSlidePagerAdapter was never called, and get()
        // is null once the adapter has been collected; in either case nothing extra happens on
        // cancel.
        if(obtaniaScreenSlidePagerAdapterWeakReference != null){
            ObtaniaScreenSlidePageAdapter adapter = obtaniaScreenSlidePagerAdapterWeakReference.get();
            if(adapter != null){
                adapter.showFinalScreen();
            }
        }

        super.onCancel(dialog);
    }

    public void show(ObtaniaBaseActivity activity){
        activity.showDialogFragment(this, true, false);
    }

    /**
     * Called before the view is inflated, this only stores the id, because initialSetup returns
     * early while root is null.
     */
    public ObtaniaSetCompleteDialogFragment setObtaniaSetId(int obtaniaSetId){
        this.obtaniaSetId = obtaniaSetId;

        initialSetup();

        return this;
    }

    public ObtaniaSetCompleteDialogFragment setObtaniaScreenSlidePagerAdapter(ObtaniaScreenSlidePageAdapter obtaniaScreenSlidePagerAdapter) {
        this.obtaniaScreenSlidePagerAdapterWeakReference = new WeakReference<>(obtaniaScreenSlidePagerAdapter);

        return this;
    }

    void initialSetup(){
        // Example: setObtaniaSetId(5) before show finds root null and returns; onCreateView later
        // calls this again with root set, and the setup runs.
        if(obtaniaSetId <= 0 || root == null) return;

        Realm realm = ObtaniaApplication.getDefaultRealm();

        ObtaniaSet obtaniaSet = RealmUtils.findObtaniaSet(realm, obtaniaSetId);

        // The Realm opened above must be closed on every exit path, including this early return.
        if(obtaniaSet == null) {
            realm.close();
            return;
        }

        RealmUtils.fixObtaniaSet(realm, obtaniaSet, true);

        root.setBackgroundColor(obtaniaSet.getBackgroundColor());

        int bannerColor = ObtaniaApplication.getResourceColor(R.color.white);
        int bannerTextColor = ObtaniaApplication.getResourceColor(R.color.black);

        // On a dark set background the banner switches from white/black to white_alt/gray_dark.
        if(ObtaniaViewUtils.isColorDark(obtaniaSet.getBackgroundColor())){
            bannerColor = ObtaniaApplication.getResourceColor(R.color.white_alt);
            bannerTextColor = ObtaniaApplication.getResourceColor(R.color.gray_dark);
        }

        bannerView.setBannerColor(bannerColor);
        bannerView.setBannerTextColor(bannerTextColor);

        ObtaniaViewUtils.modifyBackground(shareButton, new ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(obtaniaSet.getHighlightColor()));

        // The share text color is chosen to contrast with the highlight color used for the button
        // background.
        int shareButtonTextColor = ObtaniaViewUtils.isColorDark(obtaniaSet.getHighlightColor()) ?
                ObtaniaApplication.getResourceColor(R.color.white) : ObtaniaApplication.getResourceColor(R.color.gray_dark);

        shareButton.setTextColor(shareButtonTextColor);
        // getCompoundDrawables returns four slots (left, top, right, bottom); each non-null one is
        // tinted with the text color and all four are set back.
        Drawable drawables[] = shareButton.getCompoundDrawables();
        for (Drawable d : drawables) {
            if(d != null)
                d.setColorFilter(new PorterDuffColorFilter(shareButtonTextColor, PorterDuff.Mode.SRC_ATOP));
        }
        shareButton.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);

        // The unmanaged copy lets the click handler use the set after this method closes the Realm
        // below.
        final ObtaniaSet unmanagedObtaniaSet = realm.copyFromRealm(obtaniaSet);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks arriving when there is no activity, or after the fragment is detached,
                // are ignored.
                if(((ObtaniaBaseActivity)getActivity()) == null || isDetached())
                    return;

                BitmapShare.Companion.startObtaniaSetShareBottomSheet((ObtaniaBaseActivity)getActivity(), unmanagedObtaniaSet);
                dismiss();
            }
        });

        Channel channel = RealmUtils.findChannel(realm, obtaniaSet.realmGet$channelId());
        // Falls back to "this channel" when the set's channel id matches no stored channel.
        String channelTitle = channel == null ? "this channel" : channel.realmGet$title();
        String descriptionText = getString(R.string.set_completed_description, obtaniaSet.realmGet$title(), channelTitle,
                ObtaniaStringUtils.ordinalString(obtaniaSet.getRankCompleted()), ObtaniaStringUtils.ordinalString(obtaniaSet.getRankValue()));

        descriptionTextView.setText(descriptionText);
        descriptionTextView.setTextColor(obtaniaSet.getTextColor());
        descriptionTextView.setDualFonts(1, 2);
        // The split index is the title's length plus one, so a 10-character title gives 11.
        descriptionTextView.setDualFontsSplitIndex(obtaniaSet.realmGet$title().length() + 1);

        // The width is 20% of the larger screen side, so it does not change with rotation; on a
        // 1080×1920 screen it is 384 px.
        int imageWidth = (int)(Math.max(ObtaniaViewUtils.getScreenWidth(), ObtaniaViewUtils.getScreenHeight()) * 0.2f);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)obtaniaSetThumbnailImageView.getLayoutParams();
        layoutParams.width = imageWidth;
        obtaniaSetThumbnailImageView.setLayoutParams(layoutParams);

        ObtaniaGlide.loadIfnToImageView(getContext(), obtaniaSet.realmGet$imageNameThumbnail(), obtaniaSetThumbnailImageView, UrlHelper.ImageCategory.Set, imageWidth);

        obtaniaSetProgressView.setQuidds(obtaniaSet.getQuidds());
        obtaniaSetProgressView.setMode(1);


        // Thumbnails are loaded per obtania after setQuidds, which creates the image views looked up
        // by obtania id.
        for (Obtania obtania : obtaniaSet.getQuidds()) {
            ThumbnailImageView view = obtaniaSetProgressView.getObtaniaImageView(obtania.getId());
            ObtaniaGlide.loadIfnToImageView(getContext(), obtania.realmGet$imageNameThumbnail(), view, UrlHelper.ImageCategory.Obtania, ImageSizesUtils.GetDefaultObtaniaThumbnailWidth());
        }

        // The Realm is closed only after the copy and every read of the managed set are done.
        realm.close();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A separate Realm instance is opened here because initialSetup closed its own; if the id
        // is -1 or no set matches it, no event is sent.
        Realm realm = ObtaniaApplication.getDefaultRealm();
        ObtaniaSet obtaniaSet = RealmUtils.findObtaniaSet(realm, obtaniaSetId);
        if(obtaniaSet != null) {
            AnalyticsLibraryManager.INSTANCE.trackObtaniaSetCompleteDialogDismissed(obtaniaSet);
        }
        realm.close();
        super.onDismiss(dialog);
    }
}
