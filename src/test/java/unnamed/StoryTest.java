package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.solmevo.client.MahjongMidlet;

class StoryTest {

    /** A fresh game from the main menu through the opening story to the first table. */
    static MahjongMidlet toTable() throws Exception {
        Emu.wipe();
        MahjongMidlet m = Emu.menu();
        MahjongCanvas c = m.table;
        Emu.key(c, -5);                          // story mode: the map and the opening story
        Emu.state(c, 2, 5000);
        while (c.dialogType != 10) Emu.key(c, -5);
        Emu.key(c, -22);                         // no tutorial: the story goes on to stage 2
        while (c.nextState == 2) Emu.key(c, -5);
        Emu.state(c, 8, 10000);                  // "use special tiles?"
        Emu.key(c, -22);
        Emu.state(c, 11, 10000);                 // the deal, then the table
        return m;
    }

    /** Fire only: discards each drawn tile and takes every claim offered, to the hand's result. */
    static void playHand(MahjongCanvas c) throws Exception {
        // At most five minutes of key presses; after that, the state check below fails instead of
        // the test hanging.
        long end = System.currentTimeMillis() + 300000;
        while (c.nextState == 11 && System.currentTimeMillis() < end) Emu.key(c, -5);
        Emu.state(c, 15, 1000);
    }

    @Test
    void storyModeReachesTheTable() throws Exception {
        MahjongMidlet m = toTable();
        assertEquals(0, m.table.gameMode);
        assertTrue(m.mjLogic.hand.size() >= 13);   // dealt 13, 14 once the player draws
    }

    @Test
    void aHandEndsInItsResultAndTheMoneySettles() throws Exception {
        MahjongMidlet m = toTable();
        MahjongCanvas c = m.table;
        int[] before = m.totalScores[c.subPhase].clone();
        playHand(c);
        while (c.nextState == 15) Emu.key(c, -5);
        int[] after = m.totalScores[c.subPhase];
        // Money only passes between seats, so the total stays the same.
        assertEquals(Arrays.stream(before).sum(), Arrays.stream(after).sum());
        assertEquals(c.fanLabels.length > 0, !Arrays.equals(before, after));   // a win has fans and moves money
        assertEquals(21, c.nextState);           // a fresh install must buy the continue item
    }

    @Test
    void theLastHandOfAStageEndsItAndUnlocksCharacters() throws Exception {
        MahjongMidlet m = toTable();
        MahjongCanvas c = m.table;
        c.dealerIndex = 7;                       // the eighth hand of stage 2
        // A lead of 10000 keeps the player first whatever this hand moves, so the win lines are
        // expected.
        m.totalScores[c.subPhase][0] += 10000;   // with the player well ahead
        playHand(c);
        while (c.nextState == 15) Emu.key(c, -5);
        Emu.state(c, 79, 5000);                  // the stage result
        assertEquals(GameText.winLines[c.subPhase], c.dialogText);
        Emu.key(c, -5);
        assertEquals(3, c.gameStage);
        assertTrue(c.shownCount > 0);
        // Each character shown as unlocked has its seat byte set to 1.
        for (int i = 0; i < c.shownCount; i++) assertEquals(1, c.seatBytes[c.shownIndexes[i]]);
        Emu.key(c, -5);
        Emu.state(c, 2, 5000);                   // the map, with the unlock notes
        while (c.unlockPanelOpen) Emu.key(c, -5);
        Emu.key(c, -5);
        Emu.state(c, 8, 5000);                   // the first hand of stage 3
        // subPhase is one less than the stage: stage 3 gives 2.
        assertEquals(2, c.subPhase);
    }
}
