package com.dalretec.gbd.audio;

/** A sound resource slot: the pool's sample id (-1 while unloaded) and the group it came from. */
class SoundRes {
    int mLoadedId;
    int mSegmentId;

    SoundRes() {
        init();
    }

    /**
     * Called by the constructor. Calling it again marks the slot unloaded.
     */
    void init() {
        mLoadedId = -1;
        mSegmentId = -1;
    }
}
