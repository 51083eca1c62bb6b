/*
 * Handles the /cdne command. onCommand shows the help menu when there are no arguments or a lone
 * "help", and otherwise passes the lowercased first argument to one handler per subcommand. The
 * list handler reads the static lists in CommandDoesNotExistConfig directly. The add and remove
 * handlers go through plugin.config, which saves the configuration on each change. Each handler
 * checks the sender's permission itself, so onCommand returns true on every path, including
 * unknown subcommands, which get no reply.
 */
package com.welvinia.commanddoesnotexist;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permissible;

public class CommandDoesNotExistCommandExecutor implements CommandExecutor {
	
	private CommandDoesNotExist plugin;
	
	
	CommandDoesNotExistCommandExecutor(CommandDoesNotExist plugin) {
		this.plugin = plugin;
	}

	
	    /**
	     * Gives AQUA when the permission is held and GRAY otherwise. Do_Help calls it only after
	     * isAllowed has passed, so there it always yields AQUA.
	     */
	    private ChatColor getAllowed(Permissible p, String perm) {
	    	return p.hasPermission(perm) ? ChatColor.AQUA : ChatColor.GRAY;
	    }
	    
	    private boolean isAllowed(Permissible p, String perm) {
	    	return p.hasPermission(perm);
	    }
	    
	    @Override
		public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
			
			// A null or empty argument array, or exactly one argument equal to help in any case,
			// shows the menu. With extra words, as in "help list", args[0] is "help", which no
			// switch case matches, so nothing is sent.
			if (args == null || args.length == 0 || (args.length == 1 && args[0].equalsIgnoreCase("help"))) {
				Do_Help(sender);
				return true;
			}
			
			// Lowered so "LIST" and "list" reach the same case; the handlers still receive the
			// original args array.
			String subcmd = args[0].toLowerCase();
			

			switch (subcmd) {
			case "debug":
				Do_Debug(sender, args);
				return true;
			case "list":
				Do_List(sender, args);
				return true;
			case "add":
				Do_AddCmd(sender, args);
				return true;
			case "remove":
				Do_RemoveCmd(sender, args);
				return true;
			case "addword":
				Do_AddWord(sender, args);
				return true;
			case "removeword":
				Do_RemoveWord(sender, args);
				return true;
			}
			
