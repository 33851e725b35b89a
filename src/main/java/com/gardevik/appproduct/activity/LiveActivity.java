/*
 * Shows a live video room built from intent extras: title and section labels, a back button that
 * closes the screen, a dial button shown only when a telephone extra is present, and a VideoView
 * that starts playing the path extra as soon as the screen is created.
 */
package com.gardevik.appproduct.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.gardevik.appproduct.android.R;

/**
 * A bid opening's live room (live.goLiveRoom): plays the stream at extra "path" under its
 * "title"; the phone button dials "telephone". "bidSectionCode" names the bid section.
 */
public class LiveActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_live);
        Intent intent = getIntent();
        // Declared final so the click lambda can capture it.
        final String telephone = intent.getStringExtra("telephone");
        ((TextView) findViewById(R.id.live_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.live_section)).setText(intent.getStringExtra("bidSectionCode"));
        findViewById(R.id.live_back).setOnClickListener(v -> finish());
        View call = findViewById(R.id.live_call);
        call.setVisibility(TextUtils.isEmpty(telephone) ? View.GONE : View.VISIBLE);
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        call.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone))));
        VideoView video = findViewById(R.id.live_video);
        video.setVideoURI(Uri.parse(intent.getStringExtra("path")));
        video.start();
    }
}
