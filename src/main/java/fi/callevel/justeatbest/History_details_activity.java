/*
 * Shows the details of one past order that arrives through the launching intent: its line items in
 * an expanded list, plus its tracking number, date, price, order and payment type, payment and
 * coupon state, address and note in text views. onCreate reads the order once and fills every view
 * from it, and updateStatusText turns the numeric status into a label. The from_history extra
 * decides how leaving works: a plain back press when it is set, otherwise up navigation that may
 * rebuild the parent stack.
 */
package fi.callevel.justeatbest;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import adapters.OrderHistoryAdapter;

import com.bumptech.glide.Glide;

import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.adapters.ListViewExpanded;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

import java.util.ArrayList;

import app.food.AppDatabase;
import app.food.CourseRecord;
import app.food.Notifier;
import app.food.SectionItem;

public class History_details_activity extends AppCompatActivity {

    public CourseRecord order;
    public AppDatabase sessionStore;
    public ArrayList<SectionItem> orderItems = new ArrayList<>();
    public ListViewExpanded itemsListView;
    public OrderHistoryAdapter orderItemsAdapter;
    public TextView factorNumTitle, factorPriceTitle, factorPizzaNameTitle, statusText;
    /**
     * fromHistory comes from the from_history extra and defaults to false when it is absent, which
     * sends back presses through navigateUpOrRecreate.
     */
    public boolean stopped = false, fromHistory = false;

    /**
     * Leaves toward the declared parent activity. When the parent is not in this task, or this
     * activity is the task root, a fresh stack ending in the parent is started; otherwise the task
     * unwinds to the existing parent.
     */
    public void navigateUpOrRecreate() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
            Notifier.logMessage("Recreate back stack");
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent).startActivities();
        } else {
            NavUtils.navigateUpTo(this, upIntent);
        }
    }

    public final void setupToolbar() {
        ImageView back_image = findViewById(R.id.toolbar_back_image);
        Glide.with(this).load(R.drawable.core_back).into(back_image);
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar arrow through onBackPressed so it follows the same
                // from_history rule as the system back key.
                History_details_activity.this.onBackPressed();
            }
        });
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("");
    }

    @Override
    public void onBackPressed() {
        if (fromHistory) {
            Notifier.logMessage("its from history");
            super.onBackPressed();
        } else {
            Notifier.logMessage("its not from history");
            navigateUpOrRecreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_details);

        sessionStore = new AppDatabase(this);

        setupToolbar();
        Intent intent = getIntent();
        // order must not be null here, because everything below reads from it; the intent has to
        // carry a CourseRecord under orders.
        order = (CourseRecord) intent.getSerializableExtra("orders");
        fromHistory = intent.getBooleanExtra("from_history", false);
        Notifier.logMessage("from history is : " + fromHistory);

        orderItems = order.getSections();
        itemsListView = findViewById(R.id.history_detail_listview);
        orderItemsAdapter = new OrderHistoryAdapter(this, R.layout.history_detail_item, orderItems);
        itemsListView.setAdapter(orderItemsAdapter);
        orderItemsAdapter.notifyDataSetChanged();

        factorNumTitle = findViewById(R.id.factor_num_title);
        factorPriceTitle = findViewById(R.id.factor_price_title);
        factorPizzaNameTitle = findViewById(R.id.factor_pizza_name_title);

        TextView price = findViewById(R.id.price);
        TextView rahgiri = findViewById(R.id.rahgiri);
        TextView tarih = findViewById(R.id.tarikh);
        TextView noe_sefaresh = findViewById(R.id.noe_sefaresh);
        TextView noe_pardakht = findViewById(R.id.noe_pardakht);
        TextView vaziat = findViewById(R.id.vaziat);
        TextView vaziat_pardakht = findViewById(R.id.vaziat_pardakht);
        TextView vaziat_takhfif = findViewById(R.id.vaziat_takhfif);
        TextView details_addr = findViewById(R.id.details_addr);
        TextView details_note_title = findViewById(R.id.details_note_title);
        TextView details_note = findViewById(R.id.details_note);
        RelativeLayout address_section = findViewById(R.id.address_section);

        statusText = vaziat;
        updateStatusText();
        // Concatenating with an empty string turns the tracking number into text; an int passed
        // straight to setText would be read as a string resource id.
        rahgiri.setText(order.getTrackingNumber() + "");
        tarih.setText(order.getDate());

        price.setText(order.getPrice());
        // Order type 1 shows the delivery label with the address block, and 0 the pickup label
        // with the block removed from layout; any other value leaves both as the layout defines
        // them.
        if (order.getOrderType() == 1) {
            noe_sefaresh.setText(getString(R.string.delivery));
            address_section.setVisibility(View.VISIBLE);
        } else if (order.getOrderType() == 0) {
            noe_sefaresh.setText(getString(R.string.pickup));
            address_section.setVisibility(View.GONE);
        }

        // Maps the numeric payment type to a label, e.g. 5 gives maksunappi and 6 bambora; a type
        // with no branch, such as 4, keeps the layout's text.
        if (order.getPaymentType() == 2) {
            noe_pardakht.setText(getString(R.string.card_reader));
        } else if (order.getPaymentType() == 1) {
            noe_pardakht.setText(getString(R.string.stripe));
        } else if (order.getPaymentType() == 0) {
            noe_pardakht.setText(getString(R.string.cash));
        } else if (order.getPaymentType() == 5) {
            noe_pardakht.setText(getString(R.string.maksunappi));
        } else if (order.getPaymentType() == 3) {
            noe_pardakht.setText(getString(R.string.lounasseteli));
        } else if (order.getPaymentType() == 6) {
            noe_pardakht.setText(getString(R.string.bambora));
        } else if (order.getPaymentType() == 7) {
            noe_pardakht.setText(getString(R.string.paypal));
        }

        if (order.getPaymentStatus() == 0) {
            vaziat_pardakht.setText(getString(R.string.unknown));
        } else if (order.getPaymentStatus() == 1) {
            vaziat_pardakht.setText(R.string.paid);
        }

        // Only a value of exactly 1 counts as a used coupon; every other value shows no.
        vaziat_takhfif.setText(order.getCouponUsed() == 1 ? getString(R.string.yes) : getString(R.string.no));
        details_addr.setText(order.getAddress());
        // A note needs at least three characters to be shown; shorter ones, including an empty
        // note, hide both the note and its heading.
        if (order.getNote().length() > 2) {
            details_note.setText(order.getNote());
        } else {
            details_note_title.setVisibility(View.GONE);
            details_note.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the numeric status into a label: 0 new, 1 received, 2 cooking, 3 sent, 5 delivered,
     * and both 6 and 7 canceled. Status 4 or any other value leaves the current text unchanged.
     * Needs order and statusText set, as onCreate does before calling it.
     */
    public final void updateStatusText() {
        if (order.getStatus() == 0) {
            statusText.setText(getString(R.string.new_order));
        } else if (order.getStatus() == 1) {
            statusText.setText(getString(R.string.received));
        } else if (order.getStatus() == 2) {
            statusText.setText(getString(R.string.cooking));
        } else if (order.getStatus() == 3) {
            statusText.setText(getString(R.string.sent));
        } else if (order.getStatus() == 5) {
            statusText.setText(getString(R.string.delivered));
        } else if (order.getStatus() == 6 || order.getStatus() == 7) {
            statusText.setText(getString(R.string.canceled));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_history_details, menu);
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }
}
