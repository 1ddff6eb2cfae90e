// Stand-in for android-gif-drawable (its decoder is native Android code): shows the GIF
// resource's first frame; a resource that can't be decoded throws IOException.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources resources, int resource_id) throws IOException {
        super(resources, firstFrame(resources, resource_id));
    }

    private static Bitmap firstFrame(Resources resources, int resource_id) throws IOException {
        Bitmap frame = BitmapFactory.decodeResource(resources, resource_id);
        if (frame == null) {
            throw new IOException("Can't decode GIF resource " + resource_id);
        }
        return frame;
    }

    /** A single frame has no animation to stop. */
    public void stop() {
    }
}
