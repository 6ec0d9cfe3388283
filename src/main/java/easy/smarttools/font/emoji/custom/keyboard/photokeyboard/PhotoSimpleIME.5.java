package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.adapter.SuggestionAdapter;

import com.google.android.voiceime.VoiceRecognitionTrigger;

@SuppressLint("NewApi")
public class PhotoSimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener
                                                                    ,KeyboardActionListener
{
    boolean parallelExecution;
    static LinearLayout bottomBarLayout;
    static LinearLayout candidatesLayout;
    boolean dictionaryReady = false;
    boolean hasSuggestion;
    static FrameLayout suggestionFrame;

    Drawable keyBackground;
    Drawable keyPressedBackground;
    Drawable enterKeyBackground;
    Drawable spaceKeyBackground;
    NinePatchDrawable keyNinePatch;

    private long lastKeyTime;
    private KeyboardModel hapticListener;
    private PhotoMyKeypadKeyboardView keyboardView;

    boolean capsEnabled2 = false;
    boolean altMode = false;

    int keyCount = 0;

    int[] keyboardLayouts = {
            R.xml.eng_gap_default_querty,
            R.xml.eng_default_querty1,
            R.xml.eng_default_querty2,
    };


    ListView suggestionList;
    SuggestionAdapter suggestionAdapter;
    RelativeLayout artPanel;
    RelativeLayout keyboardArea;
    // フェードアウトさせてから中身を消すパネル
    private RelativeLayout animatedPanel;

    private int[] keyIconIds = {
            2131230866, 2131230866, 2131230866, 2131230866, 2131230866, 2131230866,
            2131230866, 2131230866, 2131230866, 2131230866, 2131230866, 2131230866,
    };

    // 現在の単語
    String currentWord;

    private int[] iconIdsA = {
            2131230855, 2131230855, 2131230855, 2131230855, 2131230855, 2131230855,
            2131230855, 2131230855, 2131230855, 2131230855, 2131230855, 2131230855,
    };

    private int[] iconIdsB = {
            2131232047, 2131232051, 2131232052, 2131232053, 2131232054, 2131232055,
            2131232056, 2131232057, 2131232058, 2131232048, 2131232049, 2131232050,
    };

    int backgroundColor = keyColors[0];

    boolean isSpacePressed;
    String pendingText;

    View rootView;
    private VoiceRecognitionTrigger voiceTrigger;

    /**
     * Panels 0 to 4 fade out, select their layout, and then have their children removed. Any other
     * value returns before anything is removed.
     */
    public void hidePanel(int panel) {
        switch (panel) {
            case 0:
                animatedPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                selectLayoutZero();
                break;
            case 1:
                animatedPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                selectLayoutOne();
                break;
            case 2:
                animatedPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                selectLayoutTwo();
                break;
            case 3:
                animatedPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                selectLayoutThree();
                break;
            case 4:
                animatedPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                selectLayoutFour();
                break;
            default:
                return;
        }
        animatedPanel.removeAllViews();
    }

    /**
     * キーボードの種類によって
     * レイアウト切り替えボタンの表示非表示を変更する。
     */
    public void updateLay2Button(){
        // These keyboard types hide the layout switch button. For any other type, a hidden button
        // is shown again.
        if(AdFlags.keyboardType==3
                ||AdFlags.keyboardType==13
                ||AdFlags.keyboardType==17
                ||AdFlags.keyboardType==21
                ||AdFlags.keyboardType==22
                ||AdFlags.keyboardType==23
                ||AdFlags.keyboardType==27
                ||AdFlags.keyboardType==32
                ||AdFlags.keyboardType==37
                ||AdFlags.keyboardType==41
                ||AdFlags.keyboardType==42
                ||AdFlags.keyboardType==43
                ||AdFlags.keyboardType==44
                ||AdFlags.keyboardType==45
        ){
            rootView.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.GONE);
        }else if(rootView.findViewById(R.id.setKeyboardLay2Btn).getVisibility()==View.GONE){
            rootView.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.VISIBLE);
        }
    }

    // 保留中の単語をコミットします。入力フィールドに表示されている現在の組成テキストを置き換えます。
    @Override
    public void commitPendingText(float force) {
        // Runs only when a replacement word is waiting. A null pendingText throws here, outside
        // the try block.
        if (!pendingText.equals("")) {
            try {
                CharSequence extracted = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text; // gets text field text

                CharSequence original = ""; // an empty string
                // The text before the cursor is read only when the field holds a space. Without a
                // space, original stays empty and the whole field is replaced.
                if (extracted.toString().contains(" ")) {
                    original = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0); // gets text field text before cursor
                }

                // Deletes as many characters before the cursor as the whole extracted field holds,
                // so the field is emptied up to the cursor before the new text is committed.
                getCurrentInputConnection().deleteSurroundingText(extracted.toString().length(), 0); // removes text typed thus far

                String finalCommit;
                // The pending word replaces everything when dictionaryReady is set or the text
                // before the cursor has no space. Otherwise the text up to the last space is kept
                // and the pending word is appended after one space. For example, "hello wor" with
                // pendingText "world" commits "hello world".
                if (dictionaryReady || !original.toString().contains(" ")) {
                    finalCommit = pendingText;
                } else {
                    int index = original.toString().lastIndexOf(" ");
                    String before = original.toString().substring(0, index); // get text before space
                    finalCommit = before + " " + pendingText;
                }
                getCurrentInputConnection().commitText(finalCommit, 0);

                // Clears the one-shot flag and the pending word so the next commit starts fresh. A
                // failure anywhere above leaves both unchanged, because the catch swallows the
                // exception.
                dictionaryReady = false;

                pendingText = "";
                isSpacePressed = false;
            } catch (Exception e) {
            }
        }
    }


    /**
     * Splits the text before the cursor into the word being typed and starts suggestion lookups. A
     * null result from the connection leaves currentWord empty and changes no layout.
     */
    public void updateComposingWord(int primaryCode, InputConnection finalConnection) {
        currentWord = "";
        CharSequence before = finalConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);

        if (before != null) {
            String input = before.toString();

            switch (primaryCode) {
                // Enter, period and comma end a word, so the candidate strip is replaced by the
                // bottom bar when suggestions are enabled.
                case 10: // enter
                case 46: // period
                case 44: // comma
                    AdFlags.inputStarted = true;
                    if(AdFlags.suggestionsEnabled) {
                        candidatesLayout.setVisibility(View.GONE);
                        bottomBarLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 32: // space
                    altMode = true;
                    if(AdFlags.suggestionsEnabled) {
                        candidatesLayout.setVisibility(View.VISIBLE);
                        bottomBarLayout.setVisibility(View.GONE);
                    }
                    if(AdFlags.suggestionsEnabled) {
                        // Trimming first drops the space just typed, so the last word before it is
                        // taken. Lowercasing matches the dictionary. For example, "Good Morning "
                        // yields "morning".
                        String cursor = input.trim().toLowerCase(); // convert to lowercase for dictionary search

                        if (cursor.contains(" ")) {
                            int index = cursor.lastIndexOf(" ");
                            currentWord = cursor.substring(index + 1, cursor.length());
                        } else {
                            currentWord = cursor;
                        }

                        currentWord = currentWord.trim();

                        // One lookup is started per space, and only when suggestions are enabled.
                        // With useThreadPool set, tasks may run in parallel instead of one after
                        // another.
                        SuggestionTask sugTask = new SuggestionTask();
                        if(AdFlags.useThreadPool) {
                            sugTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }else {
                            sugTask.execute();
                        }
                    }
                    break;
                default: // letters and symbols beside period or comma
                    AdFlags.inputStarted = true;

                    // The input is not trimmed here, so text ending in a space gives an empty
                    // word, and no lookup is started.
                    if (input.contains(" ")) {
                        int index = input.lastIndexOf(" ");
                        currentWord = input.substring(index + 1, input.length());
                    } else {
                        currentWord = input;
                    }

                    currentWord = currentWord.trim();

                    if(AdFlags.suggestionsEnabled) {
                        candidatesLayout.setVisibility(View.VISIBLE);
                        bottomBarLayout.setVisibility(View.GONE);
                    }

                    // The list lookup is skipped while hasSuggestion is set or the word is empty.
                    if (!hasSuggestion && currentWord.length() >= 1) {
                        SuggestionListTask task = new SuggestionListTask();
                        if(AdFlags.useThreadPool) {
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }else {
                            task.execute();
                        }
                    }

                    break;
            }
        }
    }

    /**
     * 候補アダプタがあり候補枠が表示されていたら
     * パネルを表示して候補リストを隠す。
     */
    public void showSuggestionsList(){
        if (suggestionAdapter != null) {
            // Acts only when an adapter exists and the frame is visible. Despite the name, this
            // shows the art panel and hides the suggestion list.
            if (suggestionFrame.getVisibility() == View.VISIBLE) {
                artPanel.setVisibility(View.VISIBLE); // 文字・絵文字パネルを見せます
                suggestionList.setVisibility(View.GONE); // 予知のリストを切る
            }
        }
    }

    // onSwipeEventリスナー
    @Override
    public void onSwipeEvent(float x, float y, float vX) {
    }

    /**
     * 値が負ならビュー標準の触覚フィードバック、
     * そうでなければその値でフィードバックを掛ける。
     */
    public void performKeyFeedback(){
        // A negative time uses the view's built-in haptic feedback. Zero or more is passed to the
        // vibrate call as the duration.
        if(lastKeyTime<0){
            if(keyboardView !=null){
                keyboardView.performHapticFeedback(3, 2);
            }
        }else {
            if(hapticListener !=null){
                hapticListener.vibrate(lastKeyTime);
            }
        }
    }

    /**
     * InputMethod 用のサービスクラスの開始
     * 音声入力の有効状態の変化を受信
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("InputMethodServiceSimpleIME", "#onCreate");

        // The trigger reports changes to whether voice input is enabled, and each change rechecks
        // the voice state.
        voiceTrigger = new VoiceRecognitionTrigger(this);
        voiceTrigger.register(new VoiceRecognitionTrigger.Listener() {
            @Override
            public void onVoiceImeEnabledStatusChange() {
                triggerCheckVoice(PhotoSimpleIME.this);
            }
        });
    }
}
