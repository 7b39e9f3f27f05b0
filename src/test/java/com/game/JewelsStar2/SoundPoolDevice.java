package com.game.JewelsStar2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

/**
 * The sound device under Robolectric: a sample loaded from an asset gets its own id, and each play
 * and stop is recorded, so that what the game plays can be told apart.
 */
@Implements(SoundPool.class)
public class SoundPoolDevice extends ShadowSoundPool {
	/** The sample files played, in order. */
	public static final List<String> played = new ArrayList<String>();
	/** The sample files whose streams were stopped, in order. */
	public static final List<String> stopped = new ArrayList<String>();
	private final List<String> samples = new ArrayList<String>();
	private final List<String> streams = new ArrayList<String>();

	@Implementation
	protected int load(AssetFileDescriptor afd, int priority) throws IOException {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		// The sample is found by its start offset among the wav assets, the one thing the
		// descriptor tells apart.
		for (String name : assets.list("audio")) {
			if (!name.endsWith(".wav")) {
				continue;
			}
			AssetFileDescriptor fd = assets.openFd("audio/" + name);
			fd.close();
			if (fd.getStartOffset() == afd.getStartOffset()) {
				samples.add(name);
			}
		}
		// The id is the count of samples so far, so the first matching load gets 1.
		return samples.size();
	}

	@Implementation
	protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate,
			int playerIId) {
		// Sound ids start at 1, hence the minus 1.
		played.add(samples.get(soundID - 1));
		streams.add(samples.get(soundID - 1));
		// Stream ids also start at 1, one for each play.
		return streams.size();
	}

	@Implementation
	protected void stop(int streamID) {
		stopped.add(streams.get(streamID - 1));
	}
}
