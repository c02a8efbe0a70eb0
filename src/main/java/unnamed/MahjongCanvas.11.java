package unnamed;

import com.solmevo.client.MahjongMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class MahjongCanvas extends Canvas implements Runnable, GameText {
	byte mode = 0;
	byte[] seatBytes = new byte[12];
	byte phase = 0;
	byte subPhase = 0;
	byte dealer = 1;
	byte gameStage = 1;
	public byte[] unlockFlags = new byte[4];
	int completedCount = 0;
	String smsNumber = null;
	String backupNumber = null;
	String backupContent = null;
	int cursorX = 0;
	int cursorY2 = 0;
	String messageBody = null;
	GameSession session;
	final byte STATE_LOGO;
	final byte STATE_MENU;
	final byte STATE_GAME;
	final byte STATE_HELP;
	final byte STATE_ABOUT;
	final byte STATE_SETTINGS;
	final byte STATE_SHOP;
	final byte STATE_SMS;
	final byte STATE_LOADING;
	final byte STATE_RESULT;
	final byte STATE_SCORE;
	final byte STATE_CONFIRM;
	final byte STATE_EXIT;
	final byte STATE_RECORD;
	final byte STATE_WAIT;
	Animation cardAnim;
	public SoundPlayer actionListener;
	Image backgroundImage;
	boolean soundOn;
	byte[] handBytes;
	byte bonusPoints;
	byte[] meldBytes;
	byte[] discardBytes;
	public boolean roundFinished;
	public int gameSpeed;
	public boolean scoreShown;
	public boolean tableClosed;
	private int animFrame;
	public boolean huDeclared;
	byte nextState;
	byte defaultState2;
	private MahjongMidlet midlet;
	private TileBoard playerHand;
	private int actionPhase;
	private Tile currentPlayer;
	private boolean canPlay;
	Tile[] cardSlots;
	int pendingIndex;
	public int currentSeat;
	private boolean[] claimFlags;
	private int activeSeat;
	private int clearedCount;
	private int actionKind;
	int idleTimer;
	private Tile[][] eatOptions;
	private int meldCount;
	private int eatCursor;
	private Vector gungList;
	private boolean allCardsPlayable;
	private boolean imagesLoaded;
	private TileList gungCards;
	Image[] handImages2;
	Image[] rightCroImages;
	Image[] backCroImages;
	Image actionImage;
	Image[] actImages;
	int[] deckValues;
	int deckSize;
	int dealerIndex;
	int[] animationIds;
	Animation[] effectSprites2;
	Animation currentEffect;
	Animation[] effectSpriteList;
	int effectTimer;
	boolean effectActive;
	Image[] downTiles;
	Image[] backImages;
	Image[] buttonImages3;
	Image cardBack;
	Image cardDownImage;
	Image cardIcons;
	Image[] tableImages;
	Image numberImage;
	Image cornerImage;
	Image[] bottomLeftImages;
	Image[] bottomRightImages;
	Image dealerMarker;
	Tile currentTable;
	boolean dealDone;
	int dealCount;
	int seatAction;
	public byte[] recordBuffer;
	String recordStoreName;

	private void moveCursorInHand(int delta) {
		activeSeat += delta;
		if (activeSeat >= gungList.size()) {
			activeSeat = 0;
		}

		if (activeSeat < 0) {
			activeSeat = gungList.size() - 1;
		}
	}

	private void moveSelection(int delta) {
		TileList tiles = playerHand.tiles;
		int count = tiles.size();
		int index = tiles.indexOf(currentPlayer);
		selectCard(tiles, index + delta, count);
	}

	// Moves the selection mark to the tile at newIndex, wrapping around both ends.
	public void selectCard(TileList tiles, int newIndex, int count) {
		// count must be above 0, or the wrapped index is -1.
		if (newIndex >= count) {
			newIndex = 0;
		}

		if (newIndex < 0) {
			newIndex = count - 1;
		}

		currentPlayer.selected = false;
		currentPlayer = (Tile)tiles.elementAt(newIndex);
		currentPlayer.selected = true;
	}

	public void setGungCandidates(Vector gungList) {
		System.out.println(
				"mjGung card=" + midlet.server.currentCard);
		this.gungList = gungList;
		allCardsPlayable = true;

		// Candidates not yet in gungCards are added to it, and the last one becomes currentTable.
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

	public void playCard() {
		System.out.print("playCard");
		canPlay = true;
		if (currentPlayer != null) {
			currentPlayer.selected = false;
		}

		// The hand must not be empty, because lastElement fails on an empty list.
		currentPlayer = (Tile)playerHand.tiles.lastElement();
		currentPlayer.selected = true;
	}

	public void startRound(TileBoard hand) {
		idleTimer = 0;
		playerHand = hand;
		actionPhase = 0;
		canPlay = false;

		for (int i = 0; i < cardSlots.length; i++) {
			cardSlots[i] = null;
		}

		int i = 0;
		// claimFlags must hold at least four entries.
		do {
			claimFlags[i] = false;
		} while (++i < 4);
		gungCards.removeAllElements();
	}

	// Moves the eat-option cursor to the next available option, wrapping over the three slots.
	private void moveSeatCursor(int dir) {
		// A value of -1 means nothing is selected yet, so there is no highlight to clear.
		if (activeSeat != -1) {
			eatOptions[activeSeat][1]
					.selected = false;
			eatOptions[activeSeat][2]
					.selected = false;
		}

		// The loop needs at least one non-null option, or it never ends.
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
		actionKind = 0;
		dealDone = false;
		dealCount = 0;
		switch (action) {
			case 0:
				System.out.println("\u80e1\u724c");
				midlet.tableDoHu();
				huDeclared = true;
				return;
			case 1:
				effectTimer = 0;
				currentEffect = effectSpriteList[2];
				effectActive = true;
				System.out.println("\u6760\u724c");
				// With a single candidate the action runs at once. With more, phase 3 lets the
				// player choose.
				if (gungList.size() == 1) {
					gungList.removeAllElements();
					midlet.tableDoGung(1);
					if (currentPlayer != null) {
						currentPlayer.selected = false;
						currentPlayer = null;
					}

					cardSlots[pendingIndex] = null;
				} else {
					actionPhase = 3;
					// A step of 0 only wraps activeSeat back into the range of gungList.
					moveCursorInHand(0);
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
				// With one eat option it is played at once. Otherwise phase 2 opens the option
				// cursor, starting from -1 so the first step lands on option 0.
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
					moveSeatCursor(1);
				}
				return;
			case 4:
				midlet.tableNoAction();
				return;
			default:
				return;
		}
	}

	public void claimSeat(int seat) {
		// The existing cursor is kept only while slot 0 is claimed. Otherwise the cursor moves to
		// the new seat.
		boolean wasClaimed = claimFlags[0];
		claimFlags[seat] = true;
		actionPhase = 1;
		if (!wasClaimed) {
			activeSeat = seat;
		}
	}

	/**
	 * eatOptions must hold three slots. meldCount counts the non-null ones, and eatCursor ends on
	 * the last one found.
	 */
	public void setMelds(Tile[][] eatOptions) {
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
		// The cursor moves to eat only when neither slot 0 nor slot 2 is claimed.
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

		// Action 0 sets clearedCount to 1, actions 1 to 3 set it to 2, and any other action leaves
		// it unchanged.
		if (action == 0) {
			clearedCount = 1;
		} else if (action == 1
				|| action == 2
				|| action == 3) {
			clearedCount = 2;
		}

		if (action > 0) {
			// actImages has three entries, so only actions 1 to 3 may reach this line.
			actionImage = actImages[action - 1];
		}

		// Seats are given from 1 but stored from 0.
		currentSeat = seat - 1;
	}

	void loadImages() {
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
		// These sets are loaded only when null, so they stay cached across calls until
		// releaseImages clears them.
		if (handImages2 == null) {
			handImages2 = new Image[6];

			for (int i = 0; i < 6; i++) {
				handImages2[i] = loadImage(new StringBuffer()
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
		// Each face is the strip width divided by 34. Example: a 680-pixel strip gives 20-pixel
		// faces, so face 3 starts at x = 60.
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
		int slot = 0;
		buttonImages3 = new Image[4];

		for (int idx = 0; idx < buttonImages3.length; idx++) {
			buttonImages3[idx] = loadImage(new StringBuffer()
					.append("button").append(idx).toString());
		}

		numberImage = loadImage("num");
		tableImages = new Image[2];
		// The table background depends on subPhase, so a change to subPhase only shows after the
		// images are loaded again.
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
		Object unusedA = null;
		Object unusedB = null;
		effectSprites2 = new Animation[3];

		for (int idx = 0; idx < 3; idx++) {
			// animationIds selects entries in both name tables, so each id must be a valid index
			// into them.
			effectSprites2[idx] = loadAnimation(
					AnimationNames.shortCodesFlat[animationIds[idx]],
					AnimationNames.shortCodes[animationIds[idx]]);
		}

		effectSpriteList = new Animation[5];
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
		handImages2 = null;
		rightCroImages = null;
		backCroImages = null;
		downTiles = null;
		backImages = null;
		buttonImages3 = null;
		numberImage = null;
		tableImages = null;
		cornerImage = null;
		bottomLeftImages = null;
		bottomRightImages = null;
		dealerMarker = null;
		effectSprites2 = null;
		effectSpriteList = null;
		cardBack = null;
		cardDownImage = null;
		cardIcons = null;
		// Clearing the references first lets the collector free the image memory.
		System.gc();
	}

	void loadRecord(String name, int recordId) {
		System.out.println("loadRecord record=" + recordId);
		RecordStore rs = null;

		try {
			rs = RecordStore.openRecordStore(name, true);
			// A record that was never written leaves recordBuffer null, so callers must check it
			// before unpacking.
			if (rs.getNumRecords() < recordId) {
				recordBuffer = null;
			} else {
				byte[] data = rs.getRecord(recordId);
				// The store is closed and rs cleared before the record is used, so the catch block
				// only closes a store that is still open.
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
			// Records are numbered from 1, so a store with count records needs recordId - count -
			// 1 empty records before the data lands at recordId. Example: count 0 and recordId 3
			// add two empty records, and the data becomes record 3.
			if (count < recordId) {
				int i;
				// An empty store and recordId 1 add no filler, and the data becomes record 1.
				for (i = 0; i < recordId - count - 1; i++) {
					rs.addRecord(null, 0, 0);
				}

				int index = rs.addRecord(data, 0, data.length);
				System.out.println("saveRecord index= aaa" + index);
			} else {
				// An existing record is overwritten in place, so the store keeps its record count.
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
			// Only the low byte of completedCount is kept, so values above 255 wrap on the next
			// load.
			recordBuffer[smsPos++] = (byte) (completedCount & 0xff);
			smsTmp = backupNumber.getBytes("UTF-8");
			// The length is written high byte first. Example: 300 bytes are stored as 0x01, 0x2C.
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

			// The cursors are stored as one byte each, so unpackSmsData reads them back in the
			// range 0 to 255.
			recordBuffer[smsPos++] = (byte) (cursorX & 0xff);
			recordBuffer[smsPos++] = (byte) (cursorY2 & 0xff);
			System.out.println("setSMSDate pos=" + smsPos);
		} catch (Exception e) {
			System.out.println("setSMSDate Exception");
		}

	}

	/**
	 * Fields are read in the order packSmsData writes them, so both methods must change together.
	 */
	void unpackSmsData() {
		int smsPos = 0;
		int smsLen = 0;
		completedCount = recordBuffer[smsPos++] & 0xff;
		// The masks stop sign extension, so a high byte of 0x80 or above still gives a positive
		// length.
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

	/**
	 * Returns null when the bytes cannot be decoded as UTF-8.
	 */
	String bytesToString(byte[] bytes) {
		try {
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			System.out.println("byteToStr Exception");
			return null;
		}
	}

	/**
	 * The layout is a two-byte index, one byte per entry in counts, then the unlock flags, all in
	 * a 30-byte buffer. It only fits while counts.length plus 6 stays at or under 30.
	 */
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
		// The masks stop sign extension, so the index is read back in the range 0 to 65535.
		ItemData.index = recordBuffer[pos++] << 8 & '\uff00'
				| recordBuffer[pos++] & 255;

		int i;
		for (i = 0; i < ItemData.counts.length; i++) {
			// Each count is read back as a signed byte, so a count above 127 comes back negative.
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

	/**
	 * Reads the layout packTableState writes: phase, four two-byte scores, 12 hand bytes, 3 meld
	 * bytes, 3 discard bytes, then five single bytes. That is 32 bytes in all.
	 */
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
			handBytes[i] = recordBuffer[pos++];
		}

		for (i = 0; i < 3; i++) {
			meldBytes[i] = recordBuffer[pos++];
		}

		for (i = 0; i < 3; i++) {
			discardBytes[i] = recordBuffer[pos++];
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
			// Each score keeps only its low 16 bits, high byte first.
			recordBuffer[pos++] = (byte) (midlet.freeScores[i] >> 8
					& 255);
			recordBuffer[pos++] = (byte) (midlet.freeScores[i] & 255);
		}

		// The copying happens in the loop update, so each pass stores handBytes[i] and then moves
		// i on.
		for (i = 0; i < 12;
				recordBuffer[pos++] = handBytes[i++]) {
			;
		}

		for (i = 0; i < 3;
				recordBuffer[pos++] = meldBytes[i++]) {
			;
		}

		for (i = 0; i < 3;
				recordBuffer[pos++] = discardBytes[i++]) {
			;
		}

		recordBuffer[pos++] = bonusPoints;
		recordBuffer[pos++] = (byte) midlet.numGames;
		recordBuffer[pos++] = (byte) midlet.numDeals;
		recordBuffer[pos++] = (byte) midlet.dealer;
		recordBuffer[pos++] = subPhase;
	}

	/**
	 * Uses only record 1. An empty store leaves every field unchanged, and the store is not closed
	 * on that return.
	 */
	void loadRecordStore() {
		try {
			int i;
			RecordStore data = RecordStore.openRecordStore(recordStoreName, true);
			if (data.getNumRecords() == 0) {
				return;
			}

			byte[] datas = data.getRecord(1);
			ByteArrayInputStream byteIn = new ByteArrayInputStream(datas);
			DataInputStream in = new DataInputStream(byteIn);

			// Scores are read with the index order swapped, j inner and i outer, and this order
			// has to match saveRecordStore.
			for (i = 0; i < 4; i++) {
				for (int j = 0; j < 4; j++) {
					midlet.totalScores[j][i] = in.readInt();
				}
			}

			for (i = 0; i < seatBytes.length; i++) {
				seatBytes[i] = in.readByte();
			}

			deckSize = in.readInt();
			// When deckSize is 0 or less, deckValues keeps its old array.
			if (deckSize > 0) {
				deckValues = new int[deckSize];

				for (i = 0; i < deckSize; i++) {
					deckValues[i] = in.readInt();
				}
			}

			midlet.numDeals = in.readInt();
			midlet.dealer = in.readInt();
			dealerIndex = in.readInt();
			gameStage = in.readByte();
			dealer = in.readByte();

			for (i = 0; i < 3; i++) {
				animationIds[i] = in.readInt();
			}

			in.close();
			byteIn.close();
			data.closeRecordStore();
		} catch (Exception e) {
			System.out.println("readRecord Exception");
		}
	}

	/**
	 * Writes one record whose field order matches loadRecordStore exactly. Any new field has to be
	 * added in the same place in both methods.
	 */
	public void saveRecordStore() {
		try {
			int i;
			RecordStore data = null;
			data = RecordStore.openRecordStore(recordStoreName, true);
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
					out.writeInt(deckValues[i]);
				}
			}

			out.writeInt(midlet.numDeals);
			out.writeInt(midlet.dealer);
			out.writeInt(dealerIndex);
			out.writeByte(gameStage);
			out.writeByte(dealer);

			for (i = 0; i < 3; i++) {
				out.writeInt(animationIds[i]);
			}

			byte[] d = byteOut.toByteArray();
			// The first save adds the record, and it becomes record 1. Later saves overwrite
			// record 1.
			if (data.getNumRecords() == 0) {
				data.addRecord(d, 0, d.length);
			} else {
				data.setRecord(1, d, 0, d.length);
			}

			out.close();
			byteOut.close();
			data.closeRecordStore();
		} catch (Exception e) {
			System.out.println("save Exception");
			e.printStackTrace();
		}
	}

	public void dispatchPlayState() {
		if( actionListener != null ) {
			if( soundOn ) {
				actionListener.start();
			} else {
				actionListener.stop();
			}
		}
	}

	public void resetFlags() {
		allCardsPlayable = false;
		huDeclared = false;
		roundFinished = false;
		scoreShown = false;
		gameSpeed = 0;
		tableClosed = false;
	}

	public void hideNotify() {
		// The state before hiding is saved once, so hiding again does not overwrite it with 5.
		if( nextState != 5 ) {
			defaultState2 = nextState;
			nextState = 5;
		}
		if( soundOn ) {
			if( actionListener != null ) {
				actionListener.stop();
			}
		}
	}

	public void showNotify() {
	}
}
