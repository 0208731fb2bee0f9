/*
 * Wraps the reward features' server calls. Each request method builds a String map, usually with
 * the current user id and call-specific fields, and passes it through addCommonParams, which adds
 * device, package, version, channel and timestamp fields and a sign. It then sends the map with
 * HttpClient.get. The reply comes back to an HttpClient.ResponseCallback, which turns a business
 * success into ResponseCallback.onResult and anything else into onError, using -1 for transport
 * exceptions. The constructor installs one HttpClient listener that tracks every request outcome
 * in Analytics. userId is shared state: registerVisitor sets it from the reply, and the other
 * calls send whatever value it holds at call time.
 */
package app.reward2;

import android.content.Context;
import android.util.Log;

import com.lorveno.walk.app.utils.SGUtils;

import d.u.channel.ChannelConfig;
import app.net.response.BaseResponse;
import app.net.response.CoinCashResponse;
import app.net.response.CoinRecordResponse;
import app.net.response.CoinResponse;
import app.net.response.ReceiveStatusResponse;
import app.net.response.RecordListResponse;
import app.net.response.RestCountResponse;
import app.net.response.UserInfoResponse;
import app.net.response.UserProfileResponse;
import app.net.response.UserUpdateResponse;
import app.net.response.ValueResponse;
import app.net.response.data.RestCountData;
import app.net.response.data.UserInfo;
import app.net.response.data.UserInfoStore;
import com.lorveno.walk.app.report.Analytics;
import com.lorveno.walk.app.report.EventReporter;
import app.util.DeviceUtil;
import app.util.JsonUtil;
import app.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class WalkRestClient {

    /**
     * Created on the first getInstance call and reused after that; the field is public, so code
     * can also read or replace it directly.
     */
    public static WalkRestClient instance;
    /**
     * Sent as user_id by most requests and null until setUserId runs, for example from a
     * registerVisitor reply that carries user data.
     */
    public String userId;

    public static WalkRestClient getInstance() {
        if (instance == null) {
            instance = new WalkRestClient();
        }
        return instance;
    }


    /**
     * Each new instance calls setListener again, so the listener set here serves every HttpClient
     * request. Each handler catches and prints its own exceptions, so tracking errors do not reach
     * the HttpClient code that calls it.
     */
    public WalkRestClient() {

        HttpClient.getInstance().setListener(new HttpClient.ApiListener() {
            @Override
            public void onError(String url, Exception ex) {
                try {

                    HashMap<String, String> params = new HashMap<>();

                    params.put("url", url);
                    // The localized message may be null; HashMap accepts null values, so the event
                    // is still tracked.
                    params.put("exception", ex.getLocalizedMessage());

                    Analytics.getInstance().track("http_status_exception", params);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String url, int statusCode, String response) {

                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("url", url);
                    params.put("statusCode", statusCode + "");
                    Analytics.getInstance().track("http_status_failed", params);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(String url, int statusCode, String response) {
                try {

                    HashMap<String, String> params = new HashMap<>();
                    params.put("url", url);
                    params.put("statusCode", statusCode + "");

                    // The raw body is parsed only to read the business code and message for
                    // tracking. If parsing yields null, the event is tracked with only url and
                    // statusCode. An exception thrown while parsing is caught below, and the event
                    // is then not tracked.
                    BaseResponse base = JsonUtil.fromJson(response, BaseResponse.class);
                    if (base != null) {
                        params.put("business_code", base.code + "");
                        params.put("business_msg", base.message);
                    }

                    Analytics.getInstance().track("http_status_success", params);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stores value under key for the current user on the server. The reply carries no payload, so
     * success calls onResult(null). A non-success reply goes to onError with the server's code and
     * message, and a transport exception goes to onError with -1. None of these codes match the
     * ones ResponseCallback remaps, except when the server sends one of them.
     */
    public void storeUserData(Context context, String key,String value, final ResponseCallback<Object> callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("key", key);
        params.put("value", value);
        // addCommonParams adds the common fields to this map and returns a separate signed copy,
        // so the reassignment is what puts the sign into the request.
        params = addCommonParams(context, params);
        HttpClient.getInstance().get(ApiUrls.storeDataUrl(), params, new HttpClient.ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(boolean valid, BaseResponse data) {
                if (callback != null) {
                    // Both the validity flag from HttpClient and the business success check must
                    // pass; otherwise the server's code and message, read through codeOf and
                    // messageOf, go to onError.
                    if (valid && BaseResponse.isSuccess(data)) {
                        callback.onResult(null);
                    } else {
                        callback.onError(BaseResponse.codeOf(data), BaseResponse.messageOf(data));
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Reads the value stored under key for the current user. On success it passes data.data.value,
     * or null when the reply has no data object, so callers must handle a null string even on
     * success.
     */
    public void retrieveUserData(Context context, String key, final ResponseCallback<String> callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("key", key);
        params = addCommonParams(context, params);
        HttpClient.getInstance().get(ApiUrls.retrieveDataUrl(), params, new HttpClient.ResponseCallback<ValueResponse>() {
            @Override
            public void onSuccess(boolean valid, ValueResponse data) {
                if (callback != null) {
                    if (valid && BaseResponse.isSuccess(data)) {
                        ValueResponse.ValueData value = data.data;

                        callback.onResult(value != null? value.value: null);
                    } else {
                        callback.onError(BaseResponse.codeOf(data), BaseResponse.messageOf(data));
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }
        });
    }


    public String getUserId() {
        return this.userId;
    }

    /**
     * 积分任务提交
     *
     * @param missionId 任务ID
     * @param bonus     奖励数
     */
    public void submitTask(Context context, String missionId, int bonus, int cost, final ResponseCallback<CoinRecordResponse> callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("mission_id", missionId);
        // Only zero or positive amounts are sent, so a caller leaves bonus or cost out by passing
        // a negative value such as Integer.MIN_VALUE. For example, bonus 50 adds "bonus"="50",
        // while bonus -1 adds no key, so the field is absent from both the request and the
        // signature.
        if (bonus != Integer.MIN_VALUE && bonus >= 0) {
            params.put("bonus", bonus + "");
        }
        if (cost != Integer.MIN_VALUE && cost >= 0) {
            params.put("cost", cost + "");
        }

        params = addCommonParams(context, params);
        HttpClient.getInstance().get(ApiUrls.submitMissionUrl(), params, new HttpClient.ResponseCallback<CoinRecordResponse>() {
            @Override
            public void onSuccess(boolean valid, CoinRecordResponse data) {

                // The reply's code and message are tracked before the callback runs. If data is
                // null, the dereference throws and is caught here, so only the tracking is skipped
                // and the result handling below still runs.
                try {

                    HashMap<String, String> params = new HashMap<>();
                    params.put("code", data.code + "");
                    params.put("msg", data.message);
                    Analytics.getInstance().track("api_submit_task_response", params);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    if (valid && BaseResponse.isSuccess(data)) {
                        callback.onResult(data);
                    } else {
                        callback.onError(BaseResponse.codeOf(data), BaseResponse.messageOf(data));
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Transport failures are tracked under the same event name as replies, with code
                // fixed at "-1" and the exception message in place of msg.
                try {

                    HashMap<String, String> params = new HashMap<>();
                    params.put("code", "-1");
                    params.put("exception", e.getMessage());
                    Analytics.getInstance().track("api_submit_task_response", params);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 积分任务查询
     *
     * @param missionId 任务ID
     */
    public void queryMission(Context context, String missionId, int days, final ResponseCallback<RecordListResponse> callback) {

        // Asks for the user's records of missionId over the given number of days, with no range
        // check here. On success the whole RecordListResponse, not only its data, is passed to
        // onResult.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("mission_id", missionId);
        params.put("days", days + "");
        params = addCommonParams(context, params);
        HttpClient.getInstance().get(ApiUrls.missionQueryUrl(), params, new HttpClient.ResponseCallback<RecordListResponse>() {
            @Override
            public void onSuccess(boolean valid, RecordListResponse data) {
                if (callback != null) {
                    if (valid && BaseResponse.isSuccess(data)) {
                        callback.onResult(data);
                    } else {
                        callback.onError(BaseResponse.codeOf(data), BaseResponse.messageOf(data));
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 积分任务倍数提交
     *
     * @param missionId 任务ID
     * @param recordId  记录ID
     * @param multiple  倍数
     */
    public void multiplyTask(Context context, String missionId, String recordId, int multiple, final ResponseCallback<CoinResponse> callback) {

        // The locally cached coin balance is read when the call is made, so the reply's
        // currentCoin can be turned into the amount gained. For example, before 1200 and
        // currentCoin 1500 give delta 300, reported as "300" for missionId. If the cache changes
        // between the call and the reply, the reported delta still uses this earlier value.
        int before = UserInfoStore.getCoin();

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("mission_id", missionId);
        params.put("record_id", recordId);
        params.put("multiple", multiple + "");
        params = addCommonParams(context, params);
        HttpClient.getInstance().get(ApiUrls.multiplyUrl(), params, new HttpClient.ResponseCallback<CoinResponse>() {
            @Override
            public void onSuccess(boolean valid, CoinResponse data) {
                try {

                    HashMap<String, String> params = new HashMap<>();
                    params.put("code", data.code + "");
                    params.put("msg", data.message);
                    Analytics.getInstance().track("api_double_task_response", params);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    if (valid && BaseResponse.isSuccess(data)) {

                        int after = data.data.currentCoin;

                        int delta = after - before;

                        // The coin delta is reported only on business success and only when a
                        // callback was given, because this step sits inside the callback null
                        // check.
                        EventReporter.reportCoinDelta(context, missionId ,delta+"");

                        callback.onResult(data);
                    } else {
                        callback.onError(BaseResponse.codeOf(data), BaseResponse.messageOf(data));
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                try {

                    HashMap<String, String> params = new HashMap<>();
                    params.put("code", "-1");
                    params.put("exception", e.getMessage());
                    Analytics.getInstance().track("api_double_task_response", params);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }
        });
    }


    /**
     * Registers a guest user with install time, starting coins and a risk flag sent as "1" or "0".
     * No user_id is sent because the reply is what supplies it.
     */
    public void registerVisitor(Context context, int coin, long installDate, boolean isRiskDevice, final ResponseCallback<UserInfo> callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("installed_ts", installDate + "");
        params.put("initial_coin", coin + "");
        params.put("is_risky", isRiskDevice ? "1" : "0");
        // Kept final so the anonymous callback can read the device_id that addCommonParams put
        // into this signed map and pass it to EventReporter.
        final HashMap<String, String> signedParams = addCommonParams(context, params);

        HttpClient.getInstance().get(ApiUrls.registerUrl(), signedParams, new HttpClient.ResponseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(boolean valid, UserInfoResponse data) {
                try {

                    HashMap<String, String> params = new HashMap<>();
                    // Both source and user carry the new id. A null data or data.data throws here
                    // and is caught, so tracking is skipped but the handling below still runs.
                    params.put("source", data.data.id);
                    params.put("user", data.data.id);
                    params.put("device", data.data.deviceId);
                    params.put("code", data.code + "");
                    params.put("msg", data.message + "");

                    Analytics.getInstance().track("api_login_report", params);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // userId is updated whenever the reply carries user data, even when the business
                // code is not a success and even when no callback was passed. Later requests send
                // this id.
                if (data != null && data.data != null) {
                    setUserId(data.data.id);
                }
                if (callback != null) {
                    if (valid && BaseResponse.isSuccess(data)) {

                        // Success is reported with status 1 and an empty message; the failure
                        // paths report status 0 with the server or exception message. Each report
                        // is keyed by the device id that was sent in the request.
                        EventReporter.report(context, "", 1, signedParams.get("device_id"));

                        callback.onResult(data.data);
                    } else {


                        EventReporter.report(context, BaseResponse.messageOf(data), 0, signedParams.get("device_id"));

                        callback.onError(BaseResponse.codeOf(data), BaseResponse.messageOf(data));
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                try {

                    HashMap<String, String> params = new HashMap<>();
                    params.put("code", "-1");
                    params.put("error", e.getMessage());

                    Analytics.getInstance().track("api_login_report", params);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (callback != null) {


                    EventReporter.report(context, e.getLocalizedMessage(), 0, signedParams.get("device_id"));

                    callback.onError(-1, e.getLocalizedMessage());
                }
            }
        });

        // The signed parameters carry the device's ids, so they are logged only when DEBUG
        // logging is enabled for the tag, as ApiClient does with its requests.
        if (Log.isLoggable("WALK-HTTP-REST", Log.DEBUG)) {
            Log.d("WALK-HTTP-REST", "startLoginForVisitor with param: " + signedParams);
        }
    }


    /**
     * Binds the current user to a WeChat account using the authorization code and app id, with
     * bind_type fixed to "wechat". On success the updated UserInfo from data.data goes to
     * onResult.
     */
    public void bindWechat(Context context, String appId, String code, final ResponseCallback<UserInfo> callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("bind_type", "wechat");
        params.put("bind_code", code);
        params.put("app_id", appId);
        params = addCommonParams(context, params);

        HttpClient.getInstance().get(ApiUrls.bindAccountUrl(), params, new HttpClient.ResponseCallback<UserUpdateResponse>() {
            @Override
            public void onSuccess(boolean valid, UserUpdateResponse data) {

                if (callback != null) {
                    if (valid && BaseResponse.isSuccess(data)) {
                        callback.onResult(data.data);
                    } else {
                        callback.onError(BaseResponse.codeOf(data), BaseResponse.messageOf(data));
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }
        });
    }


    /**
     * Fetches the profile of the user in userId. Only the common fields and user_id are sent, and
     * on success the UserInfo inside the reply goes to onResult.
     */
    public void fetchUserInfo(Context context, final ResponseCallback<UserInfo> callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params = addCommonParams(context, params);

        HttpClient.getInstance().get(ApiUrls.userInfoUrl(), params, new HttpClient.ResponseCallback<UserProfileResponse>() {
            @Override
            public void onSuccess(boolean valid, UserProfileResponse data) {
                if (callback != null) {
                    if (valid && BaseResponse.isSuccess(data)) {
                        callback.onResult(data.data);
                    } else {
                        callback.onError(BaseResponse.codeOf(data), BaseResponse.messageOf(data));
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }
        });
    }


    /**
     * Sends the real name, ID card number, phone number and pay remark as ordinary request
     * parameters. Like every other field, they are covered by the signature. On success the whole
     * CoinCashResponse goes to onResult.
     */
    public void requestWithdraw(Context context, String missionId, String realName, String idCard, String phone, String payRemark, final ResponseCallback<CoinCashResponse> callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("mission_id", missionId);
        params.put("real_name", realName);
        params.put("id_card", idCard);
        params.put("pay_remark", payRemark);
        params.put("phone_no", phone);
        params = addCommonParams(context, params);

        HttpClient.getInstance().get(ApiUrls.requestWithdrawUrl(), params, new HttpClient.ResponseCallback<CoinCashResponse>() {
            @Override
            public void onSuccess(boolean valid, CoinCashResponse data) {
                if (callback != null) {
                    if (valid && BaseResponse.isSuccess(data)) {
                        callback.onResult(data);
                    } else {
                        callback.onError(BaseResponse.codeOf(data), BaseResponse.messageOf(data));
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * user_data is put in only when it is non-null, so when absent it is left out of both the
     * request and the signature.
     */
    public void reportQualified(Context context, String challengeId, String day, String userData, final ResponseCallback<ReceiveStatusResponse> callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("challenge_id", challengeId);
        params.put("day", day);

        if (userData != null) {
            params.put("user_data", userData);
        }


        params = addCommonParams(context, params);

        HttpClient.getInstance().get(ApiUrls.reportQualifiedUrl(), params, new HttpClient.ResponseCallback<ReceiveStatusResponse>() {
            @Override
            public void onSuccess(boolean valid, ReceiveStatusResponse data) {

                if (BaseResponse.isSuccess(data)) {

                    if (callback != null) {
                        callback.onResult(data);
                    }
                } else {

                    if (callback != null) {
                        callback.onError(BaseResponse.codeOf(data), BaseResponse.messageOf(data));
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Same parameters as reportQualified, sent to the apply endpoint. The reply is a
     * ReceiveStatusResponse that is passed on whole.
     */
    public void applyChallenge(Context context, String challengeId, String day, String userData, final ResponseCallback<ReceiveStatusResponse> callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("challenge_id", challengeId);
        params.put("day", day);

        if (userData != null) {
            params.put("user_data", userData);
        }
        params = addCommonParams(context, params);

        HttpClient.getInstance().get(ApiUrls.requestApplyUrl(), params, new HttpClient.ResponseCallback<ReceiveStatusResponse>() {
            @Override
            public void onSuccess(boolean valid, ReceiveStatusResponse data) {

                if (BaseResponse.isSuccess(data)) {

                    if (callback != null) {
                        callback.onResult(data);
                    }
                } else {

                    if (callback != null) {
                        callback.onError(BaseResponse.codeOf(data), BaseResponse.messageOf(data));
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }
        });
    }


    /**
     * Queries the status of a challenge for one day, without user_data. The whole
     * ReceiveStatusResponse goes to onResult.
     */
    public void getChallengeStatus(Context context, String challengeId, String day, final ResponseCallback<ReceiveStatusResponse> callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("challenge_id", challengeId);
        params.put("day", day);
        params = addCommonParams(context, params);

        HttpClient.getInstance().get(ApiUrls.challengeStatusUrl(), params, new HttpClient.ResponseCallback<ReceiveStatusResponse>() {
            @Override
            public void onSuccess(boolean valid, ReceiveStatusResponse data) {
                if (BaseResponse.isSuccess(data)) {
                    if (callback != null) {
                        callback.onResult(data);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(BaseResponse.codeOf(data), BaseResponse.messageOf(data));
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }
        });
    }




    // 签名：按键名排序拼接非空参数后加密
    public final String buildSignature(Context context, HashMap<String, String> params) {

        // Keys are sorted in natural String order, so the signed text does not depend on HashMap
        // iteration order. For example, {user_id=u1, key=, day=3} becomes day=3&user_id=u1: key is
        // skipped because its value is empty, and the remaining pairs are joined with "&".
        ArrayList<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys, new Comparator<String>() {
            public int compare(String arg0, String arg1) {
                return arg0.compareTo(arg1);
            }
        });

        String sign = "";
        for (String key : keys) {
            String v = params.get(key);
            if (StringUtil.isEmpty(v)) {
                continue;
            }
            sign += key;
            sign += "=";
            sign += v;
            sign += "&";
        }

        // Drops the trailing "&". When every value is empty, nothing is appended and the empty
        // text goes to SGUtils.enc unchanged.
        if (!StringUtil.isEmpty(sign)) {
            sign = sign.substring(0, sign.length() - 1);
        }

        // The output of SGUtils.enc(false, ...) becomes the sign value; the context parameter is
        // not used in this method.
        sign = SGUtils.enc(false, sign);
        return sign;
    }

    /**
     * The incoming map is signed before the sign key is added, so the sign does not cover itself.
     * The result is a new map, and params is left without a sign key. If params already held a
     * sign key, that key would be signed and then overwritten.
     */
    public final HashMap<String, String> signRequest(Context context, HashMap<String, String> params) {
        String sign = buildSignature(context, params);

        HashMap<String, String> newParams = new HashMap<>();
        newParams.putAll(params);
        newParams.put("sign", sign);

        return newParams;
    }


    /**
     * A null map is replaced with an empty one. The common fields are put into the caller's map,
     * overwriting any keys with the same names, and the separate signed copy from signRequest is
     * returned. Because the timestamp is in milliseconds, two otherwise equal requests get
     * different signatures.
     */
    public final HashMap<String, String> addCommonParams(Context context, HashMap<String, String> params) {

        if (params == null) {
            params = new HashMap<>();
        }

        params.put("device_id", DeviceUtil.getDeviceId(context));
        params.put("package_name", "com.drinkwater.diary.earn.money");
        params.put("platform", "a");
        params.put("version_code", "10001");
        params.put("version_str", "1.0.1");
        params.put("channel", ChannelConfig.currentChannel);
        params.put("timestamp", "" + System.currentTimeMillis());
        return signRequest(context, params);
    }

    /**
     * Reports that a prize was collected. The reply is parsed as RestCountResponse, but its data
     * is not used, and success calls onResult(null).
     */
    public void collectPrize(Context context, String prizeId, final ResponseCallback<Object> callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("prize_id", prizeId);
        params.put("user_id", userId);
        params = addCommonParams(context, params);
        HttpClient.getInstance().get(ApiUrls.collectPrizeUrl(), params, new HttpClient.ResponseCallback<RestCountResponse>() {
            @Override
            public void onSuccess(boolean valid, RestCountResponse data) {
                if (callback != null) {
                    if (valid && BaseResponse.isSuccess(data)) {
                        callback.onResult(null);
                    } else {
                        callback.onError(BaseResponse.codeOf(data), BaseResponse.messageOf(data));
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Reports a prize claim for the current user. Like collectPrize, it ignores the reply's data
     * and gives onResult(null) on success.
     */
    public void claimPrize(Context context, String prizeId, final ResponseCallback<Object> callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("prize_id", prizeId);
        params.put("user_id", userId);
        params = addCommonParams(context, params);
        HttpClient.getInstance().get(ApiUrls.claimPrizeUrl(), params, new HttpClient.ResponseCallback<RestCountResponse>() {
            @Override
            public void onSuccess(boolean valid, RestCountResponse data) {
                if (callback != null) {
                    if (valid && BaseResponse.isSuccess(data)) {
                        callback.onResult(null);
                    } else {
                        callback.onError(BaseResponse.codeOf(data), BaseResponse.messageOf(data));
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }
        });
    }


    /**
     * No user_id is sent, only prize_id and the common fields. On success the RestCountData inside
     * the reply goes to onResult.
     */
    public void getPrizeStatus(Context context, String prizeId, final ResponseCallback<RestCountData> callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("prize_id", prizeId);
        params = addCommonParams(context, params);
        HttpClient.getInstance().get(ApiUrls.prizeStatusUrl(), params, new HttpClient.ResponseCallback<RestCountResponse>() {
            @Override
            public void onSuccess(boolean valid, RestCountResponse data) {
                if (callback != null) {
                    if (valid && BaseResponse.isSuccess(data)) {
                        callback.onResult(data.data);
                    } else {
                        callback.onError(BaseResponse.codeOf(data), BaseResponse.messageOf(data));
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }
        });
    }
}
