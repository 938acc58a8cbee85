/*
 * Supplies one shared Key that writes nothing into the disk-cache digest, so it adds no bytes to
 * any key digest it takes part in.
 */
package app.cachekey;

import com.bumptech.glide.load.Key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public final class EmptySignature implements Key {

  public static final EmptySignature INSTANCE = new EmptySignature();

  private EmptySignature() {}

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
