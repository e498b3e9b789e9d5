/*
 * Drives the player character as a state machine over the byte state. Each update() call first
 * reads keys through handleInput, or through handleComboInput while GameScreen.chaseLock is set.
 * It then advances the current state's animation and movement, and paint() draws the result. Most
 * motion is requested by adding to the shared game.moveX and game.moveY rather than by changing
 * posX and posY. The hero also reads the GameScreen ground, wall and ladder flags and adds bullets
 * to game.elements. Each tick turns animIndex and frame into poseIndex, which paint uses to pick a
 * source rectangle and a per-facing draw offset from the constructor's tables.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Hero
{
	/**
	 * Owning screen; the hero writes its moveX, moveY, health, heroScreenX and state fields and
	 * adds bullets to its elements.
	 */
	private GameScreen game;
    /**
     * Draw origin used by paint; changed only when snapping to game.ladderX and by the half-width
     * push of a wall jump, since other motion goes through game.moveX and game.moveY.
     */
    public int posX, posY;
    /**
     * width places heroScreenX and sets the wall-jump push; height is only stored.
     */
    public int width, height;
    /**
     * 1 for right and -1 for left; it multiplies every horizontal step, so any other value would
     * scale movement.
     */
    public byte facing = 1;
    /**
     * Offset inside the current animation, added to poseStart[animIndex]; several states set it to
     * -1 so their first update raises it to 0.
     */
    public byte frame;
    /**
     * Counts ticks between frame changes in the slower animations: stand, skid, die and gun
     * switch.
     */
    public byte frameTick;

    /**
     * poseIndex is rebuilt at the end of every update and indexes both frame tables; flip is 0 or
     * Sprite.TRANS_MIRROR depending on facing.
     */
    private byte poseIndex, flip;
    /**
     * Pixels added to game.moveX per tick while jumping or diving; falling uses half of it, and
     * standing resets it to 0.
     */
    public byte speed;

    /**
     * jumpStep counts rising ticks of 14 pixels each up to jumpLimit: 4 for a straight jump gives
     * 56 pixels, 5 for a directional jump gives 70.
     */
    public int jumpStep, jumpLimit;
    /**
     * Set once the rise is over; landing while it is set finishes the jump.
     */
    public boolean descending;
    /**
     * Selects an animation in poseStart; update sets it for each state.
     */
    private byte animIndex = 0;
    /**
     * While hurt, hurtTimer counts from 0: 10 health is removed on tick 0, and the flag clears
     * when the counter passes 15, so one hit lasts 16 updates.
     */
    public boolean hurt = false;
    private byte hurtTimer = 0;
    /**
     * gunOn makes the attack key fire a bullet instead of swinging the sword; each shot uses one
     * ammo, and the gun turns off when ammo reaches zero.
     */
    public boolean gunOn = false;
    public byte ammo = 0;
    public byte state = 0;//0:stand, 1:run, 2:jump, 3:dive, 4:duck, 5:die, 6:fall, 7:climb, 8:wall, 9:skid, 11-15:sword, 16:gun switch, 17:gun fire, 18:dead
    
    /**
     * Sprite sheets shared by every Hero, filled by loadImages and picked by imageIndex.
     */
    public static Image[] images;
	private byte imageIndex;
	//0-walking , 1-jumpDive, 2-Climb, 3-Die, 4-Sword1, 5-Hang, 7-Sword3, 6-Sword2, 8-Sword4, 9-Sword 5, 10-Gun
	
	//frame rectangles and draw offsets for each pose
	private short[] frameRects;
	private byte[] offsetsRight,offsetsLeft;
	private byte[] poseStart;
	
	/**
	 * dir is stored as facing, so callers pass 1 or -1.
	 */
	public Hero(int x, int y, int w, int h,int dir, GameScreen g)
	{
		// Four shorts per pose: x, y, width and height of its region in the sheet chosen by
		// imageIndex, so pose p starts at element 4p.
		frameRects=new short[]{0,0, 30,46, 30,0, 30,46, 60,5, 35,40, 95,7, 33,38, 128,3, 33,42,  
							 161,0, 32,45, 193,5, 31,40, 225,7, 33,38, 257,2, 32,43, 289,1, 34,44,
							 0,0, 23,47, 23,7, 29,40, 52,6, 34,41, 86,6, 27,41, 113,19, 38,28,
							 151,22, 30,25, 181,18, 23,29, 204,25, 33,22, 237,10, 30,37,
							 0,5, 20,45, 20,0, 24,50, 44,6, 28,44, 72,3, 23,47, 385,10, 26,35,
							 323,3, 33,42, 356,1, 29,44, 0,2, 28,42, 28,0, 29,44, 57,9, 34,35,
							 91,17, 49,27, 140,27, 50,17,
							 0,0, 37,48, 37,5, 38,43, 76,6, 59,42, 135,5, 34,43, 169,5, 31,43,
							 66,0, 24,56,
							 26,0, 39,48,
							 0,0, 26,48, 0,5, 31,49, 31,7, 39,47, 70,8, 31,46, 101,12, 44,42,
							 145,12, 44,42, 189,2, 38,52,
							 227,0, 37,54,
							 0,6, 37,57, 37,9, 41,54, 78,26, 34,37, 112,12, 41,51, 153,3, 32,60,
							 185,0, 29,63,
							 214,10, 45,53,
							 0,0, 27,51, 27,5, 28,46, 55,5, 30,46, 85,15, 65,36, 150,15, 66,36,
							 216,11, 51,40, 267,4, 40,47,
							 0,19, 40,42, 40,0, 33,61, 73,11, 48,50, 121,5, 61,56, 182,33, 59,28,
							 241,33, 53,28, 294,32, 45,29, 339,23, 46,38, 
							 0,10, 50,45, 50,0, 28,55, 79,11, 29,44,
							 190,0, 23,44};
		
		// Two bytes per pose, an x and a y shift added to posX and posY when facing right, so pose
		// p uses elements 2p and 2p+1.
		offsetsRight=new byte[]{0,0,
								0,0,
								-4,6,-4,8,
								-4,4,-3,1,
								-1,6,-4,8,
								-4,3,-4,2,
								1,-2,-3,-2,
								-8,2,-2,5,
								-2,20,-1,21,
								0,19,-2,22,
								-2,14,0,0,
								1,-6,-2,0,
								1,-3,0,15,
								-5,3,-2,1,
								1,4,2,2,
								2,11,3,19,
								4,29,-12,-3,
								-14,3,-8,3,
								-7,2,-6,2,
								-20,1,-5,2,
								-19,2,-1,-4,
								-8,-1,-1,-1,
								-2,3,-6,3,
								-8,-7,-8,-9,
								-7,-12,-13,-9,
								-4,12,3,0,
								3,-15,3,-18,
								-16,-8,-3,-8,
								-7,-3,-6,-2,
								-14,7,-15,7,
								-12,3,-8,-4,
								-8,2,-8,-17,
								-25,-6,-1,-12,
								-1,16,-1,19,
								0,15,0,6,
								-6,1,-2,-9,
								-4,2,0,0};
		// Same layout, used when facing left with the mirrored region.
		offsetsLeft=new byte[]{0,0,
								0,0,
								0,6,2,8,
								2,4,2,1,
								1,6,2,8,
								3,3,1,2,
								6,-2,4,-2,
								4,2,5,5,
								-6,20,1,21,
								7,19,-1,22,
								2,14,0,0,
								1,-6,-2,0,
								1,-3,4,15,
								2,3,4,1,
								1,4,2,2,
								2,11,3,19,
								4,29,5,-3,
								6,3,-21,3,
								3,2,5,2,
								-5,1,-32,2,
								-5,2,0,-4,
								-1,-1,0,-1,
								-12,3,-8,3,
								0,-7,0,-9,
								0,-12,2,-9,
								0,12,-14,0,
								-5,-15,-2,-18,
								-1,-8,6,-8,
								9,-3,6,-2,
								-21,7,-21,7,
								-9,3,-2,-4,
								-2,2,5,-17,
								6,-6,-30,-12,
								-28,16,-22,19,
								-15,15,-16,6,
								-14,1,4,-9,
								5,2,0,0};
		
		// First pose of each animation, indexed by animIndex; the gap to the next entry is the
		// pose count, e.g. animIndex 8 starts at 31 and 9 at 36, giving the five frames 0 to 4 of
		// sword state 11.
		poseStart=new byte[]{ 0, 2,10, 14, 19, 23, 24, 26, 31, 36, 39, 46, 53, 60, 68, 71};	
				
		game=g;
		posX=x;
		posY=y;
		width=w;
		height=h;
		facing=(byte)dir;
	}

    /**
     * Reads GameScreen.level, so the level must be set first. The die sheet always loads, the
     * others only outside level 5, and the gun sheet only above level 2. A failed load is printed
     * and leaves that slot and all later ones null.
     */
    public static void loadImages() 
    {
        try
        {
        	// A new array replaces any sheets from an earlier call.
        	images = new Image[11];
        	images[3]= Image.createImage("/h_die.png");
        	if(GameScreen.level!=5)
            {
                images[0]= Image.createImage("/h_st_run.png");
                images[1]= Image.createImage("/h_jump.png");
                images[2]= Image.createImage("/h_climb.png");
                images[4]= Image.createImage("/h_sword_1_L.png");
                images[5]= Image.createImage("/h_hang.png");
                images[7]= Image.createImage("/h_sword_3_U.png");
                images[6]= Image.createImage("/h_sword_2_F.png");
                images[8]= Image.createImage("/h_sword_4_R.png");
                images[9]= Image.createImage("/h_sword_5_D.png");
                if(GameScreen.level>2)
                images[10]= Image.createImage("/h_gun.png");
            } 
        }catch(Exception e){System.out.println("Error in Hero Image Creation :"+e.toString());}
    }

    /**
     * Replaces handleInput while GameScreen.chaseLock is set. From standing, each key starts one
     * fixed sword state from 11 to 15 instead of a random one, and holding key 4 alone starts a
     * skid. Running and skidding react only to a release, and every other state ignores input.
     */
    private void handleComboInput() {//input while a boss holds the hero
        switch(state) {
            case 0: {


                if(GameScreen.isKeyPressed(4))
                {
                    state=14;
                    // frame -1 so the attack's first update shows frame 0.
                    frame=-1;
                }
                else if(GameScreen.isKeyPressed(64))
                {
                    state=11;
                    frame=-1;
                }
                else if(GameScreen.isKeyPressed(1))
                {
                    state=13;
                    frame=-1;
                }
                else if(GameScreen.isKeyPressed(16))
                {
                    state=15;
                    frame=-1;
                }
                else if(GameScreen.isKeyPressed(256))
                {
                    state=12;
                    frame=-1;
                }
                else if (GameScreen.isKeyHeld(4)) {
                    state = 9;
                    frame = 0;
                    frameTick = 0;
                }

                // Unlike handleInput, every combo attack plays the sound.
                if (state >= 11 && state <=15)
                    game.playSound(7);
                break;
            }
            case 1:
            case 9: {

                // Releasing a move key skids, or stops at once when a wall flag is set.
                if (GameScreen.isKeyReleased(4) || GameScreen.isKeyReleased(64)) {
                	if(GameScreen.wallLeft || GameScreen.wallRight){
                		state = 0;
					} 
                	else 
                		state = 9;

                    frame = 0;
                    frameTick = 0;
                }
                break;
            }

        }
    }

    /**
     * Changes only state, facing, speed and jump fields, plus immediate ladder snaps and bullet
     * spawns; update applies the movement. Any exception is printed, and the rest of that tick's
     * input is dropped.
     */
    private void handleInput()
    {
        try{
        switch(state)
        {
            case 0://Stand
            {
                // A press or a hold of key 4 runs right and of key 64 runs left; the hold checks
                // come after the press checks, so they decide facing when both apply.
                if(GameScreen.isKeyPressed(4) )
		    {
			state=1;
			facing=1;
		    }
                else if(GameScreen.isKeyPressed(64)){
		   
		    state=1;
		    facing=-1;
                }
		if(GameScreen.isKeyHeld(4)){
		   
		    state=1;
		    facing=1;
                }
		else if(GameScreen.isKeyHeld(64))
		{
			state=1;
			facing=-1;
		}

                // Key 1 climbs when on a ladder below its top; otherwise it starts a straight jump
                // of four 14-pixel steps.
                if(GameScreen.isKeyPressed(1) )//climb or jump
		{
                    // Snaps to the ladder column and returns, so no other key is handled this
                    // tick.
                    if (GameScreen.onLadder && !GameScreen.atLadderTop) {
                        posX=game.ladderX;
                        state=7;
                        frame=0;
                        return;
                    }
		    state=2;
                    frame=-1;
                    jumpLimit=4;
                    jumpStep=0;
                    descending=false;
		    
                }
                else if(GameScreen.isKeyPressed(2) ||GameScreen.isKeyPressed(128))
                {
                    // Keys 2 and 128 jump with one extra rise step and speed 6, facing right for
                    // key 2 and left for key 128.
                    state=2;
	   	    jumpLimit=5;
                    jumpStep=0;
                    frame=-1;
                    descending=false;
                    facing=(byte)(GameScreen.isKeyPressed(2)?1:-1);
                    speed=6;
                    
                }
                else if(GameScreen.isKeyPressed(16))//climb down or duck
                {
                    // At a ladder top, key 16 starts climbing down: the hero snaps to the ladder
                    // and game.moveY gains 28.
                    if(GameScreen.atLadderTop) {
                        posX=game.ladderX;
                        game.moveY+=28;

                        state=7;
                        frame=1;
                        return;
                    }
                    // Otherwise duck until key 16 is released.
                    state=4;
                    frame=0;
                    imageIndex = 0;
                    animIndex = 5;
                }
                else if(GameScreen.isKeyPressed(256))//Attack: gun or sword
                {
                   

                    // With the gun, a bullet starts 61 pixels right of posX or 37 left of it, with
                    // 10*facing passed as its horizontal value.
                    if(gunOn)
                    {
                        state=17;
                        // Ammo drops before the check, so the last shot turns the gun off and ammo
                        // never stays negative.
                        ammo--;
                        if(ammo<=0)
                        {
                            gunOn=false;
                            ammo=0;
                        }
                        game.playSound(3);
                        game.elements.addElement(new GameElement(posX+(facing==1?61:-37),posY+7,2,6,10*facing,0,false,16, game));

                    }
                    else
                    {
                        // Without the gun, the sword state is 11 plus randomInt(0,4); the swing
                        // sound plays when randomInt(0,10) is below 5.
                        state= (byte)(11+GameScreen.randomInt(0,4));
                        if(GameScreen.randomInt(0,10)<5)
                        game.playSound(7);
                    }
                    frame=-1;
                }   
                else if(ammo>0 && GameScreen.isKeyPressed(2048))
                {
                    gunOn=!gunOn;
                    state=16;
                    frameTick=0;
                }
              break;
            }
            case 1://Run
                case 9:
            {
                // Releasing a move key ends the run: skid, or stand at once beside a wall.
                if(GameScreen.isKeyReleased(4) || GameScreen.isKeyReleased(64))
                    {
                          if(GameScreen.wallLeft || GameScreen.wallRight){
                              state = 0;
                          }
                          else
                    	  state=9;

                          frame=0;
                          frameTick=0;
                    }
                 // Holding a move key keeps the run going, and because of this else-if chain an
                 // attack is taken only when neither move key is held.
                 if(GameScreen.isKeyHeld(4))
		    {
			state=1;
			facing=1;
		    }
                else if(GameScreen.isKeyHeld(64))
		{
			state=1;
			facing=-1;
		}
                     else if(GameScreen.isKeyPressed(256))//Attack
                {
                   
                    if(gunOn)
                    {
                        state=17;
                        game.playSound(3);
                        ammo--;
                        if(ammo<=0)
                        {
                            gunOn=false;
                            ammo=0;
                        }
                        game.elements.addElement(new GameElement(posX+(facing==1?61:-37),posY+7,2,6,10*facing,0,false,16, game));
                    }
                    else
                    {
                        state=(byte)(11+GameScreen.randomInt(0,4));
                        if(GameScreen.randomInt(0,10)<5)
                        game.playSound(7);
                    }
                    frame=-1;
                }
                
                if(GameScreen.isKeyPressed(1))//climb or jump
		{
                    if(GameScreen.onLadder && !GameScreen.atLadderTop) {
                        posX=game.ladderX;
                        state=7;
                        frame=0;
                        return;
                    }
                    // A jump from a skid gets speed 6; from a run, speed is left as it was.
                    if(state==9)
                    speed=6;
				    state=2;
                    frame=-1;
                    jumpLimit=4;
                    jumpStep=0;
                    descending=false;
                }
                else if(GameScreen.isKeyPressed(16))//climb down or duck
                {
                    if(GameScreen.atLadderTop) {
                        posX=game.ladderX;
                        game.moveY+=28;

                        state=7;
                        frame=1;
                        return;
                    }
                    state=4;
                    frame=0;
                    imageIndex = 0;
                    animIndex = 5;

                }
                else if(ammo>0 && GameScreen.isKeyPressed(2048))
                {
                    gunOn=!gunOn;
                    state=16;
                    frameTick=0;
                }
                break;
            }
            case 2://jump
            {
                // Holding a jump key raises jumpLimit back toward 4, which only matters for the
                // two-step wall jump; tapping one again while still rising turns the jump into a
                // dive.
                if(GameScreen.isKeyHeld(1) || GameScreen.isKeyHeld(2) || GameScreen.isKeyHeld(128))
                {
                    if (jumpLimit < 4)
                    jumpLimit++;
                }
				else if(!descending && (GameScreen.isKeyTapped(1) || GameScreen.isKeyTapped(2) || GameScreen.isKeyTapped(128))) 
                {
                    state = 3;
					frame = -1;
        		}
                // Steering in the air sets speed 6 but never lowers it.
                if(GameScreen.isKeyHeld(4) || GameScreen.isKeyHeld(2))
                {
                    facing=1;
                    speed=6;
                }
                else if(GameScreen.isKeyHeld(64) || GameScreen.isKeyHeld(128))
                {
                    facing=-1;
                    speed=6;
                }

                
                break;
            }
            case 3://dive
            {
                if(GameScreen.isKeyHeld(4))
		{
			facing=1;
			speed=6;
		}
		else if(GameScreen.isKeyHeld(64))
		{
			facing=-1;
			speed=6;
		}
                break;
            }
            case 4://duck
            {
                if(GameScreen.isKeyReleased(16))
                    state=0;
                break;
            }
            case 5://die
            {
                break;
            }
            case 6://fall
            {
                // A held direction adds 4 to game.moveX per tick, on top of the half-speed drift
                // that update applies.
                if(GameScreen.isKeyHeld(4) || GameScreen.isKeyHeld(2) )
                {
                    facing=1;
                    game.moveX+=4*facing;
                }
                else if(GameScreen.isKeyHeld(64)|| GameScreen.isKeyHeld(128))
                {
                    facing=-1;
                    game.moveX+=4*facing;
                }
                    
                break;
            }
            case 7://climb
            {
                // Key 1 climbs 7 pixels per tick while cycling frames 0 to 3; at the top it moves
                // by game.ladderTopStep and stands.
                if(GameScreen.isKeyHeld(1))
                {
                    
                    if(GameScreen.atLadderTop) {
                        game.moveY-=game.ladderTopStep;
                        state=0;
                    }
                    else
                    game.moveY-=7;
                    
                    
                    frame++;
                    if(frame>3)
                        frame=0;
                }
                else if(GameScreen.isKeyHeld(16))
                {
                    // Key 16 climbs down 7 pixels, but stands when the ground is reached at the
                    // foot of a ladder.
                    if(GameScreen.onGround && GameScreen.onLadder && !GameScreen.atLadderTop) {
                        state = 0;
                        return;
                    }
                    game.moveY+=7;
                    frame=1;
                    
                }
                break;
            }
		case 8://wall Jump
		{
			// A jump key leaves the wall: facing is kept when frame is 1 and reversed otherwise,
			// posX moves half the width that way, and a short jump with jumpLimit 2 follows.
			if(GameScreen.isKeyPressed(1) || GameScreen.isKeyPressed(2) || GameScreen.isKeyPressed(128 ))
			{

				facing*=frame==1?1:-1;
				speed=6;
				if(facing==1)
					posX+=width/2;
				else posX-=width/2;
				state=2;
				frame=0;
				jumpLimit=2;
				jumpStep=0;
				descending=false;
			}
			else if ( GameScreen.isKeyPressed(16) )
			{
				// Key 16 drops into a fall and clears hit on the first type-0 element that has it
				// set.
				state = 6;
				frame = 0;
				speed = 0;
			       	for (int i=0; i<game.elements.size(); i++)
					{

			    		game.currentElement = (GameElement )game.elements.elementAt(i);
					if(game.currentElement.type==0)
						if(game.currentElement.hit){
			    				game.currentElement.hit = false;
							break;
						}
					}
	
			}
			break;
		}


    }
        }catch(Exception e){System.out.println("err in updateHero>>"+e);}
    }
   
    /**
     * Per tick it handles input first, unless game.gameState is 18, then sets flip and screen
     * position, then the state's animation and movement, then poseIndex and the hurt countdown.
     * Exceptions are printed and end the tick.
     */
    public final void update()
    {
        try{
        if(game.gameState!=18)
        if(GameScreen.chaseLock)
            handleComboInput();
        else
            handleInput();
        // In level 5 neither flip nor heroScreenX is updated; the else belongs to the facing test.
        if(GameScreen.level!=5)
        if(facing==1)
        {
            flip=0;
            // With a 240-pixel screen and a width of 30, heroScreenX is 90 facing right and 120
            // facing left.
            game.heroScreenX=( GameScreen.screenWidth>>1)-width;
        }
        else
        {
            flip=Sprite.TRANS_MIRROR;
            game.heroScreenX=(GameScreen.screenWidth>>1);
        }
        
        
        switch(state)
        {
            // Standing alternates frames 0 and 1 every four ticks and turns into a fall when
            // ground is lost.
            case 0:
                speed=0;
                animIndex=state;
                frameTick++;
                if(frameTick>3)
                {
                    frame++;
                    frameTick=0;

                }

                imageIndex=0;
                if(frame>1)
                    frame=0;
                
                
                
                 if(!GameScreen.onGround)
                {
                    imageIndex=1;
                    frame=2;
                    animIndex=2;
                    state=6;
                }
               
                break;
            // Running cycles frames 0 to 7 and adds 6 per tick to game.moveX in the facing
            // direction.
            case 1:
                animIndex=state;
		
                frame++;
                
                imageIndex=0;
                if(frame>7)
                    frame=0;
                game.moveX+=6*facing;

                
                if(!GameScreen.onGround)
                {
                    imageIndex=1;
                    frame=2;
                    state=6;
                    animIndex=2;
                }
                break;

                
            // The hero rises 14 pixels per tick until jumpStep reaches jumpLimit. frame goes 0 to
            // 1 while rising, is 2 at the peak, and counts up on landing until it passes 3 and the
            // hero stands.
            case 2:
            {
                animIndex=state;
                imageIndex=1;
                game.moveX+=speed*facing;
                // A descent with no ground under it becomes a fall and clears hit on every type-0
                // element.
                if(descending && !GameScreen.onGround)
                {
                    state=6;
                    game.moveY+=14;
                    
                    for (int i=0; i<game.elements.size(); i++)
                    {

			    		game.currentElement = (GameElement )game.elements.elementAt(i);
			    		if(game.currentElement.type==0)
			    			if(game.currentElement.hit) 
			    				game.currentElement.hit = false;
                    }
                }
                else if(jumpStep<jumpLimit) {

                    if(frame<1)frame++;
                    game.moveY-=14;

                    jumpStep++;
                }
                
                // game.moveY being zero at this point is taken as the end of the rise.
                if(game.moveY==0 && !descending)
                {
                    frame=2;
                    descending = true;
                }
                if(GameScreen.onGround && descending)
                    frame++;
                if(frame>3)
                {
                    frame=0;
                    imageIndex=0;
                    animIndex=state=0;
                }
                break;
            }
            // frame starts at -1, so the dive rises 7 pixels on frames 0 to 4, 35 in all; on frame
            // 5 it becomes a fall and clears hit on the first type-0 element that has it.
            case 3://dive
            {
                animIndex=state;
                imageIndex = 1;
                frame++;
                game.moveX+=speed*facing;
                if(frame < 5)
	                game.moveY-=7;
    
                else {
	                descending = true;
                    for (int i=0; i<game.elements.size(); i++)
                    {

		    	    game.currentElement = (GameElement )game.elements.elementAt(i);
		    	    if(game.currentElement.type==0)
		    		    if(game.currentElement.hit) {

		    			    game.currentElement.hit = false;
		    			    break;
		    		    }
                    }
                    animIndex=2;
                    frame=2;
                    state=6;

                }
                break;
            }
            case 4://duck
            {
               
                imageIndex=0;
                animIndex=5;
                break;
            }
            // Dying advances a frame every five ticks; once frame passes 4 it is held at 4 and
            // game.gameState becomes 9 with stateDelay 56.
            case 5://die
            {
                animIndex=7;
                imageIndex=3;
                 frameTick++;
                    if(frameTick>4){
                    frame++;
                    frameTick=0;
                    }
                    if(frame>4) {
                        frame=4;
                        game.gameState=9;
                        game.stateTimer=0;
                        game.stateDelay=56;
                    }
                
                break;
            }
            // Falling drifts at half speed and sinks 14 pixels per tick. On ground it zeroes speed
            // and game.moveX, and frame steps from 2 to 3 to 4, so landing shows for two ticks
            // before standing.
            case 6://fall
            {
                game.moveX+=(speed>>1)*facing;
                animIndex=2;
                imageIndex=1;
                if(!GameScreen.onGround)
                {
                    frame=2;
                    game.moveY+=14;
                }
                else
                {
                    descending=false;
                    speed=0;
                    game.moveX=0;
                    frame++;
                }
                	if(frame>3)
			{
				frame=0;
				imageIndex=0;
				animIndex=state=0;
			}
                break;
            }
            case 7://climb
            {
                imageIndex=2;
		
		animIndex=4;
                    // Climbing always faces right; leaving both ladder and ground starts a fall.
                    facing=1;
                if(!GameScreen.onLadder && !GameScreen.onGround)
                {
                    imageIndex=1;
                    frame=2;
                    animIndex=2;
                    state=6;
                    
                }
                
                break;

            }
            case 8://wall jump
            {
                imageIndex=5;
                animIndex=9;
                break;
            }
		// frameTick is not reset until the skid ends, so from frame 0 the hero slides 3 pixels on
		// each of four ticks, 12 in all, and stands on the fifth.
		case 9://skid
		{
			frameTick++;
			if(frameTick>3)
			frame++;
			imageIndex=0;
			animIndex=6;
			if(frame>1)
			{
				frame=0;
				frameTick=0;
				animIndex=0;
				state=0;
			}
			else
				game.moveX+=3*facing;
			break;
		}
            // Each sword state starts at frame -1 and runs from frame 0 to its last pose, 4 here
            // and 6 in the others, then stands.
            case 11://Slide Sword Attack
            {
                imageIndex=4;
		animIndex=8;
                frame++;

                if(frame>4)
                {
                    animIndex=0;
                    frame=0;
                    imageIndex=0;
                    state=0;
                }
                break;
            }
            case 12://Rolling Sword Attack
            {
                imageIndex=6;
		animIndex=10;
                frame++;

                if(frame>6)
                {
                    animIndex=0;
                    frame=0;
                    imageIndex=0;
                    state=0;
                }
                break;
            }
            case 13://Repetetive Sword Attack
            {
                imageIndex=7;
		animIndex=11;
                frame++;

                if(frame>6)
                {
                    animIndex=0;
                    frame=0;
                    imageIndex=0;
                    state=0;
                }
                break;
            }
            case 14://Follow Up Sword Attack
            {
                imageIndex=8;
		animIndex=12;
                frame++;

                if(frame>6)
                {
                    animIndex=0;
                    frame=0;
                    imageIndex=0;
                    state=0;
                }
                break;
            }
            case 15://Power Up Attack
            {
                imageIndex=9;
		animIndex=13;
                frame++;

                if(frame>6)
                {
                    animIndex=0;
                    frame=0;
                    imageIndex=0;
                    state=0;
                }
                    break;
            }
            // The gun switch holds frame 2 for five ticks, then stands.
            case 16://Gun
            {
                imageIndex = 10;
                	animIndex=14;
                frame =2;
                frameTick++;
                if(frameTick>4){
                	animIndex=0;
                    state=0;
                    imageIndex=0;
                    frameTick=0;

                    frame=0;
                }
                break;
            }
            // Firing shows frames 0 and 1, then stands.
            case 17://Gun Fire
            {
                imageIndex = 10;
                	animIndex=14;
                frame++;
                if(frame>1)
                {
                	animIndex=0;
                    state=0;
                    imageIndex=0;
                    frame=0;
                }
                break;
            }
            // State 18 holds the single pose of animIndex 15.
            case 18://Die
            {
                imageIndex = 3;
                animIndex=15;
                frame=0;
                break;
            }
        }
        // A jump at its peak has animIndex 2 and frame 2, so poseIndex is 10 + 2 = 12, reading
        // frameRects from element 48 and offsets from element 24.
        poseIndex =(byte) (poseStart[animIndex]+frame);

        // A knock-back of one pixel against facing applies only when standing, running or skidding
        // outside chaseLock.
        if(hurt)
        {
            if(!GameScreen.chaseLock)
            if(state==0 || state==9 || state==1)
                game.moveX+=-facing;

            if(hurtTimer==0)
             game.health-=10;
            hurtTimer++;
            if(hurtTimer>15)
            {
                hurt=false;
                hurtTimer=0;
            }
        }
        }catch(Exception e){System.out.println("err in hero update>>"+e);}
    }

    /**
     * Anchor 0 is treated by MIDP as top left. While hurt, odd hurtTimer ticks draw nothing, which
     * makes the hero blink.
     */
    public final void paint(Graphics g)
    {
        try{
        if(!hurt)
        {
        	g.drawRegion(images[imageIndex],frameRects[poseIndex*4],
        			frameRects[poseIndex*4+1],frameRects[poseIndex*4+2],frameRects[poseIndex*4+3],flip,
        			posX+(facing==1?offsetsRight[poseIndex*2]:offsetsLeft[poseIndex*2]),
        			posY+(facing==1?offsetsRight[poseIndex*2+1]:offsetsLeft[poseIndex*2+1]),0);
            // The gun overlay from GameScreen.itemImage moves down one pixel when frame is not 0,
            // following the standing frames.
            if(gunOn && state==0)
                g.drawRegion(GameScreen.itemImage,146,51,14,10,flip,posX+(facing==1? 24:-8), posY+(frame==0?10:11),0);
        }
        else
        {
            if(hurtTimer%2!=0)
                return;
            // On the drawn ticks 0, 2, 4 and 6 of a hit while standing, running or skidding, the
            // die sheet's pose poseStart[7] is shown; poseIndex is overwritten here and rebuilt by
            // the next update.
            if(hurtTimer<7 && (state==0 || state==9 || state==1))
            {
                poseIndex = poseStart[7];
                g.drawRegion(images[3],frameRects[poseIndex*4],
            			frameRects[poseIndex*4+1],frameRects[poseIndex*4+2],frameRects[poseIndex*4+3],flip,
            			posX+(facing==1?offsetsRight[poseIndex*2]:offsetsLeft[poseIndex*2]),
            			posY+(facing==1?offsetsRight[poseIndex*2+1]:offsetsLeft[poseIndex*2+1]),0);
            return;
            }
           
    	        g.drawRegion(images[imageIndex],frameRects[poseIndex*4],
            			frameRects[poseIndex*4+1],frameRects[poseIndex*4+2],frameRects[poseIndex*4+3],flip,
            			posX+(facing==1?offsetsRight[poseIndex*2]:offsetsLeft[poseIndex*2]),
            			posY+(facing==1?offsetsRight[poseIndex*2+1]:offsetsLeft[poseIndex*2+1]),0);
    	        
        }
        }catch(Exception e){System.out.println("err in hero draw>>"+animIndex +" "+frame+" "+poseIndex+" "+e);}
    }


}
