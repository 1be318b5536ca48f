/*
 * Asks the user to confirm removing an address and reports the answer to the host activity, which
 * must implement DeleteAddrListener. The host is cast to the listener on attach or, if no context
 * was stored by then, in onCreateView. Both buttons send their clicks to the one onClick, which
 * picks the callback by view id. The dialog never dismisses itself and leaves that to the
 * listener.
 */
package fi.callevel.justeatbest.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import fi.callevel.friednfresh.R;

public class Delete_Addr_Dialog extends DialogFragment implements
        View.OnClickListener {

	public DeleteAddrListener listener;
	public Context context;
	public Button yesButton, cancelButton;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException at attach time if the activity does not implement
		// DeleteAddrListener.
		this.listener = (DeleteAddrListener) activity;
		this.context = activity;
	}

	public interface DeleteAddrListener {
		public void onConfirmRemove();

		public void onCancelRemove();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.yes_remove_addr) {
			listener.onConfirmRemove();
		}
		if (view.getId() == R.id.cancel_remove_addr) {
			listener.onCancelRemove();
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// requestFeature has to run before the window gets any content, so it is done on the
		// freshly created dialog and not later.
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
			listener = (DeleteAddrListener) context;

		}
		View view = inflater.inflate(R.layout.addr_delete_dialog, null);
		TextView text1 = view.findViewById(R.id.sh_text1);
		yesButton = view.findViewById(R.id.yes_remove_addr);
		cancelButton = view.findViewById(R.id.cancel_remove_addr);
		yesButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		return view;
	}
}
