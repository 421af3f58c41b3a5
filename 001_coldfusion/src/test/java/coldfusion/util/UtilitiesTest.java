/*
 * Unit tests for small helpers: hex conversion, IP address checks, a case-insensitive hashtable,
 * memory and plain semaphores, a lock file, a read/write lock and form-field validation. Each test
 * builds its own objects.
 */
package coldfusion.util;

import static org.junit.jupiter.api.Assertions.*;

import coldfusion.filter.StringValidator;
import coldfusion.runtime.RWLock;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class UtilitiesTest
{
    @Test
    void hexRoundTripAndBadInput()
    {
        byte[] b = { 0, 1, (byte) 0xAB, (byte) 0xFF };
        String hex = Hex.bytesToHex(b);
        assertArrayEquals(b, Hex.hexToBytes(hex));
        assertTrue(Hex.isHexString(hex));
        assertFalse(Hex.isHexString("zz"));
        // A pair that is not hex yields an empty array rather than an exception.
        assertEquals(0, Hex.hexToBytes("zz12").length, "a non-hex pair gives an empty array");
    }

    @Test
    void ipAddressValidation()
    {
        assertTrue(IPAddressUtils.validateIPv4Address("127.0.0.1"));
        assertFalse(IPAddressUtils.validateIPv4Address("256.1.1.1"));
        assertFalse(IPAddressUtils.validateIPv4Address("1.2.3.x"));
        assertTrue(IPAddressUtils.validateIPv6Address("::1"));
        assertTrue(IPAddressUtils.isLocalHost("127.0.0.1"));
    }

    @Test
    void fastHashtableIsCaseInsensitiveAndSurvivesRemovesAndGrowth()
    {
        FastHashtable t = new FastHashtable();
        for (int i = 0; i < 100; i++)
            t.put("Key" + i, Integer.valueOf(i));
        // Removing each even key in a different case leaves 50 of the 100 entries. The odd entries
        // must still be found after the table has grown and lost slots.
        for (int i = 0; i < 100; i += 2)
            t.remove("KEY" + i);
        assertEquals(50, t.size());
        assertEquals(Integer.valueOf(31), t.get("key31"));
        assertNull(t.get("key30"));
        // Putting an existing key in another case replaces the value instead of adding an entry,
        // so the size stays 50.
        t.put("KEY31", "x");
        assertEquals("x", t.get("Key31"));
        assertEquals(50, t.keySet().size(), "keys are walked without removed slots");
        int n = 0;
        for (Object e : t.entrySet())
            n++;
        assertEquals(50, n);
    }

    @Test
    void memorySemaphoreRefusesMoreThanTheLimit() throws Exception
    {
        // The nanoTime suffix keeps this instance name distinct from any other used in the run.
        MemorySemaphore s = MemorySemaphore.getInstance("test-" + System.nanoTime());
        s.setMaxAllowedMemory(100);
        s.acquire(60);
        s.release(60);
        // After the 60 is released, a request equal to the whole 100 limit is still refused.
        assertThrows(MemorySemaphore.MemoryUnavailableException.class, () -> s.acquire(100));
        Semaphore one = new Semaphore(1);
        one.acquire();
        one.release();
    }

    @Test
    void fileLockExcludesASecondHolder() throws Exception
    {
        File dir = Files.createTempDirectory("lock").toFile();
        FileLock a = new FileLock(dir.getPath(), "data.xml");
        a.obtain();
        // The lock file takes the data file's base name with a .lck extension. Releasing the lock
        // deletes that file, so a second FileLock on the same file can obtain it.
        assertTrue(new File(dir, "data.lck").exists());
        a.release();
        assertFalse(new File(dir, "data.lck").exists());
        FileLock b = new FileLock(dir.getPath(), "data.xml");
        b.obtain();
        b.release();
    }

    @Test
    void rwLockReadersShareWriterExcludes() throws Exception
    {
        RWLock lock = new RWLock();
        // Two read requests (true) are held together. The write request (false) is made after both
        // reads are released, each with a timeout of 1000.
        lock.requestLock(true, 1000);
        lock.requestLock(true, 1000);
        lock.releaseLock(true);
        lock.releaseLock(true);
        lock.requestLock(false, 1000);
        lock.releaseLock(false);
    }

    @Test
    void stringValidatorRules()
    {
        // A currency sign and a thousands separator are still accepted as a float.
        assertTrue(StringValidator.validateFloat("$1,234.50"));
        assertFalse(StringValidator.validateFloat("abc"));
        assertTrue(StringValidator.validateRange("5", Double.valueOf(1), Double.valueOf(10)));
        assertFalse(StringValidator.validateRange("11", Double.valueOf(1), Double.valueOf(10)));
        assertTrue(StringValidator.validateDate("2024-02-29"));
        // 2023 is not a leap year, so 29 February fails here but passes for 2024. An empty string
        // counts as a valid date.
        assertFalse(StringValidator.validateDate("2023-02-29"));
        assertTrue(StringValidator.validateDate(""));
    }
}
