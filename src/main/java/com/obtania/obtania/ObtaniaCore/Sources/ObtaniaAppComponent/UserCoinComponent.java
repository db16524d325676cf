/*
 * Shows the locally stored user's coin balance in a given view group and, when the plus option is
 * on, opens the coin screen when that group is tapped. The account is read once from preferences
 * in the constructor, and each refresh reads its current balance. setCoinSection binds the view
 * and show toggles visibility; both end in updateUi, which does nothing until a usable account and
 * a section with a coin text view are present. The section's layered background is coloured once
 * per bound section, and updateUiAndAnimate adds a short bounce after the refresh.
 */
package com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtania.obtania.Classes.Models.ViewModels.UserAccount;
import com.obtania.obtania.Classes.ViewControllers.Home.HomeActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.users.coins.CoinActivity;
import com.obtania.obtania.Classes.ViewControllers.Users.Coins.CoinListFragment;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.OnAnimationEndListener;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;

public class UserCoinComponent extends ObtaniaAppComponent{

    private final WeakReference<ObtaniaBaseActivity> activityWeakReference;
    private boolean plusEnable;
    /**
     * Shared by every instance; the higher tension in the second half makes the return to normal
     * size overshoot more than the growth.
     */
    private static OvershootInterpolator firstHalfInterpolator = new OvershootInterpolator(2.0f);
    private static OvershootInterpolator secondHalfInterpolator = new OvershootInterpolator(3.0f);

    /**
     * Reset whenever a section is bound, so each section's background is coloured once, on its
     * first refresh that gets past the guards.
     */
    private boolean coinColored;
    private int highlightColor;
    private UserAccount localUserAccount;
    private ViewGroup coinSection;
    private boolean visible;
    private TextView coinTextView;
    private View.OnClickListener onClickListener;
    private int backgroundColor = Color.WHITE;
    private int startColor;
    private int endColor;

    public UserCoinComponent(ObtaniaBaseActivity obtaniaBaseActivity, boolean plusEnable) {
        this.activityWeakReference = new WeakReference<>(obtaniaBaseActivity);
        this.plusEnable = plusEnable;
        this.coinColored = false;
        this.highlightColor = ObtaniaApplication.getResourceColor(R.color.appGold);
        this.startColor = Color.rgb(0xFF, 0xDC, 0x06);
        this.endColor = Color.rgb(0xFA, 0xA6, 0x2F);
        this.onClickListener = view -> {
            // Reads the constructor argument, not the field.
            if (!plusEnable)
                return;

            ObtaniaBaseActivity obtaniaBaseActivity1 = activityWeakReference.get();
            if (obtaniaBaseActivity1 == null)
                return;

            // Inside the home screen the coin list is pushed onto its fragment back stack instead
            // of starting a separate activity.
            if (obtaniaBaseActivity1 instanceof HomeActivity)
                ((HomeActivity)obtaniaBaseActivity1).pushFragmentToFragmentBackStack(CoinListFragment.getLaunchBundle());
            else
                CoinActivity.StartMe(obtaniaBaseActivity1);
        };

        localUserAccount = AppPrefs.getLocalUserAccount();
    }

    public boolean getVisibility() {
        return visible;
    }

    public void show(boolean visible) {
        this.visible = visible;
        updateUi();
    }

    public void setCoinSection(ViewGroup coinSection) {
        this.coinSection = coinSection;
        this.coinTextView = null;
        coinColored = false;

        if (coinSection != null) {
            // Null if the section has no view with that id, in which case updateUi keeps returning
            // early.
            coinTextView = (TextView) coinSection.findViewById(R.id.coin_textview);
            coinSection.setOnClickListener(onClickListener);
            // Mutating gives this view its own background state, so the colour changes made later
            // do not reach other views built from the same drawable resource.
            coinSection.setBackground(coinSection.getBackground().mutate());
        }

        this.updateUi();
    }

    public void updateUi() {
        // Returns without change for a missing or no longer valid account, an account without a
        // user, or no bound section or coin text view.
        if (localUserAccount == null || !localUserAccount.isValid()
                || localUserAccount.realmGet$user() == null || coinSection == null || coinTextView == null)
            return;

        if (!coinColored)
            colorCoinSection();

        long userCoins = localUserAccount.getCoinBalance();
        coinTextView.setText(ObtaniaApplication.integerNumberFormat.format(userCoins));

        // INVISIBLE keeps the section's space in the layout, and disabling it stops taps while it
        // is hidden.
        coinSection.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        coinSection.setEnabled(visible);
    }

    public void updateUiAndAnimate() {
        updateUi();

        // Grows to 115% width and 125% height over 250 ms; the end listener then eases back to
        // full size over 125 ms and clears the animation.
        coinSection.animate().setInterpolator(firstHalfInterpolator)
                .scaleX(1.15f)
                .scaleY(1.25f)
                .setDuration(250)
                .setListener(new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        coinSection.animate().setInterpolator(secondHalfInterpolator)
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(125)
                                .setListener(new OnAnimationEndListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        coinSection.clearAnimation();
                                    }
                                })
                                .start();
                    }
                })
                .start();
    }

    private void colorCoinSection() {
        // Expects a layer-list background holding the two layer ids used below, each a gradient
        // shape.
        LayerDrawable layerDrawable = (LayerDrawable) coinSection.getBackground();
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.coinSectionShadowLayer);
        // Multiply tints the shadow layer with the gold highlight, while the front layer is filled
        // with the plain background colour, white by default.
        gradientDrawable.setColorFilter(new PorterDuffColorFilter(highlightColor, PorterDuff.Mode.MULTIPLY));
        gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.coinSectionLayer);
        gradientDrawable.setColor(backgroundColor);

        ImageView plusImageView = (ImageView) coinSection.findViewById(R.id.accessory_imageview);
        ObtaniaViewUtils.setGradientColorFilter(plusImageView, startColor, endColor);
        // GONE rather than INVISIBLE, so without the plus option the icon takes no space.
        plusImageView.setVisibility(this.plusEnable ? View.VISIBLE : View.GONE);

        coinColored = true;
    }
}
