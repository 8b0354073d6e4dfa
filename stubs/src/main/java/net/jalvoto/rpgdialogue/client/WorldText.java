// Stand-in for rpg_dialogue (not served here): floating text over entities, and the room other things claim above it.
package net.jalvoto.rpgdialogue.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public final class WorldText {

    /** How far an entity's floating text is pushed aside: the room each registered claim makes, added up. */
    public static final Crowding CROWDING = new Crowding();

    public static final class Crowding {

        private final List<Room> rooms = new ArrayList<>();

        public void register(Room room) {
            rooms.add(room);
        }

        public float roomFor(Entity entity) {
            float room = 0;
            for (Room claim : rooms) {
                room += claim.of(entity);
            }
            return room;
        }
    }

    public interface Room {
        float of(Entity entity);
    }

    private WorldText() {
    }
}
