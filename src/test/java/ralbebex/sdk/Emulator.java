package ralbebex.sdk;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.ui.EventDispatcher;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Runs MicroEmulator in-process with no window, on a 240x320 screen, the MIDlet loaded by the
 * system class loader so that tests see the same statics (MainCanvas.instance, App.instance, ...).
 * Keys, taps, paints and screen changes run on the display's event thread, between the paints the
 * program asks for, as on a phone.
 */
final class Emulator {

    private static boolean started;

    private Emulator() {
    }

    /**
     * Starts the Tekyeh MIDlet once per test run, the way MicroEmulator's Headless does, skips the
     * intro with a key and returns once the first main menu shows, so that no start-up timer
     * changes the screen under a test. The application properties come from the JAD file given,
     * or, when it is null, from stubs/Tekyeh.jad as in the README's start command.
     */
    static synchronized void startMidlet(String jad) throws InterruptedException {
        if (started) {
            return;
        }
        started = true;
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return displayComponent;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            public InputStream getResourceAsStream(String name) {
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        Common common = new Common(context);
        List<String> params = new ArrayList<String>();
        params.add("--appclassloader");
        params.add("system");
        params.add("--rms");
        params.add("memory");
        params.add(Tekyeh.class.getName());
        params.add("--propertiesjad");
        params.add(jad != null ? jad : "stubs/Tekyeh.jad");
        common.initParams(params, new DeviceEntry("Resizable device", null,
                "org/microemu/device/resizable/device.xml", true, false), J2SEDevice.class);
        J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        display.setDisplayRectangle(new Rectangle(0, 0, 240, 320));
        display.setDisplayPaintable(new Rectangle(0, 0, 240, 320));
        common.initMIDlet(true);
        if (waitFor(IntroScreen2.class, 30000) == null) {
            throw new IllegalStateException("the intro did not start");
        }
        key('5');
        if (waitFor(Scene.class, 30000) == null) {
            throw new IllegalStateException("the intro did not end in the main menu");
        }
    }

    /** The screen MainCanvas shows now. */
    static ComponentCanvas screen() {
        try {
            Field field = MainCanvas.class.getDeclaredField("currentScreen");
            field.setAccessible(true);
            return (ComponentCanvas) field.get(MainCanvas.instance);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows a screen as the program does, lets it paint, and returns it. */
    static <T extends ComponentCanvas> T show(final T screen) {
        input(new Runnable() {
            public void run() {
                SdkUtils.showScreen(screen);
            }
        });
        return screen;
    }

    /** A key press as the phone delivers it (digits are '0'..'9'; -1 up, -2 down, -3 left,
     * -4 right, -5 fire, -6 left soft key, -7 right soft key), and the paint it asks for. */
    static void key(final int keyCode) {
        input(new Runnable() {
            public void run() {
                MainCanvas.instance.keyPressed(keyCode);
            }
        });
    }

    /** A tap: press then release at one point, and the paint it asks for. */
    static void tap(final int x, final int y) {
        input(new Runnable() {
            public void run() {
                MainCanvas.instance.pointerPressed(x, y);
                MainCanvas.instance.pointerReleased(x, y);
            }
        });
    }

    /** Puts the text into the field in the font codes the keypad leaves there, as typing it would. */
    static void setText(final Settings field, final String text) {
        onEventThread(new Runnable() {
            public void run() {
                field.editor.setText(SdkUtils.getMitraFont().encodeText(text));
            }
        });
    }

    /** Waits up to the given time for a screen of the given type; returns it or null. */
    static <T> T waitFor(Class<T> type, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            ComponentCanvas now = screen();
            if (type.isInstance(now)) {
                return type.cast(now);
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Paints the current screen into a 240x320 image and returns its pixels (ARGB). */
    static int[] pixels() {
        final int[] rgb = new int[240 * 320];
        onEventThread(new Runnable() {
            public void run() {
                Image image = Image.createImage(240, 320);
                MainCanvas.instance.paint(image.getGraphics());
                image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
            }
        });
        return rgb;
    }

    /**
     * Runs an input step (a key, a tap, a new screen) on the event thread, then waits until the
     * paints it asked for have run too, so that none of them runs on under the test's next lines.
     * A step inside a step runs at once, and its paints follow the outer step; a step that ended
     * the MIDlet (Exit) has no paints to wait for.
     */
    static void input(Runnable step) {
        onEventThread(step);
        if (!isEventThread() && MIDletBridge.getMIDletContext(MainCanvas.instance.midlet) != null) {
            onEventThread(new Runnable() {
                public void run() {
                    // Queued behind the paints the step asked for.
                }
            });
        }
    }

    /** Whether this is the display's event thread, where the phone delivers keys and paints. */
    static boolean isEventThread() {
        return EventDispatcher.EVENT_DISPATCHER_NAME.equals(Thread.currentThread().getName());
    }

    /**
     * Runs the step on the display's event thread, after the events and paints already queued, and
     * waits for it, so that it never overlaps a paint or key of the program; a failure of the step
     * is thrown here. On the event thread itself (a step inside a step) it runs at once.
     */
    static void onEventThread(final Runnable step) {
        try {
            onEventThread(new Callable<Void>() {
                public Void call() {
                    step.run();
                    return null;
                }
            });
        } catch (RuntimeException e) {
            throw e;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (Exception e) {
            // A Runnable throws no checked exception of its own.
            throw new IllegalStateException(e);
        }
    }

    /** The same for a step that returns a value; the step's own exception is thrown as it is. */
    static <T> T onEventThread(final Callable<T> step) throws Exception {
        if (isEventThread()) {
            return step.call();
        }
        final Object[] result = new Object[1];
        final Throwable[] failure = new Throwable[1];
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(MainCanvas.instance.midlet).callSerially(new Runnable() {
            public void run() {
                try {
                    result[0] = step.call();
                } catch (Throwable t) {
                    failure[0] = t;
                } finally {
                    done.countDown();
                }
            }
        });
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("the event thread did not run the step within 10 s");
        }
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        }
        if (failure[0] != null) {
            throw (Exception) failure[0];
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }
}
