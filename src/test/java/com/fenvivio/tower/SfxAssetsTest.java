/*
 * Opens, from the built app's assets, every sound effect that the game names, either in Game's
 * effect arrays or as a fixed name.
 */
package com.fenvivio.tower;

import static org.junit.Assert.assertTrue;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Every effect that Game and MainActivity play has its asset. */
@RunWith(RobolectricTestRunner.class)
public class SfxAssetsTest {
    @Test public void everyPlayedEffectOpens() throws Exception {
        AssetManager assets = Robolectric.buildActivity(MainActivity.class).setup().get().getAssets();
        List<String> names = new ArrayList<>(Arrays.asList(Game.STAGE_SFX));
        names.addAll(Arrays.asList(Game.EVENT_SFX));
        names.addAll(Arrays.asList("error", "levelup", "hammer", "cash", "fuel", "wheel", "notify", "click"));
        for (String n : names) {
            // openFd throws for a missing file, so the loop fails at the first absent name; the
            // length check also rejects empty files.
            AssetFileDescriptor fd = assets.openFd("sfx/" + n + ".mp3");
            assertTrue(n, fd.getLength() > 0);
            fd.close();
        }
    }
}
