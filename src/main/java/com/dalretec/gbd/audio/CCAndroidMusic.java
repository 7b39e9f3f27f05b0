/*
 * Keeps a fixed number of MediaPlayer instances, one per music slot chosen by index, and plays
 * asset files on them. wasPlaying remembers, per slot, whether a pause actually interrupted
 * playback, so a later resume restarts only those players; stopping clears that memory. Each
 * per-slot method ignores an index at or above the slot count. All players are created up front
 * and released together in dispose.
 */
package com.dalretec.gbd.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.files.android.CCAndroidFileHandle;
import com.dalretec.gbd.utils.CCDisposable;

import java.io.IOException;

public class CCAndroidMusic implements CCDisposable {
    /**
     * Set by pauseMusic, read and cleared by resumeMusic, and cleared by stopMusic; one entry per
     * player.
     */
    private boolean[] wasPlaying;
    private MediaPlayer [] player = null;
    private int mPlayerTotal;

    public CCAndroidMusic(int playerTotal) {
        mPlayerTotal = playerTotal;
        this.wasPlaying = new boolean[mPlayerTotal];
        player = new MediaPlayer[mPlayerTotal];
        for(int i=0; i< mPlayerTotal; i++) {
            player[i] = new MediaPlayer();
            this.wasPlaying[i] = false;
        }
    }


    /**
     * Stops the slot and resets the player to its idle state so a new data source may be set. It
     * then loads the asset through its file descriptor, prepares synchronously and starts from
     * position 0. On IOException the trace is printed and the slot stays silent.
     */
    public final void playMusic(int idx, String assetName, boolean loop) {
        stopMusic(idx);

        if(idx < mPlayerTotal) {
            CCAndroidFileHandle fileHandle = (CCAndroidFileHandle) Gbd.files.internal(assetName);
            try {
                player[idx].reset();
                AssetFileDescriptor descriptor = fileHandle.getAssets().openFd(fileHandle.path());
                try {
                    player[idx].setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                } finally {
                    // Closed right after setDataSource, before prepare, since the player has
                    // already taken the source; also closed when setDataSource throws.
                    descriptor.close();
                }
                player[idx].prepare();
                player[idx].seekTo(0);
                player[idx].setLooping(loop);
                // Volume goes back to full on each play, so any earlier setMusicVolume for this
                // slot is lost.
                player[idx].setVolume(1.0f, 1.0f);
                player[idx].start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public final void stopMusic(int idx) {
        if(idx < mPlayerTotal) {
            if(player[idx].isPlaying()) {
                player[idx].stop();
            }
            // A player stopped while paused must not be started again by resumeMusic.
            wasPlaying[idx] = false;
        }
    }

    /**
     * A slot that was not playing is recorded as false, so pauseAllMusic followed by
     * resumeAllMusic leaves an already-paused slot paused.
     */
    public final void pauseMusic(int idx) {
        if(idx < mPlayerTotal) {
            if (player[idx].isPlaying()) {
                wasPlaying[idx] = true;
                player[idx].pause();
            } else {
                wasPlaying[idx] = false;
            }
        }
    }

    public final void resumeMusic(int idx) {
        if(idx < mPlayerTotal) {
            if (wasPlaying[idx] == true) {
                player[idx].start();
            }
            // Cleared whether or not the player was started, so a second resume does nothing.
            wasPlaying[idx] = false;
        }
    }

    public final void setMusicLooping(int idx, boolean loop) {
        if(idx < mPlayerTotal) {
            player[idx].setLooping(loop);
        }

    }
    
    public final void setMusicVolume(int idx, float volume) {
        if(idx < mPlayerTotal) {
            player[idx].setVolume(volume, volume);
        }
    }

    /**
     * msec is the target position in milliseconds, as MediaPlayer.seekTo takes it.
     */
    public final void setMusickPosition(int idx, int msec) {
        if(idx < mPlayerTotal) {
            player[idx].seekTo(msec);
        }
    }

    public final int getMusicPosition(int idx) {

        return idx < mPlayerTotal ? player[idx].getCurrentPosition() : 0;
    }

    public final void pauseAllMusic() {
        for(int i=0; i<mPlayerTotal; i++) {
            pauseMusic(i);
        }
    }

    public final void resumeAllMusic() {
        for(int i=0; i<mPlayerTotal; i++) {
            resumeMusic(i);
        }
    }

    public final void stopAllMusic() {
        for(int i=0; i<mPlayerTotal; i++) {
            stopMusic(i);
        }
    }


    /**
     * Each player is stopped if it is playing, then released, and the array is dropped.
     */
    @Override
    public void dispose() {
        if(player != null) {
            for(int i=0; i< mPlayerTotal; i++) {
                if(player[i].isPlaying()) {
                    player[i].stop();
                }
                player[i].release();
            }
            player = null;
        }
    }

}
