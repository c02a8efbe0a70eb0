package unnamed;

import com.solmevo.client.MahjongMidlet;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MahjongCanvas extends Canvas implements Runnable, HelpText {
    // 主循环控制
    byte mode = 0;
    byte phase = 0;
    byte subPhase = 0;
    byte dealer = 1;
    boolean running = true;
    int counter = 0;
    SceneData sceneData;
    final byte ACT_OK;
    final byte ACT_CANCEL;
    final byte ACT_RAISE;
    final byte ACT_FOLD;
    final byte keyUp;
    final byte ACT_PASS;
    final byte keyDown;
    final byte KEY_LEFT;
    final byte KEY_RIGHT;
    final byte KEY_SOFT_R;
    final byte MODE_ONE;
    final byte TILE_MIN;
    final byte TILE_MAX;
    final byte SIDE_A;
    final byte SIDE_B;
    final byte ROUND_TSUMO;
    final byte ROUND_END;
    final byte SIDE_E;
    final byte SIDE_F;
    final byte ROUND_ABORT;
    final byte SIDE_H;
    final byte SIDE_I;
    final byte SIDE_J;
    final byte SIDE_K;
    final byte SIDE_L;
    final byte SIDE_M;
    final byte SIDE_N;
    final byte SIDE_O;
    private final Font boldFont;
    int lineHeight;
    int[][] seatPositions;
    private String[] girlNames;
    Animation cardAnim;
    int gameMode;
    String centerText;
    private int[] seatScores;
    Image[] buttonImages2;
    byte subState;
    public boolean playBlocked;
    private int animFrame;
    byte nextState;
    byte returnState;
    byte dialogTimer;
    private MahjongMidlet midlet;
    private TableHands playerHand;
    private int actionPhase;
    private Vector eventQueue;
    private Tile currentPlayer;
    private boolean myTurn;
    Tile[] cardSlots;
    int pendingIndex;
    public int currentSeat;
    private boolean autoPlay;
    private int activeSeat;
    private int clearedCount;
    private int actionKind;
    private Tile[][] eatOptions;
    private int effectTimer;
    private Vector gungList;
    private boolean allCardsPlayable;
    Image[] handImages2;
    Image[] seat3HandImages;
    Image[] backCroImages;
    Image actionImage;
    int[] girlIndices;
    Animation[] girlAnims;
    int[] counts;
    String hintText;
    int hintSeat;
    Animation currentEffect;
    int eatFrame;
    Animation[] effectSpriteList;
    int eatCursor;
    boolean effectActive;
    Image[] backImages;
    Image[] slotImages;
    Image cardDownImage;
    Image cardIcons;
    Image[] tableBackgrounds;
    Image scoreDigits;
    Image cornerImage;
    Image[] bottomLeftImages;
    Image[] bottomRightImages;
    Image dealerMarker;
    int[][] meldOrigins;
    int[][] discardPositions2;
    int[][] dealerPositions;
    int[][] actionImagePositions;
    int girlFrame;
    boolean seatAnimating;
    boolean bannerVisible;
    String bannerText;
    int bannerX;
    int actingFrame;
    int actingSeat;
    byte itemMenuCursor;
    String[] messageLines;
    public boolean softKeysVisible;
    int[] handOrigin;
    int handX;
    int handY;
    int[][] handPositions;
    int[][] meldPositions;
    int revealIndex;
    int lastKeyCode;
    boolean keyPending;
    boolean revealing;
    int firstSeatWithScore;
    Tile claimTile;
    boolean claimPending;

    // ==========================================================
    // 对局主键处理
    // ==========================================================
    private void handleStateKey(int key) {
        if (!revealing) {
            actionImage = null;
            switch (actionPhase) {
                case 0: // 出牌
                    // In menu mode 1, key 21 leaves the round: it resets it and goes to state 19
                    // with subState cleared.
                    if (GameConfig.menuMode == 1 && key == 21) {
                        resetRound();
                        subState = 0;
                        setState((byte) 19);
                        return;
                    }
                    // When every tile can be claimed, key 51 switches to action selection with the
                    // cursor on seat 1. claimTile is cleared first.
                    if (allCardsPlayable && key == 51) {
                        allCardsPlayable = false;
                        claimPending = true;
                        claimTile = null;
                        actionPhase = 1;
                        this.activeSeat = 1;
                        return;
                    }
                    if (key == 22) {
                        // In game mode 2 this option is refused until at least two rounds have
                        // been played. A timed message is shown through state 73 instead.
                        if (gameMode == 2 && midlet.server.roundsPlayed < 2) {
                            softKeysVisible = false;
                            messageLines[0] = "\u8bf7\u5148\u6253\u4e00\u8f6e";
                            dialogTimer = 100;
                            prepareMessage();
                            nextState = 73;
                        } else {
                            // State 6 returns to state 11 through returnState.
                            returnState = 11;
                            setState((byte) 6);
                        }
                        return;
                    }
                    if (key == 35) {
                        setState((byte) 57);
                        return;
                    }
                    // The item menu (state 81) exists only in game mode 1.
                    if (key == 42 && gameMode == 1) {
                        itemMenuCursor = 0;
                        setState((byte) 81);
                        return;
                    }
                    // A hand of 3n+2 tiles means the player holds a freshly drawn tile and must
                    // discard. Movement and discard keys only act in that state.
                    if (myTurn && playerHand.hand != null && playerHand.hand.size() % 3 == 2) {
                        TileList hand = playerHand.hand;
                        hand.size();
                        hand.indexOf(currentPlayer);
                        switch (key) {
                            case 1:
                            case 2:
                            case 50:
                            case 56:
                                setState((byte) 17);
                                return;
                            case 3:
                            case 52:
                                moveSelection(-1);
                                return;
                            case 4:
                            case 54:
                                moveSelection(1);
                                return;
                            case 5:
                            case 53:
                                // myTurn is cleared before sending the discard, so a repeated key
                                // press cannot discard twice. playBlocked suppresses the discard
                                // altogether.
                                if (!playBlocked) {
                                    myTurn = false;
                                    allCardsPlayable = false;
                                    clearSeatFlags();
                                    midlet.tablePlayedCard(currentPlayer);
                                    // The selection is dropped after the discard. A new selection
                                    // must be made on the next turn.
                                    currentPlayer = null;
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
                        case 52:
                            advanceActiveSeat(-1);
                            return;
                        case 4:
                        case 54:
                            advanceActiveSeat(1);
                            return;
                        case 5:
                        case 21:
                        case 53:
                            {
                                clearSeatFlags();
                                // The seat is read before activeSeat is reset, because doAction
                                // needs the chosen value.
                                int seat = this.activeSeat;
                                this.activeSeat = 0;
                                doAction(seat);
                                return;
                            }
                        case 22:
                            clearSeatFlags();
                            // Cancel always acts as choice 4, whatever the cursor position.
                            doAction(4);
                            return;
                        default:
                            break;
                    }
                    break;
                case 2: // 吃
                    switch (key) {
                        case 1:
                        case 56:
                            moveSeatCursor(-1);
                            return;
                        case 2:
                        case 50:
                            moveSeatCursor(1);
                            return;
                        case 5:
                        case 53:
                            eatCursor = 0;
                            currentEffect = effectSpriteList[0];
                            effectActive = true;
                            actionPhase = 0;
                            effectTimer = 0;
                            // The eat uses the pending slot's tile and the option row picked by
                            // activeSeat. The slot is emptied afterwards so the tile is no longer
                            // drawn in the discard area.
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
                        case 52:
                            moveCursorInHand(-1);
                            return;
                        case 4:
                        case 54:
                            moveCursorInHand(1);
                            return;
                        case 5:
                        case 53:
                            actionPhase = 0;
                            gungList.removeAllElements();
                            // The server call takes a 1-based index, while activeSeat is 0-based.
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
        // The digit strip is split into 10 equal cells, assumed to be in order 0 to 9. For value
        // 305 with a strip 80 pixels wide, each cell is 8 pixels, and the number starts at x-24 so
        // it ends at x.
        int digitWidth = image.getWidth() / 10;
        int height = image.getHeight();
        int startX = x - (digitWidth * length);
        for (int i = 0; i < length; i++) {
            // Each character is parsed as a single digit. The value must be non-negative for every
            // character to map to a cell.
            DrawUtil.drawClipped(graphics, image, Integer.parseInt(String.valueOf(text.charAt(i))) * digitWidth, 0, digitWidth, height, 0, startX + (i * digitWidth), y - (height / 2));
        }
    }

    private void drawTable(Graphics graphics) {
        // The layout assumes a fixed 240x320 screen. The clip is reset to the full area before and
        // after the sections that may narrow it.
        graphics.setClip(0, 0, 240, 320);
        graphics.drawImage(tableBackgrounds[0], 0, 0, 0);
        int[] frameIndices = new int[3];
        for (int seat = 0; seat < 3; seat++) {
            // Seat 0 takes its sequences from index 6 onward and the other seats from 0.
            // counts[seat] picks the pose, and the frame counter wraps modulo that sequence's
            // length.
            frameIndices[seat] = girlFrame % girlAnims[seat].sequences[(seat == 0 ? 6 : 0) + counts[seat]].frameCount;
        }
        if (seatAnimating) {
            // The acting seat uses its own frame counter, so its animation restarts independently
            // of the idle loop.
            frameIndices[actingSeat] = actingFrame % girlAnims[actingSeat].sequences[(actingSeat == 0 ? 6 : 0) + counts[actingSeat]].frameCount;
        }
        for (int seat = 0; seat < 3; seat++) {
            girlAnims[seat].draw(graphics, girlAnims[seat].sequences[(seat == 0 ? 6 : 0) + counts[seat]].frames[frameIndices[seat]], seatPositions[seat][0], seatPositions[seat][1]);
        }
        graphics.drawImage(tableBackgrounds[1], 0, 320 - tableBackgrounds[1].getHeight(), 0);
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
        // midlet.dealer is 1-based, while dealerPositions is 0-based.
        graphics.drawImage(dealerMarker, dealerPositions[midlet.dealer - 1][0], dealerPositions[midlet.dealer - 1][1], 0);
        if (bannerVisible && !revealing) {
            // 半透明横幅背景
            int width = 240;
            int height = lineHeight + 4;
            int top = 40;
            // The banner is filled with 0x55 alpha black. drawRGB is told to process alpha, so the
            // table shows through.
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
            // Each meld held by an opponent shortens that opponent's visible hand by one step.
            // Rows 1 and 3 draw 5-size pieces.
            int size = playerHand.melds[row].size();
            for (int i = 0; i < size; i++) {
                switch (row) {
                    case 1:
                        graphics.drawImage(handImages2[5], x - 20, y, 0);
                        x += handImages2[5].getWidth() / 2;
                        break;
                    case 2:
                        for (int j = 0; j < 3; j++) {
                            graphics.drawImage(backCroImages[1], x, y, 0);
                            x -= backCroImages[1].getWidth();
                        }
                        break;
                    case 3:
                        graphics.drawImage(seat3HandImages[5], x + 15, y, 0);
                        x -= seat3HandImages[5].getWidth() / 2;
                        break;
                    default:
                        break;
                }
            }
            int offset = 0;
            switch (row) {
                case 1:
                    for (int j = 0; j < 5 - size; j++) {
                        graphics.drawImage(handImages2[4 - j], handPositions[j][0], handPositions[j][1] - offset, 0);
                    }
                    break;
                case 2:
                    {
                        // Centres a row 14 tiles wide on the 240-pixel screen.
                        int startX = (240 - backCroImages[0].getWidth() * 14) / 2;
                        for (int k = tileLists[2].size() - 1; k >= 0; k--) {
                            graphics.drawImage(backCroImages[0], startX + backCroImages[0].getWidth() * k, 188 - offset, 0);
                        }
                        break;
                    }
                case 3:
                    for (int j = 0; j < 5 - size; j++) {
                        graphics.drawImage(seat3HandImages[4 - j], meldPositions[j][0], meldPositions[j][1] - offset, 0);
                    }
                    break;
                default:
                    break;
            }
        }
        for (int slot = 0; slot < cardSlots.length; slot++) {
            if (cardSlots[slot] != null) {
                graphics.drawImage(cardDownImage, discardPositions2[slot][0], discardPositions2[slot][1], 0);
                // cardIcons holds 34 faces side by side. A face's cell starts at face*width/34.
                DrawUtil.drawClipped(graphics, cardIcons, (cardSlots[slot].face * cardIcons.getWidth()) / 34, 0, cardIcons.getWidth() / 34, cardIcons.getHeight(), 0, discardPositions2[slot][0] + 2, discardPositions2[slot][1] + 2);
            }
        }
        int size = playerHand.hand.size();
        if (size % 3 == 2) {
            Tile last = (Tile) playerHand.hand.lastElement();
            // In states 60, 61 and 63 the drawn tile is shown face-style through backImages. The
            // rest of the hand uses that style only in 60 and 61.
            if (nextState == 60 || nextState == 61 || nextState == 63) {
                graphics.drawImage(backImages[last.face], handOrigin[0] + 15 + 7, handOrigin[1], 0);
            } else {
                drawCard(graphics, last, handOrigin[0] + 15 + 7, handOrigin[1], false, true, 5);
            }
        }
        // When a drawn tile is held it was already drawn on its own to the right, so the row
        // leaves out the last element. With 14 tiles, indices 12 down to 0 are drawn.
        int count = size % 3 != 2 ? size : size - 1;
        int drawX = handOrigin[0];
        int drawY = handOrigin[1];
        for (int i = count - 1; i >= 0; i--) {
            Tile tile = (Tile) playerHand.hand.elementAt(i);
            if (tile != null) {
                if (nextState == 60 || nextState == 61) {
                    graphics.drawImage(backImages[tile.face], drawX, drawY, 0);
                } else {
                    drawCard(graphics, tile, drawX, drawY, false, true, 5);
                }
            }
            // Tiles are laid out right to left at a 15-pixel pitch, starting from handOrigin.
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
                // A meld whose size leaves remainder 1 when divided by 3 has four tiles. Its extra
                // tile is drawn 2 pixels above the middle one, so the loop always lays out three
                // positions.
                if (meld.size() % 3 == 1 && k == 1) {
                    drawCard(graphics, tile, meldX + 0, meldY - 2, true, false, 5);
                }
                meldX += 15;
            } while (++k < 3);
        }
        graphics.setClip(0, 0, 240, 320);
        if (allCardsPlayable && !revealing) {
            int textX = (240 - boldFont.stringWidth(centerText)) / 2;
            int textY = meldOrigins[2][1] + 35;
            DrawUtil.drawText(graphics, centerText, textX, textY, 0xffff00, 0);
        }
        if (actionImage != null && !revealing) {
            graphics.drawImage(actionImage, actionImagePositions[currentSeat][0], actionImagePositions[currentSeat][1], 0);
        }
        int handX = this.handX;
        int handY = this.handY;
        if (!revealing) {
            switch (actionPhase) {
                case 1:
                    drawSlots(graphics, (240 - slotImages[0].getWidth()) / 2, (320 - slotImages[0].getHeight()) / 2);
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
                        // The cursor is placed over the chosen tile, 15 pixels per index from
                        // handX+5.
                        cardAnim.draw(graphics, cardAnim.sequences[0].frames[animFrame % cardAnim.sequences[0].frameCount], this.handX + 5 + (15 * activeSeat), handY - 10);
                        break;
                    }
                default:
                    break;
            }
        }
        graphics.setClip(0, 0, 240, 320);
        if (revealing) {
            effectSpriteList[3].draw(graphics, effectSpriteList[3].sequences[0].frames[revealIndex], 120, 230);
            // revealIndex advances only on even animFrame values, which halves the speed, and it
            // stops at the last frame.
            if (revealIndex < effectSpriteList[3].sequences[0].frameCount - 1 && animFrame % 2 == 0) {
                revealIndex++;
            }
            // Once the reveal reaches its last frame, the looping sprite 4 is drawn over it every
            // frame.
            if (revealIndex == effectSpriteList[3].sequences[0].frameCount - 1) {
                effectSpriteList[4].draw(graphics, effectSpriteList[4].sequences[0].frames[animFrame % effectSpriteList[4].sequences[0].frameCount], 120, 230);
            }
        }
        if (effectActive) {
            // eatFrame is clamped to the last frame, so the effect holds its final image instead
            // of indexing past the end.
            currentEffect.draw(graphics, currentEffect.sequences[0].frames[eatFrame >= currentEffect.sequences[0].frameCount ? currentEffect.sequences[0].frameCount - 1 : eatFrame], 110, 230);
        }
        if (clearedCount > 0) {
            drawPlayerNotice(graphics, clearedCount);
        }
        // While choosing an action, only the single right button is shown. The soft-key pair is
        // hidden in states 79 and 81 and when softKeysVisible is false.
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
                    notices[i] = Dialogue.taunts[girlIndices[i]][currentSeat == i + 1 ? 2 : 0];
                }
                for (int i = 0; i < 3; i++) {
                    // The seat named by currentSeat (1-based) gets pose 4 and the rest pose 3.
                    // These values feed the sequence choice in drawTable.
                    counts[i] = (currentSeat - 1) == i ? 4 : 3;
                }
                break;
            case 2:
                for (int i = 0; i < 3; i++) {
                    if ((currentSeat - 1) == i) {
                        notices[i] = null;
                    } else {
                        notices[i] = Dialogue.taunts[girlIndices[i]][1];
                    }
                }
                for (int i = 0; i < 3; i++) {
                    // The acting seat gets pose 2 and the others pose 1. The acting seat also gets
                    // no line.
                    counts[i] = (currentSeat - 1) == i ? 2 : 1;
                }
                break;
            case 4:
                for (int i = 0; i < 3; i++) {
                    notices[i] = Dialogue.taunts[girlIndices[i]][3];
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
            // actionKind splits into 15-frame windows: 0–14 for the first opponent, 15–29 for the
            // second, 30–44 for the third. An empty or null line skips its window at once by
            // adding 15.
            if (actionKind < 15) {
                if (notices[0] != null && !notices[0].equals("")) {
                    drawMessage(graphics, girlNames[girlIndices[0]] + "：" + notices[0], 1, null);
                } else {
                    actionKind += 15;
                }
            } else if (actionKind < 30) {
                if (notices[1] != null && !notices[1].equals("")) {
                    drawMessage(graphics, girlNames[girlIndices[1]] + "：" + notices[1], 2, null);
                } else {
                    actionKind += 15;
                }
            } else if (actionKind < 45) {
                if (notices[2] != null && !notices[2].equals("")) {
                    drawMessage(graphics, girlNames[girlIndices[2]] + "：" + notices[2], 3, null);
                } else {
                    actionKind += 15;
                }
            }
        }
        // Kinds of 5 or above show a single hint line from hintSeat instead of the three-opponent
        // sequence.
        if (kind >= 5) {
            drawMessage(graphics, girlNames[girlIndices[hintSeat]] + "：" + hintText, hintSeat + 1, null);
        }
    }

    // ==========================================================
    // 主 paint 调度 & 场景分发
    // ==========================================================
    public void paint(Graphics graphics) {
        graphics.setFont(boldFont);
        switch (nextState) {
            case 0:
                paintState0(graphics);
                break;
            case 1:
                paintState1(graphics);
                break;
            case 2:
                paintState2(graphics);
                break;
            case 4:
                paintState4(graphics);
                break;
            case 5:
                paintState5(graphics);
                break;
            case 6:
                paintState6(graphics);
                break;
            case 8:
                paintState8(graphics);
                break;
            case 10:
                paintState10(graphics);
                break;
            case 11:
                drawScreen(graphics);
                break;
            case 12:
                paintState12(graphics);
                break;
            case 13:
                paintState13(graphics);
                break;
            case 14:
                paintState14(graphics);
                break;
            case 15:
                paintState15(graphics);
                break;
            case 16:
                paintState16(graphics);
                break;
            case 17:
                paintState17(graphics);
                break;
            case 19:
                paintState19(graphics);
                break;
            case 21:
                paintState21(graphics);
                break;
            case 22:
                paintState22(graphics);
                break;
            case 29:
                paintState29(graphics);
                break;
            case 31:
                paintState31(graphics);
                break;
            case 32:
                paintState32(graphics);
                break;
            case 55:
                paintState55(graphics);
                break;
            case 56:
                paintState56(graphics);
                break;
            case 57:
                paintState57(graphics);
                break;
            case 60:
                paintState60(graphics);
                break;
            case 61:
                paintState61(graphics);
                break;
            case 62:
                paintState62(graphics);
                break;
            case 63:
                paintState63(graphics);
                break;
            case 64:
                paintState64(graphics);
                break;
            case 71:
                paintState71(graphics);
                break;
            case 73:
                paintState73(graphics);
                break;
            case 79:
                paintState79(graphics);
                break;
            case 80:
                paintState80(graphics);
                break;
            case 81:
                paintState81(graphics);
                break;
            case 97:
                paintState97(graphics);
                break;
            case 99:
                paintState99(graphics);
                break;
            case 100:
                paintState100(graphics);
                break;
            case 111:
                paintState111(graphics);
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
                keyState1(key);
                break;
            case 2:
                keyState2(key);
                break;
            case 5:
                keyState5(key);
                break;
            case 6:
                keyState6(key);
                break;
            case 8:
                keyState8(key);
                break;
            case 11:
                handleStateKey(key);
                break;
            case 12:
                keyState12(key);
                break;
            case 13:
                keyState13(key);
                break;
            case 14:
                keyState14(key);
                break;
            case 15:
                keyState15(key);
                break;
            case 16:
                keyState16(key);
                break;
            case 17:
                keyState17(key);
                break;
            case 19:
                keyState19(key);
                break;
            case 21:
                keyState21(key);
                break;
            case 22:
                keyState22(key);
                break;
            case 29:
                keyState29(key);
                break;
            case 32:
                keyState32(key);
                break;
            case 55:
                keyState55(key);
                break;
            case 57:
                keyState57(key);
                break;
            case 60:
                keyState60(key);
                break;
            case 61:
                keyState61(key);
                break;
            case 62:
                keyState62(key);
                break;
            case 63:
                keyState63(key);
                break;
            case 64:
                keyState64(key);
                break;
            case 71:
                keyState71(key);
                break;
            case 73:
                keyState73(key);
                break;
            case 79:
                keyState79(key);
                break;
            case 80:
                keyState80(key);
                break;
            case 81:
                keyState81(key);
                break;
            case 97:
                keyState97(key);
                break;
            case 99:
                keyState99(key);
                break;
            case 100:
                keyState100(key);
                break;
            case 111:
                keyState111(key);
                break;
            default:
                break;
        }
    }

    protected void keyPressed(int keyCode) {
        // Key codes are stored as absolute values, so negative platform codes share the same
        // space. The key is only recorded here and is handled later, when keyPending is read.
        lastKeyCode = Math.abs(keyCode);
        keyPending = true;
    }

    public void onTileChosen(int seat, Tile tile) {}

    /**
     * This blocks the calling thread for one second. Interruption and other exceptions are
     * ignored.
     */
    public void pauseBriefly() {
        try {
            Thread.sleep(1000L);
        } catch (Exception ignored) {
        }
    }

    /**
     * A non-zero mode means a seat is to act: currentSeat becomes mode-1 and autoPlay is turned
     * on. Zero turns autoPlay off.
     */
    public void setRoundState(int mode, boolean canFlag, Vector[] tiles, Vector events, int[] scores) {
        if (mode != 0) {
            playBlocked = canFlag;
            currentSeat = mode - 1;
            autoPlay = true;
        } else {
            autoPlay = false;
        }
        // The pause happens before the new events and scores are stored, so the previous state
        // stays visible during it.
        pauseBriefly();
        eventQueue = events;
        seatScores = scores;
        boolean allZero = true;
        // The loop does not stop at the first hit, so firstSeatWithScore ends up as the highest
        // index with a positive score.
        for (int idx = 0; idx < seatScores.length; idx++) {
            if (seatScores[idx] > 0) {
                allZero = false;
                firstSeatWithScore = idx;
            }
        }
        // If no seat scored, the flow goes straight to state 15. Otherwise the reveal animation
        // starts with notice kind 1.
        if (allZero) {
            setState((byte) 15);
        } else {
            int index = 0;
            clearedCount = 1;
            revealing = true;
        }
    }

    /**
     * Draws a tile unselected with no extra flags, at the same size as hand tiles.
     */
    private void drawTileAt(Graphics graphics, Tile tile, int x, int y) {
        drawCard(graphics, tile, x, y, false, false, 5);
    }
}
