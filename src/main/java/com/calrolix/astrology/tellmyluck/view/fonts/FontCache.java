/*
 * Loads font files from the app's assets and keeps each Typeface in a static table keyed by name,
 * so later requests for the same name reuse the loaded one.
 */
package com.calrolix.astrology.tellmyluck.view.fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {

  private static Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>(4);

  public static Typeface getTypeface(Context context, String typefaceFolder) {
    Typeface typeface = typefaceCache.get(typefaceFolder);

    if (typeface == null) {

      // For example, a name of "title" loads fonts/title.ttf.
      String fontPath = "fonts/" + typefaceFolder + ".ttf";

      // Loading the Typeface
      typeface = Typeface.createFromAsset(context.getAssets(), fontPath);

      // Caching the Typeface
      typefaceCache.put(typefaceFolder, typeface);
    }

    return typeface;
  }
}
