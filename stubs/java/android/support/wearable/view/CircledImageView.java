/*
 * Stand-in for the wearable support library's CircledImageView: an image on a filled circle.
 */
package android.support.wearable.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircledImageView extends ImageView {

    /**
     * Unlike the library, this constructor ignores layout circle attributes such as circle_color.
     */
    public CircledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleColor(int color) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        setBackground(circle);
    }
}
