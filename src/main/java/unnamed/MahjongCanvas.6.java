package unnamed;

import com.solmevo.client.MahjongMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MahjongCanvas extends Canvas implements Runnable, GameText
{
    byte mode = 0;
    byte[] seatBytes = new byte[12];
    byte phase = 0;
    byte subPhase = 0;

    boolean running = true;

    final byte ACT_TOSS_TILE;
    final byte ACT_RAISE;
    final byte ACT_DRAW_CARD;
    final byte KEY_ENTER;
    final byte KEY_UP;
    final byte keyDown;
    final byte KEY_LEFT;
    final byte KEY_RIGHT;
    final byte KEY_SOFT_L;
    final byte KEY_SOFT_R;
    final byte STATE_LOGO;

    int lineHeight;
    int dialogStep;
    public byte[] flags;
    AnimationData cardAnim;
    int pageIndex;
    int subIndex;

    boolean soundOn;

    Image frameImage;
    int gameMode;

    Image[] discardImages;

    Image arrowImage;

    Image backgroundImage2;

    Image[] buttonImages2;

    private int animFrame;

    byte nextState;
    byte returnState;
    byte defaultState;

    private MahjongMidlet midlet;
    private TileBoard playerHand;
    private int clearedCount;

    int[] frameBuffer;

    Image[] backCroImages;
    AnimationData currentEffect;
    int effectTimer;
    boolean effectActive;

    Image[] downTiles;

    int discardCount;

    boolean flagQ;
    int itemCount;

    int frameX;
    int cursorPos;
    int pointMode;

    Image bubbleImage;

    TileList rulesB;

    int[][] cursorPositions;
    String[] messageLines;

    public boolean flagS;

    int cursorIndex;
    int scrollOffset;

    int[] handOrigin;

    /**
     * Key codes are matched in pairs: 1-5 are directional/select codes and 50-56 the matching
     * numeric keypad characters ('2','4','5','6','8'); 22 returns to the saved state.
     */
    private void handleSoundKey(int i)
    {
        switch (i)
        {
        case 3:
        case 4:
        case 5:
        case 52:
        case 53:
        case 54:
            // Any left, right or select key flips the setting; dispatchPlayState runs right after
            // the toggle so the new value takes effect at once.
            soundOn = !soundOn;
            dispatchPlayState();
            break;
        case 22:
            setState(returnState);
            break;
        default:
            break;
        }
    }

    private void drawSoundMenu2(Graphics graphics)
    {
        graphics.setClip(0, 0, 240, 320);
        graphics.drawImage(backgroundImage2, 0, 0, 0);
        graphics.drawImage(frameImage, (240 - frameImage.getWidth()) / 2, 5, 0);
        int h = 150;
        int y = (320 - h) / 2;
        // The panel is 150 pixels tall and centred on the 320-pixel screen, so it starts at y =
        // (320 - 150) / 2 = 85.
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

    /**
     * Item menu with two steps: dialogStep 1 moves through the nine items and dialogStep 0 is the
     * "use this item?" confirmation. Select in step 1 either shows a message (state 73) or drops
     * to step 0; back in step 0 returns to step 1.
     */
    private void handleItemKey(int i)
    {
        switch (i)
        {
        case 1:
        case 50:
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
        case 56:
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
        case 53:
            if (dialogStep == 1)
            {
                // Item 2 is always refused from this menu with the "only at the start of a round"
                // message. It never reaches the confirmation step.
                if (cursorIndex == 2)
                {
                    flagS = false;
                    messageLines[0] = "该道具只能在开局时";
                    messageLines[1] = "使用";
                    // After the message, the game returns to state 100 in game mode 2 and to state
                    // 57 otherwise.
                    if (gameMode == 2)
                        defaultState = 100;
                    else
                        defaultState = 57;
                    // flushScreen runs before nextState is set, so the message screen draws over
                    // the current picture.
                    flushScreen();
                    nextState = 73;
                }
                else if (flags[cursorIndex] == 1)
                {
                    flagS = false;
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
                    flagS = false;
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
                // Items 0, 1, 3, 4 and 5 each open their own selection state (60-64), which
                // handles the stock and the used flag itself. Items 6-8 take effect right here:
                // they mark the flag, spend one from stock and start their animation.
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
                    // Only item 8 frees state 57's images before leaving in mode 2; items 6 and 7
                    // do not.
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
                // When flagQ is set in mode 2, leaving is blocked, and the message says to use the
                // item named in the text.
                if (flagQ)
                {
                    flagS = false;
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

    /**
     * Item list screen. Rows are 25 pixels high starting at y 29. At most itemCount rows show,
     * from scrollOffset up to index 9. The two description lines for the selected item come from
     * skillNames[16 + 2 * cursorIndex] and the entry after it.
     */
    private void drawItemMenu(Graphics graphics)
    {
        graphics.setClip(0, 0, 240, 320);
        graphics.drawImage(backgroundImage2, 0, 0, 0);
        int rowH = 25;
        graphics.setColor(0);
        for (int i = 0; i < 3; i++)
        {
            // The header strip is cut into three equal frames, each centred in an 80-pixel third
            // of the 240-pixel width.
            SpriteDrawer.drawRegion(graphics, discardImages[0], i * (discardImages[0].getWidth() / 3), 0, discardImages[0].getWidth() / 3, discardImages[0]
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
            SpriteDrawer.drawRegion(graphics, discardImages[1], 0, 0, discardImages[1].getWidth() / 2, discardImages[1].getHeight(), 0, 20, y);
            // discardImages[3] holds the nine item names stacked vertically, so row index takes
            // the index-th ninth of its height.
            SpriteDrawer.drawRegion(graphics, discardImages[3], 0, discardImages[3].getHeight() / 9 * index, discardImages[3].getWidth(), discardImages[3]
                    .getHeight() / 9, 0, (240 - discardImages[3].getWidth()) / 2, y);
            drawNumber(graphics, ItemData.counts[index], 210, y + 8, discardImages[2]);
        }
        graphics.setColor(0);
        int descY = startY + rowH * itemCount;
        drawCentered(graphics, ItemData.skillNames[16 + cursorIndex * 2], descY);
        descY += lineHeight + 2;
        drawCentered(graphics, ItemData.skillNames[16 + cursorIndex * 2 + 1], descY);
        // The scroll arrows are drawn only when the list cannot show all nine items at once.
        if (itemCount < 9)
        {
            SpriteDrawer.drawAligned(graphics, arrowImage, 120 - arrowImage.getWidth() - 10, 320 - arrowImage.getHeight() - 2, 1);
            graphics.drawImage(arrowImage, 130, 320 - arrowImage.getHeight() - 2, 0);
        }
        if (dialogStep == 0)
        {
            int panelW = 200;
            int panelH = 60;
            // The confirmation panel is centred as if it were 45 pixels taller, which lifts it
            // above the soft-key labels.
            int panelY = (320 - (panelH + 45)) / 2;
            drawPanel(graphics, (240 - panelW) / 2, panelY, panelW, panelH, -268435457, 0);
            drawCentered(graphics, "是否使用道具", panelY + (panelH - lineHeight) / 2);
        }
        else if (flagS)
        {
            drawBottomLeft(graphics, buttonImages2[4]);
            drawBottomRight(graphics, buttonImages2[5]);
        }
    }

    /**
     * Swaps the field values of two Tile objects, not the objects themselves. Lists that hold
     * either object keep it in place but see the exchanged tile.
     */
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
     * hand tile into the face remembered in frameX.
     */
    private void handleTableKey(int i)
    {
        switch (i)
        {
        case 1:
        case 50:
            if (dialogStep == 1)
            {
                // Moving up or down by a whole row is skipped when it would leave the 0-33 range,
                // instead of wrapping.
                int test = cursorPos - 12;
                if (test < 0)
                {
                    return;
                }
                else
                {
                    cursorPos = test;
                    return;
                }
            }
            break;
        case 2:
        case 56:
            if (dialogStep == 1)
            {
                int test = cursorPos + 12;
                if (test > 33)
                {
                    return;
                }
                else
                {
                    cursorPos = test;
                    return;
                }
            }
            break;
        case 3:
        case 52:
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
                    cursorPos = playerHand.tiles.size() - 1;
                }
            }
            break;
        case 4:
        case 54:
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
                if (cursorPos > playerHand.tiles.size() - 1)
                {
                    cursorPos = 0;
                }
            }
            break;
        case 5:
        case 21:
        case 53:
            if (dialogStep == 0)
            {
                Tile k1 = (Tile) playerHand.tiles.elementAt(cursorPos);
                // A new Tile built from frameX * 4 + 1 gives the face chosen in step 1. The swap
                // copies its values into the hand tile, and the temporary tile is then discarded.
                swapTiles(new Tile(frameX * 4 + 1), k1);
                flags[0] = 1;
                ItemData.counts[0]--;
                clearedCount = 4;
                effectTimer = 0;
                currentEffect = loadAnimation("dj_tthr", new String[] { "dj_tthr" });
                effectActive = true;
                if (gameMode == 2)
                {
                    // In game mode 2 this item also advances discardCount and runs the script
                    // before returning to state 100.
                    discardCount++;
                    runScript();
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
                // The chosen face index is kept in frameX, and the cursor resets to the first hand
                // tile for step 0.
                frameX = cursorPos;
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
                // Back from the hand step returns to face selection, with both the cursor and the
                // chosen face reset to 0.
                cursorPos = 0;
                frameX = 0;
                dialogStep++;
            }
            break;
        }
    }

    /**
     * Draws the 34 face-down tile images in rows of 12, each cell 15 by 30 pixels, centred
     * horizontally: x = (240 - 180) / 2 = 30. In step 0 a marker stays on the chosen face and a
     * cursor is shown on the hand.
     */
    private void drawTable3(Graphics graphics)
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
            cardAnim.drawFrame(graphics, cardAnim.transforms[0].values[animFrame % cardAnim.transforms[0].size], x + 2 + 15 * (frameX
                    % cols), top + (frameX / cols) * 30 - 6);
        }
        if (dialogStep == 0)
        {
            // cursor over the player's hand; the drawn tile sits a little apart
            int fullAfterDiscard = playerHand.tiles.size() - 2;
            int handX = handOrigin[0] - 15 * fullAfterDiscard;
            if (cursorPos == fullAfterDiscard + 1)
                handX += 7;
            int handY = handOrigin[1];
            cardAnim.drawFrame(graphics, cardAnim.transforms[0].values[animFrame % cardAnim.transforms[0].size], handX + 2 + 15 * cursorPos, handY - 6);
        }
        else
        {
            cardAnim.drawFrame(graphics, cardAnim.transforms[0].values[animFrame % cardAnim.transforms[0].size], x + 2 + 15 * (cursorPos
                    % cols), top + (cursorPos / cols) * 30 - 6);
        }
    }

    /**
     * Item 1: the selected hand tile is replaced by a random face from 0 to 33. There is no
     * confirmation step; select applies it at once.
     */
    private void handleDrawKey(int i)
    {
        switch (i)
        {
        case 3:
        case 52:
            cursorPos--;
            if (cursorPos < 0)
            {
                cursorPos = playerHand.tiles.size() - 1;
            }
            break;
        case 4:
        case 54:
            cursorPos++;
            if (cursorPos > playerHand.tiles.size() - 1)
            {
                cursorPos = 0;
            }
            break;
        case 5:
        case 21:
        case 53:
            int tileIndex = randomInt(34);
            Tile k0 = (Tile) playerHand.tiles.elementAt(cursorPos);
            swapTiles(new Tile(tileIndex * 4 + 1), k0);
            flags[1] = 1;
            ItemData.counts[1]--;
            clearedCount = 4;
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

    /**
     * Draws the normal screen with the animated cursor over hand tile cursorPos. This uses the
     * same layout as the other hand cursors.
     */
    private void drawTileCursor(Graphics graphics)
    {
        drawScreen(graphics);
        int fullAfterDiscard = playerHand.tiles.size() - 2;
        int x = handOrigin[0] - 15 * fullAfterDiscard;
        int y = handOrigin[1];
        if (cursorPos == fullAfterDiscard + 1)
            x += 7;
        cardAnim.drawFrame(graphics, cardAnim.transforms[0].values[animFrame % cardAnim.transforms[0].size], x + 2 + 15 * cursorPos, y - 6);
    }

    /**
     * Item 3: while flags[3] is 0, left and right pick one of seats 1-3 and select reveals that
     * seat's tiles while spending one from stock. The next select or back key closes the reveal
     * and starts the effect.
     */
    private void handleMeldKey(int i)
    {
        switch (i)
        {
        case 3:
        case 52:
            if (flags[3] == 0)
            {
                pointMode--;
                if (pointMode < 1)
                {
                    pointMode = 3;
                }
            }
            break;
        case 4:
        case 54:
            if (flags[3] == 0)
            {
                pointMode++;
                if (pointMode > 3)
                {
                    pointMode = 1;
                }
            }
            break;
        case 5:
        case 21:
        case 53:
            if (flags[3] == 0)
            {
                flags[3] = 1;
                ItemData.counts[3]--;
            }
            else
            {
                clearedCount = 4;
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
            // Backing out before revealing skips the effect; the item has not been spent in that
            // case.
            if (flags[3] == 1)
            {
                clearedCount = 4;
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
     * pointMode (1-3) indexes both the seat lists from tableGetCards and cursorPositions[pointMode
     * - 1] for the bubble before the reveal. Revealed tiles are centred in rows of 15 pixels at y
     * 160.
     */
    private void drawMeldPanel(Graphics graphics)
    {
        drawScreen(graphics);
        TileList[] meldGroups = midlet.tableGetCards();
        int total = meldGroups[pointMode].size();
        int startX = (240 - total * 15) / 2;
        int topY = 160;
        if (flags[3] == 1)
        {
            graphics.drawRGB(frameBuffer, 0, 240, 0, 0, 240, 320, true);
            for (int j = 0; j < total; j++)
            {
                graphics.drawImage(downTiles[((Tile) meldGroups[pointMode].elementAt(j)).tileId], startX + 15 * j, topY, 0);
            }
        }
        else
        {
            graphics.drawImage(bubbleImage, cursorPositions[pointMode - 1][0], cursorPositions[pointMode - 1][1], 0);
        }
    }

    /**
     * Item 4 runs in three steps. Step 2 picks a seat from 1 to 3. Step 1 picks a tile in the
     * player's hand. Step 0 picks a tile of that seat, and select swaps it with the hand tile
     * stored in frameX. The back key moves up one step, and from step 2 it leaves.
     */
    private void handleMenuKey4(int i)
    {
        switch (i)
        {
        case 3:
        case 52:
            if (dialogStep == 2)
            {
                pointMode--;
                if (pointMode < 1)
                {
                    pointMode = 3;
                }
            }
            else if (dialogStep == 1)
            {
                cursorPos--;
                if (cursorPos < 0)
                {
                    cursorPos = playerHand.tiles.size() - 1;
                }
            }
            else if (dialogStep == 0)
            {
                cursorPos--;
                if (cursorPos < 0)
                {
                    cursorPos = rulesB.size() - 1;
                }
            }
            break;
        case 4:
        case 54:
            if (dialogStep == 2)
            {
                pointMode++;
                if (pointMode > 3)
                {
                    pointMode = 1;
                }
            }
            else if (dialogStep == 1)
            {
                cursorPos++;
                if (cursorPos > playerHand.tiles.size() - 1)
                {
                    cursorPos = 0;
                }
            }
            else if (dialogStep == 0)
            {
                cursorPos++;
                if (cursorPos > rulesB.size() - 1)
                {
                    cursorPos = 0;
                }
            }
            break;
        case 5:
        case 21:
        case 53:
            if (dialogStep == 0)
            {
                Tile k2 = (Tile) playerHand.tiles.elementAt(frameX);
                swapTiles((Tile) rulesB.elementAt(cursorPos), k2);
                flags[4] = 1;
                ItemData.counts[4]--;
                clearedCount = 4;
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
                frameX = cursorPos;
                cursorPos = 0;
                dialogStep--;
            }
            else if (dialogStep == 2)
            {
                // the chosen seat's tiles are used directly, so the swap changes that seat's hand
                rulesB = midlet.tableGetCards()[pointMode];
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

    /**
     * Item 4 screen: step 2 shows only the seat bubble. Steps 1 and 0 show the chosen seat's tiles
     * face down, centred at y 160. Step 0 also keeps a marker on the hand tile chosen earlier.
     */
    private void drawPlayerHand(Graphics graphics)
    {
        drawScreen(graphics);
        if (dialogStep == 2)
        {
            graphics.drawImage(bubbleImage, cursorPositions[pointMode - 1][0], cursorPositions[pointMode - 1][1], 0);
            return;
        }
        graphics.drawRGB(frameBuffer, 0, 240, 0, 0, 240, 320, true);
        int fullHand = rulesB.size();
        int x = (240 - fullHand * backCroImages[0].getWidth()) / 2;
        int y = 160;
        for (int i = 0; i < fullHand; i++)
        {
            graphics.drawImage(backCroImages[0], x + backCroImages[0].getWidth() * i, y, 0);
        }
        if (dialogStep == 1)
        {
            int fullAfterDiscard = playerHand.tiles.size() - 2;
            x = handOrigin[0] - 15 * fullAfterDiscard;
            if (cursorPos == fullAfterDiscard + 1)
                x += 7;
            y = handOrigin[1];
            // This hand cursor is drawn without the +2 offset used on the other hand screens.
            cardAnim.drawFrame(graphics, cardAnim.transforms[0].values[animFrame % cardAnim.transforms[0].size], x + 15 * cursorPos, y - 6);
        }
        if (dialogStep == 0)
        {
            cardAnim.drawFrame(graphics, cardAnim.transforms[0].values[animFrame % cardAnim.transforms[0].size], x + backCroImages[0].getWidth() * cursorPos, y - 6);
            int fullAfterDiscard = playerHand.tiles.size() - 2;
            int handX = handOrigin[0] - 15 * fullAfterDiscard;
            if (cursorPos == fullAfterDiscard + 1)
                handX += 7;
            int handY = handOrigin[1];
            cardAnim.drawFrame(graphics, cardAnim.transforms[0].values[animFrame % cardAnim.transforms[0].size], handX + 15 * frameX, handY - 6);
        }
    }
}
