// Stand-in for the one member the app uses of alipay's security SDK: a throwable's stack trace
// as text.
package com.alipay.mobilesecuritysdk.deviceID;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LOG {
    public static String getStackString(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
