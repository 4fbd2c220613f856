package com.jaltebex.sweetcookiesaga;

import android.view.GestureDetector;
import android.view.View;

import app.effects.Assets;
import app.effects.Assets2;
import app.effects.Board;
import app.effects.Burst;
import app.effects.Layout6;
import app.effects.Positions;

import app.game.HudLayout;
import app.game.LevelLayout;
import app.game.SlideAnimation;
import app.game.TouchEvent;

import graphics.AppContext;
import graphics.SpriteBatch;
import graphics.TextRenderer;

import screen.BaseScreen;

/**
 * Main game screen holding gameplay, HUD and menu logic.
 */
public class CookieGameScreen extends BaseScreen implements View.OnTouchListener, GestureDetector.OnGestureListener {

	public static float uiScale;
	public static float buttonScale;
	public static float boardScale;
	public static float panelScale;
	public float elapsedTime;
	public boolean isReady;
	public boolean isLoaded;
	public int viewWidth;
	public int viewHeight;
	private float slideOffset;
	private float offsetX;
	private float offsetY;
	public boolean isLoading;
	public int currentStage;
	public float scrollY;
	public boolean exitRequested = false;
	public boolean isEnabled = false;
	public boolean isEventsEnabled = false;
	public boolean inputEnabled = true;
	public boolean isBoardActive = false;
	public boolean isGoogleConnected = false;
	public int frameCounter = 0;
	public boolean hasSelection = false;
	public int selectedIndex = 0;
	public boolean isAnimating = false;
	public boolean isDirty = false;
	public boolean boardDirty = false;
	public boolean goalsOpened = false;
	public boolean closeRequested = false;
	public boolean isFinished = false;
	public float dragThreshold = 0.1F;
	AppContext appContext;
	SpriteBatch spriteBatch;
	HudLayout inputState;
	StringBuffer textBuffer;
	public SlideAnimation gameState;
	TextRenderer backgroundLayer;
	TextRenderer smallFont;
	Board board;
	public final LevelLayout levelSelector;
	public final Positions layoutData;
	public final Layout6 backgroundLayer2;
	public final Assets2 extraAssets;

	// execute when buttons are touched
	public int handleBottomTouch(float px, float py, boolean isDown) {
		int result = -1;
		float tapY;
		float boundsX = 32;
		float boundsY = 32;
		for (int i = 0; i < 5; i++) {
			final Burst b = layoutData.bursts[i];
			tapY = b.x;
			final float tapYk = b.y;
			// Bounds are only widened, never reset, so slot 0 keeps the 32x32 default and slots 1
			// to 4 all share the scaled button size.
			if (i == 1 || i == 2 || i == 3 || i == 4) {
				boundsX = 116 * buttonScale * 0.9f;
				boundsY = 50 * buttonScale * 0.9f;
			}

			// Hit test is inclusive on all four edges; bounds are half-widths around the burst
			// centre, so slot 1 at buttonScale 1 covers 104.4 units either side.
			if (px >= tapY - boundsX && px <= tapY + boundsX
					&& py >= tapYk - boundsY && py <= tapYk + boundsY) {
				// Press only arms the slot; the action fires on release over the same slot, so a
				// press that slides off does nothing.
				if (isDown) {
					b.stopped = true;
					result = 1;
				} else if (b.stopped) {
					switch (i) {
						case 0:
							Board.playClickSound();
							toggleSettings();
							result = 0;
							break;
						case 1:
							Board.playClickSound();
							// The frame counter is only set once SKU details have arrived; with an
							// empty map the tap plays a click and nothing else.
							if (GameActivity.skuDetailsMap.size() > 0) {
								frameCounter = 4;
							}
							result = 0;
							break;
						case 2:
							Board.playClickSound();
							if (GameActivity.skuDetailsMap.size() > 0) {
								frameCounter = 1;
							}
							result = 0;
							break;
						case 3:
							Board.playClickSound();
							if (GameActivity.skuDetailsMap.size() > 0) {
								frameCounter = 2;
							}
							result = 0;
							break;
						case 4:
							Board.playClickSound();
							if (GameActivity.skuDetailsMap.size() > 0) {
								frameCounter = 3;
							}
							result = 0;
							break;
					}
				}
			}
			// Every release clears all armed slots, hit or not, so a later release can't trigger a
			// slot pressed earlier.
			if (!isDown) {
				layoutData.bursts[i].stopped = false;
			}
		}
		return result;
	}

