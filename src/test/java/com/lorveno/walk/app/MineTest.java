package com.lorveno.walk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.activity.AboutActivity;
import com.lorveno.walk.app.activity.CoinStrategyActivity;
import com.lorveno.walk.app.activity.CommonWebActivity;
import com.lorveno.walk.app.activity.MainActivity;
import com.lorveno.walk.app.activity.WechatLoginActivity;
import com.lorveno.walk.app.activity.WithdrawActivity;
import com.lorveno.walk.app.activity.WithdrawCheckActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.net.response.data.UserInfo;
import app.net.response.data.UserInfoStore;
import app.util.PrefsUtil;
import cn.smssdk.SMSSDK;
import module.feedback.client.api.impl.helper.ContactHelper;
import testing.AppTest;

/** The mine tab, WeChat login and bind, withdraw, feedback chat and sharing. */
public class MineTest extends AppTest {

    /**
     * Set by startHome or the first test and reused by tab, so every helper that switches tabs
     * needs it assigned first.
     */
    private ActivityController<MainActivity> main;

    /** MainActivity from a returning user's start, once its user is registered on the backend. */
    private void startHome() throws Exception {
        // The user must exist on the backend before MainActivity starts, or the mine tab would
        // show the login prompt instead of the user.
        returningUser();
        main = startMain();
    }

    private View tab(int index) {
        // Goes through the pager buttons rather than the ViewPager so the tab's own click handling
        // runs, and settle lets the fragment draw before its view is read.
        main.get().mainViewPagerButtons[index].performClick();
        settle();
        return main.get().fragments.get(index).getView();
    }

    /** Binds WeChat from the mine tab; WeChat answers with this auth code. */
    private static void bindFromTab(View mine, String code) throws Exception {
        // The answer must be queued before the click, since the click is what sends the request
        // that answerWeChat replies to.
        WXAPIFactory.setNextAnswer(code);
        click(mine, R.id.main_mine_bind_wechat_text);
        answerWeChat();
        // Binding finishes asynchronously on the backend; the stored flag is the last thing set,
        // so waiting on it means the whole bind has landed.
        waitFor(() -> PrefsUtil.getBoolean("sp_wechat_is_bind", false));
    }

    /** Taps the mine tab's balance row and opens the withdraw screen it starts. */
    private static WithdrawActivity openWithdraw(View mine) {
        click(mine, R.id.main_mine_all_coin_rl);
        // The balance row only starts the withdraw screen; it is built here from that intent so
        // the caller can check both a refusal, where it finishes at once, and the normal screen.
        return Robolectric.buildActivity(WithdrawActivity.class, nextStarted(WithdrawActivity.class)).setup().get();
    }

    private static void assertBoundOnBackend() throws Exception {
        UserInfo stored = UserInfoStore.loadUserInfo();
        // An empty or null openid would mean the bind reply never reached the local store.
        assertFalse(stored.wechatOpenid.isEmpty());
        // The backend's record for the same user id must carry the same openid, proving the bind
        // was stored server-side and not only locally.
        assertEquals(backend("/app_login/api/v1/user_info?user_id=" + stored.id).get("wechat_openid").getAsString(), stored.wechatOpenid);
        assertTrue(PrefsUtil.getBoolean("sp_wechat_is_bind", false));
    }

    private static void clickSpan(TextView view, int index) {
        Spanned text = (Spanned) view.getText();
        // Index selects the span in the order getSpans returns them, which for the policy texts is
        // the order the links appear in.
        text.getSpans(0, text.length(), ClickableSpan.class)[index].onClick(view);
    }

    /** Opens the web page the last link started: its title and the address it loads. */
    private static void assertWebPage(String title, String url) {
        // Takes the intent the last link started, so it must be called once per link click, right
        // after it.
        Intent started = nextStarted(CommonWebActivity.class);
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, started).setup().get();
        assertEquals(title, text(web.getWindow().getDecorView(), R.id.common_web_title_tv));
        // The shadow records the last URL passed to the WebView, which shows which address the
        // page asked for without loading it.
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void mineTabShowsLoginPromptUntilAUserIsStoredThenItsNameAndCoins() throws Exception {
        returningUser();
        // With the server down, startup cannot register the user, and the activity sets
        // needReload; waiting on that flag means the failed attempt has finished.
        main = withServerDown(() -> {
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> home.get().needReload);
            return home;
        });
        // Before any user is stored, the name row shows the login prompt text in place of a user
        // name.
        assertEquals("立即登录", text(tab(3), R.id.main_mine_name_text));

