/*
 * Each instance is one short-lived or moving object on the game screen, and the byte type chooses
 * what it does every frame. Type 0 sways a line and can carry the hero; other types fly, fall,
 * explode, blink, award score, ammo or health, or fire further elements. draw is the public entry
 * point, called once per frame: it updates the type's state, renders a frame from one of two
 * sprite sheets, flags the element dead when it leaves the screen (type 2 excepted) and then runs
 * checkCollision. Frame tables hold six ints per frame, used as source x, y, width, height and a
 * drawing offset x, y, so in draw frameOffset is a frame number times six. Collisions only set
 * flags, score and health on the shared GameScreen and append new elements to its elements or
 * effects vectors; no element removes itself from a vector.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * The fields are shared by all types, and several of them mean different things per type; the
 * notes below give the uses found in draw, checkCollision and aimAt.
 */
public final class GameElement {
    /**
     * Collision and on-screen extent; type 10 also uses width and height as the box its particles
     * scatter in, and type 4 strikes enemies across four widths.
     */
    public int width;
    public int posY;
    /**
     * Marks the element for removal; several types still render their current frame on the draw
     * that sets it, and every collision case skips a dead element.
     */
    public boolean dead;
    public int height;
    /**
     * Index into spriteFrames or enemyFrames, a frame number times six; checkCollision reuses it
     * for the randomInt(0,40) drop roll, and each draw branch sets it again before reading it.
     */
    private int frameOffset;
    /**
     * Type 3 stores the hero-side aim point here, then aimAt overwrites targetX and targetY with
     * absolute x and y distances.
     */
    public int targetX;
    public int endY;
    public int targetY;
    /**
     * Type 0: free end of the swinging line. Type 3: first the arc's landing point, later the
     * position at the end of the previous draw, where the trail frame is placed.
     */
    public int endX;
    public int posX;
    /**
     * Per-frame velocity, truncated to a byte by the constructor; type 0 uses dx as swing speed in
     * degrees, type 9 as a frame selector and type 13 as the side to draw.
     */
    public byte dy;
    public byte dx;
    /**
     * Type 2: latched once the outward leg ends, after which the element only moves back. Type 3:
     * set after the one-time arc setup.
     */
    private boolean started;
    /**
     * Per-type counter: line length for type 0, travelled distance for types 2 and 6, arc
     * half-width for type 3, and a frame count for most others.
     */
    private int timer;
    private GameScreen game;
    /**
     * Step within a type's animation, added to that type's base frame number.
     */
    private byte animStep;
    /**
     * Read by draw for types 0, 3, 6, 9 and 17; checkCollision sets it for types 3, 6 and 9, so
     * its effect shows on the next draw.
     */
    public boolean hit;
    public byte type;
    /**
     * Holds the element being tested in the loops of types 22, 23 and 25, and keeps the last one
     * examined after the call.
     */
    public GameElement other;
    public int startY;
    public int startX;
    /**
     * Type 0: swing angle in degrees, with 0 meaning not yet set. Type 3: horizontal offset from
     * the arc centre, moved 5 pixels per frame.
     */
    public int angle;
    /**
     * Set only by type 3, to -1 or 1 from the sign of dx.
     */
    public byte facing;
    /**
     * Type 3: 0 while on the arc, 1 in straight flight. Types 19 and 20: hits taken so far.
     */
    public byte phase;

    /**
     * Stores position, size, speed, dead flag and type. dxVal and dyVal wrap if they fall outside
     * -128..127 because of the byte casts, and timer, phase, angle and started begin at zero.
     */
    public GameElement(int x, int y, int w, int h, int dxVal, int dyVal, boolean deadFlag, int t, GameScreen gs) {
        animStep=0;
        this.game=gs;
        this.posX=x;
        this.posY=y;
        this.width=w;
        this.height=h;
        this.dx=(byte)dxVal;
        this.dy=(byte)dyVal;
        this.dead=deadFlag;
        this.type=(byte)t;
    }

