/*
 * Stand-in for the device's media store (the system MediaProvider behind authority "media").
 * Robolectric has no media store, so the start and the tests register this one:
 *     Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
 * It answers MediaStore.Images.Media.EXTERNAL_CONTENT_URI (content://media/external/images/media)
 * and MediaStore.Video.Media.EXTERNAL_CONTENT_URI (content://media/external/video/media) from the
 * real files under Environment.getExternalStorageDirectory(), walked on every query, as a scan would
 * see them: folders whose name starts with "." are skipped, images and videos are told apart by
 * extension. Columns: _id, _data, bucket_id, bucket_display_name, datetaken, _display_name,
 * mime_type; a file at the storage root has no bucket_display_name (null), as on a device.
 * Selections: "column = ?" terms joined by AND, or null. Sort: "column [ASC|DESC]" terms joined by
 * commas, null = "datetaken DESC".
 * Rows exist for the files that exist. delete() removes the matching rows' files as well, as a
 * device's media store does; the app's callers move the file first, so their delete finds no row.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {

    private static final String TAG = "MediaStoreProvider";

    private static final String[] ALL_COLUMNS = {"_id", "_data", "bucket_id", "bucket_display_name",
            "datetaken", "_display_name", "mime_type"};
    private static final String DEFAULT_SORT = "datetaken DESC";

    private static final Map<String, String> IMAGE_TYPES = new HashMap<>();
    private static final Map<String, String> VIDEO_TYPES = new HashMap<>();

    static {
        IMAGE_TYPES.put("jpg", "image/jpeg");
        IMAGE_TYPES.put("jpeg", "image/jpeg");
        IMAGE_TYPES.put("png", "image/png");
        IMAGE_TYPES.put("gif", "image/gif");
        IMAGE_TYPES.put("webp", "image/webp");
        IMAGE_TYPES.put("bmp", "image/bmp");
        VIDEO_TYPES.put("mp4", "video/mp4");
        VIDEO_TYPES.put("3gp", "video/3gpp");
        VIDEO_TYPES.put("mkv", "video/x-matroska");
        VIDEO_TYPES.put("webm", "video/webm");
        VIDEO_TYPES.put("avi", "video/avi");
        VIDEO_TYPES.put("mov", "video/quicktime");
    }

    // _id per absolute path, handed out in order of first sight, so an id stays put across queries.
    private final Map<String, Long> ids = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? ALL_COLUMNS : projection;
        int[] at = new int[columns.length];
        for (int i = 0; i < columns.length; i++) {
            at[i] = index(columns[i]);
        }
        List<Object[]> rows = select(uri, selection, selectionArgs);
        sort(rows, sortOrder == null ? DEFAULT_SORT : sortOrder);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[at[i]];
            }
            cursor.addRow(values);
        }
        Log.d(TAG, "query " + uri + " [" + selection + "] -> " + rows.size());
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Object[] row : select(uri, selection, selectionArgs)) {
            if (new File((String) row[1]).delete()) {
                count++;
            }
        }
        Log.d(TAG, "delete " + uri + " [" + selection + "] -> " + count);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String kind = kind(uri).startsWith("image") ? "image" : "video";
        return (itemId(uri) == null ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + kind;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert is not used by the app: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update is not used by the app: " + uri);
    }

    /**
     * The rows of uri's kind matching the selection (and the id in an item uri), in walk order.
     */
    private List<Object[]> select(Uri uri, String selection, String[] selectionArgs) {
        Map<String, String> types = kind(uri).startsWith("image") ? IMAGE_TYPES : VIDEO_TYPES;
        List<String[]> terms = parseSelection(selection, selectionArgs);
        if (itemId(uri) != null) {
            terms.add(new String[]{"_id", itemId(uri)});
        }
        List<Object[]> rows = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), types, rows);
        List<Object[]> matching = new ArrayList<>();
        for (Object[] row : rows) {
            boolean match = true;
            for (String[] term : terms) {
                Object value = row[index(term[0])];
                match &= value != null && value.toString().equals(term[1]);
            }
            if (match) {
                matching.add(row);
            }
        }
        return matching;
    }

    private void walk(File dir, Map<String, String> types, List<Object[]> rows) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File file : children) {
            if (file.isDirectory()) {
                if (!file.getName().startsWith(".")) {
                    walk(file, types, rows);
                }
                continue;
            }
            String name = file.getName();
            String mime = types.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
            if (mime == null) {
                continue;
            }
            String path = file.getAbsolutePath();
            Long id = ids.get(path);
            if (id == null) {
                id = (long) ids.size() + 1;
                ids.put(path, id);
            }
            File parent = file.getParentFile();
            String bucket = parent.equals(Environment.getExternalStorageDirectory()) ? null : parent.getName();
            rows.add(new Object[]{id, path, parent.getAbsolutePath().hashCode(), bucket,
                    file.lastModified(), name, mime});
        }
    }

    /**
     * "a = ? AND b=?" with its args -> {column, value} pairs; null or blank -> none.
     */
    private List<String[]> parseSelection(String selection, String[] selectionArgs) {
        List<String[]> terms = new ArrayList<>();
        if (selection == null || selection.trim().isEmpty()) {
            return terms;
        }
        String[] parts = selection.trim().split("(?i)\\s+AND\\s+");
        for (int i = 0; i < parts.length; i++) {
            String[] sides = parts[i].split("=");
            if (sides.length != 2 || !sides[1].trim().equals("?") || selectionArgs == null || i >= selectionArgs.length) {
                throw new IllegalArgumentException("unsupported selection: " + selection);
            }
            String column = sides[0].trim();
            index(column);
            terms.add(new String[]{column, selectionArgs[i]});
        }
        return terms;
    }

    private void sort(List<Object[]> rows, String sortOrder) {
        Comparator<Object[]> order = null;
        for (String term : sortOrder.trim().split("\\s*,\\s*")) {
            String[] words = term.trim().split("\\s+");
            final int column = index(words[0]);
            final boolean desc = words.length > 1 && words[1].equalsIgnoreCase("DESC");
            Comparator<Object[]> next = new Comparator<Object[]>() {
                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public int compare(Object[] a, Object[] b) {
                    int result = ((Comparable) a[column]).compareTo(b[column]);
                    return desc ? -result : result;
                }
            };
            order = order == null ? next : order.thenComparing(next);
        }
        Collections.sort(rows, order);
    }

    private static int index(String column) {
        int index = Arrays.asList(ALL_COLUMNS).indexOf(column);
        if (index < 0) {
            throw new IllegalArgumentException("no such column: " + column);
        }
        return index;
    }

    /**
     * "images" or "video" from external/<kind>/media[/<id>]; anything else is not served.
     */
    private static String kind(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3 || !segments.get(0).equals("external") || !segments.get(2).equals("media")
                || !(segments.get(1).equals("images") || segments.get(1).equals("video"))) {
            throw new IllegalArgumentException("unknown uri: " + uri);
        }
        return segments.get(1);
    }

    private static String itemId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() > 3 ? segments.get(3) : null;
    }
}
