package com.vellafen.wupin.adapter.recycle;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.AddSortNameActivity;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.listener.ResultListener;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.response.DataInfo;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.utils.PopWindowUtil;
import com.vellafen.wupin.utils.VibratorUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms or locations (type) of CustomManageActivity. With flag "1" the screen is a picker: a
 * tap hands the entry to the item editor and closes the screen. With flag "0" a tap opens the
 * popup to rename or delete the entry. A long press drags an entry; the drop saves the new order.
 */
public class RecycleAdapter extends CommonRecyAdapter<DataInfo> {

    private final Activity mActivity;
    private final String mType;
    private final String mFlag;
    // The stored comma-separated list, "全部" included, as AddSortNameActivity expects it.
    private String mDatas;
    private ItemTouchHelper mItemHelper;

    public RecycleAdapter(Activity activity, List<DataInfo> data, String type, String flag) {
        super(activity, R.layout.list_custom_item, data);
        mActivity = activity;
        mType = type;
        mFlag = flag;
    }

    public void setItemHelper(ItemTouchHelper itemHelper) {
        mItemHelper = itemHelper;
    }

    public void setData(List<DataInfo> data, String datas) {
        mDatas = datas;
        setData(data);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DataInfo data = mData.get(position);
        TextView tv_name = holder.get(R.id.tv_name);
        tv_name.setText(data.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibratorUtil.instance().click();
                if ("1".equals(mFlag)) {
                    EventBus.getDefault().post(new EventBusInfo(data, Config.EVENTBUS_REFRESH_WP));
                    mActivity.finish();
                } else {
                    PopWindowUtil.showReset(mActivity, v, new ResultListener() {
                        @Override
                        public void onResultLisener(Object object) {
                            if ("1".equals(object)) {
                                List<DataInfo> rest = new ArrayList<>(mData);
                                rest.remove(data);
                                APPHttpUtil.updataName(mType, APPHttpUtil.getString(rest), data.getName(), "");
                            } else {
                                AddSortNameActivity.start(mActivity, data.getName(), mType, mDatas);
                            }
                        }
                    });
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemHelper != null) {
                    mItemHelper.startDrag(holder);
                }
                return true;
            }
        });
    }

    /**
     * Saves the list in its new order, "全部" first as adding expects, e.g. "全部,卧室,客厅".
     */
    @Override
    public void onItemClear(RecyclerView.ViewHolder holder) {
        mDatas = APPHttpUtil.getString(mData);
        APPHttpUtil.updataName(mType, mDatas, "", "");
    }
}
