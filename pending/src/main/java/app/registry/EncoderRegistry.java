/*
 * Finds the Encoder for a data class by scanning entries in list order and returning the first
 * whose class equals or is a supertype of the requested one, or null when none matches.
 */
package app.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import model.Encoder;

public final class EncoderRegistry {
  public final ArrayList<Entry<?>> entries = new ArrayList<>();

  @SuppressWarnings("unchecked")
  public final synchronized <Z> Encoder<Z> getEncoder(@NonNull Class<Z> dataClass) {
    for (int i = 0, size = entries.size(); i < size; i++) {
      Entry<?> entry = entries.get(i);

      // First match wins: with an Object entry before a String entry, asking for String.class
      // returns the Object encoder.
      if (entry.dataClass.isAssignableFrom(dataClass)) {
        return (Encoder<Z>) entry.encoder;
      }
    }

    return null;
  }

  public static final class Entry<T> {
    public final Class<T> dataClass;
    public final Encoder<T> encoder;

    public Entry(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }
  }
}
