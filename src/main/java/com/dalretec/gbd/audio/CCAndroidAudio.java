/*
 * Front door for game audio: it owns one music player set and one sound-effect pool, creates both
 * in init and releases both in dispose, and forwards each call after checking a per-kind enable
 * flag. Until init runs, and again after dispose, both references are null, so every call is a
 * quiet no-op or returns 0. Calls that play, change or resume audio honour the flags. Calls that
 * stop audio, and pauseAllSound, run regardless, so playback that began while enabled can still be
 * silenced. onPause and onResume tie the pair to the host's lifecycle.
 */
package com.dalretec.gbd.audio;

import com.dalretec.gbd.utils.CCDisposable;

public class CCAndroidAudio implements CCDisposable {
    private CCAndroidSound cSound = null;
    private CCAndroidMusic cMusic = null;
    /**
     * Both flags default to false as fields until init sets them true; they gate only the calls
     * made through this class.
     */
    private boolean mMusicEn;
    private boolean mSoundEn;


    public void init(int musicPlayerTotal, int soundChannelTotal, int soundResTotal) {
        // Arguments go through by position; CCAndroidSound names its first parameter channelTotal
        // and sizes its channels with it, so soundChannelTotal becomes the channel count and
        // soundResTotal the resource count.
        cSound = new CCAndroidSound(soundChannelTotal, soundResTotal);
        cMusic = new CCAndroidMusic(musicPlayerTotal);
        mMusicEn = true;
        mSoundEn = true;
    }

    /**
     * Takes the same path as the three-argument init, with the same mapping of totals onto the
     * sound and music objects.
     */
    public void init(int musicPlayerTotal, int soundChannelTotal, int soundResTotal, int maxInstance ,int videoResTotal) {
        cSound = new CCAndroidSound(soundChannelTotal, soundResTotal);
        cMusic = new CCAndroidMusic(musicPlayerTotal);
        mMusicEn = true;
        mSoundEn = true;
    }


    /**
     * Disabling stops every music player at once, but enabling again restarts nothing; the caller
     * must call playMusic anew.
     */
    public final void setMusicEnable(boolean en) {
        mMusicEn = en;
        if (!en && cMusic != null) {
            cMusic.stopAllMusic();
        }
    }

    public final boolean getMusicEnable() {
        return mMusicEn;
    }

    /**
     * Unlike music, disabling sound leaves streams already playing untouched; only later play,
     * rate, volume, pause and resume calls are skipped.
     */
    public final void setSoundEnable(boolean en) {
        mSoundEn = en;
    }

    public final boolean getSoundEnable() {
        return mSoundEn;
    }

    /**
     * pauseAllMusic is skipped while music is disabled, but pauseAllSound runs regardless, so
     * sound streams are paused even when sound is off.
     */
    public final void onPause() {
        pauseAllMusic();
        pauseAllSound();
    }

    /**
     * Both resumes check their flags, so sound turned off between onPause and onResume stays
     * paused.
     */
    public final void onResume() {
        resumeAllMusic();
        resumeAllSound();
    }

    // music
    public final void playMusic(int idx, String assetName, boolean loop) {
        if (mMusicEn && cMusic != null) {
            cMusic.playMusic(idx, assetName, loop);
        }
    }

    /**
     * Not gated, so a slot can be stopped even while music is disabled.
     */
    public final void stopMusic(int idx) {
        if (cMusic != null) {
            cMusic.stopMusic(idx);
        }
    }

    public final void pauseMusic(int idx) {
        if (mMusicEn && cMusic != null) {
            cMusic.pauseMusic(idx);
        }
    }

    public final void resumeMusic(int idx) {
        if (mMusicEn && cMusic != null) {
            cMusic.resumeMusic(idx);
        }
    }

    public final void setMusicLooping(int idx, boolean en) {
        if (mMusicEn && cMusic != null) {
            cMusic.setMusicLooping(idx, en);
        }
    }
    
