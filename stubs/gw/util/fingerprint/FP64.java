// Stand-in for Gosu's 64-bit fingerprint.
package gw.util.fingerprint;

public class FP64 {
  private static final long PRIME = 0x100000001b3L;
  private long fingerprint = 0xcbf29ce484222325L;

  public FP64 extend(String s) {
    for (int i = 0; i < s.length(); i++) {
      fingerprint = (fingerprint ^ s.charAt(i)) * PRIME;
    }
    // ends each string with a value no char has
    fingerprint = (fingerprint ^ 0x10000) * PRIME;
    return this;
  }

  public long getRawFingerprint() {
    return fingerprint;
  }
}
