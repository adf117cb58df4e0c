/*
 * Holds a section name and a map of string attributes; setAttributes keeps the caller's map, and
 * getAttributes is null until set.
 */
package app.cache.model;

import java.util.Map;

public class Section {
	public String name;
	public Map<String,String> attributes;
	public Map<String, String> getAttributes() {
		return attributes;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setAttributes(Map<String, String> attributes) {
		this.attributes=attributes;
	}
	public String getName() {
		return name;
	}
}
