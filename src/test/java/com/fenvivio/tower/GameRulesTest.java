/*
 * Checks Game's rules directly, without any screen, by setting its public fields and calling act,
 * spawn, checkLevel and daily. Each test gets a new Game, so the starting cash of 6000 and the two
 * starting flights come from its constructor.
 */
package com.fenvivio.tower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Random;

/** The rules that the game's jobs rest on. */
public class GameRulesTest {
    Game game = new Game();

    /**
     * Always takes the first flight and overwrites its stage, so repeated calls in one test move
     * that same flight.
     */
    Game.Flight at(int stage) {
        Game.Flight f = game.flights.get(0);
        f.stage = stage;
        return f;
    }

    /**
     * A refused step must report failure with the error effect and leave the stage unchanged; the
     * message doubles as the assertion's failure text.
     */
    void assertBlocked(Game.Flight f) {
        int stage = f.stage;
        Game.Res r = game.act(f.id);
        assertFalse(r.msg, r.ok);
        assertEquals("error", r.sfx);
        assertEquals(stage, f.stage);
    }

    @Test public void eventsAndShortagesBlockSteps() {
        game.ev[0] = 1;
        assertBlocked(at(0));
        assertNull(game.spawn());
        game.ev[0] = 0;

        // With one gate, and the second flight holding gate 0, the first flight at stage 1 has no
        // gate left to take.
        game.gates = 1;
        game.flights.get(1).gate = 0;
        assertBlocked(at(1));

        game.ev[2] = 1;
        assertBlocked(at(4));
        game.ev[2] = 0;
        game.fuel = 5;
        // The refused stage-4 step must leave the five units of fuel unspent.
        assertBlocked(at(4));
        assertEquals(5, game.fuel);

        game.ev[3] = 1;
        assertBlocked(at(6));

        game.ev[1] = 1;
        assertBlocked(at(8));
        assertEquals(0, game.flightsDone);
    }

    @Test public void everySixthTakeoffEndsWorkingDay() {
        game.rnd = new Random(7);
        // Five flights done makes this takeoff the sixth, which must close day 1. The expected
        // cash adds the reward and shop 0's rent and subtracts 620, and fuel goes from 10 to 60.
        game.flightsDone = 5;
        game.ach[0] = game.ach[10] = true;
        game.shops[0] = 1;
        game.fuel = 10;
        Game.Flight f = at(8);
        Game.Res r = game.act(f.id);
        assertTrue(r.msg, r.msg.contains("انتهى يوم العمل رقم 2"));
        assertEquals(2, game.day);
        assertEquals(6000 + f.reward + Game.SHOP_RENT[0] - 620, game.cash);
        assertEquals(60, game.fuel);
    }

    @Test public void levelsClimbWithXpCarriedOver() {
        // 1000 xp climbs to level 3 with 30 left over, so the thresholds crossed add up to 970.
        game.xp = 1000;
        assertTrue(game.checkLevel());
        assertEquals(3, game.level);
        assertEquals(30, game.xp);
        assertFalse(game.checkLevel());
    }

    @Test public void dailyStreakGrowsResetsAndIsCapped() {
        // Days 100 and 101 in a row give streaks 1 and 2. Skipping day 102 resets the streak to 1,
        // and a streak of 8 turns into 9 on day 104.
        assertEquals("مكافأة اليوم 1 على التوالي: 500 جنيهًا.", game.daily(100).msg);
        assertEquals("مكافأة اليوم 2 على التوالي: 800 جنيهًا.", game.daily(101).msg);
        assertEquals("مكافأة اليوم 1 على التوالي: 500 جنيهًا.", game.daily(103).msg);
        game.dailyStreak = 8;
        assertEquals("مكافأة اليوم 9 على التوالي: 2500 جنيهًا.", game.daily(104).msg);
        assertEquals(6000 + 500 + 800 + 500 + 2500, game.cash);
    }
}
