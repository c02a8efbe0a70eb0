package unnamed;

import com.solmevo.client.MahjongMidlet;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MahjongCanvas extends Canvas implements Runnable, HelpText {

   static Random random = new Random();
   byte mode = 0;
   byte[] roundFlags = new byte[12];
   byte phase = 0;
   byte subPhase = 0;
   byte dealer = 1;
   byte gameStage = 1;
   public byte[] unlockFlags = new byte[4];
   int smsItem = 0;
   int promptFlag = 0;
   boolean smsSent = true;
   boolean canDraw = false;
   int result = 0;
   int sentCount = 0;
   int pendingType = 0;
   String rcdNum = null;
   String rcdText = null;
   int smsRequired = 0;
   TableActionThread animator;
   final byte ACT_CANCEL;
   final byte ACT_FOLD;
   final byte keyUp;
   final byte keyDown;
   final byte MODE_ONE;
   final byte SIDE_A;
   final byte SIDE_B;
   private final Font boldFont;
   int lineHeight;
   Image logoImage;
   public byte[] statusFlags;
   public MusicPlayer musicPlayer;
   boolean sndPlaying;
   Image[] musicImages;
   Image[] buttonImages;
   Image[] iconImages;
   Image backgroundImage;
   public static byte menuIndex = 0;
   AnimationData[] animations;
   boolean soundOn;
   Image frameImage;
   Image[] bgFrames;
   AnimationData logoSprite;
   Image background;
   Image hintImage;
   AnimationData effectAnim;
   Image[] imagesE;
   Image[] imagesF;
   Image imageF;
   Image cursorImage;
   int[][] mapCoords;
   int[][] discardPositions;
   Image[] imagesG;
   Image[] handImages;
   AnimationData[] handAnims;
   AnimationData dealerTile;
   AnimationData[] effectSprites;
   int gameMode;
   Image[] discardImages;
   Image handBackImage;
   Image[] hudImages;
   Image arrowLRImage;
   Image arrowImage;
   Image backgroundImage2;
   Image aboutImage;
   AnimationData infoPanel;
   Image[] frameImages;
   private int animFrame;
   int pendingAction;
   int animTick;
   public boolean huNotified;
   byte nextState;
   byte afterUseState;
   byte returnState;
   byte defaultState;
   private MahjongMidlet midlet;
   private int mojiIndex;
   private boolean moji;
   private boolean[] seatFlags;
   private int activeSeat;
   private int hintKind;
   private int hintTimer;
   int idleTimer;
   int[] frameBuffer;
   Image[] cardImages;
   Image actionImage;
   int[] countsC;
   int deckSize;
   int dealerIndex;
   int[] countsD;
   AnimationData[] effectSprites2;
   int[] counts;
   String hintText;
   int hintSeat;
   AnimationData currentEffect;
   int eatFrame;
   boolean effectActive;
   Image[] dialogImages;
   Image dialogImage;
   long frameStartMs;
   boolean loading;
   int blinkTimer;
   boolean idleAnimActive;
   boolean bannerActive;
   String bannerText;
   int bannerX;
   int idleAnimFrame;
   int idleAnimIndex;
   boolean resumeGame;
   int minX;
   int minY;
   byte cursorTile;
   byte menuState;
   int bgOffsetX;
   int bgOffsetY;
   int deckX;
   int deckY;
   byte inputMode;
   int discardCount;
   String dialogText;
   boolean canEat;
   Image bubbleImage;
   String[] messageLines;
   String[] menuItems;
   SmsSender dialog;
   boolean smsDelivered;
   byte snsCode;
   boolean snsPassed;
   int dialogTimer;
   int[] animCounters;
   String confirmText;
   int exitChoice;
   int lastKeyCode;
   boolean processInput;
   boolean autoPlay;
   AnimationData resultAnim;
   int[] particleX;
   int[] particleY;
   int[] fanValues;
   int[] dropCounts;
   int[] particleFrame;
   public byte[] recordBuffer;

   /**
    * Drops the references held for the given stage so the images and arrays can be garbage
    * collected. Several stages clear backgroundImage2, so any stage may leave it null for the next
    * one to reload.
    */
   void releaseImages(byte stage) {
      switch(stage) {
      case 0:
         this.logoImage = null;
         break;
      case 1:
         this.animations = null;
         this.backgroundImage2 = null;
         this.backgroundImage = null;
         this.iconImages = null;
         break;
      case 2:
         this.dialogImages = null;
         this.dialogText = null;
         this.handImages = null;
         this.mapCoords = (int[][])null;
         this.discardPositions = (int[][])null;
         this.background = null;
         this.backgroundImage2 = null;
         this.handAnims = null;
         this.imagesG = null;
         break;
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
      case 18:
      case 20:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      case 30:
      case 31:
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
      case 53:
      case 54:
      case 56:
      case 58:
      case 59:
      case 61:
      case 65:
      case 66:
      case 67:
      case 68:
      case 69:
      case 70:
      case 72:
      case 73:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
      case 82:
      case 83:
      case 84:
      case 85:
      case 86:
      case 87:
      case 88:
      case 89:
      case 90:
      case 91:
      case 92:
      case 93:
      case 94:
      case 95:
      case 96:
      // The listed stages and any stage not handled here release nothing.
      default:
         break;
      case 4:
         this.dealerTile = null;
         break;
      case 6:
         this.backgroundImage2 = null;
         this.handBackImage = null;
         this.arrowLRImage = null;
         this.arrowImage = null;
         this.hudImages = null;
         this.dialogImages = null;
         break;
      case 10:
         this.logoImage = null;
         break;
      case 12:
         this.buttonImages = null;
         this.backgroundImage2 = null;
         break;
      case 13:
         this.backgroundImage2 = null;
         this.aboutImage = null;
         break;
      case 14:
         this.backgroundImage2 = null;
         this.frameImage = null;
         break;
      case 15:
         this.cardImages = null;
         this.dialogImages = null;
         this.infoPanel = null;
         this.particleX = null;
         this.particleY = null;
         this.fanValues = null;
         this.dropCounts = null;
         this.particleFrame = null;
         this.resultAnim = null;
         break;
      case 16:
         this.dialogImages = null;
         break;
      case 17:
         this.dialogImage = null;
         break;
      case 19:
         this.frameImages = null;
         break;
      case 21:
         this.menuItems = null;
         break;
      case 29:
         this.backgroundImage2 = null;
         this.effectSprites = null;
         break;
      case 55:
         this.musicImages = null;
         break;
      case 32:
         this.backgroundImage2 = null;
         this.hintImage = null;
         break;
      case 80:
         this.imagesE = null;
         this.imagesF = null;
         this.backgroundImage2 = null;
         this.dialogImages = null;
         this.arrowLRImage = null;
         this.effectAnim = null;
         break;
      case 57:
         this.discardImages = null;
         this.backgroundImage2 = null;
         this.arrowImage = null;
         break;
      case 60:
         this.frameBuffer = null;
         break;
      case 62:
         this.frameBuffer = null;
         this.bubbleImage = null;
         break;
      // Stage 63 has no break and falls into stage 64, so it clears both frameBuffer and
      // bubbleImage. Stage 64 on its own clears only bubbleImage.
      case 63:
         this.frameBuffer = null;
      case 64:
         this.bubbleImage = null;
         break;
      case 71:
         this.backgroundImage2 = null;
         this.discardImages = null;
         this.arrowImage = null;
         break;
      case 79:
         this.dialogImages = null;
         break;
      case 81:
         this.imageF = null;
         this.dialogImages = null;
         break;
      case 97:
         this.backgroundImage2 = null;
         this.cursorImage = null;
         break;
      case 99:
         this.backgroundImage2 = null;
         this.hintImage = null;
      }

   }

   /**
    * Loads "/img/<name>.png". On any failure it logs the error and returns null, so callers must
    * handle a null image.
    */
   public static Image loadImage(String name) {
      Image image = null;

      try {
         image = Image.createImage("/img/" + name + ".png");
      } catch (Exception e) {
         e.printStackTrace();
         System.out.println("loadImage error name =  " + name + "  /n" + e.toString());
      }

      return image;
   }

   AnimationData loadAnimation(String name, String[] parts) {
      return AnimationData.load("/action/" + name + ".a", parts);
   }

   /**
    * Game loop with a fixed 100 ms frame. For example, 30 ms of work leaves a 70 ms sleep, and a
    * frame that takes over 100 ms gets no sleep. An exception is logged and the outer loop
    * restarts, so one bad frame does not end the thread.
    */
   public void run() {
      // frame length in milliseconds
      long frameTime = 100L;

      while(true) {
         try {
            while(true) {
               this.frameStartMs = System.currentTimeMillis();
               // While in state 5, animFrame stays frozen, so every frame-based animation pauses.
               if (this.nextState != 5) {
                  ++this.animFrame;
               }

               // A stored key is handled here on the game thread rather than in the key callback.
               // Each key press also resets pendingAction and the idle timer used for hints.
               if (this.processInput) {
                  this.pendingAction = 0;
                  this.idleTimer = 0;
                  this.processKey(this.lastKeyCode);
                  this.processInput = false;
               }

               this.updateState();
               this.flushScreen();
               // frameStartMs now holds the elapsed time of this frame, not a start time.
               this.frameStartMs = System.currentTimeMillis() - this.frameStartMs;
               if (this.frameStartMs < frameTime) {
                  Thread.sleep(frameTime - this.frameStartMs);
               }
            }
         } catch (Exception e) {
            System.out.println("run Exception");
            System.out.println("\u5f53\u524d\u72b6\u6001\uff1a" + this.nextState);
            e.printStackTrace();
         }
      }
   }

   void flushScreen() {
      this.repaint();
      this.serviceRepaints();
   }

   private void clearSeatFlags() {
      for(int i = 0; i < this.seatFlags.length - 1; ++i) {
         this.seatFlags[i] = false;
      }

      this.mojiIndex = 0;
   }

   private void updateState() {
      // Restarts the music whenever the player is not in state 400, the MMAPI STARTED state. This
      // does not happen in state 5.
      if (this.soundOn && this.sndPlaying && this.musicPlayer != null && this.nextState != 5) {
         int playerState = this.musicPlayer.player.getState();
         if (playerState != 400) {
            this.musicPlayer.start();
         }
      }

      switch(this.nextState) {
      case 0:
         // At 100 ms per frame, 20 frames keeps this screen up for about 2 seconds.
         if (this.animFrame > 20) {
            this.animFrame = 0;
            this.setState((byte)10);
         }
         break;
      case 2:
         this.bgOffsetX += 2;
         ++this.deckX;
         ++this.deckY;
         ++this.animTick;
         // The background wraps after moving past x = 270 and restarts at a random height.
         if (this.bgOffsetX > 270) {
            this.bgOffsetX = 0;
            this.bgOffsetY = this.randomIndex(50, 270);
         }

         if (this.deckX > 240 || this.deckY > 320) {
            this.deckX = this.randomIndex(0, 50);
            this.deckY = this.randomIndex(0, 30);
         }
         break;
      case 4:
         // Frames 0 to 56 step four counters on a 14-frame cycle. Counter 3 moves at frames 4, 18,
         // 32 and 46, counter 0 at 8, 22, 36 and 50, counter 1 at 10 to 52, and counter 2 at 12 to
         // 54. Each counter goes up 4 times before the mode decides the next state.
         if (this.animFrame < 57) {
            if (this.animFrame % 14 == 4) {
               ++this.animCounters[3];
            } else if (this.animFrame % 14 == 8) {
               ++this.animCounters[0];
            } else if (this.animFrame % 14 == 10) {
               ++this.animCounters[1];
            } else if (this.animFrame % 14 == 12) {
               ++this.animCounters[2];
            }
         } else if (this.gameMode == 1) {
            this.menuState = 2;
            this.setState((byte)81);
         } else if (this.gameMode == 2) {
            ++this.discardCount;
            this.runScript();
            this.nextState = 100;
            this.midlet.server.flush();
         } else {
            this.setState((byte)11);
            this.midlet.server.flush();
         }
         break;
      case 10:
         if (this.animFrame > 20) {
            this.animFrame = 0;
            this.setState((byte)55);
         }
         break;
      case 11:
         this.updateTimers();
         break;
      case 15:
         if (!this.moji) {
            if (this.animFrame > 30) {
               this.advanceRound();
            }
         } else {
            this.updateParticles();
         }
         break;
      case 21:
         // Waits until the sender is no longer pending before reading its result.
         if (this.dialog != null && !this.dialog.pending) {
            this.smsSent = this.dialog.sent;
            this.dialog = null;
            if (this.smsSent) {
               // When pendingType is 1, a successful send stores the record number and text for
               // later sends. It does not count toward smsRequired.
               if (this.pendingType == 1) {
                  SmsSender.smsNumber = this.rcdNum;
                  SmsSender.smsPayload = this.rcdText;
               } else {
                  this.smsDelivered = true;
                  ++this.sentCount;
               }

               this.pendingType = 0;
               this.dialogTimer = 0;
               this.buildSmsMessage(this.smsItem - 1);
               // The reward for smsItem is granted only when sentCount reaches smsRequired
               // exactly. sentCount is then reset to 0.
               if (this.sentCount == this.smsRequired) {
                  this.canDraw = true;
                  switch(this.smsItem) {
                  case 1:
                     if (this.snsCode > 0) {
                        this.snsPassed = true;
                     } else {
                        this.snsPassed = false;
                     }

                     try {
                        this.snsCode = 0;
                        byte[] data = new byte[]{this.snsCode};
                        this.saveRecord("other", 2, data);
                     } catch (Exception e) {
                        System.out.println("isSNSPass err");
                     }

                     this.result = 2;
                     this.unlockFlags[0] = 1;
                     ++this.dealerIndex;
                     this.saveRecordStore();
                     break;
                  case 2:
                     try {
                        this.snsCode = 0;
                        byte[] data = new byte[]{this.snsCode};
                        this.saveRecord("other", 2, data);
                     } catch (Exception e) {
                        System.out.println("isSNSPass err");
                     }

                     this.result = 2;
                     this.unlockFlags[1] = 1;
                     break;
                  case 3:
                     this.result = 2;
                     this.unlockFlags[2] = 1;
                     break;
                  case 4:
                     this.result = 2;

                     for(int i = 0; i < 12; ++i) {
                        this.roundFlags[i] = 1;
                     }

                     this.saveRecordStore();
                     break;
                  case 5:
                     this.result = 2;
                     this.roundFlags[this.cursorTile] = 1;
                     this.saveRecordStore();
                     break;
                  case 6:
                     this.result = 2;
                     this.unlockFlags[3] = 1;
                     break;
                  case 7:
                     this.result = 1;

                     for(int i = 0; i < ItemData.counts.length; ++i) {
                        ++ItemData.counts[i];
                     }
                     break;
                  case 8:
                     this.result = 0;
                     ItemData.index += 2000;
                     break;
                  case 9:
                     this.result = 0;
                     ItemData.index += 5000;
                     break;
                  case 10:
                     this.result = 10;

                     for(int i = 0; i < 4; ++i) {
                        // Restores every seat's score for this subPhase to its initial value.
                        this.midlet.totalScores[this.subPhase][i] = this.midlet.initScores[this.subPhase][i];
                     }

                     this.dealerIndex = 0;
                     this.saveRecordStore();
                  }

                  this.sentCount = 0;
                  this.packIdentity();

                  try {
                     this.saveRecord("SMS", 1, this.recordBuffer);
                  } catch (Exception e) {
                  }
               }

               // The per-item record is saved after every successful send, whether or not the
               // reward was granted. The state stays 21 in both cases.
               try {
                  this.packSmsData();
                  this.saveRecord("SMSNum", this.smsItem, this.recordBuffer);
               } catch (Exception e) {
               }

               return;
            }

            return;
         }
         break;
      case 29:
         this.updateEffects();
         break;
      case 31:
         if (this.minY == 0) {
            this.setState((byte)1);
         }
         break;
      case 56:
         if (this.loading && this.animator == null) {
            this.animator = new TableActionThread(this.midlet, this.afterUseState);
         }

         if (!this.loading && this.animFrame > 5) {
            this.animator = null;
            this.logoSprite = null;
            this.bgFrames = null;
            if (this.gameMode == 2) {
               this.runScript();
            }

            if (this.resumeGame) {
               this.nextState = 100;
               this.resumeGame = false;
            } else {
               this.nextState = this.afterUseState;
            }
         }
         break;
      case 100:
         if (this.inputMode == 11) {
            this.updateTimers();
         }
      }

   }

   void updateTimers() {
      // A new banner starts every 80 frames if none is showing. It enters at x = 240 and moves 3
      // px per frame until it is fully off the left edge. A 120 px wide text takes (240 + 120) / 3
      // = 120 frames.
      if (this.animFrame % 80 == 0 && !this.bannerActive && !this.autoPlay) {
         this.bannerActive = true;
         this.bannerX = 240;
         this.bannerText = GameText.itemHelpLines[this.randomInt(GameText.itemHelpLines.length)];
      }

      if (this.bannerActive) {
         if (this.bannerX <= -this.boldFont.stringWidth(this.bannerText)) {
            this.bannerActive = false;
            this.bannerText = null;
         } else {
            this.bannerX -= 3;
         }
      }

      ++this.idleTimer;
      int seat;
      // After more than 150 idle frames (about 15 s), a wait line of kind 6 is shown. Otherwise a
      // play line of kind 5 is used. Both are checked only every 100 frames and only when no hint
      // is active. The seat is one of 0 to 2.
      if (this.idleTimer > 150 && this.hintKind == 0 && this.animFrame % 100 == 0 && !this.autoPlay) {
         seat = Math.abs(random.nextInt()) % 3;
         this.hintSeat = seat;
         this.counts[seat] = 5;
         this.hintKind = 6;
         this.hintText = GameText.waitLines[this.randomInt(GameText.waitLines.length)];
      }

      if (this.idleTimer <= 150 && this.animFrame % 100 == 0 && this.hintKind == 0 && !this.autoPlay) {
         seat = Math.abs(random.nextInt()) % 3;
         this.hintSeat = seat;
         this.counts[seat] = 5;
         this.hintKind = 5;
         this.hintText = GameText.playLines[this.randomInt(GameText.playLines.length)];
      }

      // Every 20 frames with no hint, one of three idle animations starts from frame 0.
      if (this.animFrame % 20 == 0 && this.hintKind == 0) {
         this.idleAnimActive = true;
         this.idleAnimIndex = this.randomInt(3);
         this.idleAnimFrame = 0;
      }

      if (this.effectActive) {
         ++this.eatFrame;
         // The effect ends after as many frames as the first transform's groupCount.
         if (this.eatFrame >= this.currentEffect.transforms[0].groupCount) {
            this.eatFrame = 0;
            this.effectActive = false;
            this.currentEffect = null;
            this.actionImage = null;
            // A pending eat action runs once, after its effect animation has finished.
            if (this.canEat) {
               this.canEat = false;
               ++this.discardCount;
               this.runScript();
            }

            if (this.statusFlags[8] == 1) {
               int[] scores = new int[4];

               for(int i = 0; i < 4; ++i) {
                  if (i == 0) {
                     scores[i] = 15;
                  } else {
                     scores[i] = -5;
                  }
               }

               MajInfos fans = new MajInfos();
               fans.addElement(Fan.createFan("\u96c0\u795e\u964d\u4e16", 5));
               this.huNotified = true;
               this.midlet.serverHuMJGame(1, false, fans, scores);
            }
         }
      }

      if (this.idleAnimActive) {
         ++this.idleAnimFrame;
         if (this.idleAnimFrame == this.effectSprites2[this.idleAnimIndex].transforms[0].groupCount) {
            this.idleAnimActive = false;
         }
      }

      if (this.hintKind > 0) {
         // Showing a hint stops the idle animation.
         if (this.idleAnimActive) {
            this.idleAnimActive = false;
            this.blinkTimer = 0;
         }

         ++this.blinkTimer;
         ++this.hintTimer;
         // Kinds below 5 last 45 frames and, in autoplay, then move to state 15. Kinds 5 and 6
         // last 20 frames, or end at once in autoplay.
         if (this.hintKind < 5) {
            if (this.hintTimer > 45) {
               this.hintTimer = 0;
               this.hintKind = 0;
               this.blinkTimer = 0;

               for(seat = 0; seat < 3; ++seat) {
                  this.counts[seat] = 0;
               }

               if (this.autoPlay) {
                  this.setState((byte)15);
               }
            }
         } else if (this.hintTimer > 20 || this.autoPlay) {
            this.hintTimer = 0;
            this.hintKind = 0;

            for(seat = 0; seat < 3; ++seat) {
               this.counts[seat] = 0;
            }
         }
      }

   }

   /**
    * Steps activeSeat by step with wraparound in 0 to 3, skipping seats whose flag is false. At
    * least one of seatFlags[0..3] must be true, or the loop never ends.
    */
   private void advanceActiveSeat(int step) {
      do {
         this.activeSeat += step;
         if (this.activeSeat >= 4) {
            this.activeSeat = 0;
         }

         if (this.activeSeat < 0) {
            this.activeSeat = 3;
         }
      } while(!this.seatFlags[this.activeSeat]);

   }

   /**
    * countsD receives the last three tiles of countsC in reverse order, with countsD[0] taken from
    * countsC[deckSize - 1]. deckSize must be at least 3.
    */
   void shuffleTiles() {
      int i;
      int swap;
      // Stage 2 shuffles the whole deck. The last branch uses deckSize - 1 for both the loop and
      // the random range.
      if (this.gameStage == 2) {
         for(i = 0; i < this.deckSize; ++i) {
            int other = this.randomInt(this.deckSize);
            swap = this.countsC[i];
            this.countsC[i] = this.countsC[other];
            this.countsC[other] = swap;
         }

         // tile 9 goes to the middle of the last three
         if (this.countsC[this.deckSize - 3] == 9) {
            i = 0;
            swap = this.countsC[this.deckSize - 3];
            this.countsC[this.deckSize - 3] = this.countsC[this.deckSize - 2];
            this.countsC[this.deckSize - 2] = swap;
         } else if (this.countsC[this.deckSize - 1] == 9) {
            i = 0;
            swap = this.countsC[this.deckSize - 1];
            this.countsC[this.deckSize - 1] = this.countsC[this.deckSize - 2];
            this.countsC[this.deckSize - 2] = swap;
         }

         for(i = 0; i < 3; ++i) {
            this.countsD[i] = this.countsC[this.deckSize - (i + 1)];
         }
      } else if (this.gameStage == 7) {
         this.countsD[0] = this.countsC[0];
         this.countsD[1] = 12;
         this.countsD[2] = this.countsC[1];
         if (this.countsD[0] == 9) {
            i = 0;
            swap = this.countsD[0];
            this.countsD[0] = this.countsD[1];
            this.countsD[1] = swap;
         } else if (this.countsD[2] == 9) {
            i = 0;
            swap = this.countsD[2];
            this.countsD[2] = this.countsD[1];
            this.countsD[1] = swap;
         }
      } else {
         for(i = 0; i < this.deckSize - 1; ++i) {
            int other = this.randomInt(this.deckSize - 1);
            swap = this.countsC[i];
            this.countsC[i] = this.countsC[other];
            this.countsC[other] = swap;
         }

         if (this.countsC[this.deckSize - 3] == 9) {
            i = 0;
            swap = this.countsC[this.deckSize - 3];
            this.countsC[this.deckSize - 3] = this.countsC[this.deckSize - 2];
            this.countsC[this.deckSize - 2] = swap;
         } else if (this.countsC[this.deckSize - 1] == 9) {
            i = 0;
            swap = this.countsC[this.deckSize - 1];
            this.countsC[this.deckSize - 1] = this.countsC[this.deckSize - 2];
            this.countsC[this.deckSize - 2] = swap;
         }

         for(i = 0; i < 3; ++i) {
            this.countsD[i] = this.countsC[this.deckSize - (i + 1)];
         }
      }

   }

   void drawCentered(Graphics graphics, String string, int y) {
      // Anchor 20 is TOP | LEFT. Centring assumes a 240 px wide screen, so a 100 px string starts
      // at x = 70.
      graphics.drawString(string, (240 - this.boldFont.stringWidth(string)) / 2, y, 20);
   }

   void drawBottomLeft(Graphics graphics, Image image) {
      // 2 px margin from the left and bottom of a 240 x 320 screen.
      graphics.drawImage(image, 2, 320 - image.getHeight() - 2, 0);
   }

   void drawBottomRight(Graphics graphics, Image image) {
      graphics.drawImage(image, 240 - image.getWidth() - 2, 320 - image.getHeight() - 2, 0);
   }

   void drawSplash(Graphics graphics) {
      graphics.setColor(6084845);
      graphics.fillRect(0, 0, 240, 320);
      // The logo loops through its frames by animFrame modulo the frame count.
      this.logoSprite.drawFrame(graphics, this.logoSprite.transforms[0].partCounts[this.animFrame % this.logoSprite.transforms[0].groupCount], 120, 160);
      graphics.drawImage(this.bgFrames[0], 120 - this.bgFrames[0].getWidth() + 10, 240, 0);

      // Draws 0 to 6 repeated images that grow with animFrame, then reset.
      for(int i = 0; i < this.animFrame % 7; ++i) {
         graphics.drawImage(this.bgFrames[1], 130 + this.bgFrames[1].getWidth() * i, 250, 0);
      }

   }

   void drawLogo(Graphics graphics) {
      graphics.setColor(16777215);
      graphics.fillRect(0, 0, 240, 320);
      graphics.drawImage(this.logoImage, (240 - this.logoImage.getWidth()) / 2, (320 - this.logoImage.getHeight()) / 2, 0);
   }

   void drawIntro(Graphics graphics) {
      graphics.setColor(16777215);
      graphics.fillRect(0, 0, 240, 320);
      graphics.drawImage(this.logoImage, (240 - this.logoImage.getWidth()) / 2, (320 - this.logoImage.getHeight()) / 2, 0);
   }

   private void handleSoundOption(int key) {
      switch(key) {
      case 21:
         this.soundOn = true;
         this.backgroundImage2 = null;
         this.setState((byte)31);
         break;
      case 22:
         this.soundOn = false;
         this.backgroundImage2 = null;
         this.setState((byte)31);
      }

   }

   private void drawSoundMenu(Graphics graphics) {
      graphics.drawImage(this.musicImages[0], 0, 0, 0);
      graphics.drawImage(this.musicImages[2], (240 - this.musicImages[2].getWidth()) / 2, (320 - this.musicImages[2].getHeight()) / 2, 0);
      TextUtil.drawText(graphics, "\u5f00\u542f", 2, 320 - this.lineHeight - 2, 16777215, 0);
      TextUtil.drawText(graphics, "\u5173\u95ed", 240 - this.boldFont.stringWidth("\u5173\u95ed") - 2, 320 - this.lineHeight - 2, 16777215, 0);
   }

   void drawHome(Graphics graphics) {
      graphics.setClip(0, 0, 240, 320);
      graphics.drawImage(this.backgroundImage2, 0, 0, 0);
      // falls in, then bounces with a shrinking step
      if (this.minX <= 150) {
         this.minX += 10;
      } else {
         this.minX += this.minY;
         this.minY = -this.minY;
         if (this.minY < 0) {
            this.minY += 2;
         }
      }

      // Always draws the final frame of transform 2.
      int lastFrame = this.animations[1].transforms[2].groupCount;
      this.animations[1].drawFrame(graphics, this.animations[1].transforms[2].partCounts[lastFrame - 1], 120, 120);
      this.animations[0].drawFrame(graphics, this.animations[0].transforms[0].partCounts[this.animFrame % this.animations[0].transforms[0].groupCount], 120, this.minX);
   }

   private void handleMenuKey(int key) {
      switch(key) {
      case 3:
      case 52:
         // Menu selection wraps within 0 to 6.
         --menuIndex;
         if (menuIndex < 0) {
            menuIndex = 6;
         }
         break;
      case 4:
      case 54:
         ++menuIndex;
         if (menuIndex > 6) {
            menuIndex = 0;
         }
         break;
      case 5:
      case 21:
      case 53:
         this.returnState = 1;
         switch(menuIndex) {
         case 0:
            try {
               this.loadRecord("other", 2);
               if (this.recordBuffer != null) {
                  this.snsCode = this.recordBuffer[0];
               }
            } catch (Exception e) {
            }

            // A saved non-zero code resumes that SMS item before starting a game.
            if (this.snsCode > 0) {
               this.smsItem = this.snsCode;
               this.setState((byte)21);
            } else if (this.mode == 0) {
               this.gameMode = 2;
               this.afterUseState = 2;
               this.setState((byte)56);
            } else {
               this.gameMode = 0;
               this.setState((byte)32);
            }
            break;
         case 5:
         default:
            break;
         case 4:
            this.setState((byte)13);
            break;
         case 3:
            this.setState((byte)12);
            break;
         case 1:
            // This mode needs unlockFlags[2]. Otherwise the prompt for item 3 is shown, and the
            // menu returns to state 1.
            if (this.unlockFlags[2] == 1) {
               this.gameMode = 1;
               this.setState((byte)99);
            } else {
               this.messageLines[0] = "\u81ea\u7531\u6a21\u5f0f\u672a\u5f00\u542f";
               this.defaultState = 1;
               this.promptFlag = 1;
               this.smsItem = 3;
               this.nextState = 73;
            }
            break;
         case 2:
            this.setState((byte)14);
            break;
         case 6:
            this.nextState = 111;
            this.confirmText = "\u662f\u5426\u7ed3\u675f\u6e38\u620f";
            this.exitChoice = 0;
         }
      }

   }
}
