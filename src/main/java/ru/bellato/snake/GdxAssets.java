/*
 * A static holder for the game's AssetManager, its dialog font, sound playback and looping music
 * with fades. The load methods only queue files, except loadLogo, which blocks until they are in.
 * Sound and music are played only if the AssetManager already has them. musicMap holds every track
 * that is playing or still fading out, which stops the same path from starting twice. fadeInMap
 * lets a fade-out cancel that track's fade-in. clear disposes everything and resets this state,
 * and getManager then makes a new manager.
 */
package ru.bellato.snake;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.Timer;

import java.util.HashMap;
import java.util.Random;

import ru.bellato.utils.Prefs;

public class GdxAssets {
    public static final String M_MENU  = "sound/menu_theme.ogg";
    public static final String M_MAIN  = "sound/main_theme.ogg";
    public static final String S_SNAKE = "sound/snake.ogg";
    public static final String S_PICK  = "sound/inv_pick.ogg";
    public static final String S_LOGO = "sound/logo.ogg";
    /**
     * Filled with a number by playClick and playAction; the numbers match the files loadSound
     * queues.
     */
    public static final String S_CLICK_TEMPLATE = "sound/click_%s.ogg";
    public static final String S_ACTION_TEMPLATE = "sound/action_%s.ogg";
    public static final String S_CLICK_1 = "sound/click_1.ogg";
    public static final String S_CLICK_2 = "sound/click_2.ogg";
    public static final String S_CLICK_3 = "sound/click_3.ogg";
    public static final String S_ACTION_1 = "sound/action_1.ogg";
    public static final String S_ACTION_2 = "sound/action_2.ogg";
    public static final String S_ACTION_3 = "sound/action_3.ogg";
    public static final String S_ACTION_4 = "sound/action_4.ogg";
    public static final String S_FEMALE_SCREAM = "sound/female_scream.ogg";
    public static final String S_MALE_SCREAM = "sound/male_scream.ogg";
    public static final String S_CASH = "sound/cash.ogg";

    private static final GdxAssets INSTANCE = new GdxAssets();

    private AssetManager manager;
    private BitmapFont dialogFont;
    private HashMap<String, Music> musicMap = new HashMap<>();
    private HashMap<Music, Timer.Task> fadeInMap = new HashMap<>();
    /**
     * Seeded from the clock, so the choice of click and action sounds differs between runs.
     */
    private Random random = new Random(System.currentTimeMillis());

    /**
     * Made on first use and made again after clear, so callers can always get a manager.
     */
    public static AssetManager getManager() {
        if (INSTANCE.manager == null) {
            INSTANCE.manager = new AssetManager();
        }
        return INSTANCE.manager;
    }

    /**
     * The font is cached after the first call. The dialog font must have finished loading by then,
     * because the manager's get fails for an asset that is not loaded.
     */
    public static BitmapFont getFont() {
        if (INSTANCE.dialogFont == null) {
            INSTANCE.dialogFont = INSTANCE.manager.get("dialog_font.ttf");
        }
        return INSTANCE.dialogFont;
    }

    public static void clear() {
        getManager().dispose();
        INSTANCE.manager = null;
        INSTANCE.dialogFont = null;
        // The disposed tracks go too, or a later play of the same path would be skipped.
        INSTANCE.musicMap.clear();
        INSTANCE.fadeInMap.clear();
    }

    /**
     * Registers FreeType loaders for .ttf names, then queues the font. 'dialog_font.ttf' is only
     * the asset key; the file actually read is fontFileName.
     */
    public static void loadDialogFont() {
        FileHandleResolver resolver = new InternalFileHandleResolver();
        getManager().setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        getManager().setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

        FreetypeFontLoader.FreeTypeFontLoaderParameter fontParameters = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontParameters.fontFileName = "fonts/feasfbrg.ttf";
        fontParameters.fontParameters.size = 40;
        // Only these characters are rendered. Lower-case letters or other symbols will not appear,
        // but '$' and the digits the Wallet uses are included.
        fontParameters.fontParameters.characters = "!$:.,1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        fontParameters.fontParameters.color = new Color(1f, 1f, 1f, 1f);
        fontParameters.fontParameters.borderColor = new Color(0f, 0f, 0f, 1f);
        fontParameters.fontParameters.borderWidth = 2f;
        getManager().load("dialog_font.ttf", BitmapFont.class, fontParameters);
    }

    public static void loadLogo() {
        AssetManager manager = getManager();
        manager.load("data/atlas_pre.txt", TextureAtlas.class);
        manager.load(S_LOGO, Sound.class);
        // Blocks until the logo atlas and sound are loaded, so the first screen can use them right
        // away.
        manager.finishLoading();
    }

