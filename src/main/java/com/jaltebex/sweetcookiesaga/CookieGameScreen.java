/*
 * Runs a match-three game screen on OpenGL ES 1.x. Each render call caps the frame time and picks
 * one update method and one draw method from screenState: 0 loading, 1 stage map, 2 board, 3
 * result dialog. It then fades music and draws any toast. Touches are mapped by onTouch into a
 * centred space 800 units high and recorded by hud.builder as pressed, dragged, released and held
 * flags for each widget; the update methods poll and clear those flags on the next frame. Overlays
 * are booleans opened and closed by toggle methods that also rebuild the listening widget set.
 * Platform work such as ads, purchases, sign-in and saves is requested through public flags, and
 * star progress is packed two bits per level, fifteen levels to a world, in worldStars.
 */
package com.jaltebex.sweetcookiesaga;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import core.GameContext;

import graphics.SpriteBatch;
import graphics.TextRenderer;

import app.framework.BaseScreen;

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
import app.game.TouchEvent;

import app.graphics.TextureSprite;

import javax.microedition.khronos.opengles.GL10;

// Game screen: board touch handling, overlay panels, music fading,
// stage-end star animation and screen state changes.
/**
 * Main game screen holding gameplay, HUD and menu logic.
 * <p>
 * Game screen that drives one update and draw pass per frame, dispatched on screenState: 0 title,
 * 1 stage map, 2 board, 3 level end. It also receives touch and gesture callbacks.
 * <p>
 * Game screen that also acts as the touch listener and gesture listener for its view, so touch
 * input arrives through this object as well as the drawing done by the base screen.
 */
public class CookieGameScreen extends BaseScreen implements View.OnTouchListener, GestureDetector.OnGestureListener {
    /**
     * Static layout scales written only by resize and read by every draw and hit test. boardScale
     * and buttonScale come from virtualWidth over 640 and 639, panelScale starts equal to
     * buttonScale and is then capped, and uiScale comes from the aspect-ratio comparison. Because
     * they are static, any other instance shares them.
     */
    public static float panelScale;
    public static float uiScale;
    public static float buttonScale;
    public static float boardScale;
    /**
     * Holds the result of board.update for this frame. While it is true, updateBoard wipes the
     * backdrop's press, drag and release flags, so a gesture made during a cascade is dropped
     * rather than applied later.
     */
    public boolean boardBusy;
    /**
     * Per-star animation state for the win dialog, three entries each. setTransition(0) resets
     * them to scale 0.7, alpha 0 and not popped, updateStars advances them, and drawWinScreen
     * reads alpha and scale.
     */
    private float[] starAlphas;
    private float[] starScales;
    private boolean[] starPopped;
    /**
     * Counts the render calls made in state 0. advanceLoading acts at counts 9, 10 and 11, and
     * from 13 on it waits for the remaining readiness checks before it moves to the map.
     */
    public int loadStep;
    /**
     * Raised when the exit dialog's confirm widget is released; this class only sets it.
     */
    public boolean finishRequested;
    public boolean signOutRequested;
    public boolean dragging;
    /**
     * Seconds since the win dialog came within one unit of its resting place; updateStars times
     * the star delays from this value.
     */
    private float settleTime;
    /**
     * Offset of the sliding result and quit dialogs. setTransition puts it 800 units away and
     * updateTransition eases both axes back to 0.
     */
    private float dialogX;
    private float dialogY;
    /**
     * Picks which promoted app the exit dialog shows. It indexes promoNames and
     * Assets2.worldButtons, and loadAppList chooses it at random.
     */
    public int promoIndex;
    /**
     * One packed counter per world, four in all. Each holds fifteen two-bit star values with slot
     * 0 in the lowest bits. copyProgress loads it from saveData.stageUnlocks, and saveLevelState
     * writes both copies.
     */
    public final Counter[] worldStars;
    public boolean exitDialogOpen;
    public boolean rewardedAdRequested;
    public boolean submitScoreRequested;
    public boolean rewardUsed;
    public boolean messageOpen;
    private float toolTint;
    public boolean promoPageRequested;
    /**
     * Seconds since the last setState, built from the uncapped frame time. Sprites spin at
     * spinAngle × 180 degrees, its fractional part blinks the update icon, and advanceLoading
     * waits for it to reach 0.75.
     */
    public float spinAngle;
    /**
     * True while fadeMusic is lowering every track except keptTrack; fadeOutMusic starts the fade.
     */
    public boolean fadingMusic;
    public boolean leaderboardsRequested;
    public boolean updatePageRequested;
    public boolean updateAvailable;
    public boolean updatePanelOpen;
    private boolean transitionActive;
    public boolean versionCheckPending;
    public boolean optionsOpen;
    public boolean coinShopOpen;
    public boolean quitConfirmOpen;
    /**
     * Chooses the update and draw pair in render. Change it only through setState, which also
     * resets the HUD widget set and the music.
     */
    public int screenState;
    /**
     * Product slot asked for by the coin shop, 1 to 4, where 0 means no request.
     * handleCoinShopTouch sets it only when billing details are loaded.
     */
    public int requestedProduct;
    public boolean interstitialRequested;
    public boolean achievementsRequested;
    /**
     * Mode of the sliding dialog: 0 win, 1 fail, 2 quit confirm, as given to setTransition. It
     * selects the screen in drawResultDialog and the branch taken in updateResultInput.
     */
    private int dialogMode;
    /**
     * Stars for the stage just cleared, raised to at least 1 by onStageEnd. saveLevelState stores
     * this value and updateStars shows that many stars.
     */
    private int earnedStars;
    public boolean saveRequested;
    /**
     * Width of the drawing space when its height is 800 units, for example 450 on a 1080 by 1920
     * surface.
     */
    public float virtualWidth;
    public boolean facebookPageRequested;
    public boolean cloudSaveRequested;
    public boolean signInRequested;
    public boolean boosterShopOpen;
    public boolean storePageRequested;
    public boolean reviewRequested;
    public int previousState;
    /**
     * Frame time capped at 0.019 s by render. All easing, timers and press-scale animations read
     * this value, not the raw delta.
     */
    public float deltaTime;
    public String[] countryNames;
    public String[] promoPackages;
    public String[] promoNames;
    /**
     * Mapped through CountryCodes in loadGameData to set Assets2.emptyIcon.index.
     */
    public String countryCode;
    /**
     * Created on the first touch. It is fed only on the stage map, where its onFling callback sets
     * flingSpeed.
     */
    GestureDetector gestureDetector;
    TextRenderer smallFont;
    TextRenderer boldFont;
    SpriteBatch spriteBatch;
    HudLayout hud;
    Board board;
    /**
     * Shared buffer for every number drawn as text. Each user calls setLength(0) first, so its
     * contents only last until the next draw call.
     */
    StringBuffer textBuffer;
    public SlideAnimation toast;
    /**
     * Map scroll speed in units per frame. onFling clamps it to ±23, and handleTouchDrag applies
     * it and decays it while nothing is held.
     */
    public float flingSpeed;
    public boolean unlockAchievementsRequested;
    /**
     * Vertical slide offset of the open overlay panel. Each toggle gives a start value of −800,
     * −100 or 800, and the update methods ease it toward 0.
     */
    public float panelOffset;
    /**
     * Track index that fadeMusic leaves alone, neither fading nor stopping it.
     */
    public int keptTrack;
    /**
     * Volume applied to the fading tracks. It starts at 0.1 and falls by 0.25 per second.
     */
    public float fadeVolume;
    /**
     * Map state used throughout: level is the global level from 0 to 59, matchCount the world on
     * view, elapsed and scrollY the scroll position, topSlots the 15 level buttons and bottomSlots
     * the five bar buttons.
     */
    public final LevelLayout levelSelector;
    private final Burst[] buttonsB;
    /**
     * One particle burst per win star, fired by updateStars when that star pops and drawn by
     * drawWinScreen.
     */
    private final Burst[] starBursts;
    /**
     * Button layouts whose Burst entries hold each button's centre, its animated press scale and
     * its stopped mark from the last press.
     */
    public final Positions coinShopButtons;
    public final Stage boosterShop;
    public final Layout6 optionsButtons;
    public final Assets messageDialog;

    /**
     * Sets up GL state before the fonts are created, derives the scales, builds the game objects
     * and enters state 0. Nothing is loaded here; the loading steps run later from render.
     */
    public CookieGameScreen(GameContext host, float width, float height) {
        super(host);

        // The cast throws ClassCastException when host is not a GameActivity, so construction
        // fails at once with a wrong host.
        GameActivity activity = (GameActivity) host;

        // Request flags start lowered. This class only raises them, so each stays false until an
        // input or a stage event sets it.
        this.leaderboardsRequested = false;
        this.loadStep = 0;
        this.updatePageRequested = false;
        this.updateAvailable = false;
        this.updatePanelOpen = false;
        this.versionCheckPending = true;
        this.optionsOpen = false;
        this.coinShopOpen = false;
        this.rewardedAdRequested = false;
        this.rewardUsed = false;
        this.quitConfirmOpen = false;

        this.requestedProduct = 0;
        this.interstitialRequested = false;
        this.achievementsRequested = false;
        this.unlockAchievementsRequested = false;
        this.storePageRequested = false;
        this.reviewRequested = false;
        this.facebookPageRequested = false;
        this.promoPageRequested = false;
        this.signInRequested = false;
        this.signOutRequested = false;
        this.saveRequested = false;
        this.cloudSaveRequested = false;
        this.fadingMusic = false;
        // The same starting volume that fadeOutMusic uses.
        this.fadeVolume = 0.1f;

        // The single SpriteBatch shared by both fonts and every draw method. Each draw method
        // begins it with one texture and ends it before it switches to another.
        this.spriteBatch = new SpriteBatch(gameContext, 150);
        this.hud = new HudLayout();
        this.starScales = new float[3];
        this.starAlphas = new float[3];
        this.starPopped = new boolean[3];
        this.textBuffer = new StringBuffer("");
        this.toast = new SlideAnimation();
        this.starBursts = new Burst[3];
        this.buttonsB = new Burst[3];
        // Three bursts in each array, one for each star position.
        for (int i = 0; i < 3; i++) {
            this.starBursts[i] = new Burst();
            this.buttonsB[i] = new Burst();
        }
        // A new array holds only nulls, so every slot gets a fresh Counter; copyProgress later
        // fills in the saved values.
        this.worldStars = new Counter[4];
        for (int i = 0; i < 4; i++) {
            if (this.worldStars[i] == null) {
                this.worldStars[i] = new Counter();
            }
        }
        // Texturing and blending are switched on here and again in resume, because both are GL
        // state that the rest of the drawing relies on.
        GL10 gl = gameContext.getGl();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        // Blending with GL_ONE and GL_ONE_MINUS_SRC_ALPHA treats colours as premultiplied by
        // alpha. That is why fades elsewhere set all four glColor4f channels to the same value: it
        // scales colour and coverage together.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gameContext.setupView();
        // Converts pixels into the 800-unit-high drawing space for the fonts; on a 1600-pixel-tall
        // surface the factor is 0.5.
        float scale = 800.0f / gameContext.getHeight();
        this.boldFont = new TextRenderer(hostContext, this.spriteBatch, scale, true);
        this.smallFont = new TextRenderer(hostContext, this.spriteBatch, scale, false);
        // resize runs before the board exists, which works because it writes only the static
        // scales and Board.boardOffsetY.
        this.resize(width, height);
        this.board = new Board();
        this.levelSelector = new LevelLayout(0);
        this.coinShopButtons = new Positions();
        this.boosterShop = new Stage();
        this.optionsButtons = new Layout6();
        this.messageDialog = new Assets(hostContext.getResources());
        // screenState is still 0 here, so setState(0) records previousState 0, zeroes spinAngle
        // and matches no case. No music starts and no HUD widgets change.
        this.setState(0);
    }

    /**
     * Runs once, at load step 10. Strings and HUD buttons are built first. saveAndSync then writes
     * the save and copies the saved star masks into worldStars, which the map needs from state 1
     * on.
     */
    private void loadGameData() {
        this.clearScoreRequest();
        this.loadCountryNames();
        this.loadAppList();
        this.hud.createButtons();
        // Reads Assets2.emptyIcon, so the assets loaded at step 9 must already exist.
        Assets2.emptyIcon.index = CountryCodes.getCountryIndex(this.countryCode);
        this.onPause();
        this.saveAndSync();
    }

    /**
     * Prepares the board for a global level from 0 to 59. It clears rewardUsed so the +5 MOVE
     * offer shows again, closes any board overlay and loads the level. Callers switch to state 2
     * afterwards.
     */
    private void selectLevel(int level) {
        this.rewardUsed = false;
        this.levelSelector.level = level;
        this.boosterShopOpen = false;
        this.coinShopOpen = false;
        this.quitConfirmOpen = false;
        this.board.loadLevel(level);
    }

    /**
     * Board-state frame. It steps the board, routes touches while the board is idle, runs the
     * two-second end-of-stage timer and eases the tool tint. It then handles the slot-card buttons
     * and open overlays, and last rearms the sound flags.
     */
    private void updateBoard() {
        // deltaTime is used as this frame's time step, both here and for the timers below.
        this.boardBusy = this.board.update(this.deltaTime);
        // Touches are routed only when the board is idle in a phase below 1. If the board is idle
        // in a later phase, the flags stay set until a busy frame wipes them or routing resumes.
        if (!this.boardBusy) {
            if (this.board.phase < 1) {
                this.handleBoardTouch();
            }
        } else {
            // While the board animates, all three backdrop flags are cleared so nothing queued
            // during a cascade is acted on afterwards.
            this.hud.builder.events[this.hud.backdrop].released = false;
            this.hud.builder.events[this.hud.backdrop].pressed = false;
            this.hud.builder.events[this.hud.backdrop].held = false;
        }
        // Phases 1 and 2 are the end-of-stage waits. elapsed grows in capped steps, so the
        // 2-second wait takes at least 106 frames.
        if (this.board.phase >= 1 && this.board.phase <= 2) {
            float prev = this.board.elapsed;
            this.board.elapsed += this.deltaTime;
            // The bonus banner fires once, on the frame elapsed crosses 0.1 s, and only if the
            // board is idle in phase 1.
            if (!this.boardBusy && prev <= 0.1f && this.board.elapsed > 0.1f
                    && this.board.phase == 1) {
                this.board.showBonusBanner();
            }
            // After 2 s, phase is first reset to 0 and then replaced by the outcome. Phase 1 with
            // moves left, or with levelOver set, restarts spawning in phase 3 with every colour.
            // Otherwise phase 1 ends the stage with status 0 (win dialog), and phase 2 ends it
            // with status 1 (fail dialog).
            if (this.board.elapsed > 2.0f) {
                int prevPhase = this.board.phase;
                this.board.phase = 0;
                if (prevPhase == 1) {
                    if (this.board.movesLeft() > 0) {
                        this.board.elapsed = 0.0f;
                        this.board.spawnIndex = 0;
                        this.board.spawnCounter = 0;
                        this.board.phase = 3;
                        this.board.colorCount = Board.colorLimit;
                    } else if (this.board.levelOver) {
                        this.board.phase = 3;
                        this.board.colorCount = Board.colorLimit;
                    } else {
                        this.onStageEnd(0);
                    }
                } else if (prevPhase == 2) {
                    this.onStageEnd(1);
                }
            }
        }
        // While a tool is armed, toolTint rises 1.5 per second up to 0.7; from the 0 set by
        // selectItem it reaches the cap in about 0.47 s. It is not lowered when the tool is
        // dropped, and selectItem resets it on the next arm.
        if (this.board.toolMode > -1) {
            if (this.toolTint >= 0.7f) {
                this.toolTint = 0.7f;
            } else {
                this.toolTint += 1.5f * this.deltaTime;
            }
        }
        // Keeps the quit-confirm dialog sliding; it moves only while setTransition has armed a
        // transition.
        this.updateTransition(this.deltaTime);
        // Slot-card clicks are read only while the cards are shown, that is while moving is false.
        // Each branch returns at once, so the overlays and the sound-flag reset are skipped for
        // that frame.
        if (!this.board.particles.moving) {
            if (this.hud.builder.isClicked(this.hud.leftSlotCard)) {
                this.toggleSlotCards();
                return;
            }
            if (this.hud.builder.isClicked(this.hud.centerSlotCard)) {
                // XOR with true flips the flag; saveRequested asks for the new setting to be
                // stored.
                GameActivity.saveData.effectSoundOn ^= true;
                this.saveRequested = true;
                return;
            }
            if (this.hud.builder.isClicked(this.hud.rightSlotCard)) {
                // The compound assignment flips musicOn and then tests the new value. On restarts
                // this state's music with the other tracks fading; off calls Assets2.playMusic
                // with type 1.
                if (GameActivity.saveData.musicOn ^= true) {
                    this.playMusic(false, true);
                } else {
                    Assets2.playMusic(1, 0, false);
                }
                this.saveRequested = true;
                return;
            }
            if (this.hud.builder.isClicked(this.hud.farRightSlotCard)) {
                this.toggleQuitConfirm();
                return;
            }
        }
        // Overlays are updated in this fixed order, and more than one can be open at once; each
        // polls only its own widget's flags.
        if (this.boosterShopOpen) {
            this.updateBoosterShop();
        }
        if (this.coinShopOpen) {
            this.updateCoinShop();
        }
        if (this.quitConfirmOpen) {
            this.updateQuitConfirm();
        }
        if (this.messageOpen) {
            this.updateMessageDialog();
        }
        // Every match and combo sound is rearmed on every frame of the update.
        for (int i = 0; i < 5; i++) {
            Board.crushFlags[i].clear();
        }
        for (int i = 0; i < 3; i++) {
            Board.comboFlags[i].clear();
        }
    }

    // Runs one loading step per call; later steps wait for the earlier ones.
    private void advanceLoading() {
        this.loadStep++;
        if (this.loadStep == 9) {
            Assets2.initialized = false;
            Assets2.loadAssets(hostContext);
        } else if (this.loadStep == 10) {
            this.loadGameData();
        } else if (this.loadStep == 11) {
            this.dragging = true;
        } else if (this.loadStep > 12 && this.spinAngle >= 0.75f && Assets2.emptyIcon != null && GameActivity.saveData != null && Assets2.initialized) {
            this.setState(1);

        }
    }

    private void clearScoreRequest() {
        this.submitScoreRequested = false;
    }

