package peldarel.backpack;

import java.util.ArrayList;
import java.util.Scanner;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds the one backpack ItemStack that serves as the recipe result, the item handed out by
 * /giveBackpack and the reference for the right-click durability check.
 */
class Backpack {
	private static ItemStack BackpackItemStack;
	private static ItemMeta BackpackItemMeta;

	/** Sets up the backpack ItemStack from the loaded Data.*/
	protected static void createItemStack(Server server){
		//setting up the ItemStack
		BackpackItemStack = new ItemStack(Material.LEATHER);
		BackpackItemMeta = BackpackItemStack.getItemMeta();
		BackpackItemMeta.setDisplayName(Data.getBackpackColor()+Data.getBackpackName());
		BackpackItemStack.setItemMeta(BackpackItemMeta);
		BackpackItemStack.setDurability(Data.getBackpackDurability());
	}
	
	static ItemStack getItemStack(){
		return BackpackItemStack;
	}
	
static void setRecipe(Scanner scanner, Server server){
	String allChars = "";
	// The result is a copy of the stack built in createItemStack, so createItemStack must run first or this
	// copy starts from null.
	ShapedRecipe backpackRecipe = new ShapedRecipe(new ItemStack(BackpackItemStack));
	ArrayList<String> al = new ArrayList<String>();
	while(scanner.hasNextLine()) al.add(scanner.nextLine());
	scanner.close();
	String[] data = al.toArray(new String[0]);
	
	//First we loop trough the file to find out where the part starts where letters are defined and where it ends, where the shape is defined
	int craftingIndex = 0;
	for(int i = 0; i < data.length; i++){
		String line = data[i];
		// Every line before the first one without "=" is a "letter = material" definition; that
		// line and all after it are shape rows.
		if(!line.contains("=")){
			//We have found the start of the syntax that defines the shape so we save it.
			craftingIndex = i;
			break;
		}
	}
	al = new ArrayList<String>();
	
	//Then we loop through it again to split the part where the shape is defined to figare out where there are characters used in the syntax
	if(craftingIndex != 0){
		for(int i = craftingIndex; i < data.length; i++){
			String s = data[i];
			al.add(s);
			
			//We simply save all the used chars in this string
			allChars += s;
		}
		//then we define the shape of our recipe
		backpackRecipe.shape(al.toArray(new String[0]));
		
		//then we define which ingredient is which material
		for(int i = 0; i < craftingIndex; i++){
			String line = data[i];
			// For example "S = LEATHER" gives letter "S" and material "LEATHER".
			String[] buf = line.split("=");
			String letter = buf[0].trim();
			String material = buf[1].trim();
			Material m = Material.matchMaterial(material);
			
			//So material contains the Data we need, but the method
			//setMaterial needs a Material. So we get the material!.
			//If the name can not be matched, we use the material ID as an alternative.
			if(m == null) {
				try {
					m = Material.getMaterial(Integer.parseInt(material));
				} catch (Exception e2) {
					System.out.println("[BACKPACK] Material \""+material+"\" could not be found.");
				}
			}
			
			if(m == null){
				System.out.println("[BACKPACK] Recipe could not be created.");
				// A single unmatched material abandons the whole recipe, so nothing is registered.
				return;
			}
			char c = letter.toCharArray()[0];
			//we found the char that identifies the Material so we can set this char to be that material
			if(letter.length() != 1){
				System.out.println("[BACKPACK] WARNING: You should only use one character instead of multiple ones. \""+ c +"\" will be used instead of \"" +letter+ "\".");
			}
			// Only letters that appear in some shape row are bound, because ShapedRecipe rejects
			// ingredients for symbols missing from its shape.
			if(allChars.contains(c+"")){
				backpackRecipe.setIngredient(c, m);
			}else{
				System.out.println("[BACKPACK] WARNING: "+ c +"("+m.toString()+") is unused.");
			}
		}
		// Reached only after every definition line resolved to a Material.
		server.addRecipe(backpackRecipe);
	}
	else{
		System.out.println("[BACKPACK] Recipe could not be created.");
	}
}}
