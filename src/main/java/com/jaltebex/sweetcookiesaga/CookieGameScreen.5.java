package com.jaltebex.sweetcookiesaga;

import android.view.GestureDetector;
import android.view.View;

import graphics.AppContext;
import graphics.SpriteBatch;
import graphics.TextRenderer;

import framework.BaseScreen;

import app.effects.Assets;
import app.effects.Assets2;
import app.effects.Board;
import app.effects.Counter;
import app.effects.Positions;
import app.effects.Stage;

import app.game.HudLayout;
import app.game.LevelLayout;
import app.game.SlideAnimation;

import javax.microedition.khronos.opengles.GL10;

public class CookieGameScreen extends BaseScreen implements View.OnTouchListener, GestureDetector.OnGestureListener {

	public final Assets assets;
	public boolean isEnabled = false;
	public boolean inputEnabled = true;
	public boolean helpOpen = false;
	public boolean dialogOpen = false;
	public boolean confirmShown = false;
	public boolean isAnimating, isAnimating2;
	public int screenState;
	public int lastStage;

	public final Stage dialogPanel;
	public final Positions layoutData;
	public boolean dragging;
	public int frameCounter = 0;
	public int stepCount = 0;
	public float scrollY;
	private float dragDistance;

	public static float uiScale, buttonScale, boardScale;
	public static float panelScale;

	GestureDetector gestureDetector;
	AppContext appContext;
	HudLayout hudLayout;
	public SlideAnimation slideAnimation;
	SpriteBatch batcher;
	StringBuffer textBuffer;
	public final LevelLayout levelSelector;
	TextRenderer backgroundLayer;
	TextRenderer foregroundLayer;
	public final Counter[] boosters;

	Board board;

	public boolean isDirty = false;

	public float scrollOffset, spinAngle;
	public int boosterIndex, selectedIndex;
	public boolean infoOpen;
	public boolean isPaused = false;
	public boolean isGameOver = false;
	public boolean isGlowing = false;

	// True when the preceding slot's 2-bit entry in the packed mask is nonzero; the very first slot is always open.
	public boolean isSlotOccupied(int srcIdx, int slotIdx) {
		// Only srcIdx 0 with slotIdx 0 passes this test, because srcIdx * 15 is at least 15 for
		// any later row.
		if (slotIdx + srcIdx * 15 < 1) return true;
		// Slot 0 reads the previous row's mask, since its predecessor is that row's last entry.
		int idx = srcIdx - (slotIdx < 1 ? 1 : 0);
		int mask = boosters[idx].count;
		for (int i = 0; i < 15; i++) {
			if (slotIdx == 0) {
				// This equals mask & 3, even for a negative mask, because the shift rounds down
				// and leaves a remainder of 0 to 3.
				if (i == 14) return (mask - ((mask >> 2) << 2)) > 0;
			} else if (i == slotIdx - 1) {
				// For example, slotIdx 3 stops at i == 2 after two shifts, so it tests bits 4 and
				// 5 of the original mask.
				return (mask - ((mask >> 2) << 2)) > 0;
			}
			// Moving to the next entry discards the two bits just examined.
			mask >>= 2;
		}
		return false;
	}

	/**
	 * The price is looked up per booster and slot in dialogPanel.scores. Having exactly that many
	 * coins counts as affordable.
	 */
	public boolean canAfford(int boosterIdx, int slotIdx) {
		return GameActivity.saveData.getCoins() >= dialogPanel.scores[boosterIdx][slotIdx];
	}

