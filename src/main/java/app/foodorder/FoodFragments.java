/*
 * Shows one food of a menu category at a time, with its name and price, and lets the user step
 * through that category. onCreateView collects the category's foods from the host intent's "menu"
 * extra into foodList, then wires the handlers. Next and previous buttons and horizontal flings on
 * the food image move currentIndex with wrap-around. The info button opens a description dialog
 * for the current food, and the add button hands it to the host activity as OrderListener.
 * currentIndex is the state every handler reads, and updateFoodViews redraws the labels after each
 * move.
 */
package app.foodorder;

import android.app.FragmentManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.booking.Booking;
import app.food.AppDatabase;
import app.food.AppUtils;
import app.food.Notifier;
import app.food.SectionItem;
import listeners.OrderListener;

import com.bumptech.glide.Glide;

import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.dialogs.Food_Desc_Dialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Shows the foods of a list one at a time, with next/previous navigation.
public class FoodFragments extends Fragment {
    /**
     * Index into foodList of the food on screen; showNextFood and showPreviousFood keep it between
     * 0 and size minus 1.
     */
    public int currentIndex = 0;
    public Food_Desc_Dialog descriptionDialog;


    /**
     * Filled at the start of onCreateView; must be non-empty, since entry currentIndex is read
     * directly.
     */
    public ArrayList<Booking> foodList;
    /**
     * The pager's page keys in their order: each page shows one category of the menu in turn.
     */
    public static final List<String> PAGE_KEYS = Arrays.asList("pizza", "sandwich", "salad", "coca");
    public View rootView;
    public TextView foodNameText;
    public TextView foodPriceText;
    public AppDatabase dbHelper;
    public OrderListener basketListener;
    public ImageView foodImage;
    public Typeface regularFont;
    public Typeface boldFont;

    /**
     * Page key from "param1", matched against PAGE_KEYS when foodList is built; secondParam comes
     * from "param2".
     */
    public String firstParam;
    public String secondParam;

    public FoodFragments() {

    }

