package app.atomic;

import com.maticoo.sdk.video.guava.k_2;
import com.maticoo.sdk.video.guava.l_2;

import sun.misc.Unsafe;

public final class TypedCas {

    public static boolean compareAndSwapTyped(Unsafe unsafe, l_2 owner, long offset, k_2 expected, k_2 update) {
        // Retries as long as the field still holds the expected value.
        while (true) {
            if (unsafe.compareAndSwapObject(owner, offset, expected, update))
                return true;
            // The check uses reference identity, as the swap does, so an equal but distinct object
            // still ends the loop with false.
            if (unsafe.getObject(owner, offset) != expected)
                return false;
        }
    }
}