	// Coin-shop screen.
	public void drawShop() {
		// layoutData holds the burst positions and scales used by every button below, so nothing
		// is drawn without it.
		if (layoutData == null) return;
		// Every shop row is placed relative to scrollY shifted down by 45, so the whole panel
		// scrolls as one.
		float base = scrollY + 45f;
		drawBackdrop(base);
		batcher.bindTexture(Assets2.uiTexture);
		// The coin balance strip is drawn only in screen state 2.
		if (screenState == 2) {
			batcher.draw(levelSelector.bottomSlots[0].x, levelSelector.bottomSlots[0].y, 0.9f * panelScale, 0.9f * panelScale, Assets2.buttonLabels[0]);
			batcher.draw(levelSelector.bottomSlots[0].x - 90f * panelScale, levelSelector.bottomSlots[0].y, 0.75f * panelScale, 0.75f * panelScale, Assets2.levelBadges[0]);
			batcher.draw(levelSelector.bottomSlots[0].x + 92f * panelScale, levelSelector.bottomSlots[0].y + 30f * panelScale, 0.45f * panelScale, 0.45f * panelScale, Assets2.characterPortraits[0]);
			batcher.draw(levelSelector.bottomSlots[0].x + 92f * panelScale, levelSelector.bottomSlots[0].y + 30f * panelScale, 0.4f * panelScale, 0.4f * panelScale, Assets2.powerupIcons[0]);
			textBuffer.setLength(0);
			textBuffer.append(GameActivity.saveData.getCoins());
			Assets2.uiFrame.drawText(batcher, textBuffer.toString(), levelSelector.bottomSlots[0].x + 20f * panelScale, levelSelector.bottomSlots[0].y, 0.5f);
		}
		batcher.draw(0, base + -321f, 0.90f, 0.90f, Assets2.titleBanner);
		batcher.draw(0, base + -195.5f, boardScale * 1.25f * 0.95f, 1f, Assets2.panelFrame);
		batcher.draw(0, base + 40.35f, boardScale * 1.25f * 0.9f, 1f, Assets2.divider);
		batcher.draw(0, base + 184.65f, boardScale * 1.25f * 0.9f, 1f, Assets2.divider);

		// Each row draws its badge and amount at fixed offsets, then a button sized by its burst's
		// animated scale.
		float sc = layoutData.bursts[1].scale;
		batcher.draw(boardScale * -240f * 1.25f + boardScale * 145f, base + -195.5f, buttonScale * 1.4f, buttonScale * 1.4f, Assets2.levelBadges[4]);
		Assets2.uiFrame.drawText(batcher, "55000", boardScale * 240f * 1.25f - boardScale * 170f, base + -235.5f, 0.7f);
		batcher.draw(layoutData.bursts[1].x, layoutData.bursts[1].y - 45f + base, buttonScale * 0.9f * sc, buttonScale * 0.9f * sc, Assets2.buttonLabels[2]);

		sc = layoutData.bursts[2].scale;
		batcher.draw(boardScale * -240f * 1.25f + boardScale * 145f, base + -31.8f, buttonScale * 0.9f, buttonScale * 0.9f, Assets2.levelBadges[1]);
		Assets2.uiFrame.drawText(batcher, "1000", boardScale * 240f * 1.25f - boardScale * 170f, base + -71.8f, 0.7f);
		batcher.draw(layoutData.bursts[2].x, layoutData.bursts[2].y - 45f + base, buttonScale * 0.9f * sc, buttonScale * 0.9f * sc, Assets2.buttonLabels[0]);

		sc = layoutData.bursts[3].scale;
		batcher.draw(boardScale * -240f * 1.25f + boardScale * 145f, base + 112.5f, buttonScale * 1.1f, buttonScale * 1.1f, Assets2.levelBadges[2]);
		Assets2.uiFrame.drawText(batcher, "5500", boardScale * 240f * 1.25f - boardScale * 170f, base + 72.5f, 0.7f);
		batcher.draw(layoutData.bursts[3].x, layoutData.bursts[3].y - 45f + base, buttonScale * 0.9f * sc, buttonScale * 0.9f * sc, Assets2.buttonLabels[0]);

		sc = layoutData.bursts[4].scale;
		batcher.draw(-240f * boardScale * 1.25f + boardScale * 145f, base + 256.8f, buttonScale * 1.1f, buttonScale * 1.1f, Assets2.levelBadges[3]);
		Assets2.uiFrame.drawText(batcher, "12000", 240f * boardScale * 1.25f - boardScale * 170f, base + 216.79999f, 0.7f);
		batcher.draw(layoutData.bursts[4].x, layoutData.bursts[4].y - 45f + base, buttonScale * 0.9f * sc, buttonScale * 0.9f * sc, Assets2.buttonLabels[0]);
		// The sprites must be flushed before the text layer draws, or the prices would sit under
		// the buttons.
		batcher.flush();

		backgroundLayer.drawString(0, base + -321f, context.getResources().getString(R.string.title_coinshop), 0, 27);
		textBuffer.setLength(0);
		// Store prices are used only after the SKU map has been filled. Until then each row shows
		// a fixed fallback string.
		if (GameActivity.skuDetailsMap.size() > 0) {
			textBuffer.append(GameActivity.skuDetailsMap.get("jaltebex.sweetcookiesaga.coin55000").getPrice());
		} else {
			textBuffer.append("US $43.99");
		}
		backgroundLayer.drawString(layoutData.bursts[1].x, layoutData.bursts[1].y - 45f + base, textBuffer.toString(), 0, 25);

		textBuffer.setLength(0);
		if (GameActivity.skuDetailsMap.size() > 0) {
			textBuffer.append(GameActivity.skuDetailsMap.get("jaltebex.sweetcookiesaga.coin1000").getPrice());
		} else {
			textBuffer.append("US $1.09");
		}
		backgroundLayer.drawString(layoutData.bursts[2].x, layoutData.bursts[2].y - 45f + base, textBuffer.toString(), 0, 25);

		textBuffer.setLength(0);
		if (GameActivity.skuDetailsMap.size() > 0) {
			textBuffer.append(GameActivity.skuDetailsMap.get("jaltebex.sweetcookiesaga.coin5500").getPrice());
		} else {
			textBuffer.append("US $5.49");
		}
		backgroundLayer.drawString(layoutData.bursts[3].x, layoutData.bursts[3].y - 45f + base, textBuffer.toString(), 0, 25);

		textBuffer.setLength(0);
		if (GameActivity.skuDetailsMap.size() > 0) {
			textBuffer.append(GameActivity.skuDetailsMap.get("jaltebex.sweetcookiesaga.coin12000").getPrice());
		} else {
			textBuffer.append("US $10.99");
		}
		backgroundLayer.drawString(layoutData.bursts[4].x, layoutData.bursts[4].y - 45f + base, textBuffer.toString(), 0, 25);
	}

