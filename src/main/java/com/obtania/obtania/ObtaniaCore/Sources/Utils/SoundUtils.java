/*
 * Plays sound-effect assets from the sounds folder when the sound-effect preference is on,
 * creating a new MediaPlayer for each call.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.obtania.obtania.ObtaniaApplication;

import java.io.IOException;
import java.util.ArrayList;

public class SoundUtils {
    /**
     * Holds each playing player until its completion listener removes and releases it.
     */
    private static ArrayList<MediaPlayer> mediaPlayers = new ArrayList<MediaPlayer>();

    public static void play(String soundName) {
        if (!AppPrefs.getInstance().isSoundEffectOn()) {
            return;
        }
        MediaPlayer mediaPlayer = loadMediaPlayer(soundName);
        if (mediaPlayer!= null) {
            mediaPlayer.start();
        }
    }

    /**
     * Returns null when there is no application context or the asset cannot be opened. The
     * IOException is only logged, so play stays silent.
     */
    private static MediaPlayer loadMediaPlayer(String name) {
        try {
            if(ObtaniaApplication.getStaticContext() == null) {
                return null;
            }

            name = "sounds/" + name;
            AssetFileDescriptor afd = ObtaniaApplication.getStaticContext().getAssets().openFd(name);
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // prepare() is synchronous, so the sound loads on the calling thread before playback
            // starts.
            mediaPlayer.prepare();

            mediaPlayers.add(mediaPlayer);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    mediaPlayers.remove(player);
                    player.release();
                }
            });
            return mediaPlayer;
        } catch (IOException e) {
            ObtaniaLog.log(e.toString());
            return null;
        }
    }

    public static void setSoundEffectEnable(boolean enable) {
        AppPrefs.getInstance().setSoundEffect(enable);
    }
}
