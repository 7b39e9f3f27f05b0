/*
 * Loads short sound effects into a sound pool from a binary index file and plays them on numbered
 * channels. loadSound reads the index into a byte buffer and finds the group at idx. It loads each
 * listed file under the audio folder into the pool, records the pool id in the resource table, and
 * drops the buffer again at the end. Playback maps a channel (sid) to the stream the pool returns,
 * and a resource (rid) to its loaded pool id. Per-channel calls act only on a channel below the
 * channel count that holds a stream.
 */
package com.dalretec.gbd.audio;

import android.content.res.AssetFileDescriptor;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.files.FileHandle;
import com.dalretec.gbd.files.android.CCAndroidFileHandle;
import com.dalretec.gbd.utils.CCDisposable;

import java.io.IOException;
import java.io.InputStream;

public class CCAndroidSound implements CCDisposable {
    /**
     * The index file begins with one 6-byte header per group: a 2-byte entry count, then a 4-byte
     * offset of that group's entries, both little-endian.
     */
    private final static int SoundHeadSize      = 6;
    private final static int SoundFileNameLength= 32;
    /**
     * Each entry is 34 bytes: a 2-byte resource id followed by a 32-byte file name field.
     */
    private final static int SoundInfoSize = SoundFileNameLength+2;

    private int mChannelTotal;
    private int mResourceTotal;

    private long mFileLen;
    private byte[] mFileBuff;
    private AndroidSoundIf javaSoundPool = null;

    private SoundRes[] mSoundRes;
    private SoundChannel[] mSoundChannel;

    public CCAndroidSound(int channelTotal, int resourceTotal, int videoTotal, int videoResTotal) {
        this(channelTotal, resourceTotal);
    }

    public CCAndroidSound(int channelTotal, int resourceTotal) {
        // channelTotal sizes the channels and the pool's stream limit; resourceTotal sizes the
        // resource table.
        mChannelTotal = channelTotal;
        mResourceTotal = resourceTotal;
        javaSoundPool = new JavaSoundPool(channelTotal);

        mSoundChannel = new SoundChannel[channelTotal];
        for(int i=0; i< channelTotal; i++) {
            mSoundChannel[i] = new SoundChannel();
        }

        mSoundRes = new SoundRes[resourceTotal];
        for(int i=0; i< resourceTotal; i++) {
            mSoundRes[i] = new SoundRes();
        }
    }

    public void loadSound(String szCfgFile, int idx) {
        loadSoundCfg(szCfgFile);
        byte[] szFileName = new byte[SoundFileNameLength];
        // For idx 2 the header starts at byte 12: the count comes from bytes 12-13 and the offset
        // from bytes 14-17, and entry i then starts at offset + i * 34.
        int resTotal    = getBufferData(mFileBuff, idx * SoundHeadSize, 2);
        int resOffset   = getBufferData(mFileBuff, idx * SoundHeadSize + 2, 4);

        for(int i=0; i<resTotal; i++) {
            int id = getBufferData(mFileBuff, resOffset + i * SoundInfoSize, 2);
            // A resource already loaded is skipped, so it keeps the group that loaded it first and
            // is never loaded twice.
            if(mSoundRes[id].mLoadedId == -1) {
                mSoundRes[id].mSegmentId  = idx;

                copyBufferData(mFileBuff, szFileName, resOffset + i * SoundInfoSize + 2, SoundFileNameLength);
                // String.trim strips characters up to U+0020, NUL included, so NUL padding after a
                // short name is removed; the bytes are decoded with the platform default charset.
                String sFileName = ("audio//" + new String(szFileName)).trim();
                CCAndroidFileHandle fileHandle = (CCAndroidFileHandle)Gbd.files.internal(sFileName);
                try {

                    AssetFileDescriptor descriptor = fileHandle.getAssets().openFd(fileHandle.path());
                    // Priority 1 is passed to the pool, and the returned id is what playSound
                    // later hands to play.
                    mSoundRes[id].mLoadedId = javaSoundPool.load(descriptor ,1);
                    descriptor.close();
                } catch (IOException e) {
                    // error loading sound
                    e.printStackTrace();
                }
            }
        }
        // Dropping the buffer means the next loadSound reads the whole file again.
        closeSoundCfg();
    }


    // 将资源文件读入buff
    private final void loadSoundCfg(String szFilePath) {
        // The whole file goes into one array sized from its length; on IOException the length is
        // zeroed but the array is kept.
        if(mFileBuff == null ) {
            FileHandle fileHandle = Gbd.files.internal(szFilePath);
            mFileLen = fileHandle.length();
            mFileBuff= new byte[(int)mFileLen];

            InputStream is = fileHandle.read();

            try {
                is.read(mFileBuff);
                is.close();
            } catch (IOException e) {
               e.printStackTrace();
                mFileLen = 0;
            }
         }
    }

