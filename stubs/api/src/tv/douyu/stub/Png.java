package tv.douyu.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in helper: a plain RGB picture, written as a PNG without any imaging library.
 */
final class Png {
    private final int width, height;
    private final int[] pixels;

    Png(int width, int height, int rgb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
        fill(0, 0, width, height, rgb);
    }

    Png fill(int x, int y, int w, int h, int rgb) {
        for (int row = y; row < y + h && row < height; row++) {
            for (int col = x; col < x + w && col < width; col++) {
                pixels[row * width + col] = rgb;
            }
        }

        return this;
    }

    byte[] encode() {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();

            try (DeflaterOutputStream deflater = new DeflaterOutputStream(raw)) {
                for (int row = 0; row < height; row++) {
                    deflater.write(0);
                    for (int col = 0; col < width; col++) {
                        int rgb = pixels[row * width + col];

                        deflater.write(rgb >> 16);
                        deflater.write(rgb >> 8);
                        deflater.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);

            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream headerOut = new DataOutputStream(header);

            headerOut.writeInt(width);
            headerOut.writeInt(height);
            headerOut.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);

            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();

        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /**
     * A bright colour from a hue in 0..1, so neighbouring indices look apart.
     */
    static int hue(float hue) {
        float h = (hue - (float) Math.floor(hue)) * 6, f = h - (int) h;
        int v = 242, p = 60, q = (int) (242 - 182 * f), t = (int) (60 + 182 * f);
        int[][] rgb = {{v, t, p}, {q, v, p}, {p, v, t}, {p, q, v}, {t, p, v}, {v, p, q}};
        int[] c = rgb[(int) h % 6];

        return c[0] << 16 | c[1] << 8 | c[2];
    }
}
