/*
 * Holds the visual-effect state of one board cell. It maps a cell column and row to world
 * coordinates and runs several independent animations from that position: a radial particle burst,
 * falling sparks, a scale flash, a fade, a pulse, a glow, a snap back to origin, a vanish shrink,
 * and four-slot sweeps that travel past the board edge. Each animation is armed by a start or
 * setup method that sets its flag and values, then advanced once per frame by its own update
 * method, most of which return whether the animation is still running. startFlash, startFadeIn,
 * updateScale and updateFade share scaleAmount and life, and startVanish, snapToOrigin and
 * updateSnap all write zoom. reset moves the cell to new coordinates and clears its tile and
 * effect state.
 */
package app.effects;

import com.jaltebex.sweetcookiesaga.CookieGameScreen;
import com.jaltebex.sweetcookiesaga.GameActivity;
import app.math.MathConstants;

/**
 * Callers read and write the state through public fields. Every position here is in world units
 * already multiplied by CookieGameScreen.buttonScale.
 */
public class ParticleBurst {
    public float posX;
    public float posY;
    public float pulse;
    public boolean shrinking;
    public boolean expanding;

    /**
     * Pool of maxParticles (16) particles for emitParticles. updateChildren moves only the first
     * activeCount of them, so the count passed to emitParticles must be at most 16.
     */
    public final Particle[] particles;
    public int activeCount;
    public float time;

    public float velX;
    public float velY;
    /**
     * Caps velX and velY in updateSnap. Those speeds are added whole each call, so the cap is a
     * distance per call.
     */
    public static float maxVelocity;

    public boolean settled;
    public int dirX, dirY;
    public boolean moving;
    public float originX;
    public float originY;
    public float zoom;
    public boolean playing;

    /**
     * Four sweep slots filled by setupCells. In the move methods, slot 0 runs toward +x or +y and
     * slot 1 toward -x or -y, and slots 2 and 3 do the same along y.
     */
    public float posXs[];
    public float posYs[];
    public float velXs[];
    public float velYs[];
    public int frontHits[];
    public int mode, step;
    public float timer;
    public boolean running;

    public float duration;
    public float elapsed;
    public float energy;
    public final Particle[] sparks;
    public int group;
    public int linkedIndex;
    public boolean active;

    public int tile;
    public int lastIndex;
    public int matchTag;
    public int fed;
    public float life;
    public boolean fading;

    public int groupSize;
    public float scale;
    public boolean settleStarted;

    /**
     * Caps the sweep slot speeds. The cap is checked before adding, so a speed can end one step
     * above it.
     */
    public static float maxSpeed;
    public float vanishScale;
    public boolean vanishing;
    public int vanishingTile;

    public float rotation;
    public float glowAmount;
    public float flashAlpha;
    public float glowLife;
    public boolean glowing;
    public int feed;
    public boolean fadingIn;
    public int cover;

    public int lastSlotIndex;
    public float targetScale;
    public boolean reversed;
    public float scaleAmount;
    public boolean visible;
    public int swapAxis;
    public int obstacle;
    public int[] slotIds;
    public float[] slotTimes;

    public static int maxParticles;
    public int cellType;
    public int[] idList;
    public float[] timeList;
    public boolean ready;
    public int nextTile;
    public int matchShape;
    public int triggerTile;

    static {
        // Both speed caps scale with buttonScale. A static initializer runs once when the class
        // loads, so a later change to buttonScale does not change them.
        maxVelocity = CookieGameScreen.buttonScale * 12.7f;
        maxSpeed = CookieGameScreen.buttonScale * 15f;
        maxParticles = 16;
    }

