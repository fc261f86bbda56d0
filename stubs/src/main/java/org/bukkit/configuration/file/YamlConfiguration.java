// Stand-in for the Bukkit API: reads and writes a configuration as YAML through SnakeYAML. An item is
// written as a map marked "==: ItemStack" and read back as an ItemStack; an array comes back as a list.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	private static final String ITEM = "ItemStack";

	/** An empty configuration when the file is missing or unreadable. */
	public static YamlConfiguration loadConfiguration(File file) {
		try (InputStream in = new FileInputStream(file)) {
			return loadConfiguration(in);
		} catch (IOException e) {
			if (file.exists()) e.printStackTrace();
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(InputStream in) {
		YamlConfiguration config = new YamlConfiguration();
		// Malformed YAML throws SnakeYAML's exception from here and neither loader catches it,
		// where Bukkit logs the error instead.
		Object root = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
		// Nested maps stay plain Map values, unlike Bukkit, which turns them into configuration
		// sections.
		if (root instanceof Map<?, ?> map) map.forEach((key, value) -> config.values.put(String.valueOf(key), fromYaml(value)));
		return config;
	}

	@Override
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Map<String, Object> root = new LinkedHashMap<>();
		values.forEach((key, value) -> root.put(key, toYaml(value)));
		try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(root, out);
		}
	}

	private static Object toYaml(Object value) {
		if (value instanceof ItemStack[] items) value = Arrays.asList(items);
		if (value instanceof List<?> list) {
			List<Object> yaml = new ArrayList<>();
			for (Object element : list) yaml.add(toYaml(element));
			return yaml;
		}
		if (!(value instanceof ItemStack item)) return value;
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("==", ITEM);
		map.put("type", item.getType().name());
		map.put("damage", (int) item.getDurability());
		if (item.hasItemMeta()) map.put("name", item.getItemMeta().getDisplayName());
		return map;
	}

	private static Object fromYaml(Object value) {
		if (value instanceof List<?> list) {
			ArrayList<Object> items = new ArrayList<>();
			for (Object element : list) items.add(fromYaml(element));
			return items;
		}
		if (!(value instanceof Map<?, ?> map) || !ITEM.equals(map.get("=="))) return value;
		ItemStack item = new ItemStack(Material.matchMaterial((String) map.get("type")));
		item.setDurability(((Number) map.get("damage")).shortValue());
		if (map.containsKey("name")) {
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName((String) map.get("name"));
			item.setItemMeta(meta);
		}
		return item;
	}
}
