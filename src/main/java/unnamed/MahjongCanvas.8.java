package unnamed;

import com.solmevo.client.MahjongMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 麻将游戏主画布。
 */
public class MahjongCanvas extends Canvas implements Runnable, GameText {
    byte mode = 0;
    byte[] seatBytes = new byte[12];
    byte phase = 0;
    byte subPhase = 0;
    byte dealer = 1;
    byte gameStage = 1;
    public byte[] unlockFlags = new byte[4];
    /** 当前购买项目编号 */
    int countA = 0, countB = 0;
    /** false 表示短信发送失败 */
    boolean running = true, flagWait = false;
    int pendingResult = 0;
    /** 短信列表的显示方式，决定哪些行标红 */
    int listMode = 0;

    final byte ACT_CANCEL;
    final byte ACT_RAISE;
    final byte keyDown;
    final byte MODE_ONE;
    final byte ROUND_TSUMO;
    final byte ROUND_END;
    final byte ROUND_ABORT;
    private final Font boldFont;
    int lineWidth, lineHeight, dialogStep;
    int[][] seatPositions;
    boolean buyAll;
    byte[] handBytes;
    byte bonusPoints;
    byte[] meldBytes, discardBytes;
    AnimationData dealerMarker;
    int stageId;
    private int[] bWinningBy;
    private int animFrame;
    byte nextState, afterUseState, afterSmsState;
    private MahjongMidlet game;
    private TileBoard tiles;
    private boolean autoPlay;
    Image[] handImages2;
    Image[] leftHandImages;
    Image[] backCroImages;
    int roundIndex;
    AnimationData[] effectSprites2;
    Image[] tableImages;
    byte menuState;
    boolean canDiscard;
    int playCount;
    String titleString;
    String[] menuItems;
    SmsSender dialog;
    String[] purchaseMessages;
    boolean flagU, flagV;
    byte snsCode;
    boolean flagW;
    /** 短信列表当前页的起始行 */
    int dialogTimer;
    int[] animCounters;
    int confirmCount;
    int[] handOrigin;
    int[][] handPositions;
    int[][] meldPositions;
    int columns;
    public byte[] recordBuffer;

