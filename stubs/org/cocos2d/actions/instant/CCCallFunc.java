// Stand-in for cocos2d-android, written for this game; it draws nothing. Calls a public method
// without arguments, by name, once.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCCallFunc extends CCFiniteTimeAction {
    private final Object receiver;
    private final String selector;

    private CCCallFunc(Object receiver, String selector) {
        super(0);
        this.receiver = receiver;
        this.selector = selector;
    }

    public static CCCallFunc action(Object target, String selector) { return new CCCallFunc(target, selector); }

    @Override
    public void update(float t) {
        try {
            receiver.getClass().getMethod(selector).invoke(receiver);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(selector, e);
        }
    }
}
