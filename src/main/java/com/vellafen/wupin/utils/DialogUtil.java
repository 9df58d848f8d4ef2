/*
 * Builds and shows the app's modal dialogs. A single static field holds the dialog, so only one is
 * open at a time. Each show method calls getView or getView2 to inflate a layout into a new
 * CustomDialog and show it at once, then fills in the text and binds click handlers. Those
 * handlers dismiss through the shared field and then report back through a ResultListener, start a
 * network call, open a settings screen or start an activity. The consent checkbox state in
 * isSelcet and the payment choice in Config.payType are static too, so they outlive each dialog. A
 * new dialog is only built once the previous one has been dismissed.
 */
package com.vellafen.wupin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.VipActivity;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.listener.ResultListener;
import com.vellafen.wupin.listener.SpanClickable;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.response.LoginInfo;
import com.vellafen.wupin.utils.notify.MobileInfoUtil;
import com.vellafen.wupin.utils.notify.NotificationPermissionUtil;
import com.vellafen.wupin.utils.notify.SettingsCompat;

import okhttp3.Request;

import org.json.JSONObject;

public class DialogUtil {
    /**
     * Holds the most recently built dialog. Every click handler and clsoeDialog act on this field
     * rather than on a dialog captured per call, so a click dismisses whichever dialog is current
     * at that moment.
     */
    private static Dialog dialog;
    /**
     * Checkbox state shared by showLogin and showAgreementTips. Both reset it to false while
     * building, so a tick from an earlier dialog does not carry over.
     */
    private static boolean isSelcet = false;

