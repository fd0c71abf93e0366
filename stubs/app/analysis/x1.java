// Stand-in for CameraX's Preview use case under its R8 name. The device stand-in renders no preview.
package app.analysis;

public class x1 extends o2 {
    public x1(y1 config) {
        super(config);
    }
}
