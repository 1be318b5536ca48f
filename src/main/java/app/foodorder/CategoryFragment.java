/*
 * Shows one menu page in a RecyclerView, picked by the page key passed to newInstance.
 * onCreateView builds a CartAdapter over cartItems, makes the host context the adapter's
 * CartListener and fills the list with reloadCart, which copies rows from the host intent's "menu"
 * extra. A receiver for the app-private UPDATECART broadcast reruns reloadCart; it is unregistered
 * in onPause and registered again in onResume.
 */
package app.foodorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.CartAdapter;
import app.food.AppDatabase;
import app.food.Notifier;
import app.food.SectionItem;

import fi.callevel.friednfresh.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryFragment extends Fragment {
    public View rootView;
    public RecyclerView cartRecyclerView;
    public CartAdapter cartAdapter;
    /**
     * The list object handed to the adapter; it is never replaced, only cleared and refilled by
     * reloadCart.
     */
    public ArrayList<SectionItem> cartItems = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public AppDatabase dbHelper;
    public Context context;

    public BroadcastReceiver cartReceiver;
    /**
     * Page key from "param1"; the default "" is not "all" and matches no entry in PAGE_KEYS, so
     * reloadCart then adds no rows.
     */
    public String firstParam = "";
    /**
     * The pager's page keys in their order: "all" shows the whole menu, each other key one category
     * of it in turn.
     */
    public static final List<String> PAGE_KEYS = Arrays.asList("all", "sefareshi", "jome", "chelo", "salad", "coca");

    public CategoryFragment() {

    }

    /**
     * Only firstParam is stored, under "param1"; reloadCart matches it against PAGE_KEYS.
     */
    public static CategoryFragment newInstance(String firstParam, String secondParam) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("param1", firstParam);


        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        rootView = inflater.inflate(
                R.layout.fragment_sefaresh3, container, false);
        // Kept so that registering and unregistering the receiver use the same context.
        context = getActivity();
        dbHelper = new AppDatabase(getActivity());
        cartRecyclerView = (RecyclerView) rootView.findViewById(R.id.mRecycler);
        cartAdapter = new CartAdapter(getContext(), cartItems, true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        cartRecyclerView.setAdapter(cartAdapter);
        cartRecyclerView.setLayoutManager(layoutManager);

        // The hosting context must implement CartListener, or this cast throws ClassCastException.
        cartAdapter.setCallback((CartListener) getContext());
        reloadCart();

        cartAdapter.notifyDataSetChanged();

        cartReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                Notifier.logMessage("reciver called");
                reloadCart();

            }
        };

        IntentFilter intentFilter = new IntentFilter(
                "net.kurdsofts.foodorder.UPDATECART");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(context, cartReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        return rootView;
    }

    public void refreshAdapter() {
        cartAdapter.notifyDataSetChanged();
    }

    public void reloadCart() {
        dbHelper = new AppDatabase(context);

        // Empties the list in place, then fills it from the host's menu rows: a category starts
        // at its header row.
        cartItems.clear();
        // Requires the host activity's intent to carry a serializable "menu" list; without it menu
        // is null and the loop throws.
        ArrayList<SectionItem> menu = (ArrayList<SectionItem>) getActivity().getIntent().getSerializableExtra("menu");
        // category counts the header rows seen so far, starting at -1 so the first header makes it
        // 0; header rows are kept along with their items. Example: menu [H1, a, H2, b] with key
        // "jome" (index 2) keeps the rows whose category is 1, that is H2 and b, while "sefareshi"
        // keeps H1 and a. An unknown key has index -1, which never equals category + 1, since that
        // is at least 0.
        int category = -1;
        for (int i = 0; i < menu.size(); i++) {
            if (menu.get(i).isCategoryRow()) {
                category++;
            }
            if (firstParam.equals("all") || PAGE_KEYS.indexOf(firstParam) == category + 1) {
                cartItems.add(menu.get(i));
            }
        }

        refreshAdapter();

        if (cartItems != null && cartItems.size() > 0) {
            cartAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Exceptions from unregistering, such as for a receiver that is not registered, are
            // only logged.
            context.unregisterReceiver(cartReceiver);
        } catch (Exception ex) {
            Notifier.logMessage("onstop error:" + ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            IntentFilter filter = new IntentFilter(
                    "net.kurdsofts.foodorder.UPDATECART");
            // Pairs with the unregister in onPause so broadcasts reach reloadCart again after a
            // pause; a failure here is only logged.
            ContextCompat.registerReceiver(context, cartReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception ex) {
            Notifier.logMessage("on resume error:" + ex);
        }
    }


}
