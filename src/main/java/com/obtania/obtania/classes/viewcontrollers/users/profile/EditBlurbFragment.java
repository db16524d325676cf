/*
 * Lets the local user edit a profile blurb of at most 250 characters and save it to the server.
 * The text field starts with the stored blurb, and a text watcher updates the remaining-character
 * counter, the over-limit warning and the enabled state of the send menu item. Sending checks the
 * COPPA restriction for non-empty text, replaces blacklisted words, and calls
 * ApiRequest.UpdateBlurb. Success pops this fragment from the home back stack, and an error or
 * failure re-enables send so the user can retry.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Classes.ViewControllers.Home.BackStackHomeFragment;
import com.obtania.obtania.Classes.ViewControllers.Home.HomeActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.Coppa.ObtaniaCoppaManager;
import com.obtania.obtania.Networking.ApiCallbacks.LocalUserProfileResultsApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.Results.LocalUserProfileResults;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.BlackListWordsManager;
import com.obtania.obtania.R;

public class EditBlurbFragment extends BackStackHomeFragment
{
    /**
     * Back stack id 12 identifies this screen in the home back stack.
     */
    static public Bundle getLaunchBundle()
    {
        Bundle args = new Bundle();
        args.putInt("KEY_FRAGMENT_BACK_STACK_ID", 12);
        return args;
    }

    /**
     * Takes no arguments; the blurb is read from the stored local user once the view exists.
     */
    public static EditBlurbFragment newInstance()
    {
        EditBlurbFragment return_Fragment = new EditBlurbFragment();
        return return_Fragment;
    }

    EditText blurbEditText;
    TextView characterCountTextView;
    TextView maxCharLimitWarningTextView;

    MenuItem sendMenuItem;

    @Override
    public int getActionBarColor()
    {
        return ObtaniaApplication.getResourceColor(R.color.obtaniaMatteGreen);
    }

    @Override
    public int highlightColor()
    {
        return ObtaniaApplication.getResourceColor(R.color.obtaniaGreen);
    }

    @Override
    public String getScreenTitle()
    {
        return ObtaniaApplication.getStaticContext().getString(R.string.edit_blurb);
    }

    @Override
    public int[] getSwipeRefreshColorSchemeResources()
    {
        return new int[]{R.color.obtaniaMatteGreen};
    }

    @Override
    public int[] getSwipeRefreshColorSchemeColors()
    {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        User localUser = AppPrefs.getLocalUser();

        blurbEditText = view.findViewById(R.id.blurbEditText);
        blurbEditText.setBackground(null);
        // The text is set before the watcher is attached, so this initial fill does not run
        // afterTextChanged.
        blurbEditText.setText(localUser == null ? "" : localUser.realmGet$blurb());

        blurbEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

            @Override
            public void afterTextChanged(Editable editable)
            {
                String enteredText = editable.toString();
                // Example: 260 characters gives -10, shown in red with the warning visible and
                // send disabled. An empty field gives 250, which also disables send, so a save
                // needs 1 to 250 characters.
                int leftoverChars = 250 - enteredText.length();

                characterCountTextView.setText(leftoverChars + "");
                characterCountTextView.setTextColor(ObtaniaApplication.getResourceColor(leftoverChars < 0 ? R.color.obtaniaMatteRed : R.color.obtaniaDarkGrey));

                maxCharLimitWarningTextView.setVisibility(enteredText.length() > 250 ? View.VISIBLE : View.INVISIBLE);

                setSendButtonEnabled(leftoverChars >= 0 && leftoverChars < 250);
            }
        });

        // The counter starts at 250 whatever length the prefilled blurb has, until the first edit
        // recomputes it.
        characterCountTextView = view.findViewById(R.id.characterCountTextView);
        characterCountTextView.setText("250");

        maxCharLimitWarningTextView = view.findViewById(R.id.maxCharLimitWarningTextView);
        // The limit is passed into the formatted string, so the warning text matches the 250 used
        // in the watcher.
        maxCharLimitWarningTextView.setText(ObtaniaApplication.getResourceString(R.string.cant_exceed_x_characters, (int)250));
    }

    @Override
    public void onRefresh()
    {
        ((ObtaniaBaseRefreshActivity)getActivity()).setRefreshing(false);
    }

    @Override
    public int getSoftKeyboardViewResourceId()
    {
        return R.id.blurbEditText;
    }

    @Override
    protected int getLayoutForFragment()
    {
        return R.layout.edit_blurb_fragment;
    }

    @Override
    public void setMenuItemsVisibility(Menu menu, boolean visible)
    {
        // The send item is looked up here, so setSendButtonEnabled depends on this having run
        // first.
        sendMenuItem = menu.findItem(R.id.actionSend);
        sendMenuItem.setVisible(visible);

        // Send starts disabled and is only enabled by an edit that lands within the limit.
        setSendButtonEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.actionSend:
                onSendClicked();
                break;

            default:
                // Returning false for other items lets the activity or other handlers process
                // them.
                return false;
        }

        return true;
    }

    public void setSendButtonEnabled(boolean enabled)
    {
        // Returns early when the state is unchanged, so the icon tint is only reapplied on an
        // actual change.
        if(sendMenuItem.isEnabled() == enabled)
        {
            return;
        }

        sendMenuItem.setEnabled(enabled);

        Drawable sendDrawable = sendMenuItem.getIcon();
        // The multiply filter tints the icon white when enabled and checkmark gray when disabled.
        sendDrawable.setColorFilter(ObtaniaApplication.getResourceColor(enabled ? R.color.obtaniaWhite : R.color.obtaniaCheckmarkGray), PorterDuff.Mode.MULTIPLY);
        sendMenuItem.setIcon(sendDrawable);
    }

    public void onSendClicked()
    {
        ObtaniaBaseActivity activity = (ObtaniaBaseActivity)getActivity();

        activity.hideSoftKeyboard();

        String blurb = blurbEditText.getText().toString();
        // The restriction is checked only for non-empty text, so clearing the blurb goes ahead
        // even for a restricted user.
        if(!TextUtils.isEmpty(blurb)) {
            if(!ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.BlurbAndUserName)) {
                ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.EditBlurb, activity);
                return;
            }
        }

        // Send is disabled while the request is in flight, which blocks repeat submissions until
        // the callbacks below re-enable it.
        setSendButtonEnabled(false);
        // Blacklisted words are replaced before sending, so the server receives the filtered text,
        // not exactly what was typed.
        ApiRequest.UpdateBlurb(BlackListWordsManager.replaceBlackListedWords(blurb), new LocalUserProfileResultsApiCallback(null)
        {
            @Override
            public void onSuccessResult(ObtaniaResponse<LocalUserProfileResults> obtaniaResponse)
            {
                super.onSuccessResult(obtaniaResponse);

                HomeActivity homeActivity = (HomeActivity)EditBlurbFragment.this.getActivity();
                // The activity can be null if the fragment detached before the response arrived,
                // in which case nothing is popped.
                if(homeActivity != null)
                {
                    homeActivity.popFragmentFromFragmentBackStack();
                }
            }

            @Override
            public void onErrorResult(ObtaniaResponse obtaniaResponse)
            {
                super.onErrorResult(obtaniaResponse);

                setSendButtonEnabled(true);
            }

            @Override
            public void onFailResult()
            {
                super.onFailResult();

                setSendButtonEnabled(true);
            }
        });
    }
}
