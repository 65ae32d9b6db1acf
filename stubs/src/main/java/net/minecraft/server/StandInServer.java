// Stand-in for the Minecraft server and Forge's mod loader.
package net.minecraft.server;

import com.google.gson.Gson;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class StandInServer {
    public final Level level = new Level();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    @SuppressWarnings("unchecked")
    public StandInServer(String modClass) throws Exception {
        Class<?> mod = Class.forName(modClass);
        // Only the en_us language file is read, and it is read before the mod is constructed.
        String lang = "/assets/" + mod.getAnnotation(Mod.class).value() + "/lang/en_us.json";
        try (Reader reader = new InputStreamReader(mod.getResourceAsStream(lang), StandardCharsets.UTF_8)) {
            Component.LANG.putAll(new Gson().fromJson(reader, Map.class));
        }
        mod.getConstructor().newInstance();
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public void run(String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "summon" -> {
                switch (words[1]) {
                    case "mob" -> new Mob(words[2], level);
                    case "player" -> new Player(words[2], level);
                    default -> new Entity(words[2], level);
                }
            }
            case "kill" -> level.byName(words[1]).kill();
            // Any rule name is set as given, with no check that it was registered, unlike
            // Minecraft's gamerule command.
            case "gamerule" -> level.m_46469_().set(words[1], Boolean.parseBoolean(words[2]));
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    level.tick();
                }
            }
            default -> {
                try {
                    dispatcher.execute(line.trim().replaceFirst("^/", ""), new CommandSourceStack(level));
                } catch (CommandSyntaxException e) {
                    System.out.println(e.getMessage());
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args[0]);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                System.out.println("Cannot run '" + line + "': " + e);
            }
        }
    }
}
