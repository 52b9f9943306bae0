package io.vov.vitamio.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for Vitamio's buffering video player screen. It decodes nothing: it shows the address
 * of the video it was asked to play (intent extra "VideoPath").
 */
public class VideoViewBuffer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("VideoPath"));
        setContentView(text);
    }
}
