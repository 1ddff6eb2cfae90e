// Stand-in for RadioRealButton (not served): holds the RadioRealButtons of its layout, the first
// selected; a tap on another selects it and tells the listener.
package co.ceryle.radiorealbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds the buttons of its layout and shows the first as selected once inflated; tapping another
 * button reselects it and tells the listener both positions, while tapping the selected one does
 * nothing.
 */
public class RadioRealButtonGroup extends LinearLayout {

    public interface OnPositionChangedListener {
        void onPositionChanged(RadioRealButton button, int currentPosition, int lastPosition);
    }

    private OnPositionChangedListener position_listener;
    private int position;

    public RadioRealButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        position_listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int button_position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(button_position);
                }
            });
        }
        ((RadioRealButton) getChildAt(position)).showSelected(true);
    }

    private void select(int new_position) {
        if (new_position == position) {
            return;
        }
        int last_position = position;
        position = new_position;
        ((RadioRealButton) getChildAt(last_position)).showSelected(false);
        RadioRealButton button = (RadioRealButton) getChildAt(position);
        button.showSelected(true);
        if (position_listener != null) {
            position_listener.onPositionChanged(button, position, last_position);
        }
    }
}
