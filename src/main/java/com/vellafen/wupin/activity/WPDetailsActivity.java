/*
 * Shows one stored item or book passed in through the launching Intent, fills labelled fields and
 * a QR code from it, and lets the user raise or lower its count. onCreate binds views, reads the
 * extras into itemsBean, then renders. The count buttons change itemsBean first and send it in
 * updata, whose reply either confirms the new count (event post, on-screen text, local database)
 * or restores the count shown in ed_wpnum. The EventBus event that updata posts can also arrive
 * from other screens, swapping itemsBean and re-rendering, or closing the screen. The type extra
 * and two preference flags decide whether the QR code and edit entry appear.
 */
package com.vellafen.wupin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.utils.DateUtil;
import com.vellafen.wupin.utils.DialogUtil;
import com.vellafen.wupin.utils.PopWindowUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;
import com.vellafen.wupin.zxinglibrary.encode.CodeCreator;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 物品详情
 */

public class WPDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_right)
    LinearLayout tv_right;

    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.rl_qrcode)
    RelativeLayout rl_qrcode;
    @BindView(R.id.iv_qrcode)
    ImageView iv_qrcode;

    @BindView(R.id.ed_wpname)
    TextView ed_wpname;
    @BindView(R.id.tv_buytime)
    TextView tv_buytime;
    @BindView(R.id.tv_totime)
    TextView tv_totime;
    @BindView(R.id.ed_wpbranch)
    TextView ed_wpbranch;
    @BindView(R.id.ed_wpnum)
    TextView ed_wpnum;
    @BindView(R.id.ed_location)
    TextView ed_location;
    @BindView(R.id.ed_wpprice)
    TextView ed_money;
    @BindView(R.id.ed_wpsort)
    TextView ed_wpsort;
    @BindView(R.id.ed_remarks)
    TextView ed_remarks;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_branch)
    TextView tv_branch;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ed_isbn)
    TextView ed_isbn;//国际书号

    @BindView(R.id.ed_fy)
    TextView ed_fy;//翻译
    @BindView(R.id.ed_author)
    TextView ed_author;//作者

    @BindView(R.id.btn_add)
    TextView btn_add;
    @BindView(R.id.btn_minus)
    TextView btn_minus;

    @BindView(R.id.ll_book1)
    LinearLayout ll_book1;
    @BindView(R.id.rl_isbn)
    RelativeLayout rl_isbn;
    @BindView(R.id.ll_img)
    RelativeLayout ll_img;


    /**
     * The item on show, read from the Intent and later replaced by events; null when the screen
     * was started without a bean, in which case onRefresh renders nothing.
     */
    private ItemsBeansBean itemsBean;
    /**
     * Full image URL built in onRefresh and reused by the icon tap to open the preview; stays null
     * if no item was given.
     */
    private String imagePath;
    /**
     * Launch mode from the Intent: 1 hides the QR code and the edit entry, any other value shows
     * them.
     */
    private int type = 0;

    /**
     * Both extras are added only for a non-null bean, so a null bean also drops type and the
     * screen opens with type 0 and nothing rendered.
     */
    public static void startActivity(Context context, ItemsBeansBean bean, int type) {
        Intent intent = new Intent(context, WPDetailsActivity.class);
        if (bean != null) {
            intent.putExtra("beanBean", bean);
            intent.putExtra("type", type);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_wp);
        // Registered before rendering so events posted from here on reach onEventBus; onDestroy
        // removes the registration.
        EventBus.getDefault().register(this);
        // Views must be bound before initView and onRefresh touch them.
        ButterKnife.bind(this);
        initView();
        // initData has to run before onRefresh, which reads itemsBean.
        initData();
        onRefresh();

        // Checked after initData because initData makes tv_right visible again for any type other
        // than 1; running this earlier would let that undo the hide.
        if (PrefManager.getPrefInt(Config.isOneself, 0) == 1 && PrefManager.getPrefInt(Config.isWrite, 0) == 0) {//没有写权限时隐藏编辑入口
            tv_right.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        title.setText("物品详情");
        cancel.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        iv_icon.setOnClickListener(this);
        btn_minus.setOnClickListener(this);
        btn_add.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Null when the launcher passed no bean.
        itemsBean = getIntent().getParcelableExtra("beanBean");
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {//type 为 1 时隐藏二维码和编辑按钮
            rl_qrcode.setVisibility(View.GONE);
            tv_right.setVisibility(View.GONE);
        } else {
            rl_qrcode.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.VISIBLE);
        }
    }

    private void onRefresh() {
        if (itemsBean != null) {
            // The image area is shown only when there is an item to draw.
            ll_img.setVisibility(View.VISIBLE);
            showView(itemsBean.getItemsType());
            // A URL containing http is taken as complete; anything else, such as /upload/a.jpg,
            // becomes Config.HOST + /upload/a.jpg, and an empty URL leaves just Config.HOST.
            if (!StringUtils.isEmpty(itemsBean.getImg_url()) && itemsBean.getImg_url().contains("http")) {
                imagePath = itemsBean.getImg_url();
            } else {
                imagePath = Config.HOST + itemsBean.getImg_url();
            }
            Glide.with(this).load(imagePath).into(iv_icon);

            // Each text field below is written only when the bean has a value, so when an event
            // re-renders a bean with an emptied field the old text stays on screen.
            if (!StringUtils.isEmpty(itemsBean.getItems_name())) {
                ed_wpname.setText(itemsBean.getItems_name());
            }

            // The count is always written; ed_wpnum also serves as the last accepted count that
            // updata restores from.
            ed_wpnum.setText(itemsBean.getItemsNum() + "");

            // Room and spot join with a slash: A and B give A/B, only B gives /B, only A gives A,
            // neither clears the view.
            String location = "";
            if (!StringUtils.isEmpty(itemsBean.getStoreRoom())) {
                location = itemsBean.getStoreRoom();
            }
            if (!StringUtils.isEmpty(itemsBean.getStoreLocation())) {
                location = location + "/" + itemsBean.getStoreLocation();
            }

            ed_location.setText(location);
            if (!StringUtils.isEmpty(itemsBean.getItemsSort())) {
                ed_wpsort.setText(itemsBean.getItemsSort());
            }
            if (!StringUtils.isEmpty(itemsBean.getBrand())) {
                ed_wpbranch.setText(itemsBean.getBrand());
            }
            if (!StringUtils.isEmpty(itemsBean.getPrice())) {
                ed_money.setText(itemsBean.getPrice());
            }

            if (!StringUtils.isEmpty(itemsBean.getRemarks())) {
                ed_remarks.setText(itemsBean.getRemarks());
            }
            if (!StringUtils.isEmpty(itemsBean.getGtin())) {
                ed_isbn.setText(itemsBean.getGtin());
            }

            if (!StringUtils.isEmpty(itemsBean.getAuthor())) {
                ed_author.setText(itemsBean.getAuthor());
            }
            if (!StringUtils.isEmpty(itemsBean.getMark())) {
                ed_fy.setText(itemsBean.getMark());
            }


            // A time of 0 means unset and leaves the view's text as it was; other values are
            // formatted with DateUtil.pattern2.
            if (itemsBean.getBuy_time() != 0) {
                tv_buytime.setText(DateUtil.getDateToString(itemsBean.getBuy_time(), DateUtil.pattern2));
            }
            if (itemsBean.getTo_time() != 0) {
                tv_totime.setText(DateUtil.getDateToString(itemsBean.getTo_time(), DateUtil.pattern2));
            }

            //生成带LOGO的二维码图片
            Bitmap logo = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
            // The QR code holds the whole bean as JSON at 800 by 800 pixels with the app icon as
            // logo, so it changes whenever any field of the bean changes, including the count.
            final Bitmap qrBitmap = CodeCreator.createQRCode(mGson.toJson(itemsBean), 800, 800, logo);
            if (qrBitmap != null) {
                iv_qrcode.setImageBitmap(qrBitmap);
            }
            // Set again on every render so the save menu gets the newest bitmap; returning false
            // reports the long press as not consumed.
            iv_qrcode.setOnLongClickListener((view) -> {
                PopWindowUtil.showSaveBitmap(this, iv_qrcode, qrBitmap);
                return false;
            });
        }
    }

    /**
     * 按类型切换标签文字和书籍相关栏目
     *
     * @param itemsType 2 为书籍，其他为物品
     */
    public void showView(int itemsType) {
        // Both branches set every label and both book rows, so a re-render with a different type
        // fully swaps the layout.
        if (2 == itemsType) {
            tv_name.setText("书籍名称");
            tv_num.setText("书籍本数");
            tv_branch.setText("出版社");
            tv_time.setText("出版时间");
            tv_price.setText("书籍价格");
            ll_book1.setVisibility(View.VISIBLE);
            rl_isbn.setVisibility(View.VISIBLE);
        } else {
            tv_name.setText("物品名称");
            tv_num.setText("物品个数");
            tv_branch.setText("物品品牌");
            tv_time.setText("到期时间");
            tv_price.setText("物品价格");

            ll_book1.setVisibility(View.GONE);
            rl_isbn.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo info) {
        // An event with an item replaces the shown bean and re-renders. An event without one (a
        // delete posts "") closes this screen. updata posts this same event, so this activity also
        // refreshes itself after its own change.
        if (Config.EVENTBUS_UPDAT_REFRESH.contains(info.getCode())) {
            if (info.getData() instanceof ItemsBeansBean) {
                itemsBean = (ItemsBeansBean) info.getData();
                onRefresh();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Every click vibrates first, including clicks that end up doing nothing.
        VibratorUtil.instance().click();
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.tv_right:
                // The edit popup works on the bean now shown, including a count already changed by
                // the buttons.
                PopWindowUtil.showEdit(this, tv_right, itemsBean);
                break;
            case R.id.iv_icon:
                PreviewImageActivity2.start(this, imagePath);
                break;
            case R.id.btn_minus:
                // The count never goes below 0 from here. At 0 only a toast is shown and no
                // request is sent. Without an item the count buttons do nothing.
                if (itemsBean == null) {
                    break;
                }
                if (itemsBean.getItemsNum() > 0) {
                    // The bean changes before the request so updata sends the new count, while
                    // ed_wpnum still shows the old one: shown 3, tap gives bean 2, success shows
                    // 2, failure puts back 3.
                    itemsBean.setItemsNum(itemsBean.getItemsNum() - 1);
                    updata();
                } else {
                    ToastUtil.showLong("数量已清0");
                }
                break;
            case R.id.btn_add:
                if (itemsBean == null) {
                    break;
                }
                // No upper bound here: shown 5, a tap gives bean 6 and a request, and the display
                // turns to 6 only on success.
                itemsBean.setItemsNum(itemsBean.getItemsNum() + 1);
                updata();
                break;
            default:
                break;
        }
    }

    private void updata() {
        // Sends itemsBean as it is now; both callbacks post to the UI thread before touching views
        // and itemsBean.
        HttpManager.getInstance().updataItems(new HttpListener() {
            @Override
            public void onSuccess(ResultData resultData, int tag) {
                WPDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The reply body is parsed as JSON whose code field decides the
                            // outcome; bad JSON or a missing code throws into the catch below.
                            JSONObject jObj = new JSONObject(resultData.getDataStr());
                            String code = jObj.getString("code");
                            // Only code "1000" counts as success. Any other code shows a toast
                            // and takes the count back to the one shown, the last the server
                            // accepted; the local database is left alone.
                            if ("1000".equals(code)) {
                                // Posted from the UI thread to a MAIN-mode subscriber, so this
                                // activity's own onEventBus runs at once and re-renders before the
                                // lines below.
                                EventBus.getDefault().post(new EventBusInfo(itemsBean, Config.EVENTBUS_UPDAT_REFRESH));
                                ed_wpnum.setText(itemsBean.getItemsNum() + "");
                                // The local database is written only after the server has accepted
                                // the change.
                                DBUtil.updateData(itemsBean);
                            } else {
                                // Parses the shown count back into the bean: shown 3, bean 4 after
                                // a tap, back to 3.
                                itemsBean.setItemsNum(Integer.parseInt(ed_wpnum.getText().toString()));
                                ToastUtil.showShort("更新失败，请稍后重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Called outside the try so the dialog closes even when parsing throws.
                        DialogUtil.clsoeDialog();
                    }
                });
            }

            @Override
            public void onFailure(int state, Request request, int tag) {
                // As for a failure code: the count goes back to the one shown.
                WPDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        itemsBean.setItemsNum(Integer.parseInt(ed_wpnum.getText().toString()));
                        ToastUtil.showShort("更新失败，请稍后重试");
                        DialogUtil.clsoeDialog();
                    }
                });
            }
        }, itemsBean);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops events from reaching a finished activity whose views are gone.
        if (null != EventBus.getDefault()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
