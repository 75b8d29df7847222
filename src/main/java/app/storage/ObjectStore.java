/*
 * Saves and loads a single Java-serialized object in a private app-internal file named by the
 * caller.
 */
package app.storage;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class ObjectStore {

  /**
   * Returns null when the file is missing, unreadable or holds a class not on the classpath; the
   * stream is closed whenever it was opened.
   */
  public static final Object readObject(Context c, String fn) {
    ObjectInputStream ois = null;
    Object obj = null;
    try {
      FileInputStream fis = c.openFileInput(fn);
      ois = new ObjectInputStream(fis);
      obj = ois.readObject();
    } catch (IOException e) {
    } catch (ClassNotFoundException e) {
    } finally {
      try {
        if (ois != null)
          ois.close();
      } catch (IOException e) {
      }
    }
    return obj;
  }

  /**
   * Replaces any previous file contents; an IOException stops the write without reaching the
   * caller.
   */
  public static final void writeObject(Context c, String fn, Object obj) {
    ObjectOutputStream oos = null;
    try {
      FileOutputStream fos = c.openFileOutput(fn, Context.MODE_PRIVATE);
      oos = new ObjectOutputStream(fos);
      oos.writeObject(obj);
      oos.flush();
    } catch (IOException e) {
    } finally {
      try {
        if (oos != null)
          oos.close();
      } catch (IOException e) {
      }
    }
  }

}