	/**
	 * Draws the board frame back to front: background, tool tint, cell bases, empty-cell items,
	 * glows, drop markers, vanishing tiles, highlights and covers, pieces and obstacles, effects,
	 * the flyer, boss icons, sparks, tool text, HUD, card overlay, banner, top bar and cards, then
	 * any open overlay. Each tinted element is flushed on its own so that its glColor4f alpha
	 * reaches only that sprite.
	 */
	private void drawBoard() {
		drawBackground();
		GL10 gl = gameContext.getGl();
        // Every sprite up to the spark pass comes from boardTexture through this one batch, except
        // where a tinted sprite forces an early end.
        spriteBatch.begin(Assets2.boardTexture);
        // While a booster tool is selected, a full-width closeIcon sprite is drawn over the
        // background with every colour channel set to toolTint. It is flushed at once so that tint
        // does not reach the board tiles drawn after the reset to white.
        if(board.toolMode>-1){
        gl.glColor4f(toolTint, toolTint, toolTint, toolTint);
        spriteBatch.draw(0, 0, boardScale*66, 84, Assets2.closeIcon);
        spriteBatch.end(); 
        }       
        // Resets the tint to opaque white before the normal sprites; a leftover tint would darken
        // everything after it.
        gl.glColor4f(1, 1, 1, 1);
		float size;
        // Cell centres are found with (a - boardWidth/2)*71*buttonScale + 35.5*buttonScale. For
        // example, with boardWidth 8, a = 0 and buttonScale 1, the x is -4*71 + 35.5 = -248.5.
        // Rows work the same way and are then shifted up by Board.boardOffsetY.
        for(int a =0;a<Board.boardWidth;a++){
        	for(int b =0;b<Board.boardHeight;b++){
        		int c = board.cells[a][b].cellType;
        		// cellType 1 to 6 draws up to two rotated slot layers per cell. Values above 8
        		// index boardItems directly, and 7 and 8 draw nothing in this pass.
        		if(c>0&&c<7){
        			for(int d = 0;d<2;d++){
        				// slotIds[d] picks the base tile and slotTimes[d] is passed as its
        				// rotation angle; ids outside 0 to 7 are skipped.
        				int e = board.cells[a][b].slotIds[d];
        				float f = board.cells[a][b].slotTimes[d];
            			if(e>-1&&e<8){
            				// checkerboard: squares of the other colour use the second set of four tiles
            				spriteBatch.drawRotatedSprite((a-Board.boardWidth*0.5f)*71f*buttonScale+35.5f*buttonScale, (b-Board.boardHeight*0.5f)*71f*buttonScale+35.5f*buttonScale+Board.boardOffsetY, buttonScale, buttonScale, f,Assets2.boardItems[e+((((b%2==0)?1:0)+a)%2==0?0:4)]);
            				}
        				}
        			}
        		else if(c>8){
        			spriteBatch.draw((a-Board.boardWidth*0.5f)*71f*buttonScale+35.5f*buttonScale, (b-Board.boardHeight*0.5f)*71f*buttonScale+35.5f*buttonScale+Board.boardOffsetY, buttonScale, buttonScale, Assets2.boardItems[c]);
        		}
        	}
        }
        // Second pass over empty cells (cellType below 1): slot id 8 draws boardItems[8] at the
        // grid centre, and every other empty cell stays blank.
        for(int a =0;a<Board.boardWidth;a++){
        	for(int b =0;b<Board.boardHeight;b++){
        		if(board.cells[a][b].cellType<1){
        			int slot = board.cells[a][b].slotIds[0];
        			if(slot==8){
        				spriteBatch.draw((a-Board.boardWidth*0.5f)*71f*buttonScale+35.5f*buttonScale, (b-Board.boardHeight*0.5f)*71f*buttonScale+35.5f*buttonScale+Board.boardOffsetY, buttonScale, buttonScale, Assets2.boardItems[8]);
        			}
        		}
        	}
        }
        // Flushes the base layer before the glow pass, which changes glColor4f for each cell and
        // so ends the batch after every glow sprite.
        spriteBatch.end();
        for(int a =0;a<Board.boardWidth;a++){
        	for(int b =0;b<Board.boardHeight;b++){
        		// Glows are placed at originX/originY rather than by the grid formula. flashAlpha
        		// sets the size, at 90% of buttonScale, and glowLife the fade.
        		if(board.cells[a][b].glowing){
        			float x = board.cells[a][b].originX;
    				float y = board.cells[a][b].originY;
    				float glowSize = board.cells[a][b].flashAlpha;
    				float glowAlpha = board.cells[a][b].glowLife;
    				gl.glColor4f(glowAlpha, glowAlpha, glowAlpha, glowAlpha);
    				spriteBatch.draw(x, y, glowSize*buttonScale*0.9f, glowSize*buttonScale*0.9f, Assets2.boardItems[10]);
    				spriteBatch.end(); 
        		}
        	}
        }
        // Resets the colour after the glow loop, since the last glow left its own alpha set.
        gl.glColor4f(1, 1, 1, 1);
        for(int a =0;a<Board.boardWidth;a++){
        	for(int b =0;b<Board.boardHeight;b++){
        		// swapAxis 2 puts a dropIcon 66 × buttonScale above the cell origin, at 90% width
        		// and 70% height.
        		if(board.cells[a][b].swapAxis==2){
        			spriteBatch.draw(board.cells[a][b].originX,board.cells[a][b].originY+66*buttonScale,buttonScale*0.9f, buttonScale*0.7f,  Assets2.dropIcon);
        		}
        	}
        }
        for(int a =0;a<Board.boardWidth;a++){
        	for(int b =0;b<Board.boardHeight;b++){
        		// vanishingTile is a tileImages index, with -1 meaning none. The sprite shrinks
        		// with vanishScale at 96% of the cell size.
        		int c = board.cells[a][b].vanishingTile;
	        	if(c>-1){
	        		spriteBatch.draw(board.cells[a][b].originX,board.cells[a][b].originY,board.cells[a][b].vanishScale*buttonScale*0.96f, board.cells[a][b].vanishScale*buttonScale*0.96f, Assets2.tileImages[c]);
	        	}
        	}
        }
        float px;
        float py;
        for(int a =0;a<Board.boardWidth;a++){
        	for(int b =0;b<Board.boardHeight;b++){
        		// Obstacles 31 and 33 get an extra highlight sprite under the pieces. Here
        		// rotation is subtracted from y and so acts as a vertical offset, and the height
        		// is 2% more than the width.
        		int s = board.cells[a][b].obstacle;
        		if(s==31){
            		px = board.cells[a][b].posX;
            		py = board.cells[a][b].posY;
            		size = board.cells[a][b].glowAmount;
            		float rot = board.cells[a][b].rotation;
            		spriteBatch.draw(px,py-rot,buttonScale*size, buttonScale*size*1.02f,  Assets2.highlightRight);
            	}
        		if(s==33){
            		px = board.cells[a][b].posX;
            		py = board.cells[a][b].posY;
            		size = board.cells[a][b].glowAmount;
            		float rot = board.cells[a][b].rotation;
            		spriteBatch.draw(px,py-rot,buttonScale*size, buttonScale*size*1.02f, Assets2.highlightCenter);
            	}
        		// cover is a tileImages index drawn at full cell size, above the highlights and
        		// below the pieces.
        		int z = board.cells[a][b].cover;
        		if(z>-1){
        			spriteBatch.draw(board.cells[a][b].originX,board.cells[a][b].originY, buttonScale, buttonScale, Assets2.tileImages[z]);                    	
                }
        	}
        }
        
        float rx;
        // keeps its last value while the board is not idle
        float lastSize = 1;
        for(int a =0;a<Board.boardWidth;a++){
			for(int b =0;b<Board.boardHeight;b++){
				// lastIndex is the piece's tile image, with -1 meaning an empty cell. Pieces are
				// drawn at posX/posY, which change while they move, and scaled by zoom at 96% of
				// buttonScale.
				int m = board.cells[a][b].lastIndex;
				if(m>-1){
					px = board.cells[a][b].posX;
                	py = board.cells[a][b].posY;
                	float mx = board.cells[a][b].zoom;
                	// While a tool is active, the cell at pressCol/pressRow gets a marker drawn
                	// under its piece.
                	if(board.toolMode>-1&&board.pressCol==a&&board.pressRow==b){
                		spriteBatch.draw(px, py, buttonScale*0.96f, buttonScale*0.96f, Assets2.boardItems[11]);
                	}
                	// Once idleTimer passes 3.7 s, cells that isQueued reports are drawn at
                	// pulseScale and all others at 1, so only the queued pieces pulse.
                	if(board.idleTimer>3.7f){
                		if(board.isQueued(a,b)){
                			lastSize = board.pulseScale;
                		}
                		else{
                			lastSize = 1;
                		}
                	}
                	spriteBatch.draw(px, py, mx*buttonScale*0.96f*lastSize, mx*buttonScale*0.96f*lastSize, Assets2.tileImages[m]);
				} 
				// Cells of type 9 get highlightLeft at their fixed origin, drawn over the piece.
				if(board.cells[a][b].cellType ==9){
					px = board.cells[a][b].originX;
                	py = board.cells[a][b].originY;
                	spriteBatch.draw(px, py, buttonScale*0.96f, buttonScale*0.96f, Assets2.highlightLeft);
				}
				// Any obstacle index draws its tileImages sprite over the piece, with the same
				// size and y offset rules as the highlight pass.
				int s = board.cells[a][b].obstacle;
				if(s>-1){
					px = board.cells[a][b].originX;
            		py = board.cells[a][b].originY;
            		size = board.cells[a][b].glowAmount;
            		float rot = board.cells[a][b].rotation;
            		spriteBatch.draw(px,py-rot,buttonScale*size, buttonScale*size*1.02f,  Assets2.tileImages[s]);
            	}
			}
		}
        // Expanding pieces get comboIcons[1] spinning at 180 degrees per second of spinAngle,
        // sized by pulse alone without buttonScale.
        for(int a =0;a<Board.boardWidth;a++){
        	for(int b =0;b<Board.boardHeight;b++){
        		int m = board.cells[a][b].lastIndex;
        		if(m>-1){        			
        			if(board.cells[a][b].expanding){
        				px = board.cells[a][b].posX;
        				py = board.cells[a][b].posY;
        				float s = board.cells[a][b].pulse;
        				spriteBatch.drawRotatedSprite(px,py,s,s, spinAngle*180, Assets2.comboIcons[1]);        				
        			}
        		}
        	}
        }
        for(int a =0;a<Board.boardWidth;a++){
        	for(int b =0;b<Board.boardHeight;b++){
        		// Running cells draw line effects from columnTiles. Modes below 3 draw two sprites
        		// at posXs/posYs[0..1] angled by timeList[0]. Modes 4 and 5 draw four, scaled by
        		// scale, with the first two angled by timeList[0] and the last two by timeList[1].
        		// Mode 3 and modes above 5 draw nothing here.
        		if(board.cells[a][b].running){
        			int mode = board.cells[a][b].mode;
        			int im;
        			if(mode<3){
	        			for(int e =0;e<2;e++){
	        				px = board.cells[a][b].posXs[e];
	        				py = board.cells[a][b].posYs[e];
	        				im = board.cells[a][b].idList[0];
	        				size = board.cells[a][b].timeList[0];
	        				spriteBatch.drawRotatedSprite(px, py, buttonScale, buttonScale,size, Assets2.columnTiles[im]);
	        			}
        			}
        			else if(mode ==4||mode ==5){
        				for(int e =0;e<4;e++){
        					px = board.cells[a][b].posXs[e];
            				py = board.cells[a][b].posYs[e];
            				im = board.cells[a][b].idList[0];
            				rx = board.cells[a][b].scale;
            				size = board.cells[a][b].timeList[(e<2?0:1)];
            				spriteBatch.drawRotatedSprite(px, py, rx*buttonScale, rx*buttonScale,size, Assets2.columnTiles[im]);
        				}
        			}
        		}
        	}
        }
        for(int a =0;a<Board.boardWidth;a++){
        	for(int b =0;b<Board.boardHeight;b++){
        		// Each playing cell draws its first activeCount particles, rotated by angle ×
        		// spinRate.
        		if(board.cells[a][b].playing){
        			int particleCount = board.cells[a][b].activeCount;
        			for(int e =0;e<particleCount;e++){
        				px = board.cells[a][b].particles[e].x;
        				py = board.cells[a][b].particles[e].y;
        				float s = board.cells[a][b].particles[e].size;
        				float rot = board.cells[a][b].particles[e].angle*board.cells[a][b].particles[e].spinRate;
        				spriteBatch.drawRotatedSprite(px, py, s, s, rot, Assets2.comboIcons[2]);
        			}
        		}
        	}
        }
        // A flyer with state above 0 is in flight. Kind 1 draws bonusIcons[3] at both points, the
        // second turned 90 degrees. Any other kind draws bonusIcons[kind] once, so kind must be a
        // valid index there.
        if(board.boosterFlyer.state>0){
			if(board.boosterFlyer.kind==1){
				for(int a=0;a<2;a++){
					px = board.boosterFlyer.xs[a];
					py = board.boosterFlyer.ys[a];
					spriteBatch.drawRotatedSprite(px, py,buttonScale,buttonScale, (a==0?0:90), Assets2.bonusIcons[3]);
				}
			}	
			else{
				px =board.boosterFlyer.x;
				py =board.boosterFlyer.y;
				spriteBatch.draw(px, py,buttonScale,buttonScale, Assets2.bonusIcons[board.boosterFlyer.kind]);
				
			}	
		}
        // Flushes before the boss icons, which again need one batch per sprite for their own
        // alpha.
        spriteBatch.end();
        for(int a =0;a<Board.boardWidth;a++){
        	for(int b =0;b<Board.boardHeight;b++){
        		// visible draws bossIcons[0] sized by scaleAmount × targetScale, and fading draws
        		// bossIcons[2] sized by scaleAmount alone. Both fade with life, and a cell can
        		// show both in the same frame.
        		if(board.cells[a][b].visible){
        			float px1 = board.cells[a][b].originX;
    				float py1 = board.cells[a][b].originY;
    				float s = board.cells[a][b].scaleAmount*board.cells[a][b].targetScale;
    				float l = board.cells[a][b].life;
    				gl.glColor4f(l,l,l,l);
    				spriteBatch.draw(px1, py1,s,s, Assets2.bossIcons[0]);
    				spriteBatch.end(); 
        		}
        		if(board.cells[a][b].fading){
        			float px1 = board.cells[a][b].originX;
    				float py1 = board.cells[a][b].originY;
    				float s = board.cells[a][b].scaleAmount;
    				float l = board.cells[a][b].life;
    				gl.glColor4f(l,l,l,l);
    				spriteBatch.draw(px1, py1,s,s, Assets2.bossIcons[2]);
    				spriteBatch.end(); 
        		}
			}
		}
        spriteBatch.end(); 
        
        // The sparks use a separate texture. All sparks in one cell share that cell's energy tint,
        // and sparks with tag -1 are skipped.
        spriteBatch.begin(Assets2.particleTexture);
        for(int a =0;a<Board.boardWidth;a++){
			for(int b =0;b<Board.boardHeight;b++){
				if(board.cells[a][b].active){
					int count = board.cells[a][b].group;
					if(count>0){ 
						float en = 	board.cells[a][b].energy; 
						gl.glColor4f(en, en, en, en);				
						for(int e =0;e<count;e++){
							float px1 = board.cells[a][b].sparks[e].x;
	        				float py1 = board.cells[a][b].sparks[e].y;
	        				int slot = board.cells[a][b].sparks[e].frame;
	        				float rot = board.cells[a][b].sparks[e].angle;
	        				if(slot>-1){
	        					spriteBatch.drawRotatedSprite(px1, py1, buttonScale*1.15f, buttonScale*1.15f, rot, Assets2.particleFrames[slot]);
	        				}
						}
						spriteBatch.end(); 
					}
				} 
			}
		}
        // The sparks leave their last energy in the colour, so it is reset before the text.
        gl.glColor4f(1, 1, 1, 1);
        int tool = board.toolMode;
        // Shows the armed tool's name at y 270: toolMode 0 to 2 use the booster1 to booster3
        // strings, and any other value shows nothing.
        if(tool>-1){
        	if(tool==0){
        		boldFont.drawText(0, 270f, hostContext.getResources().getString(com.jaltebex.sweetcookiesaga.R.string.booster1), 0, 23);
        	}
        	else if(tool==1){
        		boldFont.drawText(0, 270f,  hostContext.getResources().getString(com.jaltebex.sweetcookiesaga.R.string.booster2), 0, 23);
        	}
        	else if(tool==2){
        		boldFont.drawText(0, 270f* 1, hostContext.getResources().getString(com.jaltebex.sweetcookiesaga.R.string.booster3), 0, 23);
        	}
        } 
        // The HUD sits over the board but under the card overlay, the bonus banner and the panels.
        drawBoardHud();
		// When board.particles.moving is false, a grey overlay tinted 0.77 is drawn over
		// everything drawn so far.
		if(!board.particles.moving){
			spriteBatch.begin(Assets2.boardTexture);
			gameContext.getGl().glColor4f(0.77f, 0.77f, 0.77f, 0.77f);
			spriteBatch.draw(0, 0, boardScale*66f, 82f, Assets2.closeIcon);
			spriteBatch.end();
			gameContext.getGl().glColor4f(1, 1, 1, 1);
			spriteBatch.end(); 
		}
		// The bonus banner shows statusTexts[bonusType] only for types 0 to 5. flashTimer fades
		// it, flashAlpha scales it, and flashOffset places it relative to Board.boardOffsetY; type
		// 5 is drawn at 90% size.
		if(board.flashActive){
        	int bonusId = board.bonusType;
        	if(bonusId>=0&&bonusId<=5){
        	spriteBatch.begin(Assets2.statusTextTexture);
        	float s = board.flashTimer;
    		float px1 = board.flashAlpha;
        	float py1 = board.flashOffset;
        	gl.glColor4f(s, s, s, s);
    		spriteBatch.draw(0, py1+Board.boardOffsetY, ((board.bonusType>=5)?0.9f:1)*buttonScale*px1, buttonScale*((board.bonusType>=5)?0.9f:1)*px1, Assets2.statusTexts[board.bonusType]);
    		spriteBatch.end();
    		gl.glColor4f(1, 1, 1, 1);
        	}
        }
        spriteBatch.begin(Assets2.uiTexture);
        // particles.offset shifts the top bar and all four slot cards by the same amount, so they
        // slide as one piece.
        float ys = board.particles.offset;
		// The negative height draws progressBars[3] flipped vertically.
		spriteBatch.draw(0, (400f -91.5f*uiScale)+ys,boardScale*1.5f, -uiScale, Assets2.progressBars[3]);
		spriteBatch.draw(0, (400f -40f*uiScale)+ys,boardScale*1.5f, 8*uiScale, Assets2.progressBars[1]);
		// Cards are drawn at their HUD widgets' screenX/screenY plus the slide offset, so the
		// drawing lines up with where the hit tests expect them.
		float sx = hud.builder.events[hud.centerSlotCard].screenX;
		float sy = hud.builder.events[hud.centerSlotCard].screenY+ys;
		float scale = panelScale;
		spriteBatch.draw(sx, sy, scale,scale, Assets2.characterPortraits[1]);
		spriteBatch.draw(sx, sy, scale*0.9f,scale*0.9f, Assets2.powerupIcons[4]);
		// The powerupIcons[7] sprite is layered over the center slot card while effectSoundOn is
		// false. The right card does the same with musicOn.
		if(!GameActivity.saveData.effectSoundOn){
			spriteBatch.draw(sx, sy, scale*0.9f,scale*0.9f, Assets2.powerupIcons[7]);
		}
		
		sx = hud.builder.events[hud.leftSlotCard].screenX;
		sy = hud.builder.events[hud.leftSlotCard].screenY+ys;
		spriteBatch.draw(sx, sy, scale,scale, Assets2.characterPortraits[0]);
		spriteBatch.draw(sx, sy, scale*0.9f,scale*0.9f, Assets2.powerupIcons[2]);
		
		sx = hud.builder.events[hud.rightSlotCard].screenX;
		sy = hud.builder.events[hud.rightSlotCard].screenY+ys;
		spriteBatch.draw(sx, sy, scale,scale, Assets2.characterPortraits[1]);
		spriteBatch.draw(sx, sy, scale*0.9f,scale*0.9f, Assets2.powerupIcons[5]);
		if(!GameActivity.saveData.musicOn){
			spriteBatch.draw(sx, sy, scale*0.9f,scale*0.9f, Assets2.powerupIcons[7]);
		}
		sx = hud.builder.events[hud.farRightSlotCard].screenX;
		sy = hud.builder.events[hud.farRightSlotCard].screenY+ys;					
		spriteBatch.draw(sx, sy, scale,scale, Assets2.characterPortraits[1]);
		spriteBatch.draw(sx, sy, scale*0.9f,scale*0.9f, Assets2.powerupIcons[6]);

		spriteBatch.end();
        // Overlays are drawn in this order so later ones cover earlier ones; the goals header is
        // drawn last, over everything.
        if(boosterShopOpen){    
        	drawBoosterShop();
		}	
        if(coinShopOpen){
			drawCoinShop();
		}
        if(quitConfirmOpen){
			drawQuitConfirm();
		}
        if(messageOpen){
			drawMessageDialog();
		}
        if(board.slideActive){
			drawGoalsHeader(board.slideY);
		}
	}

    /**
     * Loading screen drawn on every state-0 frame: one panel sprite and a fixed line of text.
     */
    private void drawTitle() {
        spriteBatch.begin(Assets2.worldTexture);

        spriteBatch.draw(0, 0, 1f, 1f,
                Assets2.bottomPanel);

        spriteBatch.end();

        boldFont.drawText(
                -500, 600, "Examplesoft", 0, 20);
    }
    
