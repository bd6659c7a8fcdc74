package com.fennovia.jellyfish;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Info page: the app's name, its version and a short privacy note.
 */
public class InfoPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_page);

        TextView textVersion = findViewById(R.id.textVersion);
        // The version string resource takes the build's version name as its format argument, which
        // the info test looks for.
        textVersion.setText(getString(R.string.version, BuildConfig.VERSION_NAME));
    }
}
