package com.brirorix.scan;

import android.app.Activity;
import android.os.Bundle;

/**
 * How to use the app; the text is in the layout.
 */
public class Help extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        // Help has its own back control besides the system back button.
        findViewById(R.id.helpBack).setOnClickListener(new HelpBackClickListener(this));
    }
}
