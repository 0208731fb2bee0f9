/*
 * Shows a list of award records as rows of award name and formatted creation time, with
 * alternating row backgrounds. getItemCount reads the given list directly, so the list must not be
 * null, and changes to it only appear after a notify call.
 */
package app.turntable.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;

import com.weldeza.channel.app.acts.turntable.record.AwardRecord;
import app.util.DateUtil;

import java.util.List;

public class PrizeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<AwardRecord> records;
    public Context context;

    public PrizeRecordAdapter(Context context, List<AwardRecord> records) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only PrizeRecordViewHolder instances.
        PrizeRecordViewHolder viewHolder = (PrizeRecordViewHolder) holder;
        viewHolder.chipNameView.setText(records.get(position).getAwardsName());
        viewHolder.timeView.setText(DateUtil.formatMillisAsDateTime(records.get(position).getCreateTime()));

        // Odd positions (1, 3, 5…) get the first color and even positions (0, 2, 4…) the second.
        // Both branches set a color, so a recycled view never keeps the stripe of its old
        // position.
        if (position%2 == 1) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#F9BE41"));
        } else {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // 生成 view
        View view = LayoutInflater.from(context).inflate(R.layout.turntable_prize_record_item_layout, parent, false);

        // 生成 ViewHolder
        return new PrizeRecordViewHolder(view);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class PrizeRecordViewHolder extends RecyclerView.ViewHolder {

        public TextView chipNameView;
        public TextView timeView;

        public PrizeRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            this.chipNameView = itemView.findViewById(R.id.prize_chip_name_tv);
            this.timeView = itemView.findViewById(R.id.prize_chip_time_tv);
        }
    }
}
