/*
 * Each Enemy holds one foe's position, hit count, animation counters and sprite frame, and draws
 * it each frame. draw() first runs updateAi, which branches on type to move the enemy relative to
 * game.hero and test hits in both directions. That step may add hazards or effects to the
 * GameScreen vectors, add to score, and set animState. draw() then blits frame
 * frameBase[spriteBase]+animState from the static sprites array, placed with the GameScreen
 * rectangle and offset tables, so loadImages must run before the first draw. Several fields hold
 * different quantities depending on type. Once defeated, deathTicks counts up each update and
 * removed is set after 20 more ticks.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Enemy 
{

	/**
	 * Shared game state: hero position, state and hurt flag, the effects and hazards vectors,
	 * score, sound and screen shake.
	 */
	private GameScreen game;
	public int posX, posY;
	// distance to the hero
	public int deltaX, deltaY;
	/**
	 * Each branch of updateAi writes only -1 or 1 here. A value of 1 mirrors the sprite and
	 * selects offsetsLeft, and it also signs the horizontal step and projectile speeds.
	 */
	public byte facing;
	/**
	 * Selects the branch in updateAi. Types 7 and 8 share one branch, and any other value runs no
	 * behaviour but is still drawn.
	 */
	public byte type;
	/**
	 * Sub-state whose meaning depends on type. For type 2 it is the firing pose (0 or 1), for type
	 * 7 the swing phase 0..3, and for type 9 the mode: 0 idle, 1 dash, 2 dying, 3 shooting.
	 */
	public byte variant;
	/**
	 * Set after the death countdown ends, or when a struck type 0 enemy leaves the top or left
	 * edge.
	 */
	public boolean removed; 
	public boolean defeated;
	/**
	 * Used only by type 11, where it is true during an 81-tick burst of chasing.
	 */
	public  boolean charging;
	/**
	 * General-purpose phase flag. It marks returning home (type 1), walk-cycle direction (types 3
	 * and 4), mid-throw (type 6), swing direction (type 7) and climbing (type 10).
	 */
	public boolean retreating;
	/**
	 * Meaning depends on type. Type 0 stores the rope endpoints here. Type 2 uses lineX1 as a
	 * one-tick recoil shift, and the boss uses lineX1 to count wrong inputs and lineY2 to pick its
	 * attack pattern. Type 9 keeps its net dash offset in lineX2, and type 10 uses lineX1 as the
	 * rope x.
	 */
	private int lineX1, lineY1, lineX2, lineY2;
	/**
	 * Type 2 stores the muzzle-frame base index into spriteFrames here. The boss uses it to count
	 * the three ticks of a hit reaction.
	 */
	private int poseOffset;
	/**
	 * Hits needed before defeat, and the constructor always overwrites it. Because the test is
	 * hitCount >= hitLimit, a limit of 0 or 1 means the first hit defeats. Types 2 and 5 never
	 * read it.
	 */
	private byte hitLimit = 1;
	private byte hitCount;
	// graphics
	private byte imageIndex, drawFlags;
	/**
	 * Added to frameBase[spriteBase] to get the frame drawn this tick. The valid range is set per
	 * type by the branch below.
	 */
	public byte animState;
	/**
	 * frameTimer slows animation, usually advancing a pose every fourth tick. frameIndex is a row
	 * into frameRects (4 ints per frame) and the offset tables (2 ints per frame).
	 */
	private byte frameTimer, frameIndex;
	public int width, height;
	/**
	 * Per-tick movement in pixels. moveToward writes up to 4*speed, and type 11 writes random
	 * magnitudes of 3..8 and 3..5.
	 */
	public byte  velocityX, velocityY;
	/**
	 * Index into GameScreen.frameBase, giving the first frame of this enemy's animation block.
	 */
	public byte spriteBase;
	private byte stepCounter;
	/**
	 * Signed offset from the home x for patrolling types. The boss uses it as the index into
	 * comboSequence, and type 5 as its wind-up tick count. It is a byte, so the branches that read
	 * it keep it small (for example ±84 or ±56).
	 */
	private byte distanceMoved;
	private byte deathTicks;
	/**
	 * Shared by all enemies and indexed by imageIndex, which loadImages fills.
	 */
	public static Image [] sprites;
	/**
	 * Written only by moveToward. Type 0 reads these before its next call, so it sees the gaps
	 * from the previous tick.
	 */
	public int absDeltaX;
	public int absDeltaY;
	
	  
	  
	/**
	 * Copies placement, size, facing, type, image slot, frame base and hit limit. All counters
	 * start at zero, so a new enemy begins in animState 0 with no hits, not defeated and not
	 * removed.
	 */
	public Enemy(int x, int y, int w, int h, int f, int hitlimit,  int t, int i, int s, GameScreen g, int ex1, int ey1, char opt)
	{
		String[][] hints = new String[1][];
		hints[0] = new String[]{"In order to kill this soldier use keys in the following sequence - Up/2, Right/4, Down/8, Left/2, Fire/5"};
		
		game = g;
		posX = x; posY = y;
		// graphic properties
		width = w; height = h;
		facing = (byte) f;
		type = (byte) t;
		imageIndex = (byte) i;
		spriteBase = (byte) s;
		hitLimit = (byte)hitlimit;
	}
	
		/**
		 * Loads the shared sprite sheets into 11 slots. If any createImage throws, the exception
		 * is printed and every slot after it in this call order stays null. A failure at slot 10
		 * therefore also leaves slots 8 and 9 empty, and drawing those types later throws inside
		 * draw's catch.
		 */
		public static void loadImages()
	{
		try
                {
		sprites = new Image[11];
		sprites[0] = Image.createImage("/e_swing_F.png");
		sprites[1] = Image.createImage("/e_bat_A.png");
		sprites[2] = Image.createImage("/e_gun_G.png");
		sprites[3] = Image.createImage("/e_sword_B.png");
		sprites[4] = Image.createImage("/e_sword_C.png");
		sprites[5] = Image.createImage("/e_boomerang_D.png");
		sprites[6] = Image.createImage("/e_bomber_E.png");
		sprites[7] = Image.createImage("/e_seq_I_J.png");
		sprites[10] = Image.createImage("/e_bat_M.png");
		sprites[8] = Image.createImage("/e_jumping_K.png");
		sprites[9] = Image.createImage("/e_rope_L.png");
                }catch(Exception e){System.out.println("Error in Enemy Image Creation :" +e.toString());}
		
	}
        /**
         * Runs one AI tick for the current type and leaves animState and frameIndex set for draw.
         * It takes the Graphics because some types draw extra pieces (ropes, muzzle flash, split
         * frames) before the main sprite. Any exception skips the rest of the tick, including the
         * death countdown, and is printed with the type.
         */
        private void updateAi(Graphics g)
	{
            try
            {
		switch(type)
		{
			case 0: // descends on a rope
			{
				// Forces the struck pose on every tick.
				if(defeated)
					animState = 3;
				// Approach phase: the enemy is to the right of the hero's right edge and still in
				// pose 0.
				if(( animState == 0) && (posX >= (game.hero.posX + game.hero.width)) )
				{
					
					
					
					// Aims half a hero height above the hero when the previous horizontal gap was
					// at least the vertical one, otherwise at the hero's top. On the first call
					// both gaps are 0, so the first target is chosen. Velocity is applied even
					// when moveToward reports arrival, in which case it keeps last tick's value.
					if((absDeltaX > absDeltaY) || (absDeltaX == absDeltaY))
					moveToward(posX, posY, game.hero.posX, (game.hero.posY - game.hero.height/2), 5);
					else
					moveToward(posX, posY, game.hero.posX, game.hero.posY, 5);
						posX += velocityX;
						posY += velocityY;
						animState = 0;
				}
				else if((posX >= game.hero.posX )&& (posY < game.hero.posY && (game.hero.posY + (game.hero.height>>1)) > (posY) && (game.hero.posY + (game.hero.height>>1)) < (posY + height)))
				{
					// While the hero is outside states 11..15, the enemy alternates poses 1 and 2
					// and sets hurt from box overlap. Otherwise it takes pose 3 and stays in it,
					// and pose 3 keeps it in this else branch while the contact test holds.
					if((game.hero.state < 11 || game.hero.state > 15) && animState != 3)
					{
					animState +=1;
					if(animState > 2)
					animState = 1;
					game.hero.hurt = GameScreen.intersects(game.hero.posX,game.hero.posY,game.hero.width,game.hero.height, posX,posY, width, height);
					}
					else
					{
					animState = 3;
					
					if(game.hero.frame == 3)
					 {
						// Spawns an effect on the hero's frame 3, 34 px right of the hero's x when
						// the hero faces 1, else 5 px left.
						game.effects.addElement(new GameElement(game.hero.posX + (game.hero.facing == 1? 29+5: -5), game.hero.posY  + 15, width, height, 0,0, false, 13, game));
						
					}						
				
					}
				posX += velocityX;
				posY += velocityY;
				}
				else
				{
				// Withdrawal: moves 10 px left and 8 px up each tick, and poses 1→2 and anything
				// else→0 unless already struck.
				posX -= 10;
				posY -= 8;
				if(animState != 3)
				{
				if( animState == 1)
				animState = 2;
				else
				animState = 0;
				}
					// Once fully past the left or top edge, a struck enemy is removed. Otherwise
					// it re-enters at x = the last horizontal gap and 1.5 heights above the hero,
					// for example height 40 and hero y 200 give y 140.
					if((posX + width) < 0 || (posY + height) < 0)
					{
					if(animState == 3)
					removed = true;
					else
					{
					posX = absDeltaX;
					posY = (game.hero.posY - height*3/2);
					}
					}
				}
			// The rope runs from screen top to just below posY at x posX+15. It is three 1 px
			// solid lines (dark, light, dark) plus a dotted overlay on the centre.
			lineX1 = (posX + 15);
			lineX2 = (posX + 15);
			lineY1 = 0;
			lineY2 = posY + 1;

                        g.setStrokeStyle(Graphics.SOLID);
                        g.setColor(0x000000);
			g.drawLine(lineX1 - 1 , lineY1, lineX2 - 1,  lineY2);
			g.setColor(0x8C6529);
			g.drawLine(lineX1, lineY1, lineX2, lineY2);
			g.setColor(0x3A2819);
			g.drawLine(lineX1 + 1 , lineY1, lineX2 + 1,  lineY2);
                        g.setStrokeStyle(Graphics.DOTTED);
                        g.setColor(0x4A2810);
			g.drawLine(lineX1, lineY1, lineX2,  lineY2);
			
				// For the first two struck ticks, two extra frames are drawn at
				// base+3+frameTimer*2+i: base+3 and base+4 on the first tick, then base+5 and
				// base+6. After that frameTimer stays at 2.
				if(animState == 3 && (frameTimer < 2))
				{
					for(int i = 0; i < 2; i++)
					{
							frameIndex = (byte)(GameScreen.frameBase[spriteBase] + animState + frameTimer*2 + i);
							g.drawRegion(sprites[imageIndex], GameScreen.frameRects[frameIndex*4],GameScreen.frameRects[frameIndex*4 + 1],GameScreen.frameRects[frameIndex*4 + 2],GameScreen.frameRects[frameIndex*4 + 3], drawFlags, posX + (facing == 1? GameScreen.offsetsLeft[frameIndex*2]: GameScreen.offsetsRight[frameIndex*2]), posY + (facing == 1? GameScreen.offsetsLeft[frameIndex*2+1] : GameScreen.offsetsRight[frameIndex*2+1]),0);
					}
					frameTimer++;
				}
			
			}
			break;
			case 1: // close combat
			{
				// Centre-to-centre horizontal gap. A positive value means the enemy is right of
				// the hero, so it faces -1.
				deltaX = (posX + (width >>1)) - (game.hero.posX + (game.hero.width >>1));
				deltaY = posY - game.hero.posY;
				facing =(byte) (deltaX > 0? -1: 1);
				
					if( defeated)
					{
						// Dying: jumps to pose 4, then moves to 5 after four more ticks and holds
						// there.
						animState = (byte)((animState < 4)? 4: animState);
						frameTimer++;
						if(frameTimer > 3)
						{
							frameTimer = 0;
							animState = (byte)((animState< 4)? animState + 1 : 5);	
						}
					}
				else if( Math.abs(deltaX) <= ((game.hero.width >>1) + (width>>1))&& (game.hero.state >= 11 && game.hero.state <= 15) && (game.hero.frame == 3)&& (game.hero.posY + (game.hero.height >>1) > posY && (game.hero.posY + (game.hero.height >>1)< posY + height)))
				{
					hitCount += 1;
				
					// Reaching the limit defeats the enemy for 100 points. The spark effect is
					// added on every counted hit, including the defeating one.
					if( hitCount >= hitLimit)
					{
						
						defeated = true;
						game.score += 100;
						animState = 4;
						frameTimer = 0;
						
					}
					game.effects.addElement(new GameElement(game.hero.posX + (game.hero.facing == 1? 29+5: -5), game.hero.posY  + 15, width, height, 0,0, false, 13, game));
						
				}
				else
				{
					// Out of reach, or already heading home. Three cases follow: return home,
					// lunge, or idle.
					if( retreating || Math.abs(deltaX) > ((game.hero.width >>1) + (width >>2)) )
					{
						if(retreating  && distanceMoved != 0)
						{
							// Target is posX - distanceMoved, the home x. With speed 1, moveToward
							// returns true once within one step. The enemy then snaps home and
							// clears the offset, otherwise it steps by velocityX and tracks the
							// offset.
							if(moveToward(posX, posY, (posX - distanceMoved), posY, 1))
							{
								posX -= distanceMoved;
								distanceMoved = 0;
								retreating = false;
							}
							else
							{
								posX += velocityX;
								distanceMoved += velocityX;
								retreating = true;
							}
							facing = (byte)(distanceMoved < 0? 1 : -1);
							animState = 3;
						}
						else if(Math.abs(deltaY) < (height >>1) && !retreating && (Math.abs(deltaX)< 6*14)&& (Math.abs(distanceMoved) < 6*14) )
						{
							distanceMoved += (4*facing);
							posX +=  (4*facing);
							animState = 3;
							retreating = false;
						}
						else
						{
							// Too far to lunge: a non-zero offset starts the trip home on the next
							// tick.
							if(distanceMoved != 0)
							{
								retreating = true;
							}
							animState = 0;
						}
					}
					else
					{
						
						
						// In reach: stepCounter cycles 0..10. Counts 0..7 show pose 1 and 8..10
						// show the strike pose 2, so 3 of every 11 ticks can hurt.
						stepCounter= (byte)((stepCounter < 10)? stepCounter + 1: 0 );
						animState = (byte)((stepCounter < 8 )? 1: 2);
						// The hurt box uses frameIndex left from the end of the previous update,
						// with that frame's rectangle and facing offset.
						if(animState == 2 && !game.hero.hurt)
							game.hero.hurt = GameScreen.intersects(game.hero.posX,game.hero.posY,game.hero.width,game.hero.height, posX+ (facing == 1? GameScreen.offsetsLeft[frameIndex*2]: GameScreen.offsetsRight[frameIndex*2]), posY + (facing == 1? GameScreen.offsetsLeft[frameIndex*2+1] : GameScreen.offsetsRight[frameIndex*2+1]), GameScreen.frameRects[frameIndex*4 +2], GameScreen.frameRects[frameIndex*4+3]);
					}	
				}				
			}
			break;
			case 2: // gun
			{
				deltaX = (posX + (width >>1)) - (game.hero.posX + (game.hero.width >>1));
				deltaY = posY - game.hero.posY;			
				// Dying follows the same 4→5 sequence as type 1.
				if(defeated)
					{
						animState = (byte)((animState < 4)? 4: animState);
						frameTimer++;
						if(frameTimer > 3)
						{
							frameTimer = 0;
							animState = (byte)((animState < 4)? animState + 1 : 5);	
						}
					}
					else if(Math.abs(deltaX) <= ((game.hero.width >>1) + (width >>1))&& (game.hero.state >= 11 && game.hero.state <= 15) && (game.hero.frame == 3)&& ((game.hero.posY + (game.hero.height >>1) > posY) && (game.hero.posY + (game.hero.height >>1)< posY + height)))
					{
						defeated = true;
						game.score += 100;
						animState = 4;
						frameTimer = 0;
						game.effects.addElement(new GameElement(game.hero.posX + (game.hero.facing == 1? 29+5: -5), game.hero.posY  + 15, width, height, 0,0, false, 13, game));
						
					}
					else 
					{
						facing = (byte)(deltaX > 0? -1: 1);
						
				// stepCounter cycles 0..20. Tick 15 picks the next pose and tick 10 fires.
				stepCounter ++;
				if(stepCounter > 20)
				{
					stepCounter = 0;
				}
				if(stepCounter == 15)
				{
					// Integer division by 5 maps a result of 0..4 to pose 0 and 5..9 to pose 1.
					variant = (byte)(GameScreen.randomInt(0, 9)/5);
				}
					// Cleared every tick so the recoil shift lasts only the firing tick.
					lineX1 = 0;
				// Fires only when vertically aligned within half a height. The bullet starts 24 px
				// left of posX or 56 px right, at a height set by the pose, moving 10 px per tick
				// in the facing direction.
				if(stepCounter == 10 && Math.abs(deltaY) < (height >>1))
				{
					game.playSound(3);
					
					game.hazards.addElement(new GameElement(posX + (facing == -1? -(6+18) : 14 + 42), posY + (variant == 0? 10 :  17 + 6) , 2, 6, 5*2 *facing, 0, false, 1, game));
					poseOffset = 24;	
					// The muzzle flash comes from the shared spriteSheet rectangle at
					// spriteFrames[24..27], mirrored when facing right.
					g.drawRegion(GameScreen.spriteSheet,GameScreen.spriteFrames[poseOffset + 0],GameScreen.spriteFrames[poseOffset + 1], GameScreen.spriteFrames[poseOffset + 2],GameScreen.spriteFrames[poseOffset + 3], (facing == -1? 0: Sprite.TRANS_MIRROR), posX  + (facing == -1? (12-24) : 12 + 24), posY + (variant == 0? 2: 15), 0);
					// recoil
					lineX1 = (facing == -1? 1 : -1);
					
				}
				// This branch draws the body frame (pose 0 or 2) itself. It then switches to pose
				// 1 or 3, so the main draw adds the matching second frame on top.
				animState = (byte)(variant == 0? 0: 2);
				frameIndex = (byte)(GameScreen.frameBase[spriteBase] + animState);
				g.drawRegion(sprites[imageIndex], GameScreen.frameRects[frameIndex*4],GameScreen.frameRects[frameIndex*4 + 1],GameScreen.frameRects[frameIndex*4 + 2],GameScreen.frameRects[frameIndex*4 + 3], drawFlags, posX + (facing == 1? GameScreen.offsetsLeft[frameIndex*2]: GameScreen.offsetsRight[frameIndex*2]) + lineX1, posY + (facing == 1? GameScreen.offsetsLeft[frameIndex*2+1] : GameScreen.offsetsRight[frameIndex*2+1]),0);
				
				
				animState = (byte)(variant == 0? 1: 3);
					}
				
			}
			break;
			case 3: // melee with patrol
			{
				deltaX = (posX + (width >>1)) - (game.hero.posX + (game.hero.width >>1));
				deltaY = posY - game.hero.posY;
				if( defeated)
				{
					// Dying: pose 6, then 7 after four more ticks.
					animState = (byte)((animState < 6)? 6: animState);
					frameTimer++;
					if(frameTimer > 3)
					{
						frameTimer = 0;
						animState = (byte)((animState < 6)? animState + 1 : 7);	
					}
				}
				else if(Math.abs(deltaY) < (height >>1) && Math.abs(deltaX) <= ((game.hero.width) + (width >>1)))
				{
					facing = (byte)(deltaX > 0? -1: 1);
					// Attack cycle of 13 ticks: counts 0..4 show pose 3, 5..6 pose 4, and 7..12
					// the strike pose 5.
					stepCounter = (byte)((stepCounter < 12)? stepCounter+1: 0);
					animState = (byte)((stepCounter < 5? 3: (stepCounter < 7? 4 : 5)));
					// During the strike the hurt test uses last tick's frameIndex. While this
					// branch runs, the hero's hits are not checked.
					if(animState > 4 && !game.hero.hurt)
					{
							game.hero.hurt = GameScreen.intersects(game.hero.posX,game.hero.posY,game.hero.width,game.hero.height, posX+ (facing == 1? GameScreen.offsetsLeft[frameIndex*2]: GameScreen.offsetsRight[frameIndex*2]), posY + (facing == 1? GameScreen.offsetsLeft[frameIndex*2+1] : GameScreen.offsetsRight[frameIndex*2+1]), GameScreen.frameRects[frameIndex*4 +2], GameScreen.frameRects[frameIndex*4+3]);
					}
					else
					{
						 if( (game.hero.state >= 11 && game.hero.state <= 15) && (game.hero.frame == 3)&& ((game.hero.posY + (game.hero.height >>1) > posY) && (game.hero.posY + (game.hero.height >>1)< posY + height)))
						{
							hitCount += 1;
							if( hitCount >= hitLimit)
							{
								defeated = true;
								game.score += 100;
								animState = 6;
								frameTimer = 0;
								
							}
							game.effects.addElement(new GameElement(game.hero.posX + (game.hero.facing == 1? 29+5: -5), game.hero.posY  + 15, width, height, 0,0, false, 13, game));
						}
					}
				}
				else if( (Math.abs(deltaY) < (height >>1) && stepCounter == 0 ) || stepCounter < 11)
				{
					stepCounter++;
					animState = 0;
					if( stepCounter == 10)
					{
						facing = (byte)(GameScreen.randomInt(0, 20) < 10? -1: 1);
					}
				}
				else
				{
					// move only every other frame
					frameTimer ++;
					// Each move re-rolls stepCounter to 0..100. A roll under 11 sends it back to
					// idling, which makes the walk length random.
					if(frameTimer > 1)
					{
					
					frameTimer = 0;
					stepCounter = (byte)GameScreen.randomInt(0,100);
					distanceMoved += (3*facing);
					posX +=  (3*facing);
					// Turns around once more than 56 px from home, keeping the patrol within about
					// ±59 px.
					if(Math.abs(distanceMoved) >= 56)
					{
						facing *= -1;
					}
					// retreating serves as the walk-frame direction, bouncing animState 0→1→2→1→0.
					if(!retreating)
					{
						animState ++;
						if(animState >= 2)
						{
							animState = 2;
							retreating = true;
						}
					}
					else
					{
						animState--;
						if(animState <= 0)
						{
							animState = 0;
							retreating = false;
						}
					}
					}
				}
			}
			break;
			case 4: // faster melee with patrol
			{
				deltaX = (posX + (width >>1)) - (game.hero.posX + (game.hero.width >>1));
				deltaY = posY - game.hero.posY;
				if( defeated)
				{
					// Dying: pose 6, then 7, the same as type 3.
					animState = (byte)((animState < 6)? 6: animState);
					frameTimer++;
					if(frameTimer > 3)
					{
						frameTimer = 0;
						animState = (byte)((animState < 6)? animState + 1 : 7);
					}
				}
				else if(Math.abs(deltaY) < (height >>1) && Math.abs(deltaX) <= ((game.hero.width) + (width >>1)))
				{
					facing = (byte)(deltaX > 0? -1: 1);
					// Attack cycle of 14 ticks: counts 0..5 hold pose 0, then poses 4 and 5
					// alternate each tick (count 6 gives 4, 7 gives 5, 8 gives 4).
					stepCounter = (byte)((stepCounter < 13)? stepCounter+1: 0);
					animState = (byte)((stepCounter < 6)? 0 : ((animState == 4)? 5: 4));
					// Unlike type 3, frameIndex is recomputed for the current pose before the hurt
					// test.
					if((animState == 4 || animState == 5) && !game.hero.hurt)
					{
							frameIndex = (byte)(GameScreen.frameBase[spriteBase] + animState);
							game.hero.hurt = GameScreen.intersects(game.hero.posX,game.hero.posY,game.hero.width,game.hero.height, posX+ (facing == 1? GameScreen.offsetsLeft[frameIndex*2]: GameScreen.offsetsRight[frameIndex*2]), posY + (facing == 1? GameScreen.offsetsLeft[frameIndex*2+1] : GameScreen.offsetsRight[frameIndex*2+1]), GameScreen.frameRects[frameIndex*4 +2], GameScreen.frameRects[frameIndex*4+3]);
					}
					else if((game.hero.state >= 11 && game.hero.state <= 15) && (game.hero.frame == 3)&& ((game.hero.posY + (game.hero.height >>1) > posY) && (game.hero.posY + (game.hero.height >>1)< posY + height)))
					{
						hitCount ++;
						if( hitCount >= hitLimit)
						{
							defeated = true;
							game.score += 100;
							animState = 6;
							frameTimer = 0;
							
						}
						game.effects.addElement(new GameElement(game.hero.posX + (game.hero.facing == 1? 29+5: -5), game.hero.posY  + 15, width, height, 0,0, false, 13, game));
					}
				
					
				}
				else if( (Math.abs(deltaY) < (height >>1) && stepCounter == 0 ) || stepCounter < 11)
				{
					// Idle poses 0 and 1 alternate every second tick, and a random facing is
					// chosen at count 10.
					frameTimer ++;
					if(frameTimer > 1)
					{
						frameTimer=0;
						stepCounter++;
						animState = (byte)((animState == 0)? 1:0);
						if( stepCounter == 10)
						{
							facing = (byte)(GameScreen.randomInt(0, 20) < 10? -1: 1);
						}
					}
				}
				else
				{
					// move only every other frame
					frameTimer++;
					
					if(frameTimer > 1)
					{
					frameTimer = 0;
					stepCounter = (byte)GameScreen.randomInt(0,100);
					
					// Patrol steps 5 px every other tick, turning past 56 px from home. The walk
					// frames bounce between 1 and 3.
					distanceMoved += (5*facing);
					posX +=  (5*facing);
					if(Math.abs(distanceMoved) >= 56)
					{
						facing *= -1;
					}
					if(!retreating)
					{
					animState ++;
					if(animState >= 3)
					{
					animState = 3;
					retreating = true;
					}
					}
					else
					{
					animState--;
					if(animState <= 1)
					{
					animState = 1;
					retreating = false;
					}
					}
				}
				}
			}
			break;
			case 5: // ranged attack after a wind-up
			{
				deltaX = (posX + (width >>1)) - (game.hero.posX + (game.hero.width >>1));
				deltaY = posY - game.hero.posY;
				
				if( defeated)
				{
					
						// Dying: pose 3, then 4, then 5, one step every four ticks.
						animState = (byte)((animState < 3)? 3: animState);
						frameTimer++;
						if(frameTimer > 3)
						{
							frameTimer = 0;
							animState = (byte)((animState < 4)? animState + 1 : 5);	
						}
				
				}
				else if(Math.abs(deltaX) <= (game.hero.width + (width >>1)) && (game.hero.state >= 11 && game.hero.state <= 15) && (game.hero.frame == 3)&& ((game.hero.posY + (game.hero.height >>1) > posY) && (game.hero.posY + (game.hero.height >>1)< posY + height)))
				{
					defeated = true;
					game.score += 100;
					animState = 3;
					frameTimer = 0;
					game.effects.addElement(new GameElement(game.hero.posX + (game.hero.facing == 1? 29+5: -5), game.hero.posY  + 15, width, height, 0,0, false, 13, game));
					
				}
				else
				{
					if( defeated)
					{
						frameTimer++;
						if(frameTimer > 3)
						{
							frameTimer = 0;
							animState = (byte)((animState < 4)? animState + 1 : 5);	
						}
					}
					else
					{
						if(retreating)
						{
							stepCounter --;
							animState =(byte)( (stepCounter > 13)? 2: 1);
							if(animState == 1)
							{
								retreating = false;
								stepCounter = 0;
							}
						}
						else if( distanceMoved > 10)
						{
							stepCounter --;
							animState = (byte)((stepCounter> 13)?2: 1);
							if(animState == 1)
							{
								retreating = false;
								stepCounter = 0;
								distanceMoved = 0;
							}
						}
						else
						{
							
					
					// Ticks 0..9 track the hero's side in pose 0. After that facing is frozen for
					// the rest of the wind-up.
					if(stepCounter < 10)
					{
						facing = (byte)(deltaX > 0? -1: 1);
						stepCounter++;
						animState = 0;
					}
					else
					{
						// Wind-up: counts 10→15 (capped) while distanceMoved climbs. It shows pose
						// 1 until 14, then pose 2. The single shot leaves at count 14, 26 px left
						// or 53 px right, at ±6 px per tick. The cool-down starts once
						// distanceMoved passes 10.
						distanceMoved++;
						stepCounter = (byte)((stepCounter< 15)? stepCounter + 1: stepCounter);
						animState =  (byte)(( stepCounter < 14)?1: 2);
						if( stepCounter == 14)
						{
							game.hazards.addElement(new GameElement(posX + (facing < 0?-(6+20) : 14+39), posY  + 10, 20, 6, (facing < 0? -6: 6), 0, false, 2, game));
							
							
						}
					}
						}
					}
				}
			}
			break;
			case 6: // bomber;
			{
				deltaX = (posX + (width >>1)) - (game.hero.posX + (game.hero.width >>1));
				
				// Dying: pose 4, then 5.
				if( defeated)
				{
					animState = (byte)((animState < 4)? 4: animState);
					frameTimer++;
					if(frameTimer > 3)
					{
						frameTimer = 0;
						animState = (byte)((animState < 4)? animState + 1 : 5);	
					}
				}
				else if( Math.abs(deltaX) <= ((game.hero.width) + (width >>1))&& (game.hero.state >= 11 && game.hero.state <= 15) && (game.hero.frame == 3)&& ((game.hero.posY + (game.hero.height >>1) > posY) && (game.hero.posY + (game.hero.height >>1)< posY + height)))
				{																						
					hitCount += 1;
					if( hitCount >= hitLimit)
					{
						defeated = true;
						game.score += 100;
						animState = 4;
						frameTimer = 0;
						
					}
					game.effects.addElement(new GameElement(game.hero.posX + (game.hero.facing == 1? 29+5: -5), game.hero.posY  + 15, width, height, 0,0, false, 13, game));
					
				}
				else
				{
					
				
				// Walking: faces the hero and toggles poses 0 and 1 every second tick. Each tick
				// it may start a throw when randomInt(0,15) returns 0.
				if(!retreating)
				{
					facing = (byte)((deltaX > 0)? -1: 1);
					retreating = (GameScreen.randomInt(0,15) == 0);
					frameTimer++;
					if(frameTimer > 1)
					{
						frameTimer = 0;
						animState = (byte)((animState == 0)? 1: 0);
					}
				}
				else
				{
					// A throw lasts until stepCounter wraps from 10 to 0, showing pose 2 for
					// counts 0..3 and pose 3 after. At count 3 a bomb leaves the front edge (posX
					// or posX+width) with velocity (±6, -6).
					stepCounter =(byte) ((stepCounter < 10)? stepCounter + 1: 0);
					animState = (byte)((stepCounter < 4)? 2: 3);
					if(stepCounter == 3)
					{
						game.hazards.addElement(new GameElement(posX + ((facing  < 0)? 0: width), posY,20, 6, (facing < 0? -6: 6), -6, false, 3, game));
					}
					retreating = (stepCounter != 0);
				}
				}
			}
			break;
			case 7:
			case 8: // boss, defeated by a sequence of attacks
			{
                            
			
				// While the static chaseLock is set, the hero is turned to face 1 and kept left of
				// the boss. For example, boss x 300, width 60 and hero width 40 put the hero at
				// 300-10-60 = 230.
				if(GameScreen.chaseLock) { game.hero.facing = 1; if(game.hero.posX + game.hero.width > posX) game.hero.posX = posX - (game.hero.width >>2) - width;}
				deltaX = (posX + (width >>1)) - (game.hero.posX + (game.hero.width >>1));
				deltaY = posY - game.hero.posY;	

				if( defeated)
				{
					
					// Dying runs through poses 11→12→13, one step every four ticks.
					animState = (byte)((animState < 11)? 11: animState);
					frameTimer++;
					if(frameTimer > 3)
					{
						frameTimer = 0;
						animState = (byte)((animState < 13) ? animState + 1  :13);
									
					}
				
				}
				else if(Math.abs(deltaX) <= ((game.hero.width >>1) + width) && (game.hero.posY + (game.hero.height >>1) > posY) && ((game.hero.posY + (game.hero.height >>1)< posY + height)))
				{
					// The boss acts when the hero is not attacking, or when it is mid-swing
					// (retreating).
					if((game.hero.state < 11 || game.hero.state > 15) || retreating)
					{
						// Pose 11 marks a correct combo input and pose 5 a wrong one. The reaction
						// lasts three ticks counted by poseOffset, and progress is applied only on
						// its first tick.
						if( animState == 11 || animState == 5)
						{
							// advance the combination once per hit
							if(poseOffset == 0)
							{
								if(animState == 5)
								{
									// Wrong input: combo progress resets. After the third wrong
									// input (lineX1 > 2) stepCounter jumps to 11, which forces an
									// attack on the next boss tick.
									distanceMoved = 0;
									lineX1 ++;
									if( lineX1 > 2)
									{
										stepCounter = 11;
										animState = 2;
										lineX1 = 0;
									}		
								}
								else
								{
									// Correct input advances the combo index. Matching the last
									// entry of comboSequence defeats the boss for 200 points and
									// releases the hero lock.
									if(distanceMoved < (GameScreen.comboSequence.length -1))
									{
										distanceMoved++;
									}
									else
									{
										defeated = true;
										game.score += 200;
										GameScreen.chaseLock = false;
									}											
								}
							}
							poseOffset++;
							if(poseOffset > 2)
							{
								poseOffset = 0;
								animState = 2;
							}
						}
						else
						{
							// attack pattern
							if( stepCounter < 10)
							{								
								// For the first 10 ticks the boss stands in pose 2 and re-rolls
								// lineY2 (0 or 1), which type 8 uses to choose its pattern.
								animState = 2;
								lineY2 = GameScreen.randomInt(0, 1);								
							}
							else
							{
								
								
								switch(type)
								{
									case 7:
									{							
										// Type 7 swing: the pose is 6+variant, read before variant
										// moves. Variant climbs 0→3 and falls back to 0, and at 0
										// stepCounter resets to restart the wait.
										animState = (byte)(6 + variant);
										
										if(retreating)
										{
											variant -= 1;
											
											if(variant <= 0)
											{
												retreating = false;
												stepCounter = 0;
											}
										}
										else
										{
											variant += 1;
											if(variant >= 3)
											{
												retreating = true;
											}
										}
										// Damage applies only at the top of the swing (variant 3),
										// using the frame for the current pose.
										if(variant == 3 && (!game.hero.hurt))
										{
											frameIndex = (byte)(GameScreen.frameBase[spriteBase] + animState);
											game.hero.hurt = GameScreen.intersects(game.hero.posX,game.hero.posY,game.hero.width,game.hero.height, posX+ (facing == 1? GameScreen.offsetsLeft[frameIndex*2]: GameScreen.offsetsRight[frameIndex*2]), posY + (facing == 1? GameScreen.offsetsLeft[frameIndex*2+1] : GameScreen.offsetsRight[frameIndex*2+1]), GameScreen.frameRects[frameIndex*4 +2], GameScreen.frameRects[frameIndex*4+3]);
										}
										
									}
									break;
									
									case 8:
									{
										// Type 8 advances every four ticks. Pattern 0 loops poses
										// 2→3→4→2 and pattern 1 alternates poses 8 and 10.
										frameTimer++;
										if(frameTimer > 3)
										{
											frameTimer = 0;
											if(lineY2 == 0)
											{
												animState = (byte)(( animState < 4)? animState + 1 : 2);												
											}
											else											
												animState = (byte)((animState == 10? 8: 10));
												// Runs on every advance for either pattern. Poses 4
												// and 8 are the damaging frames.
												if((animState == 4 || animState == 8) && !game.hero.hurt)
												{
												frameIndex = (byte)(GameScreen.frameBase[spriteBase] + animState);
												game.hero.hurt = GameScreen.intersects(game.hero.posX,game.hero.posY,game.hero.width,game.hero.height, posX+ (facing == 1? GameScreen.offsetsLeft[frameIndex*2]: GameScreen.offsetsRight[frameIndex*2]), posY + (facing == 1? GameScreen.offsetsLeft[frameIndex*2+1] : GameScreen.offsetsRight[frameIndex*2+1]), GameScreen.frameRects[frameIndex*4 +2], GameScreen.frameRects[frameIndex*4+3]);
												}
											
											// Checked only on the four-tick advance, so the
											// counter can pass 20 before it resets to 0.
											if(stepCounter > 20)
											{
												stepCounter = 0;
											}
										}
									}
									break;
								}							
								
							}							
							stepCounter++;
						}
					}
					else
					{
						// check for combinations here
						if(game.hero.state == GameScreen.comboSequence[distanceMoved])
						{
							animState = 11;
							if(game.hero.frame == 3)
							{
								game.effects.addElement(new GameElement(game.hero.posX + (game.hero.facing == 1? 29+5: -5), game.hero.posY  + 15, width, height, 0,0, false, 13, game));
							}
						}
						else
						{
							distanceMoved = 0;
							animState = 5;
						}
						poseOffset = 0;
					}
				}
				else if(Math.abs(deltaY) < (height >>1) && Math.abs(deltaX) <= (game.hero.width + width))
				{
					animState = 2;
					
					if(Math.abs(deltaX) <= (game.hero.width + width))
					{
						if(!GameScreen.chaseLock)
						{
							game.shakeX = 0;
							game.shakeY = 14 * 4;
						}
						
						GameScreen.chaseLock = true;
						game.hero.posX  = posX - (game.hero.width >>2) - width;
					}
				}
				else
				{
					
					// Otherwise poses 0 and 1 alternate every tick.
					animState = (byte)((animState == 0)? 1:0);
				}
			}
			break;
			case 9: // dashing flyer
			{
				deltaX = (posX + (width >>1)) - (game.hero.posX + (game.hero.width >>1));
				deltaY = posY - game.hero.posY;
				
				// Once defeated, only the dying mode runs, whatever mode was active.
				if(defeated)
					variant = 2;
				switch(variant)
				{
					case 0: 
					{
						// Idle mode faces the hero and clears the dash tick count. The hit test
						// uses hitLimit.
						facing = (byte)((deltaX > 0)? -1: 1);
						distanceMoved = 0;
						if( Math.abs(deltaX) <= ((game.hero.width) + (width >>1))&& (game.hero.state >= 11 && game.hero.state <= 15) && (game.hero.frame == 3)&& ((game.hero.posY + (game.hero.height >>1) > posY) && (game.hero.posY + (game.hero.height >>1)< posY + height)))
						{
							
							hitCount += 1;
							if( hitCount >= hitLimit)
							{
								defeated = true;
								variant = 2;
								game.score += 100;
								animState = 4;
								frameTimer = 0;
							}
							game.effects.addElement(new GameElement(game.hero.posX + (game.hero.facing == 1? 29+5: -5), game.hero.posY  + 15, width, height, 0,0, false, 13, game));
						}
						else
						{
						frameTimer++;
						if( frameTimer > 3)
						{
							frameTimer = 0;
							animState = (byte)((animState == 0)? 1: 0);
							// Every fourth tick, when in range, a random roll can start a dash.
							// The dash heads toward the hero unless lineX2 shows the enemy is
							// already displaced that way, in which case it heads back. This keeps
							// it from drifting to one side.
							if(Math.abs(deltaY) < (height >>1) && Math.abs(deltaX) <= ((game.hero.width) + (width >>1)) && GameScreen.randomInt(0, 10) < 5)
							{
								if( deltaX > 0)
								{
									if(lineX2 < 0)
										velocityX = 5;
									else
										velocityX = -5;
									variant = 1;
									animState = 2;
								}
								else
								{
									if(lineX2 > 0)
										velocityX = -5;
									else
										velocityX = 5;
									 variant = 1;
									 animState = 2;
								}
							}
							else if( GameScreen.level == 4 && Math.abs(deltaY) < (height >>1) && Math.abs(deltaX) <= (2 * game.hero.width + 2 * width) && GameScreen.randomInt(0, 10) < 5 )
							{
								variant = 3;								
							}
							// Type 9 sets its own drawFlags because the common flag step below
							// skips it.
							drawFlags = (byte)((facing == 1 )? Sprite.TRANS_MIRROR: 0);
						}
						}
					}
					break;
					case 1: // dash at the hero
					{
						// The dash runs for 10 ticks at 5 px (50 px in total), adding each step to
						// lineX2. drawFlags flips between 0 and a 180° rotation every tick, and
						// overlap is tested on every dash tick.
						if( distanceMoved < 10)
						{
							posX += velocityX;
							lineX2 += velocityX;
							animState = 3;
							drawFlags = (byte)(drawFlags == 0? Sprite.TRANS_ROT180: 0);
							if(!game.hero.hurt)
							{
								frameIndex = (byte)(GameScreen.frameBase[spriteBase] + animState);
								game.hero.hurt = GameScreen.intersects(game.hero.posX,game.hero.posY,game.hero.width,game.hero.height, posX + (facing == 1? GameScreen.offsetsLeft[frameIndex*2]: GameScreen.offsetsRight[frameIndex*2]), posY + (facing == 1? GameScreen.offsetsLeft[frameIndex*2+1] : GameScreen.offsetsRight[frameIndex*2+1]), GameScreen.frameRects[frameIndex*4 +2], GameScreen.frameRects[frameIndex*4+3]);
							}
						}
						else
						{
							// After the dash, the pose counts down to 0 and the enemy returns to
							// idle mode.
							animState = (byte)(( animState > 0)?animState -1: 0);
							if( animState == 0)
								variant = 0;
							drawFlags = (byte)((facing == 1 )? Sprite.TRANS_MIRROR: 0);
						}
						distanceMoved++;
						
					}
					break;

					case 2:
					{
						// Dying: pose 4, then 5, then 6.
						animState = (byte)((animState < 4)? 4: animState);
						frameTimer++;
						if(frameTimer > 3)
						{
							frameTimer = 0;
							animState = (byte)((animState < 6)? animState + 1 : 6);	
						}
					}
					break;

					case 3:
					{
						// Shooting mode: from a zero count, one projectile leaves on the second
						// tick with velocity (±5, 3). The mode ends when the count passes 10.
						animState = 1;
						if(stepCounter ==1)
						{
							game.hazards.addElement(new GameElement(posX + ((facing < 0? -4 : 14+ 5)), posY  + 8, 7*2, 7*2, (facing < 0? -5: 5), 3, false, 17, game));
							
						}
						if(stepCounter > 10)
						{
							stepCounter = 0;
							variant = 0;
						}
						stepCounter++;
					}						
					break;
				}
			}
			break;
			case 10: // drops down on a line
			{
				deltaX = (posX + (width >>1)) - (game.hero.posX + (game.hero.width >>1));
				deltaY = posY - game.hero.posY;
				if( defeated)
				{
					// Dying: pose 2, then 3, then 4. The break skips the rope drawing and hit test
					// for the rest of this case.
					animState = (byte)((animState < 2)? 2: animState);
					frameTimer++;
					if(frameTimer > 3)
					{
						frameTimer = 0;
						animState = (byte)((animState < 4)? animState + 1 : 4);
					}
					break;
				}
				else if(!retreating)
				{							
					// deltaY > -height means the enemy's top is less than one enemy height above
					// the hero's top.
					if( deltaY > -height)
					{
						// It starts firing randomly, or when within 15 px vertically, and keeps
						// firing once started. One shot spawns on the first firing tick, and after
						// six ticks it begins climbing. Otherwise it drops 15 px per tick.
						if((GameScreen.randomInt(0, 10) < 3) || deltaY > -15 || (stepCounter > 0))
						{
							animState = 1;
							if(stepCounter == 0)
							{
								game.hazards.addElement(new GameElement(posX + ((facing < 0? -(12+33) : 43)), posY + 14 + 3 , 20, 6, (facing < 0? -6: 6), 0, false, 15, game));																
							}
							stepCounter++;
							if(stepCounter > 5)
							{
								retreating = true;
								stepCounter = 0;								
								animState = 0;
							}							
						}
						else
							posY += 15;
					}
					else
					{
						posY += 15;
						animState = 0;
					}
				}
				else
				{
					// Climbs 8 px per tick until fully above the screen, then turns toward the
					// hero and descends again.
					animState = 0;
					posY -= (8);
					if(posY < -height)
					{
						retreating = false;
						facing = (byte)(deltaX > 0? -1: 1);
					}
				}
				// The hit test runs after movement every tick and uses hitLimit.
				if(Math.abs(deltaX) <= (game.hero.width + (width >>1))&& (game.hero.state >= 11 && game.hero.state <= 15) && (game.hero.frame == 3)&& ((game.hero.posY + (game.hero.height >>1) > posY) && (game.hero.posY + (game.hero.height >>1)< posY + height)))
				{
					hitCount += 1;
					if( hitCount >= hitLimit)
					{
						defeated = true;
						game.score += 100;
						animState = 2;
						frameTimer = 0;
						
					}
					
					
					game.effects.addElement(new GameElement(game.hero.posX + (game.hero.facing == 1? 29+5: -5), game.hero.posY  + 15, width, height, 0,0, false, 13, game));
					
				}
				else if (posY > 0 && !defeated)
				{
                                    
                                    lineX1 = (posX + (facing < 0? 17-2: 10-2));
                                    
                                    g.setStrokeStyle(Graphics.SOLID);
                                    g.setColor(0x000000);

                                    g.drawLine(lineX1 - 1 , 0, lineX1 - 1,  (posY));
                                    g.setColor(0x8C6529);
                                    g.drawLine(lineX1, 0, lineX1,  (posY));
                                    g.setColor(0x3A2819);
                                    g.drawLine(lineX1 + 1 , 0, lineX1 + 1,  (posY));
                                    g.setStrokeStyle(Graphics.DOTTED);
                                    g.setColor(0x4A2810);
                                    g.drawLine(lineX1, 0, lineX1,  (posY));
                                                        
                                   
				}
			}
			break;
			case 11: // chases the hero in bursts
			{
				deltaX = (posX + (width >>1)) - (game.hero.posX + (game.hero.width >>1));
				deltaY = posY - game.hero.posY;
				
				if(defeated)
				{
					// The break skips the hit test, so a defeated enemy cannot be struck again.
					animState = 0;
					break;
				}
				else
				{
					if(charging)
					{
						// Charge poses cycle 1..6 from the counter, for example count 7 gives pose
						// 2.
						animState = (byte)((stepCounter % (7-1))+1);
						if(Math.abs(deltaY) > (game.hero.height >>1))
						{
							// A new random velocity is rolled when out of line vertically or out
							// of reach horizontally. It is 3..8 px toward the hero on x and 3..5
							// px toward the hero on y, where a negative deltaY means the enemy is
							// above, so it moves down.
							velocityX  = (byte)((deltaX> 0? -1: 1)*GameScreen.randomInt(3, 8));
							velocityY   = (byte)((deltaY < 0? 1: -1)*GameScreen.randomInt(3, 5));
							
						}
						
						if(Math.abs(deltaX) >= ((game.hero.width >>1) + (width)))
						{
							velocityX   = (byte)((deltaX> 0? -1: 1)*GameScreen.randomInt(3, 8));
							velocityY   = (byte)((deltaY < 0? 1: -1)*GameScreen.randomInt(3, 5));
						}
						posX += velocityX;
						posY += velocityY;						
						stepCounter++;
						// A charge ends after 81 ticks.
						if(stepCounter > 80)
						{
							charging = false;
							stepCounter = 0;
						}
						if(!game.hero.hurt)
						{
							frameIndex = (byte)(GameScreen.frameBase[spriteBase] + animState);
							game.hero.hurt = GameScreen.intersects(game.hero.posX,game.hero.posY,game.hero.width,game.hero.height, posX + (facing == 1? GameScreen.offsetsLeft[frameIndex*2]: GameScreen.offsetsRight[frameIndex*2]), posY + (facing == 1? GameScreen.offsetsLeft[frameIndex*2+1] : GameScreen.offsetsRight[frameIndex*2+1]), GameScreen.frameRects[frameIndex*4 +2], GameScreen.frameRects[frameIndex*4+3]);
						}
					}
					else
					{
					// Rests motionless for 20 ticks, then charges again once horizontally within
					// reach.
					animState = 0;
					velocityX = 0;
					velocityY = 0;
					if(stepCounter < 20)
					{
						stepCounter++;
					}
					else if(Math.abs(deltaX) <= ((game.hero.width >>1) + (width)))
					{
						charging = true;
						stepCounter = 0;						
					}
					}
					
				}
				// Unlike most types, this hit test does not require the hero's frame 3. Every tick
				// of hero states 11..15 in range counts as a hit.
				if( Math.abs(deltaX) <= (game.hero.width + (width >>1))&& (game.hero.state >= 11 && game.hero.state <= 15) &&  ((game.hero.posY + (game.hero.height >>1) > posY) && (game.hero.posY + (game.hero.height >>1)< posY + height)))
				{
					hitCount += 1;
					if( hitCount >= hitLimit)
					{
						defeated = true;
						game.score += 100;
						animState = 0;
						frameTimer = 0;
					}
					game.effects.addElement(new GameElement(game.hero.posX + (game.hero.facing == 1? 29+5: -5), game.hero.posY  + 15, width, height, 0,0, false, 13, game));
					
				}
			}
			break;
			default:break;
		}
		// Sets the mirror flag from facing for every type except 9, which keeps its dash rotation.
		if(type != 9)
		{
			if(facing == 1)
				drawFlags = Sprite.TRANS_MIRROR;
			else
				drawFlags = 0;
		}
		// This frameIndex is drawn by draw() and is also what types 1 and 3 read for their next
		// hurt test.
		frameIndex = (byte)(GameScreen.frameBase[spriteBase] + animState);
		if(defeated)
		{
			// The death sound (id 5 or 6) plays once, on the first defeated tick.
			if(deathTicks == 0)
			{
				game.playSound(GameScreen.randomInt(5,6));
			}
			deathTicks++;
			if(deathTicks > 20)
				removed = true;
		}
            }catch(Exception e){System.out.println("err in Enemy update in "+type+" type>>"+e);}
	}	
	/**
	 * Each call advances the AI one tick and then draws. During the death countdown only even
	 * deathTicks draw, which makes the sprite blink. Living enemies keep deathTicks at 0, so they
	 * draw every time.
	 */
	public final void draw(Graphics g )
	{
		try
		{
			updateAi(g);
		// blink while dying
		if((deathTicks % 2) == 0)
		{
					g.drawRegion(sprites[imageIndex], GameScreen.frameRects[frameIndex * 4], GameScreen.frameRects[frameIndex * 4 + 1], GameScreen.frameRects[frameIndex * 4 + 2], GameScreen.frameRects[frameIndex * 4 + 3], drawFlags, posX + (facing == 1 ? GameScreen.offsetsLeft[frameIndex * 2] : GameScreen.offsetsRight[frameIndex * 2]), posY + (facing == 1 ? GameScreen.offsetsLeft[frameIndex * 2 + 1] : GameScreen.offsetsRight[frameIndex * 2 + 1]), 0);
		}
		}catch(Exception e){System.out.println("err in Enemy in "+spriteBase+" "+frameIndex+"  "+animState+"  "+type+" type draw>>"+e);}
		}	
	/**
	 * Stores the absolute gaps in the shared fields. It returns true when both gaps are within
	 * speed times the current velocity, and then leaves the velocity unchanged. With zero velocity
	 * that means exact arrival only. Otherwise it sets a fresh velocity and returns false, and the
	 * caller applies it.
	 */
	private boolean moveToward(int x1, int y1, int x2, int y2, int speed)
	{
		absDeltaX = Math.abs(x1 - x2);      
		absDeltaY = Math.abs(y1 - y2); 
		if(absDeltaX <= Math.abs(velocityX* speed) && absDeltaY <= Math.abs(velocityY*speed))
		{
			
			return true;
		}
		
		velocityX = 0; velocityY = 0;
		// Magnitudes come from the gap ratio. Equal gaps give (3s, 3s). When the minor axis
		// exceeds a tenth of the major, the result is 3s on the major axis and 2s on the minor. A
		// smaller non-zero minor gives 4s and 1s, and a zero minor gives 4s and 0. For example,
		// speed 5 with gaps (100, 30) gives (15, 10), and (100, 5) gives (20, 5).
		if(absDeltaX == absDeltaY)
		{
			velocityX =velocityY =(byte) (3*speed);
		}
		else if(absDeltaX > absDeltaY)
		{
			if( absDeltaY > absDeltaX/10)
			{
				velocityX = (byte)(3*speed);
				velocityY = (byte)(2*speed);
			}
			else if( absDeltaY != 0)
			{
				velocityX = (byte)(4*speed);
				velocityY = (byte)(1*speed);
			}
			else
			{
				velocityX = (byte)(4*speed);
				velocityY = (byte)(0*speed);
			}
		}
		else
		{
			if(absDeltaX > (absDeltaY/10))
			{
				velocityY = (byte)(3*speed);
				velocityX = (byte)(2*speed);
			}
			else if(absDeltaX !=0)
			{
				velocityY = (byte)(4*speed);
				velocityX = (byte)(1*speed);
			}
			else
			{
				velocityY = (byte)(4*speed);
				velocityX = (byte)(0*speed);
			}
		}

		// Signs point toward the target. Ties on an axis fall into the earlier branch, so an equal
		// x counts as rightward and an equal y as upward, but the magnitude on that axis is
		// already 0.
		if((x2 >= x1) && (y2 <= y1) )
        {
        	velocityX *=1 ; velocityY *=- 1;                                                
        }
        else if((x2 >= x1) && (y2 >= y1))
        {
        	velocityX *= 1; velocityY *= 1;                                               
        }
        else if((x2 <= x1) && (y2 >= y1))
        {
        	velocityX *= -1; velocityY *= 1;                                               
        }
        else if((x2 <= x1) && (y2 <= y1))
        {
        	velocityX *= -1; velocityY *= -1;                                               
        }
		return false;
	}
	
}
