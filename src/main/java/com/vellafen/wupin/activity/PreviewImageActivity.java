/*
 * Previews a list of image paths or URLs in a Banner carousel and lets the user confirm them.
 * start passes the list as an intent extra; initView reads it back and shows the count, then
 * initData hands it to the banner with a Glide-based loader. Confirming posts the same list on
 * EventBus with EVENTBUS_UPDAT_SPELL and closes the screen.
 */
package com.vellafen.wupin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vellafen.wupin.R;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.utils.VibratorUtil;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PreviewImageActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.cancel)
    LinearLayout cancel;

    @BindView(R.id.tv_num)
    TextView tv_num;

    @BindView(R.id.tv_title)
    TextView title;

    @BindView(R.id.tv_ok)
    TextView tv_ok;

    @BindView(R.id.banner)
    Banner banner;

    /**
     * Set once in initView from the intent extra; it is the same list shown by the banner and
     * posted on confirm.
     */
    private List<String> listData;

    /**
     * The list is stored as a Serializable extra but read back as a string ArrayList, so callers
     * should pass an ArrayList<String>.
     */
    public static void start(Context mContext, List<String> mData) {
        Intent intent = new Intent(mContext, PreviewImageActivity.class);
        intent.putExtra("list", (Serializable) mData);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        ButterKnife.bind(this);
        initView();

        initData();
    }


    protected void initView() {
        title.setText("预览");
        cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);


        listData = getIntent().getStringArrayListExtra("list");

        // The count view is made visible only for a non-empty list; otherwise it keeps its layout
        // visibility.
        if (listData != null && !listData.isEmpty()) {
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(listData.size() + "");
        }

    }

    protected void initData() {

        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Glide receives the banner's item object as is, whether it is a URL string or a
                // local path.
                Glide.with(context).load(path).into(imageView);


            }
        });

        // Runs after initView, which has already read listData from the intent.
        banner.setImages(listData);

        banner.start();
    }


    @Override
    public void onClick(View v) {
        VibratorUtil.instance().click();
        switch (v.getId()) {
            case R.id.cancel://取消
                finish();
                break;
            case R.id.tv_ok://确定
                // The whole list goes back unchanged with the update code, then the screen closes.
                EventBus.getDefault().post(new EventBusInfo(listData, Config.EVENTBUS_UPDAT_SPELL));
                finish();
                break;
        }
    }


}
