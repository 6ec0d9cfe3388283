/*
 * Declares a TextView inflated from XML; its constructor builds an Html.ImageGetter that looks a
 * drawable up by name in the app's package and scales its bounds by 1.25, then stores the context.
 */
package photo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class PhotoEmojiTextView extends TextView {
	private Context context;
	public PhotoEmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ImageGetter que aumenta os drawables em 1,25x; a instancia nao e guardada.
		new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				int resource = getResources()
		                     .getIdentifier(source, "drawable",
		                                 PhotoEmojiTextView.this.context.getPackageName());
		      
		      drawable  = getResources().getDrawable(resource);
		      // Example: a 40 by 32 drawable gets bounds 0,0,50,40; the int casts drop any
		      // fraction.
		      drawable.setBounds(0,0,(int)(drawable.getIntrinsicWidth()*1.25),
		    		  (int)(drawable.getIntrinsicHeight()*1.25));
		      
		      return drawable;
		    }
		};
		this.context = context;
	}
}
