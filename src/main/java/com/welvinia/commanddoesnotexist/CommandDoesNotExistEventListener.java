/*
 * Enforces the blocked lists during play. onPlayerCommandPreprocess cancels a listed command
 * unless the player holds cdne.<name> or is op. It then separately cancels the command if its text
 * contains a listed word, unless the player is op or holds cdne.admin. setTabPrevention, once
 * called, registers a ProtocolLib listener that drops command-name tab completion, and
 * onGameModeChange blocks spectator mode when the config asks. All three read their settings
 * through plugin.config.
 */
package com.welvinia.commanddoesnotexist;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.reflect.FieldAccessException;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;

public class CommandDoesNotExistEventListener implements Listener {

    CommandDoesNotExist plugin;


    CommandDoesNotExistEventListener(CommandDoesNotExist plugin) {
        this.plugin = plugin;
    }

	    private ProtocolManager pm;
	    void setTabPrevention() {	    	
	    	pm = ProtocolLibrary.getProtocolManager();
	    	
	    	// Without ProtocolLib's manager, no listener is registered and tab completion is left
	    	// unfiltered.
	    	if (pm != null) 
	    		System.out.println("[CDNE] : ProcotolLib found");
	    	else {
	    		System.out.println("[CDNE] : ProcotolLib could not be found");
	    		return;
	    	}
	    		    	
	    	
		    pm.addPacketListener(
		    	new PacketAdapter(plugin, 
		    		    ListenerPriority.NORMAL, 
		    		    PacketType.Play.Client.TAB_COMPLETE) 
		    	{  
		            @Override
		            public void onPacketReceiving(PacketEvent event) {
		            	if (event.getPacketType() == PacketType.Play.Client.TAB_COMPLETE) {
			                try {
				            	Player p = event.getPlayer();

				            	// Players holding cdne.tab.use, and ops, pass before the packet is
				            	// read.
				            	if (p.hasPermission("cdne.tab.use") || p.isOp())
				            		return;

				            	PacketContainer packet = event.getPacket();
				            	String message = packet.getSpecificModifier(String.class).read(0).toLowerCase();
				            	
				            	// Only text that starts with "/" and holds no space, meaning the
				            	// command name is still being typed, is cancelled: "/pl" is
				            	// blocked, "/tp Al" is not.
				            	if (message.startsWith("/") && !message.contains(" ")) {
				            		event.setCancelled(true);
				            	}
			                } catch (FieldAccessException e) {
			                	CommandDoesNotExist.LOGGER.severe(ChatColor.RED +"[CDNE] : The field was not accessible.");
			                }
		            	}
		            }
		});	    	    	
	    }

	    
	    // Process PCPE here
	    @EventHandler(priority = EventPriority.LOWEST)
	    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
	        // LOWEST priority runs this before the event's other handlers, so they see its
	        // cancellation.
	        Player p = event.getPlayer();
	        
	        // Strip the leading '/'
	        String cmd = event.getMessage().substring(1);
	        	        
	        String[] strs = cmd.split(" ");
	        // Lowered to match the lowered list entries and to build the node, so "/Plugins"
	        // checks cdne.plugins.
	        String command = strs[0].toLowerCase();
	        
	        /*
	         * CDNE - ACL
	         */
	        if (plugin.config.isCommandInList(command) && !p.hasPermission("cdne." + command) && !p.isOp() ) {
	            event.setCancelled(true);
                String msg = plugin.config.cdneMessage.replace("%player%", p.getName());
                // %command% gets the whole message, slash and arguments included.
                msg = msg.replace("%command%", event.getMessage());
                p.sendMessage(msg);
	        } 
	        
	        /*
	         * CDNE - Word filter
	         */
	        // Get args
	        String args = cmd;
	        // With no space, args stays the whole text, so the command name itself is searched;
	        // "/msg Bob hi" gives "Bob hi".
	        if (cmd.indexOf(" ") > 0)	
        		args = cmd.substring(cmd.indexOf(" ")+1);	        	
	        
	        // Run word checks
            String bad = plugin.config.isCensoredWordInString(args);
            // This runs even when the check above has already cancelled, so a player can receive
            // both messages.
            if (bad != null) {
	        	// The exemption returns without clearing an earlier cancel, so a command blocked
	        	// above stays blocked.
	        	if (p.isOp() || p.hasPermission("cdne.admin"))
	        		return;
                event.setCancelled(true);
	        
                String msg = plugin.config.wnaMessage.replace("%word%", bad);
	            p.sendMessage(msg);
	        } 
	        
	        
	    }

	    
	    @EventHandler(priority=EventPriority.HIGHEST)
	    public void onGameModeChange(PlayerGameModeChangeEvent e){
	    	// The new mode's name is compared with SPECTATOR; at HIGHEST priority this cancel
	    	// overrides lower-priority handlers.
	    	if(plugin.config.blockGM3)
	    		if(e.getNewGameMode().toString().equalsIgnoreCase("SPECTATOR") && !e.getPlayer().hasPermission("cdne.gamemode.spectator"))
	    			e.setCancelled(true);
	    }
	    
	    
}