	/**
	 * A positive cost arms the item as the board tool and restarts drag tracking. Otherwise the
	 * item is only remembered in levelIndex, the tool is cleared to -1, and false tells the caller
	 * nothing was armed.
	 */
	public boolean selectItem(int item) {
		if (costOf(item) > 0) {
			board.toolMode = item;
			dragDistance = 0f;
			return true;
		} else {
			dialogPanel.levelIndex = item;
			board.toolMode = -1;
			return false;
		}
	}

	public void drawGame() {
		final GL10 gl = glGraphics.getGL();

		batcher.bindTexture(Assets2.uiTexture);
		batcher.draw(0f, -401f + panelScale * 107.25f, panelScale * 1.5f, panelScale * 1.5f, Assets2.logoBanner);
		batcher.draw(panelScale * -136f * 1.5f, -400f + panelScale * 107.25f - panelScale * 90f, 0.35f, 0.35f, Assets2.titleBanner);
		for (int i = 0; i < 3; i++) {
			float s4 = board.indicators[i].scale;
			batcher.draw((i - 1.5f) * 110f * panelScale + 45f * panelScale + boardScale * 150f, 390f - 50f * panelScale, panelScale * s4, panelScale * s4, Assets2.characterPortraits[0]);
		}
		float s5 = board.indicators[3].scale;
		batcher.draw(boardScale * -320f + uiScale * 60f - 10f, 390f - 50f * panelScale, panelScale * s5, panelScale * s5, Assets2.characterPortraits[1]);
		batcher.draw(boardScale * -320f + uiScale * 60f - 10f, 390f - 50f * panelScale, 0.9f * panelScale * s5, 0.9f * panelScale * s5, Assets2.powerupIcons[3]);
		batcher.draw(panelScale * 136f * 1.5f, -400f + panelScale * 107.25f - panelScale * 35f, uiScale * 1.2f, uiScale * 1.2f, Assets2.buttonPrimary);
		// The bar fraction is capped at 1. For example, 1500 points against a last threshold of
		// 3000 fills half the bar.
		float progress = board.scorePoints < board.thresholds[3] ? (float) board.scorePoints / board.thresholds[3] : 1;
		batcher.drawFraction(panelScale * 136f * 1.5f - 46f * uiScale * 1.2f, -400f + panelScale * 107.25f - panelScale * 35f, uiScale * 1.2f, uiScale * 1.2f, progress, 1, Assets2.buttonSecondary);
		for (int i = 0; i < 3; i++) {
			// Each of the first three thresholds gets a marker placed proportionally along the
			// bar's 101.2 * uiScale width. A threshold of 1000 out of 3000 lands about 33.7 units
			// in. The lit sprite is used once that score is reached.
			batcher.draw(panelScale * 136f * 1.5f - 46f * uiScale * 1.2f + uiScale * 101.2f * ((float) board.thresholds[i] / board.thresholds[3]), -400f + panelScale * 107.25f - panelScale * 40f - 29.3f * uiScale, uiScale * 0.12f, uiScale * 0.12f, Assets2.roundButtons[board.scorePoints >= board.thresholds[i] ? 1 : 0]);
		}
		Assets2.uiFrame.drawText(batcher, board.scoreText, 0, -400f + panelScale * 107.25f - panelScale * 5f, 0.9f);
		textBuffer.setLength(0);
		textBuffer.append(board.scorePoints);
		Assets2.uiFrame.drawTextAligned(batcher, textBuffer.toString(), panelScale * 136f * 1.5f + uiScale * 65f, -400f + panelScale * 107.25f + panelScale * 10f, 0.3f);
		// Flushing is required before switching to the board texture, so the UI sprites are drawn
		// with the texture they were batched for.
		batcher.flush();
		int s = 0;

		// Layering order is kind-0 sparkles, then tray icons, then glow, then kind-1 sparkles.
		// This keeps the two sparkle kinds on opposite sides of the icons.
		batcher.bindTexture(Assets2.boardTexture);
		// draw the sparkle effects below icons.
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 40; j++)
				if (board.tray.slots[i].particles[j].alive && board.tray.slots[i].particles[j].kind == 0) {
					batcher.draw(board.tray.slots[i].particles[j].x, board.tray.slots[i].particles[j].y, board.tray.slots[i].particles[j].size, board.tray.slots[i].particles[j].size,
							Assets2.boardCells[board.tray.slots[i].particles[j].sprite]);
				}
		for (int i = 0; i < 4; i++) {
			s = board.tray.grid[i][0];
			// A grid value of -1 marks an empty tray slot, and such slots are skipped.
			if (s > -1) {
				batcher.draw(board.tray.slots[i].x, board.tray.slots[i].y, board.tray.slots[i].scale, board.tray.slots[i].scale, Assets2.boardCells[s]);
			}
		}
		for (int i = 0; i < 4; i++) {
			// The spinning glow appears only on an occupied slot that is also active. spinAngle is
			// scaled by 180 to give degrees.
			if (board.tray.grid[i][0] > -1 && board.tray.slots[i].active) {
				batcher.drawRotated(board.tray.slots[i].x, board.tray.slots[i].y, board.tray.slots[i].glow, board.tray.slots[i].glow, spinAngle * 180f, Assets2.comboIcons[1]);
			}
		}
		// draw the sparkle effects above icons.
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 40; j++)
				if (board.tray.slots[i].particles[j].alive && board.tray.slots[i].particles[j].kind == 1) {
					batcher.draw(board.tray.slots[i].particles[j].x, board.tray.slots[i].particles[j].y, board.tray.slots[i].particles[j].size, board.tray.slots[i].particles[j].size,
							Assets2.boardCells[board.tray.slots[i].particles[j].sprite]);
				}

		for (int i = 0; i < 3; i++) {
			float sb = board.indicators[i].scale;
			batcher.draw((i - 1.5f) * 110f * panelScale + 45f * panelScale + boardScale * 150f, 390f - 50f * panelScale, 0.75f * panelScale * sb, 0.75f * panelScale * sb, Assets2.bonusIcons[i]);
		}
		batcher.flush();

		for (int i = 0; i < 3; i++) {
			float barX = uiScale * 101.2f * ((float) board.thresholds[i] / board.thresholds[3]);
			if (board.bonuses[i].active) {
				for (int j = 0; j < 10; j++) {
					float x = board.bonuses[i].particles[j].x;
					float y = board.bonuses[i].particles[j].y;
					float alpha = board.bonuses[i].particles[j].alpha;
					float size = board.bonuses[i].particles[j].size;
					// The same alpha is used for all four channels, which fades each particle
					// uniformly.
					gl.glColor4f(alpha, alpha, alpha, alpha);
					batcher.draw(panelScale * 136f * 1.5f - 46f * uiScale * 1.1f + x + barX, -400f + panelScale * 107.25f - panelScale * 40f - 29.3f * uiScale + y, size, size, Assets2.comboIcons[0]);
					// The flush happens per particle because the GL color applies when the batch
					// is drawn. Batching several particles would give them all the last alpha.
					batcher.flush();
				}
			}
		}

		// The color is reset to opaque white so the text and sprites that follow are not faded by
		// the last particle's alpha.
		gl.glColor4f(1f, 1f, 1f, 1f);
		batcher.bindTexture(Assets2.uiTexture);
		// draw texts inside the tray.
		for (int i = 0; i < 3; i++) {
			Assets2.uiFrame.drawText(batcher, GameActivity.saveData.bonusLabels[i], (i - 1.5f) * 110f * panelScale + 45f * panelScale + boardScale * 150f + 30f * panelScale, 390f - 50f * panelScale + 30f * panelScale, 0.35f);
		}
		for (int i = 0; i < 4; i++) {
			s = board.tray.grid[i][0];
			if (s > -1) {
				float x = board.tray.slots[i].x;
				float y = board.tray.slots[i].y;
				// A slot with a positive count shows the number. At zero it shows a star filled by
				// the slot's progress.
				if (board.tray.slots[i].count > 0) {
					textBuffer.setLength(0);
					textBuffer.append(board.tray.slots[i].count);
					Assets2.uiFrame.drawText(batcher, textBuffer.toString(), x + 20f * panelScale, y + 15f * panelScale, 0.35f);
				} else {
					float sh = board.tray.slots[i].progress;
					batcher.drawFraction(x + 20f * panelScale, y + 15f * panelScale, 0.3f, 0.3f, sh, 0, Assets2.iconStar);
				}
			}
		}

		// The sprite batch is flushed before the string layer draws, so the labels render on top.
		batcher.flush();
		backgroundLayer.drawString(panelScale * -136f * 1.5f, -400f + panelScale * 107.25f - panelScale * 90f, context.getResources().getString(R.string.strRecipe), 0, 17);
		backgroundLayer.drawString(136f * panelScale * 1.5f - 46f * uiScale, -400f + panelScale * 107.25f + panelScale * 10f, context.getResources().getString(R.string.strScore), 0, 17);
		backgroundLayer.drawString(0, -400f + panelScale * 107.25f - panelScale * 60f, board.levelTitle, 0, 15);
	}

}
