/*
 * Runs the startup sequence on a background thread and reports progress text and a final result to
 * subclass hooks. It stores a decoded value in AppPrefs, calls onInitialLoad, optionally refreshes
 * the local user profile, fetches all channels, then repairs links across stored channels and
 * sets; the first failing step ends the run. Each network step registers an ID in a shared pending
 * set and starts an asynchronous request. The request's callbacks remove that ID and record any
 * error, while the task polls until the set is empty.
 */
package com.obtania.obtania.ObtaniaCore.Sources.AsyncTasks;


import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.models.realm.managers.RealmManager;
import android.os.AsyncTask;
import android.util.Base64;

import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.network.callbacks.ChannelListApiCallback;
import com.obtania.obtania.network.callbacks.LocalUserProfileResultsApiCallback;
import com.obtania.networking.ApiRequest;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.models.data.LocalUserProfileResults;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.utils.RealmUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseStartupAsyncTask extends AsyncTask<Void, String, Boolean> {

	/**
	 * Reset to true before each request and cleared by any callback that reports a nonzero error
	 * code.
	 */
	protected boolean apiSuccessful;
	private AtomicInteger atomicCountUpdated = new AtomicInteger(0);
	/**
	 * Touched by both the waiting task and the request callbacks, so every access locks on the set
	 * itself.
	 */
	private final HashSet<Integer> pendingApiCallIds = new HashSet<>();
	private float progress_Base = 0;
	private String errorMsg;
	private int errorCode;
	protected boolean skipRefreshingProfile;
	public BaseStartupAsyncTask() {}

	@Override
	protected Boolean doInBackground(Void... params) {

		saveQMF();

		if(!onInitialLoad())
			return false;

		// Skipping the profile only advances the step counter, and the run goes straight to the
		// channel fetch.
		if(skipRefreshingProfile) progress_Base += 1;
		else if(!refreshUserProfile()) return false;

		if(!refreshListOfChannels()) return false;

		return true;
	}

	public abstract boolean onInitialLoad();

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		onStartupProgressUpdate(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// On success, onStartupFinish always receives code 0 and a null message.
		if(result) {
			errorCode = 0;
			errorMsg = null;
		}
		onStartupFinish(result, errorCode, errorMsg);
	}

	private void saveQMF() {
		publishProgress("Starting Up Obtania");
		String qmf = new String(Base64.decode("fFwvfDMxMTB8XHw=", Base64.DEFAULT));
		AppPrefs.getInstance().storeQmfPassword(qmf);
	}

	private boolean refreshUserProfile() {
		publishProgress("Refreshing User Profile");
		int userId = AppPrefs.getInstance().retrieveLocalUserId();

		int UPID = 1000; //UserProfile API ID
		// Registered before the request starts so the wait below cannot find an empty set and
		// return before a callback has run.
		addApiKeyToWait(UPID);
		apiSuccessful = true;
		NetworkHelper.GetLocalUserProfile(userId, new LocalUserProfileResultsApiCallback(null) {

			@Override
			public void fixAndCommitResults(ObtaniaResponse<LocalUserProfileResults> response) {
				super.fixAndCommitResults(response);
				removeApiKeyToWait(UPID);
			}

			@Override
			public void onErrorResult(ObtaniaResponse response) {
				super.onErrorResult(response);
				// A server error whose code is 0 would not mark the step as failed.
				removeApiKeyToWait(UPID, response.error.code, response.error.message);
			}

			@Override
			public void onFailResult() {
				super.onFailResult();
				// Code -1 marks a transport failure and gets the generic message from the
				// two-argument overload.
				removeApiKeyToWait(UPID, -1);
			}

		});

		waitUntilApiIsFinished();

		progress_Base += 1;
		return apiSuccessful;
	}


	private void publishRefreshingUserData(float progress) {
		publishProgress("Refreshing User Data (" + (int)(progress) + "/100)");
	}

	private boolean refreshListOfChannels() {

		publishRefreshingUserData(0);

		int CID = 1001; //Get All Channels API ID
		addApiKeyToWait(CID);
		apiSuccessful = true;
		NetworkHelper.GetAllChannels(new ChannelListApiCallback(null) {

			@Override
			public void fixAndCommitResults(ObtaniaResponse<ArrayList<Channel>> response) {
				super.fixAndCommitResults(response);
				removeApiKeyToWait(CID);
			}

			@Override
			public void onErrorResult(ObtaniaResponse response) {
				super.onErrorResult(response);
				removeApiKeyToWait(CID, response.error.code, response.error.message);
			}

			@Override
			public void onFailResult() {
				super.onFailResult();

				removeApiKeyToWait(CID, -1);
			}

		});

		waitUntilApiIsFinished();
		if(!apiSuccessful) {
			publishProgress("Refreshing User Data (Failed)");
			return false;
		}
		if(!fixAllLinks()) return false;



		return true;
	}



	/**
	 * Both repair passes run in one Realm transaction, channels first, so they commit together;
	 * progress is reported at 40, 60 and 100. Always returns true.
	 */
	private boolean fixAllLinks() {
		publishRefreshingUserData(40);

		Realm realm = RealmManager.getDefaultRealm();
		realm.beginTransaction();

		RealmUtils.fixChannels(realm, realm.where(Channel.class).findAll(), false);
		progress_Base += 1;
		publishRefreshingUserData(60);
		RealmUtils.fixObtaniaSets(realm, realm.where(ObtaniaSet.class).findAll(), false);

		realm.commitTransaction();
		realm.close();

		publishRefreshingUserData(100);

		return true;
	}


	/**
	 * Polls every 200 ms while more than count IDs are pending; an interrupt is printed and
	 * polling goes on.
	 */
	private void waitUntilPendingApiCountDropsTo(final int count) {
		do {
			boolean stillPending = false;
			synchronized(pendingApiCallIds) {
				stillPending = pendingApiCallIds.size() > count;
			}
			if(stillPending)
				try {
					Thread.sleep(200);
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
			else
				break;
		} while(true);
	}

	protected void waitUntilApiIsFinished() {
		waitUntilPendingApiCountDropsTo(0);
	}

	protected void addApiKeyToWait(int n) {
		synchronized (pendingApiCallIds) {
			pendingApiCallIds.add(n);
		}
	}

	protected void removeApiKeyToWait(int n) {
		removeApiKeyToWait(n, 0, null);
	}

	protected void removeApiKeyToWait(int n, int errorCode) {
		removeApiKeyToWait(n, errorCode, "Unknown Server Error");
	}

	/**
	 * Removing an ID that is not pending leaves the set unchanged but still records a nonzero
	 * error.
	 */
	protected void removeApiKeyToWait(int n, int errorCode, String errorMsg) {
		synchronized (pendingApiCallIds) {
			pendingApiCallIds.remove(n);
			if(errorCode != 0) {
				apiSuccessful = false;
				this.errorCode = errorCode;
				this.errorMsg = errorMsg;
			}
		}
	}

	public abstract void onStartupProgressUpdate(String progressMsg);
	public abstract void onStartupFinish(boolean finishedSuccess, int ErrorCode, String msg);
}
