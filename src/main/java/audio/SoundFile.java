package audio;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * An MP3 file read frame by frame: where each MPEG audio layer III frame starts, its size, and the
 * stream's sample rate, so that a range of frames can be written to a new MP3 file.
 */
public class SoundFile {
    /**
     * Indexed by the header's 4-bit bitrate field, in kbit/s. Index 0 and 15 are never read,
     * because headers with those indexes are skipped.
     */
    private static final int[] MPEG1_BITRATES = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_BITRATES = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /**
     * MPEG-1 rates. MPEG-2 halves them and MPEG-2.5 quarters them by the shift where the rate is
     * worked out.
     */
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    private byte[] data;
    /**
     * Only the first numFrames entries are valid. addFrame doubles both arrays together when they
     * fill.
     */
    private int[] frameOffsets = new int[1024];
    private int[] frameSizes = new int[1024];
    private int numFrames;
    private int sampleRate;
    private int samplesPerFrame;

    public interface ProgressListener {
        /**
         * Told the share of the file read so far; returning false stops the load.
         */
        boolean onProgress(double fractionComplete);
    }

    /**
     * Reads the file's frames; null when the listener stopped the load.
     */
    public static SoundFile load(String path, ProgressListener listener) throws IOException {
        SoundFile soundFile = new SoundFile();
        File file = new File(path);
        // The whole file is held in memory, so its length has to fit in an int.
        soundFile.data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(soundFile.data);
        } finally {
            in.close();
        }
        // A stop from the listener gives null rather than an exception, so callers have to check
        // for null.
        if (!soundFile.readFrames(listener)) {
            return null;
        }
        // A file with no layer III frame, or with only an Xing/Info frame, fails here.
        if (soundFile.numFrames == 0) {
            throw new IOException("No MP3 frames in " + path);
        }
        return soundFile;
    }

    private boolean readFrames(ProgressListener listener) {
        int pos = 0;
        // an ID3v2 tag at the start: 10 header bytes and a size of four 7-bit bytes
        if (this.data.length > 10 && this.data[0] == 'I' && this.data[1] == 'D' && this.data[2] == '3') {
            // Each size byte carries 7 bits. For example, bytes 00 00 02 01 give 2 << 7 | 1 = 257,
            // so the frame search starts at 267.
            pos = 10 + ((this.data[6] & 0x7f) << 21 | (this.data[7] & 0x7f) << 14 | (this.data[8] & 0x7f) << 7 | (this.data[9] & 0x7f));
        }
        while (pos + 4 <= this.data.length) {
            int header = (this.data[pos] & 0xff) << 24 | (this.data[pos + 1] & 0xff) << 16 | (this.data[pos + 2] & 0xff) << 8 | (this.data[pos + 3] & 0xff);
            int version = (header >> 19) & 3;
            int layer = (header >> 17) & 3;
            int bitrateIndex = (header >> 12) & 15;
            int rateIndex = (header >> 10) & 3;
            // 11 sync bits, then a known version (3 MPEG-1, 2 MPEG-2, 0 MPEG-2.5), layer III (1)
            // and valid bitrate and rate indexes; anything else is skipped a byte at a time
            if ((header & 0xffe00000) != 0xffe00000 || version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                pos++;
                continue;
            }
            boolean mpeg1 = version == 3;
            // Index 0 gives 44100 for MPEG-1, 22050 for MPEG-2 and 11025 for MPEG-2.5.
            int rate = SAMPLE_RATES[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            int bitrate = (mpeg1 ? MPEG1_BITRATES : MPEG2_BITRATES)[bitrateIndex] * 1000;
            // For example, MPEG-1 at 128 kbit/s and 44100 Hz gives 144 * 128000 / 44100 = 417, or
            // 418 with the padding bit set.
            int size = (mpeg1 ? 144 : 72) * bitrate / rate + ((header >> 9) & 1);
            // A frame cut short by the end of the file ends the scan and is not kept.
            if (pos + size > this.data.length) {
                break;
            }
            // Rate and frame length come from the last valid header. The whole stream is taken to
            // use one rate.
            this.sampleRate = rate;
            this.samplesPerFrame = mpeg1 ? 1152 : 576;
            // Until a frame is kept, every frame is tested for the summary tag. After that, every
            // frame is kept.
            if (this.numFrames > 0 || !isInfoFrame(pos, size)) {
                addFrame(pos, size);
            }
            pos += size;
            // Progress is reported once per valid frame, not once per skipped byte.
            if (!listener.onProgress(((double) pos) / this.data.length)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The Xing or Info frame that encoders put first holds the stream's summary, not sound.
     */
    private boolean isInfoFrame(int pos, int size) {
        // ISO-8859-1 maps each byte to one char, so the search looks at exactly the first 40 bytes
        // after the header.
        String start = new String(this.data, pos + 4, Math.min(size - 4, 40), StandardCharsets.ISO_8859_1);
        return start.contains("Xing") || start.contains("Info");
    }

    private void addFrame(int offset, int size) {
        if (this.numFrames == this.frameOffsets.length) {
            this.frameOffsets = Arrays.copyOf(this.frameOffsets, this.numFrames * 2);
            this.frameSizes = Arrays.copyOf(this.frameSizes, this.numFrames * 2);
        }
        this.frameOffsets[this.numFrames] = offset;
        this.frameSizes[this.numFrames] = size;
        this.numFrames++;
    }

    /**
     * Writes numFrames frames from startFrame as a new MP3 file.
     */
    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        FileOutputStream out = new FileOutputStream(outputFile);
        try {
            // The range must lie within 0 to getNumFrames(). Frames are copied back to back, with
            // no ID3 tag and no Xing/Info frame.
            for (int i = startFrame; i < startFrame + numFrames; i++) {
                out.write(this.data, this.frameOffsets[i], this.frameSizes[i]);
            }
        } finally {
            out.close();
        }
    }

    public int getNumFrames() {
        return this.numFrames;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public int getSamplesPerFrame() {
        return this.samplesPerFrame;
    }
}
