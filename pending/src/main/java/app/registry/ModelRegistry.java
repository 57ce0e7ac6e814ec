/*
 * Groups Entry lists under string keys and remembers the keys in the order they are first
 * requested. entriesFor creates a key's list on first use and returns that same list for callers
 * to fill. findFactories then walks the keys in that order, so its result follows key registration
 * order and then entry order within each list.
 */
package app.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.ModelFactory;

public final class ModelRegistry {
  public final ArrayList<String> keys = new ArrayList<>();
  public final HashMap<String, List<Entry<?, ?>>> entriesByKey = new HashMap<>();

  @NonNull
  public final synchronized List<Entry<?, ?>> entriesFor(@NonNull String modelClass) {
    // keys is a list, so the contains check keeps each key once and fixes its position at its
    // first request.
    if (!keys.contains(modelClass)) {
      keys.add(modelClass);
    }
    List<Entry<?, ?>> entries = entriesByKey.get(modelClass);
    if (entries == null) {
      entries = new ArrayList<>();
      entriesByKey.put(modelClass, entries);
    }

    return entries;
  }

  // Collects, without duplicates, the resource classes of entries that accept modelClass
  // and produce a subtype of resourceClass.
  @NonNull
  public final synchronized ArrayList<Class<?>> findFactories(
      @NonNull Class<?> modelClass, @NonNull Class<?> resourceClass) {
    ArrayList<Class<?>> result = new ArrayList<>();
    for (String key : keys) {
      List<Entry<?, ?>> entries = entriesByKey.get(key);
      // A key without a list is skipped; entriesFor never leaves one behind, since it fills both
      // fields together.
      if (entries == null) {
        continue;
      }
      for (Entry<?, ?> entry : entries) {
        // An entry with dataClass Object and resourceClass String matches
        // findFactories(Integer.class, CharSequence.class), and String is added only once.
        if (entry.dataClass.isAssignableFrom(modelClass)
            && resourceClass.isAssignableFrom(entry.resourceClass)
            && !result.contains(entry.resourceClass)) {
          result.add(entry.resourceClass);
        }
      }
    }
    return result;
  }

  public static final class Entry<Model, Data> {
    public final Class<Model> dataClass;
    public final Class<Data> resourceClass;
    public final ModelFactory<Model, Data> factory;

    public Entry(
        @NonNull Class<Model> dataClass,
        @NonNull Class<Data> resourceClass,
        ModelFactory<Model, Data> factory) {
      this.dataClass = dataClass;
      this.resourceClass = resourceClass;
      this.factory = factory;
    }
  }
}
