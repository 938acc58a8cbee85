/*
 * Holds one process-wide concurrent map from strings to Glide keys that any thread can read or
 * write without extra locking.
 */
package app.cachekey;

import com.bumptech.glide.load.Key;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SignatureCache {

  public static final ConcurrentMap<String, Key> signatureCache =
      new ConcurrentHashMap<>();

  private SignatureCache() {}
}
