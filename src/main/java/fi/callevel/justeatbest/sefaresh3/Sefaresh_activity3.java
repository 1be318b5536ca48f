/*
 * Shows a restaurant menu as six category tabs and keeps the cart that the tabs, the size dialog
 * and the cart screen share. Adding or removing a plain food through onItemAdded and onItemRemoved
 * changes the count on the menu row itself, and cartItems holds those same rows. A food with sizes
 * goes through showSizeDialog, which works on a copy, and then addToOrder, which appends that copy
 * as a new line. After each change, updateCartCount refreshes the badge, stores the cart as this
 * screen's result and broadcasts so the pages redraw. The submit section opens the cart screen
 * with request 101, and its result refills the cart through restoreCart.
 */
package fi.callevel.justeatbest.sefaresh3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.Cart_Activity;
import fi.callevel.justeatbest.dialogs.MyDialog_size_attr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import adapters.ShopAdapter2;
import app.booking.Booking;
import app.booking.PriceEntry;
import app.booking.ProductBundle;
import app.booking.Tag;
import app.food.AppDatabase;
import app.food.CourseRecord;
import app.food.ExamDetails;
import app.food.Notifier;
import app.food.SectionItem;
import app.foodorder.CartListener;
import app.foodorder.CategoryFragment;
import listeners.OrderListener2;

