/*
 * Shows a one-button alert dialog: newInstance packs a title string resource and the message text
 * into the argument bundle, and onCreateDialog reads them back to build the dialog.
 */
package com.obvora.koopecabs.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.obvora.koopecabs.R;

public class ErrorDialogFragment extends DialogFragment {

  public static ErrorDialogFragment newInstance(int titleId, String msg) {
    ErrorDialogFragment f = new ErrorDialogFragment();
    Bundle args = new Bundle();
    args.putInt("titleId", titleId);
    args.putString("message", msg);
    // The values go in the argument bundle rather than in fields because the framework restores
    // that bundle when it recreates the fragment, and plain fields would be lost.
    f.setArguments(args);
    return f;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    int titleId = getArguments().getInt("titleId");
    String message = getArguments().getString("message");
    return new AlertDialog.Builder(getActivity())
      .setTitle(titleId)
      .setMessage(message)
      .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int whichButton) {
                   dialog.dismiss();
                 }
               }
      ).create();
  }
}
