// Stand-in for SciChart's GLTextureView (commercial library, not served): the render surface view; the stand-in draws on the canvas.
package com.scichart.drawing.opengl;

import android.content.Context;
import android.view.View;

public class GLTextureView extends View {
    public GLTextureView(Context context) {
        super(context);
    }
}
