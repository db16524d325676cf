/*
 * Shows a dialog saying that a permission (camera, gallery or contacts) was denied, with a link
 * that opens this app's page in the system settings. The static factories store a string resource
 * id in the arguments bundle. onCreateView inflates the layout and caches its two text views, and
 * onViewCreated reads the id back to set the description and wire up the link. The show overloads
 * all end at the hosting activity's showDialogFragment; from an ObtaniaBaseFragment they reach it
 * through getActivity.
 */
package com.obtania.obtania.quiddcore.sources.ui.dialogfragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;

/**
 * Use a static factory method such as {@link LockDialogFragment#getCameraInstance()}
 * to get an instance of this fragment.
 */
public class LockDialogFragment extends DialogFragment {

    public static LockDialogFragment getCameraInstance() {
        return getInstance(R.string.camera_permission_denied);
    }

    public static LockDialogFragment getGalleryInstance() {
        return getInstance(R.string.gallery_permission_denied);
    }

    public static LockDialogFragment getContactInstance() {
        return getInstance(R.string.contacts_permission_denied);
    }

    TextView descriptionTextView;
    TextView linkTextView;

    /**
     * The description travels as a resource id in the arguments bundle rather than in a field, so
     * the framework restores it along with the arguments when it recreates the fragment.
     */
    private static LockDialogFragment getInstance(int descriptionResId) {
        Bundle args = new Bundle();
        args.putInt(KEY_DESCRIPTION_ID, descriptionResId);
        LockDialogFragment fragment = new LockDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private static final String KEY_DESCRIPTION_ID = "KEY_DESCRIPTION_ID";

    /**
     * Builds an ACTION_APPLICATION_DETAILS_SETTINGS intent with a "package:" URI for this app,
     * which opens the screen where the user can grant the denied permission.
     */
    private void goToAppSettings() {
        Intent settingsIntent = new Intent();
        settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        settingsIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS start the settings screen as its own task,
        // which is kept neither in the back stack nor in the recents list once the user leaves it.
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        getActivity().startActivity(settingsIntent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_lock, container, false);
        descriptionTextView = view.findViewById(R.id.lock_description);
        linkTextView = view.findViewById(R.id.link_textview);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads back the id stored by getInstance, so the fragment has to be created through one
        // of the factory methods.
        int descriptionResId = getArguments().getInt(KEY_DESCRIPTION_ID);
        descriptionTextView.setText(descriptionResId);
        linkTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                goToAppSettings();
                // The dialog is dismissed right after settings is launched, so it is already
                // closed when the user comes back.
                LockDialogFragment.this.dismiss();
            }
        });
    }

    public void show(ObtaniaBaseActivity activity) {
        activity.showDialogFragment(this);
    }

    /**
     * The fragment's activity is cast, so the fragment must be attached to an ObtaniaBaseActivity.
     */
    public void show(ObtaniaBaseFragment fragment) {
        show((ObtaniaBaseActivity)fragment.getActivity());
    }

    /**
     * Fragments that are not ObtaniaBaseFragment are ignored and no dialog is shown.
     */
    public void show(Fragment fragment) {
        if (fragment instanceof ObtaniaBaseFragment) {
            show((ObtaniaBaseFragment)fragment);
        }
    }
}
