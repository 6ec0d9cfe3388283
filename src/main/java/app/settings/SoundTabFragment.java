/*
 * Builds the sound settings tab from the sound_tab layout. setupViews finds the two check boxes
 * and the volume bar and sets them from AdFlags before any listener is attached, so those first
 * setChecked and setProgress calls write nothing back. The three listeners then save each change
 * through the shared AnimeKeyboardSettingActivity.edit editor under the keys AdFlags.loadSettings
 * reads. applyFonts runs last and only styles three labels.
 */
package app.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.manager.AnimeKeyboardSettingActivity;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;

/**
 * Tab for the key press sound, its volume and the vibration on key press. Each change commits at
 * once and updates AdFlags, which the keyboard reads on every key press.
 */
public class SoundTabFragment extends Fragment {

	/**
	 * Assigned by setupViews, which has to run before the listeners are attached because those
	 * calls go through these fields.
	 */
	CheckBox soundCheck;
	CheckBox vibrateCheck;
	SeekBar volumeSeekBar;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sound_tab, container, false);
		setupViews(v);
		soundCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The key must match the one AdFlags.loadSettings reads, so the choice survives a
				// restart.
				AnimeKeyboardSettingActivity.edit.putBoolean("soundEnable", isChecked);
				// commit writes the change to disk synchronously before the in-memory flag
				// changes.
				AnimeKeyboardSettingActivity.edit.commit();
				AdFlags.keySoundEnabled = isChecked;
			}
		});
		vibrateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				AnimeKeyboardSettingActivity.edit.putBoolean("vibrateEnable", isChecked);
				AnimeKeyboardSettingActivity.edit.commit();
				AdFlags.hapticEnabled = isChecked;
			}
		});
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// Only the release of the thumb saves the volume, because onProgressChanged is empty
			// and intermediate drag positions are never stored.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The bar's 0..10 range maps to volumes 0.0..1.0; at 0 the keyboard plays nothing.
				AdFlags.soundVolume = volumeSeekBar.getProgress() / 10f;
				AnimeKeyboardSettingActivity.edit.putFloat("soundVolume", AdFlags.soundVolume);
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
		applyFonts(v);
		return v;
	}

	//Apply Font
	private void applyFonts(View v) {
		// The typeface is loaded from the assets each time the view is created and is shared by
		// the three labels.
		Typeface bookotf = Typeface.createFromAsset(getActivity().getAssets(), "book.otf");

		TextView txt13 = v.findViewById(R.id.simpletext13);
		txt13.setTypeface(bookotf);
		TextView txt14 = v.findViewById(R.id.simpletext14);
		txt14.setTypeface(bookotf);
		TextView txt15 = v.findViewById(R.id.simpletext15);
		txt15.setTypeface(bookotf);
	}

	//Setup View
	private void setupViews(View v) {
		soundCheck = v.findViewById(R.id.checkBox6);
		vibrateCheck = v.findViewById(R.id.checkBox7);
		volumeSeekBar = v.findViewById(R.id.seekBarVolume);
		soundCheck.setChecked(AdFlags.keySoundEnabled);
		vibrateCheck.setChecked(AdFlags.hapticEnabled);
		volumeSeekBar.setMax(10);
		// A stored volume of 0.7 sets the bar to 7. The value 0.75 gives Math.round(7.5) = 8, so
		// an in-between volume snaps to the nearest step.
		volumeSeekBar.setProgress(Math.round(AdFlags.soundVolume * 10));
	}
}
