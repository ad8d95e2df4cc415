package com.fenvivio.tower;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads sound effects from assets (sfx/<name>.mp3) via SoundPool. Any missing asset is
 * skipped. Holds the playback volume and mute state.
 */
public class Sfx {
    private static final String[] NAMES = {
            "takeoff", "landing", "flyby", "taxi", "jetidle", "helicopter", "terminal",
            "crowdtalk", "announcement", "chime", "crowdcheer", "applause", "security",
            "scanner", "luggage", "footsteps", "door", "fuel", "vacuum", "spray", "tug",
            "reverse", "wrench", "drill", "hammer", "generator", "cash", "coins", "paper",
            "success", "error", "levelup", "notify", "thunder", "rain", "wind", "bird",
            "alarm", "siren", "static", "walkie", "phone", "clock", "card", "wheel", "click",
            "shutter", "whistle", "horn", "firealarm", "failure"};

    private final SoundPool pool;
    private final Map<String, Integer> ids = new HashMap<>();
    private final Map<String, Integer> loads = new HashMap<>();   // 0 pending, 1 ok, 2 failed
    private float volume = 0.9f;
    private boolean muted = false;

    public Sfx(Context context) {
        AudioAttributes aa = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        // At most six effects sound at once; SoundPool stops an older, lower-priority stream to
        // make room.
        pool = new SoundPool.Builder().setMaxStreams(6).setAudioAttributes(aa).build();
        // The listener is set before any load, since SoundPool drops a completion that arrives
        // while no listener is set.
        pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override public void onLoadComplete(SoundPool sp, int sampleId, int status) {
                for (Map.Entry<String, Integer> e : ids.entrySet()) {
                    // SoundPool reports status 0 on success; anything else marks the effect
                    // failed.
                    if (e.getValue() == sampleId) loads.put(e.getKey(), status == 0 ? 1 : 2);
                }
            }
        });
        AssetManager am = context.getAssets();
        for (String n : NAMES) {
            try {
                AssetFileDescriptor fd = am.openFd("sfx/" + n + ".mp3");
                int id = pool.load(fd, 1);
                ids.put(n, id);
                // Only assets that opened get an id and a state, so a missing effect reads as not
                // loaded and plays nothing.
                loads.put(n, 0);
                fd.close();   // SoundPool keeps its own copy of the descriptor
            } catch (Exception ignored) {
                // asset missing or unreadable -> this effect stays silent
            }
        }
    }

    /**
     * Stored unclamped; play uses it for both channels.
     */
    public void setVolume(float v) { volume = v; }
    public float getVolume() { return volume; }
    public void setMuted(boolean m) { muted = m; }
    public boolean isMuted() { return muted; }
    /**
     * Pending, failed and unknown names all return false.
     */
    public boolean loaded(String name) { Integer s = loads.get(name); return s != null && s == 1; }
    public int loadedCount() { int c = 0; for (String n : NAMES) if (loaded(n)) c++; return c; }

    public void play(String name) {
        // Mute skips the call entirely instead of playing at zero volume.
        if (muted || name == null) return;
        Integer id = ids.get(name);
        if (id == null) return;
        pool.play(id, volume, volume, 1, 0, 1f);   // plays nothing if not yet loaded
    }
}
