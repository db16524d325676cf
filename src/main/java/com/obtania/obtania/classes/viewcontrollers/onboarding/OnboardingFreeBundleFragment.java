package com.obtania.obtania.Classes.ViewControllers.Onboarding;

import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.view.View;

import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaBundle;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaSet;
import com.obtania.obtania.Classes.ViewControllers.Shop.BundleDetailsAdapter;
import com.obtania.obtania.Classes.ViewControllers.Shop.BundleDetailsFragment;
import com.obtania.obtania.Networking.ApiCallbacks.BaseApiCallback;
import com.obtania.obtania.Networking.ApiCallbacks.ObtaniaSetApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager;
import com.obtania.obtania.R;

import io.realm.Realm;

/**
 * Shows the free onboarding bundle in place of a chosen bundle.
 */
public class OnboardingFreeBundleFragment extends BundleDetailsFragment {
    public static OnboardingFreeBundleFragment newInstance() {
        return new OnboardingFreeBundleFragment();
    }
    
    @Override
    protected void setUpColors(Bundle savedInstanceState)
    {
        textColor = ObtaniaApplication.getResourceColor(2131034205);
        // Alpha 153 of 255 is 60% opacity.
        dimTextColor = ColorUtils.setAlphaComponent(textColor, 153);//60%
        highlightColor = ObtaniaApplication.getResourceColor(2131034203);
        backgroundColor = ObtaniaApplication.getResourceColor(2131034245);
    
    }
    
    @Override
    protected void setUpHelpView(View view)
    {
        view.findViewById(R.id.button_help).setVisibility(View.GONE);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Tracked before super so the view is logged even if the base setup fails.
        AnalyticsLibraryManager.INSTANCE.trackOnboardingScreenViewed(AnalyticsLibraryManager.OnboardingScreen.OpenObtaniaBundle);
        super.onViewCreated(view, savedInstanceState);
        
    }
    
    @Override
    protected BundleDetailsAdapter getAdapter() {
        return new OnboardingFreeBundleDetailsAdapter(this);
    }
    
    @Override
    protected void loadBundleDetails() {
        ApiRequest.GetOnboardingFreeBundles(new BaseApiCallback<ObtaniaResponse<ObtaniaBundle>>() {
            @Override
            public void onSuccessResult(ObtaniaResponse<ObtaniaBundle> response)
            {
                adapter.setBundle(response.results);
                
                // The set is looked up locally first; it is fetched only when missing.
                ObtaniaSet obtaniaSet = OnboardingFreeBundleFragment.this.getRealm()
                        .where(ObtaniaSet.class)
                        .equalTo("identifier", response.results.obtaniaSetIdentifier)
                        .findFirst();
                
                if (obtaniaSet == null) {
                    ApiRequest.GetObtaniaSetDetails(response.results.obtaniaSetIdentifier, new ObtaniaSetApiCallback() {
                        @Override
                        public void fixAndCommitResults(ObtaniaResponse<ObtaniaSet> response)
                        {
                            super.fixAndCommitResults(response);
                            
                            // The fragment may be gone by the time the response arrives, and then
                            // the realm is null.
                            Realm realm = OnboardingFreeBundleFragment.this.getRealm();
                            
                            if (realm == null) {
                                return;
                            }
                            
                            ObtaniaSet obtaniaSet = realm.where(ObtaniaSet.class)
                                    .equalTo("identifier", response.results.realmGet$identifier())
                                    .findFirst();
                            
                            // After the base commit the set should exist; if it does not, the
                            // adapter is left without a set.
                            if (obtaniaSet == null) {
                                return;
                            }
                            
                            // Colors are copied from the response onto the stored set.
                            realm.beginTransaction();
                            obtaniaSet.setColorHexText(response.results.getColorHexText());
                            obtaniaSet.setColorHexHighlight(response.results.getColorHexHighlight());
                            obtaniaSet.setColorHexBackground(response.results.getColorHexBackground());
                            realm.commitTransaction();
                            
                            // The set is handed on after the realm is closed, so it must not be
                            // read through a closed realm.
                            realm.close();
                            
                            setAdapterObtaniaSet(obtaniaSet);
                        }
                    });
                } else {
                    setAdapterObtaniaSet(obtaniaSet);
                }
            }
            
            @Override
            public void onErrorCaught()
            {
                // Only tracked; no retry and nothing shown to the user.
                AnalyticsLibraryManager.INSTANCE.trackOnboardingFailed();
            }
        });
    }
    
    @Override
    protected void subscribeToTopics() {
        
    }
}
