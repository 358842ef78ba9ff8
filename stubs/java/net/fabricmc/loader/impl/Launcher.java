// Stand-in for Fabric Loader's launcher: applies the mixins that each fabric.mod.json names, with
// the real Mixin library, to every class loaded after it, then calls the "client" entrypoints and
// starts the stand-in game (net.minecraft.client.Minecraft).
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    private Launcher() { }

    public static void main(String[] args) throws Exception {
        MixinBootstrap.init();
        // Without the side, "client" mixins are skipped.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : FabricLoader.mods()) {
            if (mod.has("mixins")) for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader != Launcher.class.getClassLoader() || redefined != null) return null;
                try { return MixinService.transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes); }
                // The JVM drops a transformer's exceptions without a word, so they are printed here.
                catch (Throwable error) { error.printStackTrace(); throw error; }
            }
        });
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) mod.onInitializeClient();
        Class.forName("net.minecraft.client.Minecraft").getMethod("main", String[].class).invoke(null, (Object) args);
    }
}
