/*
 * Draws a themed on-screen keyboard over the platform KeyboardView and adds tap previews,
 * long-press popups and swipe typing. Settings come from static fields of AdFlags and
 * PhotoSimpleIME. The preview and popup windows are shared PopupWindows kept in AdFlags, so all
 * instances reconfigure the same windows. onDraw paints each key and records where the character
 * keys sit; onTouchEvent hit-tests moves against those positions to build pendingText and a finger
 * trail, and publishes the word through AdFlags on release. positionPreview also stores the spot
 * where showPopupKeys later opens a long-press popup, whose buttons commit to the InputConnection
 * last given to handleKeyCode.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lint's NewApi check is suppressed for the whole class. The calls that need a newer platform,
 * such as View.setBackground, sit behind Build.VERSION.SDK_INT checks in setupPreview and
 * showPopupKeys, with the older setBackgroundDrawable used otherwise.
 */
@SuppressLint("NewApi")
public class PhotoMyKeypadKeyboardView extends KeyboardView {
    /**
     * Preview backgrounds chosen by AdFlags.themePosition, which must stay within 0..11.
     */
    int[] popupBackgroundIds = { R.drawable.key_bg_r01, R.drawable.key_bg_r05, R.drawable.key_bg_r06, R.drawable.key_bg_r07, R.drawable.key_bg_r08, R.drawable.key_bg_r09,
            R.drawable.key_bg_r010, R.drawable.key_bg_r011, R.drawable.key_bg_r012,
            R.drawable.key_bg_r02, R.drawable.key_bg_r03, R.drawable.key_bg_r04};
    /**
     * Corner hints drawn by onDraw on 33-key letter layouts. The i-th ordinary key, counted in
     * keyboard order among keys without an overlay image, gets entry i. Only the first 26 ordinary
     * keys can receive one; later ordinary keys get no hint.
     */
    String[] symbolLabels = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "@", "#",
            "$", "&", "*", "-", "+", "(", ")", "!", "\"", "'", ":", ";", "/", "?" };
    /**
     * Swipe-typing switch for this view. It is copied from AdFlags.swipeTypingEnabled in the
     * constructor and then overwritten by initPaints, which keeps that value only for layout
     * indexes 0, 1 and 2 and sets false otherwise. onDraw draws trails only while it is set, and
     * ACTION_UP copies it into AdFlags.swipeWordReady.
     */
    boolean enabledFlag;
    /**
     * True while the current gesture counts as a swipe. A single-pointer move over character keys
     * sets it, and a second pointer or a caught exception clears it. It gates both adding trail
     * segments and publishing pendingText on release.
     */
    boolean swipeActive;
    /**
     * Keys of the current keyboard, refreshed at the start of every onDraw and null until the
     * first draw. handleKeyCode and onTouchEvent iterate it, so they need at least one draw to
     * have happened; before that, their exceptions are caught and nothing happens.
     */
    List<Keyboard.Key> currentKeys = null;
    /**
     * Label color and icon tint, read from AdFlags.textColor in the constructor and again in
     * applyDrawables.
     */
    int textColor;
    /**
     * Color of the preview text. It starts as -1, which as an ARGB int is opaque white, until
     * applyDrawables replaces it with AdFlags.hintColor.
     */
    int previewTextColor;
    /**
     * Segment built by the latest move event. A new Path is created for each move and then kept in
     * trailPaths.
     */
    private Path trailPath;
    /**
     * Trail segments in drawing order, oldest first. onTouchEvent drops the oldest once more than
     * 25 are held, so at most 26 are kept, and ACTION_UP clears the list.
     */
    ArrayList<Path> trailPaths;
    Context keyboardContext;
    /**
     * Key backgrounds set in the constructor and replaced by applyDrawables. keyBackground and
     * pressedKeyBackground go under keys; the rest are overlays drawn on top for particular codes
     * in onDraw and tinted with textColor. Each drawable is one object shared by all keys that use
     * it, so onDraw moves its bounds right before each draw.
     */
    NinePatchDrawable keyBackground;
    NinePatchDrawable pressedKeyBackground;
    NinePatchDrawable shiftKeyBackground;
    NinePatchDrawable spaceKeyBackground;
    NinePatchDrawable enterKeyBackground;
    NinePatchDrawable deleteKeyBackground;
    NinePatchDrawable leftKeyBackground;
    NinePatchDrawable rightKeyBackground;
    NinePatchDrawable upKeyBackground;
    NinePatchDrawable downKeyBackground;
    NinePatchDrawable specialKeyBackground;
    /**
     * Background of the shared preview TextView, applied in setupPreview. The constructor picks it
     * from popupBackgroundIds, and applyDrawables replaces it.
     */
    Drawable popupBackground;
    /**
     * Running stroke width inside drawTrails, reset to 5 at the start of every call.
     */
    private float strokeWidthBase;
    /**
     * Bounding box of the latest trail segment. setDirtyFromDown starts it from the previous point
     * and the new one, and expandDirty grows it with the event's historical points.
     */
    private final RectF dirtyRect;
    /**
     * Trail paint, built once by setupPaint.
     */
    private Paint strokePaint;
    /**
     * Density factor for trail widths, set at the end of the constructor: 0.25 below 330 dpi, 0.5
     * below 490 dpi, 1.0 otherwise.
     */
    private float strokeScale;
    /**
     * Typeface loaded from AdFlags.fontPaths when the font style is not 0. It stays null for style
     * 0, so previews in the layouts listed by isAltLayout then use TextView's default typeface.
     */
    Typeface customTypeface;
    /**
     * symbolPaint draws the small corner hints and labelPaint the key labels. Both are set up in
     * initPaints and recolored in applyDrawables.
     */
    Paint symbolPaint = new Paint(), labelPaint = new Paint();
    /**
     * Pointer count of the latest touch event. It decides whether a move counts as single-finger
     * swiping and whether ACTION_UP ends the swipe.
     */
    int pointerCount;
    /**
     * Letters collected during the current swipe, emptied on ACTION_UP. onLongPress appends to it
     * while swiping and treats a length of 2 or more as a swipe in progress.
     */
    String pendingText;
    /**
     * downX and downY hold the start of the next trail segment. They are set on ACTION_DOWN and
     * moved to the newest point after each move segment.
     */
    private float downX;
    private float downY;
    /**
     * Top-left corners of the character keys, in the order onDraw meets them, with 126 slots.
     * Index n in onTouchEvent refers to the same key, because both loops skip exactly the same
     * keys in the same order.
     */
    int[] keyXs;
    int[] keyYs;
    /**
     * keyWidth and keyHeight hold the size of the last character key drawn. onTouchEvent hit-tests
     * every character key with this one size.
     */
    int keyWidth;
    int keyHeight;
    /**
     * The same list object currentKeys gets. onLongPress reads its size to tell 33-key keyboards
     * from the rest.
     */
    List<Keyboard.Key> allKeys = null;
    /**
     * This view's position in its window plus windowOffsetX and windowOffsetY. It is computed on
     * the first preview and reused afterwards.
     */
    int[] windowLocation;
    /**
     * Screen y of this view, captured together with windowLocation. positionPreview uses it to see
     * whether a preview would start above the top of the screen.
     */
    int screenTopY;
    /**
     * Extra vertical shift added to each preview's y. It is 0 throughout the code shown.
     */
    int keyYOffset;
    /**
     * windowOffsetX and windowOffsetY are added once to windowLocation when it is first computed.
     */
    int windowOffsetX;
    int windowOffsetY;
    /**
     * Preview position before any sideways shift, recorded by positionPreview. showPopupKeys opens
     * the long-press popup at this spot.
     */
    int popupX;
    int popupY;
    /**
     * Connection the popup buttons commit to. Each handleKeyCode call replaces it, and the
     * listeners read it at click time, not when the popup opens.
     */
    InputConnection inputConnection;

    /**
     * Order matters here. textColor and keyboardContext are set before initPaints, which reads
     * both. popupBackground is loaded before setupPreview applies it to the shared preview view.
     */
    public PhotoMyKeypadKeyboardView(final Context context, final AttributeSet set) {
        super(context, set);
        // Both swipe flags start from the global setting. initPaints, a few lines below, may turn
        // enabledFlag off again for layouts other than 0, 1 and 2.
        swipeActive = enabledFlag = AdFlags.swipeTypingEnabled;
        // -1 as a color int is opaque white, the preview text color until applyDrawables runs.
        previewTextColor = -1;
        trailPaths = new ArrayList<>();
        dirtyRect = new RectF();
        strokeScale = 1.0f;
        customTypeface = null;
        windowLocation = null;
        keyYOffset = 0;
        keyWidth = 0;
        keyHeight = 0;
        // pendingText starts empty rather than null because onLongPress and onTouchEvent call
        // length(), contains() and endsWith() on it directly.
        pendingText = new String();
        // Set before initPaints, which copies it into both paints.
        textColor = AdFlags.textColor;
        keyboardContext = context;
        initPaints();
        setupPaint();
        // Position tables for swipe hit-testing, filled by onDraw with one slot per character key.
        keyXs=new int[126];
        keyYs=new int[126];
        // The casts require these resources to be nine-patch images; any other drawable type would
        // throw ClassCastException while the view is being built.
        pressedKeyBackground = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_rs_basic);
        keyBackground = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_bg_r12);
        popupBackground = this.getResources().getDrawable(this.popupBackgroundIds[AdFlags.themePosition]);
        // Overlay images for the keys with their own drawable. Their bounds are set per key in
        // onDraw, and applyDrawables tints and replaces them.
        shiftKeyBackground = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_co);
        specialKeyBackground = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_bg_s);
        spaceKeyBackground = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_s);
        deleteKeyBackground = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_d);
        enterKeyBackground = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_bg_g);
        leftKeyBackground = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_6);
        rightKeyBackground = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_5);
        upKeyBackground = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_8);
        downKeyBackground = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_7);
        // Runs after popupBackground is loaded, so the shared preview view gets this theme's
        // background and the current previewTextColor.
        setupPreview();
        // Example: at 420 dpi the first test fails and the second passes, giving 0.5, so short
        // trails are drawn 7.5 pixels wide in drawTrails.
        if (AdFlags.screenDensityDpi < 330) {
            strokeScale = 0.25f;
        }
        else {
            if (AdFlags.screenDensityDpi < 490) {
                strokeScale = 0.5f;
            }
            else {
                // At 490 dpi and above the full width is used; short trails are then 15 pixels
                // wide.
                strokeScale = 1.0f;
            }
        }
    }

    /**
     * Round joins and caps make the many short segments of a trail look continuous where they
     * meet.
     */
    private void setupPaint() {
        (strokePaint = new Paint()).setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(40.0f);
        // The trail color is read from AdFlags.trailColor only here, when the view is built.
        strokePaint.setColor(AdFlags.trailColor);
    }

    /**
     * Starts the segment's bounds from the previous trail point and the new point. Example:
     * previous (10, 20) and new (30, 5) give left 10, right 30, top 5, bottom 20.
     */
    private void setDirtyFromDown(final float n, final float n2) {
        this.dirtyRect.left = Math.min(this.downX, n);
        this.dirtyRect.right = Math.max(this.downX, n);
        this.dirtyRect.top = Math.min(this.downY, n2);
        this.dirtyRect.bottom = Math.max(this.downY, n2);
    }

    /**
     * Draws every stored trail segment. With fewer than 7 segments each gets width 15 times
     * strokeScale. From 7 on, the oldest starts at 5 and each newer segment grows by strokeScale
     * until the width passes 17, so the newest end of the trail is thickest.
     */
    private void drawTrails(final Canvas canvas) {
        this.strokeWidthBase = 5.0f;
        // Segments are drawn oldest first, matching the order onTouchEvent adds them.
        for (int i = 0; i < this.trailPaths.size(); ++i) {
            // The count test uses the whole list size, so it picks one style for the entire trail.
            // Example with strokeScale 1 and 10 segments: widths 5, 6, 7 and so on up to 14.
            if (this.trailPaths.size() < 7) {
                // Short trails use one width for all segments; with strokeScale 0.25 that is 3.75
                // pixels.
                this.strokePaint.setStrokeWidth(this.strokeScale*15);
                canvas.drawPath((Path)this.trailPaths.get(i), this.strokePaint);
            }
            else {
                // longer trails get a gradually thicker stroke
                this.strokePaint.setStrokeWidth(this.strokeWidthBase);
                canvas.drawPath((Path)this.trailPaths.get(i), this.strokePaint);
                // The test runs after drawing and allows a step at exactly 17, so the largest
                // width reached is 17 plus one step: 18 at scale 1, 17.5 at 0.5, 17.25 at 0.25.
                if (this.strokeWidthBase <= 17.0f) {
                    this.strokeWidthBase+=(1.0f*strokeScale);
                }
            }
        }
    }

    /**
     * Grows the bounds to include a historical point, testing x and y separately. The else-if is
     * enough because left never exceeds right. Example: box 10..30 by 5..20 and point (40, 25)
     * becomes 10..40 by 5..25.
     */
    private void expandDirty(final float n, final float n2) {
        if (n < this.dirtyRect.left) {
            this.dirtyRect.left = n;
        }
        else if (n > this.dirtyRect.right) {
            this.dirtyRect.right = n;
        }
        if (n2 < this.dirtyRect.top) {
            this.dirtyRect.top = n2;
        }
        else if (n2 > this.dirtyRect.bottom) {
            this.dirtyRect.bottom = n2;
        }
    }

    /**
     * True unless the key's first code is one of the 19 codes listed; only codes[0] is checked.
     * onDraw records positions only for keys that pass, and onTouchEvent counts the same keys, so
     * the list governs both tables together.
     */
    private boolean isCharacterKey(final Keyboard.Key key) {
        return key.codes[0] != -2830 && key.codes[0] != -2831 && key
                .codes[0] != -5000 && key.codes[0] != -6002 && key                .codes[0] != -6003 && key
                .codes[0] != -1762 && key.codes[0] != -1763 && key
                .codes[0] != -1764 && key.codes[0] != -1765 && key
                .codes[0] != 978907 && key.codes[0] != -97890 && key
                .codes[0] != -9789001 && key.codes[0] != -972550 && key
                .codes[0] != -978903 && key.codes[0] != -99255 && key
                .codes[0] != -97255 && key.codes[0] != -978901 && key
                .codes[0] != -978902 && key.codes[0] != -9789020;
    }

    /**
     * Layout indexes whose labels onDraw draws with the typeface from initPaints instead of
     * forcing bold. showCharPreview and showKeyPreview test exactly the same indexes inline, so a
     * change here has to be repeated there to keep previews and keys alike.
     */
    private boolean isAltLayout() {
        return AdFlags.layoutIndex == 0|| AdFlags.layoutIndex == 1|| AdFlags.layoutIndex == 2|| AdFlags.layoutIndex == 5|| AdFlags.layoutIndex == 6|| AdFlags.layoutIndex == 7|| AdFlags.layoutIndex == 8|| AdFlags.layoutIndex == 9|| AdFlags.layoutIndex == 10|| AdFlags.layoutIndex == 11|| AdFlags.layoutIndex == 12|| AdFlags.layoutIndex == 18|| AdFlags.layoutIndex == 19|| AdFlags.layoutIndex == 20|| AdFlags.layoutIndex == 24|| AdFlags.layoutIndex == 25|| AdFlags.layoutIndex == 26|| AdFlags.layoutIndex == 28|| AdFlags.layoutIndex == 29|| AdFlags.layoutIndex == 30|| AdFlags.layoutIndex == 33|| AdFlags.layoutIndex == 34|| AdFlags.layoutIndex==35||AdFlags.layoutIndex==36||AdFlags.layoutIndex==42||AdFlags.layoutIndex==47||AdFlags.layoutIndex==48;
    }

    /**
     * Layout indexes that open a popup of key.popupCharacters on long press. onLongPress consults
     * it only when the keyboard does not have 33 keys.
     */
    private boolean hasPopupLayout() {
        return AdFlags.layoutIndex==3||AdFlags.layoutIndex==8||AdFlags.layoutIndex==10||AdFlags.layoutIndex==12||AdFlags.layoutIndex==26||AdFlags.layoutIndex==27||AdFlags.layoutIndex==31||AdFlags.layoutIndex==35||AdFlags.layoutIndex==38;
    }

    /**
     * Layout indexes that, on 33-key keyboards, get the corner symbol hints in onDraw and the
     * long-press handling of the 33-key branch in onLongPress; other 33-key layouts do nothing on
     * long press.
     */
    private boolean isLetterLayout() {
        return AdFlags.layoutIndex== 0|| AdFlags.layoutIndex==1|| AdFlags.layoutIndex==2|| AdFlags.layoutIndex==5|| AdFlags.layoutIndex==6|| AdFlags.layoutIndex==7|| AdFlags.layoutIndex==9|| AdFlags.layoutIndex==11|| AdFlags.layoutIndex==13|| AdFlags.layoutIndex==15|| AdFlags.layoutIndex==18|| AdFlags.layoutIndex==19|| AdFlags.layoutIndex==20|| AdFlags.layoutIndex==22|| AdFlags.layoutIndex==24|| AdFlags.layoutIndex==25|| AdFlags.layoutIndex==28|| AdFlags.layoutIndex==29|| AdFlags.layoutIndex==30|| AdFlags.layoutIndex==33|| AdFlags.layoutIndex==34|| AdFlags.layoutIndex==36|| AdFlags.layoutIndex==41|| AdFlags.layoutIndex==42|| AdFlags.layoutIndex==43|| AdFlags.layoutIndex==45;
    }

    /**
     * Creates the shared preview and popup windows the first time any instance needs them, then
     * reconfigures them on every call. The objects live in static AdFlags fields, so settings made
     * here by one view are seen by every other view.
     */
    @SuppressLint("NewApi")
    private void setupPreview() {
        final LayoutInflater layoutInflater = (LayoutInflater)this.keyboardContext.getSystemService("layout_inflater");
        // Each window and the preview view are created only when the static field is still null;
        // later calls restyle the same objects.
        if (AdFlags.previewPopup == null) {
            AdFlags.previewPopup = new PopupWindow(this.keyboardContext);
        }
        if (AdFlags.popupKeysWindow == null) {
            AdFlags.popupKeysWindow = new PopupWindow(this.keyboardContext);
        }
        // Inflated without a parent so the TextView can become the popup's content view below.
        if (AdFlags.previewTextView == null) {
            AdFlags.previewTextView = (TextView)layoutInflater.inflate(R.layout.key_preview_green10, (ViewGroup)null, false);
        }
        // Text color and background are reapplied on every call; this is how applyDrawables pushes
        // a new theme to a preview that already exists.
        AdFlags.previewTextView.setTextColor(this.previewTextColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // View.setBackground exists from API 16 (JELLY_BEAN); older platforms take
            // setBackgroundDrawable, which has the same effect.
            AdFlags.previewTextView.setBackground(this.popupBackground);
        }
        else {
            AdFlags.previewTextView.setBackgroundDrawable(this.popupBackground);
        }
        // A 13-pixel top padding moves the character down inside its bubble; no side padding is
        // set, which keeps the width test in positionPreview at the key width plus zero.
        AdFlags.previewTextView.setPadding(0, 13, 0, 0);
        AdFlags.previewPopup.setContentView((View)AdFlags.previewTextView);
        // Clearing the windows' own backgrounds leaves only the TextView's background and the
        // popup layout's buttons visible.
        AdFlags.previewPopup.setBackgroundDrawable((Drawable)null);
        AdFlags.popupKeysWindow.setBackgroundDrawable((Drawable)null);
        // A non-touchable popup lets touches pass to the window beneath it, so the keyboard keeps
        // receiving the finger under the preview.
        AdFlags.previewPopup.setTouchable(false);
        // Previews appear and disappear with the PreviewPopupAnimation style; showPopupKeys sets
        // the same style on the long-press window.
        AdFlags.previewPopup.setAnimationStyle(R.style.PreviewPopupAnimation);
    }

    /**
     * Places the shared preview above key. n is extra height added to the key height and n2 extra
     * width. The width is the larger of the measured text and the key width plus padding, plus n2.
     * The bubble is centred on the key and sits directly above it, shifted into window coordinates
     * using the cached windowLocation.
     */
    private void positionPreview(final TextView textView, final Keyboard.Key key, final int n, final int n2) {
        // A missing key leaves the preview unchanged and does not record popupX or popupY.
        if (key == null) {
            return;
        }
        // Measuring with unspecified specs (mode 0) gives the text's natural size for the width
        // comparison below.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        // Example: a key at x 100, y 50, 60 wide and 80 high, text measured 50 wide, no padding, n
        // 30, n2 15: width max(50, 60) + 15 = 75, height 80 + 30 = 110, x 100 - (75 - 60) / 2 = 93
        // after integer division.
        final int n3 = Math.max(textView.getMeasuredWidth(), key.width + textView.getPaddingLeft() + textView.getPaddingRight()) + n2;
        final int n4 = key.height + n;
        int n5 = key.x - (n3 - key.width) / 2;
        // Continuing the example: y is 50 - 110 + 0 = -60, so the bubble's bottom edge meets the
        // key's top edge before the window offset is added.
        int height = key.y - n4 + this.keyYOffset;
        // Location is computed once and cached, so windowOffsetX and windowOffsetY count only if
        // they are set before the first preview is shown.
        if (this.windowLocation == null) {
            this.windowLocation = new int[2];
            this.getLocationInWindow(this.windowLocation);
            this.windowLocation[0] += this.windowOffsetX;
            this.windowLocation[1] += this.windowOffsetY;
            final int[] array = new int[2];
            this.getLocationOnScreen(array);
            this.screenTopY = array[1];
        }
        // Converts from view to window coordinates, because the popup is positioned relative to
        // this view's window.
        n5 += this.windowLocation[0];
        height += this.windowLocation[1];
        // popupX and popupY keep the position before the sideways shift below; showPopupKeys opens
        // the long-press popup there.
        this.popupX = n5;
        this.popupY = height;
        // the preview would leave the top of the screen: show it beside the key instead
        if (this.screenTopY + height < 0) {
            // Example: with y -60 from above and the view's screen top at 0, the test passes. A
            // key whose right edge is in the left half moves right by 2.5 key widths (150 pixels
            // for a 60-wide key), otherwise left, and y rises by the preview height back to 50,
            // level with the key.
            final int x = key.x + key.width;
            final int n8 = this.getWidth() / 2;
            final int width = key.width;
            // The cast truncates, so a 45-pixel key shifts by 112 pixels, not 112.5.
            if (x <= n8) {
                n5 += (int)(width * 2.5);
            }
            else {
                n5 -= (int)(width * 2.5);
            }
            // Adding the full preview height moves the bubble down from above the key to the key's
            // own row.
            height += n4;
        }
        // A showing preview is moved and resized in place with update; otherwise its size is set
        // and it is shown. update offsets by -5 in x and -20 in y, while the first show offsets
        // only y by -18.
        if (AdFlags.previewPopup.isShowing()) {
            AdFlags.previewPopup.update(n5 - 5, height - 20, n3, n4);
        }
        else {
            AdFlags.previewPopup.setWidth(n3);
            AdFlags.previewPopup.setHeight(n4);

            // Gravity 0 means no gravity, so x and y are taken as absolute coordinates in this
            // view's window.
            AdFlags.previewPopup.showAtLocation(this, 0, n5, height-18);
        }
    }

    /**
     * Shows a single character c in the preview for key; onLongPress uses it when a key has
     * exactly one popup character. It passes 15 pixels of extra width, against the 10 used by
     * showKeyPreview.
     */
    @TargetApi(16)
    private void showCharPreview(final Keyboard.Key key, final char c) {
        AdFlags.previewTextView.setText("" + c);
        // Bold unless the layout is one of those listed by isAltLayout, where customTypeface is
        // used instead, matching how onDraw draws labels.
        if (AdFlags.layoutIndex != 0&& AdFlags.layoutIndex!=1&& AdFlags.layoutIndex!=2&& AdFlags.layoutIndex!=5&& AdFlags.layoutIndex!=6&& AdFlags.layoutIndex!=7&& AdFlags.layoutIndex!=8&& AdFlags.layoutIndex!=9&& AdFlags.layoutIndex!=10&& AdFlags.layoutIndex!=11&& AdFlags.layoutIndex!=12&& AdFlags.layoutIndex!=18&& AdFlags.layoutIndex!=19&& AdFlags.layoutIndex!=20&& AdFlags.layoutIndex!=24&& AdFlags.layoutIndex!=25&& AdFlags.layoutIndex!=26&& AdFlags.layoutIndex!=28&& AdFlags.layoutIndex!=29&& AdFlags.layoutIndex!=30&& AdFlags.layoutIndex!=33&& AdFlags.layoutIndex!=34&& AdFlags.layoutIndex!=35&&AdFlags.layoutIndex!=36&&AdFlags.layoutIndex!=42&&AdFlags.layoutIndex!=47&&AdFlags.layoutIndex!=48) {
            AdFlags.previewTextView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        else {
            AdFlags.previewTextView.setTypeface(this.customTypeface);
        }
        // Extra preview height is 30 in portrait (orientation 1) and 40 otherwise. Both branches
        // use the same shared TextView.
        int n = 30;
        final int orientation = this.getResources().getConfiguration().orientation;
        TextView textView;
        if (orientation == 1) {
            textView = AdFlags.previewTextView;
        }
        else {
            textView = AdFlags.previewTextView;
            n = 40;
        }
        // Height extra n and width extra 15 go to positionPreview, which also refreshes popupX and
        // popupY.
        this.positionPreview(textView, key, n, 15);
    }

    /**
     * Tap preview. The label is upper- or lower-cased to match PhotoSimpleIME.shiftPending when
     * the layout has letter case.
     */
    @TargetApi(16)
    private void showKeyPreview(final Keyboard.Key key, final int n) {
        // Example: label "a" shows as "A" on a layout with letter case while shift is pending and
        // as "a" otherwise. On layouts without letter case the label is shown as written, so "Q"
        // stays "Q".
        int n2;
        if (AdFlags.hasLetterCase()&& PhotoSimpleIME.shiftPending) {
            n2 = 1;
        }
        else {
            n2 = 0;
        }
        if (n2 != 0) {
            AdFlags.previewTextView.setText((CharSequence)key.label.toString().toUpperCase());
        }
        else if (AdFlags.hasLetterCase()&& !PhotoSimpleIME.shiftPending) {
            AdFlags.previewTextView.setText((CharSequence)key.label.toString().toLowerCase());
        }
        else {
            // Layouts without letter case fall through here regardless of shift.
            AdFlags.previewTextView.setText(key.label.toString());
        }
        if (AdFlags.layoutIndex != 0&& AdFlags.layoutIndex!=1&& AdFlags.layoutIndex!=2&& AdFlags.layoutIndex!=5&& AdFlags.layoutIndex!=6&& AdFlags.layoutIndex!=7&& AdFlags.layoutIndex!=8&& AdFlags.layoutIndex!=9&& AdFlags.layoutIndex!=10&& AdFlags.layoutIndex!=11&& AdFlags.layoutIndex!=12&& AdFlags.layoutIndex!=18&& AdFlags.layoutIndex!=19&& AdFlags.layoutIndex!=20&& AdFlags.layoutIndex!=24&& AdFlags.layoutIndex!=25&& AdFlags.layoutIndex!=26&& AdFlags.layoutIndex!=28&& AdFlags.layoutIndex!=29&& AdFlags.layoutIndex!=30&& AdFlags.layoutIndex!=33&& AdFlags.layoutIndex!=34&& AdFlags.layoutIndex!=35&&AdFlags.layoutIndex!=36&&AdFlags.layoutIndex!=42&&AdFlags.layoutIndex!=47&&AdFlags.layoutIndex!=48) {
            AdFlags.previewTextView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        else {
            AdFlags.previewTextView.setTypeface(this.customTypeface);
        }
        // Same height rule as showCharPreview: 30 extra in portrait, 40 otherwise.
        int n3 = 30;
        final int orientation = this.getResources().getConfiguration().orientation;
        TextView textView;
        if (orientation == 1) {
            textView = AdFlags.previewTextView;
        }
        else {
            textView = AdFlags.previewTextView;
            n3 = 40;
        }
        // A width extra of 10 makes tap previews 5 pixels narrower than long-press character
        // previews for the same key.
        this.positionPreview(textView, key, n3, 10);
    }

    /**
     * Dismisses the shared preview and then redraws all keys so the area under it is repainted. It
     * acts only when the preview is showing, so a second call does nothing.
     */
    public void dismissPreview() {
        if (AdFlags.previewPopup.isShowing()) {
            AdFlags.previewPopup.dismiss();
            // invalidateAllKeys makes the base view rebuild its key buffer before the next onDraw.
            this.invalidateAllKeys();
        }
    }
    /**
     * Closes the long-press popup. Any exception from the shared window is swallowed, so callers
     * do not check its state first.
     */
    public void dismissPopup() {
        try {
            if (AdFlags.popupKeysWindow.isShowing()) {
                AdFlags.popupKeysWindow.dismiss();
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Font index 0 tries the bundled font and falls back to bold. Other indexes load from
     * AdFlags.fontPaths, and a failure there leaves the paints unfinished because the outer
     * catch skips the rest.
     */
    public void initPaints() {
        try {
            // Style 0 reads the bundled "rob.ttf" asset and falls back to bold if loading fails;
            // customTypeface is left null on this path.
            if (AdFlags.selectedFontStyle == 0) {
                try {
                    final Typeface typeface = Typeface.createFromAsset(this.keyboardContext.getAssets(), "rob.ttf");
                    this.symbolPaint.setTypeface(typeface);
                    this.labelPaint.setTypeface(typeface);
                }
                catch (Exception ex2) {
                    this.symbolPaint.setTypeface(Typeface.DEFAULT_BOLD);
                    this.labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
            else {
                // Other styles index AdFlags.fontPaths by the style number and keep the typeface
                // in customTypeface, which the preview methods also use.
                this.customTypeface = Typeface.createFromAsset(this.getContext().getAssets(), AdFlags.fontPaths[AdFlags.selectedFontStyle]);
                this.labelPaint.setTypeface(this.customTypeface);
                this.symbolPaint.setTypeface(this.customTypeface);
            }
            // Hint text is centred at its x; onDraw passes the key's right edge minus an inset, so
            // hints sit near the top-right corner.
            this.symbolPaint.setTextAlign(Paint.Align.CENTER);
            this.symbolPaint.setTextSize(this.getResources().getDimension(R.dimen.popupSymTextSmall));
            this.symbolPaint.setAntiAlias(true);
            this.symbolPaint.setColor(this.textColor);
            this.symbolPaint.setStrokeWidth((float)1);
            this.symbolPaint.setStyle(Paint.Style.FILL);
            this.labelPaint.setTextAlign(Paint.Align.CENTER);
            this.labelPaint.setColor(this.textColor);
            this.labelPaint.setStyle(Paint.Style.FILL);
            this.labelPaint.setAntiAlias(true);
            boolean enabledFlag;
            // Swipe typing stays available only for layout indexes 0 to 2. Other layouts clear
            // AdFlags.swipeWordReady and AdFlags.swipeInProgress and turn this view's flag off.
            if (AdFlags.layoutIndex == 0|| AdFlags.layoutIndex==1|| AdFlags.layoutIndex==2) {
                enabledFlag = AdFlags.swipeTypingEnabled;
            }
            else {
                AdFlags.swipeWordReady = false;
                AdFlags.swipeInProgress = false;
                enabledFlag = false;
            }
            // The local result replaces the flag set from AdFlags.swipeTypingEnabled in the
            // constructor.
            this.enabledFlag = enabledFlag;
            // Requests a redraw so the new paints and colors take effect.
            this.invalidate();
        }
        catch (Exception ex) {}
    }

    /**
     * Layouts whose labels follow AdFlags.shifted; the rest are drawn lower case.
     */
    public boolean supportsCaps() {
        // Compared with isAltLayout this adds 4, 14, 15, 31, 32, 38, 39 and 40 and leaves out 47
        // and 48. In layouts 47 and 48 labels therefore use the custom typeface but are drawn
        // lower case even when AdFlags.shifted is set.
        return AdFlags.layoutIndex == 0|| AdFlags.layoutIndex==1|| AdFlags.layoutIndex==2|| AdFlags.layoutIndex==4|| AdFlags.layoutIndex==5|| AdFlags.layoutIndex==6|| AdFlags.layoutIndex==7|| AdFlags.layoutIndex==8|| AdFlags.layoutIndex==9|| AdFlags.layoutIndex==10|| AdFlags.layoutIndex==11|| AdFlags.layoutIndex==12|| AdFlags.layoutIndex==14|| AdFlags.layoutIndex==15|| AdFlags.layoutIndex==18|| AdFlags.layoutIndex==19|| AdFlags.layoutIndex==20|| AdFlags.layoutIndex==24|| AdFlags.layoutIndex==25|| AdFlags.layoutIndex==26|| AdFlags.layoutIndex==28|| AdFlags.layoutIndex==29|| AdFlags.layoutIndex==30|| AdFlags.layoutIndex==31|| AdFlags.layoutIndex==32|| AdFlags.layoutIndex==33|| AdFlags.layoutIndex==34|| AdFlags.layoutIndex==35||AdFlags.layoutIndex==36||AdFlags.layoutIndex==38||AdFlags.layoutIndex==39||AdFlags.layoutIndex==40||AdFlags.layoutIndex==42;
    }

    /**
     * Shows the tap preview for the key whose first code equals n and remembers inputConnection
     * for the popup buttons. The connection is stored before any test, so even code -1 updates it.
     */
    public void handleKeyCode(final int n, final InputConnection inputConnection) {
        this.inputConnection = inputConnection;
        // Code -1 does nothing more. Code -5 only dismisses the preview. Codes in the next two
        // tests show no preview. Any other code previews every key with that first code; several
        // matches are shown in turn, leaving the last one visible.
        if (n != -1) {
            try {
                if (n == -5) {
                    this.dismissPreview();
                }
                else if (n != -978903 && n != -4 && n != 32 && n != -2830 && n != -2831 && n != -6002 && n != -6003 && n != -1762&& n != -1763&& n != -1764&& n != -1765&& n != -97890 && n != -9789001&& n != -972550&& n != -978901&& n != -978902&& n != -9789020&& n != -99255 && n!= -97255) {
                    // A second group of codes that also shows no preview; -97255 appears in both
                    // groups.
                    if (n != -2250 && n != -2251 && n != -2252 && n != -2264&& n != -2253 && n != -2254 && n != -2255 && n != -2256&& n != -2257 && n != -2258 && n != -2259 && n != -2260&& n != -2261 && n != -2262 && n != -2263 && n != -97255) {
                        // currentKeys comes from the last onDraw; before the first draw it is
                        // null, the exception is caught below, and no preview appears.
                        final Iterator<Keyboard.Key> iterator = this.currentKeys.iterator();
                        while (iterator.hasNext()) {
                            final Keyboard.Key key = (Keyboard.Key)iterator.next();
                            // Only the first code of each key is compared with n.
                            if (key.codes[0] == n) {
                                this.showKeyPreview(key, n);
                            }
                        }
                    }
                }
            }
            catch (Exception ex) {}
        }
    }

    /**
     * Replaces the theme. Colors are read from AdFlags.textColor and AdFlags.hintColor, so those
     * must be updated before this call. Overlay drawables are tinted with SRC_IN, which keeps each
     * image's alpha and replaces its color, giving one-color icons; the two key backgrounds stay
     * untinted.
     */
    public void applyDrawables(final NinePatchDrawable pressedKeyBackground, final NinePatchDrawable keyBackground, final int keyTextColor, final NinePatchDrawable spaceKeyBackground, final NinePatchDrawable shiftKeyBackground, final NinePatchDrawable specialKeyBackground, final NinePatchDrawable deleteKeyBackground, final NinePatchDrawable enterKeyBackground, final Drawable popupBackground, final NinePatchDrawable leftKeyBackground, final NinePatchDrawable rightKeyBackground, final NinePatchDrawable upKeyBackground, final NinePatchDrawable downKeyBackground) {
        this.pressedKeyBackground = pressedKeyBackground;
        this.keyBackground = keyBackground;
        this.deleteKeyBackground = deleteKeyBackground;
        this.enterKeyBackground = enterKeyBackground;
        this.shiftKeyBackground = shiftKeyBackground;
        this.specialKeyBackground = specialKeyBackground;
        this.spaceKeyBackground = spaceKeyBackground;
        this.leftKeyBackground = leftKeyBackground;
        this.rightKeyBackground = rightKeyBackground;
        this.upKeyBackground = upKeyBackground;
        this.downKeyBackground = downKeyBackground;
        // textColor is updated before the tinting below, which uses it.
        this.textColor = AdFlags.textColor;
        // Set before setupPreview at the end, which applies it to the shared preview.
        this.previewTextColor = AdFlags.hintColor;
        this.popupBackground = popupBackground;
        // Paints are recolored directly, so labels change at the next draw without calling
        // initPaints.
        this.labelPaint.setColor(AdFlags.textColor);
        this.symbolPaint.setColor(AdFlags.textColor);
        // A null overlay argument makes its setColorFilter throw; the catch then skips the tinting
        // of every drawable after it in this list.
        try {
            // A new filter object is created for each drawable, all with the same color and mode.
            this.specialKeyBackground.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            this.shiftKeyBackground.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            this.spaceKeyBackground.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            this.enterKeyBackground.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            this.deleteKeyBackground.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            this.leftKeyBackground.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            this.rightKeyBackground.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            this.upKeyBackground.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            this.downKeyBackground.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
        }
        catch (Exception ex) {}
        // Reapplies background and text color to the shared preview, then redraws.
        this.setupPreview();
        this.invalidate();
    }

    /**
     * Lets the base view draw first, then paints over each key: the normal or pressed background,
     * then either an overlay image for codes with their own drawable or, for ordinary keys, the
     * label and on 33-key letter layouts a corner hint. It fills keyXs and keyYs for swipe
     * hit-testing and draws the trail last.
     */
    @Override
    @SuppressLint({ "DefaultLocale" })
    public void onDraw(final Canvas canvas) {
        // The base view draws its own keys first; everything below is painted over them.
        super.onDraw(canvas);
        this.currentKeys = null;
        // Both fields are refreshed each frame, so a keyboard switch is picked up at the next
        // draw.
        this.currentKeys = this.getKeyboard().getKeys();
        this.allKeys = this.getKeyboard().getKeys();
        // n3 counts ordinary keys for the corner hints; n2 counts character keys for the position
        // tables.
        int n3 = 0;
        int n2 = 0;
        for (final Keyboard.Key key : this.currentKeys) {
            // The two background drawables are shared by all keys, so their bounds are moved to
            // this key before one of them is drawn.
            this.pressedKeyBackground.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            this.keyBackground.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);

            NinePatchDrawable ninePatchDrawable;
            // key.pressed is kept up to date by the base view while a finger is on the key.
            if (key.pressed) {
                ninePatchDrawable = this.pressedKeyBackground;
            }
            else {
                ninePatchDrawable = this.keyBackground;
            }
            // The background is drawn first; the overlay chosen below is drawn on top of it at the
            // end of the iteration.
            ninePatchDrawable.draw(canvas);
            final int n = key.codes[0];
            NinePatchDrawable drawable;
            // Codes with an overlay skip label drawing entirely and show only their image; every
            // other code falls to the final else branch.
            if (n == -978903) {
                this.specialKeyBackground.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                drawable = this.specialKeyBackground;
            }
            else if (n == -2264 || n == -5) {
                // Two codes, -2264 and -5, share the delete overlay.
                this.deleteKeyBackground.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                drawable = this.deleteKeyBackground;
            }
            else if (n == -2258) {
                // Four codes (-2258, -2255, -2253, -2251) each get one of the four arrow-style
                // overlays, matched one code to one drawable.
                this.downKeyBackground.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                drawable = this.downKeyBackground;
            }
            else if (n == -2255) {
                this.rightKeyBackground.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                drawable = this.rightKeyBackground;
            }
            else if (n == -2253) {
                this.leftKeyBackground.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                drawable = this.leftKeyBackground;
            }
            else if (n == -2251) {
                this.upKeyBackground.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                drawable = this.upKeyBackground;
            }
            else if (n == -1) {
                // Shift uses the special background while PhotoSimpleIME.shiftPending is set, so
                // the caps state shows.
                if (!PhotoSimpleIME.shiftPending) {
                    this.shiftKeyBackground.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    drawable = this.shiftKeyBackground;
                }
                else {
                    this.specialKeyBackground.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    drawable = this.specialKeyBackground;
                }
            }
            else if (n == 32) {
                // Code 32 gets the space overlay and, like all overlay keys, no text label.
                this.spaceKeyBackground.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                drawable = this.spaceKeyBackground;
            }
            else if (n == -4) {
                this.enterKeyBackground.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                drawable = this.enterKeyBackground;
            }
            else {
                // ordinary key: small symbol hint, label, and its position for swipe typing
                if (this.currentKeys.size() == 33 && this.isLetterLayout()) {
                    if (n3 < this.symbolLabels.length) {
                        canvas.drawText(this.symbolLabels[n3], key.x + key.width - (int)this.getResources().getDimension(R.dimen.key_symbol_inset), key.y + (int)this.getResources().getDimension(R.dimen.key_symbol_topOffset), this.symbolPaint);
                    }
                }
                // n3 advances for every ordinary key, hinted or not, so hint order follows the key
                // list.
                ++n3;
                // Ordinary keys without a label draw no text but are still counted and, if they
                // pass isCharacterKey, recorded for swiping.
                if (key.label != null) {
                    // Both branches size and case the label the same way; the other branch differs
                    // only in forcing the bold typeface.
                    if (this.isAltLayout()) {
                        // Labels "?123" and "sym" get their own sizes; every other label uses
                        // key_text_size_small.
                        if (key.label.toString().equals("?123")) {
                            this.labelPaint.setTextSize((int)this.getResources().getDimension(R.dimen.key_text_size));
                        }
                        else if (key.label.toString().equals("sym")) {
                            this.labelPaint.setTextSize((int)this.getResources().getDimension(R.dimen.symText));
                        }
                        else {
                            this.labelPaint.setTextSize((int)this.getResources().getDimension(R.dimen.key_text_size_small));
                        }
                        String s;
                        // Example: with AdFlags.shifted set on layout 5, label "q" becomes "Q"; on
                        // layout 47 it stays "q" because supportsCaps leaves 47 out.
                        if (AdFlags.shifted&&this.supportsCaps()) {
                            s = key.label.toString().toUpperCase();
                        }
                        else {
                            s = key.label.toString().toLowerCase();
                        }
                        // AdFlags.forceLowerCase overrides the shift choice above for every
                        // layout.
                        if (AdFlags.forceLowerCase) {
                            s = key.label.toString().toLowerCase();
                        }
                        // labelPaint aligns text at its centre, so x is the key's middle; y is the
                        // baseline, key_text_size_inset below the key's vertical middle.
                        canvas.drawText(s, key.x + key.width / 2, key.y + key.height / 2 + (int)this.getResources().getDimension(R.dimen.key_text_size_inset), this.labelPaint);
                    }
                    else {
                        if (key.label.toString().equals("?123")) {
                            this.labelPaint.setTextSize((int)this.getResources().getDimension(R.dimen.key_text_size));
                        }
                        else if (key.label.toString().equals("sym")) {
                            this.labelPaint.setTextSize((int)this.getResources().getDimension(R.dimen.symText));
                        }
                        else {
                            this.labelPaint.setTextSize((int)this.getResources().getDimension(R.dimen.key_text_size_small));
                        }
                        // labelPaint keeps this typeface after the call, so later keys and frames,
                        // including alt layouts, draw bold until initPaints sets the typeface
                        // again.
                        this.labelPaint.setTypeface(Typeface.DEFAULT_BOLD);

                        String s2;
                        if (AdFlags.shifted&&this.supportsCaps()) {
                            s2 = key.label.toString().toUpperCase();
                        }
                        else {
                            s2 = key.label.toString().toLowerCase();
                        }
                        if (AdFlags.forceLowerCase) {
                            s2 = key.label.toString().toLowerCase();
                        }
                        canvas.drawText(s2, key.x + key.width / 2, key.y + key.height / 2 + (int)this.getResources().getDimension(R.dimen.key_text_size_inset), this.labelPaint);
                    }
                }
                // Only keys passing isCharacterKey get a slot, in key-list order; the move handler
                // in onTouchEvent counts keys the same way, which is what lets index n match.
                if (this.isCharacterKey(key)) {
                    this.keyXs[n2] = key.x;
                    this.keyYs[n2] = key.y;
                    // Width and height overwrite earlier values, leaving the size of the last
                    // character key for all hit tests.
                    this.keyHeight = key.height;
                    this.keyWidth = key.width;
                    ++n2;
                }
                // Ordinary keys skip the overlay draw below.
                continue;
            }
            // Draws the overlay picked by the code checks above, on top of the key background.
            drawable.draw(canvas);
        }
        // Trails are drawn only on 33-key keyboards with swiping enabled. Otherwise the ready flag
        // is cleared on every frame, so no swipe word is reported from other keyboards.
        if (this.enabledFlag && this.currentKeys.size() == 33) {
            this.drawTrails(canvas);
        }
        else {
            AdFlags.swipeWordReady = false;
        }
    }

    /**
     * Opens the long-press popup with up to 20 buttons. n2 is extra width per button and n3 the
     * number of characters in array. More than 10 characters show the second row of the popup
     * layout, drop the extra width and double the window height. The window appears at popupX and
     * popupY from the last positionPreview call.
     */
    private void showPopupKeys(final Keyboard.Key key, final int n, final int n2, final int n3, final String[] array) {
        try {
            // A fresh layout is inflated on each long press, so no button state carries over from
            // an earlier popup.
            final View inflate = ((LayoutInflater)this.keyboardContext.getSystemService("layout_inflater")).inflate(R.layout.popup_lay, (ViewGroup)null, false);
            final LinearLayout linearLayout = (LinearLayout)inflate.findViewById(R.id.popup_linear1);
            final LinearLayout linearLayout2 = (LinearLayout)inflate.findViewById(R.id.popup_linear2);
            int n4 = n2;
            // Example: for a 60-wide key with n2 10, five characters give 70-wide buttons and a
            // 350-wide window one key_width high; twelve characters give 60-wide buttons, a
            // 720-wide window and two key_width heights.
            if (n3 > 10) {
                n4 = n2 - 10;
                // Visibility 0 is VISIBLE and 8 is GONE, which also removes the row from layout.
                linearLayout2.setVisibility(0);
            }
            else {
                linearLayout2.setVisibility(8);
            }
            // Button height is the key_width dimension minus 20, leaving room inside a window row
            // of key_width height.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(key.width + n4, (int)this.getResources().getDimension(R.dimen.key_width)-20);
            final Button button = (Button)inflate.findViewById(R.id.buttona);
            final Button button2 = (Button)inflate.findViewById(R.id.buttonb);
            final Button button3 = (Button)inflate.findViewById(R.id.buttonc);
            final Button button4 = (Button)inflate.findViewById(R.id.buttond);
            final Button button5 = (Button)inflate.findViewById(R.id.buttone);
            final Button button6 = (Button)inflate.findViewById(R.id.buttonf);
            final Button button7 = (Button)inflate.findViewById(R.id.buttong);
            final Button button8 = (Button)inflate.findViewById(R.id.buttonh);
            final Button button9 = (Button)inflate.findViewById(R.id.buttoni);
            final Button button10 = (Button)inflate.findViewById(R.id.buttonj);
            final Button button11 = (Button)inflate.findViewById(R.id.buttonk);
            final Button button12 = (Button)inflate.findViewById(R.id.buttonl);
            final Button button13 = (Button)inflate.findViewById(R.id.buttonm);
            final Button button14 = (Button)inflate.findViewById(R.id.buttonn);
            final Button button15 = (Button)inflate.findViewById(R.id.buttono);
            final Button button16 = (Button)inflate.findViewById(R.id.buttonp);
            final Button button17 = (Button)inflate.findViewById(R.id.buttonq);
            final Button button18 = (Button)inflate.findViewById(R.id.buttonr);
            final Button button19 = (Button)inflate.findViewById(R.id.buttons);
            final Button button20 = (Button)inflate.findViewById(R.id.buttont);
            // All 20 buttons share one LayoutParams object, so they all get the same size; hidden
            // buttons keep it but take no space.
            button.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            button2.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            button3.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            button4.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            button5.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            button6.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            button7.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            button8.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            button9.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            button10.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            button11.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            button12.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            button13.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            button14.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            button15.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            button16.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            button17.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            button18.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            button19.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            button20.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            // Each button gets the same pressedKeyBackground object that onDraw draws under
            // pressed keys.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                button.setBackground((Drawable)this.pressedKeyBackground);
                button2.setBackground((Drawable)this.pressedKeyBackground);
                button3.setBackground((Drawable)this.pressedKeyBackground);
                button4.setBackground((Drawable)this.pressedKeyBackground);
                button5.setBackground((Drawable)this.pressedKeyBackground);
                button6.setBackground((Drawable)this.pressedKeyBackground);
                button7.setBackground((Drawable)this.pressedKeyBackground);
                button8.setBackground((Drawable)this.pressedKeyBackground);
                button9.setBackground((Drawable)this.pressedKeyBackground);
                button10.setBackground((Drawable)this.pressedKeyBackground);
                button11.setBackground((Drawable)this.pressedKeyBackground);
                button12.setBackground((Drawable)this.pressedKeyBackground);
                button13.setBackground((Drawable)this.pressedKeyBackground);
                button14.setBackground((Drawable)this.pressedKeyBackground);
                button15.setBackground((Drawable)this.pressedKeyBackground);
                button16.setBackground((Drawable)this.pressedKeyBackground);
                button17.setBackground((Drawable)this.pressedKeyBackground);
                button18.setBackground((Drawable)this.pressedKeyBackground);
                button19.setBackground((Drawable)this.pressedKeyBackground);
                button20.setBackground((Drawable)this.pressedKeyBackground);
            }
            else {
                button.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
                button2.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
                button3.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
                button4.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
                button5.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
                button6.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
                button7.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
                button8.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
                button9.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
                button10.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
                button11.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
                button12.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
                button13.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
                button14.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
                button15.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
                button16.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
                button17.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
                button18.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
                button19.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
                button20.setBackgroundDrawable((Drawable)this.pressedKeyBackground);
            }
            // Button text uses the keyboard's label color.
            button.setTextColor(this.textColor);
            button2.setTextColor(this.textColor);
            button3.setTextColor(this.textColor);
            button4.setTextColor(this.textColor);
            button5.setTextColor(this.textColor);
            button6.setTextColor(this.textColor);
            button7.setTextColor(this.textColor);
            button8.setTextColor(this.textColor);
            button9.setTextColor(this.textColor);
            button10.setTextColor(this.textColor);
            button11.setTextColor(this.textColor);
            button12.setTextColor(this.textColor);
            button13.setTextColor(this.textColor);
            button14.setTextColor(this.textColor);
            button15.setTextColor(this.textColor);
            button16.setTextColor(this.textColor);
            button17.setTextColor(this.textColor);
            button18.setTextColor(this.textColor);
            button19.setTextColor(this.textColor);
            button20.setTextColor(this.textColor);
            // Shows the first n3 buttons with array[0] to array[n3 - 1] and hides the rest. For
            // counts outside 1 to 20 no case matches, and the buttons keep the text and visibility
            // from the inflated layout; array must hold at least n3 entries.
            switch (n3) {
                case 1: {
                    button.setText((CharSequence)array[0]);
                    button.setVisibility(0);
                    button2.setVisibility(8);
                    button3.setVisibility(8);
                    button4.setVisibility(8);
                    button5.setVisibility(8);
                    button6.setVisibility(8);
                    button7.setVisibility(8);
                    button8.setVisibility(8);
                    button9.setVisibility(8);
                    button10.setVisibility(8);
                    button11.setVisibility(8);
                    button12.setVisibility(8);
                    button13.setVisibility(8);
                    button14.setVisibility(8);
                    button15.setVisibility(8);
                    button16.setVisibility(8);
                    button17.setVisibility(8);
                    button18.setVisibility(8);
                    button19.setVisibility(8);
                    button20.setVisibility(8);
                    break;
                }
                case 2: {
                    button.setText((CharSequence)array[0]);
                    button2.setText((CharSequence)array[1]);
                    button.setVisibility(0);
                    button2.setVisibility(0);
                    button3.setVisibility(8);
                    button4.setVisibility(8);
                    button5.setVisibility(8);
                    button6.setVisibility(8);
                    button7.setVisibility(8);
                    button8.setVisibility(8);
                    button9.setVisibility(8);
                    button10.setVisibility(8);
                    button11.setVisibility(8);
                    button12.setVisibility(8);
                    button13.setVisibility(8);
                    button14.setVisibility(8);
                    button15.setVisibility(8);
                    button16.setVisibility(8);
                    button17.setVisibility(8);
                    button18.setVisibility(8);
                    button19.setVisibility(8);
                    button20.setVisibility(8);
                    break;
                }
                case 3: {
                    button.setText((CharSequence)array[0]);
                    button2.setText((CharSequence)array[1]);
                    button3.setText((CharSequence)array[2]);
                    button.setVisibility(0);
                    button2.setVisibility(0);
                    button3.setVisibility(0);
                    button4.setVisibility(8);
                    button5.setVisibility(8);
                    button6.setVisibility(8);
                    button7.setVisibility(8);
                    button8.setVisibility(8);
                    button9.setVisibility(8);
                    button10.setVisibility(8);
                    button11.setVisibility(8);
                    button12.setVisibility(8);
                    button13.setVisibility(8);
                    button14.setVisibility(8);
                    button15.setVisibility(8);
                    button16.setVisibility(8);
                    button17.setVisibility(8);
                    button18.setVisibility(8);
                    button19.setVisibility(8);
                    button20.setVisibility(8);
                    break;
                }
                case 4: {
                    button.setText((CharSequence)array[0]);
                    button2.setText((CharSequence)array[1]);
                    button3.setText((CharSequence)array[2]);
                    button4.setText((CharSequence)array[3]);
                    button.setVisibility(0);
                    button2.setVisibility(0);
                    button3.setVisibility(0);
                    button4.setVisibility(0);
                    button5.setVisibility(8);
                    button6.setVisibility(8);
                    button7.setVisibility(8);
                    button8.setVisibility(8);
                    button9.setVisibility(8);
                    button10.setVisibility(8);
                    button11.setVisibility(8);
                    button12.setVisibility(8);
                    button13.setVisibility(8);
                    button14.setVisibility(8);
                    button15.setVisibility(8);
                    button16.setVisibility(8);
                    button17.setVisibility(8);
                    button18.setVisibility(8);
                    button19.setVisibility(8);
                    button20.setVisibility(8);
                    break;
                }
                case 5: {
                    button.setText((CharSequence)array[0]);
                    button2.setText((CharSequence)array[1]);
                    button3.setText((CharSequence)array[2]);
                    button4.setText((CharSequence)array[3]);
                    button5.setText((CharSequence)array[4]);
                    button.setVisibility(0);
                    button2.setVisibility(0);
                    button3.setVisibility(0);
                    button4.setVisibility(0);
                    button5.setVisibility(0);
                    button6.setVisibility(8);
                    button7.setVisibility(8);
                    button8.setVisibility(8);
                    button9.setVisibility(8);
                    button10.setVisibility(8);
                    button11.setVisibility(8);
                    button12.setVisibility(8);
                    button13.setVisibility(8);
                    button14.setVisibility(8);
                    button15.setVisibility(8);
                    button16.setVisibility(8);
                    button17.setVisibility(8);
                    button18.setVisibility(8);
                    button19.setVisibility(8);
                    button20.setVisibility(8);
                    break;
                }
                case 6: {
                    button.setText((CharSequence)array[0]);
                    button2.setText((CharSequence)array[1]);
                    button3.setText((CharSequence)array[2]);
                    button4.setText((CharSequence)array[3]);
                    button5.setText((CharSequence)array[4]);
                    button6.setText((CharSequence)array[5]);
                    button.setVisibility(0);
                    button2.setVisibility(0);
                    button3.setVisibility(0);
                    button4.setVisibility(0);
                    button5.setVisibility(0);
                    button6.setVisibility(0);
                    button7.setVisibility(8);
                    button8.setVisibility(8);
                    button9.setVisibility(8);
                    button10.setVisibility(8);
                    button11.setVisibility(8);
                    button12.setVisibility(8);
                    button13.setVisibility(8);
                    button14.setVisibility(8);
                    button15.setVisibility(8);
                    button16.setVisibility(8);
                    button17.setVisibility(8);
                    button18.setVisibility(8);
                    button19.setVisibility(8);
                    button20.setVisibility(8);
                    break;
                }
                case 7: {
                    button.setText((CharSequence)array[0]);
                    button2.setText((CharSequence)array[1]);
                    button3.setText((CharSequence)array[2]);
                    button4.setText((CharSequence)array[3]);
                    button5.setText((CharSequence)array[4]);
                    button6.setText((CharSequence)array[5]);
                    button7.setText((CharSequence)array[6]);
                    button.setVisibility(0);
                    button2.setVisibility(0);
                    button3.setVisibility(0);
                    button4.setVisibility(0);
                    button5.setVisibility(0);
                    button6.setVisibility(0);
                    button7.setVisibility(0);
                    button8.setVisibility(8);
                    button9.setVisibility(8);
                    button10.setVisibility(8);
                    button11.setVisibility(8);
                    button12.setVisibility(8);
                    button13.setVisibility(8);
                    button14.setVisibility(8);
                    button15.setVisibility(8);
                    button16.setVisibility(8);
                    button17.setVisibility(8);
                    button18.setVisibility(8);
                    button19.setVisibility(8);
                    button20.setVisibility(8);
                    break;
                }
                case 8: {
                    button.setText((CharSequence)array[0]);
                    button2.setText((CharSequence)array[1]);
                    button3.setText((CharSequence)array[2]);
                    button4.setText((CharSequence)array[3]);
                    button5.setText((CharSequence)array[4]);
                    button6.setText((CharSequence)array[5]);
                    button7.setText((CharSequence)array[6]);
                    button8.setText((CharSequence)array[7]);
                    button.setVisibility(0);
                    button2.setVisibility(0);
                    button3.setVisibility(0);
                    button4.setVisibility(0);
                    button5.setVisibility(0);
                    button6.setVisibility(0);
                    button7.setVisibility(0);
                    button8.setVisibility(0);
                    button9.setVisibility(8);
                    button10.setVisibility(8);
                    button11.setVisibility(8);
                    button12.setVisibility(8);
                    button13.setVisibility(8);
                    button14.setVisibility(8);
                    button15.setVisibility(8);
                    button16.setVisibility(8);
                    button17.setVisibility(8);
                    button18.setVisibility(8);
                    button19.setVisibility(8);
                    button20.setVisibility(8);
                    break;
                }
                case 9: {
                    button.setText((CharSequence)array[0]);
                    button2.setText((CharSequence)array[1]);
                    button3.setText((CharSequence)array[2]);
                    button4.setText((CharSequence)array[3]);
                    button5.setText((CharSequence)array[4]);
                    button6.setText((CharSequence)array[5]);
                    button7.setText((CharSequence)array[6]);
                    button8.setText((CharSequence)array[7]);
                    button9.setText((CharSequence)array[8]);
                    button.setVisibility(0);
                    button2.setVisibility(0);
                    button3.setVisibility(0);
                    button4.setVisibility(0);
                    button5.setVisibility(0);
                    button6.setVisibility(0);
                    button7.setVisibility(0);
                    button8.setVisibility(0);
                    button9.setVisibility(0);
                    button10.setVisibility(8);
                    button11.setVisibility(8);
                    button12.setVisibility(8);
                    button13.setVisibility(8);
                    button14.setVisibility(8);
                    button15.setVisibility(8);
                    button16.setVisibility(8);
                    button17.setVisibility(8);
                    button18.setVisibility(8);
                    button19.setVisibility(8);
                    button20.setVisibility(8);
                    break;
                }
                // Ten is the largest count for which the second row stays hidden, given the n3 >
                // 10 test above.
                case 10: {
                    button.setText((CharSequence)array[0]);
                    button2.setText((CharSequence)array[1]);
                    button3.setText((CharSequence)array[2]);
                    button4.setText((CharSequence)array[3]);
                    button5.setText((CharSequence)array[4]);
                    button6.setText((CharSequence)array[5]);
                    button7.setText((CharSequence)array[6]);
                    button8.setText((CharSequence)array[7]);
                    button9.setText((CharSequence)array[8]);
                    button10.setText((CharSequence)array[9]);
                    button.setVisibility(0);
                    button2.setVisibility(0);
                    button3.setVisibility(0);
                    button4.setVisibility(0);
                    button5.setVisibility(0);
                    button6.setVisibility(0);
                    button7.setVisibility(0);
                    button8.setVisibility(0);
                    button9.setVisibility(0);
                    button10.setVisibility(0);
                    button11.setVisibility(8);
                    button12.setVisibility(8);
                    button13.setVisibility(8);
                    button14.setVisibility(8);
                    button15.setVisibility(8);
                    button16.setVisibility(8);
                    button17.setVisibility(8);
                    button18.setVisibility(8);
                    button19.setVisibility(8);
                    button20.setVisibility(8);
                    break;
                }
                case 11: {
                    button.setText((CharSequence)array[0]);
                    button2.setText((CharSequence)array[1]);
                    button3.setText((CharSequence)array[2]);
                    button4.setText((CharSequence)array[3]);
                    button5.setText((CharSequence)array[4]);
                    button6.setText((CharSequence)array[5]);
                    button7.setText((CharSequence)array[6]);
                    button8.setText((CharSequence)array[7]);
                    button9.setText((CharSequence)array[8]);
                    button10.setText((CharSequence)array[9]);
                    button11.setText((CharSequence)array[10]);
                    button.setVisibility(0);
                    button2.setVisibility(0);
                    button3.setVisibility(0);
                    button4.setVisibility(0);
                    button5.setVisibility(0);
                    button6.setVisibility(0);
                    button7.setVisibility(0);
                    button8.setVisibility(0);
                    button9.setVisibility(0);
                    button10.setVisibility(0);
                    button11.setVisibility(0);
                    button12.setVisibility(8);
                    button13.setVisibility(8);
                    button14.setVisibility(8);
                    button15.setVisibility(8);
                    button16.setVisibility(8);
                    button17.setVisibility(8);
                    button18.setVisibility(8);
                    button19.setVisibility(8);
                    button20.setVisibility(8);
                    break;
                }
                case 12: {
                    button.setText((CharSequence)array[0]);
                    button2.setText((CharSequence)array[1]);
                    button3.setText((CharSequence)array[2]);
                    button4.setText((CharSequence)array[3]);
                    button5.setText((CharSequence)array[4]);
                    button6.setText((CharSequence)array[5]);
                    button7.setText((CharSequence)array[6]);
                    button8.setText((CharSequence)array[7]);
                    button9.setText((CharSequence)array[8]);
                    button10.setText((CharSequence)array[9]);
                    button11.setText((CharSequence)array[10]);
                    button12.setText((CharSequence)array[11]);
                    button.setVisibility(0);
                    button2.setVisibility(0);
                    button3.setVisibility(0);
                    button4.setVisibility(0);
                    button5.setVisibility(0);
                    button6.setVisibility(0);
                    button7.setVisibility(0);
                    button8.setVisibility(0);
                    button9.setVisibility(0);
                    button10.setVisibility(0);
                    button11.setVisibility(0);
                    button12.setVisibility(0);
                    button13.setVisibility(8);
                    button14.setVisibility(8);
                    button15.setVisibility(8);
                    button16.setVisibility(8);
                    button17.setVisibility(8);
                    button18.setVisibility(8);
                    button19.setVisibility(8);
                    button20.setVisibility(8);
                    break;
                }
                case 13: {
                    button.setText((CharSequence)array[0]);
                    button2.setText((CharSequence)array[1]);
                    button3.setText((CharSequence)array[2]);
                    button4.setText((CharSequence)array[3]);
                    button5.setText((CharSequence)array[4]);
                    button6.setText((CharSequence)array[5]);
                    button7.setText((CharSequence)array[6]);
                    button8.setText((CharSequence)array[7]);
                    button9.setText((CharSequence)array[8]);
                    button10.setText((CharSequence)array[9]);
                    button11.setText((CharSequence)array[10]);
                    button12.setText((CharSequence)array[11]);
                    button13.setText((CharSequence)array[12]);
                    button.setVisibility(0);
                    button2.setVisibility(0);
                    button3.setVisibility(0);
                    button4.setVisibility(0);
                    button5.setVisibility(0);
                    button6.setVisibility(0);
                    button7.setVisibility(0);
                    button8.setVisibility(0);
                    button9.setVisibility(0);
                    button10.setVisibility(0);
                    button11.setVisibility(0);
                    button12.setVisibility(0);
                    button13.setVisibility(0);
                    button14.setVisibility(8);
                    button15.setVisibility(8);
                    button16.setVisibility(8);
                    button17.setVisibility(8);
                    button18.setVisibility(8);
                    button19.setVisibility(8);
                    button20.setVisibility(8);
                    break;
                }
                case 14: {
                    button.setText((CharSequence)array[0]);
                    button2.setText((CharSequence)array[1]);
                    button3.setText((CharSequence)array[2]);
                    button4.setText((CharSequence)array[3]);
                    button5.setText((CharSequence)array[4]);
                    button6.setText((CharSequence)array[5]);
                    button7.setText((CharSequence)array[6]);
                    button8.setText((CharSequence)array[7]);
                    button9.setText((CharSequence)array[8]);
                    button10.setText((CharSequence)array[9]);
                    button11.setText((CharSequence)array[10]);
                    button12.setText((CharSequence)array[11]);
                    button13.setText((CharSequence)array[12]);
                    button14.setText((CharSequence)array[13]);
                    button.setVisibility(0);
                    button2.setVisibility(0);
                    button3.setVisibility(0);
                    button4.setVisibility(0);
                    button5.setVisibility(0);
                    button6.setVisibility(0);
                    button7.setVisibility(0);
                    button8.setVisibility(0);
                    button9.setVisibility(0);
                    button10.setVisibility(0);
                    button11.setVisibility(0);
                    button12.setVisibility(0);
                    button13.setVisibility(0);
                    button14.setVisibility(0);
                    button15.setVisibility(8);
                    button16.setVisibility(8);
                    button17.setVisibility(8);
                    button18.setVisibility(8);
                    button19.setVisibility(8);
                    button20.setVisibility(8);
                    break;
                }
                case 15: {
                    button.setText((CharSequence)array[0]);
                    button2.setText((CharSequence)array[1]);
                    button3.setText((CharSequence)array[2]);
                    button4.setText((CharSequence)array[3]);
                    button5.setText((CharSequence)array[4]);
                    button6.setText((CharSequence)array[5]);
                    button7.setText((CharSequence)array[6]);
                    button8.setText((CharSequence)array[7]);
                    button9.setText((CharSequence)array[8]);
                    button10.setText((CharSequence)array[9]);
                    button11.setText((CharSequence)array[10]);
                    button12.setText((CharSequence)array[11]);
                    button13.setText((CharSequence)array[12]);
                    button14.setText((CharSequence)array[13]);
                    button15.setText((CharSequence)array[14]);
                    button.setVisibility(0);
                    button2.setVisibility(0);
                    button3.setVisibility(0);
                    button4.setVisibility(0);
                    button5.setVisibility(0);
                    button6.setVisibility(0);
                    button7.setVisibility(0);
                    button8.setVisibility(0);
                    button9.setVisibility(0);
                    button10.setVisibility(0);
                    button11.setVisibility(0);
                    button12.setVisibility(0);
                    button13.setVisibility(0);
                    button14.setVisibility(0);
                    button15.setVisibility(0);
                    button16.setVisibility(8);
                    button17.setVisibility(8);
                    button18.setVisibility(8);
                    button19.setVisibility(8);
                    button20.setVisibility(8);
                    break;
                }
                case 16: {
                    button.setText((CharSequence)array[0]);
                    button2.setText((CharSequence)array[1]);
                    button3.setText((CharSequence)array[2]);
                    button4.setText((CharSequence)array[3]);
                    button5.setText((CharSequence)array[4]);
                    button6.setText((CharSequence)array[5]);
                    button7.setText((CharSequence)array[6]);
                    button8.setText((CharSequence)array[7]);
                    button9.setText((CharSequence)array[8]);
                    button10.setText((CharSequence)array[9]);
                    button11.setText((CharSequence)array[10]);
                    button12.setText((CharSequence)array[11]);
                    button13.setText((CharSequence)array[12]);
                    button14.setText((CharSequence)array[13]);
                    button15.setText((CharSequence)array[14]);
                    button16.setText((CharSequence)array[15]);
                    button.setVisibility(0);
                    button2.setVisibility(0);
                    button3.setVisibility(0);
                    button4.setVisibility(0);
                    button5.setVisibility(0);
                    button6.setVisibility(0);
                    button7.setVisibility(0);
                    button8.setVisibility(0);
                    button9.setVisibility(0);
                    button10.setVisibility(0);
                    button11.setVisibility(0);
                    button12.setVisibility(0);
                    button13.setVisibility(0);
                    button14.setVisibility(0);
                    button15.setVisibility(0);
                    button16.setVisibility(0);
                    button17.setVisibility(8);
                    button18.setVisibility(8);
                    button19.setVisibility(8);
                    button20.setVisibility(8);
                    break;
                }
                case 17: {
                    button.setText((CharSequence)array[0]);
                    button2.setText((CharSequence)array[1]);
                    button3.setText((CharSequence)array[2]);
                    button4.setText((CharSequence)array[3]);
                    button5.setText((CharSequence)array[4]);
                    button6.setText((CharSequence)array[5]);
                    button7.setText((CharSequence)array[6]);
                    button8.setText((CharSequence)array[7]);
                    button9.setText((CharSequence)array[8]);
                    button10.setText((CharSequence)array[9]);
                    button11.setText((CharSequence)array[10]);
                    button12.setText((CharSequence)array[11]);
                    button13.setText((CharSequence)array[12]);
                    button14.setText((CharSequence)array[13]);
                    button15.setText((CharSequence)array[14]);
                    button16.setText((CharSequence)array[15]);
                    button17.setText((CharSequence)array[16]);
                    button.setVisibility(0);
                    button2.setVisibility(0);
                    button3.setVisibility(0);
                    button4.setVisibility(0);
                    button5.setVisibility(0);
                    button6.setVisibility(0);
                    button7.setVisibility(0);
                    button8.setVisibility(0);
                    button9.setVisibility(0);
                    button10.setVisibility(0);
                    button11.setVisibility(0);
                    button12.setVisibility(0);
                    button13.setVisibility(0);
                    button14.setVisibility(0);
                    button15.setVisibility(0);
                    button16.setVisibility(0);
                    button17.setVisibility(0);
                    button18.setVisibility(8);
                    button19.setVisibility(8);
                    button20.setVisibility(8);
                    break;
                }
                case 18: {
                    button.setText((CharSequence)array[0]);
                    button2.setText((CharSequence)array[1]);
                    button3.setText((CharSequence)array[2]);
                    button4.setText((CharSequence)array[3]);
                    button5.setText((CharSequence)array[4]);
                    button6.setText((CharSequence)array[5]);
                    button7.setText((CharSequence)array[6]);
                    button8.setText((CharSequence)array[7]);
                    button9.setText((CharSequence)array[8]);
                    button10.setText((CharSequence)array[9]);
                    button11.setText((CharSequence)array[10]);
                    button12.setText((CharSequence)array[11]);
                    button13.setText((CharSequence)array[12]);
                    button14.setText((CharSequence)array[13]);
                    button15.setText((CharSequence)array[14]);
                    button16.setText((CharSequence)array[15]);
                    button17.setText((CharSequence)array[16]);
                    button18.setText((CharSequence)array[17]);
                    button.setVisibility(0);
                    button2.setVisibility(0);
                    button3.setVisibility(0);
                    button4.setVisibility(0);
                    button5.setVisibility(0);
                    button6.setVisibility(0);
                    button7.setVisibility(0);
                    button8.setVisibility(0);
                    button9.setVisibility(0);
                    button10.setVisibility(0);
                    button11.setVisibility(0);
                    button12.setVisibility(0);
                    button13.setVisibility(0);
                    button14.setVisibility(0);
                    button15.setVisibility(0);
                    button16.setVisibility(0);
                    button17.setVisibility(0);
                    button18.setVisibility(0);
                    button19.setVisibility(8);
                    button20.setVisibility(8);
                    break;
                }
                case 19: {
                    button.setText((CharSequence)array[0]);
                    button2.setText((CharSequence)array[1]);
                    button3.setText((CharSequence)array[2]);
                    button4.setText((CharSequence)array[3]);
                    button5.setText((CharSequence)array[4]);
                    button6.setText((CharSequence)array[5]);
                    button7.setText((CharSequence)array[6]);
                    button8.setText((CharSequence)array[7]);
                    button9.setText((CharSequence)array[8]);
                    button10.setText((CharSequence)array[9]);
                    button11.setText((CharSequence)array[10]);
                    button12.setText((CharSequence)array[11]);
                    button13.setText((CharSequence)array[12]);
                    button14.setText((CharSequence)array[13]);
                    button15.setText((CharSequence)array[14]);
                    button16.setText((CharSequence)array[15]);
                    button17.setText((CharSequence)array[16]);
                    button18.setText((CharSequence)array[17]);
                    button19.setText((CharSequence)array[18]);
                    button.setVisibility(0);
                    button2.setVisibility(0);
                    button3.setVisibility(0);
                    button4.setVisibility(0);
                    button5.setVisibility(0);
                    button6.setVisibility(0);
                    button7.setVisibility(0);
                    button8.setVisibility(0);
                    button9.setVisibility(0);
                    button10.setVisibility(0);
                    button11.setVisibility(0);
                    button12.setVisibility(0);
                    button13.setVisibility(0);
                    button14.setVisibility(0);
                    button15.setVisibility(0);
                    button16.setVisibility(0);
                    button17.setVisibility(0);
                    button18.setVisibility(0);
                    button19.setVisibility(0);
                    button20.setVisibility(8);
                    break;
                }case 20:
                {
                    // Twenty is the largest count with a case; longer popup strings fall outside
                    // the switch.
                    button.setText((CharSequence)array[0]);
                    button2.setText((CharSequence)array[1]);
                    button3.setText((CharSequence)array[2]);
                    button4.setText((CharSequence)array[3]);
                    button5.setText((CharSequence)array[4]);
                    button6.setText((CharSequence)array[5]);
                    button7.setText((CharSequence)array[6]);
                    button8.setText((CharSequence)array[7]);
                    button9.setText((CharSequence)array[8]);
                    button10.setText((CharSequence)array[9]);
                    button11.setText((CharSequence)array[10]);
                    button12.setText((CharSequence)array[11]);
                    button13.setText((CharSequence)array[12]);
                    button14.setText((CharSequence)array[13]);
                    button15.setText((CharSequence)array[14]);
                    button16.setText((CharSequence)array[15]);
                    button17.setText((CharSequence)array[16]);
                    button18.setText((CharSequence)array[17]);
                    button19.setText((CharSequence)array[18]);
                    button20.setText((CharSequence)array[19]);
                    button.setVisibility(0);
                    button2.setVisibility(0);
                    button3.setVisibility(0);
                    button4.setVisibility(0);
                    button5.setVisibility(0);
                    button6.setVisibility(0);
                    button7.setVisibility(0);
                    button8.setVisibility(0);
                    button9.setVisibility(0);
                    button10.setVisibility(0);
                    button11.setVisibility(0);
                    button12.setVisibility(0);
                    button13.setVisibility(0);
                    button14.setVisibility(0);
                    button15.setVisibility(0);
                    button16.setVisibility(0);
                    button17.setVisibility(0);
                    button18.setVisibility(0);
                    button19.setVisibility(0);
                    button20.setVisibility(0);
                    break;
                }
            }
            // Each button commits its own text with cursor position 1, after the text, to the
            // InputConnection last passed to handleKeyCode. With prediction on and the keyboard
            // enabled, the IME service's composing word is updated with the long-pressed key's
            // first code, not the chosen character. The popup then closes.
            button.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    // Concatenating with "" turns the button's CharSequence into a String for
                    // commitText.
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            button2.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button2.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            button3.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button3.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            button4.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button4.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            button5.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button5.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            button6.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button6.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            button7.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button7.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            button8.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button8.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            button9.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button9.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            button10.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button10.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            button11.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button11.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            button12.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button12.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            button13.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button13.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            button14.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button14.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            button15.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button15.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            button16.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button16.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            button17.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button17.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            button18.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button18.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            button19.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button19.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            // All twenty listeners capture the final parameter key, so a popup's buttons report
            // the key that opened it, and each reads its own button's text when clicked.
            button20.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    PhotoMyKeypadKeyboardView.this.inputConnection.commitText("" + (Object)button20.getText(), 1);
                    if (AdFlags.predictionEnabled && PhotoSimpleIME.keyboardEnabled) {
                        ((PhotoSimpleIME)PhotoSimpleIME.inputService).updateComposingWord(key.codes[0], PhotoMyKeypadKeyboardView.this.inputConnection);
                    }
                    PhotoMyKeypadKeyboardView.this.dismissPopup();
                }
            });
            final int densityDpi = this.getResources().getDisplayMetrics().densityDpi;
            // Content is set before size and position; the height depends on whether the second
            // row was made visible.
            AdFlags.popupKeysWindow.setContentView(inflate);
            if (n3 > 10) {
                // Two rows need twice the key_width dimension, matching the per-row button height
                // chosen above.
                AdFlags.popupKeysWindow.setHeight(2 * (int)this.getResources().getDimension(R.dimen.key_width));
            }
            else {
                AdFlags.popupKeysWindow.setHeight((int)this.getResources().getDimension(R.dimen.key_width));
            }
            // Width is key.width plus n4 for each of the n3 characters, even when they are split
            // over two rows.
            AdFlags.popupKeysWindow.setWidth((key.width + n4) * n3);
            // Same animation style as the tap preview.
            AdFlags.popupKeysWindow.setAnimationStyle(R.style.PreviewPopupAnimation);
            this.getResources().getDimension(R.dimen.popupHeight);
            this.getResources().getDimension(R.dimen.popupHeightPort);
            // Shown at the position stored by the last positionPreview call, with no gravity so
            // the coordinates are absolute in the window. Any failure in this method is swallowed
            // and no popup appears.
            AdFlags.popupKeysWindow.showAtLocation(this, 0, this.popupX, this.popupY);
        }
        catch (Exception ex) {}
    }

    /**
     * Called by the base view when a key is held. Dismisses any preview, decides whether a swipe
     * is under way, then, depending on key count, layout and flags, opens the popup, previews and
     * sends one alternative character, extends the swipe text, or sends the key's own code.
     */
    @Override
    protected boolean onLongPress(final Keyboard.Key key) {
        // The tap preview for the held key is closed before any long-press output is shown.
        this.dismissPreview();
        // A swipe counts as in progress once two or more letters have been collected; the flag is
        // written to AdFlags so the branches below and other code see it.
        if (this.pendingText.length() < 2) {
            AdFlags.swipeInProgress = false;
        }
        else {
            AdFlags.swipeInProgress = true;
        }
        // Stays false for the codes excluded by the test below, which get no long-press handling
        // at all.
        boolean handled = false;
        Label_1111: {
            // Example: holding a key whose first code is in this list, such as 32, sends nothing
            // and returns false.
            if (key.codes[0] != -978903 && key.codes[0] != -2264 && key.codes[0] != -1 && key.codes[0] != 32 && key.codes[0] != -6003 && key.codes[0] != -6002 && key.codes[0] != -2831 && key.codes[0] != -2830 && key.codes[0] != -5 && key.codes[0] != -4) {
                // Computed before any branch runs, so it does not depend on whether a popup
                // actually opens or an exception is caught below.
                handled = this.allKeys.size() != 33 || isLetterLayout() && !AdFlags.swipeInProgress;
                Label_1051: {
                    // 33-key keyboards are handled entirely inside this block and leave through
                    // break Label_1111, so the final onKey below is never reached for them;
                    // non-letter 33-key layouts do nothing.
                    if (this.allKeys.size() == 33) {
                        if (isLetterLayout()) {
                            try {
                                if (!AdFlags.swipeInProgress) {
                                    try {
                                        final CharSequence popupCharacters = key.popupCharacters;
                                        // Several alternatives open the popup with 10 extra pixels
                                        // per button; a single alternative is previewed and sent
                                        // at once as a character code. No case conversion happens
                                        // on this path, unlike the paths for other key counts
                                        // below.
                                        if (popupCharacters.length() > 1) {
                                            // One single-character string per alternative, in the
                                            // order of key.popupCharacters.
                                            final String[] array = new String[popupCharacters.length()];
                                            for (int i = 0; i < popupCharacters.length(); ++i) {
                                                array[i] = "" + popupCharacters.charAt(i);
                                            }
                                            this.dismissPreview();
                                            if (AdFlags.longPressPopupEnabled) {
                                                this.showPopupKeys(key, 10, 10, popupCharacters.length(), array);
                                            }
                                        }
                                        else {
                                            // An empty popup string makes charAt(0) throw, and a
                                            // missing one makes the length call above throw; both
                                            // land in the catch below, which sends the key's own
                                            // code.
                                            final char char1 = popupCharacters.charAt(0);
                                            if (AdFlags.longPressPopupEnabled) {
                                                this.showCharPreview(key, char1);
                                            }
                                            // The alternative character is sent through the
                                            // listener in place of the key's own code.
                                            this.getOnKeyboardActionListener().onKey((int)char1, (int[])null);
                                        }
                                    }
                                    catch (Exception ex4) {
                                        // Both branches send the key's first code, so the result
                                        // does not depend on AdFlags.usesPopupKeys().
                                        KeyboardView.OnKeyboardActionListener onKeyboardActionListener;
                                        int n;
                                        if (AdFlags.usesPopupKeys()) {
                                            onKeyboardActionListener = this.getOnKeyboardActionListener();
                                            n = key.codes[0];
                                        }
                                        else {
                                            onKeyboardActionListener = this.getOnKeyboardActionListener();
                                            n = key.codes[0];
                                        }
                                        onKeyboardActionListener.onKey(n, (int[])null);
                                    }
                                }
                                else {
                                    // while swiping, the long-pressed key's first popup character joins the swiped text
                                    final char char2 = key.popupCharacters.charAt(0);
                                    // A key with no popup characters throws here, and the catch
                                    // below leaves pendingText unchanged.
                                    this.pendingText += char2;
                                }
                            }
                            catch (Exception ex5) {}
                        }
                        break Label_1111;
                    }
                    // For other key counts, layouts in hasPopupLayout show the popup; an empty
                    // popup string sends the key's code directly. A missing popup string (caught
                    // exception) and layouts outside hasPopupLayout reach the final onKey with the
                    // key's own code. The same steps run whether or not AdFlags.usesPopupKeys() is
                    // true.
                    if (AdFlags.usesPopupKeys()) {
                        if (this.hasPopupLayout()) {
                            try {
                                final CharSequence popupCharacters2 = key.popupCharacters;
                                // An empty string sends the key's own code and leaves at once,
                                // skipping the final onKey so the code is sent only once.
                                if (popupCharacters2.length() < 1) {
                                    this.getOnKeyboardActionListener().onKey(key.codes[0], (int[])null);
                                    break Label_1111;
                                }
                                final String[] array2 = new String[popupCharacters2.length()];
                                for (int j = 0; j < popupCharacters2.length(); ++j) {
                                    array2[j] = "" + popupCharacters2.charAt(j);
                                    // Each alternative follows shift on layouts with letter case;
                                    // example: "a" becomes "A" while shift is pending. Other
                                    // layouts keep the characters as written.
                                    if (AdFlags.hasLetterCase() && PhotoSimpleIME.shiftPending) {
                                        array2[j] = array2[j].toUpperCase();
                                    }
                                    else if (AdFlags.hasLetterCase() && !PhotoSimpleIME.shiftPending) {
                                        array2[j] = array2[j].toLowerCase();
                                    }
                                }
                                this.dismissPreview();
                                // With AdFlags.longPressPopupEnabled off, nothing is shown and
                                // nothing is sent, because the break below still skips the final
                                // onKey.
                                if (AdFlags.longPressPopupEnabled) {
                                    this.showPopupKeys(key, 10, 10, popupCharacters2.length(), array2);
                                }
                                // After the popup steps, break Label_1111 skips the final onKey,
                                // so the key's own code is not sent.
                                break Label_1111;
                            }
                            catch (Exception ex) {
                                break Label_1051;
                            }
                        }
                        break Label_1051;
                    }
                    // Reached when AdFlags.usesPopupKeys() is false; repeats the popup steps of
                    // the branch above.
                    if (this.hasPopupLayout()) {
                        try {
                            final CharSequence popupCharacters3 = key.popupCharacters;
                            if (popupCharacters3.length() < 1) {
                                this.getOnKeyboardActionListener().onKey(key.codes[0], (int[])null);
                                break Label_1111;
                            }
                            final String[] array3 = new String[popupCharacters3.length()];
                            for (int k = 0; k < popupCharacters3.length(); ++k) {
                                array3[k] = "" + popupCharacters3.charAt(k);
                                if (AdFlags.hasLetterCase() && PhotoSimpleIME.shiftPending) {
                                    array3[k] = array3[k].toUpperCase();
                                }
                                else if (AdFlags.hasLetterCase() && !PhotoSimpleIME.shiftPending) {
                                    array3[k] = array3[k].toLowerCase();
                                }
                            }
                            this.dismissPreview();
                            if (AdFlags.longPressPopupEnabled) {
                                this.showPopupKeys(key, 10, 10, popupCharacters3.length(), array3);
                            }
                            break Label_1111;
                        }
                        catch (Exception ex2) {
                            break Label_1051;
                        }
                    }
                }
                // Fallback that sends the key's own first code once, for layouts without a popup
                // and for keys whose popup characters could not be read.
                this.getOnKeyboardActionListener().onKey(key.codes[0], null);
            }
        }
        // A long press handled here returns true, so the base view sends no second key code on
        // release. Command keys, other 33-key layouts and a press during a swipe return false, so
        // the release goes on as after a tap or a swipe.
        return handled;

    }

    /**
     * Tracks swiping before the base view handles the event: down records the start point, move
     * collects letters and trail segments, and up publishes the swiped word and clears state.
     * Every event is passed on to KeyboardView.onTouchEvent at the end, so taps, long presses and
     * key sending still come from the base class.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        try {
            // For ACTION_MOVE the action index is 0, so moves are tracked for the first pointer.
            final int actionIndex = motionEvent.getActionIndex();
            // Stored in a field because both the move and the up handling below test it.
            this.pointerCount = motionEvent.getPointerCount();
            motionEvent.getPointerId(actionIndex);
            final float x = motionEvent.getX(actionIndex);
            final float y = motionEvent.getY(actionIndex);
            // x2 and y2 hold the same values as x and y; the former are used for hit-testing and
            // the latter for the trail.
            final float x2 = motionEvent.getX(actionIndex);
            final float y2 = motionEvent.getY(actionIndex);
            // Only down, up and move (masked actions 0, 1 and 2) are handled; extra-pointer down
            // and up events just update pointerCount before reaching the base view.
            switch (motionEvent.getActionMasked()) {
                // ACTION_DOWN records only where the trail starts; pendingText was already emptied
                // by the previous ACTION_UP.
                case 0: {
                    this.downX = x;
                    this.downY = y;
                    break;
                }
                // ACTION_UP, sent when the last pointer lifts.
                case 1: {
                    try {
                        // On ACTION_UP the pointer count still includes the lifted pointer, so it
                        // is 1 here.
                        if (this.pointerCount == 1) {
                            AdFlags.swipeInProgress = false;
                            // Example: swiping over h, e, l, l, o gives "helo", since a key is not
                            // added twice in a row; AdFlags.swipedWord becomes "helo" and
                            // swipeWordReady follows enabledFlag. A single collected letter
                            // publishes nothing.
                            if (this.swipeActive && this.pendingText.length() > 1) {
                                AdFlags.swipeWordReady = this.enabledFlag;
                                AdFlags.swipedWord = this.pendingText;
                            }
                            // Emptied so the next gesture starts with no letters; onLongPress then
                            // sees no swipe in progress.
                            this.pendingText = "";
                            this.invalidate();
                            try {
                                // trailPath is null until the first swipe segment; the exception
                                // then skips clear(), and nothing is lost because trailPaths is
                                // still empty at that point.
                                this.trailPath.reset();
                                this.trailPaths.clear();
                            }
                            catch (Exception ex2) {}
                            // Cleared again for keyboards without 33 keys or with swiping off,
                            // overriding the assignment above.
                            if (this.currentKeys.size() != 33 || !this.enabledFlag) {
                                AdFlags.swipeWordReady = false;
                            }
                        }
                    }
                    catch (Exception ex) {
                        // On any failure the swipe is abandoned: the ready flag and swipeActive
                        // are cleared and the trail erased.
                        try {
                            AdFlags.swipeWordReady = false;
                            this.swipeActive = false;
                            try {
                                this.trailPath.reset();
                                this.trailPaths.clear();
                            }
                            catch (Exception ex3) {}
                            this.invalidate();
                        }
                        catch (Exception ex4) {
                            break;
                        }
                    }
                    try {
                        // Closes the preview 25 ms later, after the base view has handled this
                        // release; new Handler() is bound to the current thread's looper.
                        new Handler().postDelayed((Runnable)new Runnable() {
                            @Override
                            public void run() {
                                PhotoMyKeypadKeyboardView.this.dismissPreview();
                                PhotoMyKeypadKeyboardView.this.invalidate();
                            }
                        }, 25L);
                    }
                    catch (Exception ex5) {}
                    break;
                }
                // ACTION_MOVE: extends the swipe and the trail.
                case 2: {
                    try {
                        // collect the letters of the character keys the single pointer passes over
                        final Iterator<Keyboard.Key> iterator = this.currentKeys.iterator();
                        // n indexes keyXs and keyYs. It advances only for keys that pass the
                        // filter below and isCharacterKey, and only in the single-pointer branch,
                        // matching how onDraw fills the tables.
                        int n = 0;
                        while (iterator.hasNext()) {
                            final Keyboard.Key key = iterator.next();
                            // These are the codes onDraw gives an overlay plus four codes that
                            // isCharacterKey also rejects, so the keys counted here are exactly
                            // those onDraw recorded.
                            if (key.codes[0] != -978903 && key.codes[0] != -2264 && key.codes[0] != -2258 && key.codes[0] != -2255 && key.codes[0] != -2253 && key.codes[0] != -2251 && key.codes[0] != -1 && key.codes[0] != 32 && key.codes[0] != -6003 && key.codes[0] != -6002 && key.codes[0] != -2831 && key.codes[0] != -2830 && key.codes[0] != -5 && key.codes[0] != -4) {
                                try {
                                    // Keys rejected by isCharacterKey are skipped without
                                    // advancing n, as onDraw skipped them.
                                    if (!this.isCharacterKey(key)) {
                                        continue;
                                    }
                                    // Every character key reached with one pointer sets
                                    // swipeActive again, so a false set by the first-letter branch
                                    // below lasts only if the hit key is the last character key in
                                    // the list.
                                    if (this.pointerCount == 1) {
                                        this.swipeActive = true;
                                        // Hit test with the shared keyWidth and keyHeight, edges
                                        // inclusive. Example: a key at x 100, y 50 with size 60 by
                                        // 80 matches x2 from 100 to 160 and y2 from 50 to 130.
                                        if (x2 >= this.keyXs[n] && x2 <= this.keyXs[n] + this.keyWidth && y2 >= this.keyYs[n] && y2 <= this.keyYs[n] + this.keyHeight) {
                                            // Non-empty text gets the label appended unless it
                                            // already ends with it, so lingering over one key or
                                            // crossing it twice in a row adds it once. Empty text,
                                            // and text containing "null", take the else branch
                                            // instead.
                                            if (this.pendingText != null && !this.pendingText.contains("null") && this.pendingText.length() > 0) {
                                                if (!this.pendingText.endsWith(key.label.toString())) {
                                                    this.pendingText += key.label;
                                                    this.dismissPreview();
                                                }
                                            }
                                            else {
                                                // The first letter of a gesture is added without
                                                // marking the swipe, and any earlier ready word is
                                                // withdrawn.
                                                this.swipeActive = false;
                                                AdFlags.swipeWordReady = false;
                                                this.pendingText += key.label;
                                            }
                                        }
                                        // n advances for every character key checked, hit or not,
                                        // keeping it aligned with the tables.
                                        ++n;
                                        continue;
                                    }
                                    // A second pointer cancels swiping for this move and withdraws
                                    // the ready word; the loop continues but no letter is added.
                                    this.swipeActive = false;
                                    AdFlags.swipeWordReady = false;
                                }
                                catch (Exception ex5) {
                                    // An exception for one key, for example a null label, stops
                                    // swiping for this move but lets the loop continue.
                                    this.swipeActive = false;
                                }
                            }
                        }
                        // A swiping single pointer adds a trail segment from the previous point
                        // through the event's historical points to the current one.
                        if (this.pointerCount == 1 && this.swipeActive) {
                            AdFlags.swipeInProgress = true;
                            // At 26 segments the oldest is removed before the new one is added, so
                            // the list never exceeds 26.
                            if (this.trailPaths.size() > 25) {
                                this.trailPaths.remove(0);
                            }
                            this.setDirtyFromDown(x, y);
                            (this.trailPath = new Path()).moveTo(this.downX, this.downY);
                            // Historical points are intermediate positions the platform batched
                            // into this move event; adding them keeps fast strokes curved instead
                            // of jumping straight.
                            for (int historySize = motionEvent.getHistorySize(), i = 0; i < historySize; ++i) {
                                final float historicalX = motionEvent.getHistoricalX(i);
                                final float historicalY = motionEvent.getHistoricalY(i);
                                this.expandDirty(historicalX, historicalY);
                                this.trailPath.lineTo(historicalX, historicalY);
                            }
                            // The current point becomes the start of the next segment.
                            this.downX = x;
                            this.downY = y;
                            this.trailPath.lineTo(x, y);
                            // The new segment is drawn by drawTrails on the next onDraw.
                            this.trailPaths.add(this.trailPath);
                        }
                    }
                    catch (Exception ex6) {
                        // Any failure while collecting letters or building the trail stops the
                        // swipe for the rest of this gesture until a single-pointer move sets it
                        // again.
                        this.swipeActive = false;
                    }
                    try {
                        // Redraw after every move so onDraw shows the new trail.
                        this.invalidate();
                        break;
                    }
                    catch (Exception ex7) {
                        break;
                    }
                }
            }
        }
        catch (Exception ex) {}
        // The base view receives every event, including moves during a swipe, so its own key press
        // and long-press handling still run.
        return super.onTouchEvent(motionEvent);
    }
}
