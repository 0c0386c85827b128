// Stand-in for the leaderboard's high score screen, which can't be had here: it shows the scores
// the ScoreService stand-in holds per map.
package com.scoreloop.android.coreui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stand-in for the leaderboard's high score screen: shows the scores the ScoreService stand-in
 * holds per map.
 */
public class HighscoresActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(ScoreService.describe());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
