/*
 * Hands the local user's profile results to AuthenticationRepository. It does this through a
 * coroutine launched on the main dispatcher, passing the time this callback was created.
 */
package com.obtania.obtania.network.callbacks;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.classes.components.repositories.AuthenticationRepository;
import com.obtania.obtania.models.data.LocalUserProfileResults;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public class LocalUserProfileResultsApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<LocalUserProfileResults>>
{
	/**
	 * Taken when the callback is built, not when the response arrives.
	 */
	private final long apiCallTimestamp = System.currentTimeMillis();

	
	@Override
	public void fixAndCommitResults(ObtaniaResponse<LocalUserProfileResults> localUserProfileResults)
	{
		// GlobalScope ties the launch to no lifecycle, and fixAndCommitResults returns before the
		// store finishes.
		BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
				(coroutineScope, continuation) -> AuthenticationRepository
				.storeProfileResults(localUserProfileResults.results, apiCallTimestamp, continuation));
	}
	
	public LocalUserProfileResultsApiCallback()
	{
		// The cast selects the interface constructor; the chain then passes refresh id -1.
		this((RefreshFragmentApiCallbackInterface)null);
	}

	public LocalUserProfileResultsApiCallback(RefreshFragmentApiCallbackInterface whichTeh)
	{
		this(whichTeh, -1);
	}

	public LocalUserProfileResultsApiCallback(RefreshFragmentApiCallbackInterface whichTeh, int refreshId)
	{
		super(whichTeh, refreshId);
	}
}
