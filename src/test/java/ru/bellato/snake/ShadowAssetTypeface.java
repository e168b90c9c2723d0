/*
 * Replaces Typeface.createFromAsset for tests that use this shadow. The path is checked under
 * src/main/assets, relative to the working directory, so tests must run from the module root. A
 * missing file throws; a present one yields a normal-style typeface.
 */
package ru.bellato.snake;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyTypeface;

/** Robolectric's own createFromAsset cannot see src/main/assets (not in the resource apk): look there. */
@Implements(Typeface.class)
public class ShadowAssetTypeface extends ShadowLegacyTypeface {
    @Implementation
    protected static Typeface createFromAsset(AssetManager assets, String path) {
        if (!new File("src/main/assets", path).isFile()) {
            throw new RuntimeException("Font asset path not found " + path);
        }
        return createUnderlyingTypeface(path, Typeface.NORMAL);
    }
}
