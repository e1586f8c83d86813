/*
 * Fills an AdapterView with DetailModel rows, each drawing a values formula, a detail formula and
 * an optional detail button. getView builds one ViewHolder per inflated row with its own renderers
 * and touch handlers, then on every bind writes the current model into the renderers and tags the
 * button, detail view and row with it. A tap on the button or a tick on the detail view reads that
 * tag, so a recycled row reports the model it shows now, and reaches ClickDetailListener only when
 * the listener is set and the model's isShowDetail() is true. updateList refills in place the list
 * given to the constructor.
 */
package com.calnera.kidscalculator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.Utils4;
import com.calnera.kidscalculator.UtilsDifferent;
import com.calnera.kidscalculator.detail.DrawCommon;
import com.calnera.kidscalculator.detail.MyMathDetails;
import com.calnera.kidscalculator.grapfic.DrawMath;
import com.calnera.kidscalculator.grapfic.MyMathWrap;
import com.calnera.kidscalculator.grapfic.Perspective2;
import com.calnera.kidscalculator.grapfic.TouchListenerDrawMath;
import com.calnera.kidscalculator.model.DetailModel;

import java.util.List;

public class AdapterDetail extends BaseAdapter {

    public interface ClickDetailListener {
        void clickDetail(DetailModel detailModel);
    }

    /**
     * Optional; both click paths check it for null, and it may be set after rows exist because the
     * lambdas read the field at tap time.
     */
    private ClickDetailListener clickDetailListener;

    /**
     * Held by reference: updateList clears and refills this same list, so the caller's list
     * changes too.
     */
    private final List<DetailModel> mList;
    private final Context context;
    /**
     * Text color for the detail formula; colorCalculation below colors the values formula.
     */
    private final int colorTextDetail = Color.parseColor("#EBEBEB");
    private final int colorCalculation = Color.parseColor("#6F6F6F");
    private final int bgNoteInHis = R.drawable.bg_note_his;

    public AdapterDetail(Context context, List<DetailModel> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setClickDetailListener(ClickDetailListener clickDetailListener) {
        this.clickDetailListener = clickDetailListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public DetailModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row builds renderers and listeners; a recycled row gets its
        // holder back from the id_send_view tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sigle_detail, parent, false);
            viewHolder.layoutItem = convertView.findViewById(R.id.layout_item_detail);
            viewHolder.mTvMathVl = convertView.findViewById(R.id.math_detail_values);
            // Each formula view gets its own Perspective2 on its surface holder, and the renderer
            // and the touch listener are given that same instance.
            viewHolder.perspectiveVl = new Perspective2(viewHolder.mTvMathVl.getHolder());
            viewHolder.drawMathVl = new DrawMath();
            viewHolder.drawMathVl.setPerspective(viewHolder.perspectiveVl);
            viewHolder.drawMathVl.setColorOfText(colorCalculation);
            viewHolder.drawMathVl.setAllowsZoom(false);
            viewHolder.drawMathVl.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dimen_16));
            viewHolder.drawMathVl.setAlignLeft(true);
            viewHolder.mTvMathVl.setDrawMath(viewHolder.drawMathVl);
            TouchListenerDrawMath touchVl = new TouchListenerDrawMath(viewHolder.perspectiveVl);
            // viewHolder is assigned in both branches and so cannot be captured by a lambda; this
            // effectively final copy can.
            ViewHolder holder = viewHolder;
            touchVl.setTouchViewListener(() -> holder.mTvMathVl.invalidate());
            viewHolder.mTvMathVl.setOnTouchListener(touchVl);

