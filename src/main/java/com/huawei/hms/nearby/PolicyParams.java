package com.huawei.hms.nearby;

/**
 * Parameters of a message policy: the distance type, the finding mode and the ttl seconds.
 */
public class PolicyParams {
    /**
     * A plain holder: no setter checks a range, and each field reads 0 until set.
     */
    private int distanceType;
    private int findingMode;
    private int ttlSeconds;

    public void setDistanceType(int distanceType) {
        this.distanceType = distanceType;
    }

    public int getDistanceType() {
        return distanceType;
    }

    public void setFindingMode(int findingMode) {
        this.findingMode = findingMode;
    }

    public int getFindingMode() {
        return findingMode;
    }

    /**
     * Any int is kept here, including 0 and negatives.
     */
    public void setTtlSeconds(int ttlSeconds) {
        this.ttlSeconds = ttlSeconds;
    }

    public int getTtlSeconds() {
        return ttlSeconds;
    }
}
