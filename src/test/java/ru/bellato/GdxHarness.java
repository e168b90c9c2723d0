/*
 * Boots the game under the headless backend with a mocked GL, then swaps in a fixed-size Graphics,
 * an Input that stores its processor, and an Audio that records the music and sounds it hands out.
 * Game state is reached through on(), which runs a task on the backend's main-loop thread and
 * waits for its result. waitFor and until poll on top of on(). The touch helpers map actor
 * coordinates to screen coordinates and call the stored processor directly. Reflection helpers
 * reach private fields and methods by name.
 */
package ru.bellato;

import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ru.bellato.snake.GdxGame;
import ru.bellato.snake.Platform;

/**
 * Runs GdxGame frame by frame under libGDX's headless backend, with a Mockito GL20 as the device,
 * a 480x800 screen, an input that keeps its processor, and audio that records what plays.
 */
public class GdxHarness {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;

    public final GdxGame game;
    public final HeadlessApplication app;
    public final List<FakeMusic> music = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();
    public int ads;

    private InputProcessor processor;
    private final Thread thread;

    public GdxHarness() {
        // Shader and program creation return handle 1, and every shader status query writes 1.
        // Program queries write 0 for the active attribute and uniform counts and 1 for anything
        // else, so shader builds report success with nothing to look up.
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> { ((IntBuffer) i.getArgument(2)).put(0, 1); return null; })
                .when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(i -> {
            int name = i.getArgument(1);
            ((IntBuffer) i.getArgument(2)).put(0,
                    name == GL20.GL_ACTIVE_ATTRIBUTES || name == GL20.GL_ACTIVE_UNIFORMS ? 0 : 1);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        Gdx.gl = Gdx.gl20 = gl;

        // The platform only counts ad requests in ads, so tests can assert how often the game asks
        // for one.
        game = new GdxGame(new Platform() {
            @Override
            public void showAd() {
                ads++;
            }
        });
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // Test saves go to their own directory; the SNAKE_DATA store there is cleared before the
        // first frame.
        config.preferencesDirectory = ".prefs-snake-test/";
        app = new HeadlessApplication(game, config);
        // The backend's private loop thread is read by reflection so on() can tell whether it is
        // already running there.
        thread = get(app, "mainLoopThread");
        final Graphics real = Gdx.graphics;
        final Graphics screen = mock(Graphics.class);
        // The fake screen reports a fixed 480x800 but forwards delta time to the backend's
        // Graphics, so timed logic still advances with real frames.
        when(screen.getDeltaTime()).thenAnswer(i -> real.getDeltaTime());
        when(screen.getWidth()).thenReturn(WIDTH);
        when(screen.getHeight()).thenReturn(HEIGHT);
        // This input keeps the processor the game installs, so touches and keys can be fed
        // straight to it, usually a Stage.
        final Input input = new MockInput() {
            @Override
            public void setInputProcessor(InputProcessor p) {
                processor = p;
            }

            @Override
            public InputProcessor getInputProcessor() {
                return processor;
            }
        };
        final Audio audio = mock(Audio.class);
        // Each new music is a FakeMusic appended to music in load order. Each sound is a mock
        // whose no-argument play() appends its path to sounds and returns id 1; other play
        // overloads record nothing.
        when(audio.newMusic(any())).thenAnswer(i -> {
            FakeMusic m = new FakeMusic(i.getArgument(0).toString());
            music.add(m);
            return m;
        });
        when(audio.newSound(any())).thenAnswer(i -> {
            final String path = i.getArgument(0).toString();
            Sound s = mock(Sound.class);
            when(s.play()).thenAnswer(j -> { sounds.add(path); return 1L; });
            return s;
        });
        // Runs before the first frame builds the splash stage.
        on(() -> {
            Gdx.graphics = screen;
            Gdx.input = input;
            Gdx.audio = audio;
            // Clearing and flushing the store means each harness starts from an empty save.
            Gdx.app.getPreferences("SNAKE_DATA").clear();
            Gdx.app.getPreferences("SNAKE_DATA").flush();
            // Resizing to the fixed size keeps stage viewports in step with the faked screen.
            game.resize(WIDTH, HEIGHT);
            return null;
        });
    }

    /** Runs the call on the app thread, between frames (or at once, if already there). */
    public <T> T on(Callable<T> call) {
        FutureTask<T> task = new FutureTask<>(call);
        // On the app thread, a posted task would sit behind the very frame that waits for it, so
        // it runs inline instead.
        if (Thread.currentThread() == thread) {
            task.run();
        } else {
            app.postRunnable(task);
        }
        try {
            // Any exception from the call, an interrupt, or a task not done within 10 seconds
            // becomes an AssertionError carrying the cause.
            return task.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the condition holds on the app thread. */
    public void waitFor(String what, BooleanSupplier condition) {
        // Each poll is its own on() round trip, so the condition only reads state between frames.
        until(what, () -> on(condition::getAsBoolean));
    }

    private void until(String what, BooleanSupplier condition) {
        // until runs the condition on the calling thread every 50 ms and fails after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(50);
        }
    }

    /** Waits until the stage is built and takes input. */
    public Stage waitForStage(int id) {
        // Both checks are required, so the returned stage is the one that currently takes input,
        // not just the one the game names as current.
        waitFor("stage " + id, () -> game.currentStage == id && processor instanceof Stage);
        return (Stage) processor;
    }

    /** Sends the game to the stage, as its buttons do, and waits until it takes input. */
    public Stage go(int id) {
        on(() -> { game.goToStage(id); return null; });
        return waitForStage(id);
    }

    public void waitForExit() {
        // running() turns false once the listener is gone or the loop thread has ended.
        until("the app to end", () -> !running());
    }

    public Stage stage() {
        return on(() -> (Stage) processor);
    }

    public void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The first actor of the type, anywhere on the active stage. */
    public <A extends Actor> A find(Class<A> type) {
        List<A> all = findAll(type);
        // Returns null, not an exception, when nothing matches.
        return all.isEmpty() ? null : all.get(0);
    }

    /** Every actor of the type on the active stage, in drawing order. */
    public <A extends Actor> List<A> findAll(Class<A> type) {
        return on(() -> {
            List<A> all = new ArrayList<>();
            collect(stage().getRoot(), type, all);
            return all;
        });
    }

    /**
     * The search is depth-first in child order. A Group that matches is added, but its own
     * children are not searched.
     */
    private static <A extends Actor> void collect(Group group, Class<A> type, List<A> all) {
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a)) {
                all.add(type.cast(a));
            } else if (a instanceof Group) {
                collect((Group) a, type, all);
            }
        }
    }

    /** The music loaded from the path. Read it on the app thread. */
    public FakeMusic music(String path) {
        // Returns the first loaded match, or null. A path loaded twice leaves two entries, and the
        // earlier one is returned.
        return music.stream().filter(m -> m.path.equals(path)).findFirst().orElse(null);
    }

    /** A colour as "r,g,b" in 0-255. */
    public static String rgb(float r, float g, float b) {
        // Each 0-1 channel is rounded to 0-255, so 0.5 gives 128 (127.5 rounds up); alpha is
        // dropped.
        return Math.round(r * 255) + "," + Math.round(g * 255) + "," + Math.round(b * 255);
    }

    public static String rgb(Color c) {
        return rgb(c.r, c.g, c.b);
    }

    /** A private field, for rules with no public way in. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object o, String name) {
        try {
            return (T) field(o, name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void set(Object o, String name, Object value) {
        try {
            field(o, name).set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object o, String name) throws NoSuchFieldException {
        // Only fields declared on the object's own class are found, not inherited ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Calls a private method by name. */
    public static Object call(Object o, String name, Object... args) {
        try {
            // The first declared method with the name wins, whatever its parameters. Overloads are
            // not told apart, and inherited methods are not seen.
            for (Method m : o.getClass().getDeclaredMethods()) {
                if (m.getName().equals(name)) {
                    m.setAccessible(true);
                    return m.invoke(o, args);
                }
            }
            // Thrown inside the try so that it, too, becomes an AssertionError.
            throw new NoSuchMethodException(name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Screen coordinates (y down) of a point of the actor, in the actor's own coordinates. */
    private Vector2 screenOf(Actor actor, float x, float y) {
        // Goes from actor to stage coordinates, then from stage to screen, which flips y so it
        // grows downward as the input calls expect.
        Vector2 v = actor.localToStageCoordinates(new Vector2(x, y));
        return actor.getStage().stageToScreenCoordinates(v);
    }

    public void touchDown(Actor actor, float x, float y) {
        on(() -> {
            Vector2 s = screenOf(actor, x, y);
            // Every touch uses pointer 0 and button 0. The processor's result is returned from the
            // task, but the helper drops it.
            return processor.touchDown((int) s.x, (int) s.y, 0, 0);
        });
    }

    public void touchDragged(Actor actor, float x, float y) {
        on(() -> {
            Vector2 s = screenOf(actor, x, y);
            return processor.touchDragged((int) s.x, (int) s.y, 0);
        });
    }

    public void touchUp(Actor actor, float x, float y) {
        on(() -> {
            Vector2 s = screenOf(actor, x, y);
            return processor.touchUp((int) s.x, (int) s.y, 0, 0);
        });
    }

    /** A press and release in the middle of the actor, once it is shown. */
    public void tap(Actor actor) {
        // Waits until the actor is visible, since a tap before it shows would not reach it.
        waitFor("the actor to show", actor::isVisible);
        touchDown(actor, actor.getWidth() / 2f, actor.getHeight() / 2f);
        touchUp(actor, actor.getWidth() / 2f, actor.getHeight() / 2f);
    }

    public void back() {
        // The non-short-circuit | sends keyUp even when keyDown reports the key as handled.
        on(() -> processor.keyDown(Input.Keys.BACK) | processor.keyUp(Input.Keys.BACK));
    }

    public boolean running() {
        return app.getApplicationListener() != null && thread.isAlive();
    }

    public void exit() {
        // After asking the app to exit, waits up to 5 seconds for the loop thread to end, and
        // returns either way without failing.
        if (thread.isAlive()) {
            app.exit();
            long end = System.currentTimeMillis() + 5000;
            while (thread.isAlive() && System.currentTimeMillis() < end) {
                sleep(20);
            }
        }
    }

    /** Music that keeps whether it plays and its volume. */
    public static class FakeMusic implements Music {
        public final String path;
        /**
         * Only play sets playing; pause, stop and dispose clear it. setPan stores its volume
         * argument, position is always 0, and completion listeners are ignored.
         */
        public boolean playing;
        private float volume = 1f;
        private boolean looping;

        FakeMusic(String path) {
            this.path = path;
        }

        @Override public void play() { playing = true; }
        @Override public void pause() { playing = false; }
        @Override public void stop() { playing = false; }
        @Override public boolean isPlaying() { return playing; }
        @Override public void setLooping(boolean l) { looping = l; }
        @Override public boolean isLooping() { return looping; }
        @Override public void setVolume(float v) { volume = v; }
        @Override public float getVolume() { return volume; }
        @Override public void setPan(float pan, float v) { volume = v; }
        @Override public void setPosition(float p) { }
        @Override public float getPosition() { return 0; }
        @Override public void dispose() { playing = false; }
        @Override public void setOnCompletionListener(OnCompletionListener l) { }
    }
}
