// Stand-in for SkyCore's ChannelSubscription: what CommunicationHandler.registerSubscription takes.
package com.rendanex.SkyCore.servers.listeners;

import com.rendanex.SkyCore.servers.handlers.processing.InboundCommunicationMessage;

public interface ChannelSubscription {

    void onMessage(InboundCommunicationMessage message);
}
