/*
 * Defines the three built-in task kinds behind the Task interface, each carrying its own MapCodec,
 * which Task.bootstrap registers under an id so Task.MAP_CODEC can choose one by the "task" key.
 * Bring measures progress live from the player's inventory and removes the items in collect. Hunt
 * reads the kill tally stored on the Undertaking. Deliver reports no count at all and is settled
 * only through settledBy, when the player meets a suitable recipient far enough from the spot
 * recorded on the Undertaking.
 */
package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.jalvoto.rpgdialogue.dialogue.Wanted;

/**
 * The built-in errand task kinds.
 */
public final class Tasks {

    private Tasks() {}

    /** Bring the wanted items; progress is what the player carries. */
    public record Bring(Wanted wanted, Amount amount) implements Task {

        /**
         * "wanted" must be present, while a missing "count" decodes as Amount.ONE, so a data pack
         * entry can leave the quantity out.
         */
        public static final MapCodec<Bring> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Wanted.CODEC.fieldOf("wanted").forGetter(Bring::wanted),
                Amount.CODEC.optionalFieldOf("count", Amount.ONE).forGetter(Bring::amount)
        ).apply(instance, Bring::new));

        @Override
        public MapCodec<? extends Task> codec() {
            return CODEC;
        }

        @Override
        public boolean exists() {
            return this.wanted.exists();
        }

        @Override
        public Component name() {
            return this.wanted.name();
        }

        @Override
        public int done(ServerPlayer player, Undertaking held) {
            return this.carriedBy(player);
        }

        /**
         * Sums the sizes of every matching stack over all container slots, so stacks of 10 and 5
         * in two slots give 15.
         */
        private int carriedBy(ServerPlayer player) {
            Inventory inventory = player.getInventory();
            int found = 0;
            for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                ItemStack stack = inventory.getItem(slot);
                if (this.wanted.matches(stack)) found += stack.getCount();
            }
            return found;
        }

        @Override
        public boolean collect(ServerPlayer player, int required) {
            // Checking the total first means collect either takes the full amount or, on a
            // shortfall, returns false without touching the inventory.
            if (this.carriedBy(player) < required) return false;
            Inventory inventory = player.getInventory();
            int left = required;
            // Takes from matching slots in slot order, at most what is still needed from each:
            // required 12 with stacks of 10 and 5 takes 10, then 2, and the loop stops once left
            // reaches zero.
            for (int slot = 0; slot < inventory.getContainerSize() && left > 0; slot++) {
                ItemStack stack = inventory.getItem(slot);
                if (this.wanted.matches(stack)) {
                    int taken = Math.min(left, stack.getCount());
                    inventory.removeItem(slot, taken);
                    left -= taken;
                }
            }
            return true;
        }
    }

    /** Kill matching quarry; progress is the undertaking's tally. */
    public record Hunt(Quarry quarry, Amount amount) implements Task {

        public static final MapCodec<Hunt> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Quarry.CODEC.fieldOf("quarry").forGetter(Hunt::quarry),
                Amount.CODEC.optionalFieldOf("count", Amount.ONE).forGetter(Hunt::amount)
        ).apply(instance, Hunt::new));

        @Override
        public MapCodec<? extends Task> codec() {
            return CODEC;
        }

        @Override
        public String shared() {
            return "villager/errand/hunt";
        }

        @Override
        public boolean exists() {
            return this.quarry.exists();
        }

        @Override
        public Component name() {
            return this.quarry.name();
        }

        @Override
        public int done(ServerPlayer player, Undertaking held) {
            // A null undertaking means the errand has not been taken, so nothing counts yet.
            return held == null ? 0 : held.tally();
        }

        @Override
        public boolean countsKill(Entity killed) {
            return this.quarry.matches(killed);
        }
    }

    /**
     * Hand one thing to whoever it is meant for, far enough away that there is a walk to it.
     *
     * <p>It is done by meeting, through {@link #settledBy}, rather than by counting.
     */
    public record Deliver(List<VillagerProfession> to, List<EntityType<?>> entities, int away) implements Task {

        /** Default distance in blocks from where the errand was taken. */
        private static final int FAR = 160;

        /**
         * Both recipient lists may be left out and default to empty, and "away" must lie between
         * 16 and 4096 blocks or decoding fails; leaving it out gives 160.
         */
        public static final MapCodec<Deliver> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                BuiltInRegistries.VILLAGER_PROFESSION.byNameCodec().listOf().optionalFieldOf("to", List.of()).forGetter(Deliver::to),
                BuiltInRegistries.ENTITY_TYPE.byNameCodec().listOf().optionalFieldOf("to_entities", List.of()).forGetter(Deliver::entities),
                Codec.intRange(16, 4096).optionalFieldOf("away", FAR).forGetter(Deliver::away)
        ).apply(instance, Deliver::new));

        @Override
        public MapCodec<? extends Task> codec() {
            return CODEC;
        }

        @Override
        public String shared() {
            return "villager/errand/carry";
        }

        @Override
        public Amount amount() {
            // A delivery is a single hand-over, whatever the data pack says.
            return Amount.ONE;
        }

        @Override
        public boolean exists() {
            // Nothing to look up: any recipient will do
            return true;
        }

        @Override
        public Component name() {
            // With both lists empty any adult villager qualifies (see isOneOfThem), so the name
            // falls back to a generic translation key.
            return this.to.isEmpty() && this.entities.isEmpty()
                    ? Component.translatable("rpg_errands.deliver.anyone")
                    : this.whoever();
        }

        @Override
        public int done(ServerPlayer player, Undertaking held) {
            // Delivery progress is never counted; only settledBy can complete it.
            return 0;
        }

        @Override
        public boolean settledBy(ServerPlayer player, Entity other, Undertaking held) {
            // Fails fast in order: the other entity must be alive, must not be a baby villager,
            // must match the recipient lists, and the errand must have a recorded starting
            // position.
            if (!(other instanceof LivingEntity hearer) || !hearer.isAlive()) return false;
            // Baby villagers cannot take the delivery.
            if (other instanceof Villager villager && villager.isBaby()) return false;
            if (!this.isOneOfThem(other)) return false;
            // The recipient must be at least `away` blocks from where the errand was taken.
            BlockPos from = held.from().orElse(null);
            if (from == null) return false;
            // Compares squared distances so no square root is needed; with away at 160 the
            // recipient must be at a squared distance of at least 25600, and the 4096 cap keeps
            // the product within int range.
            return other.blockPosition().distSqr(from) >= this.away * this.away;
        }

        private boolean isOneOfThem(Entity other) {
            // Entity types are checked before professions, so a listed type matches even when it
            // is not a villager.
            if (this.to.isEmpty() && this.entities.isEmpty()) return other instanceof Villager;
            if (this.entities.contains(other.getType())) return true;
            return other instanceof Villager villager && this.to.contains(villager.getVillagerData().getProfession());
        }

        private Component whoever() {
            if (!this.to.isEmpty()) {
                // Only the first listed profession is named; the key is built from its namespace
                // and path, with a readable form of the path as the fallback text.
                ResourceLocation id = BuiltInRegistries.VILLAGER_PROFESSION.getKey(this.to.getFirst());
                return Component.translatableWithFallback(
                        "rpg_villagers.name." + id.getNamespace() + ".title." + id.getPath(),
                        Quarry.readable(id.getPath())
                );
            }
            // Reached only when the profession list is empty and the entity list is not, since
            // name() handles the case where both are empty.
            return this.entities.getFirst().getDescription();
        }

    }
}
