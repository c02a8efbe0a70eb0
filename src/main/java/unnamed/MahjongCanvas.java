/*
 * Runs every screen of the game on one canvas. A thread started by the constructor ticks every 100
 * ms: it handles the key stored by keyPressed, advances timers in updateState and repaints, while
 * paint and handleKey switch on nextState. setState frees the resources of the screen being left
 * and then loads the new screen's, so loading code still sees the old nextState; overlays often
 * assign nextState directly to keep the current images. The table is driven through public
 * callbacks such as startRound, offerAction and setRoundState, and progress is kept in the record
 * stores "other", "SMS", "SMSNum", "free" and "mahjong".
 */
package unnamed;

import com.solmevo.client.MahjongMidlet;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class MahjongCanvas extends Canvas implements Runnable, HelpText {
	/**
	 * Shared generator behind randomInt, randomIndex and the Math.abs(random.nextInt()) draws for
	 * the dealer seat and the hint seat. Because it is static, every canvas instance draws from
	 * the same sequence.
	 */
	static Random random = new Random();
	/**
	 * Byte 0 of record 1 in "other". While it is 0, the first title entry starts the scripted
	 * tutorial (gameMode 2). Script row type 26 sets it to 1 when the tutorial ends, after which
	 * the entry leads to ranked play; restarting from the replay screen sets it back to 0.
	 */
	byte mode = 0;
	byte[] characterStates = new byte[12];
	/**
	 * Cursor over the seven title entries, 0 to 6 with wrap-around. drawTitle also uses it to pick
	 * one of seven stacked rows in the menu label image.
	 */
	byte menuIndex = 0;
	byte subMenuIndex = 0;
	/**
	 * Byte 2 of record 1 in "other". Passing a ranked stage raises it to the new gameStage when
	 * that is higher, so it holds the highest stage reached. Free mode opens that many stages on
	 * the map, after loadScene caps it at 7.
	 */
	byte dealer = 1;
	/**
	 * Ranked stage 1 to 7, stored as byte 1 of record 1 in "other". A value above 7 marks the
	 * series as finished. In ranked play subPhase is kept at gameStage - 1.
	 */
	byte gameStage = 1;
	public byte[] playerSeats = new byte[4];
	int scrollX = 0;
	int scrollY = 0;
	boolean needRepaint = true;
	boolean paused = false;
	int counter = 0;
	int frameCount = 0;
	int tick = 0;
	/**
	 * Non-null only while an SMS send is in flight or its result has not yet been read.
	 * handleMenuKey2 creates it; updateState (state 21) reads its pending and sent fields and then
	 * drops it.
	 */
	SmsSender dialog = null;
	String messageTitle = null;
	String messageText = null;
	String leftSoftLabel = null;
	String rightSoftLabel = null;
	int messageX = 0;
	int messageY = 0;
	String tipText = null;
	Menu menu;
	/**
	 * The screen codes. paint, handleKey, updateState, loadScene and releaseImages switch on the
	 * literal numbers, so these constants only document which codes exist.
	 */
	final byte STATE_0;
	final byte STATE_10;
	final byte STATE_55;
	final byte STATE_56;
	final byte STATE_100;
	final byte STATE_99;
	final byte STATE_97;
	final byte STATE_80;
	final byte STATE_81;
	final byte STATE_79;
	final byte STATE_57;
	final byte STATE_60;
	final byte STATE_61;
	final byte STATE_62;
	final byte STATE_63;
	final byte STATE_64;
	final byte STATE_71;
	final byte STATE_73;
	final byte STATE_1;
	final byte STATE_31;
	final byte STATE_32;
	final byte STATE_2;
	final byte STATE_4;
	final byte STATE_5;
	final byte STATE_6;
	final byte STATE_8;
	final byte STATE_11;
	final byte STATE_16;
	final byte STATE_12;
	final byte STATE_13;
	final byte STATE_14;
	final byte STATE_15;
	final byte STATE_21;
	final byte STATE_22;
	final byte STATE_17;
	final byte STATE_19;
	final byte STATE_29;
	final byte STATE_111;
	/**
	 * Both font fields hold the same small system font. The whole screen is drawn with it, and
	 * every width and height figure below comes from it.
	 */
	public final Font font;
	private final Font boldFont;
	int charWidth;
	int lineHeight;
	int lineSpacing;
	int[][] layout;
	private String[] girlNames;
	String[] winPatternNames;
	int[][] abilityLevels;
	String[] characterTraits;
	Image backgroundImage;
	/**
	 * One entry per item of the item menu, indexes 0 to 8. Using an item sets its entry to 1, and
	 * handleItemKey checks it so each item is used once; init clears them. Entry 3 also marks that
	 * the reveal item's hand is showing, and entry 8 makes the end of an effect report a win.
	 */
	public byte[] flags;
	AnimationData cursorSprite;
	int offsetX;
	int offsetY;
	boolean firstDraw;
	Image[] tileImages;
	Image[] smallTileImages;
	Image[] sideTileImages;
	Image tableImage;
	/**
	 * Play mode: 0 is ranked stages over midlet.totalScores, 1 is free mode over
	 * midlet.freeScores, 2 is the scripted tutorial. It is static and is also reached through
	 * this.
	 */
	public static byte gameMode = 0;
	AnimationData[] sprites;
	boolean loading;
	Image titleImage;
	Image[] menuImages;
	AnimationData menuSprite;
	Image frameImage;
	AnimationData frameSprite;
	Image arrowImage;
	AnimationData arrowSprite;
	Image[] portraitImages;
	Image[] portraitSmallImages;
	Image dialogImage;
	boolean showDialog;
	Image scoreDigits;
	byte[] unlockedCharacters;
	byte selectedCharacter;
	/**
	 * The three characters picked for free mode, in seat order. loadScene copies them into
	 * opponentCharacters on state 8, and they index characterCleared, selectedFlags and the name
	 * strips.
	 */
	byte[] chosenCharacters;
	/**
	 * Per picked opponent, 1 once the pattern that opponent asks for has been completed in a won
	 * hand. drawChallengeCard draws a check for each, and allSeatsReady requires all three.
	 */
	byte[] patternDone;
	int[][] tilePositions;
	int[][] smallMapPositions;
	Image[] effectImages;
	Image[] actionImages;
	AnimationData[] effectSprites;
	AnimationData actionSprite;
	boolean effectActive;
	AnimationData[] actionSprites;
	int effectFrame;
	Image[] sceneImages;
	Image sceneImage;
	Image[] buttonImages;
	Image barImage;
	Image panelImage;
	String kongHint;
	Image coinImage;
	Image ingotImage;
	String[] textLines;
	String[] helpLines;
	int textLineCount;
	String statusText;
	AnimationData statusSprite;
	private int[] scores;
	Image[] handTileImages;
	Image[] discardTileImages;
	Image[] leftTileImages;
	Image[] rightTileImages;
	Image[] topTileImages;
	Image[] backTileImages;
	int[] tileOrder;
	byte turn;
	public boolean gameOver;
	public int winner;
	public boolean selfDrawn;
	public boolean roundEnded;
	private int stateTimer;
	int round;
	int roundCount;
	public boolean canKong;
	byte actionFlag;
	byte chowFlag;
	byte pungFlag;
	byte kongFlag;
	byte winFlag;
	byte passFlag;
	private MahjongMidlet midlet;
	private HandAnalyzer logic;
	private Vector messageQueue;
	private Tile selectedHandTile;
	private boolean waitingInput;
	Tile[] players;
	int currentSeat;
	public int remainingTiles;
	private boolean dealing;
	/**
	 * Indexed by action as in doAction: 0 win, 1 kong, 2 pong, 3 eat, 4 pass. A true entry offers
	 * that action in the chooser drawn by drawSlots. clearSeatFlags and startRound clear only
	 * entries 0 to 3, so the pass entry keeps the true it starts with.
	 */
	private boolean[] claimFlags;
	private int claimSeat;
	private int claimType;
	private Tile claimTile;
	int delay;
	private Tile[][] playerGroups;
	private int selectedTile;
	private int lastTile;
	/**
	 * Fans reported with a round result, as Hashtables holding "name" (String) and "score"
	 * (Integer). loadScene(15) turns them into text and then sets this field to null, so each
	 * result screen needs a fresh list from setRoundState.
	 */
	private Vector eventQueue;
	/**
	 * True while a seat's win is being shown, as set by setRoundState. It stops idle chatter and
	 * banners, lets the result screen take confirm keys, and makes the end of a win speech open
	 * state 15.
	 */
	private boolean autoPlay;
	private boolean hintShown;
	int[] fanValues;
	Image[] flowerImages;
	Image[] windImages;
	Image[] digitImages;
	Image[] iconImages;
	Image cursorImage;
	Image[] faceImages;
	int[] faceFrames;
	int faceIndex;
	int faceTimer;
	int[] opponentMoney;
	AnimationData[] opponentSprites;
	/**
	 * Per opponent, an offset added to the base animation action in drawTable. Hints set it (5 for
	 * idle speech, 1 to 4 for reactions in drawPlayerNotice), and resetRound and updateTimers put
	 * it back to 0.
	 */
	int[] counts;
	String resultText;
	int resultMoney;
	Thread thread;
	AnimationData resultSprite;
	int resultFrame;
	AnimationData[] resultSprites;
	int resultIndex;
	boolean resultShown;
	Image[] winImages;
	Image[] loseImages;
	Image[] drawImages;
	Image[] bonusImages;
	Image winTitleImage;
	Image loseTitleImage;
	Image drawTitleImage;
	Image[] starImages;
	Image lockImage;
	Image unlockImage;
	Image[] propImages;
	Image[] specialImages;
	Image shopImage;
	Image shopTitleImage;
	int[][] handOrigins;
	int[][] discardOrigins;
	int[][] meldOrigins;
	int[][] flowerOrigins;
	long lastTime;
	boolean keyPressed;
	int keyCode;
	int lastKey;
	boolean keyRepeat;
	boolean keyReleased;
	String promptText;
	int promptX;
	int promptY;
	int promptTimer;
	boolean promptVisible;
	int animStep;
	int animX;
	int animY;
	int animFrame;
	String[] freeModeHelp;
	int helpTop;
	int helpPageLines;
	byte freeCharacter;
	byte freeScene;
	/**
	 * Per character 0 to 11, 1 once a free-mode challenge against that character was won; stored
	 * in the "free" record. Together with bonusPoints it decides whether the character can be
	 * picked again.
	 */
	byte[] characterCleared;
	int freeSelection;
	byte freePage;
	int freeTimer;
	byte[] sceneUnlocks;
	int sceneIndex;
	boolean sceneChanged;
	int moneyPlayer;
	int moneyLeft;
	int moneyTop;
	int moneyRight;
	int moneyGain;
	byte propIndex;
	byte propPage;
	int ingots;
	int propCursor;
	int propTop;
	int propCount;
	String propDescription;
	int propPrice;
	String[][] tableRows;
	String[] tableHeader;
	boolean tableVisible;
	byte usedProp;
	int propTimer;
	String[] propColumns;
	String[] propCategories;
	boolean shopOpen;
	int shopItemCount;
	int shopSelection;
	int shopTop;
	int shopOffset;
	int shopQuantity;
	Image shopBackground;
	int[][] shopButtonPositions;
	int visibleShopRows;
	/**
	 * The two lines of the warning box (state 73). Callers that set only the first line rely on
	 * handleWarnKey having blanked both lines when the previous warning was dismissed.
	 */
	String[] messageLines;
	public boolean shopEnabled;
	String[] shopColumns;
	int packageCursor;
	int packageTop;
	int packageRows;
	int packageIndex;
	String[] packageNames;
	String[] packageDescriptions;
	String[] purchaseDescriptions;
	final int[] purchaseCosts;
	String[] purchaseTexts;
	boolean purchasing;
	String[] resetWarnings;
	boolean confirmReset;
	boolean resetDone;
	byte resetType;
	boolean smsSending;
	int smsCount;
	final int maxCharacters;
	int[] playerMoney;
	int moneyTimer;
	int moneyStep;
	int[] resultFans;
	int[] resultScores;
	int[] resultTypes;
	int[] resultTotals;
	int[] resultChanges;
	String[] aboutLines;
	int aboutTop;
	final int aboutPageLines;
	String inputText;
	int inputCursor;
	String errorText;
	final byte maxInputLength;
	int[] pointer;
	int pointerX;
	int pointerY;
	int[][] meldPositions;
	int[][] handPositions;
	int curveStep;
	int curveFrame;
	boolean curveRunning;
	boolean curveDone;
	int flyTile;
	int flyStep;
	Tile flyPlayer;
	boolean flying;
	int flyTimer;
	AnimationData flySprite;
	int shakeTimer;
	int shakeOffset;
	int[] tileXs;
	int[] tileYs;
	int[] tileWidths;
	int[] tileHeights;
	int[] tileStates;
	int visibleCount;
	int visibleStart;
	/**
	 * Scratch buffer shared by all record I/O: loadRecord fills it, the pack methods rebuild it
	 * and saveRecord2 writes it. A pack must come right before its save, because any load in
	 * between replaces the contents.
	 */
	public byte[] recordBuffer;
	final String smsNumKey;
	final String smsKey;
	final String otherKey;
	final String freeKey;
	/**
	 * Record store holding the ranked progress, read by loadRecordStore and written by
	 * saveRecordStore as a single record.
	 */
	String recordStoreName;
    /**
     * 1 while a free-mode series is unfinished, stored as the first byte of the "free" record. The
     * free-mode start screen offers to continue only when it reads back 1.
     */
    byte phase = 0;
    /**
     * Index 0 to 6 of the stage being played. It selects the row of midlet.totalScores, the table
     * background named "paijuBG" plus this number, the map marker, and the win and loss texts.
     */
    byte subPhase = 0;
    /**
     * The purchase handled by the SMS screen, 1 to 10. It indexes purchaseCosts and
     * purchaseDescriptions at countA - 1, is the record id in "SMSNum", and decides what
     * updateState grants once the messages are complete.
     */
    int countA = 0;
    /**
     * Paid messages sent so far for the current purchase. It is stored first in the "SMSNum"
     * record, so an interrupted purchase resumes with the backup number.
     */
    int completedCount = 0;
    /**
     * Kind of the next send: 1 while the first message goes to the primary number (that message is
     * not counted), 2 when only the backup number is known, 0 during the counted messages.
     */
    int pendingType = 0;
    String lastMessage = null;
    String smsContent = null;
    String backupNumber = null;
    String backupContent = null;
    /**
     * Number of messages the purchase needs, taken from Menu or from the saved record; the
     * purchase completes when completedCount reaches it. cursorY2 beside it is the per-message
     * price shown in the text.
     */
    int cursorX = 0;
    int cursorY2 = 0;
    String messageBody = null;
    TableActionThread animator;
    byte ACT_OK;
    byte ACT_RAISE;
    byte keyUp;
    byte ACT_PASS;
    byte keyDown;
    byte KEY_RIGHT;
    byte KEY_SOFT_R;
    byte TILE_MIN;
    byte ROUND_TSUMO;
    byte SIDE_E;
    /**
     * Step of the current screen's dialog. Each state gives it its own meaning, and loadScene sets
     * its starting value, for example 1 for the item menu and 2 for the tile-steal item.
     */
    int dialogStep;
    int[][] seatPositions;
    Image logoImage;
    public MusicPlayer musicPlayer;
    boolean musicLoaded;
    Image[] musicImages;
    AnimationData[] animations;
    boolean soundOn;
    Image[] bgFrames;
    AnimationData logoSprite;
    Image background;
    Image hintImage;
    AnimationData effectAnim;
    Image[] roleImages;
    Image[] abilityIcons;
    Image checkImage;
    boolean finalMode;
    /**
     * Free-mode score: advanceRound adds 3 for each won challenge. Below 12, characters already
     * cleared cannot be picked again, and loadScene(15) only checks patterns while it is below 12.
     */
    byte bonusPoints;
    int[][] stagePositions;
    Image[] lockImages;
    Image[] smallMapImages;
    AnimationData[] birdAnims;
    AnimationData dealAnim;
    /**
     * True while the stage-7 closing script runs on the stage map. Key presses then advance the
     * script instead of starting a table.
     */
    boolean closingScriptActive;
    Image[] discardImages;
    Image handBackImage;
    Image[] hudImages;
    Image arrowLRImage;
    Image backgroundImage2;
    Image aboutImage;
    String[] fanLabels;
    String[] fanScoreTexts;
    int fanTotal;
    String fanTotalText;
    AnimationData infoPanel;
    Image[] frameImages;
    Image[] blueFrames;
    Image[] bsFrames;
    Image[] buttonImages2;
    Image[] boxFrame;
    Image[] backgroundTiles;
    /**
     * A 240 by 200 ARGB block (48000 entries), drawn with a scan length of 240 behind speech boxes
     * and the character panel. drawPixelPanel calls that use it must stay within 200 rows.
     */
    int[] backgroundPixels;
    public boolean playerWon;
    /**
     * The active screen code, whatever the name suggests: paint, handleKey and updateState
     * dispatch on it. setState writes it only after loading, and overlays assign it directly so
     * the images of the screen below stay loaded.
     */
    byte nextState;
    /**
     * Guards loadTableImages and initLayout so that states 8, 11 and 100 load the table only once.
     * releaseImages() clears it together with the table images.
     */
    private boolean imagesLoaded;
    /**
     * Full-screen 240 by 320 dim overlay for the item screens. It is filled with one partly
     * transparent dark value and released when those states are left.
     */
    int[] frameBuffer;
    Image[] cardImages;
    /**
     * Character ids still in the ranked draw. The last three of the first deckSize entries are the
     * current stage's opponents, and the stage's top opponent is copied so it becomes the new last
     * entry.
     */
    int[] opponentOrder;
    /**
     * Count of live entries in opponentOrder: 12 at the start and 2 fewer after each passed stage
     * (12, 10, 8, 6, 4, 2, then 0 after stage 7).
     */
    int deckSize;
    /**
     * Hands played in the current ranked stage, 0 to 7. At 0, a new deal reshuffles the opponents
     * and draws a dealer; at 7 the stage is settled.
     */
    int dealerIndex;
    /**
     * Character id of each opponent seat 1 to 3, stored at index 0 to 2. It selects the opponent
     * animations, names and speech lines, so it must be set before loadTableImages runs.
     */
    int[] opponentCharacters;
    Image[] dialogImages;
    Image[] downTiles;
    /**
     * Set by script scene 22 so the stage map can be shown inside the tutorial without restarting
     * its script. While it is set, setState also skips releasing images when moving to state 21.
     */
    boolean autoPlay2;
    byte selectedCount;
    /**
     * Character cursor 0 to 11 on the free-mode selection screen. Purchase 5 unlocks the character
     * it points at.
     */
    byte cursorTile;
    /**
     * Per character, 1 while it is among the current picks, so a character cannot be picked twice.
     */
    byte[] selectedFlags;
    int replayCursor;
    int birdY;
    byte scriptScene;
    /**
     * How keys are read on the script screens (handleAction): 11 is the live table, 5 the shop, 7
     * only '#', 8 only key 22, 9 the item menu, and anything else the select key.
     */
    byte inputMode;
    int recordCount;
    /**
     * Index of the current row of the script in records, whatever the name suggests. runScript
     * reads the row at this index, and chained rows step it forward.
     */
    int discardCount;
    String dialogText;
    int recordPos;
    /**
     * Rows of the running script; column 0 of each row is the row type read by runScript. Set by
     * startScript and cleared when the script ends.
     */
    String[][] records;
    boolean itemUseRequired;
    /**
     * Number of characters of the current script line already shown. setDisplayText advances it by
     * one page, and the line is finished when it reaches the text length.
     */
    int textOffset;
    int chosenFace;
    int cursorPos;
    int targetSeat;
    Image bubbleImage;
    public boolean softKeysVisible;
    int cursorIndex;
    int cursorY;
    int scrollOffset;
    boolean flagV;
    int dialogTimer;
    int confirmCount;
    int helpIndex;
    String currentMidi;
   /**
    * Per character 0 to 11, 1 once the character is unlocked for free mode; saved in the ranked
    * store. Passing stages unlocks their opponents, and purchases 4 and 5 unlock all characters or
    * one.
    */
   byte[] seatBytes = new byte[12];
   /**
    * Purchase flags saved with the coins. [0] lets ranked play go past the first hand of a stage,
    * [1] is checked by script row 23, [2] opens free mode, and [3] marks gift package 0 as bought.
    */
   public byte[] unlockFlags = new byte[4];
   /**
    * What dismissing the warning box does next: 1 opens the SMS screen, 2 the unlock options, 3
    * the gift packages; 0 returns to defaultState.
    */
   int countB = 0;
   /**
    * Result of the last SMS send. It is true before any send, so the message list is shown first.
    */
   boolean smsSent = true;
   /**
    * True once all messages of a purchase have gone out. The SMS screen then shows the result, and
    * key 21 moves on.
    */
   boolean flagWait = false;
   /**
    * Which closing text the SMS screen shows: 0 to 2 pick a line of resetWarnings, and 10 picks a
    * separate text.
    */
   int pendingResult = 0;
   byte ACT_CANCEL;
   byte ACT_FOLD;
   byte MODE_ONE;
   byte SIDE_A;
   byte SIDE_B;
   int pendingAction;
   int animTick;
   /**
    * Screen that the loading screen (state 56) switches to when loading ends. It is also passed to
    * the TableActionThread.
    */
   byte afterUseState;
   /**
    * Screen that settings, help, about and the shop return to on key 22.
    */
   byte returnState;
   /**
    * Screen the warning box returns to when countB is 0. It is assigned directly, so that screen's
    * images must still be loaded.
    */
   byte defaultState;
   private int mojiIndex;
   /**
    * Cursor whose meaning depends on actionPhase: an action 0 to 3 in the chooser, an eat option 0
    * to 2, or an index into gungList. -1 means no eat option has been chosen yet.
    */
   private int activeSeat;
   /**
    * What the opponents are saying: 0 nothing, 1 a win, 2 a claim, 4 an item was used, 5 an idle
    * play line, 6 a waiting line. Kinds below 5 last 45 frames; kinds 5 and 6 last 20.
    */
   private int hintKind;
   private int hintTimer;
   int idleTimer;
   Image actionImage;
   AnimationData[] opponentAnims;
   String hintText;
   int hintSeat;
   AnimationData currentEffect;
   int eatFrame;
   long frameStartMs;
   int blinkTimer;
   boolean idleAnimActive;
   boolean bannerActive;
   String bannerText;
   int bannerX;
   int idleAnimFrame;
   int idleAnimIndex;
   boolean resumeGame;
   /**
    * What the challenge card (state 81) does on select: 0 goes back to the table, 1 means the
    * series is over, 2 starts a new deal.
    */
   byte menuState;
   int birdX;
   int cloudX;
   int cloudY;
   boolean canEat;
   String[] menuItems;
   /**
    * Unfinished purchase kept in record 2 of "other". It is 1 or 2 when the continue purchase or
    * the script purchase was left after some paid messages, and 0 otherwise; the title's start
    * entry resumes it.
    */
   byte snsCode;
   boolean flagW;
   int[] animCounters;
   String confirmText;
   int exitChoice;
   int lastKeyCode;
   boolean processInput;
   AnimationData resultAnim;
   int[] particleX;
   int[] particleY;
   int[] dropCounts;
   int[] particleFrame;
    boolean running = true;
    HandAnalyzer gameLogic;
    byte keyLeft;
    byte keyRight;
    byte keyFire;
    byte keyStar;
    byte keyPound;
    byte keySoftLeft;
    byte keySoftRight;

	byte MENU_START;
	byte MENU_FREE;
	byte MENU_SETTING;
	byte MENU_HELP;
	byte MENU_ABOUT;
	byte MENU_EXIT;
	byte MENU_CONTINUE;
	byte MENU_SHOP;
	byte MENU_RECORD;
	byte MENU_GIVEUP;
	byte MENU_SOUND;

	AnimationData speakerAnim;

	Image[] tableImages;

	int shownCount;

	byte[] shownIndexes;

	int topOpponent;

	boolean unlockPanelOpen;

	int repeatCount;

	/** 对话类型 */
	int dialogType;

	/** 对话位置 */
	int dialogX;

	/** 说话人动画编号 */
	int textNum;

	/** 上一场景 */
	byte lastMenu;

    byte ACT_TOSS_TILE;
    byte ACT_DRAW_CARD;
    byte KEY_ENTER;
    byte KEY_UP;
    byte KEY_LEFT;
    byte KEY_SOFT_L;
    byte STATE_LOGO;
    AnimationData cardAnim;
    int pageIndex;
    int subIndex;
    private HandAnalyzer playerHand;

    Image[] backCroImages;
    int effectTimer;
    int itemCount;

    TileList targetHand;

    int[][] cursorPositions;

    int[] handOrigin;
  byte backState; // 从菜单返回的状态
  byte whichMode = 0;

  int itemTotal;
  byte TILE_MAX;
  byte ROUND_END;

  byte SIDE_F;
  byte SIDE_N;

  Image[] bottomLeftImages;

  Image[] bottomRightImages;
  boolean confirmingPurchase;
    /** 短信列表的显示方式，决定哪些行标红 */
    int listMode = 0;
    byte ROUND_ABORT;
    private int[] seatScores;
    Image[] leftCroImages;
    Image[] rightCroImages;
    boolean canDiscard;
    String titleString;
    boolean flagU;
    int columns;
    byte SIDE_H;
    byte SIDE_I;
    byte SIDE_J;
    byte SIDE_K;
    byte SIDE_L;
    byte SIDE_M;
    byte SIDE_O;
    byte subState;
    public boolean playBlocked;
    private int actionPhase;
    private boolean myTurn;
    Tile[] cardSlots;
    int pendingIndex;
    private Tile[][] eatOptions;
    private Vector gungList;
    private boolean allCardsPlayable;
    AnimationData[] effectSpriteList;
    int eatCursor;
    Image[] backImages;
    Image[] buttonImages3;
    Image cardDownImage;
    Image cardIcons;
    Image cornerImage;
    Image dealerMarker;
    int[][] cardSlotPositions;
    int[][] dealerPositions;
    int[][] actionImagePositions;
    byte itemMenuCursor;
    int handX;
    int handY;
    int revealIndex;
    boolean revealing;
    /**
     * Set when a computer seat's win is scored from the hand it reported rather than by the seat.
     */
    public boolean useReportedHand;
    int firstSeatWithScore;
    boolean claimPending;
    Image cardBack;
    int charsPerLine;
    Tile displayTile;
    boolean dealDone;
    int dealCount;
    AnimationData particleAnim;
    int particleCount;
	String smsNumber = null;
	byte STATE_MENU;
	byte STATE_GAME;
	byte STATE_HELP;
	byte STATE_ABOUT;
	byte STATE_SETTINGS;
	byte STATE_SHOP;
	byte STATE_SMS;
	byte STATE_LOADING;
	byte STATE_RESULT;
	byte STATE_SCORE;
	byte STATE_CONFIRM;
	byte STATE_EXIT;
	byte STATE_RECORD;
	byte STATE_WAIT;
	public boolean roundFinished;
	public int gameSpeed;
	public boolean scoreShown;
	public boolean tableClosed;
	byte pausedState;
	private int meldCount;
	private TileList gungCards;
	Image[] actImages;
	Tile currentTable;
	int seatAction;

	public MahjongCanvas(MahjongMidlet midlet) {
		STATE_0 = 0;
		STATE_10 = 10;
		STATE_55 = 55;
		STATE_56 = 56;
		STATE_100 = 100;
		STATE_99 = 99;
		STATE_97 = 97;
		STATE_80 = 80;
		STATE_81 = 81;
		STATE_79 = 79;
		STATE_57 = 57;
		STATE_60 = 60;
		STATE_61 = 61;
		STATE_62 = 62;
		STATE_63 = 63;
		STATE_64 = 64;
		STATE_71 = 71;
		STATE_73 = 73;
		STATE_1 = 1;
		STATE_31 = 31;
		STATE_32 = 32;
		STATE_2 = 2;
		STATE_4 = 4;
		STATE_5 = 5;
		STATE_6 = 6;
		STATE_8 = 8;
		STATE_11 = 11;
		STATE_16 = 16;
		STATE_12 = 12;
		STATE_13 = 13;
		STATE_14 = 14;
		STATE_15 = 15;
		STATE_21 = 21;
		STATE_22 = 22;
		STATE_17 = 17;
		STATE_19 = 19;
		STATE_29 = 29;
		STATE_111 = 111;
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		boldFont = font;
		charWidth = boldFont.stringWidth("\u5b57");
		lineHeight = boldFont.getHeight();
		lineSpacing = 1;
		girlNames = new String[] { "\u859b\u5b9d\u9497", "\u6797\u9edb\u7389", "\u53f2\u6e58\u4e91", "\u79e6\u53ef\u537f",
				"\u60dc\u6625", "\u5de7\u59d0", "\u5143\u6625", "\u8fce\u6625", "\u5999\u7389", "\u674e\u7ea8",
				"\u738b\u7199\u51e4", "\u63a2\u6625 ", "\u5218\u59e5\u59e5" };
		winPatternNames = new String[] { "\u5341\u4e09\u5e7a", "\u5927\u56db\u559c", "\u6df7\u4e00\u8272", "\u56db\u6697\u523b",
				"\u4e03\u5c0f\u5bf9", "\u4e00\u6761\u9f99", "\u5927\u4e09\u5143", "\u81ea\u6478", "\u6e05\u4e00\u8272",
				"\u5c0f\u5e73\u80e1", "\u5750\u5e84\u8fde\u80dc3\u5c40", "\u78b0\u78b0\u80e1" };
		abilityLevels = new int[][] { { 5, 4, 4 }, { 4, 4, 3 }, { 4, 3, 4 }, { 5, 3, 4 }, { 3, 5, 4 }, { 3, 4, 3 }, { 5, 4, 4 }, { 4, 4, 3 },
				{ 3, 5, 3 }, { 3, 4, 3 }, { 3, 5, 4 }, { 4, 3, 3 } };
		characterTraits = new String[] { "\u7a33\u91cd\u7aef\u5e84,\u6027\u683c\u8c41\u8fbe",
				"\u67d4\u5f31\u5185\u655b,\u654f\u611f\u6291\u90c1",
				"\u4e0d\u62d8\u5c0f\u8282,\u70ed\u60c5\u6d3b\u6cfc",
				"\u6027\u683c\u98ce\u6d41,\u884c\u4e8b\u6e29\u67d4",
				"\u5b64\u50fb\u5e73\u6de1,\u609f\u900f\u7a7a\u660e",
				"\u5929\u771f\u6d3b\u6cfc,\u5c0f\u5b69\u6027\u60c5",
				"\u9690\u5fcd\u7aef\u5e84,\u5b89\u9759\u6e29\u67d4",
				"\u6e29\u67d4\u7aef\u5e84,\u6e29\u6587\u5c14\u96c5",
				"\u535a\u5b66\u806a\u9896,\u5b64\u50b2\u6e05\u9ad8",
				"\u6e05\u5fc3\u5be1\u6b32,\u81ea\u7518\u5bc2\u5bde",
				"\u70ed\u60c5\u5954\u653e,\u5fc3\u601d\u7f1c\u5bc6",
				"\u806a\u660e\u4e56\u5de7,\u7cbe\u660e\u5f3a\u5e72" };
		flags = new byte[9];
		offsetX = 0;
		offsetY = 0;
		firstDraw = true;
		showDialog = false;
		unlockedCharacters = new byte[12];
		selectedCharacter = 0;
		chosenCharacters = new byte[3];
		patternDone = new byte[3];
		effectActive = false;
		effectFrame = 0;
		kongHint = "\u6760\u724c\u8bf7\u63093";
		round = 0;
		actionFlag = 0;
		chowFlag = 0;
		players = new Tile[4];
		claimFlags = new boolean[] { false, false, false, false, true };
		delay = 0;
		faceIndex = 0;
		faceTimer = 0;
		opponentMoney = new int[3];
		counts = new int[3];
		resultFrame = 0;
		resultIndex = 0;
		resultShown = false;
		handOrigins = new int[4][2];
		discardOrigins = new int[4][2];
		meldOrigins = new int[4][2];
		flowerOrigins = new int[4][2];
		keyPressed = false;
		keyCode = 0;
		lastKey = -1;
		keyRepeat = false;
		keyReleased = false;
		promptText = null;
		promptX = 0;
		promptY = 0;
		promptTimer = 0;
		promptVisible = false;
		animStep = 0;
		animX = -20;
		animY = -20;
		animFrame = 0;
		freeModeHelp = new String[] { "\u6b22\u8fce\u6765\u5230\u81ea\u7531\u6a21\u5f0f",
				"\u5728\u8fd9\u91cc\u4f60\u53ef\u4ee5\u968f\u610f\u9009\u62e9",
				"\u5df2\u7ecf\u89e3\u9501\u7684\u4eba\u7269\u548c\u573a\u666f",
				"\u8fdb\u884c\u9ebb\u5c06\u6e38\u620f\uff0c\u4f46\u9700\u8981",
				"\u6ce8\u610f\u7684\u662f\uff0c\u6bcf\u4e2a\u4eba\u7269\u7684",
				"\u8bf4\u660e\u4e2d\u90fd\u5e26\u6709\u4e00\u4e2a\u724c\u5f0f",
				"\uff0c\u8fd9\u4e2a\u5c31\u662f\u8981\u6c42\u4f60\u5728\u81ea",
				"\u7531\u6a21\u5f0f\u72b6\u6001\u4e0b\uff0c\u548c\u60a8\u9009",
				"\u62e9\u7684\u4eba\u7269\u5bf9\u6218\u65f6\uff0c\u9664\u4e86",
				"\u56db\u5708\u5185\u6700\u540e\u83b7\u5f97\u8db3\u591f\u591a",
				"\u7684\u91d1\u94b1\u5916\uff0c\u8fd8\u5fc5\u987b\u5728\u724c",
				"\u5c40\u4e2d\u80e1\u5404\u4eba\u7269\u6240\u8981\u6c42\u7684",
				"\u724c\u9762\u6837\u5f0f\uff0c\u5982\u4e2d\u9014\u8d62\u5149",
				"\u5bf9\u624b\u7684\u94b1\u4f46\u672a\u5b8c\u6210\u724c\u5f0f",
				"\u4e0d\u7b97\u8d62\uff0c\u5b8c\u6210\u4e86\u724c\u5f0f\u4f46",
				"\u91d1\u94b1\u5728\u6700\u540e\u8ba1\u7b97\u5f0f\u4e0d\u662f",
				"\u6700\u591a\u4e5f\u4e0d\u7b97\u8d62\u3002\u5de6\u53f3\u952e",
				"\u9009\u62e9\u4eba\u7269\uff0c\u573a\u666f\uff0c#\u952e",
				"\u4f7f\u7528\u9053\u5177\uff0c*\u952e\u67e5\u770b\u83b7", "\u80dc\u8981\u6c42\u3002" };
		helpTop = 0;
		helpPageLines = 7;
		freeCharacter = 0;
		freeScene = 0;
		characterCleared = new byte[12];
		freeSelection = 0;
		freePage = 0;
		freeTimer = 0;
		sceneIndex = 0;
		sceneChanged = false;
		moneyPlayer = 0;
		moneyLeft = 0;
		moneyTop = 0;
		moneyRight = 0;
		moneyGain = 0;
		propIndex = 0;
		propPage = 0;
		propCursor = 0;
		propTop = 0;
		propCount = 0;
		tableVisible = false;
		usedProp = -1;
		propTimer = 0;
		propColumns = new String[] { "\u79cd\u7c7b", "\u540d\u79f0", "\u73b0\u6709\u6570\u91cf" };
		propCategories = new String[] { "\u9053\u5177", "\u7279\u6b8a\u724c" };
		shopOpen = false;
		shopItemCount = 9;
		shopSelection = -1;
		shopTop = 0;
		shopOffset = 0;
		shopQuantity = 1;
		shopButtonPositions = new int[][] { { 20, 75 }, { 105, 55 }, { 210, 75 } };
		// Shop rows shown at once: the 7 goods of the second list fit (wrapping up from its top
		// scrolls by 7 - visibleShopRows), and the two description lines below stay on screen.
		visibleShopRows = 7;
		messageLines = new String[2];
		shopEnabled = true;
		shopColumns = new String[] { "\u540d\u79f0", "\u4ef7\u683c", "\u6570\u91cf" };
		packageCursor = 0;
		packageTop = 0;
		packageRows = 7;
		packageIndex = 0;
		packageNames = new String[] { "\u8d85\u7ea7\u793c\u53051", "\u8d85\u7ea7\u793c\u53052", "\u5143\u5b9d\u793c\u53051",
				"\u5143\u5b9d\u793c\u53052" };
		packageDescriptions = new String[] { "\u80dc\u5229\u83b7\u5f97\u53cc\u500d\u91d1\u94b1",
				"\u5931\u8d25\u6263\u9664\u91d1\u94b1\u51cf\u534a",
				"\u62e5\u6709\u5168\u5957\u7684\u5546\u5e97\u4ea7\u54c1", "",
				"\u60a8\u5728\u8fd9\u91cc\u53ef\u4ee5\u5151\u63622000",
				"\u5143\u5b9d\uff0c\u8d2d\u4e70\u795e\u5947\u9053\u5177\u3002",
				"\u60a8\u5728\u8fd9\u91cc\u53ef\u4ee5\u5151\u63625000",
				"\u5143\u5b9d\uff0c\u8d2d\u4e70\u795e\u5947\u9053\u5177\u3002" };
		purchaseDescriptions = new String[] { "\u7ee7\u7eed\u6e38\u620f\u673a\u4f1a\u3002\u7f8e\u5973\u4eec\u5acc\u4f60\u6c34\u5e73\u592a\u6b21\uff0c\u8bc1\u660e\u7ed9\u5979\u4eec\u770b\u5427\u3002",
				"\u9690\u85cf\u4eba\u7269\u3002\u4eba\u6570\u4e0d\u591f\u4e86\uff0c\u53eb\u51fa\u9690\u85cf\u4eba\u7269\u6765\u8fdb\u884c\u6700\u540e\u4e00\u6218\uff01",
				"\u5f00\u542f\u81ea\u7531\u6a21\u5f0f\u3002", "\u5f00\u542f\u5168\u90e8\u7684\u7f8e\u5973\u54e6\uff01",
				"\u5f00\u542f\u9009\u4e2d\u7684\u7f8e\u5973\u54e6\uff01",
				"\u8d85\u7ea7\u793c\u53051\uff0c\u53ef\u4ee5\u83b7\u5f97\u4e0d\u53ef\u60f3\u8c61\u7684\u5236\u80dc\u6761\u4ef6\uff01",
				"\u8d85\u7ea7\u793c\u53052\uff0c\u53ef\u4ee5\u83b7\u5f97\u5168\u5957\u5546\u5e97\u4ea7\u54c1\uff01",
				"\u5143\u5b9d\u793c\u53051\uff0c\u53ef\u4ee5\u83b7\u5f972000\u5143\u5b9d\uff0c\u8d2d\u4e70\u795e\u5947\u9053\u5177\uff0c\u4f53\u9a8c\u5bcc\u53ef\u654c\u56fd\u7684\u611f\u89c9\uff01",
				"\u5143\u5b9d\u793c\u53052\uff0c\u53ef\u4ee5\u83b7\u5f975000\u5143\u5b9d\uff0c\u8d2d\u4e70\u795e\u5947\u9053\u5177\uff0c\u4f53\u9a8c\u5bcc\u53ef\u654c\u56fd\u7684\u611f\u89c9\uff01",
				"\u7ee7\u7eed\u6e38\u620f\u673a\u4f1a\u3002\u6311\u6218\u5931\u5229\u4e0d\u8981\u7070\u5fc3\uff0c\u6765\u4e1c\u5c71\u518d\u8d77\u5427\u3002" };
		purchaseCosts = new int[] { 4, 2, 2, 4, 2, 4, 4, 2, 4, 2 };
		purchasing = false;
		resetWarnings = new String[] { "\u5143\u5b9d\u5c06\u88ab\u6e05\u7a7a", "\u9053\u5177\u5c06\u88ab\u6e05\u7a7a",
				"\u6b64\u529f\u80fd\u4e0d\u518d\u4ed8\u8d39" };
		confirmReset = false;
		resetDone = false;
		resetType = 0;
		smsSending = false;
		smsCount = 0;
		maxCharacters = 12;
		playerMoney = new int[4];
		moneyTimer = 0;
		aboutLines = new String[] { "\u793a\u4f8b\u6e38\u620f\u5de5\u4f5c\u5ba4\u51fa\u54c1", "\u5ba2\u670d\u7535\u8bdd\uff1a",
				"000-00000000", "\u5ba2\u670d\u90ae\u7bb1\uff1a", "support@", "company.example" };
		aboutTop = 0;
		aboutPageLines = 4;
		inputText = "";
		inputCursor = 0;
		errorText = null;
		maxInputLength = 10;
		pointer = new int[2];
		meldPositions = new int[][] { { 0, 265 }, { 6, 245 }, { 24, 229 }, { 40, 215 }, { 54, 203 } };
		handPositions = new int[][] { { 223, 261 }, { 206, 242 }, { 192, 226 }, { 180, 212 }, { 170, 201 } };
		curveStep = 0;
		curveDone = false;
		flyTile = -1;
		flyStep = 0;
		flying = false;
		flyTimer = 0;
		shakeTimer = 0;
		visibleCount = 12;
		visibleStart = 0;
		smsNumKey = "SMSNum";
		smsKey = "SMS";
		otherKey = "other";
		freeKey = "free";
		recordStoreName = "mahjong";
		setFullScreenMode(true);
		this.midlet = midlet;
		init();
		try {
			playerGroups = new Tile[3][];
			eventQueue = new Vector<>();
		} catch (Exception e1) {
			System.out.print("MJTable Exception");
		}
		try {
			// restore saved options, then the SMS record
			loadRecord("other", 1);
			if (recordBuffer != null) {
				mode = recordBuffer[0];
				gameStage = recordBuffer[1];
				dealer = recordBuffer[2];
			}
			loadRecord("SMS", 1);
			unpackIdentity();
		} catch (Exception e1) {}
		stateTimer = 0;
		setState((byte) 0);
		thread = new Thread(this);
		thread.start();
	}

	void init() {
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
		this.cardSlots = new Tile[4];
		this.gungCards = new TileList();
		this.opponentCharacters = new int[3];
		this.animCounters = new int[4];
		this.selectedFlags = new byte[12];
		// Five visible rows in each item list, and the SMS text as wide as the screen allows.
		this.itemCount = 5;
		this.itemTotal = 5;
		this.columns = (240 - 20) / this.charWidth;
	}

	void startScript(String[][] records) {
        this.records = null;
        this.dialogText = null;
        this.helpLines = null;
        System.gc();
        this.scriptScene = 0;
        this.inputMode = 0;
        this.itemUseRequired = false;
        this.autoPlay2 = false;
        this.textOffset = 0;
        this.records = records;
        this.recordCount = this.records.length;
        this.discardCount = 0;
        this.recordPos = 0;
	}

    void loadScene(byte scene) {
        switch (scene)
        {
            case 0:
                this.logoImage = loadImage("logoSP");
                break;
            case 1:
                releaseImages();
                if (this.animations == null)
                {
                    if (this.musicPlayer != null)
                    {
                        this.musicPlayer.release();
                        this.musicPlayer = null;
                    }
                    this.musicLoaded = true;
                    this.currentMidi = "menu.mid";
                    this.musicPlayer = new MusicPlayer("/midi/menu.mid", -1, 0);
                    if (this.soundOn) {
                        applySoundSetting();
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
                if (this.musicPlayer != null)
                {
                    this.musicPlayer.release();
                    this.musicPlayer = null;
                }
                this.musicLoaded = true;
                this.currentMidi = "playing.mid";
                this.musicPlayer = new MusicPlayer("/midi/playing.mid", -1, 0);
                if (this.soundOn) {
                    this.musicPlayer.start();
                }
                this.background = loadImage("mapPack");
                this.lockImages = new Image[2];
                for (int i = 0; i < this.lockImages.length; ++i) {
                    this.lockImages[i] = loadImage(new StringBuffer().append("lock").append(i).toString());
                }
                this.birdAnims = new AnimationData[2];
                this.birdAnims[0] = loadAnimation("niao1", new String[]{"niao1"});
                this.birdAnims[1] = loadAnimation("niao2", new String[]{"niao2"});
                this.birdY = randomIndex(50, 270);
                this.backgroundImage2 = loadImage("cloud");
                this.stagePositions = new int[7][2];
                this.stagePositions[6][0] = 30;
                this.stagePositions[6][1] = 270;
                this.stagePositions[5][0] = 85;
                this.stagePositions[5][1] = 235;
                this.stagePositions[4][0] = 165;
                this.stagePositions[4][1] = 265;
                this.stagePositions[3][0] = 185;
                this.stagePositions[3][1] = 190;
                this.stagePositions[2][0] = 210;
                this.stagePositions[2][1] = 140;
                this.stagePositions[1][0] = 10;
                this.stagePositions[1][1] = 180;
                this.stagePositions[0][0] = 130;
                this.stagePositions[0][1] = 115;
                this.smallMapPositions = new int[7][2];
                this.smallMapPositions[6][0] = 10;
                this.smallMapPositions[6][1] = 220;
                this.smallMapPositions[5][0] = 90;
                this.smallMapPositions[5][1] = 190;
                this.smallMapPositions[4][0] = 60;
                this.smallMapPositions[4][1] = 225;
                this.smallMapPositions[3][0] = 60;
                this.smallMapPositions[3][1] = 150;
                this.smallMapPositions[2][0] = 100;
                this.smallMapPositions[2][1] = 80;
                this.smallMapPositions[1][0] = 20;
                this.smallMapPositions[1][1] = 115;
                this.smallMapPositions[0][0] = 90;
                this.smallMapPositions[0][1] = 60;
                if (this.gameMode == 2)
                {
                    this.dialogImages = new Image[3];
                    this.dialogImages[0] = loadImage("strJC");
                    this.dialogImages[1] = loadImage("openKey");
                    this.dialogImages[2] = loadImage("houseName");
                    if (this.nextState != 100 && !this.autoPlay2)
                    {
                        startScript(new DialogueScript().sectionOne);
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
                this.smallMapImages = new Image[7];
                for (int i = 0; i < this.smallMapImages.length; ++i) {
                    this.smallMapImages[i] = loadImage(new StringBuffer().append("smallMap").append(i).toString());
                }
                if (this.gameMode == 0)
                {
                    loadRecordStore();
                    this.closingScriptActive = false;
                    // Stage 2 fills opponentOrder with the numbers 0 to 11 in order and sets deckSize to
                    // 12.
                    if (this.gameStage == 2)
                    {
                        this.opponentOrder = new int[12];
                        this.deckSize = 12;
                        for (int i = 0; i < 12; ++i) {
                            this.opponentOrder[i] = i;
                        }
                    }
                    this.subPhase = (byte) (this.gameStage - 1);
                }
                else if (this.gameMode == 1)
                {
                    this.subPhase = 0;
                    // dealer is capped at 7 to match the 7 entries of stagePositions, smallMapPositions
                    // and smallMapImages.
                    if (this.dealer > 7) {
                        this.dealer = 7;
                    }
                }
                break;
            case 4:
                this.dealAnim = loadAnimation("fapai", new String[]{ "fapai" });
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
                this.softKeysVisible = true;
                this.cursorIndex = 0;
                this.cursorY = 0;
                this.dialogStep = 1;
                this.scrollOffset = 0;
                break;
            case 8:
                if (this.gameMode == 0)
                {
                    if (this.dealerIndex == 0)
                    {
                        this.midlet.numDeals = 0;
                        this.midlet.dealer = Math.abs(random.nextInt()) % 4 + 1;
                        shuffleOpponents();
                    }
                }
                else if (this.gameMode == 1)
                {
                    for (int i = 0; i < 3; ++i) {
                        this.opponentCharacters[i] = this.chosenCharacters[i];
                    }
                }
                // imagesLoaded makes loadTableImages and initLayout run once; states 8, 11 and 100 share
                // this guard, so whichever is reached first loads them.
                if (!this.imagesLoaded)
                {
                    loadTableImages();
                    initLayout();
                    this.imagesLoaded = true;
                }
                break;
            case 10:
                this.logoImage = loadImage("logoCP");
                break;
            case 11:
                if (!this.imagesLoaded)
                {
                    loadTableImages();
                    initLayout();
                    this.imagesLoaded = true;
                }
                for (int i = 0; i < 3; ++i) {
                    this.counts[i] = 0;
                }
                break;
            case 12:
                if (this.downTiles == null)
                {
                    this.downTiles = new Image[34];
                    Graphics tileGraphics = null;
                    Image downImage = loadImage("down");
                    for (int i = 0; i < 34; ++i)
                    {
                        this.downTiles[i] = Image.createImage(15, 20);
                        tileGraphics = this.downTiles[i].getGraphics();
                        tileGraphics.drawImage(downImage, -15 * i, 0, Graphics.TOP | Graphics.LEFT);
                    }
                    tileGraphics = null;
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
                this.softKeysVisible = false;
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
                this.fanTotal = 0;
                String[] names = new String[this.eventQueue.size()];
                String[] scores = new String[this.eventQueue.size()];
                for (int i = 0; i < names.length; ++i)
                {
                    Hashtable ev = (Hashtable)this.eventQueue.elementAt(i);
                    int s = ((Integer)ev.get("score")).intValue();
                    this.fanTotal += s;
                    names[i] = (String)ev.get("name");
                    scores[i] = new StringBuffer().append(s).append("番").toString();
                }
                this.eventQueue = null;
                this.fanTotalText = new StringBuffer().append("总计").append(this.fanTotal).append("番").toString();
                this.fanLabels = names;
                this.fanScoreTexts = scores;
                names = null;
                this.confirmCount = 0;
                // In mode 1, a meld byte equal to any parsed code in MahjongScorer.scoreCodes sets
                // the matching patternDone entry to 1; entries are only ever set, never cleared
                // here. Each code must parse as an int or this throws NumberFormatException.
                if (this.gameMode == 1 && this.bonusPoints < 12 && this.playerWon && this.flags[8] != 1)
                {
                    for (int i = 0; i < this.chosenCharacters.length; ++i)
                    {
                        for (int j = 0; j < MahjongScorer.scoreCodes.size(); ++j)
                        {
                            if (this.chosenCharacters[i] == Integer.parseInt((String)MahjongScorer.scoreCodes.elementAt(j))) {
                                this.patternDone[i] = 1;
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
                if (this.completedCount > 0)
                {
                    SmsSender.smsNumber = this.backupNumber;
                    SmsSender.smsPayload = this.backupContent;
                    this.pendingType = 0;
                }
                else
                {
                    this.menu = Menu.request("578", "003", "00", "000", new StringBuffer().append("").append(this.purchaseCosts[this.countA - 1]).toString());
                    this.lastMessage = this.menu.getLastMessage();
                    this.smsContent = this.menu.getSmsContent();
                    this.backupNumber = this.menu.getBackupNumber();
                    this.backupContent = this.menu.getBackupContent();
                    this.messageBody = this.menu.getMessageBody();
                    this.cursorX = this.menu.getCursorX();
                    this.cursorY2 = this.menu.getCursorY2();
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
                initParticles();
                this.effectSprites = new AnimationData[3];
                for (int i = 0; i < this.effectSprites.length; ++i) {
                    this.effectSprites[i] = loadAnimation(new StringBuffer().append("texiao").append(i + 7).toString(), new String[]{ new StringBuffer().append("texiao").append(i + 7).toString() });
                }
                startScript(new DialogueScript().sectionFour);
                runScript();
                break;
            }
            case 31:
                this.musicLoaded = true;
                this.currentMidi = "menu.mid";
                // Unlike cases 1, 2 and 99, this case does not release an existing musicPlayer
                // before replacing it.
                this.musicPlayer = new MusicPlayer("/midi/menu.mid", -1, 0);
                if (this.soundOn) {
                    applySoundSetting();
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
                this.replayCursor = 0;
                this.dialogStep = 0;
                this.softKeysVisible = true;
                break;
            case 55:
                this.musicImages = new Image[3];
                for (int i = 0; i < this.musicImages.length; ++i) {
                    this.musicImages[i] = loadImage(new StringBuffer().append("musicImg").append(i).toString());
                }
                break;
            case 56:
                this.loading = true;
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
                this.chosenFace = 0;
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
                this.targetSeat = 1;
                break;
            case 63:
                this.bubbleImage = loadImage("point");
                this.frameBuffer = new int[76800];
                for (int i = 0; i < this.frameBuffer.length; ++i) {
                    this.frameBuffer[i] = 1342177280;
                }
                this.targetSeat = 1;
                this.dialogStep = 2;
                this.chosenFace = 0;
                this.cursorPos = 0;
                break;
            case 64:
                this.bubbleImage = loadImage("point");
                this.targetSeat = 1;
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
                this.softKeysVisible = true;
                break;
            case 79:
                this.dialogText = this.titleString;
                this.dialogImages = new Image[3];
                this.dialogImages[0] = loadImage("paiEnd");
                this.dialogImages[1] = loadImage("rolename");
                this.dialogImages[2] = loadImage("mathLose");
                break;
            case 80:
                releaseImages();
                this.roleImages = new Image[11];
                for (int i = 0; i < this.roleImages.length; ++i) {
                    this.roleImages[i] = loadImage(new StringBuffer().append("csRole").append(i).toString());
                }
                this.abilityIcons = new Image[2];
                for (int i = 0; i < this.abilityIcons.length; ++i) {
                    this.abilityIcons[i] = loadImage(new StringBuffer().append("mold").append(i).toString());
                }
                this.dialogImages = new Image[1];
                this.dialogImages[0] = loadImage("chooseQD");
                this.backgroundImage2 = loadImage("helpBack");
                this.arrowLRImage = loadImage("arrowLR");
                this.selectedCount = 0;
                this.cursorTile = 0;
                this.midlet.numGames = 0;
                this.midlet.numDeals = 0;
                this.midlet.dealer = Math.abs(random.nextInt()) % 4 + 1;
                for (int i = 0; i < 4; ++i) {
                    this.midlet.freeScores[i] = 5000;
                }
                this.effectAnim = loadAnimation(GameText.shortCodesFlat[this.cursorTile], GameText.shortCodes[this.cursorTile]);
                for (int i = 0; i < this.selectedFlags.length; ++i) {
                    this.selectedFlags[i] = 0;
                }
                for (int i = 0; i < 3; ++i)
                {
                    this.chosenCharacters[i] = 0;
                    this.patternDone[i] = 0;
                }
                this.dialogStep = 0;
                this.finalMode = false;
                this.softKeysVisible = true;
                break;
            case 81:
                this.checkImage = loadImage("passImg");
                this.dialogImages = new Image[2];
                this.dialogImages[0] = loadImage("winItem");
                this.dialogImages[1] = loadImage("csRole10");
                break;
            case 97:
                this.backgroundImage2 = loadImage("helpBack");
                this.cursorImage = loadImage("imgMoshi");
                break;
            case 99:
                if (this.musicPlayer != null)
                {
                    this.musicPlayer.release();
                    this.musicPlayer = null;
                }
                this.musicLoaded = true;
                this.currentMidi = "playing.mid";
                this.musicPlayer = new MusicPlayer("/midi/playing.mid", -1, 0);
                if (this.soundOn) {
                    this.musicPlayer.start();
                }
                this.backgroundImage2 = loadImage("helpBack");
                this.hintImage = loadImage("freeStr");
                this.dialogStep = 0;
                this.freeTimer = 0;
                this.softKeysVisible = true;
                break;
            case 100:
            {
                this.opponentCharacters[0] = 11;
                this.opponentCharacters[1] = 2;
                this.opponentCharacters[2] = 3;
                if (!this.imagesLoaded)
                {
                    loadTableImages();
                    initLayout();
                    this.imagesLoaded = true;
                }
                startScript(new DialogueScript().sectionTwo);
                break;
            }
        }

    }

    void setState(byte state) {
        if (!this.autoPlay2 || state != 21) {
            releaseImages(this.nextState);
            System.gc();
        }
        loadScene(state);
        this.nextState = state;
    }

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
         this.smallMapImages = null;
         this.stagePositions = null;
         this.smallMapPositions = null;
         this.background = null;
         this.backgroundImage2 = null;
         this.birdAnims = null;
         this.lockImages = null;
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
      default:
         break;
      case 4:
         this.dealAnim = null;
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
         this.roleImages = null;
         this.abilityIcons = null;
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
         this.checkImage = null;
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
      return AnimationData.loadFromResource("/action/" + name + ".a", parts);
   }

   public void run() {
      // frame length in milliseconds
      long frameTime = 100L;

      while(true) {
         try {
            while(true) {
               this.frameStartMs = System.currentTimeMillis();
               if (this.nextState != 5) {
                  ++this.animFrame;
               }

               if (this.processInput) {
                  this.pendingAction = 0;
                  this.idleTimer = 0;
                  this.handleKey(this.lastKeyCode);
                  this.processInput = false;
               }

               this.updateState();
               this.flushScreen();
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
      for(int i = 0; i < this.claimFlags.length - 1; ++i) {
         this.claimFlags[i] = false;
      }

      this.actionPhase = 0;
   }

   private void updateState() {
      if (this.soundOn && this.musicLoaded && this.musicPlayer != null && this.nextState != 5) {
         if (this.musicPlayer.player.getState() != Player.STARTED) {
            this.musicPlayer.start();
         }
      }

      switch(this.nextState) {
      case 0:
         if (this.animFrame > 20) {
            this.animFrame = 0;
            this.setState((byte)10);
         }
         break;
      case 2:
         this.birdX += 2;
         ++this.cloudX;
         ++this.cloudY;
         ++this.animTick;
         if (this.birdX > 270) {
            this.birdX = 0;
            this.birdY = this.randomIndex(50, 270);
         }

         if (this.cloudX > 240 || this.cloudY > 320) {
            this.cloudX = this.randomIndex(0, 50);
            this.cloudY = this.randomIndex(0, 30);
         }
         break;
      case 4:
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
            this.midlet.server.startThread();
         } else {
            this.setState((byte)11);
            this.midlet.server.startThread();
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
         if (!this.autoPlay) {
            if (this.animFrame > 30) {
               this.advanceRound();
            }
         } else {
            this.updateParticles();
         }
         break;
      case 21:
         if (this.dialog != null && !this.dialog.pending) {
            this.smsSent = this.dialog.sent;
            this.dialog = null;
            if (this.smsSent) {
               if (this.pendingType == 1) {
                  SmsSender.smsNumber = this.backupNumber;
                  SmsSender.smsPayload = this.backupContent;
               } else {
                  this.flagV = true;
                  ++this.completedCount;
               }

               this.pendingType = 0;
               this.dialogTimer = 0;
               this.buildSmsMessage(this.countA - 1);
               if (this.completedCount == this.cursorX) {
                  this.flagWait = true;
                  switch(this.countA) {
                  case 1:
                     if (this.snsCode > 0) {
                        this.flagW = true;
                     } else {
                        this.flagW = false;
                     }

                     try {
                        this.snsCode = 0;
                        byte[] data = new byte[]{this.snsCode};
                        this.saveRecord2("other", 2, data);
                     } catch (Exception e) {
                        System.out.println("isSNSPass err");
                     }

                     this.pendingResult = 2;
                     this.unlockFlags[0] = 1;
                     ++this.dealerIndex;
                     this.saveRecordStore();
                     break;
                  case 2:
                     try {
                        this.snsCode = 0;
                        byte[] data = new byte[]{this.snsCode};
                        this.saveRecord2("other", 2, data);
                     } catch (Exception e) {
                        System.out.println("isSNSPass err");
                     }

                     this.pendingResult = 2;
                     this.unlockFlags[1] = 1;
                     break;
                  case 3:
                     this.pendingResult = 2;
                     this.unlockFlags[2] = 1;
                     break;
                  case 4:
                     this.pendingResult = 2;

                     for(int i = 0; i < 12; ++i) {
                        this.seatBytes[i] = 1;
                     }

                     this.saveRecordStore();
                     break;
                  case 5:
                     this.pendingResult = 2;
                     this.seatBytes[this.cursorTile] = 1;
                     this.saveRecordStore();
                     break;
                  case 6:
                     this.pendingResult = 2;
                     this.unlockFlags[3] = 1;
                     break;
                  case 7:
                     this.pendingResult = 1;

                     for(int i = 0; i < ItemData.counts.length; ++i) {
                        ++ItemData.counts[i];
                     }
                     break;
                  case 8:
                     this.pendingResult = 0;
                     ItemData.index += 2000;
                     break;
                  case 9:
                     this.pendingResult = 0;
                     ItemData.index += 5000;
                     break;
                  case 10:
                     this.pendingResult = 10;

                     for(int i = 0; i < 4; ++i) {
                        this.midlet.totalScores[this.subPhase][i] = this.midlet.initScores[this.subPhase][i];
                     }

                     this.dealerIndex = 0;
                     this.saveRecordStore();
                  }

                  this.completedCount = 0;
                  this.packIdentity();

                  try {
                     this.saveRecord2("SMS", 1, this.recordBuffer);
                  } catch (Exception e) {
                  }
               }

               try {
                  this.packSmsData();
                  this.saveRecord2("SMSNum", this.countA, this.recordBuffer);
               } catch (Exception e) {
               }

               return;
            }

            return;
         }
         break;
      case 29:
         this.updateParticles();
         break;
      case 31:
         if (this.animY == 0) {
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

      if (this.animFrame % 20 == 0 && this.hintKind == 0) {
         this.idleAnimActive = true;
         this.idleAnimIndex = this.randomInt(3);
         this.idleAnimFrame = 0;
      }

      if (this.effectActive) {
         ++this.eatFrame;
         // The effect ends after as many frames as the first action's size.
         if (this.eatFrame >= this.currentEffect.actions[0].size) {
            this.eatFrame = 0;
            this.effectActive = false;
            this.currentEffect = null;
            this.actionImage = null;
            if (this.canEat) {
               this.canEat = false;
               ++this.discardCount;
               this.runScript();
            }

            if (this.flags[8] == 1) {
               int[] scores = new int[4];

               for(int i = 0; i < 4; ++i) {
                  if (i == 0) {
                     scores[i] = 15;
                  } else {
                     scores[i] = -5;
                  }
               }

               TileList fans = new TileList();
               fans.addElement(MahjongScorer.createFan("\u96c0\u795e\u964d\u4e16", 5));
               this.playerWon = true;
               this.midlet.serverHuMJGame(1, false, fans, scores);
            }
         }
      }

      if (this.idleAnimActive) {
         ++this.idleAnimFrame;
         if (this.idleAnimFrame == this.opponentAnims[this.idleAnimIndex].actions[0].size) {
            this.idleAnimActive = false;
         }
      }

      if (this.hintKind > 0) {
         if (this.idleAnimActive) {
            this.idleAnimActive = false;
            this.blinkTimer = 0;
         }

         ++this.blinkTimer;
         ++this.hintTimer;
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

   private void advanceActiveSeat(int step) {
      do {
         this.activeSeat += step;
         if (this.activeSeat >= 4) {
            this.activeSeat = 0;
         }

         if (this.activeSeat < 0) {
            this.activeSeat = 3;
         }
      } while(!this.claimFlags[this.activeSeat]);

   }

   /**
    * opponentCharacters receives the last three entries of opponentOrder in reverse order, with
    * opponentCharacters[0] taken from opponentOrder[deckSize - 1]. deckSize must be at least 3.
    */
   void shuffleOpponents() {
      int i;
      int swap;
      if (this.gameStage == 2) {
         for(i = 0; i < this.deckSize; ++i) {
            int other = this.randomInt(this.deckSize);
            swap = this.opponentOrder[i];
            this.opponentOrder[i] = this.opponentOrder[other];
            this.opponentOrder[other] = swap;
         }

         // character 9 goes to the middle of the last three
         if (this.opponentOrder[this.deckSize - 3] == 9) {
            i = 0;
            swap = this.opponentOrder[this.deckSize - 3];
            this.opponentOrder[this.deckSize - 3] = this.opponentOrder[this.deckSize - 2];
            this.opponentOrder[this.deckSize - 2] = swap;
         } else if (this.opponentOrder[this.deckSize - 1] == 9) {
            i = 0;
            swap = this.opponentOrder[this.deckSize - 1];
            this.opponentOrder[this.deckSize - 1] = this.opponentOrder[this.deckSize - 2];
            this.opponentOrder[this.deckSize - 2] = swap;
         }

         for(i = 0; i < 3; ++i) {
            this.opponentCharacters[i] = this.opponentOrder[this.deckSize - (i + 1)];
         }
      } else if (this.gameStage == 7) {
         this.opponentCharacters[0] = this.opponentOrder[0];
         this.opponentCharacters[1] = 12;
         this.opponentCharacters[2] = this.opponentOrder[1];
         if (this.opponentCharacters[0] == 9) {
            i = 0;
            swap = this.opponentCharacters[0];
            this.opponentCharacters[0] = this.opponentCharacters[1];
            this.opponentCharacters[1] = swap;
         } else if (this.opponentCharacters[2] == 9) {
            i = 0;
            swap = this.opponentCharacters[2];
            this.opponentCharacters[2] = this.opponentCharacters[1];
            this.opponentCharacters[1] = swap;
         }
      } else {
         for(i = 0; i < this.deckSize - 1; ++i) {
            int other = this.randomInt(this.deckSize - 1);
            swap = this.opponentOrder[i];
            this.opponentOrder[i] = this.opponentOrder[other];
            this.opponentOrder[other] = swap;
         }

         if (this.opponentOrder[this.deckSize - 3] == 9) {
            i = 0;
            swap = this.opponentOrder[this.deckSize - 3];
            this.opponentOrder[this.deckSize - 3] = this.opponentOrder[this.deckSize - 2];
            this.opponentOrder[this.deckSize - 2] = swap;
         } else if (this.opponentOrder[this.deckSize - 1] == 9) {
            i = 0;
            swap = this.opponentOrder[this.deckSize - 1];
            this.opponentOrder[this.deckSize - 1] = this.opponentOrder[this.deckSize - 2];
            this.opponentOrder[this.deckSize - 2] = swap;
         }

         for(i = 0; i < 3; ++i) {
            this.opponentCharacters[i] = this.opponentOrder[this.deckSize - (i + 1)];
         }
      }

   }

   void drawCentered(Graphics graphics, String string, int y) {
      // Centring assumes a 240 px wide screen, so a 100 px string starts
      // at x = 70.
      graphics.drawString(string, (240 - this.boldFont.stringWidth(string)) / 2, y, Graphics.TOP | Graphics.LEFT);
   }

   void drawBottomLeft(Graphics graphics, Image image) {
      graphics.drawImage(image, 2, 320 - image.getHeight() - 2, 0);
   }

   void drawBottomRight(Graphics graphics, Image image) {
      graphics.drawImage(image, 240 - image.getWidth() - 2, 320 - image.getHeight() - 2, 0);
   }

   void drawLoading(Graphics graphics) {
      graphics.setColor(6084845);
      graphics.fillRect(0, 0, 240, 320);
      this.logoSprite.drawFrame(graphics, this.logoSprite.actions[0].values[this.animFrame % this.logoSprite.actions[0].size], 120, 160);
      graphics.drawImage(this.bgFrames[0], 120 - this.bgFrames[0].getWidth() + 10, 240, 0);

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
      ClipDrawer.drawText(graphics, "\u5f00\u542f", 2, 320 - this.lineHeight - 2, 16777215, 0);
      ClipDrawer.drawText(graphics, "\u5173\u95ed", 240 - this.boldFont.stringWidth("\u5173\u95ed") - 2, 320 - this.lineHeight - 2, 16777215, 0);
   }

   void drawHome(Graphics graphics) {
      graphics.setClip(0, 0, 240, 320);
      graphics.drawImage(this.backgroundImage2, 0, 0, 0);
      // falls in, then bounces with a shrinking step
      if (this.animX <= 150) {
         this.animX += 10;
      } else {
         this.animX += this.animY;
         this.animY = -this.animY;
         if (this.animY < 0) {
            this.animY += 2;
         }
      }

      // Always draws the final frame of action 2.
      this.animations[1].drawFrame(graphics, this.animations[1].actions[2].values[this.animations[1].actions[2].size - 1], 120, 120);
      this.animations[0].drawFrame(graphics, this.animations[0].actions[0].values[this.animFrame % this.animations[0].actions[0].size], 120, this.animX);
   }

   private void handleMenuKey(int key) {
      switch(key) {
      case 3:
      case Canvas.KEY_NUM4:
         --menuIndex;
         if (menuIndex < 0) {
            menuIndex = 6;
         }
         break;
      case 4:
      case Canvas.KEY_NUM6:
         ++menuIndex;
         if (menuIndex > 6) {
            menuIndex = 0;
         }
         break;
      case 5:
      case 21:
      case Canvas.KEY_NUM5:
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

            if (this.snsCode > 0) {
               this.countA = this.snsCode;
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
            if (this.unlockFlags[2] == 1) {
               this.gameMode = 1;
               this.setState((byte)99);
            } else {
               this.messageLines[0] = "\u81ea\u7531\u6a21\u5f0f\u672a\u5f00\u542f";
               this.defaultState = 1;
               this.countB = 1;
               this.countA = 3;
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

    void drawTitle(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(backgroundImage2, 0, 0, 0);

        AnimationData animation1 = animations[1];
        animation1.drawFrame(g, animation1.actions[0].values[animFrame / 15 % animation1.actions[0].size], 240 >> 1, 240 >> 1);

        AnimationData animation = animations[0];
        animation.drawFrame(g, animation.actions[0].values[animFrame % animation.actions[0].size], 240 >> 1, 180);

        int logoX = (240 - iconImages[0].getWidth()) / 2;
        int logoY = 320 - iconImages[0].getHeight() - 10;
        g.drawImage(iconImages[0], logoX, logoY, 0);

        int bannerY = logoY + 15;
        ClipDrawer.drawRegion(g, backgroundImage, 0, menuIndex * (backgroundImage.getHeight() / 7), backgroundImage.getWidth(), backgroundImage.getHeight() / 7, 0, (240 - backgroundImage.getWidth()) / 2 - 4, bannerY);

        int decorSwing = (animFrame % 4 == 0) ? 0 : 2;
        g.drawImage(iconImages[1], logoX - 20 - decorSwing, logoY + 17, 0);
        ClipDrawer.drawTransformed(g, iconImages[1], logoX + iconImages[0].getWidth() + decorSwing, logoY + 17, 2);
    }

    private void handleStartKey(int keyCode) {
        switch (dialogStep) {
            case 0:
                switch (keyCode) {
                    case 1: // UP
                    case Canvas.KEY_NUM8:
                        freeTimer--;
                        if (freeTimer < 0) freeTimer = 1;
                        return;
                    case 2: // DOWN
                    case Canvas.KEY_NUM2:
                        freeTimer++;
                        if (freeTimer > 1) freeTimer = 0;
                        return;
                    case 5:
                    case 21:
                    case Canvas.KEY_NUM5:
                        if (freeTimer == 0) {
                            setState((byte) 97);
                        } else {
                            try {
                                loadRecordStore();
                                loadRecord("free", 1);
                                if (recordBuffer != null) {
                                    unpackTableState();
                                }
                            } catch (Exception e) {
                            }
                            if (phase == 1) {
                                dialogStep = 1;
                            } else {
                                afterUseState = 80;
                                setState((byte) 56);
                            }
                        }
                        return;
                    case 22:
                        setState((byte) 1);
                        return;
                }
                break;
            case 1:
                switch (keyCode) {
                    case 5:
                    case Canvas.KEY_NUM5:
                    case 21:
                        afterUseState = 8;
                        setState((byte) 56);
                        return;
                    case 22:
                        dialogStep = 2;
                        return;
                }
                break;
            case 2:
                switch (keyCode) {
                    case 5:
                    case Canvas.KEY_NUM5:
                    case 21:
                        phase = 0;
                        afterUseState = 80;
                        setState((byte) 56);
                        return;
                    case 22:
                        dialogStep = 0;
                        return;
                }
                break;
        }
    }

    void drawStartMenu(Graphics g) {
        g.drawImage(backgroundImage2, 0, 0, 0);

        int itemBaseY = 115;
        for(int i=0;i<2;i++){
            if(i==freeTimer){
                drawFrame(g,40,itemBaseY-10+60*freeTimer,160,50,1068414);
            }
            ClipDrawer.drawRegion(g,hintImage,0,hintImage.getHeight()/2*i,hintImage.getWidth(),hintImage.getHeight()/2,0,(240 - hintImage.getWidth()) / 2,itemBaseY+60*i);
        }

        if (dialogStep == 1) {
            int popupHeight = 150;
            int y = (320 - (popupHeight + 45)) / 2;

            drawPanel(g, 30, y, 180, popupHeight, -268435457, 0);
            drawCentered(g, "\u662f\u5426\u7ee7\u7eed\u6e38\u620f", y + (popupHeight - lineHeight) / 2);
        } else if (dialogStep == 2) {

            int popupHeight = 150;
            int y = (320 - (popupHeight + 45)) / 2;

            drawPanel(g, (240 - 220) / 2, y, 220, popupHeight, -268435457, 0);
            int centerY = y + (popupHeight - (lineHeight + 24)) / 2;

            drawCentered(g, "\u60a8\u4ee5\u524d\u7684\u8bb0\u5f55\u5c06\u88ab\u6e05\u7a7a", centerY);
            drawCentered(g, "\u662f\u5426\u7ee7\u7eed", centerY + 24);
        } else {
            drawBottomLeft(g, buttonImages2[4]);
            drawBottomRight(g, buttonImages2[7]);
        }
    }

    private void handleTutorialKey(int keyCode) {
        switch (keyCode) {
            case 21:
                // next page, back to the first one after the last
                if (helpTop + helpPageLines >= freeModeHelp.length) {
                    helpTop = 0;
                    break;
                }
                helpTop += helpPageLines;
                break;
            case 22:
                setState((byte) 99);
                break;
        }
    }

    void drawTutorial(Graphics g) {
        g.drawImage(backgroundImage2, 0, 0, 0);
        g.drawImage(cursorImage, (240 - cursorImage.getWidth()) / 2, 5, 0);

        int panelX = (240 - 230) / 2;
        int panelY = 40;
        int panelW = 230;
        int panelH = 210;

        drawPanel(g, panelX, panelY, panelW, panelH, -1073741825, 1);

        int limit = helpTop + helpPageLines > freeModeHelp.length ? freeModeHelp.length : helpTop + helpPageLines;

        for (int i = helpTop; i < limit; i++) {
            drawCentered(g, freeModeHelp[i], panelY + 25 + 24 * (i - helpTop));
        }
    }

    void drawCharacterSelect(Graphics g) {
        g.drawImage(backgroundImage2, 0, 0, 0);

        int popupWidth = 240;
        int popupHeight = 200;
        int popupX = (240 - popupWidth) / 2;
        int popupY = 85;

        g.drawImage(roleImages[0], (240 - roleImages[0].getWidth()) / 2, 7, 0);
        g.drawImage(arrowLRImage, 240 - arrowLRImage.getWidth() - 2, 7, 0);
        ClipDrawer.drawTransformed(g, arrowLRImage, 2, 7, 2);

        int imgW = roleImages[1].getWidth();
        int imgH = roleImages[1].getHeight();

        g.drawRGB(backgroundPixels, 0, 240, popupX + 3, popupY + 3, popupWidth - 6, popupHeight - 6, true);

        g.drawImage(roleImages[2], popupX + popupWidth - roleImages[2].getWidth() - 3, popupY + 3, 0);

        int animWidth = 35;
        int animHeight = imgH - 10;

        int[] darkRect = new int[animWidth * animHeight];
        for (int i = 0; i < darkRect.length; i++) darkRect[i] = -8396611;

        drawPixelPanel(g, darkRect, animWidth, popupX + imgW - 2, popupY + 10, animWidth, animHeight);

        g.drawImage(roleImages[1], popupX + 3, popupY + 3, 0);

        drawPanel(g, popupX, popupY, popupWidth, popupHeight, -1, -1);
        g.setClip(popupX + 5, 0, popupX + imgW - 3, popupY + imgH);
        g.clipRect(popupX + 5, 0, popupX + imgW - 3, popupY + imgH);
        effectAnim.drawFrameRegion(g, effectAnim.actions[0].values[0], popupX + 40, popupY + imgH + 40, 0);
        g.setClip(0, 0, 240, 320);

        ClipDrawer.drawRegion(g, roleImages[3], roleImages[3].getWidth() / 12 * cursorTile, 0, roleImages[3].getWidth() / 12, roleImages[3].getHeight(),
                0, popupX + imgW + 7, popupY + 30);

        for (int i = 0; i < 3; i++) {
            // roleImages[8] holds 5 stacked labels. Rows 0 to 2 are the ability labels, row 3 the
            // lower-left label, and row 4 the label at the bottom.
            ClipDrawer.drawRegion(g, roleImages[8], 0, roleImages[8].getHeight() / 5 * i, roleImages[8].getWidth(), roleImages[8].getHeight() / 5, 0,
                    popupX + popupWidth - 95, popupY + 10 + 37 * i);
        }

        ClipDrawer.drawRegion(g, roleImages[8], 0, roleImages[8].getHeight() / 5 * 3, roleImages[8].getWidth(), roleImages[8].getHeight() / 5, 0,
                popupX + 10, popupY + imgH + 15);

        ClipDrawer.drawRegion(g, roleImages[8], 0, roleImages[8].getHeight() / 5 * 4, roleImages[8].getWidth(), roleImages[8].getHeight() / 5, 0,
                (240 - roleImages[8].getWidth()) / 2, popupY - 50 + popupHeight);

        ClipDrawer.drawRegion(g, roleImages[10], 0, roleImages[10].getHeight() / 13 * cursorTile, roleImages[10].getWidth(), roleImages[10].getHeight() / 13,
                0, (240 - roleImages[10].getWidth()) / 2, popupY - 30 + popupHeight);

        if (seatBytes[cursorTile] == 0) {
            g.drawImage(roleImages[6], popupX + popupWidth - roleImages[6].getWidth() - 15, popupY + 80, 0);
        } else if (characterCleared[cursorTile] == 1) {

            for (int i = 0; i < abilityLevels[cursorTile][0]; i++) {
                g.drawImage(abilityIcons[0], popupX + popupWidth - 87 + abilityIcons[0].getWidth() * i, popupY + 10 + lineHeight + 2, 0);
            }

            for (int i = 0; i < abilityLevels[cursorTile][1]; i++) {
                g.drawImage(abilityIcons[1], popupX + popupWidth - 87 + abilityIcons[1].getWidth() * i, popupY + 47 + lineHeight + 2, 0);
            }

            for (int i = 0; i < abilityLevels[cursorTile][2]; i++) {
                g.drawImage(abilityIcons[1], popupX + popupWidth - 87 + abilityIcons[1].getWidth() * i, popupY + 82 + lineHeight + 2, 0);
            }

            ClipDrawer.drawRegion(g, roleImages[9], 0, roleImages[9].getHeight() / 12 * cursorTile, roleImages[9].getWidth(), roleImages[9].getHeight() / 12,
                    0, popupX + roleImages[8].getWidth() + 15, popupY + imgH + 13);
        }

        int startX = 130;

        g.drawImage(roleImages[7], startX, popupY - 35, 0);
        int xPos = startX + roleImages[7].getWidth();
        for (int i = 0; i < 3; i++) {
            g.drawImage(roleImages[4], xPos + 2 + roleImages[4].getWidth() * i, popupY - 35, 0);
        }

        // Only the slots already filled are drawn, so selectedCount must not exceed the number of
        // filled chosenCharacters entries.
        for (int i = 0; i < selectedCount; i++) {
            ClipDrawer.drawRegion(g, roleImages[5], roleImages[5].getWidth() / 12 * chosenCharacters[i], 0, roleImages[5].getWidth() / 12, roleImages[5].getHeight(), 0,
                    xPos + 5 + roleImages[4].getWidth() * i, popupY - 32);
        }

        if (dialogStep == 1) {
            int tipWidth = 220;
            int tipHeight = 120;
            int tipX = 10;
            int tipY = (320 - (tipHeight + 45)) / 2;

            drawPanel(g, tipX, tipY, tipWidth, tipHeight, -268435457, 0);
            g.drawImage(dialogImages[0], (240 - dialogImages[0].getWidth()) / 2, tipY + (tipHeight - dialogImages[0].getHeight()) / 2, 0);
        } else {
            if (dialogStep == 2) {
                int panelW = 220;
                int panelH = 90;
                int panelX = (240 - panelW) / 2;
                int panelY = (320 - panelH) / 2;

                drawPanel(g, panelX, panelY, panelW, panelH, -268435457, -1);

                int lineSpacing = 24;
                int totalTextHeight = lineSpacing * (2 - 1) + lineHeight;
                int textStartY = panelY + (panelH - totalTextHeight) / 2;

                for (int i = 0; i < 2; i++) {
                    drawCentered(g, "\u60a8\u8fd8\u6ca1\u6709\u89e3\u9501\u4eba\u7269", textStartY);
                    drawCentered(g, "\u4e0d\u80fd\u8fdb\u884c\u81ea\u7531\u6a21\u5f0f", textStartY + lineSpacing);
                }
            }

            if (softKeysVisible) {
                drawBottomLeft(g, buttonImages2[4]);
                drawBottomRight(g, buttonImages2[7]);
            }
        }
    }

    void handleSelectKey(int keyCode) {
        switch (dialogStep) {
            case 0:
                switch (keyCode) {
                    case 3:
                    case Canvas.KEY_NUM4: // 4 左移选择人物
                        cursorTile--;
                        if (cursorTile < 0) cursorTile = 11;
                        effectAnim = loadAnimation(GameText.shortCodesFlat[cursorTile], GameText.shortCodes[cursorTile]);
                        break;
                    case 4:
                    case Canvas.KEY_NUM6: // 6 右移选择人物
                        cursorTile++;
                        if (cursorTile > 11) cursorTile = 0;
                        effectAnim = loadAnimation(GameText.shortCodesFlat[cursorTile], GameText.shortCodes[cursorTile]);
                        break;
                    case 5:
                    case 21:
                    case Canvas.KEY_NUM5: // 5 确认选择人物 自由模式
                        if (seatBytes[cursorTile] == 0) {
                            dialogStep = 2;
                            return;
                        } else {
                            if (characterCleared[cursorTile] == 1 && bonusPoints < 12) {
                                softKeysVisible = false;
                                messageLines[0] = "\u81ea\u7531\u6a21\u5f0f\u672a\u5b8c\u6210";
                                messageLines[1] = "\u8bf7\u9009\u62e9\u5176\u4ed6\u89d2\u8272";
                                defaultState = 80;
                                flushScreen();
                                nextState = 73;
                                return;
                            }
                        }
                        // Each character can be picked once. selectedFlags guards chosenCharacters
                        // against duplicates, and chosenCharacters[selectedCount - 1] receives the pick
                        // only after the count is raised, so slots fill 0, 1, 2 in order.
                        if (selectedFlags[cursorTile] == 0) {
                            selectedCount++;
                            selectedFlags[cursorTile] = 1;
                            chosenCharacters[selectedCount - 1] = cursorTile;
                            // Reaching three picks switches to the confirm step. The picker never
                            // writes past chosenCharacters[2] because no further picks are taken in step
                            // 0 once step 1 is active.
                            if (selectedCount == 3) {
                                dialogStep = 1;
                            }
                        } else {
                            softKeysVisible = false;
                            messageLines[0] = "\u60a8\u5df2\u9009\u62e9\u8be5\u4eba\u7269";
                            messageLines[1] = "\u8bf7\u7ee7\u7eed\u9009\u62e9\u5176\u4ed6\u4eba\u7269";
                            defaultState = 80;
                            flushScreen();
                            nextState = 73;
                        }
                        return;
                    case 22:
                        setState((byte) 99);
                        return;
                }
                break;
            case 1:
                switch (keyCode) {
                    case 21:
                        // character 9 is moved into the middle slot
                        if (chosenCharacters[0] == 9) {
                            byte swap = chosenCharacters[0];
                            chosenCharacters[0] = chosenCharacters[1];
                            chosenCharacters[1] = swap;
                        } else if (chosenCharacters[2] == 9) {
                            byte swap = chosenCharacters[2];
                            chosenCharacters[2] = chosenCharacters[1];
                            chosenCharacters[1] = swap;
                        }
                        afterUseState = 2;
                        setState((byte) 56);
                        return;
                    case 22:
                        dialogStep = 0;
                        for (int i = 0; i < 3; i++) {
                            selectedCount = 0;
                            selectedFlags[chosenCharacters[i]] = 0;
                            chosenCharacters[i] = 0;
                        }
                        return;
                }
                break;
            case 2:
                switch (keyCode) {
                    case 5:
                    case Canvas.KEY_NUM5:
                    case 21:
                        softKeysVisible = false;
                        cursorIndex = 0;
                        nextState = 22;
                        break;
                    case 22:
                        dialogStep = 0;
                }
                break;
        }
    }

    void handleOptionKey(int keyCode) {
        switch (keyCode) {
            case 2:
                cursorIndex++;
                if (cursorIndex > 1) cursorIndex = 0;
                return;
            case 1:
                cursorIndex--;
                if (cursorIndex < 0) cursorIndex = 1;
                return;
            case 5:
            case 21:
                softKeysVisible = true;
                countA = 4 + cursorIndex;
                setState((byte) 21);
                return;
            case 22:
                softKeysVisible = true;
                dialogStep = 0;
                nextState = 80;
                return;
        }
    }

    void drawUnlockScreen(Graphics g) {
        drawCharacterSelect(g);

        int popupWidth = 220;
        int popupHeight = 100;
        int popupX = (240 - popupWidth) / 2;
        int popupY = (320 - popupHeight) / 2;

        drawPanel(g, popupX, popupY, popupWidth, popupHeight, -268435457, -1);

        int lineSpacing = lineHeight + 2;
        int totalTextHeight = lineSpacing * 2;
        int textStartY = popupY + (popupHeight - totalTextHeight) / 2;

        g.setColor(0xfff000);
        g.fillRect(popupX + 10, textStartY - 2 + (cursorIndex == 0 ? 0 : lineSpacing + 2), popupWidth - 20, lineHeight + 4);
        g.setColor(0x000000);

        drawCentered(g, "\u5168\u90e8\u89e3\u9501", textStartY);
        drawCentered(g, "\u89e3\u9501\u6b64\u4eba", textStartY + lineHeight + 4);
        drawBottomLeft(g, buttonImages2[4]);
        drawBottomRight(g, buttonImages2[7]);
    }

    private void handleReplayKey(int keyCode) {
        switch (dialogStep) {
            case 0:
                switch (keyCode) {
                    case 1:
                    case Canvas.KEY_NUM8:
                        replayCursor--;
                        if (replayCursor < 0) replayCursor = 1;
                        return;
                    case 2:
                    case Canvas.KEY_NUM2:
                        replayCursor++;
                        if (replayCursor > 1) replayCursor = 0;
                        return;
                    case 5:
                    case 21:
                    case Canvas.KEY_NUM5:
                        if (replayCursor == 0) {
                            dialogStep = 1;
                        } else {
                            if (gameStage > 7) {
                                dialogStep = 2;
                                return;
                            }
                            afterUseState = 2;
                            setState((byte) 56);
                        }
                        return;
                    case 22:
                        setState((byte) 1);
                        return;
                }
                break;
            case 1:
                switch (keyCode) {
                    case 21:
                        initGameData();
                        resetItems();
                        gameStage = 1;
                        mode = 0;
                        gameMode = 2;
                        try {
                            packSettings();
                            saveRecord2("other", 1, recordBuffer);
                            saveRecordStore();
                        } catch (Exception e) {
                            System.out.println("replay err");
                        }
                        afterUseState = 2;
                        setState((byte) 56);
                        return;
                    case 22:
                        dialogStep = 0;
                        return;
                }
                break;
            case 2:
                switch (keyCode) {
                    case 5:
                    case 21:
                    case Canvas.KEY_NUM5:
                        dialogStep = 0;
                        return;
                }
                break;
        }
    }

    void drawReplayScreen(Graphics g) {
        g.drawImage(backgroundImage2, 0, 0, 0);

        int itemBaseY = 115;
        for(int i=0;i<2;i++){
            if(i==replayCursor){
                drawFrame(g,40,itemBaseY-10+60*replayCursor,160,50,1068414);
            }
            ClipDrawer.drawRegion(g,hintImage,0,hintImage.getHeight()/2*i,hintImage.getWidth(),hintImage.getHeight()/2,0,(240 - hintImage.getWidth()) / 2,itemBaseY+60*i);
        }

        if (dialogStep == 1) {
            int popupWidth = 220;
            int popupHeight = 150;
            int contentHeight = popupHeight + 45;
            int x = (240 - popupWidth) / 2;
            int y = (320 - contentHeight) / 2;

            drawPanel(g, x, y, popupWidth, popupHeight, -268435457, 0);

            int lineSpacing = 24;
            int totalTextHeight = lineSpacing * (2 - 1) + lineHeight;
            int centerY = y + (popupHeight - totalTextHeight) / 2;

            drawCentered(g, "\u60a8\u4ee5\u524d\u7684\u8bb0\u5f55\u5c06\u88ab\u6e05\u7a7a", centerY);
            drawCentered(g, "\u662f\u5426\u7ee7\u7eed", centerY + lineSpacing);
        } else if (dialogStep == 2) {
            int popupHeight = 150;
            int y = (320 - popupHeight) / 2;

            drawPanel(g, 10, y, 220, popupHeight, -268435457, -1);
            drawCentered(g, "\u5267\u60c5\u6a21\u5f0f\u5df2\u5b8c\u6210", y + (popupHeight - lineHeight) / 2);
        } else {
            drawBottomLeft(g, buttonImages2[4]);
            drawBottomRight(g, buttonImages2[7]);
        }
    }

    void handleChallengeKey(int keyCode) {
        switch (keyCode) {
            case 5:
            case Canvas.KEY_NUM5:
                if (menuState == 0) {
                    setState((byte) 11);
                } else if (menuState == 1) {
                    if (finalMode) {
                        splitLines(GameText.challengeDoneMsg);
                    } else {
                        splitLines(GameText.challengeFailMsg);
                    }
                    menuState = 0;
                    setState((byte) 79);
                } else if (menuState == 2) {
                    // Started once: a later look at the card (key 42) only goes back to the table.
                    menuState = 0;
                    setState((byte) 11);
                    midlet.server.startThread();
                }
                return;
        }
    }

    void drawChallengeCard(Graphics g) {
        drawTable(g);

        int popupWidth = 180;
        int popupHeight = 180;
        int popupX = (240 - popupWidth) / 2;
        int popupY = (320 - popupHeight) / 2;

        drawPanel(g, popupX, popupY, popupWidth, popupHeight, -268435457, -1);

        drawImagePanel(g, 93, popupY + popupHeight - 20, buttonImages2[4]);

        g.drawImage(dialogImages[0], (240 - dialogImages[0].getWidth()) / 2, popupY + 20, 0);

        for (int i = 0; i < 3; i++) {
            ClipDrawer.drawRegion(g, dialogImages[1], 0, dialogImages[1].getHeight() / 13 * chosenCharacters[i], dialogImages[1].getWidth(), dialogImages[1].getHeight() / 13,
                    0, (240 - dialogImages[1].getWidth()) / 2, popupY + 50 + i * 24);
        }

        ClipDrawer.drawRegion(g, dialogImages[1], 0, dialogImages[1].getHeight() / 13 * 12, dialogImages[1].getWidth(), dialogImages[1].getHeight() / 13, 0,
                (240 - dialogImages[1].getWidth()) / 2, popupY + 50 + 72);

        for (int i = 0; i < 3; i++) {
            // A check mark is drawn next to each of the three entries whose patternDone value is
            // 1.
            if (patternDone[i] == 1) {
                g.drawImage(checkImage, 110, popupY + 50 + i * 24, 0);
            }
        }
    }

    void initGameData() {
        for (int i = 0; i < midlet.initScores.length; i++) {
            for (int j = 0; j < 4; j++) {
                midlet.totalScores[i][j] = midlet.initScores[i][j];
            }
        }

        deckSize = 12;
        opponentOrder = new int[deckSize];
        for (int i = 0; i < 12; i++) {
            opponentOrder[i] = i;
        }
        dealerIndex = 0;
    }

    void resetItems() {
        for (int i = 0; i < ItemData.counts.length; i++) {
            ItemData.counts[i] = 0;
        }
        ItemData.index = 0;
        packIdentity();
        try {
            saveRecord2("SMS", 1, recordBuffer);
        } catch (Exception e) {
        }
    }

	void handleGameKey(int keyCode) {
		if (gameMode == 1) {
			switch (keyCode) {
			case 21:
				setState((byte) 80);
				phase = 0;
				packTableState();
				try {
					saveRecord2("free", 1, recordBuffer);
				} catch (Exception e) {
				}
				break;
			case 22:
				setState((byte) 1);
				phase = 0;
				packTableState();
				try {
					saveRecord2("free", 1, recordBuffer);
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		} else if (gameMode == 0) {
			if (finalMode) {
				if (dialogStep < 1) {
					switch (keyCode) {
					case 5:
					case Canvas.KEY_NUM5:
						dialogStep++;
						if (this.gameStage != 7) {
							// 取对局得分最高的一家
							int topScore = midlet.totalScores[subPhase][1];
							int topPlayer = 1;

							for (int i = 2; i < 4; i++) {
								if (midlet.totalScores[subPhase][i] > topScore) {
									topScore = midlet.totalScores[subPhase][i];
									topPlayer = i;
								}
							}

							// topPlayer is 1 to 3, so this picks one of the last three entries of
							// opponentOrder, matched to the highest total score among players 1 to 3;
							// ties keep the lower index.
							this.topOpponent = opponentOrder[this.deckSize - topPlayer];

							shownCount = 0;
							shownIndexes = new byte[3];
							// Marks each of the three newest entries as unlocked in seatBytes and
							// collects only the ones that were still locked, so shownCount ends
							// between 0 and 3.
							for (int i = 0; i < 3; i++) {
								if (this.seatBytes[opponentOrder[this.deckSize - (i + 1)]] == 0) {
									this.seatBytes[opponentOrder[this.deckSize - (i + 1)]] = (byte) 1;
									shownCount++;
									shownIndexes[shownCount - 1] = (byte) opponentOrder[this.deckSize - (i + 1)];
								}
							}

							opponentOrder[this.deckSize - 3] = opponentOrder[this.deckSize - topPlayer];

							this.deckSize -= 2;
							this.gameStage += 1;
							if (gameStage > dealer) {
								dealer = gameStage;
							}
							this.dealerIndex = 0;
						} else {
							shownCount = 0;
							shownIndexes = new byte[2];
							// At stage 7 only the first two entries of opponentOrder are checked, and
							// shownIndexes has room for two.
							for (int i = 0; i < shownIndexes.length; i++) {
								if (this.seatBytes[opponentOrder[i]] == 0) {
									this.seatBytes[opponentOrder[i]] = (byte) 1;
									shownCount++;
									shownIndexes[shownCount - 1] = (byte) opponentOrder[i];
								}
							}

							this.deckSize -= 2;
							this.gameStage += 1;

							this.dealerIndex = 0;
						}
						break;
					default:
						break;
					}
				} else {
					switch (keyCode) {
					case 5:
					case Canvas.KEY_NUM5:

						this.unlockPanelOpen = true;
						if (shownCount > 0) {
							String[] unlockLines = new String[shownCount];
							for (int i = 0; i < shownCount; i++) {
								unlockLines[i] = girlNames[shownIndexes[i]] + "自由模式已开启";
							}
							helpLines = unlockLines;
							dialogStep = 0;

						} else {
							if (this.gameStage > 7) {
								this.unlockPanelOpen = false;
								setState((byte) 29);
								return;
							}

							this.dialogStep = 1;
							splitLines(String.valueOf(this.gameStage - 1) + "已解锁");
						}

						saveRecordStore();

						afterUseState = 2;
						setState((byte) 56);

						break;
					default:
						break;
					}
				}
			} else {
				if (this.dialogStep < 1) {
					switch (keyCode) {
					case 5:
					case Canvas.KEY_NUM5:
						dialogStep++;
						splitLines("游戏结束，请重新挑战");
						break;
					default:
						break;
					}
				} else {
					switch (keyCode) {
					case 5:
					case Canvas.KEY_NUM5:
						countA = 10;
						setState((byte) 21);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/** 绘制特效界面 */
	void paintDialog(Graphics g) {
		drawTable(g);
		int dialogWidth = 220;
		if (gameMode == 1) {
			int dialogY = 60;
			drawPanel(g, (240 - dialogWidth) / 2, dialogY, dialogWidth, 180, -268435457, 1);
			g.setColor(0x000000);
			for (int i = 0; i < helpLines.length; i++) {
				drawCentered(g, helpLines[i], dialogY + 25 + i * 24);
			}
		} else if (gameMode == 0) {
			if (dialogStep == 0) {
				drawMessage(g, dialogText, 0, null);
			} else if (dialogStep == 1) {

				int dialogY = 110;
				int dialogHeight = 70;
				drawPanel(g, (240 - dialogWidth) / 2, dialogY, dialogWidth, dialogHeight, -268435457, -1);
				g.setColor(0x000000);

				if (finalMode) {
					int cX = (240 - dialogImages[0].getWidth()) / 2;
					if (this.gameStage > 7) {
						drawCentered(g, "您获得了麻将大赛冠军", dialogY + 25);
					} else {

						g.drawImage(dialogImages[0], cX, dialogY + 25, 0);
						ClipDrawer.drawRegion(g,
								dialogImages[1],
								0,
								dialogImages[1].getHeight() / 14 * (topOpponent + 1),
								dialogImages[1].getWidth(),
								dialogImages[1].getHeight() / 14,
								0,
								cX + 36,
								dialogY + 25);
					}
				} else {
					int loseX = (240 - dialogImages[2].getWidth()) / 2;
					g.drawImage(dialogImages[2], loseX, dialogY + 25, 0);
				}
			}
		}
	}

	private void handleStageMapKey(int keyCode) {
		if (this.unlockPanelOpen) {
			switch (keyCode) {
			case 5:
			case Canvas.KEY_NUM5:
				if (this.gameStage > 7) {
					this.unlockPanelOpen = false;
					setState((byte) 29);
					return;
				}
				dialogStep++;

				if (dialogStep == 1)
					splitLines(String.valueOf(this.gameStage - 1) + "已解锁");

				if (dialogStep > 1)
					this.unlockPanelOpen = false;
				break;
			default:
				break;
			}
			return;
		}

		switch (keyCode) {
		case 3:
		case Canvas.KEY_NUM4:
			if (this.gameMode == 1) {
				subPhase--;
				if (subPhase < 0) {
					subPhase = (byte) (dealer - 1);
				}
			}

			break;
		case 4:
		case Canvas.KEY_NUM6:
			if (this.gameMode == 1) {
				subPhase++;
				if (subPhase > (byte) (dealer - 1)) {
					subPhase = 0;
				}
			}

			break;

		case 21:
			if (gameMode == 2) {
				if (this.dialogType == 10) {
					subPhase = 0;
					records = null;
					System.gc();
					afterUseState = 100;
					setState((byte) 56);
				} else
					runScript();
				return;
			}
			// 其他模式下与确认键相同

		case 5:
		case Canvas.KEY_NUM5:
			if (gameMode == 2) {
				if (this.dialogType != 10)
					runScript();
			} else if (gameMode == 0) {

				// Stage 7 starts the closing script once; closingScriptActive keeps it from restarting,
				// and key presses go to runScript until script case 27 clears it.
				if (this.gameStage == 7 && !closingScriptActive) {
					closingScriptActive = true;
					startScript(new DialogueScript().sectionThree);
				}

				if (closingScriptActive) {

					runScript();

				} else if (this.gameStage > 0) {

					afterUseState = 8;
					setState((byte) 56);
				}
			} else if (this.dealer > 0) {
				afterUseState = 8;
				setState((byte) 56);
			}

			break;
		case 22:
			if (gameMode != 2) {
				setState((byte) 1);
				break;
			}
			if (this.dialogType == 10) {
				discardCount++;
				runScript();
			}
			break;
		default:
			break;
		}

	}

	/** 绘制场景界面 */
	private void paintStageMap(Graphics g) {

		g.drawImage(background, 0, 0, 0);

		int len = stagePositions.length;
		byte count = gameStage;

		if (this.gameMode == 1)
			count = this.dealer;

		//对方
		for (int i = 0; i < len - count; i++) {
			g.drawImage(lockImages[0], stagePositions[i][0], stagePositions[i][1], 0);
			ClipDrawer.drawRegion(g,
					lockImages[1],
					lockImages[1].getWidth() / 2,
					0,
					lockImages[1].getWidth() / 2,
					lockImages[1].getHeight(),
					0,
					stagePositions[i][0] + 4,
					stagePositions[i][1]);
		}
		//自己
		for (int i = len - count; i < len; i++) {
			if (len - 1 - i != subPhase) {
				g.drawImage(lockImages[0], stagePositions[i][0], stagePositions[i][1], 0);
				ClipDrawer.drawRegion(g,
						lockImages[1],
						0,
						0,
						lockImages[1].getWidth() / 2,
						lockImages[1].getHeight(),
						0,
						stagePositions[i][0] + 4,
						stagePositions[i][1]);
			}
		}

		birdAnims[0].drawFrame(g, birdAnims[0].actions[0].values[animFrame % birdAnims[0].actions[0].size], 225, 165);
		birdAnims[1].drawFrame(g, birdAnims[1].actions[0].values[animFrame % birdAnims[1].actions[0].size], birdX, birdY);

		g.drawImage(backgroundImage2, cloudX, cloudY, 0);

		if (gameMode == 2) {
			paintStatus(g);
		} else if ((this.gameMode == 0 && this.closingScriptActive)) {
			paintStatus(g);
		} else {
			if (count > 0 && count <= 7)
				if (!this.unlockPanelOpen)
					g.drawImage(smallMapImages[subPhase], smallMapPositions[len - 1 - subPhase][0] + 10, smallMapPositions[len - 1 - subPhase][1], 0);
		}

		if (this.unlockPanelOpen) {
			int dialogWidth = 220;
			int dialogHeight = 50 + (helpLines.length) * 25;
			int dialogY = (320 - dialogHeight) / 2;

			drawPanel(g, (240 - dialogWidth) / 2, dialogY, dialogWidth, dialogHeight, -268435457, -1);
			if (dialogStep <= 0) {

				int cx = (240 - dialogImages[2].getWidth() - dialogImages[1].getWidth()) / 2;
				for (int i = 0; i < shownCount; i++) {

					ClipDrawer.drawRegion(g,
							dialogImages[2],
							0,
							dialogImages[2].getHeight() / 14 * (shownIndexes[i] + 1),
							dialogImages[2].getWidth(),
							dialogImages[2].getHeight() / 14,
							0,
							cx,
							dialogY + 25 + 25 * i);
					g.drawImage(dialogImages[1], cx + dialogImages[2].getWidth(), dialogY + 25 + 25 * i, 0);
				}
			} else {
				int cx = (240 - dialogImages[4].getWidth() - dialogImages[3].getWidth()) / 2;

				if (count != 5)
					cx = cx - 15;

				if (count <= 7) {
					ClipDrawer.drawRegion(g,
							dialogImages[4],
							0,
							dialogImages[4].getHeight() / 7 * (count - 1),
							dialogImages[4].getWidth(),
							dialogImages[4].getHeight() / 7,
							0,
							cx,
							dialogY + 25);
					g.drawImage(dialogImages[3], cx + dialogImages[4].getWidth(), dialogY + 25, 0);
				}

			}
		}

		if (gameMode != 2 && !closingScriptActive && !this.unlockPanelOpen) {
			drawBottomLeft(g, buttonImages2[4]);
			drawBottomRight(g, buttonImages2[7]);
		}
	}

	/** 绘制状态 */
	void paintStatus(Graphics g) {
		g.setColor(0x000000);
		if (dialogType == 1 && nextState == 2) {
			drawMessage(g, dialogText, this.dialogX, this.speakerAnim);
		} else if (dialogType == 10 && nextState == 2) {

			int dialogHeight = 100;
			int dialogY = (320 - dialogHeight) / 2 - 30;
			int dialogWidth = 220;
			drawPanel(g, (240 - dialogWidth) / 2, dialogY, dialogWidth, dialogHeight, -268435457, 0);

			g.drawImage(dialogImages[0], (240 - dialogImages[0].getWidth()) / 2, dialogY + (dialogHeight - dialogImages[0].getHeight()) / 2, 0);
		} else if (dialogType == 21 && nextState == 2) {

			int dialogHeight = 80 + (helpLines.length - 1) * 24;
			int dialogWidth = 220;
			int dialogY = (320 - dialogHeight) / 2;
			drawPanel(g, (240 - dialogWidth) / 2, dialogY, dialogWidth, dialogHeight, -268435457, -1);
			g.setColor(0x000000);
			for (int i = 0; i < helpLines.length; i++) {
				if (helpLines[i].equals("最后一局")) {
					g.drawImage(dialogImages[0], (240 - dialogImages[0].getWidth()) / 2, dialogY + (dialogHeight - dialogImages[0].getHeight()) / 2, 0);
				} else {
					drawCentered(g, helpLines[i], dialogY + 25 + i * 24);
				}

			}
		} else if (dialogType == 22) {
			int dialogWidth = 220;
			int dialogHeight = 60;
			int dialogY = (320 - dialogHeight) / 2;
			drawPanel(g, (240 - dialogWidth) / 2, dialogY, dialogWidth, dialogHeight, -268435457, -1);

			int cx = (240 - dialogImages[2].getWidth() - dialogImages[1].getWidth()) / 2 - 10;
			int cy = dialogY + (dialogHeight - dialogImages[2].getHeight() / 7) / 2;

			ClipDrawer.drawRegion(g,
					dialogImages[2],
					0,
					dialogImages[2].getHeight() / 7 * repeatCount,
					dialogImages[2].getWidth(),
					dialogImages[2].getHeight() / 7,
					0,
					cx,
					cy
					);
			g.drawImage(dialogImages[1], cx + dialogImages[2].getWidth(), cy, 0);

		}
	}

	/** 对局剧情脚本文字初始化 */
	void runScript() {

		dialogType = Integer.parseInt(records[discardCount][0]);
		switch (dialogType) {
		case 1:
			animTick = 0;
			textNum = Integer.parseInt(records[discardCount][2]);
			if (this.textOffset == 0)
				if (textNum <= 0) {
					speakerAnim = null;
				} else if (textNum == 1) {
					speakerAnim = loadAnimation("npc", new String[] { "npc" });
				} else {
					speakerAnim = loadAnimation(GameText.shortCodesFlat[textNum - 1],
							GameText.shortCodes[textNum - 1]);
				}

			if (speakerAnim == null)
				dialogX = 0;
			else
				dialogX = -1;

			setDisplayText(records[discardCount][1], records[discardCount][3], this.dialogX);

			if (this.textOffset >= records[discardCount][3].length()) {
				this.textOffset = 0;
				discardCount++;

			}

			resetRound();

			break;
		case 2:
			setDisplayText("", records[discardCount][1], 0);
			// The next line's text starts again from its first character.
			this.textOffset = 0;
			splitLines(records[discardCount][2]);

			inputMode = (byte) Integer.parseInt(records[discardCount][3]);
			System.out.println("keyState=" + inputMode);
			break;
		case 11:

			animTick = 0;

			this.dialogX = Integer.parseInt(records[discardCount][2]);

			setDisplayText(records[discardCount][1], records[discardCount][3], this.dialogX);

			if (this.textOffset >= records[discardCount][3].length()) {
				this.textOffset = 0;
				discardCount++;

			}

			break;
		case 21:

			softKeysVisible = false;
			splitLines(records[discardCount][1]);
			discardCount++;

			break;
		case 22:

			softKeysVisible = false;

			repeatCount = Integer.parseInt(records[discardCount][1]);
			discardCount++;

			break;
		case 12:

			scriptScene = Byte.parseByte(records[discardCount][1]);
			animFrame = 0;

			if (scriptScene == 31) {

				for (int i = 0; i < animCounters.length; i++) {
					animCounters[i] = 0;
				}

				setState((byte) 4);
				lastMenu = 4;
			} else if (scriptScene == 5) {

				loadScene((byte) 6);
				lastMenu = 6;
				discardCount++;
				runScript();

			} else if (scriptScene == 9) {

				loadScene((byte) 57);
				lastMenu = 57;
				discardCount++;
				runScript();

			} else if (scriptScene == 22) {

				// The chained runScript can change textOffset, so it is reset to 0 afterwards.
				autoPlay2 = true;
				afterUseState = 2;
				setState((byte) 56);
				discardCount++;
				runScript();
				textOffset = 0;
			} else {

				if (lastMenu > 0) {
					releaseImages(lastMenu);
					lastMenu = -1;
				}

				discardCount++;
				runScript();
			}

			break;
		case 13:

			inputMode = Byte.parseByte(records[discardCount][1]);
			if (inputMode == 5) {
				ItemData.index += 200;
			}

			if (inputMode == 0) {
				discardCount++;
				runScript();
				textOffset = 0;
			}
			break;
		case 15://开始实战对局

			this.midlet.numDeals = 0;
			this.midlet.dealer = 1;
			this.midlet.newGame();

			discardCount++;
			runScript();
			break;
		case 16:

			for (int i = 1; i < records[discardCount].length; i++) {
				ItemData.counts[Integer.parseInt(
						records[discardCount][i])]++;
			}

			discardCount++;
			runScript();

			break;
		case 23:

			if (unlockFlags[1] == 0) {
				countA = 2;
				setState((byte) 21);
			} else {
				discardCount++;
				runScript();
			}
			break;
		case 26:

			gameMode = 0;
			initGameData();

			gameStage = 2;
			mode = 1;
			subPhase = (byte) (gameStage - 1);

			try {
				packSettings();
				saveRecord2("other", 1, recordBuffer);
				saveRecordStore();

			} catch (Exception e) {
				System.out.println("saveRecord( recordOther, 1, datas ) err");
			}

			speakerAnim = null;
			records = null;
			System.gc();
			setState((byte) 2);
			break;
		case 27:
			this.closingScriptActive = false;

			records = null;
			System.gc();
			afterUseState = 8;
			setState((byte) 56);

			break;
		case 29:

			records = null;
			System.gc();
			setState((byte) 1);
			break;
		case 9:
			itemUseRequired = true;
			discardCount++;
			runScript();
			break;
		default:
			break;

		}
	}

	void resetRound() {
		hintTimer = 0;
		hintKind = 0;
		blinkTimer = 0;
		for (int i = 0; i < 3; i++) {
			counts[i] = 0;
		}
		bannerActive = false;
		bannerText = null;
	}

	/**对话
	 * @param speaker 说话人
	 * @param text 对话文字
	 * @param bgType 对话框类型
	 */
	void setDisplayText(String speaker, String text, int bgType) {

		dialogText = null;

		if (text == null)
			return;

		int max = 8;
		if (bgType == 0) {
			max = 12;
		}

		// speaker is dereferenced before the null check, so a null speaker throws here; callers pass
		// "" for no speaker.
		if (!speaker.equals("") && speaker != null) {
			speaker = new StringBuffer().append(speaker).append("：").toString();
		}

		// 文字超出一屏时分段显示，textOffset 记录已显示到的位置
		if (text.length() - this.textOffset + speaker.length() > max * 2) {

			// Shows at most max*2 characters per page, speaker prefix included; e.g. max 8 and a
			// 3-char prefix takes 13 chars of text and advances textOffset by 13. Callers read
			// textOffset reaching text.length() as the end of the line.
			dialogText = new String(new StringBuffer().append(speaker).append(text.substring(this.textOffset, this.textOffset + max * 2 - speaker.length())).toString());
			this.textOffset = this.textOffset + max * 2 - speaker.length();

		} else {
			dialogText = new String(new StringBuffer().append(speaker).append(text.substring(this.textOffset, text.length())).toString());
			this.textOffset = text.length();
		}
	}

	/** 分行，每行10个字 */
	void splitLines(String text) {
		int textLen = text.length();

		int lineNum = textLen / 10;

		if (textLen % 10 > 0)
			lineNum++;

		helpLines = new String[lineNum];

		for (int i = 0; i < lineNum; i++) {
			helpLines[i] = text.substring(i * 10, (textLen > i * 10 + 10) ? i * 10 + 10 : textLen);
		}
	}

	/** 对话模式判定 */
	void handleAction(int keyCode) {
		if (inputMode == 11)
			handleStateKey(keyCode);
		else if (inputMode == 5)
			handleShopKey(keyCode);
		else if (inputMode == 7) {
			switch (keyCode) {
			case Canvas.KEY_POUND:
				discardCount++;
				runScript();
				break;
			default:
				break;
			}
		} else if (inputMode == 8) {
			switch (keyCode) {
			case 22:
				discardCount++;
				runScript();
				break;
			default:
				break;
			}
		} else if (inputMode == 9) {
			handleItemKey(keyCode);
		} else {
			switch (keyCode) {
			case 5:
			case Canvas.KEY_NUM5:

				softKeysVisible = true;
				runScript();
				break;
			default:
				break;
			}
		}
	}

	/** 动画场景 */
	void paintScene(Graphics g) {

		if (scriptScene == 11)
			drawScreen(g);
		else if (scriptScene == 31)
			drawDealScreen(g);
		else if (scriptScene == 5)
			paintShop(g);
		else if (scriptScene == 9)
			drawItemMenu(g);
		else if (scriptScene == 22)
			paintStageMap(g);
		else {
			// 清除画布
			g.setClip(0, 0, 240, 320);
			g.drawImage(tableImages[0], 0, 0, 0);

			opponentAnims[0].drawFrame(g,
					opponentAnims[0].actions[6].values[0],
					seatPositions[0][0], seatPositions[0][1]);

			opponentAnims[1].drawFrame(g,
					opponentAnims[1].actions[0].values[0],
					seatPositions[1][0], seatPositions[1][1]);

			opponentAnims[2].drawFrame(g,
					opponentAnims[2].actions[0].values[0],
					seatPositions[2][0], seatPositions[2][1]);

			g.drawImage(tableImages[1], 0, 320 - tableImages[1].getHeight(), 0);
		}
		drawSceneText(g);
	}

	/** The script text of paintScene; the champion ending (state 29) draws it too. */
	void drawSceneText(Graphics g) {
		// 绘制各模型字符串
		int dialogWidth = 220;
		if (dialogType == 1) {
			g.setColor(0x000000);
			drawMessage(g, dialogText, dialogX, speakerAnim);
		} else if (dialogType == 2) {
			if (records[discardCount][1] != null) {
				g.setColor(0x000000);
				drawMessage(g, dialogText, dialogX, speakerAnim);
			}

			int panelHeight = 50 + (helpLines.length) * 24;
			int panelY = (320 - panelHeight) / 2;

			drawPanel(g, (240 - dialogWidth) / 2, panelY, dialogWidth, panelHeight, -268435457, -1);
			g.setColor(0x000000);
			for (int i = 0; i < helpLines.length; i++) {
				drawCentered(g, helpLines[i], panelY + 25 + i * 24);
			}
		} else if (dialogType == 11) {

			g.setColor(0x000000);
			drawMessage(g, dialogText, dialogX, null);

		} else if (dialogType == 21) {

			int panelY = 110 - helpLines.length / 2 * 20;
			int panelHeight = 50 + (helpLines.length) * 24;

			drawPanel(g, (240 - dialogWidth) / 2, panelY, dialogWidth, panelHeight, -268435457, -1);
			g.setColor(0x000000);

			for (int i = 0; i < helpLines.length; i++) {
				drawCentered(g, helpLines[i], panelY + 25 + i * 24);
			}
		}
	}

    private void handleSoundKey(int keyCode)
    {
        switch (keyCode)
        {
        case 3:
        case 4:
        case 5:
        case Canvas.KEY_NUM4:
        case Canvas.KEY_NUM5:
        case Canvas.KEY_NUM6:
            // Any left, right or select key flips the setting; applySoundSetting runs right after
            // the toggle so the new value takes effect at once.
            soundOn = !soundOn;
            applySoundSetting();
            break;
        case 22:
            setState(returnState);
            break;
        default:
            break;
        }
    }

    private void drawSoundSettings(Graphics graphics)
    {
        graphics.setClip(0, 0, 240, 320);
        graphics.drawImage(backgroundImage2, 0, 0, 0);
        graphics.drawImage(frameImage, (240 - frameImage.getWidth()) / 2, 5, 0);
        int h = 150;
        int y = (320 - h) / 2;
        drawPanel(graphics, 30, y, 180, h, -1073741825, -1);
        int ty = y + (h - lineHeight) / 2;
        graphics.setColor(0);
        if (soundOn)
        {
            drawCentered(graphics, "声音 开", ty);
        }
        else
        {
            drawCentered(graphics, "声音 关", ty);
        }
        drawBottomRight(graphics, buttonImages2[7]);
    }

    private void handleItemKey(int keyCode)
    {
        switch (keyCode)
        {
        case 1:
        case Canvas.KEY_NUM2:
            if (dialogStep == 1)
            {
                cursorIndex--;
                if (cursorIndex < 0)
                {
                    cursorIndex = 8;
                    scrollOffset = 9 - itemCount;
                }
                else if (scrollOffset > cursorIndex)
                {
                    scrollOffset--;
                }
            }
            break;
        case 2:
        case Canvas.KEY_NUM8:
            if (dialogStep == 1)
            {
                cursorIndex++;
                if (cursorIndex > 8)
                {
                    cursorIndex = 0;
                    scrollOffset = 0;
                }
                else if (cursorIndex > (itemCount - 1) + scrollOffset)
                {
                    scrollOffset++;
                }
            }
            break;
        case 5:
        case 21:
        case Canvas.KEY_NUM5:
            if (dialogStep == 1)
            {
                if (cursorIndex == 2)
                {
                    softKeysVisible = false;
                    messageLines[0] = "该道具只能在开局时";
                    messageLines[1] = "使用";
                    if (gameMode == 2)
                        defaultState = 100;
                    else
                        defaultState = 57;
                    flushScreen();
                    nextState = 73;
                }
                else if (flags[cursorIndex] == 1)
                {
                    softKeysVisible = false;
                    messageLines[0] = "每局中同一个道具只能";
                    messageLines[1] = "使用一次";
                    if (gameMode == 2)
                        defaultState = 100;
                    else
                        defaultState = 57;
                    flushScreen();
                    nextState = 73;
                }
                else if (ItemData.counts[cursorIndex] <= 0)
                {
                    softKeysVisible = false;
                    messageLines[0] = "该道具已用完";
                    messageLines[1] = "请去商店购买";
                    if (gameMode == 2)
                        defaultState = 100;
                    else
                        defaultState = 57;
                    flushScreen();
                    nextState = 73;
                }
                else
                {
                    dialogStep--;
                }
            }
            else if (dialogStep == 0)
            {
                switch (cursorIndex)
                {
                case 0:
                    setState((byte) 60);
                    break;
                case 1:
                    setState((byte) 61);
                    break;
                case 3:
                    setState((byte) 62);
                    break;
                case 4:
                    setState((byte) 63);
                    break;
                case 5:
                    setState((byte) 64);
                    break;
                case 6:
                    flags[6] = 1;
                    pageIndex++;
                    ItemData.counts[6]--;
                    effectTimer = 0;
                    currentEffect = loadAnimation("dj_cdqc", new String[] { "dj_cdqc" });
                    effectActive = true;
                    if (gameMode == 2)
                    {
                        nextState = 100;
                    }
                    else
                        setState((byte) 11);
                    break;
                case 7:
                    flags[7] = 1;
                    subIndex++;
                    ItemData.counts[7]--;
                    effectTimer = 0;
                    currentEffect = loadAnimation("dj_ymbb01", new String[] { "dj_ymbb" });
                    effectActive = true;
                    if (gameMode == 2)
                    {
                        nextState = 100;
                    }
                    else
                        setState((byte) 11);
                    break;
                case 8:
                    flags[8] = 1;
                    ItemData.counts[8]--;
                    effectTimer = 0;
                    currentEffect = loadAnimation("dj_zqxs", new String[] { "bj_zqxs" });
                    effectActive = true;
                    if (gameMode == 2)
                    {
                        releaseImages((byte) 57);
                        nextState = 100;
                    }
                    else
                        setState((byte) 11);
                    break;
                default:
                    break;
                }
            }
            break;
        case 22:
            if (dialogStep == 0)
            {
                dialogStep++;
            }
            else if (gameMode == 2)
            {
                // When itemUseRequired is set in mode 2, leaving is blocked, and the message says to use the
                // item named in the text.
                if (itemUseRequired)
                {
                    softKeysVisible = false;
                    messageLines[0] = "请使用道具“偷天换日”";
                    defaultState = 100;
                    flushScreen();
                    nextState = 73;
                }
                else
                {
                    releaseImages((byte) 57);
                    nextState = 100;
                }
            }
            else
                setState((byte) 11);
            break;
        default:
            break;
        }
    }

    private void drawItemMenu(Graphics graphics)
    {
        graphics.setClip(0, 0, 240, 320);
        graphics.drawImage(backgroundImage2, 0, 0, 0);
        int rowH = 25;
        graphics.setColor(0);
        for (int i = 0; i < 3; i++)
        {
            ClipDrawer.drawRegion(graphics, discardImages[0], i * (discardImages[0].getWidth() / 3), 0, discardImages[0].getWidth() / 3, discardImages[0]
                    .getHeight(), 0, 80 * i + (80 - discardImages[0].getWidth() / 3) / 2, 5);
        }
        int visibleEnd = 9;
        if (scrollOffset + itemCount < visibleEnd)
        {
            visibleEnd = scrollOffset + itemCount;
        }
        int startY = 29;
        int index = scrollOffset;
        for (; index < visibleEnd; index++)
        {
            int y = startY + rowH * (index - scrollOffset);
            if (cursorIndex == index)
            {
                graphics.setColor(0x00FFF000);
                graphics.fillRect(0, y - 2, 240, lineHeight + 4);
            }
            ClipDrawer.drawRegion(graphics, discardImages[1], 0, 0, discardImages[1].getWidth() / 2, discardImages[1].getHeight(), 0, 20, y);
            ClipDrawer.drawRegion(graphics, discardImages[3], 0, discardImages[3].getHeight() / 9 * index, discardImages[3].getWidth(), discardImages[3]
                    .getHeight() / 9, 0, (240 - discardImages[3].getWidth()) / 2, y);
            drawNumber(graphics, ItemData.counts[index], 210, y + 8, discardImages[2]);
        }
        graphics.setColor(0);
        int descY = startY + rowH * itemCount;
        drawCentered(graphics, ItemData.skillNames[16 + cursorIndex * 2], descY);
        descY += lineHeight + 2;
        drawCentered(graphics, ItemData.skillNames[16 + cursorIndex * 2 + 1], descY);
        if (itemCount < 9)
        {
            ClipDrawer.drawTransformed(graphics, arrowImage, 120 - arrowImage.getWidth() - 10, 320 - arrowImage.getHeight() - 2, 1);
            graphics.drawImage(arrowImage, 130, 320 - arrowImage.getHeight() - 2, 0);
        }
        if (dialogStep == 0)
        {
            int panelW = 200;
            int panelH = 60;
            int panelY = (320 - (panelH + 45)) / 2;
            drawPanel(graphics, (240 - panelW) / 2, panelY, panelW, panelH, -268435457, 0);
            drawCentered(graphics, "是否使用道具", panelY + (panelH - lineHeight) / 2);
        }
        else if (softKeysVisible)
        {
            drawBottomLeft(graphics, buttonImages2[4]);
            drawBottomRight(graphics, buttonImages2[5]);
        }
    }

    void swapTiles(Tile tile1, Tile tile2)
    {
        int kind = tile1.kind;
        int sortKey = tile1.sortKey;
        int suit = tile1.suit;
        int rank = tile1.rank;
        int tileId = tile1.tileId;
        tile1.kind = tile2.kind;
        tile1.sortKey = tile2.sortKey;
        tile1.suit = tile2.suit;
        tile1.rank = tile2.rank;
        tile1.tileId = tile2.tileId;
        tile2.kind = kind;
        tile2.sortKey = sortKey;
        tile2.suit = suit;
        tile2.rank = rank;
        tile2.tileId = tileId;
    }

    /**
     * Item 0 works in two steps. In dialogStep 1 the cursor moves over the 34 tile faces, laid out
     * in rows of 12. In dialogStep 0 it moves over the player's hand, and select turns the chosen
     * hand tile into the face remembered in chosenFace.
     */
    private void handleTableKey(int keyCode)
    {
        switch (keyCode)
        {
        case 1:
        case Canvas.KEY_NUM2:
            if (dialogStep == 1)
            {
                int newPos = cursorPos - 12;
                if (newPos < 0)
                {
                    return;
                }
                else
                {
                    cursorPos = newPos;
                    return;
                }
            }
            break;
        case 2:
        case Canvas.KEY_NUM8:
            if (dialogStep == 1)
            {
                int newPos = cursorPos + 12;
                if (newPos > 33)
                {
                    return;
                }
                else
                {
                    cursorPos = newPos;
                    return;
                }
            }
            break;
        case 3:
        case Canvas.KEY_NUM4:
            if (dialogStep == 1)
            {
                cursorPos--;
                if (cursorPos < 0)
                {
                    cursorPos = 33;
                }
            }
            else
            {
                cursorPos--;
                if (cursorPos < 0)
                {
                    cursorPos = playerHand.hand.size() - 1;
                }
            }
            break;
        case 4:
        case Canvas.KEY_NUM6:
            if (dialogStep == 1)
            {
                cursorPos++;
                if (cursorPos > 33)
                {
                    cursorPos = 0;
                }
            }
            else
            {
                cursorPos++;
                if (cursorPos > playerHand.hand.size() - 1)
                {
                    cursorPos = 0;
                }
            }
            break;
        case 5:
        case 21:
        case Canvas.KEY_NUM5:
            if (dialogStep == 0)
            {
                // A new Tile built from chosenFace * 4 + 1 gives the face chosen in step 1. The swap
                // copies its values into the hand tile, and the temporary tile is then discarded.
                swapTiles(new Tile(chosenFace * 4 + 1), (Tile) playerHand.hand.elementAt(cursorPos));
                flags[0] = 1;
                ItemData.counts[0]--;
                hintKind = 4;
                effectTimer = 0;
                currentEffect = loadAnimation("dj_tthr", new String[] { "dj_tthr" });
                effectActive = true;
                if (gameMode == 2)
                {
                    discardCount++;
                    runScript();
                    // The script goes on once the item's effect has played (updateTimers).
                    canEat = true;
                    releaseImages((byte) 60);
                    nextState = 100;
                }
                else
                {
                    setState((byte) 11);
                }
            }
            else
            {
                // The chosen face index is kept in chosenFace, and the cursor resets to the first hand
                // tile for step 0.
                chosenFace = cursorPos;
                cursorPos = 0;
                dialogStep--;
            }
            break;
        case 22:
            if (dialogStep == 1)
            {
                if (gameMode == 2)
                {
                    releaseImages((byte) 60);
                    nextState = 100;
                }
                else
                {
                    setState((byte) 11);
                }
            }
            else
            {
                cursorPos = 0;
                chosenFace = 0;
                dialogStep++;
            }
            break;
        }
    }

    private void drawFacePicker(Graphics graphics)
    {
        drawScreen(graphics);
        graphics.drawRGB(frameBuffer, 0, 240, 0, 0, 240, 320, true);
        final int cols = 12;
        int x = (240 - 15 * cols) / 2;
        final int top = 140;
        for (int i = 0; i < 34; i++)
        {
            graphics.drawImage(downTiles[i], x + 15 * (i % cols), top + (i / cols) * 30, 0);
        }
        if (dialogStep < 1)
        {
            cardAnim.drawFrame(graphics, cardAnim.actions[0].values[animFrame % cardAnim.actions[0].size], x + 2 + 15 * (chosenFace
                    % cols), top + (chosenFace / cols) * 30 - 6);
        }
        if (dialogStep == 0)
        {
            // cursor over the player's hand; the drawn tile sits a little apart
            int fullAfterDiscard = playerHand.hand.size() - 2;
            int handX = handOrigin[0] - 15 * fullAfterDiscard;
            if (cursorPos == fullAfterDiscard + 1)
                handX += 7;
            int handY = handOrigin[1];
            cardAnim.drawFrame(graphics, cardAnim.actions[0].values[animFrame % cardAnim.actions[0].size], handX + 2 + 15 * cursorPos, handY - 6);
        }
        else
        {
            cardAnim.drawFrame(graphics, cardAnim.actions[0].values[animFrame % cardAnim.actions[0].size], x + 2 + 15 * (cursorPos
                    % cols), top + (cursorPos / cols) * 30 - 6);
        }
    }

    private void handleRandomFaceKey(int keyCode)
    {
        switch (keyCode)
        {
        case 3:
        case Canvas.KEY_NUM4:
            cursorPos--;
            if (cursorPos < 0)
            {
                cursorPos = playerHand.hand.size() - 1;
            }
            break;
        case 4:
        case Canvas.KEY_NUM6:
            cursorPos++;
            if (cursorPos > playerHand.hand.size() - 1)
            {
                cursorPos = 0;
            }
            break;
        case 5:
        case 21:
        case Canvas.KEY_NUM5:
            int tileIndex = randomInt(34);
            swapTiles(new Tile(tileIndex * 4 + 1), (Tile) playerHand.hand.elementAt(cursorPos));
            flags[1] = 1;
            ItemData.counts[1]--;
            hintKind = 4;
            effectTimer = 0;
            currentEffect = loadAnimation("dj_yhjm", new String[] { "dj_yhjm" });
            effectActive = true;
            if (gameMode == 2)
            {
                releaseImages((byte) 61);
                nextState = 100;
            }
            else
            {
                setState((byte) 11);
            }
            break;
        case 22:
            if (gameMode == 2)
            {
                releaseImages((byte) 61);
                nextState = 100;
            }
            else
            {
                setState((byte) 11);
            }
            break;
        default:
            break;
        }
    }

    private void drawTileCursor(Graphics graphics)
    {
        drawScreen(graphics);
        int fullAfterDiscard = playerHand.hand.size() - 2;
        int x = handOrigin[0] - 15 * fullAfterDiscard;
        int y = handOrigin[1];
        if (cursorPos == fullAfterDiscard + 1)
            x += 7;
        cardAnim.drawFrame(graphics, cardAnim.actions[0].values[animFrame % cardAnim.actions[0].size], x + 2 + 15 * cursorPos, y - 6);
    }

    private void handleRevealHandKey(int keyCode)
    {
        switch (keyCode)
        {
        case 3:
        case Canvas.KEY_NUM4:
            if (flags[3] == 0)
            {
                targetSeat--;
                if (targetSeat < 1)
                {
                    targetSeat = 3;
                }
            }
            break;
        case 4:
        case Canvas.KEY_NUM6:
            if (flags[3] == 0)
            {
                targetSeat++;
                if (targetSeat > 3)
                {
                    targetSeat = 1;
                }
            }
            break;
        case 5:
        case 21:
        case Canvas.KEY_NUM5:
            if (flags[3] == 0)
            {
                flags[3] = 1;
                ItemData.counts[3]--;
            }
            else
            {
                hintKind = 4;
                effectTimer = 0;
                currentEffect = loadAnimation("dj_hyjj", new String[] { "dj_hyjj" });
                effectActive = true;
                if (gameMode == 2)
                {
                    releaseImages((byte) 62);
                    nextState = 100;
                }
                else
                {
                    setState((byte) 11);
                }
            }
            break;
        case 22:
            if (flags[3] == 1)
            {
                hintKind = 4;
                effectTimer = 0;
                currentEffect = loadAnimation("dj_hyjj", new String[] { "dj_hyjj" });
                effectActive = true;
            }
            if (gameMode == 2)
            {
                releaseImages((byte) 62);
                nextState = 100;
            }
            else
                setState((byte) 11);
            break;
        }
    }

    /**
     * targetSeat (1-3) indexes both the seat lists from tableGetCards and cursorPositions[targetSeat
     * - 1] for the bubble before the reveal. Revealed tiles are centred in rows of 15 pixels at y
     * 160.
     */
    private void drawRevealHandPanel(Graphics graphics)
    {
        drawScreen(graphics);
        TileList[] seatHands = midlet.tableGetCards();
        int total = seatHands[targetSeat].size();
        int startX = (240 - total * 15) / 2;
        int topY = 160;
        if (flags[3] == 1)
        {
            graphics.drawRGB(frameBuffer, 0, 240, 0, 0, 240, 320, true);
            for (int j = 0; j < total; j++)
            {
                graphics.drawImage(downTiles[((Tile) seatHands[targetSeat].elementAt(j)).tileId], startX + 15 * j, topY, 0);
            }
        }
        else
        {
            graphics.drawImage(bubbleImage, cursorPositions[targetSeat - 1][0], cursorPositions[targetSeat - 1][1], 0);
        }
    }

    /**
     * Item 4 runs in three steps. Step 2 picks a seat from 1 to 3. Step 1 picks a tile in the
     * player's hand. Step 0 picks a tile of that seat, and select swaps it with the hand tile
     * stored in chosenFace. The back key moves up one step, and from step 2 it leaves.
     */
    private void handleStealTileKey(int keyCode)
    {
        switch (keyCode)
        {
        case 3:
        case Canvas.KEY_NUM4:
            if (dialogStep == 2)
            {
                targetSeat--;
                if (targetSeat < 1)
                {
                    targetSeat = 3;
                }
            }
            else if (dialogStep == 1)
            {
                cursorPos--;
                if (cursorPos < 0)
                {
                    cursorPos = playerHand.hand.size() - 1;
                }
            }
            else if (dialogStep == 0)
            {
                cursorPos--;
                if (cursorPos < 0)
                {
                    cursorPos = targetHand.size() - 1;
                }
            }
            break;
        case 4:
        case Canvas.KEY_NUM6:
            if (dialogStep == 2)
            {
                targetSeat++;
                if (targetSeat > 3)
                {
                    targetSeat = 1;
                }
            }
            else if (dialogStep == 1)
            {
                cursorPos++;
                if (cursorPos > playerHand.hand.size() - 1)
                {
                    cursorPos = 0;
                }
            }
            else if (dialogStep == 0)
            {
                cursorPos++;
                if (cursorPos > targetHand.size() - 1)
                {
                    cursorPos = 0;
                }
            }
            break;
        case 5:
        case 21:
        case Canvas.KEY_NUM5:
            if (dialogStep == 0)
            {
                Tile handTile = (Tile) playerHand.hand.elementAt(chosenFace);
                swapTiles((Tile) targetHand.elementAt(cursorPos), handTile);
                flags[4] = 1;
                ItemData.counts[4]--;
                hintKind = 4;
                effectTimer = 0;
                currentEffect = loadAnimation("dj_ssqy", new String[] { "dj_ssqy" });
                effectActive = true;
                if (gameMode == 2)
                {
                    releaseImages((byte) 63);
                    nextState = 100;
                }
                else
                {
                    setState((byte) 11);
                }
            }
            else if (dialogStep == 1)
            {
                chosenFace = cursorPos;
                cursorPos = 0;
                dialogStep--;
            }
            else if (dialogStep == 2)
            {
                // the chosen seat's tiles are used directly, so the swap changes that seat's hand
                targetHand = midlet.tableGetCards()[targetSeat];
                dialogStep--;
            }
            break;
        case 22:
            if (dialogStep == 2)
            {
                if (gameMode == 2)
                {
                    releaseImages((byte) 63);
                    nextState = 100;
                }
                else
                    setState((byte) 11);
            }
            else
                dialogStep++;
            break;
        }
    }

    private void drawStealTileScreen(Graphics graphics)
    {
        drawScreen(graphics);
        if (dialogStep == 2)
        {
            graphics.drawImage(bubbleImage, cursorPositions[targetSeat - 1][0], cursorPositions[targetSeat - 1][1], 0);
            return;
        }
        graphics.drawRGB(frameBuffer, 0, 240, 0, 0, 240, 320, true);
        int fullHand = targetHand.size();
        int x = (240 - fullHand * backCroImages[0].getWidth()) / 2;
        int y = 160;
        for (int i = 0; i < fullHand; i++)
        {
            graphics.drawImage(backCroImages[0], x + backCroImages[0].getWidth() * i, y, 0);
        }
        if (dialogStep == 1)
        {
            int fullAfterDiscard = playerHand.hand.size() - 2;
            x = handOrigin[0] - 15 * fullAfterDiscard;
            if (cursorPos == fullAfterDiscard + 1)
                x += 7;
            y = handOrigin[1];
            cardAnim.drawFrame(graphics, cardAnim.actions[0].values[animFrame % cardAnim.actions[0].size], x + 15 * cursorPos, y - 6);
        }
        if (dialogStep == 0)
        {
            cardAnim.drawFrame(graphics, cardAnim.actions[0].values[animFrame % cardAnim.actions[0].size], x + backCroImages[0].getWidth() * cursorPos, y - 6);
            int fullAfterDiscard = playerHand.hand.size() - 2;
            int handX = handOrigin[0] - 15 * fullAfterDiscard;
            if (chosenFace == fullAfterDiscard + 1)
                handX += 7;
            int handY = handOrigin[1];
            cardAnim.drawFrame(graphics, cardAnim.actions[0].values[animFrame % cardAnim.actions[0].size], handX + 15 * chosenFace, handY - 6);
        }
    }

  /**
   * 使用道具：与所选座位交换手牌和副露
   */
  private void handleSeatKey(int key) {
    switch (key) {
      case 5:
      case 21:
      case Canvas.KEY_NUM5: {
        Tile tile = (Tile) playerHand.hand.lastElement();
        playerHand.hand.removeElementAt(playerHand.hand.size() - 1);

        // 原手牌
        TileList oldHand = new TileList();
        for (int i = 0; i < playerHand.hand.size(); i++) {
          oldHand.addElement(playerHand.hand.elementAt(i));
        }
        // The hand is emptied only after its contents are copied into oldHand, since the seat's cards
        // are appended into this same list next.
        playerHand.hand.removeAllElements();

        // 把targetSeat的牌给原手牌(不包括摸牌)
        for (int i = 0; i < midlet.server.handCards[targetSeat].size(); i++) {
          playerHand.hand.addElement(midlet.server.handCards[targetSeat].
              elementAt(i));
        }
        // 放进摸牌
        playerHand.hand.addElement(tile);

        // 原手牌给targetSeat(不包括摸牌)
        midlet.server.handCards[targetSeat].removeAllElements();
        for (int i = 0; i < oldHand.size(); i++) {
          midlet.server.handCards[targetSeat].addElement(oldHand.
              elementAt(i));
        }

        oldHand = null;

        // melds交换
        TileList oldMelds = new TileList();
        // The same three-step swap through a temporary list is done for melds: melds[0] is the
        // player's and melds[targetSeat] is the chosen seat's.
        for (int i = 0; i < playerHand.melds[0].size(); i++) {
          oldMelds.addElement(playerHand.melds[0].elementAt(i));
        }
        playerHand.melds[0].removeAllElements();
        for (int i = 0; i < playerHand.melds[targetSeat].size(); i++) {
          playerHand.melds[0].addElement(playerHand.melds[targetSeat].
                                         elementAt(i));
        }
        playerHand.melds[targetSeat].removeAllElements();
        for (int i = 0; i < oldMelds.size(); i++) {
          playerHand.melds[targetSeat].addElement(oldMelds.elementAt(i));
        }

        // Slot 5 of flags and of ItemData.counts belongs to this seat-swap item; using it marks the
        // flag and spends one.
        flags[5] = 1;
        ItemData.counts[5]--;
        hintKind = 4;
        effectTimer = 0;
        currentEffect = loadAnimation("dj_hjmh", new String[] {"dj_hymh"});
        effectActive = true;

        if (gameMode == 2) {
          releaseImages((byte) 64);
          nextState = 100;
        }
        else {
          setState((byte) 11);
        }
        break;
      }
      // Cancelling skips the swap but still sets hintKind to 4 and leaves by the same route as
      // using the item.
      case 22:
        hintKind = 4;

        if (gameMode == 2) {
          releaseImages((byte) 64);
          nextState = 100;
        }
        else {
          setState((byte) 11);
        }

        break;

      case 3:
      case Canvas.KEY_NUM4: // 左
        // targetSeat cycles through 1..3 only, since seat 0 is the player. Left from 1 wraps to 3,
        // and right from 3 wraps to 1.
        if (--targetSeat < 1) {
          targetSeat = 3;
        }
        break;

      case 4:
      case Canvas.KEY_NUM6: // 右
        if (++targetSeat > 3) {
          targetSeat = 1;
        }
        break;

      default:
        break;
    }
  }

  /**
   * 绘制选座光标
   *
   * @param g Graphics
   */
  private void paintSeatCursor(Graphics g) {
    // targetSeat runs from 1 to 3, so it is shifted by one to index cursorPositions.
    drawScreen(g);
    g.drawImage(
        bubbleImage,
        cursorPositions[targetSeat - 1][0],
        cursorPositions[targetSeat - 1][1], 0);
  }

  private void handleUseItemKey(int key) {
    switch (key) {
      case 22: // 直接开始新局
        midlet.newGame();
        for (int j = 0; j < animCounters.length; j++) {
          animCounters[j] = 0;
        }

        afterUseState = 11;
        setState((byte) 4);
        return;

      case 1:
      case Canvas.KEY_NUM2: // 光标上移
        cursorIndex--;
        if (cursorIndex < 0) {
          cursorIndex = 7;
          scrollOffset = 8 - itemTotal;
        }
        else {
          if (scrollOffset > cursorIndex) {
            scrollOffset--;
          }
        }
        return;

      case 2:
      case Canvas.KEY_NUM8: // 光标下移
        cursorIndex++;
        if (cursorIndex > 7) {
          cursorIndex = 0;
          scrollOffset = 0;
        }
        else {
          if (cursorIndex > itemTotal - 1 + scrollOffset) {
            scrollOffset++;
          }
        }
        return;

      case 5:
      case Canvas.KEY_NUM5:
        returnState = 71;
        setState((byte) 6);
        return;

      case 21: // 道具使用
        // Entry 0 uses ItemData.counts[2]. Entries 1..7 use ItemData.counts[9..15], so cursorIndex 3 maps
        // to ItemData.counts[11].
        if (cursorIndex == 0 && ItemData.counts[2] > 0) {
          ItemData.counts[2] -= 1;

          midlet.isUsePai = true;
          midlet.whichCardsUse = cursorIndex;
          midlet.newGame();
          for (int j = 0; j < animCounters.length; j++) {
            animCounters[j] = 0;
          }
          afterUseState = 11;
          setState((byte) 4);
          return;
        }
        else if (cursorIndex > 0
                 && ItemData.counts[9 + cursorIndex - 1] > 0) {
          ItemData.counts[9 + cursorIndex - 1] -= 1;

          midlet.isUsePai = true;
          midlet.whichCardsUse = cursorIndex;
          midlet.newGame();
          for (int j = 0; j < animCounters.length; j++) {
            animCounters[j] = 0;
          }
          afterUseState = 11;
          setState((byte) 4);
          return;
        }
        softKeysVisible = false;
        messageLines[0] = "该物品已用完";
        messageLines[1] = "请去商店购买";
        defaultState = 71;
        flushScreen();
        nextState = 73;
        return;

      default:
        return;
    }
  }

  /**
   * 绘制道具选择界面
   *
   * @param g Graphics
   */
  private void  paintItemMenu(Graphics g) {
    g.setClip(0, 0, 240, 320);
    g.drawImage(backgroundImage2, 0, 0, 0);

    final int lineIncr = 25;
    g.setColor(0);

    for (int i = 0; i < 3; i++) {
      ClipDrawer.drawRegion(g, discardImages[0], discardImages[0].getWidth() / 3 * i, 0,
               discardImages[0].getWidth() / 3, discardImages[0].getHeight(),
               0,
               (80 - discardImages[0].getWidth() / 3) / 2 + 80 * i,
               5);
    }
    // 列出(限8个)道具名称
    int maxlines = 8;
    maxlines = scrollOffset + itemTotal < maxlines ? scrollOffset + itemTotal :
        maxlines;

    final int y1 = 29;
    for (int i = scrollOffset; i < maxlines; i++) {
      int startY = y1 + lineIncr * (i - scrollOffset);
      if (cursorIndex == i) {
        g.setColor(0xfff000);
        g.fillRect(0, startY - 2, 240, lineHeight + 4);
      }
      g.setColor(0);
      if (i == 0) {
        ClipDrawer.drawRegion(g, discardImages[1], 0, 0,
                 discardImages[1].getWidth() / 2, discardImages[1].getHeight(),
                 0, 20, startY);
        // The item strip holds 9 rows; row 2 is the one that matches ItemData.counts[2].
        ClipDrawer.drawRegion(g, discardImages[3], 0, 2 * (discardImages[3].getHeight() / 9),
                 discardImages[3].getWidth(),
                 discardImages[3].getHeight() / 9,
                 0, 0 + (240 - discardImages[3].getWidth()) / 2, startY);
        // 拥有数
        drawNumber(g, ItemData.counts[2],
                   210, startY + 8, discardImages[2]);

      }
      else {
        ClipDrawer.drawRegion(g, discardImages[1], discardImages[1].getWidth() / 2, 0,
                 discardImages[1].getWidth() / 2, discardImages[1].getHeight(),
                 0, 20, startY);
        ClipDrawer.drawRegion(g, discardImages[4], 0, (i - 1) * (discardImages[4].getHeight() / 7),
                 discardImages[4].getWidth(),
                 discardImages[4].getHeight() / 7,
                 0, 0 + (240 - discardImages[4].getWidth()) / 2, startY);
        // 拥有数
        drawNumber(g, ItemData.counts[9 + (i - 1)],
                   210, startY + 8, discardImages[2]);
      }
    }

    // 下部说明
    int descIndex = 0;
    if (cursorIndex == 0) {
      descIndex = 20;
    }
    else {
      // Each item has two description lines in ItemData.skillNames. Entry 0 uses 20 and 21; entry n
      // uses 34+2(n-1) and the next one, so entry 3 uses 38 and 39.
      descIndex = 34 + (cursorIndex - 1) * 2;
    }
    drawCentered(g,
        ItemData.skillNames[descIndex], y1 + lineIncr * (itemTotal) );
    drawCentered(g,
        ItemData.skillNames[descIndex + 1], y1 + lineIncr * (itemTotal) + lineHeight + 2);
      final int x = (240 - bottomRightImages[0].getWidth()) / 2;
      if (itemTotal < 8) { // 箭头
          ClipDrawer.drawTransformed(g, arrowImage,
                   x - arrowImage.getWidth() - 2,
                   320 - arrowImage.getHeight() - 2, 1);
          g.drawImage(arrowImage,
                      x + bottomRightImages[0].getWidth() + 2,
                      320 - arrowImage.getHeight() - 2, 0);
        }

    if (softKeysVisible) {
      drawBottomLeft( g, buttonImages2[4]);
      g.drawImage(bottomRightImages[0],  x,
                  320 - bottomLeftImages[0].getHeight() - 2,
                  0);
      drawBottomRight( g, buttonImages2[5]);
    }
  }

  private void handleWarnKey(int key) {
    switch (key) {
      case 5:
      case Canvas.KEY_NUM5:
        messageLines[0] = "";
        messageLines[1] = "";
        softKeysVisible = true;
        if (countB == 1) {
          setState((byte) 21);
        }
        else if (countB == 2) {
          softKeysVisible = false;
          cursorIndex = 0;
          nextState = 22;
        }
        else if (countB == 3) {
          backState = 6;
          cursorIndex = 0;
          setState((byte) 16);
        }
        else {
          nextState = defaultState;
        }
        countB = 0;
        System.out.println("keyWarn state=" + nextState);
        break;

      default:
        break;
    }
  }

  /**
   * 普通信息框
   *
   * @param g Graphics
   */
  private void paintMessageBox(Graphics g) {
    final int w = 220, h = 90;
    final int startY = (320 - h) / 2;
    drawPanel(g,(240 - w) / 2, startY, w, h, 0xefffffff, -1);

    int mesStartY = startY + 25;
    for (int i = 0; i < messageLines.length; ++i) {
      if (messageLines[i] == null) {
        continue;
      }

      drawCentered(g, messageLines[i], mesStartY + 24 * i);
    }
  }

  private void handleShopKey(int key) {
    int lastIndex = cursorY == 0 ? 9 : 7;
    switch (dialogStep) {
      case 0:
        switch (key) {
          case 21:
            ItemData.index -= ItemData.prices[cursorY * 9 + cursorIndex];
            ItemData.counts[cursorY * 9 + cursorIndex]++;
            dialogStep = 2;
            return;
          case 22:
            dialogStep = 1;
            softKeysVisible = true;
            return;
          default:
            return;
        }
      case 1:
        switch (key) {
          // 光标上移
          case 1:
          case Canvas.KEY_NUM2:
            cursorIndex--;
            if (cursorIndex < 0) {
              cursorIndex = lastIndex - 1;
              scrollOffset = lastIndex - visibleShopRows;
            }
            else {
              if (scrollOffset > cursorIndex) {
                scrollOffset--;
              }
            }
            return;

          // 光标下移
          case 2:
          case Canvas.KEY_NUM8:
            cursorIndex++;
            if (cursorIndex > lastIndex - 1) {
              cursorIndex = 0;
              scrollOffset = 0;
            }
            else {
              if (cursorIndex > visibleShopRows - 1 + scrollOffset) {
                scrollOffset++;
              }
            }
            return;

          // 向左切换分类
          case 3:
          case Canvas.KEY_NUM4:
            cursorIndex = 0;
            scrollOffset = 0;
            cursorY -= 1;
            if (cursorY < 0) {
              cursorY = 1;
            }
            return;

          // 向右切换分类
          case 4:
          case Canvas.KEY_NUM6:
            cursorIndex = 0;
            scrollOffset = 0;
            cursorY += 1;
            if (cursorY > 1) {
              cursorY = 0;
            }
            return;

          // 购买
          case 5:
          case 21:
          case Canvas.KEY_NUM5:
            softKeysVisible = false;
            if (gameMode != 2) {
              if (ItemData.index >= ItemData.prices[cursorY * 9 + cursorIndex]) {
                dialogStep = 0;
              }
              else {
                messageLines[0] = "元宝不足，不能购买";
                defaultState = 6;
                countB = 3;
                flushScreen();
                nextState = 73;
              }
            }
            else {
              if (inputMode == 5) {
                if (cursorY * 9 + cursorIndex == 0) {
                  dialogStep = 0;
                }
                else {
                  messageLines[0] = "请购买道具“偷天换日”";
                  defaultState = 100;
                  flushScreen();
                  nextState = 73;
                }
              }
              else {
                if (ItemData.index >= ItemData.prices[cursorY * 9 + cursorIndex]) {
                  dialogStep = 0;
                }
                else {
                  messageLines[0] = "元宝不足，不能购买";
                  defaultState = 6;
                  flushScreen();
                  nextState = 73;
                }
              }
            }
            return;

          // 退出商城
          case 22:
            if (gameMode == 2) {
              if (inputMode == 5) {
                softKeysVisible = false;
                messageLines[0] = "请购买道具“偷天换日”";
                defaultState = 100;
                flushScreen();
                nextState = 73;
              }
              else {
                releaseImages((byte) 6);
                nextState = 100;
              }
            }
            else {
              setState(returnState);
            }
            return;

          default:
            return;
        }
      case 2:
        switch (key) {
          case 5:
          case Canvas.KEY_NUM5:
            dialogStep = 1;
            softKeysVisible = true;
            if (gameMode == 2) {
              if (inputMode == 5) {
                discardCount++;
                runScript();
              }
            }
            return;

          default:
            return;
        }
      default:
        break;
    }
  }

  private void paintShop(Graphics g) {
    g.setClip(0, 0, 240, 320);
    g.drawImage(backgroundImage2, 0, 0, 0);

    int lineIncr = 30;
    int startY = lineIncr;

    g.setColor(0);
    g.drawImage(hudImages[0], (240 - hudImages[0].getWidth()) / 2, 2, 0); // 标题“____商店”
    g.drawImage(hudImages[3], 5, 5, 0); // 元宝图标
    g.drawString("" + ItemData.index, 25, 5, 0);
    g.drawImage(arrowLRImage, 240 - arrowLRImage.getWidth(),
                2, 0);

    int xOffset = 0;
    int yOffset = 0;
    if (cursorY == 0) {
      xOffset = 30;
    }
    else {
      yOffset = 10;
    }
    // 标题的字
    int indexW = hudImages[1].getWidth() / 3;
    int indexH = hudImages[1].getHeight();
    for (int i = 0; i < 3; i++) {
      ClipDrawer.drawRegion(g, hudImages[1], indexW * i, 0, indexW, indexH, 0,
               ( (80 - indexW) / 2 + 80 * i) +
               (i == 2 ? xOffset - 15 : xOffset) + yOffset, 30);
    }

    int itemW = hudImages[2].getWidth();
    int itemH = hudImages[2].getHeight() / 9;
    int goodsCount = cursorY == 0 ? 9 : 7;

    // 列出道具名称
    int maxlines = goodsCount;
    maxlines = scrollOffset + visibleShopRows < maxlines ? scrollOffset + visibleShopRows :
        maxlines;

    for (int i = scrollOffset; i < maxlines; i++) {
      int h = startY + 24 + lineIncr * (i - scrollOffset);
      if (cursorIndex == i) {
        g.setColor(0xfff000);
        g.fillRect(0, 50 + lineIncr * (cursorIndex - scrollOffset), 240, lineIncr);
      }

      g.setColor(0);
      if (cursorY == 0) {
          g.drawRegion(handBackImage, handBackImage.getWidth() / 9 * i, 0,
                       handBackImage.getWidth() / 9, handBackImage.getHeight(), 0, 2, h-4,
                       0);
        ClipDrawer.drawRegion(g, hudImages[2], 0, itemH * i,
                 itemW, itemH, 0, (240 - itemW) / 2 -
                 80 + xOffset, h);

      }
      else {
        ClipDrawer.drawRegion(g, hudImages[5], 0, i * (hudImages[5].getHeight() / 7),
                 hudImages[5].getWidth(), hudImages[5].getHeight() / 7, 0,
                 20, h);
      }

      // 价格
      drawNumber(g, ItemData.prices[cursorY * 9 + i],
                 125 + xOffset + yOffset, h + 10, hudImages[4]);
      // 底缀
      g.drawString("/个", 125 + xOffset + 2 + yOffset, h, 0);
      // 拥有数
      drawNumber(g, ItemData.counts[cursorY * 9 + i],
                 190 + xOffset + yOffset, h + 10, hudImages[4]);

    }

    // 下部说明
    g.setColor(0);

    int descIndex = 16 + cursorIndex * 2 + cursorY * 18;
    drawCentered(g, ItemData.skillNames[descIndex], startY + 24 + lineIncr * visibleShopRows);
    drawCentered(g, ItemData.skillNames[descIndex+ 1], startY + 24 + lineIncr * visibleShopRows + lineHeight + 2);
    if (visibleShopRows < goodsCount) { // 箭头
      	ClipDrawer.drawTransformed(g, arrowImage,
                 120 - arrowImage.getWidth() - 10,
                 320 - arrowImage.getHeight() - 2, 1);
        g.drawImage(arrowImage,
                    130,
                    320 - arrowImage.getHeight() - 2, 0);
      }

    if (dialogStep == 0) {
      int dh = 60;
      drawPanel(g,30, (320 - dh) / 2, 180, dh,
                0xefffffff, 0);
      g.drawImage(dialogImages[0],
                  (240 - dialogImages[0].getWidth()) / 2,
                  (320 - dh) / 2 + (dh - dialogImages[0].getHeight()) / 2,
                  0);
    }
    else if (dialogStep == 2) {
      int dh = 60;
      drawPanel(g,30, (320 - dh) / 2, 180, dh,
                0xefffffff, -1);
      g.drawImage(dialogImages[1],
                  (240 - dialogImages[1].getWidth()) / 2,
                  (320 - dh) / 2 + (dh - dialogImages[1].getHeight()) / 2,
                  0);
    }

    if (softKeysVisible) {
        g.drawImage(buttonImages2[6],
                    2, 320 - buttonImages2[6].getHeight() - 2,
                    0);
        g.drawImage(buttonImages2[7],
                    240 - buttonImages2[7].getWidth() - 2,
                    320 - buttonImages2[7].getHeight() - 2,
                    0);
    }
  }

  // ------------------------------------------------------------------
  void handleGiftMenuKey(int key) {
    if (!confirmingPurchase) {
      switch (key) {
        case 1:
        case 50: // 光标上移
          cursorIndex--;
          if (cursorIndex < 0) {
            cursorIndex = 3;
          }
          return;

        case 2:
        case 56: // 光标下移
          cursorIndex++;
          if (cursorIndex > 3) {
            cursorIndex = 0;
          }
          return;

        case 5:
        case 21:
        case 53:
          if (cursorIndex == 0 && unlockFlags[3] == 1) {
            confirmingPurchase = true;
            return;
          }
          countA = cursorIndex + 6;
          setState((byte) 21);
          return;

        case 22:
          setState(backState);
          return;

        default:
          break;
      }
    }
    else {
      switch (key) {
        case 5:
          confirmingPurchase = false;
          break;

        default:
          break;
      }
    }
  }

  void paintMenu(Graphics g) {
    int lineCount = 2;
    g.setClip(0, 0, 240, 320);
    g.setColor(0x727272);
    g.fillRect(0, 0, 240, 320);

    int o = 240 - dialogImages[0].getWidth();
    g.drawImage(dialogImages[0], o / 2, 2, 0);

    // 道具项
    int w = 180;
    int h = lineHeight + 20;
    int detailHeight = 10 + lineCount * (lineHeight + 2);

    int x = (240 - w) / 2;
    int startY = (320 - (4 * h + detailHeight + 5)) / 2;
    for (int i = 0; i < packageNames.length; i++) {
      g.setColor(0xfe9c02);
      g.fillRect(x + 3, startY + 3, w - 6,  h - 6);
      drawBox(g,x,startY,w,h);
      g.setColor(0);
      drawCentered(g, packageNames[i], startY + 10);
      if (cursorIndex == i) {
        g.drawImage(dialogImages[1], 120 - dialogImages[1].getWidth() - 3 * charWidth, startY + 11, 0);
        g.drawImage(dialogImages[1], 120 + 3 * charWidth, startY + 11, 0);
      }
      startY += h;
    }

    // 详具项
    w = 234;
    x = (240 - w) / 2;
    startY += 5;

    g.setColor(0xfe9c02);
    g.fillRect(x + 3, startY + 3, w - 6,  detailHeight - 6);
    drawBox(g,x,startY,w,detailHeight);
    g.setColor(0);
    startY += 5;
    for (int i = 0; i < lineCount; i++) {
      drawCentered(g, packageDescriptions[cursorIndex * lineCount + i], startY);
      startY += lineHeight + 2;
    }

    if (confirmingPurchase) {
      final int dh = 90;
      final int dw = 220;
      final int dx = (240 - dw) / 2;
      final int dy = (320 - dh) / 2;
      drawPanel(g, dx, dy, dw, dh, 0xefffffff, -1);
      int mesStartY = dy + (dh - lineHeight) / 2;

      g.setColor(0);
      drawCentered(g,  "您已购买，谢谢支持", mesStartY);
    } else {
      drawBottomLeft( g, buttonImages2[4]);

      drawBottomRight( g, buttonImages2[7]);
    }
  }

    /**
     * 短信计费界面的按键处理。
     */
    void handleMenuKey2(final int key) {
        if (flagU) {
            switch (key) {
                case 5:
                case 22:
                    flagU = false;
                    if (dialog == null) {
                        dialog = new SmsSender();
                    }
                    break;
                case 21:
                    flagU = false;
                    if (dialog != null && dialog.pending) {
                        return;
                    }
                    this.countB = 0;
                    this.smsSent = true;
                    if (this.flagV) {
                        switch (this.countA) {
                            case 1:
                                try {
                                    snsCode = 1;
                                    byte[] bs = new byte[1];
                                    bs[0] = snsCode;
                                    saveRecord2("other", 2, bs);
                                } catch (Exception e) {
                                    System.out.println("isSNSPass err");
                                }
                                dealerIndex++;
                                setState((byte) 8);
                                break;
                            case 2:
                                try {
                                    snsCode = 2;
                                    byte[] bs = new byte[1];
                                    bs[0] = snsCode;
                                    saveRecord2("other", 2, bs);
                                } catch (Exception e) {
                                    System.out.println("isSNSPass err");
                                }
                                nextState = 2;
                                discardCount++;
                                runScript();
                                break;
                            case 3:
                                gameMode = 1;
                                releaseImages((byte) 1);
                                setState((byte) 99);
                                break;
                            case 4:
                            case 5:
                                dialogStep = 0;
                                nextState = 80;
                                break;
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                                setState((byte) 16);
                                break;
                            case 10:
                                resetRound();
                                gameStage = 2;
                                saveRecordStore();
                                setState((byte) 1);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    switch (this.countA) {
                        case 1:
                            setState((byte) 1);
                            break;
                        case 2:
                            releaseImages((byte) 2);
                            setState((byte) 1);
                            break;
                        case 3:
                            nextState = defaultState;
                            break;
                        case 4:
                        case 5:
                            dialogStep = 0;
                            nextState = 80;
                            break;
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            setState((byte) 16);
                            break;
                        case 10:
                            resetRound();
                            gameStage = 2;
                            saveRecordStore();
                            setState((byte) 1);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (key) {
                case 3:
                case 52:
                    if (dialog == null && this.smsSent && !this.flagWait) {
                        if (this.dialogTimer == 0) {
                            return;
                        }
                        this.dialogTimer -= 12;
                    }
                    break;
                case 4:
                case 54:
                    if (dialog == null && this.smsSent && !this.flagWait) {
                        if (this.dialogTimer + 12 >= this.menuItems.length) {
                            return;
                        }
                        this.dialogTimer += 12;
                    }
                    break;
                case 21:
                    if (this.flagWait) {
                        this.flagWait = false;
                        switch (this.countA) {
                            case 1:
                                if (this.flagW) {
                                    releaseImages((byte) 1);
                                    if (this.mode == 0) {
                                        gameMode = 2;
                                        afterUseState = 2;
                                        setState((byte) 56);
                                        break;
                                    }
                                    gameMode = 0;
                                    setState((byte) 32);
                                    break;
                                }
                                setState((byte) 8);
                                break;

                            case 2:
                                if (this.flagW) {
                                    releaseImages((byte) 1);
                                    break;
                                }
                                nextState = 2;
                                discardCount++;
                                runScript();
                                break;

                            case 3:
                                gameMode = 1;
                                releaseImages((byte) 1);
                                setState((byte) 99);
                                break;

                            case 4:
                                gameMode = 1;
                                dialogStep = 0;
                                nextState = 80;
                                break;

                            case 5:
                                gameMode = 1;
                                dialogStep = 0;
                                nextState = 80;
                                break;

                            case 6:
                                setState((byte) 16);
                                break;
                            case 7:
                                setState((byte) 16);
                                break;
                            case 8:
                                setState((byte) 16);
                                break;
                            case 9:
                                setState((byte) 16);
                                break;
                            case 10:
                                setState((byte) 1);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    if (this.dialog == null) {
                        this.dialog = new SmsSender();
                    }
                    break;
                case 22:
                    if (dialog != null && dialog.pending) {
                        return;
                    }
                    if (this.smsSent) {
                        if (!this.flagWait) {
                            this.flagU = true;
                        }
                        break;
                    }
                    this.dialogTimer = 0;
                    this.countB = 0;
                    this.smsSent = true;
                    switch (this.countA) {
                        case 1:
                            setState((byte) 1);
                            break;

                        case 2:
                            this.canDiscard = false;
                            releaseImages((byte) 2);
                            setState((byte) 1);
                            break;

                        case 3:
                            nextState = defaultState;
                            break;

                        case 4:
                        case 5:
                            dialogStep = 0;
                            nextState = 80;
                            break;

                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            setState((byte) 16);
                            break;
                        case 10:
                            resetRound();
                            gameStage = 2;
                            saveRecordStore();
                            setState((byte) 1);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 绘制短信计费界面：发送中提示、购买结果、短信列表或发送失败提示。
     */
    void drawSmsScreen(final Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);

        g.setColor(0xFFFFFF);
        if (this.dialog != null && this.dialog.pending) {
            g.setColor(0xff0000);
            drawCentered(g, "\u77ed\u4fe1\u53d1\u9001\u4e2d\uff0c\u8bf7\u7a0d\u7b49", (320 - this.lineHeight) / 2);
        } else if (this.smsSent) {
            if (this.flagWait) {
                g.setColor(0xff0000);
                final int pageLineHeight = this.lineHeight + 4;
                if (this.pendingResult == 10) {
                    int yy = (320 - pageLineHeight * 3) / 2;
                    drawCentered(g, "\u8d2d\u4e70\u6210\u529f", yy);
                    yy += pageLineHeight;
                    drawCentered(g, "\u70b9\u51fb\u786e\u5b9a", yy);
                    yy += pageLineHeight;
                    drawCentered(g, "\u4ece\u672c\u573a\u666f\u7ee7\u7eed\u6e38\u620f", yy);
                } else {
                    int yy = (320 - pageLineHeight * 3) / 2;
                    drawCentered(g, "\u8d2d\u4e70\u6210\u529f", yy);
                    yy += pageLineHeight;
                    drawCentered(g, "\u91cd\u65b0\u5f00\u59cb\u6e38\u620f\u540e", yy);
                    yy += pageLineHeight;
                    drawCentered(g, resetWarnings[this.pendingResult], yy);
                }
                ClipDrawer.drawText(g, "\u786e\u5b9a", 2, 320 - this.lineHeight - 2, 0xFFFFFF, 0);
            } else {
                int yy = 10;
                final int xx = (240 - this.columns * this.charWidth) / 2;
                final int realnum = this.dialogTimer + 12 > this.menuItems.length ? this.menuItems.length
                        : this.dialogTimer + 12;
                for (int i = this.dialogTimer; i < realnum; i++) {
                    g.setColor(0xffffff);
                    if (this.menuItems[i] == null) {
                        continue;
                    }
                    if (listMode == 0) {
                        if (i < 3) {
                            g.setColor(0xff0000);
                        }
                    } else {
                        int e = 2;
                        if (listMode == 1) {
                            e = 4;
                        }

                        if (i >= this.menuItems.length - e) {
                            g.setColor(0xff0000);
                        }
                    }
                    g.drawString(this.menuItems[i], xx, yy, 0);
                    yy += this.lineHeight + 2;
                }

                g.setColor(0xff0000);
                if (this.dialogTimer > 0) {
                    g.drawString("<--", 240 / 2 - this.boldFont.stringWidth("<--") - 2,
                            320 - this.lineHeight - 2, 0);
                }
                if (realnum < this.menuItems.length) {
                    g.drawString("-->", 240 / 2 + 2, 320 - this.lineHeight - 2, 0);
                }

                if (this.flagU) {
                    final int heightA = (this.lineHeight + 2) * 2 + 20;
                    int yA = 320 - this.lineHeight - 5 - heightA;
                    g.setColor(0x90928F);
                    g.fillRect(0, yA, 240, heightA);
                    g.setColor(0x000000);
                    yA += 10;
                    g.drawString("\u60a8\u8fd8\u672a\u5b8c\u6210\u4ed8\u8d39\uff0c\u5efa\u8bae\u60a8\u7ee7", xx,
                            yA, 0);
                    g.drawString("\u7eed\u4ed8\u8d39\u3002", xx, yA + (this.lineHeight + 4), 0);
                    ClipDrawer.drawText(g, "\u9000\u51fa", 2, 320 - this.lineHeight - 2, 0xFFFFFF, 0);
                    ClipDrawer.drawText(g, "\u4ed8\u8d39",
                            240 - this.boldFont.stringWidth("\u4ed8\u8d39") - 2, 320 - this.lineHeight - 2,
                            0xFFFFFF, 0);
                } else {
                    ClipDrawer.drawText(g, "\u70b9\u64ad", 2, 320 - this.lineHeight - 2, 0xFFFFFF, 0);
                    ClipDrawer.drawText(g, "\u8fd4\u56de", 240 - this.boldFont.stringWidth("\u8fd4\u56de") - 2,
                            320 - this.lineHeight - 2, 0xFFFFFF, 0);
                }
            }
        } else {
            g.setColor(0xff0000);
            drawCentered(g, "\u77ed\u4fe1\u53d1\u9001\u5931\u8d25", 320 / 2 - this.lineHeight - 2);
            drawCentered(g, "\u70b9\u51fb\u7ee7\u7eed\uff0c\u91cd\u65b0\u53d1\u9001\u77ed\u4fe1", 320 / 2 + 2);

            ClipDrawer.drawText(g, "\u7ee7\u7eed", 2, 320 - this.lineHeight - 2, 0xFFFFFF, 0);
            ClipDrawer.drawText(g, "\u8fd4\u56de",
                    240 - this.boldFont.stringWidth("\u8fd4\u56de") - 2, 320 - this.lineHeight - 2, 0xFFFFFF,
                    0);
        }
    }

    /**
     * 特殊牌确认对话框的按键处理。
     */
    private void handleSpecialKey(final int key) {
        switch (key) {
            case 21:
                setState((byte) 71);
                break;
            case 22:
                midlet.newGame();
                // A new game clears every dealing counter, so the deal animation in drawDealScreen
                // restarts from empty hands.
                for (int i = 0; i < animCounters.length; i++) {
                    animCounters[i] = 0;
                }
                afterUseState = 11;
                setState((byte) 4);
                break;
            default:
                break;
        }
    }

    /**
     * 绘制"是否使用特殊牌"确认对话框。
     */
    private void drawSpecialTileDialog(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(tableImages[0], 0, 0, 0);
        opponentAnims[0].drawFrame(g, opponentAnims[0].actions[6].values[0], seatPositions[0][0],
                seatPositions[0][1]);
        opponentAnims[1].drawFrame(g, opponentAnims[1].actions[0].values[0], seatPositions[1][0],
                seatPositions[1][1]);
        opponentAnims[2].drawFrame(g, opponentAnims[2].actions[0].values[0], seatPositions[2][0],
                seatPositions[2][1]);
        g.drawImage(tableImages[1], 0, 320 - tableImages[1].getHeight(), 0);

        final int width = 220;
        final int height = 80;
        int beginY = (320 - height) / 2 - 20;
        drawPanel(g, (240 - width) / 2, beginY, width, height, 0xdfffffff, 0);
        drawCentered(g, "\u662f\u5426\u4f7f\u7528\u7279\u6b8a\u724c", beginY + (height - this.lineHeight) / 2);
    }

    /**
     * 绘制牌桌：三家的牌背、本家手牌和庄家标记。
     */
    void drawDealScreen(final Graphics g) {
        g.setClip(0, 0, 240, 320);

        g.drawImage(tableImages[0], 0, 0, 0);
        opponentAnims[0].drawFrame(g, opponentAnims[0].actions[6].values[0], seatPositions[0][0],
                seatPositions[0][1]);
        opponentAnims[1].drawFrame(g, opponentAnims[1].actions[0].values[0], seatPositions[1][0],
                seatPositions[1][1]);
        opponentAnims[2].drawFrame(g, opponentAnims[2].actions[0].values[0], seatPositions[2][0],
                seatPositions[2][1]);
        g.drawImage(tableImages[1], 0, 320 - tableImages[1].getHeight(), 0);
        final TileList[] otherTiles = midlet.tableGetCards();
        int offset_y = 0;
        for (int i = 1; i < 4; ++i) {
            int meldTileCount = this.playerHand.melds[i].size();
            switch (i) {
                case 1: // 右家
                {
                    int keep = this.animCounters[1] + 1 - meldTileCount;

                    if (this.animCounters[1] == 0) {
                        --keep;
                    }
                    for (int jj = 0; jj < keep; ++jj) {
                        g.drawImage(this.leftCroImages[4 - jj], this.handPositions[jj][0],
                                this.handPositions[jj][1] - offset_y, 0);
                    }
                    break;
                }
                case 2: // 对家
                {
                    int keep = otherTiles[2].size() - this.animCounters[2] * 4;
                    if (this.animCounters[2] == 4) {
                        keep += 3;
                    }
                    int oppositeRowX = (240 - this.backCroImages[0].getWidth() * 14) / 2;
                    for (int j = (otherTiles[2].size()) - 1; j >= keep; --j) {
                        g.drawImage(this.backCroImages[0],
                                oppositeRowX + this.backCroImages[0].getWidth() * (j),
                                188 - offset_y, 0);
                    }
                    break;
                }
                case 3: // 左家
                {
                    int keep = this.animCounters[3] + 1 - meldTileCount;
                    if (this.animCounters[3] == 0) {
                        --keep;
                    }
                    for (int jj = 0; jj < keep; ++jj) {
                        g.drawImage(this.rightCroImages[4 - jj], this.meldPositions[jj][0],
                                this.meldPositions[jj][1] - offset_y, 0);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // 本家手牌
        int keep = this.playerHand.hand.size();
        if (keep % 3 == 2) {
            --keep;
        }
        int handsX = this.handOrigin[0];
        int handsY = this.handOrigin[1];
        int firstShown = keep - this.animCounters[0] * 4;
        if (this.animCounters[0] == 4) {
            firstShown += 3;
        }
        for (int j = (keep) - 1; j >= firstShown; --j) {
            final Tile tmpTile = (Tile) this.playerHand.hand.elementAt(j);
            if (tmpTile != null) {
                drawCard(g, tmpTile, handsX, handsY, false, true, 5);
            }
            handsX -= 15;
        }

        // Dividing animFrame by 2 advances the dealer marker once every two frames. The modulo
        // wraps it over the action's size.
        this.dealAnim.drawFrame(g, this.dealAnim.actions[0].values[(this.animFrame / 2)
                % this.dealAnim.actions[0].size], 120, 240 - offset_y);
    }

    /**
     * 本家分数高于其余三家，且各项标记均不为 0 时返回 true。
     */
    boolean allSeatsReady() {
        boolean flag = true;
        for (int i = 1; i < 4; ++i) {
            if (this.midlet.freeScores[0] <= this.midlet.freeScores[i]) {
                return false;
            }
        }
        for (int i = 0; i < this.chosenCharacters.length; ++i) {
            if (this.patternDone[i] == 0) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * 按本家超过的对手数判定本场是否过关，过关时累加金币并存档，然后进入结束界面。
     */
    void settleRound() {
        int opponentsBeaten = 0;
        for (int k = 1; k < 4; ++k) {
            // Only strict wins count, so a tie with an opponent does not add to opponentsBeaten.
            if (this.midlet.totalScores[this.subPhase][0] > this.midlet.totalScores[this.subPhase][k]) {
                ++opponentsBeaten;
            }
        }

        if (this.gameStage == 7) {
            if (opponentsBeaten >= 3) {
                this.finalMode = true;
                this.titleString = GameText.winLines[this.subPhase];
            } else {
                this.finalMode = false;
                this.titleString = GameText.lossLines[this.subPhase];
            }
        } else if (opponentsBeaten >= 2) {
            this.finalMode = true;
            this.titleString = GameText.winLines[this.subPhase];
        } else {
            this.finalMode = false;
            this.titleString = GameText.lossLines[this.subPhase];
        }

        if (this.finalMode) {
            int coinsEarned = (this.midlet.totalScores[this.subPhase][0]
                    - this.midlet.initScores[this.subPhase][0] * 3 / 2) / 10;
            if (coinsEarned > 0) {
                ItemData.index += coinsEarned;
            }

            packIdentity();
            try {
                saveRecord2("SMS", 1, recordBuffer);
            } catch (final Exception e) {
                // 存档失败时不影响结算
            }
        }
        this.dialogStep = 0;
        setState((byte) 79);
    }

    /**
     * 一局结束后按当前模式决定下一步：继续下一局、结算或结束。
     */
    void advanceRound() {
        // gameMode selects the mode. 2 hands off through runScript, 0 is the ranked series over
        // totalScores, and 1 is the free series over freeScores.
        if (this.gameMode == 2) {
            releaseImages((byte) 15);
            this.nextState = 100;
            this.discardCount++;
            runScript();
        } else if (this.gameMode == 0) {
            if (this.unlockFlags[0] == 0 && this.dealerIndex == 0) {
                this.countA = 1;
                setState((byte) 21);
                return;
            }
            for (int i = 0; i < 4; ++i) {
                if (this.midlet.totalScores[this.subPhase][i] <= 0) {
                    if (i == 0) {
                        this.finalMode = false;
                        this.titleString = GameText.lossLines[this.subPhase];
                        this.dialogStep = 0;
                        setState((byte) 79);
                        return;
                    }
                    settleRound();
                    return;
                }
            }
            if (this.dealerIndex == 7) {
                settleRound();
                return;
            }
            ++this.dealerIndex;
            setState((byte) 8);
        } else if (this.gameMode == 1) {
            for (int i = 0; i < 4; ++i) {
                if (this.midlet.freeScores[i] <= 0) {
                    if (i != 0 && allSeatsReady()) {
                        for (int k = 0; k < this.chosenCharacters.length; ++k) {
                            // Each chosenCharacters entry is an index into characterCleared, so its values must
                            // stay below characterCleared.length.
                            this.characterCleared[this.chosenCharacters[k]] = 1;
                        }
                        this.bonusPoints += 3;
                        this.finalMode = true;
                    }
                    this.menuState = 1;
                    setState((byte) 81);
                    return;
                }
            }

            if (this.midlet.numGames == 16) {
                if (allSeatsReady()) {
                    for (int k = 0; k < this.chosenCharacters.length; ++k) {
                        this.characterCleared[this.chosenCharacters[k]] = 1;
                    }
                    this.bonusPoints += 3;
                    this.finalMode = true;
                }
                this.menuState = 1;
                setState((byte) 81);
                return;
            }
            // The series goes on: it is saved with phase 1, so free mode's start offers to continue it.
            this.phase = 1;
            packTableState();
            try {
                saveRecord2(this.freeKey, 1, this.recordBuffer);
            } catch (Exception e) {
            }
            setState((byte) 8);
        }
    }

    /**
     * 结算界面的确认键：第二次确认时把本局得分计入总分并进入下一步。
     */
    private void handleConfirmKey(final int key) {
        switch (key) {
            case 5:
            case Canvas.KEY_NUM5:
                // Confirmation takes two presses. The first only sets confirmCount, and the second
                // applies seatScores. Nothing happens unless autoPlay is set.
                if (this.autoPlay) {
                    if (this.confirmCount == 1) {
                        for (int i = 0; i < 4; ++i) {
                            if (this.gameMode == 1) {
                                this.midlet.freeScores[i] += this.seatScores[i];
                                if (this.midlet.freeScores[i] < 0) {
                                    this.midlet.freeScores[i] = 0;
                                }
                            } else {
                                this.midlet.totalScores[this.subPhase][i] += this.seatScores[i];
                                if (this.midlet.totalScores[this.subPhase][i] < 0) {
                                    this.midlet.totalScores[this.subPhase][i] = 0;
                                }
                            }
                        }
                        advanceRound();
                        break;
                    }
                    this.confirmCount = 1;
                }
                break;
            default:
                break;
        }
    }

    // ==========================================================
    // 对局主键处理
    // ==========================================================
    private void handleStateKey(int key) {
        if (!revealing) {
            actionImage = null;
            switch (actionPhase) {
                case 0: // 出牌
                    if (mode == 1 && key == 21) {
                        resetRound();
                        subState = 0;
                        setState((byte) 19);
                        return;
                    }
                    if (allCardsPlayable && key == Canvas.KEY_NUM3) {
                        allCardsPlayable = false;
                        claimPending = true;
                        claimTile = null;
                        actionPhase = 1;
                        this.activeSeat = 1;
                        return;
                    }
                    if (key == 22) {
                        if (gameMode == 2 && midlet.server.playerTurnCount < 2) {
                            softKeysVisible = false;
                            messageLines[0] = "\u8bf7\u5148\u6253\u4e00\u8f6e";
                            defaultState = 100;
                            flushScreen();
                            nextState = 73;
                        } else {
                            returnState = 11;
                            setState((byte) 6);
                        }
                        return;
                    }
                    if (key == Canvas.KEY_POUND) {
                        setState((byte) 57);
                        return;
                    }
                    if (key == Canvas.KEY_STAR && gameMode == 1) {
                        itemMenuCursor = 0;
                        setState((byte) 81);
                        return;
                    }
                    if (myTurn && playerHand.hand != null && playerHand.hand.size() % 3 == 2) {
                        switch (key) {
                            case 1:
                            case 2:
                            case Canvas.KEY_NUM2:
                            case Canvas.KEY_NUM8:
                                setState((byte) 17);
                                return;
                            case 3:
                            case Canvas.KEY_NUM4:
                                moveSelection(-1);
                                return;
                            case 4:
                            case Canvas.KEY_NUM6:
                                moveSelection(1);
                                return;
                            case 5:
                            case Canvas.KEY_NUM5:
                                if (!playBlocked) {
                                    myTurn = false;
                                    allCardsPlayable = false;
                                    clearSeatFlags();
                                    midlet.tablePlayedCard(selectedHandTile);
                                    selectedHandTile = null;
                                }
                                return;
                            default:
                                break;
                        }
                    }
                    break;
                case 1: // 选择动作
                    switch (key) {
                        case 3:
                        case Canvas.KEY_NUM4:
                            advanceActiveSeat(-1);
                            return;
                        case 4:
                        case Canvas.KEY_NUM6:
                            advanceActiveSeat(1);
                            return;
                        case 5:
                        case 21:
                        case Canvas.KEY_NUM5:
                            {
                                clearSeatFlags();
                                int seat = this.activeSeat;
                                this.activeSeat = 0;
                                doAction(seat);
                                return;
                            }
                        case 22:
                            clearSeatFlags();
                            doAction(4);
                            return;
                        default:
                            break;
                    }
                    break;
                case 2: // 吃
                    switch (key) {
                        case 1:
                        case Canvas.KEY_NUM8:
                            moveEatCursor(-1);
                            return;
                        case 2:
                        case Canvas.KEY_NUM2:
                            moveEatCursor(1);
                            return;
                        case 5:
                        case Canvas.KEY_NUM5:
                            eatCursor = 0;
                            currentEffect = effectSpriteList[0];
                            effectActive = true;
                            actionPhase = 0;
                            effectTimer = 0;
                            midlet.tableDoEat(cardSlots[pendingIndex], eatOptions[this.activeSeat]);
                            cardSlots[pendingIndex] = null;
                            this.activeSeat = 0;
                            return;
                        default:
                            break;
                    }
                    break;
                case 3: // 杠
                    switch (key) {
                        case 3:
                        case Canvas.KEY_NUM4:
                            moveGungCursor(-1);
                            return;
                        case 4:
                        case Canvas.KEY_NUM6:
                            moveGungCursor(1);
                            return;
                        case 5:
                        case Canvas.KEY_NUM5:
                            actionPhase = 0;
                            gungList.removeAllElements();
                            midlet.tableDoGung(this.activeSeat + 1);
                            cardSlots[pendingIndex] = null;
                            this.activeSeat = 0;
                            return;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // ==========================================================
    // 对局绘制 — 主画图（GAME_DRAW）
    // ==========================================================
    private void drawScreen(Graphics graphics) {
        drawTable(graphics);
    }

    // 数字图片按 10 等分，右对齐绘制
    void drawNumber(Graphics graphics, int value, int x, int y, Image image) {
        String text = Integer.toString(value);
        int length = text.length();
        int digitWidth = image.getWidth() / 10;
        int height = image.getHeight();
        int startX = x - (digitWidth * length);
        for (int i = 0; i < length; i++) {
            ClipDrawer.drawRegion(graphics, image, Integer.parseInt(String.valueOf(text.charAt(i))) * digitWidth, 0, digitWidth, height, 0, startX + (i * digitWidth), y - (height / 2));
        }
    }

    private void drawTable(Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        graphics.drawImage(tableImages[0], 0, 0, 0);
        int[] frameIndices = new int[3];
        for (int seat = 0; seat < 3; seat++) {
            frameIndices[seat] = blinkTimer % opponentAnims[seat].actions[(seat == 0 ? 6 : 0) + counts[seat]].size;
        }
        if (idleAnimActive) {
            frameIndices[idleAnimIndex] = idleAnimFrame % opponentAnims[idleAnimIndex].actions[(idleAnimIndex == 0 ? 6 : 0) + counts[idleAnimIndex]].size;
        }
        for (int seat = 0; seat < 3; seat++) {
            opponentAnims[seat].drawFrame(graphics, opponentAnims[seat].actions[(seat == 0 ? 6 : 0) + counts[seat]].values[frameIndices[seat]], seatPositions[seat][0], seatPositions[seat][1]);
        }
        graphics.drawImage(tableImages[1], 0, 320 - tableImages[1].getHeight(), 0);
        graphics.drawImage(cornerImage, 0, 0, 0);
        graphics.drawImage(cornerImage, (240 - cornerImage.getWidth()) / 2, 0, 0);
        graphics.drawImage(cornerImage, 240 - cornerImage.getWidth(), 0, 0);
        graphics.drawImage(cornerImage, (240 - cornerImage.getWidth()) / 2, 320 - cornerImage.getHeight(), 0);
        if (gameMode == 1) {
            // 自由模式：总分覆盖为 freeScores
            drawNumber(graphics, midlet.freeScores[0], 140, 320 - (cornerImage.getHeight() / 2), scoreDigits);
            drawNumber(graphics, midlet.freeScores[1], 20 + (cornerImage.getWidth() / 2), cornerImage.getHeight() / 2, scoreDigits);
            drawNumber(graphics, midlet.freeScores[2], 140, cornerImage.getHeight() / 2, scoreDigits);
            drawNumber(graphics, midlet.freeScores[3], 20 + (240 - (cornerImage.getWidth() / 2)), cornerImage.getHeight() / 2, scoreDigits);
        } else {
            drawNumber(graphics, midlet.totalScores[subPhase][0], 140, 320 - (cornerImage.getHeight() / 2), scoreDigits);
            drawNumber(graphics, midlet.totalScores[subPhase][1], 20 + (cornerImage.getWidth() / 2), cornerImage.getHeight() / 2, scoreDigits);
            drawNumber(graphics, midlet.totalScores[subPhase][2], 140, cornerImage.getHeight() / 2, scoreDigits);
            drawNumber(graphics, midlet.totalScores[subPhase][3], 20 + (240 - (cornerImage.getWidth() / 2)), cornerImage.getHeight() / 2, scoreDigits);
        }
        graphics.drawImage(dealerMarker, dealerPositions[midlet.dealer - 1][0], dealerPositions[midlet.dealer - 1][1], 0);
        if (bannerActive && !revealing) {
            // 半透明横幅背景
            int width = 240;
            int height = lineHeight + 4;
            int top = 40;
            int[] pixels = new int[width * height];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = 0x55000000;
            }
            graphics.drawRGB(pixels, 0, width, 0, top, width, height, true);
            graphics.setColor(0xffffff);
            graphics.drawString(bannerText, bannerX, top + 2, 0);
            graphics.setColor(0x000000);
        }
        TileList[] tileLists = midlet.tableGetCards();
        for (int row = 1; row < 4; row++) {
            int x = meldOrigins[row][0];
            int y = meldOrigins[row][1];
            int size = playerHand.melds[row].size();
            for (int i = 0; i < size; i++) {
                switch (row) {
                    case 1:
                        graphics.drawImage(leftCroImages[5], x - 20, y, 0);
                        x += leftCroImages[5].getWidth() / 2;
                        break;
                    case 2:
                        for (int j = 0; j < 3; j++) {
                            graphics.drawImage(backCroImages[1], x, y, 0);
                            x -= backCroImages[1].getWidth();
                        }
                        break;
                    case 3:
                        graphics.drawImage(rightCroImages[5], x + 15, y, 0);
                        x -= rightCroImages[5].getWidth() / 2;
                        break;
                    default:
                        break;
                }
            }
            int offset = 0;
            switch (row) {
                case 1:
                    for (int j = 0; j < 5 - size; j++) {
                        graphics.drawImage(leftCroImages[4 - j], handPositions[j][0], handPositions[j][1] - offset, 0);
                    }
                    break;
                case 2:
                    {
                        int startX = (240 - backCroImages[0].getWidth() * 14) / 2;
                        for (int k = tileLists[2].size() - 1; k >= 0; k--) {
                            graphics.drawImage(backCroImages[0], startX + backCroImages[0].getWidth() * k, 188 - offset, 0);
                        }
                        break;
                    }
                case 3:
                    for (int j = 0; j < 5 - size; j++) {
                        graphics.drawImage(rightCroImages[4 - j], meldPositions[j][0], meldPositions[j][1] - offset, 0);
                    }
                    break;
                default:
                    break;
            }
        }
        for (int slot = 0; slot < cardSlots.length; slot++) {
            if (cardSlots[slot] != null) {
                graphics.drawImage(cardDownImage, cardSlotPositions[slot][0], cardSlotPositions[slot][1], 0);
                ClipDrawer.drawRegion(graphics, cardIcons, (cardSlots[slot].tileId * cardIcons.getWidth()) / 34, 0, cardIcons.getWidth() / 34, cardIcons.getHeight(), 0, cardSlotPositions[slot][0] + 2, cardSlotPositions[slot][1] + 2);
            }
        }
        int size = playerHand.hand.size();
        if (size % 3 == 2) {
            Tile last = (Tile) playerHand.hand.lastElement();
            if (nextState == 60 || nextState == 61 || nextState == 63) {
                graphics.drawImage(backImages[last.tileId], handOrigin[0] + 15 + 7, handOrigin[1], 0);
            } else {
                drawCard(graphics, last, handOrigin[0] + 15 + 7, handOrigin[1], false, true, 5);
            }
        }
        int count = size % 3 != 2 ? size : size - 1;
        int drawX = handOrigin[0];
        int drawY = handOrigin[1];
        for (int i = count - 1; i >= 0; i--) {
            Tile tile = (Tile) playerHand.hand.elementAt(i);
            if (tile != null) {
                if (nextState == 60 || nextState == 61) {
                    graphics.drawImage(backImages[tile.tileId], drawX, drawY, 0);
                } else {
                    drawCard(graphics, tile, drawX, drawY, false, true, 5);
                }
            }
            drawX -= 15;
        }
        int meldX = meldOrigins[0][0];
        int meldY = meldOrigins[0][1];
        for (int i = 0; i < playerHand.melds[0].size(); i++) {
            Vector meld = (Vector) playerHand.melds[0].elementAt(i);
            int k = 0;
            do {
                Tile tile = (Tile) meld.elementAt(k);
                drawCard(graphics, tile, meldX, meldY, true, false, 5);
                if (meld.size() % 3 == 1 && k == 1) {
                    drawCard(graphics, tile, meldX + 0, meldY - 2, true, false, 5);
                }
                meldX += 15;
            } while (++k < 3);
        }
        graphics.setClip(0, 0, 240, 320);
        if (allCardsPlayable && !revealing) {
            int textX = (240 - boldFont.stringWidth(kongHint)) / 2;
            int textY = meldOrigins[2][1] + 35;
            ClipDrawer.drawText(graphics, kongHint, textX, textY, 0xffff00, 0);
        }
        if (actionImage != null && !revealing) {
            graphics.drawImage(actionImage, actionImagePositions[currentSeat][0], actionImagePositions[currentSeat][1], 0);
        }
        int handX = this.handX;
        int handY = this.handY;
        if (!revealing) {
            switch (actionPhase) {
                case 1:
                    drawSlots(graphics, (240 - buttonImages3[0].getWidth()) / 2, (320 - buttonImages3[0].getHeight()) / 2);
                    break;
                case 2:
                    drawCardList(graphics, eatOptions);
                    break;
                case 3:
                    {
                        int gungCount = gungList.size();
                        int gap = 4;
                        int gx = handX + gap;
                        int gy = handY - gap;
                        for (int i = 0; i < gungCount; i++) {
                            drawTileAt(graphics, (Tile) gungList.elementAt(i), gx, gy);
                            gx += 11 + gap;
                        }
                        cardAnim.drawFrame(graphics, cardAnim.actions[0].values[animFrame % cardAnim.actions[0].size], this.handX + 5 + (15 * activeSeat), handY - 10);
                        break;
                    }
                default:
                    break;
            }
        }
        graphics.setClip(0, 0, 240, 320);
        if (revealing) {
            effectSpriteList[3].drawFrame(graphics, effectSpriteList[3].actions[0].values[revealIndex], 120, 230);
            if (revealIndex < effectSpriteList[3].actions[0].size - 1 && animFrame % 2 == 0) {
                revealIndex++;
            }
            if (revealIndex == effectSpriteList[3].actions[0].size - 1) {
                effectSpriteList[4].drawFrame(graphics, effectSpriteList[4].actions[0].values[animFrame % effectSpriteList[4].actions[0].size], 120, 230);
            }
        }
        if (effectActive) {
            currentEffect.drawFrame(graphics, currentEffect.actions[0].values[eatFrame >= currentEffect.actions[0].size ? currentEffect.actions[0].size - 1 : eatFrame], 110, 230);
        }
        if (hintKind > 0) {
            drawPlayerNotice(graphics, hintKind);
        }
        if (actionPhase == 1) {
            drawBottomRight(graphics, buttonImages2[5]);
        } else if (nextState != 81 && nextState != 79 && softKeysVisible) {
            graphics.drawImage(bottomLeftImages[1], 2, 320 - bottomLeftImages[1].getHeight(), 0);
            graphics.drawImage(bottomLeftImages[0], 15, (320 - bottomLeftImages[0].getHeight()) - 2, 0);
            graphics.drawImage(bottomRightImages[1], (240 - bottomRightImages[1].getWidth()) - 2, 320 - bottomLeftImages[1].getHeight(), 0);
            graphics.drawImage(bottomRightImages[0], (240 - bottomRightImages[1].getWidth()) - 20, (320 - bottomLeftImages[0].getHeight()) - 2, 0);
        }
    }

    void drawPlayerNotice(Graphics graphics, int kind) {
        String[] notices = new String[3];
        switch (kind) {
            case 1:
                for (int i = 0; i < 3; i++) {
                    notices[i] = GameText.taunts[opponentCharacters[i]][currentSeat == i + 1 ? 2 : 0];
                }
                for (int i = 0; i < 3; i++) {
                    counts[i] = (currentSeat - 1) == i ? 4 : 3;
                }
                break;
            case 2:
                for (int i = 0; i < 3; i++) {
                    if ((currentSeat - 1) == i) {
                        notices[i] = null;
                    } else {
                        notices[i] = GameText.taunts[opponentCharacters[i]][1];
                    }
                }
                for (int i = 0; i < 3; i++) {
                    counts[i] = (currentSeat - 1) == i ? 2 : 1;
                }
                break;
            case 4:
                for (int i = 0; i < 3; i++) {
                    notices[i] = GameText.taunts[opponentCharacters[i]][3];
                }
                for (int i = 0; i < 3; i++) {
                    counts[i] = 1;
                }
                break;
            default:
                break;
        }
        // 三位对手依次显示台词，每人 15 帧
        if (kind < 5) {
            // hintTimer splits into 15-frame windows: 0–14 for the first opponent, 15–29 for the
            // second, 30–44 for the third. An empty or null line skips its window at once by
            // adding 15.
            if (hintTimer < 15) {
                if (notices[0] != null && !notices[0].equals("")) {
                    drawMessage(graphics, girlNames[opponentCharacters[0]] + "：" + notices[0], 1, null);
                } else {
                    hintTimer += 15;
                }
            } else if (hintTimer < 30) {
                if (notices[1] != null && !notices[1].equals("")) {
                    drawMessage(graphics, girlNames[opponentCharacters[1]] + "：" + notices[1], 2, null);
                } else {
                    hintTimer += 15;
                }
            } else if (hintTimer < 45) {
                if (notices[2] != null && !notices[2].equals("")) {
                    drawMessage(graphics, girlNames[opponentCharacters[2]] + "：" + notices[2], 3, null);
                } else {
                    hintTimer += 15;
                }
            }
        }
        if (kind >= 5) {
            drawMessage(graphics, girlNames[opponentCharacters[hintSeat]] + "：" + hintText, hintSeat + 1, null);
        }
    }

    // ==========================================================
    // 主 paint 调度 & 场景分发
    // ==========================================================
    public void paint(Graphics graphics) {
        graphics.setFont(boldFont);
        switch (nextState) {
            case 0:
                drawLogo(graphics);
                break;
            case 1:
                drawTitle(graphics);
                break;
            case 2:
                paintStageMap(graphics);
                break;
            case 4:
                drawDealScreen(graphics);
                break;
            case 5:
                paintPause(graphics);
                break;
            case 6:
                paintShop(graphics);
                break;
            case 8:
                drawSpecialTileDialog(graphics);
                break;
            case 10:
                drawIntro(graphics);
                break;
            case 11:
                drawScreen(graphics);
                break;
            case 12:
                paintHelp(graphics);
                break;
            case 13:
                paintAbout(graphics);
                break;
            case 14:
                drawSoundSettings(graphics);
                break;
            case 15:
                paintRoundResult(graphics);
                break;
            case 16:
                paintMenu(graphics);
                break;
            case 17:
                paintDiscardPile(graphics);
                break;
            case 19:
                paintGameMenu(graphics);
                break;
            case 21:
                drawSmsScreen(graphics);
                break;
            case 22:
                drawUnlockScreen(graphics);
                break;
            case 29:
                paintWinScene(graphics);
                break;
            case 31:
                drawHome(graphics);
                break;
            case 32:
                drawReplayScreen(graphics);
                break;
            case 55:
                drawSoundMenu(graphics);
                break;
            case 56:
                drawLoading(graphics);
                break;
            case 57:
                drawItemMenu(graphics);
                break;
            case 60:
                drawFacePicker(graphics);
                break;
            case 61:
                drawTileCursor(graphics);
                break;
            case 62:
                drawRevealHandPanel(graphics);
                break;
            case 63:
                drawStealTileScreen(graphics);
                break;
            case 64:
                paintSeatCursor(graphics);
                break;
            case 71:
                paintItemMenu(graphics);
                break;
            case 73:
                paintMessageBox(graphics);
                break;
            case 79:
                paintDialog(graphics);
                break;
            case 80:
                drawCharacterSelect(graphics);
                break;
            case 81:
                drawChallengeCard(graphics);
                break;
            case 97:
                drawTutorial(graphics);
                break;
            case 99:
                drawStartMenu(graphics);
                break;
            case 100:
                paintScene(graphics);
                break;
            case 111:
                paintExitConfirm(graphics);
                break;
            default:
                break;
        }
    }

    // ==========================================================
    // 按键处理调度
    // ==========================================================
    public void handleKey(int key) {
        switch (nextState) {
            case 1:
                handleMenuKey(key);
                break;
            case 2:
                handleStageMapKey(key);
                break;
            case 5:
                handlePauseKey(key);
                break;
            case 6:
                handleShopKey(key);
                break;
            case 8:
                handleSpecialKey(key);
                break;
            case 11:
                handleStateKey(key);
                break;
            case 12:
                handleHelpKey(key);
                break;
            case 13:
                handleAboutKey(key);
                break;
            case 14:
                handleSoundKey(key);
                break;
            case 15:
                handleConfirmKey(key);
                break;
            case 16:
                handleGiftMenuKey(key);
                break;
            case 17:
                handleDiscardPileKey(key);
                break;
            case 19:
                handleGameMenuKey(key);
                break;
            case 21:
                handleMenuKey2(key);
                break;
            case 22:
                handleOptionKey(key);
                break;
            case 29:
                handleAction(key);
                break;
            case 32:
                handleReplayKey(key);
                break;
            case 55:
                handleSoundOption(key);
                break;
            case 57:
                handleItemKey(key);
                break;
            case 60:
                handleTableKey(key);
                break;
            case 61:
                handleRandomFaceKey(key);
                break;
            case 62:
                handleRevealHandKey(key);
                break;
            case 63:
                handleStealTileKey(key);
                break;
            case 64:
                handleSeatKey(key);
                break;
            case 71:
                handleUseItemKey(key);
                break;
            case 73:
                handleWarnKey(key);
                break;
            case 79:
                handleGameKey(key);
                break;
            case 80:
                handleSelectKey(key);
                break;
            case 81:
                handleChallengeKey(key);
                break;
            case 97:
                handleTutorialKey(key);
                break;
            case 99:
                handleStartKey(key);
                break;
            case 100:
                handleAction(key);
                break;
            case 111:
                handleExitConfirmKey(key);
                break;
            default:
                break;
        }
    }

    protected void keyPressed(int keyCode) {
        // Key codes are stored as absolute values, so negative platform codes share the same
        // space. The key is only recorded here and is handled later, when processInput is read.
        lastKeyCode = Math.abs(keyCode);
        processInput = true;
    }

    public void onTileChosen(int seat, Tile tile) {}

    public void pauseBriefly() {
        try {
            Thread.sleep(1000L);
        } catch (Exception ignored) {
        }
    }

    /**
     * A non-zero winnerSeat means a seat is to act: currentSeat becomes winnerSeat-1 and autoPlay is
     * turned on. Zero turns autoPlay off.
     */
    public void setRoundState(int winnerSeat, boolean selfPick, Vector[] tiles, Vector events, int[] scores) {
        pauseBriefly();
        if (winnerSeat != 0) {
            playBlocked = selfPick;
            currentSeat = winnerSeat - 1;
            autoPlay = true;
        } else {
            autoPlay = false;
        }
        eventQueue = events;
        seatScores = scores;
        boolean allZero = true;
        for (int idx = 0; idx < seatScores.length; idx++) {
            if (seatScores[idx] > 0) {
                allZero = false;
                firstSeatWithScore = idx;
            }
        }
        if (allZero) {
            setState((byte) 15);
        } else {
            hintKind = 1;
            revealing = true;
        }
    }

    private void drawTileAt(Graphics graphics, Tile tile, int x, int y) {
        drawCard(graphics, tile, x, y, false, false, 5);
    }

    private void drawCard(Graphics graphics, Tile tile, int x, int y, boolean noRaise, boolean upright, int style) {
        if (tile != null && !noRaise && tile.selected) {
            y -= 3;
        }
        if (tile != null) {
            int index = tile.tileId;
            if (tile.suit != 5) {
                if (upright) {
                    graphics.drawImage(backImages[index], x, y, Graphics.TOP | Graphics.LEFT);
                } else if (style == 5) {
                    graphics.drawImage(downTiles[index], x, y, Graphics.TOP | Graphics.LEFT);
                } else {
                    switch (style) {
                        case 1:
                            ClipDrawer.drawRegion(graphics, backImages[index], 0, 0, backImages[index].getWidth(), backImages[index].getHeight(), 5, x, y);
                            break;
                        case 3:
                            ClipDrawer.drawRegion(graphics, backImages[index], 0, 0, backImages[index].getWidth(), backImages[index].getHeight(), 6, x, y);
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            System.out.println("imgCardBack card == null");
        }
        if (tile != null && !noRaise && tile.selected) {
            if (actionPhase == 2) {
                cardAnim.drawFrame(graphics, cardAnim.actions[0].values[animFrame % cardAnim.actions[0].size], x + 2, y - 6);
            } else {
                graphics.drawImage(cardBack, x - 4, y - cardBack.getHeight() - 5, 0);
                ClipDrawer.drawRegion(graphics, cardIcons, tile.tileId * cardIcons.getWidth() / 34, 0, cardIcons.getWidth() / 34, cardIcons.getHeight(), 0, x - 1,
                        y - cardBack.getHeight() + 4);
            }
        }
    }

    public void setSlotCard(int slot, Tile tile) {
        pendingIndex = slot - 1;
        cardSlots[pendingIndex] = tile;
    }

    int randomInt(int bound) {
        return (random.nextInt() >>> 1) % bound;
    }

    int randomIndex(int offset, int bound) {
        return (random.nextInt() >>> 1 + offset) % bound;
    }

    void drawPanel(Graphics graphics, int x, int y, int w, int h, int color, int badge) {
        if (color != -1) {
            int[] pixels = new int[(w - 6) * (h - 6)];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = color;
            }
            graphics.drawRGB(pixels, 0, w - 6, x + 3, y + 3, w - 6, h - 6, true);
        }
        int width = blueFrames[0].getWidth();
        int height = blueFrames[0].getHeight();
        int edgeWidth = blueFrames[1].getWidth();
        int edgeHeight = blueFrames[1].getHeight();
        for (int i = 0; i < (w - width * 2) / edgeWidth + 1; i++) {
            graphics.drawImage(blueFrames[1], x + width - 2 + edgeWidth * i, y + 2, 0);
        }
        for (int i = 0; i < (w - width * 2) / edgeWidth + 1; i++) {
            graphics.drawImage(blueFrames[1], x + width - 2 + edgeWidth * i, y + h - edgeHeight - 2, 0);
        }
        for (int i = 0; i < (h - height * 2) / edgeWidth + 1; i++) {
            ClipDrawer.drawTransformed(graphics, blueFrames[1], x + 2, y + height + edgeWidth * i, 6);
        }
        for (int i = 0; i < (h - height * 2) / edgeWidth + 1; i++) {
            ClipDrawer.drawTransformed(graphics, blueFrames[1], x + w - edgeHeight - 2, y + height + edgeWidth * i, 5);
        }
        graphics.drawImage(blueFrames[0], x, y, 0);
        ClipDrawer.drawTransformed(graphics, blueFrames[0], x + w - width, y, 2);
        ClipDrawer.drawTransformed(graphics, blueFrames[0], x, y + h - height, 1);
        ClipDrawer.drawTransformed(graphics, blueFrames[0], x + w - width, y + h - height, 3);
        if (badge != -1) {
            int labelX = x + 10;
            int labelY = y + h + 10;
            int badgeX = x + w - 10 - 53;
            int badgeY = y + h + 10;
            drawImagePanel(graphics, labelX, labelY, buttonImages2[badge * 2]);
            drawImagePanel(graphics, badgeX, badgeY, buttonImages2[badge * 2 + 1]);
        }
    }

    void drawImagePanel(Graphics graphics, int x, int y, Image image) {
        int[] pixels = new int[1269];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = -268435457;
        }
        int panelW = 53;
        int panelH = 33;
        int width = bsFrames[0].getWidth();
        int height = bsFrames[0].getHeight();
        int edgeWidth = bsFrames[1].getWidth();
        int edgeHeight = bsFrames[1].getHeight();
        graphics.drawRGB(pixels, 0, panelW - 6, x + 3, y + 3, panelW - 6, panelH - 6, true);
        for (int i = 0; i < (panelW - width * 2) / edgeWidth + 1; i++) {
            graphics.drawImage(bsFrames[1], x + width + edgeWidth * i, y, 0);
        }
        for (int i = 0; i < (panelW - width * 2) / edgeWidth + 1; i++) {
            graphics.drawImage(bsFrames[1], x + width + edgeWidth * i, y + panelH - edgeHeight, 0);
        }
        for (int i = 0; i < (panelH - height * 2) / edgeWidth + 1; i++) {
            ClipDrawer.drawTransformed(graphics, bsFrames[1], x, y + height + edgeWidth * i, 6);
        }
        for (int i = 0; i < (panelH - height * 2) / edgeWidth + 1; i++) {
            ClipDrawer.drawTransformed(graphics, bsFrames[1], x + panelW - edgeHeight, y + height + edgeWidth * i, 5);
        }
        graphics.drawImage(bsFrames[0], x, y, 0);
        ClipDrawer.drawTransformed(graphics, bsFrames[0], x + panelW - width, y, 2);
        ClipDrawer.drawTransformed(graphics, bsFrames[0], x, y + panelH - height, 1);
        ClipDrawer.drawTransformed(graphics, bsFrames[0], x + panelW - width, y + panelH - height, 3);
        graphics.drawImage(image, x + (panelW - image.getWidth()) / 2, y + (panelH - image.getHeight()) / 2, 0);
    }

    void drawFrame(Graphics graphics, int x, int y, int w, int h, int color) {
        drawTiledBox(graphics, backgroundTiles[0], backgroundTiles[1], x, y, w, h, color);
    }

    void drawTiledBox(Graphics graphics, Image corner, Image edge, int x, int y, int w, int h, int color) {
        int width = corner.getWidth();
        int height = corner.getHeight();
        if (edge != null) {
            if (color != -1) {
                graphics.setColor(color);
                graphics.fillRect(x, y, w, h);
            }
            int edgeWidth = edge.getWidth();
            int edgeHeight = edge.getHeight();
            for (int i = 0; i < (w - width * 2) / edgeWidth; i++) {
                graphics.drawImage(edge, x + width + edgeWidth * i, y, 0);
            }
            for (int i = 0; i < (w - width * 2) / edgeWidth; i++) {
                graphics.drawImage(edge, x + width + edgeWidth * i, y + h - edgeHeight + 1, 0);
            }
            for (int i = 0; i < (h - height * 2) / edgeWidth; i++) {
                ClipDrawer.drawTransformed(graphics, edge, x - 1, y + height + edgeWidth * i, 5);
            }
            for (int i = 0; i < (h - height * 2) / edgeWidth; i++) {
                ClipDrawer.drawTransformed(graphics, edge, x + w - edgeHeight, y + height + edgeWidth * i, 5);
            }
        } else {
            graphics.setColor(color);
            graphics.fillRect(x + 1, y + 1, w - 2, h - 2);
        }
        graphics.drawImage(corner, x, y, 0);
        ClipDrawer.drawTransformed(graphics, corner, x + w - width, y, 2);
        ClipDrawer.drawTransformed(graphics, corner, x, y + h - height, 1);
        ClipDrawer.drawTransformed(graphics, corner, x + w - width, y + h - height, 3);
    }

    void drawCardList(Graphics graphics, Tile[][] cards) {
        int boxWidth = 100;
        int boxHeight = 100;
        int boxX = (240 - boxWidth) / 2;
        int boxY = 100;
        drawFrame(graphics, boxX, boxY, boxWidth, boxHeight, 1068414);
        int startX = 90;
        for (int row = 0; row < cards.length; row++) {
            if (cards[row] != null) {
                if (row == activeSeat) {
                    graphics.setColor(15331830);
                    graphics.fillRect(boxX + 5, boxY + 14, boxWidth - 10, 22);
                }
                for (int col = 0; col < 2; col++) {
                    graphics.drawImage(downTiles[cards[row][col + 1].tileId], startX + 15 * col, boxY + 15, 0);
                }
                graphics.drawImage(downTiles[cards[row][0].tileId], startX + 45, boxY + 15, 0);
            }
            boxY += 22;
        }
    }

    void drawMessage(Graphics graphics, String text, int position, AnimationData animation) {
        graphics.setColor(0);
        int x = 0;
        int y = 0;
        if (position == 0) {
            charsPerLine = 12;
        } else {
            charsPerLine = 8;
        }
        int[] charCounts = measureText(text);
        int boxWidth;
        int boxHeight;
        if (position <= 0) {
            boxWidth = 185;
            boxHeight = 2 * (lineHeight + 2) + 10;
        } else {
            boxHeight = charCounts[0] * (lineHeight + 2) + 10;
            boxWidth = charCounts[0] > 1 ? charsPerLine * charWidth + 20 : charCounts[1] * charWidth + 20;
        }
        String[] lines = wrapText(text, charCounts[0]);
        switch (position) {
            case -1:
            case 0:
                y = 320 - boxHeight + 1;
                drawPixelPanel(graphics, backgroundPixels, 240, 0, y, 240, boxHeight);
                if (animation != null) {
                    x = 65;
                    int frameTotal = animation.actions[11].size;
                    // Plays the talk animation once, three ticks a frame. After
                    // (frameTotal - 1) * 3 ticks it holds frame 0.
                    int frame = animTick > (frameTotal - 1) * 3 ? 0 : animTick / 3;
                    animation.drawFrame(graphics, animation.actions[11].values[frame], 35, 400);
                    break;
                }
                x = 0;
                boxWidth = 240;
                break;
            case 1:
                x = 15;
                y = 40;
                drawPixelPanel(graphics, backgroundPixels, 240, x, y, boxWidth, boxHeight);
                ClipDrawer.drawTransformed(graphics, boxFrame[2], x + 20, y + boxHeight - 3, 2);
                break;
            case 2:
                x = (240 - boxWidth) / 2;
                y = 25;
                drawPixelPanel(graphics, backgroundPixels, 240, x, y, boxWidth, boxHeight);
                ClipDrawer.drawTransformed(graphics, boxFrame[2], (240 - boxFrame[2].getWidth()) / 2, y + boxHeight - 3, 2);
                break;
            case 3:
                x = 230;
                y = 35;
                drawPixelPanel(graphics, backgroundPixels, 240, x - boxWidth, y, boxWidth, boxHeight);
                graphics.drawImage(boxFrame[2], x - boxFrame[2].getWidth() - 20, y + boxHeight - 3, 0);
                break;
            default:
                break;
        }
        if (position != 3) {
            for (int line = 0; line < lines.length; line++) {
                graphics.drawString(lines[line], x + 8, y + 5 + (lineHeight + 2) * line, 0);
            }
        } else {
            for (int line = 0; line < lines.length; line++) {
                graphics.drawString(lines[line], x - boxWidth + 10, y + 5 + (lineHeight + 2) * line, 0);
            }
        }
    }

    void drawPixelPanel(Graphics graphics, int[] pixels, int scanWidth, int x, int y, int w, int h) {
        graphics.drawRGB(pixels, 0, scanWidth, x + 2, y + 2, w - 4, h - 4, true);
        drawBox(graphics, x, y, w, h);
    }

    void drawBox(Graphics graphics, int x, int y, int w, int h) {
        int width = boxFrame[0].getWidth();
        int height = boxFrame[0].getHeight();
        int edgeWidth = boxFrame[1].getWidth();
        int edgeHeight = boxFrame[1].getHeight();
        for (int i = 0; i < (w - width * 2) / edgeWidth + 1; i++) {
            graphics.drawImage(boxFrame[1], x + width + edgeWidth * i, y, 0);
        }
        for (int i = 0; i < (w - width * 2) / edgeWidth + 1; i++) {
            graphics.drawImage(boxFrame[1], x + width + edgeWidth * i, y + h - edgeHeight + 1, 0);
        }
        for (int i = 0; i < (h - height * 2) / edgeWidth + 1; i++) {
            ClipDrawer.drawTransformed(graphics, boxFrame[1], x - 1, y + height + edgeWidth * i, 5);
        }
        for (int i = 0; i < (h - height * 2) / edgeWidth + 1; i++) {
            ClipDrawer.drawTransformed(graphics, boxFrame[1], x + w - edgeHeight, y + height + edgeWidth * i, 5);
        }
        graphics.drawImage(boxFrame[0], x, y, 0);
        ClipDrawer.drawTransformed(graphics, boxFrame[0], x + w - width, y, 2);
        ClipDrawer.drawTransformed(graphics, boxFrame[0], x, y + h - height, 1);
        ClipDrawer.drawTransformed(graphics, boxFrame[0], x + w - width, y + h - height, 3);
    }

    void drawSlots(Graphics graphics, int x, int y) {
        int width = buttonImages3[0].getWidth();
        int height = buttonImages3[0].getHeight();
        int slotW = buttonImages3[1].getWidth() / 4;
        int slotH = buttonImages3[1].getHeight();
        int seatW = buttonImages3[3].getWidth() / 2;
        int seatH = buttonImages3[3].getHeight();
        graphics.drawImage(buttonImages3[0], x, y, 0);
        int[][] slotPos = {{(240 - slotW) / 2, y + (seatH - slotH) / 2},
                {(240 - slotW) / 2, y + height - (seatH + slotH) / 2},
                {x + width - (seatW + slotW) / 2, (320 - slotH) / 2}, {x + (seatW - slotW) / 2, (320 - slotH) / 2}};
        int[][] seatPos = {{(240 - seatW) / 2, y}, {(240 - seatW) / 2, y + height - seatH},
                {x + width - seatW, (320 - seatH) / 2}, {x, (320 - seatH) / 2}};
        for (int seat = 0; seat < 4; seat++) {
            if (claimFlags[seat]) {
                if (seat == activeSeat) {
                    ClipDrawer.drawRegion(graphics, buttonImages3[3], seatW, 0, seatW, seatH, 0, seatPos[seat][0], seatPos[seat][1]);
                } else {
                    ClipDrawer.drawRegion(graphics, buttonImages3[3], 0, 0, seatW, seatH, 0, seatPos[seat][0], seatPos[seat][1]);
                }
                ClipDrawer.drawRegion(graphics, buttonImages3[2], slotW * seat, 0, slotW, slotH, 0, slotPos[seat][0], slotPos[seat][1]);
            } else {
                ClipDrawer.drawRegion(graphics, buttonImages3[1], slotW * seat, 0, slotW, slotH, 0, slotPos[seat][0], slotPos[seat][1]);
            }
        }
        int cardX = (240 - cardBack.getWidth()) / 2;
        int cardY = (320 - cardBack.getHeight()) / 2;
        if (claimFlags[0]) {
            if (RoundController.currentSeat == 1) {
                displayTile = (Tile) playerHand.hand.elementAt(playerHand.hand.size() - 1);
            } else {
                displayTile = cardSlots[pendingIndex];
            }
        } else if (!dealDone) {
            if (cardSlots[pendingIndex] != null) {
                displayTile = cardSlots[pendingIndex];
            } else {
                displayTile = (Tile) playerHand.hand.elementAt(playerHand.hand.size() - 1);
            }
        } else if (dealCount > 1) {
            displayTile = null;
        }
        if (displayTile != null) {
            graphics.drawImage(cardBack, cardX, cardY, Graphics.TOP | Graphics.LEFT);
            ClipDrawer.drawRegion(graphics, cardIcons, displayTile.tileId * cardIcons.getWidth() / 34, 0, cardIcons.getWidth() / 34, cardIcons.getHeight(), 0, cardX + 3, cardY + 9);
        }
    }

    void initParticles() {
        System.out.println("initMoney----");
        particleCount = 50;
        particleX = new int[particleCount];
        particleY = new int[particleCount];
        fanValues = new int[particleCount];
        dropCounts = new int[particleCount];
        particleFrame = new int[particleCount];
        particleAnim = loadAnimation("sl_tq", new String[]{"sl_tq"});
        for (int i = 0; i < particleCount; i++) {
            dropCounts[i] = 0;
            fanValues[i] = 5;
        }
        for (int i = 0; i < 30; i++) {
            dropCounts[i] = 2;
            particleX[i] = randomInt(240);
            particleY[i] = randomInt(320);
            fanValues[i] = 5;
            particleFrame[i] = randomInt(4);
        }
    }

    // Particle states: 0 idle, 1 spawned, 2 falling, 3 left the screen.
    byte updateParticles() {
        int count = 30 + animFrame / 2;
        if (count > particleCount) {
            count = particleCount;
        }
        for (int i = 0; i < count; i++) {
            if (dropCounts[i] == 0) {
                dropCounts[i] = 1;
                particleX[i] = randomInt(240);
                particleY[i] = -20;
                particleFrame[i] = 0;
            } else if (dropCounts[i] == 1) {
                particleFrame[i]++;
                particleY[i] += fanValues[i];
                dropCounts[i] = 2;
            } else if (dropCounts[i] == 2) {
                particleFrame[i]++;
                particleY[i] += fanValues[i];
                if (particleY[i] > 320) {
                    particleFrame[i] = 0;
                    dropCounts[i] = 3;
                }
            } else if (dropCounts[i] == 3) {
                dropCounts[i] = 0;
            }
        }
        return 0;
    }

    void drawParticles(Graphics graphics) {
        for (int i = 0; i < particleCount; i++) {
            if (dropCounts[i] == 1 || dropCounts[i] == 2) {
                particleAnim.drawFrame(graphics, particleAnim.actions[0].values[particleFrame[i] % particleAnim.actions[0].size], particleX[i], particleY[i]);
            }
        }
    }

    int[] measureText(String text) {
        int length = text.length();
        int lineCount = (length - 1) / charsPerLine + 1;
        int[] result = new int[2];
        result[0] = lineCount;
        result[1] = length;
        return result;
    }

    String[] wrapText(String text, int lineCount) {
        String[] lines = new String[lineCount];
        int length = text.length();
        int start = 0;
        for (int line = 0; line < lineCount; line++) {
            int end;
            if ((length - 1) / charsPerLine < 1) {
                end = start + length;
            } else {
                end = start + charsPerLine;
            }
            lines[line] = new String(text.substring(start, end));
            start = end;
            length -= charsPerLine;
        }
        return lines;
    }

    void buildSmsMessage(int index) {
        StringBuffer buffer = new StringBuffer();
        if (pendingType == 0) {
            buffer.append(new StringBuffer().append("您已经发送").append(completedCount)
                    .append("条，还需发送").append(cursorX - completedCount)
                    .append("条，请点击确认第").append(completedCount + 1)
                    .append("条。\\n").toString());
            buffer.append(messageBody);
        } else {
            buffer.append("点击“点播”，您将获取");
            buffer.append(purchaseDescriptions[index]);
            buffer.append(new StringBuffer().append("需").append(cursorX).append("条收费短信，")
                    .append(cursorY2).append("元/条，合计").append(purchaseCosts[index])
                    .append("元(不含通信费)，客服电话010-55550100。\\n")
                    .toString());
            buffer.append(new StringBuffer().append(messageBody).append("\\n").toString());
            buffer.append(new StringBuffer().append("您已经发送").append(completedCount)
                    .append("条短信，还需发送").append(cursorX - completedCount)
                    .append("条短信").toString());
            if (pendingType == 1) {
                buffer.append("，第一条免费短信是用来接收免费游戏信息。");
            }
        }
        splitSmsLines(buffer.toString());
    }

    public void splitSmsLines(String text) {
        System.out.println(new StringBuffer().append("s === ").append(text).toString());
        String[] lines = new String[60];
        int length = text.length();
        int start = -1;
        int len = 0;
        int count = 0;
        for (int i = 0; i < length; i++) {
            if (text.charAt(i) == '\\') {
                if (++i < length) {
                    switch (text.charAt(i)) {
                        case 'N':
                        case 'n':
                        case 'r':
                            if (start != -1) {
                                lines[count] = text.substring(start, start + len);
                            }
                            count++;
                            start = -1;
                            len = 0;
                            break;
                        default:
                            break;
                    }
                }
            } else {
                if (start == -1) {
                    start = i;
                }
                len++;
                // A line is cut after columns visible characters, so here that field is a
                // character count per line. It must be at least 1, or lines are only split at
                // explicit breaks.
                if (len == columns) {
                    lines[count] = text.substring(start, start + len);
                    count++;
                    start = -1;
                    len = 0;
                }
            }
        }
        if (start != -1) {
            lines[count] = text.substring(start, start + len);
        }
        int length1 = lines.length;
        for (int i = lines.length - 1; i >= 0 && lines[i] == null; i--) {
            length1--;
        }
        String[] trimmed = new String[length1];
        System.arraycopy(lines, 0, trimmed, 0, length1);
        menuItems = trimmed;
        System.out.println(new StringBuffer().append("end smsConnent=").append(menuItems == null).toString());
    }

	private void moveGungCursor(int delta) {
		activeSeat += delta;
		if (activeSeat >= gungList.size()) {
			activeSeat = 0;
		}

		if (activeSeat < 0) {
			activeSeat = gungList.size() - 1;
		}
	}

	private void moveSelection(int delta) {
		TileList tiles = playerHand.hand;
		int count = tiles.size();
		int index = tiles.indexOf(selectedHandTile);
		selectCard(tiles, index + delta, count);
	}

	// Moves the selection mark to the tile at newIndex, wrapping around both ends.
	public void selectCard(TileList tiles, int newIndex, int count) {
		if (newIndex >= count) {
			newIndex = 0;
		}

		if (newIndex < 0) {
			newIndex = count - 1;
		}

		selectedHandTile.selected = false;
		selectedHandTile = (Tile)tiles.elementAt(newIndex);
		selectedHandTile.selected = true;
	}

	public void setGungCandidates(Vector gungList) {
		System.out.println(
				"mjGung card=" + midlet.server.currentTile);
		this.gungList = gungList;
		allCardsPlayable = true;

		for (int i = 0; i < gungList.size(); i++) {
			Tile t = (Tile)gungList.elementAt(i);
			Tile found = MahjongScorer.findTileByValue(gungCards,
					t.suit, t.rank);
			if (found == null) {
				allCardsPlayable = false;
				System.out.println("mjGung card=" + t.rank + " card.img="
						+ t.tileId);
				currentTable = t;
				dealDone = true;
				dealCount++;
				gungCards.addElement(t);
			}
		}

		System.out.println("mjGung gungCards=" + gungCards.size());
		claimFlags[1] = true;
		if (!allCardsPlayable) {
			actionPhase = 1;
			activeSeat = 1;
		}
	}

	public void beginPlayerTurn() {
		System.out.print("playCard");
		myTurn = true;
		if (selectedHandTile != null) {
			selectedHandTile.selected = false;
		}

		selectedHandTile = (Tile)playerHand.hand.lastElement();
		selectedHandTile.selected = true;
	}

	public void startRound(HandAnalyzer hand) {
		idleTimer = 0;
		playerHand = hand;
		actionPhase = 0;
		myTurn = false;

		for (int i = 0; i < cardSlots.length; i++) {
			cardSlots[i] = null;
		}

		int i = 0;
		do {
			claimFlags[i] = false;
		} while (++i < 4);
		gungCards.removeAllElements();
	}

	// Moves the eat-option cursor to the next available option, wrapping over the three slots.
	private void moveEatCursor(int dir) {
		if (activeSeat != -1) {
			eatOptions[activeSeat][1]
					.selected = false;
			eatOptions[activeSeat][2]
					.selected = false;
		}

		do {
			activeSeat += dir;
			if (activeSeat > 2) {
				activeSeat = 0;
			}

			if (activeSeat < 0) {
				activeSeat = 2;
			}
		} while (eatOptions[activeSeat] == null);

		eatOptions[activeSeat][1]
				.selected = true;
		eatOptions[activeSeat][2]
				.selected = true;
	}

	// 0: hu, 1: gung, 2: pong, 3: eat, 4: pass
	private void doAction(int action) {
		hintTimer = 0;
		dealDone = false;
		dealCount = 0;
		switch (action) {
			case 0:
				System.out.println("\u80e1\u724c");
				playerWon = true;
				midlet.tableDoHu();
				return;
			case 1:
				effectTimer = 0;
				currentEffect = effectSpriteList[2];
				effectActive = true;
				System.out.println("\u6760\u724c");
				if (gungList.size() == 1) {
					gungList.removeAllElements();
					midlet.tableDoGung(1);
					if (selectedHandTile != null) {
						selectedHandTile.selected = false;
						selectedHandTile = null;
					}

					cardSlots[pendingIndex] = null;
				} else {
					actionPhase = 3;
					moveGungCursor(0);
				}
				return;
			case 2:
				effectTimer = 0;
				currentEffect = effectSpriteList[1];
				effectActive = true;
				midlet.tableDoPong(cardSlots[pendingIndex]);
				cardSlots[pendingIndex] = null;
				return;
			case 3:
				if (meldCount == 1) {
					effectTimer = 0;
					currentEffect = effectSpriteList[0];
					effectActive = true;
					midlet.tableDoEat(cardSlots[pendingIndex],
							eatOptions[eatCursor]);
					cardSlots[pendingIndex] = null;
				} else {
					actionPhase = 2;
					activeSeat = -1;
					moveEatCursor(1);
				}
				return;
			case 4:
				midlet.tableNoAction();
				return;
			default:
				return;
		}
	}

	public void offerAction(int seat) {
		boolean wasClaimed = claimFlags[0];
		claimFlags[seat] = true;
		actionPhase = 1;
		if (!wasClaimed) {
			activeSeat = seat;
		}
	}

	public void setEatOptions(Tile[][] eatOptions) {
		meldCount = 0;
		int i = 0;
		do {
			if (eatOptions[i] != null) {
				eatCursor = i;
				meldCount++;
			}
		} while (++i < 3);

		this.eatOptions = eatOptions;
		claimFlags[3] = true;
		actionPhase = 1;
		if (!claimFlags[0]
				&& !claimFlags[2]) {
			activeSeat = 3;
		}
	}

	public void setSeatAction(int seat, int action) {
		seatAction = action;
		if (seatAction == 0) {
			animFrame = 0;
		}

		// Action 0 sets hintKind to 1, actions 1 to 3 set it to 2, and any other action leaves
		// it unchanged.
		if (action == 0) {
			hintKind = 1;
		} else if (action == 1
				|| action == 2
				|| action == 3) {
			hintKind = 2;
		}

		if (action > 0) {
			actionImage = actImages[action - 1];
		}

		currentSeat = seat - 1;
	}

	void loadTableImages() {
		actImages = new Image[3];

		for (int i = 0; i < 3; i++) {
			actImages[i] = loadImage(
					new StringBuffer().append("actImg").append(i).toString());
		}

		backgroundImage = null;
		downTiles = new Image[34];
		backImages = new Image[34];
		Image downImage = loadImage("down");
		Image upImage = loadImage("up");
		cardBack = loadImage("cardUP");
		cardDownImage = loadImage("cardDown");
		cardIcons = loadImage("cards");
		if (leftCroImages == null) {
			leftCroImages = new Image[6];

			for (int i = 0; i < 6; i++) {
				leftCroImages[i] = loadImage(new StringBuffer()
						.append("leftcro").append(i + 1).toString());
			}
		}

		if (rightCroImages == null) {
			rightCroImages = new Image[6];

			for (int i = 0; i < 6; i++) {
				rightCroImages[i] = loadImage(new StringBuffer()
						.append("rightcro").append(i + 1).toString());
			}
		}

		if (backCroImages == null) {
			backCroImages = new Image[2];

			for (int i = 0; i < 2; i++) {
				backCroImages[i] = loadImage(new StringBuffer()
						.append("backcro").append(i).toString());
			}
		}

		// Both strips hold 34 tile faces side by side.
		int i = 0;
		do {
			downTiles[i] = Image.createImage(downImage, downImage.getWidth()
					/ 34 * i, 0, downImage.getWidth() / 34,
					downImage.getHeight(), 0);
		} while (++i < 34);
		int j = 0;
		do {
			backImages[j] = Image.createImage(upImage, upImage.getWidth() / 34
					* j, 0, upImage.getWidth() / 34,
					upImage.getHeight(), 0);
		} while (++j < 34);
		buttonImages3 = new Image[4];

		for (int idx = 0; idx < buttonImages3.length; idx++) {
			buttonImages3[idx] = loadImage(new StringBuffer()
					.append("button").append(idx).toString());
		}

		scoreDigits = loadImage("num");
		tableImages = new Image[2];
		tableImages[0] = loadImage(new StringBuffer()
				.append("paijuBG").append(subPhase).toString());
		tableImages[1] = loadImage("table");
		cornerImage = loadImage("frame");
		bottomLeftImages = new Image[2];

		for (int idx = 0; idx < 2; idx++) {
			bottomLeftImages[idx] = loadImage(new StringBuffer()
					.append("menuSign").append(idx).toString());
		}

		bottomRightImages = new Image[2];

		for (int idx = 0; idx < 2; idx++) {
			bottomRightImages[idx] = loadImage(new StringBuffer()
					.append("shopSign").append(idx).toString());
		}

		dealerMarker = loadImage("zhuang");
		opponentAnims = new AnimationData[3];

		for (int idx = 0; idx < 3; idx++) {
			// opponentCharacters selects entries in both name tables, so each id must be a valid index
			// into them.
			opponentAnims[idx] = loadAnimation(
					GameText.shortCodesFlat[opponentCharacters[idx]],
					GameText.shortCodes[opponentCharacters[idx]]);
		}

		effectSpriteList = new AnimationData[5];
		effectSpriteList[0] = loadAnimation(
				"texiao4", new String[] { "texiao4" });
		effectSpriteList[1] = loadAnimation(
				"texiao7", new String[] { "texiao7" });
		effectSpriteList[2] = loadAnimation(
				"texiao3", new String[] { "texiao3" });
		effectSpriteList[3] = loadAnimation(
				"hupai", new String[] { "hupai" });
		effectSpriteList[4] = loadAnimation(
				"texiao10", new String[] { "texiao10" });
		cardAnim = loadAnimation("jiant", new String[] { "jiant" });
	}

	private void releaseImages() {
		imagesLoaded = false;
		actImages = null;
		actionImage = null;
		leftCroImages = null;
		rightCroImages = null;
		backCroImages = null;
		downTiles = null;
		backImages = null;
		buttonImages3 = null;
		scoreDigits = null;
		tableImages = null;
		cornerImage = null;
		bottomLeftImages = null;
		bottomRightImages = null;
		dealerMarker = null;
		opponentAnims = null;
		effectSpriteList = null;
		cardBack = null;
		cardDownImage = null;
		cardIcons = null;
		System.gc();
	}

	void loadRecord(String name, int recordId) {
		System.out.println("loadRecord record=" + recordId);
		RecordStore rs = null;

		try {
			rs = RecordStore.openRecordStore(name, true);
			if (rs.getNumRecords() < recordId) {
				recordBuffer = null;
				rs.closeRecordStore();
			} else {
				byte[] data = rs.getRecord(recordId);
				rs.closeRecordStore();
				rs = null;
				recordBuffer = data;
				System.out.println("loadRecord datas.leng="
						+ recordBuffer.length
						+ " data[0]=" + recordBuffer[0]);
			}
		} catch (RecordStoreException e) {
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (RecordStoreException closeError) {
				}
				rs = null;
			}
		}
	}

	// Pads the store with empty records so the data lands at recordId.
	public void saveRecord2(String name, int recordId, byte[] data) {
		RecordStore rs = null;

		try {
			rs = RecordStore.openRecordStore(name, true);
			int count = rs.getNumRecords();
			if (count < recordId) {
				int i;
				for (i = 0; i < recordId - count - 1; i++) {
					rs.addRecord(null, 0, 0);
				}

				int index = rs.addRecord(data, 0, data.length);
				System.out.println("saveRecord index= aaa" + index);
			} else {
				rs.setRecord(recordId, data, 0, data.length);
			}

			rs.closeRecordStore();
			rs = null;
		} catch (RecordStoreException e) {
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (RecordStoreException closeError) {
				}
				rs = null;
			}
		}
	}

	// Strings are stored as a two-byte length followed by UTF-8 bytes.
	void packSmsData() {
		try {
			byte[] smsTmp = null;
			int smsPos = 0;
			recordBuffer = new byte[1000];
			recordBuffer[smsPos++] = (byte) (completedCount & 0xff);
			smsTmp = backupNumber.getBytes("UTF-8");
			recordBuffer[smsPos++] = (byte) (smsTmp.length >> 8 & 0xff);
			recordBuffer[smsPos++] = (byte) (smsTmp.length & 0xff);

			for (int j = 0; j < smsTmp.length; j++) {
				recordBuffer[smsPos++] = smsTmp[j];
			}

			smsTmp = backupContent.getBytes("UTF-8");
			recordBuffer[smsPos++] = (byte) (smsTmp.length >> 8 & 0xff);
			recordBuffer[smsPos++] = (byte) (smsTmp.length & 0xff);

			for (int j = 0; j < smsTmp.length; j++) {
				recordBuffer[smsPos++] = smsTmp[j];
			}

			smsTmp = messageBody.getBytes("UTF-8");
			recordBuffer[smsPos++] = (byte) (smsTmp.length >> 8 & 0xff);
			recordBuffer[smsPos++] = (byte) (smsTmp.length & 0xff);

			for (int j = 0; j < smsTmp.length; j++) {
				recordBuffer[smsPos++] = smsTmp[j];
			}

			recordBuffer[smsPos++] = (byte) (cursorX & 0xff);
			recordBuffer[smsPos++] = (byte) (cursorY2 & 0xff);
			System.out.println("setSMSDate pos=" + smsPos);
		} catch (Exception e) {
			System.out.println("setSMSDate Exception");
		}

	}

	void unpackSmsData() {
		int smsPos = 0;
		int smsLen = 0;
		completedCount = recordBuffer[smsPos++] & 0xff;
		smsLen = (recordBuffer[smsPos++] << 8 & 0xff00)
				| recordBuffer[smsPos++] & 0xff;
		byte[] smsTmp = new byte[smsLen];

		int idx;
		for (idx = 0; idx < smsLen; idx++) {
			smsTmp[idx] = recordBuffer[smsPos++];
		}

		backupNumber = bytesToString(smsTmp);
		smsLen = (recordBuffer[smsPos++] << 8 & 0xff00)
				| recordBuffer[smsPos++] & 0xff;
		smsTmp = new byte[smsLen];

		for (idx = 0; idx < smsLen; idx++) {
			smsTmp[idx] = recordBuffer[smsPos++];
		}

		backupContent = bytesToString(smsTmp);
		smsLen = (recordBuffer[smsPos++] << 8 & 0xff00)
				| recordBuffer[smsPos++] & 0xff;
		smsTmp = new byte[smsLen];

		for (idx = 0; idx < smsLen; idx++) {
			smsTmp[idx] = recordBuffer[smsPos++];
		}

		messageBody = bytesToString(smsTmp);
		cursorX = recordBuffer[smsPos++] & 0xff;
		cursorY2 = recordBuffer[smsPos++] & 0xff;
	}

	String bytesToString(byte[] bytes) {
		try {
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			System.out.println("byteToStr Exception");
			return null;
		}
	}

	public void packIdentity() {
		int pos = 0;
		recordBuffer = new byte[30];
		recordBuffer[pos++] = (byte) (ItemData.index >> 8 & 255);
		recordBuffer[pos++] = (byte) (ItemData.index & 255);

		int i;
		for (i = 0; i < ItemData.counts.length; i++) {
			recordBuffer[pos++] = (byte) (ItemData.counts[i] & 255);
		}

		for (i = 0; i < unlockFlags.length; i++) {
			recordBuffer[pos++] = unlockFlags[i];
		}
	}

	void unpackIdentity() {
		int pos = 0;
		ItemData.index = recordBuffer[pos++] << 8 & '\uff00'
				| recordBuffer[pos++] & 255;

		int i;
		for (i = 0; i < ItemData.counts.length; i++) {
			ItemData.counts[i] = recordBuffer[pos++];
		}

		for (i = 0; i < unlockFlags.length; i++) {
			unlockFlags[i] = recordBuffer[pos++];
		}
	}

	void packSettings() {
		recordBuffer = new byte[3];
		recordBuffer[0] = mode;
		recordBuffer[1] = gameStage;
		recordBuffer[2] = dealer;
	}

	void unpackTableState() {
		int pos = 0;
		phase = recordBuffer[pos++];

		int i;
		for (i = 0; i < 4; i++) {
			midlet.freeScores[i] = recordBuffer[pos++] << 8
					& '\uff00' | recordBuffer[pos++]
					& 255;
		}

		for (i = 0; i < 12; i++) {
			characterCleared[i] = recordBuffer[pos++];
		}

		for (i = 0; i < 3; i++) {
			chosenCharacters[i] = recordBuffer[pos++];
		}

		for (i = 0; i < 3; i++) {
			patternDone[i] = recordBuffer[pos++];
		}

		bonusPoints = recordBuffer[pos++];
		midlet.numGames = recordBuffer[pos++];
		midlet.numDeals = recordBuffer[pos++];
		midlet.dealer = recordBuffer[pos++];
		subPhase = recordBuffer[pos++];
	}

	void packTableState() {
		int pos = 0;
		recordBuffer = new byte[100];
		recordBuffer[pos++] = phase;

		int i;
		for (i = 0; i < 4; i++) {
			recordBuffer[pos++] = (byte) (midlet.freeScores[i] >> 8
					& 255);
			recordBuffer[pos++] = (byte) (midlet.freeScores[i] & 255);
		}

		// The copying happens in the loop update, so each pass stores characterCleared[i] and then moves
		// i on.
		for (i = 0; i < 12;
				recordBuffer[pos++] = characterCleared[i++]) {
			;
		}

		for (i = 0; i < 3;
				recordBuffer[pos++] = chosenCharacters[i++]) {
			;
		}

		for (i = 0; i < 3;
				recordBuffer[pos++] = patternDone[i++]) {
			;
		}

		recordBuffer[pos++] = bonusPoints;
		recordBuffer[pos++] = (byte) midlet.numGames;
		recordBuffer[pos++] = (byte) midlet.numDeals;
		recordBuffer[pos++] = (byte) midlet.dealer;
		recordBuffer[pos++] = subPhase;
	}

	/**
	 * Uses only record 1. An empty store leaves every field unchanged.
	 */
	void loadRecordStore() {
		try {
			int i;
			RecordStore store = RecordStore.openRecordStore(recordStoreName, true);
			if (store.getNumRecords() == 0) {
				store.closeRecordStore();
				return;
			}

			byte[] bytes = store.getRecord(1);
			ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
			DataInputStream in = new DataInputStream(byteIn);

			for (i = 0; i < 4; i++) {
				for (int j = 0; j < 4; j++) {
					midlet.totalScores[j][i] = in.readInt();
				}
			}

			for (i = 0; i < seatBytes.length; i++) {
				seatBytes[i] = in.readByte();
			}

			deckSize = in.readInt();
			// When deckSize is 0 or less, opponentOrder keeps its old array.
			if (deckSize > 0) {
				opponentOrder = new int[deckSize];

				for (i = 0; i < deckSize; i++) {
					opponentOrder[i] = in.readInt();
				}
			}

			midlet.numDeals = in.readInt();
			midlet.dealer = in.readInt();
			dealerIndex = in.readInt();
			gameStage = in.readByte();
			dealer = in.readByte();

			for (i = 0; i < 3; i++) {
				opponentCharacters[i] = in.readInt();
			}

			in.close();
			byteIn.close();
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("readRecord Exception");
		}
	}

	public void saveRecordStore() {
		try {
			int i;
			RecordStore store = null;
			store = RecordStore.openRecordStore(recordStoreName, true);
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(byteOut);

			for (i = 0; i < 4; i++) {
				for (int j = 0; j < 4; j++) {
					out.writeInt(midlet.totalScores[j][i]);
				}
			}

			for (i = 0; i < seatBytes.length; i++) {
				out.writeByte(seatBytes[i]);
			}

			out.writeInt(deckSize);
			if (deckSize > 0) {
				for (i = 0; i < deckSize; i++) {
					out.writeInt(opponentOrder[i]);
				}
			}

			out.writeInt(midlet.numDeals);
			out.writeInt(midlet.dealer);
			out.writeInt(dealerIndex);
			out.writeByte(gameStage);
			out.writeByte(dealer);

			for (i = 0; i < 3; i++) {
				out.writeInt(opponentCharacters[i]);
			}

			byte[] bytes = byteOut.toByteArray();
			if (store.getNumRecords() == 0) {
				store.addRecord(bytes, 0, bytes.length);
			} else {
				store.setRecord(1, bytes, 0, bytes.length);
			}

			out.close();
			byteOut.close();
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("save Exception");
			e.printStackTrace();
		}
	}

	public void applySoundSetting() {
		if( musicPlayer != null ) {
			if( soundOn ) {
				musicPlayer.start();
			} else {
				musicPlayer.stop();
			}
		}
	}

	public void resetFlags() {
		allCardsPlayable = false;
		playerWon = false;
		autoPlay = false;
		playBlocked = false;
		roundFinished = false;
		scoreShown = false;
		gameSpeed = 0;
		tableClosed = false;
	}

	public void hideNotify() {
		if( nextState != 5 ) {
			pausedState = nextState;
			nextState = 5;
		}
		if( soundOn ) {
			if( musicPlayer != null ) {
				musicPlayer.stop();
			}
		}
	}

	public void showNotify() {
	}

	void paintPause(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		g.setColor(16777215);
		drawCentered(g, "游戏暂停，按任意键继续", (320 - lineHeight) / 2);
	}

	void handlePauseKey(int key) {
		// The images of the paused state are still loaded, so it is resumed without setState.
		nextState = pausedState;
	}

	/**
	 * helpTexts is read in 8 pages of 7 lines: pages 0 to 4 are the controls and rules, pages 5
	 * to 7 the hands, each name followed by its row of cardIndex tiles on the empty line below.
	 */
	void paintHelp(Graphics g) {
		g.drawImage(backgroundImage2, 0, 0, 0);
		Image title = buttonImages[helpIndex < 5 ? 0 : 1];
		g.drawImage(title, (240 - title.getWidth()) / 2, 5, 0);
		drawPanel(g, 5, 40, 230, 210, -1073741825, -1);
		g.setColor(0);
		for (int i = 0, hand = (helpIndex - 5) * 3; i < 7; i++) {
			drawCentered(g, helpTexts[helpIndex * 7 + i], 65 + 24 * i);
			if (helpTexts[helpIndex * 7 + i].endsWith("：")) {
				for (int j = 0; j < 14; j++) {
					g.drawImage(downTiles[cardIndex[hand][j]], 15 + 15 * j, 65 + 24 * (i + 1), 0);
				}
				hand++;
			}
		}
		drawBottomRight(g, buttonImages2[7]);
	}

	void handleHelpKey(int key) {
		if (key == 1 || key == 3 || key == Canvas.KEY_NUM2 || key == Canvas.KEY_NUM4) {
			helpIndex = (helpIndex + 7) % 8;
		} else if (key == 2 || key == 4 || key == Canvas.KEY_NUM6 || key == Canvas.KEY_NUM8) {
			helpIndex = (helpIndex + 1) % 8;
		} else if (key == 22) {
			setState(returnState);
		}
	}

	void paintAbout(Graphics g) {
		g.drawImage(backgroundImage2, 0, 0, 0);
		g.drawImage(aboutImage, (240 - aboutImage.getWidth()) / 2, 5, 0);
		drawPanel(g, 30, 85, 180, 150, -1073741825, -1);
		g.setColor(0);
		for (int i = aboutTop; i < aboutTop + aboutPageLines; i++) {
			drawCentered(g, aboutLines[i], 110 + 24 * (i - aboutTop));
		}
		drawBottomRight(g, buttonImages2[7]);
	}

	void handleAboutKey(int key) {
		if ((key == 1 || key == Canvas.KEY_NUM2) && aboutTop > 0) {
			aboutTop--;
		} else if ((key == 2 || key == Canvas.KEY_NUM8) && aboutTop + aboutPageLines < aboutLines.length) {
			aboutTop++;
		} else if (key == 22) {
			setState(returnState);
		}
	}

	/**
	 * A draw game (autoPlay off) shows the liujv animation. A win shows the winner's row of
	 * rolename (row 0 the player, row n + 1 character n) with taiShow, the fans and the total;
	 * after the first confirm, each seat's change instead.
	 */
	void paintRoundResult(Graphics g) {
		drawScreen(g);
		if (!autoPlay) {
			infoPanel.drawFrame(g, infoPanel.actions[0].values[animFrame % infoPanel.actions[0].size], 120, 160);
			return;
		}
		int rows = confirmCount == 1 ? 4 : fanLabels.length + 2;
		int y = (320 - (50 + rows * 24)) / 2;
		int w = dialogImages[1].getWidth();
		int h = dialogImages[1].getHeight() / 14;
		drawPanel(g, 10, y, 220, 50 + rows * 24, -268435457, -1);
		g.setColor(0);
		if (confirmCount == 1) {
			for (int i = 0; i < 4; i++) {
				ClipDrawer.drawRegion(g, dialogImages[1], 0, h * (i == 0 ? 0 : opponentCharacters[i - 1] + 1), w, h, 0, 40, y + 25 + 24 * i);
				g.drawString((seatScores[i] > 0 ? "+" : "") + seatScores[i], 140, y + 25 + 24 * i, 0);
			}
		} else {
			int x = (240 - w - dialogImages[0].getWidth()) / 2;
			ClipDrawer.drawRegion(g, dialogImages[1], 0, h * (currentSeat == 0 ? 0 : opponentCharacters[currentSeat - 1] + 1), w, h, 0, x, y + 25);
			g.drawImage(dialogImages[0], x + w, y + 25, 0);
			for (int i = 0; i < fanLabels.length; i++) {
				drawCentered(g, fanLabels[i] + " " + fanScoreTexts[i], y + 49 + 24 * i);
			}
			drawCentered(g, fanTotalText, y + 49 + 24 * fanLabels.length);
		}
		drawParticles(g);
	}

	/** The discard pile in rows of 14 tiles, under the taoflow title. */
	void paintDiscardPile(Graphics g) {
		drawScreen(g);
		TileList pile = playerHand.discards;
		int h = 50 + (pile.size() + 13) / 14 * 20;
		drawPanel(g, 10, (320 - h) / 2, 220, h, -268435457, -1);
		g.drawImage(dialogImage, (240 - dialogImage.getWidth()) / 2, (320 - h) / 2 + 5, 0);
		for (int i = 0; i < pile.size(); i++) {
			g.drawImage(downTiles[((Tile) pile.elementAt(i)).tileId], 15 + 15 * (i % 14), (320 - h) / 2 + 30 + 20 * (i / 14), 0);
		}
	}

	void handleDiscardPileKey(int key) {
		if (gameMode == 2) {
			releaseImages((byte) 17);
			nextState = 100;
		} else {
			setState((byte) 11);
		}
	}

	/** The in-game menu: frame1 to frame4 are back to the hand, settings, help and main menu. */
	void paintGameMenu(Graphics g) {
		drawScreen(g);
		drawPanel(g, 30, 50, 180, 220, -268435457, -1);
		drawFrame(g, 40, 65 + 50 * subState, 160, 40, 1068414);
		for (int i = 0; i < 4; i++) {
			g.drawImage(frameImages[i], (240 - frameImages[i].getWidth()) / 2, 75 + 50 * i, 0);
		}
	}

	void handleGameMenuKey(int key) {
		if (key == 1 || key == Canvas.KEY_NUM2) {
			subState = (byte) ((subState + 3) % 4);
		} else if (key == 2 || key == Canvas.KEY_NUM8) {
			subState = (byte) ((subState + 1) % 4);
		} else if (key == 5 || key == 21 || key == Canvas.KEY_NUM5) {
			// Settings and help come back to the table through returnState.
			returnState = 11;
			setState(new byte[] { 11, 14, 12, 1 }[subState]);
		} else if (key == 22) {
			setState((byte) 11);
		}
	}

	void paintWinScene(Graphics g) {
		g.drawImage(backgroundImage2, 0, 0, 0);
		for (int i = 0; i < 3; i++) {
			effectSprites[i].drawFrame(g, effectSprites[i].actions[0].values[animFrame % effectSprites[i].actions[0].size], 60 * (i + 1), 100);
		}
		drawParticles(g);
		drawSceneText(g);
	}

	void paintExitConfirm(Graphics g) {
		drawTitle(g);
		drawPanel(g, 30, 62, 180, 150, -268435457, 0);
		drawCentered(g, confirmText, 62 + (150 - lineHeight) / 2);
	}

	void handleExitConfirmKey(int key) {
		if (key == 5 || key == 21 || key == Canvas.KEY_NUM5) {
			midlet.exit();
		} else if (key == 22) {
			nextState = 1;
		}
	}

	void initLayout() {
		// The table on the 240x320 screen. Index 0 is the player; 1-3 are the seats drawn on the
		// right (handPositions), opposite (row at y 188) and left (meldPositions).
		// The own hand runs leftward from handOrigin (the drawn tile 22 px right of it) and its
		// melds rightward from meldOrigins[0], into the room the hand gives up.
		handOrigin = new int[] { 192, 284 };
		handX = 90;
		handY = 265;
		meldOrigins = new int[][] { { 6, 286 }, { 190, 180 }, { 180, 188 }, { 40, 180 } };
		cardSlotPositions = new int[][] { { 110, 248 }, { 160, 225 }, { 110, 205 }, { 60, 225 } };
		dealerPositions = new int[][] { { 200, 262 }, { 222, 212 }, { 30, 172 }, { 4, 212 } };
		actionImagePositions = new int[][] { { 90, 250 }, { 160, 170 }, { 90, 140 }, { 20, 170 } };
		cursorPositions = new int[][] { { 200, 200 }, { 112, 165 }, { 25, 200 } };
	}
}
