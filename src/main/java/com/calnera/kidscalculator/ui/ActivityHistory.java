/*
 * Shows stored calculations filtered by a chosen time span and lets the user copy, edit, annotate
 * or delete them. A long press switches into selection mode, where taps choose rows and the top
 * bar shows a count and a delete button. A single delete removes the row from the database at once
 * and shows an undo bar for a few seconds; undo writes the row back. Every change reloads the list
 * from DataDB through loadData, which needs init to have created the adapter first.
 */
package com.calnera.kidscalculator.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.Utils2;
import com.calnera.kidscalculator.adapter.AdapterFilterHis;
import com.calnera.kidscalculator.adapter.CustomAdapter;
import com.calnera.kidscalculator.csdl.DataDB;
import com.calnera.kidscalculator.model.FilterHis;
import com.calnera.kidscalculator.model.History;
import com.calnera.kidscalculator.model.ModelTypeNum;
import com.calnera.kidscalculator.my_view.DialogEditNote;
import com.calnera.kidscalculator.my_view.MyDialog;
import com.calnera.kidscalculator.preferen.PreferenceApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * History screen: the stored calculations of the chosen period, newest first. A long press starts
 * choosing rows for deletion.
 */
public class ActivityHistory extends BaseActivity implements CustomAdapter.ViewHolderClick,
        DialogEditNote.NoticeEditNoteListener {
    /**
     * How long the undo bar stays after a delete, as long as a long toast.
     */
    private static final int TIME_UNDO = 3500;

    /**
     * Given to the adapter at creation, so the adapter and this screen share the same list object.
     */
    private final List<Object> mList = new ArrayList<>();
    private CustomAdapter adapter;
    /**
     * Four periods in day counts, where 0 stands for all records; the screen starts on the all
     * entry at index 3.
     */
    private List<FilterHis> filters;
    private FilterHis currentFilter;
    private boolean isSelected = false;

    private View barHis, barSelected, layoutUndo;
    private TextView titleFilter, tvCountSelected;

    /**
     * Kept as one instance so removeCallbacks can cancel exactly this pending hide.
     */
    private final Runnable hideUndo = () -> layoutUndo.setVisibility(View.GONE);

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_history);
        // Must run before loadData, since loadData uses the adapter that init creates.
        init();
        loadData();
    }

    private void init() {
        findViewById(R.id.ac_back).setOnClickListener(v -> onBackPressed());

        filters = new ArrayList<>();
        filters.add(new FilterHis(R.string.today_ft, 1));
        filters.add(new FilterHis(R.string.two_days, 2));
        filters.add(new FilterHis(R.string.seven_days, 7));
        filters.add(new FilterHis(R.string.all_ft, 0));
        currentFilter = filters.get(3);
        titleFilter = findViewById(R.id.title_filter_his);
        titleFilter.setText(currentFilter.getTitle());
        titleFilter.setOnClickListener(this::showFilter);

        findViewById(R.id.more_history).setOnClickListener(v -> showClearAll());

        barHis = findViewById(R.id.bar_his);
        barSelected = findViewById(R.id.bar_selected);
        tvCountSelected = findViewById(R.id.tv_count_selected);
        findViewById(R.id.btn_delete_selected).setOnClickListener(v -> deleteSelected());
        findViewById(R.id.btn_close_selected).setOnClickListener(v -> closeSelected());

        layoutUndo = findViewById(R.id.layout_undo_his);
        findViewById(R.id.btn_undo_his).setOnClickListener(v -> undoDelete());

        RecyclerView lvHistory = findViewById(R.id.lv_history);
        lvHistory.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomAdapter(this, mList);
        adapter.setViewHolderClick(this);
        lvHistory.setAdapter(adapter);
    }

    private void loadData() {
        // The filter turns the current time into a start time, and only history from that point on
        // is shown.
        adapter.updateList(DataDB.getInstances()
                .getListHistory(currentFilter.getTimeStart(System.currentTimeMillis())));
    }

    private void showFilter(View view) {
        ListView lv = new ListView(this);
        // Focusable popup, so a touch outside it dismisses it without changing the filter.
        PopupWindow pw = new PopupWindow(lv, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        lv.setAdapter(new AdapterFilterHis(this, filters));
        lv.setOnItemClickListener((adapterView, viewItem, posit, l) -> {
            // Each row view carries its FilterHis as a tag, so the choice is read from the view
            // rather than from the position.
            currentFilter = (FilterHis) viewItem.getTag(R.id.id_send_object);
            titleFilter.setText(currentFilter.getTitle());
            loadData();
            pw.dismiss();
        });
        pw.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_dialog));
        pw.showAsDropDown(view);
    }

    private void showClearAll() {
        MyDialog myDialog = new MyDialog(this);
        myDialog.setTitle(R.string.clear_his);
        myDialog.setMessage(R.string.are_you_sure_clear_history);
        myDialog.setBtn1(R.string.cancel);
        myDialog.setBtn2(R.string.ok);
        myDialog.setClickAction(new MyDialog.ClickActionMyDialog() {
            @Override
            public void clickBtn1() {
                myDialog.dismiss();
            }

            @Override
            public void clickBtn2() {
                // Clears the whole table whatever filter is active, then reloads so the list shows
                // it empty.
                DataDB.getInstances().deleteAll();
                loadData();
                myDialog.dismiss();
            }

            @Override
            public void clickBtn3() {
            }
        });
        myDialog.show();
    }

    private void showSelected(boolean show) {
        isSelected = show;
        // Selections are reset and the count shown as 0 both when entering and when leaving
        // selection mode, so no earlier choice carries over.
        adapter.ressetSelected();
        adapter.setSelected(show);
        barHis.setVisibility(show ? View.GONE : View.VISIBLE);
        barSelected.setVisibility(show ? View.VISIBLE : View.GONE);
        tvCountSelected.setText(String.valueOf(0));
        adapter.refreshList();
    }

    private void deleteSelected() {
        // The adapter removes the chosen rows, then selection mode ends and the list is read again
        // from the database.
        adapter.deleteSelected();
        showSelected(false);
        loadData();
    }

    private void closeSelected() {
        showSelected(false);
    }

    private void undoDelete() {
        // Only the row the adapter last recorded can be restored; after one undo it is cleared, so
        // a second tap does nothing but hide the bar.
        History his = adapter.getCurrentHisDelete();
        if (his != null) {
            DataDB.getInstances().restoreHistory(his);
            adapter.setCurrentHisDelete(null);
            loadData();
        }
        // Cancels the pending hide, since the bar is hidden right away.
        layoutUndo.removeCallbacks(hideUndo);
        layoutUndo.setVisibility(View.GONE);
    }

    private History getHistory(View v) {
        return (History) v.getTag(R.id.id_send_object);
    }

    /**
     * Hands the expression back to the main screen the same way a related calculation does: the
     * main screen restores save_working when it resumes.
     */
    @Override
    public void clickEdit(View v) {
        String valueCalc = getHistory(v).phepToan();
        PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.SAVE_WORKING, valueCalc);
        // Stores the length as the cursor position, placing the cursor at the end of the restored
        // expression.
        PreferenceApp.getInstance().putValue(PreferenceApp.preferenKey.SAVE_LOCAL_CONTRO, valueCalc.length());
        finish();
    }

    @Override
    public void clickCopy(View v) {
        History his = getHistory(v);
        String text;
        try {
            // Shows the result in its inline display form; if it cannot be parsed, the stored text
            // is copied as is.
            text = ModelTypeNum.instanceByValue(his.ketQua()).getDisplayInline();
        } catch (Exception e) {
            text = his.ketQua();
        }
        Utils2.copy(this, text);
    }

    @Override
    public void clickDelete(View v) {
        History his = getHistory(v);
        // The row leaves the database at once, not when the undo bar closes.
        DataDB.getInstances().delete(Collections.singletonList(his.id()));
        adapter.deleteHis(his);
        layoutUndo.setVisibility(View.VISIBLE);
        // Dropping the old timer first means each new delete restarts the full 3500 ms window
        // instead of the bar vanishing early.
        layoutUndo.removeCallbacks(hideUndo);
        layoutUndo.postDelayed(hideUndo, TIME_UNDO);
    }

    /**
     * Only starts choosing; the click that follows the long press chooses the row.
     */
    @Override
    public void longClickMath(View v) {
        if (!isSelected) {
            showSelected(true);
        }
    }

    @Override
    public void clickMath(View v) {
        // Outside selection mode a tap on a row does nothing here.
        if (isSelected) {
            adapter.clickMath(getHistory(v));
            tvCountSelected.setText(String.valueOf(adapter.getCountSelected()));
            adapter.refreshList();
        }
    }

    @Override
    public void clickNote(View v) {
        showEditNote(getHistory(v));
    }

    @Override
    public void clickAddNote(View v) {
        // Adding and editing a note open the same dialog; the dialog works from the History it is
        // given.
        showEditNote(getHistory(v));
    }

    private void showEditNote(History his) {
        DialogEditNote dialogEditNote = new DialogEditNote(his);
        dialogEditNote.setNoteListener(this);
        dialogEditNote.show(getSupportFragmentManager(), "edit_note");
    }

    @Override
    public void onSaveNoteDone() {
        // Redraws the list from the adapter's current data, without reloading from the database.
        adapter.refreshList();
    }
}
