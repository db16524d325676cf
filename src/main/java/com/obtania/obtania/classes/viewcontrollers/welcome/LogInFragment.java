/*
 * Runs the log-in screen: it binds a welcome label, an email-or-username field, a password field,
 * a reset-password link and a send button from the fragment's layout, and wires their listeners in
 * onViewCreated. Text changes in either field re-evaluate the send button, while focus changes in
 * the email field re-evaluate the welcome label. Pressing send hands both raw strings to the
 * hosting WelcomeScreenActivity's logIn. Once the layout has been measured, the login container
 * gets a blurred crop of the pattern background behind it, and a gray tint view gets a translucent
 * black fill.
 */
package com.obtania.obtania.Classes.ViewControllers.Welcome;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.classes.viewcontrollers.webview.WebViewActivity;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.util.Objects;

public class LogInFragment extends ObtaniaBaseFragment
{
    /**
     * View references are assigned in onViewCreated and stay null before it, which is why both
     * update helpers check them for null before reading text.
     */
    TextView welcomeTextView;
    EditText emailEditText;
    EditText passwordEditText;
    TextView forgotPasswordTextView;
    TextView sendButtonTextView;

    public static LogInFragment newInstance()
    {
        return new LogInFragment();
    }

    @Override
    protected int getLayoutForFragment()
    {
        return R.layout.fragment_log_in;
    }

