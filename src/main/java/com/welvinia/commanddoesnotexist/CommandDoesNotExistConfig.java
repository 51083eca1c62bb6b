/*
 * Holds the plugin's settings in memory: four chat messages, the blocked-command and blocked-word
 * lists, and the spectator-mode flag. load copies them in from a FileConfiguration and turns &
 * into the color character. save(FileConfiguration) writes them back with the reverse swap, and
 * save() then writes the file. Every add or remove saves at once, so the file follows each change
 * made through /cdne.
 */
package com.welvinia.commanddoesnotexist;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

class CommandDoesNotExistConfig {

    /**
     * Static, so both lists are shared by every instance and read directly by the /cdne list
     * handler; load replaces them with the lists read from the file.
     */
    static List<String> cmdList = new ArrayList<String>();
    static List<String> wordList = new ArrayList<String>();
    String errorMessage;
    String cdneMessage;
    String wnaMessage;
    String tabMessage;
	boolean blockGM3;
    CommandDoesNotExist plugin;

    CommandDoesNotExistConfig(CommandDoesNotExist plugin, FileConfiguration config) {
        this.plugin = plugin;
        load(config);
    }

    void reloadConfig() {
        plugin.reloadConfig();
        load(this.plugin.getConfig());
    }

    void save() {
        save(this.plugin.getConfig());
        this.plugin.saveConfig();
    }

    /*
     * load values from the Config file to variables
     */
    void load(FileConfiguration config) {
    	// errorMessage
        errorMessage = config.getString(
    	        "Messages.ErrorMessage", "&c [CDNE] : Some error occured.")
    	        .replace('&', ChatColor.COLOR_CHAR);
    	
        // cdneMessage
    	cdneMessage = config.getString(
    			"Messages.CDNEMessage", "&c[CDNE]: %player%, you do not have a permission to use %command%!")
                .replace('&', ChatColor.COLOR_CHAR);
    	
        // Messages.WordNotAllowedMessage
    	wnaMessage = config.getString(
    			"Messages.WordNotAllowedMessage", "&c[CDNE]: %word% is not allowed in parameters!")
                .replace('&', ChatColor.COLOR_CHAR);
    	
        // Messages.TABMessage
    	tabMessage = config.getString(
    			"Messages.TABMessage", "&c[CDNE]: You do not have a permission to tab-complete a command!")
                .replace('&', ChatColor.COLOR_CHAR);
    	    	
        // Commands
        cmdList = config.getStringList("Commands");

        // Censored words / phrases
        wordList = config.getStringList("Censored");
        
        // BlockSpectatorMode defaults to false when the key is absent.
        blockGM3 = config.getBoolean("BlockSpectatorMode", false);
    }

    void save(FileConfiguration config) {
    	
    	// Messages hold the color character after load, so swapping it back to & writes each
    	// message in the form it was read in.
    	config.set("Messages.ErrorMessage", errorMessage.replace(ChatColor.COLOR_CHAR, '&'));
    	        
        config.set("Messages.CDNEMessage", cdneMessage.replace(ChatColor.COLOR_CHAR, '&'));
        
        config.set("Messages.WordNotAllowedMessage", wnaMessage.replace(ChatColor.COLOR_CHAR, '&'));
    	
        config.set("Messages.TABMessage", tabMessage.replace(ChatColor.COLOR_CHAR, '&'));
    
        config.set("Commands", cmdList);
        
        config.set("Censored", wordList);
        
        config.set("BlockSpectatorMode", blockGM3);
        
    }

    /*		     
     * Commands managing methods START
     */	        
    // Check
    boolean isCommandInList(String id) {
    	boolean ret = false;
    	for (String cmd: cmdList) {
    		// An entry ending in ":" is a prefix, matched case-sensitively from the start, so
    		// "bukkit:" matches "bukkit:plugins". Any other entry must equal the whole name
    		// ignoring case.
    		if (cmd.endsWith(":") && id.indexOf(cmd) == 0) {
    			ret = true;
    			break;
    		} else
    		if (id.equalsIgnoreCase(cmd)) {
    			ret = true;
    			break;
    		}
    	}
    	return ret;
    }
    
	// Add
    boolean addCommandToList(String id) {
    	boolean ret = false;

    	// Lowered before the case-sensitive contains check; the case-insensitive guard is
    	// isCommandInList.
    	id = id.toLowerCase();
    	if (! cmdList.contains(id)) {
    		cmdList.add(id);
    		ret = true;
    	}
		
		// Saves even when nothing was added.
		save();
		return ret;
    }
    
	// Remove
    boolean removeCommandFromList(String id) {
    	boolean ret = false;
    	
    	// Entries written by hand may hold capitals, so the stored form is looked up ignoring case.
    	for (String cmd: cmdList) {
    		// If several entries match, id ends as the last one found, and remove drops the first
    		// entry equal to it.
    		if (cmd.equalsIgnoreCase(id)) id = cmd;
    	}
    	if (cmdList.contains(id)) {
    		cmdList.remove(id);
    		ret = true;
    	}
		
		save();
		return ret;
    }
// Commands managing methods END
    
	// Words managing methods START
    // Check
    boolean isWordInList(String id) {
    	for (String wd: wordList) {
    		// Exact match ignoring case only; the prefix rule applies to commands alone.
    		if (id.equalsIgnoreCase(wd)) return true;
    	}
    	return false;
    }
    
    // Add
    boolean addWordToList(String id) {
    	boolean ret = false;
    	
    	id = id.toLowerCase();
    	if (! wordList.contains(id)) {
    		wordList.add(id);
    		ret = true;
    	}
		
		save();
		return ret;
    }
    
    //Remove
    boolean removeWordFromList(String id) {
    	boolean ret = false;
    	
    	for (String wd: wordList) {
    		if (wd.equalsIgnoreCase(id)) id = wd;
    	}
    	if (wordList.contains(id)) {
    		wordList.remove(id);
    		ret = true;
    	}
		
		save();
		return ret;
    }
    
    /**
     * Returns the first listed word found anywhere in the text, or null. The text and the entry
     * are both lowered. The match is on substrings, so the entry "ass" matches "class".
     */
    String isCensoredWordInString(String text) {
    	text = text.toLowerCase();
    	for (String word: wordList ) {
    		// Returns the entry as stored rather than lowered, so %word% in the warning shows its
    		// listed form.
    		if (text.indexOf(word.toLowerCase()) >= 0) return word;
    	}
    	return null;
    }
	// Words managing methods END
    
}
