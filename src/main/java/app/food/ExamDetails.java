/*
 * Serializable record describing a shop or listing item with its settings: display texts, numeric
 * limits and positions, prices and rating, lists of ScheduleEntry and app.booking objects, and
 * payment and bonus values. Several getters are aliases that read other fields: getId follows
 * shopId, getMinimumOrder equals getMinPrice and getType equals getBonusProgram, so writing one
 * field changes every alias that reads it. Fields are public and most have plain accessors, but
 * headers, userBonus and the payment integers have no setter and change only by assigning the
 * field.
 */
package app.food;

import app.booking.Booking;
import app.booking.ProductBundle;
import app.booking.Promotion;
import app.booking.Tag;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable detail record; numbers default to -1 except minItems at 0, strings to "" except
 * name.
 */
public class ExamDetails implements Serializable {
    public String subtitle = "";
    public String caption = "";
    public String description = "";
    public String icon = "";
    /**
     * Because isDeliveryEnabled and isPickupEnabled read minutes and score, a record where neither
     * was set reports -1 for both, which is neither 0 nor 1.
     */
    public int minutes = -1;
    public int score = -1;
    public int level = -1;
    public int attempts = -1;
    /**
     * The name defaults to "---", the only non-empty text default here.
     */
    public String name = "---";
    public int shopId = -1;
    public String summary = "";
    public String author = "";
    public String genre = "";
    /**
     * price is a boxed Double; setPrice accepts null, after which unboxing the result of getPrice
     * throws NullPointerException.
     */
    public Double price = 0.0;
    public String location = "";
    /**
     * rating starts at -1.0 rather than 0.0, so an unset rating stays distinguishable from a zero
     * rating.
     */
    public Double rating = -1.0;
    public int rounds = -1;
    /**
     * startPosition, endPosition, maxLength, minLength and maxItems start at -1, but minItems
     * starts at 0, so a test such as count >= minItems accepts a count of 0 until setMinItems
     * raises it.
     */
    public int startPosition = -1;
    public int endPosition = -1;
    public int maxLength = -1;
    public int minLength = -1;
    public int maxItems = -1;
    public int minItems = 0;
    public String note = "";
    public String remark = "";
    public String tertiary = "";
    public String prefix = "";
    public String suffix = "";
    public String secondary = "";
    public String middle = "";
    public String extra = "";
    public String footnote = "";
    /**
     * Every list starts empty, not null; setEntries, setLinks and setPieces store the caller's
     * list instance, while headers and blocks have no setter and change in place or by assigning
     * the field.
     */
    public ArrayList<ScheduleEntry> entries = new ArrayList<>();
    public ArrayList<Booking> headers = new ArrayList<>();
    public ArrayList<ProductBundle> blocks = new ArrayList<>();
    public ArrayList<Tag> links = new ArrayList<>();
    public ArrayList<Promotion> pieces = new ArrayList<>();
    public boolean ready = false;
    public boolean enabled = false;
    public boolean archived = false;
    // Shop settings that no field above carries: minimum order, payment methods offered (1 = on),
    // bonus programme (1 = on) and the user's account balance.
    public double minPrice = 0;
    /**
     * The seven payment integers start at 0 and have getters but no setters.
     */
    public int cash = 0, stripe = 0, cardreader = 0, lounasseteli = 0, maksunappi = 0, bambora = 0, paypal = 0;
    public int bonusProgram = 0;
    public Double userBonus = 0.0;

    public int getShopId() {
        return shopId;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public ArrayList<Tag> getLinks() {
        return links;
    }

    public void setPieces(ArrayList<Promotion> pieces) {
        this.pieces = pieces;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public int getRounds() {
        return rounds;
    }

    public String getGenre() {
        return genre;
    }

    public String getAuthor() {
        return author;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }


    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTertiary(String tertiary) {
        this.tertiary = tertiary;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setMiddle(String middle) {
        this.middle = middle;
    }

    /**
     * setRating accepts null as well; a later unboxing of getRating() would then throw.
     */
    public void setRating(Double rating) {
        this.rating = rating;
    }

    public void setEntries(ArrayList<ScheduleEntry> entries) {
        this.entries = entries;
    }

    public Double getPrice() {
        return price;
    }

    public void setMinItems(int minItems) {
        this.minItems = minItems;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setLinks(ArrayList<Tag> links) {
        this.links = links;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public ArrayList<ScheduleEntry> getEntries() {
        return entries;
    }

    public ArrayList<ProductBundle> getBlocks() {
        return blocks;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getCaption() {
        return caption;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTertiary() {
        return tertiary;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getExtra() {
        return extra;
    }

    public String getFootnote() {
        return footnote;
    }

    public String getSecondary() {
        return secondary;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getMiddle() {
        return middle;
    }

    public Double getRating() {
        return rating;
    }

    public int getMinItems() {
        return minItems;
    }

    public String getNote() {
        return note;
    }

    public String getRemark() {
        return remark;
    }

    public String getLocation() {
        return location;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getLevel() {
        return level;
    }

    public ArrayList<Promotion> getPieces() {
        return pieces;
    }

    public String getDescription() {
        return description;
    }

    // getId is the shop id too; delivery and pickup offered are minutes and score (ShopAdapter2).
    public int getId() {
        // There is no separate id field: setShopId(7) makes both getShopId() and getId() return 7.
        return shopId;
    }

    /**
     * Returns an int rather than a boolean, so callers compare the number instead of testing it
     * directly; the same holds for isPickupEnabled and each payment getter below.
     */
    public int isDeliveryEnabled() {
        return minutes;
    }

    public int isPickupEnabled() {
        return score;
    }

    public double getMinPrice() {
        return minPrice;
    }

    /**
     * Alias of getMinPrice: both read minPrice, so a record with minPrice 12.5 returns 12.5 from
     * each.
     */
    public double getMinimumOrder() {
        return minPrice;
    }

    public int isCashEnabled() {
        return cash;
    }

    public int isStripeEnabled() {
        return stripe;
    }

    public int isCardraederEnabled() {
        return cardreader;
    }

    public int isLounasseteliEnabled() {
        return lounasseteli;
    }

    public int isMaksunappiEnabled() {
        return maksunappi;
    }

    public int isBamboraEnabled() {
        return bambora;
    }

    public int isPaypalEnabled() {
        return paypal;
    }

    /**
     * getBonusProgram and getType read the same bonusProgram field, so a record with bonusProgram
     * 1 reports type 1 from both.
     */
    public int getBonusProgram() {
        return bonusProgram;
    }

    // The invoice shows the used balance for settings type 1: the bonus programme.
    public int getType() {
        return bonusProgram;
    }

    /**
     * Returns the boxed userBonus, which stays 0.0 unless the field is assigned directly, since no
     * setter exists.
     */
    public Double getUserBonus() {
        return userBonus;
    }
}
