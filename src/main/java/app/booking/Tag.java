/*
 * Holds a serializable id, name and priority. Id and priority start at -1 and name as an empty
 * string. Priority can be set but has no getter here.
 */
package app.booking;

import java.io.Serializable;

public class Tag implements Serializable {

	
	public int id;
	public String name;
	public int priority;
 
	
	public Tag() {
		id = -1;
		name = "";
		priority = -1;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}

}
