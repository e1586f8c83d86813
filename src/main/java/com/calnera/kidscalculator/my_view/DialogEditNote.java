/*
 * Shows a dialog fragment where the user edits the note of one History record. The current note is
 * loaded into a text field, and on save the edited text is written back to that record, stored
 * through DataDB, and an optional listener is told. The record travels in the fragment arguments
 * under the key "history", so onCreateDialog reads it before any button can be pressed. onResume
 * then brings up the soft keyboard for the text field, and both buttons end by cancelling the
 * dialog.
 */
package com.calnera.kidscalculator.my_view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.UtilsNew;
import com.calnera.kidscalculator.csdl.DataDB;
import com.calnera.kidscalculator.model.History;

public class DialogEditNote extends DialogFragment implements View.OnClickListener {
    private EditText edtNote;
    private History history;
    /**
     * Set through setNoteListener, not the arguments, so it stays null unless the caller sets it,
     * and saving then skips the callback.
     */
    private NoticeEditNoteListener noteListener;

    public interface NoticeEditNoteListener {
        void onSaveNoteDone();
    }
    public void setNoteListener(NoticeEditNoteListener noticeEditNoteListener) {
        this.noteListener = noticeEditNoteListener;
    }

    /**
     * Empty constructor the framework uses when it recreates the fragment; the arguments bundle is
     * restored separately.
     */
    public DialogEditNote() {
    }

    public DialogEditNote(History history) {
        Bundle args = new Bundle();
        args.putSerializable("history", history);
        setArguments(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        history = (History) requireArguments().getSerializable("history");
        Activity aContext = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext, R.style.UserDialog);

        if (aContext != null) {
            LayoutInflater mInflater = aContext.getLayoutInflater();
            View dialogview = mInflater.inflate(R.layout.dialog_edit_note, null);
            edtNote = dialogview.findViewById(R.id.edt_note);
            dialogview.findViewById(R.id.btn_save_edt_note).setOnClickListener(this);
            dialogview.findViewById(R.id.btn_cancel_edt_note).setOnClickListener(this);
            // When UtilsNew.isEmpty reports the note empty, the text field keeps whatever the
            // layout gives it.
            if (!UtilsNew.isEmpty(history.getNote())) {
                edtNote.setText(history.getNote());
            }
            builder.setView(dialogview);
        }
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Clearing these window flags lets the EditText take focus and receive soft
                // keyboard input, which the next line asks to show whenever the window gains
                // focus.
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            edtNote.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.btn_save_edt_note) {
            saveHistory();
        } else if (viewID == R.id.btn_cancel_edt_note) {
            cancelDialog();
        }
    }

    private void saveHistory() {
        // Any text is passed on, including an empty string.
        String str = edtNote.getText().toString();
        history.setNote(str);

        DataDB.getInstances().updateHistory(history);

        if (noteListener != null) {
            noteListener.onSaveNoteDone();
        }

        cancelDialog();
    }

    private void cancelDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
