/*
 * Queues sound effects by index during a frame, and MediaContrl plays each queued one once and
 * then clears the queue. The parallel tables soundIds, soundVolumes and soundChannels give each
 * index its sound, volume and either a fixed channel or one of five rotating channels (3 to 7).
 * Background music uses channel 0 and switches between a game track and a menu track, restarting
 * only when the track changes or is forced.
 */
package com.game.JewelsStar2.Function;

import com.game.JewelsStar2.Data.CCGame;
import com.game.JewelsStar2.Data.CCSave;
import com.dalretec.gbd.Gbd;

public class CCMedia {
    /**
     * Cycles 0 to 4 and is offset by 3, so sounds without a fixed channel rotate over channels 3
     * to 7.
     */
    private static int channelIndex;
    /**
     * Set by PlaySound and consumed by MediaContrl, so the same index requested several times in
     * one frame plays only once.
     */
    private static boolean[] pendingSounds;
    private static final int[] soundIds;
    private static final float[] soundVolumes;
    /**
     * -1 means take the next rotating channel; otherwise the sound always plays on that channel,
     * e.g. indices 3 and 5 share channel 0.
     */
    private static final int[] soundChannels;
    /**
     * -1 for none, 1 for the game track, 2 for the menu track; lets PlayGameMusic avoid restarting
     * the track already playing.
     */
    private static int currentMusic;

    public static void InitSound() {
        Gbd.audio.loadSound("audio/sound.cfg", 1);
    }

    public static void InitSoundFlag() {
        for (int i = 0; i < 40; ++i) {
            pendingSounds[i] = false;
        }
    }

    public static void setMediaState() {
        Gbd.audio.setSoundEnable(CCSave.soundEnabled);
        Gbd.audio.setMusicEnable(CCSave.musicEnabled);
    }

    public static void StopMusic() {
        Gbd.audio.stopMusic(0);
    }

    /**
     * Game mode 5 selects the game track and any other mode the menu track; force restarts it even
     * if it is already playing.
     */
    public static void PlayGameMusic(boolean force) {
        if (CCGame.gameMode == 5) {
            if (currentMusic != 1 || force) {
                Gbd.audio.stopMusic(0);
                Gbd.audio.playMusic(0, "audio/bgm_game.mp3", true);
                Gbd.audio.setMusicVolume(0, 1.0F);
            }
            currentMusic = 1;
        } else {
            if (currentMusic != 2 || force) {
                Gbd.audio.stopMusic(0);
                Gbd.audio.playMusic(0, "audio/bgm_menu.mp3", true);
                Gbd.audio.setMusicVolume(0, 1.0F);
            }
            currentMusic = 2;
        }
    }

    /**
     * Playback is deferred to the next MediaContrl; soundIndex must be below 40 or the array store
     * throws.
     */
    public static void PlaySound(int soundIndex) {
        pendingSounds[soundIndex] = true;
    }

    /**
     * Plays immediately, bypassing the queue and the per-index tables.
     */
    public static void PlaySound(int channel, int soundIndex, boolean loop, float speed, float volume) {
        Gbd.audio.playSound(channel, soundIndex, loop, speed, volume);
    }

    public static void MediaContrl() {
        for (int i = 0; i < 40; ++i) {
            if (pendingSounds[i]) {
                // The rotation advances for every queued sound, fixed-channel ones included; from
                // channelIndex 0, two rotating sounds land on channels 4 and 5.
                advanceChannel();
                int channel = soundChannels[i];
                if (channel != -1) {
                    // The per-index soundVolumes value is passed as the volume, with the speed
                    // fixed at 1.0.
                    Gbd.audio.playSound(channel, soundIds[i], false, 1.0F, soundVolumes[i]);
                } else {
                    Gbd.audio.playSound(channelIndex + 3, soundIds[i], false, 1.0F, soundVolumes[i]);
                }
            }
        }
        // Clearing the flags stops a request from replaying on later frames.
        InitSoundFlag();
    }

    private static void advanceChannel() {
        ++channelIndex;
        channelIndex %= 5;
    }

    static {
        channelIndex = 0;
        pendingSounds = new boolean[40];
        soundIds = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
        soundVolumes = new float[]{1.5F, 2.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.5F, 1.5F, 1.5F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.5F, 1.5F, 1.0F, 1.0F, 1.0F
                , 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
        soundChannels = new int[]{-1, -1, -1, 0, 2, 0, -1, -1, -1, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        // Starting at -1 makes the first PlayGameMusic call always start a track.
        currentMusic = -1;
    }
}
