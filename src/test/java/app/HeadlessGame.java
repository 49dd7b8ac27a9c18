package app;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.math.Vector2;

import app.battle.ColorPiece;
import app.core.Assets;
import app.core.RandomSource;
import simulator.ObstacleBlock;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Shared test support: runs a listener (normally the game's own app.core.GameState) under libGDX's
 * HeadlessApplication with a GL20 stand-in, and lets a test run code on the render thread.
 * Preferences go to ~/.prefs-blocks-test/ and are wiped by every start(), which also puts the game's
 * statics (app.core.Assets, id counters) back to their first values, so tests in one JVM start alike.
 * Code runs on the render thread only through call/run; a call that is not served within
 * CALL_TIMEOUT_MS fails with the render thread's stack instead of blocking the build.
 */
public final class HeadlessGame {
    public static final String PREFS_DIR = ".prefs-blocks-test/";
    /** The name HeadlessApplication gives its loop (render) thread. */
    private static final String LOOP_THREAD = "HeadlessApplication";
    /**
     * 120000 ms is two minutes.
     */
    private static final long CALL_TIMEOUT_MS = 120000;
    /**
     * Volatile because both the test thread and the render thread read it.
     */
    private static volatile HeadlessApplication app;
    /**
     * The first uncaught exception from any thread; checkAlive reports it to the waiting caller.
     */
    private static final AtomicReference<Throwable> failure = new AtomicReference<>();

    private HeadlessGame() {
    }

    /** Stops any running app, wipes the test preferences, installs the GL stand-in and starts listener; returns once create() ran. */
    public static HeadlessApplication start(final ApplicationListener listener) {
        // Stopped first, so only one loop runs against the shared Gdx statics.
        stop();
        // Reset before the new listener's create() runs, since that reads Assets.
        resetStatics();
        // Only the crack-pref file is deleted, so the game starts without saved settings; delete()
        // just returns false when the file is absent.
        new File(System.getProperty("user.home"), PREFS_DIR + "crack-pref").delete();
        failure.set(null);
        // The handler is JVM-wide and replaced on each start; compareAndSet keeps only the first
        // failure.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            failure.compareAndSet(null, e);
            e.printStackTrace();
        });
        // Set before the application is built, so create() on the loop thread already finds it.
        Gdx.gl = Gdx.gl20 = gl();
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = PREFS_DIR;
        // About 8.3 ms a frame, so frames() and waitFor() move quickly.
        config.updatesPerSecond = 120;
        app = new HeadlessApplication(listener, config);
        // The loop runs create() before any posted runnable, so one frame means create() has
        // finished.
        frames(1);
        return app;
    }

    /** The first values of the game's statics, as a fresh JVM has them. */
    private static void resetStatics() {
        Assets.atlas = null;
        Assets.jpgsAtlas = null;
        Assets.skin = null;
        Assets.soundManager = null;
        Assets.settings = null;
        Assets.series = null;
        Assets.currentLevel = new RandomSource();
        Assets.levels = new ArrayList<>();
        Assets.solutions = new ArrayList<>();
        Assets.mode = 1;
        Assets.menuState = 0;
        Assets.adMode = 1;
        Assets.ratePromptMode = 0;
        ColorPiece.idCounter = 0;
        ObstacleBlock.nextSerial = 0;
    }

    /**
     * Exits the running app (pause + dispose on its thread) and waits for its thread to end. A loop
     * that does not end (blocked in a runnable) is interrupted; if it still runs, this fails with its stack.
     */
    public static void stop() {
        if (app == null) return;
        HeadlessApplication old = app;
        // Cleared before exit(), so calls waiting on the old app fail in checkAlive instead of
        // waiting out the timeout.
        app = null;
        Thread t = getThread(old);
        old.exit();
        // A loop thread cannot join itself, and without the thread there is nothing to wait on.
        if (t == null || t == Thread.currentThread()) return;
        try {
            t.join(30000);
            if (!t.isAlive()) return;
            // Taken before interrupt(), so the message shows where the loop was blocked.
            String where = stack(t);
            t.interrupt();
            t.join(10000);
            // Fails even when interrupt() ended the loop, so a hang is never passed over.
            throw new AssertionError("the render thread did not end on exit()"
                    + (t.isAlive() ? " nor on interrupt" : " (ended on interrupt)") + "; it was at:" + where);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; stop then returns without failing.
            Thread.currentThread().interrupt();
        }
    }

    private static String stack(Thread t) {
        StringBuilder b = new StringBuilder();
        for (StackTraceElement e : t.getStackTrace()) b.append("\n\tat ").append(e);
        return b.toString();
    }

    /** Whether the current thread is a HeadlessApplication loop (any app's: an old one must not wait on itself). */
    private static boolean onRenderThread() {
        Thread t = Thread.currentThread();
        // The name check also matches an older app's loop, which getThread(app) no longer finds
        // once app is replaced.
        return LOOP_THREAD.equals(t.getName()) || (app != null && t == getThread(app));
    }

    private static Thread getThread(HeadlessApplication a) {
        try {
            // Private field read by reflection; null when it cannot be read, which turns off the
            // join and the stack reports.
            java.lang.reflect.Field f = HeadlessApplication.class.getDeclaredField("mainLoopThread");
            f.setAccessible(true);
            return (Thread) f.get(a);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Runs code on the render thread (at once if called there) and returns its result; exceptions are rethrown here. */
    public static <T> T call(final Callable<T> code) {
        // Runs inline: posting and then waiting here would deadlock, because the loop cannot serve
        // a runnable while it waits.
        if (onRenderThread()) {
            try {
                return code.call();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        if (app == null) throw new AssertionError("no HeadlessGame is running (start() first)");
        // Captured so that a later start() cannot retarget this call; checkAlive compares it with
        // app.
        final HeadlessApplication target = app;
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<T> result = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        target.postRunnable(() -> {
            try {
                result.set(code.call());
            } catch (Throwable e) {
                error.set(e);
            } finally {
                done.countDown();
            }
        });
        long end = System.currentTimeMillis() + CALL_TIMEOUT_MS;
        try {
            // Short polls, so a dead loop or a stop() is noticed long before the timeout.
            while (!done.await(50, TimeUnit.MILLISECONDS)) {
                checkAlive(target);
                if (System.currentTimeMillis() > end) {
                    Thread loop = getThread(target);
                    throw new AssertionError("the render thread did not run the call within " + CALL_TIMEOUT_MS
                            + " ms; it is at:" + (loop == null ? " ?" : stack(loop)));
                }
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (error.get() instanceof RuntimeException) throw (RuntimeException) error.get();
        // Errors, such as a failed assertion on the loop, are rethrown as they are, so JUnit
        // reports them as failures.
        if (error.get() instanceof Error) throw (Error) error.get();
        if (error.get() != null) throw new RuntimeException(error.get());
        return result.get();
    }

    /** Runs code on the render thread and waits for it. */
    public static void run(final Runnable code) {
        call(() -> {
            code.run();
            return null;
        });
    }

    /** Lets n frames render. */
    public static void frames(int n) {
        for (int i = 0; i < n; i++) run(() -> { });
    }

    /** Waits (rendering frames) until cond, checked on the render thread, holds; fails after timeoutMs. */
    public static void waitFor(String what, final BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // Each check is one call on the render thread, so at least one loop pass runs between
        // checks.
        while (!call(cond::getAsBoolean)) {
            // Checked only after a false result; a single check can itself take up to
            // CALL_TIMEOUT_MS.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void checkAlive(HeadlessApplication target) {
        Throwable t = failure.get();
        if (t != null) throw new AssertionError("render thread died", t);
        if (app != target) throw new AssertionError("the application was stopped while a call waited");
        Thread loop = getThread(target);
        if (loop != null && !loop.isAlive()) throw new AssertionError("the application has ended (Gdx.app.exit?)");
    }

    /** Clicks an actor (call on the render thread): a touchDown and touchUp at its centre, fired on it. */
    public static void click(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // Both events are fired straight on the actor with no hit test, so a hidden or covered
        // actor is still clicked.
        for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStage(actor.getStage());
            event.setStageX(p.x);
            event.setStageY(p.y);
            event.setPointer(0);
            event.setButton(0);
            actor.fire(event);
        }
    }

    /** All actors of a type under root, depth first. */
    public static <T extends Actor> List<T> all(Group root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends Actor> void collect(Actor a, Class<T> type, List<T> out) {
        // root itself is included when it matches.
        if (type.isInstance(a)) out.add(type.cast(a));
        if (a instanceof Group) {
            for (Actor child : ((Group) a).getChildren()) collect(child, type, out);
        }
    }

    /** The first TextButton or Label under root showing exactly text, or null. */
    public static Actor withText(Group root, String text) {
        for (Actor a : all(root, Actor.class)) {
            if (a instanceof TextButton && text.contentEquals(((TextButton) a).getText())) return a;
            // A label inside a TextButton is skipped, so a button's text finds the button rather
            // than its label.
            if (a instanceof Label && !(a.getParent() != null && a.getParent() instanceof TextButton)
                    && text.contentEquals(((Label) a).getText())) return a;
        }
        return null;
    }

    /**
     * A GL20 stand-in: glGetShaderiv/glGetProgramiv write 1 (compiled, linked, one uniform/attribute),
     * glGen and glCreate calls return fresh ids, glCheckFramebufferStatus says complete, strings are
     * empty, everything else does nothing and returns 0/false.
     */
    public static GL20 gl() {
        // Ids start at 1 because GL uses 0 for "no object".
        final AtomicInteger ids = new AtomicInteger(1);
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    Class<?> r = method.getReturnType();
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        ((IntBuffer) args[2]).put(0, 1);
                        return null;
                    }
                    if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                        if (r == int.class) return ids.getAndIncrement();
                        // The array forms fill the last argument's buffer from its position to its
                        // limit.
                        IntBuffer buf = (IntBuffer) args[args.length - 1];
                        for (int i = buf.position(); i < buf.limit(); i++) buf.put(i, ids.getAndIncrement());
                        return null;
                    }
                    if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
                    if (name.equals("toString")) return "GL20 stand-in";
                    // The proxy also receives Object's methods; without these, equals would be
                    // false even for itself.
                    if (name.equals("hashCode")) return System.identityHashCode(proxy);
                    if (name.equals("equals")) return proxy == args[0];
                    if (r == String.class) return "";
                    if (r == boolean.class) return false;
                    if (r == int.class) return 0;
                    if (r == float.class) return 0f;
                    if (r == long.class) return 0L;
                    // Void methods and object returns get null.
                    return null;
                });
    }
}
