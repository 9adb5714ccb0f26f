import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class VolleyballMIDlet extends MIDlet {
    /** The screens reach the MIDlet and each other through these. */
    public static VolleyballMIDlet instance;
    public static SplashScreen splashScreen;
    public static MenuScreen menuScreen;

    public final void startApp() {
        // The phone calls startApp again on each resume; only the first call starts the splash.
        if (instance == null) {
            instance = this;
            splashScreen = new SplashScreen();
            Display.getDisplay(this).setCurrent(splashScreen);
        }
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
    }
}
