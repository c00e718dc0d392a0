/*
 * Shows a progress dialog whose message comes from a string resource id passed in the fragment
 * arguments.
 */
package com.obvora.koopecabs.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

  public static ProgressDialogFragment newInstance (int messageId) {
    ProgressDialogFragment f = new ProgressDialogFragment();
    Bundle args = new Bundle();
    args.putInt("msgId", messageId);
    f.setArguments(args);
    return f;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    int messageResId = getArguments().getInt("msgId");
    ProgressDialog dialog = new ProgressDialog(getActivity());
    // The id is turned into text with the host activity's resources; an id that is not a string
    // resource makes getString throw.
    dialog.setMessage(getActivity().getResources().getString(messageResId));
    return dialog;
  }
}
