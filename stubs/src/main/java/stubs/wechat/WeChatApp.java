// Stand-in for the WeChat app's side of a sign-in or a share (WeChat itself can't run here; the open SDK
// answers "not installed" on its own): sends the answer a test chooses back to the program the
// way WeChat does, through the open SDK's message channel to <package>.wxapi.WXEntryActivity.
package stubs.wechat;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WeChatApp {

    private WeChatApp() {
    }

    /** Starts the program's WXEntryActivity with resp; false when it could not be sent. */
    public static boolean answer(Context context, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        return MMessageActV2.send(context, args);
    }
}
