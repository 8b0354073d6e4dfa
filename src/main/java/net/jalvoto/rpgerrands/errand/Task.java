package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.jalvoto.rpgerrands.RpgErrands;

/**
 * What getting an errand done means, as something that can be registered and written in a data
 * pack: bring things, or kill things, or hand something to a body.
 *
 * <p>Each kind is a codec and a registration; everything the errand needs to know about its own
 * task is asked of it here.
 */
public interface Task {

    /** The data pack key that chooses the task, beside the common errand fields it happens to ride. */
    public static final String KEY = "task";

    /**
     * TYPES and IDS are kept as mirror images by register: decoding looks a codec up by id,
     * encoding looks the id up by codec identity. Registering one codec under two ids leaves IDS
     * holding only the last.
     */
    public static final Map<ResourceLocation, MapCodec<? extends Task>> TYPES = new HashMap<>();
    public static final Map<MapCodec<? extends Task>, ResourceLocation> IDS = new HashMap<>();

    /**
     * A missing key decodes to this id, so it must name the same id Bring is registered under, or
     * keyless entries fail as unknown.
     */
    public static final ResourceLocation BRING = RpgErrands.id("bring");

    /**
     * This must run before any task is decoded or encoded. Until then every id reads as unknown
     * and every task fails to encode.
     */
    public static void bootstrap() {
        register(RpgErrands.id("bring"), Tasks.Bring.CODEC);
        register(RpgErrands.id("hunt"), Tasks.Hunt.CODEC);
        register(RpgErrands.id("deliver"), Tasks.Deliver.CODEC);
    }

    public static <T extends Task> void register(ResourceLocation id, MapCodec<T> codec) {
        TYPES.put(id, codec);
        IDS.put(codec, id);
    }

    /**
     * The one way a task is read and written. The key names the task, and the fields the task
     * happens to ride parse beside it.
     *
     * <p>A missing key reads as {@code bring}.
     */
    public static final MapCodec<Task> MAP_CODEC = new MapCodec<>() {
        @Override
        public <T> Stream<T> keys(DynamicOps<T> ops) {
            return Stream.of(ops.createString(KEY));
        }

        @Override
        public <T> DataResult<Task> decode(DynamicOps<T> ops, MapLike<T> input) {
            // The whole input map goes on to the chosen task codec, so the task's own fields sit
            // at the same level as the key.
            return (input.get(KEY) == null
                            ? DataResult.<ResourceLocation>success(BRING)
                            : ResourceLocation.CODEC.parse(ops, input.get(KEY)))
                    .flatMap(id -> {
                        MapCodec<? extends Task> codec = TYPES.get(id);
                        if (codec == null) {
                            return DataResult.error(() -> "Unknown errand task: " + id);
                        }
                        return codec.decode(ops, input).map(Task.class::cast);
                    });
        }

        @Override
        public <T> RecordBuilder<T> encode(Task task, DynamicOps<T> ops, RecordBuilder<T> prefix) {
            ResourceLocation id = IDS.get(task.codec());
            if (id == null) {
                // The error is added to the builder so that the encode fails, rather than writing
                // fields with no key to read them back by.
                return prefix.add(KEY, DataResult.error(() -> "Errand task was never registered"));
            }
            return write(task, ops, prefix.add(KEY, ops.createString(id.toString())));
        }

        // The cast holds because each task's codec() returns the codec for its own record type.
        @SuppressWarnings("unchecked")
        private <T, K extends Task> RecordBuilder<T> write(Task task, DynamicOps<T> ops, RecordBuilder<T> prefix) {
            return ((MapCodec<K>) task.codec()).encode((K) task, ops, prefix);
        }
    };

    public MapCodec<? extends Task> codec();

    /** Which stretches of dialogue this errand goes through, when it goes through dialogue at all. */
    public default String shared() {
        return "villager/errand";
    }

    /** How many it takes end to end. */
    public Amount amount();

    /** False stops the errand being given. */
    public boolean exists();

    /** What the asking names it. */
    public Component name();

    /**
     * What has been done towards it so far: carried in for bring, slain for hunt.
     */
    public int done(ServerPlayer player, Undertaking held);

    /**
     * Whether meeting {@code other} settles the errand, for a task that is done by meeting rather
     * than by counting.
     */
    public default boolean settledBy(ServerPlayer player, Entity other, Undertaking held) {
        return false;
    }

    /**
     * Whether {@code killed} advances this errand.
     */
    public default boolean countsKill(Entity killed) {
        return false;
    }

    /**
     * Takes the required copies from the player and returns whether there were enough. The default
     * takes nothing and succeeds.
     */
    public default boolean collect(ServerPlayer player, int required) {
        return true;
    }

}
