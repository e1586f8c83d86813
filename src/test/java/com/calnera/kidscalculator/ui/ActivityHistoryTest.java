/*
 * Drives the history screen under Robolectric, then reads the RecyclerView rows and the store
 * back. Rows are seeded straight into the DataDB store or produced through key presses on the main
 * screen. Each test starts from a new store. Most tests open ActivityHistory with the Intent
 * recorded from the main screen's history key, and they idle the main looper after actions so
 * posted UI work has run before anything is read. The tests cover the date filter, copy, reuse on
 * the main screen, delete with undo, multi-row delete, clearing, and notes that outlive reopening
 * and recreation.
 */
package com.calnera.kidscalculator.ui;

import static com.calnera.kidscalculator.MainScreen.field;
import static com.calnera.kidscalculator.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnera.kidscalculator.MainActivity;
import com.calnera.kidscalculator.MainScreen;
import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.csdl.DataDB;
import com.calnera.kidscalculator.model.FilterHis;
import com.calnera.kidscalculator.model.History;
import com.calnera.kidscalculator.view.PaserValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityHistoryTest {
    private static final long DAY = 24L * 3600 * 1000;

    @Before
    public void freshStore() {
        // The store is a process-wide singleton; each test has its own files.
        DataDB.newInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Every seeded row gets the same first constructor argument; the time goes in as the decimal
     * text of its epoch milliseconds, which the filter and ordering checks below compare.
     */
    private static void store(String expression, String value, long time) {
        DataDB.getInstances().insertHistory(new History(111, expression, value, String.valueOf(time)));
    }

    /**
     * A start time of 0 takes in every row these tests store; the asserts on index 0 rely on the
     * list coming back newest first.
     */
    private static List<Object> stored() {
        return DataDB.getInstances().getListHistory(0);
    }

    /** Opens the history screen with the Intent the main screen's history key sends. */
    private static ActivityHistory open(MainActivity main) {
        // Under Robolectric the click does not start the screen; the Intent is taken from the
        // shadow and used to build ActivityHistory, and idling afterwards lets work posted during
        // setup run before the list is read.
        MainScreen.click(main, R.string.history);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityHistory activity = Robolectric.buildActivity(ActivityHistory.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ActivityHistory open() throws Exception {
        return open(MainScreen.start());
    }

    /**
     * Idles before the lookup so adapter changes posted by an earlier action are applied first.
     */
    private static RecyclerView list(ActivityHistory activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.lv_history);
    }

    /** A view of the row at position, after the list has been laid out again. */
    private static View row(ActivityHistory activity, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // callers pass only rows the list has laid out.
        return list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(ActivityHistory activity, int position, int id) {
        return ((TextView) row(activity, position, id)).getText().toString();
    }

    private static void click(ActivityHistory activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the filter popup from its title, then clicks the item at position in the popup's
     * ListView; position follows the order of the filter entries, shortest period first, as the
     * counts in filterKeepsRowsOfThePeriod show.
     */
    private static void chooseFilter(ActivityHistory activity, int position) {
        click(activity, R.id.title_filter_his);
        ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
    }

    /**
     * Start of today in the default time zone, moved back daysBack calendar days; midnight(1) is
     * the first millisecond of yesterday and midnight(0) - 1 the last one.
     */
    private static long midnight(int daysBack) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        return c.getTimeInMillis();
    }

    @Test
    public void resultOnMainScreenGetsARow() throws Exception {
        MainActivity main = MainScreen.start();
        // The key sequence builds the stored expression checked below, a sum of the fractions 1/2
        // and 1/3, and its last key produces the result that is saved.
        MainScreen.click(main, R.string.phanso, R.string.mot, R.string.right, R.string.hai, R.string.right,
                R.string.cong, R.string.phanso, R.string.mot, R.string.right, R.string.ba, R.string.bang);
        // Polls until the row exists instead of reading the store right after the clicks.
        waitFor(() -> stored().size() == 1);
        ActivityHistory activity = open(main);
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("\u225a1_2\u225c+\u225a1_3\u225c", ((History) stored().get(0)).phepToan());
        // A positive height shows the expression view was laid out with its content, not
        // collapsed.
        assertTrue(row(activity, 0, R.id.my_math_his).getHeight() > 0);
        // 1/2 + 1/3 = 5/6 = 0.8333…, shown after an equals sign.
        assertTrue(text(activity, 0, R.id.history_ketqua).startsWith("= 0.8333"));
        assertTrue(text(activity, 0, R.id.time_history).startsWith("Today "));
    }

    @Test
    public void filterKeepsRowsOfThePeriod() throws Exception {
        // Rows are at now, at the start of yesterday, and at the start of 3 and 30 days back, so
        // each longer filter period takes in one more row: 1, 2, 3, then 4 for the last entry.
        long now = System.currentTimeMillis();
        store("1", "1", now);
        store("2", "2", midnight(1));
        store("3", "3", midnight(3));
        store("4", "4", midnight(30));
        ActivityHistory activity = open();
        int[] counts = {1, 2, 3, 4};
        for (int i = 0; i < 4; i++) {
            chooseFilter(activity, i);
            assertEquals(counts[i], list(activity).getAdapter().getItemCount());
        }
        // The title shows the last filter chosen, here the fourth entry.
        assertEquals("All", ((TextView) activity.findViewById(R.id.title_filter_his)).getText().toString());
    }

    @Test
    public void filterPeriodsStartAtMidnight() {
        // Each pair of rows sits at a midnight and 1 ms before it, so the counts show where each
        // period begins: today starts at midnight(0) and keeps only a; two days starts at
        // midnight(1) and keeps a, b, c; seven days starts at midnight(6) and keeps a to e; a
        // FilterHis of 0 days keeps all 6.
        long now = System.currentTimeMillis();
        FilterHis today = new FilterHis(R.string.today_ft, 1);
        FilterHis twoDays = new FilterHis(R.string.two_days, 2);
        FilterHis sevenDays = new FilterHis(R.string.seven_days, 7);
        store("a", "1", midnight(0));
        store("b", "1", midnight(0) - 1);
        store("c", "1", midnight(1));
        store("d", "1", midnight(1) - 1);
        store("e", "1", midnight(6));
        store("f", "1", midnight(6) - 1);
        assertEquals(1, DataDB.getInstances().getListHistory(today.getTimeStart(now)).size());
        assertEquals(3, DataDB.getInstances().getListHistory(twoDays.getTimeStart(now)).size());
        assertEquals(5, DataDB.getInstances().getListHistory(sevenDays.getTimeStart(now)).size());
        assertEquals(6, DataDB.getInstances().getListHistory(new FilterHis(R.string.all_ft, 0).getTimeStart(now)).size());
        // newest first
        assertEquals("a", ((History) stored().get(0)).phepToan());
    }

    @Test
    public void copyPutsPlainResultOnClipboard() throws Exception {
        // The clipboard gets the stored value, not the expression, and a toast reading Copied
        // confirms it.
        store("1234+0.5", "1234.5", System.currentTimeMillis());
        ActivityHistory activity = open();
        row(activity, 0, R.id.history_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1234.5", clipboard.getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reuseHandsExpressionBackToTheMainScreen() throws Exception {
        store("\u225a1_2\u225c+3", "1", System.currentTimeMillis());
        // The main screen runs through a controller so it can be paused, stopped and brought back,
        // as while the history screen is in front.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainScreen.started(main.get());
        ActivityHistory activity = open(main.get());
        main.pause().stop();
        // Tapping reuse closes the history screen; the expression reaches the main screen only
        // after it resumes, so the check waits after the restart.
        row(activity, 0, R.id.history_edit).performClick();
        assertTrue(activity.isFinishing());
        main.restart().start().resume();
        // The private parser field is read by reflection; the expected value is the reused
        // expression with a trailing | added.
        PaserValues paser = (PaserValues) field(main.get(), "mPaserVl");
        waitFor(() -> paser.getValue().equals("\u225a1_2\u225c+3|"));
    }

    @Test
    public void deleteOneThenUndoBringsItBack() throws Exception {
        // The newer 2+2 row is first in the list; giving it a note checks that undo brings back
        // the whole row, not only its expression and value.
        store("1+1", "2", System.currentTimeMillis() - 1000);
        store("2+2", "4", System.currentTimeMillis());
        History noted = (History) stored().get(0);
        noted.setNote("four");
        DataDB.getInstances().updateHistory(noted);
        ActivityHistory activity = open();
        // Delete removes the row from the store at once, not when the undo bar goes away.
        row(activity, 0, R.id.history_delete).performClick();
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals(1, stored().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_undo_his).getVisibility());
        click(activity, R.id.btn_undo_his);
        assertEquals(2, list(activity).getAdapter().getItemCount());
        History back = (History) stored().get(0);
        // Undo restores the same id, so the row is put back rather than inserted as a new one.
        assertEquals(noted.id(), back.id());
        assertEquals("four", back.getNote());
        assertEquals("four", text(activity, 0, R.id.item_note));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_undo_his).getVisibility());
    }

    @Test
    public void deleteSeveralChosenRows() throws Exception {
        long now = System.currentTimeMillis();
        store("1", "1", now - 2000);
        store("2", "2", now - 1000);
        store("3", "3", now);
        ActivityHistory activity = open();
        View first = row(activity, 0, R.id.my_math_his);
        // A long press followed by a click chooses the first row, as choosingARowTwiceUnchoosesIt
        // also shows; after that a plain click on another row's result chooses it as well.
        first.performLongClick();
        first.performClick();
        row(activity, 2, R.id.history_ketqua).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bar_selected).getVisibility());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_count_selected)).getText().toString());
        // Position 0 is the newest row 3 and position 2 the oldest row 1, so only row 2 survives.
        click(activity, R.id.btn_delete_selected);
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("2", ((History) stored().get(0)).phepToan());
        assertEquals(1, stored().size());
        // After the delete the screen leaves selection mode: the normal bar and the per-row copy
        // button are visible again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bar_his).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 0, R.id.history_copy).getVisibility());
    }

    @Test
    public void choosingARowTwiceUnchoosesIt() throws Exception {
        store("1", "1", System.currentTimeMillis());
        ActivityHistory activity = open();
        View math = row(activity, 0, R.id.my_math_his);
        math.performLongClick();
        math.performClick();
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_count_selected)).getText().toString());
        // Tapping the check mark of a chosen row unchooses it; deleting with nothing chosen then
        // leaves the store as it was.
        row(activity, 0, R.id.img_chose_selected).performClick();
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_count_selected)).getText().toString());
        click(activity, R.id.btn_delete_selected);
        assertEquals(1, stored().size());
    }

    @Test
    public void clearAllAfterConfirmation() throws Exception {
        store("1", "1", System.currentTimeMillis());
        store("2", "2", System.currentTimeMillis());
        ActivityHistory activity = open();
        click(activity, R.id.more_history);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // btn_1 leaves both rows in place; only btn_2 in a second dialog clears the store and the
        // list.
        dialog.findViewById(R.id.btn_1).performClick();
        assertEquals(2, stored().size());
        click(activity, R.id.more_history);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
        assertEquals(0, stored().size());
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void noteIsSavedAndSurvivesReopening() throws Exception {
        store("5", "5", System.currentTimeMillis());
        ActivityHistory activity = open();
        // Idles so the note dialog posted by the click is showing before it is fetched.
        row(activity, 0, R.id.btn_add_note).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_note)).setText("my sum");
        dialog.findViewById(R.id.btn_save_edt_note).performClick();
        assertEquals("my sum", text(activity, 0, R.id.item_note));
        // Once a row has a note its add-note button is hidden.
        assertEquals(View.GONE, row(activity, 0, R.id.btn_add_note).getVisibility());
        activity.finish();
        // The reopened screen reads the note from the store, not from the finished activity.
        ActivityHistory again = open();
        assertEquals("my sum", text(again, 0, R.id.item_note));
        // editing starts from the saved note
        row(again, 0, R.id.item_note).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText edit = ShadowDialog.getLatestDialog().findViewById(R.id.edt_note);
        assertEquals("my sum", edit.getText().toString());
        edit.setText("our sum");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_edt_note).performClick();
        assertEquals("our sum", ((History) stored().get(0)).getNote());
    }

    @Test
    public void noteDialogOutlivesRecreationAndSavesItsRow() throws Exception {
        store("6", "6", System.currentTimeMillis() - 1000);
        store("7", "7", System.currentTimeMillis());
        // Built without an Intent; row 1 is the older row 6, so the note must land on the row
        // tapped before recreation, not on the first row.
        ActivityController<ActivityHistory> controller = Robolectric.buildActivity(ActivityHistory.class).setup();
        row(controller.get(), 1, R.id.btn_add_note).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fetched after recreate must still save to row 6 and leave row 7 without a
        // note.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_note)).setText("six");
        dialog.findViewById(R.id.btn_save_edt_note).performClick();
        assertEquals("six", ((History) stored().get(1)).getNote());
        assertEquals(null, ((History) stored().get(0)).getNote());
    }
}
