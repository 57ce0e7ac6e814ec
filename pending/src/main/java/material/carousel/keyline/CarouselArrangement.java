/*
 * Sizes one candidate carousel layout of small, medium and large items to fill a given length, and
 * picks the cheapest candidate over every count combination. The constructor fits the small size
 * to the slack, derives the large size from what remains, sets medium halfway between, then moves
 * medium and large toward the target large size; cost is the gap left to that target.
 */
package material.carousel.keyline;

import androidx.annotation.NonNull;

public final class CarouselArrangement {
    public final int largeCount;
    /**
     * Position of this candidate in findBestArrangement's search order, starting at 1; it
     * multiplies the cost, so later candidates pay more for the same gap.
     */
    public final int priority;
    public float smallSize;
    public int smallCount;
    public float mediumSize;
    public int mediumCount;
    public float largeSize;
    public final float cost;

    public CarouselArrangement(int priority, float targetSmallSize, float minSmallSize, float maxSmallSize, int smallCount, float targetMediumSize, int mediumCount, float targetLargeSize, int largeCount, float availableSize) {
        super();
        this.priority = priority;
        this.smallSize = com.google.gson.internal.d_2.f(targetSmallSize, minSmallSize, maxSmallSize);
        this.smallCount = smallCount;
        this.mediumSize = targetMediumSize;
        this.mediumCount = mediumCount;
        this.largeSize = targetLargeSize;
        this.largeCount = largeCount;
        // Slack is the length left after laying every item out at its starting size. Example: 100
        // available, 2 small starting at 10, 1 medium at 30 and 1 large at 40 leave 10, so each
        // small item could grow by 5, but with max small 12 it grows only by 2, to 12.
        float slack = availableSize - (smallCount * this.smallSize + (mediumCount * this.mediumSize + largeCount * this.largeSize));
        if(smallCount > 0 && slack > 0.0f) {
            this.smallSize += Math.min(slack / smallCount, maxSmallSize - this.smallSize);
        }
        else {
            if(smallCount > 0 && slack < 0.0f) {
                this.smallSize += Math.max(slack / smallCount, minSmallSize - this.smallSize);
            }
        }
        int currentSmallCount = this.smallCount;
        // With no small items the small size becomes 0, so it adds nothing to the large-size
        // formula and medium ends up half of large.
        this.smallSize = currentSmallCount > 0 ? this.smallSize : 0.0f;
        float halfMediumCount = ((float)this.mediumCount) / 2.0f;
        // Each medium item counts as half a small plus half a large, which matches the averaged
        // medium size set next. Continuing the example, (100 - 2.5 × 12) / 1.5 gives large 46.67
        // and medium 29.33.
        this.largeSize = (availableSize - ((float)currentSmallCount + halfMediumCount) * (((float)currentSmallCount) > 0.0f ? this.smallSize : 0.0f)) / (((float)largeCount) + halfMediumCount);
        this.mediumSize = (this.smallSize + this.largeSize) / 2.0f;
        if(this.mediumCount > 0 && this.largeSize != targetLargeSize) {
            float largeDelta = (targetLargeSize - this.largeSize) * ((float)largeCount);
            // The move toward the target large size is capped at 10% of the total medium length.
            // In the example the gap is -6.67 and the cap 2.93, so medium grows to 32.27, large
            // shrinks to 43.73 and the cost is priority × 3.73.
            float adjustment = Math.min(Math.abs(largeDelta), this.mediumSize * 0.1f * ((float)this.mediumCount));
            if(largeDelta > 0.0f) {
                this.mediumSize -= adjustment / ((float)this.mediumCount);
                this.largeSize += adjustment / ((float)largeCount);
            }
            else {
                this.mediumSize += adjustment / ((float)this.mediumCount);
                this.largeSize -= adjustment / ((float)largeCount);
            }
        }

        // Sizes that do not grow from small to medium to large get the highest cost
        this.cost = largeCount > 0 && this.smallCount > 0 && this.mediumCount > 0
                ? (this.largeSize > this.mediumSize && this.mediumSize > this.smallSize ? ((float)priority) * Math.abs(targetLargeSize - this.largeSize) : Float.MAX_VALUE)
                : (largeCount <= 0 || this.smallCount <= 0 || this.largeSize > this.smallSize ? ((float)priority) * Math.abs(targetLargeSize - this.largeSize) : Float.MAX_VALUE);
    }

    // Returns the first improving arrangement with zero cost, otherwise the cheapest one
    public static CarouselArrangement findBestArrangement(float availableSize, float targetSmallSize, float minSmallSize, float maxSmallSize, int[] smallCountOptions, float targetMediumSize, int[] mediumCountOptions, float targetLargeSize, int[] largeCountOptions) {
        // Priority counts candidates in the order the large, medium and small loops visit them.
        int priority = 1;
        CarouselArrangement bestArrangement = null;

        for(int largeIdx = 0; largeIdx < largeCountOptions.length; ++largeIdx) {
            int largeCount = largeCountOptions[largeIdx];
            for(int mediumIdx = 0; mediumIdx < mediumCountOptions.length; ++mediumIdx) {
                int mediumCount = mediumCountOptions[mediumIdx];
                for(int smallIdx = 0; smallIdx < smallCountOptions.length; ++smallIdx) {
                    int smallCount = smallCountOptions[smallIdx];
                    CarouselArrangement currentArrangement = new CarouselArrangement(priority, targetSmallSize, minSmallSize, maxSmallSize, smallCount, targetMediumSize, mediumCount, targetLargeSize, largeCount, availableSize);
                    // The strict comparison keeps the earliest candidate when costs tie.
                    if(bestArrangement == null || currentArrangement.cost < bestArrangement.cost) {
                        if(currentArrangement.cost == 0.0f) {
                            return currentArrangement;
                        }
                        bestArrangement = currentArrangement;
                    }

                    ++priority;
                }
            }
        }

        // Null only when one of the option arrays is empty.
        return bestArrangement;
    }

    @NonNull
    @Override
    public final String toString() {
        return "Arrangement [priority=" + this.priority + ", smallCount=" + this.smallCount + ", smallSize=" + this.smallSize + ", mediumCount=" + this.mediumCount + ", mediumSize=" + this.mediumSize + ", largeCount=" + this.largeCount + ", largeSize=" + this.largeSize + ", cost=" + this.cost + "]";
    }
}
