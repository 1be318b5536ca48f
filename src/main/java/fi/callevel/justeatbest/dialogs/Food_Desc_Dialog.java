/*
 * Shows the description of a food item in a dialog with no title bar. The item arrives as a
 * Serializable Booking under the key "food" in the fragment arguments. onCreateView reads it and
 * puts its description in a text view styled with a font loaded from assets.
 */
package fi.callevel.justeatbest.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.booking.Booking;

import fi.callevel.friednfresh.R;

public class Food_Desc_Dialog extends DialogFragment implements View.OnClickListener {

	public FoodDescListener listener;
	public Context context;
	public Booking food;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	public interface FoodDescListener {
		public void onConfirm();

		public void onCancel();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.yes_remove_addr) {
			listener.onConfirm();
		}
		if (view.getId() == R.id.cancel_remove_addr) {
			listener.onCancel();
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// WITHOUT THIS, there would be a floating window which also had a title
		// at the top.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (context == null) {
			context = getActivity();
		}
		View v = inflater.inflate(R.layout.food_description_dialog, null);
		// getArguments returns null if the caller never called setArguments, and reading "food"
		// then throws; the key must also hold a Booking, or the cast fails.
		Bundle b = getArguments();
		food = (Booking) b.getSerializable("food");
		// The font is loaded from assets each time the view is created, and a missing asset makes
		// createFromAsset throw.
		Typeface regular = Typeface.createFromAsset(context.getAssets(),
				"fonts/IRAN Sans.ttf");

		TextView text1 = v.findViewById(R.id.text1);
		text1.setTypeface(regular);
		text1.setText(food.getDescription());
		return v;
	}
}
