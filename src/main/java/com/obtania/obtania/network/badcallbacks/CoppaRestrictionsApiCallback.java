/*
 * Saves the restriction settings returned by the server into AppPrefs: the age rating, plus one
 * stored value for each of six Restriction kinds. It then calls SetRestrictionsMap.
 */
package com.obtania.obtania.network.badcallbacks;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.coppa.ObtaniaCoppaManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.Restriction;
import com.obtania.obtania.models.data.CoppaRestrictionsResults;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.network.callbacks.BaseApiCallback;

/**
 * Only success is overridden here; error and failure fall through to BaseApiCallback.
 */
public class CoppaRestrictionsApiCallback extends BaseApiCallback<ObtaniaResponse<CoppaRestrictionsResults>>{


    @Override
    public void onSuccessResult(ObtaniaResponse<CoppaRestrictionsResults> response) {
        // Null results leave every stored rating and restriction as it was.
        if (response.results != null) {
            CoppaRestrictionsResults results = response.results;
            AppPrefs.getInstance().storeUserRating(results.ageRating);
            AppPrefsDataExtKt.storeRestriction(AppPrefs.getInstance(), Enums.Restriction.BlurbAndUserName, results.blurbAndUserName);
            AppPrefsDataExtKt.storeRestriction(AppPrefs.getInstance(), Enums.Restriction.Comment, results.comment);
            AppPrefsDataExtKt.storeRestriction(AppPrefs.getInstance(), Enums.Restriction.InAppPurchase, results.inAppPurchase);
            AppPrefsDataExtKt.storeRestriction(AppPrefs.getInstance(), Enums.Restriction.LinkOutsideApp, results.linkOutsideApp);
            AppPrefsDataExtKt.storeRestriction(AppPrefs.getInstance(), Enums.Restriction.PrivateChat, results.privateChat);
            // UploadPhotos takes its value from the puploadPhotos field.
            AppPrefsDataExtKt.storeRestriction(AppPrefs.getInstance(), Enums.Restriction.UploadPhotos, results.puploadPhotos);
            // Runs last, after the rating and all six restrictions have been stored.
            ObtaniaCoppaManager.SetRestrictionsMap();
        }
    }

}