    private void closeSoundCfg() {
        if(mFileBuff != null) {
            mFileBuff = null;
        }
        mFileLen = 0;
    }

    public final void unloadSound(int idx) {
        for(int i = 0; i< mResourceTotal; i++) {
            // Only resources loaded by group idx are unloaded; init on the resource entry
            // marks it as free again.
            if (mSoundRes[i].mLoadedId != -1 && mSoundRes[i].mSegmentId == idx) {
                javaSoundPool.unload(mSoundRes[i].mLoadedId);
                mSoundRes[i].init();
            }
        }
    }

    public final void playSound(int sid, int rid, boolean loop, float speed, float vol) {
        stopSound(sid);

        // The pool gets loop -1 to repeat until stopped or 0 to play once, with priority 1; its
        // returned stream id is stored on the channel.
        if (sid < mChannelTotal && mSoundRes[rid].mLoadedId != -1) {
            mSoundChannel[sid].mStreamId = javaSoundPool.play(mSoundRes[rid].mLoadedId, vol, vol, 1, loop ? -1 : 0, speed);
        }

    }

    public final void playSound(int sid, int rid) {
        playSound(sid, rid, false, 1.0f, 1.0f);
    }

    public final void playSoundNoStop(int sid, int rid, boolean loop, float speed, float vol) {
        if (sid < mChannelTotal && mSoundRes[rid].mLoadedId != -1)
            mSoundChannel[sid].mStreamId = javaSoundPool.play(mSoundRes[rid].mLoadedId, vol, vol, 1, loop ? -1 : 0, speed);
    }
    public final void playSoundNoStop(int sid, int rid) {
        playSoundNoStop(sid, rid, false, 1.0f, 1.0f);
    }

    public final void setSoundRate(int sid, float speed) {
        if (sid < mChannelTotal && mSoundChannel[sid].mStreamId != -1)
            javaSoundPool.setRate(mSoundChannel[sid].mStreamId, speed);
    }

    public final void setSoundVolume(int sid, float volume) {
        if (sid < mChannelTotal && mSoundChannel[sid].mStreamId != -1) {
            javaSoundPool.setVolume(mSoundChannel[sid].mStreamId, volume, volume);

        }
    }

    /**
     * Once the stream is stopped, init resets the channel entry, and the other per-channel calls
     * then check that entry before acting.
     */
    public final void stopSound(int sid) {
        if (sid < mChannelTotal && mSoundChannel[sid].mStreamId != -1) {
            javaSoundPool.stop(mSoundChannel[sid].mStreamId);
            mSoundChannel[sid].init();
        }
    }

    public final void pauseSound(int sid) {
        if (sid < mChannelTotal && mSoundChannel[sid].mStreamId != -1) {
            javaSoundPool.pause(mSoundChannel[sid].mStreamId);
        }
    }

    public final void resumeSound(int sid) {
        if (sid < mChannelTotal && mSoundChannel[sid].mStreamId != -1) {
            javaSoundPool.resume(mSoundChannel[sid].mStreamId);
        }
    }

    public final void pauseAllSound() {
        for(int i=0; i< mChannelTotal; i++) {
            pauseSound(i);
        }
    }

    public final void resumeAllSound() {
        for(int i=0; i< mChannelTotal; i++) {
            resumeSound(i);
        }
    }

    public final void stopAllSound() {
        for(int i=0; i< mChannelTotal; i++) {
            stopSound(i);
        }
    }

    @Override
    public void dispose() {
        // Streams are stopped through their channels before the pool itself is released.
        stopAllSound();
        javaSoundPool.dispose();
        javaSoundPool = null;
    }

    /**
     * Builds a little-endian integer from length bytes: bytes 0x34, 0x12 with length 2 give
     * 0x1234, which is 4660. Masking with 0xff keeps each byte from being sign-extended before the
     * shift.
     */
    private final int getBufferData(byte[] buff, int offset, int length) {
        int result = 0x00;

        for(int i=0; i< length; i++) {
            result +=(buff[offset+ i] & 0xff) << ( 8 * i);
        }
        return result;
    }

    /**
     * In loadSound, length equals the size of the reused name array, so each copy overwrites all
     * of it and no earlier name carries over.
     */
    private final void copyBufferData(byte[] Sbuff, byte[] Dbuff, int offset, int length) {
        for(int i=0; i<length; i++) {
            Dbuff[i] = Sbuff[i + offset];
        }
    }


}
