/*
 * Checks that answering the sound prompt with the -7 key leaves sound off.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class SoundOffTest {
    @Test
    public void noTurnsSoundOffAndClosesThePlayerUnplayed() throws Exception {
        SplashScreen splash = Phone.startSplash();
        List<String> player = Phone.recordPlayer(splash);

        Phone.answerPrompt(splash, -7);

        assertFalse(MenuScreen.soundEnabled);
        // One close leaving the player CLOSED (0), with no start recorded.
        assertEquals(Arrays.asList("close@0"), player);
    }
}
