/*
 * Lists OtherFee rows, each with a service name, twelve monthly amounts ordered April to March and
 * a total, all after a rupee sign. onBindViewHolder copies the fee at the bound position into the
 * TextViews that ViewHolder looks up once per inflated row. Each ViewHolder also has its own pinch
 * zoom: a touch listener on the row root passes every event to a ScaleGestureDetector, whose
 * ScaleListener multiplies a per-holder scale factor and applies it to that root view.
 */
package com.evrirel.taxefi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirel.taxefi.R;
import com.evrirel.taxefi.model.response.OtherFee;

import java.util.List;

public class OtherFeeReportAdapter extends RecyclerView.Adapter<OtherFeeReportAdapter.ViewHolder> {

    Context context;
    List<OtherFee> otherFeeList;

    public OtherFeeReportAdapter(Context context, List<OtherFee> otherFeeList) {
        this.context = context;
        this.otherFeeList = otherFeeList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_other_fee_report_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Months are written April to March, one getter per TextView; the total comes from
        // getTotal and is not summed here.
        OtherFee otherFee = otherFeeList.get(position);
        holder.txtService.setText(otherFee.getService());
        holder.txtApril.setText("₹ " + otherFee.getApril());
        holder.txtMay.setText("₹ " + otherFee.getMay());
        holder.txtJune.setText("₹ " + otherFee.getJune());
        holder.txtJuly.setText("₹ " + otherFee.getJuly());
        holder.txtAugust.setText("₹ " + otherFee.getAugust());
        holder.txtSeptember.setText("₹ " + otherFee.getSeptember());
        holder.txtOctober.setText("₹ " + otherFee.getOctober());
        holder.txtNovember.setText("₹ " + otherFee.getNovember());
        holder.txtDecember.setText("₹ " + otherFee.getDecember());
        holder.txtJanuary.setText("₹ " + otherFee.getJanuary());
        holder.txtFebruary.setText("₹ " + otherFee.getFebruary());
        holder.txtMarch.setText("₹ " + otherFee.getMarch());
        holder.txtTotal.setText("₹ " + otherFee.getTotal());
    }

    @Override
    public int getItemCount() {
        return otherFeeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtService, txtApril, txtMay, txtJune, txtJuly, txtAugust, txtSeptember, txtOctober, txtNovember, txtDecember, txtJanuary, txtFebruary, txtMarch, txtTotal;
        /**
         * Starts at 1.0 (no zoom) and is not reset when the holder is rebound, so a recycled row
         * keeps the zoom it had on its earlier row.
         */
        private float scaleFactor = 1.0f;
        private ScaleGestureDetector scaleGestureDetector;
        private FrameLayout itemRootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            itemRootView = itemView.findViewById(R.id.itemRootView);
            // The detector is built from the adapter's context field, which this inner ViewHolder
            // class reaches through its outer adapter instance.
            scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());

            itemRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    scaleGestureDetector.onTouchEvent(event);
                    // Returning true consumes each event, so the root keeps receiving the rest of
                    // the gesture and the detector sees it whole.
                    return true;
                }
            });

            txtService = itemView.findViewById(R.id.txtService);
            txtApril = itemView.findViewById(R.id.txtApril);
            txtMay = itemView.findViewById(R.id.txtMay);
            txtJune = itemView.findViewById(R.id.txtJune);
            txtJuly = itemView.findViewById(R.id.txtJuly);
            txtAugust = itemView.findViewById(R.id.txtAugust);
            txtSeptember = itemView.findViewById(R.id.txtSeptember);
            txtOctober = itemView.findViewById(R.id.txtOctober);
            txtNovember = itemView.findViewById(R.id.txtNovember);
            txtDecember = itemView.findViewById(R.id.txtDecember);
            txtJanuary = itemView.findViewById(R.id.txtJanuary);
            txtFebruary = itemView.findViewById(R.id.txtFebruary);
            txtMarch = itemView.findViewById(R.id.txtMarch);
            txtTotal = itemView.findViewById(R.id.txtTotal);
        }

        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factors compound across onScale calls: starting at 1.0, steps of 1.2 and then
                // 1.5 give 1.8.
                scaleFactor *= detector.getScaleFactor();
                // Clamps the zoom to the range 0.5 to 3.0: 2.5 times 1.5 gives 3.75, stored as
                // 3.0, and 0.6 times 0.5 gives 0.3, stored as 0.5.
                scaleFactor = Math.max(0.5f, Math.min(scaleFactor, 3.0f));

                // The same factor goes on both axes so the row scales without stretching.
                itemRootView.setScaleX(scaleFactor);
                itemRootView.setScaleY(scaleFactor);
                return true;
            }
        }
    }
}
