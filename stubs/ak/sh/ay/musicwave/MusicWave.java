// Stand-in for the MusicWave view (ak.sh.ay.musicwave), which no registry serves:
// only the members this project calls, written from its callers.
package ak.sh.ay.musicwave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the waveform it is given: unsigned 8-bit samples (128 is silence, as a Visualizer
 * captures them) as a line across the view's width, silence along the middle.
 */
public class MusicWave extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] bytes = new byte[0];

    public MusicWave(Context context) {
        this(context, null);
    }

    public MusicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF29B6F6);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void updateVisualizer(byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mid = getHeight() / 2f;
        if (bytes.length < 2) {
            canvas.drawLine(0, mid, getWidth(), mid, paint);
            return;
        }
        float[] points = new float[(bytes.length - 1) * 4];
        for (int i = 0; i < bytes.length - 1; i++) {
            points[i * 4] = getWidth() * i / (float) (bytes.length - 1);
            points[i * 4 + 1] = mid + ((bytes[i] & 0xFF) - 128) * mid / 128f;
            points[i * 4 + 2] = getWidth() * (i + 1) / (float) (bytes.length - 1);
            points[i * 4 + 3] = mid + ((bytes[i + 1] & 0xFF) - 128) * mid / 128f;
        }
        canvas.drawLines(points, paint);
    }
}
