/*
 * Returns a ColorStateList for a resource id, deferring to the platform on API 23 and later. On
 * older versions a() first looks in a cache keyed by Context and resource id. On a miss it
 * inflates the resource XML with android.support.v7.c.a.a.a using the context theme, and caches
 * the result with the current Configuration. When inflation yields null, it hands the id to
 * android.support.v4.a.a.b. Cache reads and writes both hold cacheLock. b() passes drawable
 * lookups to l.a().
 */
package android.support.v7.c.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.l;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class b {
    /**
     * One TypedValue per thread, reused by every isPlainColor call on that thread; being
     * thread-local it needs no lock, unlike cache.
     */
    private static final ThreadLocal<TypedValue> scratchValue = new ThreadLocal<>();
    /**
     * Weak keys stop the cache from keeping a Context alive. Guarded by cacheLock.
     */
    private static final WeakHashMap<Context, SparseArray<CacheEntry>> cache = new WeakHashMap<>(0);
    private static final Object cacheLock = new Object();

    /**
     * Pairs an inflated list with the configuration in force when it was cached; getCached serves
     * it only while the context's configuration still equals that one.
     */
    private static class CacheEntry {
        final Configuration configuration;
        final ColorStateList value;

        CacheEntry(ColorStateList value, Configuration config) {
            this.value = value;
            this.configuration = config;
        }
    }

    public static ColorStateList a(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(resId);
        }
        ColorStateList csl = getCached(context, resId);
        if (csl != null) {
            return csl;
        }
        csl = inflate(context, resId);
        if (csl != null) {
            addToCache(context, resId, csl);
            return csl;
        }
        // Reached when inflate gave null, that is for a plain color resource or after a parse
        // failure.
        return android.support.v4.a.a.b(context, resId);
    }

    private static TypedValue scratchTypedValue() {
        TypedValue tv = scratchValue.get();
        if (tv != null) {
            return tv;
        }
        tv = new TypedValue();
        scratchValue.set(tv);
        return tv;
    }

    private static void addToCache(Context context, int resId, ColorStateList value) {
        synchronized (cacheLock) {
            SparseArray<CacheEntry> entries = cache.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                cache.put(context, entries);
            }
            // The current configuration is stored with the list so getCached can spot a later
            // configuration change.
            entries.append(resId, new CacheEntry(value, context.getResources().getConfiguration()));
        }
    }

    public static Drawable b(Context context, int resId) {
        return l.a().a(context, resId);
    }

    private static ColorStateList inflate(Context context, int resId) {
        // Plain colors return null here so that a() passes them on instead of parsing them as XML.
        if (isPlainColor(context, resId)) {
            return null;
        }
        Resources r = context.getResources();
        XmlResourceParser xml = r.getXml(resId);
        try {
            return android.support.v7.c.a.a.a(r, xml, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        }
    }

    private static ColorStateList getCached(Context context, int resId) {
        synchronized (cacheLock) {
            SparseArray<CacheEntry> entries = cache.get(context);
            if (entries == null || entries.size() <= 0) {
                return null;
            }
            CacheEntry entry = entries.get(resId);
            if (entry != null) {
                // A mismatch, for example after a rotation or locale change, drops the stale entry
                // and returns null, so a() inflates again and caches under the new configuration.
                if (entry.configuration.equals(context.getResources().getConfiguration())) {
                    return entry.value;
                }
                entries.remove(resId);
            }
            return null;
        }
    }

    // True when the resource resolves to a plain color value rather than an XML list
    private static boolean isPlainColor(Context context, int resId) {
        Resources r = context.getResources();
        TypedValue value = scratchTypedValue();
        r.getValue(resId, value, true);
        // References are resolved first, and only the color literal types from
        // TYPE_FIRST_COLOR_INT to TYPE_LAST_COLOR_INT count; any other type, such as the file path
        // of an XML list, returns false.
        if (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
            return false;
        }
        return true;
    }
}
