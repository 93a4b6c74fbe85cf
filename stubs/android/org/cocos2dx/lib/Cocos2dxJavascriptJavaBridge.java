/*
 * Stand-in for the Cocos2d-x script bridge (org.cocos2dx.lib). There is no script engine: each
 * script text handed to the game side is printed and kept, in order.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public final class Cocos2dxJavascriptJavaBridge {
    private static final List<String> EVALUATED = new ArrayList<>();

    private Cocos2dxJavascriptJavaBridge() {
    }

    /**
     * Always returns 0 and runs nothing; the engine evaluates the script.
     */
    public static int evalString(String value) {
        System.out.println("evalString: " + value);
        synchronized (EVALUATED) {
            EVALUATED.add(value);
        }
        return 0;
    }

    /** What the script has received so far. */
    public static List<String> evaluated() {
        synchronized (EVALUATED) {
            return new ArrayList<>(EVALUATED);
        }
    }
}
