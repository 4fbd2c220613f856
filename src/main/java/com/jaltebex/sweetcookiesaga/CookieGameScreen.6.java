package com.jaltebex.sweetcookiesaga;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.effects.Assets;
import app.effects.Assets2;
import app.effects.Board;
import app.effects.Burst;
import app.effects.Counter;
import app.effects.Layout6;
import app.effects.Positions;

import app.game.HudLayout;
import app.game.LevelLayout;
import ui.Widget;

import graphics.AppContext;
import graphics.Font;
import graphics.SpriteBatch;
import graphics.TextRenderer;

import framework.BaseScreen;

import javax.microedition.khronos.opengles.GL10;

public class CookieGameScreen extends BaseScreen implements View.OnTouchListener, GestureDetector.OnGestureListener {
    public static float uiScale;
    public static float buttonScale;
    public static float boardScale;
    public static float panelScale;

    public final LevelLayout levelSelector;
    public final Positions layoutData;
    public final Layout6 backgroundLayer2;
    public final Assets assets;
    public float animationAlpha;
    public boolean isAnimating;
    public float comboMultiplier;
    private final Burst[] buttons;
    private float[] cookieScales;
    private float[] cookieAlphas;
    private boolean[] cookieHit;
    public float scrollOffset;
    public final Counter[] boosters;
    public float spinAngle;
    public boolean gameOver;
    public float flingVelocity;
    private int dialogType;
    private float dragAnchorX;
    private float dragX;
    private float dragY;
    StringBuffer textBuffer;
    public String[] hintTexts;
    public int lastStage;
    public int boosterIndex;
    public boolean dragging;
    public int screenState;
    public boolean isEnabled = false;
    public boolean isEventsEnabled = false;
    public boolean inputEnabled = true;
    public boolean isBoardActive = false;
    public boolean helpOpen = false;
    public boolean bonusOpen = false;
    public boolean dialogOpen = false;
    public int frameCounter = 0;
    public boolean isDialogOpen = false;
    public boolean hasSelection = false;
    public boolean isPaused = false;
    public boolean boardDirty = false;

    TextRenderer backgroundLayer;
    TextRenderer smallFont;
    Board board;
    AppContext context;
    SpriteBatch spriteBatch;
    HudLayout inputState;
    GestureDetector gestureDetector;

