/*
 * Builds the display settings page. On creation it measures the screen to get portrait and
 * landscape base heights, restores the two height bars, the suggestion text size bar and the emoji
 * sample from AdFlags, and then attaches listeners. The height listeners turn a 0–100 thumb
 * position into one of five levels through progressToLevel, turn that level into a pixel height
 * offset from the matching base, and store both the height and the raw progress. Work happens only
 * when the user lets go of a bar, not while dragging. The emoji dialog updates the sample image,
 * AdFlags.isAndroidEmoji and the stored choice together.
 */
package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.manager.AnimeKeyboardSettingActivity;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;
import app.util.DensityUtils;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;

/**
 * Settings tab for keyboard height in portrait and landscape, suggestion text size and emoji
 * style. Every change is written to the shared AdFlags fields and to
 * AnimeKeyboardSettingActivity.edit, so both must be ready before this view is created.
 */
public class DisplayTab extends Fragment{


	/**
	 * One third of the screen's long side in pixels, used as the portrait middle step. For example,
	 * a 1920 px tall screen gives 640.
	 */
	int baseHeight=0;
	/**
	 * Half the screen's short side in pixels, used as the landscape middle step. For example, a
	 * 1080 px wide screen gives 540.
	 */
	int baseHeightLand=0;
	/**
	 * Portrait height bar, 0–100. It stays null until setupViews assigns it, so its listener can
	 * only be attached after that call.
	 */
	SeekBar heightSeekBar;
	/**
	 * Suggestion text size bar, 0–9. Each position maps to one size from 10 to 19.
	 */
	SeekBar textSizeSeekBar;
	
	/**
	 * Preview of the chosen emoji style. The dialog handlers swap its background, so it must be
	 * assigned in setupViews before showEmojiDialog can run.
	 */
	ImageView emojiSample;
	ImageButton changeEmojiButton;

