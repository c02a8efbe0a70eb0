package unnamed;

import com.solmevo.client.MahjongMidlet;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MahjongCanvas extends Canvas implements Runnable, HelpText {
    static Random random = new Random();
    byte phase = 0;
    byte subPhase = 0;
    byte dealer = 1;
    byte gameStage = 1;
    int countA = 0;
    int completedCount = 0;
    int pendingType = 0;
    Menu menu = null;
    String lastMessage = null;
    String smsContent = null;
    String backupNumber = null;
    String backupContent = null;
    int cursorX = 0;
    int cursorY2 = 0;
    String messageBody = null;
    TableActionThread animator;
    final byte ACT_OK;
    final byte ACT_RAISE;
    final byte keyUp;
    final byte ACT_PASS;
    final byte keyDown;
    final byte KEY_RIGHT;
    final byte KEY_SOFT_R;
    final byte TILE_MIN;
    final byte ROUND_TSUMO;
    final byte SIDE_E;
    int dialogStep;
    int[][] seatPositions;
    Image logoImage;
    public byte[] flags;
    public MusicPlayer actionListener;
    boolean flagVisible;
    Image[] musicImages;
    Image[] buttonImages;
    Image[] iconImages;
    Image backgroundImage;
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
    boolean finalMode;
    Image cursorImage;
    byte bonusPoints;
    byte[] meldBytes;
    byte[] discardBytes;
    int[][] mapCoordsA;
    int[][] discardPositions;
    Image[] imagesG;
    Image[] handImages;
    AnimationData[] handAnims;
    AnimationData dealerTile;
    boolean dealPending;
    AnimationData[] effectSprites;
    int gameMode;
    Image[] discardImages;
    Image handBackImage;
    Image[] hudImages;
    Image arrowLRImage;
    Image arrowImage;
    Image backgroundImage2;
    Image aboutImage;
    String[] labelsC;
    String[] labelsD;
    int itemCount2;
    String textF;
    AnimationData infoPanel;
    Image[] frameImages;
    Image[] blueFrames;
    Image[] bsFrames;
    Image[] buttonImages2;
    Image[] boxFrame;
    Image[] backgroundTiles;
    int[] backgroundPixels;
    private int animFrame;
    public boolean flagJ;
    byte nextState;
    private MahjongMidlet midlet;
    private Vector eventQueue;
    private boolean flagD2;
    int[] frameBuffer;
    Image[] cardImages;
    int[] countsC;
    int deckSize;
    int dealerIndex;
    int[] countsD;
    int[] counts;
    Image[] dialogImages;
    Image[] downTiles;
    Image dialogImage;
    boolean flagL;
    boolean autoPlay2;
    int freeTimer;
    byte dealerA;
    byte cursorTile;
    byte[] bytesG;
    int valueK;
    int bgOffsetY;
    byte posAd;
    byte inputMode;
    int recordCount;
    int discardCount;
    String dialogText;
    int recordPos;
    String[][] records;
    String[] helpLines;
    boolean flagQ;
    int recordCounter;
    int frameX;
    int cursorPos;
    int pointMode;
    Image bubbleImage;
    public boolean flagS;
    int cursorIndex;
    int cursorY;
    int scrollOffset;
    final int[] prices;
    boolean flagV;
    int dialogTimer;
    int confirmCount;
    int helpIndex;
    String currentMidi;

	/**
	 * Loads the shared frame images, resets every entry of flags to 0, and fills the background
	 * buffer with one constant colour; flags must already be allocated.
	 */
	void loadImages() {
        {
            this.blueFrames = new Image[2];
            for (int i = 0; i < this.blueFrames.length; ++i) {
                this.blueFrames[i] = loadImage(new StringBuffer().append("blueframe").append(i).toString());
            }
            this.bsFrames = new Image[2];
            for (int i = 0; i < this.bsFrames.length; ++i) {
                this.bsFrames[i] = loadImage(new StringBuffer().append("bsframe").append(i).toString());
            }
            this.buttonImages2 = new Image[8];
            for (int i = 0; i < this.buttonImages2.length; ++i) {
                this.buttonImages2[i] = loadImage(new StringBuffer().append("framefont").append(i).toString());
            }
            this.boxFrame = new Image[3];
            for (int i = 0; i < this.boxFrame.length; ++i) {
                this.boxFrame[i] = loadImage(new StringBuffer().append("sayFrame").append(i).toString());
            }
            for (int i = 0; i < this.flags.length; ++i) {
                this.flags[i] = 0;
            }
            this.backgroundTiles = new Image[2];
            // Background frame names are numbered from 1, so the files are bigframe1 and
            // bigframe2.
            for (int i = 0; i < 2; ++i) {
                this.backgroundTiles[i] = loadImage(new StringBuffer().append("bigframe").append(i + 1).toString());
            }
            this.seatPositions = new int[3][2];
            this.seatPositions[0][0] = 20;
            this.seatPositions[0][1] = 260;
            this.seatPositions[1][0] = 95;
            this.seatPositions[1][1] = 245;
            this.seatPositions[2][0] = 210;
            this.seatPositions[2][1] = 260;
            this.backgroundPixels = new int[48000];
            for (int i = 0; i < this.backgroundPixels.length; ++i) {
                this.backgroundPixels[i] = -536870913;
            }
        }
	}

	/**
	 * Earlier script data is dropped and gc requested before the new records are taken, so two
	 * scripts are never held at once. records must not be null, because its length is read.
	 */
	void startRound(String[][] records) {
        this.records = (String[][])null;
        this.dialogText = null;
        this.helpLines = null;
        System.gc();
        this.posAd = 0;
        this.inputMode = 0;
        this.flagQ = false;
        this.autoPlay2 = false;
        this.recordCounter = 0;
        this.records = records;
        this.recordCount = this.records.length;
        this.discardCount = 0;
        this.recordPos = 0;
	}

    /**
     * Loads the images, music and initial values for the given scene number; numbers without a
     * case do nothing.
     */
    void loadScene(byte scene) {
        switch (scene)
        {
            case 0:
                this.logoImage = loadImage("logoSP");
                break;
            case 1:
                releaseImages();
                // The menu assets and music load only when animations is null, so coming back to
                // the menu without releaseImages clearing it reuses what is already loaded.
                if (this.animations == null)
                {
                    // The old player is released before a new one is made, so two tracks never
                    // play at once.
                    if (this.actionListener != null)
                    {
                        this.actionListener.release();
                        this.actionListener = null;
                    }
                    this.flagVisible = true;
                    this.currentMidi = "menu.mid";
                    this.actionListener = new MusicPlayer("/midi/menu.mid", -1, 0);
                    if (this.soundOn) {
                        dispatchPlayState();
                    }
                    this.animations = new AnimationData[2];
                    this.animations[0] = loadAnimation("logo", new String[]{"logo"});
                    this.animations[1] = loadAnimation("start_12jc", new String[]{ "start_12jc" });
                    this.backgroundImage2 = loadImage("musicImg0");
                    this.backgroundImage = loadImage("menuMain");
                    this.iconImages = new Image[2];
                    this.iconImages[0] = loadImage("menuBack");
                    this.iconImages[1] = loadImage("menuPoint");
                    this.dialogStep = 0;
                    this.animFrame = 0;
                    loadRecordStore();
                }
                break;
            case 2:
                releaseImages();
                if (this.actionListener != null)
                {
                    this.actionListener.release();
                    this.actionListener = null;
                }
                this.flagVisible = true;
                this.currentMidi = "playing.mid";
                this.actionListener = new MusicPlayer("/midi/playing.mid", -1, 0);
                if (this.soundOn) {
                    this.actionListener.start();
                }
                this.background = loadImage("mapPack");
                this.imagesG = new Image[2];
                for (int i = 0; i < this.imagesG.length; ++i) {
                    this.imagesG[i] = loadImage(new StringBuffer().append("lock").append(i).toString());
                }
                this.handAnims = new AnimationData[2];
                this.handAnims[0] = loadAnimation("niao1", new String[]{"niao1"});
                this.handAnims[1] = loadAnimation("niao2", new String[]{"niao2"});
                // The vertical offset is picked at random on each entry to this scene.
                this.bgOffsetY = randomIndex(50, 270);
                this.backgroundImage2 = loadImage("cloud");
                this.mapCoordsA = new int[7][2];
                this.mapCoordsA[6][0] = 30;
                this.mapCoordsA[6][1] = 270;
                this.mapCoordsA[5][0] = 85;
                this.mapCoordsA[5][1] = 235;
                this.mapCoordsA[4][0] = 165;
                this.mapCoordsA[4][1] = 265;
                this.mapCoordsA[3][0] = 185;
                this.mapCoordsA[3][1] = 190;
                this.mapCoordsA[2][0] = 210;
                this.mapCoordsA[2][1] = 140;
                this.mapCoordsA[1][0] = 10;
                this.mapCoordsA[1][1] = 180;
                this.mapCoordsA[0][0] = 130;
                this.mapCoordsA[0][1] = 115;
                this.discardPositions = new int[7][2];
                this.discardPositions[6][0] = 10;
                this.discardPositions[6][1] = 220;
                this.discardPositions[5][0] = 90;
                this.discardPositions[5][1] = 190;
                this.discardPositions[4][0] = 60;
                this.discardPositions[4][1] = 225;
                this.discardPositions[3][0] = 60;
                this.discardPositions[3][1] = 150;
                this.discardPositions[2][0] = 100;
                this.discardPositions[2][1] = 80;
                this.discardPositions[1][0] = 20;
                this.discardPositions[1][1] = 115;
                this.discardPositions[0][0] = 90;
                this.discardPositions[0][1] = 60;
                if (this.gameMode == 2)
                {
                    this.dialogImages = new Image[3];
                    this.dialogImages[0] = loadImage("strJC");
                    this.dialogImages[1] = loadImage("openKey");
                    this.dialogImages[2] = loadImage("houseName");
                    // The opening script starts only when the previous state was not 100 and
                    // autoplay is off; state 100 starts its own script (sectionTwo) before moving
                    // here.
                    if (this.nextState != 100 && !this.autoPlay2)
                    {
                        startRound(new DialogueScript().sectionOne);
                        DialogueScript ds = null;
                    }
                }
                else
                {
                    this.dialogImages = new Image[5];
                    this.dialogImages[0] = loadImage("lastPai");
                    this.dialogImages[1] = loadImage("openFree");
                    this.dialogImages[2] = loadImage("rolename");
                    this.dialogImages[3] = loadImage("openKey");
                    this.dialogImages[4] = loadImage("houseName");
                }
                this.handImages = new Image[7];
                for (int i = 0; i < this.handImages.length; ++i) {
                    this.handImages[i] = loadImage(new StringBuffer().append("smallMap").append(i).toString());
                }
                if (this.gameMode == 0)
                {
                    loadRecordStore();
                    this.dealPending = false;
                    // Stage 2 fills countsC with the numbers 0 to 11 in order and sets deckSize to
                    // 12.
                    if (this.gameStage == 2)
                    {
                        this.countsC = new int[12];
                        this.deckSize = 12;
                        for (int i = 0; i < 12; ++i) {
                            this.countsC[i] = i;
                        }
                    }
                    // subPhase is gameStage - 1, so stage 1 maps to 0; gameStage must be at least
                    // 1 to keep it non-negative.
                    this.subPhase = (byte) (this.gameStage - 1);
                }
                else if (this.gameMode == 1)
                {
                    this.subPhase = 0;
                    // dealer is capped at 7 to match the 7 entries of mapCoordsA, discardPositions
                    // and handImages.
                    if (this.dealer > 7) {
                        this.dealer = 7;
                    }
                }
                break;
            case 4:
                this.dealerTile = loadAnimation("fapai", new String[]{ "fapai" });
                this.animFrame = 0;
                break;
            case 6:
                this.backgroundImage2 = loadImage("helpBack");
                this.handBackImage = loadImage("itemImg");
                this.arrowLRImage = loadImage("arrowLR");
                this.arrowImage = loadImage("arrow");
                this.hudImages = new Image[6];
                for (int i = 0; i < this.hudImages.length; ++i) {
                    this.hudImages[i] = loadImage(new StringBuffer().append("shopImg").append(i).toString());
                }
                this.dialogImages = new Image[2];
                for (int i = 0; i < this.dialogImages.length; ++i) {
                    this.dialogImages[i] = loadImage(new StringBuffer().append("shopYS").append(i).toString());
                }
                this.flagS = true;
                this.cursorIndex = 0;
                this.cursorY = 0;
                this.dialogStep = 1;
                this.scrollOffset = 0;
                break;
            case 8:
                if (this.gameMode == 0)
                {
                    // A new dealer and shuffle happen only when dealerIndex is 0; otherwise the
                    // existing deal is kept. Math.abs(nextInt()) % 4 + 1 gives a value from 1 to
                    // 4.
                    if (this.dealerIndex == 0)
                    {
                        this.midlet.numDeals = 0;
                        this.midlet.dealer = Math.abs(random.nextInt()) % 4 + 1;
                        shuffleTiles();
                    }
                }
                else if (this.gameMode == 1)
                {
                    for (int i = 0; i < 3; ++i) {
                        this.countsD[i] = this.meldBytes[i];
                    }
                }
                // flagD2 makes loadImages2 and initLayout run once; states 8, 11 and 100 share
                // this guard, so whichever is reached first loads them.
                if (!this.flagD2)
                {
                    loadImages2();
                    initLayout();
                    this.flagD2 = true;
                }
                break;
            case 10:
                this.logoImage = loadImage("logoCP");
                break;
            case 11:
                if (!this.flagD2)
                {
                    loadImages2();
                    initLayout();
                    this.flagD2 = true;
                }
                for (int i = 0; i < 3; ++i) {
                    this.counts[i] = 0;
                }
                break;
            case 12:
                // The 34 tile faces are cut from one strip image once and then kept. Tile i is
                // drawn at x = -15 * i into a 15x20 image; for example, tile 2 shows strip columns
                // 30 to 44.
                if (this.downTiles == null)
                {
                    this.downTiles = new Image[34];
                    Graphics tg = null;
                    Image downImage = loadImage("down");
                    for (int i = 0; i < 34; ++i)
                    {
                        this.downTiles[i] = Image.createImage(15, 20);
                        tg = this.downTiles[i].getGraphics();
                        tg.drawImage(downImage, -15 * i, 0, 20);
                    }
                    // Clearing these locals lets the strip image be collected; only the cut tiles
                    // are kept.
                    tg = null;
                    downImage = null;
                }
                this.buttonImages = new Image[2];
                for (int i = 0; i < this.buttonImages.length; ++i) {
                    this.buttonImages[i] = loadImage(new StringBuffer().append("helpTitle").append(i).toString());
                }
                this.backgroundImage2 = loadImage("helpBack");
                this.helpIndex = 0;
                break;
            case 13:
                this.backgroundImage2 = loadImage("helpBack");
                this.aboutImage = loadImage("imgAbout");
                break;
            case 14:
                this.backgroundImage2 = loadImage("helpBack");
                this.frameImage = loadImage("imgSet");
                break;
            case 15:
            {
                this.flagS = false;
                initParticles();
                this.cardImages = new Image[5];
                for (int i = 0; i < this.cardImages.length; ++i) {
                    this.cardImages[i] = loadImage(new StringBuffer().append("totle").append(i).toString());
                }
                this.dialogImages = new Image[2];
                this.dialogImages[0] = loadImage("taiShow");
                this.dialogImages[1] = loadImage("rolename");
                this.infoPanel = loadAnimation("liujv", new String[]{ "liujv" });
                this.animFrame = 0;
                this.itemCount2 = 0;
                // Each queued event must be a Hashtable holding an Integer "score" and a String
                // "name", or the casts fail; the queue is set to null afterwards, so this case
                // needs a new queue before it runs again.
                String[] names = new String[this.eventQueue.size()];
                String[] scores = new String[this.eventQueue.size()];
                for (int i = 0; i < names.length; ++i)
                {
                    Hashtable ev = (Hashtable)this.eventQueue.elementAt(i);
                    int s = ((Integer)ev.get("score")).intValue();
                    this.itemCount2 += s;
                    names[i] = (String)ev.get("name");
                    scores[i] = new StringBuffer().append(s).append("番").toString();
                }
                this.eventQueue = null;
                // The total is the sum of all event scores; with an empty queue both label arrays
                // are empty and the total reads 0.
                this.textF = new StringBuffer().append("总计").append(this.itemCount2).append("番").toString();
                this.labelsC = names;
                this.labelsD = scores;
                Hashtable ev = null;
                names = null;
                this.confirmCount = 0;
                // In mode 1, a meld byte equal to any parsed code in MahjongScorer.scoreCodes sets
                // the matching discardBytes entry to 1; entries are only ever set, never cleared
                // here. Each code must parse as an int or this throws NumberFormatException.
                if (this.gameMode == 1 && this.bonusPoints < 12 && this.flagJ && this.flags[8] != 1)
                {
                    for (int i = 0; i < this.meldBytes.length; ++i)
                    {
                        for (int j = 0; j < MahjongScorer.scoreCodes.size(); ++j)
                        {
                            int based = Integer.parseInt((String)MahjongScorer.scoreCodes.elementAt(j));
                            if (this.meldBytes[i] == based) {
                                this.discardBytes[i] = 1;
                            }
                        }
                    }
                }
                break;
            }
            case 16:
                this.dialogImages = new Image[2];
                this.dialogImages[0] = loadImage("titYB");
                this.dialogImages[1] = loadImage("mold0");
                break;
            case 17:
                this.dialogImage = loadImage("taoflow");
                break;
            case 19:
                this.frameImages = new Image[4];
                for (int i = 0; i < this.frameImages.length; ++i) {
                    this.frameImages[i] = loadImage(new StringBuffer().append("frame").append(i + 1).toString());
                }
                break;
            default:
                break;
            case 21:
                this.dialogTimer = 0;
                this.flagV = false;
                try
                {
                    this.completedCount = 0;
                    loadRecord("SMSNum", this.countA);
                    unpackSmsData();
                }
                catch (Exception ex)
                {
                    System.out.println("loadSMSData(); err");
                }
                // A positive completedCount from the stored record makes the backup number and
                // content the send target, and SmsClient.request is never called on this path.
                if (this.completedCount > 0)
                {
                    SmsSender.smsNumber = this.backupNumber;
                    SmsSender.smsPayload = this.backupContent;
                    this.pendingType = 0;
                }
                else
                {
                    // countA is used as a 1-based index into prices, so it must be between 1 and
                    // prices.length or this throws; buildSmsMessage below uses the same countA -
                    // 1.
                    this.menu = SmsClient.request("578", "003", "00", "000", new StringBuffer().append("").append(this.prices[this.countA - 1]).toString());
                    this.lastMessage = this.menu.getLastMessage();
                    this.smsContent = this.menu.getSmsContent();
                    this.backupNumber = this.menu.getBackupNumber();
                    this.backupContent = this.menu.getBackupContent();
                    this.messageBody = this.menu.getMessageBody();
                    this.cursorX = this.menu.getCursorX();
                    this.cursorY2 = this.menu.getCursorY2();
                    // Both the primary number and its content must be non-null to use them
                    // (pendingType 1); if either is missing, the backup pair is used instead
                    // (pendingType 2).
                    if (this.lastMessage != null && this.smsContent != null)
                    {
                        this.pendingType = 1;
                        SmsSender.smsNumber = this.lastMessage;
                        SmsSender.smsPayload = this.smsContent;
                    }
                    else
                    {
                        SmsSender.smsNumber = this.backupNumber;
                        SmsSender.smsPayload = this.backupContent;
                        this.pendingType = 2;
                    }
                }
                buildSmsMessage(this.countA - 1);
                break;
            case 29:
            {
                releaseImages();
                this.backgroundImage2 = loadImage("winBack");
                initEffects();
                this.effectSprites = new AnimationData[3];
                for (int i = 0; i < this.effectSprites.length; ++i) {
                    this.effectSprites[i] = loadAnimation(new StringBuffer().append("texiao").append(i + 7).toString(), new String[]{ new StringBuffer().append("texiao").append(i + 7).toString() });
                }
                startRound(new DialogueScript().sectionFour);
                DialogueScript ds = null;
                runScript();
                break;
            }
            case 31:
                this.flagVisible = true;
                this.currentMidi = "menu.mid";
                // Unlike cases 1, 2 and 99, this case does not release an existing actionListener
                // before replacing it.
                this.actionListener = new MusicPlayer("/midi/menu.mid", -1, 0);
                if (this.soundOn) {
                    dispatchPlayState();
                }
                this.backgroundImage2 = loadImage("musicImg0");
                this.animations = new AnimationData[2];
                this.animations[0] = loadAnimation("logo", new String[]{"logo"});
                this.animations[1] = loadAnimation("start_12jc", new String[]{"start_12jc"});
                this.backgroundImage2 = loadImage("musicImg0");
                this.backgroundImage = loadImage("menuMain");
                this.iconImages = new Image[2];
                this.iconImages[0] = loadImage("menuBack");
                this.iconImages[1] = loadImage("menuPoint");
                this.dialogStep = 0;
                this.animFrame = 0;
                loadRecordStore();
                break;
            case 32:
                this.backgroundImage2 = loadImage("musicImg0");
                this.hintImage = loadImage("restart");
                this.valueK = 0;
                this.dialogStep = 0;
                this.flagS = true;
                break;
            case 55:
                this.musicImages = new Image[3];
                for (int i = 0; i < this.musicImages.length; ++i) {
                    this.musicImages[i] = loadImage(new StringBuffer().append("musicImg").append(i).toString());
                }
                break;
            case 56:
                this.flagL = true;
                this.logoSprite = loadAnimation("logo", new String[]{"logo"});
                this.bgFrames = new Image[2];
                for (int i = 0; i < this.bgFrames.length; ++i) {
                    this.bgFrames[i] = loadImage(new StringBuffer().append("load").append(i + 1).toString());
                }
                this.animFrame = 0;
                break;
            case 57:
                this.backgroundImage2 = loadImage("helpBack");
                this.arrowImage = loadImage("arrow");
                this.discardImages = new Image[4];
                this.discardImages[0] = loadImage("userItem0");
                this.discardImages[1] = loadImage("userItem1");
                this.discardImages[2] = loadImage("shopImg4");
                this.discardImages[3] = loadImage("shopImg2");
                this.dialogStep = 1;
                this.cursorIndex = 0;
                this.scrollOffset = 0;
                break;
            case 60:
                this.frameBuffer = new int[76800];
                for (int i = 0; i < this.frameBuffer.length; ++i) {
                    this.frameBuffer[i] = 1342177280;
                }
                this.dialogStep = 1;
                this.frameX = 0;
                this.cursorPos = 0;
                break;
            case 61:
                this.cursorPos = 0;
                break;
            case 62:
                this.frameBuffer = new int[76800];
                for (int i = 0; i < this.frameBuffer.length; ++i) {
                    this.frameBuffer[i] = 1342177280;
                }
                this.bubbleImage = loadImage("point");
                this.pointMode = 1;
                break;
            case 63:
                this.bubbleImage = loadImage("point");
                this.frameBuffer = new int[76800];
                for (int i = 0; i < this.frameBuffer.length; ++i) {
                    this.frameBuffer[i] = 1342177280;
                }
                this.pointMode = 1;
                this.dialogStep = 2;
                this.frameX = 0;
                this.cursorPos = 0;
                break;
            case 64:
                this.bubbleImage = loadImage("point");
                this.pointMode = 1;
                break;
            case 71:
                this.backgroundImage2 = loadImage("helpBack");
                this.arrowImage = loadImage("arrow");
                this.discardImages = new Image[5];
                this.discardImages[0] = loadImage("userItem0");
                this.discardImages[1] = loadImage("userItem1");
                this.discardImages[2] = loadImage("shopImg4");
                this.discardImages[3] = loadImage("shopImg2");
                this.discardImages[4] = loadImage("shopImg5");
                this.dialogStep = 1;
                this.cursorIndex = 0;
                this.scrollOffset = 0;
                this.flagS = true;
                break;
            case 79:
                this.dialogImages = new Image[3];
                this.dialogImages[0] = loadImage("paiEnd");
                this.dialogImages[1] = loadImage("rolename");
                this.dialogImages[2] = loadImage("mathLose");
                break;
            case 80:
                releaseImages();
                this.imagesE = new Image[11];
                for (int i = 0; i < this.imagesE.length; ++i) {
                    this.imagesE[i] = loadImage(new StringBuffer().append("csRole").append(i).toString());
                }
                this.imagesF = new Image[2];
                for (int i = 0; i < this.imagesF.length; ++i) {
                    this.imagesF[i] = loadImage(new StringBuffer().append("mold").append(i).toString());
                }
                this.dialogImages = new Image[1];
                this.dialogImages[0] = loadImage("chooseQD");
                this.backgroundImage2 = loadImage("helpBack");
                this.arrowLRImage = loadImage("arrowLR");
                this.dealerA = 0;
                this.cursorTile = 0;
                this.midlet.numGames = 0;
                this.midlet.numDeals = 0;
                // Math.abs(nextInt()) % 4 + 1 gives 1 to 4; the value Integer.MIN_VALUE % 4 is 0,
                // so even that input stays in range.
                this.midlet.dealer = Math.abs(random.nextInt()) % 4 + 1;
                for (int i = 0; i < 4; ++i) {
                    this.midlet.freeScores[i] = 5000;
                }
                this.effectAnim = loadAnimation(GameText.shortCodesFlat[this.cursorTile], GameText.shortCodes[this.cursorTile]);
                for (int i = 0; i < this.bytesG.length; ++i) {
                    this.bytesG[i] = 0;
                }
                for (int i = 0; i < 3; ++i)
                {
                    this.meldBytes[i] = 0;
                    this.discardBytes[i] = 0;
                }
                this.dialogStep = 0;
                this.finalMode = false;
                this.flagS = true;
                break;
            case 81:
                this.imageF = loadImage("passImg");
                this.dialogImages = new Image[2];
                this.dialogImages[0] = loadImage("winItem");
                this.dialogImages[1] = loadImage("csRole10");
                break;
            case 97:
                this.backgroundImage2 = loadImage("helpBack");
                this.cursorImage = loadImage("imgMoshi");
                break;
            case 99:
                if (this.actionListener != null)
                {
                    this.actionListener.release();
                    this.actionListener = null;
                }
                this.flagVisible = true;
                this.currentMidi = "playing.mid";
                this.actionListener = new MusicPlayer("/midi/playing.mid", -1, 0);
                if (this.soundOn) {
                    this.actionListener.start();
                }
                this.backgroundImage2 = loadImage("helpBack");
                this.hintImage = loadImage("freeStr");
                this.dialogStep = 0;
                this.freeTimer = 0;
                this.flagS = true;
                break;
            case 100:
            {
                this.countsD[0] = 11;
                this.countsD[1] = 2;
                this.countsD[2] = 3;
                if (!this.flagD2)
                {
                    loadImages2();
                    initLayout();
                    this.flagD2 = true;
                }
                startRound(new DialogueScript().sectionTwo);
                DialogueScript ds = null;
                break;
            }
        }

    }

    /**
     * Switches to a new state: unloads the current one, loads the target and then records it as
     * nextState.
     */
    void setState(byte state) {
        // Leaving the scene is skipped only when autoplay is on and the target is state 21, so the
        // current scene's resources stay loaded under that overlay; every other switch unloads the
        // previous state first.
        if (!this.autoPlay2 || state != 21) {
            unloadScene(this.nextState);
            System.gc();
        }
        loadScene(state);
        // nextState is set only after loadScene returns, so during loading it still names the
        // previous state; case 2 reads it that way to skip the opening dialogue when coming from
        // state 100.
        this.nextState = state;
    }
}
