// Stands in for Tencent Bugly's upgrade SDK (Beta): the served AAR fails bytecode verification on the
// JVM that hosts the app here, and its upgrade server cannot be reached, so there is never an upgrade.
package com.tencent.bugly.beta;

public class Beta {
    public static void checkUpgrade() {
    }
}
