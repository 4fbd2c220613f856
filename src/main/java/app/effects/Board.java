/*
 * Runs the match-three board: a fixed 9x9 array of cells, of which the level's width by height is
 * used, holds tile codes and obstacle codes. Tile codes are plain colours below colorLimit, row,
 * column and square specials up to 23, the colour bomb 24, combo codes 25 to 35 and ingredients
 * from 36; obstacle codes run from 26 to 35. loadLevel parses a semicolon-separated level string
 * and fills the board, and it must run before update, which is called each frame with the elapsed
 * seconds. Matches are found by tagging cells with matchTag, turned into specials by
 * processMatches and createSpecial, and cleared through activateTile, which scores, collects goals
 * and fires specials whose triggerTile is set. Exploding specials number the cells they affect
 * through linkedIndex, and updateBlasts releases those groups step by step while update moves
 * tiles down, spawns new ones and switches phases. Sizes, sound latches and one random source are
 * static, so every Board instance shares them.
 */
package app.effects;

import com.jaltebex.sweetcookiesaga.CookieGameScreen;
import com.jaltebex.sweetcookiesaga.GameActivity;

import java.util.Random;

public class Board {

	/**
	 * Width and height in use, in cells. They start at 9, the size of cells, and loadLevel
	 * replaces them with the level size; every scan stops at these bounds and ignores the rest of
	 * the array.
	 */
	public static int boardWidth = 9;
	public static int boardHeight = 9;
	/**
	 * Number of plain colours in the tile code. A special is its colour plus k times colorLimit,
	 * with k 1 and 2 for row and column and 3 for square, so colour 2 as a column special is 2 +
	 * 12 = 14. Several checks use the literal values 5, 6, 17, 18 and 24, which agree with this
	 * only while it stays 6.
	 */
	public static int colorLimit = 6;
	/**
	 * One latch per crush or combo sound: the play methods sound only while the latch is false and
	 * then set it, so each sound plays at most once until its latch is cleared.
	 */
	public static Flag[] crushFlags;
	public static Flag[] comboFlags;
	/**
	 * Screen offset subtracted from a y position before it is turned into a row in update and
	 * updateBlasts.
	 */
	public static float boardOffsetY;
	/**
	 * Colour source for board fills and reshuffles when seedMode is not 0; loadLevel reseeds it
	 * when seedMode is 1, so the same sequence of draws gives the same starting board.
	 */
	public static Random seededRandom;
	public int seedMode;
	public int seed;
	/**
	 * Moves used so far; movesLeft is moveLimit minus this, and movesText shows the same
	 * difference.
	 */
	public int turnCount;
	public String movesText;
	public String levelTitle;
	/**
	 * While true, update resolves the board: it runs diagonal slides and spawning, and once
	 * nothing moves it processes matches; it goes false again when no match remains.
	 */
	public boolean levelOver;
	/**
	 * True while the settle animation begun by startSettle is running; updateSettle clears it when
	 * the pass ends.
	 */
	public boolean boardSettling;
	public boolean boosterActive;
	public float settleTimer;
	/**
	 * Game stage as update uses it: 0 while playing, set to 1 when all goals are done and to 2
	 * when moves run out; 3 runs the bonus sequence of updateBonusTime, updateBonusBlast and
	 * tagBonusSpecials.
	 */
	public int phase;
	/**
	 * Next match tag handed out by makeBonusSpecial and tagBonusSpecials; tagBonusSpecials
	 * restarts it at 0.
	 */
	public int spawnIndex;
	/**
	 * During the bonus sequence this is the linkedIndex stamped on each new bonus special, and
	 * later the group number updateBonusBlast fires next.
	 */
	public int spawnCounter;
	public int spareCounter;
	public float flashCheckTimer;
	public float elapsed;
	public float slideTarget;
	public float slideT;
	/**
	 * Set when findShapeMatch or findLineMatch queues hint cells; findShapesAt and findLinesAt
	 * clear it, and tryHintSwap reads it afterwards.
	 */
	public boolean hintsQueued;
	/**
	 * Idle pulse state: idleTimer counts seconds since the last reset, pulseScale grows and
	 * shrinks once the timer passes 3.7, and pulseCount stops the pulse after two beats.
	 */
	public float idleTimer;
	public float pulseScale;
	public boolean pulseShrinking;
	public int pulseCount;
	/**
	 * Cascade depth in the current turn, capped at 7; it indexes matchSounds and picks the combo
	 * banner.
	 */
	public int comboLevel;
	/**
	 * Banner variant: 0 to 4 from showComboBanner, 5 from showBonusBanner.
	 */
	public int bonusType;
	/**
	 * Selected booster for the next touch; -1 means none, 0 and 2 launch the flyer and 1 starts it
	 * with init.
	 */
	public int toolMode;
	public boolean flashActive;
	public int scorePoints;
	public float flashTimer;
	public int colorCount;
	public float flashElapsed;
	public int moveLimit;
	public float flashOffset;
	public int ingredientMode;
	public float flashAlpha;
	public boolean blockerDestroyed;
	public int boosterCol;
	public int boosterRow;
	public boolean slideActive;
	public float slideY;
	/**
	 * All 81 cells, indexed [col][row]. The hint queue, flyer steps, frontHits and the packed
	 * level entries flatten a cell to col * 9 + row, so the 9 there is the array size, not the
	 * level width.
	 */
	public final ParticleBurst[][] cells;
	/**
	 * Three objects activated by addScore as the score reaches each of the first three thresholds.
	 */
	public SparkPool[] bonuses;
	/**
	 * Cells of a pair as colA, rowA, colB, rowB; all -1 when empty.
	 */
	public int[] pendingPair;
	public Flyer boosterFlyer;
	public final Burst[] indicators;
	/**
	 * Level goals: goals[i] holds a (tile code, amount) pair for up to four goals, and
	 * reels[i].count starts at the same amount.
	 */
	public SlotGrid tray;
	public final Slider particles;
	/**
	 * Up to nine hinted cells as col * 9 + row, with -1 marking a free slot. Entries go into the
	 * first free slot, so the used entries form a prefix that hintCount counts.
	 */
	public int[] hintQueue;
	/**
	 * Score targets parsed from the level; starCount and addScore read only the first three.
	 */
	public int[] thresholds;
	/**
	 * Read by needsIngredient as two (tile code, maximum on board) pairs; -1 where the level gives
	 * none.
	 */
	public int[] ingredientLimits;
	/**
	 * Cell where the current touch went down, or -1.
	 */
	public int pressCol;
	public int pressRow;
	/**
	 * Orthogonal neighbour of the pressed cell chosen as swap target by isAdjacentToPrev.
	 */
	public int swapCol;
	public int swapRow;
	/**
	 * A swapped pair waiting to be swapped back: startSwap sets it, and update swaps the tiles
	 * back once both have returned near their origins.
	 */
	public int rejectColB;
	public int rejectRowB;
	public int rejectColA;
	public int rejectRowA;
	/**
	 * Top-left cell of the level area used by fillRandom, reshuffle and updateSettle.
	 */
	public int originCol;
	public int originRow;
	/**
	 * Cell whose colour a colour-bomb effect uses (shuffleCol, shuffleRow) and the cell holding
	 * the bomb (bombCol, bombRow); -1 when none. The group blasts in updateBlasts reset all four
	 * when they finish.
	 */
	public int shuffleCol;
	public int shuffleRow;
	public int bombCol;
	public int bombRow;
	/**
	 * Level size from the config; loadLevel copies it into boardWidth and boardHeight.
	 */
	public int levelWidth;
	public int levelHeight;

	/**
	 * Creates every cell, latch, pool and array once; loadLevel later resets their contents. Every
	 * stored cell position starts at -1 for none. The static latch arrays and seededRandom are
	 * replaced on each construction, which affects every instance.
	 */
	public Board() {
		slideActive = false;
		slideY = 500.0f;
		cells = new ParticleBurst[9][9];
		for (int a = 0; a < 9; ++a) {
			for (int b = 0; b < 9; ++b) {
				cells[a][b] = new ParticleBurst(a, b);
			}
		}
		crushFlags = new Flag[5];
		comboFlags = new Flag[3];
		for (int a = 0; a < 5; ++a) {
			crushFlags[a] = new Flag();
		}
		for (int a = 0; a < 3; ++a) {
			comboFlags[a] = new Flag();
		}
		bonuses = new SparkPool[3];
		pendingPair = new int[4];
		for (int a = 0; a < 3; ++a) {
			bonuses[a] = new SparkPool();
		}
		boosterFlyer = new Flyer();
		indicators = new Burst[4];
		for (int a = 0; a < 4; ++a) {
			indicators[a] = new Burst();
		}
		placeIndicators();
		tray = new SlotGrid();
		particles = new Slider();
		seededRandom = new Random();
		hintQueue = new int[9];
		thresholds = new int[4];
		ingredientLimits = new int[4];
		pressCol = pressRow = swapCol = swapRow = -1;
		rejectColB = rejectRowB = rejectColA = rejectRowA = -1;
		originCol = originRow = shuffleCol = shuffleRow = -1;
		bombCol = bombRow = -1;
		levelWidth = levelHeight = -1;
	}

	public static void playClickSound() {
		if (GameActivity.saveData.effectSoundOn) {
			Assets2.clickSound.play(0.35f);
		}
	}

	/**
	 * Sounds 1 and 3 play at 0.6 volume and the rest at full volume; a sound whose latch is
	 * already set is skipped.
	 */
	public static void playCrushSound(int sound) {
		if (GameActivity.saveData.effectSoundOn) {
			if (!crushFlags[sound].flag) {
				float volume = 1.0f;
				if (sound != 0 && (sound == 1 || sound == 3)) {
					volume = 0.6f;
				}
				crushFlags[sound].flag = true;
				Assets2.crushSounds[sound].play(volume);
			}
		}
	}

	public static void playComboSound(int sound) {
		if (GameActivity.saveData.effectSoundOn) {
			if (!comboFlags[sound].flag) {
				comboFlags[sound].flag = true;
				Assets2.activeLineSounds[sound].play(1.0f);
			}
		}
	}

	/**
	 * Tries lines of length 5, 4 and 3 at one cell and gives each find a fresh tag. Because
	 * matchesColor refuses cells that hold a different tag, a shorter search cannot reuse cells
	 * that a longer one already tagged.
	 */
	public boolean findLinesAt(int col, int row) {
		boolean found = false;
		hintsQueued = false;
		int tag = 0;
		int len = 5;
		while (len > 2) {
			if (findLineMatch(col, row, len, tag, false)) {
				++tag;
				found = true;
			}
			--len;
		}
		return found;
	}

	/**
	 * Advances the settle animation by delta seconds. Plain tiles shrink away in a diagonal wave
	 * and then regrow in the same order; each regrowing cell also copies its tile into lastIndex.
	 * For a 9x9 level with origin 0 the shrink stage ends at 1.96 s, cell (8, 8) starts regrowing
	 * at 1.96 + 16 * 0.07 = 3.08 s, and the pass ends at 18 * 0.14 + 2 = 4.52 s.
	 */
	public void updateSettle(float delta) {
		settleTimer += delta;
		for (int col = originCol; col < originCol + levelWidth; ++col) {
			for (int row = originRow; row < originRow + levelHeight; ++row) {
				float shrinkTime = (originCol + levelWidth + originRow + levelHeight) * 0.07f + 0.7f;
				if (settleTimer < shrinkTime) {
					if (cells[col][row].tile > -1 && cells[col][row].tile < colorLimit && settleTimer > (col + row) * 0.07f) {
						// Shrinking stops at 0.3 and then jumps to zero, so zoom never goes below
						// 0.
						if (cells[col][row].zoom > 0.3f) {
							cells[col][row].zoom -= 5.0f * delta;
						} else {
							cells[col][row].zoom = 0.0f;
						}
					}
				} else if (settleTimer > (col + row) * 0.07f + shrinkTime) {
					if (cells[col][row].tile > -1 && cells[col][row].tile < colorLimit) {
						cells[col][row].lastIndex = cells[col][row].tile;
						cells[col][row].zoom += 5.0f * delta;
						if (cells[col][row].zoom >= 1.0f) {
							cells[col][row].zoom = 1.0f;
						}
						// The hidden flag makes the pulse and flash start only once per cell in
						// each settle pass. startSettle clears the flag again.
						if (!cells[col][row].settleStarted) {
							cells[col][row].settleStarted = true;
							cells[col][row].emitParticles(3, 1, 3.0f);
							cells[col][row].startFlash(1, true);
						}
					}
				}
			}
		}
		// At the end of the pass, hints are rebuilt for the new tile layout and the idle pulse
		// restarts.
		if (settleTimer > (originCol + levelWidth + originRow + levelHeight) * 0.14f + 2.0f) {
			boardSettling = false;
			settleTimer = 0.0f;
			refreshHints();
			resetPulse();
		}
	}

	/**
	 * Turns a swapped pair of specials, or a colour bomb with a plain tile, into one combo code on
	 * a single cell. The pair picks combo 0 to 6, and the tag combo + 29 is decoded by
	 * triggerSpecial as kind combo + 4. Two row/column specials (29) explode row plus column,
	 * row/column with square (30) a cross, bomb with row/column (31) or square (33) turns the
	 * partner's colour into specials, two squares (32) a 5x5 square, two bombs (34) the expanding
	 * area, and bomb with plain (35) the colour group blast. Any other pair returns false.
	 */
	public boolean combineSpecials(int colA, int rowA, int colB, int rowB, int kindA, int kindB) {
		int combo = 6;
		switch (kindA) {
			case 0: {
				if (kindB == 0) {
					// The first cell drops to its plain colour, and the combo tag goes on the
					// second cell.
					cells[colA][rowA].tile %= colorLimit;
					combo = 0;
				} else if (kindB == 1) {
					cells[colA][rowA].tile %= colorLimit;
					combo = 1;
				} else if (kindB == 2) {
					// When a colour bomb is involved, tile values of 24 and above mark the cell
					// holding the bomb. shuffleCol/shuffleRow point at the other cell, whose colour gets
					// shuffled, and bombCol/bombRow point at the bomb cell.
					shuffleCol = cells[colA][rowA].tile < 24 ? colA : colB;
					shuffleRow = cells[colA][rowA].tile < 24 ? rowA : rowB;
					if (cells[colA][rowA].tile >= 24) {
						colB = colA;
					}
					bombCol = colB;
					if (cells[colA][rowA].tile < 24) {
						rowA = rowB;
					}
					bombRow = rowA;
					// From here on colB, rowB is the cell that receives the combo tag, which is the bomb
					// side of the pair.
					rowB = rowA;
					combo = 2;
				} else {
					combo = -1;
				}
				break;
			}
			case 1: {
				if (kindB == 0) {
					cells[colA][rowA].tile %= colorLimit;
					combo = 1;
				} else if (kindB == 1) {
					cells[colA][rowA].tile %= colorLimit;
					combo = 3;
				} else if (kindB == 2) {
					shuffleCol = cells[colA][rowA].tile < 24 ? colA : colB;
					shuffleRow = cells[colA][rowA].tile < 24 ? rowA : rowB;
					if (cells[colA][rowA].tile >= 24) {
						colB = colA;
					}
					bombCol = colB;
					if (cells[colA][rowA].tile < 24) {
						rowA = rowB;
					}
					bombRow = rowA;
					rowB = rowA;
					combo = 4;
				} else {
					combo = -1;
				}
				break;
			}
			case 2: {
				if (kindB == 0) {
					shuffleCol = cells[colA][rowA].tile < 24 ? colA : colB;
					shuffleRow = cells[colA][rowA].tile < 24 ? rowA : rowB;
					if (cells[colA][rowA].tile >= 24) {
						colB = colA;
					}
					bombCol = colB;
					if (cells[colA][rowA].tile < 24) {
						rowA = rowB;
					}
					bombRow = rowA;
					rowB = rowA;
					combo = 2;
				} else if (kindB == 1) {
					shuffleCol = cells[colA][rowA].tile < 24 ? colA : colB;
					shuffleRow = cells[colA][rowA].tile < 24 ? rowA : rowB;
					if (cells[colA][rowA].tile >= 24) {
						colB = colA;
					}
					bombCol = colB;
					if (cells[colA][rowA].tile < 24) {
						rowA = rowB;
					}
					bombRow = rowA;
					rowB = rowA;
					combo = 4;
				} else if (kindB == 2) {
					// With two bombs no cell roles are set, and the tag goes on the second cell.
					combo = 5;
				} else if (kindB == 3) {
					// A bomb swapped with a plain tile keeps the starting combo value 6.
					shuffleCol = cells[colA][rowA].tile < 24 ? colA : colB;
					shuffleRow = cells[colA][rowA].tile < 24 ? rowA : rowB;
					if (cells[colA][rowA].tile >= 24) {
						colB = colA;
					}
					bombCol = colB;
					if (cells[colA][rowA].tile < 24) {
						rowA = rowB;
					}
					bombRow = rowA;
					rowB = rowA;
				} else {
					combo = -1;
				}
				break;
			}
			case 3: {
				if (kindB == 2) {
					shuffleCol = cells[colA][rowA].tile < 24 ? colA : colB;
					shuffleRow = cells[colA][rowA].tile < 24 ? rowA : rowB;
					if (cells[colA][rowA].tile >= 24) {
						colB = colA;
					}
					bombCol = colB;
					if (cells[colA][rowA].tile < 24) {
						rowA = rowB;
					}
					bombRow = rowA;
					rowB = rowA;
				} else {
					combo = -1;
				}
				break;
			}
			default: {
				combo = -1;
				break;
			}
		}
		if (combo > -1) {
			int tag = combo + 24 + 1 + 4;
			setCellTag(colB, rowB, tag, tag);
			// The shuffle cell's current tile is copied into its triggerTile, so it fires as a
			// special when activated.
			if (shuffleCol > -1 && shuffleRow > -1) {
				cells[shuffleCol][shuffleRow].triggerTile = cells[shuffleCol][shuffleRow].tile;
			}
			return true;
		}
		return false;
	}

