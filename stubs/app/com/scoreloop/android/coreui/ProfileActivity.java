// Stand-in for the leaderboard's profile screen, which can't be had here: it shows the id of the
// signed-in player.
package com.scoreloop.android.coreui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the leaderboard's profile screen: shows the id of the signed-in player.
 */
public class ProfileActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Player: " + ScoreService.getPlayer());
        setContentView(text);
    }
}
