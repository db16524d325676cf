package com.obtania.obtania.quiddcore.sources.utils;

import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.BranchLinkType;
import com.obtania.obtania.enums.Enums.ObtaniaProductType;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.models.ext.ObtaniaProductTypeDataExtKt;
import com.obtania.obtania.models.realm.User;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Class for creating branch deep links
 */
public class BranchUtils {

    /**
     * Builds a plain user link: no channel, so the user id is sent as "users", and no product
     * type.
     */
    public static void createBranchLink(boolean isFacebook, Enums.BranchLinkType linkType, Branch.BranchLinkCreateListener listener) {
        createBranchLink(-1, true, isFacebook, null, linkType, listener);
    }

    /**
     * URL-encodes a string
     * @param str value to encode
     * @return encoded string, or the original one if encoding fails
     */
    private static String encode(String str) {
        // UTF-8 is always supported, so the fallback to the raw string is not expected to run.
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Creates a branch link
     *
     * @param channelId       negative if not a channel
     * @param isSharingChannel not used
     * @param isFacebook      isFacebook (for tracking)
     * @param productType     product type added to the link metadata, may be null
     * @param linkType        linkType tracking
     * @param listener        receives the created link or an error
     */
    public static void createBranchLink(int channelId, boolean isSharingChannel, boolean isFacebook, Enums.ObtaniaProductType productType, Enums.BranchLinkType linkType, Branch.BranchLinkCreateListener listener) {
        // Create a branch.io universal sharable link
        User user = AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance());
        // Without a local user the listener is still called, once, with an error and a null link.
        if (user == null) {
            listener.onLinkCreate(null, new BranchError("User missing", 0));
            return;
        }

        BranchUniversalObject branchUniversalObject = new BranchUniversalObject().setTitle("Obtania");

        // Pass in the sharing user's variables
        branchUniversalObject.addContentMetadata("u", String.valueOf(user.identifier));
        branchUniversalObject.addContentMetadata("un", encode(user.username));
        branchUniversalObject.addContentMetadata("urn", encode(user.name));
        branchUniversalObject.addContentMetadata("image-u", encode(user.getImageNameProfile()));

        if (productType != null) {
            branchUniversalObject.addContentMetadata("tp", String.valueOf(ObtaniaProductTypeDataExtKt.getId(productType)));
        }

        // A channel id of zero or more adds the channel id; a negative one adds the user id
        // instead.
        if (channelId >= 0) {
            branchUniversalObject.addContentMetadata("ch", String.valueOf(channelId));
        } else {
            branchUniversalObject.addContentMetadata("users", String.valueOf(user.identifier));
        }

        LinkProperties linkProperties = new LinkProperties();
        if (isFacebook) {
            linkProperties.setChannel("facebook");
        }

        if (linkType != null) {
            linkProperties.setFeature(linkType.getTitle());
        }

        // If this method is going to create a branch link for a channel make sure deep link path is set
        if (channelId >= 0) {
            linkProperties.addControlParameter("$deeplink_path", "channels/" + channelId);
        }

        // The result reaches the listener asynchronously through Branch.
        branchUniversalObject.generateShortUrl(ObtaniaApplication.getStaticContext(), linkProperties, listener);
    }
}
