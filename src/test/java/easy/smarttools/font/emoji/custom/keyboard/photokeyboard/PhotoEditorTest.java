/*
 * Works the photo editor and crop screens in Robolectric with native graphics, acting as a user
 * would: it opens the photo source dialog, feeds in gallery or camera results, saves crops, taps
 * the palettes, the font list and the transparency bar, and follows the reminder notification. The
 * tests then check the files the crop writes, SharedPreferences values, static AdFlags fields, the
 * previews and the daily alarm. Each step is followed by settle or waitFor, because the editor
 * delays its redraws and some results arrive only after real time has passed. AdFlags fields and
 * the static temp-file fields are shared between tests, so tests set or reset them before they
 * rely on them.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.adapter.ColorGridAdapter;
import app.adapter.ColorSelectAdapter;

import com.manager.AnimeStartHomeActivity;
import com.manager.ad_preferences.AllPreferenceKeys;

import colorwheel.ColorWheelView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The photo editor as a user works it: a photo cropped for portrait or landscape, colours, a font, transparency, the reminder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same preferences file the editor and crop screens read and write, so assertions
     * on it see what they saved.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    // Every redraw of the editor runs 2 and 3 seconds after the action.
    private static void settle() {
        // Four seconds of fake clock covers the later redraw with a second to spare. Any value
        // under 3 seconds would leave that redraw pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 300 rounds of 50 ms, about 15 s of real time. On timeout it
        // returns quietly, and the assertion that follows reports the failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private PhotoChooseKeypadImageActivity openEditor(Intent intent) {
        // Each test has its own files folder: the crop screen takes the temp photo's path again.
        AnimeStartHomeActivity.mFileTemp = null;
        // Settings are reloaded so that AdFlags picks up the preferences the test has just written
        // before the activity reads them.
        AdFlags.loadSettings(app);
        PhotoChooseKeypadImageActivity editor = Robolectric.buildActivity(PhotoChooseKeypadImageActivity.class, intent).setup().get();
        settle();
        return editor;
    }

    private PhotoChooseKeypadImageActivity openEditor() {
        // Without this flag the source dialog refuses to open a source, as the permission test
        // below shows.
        prefs.edit().putBoolean("IsPermissionGranted", true).commit();
        return openEditor(new Intent(app, PhotoChooseKeypadImageActivity.class).putExtra("NotificationFlg", false));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first from the view itself and returns the first match, or null when
        // no descendant has the type.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** "Take Photo" (0), "Choose from Library" (1) or "Cancel" (2) in the photo source dialog. */
    private static void pickSource(Activity editor, int item) {
        editor.findViewById(R.id.btnChooseBg).performClick();
        ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // In a MeasureSpec, 0 means UNSPECIFIED, so the list takes its full height at 300 px wide.
        // Laying it out creates the item children that getChildAt needs.
        items.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        items.layout(0, 0, 300, items.getMeasuredHeight());
        items.performItemClick(items.getChildAt(item), item, item);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart are read as a tap with no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static void tapItem(Activity editor, int listId, int position) {
        ViewGroup list = editor.findViewById(listId);
        View item = list.getChildAt(position);
        // The tap lands at the centre of the child. For example, a child with left 100 and width
        // 60 gets x = 130. The child index matches the adapter position only while the list is
        // scrolled to its first item.
        tap(list, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
    }

    /** A JPEG, red on the left half and blue on the right, as a camera would tag it with its EXIF orientation. */
    private static byte[] photo(int width, int height, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // For an 800-wide photo, the clip limits the blue fill to x 400 to 800, so the left half
        // stays red.
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(Color.BLUE);
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // The orientation is written into the file after compressing, so the EXIF tag is the only
        // thing that tells the editor which way is up.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return Files.readAllBytes(file.toPath());
    }

    /** The editor opens the crop screen; the user saves the crop and comes back to the editor. */
    private Bitmap cropAndSave(Activity editor, boolean landscape) throws Exception {
        ShadowActivity shadow = shadowOf(editor);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next started intent off the queue, so intents with no component,
        // such as the gallery pick, are skipped until the explicit crop intent appears.
        waitFor(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent() != null);
        Intent crop = started[0].intent;
        assertEquals(PhotoImageCropActivity.class.getName(), crop.getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing extra fails the
        // assertion in both orientations.
        assertEquals(landscape, crop.getBooleanExtra("flg", !landscape));
        PhotoImageCropActivity cropper = Robolectric.buildActivity(PhotoImageCropActivity.class, crop).setup().get();
        settle();
        cropper.findViewById(R.id.save_btn).performClick();
        // The crop screen finishing is the signal that its save is done and a result code is set.
        waitFor(cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        settle();
        // The crop writes a separate file for each orientation into the app's files folder, and
        // that file is decoded here for the pixel checks.
        return BitmapFactory.decodeFile(new File(app.getFilesDir(), landscape ? "keyboard_image_land.png" : "keyboard_image.png").getPath());
    }

    private static void assertColor(int expected, int pixel) {
        // JPEG artefacts shift the channels, hence the tolerance of 40. Green is not compared.
        assertEquals(Color.red(expected), Color.red(pixel), 40);
        assertEquals(Color.blue(expected), Color.blue(pixel), 40);
    }

    /** The alarm that restarts the reminder service once a day. */
    private void assertReminderArmed() {
        // Only the next scheduled alarm is inspected. It must repeat daily and start the reminder
        // service through its PendingIntent.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(PhotoShowPhotoNotification.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void galleryPhotoIsCroppedForPortraitShownAndArmsTheReminder() throws Exception {
        PhotoChooseKeypadImageActivity editor = openEditor();
        pickSource(editor, 1);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        // The resolver hands these bytes to whoever opens the chosen URI. EXIF orientation 1 means
        // the photo is already upright.
        shadowOf(app.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(photo(800, 600, 1)));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));

        Bitmap saved = cropAndSave(editor, false);
        // The screen's width by a third of its height (320 x 470 here), the photo the right way round.
        assertEquals(320, saved.getWidth());
        // 470 / 3 = 156.67, and integer division keeps 156.
        assertEquals(156, saved.getHeight());
        // At x 40 the pixel is in the left, red half and at x 280 in the right, blue half. y 78 is
        // the middle row of 156.
        assertColor(Color.RED, saved.getPixel(40, 78));
        assertColor(Color.BLUE, saved.getPixel(280, 78));
        assertTrue(prefs.getBoolean("isPhotoSet", false));
        assertTrue(prefs.contains("CurrentMiliSeconds"));
        assertReminderArmed();
        Bitmap preview = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
        assertEquals(320, preview.getWidth());
    }

    @Test
    public void cameraPhotoIsTurnedUprightAndCroppedForLandscape() throws Exception {
        PhotoChooseKeypadImageActivity editor = openEditor();
        // Switching to landscape before picking makes the crop intent carry flg = true.
        editor.findViewById(R.id.landscapeButton).performClick();
        settle();
        pickSource(editor, 0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not call the permission callback, so the grant is applied to the app
        // and the callback is invoked directly.
        editor.onRequestPermissionsResult(2122, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is meant to write its photo to this URI, which points at the editor's temp
        // file through the file provider.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app writes through the app's file provider; its photo is stored turned a quarter.
        Robolectric.buildContentProvider(FileProvider.class).create(
                app.getPackageManager().resolveContentProvider(output.getAuthority(), PackageManager.GET_META_DATA));
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(photo(800, 600, ExifInterface.ORIENTATION_ROTATE_90));
        }
        // No data is returned because the photo was written to EXTRA_OUTPUT.
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Bitmap saved = cropAndSave(editor, true);
        // The screen's height by half its width; upright, the red half is on top.
        assertEquals(470, saved.getWidth());
        // Half of 320 is 160.
        assertEquals(160, saved.getHeight());
        // x 235 is the middle column of 470. y 10 is near the top and y 150 near the bottom, which
        // puts the left half of the photo, red, above the blue.
        assertColor(Color.RED, saved.getPixel(235, 10));
        assertColor(Color.BLUE, saved.getPixel(235, 150));
        assertTrue(prefs.getBoolean("isLandScapePhotoSet", false));
        // The temp photo is deleted once the crop has been saved.
        assertFalse(PhotoChooseKeypadImageActivity.tempPhotoFile.exists());
    }

    @Test
    public void paletteAndWheelColourTheBackgroundAndPaletteColoursTheKeyText() throws Exception {
        PhotoChooseKeypadImageActivity editor = openEditor();
        ImageView preview = editor.findViewById(R.id.iv_image);
        tapItem(editor, R.id.BgColorList, 3);
        // Tapping swatch 3 stores that palette colour and paints it onto the preview's background.
        assertEquals(editor.colorPalette[3], prefs.getInt("defaultBgColor", 0));
        assertEquals(editor.colorPalette[3], ((ColorDrawable) preview.getBackground()).getColor());

        // Position 0 opens the colour wheel dialog instead of applying a swatch.
        tapItem(editor, R.id.BgColorList, 0);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorWheelView wheel = find(picker.getWindow().getDecorView(), ColorWheelView.class);
        // The tap lands at the horizontal centre, a quarter of the way down, which gives a wheel
        // colour other than swatch 3, as checked at the next assertion.
        tap(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 4f);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNotEquals(editor.colorPalette[3], wheel.getSelectedColor());
        assertEquals(wheel.getSelectedColor(), prefs.getInt("defaultBgColor", 0));
        assertEquals(wheel.getSelectedColor(), ((ColorDrawable) preview.getBackground()).getColor());

        // This button swaps in the font colour list. Idling runs the posted swap, so FontColorList
        // has children to tap.
        editor.findViewById(R.id.buttonColor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapItem(editor, R.id.FontColorList, 2);
        assertEquals(editor.colorPalette[2], prefs.getInt("textColorCode", 0));
        assertEquals(editor.colorPalette[2], ((TextView) editor.findViewById(R.id.textViewq)).getCurrentTextColor());
    }

    @Test
    public void fontAndTransparencyRedrawTheKeys() throws Exception {
        PhotoChooseKeypadImageActivity editor = openEditor();
        TextView q = editor.findViewById(R.id.textViewq);
        // The default typeface is stored only to compare against the one set after the font is
        // picked.
        Object defaultFont = q.getTypeface();
        editor.findViewById(R.id.buttonFont).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapItem(editor, R.id.FontList, 5);
        assertEquals(5, prefs.getInt("CurrFontStyle", 0));
        assertNotEquals(defaultFont, q.getTypeface());

        editor.findViewById(R.id.buttonchangeBgColor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar bar = editor.findViewById(R.id.setTranparentKeySeekBar);
        // The tap lands 40 % along the track between the paddings. With paddings of 10 and a width
        // of 210, for example, x = 10 + 190 × 0.4 = 86.
        tap(bar, bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.4f, bar.getHeight() / 2f);
        // If the key is missing, 255 is returned, and the bar's progress would then have to be
        // 255.
        int keys = prefs.getInt("KeyTrans", 255);
        assertEquals(keys, bar.getProgress());
        assertEquals(keys, editor.findViewById(R.id.buttonq).getBackground().getAlpha());
        // Integer arithmetic gives the label. For example, 102 × 100 / 255 = 40, shown as "40%".
        assertEquals(keys * 100 / 255 + "%", ((TextView) editor.findViewById(R.id.percentage)).getText().toString());
        // The top bar follows at twice the keys' alpha below half, fully opaque from half up.
        assertEquals(keys * 2, prefs.getInt("transparentTopbg", 0));
        bar.setProgress(30);
        assertEquals(keys * 2, AdFlags.topBgTransparency);
        bar.setProgress(200);
        assertEquals(255, AdFlags.topBgTransparency);
    }

    @Test
    public void reminderNotificationReopensTheEditorAndLeavingItReArmsTheReminder() throws Exception {
        ComponentName ime = new ComponentName(app, PhotoSimpleIME.class);
        // The app's keyboard is made both the default and an enabled input method before the
        // reminder service starts.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.flattenToShortString());
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(ime.getPackageName(), ime.getClassName(), "Photo", null)));
        // The flag is cleared first so that waitFor only passes once the service itself has set
        // it.
        AdFlags.notificationScheduled = false;
        Robolectric.buildService(PhotoShowPhotoNotification.class).create();
        waitFor(() -> AdFlags.notificationScheduled);
        assertReminderArmed();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the app's notification id, and the intent saved in its
        // content PendingIntent is unwrapped.
        Intent open = shadowOf(shadowOf(notifications).getNotification(AdFlags.photoNotificationId).contentIntent).getSavedIntent();
        assertEquals(PhotoChooseKeypadImageActivity.class.getName(), open.getComponent().getClassName());
        PhotoChooseKeypadImageActivity editor = openEditor(open);
        editor.findViewById(R.id.btnBack).performClick();
        // Leaving the editor opens the home screen and schedules the daily alarm again.
        assertEquals(AnimeStartHomeActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertReminderArmed();
    }

    @Test
    public void withoutPermissionNoSourceOpensAndWithoutAPhotoTheCropCloses() throws Exception {
        // The permission flag is not written here, so the gallery choice is refused with a toast
        // and starts nothing.
        PhotoChooseKeypadImageActivity editor = openEditor(
                new Intent(app, PhotoChooseKeypadImageActivity.class).putExtra("NotificationFlg", false));
        pickSource(editor, 1);
        assertEquals("Please allow to read storage!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        PhotoImageCropActivity cropper = Robolectric.buildActivity(PhotoImageCropActivity.class,
                new Intent(app, PhotoImageCropActivity.class).putExtra("flg", false)).setup().get();
        assertEquals("Error crop image", ShadowToast.getTextOfLatestToast());
        assertTrue(cropper.isFinishing());
    }

    /** Each swatch of a palette keeps its own colour when the next one is drawn. */
    @Test
    public void eachSwatchKeepsItsColour() {
        int[] colors = {0, Color.RED, Color.BLUE};
        for (BaseAdapter adapter : new BaseAdapter[]{new ColorGridAdapter(app, colors), new ColorSelectAdapter(app, colors)}) {
            // The red swatch is read after position 2 has been drawn, so a background shared
            // between rows would show blue here.
            View red = ((ViewGroup) adapter.getView(1, null, null)).getChildAt(0);
            adapter.getView(2, null, null);
            assertEquals(Color.RED, ((GradientDrawable) red.getBackground()).getColor().getDefaultColor());
        }
    }

    /** The home screen's photo is cropped and saved while the editor has no temp photo. */
    @Test
    public void cropsTheHomeScreensPhoto() throws Exception {
        // The home screen's temp photo is written into the files folder, and clearing the editor's
        // temp photo makes the crop screen use this file.
        AnimeStartHomeActivity.mFileTemp = new File(app.getFilesDir(), "home.jpg");
        Files.write(AnimeStartHomeActivity.mFileTemp.toPath(), photo(800, 600, 1));
        PhotoChooseKeypadImageActivity.tempPhotoFile = null;
        PhotoImageCropActivity cropper = Robolectric.buildActivity(PhotoImageCropActivity.class,
                new Intent(app, PhotoImageCropActivity.class).putExtra("flg", false)).setup().get();
        settle();
        cropper.findViewById(R.id.save_btn).performClick();
        waitFor(cropper::isFinishing);
        assertTrue(prefs.getBoolean("isPhotoSet", false));
    }

    /** A gallery photo neither resolver may read is reported; a theme without its key image gets the bundled keys. */
    @Test
    public void anUnreadablePhotoIsReportedAndAThemeWithoutKeysGetsTheBundledOnes() throws Exception {
        PhotoChooseKeypadImageActivity editor = openEditor();
        pickSource(editor, 1);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        Uri chosen = Uri.parse("content://media/external/images/media/8");
        // Every attempt to open the stream throws SecurityException, so no read can succeed.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(chosen, () -> { throw new SecurityException(); });
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Load Image failed. Try again", ShadowToast.getTextOfLatestToast());

        // The selected theme package points at nothing. The landscape keys must then fall back to
        // the nine-patch key image bundled with the app.
        prefs.edit().putBoolean("onlineThemeSelected", true).putString("onlineSelectedThemePackageName", "/gone").commit();
        editor = openEditor();
        editor.findViewById(R.id.landscapeButton).performClick();
        settle();
        assertTrue(editor.findViewById(R.id.buttonq).getBackground() instanceof NinePatchDrawable);
        // The static flag is reset so later tests do not keep the online theme.
        AdFlags.onlineThemeSelected = false;
    }

    /** Opened in landscape with no saved heights, the crop takes a third of the long side and half the short one. */
    @Test
    @Config(qualifiers = "land")
    public void cropInLandscapeTakesEachOrientationsDefaultHeight() {
        // A value of -1 in both fields stands for no saved height, so the crop screen has to
        // compute the defaults.
        AdFlags.keyboardHeight = AdFlags.keyboardHeightLand = -1;
        Robolectric.buildActivity(PhotoImageCropActivity.class, new Intent(app, PhotoImageCropActivity.class).putExtra("flg", false)).setup();
        // In landscape, widthPixels is the long side, so a third of it becomes the portrait height
        // and half the short side becomes the landscape height.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels / 3, AdFlags.keyboardHeight);
        assertEquals(app.getResources().getDisplayMetrics().heightPixels / 2, AdFlags.keyboardHeightLand);
    }
}