public class Sefaresh_activity3 extends AppCompatActivity implements Serializable, CartListener, OrderListener2 {
    public Context context;
    public Typeface primaryTypeface, secondaryTypeface;
    public TabPagerAdapter pagerAdapter;
    public Custom_TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView cartNumberText;
    public RelativeLayout submitSection;
    public AppDatabase session;
    public AlertDialog.Builder alertDialogBuilder;
    public boolean isResumed = true;
    public List<Booking> foods = new ArrayList<>();
    /**
     * Plain foods appear here as the menu row objects themselves, so a row's count is its cart
     * quantity; foods with sizes are separate lines, one per addToOrder call, each with count 1.
     */
    public ArrayList<SectionItem> cartItems = new ArrayList<>();
    /**
     * A value of 0 makes the submit section refuse the order with an alert, and any other value
     * lets it through; it starts at 2.
     */
    public int restaurantStatus = 2;
    // The restaurant data from the main menu: the menu rows the category pages show, the shops and the size names.
    public ArrayList<SectionItem> menu = new ArrayList<>();
    public ArrayList<ExamDetails> shops = new ArrayList<>();
    public ArrayList<Tag> sizeNames = new ArrayList<>();
    public ExamDetails shop;
    public RecyclerView shopsList;
    public MyDialog_size_attr sizeDialog;
    /**
     * Holds the copy made by showSizeDialog, which addToOrder then fills with the chosen sizes and
     * bundles, so showSizeDialog has to run before addToOrder.
     */
    public Booking selectedFood;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sefaresh_activity3);
        // Forces a left-to-right layout whatever the device locale is.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        context = this;
        session = new AppDatabase(this);
        // The casts assume the caller put ArrayLists under these keys, and shops must hold at
        // least one entry, because shops.get(0) below throws on an empty list.
        menu = (ArrayList<SectionItem>) getIntent().getSerializableExtra("menu");
        shops = (ArrayList<ExamDetails>) getIntent().getSerializableExtra("shops");
        sizeNames = (ArrayList<Tag>) getIntent().getSerializableExtra("size_names");
        // The incoming "orders" extra is read only when we_have_orders is 1: the cart kept from the
        // last visit refills this one.
        if (getIntent().getIntExtra("we_have_orders", 0) == 1) {
            cartItems.clear();
            // If the flag is 1 but the extra is missing, the next call throws.
            CourseRecord orders = (CourseRecord) getIntent().getSerializableExtra("orders");
            restoreCart(orders.getSections());
        }

        setupViews();

        // With several shops the shop is chosen first, from a list over the menu.
        shop = shops.get(0);
        // With exactly one shop, the list stays hidden and shop stays at that first entry.
        if (shops.size() > 1) {
            shopsList = findViewById(R.id.shops_list);
            shopsList.setLayoutManager(new LinearLayoutManager(this));
            ShopAdapter2 shopAdapter = new ShopAdapter2(this, shops);
            shopAdapter.setCallback(this);
            shopsList.setAdapter(shopAdapter);
            shopsList.setVisibility(View.VISIBLE);
        }

        // This one builder is reused for every alert on this screen; each error path sets its
        // message and then shows it.
        alertDialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setTitle("\u062e\u0637\u0627");
        alertDialogBuilder.setPositiveButton("\u0641\u0647\u0645\u06cc\u062f\u0645", null);

        // Both typefaces load the same font asset.
        primaryTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/byekan.ttf");
        secondaryTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/byekan.ttf");

        TextView submitText = findViewById(R.id.submit_text);

        submitText.setTypeface(secondaryTypeface);

        cartNumberText = findViewById(R.id.shoping_cart_number);

        cartNumberText.setTypeface(secondaryTypeface);

        submitSection = findViewById(R.id.submit_section);
        submitSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String errorText = "";

                // The checks run in a fixed order: a status of 0 shows its alert before the cart
                // is looked at, and only after that does an empty cart show the other alert.
                if (restaurantStatus != 0) {
                    if (cartItems.size() > 0) {
                        CourseRecord orders = new CourseRecord();
                        orders.setSections(cartItems);
                        orders.setSettings(shop);

                        Intent intent = new Intent(Sefaresh_activity3.this, Cart_Activity.class);
                        // The cart screen gets the restaurant data handed to this screen, a new
                        // CourseRecord wrapping the live cartItems list and whether its shop is open.
                        intent.putExtras(getIntent());
                        // The putExtras above copies every extra of this screen's intent,
                        // including the old orders and we_have_orders; this putExtra then replaces
                        // orders with the current cart, so the two calls must stay in this order.
                        intent.putExtra("orders", orders);
                        intent.putExtra("is_open", shop.isEnabled() && shop.isReady());
                        // The request code 101 is the one that onActivityResult checks for.
                        startActivityForResult(intent, 101);
                    } else {
                        errorText = "\u0633\u0628\u062f \u062e\u0631\u06cc\u062f \u0634\u0645\u0627 \u062e\u0627\u0644\u06cc \u0645\u06cc\u0628\u0627\u0634\u062f\u060c \u0644\u0637\u0641\u0627 \u0633\u0641\u0627\u0631\u0634 \u062e\u0648\u062f \u0631\u0627 \u062b\u0628\u062a \u0646\u0645\u0627\u06cc\u06cc\u062f \u0648 \u0633\u067e\u0633 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.";
                        alertDialogBuilder.setMessage(errorText);
                        alertDialogBuilder.show();
                    }
                } else {
                    errorText = "\u0628\u0627 \u0639\u0631\u0636 \u067e\u0648\u0632\u0634 \u0631\u0633\u062a\u0648\u0631\u0627\u0646 \u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0628\u0633\u062a\u0647 \u0645\u06cc\u0628\u0627\u0634\u062f \u0648 \u0633\u0641\u0627\u0631\u0634 \u0646\u0645\u06cc \u067e\u0630\u06cc\u0631\u062f.";
                    alertDialogBuilder.setMessage(errorText);
                    alertDialogBuilder.show();
                }

            }
        });

        updateCartCount();
        // Subscribes this device to a fixed messaging topic and asks for the messaging token each
        // time this screen is created.
        FirebaseMessaging.getInstance().subscribeToTopic("chefexample");
        FirebaseMessaging.getInstance().getToken();

    }

    /**
     * Wires the back arrow and the tab pager; the tabs are filled from the adapter's titles and
     * are kept in step with page swipes in both directions.
     */
    public final void setupViews() {
        ImageView backImage = findViewById(R.id.toolbar_back_image);
        Glide.with(this).load(R.drawable.core_back).into(backImage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ImageView mainImage = findViewById(R.id.toolbar_image);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        // Keeps up to three pages on each side of the current one alive, so nearby pages are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The constructor of this listener takes a TabLayout, so Custom_TabLayout is one; the
        // listener moves the tab indicator as pages are swiped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cart screen returns the order as it left it; the pages are rebuilt to show its counts.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            restoreCart(((CourseRecord) data.getSerializableExtra("orders")).getSections());
            // This works together with getItemPosition returning POSITION_NONE, which makes the
            // pager take down and recreate its pages so that they show the restored counts.
            pagerAdapter.notifyDataSetChanged();
            updateCartCount();
        }
    }

    /**
     * Refills the cart from an order's lines. A plain food's line becomes its menu row again, with
     * the line's count, so that + and - on the menu keep counting on it.
     */
    public final void restoreCart(ArrayList<SectionItem> lines) {
        // The lines may be the menu rows themselves, so their counts are read before the rows are reset.
        lines = new ArrayList<>(lines);
        int[] counts = new int[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            counts[i] = lines.get(i).getCount();
        }
        // Clearing here leaves the copied lines intact, even when the caller passed cartItems
        // itself.
        cartItems.clear();
        // Every menu row is first reset to zero, so a row whose food is no longer in the order
        // shows no count.
        for (int i = 0; i < menu.size(); i++) {
            menu.get(i).setCount(0);
        }
        for (int i = 0; i < lines.size(); i++) {
            SectionItem line = lines.get(i);
            for (int j = 0; j < menu.size(); j++) {
                SectionItem row = menu.get(j);
                // A line matches a menu row when its food has no sizes, the row is neither a
                // category row nor a promo row, and the ids are equal. For example, a line for
                // food id 7 with count 2 puts 2 on row 7, and the cart then holds that row; a line
                // with sizes never matches and is added unchanged. The loop does not stop at a
                // match, so if several rows match, the last one becomes the line.
                if (!line.getHeader().isSized() && !row.isCategoryRow() && !row.getPromo()
                        && row.getHeader().getId() == line.getHeader().getId()) {
                    row.setCount(counts[i]);
                    line = row;
                }
            }
            cartItems.add(line);
        }
    }

    @Override
    public void onShopClick(int position) {
        // The chosen shop goes into every order built after this, and the list is hidden once a
        // shop is picked.
        shop = shops.get(position);
        shopsList.setVisibility(View.GONE);
    }

    /**
     * A food with sizes or options: the size dialog configures a copy of it, so that each line
     * in the cart keeps its own size and options. Add comes back in addToOrder.
     */
    public final void showSizeDialog(Booking food) {
        try {
            // A Java serialization round trip gives a deep copy, so edits made in the dialog never
            // touch the food on the menu row; Booking must be serializable, otherwise the
            // exception is rethrown unchecked.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(food);
            selectedFood = (Booking) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        sizeDialog = new MyDialog_size_attr();
        sizeDialog.setData(sizeNames, selectedFood.getPriceEntries(), selectedFood.getBundles());
        // The dialog takes the food's discount percent, chosen as the menu row shows it.
        sizeDialog.setQuantity(selectedFood.getDiscount() > 0 ? selectedFood.getDiscount() : selectedFood.getPromotion().getPercent());
        sizeDialog.show(getFragmentManager(), "size_attr");
    }

    @Override
    public void addToOrder(ArrayList<PriceEntry> sizes, ArrayList<ProductBundle> products, double price, String sizeName) {
        selectedFood.setPriceEntries(sizes);
        selectedFood.setBundles(products);
        selectedFood.setSizePrice(price);
        selectedFood.setSizeName(sizeName);
        SectionItem line = new SectionItem();
        line.setHeader(selectedFood);
        line.setCount(1);
        cartItems.add(line);
        sizeDialog.dismiss();
        updateCartCount();
    }

    @Override
    public void onPositionChanged(int position) {

    }

    @Override
    public void onPositionReset(int position) {

    }

    /**
     * Raises the row's own count, then makes sure cartItems holds that row: an entry with the same
     * food id is replaced by the row, and otherwise the row is appended. For example, a row at
     * count 1 that is already in the cart goes to 2, and its entry is set to the same row object.
     */
    @Override
    public void onItemAdded(SectionItem item, int category_index) {
        // A food with sizes or options is added through the size dialog instead (addToOrder).
        if (item.getHeader().isSized()) {
            showSizeDialog(item.getHeader());
            return;
        }
        // The count changes on the row object that the caller passed in, so the menu and the cart
        // see the same number.
        item.setCount(item.getCount() + 1);
        if (cartItems.size() > 0) {
            boolean found = false;
            // Matching is by food id only, and the loop does not stop at the first match.
            for (int i = 0; i < cartItems.size(); i++) {
                if ((item.getHeader().getId() == cartItems.get(i).getHeader().getId())) {
                    Notifier.logMessage("food founded on orders array");
                    cartItems.set(i, item);
                    found = true;
                }
            }
            if (found == false) {
                cartItems.add(item);
                Notifier.logMessage("thats a new orders");
            }
        } else {
            cartItems.add(item);
            Notifier.logMessage("thats a new orders");
        }
        updateCartCount();
    }

    /**
     * Lowers the count by one but never below zero: at count 1 the row drops to 0 and its cart
     * entry is removed, and at count 0 nothing changes except the badge refresh.
     */
    @Override
    public void onItemRemoved(SectionItem item, int category_index) {
        // The test (count - 1) > -1 is the same as count >= 1.
        if ((item.getCount() - 1) > -1) {
            int itemCount = item.getCount() - 1;
            item.setCount(itemCount);
            if (cartItems.size() > 0) {
                for (int i = 0; i < cartItems.size(); i++) {
                    if (item.getHeader().getId() == cartItems.get(i).getHeader().getId()) {
                        if (itemCount == 0) {
                            cartItems.remove(i);
                        } else {
                            cartItems.set(i, item);
                        }
                    }
                }
            }
        }
        // Runs even when nothing changed, so the badge, the result and the broadcast are refreshed
        // on every call.
        updateCartCount();
    }

    /**
     * Adds up item counts, not prices. For example, entries with counts 2 and 3 show "5". An
     * empty cart shows "0".
     */
    public final void updateCartCount() {
        int totalCount = 0;
        if (cartItems.size() > 0) {
            for (int j = 0; j < cartItems.size(); j++) {
                totalCount += cartItems.get(j).getCount();
            }
            // The sum is passed as text, because an int passed directly to setText would be
            // treated as a resource id.
            cartNumberText.setText(totalCount + "");
        } else {
            cartNumberText.setText(0 + "");
        }
        // The cart goes back to the main menu each time it changes, to be kept for the next visit.
        CourseRecord orders = new CourseRecord();
        // Wraps the live cartItems list together with the current shop; setResult runs on every
        // change, so the caller receives whatever the last call set when this screen closes.
        orders.setSections(cartItems);
        orders.setSettings(shop);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("orders", orders);
        setResult(RESULT_OK, returnIntent);
        // Every category page shows the counts again, as the cart now has them.
        sendBroadcast(new Intent("net.kurdsofts.foodorder.UPDATECART").setPackage(getPackageName()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // isResumed is true from onResume until onStop.
        isResumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isResumed = false;
    }

    /**
     * Six category pages, each a CategoryFragment created from a fixed category key; the length of
     * titles sets the tab count, so titles and the cases in getItem have to grow together.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public String[] titles = {"\u06a9\u0644 \u063a\u0630\u0627 \u0647\u0627",
                "\u0645\u0646\u0648 \u0633\u0641\u0627\u0631\u0634\u06cc",
                "\u0645\u0646\u0648 \u062c\u0645\u0639\u0647 \u0647\u0627", "\u0686\u0644\u0648",
                "\u067e\u06cc\u0634 \u063a\u0630\u0627", "\u0646\u0648\u0634\u06cc\u062f\u0646\u06cc"};
        /**
         * Filled with six fragments in the constructor so that fragments.set(i, ...) in getItem
         * has a slot to replace; calling set on a shorter list would throw.
         */
        public ArrayList<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);

            CategoryFragment fragment = CategoryFragment.newInstance("all", "");
            fragments.add(fragment);

            fragment = CategoryFragment.newInstance("sefareshi", "");
            fragments.add(fragment);

            fragment = CategoryFragment.newInstance("jome", "");
            fragments.add(fragment);

            fragment = CategoryFragment.newInstance("chelo", "");
            fragments.add(fragment);

            fragment = CategoryFragment.newInstance("salad", "");
            fragments.add(fragment);

            fragment = CategoryFragment.newInstance("coca", "");
            fragments.add(fragment);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE reports every page as changed, which lets notifyDataSetChanged in
            // onActivityResult redraw the pages.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }


        /**
         * Each call creates a new CategoryFragment for the position, stores it in fragments and
         * returns it; any position outside 0 to 5 returns null.
         */
        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0: {
                    CategoryFragment categoryFragment = CategoryFragment.newInstance("all", "");
                    fragments.set(0, categoryFragment);
                    return fragments.get(0);
                }
                case 1: {
                    CategoryFragment categoryFragment = CategoryFragment.newInstance("sefareshi", "");
                    fragments.set(1, categoryFragment);
                    return fragments.get(1);
                }
                case 2: {
                    CategoryFragment categoryFragment = CategoryFragment.newInstance("jome", "");
                    fragments.set(2, categoryFragment);
                    return fragments.get(2);
                }
                case 3: {
                    CategoryFragment categoryFragment = CategoryFragment.newInstance("chelo", "");
                    fragments.set(3, categoryFragment);
                    return fragments.get(3);
                }
                case 4: {
                    CategoryFragment categoryFragment = CategoryFragment.newInstance("salad", "");
                    fragments.set(4, categoryFragment);
                    return fragments.get(4);
                }
                case 5: {
                    CategoryFragment categoryFragment = CategoryFragment.newInstance("coca", "");
                    fragments.set(5, categoryFragment);
                    return fragments.get(5);
                }
            }
            return null;
        }
    }

}
