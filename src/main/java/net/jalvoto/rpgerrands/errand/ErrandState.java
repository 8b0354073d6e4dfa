package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * Where a player stands on one villager's errand.
 */
public enum ErrandState implements StringRepresentable {
    /**
     * No errand of this villager's stands.
     */
    NONE("none"),

    /**
     * On offer and untaken.
     */
    OFFERED("offered"),

    /**
     * Taken and not yet complete: done is below required.
     */
    RUNNING("running"),

    /**
     * Carried and complete: return it.
     */
    READY("ready"),

    /**
     * Returned and thanked for.
     */
    SETTLED("settled");

    /**
     * Written by the lowercase names below, so renaming one changes the stored and sent values.
     */
    public static final Codec<ErrandState> CODEC = StringRepresentable.fromEnum(ErrandState::values);

    private final String name;

    ErrandState(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
