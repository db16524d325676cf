package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.ObtaniaApplication;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Branch deep linking used to share a channel or a user profile.
 * <p>
 * The created link carries the information of the logged user that created it,
 * and the channel when the link was generated for a channel.
 */

public class BranchUtils {

    public static void createBranchLink(final boolean shouldShareOnFacebook, Enums.BranchLinkType branchLinkType, Branch.BranchLinkCreateListener callback) {
        // A channel id of -1 means no channel, so the link carries the user in "users" and no
        // deeplink path.
        createBranchLink(-1, true, shouldShareOnFacebook, null, branchLinkType, callback);
    }

    /**
     * Create a Branch link with a key value associated.
     * <p>
     * The value is the userId retrieve from the current logged user.
     */
    public static void createBranchLink(final int channelId, boolean includeMyUser, final boolean shouldShareOnFacebook, Enums.ObtaniaProductType obtaniaProductType, Enums.BranchLinkType branchLinkType, final Branch.BranchLinkCreateListener callback) {
        User user = AppPrefs.getLocalUser();
        // The callback still fires, with a null link and an error, so callers need not handle a
        // missing user.
        if (user == null) {
            callback.onLinkCreate(null, new BranchError("User missing", 0));
            return;
        }

        final BranchUniversalObject buoSimple = new BranchUniversalObject()
                .setTitle("Obtania");
        buoSimple.addContentMetadata("u", String.valueOf(user.realmGet$identifier()));
        // Names are URL-encoded before being stored in the link metadata.
        buoSimple.addContentMetadata("un", encode(user.realmGet$username()));
        buoSimple.addContentMetadata("urn", encode(user.realmGet$name()));
        buoSimple.addContentMetadata("image-u", encode(user.getImageNameProfile()));

        if (obtaniaProductType != null) {
            buoSimple.addContentMetadata("tp", String.valueOf(obtaniaProductType.getIdentifier()));
        }

        // Zero is a valid channel id; only negative ids mean no channel.
        if (channelId >= 0) {
            buoSimple.addContentMetadata("ch", String.valueOf(channelId));
        } else {
            // Add logged on user.
            buoSimple.addContentMetadata("users", String.valueOf(user.realmGet$identifier()));
        }

        LinkProperties shareOptions = new LinkProperties();
        if (shouldShareOnFacebook) {
            shareOptions.setChannel("facebook");
        }

        if (branchLinkType != null) {
            shareOptions.setFeature(branchLinkType.getName());
        }

        // Only channel links get a deeplink path, formed as "channels/<id>".
        if (channelId >= 0) {
            shareOptions.addControlParameter("$deeplink_path", "channels/" + channelId);
        }

        buoSimple.generateShortUrl(ObtaniaApplication.getStaticContext(), shareOptions, callback);
    }

    /**
     * Encode URL value for param like user display name.
     */
    private static String encode(String value) {
        try {
            // UTF-8 is always supported, so the catch branch that returns the raw value is not
            // expected to run.
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }
}
