/*
 * Registers the HUD regions with a SpriteFactory in one fixed sequence and keeps the int handle
 * that each kept addRegion call returns in a named field. Every call passes 1 and -1 first, then
 * four floats built from CookieGameScreen's boardScale, uiScale and panelScale. Those scales are
 * read at the moment createButtons runs, so they must already hold their final values. Calling
 * createButtons again registers a second full set and overwrites the handles.
 */
package app.game;

import com.jaltebex.sweetcookiesaga.CookieGameScreen;

public class HudLayout {
    /**
     * Each handle stays 0 until createButtons assigns it.
     */
    public int backdrop;
    public int pauseButton;
    public int soundButton;
    public int startButton;
    public int shopButton;
    public int rankButton;
    public int settingsButton;
    public int scorePanel;
    public int closeButton;
    public int helpButton;
    public int titleBanner;
    public int backButton;
    public int statusPanel;
    public int infoPanel;
    public int muteButton;
    public int leftSlotCard;
    public int rightSlotCard;
    public int centerSlotCard;
    public int farRightSlotCard;
    public int overlayOne;
    public int overlayTwo;
    public int overlayThree;
    public int overlayFour;
    public SpriteFactory builder = new SpriteFactory();

    public void createButtons() {
        this.backdrop = this.builder.addRegion(1, -1, 0.0f, 0.0f, 340.0f, 500.0f);
        // The results of this call, the next one and the one after settingsButton are not kept,
        // but the calls still run at their place in the sequence.
        this.builder.addRegion(1, -1, 0.0f, -75.5f, 150.0f, 75.5f);
        this.builder.addRegion(1, -1, 0.0f, 75.5f, 150.0f, 75.5f);
        // Pause and sound mirror each other: both pass -356 as the fourth argument, with third
        // arguments of -240 and +240 times boardScale.
        this.pauseButton = this.builder.addRegion(1, -1, -240.0f * CookieGameScreen.boardScale, -356.0f, 35.75f, 35.75f);
        this.soundButton = this.builder.addRegion(1, -1, 240.0f * CookieGameScreen.boardScale, -356.0f, 35.75f, 35.75f);
        // Start, shop, rank and settings use the columns -240, -80, 80 and 240 times boardScale,
        // 160 apart; the slot cards below reuse the same columns.
        this.startButton = this.builder.addRegion(1, -1, -240.0f * CookieGameScreen.boardScale, 356.0f, CookieGameScreen.boardScale * 60.0f, 44.0f);
        this.shopButton = this.builder.addRegion(1, -1, -80.0f * CookieGameScreen.boardScale, 356.0f, CookieGameScreen.boardScale * 60.0f, 44.0f);
        this.rankButton = this.builder.addRegion(1, -1, 80.0f * CookieGameScreen.boardScale, 356.0f, CookieGameScreen.boardScale * 60.0f, 44.0f);
        this.settingsButton = this.builder.addRegion(1, -1, 240.0f * CookieGameScreen.boardScale, 356.0f, CookieGameScreen.boardScale * 60.0f, 44.0f);
        this.builder.addRegion(1, -1, 0.0f, 125.5f, 102.0f, 54.0f);
        // With uiScale 1 this value is 285 - 45.2 - 10 = 229.8; infoPanel repeats it, with a 120.4
        // width multiplier instead of 120.
        this.scorePanel = this.builder.addRegion(1, -1, 0.0f, (285.0f - (CookieGameScreen.uiScale * 45.2f)) - 10.0f, 120.0f * CookieGameScreen.uiScale, 37.2f * CookieGameScreen.uiScale);
        // With boardScale 1 this is 240 * 1.25 - 20 = 280, shared with backButton and muteButton.
        // muteButton also shares the -285, but its size is 28.8 rather than 32.
        this.closeButton = this.builder.addRegion(1, -1, ((240.0f * CookieGameScreen.boardScale) * 1.25f) - 20.0f, -285.0f, 32.0f, 32.0f);
        this.helpButton = this.builder.addRegion(1, -1, 120.0f * CookieGameScreen.boardScale, (285.0f - (CookieGameScreen.uiScale * 160.0f)) - 141.5f, 41.3f, 41.3f);
        this.titleBanner = this.builder.addRegion(1, -1, 0.0f, 65.5f, 120.0f * CookieGameScreen.uiScale, 37.2f * CookieGameScreen.uiScale);
        this.backButton = this.builder.addRegion(1, -1, ((240.0f * CookieGameScreen.boardScale) * 1.25f) - 20.0f, -140.0f, 28.8f, 28.8f);
        this.statusPanel = this.builder.addRegion(1, -1, 0.0f, (285.0f - (135.6f * CookieGameScreen.uiScale)) - 10.0f, CookieGameScreen.uiScale * 120.4f, 37.2f * CookieGameScreen.uiScale);
        this.infoPanel = this.builder.addRegion(1, -1, 0.0f, (285.0f - (45.2f * CookieGameScreen.uiScale)) - 10.0f, CookieGameScreen.uiScale * 120.4f, 37.2f * CookieGameScreen.uiScale);
        this.muteButton = this.builder.addRegion(1, -1, ((240.0f * CookieGameScreen.boardScale) * 1.25f) - 20.0f, -285.0f, 28.8f, 28.8f);
        // Slot cards sit at 390 - 50 * panelScale, which is 340 at panelScale 1, and their square
        // size of 52.5 also scales with panelScale.
        this.leftSlotCard = this.builder.addRegion(1, -1, (-240.0f) * CookieGameScreen.boardScale, 390.0f - (CookieGameScreen.panelScale * 50.0f), 52.5f * CookieGameScreen.panelScale, 52.5f * CookieGameScreen.panelScale);
        this.rightSlotCard = this.builder.addRegion(1, -1, (-80.0f) * CookieGameScreen.boardScale, 390.0f - (CookieGameScreen.panelScale * 50.0f), 52.5f * CookieGameScreen.panelScale, 52.5f * CookieGameScreen.panelScale);
        this.centerSlotCard = this.builder.addRegion(1, -1, 80.0f * CookieGameScreen.boardScale, 390.0f - (CookieGameScreen.panelScale * 50.0f), 52.5f * CookieGameScreen.panelScale, 52.5f * CookieGameScreen.panelScale);
        this.farRightSlotCard = this.builder.addRegion(1, -1, 240.0f * CookieGameScreen.boardScale, 390.0f - (CookieGameScreen.panelScale * 50.0f), 52.5f * CookieGameScreen.panelScale, 52.5f * CookieGameScreen.panelScale);
        // The four overlays repeat the backdrop's arguments exactly, and each gets its own handle.
        this.overlayOne = this.builder.addRegion(1, -1, 0.0f, 0.0f, 340.0f, 500.0f);
        this.overlayTwo = this.builder.addRegion(1, -1, 0.0f, 0.0f, 340.0f, 500.0f);
        this.overlayThree = this.builder.addRegion(1, -1, 0.0f, 0.0f, 340.0f, 500.0f);
        this.overlayFour = this.builder.addRegion(1, -1, 0.0f, 0.0f, 340.0f, 500.0f);
    }
}
