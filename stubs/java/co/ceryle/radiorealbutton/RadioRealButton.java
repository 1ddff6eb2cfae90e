// Stand-in for RadioRealButton (not served): a button of a RadioRealButtonGroup, showing the text
// its layout gives it; the selected one is filled, the others are plain.
package co.ceryle.radiorealbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class RadioRealButton extends TextView {

    public RadioRealButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        showSelected(false);
    }

    void showSelected(boolean selected) {
        setBackgroundColor(selected ? Color.rgb(46, 125, 50) : Color.rgb(238, 238, 238));
        setTextColor(selected ? Color.WHITE : Color.rgb(33, 33, 33));
    }
}
