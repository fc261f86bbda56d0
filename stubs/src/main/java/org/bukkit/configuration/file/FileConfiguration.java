// Stand-in for the Bukkit API: top-level keys and their values, with defaults for keys it lacks.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration {
	protected final Map<String, Object> values = new LinkedHashMap<>();
	private FileConfiguration defaults;

	public Object get(String path) {
		if (values.containsKey(path)) return values.get(path);
		return defaults == null ? null : defaults.get(path);
	}

	/** Any scalar as text; null for a missing key, a list or a section. */
	public String getString(String path) {
		Object value = get(path);
		return value == null || value instanceof List || value instanceof Map ? null : value.toString();
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean bool && bool;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	/** Null removes the key. */
	public void set(String path, Object value) {
		if (value == null) values.remove(path);
		else values.put(path, value);
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public abstract void save(File file) throws IOException;
}
