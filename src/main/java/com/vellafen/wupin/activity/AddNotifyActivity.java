/*
 * Lets the user create or edit a reminder (NotifyBean) for a stored item. startActivity passes an
 * existing bean as the "info" extra; initData treats its presence as edit mode, fills in the form
 * and loads the item, and otherwise starts a fresh bean. Clicks write into that shared bean: the
 * time picker sets notify_time and calendar, the repeat toggle sets isRepeat, and an item returned
 * with code 100 is copied in by onActivityResult. saveNotify checks the permission and the time,
 * then addNotify sends the bean, sets its push data, posts an update event and closes the screen.
 */
package com.vellafen.wupin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.shehuan.niv.NiceImageView;
import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.NotifyBean;
import com.vellafen.wupin.listener.ResultListener;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.response.ItemsListInfo;
import com.vellafen.wupin.utils.DateUtil;
import com.vellafen.wupin.utils.DialogUtil;
import com.vellafen.wupin.utils.IntentUtils;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.PopWindowUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;
import com.vellafen.wupin.utils.notify.NotificationPermissionUtil;

import java.util.Calendar;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class AddNotifyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.iv_icon)
    NiceImageView iv_icon;
    @BindView(R.id.btn_repeat)
    ImageView btn_repeat;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_branch)
    TextView tv_branch;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.ed_remarks)
    EditText ed_remarks;
    @BindView(R.id.tv_notify_time)
    TextView tv_notify_time;
    @BindView(R.id.btn_add)
    TextView btn_add;
    @BindView(R.id.btn_right)
    LinearLayout btn_right;
    @BindView(R.id.btn_course)
    LinearLayout btn_course;

    /**
     * The reminder being created or edited; initData always sets it, so the later handlers use it
     * without a null check.
     */
    private NotifyBean bean;
    private Calendar calendar;
    /**
     * Mirrors the bean's isRepeat value as a boolean for the toggle.
     */
    private boolean isRepeat;

    /**
     * A null bean adds no extra, which initData reads as add mode.
     */
    public static void startActivity(Context context, NotifyBean bean) {

        Intent intent = new Intent(context, AddNotifyActivity.class);
        if (bean != null)
            intent.putExtra("info", bean);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notify);

        ButterKnife.bind(this);
        initView();
        initData();
        // The save button is hidden only when isOneself is 1 and isWrite is 0; missing prefs read
        // as 0 and leave it shown.
        if (PrefManager.getPrefInt(Config.isOneself,0)==1&&PrefManager.getPrefInt(Config.isWrite,0)==0)
        {
            btn_add.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        cancel.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
        tv_notify_time.setOnClickListener(this);
        btn_repeat.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_course.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        bean = getIntent().getParcelableExtra("info");
        if (bean != null) {
            // URLs containing "http" load as given; anything else is taken as a path under
            // Config.HOST, e.g. "/img/a.png" becomes HOST + "/img/a.png".
            if (!StringUtils.isEmpty(bean.getImg_url())&&bean.getImg_url().contains("http"))
                Glide.with(this).load(bean.getImg_url()).into(iv_icon);
            else
                Glide.with(this).load(Config.HOST + bean.getImg_url()).into(iv_icon);
            ed_remarks.setText(bean.getRemarks());
            tv_notify_time.setText(DateUtil.getDateToString(bean.getNotify_time(), DateUtil.pattern10));
            calendar = Calendar.getInstance();
            // calendar is set only here or by the time picker. In add mode it stays null until a
            // time is picked, and saveNotify checks for that null.
            calendar.setTimeInMillis(bean.getNotify_time());
            btn_add.setText("修改提醒");
            tv_title.setText("修改提醒");
            // Any isRepeat other than 1 shows the toggle as off.
            if (bean.getIsRepeat()==1)
            {
                isRepeat=true;
                btn_repeat.setBackgroundResource(R.drawable.img_on);
            }
            else {
                isRepeat=false;
                btn_repeat.setBackgroundResource(R.drawable.img_off);
            }

            // Fetches the item's details by the bean's itemsId; when they arrive, onRefreshView
            // loads the image again.
            getData();
        } else {
            // Add mode starts from a fresh bean with id 0 and no notify time, which the form fills
            // in before saving.
            bean = new NotifyBean();
            bean.setId(0L);
            btn_add.setText("添加提醒");
            tv_title.setText("添加提醒");
            isRepeat=false;
            // 2 = not repeating, 1 = repeating
            bean.setIsRepeat(2);
        }

    }

    private void addNotify() {

        String edString = ed_remarks.getText().toString();
        // Only edit mode or the time picker fills this label, so an empty label means no time was
        // chosen.
        if (StringUtils.isEmpty(tv_notify_time.getText().toString())) {
            ToastUtil.showShort("请选择通知时间");
            return;
        }
        // An empty remarks field keeps whatever remarks the bean already holds, such as those
        // copied from a picked item.
        if (!StringUtils.isEmpty(edString))
            bean.setRemarks(edString);

        APPHttpUtil.disposeNotify(this, bean, 0, new ResultListener() {
            @Override
            public void onResultLisener(Object data) {
                // Runs only on the success callback: the push data is set from the saved bean,
                // EVENTBUS_UPDAT_NOTIFY subscribers are told to refresh, and the screen closes.
                APPHttpUtil.setJpushData(mContext,bean);
                EventBus.getDefault().post(new EventBusInfo("", Config.EVENTBUS_UPDAT_NOTIFY));
                finish();
            }
        });

    }

    private void getData() {
        // The payload is parsed as it comes, with no decoding, and only the first returned item is
        // shown; an empty list, a code other than "1000" or a parse error leaves the item fields
        // unchanged.
        HttpManager.getInstance().getItemsData(new HttpListener() {
            @Override
            public void onSuccess(final ResultData resultData, int tag) {

                AddNotifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String result = resultData.getDataStr();
                            LogUtil.d(Config.LOG_CODE, "getItemsList:: " + result);
                            ItemsListInfo info = new Gson().fromJson(result, ItemsListInfo.class);
                            if (info != null) {
                                if ("1000".equals(info.getCode())) {
                                    if (info.getItemsBeans()!=null&&!info.getItemsBeans().isEmpty())
                                    {
                                        onRefreshView(info.getItemsBeans().get(0));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int state, Request request, int tag) {

            }
        },bean.getItemsId());
    }

    @Override
    public void onClick(View v) {
        VibratorUtil.instance().click();
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.btn_add:
               saveNotify();
                break;
            case R.id.iv_icon:
                SortDataActivity.startActivity(this,2);
                break;
            case R.id.btn_repeat:
                // The isRepeat flag and the bean's isRepeat (1 means on, 2 means off) must change
                // together, because saveNotify reads the bean's value.
                if (!isRepeat)
                {
                    isRepeat=true;
                    bean.setIsRepeat(1);
                    btn_repeat.setBackgroundResource(R.drawable.img_on);
                }
                else {
                    bean.setIsRepeat(2);
                    btn_repeat.setBackgroundResource(R.drawable.img_off);
                    isRepeat=false;
                }
                break;
            case R.id.btn_course:
                IntentUtils.startActivity(this,CourseActivity.class);
                break;
            case R.id.tv_notify_time:
                PopWindowUtil.showWheelTime2(this, cancel, new ResultListener() {
                    @Override
                    public void onResultLisener(Object data) {
                        // The picker returns a Calendar; setting the seconds to zero keeps the
                        // stored time on the minute, e.g. 08:30:45 becomes 08:30:00, while the
                        // milliseconds stay as returned.
                        calendar = (Calendar) data;
                        calendar.set(Calendar.SECOND, 0);
                        bean.setNotify_time(calendar.getTimeInMillis());
                        // The label is now non-empty, which lets addNotify's time check pass.
                        tv_notify_time.setText(DateUtil.getDateToString(calendar.getTimeInMillis(), DateUtil.pattern10));
                    }
                });
                break;
            case R.id.btn_right:
                DialogUtil.showPermiss(this);
                break;
        }
    }

    private void saveNotify()
    {
        // Without the notification listener permission, the dialog is shown and nothing is saved;
        // the user must tap save again after granting it.
        if (!NotificationPermissionUtil.isNotificationListenersEnabled(this))
        {
            DialogUtil.showPermiss(this);
        }
        else {
            // a time in the past is only allowed for repeating notifications
            if (calendar != null && Calendar.getInstance().getTimeInMillis()>calendar.getTimeInMillis()&&bean.getIsRepeat()==2)
            {
                // E.g. at 10:00, a picked time of 09:00 stops here when isRepeat is 2 but passes
                // when it is 1; a null calendar skips this check, and addNotify then rejects the
                // empty time label.
                ToastUtil.showShort("您设置的通知时间已过期");
                return;
            }
            addNotify();
        }
    }

    /**
     * The parameter is the item and hides the field, so this.bean supplies the reminder's image
     * while the text shows the item's name, room->location path, expiry and brand.
     */
    private void onRefreshView(ItemsBeansBean bean)
    {
        tv_name.setText(bean.getItems_name());
        tv_location.setText("位置："+bean.getStoreRoom() + "->" + bean.getStoreLocation() );
        tv_time.setText("到期时间：" + DateUtil.getDateToString(bean.getTo_time(), DateUtil.pattern10));
        tv_branch.setText("品牌：" + bean.getBrand());

        if (!StringUtils.isEmpty(this.bean.getImg_url())&&this.bean.getImg_url().contains("http"))
            Glide.with(this).load(this.bean.getImg_url()).into(iv_icon);
        else
            Glide.with(this).load(Config.HOST + this.bean.getImg_url()).into(iv_icon);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result only when both the request code and the result code are 100; it
        // copies the item's fields into the reminder, sets isFinish to 1 and stamps create_time
        // with the current time.
        if (resultCode == 100&&requestCode==100) {
            ItemsBeansBean itemsBean = data.getParcelableExtra("info");
            bean.setCreate_time(System.currentTimeMillis());
            bean.setImg_url(itemsBean.getImg_url());
            bean.setIsFinish(1);
            bean.setItems_name(itemsBean.getItems_name());
            bean.setItemsId(itemsBean.getId());
            bean.setTo_time(itemsBean.getTo_time());
            bean.setUser_id(itemsBean.getUser_id());
            bean.setPid(itemsBean.getPid());
            // This replaces the bean's remarks with the item's, but the remarks field on screen
            // keeps its text, and non-empty text there overrides these remarks in addNotify.
            bean.setRemarks(itemsBean.getRemarks());
            onRefreshView(itemsBean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
