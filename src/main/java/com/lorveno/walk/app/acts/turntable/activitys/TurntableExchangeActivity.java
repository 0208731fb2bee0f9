/*
 * Shows a turntable activity's award exchange page and carries out coin-for-prize exchanges.
 * launch packs the award id, activity id and exchange window into the Intent, and onCreate reads
 * them back with the same format. loadActivityAwards builds one row per award from the cloud
 * config, and updateAwardsStatus then sets each row's button from one server-side contact cache
 * and the lottery count. A button tap runs exchangeAward: it checks the day, the coins, the WeChat
 * binding and the prize stock, then calls doExchange. For prizes with reward of zero or less,
 * doExchange ends in the contact-info dialog, whose listener refreshes the button.
 */
package com.lorveno.walk.app.acts.turntable.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.App;
import com.lorveno.walk.app.activity._BaseActivity;
import com.lorveno.walk.app.acts.turntable.dialog.TurntableWeChatNotBindDialog;

import app.common.model.ActCloudConfigHelper;
import app.common.model.ExchangeItem;
import app.turntable.TurntableHelper;
import app.turntable.cache.TurntableCacheKeys;
import app.turntable.config.TurntableCloudConfig;
import app.user.contact.ContactInfo;
import app.turntable.ui.ExchangeSubmitDialog;
import com.lorveno.walk.app.report.Analytics;
import app.db.manager.CoinManager;
import app.net.response.CoinRecordResponse;
import app.net.response.RecordListResponse;
import app.net.response.data.RestCountData;
import app.net.response.data.UserInfo;
import app.net.response.data.UserInfoStore;
import app.reward2.ResponseCallback;
import app.reward2.WalkRestClient;
import app.reward2.WechatLogin;
import app.util.JsonUtil;
import app.util.StringUtil;
import app.util.TimeSync;
import app.util.ToastUtil;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TurntableExchangeActivity extends _BaseActivity {

    /**
     * Shared by launch and onCreate, so the strings written into the Intent parse back into the
     * same Dates.
     */
    public static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    static {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Chosen per award by updateAwardsStatus or refreshAwardStatus and turned into the button's
     * image and clickability by setAwardStatus.
     */
    public enum ExchangeStatus{
        NOT, // 不可以点了
        FISRT, // 第一次能点的状态
        MODIFY, // 可以修改的状态
    };
    /**
     * Set from the Intent in onCreate; startDate's calendar day is the only day
     * isExchangeTimeValid accepts.
     */
    public Date startDate = null;
    public Date endDate = null;

    public String actId = null;
    /**
     * Award named by the AWARD_ID extra; loadActivityAwards places its row first among the award
     * rows.
     */
    public ExchangeItem selectedAward = null;

    public SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Day-granularity format used to compare today with startDate by string equality.
     */
    public Format dayFormat = new SimpleDateFormat("yyyyMMdd");

    public TextView tvActivityDate;

    public LinearLayout llAwards;

    public ImageView ivExBg;

    public ImageView ivTitle;

    public ImageView ivHint;

    /**
     * Created on each bindWeChat call and kept so onDestroy can unregister it.
     */
    public WechatLogin wechatBindHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.turntable_activity_exchange);

        ButterKnife.bind(this);

        // A missing or unparseable date extra, such as the placeholder launch writes when no time
        // is known, throws here. The method then returns with both dates null, leaving the header
        // text unset and no awards loaded.
        try {
            startDate = DATE_TIME_FORMAT.parse(getIntent().getStringExtra("STARTDATE"));
            endDate = DATE_TIME_FORMAT.parse(getIntent().getStringExtra("ENDDATE"));
            actId = getIntent().getStringExtra("ACT_ID");
            String awardId = getIntent().getStringExtra("AWARD_ID");
            selectedAward = ActCloudConfigHelper.getInstance().getAwardItem(awardId, actId);
        } catch (Exception e) {
            e.printStackTrace();
            startDate = null;
            endDate = null;
            return;
        }

        // The header shows the start with its full date and time, but the end only as hours and
        // minutes, so the window reads as lying within one day.
        String text = "兑换时间：";
        text += displayDateFormat.format(startDate);
        text += "-";
        text += timeFormat.format(endDate);
        tvActivityDate.setText(text);

        loadActivityAwards();
    }

    @Override
    public void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (wechatBindHelper != null) {
            wechatBindHelper.unregister();
        }
        super.onDestroy();
    }

    /**
     * A user with no stored info or no WeChat openid gets the not-bound dialog, whose button
     * starts bindWeChat. Returning false stops the current exchange, so after binding the user
     * must tap the exchange button again.
     */
    public final boolean checkWeChatBound() {

        UserInfo userInfo = UserInfoStore.loadUserInfo();
        if (userInfo == null || StringUtil.isEmpty(userInfo.wechatOpenid)) {

            TurntableWeChatNotBindDialog dialog = new TurntableWeChatNotBindDialog(this);
            dialog.setClickListener(view -> {
                bindWeChat();
            });
            dialog.show();

            return false;
        }
        return true;
    }


    /**
     * Passes only when the adjusted current date falls on the same yyyyMMdd day as startDate. Any
     * other day, earlier or later, shows the not-yet-time toast.
     */
    public final boolean isExchangeTimeValid() {
        String today = dayFormat.format(TimeSync.getAdjustedDate());
        if (!dayFormat.format(startDate).equals(today)) {
            ToastUtil.showToast("兑换时间还没到");
            return false;
        }
        return true;
    }

    /**
     * The helper is kept in a field so onDestroy can reach it. The loading shows once WeChat has
     * given a code: a login cancelled in WeChat, or WeChat missing, calls back nothing.
     */
    public final void bindWeChat() {
        wechatBindHelper = new WechatLogin(this, "活动兑换");
        wechatBindHelper.register();
        wechatBindHelper.login(this, new WechatLogin.LoginCallback() {
            @Override
            public void onCodeReceived() {
                showLoadingDialog("正在绑定微信");
            }

            @Override
            public void onBindSuccess() {
                Analytics.getInstance().logEvent("user_bind_wechat_succ");

                dismissLoading();
                ToastUtil.showToast("微信绑定成功");
            }

            @Override
            public void onNotBound(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onCancelled(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onError(String msg) {
                Analytics.getInstance().logEvent("user_bind_wechat_fail");
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Without a cloud config for actId the page keeps only its layout and shows a retry toast; no
     * rows are added and no status is fetched.
     */
    public final void loadActivityAwards() {
        TurntableCloudConfig cloudConfig = ActCloudConfigHelper.getInstance().getConfigObject(actId,
                TurntableCloudConfig.class);
        if (cloudConfig == null) {
            ToastUtil.showToast("服务器加载失败,请退出页面重试~");
            return;
        }

        com.bumptech.glide.Glide.with(this).load(cloudConfig.exBgUrl).into(ivExBg);
        com.bumptech.glide.Glide.with(this).load(cloudConfig.exTitleUrl).into(ivTitle);
        com.bumptech.glide.Glide.with(this).load(cloudConfig.exHintUrl).into(ivHint);

        if (cloudConfig.cloudAwards != null && !cloudConfig.cloudAwards.isEmpty()) {
            for (ExchangeItem a : cloudConfig.cloudAwards) {
                View v = createAwardView(a);

                // Awards hidden from exchange get no row, but they are still passed to
                // updateAwardsStatus, where setAwardStatus finds no view for them and does
                // nothing.
                if (!a.canShowInExchange) {
                    continue;
                }

                // The selected award goes to index 1, right after the first fixed child. The
                // others are inserted before the last two children, so with four children each new
                // row lands at index 2, after earlier rows and ahead of the trailing two.
                if (selectedAward != null && selectedAward.id.equals(a.id)) {
                    llAwards.addView(v, 1);
                } else {
                    llAwards.addView(v, llAwards.getChildCount() - 2);
                }
            }
        }

        updateAwardsStatus(cloudConfig.cloudAwards);
    }

    /**
     * The row is tagged with the award id; setAwardStatus relies on that tag to find the row's
     * iv_ex_1 button later.
     */
    public final View createAwardView(final ExchangeItem item) {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.turntable_activity_exchange_ll_item, llAwards, false);

        ImageView ivBg = view.findViewById(R.id.iv_bg);
        ImageView ivAwardsIcon = view.findViewById(R.id.awards_icon);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvRmbValue = view.findViewById(R.id.tv_rmbvalue);
        TextView tvConsume = view.findViewById(R.id.tv_consume);
        ImageView ivEx = view.findViewById(R.id.iv_ex_1);

        ivEx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exchangeAward(item);
            }
        });

        com.bumptech.glide.Glide.with(this).load(item.exBgUrl).into(ivBg);
        com.bumptech.glide.Glide.with(this).load(item.iconUrl).into(ivAwardsIcon);
        tvTitle.setText(item.name);
        tvRmbValue.setText(item.rmbValue);
        // A consume of zero or less leaves the coin label blank.
        if (item.consume > 0) {
            tvConsume.setText("金币: " + item.consume);
        } else {
            tvConsume.setText("");
        }
        view.setTag(item.id);

        return view;
    }

    /**
     * Order of checks: exchange day, null item, coin balance, WeChat binding, cost, then the
     * server's remaining prize count. Only the last two steps show the loading dialog, which
     * doExchange or the failure paths later dismiss.
     */
    public void exchangeAward(final ExchangeItem item) {
        if (!isExchangeTimeValid()) {
            return;
        }
        if (item == null) {
            ToastUtil.showToast("参数错误");
            return;
        }
        // 没钱可以修改已兑换的奖品
        if (!canAffordAward(item)) {
            // An empty exchange key is treated as sold out, here and in doExchange.
            String exKey = TurntableCacheKeys.buildExchangeKey(item, actId);
            if (TextUtils.isEmpty(exKey)) {
                ToastUtil.showToast("活动太火爆了,奖品已经兑换完了~");
                return;
            }
            // Without enough coins, the user's existing record for this exchange decides the
            // outcome. If a record exists and the reward is positive, the toast says it was
            // already exchanged. If a record exists and the reward is zero or less, the contact
            // dialog opens so the details can be changed. With no record, the toast reports low
            // coins.
            WalkRestClient.getInstance().queryMission(this, exKey, 1, new ResponseCallback<RecordListResponse>() {
                @Override
                public void onSuccess(RecordListResponse o) {
                    if (o.data.records.size() > 0 && item.reward > 0) {
                        ToastUtil.showToast("您已经兑换过该奖品,无法重复兑换");
                    } else if (o.data.records.size() > 0 && item.reward <= 0) {
                        openExchangeDialog(TurntableExchangeActivity.this, item);
                    } else {
                        ToastUtil.showToast("您的金币余额不足无法兑换奖励");
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtil.showToast(msg);
                }
            });

            return;
        }

        if (!checkWeChatBound()) {
            return;
        }

        final int coin = getCoinCost(item);
        if (coin < 0) {
            ToastUtil.showToast("未知的奖品类型");
            return;
        }

        showLoadingDialog("加载中");
        final String prizeKey = TurntableCacheKeys.buildPrizeKey(item.id, actId);
        // Without a prize key the stock check is skipped and the exchange is submitted directly.
        if (!TextUtils.isEmpty(prizeKey)) {
            WalkRestClient.getInstance().getPrizeStatus(this, prizeKey, new ResponseCallback<RestCountData>() {
                @Override
                public void onSuccess(RestCountData response) {
                    // Only a prize with some left proceeds; doExchange owns the loading
                    // indicator from here on.
                    if (response.restClaimNumber > 0) {
                        doExchange(item, coin, prizeKey);
                    } else {
                        dismissLoading();
                        ToastUtil.showToast("活动太火爆了，奖品都兑换完了");
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    dismissLoading();
                    ToastUtil.showToast(msg);
                }
            });
        } else {
            doExchange(item, coin, null);
        }

    }

    /**
     * Looks up the contact details saved for this activity and opens the submit dialog prefilled
     * with them. A failed lookup or an unparseable value opens it with empty fields. Both paths
     * dismiss the loading dialog that the exchange flow left showing.
     */
    public final void showExchangeDialog(final ExchangeItem item) {
        String exchangeKey = TurntableCacheKeys.buildExchangeCacheKey(actId);
        WalkRestClient.getInstance().retrieveUserData(TurntableExchangeActivity.this,
                exchangeKey, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {

                        Log.d("=devlog=", "onSuccess: exchange cache value=" + response);

                        ContactInfo cachedInfo = JsonUtil.fromJson(response, ContactInfo.class);
                        dismissLoading();
                        if (cachedInfo == null) {
                            ExchangeSubmitDialog.showExchangeDialog(TurntableExchangeActivity.this,
                                    item, getActId(TurntableExchangeActivity.this),
                                    getSupportFragmentManager(), null, null, null, null,
                                    getAwardListener(TurntableExchangeActivity.this));
                        } else {
                            ExchangeSubmitDialog.showExchangeDialog(TurntableExchangeActivity.this, item,
                                    getActId(TurntableExchangeActivity.this),
                                    getSupportFragmentManager(), cachedInfo.receiver, cachedInfo.address,
                                    cachedInfo.phone, cachedInfo.qq, getAwardListener(TurntableExchangeActivity.this));

                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        dismissLoading();
                        ExchangeSubmitDialog.showExchangeDialog(TurntableExchangeActivity.this, item,
                                getActId(TurntableExchangeActivity.this),
                                getSupportFragmentManager(), null, null, null, null,
                                getAwardListener(TurntableExchangeActivity.this));

                    }
                });
    }

    /**
     * loadExchangeCache passes either the server value with a null err, or a null cache with the
     * failure message.
     */
    public interface CacheCallback {
        void onResult(String cache, String err);
    }

    // 如果没有缓存 或者 重新刷新一次
    public final void refreshAwardStatus(final ExchangeItem item) {
        CacheCallback callback = (cache, error) -> {
            if (!TextUtils.isEmpty(error)) {
                setAwardStatus(item, ExchangeStatus.NOT);
            } else {
                // Fewer than 10 lottery times for this award keeps the button disabled whatever
                // the cache holds. From 10 on, an empty cache gives FISRT and any stored value
                // gives MODIFY.
                if (TurntableHelper.getLotteryTimes(item.id, actId) < 10) {
                    setAwardStatus(item, ExchangeStatus.NOT);
                } else {
                    if (TextUtils.isEmpty(cache)) {
                        setAwardStatus(item, ExchangeStatus.FISRT);
                    } else {
                        setAwardStatus(item, ExchangeStatus.MODIFY);
                    }
                }
            }
        };
        loadExchangeCache(callback);
    }

    public final void loadExchangeCache(CacheCallback listener) {
        if (listener == null) {
            Log.d("=devlog=", "(TurntableExchangeActivity.getCacheFromServer): error= 'listener == null' ");
            return;
        }

        // The key depends only on actId, so one stored value decides the status of every award in
        // this activity.
        String exchangeKey = TurntableCacheKeys.buildExchangeCacheKey(actId);
        WalkRestClient.getInstance().retrieveUserData(this, exchangeKey, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                listener.onResult(response, null);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d("=devlog=", "(TurntableExchangeActivity.getCacheFromServer) onFailed: msg=" + msg + " code=" + code);

                listener.onResult(null, msg);
            }
        });
    }

    /**
     * Same rules as refreshAwardStatus, but applied to every award from one cache fetch. An empty
     * or null list skips the network call.
     */
    public final void updateAwardsStatus(List<ExchangeItem> awardsList) {
        if (awardsList == null || awardsList.size() <= 0) {
            return;
        }

        CacheCallback callback = (cache, error) -> {
            for (ExchangeItem a : awardsList) {
                if (!TextUtils.isEmpty(error)) {
                    setAwardStatus(a, ExchangeStatus.NOT);
                } else {
                    if (TurntableHelper.getLotteryTimes(a.id, actId) < 10) {
                        setAwardStatus(a, ExchangeStatus.NOT);
                    } else {
                        if (TextUtils.isEmpty(cache)) {
                            setAwardStatus(a, ExchangeStatus.FISRT);
                        } else {
                            setAwardStatus(a, ExchangeStatus.MODIFY);
                        }
                    }
                }
            }
        };
        loadExchangeCache(callback);



    }

    /**
     * The award's row is found by its id tag. If no row carries it, for example because the award
     * was hidden, nothing changes.
     */
    public final void setAwardStatus(ExchangeItem awards, ExchangeStatus status) {
        ImageView exBtn = null;
        // 找到awards对应的view
        for (int i = 0; i < llAwards.getChildCount(); i ++) {
            View v = llAwards.getChildAt(i);
            Object object = v.getTag();
            if (object instanceof String) {
                String id = (String) object;
                if (!TextUtils.isEmpty(id) && id.equals(awards.id)) {
                    exBtn = v.findViewById(R.id.iv_ex_1);
                    break;
                }
            }
        }
        // 然后根据status 设置不同的状态: iv_ex_1
        Log.d("=devlog=",
                "(TurntableExchangeActivity.setBtnStatus): awards=" + awards.name +
                        " status=" + status);

        // A disabled button stops taps from reaching exchangeAward. MODIFY disables the button for
        // positive-reward awards. For reward zero or less it stays tappable to edit contact
        // details.
        if (exBtn != null) {
            if (status == ExchangeStatus.NOT) {
                exBtn.setClickable(false);
                exBtn.setImageDrawable(getResources().getDrawable(R.mipmap.turntable_ex_no));
            } else if (status == ExchangeStatus.FISRT) {
                exBtn.setClickable(true);
                exBtn.setImageDrawable(getResources().getDrawable(R.mipmap.turntable_ex_yes));
            } else if (status == ExchangeStatus.MODIFY && awards.reward > 0) {
                exBtn.setClickable(false);
                exBtn.setImageDrawable(getResources().getDrawable(R.mipmap.turntable_ex_no));
            } else if (status == ExchangeStatus.MODIFY) {
                exBtn.setClickable(true);
                exBtn.setImageDrawable(getResources().getDrawable(R.mipmap.turntable_ex_modify_info));
            }
        }
    }

    /**
     * 检测金币是否够
     */
    public final boolean canAffordAward(ExchangeItem item) {
        // Equal balance is enough: with 500 coins an award whose consume is 500 passes.
        return UserInfoStore.getCoin() >= item.consume;
    }

    /**
     * Returns -1 only for a null item; exchangeAward treats any negative cost as an unknown prize
     * type.
     */
    public final int getCoinCost(ExchangeItem item) {
        if (item == null) {
            return -1;
        }
        return item.consume;
    }

    /**
     * Called once the user submits contact details in the exchange dialog. It recomputes that
     * award's button from the now-filled cache and adds this activity to the user's win record.
     */
    public ExchangeSubmitDialog.ExchangeSubmitListener awardListener = new ExchangeSubmitDialog.ExchangeSubmitListener() {
        @Override
        public void onExchanged(ExchangeItem item) {
            // 得到兑换按钮的状态
            refreshAwardStatus(item);
            reportWinPrize(TurntableExchangeActivity.this);
        }
    };

    /**
     * Submits the exchange to the server under exKey with the award's reward and coin cost. On
     * success it decrements the prize stock, syncs the coin and cash balances, and branches on the
     * reward type.
     */
    public final void doExchange(final ExchangeItem item, final int coin, final String prizeKey) {
        String exKey = TurntableCacheKeys.buildExchangeKey(item, actId);
        if (TextUtils.isEmpty(exKey)) {
            dismissLoading();
            ToastUtil.showToast("活动太火爆了,奖品已经兑换完了~");
            return;
        }
        int finalReward = item.reward;
        WalkRestClient.getInstance().submitTask(this, exKey,
                finalReward, coin, new ResponseCallback<CoinRecordResponse>() {
            @Override
            public void onSuccess(CoinRecordResponse response) {

                if (!TextUtils.isEmpty(prizeKey)) {
                    WalkRestClient.getInstance().claimPrize(App.getInstance(), prizeKey, null);
                }
                CoinRecordResponse.CoinRecordData coinRecordData = response.data;
                UserInfoStore.updateCoinAndCash(coinRecordData.currentCoin, coinRecordData.currentCash);

                Analytics.getInstance().logEvent("acts_turntable_ex_reduce_cion", "acts_turntable_group",
                        "success coin="+coin+" award="+item.name);
                Analytics.getInstance().logEvent("acts_turntable_ex_btn_click", "acts_turntable_group", "exchange");

                // Applies the net change locally, reward minus cost: a zero-reward prize costing
                // 3000 coins adds -3000.
                CoinManager.getInstance().addCoins(finalReward - coin, 500);

                                // A prize with reward zero or less still needs contact details, so
                                // the dialog follows and dismisses the loading there. A
                                // positive-reward prize is finished here.
                                if (item.reward <= 0) {
                                    openExchangeDialog(TurntableExchangeActivity.this, item);
                                } else {
                                    // 兑换成功
                                    dismissLoading();
                                    ToastUtil.showToast("您已成功兑换"+item.name);

                                    // 埋点信息埋一下
                                    reportWinPrize(TurntableExchangeActivity.this);

                                    // Stores an all-empty contact record so the activity's cache
                                    // is no longer empty. Later status checks then yield MODIFY,
                                    // which disables positive-reward buttons.
                                    ContactInfo contactInfo = new ContactInfo();
                                    contactInfo.receiver = "";
                                    contactInfo.address = "";
                                    contactInfo.phone = "";
                                    contactInfo.qq = "";
                                    String key = TurntableCacheKeys.buildExchangeCacheKey(getActId(TurntableExchangeActivity.this));
                                    WalkRestClient.getInstance().storeUserData(TurntableExchangeActivity.this,
                                            key, JsonUtil.toJson(contactInfo), null);

                                    setAwardStatus(item, ExchangeStatus.NOT);
                                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Code -7 takes the same branches as an existing record in exchangeAward: a repeat
                // toast for a positive reward, or the contact dialog otherwise, which dismisses
                // the loading itself.
                if (code == -7 && finalReward > 0) {
                    dismissLoading();
                    ToastUtil.showToast("您已经兑换过该奖品,无法重复兑换");
                } else if (code == -7) {
                    openExchangeDialog(TurntableExchangeActivity.this, item);
                } else {
                    dismissLoading();
                    ToastUtil.showToast(msg);

                    // 先统计一些使用
                    Analytics.getInstance().logEvent("acts_turntable_ex_reduce_cion", "acts_turntable_group",
                            "onFailed coin="+coin+" award="+item.name+" msg="+code+" "+msg);
                    Analytics.getInstance().logEvent("acts_turntable_ex_btn_click", "acts_turntable_group", "modify");
                }
            }
        });
    }

    /**
     * Static forwarders to the instance methods and fields, taking the activity explicitly.
     */
    public static void openExchangeDialog(TurntableExchangeActivity activity, ExchangeItem item) {
        activity.showExchangeDialog(item);
    }

    public static String getActId(TurntableExchangeActivity activity) {
        return activity.actId;
    }

    public static ExchangeSubmitDialog.ExchangeSubmitListener getAwardListener(TurntableExchangeActivity activity) {
        return activity.awardListener;
    }

    public static void setAwardStatusFor(TurntableExchangeActivity activity, ExchangeItem item, ExchangeStatus status) {
        activity.setAwardStatus(item, status);
    }
    public static void refreshAwardStatusFor(TurntableExchangeActivity activity, ExchangeItem item) {
        activity.refreshAwardStatus(item);
    }
    public static void doExchangeFor(TurntableExchangeActivity activity, ExchangeItem item, int coin, String key) {
        activity.doExchange(item, coin, key);
    }
    public static void reportWinPrizeFor(TurntableExchangeActivity activity, Context context) {
        activity.reportWinPrize(context);
    }
    /**
     * Reads the stored comma-separated win list and appends the activity name followed by its id,
     * then writes it back. For example, a stored "A1" becomes "A1,B2". If the read fails, nothing
     * is written.
     */
    public final void reportWinPrize(Context context) {
        String key = "com_act_user_win_a_prize";
        // 读取历史所有中奖信息，改完之后再存储
        WalkRestClient.getInstance().retrieveUserData(context,
                key, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String cache) {
                        String newVal = "";
                        StringBuilder sb = new StringBuilder();
                        if (!TextUtils.isEmpty(cache)) {
                            sb.append(cache).append(",");
                        }
                        sb.append(ActCloudConfigHelper.getInstance().getActName(getActId(TurntableExchangeActivity.this))
                                + getActId(TurntableExchangeActivity.this));
                        newVal = sb.toString();

                        WalkRestClient.getInstance().storeUserData(context, key, newVal, null);

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * Missing ids are left out of the Intent. Unknown start or end times are written as a
     * placeholder string, which makes onCreate stop before loading awards.
     */
    public static final void launch(final Context context, final String selectedAwardsId,
                                    final String actId) {
        Intent intent = new Intent(context, TurntableExchangeActivity.class);
        if (!TextUtils.isEmpty(selectedAwardsId)) {
            intent.putExtra("AWARD_ID", selectedAwardsId);
        }
        if (!TextUtils.isEmpty(actId)) {
            intent.putExtra("ACT_ID", actId);
        }

        Date startDate = TurntableHelper.getExchangeStartTime(actId);
        String startTime = startDate != null ? DATE_TIME_FORMAT.format(startDate) : "未知";
        intent.putExtra("STARTDATE", startTime);

        Date endDate = TurntableHelper.getExchangeEndTime(actId);
        String endTime = endDate != null ? DATE_TIME_FORMAT.format(endDate) : "未知";
        intent.putExtra("ENDDATE", endTime);

        context.startActivity(intent);

    }

}
