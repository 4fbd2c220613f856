package com.jaltebex.sweetcookiesaga;

import android.view.GestureDetector;
import android.view.View;

import core.GameContext;

import graphics.AppContext;
import graphics.SpriteBatch;
import graphics.TextRenderer;

import screens.BaseScreen;

import app.effects.Assets;
import app.effects.Assets2;
import app.effects.Board;
import app.effects.Burst;
import app.effects.Counter;
import app.effects.Layout6;
import app.effects.Positions;
import app.effects.Stage;

import app.game.CountryCodes;
import app.game.HudLayout;
import app.game.LevelLayout;
import app.game.SlideAnimation;

import javax.microedition.khronos.opengles.GL10;

public class CookieGameScreen extends BaseScreen implements View.OnTouchListener, GestureDetector.OnGestureListener {
    public static float panelScale;
    public static float uiScale;
    public static float buttonScale;
    public static float boardScale;
    public boolean isAnimating;
    private float[] cookieAlphas;
    private float[] cookieScales;
    private boolean[] cookieHit;
    public int currentStage;
    public boolean gameOver;
    public boolean goalsOpened;
    public boolean dragging;
    private float dragTime;
    private float dragX;
    private float dragY;
    public int boosterIndex;
    public final Counter[] boosters;
    public boolean isPaused2;
    public boolean bonusOpen;
    public boolean paused;
    public boolean dialogOpen;
    public boolean infoOpen;
    private float glowLevel;
    public boolean isGlowing;
    public float spinAngle;
    public boolean fadingMusic;
    public boolean exitRequested;
    public boolean isLoaded;
    public boolean isEnabled;
    public boolean isEventsEnabled;
    private boolean dragActive;
    public boolean inputEnabled;
    public boolean isBoardActive;
    public boolean helpOpen;
    public boolean confirmShown;
    public int screenState;
    public int frameCounter;
    public boolean isDialogOpen;
    public boolean hasSelection;
    private int activePointer;
    private int lastPointer;
    public boolean closeRequested;
    public float touchPressure;
    public boolean isGameOver;
    public boolean changed;
    public boolean boardDirty;
    public boolean isAnimating2;
    public boolean isDirty;
    public boolean isPaused;
    public int lastStage;
    public float boosterOffsetY;
    public String[] countryNames;
    public String[] labelTexts;
    public String[] hintTexts;
    public String currentText;
    GestureDetector gestureDetector;
    AppContext glContext;
    TextRenderer smallFont;
    TextRenderer backgroundLayer;
    SpriteBatch spriteBatch;
    HudLayout inputState;
    Board board;
    StringBuffer textBuffer;
    public SlideAnimation gameState;
    public float scrollOffset;
    public boolean isGoogleConnected;
    public float scrollY;
    public int selectedIndex;
    public float dragThreshold;
    public final LevelLayout levelSelector;
    private final Burst[] buttonsB;
    private final Burst[] buttons;
    public final Positions layoutData;
    public final Stage dialogPanel;
    public final Layout6 backgroundLayer2;
    public final Assets assets;

