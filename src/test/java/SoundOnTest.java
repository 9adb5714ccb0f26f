/*
 * Runs the splash, checks its images loaded, records the MIDI player and answers the prompt with
 * the -6 key. After that, sound must be on, the tune must have played, and the logo images must be
 * released. The menu, now current, must draw the setting.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import javax.microedition.lcdui.Image;
import org.junit.Test;

public class SoundOnTest {
    @Test
    public void yesTurnsSoundOnPlaysTheTuneAndShowsTheMenu() throws Exception {
        SplashScreen splash = Phone.startSplash();
        assertNotNull(Phone.field(splash, "brandImage"));
        assertFalse(Arrays.asList((Image[]) Phone.field(splash, "logoImages")).contains(null));
        List<String> player = Phone.recordPlayer(splash);

        long animation = Phone.answerPrompt(splash, -6);

        // 100 logo steps at 40 ms each set a floor of 4000 ms from the answer until the menu takes
        // over.
        assertTrue("the logo steps last 40 ms each, not one pass", animation >= 100 * 40);
        assertTrue(MenuScreen.soundEnabled);
        // STARTED is 400 and CLOSED is 0, so the tune started, its media time moved, and then the
        // player closed.
        assertEquals(Arrays.asList("start@400 playing", "close@0"), player);
        assertEquals(2, Phone.field(splash, "logoFrame"));
        assertNull(Phone.field(splash, "logoImages"));
        MenuScreen menu = (MenuScreen) Phone.current();
        assertEquals(menu, VolleyballMIDlet.menuScreen);
        int[] yes = render(menu);
        MenuScreen.soundEnabled = false;
        assertFalse("the menu shows the sound setting", Arrays.equals(yes, render(menu)));
    }

    private static int[] render(MenuScreen menu) {
        Image image = Image.createImage(128, 160);
        menu.paint(image.getGraphics());
        int[] pixels = new int[128 * 160];
        image.getRGB(pixels, 0, 128, 0, 0, 128, 160);
        return pixels;
    }
}
