/*
 * Reads the backpack settings from a configuration into static fields, fills a default for each
 * missing or zero value, and hands them to the rest of the plugin. Before load runs, the getters
 * return null for the texts, 0 for durability, 2 rows and crafting allowed.
 */
package peldarel.backpack;

import org.bukkit.configuration.file.FileConfiguration;

class Data {
	/**
	 * Each stays null until load runs, and load then puts a default in place of any value the
	 * configuration lacks.
	 */
	private static String BackpackColor, BackpackName, NotOPMessage;
	private static short BackpackDurability;
	private static int rows = 2;
	private static final int MAXROWS = 6, MINROWS = 1;
	private static boolean allowCrafting = true;
	/**Loads the Data from the config and puts it together if needed.*/
	static void load(FileConfiguration settings){
		try {
			BackpackColor = settings.getString("BackPackColor");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("[BACKPACK] Remove the \"§\" character and try again.");
		}
		// Adds the formatting sign when the configured color lacks it, so a value of 2 becomes §2.
		if(BackpackColor != null && !BackpackColor.startsWith("§")) BackpackColor = "§"+BackpackColor;
		BackpackName = settings.getString("BackPackName");
		BackpackDurability = (short) settings.getInt("BackpackDurability");
		NotOPMessage = settings.getString("NotOPMessage");
		// The value read here is clamped below, so 8 becomes 6 and 0 becomes 1.
		rows = settings.getInt("BackPackRows");
		allowCrafting = settings.getBoolean("AllowCrafting");
		if(BackpackColor == null){
			BackpackColor = "§2"; //§2 will be green
		}
		if(BackpackName == null){
			BackpackName = "Backpack";
		}
		if(BackpackDurability == 0){
			BackpackDurability = 815;
		}
		if(NotOPMessage == null){
			NotOPMessage = "You have to be OP to perform this command.";
		}
		// Keeps rows between MINROWS and MAXROWS, so a backpack has 9 to 54 slots.
		if(rows < MINROWS) rows = MINROWS;
		else if(rows > MAXROWS) rows = MAXROWS;
	}
	
	static String getBackpackColor(){
		return BackpackColor;
	}
	static String getBackpackName(){
		return BackpackName;
	}
	static String getNotOPMessage(){
		return NotOPMessage;
	}
	static short getBackpackDurability(){
		return BackpackDurability;
	}
	public static int getRows() {
		return rows;
	}

	/**
	 * Sets rows without the clamp that load applies.
	 */
	public static void setRows(int rows) {
		Data.rows = rows;
	}

	public static boolean allowCrafting() {
		return allowCrafting;
	}

	public static void setAllowCrafting(boolean allowCrafting) {
		Data.allowCrafting = allowCrafting;
	}
	
	
}
