// Stand-in for EventBus's org.greenrobot.eventbus.EventBus under its obfuscated name n.a.a.c_2;
// hands on to the one real bus, EventBus.getDefault().
package n.a.a;

import org.greenrobot.eventbus.EventBus;

/**
 * Obfuscated EventBus: {@code f()} = getDefault, {@code c} = post, {@code e} = register,
 * {@code g} = unregister.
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

    public void e(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void g(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
