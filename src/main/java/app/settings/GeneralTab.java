/*
 * Shows four checkboxes restored from AdFlags and saves changes to the caps, preview and
 * suggestion boxes. Each listener writes the new state to a stored preference, commits it and then
 * copies it into the matching AdFlags field, so the flag and the saved setting end with the same
 * value.
 */
package app.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.manager.AnimeKeyboardSettingActivity;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;

/**
 * Tab with on/off switches for caps, key preview and suggestions. Each toggle commits at once and
 * updates AdFlags.
 */
public class GeneralTab extends Fragment {


	/**
	 * The caps box is stored as capsEnable and mirrored to AdFlags.autoCapsEnabled.
	 */
	CheckBox capsCheck;
	CheckBox prevCheck;
	CheckBox suggestionCheck;

	CheckBox thirdOptionCheck;
	@Override
	public View onCreateView(LayoutInflater inflater, 
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.general_tab, container, false);
		// setupChecks restores every box before any listener is attached, so setting their initial
		// states writes nothing back.
		setupChecks(v);
		capsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				AnimeKeyboardSettingActivity.edit.putBoolean("capsEnable", isChecked);
				AnimeKeyboardSettingActivity.edit.commit();
				AdFlags.autoCapsEnabled = isChecked;
				
			}
		});
		prevCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				AnimeKeyboardSettingActivity.edit.putBoolean("prevEnable", isChecked);
				AnimeKeyboardSettingActivity.edit.commit();
				AdFlags.previewEnabled = isChecked;
				
			}
		});
		capsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				AnimeKeyboardSettingActivity.edit.putBoolean("capsEnable", isChecked);
				AnimeKeyboardSettingActivity.edit.commit();
				AdFlags.autoCapsEnabled = isChecked;
				
			}
		});
		suggestionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Suggestions are stored under suggestionEnable but mirrored to
				// AdFlags.predictionEnabled.
				AnimeKeyboardSettingActivity.edit.putBoolean("suggestionEnable", isChecked);
				AnimeKeyboardSettingActivity.edit.commit();
				AdFlags.predictionEnabled = isChecked;
				
			}
		});
		applyFonts(v);
		return v;
	}
	

	//Apply Font
	private void applyFonts(View v) {
		Typeface heavyotf = Typeface.createFromAsset(getActivity().getAssets(), "heavy.otf");
		Typeface bookotf = Typeface.createFromAsset(getActivity().getAssets(), "book.otf");

		TextView txt3 = v.findViewById(R.id.simpletext3);
		txt3.setTypeface(bookotf);
		TextView txt4 = v.findViewById(R.id.simpletext4);
		txt4.setTypeface(bookotf);
		TextView txt5 = v.findViewById(R.id.simpletext5);
		txt5.setTypeface(bookotf);
		TextView txt6 = v.findViewById(R.id.simpletext6);
		txt6.setTypeface(bookotf);
		TextView txt7 = v.findViewById(R.id.simpletext7);
		txt7.setTypeface(bookotf);

	}

	//Setup View
	private void setupChecks(View v) {
		// The IDs skip checkBox4, and checkBox5 is the suggestion box.
		capsCheck=v.findViewById(R.id.checkBox1);
		prevCheck=v.findViewById(R.id.checkBox2);
		thirdOptionCheck=v.findViewById(R.id.checkBox3);
		suggestionCheck=v.findViewById(R.id.checkBox5);
		// Each box is set from its flag in both branches, so the stored state always overrides
		// whatever checked state the layout declares.
		if(AdFlags.thirdOptionEnabled)
			thirdOptionCheck.setChecked(true);
		else
			thirdOptionCheck.setChecked(false);
		if(AdFlags.previewEnabled)
			prevCheck.setChecked(true);
		else
			prevCheck.setChecked(false);
		if(AdFlags.autoCapsEnabled)
			capsCheck.setChecked(true);
		else
			capsCheck.setChecked(false);
		if(AdFlags.predictionEnabled)
			suggestionCheck.setChecked(true);
		else
			suggestionCheck.setChecked(false);
	}

	
}
