/*
 * Finds an image's orientation or format by trying each header parser in list order against one
 * source: a file descriptor, an InputStream or a ByteBuffer. Each public method wraps its source
 * in a one-method operation that runs a single parser and then restores the source to its start,
 * so the next parser reads the same bytes from the beginning. getFirstOrientation and getFirstType
 * run the loop and stop at the first recognised answer. Callers get -1 or UNKNOWN when no parser
 * recognises the data, and any IOException from a parser ends the search at once.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.util.ByteBufferUtil;

public final class ImageParserUtils {
    /**
     * Runs one parser against whichever source the enclosing method captured, so the shared loop
     * never needs to know the source kind.
     */
    private interface IntParserOperation {
        int parseOrientation(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    private interface TypeParserOperation {
        ImageHeaderParser.ImageType parseType(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Each attempt rewinds the descriptor and reads it through a new pooled buffered stream.
     */
    @RequiresApi(21)
    public static int getOrientationFromDescriptor(@NonNull List<ImageHeaderParser> parsers, @NonNull final ParcelFileDescriptorRewinder rewinder, @NonNull final ArrayPool byteArrayPool) throws IOException {
        return getFirstOrientation(parsers, new IntParserOperation() {

            @Override // com.bumptech.glide.load.ImageParserUtils.IntParserOperation
            public int parseOrientation(ImageHeaderParser parser) throws IOException {
                // Declared outside the try so the finally block can tell whether the stream was
                // ever built.
                RecyclableBufferedInputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    return parser.getOrientation(is, byteArrayPool);
                } finally {
                    if (is != null) {
                        // Returns the stream's buffer to byteArrayPool. The second rewind below
                        // leaves the descriptor at its start even if the parser threw.
                        is.release();
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * Returns -1 for a null stream without touching any parser.
     */
    public static int getOrientationFromStream(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, @NonNull ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        // Parsers consume the stream, so mark/reset is needed; streams without mark support are
        // wrapped in a buffered stream that provides it.
        InputStream markable = is.markSupported() ? is : new RecyclableBufferedInputStream(is, byteArrayPool);
        // The read limit is 5 MiB (5 × 1024 × 1024 = 5242880 bytes); a parser that reads past it
        // before reset may leave the stream unable to return to the mark.
        markable.mark(5242880);
        final InputStream markUnLimitedStream = markable;
        final ArrayPool arrayPool = byteArrayPool;
        return getFirstOrientation(parsers, new IntParserOperation() {

            @Override // com.bumptech.glide.load.ImageParserUtils.IntParserOperation
            public int parseOrientation(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(markUnLimitedStream, arrayPool);
                } finally {
                    // Runs even when the parser throws, so the stream is back at the mark before
                    // the next parser or the caller reads it.
                    markUnLimitedStream.reset();
                }
            }
        });
    }

    /**
     * Returns -1 for a null buffer; otherwise every parser sees the same buffer.
     */
    public static int getOrientationFromBuffer(@NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer byteBuffer, @NonNull final ArrayPool byteArrayPool) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return getFirstOrientation(parsers, new IntParserOperation() {

            @Override // com.bumptech.glide.load.ImageParserUtils.IntParserOperation
            public int parseOrientation(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(byteBuffer, byteArrayPool);
                } finally {
                    // Moves the position back to 0 after each attempt, because parsing advances
                    // it.
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Example: with parsers [A, B], if A returns -1 and B returns 6, the result is 6 and any later
     * parser is skipped; an empty list returns -1.
     */
    private static int getFirstOrientation(@NonNull List<ImageHeaderParser> parsers, IntParserOperation operation) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            int orientation = operation.parseOrientation(parsers.get(i));
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Same rewind-and-release pattern as getOrientationFromDescriptor, but getType takes no array
     * pool.
     */
    @RequiresApi(21)
    @NonNull
    public static ImageHeaderParser.ImageType getTypeFromDescriptor(@NonNull List<ImageHeaderParser> parsers, @NonNull final ParcelFileDescriptorRewinder rewinder, @NonNull final ArrayPool byteArrayPool) throws IOException {
        return getFirstType(parsers, new TypeParserOperation() {

            @Override // com.bumptech.glide.load.ImageParserUtils.TypeParserOperation
            public ImageHeaderParser.ImageType parseType(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    return parser.getType(is);
                } finally {
                    if (is != null) {
                        is.release();
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * A null stream yields UNKNOWN; otherwise the stream is marked and reset between parsers as in
     * getOrientationFromStream.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getTypeFromStream(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, @NonNull ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream markable = is.markSupported() ? is : new RecyclableBufferedInputStream(is, byteArrayPool);
        markable.mark(5242880);
        final InputStream markUnLimitedStream = markable;
        return getFirstType(parsers, new TypeParserOperation() {

            @Override // com.bumptech.glide.load.ImageParserUtils.TypeParserOperation
            public ImageHeaderParser.ImageType parseType(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(markUnLimitedStream);
                } finally {
                    markUnLimitedStream.reset();
                }
            }
        });
    }

    /**
     * Takes no ArrayPool because getType on a buffer needs none; the buffer is rewound after every
     * parser.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getTypeFromBuffer(@NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return getFirstType(parsers, new TypeParserOperation() {

            @Override // com.bumptech.glide.load.ImageParserUtils.TypeParserOperation
            public ImageHeaderParser.ImageType parseType(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(byteBuffer);
                } finally {
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Returns the first type other than UNKNOWN, so a parser that does not recognise the format
     * hands over to the next one.
     */
    @NonNull
    private static ImageHeaderParser.ImageType getFirstType(@NonNull List<ImageHeaderParser> parsers, TypeParserOperation operation) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = operation.parseType(parsers.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
