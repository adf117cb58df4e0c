/*
 * Holds a named string value with a type and a tag set; setTags stores the caller's set itself,
 * not a copy.
 */
package app.cache.model;

import java.util.Set;

public class Item {
	public String name;
	public String value;
	public Set<String> tags;
	public String type;
	public Set<String> getTags() {
		return tags;
	}
	public void setType(String type) {
		this.type=type;
	}
	public void setTags(Set<String> tags) {
		this.tags=tags;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name=name;
	}
	public void setValue(String value) {
		this.value=value;
	}
}
