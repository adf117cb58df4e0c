/*
 * Holds a title, a timestamp and pages keyed by name; getPages hands out the live map, not a copy.
 */
package app.cache.model;

import java.util.HashMap;
import java.util.Map;

public class Book {
	public Map<String,Page> pages=new HashMap<String,Page>(16);
	public String title;
	public long timestamp;
	public Page getPage(String name) {
		return pages.get(name);
	}
	public String getTitle() {
		return title;		
	}
	public void setTimestamp(long timestamp) {
		this.timestamp=timestamp;
	}
	/**
	 * Putting a page under an existing name replaces the old one.
	 */
	public void putPage(String name, Page page) {
		pages.put(name,page);
	}
	public Map<String,Page> getPages() {
		return pages;
	}
	public void setTitle(String title) {
		this.title=title;
	}
}
