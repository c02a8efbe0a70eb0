package unnamed;

import com.solmevo.client.MahjongMidlet;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * This is the game screen and the state machine behind it. It owns all images, menus, the table
 * and the players. Its own thread drives updates, and the current state is one of the STATE_ byte
 * values.
 */
public class MahjongCanvas extends Canvas implements Runnable, GameConstants {
	/**
	 * One shared generator for all canvases and helpers that use this class.
	 */
	static Random random = new Random();
	byte soundOption = 0;
	byte[] characterStates = new byte[12];
	byte menuIndex = 0;
	byte subMenuIndex = 0;
	byte speedOption = 1;
	byte difficultyOption = 1;
	public byte[] playerSeats = new byte[4];
	int scrollX = 0;
	int scrollY = 0;
	boolean needRepaint = true;
	boolean paused = false;
	int counter = 0;
	int frameCount = 0;
	int tick = 0;
	DialogBox dialog = null;
	String messageTitle = null;
	String messageText = null;
	String leftSoftLabel = null;
	String rightSoftLabel = null;
	int messageX = 0;
	int messageY = 0;
	String tipText = null;
	MenuPanel menu;
	/**
	 * Each constant holds the number in its own name. They are the state codes passed to setState.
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
	public final Font font;
	private final Font textFont;
	int charWidth;
	int charHeight;
	int lineSpacing;
	int[][] layout;
	private String[] characterNames;
	String[] winPatternNames;
	int[][] characterStats;
	String[] characterTraits;
	Image backgroundImage;
	public byte[] itemCounts;
	AnimSprite cursorSprite;
	int offsetX;
	int offsetY;
	public TableState table;
	boolean firstDraw;
	Image[] tileImages;
	Image[] smallTileImages;
	Image[] sideTileImages;
	Image tableImage;
	public static byte gameMode = 0;
	AnimSprite[] sprites;
	boolean loading;
	Image titleImage;
	Image[] menuImages;
	AnimSprite menuSprite;
	Image frameImage;
	AnimSprite frameSprite;
	Image arrowImage;
	AnimSprite arrowSprite;
	Image[] portraitImages;
	Image[] portraitSmallImages;
	Image dialogImage;
	boolean showDialog;
	Image numberImage;
	byte[] unlockedCharacters;
	byte selectedCharacter;
	byte[] opponentIds;
	byte[] opponentStates;
	int[][] tilePositions;
	int[][] discardPositions;
	Image[] effectImages;
	Image[] actionImages;
	AnimSprite[] effectSprites;
	AnimSprite actionSprite;
	boolean effectActive;
	AnimSprite[] actionSprites;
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
	AnimSprite statusSprite;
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
	private GameLogic logic;
	private int dealer;
	private Vector messageQueue;
	private Player currentPlayer;
	private boolean waitingInput;
	Player[] players;
	int currentSeat;
	public int remainingTiles;
	private boolean dealing;
	private boolean[] claimFlags;
	private int claimSeat;
	private int claimType;
	private int claimTile;
	int delay;
	private Player[][] playerGroups;
	private int selectedTile;
	private int lastTile;
	private Vector eventQueue;
	private boolean autoPlay;
	private boolean hintShown;
	private GameRecord record;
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
	AnimSprite[] opponentSprites;
	int[] opponentFaces;
	String resultText;
	int resultMoney;
	Thread thread;
	AnimSprite resultSprite;
	int resultFrame;
	AnimSprite[] resultSprites;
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
	byte[] characterCompleted;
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
	GameRecord shopRecord;
	int[][] shopButtonPositions;
	int shopVisibleRows;
	String[] shopMessages;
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
	Popup popup;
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
	int[][] leftCurve;
	int[][] rightCurve;
	int curveStep;
	int curveFrame;
	boolean curveRunning;
	boolean curveDone;
	int flyTile;
	int flyStep;
	Player flyPlayer;
	boolean flying;
	int flyTimer;
	AnimSprite flySprite;
	int shakeTimer;
	int shakeOffset;
	int[] tileXs;
	int[] tileYs;
	int[] tileWidths;
	int[] tileHeights;
	int[] tileStates;
	int visibleCount;
	int visibleStart;
	public byte[] loadedData;
	final String smsNumKey;
	final String smsKey;
	final String otherKey;
	final String freeKey;
	String storeName;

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
		// Face 0, style 0 and size 8 are the MIDP constants for the system face, plain style and
		// small size.
		font = Font.getFont(0, 0, 8);
		textFont = font;
		// One wide glyph is measured and used as the cell width for laying out text in fixed-width
		// cells. It and charHeight are fixed once here from the chosen font.
		charWidth = textFont.stringWidth("\u5b57");
		charHeight = textFont.getHeight();
		lineSpacing = 1;
		// There are thirteen names against twelve entries in characterStats, characterTraits and
		// the per-character byte arrays (maxCharacters is 12). Only indexes 0..11 line up across
		// all of them.
		characterNames = new String[] { "\u859b\u5b9d\u9497", "\u6797\u9edb\u7389", "\u53f2\u6e58\u4e91", "\u79e6\u53ef\u537f",
				"\u60dc\u6625", "\u5de7\u59d0", "\u5143\u6625", "\u8fce\u6625", "\u5999\u7389", "\u674e\u7ea8",
				"\u738b\u7199\u51e4", "\u63a2\u6625 ", "\u5218\u59e5\u59e5" };
		winPatternNames = new String[] { "\u5341\u4e09\u5e7a", "\u5927\u56db\u559c", "\u6df7\u4e00\u8272", "\u56db\u6697\u523b",
				"\u4e03\u5c0f\u5bf9", "\u4e00\u6761\u9f99", "\u5927\u4e09\u5143", "\u81ea\u6478", "\u6e05\u4e00\u8272",
				"\u5c0f\u5e73\u80e1", "\u5750\u5e84\u8fde\u80dc3\u5c40", "\u78b0\u78b0\u80e1" };
		// Each row holds three stat values for one character, in character index order.
		characterStats = new int[][] { { 5, 4, 4 }, { 4, 4, 3 }, { 4, 3, 4 }, { 5, 3, 4 }, { 3, 5, 4 }, { 3, 4, 3 }, { 5, 4, 4 }, { 4, 4, 3 },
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
		itemCounts = new byte[9];
		offsetX = 0;
		offsetY = 0;
		firstDraw = true;
		showDialog = false;
		unlockedCharacters = new byte[12];
		selectedCharacter = 0;
		opponentIds = new byte[3];
		opponentStates = new byte[3];
		effectActive = false;
		effectFrame = 0;
		// This hint is shown when a kong is possible.
		kongHint = "\u6760\u724c\u8bf7\u63093";
		round = 0;
		actionFlag = 0;
		chowFlag = 0;
		players = new Player[4];
		// There are five claim slots, one past the four seats, and only the last starts true.
		claimFlags = new boolean[] { false, false, false, false, true };
		delay = 0;
		faceIndex = 0;
		faceTimer = 0;
		opponentMoney = new int[3];
		opponentFaces = new int[3];
		resultFrame = 0;
		resultIndex = 0;
		resultShown = false;
		handOrigins = new int[4][2];
		discardOrigins = new int[4][2];
		meldOrigins = new int[4][2];
		flowerOrigins = new int[4][2];
		keyPressed = false;
		keyCode = 0;
		// -1 means no key has been handled yet, so the first press is never treated as a repeat.
		lastKey = -1;
		keyRepeat = false;
		keyReleased = false;
		promptText = null;
		promptX = 0;
		promptY = 0;
		promptTimer = 0;
		promptVisible = false;
		animStep = 0;
		// The animation starts at -20,-20, off screen, so nothing is visible before its first
		// update.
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
		// This is the number of help lines shown at a time. helpTop is the first visible line.
		helpPageLines = 7;
		freeCharacter = 0;
		freeScene = 0;
		characterCompleted = new byte[12];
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
		// -1 means no prop has been used yet; valid prop indexes start at 0.
		usedProp = -1;
		propTimer = 0;
		propColumns = new String[] { "\u79cd\u7c7b", "\u540d\u79f0", "\u73b0\u6709\u6570\u91cf" };
		propCategories = new String[] { "\u9053\u5177", "\u7279\u6b8a\u724c" };
		shopOpen = false;
		// This matches the nine slots of itemCounts, one count per shop item.
		shopItemCount = 9;
		// -1 means no shop row is selected.
		shopSelection = -1;
		shopTop = 0;
		shopOffset = 0;
		shopQuantity = 1;
		// These are x,y pairs for the three shop buttons, left to right.
		shopButtonPositions = new int[][] { { 20, 75 }, { 105, 55 }, { 210, 75 } };
		shopVisibleRows = 8;
		shopMessages = new String[2];
		shopEnabled = true;
		shopColumns = new String[] { "\u540d\u79f0", "\u4ef7\u683c", "\u6570\u91cf" };
		packageCursor = 0;
		packageTop = 0;
		packageRows = 7;
		packageIndex = 0;
		packageNames = new String[] { "\u8d85\u7ea7\u793c\u53051", "\u8d85\u7ea7\u793c\u53052", "\u5143\u5b9d\u793c\u53051",
				"\u5143\u5b9d\u793c\u53052" };
		// There are two text lines per package. Package i uses entries 2*i and 2*i+1, and an empty
		// line is a valid second line.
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
		// There are ten costs, one for each entry of purchaseDescriptions, matched by index. The
		// two arrays must stay the same length and order.
		purchaseCosts = new int[] { 4, 2, 2, 4, 2, 4, 4, 2, 4, 2 };
		purchasing = false;
		popup = null;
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
		// This is the number of about lines shown at a time. aboutTop scrolls through aboutLines.
		aboutPageLines = 4;
		inputText = "";
		inputCursor = 0;
		errorText = null;
		// This is the upper bound on inputText length.
		maxInputLength = 10;
		pointer = new int[2];
		// These are five x,y points each for the left and right curve animations. curveStep
		// indexes them, so it must stay within 0..4.
		leftCurve = new int[][] { { 0, 265 }, { 6, 245 }, { 24, 229 }, { 40, 215 }, { 54, 203 } };
		// This must have the same number of points as leftCurve so that one step index can walk
		// both curves.
		rightCurve = new int[][] { { 223, 261 }, { 206, 242 }, { 192, 226 }, { 180, 212 }, { 170, 201 } };
		curveStep = 0;
		curveDone = false;
		// -1 means no tile is in flight.
		flyTile = -1;
		flyStep = 0;
		flying = false;
		flyTimer = 0;
		shakeTimer = 0;
		// This is the number of tiles drawn at once. visibleStart is the first tile index shown.
		visibleCount = 12;
		visibleStart = 0;
		// These are record-store key names. The constructor itself loads by the literals "other"
		// and "SMS", so a renamed key must change in both places.
		smsNumKey = "SMSNum";
		smsKey = "SMS";
		otherKey = "other";
		freeKey = "free";
		storeName = "mahjong";
		// Full-screen mode is set before init(), so anything init() sizes from the canvas width or
		// height sees the full-screen area.
		setFullScreenMode(true);
		this.midlet = midlet;
		// init() runs after every field above has its start value and after the midlet reference
		// is stored, so it can read either one.
		init();
		// These are built after init(), so init() must not touch playerGroups, eventQueue or
		// record. A failure here is only printed, and those fields then stay null.
		try {
			playerGroups = new Player[3][];
			eventQueue = new Vector<>();
			record = new GameRecord();
		} catch (Exception e1) {
			System.out.print("MJTable Exception");
		}
		// Any failure while restoring saved data is swallowed, so a missing or unreadable store
		// still leaves a playable canvas with default options.
		try {
			// restore saved options, then the SMS record
			loadRecord("other", 1);
			// loadRecord leaves loadedData null when nothing is stored under the key, so the
			// defaults set above stay in force: sound 0, difficulty 1, speed 1. Byte order in the
			// record is sound, difficulty, speed.
			if (loadedData != null) {
				soundOption = loadedData[0];
				difficultyOption = loadedData[1];
				speedOption = loadedData[2];
			}
			// This reuses loadedData, so the options must be copied out before this call replaces
			// the buffer.
			loadRecord("SMS", 1);
			applySmsRecord();
		} catch (Exception e1) {}
		stateTimer = 0;
		// Starts in state 0 with a zeroed state timer; this runs only after saved options and the
		// SMS record are loaded, so the first state already sees the restored values.
		setState((byte) 0);
		// The game loop thread starts last, once every field, image set and saved option is in
		// place. Starting it earlier would let run() read half-built state.
		thread = new Thread(this);
		thread.start();
	}
}
