package com.dalretec.gbd.audio;

import android.content.res.AssetFileDescriptor;

import com.dalretec.gbd.utils.CCDisposable;

/**
 * A pool of short sounds: samples are loaded once, then played on streams.
 */
public interface AndroidSoundIf extends CCDisposable {
    /** Loads a sample and returns its id. */
    public int load(AssetFileDescriptor file, int priority);

    /** Plays a sample and returns the stream id; loop -1 repeats forever. */
    public int play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate);

    /**
     * pause, resume, stop and the setters take the stream id that play() returned.
     */
    public void pause(int streamID);

    public void resume(int streamID);

    public void stop(int streamID);

    public void setLoop(int streamID, int loop);

    public void setRate(int streamID, float rate);

    public void setVolume(int streamID, float leftVolume, float rightVolume);

    /**
     * Takes the sample id that load() returned, not a stream id from play().
     */
    public void unload(int sampleID);
}
