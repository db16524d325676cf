/*
 * Shows a dialog with one description string, picked by a factory method from three fixed
 * resources, and a link that opens this app's system settings page and then closes the dialog. The
 * factories store the chosen string resource id in the fragment arguments. onCreateView finds the
 * two text views, and onViewCreated reads the id back and wires up the link. Every show overload
 * ends in the host activity's showDialogFragment.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.DialogFragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.R;

public class LockDialogFragment extends DialogFragment
{
    TextView descriptionTextView;
    TextView linkTextView;

    public static LockDialogFragment getContactInstance()
    {
        return getInstance(R.string.dialog_locked_contact_descript);
    }

    public static LockDialogFragment getGalleryInstance()
    {
        return getInstance(R.string.dialog_locked_gallery_descript);
    }

    public static LockDialogFragment getCameraInstance()
    {
        return getInstance(R.string.dialog_locked_camera_descript);
    }

    /**
     * The id goes into the arguments bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    private static LockDialogFragment getInstance(int descriptionId)
    {
        Bundle bundle = new Bundle();
        bundle.putInt(KeyDescriptionId, descriptionId);

        LockDialogFragment fragment = new LockDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private static final String KeyDescriptionId = "KEY_DESCRIPTION_ID";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_dialog_fragment_lock, container, false);
            descriptionTextView = view.findViewById(R.id.lock_description_textview);
            linkTextView = view.findViewById(R.id.lock_link_textview);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This relies on the fragment having been built by getInstance, which is what sets these
        // arguments.
        int descriptionId = getArguments().getInt(KeyDescriptionId);
        // setText(int) treats the value as a string resource id, not as text to display.
        descriptionTextView.setText(descriptionId);

        linkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAppSettings();
                dismiss();
            }
        });
    }

    private void goToAppSettings() {
        final Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        // A "package:" URI with this app's own package name selects this app's details page in
        // system settings.
        i.setData(Uri.parse("package:" + getActivity().getPackageName()));
        // These flags open settings in a separate task that is kept out of history and the recents
        // list.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        getActivity().startActivity(i);

    }

    public void show(ObtaniaBaseActivity activity)
    {
        activity.showDialogFragment(this);
    }

    public void show(ObtaniaBaseFragment fragment)
    {
        // The cast expects the fragment's activity to be an ObtaniaBaseActivity; any other
        // activity throws ClassCastException.
        show(((ObtaniaBaseActivity)fragment.getActivity()));
    }

    /**
     * Only ObtaniaBaseFragment hosts are handled; for any other Fragment nothing is shown.
     */
    public void show(Fragment fragment)
    {
        if(fragment instanceof ObtaniaBaseFragment){
            show(((ObtaniaBaseFragment)fragment));
        }
    }
}
