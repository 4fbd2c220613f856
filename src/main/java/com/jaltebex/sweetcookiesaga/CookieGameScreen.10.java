package com.jaltebex.sweetcookiesaga;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.framework.BaseScreen;

import app.effects.Assets2;
import app.effects.Board;
import app.effects.Counter;
import app.effects.Stage;
import app.game.LevelLayout;
import app.graphics.SpriteBatch;

public class CookieGameScreen extends BaseScreen implements View.OnTouchListener, GestureDetector.OnGestureListener {

    public static float uiScale;
    public int screenState;
    public float scrollY;
    public String[] hintTexts;
    public String[] labelTexts;
    public int boosterIndex;

    private int lastPointer;
    public boolean dragging;
    public boolean infoOpen;
    public boolean dialogOpen = false;
    public boolean isAnimating2;
    public int frameCounter = 0;
    public boolean hasSelection = false;
    public static float buttonScale;
    public static float boardScale;
    public boolean changed = false;
    SpriteBatch spriteBatch;
    public static float panelScale;
    public final Counter[] boosters;
    Board board;
    public final LevelLayout levelSelector;
    public final Stage dialogPanel;

    public void onPause() {
    }

    public void drawFrame(float f, float f2) {
        this.spriteBatch.begin(Assets2.uiTexture);
        SpriteBatch spriteBatch = this.spriteBatch;
        // Three bar pieces, with top and bottom at -285 and +289 and the middle stretched 55 times
        // vertically.
        spriteBatch.draw(f + 0.0f, f2 + -285.0f, uiScale * 1.25f, 1.0f, Assets2.progressBars[0]);
        spriteBatch = this.spriteBatch;
        spriteBatch.draw(f + 0.0f, f2 + 0.0f, uiScale * 1.25f, 55.0f, Assets2.progressBars[1]);
        spriteBatch = this.spriteBatch;
        spriteBatch.draw(f + 0.0f, f2 + 289.0f, uiScale * 1.25f, 1.0f, Assets2.progressBars[2]);
        this.spriteBatch.draw(uiScale * 240.0f * 1.25f - 20.0f + f, f2 + -285.0f, 0.5f, 0.5f, Assets2.characterPortraits[2]);
        this.spriteBatch.draw(uiScale * 240.0f * 1.25f - 20.0f + f, f2 + -285.0f, 0.3f, 0.3f, Assets2.powerupIcons[1]);
        this.spriteBatch.end();
    }

    @Override
    public void dispose() {
    }

    @Override
    public void update(final float f) {
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    public void loadAppList() {
        this.hintTexts = new String[4];
        this.labelTexts = new String[4];
        this.hintTexts[0] = this.context.getResources().getString(R.string.str_app1);
        this.labelTexts[0] = "com.jaltebex.solitaire";
        this.hintTexts[1] = this.context.getResources().getString(R.string.str_app2);
        this.labelTexts[1] = "com.jaltebex.spidersolitaire";
        this.hintTexts[2] = this.context.getResources().getString(R.string.str_app3);
        this.labelTexts[2] = "com.jaltebex.freecell";
        this.hintTexts[3] = this.context.getResources().getString(R.string.str_app4);
        this.labelTexts[3] = "com.jaltebex.projecto";
        // Picks 0..3 but maps 3 to 0, so index 3 is never chosen and index 0 is twice as likely as
        // 1 or 2.
        this.boosterIndex = GameActivity.random.nextInt(4);
        if (this.boosterIndex == 3) {
            this.boosterIndex = 0;
        }
    }

    public void onRetry() {
        // Acts only in state 3. It charges 5 moves on the board before switching to state 2.
        if (this.screenState == 3) {
            this.board.deductMoves(5);
            this.setState(2);
        }
    }

    /**
     * Packs the best result for one level into a per-world value: each world holds 15 levels, with
     * 2 bits per level, in boosters[index].count.
     */
    public void saveLevelState() {
        int index = this.levelSelector.matchCount;
        // Level number within the world, for example level 37 with matchCount 2 gives 37 - 30 = 7.
        // Only indices below 15 fit the values array; the 59 bound lets 15..59 through.
        int localIndex = this.levelSelector.level - index * 15;

        if (localIndex > 59) {
            return;
        }

        // 15 значений по 2 бита упакованы в один int
        final int numShorts = 15;                                                  // количество 2-битных значений
        final int packed = boosters[index].count;
        int[] values = new int[numShorts];
        int player = this.lastPointer;
        int tesk = packed;

        // Unpacks the lowest 2 bits first, so values[0] is level 0 of the world. For example
        // packed 0b1110 gives values[0]=2 and values[1]=3.
        for (int i = 0; i < numShorts; i++) {
            int nextTesk = tesk >> 2;                                             // tesk / 4 == tesk >> 2
            values[i] = tesk - (nextTesk << 2);                                   // tesk % 4
            tesk = nextTesk;
        }

        // Keeps only an improvement. A lower or equal result never overwrites the stored one, and
        // a value above 3 would spill into the next level's bits on repacking.
        if (player > values[localIndex]) {
            values[localIndex] = player;
        }

        int result = 0;

        // Repacks from the highest index down, so values[0] lands back in the lowest 2 bits,
        // mirroring the unpack order.
        for (int i = numShorts - 1; i > -1; i--) {
            int value = values[i];
            result = (result << 2) + value;                                       // result * 4 == result << 2
        }

        boosters[index].count = result;
        // Copies the packed value into the save data so the in-memory counter and the saved
        // progress stay equal.
        GameActivity.saveData.worldProgress[index].count = boosters[index].count;
    }

    public void onCellTouched(int i, int i2) {
        // Flat level number from a row of 15 cells, for example (2, 4) gives 34.
        selectLevel((i * 15) + i2);
        setState(2);
    }

    public void startLevel(int i, int i2) {
        int i4;
        // Maps choice i2 to an item amount. Unknown choices fall back to 1, but the score lookup
        // below still indexes scores[i][i2] directly.
        switch (i2) {
            case 0:
                i4 = 18;
                break;
            case 1:
                i4 = 1;
                break;
            case 2:
                i4 = 3;
                break;
            case 3:
                i4 = 9;
                break;
            default:
                i4 = 1;
                break;
        }
        GameActivity.saveData.addItem(i, i4);
        GameActivity.saveData.addScore(this.dialogPanel.scores[i][i2]);
        saveAndSync();
        changed = true;
    }

    public void launchLevel(int i) {
        // Negative values are ignored, so neither the level nor the save file changes.
        if (i >= 0) {
            GameActivity.saveData.setLevel(i);
            GameActivity.saveData.save();
        }
    }
}
