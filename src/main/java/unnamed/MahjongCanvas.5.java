package unnamed;

import com.solmevo.client.MahjongMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * MahjongCanvas
 */
public class MahjongCanvas extends Canvas implements Runnable, GameText {

	/** 模式 */
	byte mode = 0;
	/** 解锁情况 */
	byte[] seatGame = new byte[12];
	byte phase = 0;
	/** 当前选中的位置 */
	byte subPhase = 0;
	/** 已到达的最高阶段 */
	byte dealer = 1;
	/** 游戏阶段 */
	byte gameStage = 1;

	/** 解锁情况 */
	public byte[] unlockFlags = new byte[4];

	/** 计时器 **/
	int countA = 0;

	boolean running = true;

	final byte MENU_START;
	final byte MENU_FREE;
	final byte MENU_SETTING;
	final byte MENU_HELP;
	final byte MENU_ABOUT;
	final byte MENU_EXIT;
	final byte MENU_CONTINUE;
	final byte MENU_SHOP;
	final byte MENU_RECORD;
	final byte MENU_GIVEUP;
	final byte MENU_SOUND;

	/** 对话步骤 */
	int dialogStep;

	int[][] seatPositions;

	private String[] girlNames;

	Image background;

	Animation menuC;

	/** 是否最终模式 **/
	boolean finalMode;

	int[][] mapCoordsA;

	int[][] discardPositions;

	Image[] imagesG;

	Image[] handImages;

	Animation[] handAnims;

	boolean dealPending;

	/** 游戏模式 */
	int gameMode;

	Image backgroundImage2;

	Image[] buttonImages2;

	private int animFrame;

	int animTick;

	byte nextState;
	byte afterUseState;

	private MahjongMidlet midlet;

	private int clearedCount;

	private int actionKind;

	int[] countsC;

	int deckSize;

	int dealerIndex;

	Animation[] effectSprites2;

	int[] counts;

	Image[] dialogImages;

	Image[] imagesZ;

	int blinkTimer;

	boolean flagN;

	String bannerText;

	boolean autoPlay2;

	int shownCount;

	byte[] shownIndexes;

	int lastDiscard;

	boolean discardFlag;

	int bgOffsetX;
	int bgOffsetY;

	int deckX;
	int deckY;

	int repeatCount;

	byte posAd;

	byte inputMode;

	/** 对话脚本索引 */
	int discardCount;

	/** 对话类型 */
	int dialogType;

	/** 对话位置 */
	int dialogX;

	/** 图片/文字 */
	String dialogText;

	/** 说话人动画编号 */
	int textNum;

	/** 对话脚本 */
	String[][] records;

	String[] helpLines;

	boolean flagQ;

	/** 上一场景 */
	byte lastMenu;

	/** 当前句已显示的字数 */
	int recordCounter;

	public boolean flagS;

	/** 动画阶段数组 */
	int[] animCounters;

