package com.jaltebex.sweetcookiesaga;

import android.view.GestureDetector;
import android.view.View;

import graphics.AppContext;
import graphics.SpriteBatch;
import graphics.TextRenderer;

import screens.BaseScreen;

import app.effects.Assets2;
import app.effects.Board;
import app.effects.Burst;
import app.effects.Flyer;
import app.effects.Layout6;
import app.effects.Positions;
import app.effects.Stage;

import app.game.HudLayout;
import app.game.LevelLayout;

import javax.microedition.khronos.opengles.GL10;

public class CookieGameScreen extends BaseScreen implements View.OnTouchListener, GestureDetector.OnGestureListener {

	public boolean closeRequested = false;
	
	public boolean exitRequested = false;
	
	public boolean isLoaded = false;	
	public boolean isEnabled = false;
	public boolean isEventsEnabled;
	public boolean inputEnabled = true;
	public boolean isBoardActive = false;
	public boolean isAnimating2;
	
	
	public boolean helpOpen = false;
	public boolean bonusOpen = false;
	public boolean confirmShown = false;
	
	public float spinAngle;
	
	public int currentStage = 0;
	public int lastStage;
	public int screenState;
	
	public boolean isGoogleConnected = false;
	public boolean isDirty = false;
	public boolean isPaused = false;
	
	public boolean isGameOver = false;
	public boolean isGlowing = false;
	
	public boolean isPaused2 = false;
	public boolean gameOver = false;
	private float hudAlpha;
	public boolean boardDirty;
	
	AppContext appContext;
	SpriteBatch spriteBatch;
	TextRenderer backgroundLayer;
	TextRenderer smallFont;
	HudLayout inputState;
	Board board;
	public final LevelLayout levelSelector;
	public final Stage dialogPanel;
	public final Layout6 backgroundLayer2;
	public final Flyer flyer;
	
	private boolean[] cookieHit;
	private float[] cookieAlphas;
	public String[] labelTexts;
	public String[] hintTexts;
	public String[] countryNames;
	StringBuffer textBuffer;
	private final Burst[] buttons;
	private float[] cookieScales;
	public float boosterOffsetY;
	public int boosterIndex;
	public String currentText;
	
	public final Positions layoutData;
	private float dragX;
	private float dragY;
	private float dragTime;
	private boolean dragActive;
	private int lastPointer;
	public boolean infoOpen;
	public boolean goalsOpened = false;
	public boolean dragging;
	public boolean paused;
	public float scrollY;
	
	public static float uiScale;
	public static float boardScale;
	public static float buttonScale;
	public static float panelScale;
	
	GestureDetector gestureDetector;
	
