// Stand-in for Google Analytics' hit builders, by the names the app calls.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys are plain names such as type, unlike Google Analytics, whose hits use &t, &ec and similar.
 */
public class HitBuilders {
    public static class AppViewBuilder {
        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<>();
            hit.put("type", "screenview");
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("type", "event");
        }

        // category
        public EventBuilder a(String category) {
            hit.put("category", category);
            return this;
        }

        // action
        public EventBuilder b(String action) {
            hit.put("action", action);
            return this;
        }

        // label
        public EventBuilder c(String label) {
            hit.put("label", label);
            return this;
        }

        public Map<String, String> a() {
            return new HashMap<>(hit);
        }
    }
}
