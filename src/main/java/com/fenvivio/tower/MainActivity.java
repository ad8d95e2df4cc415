/*
 * Runs a text-and-button airport management game in which every screen is rebuilt in code inside
 * one scrolling column and each change is spoken aloud for screen-reader users. The game state is
 * loaded from shared preferences when the activity starts, and sound volume and mute are read from
 * the same store. A button handler calls a Game method, plays the sound names it returns, redraws
 * the current screen through render, and then posts the result message with say. Each redraw also
 * saves the whole game, and so do pause and destroy.
 */
package com.fenvivio.tower;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

public class MainActivity extends Activity {

    /**
     * Screen ids. render switches on them, and go and onBackPressed store them in screen. A value
     * with no matching case draws only the header and status box.
     */
    static final int HOME=0, FLIGHTS=1, OPS=2, EVENTS=3, SHOPS=4, UPS=5, STATS=6, ACH=7,
                     WHEEL=8, SETTINGS=9, ABOUT=10, FUEL=11;

    /**
     * Holds all game state. render and every handler read it and change it through its methods,
     * and save writes it back under the preference key "g".
     */
    Game game;
    Sfx sfx;
    SharedPreferences sp;

    /**
     * The column that every render clears and fills again. Views added to it last only until the
     * next render.
     */
    LinearLayout body;
    ScrollView scroll;
    /**
     * Points to the status box made by the latest render. render replaces it each time, so text
     * has to be set after render to stay visible.
     */
    TextView status;
    int screen = HOME;
    /**
     * Id of the flight the operations screen shows. It stays -1 until a flight button sets it, and
     * renderOps looks it up again on every redraw.
     */
    int curId = -1;

    @Override protected void onCreate(Bundle b) {
        super.onCreate(b);
        // The game is stored as one string from Game.save. If it is missing this is a first run,
        // so a new Game is made instead of calling load.
        sp = getSharedPreferences("tower", MODE_PRIVATE);
        String s = sp.getString("g", null);
        game = (s == null) ? new Game() : Game.load(s);
        sfx = new Sfx(this);
        // The slider stores volume as 0 to 100 and Sfx takes a fraction. The default of 90 gives
        // 0.9.
        sfx.setVolume(sp.getInt("vol", 90) / 100f);
        sfx.setMuted(sp.getBoolean("mute", false));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Right-to-left layout so the Arabic labels and the column read from the right edge.
        root.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        root.setBackgroundColor(Color.parseColor("#0B1B2B"));
        root.setFitsSystemWindows(true);

        TextView title = new TextView(this);
        title.setText("برج التحكم");
        title.setTextSize(24);
        title.setTextColor(0xFFFFFFFF);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, dp(14), 0, dp(6));
        root.addView(title);

        scroll = new ScrollView(this);
        // Height 0 with weight 1, so the scroll area fills whatever space the title leaves.
        scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        body.setPadding(dp(12), dp(6), dp(12), dp(24));
        scroll.addView(body);
        root.addView(scroll);
        setContentView(root);

