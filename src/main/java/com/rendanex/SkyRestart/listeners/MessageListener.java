/*
 * Moves players between servers around a restart by reacting to three Redis channels, all
 * subscribed in the constructor. A send-player message names a return server and a player; that
 * player is polled until online and then recorded with the shared PlayerHandler under that server.
 * A return-players message makes the handler check that server's players now, then clean them up
 * after a configured delay. A ping-online message is re-sent on the return-players channel, tagged
 * with this server.
 */
package com.rendanex.SkyRestart.listeners;

import com.rendanex.SkyCore.servers.handlers.CommunicationHandler;
import com.rendanex.SkyCore.servers.handlers.processing.InboundCommunicationMessage;
import com.rendanex.SkyCore.servers.listeners.ChannelSubscription;
import com.rendanex.SkyCore.servers.listeners.RedisMessage;
import com.rendanex.SkyCore.util.BUtil;
import com.rendanex.SkyCore.util.file.FlatFile;
import com.rendanex.SkyRestart.PlayerHandler;
import com.rendanex.SkyRestart.SkyRestart;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class MessageListener implements Listener, ChannelSubscription
{
    /**
     * Delay in ticks; the constructor replaces this default with the configured value times 20, so
     * a setting of 30 becomes 600 ticks at Bukkit's 20 ticks per second.
     */
    private long FORCE_KICK_TIME = 6000;
    private CommunicationHandler commHandler;
    private PlayerHandler playerHandler;

    public MessageListener(SkyRestart plugin)
    {
        FORCE_KICK_TIME = FlatFile.getInstance().getLong("restart.automove.force-kick-time") * 20L;
        this.playerHandler = plugin.getPlayerHandler();
        this.commHandler = SkyRestart.getCommHandler();
        // These three channels are exactly the cases the switch in onMessage handles.
        this.commHandler.registerSubscription(this, new String[]{SkyRestart.CHANNEL_SEND_PLAYER, SkyRestart.CHANNEL_PING_ONLINE, SkyRestart.CHANNEL_RETURN_PLAYERS});
    }

    @EventHandler
    public void onMessage(RedisMessage message)
    {
        String channel = message.getChannel();

        switch (channel)
        {
            case SkyRestart.CHANNEL_SEND_PLAYER:
            {
                // The pipe sits in a character class so it splits on a literal "|". The payload
                // is "server|player", as SkyRestart.kickPlayers sends it.
                String[] splitData = message.getMessage().split("[|]");
                String returnServer = splitData[0];
                String sentPlayer = splitData[1];

                addPlayer(returnServer,sentPlayer);

                break;
            }
            case SkyRestart.CHANNEL_RETURN_PLAYERS:
            {
                // Only the first pipe-separated field, the server name, is read here; a payload
                // with no pipe still yields it as element 0.
                String[] splitData = message.getMessage().split("[|]");
                String returnServer = splitData[0];

                playerHandler.checkPlayers(returnServer);

                // Clean up the remaining players once the force-kick delay has passed
                Bukkit.getScheduler().runTaskLater(SkyRestart.getInstance(), () -> {
                    playerHandler.cleanupPlayers(returnServer);
                },FORCE_KICK_TIME);

                break;
            }
            case SkyRestart.CHANNEL_PING_ONLINE:
            {
                // The ping payload is forwarded unchanged, so its first pipe-separated field
                // becomes the returnServer that receivers of the return-players message act on.
                commHandler.addOutgoingMessage(message.getMessage(),SkyRestart.CHANNEL_RETURN_PLAYERS,commHandler.getCurrentServer());
                break;
            }
        }
    }


    private void addPlayer(String server, String playerName)
    {
        addPlayer(server,playerName,0);
    }

    /**
     * Each call waits 40 ticks, two seconds, before checking. Attempts 0 through 10 each schedule
     * a check, so a player who never appears gets 11 checks over about 22 seconds before the log
     * line and the return.
     */
    private void addPlayer(String server, String playerName, int attempts)
    {
        if(attempts > 10)
        {
            BUtil.logMessage("Attempted to add " + playerName + " to the " + server + " map for auto-return, but the player was not online.");
            return;
        }

        Bukkit.getScheduler().runTaskLater(SkyRestart.getInstance(),() -> {

            Player player = Bukkit.getPlayer(playerName);

            // A missing or offline player is retried with the counter raised by one rather than
            // dropped.
            if(player == null || !player.isOnline())
                addPlayer(server,playerName,attempts+1);

            else
                playerHandler.addPlayer(player,server);

        },40);
    }


    @Override
    public void onMessage(InboundCommunicationMessage inboundCommunicationMessage)
    {

    }
}
