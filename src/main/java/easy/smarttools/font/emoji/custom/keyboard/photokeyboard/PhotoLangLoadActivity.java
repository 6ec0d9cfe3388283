package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import app.adapter.LanguageAdapter;

/**
 * The keyboard's languages, in the order of the input method's layout tables. A tap selects or
 * drops a language (LanguageAdapter); the last one selected is the keyboard's current language.
 */
public class PhotoLangLoadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_green);

        ListView langList = findViewById(R.id.langlist);
        // An ArrayList copy gives the adapter a resizable list; Arrays.asList alone is fixed-size.
        langList.setAdapter(new LanguageAdapter(this,
                new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.language_names)))));

        findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The on-screen back button acts like the system back key.
                onBackPressed();
            }
        });
    }
}