        // The first render creates the status view, and say below needs it to show the welcome
        // text.
        render(null);
        say("مرحبًا بك في برج التحكم. أنت مدير المطار. اختر الرحلات لتبدأ العمل.");
    }

    /**
     * Converts density-independent pixels to pixels, dropping any fraction. For example, at
     * density 2.75, dp(62) is 170.5, which becomes 170.
     */
    int dp(int v) { return (int) (v * getResources().getDisplayMetrics().density); }

    /**
     * apply writes in the background. This runs on every render and lifecycle save, so it stays
     * off the UI thread.
     */
    void save() { sp.edit().putString("g", game.save()).apply(); }

    /**
     * Shows the message in the current status box and also announces it from the content root.
     * TalkBack reads it even when focus sits on a button.
     */
    void say(String t) {
        if (status != null) status.setText(t);
        View r = findViewById(android.R.id.content);
        if (r != null) r.announceForAccessibility(t);
    }

    /**
     * Uses the US locale so grouping and digits do not depend on the device language. For example,
     * 1234567 becomes "1,234,567 جنيه".
     */
    String money(long v) {
        return NumberFormat.getIntegerInstance(Locale.US).format(v) + " جنيه";
    }

    /**
     * A one-off summary line of day, level, reputation, cash, fuel, gates and active flights. It
     * reads game fields directly, so every render shows current values.
     */
    void header() {
        TextView t = new TextView(this);
        t.setText("اليوم " + game.day + "  •  المستوى " + game.level + "  •  السمعة " + game.rep
                  + "  •  الخزينة " + money(game.cash)
                  + "\nالوقود " + game.fuel + " من " + game.fuelCap + " لتر"
                  + "  •  البوابات " + game.gates + "  •  الرحلات الجارية " + game.flights.size());
        t.setTextSize(17);
        t.setTextColor(0xFFBFE3FF);
        t.setPadding(0, 0, 0, dp(10));
        body.addView(t);
    }

    /**
     * A new, empty status box goes below the header on each render. Any message a caller wants
     * shown must come after that render.
     */
    void statusView() {
        status = new TextView(this);
        status.setTextSize(18);
        status.setTextColor(0xFFFFFFFF);
        status.setBackgroundColor(0xFF12314A);
        status.setPadding(dp(10), dp(10), dp(10), dp(10));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, dp(12));
        status.setLayoutParams(lp);
        body.addView(status);
    }

    /**
     * Builds a full-width button of fixed height whose content description matches its label. The
     * tag lets render find the button again and move focus back to it after a redraw.
     */
    Button btn(String label, String tag, View.OnClickListener l) {
        Button b = new Button(this);
        b.setText(label);
        b.setContentDescription(label);
        b.setTextSize(18);
        b.setAllCaps(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(62));
        lp.setMargins(0, 0, 0, dp(9));
        b.setLayoutParams(lp);
        if (tag != null) b.setTag(tag);
        b.setOnClickListener(l);
        return b;
    }

    TextView line(String t, int size) {
        TextView x = new TextView(this);
        x.setText(t);
        x.setTextSize(size);
        x.setTextColor(0xFFFFFFFF);
        x.setPadding(0, dp(4), 0, dp(4));
        return x;
    }

    /**
     * Rebuilds the whole screen in a fixed order: clear, header, status box, the body for the
     * current screen, then focus restore, then save. Focus goes to the view whose tag equals
     * focusTag. If no such view exists, for example because an action removed it, focus is left
     * alone.
     */
    void render(String focusTag) {
        body.removeAllViews();
        header();
        statusView();
        switch (screen) {
            case HOME:     renderHome();     break;
            case FLIGHTS:  renderFlights();  break;
            case OPS:      renderOps();      break;
            case EVENTS:   renderEvents();   break;
            case SHOPS:    renderShops();    break;
            case UPS:      renderUps();      break;
            case FUEL:     renderFuel();     break;
            case STATS:    renderStats();    break;
            case ACH:      renderAch();      break;
            case WHEEL:    renderWheel();    break;
            case SETTINGS: renderSettings(); break;
            case ABOUT:    renderAbout();    break;
        }
        if (focusTag != null) {
            View v = body.findViewWithTag(focusTag);
            if (v != null) v.requestFocus();
        }
        save();
    }

    /**
     * Changes the screen id before drawing so render picks the new screen's body.
     */
    void go(int s, String focus) { screen = s; render(focus); }

    /**
     * Counts events whose flag is 1 in the first six slots of game.ev. Any other value is treated
     * as inactive.
     */
    int activeEvents() {
        int n = 0;
        for (int i = 0; i < 6; i++) if (game.ev[i] == 1) n++;
        return n;
    }

    // ===== الشاشة الرئيسية =====
    void renderHome() {
        // Each screen change is followed by say, so the spoken message lands in the status box of
        // the new screen.
        body.addView(btn("الرحلات (" + game.flights.size() + ")", "flights", new View.OnClickListener() {
            public void onClick(View v) { go(FLIGHTS, null); say("قائمة الرحلات، " + game.flights.size() + " رحلة."); }
        }));
        body.addView(btn("الطوارئ والأعطال (" + activeEvents() + ")", "events", new View.OnClickListener() {
            public void onClick(View v) {
                go(EVENTS, null);
                say(activeEvents() == 0 ? "لا توجد أعطال حاليًا." : "يوجد " + activeEvents() + " عطل يحتاج تدخلك.");
            }
        }));
        body.addView(btn("المتاجر والإيجارات", "shops", new View.OnClickListener() {
            public void onClick(View v) { go(SHOPS, null); say("متاجر المطار. الإيجار يُضاف تلقائيًا كل يوم عمل."); }
        }));
        body.addView(btn("الترقيات والبوابات", "ups", new View.OnClickListener() {
            public void onClick(View v) { go(UPS, null); say("الترقيات."); }
        }));
        body.addView(btn("وقود الطائرات", "fuel", new View.OnClickListener() {
            public void onClick(View v) { go(FUEL, null); say("الوقود " + game.fuel + " من " + game.fuelCap + " لتر."); }
        }));
        body.addView(btn("الإحصائيات", "stats", new View.OnClickListener() {
            public void onClick(View v) { go(STATS, null); say("إحصائيات المطار."); }
        }));
        body.addView(btn("الإنجازات (" + game.achCount + " من 24)", "ach", new View.OnClickListener() {
            public void onClick(View v) { go(ACH, null); say("الإنجازات، أكملت " + game.achCount + " من 24."); }
        }));
        body.addView(btn("مكافأة الدخول اليومية", "daily", new View.OnClickListener() {
            public void onClick(View v) {
                // Passes the day number since the Unix epoch in UTC, found by integer division of
                // milliseconds by 86,400,000. For example, 1,700,000,000,000 ms gives day 19675.
                Game.Res r = game.daily(System.currentTimeMillis() / 86400000L);
                if (r.sfx != null) sfx.play(r.sfx);
                // Stays on the home screen and refocuses the same button, so counts and the header
                // update in place.
                render("daily");
                say(r.msg);
            }
        }));
        body.addView(btn("عجلة الحظ", "wheel", new View.OnClickListener() {
            public void onClick(View v) { go(WHEEL, null); say("عجلة الحظ. تدور مرة كل 12 ساعة."); }
        }));
        body.addView(btn("الإعدادات", "settings", new View.OnClickListener() {
            public void onClick(View v) { go(SETTINGS, null); say("الإعدادات."); }
        }));
        body.addView(btn("حول اللعبة", "about", new View.OnClickListener() {
            public void onClick(View v) { go(ABOUT, null); say("حول اللعبة وطريقة اللعب."); }
        }));
    }

    // ===== قائمة الرحلات =====
    void renderFlights() {
        // With no flights, only this note and the back button are drawn.
        if (game.flights.isEmpty()) body.addView(line("لا توجد رحلات حاليًا. ستصل رحلة جديدة قريبًا.", 18));
        for (final Game.Flight f : game.flights) {
            // A passenger count of 0 is labelled as cargo. The stage text comes from Game.STAGES
            // indexed by f.stage.
            String label = "رحلة " + f.airline + " من " + f.city + "، " + Game.PLANE_NAME[f.plane]
                         + (f.pax > 0 ? "، " + f.pax + " مسافرًا" : "، شحن")
                         + "، " + Game.STAGES[f.stage] + (f.vip ? "، رحلة خاصة" : "");
            body.addView(btn(label, "f" + f.id, new View.OnClickListener() {
                public void onClick(View v) {
                    // curId must be set before go, because renderOps reads it during that render.
                    curId = f.id;
                    go(OPS, "act");
                    say("رحلة " + f.airline + " إلى " + f.city + ". " + Game.STAGES[f.stage] + ".");
                }
            }));
        }
        body.addView(btn("رجوع", "back", new View.OnClickListener() {
            public void onClick(View v) { go(HOME, "flights"); say("رجعت إلى الشاشة الرئيسية."); }
        }));
    }

    // ===== شاشة إدارة الرحلة =====
    void renderOps() {
        // The flight is looked up by id on every draw. If it is gone, screen is switched to
        // FLIGHTS and the list is drawn instead, so later redraws and back presses act on the
        // list.
        final Game.Flight f = game.flight(curId);
        if (f == null) { screen = FLIGHTS; renderFlights(); return; }
        body.addView(line("رحلة " + f.airline + " — من " + f.city, 20));
        body.addView(line(Game.PLANE_NAME[f.plane]
            + (f.pax > 0 ? " • " + f.pax + " مسافرًا" : " • شحن")
            + (f.vip ? " • رحلة خاصة" : ""), 17));
        body.addView(line("الحالة: " + Game.STAGES[f.stage], 17));
        body.addView(line("دخل الرحلة: " + money(f.reward) + "   •   الوقود المطلوب: "
            + Game.PLANE_FUEL[f.plane] + " لتر", 17));
        // Gate indexes start at 0 and a negative value means no gate, so the display adds 1. For
        // example, index 0 is shown as gate 1.
        if (f.gate >= 0) body.addView(line("البوابة: " + (f.gate + 1), 17));

        // One button per stage, labelled from Game.ACTIONS. game.act decides whether the step
        // succeeds.
        body.addView(btn(Game.ACTIONS[f.stage], "act", new View.OnClickListener() {
            public void onClick(View v) {
                Game.Res r = game.act(f.id);
                if (r.sfx != null) sfx.play(r.sfx);
                // Two sounds can come back, one for the step and one for a side result. Both are
                // played in order.
                if (r.sfx2 != null) sfx.play(r.sfx2);
                String msg = r.msg;
                // Any achievement text is joined to the step message so it is announced in one
                // utterance.
                if (r.ach != null) msg += " " + r.ach;
                // After a successful step that leaves the flight at stage 0, the list is shown.
                // Otherwise the operations screen is redrawn with focus back on the action button.
                if (f.stage == 0 && r.ok) { screen = FLIGHTS; render(null); }
                else render("act");
                say(msg);
            }
        }));
        body.addView(btn("إلغاء الرحلة", "cancel", new View.OnClickListener() {
            public void onClick(View v) {
                // The list is always shown afterwards, whatever the result, and the message is
                // read.
                Game.Res r = game.cancel(f.id);
                if (r.sfx != null) sfx.play(r.sfx);
                screen = FLIGHTS;
                render("flights");
                say(r.msg);
            }
        }));
        body.addView(btn("رجوع إلى الرحلات", "back", new View.OnClickListener() {
            public void onClick(View v) { go(FLIGHTS, "flights"); say("قائمة الرحلات."); }
        }));
    }

    // ===== نافذة الطوارئ =====
    void renderEvents() {
        boolean any = false;
        // Only active events, those with flag 1, get a fix button showing its cost. If a fix
        // clears the event, its button is gone after render and no view takes focus.
        for (int i = 0; i < 6; i++) {
            if (game.ev[i] == 1) {
                any = true;
                final int idx = i;
                body.addView(btn(Game.EVENT_FIX[i] + " — " + Game.EVENT_COST[i] + " جنيه", "e" + i,
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            Game.Res r = game.fix(idx);
                            if (r.sfx != null) sfx.play(r.sfx);
                            render("e" + idx);
                            say(r.msg);
                        }
                    }));
            }
        }
        if (!any) body.addView(line("لا توجد أعطال نشطة. المطار يعمل بسلاسة.", 18));
        body.addView(btn("رجوع", "back", new View.OnClickListener() {
            public void onClick(View v) { go(HOME, "events"); say("رجعت إلى الشاشة الرئيسية."); }
        }));
    }

    // ===== المتاجر =====
    void renderShops() {
        body.addView(line("إيجار كل متجر يُضاف تلقائيًا عند نهاية كل يوم عمل.", 16));
        for (int i = 0; i < 6; i++) {
            // An entry of 1 marks an open shop showing only its rent. Otherwise the opening price
            // is shown as well. Any tap goes to buyShop, which decides the outcome.
            String s = (game.shops[i] == 1)
                ? Game.SHOP_NAME[i] + " — مفتوح، إيجار " + Game.SHOP_RENT[i] + " في اليوم"
                : Game.SHOP_NAME[i] + " — الافتتاح " + Game.SHOP_PRICE[i] + " جنيه، الإيجار " + Game.SHOP_RENT[i] + " في اليوم";
            final int idx = i;
            body.addView(btn(s, "s" + i, new View.OnClickListener() {
                public void onClick(View v) {
                    Game.Res r = game.buyShop(idx);
                    if (r.sfx != null) sfx.play(r.sfx);
                    render("s" + idx);
                    say(r.msg);
                }
            }));
        }
        body.addView(btn("رجوع", "back", new View.OnClickListener() {
            public void onClick(View v) { go(HOME, "shops"); say("رجعت إلى الشاشة الرئيسية."); }
        }));
    }

    // ===== الترقيات =====
    void renderUps() {
        for (int i = 0; i < 8; i++) {
            // The price grows linearly with the current level. For example, a base price of 500 at
            // level 2 costs 500 × 3 = 1500. It is only shown while the level is below UP_MAX.
            int price = Game.UP_PRICE[i] * (game.ups[i] + 1);
            String s = Game.UP_NAME[i] + " — المستوى " + game.ups[i] + " من " + Game.UP_MAX[i]
                     + (game.ups[i] >= Game.UP_MAX[i] ? " — مكتمل" : " — الترقية " + price + " جنيه");
            final int idx = i;
            body.addView(btn(s, "u" + i, new View.OnClickListener() {
                public void onClick(View v) {
                    Game.Res r = game.buyUpgrade(idx);
                    if (r.sfx != null) sfx.play(r.sfx);
                    render("u" + idx);
                    say(r.msg);
                }
            }));
        }
        body.addView(btn("رجوع", "back", new View.OnClickListener() {
            public void onClick(View v) { go(HOME, "ups"); say("رجعت إلى الشاشة الرئيسية."); }
        }));
    }

    // ===== شاشة الوقود =====
    void renderFuel() {
        body.addView(line("الخزان: " + game.fuel + " من " + game.fuelCap + " لتر. سعر اللتر 12 جنيهًا.", 18));
        // Fixed purchase sizes. The labels assume 12 per litre, so 250 litres shows as 3000. The
        // actual charge is whatever buyFuel applies.
        int[] sizes = {100, 250, 500};
        for (final int q : sizes) {
            body.addView(btn("شراء " + q + " لتر بـ " + q * 12 + " جنيه", "b" + q, new View.OnClickListener() {
                public void onClick(View v) {
                    Game.Res r = game.buyFuel(q);
                    if (r.sfx != null) sfx.play(r.sfx);
                    render("b" + q);
                    say(r.msg);
                }
            }));
        }
        body.addView(btn("رجوع", "back", new View.OnClickListener() {
            public void onClick(View v) { go(HOME, "fuel"); say("رجعت إلى الشاشة الرئيسية."); }
        }));
    }

    // ===== الإحصائيات =====
    void renderStats() {
        // Read-only figures taken straight from the game. xpNeeded gives the experience target for
        // the current level.
        body.addView(line("المستوى: " + game.level + "  (خبرة " + game.xp + " من " + game.xpNeeded() + ")", 18));
        body.addView(line("السمعة: " + game.rep + " من 100", 18));
        body.addView(line("أيام العمل: " + game.day, 18));
        body.addView(line("الرحلات المكتملة: " + game.flightsDone, 18));
        body.addView(line("الرحلات الملغاة: " + game.flightsCancelled, 18));
        body.addView(line("إجمالي الدخل: " + money(game.cashEarned), 18));
        body.addView(line("البوابات: " + game.gates + "  •  الممرات: " + game.runways, 18));
        body.addView(line("المتاجر المفتوحة: " + shopsOpen() + " من 6", 18));
        body.addView(line("الإنجازات: " + game.achCount + " من 24", 18));
        body.addView(btn("رجوع", "back", new View.OnClickListener() {
            public void onClick(View v) { go(HOME, "stats"); say("رجعت إلى الشاشة الرئيسية."); }
        }));
    }

    /**
     * Counts open shops by summing the flags. This equals the count while every entry is 0 or 1.
     */
    int shopsOpen() {
        int n = 0;
        for (int x : game.shops) n += x;
        return n;
    }

    // ===== الإنجازات =====
    void renderAch() {
        // Progress is capped at the target for display. For example, 9 against a target of 5 reads
        // "5 من 5".
        int[] prog = game.achProgress();
        for (int i = 0; i < 24; i++) {
            String s = (game.ach[i] ? "مكتمل: " : "غير مكتمل: ") + Game.ACH_NAME[i]
                     + " — " + Math.min(prog[i], Game.ACH_TARGET[i]) + " من " + Game.ACH_TARGET[i]
                     + " — مكافأة " + Game.ACH_REWARD[i] + " جنيه";
            body.addView(line(s, 16));
        }
        body.addView(btn("رجوع", "back", new View.OnClickListener() {
            public void onClick(View v) { go(HOME, "ach"); say("رجعت إلى الشاشة الرئيسية."); }
        }));
    }

    // ===== عجلة الحظ =====
    void renderWheel() {
        // Readiness is checked only while drawing, to pick the labels. The button is always
        // clickable and spinWheel makes the final check against the current time.
        boolean ready = game.wheelReady(System.currentTimeMillis());
        body.addView(line(ready ? "العجلة جاهزة للدوران." : "العجلة تدور مرة كل 12 ساعة.", 18));
        body.addView(btn(ready ? "أدر العجلة" : "العجلة غير جاهزة", "spin", new View.OnClickListener() {
            public void onClick(View v) {
                Game.Res r = game.spinWheel(System.currentTimeMillis());
                if (r.sfx != null) sfx.play(r.sfx);
                if (r.sfx2 != null) sfx.play(r.sfx2);
                String msg = r.msg;
                if (r.ach != null) msg += " " + r.ach;
                render("spin");
                say(msg);
            }
        }));
        body.addView(btn("رجوع", "back", new View.OnClickListener() {
            public void onClick(View v) { go(HOME, "wheel"); say("رجعت إلى الشاشة الرئيسية."); }
        }));
    }

    // ===== الإعدادات =====
    void renderSettings() {
        body.addView(line("مستوى المؤثرات الصوتية", 18));
        // The slider runs 0 to 100 and starts from the stored volume, defaulting to 90.
        SeekBar seek = new SeekBar(this);
        seek.setMax(100);
        seek.setProgress(sp.getInt("vol", 90));
        seek.setContentDescription("مستوى المؤثرات");
        // The listener is attached after setProgress, so showing the stored value does not write
        // it back. Each later change updates Sfx and the stored value straight away.
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar b, int p, boolean user) {
                sfx.setVolume(p / 100f);
                sp.edit().putInt("vol", p).apply();
            }
            public void onStartTrackingTouch(SeekBar b) {}
            // The click is played on release so the user hears the new level, and the level is
            // then announced.
            public void onStopTrackingTouch(SeekBar b) { sfx.play("click"); say("مستوى المؤثرات " + b.getProgress() + " من 100."); }
        });
        body.addView(seek);

        body.addView(btn(sfx.isMuted() ? "تشغيل المؤثرات" : "كتم كل المؤثرات", "mute", new View.OnClickListener() {
            public void onClick(View v) {
                boolean m = !sfx.isMuted();
                sfx.setMuted(m);
                sp.edit().putBoolean("mute", m).apply();
                // The click plays only when sound is turned back on, after setMuted(false), so it
                // can be heard.
                if (!m) sfx.play("click");
                // Redrawing swaps the button label between mute and unmute.
                render("mute");
                say(m ? "تم كتم كل المؤثرات." : "تم تشغيل المؤثرات.");
            }
        }));
        body.addView(btn("رجوع", "back", new View.OnClickListener() {
            public void onClick(View v) { go(HOME, "settings"); say("رجعت إلى الشاشة الرئيسية."); }
        }));
    }

    // ===== حول اللعبة =====
    void renderAbout() {
        String[] lines = {
            "برج التحكم لعبة إدارة مطار بالصوت بالكامل. أنت مدير المطار، وكل رحلة تمر بتسع خطوات: الاستقبال، التوجيه إلى بوابة، إنزال الركاب، التفتيش الأمني، التزويد بالوقود، التنظيف، تحميل الأمتعة، صعود الركاب، ثم الإقلاع.",
            "كل خطوة لها زر واحد في شاشة الرحلة، ولكل خطوة صوت حقيقي خاص بها. اسمع الصوت لتعرف ما حدث، ثم اقرأ النتيجة في أعلى الشاشة أو استمع إليها بقارئ الشاشة.",
            "البوابات محدودة. لا يمكن توجيه طائرة إلى بوابة مشغولة، لذلك أنهِ الرحلات أو اشترِ بوابة جديدة من الترقيات.",
            "الوقود يُستهلك من خزان المطار عند كل تزويد. اشترِ وقودًا من شاشة الوقود قبل أن ينفد، وسّع الخزان من الترقيات لشراء كميات أكبر.",
            "كل ست رحلات مكتملة تنتهي بيوم عمل: تُضاف إيجارات المتاجر وتُخصم مصاريف التشغيل. افتتح متاجر من شاشة المتاجر لزيادة الدخل اليومي.",
            "الأعطال مفاجئة: عاصفة رملية، انقطاع كهرباء، طائر في المحرك، حزام أمتعة معطل، تسريب وقود، إنذار حريق. كل عطل له زر إصلاح في شاشة الطوارئ، وكل إصلاح له صوته الخاص وله تكلفة، وإهماله يعطل العمل.",
            "الخبرة ترفع مستواك، والمستوى يفتح طائرات أكبر وأرباحًا أعلى. السمعة تنخفض إذا ألغيت رحلات، وترتفع إذا أكملت الرحلات وأصلحت الأعطال.",
            "مكافأة الدخول اليومية تزيد كل يوم متتالٍ. عجلة الحظ تدور مرة كل 12 ساعة وتمنح مالًا أو وقودًا أو خبرة أو سمعة. الإنجازات أربعة وعشرون إنجازًا ولكل واحد مكافأة.",
            "الإعدادات فيها مستوى المؤثرات وكتمها. كل شيء محفوظ تلقائيًا، ويمكنك ترك اللعبة والعودة لتكمل من حيث توقفت.",
            "تطوير سامي نبيل."
        };
        // Each paragraph becomes its own text line so a screen reader can step through them one at
        // a time.
        for (String l : lines) body.addView(line(l, 17));
        body.addView(btn("تواصل مع المطوّر على واتساب", "wa", new View.OnClickListener() {
            public void onClick(View v) {
                // Starting the view intent throws if no installed app can open the link. The catch
                // turns that into a spoken message instead of a crash.
                try {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/200000000000"));
                    startActivity(it);
                    say("جارٍ فتح واتساب للتواصل مع المطوّر.");
                } catch (Exception e) {
                    say("لا يوجد تطبيق واتساب على الجهاز.");
                }
            }
        }));
        body.addView(btn("رجوع", "back", new View.OnClickListener() {
            public void onClick(View v) { go(HOME, "about"); say("رجعت إلى الشاشة الرئيسية."); }
        }));
    }

    /**
     * Home absorbs the back press with a hint instead of closing the activity. The operations
     * screen returns to the flight list, and every other screen returns to home.
     */
    public void onBackPressed() {
        if (screen == HOME) { say("أنت في الشاشة الرئيسية. اختر من الأزرار."); return; }
        if (screen == OPS) { go(FLIGHTS, "flights"); return; }
        go(HOME, null);
        say("رجعت إلى الشاشة الرئيسية.");
    }

    /**
     * Saves on pause so progress survives if the process is later killed without onDestroy.
     */
    @Override protected void onPause() { super.onPause(); save(); }

    @Override protected void onDestroy() { save(); super.onDestroy(); }
}
