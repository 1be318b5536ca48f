/*
 * Static helpers for the ordering screens: discounting, rounding and euro formatting of prices,
 * turning a cart record into the JSON text of its order lines, one shared Volley request queue,
 * Finnish weekday names, and a section icon lookup per theme. The only state held between calls is
 * the lazily made request queue; the rest are constants or pure functions. buildOrderJson walks
 * each cart item's header, its price entries and its bundles, and calls randomInt for the inner
 * keys of bundle selections.
 */
package app.food;

import app.booking.AddonItem;
import app.booking.Booking;
import app.booking.PriceEntry;
import app.booking.ProductBundle;
import fi.callevel.friednfresh.R;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AppUtils {

	/**
	 * Holds a single language code.
	 */
	public static final List<String> SUPPORTED_LANGUAGES = new ArrayList<String>(
			Arrays.asList("Fi"));
	public static final Boolean DEFAULT_FLAG = false;

	/**
	 * The discount is a percentage of the price, and the result is rounded to cents: 19.99 with 10
	 * gives 19.99 - 1.999 = 17.991, which rounds to 17.99.
	 */
	public static Double discountedPrice(double price, int discount){

	    Double dprice = Double.valueOf(price - (price/100) * Double.valueOf(discount));
        // Math.round on the hundredths gives half-up cent rounding for positive prices, so 2.675
        // style halves are settled here rather than left to later formatting.
        dprice = Math.round(dprice*100)/100.0d;
        return dprice;
    }


	/**
	 * Output is built by hand, one object per section item in list order; a cart of one item might
	 * give [{"qty":"2","item":"15","size_id":"3","attrs":0}]. An empty section list gives "[]".
	 */
	public static String buildOrderJson(CourseRecord order){

		ArrayList<SectionItem> items = order.getSections();

		Integer cartSize = items.size();
		StringBuilder jsonBuilder = new StringBuilder();
		jsonBuilder.append("[");

		/*
		 * builds a json array with one object per cart item, holding
		 * "qty", "item", "size_id" and "attrs". "attrs" is either 0 or an
		 * object keyed by bundle id; bundles with sort order 3 hold a
		 * "default" part and an optional "additional" part.
		 */

		for (int index = 0; index < cartSize; index++) {

			// A comma goes before every object except the first, so the array never has a leading
			// or trailing comma.
			if (index != 0) {
				jsonBuilder.append(",");
			}

			SectionItem citem = items.get(index);
			Booking order_item = items.get(index).getHeader();
			String id = "" + citem.getHeader().getId();

			jsonBuilder.append("{");
			jsonBuilder.append("\"qty\":\"");
			jsonBuilder.append(citem.getCount());
			jsonBuilder.append("\",\"item\":\"");
			jsonBuilder.append(id);
			jsonBuilder.append("\",\"size_id\":");

			// -1 marks "no size chosen"; if several entries are selected, the loop keeps the last
			// one.
			Integer price_id = -1;
			int order_attributes_count = order_item.getPriceEntries().size();
			// if this item has any size
			if (order_attributes_count > 0) {

				for (int attr_index = 0; attr_index < order_item

				.getPriceEntries().size(); attr_index++) {
					PriceEntry entry = order_item.getPriceEntries().get(
							attr_index);
					if (entry.isSelected() == true) {
						price_id = entry.getTypeId();
					}
				}

				// A chosen size is written as a quoted string, while a missing one is a bare
				// number 0.
				if (price_id != -1) {
					jsonBuilder.append("\"");
					jsonBuilder.append(price_id);
					jsonBuilder.append("\",");
				} else {
					jsonBuilder.append(0);
					jsonBuilder.append(",");
				}
			} else {
				jsonBuilder.append(0);
				jsonBuilder.append(",");
			}
			jsonBuilder.append("\"attrs\":");
			/**
			 * we then generate the attributes here
			 */
			int attrs_count = order_item.getBundles().size();

			// if the bundles for this specific object exists.
			if (attrs_count > 0) {
				// Becomes true once any bundle key is written into bundle_builder; it decides both
				// the leading comma for the next key and whether attrs ends up an object or 0.
				Boolean bundle_started = false;
				StringBuilder bundle_builder = new StringBuilder("");

				for (int checks = 0; checks < order_item.getBundles().size(); checks++) {

					ProductBundle bundle = order_item.getBundles().get(checks);
					/**
					 * if it is a sub type (container for different checkbox entries)
					 */
					if (bundle.getSortOrder() == 3) {

						// A sort order 3 bundle always writes its key and a "default" object, even
						// with no selected items, which then gives "default":{}.
						if (bundle_started == false) {
							bundle_builder.append("\"");
						} else {
							bundle_builder.append(",\"");
						}
						bundle_builder.append(bundle.getId());
						bundle_builder.append("\":{");
						bundle_builder.append("\"default\":{");

						bundle_started = true;
						// the items will be in a sub part here
						ArrayList<AddonItem> subBundles = bundle.getSelectedItems();

						for (int item = 0; item < subBundles.size(); item++) {
							AddonItem additional_item = subBundles.get(item);
							if (item > 0) {
								bundle_builder.append(",");
							}
							// The two random numbers are only nesting keys; a selected item with
							// code 7 and draws 412 and 53021 becomes "7":{"412":{"53021":"7"}}.
							int attr_type_id = AppUtils.randomInt(100, 999);
							int attr_code = AppUtils.randomInt(10000, 99999);
							bundle_builder.append("\"");
							bundle_builder.append(additional_item.getCode());
							bundle_builder.append("\":{\"");
							bundle_builder.append(attr_type_id);
							bundle_builder.append("\":{\"");
							bundle_builder.append(attr_code);
							bundle_builder.append("\":\"");
							bundle_builder.append(additional_item.getCode());
							bundle_builder.append("\"}}");

						}
						bundle_builder.append("}"); // end of default part

						ArrayList<AddonItem> additional = bundle.getOptionalItems();

						// The "additional" part is written only when the bundle has optional
						// items, so it is absent rather than empty otherwise.
						if (additional.size() > 0) {

							bundle_builder.append(",\"additional\":{");

							for (int addone = 0; addone < additional.size(); addone++) {
								AddonItem additional_item = additional.get(addone);
								if (addone > 0) {
									bundle_builder.append(",");
								}

								int attr_type_id = AppUtils.randomInt(100, 999);
								int attr_code = AppUtils.randomInt(10000, 99999);

								bundle_builder.append("\"");
								bundle_builder.append(additional_item.getCode());
								bundle_builder.append("\":{\"");
								bundle_builder.append(attr_type_id);
								bundle_builder.append("\":{\"");
								bundle_builder.append(attr_code);
								bundle_builder.append("\":\"");
								bundle_builder.append(additional_item.getCode());
								bundle_builder.append("\"}}");

							}

							bundle_builder.append("}");
						}
						bundle_builder.append("}"); // the ending bundle

					} else {

						// For other bundles the key and opening brace are written only at the
						// first checked item, so a bundle with nothing checked adds nothing to
						// attrs.
						Boolean itemStarted = false;
						for (int item = 0; item < bundle.getItems().size(); item++) {

							AddonItem additem = bundle.getItems().get(item);

							if (additem.isChecked() == true) {

								if (itemStarted == true) {
									bundle_builder.append(",");
								} else {

									if (bundle_started == true) {
										bundle_builder.append(",\"");
									} else {
										bundle_builder.append("\"");
									}

									bundle_builder.append(bundle.getId());
									bundle_builder.append("\":{");
									itemStarted = true;
								}

								bundle_builder.append("\"");
								bundle_builder.append(additem.getCode());
								bundle_builder.append("\":\"");
								bundle_builder.append(additem.getCode());
								bundle_builder.append("\"");
								bundle_started = true;
							}
						}

						// Closes the object only if it was opened, keeping braces balanced.
						if (itemStarted == true) {
							bundle_builder.append("}");
						}

					}
				}
				// When no bundle produced a key, attrs is written as 0 instead of an empty object.
				if (bundle_started == true) {
					jsonBuilder.append("{");
					jsonBuilder.append(bundle_builder);
					jsonBuilder.append("}");
				} else {
					jsonBuilder.append("0");

				}

			} else {

				jsonBuilder.append(0);
			}

			jsonBuilder.append('}');

		}

		jsonBuilder.append("]");
		Notifier.logMessage("String will be: ############# "
				+ jsonBuilder.toString());

		return jsonBuilder.toString();

	}

	/**
	 * Both ends are inclusive: nextInt of (max - min + 1) yields 0 to max - min, so randomInt(100,
	 * 999) returns 100 to 999. A new Random is made on each call.
	 */
	public static int randomInt(int min, int max) {

		Random r = new Random();
		return r.nextInt((max - min) + 1) + min;

	}

	private static RequestQueue requestQueue;

	/**
	 * The app's one request queue, made on first use over the application context. Every screen
	 * adds its requests here, so no screen starts dispatcher threads that are never stopped.
	 */
	public static synchronized RequestQueue requestQueue(Context context) {
		if (requestQueue == null) {
			// Made with a HurlStack, so requests go through HttpURLConnection.
			requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack());
		}
		return requestQueue;
	}

	/**
	 * get the day name by its index
	 *
	 * @param day Integer
	 * @return day name
	 */

	public static String dayName(int day) {
		// Index 0 is Maanantai and 6 is Sunnuntai; any other value, negative included, gives an
		// empty string.
		switch (day) {
			case 0: {
				return "Maanantai";
			}
			case 1: {
				return "Tiistai";
			}

			case 2: {
				return "Keskiviikko";
			}

			case 3: {
				return "Torstai";
			}

			case 4: {
				return "Perjantai";
			}

			case 5: {
				return "Lauantai";
			}

			case 6: {
				return "Sunnuntai";
			}

		}
		return "";
	}

	/**
	 * Uses French locale symbols with '.' as the grouping separator, so the decimal mark stays
	 * ','. For example, 1234.5 becomes "1.234,50 €", and 0.5 becomes "0,50 €".
	 */
	public static String formatPrice(double value) {
		Locale locale = new Locale("fr", "FR");
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(locale);
		otherSymbols.setGroupingSeparator('.');

		DecimalFormat formatter = (DecimalFormat) NumberFormat
				.getNumberInstance(locale);
		// In the pattern, ',' and '.' keep their pattern meanings of grouping and decimal point;
		// the characters actually printed come from the symbols set on the next line.
		formatter.applyPattern("##,##0.00 €");
		formatter.setDecimalFormatSymbols(otherSymbols);

		return formatter.format(value);
	}

	/**
	 * The price rounded to cents, written as formatPrice writes it: 12.499 gives "12,50 €".
	 */
	public static String roundPrice(double value) {
		// Rounding first makes halves go up: 0.125 gives Math.round(12.5) = 13, so "0,13 €", where
		// the formatter's own half-even rounding would print "0,12 €".
		return formatPrice(Math.round(value * 100) / 100.0);
	}

	/**
	 * @return sting view
	 */
	public static String getDefaultViewType() {
		// Always the fixed value "normal".
		return "normal";
	}

	/**
	 * Key and theme match ignoring case. The "chinese" and "pizzaicon" themes differ from the
	 * default only in the orderSection icon; every other known key maps to the same drawable in
	 * all themes, and an unknown key returns 0.
	 */
	public static Integer getSectionIcon(String key, String theme) {

		Integer drawable;
		if (theme.equalsIgnoreCase("chinese")) {
			if (key.equalsIgnoreCase("orderSection")) {
				drawable = R.drawable.sushi;
			} else if (key.equalsIgnoreCase("historySection")) {
				drawable = R.drawable.history_orders;
			} else if (key.equalsIgnoreCase("lunchmenu")) {
				drawable = R.drawable.lunchmenu;
			} else if (key.equalsIgnoreCase("newsSection")) {
				drawable = R.drawable.main_news;
			} else if (key.equalsIgnoreCase("aboutSection")) {
				drawable = R.drawable.ic_launcher;
			} else {
				drawable = 0;
			}

		} else if (theme.equalsIgnoreCase("pizzaicon")) {
			if (key.equalsIgnoreCase("orderSection")) {
				drawable = R.drawable.pizzaicon;
			} else if (key.equalsIgnoreCase("historySection")) {
				drawable = R.drawable.history_orders;
			} else if (key.equalsIgnoreCase("lunchmenu")) {
				drawable = R.drawable.lunchmenu;
			} else if (key.equalsIgnoreCase("newsSection")) {
				drawable = R.drawable.main_news;
			} else if (key.equalsIgnoreCase("aboutSection")) {
				drawable = R.drawable.ic_launcher;
			} else {
				drawable = 0;
			}
		} else {
			if (key.equalsIgnoreCase("orderSection")) {
				drawable = R.drawable.order_now;
			} else if (key.equalsIgnoreCase("historySection")) {
				drawable = R.drawable.history_orders;
			} else if (key.equalsIgnoreCase("lunchmenu")) {
				drawable = R.drawable.lunchmenu;
			} else if (key.equalsIgnoreCase("newsSection")) {
				drawable = R.drawable.main_news;
			} else if (key.equalsIgnoreCase("aboutSection")) {
				drawable = R.drawable.ic_launcher;
			} else {
				drawable = 0;
			}
		}
		return drawable;

	}

	/**
	 * A fixed Finnish title, not taken from resources.
	 */
	public static String getLunchMenuTitle() {
		return "Lounaslista";
	}

}
