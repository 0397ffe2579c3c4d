/*
 * Creates on demand the folders for ringtones, call-show files and live wallpapers, under external
 * storage or the app's external directories, and lists local audio as string maps. queryLocalMusic
 * reads the MediaStore audio table. When that query returns no cursor, it instead scans storage
 * with listAudioFiles and measures each file in buildAudioInfos. Both paths fill the keys
 * audiourl, mp3sz, singer, title and duration, split singer and title out of names that contain a
 * hyphen, and keep only tracks longer than MIN_DURATION_MS.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.didichuxing.doraemonkit.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.StringsKt;

/**
 * 铃声、来电秀与动态壁纸的文件目录，以及本地音频查询
 */
@SourceDebugExtension({"SMAP\nFileUtil.kt\nKotlin\n*S Kotlin\n*F\n" +
        "+ 1 FileUtil.kt\n" +
        "com/whpyxx/wallpaper/FileUtil\n" +
        "+ 2 ArraysJVM.kt\n" +
        "kotlin/collections/ArraysKt__ArraysJVMKt\n" +
        "+ 3 _Arrays.kt\n" +
        "kotlin/collections/ArraysKt___ArraysKt\n" +
        "+ 4 fake.kt\n" +
        "kotlin/jvm/internal/FakeKt\n" +
        "+ 5 _Collections.kt\n" +
        "kotlin/collections/CollectionsKt___CollectionsKt\n" +
        "*L\n" +
        "1#1,269:1\n" +
        "37#2,2:270\n" +
        "13309#3:272\n" +
        "13310#3:274\n" +
        "1#4:273\n" +
        "1855#5,2:275\n" +
        "*S KotlinDebug\n" +
        "*F\n" +
        "+ 1 FileUtil.kt\n" +
        "com/whpyxx/wallpaper/FileUtil\n" +
        "*L\n" +
        "140#1:270,2\n" +
        "186#1:272\n" +
        "186#1:274\n" +
        "204#1:275,2\n" +
        "*E\n"})
public final class RingtoneFiles {

    public static final RingtoneFiles INSTANCE = new RingtoneFiles();
    @NonNull
    public static final String callShowTag = "call_show";
    @NonNull
    public static final String liveWallpaperTag = "live_wallpaper";
    // Tracks must be strictly longer than this, so a clip of exactly 3000 ms is dropped on both
    // listing paths.
    public static final int MIN_DURATION_MS = 3000;
    // Compared without regard to case against the text after a name's last dot, so song.Mp3
    // matches MP3.
    @NonNull
    public static final ArrayList<String> audioExtensions = new ArrayList<>(
            Arrays.asList("MP3", "AAC", "M4A", "MP4", "WAV", "3GP", "aac"));

    // FileUtils.delete removes the folder with the ringtones in it; File.delete would need it empty.
    public final void deleteRingFile() {
        // getRingDir creates the folder when it is absent, so this method may create it only to
        // delete it.
        File file = getRingDir();
        file.deleteOnExit();
        FileUtils.delete(file);
    }

    // Collects audio files under dir recursively, descending into non-hidden subfolders and
    // keeping other entries whose extension matches. It returns an empty list when dir cannot be
    // listed.
    public final ArrayList<File> listAudioFiles(File dir) {
        ArrayList<File> audioFiles = new ArrayList<>();
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read.
        if (files == null) return audioFiles;

        for (File file : files) {
            String name = file.getName();
            // Takes the last piece after splitting on dots, so "a.b.mp3" gives "mp3", and a name
            // with no dot, such as "README", is compared whole.
            String extension = CollectionsKt.last(StringsKt.split(name, new String[]{"."}, false, 0));
            // Hidden folders fall to the else branch and are tested by extension like files, so
            // their contents are never scanned.
            if (file.isDirectory() && !file.isHidden()) {
                audioFiles.addAll(listAudioFiles(file));
            } else {
                boolean isAudio = false;
                for (String ext : audioExtensions) {
                    if (StringsKt.equals(ext, extension, true)) {
                        isAudio = true;
                        break;
                    }
                }
                if (isAudio) {
                    audioFiles.add(file);
                }
            }
        }
        return audioFiles;
    }

    @NonNull
    public final File getCallShowDir() {

        // The path is <external storage>/download/call_show; the File is returned whether or not
        // creation succeeded.
        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String callShowDirPath = baseDir + "/download/" + callShowTag;

        File callShowDir = new File(callShowDirPath);
        FileUtils.createOrExistsDir(callShowDir);
        return callShowDir;
    }

