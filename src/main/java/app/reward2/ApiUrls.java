package app.reward2;

public class ApiUrls {
    public static String storeDataUrl() {
        String BASE_URL = "https://api.service.example";
        return  BASE_URL + "/app_login/api/v1/store_data";
    }
    public static String retrieveDataUrl() {
        String BASE_URL = "https://api.service.example";
        return  BASE_URL + "/app_login/api/v1/retrieve_data";
    }
    public static String claimPrizeUrl() {
        String BASE_URL = "https://api.service.example";
        return BASE_URL + "/activity/api/v1/report_claim_prize";
    }
    public static String collectPrizeUrl() {
        String BASE_URL = "https://api.service.example";
        return BASE_URL + "/activity/api/v1/report_collect_prize";
    }
    public static String reportQualifiedUrl() {
        String BASE_URL = "https://api.service.example";
        return BASE_URL + "/challenge/api/v1/report_qualified";
    }
    public static String requestApplyUrl() {
        String BASE_URL = "https://api.service.example";
        return BASE_URL + "/challenge/api/v1/request_apply";
    }
    public static String challengeStatusUrl() {
        String BASE_URL = "https://api.service.example";
        return BASE_URL + "/challenge/api/v1/get_status";
    }


    public static String prizeStatusUrl() {
        String BASE_URL = "https://api.service.example";
        return BASE_URL + "/activity/api/v1/get_prize_status";
    }

    public static String registerUrl() {
        String BASE_URL = "https://api.service.example";
        return BASE_URL + "/app_login/api/v1/register";  // 用户访客登录
    }

    public static String bindAccountUrl() {
        String BASE_URL = "https://api.service.example";
        return BASE_URL + "/app_login/api/v1/bind";  // 绑定微信
    }

    public static String userInfoUrl() {
        String BASE_URL = "https://api.service.example";
        return BASE_URL + "/app_login/api/v1/user_info";  // 获取用户信息
    }


    public static String requestWithdrawUrl() {
        String BASE_URL = "https://api.service.example";
        return BASE_URL + "/withdraw/api/v1/request_withdraw";  // 提现
    }


    public static String missionQueryUrl() {
        String BASE_URL = "https://api.service.example";
        return BASE_URL + "/mission/api/v1/query";  // 积分任务查询
    }


    public static String submitMissionUrl() {
        String BASE_URL = "https://api.service.example";
        return BASE_URL + "/mission/api/v1/submit";  // 积分任务提交
    }


    public static String multiplyUrl() {
        String BASE_URL = "https://api.service.example";
        return BASE_URL + "/mission/api/v1/multiply"; // 积分倍数提交
    }


}
