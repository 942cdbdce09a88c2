// Stands in for Tencent Bugly's upgrade SDK (Beta): the served AAR fails bytecode verification on the
// JVM that hosts the app here, and its upgrade server cannot be reached, so there is never an upgrade:
// a manual check answers as Bugly's does when there is no newer version.
package com.tencent.bugly.beta;

import android.content.Context;
import android.widget.Toast;

public class Beta {
    public static void checkUpgrade() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            Toast.makeText(app, "你已经是最新版了", Toast.LENGTH_SHORT).show();
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
