package unnamed;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MahjongCanvas extends Canvas implements Runnable, GameText {

    static Random random = new Random();
    byte phase = 0;
    byte subPhase = 0;
    public byte[] unlockFlags = new byte[4];
    boolean running = true;
    int completedCount = 0;
    int pendingType = 0;
    Menu menu = null;
    int cursorX = 0;
    int cursorY2 = 0;
    String messageBody = null;
    final byte ACT_RAISE;
    final byte keyUp;
    final byte KEY_RIGHT;
    int charWidth;
    int lineHeight;
    AnimationData aniTitle;
    Image[] blueFrames;
    Image[] bsFrames;
    Image[] buttonImages2;
    Image[] boxFrame;
    Image[] backgroundTiles;
    int[] backgroundPixels;
    private int animFrame;
    int animTick;
    private TileBoard playerHand;
    private int actionPhase;
    Tile[] cardSlots;
    int pendingIndex;
    private boolean[] claimFlags;
    private int activeSeat;
    Image[] downTiles;
    Image[] backImages;
    Image[] buttonImages3;
    Image cardBack;
    Image cardIcons;
    String[] channelNames;
    final int[] prices;
    String[] menuItems;
    int charsPerLine;
    Tile displayTile;
    boolean dealDone;
    int dealCount;
    AnimationData menuH;
    int particleCount;
    int[] particleX;
    int[] particleY;
    int[] fanValues;
    int[] dropCounts;
    int[] particleFrame;
    int linesPerPage;

    private void drawCard(Graphics graphics, Tile tile, int x, int y, boolean noRaise, boolean showBack, int style) {
        // A selected tile is drawn 3 pixels higher, unless noRaise is set. The same condition
        // below adds the selection marker.
        if (tile != null && !noRaise && tile.selected) {
            y -= 3;
        }
        if (tile != null) {
            int index = tile.tileId;
            // Tiles with suit 5 skip the face image but still get the selection marker below.
            if (tile.suit != 5) {
                if (showBack) {
                    graphics.drawImage(backImages[index], x, y, 20);
                } else if (style == 5) {
                    graphics.drawImage(downTiles[index], x, y, 20);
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
            // During action phase 2 the marker is an animated arrow. Otherwise it is a card
            // preview showing this tile's icon.
            if (actionPhase == 2) {
                aniTitle.drawFrame(graphics, aniTitle.transforms[0].frames[animFrame % aniTitle.transforms[0].frameCount], x + 2, y - 6);
            } else {
                graphics.drawImage(cardBack, x - 4, y - cardBack.getHeight() - 5, 0);
                // cardIcons is a strip of 34 equal icons indexed by tileId. For example, a
                // 340-pixel-wide strip gives 10-pixel icons, and tileId 7 starts at x 70.
                ClipDrawer.drawRegion(graphics, cardIcons, tile.tileId * cardIcons.getWidth() / 34, 0, cardIcons.getWidth() / 34, cardIcons.getHeight(), 0, x - 1,
                        y - cardBack.getHeight() + 4);
            }
        }
    }

    public void setSlotCard(int slot, Tile tile) {
        // Slots are numbered from 1 by the caller and stored from 0. pendingIndex keeps the last
        // slot written, and drawSlots reads it later.
        pendingIndex = slot - 1;
        cardSlots[pendingIndex] = tile;
    }

    int randomInt(int bound) {
        // Shifting right by one unsigned clears the sign bit, so the value is never negative and
        // the remainder lies in 0 to bound - 1. A bound of zero throws ArithmeticException.
        return (random.nextInt() >>> 1) % bound;
    }

    int randomIndex(int offset, int bound) {
        // The shift amount is 1 + offset, because addition binds tighter than the shift. For
        // example, offset 2 shifts by 3 and leaves a 29-bit non-negative value before the
        // remainder. Offsets that bring the shift to 32 or more are masked to the low five bits,
        // as Java does for int shifts.
        return (random.nextInt() >>> 1 + offset) % bound;
    }

    void drawPanel(Graphics graphics, int x, int y, int w, int h, int color, int badge) {
        if (color != -1) {
            // Fills only the interior, 3 pixels in from each side, so the border frames drawn
            // after it cover the edge. w and h must exceed 6.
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
        // The + 1 draws one extra edge piece so integer division never leaves a gap before the
        // corner. The corners are drawn last so they cover any overlap.
        for (int i = 0; i < (w - width * 2) / edgeWidth + 1; i++) {
            graphics.drawImage(blueFrames[1], x + width - 2 + edgeWidth * i, y + 2, 0);
        }
        for (int i = 0; i < (w - width * 2) / edgeWidth + 1; i++) {
            graphics.drawImage(blueFrames[1], x + width - 2 + edgeWidth * i, y + h - edgeHeight - 2, 0);
        }
        // Vertical edges reuse the horizontal piece rotated, so its width is the step along the
        // height.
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
            // The badge buttons sit 10 pixels below the panel. 53 is the fixed button width used
            // by drawImagePanel.
            int badgeX = x + w - 10 - 53;
            int badgeY = y + h + 10;
            drawImagePanel(graphics, labelX, labelY, buttonImages2[badge * 2]);
            drawImagePanel(graphics, badgeX, badgeY, buttonImages2[badge * 2 + 1]);
        }
    }

    void drawImagePanel(Graphics graphics, int x, int y, Image image) {
        // 1269 equals 47 * 27, the interior of the fixed 53 by 33 button after 3 pixels of inset
        // on each side.
        int[] pixels = new int[1269];
        for (int i = 0; i < pixels.length; i++) {
            // This is the 0xEFFFFFFF ARGB fill, so the alpha is just below fully opaque.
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
            // Unlike the other frame routines there is no + 1 here, so a width that is not a
            // multiple of the edge piece leaves a gap that only the corner can cover.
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
            // Without an edge image the fill is inset by 1 pixel so the corners can overlap it.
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
        // Centers the box on a screen 240 pixels wide.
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
                    // Each row needs at least three tiles. Entries 1 and 2 are drawn first, then
                    // entry 0 is set apart 45 pixels to the right.
                    graphics.drawImage(downTiles[cards[row][col + 1].tileId], startX + 15 * col, boxY + 15, 0);
                }
                graphics.drawImage(downTiles[cards[row][0].tileId], startX + 45, boxY + 15, 0);
            }
            // Advances even for null rows, so each row stays aligned with its seat index.
            boxY += 22;
        }
    }

    void drawMessage(Graphics graphics, String text, int position, AnimationData animation) {
        graphics.setColor(0);
        int left = 0;
        int right = 0;
        int x = 0;
        int y = 0;
        if (position == 0) {
            // charsPerLine is a field, and it must be set before measureText and wrapText run,
            // because both read it.
            charsPerLine = 12;
        } else {
            charsPerLine = 8;
        }
        int[] charCounts = measureText(text);
        int boxWidth;
        int boxHeight;
        // Bottom boxes (positions -1 and 0) have a fixed two-line height. Text wrapped to more
        // than two lines spills below the box.
        if (position <= 0) {
            boxWidth = 185;
            boxHeight = 2 * (lineHeight + 2) + 10;
        } else {
            boxHeight = charCounts[0] * (lineHeight + 2) + 10;
            // A single line is sized to its actual length. Longer text uses the full line width
            // plus 20 pixels of padding.
            boxWidth = charCounts[0] > 1 ? charsPerLine * charWidth + 20 : charCounts[1] * charWidth + 20;
        }
        String[] lines = wrapText(text, charCounts[0]);
        switch (position) {
            case -1:
            case 0:
                y = 320 - boxHeight + 1;
                drawPixelPanel(graphics, backgroundPixels, 240, 0, y, 240, boxHeight);
                // With an animation, text starts at x 65 so it clears the character drawn at the
                // left. Without one, the text spans the full 240-pixel width.
                if (animation != null) {
                    x = 65;
                    int frameTotal = animation.transforms[11].frameCount;
                    // Plays the talk animation once. After (frameTotal - 1) * 3 ticks it holds
                    // frame 0.
                    int frame = animTick > (frameTotal - 1) * 3 ? 0 : animTick % frameTotal;
                    animation.drawFrame(graphics, animation.transforms[11].frames[frame], 35, 400);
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
                // Position 3 anchors the box by its right edge at x. The text loop below offsets
                // by boxWidth for the same reason.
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
        // Slot order is top, bottom, right, left. It matches seatPos and the 4-frame strip in
        // buttonImages3[1] and [2].
        int[][] slotPos = {{(240 - slotW) / 2, y + (seatH - slotH) / 2},
                {(240 - slotW) / 2, y + height - (seatH + slotH) / 2},
                {x + width - (seatW + slotW) / 2, (320 - slotH) / 2}, {x + (seatW - slotW) / 2, (320 - slotH) / 2}};
        int[][] seatPos = {{(240 - seatW) / 2, y}, {(240 - seatW) / 2, y + height - seatH},
                {x + width - seatW, (320 - seatH) / 2}, {x, (320 - seatH) / 2}};
        for (int seat = 0; seat < 4; seat++) {
            if (claimFlags[seat]) {
                // The seat image holds two frames side by side. The right half marks the active
                // seat.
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
        // Picks the tile to preview. Once dealing is done and dealCount exceeds 1 the preview is
        // cleared, and otherwise the previous displayTile is kept.
        if (claimFlags[0]) {
            if (RoundController.currentSeat == 1) {
                // Needs playerHand to hold at least one tile, because elementAt(-1) throws.
                displayTile = (Tile) playerHand.listTiles.elementAt(playerHand.listTiles.size() - 1);
            } else {
                displayTile = cardSlots[pendingIndex];
            }
        } else if (!dealDone) {
            if (cardSlots[pendingIndex] != null) {
                displayTile = cardSlots[pendingIndex];
            } else {
                displayTile = (Tile) playerHand.listTiles.elementAt(playerHand.listTiles.size() - 1);
            }
        } else if (dealCount > 1) {
            displayTile = null;
        }
        if (displayTile != null) {
            graphics.drawImage(cardBack, cardX, cardY, 20);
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
        menuH = loadAnimation("sl_tq", new String[]{"sl_tq"});
        for (int i = 0; i < particleCount; i++) {
            dropCounts[i] = 0;
        }
        // The first 30 particles start already falling at random positions, so the screen is not
        // empty on the first frame.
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
        // The number of active particles grows by one every two animation frames, up to
        // particleCount.
        int count = 30 + animFrame / 2;
        if (count > particleCount) {
            count = particleCount;
        }
        for (int i = 0; i < count; i++) {
            if (dropCounts[i] == 0) {
                dropCounts[i] = 1;
                particleX[i] = randomInt(240);
                // New particles start 20 pixels above the top edge so they slide into view.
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
                // A particle that left the screen waits one update in state 3 before it respawns.
                dropCounts[i] = 0;
            }
        }
        // Always returns 0.
        return 0;
    }

    void drawParticles(Graphics graphics) {
        for (int i = 0; i < particleCount; i++) {
            // Only states 1 and 2 are drawn. Idle particles and particles that have left the
            // screen are skipped.
            if (dropCounts[i] == 1 || dropCounts[i] == 2) {
                menuH.drawFrame(graphics, menuH.transforms[0].frames[particleFrame[i] % menuH.transforms[0].frameCount], particleX[i], particleY[i]);
            }
        }
    }

    int[] measureText(String text) {
        int length = text.length();
        // This is a ceiling division. For example, 25 characters at 12 per line gives (24 / 12) +
        // 1 = 3 lines. Empty text gives (-1 / 12) + 1 = 1, because integer division truncates
        // toward zero.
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
            int pad = 0;
            int end;
            // This is true while at most charsPerLine characters remain, so the last line takes
            // only the remainder. For example, 25 characters at 12 per line give lines of 12, 12
            // and 1.
            if ((length - 1) / charsPerLine < 1) {
                end = start + length;
            } else {
                end = start + charsPerLine;
            }
            // Relies on lineCount coming from measureText with the same charsPerLine. A larger
            // count would run substring past the end of the text.
            lines[line] = new String(text.substring(start, end));
            start = end;
            length -= charsPerLine;
        }
        return lines;
    }

    void buildSmsMessage(int index) {
        StringBuffer buffer = new StringBuffer();
        // Type 0 shows only progress. The other types also show the item name, count and price
        // from the arrays indexed by index.
        if (pendingType == 0) {
            buffer.append(new StringBuffer().append("您已经发送").append(completedCount)
                    .append("条，还需发送").append(cursorX - completedCount)
                    .append("条，请点击确认第").append(completedCount + 1)
                    .append("条。\\n").toString());
            buffer.append(messageBody);
        } else {
            buffer.append("点击“点播”，您将获取");
            buffer.append(channelNames[index]);
            buffer.append(new StringBuffer().append("需").append(cursorX).append("条收费短信，")
                    .append(cursorY2).append("元/条，合计").append(prices[index])
                    .append("元(不含通信费)，客服电话010-55550100。\\n")
                    .toString());
            buffer.append(new StringBuffer().append(messageBody).append("\\n").toString());
            buffer.append(new StringBuffer().append("您已经发送").append(completedCount)
                    .append("条短信，还需发送").append(cursorX - completedCount)
                    .append("条短信").toString());
            // Type 1 adds a note about the first free message.
            if (pendingType == 1) {
                buffer.append("，第一条免费短信是用来接收免费游戏信息。");
            }
        }
        splitSmsLines(buffer.toString());
    }

    public void splitSmsLines(String text) {
        System.out.println(new StringBuffer().append("s === ").append(text).toString());
        // At most 60 lines fit. Longer text throws ArrayIndexOutOfBoundsException when a line is
        // stored.
        String[] lines = new String[60];
        int length = text.length();
        int start = -1;
        int len = 0;
        int count = 0;
        for (int i = 0; i < length; i++) {
            // Line breaks arrive as a backslash followed by a letter, not as real newline
            // characters. The backslash and the letter after it are both consumed and never copied
            // into a line.
            if (text.charAt(i) == '\\') {
                // A trailing backslash at the very end of the text is dropped without adding a
                // line.
                if (++i < length) {
                    switch (text.charAt(i)) {
                        case 'N':
                        case 'n':
                        case 'r':
                            // Two breaks in a row leave a null entry at that index. Only the nulls
                            // at the end are trimmed below, so null entries can remain in the
                            // middle of menuItems.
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
                // A line is cut after linesPerPage visible characters, so here that field is a
                // character count per line. It must be at least 1, or lines are only split at
                // explicit breaks.
                if (len == linesPerPage) {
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
        // Counts back over trailing null slots so the copy below keeps everything up to the last
        // stored line.
        for (int i = lines.length - 1; i >= 0 && lines[i] == null; i--) {
            length1--;
        }
        String[] trimmed = new String[length1];
        System.arraycopy(lines, 0, trimmed, 0, length1);
        menuItems = trimmed;
        System.out.println(new StringBuffer().append("end smsConnent=").append(menuItems == null).toString());
    }
}