    public ParticleBurst(int i, int j) {
        // Cell-to-world mapping: column i is offset from the board centre in 71-unit cells and
        // shifted by half a cell (35.5) to land on the cell centre. Example with boardWidth 8 and
        // i = 0: (0 - 4) * 71 + 35.5 = -248.5 units, times buttonScale. The y form adds
        // Board.boardOffsetY on top.
        posX = (i - (Board.boardWidth / 2.0f)) * 71f * CookieGameScreen.buttonScale + 35.5f * CookieGameScreen.buttonScale;
        posY = (j - (Board.boardHeight / 2.0f)) * 71f * CookieGameScreen.buttonScale + 35.5f * CookieGameScreen.buttonScale + Board.boardOffsetY;
        // The origin repeats the starting position. snapToOrigin and updateSnap return posX and
        // posY to it, and emitParticles centres its bursts on it.
        originX = (i - (Board.boardWidth / 2.0f)) * 71f * CookieGameScreen.buttonScale + 35.5f * CookieGameScreen.buttonScale;
        originY = (j - (Board.boardHeight / 2.0f)) * 71f * CookieGameScreen.buttonScale + 35.5f * CookieGameScreen.buttonScale + Board.boardOffsetY;
        particles = new Particle[maxParticles];
        for (int k = 0; k < maxParticles; k++)
            particles[k] = new Particle();

        // Fixed 20 sparks; spawnBurst with firstFrame 0 uses all 20, so group must stay at or below 20.
        sparks = new Particle[20];
        for (int l = 0; l < 20; l++)
            sparks[l] = new Particle();

        activeCount = 0;
        cellType = 1;
        slotIds = new int[2];
        slotTimes = new float[2];
        idList = new int[2];
        timeList = new float[2];
        ready = false;
        swapAxis = 0;
        nextTile = -1;
        matchShape = -1;
        triggerTile = -1;
        zoom = 1.0f;
        vanishingTile = -1;
        vanishScale = 1.0f;
        linkedIndex = -1;
        rotation = 0.0f;
        glowAmount = 0.0f;
        lastSlotIndex = -1;
        // Storage for the four sweep slots; setupCells gives them their positions and speeds.
        posXs = new float[4];
        posYs = new float[4];
        velXs = new float[4];
        velYs = new float[4];
        frontHits = new int[4];
    }

    /**
     * Picks the spark count (group) and gravity from the first frame. Frames not listed keep
     * the previous group, so group must already hold a valid count from an earlier call or it
     * stays 0 and nothing spawns.
     */
    public void spawnBurst(int firstFrame) {
        // Gravity 20 is kept only for firstFrame 0; every other unlisted frame overrides it to 15.
        float gravity = 20f;
        // Example: firstFrame 24 gives 3 sparks with gravity 32, while firstFrame 5 keeps the
        // previous group and uses gravity 15.
        if (firstFrame == 20) {
            group = 4;
            gravity = 29f;
        } else if (firstFrame == 24) {
            group = 3;
            gravity = 32f;
        } else if (firstFrame == 27) {
            group = 5;
            gravity = 20f;
        } else if (firstFrame == 32) {
            group = 7;
            gravity = 5f;
        } else if (firstFrame == 0)
            group = 20;
        else
            gravity = 15f;
        // Each spark starts at the cell's current position, not its origin, and receives its index
        // j.
        for (int j = 0; j < group; j++)
            sparks[j].spawn(posX, posY, firstFrame, gravity, j);

        // update drains energy at 7 per second once elapsed passes duration minus 1.25. With
        // duration 2, draining starts at 0.75 s and reaches 0 after about 0.14 s more, so the
        // burst ends near 0.89 s rather than at 2 s.
        energy = 1.0f;
        elapsed = 0.0f;
        // Lifetime in seconds checked by update; frame 32 ends 0.3 s sooner.
        duration = 2f;
        if (firstFrame == 32)
            duration = 1.7f;
        active = true;
    }

    /**
     * Starts a scale animation
     *
     * @param mode          Starting animation mode
     * @param reverse       Whether to reverse animation direction
     */
    public void startFlash(int mode, boolean reverse) {
        // clearTimers clears fading first, so a running updateFade stops before the flash takes
        // over scaleAmount and life.
        clearTimers();
        reversed = reverse;
        // When reversed, updateScale grows scaleAmount from 0 toward 2. Otherwise it shrinks it
        // from 2.5 toward 0.
        if (reverse) {
            scaleAmount = 0.0f;
        } else {
            scaleAmount = 2.5f;
        }
        life = 1.0f;
        // A mode other than 0 or 1 leaves targetScale at its previous value.
        if (mode == 0) {
            targetScale = 1.0f;
        } else if (mode == 1) {
            targetScale = 0.35f;
        }
        visible = true;
    }

