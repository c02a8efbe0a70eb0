/*
 * Starts a thread that loads the given scene on the midlet's table, then clears table.loading only
 * after loadScene returns.
 */
package unnamed;

import com.solmevo.client.MahjongMidlet;

public class TableActionThread implements Runnable {

	MahjongMidlet midlet = null;
    Thread thread = null;
    byte scene;
    boolean running = true;

    public TableActionThread(MahjongMidlet midlet, byte scene) {
        this.midlet = midlet;
        this.scene = scene;
        thread = new Thread(this);
        thread.start();
    }

    public void run() {
        midlet.table.loadScene(scene);
        midlet.table.loading = false;
    }
	
}
