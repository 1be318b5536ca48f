package fi.callevel.justeatbest.dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.AddonAdapter;

import app.booking.AddonItem;

import app.food.AddonOption;
import app.food.Notifier;

import app.listeners.AddonClickListener;
import listeners.AddonChangeListener;

import fi.callevel.friednfresh.R;

import java.util.ArrayList;

/**
 * Lists add-on items in a RecyclerView and hands the user's pick back to an AddonChangeListener.
 * Before the dialog is shown, the caller sets the items, the preselected index, the listener and,
 * optionally, extraPrice, because onCreateView copies all of them into a new AddonAdapter. The
 * adapter gets this dialog as its click listener, and onAddonClicked forwards the position and
 * closes the dialog, so a single tap ends it.
 */
public class Dialog_addons extends DialogFragment implements View.OnClickListener,
        AddonClickListener {

    public Context context;
    public RecyclerView recyclerView;
    public AddonAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * If setSelectedIndex is never called, the default -1 reaches the adapter unchanged.
     */
    public int selectedIndex = -1;
    public AddonChangeListener listener;
    public ArrayList<AddonItem> addons = new ArrayList<>();
    public int defaultIndex = -1;
    public double extraPrice = 0;


    public void setAddons(ArrayList<AddonItem> addons) {
        this.addons = addons;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }


    public void setListener(AddonChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        if (context == null) {
            context = getActivity();
        }

        View v = inflater.inflate(R.layout.dialog_addon, null);
        recyclerView = v.findViewById(R.id.mRecycler);

        // With no setAddons call this logs 0, since addons starts as an empty list.
        Notifier.logMessage("number of addons to show :" + addons.size());
        Notifier.logMessage("extra price is : " + extraPrice);
        adapter = new AddonAdapter(context, addons);
        adapter.setListener(this);
        adapter.setSelectedId(selectedIndex);
        // Only a price above zero is passed to the adapter; 0 or a negative value leaves the
        // adapter's own price untouched.
        if ((extraPrice) > 0) {
            adapter.setPrice(extraPrice);
        }
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);


        return v;
    }


    @Override
    public void onAddonClicked(int position, AddonOption addon) {
        Notifier.logMessage("addon clicked from adapter :" + position);
        // The listener must have been set through setListener; if it is null this line throws
        // before dismiss runs.
        listener.onValueChanged(position, new AddonOption());
        dismiss();
    }

}
