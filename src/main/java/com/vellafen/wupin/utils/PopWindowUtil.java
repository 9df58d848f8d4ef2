/*
 * Builds, shows and wires up the app's pop-up windows: folder and picture pickers, item edit and
 * delete, bitmap saving, date and time wheels, alarm add, update and delete, sharing, the
 * gesture-lock toggle and data-sharing choices. Most methods inflate a layout and hand it to
 * showPop or showBelowPop, which make a focusable window, slide it up from below and dim the
 * activity to half alpha until dismissal brings it back to full. Methods that store their window
 * in the static popupWindow first dismiss one still showing, so at most one of those is open at a
 * time; the rest keep a local window. Choices go back through ResultListener or are acted on
 * directly, and the wheel pickers share startCalendar, which the picker updates on every scroll
 * and the confirm button reads.
 */
package com.vellafen.wupin.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;
import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.AddWPActivity;
import com.vellafen.wupin.activity.BaseActivity;
import com.vellafen.wupin.activity.SharedManageActivity;
import com.vellafen.wupin.adapter.CommonAdapter;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.editimage.picchooser.SelectPictureActivity;
import com.vellafen.wupin.editimage.picchooser.SpellPictureActivity;
import com.vellafen.wupin.gesture.SetGestureLockActivity;
import com.vellafen.wupin.gesture.utils.PreferenceUtils;
import com.vellafen.wupin.greendao.AlarmModel;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.util.AlarmDBUtil;
import com.vellafen.wupin.listener.ResultListener;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.response.LoginInfo;
import com.vellafen.wupin.view.wheel.DateTimePickerView;
import com.vellafen.wupin.zxinglibrary.android.CaptureActivity;
import com.vellafen.wupin.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Stateless apart from the static fields below, so every method must be called on the main thread
 * with a live Activity that can host a window.
 */
public class PopWindowUtil {

    /**
     * Window shown by the methods that assign it. Their click handlers read this field when the
     * click happens, so they dismiss whatever window was stored most recently.
     */
    private static PopupWindow popupWindow;
    private static int mPosition;
    /**
     * Repeat flag written into alarms. showAlarm sets it to true on each call, and both the add
     * and update paths copy it into the model.
     */
    private static boolean isLoop;
    /**
     * Current selection of whichever time wheel is open. Each picker resets it to now when it
     * opens, its change listener replaces it on every scroll, and confirm hands it to the caller.
     */
    private static Calendar startCalendar;

    private static int mPosition2;
    private static String strData;
    /**
     * In-memory copy of the "isgesturelock_key" preference. showGesture loads it on open and flips
     * it together with the preference on each toggle tap.
     */
    private static boolean isGesture;

