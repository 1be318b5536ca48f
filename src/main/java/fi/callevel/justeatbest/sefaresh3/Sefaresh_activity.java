/*
 * Order screen that shows a four-page food menu and a horizontal basket, and hands the basket on
 * to checkout or back to the calling screen. Menu pages report picks through addItem and the
 * basket adapter reports removals through removeItem. Both keep orderItems, basketItems and
 * submittedIds in step and then refresh the basket list. On start, a basket passed in by the
 * caller is replayed one unit at a time through addItem. The submit button sends the basket, the
 * first shop and all incoming extras to the cart screen, while Back and the Up arrow return the
 * basket as this screen's result.
 */
package fi.callevel.justeatbest.sefaresh3;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.SefareshAdapter;

import com.google.android.material.tabs.TabLayout;

import listeners.BasketListener;
import listeners.OrderListener;

import app.booking.Booking;
import app.food.CourseRecord;
import app.food.ExamDetails;
import app.food.Notifier;
import app.food.SectionItem;

import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.Cart_Activity;
import fi.callevel.justeatbest.Objects.NonSwipeableViewPager;

import app.foodorder.FoodFragments;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Sefaresh_activity extends AppCompatActivity implements OrderListener, Serializable, BasketListener {

    public NonSwipeableViewPager viewPager;
    public MenuPagerAdapter pagerAdapter;
    public int[] tabIcons = {
            R.drawable.pi_pizza,
            R.drawable.ic_baseline_menu_book_24,
            R.drawable.ic_baseline_brush_24,
            R.drawable.ic_baseline_person_outline_24
    };

    public Custom_TabLayout tabLayout;
    public Context context;
    public Toolbar toolbar;
    /**
     * basketItems, which cartAdapter shows, and orderItems hold the same sections at the same
     * indexes, one section per food id.
     */
    public List<SectionItem> basketItems = new ArrayList<>();
    public ArrayList<SectionItem> orderItems = new ArrayList<>();
    public SefareshAdapter cartAdapter;
    public ImageView submitButton;
    /**
     * Holds a food's id once per unit in the basket, so two of food 7 give [7, 7]; addItem uses it
     * to decide between adding a section and raising a count.
     */
    public ArrayList<Integer> submittedIds = new ArrayList<>();
    public androidx.appcompat.app.AlertDialog.Builder errorDialogBuilder;

    @Override
    public void addItem(Booking food) {
        // Example: the first pick of food 7 adds a section with count 1; a second pick finds 7
        // here, puts a section with count 2 at the same index in both lists and adds 7 again.
        boolean contains = submittedIds.contains(food.getId());
        if (contains) {
            for (int i = 0; i < orderItems.size(); i++) {
                SectionItem sectionItem = orderItems.get(i);
                Booking header = sectionItem.getHeader();
                int count = sectionItem.getCount();
                Notifier.logMessage(" " + header.getId() + ":" + food.getId());
                if (header.getId() == food.getId()) {
                    SectionItem newSection = new SectionItem();
                    newSection.setHeader(food);
                    newSection.setCount(count + 1);
                    orderItems.set(i, newSection);
                    basketItems.set(i, newSection);
                    submittedIds.add(food.getId());
                    Notifier.logMessage("added +1 to submitted order");
                }
            }
        } else {
            submittedIds.add(food.getId());
            SectionItem sectionItem = new SectionItem();
            sectionItem.setHeader(food);
            sectionItem.setCount(1);
            // The same object goes into both lists, so a later count change made through one list
            // shows in the other.
            basketItems.add(sectionItem);
            orderItems.add(sectionItem);
            Notifier.logMessage("this food was not in basket");
        }
        cartAdapter.notifyDataSetChanged();
    }

    public void navigateUp() {
        // The basket goes back to the main menu, to be kept for the next visit.
        CourseRecord keptOrder = new CourseRecord();
        keptOrder.setSections(orderItems);
        // The result is set before leaving, so the caller receives the basket under the orders
        // key.
        setResult(RESULT_OK, new Intent().putExtra("orders", keptOrder));
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        // When this screen is the task root or NavUtils says the parent must be rebuilt, the
        // parent and its ancestors are started fresh; otherwise navigateUpTo returns to the
        // existing parent.
        if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
            Notifier.logMessage("Recreate back stack");
            TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
        } else {
            NavUtils.navigateUpTo(this, upIntent);
        }
    }

    public final void setupViews() {
        // initializing toolbar
        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // requireNonNull turns a missing action bar into an exception that is caught and logged,
        // so the screen still opens, only without the Up arrow.
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            Notifier.logMessage("something is wrong in toolbar section");
        }
        Drawable image = ContextCompat.getDrawable(Sefaresh_activity.this, R.drawable.pannel_pic_pizza3);
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        // The title is a single space whose one character the image span covers, so the toolbar
        // shows the picture in place of text.
        SpannableString spannableString = new SpannableString(" ");
        spannableString.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(spannableString);

        //initializing main tabs
        pagerAdapter = new MenuPagerAdapter(getSupportFragmentManager());
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        // The adapter must be set before the two tab calls, because setupWithViewPager reads it
        // back from the pager.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // This rebuilds the tabs once more, so the tabs it creates are the ones left on screen.
        tabLayout.setupWithViewPager(viewPager);
        // Moves the tab selection along when the pager's page changes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Indexes 0 to 3 must match the adapter count of 4; a lower count makes getTabAt(i) return null
        // here.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
    }

    @Override
    public void removeItem(int position) {
        // position indexes orderItems and basketItems alike; with count 2 for food 7 the count
        // drops to 1 and one 7 leaves submittedIds, while with count 1 the section leaves both
        // lists.
        SectionItem sectionItem = orderItems.get(position);
        Booking header = sectionItem.getHeader();
        int count = sectionItem.getCount();
        int indx=0;
        if(count>1) {
            sectionItem.setCount(sectionItem.getCount()-1);
            orderItems.set(position,sectionItem);
            basketItems.set(position,sectionItem);
            indx = submittedIds.indexOf(header.getId());
            // indexOf finds the first matching entry, so remove(int) drops exactly one unit by its
            // index rather than treating the id as a position.
            submittedIds.remove(indx);
        } else {
            indx = submittedIds.indexOf(header.getId());
            submittedIds.remove(indx);
            orderItems.remove(position);
            basketItems.remove(position);
        }
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        navigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sefaresh);
        Window window = getWindow();
        // Forces left-to-right layout for the whole window, whatever the device language.
        window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        context = this;
        //initializing views and menus
        setupViews();
        //setting up the cart adapter
        cartAdapter = new SefareshAdapter(this, basketItems);
        cartAdapter.setListener(this);
        RecyclerView basketList = findViewById(R.id.basket_list);
        basketList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        basketList.setAdapter(cartAdapter);
        //submit order button
        submitButton = findViewById(R.id.submit_order);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderItems.size() > 0) {
                    CourseRecord totalOrder = new CourseRecord();
                    totalOrder.setSections(orderItems);
                    // The order is for the first shop; the cart gets the restaurant data this screen
                    // was handed, and whether that shop is open.
                    ExamDetails shop = ((ArrayList<ExamDetails>) getIntent().getSerializableExtra("shops")).get(0);
                    totalOrder.setSettings(shop);
                    // The shops that checkout's branch picker offers, after type and payment (Surathesab1).
                    totalOrder.shops = (ArrayList<ExamDetails>) getIntent().getSerializableExtra("shops");
                    final Intent intent = new Intent(Sefaresh_activity.this, Cart_Activity.class);
                    // All incoming extras are copied first, so the orders extra put next replaces
                    // any basket that arrived under the same key.
                    intent.putExtras(getIntent());
                    intent.putExtra("orders", totalOrder);
                    // The cart counts the shop as open only when it is both enabled and ready.
                    intent.putExtra("is_open", shop.isEnabled() && shop.isReady());
                    Sefaresh_activity.this.startActivity(intent);
                } else {
                    // The dialog builder is created later in onCreate, but a click can only come
                    // after onCreate finishes, so it exists by then.
                    errorDialogBuilder.setMessage("\u0633\u0628\u062f \u062e\u0631\u06cc\u062f \u0634\u0645\u0627 \u062e\u0627\u0644\u06cc \u0645\u06cc\u0628\u0627\u0634\u062f\u060c \u0644\u0637\u0641\u0627 \u0633\u0641\u0627\u0631\u0634 \u062e\u0648\u062f \u0631\u0627 \u062b\u0628\u062a \u0646\u0645\u0627\u06cc\u06cc\u062f \u0648 \u0633\u067e\u0633 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.");
                    errorDialogBuilder.show();
                }
            }
        });
        errorDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(Sefaresh_activity.this, R.style.AppCompatAlertDialogStyle);
        errorDialogBuilder.setTitle("\u062e\u0637\u0627");
        errorDialogBuilder.setPositiveButton("\u0641\u0647\u0645\u06cc\u062f\u0645", null);

        // A value of 1 means the caller passed a basket to restore; the default 0 starts with an
        // empty basket.
        int activeOrders = getIntent().getIntExtra("we_have_orders", 0);
        if (activeOrders == 1) {
            // A missing orders extra leaves this null and getSections throws.
            CourseRecord activeFoods = (CourseRecord) getIntent().getSerializableExtra("orders");
            ArrayList<SectionItem> listItems = activeFoods.getSections();
            // Each section is replayed count times: a section with count 3 gives three addItem
            // calls, which rebuild one section of count 3 and three ids.
            for (int i = 0; i < listItems.size(); i++) {
                for (int j = 0; j < listItems.get(i).getCount(); j++) {
                    addItem(listItems.get(i).getHeader());
                }
            }
        }
    }

    /**
     * Pager adapter with four menu pages, one FoodFragments per food category key; getCount fixes
     * the number at 4, which the icon setup in setupViews relies on.
     */
    public class MenuPagerAdapter extends FragmentPagerAdapter {
        public Fragment pizzaFragment = null;
        public Fragment sandwichFragment = null;
        public Fragment saladFragment = null;
        public Fragment colaFragment = null;

        public int[] tabIcons = {
                R.drawable.pi_pizza,
                R.drawable.ic_baseline_menu_book_24,
                R.drawable.ic_baseline_brush_24,
                R.drawable.ic_baseline_person_outline_24
        };

        public MenuPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when a page's fragment is not yet in the
            // fragment manager, so these fields hold the most recently created fragment for each
            // page.
            switch (position) {
                case 0:
                    pizzaFragment = FoodFragments.newInstance("pizza", "");
                    return pizzaFragment;
                case 1:
                    sandwichFragment = FoodFragments.newInstance("sandwich", "");
                    return sandwichFragment;
                case 2:
                    saladFragment = FoodFragments.newInstance("salad", "");
                    return saladFragment;
                case 3:
                    colaFragment = FoodFragments.newInstance("coca", "");
                    return colaFragment;
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every title is empty, so the tabs show only their icons.
            switch (position) {
                case 0:
                    return "";
                case 1:
                    return "";
                case 2:
                    return "";
                case 3:
                    return "";
                default:
                    return "";
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sefaresh_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's Up arrow acts like Back and also hands the basket back.
            case android.R.id.home:
                navigateUp();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
