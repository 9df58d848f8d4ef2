/*
 * Lists item categories in a vertical side list and shows one detail page per category in a pager
 * beside it, keeping the two in step through mPosition. onCreate reads the type extra, builds both
 * adapters on empty lists, wires selection both ways, then calls getData. getData first tries a
 * comma-separated category string stored in the local database and falls back to a network request
 * when nothing is stored. A result coming back from the search screen with code 100 is handed to
 * this screen's own caller before it closes.
 */
package com.vellafen.wupin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.vellafen.wupin.R;
import com.vellafen.wupin.adapter.MyPagerAdapter;
import com.vellafen.wupin.adapter.recycle.CommonRecyAdapter;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.fragment.SortDetailsFragment;
import com.vellafen.wupin.greendao.OptionsBeansBean;
import com.vellafen.wupin.greendao.util.DBUtil;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.ItemsSortBean;
import com.vellafen.wupin.utils.DialogUtil;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 全部物品分类
 */
public class SortDataActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.btn_right)
    LinearLayout btn_right;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.rv_sort)
    RecyclerView rv_sort;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Pager adapter built with the fragment list, category list and type; getData later replaces
     * its lists through setData.
     */
    private MyPagerAdapter pagerAdapter;
    private CommonRecyAdapter<ItemsSortBean.OptionsBeanBean> adapter;
    private List<ItemsSortBean.OptionsBeanBean> listData;
    private List<Fragment> fragments;
    /**
     * Index of the selected category, shared by the side list highlight and the pager's current
     * page.
     */
    private int mPosition = 0;
    /**
     * Category type taken from the intent extra (0 when absent) and passed to the pager adapter
     * and the search screen.
     */
    private int type = 0;

    public static void startActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, SortDataActivity.class);
        intent.putExtra("type", type);
        // Request code 100 is the value onActivityResult of this class also checks for when
        // relaying a result.
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_data);
        setStatusBarTransparent();
        ButterKnife.bind(this);
        initView();
        initData();
        // getData must run after initView and initData, because it fills the adapters those
        // methods create.
        getData();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        title.setText("物品");
        cancel.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        fragments = new ArrayList<>();
        listData = new ArrayList<>();
        // Starts with empty lists, so the pager shows no pages until getData calls setData.
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, listData, type);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        adapter = new CommonRecyAdapter<ItemsSortBean.OptionsBeanBean>(mContext, R.layout.item_sort_list, listData) {
            @Override
            public void onBindViewHolder(ViewHolder holder, final int position) {
                RelativeLayout layout = (RelativeLayout) holder.get(R.id.linear_layout);
                TextView tv_sort = (TextView) holder.get(R.id.tv_sort);
                View view = (View) holder.get(R.id.view_line);

                // Reads the activity's own listData field, which getData replaces, not a list held
                // inside the adapter.
                tv_sort.setText(SortDataActivity.this.listData.get(position).getName());
                // Only the row at mPosition shows as selected with its underline visible; every
                // other row is cleared so recycled rows do not keep an old highlight.
                if (mPosition == position) {
                    tv_sort.setSelected(true);
                    view.setVisibility(View.VISIBLE);
                } else {
                    tv_sort.setSelected(false);
                    view.setVisibility(View.INVISIBLE);
                }
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A row tap selects its category, moves the pager to the same index and
                        // redraws the list; the pager's onPageSelected then sets the same
                        // mPosition again.
                        mPosition = position;
                        viewPager.setCurrentItem(position);
                        notifyDataSetChanged();
                    }
                });
            }
        };
        rv_sort.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_sort.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping the pager updates mPosition and redraws the list, so the highlight
                // follows the page.
                mPosition = position;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void getData() {
        // Fresh lists replace the ones handed to the adapters in initView; the adapters only see
        // them once setData is called.
        listData = new ArrayList<>();
        fragments = new ArrayList<>();

        // Reads stored categories under the fixed key; a null record or empty value goes to the
        // network branch.
        OptionsBeansBean optionsBeansBean = DBUtil.queryOptionsSorts("全部");
        if (optionsBeansBean != null && !StringUtils.isEmpty(optionsBeansBean.getData_value())) {
            /**
             * 本地数据整理
             */
            String[] strData = optionsBeansBean.getData_value().split(",");
            for (String str : strData) {
                if (!StringUtils.isEmpty(str)) {
                    ItemsSortBean.OptionsBeanBean beansBean = new ItemsSortBean.OptionsBeanBean();
                    beansBean.setName(str);
                    listData.add(beansBean);
                    fragments.add(new SortDetailsFragment());
                }
            }
            adapter.setData(listData);
            pagerAdapter.setData(fragments, listData);
        } else {
            //网络请求
            DialogUtil.showProgress(mContext, "正在加载数据");
            // The same fixed key is sent with the network request as was used for the database
            // lookup.
            HttpManager.getInstance().getRoomSort(new HttpListener() {
                @Override
                public void onSuccess(final ResultData resultData, int tag) {
                    // Response handling runs on the UI thread because it updates the adapters and
                    // the pager.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String data = resultData.getDataStr();
                                JSONObject jsonObject = new JSONObject(data);
                                // Code "1001" only shows the server message; any other code is
                                // parsed with Gson, and the list is applied only when the parsed
                                // code is "1000" and the option list is not null.
                                String code = jsonObject.getString("code");
                                if ("1001".equals(code)) {
                                    ToastUtil.showShort(jsonObject.getString("msg"));
                                } else {
                                    LogUtil.d(Config.LOG_CODE, "getRoomSort:: " + data);
                                    ItemsSortBean itemsSortBean = new Gson().fromJson(data, ItemsSortBean.class);
                                    if (itemsSortBean != null && "1000".equals(itemsSortBean.getCode())) {
                                        if (itemsSortBean.getOptionsBean() != null) {
                                            // The server list replaces listData, and one fragment
                                            // per category is appended to the list created at the
                                            // start of getData, so indices line up.
                                            listData = itemsSortBean.getOptionsBean();
                                            adapter.setData(listData);

                                            for (ItemsSortBean.OptionsBeanBean beansBean : listData) {
                                                fragments.add(new SortDetailsFragment());
                                            }
                                            pagerAdapter.setData(fragments, listData);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A malformed response or a missing code or msg field ends up
                                // here; the lists stay as they were and only the stack trace is
                                // printed.
                                e.printStackTrace();
                            }
                        }
                    });
                    // The dialog is closed as soon as the update is posted, not after it has run.
                    DialogUtil.clsoeDialog();
                }

                @Override
                public void onFailure(int state, Request request, int tag) {
                    // A failed request only closes the dialog; no message is shown and the lists
                    // stay empty.
                    DialogUtil.clsoeDialog();
                }
            }, "全部");
        }
    }

    @Override
    public void onClick(View view) {
        VibratorUtil.instance().click();
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.btn_right:
                // Opens the search screen with the same category type.
                SearchActivity.startActivity(this, type);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a result with code 100 comes back for request 100, it is passed to this screen's
        // caller with the same data and this screen closes.
        if (resultCode == 100 && requestCode == 100) {
            setResult(100, data);
            finish();
        }
    }
}