	/**
	 * Landscape height bar, 0–100. It has the same five levels as the portrait bar but smaller
	 * offsets.
	 */
	SeekBar landHeightSeekBar;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.diplay_tab, container, false);
		// Metrics are read once each time the view is created, and the two bases are not
		// recomputed while the view lives.
		WindowManager windowManager = (WindowManager)getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		// The portrait base is a third of the long side and the landscape base half the short side,
		// as the keyboard computes them, whatever orientation the screen has when the tab opens.
		baseHeight=Math.max(outMetrics.heightPixels, outMetrics.widthPixels)/3;
		baseHeightLand=Math.min(outMetrics.heightPixels, outMetrics.widthPixels)/2;
		// The order matters here. The bases must be set before setupViews, which uses them as
		// first-run defaults. setupViews must also assign the bars before the listeners below are
		// attached, or the calls on them would throw.
		applyFonts(v);
		setupViews(v);
		// Heights are saved only in onStopTrackingTouch, once per drag. The other two callbacks
		// are empty, so the setProgress calls made in setupViews write nothing.
		heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = heightSeekBar.getProgress();
				int lvl = progressToLevel(progress);
				// Portrait steps: level 0 is baseHeight minus dpToPx(20), level 1 is baseHeight
				// itself, and levels 2 to 4 add dpToPx(60), dpToPx(110) and dpToPx(160). For
				// example, progress 70 falls in 61–80, which is level 3, so on a 1920 px tall
				// screen the height is 640 plus dpToPx(110).
				int heightPx=0;
				switch (lvl) {
				case 0:
				
					heightPx=baseHeight-DensityUtils.dpToPx(getActivity().getApplicationContext(),  20.0f);
					AdFlags.keyboardHeight=heightPx;
					break;

				case 1:
					heightPx=baseHeight;
					AdFlags.keyboardHeight=heightPx;
					break;
				case 2:
				
					heightPx=baseHeight+DensityUtils.dpToPx(getActivity().getApplicationContext(),  60.0f);
					AdFlags.keyboardHeight=heightPx;
					break;
				case 3:
				
					heightPx=baseHeight+DensityUtils.dpToPx(getActivity().getApplicationContext(),  110.0f);
					AdFlags.keyboardHeight=heightPx;
					break;
				case 4:
					heightPx=baseHeight+DensityUtils.dpToPx(getActivity().getApplicationContext(),  160.0f);
					AdFlags.keyboardHeight=heightPx;
					break;

				default:
				

					heightPx=baseHeight;
					AdFlags.keyboardHeight=heightPx;
					break;
				}
				
				// The raw progress is kept next to the pixel height so setupViews can put the
				// thumb back where it was. The height alone could not be turned back into a thumb
				// position.
				AdFlags.heightProgress=progress;
				// Both values are put before a single commit, under the portrait keys.
				AnimeKeyboardSettingActivity.edit.putInt("keyboardHeight", heightPx);
				AnimeKeyboardSettingActivity.edit.putInt("progressDefault", progress);
				AnimeKeyboardSettingActivity.edit.commit();

			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {


			}
		});

		landHeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				int progress = landHeightSeekBar.getProgress();
				int lvl = progressToLevel(progress);
				// Landscape steps are narrower than portrait ones: minus dpToPx(20), minus
				// dpToPx(10), baseHeightLand, plus dpToPx(20), plus dpToPx(40). The middle level 2
				// equals the base here, whereas in portrait it is level 1.
				int heightPx=0;
				
				switch (lvl) {
				case 0:
					DensityUtils.dpToPx(getActivity().getApplicationContext(), 20);
					heightPx=baseHeightLand-DensityUtils.dpToPx(getActivity().getApplicationContext(),  20.0f);
					AdFlags.keyboardHeightLand=heightPx;
					break;

				case 1:
					heightPx=baseHeightLand-DensityUtils.dpToPx(getActivity().getApplicationContext(), 10.0f);
					AdFlags.keyboardHeightLand=heightPx;
					break;
				case 2:
					
					heightPx=baseHeightLand;
					AdFlags.keyboardHeightLand=heightPx;
					break;
				case 3:
					
					heightPx=baseHeightLand+DensityUtils.dpToPx(getActivity().getApplicationContext(),  20.0f);
					AdFlags.keyboardHeightLand=heightPx;
					break;
				case 4:
					heightPx=baseHeightLand+DensityUtils.dpToPx(getActivity().getApplicationContext(),  40.0f);
					AdFlags.keyboardHeightLand=heightPx;
					break;

				default:
					heightPx=baseHeightLand;
					AdFlags.keyboardHeightLand=heightPx;
					break;
				}
				
				// These are stored under keys separate from the portrait ones, so each orientation
				// keeps its own height and thumb position.
				AdFlags.landHeightProgress=progress;
				AnimeKeyboardSettingActivity.edit.putInt("keyboardHeightLand", heightPx);
				AnimeKeyboardSettingActivity.edit.putInt("progressDefaultLand", progress);
				AnimeKeyboardSettingActivity.edit.commit();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}
		});
		
		textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = textSizeSeekBar.getProgress();
				// The 0–9 range maps to sizes 10–19 by adding 10, so progress 4 saves 14.
				// setupViews reverses this with % 10.
				AdFlags.suggestionTextSize = progress+10;
				AnimeKeyboardSettingActivity.edit.putInt("suggetiontextsize", AdFlags.suggestionTextSize);
				AnimeKeyboardSettingActivity.edit.commit();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				
			}
		});
		
		
		return v;
	}

	
	//Font Apply
	private void applyFonts(View v) {
		Typeface heavyotf = Typeface.createFromAsset(getActivity().getAssets(), "heavy.otf");
		Typeface bookotf = Typeface.createFromAsset(getActivity().getAssets(), "book.otf");

		// Each of these labels must exist in diplay_tab; a null from findViewById would make
		// setTypeface throw.
		TextView txt8 = v.findViewById(R.id.simpletext8);
		txt8.setTypeface(bookotf);
		TextView txt9 = v.findViewById(R.id.simpletext9);
		txt9.setTypeface(bookotf);
		TextView txt10 = v.findViewById(R.id.simpletext10);
		txt10.setTypeface(bookotf);
		TextView emojiText = v.findViewById(R.id.emojitext);
		emojiText.setTypeface(bookotf);
	}
	
	//View Settings
	private void setupViews(View v) {
		
		emojiSample=v.findViewById(R.id.EmojiSample);
		changeEmojiButton = v.findViewById(R.id.changeEmoji);
		
		// The sample shows the stored emoji style when the view is created, and the dialog
		// handlers keep it in step after that.
		if(AdFlags.isAndroidEmoji)
			emojiSample.setBackgroundResource(R.drawable.android_sample);
		else 
			emojiSample.setBackgroundResource(R.drawable.iphone_sample);
		
		changeEmojiButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showEmojiDialog();
			}
		});
		
		
		heightSeekBar = v.findViewById(R.id.seekBarHeight);
		heightSeekBar.setMax(100);
		DensityUtils.dpToPx(getActivity().getApplicationContext(), 20);

		// A keyboardHeight of -1 marks that no portrait height is stored yet. The default thumb at
		// 25 lies in 21–40, which is level 1 and exactly baseHeight, so the flag and the bar agree
		// without any touch event.
		if(AdFlags.keyboardHeight==-1){
			AdFlags.keyboardHeight =baseHeight;
			heightSeekBar.setProgress(25);
		}
		else
		heightSeekBar.setProgress(AdFlags.heightProgress);
		
		landHeightSeekBar = v.findViewById(R.id.seekBarLandHeight);
		landHeightSeekBar.setMax(100);
		DensityUtils.dpToPx(getActivity().getApplicationContext(), 20);

		// On the first landscape run the thumb is set to 50, which falls in level 2, the step that
		// equals baseHeightLand.
		if(AdFlags.keyboardHeightLand==-1){
			DensityUtils.dpToPx(getActivity().getApplicationContext(), 20);
			AdFlags.keyboardHeightLand =baseHeightLand;
			landHeightSeekBar.setProgress(50);
		}
		else
			landHeightSeekBar.setProgress(AdFlags.landHeightProgress);
		
		textSizeSeekBar = v.findViewById(R.id.seekBarTextSize);
		// A max of 9 gives ten positions, one for each size from 10 to 19.
		textSizeSeekBar.setMax(9);
			
		// The thumb is restored from the stored size; for example, 14 % 10 gives 4.
		textSizeSeekBar.setProgress(AdFlags.suggestionTextSize%10);
	}
	
	// Maps a 0-100 seek bar progress to one of five height steps
	private int progressToLevel(int progress) {
		// Each range includes its upper bound: 20 is level 0, 21 is level 1 and 100 is level 4.
		// Anything above 100 falls through to the final return and is treated as level 0.
		if (progress <= 20)
			return 0;
		else if (progress <= 40)
			return 1;
		else if (progress <= 60)
			return 2;
		else if (progress <= 80)
			return 3;
		else if (progress <= 100)
			return 4;

		return 0;
	}
	/**
	 * Emoji style picker. The rows, checkboxes and labels all do the same thing. Choosing Android
	 * is refused with a toast when AdFlags.emojiSupported is false, but the dialog still
	 * closes either way.
	 */
	private void showEmojiDialog()
	{

		// The dialog is built on the activity, while its layout is inflated with no parent through
		// the application context's inflater.
		LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View promptsView = inflater.inflate(R.layout.emoji_select_dialog, null);
		final Dialog dialog=new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		RelativeLayout top=promptsView.findViewById(R.id.top);
		RelativeLayout  bottom=promptsView.findViewById(R.id.bottom);
		final CheckBox checkAndroid=promptsView.findViewById(R.id.checkBox1);
		final CheckBox checkIphone=promptsView.findViewById(R.id.checkBox2);
		final TextView android=promptsView.findViewById(R.id.textView1);
		final TextView iphone=promptsView.findViewById(R.id.textView2);
		// The checkboxes start from the stored style, so the current choice shows as ticked when
		// the dialog opens.
		if(AdFlags.isAndroidEmoji)
		{
			checkAndroid.setChecked(true);
			checkIphone.setChecked(false);
			
		}
		else
		{
			checkAndroid.setChecked(false);
			checkIphone.setChecked(true);
		}
		// The top row picks the Android style. It applies the choice only when
		// AdFlags.emojiSupported is true; otherwise it shows a toast and leaves the flag, the
		// sample and the stored value as they were.
		top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AdFlags.emojiSupported)
				{
					checkAndroid.setChecked(true);
					checkIphone.setChecked(false);
					AdFlags.isAndroidEmoji=true;
					emojiSample.setBackgroundResource(R.drawable.android_sample);
					
					AnimeKeyboardSettingActivity.edit.putBoolean("isAndroidEmoji",AdFlags.isAndroidEmoji);
					
					// AdFlags.useAsyncApply chooses apply() over commit() for the emoji save. The
					// height and text size saves above always call commit().
					if(AdFlags.useAsyncApply)
					{
						AnimeKeyboardSettingActivity.edit.apply();
					}
					else
					{
						AnimeKeyboardSettingActivity.edit.commit();
					}
				}

				else
				{
					Toast.makeText(getActivity(), "Sorry! Your Device Not Supported Emoji.", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		// The bottom row picks the iPhone style. Unlike the Android choice, it has no support
		// check and always saves.
		bottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkAndroid.setChecked(false);
				checkIphone.setChecked(true);
				emojiSample.setBackgroundResource(R.drawable.iphone_sample);
				AdFlags.isAndroidEmoji=false;
				AnimeKeyboardSettingActivity.edit.putBoolean("isAndroidEmoji",AdFlags.isAndroidEmoji);
				
				if(AdFlags.useAsyncApply)
				{
					AnimeKeyboardSettingActivity.edit.apply();
				}
				else
				{
					AnimeKeyboardSettingActivity.edit.commit();
				}
				
				dialog.dismiss();
			}
		});
		
		// This handler makes the same Android choice as the top row, for taps that land on the
		// checkbox itself.
		checkAndroid.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AdFlags.emojiSupported)
				{
					checkAndroid.setChecked(true);
					checkIphone.setChecked(false);
					emojiSample.setBackgroundResource(R.drawable.android_sample);
					AdFlags.isAndroidEmoji=true;
					AnimeKeyboardSettingActivity.edit.putBoolean("isAndroidEmoji",AdFlags.isAndroidEmoji);
					
					if(AdFlags.useAsyncApply)
					{
						AnimeKeyboardSettingActivity.edit.apply();
					}
					else
					{
						AnimeKeyboardSettingActivity.edit.commit();
					}

				}
				else
				{
					Toast.makeText(getActivity(), "Sorry! Your Device Not Supported Emoji.", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();

			}
		});
		// This handler makes the same iPhone choice as the bottom row, for taps on its checkbox.
		checkIphone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				checkAndroid.setChecked(false);
				checkIphone.setChecked(true);
				emojiSample.setBackgroundResource(R.drawable.iphone_sample);
				AdFlags.isAndroidEmoji=false;
				AnimeKeyboardSettingActivity.edit.putBoolean("isAndroidEmoji",AdFlags.isAndroidEmoji);
				
				if(AdFlags.useAsyncApply)
				{
					AnimeKeyboardSettingActivity.edit.apply();
				}
				else
				{
					AnimeKeyboardSettingActivity.edit.commit();
				}
				dialog.dismiss();

			}
		});
		
		// The label handlers repeat the row logic, so a tap on the text gives the same result as a
		// tap on the row.
		android.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AdFlags.emojiSupported)
				{
					checkIphone.setChecked(false);
					checkAndroid.setChecked(true);
					AdFlags.isAndroidEmoji=true;
					emojiSample.setBackgroundResource(R.drawable.android_sample);
					AnimeKeyboardSettingActivity.edit.putBoolean("isAndroidEmoji",AdFlags.isAndroidEmoji);
					
					if(AdFlags.useAsyncApply)
					{
						AnimeKeyboardSettingActivity.edit.apply();
					}
					else
					{
						AnimeKeyboardSettingActivity.edit.commit();
					}
				}
				else
				{
					Toast.makeText(getActivity(), "Sorry! Your Device Not Supported Emoji.", Toast.LENGTH_LONG).show();
				}

				dialog.dismiss();

			}
		});
		
		iphone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkIphone.setChecked(true);
				checkAndroid.setChecked(false);
				emojiSample.setBackgroundResource(R.drawable.iphone_sample);

				AdFlags.isAndroidEmoji=false;
				AnimeKeyboardSettingActivity.edit.putBoolean("isAndroidEmoji",AdFlags.isAndroidEmoji);
				
				if(AdFlags.useAsyncApply)
				{
					AnimeKeyboardSettingActivity.edit.apply();
				}
				else
				{
					AnimeKeyboardSettingActivity.edit.commit();
				}
				dialog.dismiss();

			}
		});

		// The content is set only after every listener is wired, and showing the dialog is the
		// last step.
		dialog.setContentView(promptsView);
		dialog.show();
	}



}