    public CookieGameScreen(GameContext host, float width, float height) {
        super(host);

        GameActivity activity = (GameActivity) host;

        this.exitRequested = false;
        this.currentStage = 0;
        this.isLoaded = false;
        this.isEnabled = false;
        this.isEventsEnabled = false;
        this.inputEnabled = true;
        this.isBoardActive = false;
        this.helpOpen = false;
        this.bonusOpen = false;
        this.dialogOpen = false;
        this.confirmShown = false;

        this.frameCounter = 0;
        this.isDialogOpen = false;
        this.hasSelection = false;
        this.isGoogleConnected = false;
        this.isDirty = false;
        this.isPaused = false;
        this.isGameOver = false;
        this.isGlowing = false;
        this.boardDirty = false;
        this.goalsOpened = false;
        this.closeRequested = false;
        this.changed = false;
        this.fadingMusic = false;
        this.dragThreshold = 0.1f;

        this.glContext = new AppContext(gameContext);
        this.spriteBatch = new SpriteBatch(gameContext, 150);
        this.inputState = new HudLayout();
        this.cookieScales = new float[3];
        this.cookieAlphas = new float[3];
        this.cookieHit = new boolean[3];
        this.textBuffer = new StringBuffer("");
        this.gameState = new SlideAnimation();
        this.buttons = new Burst[3];
        this.buttonsB = new Burst[3];
        // Both Burst arrays hold three entries, matching the three cookie slots.
        for (int i = 0; i < 3; i++) {
            this.buttons[i] = new Burst();
            this.buttonsB[i] = new Burst();
        }
        this.boosters = new Counter[4];
        for (int i = 0; i < 4; i++) {
            // The array is new, so every slot is null and each one gets a Counter.
            if (this.boosters[i] == null) {
                this.boosters[i] = new Counter();
            }
        }
        GL10 gl = gameContext.getGl();
        // These are standard GL values. They enable 2D texturing and blending, and set a blend of
        // ONE with ONE_MINUS_SRC_ALPHA, which expects colours already multiplied by alpha.
        gl.glEnable(3553);
        gl.glEnable(3042);
        gl.glBlendFunc(1, 771);
        gameContext.setupView();
        // Maps the screen height to an 800-unit virtual height; a 1600-pixel-high screen gives a
        // scale of 0.5.
        float scale = 800.0f / gameContext.getHeight();
        this.backgroundLayer = new TextRenderer(hostContext, this.spriteBatch, scale, true);
        this.smallFont = new TextRenderer(hostContext, this.spriteBatch, scale, false);
        this.resize(width, height);
        this.board = new Board();
        this.levelSelector = new LevelLayout(0);
        this.layoutData = new Positions();
        this.dialogPanel = new Stage();
        this.backgroundLayer2 = new Layout6();
        this.assets = new Assets(hostContext.getResources());
        this.setState(0);
    }

    private void initLevel() {
        this.clearNeedsRedraw();
        this.loadCountryNames();
        this.loadAppList();
        this.inputState.resetState();
        Assets2.particleFactory.countryIndex = CountryCodes.getCountryIndex(this.currentText);
        this.onPause();
        this.saveAndSync();
    }

    private void selectLevel(int level) {
        // Selecting a level closes the dialog, the help and confirm panels, and the booster
        // updates before the board loads the level.
        this.dialogOpen = false;
        this.levelSelector.level = level;
        this.isAnimating2 = false;
        this.helpOpen = false;
        this.confirmShown = false;
        this.board.loadLevel(level);
    }

