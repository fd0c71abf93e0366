// Stand-in for androidx.core.app.NotificationCompat.Builder under its R8 name. Callers assign the
// fields N (the notification: its icon), f (content intent), l (priority) and C (colour) directly;
// a() hands them to the real builder and builds.
package g.k.d;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public class f_2 extends NotificationCompat.Builder {
    public Notification N = new Notification();
    public PendingIntent f;
    public int l;
    public int C;

    public f_2(Context context, String channelId) {
        super(context, channelId);
    }

    public f_2 a(int flag, boolean on) {
        if (flag == Notification.FLAG_AUTO_CANCEL) {
            setAutoCancel(on);
        } else if (flag == Notification.FLAG_ONGOING_EVENT) {
            setOngoing(on);
        }
        return this;
    }

    public f_2 c(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    public f_2 b(CharSequence text) {
        setContentText(text);
        return this;
    }

    public f_2 a(int color) {
        C = color;
        return this;
    }

    public Notification a() {
        setSmallIcon(N.icon);
        setContentIntent(f);
        setPriority(l);
        setColor(C);
        return build();
    }
}