	/**
	 * Fires a colour bomb by checking its orthogonal neighbours in the order left, up, down, right
	 * and using the first one that holds a plain colour; with no such neighbour nothing happens.
	 */
	public void triggerColorBomb(int col, int row) {
		int a = -1;
		while (a < 2) {
			int b = -1;
			while (b < 2) {
				if ((a != -1 || b != -1) && (a != -1 || b != 1) && (a != 1 || b != -1) && (a != 1 || b != 1) && (a != 0 || b != 0) && tryColorBombAt(col, row, a, b)) {
					return;
				}
				++b;
			}
			++a;
		}
	}

	public boolean canCombine(int col, int row, int dc, int dr) {
		int c = dc + col;
		if (c < 0) {
			return false;
		}
		if (c > boardWidth - 1) {
			return false;
		}
		int r = dr + row;
		if (r < 0) {
			return false;
		}
		if (r > boardHeight - 1) {
			return false;
		}
		// A colour bomb (tile 24) combines with any tile up to 24. Any other tile combines only
		// with a special neighbour (at least colorLimit). Neighbours whose slot is 1 or more are
		// excluded in both cases.
		if (cells[col][row].tile == 24) {
			if (cells[c][r].tile > -1 && cells[c][r].tile <= 24 && cells[c][r].obstacle < 1) {
				return true;
			}
		} else if (cells[c][r].tile > colorLimit - 1 && cells[c][r].tile <= 24 && cells[c][r].obstacle < 1) {
			return true;
		}
		return false;
	}

	/**
	 * Handles a size by size square centred on the cell and clipped to the board: size 3 covers
	 * offsets -1..1 and size 5 covers -2..2. Other specials inside are marked so they fire when
	 * activated. Every cell is activated except those already in a linked group or with a running
	 * mode, which their own effect handles; the centre is always activated.
	 */
	public void explodeSquare(int col, int row, int size) {
		int half = size / 2;
		for (int a = col - half; a < col + (size - half); ++a) {
			for (int b = row - half; b < row + (size - half); ++b) {
				if (a >= 0 && a <= boardWidth - 1 && b >= 0 && b <= boardHeight - 1) {
					if (a != col || b != row) {
						markForDrop(a, b, cells[a][b].tile);
					}
					if (col == a && row == b) {
						activateTile(a, b, 1, 0);
					} else if (cells[a][b].linkedIndex < 0 && cells[a][b].mode < 1) {
						activateTile(a, b, 1, 0);
					}
				}
			}
		}
	}

