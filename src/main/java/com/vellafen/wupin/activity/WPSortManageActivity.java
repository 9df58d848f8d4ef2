/*
 * Shows the user's item categories as a four-column grid that can be reordered by dragging. The
 * grid is built from one comma-joined server string of "name-drawable" entries. getData parses
 * that string into listData and a separate copy, tempList, and gives listData to the adapter. When
 * a drag ends, onItemClear sends the joined list back through APPHttpUtil.updataName. A tap either
 * returns the entry to the caller (type 1) or offers delete or edit. Refresh events on the default
 * EventBus run getData again, so the activity stays registered from onCreate until onDestroy.
 */
package com.vellafen.wupin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.wupin.R;
import com.vellafen.wupin.adapter.CommonAdapter;
import com.vellafen.wupin.adapter.recycle.CommonRecyAdapter;
import com.vellafen.wupin.adapter.recycle.SimpleItemTouchHelperCallback;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.listener.ResultListener;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.utils.DialogUtil;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.PopWindowUtil;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WPSortManageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.btn_right)
    LinearLayout btn_right;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_title)
    TextView tv_title;


    /**
     * Entries the grid shows. getData replaces the whole list, and the bind code reads this field
     * rather than a captured list, so the field must stay the same list last handed to
     * gridAdapter.setData.
     */
    private List<String> listData;
    /**
     * Separate copy filled from listData when a reply arrives. Taps read entries from it by
     * position, so changes made to listData reach it only on the next fetch.
     */
    private List<String> tempList;
    private CommonAdapter<String> adapter;
    private CommonRecyAdapter<String> gridAdapter;

    private GridLayoutManager gridLayoutManager;
    /**
     * The full comma-joined string from the last reply with code "1000", otherwise empty. It is
     * passed whole to AddSortTypeActivity, and deletion rebuilds it without one entry.
     */
    private String sorts = "";
    private int type;//0分类图标编辑，1只是选取

    /**
     * Uses request code 100; in mode 1 a tapped entry comes back in the "key" extra with result
     * code 100.
     */
    public static void start(Activity activity, int type) {
        Intent i = new Intent(activity, WPSortManageActivity.class);
        i.putExtra("type", type);
        activity.startActivityForResult(i, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wp_sort);
        // Binding must come before initView, which uses the bound views. initData must build the
        // adapter before getData, because getData's reply calls gridAdapter.setData.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initData();
        getData();
    }

    @Override
    protected void initView() {
        // With no "type" extra the screen falls back to 0, the editing mode.
        type = getIntent().getIntExtra("type", 0);
        cancel.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        tv_title.setText("物品分类图标");
    }

    @Override
    protected void initData() {
        listData = new ArrayList<>();
        tempList = new ArrayList<>();

        gridAdapter = new CommonRecyAdapter<String>(this, R.layout.layout_sort_item, listData) {
            @Override
            public void onBindViewHolder(ViewHolder holder, final int position) {
                final ImageView iv_icon = holder.get(R.id.iv_icon);
                TextView tv_name = holder.get(R.id.tv_name);
                final LinearLayout btn_item = holder.get(R.id.btn_item);
                // The modulo keeps the index inside listData; with 5 entries, position 7 would map
                // to 2.
                final int newPos = position % listData.size();
                // Any cell, with or without a dash in its entry, can be long-pressed to start a
                // drag through touchHelper.
                btn_item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (touchHelper != null) {
                            touchHelper.startDrag(holder);
                        }
                        return false;
                    }
                });
                // Entries without a dash get no icon, name or tap action. For "Books-ic_book" the
                // label is "Books" and the icon is the drawable "ic_book" in Config.PACKAGE. With
                // more dashes, only the part between the first and second dash names the drawable.
                if (listData.get(newPos).contains("-")) {
                    // If the lookup or split throws, the exception is only printed, and that cell
                    // gets no tap action.
                    try {
                        iv_icon.setBackgroundResource(getResources().getIdentifier(listData.get(newPos).split("-")[1], "drawable", Config.PACKAGE));
                        tv_name.setText(listData.get(newPos).split("-")[0]);
                        btn_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VibratorUtil.instance().click();
                                if (type == 1) {
                                    Intent data = new Intent();
                                    // The entry is read from tempList, the copy made when the data
                                    // was fetched, not from listData.
                                    data.putExtra("key", tempList.get(newPos));
                                    setResult(100, data);
                                    finish();
                                } else {
                                    // The popup is anchored on the cancel view; a result of "1"
                                    // leads to deletion, any other result to editing.
                                    PopWindowUtil.showReset(WPSortManageActivity.this, cancel, new ResultListener() {
                                        @Override
                                        public void onResultLisener(Object object) {
                                            if ("1".equals(object)) {
                                                // Confirming saves the category string without this
                                                // entry and also passes the removed entry itself.
                                                DialogUtil.showDeleteDialog(mContext, "删除后，该分类的物品将一并删除！  是否确认删除？", new ResultListener() {
                                                    @Override
                                                    public void onResultLisener(Object object) {
                                                        // Removes the entry, commas around it, from the
                                                        // joined string, e.g. "a-x,b-y,c-z" minus "b-y"
                                                        // gives "a-x,c-z"; "ab-y" would stay as it is.
                                                        APPHttpUtil.updataName("sort_type", ("," + sorts + ",").replace("," + tempList.get(newPos) + ",", ",").replaceAll("^,|,$", ""), tempList.get(newPos), "");
                                                    }
                                                });
                                            } else {
                                                AddSortTypeActivity.start(mContext, tempList.get(newPos), "sort_type", sorts);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

            // 记录拖动的起止位置
            @Override
            public void onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                super.onItemMove(srcHolder, targetHolder);
                fromPosition = srcHolder.getAdapterPosition();
                toPosition = targetHolder.getAdapterPosition();
            }

            @Override
            public void onItemClear(RecyclerView.ViewHolder holder) {
                super.onItemClear(holder);
                // Joins listData in its order after the drag, with no leading comma. For example,
                // [a-x, c-z, b-y] gives "a-x,c-z,b-y", which is saved as the whole category
                // string.
                String names = "";
                for (String name : listData) {
                    LogUtil.d("chb123", "name:" + name);
                    if (StringUtils.isEmpty(names)) {
                        names = name;
                    } else {
                        names = names + "," + name;
                    }
                }
                APPHttpUtil.updataName("sort_type", names, "", "");
            }
        };
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(gridAdapter);
        // Assigned before setAdapter below, so every bound cell can start drags through it.
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerview);
        // Four cells per row.
        gridLayoutManager = new GridLayoutManager(mContext, 4);
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setAdapter(gridAdapter);
    }

    private int fromPosition;
    private int toPosition;
    private ItemTouchHelper touchHelper;

    /**
     * Only the refresh code reloads the grid, on the main thread; events with other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo eventBusInfo) {
        if (Config.EVENTBUS_UPDAT_REFRESH.equals(eventBusInfo.getCode())) {
            getData();
        }
    }

    private void getData() {
        HttpManager.getInstance().getSortType(new HttpListener() {
            @Override
            public void onSuccess(final ResultData resultData, int tag) {
                // The reply is applied through runOnUiThread because it replaces the lists that
                // the adapter reads while binding.
                WPSortManageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String result = resultData.getDataStr();
                            LogUtil.d(Config.LOG_CODE, "getSortType:: " + result);
                            JSONObject object = new JSONObject(result);
                            // Fresh lists and an empty sorts are set before the code check, so a
                            // reply whose code is not "1000" empties the grid.
                            listData = new ArrayList<>();
                            tempList = new ArrayList<>();
                            sorts = "";
                            if ("1000".equals(object.getString("code"))) {
                                sorts = object.getString("sort_type");
                                for (String sort : sorts.split(",")) {
                                    // Empty pieces are skipped, so "a-x,,b-y" gives two entries.
                                    if (!StringUtils.isEmpty(sort)) {
                                        listData.add(sort);
                                    }
                                }
                            }
                            tempList.addAll(listData);
                            gridAdapter.setData(listData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onFailure(int state, Request request, int tag) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        VibratorUtil.instance().click();
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.btn_right:
                // An empty entry asks the add screen for a new category; the current joined string
                // is passed along.
                AddSortTypeActivity.start(mContext, "", "sort_type", sorts);
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
