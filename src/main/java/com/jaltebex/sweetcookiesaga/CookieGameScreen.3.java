package com.jaltebex.sweetcookiesaga;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;

import graphics.AppContext;
import graphics.SpriteBatch;
import graphics.TextRenderer;

import screens.BaseScreen;

import app.effects.Assets;
import app.effects.Board;
import app.effects.Burst;
import app.effects.Counter;
import game.OverlayPanel;
import app.effects.Positions;
import game.SettingsPanel;
import game.StagePanel;

import app.game.HudLayout;
import app.game.LevelLayout;
import app.game.SlideAnimation;

// Game screen: board touch handling, overlay panels, music fading,
// stage-end star animation and screen state changes.
public class CookieGameScreen extends BaseScreen implements
        View.OnTouchListener, GestureDetector.OnGestureListener {

    // ----------------------------------------------------------------
    // Game objects
    // ----------------------------------------------------------------
    
    public final LevelLayout levelSelector;
    Board board;
    
    public final Positions layoutData;
    public final SettingsPanel settingsPanel;
    public final StagePanel stagePanel;
    public final OverlayPanel overlayPanel;

    public final Counter[] boosters;

    AppContext context;
    GestureDetector gestureDetector;

    SpriteBatch spriteBatch;
    TextRenderer backgroundLayer;
    TextRenderer smallFont;

    // ----------------------------------------------------------------
    // State flags
    // ----------------------------------------------------------------

    public boolean exitRequested  = false;
    public boolean isLoaded       = false;
    public boolean isEnabled        = false;
    public boolean isEventsEnabled        = false;
    public boolean isBoardActive        = false;
    public boolean helpOpen        = false;
    public boolean bonusOpen       = false;
    public boolean dialogOpen       = false;
    public boolean confirmShown     = false;

    public int frameCounter      = 0;
    
    // ----------------------------------------------------------------
    // Layout animation
    // ----------------------------------------------------------------
    
    HudLayout inputState;
    public SlideAnimation gameState;
    
    private final Burst[] buttons; 
    
    public float touchPressure;
    public float boosterOffsetY;

    public static float viewScale;
    public static float cellScale;
    public static float layoutScale;
    public static float contentScale;
    public float spinAngle;
    public float menuOffset;

    private float dragX;
    private float dragY;
    private float dragTime;
    private boolean dragActive;
    private int activePointer;
    private int lastPointer;
    private float[] cookieScales;
    private float[] cookieAlphas;
    private boolean[] cookieHit;
    
    // ----------------------------------------------------------------
    // Data objects
    // ----------------------------------------------------------------

    public     boolean       isDialogOpen     = false;
    public     int           currentStage     = 0;
    public     boolean       isGoogleConnected   = false;
    public     boolean       isPaused       = false;
    public     boolean       isGameOver      = false;

    public float scrollY;

    public boolean isAnimating2;
    public boolean infoOpen;
    public boolean isAnimating;
    public boolean paused;
    public boolean gameOver; 
    public boolean isPaused2;

    public int selectedIndex;
    public int lastStage; 
    public int screenState;

    // ----------------------------------------------------------------
    // Flags
    // ----------------------------------------------------------------

    public boolean boardDirty    = false;
    public boolean changed          = false;
    public boolean fadingMusic    = false;
    public float dragThreshold = 0.1f;

    private void drawTitle() {
        spriteBatch.begin(Assets.worldTexture);

        spriteBatch.draw(0, 0, 1f, 1f,
                Assets.bottomPanel);

        spriteBatch.end();

        backgroundLayer.drawText(
                -500, 600, "Examplesoft", 0, 20);
    }
    
    private int handleTouchEvents() {
        if (inputState.builder.events[
                inputState.backdrop].pressed) {

            inputState.builder.events[
                    inputState.backdrop].
                    pressed = false;

            Board b = board;

            // Taps are routed to the board only when no cell is already selected (prevRow and
            // prevCol both -1); otherwise the press is ignored here and the swipe or release
            // handler deals with it.
            if (b.prevRow == -1
                    && b.prevCol == -1) {

                float tx = inputState.builder.events[
                        inputState.backdrop].x;
                float ty = inputState.builder.events[
                        inputState.backdrop].y;

                // Half the board extent in screen units: each cell spans 71 units scaled by
                // cellScale. With boardWidth 9 and cellScale 1, bw is 4.5 * 71 = 319.5, so x must
                // lie within -319.5..319.5.
                float bw =
                        Board.boardWidth / 2f
                                * 71 * cellScale;
                float bh =
                        Board.boardHeight / 2f
                                * 71 * cellScale;

                // The board is centred horizontally on x = 0 and vertically on Board.cellSize, so
                // the vertical test is offset by that value.
                if (tx <= bw && tx >= -bw
                        && ty < Board.cellSize + bh
                        && ty > Board.cellSize - bh) {

                    // Converts the touch to a column by dividing by the cell span and shifting so
                    // the left edge maps to 0. With boardWidth 9, cellScale 1 and tx = -319.5, c =
                    // -4.5 + 4.5 = 0.
                    int c = (int) (tx
                            / 71 / cellScale
                            + Board.boardWidth * 0.5f);
                    int r = (int) ((ty
                            - Board.cellSize)
                            / 71 / cellScale
                            + Board.boardHeight
                            * 0.5f);

                    // A touch exactly on the right or top edge passes the <= test and yields an
                    // index equal to the board size, so the indices are clamped back into range.
                    if (c < 0) c = 0;
                    if (c > Board.boardWidth - 1)
                        c = Board.boardWidth - 1;
                    if (r < 0) r = 0;
                    if (r > Board.boardHeight - 1)
                        r = Board.boardHeight - 1;

                    b.onTouch(c, r, 0);
                } else {
                    // Presses outside the board go to the option buttons as a press (true); the
                    // matching release is tested again with false.
                    hitTestOptions(tx, ty, true);
                }
            }
        }

        if (inputState.builder.events[
                inputState.backdrop].swiped) {

            inputState.builder.events[
                    inputState.backdrop].
                    swiped = false;

            float tx = inputState.builder.events[
                    inputState.backdrop].x;
            float ty = inputState.builder.events[
                    inputState.backdrop].y;

            // Same board bounds and cell mapping as the press branch, repeated for the swipe end
            // point.
            float bw2 =
                    Board.boardWidth / 2f * 71
                            * cellScale;
            float bh2 =
                    Board.boardHeight / 2f * 71
                            * cellScale;

            if (tx <= bw2 && tx >= -bw2
                    && ty < Board.cellSize + bh2
                    && ty > Board.cellSize - bh2) {

                int sc = (int) (tx
                        / 71 / cellScale
                        + Board.boardWidth * 0.5f);
                int sr = (int) ((ty
                        - Board.cellSize)
                        / 71 / cellScale
                        + Board.boardHeight
                        * 0.5f);

                if (sc < 0) sc = 0;
                if (sc > Board.boardWidth - 1)
                    sc = Board.boardWidth - 1;
                if (sr < 0) sr = 0;
                if (sr > Board.boardHeight - 1)
                    sr = Board.boardHeight - 1;

                Board b = board;
                int dir = b.onTouch(sc, sr, 1);

                // A swap is attempted only when a source cell is selected and onTouch returned 1
                // for the swiped cell.
                if (b.prevRow > -1
                        && b.prevCol > -1
                        && dir == 1) {

                    b.resetTargets();

                    int cr = b.prevRow;
                    int cc = b.prevCol;
                    int tr = b.targetRow;
                    int tc = b.targetCol;

                    if (cr > -1 && cc > -1
                            && tr > -1 && tc > -1) {

                        // The cells are swapped first and then tested. If neither the swapped pair
                        // nor any line on the board matches, setPendingPair keeps the pair so the
                        // board can handle the unmatched swap.
                        b.swapCells(
                                cr, cc, tr, tc);

                        if (b.trySwap(
                                cr, cc, tr, tc)) {

                            b.setPair(
                                    cr, cc, tr, tc);
                            b.updateScoreText();
                            // levelOver is set only after a swap that produced a match; the
                            // pending branch leaves it unchanged.
                            b.levelOver = true;
                        } else {
                            if (b.tryAnyLine(false)) {
                                b.setPair(
                                        cr, cc,
                                        tr, tc);
                                b.updateScoreText();
                                b.levelOver = true;
                            } else {
                                b.setPendingPair(
                                        cr, cc,
                                        tr, tc);
                            }
                        }

                        // The selection is cleared after every attempted swap so the next press
                        // can start a new selection.
                        b.prevRow = -1;
                        b.prevCol = -1;
                        b.targetRow = -1;
                        b.targetCol = -1;
                    }
                }
            } else {
                // A swipe that ends off the board cancels the current selection.
                Board b = board;
                b.prevRow = -1;
                b.prevCol = -1;
                b.targetRow = -1;
                b.targetCol = -1;
            }
        }

        if (inputState.builder.events[
                inputState.backdrop].released) {

            inputState.builder.events[
                    inputState.backdrop].
                    released = false;

            float tx = inputState.builder.events[
                    inputState.backdrop].x;
            float ty = inputState.builder.events[
                    inputState.backdrop].y;

            Board b = board;

            // A release over a selected cell uses the active booster (toolMode > -1) only if
            // selectCell accepts that cell; the booster is then spent and toolMode cleared.
            if (b.prevRow > -1
                    && b.prevCol > -1) {

                if (b.toolMode > -1) {
                    if (b.selectCell(
                            b.prevRow, b.prevCol)) {

                        useBooster(b.toolMode);
                        b.toolMode = -1;
                    }
                }
            } else {
                // A release away from the board with no option hit (a negative result) cancels any
                // armed booster.
                if (hitTestOptions(tx, ty, false)
                        < 0)
                    b.toolMode = -1;
            }

            // Every release ends the gesture, so the selection and target are always cleared here.
            b.prevRow = -1;
            b.prevCol = -1;
            b.targetRow = -1;
            b.targetCol = -1;
        }

        return 0;
    }

    public void resetButtons() {
        // Fifteen slots are shown per page, matching the 15 used in the page and slot arithmetic
        // below.
        for (int i = 0; i < 15; i++)
            levelSelector.topSlots[i].highlighted = false;
    }

    public void scrollToCurrentLevel() {
        int idx = currentLevelIndex();
        // With 15 levels per page, index 37 gives page 2 and slot 7.
        int page = idx / 15;
        int slot = idx % 15;

        // A negative index would give a negative page and slot, so it falls back to the first slot
        // of the first page.
        if (idx < 0) { page = 0; slot = 0; }

        LevelLayout l = levelSelector;
        l.matchCount     = slot;
        l.scrollY = l.minY;
        l.scrollY += l.topSlots[page].offset;
        // elapsed is set to the same scroll position so the list starts at rest instead of
        // animating toward it.
        l.scrollY = l.elapsed =
                l.scrollY;
    }

    public void setState(int state) {
        // The previous state is kept so entering state 1 from state 0 can start music without a
        // fade-out.
        lastStage = screenState;
        screenState = state;
        spinAngle = 0f;

        // Each state replaces the full set of touch targets, so controls from the previous state
        // stop receiving events.
        switch (state) {
            case 1:
                if (lastStage == 0)
                    playMusic(true, false);
                else
                    playMusic(true, true);
                scrollToCurrentLevel();
                inputState.builder.clear();
                inputState.builder.add(inputState.backdrop);
                break;

            case 2:
                playMusic(true, true);
                
                inputState.builder.clear();
                inputState.builder.add(inputState.pauseButton);
                inputState.builder.add(inputState.soundButton);
                inputState.builder.add(inputState.startButton);
                inputState.builder.add(inputState.shopButton);
                inputState.builder.add(inputState.rankButton);
                inputState.builder.add(inputState.settingsButton);
                inputState.builder.add(inputState.backdrop);
                break;

            case 3:
                playMusic(true, true);
                inputState.builder.clear();
                inputState.builder.add(inputState.muteButton);
                inputState.builder.add(inputState.statusPanel);
                inputState.builder.add(inputState.infoPanel);
                break;
        }
    }
    
    public void markLevelPending() {
        if (levelSelector.level == 9)
            isPaused = true;
        else
            isDialogOpen = true;
    }
    
    public void playMusic(boolean stop, boolean fade) {
        if (screenState == 1) {
            if (fade) fadeOutMusic(0);
            Assets.playSfx(0, 0, stop);
        }
        else if (screenState == 2) {
            // Stage music alternates between tracks 1 and 2 by level parity. fadeOutMusic is given
            // the track to keep, so the other tracks fade out.
            if (fade) fadeOutMusic(1 + (levelSelector.level % 2));
            Assets.playSfx(0, 1 + (levelSelector.level % 2), stop);
        }
        else if (screenState == 3)
            Assets.playSfx(1, 0, stop);
    }
    
    public void useBooster(int index) {
        // The booster is spent before the analytics event is sent, so the spend happens even when
        // analytics is null.
        GameActivity.saveData.spendBooster(index);

        if (GameActivity.analytics != null) {
            Bundle b = new Bundle();
            b.putInt("Stage_Number", levelSelector.level + 1);
            b.putInt("Retry_Count",GameActivity.saveData.getRetryCount());
            b.putInt("Booster_Number", index);
            GameActivity.analytics.logEvent("Spent_Booster", b);
        }
        
        changed = true;
        saveAndSync();
    }

    public void resize(float w, float h) {
        context.update();

        float cw = GlContext.getWidth();
        float ch = GlContext.getHeight();

        // Virtual width for a fixed virtual height of 800. A 1080x1920 surface gives 800 * 1080 /
        // 1920 = 450.
        touchPressure = 800f * cw / ch;
        
        // Ratio of the surface aspect to the w/h aspect, normalised by 0.59998. viewScale never
        // drops below 1 and keeps the magnitude when the ratio is negative.
        float ar = cw / w / (ch / h) / 0.59998f;
        viewScale = Math.abs(ar) >= 1f ? Math.abs(ar) : 1f;

        layoutScale = touchPressure / 640.0f;
        cellScale = touchPressure / 639.0f;
        contentScale = cellScale;
        // cellScale is capped once the board would span more than 457 units. It is shrunk by 5%
        // only when contentScale stays under its own 527-unit cap.
        if (cellScale * 639.0f > 457.0f) {
            cellScale = 0.71518f;
        }
        if (contentScale * 639.0f > 527.0f)
            contentScale = 0.82472616f;
        else
            cellScale *= 0.95f;

        // Vertical centre of the board, derived from cellScale. The touch mapping depends on it,
        // so resize must run before board input is handled.
        Board.cellSize = 221.65f * cellScale + -400.0f + 5.0f
                + cellScale * 639.0f / 2;
    }

    public void setTransition(int direction) {
        activePointer = direction;
        // Direction 0 (win) slides content in from y = 800; directions 1 and 2 slide in from y =
        // -800.
        if (direction == 0) {
            dragY = 800f;
            dragX = 0f;
        } else if (direction == 1
                || direction == 2) {
            dragY = -800f;
            dragX = 0f;
        }
        // Only a win resets the three star animations, to scale 0.7, invisible and not yet burst.
        if (direction == 0) {
            for (int i = 0; i < 3; i++) {
                cookieScales[i] = 0.7f;
                cookieAlphas[i] = 0f;
                cookieHit[i] = false;
            }
        }
        dragTime = 0f;
        dragActive = true;
    }
    
    /**
     * Data is saved before the boosters are copied, so the on-screen counts come from the saved
     * data.
     */
    public void saveAndSync() {
        GameActivity.saveData.save();

        copyProgress();
    }

    public void fadeOutMusic(int except) {
        selectedIndex = except;
        // The fade always restarts from volume 0.1; fadeMusic lowers it toward 0.
        dragThreshold = 0.1f;
        fadingMusic = true;
    }    
    
    public void copyProgress() {
        for (int i = 0; i < 4; ++i) {
            // Missing saved counters are created first so the copy below never reads from null.
            if (GameActivity.saveData.boosters[i]
                    == null) {
                GameActivity.saveData.boosters[i]
                        = new Counter();
            }
            if (boosters[i] == null) {
                boosters[i] = new Counter();
            }
            boosters[i].count =
                    GameActivity.saveData.boosters[i]
                            .count;
        }
    }
    
    public void toggleMenu() {
        infoOpen = !infoOpen;
        inputState.builder.clear();
        
        if (infoOpen) {
            scrollY = -100f;
            inputState.builder.add(inputState.overlayFour);
        }
        else
            inputState.builder.add(inputState.backdrop);
    }

    public void updateTransition(float dt) {
        if (dragActive) {
            // Exponential ease toward zero, covering about 15 * dt of the remaining distance each
            // frame. The stars start only when both offsets are within 1 unit.
            dragY += (0f - dragY) * dt * 15;
            dragX += (0f - dragX) * dt * 15;

            if (activePointer == 0) {
                if (Math.abs(dragY) < 1
                        && Math.abs(dragX) < 1) {
                    dragTime += dt;
                    updateCookies(dt,
                            dragTime, 0);
                }
                if (activePointer == 0) {
                    for (int i = 0; i < 3; i++)
                        buttons[i].updateTimer(dt);
                }
            }
        }
    }
    
    public void toggleHelp() {
        isAnimating2 = !isAnimating2;
        inputState.builder.clear();
        
        if (isAnimating2) {
            scrollY = -800f;
            inputState.builder.add(inputState.overlayThree);
        }
        else {
            // Closing this overlay resets levelIndex to 0 in the layout data.
            layoutData.levelIndex = 0;
            inputState.builder.add(inputState.backdrop);
        }
    }
    
    public void toggleSettings() {
        helpOpen = !helpOpen;
        inputState.builder.clear();
        
        if (helpOpen) {
            scrollY = -800f;
            inputState.builder.add(inputState.overlayTwo);
        }
        else
            inputState.builder.add(inputState.backdrop);
    }
    
    public void toggleSound() {
        board.particles.moving = !board.particles.moving;
        inputState.builder.clear();
        
        if (board.particles.moving) {
            inputState.builder.add(inputState.backdrop);
        }
        else {
            inputState.builder.add(inputState.leftSlotCard);
            inputState.builder.add(inputState.rightSlotCard);
            inputState.builder.add(inputState.centerSlotCard);
            inputState.builder.add(inputState.farRightSlotCard);
        }
    }
    
    public void togglePause() {
        isPaused2 = !isPaused2;
        
        if (isPaused2) {
            scrollY = -800f;
            inputState.builder.clear();
            inputState.builder.add(inputState.scorePanel);
            inputState.builder.add(inputState.closeButton);
            inputState.builder.add(inputState.helpButton);
            inputState.builder.add(inputState.muteButton);
        }
        else {
            // Unpausing removes only the pause controls instead of clearing the list, then
            // restores the backdrop.
            loadAppList();
            inputState.builder.remove(inputState.scorePanel);
            inputState.builder.remove(inputState.closeButton);
            inputState.builder.remove(inputState.helpButton);
            inputState.builder.remove(inputState.muteButton);
            inputState.builder.add(inputState.backdrop);
        }
    }
    
    public void fadeMusic(float dt) {
        if (fadingMusic) {
            // At 0.25 per second the fade from 0.1 lasts 0.4 seconds. On the frame it reaches 0
            // the loop stops the non-selected tracks instead of setting their volume.
            dragThreshold -= dt * 0.25f;

            if (dragThreshold <= 0f) {
                dragThreshold = 0f;
                fadingMusic   = false;
            }
            
            for (int i = 0; i < 3; i++) {
                if (fadingMusic) {
                    if (i == selectedIndex)
                        continue;
                    if (Assets.musicTracks[i]
                            != null)
                        Assets.musicTracks[i]
                                .setVolume(dragThreshold);
                } else {
                    if (i == selectedIndex)
                        continue;
                    if (Assets.musicTracks[i]
                            != null)
                        Assets.musicTracks[
                                i].stopTrack();
                }
            }
        }
    }
    
    public void   toggleShop() {
        isBoardActive = !isBoardActive;

        if (isBoardActive) {
            scrollY = 800f;
            inputState.builder.clear();
            inputState.builder.add(inputState.overlayOne);
        }
        else {
            inputState.builder.clear();
            inputState.builder.add(inputState.backdrop);
        }
    }
    
    public void updateCookies(float dt, float totalTime, float startTime) {
        float elapsed = totalTime - startTime;
 
        // Animate popping in one by one
        for (int i = 0; i < 3; i++) {
            // Only as many stars are shown as countReached reported (lastPointer, at least 1).
            if (i >= lastPointer) continue;

            // Stars appear at 0.4, 0.8 and 1.2 seconds after the slide settles.
            float delay = (i + 1) * 0.4f;
            if (elapsed > delay) {
                if(!cookieHit[i]) {
                    // Each star grows past 1.2, then bursts once with sound and settles back down
                    // to exactly 1.
                    if (cookieScales[i] <= 1.2f)
                        cookieScales[i] += dt * 1.5f;
                    else {
                        if (GameActivity.saveData.soundEnabled)
                            Assets.starSound.play(0.5f);
                        // The stars are 180 units apart around the centre, with the middle one
                        // slightly lower (-225.2 against -200.2), all scaled by contentScale.
                        buttons[i].burst(
                                dragX + (i * 180 - 180) * contentScale,
                                dragY + (i%2 == 0? -200.2f: -225.2f) * contentScale);
                         cookieAlphas[i] = 1f;
                         cookieHit[i] = true;
                     }
                }
                else {
                    if (cookieScales[i] <= 1f)
                        cookieScales[i] = 1f;
                    else
                        cookieScales[i] -= dt * 1.5f;
                }
            }
        }
    }
    
    public void toggleInfo() {
        isEventsEnabled = !isEventsEnabled;
        inputState.builder.clear();
        
        if (isEventsEnabled) {
            isEnabled = false;
            inputState.builder.add(inputState.titleBanner);
            inputState.builder.add(inputState.backButton);
        }
        else {
            // Closing with isEnabled false opens the shop instead of returning to the backdrop.
            if (!isEnabled) toggleShop();
            else inputState.builder.add(inputState.backdrop);
        }
    }
    
    public void onStageEnd(int status) {
        if (status == 0) {
            if (GameActivity.saveData.soundEnabled)
                Assets.winSound.play(0.35f);
            // The star count is clamped to at least 1, so a cleared stage always shows one star.
            lastPointer = board.countReached();
            if (lastPointer < 1)
                lastPointer = 1;

            if (GameActivity.analytics != null) {
                Bundle b = new Bundle();
                b.putInt("Stage_Number", levelSelector.level + 1);
                b.putInt("Retry_Count",GameActivity.saveData.getRetryCount());
                GameActivity.analytics.logEvent("Stage_Clear", b);
            }

            int idx     = currentLevelIndex();
            int page    = idx / 15;
            int slot    = idx % 15;
            // This compares the level with slot * 15 + page, not page * 15 + slot. The two agree
            // only when page equals slot.
            int selected = slot * 15 + page;

            if (levelSelector.level == selected)
                GameActivity.saveData.recordAttempt(false);

            saveLevelState();
        } else if (status == 1) {
            if (GameActivity.saveData.soundEnabled)
                Assets.loseSound.play(0.35f);

            int idx     = currentLevelIndex();
            int page    = idx / 15;
            int slot    = idx % 15;
            int selected = slot * 15 + page;

            if (levelSelector.level == selected)
                GameActivity.saveData.recordAttempt(true);
        }

        paused       = true;
        isGoogleConnected = true;
        
        changed         = true;
        // The stage-end status doubles as the slide direction: 0 for a win, 1 for a loss.
        setTransition(status);
        setState(3);
    }
    
    public void toggleSelectMode() {
        confirmShown = !confirmShown;
        inputState.builder.clear();
        
        if (confirmShown) {
            // Opening the confirm view disarms any booster and forces particles.moving to true.
            board.toolMode = -1;

            if (!board.particles.moving)
                board.particles.moving = true;

            inputState.builder.add(inputState.muteButton);
            inputState.builder.add(inputState.infoPanel);
            inputState.builder.add(inputState.statusPanel);
            setTransition(2);
        }
        else
            inputState.builder.add(inputState.backdrop);
    }

    public void updateMotion() {
        // Uses boosterOffsetY as the frame time in the same ease used by updateTransition.
        scrollY += (0f - scrollY) * boosterOffsetY * 15;

        if (inputState.builder.events[
                inputState.overlayFour].pressed) {

            inputState.builder.events[
                    inputState.overlayFour].
                    pressed = false;

            // Each flag is cleared before it is handled so one event is processed only once.
            handleOverlayTouch(
                    inputState.builder.events[
                            inputState.overlayFour].x,
                    inputState.builder.events[
                            inputState.overlayFour].y,
                    true);
        }
        if (inputState.builder.events[
                inputState.overlayFour].released) {

            inputState.builder.events[
                    inputState.overlayFour].
                    released = false;

            handleOverlayTouch(
                    inputState.builder.events[
                            inputState.overlayFour].x,
                    inputState.builder.events[
                            inputState.overlayFour].y,
                    false);
        }
    }
    
    public void updateBoosters() {
        for (int i = 0; i < 5; i++)
            layoutData.bursts[i].updateScale(boosterOffsetY);

        scrollY += (0f - scrollY)
                * boosterOffsetY * 15;

        if (inputState.builder.events[
                inputState.overlayThree].pressed) {

            inputState.builder.events[
                    inputState.overlayThree].
                    pressed = false;

            hitTestMenu(
                    inputState.builder.events[
                            inputState.overlayThree].x,
                    inputState.builder.events[
                            inputState.overlayThree].y,
                    true);
        }

        if (inputState.builder.events[
                inputState.overlayThree].released) {

            inputState.builder.events[
                    inputState.overlayThree].
                    released = false;

            hitTestMenu(
                    inputState.builder.events[
                            inputState.overlayThree].x,
                    inputState.builder.events[
                            inputState.overlayThree].y,
                    false);
        }

        // A click on muteButton closes this overlay through toggleHelp.
        if (inputState.builder.isClicked(
                inputState.muteButton))
            toggleHelp();
    }
    
    public void updateParticles() {
        for (int i = 0; i < 5; i++)
            settingsPanel.items[i].animate(boosterOffsetY);
        scrollY += (0f - scrollY)
                * boosterOffsetY * 15;

        if (inputState.builder.events[
                inputState.overlayTwo].pressed) {

            inputState.builder.events[
                    inputState.overlayTwo].
                    pressed = false;
            handleBottomTouch(
                    inputState.builder.events[
                            inputState.overlayTwo].x,
                    inputState.builder.events[
                            inputState.overlayTwo].y,
                    true);
        }

        if (inputState.builder.events[
                inputState.overlayTwo].released) {
            
            inputState.builder.events[
                    inputState.overlayTwo].
                    released = false;
            handleBottomTouch(
                    inputState.builder.events[
                            inputState.overlayTwo].x,
                    inputState.builder.events[
                            inputState.overlayTwo].y,
                    false);
        }
    }
    
}