    /**
     * Consumes the backdrop's press, drag and release flags in that order, clearing each as it is
     * read so it acts only once. A press selects a cell or presses a HUD button, a drag tries a
     * swap, and a release applies an armed booster or completes a HUD button. Always returns 0.
     */
    private int handleBoardTouch() {
        if (hud.builder.events[
                hud.backdrop].pressed) {

            hud.builder.events[
                    hud.backdrop].
                    pressed = false;

            Board b = board;

            // Taps are routed to the board only when no cell is already selected (pressCol and
            // pressRow both -1); otherwise the press is ignored here and the swipe or release
            // handler deals with it.
            if (b.pressCol == -1
                    && b.pressRow == -1) {

                // tx and ty are already in the centred 800-unit space that onTouch builds.
                float tx = hud.builder.events[
                        hud.backdrop].x;
                float ty = hud.builder.events[
                        hud.backdrop].y;

                // Half the board extent in screen units: each cell spans 71 units scaled by
                // buttonScale. With boardWidth 9 and buttonScale 1, bw is 4.5 * 71 = 319.5, so x must
                // lie within -319.5..319.5.
                float bw =
                        Board.boardWidth / 2f
                                * 71 * buttonScale;
                float bh =
                        Board.boardHeight / 2f
                                * 71 * buttonScale;

                // The board is centred horizontally on x = 0 and vertically on Board.boardOffsetY, so
                // the vertical test is offset by that value.
                if (tx <= bw && tx >= -bw
                        && ty < Board.boardOffsetY + bh
                        && ty > Board.boardOffsetY - bh) {

                    // Converts the touch to a column by dividing by the cell span and shifting so
                    // the left edge maps to 0. With boardWidth 9, buttonScale 1 and tx = -319.5, c =
                    // -4.5 + 4.5 = 0.
                    int c = (int) (tx
                            / 71 / buttonScale
                            + Board.boardWidth * 0.5f);
                    int r = (int) ((ty
                            - Board.boardOffsetY)
                            / 71 / buttonScale
                            + Board.boardHeight
                            * 0.5f);

                    // The clamps cover the board edges. A touch exactly on the right edge gives c
                    // = boardWidth, which is pulled back to the last column.
                    if (c < 0) c = 0;
                    if (c > Board.boardWidth - 1)
                        c = Board.boardWidth - 1;
                    if (r < 0) r = 0;
                    if (r > Board.boardHeight - 1)
                        r = Board.boardHeight - 1;

                    // Mode 0 hands the press on the chosen cell to the board.
                    b.onTouch(c, r, 0);
                } else {
                    // Presses outside the board go to the HUD buttons as a press (true); the
                    // matching release is tested again with false.
                    hitTestHudButtons(tx, ty, true);
                }
            }
        }

        // A drag repeats the mapping with the current drag point and asks the board, in mode 1,
        // about that cell. The swap continues only on a result of 1 while a cell is selected.
        if (hud.builder.events[
                hud.backdrop].dragged) {

            hud.builder.events[
                    hud.backdrop].
                    dragged = false;

            float tx = hud.builder.events[
                    hud.backdrop].dragX;
            float ty = hud.builder.events[
                    hud.backdrop].dragY;

            float bw2 =
                    Board.boardWidth / 2f * 71
                            * buttonScale;
            float bh2 =
                    Board.boardHeight / 2f * 71
                            * buttonScale;

            if (tx <= bw2 && tx >= -bw2
                    && ty < Board.boardOffsetY + bh2
                    && ty > Board.boardOffsetY - bh2) {

                int sc = (int) (tx
                        / 71 / buttonScale
                        + Board.boardWidth * 0.5f);
                int sr = (int) ((ty
                        - Board.boardOffsetY)
                        / 71 / buttonScale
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

                if (b.pressCol > -1
                        && b.pressRow > -1
                        && dir == 1) {

                    b.resetPulse();

                    // The local names are crossed relative to the fields (cr holds pressCol, cc
                    // pressRow), but the same four values reach every call in the same order, so
                    // the calls agree.
                    int cr = b.pressCol;
                    int cc = b.pressRow;
                    int tr = b.swapCol;
                    int tc = b.swapRow;

                    if (cr > -1 && cc > -1
                            && tr > -1 && tc > -1) {

                        // The cells are swapped first and then tested. If neither the swapped pair
                        // nor any line on the board matches, startSwap swaps the pair back.
                        b.swapTiles(
                                cr, cc, tr, tc);

                        // combineAt tests the swapped pair. When it fails, findAllMatches(false)
                        // checks the whole board. Either success records the pending pair and uses
                        // a move.
                        if (b.combineAt(
                                cr, cc, tr, tc)) {

                            b.setPendingPair(
                                    cr, cc, tr, tc);
                            b.useMove();
                            // levelOver is set only after a swap that produced a match; the
                            // swap-back branch leaves it unchanged.
                            b.levelOver = true;
                        } else {
                            if (b.findAllMatches(false)) {
                                b.setPendingPair(
                                        cr, cc,
                                        tr, tc);
                                b.useMove();
                                b.levelOver = true;
                            } else {
                                b.startSwap(
                                        cr, cc,
                                        tr, tc);
                            }
                        }

                        // The selection is cleared after any swap attempt, so one drag makes at
                        // most one swap until a new press selects again.
                        b.pressCol = -1;
                        b.pressRow = -1;
                        b.swapCol = -1;
                        b.swapRow = -1;
                    }
                }
            } else {
                // Dragging off the board cancels the selection.
                Board b = board;
                b.pressCol = -1;
                b.pressRow = -1;
                b.swapCol = -1;
                b.swapRow = -1;
            }
        }

        // A release ends the gesture, using the position of the original press.
        if (hud.builder.events[
                hud.backdrop].released) {

            hud.builder.events[
                    hud.backdrop].
                    released = false;

            float tx = hud.builder.events[
                    hud.backdrop].x;
            float ty = hud.builder.events[
                    hud.backdrop].y;

            Board b = board;

            if (b.pressCol > -1
                    && b.pressRow > -1) {

                // An armed tool is applied to the selected cell. Only when board.useBooster
                // accepts it is the booster recorded as used in the save and the tool disarmed; a
                // refused use keeps the tool armed.
                if (b.toolMode > -1) {
                    if (b.useBooster(
                            b.pressCol, b.pressRow)) {

                        useBooster(b.toolMode);
                        b.toolMode = -1;
                    }
                }
            } else {
                // A release with no cell selected goes to the HUD buttons. When none of them acts,
                // the armed tool is dropped, so tapping empty space cancels a booster.
                if (hitTestHudButtons(tx, ty, false)
                        < 0)
                    b.toolMode = -1;
            }

            // Every release clears the selection, whatever happened above.
            b.pressCol = -1;
            b.pressRow = -1;
            b.swapCol = -1;
            b.swapRow = -1;
        }

        return 0;
    }

    /**
     * Clears the pressed mark on all 15 level slots, so a release after a scroll cannot open a
     * level.
     */
    public void resetButtons() {
        for (int i = 0; i < 15; i++)
            levelSelector.topSlots[i].stopped = false;
    }

    /**
     * Opens the map on the world and slot of the first level without stars by setting matchCount
     * and the scroll position.
     */
    public void scrollToCurrentLevel() {
        int idx = getStageIndex();
        // With 15 levels per page, index 37 gives levelSlot 2 and world 7.
        int levelSlot = idx / 15;
        int world = idx % 15;

        // A negative index would give a negative levelSlot and world, so it falls back to the first slot
        // of the first page.
        if (idx < 0) { levelSlot = 0; world = 0; }

        LevelLayout l = levelSelector;
        l.matchCount     = world;
        l.scrollY = l.minY;
        l.scrollY += l.topSlots[levelSlot].y;
        // elapsed takes the same value as scrollY, so drawStageMap and a later drag or fling all
        // start from the new position.
        l.scrollY = l.elapsed =
                l.scrollY;
    }

    /**
     * Switches the screen state and prepares it: music, HUD widget set and, for the map, the
     * scroll position. hud.builder.clear drops every listening widget first, so an overlay open
     * before the switch stops getting input.
     */
    public void setState(int state) {
        previousState = screenState;
        screenState = state;
        // Restarts the clock used by the loading gate, the spinning sprites and the update-icon
        // blink.
        spinAngle = 0f;

        switch (state) {
            case 1:
                // Coming from the title, the map music starts without fading the other tracks;
                // from any other state those tracks fade out.
                if (previousState == 0)
                    playMusic(true, false);
                else
                    playMusic(true, true);
                scrollToCurrentLevel();
                hud.builder.clear();
                hud.builder.add(hud.backdrop);
                break;

            // The board listens to its six buttons and then to the backdrop.
            case 2:
                playMusic(true, true);
                
                hud.builder.clear();
                hud.builder.add(hud.pauseButton);
                hud.builder.add(hud.soundButton);
                hud.builder.add(hud.startButton);
                hud.builder.add(hud.shopButton);
                hud.builder.add(hud.rankButton);
                hud.builder.add(hud.settingsButton);
                hud.builder.add(hud.backdrop);
                break;

            // The result dialog listens only to the three widgets that updateResultInput and
            // updateQuitConfirm read.
            case 3:
                playMusic(true, true);
                hud.builder.clear();
                hud.builder.add(hud.muteButton);
                hud.builder.add(hud.statusPanel);
                hud.builder.add(hud.infoPanel);
                break;
        }
    }
    
    /**
     * Its callers reach it only for levels that are positive multiples of three, so level 9 asks
     * for a review and every other such level for an interstitial.
     */
    public void requestAdOrReview() {
        if (levelSelector.level == 9)
            reviewRequested = true;
        else
            interstitialRequested = true;
    }
    
    /**
     * Plays the current state's track. The map uses track 0, the board alternates tracks 1 and 2
     * by level parity (level 4 gives 1, level 5 gives 2), and the result screen uses type 1. With
     * fade, every other track fades out through fadeOutMusic, keeping the one about to play. State
     * 0 plays nothing.
     */
    public void playMusic(boolean stop, boolean fade) {
        if (screenState == 1) {
            if (fade) fadeOutMusic(0);
            Assets2.playMusic(0, 0, stop);
        }
        else if (screenState == 2) {
            if (fade) fadeOutMusic(1 + (levelSelector.level % 2));
            Assets2.playMusic(0, 1 + (levelSelector.level % 2), stop);
        }
        else if (screenState == 3)
            Assets2.playMusic(1, 0, stop);
    }
    
    /**
     * Records the booster as used in the save and, when Firebase Analytics is available, logs it
     * with the 1-based stage number and retry count. It then asks for a cloud save and saves
     * locally.
     */
    public void useBooster(int index) {
        GameActivity.saveData.useBooster(index);

        if (GameActivity.mFirebaseAnalytics != null) {
            Bundle b = new Bundle();
            b.putInt("Stage_Number", levelSelector.level + 1);
            b.putInt("Retry_Count",GameActivity.saveData.getRetryCount());
            b.putInt("Booster_Number", index);
            GameActivity.mFirebaseAnalytics.logEvent("Spent_Booster", b);
        }
        
        cloudSaveRequested = true;
        saveAndSync();
    }

    /**
     * Derives every layout scale from the GL surface size (cw, ch) and the given width and height.
     * For a 1080 by 1920 surface: virtualWidth 450, boardScale 0.703 and buttonScale 0.704.
     * Neither cap applies, so buttonScale becomes 0.669 and boardOffsetY about −33.0.
     */
    public void resize(float w, float h) {
        float cw = gameContext.getWidth();
        float ch = gameContext.getHeight();

        // The drawing space is always 800 units tall, and its width follows the surface aspect
        // ratio.
        virtualWidth = 800f * cw / ch;
        
        // Ratio of the surface aspect to the w/h aspect, normalised by 0.59998. uiScale never
        // drops below 1 and keeps the magnitude when the ratio is negative.
        float ar = cw / w / (ch / h) / 0.59998f;
        // When w/h equals cw/ch, the ratio is 1/0.59998, so uiScale comes out at about 1.667.
        uiScale = Math.abs(ar) >= 1f ? Math.abs(ar) : 1f;

        boardScale = virtualWidth / 640.0f;
        buttonScale = virtualWidth / 639.0f;
        panelScale = buttonScale;
        // buttonScale is capped once the board would span more than 457 units. It is shrunk by 5%
        // only when panelScale stays under its own 527-unit cap.
        if (buttonScale * 639.0f > 457.0f) {
            // 0.71518 × 639 is about 457, so the capped board spans exactly the limit tested
            // above; likewise 0.82472616 × 639 is about 527.
            buttonScale = 0.71518f;
        }
        if (panelScale * 639.0f > 527.0f)
            panelScale = 0.82472616f;
        else
            buttonScale *= 0.95f;

        // Vertical centre of the board, derived from buttonScale. The touch mapping depends on it,
        // so resize must run before board input is handled.
        Board.boardOffsetY = 221.65f * buttonScale + -400.0f + 5.0f
                + buttonScale * 639.0f / 2;
    }

    /**
     * Starts the slide-in of a dialog. Mode 0 (win) starts from y 800; modes 1 (fail) and 2 (quit
     * confirm) start from y −800; any other value keeps the old position. Only mode 0 resets the
     * star animation, and zeroing settleTime makes the star delays count from the moment the
     * dialog settles.
     */
    public void setTransition(int direction) {
        dialogMode = direction;
        if (direction == 0) {
            dialogY = 800f;
            dialogX = 0f;
        } else if (direction == 1
                || direction == 2) {
            dialogY = -800f;
            dialogX = 0f;
        }
        if (direction == 0) {
            for (int i = 0; i < 3; i++) {
                starScales[i] = 0.7f;
                starAlphas[i] = 0f;
                starPopped[i] = false;
            }
        }
        settleTime = 0f;
        transitionActive = true;
    }
    
    /**
     * Writes the save and then refreshes worldStars from it, so the map shows the saved masks.
     */
    public void saveAndSync() {
        GameActivity.saveData.save();

        copyProgress();
    }

    /**
     * Starts a fade of every track except the one given; fadeMusic, called each frame from render,
     * does the work. A new call restarts the fade at 0.1.
     */
    public void fadeOutMusic(int except) {
        keptTrack = except;
        fadeVolume = 0.1f;
        fadingMusic = true;
    }    
    
    /**
     * Copies each world's packed star counter from the save into worldStars. It creates missing
     * Counters on both sides, so later reads of either array never meet null.
     */
    public void copyProgress() {
        for (int i = 0; i < 4; ++i) {
            if (GameActivity.saveData.stageUnlocks[i]
                    == null) {
                GameActivity.saveData.stageUnlocks[i]
                        = new Counter();
            }
            if (worldStars[i] == null) {
                worldStars[i] = new Counter();
            }
            worldStars[i].count =
                    GameActivity.saveData.stageUnlocks[i]
                            .count;
        }
    }
    
    /**
     * Opening slides the message in from −100 with overlayFour as the only widget; closing leaves
     * only the backdrop. Because each toggle clears the builder, a caller that opens another
     * overlay must call that toggle after this one.
     */
    public void toggleMessage() {
        messageOpen = !messageOpen;
        hud.builder.clear();
        
        if (messageOpen) {
            panelOffset = -100f;
            hud.builder.add(hud.overlayFour);
        }
        else
            hud.builder.add(hud.backdrop);
    }

    /**
     * Eases the dialog by 15 × dt of the remaining distance each frame. At 0.019 s that is 28.5%,
     * so a start at 800 is within one unit after 20 frames. In win mode the stars are timed from
     * that point, and their bursts age on every frame.
     */
    public void updateTransition(float dt) {
        if (transitionActive) {
            dialogY += (0f - dialogY) * dt * 15;
            dialogX += (0f - dialogX) * dt * 15;

            if (dialogMode == 0) {
                if (Math.abs(dialogY) < 1
                        && Math.abs(dialogX) < 1) {
                    settleTime += dt;
                    updateStars(dt,
                            settleTime, 0);
                }
                if (dialogMode == 0) {
                    for (int i = 0; i < 3; i++)
                        starBursts[i].updateTimer(dt);
                }
            }
        }
    }
    
    /**
     * Opens the booster shop from −800 with overlayThree as the only widget, or closes it back to
     * the backdrop.
     */
    public void toggleBoosterShop() {
        boosterShopOpen = !boosterShopOpen;
        hud.builder.clear();
        
        if (boosterShopOpen) {
            panelOffset = -800f;
            hud.builder.add(hud.overlayThree);
        }
        else {
            // Closing this overlay resets selectedIndex to 0 in the booster shop.
            boosterShop.selectedIndex = 0;
            hud.builder.add(hud.backdrop);
        }
    }
    
    /**
     * Same pattern for the coin shop with overlayTwo; it is opened from the map, the board and the
     * message dialog.
     */
    public void toggleCoinShop() {
        coinShopOpen = !coinShopOpen;
        hud.builder.clear();
        
        if (coinShopOpen) {
            panelOffset = -800f;
            hud.builder.add(hud.overlayTwo);
        }
        else
            hud.builder.add(hud.backdrop);
    }
    
    /**
     * moving true means the cards are hidden and the backdrop listens. False shows the four cards,
     * and drawBoard greys the board behind them.
     */
    public void toggleSlotCards() {
        board.particles.moving = !board.particles.moving;
        hud.builder.clear();
        
        if (board.particles.moving) {
            hud.builder.add(hud.backdrop);
        }
        else {
            hud.builder.add(hud.leftSlotCard);
            hud.builder.add(hud.rightSlotCard);
            hud.builder.add(hud.centerSlotCard);
            hud.builder.add(hud.farRightSlotCard);
        }
    }
    
    /**
     * Unlike the other toggles, closing removes the four widgets one by one instead of clearing
     * them all. It also reloads the promo list, so the next opening may show another app.
     */
    public void toggleExitDialog() {
        exitDialogOpen = !exitDialogOpen;
        
        if (exitDialogOpen) {
            panelOffset = -800f;
            hud.builder.clear();
            hud.builder.add(hud.scorePanel);
            hud.builder.add(hud.closeButton);
            hud.builder.add(hud.helpButton);
            hud.builder.add(hud.muteButton);
        }
        else {
            loadAppList();
            hud.builder.remove(hud.scorePanel);
            hud.builder.remove(hud.closeButton);
            hud.builder.remove(hud.helpButton);
            hud.builder.remove(hud.muteButton);
            hud.builder.add(hud.backdrop);
        }
    }
    
    /**
     * Lowers fadeVolume by 0.25 per second; from 0.1 that takes 0.4 s, about 22 frames at the
     * capped step. On the frame it reaches 0, fadingMusic is already false, so the loop stops the
     * faded tracks instead of setting their volume. Null tracks are skipped.
     */
    public void fadeMusic(float dt) {
        if (fadingMusic) {
            fadeVolume -= dt * 0.25f;

            if (fadeVolume <= 0f) {
                fadeVolume = 0f;
                fadingMusic   = false;
            }
            
            for (int i = 0; i < 3; i++) {
                if (fadingMusic) {
                    if (i == keptTrack)
                        continue;
                    if (Assets2.musicTracks[i]
                            != null)
                        Assets2.musicTracks[i]
                                .setVolume(fadeVolume);
                } else {
                    if (i == keptTrack)
                        continue;
                    if (Assets2.musicTracks[i]
                            != null)
                        Assets2.musicTracks[
                                i].stop();
                }
            }
        }
    }
    
    /**
     * Options slide in from +800, the opposite side from the shops.
     */
    public void   toggleOptions() {
        optionsOpen = !optionsOpen;

        if (optionsOpen) {
            panelOffset = 800f;
            hud.builder.clear();
            hud.builder.add(hud.overlayOne);
        }
        else {
            hud.builder.clear();
            hud.builder.add(hud.backdrop);
        }
    }
    
    /**
     * Star i starts 0.4 × (i + 1) s after settling: 0.4, 0.8 and 1.2 s. It grows from 0.7 at 1.5
     * per second while still invisible at alpha 0 until it passes 1.2, about a third of a second.
     * Then it plays the sound once, fires its burst, turns opaque and shrinks back to 1, where it
     * stays.
     */
    public void updateStars(float dt, float totalTime, float startTime) {
        float elapsed = totalTime - startTime;
 
        // Animate popping in one by one
        for (int i = 0; i < 3; i++) {
            // Only as many stars are shown as countReached reported (earnedStars, at least 1).
            if (i >= earnedStars) continue;

            float delay = (i + 1) * 0.4f;
            if (elapsed > delay) {
                if(!starPopped[i]) {
                    if (starScales[i] <= 1.2f)
                        starScales[i] += dt * 1.5f;
                    else {
                        if (GameActivity.saveData.effectSoundOn)
                            Assets2.starSound.play(0.5f);
                        // The stars are 180 units apart around the centre, with the middle one
                        // slightly lower (-225.2 against -200.2), all scaled by panelScale.
                        starBursts[i].burst(
                                dialogX + (i * 180 - 180) * panelScale,
                                dialogY + (i%2 == 0? -200.2f: -225.2f) * panelScale);
                         starAlphas[i] = 1f;
                         starPopped[i] = true;
                     }
                }
                else {
                    if (starScales[i] <= 1f)
                        starScales[i] = 1f;
                    else
                        starScales[i] -= dt * 1.5f;
                }
            }
        }
    }
    
    /**
     * Opening clears updateAvailable and listens only to the banner and the back button. So a
     * close that follows an open takes the options branch below, unless updateAvailable is set
     * again while the panel is open.
     */
    public void toggleUpdatePanel() {
        updatePanelOpen = !updatePanelOpen;
        hud.builder.clear();
        
        if (updatePanelOpen) {
            updateAvailable = false;
            hud.builder.add(hud.titleBanner);
            hud.builder.add(hud.backButton);
        }
        else {
            // Closing with updateAvailable false opens the options instead of returning to the backdrop.
            if (!updateAvailable) toggleOptions();
            else hud.builder.add(hud.backdrop);
        }
    }
    
    /**
     * Ends a stage, with status 0 for a clear and 1 for a failure. Both raise the score,
     * achievement and cloud-save requests, slide in the matching dialog and enter state 3. Only a
     * clear stores stars, through saveLevelState.
     */
    public void onStageEnd(int status) {
        if (status == 0) {
            if (GameActivity.saveData.effectSoundOn)
                Assets2.winSound.play(0.35f);
            // The star count is clamped to at least 1, so a clear always stores and shows one
            // star.
            earnedStars = board.starCount();
            if (earnedStars < 1)
                earnedStars = 1;

            if (GameActivity.mFirebaseAnalytics != null) {
                Bundle b = new Bundle();
                b.putInt("Stage_Number", levelSelector.level + 1);
                b.putInt("Retry_Count",GameActivity.saveData.getRetryCount());
                GameActivity.mFirebaseAnalytics.logEvent("Stage_Clear", b);
            }

            // The retry count is updated only when the level just played is the first one without
            // stars. Example: getStageIndex 46 gives 46 / 15 = 3 and 46 % 15 = 1, so selected is 1
            // × 15 + 3 = 18. When every level has stars, idx is −1, selected is −15 and nothing
            // changes.
            int idx     = getStageIndex();
            int levelSlot    = idx / 15;
            int world    = idx % 15;
            // getStageIndex gives level * 15 + world, so world * 15 + levelSlot is the level's index.
            int selected = world * 15 + levelSlot;

            if (levelSelector.level == selected)
                GameActivity.saveData.updateRetry(false);

            // Stars are stored after the retry update and before setState(3).
            saveLevelState();
        } else if (status == 1) {
            if (GameActivity.saveData.effectSoundOn)
                Assets2.loseSound.play(0.35f);

            int idx     = getStageIndex();
            int levelSlot    = idx / 15;
            int world    = idx % 15;
            int selected = world * 15 + levelSlot;

            if (levelSelector.level == selected)
                GameActivity.saveData.updateRetry(true);
        }

        submitScoreRequested       = true;
        unlockAchievementsRequested = true;
        
        cloudSaveRequested         = true;
        setTransition(status);
        setState(3);
    }
    
    /**
     * Opening disarms any tool, hides the slot cards and slides in dialog mode 2 from −800;
     * drawBoard draws the dialog while quitConfirmOpen is set.
     */
    public void toggleQuitConfirm() {
        quitConfirmOpen = !quitConfirmOpen;
        hud.builder.clear();
        
        if (quitConfirmOpen) {
            board.toolMode = -1;

            if (!board.particles.moving)
                board.particles.moving = true;

            hud.builder.add(hud.muteButton);
            hud.builder.add(hud.infoPanel);
            hud.builder.add(hud.statusPanel);
            setTransition(2);
        }
        else
            hud.builder.add(hud.backdrop);
    }

    /**
     * Forwards a press and a release on overlayFour to handleMessageTouch, clearing each flag
     * before the call.
     */
    public void updateMessageDialog() {
        // Uses deltaTime as the frame time in the same ease used by updateTransition.
        panelOffset += (0f - panelOffset) * deltaTime * 15;

        if (hud.builder.events[
                hud.overlayFour].pressed) {

            hud.builder.events[
                    hud.overlayFour].
                    pressed = false;

            handleMessageTouch(
                    hud.builder.events[
                            hud.overlayFour].x,
                    hud.builder.events[
                            hud.overlayFour].y,
                    true);
        }
        if (hud.builder.events[
                hud.overlayFour].released) {

            hud.builder.events[
                    hud.overlayFour].
                    released = false;

            handleMessageTouch(
                    hud.builder.events[
                            hud.overlayFour].x,
                    hud.builder.events[
                            hud.overlayFour].y,
                    false);
        }
    }
    
    /**
     * Slides the booster shop in, passes a press and a release on overlayThree to
     * hitTestBoosterShop, and closes the shop when muteButton is clicked.
     */
    public void updateBoosterShop() {
        for (int i = 0; i < 5; i++)
            coinShopButtons.bursts[i].updateScale(deltaTime);

        panelOffset += (0f - panelOffset)
                * deltaTime * 15;

        if (hud.builder.events[
                hud.overlayThree].pressed) {

            hud.builder.events[
                    hud.overlayThree].
                    pressed = false;

            hitTestBoosterShop(
                    hud.builder.events[
                            hud.overlayThree].x,
                    hud.builder.events[
                            hud.overlayThree].y,
                    true);
        }

        if (hud.builder.events[
                hud.overlayThree].released) {

            hud.builder.events[
                    hud.overlayThree].
                    released = false;

            hitTestBoosterShop(
                    hud.builder.events[
                            hud.overlayThree].x,
                    hud.builder.events[
                            hud.overlayThree].y,
                    false);
        }

        // A click on muteButton closes this overlay through toggleBoosterShop.
        if (hud.builder.isClicked(
                hud.muteButton))
            toggleBoosterShop();
    }
    
    /**
     * Same flow for the coin shop through overlayTwo and handleCoinShopTouch; its own button 0
     * closes it.
     */
    public void updateCoinShop() {
        for (int i = 0; i < 5; i++)
            coinShopButtons.bursts[i].updateScale(deltaTime);
        panelOffset += (0f - panelOffset)
                * deltaTime * 15;

        if (hud.builder.events[
                hud.overlayTwo].pressed) {

            hud.builder.events[
                    hud.overlayTwo].
                    pressed = false;
            handleCoinShopTouch(
                    hud.builder.events[
                            hud.overlayTwo].x,
                    hud.builder.events[
                            hud.overlayTwo].y,
                    true);
        }

        if (hud.builder.events[
                hud.overlayTwo].released) {
            
            hud.builder.events[
                    hud.overlayTwo].
                    released = false;
            handleCoinShopTouch(
                    hud.builder.events[
                            hud.overlayTwo].x,
                    hud.builder.events[
                            hud.overlayTwo].y,
                    false);
        }
    }

	/**
	 * Handles at most one exit-dialog action per frame, in this priority: muteButton, scorePanel
	 * (sets finishRequested), closeButton, helpButton (sets promoPageRequested).
	 */
	public void updateExitDialog() {
		// Eases panelOffset toward zero by a fraction of the remaining distance each frame. With
		// deltaTime capped at 0.019 the step is at most 0.285 of the gap, so it never overshoots
		// zero.
		this.panelOffset += (0.0F - this.panelOffset) * this.deltaTime * 15.0F;

		if (hud.builder.isClicked(hud.muteButton)) {
			toggleExitDialog();
		} else if (hud.builder.events[hud.scorePanel].released) {
			hud.builder.events[hud.scorePanel].released = false;
			Board.playClickSound();
			finishRequested = true;
		} else if (hud.builder.events[hud.closeButton].released) {
			hud.builder.events[hud.closeButton].released = false;
			Board.playClickSound();
			toggleExitDialog();
		} else if (hud.builder.events[hud.helpButton].released) {
			hud.builder.events[hud.helpButton].released = false;
			promoPageRequested = true;
			Board.playClickSound();
		}
	}

	/**
	 * Reads the result dialog's buttons. After a win, infoPanel goes to the next level, or back to
	 * the map after the last level. After a fail, it replays the same level. muteButton returns to
	 * the map.
	 */
	public void updateResultInput() {
		if (this.hud.builder.isClicked(this.hud.infoPanel)) {
			if (dialogMode == 0) {
				// advanceLevel has already moved levelSelector.level, so the ad check below sees
				// the next level: clearing level 8 moves to 9, and 9 asks for a review.
				if (this.advanceLevel()) {
					this.selectLevel(this.levelSelector.level);
					this.setState(2);
				} else {
					this.setState(1);
				}
				// Levels that are a positive multiple of three request an ad or review. Level 0 is
				// excluded even though 0 % 3 is 0.
				if ((this.levelSelector.level % 3 == 0) && (this.levelSelector.level > 0)) {
					this.requestAdOrReview();
				}

			} else if (dialogMode == 1) {
				this.selectLevel(this.levelSelector.level);
				this.setState(2);
			}

		} else if (this.hud.builder.isClicked(this.hud.muteButton)) {
			if ((this.levelSelector.level % 3 == 0) && (this.levelSelector.level > 0)) {
				this.requestAdOrReview();
			}
			this.setState(1);
		} else {
			if (dialogMode == 1) {
				// The status panel asks for the +5 MOVE ad while the reward is unused.
				if (!rewardUsed && this.hud.builder.isClicked(this.hud.statusPanel)) {
					rewardedAdRequested = true;
				}
			}
		}
	}

	/**
	 * The board keeps animating behind the dialog while the dialog slides.
	 */
	public void updateResult() {
		updateResultInput();
		board.update(this.deltaTime);
		this.updateTransition(this.deltaTime);
	}

	public void updateOptions() {
		// Assumes optionsButtons holds at least six widgets. A shorter array throws here.
		for (int b = 0; b < 6; b++) {
			this.optionsButtons.bursts[b].updateScale(this.deltaTime);
		}
		this.panelOffset += (0.0F - this.panelOffset) * this.deltaTime * 15.0F;

		if (hud.builder.events[hud.overlayOne].pressed) {
			hud.builder.events[hud.overlayOne].pressed = false;
			handleOptionsTouch(hud.builder.events[hud.overlayOne].x, hud.builder.events[hud.overlayOne].y, true);
		}
		if (hud.builder.events[hud.overlayOne].released) {
			hud.builder.events[hud.overlayOne].released = false;
			handleOptionsTouch(hud.builder.events[hud.overlayOne].x, hud.builder.events[hud.overlayOne].y, false);
		}
	}

	/**
	 * Steps the press-scale animation of the five bottom map buttons.
	 */
	public void updateMapButtons() {
		for (int b = 0; b < 5; b++) {
			levelSelector.bottomSlots[b].updateScale(deltaTime);
		}
	}

	/**
	 * Handles map scrolling and button input first, then each open overlay in turn.
	 */
	public void updateStageMap() {
		this.handleTouchDrag();
		updateMapButtons();
		if (coinShopOpen) updateCoinShop();
		if (exitDialogOpen) updateExitDialog();
		if (optionsOpen) updateOptions();
		if (updatePanelOpen) checkUpdatePanelInput();
	}

	/**
	 * Turns backdrop input into map actions. A press chooses between a bottom button and a level
	 * slot, a drag scrolls, and a release fires the pressed target unless the gesture became a
	 * scroll. While nothing is held, the fling keeps scrolling.
	 */
	public void handleTouchDrag() {
		if (hud.builder.events[hud.backdrop].pressed) {
			hud.builder.events[hud.backdrop].pressed = false;

			float tx = hud.builder.events[hud.backdrop].x;
			float ty = hud.builder.events[hud.backdrop].y;

			this.flingSpeed = 0.0F;
			int selectionState = this.handleMapButtonTouch(tx, ty, true);
			// selectedIndex is 1 when a bottom button was hit and −1 otherwise, and it decides
			// whether this gesture may scroll.
			levelSelector.selectedIndex = selectionState;
			levelSelector.finished = false;
			if (selectionState < 0) {
				// Level slots live in map space; adding elapsed − minY converts the screen y. With
				// minY 0 and elapsed −300, a press at y 100 tests slots at y −200.
				this.handleStageTouch(tx, ty + levelSelector.elapsed - levelSelector.minY, true);
			}
		}

		if (hud.builder.events[hud.backdrop].dragged) {
			hud.builder.events[hud.backdrop].dragged = false;

			float startY = hud.builder.events[hud.backdrop].y;
			float endY = hud.builder.events[hud.backdrop].dragY;

			if (levelSelector.selectedIndex < 0) {
				float delta = endY - startY;
				// a drag longer than a few pixels is a scroll, not a tap
				if (Math.abs(delta) > 5.0F) {
					levelSelector.finished = true;
				}
				// delta is measured from the press point, so scrollY must hold the position at the
				// start of the drag; the fling branch keeps it current.
				levelSelector.elapsed = levelSelector.scrollY - delta;
				// elapsed is kept between 0 and minY × 4 − 889.
				if ((levelSelector.elapsed) >= 0.0F) {
					levelSelector.elapsed = 0.0F;
				} else if ((levelSelector.elapsed) <= (levelSelector.minY * 4.0F - 890.0F + 1.0F)) {
					levelSelector.elapsed = levelSelector.minY * 4.0F - 890.0F + 1.0F;
				}
			}
		}
		// Interact
		if (hud.builder.events[hud.backdrop].released) {
			hud.builder.events[hud.backdrop].released = false;

			float tx = hud.builder.events[hud.backdrop].x;
			float ty = hud.builder.events[hud.backdrop].y;

			if (levelSelector.selectedIndex > -1) {
				handleMapButtonTouch(tx, ty, false);
				this.flingSpeed = 0.0F;
			} else if (!levelSelector.finished) {
				handleStageTouch(tx, ty + levelSelector.elapsed - levelSelector.minY, false);
			} else {
				this.resetButtons();
			}
			levelSelector.selectedIndex = -1;
			levelSelector.finished = false;
		}

		// keep scrolling with the remaining fling speed while nothing is held
		if (!hud.builder.events[hud.backdrop].held) {
			if (levelSelector.selectedIndex < 0) {
				// Speed is applied per frame, divided by 1.8 and decayed by 5% each frame whatever
				// deltaTime is. A saturated fling of 23 moves about 12.8 units on the first frame
				// and about 256 units in total, unless a clamp stops it sooner.
				levelSelector.elapsed = levelSelector.elapsed - this.flingSpeed / 1.8F;
				levelSelector.scrollY = levelSelector.elapsed;
				if (levelSelector.elapsed >= 0.0F) {
					levelSelector.elapsed = 0.0F;
					this.flingSpeed = 0.0F;
				} else if (levelSelector.elapsed <= (levelSelector.minY * 4.0F - 890.0F + 1.0F)) {
					levelSelector.elapsed = levelSelector.minY * 4.0F - 890.0F + 1.0F;
					this.flingSpeed = 0.0F;
				}
			}
			this.flingSpeed *= 0.95F;
		}
	}

	/**
	 * Advances the toast; render calls this only while the toast is active.
	 */
	public void updateOverlay() {
		this.toast.update(deltaTime);
	}

	/**
	 * The back button closes the panel and the banner asks for the update page, with at most one
	 * action per frame.
	 */
	public void checkUpdatePanelInput() {
		if (hud.builder.isClicked(hud.backButton)) {
			this.toggleUpdatePanel();
			return;
		}
		if (hud.builder.isClicked(hud.titleBanner)) {
			this.updatePageRequested = true;
			return;
		}
	}

	/**
	 * Releases both fonts and forgets the batch's bound texture, so the next begin binds its
	 * texture again instead of assuming it is still current.
	 */
	@Override
	public void pause() {
		if (boldFont != null) boldFont.dispose();
		if (smallFont != null) smallFont.dispose();
		if (spriteBatch != null) spriteBatch.currentTexture = null;
	}

	/**
	 * muteButton and infoPanel only close the dialog and resume play. statusPanel closes it and
	 * also returns to the map, counting a retry under the conditions below.
	 */
	public void updateQuitConfirm() {
		if (this.hud.builder.isClicked(this.hud.muteButton)) {
			this.toggleQuitConfirm();
		} else if (this.hud.builder.isClicked(this.hud.infoPanel)) {
			this.toggleQuitConfirm();
		} else if (this.hud.builder.isClicked(this.hud.statusPanel)) {
			this.toggleQuitConfirm();
			// setState(1) runs after toggleQuitConfirm, so the map's backdrop-only widget set
			// replaces the one the toggle just added.
			this.setState(1);

			// The bonus check runs only when the turn count reaches half of moveLimit, rounded
			// down by integer division.
			if ((board.moveLimit / 2 <= board.turnCount)) {
				// the bonus is granted only for the level picked by getStageIndex()
				int position = getStageIndex();
				// Splits getStageIndex() into two base-15 digits and swaps them, comparing level
				// against world * 15 + levelSlot. For example, position 17 gives levelSlot 1 and world 2, which
				// matches level 31.
				int levelSlot = position / 15;
				int world = (position % 15);

				if (this.levelSelector.level == (world * 15 + levelSlot)) {
					GameActivity.saveData.updateRetry(true);
				}
			}

			// A result with more than ten turns requests an ad or review as well, whatever the
			// bonus check decided.
			if (this.board.turnCount > 10) this.requestAdOrReview();
		}
	}

	@Override
	public void render(float deltaTime) {
		this.deltaTime = deltaTime;
		// The step is capped at 0.019 s so that a long frame or a return from the background does
		// not make the easing and animations jump. spinAngle still adds the real, uncapped
		// delta.
		if (deltaTime > 0.019F) {
			this.deltaTime = 0.019F;
		}
		this.spinAngle += deltaTime;

		GL10 gl = gameContext.getGl();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT |
				GL10.GL_DEPTH_BUFFER_BIT);
		gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);

