/*
 * Shows a list of History records as rows, each with its expression, its result, an optional time
 * and note, and either copy/edit/delete buttons or a selection tick. Each ViewHolder sends its
 * taps to its own ViewHolderClick, which the adapter sets to pass them on to the listener
 * registered through setViewHolderClick. Selection mode swaps the action buttons for the tick.
 * clickMath(History) adds or removes a record in two parallel chosen lists, deleteSelected hands
 * the chosen ids to DataDB, and ressetSelected empties both lists.
 */
package com.calnera.kidscalculator.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.UtilsDifferent;
import com.calnera.kidscalculator.UtilsNew;
import com.calnera.kidscalculator.csdl.DataDB;
import com.calnera.kidscalculator.grapfic.DrawMathHis;
import com.calnera.kidscalculator.grapfic.MyMathHis;
import com.calnera.kidscalculator.model.History;
import com.calnera.kidscalculator.model.ModelTypeNum;
import com.calnera.kidscalculator.view.MyText;
import com.calnera.kidscalculator.view.MyTextResult;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list instance is kept, not copied, and updateList and deleteHis change it in
     * place; onBindViewHolder casts every element to History, so any other type throws
     * ClassCastException when its row is bound.
     */
    private final List<Object> mList;
    private final Activity mContext;
    /**
     * Parallel lists: position i here is the same record as position i in listHisChosed, and
     * clickMath adds to and removes from both at the same index to keep them aligned.
     */
    private final List<Integer> listIdHisChosen = new ArrayList<>();
    private final List<History> listHisChosed = new ArrayList<>();

    private boolean isShowSelected = false;
    private ViewHolderClick viewHolderClick;
    /**
     * Holds the last record removed through deleteHis so the caller can read it back afterwards.
     */
    private History currentHisDelete;

    /**
     * Until this is set, every forwarded tap finds it null and is silently dropped.
     */
    public void setViewHolderClick(ViewHolderClick viewHolderClick) {
        this.viewHolderClick = viewHolderClick;
    }

    public CustomAdapter(Activity mContext, List<Object> objects) {
        this.mList = objects;
        this.mContext = mContext;
    }

    /**
     * Only stores the flag; rows switch between tick and buttons the next time they are bound, for
     * example after refreshList.
     */
    public void setSelected(boolean isShowSelected) {
        this.isShowSelected = isShowSelected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sigle_history, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The forwarder reads viewHolderClick when a tap happens, not when the holder is created,
        // so holders built before setViewHolderClick still reach a listener set later.
        viewHolder.setHolderClick(new ViewHolderClick() {
            @Override
            public void clickEdit(View view) {
                if (viewHolderClick != null) {
                    viewHolderClick
                            .clickEdit(view);
                }
            }

            @Override
            public void clickCopy(View view) {
                if (viewHolderClick != null) {
                    viewHolderClick
                            .clickCopy(view);
                }
            }

            @Override
            public void clickDelete(View view) {
                if (viewHolderClick != null) {
                    viewHolderClick
                            .clickDelete(view);
                }
            }

            @Override
            public void longClickMath(View view) {
                if (viewHolderClick != null) {
                    viewHolderClick
                            .longClickMath(view);
                }
            }

            @Override
            public void clickMath(View view) {
                if (viewHolderClick != null) {
                    viewHolderClick
                            .clickMath(view);
                }
            }

            @Override
            public void clickNote(View view) {
                if (viewHolderClick != null) {
                    viewHolderClick
                            .clickNote(view);
                }
            }

            @Override
            public void clickAddNote(View view) {
                if (viewHolderClick != null) {
                    viewHolderClick
                            .clickAddNote(view);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one constant view type is enough.
        return 1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        drawARow((ViewHolder) viewHolder, (History) mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holders are recycled, so every visibility is set again on each bind. Order matters: the
     * first block sets the buttons for the mode, the second shows add-note only when the note is
     * empty, and the third hides add-note again in selection mode. For example, in selection mode
     * with an empty note, add-note is shown by the second block and then hidden by the third.
     */
    private void drawARow(ViewHolder viewHolder, History his) {
        if (isShowSelected) {
            viewHolder.copy.setVisibility(View.GONE);
            viewHolder.edit.setVisibility(View.GONE);
            viewHolder.delete.setVisibility(View.GONE);
            viewHolder.imgChoseSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgChoseSelected.setVisibility(View.GONE);
            viewHolder.copy.setVisibility(View.VISIBLE);
            viewHolder.edit.setVisibility(View.VISIBLE);
            viewHolder.delete.setVisibility(View.VISIBLE);
            viewHolder.btnAddNote.setVisibility(View.VISIBLE);
            viewHolder.icAddNote.setVisibility(View.VISIBLE);
        }
        if (UtilsNew.isEmpty(his.getNote())) {
            viewHolder.tvNote.setVisibility(View.GONE);
            viewHolder.btnAddNote.setVisibility(View.VISIBLE);
            viewHolder.icAddNote.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvNote.setVisibility(View.VISIBLE);
            viewHolder.tvNote.setText(his.getNote());
            viewHolder.btnAddNote.setVisibility(View.GONE);
            viewHolder.icAddNote.setVisibility(View.GONE);
        }

        if (isShowSelected) {
            // id() is boxed for contains; tick_1 marks a chosen row and tick_2 an unchosen one.
            if (listIdHisChosen.contains(his.id())) {
                viewHolder.imgChoseSelected.setImageResource(R.drawable.tick_1);
            } else {
                viewHolder.imgChoseSelected.setImageResource(R.drawable.tick_2);
            }
            viewHolder.btnAddNote.setVisibility(View.GONE);
            viewHolder.icAddNote.setVisibility(View.GONE);
        }

        // The time is stored as text and parsed here, so a non-numeric value throws
        // NumberFormatException; zero or a negative value hides the time view instead of showing a
        // date.
        long time = Long.parseLong(his.time());
        if (time <= 0) {
            viewHolder.tvTime.setVisibility(View.GONE);
        } else {
            viewHolder.tvTime.setVisibility(View.VISIBLE);
            viewHolder.tvTime
                    .setText(Utils.getDate(mContext, time));
        }

        // The expression text goes through UtilsDifferent.reapleaseVietTat2 and is set on this
        // holder's DrawMathHis, the one handed to mTvMath in the constructor.
        viewHolder.drawMath.setText(UtilsDifferent.reapleaseVietTat2(his.phepToan()));
        // Any failure while building or formatting the result from ketQua shows "= Error" rather
        // than breaking the bind.
        try {
            viewHolder.mTvKetQua.setText(
                    "= " + ModelTypeNum.instanceByValue(his.ketQua()).getDisplayInline());
        } catch (Exception e) {
            viewHolder.mTvKetQua.setText("= Error");
        }

        // Listeners get only the tapped View, so each clickable view carries its row's History
        // under id_send_object; the tags are set again on every bind because holders move between
        // records.
        viewHolder.copy.setTag(R.id.id_send_object, his);
        viewHolder.edit.setTag(R.id.id_send_object, his);
        viewHolder.delete.setTag(R.id.id_send_object, his);
        viewHolder.mTvMath.setTag(R.id.id_send_object, his);
        viewHolder.mTvKetQua.setTag(R.id.id_send_object, his);
        viewHolder.imgChoseSelected.setTag(R.id.id_send_object, his);
        viewHolder.tvNote.setTag(R.id.id_send_object, his);
        viewHolder.icAddNote.setTag(R.id.id_send_object, his);
        viewHolder.btnAddNote.setTag(R.id.id_send_object, his);
    }

    /**
     * Looks up the row's views once and turns their taps into ViewHolderClick calls, ignoring them
     * while holderClick is null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView copy, edit, delete;
        private final MyMathHis mTvMath;
        private final MyTextResult mTvKetQua;
        private final ImageView imgChoseSelected;
        private final DrawMathHis drawMath;
        private final TextView tvTime;
        private final TextView tvNote;
        private final ImageView icAddNote;
        private final MyText btnAddNote;
        private ViewHolderClick holderClick;

        public void setHolderClick(ViewHolderClick holderClick) {
            this.holderClick = holderClick;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.layout_item_his).setBackgroundResource(R.drawable.bg_item);

            // Each holder has its own DrawMathHis, sized from dimen_20 in pixels and drawn gray,
            // so rows never share drawing state.
            drawMath = new DrawMathHis();
            drawMath.setTextSize(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_20));
            drawMath.setColorOfText(Color.parseColor("#6F6F6F"));

            imgChoseSelected = itemView.findViewById(R.id.img_chose_selected);
            copy = itemView.findViewById(R.id.history_copy);
            edit = itemView.findViewById(R.id.history_edit);
            delete = itemView.findViewById(R.id.history_delete);
            edit.setBackgroundResource(R.drawable.bg_selected_theme3);
            delete.setBackgroundResource(R.drawable.bg_selected_theme3);
            copy.setBackgroundResource(R.drawable.bg_selected_theme3);

            // Copy, edit and delete share the holder's onClick, which tells them apart by view id.
            copy.setOnClickListener(this);
            edit.setOnClickListener(this);
            delete.setOnClickListener(this);

            mTvMath = itemView
                    .findViewById(R.id.my_math_his);
            mTvMath.setDrawMath(drawMath);
            mTvKetQua = itemView
                    .findViewById(R.id.history_ketqua);
            tvTime = itemView
                    .findViewById(R.id.time_history);
            tvNote = itemView
                    .findViewById(R.id.item_note);
            btnAddNote = itemView
                    .findViewById(R.id.btn_add_note);
            icAddNote = itemView
                    .findViewById(R.id.ic_add_note_his);
            tvNote.setOnClickListener(view -> {
                if (holderClick != null) {
                    holderClick.clickNote(view);
                }
            });
            btnAddNote.setOnClickListener(view -> {
                if (holderClick != null) {
                    holderClick.clickAddNote(view);
                }
            });
            icAddNote.setOnClickListener(view -> {
                if (holderClick != null) {
                    holderClick.clickAddNote(view);
                }
            });
            // Tapping the expression, the result or the tick all report clickMath, so the caller
            // handles the three in one place.
            View.OnClickListener onClickListener = view -> {
                if (holderClick != null) {
                    holderClick.clickMath(view);
                }
            };
            mTvMath.setOnClickListener(onClickListener);
            imgChoseSelected.setOnClickListener(onClickListener);
            mTvKetQua.setOnClickListener(onClickListener);

            // Returning false leaves the long press unconsumed, so it is not marked as handled
            // after longClickMath runs.
            View.OnLongClickListener onLongClickListener = view -> {
                if (holderClick != null) {
                    holderClick.longClickMath(view);
                }
                return false;
            };
            mTvMath.setOnLongClickListener(onLongClickListener);
            mTvKetQua.setOnLongClickListener(onLongClickListener);
            // Hidden at creation; drawARow decides its visibility on every bind.
            icAddNote.setVisibility(View.GONE);
            mTvKetQua.setTextColor(Color.parseColor("#6F6F6F"));
        }

        @Override
        public void onClick(View view) {
            // Ids other than the three action buttons fall through and do nothing.
            int id = view.getId();
            if (id == R.id.history_copy) {
                if (holderClick != null) {
                    holderClick.clickCopy(view);
                }
            } else if (id == R.id.history_edit) {
                if (holderClick != null) {
                    holderClick.clickEdit(view);
                }
            } else if (id == R.id.history_delete) {
                if (holderClick != null) {
                    holderClick.clickDelete(view);
                }
            }
        }
    }

    /**
     * Returns the same value as getItemCount.
     */
    public int getCount() {
        return mList.size();
    }

    /**
     * Every method receives the tapped view; the row's History can be read from its tag
     * id_send_object.
     */
    public interface ViewHolderClick {
        void clickEdit(View v);

        void clickCopy(View v);

        void clickDelete(View v);

        void longClickMath(View v);

        void clickMath(View v);

        void clickNote(View v);

        void clickAddNote(View v);
    }

    public int getCountSelected() {
        return listIdHisChosen.size();
    }

    /**
     * The database delete is skipped when nothing is chosen. Neither the selection nor mList is
     * cleared here, and the returned list is the adapter's own instance, so a later ressetSelected
     * also empties what the caller holds unless it copied it first.
     */
    public List<History> deleteSelected() {
        if (listIdHisChosen.size() > 0) {
            DataDB.getInstances().delete(listIdHisChosen);
        }
        return listHisChosed;
    }

    public void ressetSelected() {
        listIdHisChosen.clear();
        listHisChosed.clear();
    }

    /**
     * Toggles a record by id with a linear search. remove(int) removes by position, so both lists
     * drop the same index. Example: with chosen ids [4, 9], passing id 9 removes position 1 from
     * both lists; passing id 7 instead appends, giving [4, 9, 7].
     */
    public void clickMath(History his) {
        int size = listIdHisChosen.size();
        for (int i = 0; i < size; i++) {
            int idHis = listIdHisChosen.get(i);
            if (his.id() == idHis) {
                listIdHisChosen.remove(i);
                listHisChosed.remove(i);
                return;
            }
        }
        listIdHisChosen.add(his.id());
        listHisChosed.add(his);
    }

    public History getCurrentHisDelete() {
        return currentHisDelete;
    }

    public void setCurrentHisDelete(History currentHisDelete) {
        this.currentHisDelete = currentHisDelete;
    }

    /**
     * Removes the record from the shown list by equals and redraws every row; the database is not
     * touched here.
     */
    public void deleteHis(History his) {
        setCurrentHisDelete(his);
        mList.remove(his);
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the same list instance, so the adapter keeps its reference and the
     * contents of the passed list are copied in.
     */
    public void updateList(List<Object> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Refills the list with its own contents and calls notifyDataSetChanged, which rebinds every
     * row, for example so a changed selection mode takes effect.
     */
    public void refreshList() {
        List<Object> tmp = new ArrayList<>(mList);
        mList.clear();
        mList.addAll(tmp);
        notifyDataSetChanged();
    }
}
