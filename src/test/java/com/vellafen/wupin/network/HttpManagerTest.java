package com.vellafen.wupin.network;

import com.google.gson.Gson;
import com.vellafen.wupin.constant.Config;
import com.vellafen.wupin.network.listener.HttpListener;
import com.vellafen.wupin.network.parser.ResultData;
import com.vellafen.wupin.response.LoginInfo;
import com.vellafen.wupin.server.ReplacementServer;
import com.vellafen.wupin.utils.BaseCodeUtil;
import com.vellafen.wupin.utils.PrefManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
    }

    /** Runs one call and waits for its listener: the reply body, or "failure:<state>". */
    private static String call(Consumer<HttpListener> request) throws InterruptedException {
        final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        request.accept(new HttpListener() {
            @Override
            public void onSuccess(ResultData resultData, int code) {
                replies.add(resultData.getDataStr());
            }

            @Override
            public void onFailure(int state, Request request, int code) {
                replies.add("failure:" + state);
            }
        });
        return replies.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void registeredUserLogsIn() throws Exception {
        String inserted = call(l -> HttpManager.getInstance().insertUser(l, "net-user-1", "小明", "http://img.example/1.png"));
        assertEquals("1000", new JSONObject(BaseCodeUtil.decode(inserted)).getString("code"));

        PrefManager.setPrefString(Config.USER_ID, "net-user-1");
        LoginInfo info = new Gson().fromJson(BaseCodeUtil.decode(call(l -> HttpManager.getInstance().login(l))), LoginInfo.class);
        assertEquals("1000", info.getCode());
        assertEquals("小明", info.getUserBean().getUser_name());
        assertEquals("0", info.getVipStatus());
    }

    @Test
    public void unreachableServerReportsFailure() throws Exception {
        ReplacementServer.stop();
        try {
            assertEquals("failure:-4", call(l -> HttpManager.getInstance().getAllData(l)));
        } finally {
            ReplacementServer.start();
        }
    }
}
