/*
 * Gathers unrelated static helpers: byte operations (byte-order reversal, range comparison, hex,
 * offset checks, segment lookup), kotlinx.serialization error and cast helpers, duration
 * formatting, task logging and cache folder lookup. Instances also act as a Gson ObjectConstructor
 * that makes empty ArrayDeques and as an OkHttp Authenticator that declines every challenge. The
 * helpers share no state, and findCacheFiles is the only one that calls another, using getCacheDir
 * as one of its two search roots.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import bytestring.SegmentedByteString;

import com.google.gson.internal.ObjectConstructor;

import concurrent.Task;
import concurrent.TaskQueue;
import concurrent.TaskRunner;

import config.SdkConfig;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

import kotlinx.serialization.json.JsonDecoder;
import kotlinx.serialization.json.JsonEncoder;

import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KClass;

import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.SerializationException;

public final class AppUtils implements ObjectConstructor, Authenticator {
    public static final int DEFAULT_MODE = 0;

    /**
     * Logs at FINE level as the queue name, the message left-aligned and padded to 22 characters,
     * then the task name; "starting", for example, gains 14 trailing spaces.
     */
    public static void logFine(Task task, final TaskQueue queue, String msg) {
        Objects.requireNonNull(TaskRunner.Companion);
        Logger logger = TaskRunner.logger;
        String format = String.format("%-22s", Arrays.copyOf(new Object[] { msg }, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        logger.fine(queue.name + " " + format + ": " + task.name);
    }

    /**
     * Each color pairs by index with the value at the same index in positions; both arrays hold
     * ten entries.
     */
    public static final int[] colors = new int[] {
        0xFF000000, 0xFF002BFF,
        0xFFE900FF, 0xFFFF0000,
        0xFFFF8F00,0xFFF8FF00,
        0xFF00FF44,0xFF00FFDD,
        0xFF00D8FF,0xFFFFFFFF };
    public static final float[] positions = new float[] { 0.0f, 0.1f,     0.2f,        0.3f,      0.4f,      0.5f,      0.6f,      0.7f,     0.8f,   0.9f };

    public static int level = 2;
    public static boolean debugEnabled = false;

    /**
     * Swaps the byte order of an int, each byte moved by its own mask and shift: 0x12345678
     * becomes 0x78563412.
     */
    public static int reverseBytes(int value) {
        return (value & 0xff) << 24 | ((~0xffffff & value) >>> 24 | (0xff0000 & value) >>> 8 | (0xff00 & value) << 8);
    }

    /**
     * Compares byteCount bytes starting at each offset; a count of zero or less returns true, and
     * reading past either array throws ArrayIndexOutOfBoundsException.
     */
    public static boolean rangeEquals(byte[] a, int offsetA, byte[] b, int offsetB, final int byteCount) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        if (0 < byteCount) {
            int i = 0;
            do {
                if (a[offsetA + i] != b[offsetB + i]) {
                    return false;
                }
            } while (++i < byteCount);
        }
        return true;
    }

    /**
     * Gives two lowercase hex digits, high nibble first.
     */
    public static String byteToHex(byte b) {
        final char[] array = new char[2];
        final char[] hexDigits = "0123456789abcdef".toCharArray();
        // b is sign-extended before the shift, but the mask still keeps only the high nibble. For
        // example, byte 0xA5 indexes hexDigits[10], then hexDigits[5].
        array[0] = hexDigits[0xF & b >> 4];
        array[1] = hexDigits[b & 0xF];
        return new String(array);
    }

    /**
     * Never returns normally; it always throws SerializationException. A null subClassName means the class
     * discriminator was missing.
     */
    public static Void throwUnregisteredSubtype(final String subClassName, final KClass baseClass) {
        Intrinsics.checkNotNullParameter(baseClass, "baseClass");
        String scope = "in the scope of '" + baseClass.getSimpleName() + '\'';
        if (subClassName == null) {
            scope = "Class discriminator was missing and no default polymorphic serializers were registered " + scope;
        }
        else {
            scope = "Class '" + subClassName + "' is not registered for polymorphic serialization " + scope + ".\nMark the base class as 'sealed' or register the serializer explicitly.";
        }
        throw new SerializationException(scope);
    }

    /**
     * Collects the names of the required elements not yet seen and throws MissingFieldException
     * with them and the descriptor's serial name; it never returns normally.
     */
    public static void throwMissingFields(final int seen, final int goldenMask, final SerialDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        final ArrayList<String> list = new ArrayList<String>();
        // Bits set in goldenMask but not in seen name the missing elements. With seen=0b101 and goldenMask=0b111, only
        // element 1 is reported. Only the first 32 elements can be reported.
        int missing = ~seen & goldenMask;
        for (int j = 0; j < 32; ++j, missing >>>= 1) {
            if ((missing & 0x1) != 0x0) {
                list.add(descriptor.getElementName(j));
            }
        }
        throw new MissingFieldException(list, descriptor.getSerialName());
    }

    /**
     * Finds the first directory entry that is at least i + 1, searching only the first
     * segments.length entries. With directory 3, 7, 10: i = 5 (value 6) returns 1, i = 6 (value 7)
     * also returns 1, and i = 2 returns 0.
     */
    public static int indexOfSorted(final SegmentedByteString byteString, final int i) {
        Intrinsics.checkNotNullParameter(byteString, "<this>");
        int[] directory = byteString.directory;
        int value = i + 1;
        int low = 0;
        int length = byteString.segments.length;
        Intrinsics.checkNotNullParameter(directory, "<this>");
        int high = length - 1;
        // binary search over the segment directory; a miss yields the insertion point
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int midValue = directory[mid];
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // -low - 1 is negative for any low, so the ternary turns it back into low.
        int index = -low - 1;
        return index < 0 ? ~index : index;
    }

    /**
     * Picks seconds, milliseconds or microseconds by magnitude and rounds half away from zero by
     * adding or subtracting half a unit before Java's truncating division. Examples: 1,500,000 ns
     * gives "  2 ms", 999,499 ns gives "999 µs", and -1,500 ns gives " -2 µs". The result is
     * right-aligned to six characters.
     */
    public static String formatDuration(long nanos) {
        long rounded;
        String unit;
        if (nanos <= -999500000L) {
            rounded = (nanos - 500000000L) / 1000000000L;
            unit = " s ";
        }
        else if (nanos <= -999500L) {
            rounded = (nanos - 500000L) / 1000000L;
            unit = " ms";
        }
        else if (nanos <= 0L) {
            rounded = (nanos - 500L) / 1000L;
            unit = " \u00b5s";
        }
        else if (nanos < 999500L) {
            rounded = (nanos + 500L) / 1000L;
            unit = " \u00b5s";
        }
        else if (nanos < 999500000L) {
            rounded = (nanos + 500000L) / 1000000L;
            unit = " ms";
        }
        else {
            rounded = (nanos + 500000000L) / 1000000000L;
            unit = " s ";
        }
        return String.format("%6s", rounded + unit);
    }

    public static void checkOffsetAndCount(final long size, final long offset, final long byteCount) {
        // OR-ing offset and count is negative if either one is. Comparing size - offset with the count
        // avoids the overflow that offset + byteCount could hit.
        if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            // Example: size 10, offset 8 and byteCount 3 throws, since only 2 bytes remain.
            throw new ArrayIndexOutOfBoundsException(new StringBuilder("size=").append(size).append(" offset=").append(offset).append(" byteCount=").append(byteCount).toString());
        }
    }

    /**
     * Returns the decoder itself when it is a JsonDecoder; any other format gets
     * IllegalStateException naming the decoder's Kotlin class. asJsonEncoder does the same for
     * encoders.
     */
    public static JsonDecoder asJsonDecoder(final Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "<this>");
        final JsonDecoder jsonDecoder = (JsonDecoder)((decoder instanceof JsonDecoder) ? decoder : null);
        if (jsonDecoder != null) {
            return jsonDecoder;
        }
        final StringBuilder message = new StringBuilder("This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got ");
        message.append(Reflection.getOrCreateKotlinClass(decoder.getClass()));
        throw new IllegalStateException(message.toString());
    }

    public static JsonEncoder asJsonEncoder(final Encoder encoder) {
        Intrinsics.checkNotNullParameter(encoder, "<this>");
        final JsonEncoder jsonEncoder = (JsonEncoder)((encoder instanceof JsonEncoder) ? encoder : null);
        if (jsonEncoder != null) {
            return jsonEncoder;
        }
        final StringBuilder message = new StringBuilder("This serializer can be used only with Json format.Expected Encoder to be JsonEncoder, got ");
        message.append(Reflection.getOrCreateKotlinClass(encoder.getClass()));
        throw new IllegalStateException(message.toString());
    }

    /**
     * Uses the external cache path plus a kk_analysis folder unless external storage is both
     * unmounted and removable. That case, any exception, or a folder that cannot be created falls
     * back to the app's internal files directory.
     */
    public static File getCacheDir(Context context) {
        File f;
        try {
            if (!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
                f = context.getFilesDir();
            } else {
                final String externalCacheDir = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/cache";
                f = new File(externalCacheDir, "/kk_analysis");
            }
        } catch (Exception e) {
            f = context.getFilesDir();
        }

        if (!f.exists() && !f.mkdirs()) {
            f = context.getFilesDir();
        }
        return f;
    }

    @Override
    public Object construct() {
        // Gson calls this to create an empty ArrayDeque for the value it is deserializing.
        return new ArrayDeque<>();
    }

    @Override
    public Request authenticate(final Route route, Response response) {
        Intrinsics.checkNotNullParameter(response, "response");
        return null;
    }

    /**
     * Lists the children of two roots: a folder under external storage, with the same internal
     * fallback rules as getCacheDir, and getCacheDir's own folder. It returns the files inside any
     * child folder whose name contains both word and SdkConfig.FOLDER_TAG. Only one level below
     * those folders is read, and the sets drop duplicates when both roots resolve to the same
     * folder.
     */
    public static Set findCacheFiles(Context context, String word) {
        HashSet<File> fileParentSet = new HashSet<>();
        HashSet<File> allFileParentSet = new HashSet<>();
        File localCacheDir;

        try {
            if (!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
                localCacheDir = context.getFilesDir();
            } else {
                localCacheDir = new File(Environment.getExternalStorageDirectory(), "/com.bralerix.sdk.file");
            }
        } catch (Exception e){
            localCacheDir = context.getFilesDir();
        }

        if (!localCacheDir.exists() && !localCacheDir.mkdirs()) {
            localCacheDir = context.getFilesDir();
        }

        File file = getCacheDir(context);

        if (null != localCacheDir) {
            File[] fileDir = localCacheDir.listFiles();
            if (null != fileDir) {
                Collections.addAll(allFileParentSet, fileDir);
            }
        }
        if (null != file) {
            File[] fileDir = file.listFiles();
            if (null != fileDir) {
                Collections.addAll(allFileParentSet, fileDir);
            }
        }

        for (File futureFolder : allFileParentSet) {
            String folderName = futureFolder.getName();
            if (futureFolder.isDirectory() && folderName.contains(word) && folderName.contains(SdkConfig.FOLDER_TAG)) {
                File[] fileDir = futureFolder.listFiles();
                if (null == fileDir) {
                    continue;
                }
                Collections.addAll(fileParentSet, fileDir);
            }
        }
        return fileParentSet;
    }
}