    /**
     * All four slots start at the centre of cell (x, y) with speed 5 per call, and updateByMode
     * then picks the motion from mode. timer and step restart at 0.
     */
    public void setupCells(int mode, int x, int y) {
        this.mode = mode;
        for (int i = 0; i < 4; i++) {
            posXs[i] = (x - (Board.boardWidth / 2.0f)) * 71f * CookieGameScreen.buttonScale + 35.5f * CookieGameScreen.buttonScale;
            posYs[i] = (y - (Board.boardHeight / 2.0f)) * 71f * CookieGameScreen.buttonScale + 35.5f * CookieGameScreen.buttonScale + Board.boardOffsetY;
            velXs[i] = 5f;
            velYs[i] = 5f;
            frontHits[i] = -1;
        }
        timer = 0.0f;
        step = 0;
        running = true;
    }


    /**
     * Initializes particles with randomized trajectories for burst animations
     *
     * @param count   Number of particles to spawn
     * @param radius  Size of the dispersion pattern
     * @param str     Value passed on to each particle
     */
    public void emitParticles(int count, int radius, float str) {

        // Dispersion radius in world units: radius cells * 0.7 * 71. Example radius 1: 49.7 units,
        // times buttonScale.
        float spread = radius * 0.7f * 71 * CookieGameScreen.buttonScale;
        float edgeX = originX - spread;
        float edgeY = originY + spread;
        time = 0.0f;

        // activeCount tells updateChildren how many particles to move, so count must not exceed
        // maxParticles.
        activeCount = count;
        for (int i = 0; i < count; i++) {
            // jitter lies in -30..29, so the angle step per index is 91..150 degrees. Example: i =
            // 2 with jitter 0 gives 240 degrees.
            int jitter = GameActivity.random.nextInt(60) - 30;
            // Target point lies on a circle of radius spread around the origin, since
            // originX - edgeX = spread and originY - edgeY = -spread; the negative y radius flips
            // the sine term.
            particles[i].initWithRotation(
                    originX,
                    originY,
                    (float) (originX + (originX - edgeX) * Math.cos(i * (120 - jitter) * MathConstants.degToRad)),
                    (float) (originY + (originY - edgeY) * Math.sin(i * (120 - jitter) * MathConstants.degToRad)),
                    (GameActivity.random.nextInt(5) + 5) * 0.1f,
                    str
            );
        }
        // Setting playing starts updateChildren, which moves the particles until time passes 1.
        playing = true;
    }

    /**
     * Arms the pulse so updateExpand grows it from 0.
     */
    public void resetTimer() {
        pulse = 0f;
        shrinking = false;
        expanding = true;
    }

    public void clearTimers() {
        life = 0.0f;
        fading = false;
    }

    public void resetCounter() {
        glowing = false;
    }

    /**
     * Ends the snap motion: settled is set and moving cleared, so updateSnap returns false from
     * then on.
     */
    public void snapToOrigin() {
        posX = originX;
        posY = originY;
        zoom = 1.0f;
        settled = true;
        moving = false;
    }

    public void stopActive() {
        active = false;
    }

    public void endVanish() {
        vanishingTile = -1;
        vanishScale = 1.0f;
        vanishing = false;
        // The burst is centred on originX and originY, not on the current position.
        emitParticles(3, 1, 3f);
    }

    /**
     * updateScale calls this when life runs out; clearing visible makes updateScale return false.
     */
    public void hideGlow() {
        visible = false;
        scaleAmount = 0.0f;
        life = 0.0f;
    }

    public void stopPlaying() {
        playing = false;
    }

