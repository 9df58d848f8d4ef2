// Stand-in for the JPush SDK's JCommonService, the base of the app's push service: there is no
// push connection here, so it is a service that does nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
