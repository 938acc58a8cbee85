/*
 * Finds component offsets in a URL string, and collapses dot segments inside a path held in a
 * StringBuilder. parseOffsets yields the bounds of the path range. normalizePath edits such a
 * range in place and returns the buffer's new text.
 */
package com.bralevio.v2.utils;

import android.text.TextUtils;

public final class UrlUtils {
    /** Returns {scheme colon index (-1 if none), path start, query start, fragment start}. */
    public static int[] parseOffsets(String url) {
        int[] offsets = new int[4];
        // A null or empty URL returns {-1, 0, 0, 0}.
        if (TextUtils.isEmpty(url)) {
            offsets[0] = -1;
            return offsets;
        }
        int len = url.length();
        int hashPos = url.indexOf('#');
        if (hashPos != -1) {
            len = hashPos;
        }
        int pathEnd = url.indexOf('?');
        if (pathEnd == -1 || pathEnd > len) {
            pathEnd = len;
        }
        int slashPos = url.indexOf('/');
        // A colon counts as the scheme separator only if it comes before both the first slash and
        // the query. For example, "a/b:c" gives -1.
        int schemeLimit = slashPos == -1 || slashPos > pathEnd ? pathEnd : slashPos;
        int colon = url.indexOf(':');
        if (colon > schemeLimit) {
            colon = -1;
        }
        int authorityEnd;
        if (colon + 2 < pathEnd && url.charAt(colon + 1) == '/' && url.charAt(colon + 2) == '/') {
            authorityEnd = url.indexOf('/', colon + 3);
            if (authorityEnd == -1 || authorityEnd > pathEnd) {
                authorityEnd = pathEnd;
            }
        } else {
            // With no "//", the path begins right after the colon, or at 0 when there is no colon.
            // For example, "mailto:x" gives a path start of 7.
            authorityEnd = colon + 1;
        }
        offsets[0] = colon;
        offsets[1] = authorityEnd;
        offsets[2] = pathEnd;
        offsets[3] = len;
        return offsets;
    }

    /** Resolves "." and ".." segments of the path between offset and limit in place. */
    public static String normalizePath(StringBuilder buf, int offset, int limit) {
        // An empty range returns the text unchanged.
        if (offset >= limit) {
            return buf.toString();
        }
        // Skips the leading slash so it is never removed.
        if (buf.charAt(offset) == '/') {
            offset++;
        }
        int segStart = offset;
        int pos = offset;
        while (pos <= limit) {
            int segEnd;
            if (pos == limit) {
                segEnd = pos;
            } else {
                if (buf.charAt(pos) != '/') {
                    pos++;
                    continue;
                }
                segEnd = pos + 1;
            }
            // Deletes a "." segment together with its trailing slash, and shrinks limit by the
            // removed length.
            if (pos == segStart + 1 && buf.charAt(segStart) == '.') {
                buf.delete(segStart, segEnd);
                limit -= segEnd - segStart;
            } else if (pos == segStart + 2 && buf.charAt(segStart) == '.' && buf.charAt(segStart + 1) == '.') {
                int lastSlash = buf.lastIndexOf("/", segStart - 2) + 1;
                int removeStart = Math.max(lastSlash, offset);
                buf.delete(removeStart, segEnd);
                limit -= segEnd - removeStart;
                segStart = lastSlash;
            } else {
                segStart = pos + 1;
            }
            pos = segStart;
        }
        return buf.toString();
    }
}