    /**
     * Unlike resetTimer, this clears expanding too, so updateExpand stops.
     */
    public void resetExpand() {
        pulse = 0f;
        shrinking = false;
        expanding = false;
    }

    public boolean updateScale(float deltaTime) {
        if (visible) {
            if (reversed) {
                // Scale eases toward 2 at rate 5. With deltaTime 0.1 starting from 0, scaleAmount
                // goes 0, 1, 1.5, 1.75. life only drains once scaleAmount is above 1.5, and at 5
                // per second a full life lasts 0.2 s.
                scaleAmount += (2.0f - scaleAmount) * deltaTime * 5f;
                if (scaleAmount > 1.5f) {
                    life -= deltaTime * 5f;
                    if (life <= 0.0f) {
                        hideGlow();
                    }
                }
            } else {
                // Scale eases toward 0 at rate 2. Once it drops below 1.2, life drains at 7 per
                // second, so the flash hides about 0.14 s later.
                scaleAmount += (0.0f - scaleAmount) * deltaTime * 2f;
                if (scaleAmount < 1.2f) {
                    life -= deltaTime * 7f;
                    if (life <= 0.0f) {
                        hideGlow();
                    }
                }
            }
        }
        return visible;
    }

    /**
     * Modes 3 and 7 run a single step: they fire a flash and a burst, then return false. Modes 6,
     * 8, 9, 10 and 24 only add time and keep running until something else clears it. Any other
     * mode leaves running unchanged.
     */
    public boolean updateByMode(float f) {
        if (running) {
            switch (mode) {
                case 1:
                    running = moveHorizontalPair(f);
                    break;
                case 2:
                    running = moveVerticalPair(f);
                    break;
                case 3:
                    running = restartBurst(3);
                    break;
                case 4:
                    running = moveBothPairs(f);
                    break;
                case 5:
                    running = moveCornersBounce(f);
                    break;
                case 6:
                    running = accumulateTime(f);
                    break;
                case 7:
                    running = restartBurst(5);
                    break;
                case 8:
                    running = accumulateTime(f);
                    break;
                case 9:
                    running = waitTime(f);
                    break;
                case 10:
                    running = accumulateTime(f);
                    break;
                case 24:
                    running = accumulateTime(f);
                    break;
            }
        }
        return running;
    }

    public boolean updateFade(float f) {
        if (fading) {
            // scaleAmount eases toward 50 by a tenth of f per call. life drains at 0.5 per unit of
            // f only once scaleAmount is above 49, and then clearTimers clears fading, which this
            // method returns.
            scaleAmount += (50.0f - scaleAmount) * f * 0.1f;
            if (scaleAmount > 49.0f) {
                life -= f * 0.5f;
                if (life <= 0.0f)
                    clearTimers();
            }
        }
        return fading;
    }

    /**
     * This only adds to timer and always returns true, so these modes run until running is cleared
     * elsewhere.
     */
    public boolean accumulateTime(float f) {
        timer += f;
        return true;
    }

    /**
     * Behaves the same as accumulateTime; only mode 9 uses it.
     */
    public boolean waitTime(float f) {
        timer += f;
        return true;
    }

    public boolean restartBurst(int i) {
        // A reversed mode-0 flash plus a burst using all 16 particles. Returning false makes
        // updateByMode stop after this one call.
        startFlash(0, true);
        // The radius is i + 1. Example: i = 3 gives radius 4, so spread is 4 * 0.7 * 71 = 198.8
        // units times buttonScale.
        emitParticles(16, i + 1, 7f);
        return false;
    }

    public boolean updateFlash(float f) {
        if (fadingIn) {
            // glowAmount eases toward 1.25 but is clamped at 1.025. Because the clamp sits below
            // the target, the fade-in always reaches it and ends in bounded time.
            glowAmount += (1.25f - glowAmount) * f * 8f;
            if (glowAmount >= 1.025f) {
                glowAmount = 1.025f;
                fadingIn = false;
            }
        }
        return fadingIn;
    }

