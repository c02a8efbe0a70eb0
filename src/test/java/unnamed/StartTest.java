package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.solmevo.client.MahjongMidlet;

class StartTest {

    @Test
    void startsThroughTheSplashToTheMainMenu() throws Exception {
        Emu.wipe();
        MahjongMidlet m = Emu.start();
        Emu.state(m.table, 55, 20000);
        Emu.key(m.table, -21);
        Emu.state(m.table, 1, 20000);
        assertEquals(1, m.table.nextState);
    }
}
