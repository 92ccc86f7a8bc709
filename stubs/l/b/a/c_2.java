// Stand-in for EventBus's org.greenrobot.eventbus.EventBus under its obfuscated name l.b.a.c_2;
// hands on to the one real bus, EventBus.getDefault().
package l.b.a;

import org.greenrobot.eventbus.EventBus;

/**
 * Obfuscated EventBus: {@code f()} = getDefault, {@code c} = post.
 */
public final class c_2 {

    private static final c_2 DEFAULT = new c_2();

    private c_2() {
    }

    public static c_2 f() {
        return DEFAULT;
    }

    public void c(Object event) {
        EventBus.getDefault().post(event);
    }
}