    public boolean moveHorizontalPair(float f) {
        // Speed grows by 25 per unit of f, but position moves by the whole speed each call, not
        // scaled by f.
        if (velXs[0] < maxSpeed)
            velXs[0] += f * (25.0f);
        if (velXs[1] < maxSpeed)
            velXs[1] += f * (25.0f);
        posXs[0] += velXs[0];
        posXs[1] -= velXs[1];
        // Finishes only when both slots are one cell past half the board. Example: boardWidth 8
        // gives (4 + 1) * 71 = 355 units times buttonScale on each side.
        if (posXs[0] > (Board.boardWidth / 2 + 1) * 71 * CookieGameScreen.buttonScale && posXs[1] < -((Board.boardWidth / 2 + 1) * 71 * CookieGameScreen.buttonScale))
            return false;
        else
            return true;
    }

    public boolean moveBothPairs(float f) {
        // horizontal pair
        if (velXs[0] < maxSpeed) {
            velXs[0] += f * 25.0f;
        }
        if (velXs[1] < maxSpeed) {
            velXs[1] += f * 25.0f;
        }
        posXs[0] += velXs[0];
        posXs[1] -= velXs[1];

        // vertical pair
        if (velYs[2] < maxSpeed) {
            velYs[2] += f * 25.0f;
        }
        if (velYs[3] < maxSpeed) {
            velYs[3] += f * 25.0f;
        }
        posYs[2] += velYs[2];
        posYs[3] -= velYs[3];

        boolean corner0Done = (posXs[0] > ((Board.boardWidth / 2) + 1) * 71 * CookieGameScreen.buttonScale
                && posXs[1] < -((Board.boardWidth / 2) + 1) * 71 * CookieGameScreen.buttonScale);
        boolean corner1Done = (posYs[2] > ((Board.boardHeight / 2) + 1) * 71 * CookieGameScreen.buttonScale
                && posYs[3] < -((Board.boardHeight / 2) + 1) * 71 * CookieGameScreen.buttonScale);

        // Keeps returning true until both the horizontal and the vertical pair have left the
        // board.
        return !(corner0Done && corner1Done);
    }

    /**
     * Moves the four slots exactly as moveBothPairs does and ends under the same four-way test.
     */
    public boolean moveCornersBounce(float f) {
        if (velXs[0] < maxSpeed)
            velXs[0] += f * (25.0f);
        if (velXs[1] < maxSpeed)
            velXs[1] += f * (25.0f);
        posXs[0] += velXs[0];
        posXs[1] -= velXs[1];
        if (velYs[2] < maxSpeed)
            velYs[2] += f * (25.0f);
        if (velYs[3] < maxSpeed)
            velYs[3] += f * (25.0f);
        posYs[2] += velYs[2];
        posYs[3] -= velYs[3];
        if (posXs[0] > (Board.boardWidth / 2 + 1) * 71 * CookieGameScreen.buttonScale && posXs[1] < -((Board.boardWidth / 2 + 1) * 71 * CookieGameScreen.buttonScale) && posYs[2] > (Board.boardHeight / 2 + 1) * 71 * CookieGameScreen.buttonScale && posYs[3] < -((Board.boardHeight / 2 + 1) * 71 * CookieGameScreen.buttonScale))
            return false;
        else
            return true;
    }

    public boolean updateSnap(float deltaTime) {
        if (moving) {
            // Snaps when both axes are within 11 units (scaled) of the origin instead of requiring
            // an exact match, because posX and posY move in whole velocity steps.
            if (Math.abs(originX - posX) < 11.0f * CookieGameScreen.buttonScale && Math.abs(originY - posY) < 11.0f * CookieGameScreen.buttonScale) {
                snapToOrigin();
            } else {
                float speedStep = 30.0f * deltaTime * CookieGameScreen.buttonScale;
                if (velX < maxVelocity) {
                    velX += speedStep;
                } else {
                    velX = maxVelocity;
                }
                if (velY < maxVelocity) {
                    velY += speedStep;
                } else {
                    velY = maxVelocity;
                }
                // dirX and dirY multiply the speeds, so their sign picks the direction and 0 holds
                // that axis still.
                posX += dirX * velX;
                posY += dirY * velY;
                // zoom climbs back to 1 at 6 per second while moving. Example: from 0.4 with
                // deltaTime 0.1 it reaches 1 in one call.
                if (zoom >= 1.0f) {
                    zoom = 1.0f;
                } else {
                    zoom += deltaTime * 6f;
                }
            }
        }
        return moving;
    }

