package com.jaltebex.sweetcookiesaga;

import android.view.GestureDetector;
import android.view.View;

import framework.BaseScreen;

import app.effects.Assets;
import app.effects.Board;
import game.BoosterShop;
import game.EffectLayout;
import game.MessageDialog;
import game.Widget;

import graphics.SpriteBatch;
import graphics.TextRenderer;
import graphics.Texture;

import ui.ButtonConfig;
import ui.LevelMap;
import app.game.SlideAnimation;

import javax.microedition.khronos.opengles.GL10;

/**
 * Game screen that drives one update and draw pass per frame, dispatched on screenState: 0 title,
 * 1 stage map, 2 board, 3 level end. It also receives touch and gesture callbacks.
 */
public class CookieGameScreen extends BaseScreen implements View.OnTouchListener, GestureDetector.OnGestureListener {
	public static float uiScale;
	public static float buttonScale;
	public static float boardScale;
	public static float panelScale;
	public float scrollOffset;
	public boolean isPaused;
	public boolean releaseFlag;
	public int screenState;
	private float dragStartX;
	private float dragX;
	private float dragY;
	private float dragTime;
	private boolean dragActive;
	private int dialogMode;
	private int lastPointer;
	GestureDetector gestureDetector;
	public String currentText;
	public String[] countryNames;
	public String[] hintTexts;
	public String[] labelTexts;
	public float deltaTime;
	public float elapsedTime;
	public boolean paused;
	public boolean gameOver;
	public boolean isTagRequested;
	public int selectedIndex;
	public boolean isPageActive;
	public float scrollY;
	public boolean closeHovered;
	public boolean closeRequested = false;
	public boolean menuOpen = false;
	public boolean inputEnabled = true;
	public boolean isBoardActive = false;
	public boolean helpOpen = false;
	public boolean isAnimating = false;
	public boolean bonusOpen = false;
	public int frameCounter = 0;
	public boolean hasSelection = false;
	public int currentStage = 0;
	public boolean isDirty = false;
	public boolean isGameOver = false;
	public boolean isGlowing = false;
	public boolean boardDirty = false;
	public boolean dialogOpen = false;
	public boolean changed = false;
	Texture atlasTexture;
	SpriteBatch spriteBatch;
	ButtonConfig buttonConfig;
	private float[] cookieScales;
	private float[] cookieAlphas;
	private boolean[] cookieHit;
	StringBuffer textBuffer;
	public SlideAnimation slideAnimation;
	private final Widget[] primaryWidgets;
	private final Widget[] secondaryWidgets;
	TextRenderer textRenderer;
	TextRenderer smallTextRenderer;
	Board board;
	public final LevelMap levelSelector;
	public final BoosterShop boosterShop;
	public final EffectLayout effectLayout;
	public final MessageDialog messageDialog;

	public void updatePauseMenu() {
		// Eases scrollY toward zero by a fraction of the remaining distance each frame. With
		// deltaTime capped at 0.019 the step is at most 0.285 of the gap, so it never overshoots
		// zero.
		this.scrollY += (0.0F - this.scrollY) * this.deltaTime * 15.0F;

		if (buttonConfig.touchState.isClicked(buttonConfig.muteButton)) {
			togglePause();
		} else if (buttonConfig.touchState.regions[buttonConfig.scorePanel].released) {
			buttonConfig.touchState.regions[buttonConfig.scorePanel].released = false;
			Board.playClickSound();
			gameOver = true;
		} else if (buttonConfig.touchState.regions[buttonConfig.closeButton].released) {
			buttonConfig.touchState.regions[buttonConfig.closeButton].released = false;
			Board.playClickSound();
			togglePause();
		} else if (buttonConfig.touchState.regions[buttonConfig.helpButton].released) {
			buttonConfig.touchState.regions[buttonConfig.helpButton].released = false;
			isGlowing = true;
			Board.playClickSound();
		}
	}

