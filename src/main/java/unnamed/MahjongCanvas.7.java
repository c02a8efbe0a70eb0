package unnamed;

import com.solmevo.client.MahjongMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MahjongCanvas
    extends Canvas
    implements Runnable, GameText {
  GameState animator;
  private MahjongMidlet midlet;

  // 其它
  int countA = 0;
  int countB = 0;
  int cursorX = 0;

  Animation currentEffect;
  Image backgroundImage2;

  // 状态
  byte mode = 0;
  byte nextState; // 下一状态
  byte afterUseState;
  byte backState; // 从菜单返回的状态
  byte shopReturnState; // 从商店返回的状态
  final byte ACT_PASS;
  final byte ACT_RAISE;

  byte [] seatBytes = new byte[12];
  byte whichMode = 0;
  byte phase = 0;

  // 道具
  public byte [] flags; // 存储道具状态信息

  int itemTotal;

  public boolean flagS; // 是否显示底部按钮
  int gameMode;

  int cursorIndex;
  private TileBoard playerHand;

  byte defaultState;

  Image handBackImage;
  Image [] discardImages;

  final byte TILE_MIN;
  final byte TILE_MAX;
  final byte SIDE_A;
  final byte SIDE_B;
  final byte ROUND_TSUMO;
  final byte ROUND_END;
  final byte SIDE_E;
  final byte ACT_CANCEL;

  final byte SIDE_F;
  final byte SIDE_N;
  private int clearedCount;
  int effectTimer;
  boolean effectActive;
  int charWidth;
  int lineHeight;
  int dialogStep;

  int pointMode;

  Image[] dialogImages;
  int discardCount;
  public byte [] unlockFlags = new byte[4];
  Image bubbleImage;
  int[][] cursorPositions;
  int scrollOffset;
  int visibleShopRows;

  Image[] bottomLeftImages;

  Image[] bottomRightImages;

  String[] messageLines;
  String[] giftNames;
  String[] detailLines;
  Image arrowImage;

  Image[] hudImages;

  Image arrowLRImage;
  Image[] buttonImages2;
  String lastMessage = null;

  int cursorY;
  boolean confirmingPurchase;

  byte inputMode;
  int[] animCounters;

  /**
   * 使用道具：与所选座位交换手牌和副露
   */
  private void handleSeatKey(int key) {
    switch (key) {
      case 5:
      case 21:
      case 53: {
        // The drawn tile is taken off the end first so that only the rest of the hand is swapped
        // with the chosen seat and the drawn tile stays with the player.
        Tile tile = (Tile) playerHand.discards.lastElement();
        playerHand.discards.removeElementAt(playerHand.discards.size() - 1);

        // 原手牌
        TileList temp = new TileList();
        for (int i = 0; i < playerHand.discards.size(); i++) {
          temp.addElement(playerHand.discards.elementAt(i));
        }
        // The hand is emptied only after its contents are copied into temp, since the seat's cards
        // are appended into this same list next.
        playerHand.discards.removeAllElements();

        // 把pointMode的牌给原手牌(不包括摸牌)
        for (int i = 0; i < midlet.server.seatCards[pointMode].size(); i++) {
          playerHand.discards.addElement(midlet.server.seatCards[pointMode].
              elementAt(i));
        }
        // 放进摸牌
        playerHand.discards.addElement(tile);

        // 原手牌给pointMode(不包括摸牌)
        midlet.server.seatCards[pointMode].removeAllElements();
        for (int i = 0; i < temp.size(); i++) {
          midlet.server.seatCards[pointMode].addElement(temp.
              elementAt(i));
        }

        temp = null;

        // melds交换
        TileList temps = new TileList();
        // The same three-step swap through a temporary list is done for melds: melds[0] is the
        // player's and melds[pointMode] is the chosen seat's.
        for (int i = 0; i < playerHand.melds[0].size(); i++) {
          temps.addElement(playerHand.melds[0].elementAt(i));
        }
        playerHand.melds[0].removeAllElements();
        for (int i = 0; i < playerHand.melds[pointMode].size(); i++) {
          playerHand.melds[0].addElement(playerHand.melds[pointMode].
                                         elementAt(i));
        }
        playerHand.melds[pointMode].removeAllElements();
        for (int i = 0; i < temps.size(); i++) {
          playerHand.melds[pointMode].addElement(temps.elementAt(i));
        }

        // Slot 5 of flags and of Item.counts belongs to this seat-swap item; using it marks the
        // flag and spends one.
        flags[5] = 1;
        Item.counts[5]--;
        clearedCount = 4;
        effectTimer = 0;
        currentEffect = loadAnimation("dj_hjmh", new String[] {"dj_hymh"});
        effectActive = true;

        // In gameMode 2 the next state is 100 and images are released first; in other modes the
        // game goes back to state 11.
        if (gameMode == 2) {
          releaseImages((byte) 64);
          nextState = 100;
        }
        else {
          setState((byte) 11);
        }
        break;
      }
      // Cancelling skips the swap but still sets clearedCount to 4 and leaves by the same route as
      // using the item.
      case 22:
        clearedCount = 4;

        if (gameMode == 2) {
          releaseImages((byte) 64);
          nextState = 100;
        }
        else {
          setState((byte) 11);
        }

        break;

      case 3:
      case 52: // 左
        // pointMode cycles through 1..3 only, since seat 0 is the player. Left from 1 wraps to 3,
        // and right from 3 wraps to 1.
        if (--pointMode < 1) {
          pointMode = 3;
        }
        break;

      case 4:
      case 54: // 右
        if (++pointMode > 3) {
          pointMode = 1;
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
    // pointMode runs from 1 to 3, so it is shifted by one to index cursorPositions.
    drawScreen(g);
    g.drawImage(
        bubbleImage,
        cursorPositions[pointMode - 1][0],
        cursorPositions[pointMode - 1][1], 0);
  }

  private void handleUseItemKey(int key) {
    switch (key) {
      case 22: // 直接开始新局
        midlet.newGame();
        // Every animation counter is reset before the new deal so that no effect carries over from
        // the last hand.
        for (int j = 0; j < animCounters.length; j++) {
          animCounters[j] = 0;
        }

        afterUseState = 11;
        setState((byte) 4);
        return;

      case 1:
      case 50: // 光标上移
        cursorIndex--;
        if (cursorIndex < 0) {
          // Wrapping up to the last of the 8 entries scrolls the list so that its final itemTotal
          // rows are shown. With itemTotal 5 this gives scrollOffset 3.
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
      case 56: // 光标下移
        cursorIndex++;
        if (cursorIndex > 7) {
          cursorIndex = 0;
          scrollOffset = 0;
        }
        else {
          // The list scrolls down only when the cursor moves past the last visible row, which is
          // scrollOffset + itemTotal - 1.
          if (cursorIndex > itemTotal - 1 + scrollOffset) {
            scrollOffset++;
          }
        }
        return;

      case 5:
      case 53:
        shopReturnState = 71;
        setState((byte) 6);
        return;

      case 21: // 道具使用
        // Entry 0 uses Item.counts[2]. Entries 1..7 use Item.counts[9..15], so cursorIndex 3 maps
        // to Item.counts[11].
        if (cursorIndex == 0 && Item.counts[2] > 0) {
          Item.counts[2] -= 1;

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
                 && Item.counts[9 + cursorIndex - 1] > 0) {
          Item.counts[9 + cursorIndex - 1] -= 1;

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
        // This point is reached only when the chosen item's count is zero. The warning box returns
        // to state 71 (the item list) through defaultState.
        flagS = false;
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
      Painter.drawPart(g, discardImages[0], discardImages[0].getWidth() / 3 * i, 0,
               discardImages[0].getWidth() / 3, discardImages[0].getHeight(),
               0,
               (80 - discardImages[0].getWidth() / 3) / 2 + 80 * i,
               5);
    }
    // 列出(限8个)道具名称
    int maxlines = 8;
    // The last row drawn is at most entry 8, and at most itemTotal rows are shown from
    // scrollOffset onward.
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
        Painter.drawPart(g, discardImages[1], 0, 0,
                 discardImages[1].getWidth() / 2, discardImages[1].getHeight(),
                 0, 20, startY);
        int k = 2;
        // The item strip holds 9 rows; row 2 is the one that matches Item.counts[2].
        Painter.drawPart(g, discardImages[3], 0, k * (discardImages[3].getHeight() / 9),
                 discardImages[3].getWidth(),
                 discardImages[3].getHeight() / 9,
                 0, 0 + (240 - discardImages[3].getWidth()) / 2, startY);
        // 拥有数
        drawNumber(g, Item.counts[2],
                   210, startY + 8, discardImages[2]);

      }
      else {
        Painter.drawPart(g, discardImages[1], discardImages[1].getWidth() / 2, 0,
                 discardImages[1].getWidth() / 2, discardImages[1].getHeight(),
                 0, 20, startY);
        // This strip holds 7 rows, one for each entry 1..7, so entry i uses row i-1.
        Painter.drawPart(g, discardImages[4], 0, (i - 1) * (discardImages[4].getHeight() / 7),
                 discardImages[4].getWidth(),
                 discardImages[4].getHeight() / 7,
                 0, 0 + (240 - discardImages[4].getWidth()) / 2, startY);
        // 拥有数
        drawNumber(g, Item.counts[9 + (i - 1)],
                   210, startY + 8, discardImages[2]);
      }
    }

    // 下部说明
    int itemID = 0;
    if (cursorIndex == 0) {
      itemID = 20;
    }
    else {
      // Each item has two description lines in Item.skillNames. Entry 0 uses 20 and 21; entry n
      // uses 34+2(n-1) and the next one, so entry 3 uses 38 and 39.
      itemID = 34 + (cursorIndex - 1) * 2;
    }
    drawCentered(g,
        Item.skillNames[itemID], y1 + lineIncr * (itemTotal) );
    drawCentered(g,
        Item.skillNames[itemID + 1], y1 + lineIncr * (itemTotal) + lineHeight + 2);
      final int x = (240 - bottomRightImages[0].getWidth()) / 2;
      // The scroll arrows are shown only when not all 8 entries fit on screen.
      if (itemTotal < 8) { // 箭头
          Painter.drawPart(g, arrowImage,
                   x - arrowImage.getWidth() - 2,
                   320 - arrowImage.getHeight() - 2, 1);
          g.drawImage(arrowImage,
                      x + bottomRightImages[0].getWidth() + 2,
                      320 - arrowImage.getHeight() - 2, 0);
        }

    if (flagS) {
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
      case 53:
        messageLines[0] = "";
        messageLines[1] = "";
        flagS = true;
        // countB records which screen opened the warning and chooses where confirming leads. It is
        // cleared afterwards so that a later warning falls back to defaultState.
        if (countB == 1) {
          setState((byte) 21);
        }
        else if (countB == 2) {
          flagS = false;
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
    // Null lines are skipped but still take up their 24-pixel row, so each line keeps its
    // position.
    for (int i = 0; i < messageLines.length; ++i) {
      if (messageLines[i] == null) {
        continue;
      }

      drawCentered(g, messageLines[i], mesStartY + 24 * i);
    }
  }

  private void handleShopKey(int key) {
    // Category 0 has 9 goods and category 1 has 7. Prices and counts are indexed as cursorY*9 +
    // cursorIndex, so category 1 starts at 9.
    int lastIndex = cursorY == 0 ? 9 : 7;
    switch (dialogStep) {
      // dialogStep 0 is the buy confirmation, 1 is browsing, and 2 is the bought notice. The price
      // is charged only when the purchase is confirmed here.
      case 0:
        switch (key) {
          case 21:
            Item.index -= Item.prices[cursorY * 9 + cursorIndex];
            Item.counts[cursorY * 9 + cursorIndex]++;
            dialogStep = 2;
            return;
          case 22:
            dialogStep = 1;
            flagS = true;
            return;
          default:
            return;
        }
      case 1:
        switch (key) {
          // 光标上移
          case 1:
          case 50:
            cursorIndex--;
            if (cursorIndex < 0) {
              cursorIndex = lastIndex - 1;
              // Wrapping to the last entry scrolls so that the final visibleShopRows rows are
              // shown.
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
          case 56:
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
          case 52:
            // Switching category resets the cursor and scroll, because the two categories have
            // different lengths.
            cursorIndex = 0;
            scrollOffset = 0;
            cursorY -= 1;
            if (cursorY < 0) {
              cursorY = 1;
            }
            return;

          // 向右切换分类
          case 4:
          case 54:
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
          case 53:
            flagS = false;
            // The price check happens before the confirmation dialog opens, so dialogStep 0 is
            // reached only when there is enough to pay.
            if (gameMode != 2) {
              if (Item.index >= Item.prices[cursorY * 9 + cursorIndex]) {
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
              // In gameMode 2 with inputMode 5, only good index 0 may be bought, and leaving the
              // shop is blocked until it is.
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
                if (Item.index >= Item.prices[cursorY * 9 + cursorIndex]) {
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
                flagS = false;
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
              setState(shopReturnState);
            }
            return;

          default:
            return;
        }
      case 2:
        switch (key) {
          case 5:
          case 53:
            dialogStep = 1;
            flagS = true;
            if (gameMode == 2) {
              if (inputMode == 5) {
                // In that mode, closing the bought notice moves the script one step forward.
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
    g.drawString("" + Item.index, 25, 5, 0);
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
      Painter.drawPart(g, hudImages[1], indexW * i, 0, indexW, indexH, 0,
               ( (80 - indexW) / 2 + 80 * i) +
               (i == 2 ? xOffset - 15 : xOffset) + yOffset, 30);
    }

    int itemW = hudImages[2].getWidth();
    int itemH = hudImages[2].getHeight() / 9;
    // This must agree with lastIndex in handleShopKey: 9 goods in category 0 and 7 in category 1.
    int LAST_TAO = cursorY == 0 ? 9 : 7;

    // 列出道具名称
    int maxlines = LAST_TAO;
    maxlines = scrollOffset + visibleShopRows < maxlines ? scrollOffset + visibleShopRows :
        maxlines;

    for (int i = scrollOffset; i < maxlines; i++) {
      int h = startY + 24 + lineIncr * (i - scrollOffset);
      if (cursorIndex == i) {
        g.setColor(0xfff000);
        // The highlight uses its own y of 50 + row*30, while row content starts at 54. This is the
        // same 30-pixel pitch offset by 4 pixels.
        g.fillRect(0, 50 + lineIncr * (cursorIndex - scrollOffset), 240, lineIncr);
      }

      g.setColor(0);
      if (cursorY == 0) {
          g.drawRegion(handBackImage, handBackImage.getWidth() / 9 * i, 0,
                       handBackImage.getWidth() / 9, handBackImage.getHeight(), 0, 2, h-4,
                       0);
        Painter.drawPart(g, hudImages[2], 0, itemH * i,
                 itemW, itemH, 0, (240 - itemW) / 2 -
                 80 + xOffset, h);

      }
      else {
        Painter.drawPart(g, hudImages[5], 0, i * (hudImages[5].getHeight() / 7),
                 hudImages[5].getWidth(), hudImages[5].getHeight() / 7, 0,
                 20, h);
      }

      // 价格
      drawNumber(g, Item.prices[cursorY * 9 + i],
                 125 + xOffset + yOffset, h + 10, hudImages[4]);
      // 底缀
      g.drawString("/个", 125 + xOffset + 2 + yOffset, h, 0);
      // 拥有数
      drawNumber(g, Item.counts[cursorY * 9 + i],
                 190 + xOffset + yOffset, h + 10, hudImages[4]);

    }

    // 下部说明
    g.setColor(0);

    // Descriptions come in pairs starting at 16, and category 1 is 18 entries (9 goods × 2)
    // further on. Category 1, item 2 gives 16+4+18 = 38.
    int iden = 16 + cursorIndex * 2 + cursorY * 18;
    drawCentered(g, Item.skillNames[iden], startY + 24 + lineIncr * visibleShopRows);
    drawCentered(g, Item.skillNames[iden+ 1], startY + 24 + lineIncr * visibleShopRows + lineHeight + 2);
    if (visibleShopRows < LAST_TAO) { // 箭头
      	Painter.drawPart(g, arrowImage,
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

    if (flagS) {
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
  void handleMenuKey(int key) {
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
          // Entry 0 can be bought only once. After unlockFlags[3] is set, choosing it shows a
          // notice instead of going on.
          if (cursorIndex == 0 && unlockFlags[3] == 1) {
            confirmingPurchase = true;
            return;
          }
          // Menu entries 0..3 are passed on as countA 6..9 to state 21.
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
      // While the notice is open, only key 5 closes it and every other key is ignored.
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
    // The four gift boxes, the 5-pixel gap and the detail box are centred together vertically.
    int startY = (320 - (4 * h + detailHeight + 5)) / 2;
    for (int i = 0; i < giftNames.length; i++) {
      g.setColor(0xfe9c02);
      g.fillRect(x + 3, startY + 3, w - 6,  h - 6);
      drawBox(g,x,startY,w,h);
      g.setColor(0);
      drawCentered(g, giftNames[i], startY + 10);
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
      // detailLines holds lineCount lines for each entry, so entry i starts at i*2.
      drawCentered(g, detailLines[cursorIndex * lineCount + i], startY);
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
}