        // Back on the screen, the login is tried again.
        main.pause().stop().restart().resume();
        // The restart in the lifecycle retries the login with the server back up, and the stored
        // user appearing shows it succeeded.
        waitFor(() -> UserInfoStore.loadUserInfo() != null);
        // 123456 coins show as ¥12.35: at 10000 coins to the yuan that is 12.3456, rounded to two
        // places.
        UserInfoStore.updateCoinAndCash(123456, 0);
        // Leaving the mine tab and coming back makes it read the store again, so the new name and
        // coins appear.
        tab(0);
        View mine = tab(3);
        assertEquals(UserInfoStore.loadUserInfo().name, text(mine, R.id.main_mine_name_text));
        assertEquals("123456", text(mine, R.id.main_mine_today_coin));
        assertEquals("¥12.35", text(mine, R.id.main_mine_all_coin));
    }

    @Test
    public void bindingWeChatFromTheTabBindsOnTheBackend() throws Exception {
        startHome();
        View mine = tab(3);
        bindFromTab(mine, "tab-code");
        assertBoundOnBackend();
        // Once bound, the bind prompt is hidden so it cannot be tapped a second time.
        assertEquals(View.GONE, mine.findViewById(R.id.main_mine_bind_wechat_text).getVisibility());
        // After binding, MainActivity is started again with page index 2, the task tab.
        assertEquals(2, nextStarted(MainActivity.class).getIntExtra("extra_page_index", 0));
    }

    @Test
    public void loginScreenBindsAndReturnsToTheTaskTabAndTheVisitorJustCloses() throws Exception {
        startHome();
        WechatLoginActivity screen = Robolectric.buildActivity(WechatLoginActivity.class).setup().get();
        WXAPIFactory.setNextAnswer("login-code");
        screen.findViewById(R.id.login_wechat).performClick();
        answerWeChat();
        waitFor(screen::isFinishing);
        assertBoundOnBackend();
        // The login screen hands its MainActivity intent to the running activity as a new intent,
        // which must switch the pager to page 2.
        main.newIntent(nextStarted(MainActivity.class));
        assertEquals(2, main.get().mainViewPager.getCurrentItem());

        WechatLoginActivity visitor = Robolectric.buildActivity(WechatLoginActivity.class).setup().get();
        visitor.findViewById(R.id.login_tourist).performClick();
        assertTrue(visitor.isFinishing());
        // The visitor path closes the login screen without starting MainActivity at all.
        assertNull(nextStarted(MainActivity.class));
    }

    @Test
    public void aWeChatBoundToAnotherUserIsRefusedAndTheLoginStillReturns() throws Exception {
        // Registers a second user under another device id and binds the code to it first, so the
        // same code is already taken when this user tries it.
        String other = backend("/app_login/api/v1/register?device_id=other-phone").get("id").getAsString();
        backend("/app_login/api/v1/bind?bind_code=taken-code&user_id=" + other);
        startHome();
        WechatLoginActivity screen = Robolectric.buildActivity(WechatLoginActivity.class).setup().get();
        WXAPIFactory.setNextAnswer("taken-code");
        screen.findViewById(R.id.login_wechat).performClick();
        answerWeChat();
        waitFor(screen::isFinishing);

        // The backend refuses the second bind and the screen shows the refusal as a toast.
        assertEquals("该微信已绑定其他账号", ShadowToast.getTextOfLatestToast());
        // The refusal must leave the local user without an openid and the bind flag unset, so the
        // app does not treat the user as bound.
        assertNull(UserInfoStore.loadUserInfo().wechatOpenid);
        assertFalse(PrefsUtil.getBoolean("sp_wechat_is_bind", false));
        // Even after the refusal the login screen still sends the user back to the task tab.
        assertEquals(2, nextStarted(MainActivity.class).getIntExtra("extra_page_index", 0));
    }

    @Test
    public void policyLinksOpenTheWebPage() {
        WechatLoginActivity screen = Robolectric.buildActivity(WechatLoginActivity.class).setup().get();
        TextView policy = screen.findViewById(R.id.login_policyAgree_textView);
        // The first span of the policy text is the user agreement, the second the privacy policy.
        clickSpan(policy, 0);
        assertWebPage("用户协议", "http://www.app-host.example/terms/user_service.html");
        clickSpan(policy, 1);
        assertWebPage("隐私协议", "http://www.app-host.example/terms/user_privacy.html");
    }

    @Test
    public void withdrawShowsYuanAndRefusesWithoutWeChatAgreementOrBalance() throws Exception {
        startHome();
        View mine = tab(3);
        // Without a bound WeChat the withdraw screen finishes as soon as it is set up, and the
        // toast says why.
        assertTrue(openWithdraw(mine).isFinishing());
        assertEquals("您还未绑定微信, 请先去绑定微信", ShadowToast.getTextOfLatestToast());

        bindFromTab(mine, "withdraw-code");
        // 235000 coins, shown as ¥23.50 on the withdraw screen; settle lets the tab pick up the
        // new balance before the row is tapped.
        UserInfoStore.updateCoinAndCash(235000, 0);
        settle();
        WithdrawActivity withdraw = openWithdraw(mine);
        View page = withdraw.getWindow().getDecorView();
        assertFalse(withdraw.isFinishing());
        assertEquals("¥23.50", text(page, R.id.withdraw_total_money));

        // A draw before the agreement box is ticked is refused with a toast asking for the
        // agreements.
        click(page, R.id.with_draw_draw);
        assertEquals("请先同意用户服务协议,隐私政策以及结算协议", ShadowToast.getTextOfLatestToast());
        click(page, R.id.read);
        // The 50 yuan option needs more coins than the 235000 held, so the draw is refused for the
        // balance and no check screen starts.
        click(page, R.id.withDraw_50);
        click(page, R.id.with_draw_draw);
        assertEquals("金币余额不足，无法提现", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(WithdrawCheckActivity.class));

        // The withdraw screen's agreement text holds the settlement agreement link as its first
        // span.
        clickSpan(page.findViewById(R.id.withdraw_agree_url), 0);
        assertWebPage("结算协议", "http://www.app-host.example/terms/withdraw_agreement.html");
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
        // Every tap settles, so the views and toasts read next reflect what the click started.
        settle();
    }

    /** Fills the form and asks for the SMS code; returns the code that was sent. */
    private static String fill(View page, String idNumber) {
        ((TextView) page.findViewById(R.id.withdraw_check_name_input)).setText("张 三");
        ((TextView) page.findViewById(R.id.withdraw_check_idcard_input)).setText(idNumber);
        ((TextView) page.findViewById(R.id.withdraw_check_phone_input)).setText("13800138000");
        click(page, R.id.withdraw_check_send_phone_code_btn);
        return SMSSDK.getSentCode("86", "13800138000");
    }

    private static void done(View page, String code) {
        ((TextView) page.findViewById(R.id.withdraw_check_phone_code_input)).setText(code);
        // Reads the code field only when the done button is tapped, so the code must be set before
        // the click.
        click(page, R.id.withdraw_check_done_btn);
    }

    /** Opens the earliest withdraw check a draw started and no test opened yet. */
    private static WithdrawCheckActivity check() {
        // Each call consumes one started intent, so two draw taps yield two separate check screens
        // in order.
        return Robolectric.buildActivity(WithdrawCheckActivity.class, nextStarted(WithdrawCheckActivity.class)).setup().get();
    }

    @Test
    public void aBoundUsersDrawWithinTheBalanceOpensTheCheckWhichShowsTheCashAndWithdrawsOnce() throws Exception {
        startHome();
        String user = "user_id=" + UserInfoStore.loadUserInfo().id;
        // The gift mission credits 235000 coins on the backend, which the app loads before the
        // withdraw screen opens.
        backend("/mission/api/v1/submit?mission_id=gift&bonus=235000&" + user);
        View mine = tab(3);
        bindFromTab(mine, "check-code");
        View draw = openWithdraw(mine).getWindow().getDecorView();
        click(draw, R.id.read);
        click(draw, R.id.with_draw_draw);
        // A second tap opens a second check before the first has paid.
        click(draw, R.id.with_draw_draw);
        WithdrawCheckActivity check = check();
        View page = check.getWindow().getDecorView();
        // The check screen shows the WeChat step as already authorised, because bindFromTab bound
        // it.
        assertEquals("已授权", text(page, R.id.withdraw_check_check_weChat_action));
        // The check shows whole yuan: ¥23.50 of balance becomes ￥23 on this screen.
        assertEquals("￥23", text(page, R.id.withdraw_check_real_money));

        // This number differs from the valid one only in its last character, the check character,
        // and is rejected on the done tap without asking the backend.
        fill(page, "110105194912310021");
        click(page, R.id.withdraw_check_done_btn);
        assertEquals("请输入有效的身份证号码", ShadowToast.getTextOfLatestToast());

        String code = fill(page, "11010519491231002X");
        assertTrue("the countdown runs", text(page, R.id.withdraw_check_send_phone_code_btn).endsWith("s"));
        // Picks a code certain to differ from the one sent, so the verification must fail.
        done(page, code.equals("0000") ? "0001" : "0000");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("验证码验证失败"));
        done(page, code);
        waitFor(check::isFinishing);
        assertEquals("恭喜您提现成功, 红包将会在3-7个工作日内审核发放", ShadowToast.getTextOfLatestToast());
        // 235000 coins less the 230000 for ￥23 leaves 5000, both on the backend and in the local
        // store.
        assertEquals(5000, backend("/app_login/api/v1/user_info?" + user).get("coin").getAsInt());
        assertEquals(5000, UserInfoStore.getCoin());

        WithdrawCheckActivity again = check();
        View second = again.getWindow().getDecorView();
        // The second check opened before the first had paid, but it now reads the 5000 coins left,
        // which is less than one yuan.
        assertEquals("￥0", text(second, R.id.withdraw_check_real_money));
        done(second, fill(second, "11010519491231002X"));
        // The backend refuses a repeat of the same withdrawal; the toast arrives after the request
        // returns, hence the wait.
        waitFor(() -> "你已经完成过此提现, 去尝试其他额度的提现吧".equals(ShadowToast.getTextOfLatestToast()));
        // On the refusal the check screen stays open and no coins are taken.
        assertFalse(again.isFinishing());
        assertEquals(5000, backend("/app_login/api/v1/user_info?" + user).get("coin").getAsInt());
    }

    @Test
    public void aboutShowsTheVersionUpdateFindsItLatestAndCoinOpensTheStrategy() throws Exception {
        startHome();
        View mine = tab(3);
        click(mine, R.id.main_mine_goto_about_rl);
        Intent about = nextStarted(AboutActivity.class);
        // nextStarted returns null when the row started nothing, so the assertion fails with the
        // message instead of a null pointer.
        assertTrue("the row opens the about page", about != null);
        View page = Robolectric.buildActivity(AboutActivity.class, about).setup().get().getWindow().getDecorView();
        assertEquals("版本 1.0.1", text(page, R.id.about_version_tv));

        click(mine, R.id.main_mine_goto_update_rl);
        // The update row asks for a newer version and reports with a toast that the installed one
        // is the latest.
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());

        click(mine, R.id.main_mine_goto_coin_rl);
        assertTrue("the row opens the coin strategy", nextStarted(CoinStrategyActivity.class) != null);
    }

    @Test
    public void feedbackChatOpensWithTheUserId() throws Exception {
        startHome();
        tab(3).findViewById(R.id.main_mine_goto_problem_rl).performClick();
        List<String> chats = ContactHelper.getChatRequests();
        assertEquals(UserInfoStore.loadUserInfo().id, chats.get(chats.size() - 1));
    }

    @Test
    public void sharingToWeChatSendsTheImageAndAFinishedShareReachesTheTaskList() throws Exception {
        startHome();
        View tasks = tab(2);
        List<BaseReq> sent = new ArrayList<>();
        // The app's real client is kept so that the wrapper below can delegate every call to it
        // and only record the requests.
        IWXAPI wechat = App.wxApi;
        App.wxApi = new IWXAPI() {
            public boolean registerApp(String appId) {
                return wechat.registerApp(appId);
            }

            public boolean isWXAppInstalled() {
                return wechat.isWXAppInstalled();
            }

            public boolean sendReq(BaseReq req) {
                // Records the request before delegating, so the share request can be inspected
                // after the click while WeChat still answers as usual.
                sent.add(req);
                return wechat.sendReq(req);
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return wechat.handleIntent(intent, handler);
            }
        };
        // Queued before the tap so that the answer delivered later reports the share as sent.
        WXAPIFactory.setNextAnswer("sent");
        tasks.findViewById(R.id.wechat_share_tv).performClick();
        SendMessageToWX.Req share = (SendMessageToWX.Req) sent.get(0);
        // The share goes to a chat session and carries a non-empty image and thumbnail.
        assertEquals(SendMessageToWX.Req.WXSceneSession, share.scene);
        assertTrue(((WXImageObject) share.message.mediaObject).imageData.length > 0);
        assertTrue(share.message.thumbData.length > 0);

        answerWeChat();
        // Only the WeChat answer completes the share: the count goes to 1 and the task button
        // turns into the claim button.
        assertEquals(1, PrefsUtil.getInt("sp_task_wechat_share_times", 0));
        assertEquals("点击领取", text(tasks, R.id.wechat_share_tv));
    }
}