    @NonNull
    public final List<HashMap<String, String>> queryLocalMusic(@NonNull Context context) {
        ArrayList<HashMap<String, String>> musicList = new ArrayList<>();
        // The rows are sorted by the is_music column and every row is read. A null cursor sends
        // control to the file-system scan in the else branch.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "is_music");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                HashMap<String, String> info = new HashMap<>();
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent,
                // which aborts the whole query.
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                if (displayName == null) {
                    displayName = "";
                }
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
                String artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
                if (artist == null) {
                    artist = "";
                }
                // singer starts as the artist tag and is overwritten when the display name splits
                // on a hyphen.
                info.put("singer", artist);
                String audioUrl = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                if (audioUrl == null) {
                    audioUrl = "";
                }
                info.put("audiourl", audioUrl);
                info.put("mp3sz", String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_size"))));
                // 文件名形如 "歌手 - 歌名.ext" 时拆出歌手和歌名
                if (StringsKt.contains(displayName, "-", false)) {
                    // The name is split on every hyphen but only the first two parts are used, so
                    // "A - B - C.mp3" gives singer "A" and title "B".
                    String[] parts = StringsKt.split(displayName, new String[]{"-"}, false, 0).toArray(new String[]{});
                    if (parts.length > 1) {
                        info.put("singer", StringsKt.trim(parts[0]).toString());
                        String title = StringsKt.trim(parts[1]).toString();
                        if (StringsKt.contains(title, '.', false)) {
                            // dropLast removes the dot and the extension. For "Song.mp3", the
                            // length is 8 and the last dot is at index 4, so 4 characters are
                            // dropped, leaving "Song".
                            title = StringsKt.dropLast(title, title.length() - StringsKt.lastIndexOf(title, '.', StringsKt.getLastIndex(title), false));
                        }
                        info.put("title", title);
                    } else {
                        info.put("title", parts[0]);
                        info.put("singer", "未知");
                    }
                } else {
                    // Without a hyphen, the title is the full display name, extension included.
                    info.put("title", displayName);
                }
                // Rows at or below the threshold are built but then discarded.
                if (duration > MIN_DURATION_MS) {
                    info.put("duration", String.valueOf(duration));
                    musicList.add(info);
                }
            }
            // The cursor is closed only after every row has been read.
            cursor.close();
        } else {
            // Without a cursor, the scan starts at the external storage root when it is mounted,
            // otherwise at the app's internal files directory.
            String state = Environment.getExternalStorageState();
            File storageDir = state.equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory() : context.getFilesDir().getAbsoluteFile();
            File externalFilesDir = context.getExternalFilesDir(null);
            File appFilesDir;
            if (externalFilesDir != null) {
                appFilesDir = externalFilesDir.getAbsoluteFile();
            } else {
                appFilesDir = null;
            }
            List<File> audioFiles = listAudioFiles(storageDir);

            // The app's external files directory is scanned only when the first scan found
            // nothing.
            if (audioFiles.isEmpty() && appFilesDir != null) {
                audioFiles = listAudioFiles(appFilesDir);
            }

            musicList.addAll(buildAudioInfos(audioFiles, context));

        }
        return musicList;
    }

    @NonNull
    public final File getRingDir() {
        // Every ring-folder method goes through this path, <external storage>/download/ring, which
        // is created on each call if it is missing.
        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String ringDirPath = baseDir + "/download/ring";

        File ringDir = new File(ringDirPath);
        FileUtils.createOrExistsDir(ringDir);
        return ringDir;
    }

    public final int getRingFileCount() {
        File ringDir = getRingDir();
        File[] files = ringDir.listFiles();
        // Counts every entry, subfolders included, and gives 0 when listing fails.
        return files != null ? files.length : 0;
    }

    @NonNull
    public final List<File> listRingFiles() {
        List<File> result;
        File ringDir = getRingDir();
        File[] files = ringDir.listFiles();
        if (files == null) {
            result = new ArrayList<>();
        } else {
            // Arrays.asList gives a fixed-size list backed by the array, so adding to the result
            // throws UnsupportedOperationException, while the empty fallback list is growable.
            result = Arrays.asList(files);
        }

        return result;
    }

    @NonNull
    public final String getRingDirPath() {
        File ringDir = getRingDir();
        return ringDir.getAbsolutePath();
    }

    @NonNull
    public final File getDownloadCacheDir(@NonNull Application application) {
        File cacheDir;
        String path;
        File externalCacheDir = application.getExternalCacheDir();
        if (externalCacheDir != null) {
            // <external cache>/download/ is preferred. When the external cache is unavailable, a
            // download subfolder of the app's external files directory is used.
            path = externalCacheDir.getAbsolutePath() + "/download/";
            cacheDir = new File(path);
            FileUtils.createOrExistsDir(cacheDir);
            return cacheDir;
        } else {
            path = "/download/";
            cacheDir = application.getExternalFilesDir(path);
            FileUtils.createOrExistsDir(cacheDir);
            return cacheDir;
        }
    }

    @NonNull
    public final File getCallShowSaveDir(@NonNull Application application) {
        // Resolves to save/call_show under the app's external files directory and creates it if
        // absent.
        File cDir = application.getExternalFilesDir("/save/" + callShowTag);
        FileUtils.createOrExistsDir(cDir);
        return cDir;
    }

    @NonNull
    public final File getLiveWallpaperSaveDir(@NonNull Application application) {
        // Same layout as the call-show folder, under save/live_wallpaper.
        File lwDir = application.getExternalFilesDir("/save/" + liveWallpaperTag);
        FileUtils.createOrExistsDir(lwDir);
        return lwDir;
    }

    public final List<HashMap<String, String>> buildAudioInfos(List<File> listMedia, Context context) {
        // The player and the retriever are each reused for every file in the list instead of being
        // made per file.
        MediaPlayer mediaPlayer = new MediaPlayer();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        ArrayList<HashMap<String, String>> musicList = new ArrayList<>();

        for (File file : listMedia) {
            HashMap<String, String> info = new HashMap<>();
            // mp3sz holds the file size in bytes, from File.length.
            info.put("audiourl", file.getAbsolutePath());
            info.put("mp3sz", String.valueOf(file.length()));
            String fileName = file.getName();
            if (StringsKt.contains(fileName, "-", false)) {
                List<String> parts = StringsKt.split(fileName, new String[]{"-"}, false, 0);
                if (parts.size() > 1) {
                    info.put("singer", StringsKt.trim(parts.get(0)).toString());
                    String title = StringsKt.trim(parts.get(1)).toString();
                    if (StringsKt.contains(title, '.', false)) {
                        title = StringsKt.dropLast(title, title.length() - StringsKt.lastIndexOf(title, '.', StringsKt.getLastIndex(title), false));
                    }
                    info.put("title", title);
                } else {
                    info.put("title", fileName);
                    info.put("singer", "未知");
                }
            } else {
                // Unlike the MediaStore path, a name with no hyphen also gets the fixed
                // placeholder singer, and its title keeps the extension.
                info.put("title", fileName);
                info.put("singer", "未知");
            }

            int duration = 0;
            try {
                // The retriever is tried first. A missing, non-numeric or zero duration, or any
                // exception from the retriever, falls back to preparing the file in the player.
                retriever.setDataSource(file.getAbsolutePath());
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (durationStr != null) {
                    Integer parsed = StringsKt.toIntOrNull(durationStr);
                    if (parsed != null) {
                        duration = parsed;
                    }
                }
                if (duration == 0) {
                    duration = getDurationByPlayer(mediaPlayer, file);
                }
            } catch (Exception e) {
                duration = getDurationByPlayer(mediaPlayer, file);
            }

            // Files that yield no duration are left at 0 or less and are therefore dropped here.
            if (duration > MIN_DURATION_MS) {
                info.put("duration", String.valueOf(duration));
                musicList.add(info);
            }
        }
        // The player and the retriever are released once, after all files have been measured.
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            // No file was prepared in it (none measured by the player, or the last one failed).
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        try {
            retriever.release();
        } catch (IOException e) {
            // Nothing more can be freed.
        }
        return musicList;

    }

    // Returns the duration in milliseconds, or 0 on any failure so the caller drops the file.
    // getDuration gives -1 when no duration is known, which also fails the threshold.
    public final int getDurationByPlayer(MediaPlayer mediaPlayer, File file) {
        int durationMs;
        try {
            // 同一个播放器会被多个文件复用，先回到 Idle 状态
            mediaPlayer.reset();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // prepare is synchronous, so the calling thread blocks while the file is parsed.
            mediaPlayer.prepare();
            durationMs = mediaPlayer.getDuration();

        } catch (Exception e) {
            durationMs = 0;
        }
        return durationMs;
    }

    @NonNull
    public final File getLiveWallpaperDownloadDir(@NonNull Application application) {
        // Resolves to download/live_wallpaper under the app's external files directory, created if
        // missing.
        File lwd = application.getExternalFilesDir("/download/" + liveWallpaperTag);
        FileUtils.createOrExistsDir(lwd);
        return lwd;
    }

}