    /**
     * Advances and renders one frame. The order is update, draw, off-screen check, then collision,
     * so a flag set by checkCollision is first acted on during the next call.
     */
    public final void draw(Graphics graphics){
        // An exception in any branch is printed and swallowed, so the off-screen test and the
        // collision check still run for this frame.
        try {
            switch(this.type) {
                case 0: {
                    // The line is 75 pixels long and hangs from a point 75 pixels above posY, so
                    // when it points straight down its free end lands back on posY.
                    this.timer=75;
                    this.startX=this.posX;
                    this.startY=this.posY-this.timer;
                    // Zero marks an unset angle; a running swing never returns to it because it is
                    // clamped to 45..135.
                    if(this.angle==0) {
                        this.angle=85;
                    }
                    // Dividing by 255 treats the cos and sin helpers as fixed-point values scaled
                    // by 255; for example, cos 0 and sin 255 put the end at (startX, startY+75).
                    this.endX=this.startX+this.timer*GameScreen.cos(this.angle)/255;
                    this.endY=this.startY+this.timer*GameScreen.sin(this.angle)/255;
                    // Without a carried hero the line sways between 85 and 95 degrees, and dx
                    // flips sign at each bound; for example, angle 94 with dx -2 becomes 96, is
                    // clamped to 95, and dx turns to 2.
                    if(!this.hit || this.game.hero.state!=8) {
                        this.angle-=this.dx;
                        if(this.angle>95) {
                            this.angle=95;
                            this.dx*=-1;
                        } else if(this.angle<85) {
                            this.angle=85;
                            this.dx*=-1;
                        }
                    } else {
                        // While hit is set and hero state is 8, the hero is pinned to the free
                        // end, and the swing runs eight times faster over the wider 45..135 range.
                        this.game.hero.posX=this.endX;
                        this.game.hero.posY=this.endY;
                        this.angle-=8*this.dx;
                        if(this.angle>135) {
                            this.angle=135;
                            this.dx*=-1;
                        } else if(this.angle<45) {
                            this.angle=45;
                            this.dx*=-1;
                        }
                        // The hero frame follows the swing side: below 90 it is frame 1 when
                        // facing 1, otherwise frame 2; above 100 the choice is mirrored; from 90
                        // to 100 it is frame 0.
                        if(this.angle<90) {
                            this.game.hero.frame=(byte)(this.game.hero.facing==1?1:2);
                        } else if(this.angle>100) {
                            this.game.hero.frame=(byte)(this.game.hero.facing==1?2:1);
                        } else {
                            this.game.hero.frame=0;
                        }
                    }
                    // Three solid one-pixel lines side by side, plus a dotted line over the middle
                    // one, give a three-pixel textured line; the dotted stroke style stays set on
                    // the Graphics afterwards.
                    graphics.setStrokeStyle(Graphics.SOLID);
                    graphics.setColor(0x000000);
                    graphics.drawLine(this.startX-1, this.startY, this.endX-1, this.endY);
                    graphics.setColor(0x8C6529);
                    graphics.drawLine(this.startX, this.startY, this.endX, this.endY);
                    graphics.setColor(0x3A2819);
                    graphics.drawLine(this.startX+1, this.startY, this.endX+1, this.endY);
                    graphics.setStrokeStyle(Graphics.DOTTED);
                    graphics.setColor(0x4A2810);
                    graphics.drawLine(this.startX, this.startY, this.endX, this.endY);
                    // Level 3 uses frame 25 for the end sprite; other levels use frame 24.
                    if(GameScreen.level==3) {
                        this.frameOffset=(25+this.animStep)*6;
                    } else {
                        this.frameOffset=(24+this.animStep)*6;
                    }
                    // The end sprite is drawn at the free end, shifted by the frame's own offsets.
                    graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], 0, this.endX+GameScreen.spriteFrames[this.frameOffset+4], this.endY+GameScreen.spriteFrames[this.frameOffset+5], 0);
                    break;
                }
                case 1:
                case 16: {
                    // Moves by dx only, draws frame 0 at the position, then draws three random
                    // frames from randomInt(1,3) behind it.
                    this.posX+=this.dx;
                    graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[0], GameScreen.spriteFrames[1], GameScreen.spriteFrames[2], GameScreen.spriteFrames[3], 0, this.posX, this.posY, 0);
                    for(int p=1;p<4;p++) {
                        int frame=GameScreen.randomInt(1,3)*6;
                        // Trail pieces sit 6, 12 and 18 pixels behind the direction of travel and
                        // one pixel higher.
                        graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[frame+0], GameScreen.spriteFrames[frame+1], GameScreen.spriteFrames[frame+2], GameScreen.spriteFrames[frame+3], 0, this.posX+(this.dx<0?6*p:-(6*p)), this.posY-1, 0);
                    }
                    break;
                }
                case 2: {
                    // Outward leg: dx is added to posX and timer until the travelled distance
                    // reaches half the screen width. After that, started latches and every later
                    // frame subtracts dx instead.
                    if(this.started || Math.abs(this.timer)>=GameScreen.screenWidth>>1) {
                        this.started=true;
                        this.posX-=this.dx;
                        this.timer-=this.dx;
                        // Dies once it has come back past its start by more than 28 pixels. For
                        // example, dx 4 on a 240-wide screen goes out until timer is 120, then
                        // returns and dies when timer reaches -32.
                        if((this.dx<0&&(this.timer>28))||(this.dx>0&&(this.timer<-28))) {
                            this.dead=true;
                        }
                    } else {
                        this.posX+=this.dx;
                        this.timer+=this.dx;
                    }
                    this.frameOffset=(5+this.animStep)*6;
                    graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], 0, this.posX+GameScreen.spriteFrames[this.frameOffset+4], this.posY+GameScreen.spriteFrames[this.frameOffset+5], 0);
                    // Cycles animStep 0, 1, 2 over frames 5 to 7.
                    this.animStep = (byte)(this.animStep<2?this.animStep+1:0);
                    break;
                }
                case 3: {
                    int arcHeight=50;
                    // One-time setup on the first draw: it lays out an arc from the current
                    // position to a point beside the hero, and aims the straight flight that
                    // follows it.
                    if(!this.started) {
                        this.facing=(byte)(this.dx<0?-1:1);
                        // Landing point beside the hero: two widths right of hero.posX when
                        // heading left, one width left of it when heading right.
                        this.endX=this.game.hero.posX+(this.facing<0?this.width*2:-this.width);
                        this.endY=this.posY;
                        // The arc half-width is half the horizontal distance, at least 28. For
                        // example, posX 100, hero.posX 20, width 10 and a negative dx give endX
                        // 40, timer 30, startX 70 and angle 30, so the first position is 70 + 30 =
                        // 100, unchanged.
                        this.timer=Math.abs(this.posX-this.endX);
                        this.timer>>=1;
                        if(this.timer<28) {
                            this.timer=28;
                        }
                        arcHeight=this.timer>>1;
                        this.startX=this.posX+(this.facing<0?-this.timer:this.timer);
                        this.startY=this.posY;
                        this.angle=(this.facing<0?this.timer:-this.timer);
                        this.started=true;
                        // Aims from the landing point at the hero's x (plus one width when heading
                        // left), one hero height below posY; aimAt then sets dx and dy for phase 1
                        // at speed 3.
                        this.targetX=this.game.hero.posX+(this.facing<0?this.width:0);
                        this.targetY=this.posY+this.game.hero.height;
                        this.aimAt(this.endX, this.endY, this.targetX, this.targetY, 3);
                        // endX and endY now hold the current position, so the first shift applied
                        // below is zero.
                        this.endX=this.posX;
                    }
                    switch(this.phase) {
                        case 0:
                            // parabolic arc, then straight flight toward the aimed target
                            this.startX+=this.posX-this.endX;
                            this.startY+=this.posY-this.endY;
                            this.posX=this.startX+this.angle;
                            // With arc height h and half-width t, y equals startY at offset ±t and
                            // startY - h at offset 0, so the element rises and comes back to its
                            // starting height.
                            this.posY=this.startY+arcHeight*this.angle*this.angle/(this.timer*this.timer)-arcHeight;
                            // The offset runs from one end of the arc to the other in steps of 5.
                            // Once it passes the far end, phase 1 begins and the element flies
                            // straight on the dx and dy set by aimAt.
                            if(this.facing==-1) {
                                this.angle-=5;
                                if(this.angle<-this.timer) {
                                    this.phase=1;
                                    break;
                                }
                            } else {
                                this.angle+=5;
                                if(this.angle>this.timer) {
                                    this.phase=1;
                                    break;
                                }
                            }
                            break;
                        case 1:
                            // In phase 1 the element moves by the aimed velocity each frame, and
                            // stops moving once hit is set.
                            if(!this.hit) {
                                this.posX+=this.dx;
                                this.posY+=this.dy;
                                break;
                            }
                            break;
                    }
                    // The trail frame, randomly chosen from frames 1 to 3, is drawn at the
                    // previous position before endX and endY are updated.
                    this.frameOffset=GameScreen.randomInt(1,3)*6;
                    graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], 0, this.endX, this.endY, 0);
                    this.endX=this.posX;
                    this.endY=this.posY;
                    // On a hit it plays sound 10, spawns a type 4 burst 12 pixels up and left of
                    // its position, and dies without drawing its own frame.
                    if(this.hit) {
                        this.game.playSound(10);
                        this.game.elements.addElement(new GameElement(this.posX-12, this.posY-12, 18, 56, 0, 0, false, 4, this.game));
                        this.dead=true;
                        break;
                    }
                    // The element's own frame is always frame 8, because animStep is reset to 0
                    // each time.
                    this.frameOffset=(8+this.animStep)*6;
                    graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], 0, this.posX, this.posY, 0);
                    this.animStep = 0;
                    break;
                }
                case 4: {
                    // Four-frame burst over frames 9 to 12; dead is set on the step that draws the
                    // last frame, so all four frames are shown.
                    if(this.animStep==3) {
                        this.dead=true;
                    }
                    this.frameOffset=(9+this.animStep)*6;
                    // Draws the same frame three times: shifted left by half its width, up by half
                    // its height, and right by half its width.
                    graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], 0, this.posX-(GameScreen.spriteFrames[this.frameOffset+2]>>1), this.posY, 0);
                    graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], 0, this.posX, this.posY-(GameScreen.spriteFrames[this.frameOffset+3]>>1), 0);
                    graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], 0, this.posX+(GameScreen.spriteFrames[this.frameOffset+2]>>1), this.posY, 0);
                    this.animStep++;
                    break;
                }
                case 5: {
                    // Same four-step life as type 4, using enemy frames 5 to 8 with their offsets.
                    if(this.animStep==3) {
                        this.dead=true;
                    }
                    this.frameOffset=(5+this.animStep)*6;
                    graphics.drawRegion(GameScreen.enemySheet, GameScreen.enemyFrames[this.frameOffset+0], GameScreen.enemyFrames[this.frameOffset+1], GameScreen.enemyFrames[this.frameOffset+2], GameScreen.enemyFrames[this.frameOffset+3], 0, this.posX+GameScreen.enemyFrames[this.frameOffset+4], this.posY+GameScreen.enemyFrames[this.frameOffset+5], 0);
                    this.animStep++;
                    break;
                }
                case 6: {
                    // Moves horizontally and counts the distance; it becomes a type 4 burst after
                    // more than 112 pixels, or once checkCollision sets hit.
                    this.posX+=this.dx;
                    this.timer+=this.dx;
                    this.frameOffset=(9+this.animStep)*6;
                    graphics.drawRegion(GameScreen.enemySheet, GameScreen.enemyFrames[this.frameOffset+0], GameScreen.enemyFrames[this.frameOffset+1], GameScreen.enemyFrames[this.frameOffset+2], GameScreen.enemyFrames[this.frameOffset+3], 0, this.posX, this.posY, 0);
                    this.animStep = (byte)(this.animStep<2?this.animStep+1:0);
                    if(Math.abs(this.timer)>112||this.hit) {
                        this.game.elements.addElement(new GameElement(this.posX-12, this.posY-12, 18, 56, 0, 0, false, 4, this.game));
                        this.dead=true;
                    }
                    break;
                }
                case 7: {
                    // Frame 0 is always drawn as the base; frames 1 to 4 are drawn over it when
                    // animStep is non-zero.
                    this.frameOffset=0;
                    graphics.drawRegion(GameScreen.enemySheet, GameScreen.enemyFrames[this.frameOffset+0], GameScreen.enemyFrames[this.frameOffset+1], GameScreen.enemyFrames[this.frameOffset+2], GameScreen.enemyFrames[this.frameOffset+3], 0, this.posX, this.posY, 0);
                    this.frameOffset=this.animStep*6;
                    if(this.animStep!=0) {
                        graphics.drawRegion(GameScreen.enemySheet, GameScreen.enemyFrames[this.frameOffset+0], GameScreen.enemyFrames[this.frameOffset+1], GameScreen.enemyFrames[this.frameOffset+2], GameScreen.enemyFrames[this.frameOffset+3], 0, this.posX+GameScreen.enemyFrames[this.frameOffset+4], this.posY+GameScreen.enemyFrames[this.frameOffset+5], 0);
                    }
                    // Idles until timer passes 25, then advances one step per frame through 1..4
                    // and back to 0, which restarts the count. Starting from timer 0, that is 26
                    // idle frames, then steps at timers 26 to 29 and the wrap at 30.
                    if(this.timer>25) {
                        this.animStep = (byte)(this.animStep<4?this.animStep+1:0);
                        if(this.animStep==0) {
                            this.timer=0;
                        }
                    }
                    this.timer++;
                    break;
                }
                case 9: {
                    // Uses frame 16 + dx while falling, so dx picks the frame, and frame 18 once
                    // hit. The transform is random each frame from randomInt(0,7); MIDP numbers
                    // its transforms 0 to 7.
                    if(this.hit) {
                        this.frameOffset=18*6;
                    } else {
                        this.frameOffset=(16+this.dx)*6;
                    }
                    graphics.drawRegion(GameScreen.enemySheet, GameScreen.enemyFrames[this.frameOffset+0], GameScreen.enemyFrames[this.frameOffset+1], GameScreen.enemyFrames[this.frameOffset+2], GameScreen.enemyFrames[this.frameOffset+3], GameScreen.randomInt(0,7), this.posX+GameScreen.enemyFrames[this.frameOffset+4], this.posY+GameScreen.enemyFrames[this.frameOffset+5], 0);
                    this.posY+=this.dy;
                    // Dies on the frame after checkCollision sets hit, so the hit frame is shown
                    // once.
                    if(this.hit) {
                        this.dead=true;
                    }
                    break;
                }
                case 10: {
                    // Each draw scatters width/2 random frames (13 to 15) across a width-by-height
                    // box; the element dies when timer passes 16, that is, after 17 draws.
                    for(int p=0;p<this.width/2;p++) {
                        this.frameOffset=(13+GameScreen.randomInt(0,2))*6;
                        graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], 0, this.posX+GameScreen.spriteFrames[this.frameOffset+4]+GameScreen.randomInt(0,this.width), this.posY+GameScreen.spriteFrames[this.frameOffset+5]+GameScreen.randomInt(0,this.height), 0);
                    }
                    this.timer++;
                    if(this.timer>16) {
                        this.dead=true;
                    }
                    break;
                }
                case 11: {
                    // Cycles frames 16 to 18 by timer.
                    this.frameOffset=(16+this.timer%3)*6;
                    graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], 0, this.posX+GameScreen.spriteFrames[this.frameOffset+4], this.posY+GameScreen.spriteFrames[this.frameOffset+5], 0);
                    this.timer++;
                    // Lives 11 draws; the 50 score points are added once, on the first draw, and
                    // not at all if the element starts dead.
                    if(this.timer>10) {
                        this.dead=true;
                    } else if(this.timer==1&&!this.dead) {
                        this.game.score+=50;
                    }
                    break;
                }
                case 12: {
                    // Shows the single frame 20 for 21 draws.
                    this.frameOffset=20*6;
                    graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], 0, this.posX+GameScreen.spriteFrames[this.frameOffset+4], this.posY+GameScreen.spriteFrames[this.frameOffset+5], 0);
                    this.timer++;
                    if(this.timer>20) {
                        this.dead=true;
                    }
                    break;
                }
                case 13: {
                    this.frameOffset=(21+this.animStep)*6;
                    // dx chooses the sides: 0 draws both, 1 only the right-anchored copy, -1 only
                    // the mirrored left-anchored copy. Both copies are vertically centred on posY
                    // plus the frame offset.
                    if(this.dx==0||this.dx==1) {
                        graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], 0, this.posX+GameScreen.spriteFrames[this.frameOffset+4], this.posY+GameScreen.spriteFrames[this.frameOffset+5], Graphics.VCENTER|Graphics.RIGHT);
                    }
                    if(this.dx==0||this.dx==-1) {
                        graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], Sprite.TRANS_MIRROR, this.posX+GameScreen.spriteFrames[this.frameOffset+4], this.posY+GameScreen.spriteFrames[this.frameOffset+5], Graphics.VCENTER|Graphics.LEFT);
                    }
                    // Shows frames 21, 22 and 23, and dies after the third.
                    this.animStep++;
                    if(this.animStep>2) {
                        this.dead=true;
                    }
                    break;
                }
                case 14: {
                    // Falls with gravity: dy grows by 1 per frame up to 10, and the element dies
                    // once it is below screenHeight. Level 4 uses enemy frame 25; other levels use
                    // 19.
                    this.frameOffset=((GameScreen.level==4?25:19)*6);
                    graphics.drawRegion(GameScreen.enemySheet, GameScreen.enemyFrames[this.frameOffset+0], GameScreen.enemyFrames[this.frameOffset+1], GameScreen.enemyFrames[this.frameOffset+2], GameScreen.enemyFrames[this.frameOffset+3], 0, this.posX+GameScreen.enemyFrames[this.frameOffset+4], this.posY+GameScreen.enemyFrames[this.frameOffset+5], 0);
                    this.dy=(byte)(this.dy<10?this.dy+1:this.dy);
                    this.posY+=this.dy;
                    this.dead=this.posY>GameScreen.screenHeight;
                    break;
                }
                case 15: {
                    // Moves horizontally, cycling frames 5 to 7; its collision falls through to
                    // the hero test at the end of checkCollision.
                    this.posX+=this.dx;
                    this.frameOffset=(5+this.animStep)*6;
                    graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], 0, this.posX+GameScreen.spriteFrames[this.frameOffset+4], this.posY+GameScreen.spriteFrames[this.frameOffset+5], 0);
                    this.animStep = (byte)(this.animStep<2?this.animStep+1:0);
                    break;
                }
                case 17: {
                    // After a hit, each draw picks a random frame, increments timer and spawns a
                    // type 18 piece 14 × timer pixels ahead along dx. Timer values 1 to 5 give
                    // five pieces before the element dies.
                    if(this.hit) {
                        this.animStep=(byte)GameScreen.randomInt(1,3);
                        this.timer++;
                        this.game.elements.addElement(new GameElement(this.posX+(this.dx<0?-this.timer*14:this.timer*14), this.posY, 14, 14, 0, 0, false, 18, this.game));
                        if(this.timer>4) {
                            this.dead=true;
                        }
                    } else {
                        // Until hit, it moves by dx and dy and shows frame 26.
                        this.posX+=this.dx;
                        this.posY+=this.dy;
                        this.animStep=0;
                    }
                    this.frameOffset=(26+this.animStep)*6;
                    // Drawn mirrored when dx is zero or positive.
                    graphics.drawRegion(GameScreen.enemySheet, GameScreen.enemyFrames[this.frameOffset+0], GameScreen.enemyFrames[this.frameOffset+1], GameScreen.enemyFrames[this.frameOffset+2], GameScreen.enemyFrames[this.frameOffset+3], (this.dx<0?0:Sprite.TRANS_MIRROR), this.posX+GameScreen.enemyFrames[this.frameOffset+4], this.posY+GameScreen.enemyFrames[this.frameOffset+5], 0);
                    break;
                }
                case 18: {
                    // animStep runs 0, 1, 2, 3, 1, 2, 3 and so on, cycling frames 27 to 29; the
                    // piece lives 5 draws.
                    this.animStep = (byte)(this.animStep>2?1:this.animStep+1);
                    this.timer++;
                    if(this.timer>4) {
                        this.dead=true;
                    }
                    this.frameOffset=(26+this.animStep)*6;
                    graphics.drawRegion(GameScreen.enemySheet, GameScreen.enemyFrames[this.frameOffset+0], GameScreen.enemyFrames[this.frameOffset+1], GameScreen.enemyFrames[this.frameOffset+2], GameScreen.enemyFrames[this.frameOffset+3], (this.dx<0?0:Sprite.TRANS_MIRROR), this.posX+GameScreen.enemyFrames[this.frameOffset+4], this.posY+GameScreen.enemyFrames[this.frameOffset+5], 0);
                    break;
                }
                case 19: {
                    // Repeats a 100-frame cycle: before timer 25 it opens one step every third
                    // frame up to step 3, fires at timer 35, closes between 51 and 74, and
                    // restarts at 100.
                    this.frameOffset=30*6;
                    this.timer++;
                    if(this.timer<25) {
                        this.animStep = (byte)((this.animStep<3&&this.timer%3==0)?this.animStep+1:this.animStep);
                    } else if(this.timer==35) {
                        // Fires one type 24 element and one type 22 element that falls 2 pixels
                        // per frame, both from a fixed point relative to posX and posY.
                        this.game.elements.addElement(new GameElement(this.posX+9-3, this.posY+14-14, 0, 0, 0, 0, false, 24, this.game));
                        this.game.elements.addElement(new GameElement(this.posX+9, this.posY+14, 9, 8, 0, 2, false, 22, this.game));
                    } else if(this.timer>50&&this.timer<75) {
                        this.animStep = (byte)((this.animStep>0&&this.timer%3==0)?this.animStep-1:this.animStep);
                    } else if(this.timer>=100) {
                        this.timer=0;
                    }
                    // The steps are laid out 28 pixels apart on the sheet, so animStep shifts the
                    // source x.
                    graphics.drawRegion(GameScreen.enemySheet, GameScreen.enemyFrames[this.frameOffset+0]+this.animStep*28, GameScreen.enemyFrames[this.frameOffset+1], GameScreen.enemyFrames[this.frameOffset+2], GameScreen.enemyFrames[this.frameOffset+3], 0, this.posX+GameScreen.enemyFrames[this.frameOffset+4], this.posY+GameScreen.enemyFrames[this.frameOffset+5], 0);
                    break;
                }
                case 20: {
                    // Same cycle as type 19, but it fires three pairs 10 pixels apart, with the
                    // type 22 elements drifting sideways at dx -1, 0 and 1.
                    this.frameOffset=31*6;
                    this.timer++;
                    if(this.timer<25) {
                        this.animStep = (byte)((this.animStep<3&&this.timer%3==0)?this.animStep+1:this.animStep);
                    } else if(this.timer==35) {
                        this.game.elements.addElement(new GameElement(this.posX+0-3, this.posY+19-14, 0, 0, 0, 0, false, 24, this.game));
                        this.game.elements.addElement(new GameElement(this.posX+10-3, this.posY+19-14, 0, 0, 0, 0, false, 24, this.game));
                        this.game.elements.addElement(new GameElement(this.posX+20-3, this.posY+19-14, 0, 0, 0, 0, false, 24, this.game));
                        this.game.elements.addElement(new GameElement(this.posX+0, this.posY+19, 9, 8, -1, 2, false, 22, this.game));
                        this.game.elements.addElement(new GameElement(this.posX+10, this.posY+19, 9, 8, 0, 2, false, 22, this.game));
                        this.game.elements.addElement(new GameElement(this.posX+20, this.posY+19, 9, 8, 1, 2, false, 22, this.game));
                    } else if(this.timer>50&&this.timer<75) {
                        this.animStep = (byte)((this.animStep>0&&this.timer%3==0)?this.animStep-1:this.animStep);
                    } else if(this.timer>=100) {
                        this.timer=0;
                    }
                    graphics.drawRegion(GameScreen.enemySheet, GameScreen.enemyFrames[this.frameOffset+0]+this.animStep*28, GameScreen.enemyFrames[this.frameOffset+1], GameScreen.enemyFrames[this.frameOffset+2], GameScreen.enemyFrames[this.frameOffset+3], 0, this.posX+GameScreen.enemyFrames[this.frameOffset+4], this.posY+GameScreen.enemyFrames[this.frameOffset+5], 0);
                    break;
                }
                case 21: {
                    // Four-frame burst of frames 9 to 12, drawn at posX and posY without offsets.
                    if(this.animStep==3) {
                        this.dead=true;
                    }
                    this.frameOffset=(9+this.animStep)*6;
                    graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], 0, this.posX, this.posY, 0);
                    this.animStep++;
                    break;
                }
                case 22: {
                    // Moves by dx and dy with sprite frame 26; checkCollision ends it when it
                    // reaches the bottom 28 pixels of the screen.
                    this.frameOffset=26*6;
                    this.posX+=this.dx;
                    this.posY+=this.dy;
                    graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], 0, this.posX+GameScreen.spriteFrames[this.frameOffset+4], this.posY+GameScreen.spriteFrames[this.frameOffset+5], 0);
                    break;
                }
                case 23: {
                    // Moves by dx and dy with sprite frame 31; checkCollision makes it strike
                    // types 19, 20 and 22.
                    this.frameOffset=31*6;
                    this.posX+=this.dx;
                    this.posY+=this.dy;
                    graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], 0, this.posX+GameScreen.spriteFrames[this.frameOffset+4], this.posY+GameScreen.spriteFrames[this.frameOffset+5], 0);
                    break;
                }
                case 24: {
                    // Four-frame burst over frames 27 to 30.
                    if(this.animStep==3) {
                        this.dead=true;
                    }
                    this.frameOffset=(27+this.animStep)*6;
                    graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], 0, this.posX+GameScreen.spriteFrames[this.frameOffset+4], this.posY+GameScreen.spriteFrames[this.frameOffset+5], 0);
                    this.animStep++;
                    break;
                }
                case 25: {
                    // Moves by dx and dy. animStep is advanced before drawing, so the first draw
                    // shows step 1, and each step sits one frame width further right on the sheet.
                    this.frameOffset=32*6;
                    this.posX+=this.dx;
                    this.posY+=this.dy;
                    this.animStep = (byte)(this.animStep<3?this.animStep+1:0);
                    graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0]+this.animStep*GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], 0, this.posX+GameScreen.spriteFrames[this.frameOffset+4], this.posY+GameScreen.spriteFrames[this.frameOffset+5], 0);
                    break;
                }
                case 26: {
                    this.frameOffset=32*6;
                    // Blinks by drawing only on even timer values, gives 3 ammo once on the first
                    // draw, and dies after 11 draws.
                    if(this.timer%2==0) {
                        graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], 0, this.posX+6, this.posY+6, 0);
                    }
                    this.timer++;
                    if(this.timer>10) {
                        this.dead=true;
                    } else if(this.timer==1&&!this.dead) {
                        this.game.hero.ammo+=3;
                    }
                    break;
                }
                case 27: {
                    this.frameOffset=33*6;
                    // Blinks like type 26; on its first draw it adds 75 health, capped at 100, and
                    // plays sound 8. For example, health 40 becomes 100, not 115.
                    if(this.timer%2==0) {
                        graphics.drawRegion(GameScreen.spriteSheet, GameScreen.spriteFrames[this.frameOffset+0], GameScreen.spriteFrames[this.frameOffset+1], GameScreen.spriteFrames[this.frameOffset+2], GameScreen.spriteFrames[this.frameOffset+3], 0, this.posX+GameScreen.spriteFrames[this.frameOffset+4], this.posY+GameScreen.spriteFrames[this.frameOffset+5], 0);
                    }
                    this.timer++;
                    if(this.timer>10) {
                        this.dead=true;
                    } else if(this.timer==1&&!this.dead) {
                        this.game.health+=75;
                        if(this.game.health>100) {
                            this.game.health=100;
                        }
                        this.game.playSound(8);
                    }
                    break;
                }
                case 28: {
                    this.frameOffset=32*6;
                    // Static enemy frame 32 with no life limit of its own; within this class, only
                    // the off-screen test ends it.
                    graphics.drawRegion(GameScreen.enemySheet, GameScreen.enemyFrames[this.frameOffset+0], GameScreen.enemyFrames[this.frameOffset+1], GameScreen.enemyFrames[this.frameOffset+2], GameScreen.enemyFrames[this.frameOffset+3], 0, this.posX+GameScreen.enemyFrames[this.frameOffset+4], this.posY+GameScreen.enemyFrames[this.frameOffset+5], 0);
                    break;
                }
                case 29: {
                    this.frameOffset=32*6;
                    graphics.drawRegion(GameScreen.enemySheet, GameScreen.enemyFrames[this.frameOffset+0], GameScreen.enemyFrames[this.frameOffset+1], GameScreen.enemyFrames[this.frameOffset+2], GameScreen.enemyFrames[this.frameOffset+3], 0, this.posX+GameScreen.enemyFrames[this.frameOffset+4], this.posY+GameScreen.enemyFrames[this.frameOffset+5], 0);
                    // Adds a three-step strip, 24 pixels per step, drawn above the static frame.
                    this.animStep = (byte)(this.animStep<2?this.animStep+1:0);
                    graphics.drawRegion(GameScreen.enemySheet, 24*this.animStep, 106, 24, 54, 0, this.posX+2, this.posY-35, 0);
                    break;
                }
            }
        } catch (Exception ex) {
            System.out.println("err in Elements draw "+this.type+" type>>"+ex);
        }
        // Type 2 is exempt, so it can go past the screen edge on its outward leg and still come
        // back.
        if(this.type != 2 && !this.game.isOnScreen(this.posX,this.posY,this.width,this.height)) {
            this.dead=true;
        }
        // Collision runs after movement, so it tests this frame's position.
        checkCollision();
    }

    /**
     * Tests this element's box against the hero, the enemies vector or the elements vector,
     * depending on type. Cases that return stop here, while types 2 and 15 break out to the shared
     * hero test at the end. When the hero's state is 4, most hero tests use only the lower half of
     * the hero's box.
     */
    private void checkCollision() {
        try {
            switch (this.type) {
                case 1:
                    // Type 1 ignores the hero entirely while the hero's state is 4; otherwise a
                    // touch hurts the hero and ends the element.
                    if(!this.dead&&GameScreen.intersects(this.posX,this.posY,this.width,this.height, this.game.hero.posX,this.game.hero.posY,this.game.hero.width,this.game.hero.height)&&this.game.hero.state!=4) {
                        this.game.hero.hurt=true;
                        this.dead=true;
                        return;
                    }
                    return;
                case 2:
                    if(!this.dead) {
                        // Every type 5 enemy touched in this pass is set retreating; the now-dead
                        // element then skips the hero test below.
                        for(int i=0;i<this.game.enemies.size();i++) {
                            Enemy enemy = (Enemy)this.game.enemies.elementAt(i);
                            if(enemy.type==5&&GameScreen.intersects(this.posX,this.posY,this.width,this.height,enemy.posX,enemy.posY,enemy.width,enemy.height)) {
                                enemy.retreating=true;
                                this.dead=true;
                            }
                        }
                    }
                    break;
                case 3:
                    // Hurts only once: hit blocks repeats, health drops by 10, and the next draw
                    // spawns the burst and removes the element.
                    if(!this.dead&&!this.hit&&GameScreen.intersects(this.posX, this.posY, this.width, this.height, this.game.hero.posX, this.game.hero.posY+(this.game.hero.state==4?this.game.hero.height/2:0), this.game.hero.width, this.game.hero.height/(this.game.hero.state==4?2:1))) {
                        this.game.hero.hurt=true;
                        this.game.health-=10;
                        this.hit=true;
                        return;
                    }
                    return;
                case 4:
                    if(!this.dead) {
                        for(int i=0;i<this.game.enemies.size();i++) {
                            Enemy enemy = (Enemy)this.game.enemies.elementAt(i);
                            // The box starts one width left and spans four widths; for example,
                            // width 18 covers posX-18 to posX+54. Each undefeated enemy inside
                            // gives 100 score, and the burst stays alive for its remaining frames.
                            if(!enemy.defeated&&GameScreen.intersects(this.posX-this.width,this.posY,this.width*4,this.height,enemy.posX,enemy.posY,enemy.width,enemy.height)) {
                                enemy.defeated=true;
                                this.game.score+=100;
                            }
                        }
                        return;
                    }
                    return;
                case 6:
                    if(!this.dead) {
                        for(int i=0;i<this.game.enemies.size();i++) {
                            Enemy enemy = (Enemy)this.game.enemies.elementAt(i);
                            // Only a 5-pixel strip starting at each enemy's horizontal centre
                            // counts, and defeated enemies count too; hit makes the next draw
                            // explode.
                            if(GameScreen.intersects(this.posX,this.posY,this.width,this.height,enemy.posX+(enemy.width>>1),enemy.posY,5,enemy.height)) {
                                this.hit=true;
                            }
                        }
                        return;
                    }
                    return;
                case 7:
                    // Harms only during animStep 2 and 3, in a box a quarter-width wide starting
                    // half a width left of posX; a hero in state 4 is not hurt even when touched.
                    if(!this.dead&&(this.animStep==2||this.animStep==3)&&GameScreen.intersects(this.posX - (this.width >> 1), this.posY, this.width >> 2, this.height, this.game.hero.posX, this.game.hero.posY+(this.game.hero.state==4?this.game.hero.height/2:0), this.game.hero.width, this.game.hero.height/(this.game.hero.state==4?2:1))) {
                        if(this.game.hero.state!=4) {
                            this.game.hero.hurt=true;
                            return;
                        }
                        return;
                    }
                    return;
                case 9:
                    // Hurts only once; hit then switches the frame and removes the element on the
                    // next draw.
                    if(!this.dead&&!this.hit&&GameScreen.intersects(this.posX, this.posY, this.width, this.height, this.game.hero.posX, this.game.hero.posY+(this.game.hero.state==4?this.game.hero.height/2:0), this.game.hero.width, this.game.hero.height/(this.game.hero.state==4?2:1))) {
                        this.game.hero.hurt=true;
                        this.hit=true;
                        return;
                    }
                    return;
                // Falls through to the shared hero test after the switch.
                case 15:
                    break;
                case 16:
                    if(!this.dead) {
                        for(int i=0;i<this.game.enemies.size();i++) {
                            Enemy enemy = (Enemy)this.game.enemies.elementAt(i);
                            // The !this.dead test inside the loop limits the projectile to one
                            // enemy; the resulting type 13 effect points along the direction of
                            // travel.
                            if(!this.dead&&!enemy.defeated&&GameScreen.intersects(this.posX,this.posY,this.width,this.height,enemy.posX,enemy.posY,enemy.width,enemy.height)) {
                                enemy.defeated=true;
                                this.game.score+=100;
                                this.dead=true;
                                this.game.effects.addElement(new GameElement(enemy.posX + (enemy.width >> 1), this.posY, 0, 0, this.dx < 0 ? -1 : 1, 0, false, 13, this.game));
                            }
                        }
                        return;
                    }
                    return;
                case 17:
                case 18:
                    // Types 17 and 18 hurt the hero on every frame of contact, and neither is
                    // removed by it.
                    if(!this.dead&&GameScreen.intersects(this.posX, this.posY, this.width, this.height, this.game.hero.posX, this.game.hero.posY+(this.game.hero.state==4?this.game.hero.height/2:0), this.game.hero.width, this.game.hero.height/(this.game.hero.state==4?2:1))) {
                        this.game.hero.hurt=true;
                        return;
                    }
                    return;
                case 22:
                    // The bottom-strip test does not depend on other; the !dead guard limits it to
                    // one hit, which costs 5 health and leaves a type 21 burst.
                    for(int i=0;i<this.game.elements.size();i++) {
                        this.other=(GameElement)this.game.elements.elementAt(i);
                        if(!this.dead&&GameScreen.intersects(this.posX,this.posY,this.width,this.height,0,GameScreen.screenHeight-28,GameScreen.screenWidth,28)) {
                            this.game.elements.addElement(new GameElement(this.posX-12, this.posY-12, 18, 56, 0, 0, false, 21, this.game));
                            this.game.health-=5;
                            this.dead=true;
                        }
                    }
                    return;
                case 23:
                    for(int i=0;i<this.game.elements.size();i++) {
                        this.other=(GameElement)this.game.elements.elementAt(i);
                        // Only live elements of types 22, 19 and 20 are struck; size() is read on
                        // each pass, so elements added during the loop are visited too.
                        if(!this.dead&&(this.other.type==22||this.other.type==19||this.other.type==20)&&!this.other.dead&&GameScreen.intersects(this.posX,this.posY,this.width,this.height, this.other.posX,this.other.posY,this.other.width,this.other.height)) {
                            if(this.other.type==19) {
                                // Types 19 and 20 can be damaged only while their timer is at most
                                // 60; otherwise the projectile passes through untouched. Type 19
                                // dies on its third hit, type 20 on its sixth.
                                if(this.other.timer<=60) {
                                    this.other.phase++;
                                    this.other.dead=(this.other.phase>2);
                                    this.dead=true;
                                    this.game.effects.addElement(new GameElement(this.posX-12, this.posY-12, 18, 56, 0, 0, false, 21, this.game));
                                }
                            } else if(this.other.type==20) {
                                if(this.other.timer<=60) {
                                    this.other.phase++;
                                    this.other.dead=(this.other.phase>5);
                                    this.dead=true;
                                    this.game.effects.addElement(new GameElement(this.posX-12, this.posY-12, 18, 56, 0, 0, false, 21, this.game));
                                }
                            } else {
                                // A type 22 element is destroyed outright, together with this
                                // projectile.
                                this.other.dead=true;
                                this.dead=true;
                                this.game.playSound(10);
                                this.game.elements.addElement(new GameElement(this.posX-12, this.posY-12, 18, 56, 0, 0, false, 21, this.game));
                            }
                            // A destroyed 19 or 20 leaves a type 28 element and gives 100 score;
                            // it drops a type 26 when the roll is under 25, otherwise a type 27.
                            if(this.other.dead&&(this.other.type==19||this.other.type==20)) {
                                this.game.elements.addElement(new GameElement(this.other.posX, this.other.posY, 0, 0, 0, 0, false, 28, this.game));
                                this.frameOffset=GameScreen.randomInt(0,40);
                                this.game.score+=100;
                                if(this.frameOffset<25) {
                                    this.game.effects.addElement(new GameElement(this.other.posX, this.other.posY, 0, 0, 0, 0, false, 26, this.game));
                                } else {
                                    this.game.effects.addElement(new GameElement(this.other.posX, this.other.posY, 0, 0, 0, 0, false, 27, this.game));
                                }
                            }
                        }
                    }
                    return;
                case 25:
                    for(int i=0;i<this.game.elements.size();i++) {
                        this.other=(GameElement)this.game.elements.elementAt(i);
                        if(!this.dead&&(this.other.type==22||this.other.type==19||this.other.type==20)&&!this.other.dead&&GameScreen.intersects(this.posX,this.posY,this.width,this.height, this.other.posX,this.other.posY,this.other.width,this.other.height)) {
                            // Type 25 destroys a 19 or 20 in one hit within the same timer window,
                            // leaving a type 29 element instead of a type 28; the drop roll is the
                            // same as for type 23.
                            if((this.other.type==19||this.other.type==20)&&this.other.timer<=60) {
                                this.dead=true;
                                this.other.dead=true;
                                this.game.effects.addElement(new GameElement(this.posX-12, this.posY-12, 18, 56, 0, 0, false, 21, this.game));
                                this.game.elements.addElement(new GameElement(this.other.posX, this.other.posY, 0, 0, 0, 0, false, 29, this.game));
                                this.frameOffset=GameScreen.randomInt(0,40);
                                this.game.score+=100;
                                if(this.frameOffset<25) {
                                    this.game.effects.addElement(new GameElement(this.other.posX, this.other.posY, 0, 0, 0, 0, false, 26, this.game));
                                } else {
                                    this.game.effects.addElement(new GameElement(this.other.posX, this.other.posY, 0, 0, 0, 0, false, 27, this.game));
                                }
                                this.game.playSound(10);
                            } else if(this.other.type==22) {
                                this.dead=true;
                                this.other.dead=true;
                                this.game.elements.addElement(new GameElement(this.posX-12, this.posY-12, 18, 56, 0, 0, false, 21, this.game));
                                this.game.playSound(10);
                            }
                        }
                    }
                    return;
                default:
                    return;
            }
            // Shared hero test for types 2 and 15, using a box shifted 5 pixels right and half as
            // wide. Hero states 11 to 15 destroy the element and spawn a type 13 effect beside the
            // hero, 34 pixels right when facing 1, otherwise 5 pixels left; any other state hurts
            // the hero.
            if(!this.dead&&GameScreen.intersects(this.posX+5,this.posY,this.width/2,this.height,this.game.hero.posX,this.game.hero.posY+(this.game.hero.state==4?this.game.hero.height/2:0),this.game.hero.width,this.game.hero.height/(this.game.hero.state==4?2:1))) {
                if(this.game.hero.state>=11&&this.game.hero.state<=15) {
                    this.dead=true;
                    this.game.effects.addElement(new GameElement(this.game.hero.posX+(this.game.hero.facing==1?34:-5), this.game.hero.posY+15, this.width, this.height, 0, 0, false, 13, this.game));
                    return;
                }
                this.game.hero.hurt=true;
                this.dead=true;
            }
        } catch (Exception ex) {
            System.out.println("err in elements type " + this.type + " checkCollison>>" + ex);
        }
    }

    // Sets dx/dy to move from (x1,y1) toward (x2,y2); returns true when already within one step.
    private boolean aimAt(int x1, int y1, int x2, int y2, int speed){
        // Overwrites targetX and targetY with the absolute distances, so any aim point stored
        // there is lost.
        this.targetX=Math.abs(x1-x2);
        this.targetY=Math.abs(y1-y2);
        // Uses the current dx and dy, before they are recomputed, to decide whether the target is
        // within one step.
        if(this.targetX<=Math.abs(this.dx*speed)&&this.targetY<=Math.abs(this.dy*speed)) {
            return true;
        }
        this.dx=this.dy=0;
        // Picks a direction class from the distance ratio. Equal axes give 3 and 3; a dominant
        // axis whose minor axis exceeds a tenth of it gives 3 and 2; a non-zero minor axis up to a
        // tenth gives 4 and 1; a zero minor axis gives 4 and 0. Each pair is multiplied by speed.
        if(this.targetX==this.targetY) {
            this.dx=this.dy=(byte)(3*speed);
        } else if(this.targetX>this.targetY) {
            if(this.targetY>this.targetX/10) {
                this.dx=(byte)(3*speed);
                this.dy=(byte)(2*speed);
            } else if(this.targetY!=0) {
                this.dx=(byte)(4*speed);
                this.dy=(byte)(1*speed);
            } else {
                this.dx=(byte)(4*speed);
                this.dy=(byte)(0*speed);
            }
        } else if(this.targetX>this.targetY/10) {
            this.dy=(byte)(3*speed);
            this.dx=(byte)(2*speed);
        } else if(this.targetX!=0) {
            this.dy=(byte)(4*speed);
            this.dx=(byte)(1*speed);
        } else {
            this.dy=(byte)(4*speed);
            this.dx=(byte)(0*speed);
        }
        // The signs follow the target's quadrant. For example, from (40,100) to (20,130) at speed
        // 3, the distances 20 and 30 give dy 9 and dx 6, and the third test turns dx into -6.
        if(x2>=x1&&y2<=y1) {
            this.dx*=1;
            this.dy*=-1;
            return false;
        }
        if(x2>=x1&&y2>=y1) {
            this.dx*=1;
            this.dy*=1;
            return false;
        }
        // A target lying on an axis through (x1,y1) is handled by the first test that accepts it.
        if(x2<=x1&&y2>=y1) {
            this.dx*=-1;
            this.dy*=1;
            return false;
        }
        if(x2<=x1&&y2<=y1) {
            this.dx*=-1;
            this.dy*=-1;
            return false;
        }
        return false;
    }
}
