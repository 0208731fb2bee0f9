/*
 * Builds the absolute endpoint addresses for the REST client by appending fixed paths to one
 * shared base address. Each static method returns a new string and keeps no state, so any thread
 * may call it. The paths fall into groups: app_login covers guest registration, account binding,
 * user info and key-value storage. activity covers prizes, challenge covers challenge applications
 * and status, and mission and withdraw cover point tasks and cash-out.
 */
package app.reward2;

public class ApiUrls {
    /**
     * Every URL below is this prefix plus a path that starts with a slash, so the prefix must not
     * end with a slash or the joined address would contain a double slash.
     */
    private static final String BASE_URL = "https://api.service.example";

    public static String storeDataUrl() {
        return  BASE_URL + "/app_login/api/v1/store_data";
    }
    public static String retrieveDataUrl() {
        return  BASE_URL + "/app_login/api/v1/retrieve_data";
    }
    public static String claimPrizeUrl() {
        return BASE_URL + "/activity/api/v1/report_claim_prize";
    }
    public static String collectPrizeUrl() {
        return BASE_URL + "/activity/api/v1/report_collect_prize";
    }
    public static String reportQualifiedUrl() {
        return BASE_URL + "/challenge/api/v1/report_qualified";
    }
    public static String requestApplyUrl() {
        return BASE_URL + "/challenge/api/v1/request_apply";
    }
    public static String challengeStatusUrl() {
        return BASE_URL + "/challenge/api/v1/get_status";
    }


    public static String prizeStatusUrl() {
        return BASE_URL + "/activity/api/v1/get_prize_status";
    }

    public static String registerUrl() {
        return BASE_URL + "/app_login/api/v1/register";  // 用户访客登录
    }

    public static String bindAccountUrl() {
        return BASE_URL + "/app_login/api/v1/bind";  // 绑定微信
    }

    public static String userInfoUrl() {
        return BASE_URL + "/app_login/api/v1/user_info";  // 获取用户信息
    }


    public static String requestWithdrawUrl() {
        return BASE_URL + "/withdraw/api/v1/request_withdraw";  // 提现
    }


    public static String missionQueryUrl() {
        return BASE_URL + "/mission/api/v1/query";  // 积分任务查询
    }


    public static String submitMissionUrl() {
        return BASE_URL + "/mission/api/v1/submit";  // 积分任务提交
    }


    public static String multiplyUrl() {
        return BASE_URL + "/mission/api/v1/multiply"; // 积分倍数提交
    }


}
