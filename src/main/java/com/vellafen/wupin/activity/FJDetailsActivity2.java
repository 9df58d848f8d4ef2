/*
 * Shows a grid of stored items that share one room, category or location, chosen by the string and
 * type passed to start. onCreate reads the extras, builds the grid adapter and then loads rows, so
 * itemsSort, type and adapter are all set before getData uses them. getData first asks DBUtil for
 * matching items. Only when that returns nothing does it request the item list from the server and
 * hand the result to the same adapter. Each cell's look depends on the item's dates and on display
 * switches read from PrefManager at bind time, and tapping a cell opens WPDetailsActivity for that
 * item.
 */
package com.vellafen.wupin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.shehuan.niv.NiceImageView;
import com.vellafen.wupin.R;
import com.vellafen.wupin.adapter.CommonAdapter;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.ItemsListInfo;
import com.vellafen.wupin.utils.DateUtil;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class FJDetailsActivity2 extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.grid_item)
    GridView grid_item;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Filter value from the launching intent, also shown as the page title.
     */
    private String itemsSort;
    private CommonAdapter<ItemsBeansBean> adapter;
    /**
     * Rows currently shown. The database result or the server list replaces this list whole rather
     * than filling it in place, so each new list is handed to the adapter through setData.
     */
    private List<ItemsBeansBean> listData;
    /**
     * Checked with contains during binding to pick each cell's selection icon.
     */
    private List<ItemsBeansBean> selectList;

    private int type;// 0  房间  1 分类   2 位置

    /**
     * Launches the screen. type must follow the codes on the type field, because getData picks its
     * query from it and any other value goes straight to the server request.
     */
    public static void start(Context context, String itemsSort, int type) {
        Intent intent = new Intent(context, FJDetailsActivity2.class);
        intent.putExtra("itemsSort", itemsSort);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Order matters: initView reads the extras and initData creates the adapter, and getData needs
     * both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fj_details2);
        ButterKnife.bind(this);
        initView();
        initData();
        getData();
    }

    @Override
    protected void initView() {
        cancel.setOnClickListener(this);
        itemsSort = getIntent().getStringExtra("itemsSort");
        type = getIntent().getIntExtra("type", 0);
        tv_title.setText(itemsSort);
    }

    @Override
    protected void initData() {
        listData = new ArrayList<>();
        selectList = new ArrayList<>();
        // Binds each cell from one ItemsBeansBean. The display switches are read from PrefManager
        // on every bind, so a changed preference shows the next time the grid redraws.
        adapter = new CommonAdapter<ItemsBeansBean>(this, listData, R.layout.list_fj_details) {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void bindData(final int position, ViewHolder holder, final ItemsBeansBean data) {
                RelativeLayout ll_view = (RelativeLayout) holder.get(R.id.ll_view);
                TextView tv_tips = (TextView) holder.get(R.id.tv_tips);
                TextView tv_location = (TextView) holder.get(R.id.tv_location);
                NiceImageView iv_icon = (NiceImageView) holder.get(R.id.iv_icon);
                TextView tv_time = (TextView) holder.get(R.id.tv_time);
                TextView tv_price = (TextView) holder.get(R.id.tv_price);
                TextView tv_totime = (TextView) holder.get(R.id.tv_totime);
                TextView tv_num = (TextView) holder.get(R.id.tv_num);
                ImageView iv_select = (ImageView) holder.get(R.id.iv_select);
                // URLs containing http are loaded as given; anything else is treated as a path and
                // prefixed with Config.HOST.
                if (!StringUtils.isEmpty(data.getImg_url()) && data.getImg_url().contains("http")) {
                    Glide.with(mContext).load(data.getImg_url()).into(iv_icon);
                } else {
                    Glide.with(mContext).load(Config.HOST + data.getImg_url()).into(iv_icon);
                }
                tv_num.setText(data.getItemsNum() + "个");
                tv_tips.setText(data.getItems_name());
                tv_location.setText(data.getStoreRoom() + "/" + data.getStoreLocation());
                // to_time is a millisecond timestamp, and 0 means none. Both branches round to
                // whole days by adding one after integer division by 86,400,000 ms: 36 hours past
                // due gives 1 + 1 = 2 days overdue, and 10 hours ahead gives 0 + 1 = 1 day left.
                if (data.getTo_time() == 0) {
                    tv_totime.setText("无");
                } else {
                    if (data.getTo_time() > 0
                            && System.currentTimeMillis() > data.getTo_time()) {
                        long ms = System.currentTimeMillis() - data.getTo_time();
                        tv_totime.setText("已过期" + (ms / (1000 * 60 * 60 * 24) + 1) + "天");
                    } else {
                        long ms = data.getTo_time() - System.currentTimeMillis();
                        tv_totime.setText(ms / (1000 * 60 * 60 * 24) + 1 + "天后到期");
                    }
                }
                // A buy_time of 0 means no purchase date was recorded; any other value is
                // formatted with DateUtil.pattern2.
                if (data.getBuy_time() == 0) {
                    tv_time.setText("无");
                } else {
                    tv_time.setText(DateUtil.getDateToString(data.getBuy_time(), DateUtil.pattern2));
                }
                tv_price.setText(data.getPrice());
                // Defaults differ: location shows unless switched off, while price, purchase time,
                // expiry and count stay hidden until switched on.
                if (PrefManager.getPrefBoolean("price", false)) {
                    tv_price.setVisibility(View.VISIBLE);
                } else {
                    tv_price.setVisibility(View.GONE);
                }
                if (PrefManager.getPrefBoolean("location", true)) {
                    tv_location.setVisibility(View.VISIBLE);
                } else {
                    tv_location.setVisibility(View.GONE);
                }
                if (PrefManager.getPrefBoolean("time", false)) {
                    tv_time.setVisibility(View.VISIBLE);
                } else {
                    tv_time.setVisibility(View.GONE);
                }
                if (PrefManager.getPrefBoolean("totime", false)) {
                    tv_totime.setVisibility(View.VISIBLE);
                } else {
                    tv_totime.setVisibility(View.GONE);
                }
                if (PrefManager.getPrefBoolean("num", false)) {
                    tv_num.setVisibility(View.VISIBLE);
                } else {
                    tv_num.setVisibility(View.GONE);
                }
                // contains compares with the bean's equals method, not by position in the list.
                if (selectList.contains(data)) {
                    iv_select.setBackgroundResource(R.mipmap.img_select_press);
                } else {
                    iv_select.setBackgroundResource(R.mipmap.img_select_normal);
                }
                // A tap vibrates, then opens WPDetailsActivity with this row's bean and 0.
                ll_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibratorUtil.instance().click();
                        WPDetailsActivity.startActivity(mContext, data, 0);
                    }
                });
            }
        };
        grid_item.setAdapter(adapter);
    }

    /**
     * Local query first. The three DBUtil calls cover types 0, 1 and 2; any other type keeps the
     * empty list from initData, which leads to the server request.
     */
    public void getData() {
        LogUtil.i("chb111", "itemsSort: " + itemsSort + "  type: " + type);

        if (type == 0) {
            listData = DBUtil.queryRoomItems(itemsSort);
        } else if (type == 1) {
            listData = DBUtil.queryItems("全部", itemsSort, "全部");
        } else if (type == 2) {
            listData = DBUtil.queryLocationItems(itemsSort);
        }
        LogUtil.i("chb111", "listData: " + listData.size());
        // The server fallback filters by itemsSort as the room, location or category the type
        // names, with "全部" for the other two.
        if (listData.isEmpty()) {
            // Reached only when the local query found nothing. The failure callback does nothing,
            // so on failure the grid stays empty.
            HttpManager.getInstance().getItemsList(new HttpListener() {
                @Override
                public void onSuccess(final ResultData resultData, int tag) {
                    // Parsing and setData run inside runOnUiThread, so the toast and the adapter
                    // update happen on the UI thread whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String res = resultData.getDataStr();
                                LogUtil.d(Config.LOG_CODE, "getItemsList:: " + res);
                                JSONObject jsonObject = new JSONObject(res);
                                // Code 1001 is handled from the raw JSON before Gson parsing: its
                                // msg is shown as a toast and the rows are left unchanged.
                                if ("1001".equals(jsonObject.getString("code"))) {
                                    ToastUtil.showShort(jsonObject.getString("msg"));
                                    return;
                                }
                                ItemsListInfo itemsListInfo = new Gson().fromJson(res, ItemsListInfo.class);

                                if (itemsListInfo != null) {
                                    // Only code 1000 with a non-null item list replaces the rows.
                                    // Any other code, or an exception caught below, leaves the
                                    // grid as it was.
                                    if ("1000".equals(itemsListInfo.getCode())) {
                                        if (itemsListInfo.getItemsBeans() != null) {
                                            LogUtil.d(Config.LOG_CODE, "getItemsList::填充数据 ");
                                            listData = itemsListInfo.getItemsBeans();
                                            adapter.setData(listData);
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
            }, type == 0 ? itemsSort : "全部", type == 2 ? itemsSort : "全部", type == 0 || type == 2 ? "全部" : itemsSort);
        } else {
            // Local rows were found, so they are shown directly without contacting the server.
            adapter.setData(listData);
        }

    }

    /**
     * Every click vibrates first. Only the cancel view is handled, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        VibratorUtil.instance().click();
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
