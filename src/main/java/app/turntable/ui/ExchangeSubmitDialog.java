/*
 * Collects a recipient's name, address, phone and optional QQ for an exchanged item and saves them
 * as JSON on the server under the activity's exchange-cache key. showExchangeDialog sets the
 * fragment's fields before showing it, onCreateView pre-fills the inputs from those fields, and
 * the submit handler writes the trimmed input back into the same fields before validating. A
 * blocking loading dialog covers the network call; success closes both dialogs and notifies the
 * listener, while failure closes only the loading dialog so the user can retry. onStart stretches
 * the window to full width on a transparent background.
 */
package app.turntable.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;

import app.common.model.ExchangeItem;
import app.reward2.ResponseCallback;
import app.reward2.WalkRestClient;
import app.turntable.cache.TurntableCacheKeys;
import app.user.contact.ContactInfo;
import app.util.TimeUtil;
import app.util.JsonUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import com.lorveno.walk.app.report.Analytics;

public class ExchangeSubmitDialog extends DialogFragment {
    /**
     * 兑换的商品信息
     */
    private ExchangeItem exchangeInfo;
    /**
     * 用于生成兑换缓存的键值
     */
    private String activityId;
    /**
     * 监听兑换信息提交结果
     */
    private ExchangeSubmitListener listener;

