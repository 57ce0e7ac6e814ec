/*
 * Provides several unrelated orderings behind one raw Comparator, chosen by the type fixed at
 * construction. Type 2 is computed here; types 0 and 1, and every other value, pass the arguments
 * to static comparison methods of other classes.
 */
package player.compare;

import com.maticoo.sdk.video.exo.M;
import com.maticoo.sdk.video.exo.text.cea.d_2;
import com.maticoo.sdk.video.exo.upstream.cache.m_2;
import com.maticoo.sdk.video.exo.upstream.cache.x_2;

import java.util.Comparator;

public final class MultiComparator implements Comparator {
    public final int type;

    public MultiComparator(int type) {
        this.type = type;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // The type given at construction selects which comparison is applied.
        switch (this.type) {
            case 0:
                // Arguments are cast to the class this type expects, so passing objects of another
                // class throws ClassCastException.
                return d_2.a((d_2) obj, (d_2) obj2);
            case 1:
                return com.maticoo.sdk.video.exo.trackselection.d_2.a((M) obj, (M) obj2);
            case 2:
                androidx.media3.ui.d_2.b_2 first = (androidx.media3.ui.d_2.b_2) obj;
                androidx.media3.ui.d_2.b_2 second = (androidx.media3.ui.d_2.b_2) obj2;
                // Type 2 orders by b descending (the arguments are swapped), then by c and then by
                // d ascending. For example, b values 5 and 3 put 5 first; with equal b, c values
                // "a" and "b" put "a" first.
                int compare = Integer.compare(second.b, first.b);
                if (compare == 0) {
                    String str = first.c;
                    String str2 = second.c;
                    compare = str.compareTo(str2);
                    if (compare == 0) {
                        return first.d.compareTo(second.d);
                    }
                }
                return compare;
            default:
                // Every type other than 0, 1 and 2 lands here and passes the arguments as m_2 to
                // x_2.a.
                return x_2.a((m_2) obj, (m_2) obj2);
        }
    }
}
