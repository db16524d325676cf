/*
 * Runs the sign-up screen: it binds email and password fields, their detail labels, a send button
 * and a show-password toggle, then validates input on every keystroke. One shared text watcher
 * calls updateSendButton, which calls updateDetails to rewrite both detail labels and report
 * validity, then enables the button only when both fields are filled and valid.
 * setSendButtonEnabled both enables the button and re-tints its rounded gradient background green
 * or light gray. Pressing send passes the raw email and password to the hosting
 * WelcomeScreenActivity's signUp.
 */
package com.obtania.obtania.Classes.ViewControllers.Welcome;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.util.regex.Pattern;

public class SignUpFragment extends ObtaniaBaseFragment
{
    /**
     * Android's built-in email pattern; isValidEmail uses matches(), so the whole string must fit
     * it, not just a part.
     */
    private static final Pattern PATTERN_EMAIL = Patterns.EMAIL_ADDRESS;

    /**
     * Assigned in onCreateView right after inflation, so they are already bound when onViewCreated
     * wires the listeners.
     */
    EditText emailEditText;
    TextView emailDetailTextView;
    EditText passwordEditText;
    TextView passwordDetailTextView;
    View sendButtonTextView;
    ImageView showPasswordImageView;

    /**
     * Built in onViewCreated from colour resources and reused on every state change; MULTIPLY
     * blends the colour with the gradient's own fill.
     */
    ColorFilter enabledColorFilter;
    ColorFilter disabledColorFilter;

    /**
     * Tracks whether the password is currently shown as plain text; it starts false, matching
     * masked input.
     */
    boolean showPassword = false;
    int inviterId = -1;

    public static SignUpFragment newInstance()
    {
        return new SignUpFragment();
    }

    @Override
    protected int getLayoutForFragment() { return R.layout.fragment_sign_up;}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The base class inflates the layout; the lookups only run when it returned a view.
        View inflated_view = super.onCreateView(inflater, container, savedInstanceState);
        if (inflated_view != null)
        {
            emailEditText = inflated_view.findViewById(R.id.email_edittext);
            emailDetailTextView = inflated_view.findViewById(R.id.email_detail);
            passwordEditText = inflated_view.findViewById(R.id.password_edittext);
            passwordDetailTextView = inflated_view.findViewById(R.id.password_detail);
            sendButtonTextView = inflated_view.findViewById(R.id.send_button);
            showPasswordImageView = inflated_view.findViewById(R.id.show_password_imageview);
        }

        return inflated_view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        enabledColorFilter = new PorterDuffColorFilter(ObtaniaApplication.getResourceColor(R.color.obtania_green), PorterDuff.Mode.MULTIPLY);
        disabledColorFilter = new PorterDuffColorFilter(ObtaniaApplication.getResourceColor(R.color.obtania_gray_light), PorterDuff.Mode.MULTIPLY);