		    // Unknown subcommands end here with true, so the server prints no usage text.
		    return true;
	    }

		private void Do_Help(CommandSender sender) {
			sender.sendMessage("=== " + ChatColor.YELLOW + "[" 
		    		+ ChatColor.GREEN + "CDNE Commands List" + ChatColor.YELLOW + "] " + ChatColor.RESET + "===");

		    sender.sendMessage("- " + ChatColor.AQUA + "/cdne help : display this help menu.");
		    
		    // Each line is shown only when its permission is held, so a sender without
		    // cdne.list.modify sees help and, at most, list.
		    if (isAllowed(sender, "cdne.list.list")) {
		    	sender.sendMessage("- " + getAllowed(sender, "cdne.list.list") 
		    			+ "/cdne list : lists currently blocked commands and words.");
		    }
		    
		    if (isAllowed(sender, "cdne.list.modify")) {
		    	sender.sendMessage("- " + getAllowed(sender, "cdne.list.modify") 
		    			+ "/cdne add <cmd1 cmd2 ... > : adds specified commands to the blocked list.");
		    }
		    
		    if (isAllowed(sender, "cdne.list.modify")) {
		    	sender.sendMessage("- " + getAllowed(sender, "cdne.list.modify") 
		    			+ "/cdne remove <cmd1 cmd2 ... > : removes specified commands from the blocked list.");
		    }
		    
		    if (isAllowed(sender, "cdne.list.modify")) {
		    	sender.sendMessage("- " + getAllowed(sender, "cdne.list.modify") 
		    			+ "/cdne addword <word1 word2 ... > : adds specified words to the blocked list.");
		    }
		    
		    if (isAllowed(sender, "cdne.list.modify")) {
		    	sender.sendMessage("- " + getAllowed(sender, "cdne.list.modify") 
		    			+ "/cdne removeword <word1 word2 ... > : removes specified words from the blocked list.");
		    }
		}
		

		private void Do_Debug(CommandSender sender, String[] args) {
			// Only opped players and the console may change debug mode; anyone else is dropped
			// without a message.
			if (!(sender instanceof Player && sender.isOp()) && !(sender instanceof ConsoleCommandSender)) {
				return;
			}
			
			// When reached from onCommand, args[0] is always "debug"; with no second argument
			// nothing changes.
			if (args.length > 1 && args[0].equalsIgnoreCase("debug")) {
				// parseBoolean gives true only for "true" in any case, so "on" or "yes" turn debug
				// off. The flag is a static field on CommandDoesNotExist.
				CommandDoesNotExist.DEBUG = Boolean.parseBoolean(args[1]);
				CommandDoesNotExist.LOGGER.info("[CommandDoesNotExist] turned the DEBUG mode " + CommandDoesNotExist.DEBUG);
			}
		}
		
	    private void Do_List(CommandSender sender, String[] args) {
	    	// Only players holding cdne.list.list get the listing; the console and other players
	    	// get no reply.
	    	if (sender instanceof Player && isAllowed(sender, "cdne.list.list")) {
			    sender.sendMessage("=== " + ChatColor.YELLOW + "[" 
			    		+ ChatColor.GREEN + "CDNE Blocked Commands" + ChatColor.YELLOW + "] " + ChatColor.RESET + "===");
			    
			    StringBuilder sb = new StringBuilder();
			    // Each entry is followed by a reset and ", ", so ["pl", "ver"] prints as "pl, ver,
			    // " with a trailing separator, and an empty list sends an empty line.
			    for (String cmd: CommandDoesNotExistConfig.cmdList ) {
			    	sb.append(ChatColor.YELLOW + cmd)
			    		.append(ChatColor.RESET + ", ");
			    }
			    sender.sendMessage(sb.toString());
			    
			    sender.sendMessage("=== " + ChatColor.YELLOW + "[" 
			    		+ ChatColor.GREEN + "CDNE Blocked Words" + ChatColor.YELLOW + "] " + ChatColor.RESET + "===");
			    
			    sb = new StringBuilder();
			    for (String word: CommandDoesNotExistConfig.wordList) {
			    	sb.append(ChatColor.YELLOW + word)
			    		.append(ChatColor.RESET + ", ");
			    }
			    sender.sendMessage(sb.toString());
			    
	    	}
	    }
	    
	    private void Do_AddCmd(CommandSender sender, String[] args) {
			// Players need cdne.list.modify while the console needs nothing; other senders, such
			// as command blocks, get the refusal.
			if ((sender instanceof Player && isAllowed(sender, "cdne.list.modify")) 
					|| sender instanceof ConsoleCommandSender) {
				
				// Index 0 is the subcommand, so names start at 1; each is handled and reported on
				// its own, and one failing name does not stop the rest.
				for (int i = 1; i < args.length; i++) {				

					// isCommandInList also honours prefix entries ending in ":", so with "bukkit:"
					// listed, adding "bukkit:pl" is reported as already present.
					if (!plugin.config.isCommandInList(args[i])) {
				    	// addCommandToList stores the name lowercased and saves the configuration
				    	// on every call.
				    	if (plugin.config.addCommandToList(args[i])) {
				    		sender.sendMessage(ChatColor.AQUA + "[CDNE] Added command "
									+ ChatColor.YELLOW + args[i] + ChatColor.AQUA
									+ " to the blocked command list.");
				    	} else {

				    		sender.sendMessage(ChatColor.RED + "[CDNE] Could not parse the command string "
									+ args[i]);
				    	}
			    	} else { 
			    		sender.sendMessage(ChatColor.RED + "[CDNE] Command " + args[i] 
	    				+ " is already in the list!"); 
			    	}
				}
			    
			    
			} else {
				sender.sendMessage(ChatColor.RED + "[CDNE] You don't have a permission to modify any CDNE lists!");
			}
		}
		
		private void Do_RemoveCmd(CommandSender sender, String[] args) {
			if ((sender instanceof Player && isAllowed(sender, "cdne.list.modify"))
					|| sender instanceof ConsoleCommandSender) {
				
				for (int i = 1; i < args.length; i++) {				

					// The name may match only through a prefix entry. No entry then equals the
					// name, so removal fails and takes the else branch.
					if (plugin.config.isCommandInList(args[i])) {
				    	if (plugin.config.removeCommandFromList(args[i])) {
				    		sender.sendMessage(ChatColor.AQUA + "[CDNE] Removed command "
									+ ChatColor.YELLOW + args[i] + ChatColor.AQUA
									+ " from the blocked command list.");
				    	} else {

				    		sender.sendMessage(ChatColor.RED + "[CDNE] Could not parse the command string "
									+ args[i]);
				    	}
			    	} else { 
			    		sender.sendMessage(ChatColor.RED + "[CDNE] Command " + args[i] 
	    				+ " is not in the list!"); 
			    	}
				}
			    
			    
			} else {
				sender.sendMessage(ChatColor.RED + "[CDNE] You don't have a permission to modify any CDNE lists!");
			}
			
		}
		
		private void Do_AddWord(CommandSender sender, String[] args) {
			if ((sender instanceof Player && isAllowed(sender, "cdne.list.modify")) 
					|| sender instanceof ConsoleCommandSender) {
				
				for (int i = 1; i < args.length; i++) {

					// Here a word is matched only as a whole entry ignoring case, unlike the
					// substring search in isCensoredWordInString, so adding "ass" is refused only
					// if "ass" itself is listed.
					if (!plugin.config.isWordInList(args[i])) {
				    	if (plugin.config.addWordToList(args[i])) {
				    		sender.sendMessage(ChatColor.AQUA + "[CDNE] Added the word "
									+ ChatColor.YELLOW + args[i] + ChatColor.AQUA
									+ " to the blocked word list.");
				    	} else {

				    		sender.sendMessage(ChatColor.RED + "[CDNE] Could not parse the word string "
									+ args[i]);
				    	}
			    	} else { 
			    		sender.sendMessage(ChatColor.RED + "[CDNE] Word " + args[i] 
	    				+ " is already in the list!"); 
			    	}
				}
			    
				
			} else {
				sender.sendMessage(ChatColor.RED + "[CDNE] You don't have a permission to modify any CDNE lists!");
			}
			
		}

		private void Do_RemoveWord(CommandSender sender, String[] args) {
			if ((sender instanceof Player && isAllowed(sender, "cdne.list.modify"))
					|| sender instanceof ConsoleCommandSender) {
				
				for (int i = 1; i < args.length; i++) {				

					// Removal looks up the stored entry ignoring case, so "foo" removes a
					// hand-written "FOO".
					if (plugin.config.isWordInList(args[i])) {
				    	if (plugin.config.removeWordFromList(args[i])) {
				    		sender.sendMessage(ChatColor.AQUA + "[CDNE] Removed the word "
									+ ChatColor.YELLOW + args[i] + ChatColor.AQUA
									+ " from the blocked word list.");
				    	} else {

				    		sender.sendMessage(ChatColor.RED + "[CDNE] Could not parse the word string "
									+ args[i]);
				    	}
			    	} else { 
			    		sender.sendMessage(ChatColor.RED + "[CDNE] Word " + args[i] 
	    				+ " is not in the list!"); 
			    	}
				}
			    
			    
			} else {
				sender.sendMessage(ChatColor.RED + "[CDNE] You don't have a permission to modify any CDNE lists!");
			}
		}
	    
	    
	}