	public void drawHud2() {

		float s = gameState.scale;
		// The fade scale goes into all four channels, so the icon and label dim together with
		// alpha, as premultiplied colour.
		glContext.get().glColor4f(s, s, s, s);

		spriteBatch.begin(Assets.uiTexture);

		spriteBatch.draw(0, gameState.x, gameState.y, 0.9f, Assets.iconBig);
		spriteBatch.end();


		backgroundLayer.drawText(0, gameState.x, gameState.label,
				0, 22);

		// Colour is global GL state; resetting to opaque white keeps the fade from leaking into
		// later draws.
		glContext.get().glColor4f(1, 1, 1, 1);

	}

	// execute when buttons are touched
	public int handlePauseTouch(float px, float py, boolean isDown) {
		int result = -1;
		float tapY;
		float boundsX = 32;
		float boundsY = 32;
		for (int i = 0; i < 6; i++) {
			final Burst b = backgroundLayer2.bursts[i];
			tapY = b.x;
			final float tapYk = b.y;
			// Only slot 3 gets its own bounds, and they carry over to slots 4 and 5, which
			// therefore share its wide shape; slots 0 to 2 use 32x32.
			if (i == 3) {
				boundsX = 180 * panelScale;
				boundsY = 62 * 0.9f * panelScale;
			}

			if (px >= tapY - boundsX && px <= tapY + boundsX
					&& py >= tapYk - boundsY && py <= tapYk + boundsY) {
				if (isDown) {
					b.stopped = true;
					result = 1;
				} else if (b.stopped) {
					switch (i) {
						case 0:
							Board.playClickSound();

							toggleShop();
							result = 0;
							break;
						case 1:
							// Sound and music toggles write straight into saveData and set
							// closeRequested.
							GameActivity.saveData.soundOn = !GameActivity.saveData.soundOn;
							Board.playClickSound();
							closeRequested = true;

							result = 0;
							break;
						case 2:
							Board.playClickSound();
							GameActivity.saveData.musicOn = !GameActivity.saveData.musicOn;
							if (GameActivity.saveData.musicOn) {
								playMusic(false, true);

							} else {
								// With music off a sound effect is played through Assets.playSfx
								// instead of restarting the music.
								Assets.playSfx(1, 0, false);
							}
							closeRequested = true;
							result = 0;
							break;
						case 3:

							Board.playClickSound();
							// The goals panel opens only when signed in; otherwise boardDirty is
							// raised.
							if (GameActivity.signedIn) {
								goalsOpened = true;

							} else boardDirty = true;
							result = 0;
							break;

						case 4:
							Board.playClickSound();
							exitRequested = true;
							result = 0;
							break;
						case 5:
							Board.playClickSound();
							hasSelection = true;
							result = 0;
							break;
					}
				}
			}
			if (!isDown) {
				backgroundLayer2.bursts[i].stopped = false;
			}
		}
		return result;
	}

	public void drawUpdatePanel() {
		drawTitleFrame(0);
		final TouchEvent e = inputState.builder.touchEvents[inputState.titleBanner];
		spriteBatch.draw(e.x, e.y, uiScale * 0.8f, uiScale * 0.8f, Assets.buttonLabels[3]);

		// The batch is ended before text is drawn, so drawTitleFrame must leave a batch begun.
		spriteBatch.end();
		smallFont.drawText(0, -75.5f, androidContext.getResources().getString(R.string.strUpdate1),
				0, 22);
		smallFont.drawText(0, -25.5f, androidContext.getResources().getString(R.string.strUpdate2),
				0, 22);
		backgroundLayer.drawText(e.x, e.y, androidContext.getResources().getString(R.string.strGoUpdate), 0,
				30);
	}

