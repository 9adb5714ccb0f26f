/*
 * Runs a phone intro sequence. It shows a brand image for two seconds, then asks whether to enable
 * sound, then plays a three-frame logo sequence on white before handing over to the menu screen.
 * The constructor loads the images, prepares a MIDI player and starts a background thread on
 * run(). That thread moves through the phases by changing flags and forcing repaints, and paint
 * draws whichever phase the flags select. keyPressed answers the prompt by setting soundOn and
 * MenuScreen.soundEnabled and clearing showingSoundPrompt, which lets the thread leave its wait
 * loop. At pass 105 the thread releases its assets, shows a new MenuScreen and clears the MIDlet's
 * splash reference.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SplashScreen extends Canvas implements Runnable {
    private int clipWidth;
    private int clipHeight;
    private int screenWidth;
    private int screenHeight;
    /**
     * These three flags are static, so their values outlive this instance. A later SplashScreen in
     * the same class load starts with whatever the previous one left, for example
     * showingSoundPrompt already false.
     */
    private static boolean soundOn = false;
    private static boolean animating = true;
    private static boolean showingSoundPrompt = true;
    private Image brandImage;
    private boolean showingSplash = true;
    private int leftKeyCode = -6;
    private int rightKeyCode = -7;
    private int logoFrame = 0;
    private volatile Thread animThread;
    private int frameCounter = 0;
    /**
     * Milliseconds slept after each animation pass. The 105 passes take at least 105 × 40 = 4200
     * ms before the menu appears.
     */
    private static int stepDuration = 40;
    private Player midiPlayer;
    private Image[] logoImages;
    private int[] velocities = {16, 14, 5, 1, -3, -2, 2};
    private int[] steps = {18, 15, -2, 0};

    public SplashScreen() {
        int[] positions = new int[]{35, 88, 140};
        int[] offsets = new int[]{16, 12, 2, -8, -12};
        int[][] actions = {{2, this.velocities[6], 0, this.velocities[6], 1, this.velocities[6], 500}, {2, this.velocities[2], 0, this.velocities[2], 1, this.velocities[2], stepDuration}, {2, this.velocities[1], 0, this.velocities[1], 1, this.velocities[1], stepDuration}, {2, this.velocities[0], 0, this.velocities[0], 1, this.velocities[0], stepDuration, 2}, {-1, this.steps[0], -1, this.steps[0], -1, this.steps[0], stepDuration}, {-1, this.steps[0], 5, this.steps[0], -1, this.steps[0], stepDuration}, {-1, this.steps[0], 5, this.steps[1], -1, this.steps[0], stepDuration}, {-1, this.steps[0], 5, this.steps[2], -1, this.steps[0], stepDuration}, {-1, this.steps[0], 5, this.steps[3], -1, this.steps[0], stepDuration}, {-1, this.steps[0], 5, this.steps[0], -1, this.steps[0], stepDuration}, {-1, this.steps[0], 5, this.steps[1], 5, this.steps[0], stepDuration, 1}, {-1, this.steps[0], 5, this.steps[2], 5, this.steps[1], stepDuration}, {5, this.steps[0], 5, this.steps[3], 5, this.steps[2], stepDuration}, {5, this.steps[1], 5, this.steps[0], 5, this.steps[3], stepDuration}, {5, this.steps[2], 5, this.steps[1], 5, this.steps[0], stepDuration}, {5, this.steps[3], 5, this.steps[2], 5, this.steps[1], stepDuration}, {5, this.steps[0], 5, this.steps[3], 5, this.steps[2], stepDuration}, {5, this.steps[1], 5, this.steps[0], 5, this.steps[3], stepDuration}, {5, this.steps[2], 2, this.velocities[0], 5, this.steps[0], stepDuration}, {5, this.steps[3], 2, this.velocities[1], 5, this.steps[1], stepDuration}, {5, this.steps[0], 2, this.velocities[2], 5, this.steps[2], stepDuration}, {5, this.steps[1], 2, this.velocities[3], 5, this.steps[3], stepDuration}, {5, this.steps[2], 2, this.velocities[4], 5, this.steps[0], stepDuration}, {5, this.steps[3], 2, this.velocities[5], 5, this.steps[1], stepDuration}, {3, this.velocities[0], 2, this.velocities[6], 5, this.steps[2], stepDuration}, {3, this.velocities[1], 2, this.velocities[6], 5, this.steps[3], stepDuration}, {3, this.velocities[2], 2, this.velocities[6], 5, this.steps[0], stepDuration}, {3, this.velocities[3], 2, this.velocities[6], 5, this.steps[1], stepDuration}, {3, this.velocities[4], 2, this.velocities[6], 5, this.steps[2], stepDuration}, {3, this.velocities[5], 2, this.velocities[6], 5, this.steps[3], stepDuration}, {4, this.velocities[0], 2, this.velocities[6], 3, this.velocities[6], stepDuration}, {4, this.velocities[1], 2, this.velocities[6], 3, this.velocities[6], stepDuration}, {4, this.velocities[2], 2, this.velocities[6], 3, this.velocities[6], stepDuration}, {4, this.velocities[6], 2, this.velocities[6], 3, this.velocities[6], 1000}};
        // Full-screen mode is switched on before reading getWidth and getHeight, so the stored
        // size covers the whole display.
        this.setFullScreenMode(true);
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        // All drawing is confined to this fixed 128×160 area in the top-left corner, whatever the
        // real screen size is.
        this.clipWidth = 128;
        this.clipHeight = 160;
        this.loadImages();
        try {
            // Any failure here, such as a missing resource or no MIDI support, is swallowed, and
            // the intro continues silently. midiPlayer stays null if creation itself fails.
            this.midiPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/logo/sound1.mid"), "audio/midi");
            this.midiPlayer.realize();
            // getControl can return null when volume is not supported, hence the check. The level
            // uses the 0–100 scale.
            VolumeControl volume = (VolumeControl) this.midiPlayer.getControl("VolumeControl");
            if (volume != null) {
                volume.setLevel(60);
            }
        } catch (Exception e) {
        }

        // The thread starts last, so the images and the player already exist when run first
        // repaints.
        this.animThread = new Thread(this);
        this.animThread.start();
    }

    public final void keyPressed(int keyCode) {
        // Keys are ignored during the two-second splash and after the prompt has been answered.
        if (!this.showingSplash && showingSoundPrompt) {
            // The left key and codes -21 or 21 mean yes, matching the "Да" label drawn at the
            // bottom left.
            if (keyCode == this.leftKeyCode || keyCode == -21 || keyCode == 21) {
                soundOn = true;
                animating = true;
                showingSoundPrompt = false;
                MenuScreen.soundEnabled = true;
                return;
            }

            // The right key and codes -22 or 22 mean no, matching "Нет" at the bottom right. The
            // MIDI player is later closed rather than started.
            if (keyCode == this.rightKeyCode || keyCode == -22 || keyCode == 22) {
                soundOn = false;
                animating = true;
                showingSoundPrompt = false;
                MenuScreen.soundEnabled = false;
            }
        }

    }

    public final void keyReleased(int keyCode) {
    }

    /**
     * The whole screen is cleared to black first, so anything outside the 128×160 clip stays
     * black.
     */
    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        g.setClip(0, 0, this.clipWidth, this.clipHeight);
        if (this.showingSplash) {
            g.setColor(0);
            g.fillRect(0, 0, this.clipWidth, this.clipHeight);
            g.drawImage(this.brandImage, this.clipWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
        } else if (showingSoundPrompt) {
            g.setColor(0);
            g.fillRect(0, 0, this.clipWidth, this.clipHeight);
            g.drawImage(this.brandImage, this.clipWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
            g.setColor(16777215);
            // clipWidth >> 1 is 64 for the 128-pixel area, so the prompt is centred horizontally
            // at y = 90, below the brand image.
            g.drawString("Звук ?", this.clipWidth >> 1, 90, Graphics.HCENTER | Graphics.TOP);
            // Each label sits 2 pixels in from its corner, anchored by its bottom edge.
            g.drawString("Да", 2, this.clipHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("Нет", this.clipWidth - 2, this.clipHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
        } else if (animating) {
            // Only the logo phase uses a white background; the splash and prompt use black.
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, this.clipWidth, this.clipHeight);
            switch(this.logoFrame) {
                case 0:
                    // Shift binds looser than minus, so this is (clipHeight - imageHeight) >> 1,
                    // which centres the logo vertically. For example, 160 - 60 = 100, then 100 >>
                    // 1 = 50.
                    g.drawImage(this.logoImages[0], this.clipWidth / 2, this.clipHeight - this.logoImages[0].getHeight()>>1, Graphics.HCENTER | Graphics.TOP);
                    return;
                case 1:
                    g.drawImage(this.logoImages[1], this.clipWidth / 2, this.clipHeight - this.logoImages[1].getHeight()>>1, Graphics.HCENTER | Graphics.TOP);
                    return;
                case 2:
                    g.drawImage(this.logoImages[2], this.clipWidth / 2, this.clipHeight - this.logoImages[2].getHeight()>>1, Graphics.HCENTER | Graphics.TOP);
                default:
                    return;
            }
        }
    }

    /**
     * Only clears the thread reference. The run loop actually ends because animating is set to
     * false.
     */
    private synchronized void stopThread() {
        if (this.animThread != null) {
            this.animThread = null;
        }

    }

    public final void run() {
        try {
            // The splash is drawn once and held for 2000 ms. After that, paint shows the prompt
            // instead.
            if (this.showingSplash) {
                this.repaint();
                this.serviceRepaints();
                Thread.sleep(2000L);
                this.showingSplash = false;
            }

            // Keep redrawing until the user answers the sound prompt
            while(showingSoundPrompt) {
                this.repaint();
                this.serviceRepaints();
            }

            // keyPressed sets animating to true, so this loop is entered once the prompt is
            // answered.
            while(animating) {
                // This runs on the third pass, when the counter is still 2 before its increment.
                // Music starts if sound was chosen; otherwise the player is closed and dropped.
                // Any exception from the player is ignored.
                if (this.frameCounter == 2) {
                    try {
                        if (soundOn) {
                            if (this.midiPlayer != null) {
                                this.midiPlayer.start();
                            }
                        } else {
                            this.midiPlayer.close();
                            this.midiPlayer = null;
                        }
                    } catch (Exception e) {
                    }
                }

                ++this.frameCounter;
                // Each pass lasts stepDuration ms. The logo frames change at 50 and 100 passes,
                // and the menu takes over at 105.
                if (this.frameCounter == 50) {
                    this.logoFrame = 1;
                } else if (this.frameCounter == 100) {
                    this.logoFrame = 2;
                } else if (this.frameCounter == 105) {
                    // Clearing animating ends the loop after this pass. The sleep below still runs
                    // once more.
                    animating = false;
                    this.stopThread();
                    this.unloadAssets();
                    // The new menu is built with the MIDlet instance, made current and started.
                    // Clearing splashScreen afterwards leaves the MIDlet holding no reference to
                    // this canvas.
                    VolleyballMIDlet.menuScreen = new MenuScreen(VolleyballMIDlet.instance);
                    Display.getDisplay(VolleyballMIDlet.instance).setCurrent(VolleyballMIDlet.menuScreen);
                    VolleyballMIDlet.menuScreen.start();
                    VolleyballMIDlet.splashScreen = null;
                }

                this.repaint();
                this.serviceRepaints();
                Thread.sleep(stepDuration);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Loads the brand image and logo0.png to logo2.png in that order. A failure prints a message
     * and leaves the images after the failing one unset.
     */
    private void loadImages() {
        try {
            this.brandImage = Image.createImage("/logo/we.png");
            this.logoImages = new Image[3];

            for(int index = 0; index < 3; ++index) {
                this.logoImages[index] = Image.createImage("/logo/logo" + index + ".png");
            }
        } catch (Exception e) {
            System.out.println("there is a error when init");
        }

    }

    /**
     * Drops the images and closes the player if it is still open. It then asks for garbage
     * collection so the memory can be reclaimed before the menu is created.
     */
    private void unloadAssets() {
        this.logoImages = null;
        if (this.midiPlayer != null) {
            this.midiPlayer.close();
            this.midiPlayer = null;
        }

        this.brandImage = null;
        System.gc();
    }
}
