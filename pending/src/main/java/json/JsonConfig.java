/*
 * Holds one JsonInstanceCreator and a g_2 built from it; both are created together for each
 * JsonConfig.
 */
package json;

import com.google.gson.internal.g_2;

public final class JsonConfig {
  public final JsonInstanceCreator instanceCreator = new JsonInstanceCreator();
  public final g_2 gson = new g_2(instanceCreator);
}
