/*
 * Shows a vertical list of activity entries and opens the turntable screen when a type "1" entry
 * is tapped, with an interstitial ad loaded on the way in and shown on the way back. setupList
 * builds the list from the sorted cloud-config entries, and each tap is tracked before any type
 * check. The ad holder is stored in turntableAd so onActivityResult can use it later. When
 * TurntableActivity returns request code 1 with result code 3, showAd displays that holder and the
 * field is cleared.
 */
package com.lorveno.walk.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.acts.turntable.activitys.TurntableActivity;

import app.common.model.ActCloudConfigHelper;
import app.turntable.cache.TurntableCacheKeys;
import app.ui.adapter.ActivityAdapter;
import app.ui.dialog.AlertFragment;
import app.reward2.AdManager;
import com.lorveno.walk.app.report.Analytics;

import java.util.List;

public class ActsFragment extends AlertFragment {

    public TextView tvTitle;
    public RecyclerView list;
    public Unbinder unbinder;

    /**
     * Interstitial started on a turntable tap and kept across taps, so a second tap reuses a
     * loading or loaded ad instead of requesting another one.
     */
    public AdManager.InterstitialHolder turntableAd;
    /**
     * Holds whatever holder was last passed to showAd, including one that was not ready to show.
     */
    public AdManager.InterstitialHolder pendingAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_acts, container, false);
        // Binding must come before setupList, because setupList uses the bound list view; the
        // Unbinder is kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this,view);

        setupList();
        return view;
    }

    public final void setupList() {
        List actInfos = ActCloudConfigHelper.getInstance().getSortedActs();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        ActivityAdapter adapter = new ActivityAdapter(getContext(), actInfos, (view, item) -> {
            Analytics.getInstance().trackEvent("acts_turntable_entry", "acts_turntable_group", "actsfragment " + item.id);
            // Every tap is tracked above, but only entries whose type is exactly "1" load an ad
            // and open the turntable.
            if ("1".equals(item.type)) {
                // A new load starts only when there is no holder or the last load failed; a holder
                // that is still loading is left alone.
                if (turntableAd == null || turntableAd.hasLoadFailed()) {
                    turntableAd = AdManager.getInstance().loadInterstitialAd(getActivity(), TurntableCacheKeys.getInsertUnit(item.id), AdManager.AdScene.COMMON_LOTTERY_ACT);
                }
                // Request code 1 here is the code onActivityResult checks before showing the ad.
                TurntableActivity.startForResult(ActsFragment.this, item.id, 1);
            }
        });
        list.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes leave turntableAd in place, so the next tap can reuse it.
        if (requestCode == 1 && resultCode == 3) {
            showAd(turntableAd);
            // Cleared after the show attempt, so the next tap starts a fresh load.
            turntableAd = null;
        }
    }

    public final void showAd(AdManager.InterstitialHolder holder) {
        // Returns before touching pendingAd when the host activity is finishing, so nothing is
        // shown on a closing screen.
        if (getActivity().isFinishing()) {
            return;
        }
        pendingAd = holder;
        // A holder that is not ready yet is stored but not shown, and nothing here retries the
        // show later.
        if (pendingAd != null && pendingAd.isReady()) {
            pendingAd.show(getActivity());
        }
    }
}
