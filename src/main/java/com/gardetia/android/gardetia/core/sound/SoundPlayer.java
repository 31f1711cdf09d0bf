/*
 * Plays short MP3 clips bundled under the assets sounds folder. Each call builds its own
 * MediaPlayer, which is released when playback completes or when loading fails.
 */
package com.gardetia.android.gardetia.core.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class SoundPlayer {

    public static void playCoinDrop1(Context context) {
        // Loads the asset "sounds/coin-drop1.mp3", since playSound adds the folder prefix.
        playSound(context, "coin-drop1.mp3");
    }

    public static void playCoinDrop2(Context context) {
        playSound(context, "coin-drop2.mp3");
    }

    public static void playCoinDrop3(Context context) {
        playSound(context, "coin-drop3.mp3");
    }

    public static void playSound(Context context, String fileName) {
        MediaPlayer player = new MediaPlayer();
        if(!player.isPlaying()) {
            // The player being replaced is released first, so it does not leak.
            player.release();
            player = new MediaPlayer();
        }
        try {
            AssetFileDescriptor descriptor = context.getAssets().openFd("sounds/"+fileName);
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // prepare is synchronous, so the calling thread waits while the clip is decoded.
            player.prepare();
            player.setVolume(1f, 1f);
            // Releasing on completion frees each player after one play, so overlapping calls each
            // get their own independent player.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
        }
    }
}