	public byte[] recordBuffer;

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
					case 53:
						dialogStep++;
						if (this.gameStage != 7) {
							// 取对局得分最高的一家
							int topTwoSum = midlet.totalScores[subPhase][1];
							int index_03 = 1;

							for (int i = 2; i < 4; i++) {
								if (midlet.totalScores[subPhase][i] > topTwoSum) {
									topTwoSum = midlet.totalScores[subPhase][i];
									index_03 = i;
								}
							}

							// index_03 is 1 to 3, so this picks one of the last three entries of
							// countsC, matched to the highest total score among players 1 to 3;
							// ties keep the lower index.
							this.lastDiscard = countsC[this.deckSize - index_03];

							shownCount = 0;
							shownIndexes = new byte[3];
							// Marks each of the three newest entries as unlocked in seatGame and
							// collects only the ones that were still locked, so shownCount ends
							// between 0 and 3.
							for (int i = 0; i < 3; i++) {
								if (this.seatGame[countsC[this.deckSize - (i + 1)]] == 0) {
									this.seatGame[countsC[this.deckSize - (i + 1)]] = (byte) 1;
									shownCount++;
									shownIndexes[shownCount - 1] = (byte) countsC[this.deckSize - (i + 1)];
								}
							}

							// Copies the chosen entry into slot deckSize-3, so after deckSize
							// shrinks by 2 it is the only one of the three left at the new end.
							countsC[this.deckSize - 3] = countsC[this.deckSize - index_03];

							this.deckSize -= 2;
							this.gameStage += 1;
							// dealer holds the highest stage reached, and the free-mode selection
							// wraps within 0..dealer-1.
							if (gameStage > dealer) {
								dealer = gameStage;
							}
							this.dealerIndex = 0;
						} else {
							shownCount = 0;
							shownIndexes = new byte[2];
							// At stage 7 only the first two entries of countsC are checked, and
							// shownIndexes has room for two.
							for (int i = 0; i < shownIndexes.length; i++) {
								if (this.seatGame[countsC[i]] == 0) {
									this.seatGame[countsC[i]] = (byte) 1;
									shownCount++;
									shownIndexes[shownCount - 1] = (byte) countsC[i];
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
					case 53:

						this.discardFlag = true;
						// Newly unlocked names are listed first, with dialogStep reset to 0;
						// otherwise the stage-unlocked line is shown directly with dialogStep 1.
						if (shownCount > 0) {
							String[] strings = new String[shownCount];
							for (int i = 0; i < shownCount; i++) {
								strings[i] = girlNames[shownIndexes[i]] + "自由模式已开启";
							}
							helpLines = strings;
							dialogStep = 0;

						} else {
							// gameStage past 7 means the last stage has been cleared, so the
							// unlock panel is skipped.
							if (this.gameStage > 7) {
								this.discardFlag = false;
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
					case 53:
						dialogStep++;
						splitLines("游戏结束，请重新挑战");
						break;
					default:
						break;
					}
				} else {
					switch (keyCode) {
					case 5:
					case 53:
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
			int dialogX = 60;
			drawPanel(g, (240 - dialogWidth) / 2, dialogX, dialogWidth, 180, -268435457, 1);
			g.setColor(0x000000);
			for (int i = 0; i < helpLines.length; i++) {
				drawCentered(g, helpLines[i], dialogX + 25 + i * 24);
			}
		} else if (gameMode == 0) {
			if (dialogStep == 0) {
				drawMessage(g, dialogText, 0, null);
			} else if (dialogStep == 1) {

				int dialogX = 110;
				int dialogHeight = 70;
				drawPanel(g, (240 - dialogWidth) / 2, dialogX, dialogWidth, dialogHeight, -268435457, -1);
				g.setColor(0x000000);

				if (finalMode) {
					int cX = (240 - dialogImages[0].getWidth()) / 2;
					if (this.gameStage > 7) {
						drawCentered(g, "您获得了麻将大赛冠军", dialogX + 25);
					} else {

						g.drawImage(dialogImages[0], cX, dialogX + 25, 0);
						SpriteDrawer.drawClipped(g,
								dialogImages[1],
								0,
								dialogImages[1].getHeight() / 14 * (lastDiscard + 1),
								dialogImages[1].getWidth(),
								dialogImages[1].getHeight() / 14,
								0,
								cX + 36,
								dialogX + 25);
					}
				} else {
					int faceY = (240 - dialogImages[2].getWidth()) / 2;
					g.drawImage(dialogImages[2], faceY, dialogX + 25, 0);
				}
			}
		}
	}

	private void handleMenuKey3(int keyCode) {
		// While the unlock panel is open, the confirm key goes through its pages: step 1 shows the
		// stage line and the step after that closes it. Other keys do nothing.
		if (this.discardFlag) {
			switch (keyCode) {
			case 5:
			case 53:
				if (this.gameStage > 7) {
					this.discardFlag = false;
					setState((byte) 29);
					return;
				}
				dialogStep++;

				if (dialogStep == 1)
					splitLines(String.valueOf(this.gameStage - 1) + "已解锁");

				if (dialogStep > 1)
					this.discardFlag = false;
				break;
			default:
				break;
			}
			return;
		}

		switch (keyCode) {
		case 3:
		case 52:
			if (this.gameMode == 1) {
				subPhase--;
				// subPhase cycles through the unlocked entries 0..dealer-1, in free mode only.
				if (subPhase < 0) {
					subPhase = (byte) (dealer - 1);
				}
			}

			break;
		case 4:
		case 54:
			if (this.gameMode == 1) {
				subPhase++;
				if (subPhase > (byte) (dealer - 1)) {
					subPhase = 0;
				}
			}

			break;

		// With gameMode 2 and dialogType 10 this key leaves the script; otherwise it advances it.
		// In other modes it falls through to the confirm case below.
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
		case 53:
			if (gameMode == 2) {
				if (this.dialogType != 10)
					runScript();
			} else if (gameMode == 0) {

				// Stage 7 starts the closing script once; dealPending keeps it from restarting,
				// and key presses go to runScript until script case 27 clears it.
				if (this.gameStage == 7 && !dealPending) {
					dealPending = true;
					startRound(new DialogueScript().sectionThree);
				}

				if (dealPending) {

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
	private void paintTable(Graphics g) {

		g.drawImage(background, 0, 0, 0);

		int len = mapCoordsA.length;
		byte count = gameStage;

		if (this.gameMode == 1)
			count = this.dealer;

		//对方
		for (int i = 0; i < len - count; i++) {
			g.drawImage(imagesG[0], mapCoordsA[i][0], mapCoordsA[i][1], 0);
			SpriteDrawer.drawClipped(g,
					imagesG[1],
					imagesG[1].getWidth() / 2,
					0,
					imagesG[1].getWidth() / 2,
					imagesG[1].getHeight(),
					0,
					mapCoordsA[i][0] + 4,
					mapCoordsA[i][1]);
		}
		//自己
		for (int i = len - count; i < len; i++) {
			// Index i maps to selection len-1-i, so the selected entry is left out here and drawn
			// later as its hand image.
			if (len - 1 - i != subPhase) {
				g.drawImage(imagesG[0], mapCoordsA[i][0], mapCoordsA[i][1], 0);
				SpriteDrawer.drawClipped(g,
						imagesG[1],
						0,
						0,
						imagesG[1].getWidth() / 2,
						imagesG[1].getHeight(),
						0,
						mapCoordsA[i][0] + 4,
						mapCoordsA[i][1]);
			}
		}

		// The frame wraps on the group count, so animFrame may grow without limit.
		handAnims[0].drawFrame(g, handAnims[0].data[0].partCounts[animFrame % handAnims[0].data[0].groupCount], 225, 165);
		handAnims[1].drawFrame(g, handAnims[1].data[0].partCounts[animFrame % handAnims[1].data[0].groupCount], bgOffsetX, bgOffsetY);

		g.drawImage(backgroundImage2, deckX, deckY, 0);

		if (gameMode == 2) {
			paintStatus(g);
		} else if ((this.gameMode == 0 && this.dealPending)) {
			paintStatus(g);
		} else {
			// Stage counts of 1 to 7 have a hand image; 0 or higher values draw none.
			if (count > 0 && count <= 7)
				if (!this.discardFlag)
					g.drawImage(handImages[subPhase], discardPositions[len - 1 - subPhase][0] + 10, discardPositions[len - 1 - subPhase][1], 0);
		}

		if (this.discardFlag) {
			int dialogWidth = 220;
			// The panel height grows 25 px per help line and is centered on a 320 px screen; e.g.
			// 2 lines gives 100 high at y 110.
			int dialogx = 50 + (helpLines.length) * 25;
			int dialogY = (320 - dialogx) / 2;

			drawPanel(g, (240 - dialogWidth) / 2, dialogY, dialogWidth, dialogx, -268435457, -1);
			if (dialogStep <= 0) {

				// shownIndexes[i]+1 picks a row of a sheet with 14 equal rows; row 0 is never
				// used.
				int cx = (240 - dialogImages[2].getWidth() - dialogImages[1].getWidth()) / 2;
				for (int i = 0; i < shownCount; i++) {

					SpriteDrawer.drawClipped(g,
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
					SpriteDrawer.drawClipped(g,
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

		if (gameMode != 2 && !dealPending && !this.discardFlag) {
			drawBottomLeft(g, buttonImages2[4]);
			drawBottomRight(g, buttonImages2[7]);
		}
	}

	/** 绘制状态 */
	void paintStatus(Graphics g) {
		g.setColor(0x000000);
		if (dialogType == 1 && nextState == 2) {
			drawMessage(g, dialogText, this.dialogX, this.menuC);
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

			SpriteDrawer.drawClipped(g,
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

		// Each record's first field is the command; later fields depend on the command.
		// discardCount points at the current record.
		dialogType = Integer.parseInt(records[discardCount][0]);
		switch (dialogType) {
		case 1:
			animTick = 0;
			textNum = Integer.parseInt(records[discardCount][2]);
			// The speaker animation is loaded only at the start of a line, not for each page of a
			// long line.
			if (this.recordCounter == 0)
				if (textNum <= 0) {
					menuC = null;
				} else if (textNum == 1) {
					menuC = loadAnimation("npc", new String[] { "npc" });
				} else {
					menuC = loadAnimation(NpcAssets.shortCodesFlat[textNum - 1],
							NpcAssets.shortCodes[textNum - 1]);
				}

			// dialogX -1 means a speaker portrait is shown and 0 means none; setDisplayText uses 0
			// to allow 12 characters per row instead of 8.
			if (menuC == null)
				dialogX = 0;
			else
				dialogX = -1;

			setDisplayText(records[discardCount][1], records[discardCount][3], this.dialogX);

			// Moves to the next record only once the whole line has been paged out; otherwise the
			// same record shows its next page.
			if (this.recordCounter >= records[discardCount][3].length()) {
				this.recordCounter = 0;
				discardCount++;

			}

			resetRound();

			break;
		case 2:
			setDisplayText("", records[discardCount][1], 0);
			splitLines(records[discardCount][2]);

			inputMode = (byte) Integer.parseInt(records[discardCount][3]);
			System.out.println("keyState=" + inputMode);
			break;
		case 11:

			animTick = 0;

			this.dialogX = Integer.parseInt(records[discardCount][2]);

			setDisplayText(records[discardCount][1], records[discardCount][3], this.dialogX);

			if (this.recordCounter >= records[discardCount][3].length()) {
				this.recordCounter = 0;
				discardCount++;

			}

			break;
		case 21:

			flagS = false;
			splitLines(records[discardCount][1]);
			discardCount++;

			break;
		case 22:

			flagS = false;

			repeatCount = Integer.parseInt(records[discardCount][1]);
			discardCount++;

			break;
		case 12:

			posAd = Byte.parseByte(records[discardCount][1]);
			animFrame = 0;

			// 5, 9 and 22 switch scenes and then continue the script at once. 31 stops and waits
			// in state 4. Any other value frees the previous scene's images first.
			if (posAd == 31) {

				for (int i = 0; i < animCounters.length; i++) {
					animCounters[i] = 0;
				}

				setState((byte) 4);
				lastMenu = 4;
			} else if (posAd == 5) {

				loadScene((byte) 6);
				lastMenu = 6;
				discardCount++;
				runScript();

			} else if (posAd == 9) {

				loadScene((byte) 57);
				lastMenu = 57;
				discardCount++;
				runScript();

			} else if (posAd == 22) {

				// The chained runScript can change recordCounter, so it is reset to 0 afterwards.
				autoPlay2 = true;
				afterUseState = 2;
				setState((byte) 56);
				discardCount++;
				runScript();
				recordCounter = 0;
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

			// inputMode 0 needs no key, so the next record runs at once; other modes wait for
			// handleAction.
			if (inputMode == 0) {
				discardCount++;
				runScript();
				recordCounter = 0;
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

			// Every field after the command is an item index, and each one adds 1 to that item's
			// count.
			for (int i = 1; i < records[discardCount].length; i++) {
				ItemData.counts[Integer.parseInt(
						records[discardCount][i])]++;
			}

			discardCount++;
			runScript();

			break;
		case 23:

			// While unlockFlags[1] is 0 the script pauses in state 21; otherwise it goes on.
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
			resetGame();

			gameStage = 2;
			mode = 1;
			subPhase = (byte) (gameStage - 1);

			// Save failures are logged and ignored, so the switch to state 2 still happens.
			try {
				packSettings();
				saveRecord2("other", 1, recordBuffer);
				saveRecordStore();

			} catch (Exception e) {
				System.out.println("saveRecord( recordOther, 1, datas ) err");
			}

			menuC = null;
			records = null;
			System.gc();
			setState((byte) 2);
			break;
		case 27:
			this.dealPending = false;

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
			flagQ = true;
			discardCount++;
			runScript();
			break;
		default:
			break;

		}
	}

	void resetRound() {
		actionKind = 0;
		clearedCount = 0;
		blinkTimer = 0;
		// Only the first three entries of counts are reset.
		for (int i = 0; i < 3; i++) {
			counts[i] = 0;
		}
		flagN = false;
		bannerText = null;
	}

	/**对话
	 * @param direc 说话人
	 * @param type 对话文字
	 * @param bgType 对话框类型
	 */
	void setDisplayText(String direc, String type, int bgType) {

		dialogText = null;

		if (type == null)
			return;

		int max = 8;
		if (bgType == 0) {
			max = 12;
		}

		// direc is dereferenced before the null check, so a null speaker throws here; callers pass
		// "" for no speaker.
		if (!direc.equals("") && direc != null) {
			direc = new StringBuffer().append(direc).append("：").toString();
		}

		// 文字超出一屏时分段显示，recordCounter 记录已显示到的位置
		if (type.length() - this.recordCounter + direc.length() > max * 2) {

			// Shows at most max*2 characters per page, speaker prefix included; e.g. max 8 and a
			// 3-char prefix takes 13 chars of text and advances recordCounter by 13. Callers read
			// recordCounter reaching type.length() as the end of the line.
			dialogText = new String(new StringBuffer().append(direc).append(type.substring(this.recordCounter, this.recordCounter + max * 2 - direc.length())).toString());
			this.recordCounter = this.recordCounter + max * 2 - direc.length();

		} else {
			dialogText = new String(new StringBuffer().append(direc).append(type.substring(this.recordCounter, type.length())).toString());
			this.recordCounter = type.length();
		}
	}

	/** 分行，每行10个字 */
	void splitLines(String text) {
		int textLen = text.length();

		// This is ceiling division; e.g. 23 characters give 3 lines of 10, 10 and 3. Empty text
		// gives zero lines.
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
		// inputMode comes from script commands 2 and 13 and chooses which handler gets keys while
		// a script is running.
		if (inputMode == 11)
			handleStateKey(keyCode);
		else if (inputMode == 5)
			handleShopKey(keyCode);
		else if (inputMode == 7) {
			switch (keyCode) {
			case 35:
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
			case 53:

				flagS = true;
				runScript();
				break;
			default:
				break;
			}
		}
	}

	/** 动画场景 */
	void paintScene(Graphics g) {

		if (posAd == 11)
			drawScreen(g);
		else if (posAd == 31)
			drawTable2(g);
		else if (posAd == 5)
			paintShop(g);
		else if (posAd == 9)
			drawItemMenu(g);
		else if (posAd == 22)
			paintTable(g);
		else {
			// 清除画布
			g.setClip(0, 0, 240, 320);
			g.drawImage(imagesZ[0], 0, 0, 0);

			effectSprites2[0].drawFrame(g,
					effectSprites2[0].data[6].partCounts[0],
					seatPositions[0][0], seatPositions[0][1]);

			effectSprites2[1].drawFrame(g,
					effectSprites2[1].data[0].partCounts[0],
					seatPositions[1][0], seatPositions[1][1]);

			effectSprites2[2].drawFrame(g,
					effectSprites2[2].data[0].partCounts[0],
					seatPositions[2][0], seatPositions[2][1]);

			g.drawImage(imagesZ[1], 0, 320 - imagesZ[1].getHeight(), 0);
		}

		// 绘制各模型字符串
		int dialogWidth = 220;
		if (dialogType == 1) {
			g.setColor(0x000000);
			drawMessage(g, dialogText, dialogX, menuC);
		} else if (dialogType == 2) {
			// records is read at discardCount, so it must not be null while dialogType is 2.
			if (records[discardCount][1] != null) {
				g.setColor(0x000000);
				drawMessage(g, dialogText, dialogX, menuC);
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

			// The panel moves up 20 px for every two lines; the height adds 24 px per line.
			int panelY = 110 - helpLines.length / 2 * 20;
			int panelHeight = 50 + (helpLines.length) * 24;

			drawPanel(g, (240 - dialogWidth) / 2, panelY, dialogWidth, panelHeight, -268435457, -1);
			g.setColor(0x000000);

			for (int i = 0; i < helpLines.length; i++) {
				drawCentered(g, helpLines[i], panelY + 25 + i * 24);
			}
		}
	}

}
