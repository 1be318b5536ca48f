/*
 * Serializable price for one type id with a selection flag; typeId -1 and price -1.0 mark an entry
 * not yet filled in, and ProductBundle.priceOf returns this price when the type matches.
 */
package app.booking;

import java.io.Serializable;

public class PriceEntry implements Serializable {
	public Double price;
	public int typeId;
	public boolean selected;
	
	public PriceEntry() {
		typeId = -1;
		price = -1.0;
		selected=false;
	}

	public Double getPrice() {
		return price;
	}
	public int getTypeId() {
		return typeId;
	}
	
	public boolean isSelected()
	{
		return selected;
	}
	
	public void setSelected(boolean value)
	{
		selected=value;
	}

	public void setPrice(Double price) {
		this.price = price;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
 

}
