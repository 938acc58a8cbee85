/*
 * Combines another Glide Key with an int, so one base key can give a separate cache entry for each
 * integer value.
 */
package app.cachekey;

import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.Key;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class IntKey implements Key {

  public final Key key;
  public final int intValue;

  public IntKey(int intValue, Key key) {
    this.intValue = intValue;
    this.key = key;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    key.updateDiskCacheKey(messageDigest);
    // The inner key's bytes go in first, then the int as four big-endian bytes; for example, 5
    // adds 00 00 00 05.
    messageDigest.update(ByteBuffer.allocate(4).putInt(intValue).array());
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof IntKey) {
      IntKey other = (IntKey) o;
      return intValue == other.intValue && key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Util.hashCode(key, intValue);
  }
}
