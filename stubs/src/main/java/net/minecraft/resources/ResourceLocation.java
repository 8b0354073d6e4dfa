// Stand-in for Minecraft 1.21.1 (not served here): a namespaced id, "namespace:path".
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class ResourceLocation {

    public static final Codec<ResourceLocation> CODEC = Codec.STRING.comapFlatMap(ResourceLocation::read, ResourceLocation::toString);

    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Throws when either part holds a character an id may not. */
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        // Minecraft throws ResourceLocationException here; this stub throws
        // IllegalArgumentException, which read catches and turns into an error result.
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in id " + namespace + ":" + path);
        }
        return new ResourceLocation(namespace, path);
    }

    /** Reads "namespace:path", or a bare path in the minecraft namespace. */
    public static DataResult<ResourceLocation> read(String written) {
        int colon = written.indexOf(':');
        try {
            // A leading colon leaves an empty namespace, which is rejected here, whereas Minecraft
            // reads ":path" in the minecraft namespace.
            return DataResult.success(colon < 0 ? fromNamespaceAndPath("minecraft", written)
                    : fromNamespaceAndPath(written.substring(0, colon), written.substring(colon + 1)));
        } catch (IllegalArgumentException e) {
            return DataResult.error(() -> "Not a valid resource location: " + written);
        }
    }

    public static ResourceLocation parse(String written) {
        return read(written).getOrThrow();
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
