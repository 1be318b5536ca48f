/*
 * Serializable booking record with guest counts, prices, image data, a Promotion and lists of
 * PriceEntry and ProductBundle objects, which in turn hold AddonItem objects, so the whole graph
 * serializes together. Apart from id, every field gets a non-null start value, so readers can use
 * the lists, strings and promotion without null checks until a setter stores null. Setters store
 * and getters return the references themselves, so lists handed in or out stay shared with the
 * caller.
 */
package app.booking;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One food of the menu with its prices, sizes and option groups. Lists start empty and promotion starts as
 * an empty Promotion rather than null.
 */
public class Booking implements Serializable {
	/**
	 * Not set in the constructor, so it starts at 0, unlike reservationId, which starts at -1.
	 */
	public int id;
	public int adults;
	public int children;
	public int discount;
	/**
	 * Kept apart from roomCount: rooms starts at 0 while roomCount starts at 1, and nothing here
	 * keeps the two in step.
	 */
	public int rooms;
	public Promotion promotion;
	public String name;
	public String currency;
	public int reservationId;
	public String description;
	public boolean sized;
	public Double totalPrice;
	public boolean refundable;
	public boolean smoking;
	/**
	 * Stored apart from totalPrice; no method here adds it into the total.
	 */
	public Double sizePrice;

	public ArrayList<PriceEntry> priceEntries;
	public ArrayList<ProductBundle> bundles;
	public int roomCount;
	public String sizeName;
	public String imageUrl;
	public Boolean hasImage;

	public Booking() {
		adults = children = discount = rooms = 0;
		promotion = new Promotion();
		name = "";
		currency = "";
		// -1 marks no reservation yet, keeping it distinct from the 0 that id starts with.
		reservationId = -1;
		description = "";
		sized=false;
		priceEntries = new ArrayList<PriceEntry>();
		bundles = new ArrayList<ProductBundle>();
		roomCount = 1;
		sizeName = "";
		imageUrl = "";
		// hasImage is a Boolean, so setHasImage can store null and callers unboxing getHasImage
		// would throw.
		hasImage = false;
		// -1.0 marks a total not yet priced, unlike sizePrice, which starts at 0.0.
		totalPrice = -1.0;
		refundable = true;
		smoking=false;
		
		sizePrice=0.0;
	}

	/**
	 * Stores the given list itself, so later changes by the caller show in this booking, and
	 * passing null makes getPriceEntries return null.
	 */
	public void setPriceEntries(ArrayList<PriceEntry> priceEntries) {
		this.priceEntries = priceEntries;
	}

	public void setHasImage(Boolean hasImage) {
		this.hasImage = hasImage;
	}

	public void setSized(boolean sized) {
		this.sized=sized;
		
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRoomCount(int roomCount) {
		this.roomCount = roomCount;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSmoking(boolean smoking) {
		this.smoking = smoking;
	}

	public void setRefundable(boolean refundable) {
		this.refundable = refundable;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAdults(int adults) {
		this.adults = adults;
	}

	public void setChildren(int children) {
		this.children = children;
	}

	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setSizePrice(Double sizePrice) {
		this.sizePrice = sizePrice;
	}

	public void setSizeName(String sizeName) {
		this.sizeName = sizeName;
	}

	public ArrayList<ProductBundle> getBundles() {
		return bundles;
	}

	public int getRooms() {

		return rooms;
	}

	/**
	 * Not null after construction unless setPromotion was given null.
	 */
	public Promotion getPromotion() {
		return promotion;
	}

	public int getReservationId() {

		return reservationId;
	}

	public String getDescription() {
		return description;
	}

	public int getDiscount() {

		return discount;
	}

	public ArrayList<PriceEntry> getPriceEntries() {
		return priceEntries;
	}

	public Boolean getHasImage() {
		return hasImage;
	}

	public int getId() {
		return id;
	}

	public int getRoomCount() {
		return roomCount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getCurrency() {
		return currency;
	}

	public String getName() {
		return name;
	}

	public int getAdults() {
		return adults;
	}

	public int getChildren() {
		return children;
	}

	public Double getTotalPrice() {
		return totalPrice;
	}

	public Double getSizePrice() {
		return sizePrice;
	}

	public String getSizeName() {
		return sizeName;
	}

	public boolean isSized() {
		return sized;
	}

	public boolean isRefundable() {
		return refundable;
	}


	/**
	 * Keeps the caller's list rather than a copy.
	 */
	public void setBundles(ArrayList<ProductBundle> bundles) {
		this.bundles = bundles;
	}


	public void setRooms(int rooms) {
		this.rooms = rooms;
	}


	public void setPromotion(Promotion promotion) {
		this.promotion = promotion;
	}

	public void setReservationId(int reservationId) {
		this.reservationId = reservationId;
	}

	public void setDescription(String description) {
		this.description = description;
	}


	public void setDiscount(int discount) {
		this.discount = discount;
	}

}
