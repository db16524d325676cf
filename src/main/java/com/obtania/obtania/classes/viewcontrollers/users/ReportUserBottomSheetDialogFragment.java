/*
 * Shows a bottom sheet for reporting the user of a RemoteUserProfileFragment. That fragment must
 * be supplied through setRemoteUserProfileFragment before either show overload, since both throw
 * otherwise. onCreateDialog makes the sheet open fully expanded and gives floating views the first
 * chance at back presses. onViewCreated colors the header from the profile, fills in the prompt
 * with the username and wires the header icon to a confirmation dialog. Accepting that dialog
 * sends the typed message with the user's identifier through ApiRequest.ReportUser and closes the
 * sheet.
 */
package com.obtania.obtania.Classes.ViewControllers.Users;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.RemoteUserProfileFragment;
import com.obtania.obtania.Networking.ApiCallbacks.ReportApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.BaseDialog;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.ConfirmationDialog;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.FloatingViewManager;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.RelativeLayoutBottomSheetFragment;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.SingleButtonDialog;
import com.obtania.obtania.R;

public class ReportUserBottomSheetDialogFragment extends RelativeLayoutBottomSheetFragment
{
    /**
     * Supplies the header color, the username in the prompt and the identifier sent with the
     * report. It is not saved with instance state.
     */
    RemoteUserProfileFragment remoteUserProfileFragment;
    RelativeLayout header;
    EditText messageEditText;

    public ReportUserBottomSheetDialogFragment ()
    {

    }

    public ReportUserBottomSheetDialogFragment setRemoteUserProfileFragment (RemoteUserProfileFragment remoteUserProfileFragment)
    {
        this.remoteUserProfileFragment = remoteUserProfileFragment;
        return this;
    }

    @NonNull @Override public Dialog onCreateDialog (Bundle savedInstanceState)
    {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), getTheme()) {
            @Override public void onBackPressed() {
                // Floating views attached to this sheet, such as the confirmation dialog, get the
                // back press first. The sheet handles it only when none of them consumes it.
                if (FloatingViewManager.isBackConsumedByFloatingViews(ReportUserBottomSheetDialogFragment.this)) {
                    return;
                }
                super.onBackPressed();
            }
        };
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow (DialogInterface dialog)
            {
                // Guards the cast, since the listener receives a general DialogInterface.
                if (!(dialog instanceof BottomSheetDialog))
                {
                    return;
                }

                BottomSheetDialog bsd = (BottomSheetDialog)dialog;
                FrameLayout bottomSheet = (FrameLayout)bsd.findViewById(R.id.design_bottom_sheet);

                // If the design library's sheet container is not found, the sheet keeps its
                // default state.
                if (bottomSheet == null)
                {
                    return;
                }

                // Forces the sheet fully open so the header and message field are visible
                // together, instead of starting partly collapsed.
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    @Override protected int getLayoutForFragment() { return R.layout.fragment_report_user; }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        header = (RelativeLayout)root.findViewById(R.id.fragment_report_user_header);
        // Needs remoteUserProfileFragment; the show overloads enforce this. After recreation the
        // field is not restored, so the sheet has no user to report and closes.
        if (remoteUserProfileFragment == null)
        {
            dismiss();
            return;
        }
        header.setBackgroundColor(remoteUserProfileFragment.getActionBarColor());

        View closeImageView = header.findViewById(R.id.fragment_report_user_header_close_imageview);
        // Tapping the header icon does not close the sheet directly. It opens a confirmation
        // dialog with an empty title, and only acceptance sends the report.
        closeImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                String reportUserBody =  ObtaniaApplication.getResourceString(R.string.report_user_dialog_body);
                SingleButtonDialog dialog = new ConfirmationDialog("", reportUserBody)
                .setOnAcceptCallback(new BaseDialog.BaseDialogCallback() {
                    @Override
                    public void run() {
                        // Read when the dialog is accepted, so the latest typing is sent. A null
                        // Editable is sent as an empty message.
                        Editable editable = messageEditText.getText();
                        String reportMessage = editable != null ? editable.toString() : "";
                        ApiRequest.ReportUser(remoteUserProfileFragment.getUser().realmGet$identifier(), reportMessage, new ReportApiCallback());
                        // Closes the sheet right after the request is issued, without waiting for
                        // its callback.
                        ReportUserBottomSheetDialogFragment.this.dismiss();
                    }
                })
                .setAcceptText(R.string.confirmation_dialog_accept_text);

                FloatingViewManager.addDialog(ReportUserBottomSheetDialogFragment.this, dialog);
            }
        });

        TextView reportSomeoneText = (TextView)root.findViewById(R.id.fragment_report_user_report_someone_text);
        reportSomeoneText.setText(ObtaniaApplication.getResourceString(R.string.report_user_body_text, remoteUserProfileFragment.getUser().realmGet$username()));

        // Assigned after the click listener is set, which works because the field is only read
        // when the confirmation is accepted.
        messageEditText = (EditText)root.findViewById(R.id.fragment_report_user_edittext);
    }

    @Override
    public void show (ObtaniaBaseActivity activity)
    {
        // Fails at once instead of showing a sheet that onViewCreated would dismiss immediately.
        if (remoteUserProfileFragment == null)
        {
            throw new RuntimeException("Cannot show() a ReportUserBottomSheetDialogFragment without setting its RemoteUserProfileFragment!");
        }

        activity.showDialogFragment(this);
    }

    @Override
    public void show (ObtaniaBaseFragment fragment)
    {
        if (remoteUserProfileFragment == null)
        {
            throw new RuntimeException("Cannot show() a ReportUserBottomSheetDialogFragment without setting its RemoteUserProfileFragment!");
        }

        // Assumes the fragment is attached to a ObtaniaBaseActivity; otherwise the cast fails, or a
        // null activity is passed on.
        show ((ObtaniaBaseActivity)fragment.getActivity());
    }
}
