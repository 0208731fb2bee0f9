/*
 * Runs a nine-cell prize wheel screen for the activity id taken from the launching intent.
 * onCreate binds the views and starts the scrolling lucky-user strip. It then fills the time texts
 * and, when the adjusted current time falls inside the activity window, shows the remaining
 * chances; finally it loads the cloud config images and the prize list that seeds the wheel cells
 * and the id-to-cell map. A wheel tap passes a double-click guard and a ladder keyed on today's
 * drawn count, which either draws at once, asks for a cooling wait, or goes through the get-chance
 * dialog. drawLottery asks TurntableHelper for a prize and spins the panel to that prize's cell.
 */
package com.lorveno.walk.app.acts.turntable.activitys;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drinkwater.diary.earn.money.R;
import com.web.CircleNineWheel.CircleLuckyMonkeyPanelView;
import com.lorveno.walk.app.activity._BaseActivity;
import com.lorveno.walk.app.acts.turntable.dialog.TurntableActivityRuleDialog;
import com.lorveno.walk.app.acts.turntable.dialog.TurntableCoolingDialog;
import com.lorveno.walk.app.acts.turntable.dialog.TurntableGetLotteryCountDialog;
import com.lorveno.walk.app.acts.turntable.dialog.TurntablePrizeRecordDialog;

