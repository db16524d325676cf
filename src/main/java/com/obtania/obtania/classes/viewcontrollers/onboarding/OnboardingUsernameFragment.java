/*
 * When the right-hand card is tapped, the typed name is read and sent through
 * NetworkHelper.SetUserName with a profile-results callback. In each branch of the callback, the
 * base handling runs first. On success, the notifications onboarding screen starts, but only while
 * the fragment is still attached. On error or failure, the keyboard is shown again for the name
 * field.
 */
package com.obtania.obtania.Classes.ViewControllers.Onboarding;

import com.obtania.obtania.network.NetworkHelper;
import android.os.Bundle;
import androidx.cardview.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.models.data.LocalUserProfileResults;
import com.obtania.obtania.network.callbacks.LocalUserProfileResultsApiCallback;
import com.obtania.networking.ApiRequest;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.R;

/**
 * Collects a username and submits it, continuing once the server has accepted it.
 */
public class OnboardingUsernameFragment extends ObtaniaBaseFragment
{

    private EditText username;
    protected CardView nextButton;

    public static OnboardingUsernameFragment newInstance()
    {
        return new OnboardingUsernameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Adds nothing to the base view creation.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        username = (EditText) view.findViewById(R.id.username);
        // The next button is the CardView with id right_icon.
        nextButton = (CardView) view.findViewById(R.id.right_icon);
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The next screen opens once the server accepts the name. If the name is rejected
                // or the request fails, the keyboard is reopened on this fragment's field.
                final String userName = username.getText().toString();

                // The text is not checked here, so an empty name is still sent and the server's
                // reply decides. Each tap sends its own request.
                NetworkHelper.SetUserName(userName, new LocalUserProfileResultsApiCallback(null)
                {
                    @Override
                    public void onSuccessResult(ObtaniaResponse<LocalUserProfileResults> result)
                    {
                        super.onSuccessResult(result);
                        // The reply arrives asynchronously, so isAdded makes sure getActivity has
                        // an activity to start from.
                        if (isAdded())
                        {
                            OnboardingNotificationsActivity.startMe(getActivity());
                        }
                    }

                    @Override
                    public void onErrorResult(ObtaniaResponse responseError)
                    {
                        super.onErrorResult(responseError);
                        // The field keeps the typed text, so the user can edit it and tap again.
                        showSoftKeyboard(username);
                    }

                    @Override
                    public void onFailResult()
                    {
                        super.onFailResult();
                        showSoftKeyboard(username);
                    }
                });
            }
        });

    }

    @Override
    protected int getLayoutForFragment()
    {
        // Layout resource for the username screen.
        return 2131427467;
    }
}