    /**
     * 短信计费界面的按键处理。
     */
    void handleMenuKey2(final int key) {
        // While the flagU overlay is up, only keys 5, 21 and 22 act. Every branch that acts clears
        // flagU first.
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
                    // Input is ignored while a send is pending, so the overlay cannot be left
                    // mid-send.
                    if (dialog != null && dialog.pending) {
                        return;
                    }
                    this.countB = 0;
                    this.running = true;
                    // flagV changes where keys 1 and 2 lead. In that case the choice is also
                    // persisted before the state changes.
                    if (this.flagV) {
                        switch (this.countA) {
                            case 1:
                                try {
                                    // snsCode is stored as a single byte in slot 2 of the "other"
                                    // record. If the write fails, the state change still happens.
                                    snsCode = 1;
                                    byte[] bs = new byte[1];
                                    bs[0] = snsCode;
                                    writeRecord("other", 2, bs);
                                } catch (Exception e) {
                                    System.out.println("isSNSPass err");
                                }
                                roundIndex++;
                                setState((byte) 8);
                                break;
                            case 2:
                                try {
                                    snsCode = 2;
                                    byte[] bs = new byte[1];
                                    bs[0] = snsCode;
                                    writeRecord("other", 2, bs);
                                } catch (Exception e) {
                                    System.out.println("isSNSPass err");
                                }
                                nextState = 2;
                                playCount++;
                                runFunction();
                                break;
                            case 3:
                                stageId = 1;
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
                            nextState = afterSmsState;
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
                    // Paging is allowed only on the plain list: no dialog, the last send not
                    // failed, and no result page showing.
                    if (dialog == null && this.running && !this.flagWait) {
                        // At the first page the key is ignored, so dialogTimer never goes
                        // negative.
                        if (this.dialogTimer == 0) {
                            return;
                        }
                        this.dialogTimer -= 12;
                    }
                    break;
                case 4:
                case 54:
                    if (dialog == null && this.running && !this.flagWait) {
                        // The list pages 12 rows at a time and dialogTimer holds the first row of
                        // the page. With 30 items the pages start at 0, 12 and 24; at 24, 24 + 12
                        // >= 30, so the page does not advance past the last one.
                        if (this.dialogTimer + 12 >= this.menuItems.length) {
                            return;
                        }
                        this.dialogTimer += 12;
                    }
                    break;
                case 21:
                    // On the purchase-result page, key 21 leaves the page. Where it goes depends
                    // on countA, and for items 1 and 2 also on flagW.
                    if (this.flagWait) {
                        this.flagWait = false;
                        switch (this.countA) {
                            case 1:
                                if (this.flagW) {
                                    releaseImages((byte) 1);
                                    if (this.mode == 0) {
                                        stageId = 2;
                                        afterUseState = 2;
                                        setState((byte) 56);
                                        break;
                                    }
                                    stageId = 0;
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
                                playCount++;
                                runFunction();
                                break;

                            case 3:
                                stageId = 1;
                                releaseImages((byte) 1);
                                setState((byte) 99);
                                break;

                            case 4:
                                stageId = 1;
                                dialogStep = 0;
                                nextState = 80;
                                break;

                            case 5:
                                stageId = 1;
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
                    // Outside the result page, key 21 starts a send. An existing dialog is reused
                    // rather than replaced.
                    if (this.dialog == null) {
                        this.dialog = new SmsSender();
                    }
                    break;
                case 22:
                    // A pending send blocks this key as well.
                    if (dialog != null && dialog.pending) {
                        return;
                    }
                    // On the list, this key only raises the exit overlay, and not while a result
                    // is showing. After a failed send it returns to the caller instead.
                    if (this.running) {
                        if (!this.flagWait) {
                            this.flagU = true;
                        }
                        break;
                    }
                    // The failure state is cleared and paging restarts at the first page, so the
                    // next visit starts clean.
                    this.dialogTimer = 0;
                    this.countB = 0;
                    this.running = true;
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
                            nextState = afterSmsState;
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
        } else if (this.running) {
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
                    drawCentered(g, purchaseMessages[this.pendingResult], yy);
                }
                SpriteDrawer.drawText(g, "\u786e\u5b9a", 2, 320 - this.lineHeight - 2, 0xFFFFFF, 0);
            } else {
                int yy = 10;
                final int xx = (240 - this.columns * this.lineWidth) / 2;
                // The page end is clamped to the list length. With 30 items and dialogTimer 24,
                // realnum is 30 rather than 36, so the loop never indexes past the array.
                final int realnum = this.dialogTimer + 12 > this.menuItems.length ? this.menuItems.length
                        : this.dialogTimer + 12;
                for (int i = this.dialogTimer; i < realnum; i++) {
                    g.setColor(0xffffff);
                    // Null rows are skipped but still use a slot of the page, so the rows that
                    // follow keep their page position.
                    if (this.menuItems[i] == null) {
                        continue;
                    }
                    if (listMode == 0) {
                        // In list mode 0 the first three rows of the whole list are red. Only the
                        // first page can show them, because i is an absolute index.
                        if (i < 3) {
                            g.setColor(0xff0000);
                        }
                    } else {
                        // In the other modes the last rows of the whole list are red: four when
                        // listMode is 1, and two otherwise.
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
                // The arrows mirror the paging limits in handleMenuKey2. "<--" appears only when a
                // previous page exists, and "-->" only when rows remain after realnum.
                if (this.dialogTimer > 0) {
                    g.drawString("<--", 240 / 2 - this.boldFont.stringWidth("<--") - 2,
                            320 - this.lineHeight - 2, 0);
                }
                if (realnum < this.menuItems.length) {
                    g.drawString("-->", 240 / 2 + 2, 320 - this.lineHeight - 2, 0);
                }

                if (this.flagU) {
                    // The overlay holds two text lines plus 10 px of padding above and below. It
                    // sits just above the soft-key row at the bottom.
                    final int heightA = (this.lineHeight + 2) * 2 + 20;
                    int yA = 320 - this.lineHeight - 5 - heightA;
                    g.setColor(0x90928F);
                    g.fillRect(0, yA, 240, heightA);
                    g.setColor(0x000000);
                    yA += 10;
                    g.drawString("\u60a8\u8fd8\u672a\u5b8c\u6210\u4ed8\u8d39\uff0c\u5efa\u8bae\u60a8\u7ee7", xx,
                            yA, 0);
                    g.drawString("\u7eed\u4ed8\u8d39\u3002", xx, yA + (this.lineHeight + 4), 0);
                    SpriteDrawer.drawText(g, "\u9000\u51fa", 2, 320 - this.lineHeight - 2, 0xFFFFFF, 0);
                    SpriteDrawer.drawText(g, "\u4ed8\u8d39",
                            240 - this.boldFont.stringWidth("\u4ed8\u8d39") - 2, 320 - this.lineHeight - 2,
                            0xFFFFFF, 0);
                } else {
                    SpriteDrawer.drawText(g, "\u70b9\u64ad", 2, 320 - this.lineHeight - 2, 0xFFFFFF, 0);
                    SpriteDrawer.drawText(g, "\u8fd4\u56de", 240 - this.boldFont.stringWidth("\u8fd4\u56de") - 2,
                            320 - this.lineHeight - 2, 0xFFFFFF, 0);
                }
            }
        } else {
            g.setColor(0xff0000);
            drawCentered(g, "\u77ed\u4fe1\u53d1\u9001\u5931\u8d25", 320 / 2 - this.lineHeight - 2);
            drawCentered(g, "\u70b9\u51fb\u7ee7\u7eed\uff0c\u91cd\u65b0\u53d1\u9001\u77ed\u4fe1", 320 / 2 + 2);

            SpriteDrawer.drawText(g, "\u7ee7\u7eed", 2, 320 - this.lineHeight - 2, 0xFFFFFF, 0);
            SpriteDrawer.drawText(g, "\u8fd4\u56de",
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
                game.newGame();
                // A new game clears every dealing counter, so the deal animation in drawMain2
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
        effectSprites2[0].drawFrame(g, effectSprites2[0].transforms[6].frames[0], seatPositions[0][0],
                seatPositions[0][1]);
        effectSprites2[1].drawFrame(g, effectSprites2[1].transforms[0].frames[0], seatPositions[1][0],
                seatPositions[1][1]);
        effectSprites2[2].drawFrame(g, effectSprites2[2].transforms[0].frames[0], seatPositions[2][0],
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
    void drawMain2(final Graphics g) {
        g.setClip(0, 0, 240, 320);

        g.drawImage(tableImages[0], 0, 0, 0);
        effectSprites2[0].drawFrame(g, effectSprites2[0].transforms[6].frames[0], seatPositions[0][0],
                seatPositions[0][1]);
        effectSprites2[1].drawFrame(g, effectSprites2[1].transforms[0].frames[0], seatPositions[1][0],
                seatPositions[1][1]);
        effectSprites2[2].drawFrame(g, effectSprites2[2].transforms[0].frames[0], seatPositions[2][0],
                seatPositions[2][1]);
        g.drawImage(tableImages[1], 0, 320 - tableImages[1].getHeight(), 0);
        final TileList[] otherTiles = game.tableGetCards();
        int offset_y = 0;
        for (int i = 1; i < 4; ++i) {
            int tilecount = this.tiles.melds[i].size();
            switch (i) {
                case 1: // 右家
                {
                    // Right seat: the number of back images grows with animCounters[1], less the
                    // tiles already in its melds. With a counter of 3 and no melds, 4 backs are
                    // drawn. A counter of 0 draws none, because of the extra decrement.
                    int keep = this.animCounters[1] + 1 - tilecount;

                    if (this.animCounters[1] == 0) {
                        --keep;
                    }
                    for (int jj = 0; jj < keep; ++jj) {
                        g.drawImage(this.handImages2[4 - jj], this.handPositions[jj][0],
                                this.handPositions[jj][1] - offset_y, 0);
                    }
                    break;
                }
                case 2: // 对家
                {
                    // The opposite hand is revealed 4 tiles per dealing step, and the fourth step
                    // adds the last 3. With 13 tiles, step 1 draws indices 12..9, and step 4 gives
                    // keep = 13 - 16 + 3 = 0, so every tile is drawn.
                    int keep = otherTiles[2].size() - this.animCounters[2] * 4;
                    if (this.animCounters[2] == 4) {
                        keep += 3;
                    }
                    // The 14-tile row is centred on the 240 px screen, whatever the tile width.
                    int handsOffsetY_2 = (240 - this.backCroImages[0].getWidth() * 14) / 2;
                    for (int j = (otherTiles[2].size()) - 1; j >= keep; --j) {
                        g.drawImage(this.backCroImages[0],
                                handsOffsetY_2 + this.backCroImages[0].getWidth() * (j),
                                188 - offset_y, 0);
                    }
                    break;
                }
                case 3: // 左家
                {
                    int keep = this.animCounters[3] + 1 - tilecount;
                    if (this.animCounters[3] == 0) {
                        --keep;
                    }
                    for (int jj = 0; jj < keep; ++jj) {
                        g.drawImage(this.leftHandImages[4 - jj], this.meldPositions[jj][0],
                                this.meldPositions[jj][1] - offset_y, 0);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // 本家手牌
        int keep = this.tiles.handTiles.size();
        // A size of 3n+2 means the hand holds a freshly drawn tile. It is left out of the
        // dealt-hand animation, so 14 tiles draw as 13.
        if (keep % 3 == 2) {
            --keep;
        }
        int handsX = this.handOrigin[0];
        int handsY = this.handOrigin[1];
        // The own hand follows the same 4, 4, 4 then +3 reveal as the opposite seat. Tiles are
        // drawn from the highest index leftward, 15 px apart, starting at handOrigin.
        int e = keep - this.animCounters[0] * 4;
        if (this.animCounters[0] == 4) {
            e += 3;
        }
        for (int j = (keep) - 1; j >= e; --j) {
            final Tile tmpTile = (Tile) this.tiles.handTiles.elementAt(j);
            if (tmpTile != null) {
                drawCard(g, tmpTile, handsX, handsY, false, true, 5);
            }
            handsX -= 15;
        }

        // Dividing animFrame by 2 advances the dealer marker once every two frames. The modulo
        // wraps it over the transform's frameCount.
        this.dealerMarker.drawFrame(g, this.dealerMarker.transforms[0].frames[(this.animFrame / 2)
                % this.dealerMarker.transforms[0].frameCount], 120, 240 - offset_y);
    }

    /**
     * 本家分数高于其余三家，且各项标记均不为 0 时返回 true。
     */
    boolean allSeatsReady() {
        boolean flag = true;
        for (int i = 1; i < 4; ++i) {
            // Any opponent tying or beating seat 0 makes this false at once, before the marks are
            // checked.
            if (this.game.freeScores[0] <= this.game.freeScores[i]) {
                return false;
            }
        }
        for (int i = 0; i < this.meldBytes.length; ++i) {
            if (this.discardBytes[i] == 0) {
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
        int nPassedTh = 0;
        for (int k = 1; k < 4; ++k) {
            // Only strict wins count, so a tie with an opponent does not add to nPassedTh.
            if (this.game.totalScores[this.subPhase][0] > this.game.totalScores[this.subPhase][k]) {
                ++nPassedTh;
            }
        }

        // Stage 7 needs all three opponents beaten; every other stage needs two. The result picks
        // the matching win or loss line for subPhase.
        if (this.gameStage == 7) {
            if (nPassedTh >= 3) {
                this.buyAll = true;
                this.titleString = StageTexts.winLines[this.subPhase];
            } else {
                this.buyAll = false;
                this.titleString = StageTexts.lossLines[this.subPhase];
            }
        } else if (nPassedTh >= 2) {
            this.buyAll = true;
            this.titleString = StageTexts.winLines[this.subPhase];
        } else {
            this.buyAll = false;
            this.titleString = StageTexts.lossLines[this.subPhase];
        }

        if (this.buyAll) {
            // Coins come from the gain over 1.5 times the starting score, in tens. With a start of
            // 1000 and a total of 1800, that is (1800 - 1500) / 10 = 30. A result at or below 1500
            // adds nothing.
            int outables = (this.game.totalScores[this.subPhase][0]
                    - this.game.initScores[this.subPhase][0] * 3 / 2) / 10;
            if (outables > 0) {
                ItemData.coins += outables;
            }

            // The identity is packed into recordBuffer before the "SMS" record is written, so the
            // saved record matches the updated coins.
            packIdentity();
            try {
                writeRecord("SMS", 1, recordBuffer);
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
        // stageId selects the mode. 2 hands off through runFunction, 0 is the ranked series over
        // totalScores, and 1 is the free series over freeScores.
        if (this.stageId == 2) {
            releaseImages((byte) 15);
            this.nextState = 100;
            this.playCount++;
            runFunction();
        } else if (this.stageId == 0) {
            // On the first round, while unlockFlags[0] is 0, the purchase screen for item 1 is
            // shown before play can continue.
            if (this.unlockFlags[0] == 0 && this.roundIndex == 0) {
                this.countA = 1;
                setState((byte) 21);
                return;
            }
            for (int i = 0; i < 4; ++i) {
                // The first seat found at zero or below ends the series. If it is seat 0, the
                // player loses outright without settlement. If it is an opponent, the normal
                // settlement decides.
                if (this.game.totalScores[this.subPhase][i] <= 0) {
                    if (i == 0) {
                        this.buyAll = false;
                        this.titleString = StageTexts.lossLines[this.subPhase];
                        this.dialogStep = 0;
                        setState((byte) 79);
                        return;
                    }
                    settleRound();
                    return;
                }
            }
            // Rounds are counted from 0, so index 7 is the eighth and last round before
            // settlement.
            if (this.roundIndex == 7) {
                settleRound();
                return;
            }
            ++this.roundIndex;
            setState((byte) 8);
        } else if (this.stageId == 1) {
            for (int i = 0; i < 4; ++i) {
                if (this.game.freeScores[i] <= 0) {
                    // In the free mode, an opponent going bust still unlocks the rewards only when
                    // allSeatsReady holds. Seat 0 going bust goes straight to the result state.
                    if (i != 0 && allSeatsReady()) {
                        for (int k = 0; k < this.meldBytes.length; ++k) {
                            // Each meldBytes entry is an index into handBytes, so its values must
                            // stay below handBytes.length.
                            this.handBytes[this.meldBytes[k]] = 1;
                        }
                        this.bonusPoints += 3;
                        this.buyAll = true;
                    }
                    this.menuState = 1;
                    setState((byte) 81);
                    return;
                }
            }

            // The free series also ends after game 16, with the same reward rule as the bust case.
            if (this.game.numGames == 16) {
                if (allSeatsReady()) {
                    for (int k = 0; k < this.meldBytes.length; ++k) {
                        this.handBytes[this.meldBytes[k]] = 1;
                    }
                    this.bonusPoints += 3;
                    this.buyAll = true;
                }
                this.menuState = 1;
                setState((byte) 81);
                return;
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
            case 53:
                // Confirmation takes two presses. The first only sets confirmCount, and the second
                // applies bWinningBy. Nothing happens unless autoPlay is set.
                if (this.autoPlay) {
                    if (this.confirmCount == 1) {
                        int total = 0;
                        for (int i = 0; i < 4; ++i) {
                            if (this.stageId == 1) {
                                // Scores are clamped at 0 after adding a negative result. That
                                // keeps the "<= 0" end checks in advanceRound reachable, but never
                                // below zero.
                                this.game.freeScores[i] += this.bWinningBy[i];
                                if (this.game.freeScores[i] < 0) {
                                    this.game.freeScores[i] = 0;
                                }
                            } else {
                                this.game.totalScores[this.subPhase][i] += this.bWinningBy[i];
                                if (this.game.totalScores[this.subPhase][i] < 0) {
                                    this.game.totalScores[this.subPhase][i] = 0;
                                }
                            }
                        }
                        // advanceRound runs only after all four seats are updated, so its end
                        // checks see the final scores.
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
}
