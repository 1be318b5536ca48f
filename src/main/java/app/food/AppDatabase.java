package app.food;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppDatabase {
	public DatabaseHelper helper;
	public SQLiteDatabase database;

	public AppDatabase(Context context) {
		this.helper = DatabaseHelper.getInstance(context);
	}

	/**
	 * insert google cloud messaging id
	 *
	 * @param gcmid
	 * @return integer
	 */
	public int insertGcmId(String gcmid) {
		this.database = this.helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DatabaseHelper.GCMID, gcmid);
		return (int) this.database.insert(DatabaseHelper.gcmTable, null, cv);
	}

	/**
	 * checks if the device is registered
	 *
	 * @return return true or fals
	 */
	public boolean hasRegistration() {
		this.database = this.helper.getWritableDatabase();
		/**
		 * string array to get those rows
		 */

		String[] columns = new String[]{DatabaseHelper.id, DatabaseHelper.session, DatabaseHelper.sessionId};
		/**
		 * get items
		 */
		Cursor cursor = this.database.query(DatabaseHelper.RegTable, columns, null, null, null, null, null);
		int numRows = cursor.getCount();

		cursor.close();
		return numRows > 0;
	}

	/**
	 * check if the google could messaging id has been set or not
	 *
	 * @return
	 */
	public boolean hasGcmId() {
		this.database = this.helper.getWritableDatabase();
		/**
		 * string array to get those rows
		 */

		String[] columns = new String[]{DatabaseHelper.GCMID};
		/**
		 * get items
		 */
		Cursor cursor = this.database.query(DatabaseHelper.gcmTable, columns, null, null, null, null, null);
		int numRows = cursor.getCount();

		cursor.close();
		return numRows > 0;
	}

	public boolean hasProductUpdate() {
		this.database = this.helper.getWritableDatabase();
		/**
		 * the columns that i need
		 */
		String[] columns = new String[]{DatabaseHelper.product_id};
		/**
		 * get items
		 */
		Cursor cursor = this.database.query(DatabaseHelper.UpdateTable, columns, null, null, null, null, null);
		int numRows = cursor.getCount();

		cursor.close();
		return numRows > 0;

	}

	/**
	 * get the stored google cloud messaging id
	 *
	 * @return the last stored id, or an empty string
	 */
	public String getGcmId() {
		this.database = this.helper.getWritableDatabase();

		String[] columns = new String[]{DatabaseHelper.GCMID};
		Cursor cursor = this.database.query(DatabaseHelper.gcmTable, columns, null, null, null, null, null);
		int numRows = cursor.getCount();
		String gcmid = "";
		if (numRows > 0) {
			while (cursor.moveToNext()) {
				gcmid = cursor.getString(cursor.getColumnIndex(DatabaseHelper.GCMID));
			}
		}
		cursor.close();
		return gcmid;
	}

	/**
	 * checks whether the last stored product id is greater than one
	 *
	 * @return
	 */
	public boolean hasPendingUpdate() {
		this.database = this.helper.getWritableDatabase();
		/**
		 * the columns that i need
		 */

		String[] columns = new String[]{DatabaseHelper.product_id};
		/**
		 * get items
		 */

		Cursor cursor = this.database.query(DatabaseHelper.UpdateTable, columns, null, null, null, null, null);
		// Starting at 1 makes "no rows" and "product id 1" give the same answer.
		int pidof = 1;
		while (cursor.moveToNext()) {
			pidof = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.product_id));

		}
		cursor.close();
		// Closes the shared database. Other methods reopen it through getWritableDatabase before
		// use.
		this.database.close();
		return pidof > 1;
	}

	/**
	 * get health session parameters
	 *
	 * @return Map according to their keys and values
	 */

	public Map<String, String> getSessionParams() {
		Map<String, String> HealthSessionMap = new HashMap<String, String>();

		this.database = this.helper.getWritableDatabase();
		/**
		 * the columns that i need
		 */
		String[] columns = new String[]{DatabaseHelper.id, DatabaseHelper.Name, DatabaseHelper.session, DatabaseHelper.sessionId, DatabaseHelper.Mobile};

		/**
		 * get items
		 */
		Cursor cursor = this.database.query(DatabaseHelper.RegTable, columns, null, null, null, null, null);

		while (cursor.moveToNext()) {
			int user_id = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.id));
			int session_id = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.sessionId));
			String key_cookie = cursor.getString(cursor.getColumnIndex(DatabaseHelper.session));
			String fullname = cursor.getString(cursor.getColumnIndex(DatabaseHelper.Name));
			String mobilenumber = cursor.getString(cursor.getColumnIndex(DatabaseHelper.Mobile));
			HealthSessionMap.put("user_id", "" + user_id);
			// String concatenation turns a null name or mobile into the text "null" instead of
			// leaving it out.
			HealthSessionMap.put("fullname", "" + fullname);
			HealthSessionMap.put("mobilenumber", "" + mobilenumber);
			HealthSessionMap.put("session_id", "" + session_id);
			// Stored as is, so a null session value maps to null here.
			HealthSessionMap.put("key_cookie", key_cookie);
			HealthSessionMap.put("resturant_id", "YOUR_RESTAURANT_ID");
			HealthSessionMap.put("resturant_key", "YOUR_RESTAURANT_KEY");
			HealthSessionMap.put("lang", "Fi");
			HealthSessionMap.put("is_ios", "0");
		}
		String[] update_columns = new String[]{DatabaseHelper.price_id, DatabaseHelper.change_id};
		Cursor cursor_update = this.database.query(DatabaseHelper.UpdateTable, update_columns, null, null, null, null, null);

		while (cursor_update.moveToNext()) {
			int price_id = cursor_update.getInt(cursor_update.getColumnIndex(DatabaseHelper.price_id));
			int changes = cursor_update.getInt(cursor_update.getColumnIndex(DatabaseHelper.change_id));
			HealthSessionMap.put("price_id", "" + price_id);
			HealthSessionMap.put("change_id", "" + changes);
		}
		cursor_update.close();
		// Both calls reopen the shared database, while the first cursor is still open until after
		// this block.
		if (hasGcmId()) {
			HealthSessionMap.put("gcm", "" + getGcmId());
		}
		cursor.close();
		return HealthSessionMap;
	}

	/**
	 * get saved address
	 *
	 * @return list of addresses
	 */
	public ArrayList<ExportEntry> getAddresses() {

		ArrayList<ExportEntry> entries = new ArrayList<ExportEntry>();
		this.database = this.helper.getWritableDatabase();
		String[] adress_columns = new String[]{DatabaseHelper.addr_id, DatabaseHelper.addr_m_id, DatabaseHelper.addr_title, DatabaseHelper.addr_address, DatabaseHelper.addr_x, DatabaseHelper.addr_y};

		Cursor noden = this.database.query(DatabaseHelper.AddressTable, adress_columns, null, null, null, null, null);
		String title, address, x, y;
		int id, m_id;

		while (noden.moveToNext()) {

			ExportEntry entry = new ExportEntry();

			id = noden.getInt(noden.getColumnIndex(DatabaseHelper.addr_id));
			m_id = noden.getInt(noden.getColumnIndex(DatabaseHelper.addr_m_id));
			title = noden.getString(noden.getColumnIndex(DatabaseHelper.addr_title));
			address = noden.getString(noden.getColumnIndex(DatabaseHelper.addr_address));
			x = noden.getString(noden.getColumnIndex(DatabaseHelper.addr_x));
			y = noden.getString(noden.getColumnIndex(DatabaseHelper.addr_y));

			entry.setId(id);
			entry.setLabel(title);

			entries.add(entry);

		}
		noden.close();
		return entries;

	}

	/**
	 * insert first time updates on the first registration
	 *
	 * @param product_id int(11):
	 * @return long(19) to track the insert action
	 */
	public long insertUpdate(int product_id) {
		this.database = this.helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DatabaseHelper.price_id, 1);
		cv.put(DatabaseHelper.product_id, product_id);
		cv.put(DatabaseHelper.change_id, 1);
		long dber = this.database.insert(DatabaseHelper.UpdateTable, null, cv);
		// Closes the shared database after the insert.
		this.database.close();
		return dber;
	}

	/**
	 * inserts a registration
	 *
	 * @param session_id
	 * @param user_id
	 * @param session
	 * @param Mobile
	 * @param Name
	 * @return code
	 */

	public long insertRegistration(int session_id, int user_id, String session, String Mobile, String Name) {
		// _id is the INTEGER PRIMARY KEY, so inserting the same user_id twice fails.
		// SQLiteDatabase.insert then returns -1.
		this.database = this.helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DatabaseHelper.id, user_id);
		cv.put(DatabaseHelper.sessionId, session_id);
		cv.put(DatabaseHelper.session, session);
		cv.put(DatabaseHelper.Mobile, Mobile);
		cv.put(DatabaseHelper.Name, Name);
		return this.database.insert(DatabaseHelper.RegTable, null, cv);
	}

	/**
	 * keep the addresses as the server last listed them, for the screens that read them locally
	 *
	 * @param addresses id, title, address text and coordinates of each
	 */
	public void insertAddresses(ArrayList<ExportEntry> addresses) {
		clearAddresses();
		for (ExportEntry address : addresses) {
			ContentValues cv = new ContentValues();
			cv.put(DatabaseHelper.addr_id, address.getId());
			cv.put(DatabaseHelper.addr_title, address.getLabel());
			cv.put(DatabaseHelper.addr_address, address.getAddress());
			cv.put(DatabaseHelper.addr_x, address.getLatitude());
			cv.put(DatabaseHelper.addr_y, address.getLongitude());
			this.database.insert(DatabaseHelper.AddressTable, null, cv);
		}
	}

	/**
	 * clear the addresses
	 *
	 * @return
	 */
	public int clearAddresses() {
		this.database = this.helper.getWritableDatabase();

		return this.database.delete(DatabaseHelper.AddressTable, null, null);
	}

	/**
	 * clear registrations
	 *
	 * @return
	 */
	public int clearRegistrations() {
		this.database = this.helper.getWritableDatabase();

		return this.database.delete(DatabaseHelper.RegTable, null, null);
	}


	/**
	 * update google cloud messaging id
	 *
	 * @param oldgcmid
	 * @param gcmid
	 * @return
	 */

	public int updateGcmId(String oldgcmid, String gcmid) {
		this.database = this.helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DatabaseHelper.GCMID, gcmid);
		String[] whereArgs = new String[]{"" + oldgcmid};
		return this.database.update(DatabaseHelper.gcmTable, cv, DatabaseHelper.GCMID + " =? ", whereArgs);
	}


	/**
	 * update register name
	 *
	 * @param name
	 * @return
	 */
	public int updateRegName(String name) {
		this.database = this.helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DatabaseHelper.Name, name);

		return this.database.update(DatabaseHelper.RegTable, cv, null, null);
	}

	/**
	 * update product id
	 *
	 * @param product_id
	 * @return
	 */
	public int updateProductId(int product_id) {
		this.database = this.helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DatabaseHelper.product_id, product_id);
		Integer db_reply = this.database.update(DatabaseHelper.UpdateTable, cv, null, null);
		this.database.close();
		return db_reply;
	}

	/**
	 * Database helper
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {
		public static final int databaseVersion = 1;
		public static final String databaseName = "food_db";
		/**
		 * id is integer
		 */
		public static final String id = "_id";
		/**
		 * session id integer
		 */
		public static final String sessionId = "Session_id";

		/**
		 * name , varchar
		 */
		public static final String Name = "Name";
		/**
		 * mobile , varchar
		 */
		public static final String Mobile = "Mobile";
		/**
		 * variables related to registration table
		 */
		public static final String RegTable = "RegTable";
		/**
		 * session , varchar
		 */
		public static final String session = "Session";
		/**
		 * variables for update table
		 */
		/**
		 * price changes
		 */
		public static final String price_id = "price_id";
		/**
		 * product changes
		 */
		public static final String product_id = "product_id";
		/**
		 * change id
		 */
		public static final String change_id = "change_id";
		/**
		 * update table name
		 */
		public static final String UpdateTable = "UpdateTable";
		/**
		 * variables for address table
		 */
		/**
		 * address table name
		 */
		public static final String AddressTable = "AddressTable";

		/**
		 * address id
		 */
		public static final String addr_id = "addr_id";
		/**
		 * title of the current address
		 */
		public static final String addr_title = "addr_title";

		public static final String addr_address = "addr_address";
		public static final String addr_m_id = "addr_m_id";
		/**
		 * add the x position
		 */
		public static final String addr_x = "addr_x";
		/**
		 * add the y position
		 */
		public static final String addr_y = "addr_y";
		public static final String FoodTable = "FoodTable";

		public static final String FoodPrice = "food_price";
		/**
		 * food tax
		 */
		public static final String FoodTax = "food_tax";
		/**
		 * food category
		 */
		public static final String FoodCat = "food_cat";
		/**
		 * food id variable
		 */
		public static final String Food_id = "food_id";
		/**
		 * the name of the food in persian
		 */
		public static final String FoodNamePer = "food_name_fa";
		/**
		 * name of the food in english
		 */
		public static final String FoodNameEng = "food_name_en";
		/**
		 * string to keep track of description items
		 */
		public static final String FoodDesc = "food_desc";
		public static final String FoodPicUrl = "food_pic_url";
		public static final String FoodPicType = "food_pic_type";
		/**
		 * boolean flag to show weather it has to be shown
		 */
		public static final String FoodEnable = "food_enable";
		public static final String FoodType = "food_type";
		public static final String FoodPicInternal = "food_pic_internal";
		/**
		 * order table, variables
		 */
		/**
		 * id of the order
		 */
		public static final String order_id = "order_id";
		public static final String OrderTable = "ordertable";
		/**
		 * delivery type when ordering
		 */
		public static final String order_delivery_type = "order_delivery_type";

		public static final String order_orders = "order_orders";
		/**
		 * order status
		 */
		public static final String order_status = "order_status";
		/**
		 * instructions for the order
		 */
		public static final String order_note = "order_note";

		/**
		 * order price
		 */

		public static final String order_price = "order_price";

		/**
		 * order time
		 */

		public static final String order_time = "order_time";
		/**
		 * order payment type
		 */

		public static final String order_payment_type = "order_payment_type";
		/**
		 * order has payed or not
		 */

		public static final String order_is_payed = "order_is_payed";
		/**
		 * wheather the coupon has been used for this particular order
		 */

		public static final String order_iscouponused = "order_iscouponused";

		/**
		 * order street address
		 */

		public static final String order_addr = "order_addr";

		/**
		 * tracking code
		 */
		public static final String order_rahgiri = "order_rahgiri";


		/**
		 * gcm table name
		 */
		public static final String gcmTable = "gcmtable";

		/**
		 * gcm id
		 */

		public static final String GCMID = "gcmid";


		/**
		 * cart database
		 */

		public static final String CartTable = "cart";

		/**
		 * cart food id
		 */
		public static final String cart_foodid = "cart_foodid";

		/**
		 * cart count per food
		 */

		public static final String cart_foodcount = "cart_foodcount";

		/**
		 * database instance
		 */
		public static DatabaseHelper instance;

		public DatabaseHelper(Context context) {
			super(context, databaseName, null, databaseVersion);

		}

		/**
		 * Returns one shared helper per process. It is built from the application context so the
		 * helper can outlive the caller's Activity. Synchronized so two threads cannot create two
		 * helpers.
		 */
		public static synchronized DatabaseHelper getInstance(Context context) {

			// Use the application context, which will ensure that you
			// don't accidentally leak an Activity's context.
			if (instance == null) {
				instance = new DatabaseHelper(context.getApplicationContext());
			}
			return instance;
		}

		// Creating Table
		@Override
		public void onCreate(SQLiteDatabase db) {
			// A failure in any CREATE statement stops the rest and is only logged. The helper
			// still reports the database as created, so later queries can hit missing tables.
			try {
				Notifier.logMessage("creating databases");
				String CreateRegistrationTable = "CREATE TABLE IF NOT EXISTS " + RegTable + " (" + id + " INTEGER PRIMARY KEY, " + sessionId
						+ " INTEGER," + Name + " VARCHAR(255), " + Mobile + " VARCHAR(255), " + session + " VARCHAR(255) " + ");";
				db.execSQL(CreateRegistrationTable);

				String CreateAddressTable = "CREATE TABLE IF NOT EXISTS " + AddressTable + " (" + addr_id + " INTEGER PRIMARY KEY, " + addr_title
						+ " VARCHAR(255), " + addr_address + "  TEXT, " + addr_x + " VARCHAR(255), " + addr_y + " VARCHAR(255), " + addr_m_id + " INTEGER);";

				db.execSQL(CreateAddressTable);
				String CreateUpdateTable = "CREATE TABLE IF NOT EXISTS " + UpdateTable + " (" + price_id + " INTEGER, " + product_id
						+ " INTEGER, " + change_id + " INTEGER);";

				db.execSQL(CreateUpdateTable);

				String CreateFoodTable = "CREATE TABLE IF NOT EXISTS " + FoodTable + " (" + Food_id + " INTEGER PRIMARY KEY, " + FoodCat + " INTEGER, " + FoodPrice
						+ " INTEGER, " + FoodTax + " INTEGER, " + FoodNamePer + " VARCHAR(255), " + FoodNameEng + " VARCHAR(255), " + FoodType
						+ " VARCHAR(255), " + FoodPicType + " INTEGER, " + FoodPicInternal + " INTEGER, " + FoodPicUrl + "  VARCHAR(255), " + FoodDesc + " TEXT, "
						+ FoodEnable + " INTEGER" + ");";

				db.execSQL(CreateFoodTable);
				// Unlike the other tables this one has no IF NOT EXISTS, so when onUpgrade takes
				// the delete-only branch this statement fails on an existing order table. The
				// SQLException is caught below, and the gcm and cart tables after it are then not
				// created in that pass.
				String CreateOrderTable = "CREATE TABLE " + OrderTable + " (" + order_id + " INTEGER PRIMARY KEY," + order_rahgiri + " INTEGER," + order_price
						+ " INTEGER," + order_addr + " TEXT, " + order_payment_type + " INTEGER, " + order_is_payed + " INTEGER, " + order_iscouponused + " INTEGER, "
						+ order_status + " INTEGER, " + order_time + " VARCHAR(255), " + order_orders + " TEXT, " + order_note + " TEXT, " + order_delivery_type
						+ " INTEGER" + ");";

				db.execSQL(CreateOrderTable);


				String CreateGcmTable = "CREATE TABLE IF NOT EXISTS " + gcmTable + " (" + GCMID + " TEXT);";

				db.execSQL(CreateGcmTable);

				String CreateCartTable = "CREATE TABLE IF NOT EXISTS " + CartTable + " (" + cart_foodid + " INTEGER, " + cart_foodcount + " INTEGER);";
				db.execSQL(CreateCartTable);


			} catch (SQLException e) {
				Notifier.logMessage("" + e);
			}

		}

		/**
		 * Runs when the stored schema version is below databaseVersion. Below 6 it empties only
		 * the address table, and from 6 up it drops every table except the cart table. Either way
		 * onCreate then recreates whatever is missing.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				Notifier.logMessage("updating database ,the version is : " + db.getVersion());
				if (db.getVersion() < 6) {
					db.delete(AddressTable, null, null);

				} else {
					db.execSQL("DROP TABLE IF EXISTS " + RegTable);

					db.execSQL("DROP TABLE IF EXISTS " + AddressTable);

					db.execSQL("DROP TABLE IF EXISTS " + UpdateTable);

					db.execSQL("DROP TABLE IF EXISTS " + FoodTable);

					db.execSQL("DROP TABLE IF EXISTS " + OrderTable);

					db.execSQL("DROP TABLE IF EXISTS " + gcmTable);
					db.execSQL("DROP TABLE IF EXISTS " + gcmTable);

				}
				onCreate(db);

			} catch (SQLException e) {
				Notifier.logMessage("" + e);
			}
		}

	}
}
