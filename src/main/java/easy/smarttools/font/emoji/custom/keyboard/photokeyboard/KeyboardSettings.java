/*
 * A Keyboard whose keys are sized from a given total height. The constructor splits that height
 * into four rows, or five for certain layout indices in mode 0, gives every key that row height,
 * and restacks the keys row by row. getHeight reports the full height passed in, and
 * getNearestKeys reports only the one key containing the point.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import java.util.List;

public class KeyboardSettings extends Keyboard {


    /**
     * height is the whole keyboard's height, keyHeight one row's share, and currentY the top of
     * the row being placed in setKeyHeight.
     */
    int keyHeight, currentY, height;

    int verticalGap;

    int mode = 0;


    public KeyboardSettings(Context context, int xmlLayoutResId, int screenHeight, int mode) {

        super(context, xmlLayoutResId);


        this.mode = mode;

        // Captured before the parameter is divided below, so getHeight returns the full height
        // rather than one row.
        height = screenHeight;

        // Some layouts have five rows instead of four.
        if (mode == 0) {

            // Example: a height of 1000 gives rows of 250, or of 200 when AdFlags.layoutIndex is
            // 21, 37 or 44.
            if (AdFlags.layoutIndex == 21 | AdFlags.layoutIndex == 37 || AdFlags.layoutIndex == 44)

                screenHeight /= 5;

            else

                screenHeight /= 4;

        }


        else

            screenHeight /= 4;

        keyHeight = screenHeight;

        verticalGap = 0;

        getKeyHeight();

        getVerticalGap();


        // Must come after keyHeight and verticalGap are set, because setKeyHeight spaces rows
        // using these fields, not only its argument.
        setKeyHeight(keyHeight);


        getNearestKeys(0, 0);

    }


    @Override
    protected Key createKeyFromXml(

            Resources res, Row parent, int x, int y,

            XmlResourceParser parser) {


        return super.createKeyFromXml(

                res,

                parent,

                x,

                y,

                parser

        );

    }


    @Override
    public int getHeight() {

        return height;

    }


    @Override

    public int[] getNearestKeys(int x, int y) {

        // Returns the index, in getKeys order, of the first key whose area contains the point, or
        // an empty array when none does.
        List<Key> keyList = getKeys();


        Key[] keyArray = keyList.toArray(new Key[keyList.size()]);


        int j = 0;


        for (Key key : keyArray) {

            if (key.isInside(x, y))

                return new int[]{j};

            j++;

        }


        return new int[0];

    }


    @Override

    protected void setKeyHeight(int keyheight) {

        int previousY = 0;


        // Keys with y of 0 stay in the first row; each time a key's y exceeds the last one seen,
        // currentY moves down by one row plus verticalGap. Example: rows at y 0, 60 and 120 with
        // keyHeight 250 end at 0, 250 and 500.
        for (Key key : getKeys()) {


            key.height = keyheight;

            int currentKeyY = key.y;

            if (currentKeyY != 0) {

                if (currentKeyY - previousY > 0) {

                    previousY = currentKeyY;

                    currentY += keyHeight + verticalGap;


                }


                key.y = currentY;

            }

        }

        // Also records the height as the keyboard's default key height.
        super.setKeyHeight(keyheight);


    }


}
