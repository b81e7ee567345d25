/*
 * Loads the Roboto and Dorovar fonts from the app assets and keeps them in a static map keyed by
 * FontType. The first call to getTypeface creates every typeface at once. Later calls serve them
 * from the map and ignore the context.
 */
package com.bratetra.work.logic.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontProvider {
    private static HashMap<FontType,Typeface> cache;
    // Loads every font once on first use and serves them from the cache afterwards
    public static Typeface getTypeface(Context context, FontType type){
        // The check runs only on the first call; after that the context argument is never used.
        if(cache == null){
            FontType[] fontTypes = FontType.values();
            cache = new HashMap<>();
            for(int i = 0; i < fontTypes.length; i++){
                 Typeface newTf = Typeface.createFromAsset(context.getAssets(), fontTypes[i].path);
                 cache.put(fontTypes[i], newTf);
            }
        }
        // Returns null for a type with no entry, but every enum constant is loaded together.
        return cache.get(type);
    }



    /**
     * Each path is relative to the assets folder and is read by Typeface.createFromAsset.
     */
    public enum FontType{
        robotoRegular("fonts/Roboto-Regular.ttf"), robotoBold("fonts/Roboto-Bold.ttf"), robotoMedium("fonts/Roboto-Medium.ttf"),
        robotoRobotoLightItalic("fonts/Roboto-LightItalic.ttf"), DorovarFLFCarolus("fonts/DorovarFLF-Carolus.ttf"),
        DorovarFLFItalic("fonts/DorovarFLF-Italic.ttf");

        FontType(String path) {
            this.path = path;
        }

        public String path;
    }
}
