/*
 * Screen for adding or editing a category stored as a "name-icon" entry, such as "日用品-img_1", in a
 * comma-separated list passed in by the caller. initView() splits the old entry to prefill the
 * name and icon preview. initData() then builds the icon grid adapter and getData() fills it; this
 * order is required, since getData() writes into the list and adapter that initData() creates.
 * Picking a grid cell sets strImg and the preview, and the save button validates, rebuilds the
 * list and calls APPHttpUtil.updataName. The screen closes when an EVENTBUS_UPDAT_REFRESH event
 * reaches onEventBus().
 */
package com.vellafen.wupin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.wupin.R;
import com.vellafen.wupin.adapter.CommonAdapter;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.response.APPHttpUtil;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.utils.IntentUtils;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * [分类别名]<br/>
 */
public class AddSortTypeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.ll_icon)
    LinearLayout ll_icon;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ed_name)
    EditText ed_name;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.iv_icon)
    ImageView iv_icon;

    @BindView(R.id.grid_view)
    GridView grid_view;

    /**
     * oldName starts as an empty string but is replaced by the Intent extra in initView(), which
     * is null when the extra is absent.
     */
    private String oldName = "", newName, keyname, content;
    private CommonAdapter<String> adapter;
    private List<String> listData;
    /**
     * Drawable resource name of the chosen icon, such as "img_12". It stays null until the old
     * entry is parsed or a grid cell is tapped.
     */
    private String strImg;

    public static void start(Context context, String oldname, String keyname, String content) {
        Intent intent = new Intent(context, AddSortTypeActivity.class);
        intent.putExtra("oldname", oldname);
        intent.putExtra("keyname", keyname);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_type);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initData();
        getData();
    }

    @Override
    protected void initView() {
        tv_right.setOnClickListener(this);
        cancel.setOnClickListener(this);
        ll_icon.setOnClickListener(this);

        oldName = getIntent().getStringExtra("oldname");
        keyname = getIntent().getStringExtra("keyname");
        content = getIntent().getStringExtra("content");
        if (StringUtils.isEmpty(oldName)) {
            tv_title.setText("添加分类");
        } else {
            tv_title.setText("修改分类");
            try {
                // The split on "-" gives the name before the dash and the icon after it:
                // "日用品-img_1" yields "日用品" and "img_1". An entry with no dash throws on index 1,
                // is caught, and leaves the name, icon and preview unset.
                strImg = oldName.split("-")[1];
                newName = oldName.split("-")[0];
                // getIdentifier returns 0 for a name that is not a drawable in Config.PACKAGE, and
                // a 0 resource clears the background instead of failing.
                iv_icon.setBackgroundResource(getResources().getIdentifier(strImg, "drawable", Config.PACKAGE));
                ed_name.setText(newName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showSoftInputFromWindow();
    }

    @Override
    protected void initData() {
        listData = new ArrayList<>();
        adapter = new CommonAdapter<String>(AddSortTypeActivity.this, listData, R.layout.list_sort_img) {
            @Override
            public void bindData(int position, ViewHolder v, String data) {
                // This local iv_icon is the grid cell's image; the preview at the top is reached
                // through AddSortTypeActivity.this.iv_icon below.
                ImageView iv_icon = (ImageView) v.get(R.id.iv_icon);
                LinearLayout btn_item = (LinearLayout) v.get(R.id.btn_item);
                try {
                    int resId = getResources().getIdentifier(data, "drawable", Config.PACKAGE);
                    iv_icon.setBackgroundResource(resId);
                    // A fresh listener is attached on every bind and captures this cell's data and
                    // resId, so a reused cell selects the icon it was last bound to.
                    btn_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VibratorUtil.instance().click();
                            strImg = data;
                            AddSortTypeActivity.this.iv_icon.setBackgroundResource(resId);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        grid_view.setAdapter(adapter);
    }

    public void showSoftInputFromWindow() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo event) {
        if (Config.EVENTBUS_UPDAT_REFRESH.equals(event.getCode())) {
            if (StringUtils.isEmpty(oldName)) {
                ToastUtil.showLong("创建成功");
            } else {
                ToastUtil.showLong("修改成功");
            }
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        VibratorUtil.instance().click();
        switch (view.getId()) {
            case R.id.ll_icon:
                ToastUtil.showLong("请选择下方图标，点击进行切换");
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.tv_right:
                if (StringUtils.isEmpty(PrefManager.getPrefString(Config.USER_ID, ""))) {
                    IntentUtils.startActivity(AddSortTypeActivity.this, LoginActivity.class);
                    return;
                }
                newName = ed_name.getText().toString();
                // The icon is checked before the name, so when both are missing only the icon
                // message appears.
                if (StringUtils.isEmpty(strImg)) {
                    ToastUtil.showLong("图标不能为空");
                    return;
                }
                if (StringUtils.isEmpty(newName)) {
                    ToastUtil.showLong("输入不能为空");
                    return;
                }
                // Exact match of the typed name against the name part of each other entry.
                if (content.contains(",")) {
                    String[] type = content.split(",");
                    for (String s : type) {
                        // Skipping the entry equal to oldName lets an edit keep its own name with
                        // another icon. Editing "日用品-img_1" in "日用品-img_1,食品-img_2" and keeping
                        // "日用品" passes, while typing "食品" is rejected.
                        if (newName.equals(s.split("-")[0]) && !s.equals(oldName)) {
                            ToastUtil.showLong("名称已存在");
                            return;
                        }
                    }
                } else {
                    if (newName.equals(content.split("-")[0]) && !content.equals(oldName)) {
                        ToastUtil.showLong("名称已存在");
                        return;
                    }
                }
                String newContents = "";
                if (StringUtils.isEmpty(oldName)) {
                    // A new entry goes first: "饮料-img_5" added to "日用品-img_1" gives
                    // "饮料-img_5,日用品-img_1".
                    newContents = newName + "-" + strImg + "," + content;
                } else {
                    // The entry equal to oldName is replaced by the new "name-icon" entry; the
                    // commas around it keep the text inside another entry, e.g. "每日用品-img_146"
                    // for "日用品-img_1", as it is.
                    newContents = ("," + content + ",").replace("," + oldName + ",", "," + newName + "-" + strImg + ",").replaceAll("^,|,$", "");
                }
                // Passes the list key, the rebuilt list, the old entry and the new entry in the
                // same "name-icon" form.
                APPHttpUtil.updataName(keyname, newContents, oldName, newName + "-" + strImg);
                break;
        }
    }

    private void getData() {
        // Fills names in descending order: i = 0 gives "img_146" and i = 145 gives "img_1", so the
        // grid starts with img_146.
        for (int i = 0; i < 146; i++) {
            listData.add("img_" + (146 - i));
        }
        adapter.setData(listData);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
