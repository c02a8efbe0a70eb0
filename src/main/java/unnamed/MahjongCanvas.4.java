package unnamed;

import com.solmevo.client.MahjongMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MahjongCanvas extends Canvas implements Runnable, GameConstants {
    byte mode = 0;
    byte[] seatBytes = new byte[12];
    byte phase = 0;
    byte subPhase = 0;
    byte gameStage = 1;
    int countA = 0;
    int countB = 0;
    boolean running = true;
    int cursorX = 0;
    GameLogic gameLogic;
    final byte keyUp;
    final byte keyDown;
    final byte keyLeft;
    final byte keyRight;
    final byte keyFire;
    final byte keyStar;
    final byte keyPound;
    final byte keySoftLeft;
    final byte keySoftRight;

    // 行高
    int lineHeight;
    int dialogStep;
    int[][] abilityLevels;
    Image[] iconImages;
    Image backgroundImage;
    public static byte bannerFrame = 0;
    Animation[] animations;
    Image hintImage;
    Animation effectAnim;
    Image[] iconImages2;
    Image[] addonImages;
    Image checkImage;
    boolean finalMode;
    Image titleImage;
    byte[] handBytes;
    byte bonusPoints;
    byte[] meldBytes;
    byte[] discardBytes;
    int gameMode;
    Image backgroundImg;
    Image backgroundImage2;
    Image[] buttonImages2;
    int[] backgroundPixels;
    private int animFrame;
    byte nextState;
    byte afterUseState;
    byte defaultState;
    private MahjongMidlet midlet;
    int[] characterOrder;
    int deckSize;
    int dealerIndex;
    Image[] dialogImages;
    int freeTimer;
    String[] tutorialLines;
    int tutorialOffset;
    int tutorialPageSize;
    byte selectedCount;
    byte cursorTile;
    byte[] selectedFlags;
    int replayCursor;
    byte menuState;
    String[] messageLines;
    public boolean showSoftKeys;
    int cursorIndex;
    public byte[] recordBuffer;

    void drawTitle(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(backgroundImage2, 0, 0, 0);

        Animation animation1 = animations[1];
        // The background animation advances one frame every 15 ticks, and the modulo wraps it
        // within the action's frameCount. Both animations are centred at x 120.
        animation1.drawFrame(g, animation1.actions[0].frames[animFrame / 15 % animation1.actions[0].frameCount], 240 >> 1, 240 >> 1);

        Animation animation = animations[0];
        animation.drawFrame(g, animation.actions[0].frames[animFrame % animation.actions[0].frameCount], 240 >> 1, 180);

        int logoX = (240 - iconImages[0].getWidth()) / 2;
        int logoY = 320 - iconImages[0].getHeight() - 10;
        g.drawImage(iconImages[0], logoX, logoY, 0);

        int bannerY = logoY + 15;
        // The banner sheet holds 7 rows stacked vertically, and bannerFrame selects the row.
        DrawUtil.drawFrame(g, backgroundImage, bannerFrame, backgroundImage.getWidth(), backgroundImage.getHeight() / 7, 0, (240 - backgroundImage.getWidth()) / 2 - 4, bannerY);

        // The side ornaments shift 2 pixels on three ticks out of every four, giving a small sway.
        int decorSwing = (animFrame % 4 == 0) ? 0 : 2;
        g.drawImage(iconImages[1], logoX - 20 - decorSwing, logoY + 17, 0);
        // Transform 2 is passed so the right ornament is drawn from the same image as the left
        // one.
        DrawUtil.drawTransformed(g, iconImages[1], logoX + iconImages[0].getWidth() + decorSwing, logoY + 17, 2);
    }

    private void handleStartKey(int keyCode) {
        switch (dialogStep) {
            case 0:
                switch (keyCode) {
                    case 1: // UP
                    case 56: // 8
                        freeTimer--;
                        // The two menu items wrap, so freeTimer stays 0 or 1. It is also used as a
                        // row index when drawing.
                        if (freeTimer < 0) freeTimer = 1;
                        return;
                    case 2: // DOWN
                    case 50: // 2
                        freeTimer++;
                        if (freeTimer > 1) freeTimer = 0;
                        return;
                    case 5:
                    case 21:
                    case Canvas.KEY_NUM5:
                        if (freeTimer == 0) {
                            setState((byte) 97);
                        } else {
                            // The saved "free" record is read and unpacked only when a buffer came
                            // back. Any storage error is swallowed, so phase keeps its previous
                            // value and decides the branch below.
                            try {
                                loadRecordStore();
                                loadRecord("free", 1);
                                if (recordBuffer != null) {
                                    unpackTableState();
                                }
                            } catch (Exception e) {
                            }
                            // A phase of 1 after loading means a saved game exists, so the player
                            // is asked whether to continue. Any other phase goes straight into
                            // free mode through state 56 with state 80 queued after it.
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
                        // afterUseState names the state that state 56 leads to. It must be set
                        // before setState(56).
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
                        // Choosing to overwrite the saved game resets phase to 0 before leaving
                        // for state 56.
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

    void drawConfirm(Graphics g) {
        g.drawImage(backgroundImage2, 0, 0, 0);

        int itemBaseY = 115;
        for(int i=0;i<2;i++){
            if(i==freeTimer){
                // The highlight sits 10 pixels above its item, and the items are spaced 60 pixels
                // apart. Item 1 is at y 175 with its highlight at 165.
                drawHighlight(g,40,itemBaseY-10+60*freeTimer,160,50,1068414);
            }
            // hintImage holds two stacked halves, one for each menu item.
            DrawUtil.drawRegion(g,hintImage,0,hintImage.getHeight()/2*i,hintImage.getWidth(),hintImage.getHeight()/2,0,(240 - hintImage.getWidth()) / 2,itemBaseY+60*i);
        }

        if (dialogStep == 1) {
            int popupHeight = 150;
            // The popup is centred as if it were 45 pixels taller, which leaves room below it for
            // the soft keys. With a height of 150 this gives y = 62.
            int y = (320 - (popupHeight + 45)) / 2;

            drawPanel(g, 30, y, 180, popupHeight, -268435457, 0);
            drawCenteredText(g, "\u662f\u5426\u7ee7\u7eed\u6e38\u620f", y + (popupHeight - lineHeight) / 2);
        } else if (dialogStep == 2) {

            int popupHeight = 150;
            int y = (320 - (popupHeight + 45)) / 2;

            drawPanel(g, (240 - 220) / 2, y, 220, popupHeight, -268435457, 0);
            // The block of two lines is centred, with the second line 24 pixels below the first.
            int centerY = y + (popupHeight - (lineHeight + 24)) / 2;

            drawCenteredText(g, "\u60a8\u4ee5\u524d\u7684\u8bb0\u5f55\u5c06\u88ab\u6e05\u7a7a", centerY);
            drawCenteredText(g, "\u662f\u5426\u7ee7\u7eed", centerY + 24);
        } else {
            drawLeftSoftKey(g, buttonImages2[4]);
            drawRightSoftKey(g, buttonImages2[7]);
        }
    }

    private void handleTutorialKey(int keyCode) {
        switch (keyCode) {
            case 21:
                // next page, back to the first one after the last
                if (tutorialOffset + tutorialPageSize >= tutorialLines.length) {
                    tutorialOffset = 0;
                    break;
                }
                tutorialOffset += tutorialPageSize;
                break;
            case 22:
                setState((byte) 99);
                break;
        }
    }

    void drawTutorial(Graphics g) {
        g.drawImage(backgroundImage2, 0, 0, 0);
        g.drawImage(titleImage, (240 - titleImage.getWidth()) / 2, 5, 0);

        int panelX = (240 - 230) / 2;
        int panelY = 40;
        int panelW = 230;
        int panelH = 210;

        drawPanel(g, panelX, panelY, panelW, panelH, -1073741825, 1);

        // The last page may be short, so the loop bound is clamped to the array length. For
        // example, with 10 lines, page size 4 and offset 8, the limit is 10.
        int limit = tutorialOffset + tutorialPageSize > tutorialLines.length ? tutorialLines.length : tutorialOffset + tutorialPageSize;

        for (int i = tutorialOffset; i < limit; i++) {
            drawCenteredText(g, tutorialLines[i], panelY + 25 + 24 * (i - tutorialOffset));
        }
    }

    void drawCharacterSelect(Graphics g) {
        g.drawImage(backgroundImage2, 0, 0, 0);

        int popupWidth = 240;
        int popupHeight = 200;
        int popupX = (240 - popupWidth) / 2;
        int popupY = 85;
        int logoWidth = 35;

        g.drawImage(iconImages2[0], (240 - iconImages2[0].getWidth()) / 2, 7, 0);
        g.drawImage(backgroundImg, 240 - backgroundImg.getWidth() - 2, 7, 0);
        DrawUtil.drawTransformed(g, backgroundImg, 2, 7, 2);

        int imgW = iconImages2[1].getWidth();
        int imgH = iconImages2[1].getHeight();

        g.drawRGB(backgroundPixels, 0, 240, popupX + 3, popupY + 3, popupWidth - 6, popupHeight - 6, true);

        g.drawImage(iconImages2[2], popupX + popupWidth - iconImages2[2].getWidth() - 3, popupY + 3, 0);

        int animWidth = logoWidth;
        int animHeight = imgH - 10;

        // The dark rectangle is filled with one ARGB colour and drawn as a pixel block behind the
        // portrait column.
        int[] darkRect = new int[animWidth * animHeight];
        for (int i = 0; i < darkRect.length; i++) darkRect[i] = -8396611;

        drawPixels(g, darkRect, animWidth, popupX + imgW - 2, popupY + 10, animWidth, animHeight);

        g.drawImage(iconImages2[1], popupX + 3, popupY + 3, 0);

        drawPanel(g, popupX, popupY, popupWidth, popupHeight, -1, -1);
        g.setClip(popupX + 5, 0, popupX + imgW - 3, popupY + imgH);
        g.clipRect(popupX + 5, 0, popupX + imgW - 3, popupY + imgH);
        effectAnim.drawFrameRegion(g, effectAnim.actions[0].frames[0], popupX + 40, popupY + imgH + 40, 0);
        g.setClip(0, 0, 240, 320);

        // Both the portrait strip and the name strip are divided into 12 equal cells, one per
        // character, and indexed by cursorTile.
        DrawUtil.drawRegion(g, iconImages2[3], iconImages2[3].getWidth() / 12 * cursorTile, 0, iconImages2[3].getWidth() / 12, iconImages2[3].getHeight(),
                0, popupX + imgW + 7, popupY + 30);

        for (int i = 0; i < 3; i++) {
            // iconImages2[8] holds 5 stacked labels. Rows 0 to 2 are the ability labels, row 3 the
            // lower-left label, and row 4 the label at the bottom.
            DrawUtil.drawRegion(g, iconImages2[8], 0, iconImages2[8].getHeight() / 5 * i, iconImages2[8].getWidth(), iconImages2[8].getHeight() / 5, 0,
                    popupX + popupWidth - 95, popupY + 10 + 37 * i);
        }

        DrawUtil.drawRegion(g, iconImages2[8], 0, iconImages2[8].getHeight() / 5 * 3, iconImages2[8].getWidth(), iconImages2[8].getHeight() / 5, 0,
                popupX + 10, popupY + imgH + 15);

        DrawUtil.drawRegion(g, iconImages2[8], 0, iconImages2[8].getHeight() / 5 * 4, iconImages2[8].getWidth(), iconImages2[8].getHeight() / 5, 0,
                (240 - iconImages2[8].getWidth()) / 2, popupY - 50 + popupHeight);

        // This strip has 13 rows. Only rows 0 to 11 are reachable through cursorTile.
        DrawUtil.drawRegion(g, iconImages2[10], 0, iconImages2[10].getHeight() / 13 * cursorTile, iconImages2[10].getWidth(), iconImages2[10].getHeight() / 13,
                0, (240 - iconImages2[10].getWidth()) / 2, popupY - 30 + popupHeight);

        if (seatBytes[cursorTile] == 0) {
            g.drawImage(iconImages2[6], popupX + popupWidth - iconImages2[6].getWidth() - 15, popupY + 80, 0);
        } else if (handBytes[cursorTile] == 1) {

            // abilityLevels[cursorTile] holds three counts, and each count draws that many icons
            // in a row.
            for (int i = 0; i < abilityLevels[cursorTile][0]; i++) {
                g.drawImage(addonImages[0], popupX + popupWidth - 87 + addonImages[0].getWidth() * i, popupY + 10 + lineHeight + 2, 0);
            }

            for (int i = 0; i < abilityLevels[cursorTile][1]; i++) {
                g.drawImage(addonImages[1], popupX + popupWidth - 87 + addonImages[1].getWidth() * i, popupY + 47 + lineHeight + 2, 0);
            }

            for (int i = 0; i < abilityLevels[cursorTile][2]; i++) {
                g.drawImage(addonImages[1], popupX + popupWidth - 87 + addonImages[1].getWidth() * i, popupY + 82 + lineHeight + 2, 0);
            }

            DrawUtil.drawRegion(g, iconImages2[9], 0, iconImages2[9].getHeight() / 12 * cursorTile, iconImages2[9].getWidth(), iconImages2[9].getHeight() / 12,
                    0, popupX + iconImages2[8].getWidth() + 15, popupY + imgH + 13);
        }

        int startX = 130;

        g.drawImage(iconImages2[7], startX, popupY - 35, 0);
        int xPos = startX + iconImages2[7].getWidth();
        for (int i = 0; i < 3; i++) {
            g.drawImage(iconImages2[4], xPos + 2 + iconImages2[4].getWidth() * i, popupY - 35, 0);
        }

        // Only the slots already filled are drawn, so selectedCount must not exceed the number of
        // filled meldBytes entries.
        for (int i = 0; i < selectedCount; i++) {
            DrawUtil.drawRegion(g, iconImages2[5], iconImages2[5].getWidth() / 12 * meldBytes[i], 0, iconImages2[5].getWidth() / 12, iconImages2[5].getHeight(), 0,
                    xPos + 5 + iconImages2[4].getWidth() * i, popupY - 32);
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
                    drawCenteredText(g, "\u60a8\u8fd8\u6ca1\u6709\u89e3\u9501\u4eba\u7269", textStartY);
                    drawCenteredText(g, "\u4e0d\u80fd\u8fdb\u884c\u81ea\u7531\u6a21\u5f0f", textStartY + lineSpacing);
                }
            }

            if (showSoftKeys) {
                drawLeftSoftKey(g, buttonImages2[4]);
                drawRightSoftKey(g, buttonImages2[7]);
            }
        }
    }

    void handleSelectKey(int keyCode) {
        switch (dialogStep) {
            case 0:
                switch (keyCode) {
                    case 3:
                    case 52: // 4 左移选择人物
                        cursorTile--;
                        // The cursor wraps across the 12 characters, from 0 to 11. The preview
                        // animation is reloaded on every move.
                        if (cursorTile < 0) cursorTile = 11;
                        effectAnim = loadAnimation(GameText.shortCodesFlat[cursorTile], GameText.shortCodes[cursorTile]);
                        break;
                    case 4:
                    case 54: // 6 右移选择人物
                        cursorTile++;
                        if (cursorTile > 11) cursorTile = 0;
                        effectAnim = loadAnimation(GameText.shortCodesFlat[cursorTile], GameText.shortCodes[cursorTile]);
                        break;
                    case 5:
                    case 21:
                    case Canvas.KEY_NUM5: // 5 确认选择人物 自由模式
                        // A seat value of 0 marks a locked character. It opens step 2 instead of
                        // selecting, and it is checked before the free mode progress test.
                        if (seatBytes[cursorTile] == 0) {
                            dialogStep = 2;
                            return;
                        } else {
                            // A character whose hand flag is 1 can only be picked once bonusPoints
                            // reaches 12. Otherwise a two-line message is queued, and after the
                            // flush the canvas moves on to state 73.
                            if (handBytes[cursorTile] == 1 && bonusPoints < 12) {
                                showSoftKeys = false;
                                messageLines[0] = "\u81ea\u7531\u6a21\u5f0f\u672a\u5b8c\u6210";
                                messageLines[1] = "\u8bf7\u9009\u62e9\u5176\u4ed6\u89d2\u8272";
                                defaultState = 80;
                                flushScreen();
                                nextState = 73;
                                return;
                            }
                        }
                        // Each character can be picked once. selectedFlags guards meldBytes
                        // against duplicates, and meldBytes[selectedCount - 1] receives the pick
                        // only after the count is raised, so slots fill 0, 1, 2 in order.
                        if (selectedFlags[cursorTile] == 0) {
                            selectedCount++;
                            selectedFlags[cursorTile] = 1;
                            meldBytes[selectedCount - 1] = cursorTile;
                            // Reaching three picks switches to the confirm step. The picker never
                            // writes past meldBytes[2] because no further picks are taken in step
                            // 0 once step 1 is active.
                            if (selectedCount == 3) {
                                dialogStep = 1;
                            }
                        } else {
                            showSoftKeys = false;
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
                        if (meldBytes[0] == 9) {
                            byte swap = meldBytes[0];
                            meldBytes[0] = meldBytes[1];
                            meldBytes[1] = (byte) swap;
                        } else if (meldBytes[2] == 9) {
                            byte swap = meldBytes[2];
                            meldBytes[2] = meldBytes[1];
                            meldBytes[1] = (byte) swap;
                        }
                        afterUseState = 2;
                        setState((byte) 56);
                        return;
                    case 22:
                        dialogStep = 0;
                        for (int i = 0; i < 3; i++) {
                            selectedCount = 0;
                            // The flags are cleared through the meld slots before each slot is
                            // zeroed. This releases exactly the characters that were picked.
                            // Zeroing the slot first would clear flag 0 instead.
                            selectedFlags[meldBytes[i]] = 0;
                            meldBytes[i] = 0;
                        }
                        return;
                }
                break;
            case 2:
                switch (keyCode) {
                    case 5:
                    case Canvas.KEY_NUM5:
                    case 21:
                        showSoftKeys = false;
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
                // The two unlock options wrap, so cursorIndex stays 0 or 1.
                if (cursorIndex > 1) cursorIndex = 0;
                return;
            case 1:
                cursorIndex--;
                if (cursorIndex < 0) cursorIndex = 1;
                return;
            case 5:
            case 21:
                showSoftKeys = true;
                // countA becomes 4 or 5 depending on the chosen option, and state 21 reads it.
                countA = 4 + cursorIndex;
                setState((byte) 21);
                return;
            case 22:
                showSoftKeys = true;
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
        // The highlight bar moves down by one line spacing plus 2 pixels for the second option.
        g.fillRect(popupX + 10, textStartY - 2 + (cursorIndex == 0 ? 0 : lineSpacing + 2), popupWidth - 20, lineHeight + 4);
        g.setColor(0x000000);

        drawCenteredText(g, "\u5168\u90e8\u89e3\u9501", textStartY);
        drawCenteredText(g, "\u89e3\u9501\u6b64\u4eba", textStartY + lineHeight + 4);
        drawLeftSoftKey(g, buttonImages2[4]);
        drawRightSoftKey(g, buttonImages2[7]);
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
                            // The second menu item is refused once gameStage has gone past 7.
                            // Instead it shows the finished-story popup in step 2.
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
                        // Starting over resets the scores, character order and items, then sets
                        // stage 1 and mode 0 before packing the settings. The saved "other" record
                        // therefore holds the fresh values.
                        initGameData();
                        resetItems();
                        gameStage = 1;
                        mode = 0;
                        gameMode = 2;
                        try {
                            packSettings();
                            saveRecord("other", 1, recordBuffer);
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
                drawHighlight(g,40,itemBaseY-10+60*replayCursor,160,50,1068414);
            }
            DrawUtil.drawRegion(g,hintImage,0,hintImage.getHeight()/2*i,hintImage.getWidth(),hintImage.getHeight()/2,0,(240 - hintImage.getWidth()) / 2,itemBaseY+60*i);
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

            drawCenteredText(g, "\u60a8\u4ee5\u524d\u7684\u8bb0\u5f55\u5c06\u88ab\u6e05\u7a7a", centerY);
            drawCenteredText(g, "\u662f\u5426\u7ee7\u7eed", centerY + lineSpacing);
        } else if (dialogStep == 2) {
            int popupHeight = 150;
            int y = (320 - popupHeight) / 2;

            drawPanel(g, 10, y, 220, popupHeight, -268435457, -1);
            drawCenteredText(g, "\u5267\u60c5\u6a21\u5f0f\u5df2\u5b8c\u6210", y + (popupHeight - lineHeight) / 2);
        } else {
            drawLeftSoftKey(g, buttonImages2[4]);
            drawRightSoftKey(g, buttonImages2[7]);
        }
    }

    void handleSmsKey(int keyCode) {
        switch (keyCode) {
            case 5:
            case Canvas.KEY_NUM5:
                // menuState picks the action. Value 0 goes to state 11. Value 1 shows the done or
                // fail text depending on finalMode, resets menuState to 0 and goes to state 79.
                // Value 2 goes to state 11 and also starts the midlet server.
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
                    setState((byte) 11);
                    midlet.server.start();
                }
                return;
        }
    }

    void drawSmsMenu(Graphics g) {
        drawTable(g);

        int popupWidth = 180;
        int popupHeight = 180;
        int popupX = (240 - popupWidth) / 2;
        int popupY = (320 - popupHeight) / 2;

        drawPanel(g, popupX, popupY, popupWidth, popupHeight, -268435457, -1);

        drawButton(g, 93, popupY + popupHeight - 20, buttonImages2[4]);

        g.drawImage(dialogImages[0], (240 - dialogImages[0].getWidth()) / 2, popupY + 20, 0);

        for (int i = 0; i < 3; i++) {
            // dialogImages[1] has 13 rows. Rows 0 to 11 follow the three chosen characters, and
            // row 12 is the fixed fourth entry.
            DrawUtil.drawRegion(g, dialogImages[1], 0, dialogImages[1].getHeight() / 13 * meldBytes[i], dialogImages[1].getWidth(), dialogImages[1].getHeight() / 13,
                    0, (240 - dialogImages[1].getWidth()) / 2, popupY + 50 + i * 24);
        }

        DrawUtil.drawRegion(g, dialogImages[1], 0, dialogImages[1].getHeight() / 13 * 12, dialogImages[1].getWidth(), dialogImages[1].getHeight() / 13, 0,
                (240 - dialogImages[1].getWidth()) / 2, popupY + 50 + 72);

        for (int i = 0; i < 3; i++) {
            // A check mark is drawn next to each of the three entries whose discardBytes value is
            // 1.
            if (discardBytes[i] == 1) {
                g.drawImage(checkImage, 110, popupY + 50 + i * 24, 0);
            }
        }
    }

    void initGameData() {
        // The midlet's score table is copied one value at a time, 4 columns per row. This keeps
        // the two tables separate, and later changes to totalScores leave initScores untouched.
        for (int i = 0; i < midlet.initScores.length; i++) {
            for (int j = 0; j < 4; j++) {
                midlet.totalScores[i][j] = midlet.initScores[i][j];
            }
        }

        deckSize = 12;
        characterOrder = new int[deckSize];
        // The character order starts as the identity order 0 to 11, with the dealer at index 0.
        for (int i = 0; i < 12; i++) {
            characterOrder[i] = i;
        }
        dealerIndex = 0;
    }

    void resetItems() {
        for (int i = 0; i < ItemData.counts.length; i++) {
            ItemData.counts[i] = 0;
        }
        ItemData.index = 0;
        // The item counts are cleared before the identity is packed, so the "SMS" record is saved
        // with zero counts. A failed save is ignored.
        packIdentity();
        try {
            saveRecord("SMS", 1, recordBuffer);
        } catch (Exception e) {
        }
    }
}