        TextWatcher textChangedListener = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s)
            {
                updateSendButton();
            }
        };
        // One watcher instance serves both fields, so editing either one re-runs the full
        // validation of both.
        emailEditText.addTextChangedListener(textChangedListener);
        passwordEditText.addTextChangedListener(textChangedListener);
        passwordEditText.setBackground(null);

        sendButtonTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String email = emailEditText.getText().toString();
                String password = passwordEditText.getText().toString();

                // The cast requires the host to be WelcomeScreenActivity; a detached fragment
                // returns without action. The button can only be pressed after updateDetails
                // passed, so these values met its rules at the last edit.
                WelcomeScreenActivity activity = (WelcomeScreenActivity) getActivity();
                if (activity == null) { return; }
                activity.signUp(email, password);
            }
        });

        showPasswordImageView.setOnClickListener(new View.OnClickListener()
                                                 {
                                                     @Override
                                                     public void onClick(View v)
                                                     {
                                                         // Changing the input type resets the cursor, so the
                                                         // selection is saved here and restored after the
                                                         // switch.
                                                         int start = passwordEditText.getSelectionStart();
                                                         int end = passwordEditText.getSelectionEnd();
                                                         // When the password was shown, this switches back to
                                                         // masked input with the ic_key icon; otherwise it
                                                         // reveals the text and shows ic_key_disabled. The
                                                         // first tap, with showPassword false, therefore
                                                         // reveals the password.
                                                         if (showPassword)
                                                         {
                                                             showPasswordImageView.setImageDrawable(ObtaniaApplication.getResourceDrawable(R.drawable.ic_key));
                                                             passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                                         }
                                                         else
                                                         {
                                                             showPasswordImageView.setImageDrawable(ObtaniaApplication.getResourceDrawable(R.drawable.ic_key_disabled));
                                                             passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                                         }
                                                         passwordEditText.setSelection(start, end);

                                                         showPassword = !showPassword;
                                                     }
                                                 }
        );

        // Sets the initial detail texts and button tint before any typing.
        updateSendButton();
    }

    /**
     * Rewrites both detail labels and returns false if any non-empty field breaks its rule; empty
     * fields count as valid here so no error shows before typing, and updateSendButton checks
     * emptiness on its own.
     */
    private boolean updateDetails()
    {
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        boolean is_valid = true;

        final int colorError = ObtaniaApplication.getResourceColor(R.color.error_text_color);
        final int colorDefault = ObtaniaApplication.getResourceColor(R.color.obtania_gray);

        if (TextUtils.isEmpty(email) || isValidEmail(email))
        {
            emailDetailTextView.setText(R.string.message_username_reqs);
            emailDetailTextView.setTextColor(colorDefault);
        }
        else
        {
            emailDetailTextView.setText(R.string.message_email_reqs);
            emailDetailTextView.setTextColor(colorError);

            is_valid = false;
        }

        // Length bounds are inclusive, 5 to 64 characters: "abcd" with 4 fails, "abcde" with 5
        // passes, and 65 characters fails.
        if (TextUtils.isEmpty(password) || (password.length() >= 5 && password.length() <= 64))
        {
            passwordDetailTextView.setText(null);
            passwordDetailTextView.setTextColor(colorDefault);
        }
        else
        {
            passwordDetailTextView.setText(R.string.message_password_reqs);
            passwordDetailTextView.setTextColor(colorError);
            is_valid = false;
        }

        return is_valid;
    }

    private void updateSendButton()
    {
        if (emailEditText == null || passwordEditText == null || sendButtonTextView == null) { return; }
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        // Invalid input disables the button even when both fields are filled.
        if (!updateDetails())
        {
            setSendButtonEnabled(false);
            return;
        }

        // Reached only with valid input, so this adds the rule that neither field may be empty.
        boolean enable = !(TextUtils.isEmpty(email) || TextUtils.isEmpty(password));
        setSendButtonEnabled(enable);
    }

    private void setSendButtonEnabled(boolean isEnabled)
    {
        sendButtonTextView.setEnabled(isEnabled);

        final ColorFilter cf = isEnabled ? enabledColorFilter : disabledColorFilter;
        // The callback receives the button's background as a GradientDrawable and changes it in
        // place through ObtaniaViewUtils.
        ObtaniaViewUtils.modifyGradientDrawableBackground(sendButtonTextView, new ObtaniaViewUtils.GradientDrawableModifyCallback()
        {
            @Override
            public void onModify(GradientDrawable gradientDrawable)
            {
                // The eight values are x and y radii for the four corners, so every corner is
                // rounded by 5 pixels; they are set again with the colour filter on each state
                // change.
                gradientDrawable.setCornerRadii(new float[]{5,5,5,5,5,5,5,5});
                gradientDrawable.setColorFilter(cf);
            }
        });
    }

    /**
     * Called only from updateDetails, and only for non-empty text.
     */
    private boolean isValidEmail(String email)
    {
        return PATTERN_EMAIL.matcher(email).matches();
    }
}
