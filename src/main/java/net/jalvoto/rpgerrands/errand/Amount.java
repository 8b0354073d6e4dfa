package net.jalvoto.rpgerrands.errand;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/**
 * How much of a thing a task wants, as a {@code min}–{@code max} range drawn from a seed.
 * [min, max] is inclusive of both ends; a bare number is a range holding exactly itself.
 */
public record Amount(int least, int most) {

    public static final Amount ONE = new Amount(1, 1);

    /** How much any one errand may want of one thing. */
    private static final Codec<Integer> FIGURE = Codec.intRange(1, Errand.MOST);

    /**
     * min and max must each lie in 1–256, and min may not exceed max. The record's own constructor
     * checks neither.
     */
    private static final Codec<Amount> SPAN = RecordCodecBuilder.<Amount>create(instance ->
            instance.group(
                    FIGURE.fieldOf("min").forGetter(Amount::least),
                    FIGURE.fieldOf("max").forGetter(Amount::most)
            ).apply(instance, Amount::new)
    ).validate(amount -> amount.least() > amount.most()
            ? DataResult.error(() -> "An errand cannot want between " + amount.least()
            + " and " + amount.most() + " of something")
            : DataResult.success(amount));

    /**
     * Reads a bare number or a {min, max} object. A fixed amount is always written back as a bare
     * number; for example, {"min": 3, "max": 3} writes as 3.
     */
    public static final Codec<Amount> CODEC = Codec.either(FIGURE, SPAN)
            .xmap(
                    either -> either.map(Amount::of, Function.identity()),
                    amount -> amount.isFixed()
                            ? Either.left(amount.least())
                            : Either.right(amount)
            );

    public static Amount of(int count) {
        return new Amount(count, count);
    }

    public boolean isFixed() {
        return least == most;
    }

    /**
     * The amount wanted for the given {@code seed}; the same seed always gives the same amount.
     *
     * @param seed the number the amount is drawn from
     */
    public int drawnFrom(long seed) {
        if (isFixed()) {
            return least;
        }
        // floorMod keeps the offset in [0, most - least] even for negative seeds. For example,
        // least 2, most 5 and seed -7 give floorMod(-7, 4) = 1, so 3 is wanted.
        return least + Math.floorMod(seed, most - least + 1);
    }

}
