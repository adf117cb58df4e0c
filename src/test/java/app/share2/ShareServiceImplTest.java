/*
 * Robolectric test of ShareService with a listener that records each result as the share type
 * followed by its message or ok. Two laid-out TextViews serve as the top and bottom of a
 * screenshot. Type 1 fails at once because WeChat is absent. Type 2 saves one merged image under
 * DCIM/share_img before answering not installed. A cancelled WeChat response passes through the
 * manifest's entry activity to the listener, a toast and the service's sharing flag.
 */
package app.share2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.alvaza.tianqi.weather.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.weather.app.WeatherRig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.registry.ServiceRegistry;
import stubs.wechat.WeChatApp;

@RunWith(RobolectricTestRunner.class)
public class ShareServiceImplTest {

    @Test
    public void sharesAnswerNotInstalledSaveTheMergedImageAndWeChatResultsReturn() throws Exception {
        WeatherRig.start();
        ShareService share = ServiceRegistry.getInstance().get(ShareService.class);
        List<String> heard = new ArrayList<>();
        // The service holds listeners weakly: the test keeps its own.
        ShareService.ShareListener listener = new ShareService.ShareListener() {
            @Override
            public void onError(int type, String message) {
                heard.add(type + " " + message);
            }

            @Override
            public void onSuccess(int type) {
                heard.add(type + " ok");
            }
        };
        share.addObserver(listener);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView top = new TextView(activity);
        top.setText("top");
        // Views are laid out by hand so that they have a size to draw: the top is 200 by 100 and
        // the bottom 150 by 60.
        top.layout(0, 0, 200, 100);
        TextView bottom = new TextView(activity);
        bottom.layout(0, 0, 150, 60);

        // No view to draw: refused at once.
        assertFalse(share.shareScreenshot(activity, null, bottom, 0));
        // WeChat is not installed here.
        assertTrue(share.shareScreenshot(activity, top, bottom, 1));
        // The WeChat refusal is heard synchronously, unlike the QQ answer awaited below.
        assertEquals(List.of("1 您还没安装微信客户端"), heard);
        // QQ: the image is saved under DCIM/share_img, then the stand-in SDK answers not installed.
        assertTrue(share.shareScreenshot(activity, top, bottom, 2));
        WeatherRig.waitFor(() -> heard.size() == 2);
        assertEquals("2 您还没安装QQ客户端", heard.get(1));
        File dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM), "share_img");
        // Exactly one file is written, so top and bottom were merged into a single image.
        assertEquals(1, dir.listFiles().length);

        // WeChat answers a share under way (with its transaction) at the entry the manifest names.
        ShareServiceImpl impl = (ShareServiceImpl) share;
        // Setting these fields directly makes the service act as if a type 0 share were under way.
        impl.sharing = true;
        impl.shareType = 0;
        BaseResp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.transaction = "webpage1";
        assertTrue(WeChatApp.answer(activity, cancelled));
        Intent answer = shadowOf(activity).getNextStartedActivity();
        // The started intent names an alias, and its targetActivity gives the real entry class.
        String target = activity.getPackageManager().getActivityInfo(answer.getComponent(), 0).targetActivity;
        assertEquals(WXEntryActivity.class.getName(), target);
        // The intent is pointed at the target class, so building the entry activity delivers the
        // response to it.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer.setClassName(activity, target)).setup().get();
        assertEquals("0 用户取消", heard.get(2));
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // Handling the response clears the sharing flag.
        assertFalse(impl.sharing);
        share.removeObserver(listener);
    }
}