            viewHolder.mTvMathDetail = convertView.findViewById(R.id.math_detail);
            viewHolder.mTvMathDetail.setBackgroundResource(bgNoteInHis);
            viewHolder.perspectiveDetail = new Perspective2(viewHolder.mTvMathDetail.getHolder());
            viewHolder.drawMathDetail = new DrawCommon();
            viewHolder.drawMathDetail.setPerspective(viewHolder.perspectiveDetail);
            viewHolder.drawMathDetail.setColorOfText(colorTextDetail);
            viewHolder.drawMathDetail.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dimen_14));
            viewHolder.mTvMathDetail.setDrawMath(viewHolder.drawMathDetail);
            TouchListenerDrawMath touchDetail = new TouchListenerDrawMath(viewHolder.perspectiveDetail);
            touchDetail.setTouchViewListener(() -> holder.mTvMathDetail.invalidate());
            // The tick callback reads the model from the view's tag at that moment rather than
            // from a captured value, which keeps it right after the row is recycled.
            touchDetail.setTickListener(f -> {
                if (clickDetailListener != null) {
                    DetailModel it = (DetailModel) holder.mTvMathDetail.getTag(R.id.id_send_object);
                    if (it != null && it.isShowDetail()) {
                        clickDetailListener.clickDetail(it);
                    }
                }
            });
            viewHolder.mTvMathDetail.setOnTouchListener(touchDetail);

            viewHolder.btnDetail = convertView.findViewById(R.id.btn_detail);
            viewHolder.btnDetail.setImageResource(R.drawable.ic_detail);
            viewHolder.btnDetail.setBackgroundResource(R.drawable.bg_detail);

            viewHolder.btnDetail.setOnClickListener(v -> {
                if (clickDetailListener != null) {
                    DetailModel it = (DetailModel) v.getTag(R.id.id_send_object);
                    if (it != null && it.isShowDetail()) {
                        clickDetailListener.clickDetail(it);
                    }
                }
            });
            convertView.setTag(R.id.id_send_view, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.id_send_view);
        }

        DetailModel model = getItem(position);
        // Rows after the first are prefixed with " = "; the first row shows its values bare.
        String dautrungbinh = position != 0 ? " = " : "";
        if (model.isShowDetail()) {
            viewHolder.btnDetail.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnDetail.setVisibility(View.GONE);
        }
        viewHolder.drawMathVl.setText(dautrungbinh + UtilsDifferent.reapleaseVietTat2(model.getDetailValues()));
        // requestLayout makes the view measure again for the new text.
        viewHolder.mTvMathVl.requestLayout();
        String text = removeMath(model.getDetailResult());
        viewHolder.drawMathDetail.setValues(UtilsDifferent.reapleaseVietTat2(text));
        viewHolder.mTvMathDetail.requestLayout();

        // Tags are rewritten on every bind so the click handlers see this position's model even in
        // a recycled row.
        viewHolder.btnDetail.setTag(R.id.id_send_object, model);
        viewHolder.mTvMathDetail.setTag(R.id.id_send_object, model);
        convertView.setTag(R.id.id_send_object, model);
        return convertView;
    }

    /**
     * Replaces each group from '⊧' to the end index that Utils4.getEndCharTien finds with the
     * group's inner text, keeping only what follows its first '⩙' if there is one. If that index
     * lands on the closing '⊪', "a⊧x⩙y⊪b" becomes "ayb" and "a⊧z⊪b" becomes "azb". Each pass drops
     * one opening '⊧', so the loop ends, and any '⊧' left in the spliced text is handled by a
     * later pass.
     */
    private String removeMath(String string) {
        while (string.contains("⊧")) {
            int start = string.indexOf("⊧");
            int end = Utils4.getEndCharTien('⊧', '⊪', string, start + 1);
            String text = string.substring(start + 1, end);
            int sep = text.indexOf("⩙");
            if (sep != -1) {
                text = text.substring(sep + 1);
            }
            string = string.substring(0, start) + text + string.substring(end + 1);
        }
        return string;
    }

    private static class ViewHolder {
        private DrawMath drawMathVl;
        private MyMathWrap mTvMathVl;
        private MyMathDetails mTvMathDetail;
        private ImageView btnDetail;
        private DrawCommon drawMathDetail;
        private Perspective2 perspectiveVl;
        private Perspective2 perspectiveDetail;
        private RelativeLayout layoutItem;
    }

    /**
     * Refills the list shared with the constructor's caller and redraws the rows; passing that
     * same list would clear it before addAll copies it, leaving it empty.
     */
    public void updateList(List<DetailModel> listNew) {
        mList.clear();
        mList.addAll(listNew);
        notifyDataSetChanged();
    }
}
