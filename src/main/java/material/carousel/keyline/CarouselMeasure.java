/*
 * Holds a start and end value plus a static interpolation helper.
 */
package material.carousel.keyline;

public abstract class CarouselMeasure {
    public float endValue;
    public float startValue;

    /**
     * One minus where the first argument falls from third to second: 15 between 10 and 20 gives
     * 0.5.
     */
    public static float inverseLerp(float rawIndexDistance, float sideItemSize, float previousItemSize) {
        return 1.0f - ((rawIndexDistance - previousItemSize) / (sideItemSize - previousItemSize));
    }
}
