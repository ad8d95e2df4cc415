/*
 * Drives MainActivity through Robolectric the way a player does: it presses buttons found by their
 * tags in the body layout, then reads the status line, the screen's texts and the Game's fields.
 * Each test builds a fresh activity and seeds the game's Random afterwards, so wheel prizes and
 * newly spawned flights repeat from run to run. Several tests build a second activity to prove
 * that state written to shared preferences is read back on start.
 */
package com.fenvivio.tower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Random;

/** Each job of the game, driven through MainActivity's buttons as a player does. */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {
    ActivityController<MainActivity> controller;
    MainActivity a;
    Game game;

    /**
     * The seed is set after setup, so only draws made after the activity has started are fixed.
     */
    @Before public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        game = a.game;
        game.rnd = new Random(7);
    }

    /**
     * Looks the tag up anywhere under body, so nested buttons are found too. A missing tag gives
     * null and fails with a NullPointerException.
     */
    void press(String tag) { a.body.findViewWithTag(tag).performClick(); }

    String status() { return a.status.getText().toString(); }

    String text(String tag) { return ((TextView) a.body.findViewWithTag(tag)).getText().toString(); }

    /**
     * Reads only the direct TextView children of body, one per line. Buttons are TextViews too, so
     * their labels are included.
     */
    String screenText() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.body.getChildCount(); i++)
            if (a.body.getChildAt(i) instanceof TextView) s.append(((TextView) a.body.getChildAt(i)).getText()).append('\n');
        return s.toString();
    }

    @Test public void savedGameResumesAndBrokenSaveStartsNew() {
        Game.Flight f = game.flights.get(0);
        f.stage = 3;
        f.gate = 1;
        press("fuel");
        press("b100");
        String saved = game.save();
        // Pausing is where the game is expected to be written out; the second activity must load
        // exactly the same saved string, including the 500 fuel bought just before.
        controller.pause();
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(500, b.game.fuel);
        assertEquals(saved, b.game.save());

        // A value under key "g" that cannot be parsed must not crash the start; the game falls
        // back to a new one with 6000 cash and two flights.
        a.getSharedPreferences("tower", Context.MODE_PRIVATE).edit().putString("g", "broken;x").commit();
        Game fresh = Robolectric.buildActivity(MainActivity.class).setup().get().game;
        assertEquals(6000, fresh.cash);
        assertEquals(2, fresh.flights.size());
    }

    @Test public void flightListOpensFlightScreen() {
        Game.Flight f = game.flights.get(1);
        f.stage = 2;
        press("flights");
        // Each flight's button, tagged "f" plus its id, must show that flight's current stage
        // name.
        for (Game.Flight x : game.flights) assertTrue(text("f" + x.id).contains(Game.STAGES[x.stage]));
        press("f" + f.id);
        assertEquals(MainActivity.OPS, a.screen);
        assertEquals(Game.ACTIONS[2], text("act"));
        assertTrue(status().contains(Game.STAGES[2]));
    }

    @Test public void flightGoesThroughAllStepsToTakeoff() {
        Game.Flight f = game.flights.get(0);
        press("flights");
        press("f" + f.id);
        // Eight presses take a flight from stage 0 to 8, one stage per press. The ninth press is
        // the takeoff.
        for (int step = 0; step < 8; step++) {
            press("act");
            assertEquals(step + 1, f.stage);
            assertFalse(status().isEmpty());
        }
        assertEquals(0, f.gate);
        // Fuel starts at 400, and only the plane's own fuel need is taken along the way.
        assertEquals(400 - Game.PLANE_FUEL[f.plane], game.fuel);
        press("act");
        assertTrue(status(), status().startsWith("أقلعت رحلة") && status().contains("إنجاز جديد: أول رحلة"));
        // The first takeoff also earns the first-flight achievement, so its reward is added to the
        // flight's reward. The flight then leaves the list, a new one replaces it so two remain,
        // and the screen returns to the list.
        assertEquals(6000 + f.reward + Game.ACH_REWARD[0], game.cash);
        assertEquals(Game.PLANE_XP[f.plane], game.xp);
        assertEquals(1, game.flightsDone);
        assertEquals(1, game.day);
        assertTrue(game.ach[0]);
        assertNull(game.flight(f.id));
        assertEquals(2, game.flights.size());
        assertEquals(MainActivity.FLIGHTS, a.screen);
    }

    @Test public void cancellingFlightCostsAndSpawnsNew() {
        Game.Flight f = game.flights.get(0);
        press("flights");
        press("f" + f.id);
        press("cancel");
        // Cancelling costs 250 of the 6000 and moves reputation to 54, and a replacement keeps the
        // count at two flights.
        assertEquals(5750, game.cash);
        assertEquals(54, game.rep);
        assertNull(game.flight(f.id));
        assertEquals(2, game.flights.size());
        assertEquals(MainActivity.FLIGHTS, a.screen);
        assertTrue(status().startsWith("أُلغيت الرحلة"));
    }

    @Test public void emergencyIsRepairedOrRefusedWithoutCash() {
        // The flights are cleared so that event 0's result can be seen: pressing it brings the
        // count back to two.
        game.ev[0] = game.ev[1] = game.ev[2] = 1;
        game.flights.clear();
        press("events");
        press("e1");
        // Repairing event 1 costs 350, clears its flag, raises reputation to 62 and removes its
        // button from the list.
        assertEquals(5650, game.cash);
        assertEquals(0, game.ev[1]);
        assertEquals(62, game.rep);
        assertTrue(status().startsWith("عادت الكهرباء"));
        assertNull(a.body.findViewWithTag("e1"));
        press("e0");
        assertEquals(2, game.flights.size());
        // With 100 cash the repair of event 2 is refused and its flag stays set.
        game.cash = 100;
        press("e2");
        assertEquals(1, game.ev[2]);
        assertTrue(status().startsWith("المبلغ غير كافٍ"));
    }

    @Test public void shopOpensOnce() {
        press("shops");
        press("s0");
        // Opening shop 0 costs 4000. A second press must charge nothing and say that the shop is
        // already open.
        assertEquals(2000, game.cash);
        assertEquals(1, game.shops[0]);
        assertTrue(status().startsWith("افتتحت"));
        press("s0");
        assertEquals(2000, game.cash);
        assertEquals("هذا المتجر مفتوح بالفعل.", status());
    }

    @Test public void upgradeBuysGateUntilMaximum() {
        press("ups");
        press("u0");
        assertEquals(4, game.gates);
        // The gate costs all 6000, gates go to 4, and the button then shows the next price of
        // 12000.
        assertEquals(0, game.cash);
        assertTrue(status().startsWith("تم شراء بوابة جديدة"));
        assertTrue(text("u0").contains("12000"));
        // With upgrade 7 already at its cap, pressing it must charge nothing even with ample cash.
        game.ups[7] = Game.UP_MAX[7];
        game.cash = 100000;
        press("u7");
        assertEquals(100000, game.cash);
        assertTrue(status().endsWith("وصلت للحد الأقصى."));
    }

    @Test public void fuelIsBoughtUntilTankIsFull() {
        press("fuel");
        press("b100");
        assertEquals(500, game.fuel);
        // 100 units cost 1200 and fill the tank to 500. The next 100 would overflow it, so nothing
        // is charged.
        assertEquals(4800, game.cash);
        assertTrue(status().startsWith("تم شراء 100"));
        press("b100");
        assertEquals(4800, game.cash);
        assertTrue(status().startsWith("الخزان لا يستوعب"));
    }

    @Test public void statisticsAndAchievementsShowFigures() {
        game.flightsDone = 3;
        game.flightsCancelled = 2;
        game.ach[0] = true;
        game.achCount = 1;
        press("stats");
        String stats = screenText();
        // 260 is the xp needed from level 1, and 24 is the total number of achievements.
        assertTrue(stats, stats.contains("الرحلات المكتملة: 3") && stats.contains("الرحلات الملغاة: 2")
                && stats.contains("خبرة 0 من 260") && stats.contains("الإنجازات: 1 من 24"));
        press("back");
        press("ach");
        String ach = screenText();
        // Each achievement line shows progress as current of target. Three flights done counts
        // toward the ten-flight goal.
        assertTrue(ach, ach.contains("مكتمل: أول رحلة — 1 من 1") && ach.contains("غير مكتمل: عشر رحلات — 3 من 10"));
    }

    @Test public void dailyBonusPaysOncePerDay() {
        // The first claim pays 500 for a one-day streak; a second claim on the same day pays
        // nothing.
        press("daily");
        assertEquals(6500, game.cash);
        assertTrue(status().startsWith("مكافأة اليوم 1"));
        press("daily");
        assertEquals(6500, game.cash);
        assertTrue(status().startsWith("استلمت مكافأة اليوم بالفعل"));
    }

    @Test public void wheelPaysThenWaitsTwelveHours() {
        press("wheel");
        // Under seed 7 the first spin pays 1500. The immediate second spin is refused, with just
        // under twelve hours left.
        press("spin");
        assertEquals(7500, game.cash);
        assertEquals("ربحت 1500 جنيه.", status());
        press("spin");
        assertEquals(7500, game.cash);
        assertTrue(status(), status().startsWith("العجلة تحتاج انتظارًا. متبقٍ 11 ساعة و59 دقيقة"));
    }

    @Test public void settingsAreStoredAndReadBack() {
        press("settings");
        // Every slider is set to 40, and the new activity reads this back as a volume of 0.4.
        for (int i = 0; i < a.body.getChildCount(); i++)
            if (a.body.getChildAt(i) instanceof SeekBar) ((SeekBar) a.body.getChildAt(i)).setProgress(40);
        press("mute");
        assertEquals("تم كتم كل المؤثرات.", status());
        assertEquals("تشغيل المؤثرات", ((Button) a.body.findViewWithTag("mute")).getText().toString());
        // A second activity reads the stored volume and mute setting on start.
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0.4f, b.sfx.getVolume(), 0.001f);
        assertTrue(b.sfx.isMuted());
    }

    @Test public void aboutOpensWhatsAppOrSaysNoApp() {
        press("about");
        press("wa");
        // The link press must start an ACTION_VIEW intent with the exact link as its data.
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("https://wa.me/200000000000", it.getDataString());
        assertTrue(status().startsWith("جارٍ فتح واتساب"));
        // From here Robolectric starts only activities that resolve, and none does for this link.
        // The test then expects the no-app message instead of a crash.
        shadowOf(a.getApplication()).checkActivities(true);
        press("wa");
        assertEquals("لا يوجد تطبيق واتساب على الجهاز.", status());
    }

    @Test public void backGoesUpOneLevel() {
        // Back on the home screen stays there and shows a hint; from a flight it returns to the
        // list, and from statistics to home.
        a.onBackPressed();
        assertEquals(MainActivity.HOME, a.screen);
        assertTrue(status().startsWith("أنت في الشاشة الرئيسية"));
        press("flights");
        press("f" + game.flights.get(0).id);
        a.onBackPressed();
        assertEquals(MainActivity.FLIGHTS, a.screen);
        press("back");
        press("stats");
        a.onBackPressed();
        assertEquals(MainActivity.HOME, a.screen);
        assertEquals("رجعت إلى الشاشة الرئيسية.", status());
    }
}
