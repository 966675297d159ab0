/*
 * Robolectric tests of MainActivity's Noise tab and its NoiseFragment view. ShadowMediaPlayer
 * gives every data source 60 seconds of media. A create listener records each new MediaPlayer and
 * its shadow in creation order, so players.get(0) is the first sound tapped in a test, not row 0.
 * Rows are reached through the RecyclerView's view holders, and each click is followed by draining
 * the main looper.
 */
package com.lorvotia.MusicMate.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.TestHost;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.fragment.NoiseFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The Noise tab: the 16 sounds play in a loop one tap, stop the next; mute silences them all. */
@RunWith(RobolectricTestRunner.class)
public class NoisePageTest {

    private final List<MediaPlayer> players = new ArrayList<>();
    private final List<ShadowMediaPlayer> shadows = new ArrayList<>();
    private MainActivity main;
    private View page;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        // MediaInfo(60000, 0) gives each source a 60-second duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The listener is static on ShadowMediaPlayer, so each setUp installs it again to fill the
        // lists of this test instance.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            shadows.add(shadow);
        });
        App.mACache.put("SHOW_MAIN_GUIDE", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_noise).performClick();
        idle();
        // The fragment manager can hold more than one fragment; page is taken from the
        // NoiseFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoiseFragment) {
                page = f.getView();
            }
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only rows on screen can be used.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tapPlaysInALoopTapAgainStopsMuteSilences() {
        assertTrue(main.findViewById(R.id.action_noise).isSelected());
        assertEquals(MainActivity.PAGE_NOISE, main.getCurrentPageType());
        assertEquals(16, ((RecyclerView) page.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        row(0).performClick();
        idle();
        assertTrue(row(0).isSelected());
        assertTrue(players.get(0).isPlaying());
        assertTrue(players.get(0).isLooping());

        row(0).performClick();
        idle();
        assertFalse(row(0).isSelected());
        // The second tap releases that player, which leaves its shadow in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadows.get(0).getState());

        row(3).performClick();
        idle();
        // Tapping row 3 created the second player (index 1). Muting sets both of its volumes to 0
        // but keeps it playing.
        page.findViewById(R.id.iv_volume_off).performClick();
        idle();
        assertEquals(0f, shadows.get(1).getLeftVolume(), 0f);
        assertEquals(0f, shadows.get(1).getRightVolume(), 0f);
        assertTrue(players.get(1).isPlaying());
    }

    @Test
    public void soundsStartedWhileMutedStaySilentUntilUnmuted() {
        page.findViewById(R.id.iv_volume_off).performClick();
        idle();
        // Two taps with a single idle after them create players 0 and 1 while mute is on, and both
        // start at volume 0.
        row(1).performClick();
        row(2).performClick();
        idle();
        assertEquals(0f, shadows.get(0).getLeftVolume(), 0f);
        assertEquals(0f, shadows.get(1).getLeftVolume(), 0f);

        page.findViewById(R.id.iv_volume_off).performClick();
        idle();
        // Unmuting sets the volume back to 1 on both players, and neither stopped while muted.
        assertEquals(1f, shadows.get(0).getLeftVolume(), 0f);
        assertEquals(1f, shadows.get(1).getRightVolume(), 0f);
        assertTrue(players.get(0).isPlaying() && players.get(1).isPlaying());
    }
}
