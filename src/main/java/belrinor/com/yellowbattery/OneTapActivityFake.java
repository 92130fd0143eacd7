/*
 * Shows the same layout as OneTapActivity but sets no text, so optimizedText keeps the layout's
 * own text.
 */
package belrinor.com.yellowbattery;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened once "timer" is set: the optimized screen, which stops nothing and stores nothing.
 */
public class OneTapActivityFake extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_tap);
    }
}