		// Each state updates before it draws, and the case is chosen before the update runs. A
		// state change made during an update is therefore drawn once more by the old state's draw
		// method in the same frame.
		switch (this.screenState) {
		case 0:
			this.advanceLoading();
			this.drawTitle();
			break;
		case 1:
			this.updateStageMap();
			this.drawStageMap();
			break;
		case 2:
			this.updateBoard();
			this.drawBoard();
			break;
		case 3:
			this.updateResult();
			this.drawResultDialog();
			break;
		default:
			break;
		}

		// Music fades in every state, the loading screen included.
		this.fadeMusic(this.deltaTime);

		// The toast is updated and drawn last, on top of every state.
		if (this.toast.active) {
			updateOverlay();
			drawOverlay();
		}
	}

	/**
	 * Calls Assets2.playMusic with type 2 for this state's track: track 0 on the map, track 1 or 2
	 * by level parity on the board. Other states do nothing.
	 */
	public void playModeSound() {
		if (this.screenState == 1) {
			Assets2.playMusic(2, 0, false);
		} else if (this.screenState == 2) {
			Assets2.playMusic(2, levelSelector.level % 2 + 1, false);
		}
	}

	/**
	 * Restores the texture and blend state and the view setup made in the constructor, and reloads
	 * worldTexture.
	 */
	@Override
	public void resume() {
		Assets2.worldTexture.reload();
		gameContext.getGl().glEnable(GL10.GL_TEXTURE_2D);
		gameContext.getGl().glEnable(GL10.GL_BLEND);
		gameContext.getGl().glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gameContext.setupView();
	}

	/**
	 * Draws the message overlay at panelOffset: the frame, the wide button at buttons[1] with its
	 * label, and the message centred between buttons[0] and buttons[1], lifted 10 units onto its
	 * banner.
	 */
	public void drawMessageDialog() {
		if (messageDialog == null)
			return;
		float offset = panelOffset;

		drawTitleFrame(offset);

		spriteBatch.begin(Assets2.uiTexture);
		spriteBatch.draw(messageDialog.buttons[1].x,
				messageDialog.buttons[1].y + offset,
				uiScale * 0.8F,
				uiScale * 0.8F, Assets2.buttonLabels[3]);

		spriteBatch.draw(0.0F,
				((messageDialog.buttons[0].y + messageDialog.buttons[1].y) / 2.0F) - 10.0F + offset, boardScale * 2.7f, 0.7f,
				Assets2.iconBig);
		spriteBatch.end();
		boldFont.drawText(0.0F,
				((messageDialog.buttons[0].y + messageDialog.buttons[1].y) / 2.0F) - 10.0F + offset, this.messageDialog.message,
				0, 35);

		boldFont.drawText(messageDialog.buttons[1].x,
				messageDialog.buttons[1].y + offset, this.messageDialog.buttonLabel,
				0, 27);
	}

	/**
	 * One background sprite at the origin, scaled by uiScale.
	 */
	public void drawBackground() {
		spriteBatch.begin(Assets2.backgroundTexture);
		spriteBatch.draw(0.0F, 0.0F, uiScale,
				uiScale, Assets2.backgrounds[1]);
		spriteBatch.end();
	}

	/**
	 * Makes this screen the view's touch listener; the gesture detector is created on the first
	 * touch.
	 */
	public void attachTo(View view) {
		view.setOnTouchListener(this);
	}

	public void drawBoosterShop() {
		if (boosterShop == null)
			return;
		// The whole shop panel is placed relative to top, so panelOffset slides everything together.
		// The item buttons also subtract 45 to undo the offset already in top.
		float top = panelOffset + 45.0f;
		drawBackdrop(top);
		spriteBatch.begin(Assets2.uiTexture);
		// The coin counter is drawn at the first bottom map slot, the same place as on the map.
		spriteBatch.draw(levelSelector.bottomSlots[0].x,
				levelSelector.bottomSlots[0].y,
				panelScale * 0.9F,
				panelScale * 0.9F, Assets2.buttonLabels[0]);
		spriteBatch.draw(levelSelector.bottomSlots[0].x - 90.0f * panelScale,
				levelSelector.bottomSlots[0].y, panelScale * 0.75F,
				panelScale * 0.75F, Assets2.levelBadges[0]);

		spriteBatch.draw(levelSelector.bottomSlots[0].x + panelScale * 92.0f,
				levelSelector.bottomSlots[0].y + panelScale * 30.0f,
				panelScale * 0.45F, panelScale * 0.45F,
				Assets2.characterPortraits[0]);
		spriteBatch.draw(levelSelector.bottomSlots[0].x + 92.0f * panelScale,
				levelSelector.bottomSlots[0].y + 30.0f * panelScale,
				panelScale * 0.4F, panelScale * 0.4F,
				Assets2.powerupIcons[0]);

		textBuffer.setLength(0);
		textBuffer.append(GameActivity.saveData.getCoins());
		Assets2.uiFrame.drawText(this.spriteBatch, textBuffer.toString(),
				levelSelector.bottomSlots[0].x + panelScale * 20.0F, levelSelector.bottomSlots[0].y, 0.5f);

		float titleY = top + -321.0F;
		spriteBatch.draw(0.0F, titleY, 0.9F, 0.9F,
				Assets2.titleBanner);

		float panelY = top + -195.5F;
		spriteBatch.draw(0.0F, panelY, boardScale * 1.25F * 0.95f, 1.0F,
				Assets2.panelFrame);

		spriteBatch.draw(0.0F, top + 40.35f, boardScale * 1.25F * 0.90f, 1.0F,
				Assets2.divider);
		spriteBatch.draw(0.0F, top + 184.65f, boardScale * 1.25F * 0.90f, 1.0F,
				Assets2.divider);

		// Each item button pulses with its own scale. The quantity labels 18, 1, 3 and 9 match the
		// amounts buyBooster adds for choices 0 to 3, which items 1 to 4 pass.
		float scale1 = boosterShop.items[1].scale;
		Assets2.uiFrame.drawText(this.spriteBatch, "18", boardScale * 240.0F * 1.25F - boardScale * 170.0F, top + -235.5F, 0.7f);

		spriteBatch.draw(boosterShop.items[1].x,
				boosterShop.items[1].y - 45.0f + top,
				buttonScale * 0.9F * scale1, buttonScale * 0.9F * scale1,
				Assets2.buttonLabels[2]);
		spriteBatch.draw(boosterShop.items[1].x + buttonScale * 60.0f,
				boosterShop.items[1].y - 45.0f + top,
				buttonScale * 0.45F * scale1, buttonScale * 0.45F * scale1,
				Assets2.levelBadges[0]);

		float scale2 = boosterShop.items[2].scale;
		Assets2.uiFrame.drawText(this.spriteBatch, "1", boardScale * 240.0F * 1.25F - boardScale * 170.0F, top + -71.8F, 0.7f);

		spriteBatch.draw(boosterShop.items[2].x,
				boosterShop.items[2].y - 45.0f + top,
				buttonScale * 0.9F * scale2, buttonScale * 0.9F * scale2,
				Assets2.buttonLabels[0]);
		spriteBatch.draw(boosterShop.items[2].x + buttonScale * 60.0f,
				boosterShop.items[2].y - 45.0f + top,
				buttonScale * 0.45F * scale2, buttonScale * 0.45F * scale2,
				Assets2.levelBadges[0]);

		float scale3 = boosterShop.items[3].scale;
		Assets2.uiFrame.drawText(this.spriteBatch, "3", boardScale * 240.0F * 1.25F - boardScale * 170.0F, top + 72.5F, 0.7f);
		spriteBatch.draw(boosterShop.items[3].x,
				boosterShop.items[3].y - 45.0f + top,
				buttonScale * 0.9F * scale3, buttonScale * 0.9F * scale3,
				Assets2.buttonLabels[0]);
		spriteBatch.draw(boosterShop.items[3].x + buttonScale * 60.0f,
				boosterShop.items[3].y - 45.0f + top,
				buttonScale * 0.45F * scale3, buttonScale * 0.45F * scale3,
				Assets2.levelBadges[0]);

		float scale4 = this.boosterShop.items[4].scale;
		Assets2.uiFrame.drawText(this.spriteBatch, "9", boardScale * 240.0F * 1.25F - boardScale * 170.0F, top + 216.79999F, 0.7f);
		spriteBatch.draw(boosterShop.items[4].x,
				boosterShop.items[4].y - 45.0f + top,
				buttonScale * 0.9F * scale4, buttonScale * 0.9F * scale4,
				Assets2.buttonLabels[0]);
		spriteBatch.draw(boosterShop.items[4].x + 60.0f * buttonScale,
				boosterShop.items[4].y - 45.0f + top,
				buttonScale * 0.45F * scale4, buttonScale * 0.45F * scale4,
				Assets2.levelBadges[0]);

		// boosterShop.selectedIndex indexes both labels and Assets2.bonusIcons, so it must stay
		// within both arrays.
		Assets2.uiFrame.drawText(this.spriteBatch, boosterShop.labels[boosterShop.selectedIndex][0], boardScale * 240.0F * 1.25F - boardScale * 170.0F - buttonScale * 20.0F, top + -165.5F, 0.5f);
		Assets2.uiFrame.drawText(this.spriteBatch, boosterShop.labels[boosterShop.selectedIndex][1], boardScale * 240.0F * 1.25F - boardScale * 170.0F - buttonScale * 20.0F, top + -11.799999F, 0.5f);
		Assets2.uiFrame.drawText(this.spriteBatch, boosterShop.labels[boosterShop.selectedIndex][2], boardScale * 240.0F * 1.25F - boardScale * 170.0F - buttonScale * 20.0F, top + 132.5F, 0.5f);
		Assets2.uiFrame.drawText(this.spriteBatch, boosterShop.labels[boosterShop.selectedIndex][3], 240.0F * boardScale * 1.25F - boardScale * 170.0F - buttonScale * 20.0F, top + 276.8F, 0.5f);

		spriteBatch.end();
		// The booster icons come from boardTexture, so the batch is switched; all four rows show
		// the booster in selectedIndex.
		spriteBatch.begin(Assets2.boardTexture);

		spriteBatch.draw(boardScale * -240.0F * 1.25F + boardScale * 145.0F,
				panelY, buttonScale * 1.4f,
				buttonScale * 1.4f,
				Assets2.bonusIcons[boosterShop.selectedIndex]);

		spriteBatch.draw(boardScale * -240.0F * 1.25F + boardScale * 145.0F,
				top + -31.8F, buttonScale * 1.1f,
				buttonScale * 1.1f,
				Assets2.bonusIcons[boosterShop.selectedIndex]);
		spriteBatch.draw(boardScale * -240.0F * 1.25F + boardScale * 145.0F,
				top + 112.5F, buttonScale * 1.1f,
				buttonScale * 1.1f,
				Assets2.bonusIcons[boosterShop.selectedIndex]);
		spriteBatch.draw(-240.0F * boardScale * 1.25F + boardScale * 145.0F,
				top + 256.8F, buttonScale * 1.1f,
				buttonScale * 1.1f,
				Assets2.bonusIcons[boosterShop.selectedIndex]);
		spriteBatch.end();
		boldFont.drawText(0.0F, titleY, hostContext.getResources()
				.getString(R.string.title_boostershop), 0, 27);
	}

	// True when the preceding slot's 2-bit entry in the packed mask is nonzero; the very first slot is always open.
	public boolean isLevelUnlocked(int world, int levelSlot) {
		// Only world 0 with levelSlot 0 passes this test, because world * 15 is at least 15 for
		// any later row.
		if (levelSlot + world * 15 < 1) return true;
		// levelSlot 0 reads the previous world's mask and tests its slot 14, the last level there.
		// Any other slot reads this world's mask and tests the slot before it. For these
		// non-negative masks, mask − ((mask >> 2) << 2) equals mask & 3.
		int idx = world - (levelSlot < 1 ? 1 : 0);
		int mask = worldStars[idx].count;
		// Example: world 1, levelSlot 0, with world 0's slot 14 holding 2 stars; the loop shifts
		// 14 times and returns true.
		for (int i = 0; i < 15; i++) {
			if (levelSlot == 0) {
				if (i == 14) return (mask - ((mask >> 2) << 2)) > 0;
			} else if (i == levelSlot - 1) {
				// For example, levelSlot 3 stops at i == 2 after two shifts, so it tests bits 4 and
				// 5 of the original mask.
				return (mask - ((mask >> 2) << 2)) > 0;
			}
			mask >>= 2;
		}
		return false;
	}

	/**
	 * The price is looked up per booster and slot in boosterShop.scores. Having exactly that many
	 * coins counts as affordable.
	 */
	public boolean canAfford(int boosterIdx, int slotIdx) {
		return GameActivity.saveData.getCoins() >= boosterShop.scores[boosterIdx][slotIdx];
	}

	// Coin-shop screen.
	public void drawCoinShop() {
		// coinShopButtons holds the burst positions and scales used by every button below, so nothing
		// is drawn without it.
		if (coinShopButtons == null) return;
		// Every shop row is placed relative to panelOffset shifted down by 45, so the whole panel
		// scrolls as one.
		float base = panelOffset + 45f;
		drawBackdrop(base);
		spriteBatch.begin(Assets2.uiTexture);
		// On the map the bottom bar already shows the coin counter, so it is drawn here only on
		// the board.
		if (screenState == 2) {
			spriteBatch.draw(levelSelector.bottomSlots[0].x, levelSelector.bottomSlots[0].y, 0.9f * panelScale, 0.9f * panelScale, Assets2.buttonLabels[0]);
			spriteBatch.draw(levelSelector.bottomSlots[0].x - 90f * panelScale, levelSelector.bottomSlots[0].y, 0.75f * panelScale, 0.75f * panelScale, Assets2.levelBadges[0]);
			spriteBatch.draw(levelSelector.bottomSlots[0].x + 92f * panelScale, levelSelector.bottomSlots[0].y + 30f * panelScale, 0.45f * panelScale, 0.45f * panelScale, Assets2.characterPortraits[0]);
			spriteBatch.draw(levelSelector.bottomSlots[0].x + 92f * panelScale, levelSelector.bottomSlots[0].y + 30f * panelScale, 0.4f * panelScale, 0.4f * panelScale, Assets2.powerupIcons[0]);
			textBuffer.setLength(0);
			textBuffer.append(GameActivity.saveData.getCoins());
			Assets2.uiFrame.drawText(spriteBatch, textBuffer.toString(), levelSelector.bottomSlots[0].x + 20f * panelScale, levelSelector.bottomSlots[0].y, 0.5f);
		}
		spriteBatch.draw(0, base + -321f, 0.90f, 0.90f, Assets2.titleBanner);
		spriteBatch.draw(0, base + -195.5f, boardScale * 1.25f * 0.95f, 1f, Assets2.panelFrame);
		spriteBatch.draw(0, base + 40.35f, boardScale * 1.25f * 0.9f, 1f, Assets2.divider);
		spriteBatch.draw(0, base + 184.65f, boardScale * 1.25f * 0.9f, 1f, Assets2.divider);

		float sc = coinShopButtons.bursts[1].scale;
		spriteBatch.draw(boardScale * -240f * 1.25f + boardScale * 145f, base + -195.5f, buttonScale * 1.4f, buttonScale * 1.4f, Assets2.levelBadges[4]);
		Assets2.uiFrame.drawText(spriteBatch, "55000", boardScale * 240f * 1.25f - boardScale * 170f, base + -235.5f, 0.7f);
		spriteBatch.draw(coinShopButtons.bursts[1].x, coinShopButtons.bursts[1].y - 45f + base, buttonScale * 0.9f * sc, buttonScale * 0.9f * sc, Assets2.buttonLabels[2]);

		sc = coinShopButtons.bursts[2].scale;
		spriteBatch.draw(boardScale * -240f * 1.25f + boardScale * 145f, base + -31.8f, buttonScale * 0.9f, buttonScale * 0.9f, Assets2.levelBadges[1]);
		Assets2.uiFrame.drawText(spriteBatch, "1000", boardScale * 240f * 1.25f - boardScale * 170f, base + -71.8f, 0.7f);
		spriteBatch.draw(coinShopButtons.bursts[2].x, coinShopButtons.bursts[2].y - 45f + base, buttonScale * 0.9f * sc, buttonScale * 0.9f * sc, Assets2.buttonLabels[0]);

		sc = coinShopButtons.bursts[3].scale;
		spriteBatch.draw(boardScale * -240f * 1.25f + boardScale * 145f, base + 112.5f, buttonScale * 1.1f, buttonScale * 1.1f, Assets2.levelBadges[2]);
		Assets2.uiFrame.drawText(spriteBatch, "5500", boardScale * 240f * 1.25f - boardScale * 170f, base + 72.5f, 0.7f);
		spriteBatch.draw(coinShopButtons.bursts[3].x, coinShopButtons.bursts[3].y - 45f + base, buttonScale * 0.9f * sc, buttonScale * 0.9f * sc, Assets2.buttonLabels[0]);

		sc = coinShopButtons.bursts[4].scale;
		spriteBatch.draw(-240f * boardScale * 1.25f + boardScale * 145f, base + 256.8f, buttonScale * 1.1f, buttonScale * 1.1f, Assets2.levelBadges[3]);
		Assets2.uiFrame.drawText(spriteBatch, "12000", 240f * boardScale * 1.25f - boardScale * 170f, base + 216.79999f, 0.7f);
		spriteBatch.draw(coinShopButtons.bursts[4].x, coinShopButtons.bursts[4].y - 45f + base, buttonScale * 0.9f * sc, buttonScale * 0.9f * sc, Assets2.buttonLabels[0]);
		spriteBatch.end();

		boldFont.drawText(0, base + -321f, hostContext.getResources().getString(R.string.title_coinshop), 0, 27);
		textBuffer.setLength(0);
		// Once skuDetailsMap holds any entry, all four product keys are read from it; before that,
		// fixed fallback price strings are shown.
		if (GameActivity.skuDetailsMap.size() > 0) {
			textBuffer.append(GameActivity.skuDetailsMap.get("jaltebex.sweetcookiesaga.coin55000").getPrice());
		} else {
			textBuffer.append("US $43.99");
		}
		boldFont.drawText(coinShopButtons.bursts[1].x, coinShopButtons.bursts[1].y - 45f + base, textBuffer.toString(), 0, 25);

		textBuffer.setLength(0);
		if (GameActivity.skuDetailsMap.size() > 0) {
			textBuffer.append(GameActivity.skuDetailsMap.get("jaltebex.sweetcookiesaga.coin1000").getPrice());
		} else {
			textBuffer.append("US $1.09");
		}
		boldFont.drawText(coinShopButtons.bursts[2].x, coinShopButtons.bursts[2].y - 45f + base, textBuffer.toString(), 0, 25);

		textBuffer.setLength(0);
		if (GameActivity.skuDetailsMap.size() > 0) {
			textBuffer.append(GameActivity.skuDetailsMap.get("jaltebex.sweetcookiesaga.coin5500").getPrice());
		} else {
			textBuffer.append("US $5.49");
		}
		boldFont.drawText(coinShopButtons.bursts[3].x, coinShopButtons.bursts[3].y - 45f + base, textBuffer.toString(), 0, 25);

		textBuffer.setLength(0);
		if (GameActivity.skuDetailsMap.size() > 0) {
			textBuffer.append(GameActivity.skuDetailsMap.get("jaltebex.sweetcookiesaga.coin12000").getPrice());
		} else {
			textBuffer.append("US $10.99");
		}
		boldFont.drawText(coinShopButtons.bursts[4].x, coinShopButtons.bursts[4].y - 45f + base, textBuffer.toString(), 0, 25);
	}

	/**
	 * A positive booster count arms the item as the board tool and restarts the glow. Otherwise the
	 * item is only remembered in boosterShop.selectedIndex, the tool is cleared to -1, and false tells the caller
	 * nothing was armed.
	 */
	public boolean selectItem(int item) {
		if (getBoosterCount(item) > 0) {
			board.toolMode = item;
			toolTint = 0f;
			return true;
		} else {
			boosterShop.selectedIndex = item;
			board.toolMode = -1;
			return false;
		}
	}

	/**
	 * Draws the board HUD: the bottom banner, the booster and card buttons at the top, the score
	 * bar with threshold markers, the moves and score text, and the goal tray with its sparkles.
	 */
	public void drawBoardHud() {
		final GL10 gl = gameContext.getGl();

		spriteBatch.begin(Assets2.uiTexture);
		spriteBatch.draw(0f, -401f + panelScale * 107.25f, panelScale * 1.5f, panelScale * 1.5f, Assets2.logoBanner);
		spriteBatch.draw(panelScale * -136f * 1.5f, -400f + panelScale * 107.25f - panelScale * 90f, 0.35f, 0.35f, Assets2.titleBanner);
		// Booster buttons 0 to 2 sit 110 × panelScale apart on the right, and indicators[i].scale
		// gives each one's press pulse; indicator 3 is the card button on the left.
		for (int i = 0; i < 3; i++) {
			float s4 = board.indicators[i].scale;
			spriteBatch.draw((i - 1.5f) * 110f * panelScale + 45f * panelScale + boardScale * 150f, 390f - 50f * panelScale, panelScale * s4, panelScale * s4, Assets2.characterPortraits[0]);
		}
		float s5 = board.indicators[3].scale;
		spriteBatch.draw(boardScale * -320f + uiScale * 60f - 10f, 390f - 50f * panelScale, panelScale * s5, panelScale * s5, Assets2.characterPortraits[1]);
		spriteBatch.draw(boardScale * -320f + uiScale * 60f - 10f, 390f - 50f * panelScale, 0.9f * panelScale * s5, 0.9f * panelScale * s5, Assets2.powerupIcons[3]);
		spriteBatch.draw(panelScale * 136f * 1.5f, -400f + panelScale * 107.25f - panelScale * 35f, uiScale * 1.2f, uiScale * 1.2f, Assets2.buttonPrimary);
		// progress is scorePoints / thresholds[3], capped at 1; a score of 1500 against 4000 fills
		// 37.5% of the bar.
		float progress = board.scorePoints < board.thresholds[3] ? (float) board.scorePoints / board.thresholds[3] : 1;
		spriteBatch.drawFraction(panelScale * 136f * 1.5f - 46f * uiScale * 1.2f, -400f + panelScale * 107.25f - panelScale * 35f, uiScale * 1.2f, uiScale * 1.2f, progress, 1, Assets2.buttonSecondary);
		for (int i = 0; i < 3; i++) {
			// Each marker sits at thresholds[i] / thresholds[3] along the 101.2 × uiScale bar and
			// lights up once the score reaches it. A threshold of 1000 against 4000 at uiScale 1
			// puts it 25.3 units along.
			spriteBatch.draw(panelScale * 136f * 1.5f - 46f * uiScale * 1.2f + uiScale * 101.2f * ((float) board.thresholds[i] / board.thresholds[3]), -400f + panelScale * 107.25f - panelScale * 40f - 29.3f * uiScale, uiScale * 0.12f, uiScale * 0.12f, Assets2.roundButtons[board.scorePoints >= board.thresholds[i] ? 1 : 0]);
		}
		Assets2.uiFrame.drawText(spriteBatch, board.movesText, 0, -400f + panelScale * 107.25f - panelScale * 5f, 0.9f);
		textBuffer.setLength(0);
		textBuffer.append(board.scorePoints);
		Assets2.uiFrame.drawText(spriteBatch, textBuffer.toString(), panelScale * 136f * 1.5f + uiScale * 65f, -400f + panelScale * 107.25f + panelScale * 10f, 0.3f);
		spriteBatch.end();
		int s = 0;

		spriteBatch.begin(Assets2.boardTexture);
		// draw the sparkle effects below icons.
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 40; j++)
				if (board.tray.reels[i].particles[j].alive && board.tray.reels[i].particles[j].stage == 0) {
					spriteBatch.draw(board.tray.reels[i].particles[j].x, board.tray.reels[i].particles[j].y, board.tray.reels[i].particles[j].size, board.tray.reels[i].particles[j].size,
							Assets2.tileImages[board.tray.reels[i].particles[j].cell]);
				}
		// goals[i][0] is the goal's tile type, and −1 marks an unused slot.
		for (int i = 0; i < 4; i++) {
			s = board.tray.goals[i][0];
			if (s > -1) {
				spriteBatch.draw(board.tray.reels[i].x, board.tray.reels[i].y, board.tray.reels[i].scale, board.tray.reels[i].scale, Assets2.tileImages[s]);
			}
		}
		for (int i = 0; i < 4; i++) {
			// Active reels get the spinning comboIcons[1] glow over their icon.
			if (board.tray.goals[i][0] > -1 && board.tray.reels[i].active) {
				spriteBatch.drawRotatedSprite(board.tray.reels[i].x, board.tray.reels[i].y, board.tray.reels[i].glow, board.tray.reels[i].glow, spinAngle * 180f, Assets2.comboIcons[1]);
			}
		}
		// draw the sparkle effects above icons.
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 40; j++)
				if (board.tray.reels[i].particles[j].alive && board.tray.reels[i].particles[j].stage == 1) {
					spriteBatch.draw(board.tray.reels[i].particles[j].x, board.tray.reels[i].particles[j].y, board.tray.reels[i].particles[j].size, board.tray.reels[i].particles[j].size,
							Assets2.tileImages[board.tray.reels[i].particles[j].cell]);
				}

		for (int i = 0; i < 3; i++) {
			float sb = board.indicators[i].scale;
			spriteBatch.draw((i - 1.5f) * 110f * panelScale + 45f * panelScale + boardScale * 150f, 390f - 50f * panelScale, 0.75f * panelScale * sb, 0.75f * panelScale * sb, Assets2.bonusIcons[i]);
		}
		spriteBatch.end();

		// Bonus particles are placed along the same bar as the markers, and each is flushed alone
		// so its life acts as its alpha.
		for (int i = 0; i < 3; i++) {
			float barX = uiScale * 101.2f * ((float) board.thresholds[i] / board.thresholds[3]);
			if (board.bonuses[i].active) {
				for (int j = 0; j < 10; j++) {
					float x = board.bonuses[i].particles[j].x;
					float y = board.bonuses[i].particles[j].y;
					float alpha = board.bonuses[i].particles[j].life;
					float size = board.bonuses[i].particles[j].size;
					gl.glColor4f(alpha, alpha, alpha, alpha);
					spriteBatch.draw(panelScale * 136f * 1.5f - 46f * uiScale * 1.1f + x + barX, -400f + panelScale * 107.25f - panelScale * 40f - 29.3f * uiScale + y, size, size, Assets2.comboIcons[0]);
					spriteBatch.end();
				}
			}
		}

		gl.glColor4f(1f, 1f, 1f, 1f);
		spriteBatch.begin(Assets2.uiTexture);
		// draw texts inside the tray.
		for (int i = 0; i < 3; i++) {
			Assets2.uiFrame.drawText(spriteBatch, GameActivity.saveData.boosterLabels[i], (i - 1.5f) * 110f * panelScale + 45f * panelScale + boardScale * 150f + 30f * panelScale, 390f - 50f * panelScale + 30f * panelScale, 0.35f);
		}
		for (int i = 0; i < 4; i++) {
			s = board.tray.goals[i][0];
			if (s > -1) {
				float x = board.tray.reels[i].x;
				float y = board.tray.reels[i].y;
				// A positive count shows the number; a met goal shows iconStar filled by the
				// reel's progress.
				if (board.tray.reels[i].count > 0) {
					textBuffer.setLength(0);
					textBuffer.append(board.tray.reels[i].count);
					Assets2.uiFrame.drawText(spriteBatch, textBuffer.toString(), x + 20f * panelScale, y + 15f * panelScale, 0.35f);
				} else {
					spriteBatch.drawFraction(x + 20f * panelScale, y + 15f * panelScale, 0.3f, 0.3f, board.tray.reels[i].progress, 0, Assets2.iconStar);
				}
			}
		}

		spriteBatch.end();
		boldFont.drawText(panelScale * -136f * 1.5f, -400f + panelScale * 107.25f - panelScale * 90f, hostContext.getResources().getString(R.string.strRecipe), 0, 17);
		boldFont.drawText(136f * panelScale * 1.5f - 46f * uiScale, -400f + panelScale * 107.25f + panelScale * 10f, hostContext.getResources().getString(R.string.strScore), 0, 17);
		boldFont.drawText(0, -400f + panelScale * 107.25f - panelScale * 60f, board.levelTitle, 0, 15);
	}

    /**
     * Fail dialog: the title, the +5 MOVE button only while rewardUsed is false, the retry button,
     * and the unfinished goals with their remaining counts.
     */
    public void drawFailScreen() {
        drawDialogBackground(dialogX, dialogY);
        float goalsX = boardScale * 120.0F + dialogX;
        float goalsY = 285.0F - uiScale * 160.0F - 141.5F + dialogY;
        spriteBatch.draw(dialogX + 0.0F, dialogY + -285.0F, 1.0F, 1.0F, Assets2.titleBanner);
        if (!rewardUsed) {
            spriteBatch.draw(dialogX + 0.0F, 285.0F - uiScale * 135.6F - 10.0F + dialogY, uiScale * 0.8F, uiScale * 0.8F,
                    Assets2.buttonLabels[3]);
        }
        spriteBatch.draw(dialogX + 0.0F, 285.0F - uiScale * 45.2F - 10.0F + dialogY, uiScale * 0.8F, uiScale * 0.8F,
                Assets2.buttonLabels[3]);
        spriteBatch.draw(dialogX + 0.0F, 285.0F - uiScale * 160.0F - 141.5F + dialogY, boardScale * 1.25F * 0.95F, 1.0F,
                Assets2.panelFrame);
        spriteBatch.draw(boardScale * -150.0F + dialogX, 285.0F - uiScale * 160.0F - 141.5F + dialogY, uiScale * 0.9F,
                uiScale * 0.9F, Assets2.cardPanelAlt);
        spriteBatch.end();
        spriteBatch.begin(Assets2.boardTexture);
        int goalCount = 0;
        for (int slot = 0; slot < 4; slot++) {
            int[][] goals = board.tray.goals;
            if (goals[slot][0] > -1 && goals[slot][1] > 0) {
                goalCount++;
            }
        }
        // Remaining goals are laid out in a 2x2 grid, closing the gaps left by finished ones
        int skippedIcons = 0;
        for (int slot = 0; slot < 4; slot++) {
            int[][] goals = board.tray.goals;
            if (goals[slot][1] <= 0) {
                skippedIcons++;
            }
            if (goals[slot][0] > -1 && goals[slot][1] > 0) {
                int goalType = goals[slot][0];
                int position = slot - skippedIcons;
                // Open goals fill a 2x2 grid in steps of 60 × buttonScale, centred by integer
                // division. One goal sits at 0,0; two at columns −1 and 1; three use the top row
                // at −1 and 1 and the bottom-left at −1; four fill −1 and 1 in both rows.
                float iconX = ((position % 2 == 0 ? 0 : 2) - (goalCount - (goalCount > 2 ? 1 : 0)) / 2) * (buttonScale * 60.0F)
                        + goalsX;
                float iconY = ((position / 2 == 0 ? 0 : 2) - (goalCount - 1) / 2) * (buttonScale * 60.0F) + goalsY;
                spriteBatch.draw(iconX, iconY, uiScale * 0.8F, uiScale * 0.8F, Assets2.tileImages[goalType]);
            }
        }
        spriteBatch.end();
        spriteBatch.begin(Assets2.uiTexture);
        // The counts reuse the same grid positions, shifted by 25 × 0.8 × uiScale in both x and y.
        int skippedCounts = 0;
        for (int slot = 0; slot < 4; slot++) {
            int[][] goals = board.tray.goals;
            if (goals[slot][1] <= 0) {
                skippedCounts++;
            }
            if (goals[slot][0] > -1 && goals[slot][1] > 0 && goals[slot][0] > -1) {
                textBuffer.setLength(0);
                textBuffer.append(board.tray.goals[slot][1]);
                TextureSprite font = Assets2.uiFrame;
                String countText = textBuffer.toString();
                int position = slot - skippedCounts;
                float column = (position % 2 == 0 ? 0 : 2) - (goalCount - (goalCount > 2 ? 1 : 0)) / 2;
                font.drawText(spriteBatch, countText, column * (buttonScale * 60.0F) + uiScale * 25.0F * 0.8F + goalsX,
                        ((position / 2 == 0 ? 0 : 2) - (goalCount - 1) / 2) * (buttonScale * 60.0F) + uiScale * 25.0F * 0.8F
                                + goalsY, 0.5F);
            }
        }
        spriteBatch.draw(0.0F, (-207.5F - uiScale * 160.0F) / 2.0F + dialogY, boardScale * 2.7F, 0.7F, Assets2.iconBig);
        if (!rewardUsed) {
            spriteBatch.draw(-90.0F * uiScale * 0.8F + dialogX, 285.0F - uiScale * 135.6F - 10.0F + dialogY, buttonScale,
                    buttonScale, Assets2.iconSmall);
        }
        spriteBatch.end();
        boldFont.drawText(dialogX + 0.0F, dialogY + -285.0F, board.levelTitle, 0, 30);
        boldFont.drawText(dialogX + 0.0F, (-207.5F - uiScale * 160.0F) / 2.0F + dialogY,
                hostContext.getResources().getString(R.string.strYoucandoit2), 0, 39);
        if (!rewardUsed) {
            boldFont.drawText(25.0F * uiScale * 0.8F + dialogX, 285.0F - uiScale * 135.6F - 10.0F + dialogY, "+5 MOVE",
                    0, 28);
        }
        boldFont.drawText(0.0F + dialogX, 285.0F - uiScale * 45.2F - 10.0F + dialogY,
                hostContext.getResources().getString(R.string.strRetry), 0, 32);
    }

    /**
     * Moves to the next of 60 levels (0 to 59) and follows it into the next world at each multiple
     * of 15; for example, 14 to 15 raises matchCount from 0 to 1. At level 59 it changes nothing
     * and returns false.
     */
    public boolean advanceLevel() {
        LevelLayout selector = levelSelector;
        int level = selector.level;
        if (59 > level) {
            int nextLevel = selector.level = level + 1;
            int world = selector.matchCount;
            if ((world + 1) * 15 <= nextLevel) {
                selector.matchCount = world + 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Win dialog: three star outlines, the animated filled stars, the score, the next button and
     * the star-burst particles, all shifted by dialogX/dialogY.
     */
    public void drawWinScreen() {
        GL10 gl = gameContext.getGl();
        drawDialogBackground(dialogX, dialogY);
        spriteBatch.draw(dialogX + 0.0F, dialogY + -285.0F, 1.0F, 1.0F, Assets2.titleBanner);
        spriteBatch.draw(dialogX + 0.0F, 285.0F - uiScale * 74.4F - 141.5F + dialogY, boardScale * 1.25F * 0.95F, 1.0F,
                Assets2.panelFrame);
        for (int star = 0; star < 3; star++) {
            spriteBatch.draw((star * 180 - 180) * panelScale + dialogX, (star % 2 == 0 ? -200.2F : -225.2F) * panelScale + dialogY,
                    panelScale * 1.1F, panelScale * 1.1F, Assets2.roundButtons[0]);
        }
        spriteBatch.end();
        // Each filled star is flushed on its own so starAlphas[star] tints only that star; before
        // it pops its alpha is 0 and it cannot be seen.
        for (int star = 0; star < 3; star++) {
            float[] alphas = starAlphas;
            gl.glColor4f(alphas[star], alphas[star], alphas[star], alphas[star]);
            float starX = (star * 180 - 180) * panelScale + dialogX;
            float starY = (star % 2 == 0 ? -200.2F : -225.2F) * panelScale + dialogY;
            float[] scales = starScales;
            spriteBatch.draw(starX, starY, panelScale * 1.1F * scales[star], panelScale * 1.1F * scales[star],
                    Assets2.roundButtons[1]);
            spriteBatch.end();
        }
        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        spriteBatch.draw(dialogX + 0.0F, 285.0F - uiScale * 74.4F - 25.0F + dialogY, boardScale * 1.25F * 0.9F, 1.0F,
                Assets2.scorePanel);
        spriteBatch.draw(boardScale * -150.0F + dialogX, 285.0F - uiScale * 74.4F - 146.5F + dialogY, panelScale * 1.2F,
                panelScale * 1.2F, Assets2.cardPanel);
        spriteBatch.draw(dialogX + 0.0F, 285.0F - boardScale * 45.2F - 10.0F + dialogY, uiScale * 0.8F, uiScale * 0.8F,
                Assets2.buttonLabels[3]);
        textBuffer.setLength(0);
        textBuffer.append(board.scorePoints);
        Assets2.uiFrame.drawText(spriteBatch, textBuffer.toString(), boardScale * 120.0F + dialogX,
                285.0F - uiScale * 74.4F - 126.5F + dialogY, 0.8F);
        spriteBatch.end();
        spriteBatch.begin(Assets2.boardTexture);
        // Each burst has 16 particles, faded by life and spun with spinAngle.
        for (int burst = 0; burst < 3; burst++) {
            if (this.starBursts[burst].active) {
                for (int particle = 0; particle < 16; particle++) {
                    Burst[] bursts = this.starBursts;
                    float particleX = bursts[burst].particles[particle].x;
                    float particleY = bursts[burst].particles[particle].y;
                    float alpha = bursts[burst].particles[particle].life;
                    float size = bursts[burst].particles[particle].size;
                    gl.glColor4f(alpha, alpha, alpha, alpha);
                    spriteBatch.drawRotatedSprite(particleX, particleY, size, size, spinAngle * 180.0F, Assets2.comboIcons[1]);
                    spriteBatch.end();
                }
            }
        }
        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        boldFont.drawText(dialogX + 0.0F, dialogY + -285.0F, board.levelTitle, 0, 30);
        boldFont.drawText(dialogX + 0.0F, 285.0F - boardScale * 45.2F - 10.0F + dialogY,
                hostContext.getResources().getString(R.string.strNext), 0, 32);
        boldFont.drawText(boardScale * 120.0F + dialogX, 285.0F - uiScale * 74.4F - 176.5F + dialogY,
                hostContext.getResources().getString(R.string.strEndScore), 0, 25);
    }

    public int getBoosterCount(int slot) {
        return GameActivity.saveData.getBoosterCount(slot);
    }

    /**
     * Banner that slides in with the stage goals at y. Icons for the first goalCount tray slots
     * are spaced 116.5 × buttonScale apart around x 0; with three goals at buttonScale 1 they sit
     * at −116.5, 0 and 116.5.
     */
    public void drawGoalsHeader(float y) {
        spriteBatch.begin(Assets2.uiTexture);
        spriteBatch.draw(0.0F, y + -60.0F, boardScale * 2.25F, 1.0F, Assets2.progressBars[0]);
        spriteBatch.draw(0.0F, y + 0.0F, boardScale * 2.25F, 10.0F, Assets2.progressBars[1]);
        spriteBatch.draw(0.0F, y + 64.0F, boardScale * 2.25F, 1.0F, Assets2.progressBars[2]);
        float textY = y + 2.0F;
        spriteBatch.draw(0.0F, textY, boardScale * 2.7F, 0.7F, Assets2.iconBig);
        spriteBatch.end();
        spriteBatch.begin(Assets2.boardTexture);
        int goalCount = 0;
        for (int i = 0; i < 4; i++) {
            int[][] cellData = board.tray.goals;
            if (cellData[i][0] > -1 && cellData[i][1] > 0) {
                goalCount++;
            }
        }

        for (int j = 0; j < goalCount; j++) {
            int cellType = board.tray.goals[j][0];
            spriteBatch.draw((j - goalCount * 0.5F) * 116.5F * buttonScale + 58.25F * buttonScale, y + -62.0F,
                    buttonScale * 1.5F, buttonScale * 1.5F, Assets2.tileImages[cellType]);
        }

        spriteBatch.end();
        boldFont.drawText(0.0F, textY, hostContext.getResources().getString(R.string.collectthegoals), 0, 26);
    }

    // Each level's stars are packed as two bits; reads the entry at position 14 of the current world
    public int previousWorldLastStars() {
        // Reads world matchCount − 1, so callers need matchCount above 0; drawStageMap calls it
        // only then. It returns the two bits of slot 14.
        int packed = worldStars[levelSelector.matchCount - 1].count;
        for (int i = 0; i < 15; i++) {
            if (i == 14) {
                return packed - (packed >> 2 << 2);
            }
            packed >>= 2;
        }
        return 0;
    }

    /**
     * Exit dialog over the map: it dims the map with a 0.7 overlay, then draws the frame, the
     * question text, the promoted-app button and the confirm button.
     */
    public void drawExitDialog() {
        spriteBatch.begin(Assets2.boardTexture);
        gameContext.getGl().glColor4f(0.7F, 0.7F, 0.7F, 0.7F);
        spriteBatch.draw(0.0F, 0.0F, boardScale * 64.0F, 82.0F, Assets2.closeIcon);
        spriteBatch.end();
        gameContext.getGl().glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        drawDialogBackground(dialogX, dialogY);
        spriteBatch.draw(dialogX + 0.0F, dialogY + -285.0F, 1.0F, 1.0F, Assets2.titleBanner);
        spriteBatch.draw(dialogX + 0.0F, 285.0F - uiScale * 160.0F - 141.5F + dialogY, boardScale * 1.25F * 0.95F, 1.0F,
                Assets2.panelFrame);
        spriteBatch.draw(boardScale * -150.0F + dialogX, 285.0F - uiScale * 160.0F - 141.5F + dialogY, uiScale * 0.9F,
                uiScale * 0.9F, Assets2.cardPanelAlt);
        TouchEvent widget = hud.builder.events[hud.helpButton];
        // The promo button is drawn 3 × uiScale lower while its widget is pressed.
        float pressOffset = widget.pressed ? uiScale * 3.0F : 0.0F;
        spriteBatch.draw(0.0F, dialogY + (-207.5F - uiScale * 160.0F) / 2.0F, boardScale * 2.7F, 0.7F, Assets2.iconBig);
        spriteBatch.draw(0.0F, 285.0F - uiScale * 159.6F - 10.0F + dialogY, boardScale * 2.7F, 0.7F, Assets2.iconBig);
        spriteBatch.draw(dialogX + 0.0F, 285.0F - uiScale * 45.2F - 10.0F + dialogY, uiScale * 0.8F, uiScale * 0.8F,
                Assets2.buttonLabels[3]);
        spriteBatch.end();
        spriteBatch.begin(Assets2.worldTexture);
        spriteBatch.draw(widget.screenX, widget.screenY + pressOffset, 1.0F, 1.0F, Assets2.worldButtons[promoIndex]);
        spriteBatch.end();
        boldFont.drawText(dialogX + 0.0F, dialogY + -285.0F, hostContext.getResources().getString(R.string.strExit), 0, 30);
        boldFont.drawText(dialogX + 0.0F, (-207.5F - uiScale * 160.0F) / 2.0F + dialogY,
                hostContext.getResources().getString(R.string.QuestionPoweroff), 0, 30);
        boldFont.drawText(dialogX + 0.0F, 285.0F - uiScale * 159.6F - 10.0F + dialogY,
                hostContext.getResources().getString(R.string.QuestionPoweroff1), 0, 30);
        boldFont.drawText(widget.screenX, widget.screenY + 60.0F, promoNames[promoIndex], 0, 17);
        boldFont.drawText(dialogX + 0.0F, 285.0F - uiScale * 45.2F - 10.0F + dialogY,
                hostContext.getResources().getString(R.string.strExit), 0, 32);
    }

    // Scans the packed two-bit star values for the first level without stars
    public int getStageIndex() {
        // Worlds are scanned in order and the levels within each, so the first starless level of
        // the lowest world wins. The result is packed as level × 15 + world, so world 1 slot 2
        // gives 31. It returns −1 when all 60 levels have stars.
        for (int world = 0; world < 4; world++) {
            int packed = worldStars[world].count;
            int level = 0;
            while (level < 15) {
                int rest = packed >> 2;
                if (packed - (rest << 2) < 1) {
                    return level * 15 + world;
                }
                level++;
                packed = rest;
            }
        }
        return -1;
    }

    /**
     * The board is drawn first and serves as the dialog's backdrop.
     */
    public void drawResultDialog() {
        drawBoard();
        int type = dialogMode;
        if (type == 0) {
            drawWinScreen();
        } else if (type == 1) {
            drawFailScreen();
        }
    }

    /**
     * Only the vertical velocity is used, clamped to ±23. GestureDetector reports pixels per
     * second, so nearly every fling reaches the clamp. Returning false leaves the event
     * unconsumed.
     */
    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        if (velocityY > 23.0F) {
            velocityY = 23.0F;
        } else if (velocityY < -23.0F) {
            velocityY = -23.0F;
        }
        flingSpeed = velocityY;
        return false;
    }

    /**
     * Converts touch positions to the centred 800-unit space and forwards them to hud.builder: x'
     * = 800 × (x − W/2) / H and y' = 800 × y / H − 400. On a 1080 by 1920 surface the centre maps
     * to 0,0 and the top-left corner to −225,−400. Returns true so the view keeps sending the
     * gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(hostContext.getApplicationContext(), this);
        }
        // Flings are detected only on the map, and only while neither options nor the coin shop is
        // open.
        if (screenState == 1 && !optionsOpen && !coinShopOpen) {
            gestureDetector.onTouchEvent(motionEvent);
        }
        if (hud.builder == null) {
            return false;
        }
        int screenWidth = gameContext.getWidth();
        int screenHeight = gameContext.getHeight();

        // Touch points are mapped to a centered space that is 800 units high
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                float downX = motionEvent.getX() * 800.0f;
                float downY = motionEvent.getY() * 800.0f / screenHeight - 400.0f;
                hud.builder.touchDown(downX / screenHeight - screenWidth * 400.0f / screenHeight, downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_POINTER_UP:
                float upX = motionEvent.getX() * 800.0f;
                float upY = motionEvent.getY() * 800.0f / screenHeight - 400.0f;
                hud.builder.touchUp(upX / screenHeight - screenWidth * 400.0f / screenHeight, upY);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = motionEvent.getX() * 800.0f;
                float moveY = motionEvent.getY() * 800.0f / screenHeight - 400.0f;
                hud.builder.touchMove(moveX / screenHeight - screenWidth * 400.0f / screenHeight, moveY);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * A press marks a button and a release on the marked button acts. Button 0, a 64-unit box,
     * closes the message; button 1 closes it and opens the coin shop. Returns 1 on a press hit, 0
     * only after button 1 acts, and −1 otherwise; every release clears both marks.
     */
    public int handleMessageTouch(float touchX, float touchY, boolean pressed) {
        Burst[] burstArr = this.messageDialog.buttons;
        int buttonCount = 2;
        int result = -1;
        for (int index = 0; index < buttonCount; index++) {
            float centerX = burstArr[index].x;
            float centerY = burstArr[index].y;
            float halfWidth = 32.0f;
            float halfHeight = 32.0f;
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
                            toggleMessage();
                            toggleCoinShop();
                            Board.playClickSound();
                            result = 0;
                        }
                    } else {
                        toggleMessage();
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

    /**
     * Options panel shifted by panelOffset: sound and music toggles, the sign-in button with its
     * status, the leaderboard and achievement buttons, and the credits. bursts[1] to bursts[5]
     * match the handleOptionsTouch cases of the same index.
     */
    public void drawOptions() {
        float scrollY = this.panelOffset;

        drawBackdrop(scrollY);
        spriteBatch.begin(Assets2.uiTexture);

        spriteBatch.draw(0.0f, scrollY + -321f, 0.9f, 0.9f, //
                Assets2.titleBanner);

        Burst burst = optionsButtons.bursts[1];
        float scale = burst.scale;

        // Each toggle is a scaled background, then its icon, then an overlay icon that is drawn
        // only while that setting is off. Every layer is scaled by its burst's current scale.
        spriteBatch.draw(-110 * boardScale, scrollY + -195, 1.2f * panelScale * scale, 1.2f * panelScale * scale, Assets2.characterPortraits[1]);
        spriteBatch.draw(-110 * boardScale, scrollY + -195, 1.0f * panelScale * scale, 1.0f * panelScale * scale, Assets2.powerupIcons[4]);
        if (!GameActivity.saveData.effectSoundOn)
            spriteBatch.draw(-110 * boardScale, scrollY + -195, 1.0f * panelScale * scale, 1.0f * panelScale * scale, Assets2.powerupIcons[7]);
        burst = optionsButtons.bursts[2];
        scale = burst.scale;

        spriteBatch.draw(110 * boardScale, scrollY + -195, 1.2f * panelScale * scale, 1.2f * panelScale * scale, Assets2.characterPortraits[1]);
        spriteBatch.draw(110 * boardScale, scrollY + -195, 1.0f * panelScale * scale, 1.0f * panelScale * scale, Assets2.powerupIcons[5]);
        if (!GameActivity.saveData.musicOn)
            spriteBatch.draw(110 * boardScale, scrollY + -195, 1.0f * panelScale * scale, 1.0f * panelScale * scale, Assets2.powerupIcons[7]);


        spriteBatch.draw(0.0f, scrollY + -110, boardScale * 1.25f * 0.9f, 1.0f, //
                Assets2.divider);

        burst = optionsButtons.bursts[3];
        scale = burst.scale;

        spriteBatch.draw(0.0f, scrollY + -20, 1.2f * panelScale * scale, 1.2f * panelScale * scale, Assets2.buttonLabels[3]);
        spriteBatch.draw(-108.00001f * panelScale, scrollY + -20, scale * 0.77f, scale * 0.77f, Assets2.powerupIcons[8]);


        burst = optionsButtons.bursts[4];
        scale = burst.scale;

        spriteBatch.draw(-110 * boardScale, scrollY + 120, 1.2f * panelScale * scale, 1.2f * panelScale * scale, Assets2.characterPortraits[1]);
        spriteBatch.draw(-110 * boardScale, scrollY + 120, 1.0f * panelScale * scale, 1.0f * panelScale * scale, Assets2.powerupIcons[9]);

        burst = optionsButtons.bursts[5];
        scale = burst.scale;

        spriteBatch.draw(110 * boardScale, scrollY + 120, 1.2f * panelScale * scale, 1.2f * panelScale * scale, Assets2.characterPortraits[1]);
        spriteBatch.draw(110 * boardScale, scrollY + 120, 1.0f * panelScale * scale, 1.0f * panelScale * scale, Assets2.powerupIcons[10]);

        spriteBatch.draw(0.0f, scrollY + 184.65f, boardScale * 1.25f * 0.9f, 1.0f, //
                Assets2.divider);

        spriteBatch.end();


        boldFont.drawText(0, scrollY + -321, hostContext.getResources().getString(R.string.title_option), 0, 27);

        smallFont.drawText(-110 * boardScale, -195 + -95 * panelScale * 0.8f + scrollY, hostContext.getResources().getString(R.string.strSoundEffect), 0, 18);
        smallFont.drawText(110 * boardScale, -195 + -95 * panelScale * 0.8f + scrollY, hostContext.getResources().getString(R.string.strMusic), 0, 18);

        smallFont.drawText(-110 * boardScale, 120 + -95 * panelScale * 0.8f + scrollY, hostContext.getResources().getString(R.string.strLeaderboard), 0, 18);
        smallFont.drawText(110 * boardScale, 120 + -95 * panelScale * 0.8f + scrollY, hostContext.getResources().getString(R.string.strAchievement), 0, 18);

        smallFont.drawText(0, -20 + -90 * panelScale * 0.8f + scrollY, hostContext.getResources().getString(R.string.strGoogleplayAccountlogin), 0, 18);

        // The sign-in line follows GameActivity.signedIn on every frame.
        if (GameActivity.signedIn)
            boldFont.drawText(50 * panelScale * 0.8f, -20 + scrollY, hostContext.getResources().getString(R.string.strConnected), 0, 23);
        else
            boldFont.drawText(50 * panelScale * 0.8f, -20 + scrollY, hostContext.getResources().getString(R.string.strNotConnected), 0, 21);


        smallFont.drawText(0.0f, 210 + scrollY, hostContext.getResources().getString(R.string.title_gredit), 0, 22);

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
     * Hit tests the four top indicators with half sizes of 50 × panelScale. A press marks a
     * button; a release on a marked button acts. Buttons 0 to 2 arm that booster or, when none is
     * owned, open the booster shop on it; 3 toggles the slot cards. Returns the index acted on,
     * else −1.
     */
    public int hitTestHudButtons(float x, float y, boolean pressed) {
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
                            if (!selectItem(0)) {
                                toggleBoosterShop();
                            }
                            clickedButton = 0;
                            break;
                        case 1:
                            Board.playClickSound();
                            if (!selectItem(1)) {
                                toggleBoosterShop();
                            }
                            clickedButton = 1;
                            break;
                        case 2:
                            Board.playClickSound();
                            if (!selectItem(2)) {
                                toggleBoosterShop();
                            }
                            clickedButton = 2;
                            break;
                        case 3:
                            Board.playClickSound();
                            toggleSlotCards();
                            clickedButton = 3;
                            break;
                    }
                }
            }

            if (!pressed) {
                this.board.indicators[i].stopped = false;
            }
        }
        return clickedButton;
    }

    /**
     * Smaller panel frame used by the message and update dialogs: three bars around offsetY and
     * the corner icon.
     */
    public void drawTitleFrame(float offsetY) {
        spriteBatch.begin(Assets2.uiTexture);

        spriteBatch.draw(0.0f, offsetY + -140, 1.25f * boardScale, 1.0f, //
                Assets2.progressBars[0]);
        spriteBatch.draw(0.0f, offsetY + 0, 1.25f * boardScale, 26.0f, //
                Assets2.progressBars[1]);
        spriteBatch.draw(0.0f, offsetY + 144, 1.25f * boardScale, 1.0f, //
                Assets2.progressBars[2]);

        spriteBatch.draw(boardScale * 240 * 1.25f - 20, offsetY + -140, 0.5f, 0.5f, //
                Assets2.characterPortraits[2]);

        spriteBatch.draw(boardScale * 240 * 1.25f - 20, offsetY + -140, 0.3f, 0.3f, //
                Assets2.powerupIcons[1]);

        spriteBatch.end();

    }

    /**
     * Uses the same press-then-release scheme as hitTestHudButtons. Returns 1 on a press that hits a
     * button, 0 on a handled release, and -1 otherwise.
     */
    public int hitTestBoosterShop(float x, float y, boolean pressed) {
        // halfW and halfH start at 32 for item 0, the close button, and are widened from item 1
        // on.
        float halfW = 32;
        float halfH = 32;
        int clickedButton = -1;

        for (int i = 0; i < 5; i++) {
            Burst burst = this.boosterShop.items[i];
            float bx = burst.x;
            float by = burst.y;

            if (i == 1 || i == 2 || i == 3 || i == 4) {
                halfW = 116 * buttonScale * 0.9f;
                halfH = 50 * buttonScale * 0.9f;
            }

            if (x >= bx - halfW && x <= bx + halfW && y >= by - halfH && y <= by + halfH) {
                if (pressed) {
                    burst.stopped = true;
                    clickedButton = 1;
                } else if (burst.stopped) {
                    // idx is the booster the shop shows, set by selectItem when one was tapped
                    // with none owned.
                    int idx = this.boosterShop.selectedIndex;
                    switch (i) {
                        case 1:
                            Board.playClickSound();
                            // The button index minus one is the mode passed to canAfford and
                            // buyBooster. When the check fails, the booster shop and message toggles
                            // run in place of buying.
                            if (canAfford(idx, 0)) {
                                buyBooster(idx, 0);
                            } else {
                                toggleBoosterShop();
                                toggleMessage();
                            }
                            clickedButton = 0;
                            break;
                        case 2:
                            Board.playClickSound();
                            if (canAfford(idx, 1)) {
                                buyBooster(idx, 1);
                            } else {
                                toggleBoosterShop();
                                toggleMessage();
                            }
                            clickedButton = 0;
                            break;
                        case 3:
                            Board.playClickSound();
                            if (canAfford(idx, 2)) {
                                buyBooster(idx, 2);
                            } else {
                                toggleBoosterShop();
                                toggleMessage();
                            }
                            clickedButton = 0;
                            break;
                        case 4:
                            Board.playClickSound();
                            if (canAfford(idx, 3)) {
                                buyBooster(idx, 3);
                            } else {
                                toggleBoosterShop();
                                toggleMessage();
                            }
                            clickedButton = 0;
                            break;
                        case 0:
                            toggleBoosterShop();
                            Board.playClickSound();
                            clickedButton = 0;
                            break;
                    }
                }
            }

            if (!pressed) {
                this.boosterShop.items[i].stopped = false;
            }
        }
        return clickedButton;
    }

    /**
     * Draws world matchCount on the map: two panels and a separator scrolled by minY − elapsed,
     * the 15 level buttons with lock state, stars and numbers, the five bottom buttons, the stage
     * title and any open overlay.
     */
    public void drawStageMap() {
        float scrollY = levelSelector.minY - levelSelector.elapsed;


        spriteBatch.begin(Assets2.mapTexture);
        spriteBatch.draw(0, scrollY + 0, 1.2f * uiScale, 1.2f * uiScale, //
                Assets2.mapPanels[0]);
        // The second panel sits 969 × 1.2 × uiScale below the first, overlapping it by one unit.
        spriteBatch.draw(0, -(969.0f * uiScale * 1.2f) + 1 + scrollY, 1.2f * uiScale, 1.2f * uiScale, //
                Assets2.mapPanels[1]);
        spriteBatch.end();


        spriteBatch.begin(Assets2.uiTexture);
        spriteBatch.draw(0, -(uiScale * 1453.5f * 1.2f) + 1 + scrollY - 45, 64 * boardScale, 9, //
                Assets2.checkBox);
        spriteBatch.draw(0, -(uiScale * 1453.5f * 1.2f) + 1 + scrollY + 2, 128 * boardScale, 1, //
                Assets2.checkBoxMark);

        // Stage progress is packed two bits per level: the low bits give the stars earned.
        int packedStars = worldStars[this.levelSelector.matchCount].count;
        // prevStars starts at 1, so slot 0 of world 0 is always open.
        int prevStars = 1;
        for (int i = 0; i < 15; i++) {
            Burst topSlot = this.levelSelector.topSlots[i];
            float bx = topSlot.x;
            float by = topSlot.y;
            boolean isCompleted;
            // remainingStars holds the packed bits of the remaining levels. levelStars is this level's star
            // count, 0 to 3. For example, a packed value of 0b1110 gives 2 stars to slot 0 and 3
            // stars to slot 1.
            int remainingStars = packedStars >> 2;
            int levelStars = packedStars - (remainingStars << 2);


            // The first slot of a later stage has no earlier slot in this word, so it is gated by
            // previousWorldLastStars() instead of by prevStars.
            if (i == 0) {
                if (this.levelSelector.matchCount > 0)
                    isCompleted = previousWorldLastStars() > 0;
                else
                    isCompleted = prevStars > 0;
            } else {
                isCompleted = prevStars > 0;
            }
            int state = isCompleted ? 0 : 1;

            float drawY = by + scrollY;
            // Slots beyond ±450 are skipped, and their stars and numbers with them.
            if (!(drawY > 450) && !(drawY < -450)) {

                spriteBatch.draw(bx, drawY, 0.9f * buttonScale, 0.9f * buttonScale, //
                        Assets2.squareButtons[state]);

                for (int j = 0; j < levelStars; j++) {

                    // Stars sit 52 × buttonScale apart, and the middle one uses a different y
                    // offset from the outer two.
                    spriteBatch.draw(bx + (52 * j - 52) * buttonScale, by - (j % 2 == 0 ? 60.2f : 85.2f) * buttonScale + scrollY, 0.25f, 0.25f, //
                            Assets2.roundButtons[1]);
                }


                if (state == 0) {
                    textBuffer.setLength(0);
                    // Level numbers are 1-based across worlds: world 1 slot 0 shows 16.
                    textBuffer.append(levelSelector.matchCount * 15 + i + 1);
                    Assets2.uiFrame.drawText(spriteBatch, textBuffer.toString(), bx, drawY - 20 * buttonScale * 0.9f, 0.55f);
                }
            }

            // Each slot passes its star count to the next, which is open when that count is above
            // 0.
            prevStars = levelStars;
            packedStars = remainingStars;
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
                textBuffer.append(GameActivity.saveData.getCoins());
                Assets2.uiFrame.drawText(spriteBatch, textBuffer.toString(), bx + 20 * panelScale, by, 0.5f);
            } else if (i == 1) {

                // The arrows appear only when a world exists in that direction; a negative width
                // mirrors one of the two sprites.
                if (levelSelector.matchCount > 0) {
                    spriteBatch.draw(bx, by, uiScale * 0.7f * as, uiScale * 0.7f * as, //
                            Assets2.characterPortraits[0]);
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
                if (updateAvailable) {
                    // The two portraits alternate on the fractional part of spinAngle, which makes
                    // the icon blink while updateAvailable is set.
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
        // Stage numbers are 1-based: matchCount 0 shows STAGE - 1.
        textBuffer.append("STAGE - ");
        textBuffer.append(levelSelector.matchCount + 1);

        boldFont.drawText(0, 350, textBuffer.toString(), 0, 30);


        // Overlay panels are drawn after the map, in this order.
        if (optionsOpen) {
            drawOptions();
        }

        if (exitDialogOpen) {
            drawExitDialog();
        }


        if (coinShopOpen) {

            drawCoinShop();
        }
        if (updatePanelOpen) {
            drawUpdatePanel();
        }
    }

	// execute when buttons are touched
	public int handleCoinShopTouch(float px, float py, boolean isDown) {
		// A press marks a row and a release on the same row acts. Row 0 closes the shop. Rows 1 to
		// 4 set requestedProduct to 4, 1, 2 and 3, but only when billing details are loaded;
		// otherwise the tap only plays a click. Bounds widen from row 1 on. Returns 1 on a press
		// hit, 0 after an action, and −1 otherwise.
		int result = -1;
		float centerX;
		float boundsX = 32;
		float boundsY = 32;
		for (int i = 0; i < 5; i++) {
			final Burst b = coinShopButtons.bursts[i];
			centerX = b.x;
			final float centerY = b.y;
			if (i == 1 || i == 2 || i == 3 || i == 4) {
				boundsX = 116 * buttonScale * 0.9f;
				boundsY = 50 * buttonScale * 0.9f;
			}

			if (px >= centerX - boundsX && px <= centerX + boundsX
					&& py >= centerY - boundsY && py <= centerY + boundsY) {
				if (isDown) {
					b.stopped = true;
					result = 1;
				} else if (b.stopped) {
					switch (i) {
						case 0:
							Board.playClickSound();
							toggleCoinShop();
							result = 0;
							break;
						case 1:
							Board.playClickSound();
							if (GameActivity.skuDetailsMap.size() > 0) {
								requestedProduct = 4;
							}
							result = 0;
							break;
						case 2:
							Board.playClickSound();
							if (GameActivity.skuDetailsMap.size() > 0) {
								requestedProduct = 1;
							}
							result = 0;
							break;
						case 3:
							Board.playClickSound();
							if (GameActivity.skuDetailsMap.size() > 0) {
								requestedProduct = 2;
							}
							result = 0;
							break;
						case 4:
							Board.playClickSound();
							if (GameActivity.skuDetailsMap.size() > 0) {
								requestedProduct = 3;
							}
							result = 0;
							break;
					}
				}
			}
			if (!isDown) {
				coinShopButtons.bursts[i].stopped = false;
			}
		}
		return result;
	}

	/**
	 * Fades the toast through toast.scale on all four channels, then resets the colour so later
	 * frames draw opaque.
	 */
	public void drawOverlay() {

		float s = toast.scale;
		gameContext.getGl().glColor4f(s, s, s, s);

		spriteBatch.begin(Assets2.uiTexture);

		spriteBatch.draw(0, toast.x, toast.y, 0.9f, Assets2.iconBig);
		spriteBatch.end();


		boldFont.drawText(0, toast.x, toast.label,
				0, 22);

		gameContext.getGl().glColor4f(1, 1, 1, 1);

	}

	// execute when buttons are touched
	public int handleOptionsTouch(float px, float py, boolean isDown) {
		// Same press and release scheme for six option buttons: 0 closes, 1 flips sound effects, 2
		// flips music, 3 signs in or out, and 4 and 5 ask for leaderboards and achievements. The
		// bounds widen at button 3 and stay wide for 4 and 5.
		int result = -1;
		float centerX;
		float boundsX = 32;
		float boundsY = 32;
		for (int i = 0; i < 6; i++) {
			final Burst b = optionsButtons.bursts[i];
			centerX = b.x;
			final float centerY = b.y;
			if (i == 3) {
				boundsX = 180 * panelScale;
				boundsY = 62 * 0.9f * panelScale;
			}

			if (px >= centerX - boundsX && px <= centerX + boundsX
					&& py >= centerY - boundsY && py <= centerY + boundsY) {
				if (isDown) {
					b.stopped = true;
					result = 1;
				} else if (b.stopped) {
					switch (i) {
						case 0:
							Board.playClickSound();

							toggleOptions();
							result = 0;
							break;
						case 1:
							// Sound and music toggles write straight into saveData and set
							// saveRequested.
							GameActivity.saveData.effectSoundOn = !GameActivity.saveData.effectSoundOn;
							Board.playClickSound();
							saveRequested = true;

							result = 0;
							break;
						case 2:
							Board.playClickSound();
							GameActivity.saveData.musicOn = !GameActivity.saveData.musicOn;
							// Turning music on restarts this state's track while the other tracks
							// fade out.
							if (GameActivity.saveData.musicOn) {
								playMusic(false, true);

							} else {
								// With music off, type 1 of Assets2.playMusic stops every track
								// instead of restarting the music.
								Assets2.playMusic(1, 0, false);
							}
							saveRequested = true;
							result = 0;
							break;
						case 3:

							Board.playClickSound();
							// Signed in, this asks for a sign-out; otherwise signInRequested is
							// raised.
							if (GameActivity.signedIn) {
								signOutRequested = true;

							} else signInRequested = true;
							result = 0;
							break;

						case 4:
							Board.playClickSound();
							leaderboardsRequested = true;
							result = 0;
							break;
						case 5:
							Board.playClickSound();
							achievementsRequested = true;
							result = 0;
							break;
					}
				}
			}
			if (!isDown) {
				optionsButtons.bursts[i].stopped = false;
			}
		}
		return result;
	}

	/**
	 * Update notice: the small frame, the go-update button at the titleBanner widget and two lines
	 * of text.
	 */
	public void drawUpdatePanel() {
		drawTitleFrame(0);
		final TouchEvent e = hud.builder.events[hud.titleBanner];
		spriteBatch.draw(e.screenX, e.screenY, uiScale * 0.8f, uiScale * 0.8f, Assets2.buttonLabels[3]);

		spriteBatch.end();
		smallFont.drawText(0, -75.5f, hostContext.getResources().getString(R.string.strUpdate1),
				0, 22);
		smallFont.drawText(0, -25.5f, hostContext.getResources().getString(R.string.strUpdate2),
				0, 22);
		boldFont.drawText(e.screenX, e.screenY, hostContext.getResources().getString(R.string.strGoUpdate), 0,
				30);
	}

	// execute when buttons are touched
	public int handleMapButtonTouch(float px, float py, boolean isDown) {
		// Bottom map buttons: 0 coin shop, 1 previous world, 2 next world, 3 star-total toast, 4
		// options or the update panel. The arrows stop at worlds 0 and 3 and click only when they
		// move. Returns 1 on a press hit, else −1; a release never changes the result.
		int result = -1;
		float centerX;
		float boundsX = 32;
		float boundsY = 32;
		for (int i = 0; i < 5; i++) {
			final Burst u = levelSelector.bottomSlots[i];
			centerX = u.x;
			final float centerY = u.y;

			// the last slot reuses the bounds of the one before it
			if (i == 0) {
				boundsX = 104.4f * panelScale;
				boundsY = 90 / 2 * panelScale;
			} else if (i == 1) {
				boundsX = 35 * uiScale;
				boundsY = 35 * uiScale;
			} else if (i == 2) {
				boundsX = 35 * uiScale;
				boundsY = 35 * uiScale;
			} else if (i == 3) {
				boundsX = 120.4f * uiScale;
				boundsY = 83.7f * uiScale / 2;
			}

			if (px >= centerX - boundsX && px <= centerX + boundsX
					&& py >= centerY - boundsY && py <= centerY + boundsY) {
				if (isDown) {
					levelSelector.bottomSlots[i].stopped = true;
					result = 1;
				} else if (levelSelector.bottomSlots[i].stopped) {
					switch (i) {
						case 0:
							Board.playClickSound();

							toggleCoinShop();
							break;
						case 1:
							if (levelSelector.matchCount > 0) {
								levelSelector.matchCount--;
								Board.playClickSound();

							}
							break;
						case 2:
							if (levelSelector.matchCount < 3) {
								levelSelector.matchCount++;
								Board.playClickSound();

							}
							break;
						case 3:
							Board.playClickSound();
							countStars();

							break;
						case 4:
							Board.playClickSound();
							// The same button opens the update panel when updateAvailable and the options otherwise.
							if (updateAvailable) toggleUpdatePanel();
							else toggleOptions();
							break;
					}
				}
			}
			if (!isDown) {
				levelSelector.bottomSlots[i].stopped = false;

			}
		}
		return result;
	}

	// The stage label button: shows the stars earned in the stage on view, two bits a level.
	public void countStars() {
		// Sums the fifteen two-bit values of the world on view, at most 45. Shift binds tighter
		// than &, so each term is (count >> 2i) & 3. A mask of 0b111001 gives 1 + 2 + 3 = 6.
		int stars = 0;
		for (int i = 0; i < 15; i++) {
			stars += worldStars[levelSelector.matchCount].count >> (i * 2) & 3;
		}
		toast.start(0, 1.2f, "STAR - " + stars + " / 45");
	}

	/**
	 * Quit-confirm dialog during play: the title, two buttons, the open goals with their counts in
	 * the same 2x2 grid as the fail screen, and a centre line of text.
	 */
	public void drawQuitConfirm() {

		drawDialogBackground(dialogX, dialogY);

		final float iconWidth = boardScale * 120f;


		final float px = iconWidth + dialogX;
		final float py = 285f - uiScale * 160f - 141.5f + dialogY;


		spriteBatch.draw(dialogX + 0, dialogY - 285, 1f, 1f, Assets2.titleBanner);

		spriteBatch.draw(dialogX + 0, 285 - uiScale * 135.6f - 10 + dialogY, uiScale * 0.8f,
				uiScale * 0.8f, Assets2.buttonLabels[3]);

		spriteBatch.draw(dialogX + 0, 285 - uiScale * 45.2f - 10 + dialogY, uiScale * 0.8f,
				uiScale * 0.8f, Assets2.buttonLabels[3]);

		spriteBatch.draw(dialogX + 0, 285 - uiScale * 160f - 141.5f + dialogY, boardScale * 1.25f * 0.95f, 1, Assets2.panelFrame);
		spriteBatch.draw(boardScale * -150f + dialogX, 285 - uiScale * 160f - 141.5f + dialogY, uiScale * 0.9f, uiScale * 0.9f, Assets2.cardPanelAlt);

		spriteBatch.end();
		spriteBatch.begin(Assets2.boardTexture);


		// Count the goals that are still open
		int goalCount = 0;
		for (int i = 0; i < 4; i++) {
			if (board.tray.goals[i][0] > -1 && board.tray.goals[i][1] > 0) {
				goalCount++;
			}

		}

		// skipped counts finished goals seen so far, so open goals close up into a 2x2 grid with
		// no gaps.
		int skipped = 0;
		for (int i = 0; i < 4; i++) {
			if (board.tray.goals[i][1] <= 0) {
				skipped++;
			}
			if (board.tray.goals[i][0] > -1 && board.tray.goals[i][1] > 0) {

				final int type = board.tray.goals[i][0];
				// *******************************************************************
				// Obtain the gem tile coordinates
				// *******************************************************************
				final float coordX = (i - skipped) % 2 == 0 ? 0 - (goalCount - ((goalCount > 2) ? 1 : 0)) / 2 : 2 - (goalCount - ((goalCount > 2) ? 1 : 0)) / 2;
				final float coordY = (i - skipped) / 2 == 0 ? (0 - (goalCount - 1) / 2) : (+2 - (goalCount - 1) / 2);

				// x and y steps both use buttonScale, like the counts drawn over the icons.
				spriteBatch.draw(px + coordX * (buttonScale * 60), py + coordY * (buttonScale * 60), uiScale * 0.8f, uiScale * 0.8f, Assets2.tileImages[type]);
			}
		}
		spriteBatch.end();

		spriteBatch.begin(Assets2.uiTexture);

		skipped = 0;
		for (int i = 0; i < 4; i++) {
			if (board.tray.goals[i][1] <= 0) {
				skipped++;
			}
			if (board.tray.goals[i][0] > -1 && board.tray.goals[i][1] > 0) {

				if (board.tray.goals[i][0] > -1) {
					textBuffer.setLength(0);
					textBuffer.append(board.tray.goals[i][1]);
					// Obtain the gem tile coordinates
					final float coordX = (i - skipped) % 2 == 0 ? 0 - (goalCount - ((goalCount > 2) ? 1 : 0)) / 2 : 2 - (goalCount - ((goalCount > 2) ? 1 : 0)) / 2;
					final float coordY = (i - skipped) / 2 == 0 ? 0 - (goalCount - 1) / 2 : +2 - (goalCount - 1) / 2;

					// Counts are drawn with the icons' buttonScale steps, offset 20 units at uiScale
					// 1 toward the icon's upper right.
					Assets2.uiFrame.drawText(spriteBatch, textBuffer.toString(),

							coordX * (buttonScale * 60) + uiScale * 25 * 0.8f + px, coordY * (buttonScale * 60) + uiScale * 25 * 0.8f + py, 0.5f);

				}
			}
		}

		spriteBatch.draw(0, (-207.5f - uiScale * 160f) / 2 + dialogY, boardScale * 2.7f, 0.7f, Assets2.iconBig);

		spriteBatch.end();


		boldFont.drawText(dialogX + 0, dialogY - 285, board.levelTitle,
				0, 30);

		boldFont.drawText(dialogX + 0, (-207.5f - uiScale * 160f) / 2 + dialogY,
				hostContext.getResources().getString(R.string.strYoucandoit), 0,
				39);

		boldFont.drawText(dialogX + 0, 285 - uiScale * 135.6f - 10 + dialogY,
				hostContext.getResources().getString(R.string.strExit),
				0, 32);
		boldFont.drawText(dialogX + 0, 285 - uiScale * 45.2f - 10 + dialogY,
				hostContext.getResources().getString(R.string.strPlayon),
				0, 32);

	}

	// execute when buttons are touched
	public int handleStageTouch(float px, float py, boolean isDown) {
		// Tests the 15 level slots in map space with 32-unit half sizes. A release on the slot
		// that was pressed opens the level when isLevelUnlocked allows it, and otherwise shows the
		// locked-stage toast. Returns 1 on a press hit, else −1.
		int result = -1;
		float centerX;
		float boundsX = 32;
		float boundsY = 32;
		for (int i = 0; i < 15; i++) {
			final Burst u = levelSelector.topSlots[i];
			centerX = u.x;
			final float centerY = u.y;

			if (px >= centerX - boundsX && px <= centerX + boundsX
					&& py >= centerY - boundsY && py <= centerY + boundsY) {
				if (isDown) {
					levelSelector.topSlots[i].stopped = true;
					result = 1;
				} else if (levelSelector.topSlots[i].stopped) {
					Board.playClickSound();

					if (isLevelUnlocked(levelSelector.matchCount, i)) {
						onCellTouched(levelSelector.matchCount, i);
					} else {
						toast.start(0, 1.2f,
								hostContext.getResources().getString(R.string.strCloseStage));
					}

				}
			}
			if (!isDown) {
				levelSelector.topSlots[i].stopped = false;

			}
		}
		return result;
	}

	/**
	 * Large panel frame shared by the shops and options, drawn at the slide position offsetY.
	 */
	public void drawBackdrop(float offsetY) {

		spriteBatch.begin(Assets2.uiTexture);
		// The three bars stack vertically around offsetY; only the middle one is stretched
		// vertically to 62.2 to fill the gap.
		spriteBatch.draw(0, offsetY - 321, boardScale * 1.25f, 1, Assets2.progressBars[0]);
		spriteBatch.draw(0, offsetY + 0, boardScale * 1.25f, 62.2f, Assets2.progressBars[1]);
		spriteBatch.draw(0, offsetY + 325, boardScale * 1.25f, 1, Assets2.progressBars[2]);


		spriteBatch.draw(boardScale * 240 * 1.25f - 20, offsetY - 321, 0.5f, 0.5f, Assets2.characterPortraits[2]);
		spriteBatch.draw(boardScale * 240 * 1.25f - 20, offsetY - 321, 0.3f, 0.3f, Assets2.powerupIcons[1]);


		spriteBatch.end();

	}

   // Loads the country names from the string resources, indexed by country number.
   public void loadCountryNames() {
      Resources res = hostContext.getResources();
      // Holds 237 entries; index 0 and several others reuse the same resource string.
      countryNames = new String[237];
      countryNames[0] = res.getString(R.string.UnitedNations);
      countryNames[1] = res.getString(R.string.UnitedNations);
      countryNames[2] = res.getString(R.string.Albania);
      countryNames[3] = res.getString(R.string.Algeria);
      countryNames[4] = res.getString(R.string.AmericanSamoa);
      countryNames[5] = res.getString(R.string.Andorra);
      countryNames[6] = res.getString(R.string.Angola);
      countryNames[7] = res.getString(R.string.Anguilla);
      countryNames[8] = res.getString(R.string.Antarctica);
      countryNames[9] = res.getString(R.string.AntiguaAndBarbuda);
      countryNames[10] = res.getString(R.string.UnitedNations);
      countryNames[11] = res.getString(R.string.Argentina);
      countryNames[12] = res.getString(R.string.Armenia);
      countryNames[13] = res.getString(R.string.Aruba);
      countryNames[14] = res.getString(R.string.MyRank);
      countryNames[15] = res.getString(R.string.Australia);
      countryNames[16] = res.getString(R.string.Austria);
      countryNames[17] = res.getString(R.string.Azerbaijan);
      countryNames[18] = res.getString(R.string.Bahamas);
      countryNames[19] = res.getString(R.string.Bahrain);
      countryNames[20] = res.getString(R.string.Bangladesh);
      countryNames[21] = res.getString(R.string.Barbados);
      countryNames[22] = res.getString(R.string.Belarus);
      countryNames[23] = res.getString(R.string.Belgium);
      countryNames[24] = res.getString(R.string.Belize);
      countryNames[25] = res.getString(R.string.Benin);
      countryNames[26] = res.getString(R.string.Bermuda);
      countryNames[27] = res.getString(R.string.Bhutan);
      countryNames[28] = res.getString(R.string.Bolivia);
      countryNames[29] = res.getString(R.string.BosniaAndHerzegovina);
      countryNames[30] = res.getString(R.string.Botswana);
      countryNames[31] = res.getString(R.string.Brazil);
      countryNames[32] = res.getString(R.string.Brunei);
      countryNames[33] = res.getString(R.string.Bulgaria);
      countryNames[34] = res.getString(R.string.BurkinaFaso);
      countryNames[35] = res.getString(R.string.Burundi);
      countryNames[36] = res.getString(R.string.Cambodia);
      countryNames[37] = res.getString(R.string.Cameroon);
      countryNames[38] = res.getString(R.string.Canada);
      countryNames[39] = res.getString(R.string.CapeVerde);
      countryNames[40] = res.getString(R.string.UnitedNations);
      countryNames[41] = res.getString(R.string.CaymanIslands);
      countryNames[42] = res.getString(R.string.CentralAfricanRepublic);
      countryNames[43] = res.getString(R.string.Chad);
      countryNames[44] = res.getString(R.string.Chile);
      countryNames[45] = res.getString(R.string.China);
      countryNames[46] = res.getString(R.string.UnitedNations);
      countryNames[47] = res.getString(R.string.Colombia);
      countryNames[48] = res.getString(R.string.UnitedNations);
      countryNames[49] = res.getString(R.string.Comoros);
      countryNames[50] = res.getString(R.string.Congo);
      countryNames[51] = res.getString(R.string.DRCongo);
      countryNames[52] = res.getString(R.string.CookIslands);
      countryNames[53] = res.getString(R.string.CostaRica);
      countryNames[54] = res.getString(R.string.CoteDlvoire);
      countryNames[55] = res.getString(R.string.Croatia);
      countryNames[56] = res.getString(R.string.Cuba);
      countryNames[57] = res.getString(R.string.Cyprus);
      countryNames[58] = res.getString(R.string.CzechRepublic);
      countryNames[59] = res.getString(R.string.Denmark);
      countryNames[60] = res.getString(R.string.Djibouti);
      countryNames[61] = res.getString(R.string.Dominica);
      countryNames[62] = res.getString(R.string.DominicanRepublic);
      countryNames[63] = res.getString(R.string.MyRank);
      countryNames[64] = res.getString(R.string.Ecuador);
      countryNames[65] = res.getString(R.string.Egypt);
      countryNames[66] = res.getString(R.string.ElSalvador);
      countryNames[67] = res.getString(R.string.MyRank);
      countryNames[68] = res.getString(R.string.EquatorialGuinea);
      countryNames[69] = res.getString(R.string.Eritrea);
      countryNames[70] = res.getString(R.string.Estonia);
      countryNames[71] = res.getString(R.string.Ethiopia);
      countryNames[72] = res.getString(R.string.EuropeanUnion);
      countryNames[73] = res.getString(R.string.FaroeIslands);
      countryNames[74] = res.getString(R.string.Fiji);
      countryNames[75] = res.getString(R.string.Finland);
      countryNames[76] = res.getString(R.string.France);
      countryNames[77] = res.getString(R.string.Gabon);
      countryNames[78] = res.getString(R.string.Gambia);
      countryNames[79] = res.getString(R.string.Georgia);
      countryNames[80] = res.getString(R.string.Germany);
      countryNames[81] = res.getString(R.string.Ghana);
      countryNames[82] = res.getString(R.string.Gibraltar);
      countryNames[83] = res.getString(R.string.Greece);
      countryNames[84] = res.getString(R.string.Grenada);
      countryNames[85] = res.getString(R.string.Guam);
      countryNames[86] = res.getString(R.string.Guatemala);
      countryNames[87] = res.getString(R.string.Guinea);
      countryNames[88] = res.getString(R.string.GuineaBissau);
      countryNames[89] = res.getString(R.string.Guyana);
      countryNames[90] = res.getString(R.string.Haiti);
      countryNames[91] = res.getString(R.string.Honduras);
      countryNames[92] = res.getString(R.string.HongKong);
      countryNames[93] = res.getString(R.string.Hungary);
      countryNames[94] = res.getString(R.string.Iceland);
      countryNames[95] = res.getString(R.string.India);
      countryNames[96] = res.getString(R.string.Indonesia);
      countryNames[97] = res.getString(R.string.Iran);
      countryNames[98] = res.getString(R.string.Iraq);
      countryNames[99] = res.getString(R.string.Ireland);
      countryNames[100] = res.getString(R.string.UnitedNations);
      countryNames[101] = res.getString(R.string.Israel);
      countryNames[102] = res.getString(R.string.Italy);
      countryNames[103] = res.getString(R.string.Jamaica);
      countryNames[104] = res.getString(R.string.Japan);
      countryNames[105] = res.getString(R.string.Jersey);
      countryNames[106] = res.getString(R.string.Jordan);
      countryNames[107] = res.getString(R.string.Kazakhstan);
      countryNames[108] = res.getString(R.string.Kenya);
      countryNames[109] = res.getString(R.string.Kiribati);
      countryNames[110] = res.getString(R.string.Kuwait);
      countryNames[111] = res.getString(R.string.Kyrgyzstan);
      countryNames[112] = res.getString(R.string.Laos);
      countryNames[113] = res.getString(R.string.Latvia);
      countryNames[114] = res.getString(R.string.Lebanon);
      countryNames[115] = res.getString(R.string.Lesotho);
      countryNames[116] = res.getString(R.string.Liberia);
      countryNames[117] = res.getString(R.string.Libya);
      countryNames[118] = res.getString(R.string.Liechtenstein);
      countryNames[119] = res.getString(R.string.Lithuania);
      countryNames[120] = res.getString(R.string.Luxembourg);
      countryNames[121] = res.getString(R.string.Macau);
      countryNames[122] = res.getString(R.string.Macedonia);
      countryNames[123] = res.getString(R.string.Madagascar);
      countryNames[124] = res.getString(R.string.Malawi);
      countryNames[125] = res.getString(R.string.Malaysia);
      countryNames[126] = res.getString(R.string.Maldives);
      countryNames[127] = res.getString(R.string.Mali);
      countryNames[128] = res.getString(R.string.Malta);
      countryNames[129] = res.getString(R.string.MarshallIslands);
      countryNames[130] = res.getString(R.string.Mauritania);
      countryNames[131] = res.getString(R.string.Mauritius);
      countryNames[132] = res.getString(R.string.Mexico);
      countryNames[133] = res.getString(R.string.Micronesia);
      countryNames[134] = res.getString(R.string.Moldova);
      countryNames[135] = res.getString(R.string.Monaco);
      countryNames[136] = res.getString(R.string.Mongolia);
      countryNames[137] = res.getString(R.string.Montenegro);
      countryNames[138] = res.getString(R.string.Montserrat);
      countryNames[139] = res.getString(R.string.Morocco);
      countryNames[140] = res.getString(R.string.Mozambique);
      countryNames[141] = res.getString(R.string.Myanmar);
      countryNames[142] = res.getString(R.string.Namibia);
      countryNames[143] = res.getString(R.string.UnitedNations);
      countryNames[144] = res.getString(R.string.Nauru);
      countryNames[145] = res.getString(R.string.Nepal);
      countryNames[146] = res.getString(R.string.UnitedNations);
      countryNames[147] = res.getString(R.string.Netherlands);
      countryNames[148] = res.getString(R.string.NewZealand);
      countryNames[149] = res.getString(R.string.Nicaragua);
      countryNames[150] = res.getString(R.string.Niger);
      countryNames[151] = res.getString(R.string.Nigeria);
      countryNames[152] = res.getString(R.string.NorthKorea);
      countryNames[153] = res.getString(R.string.UnitedNations);
      countryNames[154] = res.getString(R.string.UnitedNations);
      countryNames[155] = res.getString(R.string.Norway);
      countryNames[156] = res.getString(R.string.UnitedNations);
      countryNames[157] = res.getString(R.string.Oman);
      countryNames[158] = res.getString(R.string.UnitedNations);
      countryNames[159] = res.getString(R.string.Pakistan);
      countryNames[160] = res.getString(R.string.Palau);
      countryNames[161] = res.getString(R.string.Palestine);
      countryNames[162] = res.getString(R.string.Panama);
      countryNames[163] = res.getString(R.string.PapuaNewGuinea);
      countryNames[164] = res.getString(R.string.Paraguay);
      countryNames[165] = res.getString(R.string.Peru);
      countryNames[166] = res.getString(R.string.Philippines);
      countryNames[167] = res.getString(R.string.Poland);
      countryNames[168] = res.getString(R.string.Portugal);
      countryNames[169] = res.getString(R.string.PuertoRico);
      countryNames[170] = res.getString(R.string.Qatar);
      countryNames[171] = res.getString(R.string.UnitedNations);
      countryNames[172] = res.getString(R.string.Romania);
      countryNames[173] = res.getString(R.string.Russia);
      countryNames[174] = res.getString(R.string.Rwanda);
      countryNames[175] = res.getString(R.string.SaintLucia);
      countryNames[176] = res.getString(R.string.Samoa);
      countryNames[177] = res.getString(R.string.SanMarino);
      countryNames[178] = res.getString(R.string.SaoTomeAndPrincipe);
      countryNames[179] = res.getString(R.string.SaudiArabia);
      countryNames[180] = res.getString(R.string.UnitedNations);
      countryNames[181] = res.getString(R.string.Senegal);
      countryNames[182] = res.getString(R.string.Serbia);
      countryNames[183] = res.getString(R.string.Seychelles);
      countryNames[184] = res.getString(R.string.SierraLeone);
      countryNames[185] = res.getString(R.string.Singapore);
      countryNames[186] = res.getString(R.string.Slovakia);
      countryNames[187] = res.getString(R.string.Slovenia);
      countryNames[188] = res.getString(R.string.SolomonIslands);
      countryNames[189] = res.getString(R.string.MyRank);
      countryNames[190] = res.getString(R.string.Somalia);
      countryNames[191] = res.getString(R.string.SouthAfrica);
      countryNames[192] = res.getString(R.string.Korea);
      countryNames[193] = res.getString(R.string.Spain);
      countryNames[194] = res.getString(R.string.SriLanka);
      countryNames[195] = res.getString(R.string.SaintKittsAndNevis);
      countryNames[196] = res.getString(R.string.SaintVincentAndTheGrenadines);
      countryNames[197] = res.getString(R.string.Sudan);
      countryNames[198] = res.getString(R.string.Suriname);
      countryNames[199] = res.getString(R.string.Swaziland);
      countryNames[200] = res.getString(R.string.Sweden);
      countryNames[201] = res.getString(R.string.Switzerland);
      countryNames[202] = res.getString(R.string.Syria);
      countryNames[203] = res.getString(R.string.FrenchPolynesia);
      countryNames[204] = res.getString(R.string.Taiwan);
      countryNames[205] = res.getString(R.string.Tajikistan);
      countryNames[206] = res.getString(R.string.Tanzania);
      countryNames[207] = res.getString(R.string.Thailand);
      countryNames[208] = res.getString(R.string.TimorLeste);
      countryNames[209] = res.getString(R.string.Togo);
      countryNames[210] = res.getString(R.string.Tonga);
      countryNames[211] = res.getString(R.string.TrinidadAndTobago);
      countryNames[212] = res.getString(R.string.Tunisia);
      countryNames[213] = res.getString(R.string.Turkey);
      countryNames[214] = res.getString(R.string.Turkmenistan);
      countryNames[215] = res.getString(R.string.TurksAndCaicosIslands);
      countryNames[216] = res.getString(R.string.Tuvalu);
      countryNames[217] = res.getString(R.string.Uganda);
      countryNames[218] = res.getString(R.string.Ukraine);
      countryNames[219] = res.getString(R.string.UnitedArabEmirates);
      countryNames[220] = res.getString(R.string.UnitedKingdom);
      countryNames[221] = res.getString(R.string.UnitedNations);
      countryNames[222] = res.getString(R.string.UnitedStates);
      countryNames[223] = res.getString(R.string.Uruguay);
      countryNames[224] = res.getString(R.string.Uzbekistan);
      countryNames[225] = res.getString(R.string.Vanuatu);
      countryNames[226] = res.getString(R.string.VaticanCityState);
      countryNames[227] = res.getString(R.string.Venezuela);
      countryNames[228] = res.getString(R.string.VietNam);
      countryNames[229] = res.getString(R.string.VirginIslands);
      countryNames[230] = res.getString(R.string.VirginIslandsUS);
      countryNames[231] = res.getString(R.string.Greenland);
      countryNames[232] = res.getString(R.string.WesternSahara);
      countryNames[233] = res.getString(R.string.Yemen);
      countryNames[234] = res.getString(R.string.Zambia);
      countryNames[235] = res.getString(R.string.Zimbabwe);
      countryNames[236] = res.getString(R.string.Afghanistan);
   }

    public void onPause() {
    }

    /**
     * Frame shared by the win, fail, quit and exit dialogs: a top bar at y − 285, a stretched
     * middle and a bottom bar at y + 289, plus the corner icon. It begins and ends its own batch.
     */
    public void drawDialogBackground(float x, float y) {
        this.spriteBatch.begin(Assets2.uiTexture);
        spriteBatch.draw(x + 0.0f, y + -285.0f, uiScale * 1.25f, 1.0f, Assets2.progressBars[0]);
        spriteBatch.draw(x + 0.0f, y + 0.0f, uiScale * 1.25f, 55.0f, Assets2.progressBars[1]);
        spriteBatch.draw(x + 0.0f, y + 289.0f, uiScale * 1.25f, 1.0f, Assets2.progressBars[2]);
        this.spriteBatch.draw(uiScale * 240.0f * 1.25f - 20.0f + x, y + -285.0f, 0.5f, 0.5f, Assets2.characterPortraits[2]);
        this.spriteBatch.draw(uiScale * 240.0f * 1.25f - 20.0f + x, y + -285.0f, 0.3f, 0.3f, Assets2.powerupIcons[1]);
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
        // Builds the four promoted app names alongside their package ids.
        this.promoNames = new String[4];
        this.promoPackages = new String[4];
        this.promoNames[0] = this.hostContext.getResources().getString(R.string.str_app1);
        this.promoPackages[0] = "com.jaltebex.solitaire";
        this.promoNames[1] = this.hostContext.getResources().getString(R.string.str_app2);
        this.promoPackages[1] = "com.jaltebex.spidersolitaire";
        this.promoNames[2] = this.hostContext.getResources().getString(R.string.str_app3);
        this.promoPackages[2] = "com.jaltebex.freecell";
        this.promoNames[3] = this.hostContext.getResources().getString(R.string.str_app4);
        this.promoPackages[3] = "com.jaltebex.projecto";
        this.promoIndex = GameActivity.random.nextInt(4);
        // nextInt(4) is uniform, so mapping 3 to 0 shows entry 0 half the time and never entry 3.
        if (this.promoIndex == 3) {
            this.promoIndex = 0;
        }
    }

    public void onRetry() {
        // Acts only in state 3. It refunds 5 moves on the board before switching to state 2.
        if (this.screenState == 3) {
            this.board.refundMoves(5);
            this.setState(2);
        }
    }

    public void saveLevelState() {
        // Merges earnedStars into the packed mask of the world on view, keeping the better result.
        int index = this.levelSelector.matchCount;
        // localIndex is the slot within that world. It relies on matchCount matching the level's
        // world, which advanceLevel and onCellTouched keep in step.
        int localIndex = this.levelSelector.level - index * 15;

        if (localIndex > 59) {
            return;
        }

        // 15 значений по 2 бита упакованы в один int
        final int numShorts = 15;                                                  // количество 2-битных значений
        final int packed = worldStars[index].count;
        int[] values = new int[numShorts];
        int stars = this.earnedStars;
        int bits = packed;

        for (int i = 0; i < numShorts; i++) {
            int rest = bits >> 2;                                                 // bits / 4 == bits >> 2
            values[i] = bits - (rest << 2);                                       // bits % 4
            bits = rest;
        }

        // Stars only go up; replaying for fewer stars leaves the stored value as it was.
        if (stars > values[localIndex]) {
            values[localIndex] = stars;
        }

        int result = 0;

        // Repacking from slot 14 down puts slot 0 back in the lowest bits. A mask of 0b0110 (slot
        // 0 has 2, slot 1 has 1) with 3 stars earned at slot 1 becomes 0b1110, which is 14.
        for (int i = numShorts - 1; i > -1; i--) {
            int value = values[i];
            result = (result << 2) + value;                                       // result * 4 == result << 2
        }

        worldStars[index].count = result;
        // Updates saveData only in memory; this method does not call save.
        GameActivity.saveData.stageUnlocks[index].count = worldStars[index].count;
    }

    public void onCellTouched(int world, int slot) {
        // world × 15 + slot gives the global level, so world 2 slot 4 is level 34.
        selectLevel((world * 15) + slot);
        setState(2);
    }

    public void buyBooster(int booster, int choice) {
        int amount;
        // Maps choice to an item amount. Unknown choices fall back to 1, but the score lookup
        // below still indexes scores[booster][choice] directly.
        switch (choice) {
            case 0:
                amount = 18;
                break;
            case 1:
                amount = 1;
                break;
            case 2:
                amount = 3;
                break;
            case 3:
                amount = 9;
                break;
            default:
                amount = 1;
                break;
        }
        // Adds the boosters and then spends their price from scores. Callers check canAfford
        // first, so the coins cover the price.
        GameActivity.saveData.addBooster(booster, amount);
        GameActivity.saveData.spendCoins(this.boosterShop.scores[booster][choice]);
        saveAndSync();
        cloudSaveRequested = true;
    }

    public void addCoins(int coins) {
        // Negative values are ignored, so neither the coins nor the save file change.
        if (coins >= 0) {
            GameActivity.saveData.addCoins(coins);
            GameActivity.saveData.save();
        }
    }
}
