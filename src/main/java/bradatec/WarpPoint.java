/*
 * Gson-filled data for warp entries and the lobby spawn.
 */
package bradatec;

public class WarpPoint {
    public String world;

    public double x;

    public double y;

    public double z;

    public float yaw;

    public float pitch;

    public String server;

}
