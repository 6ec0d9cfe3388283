package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import app.adapter.SuggestionAdapter;
import java.util.Map;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class PhotoSimpleIME extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener, KeyboardActionListener {
	
	public static boolean keyboardEnabled=true;
	
	static FrameLayout suggestionFrame;
	static boolean autoCapitalize = true;
	public static InputMethodService inputService;
	boolean isVoiceEnabled = false;
	int keyCount = 0;
	boolean altMode = false;

	public boolean composing = false;

	static LinearLayout bottomBarLayout;
	NinePatchDrawable panelBackground;
	Drawable emojiBackground1;
	Drawable emojiBackground2;
	static LinearLayout candidatesLayout;

	private RelativeLayout contentsLayout;

	private RelativeLayout bottomLayout;
	RelativeLayout bottomBar;
	HorizontalListView candidateStrip;
	private RelativeLayout animatedPanel;
	boolean isArtOpen;
	RelativeLayout artPanel;

	Drawable keyBackground;
	static String lastCommittedText = "";
	boolean capsEnabled = false;
	boolean capsOn = false;
	public static boolean isResetPending;
	boolean isNumeric = false;

	boolean dictionaryReady = false;

	private KeyboardSettings currentKeyboard;

	String currentWord2;
	String currentWord;
	SuggestionAdapter suggestionAdapter;
	LinearLayout keyboardContainer;
	ListView suggestionList;
	boolean isSpacePressed;
	int[] keyCodes5;
	int[] keyCodes6;
	int[] keyboardLayouts = { R.xml.eng_gap_default_querty,
			R.xml.eng_default_querty1, R.xml.eng_default_querty2 };

	int[] engRightLayouts = { R.xml.eng_right_default_querty,
			R.xml.eng_default_querty1, R.xml.eng_default_querty2 };

	int[] engLeftLayouts = { R.xml.eng_left_default_querty,
			R.xml.eng_default_querty1, R.xml.eng_default_querty2 };

	private PhotoMyKeypadKeyboardView keyboardView;

	private Map<Keyboard.Key, View> keyViewMap;

	private int[] iconIdsA = { 2131230855, 2131230855, 2131230855,
			2131230855, 2131230855, 2131230855, 2131230855, 2131230855,
			2131230855, 2131230855, 2131230855, 2131230855 };

	private int[] iconIdsB = { 2131232047, 2131232051, 2131232052,
			2131232053, 2131232054, 2131232055, 2131232056, 2131232057,
			2131232058, 2131232048, 2131232049, 2131232050 };

	private int[] emojiIds = { 2131232059, 2131232063, 2131232064,
			2131232065, 2131232066, 2131232067, 2131232068, 2131232069,
			2131232070, 2131232060, 2131232061, 2131232062 };

	private static boolean isThemeLoaded;

	ImageButton searchButton;
	boolean hasFocus;

	boolean hasPendingUpdate;

	boolean hasSuggestion;

	boolean autoCorrectOn;
	boolean autoCompleteOn;
	View previewView;
	int candidateHeightPx;
	boolean emojiResetPending;
	String pendingText;

	/**
	 * Handles every key from the keyboard view. Negative codes switch layouts, panels or cursor
	 * and clipboard actions; any code without a case is committed as a character. Several branches
	 * call onKey again with Keyboard.KEYCODE_SHIFT (-1) to reuse the shift toggle, so changes to
	 * case -1 affect them too.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onKey(int primaryCode, int[] keyCodes) {
		AdFlags.lastKeyCode = primaryCode;
		altMode = false;
		InputConnection ic = getCurrentInputConnection();

		emojiResetPending = false;
		keyboardView.setVisibility(View.VISIBLE);
		// A set skipNextKey swallows exactly one key: the flag is cleared and only a redraw
		// happens, so nothing is committed.
		if (AdFlags.skipNextKey) {
			keyboardView.invalidateAllKeys();
			AdFlags.skipNextKey = false;
			return;
		} else {
			switch (primaryCode) {
			case -6003:
				isNumeric = true;
				composing = true;
				AdFlags.keyTouched = true;
				// Only layout types 0, 2, 3 and 4 pick a numeric sheet. Type 1 or any other value
				// keeps the previous currentKeyboard and just re-applies it.
				int numericLayoutType = AdFlags.layoutType;
				if (numericLayoutType == 0) {
					currentKeyboard = new KeyboardSettings(this,
							R.xml.numeric_querty, keyCount, 1);
				} else if (numericLayoutType == 2) {
					currentKeyboard = new KeyboardSettings(this,
							R.xml.layout3_numeric_querty, keyCount, 1);
				} else if (numericLayoutType == 3) {
					currentKeyboard = new KeyboardSettings(this,
							R.xml.right_numeric_querty, keyCount, 1);
				} else if (numericLayoutType == 4) {
					currentKeyboard = new KeyboardSettings(this,
							R.xml.left_numeric_querty, keyCount, 1);
				}
				keyboardView.setKeyboard(currentKeyboard);
				// Every layout swap resets key icons and redraws all keys so no drawing from the
				// previous sheet is left on the new one.
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				isResetPending = false;
				break;
			case -6002:
				composing = true;
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this,
						R.xml.num_querty, keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				isResetPending = false;
				break;
			case -9789001:
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this,
						R.xml.sym_querty2, keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				break;
			case -9789020:
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this,
						R.xml.sym_querty2, keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				break;
			// Toggles the art panel in place of the keys. Opening hides the key container,
			// animated panel and bottom bar; closing fades the keys back in.
			case -5000:
				autoCapitalize = true;
				isThemeLoaded = false;
				if (!isArtOpen) {
					isArtOpen = true;
					emojiResetPending = true;
					AdFlags.keyTouched = true;
					if (bottomBarLayout.getVisibility() == View.GONE) {
						candidatesLayout.setVisibility(View.GONE);
						bottomBarLayout.setVisibility(View.VISIBLE);
					}

					if (keyboardContainer.getVisibility() == View.VISIBLE) {
						keyboardContainer.setVisibility(View.GONE);
					}

					if (animatedPanel.getVisibility() == View.VISIBLE) {
						animatedPanel.setVisibility(View.GONE);
					}

					if (bottomBar.getVisibility() == View.VISIBLE) {
						bottomBar.removeAllViews();
						bottomBar.setVisibility(View.GONE);
					}
					AdFlags.panelPage = 0;

					// The panel takes the keyboard's current height plus the candidate strip. For
					// example, a 600 px keyboard and a 120 px strip give a 720 px panel. It must
					// be sized before the keyboard view is hidden, because a GONE view no longer
					// reports a useful height.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							keyboardView.getHeight() + candidateHeightPx);
					bottomLayout.setLayoutParams(lp);
					bottomLayout.setVisibility(View.VISIBLE);
					keyboardView.setVisibility(View.GONE);
				} else {
					if (bottomBar.getVisibility() == View.VISIBLE) {
						bottomBar.removeAllViews();
						bottomBar.setVisibility(View.GONE);
					}
					isArtOpen = false;
					emojiResetPending = false;
					bottomLayout.setVisibility(View.GONE);
					keyboardView.setAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.fadein));

					// A layout change made while the panel was open is applied only here, on
					// close, and then cleared.
					if (AdFlags.keyboardChanged) {
						AdFlags.keyboardChanged = false;
						createKeyboard();
						keyboardView.setKeyboard(currentKeyboard);
					}
				}
				break;
			case -5242:
				// When shift is pending, ".COM" is committed in capitals. If auto caps is on, the
				// shift is first turned off through the -1 handler.
				if (isResetPending) {
					if (capsEnabled == false) {
						capsEnabled = true;
						if (AdFlags.autoCapsEnabled) {
							onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1,
									-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 });
						}
					}
					ic.commitText(".COM", 1);
				} else {
					ic.commitText(".com", 1);
				}
				break;
			case -972550:
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this,
						R.xml.sym_querty3, keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				break;
			case -99255:
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this, R.xml.sym_querty,
						keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				break;
			case -97890:
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this,
						R.xml.sym_querty1, keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				break;
			case -97255:
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this,
						R.xml.sym_querty3, keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				break;
			case -978903:
				AdFlags.keyTouched = true;
				refreshKeyboard();
				isResetPending = true;
				capsEnabled = true;
				capsOn = true;
				break;
			case -978902:
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this,
						R.xml.sym_querty1, keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				break;
			case -978901:
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this, R.xml.sym_querty,
						keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				break;
			case -1763:
				isNumeric = true;
				AdFlags.keyTouched = true;
				int layoutTypeA = AdFlags.layoutType;
				if (layoutTypeA == 0) {
					currentKeyboard = new KeyboardSettings(this,
							R.xml.numeric_shift_querty, keyCount, 1);
				} else if (layoutTypeA == 2) {
					currentKeyboard = new KeyboardSettings(this,
							R.xml.layout3_numeric_shift_querty, keyCount, 1);
				} else if (layoutTypeA == 3) {
					currentKeyboard = new KeyboardSettings(this,
							R.xml.right_numeric_shift_querty, keyCount, 1);
				} else if (layoutTypeA == 4) {
					currentKeyboard = new KeyboardSettings(this,
							R.xml.left_numeric_shift_querty, keyCount, 1);
				}
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				isResetPending = false;
				break;
			case -1762:
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this,
						R.xml.sym_querty, keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				isResetPending = false;
				break;
			// Shift key. With auto caps it flips isResetPending, so each press alternates between
			// the shifted sheet with icons and the plain one. Without auto caps, isVoiceEnabled
			// holds the toggle state instead.
			case -1:
				AdFlags.keyTouched = true;
				if (AdFlags.autoCapsEnabled) {
					capsOn = false;

					isResetPending = !isResetPending;

					if (isResetPending) {
						rebuildKeyboardWithIcons();
						capsEnabled = false;
					} else {
						rebuildKeyboard();
						capsEnabled = true;
					}

					keyboardView.invalidateAllKeys();

					// Layouts that do not use the view's own shift state stop here, after the
					// rebuild. Only the others mirror the state into AdFlags.shifted and
					// setShifted.
					if (!AdFlags.usesShiftState()) {
						return;
					}
					if (isResetPending) {
						capsEnabled = false;
						AdFlags.shifted = true;
					} else {
						AdFlags.shifted = false;
						capsEnabled = true;
					}
					keyboardView.setShifted(isResetPending);

				} else {
					if (isVoiceEnabled) {
						isVoiceEnabled = false;
						rebuildKeyboard();
						if (AdFlags.usesShiftState()) {
							AdFlags.shifted = false;
							keyboardView.setShifted(false);
						}
						isResetPending = false;
						capsEnabled = true;
						capsOn = false;
						keyboardView.invalidate();
						keyboardView.invalidateAllKeys();
						return;
					} else {
						isVoiceEnabled = true;
						refreshKeyboard();
						if (AdFlags.usesShiftState()) {
							AdFlags.shifted = true;
							keyboardView.setShifted(true);
						}
						isResetPending = true;
						capsEnabled = true;
						capsOn = true;
					}
				}

				keyboardView.invalidate();

				break;

			// Key code 66 is deliberately ignored here. Enter is handled by -4.
			case 66:
				break;

			// Returns from numbers or symbols to letters, using the layout index chosen for the
			// current layout type. If layoutIndex is outside 0..2, the array access throws before
			// anything is set on the view.
			case -2831:
				composing = false;
				AdFlags.keyTouched = true;
				isNumeric = false;
				int layoutType2 = AdFlags.layoutType;
				if (layoutType2 == 0) {
					currentKeyboard = new KeyboardSettings(this, keyCodes5[AdFlags.layoutIndex], keyCount, 0);
				} else if (layoutType2 == 1) {
					currentKeyboard = new KeyboardSettings(this, keyCodes6[AdFlags.layoutIndex], keyCount, 0);
				} else if (layoutType2 == 2) {
					currentKeyboard = new KeyboardSettings(this, keyboardLayouts[AdFlags.layoutIndex], keyCount, 0);
				} else if (layoutType2 == 3) {
					currentKeyboard = new KeyboardSettings(this, engRightLayouts[AdFlags.layoutIndex], keyCount, 0);
				} else if (layoutType2 == 4) {
					currentKeyboard = new KeyboardSettings(this, engLeftLayouts[AdFlags.layoutIndex], keyCount, 0);
				}
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();

				try {
					if (capsOn) {
						refreshKeyboard();
						capsEnabled = true;
						isResetPending = true;
					}
					// Looks at the character before the cursor to choose the shift state. With an
					// empty field this throws, and the catch turns shift on, unless caps lock is
					// held.
					char first = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
					if (Character.isLetter(first)
							&& Character.isUpperCase(first)) {
						if (capsOn == false) {
							if (AdFlags.autoCapsEnabled) {
								capsEnabled = false;
								isResetPending = false;
								onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1,
										-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
										-1 });
							}
						}

					} else {
						if (AdFlags.usesShiftState()) {
							isVoiceEnabled = false;
							rebuildKeyboard();
							if (AdFlags.usesShiftState()) {
								AdFlags.shifted = false;
								keyboardView.setShifted(false);
							}
							isResetPending = false;
							capsEnabled = true;
							capsOn = false;
							keyboardView.invalidate();
							keyboardView.invalidateAllKeys();
						}
					}
				} catch (Exception e) {

					if (capsOn == false) {
						capsEnabled = false;
						isResetPending = true;
						rebuildKeyboardWithIcons();
					}

				}
				break;
			// Same as -2831. The default branch calls this when space is typed while composing, to
			// return to letters.
			case -2830:
				composing = false;
				AdFlags.keyTouched = true;
				isNumeric = false;
				int layoutType3 = AdFlags.layoutType;
				if (layoutType3 == 0) {
					currentKeyboard = new KeyboardSettings(this, keyCodes5[AdFlags.layoutIndex], keyCount, 0);
				} else if (layoutType3 == 1) {
					currentKeyboard = new KeyboardSettings(this, keyCodes6[AdFlags.layoutIndex], keyCount, 0);
				} else if (layoutType3 == 2) {
					currentKeyboard = new KeyboardSettings(this, keyboardLayouts[AdFlags.layoutIndex], keyCount, 0);
				} else if (layoutType3 == 3) {
					currentKeyboard = new KeyboardSettings(this, engRightLayouts[AdFlags.layoutIndex], keyCount, 0);
				} else if (layoutType3 == 4) {
					currentKeyboard = new KeyboardSettings(this, engLeftLayouts[AdFlags.layoutIndex], keyCount, 0);
				}
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();

				try {
					if (capsOn) {
						refreshKeyboard();
						capsEnabled = true;
						isResetPending = true;
					}
					char first = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
					if (Character.isLetter(first)
							&& Character.isUpperCase(first)) {
						if (capsOn == false) {
							if (AdFlags.autoCapsEnabled) {
								capsEnabled = false;
								isResetPending = false;
								onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1,
										-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
										-1 });
							}
						}

					} else {
						if (AdFlags.usesShiftState()) {
							isVoiceEnabled = false;
							rebuildKeyboard();
							if (AdFlags.usesShiftState()) {
								AdFlags.shifted = false;
								keyboardView.setShifted(false);
							}
							isResetPending = false;
							capsEnabled = true;
							capsOn = false;
							keyboardView.invalidate();
							keyboardView.invalidateAllKeys();
						}
					}
				} catch (Exception e) {

					if (capsOn == false) {
						capsEnabled = false;
						isResetPending = true;
						rebuildKeyboardWithIcons();
					}

				}
				break;
			case -4:
				AdFlags.keyTouched = true;
				if (bottomBarLayout.getVisibility() == View.GONE) {
					candidatesLayout.setVisibility(View.GONE);
					bottomBarLayout.setVisibility(View.VISIBLE);
				}
				// Masking with IME_MASK_ACTION together with IME_FLAG_NO_ENTER_ACTION means a
				// field that sets the no-enter flag matches none of the action cases. Such a field
				// gets a plain Enter key event instead.
				int optionsActionCode = getCurrentInputEditorInfo().imeOptions
						& (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
				switch (optionsActionCode) {
				case EditorInfo.IME_ACTION_GO:
					// in Google search mode the field text is opened as a search page
					if (AdFlags.googleSearchMode) {
						try {
							String query = getCurrentInputConnection().getExtractedText(
									new ExtractedTextRequest(), 0).text
									.toString();
							// The field text is appended to the query without encoding.
							String url = "http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q="
									+ query;
							((PhotoSearchGoogleActivity) PhotoSearchGoogleActivity.activeInstance)
									.loadPage(url);

							hasPendingUpdate = false;
							requestHideSelf(0);
							keyboardView.closing();
						} catch (Exception e) {

						}
					} else {
						ic.performEditorAction(EditorInfo.IME_ACTION_GO);
					}
					break;
				case EditorInfo.IME_ACTION_SEARCH:
					ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
					break;
				case EditorInfo.IME_ACTION_SEND:
					ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
					break;
				case EditorInfo.IME_ACTION_NEXT:
					ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
					break;
				case EditorInfo.IME_ACTION_DONE:
					ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
					break;
				default:
					ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_ENTER));
					// After a plain Enter, shift is turned on for the new line unless caps lock is
					// held.
					if (!capsOn && AdFlags.autoCapsEnabled) {
						capsEnabled = false;
						isResetPending = true;
						currentWord = "";
						AdFlags.shifted = true;
						rebuildKeyboardWithIcons();
					}
					break;
				}
				break;
			case -5:
	
				candidatesLayout.setVisibility(View.GONE);
				if (bottomBarLayout.getVisibility() == View.GONE) {
					bottomBarLayout.setVisibility(View.VISIBLE);
				}

				// Undoes a suggestion that was just accepted. It deletes the word plus the one
				// character committed after it, so for "hello" plus a space that is 6 characters.
				if (hasSuggestion) {
					hasSuggestion = false;
					
					getCurrentInputConnection().deleteSurroundingText(currentWord2.length() + 1, 0);
					Log.d("tmpString", "tmpstting");
					if (suggestionAdapter != null
							&& suggestionFrame.getVisibility() == View.VISIBLE) {
						if (lastCommittedText.length() > 0) {
							suggestionList.setVisibility(View.VISIBLE);
							artPanel.setVisibility(View.GONE);
							// Cuts the suggested word off the tracked text. This assumes the text
							// still ends with that word; if it is shorter than currentWord2,
							// substring throws.
							lastCommittedText = lastCommittedText.substring(0,
									lastCommittedText.length()
											- currentWord2.length());

							suggestionAdapter.getFilter().filter(
									getLastSentence());
						}
					}
					if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString()
							.length() == 0) {
						if (lastCommittedText.length() > 0) {
							if (suggestionAdapter != null) {
								lastCommittedText = "";
								suggestionAdapter.getFilter().filter(
										lastCommittedText);
							}
						}
					}
					candidateStrip
							.setAdapter(new ArrayAdapter<String>(
									getApplicationContext(),
									android.R.layout.simple_list_item_1));
				} else {
					AdFlags.keyTouched = true;
					CharSequence selectedText = null;
					try {
						selectedText = ic.getExtractedText(
								new ExtractedTextRequest(), 0).text;
					} catch (Exception e) {
						// If extracted text is unavailable, this deletes directly. When the
						// character before the cursor is the low half of a surrogate pair (the one
						// before it is a high surrogate), both halves are removed so no lone
						// surrogate is left behind.
						try {
							char first = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
							if (Character.isLetter(first)) {
								Log.d("main", "isLetter");
							} else if (Character.isISOControl(first)) {
								Log.d("main", "isIsoCHar");
								
							} else if (Character.isDigit(first)) {
								Log.d("main", "isDigit");
						
							} else if (Character.isHighSurrogate(first)) {
								Log.d("main", "isHigh Surrigate");
						
							} else if (Character.isDefined(first)) {
								Log.d("main", "isDefined");
								
								char second = getCurrentInputConnection().getTextBeforeCursor(2, 0).charAt(0);
								if (Character.isHighSurrogate(second)) {
									Log.d("main", "isEmoji");
									
									getCurrentInputConnection().deleteSurroundingText(2, 0);
									return;
								}
							}
							getCurrentInputConnection().deleteSurroundingText(1, 0);
							return;
						}catch(Exception expun){}
					}
		
					try {
						// An empty field only resets the suggestion filter and deletes nothing.
						if (selectedText.toString().length() < 1) {
							lastCommittedText = "";
							suggestionAdapter.getFilter()
									.filter(lastCommittedText);
							break;
						}
					
						char first = ic.getTextBeforeCursor(1, 0).charAt(0);
						
						// The text before the cursor is captured only on the first delete after
						// typing. isSpacePressed is cleared again by the next typed character.
						if (!isSpacePressed) {
							InputConnection connection = getCurrentInputConnection();
							dictionaryReady = true;
							CharSequence tmpString = connection
									.getTextBeforeCursor(Integer.MAX_VALUE, 0);
							pendingText = tmpString.toString();
		
							isSpacePressed = true;
							
						}
						if (suggestionAdapter != null
								&& suggestionFrame.getVisibility() == View.VISIBLE) {
							if (lastCommittedText.length() > 0) {
								suggestionList.setVisibility(View.VISIBLE);
								artPanel.setVisibility(View.GONE);
								lastCommittedText = lastCommittedText
										.substring(0,
												lastCommittedText.length() - 1);
								suggestionAdapter.getFilter().filter(
										getLastSentence());
							}
						}
						if (Character.isLetter(first)) {
							Log.d("main", "isLetter");
						} else if (Character.isISOControl(first)) {
							Log.d("main", "isIsoCHar");
						} else if (Character.isDigit(first)) {
							Log.d("main", "isDigit");
						} else if (Character.isHighSurrogate(first)) {
							Log.d("main", "isHigh Surrigate");
						} else if (Character.isDefined(first)) {
							Log.d("main", "isDefined");
							char second = ic.getTextBeforeCursor(2, 0).charAt(0);
							if (Character.isHighSurrogate(second)) {
								Log.d("main", "isEmoji");
								ic.deleteSurroundingText(2, 0);
								return;
							}
						}
						ic.deleteSurroundingText(1, 0);
						// After a delete in a field with no editor action, shift may come back on
						// if the text is now empty, via enableShiftIfEmpty.
						int optionsAction = getCurrentInputEditorInfo().imeOptions
								& (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
						switch (optionsAction) {
						case EditorInfo.IME_ACTION_GO:
							break;
						case EditorInfo.IME_ACTION_NEXT:
							break;
						case EditorInfo.IME_ACTION_DONE:
							break;
						case EditorInfo.IME_ACTION_SEARCH:
							break;
						case EditorInfo.IME_ACTION_SEND:
							break;
						default:
							if (!capsOn && isNumeric == false && AdFlags.autoCapsEnabled) {
								CharSequence tmpString2 = ic
										.getExtractedText(
												new ExtractedTextRequest(), 0).text;
								String textBeforeCursor = tmpString2.toString();
								enableShiftIfEmpty(textBeforeCursor, first);
							}
						}
						return;
					} catch (Exception e) {
						AdFlags.skipNextKey = false;
						Log.d("main", "Exception deleting no char " + e);
					}
					// fall back to a plain delete key event
					try {
						sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
					} catch (Exception e) {
					}
				}
				break;
			case -2254:
				try {
					// Toggles selection mode. Turning it on sends a left Shift down and never
					// sends the matching key up; turning it off clears keyViewMap and meta states.
					// clearMetaKeyStates(5) passes META_SHIFT_ON (1) combined with META_SYM_ON
					// (4).
					if (!hasFocus) {
						hasFocus = true;
						getCurrentInputConnection().sendKeyEvent(
								new KeyEvent(KeyEvent.ACTION_DOWN,
										KeyEvent.KEYCODE_SHIFT_LEFT));
						Toast.makeText(getApplicationContext(), "on",
								Toast.LENGTH_LONG).show();
					} else {
						if (hasFocus) {
							hasFocus = false;
							keyViewMap.clear();
							getCurrentInputConnection().clearMetaKeyStates(5);
							Toast.makeText(getApplicationContext(), "off",
									Toast.LENGTH_LONG).show();
						}
					}

				} catch (Exception e) {
				}
				break;
			case -2252:

				try {
					hasFocus = false;
					getCurrentInputConnection().clearMetaKeyStates(5);

					ic.performContextMenuAction(android.R.id.selectAll);
					// Selecting everything and then committing an empty string clears the whole
					// field.
					ic.commitText("", 1);
				} catch (Exception e) {
				}
				break;
			case -2263:
				try {
					hasFocus = false;
					getCurrentInputConnection().clearMetaKeyStates(5);
					InputConnection connection = getCurrentInputConnection();
					// This sets a selection that starts 5 characters past the current selection
					// start and ends at offset 0.
					connection.setSelection(
							connection.getExtractedText(new ExtractedTextRequest(), 0).selectionStart + 5,
							0);
					keyViewMap.clear();
				} catch (Exception e) {
				}
				break;
			case -2262:
				try {
					hasFocus = false;
					getCurrentInputConnection().clearMetaKeyStates(5);
					getCurrentInputConnection().performContextMenuAction(android.R.id.paste);
				} catch (Exception e) {
				}
				break;
			case -2261:
				try {
					hasFocus = false;
					getCurrentInputConnection().clearMetaKeyStates(5);
					getCurrentInputConnection().performContextMenuAction(android.R.id.cut);
				} catch (Exception e) {
				}
				break;
			case -2260:
				try {
					hasFocus = false;
					getCurrentInputConnection().clearMetaKeyStates(5);
					getCurrentInputConnection().performContextMenuAction(android.R.id.copy);
				} catch (Exception e) {
				}
				break;
			case -2259:
				// without selection mode: cursor to the end of the current line;
				// with it: select up to the end of the text
				try {
					keyViewMap.clear();
					if (!hasFocus) {
						if (getCurrentInputConnection() != null) {
							CharSequence textAfterCursor = getCurrentInputConnection()
									.getTextAfterCursor(1024, 0);
							if (!TextUtils.isEmpty(textAfterCursor)) {
								// The search starts at 1, so a line break right after the cursor
								// is stepped over and the next line break ends the move. At most
								// 1024 characters ahead are scanned; if there is no line break,
								// the cursor goes to the end of that window.
								int lineEnd = 1;
								for (; lineEnd < textAfterCursor.length(); lineEnd++) {
									char next = textAfterCursor.charAt(lineEnd);
									if (next == '\n' || next == '\r') {
										break;
									}
								}
								if (lineEnd > textAfterCursor.length()) {
									lineEnd = textAfterCursor.length();
								}
								try {
									CharSequence textBeforeCursor = getCurrentInputConnection()
											.getTextBeforeCursor(Integer.MAX_VALUE, 0);
									if (!TextUtils.isEmpty(textBeforeCursor)) {
										// The offset after the cursor becomes absolute by adding
										// the length before the cursor. For example, 10 characters
										// before and a line break at 4 give position 14.
										lineEnd += textBeforeCursor.length();
									}
									getCurrentInputConnection().setSelection(lineEnd, lineEnd);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						hasFocus = true;
						InputConnection connection = getCurrentInputConnection();
						ExtractedText extractedText = connection.getExtractedText(
								new ExtractedTextRequest(), 1);
						connection.setSelection(extractedText.selectionStart,
								extractedText.text.length());
					}
				} catch (Exception e) {
				}
				break;
			case -2258:
				try {
					// 20, 22, 21 and 19 are the DPAD down, right, left and up key codes.
					sendDownUpKeyEvents(20);
				} catch (Exception e) {
				}
				break;
			case -2255:
				try {
					// Moving right is only attempted when the cursor is not already at the end of
					// the text.
					if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1)
							.toString().length() != ic
							.getExtractedText(new ExtractedTextRequest(), 0).text
							.toString().length()) {
						sendDownUpKeyEvents(22);
					}
				} catch (Exception e) {
				}
				break;
			case -2253:
			    try {
				if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString()
						.length() > 0) {
					sendDownUpKeyEvents(21);
				}
			      } catch (Exception e) {
			      }
				break;
			case -2251:
				try {
					sendDownUpKeyEvents(19);
				} catch (Exception e) {
				}
				break;
			case -2250:
		    try {
				CharSequence tmpString2 = ic.getExtractedText(
						new ExtractedTextRequest(), 1).text;
				String textFull = tmpString2.toString();
				ic.setSelection(0, textFull.length());
		      } catch (Exception e) {
		      }
				break;
			case -2264:
			    try {
				if (bottomBarLayout.getVisibility() == View.GONE) {
					candidatesLayout.setVisibility(View.GONE);
					bottomBarLayout.setVisibility(View.VISIBLE);
				}
				hasFocus = false;
				getCurrentInputConnection().clearMetaKeyStates(5);
				sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
			      } catch (Exception e) { }
				break;
			// Closes every panel and rebuilds the letter keyboard from scratch. It also clears the
			// pending layout-change and update flags.
			case -2256:
			   try {
				hasFocus = false;

				getCurrentInputConnection().clearMetaKeyStates(5);
				animatedPanel.setVisibility(View.GONE);
				animatedPanel.removeAllViews();
				bottomBar.setVisibility(View.GONE);
				bottomBar.removeAllViews();
				keyboardContainer.setVisibility(View.GONE);
				keyboardView.setVisibility(View.VISIBLE);
				createKeyboard();
				keyboardView.setKeyboard(currentKeyboard);
				keyboardView.setAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fadein));
				AdFlags.keyboardChanged = false;
				hasPendingUpdate = false;
				if (AdFlags.usesShiftState()) {
					AdFlags.shifted = false;
				}
				int optionsBankey2 = getCurrentInputEditorInfo().imeOptions
						& (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
				switch (optionsBankey2) {
				case EditorInfo.IME_ACTION_GO:
					break;
				case EditorInfo.IME_ACTION_NEXT:
					break;
				case EditorInfo.IME_ACTION_DONE:
					break;
				case EditorInfo.IME_ACTION_SEARCH:
					break;
				case EditorInfo.IME_ACTION_SEND:
					break;
				default:
					// an empty field throws here, which turns shift on
					try {
						getCurrentInputConnection()
								.getTextBeforeCursor(1, 0).charAt(0);
					} catch (Exception e) {
						if (AdFlags.autoCapsEnabled && keyboardEnabled) {
							capsEnabled = false;
							isResetPending = false;
							onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1,
									-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 });
						}
					}
					break;
				}
			     } catch (Exception e) { }
				break;
			case -2257:
				try {
					if (!hasFocus) {
						getCurrentInputConnection().setSelection(0, 0);
					} else {
						hasFocus = true;
						CharSequence tmpString2 = getCurrentInputConnection()
								.getTextBeforeCursor(Integer.MAX_VALUE, 0);
						String textFull = tmpString2.toString();
						if (textFull.length() > 0) {
							getCurrentInputConnection().setSelection(textFull.length(), 0);
						}
					}
					keyViewMap.clear();
				} catch (Exception e) {
				}
				break;
			default:
				// The first typed character after isThemeLoaded is cleared resets the tracked
				// text, so suggestions start fresh.
				if (isThemeLoaded) {
					lastCommittedText = "";
					isThemeLoaded = false;
				}

				// The cast keeps only the low 16 bits of the code, so the character must fit in a
				// single UTF-16 unit.
				char code = (char) primaryCode;

				// A space typed while composing first returns to the letter layout, then the space
				// is committed below.
				if (primaryCode == " ".charAt(0) && composing) {
					onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1,
							-1, -1, -1, -1 });
				}

				if (autoCorrectOn) {
					AdFlags.commitBlocked = false;
				}
				if (autoCompleteOn) {
					AdFlags.commitBlocked = false;
				}

				isSpacePressed = false;
				// While shift is pending, letters are committed in upper case.
				if (Character.isLetter(code) && isResetPending) {
					code = Character.toUpperCase(code);
					if (!AdFlags.commitBlocked) {
						ic.commitText(String.valueOf(code), 1);
						keyboardView.longPressActive = false;
						if (capsEnabled == false) {
							// Auto shift turns off after the delay. Layout type 1 waits 800 ms,
							// unless caps lock is on; every other layout turns it off on the next
							// loop pass.
							int anInt = 0;
							if (AdFlags.layoutType == 1 && capsOn==false) {
								anInt = 800;
							}
							capsEnabled = true;
							// This Handler is bound to the calling thread's looper, which is where
							// this key event is being handled.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (AdFlags.autoCapsEnabled) {
										if (AdFlags.usesShiftState()) {
											rebuildKeyboardFor(PhotoSimpleIME.this);
											isResetPending = false;

											AdFlags.shifted = false;
											getKeyboardView(PhotoSimpleIME.this)
													.setShifted(false);
											getKeyboardView(
													PhotoSimpleIME.this)
													.invalidate();
										} else {
											onKey(Keyboard.KEYCODE_SHIFT,
													new int[] { -1, -1, -1,
															-1, -1, -1, -1,
															-1, -1, -1, -1,
															-1 });
										}
									}

								}
							}, anInt);

						}
					}

					if (AdFlags.predictionEnabled && keyboardEnabled) {
						updateComposingWord(primaryCode, ic);
					}
					if (suggestionAdapter != null
							&& suggestionFrame.getVisibility() == View.VISIBLE) {
						if (!AdFlags.commitBlocked) {
							Log.d("word", "default key");
							lastCommittedText += code;
							suggestionAdapter.getFilter().filter(
									"" + getLastSentence());
						}
					}

				} else {
					if (!AdFlags.commitBlocked) {
						ic.commitText(String.valueOf(code), 1);
						keyboardView.longPressActive = false;
						if (suggestionAdapter != null
								&& suggestionFrame.getVisibility() == View.VISIBLE) {
							lastCommittedText += code;
							suggestionAdapter.getFilter().filter(
									"" + getLastSentence());
						} else {
							lastCommittedText = "";
						}
					}

					// a full stop starts a new sentence with shift on
					if (primaryCode == 46 && AdFlags.autoCapsEnabled && keyboardEnabled) {
						capsEnabled = false;
						isResetPending = true;
						AdFlags.shifted = true;
						rebuildKeyboardWithIcons();
					}

					if (AdFlags.predictionEnabled && keyboardEnabled) {
						updateComposingWord(primaryCode, ic);
					}
					// A lower-case letter marks shift as ready to be turned on again by the next
					// auto-caps trigger.
					if (primaryCode >= 'a' && primaryCode <= 'z') {
						capsEnabled = true;
					}
				}
			}
		}
	}
}
