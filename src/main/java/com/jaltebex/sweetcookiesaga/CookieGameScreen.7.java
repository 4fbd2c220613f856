package com.jaltebex.sweetcookiesaga;
import android.view.GestureDetector;
import android.view.View;

import graphics.AppContext;
import graphics.SpriteBatch;
import graphics.TextRenderer;

import screen.BaseScreen;

import app.effects.Assets2;
import app.effects.Board;
import app.effects.Burst;
import app.effects.Counter;
import app.effects.Layout6;
import app.effects.Stage;
import app.game.LevelLayout;

public class CookieGameScreen extends BaseScreen implements View.OnTouchListener,
        GestureDetector.OnGestureListener {

    public static float uiScale;
    public static float buttonScale;
    public static float boardScale;
    public static float panelScale;
    public float targetScrollY;
    public boolean isCross;
    private float dragStart;
    private boolean dragActive;

    GestureDetector gestureDetector;

    public float spinAngle;
    public boolean isPaused2;
    public boolean launchPending;
    public int powerupSelect;
    public boolean isMoving;
    public float scrollY;
    public boolean dragging;
    public boolean exitRequested = false;
    public boolean isLoaded = false;
    public boolean isEnabled = false;
    public boolean fadingMusic = false;
    public boolean inputEnabled = true;
    public boolean isBoardActive = false;
    public boolean helpOpen = false;
    public int frameCounter = 0;
    public int currentStage = 0;
    public boolean isGlowing = false;
    public boolean goalsOpened = false;
    public boolean closeRequested = false;
    public boolean changed = false;
    public boolean wasReloaded = false;
    public boolean mapActive = false;

    AppContext appContext;
    SpriteBatch spriteBatch;

    StringBuffer textBuffer;

    public final Counter[] boosters;

    TextRenderer backgroundLayer;
    TextRenderer smallFont;

    Board board;
    public final LevelLayout levelSelector;
    public final Stage dialogPanel;
    public final Layout6 backgroundLayer2;

    /**
     * All elements are placed relative to the local scrollY, so the whole options panel slides as
     * one piece.
     */
    public void drawOptions() {
        float scrollY = this.scrollY;

        drawBackdrop(scrollY);
        spriteBatch.begin(Assets2.uiTexture);

        spriteBatch.draw(0.0f, scrollY + -321f, 0.9f, 0.9f, //
                Assets2.titleBanner);

        Burst burst = backgroundLayer2.bursts[1];
        float scale = burst.scale;

        // Each toggle is a scaled background, then its icon, then an overlay icon that is drawn
        // only while that setting is on. Every layer is scaled by its burst's current scale.
        spriteBatch.draw(-110 * boardScale, scrollY + -195, 1.2f * panelScale * scale, 1.2f * panelScale * scale, Assets2.characterPortraits[1]);
        spriteBatch.draw(-110 * boardScale, scrollY + -195, 1.0f * panelScale * scale, 1.0f * panelScale * scale, Assets2.powerupIcons[4]);
        if (!GameActivity.saveData.soundOff)
            spriteBatch.draw(-110 * boardScale, scrollY + -195, 1.0f * panelScale * scale, 1.0f * panelScale * scale, Assets2.powerupIcons[7]);
        burst = backgroundLayer2.bursts[2];
        scale = burst.scale;

        spriteBatch.draw(110 * boardScale, scrollY + -195, 1.2f * panelScale * scale, 1.2f * panelScale * scale, Assets2.characterPortraits[1]);
        spriteBatch.draw(110 * boardScale, scrollY + -195, 1.0f * panelScale * scale, 1.0f * panelScale * scale, Assets2.powerupIcons[5]);
        if (!GameActivity.saveData.musicOff)
            spriteBatch.draw(110 * boardScale, scrollY + -195, 1.0f * panelScale * scale, 1.0f * panelScale * scale, Assets2.powerupIcons[7]);


        spriteBatch.draw(0.0f, scrollY + -110, boardScale * 1.25f * 0.9f, 1.0f, //
                Assets2.divider);

        burst = backgroundLayer2.bursts[3];
        scale = burst.scale;

        spriteBatch.draw(0.0f, scrollY + -20, 1.2f * panelScale * scale, 1.2f * panelScale * scale, Assets2.buttonLabels[3]);
        spriteBatch.draw(-108.00001f * panelScale, scrollY + -20, scale * 0.77f, scale * 0.77f, Assets2.powerupIcons[8]);


        burst = backgroundLayer2.bursts[4];
        scale = burst.scale;

        spriteBatch.draw(-110 * boardScale, scrollY + 120, 1.2f * panelScale * scale, 1.2f * panelScale * scale, Assets2.characterPortraits[1]);
        spriteBatch.draw(-110 * boardScale, scrollY + 120, 1.0f * panelScale * scale, 1.0f * panelScale * scale, Assets2.powerupIcons[9]);

        burst = backgroundLayer2.bursts[5];
        scale = burst.scale;

        spriteBatch.draw(110 * boardScale, scrollY + 120, 1.2f * panelScale * scale, 1.2f * panelScale * scale, Assets2.characterPortraits[1]);
        spriteBatch.draw(110 * boardScale, scrollY + 120, 1.0f * panelScale * scale, 1.0f * panelScale * scale, Assets2.powerupIcons[10]);

        spriteBatch.draw(0.0f, scrollY + 184.65f, boardScale * 1.25f * 0.9f, 1.0f, //
                Assets2.divider);

        // The batch is ended before any text is drawn, because text goes through the separate
        // TextRenderer instances.
        spriteBatch.end();


        backgroundLayer.drawText(0, scrollY + -321, context.getResources().getString(R.string.title_option), 0, 27);

        // Labels sit above their buttons by 95 * panelScale * 0.8, so they follow the panel scale.
        smallFont.drawText(-110 * boardScale, -195 + -95 * panelScale * 0.8f + scrollY, context.getResources().getString(R.string.strSoundEffect), 0, 18);
        smallFont.drawText(110 * boardScale, -195 + -95 * panelScale * 0.8f + scrollY, context.getResources().getString(R.string.strMusic), 0, 18);

        smallFont.drawText(-110 * boardScale, 120 + -95 * panelScale * 0.8f + scrollY, context.getResources().getString(R.string.strLeaderboard), 0, 18);
        smallFont.drawText(110 * boardScale, 120 + -95 * panelScale * 0.8f + scrollY, context.getResources().getString(R.string.strAchievement), 0, 18);

        smallFont.drawText(0, -20 + -90 * panelScale * 0.8f + scrollY, context.getResources().getString(R.string.strGoogleplayAccountlogin), 0, 18);

        // The connection status text is chosen from GameActivity.signedIn on every frame.
        if (GameActivity.signedIn)
            backgroundLayer.drawText(50 * panelScale * 0.8f, -20 + scrollY, context.getResources().getString(R.string.strConnected), 0, 23);
        else
            backgroundLayer.drawText(50 * panelScale * 0.8f, -20 + scrollY, context.getResources().getString(R.string.strNotConnected), 0, 21);


        smallFont.drawText(0.0f, 210 + scrollY, context.getResources().getString(R.string.title_gredit), 0, 22);

        // The alignment argument is 1 for the left column and 2 for the right column, so the
        // credit pairs line up against the screen center.
        smallFont.drawText(-220 * boardScale * 1.25f, 240 + scrollY, "Executive Producer", 1, 20);
        smallFont.drawText(-220 * boardScale * 1.25f, 260 + scrollY, "Programmer", 1, 20);
        smallFont.drawText(-220 * boardScale * 1.25f, 280 + scrollY, "Graphic Artist", 1, 20);
        smallFont.drawText(-220 * boardScale * 1.25f, 300 + scrollY, "Sound Artist", 1, 20);

        smallFont.drawText(220 * boardScale * 1.25f, 240 + scrollY, "Sample Studio", 2, 20);
        smallFont.drawText(220 * boardScale * 1.25f, 260 + scrollY, "Sample Studio", 2, 20);
        smallFont.drawText(220 * boardScale * 1.25f, 280 + scrollY, "Robin", 2, 20);
        smallFont.drawText(220 * boardScale * 1.25f, 300 + scrollY, "Kai", 2, 20);

    }

    /**
     * A button fires only when the press and the release both land inside it. The press marks the
     * indicator as stopped, and the release runs the action. Returns the button index handled on
     * release, or -1.
     */
    public int hitTestOptions(float x, float y, boolean pressed) {
        int clickedButton = -1;
        float halfW;
        float halfH;

        halfW = 50 * panelScale;
        halfH = 50 * panelScale;
        for (int i = 0; i < 4; i++) {
            Burst burst = this.board.indicators[i];
            float bx = burst.x;
            float by = burst.y;
            if (x >= bx - halfW && x <= bx + halfW && y >= by - halfH && y <= by + halfH) {
                if (pressed) {
                    burst.stopped = true;
                } else if (burst.stopped) {

                    switch (i) {
                        case 0:
                            Board.playClickSound();
                            // If selectItem reports false for this slot, the help panel is toggled
                            // instead.
                            if (!selectItem(0)) {
                                toggleHelp();
                            }
                            clickedButton = 0;
                            break;
                        case 1:
                            Board.playClickSound();
                            if (!selectItem(1)) {
                                toggleHelp();
                            }
                            clickedButton = 1;
                            break;
                        case 2:
                            Board.playClickSound();
                            if (!selectItem(2)) {
                                toggleHelp();
                            }
                            clickedButton = 2;
                            break;
                        case 3:
                            Board.playClickSound();
                            toggleSound();
                            clickedButton = 3;
                            break;
                    }
                }
            }

            // Every indicator is cleared on release, hit or not. A press that slides off and is
            // released elsewhere therefore fires nothing.
            if (!pressed) {
                Burst burst2 = this.board.indicators[i];
                burst2.stopped = false;
            }
        }
        return clickedButton;
    }

    /**
     * The parameter is added to every y coordinate, so it shifts the whole frame vertically.
     */
    public void drawTitleFrame(float dimAlpha) {
        spriteBatch.begin(Assets2.uiTexture);

        spriteBatch.draw(0.0f, dimAlpha + -140, 1.25f * boardScale, 1.0f, //
                Assets2.progressBars[0]);
        // The middle bar is stretched 26 times vertically between the top and bottom caps.
        spriteBatch.draw(0.0f, dimAlpha + 0, 1.25f * boardScale, 26.0f, //
                Assets2.progressBars[1]);
        spriteBatch.draw(0.0f, dimAlpha + 144, 1.25f * boardScale, 1.0f, //
                Assets2.progressBars[2]);

        spriteBatch.draw(boardScale * 240 * 1.25f - 20, dimAlpha + -140, 0.5f, 0.5f, //
                Assets2.characterPortraits[2]);

        spriteBatch.draw(boardScale * 240 * 1.25f - 20, dimAlpha + -140, 0.3f, 0.3f, //
                Assets2.powerupIcons[1]);

        spriteBatch.end();

    }

    /**
     * Uses the same press-then-release scheme as hitTestOptions. Returns 1 on a press that hits a
     * button, 0 on a handled release, and -1 otherwise.
     */
    public int hitTestMenu(float x, float y, boolean pressed) {
        float halfW = 32;
        float halfH = 32;
        int clickedButton = -1;

        for (int i = 0; i < 5; i++) {
            Burst burst = this.dialogPanel.emitters[i];
            float bx = burst.x;
            float by = burst.y;

            // halfW and halfH are not reset inside the loop. Emitter 0 gets the 32 box only
            // because it is tested first. Later emitters keep the wider button box.
            if (i == 1 || i == 2 || i == 3 || i == 4) {
                halfW = 116 * buttonScale * 0.9f;
                halfH = 50 * buttonScale * 0.9f;
            }

            if (x >= bx - halfW && x <= bx + halfW && y >= by - halfH && y <= by + halfH) {
                if (pressed) {
                    burst.stopped = true;
                    clickedButton = 1;
                } else if (burst.stopped) {
                    int idx = this.dialogPanel.levelIndex;
                    switch (i) {
                        case 1:
                            Board.playClickSound();
                            // The button index minus one is the mode passed to canAfford and
                            // startLevel. When the check fails, the help and menu toggles run in
                            // place of starting the level.
                            if (canAfford(idx, 0)) {
                                startLevel(idx, 0);
                            } else {
                                toggleHelp();
                                toggleMenu();
                            }
                            clickedButton = 0;
                            break;
                        case 2:
                            Board.playClickSound();
                            if (canAfford(idx, 1)) {
                                startLevel(idx, 1);
                            } else {
                                toggleHelp();
                                toggleMenu();
                            }
                            clickedButton = 0;
                            break;
                        case 3:
                            Board.playClickSound();
                            if (canAfford(idx, 2)) {
                                startLevel(idx, 2);
                            } else {
                                toggleHelp();
                                toggleMenu();
                            }
                            clickedButton = 0;
                            break;
                        case 4:
                            Board.playClickSound();
                            if (canAfford(idx, 3)) {
                                startLevel(idx, 3);
                            } else {
                                toggleHelp();
                                toggleMenu();
                            }
                            clickedButton = 0;
                            break;
                        case 0:
                            toggleHelp();
                            Board.playClickSound();
                            clickedButton = 0;
                            break;
                    }
                }
            }

            if (!pressed) {
                Burst burst2 = this.dialogPanel.emitters[i];
                burst2.stopped = false;
            }
        }
        return clickedButton;
    }

    public void drawStageMap() {
        // Every map sprite and slot is drawn relative to this offset, so scrolling moves the whole
        // map together.
        float scrollY = levelSelector.minY - levelSelector.elapsed;


        spriteBatch.begin(Assets2.mapTexture);
        spriteBatch.draw(0, scrollY + 0, 1.2f * uiScale, 1.2f * uiScale, //
                Assets2.mapPanels[0]);
        // The second map panel sits directly above the first. It is offset by the first panel's
        // scaled height (969 * 1.2 * uiScale) plus 1.
        spriteBatch.draw(0, -(969.0f * uiScale * 1.2f) + 1 + scrollY, 1.2f * uiScale, 1.2f * uiScale, //
                Assets2.mapPanels[1]);
        spriteBatch.end();


        spriteBatch.begin(Assets2.uiTexture);
        spriteBatch.draw(0, -(uiScale * 1453.5f * 1.2f) + 1 + scrollY - 45, 64 * boardScale, 9, //
                Assets2.checkBox);
        spriteBatch.draw(0, -(uiScale * 1453.5f * 1.2f) + 1 + scrollY + 2, 128 * boardScale, 1, //
                Assets2.checkBoxMark);

        // Stage progress is packed two bits per level: the low bits give the stars earned.
        int xBooster = boosters[this.levelSelector.matchCount].count;
        // Starts at 1 so the first level of stage 0 is always unlocked. After that, each level is
        // unlocked only when the level before it has at least one star.
        int completedCons = 1;
        for (int i = 0; i < 15; i++) {
            Burst topSlot = this.levelSelector.topSlots[i];
            float bx = topSlot.x;
            float by = topSlot.y;
            boolean isCompleted;
            // cons holds the packed bits of the remaining levels. xBooster3 is this level's star
            // count, 0 to 3. For example, a packed value of 0b1110 gives 2 stars to slot 0 and 3
            // stars to slot 1.
            int cons = xBooster >> 2;
            int xBooster3 = xBooster - (cons << 2);


            // The first slot of a later stage has no earlier slot in this word, so it is gated by
            // getRemaining() instead of by completedCons.
            if (i == 0) {
                if (this.levelSelector.matchCount > 0)
                    isCompleted = getRemaining() > 0;
                else
                    isCompleted = completedCons > 0;
            } else {
                isCompleted = completedCons > 0;
            }
            // 0 means unlocked and 1 means locked. The value indexes squareButtons directly, and
            // only unlocked slots get a number label.
            int state = isCompleted ? 0 : 1;

            float drawY = by + scrollY;
            // Slots whose y falls outside ±450 after scrolling are skipped, but the bit unpacking
            // below still runs. Keeping it outside this block keeps later slots in step.
            if (!(drawY > 450) && !(drawY < -450)) {

                spriteBatch.draw(bx, drawY, 0.9f * buttonScale, 0.9f * buttonScale, //
                        Assets2.squareButtons[state]);

                int scores = xBooster3;
                for (int j = 0; j < scores; j++) {

                    // Stars sit at x offsets of -52, 0 and +52 times buttonScale. Even-indexed
                    // stars are drawn 60.2 below the slot and odd ones 85.2 below, so the three
                    // form a small arc.
                    spriteBatch.draw(bx + (52 * j - 52) * buttonScale, by - (j % 2 == 0 ? 60.2f : 85.2f) * buttonScale + scrollY, 0.25f, 0.25f, //
                            Assets2.roundButtons[1]);
                }


                if (state == 0) {
                    textBuffer.setLength(0);
                    // The label is the global level number. For example, matchCount 1 and slot 3
                    // gives 1*15 + 3 + 1 = 19.
                    textBuffer.append(levelSelector.matchCount * 15 + i + 1);
                    Assets2.uiFrame.drawLabel(spriteBatch, textBuffer.toString(), bx, drawY - 20 * buttonScale * 0.9f, 0.55f);
                }
            }

            // Shift to the next level: its gate is this level's stars, and its bits become the low
            // two. With 15 slots at two bits each, a stage uses 30 bits of the int.
            completedCons = xBooster3;
            xBooster = cons;
        }

        for (int i = 0; i < 5; i++) {

            Burst bottomSlot = this.levelSelector.bottomSlots[i];
            float bx = bottomSlot.x;
            float by = bottomSlot.y;
            float as = bottomSlot.scale;
            if (i == 0) {
                spriteBatch.draw(bx, by, panelScale * 0.9f * as, panelScale * 0.9f * as, //
                        Assets2.buttonLabels[0]);
                spriteBatch.draw(bx - 90 * panelScale, by, panelScale * 0.75f, panelScale * 0.75f, //
                        Assets2.levelBadges[0]);
                spriteBatch.draw(bx + 92 * panelScale, by + 30 * panelScale, panelScale * 0.45f * as, panelScale * 0.45f * as, //
                        Assets2.characterPortraits[0]);
                spriteBatch.draw(bx + 92 * panelScale, by + 30 * panelScale, panelScale * 0.4f * as, panelScale * 0.4f * as, //
                        Assets2.powerupIcons[0]);

                textBuffer.setLength(0);
                textBuffer.append(GameActivity.saveData.getCoinCount());
                Assets2.uiFrame.drawLabel(spriteBatch, textBuffer.toString(), bx + 20 * panelScale, by, 0.5f);
            } else if (i == 1) {

                // The previous-stage arrow appears only past stage 0, and the next-stage arrow
                // only below stage 3. This limits browsing to matchCount 0 to 3.
                if (levelSelector.matchCount > 0) {
                    spriteBatch.draw(bx, by, uiScale * 0.7f * as, uiScale * 0.7f * as, //
                            Assets2.characterPortraits[0]);
                    // A negative x scale mirrors the icon. The same sprite then serves as the back
                    // arrow here and as the forward arrow in slot 2.
                    spriteBatch.draw(bx, by, uiScale * 0.6f * as * -1f, uiScale * 0.6f * as, //
                            Assets2.powerupIcons[2]);
                }
            } else if (i == 2) {

                if (levelSelector.matchCount < 3) {
                    spriteBatch.draw(bx, by, uiScale * 0.7f * as * -1f, uiScale * 0.7f * as, //
                            Assets2.characterPortraits[0]);
                    spriteBatch.draw(bx, by, uiScale * 0.6f * as, uiScale * 0.6f * as, //
                            Assets2.powerupIcons[2]);
                }
            } else if (i == 4) {
                if (isEnabled) {
                    // The two portraits alternate on the fractional part of spinAngle, which makes
                    // the icon blink while isEnabled is set.
                    if (spinAngle - (int) spinAngle > 0.5f)
                        spriteBatch.draw(bx, by, uiScale * 0.6f * as, uiScale * 0.6f * as, //
                                Assets2.characterPortraits[1]);
                    else
                        spriteBatch.draw(bx, by, uiScale * 0.6f * as, uiScale * 0.6f * as, //
                                Assets2.characterPortraits[2]);

                    spriteBatch.draw(bx, by - uiScale * 1.375f * as, uiScale * 0.55f * as, uiScale * 0.55f, //
                            Assets2.powerupIcons[3]);
                } else {
                    spriteBatch.draw(bx, by, uiScale * 0.6f * as, uiScale * 0.6f * as, //
                            Assets2.characterPortraits[1]);

                    spriteBatch.draw(bx, by - uiScale * 1.375f * as, uiScale * 0.55f * as, uiScale * 0.55f, //
                            Assets2.powerupIcons[3]);
                }


            }
        }

        spriteBatch.draw(0, 350, uiScale * 0.8f, uiScale * 0.8f, //
                Assets2.buttonLabels[3]);

        spriteBatch.end();


        textBuffer.setLength(0);
        textBuffer.append("STAGE - ");
        textBuffer.append(levelSelector.matchCount + 1);

        backgroundLayer.drawText(0, 350, textBuffer.toString(), 0, 30);


        // These overlays are drawn after the map, in this order, so each later one lands on top of
        // the earlier ones.
        if (isBoardActive) {
            drawOptions();
        }

        if (isPaused2) {
            drawPause();
        }


        if (helpOpen) {

            drawShop();
        }
        if (fadingMusic) {
            drawUpdatePanel();
        }
    }

}
