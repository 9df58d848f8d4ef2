/*
 * Lets the user create or edit one item record, shown as a book when its type is 2, and then saves
 * it to the server and the local greenDAO store. The three startActivity overloads pick the mode
 * through intent extras. initData checks them in order: a picture path, then a list of paths, then
 * an existing bean, then a scan result, and fills the form from the first one it finds. The
 * itemsBean field collects the type, dates and sort key as the user picks them, and the save click
 * copies the rest of the form into it. Saving uploads pictures when local ones remain, sends
 * scanned records through addScan and sends everything else through updata. EventBus events and an
 * activity result feed the picture, room, location and sort back in.
 */
package com.vellafen.wupin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.editimage.editimage.EditImageActivity;
import com.vellafen.wupin.editimage.picchooser.SelectPictureActivity;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.listener.ResultListener;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.response.DataInfo;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.response.ItemsListInfo;
import com.vellafen.wupin.response.ScanInfo;
import com.vellafen.wupin.utils.AliYunOssUploadUtil;
import com.vellafen.wupin.utils.CheckVipUtil;
import com.vellafen.wupin.utils.DateUtil;
import com.vellafen.wupin.utils.DialogUtil;
import com.vellafen.wupin.utils.FileUtils;
import com.vellafen.wupin.utils.IntentUtils;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.PopWindowUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.Validator;
import com.vellafen.wupin.utils.VibratorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so onEventBus runs only while
 * this screen exists.
 */
