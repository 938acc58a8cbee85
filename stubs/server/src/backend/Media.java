// Backend stand-in: builds the small binary replies of the stub server (PNG images, media files, APK).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {
    private Media() {
    }

    /** A PNG whose colour and block pattern are derived from the text, so each name gets its own picture. */
    static byte[] png(String text, int width, int height) {
        int h = text.hashCode();
        int r = 60 + (h & 0x7f), g = 60 + ((h >> 8) & 0x7f), b = 60 + ((h >> 16) & 0x7f);
        int cell = Math.max(4, Math.min(width, height) / 8);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                int bit = ((x / cell) * 31 + (y / cell) * 17 + h) >>> 3 & 1;
                raw.write(bit == 1 ? r : 255 - r / 3);
                raw.write(bit == 1 ? g : 255 - g / 3);
                raw.write(bit == 1 ? b : 255 - b / 3);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) deflated.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        int32(ihdr, width);
        int32(ihdr, height);
        ihdr.write(8);
        ihdr.write(2);
        ihdr.write(0);
        ihdr.write(0);
        ihdr.write(0);
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", deflated.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void int32(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        int32(out, data.length);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    /** An HLS playlist of three 10 s segments named "<ep>-<k>.ts" next to the playlist (30 s: long enough to save a resume point). */
    static String playlist(int ep) {
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int k = 0; k < 3; k++) b.append("#EXTINF:10.0,\n").append(ep).append('-').append(k).append(".ts\n");
        return b.append("#EXT-X-ENDLIST\n").toString();
    }

    /** An MPEG-TS segment of a few null packets. */
    static byte[] tsSegment() {
        byte[] ts = new byte[188 * 4];
        for (int packet = 0; packet < 4; packet++) {
            int offset = packet * 188;
            ts[offset] = 0x47;
            ts[offset + 1] = 0x1f;
            ts[offset + 2] = (byte) 0xff;
            ts[offset + 3] = 0x10;
            for (int k = 4; k < 188; k++) ts[offset + k] = (byte) 0xff;
        }
        return ts;
    }

    /** The boxes that open an MP4 file (ftyp, free and an empty mdat) with the title in the free box. */
    static byte[] mp4(String title) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int32(out, 24);
        out.write("ftypisom".getBytes(StandardCharsets.US_ASCII), 0, 8);
        int32(out, 0x200);
        out.write("isommp41".getBytes(StandardCharsets.US_ASCII), 0, 8);
        byte[] titleBytes = title.getBytes(StandardCharsets.UTF_8);
        int32(out, 8 + titleBytes.length);
        out.write("free".getBytes(StandardCharsets.US_ASCII), 0, 4);
        out.write(titleBytes, 0, titleBytes.length);
        int32(out, 8);
        out.write("mdat".getBytes(StandardCharsets.US_ASCII), 0, 4);
        return out.toByteArray();
    }

    /** A small zip laid out like an APK, naming the app and version it stands for. */
    static byte[] apk(String appName, String versionName, int versionCode) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest versionCode=\"" + versionCode + "\" versionName=\"" + versionName + "\"/>\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write((appName + " " + versionName + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
