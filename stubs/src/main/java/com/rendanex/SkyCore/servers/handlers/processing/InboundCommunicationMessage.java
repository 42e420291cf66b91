// Stand-in for SkyCore's InboundCommunicationMessage, handed to a ChannelSubscription; the
// project reads none of its members.
package com.rendanex.SkyCore.servers.handlers.processing;

public class InboundCommunicationMessage {
}
