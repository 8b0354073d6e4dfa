// Stand-in for Minecraft 1.21.1 (not served here): the files of every pack, later packs over earlier ones.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * @param packs the roots of the packs, in order
 * @param type  "data" for the server's files, "assets" for the client's
 */
public record ResourceManager(List<Path> packs, String type) {

    /** Every file under {@code <type>/<namespace>/<folder>/}, by namespace and path from the type folder on. */
    public Map<ResourceLocation, Path> listResources(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Path> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (Path pack : packs) {
            for (Path namespace : list(pack.resolve(type))) {
                Path root = namespace.resolve(folder);
                if (!Files.isDirectory(root)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(Files::isRegularFile).forEach(file -> {
                        String path = folder + "/" + root.relativize(file).toString().replace('\\', '/');
                        ResourceLocation id = ResourceLocation.read(
                                namespace.getFileName().toString().replace("/", "") + ":" + path).result().orElse(null);
                        if (id != null && filter.test(id)) {
                            found.put(id, file);
                        }
                    });
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return found;
    }

    public Optional<Path> getResource(ResourceLocation id) {
        return packs.stream().map(pack -> pack.resolve(type).resolve(id.getNamespace()).resolve(id.getPath()))
                .filter(Files::isRegularFile).reduce((first, last) -> last);
    }

    private static List<Path> list(Path folder) {
        if (!Files.isDirectory(folder)) {
            return List.of();
        }
        try (Stream<Path> entries = Files.list(folder)) {
            return entries.filter(Files::isDirectory).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
