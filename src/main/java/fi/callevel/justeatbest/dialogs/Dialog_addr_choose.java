package fi.callevel.justeatbest.dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import areas.AreaAdapter;

import locations.City;
import locations.NeighborhoodItem;
import locations.Ostan;

import app.food.ExamDetails;
import app.food.Notifier;

import listeners.AreaPickListener;

import fi.callevel.friednfresh.R;

import java.util.ArrayList;

/**
 * Lets the user pick one entry from one of four lists, chosen by mode: 1 ostans, 2 cities, 3
 * neighborhoods and 4 branches. The caller sets the mode and the matching list and then shows the
 * dialog. onCreateView calls populateLabels to turn that list into the names handed to an
 * AreaAdapter, and sets a fixed title for each mode. The adapter gets this dialog as its
 * AreaPickListener, and each pick is passed on to the host activity, which must implement
 * AddrChooseListener, with the name looked up by the same index. Labels are built in list order,
 * so a position is also an index into the source list.
 */
public class Dialog_addr_choose extends DialogFragment implements
        View.OnClickListener, AreaPickListener {

    public Context context;
    public AddrChooseListener listener;
    public TextView titleText;
    public Typeface typeface;
    public RecyclerView recyclerView;
    public AreaAdapter adapter;
    public LinearLayoutManager layoutManager;
    public ArrayList<Ostan> ostans = new ArrayList<>();
    public ArrayList<City> cities = new ArrayList<>();
    public ArrayList<NeighborhoodItem> neighborhoods = new ArrayList<>();
    public ArrayList<ExamDetails> branches = new ArrayList<>();
    public ArrayList<String> labels = new ArrayList<>();
    /**
     * Defaults to 1; a value outside 1 to 4 leaves labels unchanged, and the dialog then shows no
     * list.
     */
    public int mode = 1;

    public interface AddrChooseListener {

        public void onItemPicked(int index, String name);

        public void onOstanPicked(int index, String name);

        public void onCityPicked(int index, String name);
    }

    /**
     * Only modes 3 and 4 are handled here; in modes 1 and 2 this call does nothing, and ostan and
     * city picks are reported by onOstanSelected and onCitySelected.
     */
    @Override
    public void onItemClicked(int position) {
        if (mode == 3) { // mahalat
            listener.onItemPicked(position, neighborhoods.get(position).getName());
        } else if (mode == 4) { // shobe
            listener.onItemPicked(position, branches.get(position).getName());
        }

    }

    @Override
    public void onCitySelected(int index) {
        // The index must be valid for cities; an out-of-range index throws
        // IndexOutOfBoundsException.
        listener.onCityPicked(index, cities.get(index).getName());
    }

    @Override
    public void onOstanSelected(int index) {
        listener.onOstanPicked(index, ostans.get(index).getName());
    }

    /**
     * Each call replaces labels with a fresh list instead of appending, so calling it again after
     * a mode change never mixes names from two lists; an empty source list gives an empty dialog.
     */
    public final void populateLabels() {
        if (mode == 1) { // ostan
            labels = new ArrayList<>();
            for (int i = 0; i < ostans.size(); i++) {
                String label = ostans.get(i).getName();
                labels.add(label);
            }
        } else if (mode == 2) { // city
            labels = new ArrayList<>();
            for (int i = 0; i < cities.size(); i++) {
                String label = cities.get(i).getName();
                labels.add(label);
            }
        } else if (mode == 3) { // mahalat
            labels = new ArrayList<>();
            for (int i = 0; i < neighborhoods.size(); i++) {
                String label = neighborhoods.get(i).getName();
                labels.add(label);
            }

        } else if (mode == 4) { // shobe
            labels = new ArrayList<>();
            for (int i = 0; i < branches.size(); i++) {
                String label = branches.get(i).getName();
                Notifier.logMessage("shobe name is : " + label);
                labels.add(label);
            }

        }

    }


    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }

    public void setOstans(ArrayList<Ostan> ostans) {
        this.ostans = ostans;
    }

    public void setBranches(ArrayList<ExamDetails> branches) {
        this.branches = branches;
    }


    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.listener = (AddrChooseListener) activity;
        // The layout manager and font are created once per attach and reused by onCreateView.
        this.layoutManager = new LinearLayoutManager(activity);
        typeface = Typeface.createFromAsset(activity.getAssets(),
                "fonts/byekan.ttf");
        context = activity;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        // Repeats the setup from onAttach for the case where no context was stored; without it the
        // layout manager and typeface below would be null.
        if (context == null) {
            context = getActivity();
            listener = (AddrChooseListener) context;
            this.layoutManager = new LinearLayoutManager(context);
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/byekan.ttf");
        }

        View v = inflater.inflate(R.layout.dialog_register, null);
        // Clears the window title; the heading the user reads is the titleText view filled in
        // below.
        getDialog().setTitle("");
        recyclerView = v.findViewById(R.id.mRecycler);
        titleText = v.findViewById(R.id.register_text_title);
        titleText.setTypeface(typeface);
        recyclerView.setLayoutManager(layoutManager);
        // Must run after the mode is final and before the switch, which hands labels to the
        // adapter.
        populateLabels();

        switch (mode) {
            case 1:
                Notifier.logMessage("showing ostans");
                titleText.setText("\u0627\u0633\u062a\u0627\u0646 \u0645\u062d\u0644 \u0632\u0646\u062f\u06af\u06cc \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f :");
                adapter = new AreaAdapter(context, labels);
                break;
            case 2:
                Notifier.logMessage("showing cities");
                titleText.setText("\u0634\u0647\u0631 \u0645\u062d\u0644 \u0632\u0646\u062f\u06af\u06cc \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f :");
                adapter = new AreaAdapter(context, labels);
                break;
            case 3:
                Notifier.logMessage("showing Mahalat");
                titleText.setText("\u0645\u0646\u0637\u0642\u0647 \u0645\u062d\u0644 \u0632\u0646\u062f\u06af\u06cc \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f :");
                adapter = new AreaAdapter(context, labels);
                break;
            case 4:
                Notifier.logMessage("showing Shobe");
                titleText.setText("\u0634\u0639\u0628\u0647 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f :");
                adapter = new AreaAdapter(context, labels);
                break;
            // An unknown mode returns the view with no adapter and skips the setListener and
            // setMode calls below.
            default:
                return v;
        }
        adapter.setListener(this);
        adapter.setMode(mode);
        recyclerView.setAdapter(adapter);


        return v;
    }

}