public class AddWPActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.btn_select1)
    TextView btn_select1;
    @BindView(R.id.btn_select2)
    TextView btn_select2;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.btn_location)
    LinearLayout btn_location;
    @BindView(R.id.btn_sort)
    LinearLayout btn_sort;
    @BindView(R.id.btn_edit)
    ImageView btn_edit;
    @BindView(R.id.btn_room)
    LinearLayout btn_room;
    @BindView(R.id.ed_wpname)
    EditText ed_wpname;
    @BindView(R.id.ed_wpnum)
    EditText ed_wpnum;
    @BindView(R.id.ed_location)
    TextView ed_location;
    @BindView(R.id.ed_wpsort)
    TextView ed_wpsort;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_branch)
    TextView tv_branch;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_wproom)
    TextView tv_wproom;
    @BindView(R.id.ed_wpbranch)
    EditText ed_wpbranch;
    @BindView(R.id.ed_wpprice)
    EditText ed_money;
    @BindView(R.id.ed_remarks)
    EditText ed_remarks;
    @BindView(R.id.ll_layoutt)
    LinearLayout ll_layout;
    @BindView(R.id.ll_view)
    LinearLayout ll_view;
    @BindView(R.id.tv_totime)
    TextView tv_totime;
    @BindView(R.id.tv_buytime)
    TextView tv_buytime;
    @BindView(R.id.ed_isbn)
    EditText ed_isbn;
    @BindView(R.id.ed_fy)
    EditText ed_fy;
    @BindView(R.id.ed_author)
    EditText ed_author;
    @BindView(R.id.ll_img)
    RelativeLayout ll_img;
    @BindView(R.id.ll_book1)
    LinearLayout ll_book1;
    @BindView(R.id.rl_isbn)
    RelativeLayout rl_isbn;
    /**
     * Local picture path from the "path" extra or from a replace event. While it is non-empty,
     * saving goes through uploadFile.
     */
    private String picPath;
    /**
     * Picture shown, previewed and handed to the editor. It is the stored URL, the stored path
     * prefixed with Config.HOST, the scanned URL or a replaced local path.
     */
    private String imagePath;
    /**
     * Record being built. showView, the date pickers and the sort result write into it before the
     * save click fills in the remaining fields.
     */
    private ItemsBeansBean itemsBean;
    /**
     * Screen creation time in milliseconds, as a decimal string, passed to checkUploadStatus after
     * an upload.
     */
    private String longTime = "";
    /**
     * Non-null only in scan mode. It makes a save call addScan, and makes tapping the picture open
     * the picker instead of the preview.
     */
    private ScanInfo.ItemsBeansBean scanInfo;
    /**
     * Pictures for multi-picture mode. Delete icons remove entries, and a null or empty list
     * together with an empty picPath skips the upload.
     */
    private List<String> stringList;
    /**
     * Layout type from the "type" extra, with a default of 1. A value of 2 selects the book layout
     * and the preset book sort.
     */
    private int type;

    /**
     * Opens the screen for a single picture or an existing record. When picPath is non-empty,
     * initData builds a new record and never reads bean. When picPath is empty and bean is given,
     * the screen edits that bean.
     */
    public static void startActivity(Context mContext, ItemsBeansBean bean, String picPath) {
        Intent intent = new Intent(mContext, AddWPActivity.class);
        intent.putExtra("path", picPath);
        if (bean != null) {
            intent.putExtra("beanBean", bean);
        }

        mContext.startActivity(intent);

    }

    /**
     * Opens scan mode. This puts neither a path, a list nor a bean extra, so initData falls
     * through to its scanInfo branch.
     */
    public static void startActivity(Context mContext, ScanInfo.ItemsBeansBean bean, int type) {
        Intent intent = new Intent(mContext, AddWPActivity.class);
        intent.putExtra("scanInfo", bean);
        intent.putExtra("type", type);
        mContext.startActivity(intent);

    }

    /**
     * The list is cast to ArrayList, so a caller passing another List implementation gets a
     * ClassCastException here.
     */
    public static void startActivity(Context mContext, List<String> stringList) {
        Intent intent = new Intent(mContext, AddWPActivity.class);
        intent.putStringArrayListExtra("list_paths", (ArrayList<String>) stringList);
        mContext.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_wp);
        EventBus.getDefault().register(this);
        // Binding must happen before initView and initData, because both use the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
        // When Config.isOneself is 1 and Config.isWrite is 0, the save and picture-edit buttons
        // are hidden, so the form can be viewed but not saved.
        if (PrefManager.getPrefInt(Config.isOneself, 0) == 1) {
            if (PrefManager.getPrefInt(Config.isWrite, 0) == 0) {
                tv_right.setVisibility(View.GONE);
                btn_edit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initView() {
        // Every clickable view shares one listener, and onClick tells them apart by id.
        title.setText("编辑物品信息");
        cancel.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        btn_room.setOnClickListener(this);
        btn_location.setOnClickListener(this);
        btn_sort.setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        tv_buytime.setOnClickListener(this);
        tv_totime.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
        btn_select1.setOnClickListener(this);
        btn_select2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Captured once per screen, so every upload from this screen carries the same value.
        longTime = System.currentTimeMillis() + "";
        picPath = getIntent().getStringExtra("path");
        stringList = getIntent().getStringArrayListExtra("list_paths");
        itemsBean = new ItemsBeansBean();
        final Calendar calendar = Calendar.getInstance();
        // An empty picPath means the mode comes from the list, bean or scan extras. Otherwise the
        // last else branch builds a new single-picture record.
        if (StringUtils.isEmpty(picPath)) {
            // Multi-picture mode: type 1 by default, with the type toggle visible and the
            // single-picture area hidden.
            if (stringList != null) {
                ll_view.setVisibility(View.VISIBLE);
                btn_select1.setSelected(true);
                btn_select2.setSelected(false);
                showView(1);
                // The buy date defaults to now. setBuy_time below stores the same instant, so the
                // label and the value agree.
                tv_buytime.setText(DateUtil.getDateToString(calendar.getTimeInMillis(), DateUtil.pattern2));
                // Room, location and sort default to the values remembered by the last successful
                // save click.
                if (!StringUtils.isEmpty(PrefManager.getPrefString("normal_location", ""))) {
                    ed_location.setText(PrefManager.getPrefString("normal_location", ""));
                }
                if (!StringUtils.isEmpty(PrefManager.getPrefString("normal_room", ""))) {
                    tv_wproom.setText(PrefManager.getPrefString("normal_room", ""));
                }
                if (!StringUtils.isEmpty(PrefManager.getPrefString("normal_sort", ""))) {
                    ed_wpsort.setText(PrefManager.getPrefString("normal_sort", ""));
                    // The sort key is restored together with the sort name, so the label and the
                    // key stay paired.
                    itemsBean.setImgSort(PrefManager.getPrefString("normal_img_sort", ""));
                }
                itemsBean.setBuy_time(calendar.getTimeInMillis());
                ll_layout.setVisibility(View.VISIBLE);
                ll_img.setVisibility(View.GONE);
                btn_edit.setVisibility(View.GONE);
                // Clears the container before rows are added, so thumbnail rows are not doubled if
                // this runs again.
                ll_layout.removeAllViews();
                // Only thumbnails are shown. Every path left in the list is uploaded on save; a
                // row's delete icon takes its path out.
                for (int i = 0; i < stringList.size(); i++) {
                    final View view = getLayoutInflater().inflate(R.layout.layout_image_item, null);
                    ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
                    final ImageView deleteView = (ImageView) view.findViewById(R.id.iv_delete);
                    Glide.with(this).load(stringList.get(i)).into(iconView);
                    // Captured per row so that the delete listener removes this exact string.
                    // List.remove(Object) drops only the first equal entry, so a path listed twice
                    // needs two taps.
                    final String path = stringList.get(i);
                    deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stringList.remove(path);
                            ll_layout.removeView(view);
                        }
                    });
                    ll_layout.addView(view);
                }
            } else {
                // Edit mode: itemsBean is replaced by the passed record, and every non-empty field
                // of it is copied into the form.
                itemsBean = getIntent().getParcelableExtra("beanBean");
                if (itemsBean != null) {
                    ll_img.setVisibility(View.VISIBLE);
                    btn_edit.setVisibility(View.VISIBLE);
                    ll_layout.setVisibility(View.GONE);
                    showView(itemsBean.getItemsType());
                    if (!StringUtils.isEmpty(itemsBean.getImg_url()) && itemsBean.getImg_url().contains("http")) {
                        // 请求绝对路径
                        imagePath = itemsBean.getImg_url();
                    } else {
                        // A stored path without "http" is treated as relative. For example,
                        // "upload/a.jpg" becomes Config.HOST + "upload/a.jpg".
                        imagePath = Config.HOST + itemsBean.getImg_url();
                    }
                    Glide.with(this).load(imagePath).error(R.mipmap.img_add_pic).into(iv_icon);
                    if (!StringUtils.isEmpty(itemsBean.getItems_name())) {
                        ed_wpname.setText(itemsBean.getItems_name());
                    }
                    // The count is always written, so a record with 0 items shows "0" rather than
                    // the hint.
                    ed_wpnum.setText(itemsBean.getItemsNum() + "");
                    if (!StringUtils.isEmpty(itemsBean.getStoreRoom())) {
                        tv_wproom.setText(itemsBean.getStoreRoom());
                    }
                    if (!StringUtils.isEmpty(itemsBean.getStoreLocation())) {
                        ed_location.setText(itemsBean.getStoreLocation());
                    }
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
                    if (!StringUtils.isEmpty(itemsBean.getAuthor())) {
                        ed_author.setText(itemsBean.getAuthor());
                    }
                    if (!StringUtils.isEmpty(itemsBean.getMark())) {
                        ed_fy.setText(itemsBean.getMark());
                    }
                    if (!StringUtils.isEmpty(itemsBean.getGtin())) {
                        ed_isbn.setText(itemsBean.getGtin());
                    }
                    // A time of 0 means unset, and then the label keeps its hint.
                    if (itemsBean.getBuy_time() != 0) {
                        tv_buytime.setText(DateUtil.getDateToString(itemsBean.getBuy_time(), DateUtil.pattern2));
                    }
                    if (itemsBean.getTo_time() != 0) {
                        tv_totime.setText(DateUtil.getDateToString(itemsBean.getTo_time(), DateUtil.pattern2));
                    }
                } else {
                    // Scan mode: a fresh itemsBean is created before showView runs, because
                    // showView writes the type into it.
                    scanInfo = (ScanInfo.ItemsBeansBean) getIntent().getSerializableExtra("scanInfo");
                    type = getIntent().getIntExtra("type", 1);
                    if (scanInfo != null) {
                        itemsBean = new ItemsBeansBean();
                        // Type 2 presets the book sort name together with its sort key.
                        if (2 == type) {
                            ed_wpsort.setText("图文书籍");
                            itemsBean.setImgSort("img_146");
                        }
                        showView(type);
                        ll_img.setVisibility(View.VISIBLE);
                        btn_edit.setVisibility(View.VISIBLE);
                        ll_layout.setVisibility(View.GONE);
                        imagePath = scanInfo.getImg_url();
                        itemsBean.setImg_url(imagePath);
                        Glide.with(this).load(imagePath).error(R.mipmap.img_add_pic).into(iv_icon);
                        if (!StringUtils.isEmpty(PrefManager.getPrefString("normal_location", ""))) {
                            ed_location.setText(PrefManager.getPrefString("normal_location", ""));
                        }
                        if (!StringUtils.isEmpty(PrefManager.getPrefString("normal_room", ""))) {
                            tv_wproom.setText(PrefManager.getPrefString("normal_room", ""));
                        }
                        if (!StringUtils.isEmpty(scanInfo.getItems_name())) {
                            ed_wpname.setText(scanInfo.getItems_name());
                        }

                        if (!StringUtils.isEmpty(scanInfo.getBrand())) {
                            ed_wpbranch.setText(scanInfo.getBrand());
                        }
                        if (!StringUtils.isEmpty(scanInfo.getPrice())) {
                            // The scanned price is passed through Validator.getPrice before it is
                            // shown.
                            ed_money.setText(Validator.getPrice(scanInfo.getPrice()));
                        }
                        if (!StringUtils.isEmpty(scanInfo.getRemarks())) {
                            ed_remarks.setText(scanInfo.getRemarks());
                        }
                        if (!StringUtils.isEmpty(scanInfo.getAuthor())) {
                            ed_author.setText(scanInfo.getAuthor());
                        }
                        if (!StringUtils.isEmpty(scanInfo.getGtin())) {
                            ed_isbn.setText(scanInfo.getGtin());
                        }
                        if (!StringUtils.isEmpty(scanInfo.getMark())) {
                            ed_fy.setText(scanInfo.getMark());
                        } else {
                            // An empty scanned mark is replaced with placeholder text, so the
                            // field is never left empty in scan mode.
                            ed_fy.setText("无");
                        }
                        tv_buytime.setText(DateUtil.getDateToString(calendar.getTimeInMillis(), DateUtil.pattern2));
                        itemsBean.setBuy_time(calendar.getTimeInMillis());
                    }
                }
            }
        } else {
            // New single-picture record: type 1 is preselected, the type toggle is shown and the
            // edit button is hidden.
            showView(1);
            btn_select1.setSelected(true);
            btn_select2.setSelected(false);
            ll_view.setVisibility(View.VISIBLE);
            ll_img.setVisibility(View.VISIBLE);
            ll_layout.setVisibility(View.GONE);
            btn_edit.setVisibility(View.GONE);
            tv_buytime.setText(DateUtil.getDateToString(calendar.getTimeInMillis(), DateUtil.pattern2));
            Glide.with(this).load(picPath).into(iv_icon);
            if (!StringUtils.isEmpty(PrefManager.getPrefString("normal_location", ""))) {
                ed_location.setText(PrefManager.getPrefString("normal_location", ""));
            }
            if (!StringUtils.isEmpty(PrefManager.getPrefString("normal_room", ""))) {
                tv_wproom.setText(PrefManager.getPrefString("normal_room", ""));
            }
            if (!StringUtils.isEmpty(PrefManager.getPrefString("normal_sort", ""))) {
                ed_wpsort.setText(PrefManager.getPrefString("normal_sort", ""));
                itemsBean.setImgSort(PrefManager.getPrefString("normal_img_sort", ""));
            }
            itemsBean.setBuy_time(calendar.getTimeInMillis());
        }

    }

    /**
     * Switches labels and hints between the book and item layouts and writes the type into
     * itemsBean, so itemsBean must exist first. Any type other than 2 is stored as 1; for example,
     * showView(3) records type 1.
     */
    public void showView(int type) {
        if (2 == type) {
            tv_name.setText("书籍名称");
            tv_num.setText("书籍本数");
            tv_branch.setText("出版社");
            tv_time.setText("出版时间");
            tv_price.setText("书籍价格");
            ed_wpbranch.setHint("请填写出版社");
            ed_wpname.setHint("请填写书籍名称（18个字以内）");
            tv_totime.setHint("请选择出版时间");
            ed_wpnum.setHint("请填写书籍本数");
            // The author, mark and ISBN rows are shown only for books. Their text fields are still
            // read on save whatever the type.
            ll_book1.setVisibility(View.VISIBLE);
            rl_isbn.setVisibility(View.VISIBLE);
            itemsBean.setItemsType(2);
        } else {
            tv_name.setText("物品名称");
            tv_num.setText("物品个数");
            tv_branch.setText("物品品牌");
            tv_time.setText("到期时间");
            tv_price.setText("物品价格");
            ed_wpbranch.setHint("请填写物品品牌");
            ed_wpname.setHint("请填写物品名称（18个字以内）");
            tv_totime.setHint("请选择到期时间");
            ed_wpnum.setHint("请填写物品个数");
            ll_book1.setVisibility(View.GONE);
            rl_isbn.setVisibility(View.GONE);
            itemsBean.setItemsType(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo info) {
        LogUtil.d("addSingle", "--getData->" + info.getData());
        // Config.EVENTBUS_UPDAT_REPLACE is matched with contains, so the code need only be part of
        // that string. Data containing "https:" is ignored, so only a local path replaces the
        // picture. Setting picPath means the next save uploads it.
        if (Config.EVENTBUS_UPDAT_REPLACE.contains(info.getCode()) && !info.getData().toString().contains("https:")) {
            Glide.with(this).load(info.getData()).into(iv_icon);
            picPath = info.getData().toString();
            imagePath = info.getData().toString();
        } else if (Config.EVENTBUS_REFRESH_WP.equals(info.getCode())) {
            // Content equal to Config.DATA_ROOMS fills the room. Any other content fills the
            // location.
            DataInfo data = (DataInfo) info.getData();
            if (Config.DATA_ROOMS.equals(data.getContent())) {
                tv_wproom.setText(data.name);
            } else {
                ed_location.setText(data.name);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every click vibrates and closes the keyboard before it is handled.
        VibratorUtil.instance().click();
        hideSoft();
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.iv_icon:
                // In scan mode, tapping the picture chooses a new one. Otherwise it previews
                // picPath when set, or else imagePath.
                if (scanInfo != null) {
                    SelectPictureActivity.start(this);
                } else {
                    if (!StringUtils.isEmpty(picPath)) {
                        PreviewImageActivity2.start(this, picPath);
                    } else {
                        PreviewImageActivity2.start(this, imagePath);
                    }
                }
                break;
            case R.id.tv_totime:
                // The date pickers update both the label and the stored timestamp, so the two stay
                // in step.
                PopWindowUtil.showWheelTime(this, cancel, new ResultListener() {
                    @Override
                    public void onResultLisener(Object result) {
                        Calendar calendar = (Calendar) result;
                        tv_totime.setText(DateUtil.getDateToString(calendar.getTimeInMillis(), DateUtil.pattern2));
                        itemsBean.setTo_time(calendar.getTimeInMillis());

                    }
                });
                break;
            case R.id.tv_buytime:
                PopWindowUtil.showWheelTime(this, cancel, new ResultListener() {
                    @Override
                    public void onResultLisener(Object result) {
                        Calendar calendar = (Calendar) result;
                        tv_buytime.setText(DateUtil.getDateToString(calendar.getTimeInMillis(), DateUtil.pattern2));
                        itemsBean.setBuy_time(calendar.getTimeInMillis());
                    }
                });
                break;
            case R.id.btn_edit:
                PopWindowUtil.showEidtPicture(this, btn_edit, new ResultListener() {
                    @Override
                    public void onResultLisener(Object result) {
                        // Only the result "2" opens the editor. It works on imagePath and writes
                        // to a new file from FileUtils.genEditFile. Other results do nothing here.
                        if (((String) result).equals("2")) {
                            File file = FileUtils.genEditFile();
                            EditImageActivity.start(AddWPActivity.this, imagePath, file.getAbsolutePath(), "eidit");
                        }
                    }
                });
                break;
            case R.id.btn_room:
                // onEventBus fills tv_wproom or ed_location when a refresh event carries the
                // chosen name.
                CustomManageActivity.startActivity(this, Config.DATA_ROOMS, "1");
                break;
            case R.id.btn_location:
                CustomManageActivity.startActivity(this, Config.DATA_LOCATION, "1");
                break;
            case R.id.btn_sort:
                // onActivityResult reads the sort choice when both codes are 100.
                WPSortManageActivity.start(this, 1);
                break;
            case R.id.btn_select1:
                // The manual type toggle keeps exactly one of the two buttons selected and
                // relayouts the form to match.
                btn_select1.setSelected(true);
                btn_select2.setSelected(false);
                showView(1);
                break;
            case R.id.btn_select2:
                btn_select2.setSelected(true);
                btn_select1.setSelected(false);
                showView(2);
                break;
            case R.id.tv_right:
                // Without a stored user id, the save button opens login instead.
                if (!StringUtils.isEmpty(PrefManager.getPrefString(Config.USER_ID, ""))) {
                    //保存
                    String wpName = ed_wpname.getText().toString();
                    String wpLocation = ed_location.getText().toString();
                    String wpSort = ed_wpsort.getText().toString();
                    String wpRoom = tv_wproom.getText().toString();
                    String wpBranch = ed_wpbranch.getText().toString();
                    String wpnum = ed_wpnum.getText().toString();
                    String wpMoney = ed_money.getText().toString();
                    String wpRemarks = ed_remarks.getText().toString();
                    String toTime = tv_totime.getText().toString();
                    String buyTime = tv_buytime.getText().toString();
                    String isbn = ed_isbn.getText().toString();
                    String author = ed_author.getText().toString();
                    String fy = ed_fy.getText().toString();

                    // Name, room, location and sort are required and are checked in that order.
                    // The first empty one shows a toast and stops the save.
                    if (StringUtils.isEmpty(wpName)) {
                        ToastUtil.showShort("物品名称不能为空");
                        return;
                    }
                    if (StringUtils.isEmpty(wpRoom)) {
                        ToastUtil.showShort("房间不能为空");
                        return;
                    }
                    if (StringUtils.isEmpty(wpLocation)) {
                        ToastUtil.showShort("位置不能为空");
                        return;
                    }
                    if (StringUtils.isEmpty(wpSort)) {
                        ToastUtil.showShort("分类不能为空");
                        return;
                    }
                    // Remembered as the defaults that initData uses for the next new record. This
                    // happens before the VIP check, so the values are kept even if the save does
                    // not complete.
                    PrefManager.setPrefString("normal_room", wpRoom);
                    PrefManager.setPrefString("normal_location", wpLocation);
                    PrefManager.setPrefString("normal_img_sort", itemsBean.getImgSort());
                    PrefManager.setPrefString("normal_sort", wpSort);
                    // Optional text fields become "" and an empty price becomes "0". An empty date
                    // label resets its timestamp to 0, which initData treats as unset.
                    if (StringUtils.isEmpty(wpBranch)) {
                        wpBranch = "";
                    }
                    if (StringUtils.isEmpty(wpMoney)) {
                        wpMoney = "0";
                    }
                    if (StringUtils.isEmpty(wpRemarks)) {
                        wpRemarks = "";
                    }
                    if (StringUtils.isEmpty(toTime)) {
                        itemsBean.setTo_time(0L);
                    }
                    if (StringUtils.isEmpty(buyTime)) {
                        itemsBean.setBuy_time(0L);
                    }
                    // An empty count becomes 0. Text that is not an integer makes Integer.parseInt
                    // throw NumberFormatException.
                    int itemsNum = StringUtils.isEmpty(wpnum) ? 0 : Integer.parseInt(wpnum);
                    itemsBean.setItems_name(wpName);
                    itemsBean.setStoreLocation(wpLocation);
                    itemsBean.setStoreRoom(wpRoom);
                    itemsBean.setItemsSort(wpSort);
                    itemsBean.setBrand(wpBranch);
                    itemsBean.setItemsNum(itemsNum);
                    itemsBean.setPrice(wpMoney);
                    itemsBean.setRemarks(wpRemarks);
                    itemsBean.setPid(Config.PID);
                    itemsBean.setMark(fy);
                    itemsBean.setGtin(isbn);
                    itemsBean.setAuthor(author);
                    itemsBean.setUser_id(PrefManager.getPrefString(Config.USER_ID, ""));
                    // After CheckVipUtil reports back, the route is chosen. With no local picture
                    // and no list, scan mode uses addScan and edit mode uses updata. For example,
                    // editing a record whose picture was replaced by the editor sets picPath, so
                    // that save uploads instead.
                    CheckVipUtil.checkVip(new ResultListener() {
                        @Override
                        public void onResultLisener(Object result) {
                            if (StringUtils.isEmpty(picPath) && (stringList == null || stringList.isEmpty())) {
                                if (scanInfo != null) {
                                    addScan();
                                } else {
                                    updata();
                                }
                            } else {
                                uploadFile();
                            }
                        }
                    }, this);

                } else {
                    IntentUtils.startActivity(this, LoginActivity.class);
                }
                break;
        }
    }

    private void uploadFile() {
        // The login check is repeated here, so a missing user id opens login instead of uploading.
        if (!StringUtils.isEmpty(PrefManager.getPrefString(Config.USER_ID, ""))) {
            // The progress dialog opened here is closed by the failure callback below.
            DialogUtil.showProgress(mContext, "正在保存数据...");
            AliYunOssUploadUtil.getInstance(this).getToken(picPath, stringList, itemsBean, new AliYunOssUploadUtil.OnUploadFile() {
                @Override
                public void onUploadFileSuccess(Object result) {
                    // On success the result is passed as a List to APPHttpUtil.checkUploadStatus,
                    // together with the record and longTime.
                    APPHttpUtil.checkUploadStatus(AddWPActivity.this, (List) result, itemsBean, longTime);
                }

                @Override
                public void onUploadFileFailed(String disc) {
                    // The failure callback switches to the UI thread before showing the toast and
                    // closing the dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showLong("保存失败");
                            DialogUtil.clsoeDialog();
                        }
                    });
                }
            });
        } else {
            IntentUtils.startActivity(this, LoginActivity.class);
        }
    }

    private void updata() {
        HttpManager.getInstance().updataItems(new HttpListener() {
            @Override
            public void onSuccess(final ResultData resultData, int tag) {
                // Response handling runs on the UI thread because it touches toasts, the dialog
                // and the activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A malformed response is logged and reported as a failed update. The
                        // dialog is still closed below, and the screen stays open.
                        try {
                            String dataInfo = resultData.getDataStr();
                            JSONObject jsonObject = new JSONObject(dataInfo);
                            String code = jsonObject.getString("code");
                            // Only the code "1000" counts as success. Only then are the local row
                            // updated, the sort options refreshed for "全部" and for the room, a
                            // refresh event posted and the screen closed.
                            if ("1000".equals(code)) {
                                DBUtil.updateData(itemsBean);
                                APPHttpUtil.updataOptions(itemsBean.getUser_id(), "全部", itemsBean.getItemsSort());
                                APPHttpUtil.updataOptions(itemsBean.getUser_id(), itemsBean.getStoreRoom(), itemsBean.getItemsSort());
                                EventBus.getDefault().post(new EventBusInfo(itemsBean, Config.EVENTBUS_UPDAT_REFRESH));
                                AddWPActivity.this.finish();
                            } else {
                                ToastUtil.showShort("更新失败，请稍后重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort("更新失败，请稍后重试");
                        }
                        DialogUtil.clsoeDialog();
                    }
                });

            }

            @Override
            public void onFailure(int state, Request request, int tag) {
                // A transport failure only closes the dialog. No toast is shown, and the screen
                // stays open for a retry.
                DialogUtil.clsoeDialog();
            }
        }, itemsBean);
    }

    private void addScan() {
        HttpManager.getInstance().addScan(new HttpListener() {
            @Override
            public void onSuccess(final ResultData resultData, int tag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String dataInfo = resultData.getDataStr();
                            LogUtil.d(Config.LOG_CODE, "addScan:: " + dataInfo);
                            // The response is parsed with Gson into ItemsListInfo. Any parse error
                            // falls to the outer catch and shows the failure toast.
                            ItemsListInfo info = new Gson().fromJson(dataInfo, ItemsListInfo.class);
                            if ("1000".equals(info.getCode())) {
                                // Each record returned by the server is inserted locally. A
                                // failure on one record is printed and the loop goes on with the
                                // rest.
                                for (ItemsBeansBean bean : info.getItemsBeans()) {
                                    try {
                                        DBUtil.insertData(bean);
                                        APPHttpUtil.updataOptions(bean.getUser_id(), "全部", bean.getItemsSort());
                                        APPHttpUtil.updataOptions(bean.getUser_id(), bean.getStoreRoom(), bean.getItemsSort());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                ToastUtil.showLong("保存成功");
                                // The event carries the local itemsBean rather than the records
                                // returned by the server.
                                EventBus.getDefault().post(new EventBusInfo(itemsBean, Config.EVENTBUS_UPDAT_REFRESH));
                                DialogUtil.clsoeDialog();
                                AddWPActivity.this.finish();
                            } else {
                                ToastUtil.showShort("更新失败，请稍后重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort("更新失败，请稍后重试");
                        }
                        DialogUtil.clsoeDialog();
                    }
                });

            }

            @Override
            public void onFailure(int state, Request request, int tag) {
                // As in updata, a transport failure only closes the dialog.
                DialogUtil.clsoeDialog();
            }
        }, itemsBean);
    }

    private void hideSoft() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token, so the keyboard closes whichever field has
            // focus.
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result where both the request code and the result code are 100 is read as a sort
        // choice.
        if (resultCode == 100 && requestCode == 100) {
            String keyWord = data.getStringExtra("key");
            // The key is "name-key". For example, "Tools-img_3" sets the sort key "img_3" and the
            // label "Tools". "Tools-" splits into one part, so [1] throws, the exception is caught
            // and neither value changes.
            if (keyWord.contains("-")) {
                try {
                    itemsBean.setImgSort(keyWord.split("-")[1]);
                    ed_wpsort.setText(keyWord.split("-")[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Mirrors the registration in onCreate, so the destroyed screen stops receiving events.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
