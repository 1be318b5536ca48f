package fi.callevel.justeatbest.dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import listeners.DayPickListener;

import fi.callevel.friednfresh.R;

import app.food.AppUtils;

/**
 * Shows seven day rows and reports the tapped day as a number to a DayPickListener that the caller
 * sets. Each row's label comes from AppUtils.dayName, with indices 0 to 6 in order from the monday
 * view to the sunday view. The click codes use a different numbering, so the value sent to the
 * listener is not the index used for that row's label.
 */
public class Dialog_choose_day extends DialogFragment {

	public Context context;
	public DayPickListener listener;

	/**
	 * Must be called before the dialog is shown; a click with no listener throws a
	 * NullPointerException.
	 */
	public void setListener(DayPickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAttach(Context activity) {
		this.context = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		if (context == null) {
			context = getActivity();
		}
		View v = inflater.inflate(R.layout.dialog_choose_day, null);
		TextView monday = v.findViewById(R.id.monday);
		TextView tuesday = v.findViewById(R.id.tuesday);
		TextView wednesday = v.findViewById(R.id.wednesday);
		TextView thursday = v.findViewById(R.id.thursday);
		TextView friday = v.findViewById(R.id.friday);
		TextView saturday = v.findViewById(R.id.saturday);
		TextView sunday = v.findViewById(R.id.sunday);

		monday.setText(AppUtils.dayName(0));
		tuesday.setText(AppUtils.dayName(1));
		wednesday.setText(AppUtils.dayName(2));
		thursday.setText(AppUtils.dayName(3));
		friday.setText(AppUtils.dayName(4));
		saturday.setText(AppUtils.dayName(5));
		sunday.setText(AppUtils.dayName(6));

		RelativeLayout mondaySection = v
				.findViewById(R.id.mondaySection);
		RelativeLayout tuesdaySection = v
				.findViewById(R.id.tuesdaySection);
		RelativeLayout wednesdaySection = v
				.findViewById(R.id.wednesdaySection);
		RelativeLayout thursdaySection = v
				.findViewById(R.id.thursdaySection);
		RelativeLayout fridaySection = v
				.findViewById(R.id.fridaySection);
		RelativeLayout saturdaySection = v
				.findViewById(R.id.saturdaySection);
		RelativeLayout sundaySection = v
				.findViewById(R.id.sundaySection);

		// Codes run monday 2, tuesday 3, wednesday 4, thursday 5, friday 6, saturday 7 and sunday
		// 1. For example, a thursday tap sends 5 even though its label came from dayName(3).
		mondaySection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onDaySelected(2);
			}
		});
		tuesdaySection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onDaySelected(3);
			}
		});
		wednesdaySection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onDaySelected(4);
			}
		});
		thursdaySection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onDaySelected(5);
			}
		});
		fridaySection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onDaySelected(6);
			}
		});
		saturdaySection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onDaySelected(7);
			}
		});
		sundaySection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sunday's label index is 6 but its code is 1; it is the only row whose code is
				// not its label index plus 2.
				listener.onDaySelected(1);
			}
		});

		return v;
	}
}