    //选择图片文件夹
    public static void showPhoto(Activity mcontext, View pview, List<HashMap<String, String>> mList, ResultListener listener) {
        //如果已经弹出 关掉继续弹出
        if (null != popupWindow && popupWindow.isShowing()) {
            // Dismissing fires the old window's dismiss listener, which sets alpha to 1. showPop
            // then sets 0.5 again for the new window, so the dimming does not stack.
            popupWindow.dismiss();
        }
        // Inflated with no parent. The window's width and height come from showPop, not from the
        // layout root.
        View myView = LayoutInflater.from(mcontext).inflate(R.layout.pop_photo, null);
        ListView list_item = (ListView) myView.findViewById(R.id.list_item);

        // Stored in the static field before the adapter is attached, because the row click handler
        // dismisses through that field.
        popupWindow = showPop(mcontext, myView, pview);
        // Each map in mList supplies one row and is read through the keys "imgpath", "filecount"
        // and "filename". A missing key gives null, which Glide and setText receive as is.
        list_item.setAdapter(new CommonAdapter<HashMap<String, String>>(mcontext, mList, R.layout.imgfileadapter) {
            @Override
            public void bindData(final int position, CommonAdapter<HashMap<String, String>>.ViewHolder vh, final HashMap<String, String> record) {
                LinearLayout ll_view = (LinearLayout) vh.get(R.id.ll_view);
                ImageView filephoto_imgview = (ImageView) vh.get(R.id.filephoto_imgview);
                TextView filecount_textview = (TextView) vh.get(R.id.filecount_textview);
                TextView filename_textview = (TextView) vh.get(R.id.filename_textview);

                Glide.with(mcontext).load("file://" + record.get("imgpath")).into(filephoto_imgview);
                filecount_textview.setText(record.get("filecount"));
                filename_textview.setText(record.get("filename"));

                ll_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibratorUtil.instance().click();
                        // The window closes before the callback, so the listener runs with the
                        // picker already gone and receives the row's position boxed as an Integer.
                        popupWindow.dismiss();
                        if (listener != null) {
                            listener.onResultLisener(position);
                        }
                    }
                });
            }
        });
    }

    //删除、编辑东西弹窗
    public static void showEdit(Activity mcontext, View pview, ItemsBeansBean beansBean) {
        View myView = LayoutInflater.from(mcontext).inflate(R.layout.pop_delete, null);
        TextView btn_edit = (TextView) myView.findViewById(R.id.btn_edit);
        TextView btn_delete = (TextView) myView.findViewById(R.id.btn_delete);
        TextView btn_cancel = (TextView) myView.findViewById(R.id.btn_cancel);
        // Kept local rather than in the static field, so opening this dialog neither closes nor
        // replaces a window shown by the static-field methods.
        PopupWindow pw = showPop(mcontext, myView, pview);

        btn_edit.setOnClickListener(view -> {
            VibratorUtil.instance().click();
            //修改数据
            AddWPActivity.startActivity(mcontext, beansBean, "");
            pw.dismiss();
        });

        btn_delete.setOnClickListener(view -> {
            VibratorUtil.instance().click();
            //删除单个数据
            List<ItemsBeansBean> list = new ArrayList<>();
            list.add(beansBean);
            // deleteData takes a list, so the single item is wrapped in a one-element list and
            // passed with its own sort and store room values.
            APPHttpUtil.deleteData(list, beansBean.getItemsSort(), beansBean.getStoreRoom());
            pw.dismiss();
        });

        btn_cancel.setOnClickListener(view -> {
            VibratorUtil.instance().click();
            pw.dismiss();
        });
    }

    //保存图片弹窗
    public static void showSaveBitmap(Activity mcontext, View pview, Bitmap bitmap) {
        View myView = LayoutInflater.from(mcontext).inflate(R.layout.pop_save_bitmap, null);
        TextView btn_save = (TextView) myView.findViewById(R.id.btn_save);
        TextView btn_cancel = (TextView) myView.findViewById(R.id.btn_cancel);
        PopupWindow pw = showPop(mcontext, myView, pview);

        btn_save.setOnClickListener(view -> {
            VibratorUtil.instance().click();
            //保存图片
            BitmapUtil.saveImage(bitmap);
            pw.dismiss();
        });

        btn_cancel.setOnClickListener(view -> {
            VibratorUtil.instance().click();
            pw.dismiss();
        });
    }

    //时间选择器
    public static void showWheelTime(Activity mcontext, View pview, ResultListener listener) {
        View contentView = LayoutInflater.from(mcontext).inflate(
                R.layout.pop_wheel_time, null);

        TextView btn_sure = (TextView) contentView.findViewById(R.id.btn_sure);
        TextView btn_cancel = (TextView) contentView.findViewById(R.id.btn_cancel);

        DateTimePickerView start_time = (DateTimePickerView) contentView.findViewById(R.id.start_time);
        // Shown before the wheel is configured. The setup below changes the picker inside the
        // already visible window.
        PopupWindow mPopupWindow = showPop(mcontext, contentView, pview);
        startCalendar = Calendar.getInstance();
        // initTimeWheel limits the range to 20 years either side of today, selects today and hides
        // hour and minute, so this picker chooses a date only.
        initTimeWheel(start_time, startCalendar);
        // Each picker part is null-checked because DateTimePickerView may not create every wheel.
        // Hiding hour and minute again here repeats what initTimeWheel already did.
        if (start_time.getMinutePickerView() != null)
            start_time.getMinutePickerView().setVisibility(View.GONE);
        if (start_time.getHourPickerView() != null)
            start_time.getHourPickerView().setVisibility(View.GONE);
        // Day and month wrap around when scrolled past their last value; the year wheel does not.
        if (start_time.getDatePickerView() != null)
            start_time.getDatePickerView().setCyclic(true);
        if (start_time.getMonthPickerView() != null)
            start_time.getMonthPickerView().setCyclic(true);
        start_time.setOnSelectedDateChangedListener(new DateTimePickerView.OnSelectedDateChangedListener() {
            @Override
            public void onSelectedDateChanged(Calendar calendar) {
                startCalendar = calendar;
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                mPopupWindow.dismiss();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                if (listener != null) {
                    // The listener receives a Calendar as Object and must cast it; cancel sends
                    // nothing.
                    listener.onResultLisener(startCalendar);
                }
                mPopupWindow.dismiss();
            }
        });
    }

    //时间选择器
    public static void showWheelTime2(Activity mcontext, View pview, ResultListener listener) {
        View contentView = LayoutInflater.from(mcontext).inflate(
                R.layout.pop_wheel_time2, null);

        TextView btn_sure = (TextView) contentView.findViewById(R.id.btn_sure);
        TextView btn_cancel = (TextView) contentView.findViewById(R.id.btn_cancel);

        DateTimePickerView start_time = (DateTimePickerView) contentView.findViewById(R.id.start_time);
        PopupWindow mPopupWindow = showPop(mcontext, contentView, pview);
        startCalendar = Calendar.getInstance();
        // initTimeWheel hides hour and minute, so the re-showing below has to come after this call
        // or it would be undone.
        initTimeWheel(start_time, startCalendar);
        // Shows the hour and minute wheels again and makes them wrap, turning this variant into a
        // date-plus-time picker over the same 40-year range.
        if (start_time.getMinutePickerView() != null) {
            start_time.getMinutePickerView().setCyclic(true);
            start_time.getMinutePickerView().setVisibility(View.VISIBLE);
        }
        if (start_time.getHourPickerView() != null) {
            start_time.getHourPickerView().setCyclic(true);
            start_time.getHourPickerView().setVisibility(View.VISIBLE);
        }
        if (start_time.getDatePickerView() != null)
            start_time.getDatePickerView().setCyclic(true);
        if (start_time.getMonthPickerView() != null)
            start_time.getMonthPickerView().setCyclic(true);
        start_time.setOnSelectedDateChangedListener(new DateTimePickerView.OnSelectedDateChangedListener() {
            @Override
            public void onSelectedDateChanged(Calendar calendar) {
                startCalendar = calendar;
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                mPopupWindow.dismiss();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                if (listener != null) {
                    listener.onResultLisener(startCalendar);
                }
                mPopupWindow.dismiss();
            }
        });
    }

    //闹钟时间选择器
    public static void showWheelAlarmTime(Activity mcontext, View pview, ResultListener listener) {
        WindowManager.LayoutParams lp = mcontext.getWindow().getAttributes();
        View contentView = LayoutInflater.from(mcontext).inflate(
                R.layout.pop_wheel_time3, null);

        // A full-screen window created here rather than through showPop, so it gets no background
        // dimming and no alpha restore on dismiss. Its dialog is placed by the layout inside the
        // full-screen area.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(pview);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        // Starts one parent height below its place and slides up over 200 ms with acceleration,
        // the same motion showPop uses.
        TranslateAnimation myAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        );
        myAnimation.setInterpolator(new AccelerateInterpolator());
        myAnimation.setDuration(200);
        popupWindow.showAtLocation(pview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        contentView.startAnimation(myAnimation);

        TextView btn_sure = (TextView) contentView.findViewById(R.id.btn_sure);
        TextView btn_cancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        DateTimePickerView start_time = (DateTimePickerView) contentView.findViewById(R.id.start_time);
        // rlItem fills the area around the dialog, so tapping it closes the picker without a
        // result.
        RelativeLayout itemLayout = (RelativeLayout) contentView.findViewById(R.id.rlItem);

        startCalendar = Calendar.getInstance();
        // Both bounds share the same year, month and day fields and differ only in time, from
        // 00:00 to 23:59, so only hour and minute are chosen. The date wheels are hidden below to
        // match.
        start_time.setStartDate(new GregorianCalendar(0,0,0,0,0));
        start_time.setEndDate(new GregorianCalendar(0,0,0,23,59));
        start_time.setSelectedDate(startCalendar);
        start_time.setType(DateTimePickerView.TYPE_DATE_TIME);
        if (start_time.getYearPickerView() != null)
            start_time.getYearPickerView().setVisibility(View.GONE);
        if (start_time.getMonthPickerView() != null)
            start_time.getMonthPickerView().setVisibility(View.GONE);
        if (start_time.getDayPickerView() != null)
            start_time.getDayPickerView().setVisibility(View.GONE);
        // Only the hour wheel wraps from 23 back to 0; the minute wheel keeps the picker's
        // default.
        if (start_time.getHourPickerView() != null) {
            start_time.getHourPickerView().setCyclic(true);
        }

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                popupWindow.dismiss();
            }
        });

        start_time.setOnSelectedDateChangedListener(new DateTimePickerView.OnSelectedDateChangedListener() {
            @Override
            public void onSelectedDateChanged(Calendar calendar) {
                startCalendar = calendar;
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                popupWindow.dismiss();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                if (listener != null) {
                    // Sends the shared startCalendar, whose hour and minute are the values the
                    // alarm dialog formats into its time field.
                    listener.onResultLisener(startCalendar);
                }
                popupWindow.dismiss();
            }
        });
    }

    //添加、修改、删除闹钟
    public static void showAlarm(Activity mcontext, View pview, AlarmModel model, ResultListener listener) {
        //如果已经弹出 关掉继续弹出
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View myView = LayoutInflater.from(mcontext).inflate(R.layout.pop_alarm, null);
        // Stored in the static field, so the nested time picker must keep its own local window.
        // Otherwise its dismiss would close this dialog.
        popupWindow = showPop(mcontext, myView, pview);

        popupWindow.setBackgroundDrawable(new ColorDrawable());

        //时间
        EditText ed_time = (EditText) myView.findViewById(R.id.ed_time);
        //内容
        EditText ed_content = (EditText) myView.findViewById(R.id.ed_content);

        //添加
        TextView btn_sure = (TextView) myView.findViewById(R.id.btn_sure);
        //类型
        TextView tv_type = (TextView) myView.findViewById(R.id.tv_type);
        //修改
        TextView btn_updata = (TextView) myView.findViewById(R.id.btn_updata);
        //删除
        TextView btn_delete = (TextView) myView.findViewById(R.id.btn_delete);
        RelativeLayout rl_view = (RelativeLayout) myView.findViewById(R.id.rl_view);

        // Reset on every open. Nothing in this dialog changes it, so added and updated alarms are
        // saved with the repeat flag set.
        isLoop = true;
        startCalendar = Calendar.getInstance();

        // A non-null model means edit mode: rl_view is shown, the add button is hidden and both
        // fields are filled from the model. Null means add mode.
        if (model != null) {
            rl_view.setVisibility(View.VISIBLE);
            btn_sure.setVisibility(View.GONE);
            ed_time.setText(model.getTime());
            ed_content.setText(model.getContent());
        } else {
            btn_sure.setVisibility(View.VISIBLE);
            rl_view.setVisibility(View.GONE);
        }

        ed_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibratorUtil.instance().click();
                // Opens the alarm wheel on top of this dialog. Its callback writes the chosen
                // Calendar to startCalendar and shows it in the time field.
                showWheelAlarmTime(mcontext, pview, new ResultListener() {
                    @Override
                    public void onResultLisener(Object obj) {
                        startCalendar = (Calendar) obj;
                        // The save handlers parse this text by position, so the pattern must give
                        // a two-digit hour at indexes 0 to 1, one separator, then the minute. For
                        // example, "08:30" becomes hour 8 and minute 30.
                        ed_time.setText(DateUtil.getDateToString(startCalendar.getTimeInMillis(), DateUtil.pattern7));
                    }
                });
            }
        });

        //点击添加闹钟提醒
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibratorUtil.instance().click();
                String content = ed_content.getText().toString();
                String time = ed_time.getText().toString();
                // Checks run in order: empty time, a time that already has an alarm, then empty
                // content. The first failure shows a short toast and leaves the dialog open.
                if (StringUtils.isEmpty(time)) {
                    ToastUtil.showShort("提醒时间不能为空");
                    return;
                }
                //提示之前是否设置过提醒
                AlarmModel secondModel = AlarmDBUtil.queryTime(time);
                if (secondModel != null) {
                    ToastUtil.showShort("提醒时间已存在，请重新设置");
                    return;
                }
                if (StringUtils.isEmpty(content)) {
                    ToastUtil.showShort("提醒内容不能为空");
                    return;
                }
                // The current epoch milliseconds serve as this alarm's first value. Hour and
                // minute are parsed from the time shown.
                AlarmModel alarmModel = new AlarmModel(System.currentTimeMillis(), time, Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(3)), "极简收纳提醒", "", content, isLoop, false, 0);
                // Saved before the listener runs, so a caller that reloads alarms in its callback
                // sees the new row.
                AlarmDBUtil.insertData(alarmModel);

                if (listener != null) {
                    listener.onResultLisener("");
                }
                popupWindow.dismiss();
            }
        });

        //修改闹钟提醒
        btn_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibratorUtil.instance().click();
                String content = ed_content.getText().toString();
                String time = ed_time.getText().toString();
                if (StringUtils.isEmpty(time)) {
                    ToastUtil.showShort("提醒时间不能为空");
                    return;
                }
                if (StringUtils.isEmpty(content)) {
                    ToastUtil.showShort("提醒内容不能为空");
                    return;
                }
                // Only an existing model is changed and saved. The listener is called and the
                // window closed even if model is null.
                if (null != model) {
                    model.setIsLoop(isLoop);
                    model.setContent(content);
                    model.setTime(time);
                    model.setHour(Integer.parseInt(time.substring(0, 2)));
                    // The minute is everything after index 3, matching the add path. For example,
                    // "23:05" gives hour 23 and minute 5.
                    model.setMinut(Integer.parseInt(time.substring(3)));
                    AlarmDBUtil.updateData(model);
                }

                //更新闹钟
                if (listener != null) {
                    listener.onResultLisener("");
                }
                popupWindow.dismiss();
            }
        });

        //删除闹钟提醒
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibratorUtil.instance().click();
                // In add mode the model is null, so delete only notifies the listener and closes.
                if (model != null) {
                    AlarmDBUtil.deleteData(model);
                }
                if (listener != null) {
                    listener.onResultLisener("");
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 时间选择器
     *
     * @param view
     * @param startCalendar
     */
    public static void initTimeWheel(DateTimePickerView view, Calendar startCalendar) {

        // Range runs from the same month and day 20 years back to 20 years ahead, both at
        // midnight. A calendar in year Y allows dates from Y-20 to Y+20.
        view.setStartDate(new GregorianCalendar(startCalendar.get(Calendar.YEAR) - 20, startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH), 0, 0));
        view.setEndDate(new GregorianCalendar(startCalendar.get(Calendar.YEAR) + 20, startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH), 0, 0));
        // The parameter hides the static field of the same name; the Calendar passed in is
        // selected as given.
        view.setSelectedDate(startCalendar);
        view.setType(DateTimePickerView.TYPE_DATE_TIME);
        // Hides hour and minute by default. Callers that want a time show them again after this
        // call.
        if (view.getMinutePickerView() != null)
            view.getMinutePickerView().setVisibility(View.GONE);
        if (view.getHourPickerView() != null)
            view.getHourPickerView().setVisibility(View.GONE);
    }

    //分享到微信和QQ平台
    public static void showShare(Activity mcontext, View pview, String path) {
        //如果已经弹出 关掉继续弹出
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View myView = LayoutInflater.from(mcontext).inflate(R.layout.pop_share, null);
        popupWindow = showPop(mcontext, myView, pview);
        LinearLayout btn_share_wechat = (LinearLayout) myView.findViewById(R.id.btn_share_wechat);
        LinearLayout btn_share_qq = (LinearLayout) myView.findViewById(R.id.btn_share_qq);

        btn_share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                // The path string is passed as the share content to the text-share helper for the
                // chosen platform, and the window closes once that call returns.
                ShareUtils.wechatShareTxt(mcontext, path);
                popupWindow.dismiss();
            }
        });

        btn_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                ShareUtils.qqShareTxt(mcontext, path);
                popupWindow.dismiss();
            }
        });
    }

    //删除和重置名称
    public static void showReset(Activity mcontext, View pview, ResultListener listener) {
        //如果已经弹出 关掉继续弹出
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View myView = LayoutInflater.from(mcontext).inflate(R.layout.pop_reset, null);
        popupWindow = showPop(mcontext, myView, pview);
        TextView btn_reset_name = (TextView) myView.findViewById(R.id.btn_reset_name);
        TextView btn_delete = (TextView) myView.findViewById(R.id.btn_delete);
        TextView btn_cancel = (TextView) myView.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                popupWindow.dismiss();
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                // The listener is called without a null check here, so callers must pass one. "1"
                // means delete and "2" means rename; the window closes after the callback.
                listener.onResultLisener("1");
                popupWindow.dismiss();
            }
        });

        btn_reset_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                listener.onResultLisener("2");
                popupWindow.dismiss();
            }
        });
    }

    //设置手势
    public static void showGesture(Activity mcontext, View pview) {
        //如果已经弹出 关掉继续弹出
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View myView = LayoutInflater.from(mcontext).inflate(R.layout.pop_gesture, null);
        popupWindow = showPop(mcontext, myView, pview);
        TextView btn_cancel = (TextView) myView.findViewById(R.id.btn_cancel);
        TextView btn_reset = (TextView) myView.findViewById(R.id.btn_reset);
        ImageView btn_close = (ImageView) myView.findViewById(R.id.btn_close);

        // Reads the saved lock state with false as the default, so a fresh install shows the off
        // icon.
        isGesture = PreferenceUtils.getBoolean("isgesturelock_key", false);

        if (isGesture) {
            btn_close.setBackgroundResource(R.drawable.img_on);
        } else {
            btn_close.setBackgroundResource(R.drawable.img_off);
        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                popupWindow.dismiss();
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                // Opens the gesture setup screen and closes the window.
                IntentUtils.startActivity(mcontext, SetGestureLockActivity.class);
                popupWindow.dismiss();
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                // Each tap flips the field, the icon and the stored preference at once, and the
                // window stays open so the user can tap again.
                if (isGesture) {
                    isGesture = false;
                    btn_close.setBackgroundResource(R.drawable.img_off);
                    PreferenceUtils.commitBoolean("isgesturelock_key", false);
                } else {
                    isGesture = true;
                    btn_close.setBackgroundResource(R.drawable.img_on);
                    PreferenceUtils.commitBoolean("isgesturelock_key", true);
                }
            }
        });
    }

    //选择图片拍照
    public static void showSelectPicture(BaseActivity mcontext, View pview) {
        //如果已经弹出 关掉继续弹出
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View myView = LayoutInflater.from(mcontext).inflate(R.layout.pop_select_picture, null);
        popupWindow = showPop(mcontext, myView, pview);

        //拍照
        TextView btn_photograph = (TextView) myView.findViewById(R.id.btn_photograph);
        //相册
        TextView btn_album = (TextView) myView.findViewById(R.id.btn_album);
        // btn_book and btn_shop both open the scanner; they differ only in the zxing_type extra, 2
        // and 1.
        TextView btn_book = (TextView) myView.findViewById(R.id.btn_book);
        TextView btn_shop = (TextView) myView.findViewById(R.id.btn_shop);
        //所有照片
        TextView btn_all_album = (TextView) myView.findViewById(R.id.btn_all_album);

        TextView btn_cancel = (TextView) myView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                popupWindow.dismiss();
            }
        });

        //拍照
        btn_photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                // From API 23 onward the camera goes through PictureUtil's permission request;
                // earlier versions take the photo directly, since install-time permissions already
                // apply.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PictureUtil.requestTakePhotoPermissions(mcontext);
                } else {
                    PictureUtil.doTakePhoto(mcontext);
                }
                // The window closes right after the request starts, without waiting for the
                // permission result or the camera.
                popupWindow.dismiss();
            }
        });
        //相册
        btn_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                IntentUtils.startActivity(mcontext, SelectPictureActivity.class);
                popupWindow.dismiss();
            }
        });
        //拼接图片
        btn_all_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                SpellPictureActivity.start(mcontext);
                popupWindow.dismiss();
            }
        });
        //扫码，类型 2
        btn_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                // Asks for camera and storage access at runtime. If granted, the scanner opens in
                // non-full-screen mode with type 2; if denied, the app's system settings page
                // opens and a long toast follows.
                String[] permission = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                AndPermission.with(mcontext).runtime().permission(
                        permission
                ).onGranted(permissions -> {
                    Intent intent = new Intent(mcontext, CaptureActivity.class);
                    ZxingConfig config = new ZxingConfig();
                    config.setFullScreenScan(false);
                    intent.putExtra("zxingConfig", config);
                    intent.putExtra("zxing_type", 2);
                    mcontext.startActivity(intent);
                }).onDenied(permissions -> {
                    Uri packageURI = Uri.parse("package:" + mcontext.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    // NEW_TASK is added to the settings intent before it is started from the
                    // activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mcontext.startActivity(intent);
                    Toast.makeText(mcontext, "没有权限无法扫描呦", Toast.LENGTH_LONG).show();

                }).start();
                // start() only begins the permission request, so the window closes at once while
                // the granted or denied callback runs later on mcontext.
                popupWindow.dismiss();
            }
        });
        //扫码，类型 1
        btn_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                String[] permission = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                AndPermission.with(mcontext).runtime().permission(
                        permission
                ).onGranted(permissions -> {
                    Intent intent = new Intent(mcontext, CaptureActivity.class);
                    ZxingConfig config = new ZxingConfig();
                    config.setFullScreenScan(false);
                    intent.putExtra("zxingConfig", config);
                    // Same flow as the book button, but the scanner receives type 1.
                    intent.putExtra("zxing_type", 1);
                    mcontext.startActivity(intent);
                }).onDenied(permissions -> {
                    Uri packageURI = Uri.parse("package:" + mcontext.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mcontext.startActivity(intent);
                    Toast.makeText(mcontext, "没有权限无法扫描呦", Toast.LENGTH_LONG).show();

                }).start();
                popupWindow.dismiss();
            }
        });
    }

    //结束共享数据或共享新的好友
    public static void showSharedData2(Activity mcontext, View pview, LoginInfo.UserBeanBean beansBean) {
        //如果已经弹出 关掉继续弹出
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Reuses the gesture dialog layout, then replaces its title and button text and starts the
        // toggle in the on state.
        View myView = LayoutInflater.from(mcontext).inflate(R.layout.pop_gesture, null);
        popupWindow = showPop(mcontext, myView, pview);

        TextView tv_text1 = (TextView) myView.findViewById(R.id.tv_text1);
        TextView btn_cancel = (TextView) myView.findViewById(R.id.btn_cancel);
        TextView btn_reset = (TextView) myView.findViewById(R.id.btn_reset);

        ImageView btn_close = (ImageView) myView.findViewById(R.id.btn_close);

        tv_text1.setText("是否结束共享数据");
        btn_reset.setText("共享新的好友");
        btn_close.setBackgroundResource(R.drawable.img_on);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                popupWindow.dismiss();
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                // Opens sharing management with this user in mode 1, the same mode the "get"
                // button in showSharedData uses.
                SharedManageActivity.startActivity(mcontext, beansBean, 1);
                popupWindow.dismiss();
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                // The bean's sharing fields are cleared before the request, and the cleared bean
                // is what setSharedUser sends.
                beansBean.setIsOneself(0);
                beansBean.setAssociatedId("");
                beansBean.setSharedPassword("");
                beansBean.setIsSharedOff(0);
                beansBean.setIsWrite(0);
                //结束共享数据
                HttpManager.getInstance().setSharedUser(new HttpListener() {
                    @Override
                    public void onSuccess(final ResultData response, int tag) {
                        // The result is handled inside runOnUiThread so that icon, preference and
                        // window changes run on the main thread.
                        mcontext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String resultStr = response.getDataStr();
                                    LogUtil.d(Config.LOG_CODE, "setSharedUser:: " + resultStr);
                                    JSONObject jsonObject = new JSONObject(resultStr);
                                    String code = jsonObject.getString("code");
                                    // Only code "1000" counts as success; it clears the stored
                                    // sharing preferences, posts a refresh event and closes the
                                    // window. Any other code changes nothing, and JSON errors are
                                    // only printed.
                                    if ("1000".equals(code)) {
                                        btn_close.setBackgroundResource(R.drawable.img_off);
                                        PrefManager.setPrefString(Config.associatedId, "");
                                        PrefManager.setPrefString(Config.sharedPassword, "");
                                        PrefManager.setPrefInt(Config.isWrite, 0);
                                        PrefManager.setPrefInt(Config.isOneself, 0);
                                        PrefManager.setPrefInt(Config.isSharedOff, 0);
                                        EventBus.getDefault().post(new EventBusInfo("", Config.EVENTBUS_UPDAT_REFRESH));
                                        popupWindow.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    // Failure is ignored. The window stays open with the toggle on, and the bean
                    // keeps the fields cleared above.
                    @Override
                    public void onFailure(int state, Request request, int tag) {
                    }
                }, beansBean);
            }
        });
    }

    //共享数据 获取权限和分享
    public static void showSharedData(Activity mcontext, View pview, LoginInfo.UserBeanBean userBeanBean) {
        //如果已经弹出 关掉继续弹出
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View myView = LayoutInflater.from(mcontext).inflate(R.layout.pop_shered_data, null);
        popupWindow = showPop(mcontext, myView, pview);
        TextView btn_get = (TextView) myView.findViewById(R.id.btn_get);
        TextView btn_shared = (TextView) myView.findViewById(R.id.btn_shared);
        TextView btn_cancel = (TextView) myView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                popupWindow.dismiss();
            }
        });
        //获取权限
        btn_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                //获取所有者数据
                SharedManageActivity.startActivity(mcontext, userBeanBean, 1);
                popupWindow.dismiss();
            }
        });
        //分享自己
        btn_shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                //共享自己数据
                SharedManageActivity.startActivity(mcontext, userBeanBean, 0);
                popupWindow.dismiss();
            }
        });
    }

    //编辑图片还是重选
    public static void showEidtPicture(BaseActivity mcontext, View pview, ResultListener listener) {
        //如果已经弹出 关掉继续弹出
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        View myView = LayoutInflater.from(mcontext).inflate(R.layout.pop_edit_picture, null);
        // Anchored just below pview with its own size rather than spanning the screen bottom.
        popupWindow = showBelowPop(mcontext, myView, pview);

        TextView btn_reset = (TextView) myView.findViewById(R.id.btn_reset);
        TextView btn_eidt = (TextView) myView.findViewById(R.id.btn_eidt);

        //重选图片
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                if (listener != null) {
                    // Tells the caller "1" before opening the picture selector, so the caller can
                    // react before the new screen starts.
                    listener.onResultLisener("1");
                }
                SelectPictureActivity.start(mcontext);
                popupWindow.dismiss();
            }
        });

        //编辑图片
        btn_eidt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                if (listener != null) {
                    // Sends "2" only; any editing is left to the listener.
                    listener.onResultLisener("2");
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Shared builder for most dialogs. It returns the window already showing at the bottom of
     * pview's window with the activity dimmed, and the caller decides whether to keep it locally
     * or in the static field.
     */
    public static PopupWindow showPop(final Activity mcontext, View myView, View pview) {
        // Full width, height from content, and focusable, so the window takes key and touch focus
        // from the activity while shown.
        final PopupWindow popupWindow = new PopupWindow(myView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The background drawable and outside-touchable flag together let a tap outside the
        // content or the back key dismiss the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        //从底部滑入的动画
        TranslateAnimation myAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        );
        myAnimation.setInterpolator(new AccelerateInterpolator());
        myAnimation.setDuration(200);
        // Placed at the bottom centre of the window that holds pview; pview only supplies that
        // window's token.
        popupWindow.showAtLocation(pview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        myView.startAnimation(myAnimation);
        // Every dismissal, by button, outside tap or back key, passes through here and restores
        // full opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                backgroundAlpha(mcontext, 1f);
            }
        });

        //设置背景半透明
        backgroundAlpha(mcontext, 0.5f);

        return popupWindow;
    }

    /**
     * Like showPop but sized to its content and placed as a drop-down under pview, with the same
     * slide, dimming and restore.
     */
    public static PopupWindow showBelowPop(final Activity mcontext, View myView, View pview) {
        final PopupWindow popupWindow = new PopupWindow(myView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        TranslateAnimation myAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        );
        myAnimation.setInterpolator(new AccelerateInterpolator());
        myAnimation.setDuration(200);
        //显示在锚点视图下方
        popupWindow.showAsDropDown(pview, 0, 0);
        myView.startAnimation(myAnimation);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                backgroundAlpha(mcontext, 1f);
            }
        });

        //设置背景半透明
        backgroundAlpha(mcontext, 0.5f);
        return popupWindow;
    }

    /**
     * Changes the activity window's alpha, where 0.5 is half transparent and 1 is opaque.
     * setAttributes is what applies the edited params to the window.
     */
    public static void backgroundAlpha(Activity mcontext, float bgAlpha) {
        WindowManager.LayoutParams lp = mcontext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mcontext.getWindow().setAttributes(lp);
    }
}
