/*
 * Adapts the shop's bundle details fragment to show the free onboarding bundle on a light theme.
 * loadBundleDetails fetches the bundle from the API, hands it to the adapter, then looks up its
 * set in the fragment's Realm. If the set is absent, it fetches the set details, writes the three
 * colour fields onto the stored set and passes it to the adapter. Otherwise it passes the stored
 * set at once. The colours are fixed here, the help icon is hidden, and a failed fetch is tracked
 * and closes the activity.
 */
package com.obtania.obtania.Classes.ViewControllers.Onboarding;


import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.os.Bundle;
import androidx.core.graphics.ColorUtils;
import android.view.View;

import com.obtania.obtania.models.realm.ObtaniaBundle;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsAdapter;
import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsFragment;
import com.obtania.obtania.network.callbacks.BaseApiCallback;
import com.obtania.obtania.network.callbacks.ObtaniaSetApiCallback;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.obtania.R;

import io.realm.Realm;

public class OnboardingFreeBundleFragment extends BundleDetailsFragment {
    public static OnboardingFreeBundleFragment newInstance() {
        return new OnboardingFreeBundleFragment();
    }
    
    @Override
    protected void setUpColors(Bundle savedInstanceState)
    {
        mTextColor = ResourceManager.getResourceColor(R.color.darkTextColor);
        // 153 out of 255 alpha is 0.6, so the dim text is the main text colour at that opacity.
        mDimTextColor = ColorUtils.setAlphaComponent(mTextColor, 153);//60%
        mHighlightColor = ResourceManager.getResourceColor(R.color.darkPurple);
        mBackgroundColor = ResourceManager.getResourceColor(R.color.lightBackgroundColor);
    
    }
    
    @Override
    protected void setUpHelpView(View view)
    {
        // The main layout's help view; the base fragment's layout listener places it.
        helpImageView = view.findViewById(R.id.help_imageview);
        helpImageView.setVisibility(View.GONE);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Logged before super.onViewCreated, so the screen view is recorded before the parent's
        // setup runs.
        AnalyticsLibraryManager.INSTANCE.trackOnboardingScreenViewed(AnalyticsLibraryManager.OnboardingScreen.OpenObtaniaBundle);
        super.onViewCreated(view, savedInstanceState);
        
    }
    
    @Override
    protected BundleDetailsAdapter getAdapter() {
        // Supplies the onboarding variant of the details adapter to the parent fragment in place
        // of the shop one.
        return new OnboardingFreeBundleDetailsAdapter(this);
    }
    
    @Override
    protected void loadBundleDetails() {
        NetworkHelper.getApiService().getOnboardingFreeBundles().enqueue(new BaseApiCallback<ObtaniaResponse<ObtaniaBundle>>() {
            @Override
            public void onSuccessResult(ObtaniaResponse<ObtaniaBundle> response)
            {
                // The bundle is shown before its set is known; the set reaches the adapter through
                // setAdapterObtaniaSet on either path below.
                adapter.setBundle(response.results);
                
                ObtaniaSet obtaniaSet = OnboardingFreeBundleFragment.this.getRealm()
                        .where(ObtaniaSet.class)
                        .equalTo("identifier", response.results.obtaniaSetIdentifier)
                        .findFirst();
                
                // A set that is missing from the local Realm is fetched by its identifier, and the
                // callback then reads it back from the Realm.
                if (obtaniaSet == null) {
                    NetworkHelper.GetObtaniaSetDetails(response.results.obtaniaSetIdentifier, new ObtaniaSetApiCallback() {
                        @Override
                        public void fixAndCommitResults(ObtaniaResponse<ObtaniaSet> response)
                        {
                            // The parent handling runs first, because the lookup below depends on
                            // the set already being in the Realm.
                            super.fixAndCommitResults(response);
                            
                            Realm realm = OnboardingFreeBundleFragment.this.getRealm();
                            
                            // Without a realm nothing can be read or written, so the callback ends
                            // without touching the adapter.
                            if (realm == null) {
                                return;
                            }
                            
                            ObtaniaSet obtaniaSet = realm.where(ObtaniaSet.class)
                                    .equalTo("identifier", response.results.getIdentifier())
                                    .findFirst();
                            
                            if (obtaniaSet == null) {
                                return;
                            }
                            
                            // The three colour hex fields are copied from the response onto the
                            // managed object, and Realm only accepts writes to managed objects
                            // inside a transaction.
                            realm.beginTransaction();
                            obtaniaSet.setColorHexText(response.results.getColorHexText());
                            obtaniaSet.setColorHexHighlight(response.results.getColorHexHighlight());
                            obtaniaSet.setColorHexBackground(response.results.getColorHexBackground());
                            realm.commitTransaction();
                            
                            // The set is handed on while the fragment's shared realm stays open,
                            // so it can still be read through it.
                            setAdapterObtaniaSet(obtaniaSet);
                        }
                    });
                } else {
                    // A stored set was found, so the network call is skipped and that set is used
                    // directly.
                    setAdapterObtaniaSet(obtaniaSet);
                }
            }
            
            @Override
            public void onErrorCaught()
            {
                // Tracked, and the screen (whose back is ignored) closes, so the user is back on the
                // channel step, whose done button opens this step again.
                AnalyticsLibraryManager.INSTANCE.trackOnboardingFailed();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }
    
    @Override
    protected void subscribeToTopics() {
        
    }
}