    @Override
    public void onViewCreated(@NonNull final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        welcomeTextView = view.findViewById(R.id.welcome_message);
        // The same three paint flags (subpixel positioning, anti-aliasing, kerning) are set on
        // every text view here; setPaintFlags replaces the view's existing flags rather than
        // adding to them.
        welcomeTextView.setPaintFlags(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);


        emailEditText = view.findViewById(R.id.login_edittext);
        emailEditText.setPaintFlags(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        emailEditText.addTextChangedListener(new TextWatcher()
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
        });
        // The welcome label follows this field only when focus enters or leaves it, not on each
        // keystroke, so typed text reaches the label once the field loses focus.
        emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                updateWelcomeMessage();
            }
        });
        // Prefilling the field fires the text watcher added above; at that point passwordEditText
        // is still unassigned, so updateSendButton returns early on its null check and the
        // explicit calls further down settle the button state.
        String username = AppPrefs.getInstance().retrieveLocalUsername();
        if (username != null)
        {
            emailEditText.setText(username);
        }

        passwordEditText = view.findViewById(R.id.password_edittext);
        passwordEditText.setPaintFlags(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        passwordEditText.addTextChangedListener(new TextWatcher()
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
        });

        forgotPasswordTextView = view.findViewById(R.id.forgot_password);
        forgotPasswordTextView.setPaintFlags(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        forgotPasswordTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // requireNonNull throws if the fragment is detached rather than starting the web
                // view with a null activity; the link is passed as a string resource id.
                WebViewActivity.StartMe(Objects.requireNonNull(getActivity()), R.string.link_reset_password);
            }
        });

        sendButtonTextView = view.findViewById(R.id.send_button);
        sendButtonTextView.setPaintFlags(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        sendButtonTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String emailOrUsername = emailEditText.getText().toString();
                String password = passwordEditText.getText().toString();

                // The cast requires the host activity to be WelcomeScreenActivity; the null check
                // only covers a detached fragment. The strings go out untrimmed, and the only
                // check on them is the non-empty rule that enables the button.
                WelcomeScreenActivity activity = (WelcomeScreenActivity) getActivity();
                if (activity == null) { return; }
                activity.logIn(emailOrUsername, password);
            }
        });

        // Both states are computed once here because the listeners only react to later edits and
        // focus changes.
        updateWelcomeMessage();
        updateSendButton();

        // Measured sizes are zero until layout has run, so the background crop waits for this
        // callback.
        ObtaniaViewUtils.createGlobalLayoutListener(view, new ObtaniaViewUtils.ObtaniaLayoutCallback()
        {
            @Override
            public void onLayoutReady(View rootView)
            {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pattern_background);

                int rootWidth = rootView.getMeasuredWidth();
                int rootHeight = rootView.getMeasuredHeight();
                // The ratios map root-view pixels to bitmap pixels so the container's position can
                // be found inside the decoded pattern; a 540-wide bitmap on a 1080-wide root gives
                // a width ratio of 0.5.
                float rootToBitmapRatioWidth = (float) bitmap.getWidth() / (float) rootWidth;
                float rootToBitmapRatioHeight = (float) bitmap.getHeight() / (float) rootHeight;

                View loginContainerView = rootView.findViewById(R.id.login_container);
                int blurViewWidth = loginContainerView.getMeasuredWidth();
                int blurViewHeight = loginContainerView.getMeasuredHeight();

                Bitmap blurViewBitmap = Bitmap.createBitmap(blurViewWidth, blurViewHeight, Bitmap.Config.ARGB_8888);
                Canvas blurViewCanvas = new Canvas(blurViewBitmap);

                // Continuing that example, a container at left 60 and 960 wide reads bitmap
                // columns 30 to 510, and drawBitmap scales that strip up to the 960-wide
                // destination, so the crop lines up with the pattern as if it were stretched over
                // the whole root.
                int blurViewLeft = (int) ((float) loginContainerView.getLeft() * rootToBitmapRatioWidth);
                int blurViewTop = (int) ((float) loginContainerView.getTop() * rootToBitmapRatioHeight);
                int blurViewRight = blurViewLeft + (int) ((float) blurViewWidth * rootToBitmapRatioWidth);
                int blurViewBottom = blurViewTop + (int) ((float) blurViewHeight * rootToBitmapRatioHeight);

                blurViewCanvas.drawBitmap(bitmap, new Rect(blurViewLeft, blurViewTop, blurViewRight, blurViewBottom), new Rect(0, 0, blurViewWidth, blurViewHeight), new Paint());

                // The blurred copy becomes the container's background, giving a frosted look over
                // the matching part of the pattern; 15 is the amount handed to
                // ObtaniaViewUtils.blur.
                Bitmap blurredBitmap = ObtaniaViewUtils.blur(getActivity(), blurViewBitmap, 15);
                loginContainerView.setBackground(new BitmapDrawable(getResources(), blurredBitmap));

                View grayTintView = rootView.findViewById(R.id.gray_tint);
                // Alpha 89 of 255 makes this black fill roughly 35 percent opaque.
                ObtaniaViewUtils.modifyBackground(grayTintView, new ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(Color.argb(89, 0, 0, 0)));
            }
        });
    }

    private void updateWelcomeMessage()
    {
        // Returns silently when called before the views are bound.
        if (welcomeTextView == null || emailEditText == null) { return; }
        String emailOrUsername = emailEditText.getText().toString();
        if (TextUtils.isEmpty(emailOrUsername))
        {
            // An empty field hides the label with INVISIBLE, so it keeps its space and the layout
            // does not shift.
            welcomeTextView.setText(null);
            welcomeTextView.setVisibility(View.INVISIBLE);
        }
        else
        {
            // The entered text is inserted as the format argument of the welcome_back_formatted
            // string resource.
            String welcomeText = getString(R.string.welcome_back_formatted, emailOrUsername);
            welcomeTextView.setText(welcomeText);
            welcomeTextView.setVisibility(View.VISIBLE);
        }
    }

    private void updateSendButton()
    {
        if (emailEditText == null || passwordEditText == null || sendButtonTextView == null) { return; }
        String emailOrUsername = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        // The button is enabled only when both fields are non-empty; whitespace-only text counts
        // as non-empty.
        boolean enable = !(TextUtils.isEmpty(emailOrUsername) || TextUtils.isEmpty(password));
        sendButtonTextView.setEnabled(enable);
    }
}
