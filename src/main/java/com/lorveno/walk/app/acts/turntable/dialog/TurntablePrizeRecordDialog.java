/*
 * Shows the turntable prize history for one activity in a vertical list. The constructor stores
 * actId, then initView inflates and binds the layout and loads the records from AwardRecordManager
 * into a PrizeRecordAdapter. The list is therefore a snapshot taken at construction. Both bound
 * buttons close the dialog, and dismiss unbinds the views once.
 */
package com.lorveno.walk.app.acts.turntable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drinkwater.diary.earn.money.R;

import app.turntable.adapter.PrizeRecordAdapter;
import com.weldeza.channel.app.acts.turntable.record.AwardRecord;
import com.weldeza.channel.app.acts.turntable.record.AwardRecordManager;

import java.util.List;

public class TurntablePrizeRecordDialog extends Dialog {

    public RecyclerView prizeRecordRecycler;
    public Unbinder unbinder;
    public String actId;

    public TurntablePrizeRecordDialog(Context context, String actId) {
        // Theme id 0 selects the context's default dialog theme.
        this(context, 0, actId);
    }

    public final void initView(Context context) {
        View view = View.inflate(context, R.layout.turntable_act_prize_record_layout, null);
        unbinder = ButterKnife.bind(this, view);
        setContentView(view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs after binding because it fills prizeRecordRecycler.
        loadPrizeRecords();
    }

    public void showDialog() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Guards against unbinding before binding, and clears the binding so a second dismiss
        // does not unbind again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void viewClick(View view) {
        // The cancel and confirm buttons both land here, and each one simply closes the dialog.
        dismiss();
    }

    public TurntablePrizeRecordDialog(Context context, int themeResId, String actId) {
        super(context, themeResId);
        // actId must be set before initView, since loadPrizeRecords queries by it.
        this.actId = actId;
        initView(context);
    }

    public final void loadPrizeRecords() {
        // Records come only from AwardRecordManager for this actId; nothing refreshes them while
        // the dialog stays open.
        List<AwardRecord> awardRecords = AwardRecordManager.getInstance().queryRecordsByActId(actId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        PrizeRecordAdapter adapter = new PrizeRecordAdapter(getContext(), awardRecords);
        prizeRecordRecycler.setLayoutManager(layoutManager);
        prizeRecordRecycler.setAdapter(adapter);
    }
}