    /**
     * 收货人信息
     */
    private String receiverName = "", address = "", phone = "", qq = "";

    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar has to be removed here, before the content view is attached to the dialog.
        if (getDialog() != null) {
            //去掉标题栏
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        View view = inflater.inflate(R.layout.turntable_exchangesubmitdialog, container, false);
        view.findViewById(R.id.iv_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final EditText receiverEdit = view.findViewById(R.id.et_receive_person);
        final EditText addressEdit = view.findViewById(R.id.et_address);
        final EditText phoneEdit = view.findViewById(R.id.et_phone);
        final EditText qqEdit = view.findViewById(R.id.et_qq);

        // These fields hold the values passed to showExchangeDialog, or the last input submitted
        // from this fragment, so reopening the form shows them again.
        receiverEdit.setText(this.receiverName);
        addressEdit.setText(this.address);
        phoneEdit.setText(this.phone);
        qqEdit.setText(this.qq);

        TextView submitButton = view.findViewById(R.id.tv_submit);
        // The label reads "点击提交" only when all four prefilled values are empty; any one non-empty
        // value, even just the QQ, switches it to "点击修改".
        submitButton.setText(StringUtil.isEmpty(this.receiverName) && StringUtil.isEmpty(this.address)
                && StringUtil.isEmpty(this.phone) && StringUtil.isEmpty(this.qq) ? "点击提交" : "点击修改");
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                // Each trimmed value is stored both in the JSON payload and back in the fragment's
                // fields. If the submit fails, the input is therefore still there when the view is
                // recreated.
                final ContactInfo exchangeCache = new ContactInfo();
                exchangeCache.receiver = receiverName = getTrimmedText(receiverEdit);
                exchangeCache.address = address = getTrimmedText(addressEdit);
                exchangeCache.phone = phone = getTrimmedText(phoneEdit);
                exchangeCache.qq = qq = getTrimmedText(qqEdit);

                String itemName = exchangeInfo.name;
                // Receiver, address and phone are required after trimming, so input made only of
                // spaces counts as empty. QQ may be left blank.
                if (!StringUtil.isEmpty(receiverName)
                        && !StringUtil.isEmpty(address)
                        && !StringUtil.isEmpty(phone)
                ) {
                    String json = JsonUtil.toJson(exchangeCache);

                    // This opens a modal that cannot be cancelled, so the user cannot submit twice
                    // while the request is pending.
                    showLoading("加载中");

                    // The payload goes to the key from buildExchangeCacheKey. For activity "a1"
                    // that is "a1_summer_exchange_cache", so a later submit replaces the stored
                    // contact for that activity.
                    WalkRestClient.getInstance().storeUserData(getContext(), TurntableCacheKeys.buildExchangeCacheKey(activityId), json, new ResponseCallback<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            // The loading dialog is closed before this fragment. The listener is
                            // only told after the server has accepted the data.
                            dismissLoading();
                            dismiss();
                            if (listener != null) {
                                listener.onExchanged(exchangeInfo);
                            }

                            ToastUtil.showToast("提交成功");

                            Analytics.getInstance().logEvent("acts_turntable_summer_ex_submit", "acts_turntable_group",
                                    "success exchangeCache=" + JsonUtil.toJson(exchangeCache));
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            // The form stays open and the server's message is shown as a toast, so
                            // the user can edit and submit again.
                            dismissLoading();
                            ToastUtil.showToast(s);

                            Analytics.getInstance().logEvent("acts_turntable_summer_ex_submit", "acts_turntable_group",
                                    "onFailed msg=" + i + " " + s);

                        }
                    });

                } else {
                    ToastUtil.showToast("请填写完整信息");
                }
            }
        });
        return view;
    }

    /**
     * 去掉白色边框
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = window.getWindowManager();
        Display defaultDisplay = manager.getDefaultDisplay();
        defaultDisplay.getMetrics(dm);

        // Height wraps the content, width matches the parent and the window is centred; the
        // transparent background removes the default white frame around the layout.
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        if (attributes == null) {
            attributes = new WindowManager.LayoutParams();
        }

        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(window.getAttributes());
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Any loading dialog already open is closed first, so at most one is referenced by
     * loadingDialog at a time.
     */
    public void showLoading(String content) {
        if (loadingDialog != null) {
            dismissLoading();
        }

        LinearLayout dialogView = new LinearLayout(getContext());
        dialogView.setOrientation(LinearLayout.VERTICAL);
        dialogView.setGravity(Gravity.CENTER);

        SpinKitView pView = new SpinKitView(getContext());
        pView.setIndeterminateDrawable(SpriteFactory.create(Style.CUBE_GRID));
        pView.setColor(Color.WHITE);

        dialogView.addView(pView);

        TextView textView = new TextView(getContext());
        textView.setText(content);
        textView.setTextColor(Color.WHITE);

        dialogView.addView(textView);
        ((LinearLayout.LayoutParams) textView.getLayoutParams()).setMargins(0, TimeUtil.dpToPx(getContext(), 16.0F), 0, 0);

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.addView(dialogView);
        relativeLayout.setBackgroundColor(0x80000000);
        ((RelativeLayout.LayoutParams) dialogView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        CardView cardView = new CardView(getContext());
        cardView.setCardBackgroundColor(Color.TRANSPARENT);
        cardView.setCardElevation(0.0f);
        cardView.setRadius(TimeUtil.dpToPx(getContext(), 4.0F));
        cardView.addView(relativeLayout);
        relativeLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        relativeLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        // The box is first sized to fill the card, then set to 150dp by 150dp once the dialog is
        // shown. The dim, centred spinner and text are laid out inside that box.
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setDialogView(cardView);

        showDialog(loadingDialog);
        relativeLayout.getLayoutParams().width = TimeUtil.dpToPx(getContext(), 150.0F);
        relativeLayout.getLayoutParams().height = TimeUtil.dpToPx(getContext(), 150.0F);
    }

    public void showDialog(LoadingDialog loadingDialog) {
        // If the fragment is no longer attached there is no context, so the dialog is not shown
        // and only a warning is logged.
        if (getContext() == null) {
            Log.w("CyriRiaActivity", "Cannot display alert when Finishing");
            return;
        }
        loadingDialog.show();
    }

    public class LoadingDialog extends Dialog {

        public LoadingDialog(@NonNull Context context) {
            super(context);
        }

        /**
         * The dialog has no title, has a transparent background and ignores back presses and
         * outside touches. Only dismissLoading closes it.
         */
        public void setDialogView(View view) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(view);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
    }

    /**
     * 弹出兑换信息填写对话框
     *
     * @param exchangeItem 兑换的商品信息
     * @param activityId   用于生成兑换缓存的键值
     */
    public static final void showExchangeDialog(Context context, ExchangeItem exchangeItem, String activityId,
                                                final FragmentManager manager,
                                                final String receiverName, final String address, final String phone,
                                                final String qq, ExchangeSubmitListener listener) {
        // The state is put straight into the fields of a new instance rather than into fragment
        // arguments; onCreateView reads those fields.
        ExchangeSubmitDialog fragment = new ExchangeSubmitDialog();
        fragment.exchangeInfo = exchangeItem;
        fragment.activityId = activityId;
        fragment.receiverName = receiverName;
        fragment.address = address;
        fragment.phone = phone;
        fragment.qq = qq;
        fragment.listener = listener;
        fragment.show(manager, "");
    }

    /**
     * 获取填写框的值，并去除前后空格
     *
     * @param view 填写框
     * @return 填写内容
     */
    private String getTrimmedText(final EditText view) {
        return view.getText().toString().trim();
    }

    public interface ExchangeSubmitListener {
        /**
         * 填写成功回调，后端提交成功
         */
        void onExchanged(ExchangeItem exchangeItem);
    }
}
