/*
 * Keeps the game's persistent settings in one libGDX Preferences store, named by PREFS_NAME, under
 * four keys: sound flag, selected level, gender and total money earned. Every method opens the
 * store afresh, and every setter flushes straight away, so a written value is persisted before the
 * call returns. Getters fall back to defaults when a key was never written: sound on, male, zero
 * earned and LEVEL_MAMBA.
 */
package ru.bellato.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Prefs {

    public static boolean DEBUG_MODE = false;

    /**
     * Level and gender ids are the plain ints stored under LEVEL and GENDER; the setters do not
     * check that a value is one of these.
     */
    public static final int LEVEL_MAMBA = 0;
    public static final int LEVEL_GREEN = 1;
    public static final int LEVEL_COBRA = 2;
    public static final int LEVEL_HALLOWEEN = 3;

    public static final int GENDER_MALE = 0;
    public static final int GENDER_FEMALE = 1;

    private static final String PREFS_NAME = "SNAKE_DATA";
    private static final String SOUND_ENABLED = "SOUND_ENABLED";
    private static final String LEVEL = "LEVEL";
    private static final String GENDER = "GENDER";
    private static final String EARNED = "EARNED";

    public static boolean soundEnabled(){
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        return prefs.getBoolean(SOUND_ENABLED, true);
    }
    public static void muteSound(){
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        prefs.putBoolean(SOUND_ENABLED, false);
        prefs.flush();
    }
    public static void onSound(){
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        prefs.putBoolean(SOUND_ENABLED, true);
        prefs.flush();
    }

    public static void setGender(int type){
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        prefs.putInteger(GENDER, type);
        prefs.flush();
    }

    public static int getGender(){
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        return prefs.getInteger(GENDER, GENDER_MALE);
    }

    public static int getEarned(){
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        return prefs.getInteger(EARNED, 0);
    }

    public static void addEarned(int add){
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        // Read, add and write on the stored total: with 100 saved, addEarned(50) stores 150, and a
        // negative argument lowers it.
        int earned = prefs.getInteger(EARNED, 0) + add;
        prefs.putInteger(EARNED, earned);
        prefs.flush();
    }

    public static int getLevel(){
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        return prefs.getInteger(LEVEL, LEVEL_MAMBA);
    }

    public static void setLevel(int level){
        Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        prefs.putInteger(LEVEL, level);
        prefs.flush();
    }


}
