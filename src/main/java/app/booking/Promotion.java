/*
 * Serializable promotion record with an id, texts, priority, limit, type and percent. The
 * constructor sets id to -1 and the texts to empty strings. Priority and limit have setters but no
 * getters here.
 */
package app.booking;

import java.io.Serializable;

public class Promotion implements Serializable {
 
	public int id;
	public String name;
	public String description;
	public int priority;
	public int limit;
	public int type;
	// Discount percent of the category's foods.
	public int percent;
 
	public Promotion() {
		id=-1;
		name="";
		this.description = "";
		this.priority=0;
		this.limit=0;
		this.type=0;
		
	}
 
	public String getDescription() {
		return description;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getType()
	{
		return type;
	}
	/**
	 * Returns 0 unless the public field was written, since no constructor line or setter here
	 * assigns percent.
	 */
	public int getPercent() {
		return percent;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
 
	
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}

}
