// Stands in for ZBar's native image: a camera frame whose first width x height bytes are the grey
// (Y800, the Y plane of NV21) pixels.
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
