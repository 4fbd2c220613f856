/*
 * Runs GameActivity under Robolectric with the FakeGL context in place of a GL surface. start must
 * come first: it builds the activity, calls the surface callbacks, and keeps the view and the
 * CookieGameScreen that the other methods use. frames advances the main looper and draws once per
 * frame. Every touch event is followed by one frame, so a tap costs two frames and a drag six.
 * step turns script lines into these calls, and describe reads the game's state back as text.
 */
package com.jaltebex.sweetcookiesaga;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.effects.Board;
import app.game.SaveData;
import app.testing.FakeGL;

/**
 * Plays the host's part for GameActivity under Robolectric: the surface callbacks with the GL stand-in, one frame per
 * 1/60 s of looper time, touches in the game's coordinates (800 units high, centre 0,0, y down), the back key, and a
 * text account of what the screen shows.
 */
public class GameDriver {
    /**
     * The one GL context for the whole driver; it is passed to every surface callback and draw.
     */
    public final GL10 gl = FakeGL.create();
    public GameActivity activity;
    public CookieGameScreen game;
    public View view;
    /**
     * Frames drawn so far; this count sets how much looper time the next frame adds.
     */
    long frame;

    public GameDriver start() {
        // Gives every media source a 1000 ms duration and no preparation delay, so music can load
        // under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The first child of the content view is the view that touches are dispatched to.
        view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The surface callbacks come in the platform's order: created, then changed with the
        // view's size.
        activity.onSurfaceCreated(gl, null);
        activity.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
        game = activity.game;
        return this;
    }

    /** Runs frames until the map opens, then leaves the state the package-name check's success branch leaves. */
    public GameDriver toMap() {
        // screenState 0 is loading. The cap of 600 frames is ten seconds of looper time.
        for (int i = 0; i < 600 && game.screenState == 0; i++) {
            frames(1);
        }
        game.dragging = false;
        return this;
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            frame++;
            // Idles the difference between successive floor(frame * 50 / 3) values, so the steps
            // go 16, 17, 17 ms and every three frames add up to exactly 50 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frame * 50 / 3 - (frame - 1) * 50 / 3));
            activity.onDrawFrame(gl);
        }
    }

    public void touch(float x, float y) {
        drag(x, y, x, y);
    }

    /** Down, four moves (none for a tap) and up, a frame after each. */
    public void drag(float x1, float y1, float x2, float y2) {
        // Every event of one gesture shares this down time.
        long down = SystemClock.uptimeMillis();
        send(down, MotionEvent.ACTION_DOWN, x1, y1);
        // A tap sends no moves. A drag sends four evenly spaced moves, the last one at the end
        // point.
        for (int i = 1; i <= 4 && (x1 != x2 || y1 != y2); i++) {
            send(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        }
        send(down, MotionEvent.ACTION_UP, x2, y2);
    }

    void send(long down, int action, float x, float y) {
        // The inverse of CookieGameScreen.onTouch's mapping.
        float h = view.getHeight();
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                x * h / 800 + view.getWidth() / 2f, (y + 400) * h / 800, 0);
        view.dispatchTouchEvent(event);
        // recycle hands the event back to the pool once it has been dispatched.
        event.recycle();
        frames(1);
    }

    public void back() {
        activity.onBackPressed();
        frames(1);
    }

    /** One script step: touch X Y, drag X1 Y1 X2 Y2, back, wait N (frames); false for a blank line or # comment. */
    public boolean step(String line) {
        // Strips a # comment, then splits on whitespace; a blank line yields the single word "".
        String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
        float[] v = new float[w.length];
        // Numbers start at index 1. A missing number throws on the array access, as in "touch 5",
        // and a bad one throws from parseFloat.
        for (int i = 1; i < w.length; i++) {
            v[i] = Float.parseFloat(w[i]);
        }
        switch (w[0]) {
            case "touch" -> touch(v[1], v[2]);
            case "drag" -> drag(v[1], v[2], v[3], v[4]);
            case "back" -> back();
            // wait truncates its count to an int.
            case "wait" -> frames((int) v[1]);
            case "" -> {
                return false;
            }
            default -> throw new IllegalArgumentException("unknown step: " + line);
        }
        return true;
    }

    public String describe() {
        CookieGameScreen g = game;
        StringBuilder s = new StringBuilder("state " + g.screenState + " "
                + new String[] {"loading", "map", "board", "level end"}[g.screenState]);
        String[] names = {"options", "exit dialog", "coin shop", "booster shop", "message dialog", "update panel",
                "pause"};
        boolean[] open = {g.optionsOpen, g.exitDialogOpen, g.coinShopOpen, g.boosterShopOpen, g.messageOpen, g.updatePanelOpen,
                g.quitConfirmOpen};
        for (int i = 0; i < names.length; i++) {
            s.append(open[i] ? ", " + names[i] + " open" : "");
        }
        s.append(g.toast.active ? ", toast \"" + g.toast.label + "\"" : "");
        SaveData d = GameActivity.saveData;
        s.append("\n  coins ").append(d.getCoins()).append(", boosters ").append(d.getBoosterCount(0)).append(' ')
                .append(d.getBoosterCount(1)).append(' ').append(d.getBoosterCount(2));
        if (g.screenState == 1) {
            int w = g.levelSelector.matchCount;
            s.append("\n  world ").append(w + 1).append(" (level:stars, or locked):");
            for (int i = 0; i < 15; i++) {
                s.append(' ').append(w * 15 + i + 1).append(':')
                        .append(g.isLevelUnlocked(w, i) ? "" + (g.worldStars[w].count >> 2 * i & 3) : "locked");
            }
        }
        Board b = g.board;
        if (g.screenState == 2) {
            s.append("\n  ").append(b.levelTitle).append(", moves left ").append(b.movesLeft()).append(", score ")
                    .append(b.scorePoints).append(", goals left (kind x count):");
            for (int[] goal : b.tray.goals) {
                // Only goals whose kind is above -1 are listed.
                s.append(goal[0] > -1 ? " " + goal[0] + "x" + goal[1] : "");
            }
            for (int r = 0; r < Board.boardHeight; r++) {
                s.append("\n  ");
                for (int c = 0; c < Board.boardWidth; c++) {
                    // Each cell's lastIndex, right-aligned in three columns, with a dot for a
                    // negative value.
                    int k = b.cells[c][r].lastIndex;
                    s.append(String.format("%3s", k < 0 ? "." : k));
                }
            }
        }
        if (g.screenState == 3) {
            // A win shows at least 1 star, even when starCount is 0.
            s.append(b.goalsComplete() ? "\n  win, stars " + Math.max(1, b.starCount()) : "\n  lose");
        }
        // Drains the queue of started activities, so each start is reported only once.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            s.append("\n  started activity: ").append(i.getAction()).append(' ').append(i.getDataString());
        }
        if (activity.isFinishing()) {
            s.append(g.dragging ? "\n  activity finishing: the package-name check finished it, by design"
                    : "\n  activity finishing");
        }
        return s.toString();
    }
}
