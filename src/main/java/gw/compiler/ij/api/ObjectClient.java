package gw.compiler.ij.api;

import java.io.*;

/**
 * Java-serialized messages both ways; each stream is opened on first use, so neither side waits for
 * the other's header.
 */
public class ObjectClient {
  private final InputStream in;
  private final OutputStream out;
  private ObjectInputStream objectIn;
  private ObjectOutputStream objectOut;

  public ObjectClient(InputStream in, OutputStream out) {
    this.in = in;
    this.out = out;
  }

  // The next message, or null when the input has ended.
  public Object read() throws IOException, ClassNotFoundException {
    try {
      if (objectIn == null) {
        // Created on the first read, so an empty input gives null, since an EOF while reading the
        // header is caught below like any other.
        objectIn = new ObjectInputStream(in);
      }
      return objectIn.readObject();
    } catch (EOFException e) {
      return null;
    }
  }

  public void write(Object message) throws IOException {
    if (objectOut == null) {
      objectOut = new ObjectOutputStream(out);
    }
    objectOut.writeObject(message);
    // Flushed after each message so the peer sees it at once rather than when the buffer fills.
    objectOut.flush();
  }
}