	/**
	 * Back and mute both leave this screen. Back goes to the board (state 2) when dialogMode is 1,
	 * or when dialogMode is 0 and the level is ready. Otherwise it goes to the map (state 1).
	 */
	public void updateInput() {
		if (this.buttonConfig.touchState.isClicked(this.buttonConfig.backButton)) {
			if (dialogMode == 0) {
				if (this.isLevelReady()) {
					this.selectLevel(this.levelSelector.level);
					this.setState(2);
				} else {
					this.setState(1);
				}
				// Levels that are a positive multiple of three are marked pending. Level 0 is
				// excluded even though 0 % 3 is 0.
				if ((this.levelSelector.level % 3 == 0) && (this.levelSelector.level > 0)) {
					this.markLevelPending();
				}

			} else if (dialogMode == 1) {
				this.selectLevel(this.levelSelector.level);
				this.setState(2);
			}

		} else if (this.buttonConfig.touchState.isClicked(this.buttonConfig.muteButton)) {
			if ((this.levelSelector.level % 3 == 0) && (this.levelSelector.level > 0)) {
				this.markLevelPending();
			}
			this.setState(1);
		} else {
			if (dialogMode == 1) {
				// The status panel only starts the animation while the bonus panel is closed.
				if (!bonusOpen && this.buttonConfig.touchState.isClicked(this.buttonConfig.statusPanel)) {
					isAnimating = true;
				}
			}
		}
	}

	/**
	 * Input is read before the board advances, so a click acts on this frame's board state.
	 */
	public void updateGameFrame() {
		updateInput();
		board.update(this.deltaTime);
		this.updateTransition(this.deltaTime);
	}

	public void updateEffects() {
		// Assumes effectLayout holds at least six widgets. A shorter array throws here.
		for (int b = 0; b < 6; b++) {
			this.effectLayout.widgets[b].updateScale(this.deltaTime);
		}
		this.scrollY += (0.0F - this.scrollY) * this.deltaTime * 15.0F;

		if (buttonConfig.touchState.regions[buttonConfig.overlayOne].pressed) {
			buttonConfig.touchState.regions[buttonConfig.overlayOne].pressed = false;
			handlePauseTouch(buttonConfig.touchState.regions[buttonConfig.overlayOne].x, buttonConfig.touchState.regions[buttonConfig.overlayOne].y, true);
		}
		if (buttonConfig.touchState.regions[buttonConfig.overlayOne].released) {
			buttonConfig.touchState.regions[buttonConfig.overlayOne].released = false;
			handlePauseTouch(buttonConfig.touchState.regions[buttonConfig.overlayOne].x, buttonConfig.touchState.regions[buttonConfig.overlayOne].y, false);
		}
	}

	public void updateButtons() {
		for (int b = 0; b < 5; b++) {
			levelSelector.bottomSlots[b].updateScale(deltaTime);
		}
	}

	/**
	 * Drag handling runs first so that scroll position and selection are settled before the open
	 * panels read input. Each panel flag gates its own update, and more than one can run in the
	 * same frame.
	 */
	public void updateAll() {
		this.handleTouchDrag();
		updateButtons();
		if (helpOpen) updateParticles();
		if (paused) updatePauseMenu();
		if (isBoardActive) updateEffects();
		if (menuOpen) checkMenuInput();
	}