    // Factory method for this fragment class.
    public static FoodFragments newInstance(String firstParam, String secondParam) {
        FoodFragments fragment = new FoodFragments();
        Bundle args = new Bundle();
        args.putString("param1", firstParam);
        args.putString("param2", secondParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        rootView = inflater.inflate(
                R.layout.fragment_food, container, false);
        // The host activity must implement OrderListener, or this cast throws ClassCastException.
        basketListener = (OrderListener) getActivity();
        dbHelper = new AppDatabase(getActivity());
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/IRAN Sans.ttf");
        boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/IRAN Sans Bold.ttf");

        // The foods of this page's category, from the host's menu rows: a category starts at its
        // header row, and its promo row is no food.
        foodList = new ArrayList<>();
        ArrayList<SectionItem> menu = (ArrayList<SectionItem>) getActivity().getIntent().getSerializableExtra("menu");
        // category counts the header rows seen, starting at -1; header and promo rows are skipped,
        // and each other row is added when the page key's index equals category. Example: menu
        // [H1, p1, promo, H2, s1] with key "sandwich" (index 1) yields [s1]. A key not in
        // PAGE_KEYS has index -1, so it picks the non-promo rows before the first header. The
        // stored value is each row's getHeader() Booking.
        int category = -1;
        for (int i = 0; i < menu.size(); i++) {
            if (menu.get(i).isCategoryRow()) {
                category++;
            } else if (!menu.get(i).getPromo() && PAGE_KEYS.indexOf(firstParam) == category) {
                foodList.add(menu.get(i).getHeader());
            }
        }
        for (int i = 0; i < foodList.size(); i++) {
            Notifier.logMessage(foodList.get(i).getName());
        }


        ImageView infBtn = (ImageView) rootView.findViewById(R.id.sefaresh_product_info_image);
        Glide.with(getActivity()).load(R.drawable.inf).into(infBtn);

        infBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showFoodDescription();
            }
        });

        ImageView addBtn = (ImageView) rootView.findViewById(R.id.sefaresh_add_btn_image);

        foodImage = (ImageView) rootView.findViewById(R.id.image_food);


        foodNameText = (TextView) rootView.findViewById(R.id.text_food_Name);
        // The name label shows getName(), the same as updateFoodViews.
        foodNameText.setText(foodList.get(currentIndex).getName());
        foodNameText.setTypeface(boldFont);


        TextView foodPriceLabel = (TextView) rootView.findViewById(R.id.food_price);
        foodPriceLabel.setTypeface(boldFont);
        foodPriceText = (TextView) rootView.findViewById(R.id.food_price_num);
        foodPriceText.setText(AppUtils.formatPrice(foodList.get(currentIndex).getTotalPrice()));
        foodPriceText.setTypeface(regularFont);


        RelativeLayout add_to_basket_btn = (RelativeLayout) rootView.findViewById(R.id.add_to_basket_btn);

        add_to_basket_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads currentIndex at click time, so the food on screen is the one added, not
                // the one shown when the listener was built.
                basketListener.addItem(foodList.get(currentIndex));

            }
        });

        TextView add_to_basket_text = (TextView) rootView.findViewById(R.id.add_to_basket_text);
        add_to_basket_text.setTypeface(boldFont);

        ImageView nextfood_btn = (ImageView) rootView.findViewById(R.id.next_food);
        nextfood_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showNextFood();

            }
        });


        ImageView previefood_btn = (ImageView) rootView.findViewById(R.id.prevue_food);
        previefood_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showPreviousFood();

            }
        });


        final GestureDetector gesture = new GestureDetector(new SwipeListener());

        foodImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true claims the whole touch stream, including the down event the
                // GestureDetector needs before it can report a fling; the image passes no touches
                // on.
                gesture.onTouchEvent(event);
                return true;
            }
        });

        return rootView;
    }

    /**
     * Turns horizontal flings on the food image into navigation; vertical, short or slow flings
     * return false.
     */
    public class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 180;
        private static final int SWIPE_VELOCITY_THRESHOLD = 210;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // e1 is where the fling began and e2 where it ended, so a start more than 180 px right
            // of the end, with horizontal speed above 210 px/s, is a right-to-left fling and shows
            // the next food. Example: from x 500 to 250 at velocityX -400 gives 250 > 180 and 400
            // > 210. The horizontal checks come first, so a diagonal fling past both thresholds
            // counts as horizontal.
            if (e1.getX() - e2.getX() > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                showNextFood();
                return true;
            } else if (e2.getX() - e1.getX() > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                showPreviousFood();
                return true;
            } else if (e1.getY() - e2.getY() > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                return false; // Bottom to top
            } else if (e2.getY() - e1.getY() > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                return false; // Top to bottom
            }
            return false;
        }
    }

    /**
     * Uses the activity's platform FragmentManager and passes the current Booking as the
     * serializable "food" argument.
     */
    public void showFoodDescription() {

        FragmentManager fm = getActivity().getFragmentManager();
        descriptionDialog = new Food_Desc_Dialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("food", foodList.get(currentIndex));

        descriptionDialog.setArguments(bundle);
        descriptionDialog.show(fm, "logout_dialog");

    }

    /**
     * Advances by one and wraps to 0 past the end: with 3 foods, index 2 goes to 0, and with 1
     * food the index stays 0.
     */
    public final void showNextFood() {
        int escapevalue = 0;
        if ((currentIndex + 1) < foodList.size()) {
            escapevalue = currentIndex + 1;
        }
        currentIndex = escapevalue;
        updateFoodViews();

    }

    /**
     * Steps back by one and wraps from 0 to the last food: with 3 foods, index 0 becomes 3 - 1 = 2
     * and index 2 becomes 1.
     */
    public final void showPreviousFood() {
        int escapevalue = currentIndex;

        if ((currentIndex - 1) < 0) {
            escapevalue = (foodList.size());
        }
        escapevalue = escapevalue - 1;
        currentIndex = escapevalue;
        updateFoodViews();
    }

    /**
     * Redraws the name and price labels from the Booking at currentIndex.
     */
    public final void updateFoodViews() {
        foodNameText.setText(foodList.get(currentIndex).getName());
        foodPriceText.setText(AppUtils.formatPrice(foodList.get(currentIndex).getTotalPrice()));
        rootView.refreshDrawableState();
    }
}
