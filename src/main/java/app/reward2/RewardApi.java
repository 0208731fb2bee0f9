/*
 * Wraps the reward back-end calls on WalkRestClient in static helpers, and most of them pair a
 * request with an optional loading message on a LoadingHost. Such a helper shows the message when
 * asked and sends the request with the application context. In both the success and failure
 * callback it first checks whether the host is destroyed, then hides the loading message and
 * passes the result to the caller's callback. Some success paths write returned user or coin data
 * to UserInfoStore before that check. The step challenge calls send the fixed key step_game with a
 * date string built by DateUtil.
 */
package app.reward2;

import android.content.Context;

import com.lorveno.walk.app.App;

import app.net.response.CoinCashResponse;
import app.net.response.CoinRecordResponse;
import app.net.response.CoinResponse;
import app.net.response.ReceiveStatusResponse;
import app.net.response.data.UserInfo;
import app.net.response.data.UserInfoStore;
import app.util.DateUtil;

public class RewardApi {

    /**
     * Implemented by the screen that starts a request. Every callback here asks isDestroyed first,
     * and when it returns true the callback returns at once, so neither hideLoading nor the
     * caller's callback runs for that response.
     */
    public interface LoadingHost {

        boolean isDestroyed();

        void showLoading(String message);

        void hideLoading();
    }


    /**
     * Every request in this class receives this application context. The LoadingHost is used only
     * for the loading message and the destroyed check.
     */
    public static Context getAppContext() {
        return App.getInstance().getApplicationContext();
    }


    /**
     * Forwards to the shared WalkRestClient instance; this class keeps no copy of the id.
     */
    public static void setUserId(String userId) {
        WalkRestClient.getInstance().setUserId(userId);
    }


    /**
     * Shorthand that always shows the loading message. Every method below that comes in two forms
     * follows the same pattern, with the short form passing true.
     */
    public static void login(LoadingHost host, int initialCoin, long installTime, boolean isRiskDevice, ResponseCallback<UserInfo> callback) {
        login(host, true, initialCoin, installTime, isRiskDevice, callback);
    }