    private void updateGame() {
        // boosterOffsetY is used as this frame's time step, both here and for the timers below.
        this.isAnimating = this.board.updateBoard(this.boosterOffsetY);
        if (!this.isAnimating) {
            // Touches reach the board only when it is idle and in phase 0.
            if (this.board.phase < 1) {
                this.handleTouchEvents();
            }
        } else {
            // While the board animates, the backdrop touch flags are cleared every frame, so a tap
            // made during an animation is dropped rather than acted on afterwards.
            this.inputState.builder.touchEvents[this.inputState.backdrop].consumed = false;
            this.inputState.builder.touchEvents[this.inputState.backdrop].pressed = false;
            this.inputState.builder.touchEvents[this.inputState.backdrop].held = false;
        }
        if (this.board.phase >= 1 && this.board.phase <= 2) {
            float prev = this.board.elapsed;
            this.board.elapsed += this.boosterOffsetY;
            // Fires the flash once, on the frame where elapsed first crosses 0.1 in phase 1, and
            // only if the board is not animating.
            if (!this.isAnimating && prev <= 0.1f && this.board.elapsed > 0.1f
                    && this.board.phase == 1) {
                this.board.startFlash();
            }
            // Both phases last 2 seconds. Phase 0 is set first, so a stage end leaves the board
            // idle.
            if (this.board.elapsed > 2.0f) {
                int prevPhase = this.board.phase;
                this.board.phase = 0;
                if (prevPhase == 1) {
                    // Play continues into phase 3 with all colours if moves remain or the level is
                    // over; otherwise phase 1 ends the stage with result 0.
                    if (this.board.movesLeft() > 0) {
                        this.board.spawnTimer = 0.0f;
                        this.board.spawnIndex = 0;
                        this.board.hintCount = 0;
                        this.board.phase = 3;
                        this.board.tileTypes = Board.colorLimit;
                    } else if (this.board.levelOver) {
                        this.board.phase = 3;
                        this.board.tileTypes = Board.colorLimit;
                    } else {
                        this.onStageEnd(0);
                    }
                } else if (prevPhase == 2) {
                    this.onStageEnd(1);
                }
            }
        }
        if (this.board.toolMode > -1) {
            // The glow rises 1.5 per second and is held at 0.7, so it reaches the cap in about
            // 0.47 seconds. It is never lowered here.
            if (this.glowLevel >= 0.7f) {
                this.glowLevel = 0.7f;
            } else {
                this.glowLevel += 1.5f * this.boosterOffsetY;
            }
        }
        this.updateTransition(this.boosterOffsetY);
        // The HUD slot buttons work only while no particle effect is active. Each one returns, so
        // at most one is handled per frame. That frame also skips the panel updates and the sound
        // calls below.
        if (!this.board.particles.active) {
            if (this.inputState.builder.isPressed(this.inputState.leftSlotCard)) {
                this.toggleSound();
                return;
            }
            if (this.inputState.builder.isPressed(this.inputState.centerSlotCard)) {
                GameActivity.saveData.soundEnabled ^= true;
                this.closeRequested = true;
                return;
            }
            if (this.inputState.builder.isPressed(this.inputState.rightSlotCard)) {
                // The toggle happens first and the new value is tested. Turning music on starts
                // it; turning it off plays a sound effect instead.
                if (GameActivity.saveData.musicEnabled ^= true) {
                    this.playMusic(false, true);
                } else {
                    Assets2.playSfx(1, 0, false);
                }
                this.closeRequested = true;
                return;
            }
            if (this.inputState.builder.isPressed(this.inputState.farRightSlotCard)) {
                this.toggleSelectMode();
                return;
            }
        }
        if (this.isAnimating2) {
            this.updateBoosters();
        }
        if (this.helpOpen) {
            this.updateParticles();
        }
        if (this.confirmShown) {
            this.updateLevelEnd();
        }
        if (this.infoOpen) {
            this.updateMotion();
        }
        // Every match and combo sound is played on every frame of the update.
        for (int i = 0; i < 5; i++) {
            Board.matchSounds[i].play();
        }
        for (int i = 0; i < 3; i++) {
            Board.comboSounds[i].play();
        }
    }

    // Runs one loading step per call; later steps wait for the earlier ones.
    private void advanceSequence() {
        this.currentStage++;
        // Each call moves up one step, so stages 9, 10 and 11 each run exactly once. Stage 12 does
        // nothing. Past 12, the counter keeps climbing every call until the spin angle reaches
        // 0.75 and the assets and save data are ready; only then does the screen switch to state
        // 1.
        if (this.currentStage == 9) {
            // Clears the flag before loading, so the later wait only passes once this load sets it
            // again.
            Assets2.initialized = false;
            Assets2.loadAssets(hostContext);
        } else if (this.currentStage == 10) {
            this.initLevel();
        } else if (this.currentStage == 11) {
            this.dragging = true;
        } else if (this.currentStage > 12 && this.spinAngle >= 0.75f && Assets2.particleFactory != null && GameActivity.saveData != null && Assets2.initialized) {
            this.setState(1);

        }
    }

    private void clearNeedsRedraw() {
        this.paused = false;
    }


}
