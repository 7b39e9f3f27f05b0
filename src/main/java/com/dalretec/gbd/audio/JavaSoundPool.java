/*
 * Thin adapter that maps the AndroidSoundIf operations onto one Android SoundPool, passing every
 * argument and return value straight through. The pool is built in the constructor and released in
 * dispose, which leaves the field null.
 */
package com.dalretec.gbd.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

public class JavaSoundPool implements AndroidSoundIf {
    private SoundPool soundPool = null;

    public JavaSoundPool(int maxStreams) {
        // maxStreams caps how many streams may play at once; audio goes to the music stream type,
        // and 0 is the source quality argument.
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    public int load(AssetFileDescriptor file, int priority) {
        return soundPool.load(file, priority);
    }

    @Override
    public void pause(int streamID) {
        soundPool.pause(streamID);
    }

    @Override
    public int play(int soundID, float leftVolume, float rightVolume,
                    int priority, int loop, float rate) {
        // loop -1 repeats forever and 0 plays once; rate is the playback speed, and a return of 0
        // means no stream was started.
        return soundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
    }

    @Override
    public void resume(int streamID) {
        soundPool.resume(streamID);
    }

    @Override
    public void setLoop(int streamID, int loop) {
        soundPool.setLoop(streamID, loop);
    }

    @Override
    public void setRate(int streamID, float rate) {
        soundPool.setRate(streamID, rate);
    }

    @Override
    public void setVolume(int streamID, float leftVolume, float rightVolume) {
        soundPool.setVolume(streamID, leftVolume, rightVolume);
    }

    @Override
    public void stop(int streamID) {
        soundPool.stop(streamID);
    }

    @Override
    public void unload(int sampleID) {
        soundPool.unload(sampleID);
    }

    @Override
    public void dispose() {
        soundPool.release();
        soundPool = null;
    }
}