    /**
     * Only lasts until the next playMusic on that slot, since playMusic sets the player's volume
     * back to full.
     */
    public final void setMusicVolume(int idx, float volume) {
		if (mMusicEn && cMusic != null) {
			cMusic.setMusicVolume(idx, volume);
		}
	}

    public final void setMusickPosition(int idx, int msec) {
        if (mMusicEn && cMusic != null) {
            cMusic.setMusickPosition(idx, msec);
        }
    }

    /**
     * Returns 0 when music is disabled or init has not run, the same value as a track at its
     * start.
     */
    public final int getMusicPosition(int idx) {
        return mMusicEn && cMusic != null ? cMusic.getMusicPosition(idx) : 0;
    }

    public final void pauseAllMusic() {
        if (mMusicEn && cMusic != null) {
            cMusic.pauseAllMusic();
        }
    }

    public final void resumeAllMusic() {
        if (mMusicEn && cMusic != null) {
            cMusic.resumeAllMusic();
        }
    }


    // sound
    public void loadSound(String szCfgFile, int idx) {
        if(cSound != null) {
            cSound.loadSound(szCfgFile, idx);
        }
    }

    public final void unloadSound(int idx) {
        if(cSound != null) {
            cSound.unloadSound(idx);
        }
    }

    /**
     * sid picks the channel and rid the loaded resource; the stream already on that channel is
     * stopped before the new one starts.
     */
    public final void playSound(int sid, int rid, boolean loop, float speed, float vol) {
        if (mSoundEn && cSound != null) {
            cSound.playSound(sid, rid, loop, speed, vol);
        }
    }

    /**
     * Defaults are no loop, normal speed 1.0 and full volume 1.0.
     */
    public final void playSound(int sid, int rid) {
        playSound(sid, rid, false, 1.0f, 1.0f);
    }

    /**
     * Starts a new stream without stopping the one already on the channel; the earlier stream
     * keeps playing, but the channel then tracks only the new one.
     */
    public final void playSoundNoStop(int sid, int rid, boolean loop, float speed, float vol) {
        if (mSoundEn && cSound != null) {
            cSound.playSoundNoStop(sid, rid, loop, speed, vol);
        }
    }

    public final void playSoundNoStop(int sid, int rid) {
        playSoundNoStop(sid, rid, false, 1.0f, 1.0f);
    }

    public final void setSoundRate(int sid, float speed) {
        if (mSoundEn && cSound != null) {
            cSound.setSoundRate(sid, speed);
        }
    }

    public final void setSoundVolume(int sid, float volume) {
        if (mSoundEn && cSound != null) {
            cSound.setSoundVolume(sid, volume);
        }
    }

    /**
     * Stopping sound is not gated by the flag, so a looping sound can be stopped even after sound
     * was disabled.
     */
    public final void stopSound(int sid) {
        if (cSound != null) {
            cSound.stopSound(sid);
        }
    }

    public final void pauseSound(int sid) {
        if (mSoundEn && cSound != null) {
            cSound.pauseSound(sid);
        }
    }

    public final void resumeSound(int sid) {
        if (mSoundEn && cSound != null) {
            cSound.resumeSound(sid);
        }
    }

    /**
     * Runs even while sound is disabled, so onPause can silence every channel.
     */
    public final void pauseAllSound() {
        if (cSound != null) {
            cSound.pauseAllSound();
        }
    }

    public final void resumeAllSound() {
        if (mSoundEn && cSound != null) {
            cSound.resumeAllSound();
        }
    }

    public final void stopAllSound() {
        if (cSound != null) {
            cSound.stopAllSound();
        }
    }

    /**
     * Music is released before sound, and each reference is nulled so that the wrapper methods
     * become no-ops afterwards.
     */
    @Override
    public void dispose() {
        if (cMusic != null) {
            cMusic.dispose();
            cMusic = null;
        }
        if(cSound != null) {
            cSound.dispose();
            cSound = null;
        }
    }
}
