/*
 * Shows a progress screen while a startup task loads the account, then sends the user on. onResume
 * starts a fresh task and onPause cancels it, so each return to the screen restarts loading.
 * Progress text goes to progressTextView. On success the fragment checks the Realm Channel table
 * for any followed channel, then opens Home with its own arguments, which may carry a deep link,
 * or opens the onboarding intro instead. In parallel, onViewCreated starts a user-permission fetch
 * that nothing here waits on.
 */
package com.obtania.obtania.Classes.ViewControllers.AccountLoading;


import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.Classes.ViewControllers.Onboarding.OnboardingIntroActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.network.badcallbacks.CoppaRestrictionsApiCallback;
import com.obtania.networking.ApiRequest;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import io.realm.RealmResults;

public class AccountLoadingFragment extends ObtaniaBaseFragment
{
    ContentLoadingProgressBar progressBar;
    TextView progressTextView;
    /**
     * Nothing in this class sets it to false, so every pause cancels the running task.
     */
    boolean cancelAsyncTaskOnPause = true;

    AccountLoadingStartupTask asyncTask;


    /**
     * With a null bundle no arguments are set, so getArguments() later yields null and
     * HomeActivity receives null.
     */
    public static AccountLoadingFragment newInstance(@Nullable final Bundle bundle)
    {
        final AccountLoadingFragment fragment = new AccountLoadingFragment();

        if (bundle != null)
        {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected int getLayoutForFragment()
    {
        return R.layout.activity_blank;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        final View root = super.onCreateView(inflater, container, savedInstanceState);

        this.progressBar = root.findViewById(R.id.progressBar);
        this.progressTextView = root.findViewById(R.id.progressTextView);

        return root;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ObtaniaViewUtils.setColorFilter(progressBar, ResourceManager.getResourceColor(R.color.whiteAlpha));

        //Fetch user permissions (for coppa restrictions)
        NetworkHelper.FetchUserPermissions(new CoppaRestrictionsApiCallback());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A new task instance is created on every resume, and the one cancelled in the previous
        // onPause is dropped.
        startAsyncTask();
    }

    @Override
    public void onPause()
    {
        if (cancelAsyncTaskOnPause)
        {
            stopAccountLoadingTask();
        }
        super.onPause();
    }

    private void startAsyncTask()
    {
        asyncTask = new AccountLoadingStartupTask()
        {
            @Override
            public void onStartupProgressUpdate(String progressText)
            {
                // Skips updates once the fragment is detached, or before the text view has been
                // bound in onCreateView.
                if (getActivity() == null || !isAdded() || AccountLoadingFragment.this.progressTextView == null)
                {
                    return;
                }

                AccountLoadingFragment.this.progressTextView.setText(progressText);
            }

            @Override
            public void onStartupFinish(boolean success, int errorCode, String errorMessage)
            {
                // A failed startup skips routing and falls through to finishing the activity.
                if (success)
                {
                    boolean isFollowingAnyChannels = false;
                    RealmResults<Channel> channels = AccountLoadingFragment.this.getRealm().where(Channel.class).findAll();

                    //check if the user has any favorited channels
                    if (channels.size() > 0)
                    {
                        // Stops at the first followed channel. With three channels where only the
                        // second is followed, the loop exits on the second and the user goes to
                        // Home.
                        for (Channel channel : channels)
                        {
                            if (channel.isUserFollowing)
                            {
                                isFollowingAnyChannels = true;
                                break;
                            }
                        }
                    }

                    //If the user is already following a channel. Go to the Home Activity
                    if (isFollowingAnyChannels)
                    {
                        HomeActivity.startMe(getActivity(), AccountLoadingFragment.this.getArguments());
                    }
                    //The user has no favorite channels, send them to first time flow
                    else
                    {
                        // Returns before the finish() call below, so finish() runs only on the
                        // Home path and on failure.
                        OnboardingIntroActivity.startMe(getActivity());
                        return;
                    }
                }

                getActivity().finish();
            }
        };


        asyncTask.execute();
    }

    private void stopAccountLoadingTask()
    {
        // Guarded so that a task that was never started, or is already cancelled, is not cancelled
        // again.
        if (asyncTask != null && !asyncTask.isCancelled())
        {
            asyncTask.cancel(true);
        }
    }
}
