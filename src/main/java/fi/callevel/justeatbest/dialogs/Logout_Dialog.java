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
import android.widget.Button;
import android.widget.TextView;

import fi.callevel.friednfresh.R;

/**
 * Asks the user to confirm logging out and reports the answer to the host activity, which must
 * implement LogoutListener. The host is cast to the listener on attach or, if no context was
 * stored, in onCreateView. The heading, body text and both buttons get a bold or regular font
 * loaded from assets. Each button click goes through onClick, which picks the callback by view id,
 * and dismissing the dialog is left to the listener.
 */
public class Logout_Dialog extends DialogFragment implements View.OnClickListener {

	public LogoutListener listener;
	public Context context;
	public Button yesButton, cancelButton;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		this.listener = (LogoutListener) activity;
		this.context = activity;
	}

	public interface LogoutListener {
		public void onConfirmLogout();

		public void onCancelLogout();
	}

	@Override
	public void onClick(View view) {
		// These are the same ids that Delete_Addr_Dialog uses; here they are found in the logout
		// layout inflated below.
		if (view.getId() == R.id.yes_remove_addr) {
			listener.onConfirmLogout();
		}
		if (view.getId() == R.id.cancel_remove_addr) {
			listener.onCancelLogout();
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
			listener = (LogoutListener) context;

		}
		View v = inflater.inflate(R.layout.logout_dialog, null);
		// Both fonts are read from assets every time the view is created, and a missing asset
		// makes createFromAsset throw.
		Typeface regular = Typeface.createFromAsset(context.getAssets(),
				"fonts/IRAN Sans.ttf");
		Typeface bold = Typeface.createFromAsset(context.getAssets(),
				"fonts/IRAN Sans Bold.ttf");

		TextView text1 = v.findViewById(R.id.text1);
		text1.setTypeface(bold);

		TextView text2 = v.findViewById(R.id.text2);
		text2.setTypeface(regular);
		yesButton = v.findViewById(R.id.yes_remove_addr);
		yesButton.setTypeface(bold);
		cancelButton = v.findViewById(R.id.cancel_remove_addr);
		cancelButton.setTypeface(bold);
		yesButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		return v;
	}
}
