/*
 * Receives WeChat payment results and records them in static fields that other code can read after
 * this screen closes. onCreate and onNewIntent pass the incoming intent to the SDK, which calls
 * back onReq or onResp on this handler. onResp maps the result code to isPaysucceed and a toast,
 * then finishes, so the screen only flashes over its transparent background.
 */
package com.norlara.fresh.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private String TAG="微信支付结果";
    private IWXAPI api;
    /**
     * Set to the latest created instance in onCreate so other code can reach it; it is never
     * cleared here.
     */
    public static WXPayEntryActivity activity;
    /**
     * Left unchanged for result codes other than success, general error and user cancel, so it
     * keeps its previous value then.
     */
    public static boolean isPaysucceed;
    TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The api must be created before onNewIntent runs, since that method uses it without a
        // null check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        activity=this;
        getWindow().getDecorView().setBackgroundColor(0x00000000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent instead of the one that
        // first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Toast.makeText(getApplicationContext(),"onReq", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onResp(BaseResp baseResp) {
        // Example: a user cancel arrives as ERR_USER_CANCEL, so the first two checks fail and the
        // finish after them runs. The last block then sets the flag to false and shows the cancel
        // toast.
        int code=baseResp.errCode;
        if(code==BaseResp.ErrCode.ERR_OK){
            isPaysucceed=true;
            Log.i(TAG, "onResp: yes" );
            Toast.makeText(this,"充值成功",Toast.LENGTH_SHORT).show();
            finish();
        }
        if(code==BaseResp.ErrCode.ERR_COMM){
            isPaysucceed=false;
            Log.i(TAG, "onResp: no" );
            Toast.makeText(this,"充值失败",Toast.LENGTH_SHORT).show();
        }
        // Runs for every result code, so the activity closes even when the code matches none of
        // the checks.
        finish();
        if(code==BaseResp.ErrCode.ERR_USER_CANCEL){
            isPaysucceed=false;
            Log.i(TAG, "onResp: userno" );
            Toast.makeText(this,"取消付款",Toast.LENGTH_SHORT).show();
            finish();
        }


    }
}
