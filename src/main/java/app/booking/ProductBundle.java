/*
 * Group of AddonItem choices with per-type prices and selection limits, kept in four lists: all
 * items, selected, default and optional. canSelectMore and isChangeWithinLimit compare list sizes
 * and id mismatches against maxSelect and additionalCostSelect. priceOf looks a price up by type
 * id, and findItemCopy and getHiddenItems read from items. The limits start at -1, which makes
 * both checks fail until they are set.
 */
package app.booking;

import app.food.Notifier;
import java.io.Serializable;
import java.util.ArrayList;

public class ProductBundle implements Serializable {

	public int id;
	public String name;
	public int minSelect;
	public int sortOrder;
	public ArrayList<PriceEntry> prices;
	public ArrayList<AddonItem> items;
	public ArrayList<AddonItem> selectedItems;
	public ArrayList<AddonItem> defaultItems;
	public ArrayList<AddonItem> optionalItems;
	public int rank;
	public int maxSelect;
	public int groupId;
	public int maxCount;
	public int additionalCostSelect;
 
	
	public ProductBundle() {
		id = -1;
		name = "";
		sortOrder=-1;
		minSelect=-1;
		groupId=-1;
		items = new ArrayList<AddonItem>();
		selectedItems = new ArrayList<AddonItem>();
		defaultItems = new ArrayList<AddonItem>();
		optionalItems = new ArrayList<AddonItem>();
		maxCount=-1;
		rank=-1;
		maxSelect=-1;
		additionalCostSelect=-1;
		prices = new ArrayList<PriceEntry>();
	}
 

	public void setItems(ArrayList<AddonItem> items) {
		this.items = items;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setMinSelect(int minSelect) {
		this.minSelect = minSelect;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * True only when default plus optional items number fewer than maxSelect: 2 defaults and 1
	 * optional give 3, which passes with maxSelect 4 and fails with 3.
	 */
	public Boolean canSelectMore()
	{
		if(defaultItems.size() + optionalItems.size()<maxSelect)
		  return true;
		else
			return false;
	}
	
	/**
	 * Counts positions where the selected item's id differs from the default item at the same
	 * index, so order matters: selected ids [3,5] against defaults [3,7] count 1 change, which
	 * passes with additionalCostSelect 2 and fails with 1. defaultItems must hold at least as many
	 * entries as selectedItems, or get(i) throws IndexOutOfBoundsException; extra defaults are
	 * ignored.
	 */
	public Boolean isChangeWithinLimit()
	{
		
		
		int changeNum=0;
		
		
		for(int i=0;i<selectedItems.size();i++)
		{
			AddonItem item=selectedItems.get(i);
			
			Notifier.logMessage("addons default size is : " + defaultItems.size());
			
			if(item.getId()!=defaultItems.get(i).getId())
				changeNum++;
			
		}
		
		Notifier.logMessage("change num is : " + changeNum + "" + " ," + "addon_additionalcostselect is : " + additionalCostSelect);
		
		if(changeNum<additionalCostSelect)
		{
			Notifier.logMessage("returning true");
			return true;
			
		}
		else
		{
			Notifier.logMessage("returning false");
			return false;
		}
			
		
	}
	
	public ArrayList<PriceEntry> getPrices() {
		return prices;
	}
	public int getAdditionalCostSelect() {
		return additionalCostSelect;
	}
	public int getMaxCount() {
		return maxCount;
	}
	public ArrayList<AddonItem> getSelectedItems() {
		return selectedItems;
	}
	public int getMaxSelect() {
		return maxSelect;
		
	}
	public ArrayList<AddonItem> getOptionalItems() {
		
		return optionalItems;
	}
	public ArrayList<AddonItem> getDefaultItems() {
		
		return defaultItems;
	}
	public ArrayList<AddonItem> getItems() {
		return items;
	}
	public int getId() {
		return id;
	}
	public int getGroupId() {
		return groupId;
	}
	public String getName() {
		return name;
	}
	public int getMinSelect() {
		return minSelect;
	}
	public int getSortOrder() {
		return sortOrder;
	}
	
	/**
	 * Returns the price of the first entry whose typeId matches, or 0.0 when none does; a matched
	 * entry that was never priced yields its -1.0 default instead.
	 */
	public Double priceOf(int typeId) {
		Double res=(double) 0;

		for(int i=0;i<prices.size();i++)
		{
			PriceEntry pe=prices.get(i);
			
			if(pe.getTypeId()==typeId)
			{
				res=pe.getPrice();
				break;
			}
			
		}

		return res;
	}
	
	/**
	 * Builds a new AddonItem from the first item with this id, copying id, active, code, fixed,
	 * visible, selected and name; position stays -1 and entries stays empty. With no match it
	 * returns a default item with id -1, not null.
	 */
	public AddonItem findItemCopy(int id) {

		AddonItem res=new AddonItem();

		for(int i=0;i<items.size();i++)
		{
			AddonItem item=items.get(i);
			
			if(item.getId()==id)
			{
		
				res.setId(item.getId());
				res.setActive(item.isActive());
				res.setCode(item.getCode());
				res.setFixed(item.isFixed());
				res.setVisible(item.isVisible());
				res.setSelected(item.isSelected());
				res.setName(item.getName());
				break;
			}
			
		}

		return res;
	}
	
	/**
	 * Gathers the items whose visible flag is false into a new list of the same AddonItem objects,
	 * so changes made through it reach items.
	 */
	public ArrayList<AddonItem> getHiddenItems() {
		
		ArrayList<AddonItem> result=new ArrayList<AddonItem>();
		
		for(int i=0;i<items.size();i++)
		{
			AddonItem item=items.get(i);
			if(item.isVisible()==false)
			{
				result.add(item);
				
			}
		}
 
		return result;
		
	}
	public void setPrices(ArrayList<PriceEntry> prices) {
		this.prices = prices;
	}
	public void setAdditionalCostSelect(int additionalCostSelect) {
		this.additionalCostSelect = additionalCostSelect;
	}
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	public void setSelectedItems(ArrayList<AddonItem> selectedItems) {
		this.selectedItems = selectedItems;
	}
	public void setMaxSelect(int maxSelect) {
		this.maxSelect = maxSelect;
	}
	public void setOptionalItems(ArrayList<AddonItem> optionalItems) {
		this.optionalItems = optionalItems;
	}
	public void setDefaultItems(ArrayList<AddonItem> defaultItems) {
		this.defaultItems = defaultItems;
	}

}
