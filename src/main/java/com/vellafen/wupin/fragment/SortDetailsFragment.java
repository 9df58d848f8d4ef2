/*
 * Lazily built fragment that shows the items of one sort in a grid. It reads them from the local
 * database and asks the server only when that query comes back empty. onCreateViewLazy binds the
 * views, reads the sort and a type flag from the arguments, builds the adapter and then loads
 * data. That order matters because getData writes into the adapter that initData creates. Tapping
 * an item either opens its details screen or returns the item as a result to the hosting
 * SortDataActivity, and each row shows or hides fields according to stored preferences.
 */
package com.vellafen.wupin.fragment;

import android.annotation.SuppressLint;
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
import com.shizhefei.fragment.LazyFragment;
import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.SortDataActivity;
import com.vellafen.wupin.activity.WPDetailsActivity;
import com.vellafen.wupin.adapter.CommonAdapter;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.ItemsListInfo;
import com.vellafen.wupin.utils.DateUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SortDetailsFragment extends LazyFragment implements View.OnClickListener{

    /**
     * 适配器
     */
    private CommonAdapter<ItemsBeansBean> adapter;

    /**
     * Set by a cast in initData, so this fragment only works inside a SortDataActivity; any other
     * host throws ClassCastException.
     */
    private SortDataActivity activity;
    @BindView(R.id.grid_item)
    GridView grid_item;
    @BindView(R.id.rl_view)
    RelativeLayout rl_view;
    /**
     * 数据源
     */
    private List<ItemsBeansBean> listData;

    private List<ItemsBeansBean> selectList;
    /**
     * Sort name from the "itemsSort" argument, used as the sort filter for both the database query
     * and the server request.
     */
    private String itemsSort;
    /**
     * From the "type" argument: 1 opens item details on tap, and any other value, including the 0
     * that Bundle.getInt returns when the key is absent, returns the tapped item to the activity.
     */
    private int type;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_sort_details);
        // Must run before initData, because grid_item is only assigned by this bind and initData
        // attaches the adapter to it.
        ButterKnife.bind(this,getContentView());
        initView();
        initData();
        getData();
    }

    private void initData() {
        activity= (SortDataActivity) getActivity();
        listData=new ArrayList<>();
        selectList=new ArrayList<>();
        // Each grid cell is inflated from list_fj_details2; the initial listData is empty, and
        // getData later replaces the contents through setData.
        adapter=new CommonAdapter<ItemsBeansBean>(getContext(),listData,R.layout.list_fj_details2) {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void bindData(int position, ViewHolder holder, final ItemsBeansBean data) {
                RelativeLayout llView=holder.get(R.id.ll_view);
                TextView tvTips=holder.get(R.id.tv_tips);
                TextView tvLocation=holder.get(R.id.tv_location);
                NiceImageView ivIcon=holder.get(R.id.iv_icon);
                LinearLayout btnSelect=holder.get(R.id.btn_select);
                TextView tvTime=holder.get(R.id.tv_time);
                TextView tvPrice=holder.get(R.id.tv_price);
                TextView tvToTime=holder.get(R.id.tv_totime);
                TextView tvNum=holder.get(R.id.tv_num);
                ImageView ivSelect=holder.get(R.id.iv_select);
                // A URL containing "http" is loaded as is; anything else, including an empty one,
                // is treated as a relative path and prefixed with Config.HOST.
                if(!StringUtils.isEmpty(data.getImg_url())&&data.getImg_url().contains("http")){
                    Glide.with(getActivity()).load(data.getImg_url()).into(ivIcon);
                }else {
                    Glide.with(getActivity()).load(Config.HOST+data.getImg_url()).into(ivIcon);
                }
                tvNum.setText(data.getItemsNum()+"个");

                tvTips.setText(data.getItems_name());
                tvLocation.setText(data.getStoreRoom()+"/"+data.getStoreLocation());
                // to_time is a millisecond timestamp and 0 means none set. Whole days come from
                // integer division plus one, so an expiry 30 hours past shows 已过期2天 (30/24 = 1,
                // +1), and one 10 hours ahead shows 1天后到期 (0 + 1).
                if(data.getTo_time()==0){
                    tvToTime.setText("无");
                }else if(data.getTo_time()>0&&System.currentTimeMillis()>data.getTo_time()){
                    tvToTime.setText("已过期"+((System.currentTimeMillis()-data.getTo_time())/(1000*60*60*24)+1)+"天");
                }else {
                    tvToTime.setText((data.getTo_time()-System.currentTimeMillis())/(1000*60*60*24)+1+"天后到期");
                }
                // A buy_time of 0 means no purchase date, shown as 无 instead of being formatted.
                if(data.getBuy_time()==0){
                    tvTime.setText("无");
                }else {
                    tvTime.setText(DateUtil.getDateToString(data.getBuy_time(),DateUtil.pattern2));
                }
                tvPrice.setText(data.getPrice());
                // Visibility flags come from preferences: location defaults to shown and the
                // others default to hidden when never set.
                if(PrefManager.getPrefBoolean("price",false)){
                    tvPrice.setVisibility(View.VISIBLE);
                }else {
                    tvPrice.setVisibility(View.GONE);
                }
                if(PrefManager.getPrefBoolean("location",true)){
                    tvLocation.setVisibility(View.VISIBLE);
                }else {
                    tvLocation.setVisibility(View.GONE);
                }
                if(PrefManager.getPrefBoolean("time",false)){
                    tvTime.setVisibility(View.VISIBLE);
                }else {
                    tvTime.setVisibility(View.GONE);
                }
                if(PrefManager.getPrefBoolean("totime",false)){
                    tvToTime.setVisibility(View.VISIBLE);
                }else {
                    tvToTime.setVisibility(View.GONE);
                }
                if(PrefManager.getPrefBoolean("num",false)){
                    tvNum.setVisibility(View.VISIBLE);
                }else {
                    tvNum.setVisibility(View.GONE);
                }


                llView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VibratorUtil.instance().click();
                        if(type==1){
                            WPDetailsActivity.startActivity(getActivity(),data,0);
                        }else {
                            Intent intent=new Intent();
                            intent.putExtra("info",data);
                            // Hands the item back under the "info" extra with result code 100 and
                            // closes the picker, so the caller receives it in onActivityResult.
                            activity.setResult(100,intent);
                            activity.finish();
                        }
                    }
                });
            }

        };
        grid_item.setAdapter(adapter);
    }

    private void initView() {
        itemsSort = getArguments().getString("itemsSort");
        type=getArguments().getInt("type");
    }
    public void getData(){
        // Local query with 全部 passed as the first and third filters and the sort as the second;
        // the result replaces listData even if the network path later runs.
        listData= DBUtil.queryItems("全部",itemsSort,"全部");
        // Only an empty local result triggers the network request; any non-empty result is shown
        // directly and no request is made.
        if(!listData.isEmpty()){
            adapter.setData(listData);
        }else {
            // The server filters take the sort in the third position, with 全部 in the first two,
            // unlike the local query above.
            HttpManager.getInstance().getItemsList(new HttpListener() {
                @Override
                public void onSuccess(final ResultData resultData, int tag) {
                    // The fragment may already be detached when the response arrives; without this
                    // check runOnUiThread would be called on null.
                    if (getActivity() == null) {
                        return;
                    }
                    // Parsing and the adapter update are posted to the UI thread because the
                    // grid's views may only be changed there.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String data=resultData.getDataStr();
                                JSONObject object=new JSONObject(data);
                                // Code 1001 is handled as an error: its msg is shown in a toast
                                // and the grid keeps its current data.
                                if("1001".equals(object.getString("code"))){
                                    ToastUtil.showShort(object.getString("msg"));
                                    return;
                                }
                                Gson gson=new Gson();
                                ItemsListInfo info=gson.fromJson(data,ItemsListInfo.class);
                                // The list is replaced only for code 1000 with a non-null item
                                // list; any other response leaves the grid unchanged, and JSON or
                                // parse exceptions are caught and printed below.
                                if(info!=null&&"1000".equals(info.getCode())&&info.getItemsBeans()!=null){
                                    listData=info.getItemsBeans();
                                    adapter.setData(listData);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    } );
                }

                @Override
                public void onFailure(int state, Request request, int tag) {

                }
            },"全部", "全部",itemsSort);
        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        VibratorUtil.instance().click();
        switch (view.getId()){

        }
    }

}
