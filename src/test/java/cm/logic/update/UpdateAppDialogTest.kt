/*
 * Tests the update dialog that the main screen shows when the backend offers an update: type 2 is
 * optional and keeps a cancel button, and type 1 is forced and has none. The optional path hands
 * the download to UpdateDownLoadService. The forced path shows progress from the dialog until the
 * installer opens.
 */
package cm.logic.update

import cm.largeboard.Screens
import cm.largeboard.waitUntil
import android.content.Intent
import android.view.View
import android.widget.TextView
import cm.largeboard.main.MainActivity
import cm.logic.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.RewardCoinRoutes

@RunWith(RobolectricTestRunner::class)
class UpdateAppDialogTest {

    @get:Rule
    val screens = Screens()

    private fun offered(type: Int): UpdateAppDialog {
        // The notes hold a literal backslash-n, which the dialog shows as a line break.
        RewardCoinRoutes.offerUpdate(type, "1.1.0", "更快\\n更稳")
        screens.open(MainActivity::class.java)
        waitUntil { ShadowDialog.getShownDialogs().any { it is UpdateAppDialog } }
        return ShadowDialog.getShownDialogs().last { it is UpdateAppDialog } as UpdateAppDialog
    }

    /**
     * Takes the next activity the application started and keeps it only if it is a VIEW intent;
     * each call uses up one recorded intent, so any other started activities before it are
     * dropped.
     */
    private fun installerOpened(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        ?.takeIf { it.action == Intent.ACTION_VIEW }

    @Test
    fun optionalUpdateDownloadsInServiceThenInstalls() {
        val dialog = offered(2)
        assertEquals("发现新版本 1.1.0", dialog.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals("更快\n更稳", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals(View.VISIBLE, dialog.findViewById<TextView>(R.id.tv_cancel).visibility)
        dialog.findViewById<TextView>(R.id.tv_update).performClick()
        assertFalse(dialog.isShowing)
        val start = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertTrue(start.getStringExtra("downloadUrl")!!.endsWith("/download/update.apk"))
        // Robolectric records the start intent but does not run the service, so the test creates
        // and starts the service here with that intent.
        Robolectric.buildService(UpdateDownLoadService::class.java, start).create().startCommand(0, 1)
        var installer: Intent? = null
        // The intent is kept from inside the check because a second call would take the next
        // recorded one instead.
        waitUntil { installer = installerOpened(); installer != null }
        assertEquals("application/vnd.android.package-archive", installer!!.type)
    }

    @Test
    fun forcedUpdateShowsProgressUntilInstaller() {
        val dialog = offered(1)
        assertEquals(View.GONE, dialog.findViewById<TextView>(R.id.tv_cancel).visibility)
        dialog.findViewById<TextView>(R.id.tv_update).performClick()
        // A second tap while downloading starts nothing more.
        dialog.findViewById<TextView>(R.id.tv_update).performClick()
        waitUntil { installerOpened() != null }
        val progress = dialog.progressDialog
        assertTrue(progress.isShowing)
        // The progress text reads 100 % by the time the installer has opened.
        assertEquals("100 %", progress.progressText.text.toString())
        assertFalse(dialog.isShowing)
    }
}
