// Stand-in for SkyCore's ServerController: hands out the one CommunicationHandler.
package com.rendanex.SkyCore.servers;

import com.rendanex.SkyCore.servers.handlers.CommunicationHandler;

public class ServerController {

    private static CommunicationHandler communicationHandler;

    public static synchronized CommunicationHandler getCommunicationHandler() {
        if (communicationHandler == null)
            communicationHandler = new CommunicationHandler();
        return communicationHandler;
    }
}
