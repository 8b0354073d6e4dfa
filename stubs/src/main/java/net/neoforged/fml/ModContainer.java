// Stand-in for NeoForge 21.1 (not served here): a loaded mod.
package net.neoforged.fml;

public record ModContainer(String getModId) {
}
