package app.booking;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One reservation with its guests, prices and bundles. Lists start empty and promotion starts as
 * an empty Promotion rather than null.
 */
public class Booking implements Serializable {
	public int id;
	public int adults;
	public int children;
	public int nights;
	public int rooms;
	public Promotion promotion;
	public String hotelCode;
	public String currency;
	public int reservationId;
	public String status;
	public boolean paid;
	public Double totalPrice;
	public boolean refundable;
	public boolean smoking;
	public Double deposit;

	public ArrayList<PriceEntry> priceEntries;
	public ArrayList<ProductBundle> bundles;
	public int roomCount;
	public String comment;
	public String couponCode;
	public Boolean confirmed;

	public Booking() {
		// Chained assignment sets all four counts to 0; roomCount is separate and starts at 1.
		adults = children = nights = rooms = 0;
		promotion = new Promotion();
		hotelCode = "";
		currency = "";
		// -1 marks a reservation id not yet assigned.
		reservationId = -1;
		status = "";
		paid=false;
		priceEntries = new ArrayList<PriceEntry>();
		bundles = new ArrayList<ProductBundle>();
		roomCount = 1;
		comment = "";
		couponCode = "";
		// confirmed is a Boolean, so setConfirmed can store null and callers unboxing getConfirmed
		// would throw.
		confirmed = false;
		// -1.0 marks a total not yet priced, unlike deposit, which starts at 0.0.
		totalPrice = -1.0;
		refundable = true;
		smoking=false;
		
		deposit=0.0;
	}

	public void setPriceEntries(ArrayList<PriceEntry> priceEntries) {
		this.priceEntries = priceEntries;
	}

	public void setConfirmed(Boolean confirmed) {
		this.confirmed = confirmed;
	}

	public void setPaid(boolean paid) {
		this.paid=paid;
		
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRoomCount(int roomCount) {
		this.roomCount = roomCount;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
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

	public void setHotelCode(String hotelCode) {
		this.hotelCode = hotelCode;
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

	public void setDeposit(Double deposit) {
		this.deposit = deposit;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public ArrayList<ProductBundle> getBundles() {
		return bundles;
	}

	public int getRooms() {

		return rooms;
	}

	public Promotion getPromotion() {
		return promotion;
	}

	public int getReservationId() {

		return reservationId;
	}

	public String getStatus() {
		return status;
	}

	public int getNights() {

		return nights;
	}

	public ArrayList<PriceEntry> getPriceEntries() {
		return priceEntries;
	}

	public Boolean getConfirmed() {
		return confirmed;
	}

	public int getId() {
		return id;
	}

	public int getRoomCount() {
		return roomCount;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public String getCurrency() {
		return currency;
	}

	public String getHotelCode() {
		return hotelCode;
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

	public Double getDeposit() {
		return deposit;
	}

	public String getComment() {
		return comment;
	}

	public boolean isPaid() {
		return paid;
	}

	public boolean isRefundable() {
		return refundable;
	}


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

	public void setStatus(String status) {
		this.status = status;
	}


	public void setNights(int nights) {
		this.nights = nights;
	}

}
