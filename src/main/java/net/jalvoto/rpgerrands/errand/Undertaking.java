package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

/**
 * The memory of having taken an errand: which errand it is about, the day, whether it is settled,
 * how many are required, the tally so far and where it was taken.
 */
public record Undertaking(
        ResourceLocation errand,
        long day,
        boolean settled,
        int required,
        int tally,
        Optional<BlockPos> from
) {

    /**
     * Saves lacking the optional fields read as not settled, no required count, a tally of 0 and
     * no position.
     */
    public static final Codec<Undertaking> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("errand").forGetter(Undertaking::errand),
            Codec.LONG.fieldOf("day").forGetter(Undertaking::day),
            Codec.BOOL.optionalFieldOf("settled", false).forGetter(Undertaking::settled),
            Codec.INT.optionalFieldOf("required", 0).forGetter(Undertaking::required),
            Codec.INT.optionalFieldOf("tally", 0).forGetter(Undertaking::tally),
            BlockPos.CODEC.optionalFieldOf("from").forGetter(Undertaking::from)
    ).apply(instance, Undertaking::new));

    /**
     * A required count of 0 means the tally is uncapped. For example, with 5 required, a tally of
     * 4 and 3 more, the result is 5, not 7.
     */
    public Undertaking advancedBy(int more) {
        // Capped at the required count when there is one.
        int done = this.required > 0 ? Math.min(this.tally + more, this.required) : this.tally + more;
        return new Undertaking(this.errand, this.day, this.settled, this.required, done, this.from);
    }

    /**
     * The day is replaced by the day of settling. The required count, tally and position are kept.
     */
    public Undertaking settledOn(long day) {
        return new Undertaking(this.errand, day, true, this.required, this.tally, this.from);
    }

}