    public static void loadGame() {
        AssetManager manager = getManager();
        // Queues atlas_0.txt and atlas_1.txt.
        for (int i = 0; i < 2; i++) {
            manager.load("data/atlas_" + i + ".txt", TextureAtlas.class);
        }
    }

    public static void loadSound() {
        AssetManager manager = getManager();
        manager.load(S_CLICK_1, Sound.class);
        manager.load(S_CLICK_2, Sound.class);
        manager.load(S_CLICK_3, Sound.class);
        manager.load(S_ACTION_1, Sound.class);
        manager.load(S_ACTION_2, Sound.class);
        manager.load(S_ACTION_3, Sound.class);
        manager.load(S_ACTION_4, Sound.class);
        manager.load(S_CASH, Sound.class);
        manager.load(S_FEMALE_SCREAM, Sound.class);
        manager.load(S_MALE_SCREAM, Sound.class);
        manager.load(M_MAIN, Music.class);
        manager.load(M_MENU, Music.class);
        manager.load(S_PICK, Sound.class);
        manager.load(S_SNAKE, Sound.class);
    }

    public static void playClick() {
        // nextInt(3) + 1 gives a number from 1 to 3. For example, 2 becomes "sound/click_2.ogg".
        String key = String.format(S_CLICK_TEMPLATE, INSTANCE.random.nextInt(3) + 1);
        playSound(key);
    }

    public static void playAction() {
        String key = String.format(S_ACTION_TEMPLATE, INSTANCE.random.nextInt(4) + 1);
        playSound(key);
    }

    public static void playSound(String path) {
        if (!Prefs.soundEnabled()) {
            return;
        }

        if (getManager().isLoaded(path, Sound.class)) {
            getManager().get(path, Sound.class).play();
        }
    }

    /**
     * Ignores the sound setting and starts at full volume with no fade.
     */
    public static void forcePlayMusic(String path) {
        if (!getManager().isLoaded(path, Music.class)) {
            return;
        }

        if (INSTANCE.musicMap.containsKey(path)) {
            return;
        }

        final Music music = getManager().get(path, Music.class);
        INSTANCE.musicMap.put(path, music);
        music.setLooping(true);
        music.setVolume(1f);
        music.play();
    }

    /**
     * Stops at once, with no fade, and frees the path so it can be played again.
     */
    public static void forceStopMusic(String path) {
        if (!INSTANCE.musicMap.containsKey(path)) {
            return;
        }

        final Music music = INSTANCE.musicMap.get(path);
        music.stop();
        INSTANCE.musicMap.remove(path);
    }

    public static void playMusic(String path) {
        if (!Prefs.soundEnabled()) {
            return;
        }

        if (!getManager().isLoaded(path, Music.class)) {
            return;
        }

        if (INSTANCE.musicMap.containsKey(path)) {
            return;
        }

        final Music music = getManager().get(path, Music.class);
        INSTANCE.musicMap.put(path, music);
        music.setLooping(true);
        // Starts almost silent. The fade-in adds 0.01 on each tick, so about 99 ticks take it to
        // full volume.
        music.setVolume(.01f);
        music.play();
        musicFadeIn(music);
    }

    /**
     * The path stays in musicMap until the fade-out ends, so calling playMusic for it in the
     * meantime does nothing.
     */
    public static void stopMusic(String path) {
        if (!INSTANCE.musicMap.containsKey(path)) {
            return;
        }

        final Music music = INSTANCE.musicMap.get(path);
        musicFadeOut(music, path);
    }

    private static void musicFadeIn(final Music music) {
        // Timer.schedule with these arguments starts right away and repeats every 0.01 s until the
        // task cancels itself.
        INSTANCE.fadeInMap.put(music, Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // Stops once the volume reaches 1, so the task does not run forever.
                if (music.getVolume() < 1f) {
                    music.setVolume(music.getVolume() + .01f);
                } else {
                    cancel();
                }
            }
        }, 0f, .01f));
    }

    private static void musicFadeOut(final Music music, final String path) {
        // A fade-in still running would undo each step down, so it ends here.
        Timer.Task fadeIn = INSTANCE.fadeInMap.remove(music);
        if (fadeIn != null) {
            fadeIn.cancel();
        }
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // From full volume this takes about 100 ticks. At the end, the track is stopped
                // and its path is freed for a later play.
                if (music.getVolume() >= .01f) {
                    music.setVolume(music.getVolume() - .01f);
                } else {
                    music.stop();
                    INSTANCE.musicMap.remove(path);
                    cancel();
                }
            }
        }, 0f, .01f);
    }
}
