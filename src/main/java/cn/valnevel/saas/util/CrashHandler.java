/*
 * Installs itself when the React module initializes and chains to the handler that was set before.
 * The log holds the device-info text, a newline and the full stack trace. Any failure while
 * writing is printed and swallowed, so the crash still reaches the previous handler.
 */
package cn.valnevel.saas.util;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 崩溃收集: once initialized it is the default uncaught-exception handler. A crash is written with
 * the device info into crash-&lt;time&gt;.log in the app's files folder, then handed on to the
 * handler that was there before.
 */
public class CrashHandler extends ReactContextBaseJavaModule implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return CrashHandler.class.getSimpleName();
    }

    @Override
    public void initialize() {
        super.initialize();
        // The previous handler is captured before installing this one; otherwise the chain would
        // point at itself and forwarding would recurse.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            File file = new File(getReactApplicationContext().getFilesDir(),
                    AppUtils.format("crash-%d.log", System.currentTimeMillis()));
            try (Writer writer = new FileWriter(file)) {
                writer.write(AppUtils.getDeviceInfo(getReactApplicationContext()));
                writer.write("\n");
                writer.write(trace.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a previous handler, the crash ends here once the log is written.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
