// Stand-in for the PlaceholderTextView library (app.youkai:placeholdertextview), which no package
// registry serves. The app only uses inherited TextView members, so this is a plain TextView.
package app.youkai.placeholdertextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PlaceholderTextView extends TextView {

    public PlaceholderTextView(Context context) {
        super(context);
    }

    public PlaceholderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaceholderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
