/*
 * Shows feedback after a report request succeeds. The report area, set through setReportArea and
 * Other by default, chooses a broadcast topic and a message. ownedByLocalUser picks a different
 * message for content the local user owns. With no resumed screen the message is shown as a toast;
 * otherwise the current screen's root view gets either a plain in-app dialog with the message or
 * an MQTT in-app dialog for the topic.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.google.gson.JsonObject;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.Networking.MQTT.MqttManager;
import com.obtania.obtania.Networking.MQTT.Topic;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaToast;

import java.lang.ref.WeakReference;

public class ReportApiCallback extends BaseApiCallback<ObtaniaResponse<JsonObject>> {

    /**
     * Given at construction, and false through the no-argument constructor.
     */
    private boolean ownedByLocalUser;
    private Enums.ReportArea reportArea = Enums.ReportArea.Other;

    public ReportApiCallback(boolean ownedByLocalUser) {
        this.ownedByLocalUser = ownedByLocalUser;
    }

    public ReportApiCallback() {
        this(false);
    }

    public void setReportArea(Enums.ReportArea reportArea) {
        this.reportArea = reportArea;
    }

    @Override
    public void onSuccessResult(ObtaniaResponse<JsonObject> jsonObjectObtaniaResponse) {
        String messageToShow;
        String topic;
        // Set true only in the four content areas, and only when ownedByLocalUser is true; User
        // and Other leave it false.
        boolean isTheirContentReport = false;

        switch (reportArea) {
            case Showcase:
                topic = Topic.ReportShowcase();
                // The resource ids pick the message text, and every non-owned branch shares the
                // same fallback id.
                messageToShow = ownedByLocalUser ? ObtaniaApplication.getResourceString(2131755277) : ObtaniaApplication.getResourceString(2131755336);
                isTheirContentReport = ownedByLocalUser;
                break;
            case FeedPost:
                topic = Topic.ReportFeedPost();
                messageToShow = ownedByLocalUser ? ObtaniaApplication.getResourceString(2131755194) : ObtaniaApplication.getResourceString(2131755336);
                isTheirContentReport = ownedByLocalUser;
                break;
            case TradePost:
                topic = Topic.ReportTradePost();
                messageToShow = ownedByLocalUser ? ObtaniaApplication.getResourceString(2131755315) : ObtaniaApplication.getResourceString(2131755336);
                isTheirContentReport = ownedByLocalUser;
                if (ownedByLocalUser) {
                    // Refreshes the current screen right away, before any dialog is shown, and
                    // only for trade posts the local user owns.
                    tryToRefreshActivity();
                }
                break;
            case Comment:
                topic = Topic.ReportComment();
                messageToShow = ownedByLocalUser ? ObtaniaApplication.getResourceString(2131755047) : ObtaniaApplication.getResourceString(2131755336);
                isTheirContentReport = ownedByLocalUser;
                break;
            case User:
                topic = Topic.ReportUser();
                messageToShow = ObtaniaApplication.getResourceString(2131755336);
                break;
            case Other:
            default:
                topic = Topic.ReportPrefix();
                messageToShow = ObtaniaApplication.getResourceString(2131755336);
                break;
        }

        // Both the weak reference and its target may be null, so both are checked.
        WeakReference<ObtaniaBaseActivity> obtaniaBaseActivityWeakReference = ObtaniaApplication.getMostRecentlyResumedActivityWeakReference();
        ObtaniaBaseActivity activity = obtaniaBaseActivityWeakReference == null ? null : obtaniaBaseActivityWeakReference.get();
        if (activity == null) {
            // With no screen to attach a dialog to, the toast is the only feedback and the topic
            // goes unused.
            ObtaniaToast.show(messageToShow);
            return;
        }

        // Both flags are true together only for owned content in the four content areas. Reporting
        // a User, for example, always reaches the MQTT dialog.
        if (ownedByLocalUser && isTheirContentReport) {
            MqttManager.ShowInAppDialog(activity.getRootViewGroup(), null, messageToShow, null);
        } else {
            MqttManager.ShowMqttInAppDialog(activity.getRootViewGroup(), topic, null, null, null);
        }
    }

    /**
     * Used for the trade report, inside of ReportApiCallback
     */
    private void tryToRefreshActivity() {
        ObtaniaBaseActivity obtaniaBaseActivity = ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity();
        // The instanceof test alone would also reject null; screens that cannot refresh are left
        // alone.
        if (obtaniaBaseActivity == null || !(obtaniaBaseActivity instanceof ObtaniaBaseRefreshActivity)) {
            return;
        }

        ObtaniaBaseRefreshActivity obtaniaBaseRefreshActivity = (ObtaniaBaseRefreshActivity) obtaniaBaseActivity;
        obtaniaBaseRefreshActivity.refreshScreen();
    }
}
