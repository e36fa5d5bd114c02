/*
 * Cancel listener for the controller's loading dialog: it first stops the pending async load, then
 * dismisses the dialog and clears the controller's progressDialog field, which is cleared even
 * when dismiss throws.
 */
package cn.ralvonex.note;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final NoteContentController owner;

    DialogCancelListener(NoteContentController owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.cancelAsyncLoad();
        if (owner.progressDialog != null) {
            try {
                owner.progressDialog.dismiss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            owner.progressDialog = null;
        }
    }
}