    public void drawFailScreen() {
        drawDialogBackground(dragX, dragY);
        float goalsX = boardScale * 120.0F + dragX;
        float goalsY = 285.0F - uiScale * 160.0F - 141.5F + dragY;
        spriteBatch.draw(dragX + 0.0F, dragY + -285.0F, 1.0F, 1.0F, Assets2.titleBanner);
        if (!dialogOpen) {
            spriteBatch.draw(dragX + 0.0F, 285.0F - uiScale * 135.6F - 10.0F + dragY, uiScale * 0.8F, uiScale * 0.8F,
                    Assets2.buttonLabels[3]);
        }
        spriteBatch.draw(dragX + 0.0F, 285.0F - uiScale * 45.2F - 10.0F + dragY, uiScale * 0.8F, uiScale * 0.8F,
                Assets2.buttonLabels[3]);
        spriteBatch.draw(dragX + 0.0F, 285.0F - uiScale * 160.0F - 141.5F + dragY, boardScale * 1.25F * 0.95F, 1.0F,
                Assets2.panelFrame);
        spriteBatch.draw(boardScale * -150.0F + dragX, 285.0F - uiScale * 160.0F - 141.5F + dragY, uiScale * 0.9F,
                uiScale * 0.9F, Assets2.cardPanelAlt);
        // The sprite batch is bound to one texture per begin/end pair, so switching between the
        // board and UI atlases needs a flush in between.
        spriteBatch.end();
        spriteBatch.begin(Assets2.boardTexture);
        int goalCount = 0;
        for (int slot = 0; slot < 4; slot++) {
            int[][] goals = board.tray.items;
            if (goals[slot][0] > -1 && goals[slot][1] > 0) {
                goalCount++;
            }
        }
        // Remaining goals are laid out in a 2x2 grid, closing the gaps left by finished ones
        int skippedIcons = 0;
        for (int slot = 0; slot < 4; slot++) {
            int[][] goals = board.tray.items;
            // A slot with a count of zero or less widens the gap counter before the test below, so
            // later goals move forward into its grid position.
            if (goals[slot][1] <= 0) {
                skippedIcons++;
            }
            if (goals[slot][0] > -1 && goals[slot][1] > 0) {
                int goalType = goals[slot][0];
                int position = slot - skippedIcons;
                // Integer division centers the grid. With four goals, (4 - 1) / 2 = 1, so columns
                // sit at offsets -1 and +1 and rows at -1 and +1, each times 60 scaled units. With
                // one goal both offsets are 0, so the icon sits at goalsX, goalsY.
                float iconX = ((position % 2 == 0 ? 0 : 2) - (goalCount - (goalCount > 2 ? 1 : 0)) / 2) * (boardScale * 60.0F)
                        + goalsX;
                float iconY = ((position / 2 == 0 ? 0 : 2) - (goalCount - 1) / 2) * (buttonScale * 60.0F) + goalsY;
                spriteBatch.draw(iconX, iconY, uiScale * 0.8F, uiScale * 0.8F, Assets2.boardCells[goalType]);
            }
        }
        spriteBatch.end();
        spriteBatch.begin(Assets2.uiTexture);
        // This must count the same way as the icon loop, so each number lands on the same grid
        // cell as its icon.
        int skippedCounts = 0;
        for (int slot = 0; slot < 4; slot++) {
            int[][] goals = board.tray.items;
            if (goals[slot][1] <= 0) {
                skippedCounts++;
            }
            if (goals[slot][0] > -1 && goals[slot][1] > 0 && goals[slot][0] > -1) {
                textBuffer.setLength(0);
                textBuffer.append(board.tray.items[slot][1]);
                Font font = Assets2.uiFrame;
                String countText = textBuffer.toString();
                int position = slot - skippedCounts;
                float column = (position % 2 == 0 ? 0 : 2) - (goalCount - (goalCount > 2 ? 1 : 0)) / 2;
                // The count text sits 20 scaled units right of and below the icon center.
                font.drawString(spriteBatch, countText, column * (buttonScale * 60.0F) + uiScale * 25.0F * 0.8F + goalsX,
                        ((position / 2 == 0 ? 0 : 2) - (goalCount - 1) / 2) * (buttonScale * 60.0F) + uiScale * 25.0F * 0.8F
                                + goalsY, 0.5F);
            }
        }
        spriteBatch.draw(0.0F, (-207.5F - uiScale * 160.0F) / 2.0F + dragY, boardScale * 2.7F, 0.7F, Assets2.iconBig);
        if (!dialogOpen) {
            spriteBatch.draw(-90.0F * uiScale * 0.8F + dragX, 285.0F - uiScale * 135.6F - 10.0F + dragY, buttonScale,
                    buttonScale, Assets2.iconSmall);
        }
        spriteBatch.end();
        backgroundLayer.drawText(dragX + 0.0F, dragY + -285.0F, board.levelTitle, 0, 30);
        backgroundLayer.drawText(dragX + 0.0F, (-207.5F - uiScale * 160.0F) / 2.0F + dragY,
                activity.getResources().getString(R.string.strYoucandoit2), 0, 39);
        if (!dialogOpen) {
            backgroundLayer.drawText(25.0F * uiScale * 0.8F + dragX, 285.0F - uiScale * 135.6F - 10.0F + dragY, "+5 MOVE",
                    0, 28);
        }
        backgroundLayer.drawText(0.0F + dragX, 285.0F - uiScale * 45.2F - 10.0F + dragY,
                activity.getResources().getString(R.string.strRetry), 0, 32);
    }

    public boolean advanceLevel() {
        LevelLayout selector = levelSelector;
        int level = selector.levelIndex;
        // 59 is the last index, so there are 60 levels in all. At the last level nothing changes
        // and false is returned.
        if (59 > level) {
            int nextLevel = selector.levelIndex = level + 1;
            int world = selector.worldIndex;
            if (world * 15 > nextLevel) {
                selector.worldIndex = world + 1;
            }
            return true;
        }
        return false;
    }