    /**
     * Asks the user to confirm a cloud sync. Confirming swaps this dialog for a progress dialog
     * and starts the full data download. The left button or close view only dismisses it, through
     * setCloseListeners.
     */
    public static Dialog showTipsDialog(Context context) {
        try {
            View view = getView(context, R.layout.dialog_delete_data);

            TextView btnRight = view.findViewById(R.id.btn_right);
            TextView tcContent = view.findViewById(R.id.tc_content);
            TextView tvTitle = view.findViewById(R.id.tv_title);

            tcContent.setText("云端数据是自动备份，如果数据加载异常需同步云端数据，点击“确定”即可同步");
            tvTitle.setText("云端同步提示");

            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    // Must run before showProgress: the getView2 guard refuses to build while the
                    // shared dialog is showing. Without this dismiss the progress dialog would not
                    // appear.
                    dialog.dismiss();

                    showProgress(context, "正在下载云端数据");
                    // Starts only after the progress dialog is up, so the download runs while that
                    // dialog blocks the screen.
                    APPHttpUtil.getAllData();
                }
            });
        } catch (Exception e) {
            LogUtil.d("chb123","- e->" + e.toString());
            e.printStackTrace();
        }
        // getView already sets these flags. Setting them again also covers the case where getView
        // returned null because another dialog was showing. The lookup on the null view then
        // throws, the catch logs it, and this line returns that existing dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Ends data sharing after the user confirms. Takes an Activity, not a Context, because the
     * network reply is handled through runOnUiThread.
     */
    public static Dialog showSharedTips(Activity context,String str) {
        try {
            final View view = getView(context, R.layout.dialog_delete_data);
            TextView btnRight = view.findViewById(R.id.btn_right);
            TextView tcContent = view.findViewById(R.id.tc_content);
            TextView tvTitle = view.findViewById(R.id.tv_title);

            tcContent.setText(str);
            tvTitle.setText("共享结束提示");

            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    // Dismissed first for the same reason as in showTipsDialog: showProgress
                    // cannot build while this dialog is still showing.
                    dialog.dismiss();

                    showProgress(context, "正在关闭共享数据数据");
                    // Builds the request body with every sharing field cleared: ids and password
                    // empty, flags 0. The success branch below writes the same empty values into
                    // the local prefs.
                    LoginInfo.UserBeanBean userBeanBean = new LoginInfo.UserBeanBean();
                    userBeanBean.setIsOneself(0);
                    userBeanBean.setAssociatedId("");
                    userBeanBean.setSharedPassword("");
                    userBeanBean.setIsSharedOff(0);
                    userBeanBean.setIsWrite(0);

                    HttpManager.getInstance().setSharedUser(new HttpListener() {
                        @Override
                        public void onSuccess(final ResultData resultData, int tag) {
                            // The reply handling touches the dialog and the prefs, so it is posted
                            // to the UI thread rather than run in the listener callback.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String jsonStr = resultData.getDataStr();
                                        LogUtil.d(Config.LOG_CODE, "setSharedUser:: " + jsonStr);
                                        JSONObject jsonObject = new JSONObject(jsonStr);

                                        // Only code "1000" counts as success. Any other code,
                                        // or a reply that doesn't parse, leaves the stored
                                        // sharing prefs untouched and closes the progress dialog
                                        // below, since no data reload follows.
                                        if ("1000".equals(jsonObject.getString("code"))) {
                                            // Clears the five stored sharing values so local state
                                            // matches what was just sent to the server.
                                            PrefManager.setPrefString(Config.associatedId, "");
                                            PrefManager.setPrefString(Config.sharedPassword, "");

                                            PrefManager.setPrefInt(Config.isWrite, 0);
                                            PrefManager.setPrefInt(Config.isOneself, 0);
                                            PrefManager.setPrefInt(Config.isSharedOff, 0);

                                            APPHttpUtil.getAllData();
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    clsoeDialog();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int state, Request request, int tag) {
                            // A network failure only closes the progress dialog. Stored sharing
                            // prefs keep their old values.
                            clsoeDialog();
                        }
                    }, userBeanBean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shows the permission checklist: notification listener access, a device start-up settings
     * page, and app notification settings. Each row's handler reads the context captured here.
     */
    public static Dialog showPermiss(final Context context) {
        try {
            final View view = getView(context, R.layout.dialog_permisss);
            RelativeLayout tzLayout = view.findViewById(R.id.rl_tz);
            RelativeLayout zqdLayout = view.findViewById(R.id.rl_zqd);
            RelativeLayout notifyLayout = view.findViewById(R.id.rl_notify);
            final ImageView iv_tz = view.findViewById(R.id.iv_tz);

            // This result is only logged. It changes nothing in the dialog.
            boolean canDraw = SettingsCompat.canDrawOverlays(context);
            LogUtil.d("showPermiss", "canDrawOverlays: " + canDraw);

            // Sets the initial on or off icon. It is not refreshed when the user comes back from
            // settings, only when the row is tapped again.
            if (NotificationPermissionUtil.isNotificationListenersEnabled(context)) {
                iv_tz.setBackgroundResource(R.drawable.img_on);
            } else {
                iv_tz.setBackgroundResource(R.drawable.img_off);
            }

            tzLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    // If access is already granted, a tap only updates the icon to on and does not
                    // open settings. If not, it goes to the settings page and leaves the icon
                    // unchanged.
                    if (NotificationPermissionUtil.isNotificationListenersEnabled(context)) {
                        iv_tz.setBackgroundResource(R.drawable.img_on);
                        return;
                    }
                    NotificationPermissionUtil.gotoNotificationAccessSetting(context);
                }
            });

            zqdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    MobileInfoUtil.jumpStartInterface(context);
                }
            });

            notifyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    // From API 26 the platform constants are used. Older versions send the same
                    // action string with the extras "app_package" and "app_uid", which the
                    // constants do not cover.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("app_package", context.getApplicationContext().getPackageName());
                        intent.putExtra("app_uid", context.getApplicationInfo().uid);
                        context.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    /**
     * Shows a VIP status message. Confirming opens VipActivity. Precondition: context must be an
     * Activity, because the click handler casts it. Any other Context throws inside the handler,
     * outside this method's try.
     */
    public static Dialog showVipStatus(Context context, String jhmStr) {
        try {
            View view = getView(context, R.layout.dialog_open_vip);

            TextView btnRight = view.findViewById(R.id.btn_right);
            TextView tvContent = view.findViewById(R.id.tv_content);

            tvContent.setText(jhmStr);

            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    dialog.dismiss();
                    IntentUtils.startActivity((Activity) context, VipActivity.class);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Login prompt with two login buttons. Each works only after the consent box has been ticked.
     */
    public static Dialog showLogin(Activity activity, final ResultListener lisener) {
        try {
            // Reset before building, so every new login dialog starts unticked.
            isSelcet = false;
            final View view = getView(activity, R.layout.dialog_login);
            LinearLayout btnRight = view.findViewById(R.id.btn_right);
            LinearLayout btnRight2 = view.findViewById(R.id.btn_right2);
            TextView tvText = view.findViewById(R.id.tv_text);
            TextView tvContent = view.findViewById(R.id.tv_content);
            final ImageView btn_select = view.findViewById(R.id.btn_select);
            tvContent.setText("您还未登录，请登录后再使用哦~");

            String text = "我已阅读并同意《极简收纳隐私服务》等内容";
            SpannableString spannableString = new SpannableString(text);
            ForegroundColorSpan span4 = new ForegroundColorSpan(Color.parseColor("#68C5CC"));

            // With 《 at index 7 and 》 at 16, the colour covers indices 7 to 17, brackets included.
            spannableString.setSpan(span4, text.indexOf("《"), text.indexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Uses lastIndexOf, but the text has just one bracket pair, so the tap target is the
            // same bracketed range as the colour span. The clickable span only receives taps
            // because of the LinkMovementMethod set on the next line.
            spannableString.setSpan(new SpanClickable(activity, "隐私协议", ""), text.lastIndexOf("《"), text.lastIndexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvText.setMovementMethod(LinkMovementMethod.getInstance());
            // Sets the translucent grey shown on the link while it is pressed. Without it the
            // platform's default selection colour would be used.
            tvText.setHighlightColor(Color.parseColor("#36969696"));
            tvText.setText(spannableString);

            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    // An unticked box shows a toast and leaves the dialog open. A ticked box
                    // dismisses it and reports "1" here or "2" from the second button, so the
                    // caller tells the login routes apart by that string.
                    if (isSelcet) {
                        dialog.dismiss();
                        if (lisener != null) {
                            lisener.onResultLisener("1");
                        }
                    } else {
                        ToastUtil.showLong("您未勾选用户协议和隐私服务内容");
                    }
                }
            });
            btnRight2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    if (isSelcet) {
                        dialog.dismiss();
                        if (lisener != null) {
                            lisener.onResultLisener("2");
                        }
                    } else {
                        ToastUtil.showLong("您未勾选用户协议和隐私服务内容");
                    }
                }
            });
            btn_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    // Flips the shared flag and swaps the icon together, so the icon always shows
                    // the value the two buttons will read.
                    if (!isSelcet) {
                        isSelcet = true;
                        btn_select.setBackgroundResource(R.mipmap.img_select_all_press);
                    } else {
                        isSelcet = false;
                        btn_select.setBackgroundResource(R.mipmap.img_select_all_normal);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Payment dialog. payStr can limit the choice to one method. The selected method lives in
     * Config.payType, with 1 for the btn_wechat row and 2 for the btn_alipay row, and is passed to
     * the listener on confirm.
     */
    public static Dialog showPayVip(Context context, String jhmStr, String payStr, final ResultListener lisener) {
        try {
            final View view = getView(context, R.layout.dialog_pay_vip);

            TextView btnRight = view.findViewById(R.id.btn_right);
            TextView tvContent = view.findViewById(R.id.tv_content);
            final ImageView iv_alipay = view.findViewById(R.id.iv_alipay);
            final ImageView iv_wechat = view.findViewById(R.id.iv_wechat);
            RelativeLayout wxTypeLayout = view.findViewById(R.id.rl_wx_type);
            RelativeLayout aliTypeLayout = view.findViewById(R.id.rl_ali_type);
            LinearLayout btnWechat = view.findViewById(R.id.btn_wechat);
            LinearLayout btnAlipay = view.findViewById(R.id.btn_alipay);

            tvContent.setText("支付金额：" + jhmStr + "元");

            // Example: payStr "1" hides rl_wx_type and forces payType 2, so the iv_alipay icon
            // starts pressed. payStr "2" hides rl_ali_type and forces 1. Any other value keeps
            // both rows and whatever payType held from an earlier dialog or code path.
            if ("1".equals(payStr)) {
                wxTypeLayout.setVisibility(View.GONE);
                Config.payType = 2;
            } else if ("2".equals(payStr)) {
                aliTypeLayout.setVisibility(View.GONE);
                Config.payType = 1;
            }

            // Icons are set from payType after the override above, so the starting selection
            // always matches the value sent on confirm.
            if (Config.payType == 1) {
                iv_wechat.setBackgroundResource(R.mipmap.img_select_press);
                iv_alipay.setBackgroundResource(R.mipmap.img_select_normal);
            } else {
                iv_wechat.setBackgroundResource(R.mipmap.img_select_normal);
                iv_alipay.setBackgroundResource(R.mipmap.img_select_press);
            }

            btnWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    iv_wechat.setBackgroundResource(R.mipmap.img_select_press);
                    iv_alipay.setBackgroundResource(R.mipmap.img_select_normal);
                    Config.payType = 1;
                }
            });

            btnAlipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    iv_wechat.setBackgroundResource(R.mipmap.img_select_normal);
                    iv_alipay.setBackgroundResource(R.mipmap.img_select_press);
                    Config.payType = 2;
                }
            });

            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    dialog.dismiss();
                    if (lisener != null) {
                        // Passes the current payType, not a string, and reads it only at click
                        // time, so the last row tapped wins.
                        lisener.onResultLisener(Config.payType);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Reuses the logout layout for account deletion by replacing its title and description.
     * Confirming calls the listener with an empty string.
     */
    public static Dialog showZXLogin(Context context, final ResultListener lisener) {
        try {
            View view = getView(context, R.layout.dialog_exit_login);
            TextView btnRight = view.findViewById(R.id.btn_right);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvDesc = view.findViewById(R.id.tv_desc);

            tvTitle.setText("注销账户");
            tvDesc.setText("注销账户将会清空您的所有数据信息，是否确认注销？");

            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    dialog.dismiss();
                    if (lisener != null) {
                        lisener.onResultLisener("");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Logout confirmation using the layout's own texts. Only confirming reaches the listener. The
     * left button or close view dismisses without a callback.
     */
    public static Dialog showExitLogin(Context context, final ResultListener lisener) {
        try {
            View view = getView(context, R.layout.dialog_exit_login);
            TextView btnRight = view.findViewById(R.id.btn_right);

            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    dialog.dismiss();
                    if (lisener != null) {
                        lisener.onResultLisener("");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Asks whether to leave editing. Confirming dismisses and calls the listener with an empty
     * string. Other exits only dismiss.
     */
    public static Dialog showEditExit(Context context, final ResultListener lisener) {
        try {
            View view = getView(context, R.layout.dialog_edit_exit);
            TextView btnRight = view.findViewById(R.id.btn_right);

            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    dialog.dismiss();
                    if (lisener != null) {
                        lisener.onResultLisener("");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Progress dialog with no buttons. getView2 binds no close handlers and back is disabled, so
     * it stays open until clsoeDialog or another dismiss of the shared field.
     */
    public static Dialog showProgress(Context context, String content) {
        try {
            View view = getView2(context, R.layout.dialog_progress);
            TextView tvContent = view.findViewById(R.id.tv_text);

            tvContent.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Confirmation with caller-supplied text. Only the right button calls the listener, with "1".
     * The left button or close view dismisses silently, so the caller hears nothing on cancel.
     */
    public static Dialog showDeleteDialog(Context context,String content,  final ResultListener lisener) {
        try {
            View view = getView(context, R.layout.dialog_delete_data);
            TextView btnRight = view.findViewById(R.id.btn_right);
           TextView tcContent = view.findViewById(R.id.tc_content);

            tcContent.setText(content);

            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    dialog.dismiss();

                    if (lisener != null) {
                        lisener.onResultLisener("1");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Result dialog for a file save or import. An empty path means failure, and a non-empty one is
     * shown as the saved directory.
     */
    public static Dialog showSaveSuccess(Context context, String title, String path) {
        try {
            View view = getView(context, R.layout.dialog_save_success);
            ImageView icon = view.findViewById(R.id.icon);

            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView btnRight = view.findViewById(R.id.btn_right);
            TextView tvContent = view.findViewById(R.id.tv_content);

            if (StringUtils.isEmpty(path)) {
                icon.setBackgroundResource(R.mipmap.img_save_fail);
                tvTitle.setText(title);
                // On failure the message is chosen by the title: a title containing "保存" gets the
                // save-failed text. Any other title, e.g. an import title, gets the import-failed
                // text.
                if(title.contains("保存")){
                    tvContent.setText("文件保存失败，请重新尝试");
                }else{
                    tvContent.setText("文件导入失败，请重新尝试");
                }

            } else {
                icon.setBackgroundResource(R.mipmap.img_save_success);
                tvTitle.setText(title);
                tvContent.setText("文件保存目录："+path);

                // Runs only on the success branch, once per shown success dialog.
                CheckVipUtil.onReport();

            }
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns without reapplying the cancel flags. The dialog still cannot be cancelled by
        // back or an outside touch, because getView set both before showing it.
        return dialog;
    }


    /**
     * Location tips dialog. Only dismissal is bound, by the right button here and by the left
     * button or close view from setCloseListeners.
     */
    public static Dialog showTips(Context context) {
        try {
            View view = getView(context, R.layout.dialog_location_tips);
            TextView btnRight = view.findViewById(R.id.btn_right);

            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }


    /**
     * Consent dialog. Accepting needs the box ticked, then records the flag and calls back.
     * Declining closes the activity. Built with getView2, so both exits are wired here.
     */
    public static Dialog showAgreementTips(Activity context, final ResultListener listener) {
        try {
            View view = getView2(context, R.layout.dialog_agreement_tips);
            TextView btnRight = view.findViewById(R.id.btn_right);
            TextView btnCancle = view.findViewById(R.id.btn_cancle);
            TextView tv3 = view.findViewById(R.id.tv_3);
            TextView tv6 = view.findViewById(R.id.tv_6);
            LinearLayout btnSelect = view.findViewById(R.id.btn_select);
            final ImageView iv_select = view.findViewById(R.id.iv_select);

            String agreementText = "极简收纳app充分尊重与保护用户隐私，为了向你提供安全，稳定的服务，会收集一些在使用app过程中的信息。在使用前建议您仔细阅读《“极简收纳”用户服务协议》及《极简收纳隐私协议》。了解我们收集您信息的目的，方式和范围，你同意并接受全部条款后方可开始使用，此外，在未经用户许可情况下，我们不会主动将用户敏感信息泄露给任何第三方。如您同意以上协议内容,请点击“同意”,若选择不同意,将无法使用我们的产品与服务。";
            SpannableString spannableString = new SpannableString(agreementText);
            ForegroundColorSpan span4 = new ForegroundColorSpan(Color.parseColor("#68C5CC"));
            ForegroundColorSpan span5 = new ForegroundColorSpan(Color.parseColor("#68C5CC"));

            // The indexOf pair marks the first bracketed title and the lastIndexOf pair the
            // second. This works only while the text holds exactly two 《》 pairs. A third pair
            // between them would stay uncoloured and not clickable.
            spannableString.setSpan(span4, agreementText.indexOf("《"), agreementText.indexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(span5, agreementText.lastIndexOf("《"), agreementText.lastIndexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new SpanClickable(context, "用户服务协议", ""), agreementText.indexOf("《"), agreementText.indexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new SpanClickable(context, "隐私政策", ""), agreementText.lastIndexOf("《"), agreementText.lastIndexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv3.setMovementMethod(LinkMovementMethod.getInstance());
            tv3.setHighlightColor(Color.parseColor("#36969696"));
            tv3.setText(spannableString);

            String checkText = "我已阅读并同意《用户协议》及《隐私政策》。";
            SpannableString spannableString2 = new SpannableString(checkText);
            ForegroundColorSpan span6 = new ForegroundColorSpan(Color.parseColor("#68C5CC"));
            ForegroundColorSpan span7 = new ForegroundColorSpan(Color.parseColor("#68C5CC"));
            spannableString2.setSpan(span6, checkText.indexOf("《"), checkText.indexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(span7, checkText.lastIndexOf("《"), checkText.lastIndexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The tap targets cover only the words inside the brackets. With 用 at 8 and 议 at 11
            // the first covers 8 to 12, and with 隐 at 15 and 策 at 18 the second covers 15 to 19.
            // The colour spans run from 7 to 13 and 14 to 20, so each bracket is coloured but not
            // clickable.
            spannableString2.setSpan(new SpanClickable(context, "用户协议", ""), checkText.indexOf("用"), checkText.indexOf("议") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(new SpanClickable(context, "隐私政策", ""), checkText.indexOf("隐"), checkText.indexOf("策") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv6.setMovementMethod(LinkMovementMethod.getInstance());
            tv6.setText(spannableString2);

            btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses, then finishes the host activity, so declining leaves the screen
                    // instead of returning to it.
                    dialog.dismiss();
                    context.finish();
                }
            });

            // Resets the shared flag and icon together before the handler is bound, so the dialog
            // opens unticked whatever an earlier dialog left behind.
            isSelcet = false;
            iv_select.setBackgroundResource(R.mipmap.img_select_all_normal);
            btnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isSelcet) {
                        isSelcet = true;
                        iv_select.setBackgroundResource(R.mipmap.img_select_all_press);
                    } else {
                        isSelcet = false;
                        iv_select.setBackgroundResource(R.mipmap.img_select_all_normal);
                    }
                }
            });

            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelcet) {
                        dialog.dismiss();

                        // The "agreement" pref is written as false only once the user has ticked
                        // and accepted. listener is called with no null check, so callers must
                        // pass one.
                        PrefManager.setPrefBoolean("agreement", false);

                        listener.onResultLisener("");
                    } else {
                        ToastUtil.showLong("请勾选“我已阅读并同意用户协议及隐私协议");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Returns null, and builds nothing, while the shared dialog is showing. Otherwise it replaces
     * the field with a new, already showing dialog. Callers then hit an exception on the null view
     * and fall into their catch.
     */
    private static View getView(Context context, int layout) {
        if (dialog != null && dialog.isShowing()) {
            return null;
        }

        View contentView = View.inflate(context, layout, null);
        dialog = new CustomDialog.Builder(context).create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        // The content goes onto the window after show(), so it replaces whatever content the
        // dialog installed while being shown.
        dialog.getWindow().setContentView(contentView);

        // Only getView binds the standard exits. Dialogs from getView2 or getView3 have no generic
        // close.
        setCloseListeners(contentView);

        return contentView;
    }

    /**
     * Same as getView but built with createWrapContent(), and it installs no close handlers.
     * Callers must supply every way out.
     */
    private static View getView2(Context context, int layout) {
        if (dialog != null && dialog.isShowing()) {
            return null;
        }

        View contentView = View.inflate(context, layout, null);
        dialog = new CustomDialog.Builder(context).createWrapContent();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        dialog.getWindow().setContentView(contentView);

        return contentView;
    }

    /**
     * Same guard and build as getView, using create(), but it binds no close handlers.
     */
    private static View getView3(Context context, int layout) {
        if (dialog != null && dialog.isShowing()) {
            return null;
        }

        View contentView = View.inflate(context, layout, null);
        dialog = new CustomDialog.Builder(context).create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        dialog.getWindow().setContentView(contentView);

        return contentView;
    }

    /**
     * Both views are optional, because not every layout defines btn_left or close. Each one found
     * only dismisses the shared dialog and never calls a listener.
     */
    private static void setCloseListeners(View view) {
        TextView btnLeft = view.findViewById(R.id.btn_left);
        LinearLayout close = view.findViewById(R.id.close);

        if (btnLeft != null) {
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    dialog.dismiss();
                }
            });
        }

        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibratorUtil.instance().click();

                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Can be called at any time. With no dialog, or one already dismissed, it does nothing. It
     * closes whichever dialog the field holds, most often the progress dialog from showProgress.
     */
    public static void clsoeDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
