// Stand-in for the Cipher HUB API's CipherSetting: one setting as an extension declares it.
package com.evbenor.hub.api;

import java.util.List;

public record CipherSetting(String key, String label, String description, String type, Object defaultValue, List<String> options, int min, int max, int step) {
    public static CipherSetting bool(String key, String label, String description, boolean defaultValue) {
        return new CipherSetting(key, label, description, "bool", defaultValue, List.of(), 0, 0, 0);
    }

    public static CipherSetting choice(String key, String label, String description, String defaultValue, String... options) {
        return new CipherSetting(key, label, description, "choice", defaultValue, List.of(options), 0, 0, 0);
    }

    public static CipherSetting integer(String key, String label, String description, int defaultValue, int min, int max, int step) {
        return new CipherSetting(key, label, description, "integer", defaultValue, List.of(), min, max, step);
    }

    public static CipherSetting text(String key, String label, String description, String defaultValue) {
        return new CipherSetting(key, label, description, "text", defaultValue, List.of(), 0, 0, 0);
    }
}
