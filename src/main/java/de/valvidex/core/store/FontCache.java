/*
 * Finds font files by name, turns them into Typefaces and deletes the cached copies. A font is
 * looked for first as a file under the orchestrator context's files directory, then among the
 * bundled assets. fontFiles maps each name to the stored file's base name.
 */
package de.valvidex.core.store;

import android.content.Context;
import android.graphics.Typeface;

import com.facetec.sdk.a0;

import de.valvidex.core.IDnowOrchestrator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FontCache {
    public static HashMap<String, String> fontFiles = new HashMap<>();
    public static List<String> fontNames = new ArrayList<String>();
    public static List<String> assetFontNames = new ArrayList<String>();

    public static Typeface loadTypeface(Context context, String fontName) {
        String path = a0.a("/").append(fontFiles.get(fontName)).append(".otf").toString();
        try {
            // The files directory comes from the orchestrator's context; the context argument is
            // only used to reach the assets.
            File file = new File(IDnowOrchestrator.getContext().getFilesDir(), path);
            if (file.exists()) {
                return Typeface.createFromFile(file);
            } else if (assetFontNames.contains(fontName)) {
                return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".otf");
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Null when neither source has the font or when loading threw.
        return null;
    }

    public static void deleteCachedFonts() {
        // One exception ends the whole loop, so the remaining fonts stay on disk.
        try {
            for (String fontName : fontNames) {
                // A name missing from fontFiles yields the path "/null.otf".
                String path = "/" + fontFiles.get(fontName) + ".otf";
                File file = new File(IDnowOrchestrator.getContext().getFilesDir(), path);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

}
