package brinetor.tgjm.cn;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Start class: on the first start it shows the SplashScreen, which then calls init() and
 * STARTAPP(). A start after a pause shows nothing new.
 */
public abstract class LauncherMidlet extends MIDlet {

    public static LauncherMidlet midlet;
    public static Display display;

    public abstract void init();

    protected abstract void STARTAPP();

    protected void startApp() {
        // A second startApp on the same instance, as after a pause, returns here, so the splash
        // and init run once.
        if (midlet == this) return;
        midlet = this;
        display = Display.getDisplay(this);
        new SplashScreen();
    }
}