	// execute when buttons are touched
	public int handleLevelTouch(float px, float py, boolean isDown) {
		int result = -1;
		float tapY;
		float boundsX = 32;
		float boundsY = 32;
		for (int i = 0; i < 5; i++) {
			final Burst u = levelSelector.bottomSlots[i];
			tapY = u.x;
			final float tapYk = u.y;

			// the last slot reuses the bounds of the one before it
			if (i == 0) {
				boundsX = 104.4f * panelScale;
				// 90 / 2 is integer division, giving 45 before scaling.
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

			if (px >= tapY - boundsX && px <= tapY + boundsX
					&& py >= tapYk - boundsY && py <= tapYk + boundsY) {
				if (isDown) {
					levelSelector.bottomSlots[i].stopped = true;
					result = 1;
				} else if (levelSelector.bottomSlots[i].stopped) {
					switch (i) {
						case 0:
							Board.playClickSound();

							toggleSettings();
							break;
						case 1:
							// matchCount is kept in the range 0 to 3 by these two buttons; taps at
							// the ends play no click.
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
							// The same button opens info when isEnabled and the shop otherwise.
							if (isEnabled) toggleInfo();
							else toggleShop();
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

	public void drawLevelComplete() {

		drawFrame(offsetX, offsetY);

		final float iconWidth = boardScale * 120f;


		final float px = iconWidth + offsetX;
		final float py = 285f - uiScale * 160f - 141.5f + offsetY;


		spriteBatch.draw(offsetX + 0, offsetY - 285, 1f, 1f, Assets.titleBanner);

		spriteBatch.draw(offsetX + 0, 285 - uiScale * 135.6f - 10 + offsetY, uiScale * 0.8f,
				uiScale * 0.8f, Assets.buttonLabels[3]);

		spriteBatch.draw(offsetX + 0, 285 - uiScale * 45.2f - 10 + offsetY, uiScale * 0.8f,
				uiScale * 0.8f, Assets.buttonLabels[3]);

		spriteBatch.draw(offsetX + 0, 285 - uiScale * 160f - 141.5f + offsetY, boardScale * 1.25f * 0.95f, 1, Assets.panelFrame);
		spriteBatch.draw(boardScale * -150f + offsetX, 285 - uiScale * 160f - 141.5f + offsetY, uiScale * 0.9f, uiScale * 0.9f, Assets.cardPanelAlt);

		spriteBatch.end();
		spriteBatch.begin(Assets.boardTexture);


		// Count the goals that are still open
		int totalObjetive = 0;
		for (int i = 0; i < 4; i++) {
			if (board.tray.slots[i][0] > -1 && board.tray.slots[i][1] > 0) {
				totalObjetive++;
			}

		}

		// paddingS counts finished goals seen so far, so open goals close up into a 2x2 grid with
		// no gaps.
		int paddingS = 0;
		for (int i = 0; i < 4; i++) {
			if (board.tray.slots[i][1] <= 0) {
				paddingS++;
			}
			if (board.tray.slots[i][0] > -1 && board.tray.slots[i][1] > 0) {

				final int type = board.tray.slots[i][0];
				// *******************************************************************
				// Obtain the gem tile coordinates
				// *******************************************************************
				final float coordX = (i - paddingS) % 2 == 0 ? 0 - (totalObjetive - ((totalObjetive > 2) ? 1 : 0)) / 2 : 2 - (totalObjetive - ((totalObjetive > 2) ? 1 : 0)) / 2;
				// (n-1)/2 is integer division: 1 or 2 goals give row 0 only; 3 or 4 give rows -1
				// and 1.
				final float coordY = (i - paddingS) / 2 == 0 ? (0 - (totalObjetive - 1) / 2) : (+2 - (totalObjetive - 1) / 2);

				// x steps use boardScale but y steps use buttonScale, so columns and rows can
				// scale apart.
				spriteBatch.draw(px + coordX * (boardScale * 60), py + coordY * (buttonScale * 60), uiScale * 0.8f, uiScale * 0.8f, Assets.boardCells[type]);
			}
		}
		spriteBatch.end();

		spriteBatch.begin(Assets.uiTexture);

		// Reset so the text pass lays out the counts exactly like the icon pass above.
		paddingS = 0;
		for (int i = 0; i < 4; i++) {
			if (board.tray.slots[i][1] <= 0) {
				paddingS++;
			}
			if (board.tray.slots[i][0] > -1 && board.tray.slots[i][1] > 0) {

				if (board.tray.slots[i][0] > -1) {
					textBuffer.setLength(0);
					textBuffer.append(board.tray.slots[i][1]);
					// Obtain the gem tile coordinates
					final float coordX = (i - paddingS) % 2 == 0 ? 0 - (totalObjetive - ((totalObjetive > 2) ? 1 : 0)) / 2 : 2 - (totalObjetive - ((totalObjetive > 2) ? 1 : 0)) / 2;
					final float coordY = (i - paddingS) / 2 == 0 ? 0 - (totalObjetive - 1) / 2 : +2 - (totalObjetive - 1) / 2;

					// Counts are drawn with x steps on buttonScale, not boardScale, offset 20
					// units at uiScale 1 toward the icon's upper right.
					Assets.uiFrame.draw(spriteBatch, textBuffer.toString(),

							coordX * (buttonScale * 60) + uiScale * 25 * 0.8f + px, coordY * (buttonScale * 60) + uiScale * 25 * 0.8f + py, 0.5f);

				}
			}
		}

		spriteBatch.draw(0, (-207.5f - uiScale * 160f) / 2 + offsetY, boardScale * 2.7f, 0.7f, Assets.iconBig);

		spriteBatch.end();


		backgroundLayer.drawText(offsetX + 0, offsetY - 285, board.levelTitle,
				0, 30);

		backgroundLayer.drawText(offsetX + 0, (-207.5f - uiScale * 160f) / 2 + offsetY,
				androidContext.getResources().getString(R.string.strYoucandoit), 0,
				39);

		backgroundLayer.drawText(offsetX + 0, 285 - uiScale * 135.6f - 10 + offsetY,
				androidContext.getResources().getString(R.string.strExit),
				0, 32);
		backgroundLayer.drawText(offsetX + 0, 285 - uiScale * 45.2f - 10 + offsetY,
				androidContext.getResources().getString(R.string.strPlayon),
				0, 32);

	}

	// execute when buttons are touched
	public int handleStageTouch(float px, float py, boolean isDown) {
		int result = -1;
		float tapY;
		float boundsX = 32;
		float boundsY = 32;
		// Every stage slot uses the fixed 32x32 bounds; no per-slot sizes apply.
		for (int i = 0; i < 15; i++) {
			final Burst u = levelSelector.topSlots[i];
			tapY = u.x;
			final float tapYk = u.y;

			if (px >= tapY - boundsX && px <= tapY + boundsX
					&& py >= tapYk - boundsY && py <= tapYk + boundsY) {
				if (isDown) {
					levelSelector.topSlots[i].stopped = true;
					result = 1;
				} else {
					Board.playClickSound();

					// A stage with no occupied slot plays its click and shows the closed-stage
					// message instead of opening.
					if (isSlotOccupied(levelSelector.matchCount, i)) {
						onCellTouched(levelSelector.matchCount, i);
					} else {
						gameState.start(0, 1.2f,
								androidContext.getResources().getString(R.string.strCloseStage));
					}

				}
			}
			if (!isDown) {
				levelSelector.topSlots[i].stopped = false;

			}
		}
		return result;
	}

	public void drawBackdrop(float cameraX) {

		spriteBatch.begin(Assets.uiTexture);
		// The three bars stack vertically around cameraX; only the middle one is stretched
		// vertically to 62.2 to fill the gap.
		spriteBatch.draw(0, cameraX - 321, boardScale * 1.25f, 1, Assets.progressBars[0]);
		spriteBatch.draw(0, cameraX + 0, boardScale * 1.25f, 62.2f, Assets.progressBars[1]);
		spriteBatch.draw(0, cameraX + 325, boardScale * 1.25f, 1, Assets.progressBars[2]);


		// The portrait and the powerup icon share one position, with the icon drawn on top at a
		// smaller scale.
		spriteBatch.draw(boardScale * 240 * 1.25f - 20, cameraX - 321, 0.5f, 0.5f, Assets.characterPortraits[2]);
		spriteBatch.draw(boardScale * 240 * 1.25f - 20, cameraX - 321, 0.3f, 0.3f, Assets.powerupIcons[1]);


		spriteBatch.end();

	}
}
