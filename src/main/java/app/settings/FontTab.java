/*
 * Shows the current key text color and preview color as two rounded swatches and lets the user
 * change each one through a color wheel dialog. Pressing a change button copies the current color
 * into selectedColor and opens the picker, with a flag saying which color is being edited.
 * Pressing OK stores the picked color in selectedColor and calls saveColor, which updates AdFlags,
 * the swatch and the stored preference. Cancel leaves all three unchanged.
 */
package app.settings;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.manager.AnimeKeyboardSettingActivity;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;

/**
 * Tab for picking the key text color and the preview (hint) color. Picks are saved through
 * AnimeKeyboardSettingActivity.edit and mirrored into AdFlags.
 */
public class FontTab extends Fragment {

	/**
	 * The picker opens on this color each time, whichever swatch is being changed.
	 */
	private int defaultColor=Color.WHITE;
    /**
     * Hand-off value between the button handlers, the OK handler and saveColor. It holds a
     * meaningful value only from a button click to the end of that dialog.
     */
    int selectedColor;
	View textColorView;
	View previewColorView;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.font_tab, container, false);
		setupColorViews(v);
		applyFonts(v);
		return v;
	}
	
	//Apply Font
	private void applyFonts(View v) {
		Typeface heavyotf = Typeface.createFromAsset(getActivity().getAssets(), "heavy.otf");
		Typeface bookotf = Typeface.createFromAsset(getActivity().getAssets(), "book.otf");

		TextView txt11 = v.findViewById(R.id.simpletext11);
		txt11.setTypeface(bookotf);
		TextView txt12 = v.findViewById(R.id.simpletext12);
		txt12.setTypeface(bookotf);	
	}
		
	//Setup View
		private void setupColorViews(View view) {
			
			textColorView =view.findViewById(R.id.textColorview);
			previewColorView=view.findViewById(R.id.previewColorview);
			// The background is set to roundrect first so that getBackground returns a
			// GradientDrawable; the cast would fail for another drawable type. saveColor later
			// recolors these same drawables, so this setup must run first.
			textColorView.setBackgroundResource(R.drawable.roundrect);
			GradientDrawable textColorBackground = (GradientDrawable)textColorView.getBackground();
			textColorBackground.setColor(AdFlags.textColor);
		
			previewColorView.setBackgroundResource(R.drawable.roundrect);
			GradientDrawable previewColorBackground = (GradientDrawable)previewColorView.getBackground();
			previewColorBackground.setColor(AdFlags.hintColor);
			ImageButton textColorBtn=view.findViewById(R.id.textColorBtn);
			textColorBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The current color is copied in so that selectedColor is valid even before
					// the user picks anything.
					selectedColor=AdFlags.textColor;
					showColorPicker(false, true);
				}
			});
			
			ImageButton previewColorBtn=view.findViewById(R.id.ChngePreviewColorBtn);
			previewColorBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectedColor=AdFlags.hintColor;
					showColorPicker(false, false);
				}
			});
			
			
		}

	//Save Color
	void saveColor(boolean isTextColor) {
        GradientDrawable gdDefault ;
		// Only the text color branch also stores isColorCodeChange as true; the hint color is
		// saved with its code alone. The single commit at the end covers either branch.
		if (isTextColor) {
			AdFlags.textColor=selectedColor;
			AnimeKeyboardSettingActivity.edit.putBoolean("isColorCodeChange", true);
			AnimeKeyboardSettingActivity.edit.putInt("textColorCode", AdFlags.textColor);
			
			gdDefault = (GradientDrawable)textColorView.getBackground();
			gdDefault.setColor(AdFlags.textColor);
			
		}else{
			AdFlags.hintColor=selectedColor;
			gdDefault = (GradientDrawable)previewColorView.getBackground();
			gdDefault.setColor(AdFlags.hintColor);
			AnimeKeyboardSettingActivity.edit.putInt("hintColorCode", AdFlags.hintColor);
		}
		AnimeKeyboardSettingActivity.edit.commit();
	}

	//Show Color Chooser
	void showColorPicker(boolean isFireworks, final boolean isTextColor) {
		// The dialog is attached to the activity held in AnimeKeyboardSettingActivity.act rather
		// than to this fragment's own activity.
		colordialog.ColorDialogBuilder.with(AnimeKeyboardSettingActivity.act)
		.setTitle("Choose color")
		.initialColor(defaultColor)
		.wheelType(colorwheel.ColorWheelView.WheelType.FLOWER)
		.density(12)
		.setOnColorSelectedListener(new colorwheel.ColorSelectedListener() {
			@Override
			public void onColorSelected(int selectedColor) {


			}
		})
		.setPositiveButton("ok", new colordialog.ColorDialogClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
				// The parameter shadows the field, so the field is set through FontTab.this before
				// saveColor reads it.
				FontTab.this.selectedColor = selectedColor;
				FontTab.this.saveColor(isTextColor);
				if (allColors != null) {
					StringBuilder sb = null;
					for (Integer color : allColors)
					{
						if (color != null) {
							if (sb == null)
								sb = new StringBuilder("Color List:");
							sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
						}
					}
				}
			}
		})
		.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.showColorEdit(true)
		.setColorEditTextColor(FontTab.this.getResources().getColor(android.R.color.holo_blue_bright))
		.build()
		.show();
	}



}
