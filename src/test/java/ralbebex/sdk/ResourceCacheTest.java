/*
 * Checks that ResourceCache saves its five last-access fields under a numbered slot with store and
 * restores them with load, even in a separate instance. The emulator's MIDlet is started once
 * before the tests, and the tests write and read the fields directly.
 */
package ralbebex.sdk;

import static org.junit.Assert.assertArrayEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourceCacheTest {

    @BeforeClass
    public static void start() throws InterruptedException {
        Emulator.startMidlet(null);
    }

    private static void set(ResourceCache cache, int type, int index, int mode, int offset, int position) {
        cache.lastType = type;
        cache.lastIndex = index;
        cache.lastMode = mode;
        cache.lastOffset = offset;
        cache.lastPosition = position;
    }

    private static int[] values(ResourceCache cache) {
        // The order matches set's parameters, so expected arrays read type, index, mode, offset,
        // position.
        return new int[] {cache.lastType, cache.lastIndex, cache.lastMode, cache.lastOffset, cache.lastPosition};
    }

    @Test
    public void aStoredSlotLoadsBackInAnotherCache() {
        ResourceCache reader = new ResourceCache();
        set(reader, 70000, 3, 2, 18, 4);
        reader.store(4);

        ResourceCache later = new ResourceCache();
        // A fresh instance reads slot 4 back, so the stored values outlive the cache that wrote
        // them.
        later.load(4);
        assertArrayEquals(new int[] {70000, 3, 2, 18, 4}, values(later));
    }

    @Test
    public void slotsAreSeparateAndANeverStoredSlotLoadsZeros() {
        ResourceCache cache = new ResourceCache();
        set(cache, 11, 1, 2, 16, 2);
        cache.store(1);
        set(cache, 22, 5, 2, 20, 3);
        cache.store(2);

        cache.load(1);
        assertArrayEquals(new int[] {11, 1, 2, 16, 2}, values(cache));
        // a slot past every record stored so far: "no last access"
        cache.load(9);
        assertArrayEquals(new int[5], values(cache));
        cache.load(2);
        assertArrayEquals(new int[] {22, 5, 2, 20, 3}, values(cache));
    }
}
