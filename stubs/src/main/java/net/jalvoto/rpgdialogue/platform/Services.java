// Stand-in for rpg_dialogue (not served here): the platform's services: player attachments and the network.
package net.jalvoto.rpgdialogue.platform;

import net.jalvoto.rpgdialogue.platform.services.INetworkHelper;
import net.neoforged.neoforge.network.PacketDistributor;

public final class Services {

    public static final PlayerAttachments ATTACHMENTS = new PlayerAttachments();
    public static final INetworkHelper NETWORK = PacketDistributor::sendToPlayer;

    private Services() {
    }
}