    /**
     * showLoading runs before the request, and hideLoading runs only after a response arrives for
     * a live host, so each showLoading here gets at most one matching hideLoading.
     */
    public static void login(LoadingHost host, boolean useLoading, int initialCoin, long installTime, boolean isRiskDevice, ResponseCallback<UserInfo> callback) {
        if (useLoading) {
            host.showLoading("正在登陆...");
        }

        // initialCoin, installTime and isRiskDevice are passed on to registerVisitor unchanged.
        WalkRestClient.getInstance().registerVisitor(getAppContext(), initialCoin, installTime, isRiskDevice, new ResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // Returning here drops the result. The caller's callback is never called for a
                // destroyed host, so callers cannot count on hearing back.
                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onFailure(code, message);
            }
        });
    }

    /**
     * Has no shorthand form, so callers always choose whether the loading message is shown.
     */
    public static void loadUserInfo(LoadingHost host, boolean useLoading, ResponseCallback<UserInfo> callback) {
        if (useLoading) {
            host.showLoading("正在更新用户信息");
        }

        WalkRestClient.getInstance().fetchUserInfo(getAppContext(), new ResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onFailure(code, message);
            }
        });
    }

    public static void bindWx(LoadingHost host, String appId, String code, ResponseCallback<UserInfo> callback) {
        bindWx(host, true, appId, code, callback);
    }

    /**
     * appId and code go to bindWechat as given, and on success the returned user info replaces the
     * stored one.
     */
    public static void bindWx(LoadingHost host, boolean useLoading, String appId, String code, ResponseCallback<UserInfo> callback) {
        if (useLoading) {
            host.showLoading("加载中...");
        }

        WalkRestClient.getInstance().bindWechat(getAppContext(), appId, code, new ResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // 更新
                UserInfoStore.saveUserInfo(data);

                // Reached only after saveUserInfo, so the stored user info is updated even when
                // the host was destroyed and the caller never hears of it.
                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onFailure(code, message);
            }
        });
    }


    public static void signUp(LoadingHost host, String userData, ResponseCallback<ReceiveStatusResponse> callback) {
        signUp(host, true, userData, callback);
    }

    /**
     * Applies to the step challenge for today's date, sending userData as given.
     */
    public static void signUp(LoadingHost host, boolean useLoading, String userData, ResponseCallback<ReceiveStatusResponse> callback) {
        if (useLoading) {
            host.showLoading("正在报名...");
        }

        // Built when the method is called, so a request started just before midnight carries the
        // earlier day's date.
        String date = DateUtil.formatDate(DateUtil.now(), DateUtil.dateOnlyFormat);
        WalkRestClient.getInstance().applyChallenge(getAppContext(), "step_game", date, userData, new ResponseCallback<ReceiveStatusResponse>() {
            @Override
            public void onSuccess(ReceiveStatusResponse data) {
                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onFailure(code, message);
            }
        });
    }


    public static void loadStepGame(LoadingHost host, ResponseCallback<ReceiveStatusResponse> callback) {
        loadStepGame(host, true, callback);
    }

    /**
     * Asks for today's step challenge status. loadYesterdayStepGame makes the same call with
     * yesterday's date.
     */
    public static void loadStepGame(LoadingHost host, boolean useLoading, ResponseCallback<ReceiveStatusResponse> callback) {
        if (useLoading) {
            host.showLoading("加载中...");
        }

        String date = DateUtil.formatDate(DateUtil.now(), DateUtil.dateOnlyFormat);
        WalkRestClient.getInstance().getChallengeStatus(getAppContext(), "step_game", date, new ResponseCallback<ReceiveStatusResponse>() {
            @Override
            public void onSuccess(ReceiveStatusResponse data) {
                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onFailure(code, message);
            }
        });
    }

    public static void loadStepGameFor(LoadingHost host, String userData, ResponseCallback<ReceiveStatusResponse> callback) {
        loadStepGameFor(host, true, userData, callback);
    }

    /**
     * Calls reportQualified, not getChallengeStatus, sending userData together with today's date.
     */
    public static void loadStepGameFor(LoadingHost host, boolean useLoading, String userData, ResponseCallback<ReceiveStatusResponse> callback) {
        if (useLoading) {
            host.showLoading("加载中...");
        }

        String date = DateUtil.formatDate(DateUtil.now(), DateUtil.dateOnlyFormat);
        WalkRestClient.getInstance().reportQualified(getAppContext(), "step_game", date, userData, new ResponseCallback<ReceiveStatusResponse>() {
            @Override
            public void onSuccess(ReceiveStatusResponse data) {
                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onFailure(code, message);
            }
        });
    }



    /**
     * Has no shorthand form, so callers always pass useLoading.
     */
    public static void loadYesterdayStepGame(LoadingHost host, boolean useLoading, ResponseCallback<ReceiveStatusResponse> callback) {
        if (useLoading) {
            host.showLoading("加载中...");
        }

        // 昨天的日期（向前一天，单位毫秒）
        String date = DateUtil.formatDate(DateUtil.addTime(DateUtil.now(), -1L, 86400000), DateUtil.dateOnlyFormat);
        // The date is one step of 86,400,000 ms back from now, which is 24 × 60 × 60 × 1000 ms or
        // 24 hours. A call at 10:00 on one day therefore formats the previous day's date.
        WalkRestClient.getInstance().getChallengeStatus(getAppContext(), "step_game", date, new ResponseCallback<ReceiveStatusResponse>() {
            @Override
            public void onSuccess(ReceiveStatusResponse data) {
                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onFailure(code, message);
            }
        });
    }


    public static void processTask(LoadingHost host, String missionId, int bonus, int cost, ResponseCallback<CoinRecordResponse> callback) {
        processTask(host, true, missionId, bonus, cost, callback);
    }

    /**
     * bonus and cost go to submitTask unchanged; this class does no check on their sign or size.
     */
    public static void processTask(LoadingHost host, boolean useLoading, String missionId, int bonus, int cost, ResponseCallback<CoinRecordResponse> callback) {
        if (useLoading) {
            host.showLoading("处理中...");
        }

        WalkRestClient.getInstance().submitTask(getAppContext(), missionId, bonus, cost, new ResponseCallback<CoinRecordResponse>() {
            @Override
            public void onSuccess(CoinRecordResponse data) {
                // Stored before the destroyed check, so the local coin and cash balance follows
                // the server reply even when no screen is left to show it.
                UserInfoStore.updateCoinAndCash(data.data.currentCoin, data.data.currentCash);

                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onFailure(code, message);
            }
        });
    }

    public static void claimDoubleReward(LoadingHost host, String missionId, String recordId, int multiple, ResponseCallback<CoinResponse> callback) {
        claimDoubleReward(host, true, missionId, recordId, multiple, callback);
    }

    /**
     * multiple is passed through to multiplyTask. As in processTask, the returned balances are
     * stored before the destroyed check.
     */
    public static void claimDoubleReward(LoadingHost host, boolean useLoading, String missionId, String recordId, int multiple, ResponseCallback<CoinResponse> callback) {
        if (useLoading) {
            host.showLoading("正在领取翻倍奖励...");
        }

        WalkRestClient.getInstance().multiplyTask(getAppContext(), missionId, recordId, multiple, new ResponseCallback<CoinResponse>() {
            @Override
            public void onSuccess(CoinResponse data) {

                UserInfoStore.updateCoinAndCash(data.data.currentCoin, data.data.currentCash);

                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onFailure(code, message);
            }
        });
    }

    public static void applyWithdraw(LoadingHost host, String missionId, String realName, String idCard, String phone, String payRemark, ResponseCallback<CoinCashResponse> callback) {
        applyWithdraw(host, true, missionId, realName, idCard, phone, payRemark, callback);
    }

    /**
     * Sends the real name, ID card number, phone and remark to requestWithdraw as given. Unlike
     * processTask, the success path writes nothing to UserInfoStore and hands the response
     * straight to the caller.
     */
    public static void applyWithdraw(LoadingHost host, boolean useLoading, String missionId, String realName, String idCard, String phone, String payRemark, ResponseCallback<CoinCashResponse> callback) {


        if (useLoading) {
            host.showLoading("正在申请提现...");
        }

        WalkRestClient.getInstance().requestWithdraw(getAppContext(), missionId, realName, idCard, phone, payRemark, new ResponseCallback<CoinCashResponse>() {
            @Override
            public void onSuccess(CoinCashResponse data) {

                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                if (host.isDestroyed()) {
                    return;
                }

                if (useLoading) {
                    host.hideLoading();
                }

                callback.onFailure(code, message);
            }
        });
    }

}
