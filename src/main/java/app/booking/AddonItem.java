/*
 * Serializable add-on entry that a ProductBundle holds in its item, default, optional and selected
 * lists, carrying an id, a position, display flags and its own PriceEntry list. Fields are public
 * and also reached through plain getters and setters, so both paths read and change the same
 * state.
 */
package app.booking;

import java.io.Serializable;
import java.util.ArrayList;

public class AddonItem implements Serializable {
	public int id;
	public int position;
	public String name;
	public String code;
	public ArrayList<PriceEntry> entries;
	public boolean selected;
	public boolean active;
	public boolean fixed;
	public boolean visible;

	/**
	 * Starts unset with id and position at -1, empty strings, an empty entries list and not
	 * selected, while active, fixed and visible all start true.
	 */
	public AddonItem() {
		id = -1;
		position = -1;
		name = "";
		code = "";
		selected = false;
		active = true;
		fixed = true;
		visible=true;
		entries = new ArrayList<PriceEntry>();
	}
	public int getPosition() {
		return position;
	}
	public String getCode() {
		return code;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	/**
	 * Returns the live list, so a caller adding to it changes this item.
	 */
	public ArrayList<PriceEntry> getEntries() {
		return entries;
	}
	public boolean isActive() {
		return active;
	}

	public boolean isFixed() {
		return fixed;
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	public boolean isSelected() {
		return selected;
	}
	/**
	 * Reads the same selected flag as isSelected, so the two always agree.
	 */
	public boolean isChecked() {
		return selected;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}


	public void setActive(boolean active) {
		this.active = active;
	}

 
	public void setCode(String code) {
		this.code = code;
	}
	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public void setId(int id) {
		this.id = id;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setEntries(ArrayList<PriceEntry> entries) {
		this.entries = entries;
	}

}