	/**
	 * Follows the backdrop region through press, drag, release, then momentum. The steps are
	 * ordered so that a press and release arriving in the same frame still resolve in sequence.
	 */
	public void handleTouchDrag() {
		if (buttonConfig.touchState.regions[buttonConfig.backdrop].pressed) {
			buttonConfig.touchState.regions[buttonConfig.backdrop].pressed = false;

			float tx = buttonConfig.touchState.regions[buttonConfig.backdrop].x;
			float ty = buttonConfig.touchState.regions[buttonConfig.backdrop].y;

			// A new press kills any leftover fling speed. A level hit claims the touch; otherwise
			// the press goes to the stage map, shifted by scroll offset and minY.
			this.scrollOffset = 0.0F;
			int selectionState = this.handleLevelTouch(tx, ty, true);
			levelSelector.selectedIndex = selectionState;
			levelSelector.finished = false;
			if (selectionState < 0) {
				this.handleStageTouch(tx, ty + levelSelector.elapsed - levelSelector.minY, true);
			}
		}

		if (buttonConfig.touchState.regions[buttonConfig.backdrop].dragged) {
			buttonConfig.touchState.regions[buttonConfig.backdrop].dragged = false;

			float startY = buttonConfig.touchState.regions[buttonConfig.backdrop].y;
			float endY = buttonConfig.touchState.regions[buttonConfig.backdrop].dragY;

			// Dragging scrolls only when no level button is held.
			if (levelSelector.selectedIndex < 0) {
				float delta = endY - startY;
				// a drag longer than a few pixels is a scroll, not a tap
				if (Math.abs(delta) > 5.0F) {
					levelSelector.finished = true;
				}
				// elapsed is limited to the range from minY * 4 - 889 up to 0. For example, with
				// minY = -100, the lower limit is -1289.
				levelSelector.elapsed = levelSelector.scrollY + delta;
				if ((levelSelector.elapsed) >= 0.0F) {
					levelSelector.elapsed = 0.0F;
				} else if ((levelSelector.elapsed) <= (levelSelector.minY * 4.0F - 890.0F + 1.0F)) {
					levelSelector.elapsed = levelSelector.minY * 4.0F - 890.0F + 1.0F;
				}
			}
		}
		// Interact
		if (buttonConfig.touchState.regions[buttonConfig.backdrop].released) {
			buttonConfig.touchState.regions[buttonConfig.backdrop].released = false;

			float tx = buttonConfig.touchState.regions[buttonConfig.backdrop].x;
			float ty = buttonConfig.touchState.regions[buttonConfig.backdrop].y;

			// On release, a held level button gets the release. An unscrolled tap goes to the
			// stage. A finished scroll only resets the buttons. Selection and scroll state are
			// always cleared afterwards.
			if (levelSelector.selectedIndex > -1) {
				handleLevelTouch(tx, ty, false);
				this.scrollOffset = 0.0F;
			} else if (!levelSelector.finished) {
				handleStageTouch(tx, ty + levelSelector.elapsed - levelSelector.minY, false);
			} else {
				this.resetButtons();
			}
			levelSelector.selectedIndex = -1;
			levelSelector.finished = false;
		}

		// keep scrolling with the remaining fling speed while nothing is held
		if (!buttonConfig.touchState.regions[buttonConfig.backdrop].held) {
			if (levelSelector.selectedIndex < 0) {
				levelSelector.elapsed = levelSelector.elapsed - this.scrollOffset / 1.8F;
				// scrollY is synced to elapsed so that the next drag starts from where the fling
				// stopped.
				levelSelector.scrollY = levelSelector.elapsed;
				if (levelSelector.elapsed >= 0.0F) {
					levelSelector.elapsed = 0.0F;
					this.scrollOffset = 0.0F;
				} else if (levelSelector.elapsed <= (levelSelector.minY * 4.0F - 890.0F + 1.0F)) {
					levelSelector.elapsed = levelSelector.minY * 4.0F - 890.0F + 1.0F;
					this.scrollOffset = 0.0F;
				}
			}
			this.scrollOffset *= 0.95F;
		}
	}

	public void updateSprites() {
		this.slideAnimation.update(deltaTime);
	}

	/**
	 * The dismiss button wins over the title banner. At most one action is taken per frame.
	 */
	public void checkMenuInput() {
		if (buttonConfig.touchState.isClicked(buttonConfig.dismissButton)) {
			this.closeMenu();
			return;
		}
		if (buttonConfig.touchState.isClicked(buttonConfig.titleBanner)) {
			this.closeRequested = true;
			return;
		}
	}

	@Override
	public void pause() {
		if (textRenderer != null) textRenderer.dispose();
		if (smallTextRenderer != null) smallTextRenderer.dispose();
		if (spriteBatch != null) spriteBatch.currentTexture = null;
	}

