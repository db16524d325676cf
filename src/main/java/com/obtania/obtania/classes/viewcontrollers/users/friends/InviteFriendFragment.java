/*
 * Shows an invite-friends list and runs each invite route: a Facebook share, a contacts invite, a
 * plain share link, and a jump to finding friends. An optional channel taken from the arguments
 * shapes the links, hashtags and texts. The Facebook route goes through login, then Branch link
 * creation, then ShareDialog. The share-link route creates a Branch link, then opens a system
 * chooser, or, with a channel and a Twitter app installed, a bottom sheet splitting Twitter from
 * other apps. The token and both links live in fields and are reused on later taps. Facebook login
 * results reach the callback registered in onViewCreated only through onActivityResult.
 */
package com.obtania.obtania.classes.viewcontrollers.users.friends;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.obtania.networking.ApiError;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment;
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.log.ObtaniaLog;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.core.ui.ObtaniaToast;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.models.data.SignupResults;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.SignInApiCallback;
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;
import com.obtania.obtania.quiddcore.sources.utils.BranchUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils;
import com.obtania.obtania.quiddcore.sources.utils.PermissionUtils;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InviteFriendFragment extends BackStackHomeFragment {
    /**
     * Token used by the Facebook row; set by a successful login here or taken from the SDK's
     * current token on first tap, and never cleared.
     */
    AccessToken accessToken;
    CallbackManager facebookCallbackManager;
    Channel channel;
    /**
     * Branch link for the Facebook share, cached once a non-empty URL arrives; kept apart from
     * link because the two rows request links with different flags.
     */
    String facebooklink;
    /**
     * Branch link for the share-link row; getBodyText and startTwitterShare put it into the shared
     * text.
     */
    String link;

    InviteFriendAdapter adapter;
    LinearRecyclerView recyclerView;
    /**
     * Lazily filled by getActionBarColor; 0 means not yet computed.
     */
    private int actionBarColor;

    /**
     * Inside HomeActivity the bundle is pushed onto that activity's back stack, so it must carry
     * the back-stack id set by the getLaunchBundle methods; any other context hosts the screen in
     * InviteFriendActivity.
     */
    public static void StartMe(Context context, Bundle b) {

        if (context instanceof HomeActivity) {
            ((HomeActivity) context).pushFragmentToFragmentBackStack(b);
        } else {
            InviteFriendActivity.StartMe(context, b);
        }
    }

    public static Bundle getLaunchBundle() {
        Bundle b = new Bundle();
        // The back-stack id in this bundle is what the host uses to pick this screen, so every
        // launch bundle here must carry it (HomeActivity reads FragmentBackStackIds ordinals; the
        // older screen's number 23 is FeedList there).
        b.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.InviteFriend.ordinal());
        return b;
    }

    /**
     * Same as the plain bundle plus a colour that getActionBarColor reads in place of the default
     * resource colour.
     */
    public static Bundle getLaunchBundle(int color) {
        Bundle b = new Bundle();
        b.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.InviteFriend.ordinal());

        b.putInt("Key_Action_Bar_Color", color);
        return b;
    }

    /**
     * Built on the plain bundle, so no colour is stored and the bar falls back to the default
     * colour; the channel id is resolved in onViewCreated.
     */
    public static Bundle getChannelLaunchBundle(int channelId) {
        Bundle b = getLaunchBundle();
        b.putInt("Key_Channel_Id", channelId);
        return b;
    }

    public static InviteFriendFragment newInstance() {
        return new InviteFriendFragment();
    }

    @Override
    public int getActionBarColor() {
        // Because 0 marks the value as unset, a bundle that stores 0 returns 0 and is re-read on
        // every call.
        if (actionBarColor == 0) {
            if (getArguments() != null) {
                actionBarColor = getArguments().getInt("Key_Action_Bar_Color", ResourceManager.getResourceColor(R.color.barColorProfile));
            } else {
                actionBarColor = ResourceManager.getResourceColor(R.color.barColorProfile);
            }
        }
        return actionBarColor;
    }

    @Override
    public int highlightColor() {
        return ResourceManager.getResourceColor(R.color.barColorExplore);
    }

    @Override
    public String getScreenTitle() {
        return ObtaniaApplication.getStaticContext().getString(R.string.invite_friends);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // -1 is the no-channel default; a non-negative id is looked up in Realm, and if no row
        // matches, findFirst yields null and the screen behaves as if no channel were given.
        int channelIdentifier = getArguments().getInt("Key_Channel_Id", -1);
        if (channelIdentifier >= 0) {
            channel = getRealm().where(Channel.class).equalTo("identifier", channelIdentifier).findFirst();
        }
        // The adapter gets the channel resolved above; the row listeners read the channel field
        // only when tapped.
        adapter = new InviteFriendAdapter(getRows(), channel);

        recyclerView = (LinearRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundColor(ResourceManager.getResourceColor(R.color.white));


        // This manager must exist before any activity result arrives, because onActivityResult
        // forwards every result to it.
        facebookCallbackManager = CallbackManager.Factory.create();
        // Login results from startFacebookLogin and from the retry below both come back to this
        // callback.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                addFacebookConnect(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                ObtaniaToast.show("Facebook Login Cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                // On an authorization error while a token is cached, both the Facebook and Branch
                // sessions are logged out and login restarts with the same three permissions, so
                // the stale token is replaced; the new result returns to this same callback.
                if (exception instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {

                        LoginManager.getInstance().logOut();
                        Branch.getInstance(ObtaniaApplication.getStaticContext()).logout();
                        List<String> permissionsInvite = Arrays.asList("public_profile", "email", "user_friends");
                        LoginManager.getInstance().logInWithReadPermissions(InviteFriendFragment.this, permissionsInvite);
                        return;
                    }
                }

                ObtaniaToast.show("Facebook Login Error");
                exception.printStackTrace();
            }
        });
    }

    /**
     * Sends the token to the server; every outcome dismisses the loading screen started here,
     * passing null on success, the response error on an error, and a fresh ApiError on failure.
     */
    private void addFacebookConnect(AccessToken accessToken) {
        startLoadingScreen();
        // Stored before validation, so a later Facebook-row tap sees this token even if the
        // connect call fails.
        this.accessToken = accessToken;

        // A null or empty token never reaches the network; the loading screen is still dismissed,
        // with an ApiError of code -1.
        if (accessToken == null || TextUtils.isEmpty(accessToken.getToken())) {

            ApiError error = new ApiError("No Facebook Token Found", -1);
            dismissLoadingScreen(error);
            return;
        }

        NetworkHelper.AddFacebookConnect(accessToken.getToken(), new SignInApiCallback(accessToken.getToken()) {
            @Override
            public void onSuccessResult(ObtaniaResponse<SignupResults> response) {
                // The superclass handling runs before the screen is dismissed and the toast shown.
                super.onSuccessResult(response);
                dismissLoadingScreen(null);
                ObtaniaToast.show("Facebook Connect Added");
            }

            @Override
            public void onErrorResult(ObtaniaResponse response) {
                super.onErrorResult(response);
                dismissLoadingScreen(response.error);
            }

            @Override
            public void onFailResult() {
                dismissLoadingScreen(new ApiError());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook login callback never fires on this screen.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    // The screen's colours, layout, title, row icons and titles are named resources (the numbers taken over with this class
    // name none of this build's resources, and the screen failed to open).
    private ArrayList<InviteFriendsOption> getRows() {
        // Row order is header, Facebook, contacts, share link, spacer, find friends; the adapter
        // shows them in this order.
        ArrayList<InviteFriendsOption> rows = new ArrayList<>();
        InviteFriendsOption header = new InviteFriendsOption();
        header.isHeader = true;
        rows.add(header);
        rows.add(new InviteFriendsOption().setImageRes(R.drawable.com_facebook_button_icon).setTitle(R.string.invite_option_facebook).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (accessToken == null) {
                    accessToken = AccessToken.getCurrentAccessToken();
                }

                // With no token, login starts but no share follows on success; addFacebookConnect
                // only stores the token, and the user taps again to share.
                if (accessToken == null) {
                    ObtaniaToast.show("Please login into facebook first!");
                    startFacebookLogin();
                } else if (TextUtils.isEmpty(facebooklink)) {
                    // The loading screen is dismissed in every branch of the link callback below,
                    // including an empty URL, which leaves facebooklink empty so the next tap
                    // retries.
                    startLoadingScreen();
                    int identifier = channel != null ? channel.identifier : -1;
                    BranchUtils.createBranchLink(identifier, false, true, null, Enums.BranchLinkType.Invite, new Branch.BranchLinkCreateListener() {
                        @Override
                        public void onLinkCreate(String url, BranchError error) {
                            // On an empty URL the loading screen started above is dismissed
                            // before returning.
                            if (TextUtils.isEmpty(url)) {
                                ObtaniaToast.show("There was a problem with creating the share link");
                                dismissLoadingScreen(null);
                                return;
                            }
                            facebooklink = url;
                            dismissLoadingScreen(null);
                            startShareFacebookLink();
                        }
                    });
                } else {
                    // A link cached by an earlier tap is reused without another Branch call.
                    startShareFacebookLink();
                }
            }
        }));

        rows.add(new InviteFriendsOption().setImageRes(R.drawable.ic_add_friend).setTitle(R.string.invite_option_contacts).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the permission check happens here; the contacts screen opens later from
                // onPermissionVerify.
                PermissionUtils.verifyContactsPermissions(InviteFriendFragment.this);
            }
        }));

        rows.add(new InviteFriendsOption().setImageRes(R.drawable.ic_invite).setTitle(R.string.invite_option_share_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same create-once pattern as the Facebook row, but cached in link and shared
                // through startShareLink.
                if (TextUtils.isEmpty(link)) {
                    startLoadingScreen();
                    int identifier = channel != null ? channel.identifier : -1;
                    BranchUtils.createBranchLink(identifier, false, false, null, Enums.BranchLinkType.Invite, new Branch.BranchLinkCreateListener() {
                        @Override
                        public void onLinkCreate(String url, BranchError error) {
                            if (TextUtils.isEmpty(url)) {
                                ObtaniaToast.show("There was a problem with creating the share link");
                                dismissLoadingScreen(null);
                                return;
                            }
                            link = url;
                            dismissLoadingScreen(null);
                            startShareLink();
                        }
                    });
                } else {
                    startShareLink();
                }
            }
        }));

        rows.add(new InviteFriendsOption().setSpacer(true));
        rows.add(new InviteFriendsOption().setImageRes(R.drawable.ic_badge_add_a_friend).setTitle(R.string.invite_option_find_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // userIdentifier is read but never passed on. A null local user, which getBodyText
                // also treats as possible, reads as -1.
                User localUser = AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance());
                int userIdentifier = localUser != null ? localUser.identifier : -1;
                // Passes the actionBarColor field as it stands; if getActionBarColor has not run
                // yet, it is still 0.
                FindFriendsFragment.StartMe(getActivity(), FindFriendsFragment.getLaunchBundle(actionBarColor));
            }
        }));

        return rows;
    }

    private void startFacebookLogin() {
        List<String> permissionsInvite = Arrays.asList("public_profile", "email", "user_friends");
        LoginManager.getInstance().logInWithReadPermissions(this, permissionsInvite);
    }

    /**
     * Reads facebooklink, which both callers reach only after it holds a non-empty URL.
     */
    private void startShareFacebookLink() {
        String tag;
        // Worked example: channel title "star wars" becomes "StarWars" in hashtagEncode, then gets
        // the "#" prefix and fixed suffix.
        if (channel != null) {
            // Example: channel title "star wars" gives "#StarWarsOnObtania". Without a channel the
            // tag is always "#Obtania".
            tag = "#" + hashtagEncode(channel.title) + "OnObtania";
        } else {
            tag = "#Obtania";
        }

        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(facebooklink))
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag(tag)
                        .build())
                .build();
        // AUTOMATIC lets the Facebook SDK pick which dialog form to show.
        new ShareDialog(this).show(linkContent, ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * Called only after link is set, so the subject and body carry the link.
     */
    private void startShareLink() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getSubjectText());
        shareIntent.putExtra(Intent.EXTRA_TEXT, getBodyText());
        // Without a channel the Twitter check is skipped and the system chooser opens directly.
        if (channel != null) {
            PackageManager pm = getActivity().getPackageManager();
            List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
            boolean twitterFound = false;
            // Matching is by lowercased package-name substring; the first hit is enough.
            for (ResolveInfo ri : resInfo) {
                if (ri.activityInfo.packageName.toLowerCase().contains("com.twitter.android")) {
                    twitterFound = true;
                    break;
                }
            }

            if (twitterFound) {
                final InviteFriendFragment fragment = this;
                BaseBottomSheetDialogFragment.newInstance()
                        .addSimpleTextRow(R.string.Share_to_twitter, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fragment.startTwitterShare();
                            }
                        })
                        .addSimpleTextRow(R.string.More_options, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fragment.startWorldShare();
                            }
                        })
                        .setDismissAfterClick(true)
                        .show(getActivity());
                // Returning here keeps the chooser below from also opening; each bottom-sheet row
                // starts its own share.
                return;
            }
        }


        startActivity(Intent.createChooser(shareIntent, "Choose your client..."));
    }

    /**
     * Queries every plain-text send handler, keeps only Twitter ones, and shares a body built from
     * the channel title, hashtag and link with no subject.
     */
    private void startTwitterShare() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        PackageManager pm = ObtaniaApplication.getStaticContext().getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
        // No handler at all ends the share silently.
        if (resInfo.isEmpty()) {
            return;
        }

        List<ResolveInfo> twitterResInfo = new ArrayList<>();
        for (ResolveInfo ri : resInfo) {
            if (ri.activityInfo.packageName.toLowerCase().contains("com.twitter.android")) {
                twitterResInfo.add(ri);
            }
        }

        // With no channel, execution still continues past this call to
        // channel.twitterHashtag.
        if (channel == null) {
            startShareIntent(twitterResInfo, getSubjectText(), getBodyText());
        }

        String hashtag = channel.twitterHashtag;
        // A channel without a stored Twitter hashtag gets one derived from its title.
        if (TextUtils.isEmpty(hashtag)) {
            hashtag = ObtaniaStringUtils.toTwitterHashtag(channel.title);
        }

        // Body uses the cached link; this path is reached only after startShareLink, by which
        // point link has been set. The text is the app's item share text (title, hashtag, link).
        String body = ResourceManager.getResourceString(R.string.app_share_obtania, channel.title, hashtag, link);
        startShareIntent(twitterResInfo, null, body);
    }

    /**
     * Complement of startTwitterShare: keeps every handler except Twitter and shares the generic
     * subject and body.
     */
    private void startWorldShare() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        PackageManager pm = ObtaniaApplication.getStaticContext().getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
        if (resInfo.isEmpty()) {
            return;
        }

        List<ResolveInfo> otherResInfo = new ArrayList<>();
        for (ResolveInfo ri : resInfo) {
            if (!ri.activityInfo.packageName.toLowerCase().contains("com.twitter.android")) {
                otherResInfo.add(ri);
            }
        }

        startShareIntent(otherResInfo, getSubjectText(), getBodyText());
    }

    /**
     * An empty list does nothing. A single target is launched directly through its explicit
     * component. Several targets are offered through a chooser.
     */
    private void startShareIntent(List<ResolveInfo> resInfo, String subject, String body) {
        if (resInfo.isEmpty()) {
            return;
        }

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        if (resInfo.size() == 1) {
            ResolveInfo ri = resInfo.get(0);
            shareIntent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));

            shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(shareIntent);
            return;
        }

        Intent openInChooser = null;

        // One explicit intent per app, each carrying the same subject and body.
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        for (ResolveInfo ri : resInfo) {
            Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);

            targetedShare.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));

            targetedShare.setType(shareIntent.getType());
            targetedShare.setPackage(ri.activityInfo.packageName);

            targetedShare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            targetedShare.putExtra(Intent.EXTRA_SUBJECT, subject);
            targetedShare.putExtra(Intent.EXTRA_TEXT, body);
            targetedShareIntents.add(targetedShare);
        }

        String title = ResourceManager.getResourceString(R.string.Choose_Your_Client);
        // The chooser wraps an empty Intent, which matches no app, so its entries are the targeted
        // intents added as EXTRA_INITIAL_INTENTS. Example: three non-Twitter apps give a chooser
        // with exactly those three.
        openInChooser = Intent.createChooser(new Intent(), title);

        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
        startActivity(openInChooser);

    }

    // Capitalizes each word and removes the spaces, capped at 130 characters
    private String hashtagEncode(String hashtag) {
        // Worked example: " star wars " trims to "star wars", and its first letter is raised to
        // give "Star wars".
        String encodedString = hashtag.trim();
        encodedString = encodedString.substring(0, 1).toUpperCase() + encodedString.substring(1);
        int index = encodedString.indexOf(" ");
        // Each pass removes the first space and raises the letter after it: "Star wars" becomes
        // "StarWars", and the loop ends when indexOf returns -1.
        while (index > 0) {
            encodedString = encodedString.substring(0, index) + encodedString.substring(index + 1, index + 2).toUpperCase() + encodedString.substring(index + 2);
            index = encodedString.indexOf(" ");
        }

        // The 130-character cap is applied after the spaces are removed.
        if (encodedString.length() > 130) {
            encodedString = encodedString.substring(0, 130);
        }
        return encodedString;
    }

    /**
     * Picks the channel or default subject resource; neither takes format arguments.
     */
    private String getSubjectText() {
        // The invite texts are the contacts invite's (same places: title, link, sender / sender, link); the numbers
        // of another build taken over here name no resource, and sharing the link failed.
        if (channel != null) {
            return ResourceManager.getResourceString(R.string.contacts_subject_channel_txt);
        }
        return ResourceManager.getResourceString(R.string.contacts_subject_default_txt);
    }

    private String getBodyText() {
        String from;
        User localUser = AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance());
        // With no local user, a fixed phrase stands in as the sender name.
        if (localUser == null) {
            from = "a spooky ghost";
        } else {
            from = localUser.username;
        }

        // The channel form fills title, link, sender; the default form fills sender, link, so
        // argument order differs between the two resources.
        if (channel != null) {
            return ResourceManager.getResourceString(R.string.contacts_body_channel_txt, channel.title, link, from);
        }

        return ResourceManager.getResourceString(R.string.contacts_body_default_txt, from, link);
    }

    /**
     * Request code 1004 with permission granted opens the contacts screen, passing the channel id
     * (-1 without a channel) and the cached bar colour. A denied permission or any other code does
     * nothing.
     */
    @Override
    public void onPermissionVerify(int requestCode, boolean grantResults) {
        switch (requestCode) {
            case 1004:
                if (grantResults) {

                    // The screen opens only while the fragment is attached to a live,
                    // non-finishing activity.
                    if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                        int identifier = channel != null ? channel.identifier : -1;
                        // An IllegalStateException from starting the contacts screen is caught and
                        // logged instead of crashing.
                        try {
                            ContactsFragment.Companion.StartMe(getActivity(), ContactsFragment.Companion.getLaunchBundle(identifier, actionBarColor));
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            ObtaniaLog.log(InviteFriendFragment.class.getSimpleName(), "IllegalStateException, we might have submitted a fragment transaction after the activity's onSaveInstanceState() been called.");
                        }
                    }
                }
                break;


            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh is disabled below, but if a refresh reaches here it only stops the
        // spinner; the cast requires the host to be an ObtaniaBaseRefreshActivity.
        if (!isAdded()) { return; }
        ((ObtaniaBaseRefreshActivity) getActivity()).setRefreshing(false);
    }

    @Override
    public void scrollToTop() {
        // Before the view exists there is no list to scroll.
        if (recyclerView != null) recyclerView.scrollToPosition(0);
    }

    @Override
    public int[] getSwipeRefreshColorSchemeResources() {
        return new int[]{R.color.barColorProfile};
    }

    @Override
    protected int getLayoutForFragment() {
        return R.layout.fragment_invite_friend;
    }

    @Override
    public boolean getPullToRefreshEnabled() {
        return false;
    }

    @Override
    public int[] getSwipeRefreshColorSchemeColors() {
        return null;
    }
}