	/**
	 * Reports whether any orthogonal neighbour can combine with this cell, as decided by
	 * canCombine.
	 */
	public boolean hasCombineNeighbor(int col, int row, boolean flag) {
		for (int a = -1; a < 2; ++a) {
			for (int b = -1; b < 2; ++b) {
				if ((a != 0 || b != 0) && (a != -1 || b != -1) && (a != -1 || b != 1) && (a != 1 || b != -1) && (a != 1 || b != 1) && canCombine(col, row, a, b)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Swaps two cells' tiles and starts both moving toward their own origins. dirX and dirY hold
	 * the unit step from the other cell, and swapAxis is 1 for a horizontal swap and 2 for a
	 * vertical one, which createSpecial later uses to orient a new row or column special. Any
	 * negative coordinate makes the call do nothing.
	 */
	public void swapTiles(int colA, int rowA, int colB, int rowB) {
		if (colA < 0) {
			return;
		}
		if (rowA < 0) {
			return;
		}
		if (colB < 0) {
			return;
		}
		if (rowB < 0) {
			return;
		}
		// Each cell's position is set to the other cell's place before the move starts, so both
		// tiles animate from where they were to their new places (their origins).
		int cursor = cells[colA][rowA].tile;
		cells[colA][rowA].tile = cells[colB][rowB].tile;
		cells[colA][rowA].lastIndex = cells[colB][rowB].lastIndex;
		cells[colA][rowA].posX = cells[colB][rowB].posX;
		cells[colA][rowA].posY = cells[colB][rowB].posY;
		cells[colA][rowA].enableMoving();
		cells[colA][rowA].dirX = colA - colB;
		cells[colA][rowA].dirY = rowA - rowB;
		cells[colA][rowA].swapAxis = (cells[colA][rowA].dirX != 0) ? 1 : 2;
		cells[colA][rowA].setVelocity(ParticleBurst.maxVelocity, ParticleBurst.maxVelocity);
		cells[colB][rowB].tile = cursor;
		// Unlike the first cell, lastIndex here takes the swapped tile rather than the other
		// cell's lastIndex.
		cells[colB][rowB].lastIndex = cursor;
		cells[colB][rowB].posX = cells[colA][rowA].originX;
		cells[colB][rowB].posY = cells[colA][rowA].originY;
		cells[colB][rowB].enableMoving();
		cells[colB][rowB].dirX = colB - colA;
		cells[colB][rowB].dirY = rowB - rowA;
		cells[colB][rowB].swapAxis = (cells[colB][rowB].dirX != 0) ? 1 : 2;
		cells[colB][rowB].setVelocity(ParticleBurst.maxVelocity, ParticleBurst.maxVelocity);
	}

	/**
	 * Finds any special (colorLimit to 24) with a neighbour it can combine with; noMovesLeft uses
	 * it so such a board is not counted as stuck.
	 */
	public boolean hasAnyCombine(boolean flag) {
		for (int col = 0; col < boardWidth; ++col) {
			for (int row = 0; row < boardHeight; ++row) {
				int cursor = cells[col][row].tile;
				if (cursor > colorLimit - 1 && cursor <= 24 && hasCombineNeighbor(col, row, flag)) {
					return true;
				}
			}
		}
		return false;
	}

	public void finishTurn() {
		// Spreading blockers is skipped on a turn in which one was destroyed, because
		// damageObstacle sets blockerDestroyed. The flag is then cleared for the next turn.
		if (!blockerDestroyed) {
			spreadBlockers();
		}
		blockerDestroyed = false;
	}

	/**
	 * Returns whether the two cells' kinds form a combo; combineSpecials does all the tagging.
	 */
	public boolean combineAt(int colA, int rowA, int colB, int rowB) {
		int kindA = specialKind(cells[colA][rowA].tile);
		int kindB = specialKind(cells[colB][rowB].tile);
		if (combineSpecials(colA, rowA, colB, rowB, kindA, kindB)) {
			return true;
		}
		return false;
	}

	/**
	 * Picks the burst effect for the cell's obstacle code; paired codes share one effect, and
	 * codes outside 26 to 33 spawn nothing.
	 */
	public void spawnObstacleBurst(int col, int row) {
		int burst;
		switch (cells[col][row].obstacle) {
			case 26:
			case 27:
				burst = 0;
				break;
			case 28:
			case 29:
				burst = 20;
				break;
			case 30:
				burst = 24;
				break;
			case 31:
			case 32:
				burst = 27;
				break;
			case 33:
				burst = 32;
				break;
			default:
				burst = -1;
				break;
		}
		if (burst > -1) {
			cells[col][row].spawnBurst(burst);
		}
	}

	/**
	 * Looks upward from row, including row itself, until a blocker or the top edge, and reports
	 * whether any cell there holds a tile from 0 to 24 or the ingredient code 36.
	 */
	public boolean hasTileAbove(int col, int row) {
		int count = 0;
		while (row > -1 && !isBlocker(col, row)) {
			if (cells[col][row].tile > -1 && cells[col][row].tile <= 24) {
				++count;
			}
			if (cells[col][row].tile == 36) {
				++count;
			}
			--row;
		}
		return count > 0;
	}

	/**
	 * Creates a new tile at a spawn cell. It draws a colour from 0 to colorCount - 1 and replaces
	 * it with ingredient 36 when ingredientMode is 1 and needsIngredient asks for one. The tile
	 * starts one cell height (71 * buttonScale) above the cell's origin, heading down at 0.37
	 * times its current speed, from zero zoom.
	 */
	public void spawnTile(int col, int row) {
		cells[col][row].tile = GameActivity.random.nextInt(colorCount);
		cells[col][row].lastIndex = cells[col][row].tile;
		if (ingredientMode == 1 && needsIngredient(36)) {
			if (cells[col][row].tile != 36) {
				cells[col][row].setOwner(36);
			}
		}
		cells[col][row].posX = cells[col][row].originX;
		cells[col][row].posY = cells[col][row].originY - CookieGameScreen.buttonScale * 71.0f;
		cells[col][row].dirX = 0;
		cells[col][row].dirY = 1;
		cells[col][row].setVelocity(cells[col][row].velX * 0.37f, cells[col][row].velY * 0.37f);
		cells[col][row].zoom = 0.0f;
		cells[col][row].enableMoving();
	}

	/**
	 * Decides whether the target column can be expected to refill its cell at row from above;
	 * slideDiagonally slides sideways only when this returns false. Off-board columns count as
	 * filled. The scan runs bottom-up from the first playable cell. It returns false when the cell
	 * at row is a blocker or unplayable without spawning; when an empty cell at row tops an empty
	 * stretch whose row above is all walls, unless it spawns; or when a stretch's cell just above
	 * is a wall and hasTileAbove finds nothing.
	 */
	public boolean columnWillFill(int col, int target, int row) {
		if (target < 0) {
			return true;
		}
		if (target > boardWidth - 1) {
			return true;
		}
		int started = 0;
		for (int r = boardHeight - 1; r > -1; --r) {
			if (cells[target][r].cellType > 0) {
				started = 1;
			}
			if (started != 0) {
				if (cells[target][r].cellType < 1 && r == row && cells[target][r].feed != 1) {
					return false;
				}
				if (isBlocker(target, r) && r == row) {
					return false;
				}
				if (cells[target][r].cellType > 0 && cells[target][r].tile < 0) {
					int empty = countEmpty(target, r);
					if (empty > 0) {
						if (!isGapBlocked(target, r, empty)) {
							if (r == row && cells[target][r].feed != 1) {
								return false;
							}
						} else {
							int above = r - empty;
							if (above > -1 && (isBlocker(target, above) || cells[target][above].cellType <= 0) && !hasTileAbove(target, row)) {
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	public void triggerSpecial(int col, int row) {
		int kind;
		// triggerTile is decoded into a special kind. Values below 24 give colour-row specials
		// (value / colorLimit, giving 1..3). 24 is the colour bomb. 25..35 are combo codes shifted
		// down by 25.
		if (cells[col][row].triggerTile < 24) {
			kind = cells[col][row].triggerTile / colorLimit;
		} else if (cells[col][row].triggerTile == 24) {
			kind = 24;
		} else if (cells[col][row].triggerTile > 24 && cells[col][row].triggerTile < 36) {
			kind = cells[col][row].triggerTile - 25;
		} else {
			kind = -1;
		}
		// triggerTile is cleared before setupCells and the explosion, so that chained activations do
		// not retrigger this cell.
		cells[col][row].triggerTile = -1;
		// setupCells is called only while the cell is not already running, so a second trigger
		// does not call it again.
		if (!cells[col][row].running && kind > -1) {
			cells[col][row].setupCells(kind, col, row);
		}
		// Kinds 1 to 3 come from single specials and 24 from a lone bomb; 4 to 10 are the combo
		// codes 29 to 35 set by combineSpecials or applyBooster. Example: triggerTile 14 with
		// colorLimit 6 gives 14 / 6 = 2, a column.
		switch (kind) {
			case 1: {
				explodeRow(col, row);
				playComboSound(0);
				break;
			}
			case 2: {
				explodeColumn(col, row);
				playComboSound(0);
				break;
			}
			case 3: {
				explodeSquare(col, row, 3);
				playComboSound(2);
				break;
			}
			case 4: {
				explodeRow(col, row);
				explodeColumn(col, row);
				playComboSound(1);
				break;
			}
			case 5: {
				explodeCross(col, row);
				break;
			}
			case 6: {
				shuffleColor(shuffleCol, shuffleRow, 0);
				break;
			}
			case 7: {
				explodeSquare(col, row, 5);
				break;
			}
			case 8: {
				shuffleColor(shuffleCol, shuffleRow, 1);
				break;
			}
			case 9: {
				explodeArea(col, row);
				break;
			}
			case 10: {
				shuffleColor(shuffleCol, shuffleRow, 3);
				break;
			}
			case 24: {
				triggerColorBomb(col, row);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * True only when the cell is an orthogonal neighbour of the pressed cell; diagonal moves and
	 * the pressed cell itself return false. The cell is recorded in swapCol, swapRow only if it is
	 * playable, but an unplayable neighbour still returns true.
	 */
	public boolean isAdjacentToPrev(int col, int row) {
		if (pressCol == col && pressRow == row) {
			return false;
		}
		int dc = pressCol - col;
		int dr = pressRow - row;
		if (Math.abs(dc) <= 1 && Math.abs(dr) <= 1) {
			if (dc == -1 && dr == -1) {
				return false;
			}
			if (dc == -1 && dr == 1) {
				return false;
			}
			if (dc == 1 && dr == -1) {
				return false;
			}
			if (dc == 1 && dr == 1) {
				return false;
			}
			if (cells[col][row].cellType > 0) {
				swapCol = col;
				swapRow = row;
			}
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds the hint queue: special pairs first, and otherwise every cell is tried with
	 * findMovesAt. The search tags cells with matchTag, and specials also with triggerTile, so
	 * both are cleared on every cell afterwards; left in place, processMatches would treat them as
	 * real matches.
	 */
	public void refreshHints() {
		clearHints();
		if (!findSpecialHints()) {
			clearHints();
			for (int i = 0; i < boardWidth; ++i) {
				for (int j = 0; j < boardHeight; ++j) {
					findMovesAt(i, j);
				}
			}
		}
		for (int k = 0; k < boardWidth; ++k) {
			for (int l = 0; l < boardHeight; ++l) {
				cells[k][l].triggerTile = -1;
			}
		}
		clearPending();
	}

	public boolean isIngredient(int col, int row) {
		return cells[col][row].tile >= 36;
	}

	/**
	 * Adds the cell to the first free slot unless it is already queued; when all nine slots are
	 * used the cell is dropped.
	 */
	public void queueHint(int col, int row) {
		int free = -1;
		for (int i = 0; i < 9; ++i) {
			if (hintQueue[i] < 0) {
				free = i;
				break;
			}
		}
		if (free > -1 && !isQueued(col, row)) {
			hintQueue[free] = col * 9 + row;
		}
	}

	/**
	 * Runs tryHintSwap for the four orthogonal neighbours; the return value is always false.
	 */
	public boolean findMovesAt(int col, int row) {
		for (int a = -1; a < 2; ++a) {
			for (int b = -1; b < 2; ++b) {
				if ((a != -1 || b != -1) && (a != -1 || b != 1) && (a != 1 || b != -1) && (a != 1 || b != 1) && (a != 0 || b != 0)) {
					tryHintSwap(col, row, a, b);
				}
			}
		}
		return false;
	}

	/**
	 * The search ran with the tiles swapped, so (col, row) in the queue is where the moving tile
	 * would land. Replacing that entry with the partner cell makes the hint point at the tile the
	 * player must move, together with the other cells of the match.
	 */
	public void replaceHint(int col, int row, int newCol, int newRow) {
		int id = col * 9 + row;
		for (int i = 0; i < 9; ++i) {
			if (hintQueue[i] == id) {
				hintQueue[i] = newCol * 9 + newRow;
				break;
			}
		}
	}

	/**
	 * This tries the swap on cursors only, tags any match to set hintsQueued, and swaps back. It
	 * always returns false. Its only output is the hint queue.
	 */
	public boolean tryHintSwap(int col, int row, int dc, int dr) {
		int c = dc + col;
		if (c < 0) {
			return false;
		}
		if (c > boardWidth - 1) {
			return false;
		}
		int r = dr + row;
		if (r < 0) {
			return false;
		}
		if (r > boardHeight - 1) {
			return false;
		}
		if (cells[c][r].obstacle > 0) {
			return false;
		}
		if (cells[col][row].obstacle > 0) {
			return false;
		}
		if (!swapCursors(col, row, c, r)) {
			return false;
		}
		// Line search runs only when no shape was found, because findShapesAt and findLinesAt each
		// reset hintsQueued.
		if (!findShapesAt(col, row)) {
			findLinesAt(col, row);
		}
		swapCursors(col, row, c, r);
		if (hintsQueued) {
			replaceHint(col, row, c, r);
		}
		return false;
	}

	/**
	 * Turns a plain tile into a random single special of its colour and tags it to fire. The
	 * offset is 6, 12 or 18 from seededRandom, so colour 2 with a draw of 1 becomes 2 + 12 = 14, a
	 * column special. It awards 969 points and puts the cell in linkedIndex group spawnCounter, so
	 * updateBonusBlast fires the bonus specials in the order they were made.
	 */
	public void makeBonusSpecial(int col, int row) {
		if (GameActivity.saveData.effectSoundOn) {
			Assets2.transferSound.play(0.6f);
		}
		int kind = cells[col][row].tile % colorLimit + (seededRandom.nextInt(3) + 1) * 6;
		cells[col][row].setOwner(kind);
		setCellTag(col, row, spawnIndex, kind);
		++spawnIndex;
		addScore(969);
		cells[col][row].startFlash(1, false);
		cells[col][row].linkedIndex = spawnCounter;
	}

	public boolean isQueued(int col, int row) {
		int id = col * 9 + row;
		for (int i = 0; i < 9; ++i) {
			if (hintQueue[i] == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A move is counted only while some remain, so this never pushes turnCount past moveLimit.
	 */
	public void useMove() {
		if (movesLeft() < 1) {
			return;
		}
		++turnCount;
		// movesText shows the moves that remain, not the score.
		movesText = String.valueOf(moveLimit - turnCount);
	}

	/**
	 * Looks for a swap that fires specials: a colour bomb next to any tile, or a row, column or
	 * square special next to another such special. The first hit in column order queues both cells
	 * and ends the search.
	 */
	public boolean findSpecialHints() {
		clearHints();
		for (int col = 0; col < boardWidth; ++col) {
			for (int row = 0; row < boardHeight; ++row) {
				if (cells[col][row].tile == 24) {
					if (findColorBombHint(col, row)) {
						return true;
					}
				} else if (cells[col][row].tile > 5 && cells[col][row].tile < 24 && findSpecialPairHint(col, row)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Lets at most one spreading blocker (obstacle 33) grow per call: the first one in scan order
	 * that has a free playable neighbour takes it.
	 */
	public void spreadBlockers() {
		for (int col = 0; col < boardWidth; ++col) {
			for (int row = 0; row < boardHeight; ++row) {
				if (cells[col][row].obstacle == 33 && spreadFrom(col, row)) {
					return;
				}
			}
		}
	}

	/**
	 * Picks the orthogonal neighbour with the highest tile code from 0 to 24, keeping the earlier
	 * one on ties. Example: neighbours 3, 14, none and 8 pick 14. Returns true when any neighbour
	 * holds such a tile.
	 */
	public boolean findColorBombHint(int col, int row) {
		boolean found = false;
		int bestC = -2;
		int bestR = -2;
		int best = -1;
		for (int a = -1; a < 2; ++a) {
			for (int b = -1; b < 2; ++b) {
				if ((a != 0 || b != 0) && (a != -1 || b != -1) && (a != -1 || b != 1) && (a != 1 || b != -1) && (a != 1 || b != 1)) {
					int kind = neighborKind(col, row, a, b);
					if (best < 0) {
						if (kind <= -1) {
							best = kind;
							continue;
						}
					} else if (kind <= best) {
						continue;
					}
					bestC = a;
					bestR = b;
					best = kind;
					found = true;
				}
			}
		}
		if (found && bestC > -2 && bestR > -2) {
			queueHint(col, row);
			queueHint(col + bestC, row + bestR);
		}
		return found;
	}

	/**
	 * After 3.7 s without a reset, grows pulseScale to 1.15 and back to 1 at 0.7 per second, about
	 * 0.21 s each way; after two beats resetPulse restarts the wait.
	 */
	public void updateIdlePulse(float delta) {
		if ((idleTimer += delta) > 3.7f) {
			if (!pulseShrinking) {
				if ((pulseScale += delta * 0.7f) > 1.15f) {
					pulseShrinking = true;
				}
			} else if ((pulseScale -= delta * 0.7f) <= 1.0f) {
				++pulseCount;
				if (pulseCount >= 2) {
					resetPulse();
				} else {
					pulseShrinking = false;
				}
			}
		}
	}

	/**
	 * Unlike findColorBombHint, this keeps the last special neighbour it finds in left, up, down,
	 * right order.
	 */
	public boolean findSpecialPairHint(int col, int row) {
		boolean found = false;
		int pairC = -2;
		int pairR = -2;
		for (int a = -1; a < 2; ++a) {
			for (int b = -1; b < 2; ++b) {
				if ((a != 0 || b != 0) && (a != -1 || b != -1) && (a != -1 || b != 1) && (a != 1 || b != -1) && (a != 1 || b != 1)) {
					int kind = neighborKind(col, row, a, b);
					if (kind > 5 && kind < 24) {
						pairC = a;
						pairR = b;
						found = true;
					}
				}
			}
		}
		if (found && pairC > -2 && pairR > -2) {
			queueHint(col, row);
			queueHint(col + pairC, row + pairR);
		}
		return found;
	}

	/**
	 * When triggerSpecial calls this, the cell's triggerTile is already -1, so the first block
	 * runs: the cell is released with its colour in idList and 90 in timeList, where explodeColumn
	 * uses 0. Each other special in the row is then marked through markForDrop so it fires when
	 * reached; no tile is activated here.
	 */
	public void explodeRow(int col, int row) {
		if (cells[col][row].triggerTile < colorLimit) {
			int cursor = cells[col][row].tile;
			cells[col][row].release(1);
			if (cursor > -1) {
				cells[col][row].idList[0] = cursor % colorLimit;
				cells[col][row].timeList[0] = 90.0f;
				cells[col][row].scale = 0.9f;
			}
		}
		for (int c = 0; c < boardWidth; ++c) {
			if (c != col) {
				markForDrop(c, row, cells[c][row].tile);
			}
		}
	}

	/**
	 * Bonus step: picks a random row and a random scan direction and keeps the last plain tile the
	 * scan meets, so left to right yields the rightmost plain tile and right to left the leftmost.
	 * That tile becomes a special; if the row has none and column 0 holds a special, convertNearby
	 * searches around it instead. spawnCounter advances either way.
	 */
	public void spawnBonusSpecial() {
		Random random = GameActivity.random;
		int row = random.nextInt(boardHeight);
		int col;
		if (random.nextBoolean()) {
			col = 0;
			for (int i = 0; i < boardWidth; ++i) {
				if (cells[i][row].tile > -1 && cells[i][row].tile < 6) {
					col = i;
				}
			}
		} else {
			col = 0;
			for (int k = boardWidth - 1; k > -1; --k) {
				if (cells[k][row].tile > -1 && cells[k][row].tile < 6) {
					col = k;
				}
			}
		}
		if (cells[col][row].tile > -1 && cells[col][row].tile < 6) {
			makeBonusSpecial(col, row);
		} else if (cells[col][row].tile > 5) {
			convertNearby(col, row);
		}
		++spawnCounter;
	}

	/**
	 * Parses the level string from LevelConfig, with fields split by ';' and values by ','. Fields
	 * 1 to 7 give the colour count, move limit, seed mode with seed and optional flag, size, four
	 * score thresholds, ingredient mode with limits, and goal pairs. Fields 8 to 10 are lists of
	 * packed cell entries. It then rebuilds the cells, fills and reshuffles the board and resets
	 * every per-level counter, so it has to run before the first update.
	 */
	public void loadLevel(int index) {
		levelTitle = "LEVEL #" + String.valueOf(index + 1);
		String[] parts = LevelConfig.getLevelConfig(index).split(";");
		Integer.parseInt(parts[0]);
		colorCount = Integer.parseInt(parts[1]);
		moveLimit = Integer.parseInt(parts[2]);
		String[] seedParts = parts[3].split(",");
		seedMode = Integer.parseInt(seedParts[0]);
		seed = Integer.parseInt(seedParts[1]);
		if (seedMode == 1) {
			seededRandom.setSeed(seed);
		}
		// Matches are avoided unless a third seed value is present and non-zero.
		boolean avoidMatches = seedParts.length <= 2 || Integer.parseInt(seedParts[2]) == 0;
		String[] sizeParts = parts[4].split(",");
		levelWidth = Integer.parseInt(sizeParts[0]);
		levelHeight = Integer.parseInt(sizeParts[1]);
		String[] starParts = parts[5].split(",");
		thresholds[0] = Integer.parseInt(starParts[0]);
		thresholds[1] = Integer.parseInt(starParts[1]);
		thresholds[2] = Integer.parseInt(starParts[2]);
		thresholds[3] = Integer.parseInt(starParts[3]);
		for (int j = 0; j < 4; ++j) {
			ingredientLimits[j] = -1;
		}
		String[] ingredientParts = parts[6].split(",");
		for (int k = 0; k < ingredientParts.length; ++k) {
			if (k == 0) {
				ingredientMode = Integer.parseInt(ingredientParts[k]);
			} else if (ingredientMode == 1) {
				ingredientLimits[k - 1] = Integer.parseInt(ingredientParts[k]);
			}
		}
		String[] goalParts = parts[7].split(",");
		tray.reset();
		// Each goal pair is written to goals[l][0] and goals[l][1]; reels[l].count is assigned
		// twice and keeps the second value, the amount. If either value of the first pair lies in
		// 6 to 23, avoidMatches is turned off, which keeps any matches the preset tiles form.
		for (int l = 0; l < goalParts.length / 2; ++l) {
			for (int m = 0; m < 2; ++m) {
				tray.goals[l][m] = Integer.parseInt(goalParts[l * 2 + m]);
				tray.reels[l].count = Integer.parseInt(goalParts[l * 2 + m]);
				if (l == 0 && tray.goals[l][m] >= 6 && tray.goals[l][m] < 24) {
					avoidMatches = false;
				}
			}
		}
		boardWidth = levelWidth;
		boardHeight = levelHeight;
		// The differences cancel, so originCol and originRow are 0 for every size; with 7, for
		// example, 3 - 3 - (1 - 1) = 0.
		originCol = levelWidth / 2 - levelWidth / 2 - (levelWidth % 2 - levelWidth % 2);
		originRow = levelHeight / 2 - levelHeight / 2 - (levelHeight % 2 - levelHeight % 2);
		// Every cell is reset first with -1 and then the level area with 1, so cells outside a
		// smaller level keep the first reset.
		for (int col = 0; col < 9; ++col) {
			for (int row = 0; row < 9; ++row) {
				cells[col][row].reset(col, row, -1);
			}
		}
		for (int col = 0; col < boardWidth; ++col) {
			for (int row = 0; row < boardHeight; ++row) {
				cells[col][row].reset(col, row, 1);
			}
		}
		// entries pack the cell index (col * 9 + row) above the low 7 bits, which hold the value
		String[] laneParts = parts[8].split(",");
		// A first entry of -1 means the list is empty.
		if (Integer.parseInt(laneParts[0]) > -1) {
			for (int n = 0; n < laneParts.length; ++n) {
				// Example: 1409 gives pos 1409 >> 7 = 11 and value 1409 - 1408 = 1, which is cell
				// (11 / 9, 11 % 9) = (1, 2).
				int packed = Integer.parseInt(laneParts[n]);
				int pos = packed >> 7;
				int value = packed - (pos << 7);
				if (value > -1 && value < 10) {
					// Lane value 6 marks a cell that spawns under a blocker. It is stored in
					// lastSlotIndex, not cellType.
					if (value == 6) {
						cells[pos / 9][pos % 9].lastSlotIndex = value;
					} else {
						cells[pos / 9][pos % 9].cellType = value;
					}
				} else if (value > 25 && value < 36) {
					setObstacle(pos / 9, pos % 9, value);
				}
			}
		}
		for (int col = 0; col < boardWidth; ++col) {
			// Playable cells in the top row become spawn points (feed 1). With ingredient
			// limits, bottom cells become ingredient exits (feed 2).
			if (cells[col][0].cellType == 1 || cells[col][0].cellType == 6) {
				cells[col][0].feed = 1;
			}
			if (ingredientMode == 1 && cells[col][boardHeight - 1].cellType == 1) {
				cells[col][boardHeight - 1].feed = 2;
			}
		}
		String[] feedParts = parts[9].split(",");
		if (Integer.parseInt(feedParts[0]) > -1) {
			for (int n = 0; n < feedParts.length; ++n) {
				int packed = Integer.parseInt(feedParts[n]);
				int pos = packed >> 7;
				// Feed entries set feed to the stored value + 1.
				cells[pos / 9][pos % 9].feed = packed - (pos << 7) + 1;
			}
		}
		// The board is filled before the preset tiles so that presets overwrite random ones. A
		// board that keeps matches is reshuffled before them, so their matches stay; otherwise
		// reshuffling waits until the presets are in place.
		boolean reshuffleNeeded = prepareLevel(avoidMatches);
		// Preset tiles: 0 empties the cell, 1 to 24 set that tile, 25 to 35 go to cover, and any
		// other value is set as the tile.
		String[] tileParts = parts[10].split(",");
		if (Integer.parseInt(tileParts[0]) > -1) {
			for (int n = 0; n < tileParts.length; ++n) {
				int packed = Integer.parseInt(tileParts[n]);
				int pos = packed >> 7;
				int value = packed - (pos << 7);
				if (value > -1 && value < 25) {
					cells[pos / 9][pos % 9].setOwner((value < 1) ? -1 : value);
				} else if (value > 24 && value < 36) {
					cells[pos / 9][pos % 9].cover = value;
				} else {
					cells[pos / 9][pos % 9].setOwner(value);
				}
			}
		}
		if (reshuffleNeeded) {
			reshuffle(false);
		}
		for (int n = 0; n < 3; ++n) {
			bonuses[n].deactivate();
		}
		clearPendingPair();
		updateBorders();
		updateFeeds();
		// The remaining per-level state is cleared. startSlide runs before slideY and slideTarget
		// are set, so the intro banner starts at 500 and eases toward 0.
		toolMode = -1;
		pressCol = -1;
		pressRow = -1;
		swapCol = -1;
		swapRow = -1;
		boosterCol = -1;
		boosterRow = -1;
		rejectColB = -1;
		rejectRowB = -1;
		rejectColA = -1;
		rejectRowA = -1;
		shuffleCol = -1;
		shuffleRow = -1;
		bombCol = -1;
		bombRow = -1;
		turnCount = 0;
		scorePoints = 0;
		spawnCounter = 0;
		spawnIndex = 0;
		elapsed = 0.0f;
		movesText = String.valueOf(moveLimit);
		levelOver = false;
		hintsQueued = false;
		blockerDestroyed = false;
		boardSettling = false;
		settleTimer = 0.0f;
		flashCheckTimer = 0.0f;
		startSlide();
		slideY = 500.0f;
		slideTarget = 0.0f;
		slideT = 0.0f;
		resetPulse();
		particles.reset();
		flashActive = false;
		comboLevel = 0;
		bonusType = 0;
		flashTimer = 0.0f;
		// Hints are built last, on the final board.
		refreshHints();
		phase = 0;
	}

	/**
	 * Bonus step driver: every 0.1 s it converts one more tile through spawnBonusSpecial and
	 * spends a move. When no moves remain it restarts spawnCounter at 0 and sets levelOver, so
	 * update resolves the board and updateBonusBlast fires the new specials from group 0; it then
	 * returns false.
	 */
	public boolean updateBonusTime(float delta) {
		elapsed += delta;
		if (elapsed > 0.1f) {
			elapsed = 0.0f;
			if (movesLeft() <= 0) {
				elapsed = 0.0f;
				spawnCounter = 0;
				levelOver = true;
				return false;
			}
			spawnBonusSpecial();
			useMove();
		}
		return true;
	}

	/**
	 * Records the two cells and sets velocity 0 on every other cell of the level area.
	 */
	public void setPendingPair(int colA, int rowA, int colB, int rowB) {
		pendingPair[0] = colA;
		pendingPair[1] = rowA;
		pendingPair[2] = colB;
		pendingPair[3] = rowB;
		for (int a = 0; a < boardWidth; ++a) {
			for (int b = 0; b < boardHeight; ++b) {
				if ((a != colA || b != rowA) && (a != colB || b != rowB)) {
					cells[a][b].setVelocity(0.0f, 0.0f);
				}
			}
		}
	}

	/**
	 * Searches squares of growing size around the cell for a plain tile and converts the first one
	 * found. Sizes run from 3 to boardWidth - 1 with half = size / 2, so a width of 9 searches
	 * radii 1, 2, 2, 3, 3 and 4, repeating some squares.
	 */
	public boolean convertNearby(int col, int row) {
		for (int size = 3; size < boardWidth; ++size) {
			int half = size / 2;
			for (int i = -half; i < half + 1; ++i) {
				for (int j = -half; j < half + 1; ++j) {
					if (convertAt(col, row, i, j)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void clearHints() {
		for (int n = 0; n < 9; ++n) {
			hintQueue[n] = -1;
		}
	}

	public boolean convertAt(int col, int row, int dc, int dr) {
		int c = col + dc;
		int r = row + dr;
		if (c < 0) {
			return false;
		}
		if (c > boardWidth - 1) {
			return false;
		}
		if (r < 0) {
			return false;
		}
		if (r > boardHeight - 1) {
			return false;
		}
		if (cells[c][r].tile > -1 && cells[c][r].tile < 6) {
			makeBonusSpecial(c, r);
			return true;
		}
		return false;
	}

	public void resetPulse() {
		pulseShrinking = false;
		idleTimer = 0.0f;
		pulseScale = 1.0f;
		pulseCount = 0;
	}

	/**
	 * Tries the four orthogonal neighbours in left, up, down, right order and stops after the
	 * first spread.
	 */
	public boolean spreadFrom(int col, int row) {
		for (int a = -1; a < 2; ++a) {
			for (int b = -1; b < 2; ++b) {
				if ((a != -1 || b != -1) && (a != -1 || b != 1) && (a != 1 || b != -1) && (a != 1 || b != 1) && (a != 0 || b != 0) && spreadTo(col, row, a, b)) {
					return true;
				}
			}
		}
		// Each frame a cell stays at zoom 0 until its stagger delay of (col + row) * 0.07 s has
		// passed, then shrinks at 5 per second. The whole shrink stage lasts (originCol + levelWidth +
		// originRow + levelHeight) * 0.07 + 0.7 seconds.
		return false;
	}

	/**
	 * Both cells' velocities are zeroed only when all four coordinates are set.
	 */
	public void stopPendingPair() {
		if (hasPendingPair(true)) {
			cells[pendingPair[0]][pendingPair[1]].setVelocity(0.0f, 0.0f);
			cells[pendingPair[2]][pendingPair[3]].setVelocity(0.0f, 0.0f);
		}
	}

	/**
	 * Turns one neighbour into a spreading blocker (33) when it is a normal playable cell
	 * (cellType 1) that is not already a blocker. placeObstacle also sets lastSlotIndex 6, so a
	 * later fillRandom still gives that cell a colour under the blocker.
	 */
	public boolean spreadTo(int col, int row, int dc, int dr) {
		int c = col + dc;
		if (c < 0) {
			return false;
		}
		if (c > boardWidth - 1) {
			return false;
		}
		int r = row + dr;
		if (r < 0) {
			return false;
		}
		if (r > boardHeight - 1) {
			return false;
		}
		if (!isBlocker(c, r)) {
			if (cells[c][r].cellType == 1 && cells[c][r].obstacle != 33) {
				placeObstacle(c, r, 33, true);
				cells[c][r].startBlink();
				return true;
			}
		}
		return false;
	}

	public void clearPendingPair() {
		for (int n = 0; n < 4; ++n) {
			pendingPair[n] = -1;
		}
	}

	/**
	 * Moves a resting tile down one cell: straight down if possible, otherwise diagonally left and
	 * then right, but only into a column that columnWillFill says will not refill that cell from
	 * above. Returns true when the tile moved.
	 */
	public boolean slideDiagonally(int col, int row) {
		if (cells[col][row].moving) {
			return false;
		}
		if (slideTile(col, row, 0, 1) == 0) {
			return true;
		}
		for (int i = -1; i < 2; ++i) {
			if (i != 0 && !columnWillFill(col, col + i, row) && slideTile(col, row, i, 1) == 0) {
				return true;
			}
		}
		return false;
	}

	public void clearPending() {
		for (int a = 0; a < boardWidth; ++a) {
			for (int b = 0; b < boardHeight; ++b) {
				cells[a][b].matchTag = -1;
			}
		}
	}

	public boolean processMatches() {
		boolean found = false;
		for (int col = 0; col < boardWidth; ++col) {
			for (int row = 0; row < boardHeight; ++row) {
				int pending = cells[col][row].matchTag;
				if (pending > -1) {
					// Specials are created for every tag before any tiles are cleared, because
					// clearing would lose the tile colours.
					createSpecial(pending);
					found = true;
				}
			}
		}
		// Each tagged cell outside a linked group is activated with size 3, so blockers in the
		// plus shape around it take damage; cells in a group wait for their group's blast.
		for (int col = 0; col < boardWidth; ++col) {
			for (int row = 0; row < boardHeight; ++row) {
				if (cells[col][row].matchTag > -1 && cells[col][row].linkedIndex < 0) {
					activateTile(col, row, 3, 1);
				}
			}
		}
		stopPendingPair();
		updateFeeds();
		return found;
	}

	/**
	 * Three-wide row and column bands: rows row - 1 to row + 1 across the board except column col,
	 * and columns col - 1 to col + 1 down the board except row row, all have their specials
	 * marked. The centre cell is released here.
	 */
	public void explodeCross(int col, int row) {
		if (cells[col][row].triggerTile < colorLimit) {
			int cursor = cells[col][row].tile;
			cells[col][row].release(1);
			cells[col][row].idList[0] = cursor % colorLimit;
			cells[col][row].timeList[0] = 90.0f;
			cells[col][row].timeList[1] = 0.0f;
			cells[col][row].scale = 1.5f;
		}
		for (int i = 0; i < boardWidth; ++i) {
			for (int j = -1; j < 2; ++j) {
				int r = row + j;
				if (r >= 0 && r <= boardHeight - 1 && i != col) {
					markForDrop(i, r, cells[i][r].tile);
				}
			}
		}
		for (int k = 0; k < boardHeight; ++k) {
			for (int l = -1; l < 2; ++l) {
				int c = col + l;
				if (c >= 0 && c <= boardWidth - 1 && k != row) {
					markForDrop(c, k, cells[c][k].tile);
				}
			}
		}
		playComboSound(1);
	}

	/**
	 * Chooses, for one match tag, which cell becomes a special and stores the new tile in
	 * nextTile. Only moved cells (swapAxis above 0) can be chosen, so a match made only of resting
	 * tiles gets no special. The return value is always false.
	 */
	public boolean createSpecial(int tag) {
		int count = 0;
		int specialCol = -1;
		int specialRow = -1;
		boolean chosen = false;
		for (int i = 0; i < boardWidth; ++i) {
			for (int j = 0; j < boardHeight; ++j) {
				if (cells[i][j].matchTag == tag) {
					// The first moved cell (phase above 0) in scan order carries the special. Its
					// type comes from matchShape: 2 is a colour bomb, 1 is a cross, otherwise the
					// orientation comes from phase.
					if (cells[i][j].swapAxis > 0 && !chosen) {
						if (cells[i][j].matchShape == 2) {
							cells[i][j].nextTile = 24;
						} else if (cells[i][j].matchShape == 1) {
							cells[i][j].nextTile = cells[i][j].tile % colorLimit + 18;
						} else {
							// Example: a four-tile match of colour 3 made by a vertical swap has
							// swapAxis 2, giving 3 + 2 * 6 = 15, a column special; a horizontal
							// swap gives 9, a row special. Tiles moved by slideTile carry swapAxis
							// 2.
							cells[i][j].nextTile = cells[i][j].tile % colorLimit + cells[i][j].swapAxis * colorLimit;
						}
						specialCol = i;
						specialRow = j;
						chosen = true;
					}
					++count;
				}
			}
		}
		// fewer than four tiles make no special
		if (count < 4 && specialCol > -1 && specialRow > -1) {
			cells[specialCol][specialRow].nextTile = -1;
			cells[specialCol][specialRow].matchShape = -1;
		}
		return false;
	}

	/**
	 * matchTag makes processMatches activate the cell, and triggerTile makes activateTile fire it
	 * as a special.
	 */
	public void setCellTag(int col, int row, int pending, int owner) {
		cells[col][row].matchTag = pending;
		cells[col][row].triggerTile = owner;
	}

	public boolean prepareLevel(boolean avoidMatches) {
		fillRandom(false);
		if (!avoidMatches) {
			reshuffle(false);
			return false;
		}
		return true;
	}

	/**
	 * Tags the cell at the offset and, unless checkOnly, marks it as a special to fire.
	 */
	public void tagMatchCell(int col, int row, int dc, int dr, int tag, boolean checkOnly) {
		int c = col + dc;
		int r = row + dr;
		cells[c][r].matchTag = tag;
		markMatchedSpecial(c, r, cells[c][r].tile, checkOnly);
	}

	/**
	 * Animates the combo or bonus banner: flashOffset eases toward -20 and flashAlpha climbs to 1
	 * at 1.5 per second. After 0.7 s flashTimer drains at 2 per second, so from its start value of
	 * 1 the banner ends at 1.2 s; 2 s is the upper limit.
	 */
	public boolean updateFlash(float delta) {
		if (flashActive) {
			float total = flashElapsed + delta;
			flashElapsed = total;
			flashOffset += (-20.0f - flashOffset) * delta * 1.2f;
			if (flashAlpha >= 1.0f) {
				flashAlpha = 1.0f;
			} else {
				flashAlpha += delta * 1.5f;
			}
			if (total > 0.7f) {
				flashTimer -= delta * 2.0f;
			}
			if (total > 2.0f || flashTimer <= 0.0f) {
				flashActive = false;
			}
		}
		return flashActive;
	}

	/**
	 * Intro banner: slideY eases toward slideTarget at a rate of 7 per second. Once within 2 units
	 * it holds; when slideT crosses 1 s the second start sound plays and the target becomes -500,
	 * so the banner eases out, and it stops once it is near -500 (below -400).
	 */
	public boolean updateSlide(float delta) {
		if (slideActive) {
			if (Math.abs(slideTarget - slideY) < 2.0f) {
				float prev = slideT;
				slideT += delta;
				if (prev < 1.0f && slideT >= 1.0f && GameActivity.saveData.effectSoundOn) {
					Assets2.gameStartSounds[1].play(0.5f);
				}
				if (slideT >= 1.0f) {
					slideY -= delta;
					slideTarget = -500.0f;
					if (slideTarget > slideY - 100.0f) {
						slideActive = false;
					}
				}
			} else {
				slideY += (slideTarget - slideY) * delta * 7.0f;
			}
		}
		return slideActive;
	}

	/**
	 * Stores a row, column or square special (colorLimit to 23) as the cell's triggerTile so that
	 * activateTile fires it; plain tiles, bombs and other codes are left alone.
	 */
	public void markForDrop(int col, int row, int cursor) {
		if (cursor > colorLimit - 1 && cursor < 24) {
			cells[col][row].triggerTile = cursor + (cursor >= 36 ? 3 : 0);
		}
	}

	/**
	 * When the neighbour holds a plain colour, every tile with exactly that code is numbered into
	 * a group on the bomb cell and the bomb is released; specials of that colour do not have that
	 * code and are not included.
	 */
	public boolean tryColorBombAt(int col, int row, int dc, int dr) {
		int c = dc + col;
		if (c < 0) {
			return false;
		}
		if (c > boardWidth - 1) {
			return false;
		}
		int r = dr + row;
		if (r < 0) {
			return false;
		}
		if (r > boardHeight - 1) {
			return false;
		}
		if (cells[c][r].tile > -1 && cells[c][r].tile < colorLimit) {
			assignColorGroup(col, row, c, r);
			cells[col][row].release(1);
			return true;
		}
		return false;
	}

	/**
	 * Per-frame driver, with delta in seconds. The order is flyer booster, group blasts, settle
	 * animation, per-column falling, matching and spawning, per-cell animation, goal particles,
	 * then phase logic and effects. Returns true while anything is still running: cascade
	 * resolution, moving tiles, settling, a booster, the bonus steps or the intro slide.
	 */
	public boolean update(float delta) {
		int state = boosterFlyer.update(delta);
		// State 2 ends the flyer: kinds 0 and 2 apply at the chosen cell, the flyer resets, and
		// levelOver is set so the board resolves afterwards.
		if (state > 0) {
			boosterActive = true;
			if (state == 2) {
				int kind = boosterFlyer.kind;
				if (kind == 0 || kind == 2) {
					applyBooster(boosterCol, boosterRow, kind);
				}
				boosterFlyer.kind = -1;
				boosterFlyer.state = 0;
				boosterActive = false;
				levelOver = true;
			} else if (state == 1 && boosterFlyer.kind == 1) {
				int colA = (int) (boosterFlyer.xs[0] / 71.0f / CookieGameScreen.buttonScale + boardWidth * 0.5f);
				int rowA = (int) ((boosterFlyer.ys[0] - boardOffsetY) / 71.0f / CookieGameScreen.buttonScale + boardHeight * 0.5f);
				int colB = (int) (boosterFlyer.xs[1] / 71.0f / CookieGameScreen.buttonScale + boardWidth * 0.5f);
				int rowB = (int) ((boosterFlyer.ys[1] - boardOffsetY) / 71.0f / CookieGameScreen.buttonScale + boardHeight * 0.5f);
				if (colA > -1 && colA < boardWidth && rowA > -1 && rowA < boardHeight && cells[colA][rowA].cellType > 0 && boosterFlyer.steps[0] != colA * 9 + rowA) {
					boosterFlyer.steps[0] = colA * 9 + rowA;
					markForDrop(colA, rowA, cells[colA][rowA].tile);
					activateTile(colA, rowA, 1, 1);
				}
				if (colB > -1 && colB < boardWidth && rowB > -1 && rowB < boardHeight && cells[colB][rowB].cellType > 0 && boosterFlyer.steps[1] != colB * 9 + rowB) {
					boosterFlyer.steps[1] = colB * 9 + rowB;
					markForDrop(colB, rowB, cells[colB][rowB].tile);
					activateTile(colB, rowB, 1, 1);
				}
			}
		}
		// blast is the mode reported by updateBlasts for this frame, 0 when none.
		int blast = updateBlasts(delta);
		boolean blasting = blast > 0;
		if (boardSettling) {
			updateSettle(delta);
		}
		boolean moving = false;
		for (int col = 0; col < boardWidth; ++col) {
			int lowest = -1;
			int blastMode = -1;
			boolean spinning = false;
			// First pass over the column: note any running sweep (mode 2, 4 or 5) and the lowest
			// row whose cell is still vanishing.
			for (int row = 0; row < boardHeight; ++row) {
				if (cells[col][row].running && (cells[col][row].mode == 2 || cells[col][row].mode == 4 || cells[col][row].mode == 5)) {
					blastMode = cells[col][row].mode;
				}
				cells[col][row].updateExpand(delta);
				if (cells[col][row].updateVanish(delta)) {
					if (row > lowest) {
						lowest = row;
					}
					spinning = true;
				}
			}
			// Bottom-up pass. Tile movement is paused while a mode 9 or 5 blast or a booster runs;
			// otherwise rows at or below the lowest vanishing cell wait, and only rows above it
			// are handled.
			for (int row = boardHeight - 1; row > -1; --row) {
				if (blast != 9 && blast != 5 && !boosterActive) {
					if (lowest > row || lowest < 0) {
						if (cells[col][row].tile > -1) {
							boolean snapping;
							if (cells[col][row].updateSnap(delta)) {
								snapping = true;
								moving = true;
							} else {
								// A tile with the settled flag is checked once the rest of its
								// column below is at rest: an ingredient is activated during
								// resolution, which scores only on an exit cell, and any other
								// tile looks for matches when its column is full down to the
								// bottom.
								if (cells[col][row].settled && isColumnSettled(col, row)) {
									cells[col][row].settled = false;
									if (isIngredient(col, row)) {
										if (levelOver) {
											activateTile(col, row, 1, 1);
										}
									} else if (isColumnFull(col, row) && findMatchesAt(col, row, false)) {
										bumpCombo();
										processMatches();
									}
								}
								snapping = false;
							}
							if (levelOver && !snapping && !columnHasBlast(col)) {
								slideDiagonally(col, row);
							}
						}
						// A cell from a rejected swap moves back; once both cells are within 3
						// units of their origins, the tiles are swapped back and the pair is
						// cleared.
						if (cells[col][row].ready) {
							cells[col][row].updateSnap(delta);
							if (rejectColA > -1 && rejectRowA > -1 && rejectColB > -1 && rejectRowB > -1
									&& Math.abs(cells[rejectColA][rejectRowA].posX - cells[rejectColA][rejectRowA].originX) < 3.0f
									&& Math.abs(cells[rejectColA][rejectRowA].posY - cells[rejectColA][rejectRowA].originY) < 3.0f
									&& Math.abs(cells[rejectColB][rejectRowB].posX - cells[rejectColB][rejectRowB].originX) < 3.0f
									&& Math.abs(cells[rejectColB][rejectRowB].posY - cells[rejectColB][rejectRowB].originY) < 3.0f) {
								cells[rejectColA][rejectRowA].ready = false;
								cells[rejectColB][rejectRowB].ready = false;
								swapTiles(rejectColA, rejectRowA, rejectColB, rejectRowB);
								rejectColA = -1;
								rejectRowA = -1;
								rejectColB = -1;
								rejectRowB = -1;
							}
						}
					}
					// Empty spawn cells get a new tile only during resolution, when nothing in the
					// column is vanishing and no row or column sweep runs in it.
					if (!spinning && levelOver && cells[col][row].feed == 1 && cells[col][row].tile < 0 && !isBlocker(col, row) && blastMode != 2 && blastMode != 4 && blastMode != 5) {
						spawnTile(col, row);
						moving = true;
					}
				}
				cells[col][row].updateGlowLife(delta);
				cells[col][row].updateScale(delta);
				cells[col][row].updateFade(delta);
				cells[col][row].updateChildren(delta);
				cells[col][row].update(delta);
				cells[col][row].updateFlash(delta);
			}
		}
		// Goal particles fly to their reel, each speeding up by 7, 12, 17 or 22 per second by
		// index and growing toward 0.75 * panelScale. Within 26.25 * panelScale the stage switches
		// to 0; within 3 units the particle is consumed and the reel count drops, clamped at 0.
		for (int s = 0; s < 4; ++s) {
			for (int p = 0; p < 40; ++p) {
				if (tray.reels[s].particles[p].alive) {
					tray.reels[s].particles[p].speed += (p % 4 * 5 + 7) * delta;
					tray.reels[s].particles[p].x += (tray.reels[s].x - tray.reels[s].particles[p].x) * delta * tray.reels[s].particles[p].speed;
					tray.reels[s].particles[p].y += (tray.reels[s].y - tray.reels[s].particles[p].y) * delta * tray.reels[s].particles[p].speed;
					tray.reels[s].particles[p].size += (CookieGameScreen.panelScale * 0.75f - tray.reels[s].particles[p].size) * delta;
					if (Math.abs(tray.reels[s].x - tray.reels[s].particles[p].x) < CookieGameScreen.panelScale * 35.0f * 0.75f
							&& Math.abs(tray.reels[s].y - tray.reels[s].particles[p].y) < CookieGameScreen.panelScale * 35.0f * 0.75f) {
						tray.reels[s].particles[p].stage = 0;
					}
					if (Math.abs(tray.reels[s].x - tray.reels[s].particles[p].x) < 3.0f && Math.abs(tray.reels[s].y - tray.reels[s].particles[p].y) < 3.0f) {
						tray.reels[s].count--;
						if (tray.reels[s].count < 1) {
							tray.reels[s].count = 0;
						}
						if (tray.reels[s].count == 0) {
							tray.reels[s].begin();
						}
						tray.reels[s].particles[p].alive = false;
						tray.reels[s].start();
					}
				}
			}
			tray.reels[s].updateGlow(delta);
			tray.reels[s].animateRise(delta);
		}
		boolean bonusRunning;
		// Resolution ends only when no tile moves, no blast runs, no cell is busy and the board
		// has no match. Then the phase is decided, blockers spread and levelOver clears.
		if (levelOver) {
			if (!moving && !blasting) {
				// A partly set pending pair is discarded.
				if (hasPendingPair(false)) {
					clearPendingPair();
				}
				if (processMatches()) {
					bumpCombo();
				}
				if (!hasPendingWork()) {
					if (!findAllMatches(false)) {
						for (int col = 0; col < boardWidth; ++col) {
							for (int row = 0; row < boardHeight; ++row) {
								cells[col][row].swapAxis = 0;
								cells[col][row].mode = 0;
							}
						}
						// All goals done sets phase 1 and no moves left sets phase 2. Otherwise a
						// board without moves is reshuffled and settled again, or else hints are
						// rebuilt, and the cascade depth picks the combo banner before it resets.
						if (phase == 0) {
							if (!goalsComplete()) {
								if (movesLeft() < 1) {
									phase = 2;
								} else {
									if (noMovesLeft()) {
										reshuffle(true);
										startSettle();
									} else {
										refreshHints();
									}
									showComboBanner(comboLevel);
									comboLevel = 0;
								}
							} else {
								phase = 1;
							}
						}
						finishTurn();
						resetPulse();
						levelOver = false;
					}
					// In the bonus phase, remaining specials are tagged so the next resolution
					// fires them; with none left, the phase becomes 1.
					if (phase == 3) {
						if (!tagBonusSpecials()) {
							phase = 1;
						} else {
							levelOver = true;
						}
					}
				}
			}
			if (phase == 3) {
				updateBonusBlast(delta);
			}
			bonusRunning = false;
		} else if (phase == 3) {
			if (!moving && !blasting) {
				bonusRunning = updateBonusTime(delta);
			} else {
				bonusRunning = false;
			}
		} else {
			if (phase == 0) {
				updateIdlePulse(delta);
			}
			bonusRunning = false;
		}
		for (int n = 0; n < 3; ++n) {
			bonuses[n].update(delta);
		}
		for (int n = 0; n < 4; ++n) {
			indicators[n].updateScale(delta);
		}
		particles.update(delta);
		updateFlash(delta);
		boolean sliding = updateSlide(delta);
		return levelOver || moving || boardSettling || boosterActive || bonusRunning || sliding;
	}

	/**
	 * Like markForDrop, but a check-only scan leaves triggerTile untouched.
	 */
	public void markMatchedSpecial(int col, int row, int cursor, boolean checkOnly) {
		if (cursor > colorLimit - 1 && cursor < 24 && !checkOnly) {
			cells[col][row].triggerTile = cursor + (cursor >= 36 ? 3 : 0);
		}
	}

	/**
	 * Accepts only cells holding a tile from 0 to 24 and remembers them as the booster target.
	 * Tools 0 and 2 launch the flyer toward the cell, and tool 1 plays the booster sound and
	 * starts it with init; any other toolMode still returns true.
	 */
	public boolean useBooster(int col, int row) {
		if (cells[col][row].tile > -1 && cells[col][row].tile < 25) {
			boosterCol = col;
			boosterRow = row;
			switch (toolMode) {
				case 0:
				case 2: {
					boosterFlyer.launch(col, row, toolMode);
					return true;
				}
				case 1: {
					if (GameActivity.saveData.effectSoundOn) {
						Assets2.boosterSound.play(1.0f);
					}
					boosterFlyer.init(col, row);
					return true;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * True while a cell in the column runs mode 2 or 4; update then holds back diagonal slides
	 * there.
	 */
	public boolean columnHasBlast(int col) {
		for (int i = 0; i < boardHeight; ++i) {
			if (cells[col][i].running && (cells[col][i].mode == 2 || cells[col][i].mode == 4)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Off-board positions are never blockers, so callers may pass neighbours outside the board.
	 */
	public boolean isBlocker(int col, int row) {
		if (col < 0) {
			return false;
		}
		if (col > boardWidth - 1) {
			return false;
		}
		if (row < 0) {
			return false;
		}
		if (row > boardHeight - 1) {
			return false;
		}
		return cells[col][row].obstacle >= 26 && cells[col][row].obstacle <= 35;
	}

	/**
	 * Advances each cell's group effect by delta and applies its hits. Modes 1, 2, 4 and 5 are
	 * sweeps whose front positions (posXs, posYs) are turned into cells and clamped to the board;
	 * modes 6, 8, 9, 10 and 24 fire numbered linkedIndex groups one step at a time. Returns the
	 * mode of the last cell still reporting, or 0 when that cell's group has just finished.
	 */
	public int updateBlasts(float delta) {
		int result = 0;
		for (int col = 0; col < boardWidth; ++col) {
			for (int row = 0; row < boardHeight; ++row) {
				if (cells[col][row].updateByMode(delta)) {
					switch (cells[col][row].mode) {
						case 1: {
							// Front x positions become columns as in update; colA is clamped only
							// at the right edge and colB only at the left edge.
							int colA = (int) (cells[col][row].posXs[0] / 71.0f / CookieGameScreen.buttonScale + boardWidth * 0.5f);
							int colB = (int) (cells[col][row].posXs[1] / 71.0f / CookieGameScreen.buttonScale + boardWidth * 0.5f);
							if (colA > boardWidth - 1) {
								colA = boardWidth - 1;
							}
							if (colB < 0) {
								colB = 0;
							}
							// frontHits stores the cell last hit by each front of the sweep, so a
							// tile is not hit on every frame it stays under the front.
							if (cells[colA][row].cellType > 0 && cells[col][row].frontHits[0] != colA * 9 + row) {
								cells[col][row].frontHits[0] = colA * 9 + row;
								activateTile(colA, row, 1, 1);
							}
							if (cells[colB][row].cellType > 0 && cells[col][row].frontHits[1] != colB * 9 + row) {
								cells[col][row].frontHits[1] = colB * 9 + row;
								activateTile(colB, row, 1, 1);
							}
							result = cells[col][row].mode;
							break;
						}
						// Vertical version: the rows come from the y positions, offset by
						// boardOffsetY.
						case 2: {
							int rowA = (int) ((cells[col][row].posYs[0] - boardOffsetY) / 71.0f / CookieGameScreen.buttonScale + boardHeight * 0.5f);
							int rowB = (int) ((cells[col][row].posYs[1] - boardOffsetY) / 71.0f / CookieGameScreen.buttonScale + boardHeight * 0.5f);
							if (rowA > boardHeight - 1) {
								rowA = boardHeight - 1;
							}
							if (rowB < 0) {
								rowB = 0;
							}
							if (cells[col][rowA].cellType > 0 && cells[col][row].frontHits[0] != col * 9 + rowA) {
								cells[col][row].frontHits[0] = col * 9 + rowA;
								activateTile(col, rowA, 1, 1);
							}
							if (cells[col][rowB].cellType > 0 && cells[col][row].frontHits[1] != col * 9 + rowB) {
								cells[col][row].frontHits[1] = col * 9 + rowB;
								activateTile(col, rowB, 1, 1);
							}
							result = cells[col][row].mode;
							break;
						}
						// Both directions: fronts 0 and 1 move along the row, and fronts 2 and 3
						// along the column.
						case 4: {
							int colA = (int) (cells[col][row].posXs[0] / 71.0f / CookieGameScreen.buttonScale + boardWidth * 0.5f);
							int colB = (int) (cells[col][row].posXs[1] / 71.0f / CookieGameScreen.buttonScale + boardWidth * 0.5f);
							if (colA > boardWidth - 1) {
								colA = boardWidth - 1;
							}
							if (colB < 0) {
								colB = 0;
							}
							int rowA = (int) ((cells[col][row].posYs[2] - boardOffsetY) / 71.0f / CookieGameScreen.buttonScale + boardHeight * 0.5f);
							int rowB = (int) ((cells[col][row].posYs[3] - boardOffsetY) / 71.0f / CookieGameScreen.buttonScale + boardHeight * 0.5f);
							if (rowA > boardHeight - 1) {
								rowA = boardHeight - 1;
							}
							if (rowB < 0) {
								rowB = 0;
							}
							if (cells[colA][row].cellType > 0 && cells[col][row].frontHits[0] != colA * 9 + row) {
								cells[col][row].frontHits[0] = colA * 9 + row;
								activateTile(colA, row, 1, 1);
							}
							if (cells[colB][row].cellType > 0 && cells[col][row].frontHits[1] != colB * 9 + row) {
								cells[col][row].frontHits[1] = colB * 9 + row;
								activateTile(colB, row, 1, 1);
							}
							if (cells[col][rowA].cellType > 0 && cells[col][row].frontHits[2] != col * 9 + rowA) {
								cells[col][row].frontHits[2] = col * 9 + rowA;
								activateTile(col, rowA, 1, 1);
							}
							if (cells[col][rowB].cellType > 0 && cells[col][row].frontHits[3] != col * 9 + rowB) {
								cells[col][row].frontHits[3] = col * 9 + rowB;
								activateTile(col, rowB, 1, 1);
							}
							result = cells[col][row].mode;
							break;
						}
						case 5: {
							int colA = (int) (cells[col][row].posXs[0] / 71.0f / CookieGameScreen.buttonScale + boardWidth * 0.5f);
							int colB = (int) (cells[col][row].posXs[1] / 71.0f / CookieGameScreen.buttonScale + boardWidth * 0.5f);
							if (colA > boardWidth - 1) {
								colA = boardWidth - 1;
							}
							if (colB < 0) {
								colB = 0;
							}
							int rowA = (int) ((cells[col][row].posYs[2] - boardOffsetY) / 71.0f / CookieGameScreen.buttonScale + boardHeight * 0.5f);
							int rowB = (int) ((cells[col][row].posYs[3] - boardOffsetY) / 71.0f / CookieGameScreen.buttonScale + boardHeight * 0.5f);
							if (rowA > boardHeight - 1) {
								rowA = boardHeight - 1;
							}
							if (rowB < 0) {
								rowB = 0;
							}
							// three lanes wide in each direction
							for (int d = -1; d < 2; ++d) {
								int r = row + d;
								if (r > -1 && r < boardHeight) {
									// frontHits is compared with the centre lane's id and written
									// only when d is 1, so all three lanes are hit before the
									// front counts as done at that position.
									if (cells[colA][r].cellType > 0 && cells[col][row].frontHits[0] != colA * 9 + row) {
										if (d == 1) {
											cells[col][row].frontHits[0] = colA * 9 + row;
										}
										activateTile(colA, r, 1, 1);
									}
									if (cells[colB][r].cellType > 0 && cells[col][row].frontHits[1] != colB * 9 + row) {
										if (d == 1) {
											cells[col][row].frontHits[1] = colB * 9 + row;
										}
										activateTile(colB, r, 1, 1);
									}
								}
								int c = col + d;
								if (c > -1 && c < boardWidth) {
									if (cells[c][rowA].cellType > 0 && cells[col][row].frontHits[2] != col * 9 + rowA) {
										if (d == 1) {
											cells[col][row].frontHits[2] = col * 9 + rowA;
										}
										activateTile(c, rowA, 1, 1);
									}
									if (cells[c][rowB].cellType > 0 && cells[col][row].frontHits[3] != col * 9 + rowB) {
										if (d == 1) {
											cells[col][row].frontHits[3] = col * 9 + rowB;
										}
										activateTile(c, rowB, 1, 1);
									}
								}
							}
							result = cells[col][row].mode;
							break;
						}
						// Group blasts from shuffleColor: one linkedIndex group fires every 0.15
						// s. An empty cell (outcome 2) also advances and leaves the timer at 0.16,
						// already past the threshold, so the next group fires on the following
						// frame. When step reaches groupSize, the shared bomb positions are
						// cleared and the effect stops.
						case 6:
						case 8: {
							result = cells[col][row].mode;
							if (cells[col][row].timer > 0.15f) {
								cells[col][row].timer = 0.0f;
								int outcome = blastGroup(cells[col][row].step);
								if (outcome == 1) {
									++cells[col][row].step;
								} else if (outcome == 2) {
									++cells[col][row].step;
									cells[col][row].timer = 0.16f;
								}
								if (cells[col][row].step >= cells[col][row].groupSize) {
									shuffleCol = -1;
									shuffleRow = -1;
									bombCol = -1;
									bombRow = -1;
									cells[col][row].groupSize = 0;
									cells[col][row].running = false;
									result = 0;
								}
							}
							break;
						}
						// Rings from explodeArea fire every 0.12 s; the first step that finds no
						// cell ends the effect.
						case 9: {
							result = cells[col][row].mode;
							if (cells[col][row].timer > 0.12f) {
								cells[col][row].timer = 0.0f;
								if (releaseGroup(cells[col][row].step, true) == 1) {
									++cells[col][row].step;
								} else {
									shuffleCol = -1;
									shuffleRow = -1;
									bombCol = -1;
									bombRow = -1;
									cells[col][row].running = false;
									result = 0;
								}
							}
							break;
						}
						// Colour bomb groups: whenever the timer is positive the next group fires,
						// and because blastGroupAll always returns 1, the step advances each time
						// until it reaches groupSize.
						case 10:
						case 24: {
							result = cells[col][row].mode;
							if (cells[col][row].timer > 0.0f) {
								cells[col][row].timer = 0.0f;
								if (blastGroupAll(cells[col][row].step, 0) == 1) {
									++cells[col][row].step;
								}
								if (cells[col][row].step >= cells[col][row].groupSize) {
									shuffleCol = -1;
									shuffleRow = -1;
									bombCol = -1;
									bombRow = -1;
									cells[col][row].groupSize = 0;
									cells[col][row].running = false;
									result = 0;
								}
							}
							break;
						}
						default:
							break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Checks the row count cells above (col, row), from col - count to col + count, and stops at
	 * the first non-wall. Returns false only when all 2 * count + 1 cells are walls, (count - 1) *
	 * 2 + 3 being that width; with count 1 these are the cells above-left, above and above-right.
	 * Off-board columns count as walls, and rows above the board do not.
	 */
	public boolean isGapBlocked(int col, int row, int count) {
		int walls = 0;
		int dr = -count;
		for (int dc = -count; dc < count + 1 && isWallAt(col, row, dc, dr); ++dc) {
			++walls;
		}
		return walls != (count - 1) * 2 + 3;
	}

	public int hintCount() {
		int count = 0;
		for (int i = 0; i < 9 && hintQueue[i] >= 0; ++i) {
			++count;
		}
		return count;
	}

	/**
	 * Plays the sound for the current depth, clamped to 7 first, and then deepens the combo up to
	 * 7, so the first match of a turn uses matchSounds[0].
	 */
	public void bumpCombo() {
		if (GameActivity.saveData.effectSoundOn) {
			if (comboLevel > 7) {
				comboLevel = 7;
			}
			Assets2.matchSounds[comboLevel].play(1.0f);
		}
		if (comboLevel < 7) {
			++comboLevel;
		}
	}

	/**
	 * Off-board columns are walls; a row outside the board is not.
	 */
	public boolean isWallAt(int col, int row, int dc, int dr) {
		int c = col + dc;
		if (c < 0) {
			return true;
		}
		if (c > boardWidth - 1) {
			return true;
		}
		int r = row + dr;
		if (r > -1 && r < boardHeight) {
			if (cells[c][r].cellType < 1) {
				return true;
			}
			if (isBlocker(c, r)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts empty cells from row upward through the playable, unblocked stretch; tiles between
	 * empty cells do not stop the count.
	 */
	public int countEmpty(int col, int row) {
		int count = 0;
		for (int r = row; r > -1 && cells[col][r].cellType >= 1 && !isBlocker(col, r); --r) {
			if (cells[col][r].tile < 0) {
				++count;
			}
		}
		return count;
	}

	/**
	 * True when the offset cell is playable, not settled, not tagged by another match, and shares
	 * the colour. Codes below 24 compare modulo colorLimit, so with 6 the colour 2 matches 2, 8,
	 * 14 and 20; bombs and higher codes never match, because color must be below 24.
	 */
	public boolean matchesColor(int col, int row, int dc, int dr, int color, int tag) {
		int c = col + dc;
		boolean found = false;
		if (c < 0) {
			return false;
		}
		if (c > boardWidth - 1) {
			return false;
		}
		int r = row + dr;
		if (r < 0) {
			return false;
		}
		if (r > boardHeight - 1) {
			return false;
		}
		if (cells[c][r].cellType < 1) {
			return false;
		}
		if (cells[c][r].matchTag > -1 && cells[c][r].matchTag != tag) {
			return false;
		}
		if (cells[c][r].settled) {
			return false;
		}
		if (color > -1 && color < 24) {
			int cursor = cells[c][r].tile;
			if ((cursor < colorLimit * 4 ? cursor % colorLimit : cursor) == color) {
				found = true;
			}
		}
		return found;
	}

	/**
	 * Hits the cell's obstacle once. Layered codes 29, 30 and 32 drop one step, with 32 becoming
	 * 31 while the cell still holds a cover or tile and removed at once otherwise; code 27 only
	 * counts toward goals. Other codes count toward goals and are removed, and removing a
	 * spreading blocker (33) sets blockerDestroyed so no blocker spreads this turn.
	 */
	public void damageObstacle(int col, int row) {
		spawnObstacleBurst(col, row);
		if (isMultiLayer(col, row)) {
			if (cells[col][row].obstacle == 27) {
				collectObstacleGoal(col, row);
			} else if (cells[col][row].obstacle == 32) {
				if (cells[col][row].cover > -1 || cells[col][row].tile > -1) {
					playCrushSound(0);
					--cells[col][row].obstacle;
				} else {
					playCrushSound(0);
					cells[col][row].obstacle = -1;
				}
			} else {
				if (cells[col][row].obstacle == 29) {
					playCrushSound(1);
				} else if (cells[col][row].obstacle == 30) {
					playCrushSound(3);
				}
				--cells[col][row].obstacle;
			}
		} else {
			if (cells[col][row].obstacle == 31) {
				playCrushSound(0);
			}
			if (cells[col][row].obstacle == 28) {
				playCrushSound(1);
			}
			if (cells[col][row].obstacle == 33) {
				playCrushSound(4);
				blockerDestroyed = true;
			}
			collectObstacleGoal(col, row);
			cells[col][row].obstacle = -1;
		}
	}

	/**
	 * True when fewer of that tile are on the board than both the level's maximum and the goal
	 * amount. Example: limits (36, 2) and a goal of 5 with one on the board give true; with two on
	 * the board they give false.
	 */
	public boolean needsIngredient(int kind) {
		int count = 0;
		for (int x = 0; x < boardWidth; ++x) {
			for (int y = 0; y < boardHeight; ++y) {
				if (cells[x][y].tile == kind) {
					++count;
				}
			}
		}
		int goal = 0;
		for (int a = 0; a < 4; ++a) {
			if (tray.goals[a][0] == kind) {
				goal = tray.goals[a][1];
			}
		}
		// ingredientLimits holds (kind, maximum) pairs
		for (int b = 0; b < 2; ++b) {
			if (ingredientLimits[b * 2] == kind) {
				return ingredientLimits[b * 2 + 1] > count && goal > count;
			}
		}
		return false;
	}

	/**
	 * Fires the first cell found in the group and clears its group number. Returns 1 when the cell
	 * held a tile, 2 when it was empty, and 1 when no cell is left in the group.
	 */
	public int blastGroup(int group) {
		for (int col = 0; col < boardWidth; ++col) {
			for (int row = 0; row < boardHeight; ++row) {
				if (cells[col][row].linkedIndex == group) {
					cells[col][row].linkedIndex = -1;
					if (cells[col][row].tile > -1) {
						activateTile(col, row, 1, 1);
						return 1;
					}
					return 2;
				}
			}
		}
		return 1;
	}

	/**
	 * Records a pair whose swap is to be undone and plays the fail sound; update swaps the tiles
	 * back once both are home.
	 */
	public void startSwap(int colA, int rowA, int colB, int rowB) {
		if (colA < 0) {
			return;
		}
		if (rowA < 0) {
			return;
		}
		if (colB < 0) {
			return;
		}
		if (rowB < 0) {
			return;
		}
		rejectColA = colA;
		rejectRowA = rowA;
		rejectColB = colB;
		rejectRowB = rowB;
		cells[colA][rowA].ready = true;
		cells[colB][rowB].ready = true;
		if (GameActivity.saveData.effectSoundOn) {
			Assets2.matchFailSound.play(0.5f);
		}
	}

	/**
	 * Finds an L, T or plus shape through the cell: a horizontal run of len whose window covers
	 * the cell, then, for each cell of that run, a vertical run of len through it. On success the
	 * cross cells get matchShape 1 and the method returns true; a run without a cross is untagged
	 * again. With checkOnly nothing is tagged.
	 */
	public boolean findShapeMatch(int col, int row, int len, int tag, boolean checkOnly) {
		int cursor = cells[col][row].tile;
		int color = cursor < colorLimit * 4 ? cursor % colorLimit : cursor;
		// the cross offset carries over between scans and is only reset after a failed cross while tagging
		int offset = 0;
		int lineOffset = -1;
		for (int end = 0; end < len; ++end) {
			int start = end - (len - 1);
			int run = 0;
			for (int d = start; d < end + 1 && matchesColor(col, row, d, offset, color, tag); ++d) {
				++run;
			}
			if (run > len - 1) {
				if (!checkOnly) {
					for (int d = start; d < end + 1; ++d) {
						tagMatchCell(col, row, d, offset, tag, checkOnly);
					}
					lineOffset = offset;
				}
				for (int d = start; d < end + 1; ++d) {
					for (int crossEnd = 0; crossEnd < len; ++crossEnd) {
						int crossStart = crossEnd - (len - 1);
						offset = crossStart;
						int crossRun = 0;
						while (offset < crossEnd + 1 && matchesColor(col, row, d, offset, color, tag)) {
							++crossRun;
							++offset;
						}
						if (crossRun > len - 1) {
							if (!checkOnly) {
								// Hints: the cross cells replace the queue when it holds more than
								// crossRun + len + 1 entries, or fill it when it is empty, and the
								// horizontal run is then queued as well.
								int hints = hintCount();
								int surplus = hints - len - 1;
								if (surplus > crossRun) {
									clearHints();
								}
								boolean queued = false;
								for (int e = crossStart; e < crossEnd + 1; ++e) {
									tagMatchCell(col, row, d, e, tag, checkOnly);
									int c = col + d;
									int r = row + e;
									// matchShape 1 makes createSpecial build a cross-type special
									// (colour + 18).
									cells[c][r].matchShape = 1;
									if (surplus > crossRun || hints == 0) {
										queueHint(c, r);
										queued = true;
									}
								}
								if (queued) {
									hintsQueued = true;
									for (int e = start; e < end + 1; ++e) {
										if (lineOffset > -1) {
											queueHint(col + e, row + lineOffset);
										}
									}
								}
							}
							return true;
						}
					}
				}
				if (!checkOnly) {
					offset = 0;
					for (int d = start; d < end + 1; ++d) {
						tagMatchCell(col, row, d, 0, -1, checkOnly);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Fires every cell of the group in one call and always returns 1.
	 */
	public int blastGroupAll(int group, int unused) {
		for (int i = 0; i < boardWidth; ++i) {
			for (int j = 0; j < boardHeight; ++j) {
				if (cells[i][j].linkedIndex == group) {
					cells[i][j].linkedIndex = -1;
					if (cells[i][j].tile > -1) {
						activateTile(i, j, 1, 1);
					}
				}
			}
		}
		return 1;
	}

	/**
	 * Gives back count moves, but only once none are left.
	 */
	public void refundMoves(int count) {
		if (movesLeft() < 1) {
			turnCount -= count;
			movesText = String.valueOf(moveLimit - turnCount);
		}
	}

	/**
	 * Done when all four amounts are below 1, so goal slots a level leaves unused must hold an
	 * amount below 1.
	 */
	public boolean goalsComplete() {
		int done = 0;
		for (int i = 0; i < 4; ++i) {
			if (tray.goals[i][1] < 1) {
				++done;
			}
		}
		return done >= 4;
	}

	/**
	 * Fires one ring of explodeArea: each cell in the group is snapped back to its origin and
	 * activated, except a colour bomb without an obstacle, which is only released. Group 0 also
	 * re-enables movement. Returns 1 if any cell belonged to the group, which keeps mode 9 going.
	 */
	public int releaseGroup(int group, boolean flag) {
		int found = 0;
		for (int col = 0; col < boardWidth; ++col) {
			for (int row = 0; row < boardHeight; ++row) {
				if (cells[col][row].linkedIndex == group) {
					cells[col][row].linkedIndex = -1;
					cells[col][row].snapToOrigin();
					if (group == 0) {
						cells[col][row].enableMoving();
					}
					if (cells[col][row].tile > -1 || cells[col][row].obstacle > -1) {
						if (cells[col][row].tile == 24 && cells[col][row].obstacle < 0) {
							cells[col][row].release(1);
						} else {
							activateTile(col, row, 1, 1);
						}
					}
					found = 1;
				}
			}
		}
		return found;
	}

	/**
	 * Places three indicators 110 * panelScale apart and the fourth to their left, all at y = 390
	 * - 50 * panelScale.
	 */
	public void placeIndicators() {
		for (int a = 0; a < 3; ++a) {
			indicators[a].x = (a - 1.5f) * 110.0f * CookieGameScreen.panelScale + 45.0f * CookieGameScreen.panelScale + 150.0f * CookieGameScreen.boardScale;
			indicators[a].y = 390.0f - 50.0f * CookieGameScreen.panelScale;
		}
		indicators[3].x = -320.0f * CookieGameScreen.boardScale + 60.0f * CookieGameScreen.uiScale - 10.0f;
		indicators[3].y = 390.0f - 50.0f * CookieGameScreen.panelScale;
	}

	public boolean isMultiLayer(int col, int row) {
		return cells[col][row].obstacle == 27 || cells[col][row].obstacle == 29 || cells[col][row].obstacle == 30 || cells[col][row].obstacle == 32;
	}

	/**
	 * Returns the tile at the offset when it is 0 to 24, and -1 otherwise, including off the
	 * board.
	 */
	public int neighborKind(int col, int row, int dc, int dr) {
		int c = col + dc;
		int kind = -1;
		if (c < 0) {
			return -1;
		}
		if (c > boardWidth - 1) {
			return -1;
		}
		int r = row + dr;
		if (r < 0) {
			return -1;
		}
		if (r > boardHeight - 1) {
			return -1;
		}
		if (cells[c][r].tile > -1 && cells[c][r].tile <= 24) {
			kind = cells[c][r].tile;
		}
		return kind;
	}

	public void updateBorders() {
		for (int col = 0; col < boardWidth; ++col) {
			for (int row = 0; row < boardHeight; ++row) {
				updateBorder(col, row);
			}
		}
	}

	/**
	 * Like isBlocker, but without bounds checks and only up to code 33.
	 */
	public boolean isObstacle(int col, int row) {
		return cells[col][row].obstacle >= 26 && cells[col][row].obstacle <= 33;
	}

	/**
	 * One star for each of the first three thresholds reached, giving 0 to 3.
	 */
	public int starCount() {
		int stars = 0;
		for (int i = 0; i < 3; ++i) {
			if (scorePoints >= thresholds[i]) {
				++stars;
			}
		}
		return stars;
	}

	/**
	 * Works out which border piece a cell gets from its four orthogonal neighbours. lanes is
	 * filled left, up, down, right and the last two are then swapped, giving left, up, right,
	 * down, so neighbouring indices are neighbouring sides and k * 90 is that side's rotation. For
	 * a playable cell edges counts unplayable neighbours; for an unplayable one it counts playable
	 * neighbours.
	 */
	public void updateBorder(int col, int row) {
		int[] lanes = new int[4];
		int[] open = new int[4];
		for (int i = 0; i < 4; ++i) {
			lanes[i] = 0;
		}
		int n = 0;
		for (int a = -1; a < 2; ++a) {
			for (int b = -1; b < 2; ++b) {
				if ((a != -1 || b != -1) && (a != -1 || b != 1) && (a != 1 || b != -1) && (a != 1 || b != 1) && (a != 0 || b != 0)) {
					lanes[n] = neighborLane(col, row, a, b);
					++n;
				}
			}
		}
		int swap = lanes[2];
		lanes[2] = lanes[3];
		lanes[3] = swap;
		int edges = 0;
		for (int k = 0; k < 4; ++k) {
			open[k] = -1;
			if (cells[col][row].cellType > 0) {
				if (lanes[k] == 0) {
					++edges;
				}
			} else if (cells[col][row].cellType < 1) {
				if (lanes[k] > 0) {
					++edges;
				}
			}
		}
		if (edges == 0) {
			cells[col][row].slotIds[0] = edges;
			return;
		}
		if (edges == 1) {
			cells[col][row].slotIds[0] = edges;
			for (int k = 0; k < 4; ++k) {
				if (lanes[k] == 0) {
					cells[col][row].slotTimes[0] = k * 90.0f;
					return;
				}
			}
			return;
		}
		if (edges == 2) {
			int found = 0;
			for (int k = 0; k < 4; ++k) {
				if (lanes[k] == 0) {
					open[found] = k;
					++found;
				}
			}
			// Two open sides: a gap of 1 or 3 means adjacent sides forming a corner, and a gap of
			// 2 means opposite sides, set as two pieces. Example: open sides 0 and 3 (left and
			// down) give gap 3 and a rotation of 270.
			int gap = Math.abs(open[0] - open[1]);
			if (gap == 1) {
				cells[col][row].slotIds[0] = edges;
				cells[col][row].slotTimes[0] = open[0] * 90.0f;
			} else if (gap == 2) {
				for (int j = 0; j < 2; ++j) {
					cells[col][row].slotIds[j] = edges - 1;
					cells[col][row].slotTimes[j] = open[j] * 90.0f;
				}
			} else if (gap == 3) {
				cells[col][row].slotIds[0] = edges;
				cells[col][row].slotTimes[0] = ((open[0] > open[1]) ? open[0] : open[1]) * 90.0f;
			}
			return;
		}
		if (edges == 3) {
			cells[col][row].slotIds[0] = edges;
			for (int k = 0; k < 4; ++k) {
				if (lanes[k] != 0) {
					cells[col][row].slotTimes[0] = k * 90.0f;
				}
			}
			return;
		}
		// With four edges only unplayable cells change: 8 for cellType 0 and -1 for negative
		// types.
		if (cells[col][row].cellType < 1) {
			if (cells[col][row].cellType == 0) {
				cells[col][row].slotIds[0] = 8;
			} else {
				cells[col][row].slotIds[0] = -1;
			}
		}
	}

	/**
	 * True while any playable cell is busy according to isCellBusy; update does not end resolution
	 * until this is false.
	 */
	public boolean hasPendingWork() {
		for (int i = 0; i < boardWidth; ++i) {
			for (int j = 0; j < boardHeight; ++j) {
				if (cells[i][j].cellType > 0 && isCellBusy(i, j)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Moves the tile one row down and dc columns across when the target is playable, not a
	 * blocker, not vanishing and empty. Returns 0 on a move and 1 otherwise; an occupied target
	 * stops the source tile's velocity. The moved tile keeps its screen position and speed, so it
	 * animates on from there, and it carries its trigger and group; a diagonal move runs at a
	 * quarter of maxVelocity. The source cell is emptied.
	 */
	public int slideTile(int col, int row, int dc, int dr) {
		int r = row + dr;
		if (r > boardHeight - 1) {
			return 1;
		}
		int c = col + dc;
		if (c < 0) {
			return 1;
		}
		if (c > boardWidth - 1) {
			return 1;
		}
		if (cells[c][r].cellType < 1) {
			return 1;
		}
		if (isBlocker(col, row)) {
			return 1;
		}
		if (isBlocker(c, r)) {
			return 1;
		}
		if (cells[c][r].vanishing) {
			return 1;
		}
		if (cells[c][r].tile > -1) {
			cells[col][row].setVelocity(0.0f, 0.0f);
			return 1;
		}
		cells[c][r].enableMoving();
		cells[c][r].tile = cells[col][row].tile;
		cells[c][r].lastIndex = cells[col][row].lastIndex;
		cells[c][r].posX = cells[col][row].posX;
		cells[c][r].posY = cells[col][row].posY;
		cells[c][r].dirX = dc;
		cells[c][r].dirY = 1;
		cells[c][r].swapAxis = 2;
		cells[c][r].velX = cells[col][row].velX;
		cells[c][r].velY = cells[col][row].velY;
		cells[c][r].triggerTile = cells[col][row].triggerTile;
		cells[c][r].linkedIndex = cells[col][row].linkedIndex;
		if (dc != 0) {
			cells[c][r].setVelocity(ParticleBurst.maxVelocity * 0.25f, ParticleBurst.maxVelocity * 0.25f);
		}
		cells[col][row].tile = -1;
		cells[col][row].lastIndex = -1;
		cells[col][row].linkedIndex = -1;
		cells[col][row].triggerTile = -1;
		return 0;
	}

	/**
	 * Fills the level area. Without keepSpecials every playable cell gets a random colour through
	 * setOwner, except obstacle cells, which get one only when lastSlotIndex is 6 and are emptied
	 * otherwise. With keepSpecials only plain tiles are recoloured, by writing tile directly. The
	 * colour source follows seedMode.
	 */
	public void fillRandom(boolean keepSpecials) {
		for (int i = originCol; i < originCol + levelWidth; ++i) {
			for (int j = originRow; j < originRow + levelHeight; ++j) {
				if (cells[i][j].cellType > 0) {
					if (!keepSpecials) {
						if (isObstacle(i, j)) {
							if (cells[i][j].lastSlotIndex == 6) {
								cells[i][j].setOwner(((seedMode == 0) ? GameActivity.random : seededRandom).nextInt(colorCount));
							} else {
								cells[i][j].setOwner(-1);
							}
						} else {
							cells[i][j].setOwner(((seedMode == 0) ? GameActivity.random : seededRandom).nextInt(colorCount));
						}
					} else if (cells[i][j].tile > -1 && cells[i][j].tile < colorLimit) {
						cells[i][j].tile = ((seedMode == 0) ? GameActivity.random : seededRandom).nextInt(colorCount);
					}
				}
			}
		}
	}

	/**
	 * An empty cell is busy while something can feed it from above, unless it is a blocker; a
	 * filled cell is busy while it waits in a linked group.
	 */
	public boolean isCellBusy(int col, int row) {
		if (cells[col][row].tile < 0) {
			if (isBlocker(col, row)) {
				return false;
			}
			return cells[col][row].fed != 0;
		}
		return cells[col][row].linkedIndex > -1;
	}

	public int movesLeft() {
		return moveLimit - turnCount;
	}

	public void setObstacle(int col, int row, int slot) {
		cells[col][row].obstacle = slot;
		cells[col][row].glowAmount = 1.025f;
		cells[col][row].rotation = CookieGameScreen.buttonScale * 1.59f;
	}

	/**
	 * True when every cell from row down to the first unplayable or blocked cell, or to the
	 * bottom, holds a tile that is not moving.
	 */
	public boolean isColumnSettled(int col, int row) {
		int end = boardHeight;
		for (int r = row; r < boardHeight; ++r) {
			if (cells[col][r].cellType < 1 || isBlocker(col, r)) {
				end = r;
				break;
			}
		}
		int count = 0;
		for (int r = row; r < end; ++r) {
			if (cells[col][r].tile > -1 && !cells[col][r].moving) {
				++count;
			}
		}
		return count == end - row;
	}

	/**
	 * Deals obstacle damage for an activation. If the cell is not itself an obstacle (code below
	 * 26), blockers in the plus shape of the given size are hit, except those carrying the cell's
	 * own match tag, and the result is 0. If it is an obstacle, only the cell itself is hit and
	 * the result is 1, so activateTile stops and the tile under it stays. Size 1 covers only the
	 * cell, and size 3 skips the four corners.
	 */
	public int damageAround(int col, int row, int size) {
		int slot = cells[col][row].obstacle;
		int half = size / 2;
		int result = 0;
		for (int a = -half; a < size - half; ++a) {
			for (int b = -half; b < size - half; ++b) {
				if ((a != -1 || b != -1) && (a != -1 || b != 1) && (a != 1 || b != -1) && (a != 1 || b != 1)) {
					int c = col + a;
					int r = row + b;
					if (isBlocker(c, r)) {
						int pending = cells[col][row].matchTag;
						if (slot < 26) {
							if (cells[c][r].matchTag != pending) {
								damageObstacle(c, r);
								result = 0;
							}
						} else if (a == 0 && b == 0) {
							damageObstacle(c, r);
							result = 1;
						}
					}
				}
			}
		}
		return result;
	}

	public void placeObstacle(int col, int row, int slot, boolean flag) {
		cells[col][row].obstacle = slot;
		cells[col][row].glowAmount = 1.025f;
		cells[col][row].rotation = CookieGameScreen.buttonScale * 1.59f;
		if (cells[col][row].obstacle == 33) {
			cells[col][row].lastSlotIndex = 6;
		}
	}

	/**
	 * Gives every special from 6 to 24 its own match tag, with its tile as triggerTile, so the
	 * next processMatches fires them all. Returns whether any was found.
	 */
	public boolean tagBonusSpecials() {
		spawnIndex = 0;
		boolean found = false;
		for (int i = 0; i < boardWidth; ++i) {
			for (int j = 0; j < boardHeight; ++j) {
				if (cells[i][j].tile > 5 && cells[i][j].tile < 25) {
					setCellTag(i, j, spawnIndex, cells[i][j].tile);
					++spawnIndex;
					found = true;
				}
			}
		}
		return found;
	}

	/**
	 * Off-board neighbours read as 0, the same as unplayable ones.
	 */
	public int neighborLane(int col, int row, int dc, int dr) {
		int c = col + dc;
		if (c < 0) {
			return 0;
		}
		if (c > boardWidth - 1) {
			return 0;
		}
		int r = row + dr;
		if (r < 0) {
			return 0;
		}
		if (r > boardHeight - 1) {
			return 0;
		}
		return cells[c][r].cellType;
	}

	/**
	 * Recomputes fed for every cell: spawn cells (feed 1) are fed, and any other playable,
	 * unblocked cell is fed when the cell up-left, up or up-right of it is fed. Rows are walked
	 * from the top, so the row above is already up to date.
	 */
	public void updateFeeds() {
		for (int row = 0; row < boardHeight; ++row) {
			for (int col = 0; col < boardWidth; ++col) {
				cells[col][row].fed = 0;
				if (cells[col][row].cellType > 0 && !isBlocker(col, row)) {
					if (cells[col][row].feed == 1) {
						cells[col][row].fed = 1;
					} else {
						cells[col][row].fed = feedFromAbove(col, row);
					}
				}
			}
		}
	}

	/**
	 * With all set, true only when all four coordinates are set; otherwise true when any one is.
	 */
	public boolean hasPendingPair(boolean all) {
		if (all) {
			return !(pendingPair[0] <= -1 || pendingPair[1] <= -1 || pendingPair[2] <= -1 || pendingPair[3] <= -1);
		}
		return !(pendingPair[0] <= -1 && pendingPair[1] <= -1 && pendingPair[2] <= -1 && pendingPair[3] <= -1);
	}

	public int feedFromAbove(int col, int row) {
		for (int a = -1; a < 2; ++a) {
			if (neighborFeed(col, row, a, -1) == 1) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Recolours every plain tile that sits in a match, then repeats by recursion until
	 * findAllMatches finds none. If the result has no move at all, the board is refilled and
	 * reshuffled again; otherwise hints are rebuilt.
	 */
	public void reshuffle(boolean keepSpecials) {
		for (int i = originCol; i < originCol + levelWidth; ++i) {
			for (int j = originRow; j < originRow + levelHeight; ++j) {
				if (cells[i][j].cellType > 0 && cells[i][j].tile > -1 && cells[i][j].tile < colorLimit && findMatchesAt(i, j, true)) {
					int cursor = cells[i][j].tile;
					// A different random colour is drawn by skipping the current one. Example:
					// tile 2 with a draw of 2 gives 3.
					int newColor = ((seedMode == 0) ? GameActivity.random : seededRandom).nextInt(colorCount - 1);
					if (newColor >= cursor) {
						++newColor;
					}
					if (!keepSpecials) {
						cells[i][j].setOwner(newColor);
					} else {
						cells[i][j].tile = newColor;
					}
				}
			}
		}
		if (findAllMatches(true)) {
			reshuffle(keepSpecials);
		}
		if (noMovesLeft()) {
			fillRandom(keepSpecials);
			reshuffle(keepSpecials);
		} else {
			refreshHints();
		}
	}

	/**
	 * Looks first for a horizontal and then for a vertical run of exactly len cells of the cell's
	 * colour, in windows that cover the cell; with len 3 the windows are -2..0, -1..1 and 0..2.
	 * Unless checkOnly, the first run found is tagged with matchShape 0, or 2 for a run of five,
	 * which makes createSpecial build a colour bomb, and the method returns true.
	 */
	public boolean findLineMatch(int col, int row, int len, int tag, boolean checkOnly) {
		int cursor = cells[col][row].tile;
		int color = cursor < colorLimit * 4 ? cursor % colorLimit : cursor;
		for (int end = 0; end < len; ++end) {
			int start = end - (len - 1);
			int run = 0;
			for (int d = start; d < end + 1 && matchesColor(col, row, d, 0, color, tag); ++d) {
				++run;
			}
			if (run > len - 1) {
				if (!checkOnly) {
					// A run longer than the queue already holds replaces the hints.
					boolean queue = run > hintCount();
					if (queue) {
						clearHints();
						hintsQueued = true;
					}
					for (int d = start; d < end + 1; ++d) {
						tagMatchCell(col, row, d, 0, tag, checkOnly);
						if (len < 5) {
							cells[col + d][row].matchShape = 0;
						} else {
							cells[col + d][row].matchShape = 2;
						}
						if (queue) {
							queueHint(col + d, row);
						}
					}
				}
				return true;
			}
		}
		for (int end = 0; end < len; ++end) {
			int start = end - (len - 1);
			int run = 0;
			for (int d = start; d < end + 1 && matchesColor(col, row, 0, d, color, tag); ++d) {
				++run;
			}
			if (run > len - 1) {
				if (!checkOnly) {
					boolean queue = run > hintCount();
					if (queue) {
						clearHints();
						hintsQueued = true;
					}
					for (int d = start; d < end + 1; ++d) {
						tagMatchCell(col, row, 0, d, tag, checkOnly);
						if (len < 5) {
							cells[col][row + d].matchShape = 0;
						} else {
							cells[col][row + d].matchShape = 2;
						}
						if (queue) {
							queueHint(col, row + d);
						}
					}
				}
				return true;
			}
		}
		return false;
	}

	public int neighborFeed(int col, int row, int dc, int dr) {
		int c = col + dc;
		if (c < 0) {
			return 0;
		}
		if (c > boardWidth - 1) {
			return 0;
		}
		int r = row + dr;
		if (r < 0) {
			return 0;
		}
		if (r > boardHeight - 1) {
			return 0;
		}
		if (cells[c][r].fed == 1) {
			return 1;
		}
		return 0;
	}

	public void collectGoal(int col, int row) {
		int mode = ingredientMode;
		// ingredientMode 0 counts tiles and their covers toward goals. 1 counts only ingredients
		// leaving at exit cells.
		if (mode != 0) {
			if (mode != 1) {
				return;
			}
		} else {
			for (int i = 0; i < 4; ++i) {
				tray.collect(i, cells[col][row].tile, cells[col][row].originX, cells[col][row].originY);
				if (tray.collect(i, cells[col][row].cover, cells[col][row].originX, cells[col][row].originY)) {
					cells[col][row].cover = -1;
				}
			}
		}
		// Cells marked as ingredient exits (feed 2) also offer their tile to the goals.
		if (cells[col][row].feed == 2) {
			for (int j = 0; j < 4; ++j) {
				tray.collect(j, cells[col][row].tile, cells[col][row].originX, cells[col][row].originY);
			}
		}
	}

	/**
	 * True only when no special can combine and no orthogonal swap anywhere forms a match.
	 */
	public boolean noMovesLeft() {
		if (hasAnyCombine(false)) {
			return false;
		}
		for (int i = 0; i < boardWidth; ++i) {
			for (int j = 0; j < boardHeight; ++j) {
				if (!hasNoSwap(i, j)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Touch handling: action 0 is a press and records the cell if it is playable and not blocked;
	 * action 1 is a move. The result is 2 when a booster tool is selected, 1 when the move reaches
	 * an orthogonal, unblocked neighbour of the press, and 0 otherwise.
	 */
	public int onTouch(int col, int row, int action) {
		switch (action) {
			case 0: {
				resetPulse();
				if (!isBlocker(col, row) && cells[col][row].cellType > 0) {
					pressCol = col;
					pressRow = row;
				}
				return 0;
			}
			case 1: {
				if (toolMode >= 0) {
					pressCol = col;
					pressRow = row;
					return 2;
				}
				if (isAdjacentToPrev(col, row) && !isBlocker(col, row)) {
					return 1;
				}
				return 0;
			}
			default: {
				return 0;
			}
		}
	}

	/**
	 * Every obstacle type counts as goal code 26, and only when ingredientMode is 0.
	 */
	public void collectObstacleGoal(int col, int row) {
		if (ingredientMode == 0) {
			for (int i = 0; i < 4; ++i) {
				tray.collect(i, 26, cells[col][row].originX, cells[col][row].originY);
			}
		}
	}

	/**
	 * True when none of the four orthogonal swaps from this cell forms a match.
	 */
	public boolean hasNoSwap(int col, int row) {
		for (int a = -1; a < 2; ++a) {
			for (int b = -1; b < 2; ++b) {
				if ((a != -1 || b != -1) && (a != -1 || b != 1) && (a != 1 || b != -1) && (a != 1 || b != 1) && (a != 0 || b != 0) && swapMakesMatch(col, row, a, b)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Numbers every tile with exactly the source cell's code in row-major order and stores the
	 * count on the bomb cell as groupSize. Example: seven tiles with that code get linkedIndex 0
	 * to 6 and groupSize 7.
	 */
	public void assignColorGroup(int col, int row, int sourceCol, int sourceRow) {
		int count = 0;
		for (int r = 0; r < boardHeight; ++r) {
			for (int c = 0; c < boardWidth; ++c) {
				if (cells[c][r].tile == cells[sourceCol][sourceRow].tile) {
					cells[c][r].linkedIndex = count;
					++count;
				}
			}
		}
		cells[col][row].groupSize = count;
	}

	/**
	 * Starts the banner as type 5 with the same start values as showComboBanner.
	 */
	public void showBonusBanner() {
		bonusType = 5;
		flashTimer = 1.0f;
		flashElapsed = 0.0f;
		flashOffset = 0.0f;
		flashAlpha = 0.77f;
		flashActive = true;
	}

	/**
	 * Swaps only the tile codes, runs a check-only scan of the whole board, which tags nothing,
	 * and swaps back.
	 */
	public boolean swapMakesMatch(int col, int row, int dc, int dr) {
		int c = dc + col;
		if (c < 0) {
			return false;
		}
		if (c > boardWidth - 1) {
			return false;
		}
		int r = dr + row;
		if (r < 0) {
			return false;
		}
		if (r > boardHeight - 1) {
			return false;
		}
		if (cells[c][r].obstacle > 0) {
			return false;
		}
		if (cells[col][row].obstacle > 0) {
			return false;
		}
		if (!swapCursors(col, row, c, r)) {
			return false;
		}
		boolean matched = findAllMatches(true);
		swapCursors(col, row, c, r);
		return matched;
	}

	/**
	 * Numbers cells in growing squares around the centre: wave 0 is the centre, wave 1 the 3x3 and
	 * wave 2 the 5x5, up to the larger board dimension. A cell keeps the first wave that reaches
	 * it and any special in it is marked; releaseGroup later fires one wave at a time.
	 */
	public void explodeArea(int col, int row) {
		int max = boardWidth;
		if (max <= boardHeight) {
			max = boardHeight;
		}
		int span = 0;
		int wave = 0;
		for (int i = 0; i < max; ++i) {
			int half = span / 2;
			for (int j = -half; j < half + 1; ++j) {
				for (int k = -half; k < half + 1; ++k) {
					int c = col + j;
					int r = row + k;
					if (c >= 0 && c <= boardWidth - 1 && r >= 0 && r <= boardHeight - 1) {
						if (cells[c][r].linkedIndex < 0) {
							markForDrop(c, r, cells[c][r].tile);
							cells[c][r].linkedIndex = wave;
						}
					}
				}
			}
			++wave;
			span += 2;
		}
		cells[col][row].release(1);
	}

	/**
	 * Shows a banner for a cascade of 3 or more: depth 3 gives type 0 and depth 7 gives type 4.
	 */
	public void showComboBanner(int level) {
		if (level > 2) {
			bonusType = level - 3;
			if (bonusType < 0) {
				bonusType = 0;
			}
			if (bonusType > 4) {
				bonusType = 4;
			}
			flashTimer = 1.0f;
			flashElapsed = 0.0f;
			flashOffset = 0.0f;
			flashAlpha = 0.77f;
			flashActive = true;
		}
	}

	/**
	 * Swaps tile codes only, without animation, and refuses when either cell is a blocker; the
	 * hint and move searches call it a second time to undo the swap.
	 */
	public boolean swapCursors(int col, int row, int otherCol, int otherRow) {
		if (!isBlocker(otherCol, otherRow) && !isBlocker(col, row)) {
			int cursor = cells[otherCol][otherRow].tile;
			cells[otherCol][otherRow].tile = cells[col][row].tile;
			cells[col][row].tile = cursor;
			return true;
		}
		return false;
	}

	/**
	 * Collects the tiles of the shuffle cell's colour, or with its exact code, into numbered
	 * groups for the bomb cell to blast. In modes 0 and 1, plain tiles first become specials: mode
	 * 0 randomly a row or column special (level 1 or 2), and mode 1 a square special, so colour 4
	 * becomes 4 + 3 * 6 = 22. Mode 3 converts nothing and skips bombs and higher codes. The count
	 * becomes the bomb cell's groupSize.
	 */
	public void shuffleColor(int col, int row, int mode) {
		int color = -1;
		if (cells[col][row].tile < 36) {
			color = cells[col][row].tile % colorLimit;
		}
		int count = 0;
		for (int r = 0; r < boardHeight; ++r) {
			for (int c = 0; c < boardWidth; ++c) {
				if (cells[c][r].tile < 36) {
					if (cells[c][r].tile % colorLimit == color || cells[c][r].tile == cells[col][row].tile) {
						int level = 3;
						if (mode < 3) {
							if (cells[c][r].tile < colorLimit) {
								if (mode < 1) {
									level = GameActivity.random.nextInt(2) + 1;
								}
								cells[c][r].setOwner(level * colorLimit + color);
							}
							markForDrop(c, r, cells[c][r].tile);
							cells[c][r].resetTimer();
							cells[c][r].linkedIndex = count;
						} else {
							if (cells[c][r].tile >= 24) {
								continue;
							}
							markForDrop(c, r, cells[c][r].tile);
							cells[c][r].linkedIndex = count;
						}
						++count;
					}
				}
			}
		}
		// The bomb itself is released with no next tile.
		if (bombCol > -1 && bombRow > -1) {
			cells[bombCol][bombRow].groupSize = count;
			cells[bombCol][bombRow].nextTile = -1;
			cells[bombCol][bombRow].release(1);
		}
	}

	/**
	 * Clears each cell's settleStarted flag and restarts the settle timer; update then runs
	 * updateSettle each frame until the pass ends.
	 */
	public void startSettle() {
		for (int n = 0; n < boardWidth; ++n) {
			for (int i = 0; i < boardHeight; ++i) {
				cells[n][i].settleStarted = false;
			}
		}
		settleTimer = 0.0f;
		boardSettling = true;
		resetPulse();
	}

	/**
	 * Shapes are searched before lines at one cell, with one tag counter across both, so a shape
	 * claims its cells before a line can.
	 */
	public boolean findMatchesAt(int col, int row, boolean checkOnly) {
		boolean found = false;
		int tag = 0;
		for (int len = 5; len > 2; --len) {
			if (findShapeMatch(col, row, len, tag, checkOnly)) {
				++tag;
				found = true;
			}
		}
		for (int len = 5; len > 2; --len) {
			if (findLineMatch(col, row, len, tag, checkOnly)) {
				++tag;
				found = true;
			}
		}
		return found;
	}

	/**
	 * Booster effects at a cell; off-board cells do nothing. Kind 0 hits the single cell. Kind 2
	 * picks a code from the tile: plain gives 35 (colour group blast), row or column 31 (colour
	 * turned into row and column specials), square 33 (colour turned into square specials), and
	 * bomb 34 (expanding area). The cell serves as both bomb and shuffle cell, so the colour comes
	 * from it.
	 */
	public void applyBooster(int col, int row, int kind) {
		if (col < 0) {
			return;
		}
		if (col > boardWidth - 1) {
			return;
		}
		if (row < 0) {
			return;
		}
		if (row > boardHeight - 1) {
			return;
		}
		switch (kind) {
			case 0: {
				markForDrop(col, row, cells[col][row].tile);
				activateTile(col, row, 1, 1);
				break;
			}
			case 2: {
				int special;
				// The booster picks a special code from the tile's kind. That code is stored as
				// triggerTile and decoded by triggerSpecial.
				if (cells[col][row].tile > -1 && cells[col][row].tile < 6) {
					special = 35;
				} else if (cells[col][row].tile > 5 && cells[col][row].tile < 18) {
					special = 31;
				} else if (cells[col][row].tile > 17 && cells[col][row].tile < 24) {
					special = 33;
				} else if (cells[col][row].tile == 24) {
					special = 34;
				} else {
					special = -1;
				}
				if (special > -1) {
					cells[col][row].triggerTile = special;
					bombCol = col;
					bombRow = row;
					shuffleCol = col;
					shuffleRow = row;
					activateTile(col, row, 1, 1);
				}
				break;
			}
		}
	}

	public void startSlide() {
		slideActive = true;
		slideT = 0.0f;
		if (GameActivity.saveData.effectSoundOn) {
			Assets2.gameStartSounds[0].play(0.5f);
		}
	}

	/**
	 * Scans the whole board, all shapes first and then all lines, giving each find its own tag.
	 * With checkOnly it only reports whether a match exists.
	 */
	public boolean findAllMatches(boolean checkOnly) {
		boolean found = false;
		int tag = 0;
		for (int col = 0; col < boardWidth; ++col) {
			for (int row = 0; row < boardHeight; ++row) {
				if (cells[col][row].cellType > 0 && cells[col][row].tile > -1) {
					for (int len = 5; len > 2; --len) {
						if (findShapeMatch(col, row, len, tag, checkOnly)) {
							++tag;
							found = true;
						}
					}
				}
			}
		}
		for (int col = 0; col < boardWidth; ++col) {
			for (int row = 0; row < boardHeight; ++row) {
				if (cells[col][row].cellType > 0 && cells[col][row].tile > -1) {
					for (int len = 5; len > 2; --len) {
						if (findLineMatch(col, row, len, tag, checkOnly)) {
							++tag;
							found = true;
						}
					}
				}
			}
		}
		return found;
	}

	/**
	 * Clears or fires one cell. Obstacle damage comes first and, if the cell itself held an
	 * obstacle, ends the call. Otherwise goals are collected; a cell with a special trigger fires
	 * it unless its effect is already running, and scores 171, 399 or 627 by its tile. Any other
	 * tile below 36 scores 57 and is released, and an ingredient scores 1197 and is released only
	 * on an exit cell.
	 */
	public void activateTile(int col, int row, int size, int release) {
		if (damageAround(col, row, size) == 1) {
			cells[col][row].matchTag = -1;
			return;
		}
		collectGoal(col, row);
		if (cells[col][row].triggerTile > colorLimit - 1) {
			if (!cells[col][row].running) {
				triggerSpecial(col, row);
			}
			if (cells[col][row].tile >= 6 && cells[col][row].tile <= 17) {
				addScore(171);
			} else if (cells[col][row].tile >= 18 && cells[col][row].tile <= 23) {
				addScore(399);
			} else if (cells[col][row].tile == 24) {
				addScore(627);
			}
		} else if (cells[col][row].tile < 36) {
			addScore(57);
			cells[col][row].release(release);
		} else if (cells[col][row].feed == 2) {
			addScore(1197);
			cells[col][row].release(release);
		}
	}

	/**
	 * Column counterpart of explodeRow: the cell is released with its colour and timeList 0, and
	 * the other specials in the column are marked.
	 */
	public void explodeColumn(int col, int row) {
		if (cells[col][row].triggerTile < colorLimit) {
			int color = cells[col][row].tile % colorLimit;
			cells[col][row].release(1);
			if (color > -1) {
				cells[col][row].idList[0] = color;
				cells[col][row].timeList[0] = 0.0f;
			} else {
				cells[col][row].timeList[1] = 0.0f;
			}
			cells[col][row].scale = 0.9f;
		}
		for (int i = 0; i < boardHeight; ++i) {
			if (i != row) {
				markForDrop(col, i, cells[col][i].tile);
			}
		}
	}

	/**
	 * Like findLinesAt but for shapes, and it also clears hintsQueued first.
	 */
	public boolean findShapesAt(int col, int row) {
		boolean found = false;
		hintsQueued = false;
		int tag = 0;
		int len = 5;
		while (len > 2) {
			if (findShapeMatch(col, row, len, tag, false)) {
				++tag;
				found = true;
			}
			--len;
		}
		return found;
	}

	/**
	 * Adds the points and activates each bonus whose threshold the score has reached; an active
	 * bonus is not activated again.
	 */
	public void addScore(int points) {
		scorePoints += points;
		for (int i = 0; i < 3; ++i) {
			if (thresholds[i] <= scorePoints) {
				if (!bonuses[i].active) {
					bonuses[i].activate();
				}
			}
		}
	}

	/**
	 * True when every cell from row to the bottom holds a tile from 0 to 24 that is neither moving
	 * nor flagged settled; a hole or any other code below gives false.
	 */
	public boolean isColumnFull(int col, int row) {
		int count = 0;
		for (int r = row; r < boardHeight; ++r) {
			if (cells[col][r].tile > -1 && cells[col][r].tile < 25) {
				if (cells[col][r].moving || cells[col][r].settled) {
					return false;
				}
				++count;
			}
		}
		return count == boardHeight - row;
	}

	/**
	 * Every 0.07 s, fires the cells whose linkedIndex equals spawnCounter and moves on to the next
	 * group, so bonus specials fire in the order they were made.
	 */
	public void updateBonusBlast(float delta) {
		elapsed += delta;
		if (elapsed > 0.07f) {
			elapsed = 0.0f;
			for (int i = 0; i < boardWidth; ++i) {
				for (int j = 0; j < boardHeight; ++j) {
					if (cells[i][j].linkedIndex == spawnCounter) {
						if (cells[i][j].tile > -1) {
							activateTile(i, j, 1, 1);
						}
						cells[i][j].linkedIndex = -1;
					}
				}
			}
			++spawnCounter;
		}
	}

	/**
	 * Kind used by combineSpecials: 0 for row and column specials (6 to 17), 1 for square specials
	 * (18 to 23), 2 for the bomb, 3 for plain tiles, and -1 otherwise.
	 */
	public int specialKind(int cursor) {
		int kind = -1;
		if (cursor > 5 && cursor < 18) {
			kind = 0;
		} else if (cursor > 17 && cursor < 24) {
			kind = 1;
		} else if (cursor == 24) {
			kind = 2;
		} else if (cursor > -1 && cursor < 6) {
			kind = 3;
		}
		return kind;
	}
}
