/*
 * The start: does Unity's part and no more. It brings Unity's activity to the screen, calls
 * SDKWrapper's static methods from a calls file (-Dcalls=FILE; one call a line, its name and
 * arguments separated by tabs; "recreate" recreates the activity) and prints what Unity and
 * UnionSDK receive. Run by the README's start command, left out of the normal test run.
 */
package com.torvitia.ttl.gb.gp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        // Prints what Unity and the SDK stand-in log, as it happens.
        ShadowLog.stream = new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                if (line.contains("/Unity: ") || line.contains("/UnionSDK: ")) {
                    super.println(line);
                }
            }
        };
        String calls = System.getProperty("calls", "src/test/java/com/torvitia/ttl/gb/gp/sample-calls.tsv");
        ActivityController<UnityPlayerActivity> unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(calls))) {
            if (line.isBlank()) {
                continue;
            }
            String[] fields = line.split("\t", -1);
            try {
                if (fields[0].equals("recreate")) {
                    unity.recreate();
                } else {
                    call(fields);
                }
            } catch (InvocationTargetException e) {
                System.out.println(fields[0] + " threw " + e.getCause());
            } catch (Exception e) {
                System.out.println(fields[0] + " threw " + e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        unity.pause().stop().destroy();
    }

    // Calls the static method of that name and argument count, as CallStatic does.
    private static void call(String[] fields) throws Exception {
        for (Method method : SDKWrapper.class.getMethods()) {
            if (method.getName().equals(fields[0]) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == fields.length - 1) {
                Object[] args = new Object[fields.length - 1];
                for (int i = 0; i < args.length; i++) {
                    boolean isInt = method.getParameterTypes()[i] == int.class;
                    args[i] = isInt ? Integer.parseInt(fields[i + 1]) : fields[i + 1];
                }
                Object result = method.invoke(null, args);
                if (method.getReturnType() != void.class) {
                    System.out.println(fields[0] + " returned " + result);
                }
                return;
            }
        }
        throw new NoSuchMethodException(fields[0] + " with " + (fields.length - 1) + " arguments");
    }
}
