/*
 * Shows the device's local images in a grid, one folder at a time, lets the user tick up to 20 of
 * them, preview the ticked ones, and hand them to AddWPActivity once a user ID is stored. Folders
 * come from PhotoUtil.LocalImgFileList, and a popup on tv_right switches between them. selectList
 * is shared state: the adapter's bindData reads it to draw each tick, and the click handlers
 * change it. fileTraversals and hashMapList are filled in the same loop, so an index picked in the
 * popup addresses the same folder in fileTraversals. EventBus is registered in onCreate and
 * unregistered in onDestroy, so a confirm from the preview screen can trigger the tv_ok path.
 */
package com.vellafen.wupin.editimage.picchooser;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vellafen.wupin.R;
import com.vellafen.wupin.activity.AddWPActivity;
import com.vellafen.wupin.activity.BaseActivity;
import com.vellafen.wupin.activity.LoginActivity;
import com.vellafen.wupin.activity.PreviewImageActivity;
import com.vellafen.wupin.adapter.CommonAdapter;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.listener.ResultListener;
import com.vellafen.wupin.response.EventBusInfo;
import com.vellafen.wupin.utils.DialogUtil;
import com.vellafen.wupin.utils.IntentUtils;
import com.vellafen.wupin.utils.PictureUtil;
import com.vellafen.wupin.utils.PopWindowUtil;
import com.vellafen.wupin.utils.PrefManager;
import com.vellafen.wupin.utils.StringUtils;
import com.vellafen.wupin.utils.ToastUtil;
import com.vellafen.wupin.utils.VibratorUtil;
import com.vellafen.wupin.utils.photo.FileTraversal;
import com.vellafen.wupin.utils.photo.PhotoUtil;
import com.vellafen.wupin.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpellPictureActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.cancel)
    LinearLayout cancel;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.grid_view)
    GridView grid_view;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_yulan)
    TextView tv_yulan;
    @BindView(R.id.tv_right)
    TextView tv_right;
    private List<String> listData;
    /**
     * One map per folder, in the same order as fileTraversals, holding its image count, its first
     * path as a cover and its name, for the folder popup.
     */
    private List<HashMap<String, String>> hashMapList;
    /**
     * Paths in the order they were ticked; it is kept when the folder changes, so ticks made in
     * one folder persist after switching.
     */
    private List<String> selectList;
    private CommonAdapter adapter;
    private List<FileTraversal> fileTraversals;


    /**
     * Launches the chooser with a bare intent; the activity reads no extras, so every launch
     * starts with an empty selection.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SpellPictureActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spell_picture);
        // Registered before any view work so the preview's confirm event can reach onEventBus for
        // as long as the activity lives.
        EventBus.getDefault().register(this);

        setStatusBarTransparent();
        // Must run before initView and initData, which use the bound view fields.
        ButterKnife.bind(this);
        checkInitImageLoader();
        initView();
        initData();
    }

    @Override
    protected void initView() {
        cancel.setOnClickListener(this);
        tv_yulan.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        selectList = new ArrayList<>();
        fileTraversals = new ArrayList<>();
        hashMapList = new ArrayList<>();
        listData = new ArrayList<>();
        // bindData runs for each grid cell, including recycled ones, so the tick state is
        // recomputed from selectList on every bind rather than kept in the view.
        adapter = new CommonAdapter<String>(this, listData, R.layout.imageitem) {
            @Override
            public void bindData(int i, ViewHolder holder, final String data) {
                final RoundImageView view = ((RoundImageView) holder.get(R.id.icon));
                final ImageView iv_select = ((ImageView) holder.get(R.id.iv_select));
                final LinearLayout layout = ((LinearLayout) holder.get(R.id.btn_select));
                layout.setVisibility(View.VISIBLE);
                Glide.with(mContext).load("file://" + data).into(view);
                layout.setVisibility(View.VISIBLE);

                if (selectList.contains(data)) {
                    iv_select.setSelected(true);
                } else {
                    iv_select.setSelected(false);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibratorUtil.instance().click();

                        // the limit only blocks adding, deselecting stays possible
                        if (selectList.size() >= 20 && !selectList.contains(data)) {
                            DialogUtil.showTips(mContext);
                            return;
                        }
                        if (selectList.contains(data)) {
                            iv_select.setSelected(false);
                            selectList.remove(data);
                        } else {
                            iv_select.setSelected(true);
                            selectList.add(data);
                        }
                        // The badge shows the count as text, e.g. the third tick shows "3"; it is
                        // hidden when the count drops back to 0.
                        if (selectList.isEmpty()) {
                            tv_num.setVisibility(View.GONE);
                        } else {
                            tv_num.setVisibility(View.VISIBLE);
                            tv_num.setText(selectList.size() + "");
                        }
                        // Rebinds the visible cells so every tick is redrawn from selectList.
                        notifyDataSetChanged();
                    }
                });

            }
        };
        grid_view.setAdapter(adapter);


        // From API 23, storage access needs a runtime grant, so loading waits for the permission
        // callback; on older versions it runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            PictureUtil.requestTakePermissions(this, new ResultListener() {
                @Override
                public void onResultLisener(Object object) {
                    fileTraversals = PhotoUtil.LocalImgFileList(mContext);

                    if(fileTraversals!=null && !fileTraversals.isEmpty()){
                        // The first folder is shown by default.
                        adapter.setData(fileTraversals.get(0).filecontent);

                        for (int i = 0; i < fileTraversals.size(); i++) {
                            HashMap<String, String> map = new HashMap<>();
                            // Count stored as a string, e.g. a folder of 12 images gives "12"; the
                            // map is added at index i, which the tv_right handler relies on.
                            map.put("filecount", "" + fileTraversals.get(i).filecontent.size());
                            map.put("imgpath", fileTraversals.get(i).filecontent.get(0) == null ? null : fileTraversals.get(i).filecontent.get(0));
                            map.put("filename", fileTraversals.get(i).filename);
                            hashMapList.add(map);
                        }
                    }


                }
            });
        }else {
            fileTraversals = PhotoUtil.LocalImgFileList(this);
            if(fileTraversals!=null && !fileTraversals.isEmpty()){
                adapter.setData(fileTraversals.get(0).filecontent);

                for (int i = 0; i < fileTraversals.size(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("filecount", "" + fileTraversals.get(i).filecontent.size());
                    map.put("imgpath", fileTraversals.get(i).filecontent.get(0) == null ? null : fileTraversals.get(i).filecontent.get(0));
                    map.put("filename", fileTraversals.get(i).filename);
                    hashMapList.add(map);
                }
            }
        }



    }

    /**
     * The preview's confirm (an event whose code is in EVENTBUS_UPDAT_SPELL) hands the selection on
     * as tv_ok does. It runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusInfo eventBusInfo) {
        // performClick reuses tv_ok's login and empty checks, and the finish that follows, rather
        // than duplicating them.
        if (Config.EVENTBUS_UPDAT_SPELL.contains(eventBusInfo.getCode())) {
            tv_ok.performClick();
        }
    }

    @Override
    public void onClick(View view) {
        // 添加点击震动
        VibratorUtil.instance().click();

        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.tv_yulan:
                // Preview is refused with a toast when nothing is ticked.
                if(selectList.isEmpty()){
                    ToastUtil.showShort("你还没用选择图片");
                    return;
                }
                PreviewImageActivity.start(this, selectList);
                break;
            case R.id.tv_ok:
                // The login check comes first, so a logged-out user with nothing ticked is sent to
                // LoginActivity rather than shown the empty-selection toast.
                if (StringUtils.isEmpty(PrefManager.getPrefString(Config.USER_ID, ""))) {
                    IntentUtils.startActivity(this, LoginActivity.class);
                    return;
                }
                if (selectList.isEmpty()) {
                    ToastUtil.showLong("选择图片不能为空");
                    return;
                }
                AddWPActivity.startActivity(this, selectList);
                // Finishing after the hand-off means Back from AddWPActivity does not return to
                // the chooser.
                finish();
                break;
            case R.id.tv_right:
                PopWindowUtil.showPhoto(this, tv_right, hashMapList, new ResultListener() {
                    @Override
                    public void onResultLisener(Object object) {

                        // object is the folder index picked in the popup; since hashMapList and
                        // fileTraversals share their order, picking row 2 shows
                        // fileTraversals.get(2). selectList is untouched.
                        if (fileTraversals.get((int) object) != null && fileTraversals.get((int) object).filecontent != null) {
                            listData = fileTraversals.get((int) object).filecontent;
                            adapter.setData(listData);
                        }
                    }
                });
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered to a destroyed activity.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * Queries MediaStore's external images off the main thread, keeps the paths whose file still
     * exists, reverses the cursor order and, in onPostExecute on the main thread, makes that list
     * the grid's data.
     */
    private final class LoadImageTask extends AsyncTask<String, Void, List<String>> {


        @Override
        protected List<String> doInBackground(String... params) {
            List<String> paths = new ArrayList<>();

            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = getContentResolver();

            Cursor cursor = mContentResolver.query(mImageUri, null, null, null, null);
            // A missing cursor or one with no rows yields null instead of an empty list.
            if (cursor == null || cursor.getCount() <= 0) {
                return null;
            }
            while (cursor.moveToNext()) {
                // 获取图片的路径
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // 判断文件是否存在
                if (!new File(path).exists())
                    continue;
                paths.add(path);
            }
            cursor.close();
            // Reverses the order in which the cursor returned the rows.
            Collections.reverse(paths);

            return paths;
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            listData = strings;
            adapter.setData(listData);
        }

    }



}
