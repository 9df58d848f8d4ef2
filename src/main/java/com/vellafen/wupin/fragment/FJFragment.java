/*
 * Lists the item categories of one room as a three-column grid whose tiles can be reordered by
 * dragging. getData builds each tile from the local database, using the room's stored
 * comma-separated category order and counting the stored items in each category; it falls back to
 * a network request when no order is stored. A long press starts a drag through the
 * ItemTouchHelper. When the drag ends, the current listData order is sent back as a new
 * comma-separated order. Tapping a tile opens that category's detail screen, and an EventBus
 * refresh event rebuilds the list.
 */
package com.vellafen.wupin.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.shizhefei.fragment.LazyFragment;
import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.FJDetailsActivity;
import com.vellafen.wupin.adapter.CommonAdapter;
import com.vellafen.wupin.adapter.recycle.CommonRecyAdapter;
import com.vellafen.wupin.adapter.recycle.SimpleItemTouchHelperCallback;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.OptionsBeansBean;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.response.ItemsSortBean;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 某个房间下的物品分类列表，可拖动排序
 */
public class FJFragment extends LazyFragment implements View.OnClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView                                        recyclerview;
    @BindView(R.id.grid_item)
    GridView                                            grid_item;
    /**
     * Shown instead of the grid when there are no categories.
     */
    @BindView(R.id.rl_view)
    RelativeLayout                                      rl_view;
    /**
     * Must stay the same list the adapter was given, because onBindViewHolder and onItemClear read
     * this field directly.
     */
    private List<ItemsSortBean.OptionsBeanBean>         listData;
    private CommonAdapter<ItemsSortBean.OptionsBeanBean> adapter;
    private CommonRecyAdapter<ItemsSortBean.OptionsBeanBean> recyAdapter;
    private ItemTouchHelper   touchHelper;
    /**
     * Adapter positions from the latest move step, written by onItemMove.
     */
    private int               fromPosition;
    private int               toPosition;
    private String            room;
    private GridLayoutManager gridLayoutManager;

    /**
     * Views are bound before initView and initData use them. getData runs last because it needs
     * room and recyAdapter. The EventBus check avoids registering twice.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_fj);

        ButterKnife.bind(this, getContentView());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
        initData();
        getData();
    }

    private void initData() {
        listData = new ArrayList<>();

        recyAdapter = new CommonRecyAdapter<ItemsSortBean.OptionsBeanBean>(getContext(), R.layout.list_fj, listData) {

            @Override
            public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
                RelativeLayout ll_view = (RelativeLayout) holder.get(R.id.ll_view);
                TextView tv_tips = (TextView) holder.get(R.id.tv_tips);//文字
                TextView tv_num = (TextView) holder.get(R.id.tv_num);//数量
                ImageView iv_icon = (ImageView) holder.get(R.id.iv_icon);//图标

                // Row data comes from the field by position, not from the adapter's own copy.
                final ItemsSortBean.OptionsBeanBean data = listData.get(position);
                try {
                    tv_tips.setText(data.getName());
                    tv_num.setText(data.getCount() + "个");
                    // The icon is looked up by drawable name from imgSort. getIdentifier returns 0
                    // for an unknown name, which leaves no background. Exceptions are printed so
                    // that one bad tile does not abort binding.
                    iv_icon.setBackgroundResource(getResources().getIdentifier(data.getImgSort(), "drawable", Config.PACKAGE));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ll_view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The long press starts the drag through the helper attached in initData.
                        // Returning false reports the long click as not consumed.
                        if (touchHelper != null) {
                            touchHelper.startDrag(holder);
                        }
                        return false;
                    }
                });

                ll_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibratorUtil.instance().click();
                        // Opens the category detail screen for this room, passing the tile's name
                        // and icon sort.
                        FJDetailsActivity.start(getActivity(), room, data.getName(), data.getImgSort());
                    }
                });
            }

            @Override
            public void onItemMove(RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
                super.onItemMove(holder, target);
                // Runs for each step of a drag after the superclass handles the move; only the
                // latest from and to positions are kept.
                fromPosition = holder.getAdapterPosition();
                toPosition = target.getAdapterPosition();
            }

            @Override
            public void onItemClear(RecyclerView.ViewHolder holder) {
                super.onItemClear(holder);
                // 拖动结束后按当前顺序保存分类
                String sortNames = "";
                // The comma is skipped before the first name, so tiles A, B, C give "A,B,C" and a
                // single tile gives just its name.
                for (ItemsSortBean.OptionsBeanBean item : listData) {
                    if (StringUtils.isEmpty(sortNames)) {
                        sortNames = item.getName();
                    } else {
                        sortNames += "," + item.getName();
                    }
                }
                // The room and the joined order go to APPHttpUtil.updataName, with empty strings
                // for its last two arguments.
                APPHttpUtil.updataName(room, sortNames, "", "");
            }
        };

        // The callback is built around recyAdapter and attached to the RecyclerView; drags started
        // by the long press run through it.
        SimpleItemTouchHelperCallback ithCallback = new SimpleItemTouchHelperCallback(recyAdapter);
        touchHelper = new ItemTouchHelper(ithCallback);
        touchHelper.attachToRecyclerView(recyclerview);

        // Three tiles per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setAdapter(recyAdapter);
    }

    private void initView() {
        room = getArguments().getString("name");
    }

    private void getData() {
        // The stored record holds the room's category order as comma-separated names. When the
        // record is missing or its value is empty, the network path below is used instead.
        OptionsBeansBean dbList = DBUtil.queryOptionsSorts(room);
        if (dbList != null && !StringUtils.isEmpty(dbList.getData_value())) {
            listData = new ArrayList<>();
            String[] itemsSorts = dbList.getData_value().split(",");
            for (String name : itemsSorts) {
                if (!StringUtils.isEmpty(name)) {
                    // Each tile counts this room's stored items under the name, takes its icon
                    // sort from the first item, and is skipped when there are no items. For
                    // example, "Books,,Toys" with 3 books and no toys gives one tile, Books with
                    // count "3", because the empty name is also skipped.
                    List<ItemsBeansBean> itemList = DBUtil.queryItems(room, name);
                    if (!itemList.isEmpty()) {
                        ItemsSortBean.OptionsBeanBean rootData = new ItemsSortBean.OptionsBeanBean();
                        rootData.setCount(itemList.size()+"");
                        rootData.setName(name);
                        rootData.setImgSort(itemList.get(0).getImgSort());
                        listData.add(rootData);
                    }
                }
            }

            // With no tiles, the grid is hidden and rl_view is shown.
            if (!listData.isEmpty()) {
                recyclerview.setVisibility(View.VISIBLE);
                rl_view.setVisibility(View.GONE);
                recyAdapter.setData(listData);
            } else {
                recyclerview.setVisibility(View.GONE);
                rl_view.setVisibility(View.VISIBLE);
            }
        } else {
            HttpManager.getInstance().getRoomSort(new HttpListener() {
                @Override
                public void onSuccess(final ResultData result, int tag) {
                    // Responses that arrive after detach are dropped; the rest are handled on the
                    // UI thread.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String strResult = result.getDataStr();
                                LogUtil.d(Config.LOG_CODE, "getRoomSort::result " + strResult);

                                JSONObject obj = new JSONObject(strResult);
                                // Code "1001" shows the server's msg as a toast. Only code "1000"
                                // updates the view, and a null category list shows rl_view.
                                if ("1001".equals(obj.getString("code"))) {
                                    ToastUtil.showShort(obj.getString("msg"));
                                    return;
                                }

                                ItemsSortBean info = new Gson().fromJson(strResult, ItemsSortBean.class);
                                if (info != null && "1000".equals(info.getCode())) {
                                    if (info.getOptionsBean() != null) {
                                        recyclerview.setVisibility(View.VISIBLE);
                                        rl_view.setVisibility(View.GONE);
                                        // The field is replaced before setData so that the field
                                        // and the adapter share the new list.
                                        listData = info.getOptionsBean();
                                        recyAdapter.setData(listData);
                                    } else {
                                        recyclerview.setVisibility(View.GONE);
                                        rl_view.setVisibility(View.VISIBLE);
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
            }, room);
        }

    }

    //eventbus传递信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo info) {
        // A refresh rebuilds the tiles from the database, or from the network if no order is
        // stored.
        if (Config.EVENTBUS_UPDAT_REFRESH.equals(info.getCode())) {
            getData();
        }
    }


    @Override
    public void onClick(View v) {
        // Only gives click feedback; no view is handled by id here.
        VibratorUtil.instance().click();
        v.getId();
    }

    @Override
    public void onDestroy() {
        // Stops refresh events once the fragment is destroyed, pairing with the registration in
        // onCreateViewLazy.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
