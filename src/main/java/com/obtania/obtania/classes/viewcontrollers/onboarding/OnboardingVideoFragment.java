/*
 * Plays one looping onboarding video from a URI passed in the fragment's arguments, with an
 * optional fallback image and an animate flag. newInstance packs these into a Bundle.
 * onViewCreated reads them back, sets an error listener and gives the URI to the video view.
 * onStart and onStop start and stop playback. After the player reports an error,
 * isUsingBackupImage stays true for the rest of the fragment's life, so later start and stop calls
 * skip the video view.
 */
package com.obtania.obtania.Classes.ViewControllers.Onboarding;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.core.log.ObtaniaLog;
import com.obtania.obtania.R;
import com.sprylab.android.widget.TextureVideoView;

public class OnboardingVideoFragment extends ObtaniaBaseFragment
{
    protected final static String KEY_VIDEO_URI = "KEY_VIDEO_URI";
    protected final static String KEY_BACKUP_IMAGE = "KEY_BACKUP_IMAGE";
    private final static String KEY_ANIMATE = "KEY_ANIMATE";

    private TextureVideoView videoView;
    private RelativeLayout container;
    private boolean animate;
    private boolean isUsingBackupImage;

    public static OnboardingVideoFragment newInstance(String videoUri, int backupImageResId, boolean animate)
    {
        OnboardingVideoFragment fragment = new OnboardingVideoFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_VIDEO_URI, videoUri);
        arguments.putBoolean(KEY_ANIMATE, animate);
        // -1 means no fallback image. Leaving the key out makes the getInt in the error listener
        // return -1 as well.
        if(backupImageResId != -1)
            arguments.putInt(KEY_BACKUP_IMAGE, backupImageResId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        animate = getArguments().getBoolean(KEY_ANIMATE, false);
        container = (RelativeLayout) view.findViewById(R.id.container);
        videoView = (TextureVideoView) container.findViewById(R.id.videoView);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                // The log includes the player's what and extra codes and this fragment's id.
                ObtaniaLog.log("MediaPlayer Error: " + what + " ::: " + extra + " ::::: " + getId());
                isUsingBackupImage = true;
                int backupImageResId = getArguments().getInt(KEY_BACKUP_IMAGE, -1);
                // Without a fallback image, nothing replaces the video, but the flag set above
                // still stops later playback calls.
                if(backupImageResId != -1)
                {
                    ImageView i = (ImageView) container.findViewById(R.id.image);
                    i.setImageResource(backupImageResId);
                    i.setVisibility(View.VISIBLE);
                }
                // Returning true reports the error as handled to the player.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(getArguments().getString(KEY_VIDEO_URI)));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                // Looping is set once the player is prepared, so the clip repeats while the page
                // is shown.
                mp.setLooping(true);
            }
        });
    }

    @Override
    public void onStart()
    {
        // Playback follows the fragment's start and stop.
        if(!isUsingBackupImage)
            videoView.start();

        super.onStart();
    }

    @Override
    public void onStop()
    {
        if(!isUsingBackupImage)
            videoView.stopPlayback();
        super.onStop();
    }

    @Override
    protected int getLayoutForFragment()
    {
        return 2131427468;
    }
}
