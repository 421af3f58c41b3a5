package coldfusion.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileLock {

    private File lockFile = null;
    private int sleepInterval = 1000;// 1000 means 1 second
    private int maxSleeps = 10;// obtain() gives up after this many attempts


    //we check if this process lock is stale by comparing its time with current time and
    //lock will get deleted after LOCK_DELTA milisecond.
    private static final long LOCK_DELTA=50000;

    /**
     * name must contain a dot: "data.xml" becomes "data.lck" in dir; without one, substring
     * throws.
     */
    public FileLock(String dir, String name) {
       String lockFileName = name.substring(0, name.lastIndexOf("."));
       lockFileName = lockFileName + ".lck";
       lockFile = new File(dir, lockFileName);
    }


    public void obtain() throws IOException {
        int sleepCount = 0;
        // A lock file last modified more than LOCK_DELTA (50 seconds) ago is taken as stale and
        // deleted.
        if(lockFile.exists()){
            // Stale removal is serialised through a guard file so that a lock freshly taken by
            // another process is never taken for the stale one it replaced.
            synchronized (FileLock.class) {
                RandomAccessFile guard = new RandomAccessFile(new File(lockFile.getPath() + ".guard"), "rw");
                try {
                    guard.getChannel().lock();
                    long lastmod = lockFile.lastModified();
                    long currentTime = System.currentTimeMillis();
                    long diff= currentTime - lastmod;
                    if(lastmod != 0 && diff>LOCK_DELTA){
                      lockFile.delete();
                    }
                } finally {
                    guard.close();
                }
            }
        }

        // createNewFile is atomic, so only one caller succeeds; with 10 tries a second apart,
        // obtain gives up after about 9 seconds.
        while (!lockFile.createNewFile()) {

            sleepCount++;
            if (sleepCount == maxSleeps) {
              throw new IOException("Timed out waiting for: "+this);
            }
            try {
                Thread.sleep(sleepInterval);
            } catch (InterruptedException e) {
              // The interrupt is reported as IOException, and the thread's interrupt status stays
              // cleared.
              throw new IOException(e.toString());
            }

        }

    }


    public void release() {
        lockFile.delete();
    }

    public String toString() {
       return ("Lock::"+lockFile);
    }

}
