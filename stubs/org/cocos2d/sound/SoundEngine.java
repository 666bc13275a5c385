// Stand-in for cocos2d-android, written for this game. Plays the raw resources through Android's
// SoundPool: effects once, music on one channel of its own.
package org.cocos2d.sound;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundEngine {
    private static SoundEngine shared;
    private final SoundPool pool = new SoundPool.Builder().setMaxStreams(8).build();
    private final SparseIntArray soundIds = new SparseIntArray();
    private float effectsVolume = 1;
    private int musicStream;

    public static SoundEngine sharedEngine() {
        if (shared == null) shared = new SoundEngine();
        return shared;
    }

    private int load(Context ctx, int resId) {
        if (soundIds.indexOfKey(resId) < 0) soundIds.put(resId, pool.load(ctx, resId, 1));
        return soundIds.get(resId);
    }

    public void preloadEffect(Context ctx, int resId) { load(ctx, resId); }

    public void playEffect(Context ctx, int resId) {
        pool.play(load(ctx, resId), effectsVolume, effectsVolume, 1, 0, 1);
    }

    /** Music: stops the music playing before, and loops when asked. */
    public void playSound(Context ctx, int resId, boolean loop) {
        pool.stop(musicStream);
        musicStream = pool.play(load(ctx, resId), 1, 1, 1, loop ? -1 : 0, 1);
    }

    public void setEffectsVolume(float volume) { effectsVolume = volume; }
}
