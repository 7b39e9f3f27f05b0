package com.dalretec.gbd.audio;

/** A sound channel: the stream it plays, -1 when none. */
class SoundChannel {
    int mStreamId;

    SoundChannel() {
        init();
    }

    /**
     * Called by the constructor. Calling it again frees the channel for reuse.
     */
    void init() {
        mStreamId = -1;
    }
}
