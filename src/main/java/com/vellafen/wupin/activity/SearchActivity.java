/*
 * Item search screen: the user types a term or taps a saved one, the term is sent to the server,
 * and matching items are listed with the term colored in their name and location. Past terms live
 * in one preference string joined by commas. initData splits that string into listData, which
 * backs the chip layout, and each new search appends to both. The type extra picks the mode: 2
 * also loads the full item list at start, 1 opens a tapped item's detail page, and any other value
 * hands the tapped item back to the caller as the result. Both server calls post their replies to
 * the UI thread and share the same code checks and empty-view logic.
 */
package com.vellafen.wupin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.library.AutoFlowLayout;
import com.example.library.FlowAdapter;
import com.google.gson.Gson;
import com.vellafen.wupin.R;
import com.vellafen.wupin.adapter.CommonAdapter;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.greendao.ItemsBeansBean;
import com.vellafen.wupin.network.HttpManager;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.ItemsListInfo;
import com.vellafen.wupin.utils.BaseCodeUtil;
import com.vellafen.wupin.utils.LogUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.btn_search)
    TextView btn_search;
    @BindView(R.id.btn_qk)
    TextView btn_qk;
    @BindView(R.id.ed_input)
    EditText ed_input;
    @BindView(R.id.afl_cotent)
    AutoFlowLayout afl_cotent;
    @BindView(R.id.ll_view)
    LinearLayout ll_view;
    @BindView(R.id.rl_no_amr)
    LinearLayout rl_no_amr;
    @BindView(R.id.list_item)
    ListView list_item;
    /**
     * Set in initView and used to inflate chip views, both in the adapter and in addAfl.
     */
    private Context context;
    /**
     * Created in initData and refilled through setData by both server callbacks.
     */
    private CommonAdapter adapter;
    /**
     * Terms shown as chips, in chip order. Chip clicks read it by position, so every chip added or
     * cleared must be mirrored here.
     */
    private List<String> listData;
    /**
     * Replaced by the item list from each successful server reply.
     */
    private List<ItemsBeansBean> beansBeans;
    /**
     * Preference key of the comma-joined search history.
     */
    private static String AFLFLAG = "afl_flag";
    private String keys;
    /**
     * Mode from the launch extra, defaulting to 0. It is read in initView, so it is set before
     * onCreate tests it and before any list row can be tapped.
     */
    private int type;
    /**
     * Current term. It stays null until the first search or chip tap, and while null no
     * highlighting is applied.
     */
    private String strSearch;

    /**
     * Starts the screen for a result with request code 100. When type is not 1, a tapped item
     * comes back with result code 100 and the item in the "info" extra.
     */
    public static void startActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // initView must run first because it reads type, which decides below whether the full list
        // is fetched.
        initView();
        initData();
        if (type == 2) {
            getData();
        }
    }

    @Override
    protected void initView() {
        context = this;
        btn_search.setOnClickListener(this);
        btn_qk.setOnClickListener(this);
        title.setText("搜索物品");
        cancel.setOnClickListener(this);
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initData() {
        // For a stored "lamp,,box" the loop below yields [lamp, box], because empty segments are
        // skipped. An empty string yields an empty list.
        keys = PrefManager.getPrefString(AFLFLAG, "");
        LogUtil.d("AFLFLAG", "keys: " + keys);
        listData = new ArrayList<>();
        if (keys.contains(",")) {
            for (String str : keys.split(",")) {
                if (!StringUtils.isEmpty(str)) {
                    listData.add(str);
                }
            }
        } else {
            if (!StringUtils.isEmpty(keys)) {
                listData.add(keys);
            }
        }
        // Each chip is inflated from afl_item and takes its text from listData at the same
        // position.
        afl_cotent.setAdapter(new FlowAdapter(listData) {
            @Override
            public View getView(int position) {
                View view = LayoutInflater.from(context).inflate(R.layout.afl_item, null);
                TextView tv_text = view.findViewById(R.id.tv_text);
                tv_text.setText(listData.get(position));
                return view;
            }
        });
        // Tapping a chip reruns that term: it fills the input and searches. The history is
        // unchanged because the term is already in it.
        afl_cotent.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                strSearch = listData.get(position);
                ed_input.setText(strSearch);
                setBtnSearch(strSearch);
            }
        });

        beansBeans = new ArrayList<>();

        // Rows start empty, and the server callbacks replace the data.
        adapter = new CommonAdapter<ItemsBeansBean>(this, beansBeans, R.layout.list_search_item) {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void bindData(final int position, ViewHolder holder, final ItemsBeansBean data) {
                RelativeLayout ll_view = (RelativeLayout) holder.get(R.id.ll_view);
                ImageView iv_icon = (ImageView) holder.get(R.id.iv_icon);
                TextView tv_title = (TextView) holder.get(R.id.tv_title);
                TextView tv_location = (TextView) holder.get(R.id.tv_location);
                TextView tv_branch = (TextView) holder.get(R.id.tv_branch);
                // Image paths containing "http" load as given. Anything else, such as
                // "/img/a.jpg", is loaded as Config.HOST followed by that path.
                if (!StringUtils.isEmpty(data.getImg_url()) && data.getImg_url().contains("http")) {
                    Glide.with(SearchActivity.this.mContext).load(data.getImg_url()).into(iv_icon);
                } else {
                    Glide.with(SearchActivity.this.mContext).load(Config.HOST + data.getImg_url()).into(iv_icon);
                }
                tv_title.setText(data.getItems_name());
                tv_location.setText("位置：" + data.getStoreRoom() + "->" + data.getStoreLocation());
                tv_branch.setText("品牌：" + data.getBrand());
                // Only the name and location get highlighting; the brand line stays plain.
                setSearchTextCorlor(data.getItems_name(), tv_title);
                setSearchTextCorlor("位置：" + data.getStoreRoom() + "->" + data.getStoreLocation(), tv_location);
                ll_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibratorUtil.instance().click();
                        // Type 1 opens the detail page and keeps this screen open. Other types
                        // return the item to the caller and close.
                        if (type == 1) {
                            WPDetailsActivity.startActivity(SearchActivity.this.mContext, data, 0);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("info", data);
                            setResult(100, intent);
                            finish();
                        }
                    }
                });
            }
        };
        list_item.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.btn_search:
                strSearch = ed_input.getText().toString();
                if (StringUtils.isEmpty(strSearch)) {
                    ToastUtil.showLong("输入不能为空");
                    return;
                }
                // The keyboard is hidden and the request is sent before the history check. A
                // repeated term is therefore searched again but stored only once.
                hideSoft();
                setBtnSearch(strSearch);
                if (!listData.contains(strSearch)) {
                    // The stored string is read again and appended to, which keeps the preference
                    // in step with listData. For example, a stored "lamp" plus a search for "box"
                    // becomes "lamp,box".
                    String str = PrefManager.getPrefString(AFLFLAG, "");
                    if (StringUtils.isEmpty(str)) {
                        PrefManager.setPrefString(AFLFLAG, strSearch);
                    } else {
                        PrefManager.setPrefString(AFLFLAG, str + "," + strSearch);
                    }
                    // The chip is added directly to the layout rather than through the adapter,
                    // matching the listData append on the next line.
                    addAfl(strSearch);
                    listData.add(strSearch);
                }
                break;
            case R.id.btn_qk:
                // Chips, list and stored string are cleared together, so positions in listData
                // keep matching the chips.
                afl_cotent.clearViews();
                listData.clear();
                PrefManager.setPrefString(AFLFLAG, "");
                break;
            default:
                break;
        }
    }

    /**
     * Sends the term through searchData and parses the reply JSON as received.
     */
    private void setBtnSearch(String searchs) {
        HttpManager.getInstance().searchData(new HttpListener() {
            @Override
            public void onSuccess(final ResultData resultData, int tag) {
                // Runs on the UI thread because the result changes the list contents and view
                // visibility.
                SearchActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            String data = resultData.getDataStr();
                            LogUtil.d(Config.LOG_CODE, "getItemsList:: " + data);
                            JSONObject object = new JSONObject(data);
                            String code = object.getString("code");
                            // Code "1001" shows the server's msg and leaves the current list and
                            // views as they are.
                            if ("1001".equals(code)) {
                                ToastUtil.showShort(object.getString("msg"));
                                return;
                            }
                            ItemsListInfo info = new Gson().fromJson(data, ItemsListInfo.class);
                            // Only code "1000" with a non-empty list shows rows. A null info, any
                            // other code or an empty list shows the empty view instead, and the
                            // previous rows stay in the hidden adapter.
                            if (info != null && "1000".equals(info.getCode()) && info.getItemsBeans() != null && !info.getItemsBeans().isEmpty()) {
                                list_item.setVisibility(View.VISIBLE);
                                rl_no_amr.setVisibility(View.GONE);
                                beansBeans = info.getItemsBeans();
                                adapter.setData(beansBeans);
                            } else {
                                list_item.setVisibility(View.GONE);
                                rl_no_amr.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // A parse failure is only printed, so the screen keeps its previous
                            // state.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int state, Request request, int tag) {

            }
        }, searchs);
    }

    /**
     * Fetches every item for type 2. The reply passes through BaseCodeUtil.decode before the same
     * code checks as setBtnSearch.
     */
    private void getData() {
        HttpManager.getInstance().getAllItemsList(new HttpListener() {
            @Override
            public void onSuccess(final ResultData resultData, int tag) {
                SearchActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            String data = BaseCodeUtil.decode(resultData.getDataStr());
                            LogUtil.d(Config.LOG_CODE, "getItemsList:: " + data);
                            JSONObject object = new JSONObject(data);
                            String code = object.getString("code");
                            if ("1001".equals(code)) {
                                ToastUtil.showShort(object.getString("msg"));
                                return;
                            }
                            ItemsListInfo info = new Gson().fromJson(data, ItemsListInfo.class);
                            if (info != null && "1000".equals(info.getCode()) && info.getItemsBeans() != null && !info.getItemsBeans().isEmpty()) {
                                list_item.setVisibility(View.VISIBLE);
                                rl_no_amr.setVisibility(View.GONE);
                                beansBeans = info.getItemsBeans();
                                adapter.setData(beansBeans);
                            } else {
                                list_item.setVisibility(View.GONE);
                                rl_no_amr.setVisibility(View.VISIBLE);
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
        });
    }

    /**
     * Appends one chip view, inflated the same way as the adapter's chips, so it looks like the
     * loaded ones.
     */
    private void addAfl(String afl) {
        View view = LayoutInflater.from(context).inflate(R.layout.afl_item, null);
        TextView tv_text = view.findViewById(R.id.tv_text);
        tv_text.setText(afl);
        afl_cotent.addView(view);
    }

    /**
     * 隐藏虚拟键盘
     */
    private void hideSoft() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The decor view's token identifies this window, so no focused view is needed to hide
            // the keyboard.
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Colors the first occurrence of strSearch in text and replaces the TextView's text. If text
     * lacks the term, the plain text set by the caller stays. For example, with text "Location:
     * shelf->box" and term "shelf", the span runs from 10 to 15, with the end exclusive.
     */
    private void setSearchTextCorlor(String text, TextView TV) {
        // Before any search, strSearch is null, so rows loaded by getData are left unhighlighted.
        if (strSearch == null || StringUtils.isEmpty(text)) {
            return;
        }
        if (text.contains(strSearch)) {
            SpannableString s = new SpannableString(text);
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#68C5CC")),
                    text.indexOf(strSearch),
                    text.indexOf(strSearch) + strSearch.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            TV.setText(s);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
