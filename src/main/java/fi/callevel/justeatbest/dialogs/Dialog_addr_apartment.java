package fi.callevel.justeatbest.dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import listeners.AddressApartmentListener;

import fi.callevel.friednfresh.R;

/**
 * Shows an address and lets the user type an apartment for it, passing the typed text to an
 * AddressApartmentListener when the submit view is tapped. The address, apartment and listener
 * come from setters that must run before onCreateView, which copies the first two into the views
 * and wires the submit click.
 */
public class Dialog_addr_apartment extends DialogFragment {

    public Context context;
    public String address = "";
    /**
     * Must stay non-null, because onCreateView calls length on it; setApartment(null) makes view
     * creation throw.
     */
    public String apartment = "";
    public AddressApartmentListener listener;
    public EditText apartmentInput;
    public TextView addressText, submitButton;

    public void setListener(AddressApartmentListener listener) {
        this.listener = listener;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setApartment(String apt) {
        this.apartment = apt;
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        if (context == null) {
            context = getActivity();
        }

        View v = inflater.inflate(R.layout.dialog_addr_apt, null);
        addressText = v.findViewById(R.id.textview_address);
        apartmentInput = v.findViewById(R.id.input_apt);
        submitButton = v.findViewById(R.id.submit_address_txt);

        addressText.setText(address);
        // An empty apartment leaves the input as the layout defines it.
        if (apartment.length() > 0) {
            apartmentInput.setText(apartment);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Sends the text exactly as typed, empty included;
                                                // the dialog does not dismiss itself here.
                                                listener.onApartmentEntered(apartmentInput.getText().toString());
                                            }
                                        }

        );

        return v;
    }

}
