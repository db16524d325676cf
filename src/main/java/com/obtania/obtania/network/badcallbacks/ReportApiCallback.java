/*
 * Shows feedback after a report request succeeds. The report area set through setReportArea picks
 * a topic and a message string, and the most recently resumed base activity decides how that
 * feedback appears. With no live activity, a toast shows the message. Otherwise the activity shows
 * either a plain in-app dialog with the message or a dialog driven by the topic.
 */
package com.obtania.obtania.network.badcallbacks;

import com.google.gson.JsonObject;
import com.obtania.networking.mqtt.Topic;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.R;
import com.obtania.obtania.app.core.ApplicationActivityHolder;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.ui.ObtaniaToast;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.ReportArea;
import com.obtania.obtania.network.MqttManager;
import com.obtania.obtania.network.callbacks.BaseApiCallback;

import java.lang.ref.WeakReference;

public class ReportApiCallback extends BaseApiCallback<ObtaniaResponse<JsonObject>>
{
	/**
	 * Defaults to Other, which takes the default branch (prefix topic, generic reported string)
	 * unless setReportArea is called before the response arrives.
	 */
	private Enums.ReportArea reportArea = Enums.ReportArea.Other;
	private boolean ownedByLocalUser;
	
	public ReportApiCallback()
	{
		this(false);
	}
	
	public ReportApiCallback(boolean ownedByLocalUser)
	{
		super();
		this.ownedByLocalUser = ownedByLocalUser;
	}
	
	@Override
	public void onSuccessResult(ObtaniaResponse<JsonObject> message)
	{
		// Only the Comment, FeedPost and Showcase branches copy ownedByLocalUser here; User and
		// the default keep it false.
		boolean userWasAffected = false;
		String topic;
		int string_id;
		switch(reportArea)
		{
			case Comment:
				topic = Topic.INSTANCE.ReportComment();
				userWasAffected = ownedByLocalUser;
				string_id = userWasAffected ? R.string.Comment_Deleted : R.string.Unknown_Reported;
				break;
			case FeedPost:
				topic = Topic.INSTANCE.ReportFeedPost();
				userWasAffected = ownedByLocalUser;
				string_id = userWasAffected ? R.string.Post_Deleted : R.string.Unknown_Reported;
				break;
			case User:
				topic = Topic.INSTANCE.ReportUser();
				string_id = R.string.Unknown_Reported;
				break;
			case Showcase:
				topic = Topic.INSTANCE.ReportShowcase();
				userWasAffected = ownedByLocalUser;
				string_id = userWasAffected ? R.string.Showcase_Deleted : R.string.Unknown_Reported;
				break;
			default:
				topic = Topic.INSTANCE.ReportPrefix();
				string_id = R.string.Unknown_Reported;
				break;
		}
		String message_string = ResourceManager.getResourceString(string_id);
		
		WeakReference<ObtaniaBaseActivity> activityReference = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivityWeakReference();
		// A missing reference and a cleared one both give null here, and both fall back to the
		// toast.
		ObtaniaBaseActivity activity = activityReference == null ? null : activityReference.get();
		if(activity == null)
			ObtaniaToast.show(message_string);
		else // activity != null
		{
			// userWasAffected is only ever a copy of ownedByLocalUser, so this holds just for an
			// owned comment, post or showcase, which get the deleted message; every other case
			// shows the topic dialog.
			if(ownedByLocalUser && userWasAffected)
				MqttManager.ShowInAppDialog(activity.rootViewGroup, null, message_string, null);
			else
				MqttManager.ShowMqttInAppDialog(activity.rootViewGroup, topic, null, null, null);
		}
	}
	
	public void setReportArea(Enums.ReportArea reportArea)
	{
		this.reportArea = reportArea;
	}
}
