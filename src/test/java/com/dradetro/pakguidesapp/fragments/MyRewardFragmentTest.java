/*
 * Logs in as a user whose reviews have no likes and opens the rewards screen in
 * DrawerScreensContainer. It waits for the hint dialog and a bronze count of 0, then feeds like
 * counts straight into MyRewardFragment.setLikeCount. For each count and badge, a won badge must
 * hide its count view and title itself Congratulations!, and an unwon badge keeps its count
 * visible.
 */
package com.dradetro.pakguidesapp.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradetro.pakguidesapp.AppTestCase;
import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.activities.DrawerScreensContainer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class MyRewardFragmentTest extends AppTestCase {

    @Test
    public void badgesAreWonAtThirtySixtyAndAHundredLikesAndNoLikesShowTheHint() {
        loginAs("2", "Sara Khan", "sara@example.com", "+923331234567");
        DrawerScreensContainer screen = launch(DrawerScreensContainer.class, new Intent().putExtra("drawer_screen_name", "screen_rewards"));
        // Sara's reviews have no likes yet: the server's count is null.
        waitUntil("the hint", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) screen.findViewById(R.id.bronze_count)).getText().toString().equals("0"));
        MyRewardFragment rewards = (MyRewardFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // Thresholds are 30, 60 and 100: 29 wins nothing, 30 wins bronze, 60 adds silver and 100
        // adds gold; won[i] names the badges won at likes[i].
        int[] likes = {29, 30, 60, 100};
        String[] won = {"", "bronze", "bronze silver", "bronze silver gold"};
        for (int i = 0; i < likes.length; i++) {
            rewards.setLikeCount(likes[i]);
            for (String badge : new String[]{"bronze", "silver", "gold"}) {
                // Padding with spaces makes the match whole-word: in " bronze silver ", " bronze "
                // is found but " gold " is not, and the empty entry matches no badge.
                boolean is_won = (" " + won[i] + " ").contains(" " + badge + " ");
                // Views are looked up by resource names built from the badge, such as silver_count
                // and silver_tv.
                View count = screen.findViewById(screen.getResources().getIdentifier(badge + "_count", "id", screen.getPackageName()));
                TextView title = screen.findViewById(screen.getResources().getIdentifier(badge + "_tv", "id", screen.getPackageName()));
                assertEquals(badge + " at " + likes[i], is_won ? View.GONE : View.VISIBLE, count.getVisibility());
                assertEquals(is_won, title.getText().toString().equals("Congratulations!"));
            }
        }
    }
}