	public float dragThreshold = 0.1f;
	
	
	/**
	 * Draws the whole game screen in layers, from the background and board tiles up through
	 * pieces, effects, the HUD and any open dialogs. Each later draw covers the earlier ones, so
	 * the order of the blocks below sets what appears on top.
	 */
	private void drawBoard() {
		drawBackground();
		GL10 gl = glContext.getGl();
        spriteBatch.bind(Assets2.boardTexture);
        // While a booster tool is selected, a full-width closeIcon sprite is drawn over the
        // background with every colour channel set to hudAlpha. It is flushed at once so that tint
        // does not reach the board tiles drawn after the reset to white.
        if(board.toolMode>-1){
        gl.glColor4f(hudAlpha, hudAlpha, hudAlpha, hudAlpha);
        spriteBatch.drawSprite(0, 0, boardScale*66, 84, Assets2.closeIcon);
        spriteBatch.end(); 
        }       
        gl.glColor4f(1, 1, 1, 1);
		float size;
        // Cell centres are found with (a - boardWidth/2)*71*buttonScale + 35.5*buttonScale. For
        // example, with boardWidth 8, a = 0 and buttonScale 1, the x is -4*71 + 35.5 = -248.5.
        // Rows work the same way and are then shifted up by Board.cellSize.
        for(int a =0;a<Board.boardWidth;a++){
        	for(int b =0;b<Board.boardHeight;b++){
        		int c = board.cells[a][b].laneCount;
        		// laneCount 1 to 6 draws up to two rotated slot layers per cell. Values above 8
        		// index boardItems directly, and 7 and 8 draw nothing in this pass.
        		if(c>0&&c<7){
        			for(int d = 0;d<2;d++){
        				int e = board.cells[a][b].slotIds[d];
        				float f = board.cells[a][b].slotTimes[d];
            			// Only slot ids 0 to 7 are drawn. The checkerboard offset adds 4, so the
            			// index stays within boardItems 0 to 11.
            			if(e>-1&&e<8){
            				// checkerboard: squares of the other colour use the second set of four tiles
            				spriteBatch.drawRotatedSprite((a-Board.boardWidth*0.5f)*71f*buttonScale+35.5f*buttonScale, (b-Board.boardHeight*0.5f)*71f*buttonScale+35.5f*buttonScale+Board.cellSize, buttonScale, buttonScale, f,Assets2.boardItems[e+((((b%2==0)?1:0)+a)%2==0?0:4)]);
            				}
        				}
        			}
        		else if(c>8){
        			spriteBatch.drawSprite((a-Board.boardWidth*0.5f)*71f*buttonScale+35.5f*buttonScale, (b-Board.boardHeight*0.5f)*71f*buttonScale+35.5f*buttonScale+Board.cellSize, buttonScale, buttonScale, Assets2.boardItems[c]);
        		}
        	}
        }
        for(int a =0;a<Board.boardWidth;a++){
        	for(int b =0;b<Board.boardHeight;b++){
        		// Cells with no lanes whose first slot id is 8 get the boardItems[8] overlay.
        		if(board.cells[a][b].laneCount<1){
        			int slot = board.cells[a][b].slotIds[0];
        			if(slot==8){
        				spriteBatch.drawSprite((a-Board.boardWidth*0.5f)*71f*buttonScale+35.5f*buttonScale, (b-Board.boardHeight*0.5f)*71f*buttonScale+35.5f*buttonScale+Board.cellSize, buttonScale, buttonScale, Assets2.boardItems[8]);
        			}
        		}
        	}
        }
        // This flush sends the tiles out under white before the per-cell glow colours are set
        // below.
        spriteBatch.end();
        for(int a =0;a<Board.boardWidth;a++){
        	for(int b =0;b<Board.boardHeight;b++){
        		// Each glowing cell is flushed on its own right after its glColor4f call, so its
        		// glowLife tint applies only to that cell's sprite.
        		if(board.cells[a][b].glowing){
        			float x = board.cells[a][b].originX;
    				float y = board.cells[a][b].originY;
    				float x1 = board.cells[a][b].flashAlpha;
    				float y1 = board.cells[a][b].glowLife;
    				gl.glColor4f(y1, y1, y1, y1);
    				spriteBatch.drawSprite(x, y, x1*buttonScale*0.9f, x1*buttonScale*0.9f, Assets2.boardItems[10]);
    				spriteBatch.end(); 
        		}
        	}
        }
        // The colour is reset so the arrows and pieces after this point are drawn untinted.
        gl.glColor4f(1, 1, 1, 1);
        for(int a =0;a<Board.boardWidth;a++){
        	for(int b =0;b<Board.boardHeight;b++){
        		// Cells in phase 2 show an arrow 66*buttonScale above their origin.
        		if(board.cells[a][b].phase==2){
        			spriteBatch.drawSprite(board.cells[a][b].originX,board.cells[a][b].originY+66*buttonScale,buttonScale*0.9f, buttonScale*0.7f,  Assets2.arrowIcon);
        		}
        	}
        }
        for(int a =0;a<Board.boardWidth;a++){
        	for(int b =0;b<Board.boardHeight;b++){
        		int c = board.cells[a][b].owner;
	        	if(c>-1){
	        		spriteBatch.drawSprite(board.cells[a][b].originX,board.cells[a][b].originY,board.cells[a][b].speedScale*buttonScale*0.96f, board.cells[a][b].speedScale*buttonScale*0.96f, Assets2.boardCells[c]);
	        	}
        	}
        }
        float px;
        float py;
        for(int a =0;a<Board.boardWidth;a++){
        	for(int b =0;b<Board.boardHeight;b++){
        		// Slot values 31 and 33 draw highlight sprites at the moving position. Other slot
        		// values are drawn in the later pass at the origin.
        		int s = board.cells[a][b].slot;
        		if(s==31){
            		px = board.cells[a][b].posX;
            		py = board.cells[a][b].posY;
            		size = board.cells[a][b].glowAmount;
            		float rot = board.cells[a][b].rotation;
            		spriteBatch.drawSprite(px,py-rot,buttonScale*size, buttonScale*size*1.02f,  Assets2.highlightRight);
            	}
        		if(s==33){
            		px = board.cells[a][b].posX;
            		py = board.cells[a][b].posY;
            		size = board.cells[a][b].glowAmount;
            		float rot = board.cells[a][b].rotation;
            		spriteBatch.drawSprite(px,py-rot,buttonScale*size, buttonScale*size*1.02f, Assets2.highlightCenter);
            	}
        		int z = board.cells[a][b].index;
        		if(z>-1){
        			spriteBatch.drawSprite(board.cells[a][b].originX,board.cells[a][b].originY, buttonScale, buttonScale, Assets2.boardCells[z]);                    	
                }
        	}
        }
        
        float rx;
        // keeps its last value while the board is not idle
        float lastSize = 1;
        for(int a =0;a<Board.boardWidth;a++){
			for(int b =0;b<Board.boardHeight;b++){
				int m = board.cells[a][b].lastIndex;
				if(m>-1){
					px = board.cells[a][b].posX;
                	py = board.cells[a][b].posY;
                	float mx = board.cells[a][b].zoom;
                	// While a tool is active, the cell at prevRow/prevCol gets a marker drawn
                	// under its piece.
                	if(board.toolMode>-1&&board.prevRow==a&&board.prevCol==b){
                		spriteBatch.drawSprite(px, py, buttonScale*0.96f, buttonScale*0.96f, Assets2.boardItems[11]);
                	}
                	// Pulsing starts only after the board has been idle for more than 3.7. Matched
                	// cells then scale by pulseScale and all other cells use 1.
                	if(board.idleTimer>3.7f){
                		boolean ism = board.isMatched(a,b);
                		if(ism){
                			lastSize = board.pulseScale;
                		}
                		else{
                			lastSize = 1;
                		}
                	}
                	spriteBatch.drawSprite(px, py, mx*buttonScale*0.96f*lastSize, mx*buttonScale*0.96f*lastSize, Assets2.boardCells[m]);
				} 
				if(board.cells[a][b].laneCount ==9){
					px = board.cells[a][b].originX;
                	py = board.cells[a][b].originY;
                	spriteBatch.drawSprite(px, py, buttonScale*0.96f, buttonScale*0.96f, Assets2.highlightLeft);
				}
				int s = board.cells[a][b].slot;
				if(s>-1){
					px = board.cells[a][b].originX;
            		py = board.cells[a][b].originY;
            		size = board.cells[a][b].glowAmount;
            		float rot = board.cells[a][b].rotation;
            		spriteBatch.drawSprite(px,py-rot,buttonScale*size, buttonScale*size*1.02f,  Assets2.boardCells[s]);
            	}
			}
		}
        for(int a =0;a<Board.boardWidth;a++){
        	for(int b =0;b<Board.boardHeight;b++){
        		int m = board.cells[a][b].lastIndex;
        		if(m>-1){        			
        			if(board.cells[a][b].expanding){
        				px = board.cells[a][b].posX;
        				py = board.cells[a][b].posY;
        				float s = board.cells[a][b].pulse;
        				// spinAngle is multiplied by 180 to give degrees for the rotation.
        				spriteBatch.drawRotatedSprite(px,py,s,s, spinAngle*180, Assets2.comboIcons[1]);        				
        			}
        		}
        	}
        }
        for(int a =0;a<Board.boardWidth;a++){
        	for(int b =0;b<Board.boardHeight;b++){
        		if(board.cells[a][b].running){
        			int mode = board.cells[a][b].mode;
        			int im;
        			// Modes below 3 draw two pieces from slot 0. Modes 4 and 5 draw four pieces,
        			// where the first two take timeList[0] and the last two take timeList[1]. Mode
        			// 3 and modes above 5 draw nothing here.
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
        		if(board.cells[a][b].playing){
        			int particleCount = board.cells[a][b].activeCount;
        			for(int e =0;e<particleCount;e++){
        				px = board.cells[a][b].particles[e].count;
        				py = board.cells[a][b].particles[e].tick;
        				float s = board.cells[a][b].particles[e].slot;
        				float rot = board.cells[a][b].particles[e].glowAmount*board.cells[a][b].particles[e].index;
        				spriteBatch.drawRotatedSprite(px, py, s, s, rot, Assets2.comboIcons[2]);
        			}
        		}
        	}
        }
        if(board.touch.state>0){
			// Touch kind 1 draws the same icon twice, at 0 and 90 degrees, one for each of the two
			// stored positions. Any other kind draws a single bonusIcons[kind] sprite.
			if(board.touch.kind==1){
				for(int a=0;a<2;a++){
					px = board.touch.xs[a];
					py = board.touch.ys[a];
					spriteBatch.drawRotatedSprite(px, py,buttonScale,buttonScale, (a==0?0:90), Assets2.bonusIcons[3]);
				}
			}	
			else{
				px =board.touch.startRot;
				py =board.touch.startY;
				spriteBatch.drawSprite(px, py,buttonScale,buttonScale, Assets2.bonusIcons[board.touch.kind]);
				
			}	
		}
        spriteBatch.end();
        // The visible and fading effects each set their own life tint, so every sprite is flushed
        // right after it is drawn.
        for(int a =0;a<Board.boardWidth;a++){
        	for(int b =0;b<Board.boardHeight;b++){
        		if(board.cells[a][b].visible){
        			float px1 = board.cells[a][b].originX;
    				float py1 = board.cells[a][b].originY;
    				float s = board.cells[a][b].scaleAmount*board.cells[a][b].targetScale;
    				float l = board.cells[a][b].life;
    				gl.glColor4f(l,l,l,l);
    				spriteBatch.drawSprite(px1, py1,s,s, Assets2.bossIcons[0]);
    				spriteBatch.end(); 
        		}
        		if(board.cells[a][b].fading){
        			float px1 = board.cells[a][b].originX;
    				float py1 = board.cells[a][b].originY;
    				float s = board.cells[a][b].scaleAmount;
    				float l = board.cells[a][b].life;
    				gl.glColor4f(l,l,l,l);
    				spriteBatch.drawSprite(px1, py1,s,s, Assets2.bossIcons[2]);
    				spriteBatch.end(); 
        		}
			}
		}
        spriteBatch.end(); 
        
        // The sparks use a separate texture. All sparks in one cell share that cell's energy tint,
        // and sparks with lastIndex -1 are skipped.
        spriteBatch.bind(Assets2.particleTexture);
        for(int a =0;a<Board.boardWidth;a++){
			for(int b =0;b<Board.boardHeight;b++){
				if(board.cells[a][b].active){
					int count = board.cells[a][b].count;
					if(count>0){ 
						float en = 	board.cells[a][b].energy; 
						gl.glColor4f(en, en, en, en);				
						for(int e =0;e<count;e++){
							float px1 = board.cells[a][b].sparks[e].count;
	        				float py1 = board.cells[a][b].sparks[e].tick;
	        				int slot = board.cells[a][b].sparks[e].lastIndex;
	        				float rot = board.cells[a][b].sparks[e].glowAmount;
	        				if(slot>-1){
	        					spriteBatch.drawRotatedSprite(px1, py1, buttonScale*1.15f, buttonScale*1.15f, rot, Assets2.particleFrames[slot]);
	        				}
						}
						spriteBatch.end(); 
					}
				} 
			}
		}
        // The colour is reset so the booster hint text is drawn at full strength.
        gl.glColor4f(1, 1, 1, 1);
        int tool = board.toolMode;
        // Tools 0, 1 and 2 each show their own booster string at y 270. Other tool values show no
        // text.
        if(tool>-1){
        	if(tool==0){
        		backgroundLayer.drawText(0, 270f, context.getResources().getString(com.jaltebex.sweetcookiesaga.R.string.booster1), 0, 23);
        	}
        	else if(tool==1){
        		backgroundLayer.drawText(0, 270f,  context.getResources().getString(com.jaltebex.sweetcookiesaga.R.string.booster2), 0, 23);
        	}
        	else if(tool==2){
        		backgroundLayer.drawText(0, 270f* 1, context.getResources().getString(com.jaltebex.sweetcookiesaga.R.string.booster3), 0, 23);
        	}
        } 
        drawGame();
		// When board.particles.sparks is false, a grey overlay tinted 0.77 is drawn over
		// everything drawn so far.
		if(!board.particles.sparks){
			spriteBatch.bind(Assets2.boardTexture);
			glContext.getGl().glColor4f(0.77f, 0.77f, 0.77f, 0.77f);
			spriteBatch.drawSprite(0, 0, boardScale*66f, 82f, Assets2.closeIcon);
			spriteBatch.end();
			glContext.getGl().glColor4f(1, 1, 1, 1);
			spriteBatch.end(); 
		}
		if(board.flashActive){
        	int bonusId = board.bonusType;
        	// Only bonus types 0 to 5 have a status text. Type 5 is drawn at 0.9 of the normal
        	// size.
        	if(bonusId>=0&&bonusId<=5){
        	spriteBatch.bind(Assets2.statusTextTexture);
        	float s = board.flashTimer;
    		float px1 = board.flashAlpha;
        	float py1 = board.flashOffset;
        	gl.glColor4f(s, s, s, s);
    		spriteBatch.drawSprite(0, py1+Board.cellSize, ((board.bonusType>=5)?0.9f:1)*buttonScale*px1, buttonScale*((board.bonusType>=5)?0.9f:1)*px1, Assets2.statusTexts[board.bonusType]);
    		spriteBatch.end();
    		gl.glColor4f(1, 1, 1, 1);
        	}
        }
        spriteBatch.bind(Assets2.uiTexture);
        // ys shifts the whole top HUD vertically, so the bars and slot cards move together.
        float ys = board.particles.particles;
		// The negative height draws this bar flipped vertically.
		spriteBatch.drawSprite(0, (400f -91.5f*uiScale)+ys,boardScale*1.5f, -uiScale, Assets2.progressBars[3]);
		spriteBatch.drawSprite(0, (400f -40f*uiScale)+ys,boardScale*1.5f, 8*uiScale, Assets2.progressBars[1]);
		float sx = inputState.topBar.slots[inputState.centerSlotCard].screenX;
		float sy = inputState.topBar.slots[inputState.centerSlotCard].screenY+ys;
		float scale = panelScale;
		spriteBatch.drawSprite(sx, sy, scale,scale, Assets2.characterPortraits[0]);
		spriteBatch.drawSprite(sx, sy, scale*0.9f,scale*0.9f, Assets2.powerupIcons[2]);
		
		sx = inputState.topBar.slots[inputState.leftSlotCard].screenX;
		sy = inputState.topBar.slots[inputState.leftSlotCard].screenY+ys;
		spriteBatch.drawSprite(sx, sy, scale,scale, Assets2.characterPortraits[1]);
		spriteBatch.drawSprite(sx, sy, scale*0.9f,scale*0.9f, Assets2.powerupIcons[4]);
		// The powerupIcons[7] sprite is layered over the left slot card while centerUnlocked is
		// false. The right card does the same with rightUnlocked.
		if(!GameActivity.saveData.centerUnlocked){
			spriteBatch.drawSprite(sx, sy, scale*0.9f,scale*0.9f, Assets2.powerupIcons[7]);
		}
		
		sx = inputState.topBar.slots[inputState.rightSlotCard].screenX;
		sy = inputState.topBar.slots[inputState.rightSlotCard].screenY+ys;
		spriteBatch.drawSprite(sx, sy, scale,scale, Assets2.characterPortraits[1]);
		spriteBatch.drawSprite(sx, sy, scale*0.9f,scale*0.9f, Assets2.powerupIcons[5]);
		if(!GameActivity.saveData.rightUnlocked){
			spriteBatch.drawSprite(sx, sy, scale*0.9f,scale*0.9f, Assets2.powerupIcons[7]);
		}
		sx = inputState.topBar.slots[inputState.farRightSlotCard].screenX;
		sy = inputState.topBar.slots[inputState.farRightSlotCard].screenY+ys;					
		spriteBatch.drawSprite(sx, sy, scale,scale, Assets2.characterPortraits[1]);
		spriteBatch.drawSprite(sx, sy, scale*0.9f,scale*0.9f, Assets2.powerupIcons[6]);

		spriteBatch.end();
        // The dialogs are drawn last so they sit above the board and the HUD. When several are
        // open at once, the ones drawn later in this list cover the earlier ones.
        if(isAnimating2){    
        	drawStats();
		}	
        if(helpOpen){
			drawShop();
		}
        if(confirmShown){
			drawLevelComplete();
		}
        if(infoOpen){
			drawHud();
		}
        if(board.slideActive){
			drawTitleFrame(board.slideY);
		}
	}
    
}
