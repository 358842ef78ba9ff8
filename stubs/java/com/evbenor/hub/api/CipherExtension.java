// Stand-in for the Cipher HUB API's CipherExtension: a mod's settings page in the hub.
package com.evbenor.hub.api;

import java.util.List;

public interface CipherExtension {
    String id();

    String name();

    String description();

    List<CipherSetting> settings();

    /** The setting's current value as text. */
    String get(String key);

    /** Throws IllegalArgumentException for a value it refuses. */
    void set(String key, String value);

    void save();
}