    /**
     * Shrinks vanishScale by 5 per second. Once it falls to 0.6 or below, endVanish clears
     * vanishing and fires a small 3-particle burst.
     */
    public boolean updateVanish(float f) {
        if (vanishing) {
            if (vanishScale > 0.6f)
                vanishScale -= f * 5f;
            else
                endVanish();
        }
        return vanishing;
    }

    /**
     * The particles still move on the call where time passes 1, because stopPlaying only clears
     * the flag.
     */
    public boolean updateChildren(float f) {
        if (playing) {
            time += f;
            if (time > 1.0f)
                stopPlaying();
            for (int i = 0; i < activeCount; i++)
                particles[i].move(f);

        }
        return playing;
    }

    /**
     * Vertical pair: slots 0 and 1 move along y.
     */
    public boolean moveVerticalPair(float f) {
        if (velYs[0] < maxSpeed)
            velYs[0] += f * (25.0f);
        if (velYs[1] < maxSpeed)
            velYs[1] += f * (25.0f);
        posYs[0] += velYs[0];
        posYs[1] -= velYs[1];
        if (posYs[0] > (Board.boardHeight / 2 + 1) * 71 * CookieGameScreen.buttonScale && posYs[1] < -((Board.boardHeight / 2 + 1) * 71 * CookieGameScreen.buttonScale))
            return false;
        else
            return true;
    }

    /**
     * startGlow sets glowLife to 1, which lasts 0.5 s at 2 per second. flashAlpha is not changed
     * here.
     */
    public void updateGlowLife(float deltaTime) {
        if (glowing) {
            glowLife -= deltaTime * 2f;
            if (glowLife <= 0.0f)
                resetCounter();
        }
    }

    /**
     * Keeps the previous tile for startVanish before clearing it. If a nextTile is queued, it
     * becomes the new tile with zero velocity and the line-bomb sound plays.
     */
    public void release(int modeHint) {
        // savedTile keeps the old tile so startVanish can animate it after tile is cleared or
        // replaced.
        int savedTile = tile;
        tile = -1;
        lastIndex = -1;
        matchTag = -1;
        swapAxis = 0;
        if (nextTile > -1) {
            if (GameActivity.saveData.effectSoundOn)
                Assets2.createLineBombSound.play(1.0f);
            tile = nextTile;
            lastIndex = tile;
            // The queued tile starts at rest.
            setVelocity(0.0f, 0.0f);
        }
        nextTile = -1;
        matchShape = -1;
        startVanish(savedTile);
        // Only modeHint 1 adds a reversed shrink flash toward targetScale 0.35; the glow starts in
        // every case.
        if (modeHint == 1)
            startFlash(1, true);
        startGlow();
    }

