// Replacement for the volumetrics library (small working stand-in): an axis-aligned box of blocks, bounds inclusive.
package tv.melsatra.volumetrics.utils;

public record Cuboid(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
    public int getMinX() { return minX; }
    public int getMinY() { return minY; }
    public int getMinZ() { return minZ; }
    public int getMaxX() { return maxX; }
    public int getMaxY() { return maxY; }
    public int getMaxZ() { return maxZ; }

    public boolean contains(int x, int y, int z) {
        return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
    }
}
