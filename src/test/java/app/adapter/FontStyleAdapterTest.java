package app.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.GridView;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontStyleAdapterTest {

    @Test
    public void eachRowIsDrawnInItsFontAndAPickIsTheKeyboardsFont() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FontStyleAdapter adapter = new FontStyleAdapter(context, new ArrayList<>(Collections.nCopies(33, "Abc")));
        GridView grid = new GridView(context);
        // Each row loads its font file (AdFlags.fontPaths); a missing one throws.
        for (int i = 0; i < 33; i++)
            adapter.getView(i, null, grid);
        // The fixed fonts the screens and the keyboard load by name.
        for (String name : new String[]{"book.otf", "heavy.otf", "rob.ttf", "style1.ttf"})
            Typeface.createFromAsset(context.getAssets(), name);

        View row = adapter.getView(5, null, grid);
        row.findViewById(R.id.rlLang).performClick();
        AdFlags.loadSettings(context);
        assertEquals(5, AdFlags.selectedFontStyle);
    }
}
