/*
 * Starts MainActivity with no saved data and checks that the home screen shows the starting
 * figures, a welcome status and a button for every menu.
 */
package com.fenvivio.tower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the game as a fresh install and checks the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test public void startShowsHomeScreen() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The header is body's first child. The cash must show with a thousands separator, and
        // fuel as 400 of a 500 capacity.
        String header = ((TextView) a.body.getChildAt(0)).getText().toString();
        assertTrue(header, header.contains("اليوم 1 ") && header.contains("6,000 جنيه")
                && header.contains("الوقود 400 من 500") && header.contains("الرحلات الجارية 2"));
        assertTrue(a.status.getText().toString().startsWith("مرحبًا بك في برج التحكم"));
        // Each menu button must be findable by the tag that the other tests press.
        for (String tag : new String[] {"flights", "events", "shops", "ups", "fuel", "stats", "ach",
                "daily", "wheel", "settings", "about"}) assertNotNull(tag, a.body.findViewWithTag(tag));
        assertEquals("com.fenvivio.tower", a.getPackageName());
    }
}
