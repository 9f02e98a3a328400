/*
 * Finishes itself as soon as it is created, so launching it displays no screen of its own.
 */
package dk.telsazo.ui.activity.dfu;

import android.app.Activity;
import android.os.Bundle;

public class FinishingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
