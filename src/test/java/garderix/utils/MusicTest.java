/*
 * Checks song playback through Music: a song plays at real speed to its end and tells its
 * listener, stop halts the playback thread, Ctrl+N switches songs, the sound banks load their
 * clips, and Playlist hands out each song once per round. The stop test swaps Music's private
 * player for one that writes to a recording Output.
 */
package garderix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import garderix.Main;
import garderix.TestSupport;
import garderix.game.SoundSpriteFactory;
import garderix.game.TextDisplay;

import com.vwp.sound.mod.modplay.Player;
import com.vwp.sound.mod.sound.output.Output;
import com.vwp.sound.mod.sound.output.SoundDataFormat;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MusicTest {

    @Test
    public void songPlaysToItsEndAndTheListenerIsTold() throws Exception {
        // Released by the listener when the song ends; await waits at most 20 s.
        final CountDownLatch ended = new CountDownLatch(1);
        Music m = new Music(new MusicListener() {
            public void musicEndNotify(Music music) {
                ended.countDown();
            }
        });
        m.loadSong("ticho.mod");
        long start = System.currentTimeMillis();
        m.play();
        assertTrue(m.isPlaying());
        assertTrue(ended.await(20, TimeUnit.SECONDS));
        // the 64 rows of the silent song last 7.7 s when played at real speed
        assertTrue(System.currentTimeMillis() - start > 7000);
        // the ended song is stopped, and play() starts it again from its beginning
        assertFalse(m.isPlaying());
        m.play();
        Thread.sleep(1000);
        assertTrue(m.isPlaying());
        m.close();
    }

    @Test
    public void stopHaltsThePlaybackThreadAndPlaysNothingItself() throws Exception {
        final List<Thread> writers = new Vector<>();
        Player p = new Player();
        // Records which thread calls write, and the 20 ms sleep for each piece paces the playback.
        p.init(new Output() {
            public boolean open() { return true; }
            public SoundDataFormat getFormat() { return new SoundDataFormat(16, 22050, 2); }
            public void close() { }
            public void write(byte[] data, int length) {
                writers.add(Thread.currentThread());
                try { Thread.sleep(20); } catch (InterruptedException e) { }
            }
        }, true);
        Music m = new Music();
        Field f = Music.class.getDeclaredField("p");
        f.setAccessible(true);
        ((Player) f.get(m)).close();
        f.set(m, p);
        m.loadSong("ticho.mod");
        m.play();
        Thread.sleep(200);
        m.stop();
        int written = writers.size();
        // Writes happened and none ran on the test thread, so playback runs on a thread of its
        // own; no new write in the next 200 ms shows that stop ended it.
        assertTrue(written > 0);
        assertFalse(writers.contains(Thread.currentThread()));
        Thread.sleep(200);
        assertEquals(written, writers.size());
        assertFalse(m.isPlaying());
    }

    @Test
    public void ctrlNSkipsToTheOtherSong() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Song names are printed to standard output, so it is captured here and restored in
        // finally even if the key handling throws.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            TestSupport.start().getCanvas().keyReleased(TestSupport.key(KeyEvent.KEY_RELEASED, KeyEvent.VK_N,
                    KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK));
        } finally {
            System.setOut(out);
        }
        // Splitting on the printed prefix gives the text before it and two song names, one from
        // start and one after Ctrl+N, and the two must differ.
        String[] songs = buf.toString("UTF-8").split("Právě hraje: ");
        assertEquals(3, songs.length);
        assertNotEquals(songs[1].trim(), songs[2].trim());
        assertTrue(Main.music.isPlaying());
    }

    @Test
    public void soundBanksLoadEveryClip() throws Exception {
        SoundBank game = new SoundSpriteFactory(10, 10).getSounds();
        for (String name : new String[] { "bonus", "dead", "fire", "hit", "jump", "key", "kill", "life",
                "nextlevel", "teleport" }) {
            assertNotNull(name, game.getSound(name));
        }
        // The menu bank is a static field, so it is read with a null receiver.
        Field f = TextDisplay.class.getDeclaredField("sounds");
        f.setAccessible(true);
        assertNotNull(((SoundBank) f.get(null)).getSound("menu_hit"));
    }

    @Test
    public void playlistGivesEverySongOnceARound() throws Exception {
        // Three songs, one per line; in each of three rounds, three next calls must yield all
        // three songs.
        Playlist p = new Playlist(new ByteArrayInputStream("a\nb\nc\n".getBytes()));
        for (int round = 0; round < 3; round++) {
            Set<String> got = new HashSet<>();
            for (int i = 0; i < 3; i++) got.add(p.next());
            assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), got);
        }
    }
}