import app.common.model.ActCloudConfigHelper;
import app.common.model.ExchangeItem;
import app.turntable.TurntableHelper;
import app.turntable.adapter.LuckyUserAdapter;
import app.turntable.adapter.TurntableChipAdapter;
import app.turntable.cache.TurntableCacheKeys;
import app.turntable.config.TurntableCloudConfig;
import app.turntable.lottery.LotteryDrawTask;
import app.turntable.ui.TurntableActDialog;
import com.lorveno.walk.app.report.Analytics;
import app.reward2.RewardVideoManager2;
import app.util.DateUtil;
import app.util.PrefsUtil;
import app.util.TimeSync;
import app.util.ToastUtil;
import app.callback.Triple;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TurntableActivity extends _BaseActivity {
    /**
     * Static, so the 500 ms double-click window is shared by every instance of this screen; -1
     * lets the first click through, since the gap then exceeds 500.
     */
    public static long lastClickTime = -1;

    /**
     * Pixels the lucky strip moves per tick; it stays 0 until the first global layout sets it to
     * the strip's width, and a tick with 0 scrolls nothing.
     */
    public int scrollOffset = 0;
    public String actId;
    public TurntableChipAdapter adapter;
    /**
     * Rebuilt on each setupWheelData call and read by drawLottery to pick the cell the panel stops
     * on.
     */
    public Map<String, Integer> positionMap;//奖品id与九宫格位置index对应表

    public RecyclerView recyclerView;//九宫格
    public RecyclerView luckyUserRecyclerView;
    public ImageView nineWheelBg;
    public ImageView summerTitle;
    public View vCover;
    public TextView startTimeTextView;
    public TextView exchangeTimeTextView;
    public TextView summerLotteryChanceTextView;
    public CircleLuckyMonkeyPanelView luckyPanelView;
    public ImageView ivActBg;
    public ImageView collectTitleIV;

    /**
     * Handles the rule and prize-record buttons, which the generated binding wires here through
     * debouncing listeners; any other id falls through unhandled.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.summer_rule:
                new TurntableActivityRuleDialog(this, actId).showDialog();
                break;

            case R.id.summer_reward:
                TurntablePrizeRecordDialog dialog = new TurntablePrizeRecordDialog(this, actId);
                dialog.showDialog();
                break;
        }
    }

    /**
     * Back-button handler that the binding wires to iv_back, so closing goes through the
     * overridden finish and its result code.
     */
    public void onViewClicked() {
        finish();
    }

    public int getLayoutId() { return R.layout.turntable_activity_layout; }

    /**
     * Order matters: bind must follow setContentView so the bound fields exist, and initViews must
     * come before showActivityTime and loadActConfig because both use the strip view, and the
     * adapter that initViews creates.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        actId = getIntent().getStringExtra("ACT_ID");
        ButterKnife.bind(this);
        initViews();
        showActivityTime(actId);
        loadActConfig(actId);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Without this removal, scrollRunnable keeps reposting itself every 4 s after the screen
        // is gone.
        if (scrollRunnable != null && luckyUserRecyclerView != null) {
            luckyUserRecyclerView.removeCallbacks(scrollRunnable);
        }
    }

    //幸运儿名字集合
    public static final String[] luckyNames = new String[] {
        "用户001", "用户002", "用户003", "用户004", "用户005", "用户006", "用户007", "用户008", "用户009", "用户010",
        "用户011", "用户012", "用户013", "用户014", "用户015", "用户016", "用户017", "用户018", "用户019", "用户020",
        "用户021", "用户022", "用户023", "用户024", "用户025", "用户026", "用户027", "用户028", "用户029", "用户030",
        "用户031", "用户032", "用户033", "用户034", "用户035", "用户036", "用户037", "用户038", "用户039", "用户040",
        "用户041", "用户042", "用户043", "用户044", "用户045", "用户046", "用户047", "用户048", "用户049", "用户050",
        "用户051", "用户052", "用户053", "用户054", "用户055", "用户056", "用户057", "用户058", "用户059", "用户060",
        "用户061", "用户062", "用户063", "用户064", "用户065", "用户066", "用户067", "用户068", "用户069", "用户070",
        "用户071", "用户072", "用户073", "用户074", "用户075", "用户076", "用户077", "用户078", "用户079", "用户080",
        "用户081", "用户082", "用户083", "用户084", "用户085", "用户086", "用户087", "用户088", "用户089", "用户090",
        "用户091", "用户092", "用户093", "用户094", "用户095", "用户096", "用户097", "用户098", "用户099", "用户100",
        "用户101", "用户102", "用户103", "用户104", "用户105", "用户106", "用户107", "用户108", "用户109", "用户110",
        "用户111", "用户112", "用户113", "用户114", "用户115", "用户116", "用户117", "用户118", "用户119", "用户120",
        "用户121", "用户122", "用户123", "用户124", "用户125", "用户126", "用户127", "用户128", "用户129", "用户130",
        "用户131", "用户132", "用户133", "用户134", "用户135", "用户136", "用户137", "用户138", "用户139", "用户140",
        "用户141", "用户142", "用户143", "用户144", "用户145", "用户146", "用户147", "用户148", "用户149", "用户150",
        "用户151", "用户152", "用户153", "用户154", "用户155", "用户156", "用户157", "用户158", "用户159", "用户160",
        "用户161", "用户162", "用户163", "用户164", "用户165", "用户166", "用户167", "用户168", "用户169", "用户170",
        "用户171", "用户172", "用户173", "用户174", "用户175", "用户176", "用户177", "用户178", "用户179", "用户180",
        "用户181", "用户182", "用户183", "用户184", "用户185", "用户186", "用户187", "用户188", "用户189", "用户190",
        "用户191", "用户192", "用户193", "用户194", "用户195", "用户196", "用户197", "用户198", "用户199",
    };

    /**
     * Fixed-size list backed by the static array, so neither the adapter nor anything else can add
     * or remove names through it.
     */
    public final List<String> getLuckyNames() {
        return Arrays.asList(luckyNames);
    }

    /**
     * Starts the auto-scroll, with the first tick after 2200 ms and then one strip-width step
     * every 4000 ms; each step starts slow and accelerates.
     */
    public final void setupLuckyScroll() {
        LuckyUserAdapter adapter = new LuckyUserAdapter(getLuckyNames(), actId);
        luckyUserRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        luckyUserRecyclerView.setAdapter(adapter);
        //计算每次要滚动的距离
        luckyUserRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the width is read only on the first layout pass; later size
                // changes do not update scrollOffset.
                luckyUserRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scrollOffset = luckyUserRecyclerView.getWidth();
            }
        });
        scrollRunnable = new Runnable() {
            @Override public void run() {
                luckyUserRecyclerView.smoothScrollBy(scrollOffset, 0, new AccelerateInterpolator());
                // Reposts itself, so scrolling repeats until onDestroy removes the callback.
                luckyUserRecyclerView.postDelayed(this, 4000);
            }
        };
        luckyUserRecyclerView.postDelayed(scrollRunnable, 2200);
    }

    /**
     * Kept as a field so onDestroy can cancel the self-reposting tick.
     */
    public Runnable scrollRunnable;

    /**
     * 加载初始UI
     */
    public void initViews() {
        ///////loading//////
        showLoadingDialog("加载中");
        ///////初始化幸运名单//////
        luckyUserRecyclerView = findViewById(R.id.lucky_user_scroll_RecyclerView);
        // Uses actId, which onCreate sets before calling initViews.
        setupLuckyScroll();
        ///////九宫格抽奖//////
        View nineWheelGo = findViewById(R.id.nine_wheel_go);
        nineWheelGo.setOnClickListener(this::onNineWheelClick);
        ///////九宫格商品//////
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        adapter = new TurntableChipAdapter(this, actId);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each side gets 5 dp converted to pixels: at density 3.0 that is 5*3+0.5 = 15.5,
                // rounded to 16 px, so adjacent cells sit 32 px apart.
                int offset = Math.round(dpToPx(getResources(), 5));
                outRect.set(offset, offset, offset, offset);
            }
        });
        recyclerView.setAdapter(adapter);
        // The cover and loading dialog are removed after a fixed 1000 ms, not when data arrives.
        recyclerView.postDelayed(() -> {
            vCover.setVisibility(View.GONE);
            dismissLoading();
        }, 1000);
    }

    /**
     * Returns true when this tap comes within 500 ms of the previous one; taps at 1000 and 1400 ms
     * are 400 apart and count as double. The time is stored either way, so a steady stream of fast
     * taps stays blocked.
     */
    public boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long sinceLastClick = time - lastClickTime;
        boolean doubleClick = sinceLastClick <= 500;
        lastClickTime = time;
        return doubleClick;
    }

    /**
     * Adds 0.5 for the caller's rounding; the result is a float, not a whole pixel count.
     */
    public final float dpToPx(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    /**
     * @param v 转盘按钮
     */
    public final void onNineWheelClick(View v) {
        if (isDoubleClick()) return;
        // A tap while the panel is still spinning is ignored, so draws never overlap.
        if (luckyPanelView.isSpinning()) return;
        Analytics.getInstance().trackEvent("acts_turntable_nine_wheel_click");
        // The decision depends on today's drawn count. 12 shows the daily-limit toast and 13 the
        // not-yet-open toast. Counts 0 to 2 draw straight away, 6 and 9 go through the cooling
        // check, 3 opens the chance dialog with coin false, and every other count opens it with
        // coin true.
        int drawnCount = TurntableHelper.getDrawnCount(actId);
        if (drawnCount == 12) {
            ToastUtil.showToast("今日抽奖次数已达上限,您不能再抽奖了");
            return;
        } else if (drawnCount == 13) {
            ToastUtil.showToast("活动还未开启!");
            return;
        }
        if (drawnCount < 3) {
            drawLottery();
            return;
        } else {
            if (drawnCount == 6 || drawnCount == 9) {//need cooling
                Long lastTime = PrefsUtil.getLong("prePlayNineWheelTime", 0L);
                // The remaining wait is the cooling length minus the time since the last draw
                // started. With 60000 ms of cooling and a draw 10000 ms ago, 50000 ms remain and
                // the cooling dialog shows; only a negative result lets the chance dialog open.
                long cooling = TurntableHelper.getCoolingTime(actId) - (DateUtil.currentTimeMillis() - lastTime);
                if (cooling < 0) {
                    showLotteryCountDialog(true);
                } else {
                    new TurntableCoolingDialog(this, cooling, actId).showDialog();
                }
                return;
            }
        }
        if (drawnCount == 3) {
            showLotteryCountDialog(false);
        } else {
            showLotteryCountDialog(true);
        }
    }

    /**
     * 开转转盘
     */
    public final void drawLottery() {
        // The chance text is lowered before the result arrives: a drawn count of 4 shows 12-4-1 =
        // 7, and counts of 12 or more show 0.
        int drawnCount = TurntableHelper.getDrawnCount(actId);
        drawnCount = 12 - drawnCount;
        if (drawnCount <= 0) {
            drawnCount = 0;
        } else {
            drawnCount--;
        }
        summerLotteryChanceTextView.setText(String.valueOf(drawnCount));
        showLoadingDialog("正在加载中...");
        // On success the callback spins the panel to the prize's cell, passing a LotteryDrawTask;
        // on failure it re-reads the stored count, which undoes the early decrement, and shows the
        // error.
        TurntableHelper.getAwardOfLottery(this, actId, (resultItem, errorMsg) -> {
            dismissLoading();
            if (resultItem != null) {
                //开始转动转盘
                luckyPanelView.startSpin(positionMap.get(resultItem.id),
                    new LotteryDrawTask(this, resultItem));
            } else {
                updateLotteryChance();
                ToastUtil.showToast(errorMsg);
            }
        });
        // The cooling check reads this timestamp, which is written as soon as the request is sent,
        // before any result, so a failed draw also sets it.
        PrefsUtil.putLong("prePlayNineWheelTime", DateUtil.currentTimeMillis());
    }

    /**
     * Every exit, the back button included, returns result code 3 to the caller.
     */
    @Override public void finish() {
        setResult(3);
        super.finish();
    }

    /**
     * 显示活动与兑奖时间
     */
    public void showActivityTime(String actId) {
        Date lotteryStartDate = TurntableHelper.getLotteryStartTime(actId);
        Date lotteryEndDate = TurntableHelper.getLotteryEndTime(actId);
        Date exchangeStartDate = TurntableHelper.getExchangeStartTime(actId);
        Date exchangeEndDate = TurntableHelper.getExchangeEndTime(actId);
        // With no lottery start date both time texts and the strip visibility stay as the layout
        // set them.
        if (lotteryStartDate == null) return;
        long lotteryStartMillis = lotteryStartDate.getTime();
        long lotteryEndMillis = lotteryEndDate.getTime();
        long exchangeStartMillis = exchangeStartDate.getTime();
        long exchangeEndMillis = exchangeEndDate.getTime();
        String lotteryStartText = DateUtil.formatMillis(lotteryStartMillis, DateUtil.monthDayFormat);
        String lotteryEndText = DateUtil.formatMillis(lotteryEndMillis, DateUtil.monthDayFormat);
        String exchangeStartText = DateUtil.formatMillis(exchangeStartMillis, DateUtil.monthDayFormat);
        String activityTime = String.format("抽奖时间：%1$s-%2$s", lotteryStartText, lotteryEndText);
        startTimeTextView.setText(activityTime);
        exchangeTimeTextView.setText(String.format("兑奖时间%1$s", exchangeStartText));
        // The open window runs from lottery start to exchange end, both compared with the adjusted
        // current time; lottery end only affects the text.
        long curMillis = DateUtil.toMillis(TimeSync.getAdjustedDate());
        //限制活动日期
        if (lotteryStartMillis > curMillis || exchangeEndMillis < curMillis) {
            // Outside the window the activity dialog shows the lottery period and the strip is
            // hidden; the chance count and the reward video are not loaded.
            TurntableActDialog dialog = new TurntableActDialog(this, actId);
            dialog.setStartTimeText(activityTime);
            dialog.show();
            luckyUserRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            luckyUserRecyclerView.setVisibility(View.VISIBLE);
            updateLotteryChance();
            loadNineWheelInfo();
        }
    }

    /**
     * Shows 12 minus today's drawn count, clamped at 0, and has the prize grid adapter refresh.
     */
    public final void updateLotteryChance() {
        int drawnCount = TurntableHelper.getDrawnCount(actId);
        drawnCount = 12 - drawnCount;
        if (drawnCount < 0) drawnCount = 0;
        summerLotteryChanceTextView.setText(String.valueOf(drawnCount));
        adapter.refresh();
    }

    /**
     * 加载远程配置
     */
    public final void loadActConfig(String actId) {
        // Without config only a toast shows; the images and the wheel prize list are not set.
        TurntableCloudConfig ac = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
        if (ac == null) {
            ToastUtil.showToast("对不起,获取远程配置失败,您可以退出重试~");
            return;
        }
        Glide.with(this).load(ac.mainPageBg).into(ivActBg);
        Glide.with(this).load(ac.mainPageTurntableBg).into(nineWheelBg);
        Glide.with(this).load(ac.mainpageTitleHint).into(summerTitle);//九宫格title
        Glide.with(this).load(ac.mainpageCollectTitleIcon).into(collectTitleIV);//碎片收集title
        luckyUserRecyclerView.setBackground(ac.createBackground(this, 20));
        //九宫格商品列表
        setupWheelData(ac.cloudAwards, ac.turntableAwardBg);
    }

    //加载九宫格数据
    public final void setupWheelData(List<ExchangeItem> exchangeItems, String coinUrl) {
        // A null or empty list leaves the panel and positionMap as they were.
        if (exchangeItems == null || exchangeItems.isEmpty()) return;
        List<Triple> triples = new ArrayList<>();
        this.positionMap = new HashMap<>();
        for (int i = 0; i < exchangeItems.size(); i++) {
            ExchangeItem item = exchangeItems.get(i);
            String name = item.name;
            String iconUrl = item.iconUrl;
            triples.add(new Triple(name, iconUrl, coinUrl));
            // The cell index is the list position; a repeated id keeps the later index.
            positionMap.put(item.id, i);
        }
        // Panel cells follow list order, which matches positionMap's indexes.
        luckyPanelView.setData(triples);
    }

    public final void loadNineWheelInfo() {
        // Asks the reward video manager for this activity's unit to load if necessary.
        RewardVideoManager2.getManager(TurntableCacheKeys.getAwardVideoUnit(actId)).loadIfNecessary(this);
    }

    /**
     * 显示获取抽奖次数弹窗
     */
    public final void showLotteryCountDialog(boolean coin) {
        // When isNoVideoNeeded is true the dialog is skipped and a draw starts at once; coin only
        // matters to the dialog.
        if (TurntableHelper.isNoVideoNeeded(actId)) {
            drawLottery();
        } else {
            // onFailed does nothing; only onSuccess starts a draw.
            TurntableGetLotteryCountDialog lotteryCountDialog = new TurntableGetLotteryCountDialog(this, actId);
            lotteryCountDialog.setCallback(new TurntableGetLotteryCountDialog.LotteryCallback() {
                @Override public void onFailed() {
                }

                @Override public void onSuccess() {
                    drawLottery();
                }
            });
            lotteryCountDialog.show(coin, this);
        }
    }

    /**
     * Static accessors that let code holding an activity reference read its id or refresh its
     * chance count.
     */
    public static String getActId(TurntableActivity activity) {
        return activity.actId;
    }

    public static void refreshLotteryChance(TurntableActivity activity) {
        activity.updateLotteryChance();
    }

    /**
     * Starts the screen from a fragment with the activity id under ACT_ID, the extra that onCreate
     * reads; finishing returns code 3 with the given request code.
     */
    public static final void startForResult(Fragment fragment, String actId, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), TurntableActivity.class);
        intent.putExtra("ACT_ID", actId);
        fragment.startActivityForResult(intent, requestCode);
    }
}
