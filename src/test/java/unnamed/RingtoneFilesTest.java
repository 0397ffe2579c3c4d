package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RingtoneFilesTest {
    /** The media store's answer: audio rows, or null when rows is null. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so a test can set rows before registering the provider; it outlives each test, so
         * every test that queries sets it first.
         */
        static Object[][] rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A null cursor is what sends queryLocalMusic to scanning storage instead, as the
            // scanning test relies on.
            if (rows == null) return null;
            // MediaStore audio column names for display name, duration, artist, file path and
            // size, in the order each row's values are given.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name", "duration", "artist", "_data", "_size"});
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private final RingtoneFiles files = RingtoneFiles.INSTANCE;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's external storage root; the ring and call show folders are expected directly
     * under its download folder.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    @Test
    public void ringFolderIsCountedListedAndDeletedWithItsFiles() throws Exception {
        File ring = new File(storage, "download/ring");
        // Asking for the path must also create the folder, as the isDirectory check right after
        // shows.
        assertEquals(ring.getAbsolutePath(), files.getRingDirPath());
        assertTrue(ring.isDirectory());
        assertTrue(new File(ring, "a.mp3").createNewFile());
        assertTrue(new File(ring, "sub").mkdir());
        // One file plus one subfolder counts as 2, so the count and the list take in every entry,
        // not just files.
        assertEquals(2, files.getRingFileCount());
        assertEquals(2, files.listRingFiles().size());

        // The folder itself must go along with its contents, the subfolder included.
        files.deleteRingFile();
        assertFalse(ring.exists());
    }

    @Test
    public void callShowFolders() {
        assertEquals(new File(storage, "download/call_show"), files.getCallShowDir());
        assertTrue(files.getCallShowDir().isDirectory());
        // Unlike the call show folder, the save folder lives under the app's own external files
        // directory, and asking for it must create it.
        File save = files.getCallShowSaveDir(app);
        assertEquals(new File(app.getExternalFilesDir(null), "save/call_show"), save);
        assertTrue(save.isDirectory());
    }

    @Test
    public void liveWallpaperFolders() {
        File save = files.getLiveWallpaperSaveDir(app);
        File download = files.getLiveWallpaperDownloadDir(app);
        assertEquals(new File(app.getExternalFilesDir(null), "save/live_wallpaper"), save);
        assertEquals(new File(app.getExternalFilesDir(null), "download/live_wallpaper"), download);
        // Both folders must exist once asked for, each under its own save or download branch.
        assertTrue(save.isDirectory() && download.isDirectory());
    }

    @Test
    public void downloadCacheFolder() {
        File cache = files.getDownloadCacheDir(app);
        // The download cache sits under the external cache directory and is created on request.
        assertEquals(new File(app.getExternalCacheDir(), "download"), cache);
        assertTrue(cache.isDirectory());
    }

    @Test
    public void localMusicFromTheMediaStore() {
        // Three rows with durations 5000, 4000 and 3000 ms; only the first two are expected back,
        // so the 3000 ms row is left out here just as the 3000 ms file is when scanning.
        MediaProvider.rows = new Object[][]{
                {"Singer - Song.mp3", 5000, "artist", "/music/a.mp3", 100L},
                {"Plain.mp3", 4000, null, "/music/b.mp3", 200L},
                {"Short - Clip.mp3", 3000, "x", "/music/c.mp3", 300L}};
        // Registered under the media authority so the media query made through the content
        // resolver reaches this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        List<HashMap<String, String>> music = files.queryLocalMusic(app);
        assertEquals(2, music.size());
        HashMap<String, String> first = music.get(0);
        // "Singer - Song.mp3" is split at " - ": the part before is the singer and the part after,
        // without its extension, is the title.
        assertEquals("Singer", first.get("singer"));
        assertEquals("Song", first.get("title"));
        assertEquals("/music/a.mp3", first.get("audiourl"));
        // Every value comes back as a string, so the long size 100 reads "100" and duration 5000
        // reads "5000".
        assertEquals("100", first.get("mp3sz"));
        assertEquals("5000", first.get("duration"));
        // With no " - " in the name, singer is empty and the title is the whole display name,
        // extension included.
        assertEquals("", music.get(1).get("singer"));
        assertEquals("Plain.mp3", music.get(1).get("title"));
    }

    @Test
    public void localMusicByScanningStorage() throws Exception {
        // Null rows make the provider answer with no cursor, forcing the storage scan.
        MediaProvider.rows = null;
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Storage is marked mounted before the scan runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File music = new File(storage, "Music");
        File hidden = new File(storage, ".hidden");
        music.mkdirs();
        hidden.mkdirs();
        // Metadata says 5000 ms; the uppercase .MP3 extension must still count as audio.
        File song = audio(new File(music, "Singer - Song.MP3"), "5000", 0);
        // Metadata says 0 but MediaPlayer reports 4000, which is the duration expected in the
        // result.
        File played = audio(new File(music, "played.aac"), "0", 4000);
        audio(new File(music, "short.wav"), "3000", 0);
        // Same 9000 ms as the hidden file; it differs from the kept files only by its .txt
        // extension and is expected to be left out.
        audio(new File(music, "notes.txt"), "9000", 0);
        // An .mp3 with a long duration but inside a dot-named folder, expected to be left out.
        audio(new File(hidden, "secret.mp3"), "9000", 0);

        List<HashMap<String, String>> found = files.queryLocalMusic(app);
        // Only the .MP3 and the .aac survive; short.wav, notes.txt and the hidden file are all
        // dropped.
        assertEquals(2, found.size());
        // Storage is listed in no set order; by path, "Singer - Song.MP3" comes before "played.aac".
        found.sort(Comparator.comparing(info -> info.get("audiourl")));
        HashMap<String, String> bySinger = found.get(0);
        HashMap<String, String> byPlayer = found.get(1);
        // Same split as with the media store: the title drops the singer part and the extension.
        assertEquals("Song", bySinger.get("title"));
        assertEquals(song.getAbsolutePath(), bySinger.get("audiourl"));
        assertEquals("5000", bySinger.get("duration"));
        assertEquals(played.getAbsolutePath(), byPlayer.get("audiourl"));
        // No " - " in "played.aac", so the title keeps the full file name with its extension.
        assertEquals("played.aac", byPlayer.get("title"));
        // Taken from MediaPlayer because the metadata duration was 0.
        assertEquals("4000", byPlayer.get("duration"));
    }

    /** A file whose metadata gives duration; playerDuration, when nonzero, is what MediaPlayer reads. */
    private static File audio(File file, String duration, int playerDuration) throws Exception {
        file.createNewFile();
        // Keyed by the exact absolute path, the same string the scan later hands to the retriever.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
        // A player duration of 0 registers nothing, so MediaPlayer has no media info for that
        // file.
        if (playerDuration != 0) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(playerDuration, 0));
        }
        return file;
    }
}