    /**
     * lanes becomes cellType. Position and origin are recomputed for cell (x, y) with the
     * constructor's mapping, and the snap speeds are zeroed.
     */
    public void reset(int x, int y, int lanes) {
        tile = -1;
        lastIndex = -1;
        fed = 0;
        matchTag = -1;
        ready = false;
        settled = false;
        swapAxis = 0;
        nextTile = -1;
        matchShape = -1;
        triggerTile = -1;
        cellType = lanes;
        activeCount = 0;
        zoom = 1.0f;
        vanishingTile = -1;
        groupSize = 0;
        vanishScale = 1.0f;
        vanishing = false;
        linkedIndex = -1;
        cover = -1;
        obstacle = -1;
        mode = 0;
        running = false;
        fadingIn = false;
        feed = 0;
        rotation = 0.0f;
        glowAmount = 0.0f;
        lastSlotIndex = -1;

        for (int i = 0; i < 2; i++) {
            slotIds[i] = -1;
            slotTimes[i] = 0.0f;
        }

        for (int i = 0; i < 5; i++) {
            sparks[i].clear();
        }

        posX = (x - (Board.boardWidth / 2.0f)) * 71f * CookieGameScreen.buttonScale + 35.5f * CookieGameScreen.buttonScale;
        posY = (y - (Board.boardHeight / 2.0f)) * 71f * CookieGameScreen.buttonScale + 35.5f * CookieGameScreen.buttonScale + Board.boardOffsetY;
        originX = (x - (Board.boardWidth / 2.0f)) * 71f * CookieGameScreen.buttonScale + 35.5f * CookieGameScreen.buttonScale;
        originY = (y - (Board.boardHeight / 2.0f)) * 71f * CookieGameScreen.buttonScale + 35.5f * CookieGameScreen.buttonScale + Board.boardOffsetY;
        velX = 0f;
        velY = 0f;
    }

    public void setVelocity(float vx, float vy) {
        velX = vx;
        velY = vy;
    }

    /**
     * lastIndex mirrors tile until release clears both.
     */
    public void setOwner(int i) {
        tile = i;
        lastIndex = tile;
    }

    public void update(float deltaTime) {
        if (active) {
            elapsed += deltaTime;

            // The stop check runs before this frame's motion, so the sparks move once more on the
            // frame where active goes false.
            if (elapsed > duration || energy <= 0.0f)
                stopActive();

            if (elapsed > duration - 1.25f)
                energy -= deltaTime * 7f;
            // The loop bound is the group from spawnBurst, which must not exceed the 20 sparks.
            for (int j = 0; j < group; j++) {
                // Horizontal step is scaled by driftSpeed, which eases down to 1 at 7 per second,
                // giving a fast initial spread.
                sparks[j].x += sparks[j].driftSpeed * sparks[j].targetX * CookieGameScreen.buttonScale;
                // fallSpeed grows by the spark's gravity per second until it reaches 30, then
                // stops growing.
                sparks[j].y += sparks[j].fallSpeed * CookieGameScreen.buttonScale;
                sparks[j].angle += sparks[j].spinSpeed * deltaTime;
                if (sparks[j].driftSpeed > 1.0f)
                    sparks[j].driftSpeed -= deltaTime * 7f;
                else
                    sparks[j].driftSpeed = 1.0f;
                if (sparks[j].fallSpeed < 30f)
                    sparks[j].fallSpeed += sparks[j].gravity * deltaTime;
            }

        }
    }

    /**
     * pulse rises at 7 per second until it passes 1.15, then falls until it drops below 0, where
     * resetExpand stops it. Each direction takes about 0.16 s, so one cycle is about a third of a
     * second.
     */
    public void updateExpand(float delta) {
        if (expanding) {
            if (!shrinking) {
                pulse += delta * 7f;
                if (pulse > 1.15f) {
                    shrinking = true;
                }
            } else {
                pulse -= delta * 7f;
                if (pulse < 0.0f) {
                    resetExpand();
                }
            }
        }
    }

    /**
     * Starts updateFade from scale 0 with full life, reusing the scaleAmount and life fields the
     * flash uses.
     */
    public void startFadeIn() {
        scaleAmount = 0f;
        life = 1f;
        fading = true;
    }

    public void startGlow() {
        flashAlpha = 1f;
        glowLife = 1f;
        glowing = true;
    }

    /**
     * The sound plays only when effect sounds are on. updateFlash then raises glowAmount from 0.
     */
    public void startBlink() {
        if (GameActivity.saveData.effectSoundOn)
            Assets2.honeyCreateSound.play(1.0f);
        glowAmount = 0f;
        fadingIn = true;
    }

    public void enableMoving() {
        moving = true;
    }

    /**
     * zoom resets to 1 here, but vanishScale keeps whatever value it last had.
     */
    public void startVanish(int tile) {
        vanishingTile = tile;
        zoom = 1f;
        vanishing = true;
    }


}
