// Stand-in for CameraX's CameraInfoUnavailableException under its R8 name.
package g.e.b;

public class d0 extends Exception {
    public d0(String message) {
        super(message);
    }
}
