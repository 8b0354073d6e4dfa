// The game stand-in (Minecraft 1.21.1 and NeoForge 21.1 are not served here): does their part and no more. It finds
// and constructs the mods that META-INF/neoforge.mods.toml names, posts the mod-bus and game-bus events, loads the
// data packs, runs one integrated server with one player, and reads commands from standard input, one a line.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;

import net.jalvoto.rpgdialogue.client.WorldText;
import net.jalvoto.rpgdialogue.dialogue.DialogueInteraction;
import net.jalvoto.rpgdialogue.dialogue.DialogueManager;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.joml.Quaternionf;

/**
 * Unlike Minecraft's server entry point, which builds a dedicated server from command-line
 * options, a Main here is built from a world folder and packs and is driven one command at a time
 * through execute, so other code can drive it too.
 */
public final class Main {

    private static final Gson GSON = new Gson();
    /** The roots of the loaded mods, each a pack of its own resources; mods are loaded once a process. */
    private static List<Path> modPacks;

    private final MinecraftServer server;
    private final ServerPlayer player;
    private final List<Path> packs = new ArrayList<>();

    /** Usage: world folder, then data-pack folders. */
    public static void main(String[] args) throws IOException {
        Main game = new Main(Path.of(args[0]), Arrays.stream(args).skip(1).map(Path::of).toList());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && game.execute(line)) {
            // one command a line, until stop or the end of input
        }
        game.stop();
    }

    /** Loads the mods (once), then starts the world in {@code world} with the given data packs. */
    public Main(Path world, List<Path> dataPacks) {
        if (modPacks == null) {
            modPacks = loadMods();
        }
        packs.addAll(modPacks);
        packs.addAll(dataPacks);
        server = new MinecraftServer(world);
        ServerLevel level = server.overworld();
        player = new ServerPlayer(level, UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes()));
        player.setPos(0, 64, 0);
        level.addFreshEntity(player);
        server.getPlayerList().getPlayers().add(player);
        loadLevel();
        ResourceManager assets = new ResourceManager(packs, "assets");
        // Only en_us.json is read, from every namespace of every pack; Minecraft also loads the
        // selected language over it.
        assets.listResources("lang", id -> id.getPath().equals("lang/en_us.json"))
                .values().forEach(file -> Language.getInstance().add(readJson(file, Map.class)));
        Minecraft.getInstance().setResourceManager(assets);
        Minecraft.getInstance().level = new ClientLevel(level);
        reload();
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return player;
    }

    /** Runs one command; false once the game is to stop. */
    public boolean execute(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "summon" -> summon(words);
                case "give" -> {
                    // Unlike /give, there is no target and the count is required; the stack goes
                    // to the one player.
                    ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(words[1]))
                            .orElseThrow(() -> new IllegalArgumentException("No such item " + words[1])), Integer.parseInt(words[2]));
                    System.out.println(player.getInventory().add(stack) ? "Gave " + stack : "Inventory full");
                }
                case "tp" -> {
                    player.setPos(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                    System.out.println("Player at " + player.blockPosition());
                }
                case "kill" -> {
                    if (!(entity(words[1]) instanceof LivingEntity killed)) {
                        throw new IllegalArgumentException("#" + words[1] + " cannot die");
                    }
                    // Minecraft's /kill uses a generic kill damage with no attacker; here the
                    // death event gets a source built from the player, and the entity is discarded
                    // at once, with no dying ticks.
                    NeoForge.EVENT_BUS.post(new LivingDeathEvent(killed, new DamageSource(player, player)));
                    killed.discard();
                    System.out.println("Killed " + killed);
                }
                case "time" -> {
                    if (!words[1].equals("add")) {
                        throw new IllegalArgumentException("time add <ticks>");
                    }
                    ServerLevel level = server.overworld();
                    level.setDayTime(level.getDayTime() + Long.parseLong(words[2]));
                    System.out.println("Day time " + level.getDayTime() + " (day " + level.getDayTime() / 24000 + ")");
                }
                case "tick" -> {
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                        server.tickServer();
                    }
                    System.out.println("Tick " + server.getTickCount());
                }
                case "talk" -> DialogueInteraction.interact(player, entity(words[1]));
                case "choose" -> DialogueManager.choose(player, Integer.parseInt(words[1]));
                case "frame" -> frame();
                case "inventory" -> {
                    for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                        if (!player.getInventory().getItem(slot).isEmpty()) {
                            System.out.println("  slot " + slot + ": " + player.getInventory().getItem(slot));
                        }
                    }
                }
                case "reload" -> reload();
                case "logout" -> {
                    NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
                    NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
                    server.getPlayerList().getPlayers().remove(player);
                    System.out.println("Player logged out");
                }
                case "stop" -> {
                    return false;
                }
                case "" -> {
                }
                default -> System.out.println("Unknown command: " + words[0]);
            }
        } catch (RuntimeException e) {
            System.out.println("Could not run \"" + line.trim() + "\": " + e.getMessage());
        }
        return true;
    }

    /** Stops the server and saves the world. */
    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        saveLevel();
        Minecraft.getInstance().level = null;
        System.out.println("Stopped");
    }

    /**
     * Unlike /summon, which takes NBT after the coordinates, the words from the fifth on give a
     * profession and an optional baby flag; spawn ignores the profession for anything but a
     * villager.
     */
    private void summon(String[] words) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(words[1]))
                .orElseThrow(() -> new IllegalArgumentException("No such entity type " + words[1]));
        List<String> rest = Arrays.asList(words).subList(5, words.length);
        Entity entity = spawn(type, UUID.randomUUID(), rest.stream().filter(word -> !word.equals("baby")).findFirst().orElse("none"),
                rest.contains("baby"));
        entity.setPos(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
        entity.setOldPos();
        System.out.println("Summoned " + entity + (entity instanceof Villager villager
                ? " (" + villager.getVillagerData().getProfession().name() + (villager.isBaby() ? ", baby" : "") + ")" : "")
                + " at " + entity.blockPosition());
    }

    private Entity spawn(EntityType<?> type, UUID uuid, String profession, boolean baby) {
        ServerLevel level = server.overworld();
        Entity entity = type == BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse("villager")).orElseThrow()
                ? new Villager(type, level, uuid, BuiltInRegistries.VILLAGER_PROFESSION.getOptional(ResourceLocation.parse(profession))
                        .orElseThrow(() -> new IllegalArgumentException("No such profession " + profession)), baby)
                : new LivingEntity(type, level, uuid);
        level.addFreshEntity(entity);
        return entity;
    }

    private Entity entity(String id) {
        Entity entity = server.overworld().getEntity(Integer.parseInt(id.replace("#", "")));
        if (entity == null) {
            throw new IllegalArgumentException("No entity #" + id);
        }
        return entity;
    }

    /** One frame: each render stage posted, then the room each floating text near the camera makes. */
    private void frame() {
        Camera camera = new Camera(new Vec3(player.getX(), player.getEyeY(), player.getZ()), new Quaternionf());
        for (RenderLevelStageEvent.Stage stage : List.of(RenderLevelStageEvent.Stage.AFTER_SKY,
                RenderLevelStageEvent.Stage.AFTER_ENTITIES, RenderLevelStageEvent.Stage.AFTER_WEATHER)) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), camera));
        }
        for (Entity entity : server.overworld().getEntities()) {
            if (entity != player && entity.distanceToSqr(camera.getPosition()) < 64 * 64) {
                System.out.println("[text] " + entity + " room " + WorldText.CROWDING.roomFor(entity));
            }
        }
    }

    /** Reads tags and posts the reload event, then runs every listener it gathered over the packs. */
    private void reload() {
        ResourceManager data = new ResourceManager(packs, "data");
        bindTags(data, "entity_type", BuiltInRegistries.ENTITY_TYPE);
        bindTags(data, "item", BuiltInRegistries.ITEM);
        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        for (PreparableReloadListener listener : event.getListeners()) {
            listener.reload(data);
        }
    }

    /** Tags are {"values": [ids]}; ids this world lacks are left out. */
    private static <T> void bindTags(ResourceManager data, String registry, Registry<T> into) {
        String folder = "tags/" + registry;
        Map<ResourceLocation, List<T>> tags = new HashMap<>();
        data.listResources(folder, id -> id.getPath().endsWith(".json")).forEach((file, path) -> {
            List<T> held = new ArrayList<>();
            for (JsonElement value : readJson(path, JsonObject.class).getAsJsonArray("values")) {
                ResourceLocation.read(value.getAsString()).result().flatMap(into::getOptional).ifPresent(held::add);
            }
            String name = file.getPath().substring(folder.length() + 1, file.getPath().length() - ".json".length());
            tags.put(ResourceLocation.fromNamespaceAndPath(file.getNamespace(), name), held);
        });
        into.bindTags(tags);
    }

    /**
     * The world is a single level.json rather than Minecraft's NBT level.dat and region files;
     * only type, UUID, profession, baby flag and position of each entity survive.
     */
    private void loadLevel() {
        Path file = server.getWorldPath().resolve("level.json");
        if (!Files.isRegularFile(file)) {
            return;
        }
        JsonObject saved = readJson(file, JsonObject.class);
        server.overworld().setDayTime(saved.get("day_time").getAsLong());
        server.overworld().setGameTime(saved.get("game_time").getAsLong());
        for (JsonElement element : saved.getAsJsonArray("entities")) {
            JsonObject one = element.getAsJsonObject();
            Entity entity = spawn(BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(one.get("type").getAsString())).orElseThrow(),
                    UUID.fromString(one.get("uuid").getAsString()), one.get("profession").getAsString(), one.get("baby").getAsBoolean());
            JsonArray pos = one.getAsJsonArray("pos");
            entity.setPos(pos.get(0).getAsDouble(), pos.get(1).getAsDouble(), pos.get(2).getAsDouble());
            entity.setOldPos();
        }
    }

    private void saveLevel() {
        JsonObject saved = new JsonObject();
        saved.addProperty("day_time", server.overworld().getDayTime());
        saved.addProperty("game_time", server.overworld().getGameTime());
        JsonArray entities = new JsonArray();
        for (Entity entity : server.overworld().getEntities()) {
            if (entity == player || !entity.isAlive()) {
                continue;
            }
            JsonObject one = new JsonObject();
            one.addProperty("type", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString());
            one.addProperty("uuid", entity.getUUID().toString());
            one.addProperty("profession", entity instanceof Villager villager ? villager.getVillagerData().getProfession().name() : "none");
            one.addProperty("baby", entity instanceof Villager villager && villager.isBaby());
            one.add("pos", GSON.toJsonTree(new double[] {entity.getX(), entity.getY(), entity.getZ()}));
            entities.add(one);
        }
        saved.add("entities", entities);
        try {
            Files.createDirectories(server.getWorldPath());
            Files.writeString(server.getWorldPath().resolve("level.json"), GSON.toJson(saved));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Finds each META-INF/neoforge.mods.toml on the class path, constructs the @Mod class of each mod it names with
     * the mod bus and a ModContainer, then posts RegisterPayloadHandlersEvent on the mod bus.
     */
    private static List<Path> loadMods() {
        IEventBus modBus = BusBuilder.builder().build();
        List<Path> roots = new ArrayList<>();
        try {
            for (URL toml : Collections.list(Main.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                Path root = toml.getProtocol().equals("jar")
                        ? FileSystems.newFileSystem(Path.of(toml.toURI().getSchemeSpecificPart().replaceFirst("!.*", "")
                                .replaceFirst("^file:", ""))).getPath("/")
                        : Path.of(toml.toURI()).getParent().getParent();
                roots.add(root);
                for (String modId : modIds(Files.readAllLines(root.resolve("META-INF/neoforge.mods.toml")))) {
                    Class<?> entry = modClass(root, modId);
                    // FML accepts @Mod constructors that take any of the event bus, the container
                    // and the dist, or none of them; here the constructor must take exactly an
                    // IEventBus, then a ModContainer.
                    entry.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(modId));
                    System.out.println("Constructed mod " + modId + " (" + entry.getName() + ")");
                }
            }
        } catch (IOException | ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        return roots;
    }

    /** The modId of each [[mods]] table; those of [[dependencies...]] name other mods. */
    private static List<String> modIds(List<String> toml) {
        List<String> ids = new ArrayList<>();
        boolean inMods = false;
        for (String line : toml) {
            String trimmed = line.trim();
            if (trimmed.startsWith("[")) {
                inMods = trimmed.equals("[[mods]]");
            } else if (inMods && trimmed.matches("modId\\s*=\\s*\"[^\"]+\"")) {
                ids.add(trimmed.replaceAll("modId\\s*=\\s*\"([^\"]+)\"", "$1"));
            }
        }
        return ids;
    }

    private static Class<?> modClass(Path root, String modId) throws IOException, ClassNotFoundException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.').replaceAll("\\.class$", "");
                Class<?> candidate = Class.forName(name, false, Main.class.getClassLoader());
                Mod mod = candidate.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    return candidate;
                }
            }
        }
        throw new ClassNotFoundException("No @Mod(\"" + modId + "\") class");
    }

    private static <T> T readJson(Path file, Class<T> as) {
        try (Reader reader = Files.newBufferedReader(file)) {
            return GSON.fromJson(reader, as);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
