package com.huawei.hms.nearby;

/**
 * Parameters of a message policy: a is the distance type, b the finding mode, c the ttl seconds.
 */
public class b {
    private int distanceType;
    private int findingMode;
    private int ttlSeconds;

    public void a(int distanceType) {
        this.distanceType = distanceType;
    }

    public int a() {
        return distanceType;
    }

    public void b(int findingMode) {
        this.findingMode = findingMode;
    }

    public int b() {
        return findingMode;
    }

    public void c(int ttlSeconds) {
        this.ttlSeconds = ttlSeconds;
    }

    public int c() {
        return ttlSeconds;
    }
}
