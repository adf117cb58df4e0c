/*
 * Robolectric tests, with native graphics so bitmap pixels are real, for the image editing screen
 * and its tools. Each test starts from a fresh screen on a 300 by 200 solid-colour photo and waits
 * until the editor's history holds that first step. Helpers open a tool through the menu, tap a
 * panel option, apply and save, then read the saved file's pixel and undo. Most tests then check a
 * pixel or the history size, which counts the steps kept. Colours read back are compared within 4
 * per channel.
 */
package com.bramerel.app.main.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static cm.largeboard.WaitUntilKt.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.filter.FilterService;
import app.imageedit.ImageEditView;
import app.registry.ServiceRegistry;

import com.bramerel.app.R;
import com.bramerel.app.main.album.AlbumFixture;
import com.bramerel.app.main.image.crop.CropImageView;
import com.bramerel.app.main.make.ClipHumanBodyActivityTest;
import com.bramerel.app.utils.BitmapOps;

import java.io.File;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import android.content.pm.PackageInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.share.ShareContract;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditActivityTest {

    /**
     * Both fields are replaced before every test, so no editor state passes from one test to the
     * next.
     */
    private ImageEditActivity activity;
    private ImageEditView editor;

    /**
     * Writes a solid PNG of the given size to a new temp file and returns its path; its colour is
     * what later checks compare pixels against.
     */
    static String photo(int width, int height) throws Exception {
        File file = File.createTempFile("photo", ".png");
        AlbumFixture.writePng(file, width, height, Color.rgb(200, 80, 40));
        return file.getPath();
    }

    @Before
    public void setUp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class)
                .putExtra(ImageEditActivity.EXTRA_PATH, photo(300, 200));
        activity = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        editor = activity.editor;
        // Loading is asynchronous; tests rely on the photo being history index 0 before they
        // start.
        waitUntil(() -> editor.getHistorySize() == 1);
    }

    /** Opens the tool from the menu. */
    private void tool(int type) {
        // Clicks every menu item whose type matches, then idles the looper so the panel the click
        // opens is in place before the caller reads it.
        ViewGroup menu = activity.findViewById(R.id.menu_container);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((MenuItemView) menu.getChildAt(i)).getType() == type) menu.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        // Looks the id up only inside the panel container, so it reaches the open tool's apply,
        // give-up and option views.
        activity.panelContainer.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadShowsMenuAndKeepsHistoryWithUndoRedo() throws Exception {
        assertEquals(10, ((android.view.ViewGroup) activity.findViewById(R.id.menu_container)).getChildCount());
        assertEquals(300, editor.getCurrentBitmap().getWidth());
        Bitmap second = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The true flag pushes the 10 by 10 bitmap as a second history step, which makes undo
        // available.
        editor.setCurrentBitmap(second, true);
        assertTrue(editor.hasUndo());
        activity.findViewById(R.id.btn_undo).performClick();
        assertEquals(300, editor.getCurrentBitmap().getWidth());
        assertFalse(activity.findViewById(R.id.btn_undo).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_redo).isEnabled());
        activity.findViewById(R.id.btn_redo).performClick();
        assertEquals(10, editor.getCurrentBitmap().getWidth());
        // An edit made after an undo replaces the undone step, so undo goes back to the photo.
        activity.findViewById(R.id.btn_undo).performClick();
        choose(ImageEditView.TOOL_FRAME, 1);
        click(R.id.fl_apply);
        activity.findViewById(R.id.btn_undo).performClick();
        assertEquals(300, editor.getCurrentBitmap().getWidth());
        // An empty path loads nothing and an undo past the start stays put.
        editor.loadImage("", true);
        editor.undo();
        editor.undo();
        assertEquals(0, editor.getHistoryIndex());
        assertEquals(2, editor.getHistorySize());
        // A new editor screen has nothing to undo, whatever step the last one was at.
        editor.redo();
        // The file named here is never written, so this screen gets no photo to load.
        Intent intent = new Intent(activity, ImageEditActivity.class)
                .putExtra(ImageEditActivity.EXTRA_PATH, new File(activity.getCacheDir(), "gone.png").getPath());
        ImageEditActivity next = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        assertFalse(next.findViewById(R.id.btn_undo).isEnabled());
    }

    @Test
    public void adjustPreviewsThenAppliesOrGivesUp() {
        // Read before the tool opens, so the later comparison is against the photo itself.
        int before = editor.getCurrentBitmap().getPixel(5, 5);
        tool(ImageEditView.TOOL_ADJUST);
        click(R.id.view_brightness);
        SeekBar bar = activity.panelContainer.findViewById(R.id.brightness_seek_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Progress 160 is expected to change the pixel; apply adds one step and closes the panel,
        // leaving the container empty.
        bar.setProgress(160);
        click(R.id.fl_apply);
        assertEquals(2, editor.getHistorySize());
        assertNotEquals(before, editor.getCurrentBitmap().getPixel(5, 5));
        assertEquals(0, activity.panelContainer.getChildCount());
        tool(ImageEditView.TOOL_ADJUST);
        // Reopening the tool and giving up adds no step, so the size stays at 2.
        click(R.id.fl_give_up);
        assertEquals(2, editor.getHistorySize());
    }

    @Test
    public void adjustRedrawsFromItsSourceAndGiveUpShowsThePhoto() {
        int before = editor.getCurrentBitmap().getPixel(5, 5);
        tool(ImageEditView.TOOL_ADJUST);
        SeekBar saturation = activity.panelContainer.findViewById(R.id.saturation_seek_bar);
        saturation.setProgress(45);
        // shown() reads the on-screen preview, not the editor's bitmap, so this records the
        // preview at 45 before anything is applied.
        int half = shown().getPixel(5, 5);
        // After a second tap on its tab, the slider's neutral place shows the half-grey photo again.
        click(R.id.view_saturation);
        saturation.setProgress(0);
        saturation.setProgress(90);
        // After moving to 0 and then 90, returning to the same look must match the earlier preview
        // within 4 per channel, so each preview is drawn from the source and not on top of the
        // last preview.
        assertTrue(near(half, shown().getPixel(5, 5)));
        saturation.setProgress(45);
        click(R.id.view_brightness);
        click(R.id.fl_give_up);
        // Give up must bring the preview back to the photo's pixel even with saturation still at
        // 45 and the brightness tab open.
        assertTrue(near(before, shown().getPixel(5, 5)));
    }

    @Test
    public void rotateTurnsAndFlipsIntoHistory() {
        tool(ImageEditView.TOOL_ROTATE);
        click(R.id.view_rotate_right);
        click(R.id.view_flip_h);
        click(R.id.fl_apply);
        Bitmap turned = editor.getCurrentBitmap();
        // Turning right swaps width and height and the flip keeps the size, so 300 by 200 becomes
        // 200 by 300.
        assertEquals(200, turned.getWidth());
        assertEquals(300, turned.getHeight());
        tool(ImageEditView.TOOL_ROTATE);
        click(R.id.fl_give_up);
        // Reopening and giving up keeps history at 2.
        assertEquals(2, editor.getHistorySize());
    }

    @Test
    public void cropAtFixedRatioStaysInsideAndApplies() {
        // The three views get a 600 by 400 layout by hand, twice the photo's size, so the crop box
        // has a non-empty displayed rect to fit inside.
        activity.findViewById(R.id.image_area).layout(0, 0, 600, 400);
        activity.imageView.layout(0, 0, 600, 400);
        activity.cropView.layout(0, 0, 600, 400);
        tool(ImageEditView.TOOL_CROP);
        click(R.id.ratio_1_1);
        CropImageView crop = activity.cropView;
        // The 1:1 ratio makes the box square within half a pixel.
        assertEquals(crop.getCropRect().width(), crop.getCropRect().height(), 0.5f);
        // Dragging the box far to the right keeps it inside the image.
        long t = SystemClock.uptimeMillis();
        float x = crop.getCropRect().centerX(), y = crop.getCropRect().centerY();
        // A down at the box centre, a move 900 pixels right, wider than the 600-pixel view, then
        // an up; the box's right edge must end within half a pixel of the displayed image's right
        // edge.
        crop.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        crop.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 900, y, 0));
        crop.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 900, y, 0));
        assertTrue(crop.getCropRect().right <= activity.displayedRect().right + 0.5f);
        click(R.id.fl_apply);
        Bitmap cropped = editor.getCurrentBitmap();
        // The result is square within 2 pixels, which allows for rounding when view coordinates
        // are mapped back to the 300 by 200 photo.
        assertEquals(cropped.getWidth(), cropped.getHeight(), 2);
        assertEquals(2, editor.getHistorySize());
    }

    /**
     * Ground colour of the person photo, compared with near.
     */
    private static final int GREY = Color.rgb(220, 220, 220);

    /** Loads the cut-out's photo: a grey ground with a blue person at left 40, top 30, right 80, bottom 140. */
    private void loadPerson() throws Exception {
        File file = File.createTempFile("person", ".png");
        ClipHumanBodyActivityTest.writePhoto(file, Color.rgb(30, 60, 160), Bitmap.CompressFormat.PNG);
        editor.loadImage(file.getPath(), true);
        // The load passes true, so the person photo is pushed after the first photo and history
        // reaches 2.
        waitUntil(() -> editor.getHistorySize() == 2);
    }

    /** Opens the tool from the menu and taps its option at the index. */
    private void choose(int type, int option) {
        tool(type);
        ((LinearLayout) activity.panelContainer.findViewById(R.id.options)).getChildAt(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Applies the open tool and saves; the saved file's pixel at (x, y), once one undo has given back the photo's before. */
    private int applyThenUndo(int x, int y) {
        // Taken before apply, so the undo check below proves apply added a single step.
        int before = editor.getCurrentBitmap().getPixel(x, y);
        click(R.id.fl_apply);
        activity.findViewById(R.id.btn_save).performClick();
        int after = BitmapOps.decodeFile(activity.getSavedPath()).getPixel(x, y);
        // One undo must give back exactly the pixel read before apply.
        activity.findViewById(R.id.btn_undo).performClick();
        assertEquals(before, editor.getCurrentBitmap().getPixel(x, y));
        return after;
    }

    /** Whether two colours match within the saved JPEG's rounding. */
    private static boolean near(int expected, int actual) {
        // Each of red, green and blue may differ by at most 4; alpha is not compared.
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 4 && Math.abs(Color.green(expected) - Color.green(actual)) <= 4
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 4;
    }

    private Bitmap shown() {
        // The image view shows previews before they are applied, so this can differ from the
        // editor's current bitmap.
        return ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
    }

    @Test
    public void mosaicPixelatesInBlocksOfTheChosenSize() throws Exception {
        loadPerson();
        // Option 2 picks blocks of 40; (60, 35) is inside the person's columns but in its first
        // ten rows.
        choose(ImageEditView.TOOL_MOSAIC, 2);
        // Blocks of 40: rows 30-39 of the person fall in the grey block above them.
        assertTrue(near(GREY, applyThenUndo(60, 35)));
    }

    @Test
    public void paintDrawsTheFingersStrokeInTheChosenColour() {
        // Option 3 is the red #e51c23 that the stroke is checked against.
        choose(ImageEditView.TOOL_PAINT, 3);
        // Laid out after the tool opens so displayedRect maps the 300-wide photo into the 600 by
        // 400 view.
        activity.imageView.layout(0, 0, 600, 400);
        RectF rect = activity.displayedRect();
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Stroke points sit at photo x 50, 150 and 250, mapped through the displayed rect at
            // its vertical middle; for i = 1, rect.left + rect.width() * 150 / 300 is the rect's
            // horizontal middle.
            float x = rect.left + rect.width() * (50 + 100 * i) / 300;
            activity.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], x, rect.centerY(), 0));
        }
        // (200, 100) lies on the stroke between photo x 150 and 250 on the photo's middle row.
        assertTrue(near(Color.parseColor("#e51c23"), applyThenUndo(200, 100)));
    }

    @Test
    public void frameBordersThePhotoInTheChosenColour() {
        choose(ImageEditView.TOOL_FRAME, 1);
        // Option 1 gives a black border that covers the corner pixel (5, 5).
        assertTrue(near(Color.BLACK, applyThenUndo(5, 5)));
    }

    @Test
    public void bokehBlursAllButThePerson() throws Exception {
        loadPerson();
        choose(ImageEditView.TOOL_BOKEH, 1);
        // Segmentation runs in the background; x 36 is just left of the person, and it leaves flat
        // grey once the blur mixes the person's blue into it.
        waitUntil(() -> shown().getPixel(36, 100) != GREY);
        // The person's middle (60, 100) keeps its blue of 160 within 3, so the person itself is
        // not blurred.
        assertEquals(160, Color.blue(shown().getPixel(60, 100)), 3);
        assertFalse(near(GREY, applyThenUndo(36, 100)));
    }

    @Test
    public void bokehLeavesAPhotoWithNoPersonAsItIs() throws Exception {
        choose(ImageEditView.TOOL_BOKEH, 1);
        for (int i = 0; i < 100; i++) { // the segmentation finds no person, so no preview comes
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        click(R.id.fl_apply);
        // With no preview, apply adds no step and history stays at 1.
        assertEquals(1, editor.getHistorySize());
    }

    /** Types text into the dialog the text panel's keyboard button opens. */
    public static void type(View panel, String text) {
        // Opens the keyboard dialog, fills its edit text, confirms with the positive button, then
        // idles so the panel has reacted before the caller continues.
        panel.findViewById(R.id.tab_sticker_ime_iv).performClick();
        AlertDialog keys = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(keys).getView()).setText(text);
        keys.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The leftmost column holding a pixel of that colour, or the width when none does. */
    private static int leftmost(Bitmap bitmap, int colour) {
        // Scans column by column, top to bottom, so the first match is in the leftmost column; for
        // the test photo a miss returns 300.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (near(colour, bitmap.getPixel(x, y))) return x;
            }
        }
        return bitmap.getWidth();
    }

    @Test
    public void textPanelDrawsTheTypedTextInTheChosenFontAndColourAndClearsIt() {
        tool(ImageEditView.TOOL_TEXT);
        TextStickerListView panel = (TextStickerListView) activity.panelContainer.getChildAt(0);
        // Two fonts are listed and the loading indicator is hidden by the time the panel is open.
        assertEquals(2, panel.fontPaths.size());
        assertEquals(View.GONE, panel.binding.loading.getVisibility());
        RecyclerView fonts = (RecyclerView) panel.binding.viewPager.getChildAt(0);
        RecyclerView colours = (RecyclerView) panel.binding.viewPager.getChildAt(1);
        // Both lists get a manual measure and a 1000 by 300 layout so their view holders exist and
        // can be clicked.
        for (RecyclerView list : new RecyclerView[]{fonts, colours}) {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 300);
        }
        fonts.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Colour position 3 is the red checked below.
        colours.findViewHolderForAdapterPosition(3).itemView.performClick();
        int red = Color.parseColor("#e51c23");
        // "WWWWWW" runs far wider than the "Abc" drawn before anything is typed.
        type(panel, "WWWWWW");
        panel.findViewById(R.id.btn_add_text).performClick();
        panel.findViewById(R.id.tab_sticker_copy_iv).performClick();
        // Add and copy each keep a step, so history goes from 1 to 3.
        assertEquals(3, editor.getHistorySize());
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(leftmost(BitmapOps.decodeFile(activity.getSavedPath()), red) < 100);
        // An empty text draws nothing; clear takes back all the panel drew.
        type(panel, "");
        panel.findViewById(R.id.btn_add_text).performClick();
        assertEquals(3, editor.getHistorySize());
        // Clear drops both steps, back to 1, and no red pixel is left, so leftmost returns the
        // full width 300.
        panel.findViewById(R.id.tab_sticker_clear_state_iv).performClick();
        assertEquals(1, editor.getHistorySize());
        assertEquals(300, leftmost(editor.getCurrentBitmap(), red));
        // Give up closes the panel and empties the container.
        panel.findViewById(R.id.fl_give_up).performClick();
        assertEquals(0, activity.panelContainer.getChildCount());
    }

    @Test
    public void filtersLoadTheGroupFromTheApiAndApplyACode() throws Exception {
        // With no group downloaded yet, loading them all still completes.
        boolean[] complete = {false};
        ServiceRegistry.getInstance().get(FilterService.class).loadAllFilterGroups(activity, () -> {
            complete[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        // The flag is read right after the call, so the callback must run before
        // loadAllFilterGroups returns.
        assertTrue(complete[0]);
        tool(ImageEditView.TOOL_FILTER);
        LinearLayout options = activity.panelContainer.findViewById(R.id.options);
        int groups = options.getChildCount();
        options.getChildAt(11).performClick(); // a group the API doesn't have: nothing changes
        options.getChildAt(2).performClick();
        // Opening the group at index 2 replaces the options with three entries, the second titled
        // Anime_bright; waitUntil allows for the download.
        waitUntil(() -> options.getChildCount() == 3 && "Anime_bright".contentEquals(((TextView) options.getChildAt(1)).getText()));
        // Fourteen options were listed before any group was opened.
        assertEquals(14, groups);
        int before = editor.getCurrentBitmap().getPixel(5, 5);
        // Choosing that filter and applying adds one step and changes the corner pixel.
        options.getChildAt(1).performClick();
        click(R.id.fl_apply);
        assertEquals(2, editor.getHistorySize());
        assertNotEquals(before, editor.getCurrentBitmap().getPixel(5, 5));
    }

    @Test
    public void stickerFromTheApiPreviewsThenApplyKeepsOneStepThatSaveHolds() throws Exception {
        tool(ImageEditView.TOOL_STICKER);
        TextView title = activity.panelContainer.findViewById(R.id.title);
        LinearLayout stickers = activity.panelContainer.findViewById(R.id.options);
        // The title reports the count once the list has arrived.
        waitUntil(() -> title.getText().toString().equals("3 stickers"));
        assertEquals(3, stickers.getChildCount());
        int photo = editor.getCurrentBitmap().getPixel(150, 100);
        // The locked (VIP) sticker is listed but not placed.
        stickers.getChildAt(2).performClick();
        assertEquals("#3201 (locked)", ShadowToast.getTextOfLatestToast());
        // Kept so the wait below can tell when the first sticker's preview replaces it.
        Bitmap unchanged = shown();
        stickers.getChildAt(0).performClick();
        waitUntil(() -> shown() != unchanged);
        // The preview alone keeps no step; apply adds exactly one.
        assertEquals(1, editor.getHistorySize());
        click(R.id.fl_apply);
        assertEquals(2, editor.getHistorySize());
        activity.findViewById(R.id.btn_save).performClick();
        // The star sticker's middle is #ffd54f; the photo's is rgb(200, 80, 40).
        int saved = BitmapOps.decodeFile(activity.getSavedPath()).getPixel(150, 100);
        // Green 0xd5 and blue 0x4f within 8, against the photo's 80 and 40, show the saved middle
        // pixel comes from the sticker.
        assertEquals(0xd5, Color.green(saved), 8);
        assertEquals(0x4f, Color.blue(saved), 8);
        activity.findViewById(R.id.btn_undo).performClick();
        // Undo restores the photo's exact pixel.
        assertEquals(photo, editor.getCurrentBitmap().getPixel(150, 100));
    }

    @Test
    public void saveThenShareToMissingAndPresentClients() throws Exception {
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(new File(activity.getSavedPath()).exists());
        // Saving writes a file and makes the share bar visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share_bar).getVisibility());
        List<Integer> shared = new ArrayList<>();
        ShareContract.ShareListener listener = new ShareContract.ShareListener() {
            @Override
            public void onSuccess(int type) {
                shared.add(type);
            }
        };
        ServiceRegistry.getInstance().get(ShareContract.class).observe(activity, listener);
        // No client is installed for this button, so the tap shows a toast with the fixed text
        // checked next and reports no success.
        activity.findViewById(R.id.share_wechat).performClick();
        assertEquals("\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package with this name in the shadow package manager makes the client for
        // the second share button present.
        shadowOf(activity.getPackageManager()).installPackage(qq);
        activity.findViewById(R.id.share_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only that share reports success, with type 2.
        assertEquals(List.of(2), shared);
    }
}