	public void updateLevelEnd() {
		if (this.buttonConfig.touchState.isClicked(this.buttonConfig.muteButton)) {
			this.dismissResult();
		} else if (this.buttonConfig.touchState.isClicked(this.buttonConfig.backButton)) {
			this.dismissResult();
		} else if (this.buttonConfig.touchState.isClicked(this.buttonConfig.statusPanel)) {
			this.dismissResult();
			this.setState(1);

			// The bonus check runs only when the turn count reaches half of targetScore, rounded
			// down by integer division.
			if ((board.targetScore / 2 <= board.turnCount)) {
				// the bonus is granted only for the level picked by selectedCell()
				int position = selectedCell();
				// Splits selectedCell() into two base-15 digits and swaps them, comparing level
				// against val2 * 15 + val. For example, position 17 gives val 1 and val2 2, which
				// matches level 31.
				int val = position / 15;
				int val2 = (position % 15);

				if (this.levelSelector.level == (val2 * 15 + val)) {
					GameActivity.saveData.setBonusUnlocked(true);
				}
			}

			// A result with more than ten turns marks the level pending as well, whatever the
			// bonus check decided.
			if (this.board.turnCount > 10) this.markLevelPending();
		}
	}

	@Override
	public void render(float deltaTime) {
		this.deltaTime = deltaTime;
		// The step is capped at 0.019 s so that a long frame or a return from the background does
		// not make the easing and animations jump. elapsedTime still adds the real, uncapped
		// delta.
		if (deltaTime > 0.019F) {
			this.deltaTime = 0.019F;
		}
		this.elapsedTime += deltaTime;

		GL10 gl = glGraphics.getGL();
		// The clear uses the colour set on the previous frame. The glClearColor call below only
		// takes effect from the next frame.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT |
				GL10.GL_DEPTH_BUFFER_BIT);
		gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);

		switch (this.screenState) {
		case 0:
			this.updateTitle();
			this.drawTitle();
			break;
		case 1:
			this.updateAll();
			this.drawStageMap();
			break;
		case 2:
			this.updateGame();
			this.drawBoard();
			break;
		case 3:
			this.updateGameFrame();
			this.drawLevelEnd();
			break;
		default:
			break;
		}

		this.fadeMusic(this.deltaTime);

		// The slide overlay is updated and drawn after the screen content, so it stays on top in
		// every state.
		if (this.slideAnimation.active) {
			updateSprites();
			drawOverlay();
		}
	}

	public void playModeSound() {
		if (this.screenState == 1) {
			Assets.playSfx(2, 0, false);
		} else if (this.screenState == 2) {
			// On the board, the track alternates by level parity: even levels play 1 and odd
			// levels play 2. The map always plays 0.
			Assets.playSfx(2, levelSelector.level % 2 + 1, false);
		}
	}

	@Override
	public void resume() {
		// The GL context can be lost while paused, so the atlas is reloaded and texturing and
		// blending are enabled again before the scene is rebuilt.
		atlasTexture.reload();
		glGraphics.getGL().glEnable(GL10.GL_TEXTURE_2D);
		glGraphics.getGL().glEnable(GL10.GL_BLEND);
		// GL_ONE with ONE_MINUS_SRC_ALPHA expects premultiplied-alpha textures.
		glGraphics.getGL().glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		this.setupScene();
	}

	public void drawHud() {
		if (messageDialog == null)
			return;
		float offset = scrollY;

		drawTitleFrame(offset);

		// All sprites are drawn and the batch is ended before the text, so the message and label
		// render above the icon and button.
		spriteBatch.beginBatch(Assets.uiTexture);
		spriteBatch.drawSprite(messageDialog.buttons[1].x,
				messageDialog.buttons[1].y + offset,
				uiScale * 0.8F,
				uiScale * 0.8F, Assets.buttonLabels[3]);

		spriteBatch.drawSprite(0.0F,
				((messageDialog.buttons[0].y + messageDialog.buttons[1].y) / 2.0F) - 10.0F + offset, boardScale * 2.7f, 0.7f,
				Assets.iconBig);
		spriteBatch.endBatch();
		textRenderer.drawText(0.0F,
				((messageDialog.buttons[0].y + messageDialog.buttons[1].y) / 2.0F) - 10.0F + offset, this.messageDialog.message,
				0, 35);

		textRenderer.drawText(messageDialog.buttons[1].x,
				messageDialog.buttons[1].y + offset, this.messageDialog.buttonLabel,
				0, 27);
	}

	public void drawBackground() {
		spriteBatch.beginBatch(Assets.backgroundTexture);
		spriteBatch.drawSprite(0.0F, 0.0F, uiScale,
				uiScale, Assets.backgrounds[1]);
		spriteBatch.endBatch();
	}

	public void attachTo(View view) {
		view.setOnTouchListener(this);
	}

	public void drawStats() {
		if (boosterShop == null)
			return;
		// The whole shop panel is placed relative to top, so scrollY slides everything together.
		// The item buttons also subtract 45 to undo the offset already in top.
		float top = scrollY + 45.0f;
		drawBackdrop(top);
		spriteBatch.beginBatch(Assets.uiTexture);
		spriteBatch.drawSprite(levelSelector.bottomSlots[0].x,
				levelSelector.bottomSlots[0].y,
				panelScale * 0.9F,
				panelScale * 0.9F, Assets.buttonLabels[0]);
		spriteBatch.drawSprite(levelSelector.bottomSlots[0].x - 90.0f * panelScale,
				levelSelector.bottomSlots[0].y, panelScale * 0.75F,
				panelScale * 0.75F, Assets.levelBadges[0]);

		spriteBatch.drawSprite(levelSelector.bottomSlots[0].x + panelScale * 92.0f,
				levelSelector.bottomSlots[0].y + panelScale * 30.0f,
				panelScale * 0.45F, panelScale * 0.45F,
				Assets.characterPortraits[0]);
		spriteBatch.drawSprite(levelSelector.bottomSlots[0].x + 92.0f * panelScale,
				levelSelector.bottomSlots[0].y + 30.0f * panelScale,
				panelScale * 0.4F, panelScale * 0.4F,
				Assets.powerupIcons[0]);

		// The shared buffer is reused every frame to build the coin text.
		textBuffer.setLength(0);
		textBuffer.append(GameActivity.saveData.getCoins());
		Assets.font.drawText(this.spriteBatch, textBuffer.toString(),
				levelSelector.bottomSlots[0].x + panelScale * 20.0F, levelSelector.bottomSlots[0].y, 0.5f);

		float titleY = top + -321.0F;
		spriteBatch.drawSprite(0.0F, titleY, 0.9F, 0.9F,
				Assets.titleBanner);

		float panelY = top + -195.5F;
		spriteBatch.drawSprite(0.0F, panelY, boardScale * 1.25F * 0.95f, 1.0F,
				Assets.panelFrame);

		spriteBatch.drawSprite(0.0F, top + 40.35f, boardScale * 1.25F * 0.90f, 1.0F,
				Assets.divider);
		spriteBatch.drawSprite(0.0F, top + 184.65f, boardScale * 1.25F * 0.90f, 1.0F,
				Assets.divider);

		float scale1 = boosterShop.items[1].scale;
		Assets.font.drawText(this.spriteBatch, "18", boardScale * 240.0F * 1.25F - boardScale * 170.0F, top + -235.5F, 0.7f);

		spriteBatch.drawSprite(boosterShop.items[1].x,
				boosterShop.items[1].y - 45.0f + top,
				buttonScale * 0.9F * scale1, buttonScale * 0.9F * scale1,
				Assets.buttonLabels[2]);
		spriteBatch.drawSprite(boosterShop.items[1].x + buttonScale * 60.0f,
				boosterShop.items[1].y - 45.0f + top,
				buttonScale * 0.45F * scale1, buttonScale * 0.45F * scale1,
				Assets.levelBadges[0]);

		float scale2 = boosterShop.items[2].scale;
		Assets.font.drawText(this.spriteBatch, "1", boardScale * 240.0F * 1.25F - boardScale * 170.0F, top + -71.8F, 0.7f);

		spriteBatch.drawSprite(boosterShop.items[2].x,
				boosterShop.items[2].y - 45.0f + top,
				buttonScale * 0.9F * scale2, buttonScale * 0.9F * scale2,
				Assets.buttonLabels[0]);
		spriteBatch.drawSprite(boosterShop.items[2].x + buttonScale * 60.0f,
				boosterShop.items[2].y - 45.0f + top,
				buttonScale * 0.45F * scale2, buttonScale * 0.45F * scale2,
				Assets.levelBadges[0]);

		float scale3 = boosterShop.items[3].scale;
		Assets.font.drawText(this.spriteBatch, "3", boardScale * 240.0F * 1.25F - boardScale * 170.0F, top + 72.5F, 0.7f);
		spriteBatch.drawSprite(boosterShop.items[3].x,
				boosterShop.items[3].y - 45.0f + top,
				buttonScale * 0.9F * scale3, buttonScale * 0.9F * scale3,
				Assets.buttonLabels[0]);
		spriteBatch.drawSprite(boosterShop.items[3].x + buttonScale * 60.0f,
				boosterShop.items[3].y - 45.0f + top,
				buttonScale * 0.45F * scale3, buttonScale * 0.45F * scale3,
				Assets.levelBadges[0]);

		float scale4 = this.boosterShop.items[4].scale;
		Assets.font.drawText(this.spriteBatch, "9", boardScale * 240.0F * 1.25F - boardScale * 170.0F, top + 216.79999F, 0.7f);
		spriteBatch.drawSprite(boosterShop.items[4].x,
				boosterShop.items[4].y - 45.0f + top,
				buttonScale * 0.9F * scale4, buttonScale * 0.9F * scale4,
				Assets.buttonLabels[0]);
		spriteBatch.drawSprite(boosterShop.items[4].x + 60.0f * buttonScale,
				boosterShop.items[4].y - 45.0f + top,
				buttonScale * 0.45F * scale4, buttonScale * 0.45F * scale4,
				Assets.levelBadges[0]);

		// boosterShop.selectedIndex indexes both labels and Assets.bonusIcons, so it must stay
		// within both arrays.
		Assets.font.drawText(this.spriteBatch, boosterShop.labels[boosterShop.selectedIndex][0], boardScale * 240.0F * 1.25F - boardScale * 170.0F - buttonScale * 20.0F, top + -165.5F, 0.5f);
		Assets.font.drawText(this.spriteBatch, boosterShop.labels[boosterShop.selectedIndex][1], boardScale * 240.0F * 1.25F - boardScale * 170.0F - buttonScale * 20.0F, top + -11.799999F, 0.5f);
		Assets.font.drawText(this.spriteBatch, boosterShop.labels[boosterShop.selectedIndex][2], boardScale * 240.0F * 1.25F - boardScale * 170.0F - buttonScale * 20.0F, top + 132.5F, 0.5f);
		Assets.font.drawText(this.spriteBatch, boosterShop.labels[boosterShop.selectedIndex][3], 240.0F * boardScale * 1.25F - boardScale * 170.0F - buttonScale * 20.0F, top + 276.8F, 0.5f);

		spriteBatch.endBatch();
		// The icons come from a different texture, so a second batch is needed. The title text is
		// drawn after it ends so that it sits on top.
		spriteBatch.beginBatch(Assets.boardTexture);

		spriteBatch.drawSprite(boardScale * -240.0F * 1.25F + boardScale * 145.0F,
				panelY, buttonScale * 1.4f,
				buttonScale * 1.4f,
				Assets.bonusIcons[boosterShop.selectedIndex]);

		spriteBatch.drawSprite(boardScale * -240.0F * 1.25F + boardScale * 145.0F,
				top + -31.8F, buttonScale * 1.1f,
				buttonScale * 1.1f,
				Assets.bonusIcons[boosterShop.selectedIndex]);
		spriteBatch.drawSprite(boardScale * -240.0F * 1.25F + boardScale * 145.0F,
				top + 112.5F, buttonScale * 1.1f,
				buttonScale * 1.1f,
				Assets.bonusIcons[boosterShop.selectedIndex]);
		spriteBatch.drawSprite(-240.0F * boardScale * 1.25F + boardScale * 145.0F,
				top + 256.8F, buttonScale * 1.1f,
				buttonScale * 1.1f,
				Assets.bonusIcons[boosterShop.selectedIndex]);
		spriteBatch.endBatch();
		textRenderer.drawText(0.0F, titleY, context.getResources()
				.getString(R.string.title_boostershop), 0, 27);
	}
}
