/*
 * Copies the age rating and six feature restrictions from the server's response into app
 * preferences, then has the coppa manager rebuild its restriction map. A response with null
 * results changes nothing.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Coppa.ObtaniaCoppaManager;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.Results.CoppaRestrictionsResults;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;

public class CoppaRestrictionsApiCallback extends BaseApiCallback<ObtaniaResponse<CoppaRestrictionsResults>> {

    public CoppaRestrictionsApiCallback() {

    }

    @Override
    public void onSuccessResult(ObtaniaResponse<CoppaRestrictionsResults> restrictionValues) {
        if (restrictionValues.results != null) {
            CoppaRestrictionsResults values = restrictionValues.results;
            AppPrefs appPrefs = AppPrefs.getInstance();
            appPrefs.storeUserRating(values.ageRating);
            appPrefs.storeRestriction(Enums.Restriction.BlurbAndUserName, values.blurbAndUserName);
            appPrefs.storeRestriction(Enums.Restriction.Comment, values.comment);
            appPrefs.storeRestriction(Enums.Restriction.InAppPurchase, values.inAppPurchase);
            appPrefs.storeRestriction(Enums.Restriction.LinkOutsideApp, values.linkOutsideApp);
            appPrefs.storeRestriction(Enums.Restriction.PrivateChat, values.privateChat);
            appPrefs.storeRestriction(Enums.Restriction.UploadPhotos, values.puploadPhotos);
            // Called last, once all seven values above are stored.
            ObtaniaCoppaManager.SetRestrictionsMap();
        }
    }
}
