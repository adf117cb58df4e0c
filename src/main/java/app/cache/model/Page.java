/*
 * Holds a page's id and heading, its sections keyed by name and an ordered list of items.
 */
package app.cache.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Page {
	public String id;
	public String heading;
	public Map<String,Section> sections=new HashMap<String,Section>(16);
	public List<Item> items=new ArrayList<Item>(16);
	public Section getSection(String name) {
		return sections.get(name);
	}
	public List<Item> getItems() {
		return items;
	}
	/**
	 * A section put under an existing name replaces the earlier one.
	 */
	public void putSection(String name, Section section) {
		sections.put(name,section);
	}
	/**
	 * The caller's list itself replaces the current one, so getItems afterwards returns that same
	 * list object.
	 */
	public void setItems(List<Item> list) {
		this.items=list;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id=id;
	}
	public String getHeading() {
		return heading;
	}
	public void setHeading(String heading) {
		this.heading=heading;
	}
}
