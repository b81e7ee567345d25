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

/**
 * Resolves color state lists. API 23 and up defer to the framework; below that, XML lists are
 * inflated here and cached per context and configuration.
 */
public final class b {
    /**
     * Scratch TypedValue per thread, so lookups reuse one object without locking.
     */
    private static final ThreadLocal<TypedValue> a = new ThreadLocal<>();
    /**
     * Weak keys stop the cache from keeping a Context alive. Guarded by c.
     */
    private static final WeakHashMap<Context, SparseArray<a>> b = new WeakHashMap<>(0);
    private static final Object c = new Object();

    private static class a {
        final Configuration b;
        final ColorStateList a;

        a(ColorStateList value, Configuration config) {
            this.a = value;
            this.b = config;
        }
    }

    /**
     * Order matters: cache first, then inflate and store. A null (a plain color or a parse
     * failure) goes to android.support.v4.a.a.b.
     */
    public static ColorStateList a(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }
        ColorStateList csl = d(context, resId);
        if (csl != null) {
            return csl;
        }
        csl = c(context, resId);
        if (csl != null) {
            a(context, resId, csl);
            return csl;
        }
        return android.support.v4.a.a.b(context, resId);
    }

    private static TypedValue a() {
        TypedValue tv = a.get();
        if (tv != null) {
            return tv;
        }
        TypedValue tv2 = new TypedValue();
        a.set(tv2);
        return tv2;
    }

    private static void a(Context context, int resId, ColorStateList value) {
        synchronized (c) {
            SparseArray<a> entries = b.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                b.put(context, entries);
            }
            // The current configuration is stored with the list so d can spot a later
            // configuration change.
            entries.append(resId, new a(value, context.getResources().getConfiguration()));
        }
    }

    public static Drawable b(Context context, int resId) {
        return l.a().a(context, resId);
    }

    private static ColorStateList c(Context context, int resId) {
        // Plain colors return null here so the caller takes the fallback path.
        if (e(context, resId)) {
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

    private static ColorStateList d(Context context, int resId) {
        synchronized (c) {
            SparseArray<a> entries = b.get(context);
            if (entries == null || entries.size() <= 0) {
                return null;
            }
            a entry = entries.get(resId);
            if (entry != null) {
                // An entry is valid only while the configuration equals the one stored with it. A
                // mismatch evicts it so the next call inflates again.
                if (entry.b.equals(context.getResources().getConfiguration())) {
                    return entry.a;
                }
                entries.remove(resId);
            }
            return null;
        }
    }

    // True when the resource resolves to a plain color value (types 28..31) rather than an XML list
    private static boolean e(Context context, int resId) {
        Resources r = context.getResources();
        TypedValue value = a();
        // Resolving references means an alias to a color also counts as a plain color.
        r.getValue(resId, value, true);
        if (value.type < 28 || value.type > 31) {
            return false;
        }
        return true;
    }
}