    public void drawWinScreen() {
        GL10 gl = glContext.getGl();
        drawDialogBackground(dragX, dragY);
        spriteBatch.draw(dragX + 0.0F, dragY + -285.0F, 1.0F, 1.0F, Assets2.titleBanner);
        spriteBatch.draw(dragX + 0.0F, 285.0F - uiScale * 74.4F - 141.5F + dragY, boardScale * 1.25F * 0.95F, 1.0F,
                Assets2.panelFrame);
        for (int star = 0; star < 3; star++) {
            // Stars sit at x offsets -180, 0 and 180 times panelScale. The middle star is placed
            // 25 units lower than the outer two.
            spriteBatch.draw((star * 180 - 180) * panelScale + dragX, (star % 2 == 0 ? -200.2F : -225.2F) * panelScale + dragY,
                    panelScale * 1.1F, panelScale * 1.1F, Assets2.starIcons[0]);
        }
        spriteBatch.end();
        // Each star is flushed on its own because the GL color set just before it only applies to
        // what is drawn before the next end call. All four channels take the alpha value so the
        // star fades out as a whole.
        for (int star = 0; star < 3; star++) {
            float[] alphas = cookieAlphas;
            gl.glColor4f(alphas[star], alphas[star], alphas[star], alphas[star]);
            float starX = (star * 180 - 180) * panelScale + dragX;
            float starY = (star % 2 == 0 ? -200.2F : -225.2F) * panelScale + dragY;
            float[] scales = cookieScales;
            spriteBatch.draw(starX, starY, panelScale * 1.1F * scales[star], panelScale * 1.1F * scales[star],
                    Assets2.starIcons[1]);
            spriteBatch.end();
        }
        // The color is reset to white so the panels and text drawn after the stars are not faded.
        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        spriteBatch.draw(dragX + 0.0F, 285.0F - uiScale * 74.4F - 25.0F + dragY, boardScale * 1.25F * 0.9F, 1.0F,
                Assets2.scorePanel);
        spriteBatch.draw(boardScale * -150.0F + dragX, 285.0F - uiScale * 74.4F - 146.5F + dragY, panelScale * 1.2F,
                panelScale * 1.2F, Assets2.cardPanel);
        spriteBatch.draw(dragX + 0.0F, 285.0F - boardScale * 45.2F - 10.0F + dragY, uiScale * 0.8F, uiScale * 0.8F,
                Assets2.buttonLabels[3]);
        textBuffer.setLength(0);
        textBuffer.append(board.score);
        Assets2.uiFrame.drawString(spriteBatch, textBuffer.toString(), boardScale * 120.0F + dragX,
                285.0F - uiScale * 74.4F - 126.5F + dragY, 0.8F);
        spriteBatch.end();
        spriteBatch.begin(Assets2.boardTexture);
        for (int burst = 0; burst < 3; burst++) {
            if (this.buttons[burst].active) {
                // Only active bursts are drawn. Each has 16 particles, and every particle is
                // flushed separately so its own alpha is applied.
                for (int particle = 0; particle < 16; particle++) {
                    Burst[] bursts = this.buttons;
                    float particleX = bursts[burst].particles[particle].x;
                    float particleY = bursts[burst].particles[particle].y;
                    float alpha = bursts[burst].particles[particle].alpha;
                    float size = bursts[burst].particles[particle].size;
                    float angle = spinAngle * 180.0F;
                    gl.glColor4f(alpha, alpha, alpha, alpha);
                    spriteBatch.drawRotated(particleX, particleY, size, size, angle, Assets2.sparkles[1]);
                    spriteBatch.end();
                }
            }
        }
        // Restores full color after the particles so the title and labels draw opaque.
        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        backgroundLayer.drawText(dragX + 0.0F, dragY + -285.0F, board.levelTitle, 0, 30);
        backgroundLayer.drawText(dragX + 0.0F, 285.0F - boardScale * 45.2F - 10.0F + dragY,
                activity.getResources().getString(R.string.strNext), 0, 32);
        backgroundLayer.drawText(boardScale * 120.0F + dragX, 285.0F - uiScale * 74.4F - 176.5F + dragY,
                activity.getResources().getString(R.string.strEndScore), 0, 25);
    }

    public int readSaveValue(int slot) {
        return GameActivity.saveData.getValue(slot);
    }

    public void drawGoalsHeader(float y) {
        spriteBatch.begin(Assets2.uiTexture);
        spriteBatch.draw(0.0F, y + -60.0F, boardScale * 2.25F, 1.0F, Assets2.bannerParts[0]);
        spriteBatch.draw(0.0F, y + 0.0F, boardScale * 2.25F, 10.0F, Assets2.bannerParts[1]);
        spriteBatch.draw(0.0F, y + 64.0F, boardScale * 2.25F, 1.0F, Assets2.bannerParts[2]);
        float textY = y + 2.0F;
        spriteBatch.draw(0.0F, textY, boardScale * 2.7F, 0.7F, Assets2.iconBig);
        spriteBatch.end();
        spriteBatch.begin(Assets2.boardTexture);
        int goalCount = 0;
        for (int i = 0; i < 4; i++) {
            int[][] cellData = board.tray.items;
            if (cellData[i][0] > -1 && cellData[i][1] > 0) {
                goalCount++;
            }
        }

        // This assumes the goals to show fill the first goalCount slots. The offset centers the
        // row: with two goals the icons land at -58.25 and +58.25 times buttonScale.
        for (int j = 0; j < goalCount; j++) {
            int cellType = board.tray.items[j][0];
            spriteBatch.draw((j - goalCount * 0.5F) * 116.5F * buttonScale + 58.25F * buttonScale, y + -62.0F,
                    buttonScale * 1.5F, buttonScale * 1.5F, Assets2.boardCells[cellType]);
        }

        spriteBatch.end();
        backgroundLayer.drawText(0.0F, textY, activity.getResources().getString(R.string.collectthegoals), 0, 26);
    }

