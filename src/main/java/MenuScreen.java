/*
 * Blanks the whole full-screen canvas to black, then draws one white line, centred in a fixed
 * 128x160 area, reporting whether sound is on. The start method only requests a repaint.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends Canvas {
    /** SplashScreen sets this from the answer to its sound prompt. */
    public static boolean soundEnabled = false;
    private VolleyballMIDlet midlet;
    private int clipWidth;
    private int clipHeight;
    private int screenWidth;
    private int screenHeight;

    public MenuScreen(VolleyballMIDlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        this.clipWidth = 128;
        this.clipHeight = 160;
    }

    public final void start() {
        this.repaint();
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        // The clip is set after the fill so the fill covers the real screen size. The text x = 128
        // >> 1 = 64 centres it within the clip.
        g.setClip(0, 0, this.clipWidth, this.clipHeight);
        g.setColor(16777215);
        g.drawString(soundEnabled ? "Звук: Да" : "Звук: Нет", this.clipWidth >> 1, 90, Graphics.HCENTER | Graphics.TOP);
    }
}
