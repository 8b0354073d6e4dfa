// Stand-in for NeoForge 21.1 (not served here): what is done with a payload when it arrives.
package net.neoforged.neoforge.network.handling;

public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
