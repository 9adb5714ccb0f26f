import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;
import org.microemu.app.Headless;

/** Starts the suite's MIDlet in MicroEmulator, as the phone does, and looks at what it shows. */
final class Phone {
    static SplashScreen startSplash() throws Exception {
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "VolleyballMIDlet"});
        waitFor("the splash is shown", () -> VolleyballMIDlet.instance != null && current() instanceof SplashScreen);
        return (SplashScreen) current();
    }

    static Displayable current() {
        return Display.getDisplay(VolleyballMIDlet.instance).getCurrent();
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting until " + what);
            }
        }
    }

    static Object field(Object owner, String name) throws Exception {
        return declared(name).get(owner);
    }

    private static Field declared(String name) throws Exception {
        Field f = SplashScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Puts a recorder around the splash's MIDI player: each call is listed with the state it left.
     * A start also waits, at most 2 s, for the tune's position to move, and says whether it did.
     */
    static List<String> recordPlayer(SplashScreen splash) throws Exception {
        final Player real = (Player) field(splash, "midiPlayer");
        if (real == null) {
            throw new AssertionError("the MIDI player did not open");
        }
        final List<String> calls = new Vector<String>();
        InvocationHandler handler = (proxy, method, args) -> {
            Object result = method.invoke(real, args);
            if (method.getName().equals("start")) {
                for (long end = System.currentTimeMillis() + 2000; real.getMediaTime() == 0 && System.currentTimeMillis() < end; ) {
                    Thread.sleep(10);
                }
                calls.add("start@" + real.getState() + (real.getMediaTime() > 0 ? " playing" : " silent"));
            } else if (!method.getName().startsWith("get")) {
                calls.add(method.getName() + "@" + real.getState());
            }
            return result;
        };
        declared("midiPlayer").set(splash, Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[]{Player.class}, handler));
        return calls;
    }

    /**
     * Presses keys during the splash and an unrelated one at the prompt, then answers it. Returns
     * the milliseconds from the answer until the menu takes over.
     */
    static long answerPrompt(SplashScreen splash, int answer) throws Exception {
        if (!(Boolean) field(splash, "showingSplash")) {
            throw new AssertionError("the brand splash is not shown");
        }
        splash.keyPressed(-6);
        splash.keyPressed(-7);
        waitFor("the prompt is shown", () -> !(Boolean) field(splash, "showingSplash"));
        splash.keyPressed(-5);
        if (!(Boolean) field(null, "showingSoundPrompt") || MenuScreen.soundEnabled) {
            throw new AssertionError("a key before the answer changed the prompt");
        }
        long answered = System.currentTimeMillis();
        splash.keyPressed(answer);
        waitFor("the menu takes over", () -> current() instanceof MenuScreen && VolleyballMIDlet.splashScreen == null);
        return System.currentTimeMillis() - answered;
    }
}