    // Each level's stars are packed as two bits; reads the entry at position 14 of the current world
    public int findFirstFreeSlot() {
        // After fourteen two-bit shifts the low two bits hold bits 28 and 29 of the packed value.
        // For example, packed = 2 << 28 yields 2. The subtraction of packed >> 2 << 2 is the same
        // as packed & 3 for non-negative values.
        int packed = boosters[levelSelector.worldIndex - 1].packedStars;
        for (int i = 0; i < 15; i++) {
            if (i == 14) {
                return packed - (packed >> 2 << 2);
            }
            packed >>= 2;
        }
        return 0;
    }

    /**
     * The overlay is drawn at 0.7 color to dim the scene behind the dialog, and the color is reset
     * to white before anything else is drawn so later sprites are not tinted.
     */
    public void drawExitDialog() {
        spriteBatch.begin(Assets2.boardTexture);
        glContext.getGl().glColor4f(0.7F, 0.7F, 0.7F, 0.7F);
        spriteBatch.draw(0.0F, 0.0F, boardScale * 64.0F, 82.0F, Assets2.overlay);
        spriteBatch.end();
        glContext.getGl().glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        drawDialogBackground(dragX, dragY);
        spriteBatch.draw(dragX + 0.0F, dragY + -285.0F, 1.0F, 1.0F, Assets2.titleBanner);
        spriteBatch.draw(dragX + 0.0F, 285.0F - uiScale * 160.0F - 141.5F + dragY, boardScale * 1.25F * 0.95F, 1.0F,
                Assets2.panelFrame);
        spriteBatch.draw(boardScale * -150.0F + dragX, 285.0F - uiScale * 160.0F - 141.5F + dragY, uiScale * 0.9F,
                uiScale * 0.9F, Assets2.cardPanelAlt);
        HudLayout hud = this.inputState;
        // The booster icon is drawn on the currently selected widget and shifts down by three
        // scaled units while that widget is pressed, giving a press effect.
        Widget widget = hud.builder.widgets[hud.selectedIndex];
        float pressOffset = widget.pressed ? uiScale * 3.0F : 0.0F;
        spriteBatch.draw(0.0F, dragY + (-207.5F - uiScale * 160.0F) / 2.0F, boardScale * 2.7F, 0.7F, Assets2.iconBig);
        spriteBatch.draw(0.0F, 285.0F - uiScale * 159.6F - 10.0F + dragY, boardScale * 2.7F, 0.7F, Assets2.iconBig);
        spriteBatch.draw(dragX + 0.0F, 285.0F - uiScale * 45.2F - 10.0F + dragY, uiScale * 0.8F, uiScale * 0.8F,
                Assets2.buttonLabels[3]);
        spriteBatch.end();
        spriteBatch.begin(Assets2.widgetTexture);
        spriteBatch.draw(widget.x, widget.y + pressOffset, 1.0F, 1.0F, Assets2.boosterIcons[boosterIndex]);
        spriteBatch.end();
        backgroundLayer.drawText(dragX + 0.0F, dragY + -285.0F, activity.getResources().getString(R.string.strExit), 0, 30);
        backgroundLayer.drawText(dragX + 0.0F, (-207.5F - uiScale * 160.0F) / 2.0F + dragY,
                activity.getResources().getString(R.string.QuestionPoweroff), 0, 30);
        backgroundLayer.drawText(dragX + 0.0F, 285.0F - uiScale * 159.6F - 10.0F + dragY,
                activity.getResources().getString(R.string.QuestionPoweroff1), 0, 30);
        backgroundLayer.drawText(widget.x, widget.y + 60.0F, hintTexts[boosterIndex], 0, 17);
        backgroundLayer.drawText(dragX + 0.0F, 285.0F - uiScale * 45.2F - 10.0F + dragY,
                activity.getResources().getString(R.string.strExit), 0, 32);
    }

