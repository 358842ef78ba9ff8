// Stand-in for the Cipher HUB mod: finds its extensions through the "cipher-hub" entrypoint.
// The game session's "!hub" lists them with each setting's current value; "!hub <key> <value>"
// sets a value and saves it through the extension, or prints why the extension refused it.
package com.evbenor.hub;

import com.evbenor.hub.api.CipherExtension;
import com.evbenor.hub.api.CipherSetting;

import net.fabricmc.loader.api.FabricLoader;

public final class CipherHub {
    private CipherHub() { }

    public static void command(String arguments) {
        String[] words = arguments.split(" ", 2);
        for (CipherExtension extension : FabricLoader.getInstance().getEntrypoints("cipher-hub", CipherExtension.class)) {
            if (arguments.isBlank()) {
                System.out.println("[hub] " + extension.name() + ": " + extension.description());
                for (CipherSetting setting : extension.settings()) System.out.println("[hub]   " + setting.key() + " (" + setting.label() + ") = " + extension.get(setting.key()));
            } else if (extension.settings().stream().anyMatch(setting -> setting.key().equals(words[0]))) {
                try {
                    extension.set(words[0], words.length > 1 ? words[1] : "");
                    extension.save();
                    System.out.println("[hub] " + extension.name() + " " + words[0] + " = " + extension.get(words[0]));
                } catch (IllegalArgumentException refused) { System.out.println("[hub] " + refused.getMessage()); }
            }
        }
    }
}
