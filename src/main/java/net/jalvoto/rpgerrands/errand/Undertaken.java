package net.jalvoto.rpgerrands.errand;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * A read out view of where an errand stands: the errand, how far along it is and what it owes.
 */
public record Undertaken(UUID giver, ResourceLocation id, Errand errand, @Nullable Undertaking held, int required, int done) {

    /** What is left to do, never negative. */
    public int remaining() {
        // For example, with 5 required and 7 done, the result is 0.
        return Math.max(0, this.required - this.done);
    }

    /**
     * This is true as soon as an undertaking exists, including one that is already settled.
     */
    public boolean taken() {
        return this.held != null;
    }

    public boolean settled() {
        return this.held != null && this.held.settled();
    }

    @Nullable
    public Undertaking held() {
        return this.held;
    }

}