    // Scans the packed two-bit star values for the first level without stars
    public int findFirstUnclearedLevel() {
        // Each world packs fifteen levels as two bits each. An entry below 1 means no stars. The
        // method returns -1 only when every entry in all four worlds is non-zero.
        for (int world = 0; world < 4; world++) {
            int packed = boosters[world].packedStars;
            int level = 0;
            while (level < 15) {
                int rest = packed >> 2;
                // packed - (rest << 2) isolates the low two bits of the current entry.
                if (packed - (rest << 2) < 1) {
                    return level * 15 + world;
                }
                level++;
                packed = rest;
            }
        }
        return -1;
    }

    public void drawResultDialog() {
        // The scene is drawn first so the dialog appears over it. Any other dialog type shows only
        // the scene.
        drawScene();
        int type = dialogType;
        if (type == 0) {
            drawWinScreen();
        } else if (type == 1) {
            drawFailScreen();
        }
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // The vertical fling speed is clamped to the range -23 to 23 before it is stored.
        // Returning false leaves the event unconsumed by the detector.
        if (velocityY > 23.0F) {
            velocityY = 23.0F;
        } else if (velocityY < -23.0F) {
            velocityY = -23.0F;
        }
        flingVelocity = velocityY;
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector is created on first touch. Gestures are fed to it only in state 1 while
        // neither the board nor help is open.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(activity.getApplicationContext(), this);
        }
        if (screenState == 1 && !isBoardActive && !helpOpen) {
            gestureDetector.onTouchEvent(motionEvent);
        }
        // Without a widget builder the touch is reported as unhandled so it can pass on.
        if (inputState.builder == null) {
            return false;
        }
        int screenWidth = glContext.getWidth();
        int screenHeight = glContext.getHeight();
        int action = motionEvent.getAction();

        // Touch points are mapped to a centered space that is 800 units high
        switch (action) {
            case 0:  // MotionEvent.ACTION_DOWN
            case 5:  // MotionEvent.ACTION_POINTER_DOWN
                float downX = motionEvent.getX() * 800.0f;
                float downY = motionEvent.getY() * 800.0f / screenHeight - 400.0f;
                inputState.builder.touchDown(downX / screenHeight - screenWidth * 400.0f / screenHeight, downY);
                break;
            case 1:  // MotionEvent.ACTION_UP
            case 3:  // MotionEvent.ACTION_CANCEL
            case 4:  // MotionEvent.ACTION_OUTSIDE
            case 6:  // MotionEvent.ACTION_POINTER_UP
                float upX = motionEvent.getX() * 800.0f;
                float upY = motionEvent.getY() * 800.0f / screenHeight - 400.0f;
                inputState.builder.touchUp(upX / screenHeight - screenWidth * 400.0f / screenHeight, upY);
                break;
            case 2:  // MotionEvent.ACTION_MOVE
                float moveX = motionEvent.getX() * 800.0f;
                float moveY = motionEvent.getY() * 800.0f / screenHeight - 400.0f;
                inputState.builder.touchMove(moveX / screenHeight - screenWidth * 400.0f / screenHeight, moveY);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * A button acts on release only if the press started inside it, because stopped is set on
     * press and cleared for every button on any release. The method returns 1 when a press hits a
     * button, 0 when the second button is released, and -1 otherwise, including on release of the
     * first button.
     */
    public int handleButtonTouch(float touchX, float touchY, boolean pressed) {
        Burst[] burstArr = this.assets.buttons;
        int buttonCount = 2;
        int result = -1;
        for (int index = 0; index < buttonCount; index++) {
            float centerX = burstArr[index].x;
            float centerY = burstArr[index].y;
            float halfWidth = 32.0f;
            float halfHeight = 32.0f;
            // The second button uses its scaled 150.5 by 46.5 half-extents. The first keeps a
            // fixed 32 by 32 box.
            if (index == 1) {
                halfWidth = 150.5f * uiScale * 0.8f;
                halfHeight = uiScale * 46.5f * 0.8f;
            }
            if (touchX >= centerX - halfWidth && touchX <= centerX + halfWidth && touchY >= centerY - halfHeight
                    && touchY <= centerY + halfHeight) {
                if (pressed) {
                    burstArr[index].stopped = true;
                    result = 1;
                } else if (burstArr[index].stopped) {
                    if (index != 0) {
                        if (index == 1) {
                            toggleMenu();
                            toggleSettings();
                            Board.playClickSound();
                            result = 0;
                        }
                    } else {
                        toggleMenu();
                        Board.playClickSound();
                    }
                }
            }
            if (!pressed) {
                burstArr[index].stopped = false;
            }
        }
        return result;
    }
}
